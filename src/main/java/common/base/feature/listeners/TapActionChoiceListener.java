/*
 * Handles a pick from the tap action list, with which indexing actions and titles together. A pick
 * other than APP is saved as its ActionType name under dot_tap_action, and the row shows the
 * picked title. DeviceUtil.getTapAction reads that key, with FLOAT_MENU as the default.
 */
package common.base.feature.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.briviren.touchmaster.hover.AppChooseActivity;
import com.briviren.touchmaster.ui.FloatIconSettingsActivity;

import java.util.List;

import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;

/**
 * Stores the picked tap action. APP is stored only once the app chooser returns one (request 1).
 */
public class TapActionChoiceListener implements DialogInterface.OnClickListener {
    public final FloatIconSettingsActivity activity;
    public final List<ActionType> actions;
    public final CharSequence[] titles;

    public TapActionChoiceListener(FloatIconSettingsActivity activity, List<ActionType> actions, CharSequence[] titles) {
        this.activity = activity;
        this.actions = actions;
        this.titles = titles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActionType action = actions.get(which);
        if (action == ActionType.APP) {
            // Returns before saving, so the old tap action stays until the chooser's result
            // arrives with request 1.
            activity.startActivityForResult(new Intent(activity, AppChooseActivity.class), 1);
            return;
        }
        Prefs.setStringPref("dot_tap_action", action.name());
        activity.mTapActionTitle.setText(titles[which]);
    }
}
