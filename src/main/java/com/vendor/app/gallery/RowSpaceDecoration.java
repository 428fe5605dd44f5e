/*
 * Gives every row of the media list, the last one included, a bottom offset of space pixels.
 */
package com.vendor.app.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.gallery.MediaBrowserFragment;

/**
 * Space below each row of the media list.
 */
public class RowSpaceDecoration extends RecyclerView.ItemDecoration {
    public final MediaBrowserFragment fragment;
    public final int space;

    public RowSpaceDecoration(MediaBrowserFragment fragment, int space) {
        this.fragment = fragment;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView clears outRect before each call, so the other sides stay at zero and only
        // the bottom gap is added.
        outRect.bottom = space;
    }
}
