/*
 * Re-applies the settings and then refreshes the state on each content change, delivered through
 * the given handler.
 */
package com.touch.main.state;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.briviren.touchmaster.config.ConfigProvider;

/**
 * Re-applies the dot's settings whenever Prefs reports a change.
 */
public class ConfigObserver extends ContentObserver {
    private final AppState appState;

    public ConfigObserver(AppState appState, Handler handler) {
        super(handler);
        this.appState = appState;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // A null URI counts as a change; URIs under ConfigProvider.REMOVED_URI are skipped, so
        // neither step runs for them.
        if (uri == null || !uri.toString().startsWith(ConfigProvider.REMOVED_URI.toString())) {
            appState.applyConfig();
            appState.refresh();
        }
    }
}
