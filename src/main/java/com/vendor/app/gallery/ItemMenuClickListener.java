/*
 * Handles a media row's popup menu: share builds a chooser for the row's file and shares it with
 * the picked target, and delete passes the row alone to the fragment's deleteItems.
 */
package com.vendor.app.gallery;

import android.content.pm.ResolveInfo;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.gallery.MediaBrowserFragment;

import lib.shared.base.ui.share.OnTargetSelectedListener;
import lib.shared.base.ui.share.ShareConfig;
import lib.shared.base.ui.share.ShareHelper;

import java.io.File;
import java.util.Collections;

/**
 * A row's menu: share the file, or delete it.
 */
public class ItemMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MediaBrowserFragment.ItemMenuListener listener;
    public final MediaBrowserFragment.MediaItem item;

    public ItemMenuClickListener(MediaBrowserFragment.ItemMenuListener listener, MediaBrowserFragment.MediaItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        final MediaBrowserFragment fragment = listener.fragment;
        if (menuItem.getItemId() == R.id.share) {
            final String mimeType = fragment.getMediaType() != null ? fragment.getMediaType() : "video/*";
            ShareConfig.Builder builder = ShareConfig.builder();
            builder.title = fragment.getString(R.string.share);
            builder.mimeType = mimeType;
            builder.listener = new OnTargetSelectedListener() {
                @Override
                public void onTargetSelected(ResolveInfo resolveInfo) {
                    // Runs later, when a target is picked; requireActivity throws
                    // IllegalStateException if the fragment has been detached by then.
                    ShareHelper.shareFile(fragment.requireActivity(), resolveInfo, new File(item.getPath()), mimeType);
                }
            };
            ShareHelper.showChooser(fragment.requireActivity(), builder.build());
        } else if (menuItem.getItemId() == R.id.delete) {
            fragment.deleteItems(Collections.singletonList(item));
        }
        // Every click is reported as handled, including ids other than share and delete.
        return true;
    }
}
