/*
 * Compares the current clock with the app's first install time; when that time cannot be read it
 * is 0, so the check passes.
 */
package app.util;

import com.briviren.touchmaster.app.TouchApp;

/**
 * Whether the device clock can be trusted before coins are spent: a clock set back before the
 * app's install is not.
 */
public class TimeChecker {
    public static Boolean check() {
        return System.currentTimeMillis() >= RegionUtils.getInstallTime(TouchApp.instance);
    }
}
