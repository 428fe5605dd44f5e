/*
 * Uses the system display density, rounded to nearest: at density 2.75, 10 dp gives 28 px.
 */
package lib.base.util;

import android.content.res.Resources;

/**
 * Converts dp to pixels for the device's density.
 */
public class DimensionUtils {
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
