/*
 * Finds the fragment's list view and loading view in the inflated layout and stores them in its
 * fields. Each lookup throws if its id is missing, and unbind does nothing.
 */
package com.briviren.touchmaster.music;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;

import butterknife.internal.Utils;

public class PlaylistFragment_ViewBinding implements Unbinder {
    public PlaylistFragment_ViewBinding(PlaylistFragment playlistFragment, View view) {
        playlistFragment.mRecyclerView = Utils.findRequiredViewAsType(view, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        playlistFragment.mLoadingView = Utils.findRequiredView(view, R.id.loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
    }
}
