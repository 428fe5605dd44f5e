/*
 * Every click calls IntentLauncher.openAppDetails with the held activity; which view was clicked
 * is ignored.
 */
package shared.core.touch.listeners;

import android.view.View;

import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

import app.core.lib.common.launch.IntentLauncher;

/**
 * The "fix system UI" row: opens the app's system settings page, where its permissions are set.
 */
public class FixSystemUiListener implements View.OnClickListener {
    public final ScreenshotSettingsActivity activity;

    public FixSystemUiListener(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        IntentLauncher.openAppDetails(activity);
    }
}
