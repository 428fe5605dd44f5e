/*
 * Saves the floating menu's long-click mode from the dialog's item index and shows the matching
 * label on the settings row.
 */
package common.core.app.listeners;

import android.content.DialogInterface;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.ui.FloatMenuSettingsActivity;

import f.d.d.settings.Prefs;

/**
 * Stores the menu's long-click mode: item 0 is jump (1), item 1 is rp (2).
 */
public class LongClickListener implements DialogInterface.OnClickListener {
    public final FloatMenuSettingsActivity activity;

    public LongClickListener(FloatMenuSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any index other than 0 maps to 2. DeviceUtil.getMenuType reads this key, with 1 as its
        // default.
        Prefs.setIntPref("long_click_mode", which == 0 ? 1 : 2);
        activity.mLongClickView.setText(which == 0 ? R.string.menu_type_jump : R.string.menu_type_rp);
    }
}
