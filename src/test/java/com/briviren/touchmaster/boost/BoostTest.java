/*
 * Exercises the memory boost feature: the settings screen that saves the boost notice and its
 * usage threshold, the shortcut action that stops background apps and opens the result screen, and
 * the result screen's count-up, colours and native ad box. Memory figures come from the shadow
 * ActivityManager, which setUp sets to 1000 MB free of 4000 MB, so 75% is in use. The running
 * TouchService's foreground notification is inflated to read the boost tile's dot, which shows
 * only while usage is above the saved threshold and the notice is on. After each test the main
 * looper is idled, so work a test posted runs before the next one starts.
 */
package com.briviren.touchmaster.boost;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.internal.Debounce;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchService;
import com.briviren.touchmaster.boost.model.BoostResult;
import com.briviren.touchmaster.boost.widget.BoostResultLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.AppUtils;
import app.core.lib.common.PrefsStore;
import app.core.main.boost.BoostReporter;
import core.base.lib.common.text.SimpleTextWatcher;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    /**
     * MB is a long, so products such as 4000 * MB are computed in long and do not overflow int.
     */
    private static final long MB = 1024 * 1024;
    private Context app;
    private ActivityManager am;

    @Before
    public void memoryInUse() {
        Debounce.reset();
        app = RuntimeEnvironment.getApplication();
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        setAvailable(1000 * MB);
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Of 4000 MB in all. */
    private void setAvailable(long bytes) {
        // Total memory is fixed, so 1000 MB free means 3000 of 4000 MB, 75%, in use, and 1300 MB
        // free means 67.5%.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4000 * MB;
        info.availMem = bytes;
        shadowOf(am).setMemoryInfo(info);
    }

    /**
     * Inflates the notification's RemoteViews into a throwaway FrameLayout and returns the
     * visibility of the boost tile's unread dot. The result is whatever the service posted last.
     */
    private int boostDot(ServiceController<TouchService> service) {
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        View row = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.row1);
        // the boost tile is the third default tile
        return ((ViewGroup) row).getChildAt(2).findViewById(R.id.unread).getVisibility();
    }

    @Test
    public void settingsSaveTheNoticeAndItsThresholdAndTheBoostTileFollows() {
        // startCommand makes the service post the foreground notification that boostDot reads.
        ServiceController<TouchService> service = Robolectric.buildService(TouchService.class, new Intent()).create().startCommand(0, 1);
        // 75% in use is under the default threshold of 80%
        assertEquals(View.GONE, boostDot(service));
        BoostSettingsActivity screen = Robolectric.setupActivity(BoostSettingsActivity.class);
        assertTrue(screen.mNoticeSwitch.isChecked());
        assertEquals("80%", screen.mPercentView.getText().toString());

        // Item 2 of the threshold dialog is 70%, as the saved value shows. With 75% in use, the
        // dot then appears.
        screen.mPercentLayout.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        idle();
        assertEquals(70, PrefsStore.getInt("boost_notice_percent", 0));
        assertEquals("70%", screen.mPercentView.getText().toString());
        assertEquals(View.VISIBLE, boostDot(service));

        // A click on the notice row turns the switch off. That saves false, disables the threshold
        // row, and hides the dot even though usage is still above 70%.
        screen.findViewById(R.id.notice_layout).performClick();
        idle();
        assertFalse(screen.mNoticeSwitch.isChecked());
        assertFalse(PrefsStore.getBoolean("boost_notice_enabled", true));
        assertFalse(screen.mPercentLayout.isEnabled());
        assertEquals(View.GONE, boostDot(service));
    }

    @Test
    public void boostActionStopsBackgroundAppsAndOpensTheResultThenTheAlreadyBoostedOne() {
        // One cached process is the only app the shadow reports as running.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 42,
                new String[]{"com.example.game"});
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(game));

        // The shortcut action runs the boost and returns true. The cached app's package is what
        // the ActivityManager was asked to stop in the background.
        assertTrue(AppUtils.runShortcutAction(34, 7, null));
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // The boost time is saved at once, so it must lie within a second of now.
        long boostTime = PrefsStore.prefs.getLong("boost_last_time", 0);
        assertTrue(System.currentTimeMillis() - boostTime < 1000);
        // The freed amount is measured after a delay. Raising free memory from 1000 to 1300 MB
        // before the one-second idle gives freedBytes of 1300 - 1000 = 300 MB.
        setAvailable(1300 * MB);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), shown.getComponent().getClassName());
        BoostResult result = shown.getParcelableExtra("result");
        assertFalse(result.alreadyBoosted);
        assertEquals(300 * MB, result.freedBytes);

        // A second launch right after the boost reports already boosted, with the boost_already
        // message as the result's text.
        BoostReporter.launch(app);
        result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra("result");
        assertTrue(result.alreadyBoosted);
        assertEquals(app.getString(R.string.boost_already), result.message.toString());
    }

    /**
     * Launches BoostActivity through its own launch method, then builds it from the captured
     * intent, so the result arrives through the intent extra. The controller is resumed but not
     * yet visible, and tests call visible() to start the display.
     */
    private ActivityController<BoostActivity> showResult(boolean alreadyBoosted, long freedBytes) {
        BoostResult result = new BoostResult();
        result.color = Color.RED;
        result.targetColor = Color.GREEN;
        result.alreadyBoosted = alreadyBoosted;
        result.message = "freed";
        result.freedBytes = freedBytes;
        BoostActivity.launch(app, result);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(BoostActivity.class, intent).create().start().resume();
    }

    @Test
    public void resultScreenCountsUpAFreshBoostInItsColourAndKeepsTheLayoutWholeWithoutAnAd() {
        ActivityController<BoostActivity> controller = showResult(false, 300 * MB);
        BoostActivity screen = controller.get();
        BoostResultLayout layout = screen.mBootAnimView;
        assertEquals(Color.RED, ((ColorDrawable) screen.mRootView.getBackground()).getColor());
        assertEquals("freed", layout.titleView.getText().toString());
        // Before the screen is shown, the switcher is still on its first child, the counting view,
        // and the background has the start colour.
        assertEquals(0, layout.switcher.getDisplayedChild());
        final List<String> sizes = new ArrayList<>();
        // Records every text the size view receives, so the count-up can be checked once it has
        // finished.
        layout.sizeView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                sizes.add(s.toString());
            }
        });
        // once shown, the 3 s animation runs to its end
        controller.visible();
        // The count starts at "0 B", and the value halfway through the recorded texts is already
        // in MB but not yet 300. This proves the size counts up in steps rather than jumping to
        // the end.
        assertTrue(sizes.toString(), sizes.contains("0 B") && sizes.get(sizes.size() / 2).endsWith("MB")
                && !sizes.get(sizes.size() / 2).startsWith("300"));
        // At the end the switcher shows its second child, with the done title, the full 300 MB and
        // the target colour.
        assertEquals(1, layout.switcher.getDisplayedChild());
        assertEquals(screen.getString(R.string.boost_done), layout.titleView.getText().toString());
        assertEquals("300 MB", layout.sizeView.getText().toString());
        assertEquals(Color.GREEN, ((ColorDrawable) screen.mRootView.getBackground()).getColor());
        assertTrue(layout.finished);
        // no ad fills, so the native ad box stays hidden and the result keeps its size
        assertEquals(View.GONE, screen.findViewById(R.id.native_ad_container).getVisibility());
        assertFalse(layout.scaledDown);
    }

    @Test
    public void alreadyBoostedShowsTheResultAtOnceWithoutASize() {
        // An already-boosted result with freedBytes of -1 skips the count-up: it is finished at
        // once, keeps its own message and hides the size.
        BoostActivity screen = showResult(true, -1).visible().get();
        BoostResultLayout layout = screen.mBootAnimView;
        assertEquals(1, layout.switcher.getDisplayedChild());
        assertTrue(layout.finished);
        assertEquals("freed", layout.titleView.getText().toString());
        assertEquals(View.GONE, layout.sizeView.getVisibility());
    }

    @Test
    public void aNativeAdShrinksTheResultButVipGetsNone() {
        // An empty UnifiedNativeAd placed in AppUtils.nativeAd is enough to fill the ad box. The
        // finally block clears the static so later tests get no ad.
        AppUtils.nativeAd = new UnifiedNativeAd() {
        };
        try {
            BoostActivity screen = showResult(true, -1).visible().get();
            // The ad box is filled after a delay, hence the one-second idle before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.native_ad_container).getVisibility());
            assertTrue(screen.mBootAnimView.scaledDown);

            // A reward VIP expiry one minute ahead makes the user VIP. The same result screen then
            // shows no ad and keeps its full size.
            Prefs.setLongPref("reward_vip_expire", System.currentTimeMillis() + 60000);
            screen = showResult(true, -1).visible().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, screen.findViewById(R.id.native_ad_container).getVisibility());
            assertFalse(screen.mBootAnimView.scaledDown);
        } finally {
            AppUtils.nativeAd = null;
        }
    }
}
