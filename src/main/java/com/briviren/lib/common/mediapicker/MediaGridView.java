/*
 * Declares only the Callback a grid host implements: item preview, visible-rect changes and blank
 * taps.
 */
package com.briviren.lib.common.mediapicker;

import android.graphics.Rect;

/**
 * The media picker's grid; only its callback is used here.
 */
public class MediaGridView {
    public interface Callback {
        void onMediaPreview(MediaObject mediaObject);

        void onVisibleRectChanged(Rect rect);

        void onBlankClick();
    }
}
