/*
 * When the file-prefix dialog closes, cancels the pending keyboard task and hides the keyboard
 * through the dialog view's window token. The task is removed from both the dialog view and its
 * own EditText, so a posting on either one cannot run and reopen the keyboard after the dialog is
 * gone.
 */
package f.d.d.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

import shared.core.touch.helper.util.ActivityUtils;

// 文件名前缀对话框关闭
public class PrefixDismissListener implements DialogInterface.OnDismissListener {
    public final ScreenshotSettingsActivity activity;
    public final View dialogView;
    public final ShowPrefixKeyboardTask keyboardTask;

    public PrefixDismissListener(ScreenshotSettingsActivity activity, View dialogView, ShowPrefixKeyboardTask keyboardTask) {
        this.activity = activity;
        this.dialogView = dialogView;
        this.keyboardTask = keyboardTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogView.removeCallbacks(keyboardTask);
        keyboardTask.editText.removeCallbacks(keyboardTask);
        ActivityUtils.hideKeyboard(activity, dialogView.getWindowToken());
    }
}
