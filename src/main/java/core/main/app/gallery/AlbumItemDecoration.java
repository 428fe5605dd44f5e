/*
 * Sets the same offsets on every album cell, whatever its position.
 */
package core.main.app.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.gallery.GalleryFragment;

/**
 * Space around each album cell: half the horizontal spacing on each side, the vertical spacing
 * above and below.
 */
public class AlbumItemDecoration extends RecyclerView.ItemDecoration {
    public final GalleryFragment fragment;
    public final int hSpacing;
    public final int vSpacing;

    public AlbumItemDecoration(GalleryFragment fragment, int hSpacing, int vSpacing) {
        this.fragment = fragment;
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each give hSpacing/2, so columns sit hSpacing apart and rows 2·vSpacing
        // apart; integer division turns an odd hSpacing of 5 into 2 per side, a 4 px gap.
        outRect.set(hSpacing / 2, vSpacing, hSpacing / 2, vSpacing);
    }
}
