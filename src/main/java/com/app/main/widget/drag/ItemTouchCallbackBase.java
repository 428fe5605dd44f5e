/*
 * Adapts ItemTouchHelper to a host: each drag step sends the adapter positions of the dragged and
 * target rows to onItemMove. Swipes are accepted but change nothing.
 */
package com.app.main.widget.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands a dragged item's moves to its host; a swipe does nothing.
 */
public abstract class ItemTouchCallbackBase extends ItemTouchHelper.Callback {
    public final ItemTouchCallbackHost callbackHost;

    public ItemTouchCallbackBase(ItemTouchCallbackHost callbackHost) {
        this.callbackHost = callbackHost;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        callbackHost.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move happened, whatever the host did with it.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
