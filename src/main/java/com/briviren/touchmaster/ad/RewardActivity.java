/*
 * Screen that shows the user's reward count and lets them watch rewarded video ads or spend
 * rewards; its click handling comes from RewardActivity_ViewBinding. onCreate binds the views,
 * fills the rule text from AdConfig, applies the ad mute setting and registers on EventBus, so
 * each RewardEarnedEvent adds to today's stored watch count until onDestroy unregisters. One
 * loading dialog is built lazily and reused by both the ad-loading flow and requestReward, and its
 * cancel button sets rewardCanceled for those flows to read. requestReward runs RewardLoader on an
 * io thread and hands its result or error back on the main thread.
 */
package com.briviren.touchmaster.ad;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import app.core.common.support.dialog.builder.ChoiceDialog;
import shared.core.lib.base.activity.BaseActivity2;
import app.common.AppUtils;
import app.ad.RewardCountAnimator;
import app.ad.ConsumeRewardCallback;
import app.ad.ConsumeFailureCallback;
import app.ad.RewardLoader;
import app.ad.AdConfig;
import f.d.d.d.event.RewardEarnedEvent;
import app.billing.RewardHelper;
import f.d.d.settings.Prefs;
import app.stats.EventLogger;
import app.core.lib.common.launch.IntentLauncher;
import com.google.android.gms.ads.MobileAds;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 获取奖励页面
 */
public class RewardActivity extends BaseActivity2 {

    /**
     * Assigned by the binding after ButterKnife.bind in onCreate, and set back to null by unbind.
     */
    @BindView(R.id.coin_cnt)
    public TextView mRewardCntView;
    @BindView(R.id.rule)
    public TextView mRuleView;

    public AlertDialog loadingDialog;

    /**
     * Builds the dialog only on the first call and re-shows that same instance afterwards, so
     * title and msg take effect only the first time; a later call with different text still shows
     * the first text.
     */
    public final void showLoadingDialog(String title, String msg) {
        if (loadingDialog == null) {
            View loadingView = getLayoutInflater().inflate(R.layout.reward_loading_dlg, null);
            TextView msgView = (TextView) loadingView.findViewById(R.id.msg);
            msgView.setText(msg);

            ChoiceDialog.Builder builder = ChoiceDialog.builder();
            builder.negativeText = getString(R.string.cancel);
            builder.buttonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    rewardCanceled = true;
                }
            };
            // Back presses and outside touches do not close it, so a user who closes it always
            // goes through the cancel button, which sets rewardCanceled.
            builder.cancelable = false;
            builder.customView = loadingView;
            builder.title = title;
            loadingDialog = (AlertDialog) AppUtils.showDialog(RewardActivity.this, builder.build());
        }else {
            loadingDialog.show();
        }
    }

    public ValueAnimator animator;

    public boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume writes the count directly; every later resume, such as after returning
        // from another screen, instead posts RewardCountAnimator to run after 100 ms.
        if (firstResume) {
            if (animator != null && animator.isRunning()) {
                animator.end();
            }
            mRewardCntView.setText(String.valueOf(RewardHelper.getRewardCount()));
        }else {
            mRewardCntView.postDelayed(new RewardCountAnimator(this), 100);
        }
        // Cleared after every resume, so only the first onResume after creation takes the direct
        // path.
        firstResume = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRewardEarnedEvent(RewardEarnedEvent event) {
        // Stores today's watch count plus one, e.g. 2 becomes 3; the watch click handler compares
        // this count against reward_max_cnt_day.
        int count = RewardHelper.getRewardWatchCountToday();
        Prefs.setIntPref("reward_watch_cnt", count + 1);

        long now = System.currentTimeMillis();
        // Locale.US keeps the stored yyyy-MM-dd string in ASCII digits whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        Prefs.setStringPref("reward_watch_date",simpleDateFormat.format(new Date(now)));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, and the bind must run before mRuleView
        // is used on the next line.
        setContentView(R.layout.act_reward_vip);
        ButterKnife.bind(this);
        // each_reward_cnt (default 10) and coin_reward_cnt (default 1) are the format arguments of
        // the rule text.
        mRuleView.setText(getString(R.string.reward_rule, AdConfig.getInt("each_reward_cnt", 10), AdConfig.getInt("coin_reward_cnt", 1)));

        // Any nonzero reward_mute mutes ads, and the default 1 means muted; only a configured 0
        // unmutes and then sets ad volume to half.
        boolean mute = AdConfig.getInt("reward_mute", 1) != 0;
        // Apply the configured mute state to the ads SDK
        MobileAds.setAppMuted(mute);
        if (!mute) {
            MobileAds.setAppVolume(0.5f);
        }

        // Registration errors are swallowed so the screen still opens, but without registration
        // handleRewardEarnedEvent is never called.
        try {
            EventBus.getDefault()
                    .register(this);
        } catch (Throwable throwable) {
        }

        EventLogger.logEvent("rewardPageShow",null);
    }

    @Override
    public int getMenuResId() {
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate so the bus stops delivering events to a destroyed
        // activity.
        try {
            EventBus.getDefault()
                    .unregister(this);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Set by the loading dialog's cancel button and reset by the watch click handler; volatile
     * makes a write visible to readers on other threads.
     */
    public volatile boolean rewardCanceled;

    public static void start(Context context) {
        Intent intent = new Intent(context, RewardActivity.class);
        IntentLauncher.launch(context, intent);
    }

    /**
     * Does nothing when the dialog was never built, and dismisses without clearing the field so
     * showLoadingDialog can reuse it.
     */
    public static void dismissLoadingDialog(RewardActivity activity) {
        AlertDialog loadingDialog = activity.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * coinCnt is not used by the loader; it is passed only to ConsumeRewardCallback, which
     * receives the result on the main thread.
     */
    public static void requestReward(RewardActivity activity, int coinCnt) {
        activity.showLoadingDialog(activity.getString(R.string.consume_vip), activity.getString(R.string.reward_consuming));
        // An Observable, so the failure that ConsumeRewardCallback throws reaches ConsumeFailureCallback.
        Observable.fromCallable(new RewardLoader(activity)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new ConsumeRewardCallback(activity, coinCnt), new ConsumeFailureCallback(activity));
    }
}
