/*
 * Fills AutoClickStreamListActivity's recycler, progress and empty views from framework ids during
 * ButterKnife.bind. A missing id throws. The recycler lookup also checks its type, so onCreate can
 * use all three fields right after bind.
 */
package com.briviren.touchmaster.autoclick.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AutoClickStreamListActivity_ViewBinding implements Unbinder {
    public AutoClickStreamListActivity_ViewBinding(AutoClickStreamListActivity target, View source) {
        target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, android.R.id.progress, "field 'mLoadingView'");
        target.mEmptyView = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
    }
}
