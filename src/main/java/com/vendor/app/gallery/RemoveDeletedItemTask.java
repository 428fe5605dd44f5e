/*
 * Updates the list after a file is deleted: the item leaves both mediaItems and the adapter, each
 * skipped when null, and then the empty state and menu visibility are refreshed.
 */
package com.vendor.app.gallery;

import com.briviren.touchmaster.gallery.MediaBrowserFragment;

/**
 * Removes a deleted file's row from the list.
 */
public class RemoveDeletedItemTask implements Runnable {
    public final MediaBrowserFragment fragment;
    public final MediaBrowserFragment.MediaItem item;

    public RemoveDeletedItemTask(MediaBrowserFragment fragment, MediaBrowserFragment.MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        if (fragment.mediaItems != null) {
            fragment.mediaItems.remove(item);
        }
        if (fragment.adapter != null) {
            fragment.adapter.remove(item);
        }
        // This empty check reads mediaObjects, not mediaItems, and also shows the empty state when
        // that list is null.
        if (fragment.mediaObjects == null || fragment.mediaObjects.isEmpty()) {
            fragment.showEmptyState();
        }
        fragment.updateMenuVisibility();
    }
}
