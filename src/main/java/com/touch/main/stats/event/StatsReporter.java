/*
 * Sends each failure as one named analytics event whose bundle carries only the integer code.
 */
package com.touch.main.stats.event;

import android.os.Bundle;

import app.stats.EventLogger;

/**
 * Reports the app's own failures as analytics events.
 */
public class StatsReporter {
    /** code 1: no FirebaseApp, 2: the check threw, 3: the remote config setup threw. */
    public static void reportRemoteConfigFailure(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        EventLogger.logEvent("remote_config_failure", bundle);
    }
}
