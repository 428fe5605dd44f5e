/*
 * Gives every thumbnail the same inset on all sides, whatever its position.
 */
package core.main.app.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.gallery.GalleryFragment;

/**
 * Even spacing between the thumbnails of the media grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public final GalleryFragment fragment;
    public final int spacing;

    public GridItemDecoration(GalleryFragment fragment, int spacing) {
        this.fragment = fragment;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Two neighbours add half each, so spacing 8 gives 4 per side, 8 between thumbnails and 4
        // at the outer edges.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
