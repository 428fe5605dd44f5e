/*
 * Lifecycle callback that reports one page_show event for each activity creation; the other
 * callbacks are empty overrides the interface requires. A recreated activity, for example after
 * rotation, passes through onActivityCreated again and is logged again.
 */
package app.core.touch.stats;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.stats.EventLogger;

/**
 * Activity stats: logs each screen the user opens.
 */
public class StatsLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        // The page name is the simple class name, so activities in different packages with the
        // same simple name share one label.
        bundle.putString("page", activity.getClass().getSimpleName());
        EventLogger.logEvent("page_show", bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
