/*
 * When the animation it listens to ends, stops the touch effect and then either opens
 * targetActivity with the current extras or, with no target, runs finishHelper. Both paths reset
 * state and then finish the activity.
 */
package com.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.briviren.ui.TouchActivity;

import com.app.common.util.launch.IntentLauncher;

public class TouchActivityTransitionListener extends AnimatorListenerAdapter {
    public final TouchActivity activity;

    public TouchActivityTransitionListener(TouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.touchEffect.stop();
        Intent intent;
        if (activity.targetActivity == null) {
            activity.finishHelper.finish(activity);
            activity.resetState();
        } else {
            intent = new Intent(activity, activity.targetActivity);
            Bundle extras = activity.getIntent().getExtras();
            // getExtras returns null when the intent carries none, and copying is then skipped.
            if (extras != null) {
                intent.putExtras(extras);
            }
            IntentLauncher.start(activity, intent, false);
            activity.resetState();
        }
        // Runs on both paths, after resetState.
        activity.finish();
    }
}
