/*
 * Handles a tap in the quality list: the chosen string from SaveQualityOptions.qualities is shown
 * unchanged but stored as an int under "cap_save_quality".
 */
package f.d.d.listeners;

import android.content.DialogInterface;

import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

import app.core.common.base.capture.options.SaveQualityOptions;
import f.d.d.settings.Prefs;

// 选择保存质量
public class SaveQualityChoiceListener implements DialogInterface.OnClickListener {
    public final ScreenshotSettingsActivity activity;

    public SaveQualityChoiceListener(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String quality = SaveQualityOptions.qualities[which];
        // Integer.parseInt throws NumberFormatException for an entry that is not a plain integer,
        // before anything is stored.
        Prefs.setIntPref("cap_save_quality", Integer.parseInt(quality));
        activity.mSaveQualityView.setText(quality);
        dialog.dismiss();
    }
}
