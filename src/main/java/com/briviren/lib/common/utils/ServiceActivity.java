/*
 * start wraps the service Intent in an extra and launches this activity. onCreate reads the Intent
 * back, tries startService and finishes.
 */
package com.briviren.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A screen with no view that starts the service it is handed and closes: from O on, a service can
 * be started while an activity of the app is in the foreground.
 */
public class ServiceActivity extends Activity {

    public static void start(Context context, Intent service) {
        Intent intent = new Intent(context, ServiceActivity.class).putExtra("service", service);
        // Needed to start an activity from a context that is not an activity, such as the
        // application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Launch failures are swallowed, so the caller never learns whether the service
            // started.
            context.startActivity(intent);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent service = getIntent().getParcelableExtra("service");
        if (service != null) {
            try {
                startService(service);
            } catch (Throwable e) {
            }
        }
        // Runs whether or not the service started, so the screen never stays open.
        finish();
    }
}
