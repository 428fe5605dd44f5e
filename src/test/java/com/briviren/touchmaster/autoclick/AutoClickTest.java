/*
 * Tests the auto-click feature under Robolectric: the hub AutoClickActivity, the click settings
 * saved in PrefsStore, the stream list fed by StreamCache, and stream playback as gestures through
 * the accessibility service. StreamCache and AccessibilityController are singletons shared by all
 * tests, so each test starts with no loaded streams and ends with no service. stream() builds a
 * ClickStream whose steps are float arrays: two values make a tap and four make a slide, as the
 * last test shows. idle() drains the main looper without moving its clock.
 */
package com.briviren.touchmaster.autoclick;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Debounce;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.acc.BeyondAccessibility;
import com.briviren.touchmaster.autoclick.ui.AutoClickActivity;
import com.briviren.touchmaster.autoclick.ui.AutoClickStreamListActivity;
import com.briviren.touchmaster.autoclick.ui.ClickSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.accessibility.service.AccessibilityController;
import app.common.AppUtils;
import app.core.lib.common.PrefsStore;
import core.base.app.autoclick.engine.model.ClickStream;
import core.base.app.autoclick.engine.stream.cache.StreamCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoClickTest {

    @Before
    public void unload() {
        // Resets the static debounce state so each test starts from the same click state.
        Debounce.reset();
        // Null streams make the cache load again instead of reusing another test's streams.
        StreamCache.INSTANCE.streams = null;
    }

    @After
    public void clear() {
        // Clears the service that a test set so that later tests see accessibility as off.
        AccessibilityController.SingletonHolder.INSTANCE.service = null;
    }

    private static ClickStream stream(String id, float[]... steps) {
        ClickStream s = new ClickStream();
        s.id = id;
        s.name = "stream " + id;
        s.steps = steps;
        return s;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoClickActionOpensTheHubWhichOpensTheClickSettingsAndTheStreamList() {
        // the app's start task sets the remote config defaults, which name the FAQ video
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The shortcut must report that it ran; the activity it started is then built from that
        // same intent.
        assertTrue(AppUtils.runShortcutAction(24, 7, null));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AutoClickActivity hub = Robolectric.buildActivity(AutoClickActivity.class, opened).setup().get();
        assertEquals(hub.getString(R.string.autoclick_faq_title), ((TextView) hub.findViewById(android.R.id.title)).getText().toString());
        hub.findViewById(R.id.layout_params).performClick();
        assertEquals(ClickSettingsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // Drains work posted by the first click before the second click.
        idle();
        hub.findViewById(R.id.layout_stream_list).performClick();
        assertEquals(AutoClickStreamListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowTheSavedValuesAndSaveOnlyWhatChangedInMilliseconds() {
        // Seeds click_click_dur and click_random_pixel; the slide duration stays unset, so the
        // screen shows its default of 200.
        PrefsStore.prefs.edit().putLong("click_click_dur", 80).putInt("click_random_pixel", 4).apply();
        ClickSettingsActivity screen = Robolectric.setupActivity(ClickSettingsActivity.class);
        idle();
        assertEquals("80", screen.mEtClickDur.getText().toString());
        assertEquals("200", screen.mEtSlideDur.getText().toString());
        assertEquals("4", screen.mEtRandomPixel.getText().toString());
        // Save stays disabled while every field matches its saved or default value.
        assertFalse(screen.mSaveBtn.isEnabled());
        // 3 in seconds is 3000 ms; a unit change alone also counts as a change
        ((EditText) screen.findViewById(R.id.et_slide_duration)).setText("3");
        ((Spinner) screen.findViewById(R.id.tu_slide_dur)).setSelection(1);
        idle();
        assertTrue(screen.mSaveBtn.isEnabled());
        screen.mSaveBtn.performClick();
        // Only the changed slide duration is written as 3 × 1000 = 3000; click_click_dur keeps its
        // seeded 80, and the untouched keys are never written.
        assertEquals(3000L, PrefsStore.prefs.getLong("click_slide_dur", 0));
        assertEquals(80L, PrefsStore.prefs.getLong("click_click_dur", 0));
        assertFalse(PrefsStore.prefs.contains("click_fre"));
        assertFalse(PrefsStore.prefs.contains("click_skip_error"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsResetOnConfirmAndAskBeforeLeavingWithChanges() {
        PrefsStore.prefs.edit().putLong("click_click_dur", 80).apply();
        ClickSettingsActivity screen = Robolectric.setupActivity(ClickSettingsActivity.class);
        // Confirming the reset removes the saved keys, so the field falls back to the default of
        // 50.
        shadowOf(screen).clickMenuItem(R.id.reset);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(PrefsStore.prefs.contains("click_click_dur"));
        assertEquals("50", screen.mEtClickDur.getText().toString());

        // Toggling skip-error makes an unsaved change, so going back asks first instead of
        // finishing.
        screen.findViewById(R.id.layout_skip_error).performClick();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The positive answer leaves without saving: the screen finishes and click_skip_error is
        // never written.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertFalse(PrefsStore.prefs.contains("click_skip_error"));
    }

    @Test
    public void streamListShowsLoadingEmptyAndTheSavedStreamsOnTheCacheEvent() throws Exception {
        AutoClickStreamListActivity screen;
        // Holding the cache's monitor keeps the worker's load from finishing, since the load takes
        // the same lock; this keeps the loading view on screen for the assert.
        synchronized (StreamCache.INSTANCE) {
            // holds the load until the loading state is seen
            screen = Robolectric.setupActivity(AutoClickStreamListActivity.class);
            assertTrue(screen.mLoadingView.isShown());
        }
        RecyclerView list = screen.findViewById(android.R.id.list);
        // the load runs on a worker thread: wait for it five seconds at most
        for (int i = 0; i < 500 && !StreamCache.INSTANCE.isLoaded(); i++) {
            Thread.sleep(10);
        }
        assertTrue(StreamCache.INSTANCE.isLoaded());
        synchronized (StreamCache.INSTANCE) {
            // the load has posted its event once it leaves the cache's lock
        }
        // Delivers the load's posted event on the main looper; with no streams the empty view
        // shows.
        idle();
        assertTrue(screen.mEmptyView.isShown());
        // Adding to the cache raises the change event that makes the screen show the list.
        StreamCache.INSTANCE.add(stream("a", new float[]{10, 20}));
        idle();
        assertTrue(list.isShown());
        // Measuring and laying out give the RecyclerView a size so it creates its row views;
        // without them getChildAt(0) finds no row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("stream a", ((TextView) list.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        // the row's button deletes the stream and the list empties again
        list.getChildAt(0).findViewById(android.R.id.button1).performClick();
        idle();
        assertTrue(screen.mEmptyView.isShown());
    }

    @Test
    public void startPlaysTheChosenStreamThroughTheAccessibilityServiceOrSaysItIsOff() {
        AutoClickActivity hub = Robolectric.setupActivity(AutoClickActivity.class);
        shadowOf(hub).clickMenuItem(R.id.start);
        // No service is set, so start only shows the need_accessibility toast.
        assertEquals(hub.getString(R.string.need_accessibility), ShadowToast.getTextOfLatestToast());

        StreamCache.INSTANCE.add(stream("a", new float[]{1, 1}));
        StreamCache.INSTANCE.add(stream("b", new float[]{100, 200}, new float[]{100, 200, 300, 400}));
        // Chooses stream b and a 700 ms gap between steps.
        PrefsStore.prefs.edit().putString("click_stream_id", "b").putLong("click_fre", 700).apply();
        BeyondAccessibility service = Robolectric.setupService(BeyondAccessibility.class);
        AccessibilityController.SingletonHolder.INSTANCE.service = service;
        shadowOf(hub).clickMenuItem(R.id.start);

        List<ShadowAccessibilityService.GestureDispatch> sent = shadowOf(service).getGesturesDispatched();
        // Only the first step is sent until that gesture reports it has completed.
        assertEquals(1, sent.size());
        // The tap is played with the default click duration of 50 ms that the reset test shows.
        assertEquals(50, sent.get(0).description().getStroke(0).getDuration());
        // Completion schedules the next step after the 700 ms gap: at 699 ms nothing more is sent,
        // and at 700 ms the second gesture goes out.
        sent.get(0).callback().onCompleted(sent.get(0).description());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(699));
        assertEquals(1, sent.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, sent.size());
        // the second step is a slide, played with the slide duration
        assertEquals(200, sent.get(1).description().getStroke(0).getDuration());
    }
}
