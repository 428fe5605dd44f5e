/*
 * Handles a tap in the save-format list: the index picks a string from SaveFormatOptions.formats,
 * which is stored under "cap_save_format", shown as the row's text and passed to showFormatIconFor
 * to update the icon before the dialog closes.
 */
package f.d.d.listeners;

import android.content.DialogInterface;

import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

import app.core.common.base.capture.options.SaveFormatOptions;
import f.d.d.settings.Prefs;

// 选择保存格式
public class SaveFormatChoiceListener implements DialogInterface.OnClickListener {
    public final ScreenshotSettingsActivity activity;

    public SaveFormatChoiceListener(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String format = SaveFormatOptions.formats[which];
        Prefs.setStringPref("cap_save_format", format);
        activity.mSaveFormatView.setText(format);
        ScreenshotSettingsActivity.showFormatIconFor(activity, format);
        dialog.dismiss();
    }
}
