/*
 * Saves the tip box's checked state straight to double_click_tip_never, which
 * DoubleActionChoiceListener reads before it shows the tip again.
 */
package common.base.feature.listeners;

import android.widget.CompoundButton;

import com.briviren.touchmaster.ui.FloatIconSettingsActivity;

import f.d.d.settings.Prefs;

/**
 * The double-click tip's "don't show again" box.
 */
public class DoubleClickTipListener implements CompoundButton.OnCheckedChangeListener {
    public final FloatIconSettingsActivity activity;

    public DoubleClickTipListener(FloatIconSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the box writes false, so the tip comes back.
        Prefs.setBoolPref("double_click_tip_never", isChecked);
    }
}
