/*
 * Switch listener that saves every checked change under show_nc as a boolean. CompoundButton also
 * calls this listener for programmatic changes such as toggle, so a switch flipped from code is
 * saved the same way.
 */
package app.core.touch.home;

import android.widget.CompoundButton;

import com.briviren.touchmaster.ui.SettingsFragment;

import f.d.d.settings.Prefs;

/**
 * The notification-centre switch stores "show_nc"; TouchService's notification follows it.
 */
public class ShowNcCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public ShowNcCheckedListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.setBoolPref("show_nc", isChecked);
    }
}
