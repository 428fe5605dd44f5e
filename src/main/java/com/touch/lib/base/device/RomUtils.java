/*
 * Compares Build.MANUFACTURER, ignoring case, against one fixed vendor name per method; each call
 * reads the field anew and keeps no state.
 */
package com.touch.lib.base.device;

import android.os.Build;

/**
 * Which vendor ROM the device runs.
 */
public class RomUtils {
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
