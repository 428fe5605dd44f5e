package com.briviren.touchmaster.app.support.utils;

import android.content.Context;

import java.util.Collection;

/**
 * Small helpers for lists and the screen.
 */
public class Utils {
    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
