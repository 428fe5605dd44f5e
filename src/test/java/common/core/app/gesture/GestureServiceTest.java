/*
 * Checks that the edge-gesture service adds an overlay window only on edges that have an action,
 * removes them when stopped, and runs an edge's action after a quick inward swipe. GestureService
 * is a process-wide singleton, so each test clears its overlays and sets the prefs it needs first.
 * Each test then stops the service and idles the looper after it is done.
 */
package common.core.app.gesture;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureServiceTest {
    /**
     * Every test shares this one instance, so anything a test leaves on it carries into the next
     * test.
     */
    private final GestureService service = GestureService.Holder.INSTANCE;

    @Before
    public void enableGestures() {
        // The overlay permission is granted so that start can add windows.
        ShadowSettings.setCanDrawOverlays(true);
        service.leftOverlay = null;
        service.rightOverlay = null;
        service.bottomOverlay = null;
        // The right edge is given no action here, which is why it gets no overlay below.
        Prefs.setBoolPref("ges_enable", true);
        Prefs.setStringPref("left_ges_action", "HOME");
        Prefs.setStringPref("bottom_ges_action", "CAMERA");
    }

    /**
     * Only a down event and an up event at height 500 are sent, with millis between them, so speed
     * and distance come from these two points alone.
     */
    private static void swipe(GestureOverlay overlay, float fromX, float toX, long millis) {
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, toX, 500, 0));
    }

    @After
    public void removeWindows() {
        // Stopping and idling take the overlay windows down, so none are still attached when the
        // next test starts.
        service.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void edgesWithAnActionGetAnOverlayAndTheSwitchRemovesThem() {
        service.start();
        assertTrue(service.leftOverlay.shown);
        assertNotNull(service.leftOverlay.getParent());
        // NONE on the right: no overlay; this host has no navigation bar, so the bottom has one.
        assertNull(service.rightOverlay);
        assertTrue(service.bottomOverlay.shown);
        Prefs.setBoolPref("ges_enable", false);
        service.stop();
        // Stopping keeps the overlay objects but marks them hidden and detaches them from their
        // window, so the fields are not null after this.
        assertFalse(service.leftOverlay.shown);
        assertNull(service.leftOverlay.getParent());
        assertFalse(service.bottomOverlay.shown);
    }

    @Test
    public void aSwipeInwardsRunsTheEdgeActionAndASlowOneDoesNot() {
        service.start();
        // 20 pixels in a second is too short and too slow, so no activity is started.
        swipe(service.leftOverlay, 0, 20, 1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 600 pixels in 100 ms counts as a swipe, so HOME starts the launcher intent and adds one
        // to the success count.
        swipe(service.leftOverlay, 0, 600, 100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(1, PrefsStore.getInt("ges_success_cnt", 0));
    }
}
