/*
 * Tests the floating dot, the TouchCustomView that AppState.start puts in an overlay window: its
 * size, tap, double-tap and long-press actions, vibration, dragging, tucking at the edge, keeping
 * the dot and its panel on screen, and re-placing after rotation. Touches are MotionEvents
 * dispatched straight to the view, and the paused main looper is advanced by hand so the timing of
 * tap and long-press decisions can be checked. Each action is read back as the next activity the
 * application started, written as its action followed by its categories. Every test starts from a
 * cleared AppState with app_switch on and the tap bound to HOME, and @After stops the dot.
 */
package com.app.main.floating;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.touch.main.locale.LocaleUtils;
import com.touch.main.state.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.core.lib.common.PrefsStore;
import app.score.guide.NoOpScoreGuideListener;
import app.score.guide.ScoreGuide;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingDotTest {
    /**
     * The action is followed by the category set's own printed form, the same string nextAction
     * builds for a home intent, so tests here and in FloatMenuViewTest can compare with it.
     */
    static final String HOME = Intent.ACTION_MAIN + "{" + Intent.CATEGORY_HOME + "}";
    private final AppState state = AppState.Holder.INSTANCE;
    private ShadowApplication app;
    /**
     * Counts calls to the listener registered in the first test.
     */
    private int changes;

    @Before
    public void showTheDot() {
        ShadowSettings.setCanDrawOverlays(true);
        state.overlayView = null;
        state.floatingService = null;
        state.menuView = null;
        // The listener list belongs to the shared singleton, so listeners an earlier test added
        // are dropped.
        state.floatIconListeners.clear();
        app = shadowOf(RuntimeEnvironment.getApplication());
        Prefs.setBoolPref("app_switch", true);
        Prefs.setStringPref("dot_tap_action", "HOME");
    }

    private TouchCustomView dot() {
        // start() builds the dot from the current Prefs, so each test sets its preferences before
        // calling this.
        state.start();
        return (TouchCustomView) state.overlayView.contentView;
    }

    private static void touch(View view, int action, float x, long time) {
        touch(view, action, x, 100, time);
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // The down time is 0 and the event time is the one given; the event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the dot by (dx, dy) and lets it go. */
    private static void drag(View dot, float dx, float dy) {
        // Coordinates are in the view's own space from a down at (10, 10); the window position
        // that results is bounded by the code under test, as the on-screen test shows.
        long now = SystemClock.uptimeMillis();
        touch(dot, MotionEvent.ACTION_DOWN, 10, 10, now);
        touch(dot, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, now + 50);
        touch(dot, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, now + 100);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 10, now);
        touch(view, MotionEvent.ACTION_UP, 10, now + 50);
    }

    /**
     * Advances the paused looper's clock by the given time and runs every task falling due in that
     * span, such as tap and long-press timers.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String nextAction() {
        Intent next = app.getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a second call returns null
        // unless another activity was started.
        return next == null ? null : next.getAction() + (next.getCategories() == null ? "" : next.getCategories());
    }

    /** Windows are removed within the test that put them up. */
    @After
    public void removeWindows() {
        state.stop(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDotShowsAtTheSavedSizeRunsTheTapActionAndGoesAway() {
        // The size is in dp: the window width is 40 times the display density, so 40 dp at density
        // 1.0 is 40 px.
        Prefs.setIntPref("dot_size", 40);
        // dot_feedback 1 makes each tap vibrate, checked below as a 30 ms buzz.
        Prefs.setIntPref("dot_feedback", 1);
        state.floatIconListeners.add(new AppState.FloatIconListener() {
            @Override
            public void onFloatIconChanged() {
                changes++;
            }
        });
        TouchCustomView dot = dot();
        assertNotNull(dot.getParent());
        assertEquals((int) (40 * dot.getResources().getDisplayMetrics().density), state.dotParams.params.width);
        tap(dot);
        assertEquals(HOME, nextAction());
        assertEquals(1, PrefsStore.getInt("tap_cnt", 0));
        Vibrator vibrator = (Vibrator) dot.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        state.stop(null);
        assertNull(dot.getParent());
        assertNull(state.overlayView);
        // Two notifications: one while the dot went up, one when stop removed it.
        assertEquals(2, changes);
    }

    @Test
    public void aSecondTapWithinTheTimeOutIsADoubleTapAndALaterOneIsATap() {
        Prefs.setStringPref("dot_double_action", "CAMERA");
        // A timeout of 0.3 acts as 300 ms: a second tap 100 ms after the first makes a double tap,
        // and a lone tap's action fires between 250 and 350 ms after it.
        Prefs.setFloatPref("double_click_timeout", 0.3f);
        TouchCustomView dot = dot();
        tap(dot);
        idle(100);
        tap(dot);
        idle(1000);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, nextAction());
        // The double tap started only the camera; no home from its first tap follows.
        assertNull(nextAction());
        tap(dot);
        idle(250);
        assertNull(nextAction());
        idle(100);
        assertEquals(HOME, nextAction());
        assertEquals(2, PrefsStore.getInt("tap_cnt", 0));
    }

    @Test
    public void aLongPressRunsTheLongActionAndADragToTheEdgeHidesTheDot() {
        Prefs.setStringPref("dot_long_action", "CAMERA");
        Prefs.setBoolPref("drag_hide", true);
        TouchCustomView dot = dot();
        long now = SystemClock.uptimeMillis();
        touch(dot, MotionEvent.ACTION_DOWN, 10, now);
        // Holding the down a full second with no move lets the long-press timer fire on the
        // looper, and the up that follows starts nothing more.
        idle(1000);
        touch(dot, MotionEvent.ACTION_UP, 10, now + 1000);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, nextAction());
        assertNull(nextAction());
        assertEquals(1, PrefsStore.getInt("long_click_cnt", 0));

        touch(dot, MotionEvent.ACTION_DOWN, 10, now);
        // A move 310 px left of the down point pushes the dot past the left edge; with drag_hide
        // on it tucks half off screen at x = -width / 2.
        touch(dot, MotionEvent.ACTION_MOVE, -300, now + 50);
        touch(dot, MotionEvent.ACTION_UP, -300, now + 100);
        assertTrue(dot.dragController.tucked);
        assertEquals(-state.dotParams.params.width / 2, state.dotParams.params.x);
        assertNull(nextAction());
        // A tap brings it back without running the action.
        tap(dot);
        // The tap only brings the dot back to x = 0, and nextAction stays null.
        assertEquals(0, state.dotParams.params.x);
        assertNull(nextAction());
    }

    @Test
    public void theDotAndItsPanelStayOnTheScreen() {
        TouchCustomView dot = dot();
        int width = dot.getResources().getDisplayMetrics().widthPixels;
        int height = dot.getResources().getDisplayMetrics().heightPixels;
        int size = state.dotParams.params.width;
        // A drag by a whole screen overshoots, and the dot is held so that its far corner meets
        // the bottom-right, at (width - size, height - size).
        drag(dot, width, height);
        assertEquals(width - size, state.dotParams.params.x);
        assertEquals(height - size, state.dotParams.params.y);
        assertFalse(state.overlayView.alignLeft);
        state.expand(0);
        WindowManager.LayoutParams panel = state.menuView.windowParams.params;
        // On the right edge the panel opens to the dot's left, ending no further right than the
        // dot's x and staying within the screen's height.
        assertTrue(panel.x >= 0 && panel.x + panel.width <= state.dotParams.params.x);
        assertTrue(panel.y >= 0 && panel.y + panel.height <= height);
        // On the left edge the panel opens to the dot's right.
        drag(dot, -width, 0);
        assertTrue(state.overlayView.alignLeft);
        state.expand(0);
        // panel is the same params object, updated by the second expand: with the dot at x = 0 the
        // panel starts at x = size, just to its right.
        assertEquals(size, panel.x);
    }

    @Test
    public void aRotationPutsTheDotBackOnItsEdgeCentredAndResizesTheRateGuide() {
        TouchCustomView dot = dot();
        // Puts the dot on the right edge, 300 px down, before the rotation.
        drag(dot, dot.getResources().getDisplayMetrics().widthPixels, 300);
        ScoreGuide guide = new ScoreGuide(dot.getContext(), new NoOpScoreGuideListener());
        // The guide is added by hand and put in LocaleUtils.scoreGuide, where the configuration
        // change can reach it to resize it.
        guide.windowManager.addView(guide.rootView, guide.layoutParams);
        LocaleUtils.scoreGuide = guide;
        try {
            RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
            // The landscape qualifiers change the display metrics, and calling
            // onConfigurationChanged on the application is what leads to the checks below.
            RuntimeEnvironment.getApplication().onConfigurationChanged(new Configuration(dot.getResources().getConfiguration()));
            int width = dot.getResources().getDisplayMetrics().widthPixels;
            int size = state.dotParams.params.width;
            assertEquals(width - size, state.dotParams.params.x);
            // After rotation the dot stays on the right edge, centred: y = (height - size) / 2;
            // the guide takes 90% of the new width, rounded.
            assertEquals((dot.getResources().getDisplayMetrics().heightPixels - size) / 2, state.dotParams.params.y);
            assertEquals(Math.round(width * 0.9f), guide.layoutParams.width);
        } finally {
            // LocaleUtils.scoreGuide is static, so the guide window is removed even when an
            // assertion fails.
            guide.dismiss();
        }
    }
}
