/*
 * Handles touches on the dim layer behind the album panel.
 */
package com.vendor.app.gallery;

import android.view.MotionEvent;
import android.view.View;

import com.briviren.touchmaster.gallery.MediaBrowserFragment;

/**
 * A touch on the dim layer closes the album panel.
 */
public class DimTouchListener implements View.OnTouchListener {
    public final MediaBrowserFragment fragment;

    public DimTouchListener(MediaBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false while the panel is hidden lets the touch reach the views beneath; while
        // the panel is shown, the touch is consumed and the panel is hidden.
        if (fragment.mMediaSetView.getVisibility() != View.VISIBLE) {
            return false;
        }
        fragment.hideMediaSetView();
        return true;
    }
}
