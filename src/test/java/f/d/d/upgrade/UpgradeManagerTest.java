/*
 * Checks the upgrade check: it reads upgrade_json from Firebase Remote Config defaults, keeps an
 * offer only for a version newer than the running one that has not been skipped, and skips reading
 * when the last check was within the interval. It also drives UpgradeDialog through the floating
 * dialog host's queue. RxJavaPlugins moves the IO work onto the calling thread, so a check
 * finishes once the main looper has been idled. UpgradeManager's static fields are reset before
 * each test.
 */
package f.d.d.upgrade;

import android.app.Application;
import android.os.Looper;

import com.briviren.touchmaster.R;
import com.touch.main.state.AppState;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.Map;

import app.core.lib.common.PrefsStore;
import app.core.main.popup.DialogHost;
import f.d.d.settings.Prefs;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade check (remote config's upgrade_json, the 30-minute interval, the version and skip rules) and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {
    @Before
    public void setUp() {
        // With a trampoline IO scheduler the remote config read runs inline, so idling the main
        // looper once delivers the result.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        UpgradeManager.upgradeInfo = null;
        // Clearing the stored subscription makes the next check start fresh instead of treating a
        // previous one as still running.
        UpgradeManager.subscription = null;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void serve(int verCode) {
        Map<String, Object> values = new HashMap<>();
        // The Java source's four backslashes become two in the string and one in the parsed JSON,
        // so msg holds a literal backslash and n, which the manager turns into the newline
        // asserted below.
        values.put("upgrade_json", "{\"type\":1,\"newVerCode\":" + verCode + ",\"newVerName\":\"5.1\",\"msg\":\"New\\\\nlook\"}");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    private static void check() {
        // Zeroing the last check time puts the 30-minute interval behind this call.
        UpgradeManager.upgradeLastCheckTime = 0;
        UpgradeManager.checkForUpgrade();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionIsKeptAtMostEveryHalfHour() {
        serve(500010);
        check();
        assertEquals(500010, UpgradeManager.upgradeInfo.newVerCode);
        assertEquals("New\nlook", UpgradeManager.upgradeInfo.msg);
        // Within 30 minutes of the last check nothing is read.
        serve(500020);
        // Called without resetting the time, so the interval blocks it and the 500020 served above
        // is never read.
        UpgradeManager.checkForUpgrade();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500010, UpgradeManager.upgradeInfo.newVerCode);
    }

    @Test
    public void currentOrSkippedVersionIsNotOffered() {
        // 500005 is not newer than the running version, so no offer is kept.
        serve(500005);
        check();
        assertNull(UpgradeManager.upgradeInfo);
        // The skip flag is keyed by version code, and PrefsStore reads the same key, as the dialog
        // test shows.
        Prefs.setBoolPref("skip_upgrade_500010", true);
        serve(500010);
        check();
        assertNull(UpgradeManager.upgradeInfo);
    }

    @Test
    public void dialogOpensTheStoreOrSkipsThatVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // The dot's windows come with the floating dialogs' host.
        ShadowSettings.setCanDrawOverlays(true);
        AppState state = AppState.Holder.INSTANCE;
        // Clearing these makes show create fresh windows and a fresh host instead of reusing the
        // ones left by another test.
        state.overlayView = null;
        state.floatingService = null;
        state.show();
        DialogHost host = (DialogHost) state.listener;
        UpgradeInfo info = new UpgradeInfo();
        info.type = 1;
        info.newVerCode = 500010;
        info.newVerName = "5.1";
        info.msg = "New look";
        try {
            UpgradeDialog update = new UpgradeDialog(app, info);
            // The queue shows its head at once and keeps the second dialog until the first one
            // closes.
            host.dialogQueue.add(update);
            UpgradeDialog skip = new UpgradeDialog(app, info);
            host.dialogQueue.add(skip);
            assertNotNull(update.rootView.getParent());
            update.okButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
            // The next dialog in the queue shows; closing it with the box ticked skips that version.
            assertNull(update.rootView.getParent());
            assertNotNull(skip.rootView.getParent());
            // Set here so the test can see that closing with the box ticked clears the pending
            // offer.
            UpgradeManager.upgradeInfo = info;
            skip.checkBox.setChecked(true);
            skip.rootView.findViewById(R.id.close).performClick();
            assertNull(skip.rootView.getParent());
            assertTrue(PrefsStore.getBoolean("skip_upgrade_500010", false));
            assertNull(UpgradeManager.upgradeInfo);
        } finally {
            // Stopping in finally takes the host's windows down even when an assertion fails.
            state.stop(null);
        }
    }
}
