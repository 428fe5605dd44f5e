/*
 * Slides the container in from below: translationY runs from the container's height to 0 over 500
 * ms with the STANDARD interpolator.
 */
package app.ad;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.core.lib.common.anim.Interpolators;

public final class SlideUpAnimation implements Runnable {
    public final ViewGroup container;

    public SlideUpAnimation(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void run() {
        // The height is read when run() executes, so this must run after layout; at height 0 the
        // view does not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(container,
                View.TRANSLATION_Y,
                container.getHeight(),0).setDuration(500);
        animator.setInterpolator(Interpolators.STANDARD);
        animator.start();
    }
}
