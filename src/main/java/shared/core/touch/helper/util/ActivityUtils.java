/*
 * Hides the soft keyboard of the window whose token is given; the context is used only to reach
 * the input method service.
 */
package shared.core.touch.helper.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class ActivityUtils {
    public static void hideKeyboard(Context context, IBinder windowToken) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
    }
}
