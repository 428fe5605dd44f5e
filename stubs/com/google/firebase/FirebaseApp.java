/*
 * Stand-in for Firebase (not served here; it reports to Google servers). The default app exists as
 * soon as the application asks for it, as the real SDK creates it at start.
 */
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        // Each call makes a new default app and replaces the last one; the SDK only lists apps
        // already created.
        defaultApp = new FirebaseApp(context.getApplicationContext());
        return Collections.singletonList(defaultApp);
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }
}
