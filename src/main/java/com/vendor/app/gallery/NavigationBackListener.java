/*
 * Handles the toolbar's back icon for the media browser.
 */
package com.vendor.app.gallery;

import android.view.View;

import com.briviren.touchmaster.gallery.MediaBrowserFragment;

/**
 * The toolbar's back icon: the browser handles back first, else its screen closes.
 */
public class NavigationBackListener implements View.OnClickListener {
    public final MediaBrowserFragment fragment;

    public NavigationBackListener(MediaBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // onBackPressed returns true when the fragment consumed back itself; only otherwise is the
        // host activity finished, and requireActivity throws if the fragment is detached.
        if (!fragment.onBackPressed()) {
            fragment.requireActivity().finish();
        }
    }
}
