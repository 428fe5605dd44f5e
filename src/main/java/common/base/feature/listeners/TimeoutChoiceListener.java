/*
 * Saves the time-out at position which in TimeoutOptions.timeouts, so the dialog's items must
 * follow that array's order. DeviceUtil.getDoubleClickTimeout reads the value back and defaults to
 * 0.3.
 */
package common.base.feature.listeners;

import android.content.DialogInterface;

import com.briviren.touchmaster.ui.FloatIconSettingsActivity;

import common.base.feature.settings.TimeoutOptions;
import f.d.d.settings.Prefs;

/**
 * Stores the picked double-click time-out and shows it on the row.
 */
public class TimeoutChoiceListener implements DialogInterface.OnClickListener {
    public final FloatIconSettingsActivity activity;

    public TimeoutChoiceListener(FloatIconSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Prefs.setFloatPref("double_click_timeout", TimeoutOptions.timeouts[which]);
        // Picking index 1 stores 0.25 and shows "0.25s".
        activity.mTimeoutView.setText(TimeoutOptions.formatTimeout(TimeoutOptions.timeouts[which]));
    }
}
