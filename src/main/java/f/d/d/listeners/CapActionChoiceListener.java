/*
 * Handles a pick in the after-capture action dialog: the tapped index selects an action code from
 * CapActionOptions.actions, which is stored under "cap_action" and shown through its label
 * resource on the settings screen before the dialog closes.
 */
package f.d.d.listeners;

import android.content.DialogInterface;

import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

import app.core.common.base.capture.options.CapActionOptions;
import f.d.d.settings.Prefs;
import shared.core.lib.action.ui.label.ActionText;

// 选择截图后动作
public class CapActionChoiceListener implements DialogInterface.OnClickListener {
    public final ScreenshotSettingsActivity activity;

    public CapActionChoiceListener(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int action = CapActionOptions.actions[which];
        Prefs.setIntPref("cap_action", action);
        activity.mCapActionView.setText(ActionText.label(action));
        dialog.dismiss();
    }
}
