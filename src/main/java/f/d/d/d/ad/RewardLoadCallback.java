/*
 * Rewarded-ad load callback. On success it hands the loaded rewardAd to the RewardResultHandler
 * given as listener. On failure it shows a toast and dismisses the loading dialog of that
 * handler's activity. The listener type is app.ad.RewardCallback, not the RewardCallback class in
 * this package. Without a listener, a loaded ad reaches no one here.
 */
package f.d.d.d.ad;

import android.content.Context;
import android.widget.Toast;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.ad.RewardActivity;

import app.common.AppUtils;
import app.ad.RewardCallback;
import app.ad.RewardResultHandler;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * AdManager.loading is reset whichever of the two callbacks runs.
 */
public final class RewardLoadCallback extends RewardedAdLoadCallback {
    public final Context context;
    public final RewardCallback listener;
    public final RewardedAd rewardAd;

    public RewardLoadCallback(Context context, RewardCallback callback, RewardedAd rewardAd) {
        this.context = context;
        this.listener = callback;
        this.rewardAd = rewardAd;
    }

    @Override
    public void onRewardedAdLoaded() {
        AdManager.loading=false;
        // listener must be a RewardResultHandler; any other RewardCallback throws
        // ClassCastException.
        if (listener != null) {
            ((RewardResultHandler) listener).onResult(rewardAd);
        }
    }

    @Override
    public void onRewardedAdFailedToLoad(int errorCode) {
        AppUtils.showToastRes(context, R.string.reward_load_failed, Toast.LENGTH_SHORT);
        AdManager.loading=false;
        if (listener != null) {
            RewardActivity.dismissLoadingDialog(((RewardResultHandler) listener).activity);
        }
    }

}
