/*
 * Dialog callback that ignores which button was pressed. It clears the stored auto-click values,
 * then has the settings screen reload its fields and refresh its save button, in that order.
 */
package core.base.app.autoclick.ui;

import android.content.DialogInterface;

import com.briviren.touchmaster.autoclick.ui.ClickSettingsActivity;

import f.d.d.settings.Prefs;

/**
 * Confirming the reset removes the five click settings, so the defaults apply, and shows them.
 */
public class ResetConfirmListener implements DialogInterface.OnClickListener {
    public final ClickSettingsActivity activity;

    public ResetConfirmListener(ClickSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // These are the same five keys that ClickSettings reads.
        for (String key : new String[]{"click_click_dur", "click_slide_dur", "click_fre", "click_random_pixel", "click_skip_error"}) {
            Prefs.removePref(key);
        }
        activity.loadSettings();
        activity.updateSaveButton();
    }
}
