/*
 * Fills the target fragment's view fields from the source view in the constructor, each found by
 * resource id through ButterKnife's Utils. The quoted string names the field in the error raised
 * when a required view is missing or has the wrong type. unbind clears nothing.
 */
package com.briviren.touchmaster.gallery;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.touchmaster.R;

/**
 * Binds the gallery's views.
 */
public class GalleryFragment_ViewBinding implements Unbinder {
    public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", BeyondToolBar.class);
        target.mAlbumRecyclerView = Utils.findRequiredViewAsType(source, R.id.album_recyclerview, "field 'mAlbumRecyclerView'", RecyclerView.class);
        target.mGridRecyclerView = Utils.findRequiredViewAsType(source, R.id.grid_recyclerview, "field 'mGridRecyclerView'", RecyclerView.class);
        // These three lookups take any View, so no class is checked.
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mSelLayout = Utils.findRequiredView(source, R.id.sel_layout, "field 'mSelLayout'");
        target.mSelTextView = Utils.findRequiredViewAsType(source, R.id.sel_text, "field 'mSelTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
