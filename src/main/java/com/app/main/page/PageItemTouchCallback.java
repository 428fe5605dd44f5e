/*
 * Touch callback for the page settings list; it passes the host on to ItemTouchCallbackBase and
 * fixes which movement directions are allowed.
 */
package com.app.main.page;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.page.PageSettingsActivity;

import com.app.main.widget.drag.ItemTouchCallbackBase;
import com.app.main.widget.drag.ItemTouchCallbackHost;

public class PageItemTouchCallback extends ItemTouchCallbackBase {
    public final PageSettingsActivity activity;

    public PageItemTouchCallback(PageSettingsActivity activity, ItemTouchCallbackHost callbackHost) {
        super(callbackHost);
        this.activity = activity;
    }

    /**
     * The result ignores both arguments, so every row gets the same directions whatever its
     * position.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 0x030303: up and down for both dragging and swiping
        return 197379;
    }
}
