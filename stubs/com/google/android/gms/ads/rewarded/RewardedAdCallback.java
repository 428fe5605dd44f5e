/*
 * Stand-in for Google Mobile Ads' RewardedAdCallback.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public abstract void onUserEarnedReward(RewardItem reward);
}
