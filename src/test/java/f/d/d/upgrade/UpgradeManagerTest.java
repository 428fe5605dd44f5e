package f.d.d.upgrade;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import f.d.d.settings.Prefs;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade check: remote config's upgrade_json, the 30-minute interval, the version and skip rules. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {
    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        UpgradeManager.upgradeInfo = null;
        UpgradeManager.subscription = null;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void serve(int verCode) {
        Map<String, Object> values = new HashMap<>();
        values.put("upgrade_json", "{\"type\":1,\"newVerCode\":" + verCode + ",\"newVerName\":\"5.1\",\"msg\":\"New\\\\nlook\"}");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    private static void check() {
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
        UpgradeManager.checkForUpgrade();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500010, UpgradeManager.upgradeInfo.newVerCode);
    }

    @Test
    public void currentOrSkippedVersionIsNotOffered() {
        serve(500005);
        check();
        assertNull(UpgradeManager.upgradeInfo);
        Prefs.setBoolPref("skip_upgrade_500010", true);
        serve(500010);
        check();
        assertNull(UpgradeManager.upgradeInfo);
    }
}
