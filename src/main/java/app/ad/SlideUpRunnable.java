/*
 * Performs the same slide-in as SlideUpAnimation: translationY runs from the container's height to
 * 0 over 500 ms.
 */
package app.ad;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.core.lib.common.anim.Interpolators;

public class SlideUpRunnable implements Runnable {

    public final ViewGroup container;

    /**
     * The marker argument is ignored; only the container is kept.
     */
    public SlideUpRunnable(ConstructorMarker marker,ViewGroup container) {
        this.container = container;
    }

    @Override
    public void run() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(container,
                View.TRANSLATION_Y,
                container.getHeight(),0).setDuration(500);
        animator.setInterpolator(Interpolators.STANDARD);
        animator.start();
    }
}
