/*
 * Finishes the boost result screen when its animation ends. It shows the second child of the
 * layout's switcher, replaces the title with the configured finish text, and writes the final
 * released size into the size view. It then marks the layout finished and, if a listener is
 * attached, asks BoostActivity to post its delayed next step for that listener's activity. The
 * start, cancel and repeat callbacks do nothing.
 */
package app.boost.result;

import android.animation.Animator;

import com.briviren.touchmaster.boost.BoostActivity;
import com.briviren.touchmaster.boost.widget.BoostResultLayout;

import app.common.AppUtils;

public class BoostResultAnimListener implements Animator.AnimatorListener {
    public final BoostResultLayout resultLayout;

    public BoostResultAnimListener(BoostResultLayout layout) {
        this.resultLayout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        resultLayout.switcher.setDisplayedChild(1);
        resultLayout.titleView.setText(resultLayout.config.finishText);
        // A size of zero or less leaves the number as it was. Only the number is rewritten here;
        // the unit shown is not touched.
        if (resultLayout.releasedSize > 0) {
            resultLayout.sizeView.setNumber(AppUtils.formatSizeNumber(resultLayout.releasedSize));
        }
        // finished is set before the next step is posted, so anything that step triggers already
        // sees the layout as done.
        resultLayout.finished = true;
        if (resultLayout.listener != null) {
            BoostActivity.postDelayedStep(resultLayout.listener.activity);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
