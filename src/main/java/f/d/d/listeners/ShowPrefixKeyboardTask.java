/*
 * Focuses the prefix field, then asks the input method service to show the soft keyboard for it;
 * showSoftInput acts on a focused view, so focus comes first. The field is public so
 * PrefixDismissListener can cancel this task through it.
 */
package f.d.d.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.briviren.touchmaster.ui.ScreenshotSettingsActivity;

// 显示文件名前缀输入法
public class ShowPrefixKeyboardTask implements Runnable {
    public final ScreenshotSettingsActivity activity;
    public final EditText editText;

    public ShowPrefixKeyboardTask(ScreenshotSettingsActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }
}
