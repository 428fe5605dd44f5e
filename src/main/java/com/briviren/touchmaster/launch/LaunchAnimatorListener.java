/*
 * Runs when the splash animation ends. It shows the activity's interstitial ad, starts exactly one
 * next screen chosen from TouchActivity's targetClass and the stored guide flag, and then finishes
 * the splash.
 */
package com.briviren.touchmaster.launch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.briviren.touchmaster.ui.PolicyGuideActivity;
import com.briviren.touchmaster.ui.TouchActivity;

import app.core.lib.common.PrefsStore;
import app.module.registry.ModuleFactory;
import shared.core.modules.api.RouterModule;

/**
 * Leaves the splash at the end of its animation: to the "target" extra when one is given (with
 * the incoming extras), else to the policy guide until it was answered, else through the router.
 */
public class LaunchAnimatorListener extends AnimatorListenerAdapter {
    public final TouchActivity activity;

    public LaunchAnimatorListener(TouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // No ad or next screen is started for a splash that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        activity.showInterstitialAd();
        if (activity.targetClass != null) {
            Intent intent = new Intent(activity, activity.targetClass);
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                // Passes on everything the splash was opened with, so the target sees the same
                // extras.
                intent.putExtras(extras);
            }
            activity.startActivity(intent);
        } else if (!PrefsStore.getBoolean("guide_showed", false)) {
            activity.startActivity(new Intent(activity, PolicyGuideActivity.class));
        } else {
            ((RouterModule) ModuleFactory.getModule("router")).route(activity);
        }
        // The splash finishes in every branch, so back never returns to it.
        activity.finish();
    }
}
