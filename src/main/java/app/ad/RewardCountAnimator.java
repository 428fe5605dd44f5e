/*
 * Brings the reward count shown on the activity to RewardHelper.getRewardCount(), counting towards
 * it when the change is larger than one. It stores the animator on the activity and ends any
 * earlier one first, so only one runs at a time.
 */
package app.ad;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.briviren.touchmaster.ad.RewardActivity;

import app.billing.RewardHelper;

public class RewardCountAnimator implements Runnable {

    public final RewardActivity activity;

    public RewardCountAnimator(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.animator != null && activity.animator.isRunning()) {
            // end() jumps the old animation to its final value, and its updater writes that value,
            // so the text parsed next is that value.
            activity.animator.end();
        }
        int curCnt;
        try {
            curCnt = Integer.parseInt(activity.mRewardCntView.getText().toString());
            if (curCnt < 0) {
                curCnt = 0;
            }
        } catch (NumberFormatException e) {
            activity. mRewardCntView.setText(String.valueOf(RewardHelper.getRewardCount()));
            return;
        }
        int newCnt = RewardHelper.getRewardCount();
        int del = Math.abs(newCnt - curCnt);
        // Duration grows with the gap: going from 3 to 10 gives del 7 and 700 ms. Gaps of 0 or 1
        // just set the text.
        if (del > 1) {
            activity. animator = ValueAnimator.ofInt(curCnt, newCnt);
            activity. animator.setDuration(del * 100);
            activity. animator.setInterpolator(new DecelerateInterpolator());
            activity. animator.addUpdateListener(new RewardCountUpdater(activity));
            activity. animator.start();
            return;
        }
        activity. mRewardCntView.setText(String.valueOf(newCnt));
    }
}
