/*
 * Requests WRITE_EXTERNAL_STORAGE through the fragment with request code 1, so the answer returns
 * to that fragment's onRequestPermissionsResult under the same code.
 */
package com.vendor.app.gallery;

import android.Manifest;
import android.view.View;

import com.briviren.touchmaster.gallery.MediaBrowserFragment;

/**
 * The permission view's button asks for storage access again.
 */
public class PermissionRequestListener implements View.OnClickListener {
    public final MediaBrowserFragment fragment;

    public PermissionRequestListener(MediaBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
