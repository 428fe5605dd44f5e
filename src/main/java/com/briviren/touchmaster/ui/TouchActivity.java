/*
 * Shows a launch screen that fades in a shimmering layout while lifting it, and can show a cached
 * interstitial ad. onCreate binds the views and reads the "target" class from the intent. onResume
 * starts ad preloading, then builds and starts an 800 ms animation whose callbacks go to a
 * LaunchAnimatorListener given this activity. onStop stops the shimmer and cancels the animation
 * if it is still running.
 */
package com.briviren.touchmaster.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.lib.common.anim.Interpolators;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.ad.launch.InterstitialCache;
import com.briviren.touchmaster.ad.launch.LaunchAds;
import com.briviren.touchmaster.launch.LaunchAnimatorListener;
import app.stats.EventLogger;
import com.facebook.shimmer.ShimmerFrameLayout;

import com.google.android.gms.ads.InterstitialAd;

public class TouchActivity extends Activity {
    /**
     * Static, so one value is shared by every instance in the process; each onResume sets it to
     * false and nothing here sets it back.
     */
    public static boolean firstLaunch = true;
    @BindView(R.id.shimmer)
    public ShimmerFrameLayout mShimmerLayout;
    @BindView(android.R.id.title)
    public TextView mTitleView;
    /**
     * Null if the intent has no "target" extra; the cast fails if the extra is a Serializable that
     * is not a Class.
     */
    public Class targetClass;
    public ObjectAnimator animator;

    /**
     * Shows an ad only when launch ads are enabled, one is cached for the unit id, and the
     * activity is neither finishing nor destroyed, so no ad is shown over a screen that is going
     * away.
     */
    public final void showInterstitialAd() {
        if (LaunchAds.isEnabled()) {
            boolean shouldShowInterstitialAd = InterstitialCache.get("ca-app-pub-0000000000000000/0000000000") != null;
            if (shouldShowInterstitialAd && !isFinishing() && !isDestroyed()) {
                InterstitialAd mInterstitialAd = InterstitialCache.get("ca-app-pub-0000000000000000/0000000000");
                if (mInterstitialAd != null) {
                    mInterstitialAd.show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaSessionCompat.setTranslucentStatus(this, true);
        setContentView(R.layout.act_touch);
        ButterKnife.bind(this);
        targetClass = (Class) getIntent().getSerializableExtra("target");
    }

    @Override
    public void onResume() {
        super.onResume();
        LaunchAds.preload();
        // For example, a 2000 px tall screen moves the layout from 0 to -400 px, a fifth of the
        // height upward.
        int height = getResources().getDisplayMetrics().heightPixels;
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, new float[]{0.0f, 1.0f});
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[]{0.0f, height * -0.2f});
        // A new animator is built on every resume, so the animation replays each time the screen
        // comes back to the foreground.
        animator = ObjectAnimator.ofPropertyValuesHolder(mShimmerLayout, alpha, translationY);
        animator.setDuration(800);
        animator.setInterpolator(Interpolators.STANDARD);
        animator.addListener(new LaunchAnimatorListener(this));
        mShimmerLayout.setVisibility(View.VISIBLE);
        animator.start();
        firstLaunch = false;
        EventLogger.logEvent("launchPageShow", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        mShimmerLayout.stopShimmer();
        // Calling cancel also fires the listener's cancel and end callbacks.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    // Transition animations are always suppressed for this screen.
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }
}
