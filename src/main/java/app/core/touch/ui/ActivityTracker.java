/*
 * Lifecycle callback that keeps two pieces of shared state: the started-activity count in
 * ActivityCounter, raised on start and lowered on stop, and a static reference to the most recent
 * activity. A count above zero means some activity is started. getTopContext lets code without a
 * context reach the current screen.
 */
package app.core.touch.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.core.common.support.ActivityCounter;

/**
 * Tracks the app's activities: the count of started ones and the one on top.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /** Created at the app's start, when none of its activities is started yet. */
    public ActivityTracker(Application application) {
        // Resets the shared counter so that the start and stop pairs that follow count from zero.
        ActivityCounter.Holder.INSTANCE.refCount.set(0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityCounter.Holder.INSTANCE.refCount.incrementAndGet();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Each stop balances an earlier start: opening a second screen moves the count to 2, then
        // back to 1 when the first screen stops.
        ActivityCounter.Holder.INSTANCE.refCount.decrementAndGet();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so destroying an older
        // screen keeps the current reference.
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    private static Activity topActivity;

    /** The activity created or resumed last and not yet destroyed, or null. */
    public static Context getTopContext() {
        return topActivity;
    }
}
