/*
 * Runnable that puts item id 6 and name main_share into a bundle and hands it to EventLogger as a
 * select_content event, so each run logs exactly one event.
 */
package app.core.touch.home;

import android.os.Bundle;

import com.briviren.touchmaster.ui.SettingsFragment;

import app.stats.EventLogger;

/**
 * Runs once the share chooser is up: logs the share as the like and uninstall rows log theirs.
 */
public class ShareCallback implements Runnable {
    public final SettingsFragment fragment;

    public ShareCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "6");
        bundle.putString("item_name", "main_share");
        EventLogger.logEvent("select_content", bundle);
    }
}
