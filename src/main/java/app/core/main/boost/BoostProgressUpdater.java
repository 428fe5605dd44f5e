/*
 * On each animation frame it turns the int value into a fraction and blends from the activity's
 * resultColor to targetColor, painting the root view, toolbar and status bar alike.
 */
package app.core.main.boost;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.briviren.touchmaster.boost.BoostActivity;

/**
 * Blends the result screen's colour towards the target colour as the boost progresses (1 to 100).
 */
public class BoostProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BoostActivity activity;
    public final ArgbEvaluator evaluator;
    public final int targetColor;

    public BoostProgressUpdater(BoostActivity activity, ArgbEvaluator evaluator, int targetColor) {
        this.activity = activity;
        this.evaluator = evaluator;
        this.targetColor = targetColor;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an int-valued animator; a float animator would throw
        // ClassCastException here.
        int progress = (int) animation.getAnimatedValue();
        // For example 50 gives 0.5, halfway between the colours, and 100 gives the target colour;
        // resultColor is read afresh on every frame.
        int color = (int) evaluator.evaluate(progress / 100f, activity.resultColor, targetColor);
        activity.mRootView.setBackgroundColor(color);
        activity.mToolBar.setBackgroundColor(color);
        activity.getWindow().setStatusBarColor(color);
    }
}
