package com.briviren.touchmaster.app.support.utils;

import android.content.Context;

import java.util.List;

/**
 * Small helpers for lists and the screen.
 */
public class Utils {
    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
