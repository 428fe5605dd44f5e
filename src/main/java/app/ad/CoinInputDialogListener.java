/*
 * Sets up a dialog where the user types a coin amount for a reward. When the dialog is shown, it
 * focuses the input and disables the positive button. It then checks the text against maxCoins on
 * every change and shows a hint for bad values. A click dismisses the dialog and passes a positive
 * amount to RewardActivity.requestReward.
 */
package app.ad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.ad.RewardActivity;

import core.base.lib.common.text.SimpleTextWatcher;

public class CoinInputDialogListener implements DialogInterface.OnShowListener {
    public final RewardActivity activity;
    public final AlertDialog dialog;
    public final EditText input;
    public final TextView hintView;
    public final int maxCoins;

    public CoinInputDialogListener(RewardActivity activity, EditText input, AlertDialog alertDialog, int maxCoins, TextView hintView) {
        this.activity = activity;
        this.input = input;
        this.dialog = alertDialog;
        this.maxCoins = maxCoins;
        this.hintView = hintView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        input.requestFocus();
        // Setting our own click listener replaces the dialog's default one, so dismiss is called
        // explicitly.
        final View button = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The button starts disabled because the empty input is not a valid amount yet.
        button.setAlpha(0.5f);
        button.setEnabled(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoinInputDialogListener.this.dialog.dismiss();
                String txt = input.getText().toString().trim();
                int rewardCount = 0;
                try {
                    rewardCount = Integer.parseInt(txt);
                } catch (NumberFormatException e) {
                }
                // The click does not compare against maxCoins again; it relies on the watcher
                // having disabled the button for larger amounts. Non-numeric text parses to 0
                // here, so nothing is requested.
                if (rewardCount > 0) {
                    RewardActivity.requestReward(activity, rewardCount);
                }
            }
        });
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean enable;
                String txt = s.toString().trim();
                int value = 0;
                try {
                    value = Integer.parseInt(txt);
                } catch (NumberFormatException e) {
                }
                // With maxCoins 50, "60" disables the button and shows coin_not_enough, and "20"
                // enables it and hides the hint. "0", "-3", empty text, non-numeric text and
                // numbers too large for an int all parse to 0 or less, so they disable it and show
                // coin_must_positive.
                if (value > maxCoins) {
                    enable = false;
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.coin_not_enough);
                } else if (value > 0) {
                    enable = true;
                    hintView.setVisibility(View.GONE);
                } else {
                    enable = false;
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.coin_must_positive);
                }
                if (enable) {
                    button.setAlpha(1.0f);
                    button.setEnabled(true);
                    return;
                }
                button.setAlpha(0.5f);
                button.setEnabled(false);
            }
        });
    }
}
