/*
 * Pen size limits, in pixels converted from dp when the class loads, and the store for the chosen
 * pen color.
 */
package app.brush;

import f.d.d.settings.Prefs;

import lib.base.util.DimensionUtils;

public class BrushConfig {
    public final static int minSize = DimensionUtils.dp2px(1.0F);
    public final static int defaultSize = DimensionUtils.dp2px(6.0F);
    public final static int maxSize = DimensionUtils.dp2px(20.0F);

    public static void saveBrushColor(int color) {
        // BrushDialog reads this color back from the same key.
        Prefs.setIntPref("brush_pen_color", color);
    }
}
