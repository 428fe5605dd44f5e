/*
 * Forwards toolbar navigation taps to the fragment's back handling. The boolean result is ignored,
 * so when nothing is left to leave, the tap does nothing.
 */
package core.main.app.gallery;

import android.view.View;

import com.briviren.touchmaster.gallery.GalleryFragment;

/**
 * The toolbar's back icon does what the back key does: leave select mode, then the album.
 */
public class NavigationClickListener implements View.OnClickListener {
    public final GalleryFragment fragment;

    public NavigationClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackPressed();
    }
}
