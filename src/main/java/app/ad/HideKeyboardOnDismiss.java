/*
 * When the dialog is dismissed, it cancels any pending post of callback on the view and hides the
 * soft keyboard for the view's window.
 */
package app.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.briviren.touchmaster.ad.RewardActivity;

public class HideKeyboardOnDismiss implements DialogInterface.OnDismissListener {
    public final Runnable callback;
    public final RewardActivity activity;
    public final View view;

    public HideKeyboardOnDismiss(RewardActivity rewardActivity, View inputView, Runnable callback) {
        this.activity = rewardActivity;
        this.view = inputView;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback is removed first, so a post of it that has not run yet cannot run after the
        // dialog has closed.
        view.removeCallbacks(callback);
        IBinder windowToken = view.getWindowToken();
        // Without a manager there is nothing to hide.
        InputMethodManager manager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
