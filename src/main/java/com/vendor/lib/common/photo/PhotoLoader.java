/*
 * Callback through which callers draw an image path into a view.
 */
package com.vendor.lib.common.photo;

import android.widget.ImageView;

/**
 * Loads a photo file into an ImageView.
 */
public interface PhotoLoader {
    void load(ImageView imageView, String path);
}
