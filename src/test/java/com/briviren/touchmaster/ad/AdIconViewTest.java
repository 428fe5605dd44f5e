package com.briviren.touchmaster.ad;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The gift icon starts its animation and tint 150 ms after it shows, and stops when hidden. */
@RunWith(RobolectricTestRunner.class)
public class AdIconViewTest {
    @Test
    public void animatesWhileVisible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdIconView icon = new AdIconView(activity);
        icon.setAnimStyle(2);
        activity.setContentView(icon);
        icon.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(icon.animator);
        assertNotNull(icon.getColorFilter());
        // Hidden before its start: the pending start is dropped.
        AdIconView hidden = new AdIconView(activity);
        activity.setContentView(hidden);
        hidden.setVisibility(View.VISIBLE);
        hidden.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(hidden.animator);
    }
}
