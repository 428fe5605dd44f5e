/*
 * Binds the reward screen's two text views and three click handlers: spending rewards through an
 * input dialog, watching a rewarded ad, and opening VipActivity. The constructor writes the text
 * views into the activity and keeps the clickable views so unbind can later detach their
 * listeners; unbind may run only once. The watch handler enforces the daily limit from AdConfig
 * and shows an already loaded ad at once. Otherwise it shows the activity's loading dialog and
 * starts at most one load through the global AdManager state, with the outcome going to
 * RewardResultHandler.
 */
package com.briviren.touchmaster.ad;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.bill.VipActivity;

import app.common.AppUtils;
import app.ad.RewardResultHandler;
import app.ad.KeyboardRunnable;
import app.ad.HideKeyboardOnDismiss;
import app.ad.CoinInputDialogListener;
import app.ad.AdConfig;
import f.d.d.d.ad.AdManager;
import f.d.d.d.ad.RewardLoadCallback;
import app.billing.RewardHelper;
import app.stats.EventLogger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to reject a second call.
     */
    public RewardActivity target;

    public View consumeVipView;

    public View watchVideoView;

    public View getVipView;

    public RewardActivity_ViewBinding(final RewardActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type; the quoted
        // string only names the field in that error.
        target.mRewardCntView = Utils.findRequiredViewAsType(source, R.id.coin_cnt, "field \'mRewardCntView\'", TextView.class);
        target.mRuleView = Utils.findRequiredViewAsType(source, R.id.rule, "field \'mRuleView\'", TextView.class);
        consumeVipView = Utils.findRequiredView(source, R.id.consume_vip, "method \'onConsumeLayoutClick\'");
        // DebouncingOnClickListener drops clicks that follow too closely, so a rapid double tap
        // opens one dialog, not two.
        consumeVipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                RewardActivity activity = target;
                View view = activity.getLayoutInflater().inflate(R.layout.dlg_coin_consume, null);
                EditText editText = (EditText) view.findViewById(android.R.id.edit);
                TextView tip = (TextView) view.findViewById(R.id.tip);
                TextView error = (TextView) view.findViewById(R.id.error);
                // The current reward count is both shown in the tip and passed to
                // CoinInputDialogListener as max.
                int max = RewardHelper.getRewardCount();
                tip.setText(activity.getString(R.string.reward_at_most, max));

                // Selects all of the input's initial text so that typing replaces it.
                editText.setSelection(0, editText.getText().toString().length());
                AlertDialog dialog = new AlertDialog.Builder(activity, R.style.GestureDialogTheme)
                        .setView(view).setTitle(R.string.consume_vip)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();

                // One runnable instance is posted 30 ms after show() and also handed to the
                // dismiss listener along with the dialog view.
                KeyboardRunnable runnable = new KeyboardRunnable(activity, editText);

                dialog.setOnDismissListener(new HideKeyboardOnDismiss(activity, view, runnable));

                // The buttons were created with null listeners; the dialog, max and error view are
                // given to this show listener.
                dialog.setOnShowListener(new CoinInputDialogListener(activity, editText, dialog, max, error));
                dialog.show();
                editText.postDelayed(runnable, 30);
                EventLogger.logEvent("rewardClickConsume", null);
            }
        });
        watchVideoView = Utils.findRequiredView(source, R.id.watch_video, "method \'onWatchVideoClick\'");
        watchVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                RewardActivity activity = target;

                // Watching is blocked once today's count reaches reward_max_cnt_day (default 6).
                boolean overflow = RewardHelper.getRewardWatchCountToday() >= AdConfig.getInt("reward_max_cnt_day", 6);
                // With the default limit of 6, a count of 5 still allows a watch, while a count of
                // 6 shows the toast and logs rewardWatchOverflow instead.
                if (overflow) {
                    AppUtils.showToastRes(activity.getApplicationContext(), R.string.watch_cnt_overflow, Toast.LENGTH_SHORT);
                    EventLogger.logEvent("rewardWatchOverflow", null);
                }else {
                    // A cached ad is shown directly only when it exists and has loaded.
                    RewardedAd cachedAd = AdManager.rewardedAd;
                    RewardedAd readyAd;
                    if (cachedAd != null && cachedAd.isLoaded()) {
                        readyAd = AdManager.rewardedAd;
                    } else {
                        readyAd = null;
                    }
                    // A loaded cached ad is shown directly, without the loading dialog and without
                    // the rewardClickWatch log.
                    if (readyAd != null) {
                        AdManager.showRewardAd(activity, readyAd);
                    }else {
                        EventLogger.logEvent("rewardClickWatch", null);
                        // Reset before the dialog appears so a cancel from an earlier attempt does
                        // not carry over to this one.
                        activity.rewardCanceled = false;
                        activity.showLoadingDialog(activity.getString(R.string.load_reward), activity.getString(R.string.loading));
                        // Created even when a load is already in flight; in that case no request
                        // starts and this handler goes unused.
                        RewardResultHandler handler = new RewardResultHandler(activity);
                        // Only one load request runs at a time
                        if (!AdManager.loading) {
                            AdManager.loading = true;
                            RewardedAd loadedAd = AdManager.rewardedAd;
                            // Checked again after the flag is set; a ready ad goes to the handler
                            // at once instead of being loaded.
                            if (loadedAd != null && loadedAd.isLoaded()) {
                                // Cleared here because this path starts no load that could finish
                                // and clear it.
                                AdManager.loading = false;
                                handler.onResult(AdManager.rewardedAd);
                            } else {
                                RewardedAd rewardedAd = new RewardedAd(activity,
                                        "ca-app-pub-0000000000000000/0000000000");
                                // Stored globally before its load completes, so the next click
                                // finds it. Its isLoaded() check still decides whether it is shown.
                                AdManager.rewardedAd = rewardedAd;
                                AdRequest request = new AdRequest.Builder().build();
                                // The callback is given this exact ad instance together with the
                                // activity and the handler.
                                RewardLoadCallback callback = new RewardLoadCallback(activity, handler, rewardedAd);
                                rewardedAd.loadAd(request, callback);
                            }
                        }
                    }
                }
            }
        });
        getVipView = Utils.findRequiredView(source, R.id.get_vip, "method \'onGetVipClick\'");
        getVipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                RewardActivity activity = target;
                // Opens VipActivity, then logs rewardClickBuy.
                VipActivity.start(activity);
                EventLogger.logEvent("rewardClickBuy", null);
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a second unbind throws instead of clearing
        // again.
        RewardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRewardCntView = null;
        target.mRuleView = null;

        // The anonymous listeners capture the activity, so removing them lets the views stop
        // referencing it.
        consumeVipView.setOnClickListener(null);
        consumeVipView = null;
        watchVideoView.setOnClickListener(null);
        watchVideoView = null;
        getVipView.setOnClickListener(null);
        getVipView = null;
    }
}
