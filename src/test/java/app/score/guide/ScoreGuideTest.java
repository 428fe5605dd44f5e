/*
 * Tests when the rate-us guide is due, as decided by ScoreGuideConfig.shouldShow from Prefs
 * counters and the last show time, and what the shown guide's OK button does. The first test
 * drives MpService's screenshot-saved handler to put the guide up and then clicks OK; the second
 * sets the counters and region directly and asks shouldShow. LocaleUtils.scoreGuide holds the
 * guide that is showing, and tearDown dismisses it and zeroes ScoreGuideConfig's static limits so
 * a limit settled under one test's screen or region does not carry into the next.
 */
package app.score.guide;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.MpService;
import com.touch.main.locale.LocaleUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.TimeUnit;

import app.core.lib.common.PrefsStore;
import core.app.lib.base.event.CapSavedEvent;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate-us guide: when it is due, and what its OK does. */
@RunWith(RobolectricTestRunner.class)
public class ScoreGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The field is static and a test may end with no guide up, so it is dismissed only when
        // set; a window left up would still be there in the next test.
        if (LocaleUtils.scoreGuide != null) {
            LocaleUtils.scoreGuide.dismiss();
        }
        ScoreGuideConfig.longClickLimit = 0;
        ScoreGuideConfig.tapLimit = 0;
    }

    @Test
    public void dueGuideShowsOnceAndOkOpensTheStore() {
        // The sixth screenshot on a small screen makes it due.
        Prefs.setIntPref("screenshot_cnt", 5);
        // The service is created only to call handleCapSavedEvent and is destroyed at once; the
        // guide is then reached through LocaleUtils, and its window stays up after the service is
        // gone.
        ServiceController<MpService> service = Robolectric.buildService(MpService.class).create();
        service.get().handleCapSavedEvent(new CapSavedEvent(null, "a.png"));
        service.destroy();
        ScoreGuide guide = LocaleUtils.scoreGuide;
        assertNotNull(guide.rootView.getParent());
        assertTrue(Prefs.getLongPref("score_guide_show_time", 0L) > 0);

        guide.rootView.findViewById(R.id.ok).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertNull(guide.rootView.getParent());
        assertNull(LocaleUtils.scoreGuide);
        assertTrue(PrefsStore.getBoolean("score_guide_clicked", false));
        // Once rated it never shows again.
        ScoreGuide.showIfDue(app);
        assertNull(LocaleUtils.scoreGuide);
    }

    @Test
    public void thresholdsFollowRegionScreenAndInterval() {
        // Robolectric's screen is small: ten long presses are needed, nine are not enough.
        Prefs.setIntPref("long_click_cnt", 9);
        assertFalse(ScoreGuideConfig.shouldShow());
        Prefs.setIntPref("long_click_cnt", 10);
        assertTrue(ScoreGuideConfig.shouldShow());
        // Indonesia wins over the small screen: five are enough.
        ScoreGuideConfig.longClickLimit = 0;
        // The limit was zeroed just before, so the new SIM region is taken into account instead of
        // the small-screen limit of ten settled by the previous calls.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("id");
        Prefs.setIntPref("long_click_cnt", 5);
        assertTrue(ScoreGuideConfig.shouldShow());
        // Shown a day ago: not yet due again.
        Prefs.setLongPref("score_guide_show_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        // score_guide_show_time one day back lies inside the required interval, so the guide is
        // not due even though five long presses already meet the region's limit.
        assertFalse(ScoreGuideConfig.shouldShow());
    }
}
