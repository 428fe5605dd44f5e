/*
 * Deletes each key in KEYS from Prefs and then refreshes the screen, so every row reads its
 * default again.
 */
package shared.core.touch.listeners;

import android.content.DialogInterface;

import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

import f.d.d.settings.Prefs;

/**
 * OK on the reset prompt: every screenshot setting goes back to its default.
 */
public class ResetDialogListener implements DialogInterface.OnClickListener {
    /**
     * Only the settings named here are reset; a new screenshot setting whose key is not added here
     * keeps its value through a reset.
     */
    private static final String[] KEYS = {"capture_sound", "cap_action", "cap_save_format", "cap_save_quality",
            "cap_nc", "cap_show_thumb", "cap_save_dir", "cap_file_prefix", "cap_auto_crop"};
    public final ScreenshotSettingsActivity activity;

    public ResetDialogListener(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (String key : KEYS) {
            Prefs.removePref(key);
        }
        ScreenshotSettingsActivity.refreshSettingsFor(activity);
    }
}
