/*
 * Asks the input method manager to show the soft keyboard for one field.
 */
package app.util.input;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {
    public static void showKeyboard(Context context, EditText input) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // SHOW_IMPLICIT is a request the system may decline, and the field usually needs focus
            // for it to take effect.
            manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
