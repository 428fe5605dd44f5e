/*
 * Saves the never-show checkbox state as sr_never_show_2 whenever the attached dialog closes,
 * however it was closed.
 */
package f.d.d.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.briviren.touchmaster.ui.SrSettingsActivity;

import f.d.d.settings.Prefs;

public class NeverShowDismissListener implements DialogInterface.OnDismissListener {
    public final SrSettingsActivity activity;
    public final CheckBox checkBox;

    public NeverShowDismissListener(SrSettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The box is read at dismiss time, so only its final state is saved.
        Prefs.setBoolPref("sr_never_show_2", this.checkBox.isChecked());
    }
}
