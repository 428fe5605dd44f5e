/*
 * Base row holder for BaseListAdapter, which calls onBind on every binding, attaches its click
 * listeners to getClickView and calls onRecycled from onViewRecycled.
 */
package core.main.app.list.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseListAdapter: binds its data and names the view that takes clicks.
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {
    public Object boundItem;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void onBind(Object data) {
        boundItem = data;
    }

    /**
     * Override this so that only part of the row takes taps and long presses.
     */
    public View getClickView() {
        return itemView;
    }

    /** Called when the row is recycled. */
    public void onRecycled() {
    }
}
