/*
 * Tints row icons and turns millisecond durations into clock text.
 */
package com.vendor.lib.common.util;

import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.vendor.lib.common.effect.IconStyle;

import java.util.Locale;

/**
 * Small helpers for media rows: icon tint and duration text.
 */
public class MediaUtils {
    public static void tint(ImageView imageView, IconStyle style, int color) {
        if (imageView != null) {
            // SRC_IN replaces the colour of every visible pixel with color and keeps the icon's
            // shape. A null view is ignored.
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** "m:ss" for a duration in milliseconds, "h:mm:ss" from an hour on. */
    public static CharSequence formatDuration(long durationMs) {
        // Integer division drops the milliseconds, so 1999 gives "0:01". 3725000 gives 3725
        // seconds, which formats as "1:02:05".
        long seconds = durationMs / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
