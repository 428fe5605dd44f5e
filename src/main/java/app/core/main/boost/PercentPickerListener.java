/*
 * which indexes both parallel arrays of PercentOptions, so it must lie between 0 and 4; the value
 * goes to Prefs and the label to the settings screen.
 */
package app.core.main.boost;

import android.content.DialogInterface;

import com.briviren.touchmaster.boost.BoostSettingsActivity;

import f.d.d.settings.Prefs;

/**
 * Saves the threshold chosen in the percent list and shows it on the settings screen.
 */
public class PercentPickerListener implements DialogInterface.OnClickListener {
    public final BoostSettingsActivity activity;

    public PercentPickerListener(BoostSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Prefs.setIntPref("boost_notice_percent", PercentOptions.values[which]);
        activity.mPercentView.setText(PercentOptions.labels[which]);
        // A single-choice item click does not close the dialog by itself.
        dialog.dismiss();
    }
}
