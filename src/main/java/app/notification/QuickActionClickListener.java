/*
 * Handles a pick from the quick-action dialog, where `items` and `labels` are parallel and indexed
 * by the clicked position. Choosing APP starts AppChooseActivity with request code 1 and stores
 * nothing. Any other ActionType is saved by enum name under "nt_quick_action", and its label is
 * shown at once.
 */
package app.notification;

import android.content.DialogInterface;
import android.content.Intent;

import com.briviren.touchmaster.hover.AppChooseActivity;
import com.briviren.touchmaster.notification.NotificationSettingsActivity;

import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;

import java.util.List;

public class QuickActionClickListener implements DialogInterface.OnClickListener {

    public final List items;
    public final CharSequence[] labels;
    public final NotificationSettingsActivity activity;

    public QuickActionClickListener(NotificationSettingsActivity activity, List items, CharSequence[] labels) {
        this.activity = activity;
        this.items = items;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For example, if which is 2 and items[2] is not APP, the pref gets items[2].name() and
        // the view shows labels[2].
        ActionType item = (ActionType) this.items.get(which);
        if (item == ActionType.APP) {
            Intent intent = new Intent(activity, AppChooseActivity.class);
            activity.startActivityForResult(intent, 1);
        } else {
            Prefs.setStringPref("nt_quick_action", item.name());
            activity.mQuickActionView.setText(labels[which]);
        }
        // The dialog is dismissed on both branches, including when the chooser has only been
        // started.
        dialog.dismiss();
    }
}
