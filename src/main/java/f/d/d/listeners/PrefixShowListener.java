/*
 * Once the file-prefix dialog is shown, replaces the positive button's click handler with this
 * object, so a tap no longer closes the dialog by itself and the input is checked first. A valid
 * prefix is stored under "cap_file_prefix" and shown on the settings screen, and only then is the
 * dialog dismissed; refusals write their message into titleView, which must be a TextView.
 */
package f.d.d.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

import f.d.d.settings.Prefs;

// 文件名前缀对话框显示后，接管确定按钮以校验输入
public class PrefixShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
    public final ScreenshotSettingsActivity activity;
    public final EditText editText;
    public final AlertDialog dialog;
    public final View titleView;

    public PrefixShowListener(ScreenshotSettingsActivity activity, EditText editText, AlertDialog dialog, View titleView) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
        this.titleView = titleView;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton returns the button only after the dialog is shown, which is why the handler is
        // set here.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
    }

    /**
     * An empty prefix, or one with a character that a file name can't hold, is refused with a
     * message in the title and the dialog stays open.
     */
    @Override
    public void onClick(View view) {
        // Surrounding spaces are trimmed, so "  a " is saved as "a" and input of only spaces
        // counts as empty.
        String prefix = editText.getText().toString().trim();
        if (prefix.isEmpty()) {
            ((TextView) titleView).setText(R.string.file_prefix_empty);
        } else if (!prefix.matches("[^\\\\/:*?\"<>|]+")) {
            ((TextView) titleView).setText(R.string.file_prefix_invalid);
        } else {
            Prefs.setStringPref("cap_file_prefix", prefix);
            activity.mFilePrefixView.setText(prefix);
            dialog.dismiss();
        }
    }
}
