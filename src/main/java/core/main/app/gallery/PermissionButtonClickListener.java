/*
 * Requests write-storage permission through the fragment itself, so the answer arrives in the
 * fragment's onRequestPermissionsResult with request code 1.
 */
package core.main.app.gallery;

import android.Manifest;
import android.view.View;

import com.briviren.touchmaster.gallery.GalleryFragment;

/**
 * The permission view's button asks for storage access again.
 */
public class PermissionButtonClickListener implements View.OnClickListener {
    public final GalleryFragment fragment;

    public PermissionButtonClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
