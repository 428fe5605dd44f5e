/*
 * Asks Settings whether the app may draw overlays, using TouchApp.getAppContext() as the context.
 */
package com.briviren.lib.util.permission;

import android.provider.Settings;

import com.briviren.touchmaster.app.TouchApp;

/**
 * Runtime permission checks against the application context.
 */
public class PermissionUtils {
    public static boolean canDrawOverlays() {
        return Settings.canDrawOverlays(TouchApp.getAppContext());
    }
}
