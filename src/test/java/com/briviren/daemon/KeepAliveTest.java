/*
 * Drives KeepActivity through Robolectric's activity lifecycle with PowerManager's interactive
 * state set by hand, then checks its window width and whether it is finishing.
 */
package com.briviren.daemon;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.briviren.daemon.onepx.KeepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    /** The 1 px screen lives while the screen is off and ends on screen-on or the finish broadcast. */
    @Test
    public void keepActivityStaysOnlyWhileTheScreenIsOff() {
        Context app = RuntimeEnvironment.getApplication();
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Not interactive means the screen is off, which the activity sees during setup.
        shadowOf(pm).setIsInteractive(false);
        ActivityController<KeepActivity> keep = Robolectric.buildActivity(KeepActivity.class).setup();
        assertFalse(keep.get().isFinishing());
        assertEquals(1, keep.get().getWindow().getAttributes().width);
        app.sendBroadcast(new Intent("finish_activity"));
        // The broadcast is delivered on the main looper, so the looper is idled before isFinishing
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keep.get().isFinishing());

        shadowOf(pm).setIsInteractive(true);
        // A new activity built while the screen is on finishes during its own setup.
        assertTrue(Robolectric.buildActivity(KeepActivity.class).setup().get().isFinishing());
    }
}
