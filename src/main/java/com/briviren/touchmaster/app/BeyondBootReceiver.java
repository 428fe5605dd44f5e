/*
 * Starts TouchService through its static launcher whenever any broadcast reaches this receiver,
 * but only while the auto-run preference is on.
 */
package com.briviren.touchmaster.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import f.d.d.settings.Prefs;

public class BeyondBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Prefs.isAutoRunEnabled()) {
            TouchService.startTouchService(context);
        }
    }
}
