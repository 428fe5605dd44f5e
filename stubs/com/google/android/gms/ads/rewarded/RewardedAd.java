/*
 * Stand-in for Google Mobile Ads' RewardedAd: a request never fills, so the ad never loads and
 * no reward is granted.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    public RewardedAd(Context context, String adUnitId) {
    }

    /** Fails on the main thread after the call returns, as an unfilled request does. */
    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Empty: nothing is shown and the callback is never called.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
    }
}
