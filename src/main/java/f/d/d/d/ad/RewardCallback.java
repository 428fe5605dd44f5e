package f.d.d.d.ad;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import org.greenrobot.eventbus.EventBus;

import app.ad.AdConfig;
import app.billing.RewardHelper;
import f.d.d.d.event.RewardEarnedEvent;

/**
 * showRewardAd passes a new one when showing a reward ad. An earned reward adds coin_reward_cnt
 * coins and tells the reward page, which counts the watch.
 */
public final class RewardCallback extends RewardedAdCallback {
    @Override
    public void onUserEarnedReward(RewardItem reward) {
        RewardHelper.addRewardCount(AdConfig.getInt("coin_reward_cnt", 1));
        EventBus.getDefault().post(new RewardEarnedEvent());
    }
}
