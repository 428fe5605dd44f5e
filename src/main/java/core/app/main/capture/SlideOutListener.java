/*
 * Listener for the slide-out animation: when it ends, whether it ran fully or was cancelled, the
 * activity finishes.
 */
package core.app.main.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.briviren.touchmaster.screenshot.CapSaveActivity;

/**
 * Closes the capture screen once the capture has slid out.
 */
public class SlideOutListener extends AnimatorListenerAdapter {
    public final CapSaveActivity activity;

    public SlideOutListener(CapSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
    }
}
