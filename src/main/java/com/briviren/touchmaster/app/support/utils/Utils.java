/*
 * Null-tolerant helpers that give a collection's size, the display height in pixels and an
 * activity's label.
 */
package com.briviren.touchmaster.app.support.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Collection;

/**
 * Small helpers for lists, the screen and app labels.
 */
public class Utils {
    public static int size(Collection<?> list) {
        // A null collection counts as 0.
        return list == null ? 0 : list.size();
    }

    public static int getScreenHeight(Context context) {
        // Read from the display metrics of the context's resources, in pixels.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The label of the activity that a "pkg/clz" string names, or null when it is not installed. */
    public static CharSequence getComponentLabel(Context context, String component) {
        // A null or unparsable component gives null before PackageManager is asked.
        ComponentName name = component == null ? null : ComponentName.unflattenFromString(component);
        if (name == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getActivityInfo(name, 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
