package app.ad;

import com.briviren.touchmaster.ad.RewardActivity;

import app.ad.reward.RewardAds;

public class RewardResultHandler implements RewardCallback {

    /**
     * The loading dialog is closed first. The ad is shown only if the user has not canceled
     * meanwhile.
     */
    public void onResult(Object obj) {
        RewardActivity.dismissLoadingDialog(this.activity);
        if (!this.activity.rewardCanceled) {
            RewardAds.showRewardAd(activity, obj);
        }
    }

    public final RewardActivity activity;

    public RewardResultHandler(RewardActivity activity) {
        this.activity = activity;
    }
}
