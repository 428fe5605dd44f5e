/*
 * Loads an image through Glide. centerCrop scales the image to fill the ImageView and crops
 * whatever overflows.
 */
package com.vendor.lib.common.photo;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads album covers through Glide, cropped to the view.
 */
public class DefaultPhotoLoader implements PhotoLoader {
    /**
     * One shared instance is enough because the loader keeps no state.
     */
    public static final DefaultPhotoLoader Instance = new DefaultPhotoLoader();

    @Override
    public void load(ImageView imageView, String path) {
        Glide.with(imageView.getContext()).load(path).centerCrop().into(imageView);
    }
}
