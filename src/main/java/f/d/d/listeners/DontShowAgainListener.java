/*
 * On any press of the button it is attached to, stores the checkbox's state at that moment, true
 * when checked; each press overwrites the value, so a later press with the box unchecked stores
 * false again.
 */
package f.d.d.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.briviren.touchmaster.ui.SettingsFragment;

import f.d.d.settings.Prefs;

/**
 * The shake-stop tip's button: the box decides whether the tip shows again ("sr_never_show_3").
 */
public class DontShowAgainListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final CheckBox checkBox;

    public DontShowAgainListener(SettingsFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Prefs.setBoolPref("sr_never_show_3", checkBox.isChecked());
    }
}
