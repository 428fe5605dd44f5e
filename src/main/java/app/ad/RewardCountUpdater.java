/*
 * Animator update listener that writes each animated value into the activity's reward count view;
 * RewardCountAnimator attaches it.
 */
package app.ad;

import android.animation.ValueAnimator;

import com.briviren.touchmaster.ad.RewardActivity;

/**
 * Shows the animated reward count.
 */
public class RewardCountUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final RewardActivity activity;

    public RewardCountUpdater(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.mRewardCntView.setText(String.valueOf(animation.getAnimatedValue()));
    }
}
