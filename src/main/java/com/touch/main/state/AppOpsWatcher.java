/*
 * Reacts to any watched app-op change, whatever the op and package, by posting AppState.refresh to
 * AppState's handler, so refresh runs on that handler's looper rather than on the calling thread.
 */
package com.touch.main.state;

import android.app.AppOpsManager;

/**
 * Refreshes the state on the main thread when the overlay or usage-access permission changes.
 */
public class AppOpsWatcher implements AppOpsManager.OnOpChangedListener {
    private final AppState appState;

    public AppOpsWatcher(AppState appState) {
        this.appState = appState;
    }

    @Override
    public void onOpChanged(String op, String packageName) {
        appState.handler.post(new Runnable() {
            @Override
            public void run() {
                appState.refresh();
            }
        });
    }
}
