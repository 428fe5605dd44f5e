/*
 * Records the tip's don't-show-again choice when the positive button is pressed with the box
 * checked.
 */
package common.base.feature.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.briviren.touchmaster.ui.FloatIconSettingsActivity;

import f.d.d.settings.Prefs;

/**
 * The shake-to-stop tip's button: a checked box stops the tip from showing again.
 */
public class SrHideTipListener implements DialogInterface.OnClickListener {
    public final FloatIconSettingsActivity activity;
    public final CheckBox checkBox;

    public SrHideTipListener(FloatIconSettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other buttons, or an unchecked box, leave sr_never_show_3 untouched, so an earlier true
        // is never cleared here.
        if (which == DialogInterface.BUTTON_POSITIVE && checkBox.isChecked()) {
            Prefs.setBoolPref("sr_never_show_3", true);
        }
    }
}
