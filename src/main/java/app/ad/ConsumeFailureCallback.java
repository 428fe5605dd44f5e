/*
 * Error handler for a reward consumption. It closes the activity's loading dialog, shows a short
 * reward_failed toast and logs a rewardConsumeFailed event. The error is not inspected, so every
 * failure is handled the same way.
 */
package app.ad;

import android.widget.Toast;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.ad.RewardActivity;

import app.stats.EventLogger;
import app.common.AppUtils;
import io.reactivex.functions.Consumer;

public class ConsumeFailureCallback implements Consumer<Throwable> {

    public final RewardActivity activity;

    public ConsumeFailureCallback(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) throws Exception {
        RewardActivity.dismissLoadingDialog(activity);
        AppUtils.showToastRes(activity.getApplicationContext(), R.string.reward_failed, Toast.LENGTH_SHORT);
        EventLogger.logEvent("rewardConsumeFailed", null);
    }
}
