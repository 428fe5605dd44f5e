package f.d.d.d.ad;

import android.content.Context;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.ad.RewardActivity;

import app.common.AppUtils;
import app.core.main.advert.RewardListener;
import app.ad.RewardResultHandler;
import f.g.b.b.a.d0.a;
import f.g.b.b.a.d0.c_2;

/**
 * AdManager.rewardLoading is reset whichever of b() or a() runs.
 */
public final class RewardLoadCallback extends c_2 {
    public final Context context;
    public final RewardListener listener;
    public final a rewardAd;

    public RewardLoadCallback(Context context, RewardListener callback, a rewardAd) {
        this.context = context;
        this.listener = callback;
        this.rewardAd = rewardAd;
    }

    @Override
    public void b() {
        AdManager.rewardLoading=false;
        // listener must be a RewardResultHandler; any other RewardListener throws
        // ClassCastException.
        if (listener != null) {
            ((RewardResultHandler) listener).onRewardResult(rewardAd);
        }
    }

    @Override
    public void a(int errorCode) {
        // The toast shows even when listener is null.
        AppUtils.showToastRes(context, R.string.reward_load_failed, 0);
        AdManager.rewardLoading=false;
        if (listener != null) {
            RewardActivity.dismissLoadingDialog(((RewardResultHandler) listener).activity);
        }
    }

}
