/*
 * Handles a pick in the assistant action list, where types and titles are parallel lists indexed
 * by the dialog's which.
 */
package app.core.touch.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.briviren.touchmaster.hover.AppChooseActivity;
import com.briviren.touchmaster.ui.SettingsFragment;

import java.util.ArrayList;

import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;

/**
 * The assistant's action dialog: stores the picked action ("assistant_action"); APP first picks the
 * app, whose result (request 6) the fragment stores.
 */
public class AssistantActionChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final ArrayList<ActionType> types;
    public final CharSequence[] titles;

    public AssistantActionChoiceListener(SettingsFragment fragment, ArrayList<ActionType> types, CharSequence[] titles) {
        this.fragment = fragment;
        this.types = types;
        this.titles = titles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before any screen opens.
        dialog.dismiss();
        ActionType type = types.get(which);
        if (type == ActionType.APP) {
            // Nothing is saved here when APP is picked.
            fragment.startActivityForResult(new Intent(fragment.requireContext(), AppChooseActivity.class), SettingsFragment.REQ_ADD_APP);
        } else {
            // The enum constant's name is stored, so renaming an ActionType constant changes what
            // saved values mean.
            Prefs.setStringPref("assistant_action", type.name());
            // The label comes from titles at the same index, so titles must follow the order of
            // types.
            fragment.mAssistantActionView.setText(titles[which]);
        }
    }
}
