/*
 * Ends the boost result screen without any animation. It shows the switcher's second child, marks
 * the layout finished at once, and 500 ms later posts BoostActivity's delayed step.
 */
package app.boost.result;

import app.boost.BoostListener;

import com.briviren.touchmaster.boost.BoostActivity;
import com.briviren.touchmaster.boost.widget.BoostResultLayout;

public class BoostResultRunnable implements Runnable {
    public final BoostResultLayout resultLayout;

    public BoostResultRunnable(BoostResultLayout layout) {
        this.resultLayout = layout;
    }

    @Override
    public void run() {
        resultLayout.switcher.setDisplayedChild(1);
        resultLayout.switcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the delayed block runs, not when it is posted. If it
                // was cleared during those 500 ms, no step is posted.
                final BoostListener listener = resultLayout.listener;
                if (listener != null) {
                    BoostActivity.postDelayedStep(listener.activity);
                }
            }
        }, 500);
        resultLayout.finished = true;
    }
}
