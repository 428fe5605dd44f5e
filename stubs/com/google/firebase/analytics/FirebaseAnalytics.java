/*
 * Stand-in for Firebase (not served here; it reports to Google servers). Analytics writes each
 * event with its parameters to logcat under the tag FA.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Only logs to logcat, with keys sorted; nothing is checked or sent, as the SDK would do.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name);
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                sb.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i("FA", sb.toString());
    }

    public static class Param {
        public static final String ITEM_BRAND = "item_brand";
        public static final String ITEM_LOCATION_ID = "item_location_id";
        public static final String LEVEL = "level";
        public static final String LOCATION = "location";
        public static final String QUANTITY = "quantity";
        public static final String SOURCE = "source";
        public static final String START_DATE = "start_date";
    }
}
