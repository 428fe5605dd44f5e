/*
 * Shows a single-choice list of the dot styles, with the row at DeviceUtil.getDotStyle() checked,
 * and returns the dialog already shown. A tap saves the index under dot_style, closes the dialog
 * and reports the label and then the index to the Callback. Cancelling reports onCancel instead.
 */
package app.base.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.briviren.touchmaster.R;

import common.base.feature.dot.DeviceUtil;
import f.d.d.settings.Prefs;

/**
 * The dot style picker: one of R.array.dot_styles, saved as dot_style.
 */
public class DotStyleDialogs {
    public interface Callback {
        void onCancel();

        void onTextSelected(String content);

        void onValueSelected(Integer position);
    }

    /** cancelOnTouchOutside: whether a touch beside the dialog closes it. */
    public static Dialog show(Activity activity, final Callback callback, boolean cancelOnTouchOutside) {
        final String[] styles = activity.getResources().getStringArray(R.array.dot_styles);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.dot_style)
                .setSingleChoiceItems(styles, DeviceUtil.getDotStyle(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pref is written before the callbacks run, so a callback that reads
                        // the dot style already sees the new value. dismiss() doesn't fire the
                        // cancel listener, so onCancel never follows a pick. Tapping the third row
                        // passes styles[2] and then 2.
                        Prefs.setIntPref("dot_style", which);
                        dialog.dismiss();
                        callback.onTextSelected(styles[which]);
                        callback.onValueSelected(which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // This runs on a back press and, when cancelOnTouchOutside is true, on a
                        // touch outside. The callback must be non-null on both paths.
                        callback.onCancel();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
