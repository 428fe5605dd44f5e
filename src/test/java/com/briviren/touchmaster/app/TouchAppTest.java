/*
 * Tests the app start under Robolectric: the TouchApp instance built for the test, its scheduled
 * job, its screen receiver and the delayed start tasks, which idle(seconds) releases by moving the
 * main looper's clock forward. startedService() reads either a direct service start or the service
 * intent carried by a ServiceActivity launch, and each call consumes one start, so the screen
 * tests can count starts. Other tests run RemoteConfig with inline IO work, read EventLogger's
 * output from the FA log tag and watch Prefs changes arrive on ConfigProvider's URIs.
 */
package com.briviren.touchmaster.app;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.touch.main.dialog.AdDialog;
import com.touch.main.dialog.DialogUtils;
import com.touch.main.locale.LocaleUtils;
import com.touch.main.state.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import com.briviren.touchmaster.config.ConfigProvider;

import app.ad.AdConfig;
import app.core.lib.common.PrefsStore;
import app.remote.config.RemoteConfig;
import app.score.guide.NoOpScoreGuideListener;
import app.score.guide.ScoreGuide;
import app.score.guide.ScoreGuideConfig;
import app.stats.EventLogger;
import f.d.d.app.ScreenStateReceiver;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: TouchApp, its start-up tasks, receivers, remote config, and analytics. */
@RunWith(RobolectricTestRunner.class)
public class TouchAppTest {
    /**
     * The application Robolectric builds from the manifest; the first test checks that it is a
     * TouchApp.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(int seconds) {
        // Moves the looper clock forward by the given time and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The service started directly or, with no screen shown, through ServiceActivity. */
    private String startedService() {
        // Each call pops one queued start, so calling twice shows whether one start or two
        // happened; null once none are left.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            Intent activity = shadowOf(app).getNextStartedActivity();
            // A start routed through ServiceActivity carries the real service intent in its
            // "service" extra.
            intent = activity == null ? null : activity.getParcelableExtra("service");
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void bootStartsSubsystemsAndDelayedTasks() {
        assertTrue(app instanceof TouchApp);
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job with id 1000 is already pending right after the application is created.
        assertNotNull(js.getPendingJob(1000));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof ScreenStateReceiver));
        // One second of looper time runs the delayed init that marks AppState as initialized.
        idle(1);
        assertTrue(AppState.Holder.INSTANCE.initialized);
    }

    @Test
    public void screenOnRestartsServiceAndScreenOffClosesGuideAndAdDialog() {
        // Lets the start tasks run first, so the starts they make can be cleared before the
        // broadcasts.
        idle(4);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Screen on and user present within the same two seconds lead to exactly one TouchService
        // start; the second read finds none.
        idle(2);
        assertEquals(TouchService.class.getName(), startedService());
        assertNull(startedService());

        AdDialog dialog = new AdDialog(app);
        dialog.show();
        // Registered as the current dialog so that the screen-off handling can find and close it.
        DialogUtils.currentDialog = dialog;
        ScoreGuide guide = showGuide();
        // Screen off right after screen on closes the dialog and the guide and cancels the check
        // that screen on scheduled.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(2);
        assertFalse(dialog.isShowing());
        assertNull(guide.rootView.getParent());
        assertNull(LocaleUtils.scoreGuide);
        // Screen off cancelled the pending service check.
        assertNull(startedService());
    }

    @Test
    public void bootBroadcastStartsServiceOnlyWhenAutoRunEnabled() {
        shadowOf(app).clearStartedServices();
        new BeyondBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(TouchService.class.getName(), startedService());
        Prefs.setBoolPref("auto_run_enabled", false);
        new BeyondBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(startedService());
    }

    @Test
    public void fetchConfigRefreshesAdAndScoreGuideConfig() {
        // IO work runs inline, so the fetch finishes within the looper time given below.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        idle(4);
        // Clears the cached ad params and load handle so that fetched values are loaded again.
        AdConfig.sAdParams.clear();
        AdConfig.loadDisposable = null;
        // 99 is a marker: the refresh must replace it with the fetched 5.
        ScoreGuideConfig.tapCount = 99;
        // A last fetch at time 0 is far outside the five-minute window, so this fetch is not
        // skipped.
        RemoteConfig.lastFetchTime = 0;
        RemoteConfig.fetchConfig();
        idle(3);
        // Drains tasks posted during the fetch without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, AdConfig.getInt("ad_probability", -1));
        assertEquals(5, ScoreGuideConfig.tapCount);
        // A fetch within five minutes of the last one is skipped and posts no refresh.
        ScoreGuideConfig.tapCount = 99;
        // One second ago falls inside the five-minute window, so this fetch is skipped and 99
        // stays.
        RemoteConfig.lastFetchTime = System.currentTimeMillis() - 1000;
        RemoteConfig.fetchConfig();
        idle(3);
        assertEquals(99, ScoreGuideConfig.tapCount);
        RxJavaPlugins.reset();
    }

    @Test
    public void logEventHandsEventWithCommonParamsToAnalytics() {
        Bundle params = new Bundle();
        params.putString("action", "HOME");
        params.putInt("source", 1);
        EventLogger.logEvent("gesture_left_new", params);
        // Reads the last message logged under the FA tag.
        String logged = ShadowLog.getLogsForTag("FA").get(ShadowLog.getLogsForTag("FA").size() - 1).msg;
        assertTrue(logged, logged.startsWith("gesture_left_new action=HOME "));
        assertTrue(logged, logged.contains(" item_brand=") && logged.contains(" start_date="));
        // The common params win over a caller's key of the same name.
        assertTrue(logged, logged.contains(" source=500005"));
    }

    @Test
    public void prefsNotifyKeyAndValueAndRemovalsUnderTheExcludedUri() {
        java.util.List<android.net.Uri> seen = new java.util.ArrayList<>();
        // Observing descendants is needed because each change is sent on a child URI of
        // CONTENT_URI.
        app.getContentResolver().registerContentObserver(ConfigProvider.CONTENT_URI, true,
                new android.database.ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, android.net.Uri uri) {
                        seen.add(uri);
                    }
                });
        Prefs.setIntPref("nc_icon_tint", 3);
        Prefs.removePref("nc_items");
        idle(1);
        // An int pref change arrives as a URI whose path segments are the key and then the value.
        assertEquals(java.util.Arrays.asList("nc_icon_tint", "3"), seen.get(0).getPathSegments());
        assertEquals(3, PrefsStore.getInt("nc_icon_tint", 0));
        // A removal arrives under REMOVED_URI rather than as a key and value pair.
        assertTrue(seen.get(1).toString().startsWith(ConfigProvider.REMOVED_URI.toString()));
    }

    private ScoreGuide showGuide() {
        ScoreGuide guide = new ScoreGuide(app, new NoOpScoreGuideListener());
        // Adding the root view gives it a parent, so a null parent later shows that the guide was
        // taken off the window.
        guide.windowManager.addView(guide.rootView, guide.layoutParams);
        LocaleUtils.scoreGuide = guide;
        return guide;
    }
}
