/*
 * Runnable that shows the soft keyboard for the input through KeyboardUtils, using the activity's
 * application context, so it can be posted and run later.
 */
package app.ad;

import android.widget.EditText;

import com.briviren.touchmaster.ad.RewardActivity;

import app.util.input.KeyboardUtils;

/**
 * Shows the soft keyboard for the input.
 */
public class KeyboardRunnable implements Runnable{

    public final EditText input;
    public final RewardActivity activity;

    public KeyboardRunnable(RewardActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard(activity.getApplicationContext(), input);
    }
}
