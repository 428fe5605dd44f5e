/*
 * Routes toolbar menu clicks into the gallery fragment. It tries the fragment's options handler
 * first and calls onMenuItemSelected only when that handler returns false.
 */
package com.vendor.app.gallery;

import android.view.MenuItem;
import android.widget.Toolbar;

import com.briviren.touchmaster.gallery.MediaBrowserFragment;

/**
 * The toolbar's menu: clean and delete are the browser's own, the rest go to its host.
 */
public class ToolbarMenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final MediaBrowserFragment fragment;

    public ToolbarMenuClickListener(MediaBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!fragment.onOptionsItemSelected(item)) {
            fragment.onMenuItemSelected(item);
        }
        // The click is always reported as handled, whichever handler ran.
        return true;
    }
}
