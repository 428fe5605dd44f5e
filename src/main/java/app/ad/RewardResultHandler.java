/*
 * Receives a loaded reward ad. It always closes the loading dialog, then shows the ad through
 * AdManager unless the activity's rewardCanceled flag is set.
 */
package app.ad;

import com.briviren.touchmaster.ad.RewardActivity;

import f.d.d.d.ad.AdManager;

public class RewardResultHandler implements RewardCallback {

    public void onResult(Object ad) {
        RewardActivity.dismissLoadingDialog(this.activity);
        if (!this.activity.rewardCanceled) {
            AdManager.showRewardAd(activity, ad);
        }
    }

    public final RewardActivity activity;

    public RewardResultHandler(RewardActivity activity) {
        this.activity = activity;
    }
}
