/*
 * Drives the app's launch path through Robolectric: the splash activity, the policy guide shown on
 * a first launch, and the routing that follows it. Each test starts from a fresh splash and
 * follows the intent it started, then builds that next screen from the same intent. Clicks and
 * timers only take effect after the main looper is idled, so every step idles before it asserts.
 * The asserts check the prefs that the guide's buttons write.
 */
package com.briviren.touchmaster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.briviren.touchmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.core.lib.common.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {
    /**
     * Held as a string because the home screen's class is only ever compared by name with the
     * started intent's component.
     */
    private static final String HOME = "com.briviren.touchmaster.ui.MainActivity";

    /** Runs the splash to the end of its animation and returns the screen it opened. */
    private static Intent leaveSplash(Intent intent) {
        TouchActivity splash = Robolectric.buildActivity(TouchActivity.class, intent).setup().get();
        // A one-second idle must cover the splash's delay; if the splash takes longer, the
        // isFinishing check below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        // Only the first started intent is returned, so callers see exactly the screen the splash
        // chose.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static PolicyGuideActivity guideAfterFirstSplash() {
        Intent next = leaveSplash(new Intent());
        // This holds only while guide_showed is unset, which is the state a fresh test starts in.
        assertEquals(PolicyGuideActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PolicyGuideActivity.class, next).setup().get();
    }

    private static void click(PolicyGuideActivity guide, int id) {
        guide.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, so the asserts after it see
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchShowsTheGuideAndAcceptStartsTheBirdAndRoutesHome() {
        PolicyGuideActivity guide = guideAfterFirstSplash();
        click(guide, R.id.msg3);
        // The msg3 text opens the policy page without closing the guide, so the ok button can
        // still be clicked afterwards.
        assertEquals(PolicyActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        click(guide, R.id.ok);
        assertTrue(PrefsStore.getBoolean("guide_showed", false));
        assertTrue(PrefsStore.getBoolean("bird_enable", false));
        Context app = RuntimeEnvironment.getApplication();
        // Accepting the guide also writes 2 under eula.accepted in the firststart
        // SharedPreferences, alongside the two PrefsStore flags.
        assertEquals(2, app.getSharedPreferences("firststart", Context.MODE_PRIVATE).getInt("eula.accepted", 0));
        assertEquals(HOME, shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide finishes itself after routing home, so Back does not return to it.
        assertTrue(guide.isFinishing());
        // Later launches go from the splash to the home screen.
        assertEquals(HOME, leaveSplash(new Intent()).getComponent().getClassName());
    }

    @Test
    public void rejectSetsOnlyGuideShowedAndRoutesHome() {
        PolicyGuideActivity guide = guideAfterFirstSplash();
        click(guide, R.id.reject);
        assertTrue(PrefsStore.getBoolean("guide_showed", false));
        // Rejecting leaves bird_enable unset, so the false default is read back.
        assertFalse(PrefsStore.getBoolean("bird_enable", false));
        assertEquals(HOME, shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void targetExtraIsOpenedWithTheIncomingExtras() {
        // A target extra holding a Class overrides the splash's own routing, and every incoming
        // extra is copied onto the new intent, as the from value of 7 shows.
        Intent next = leaveSplash(new Intent().putExtra("target", PolicyActivity.class).putExtra("from", 7));
        assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("from", 0));
    }
}
