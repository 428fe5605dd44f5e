/*
 * Handles the result of a time check before coins are spent. Only when the time is valid and
 * BillingManager.consumeRewardForVip accepts rewardCount does it show a success toast, finish the
 * activity and log the count.
 */
package app.ad;

import android.os.Bundle;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.ad.RewardActivity;

import app.billing.BillingManager;
import app.stats.EventLogger;
import app.common.AppUtils;
import io.reactivex.functions.Consumer;

/**
 * Finishes the activity when the coins were consumed, else fails.
 */
public class ConsumeRewardCallback implements Consumer<Boolean> {

    public final int rewardCount;
    public final RewardActivity activity;

    public ConsumeRewardCallback(RewardActivity activity,int rewardCount) {
        this.activity = activity;
        this.rewardCount = rewardCount;
    }

    @Override
    public void accept(Boolean timeValid) throws Exception {
        boolean consumeSuccess = false;
        String msg = "doConsume,timeValid="+timeValid;
        // Short-circuits: consumeRewardForVip is not called when timeValid is false. A null
        // timeValid throws on unboxing here, before the dialog is dismissed.
        if(timeValid&&BillingManager.consumeRewardForVip(rewardCount)){
            consumeSuccess = true;
            AppUtils.showToastRes(activity.getApplicationContext(),R.string.reward_success, 0);

            activity.finish();
            int coin_cnt = rewardCount;
            Bundle bundle = new Bundle();
            bundle.putInt("cnt", coin_cnt);
            EventLogger.logEvent("rewardConsumeSuccess",bundle);
        }

        // Runs on success and on failure alike; on failure the IllegalStateException below
        // follows.
        RewardActivity.dismissLoadingDialog(activity);
        if(!consumeSuccess){
            throw new IllegalStateException("consume failed");
        }
    }
}
