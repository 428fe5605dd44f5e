/*
 * Records each gallery thumbnail's bitmap width and height when Glide delivers it. The sizes go
 * into the owning fragment's sizeCache under the item's path, and the fragment is reached through
 * the row holder's menu listener. Both callbacks return false, so Glide still delivers the image,
 * or the failure, to its target as usual.
 */
package com.vendor.app.gallery;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.briviren.touchmaster.gallery.MediaBrowserFragment;
import com.briviren.touchmaster.gallery.PSize;

/**
 * Keeps the pixel size of each loaded thumbnail by path.
 */
public class ThumbnailSizeListener implements RequestListener<Bitmap> {
    public final MediaBrowserFragment.MediaItemHolder holder;
    public final MediaBrowserFragment.MediaItem item;

    public ThumbnailSizeListener(MediaBrowserFragment.MediaItemHolder holder, MediaBrowserFragment.MediaItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // Rows with no listener and items with no path are skipped. The cast requires the holder's
        // listener to be a MediaBrowserFragment.ItemMenuListener.
        if (holder.listener != null && item.getPath() != null) {
            ((MediaBrowserFragment.ItemMenuListener) holder.listener).fragment.sizeCache.put(item.getPath(),
                    new PSize(resource.getWidth(), resource.getHeight()));
        }
        return false;
    }
}
