/*
 * True when the Build manufacturer or brand equals the literal below, ignoring case.
 */
package lib.base.platform;

import android.os.Build;

/**
 * Detects the OPPO ColorOS ROM.
 */
public class RomChecker {
    public static boolean isColorOs() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }
}
