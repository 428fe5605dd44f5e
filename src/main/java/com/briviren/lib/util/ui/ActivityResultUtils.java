/*
 * True only when the result Intent exists and carries a data URI.
 */
package com.briviren.lib.util.ui;

import android.content.Intent;

/**
 * Whether an activity result carries the data URI that was asked for.
 */
public class ActivityResultUtils {
    public static boolean isValid(int requestCode, Intent data) {
        return data != null && data.getData() != null;
    }
}
