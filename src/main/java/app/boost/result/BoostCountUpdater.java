package app.boost.result;

import android.animation.ValueAnimator;

import com.briviren.touchmaster.boost.widget.BoostResultLayout;

import app.common.AppUtils;

/**
 * Listener for watching boost progress
 */
public class BoostCountUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BoostResultLayout resultLayout;

    public BoostCountUpdater(BoostResultLayout layout) {
        this.resultLayout = layout;
    }

    /**
     * Shows releasedSize scaled by the animated value, truncated. For example, a value of
     * 0.5 with releasedSize 200 shows 100. The unit and the number both come from that same value,
     * so they always agree.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float factor = (float) animation.getAnimatedValue();
        resultLayout.invalidate();
        long size = (long) (resultLayout.releasedSize * factor);

        resultLayout.sizeView.setUnit(AppUtils.formatSizeUnit(size));
        resultLayout.sizeView.setNumber(AppUtils.formatSizeNumber(size));
    }
}
