package f.d.d.d.ad;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.touch.main.state.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import app.ad.AdConfig;
import app.billing.BillingManager;
import app.common.AppUtils;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Page ads: asked of the ad stand-in only when AdConfig.shouldShowAd and the page's switches allow. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Before
    public void setUp() {
        AdManager.newPageFullAd = null;
        LoadedAdCache.adList.clear();
        AdConfig.sAdParams.clear();
        // A started Activity is in place before any ad call is made.
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        AdConfig.sAdParams.clear();
        // These are static and would otherwise carry into the following tests.
        AppState.appConfig.forbidAd = false;
        InterstitialAd.fill = false;
        AdLoader.failBuild = false;
    }

    private static int requests() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileAds")) {
            n += item.msg.contains("NEW_PAGE_FULL_AD_UNIT_ID") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pageAdIsRequestedShownAndThenHeldBackByTheInterval() {
        // The first page only builds the ad, the next one asks for it: nothing fills, nothing shows.
        AdManager.showPageAd(22);
        assertEquals(0, requests());
        AdManager.showPageAd(22);
        assertEquals(1, requests());
        assertEquals(0L, Prefs.getLongPref("newpage_full_ad_last_showtime", 0L));
        // A page whose switch is off asks nothing.
        AdConfig.sAdParams.put("page_ad_music_songs_act", 0);
        AdManager.showPageAd(22);
        assertEquals(1, requests());
        // A filled ad shows on the next page, and none is asked for within the interval.
        InterstitialAd.fill = true;
        // Here the count reaches 2 when this call asks for an ad that now fills, the next call
        // shows it and stores the show time, and the third is inside the interval, so it asks
        // nothing.
        AdManager.showPageAd(1);
        AdManager.showPageAd(1);
        assertTrue(Prefs.getLongPref("newpage_full_ad_last_showtime", 0L) > 0);
        AdManager.showPageAd(1);
        assertEquals(2, requests());
    }

    @Test
    public void shouldShowAdGates() throws Exception {
        assertTrue(AdConfig.shouldShowAd(false));
        AppState.appConfig.forbidAd = true;
        // The forbid flag blocks even a forced ad.
        assertFalse(AdConfig.shouldShowAd(true));
        AppState.appConfig.forbidAd = false;
        AdConfig.sAdParams.put("ad_open_4_7", 0);
        // The ad_open_4_7 param set to 0 turns ads off.
        assertFalse(AdConfig.shouldShowAd(true));
        AdConfig.sAdParams.clear();
        // A comma-separated list of version codes that includes the running version turns ads off
        // for that build.
        AdConfig.sAdParams.put("no_ad_ver", "500004,500005");
        assertFalse(AdConfig.shouldShowAd(true));
        AdConfig.sAdParams.clear();
        // Within the install grace only a forced ad passes.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Setting the install time to now puts the app inside the install grace period.
        info.firstInstallTime = System.currentTimeMillis();
        assertFalse(AdConfig.shouldShowAd(false));
        assertTrue(AdConfig.shouldShowAd(true));
        // VIP shows no ads and asks for none.
        BillingManager manager = BillingManager.getInstance();
        // A purchase whose state is 1 makes the user VIP, so no ad is shown and none is requested.
        manager.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(new Purchase("{\"purchaseState\":1}", "")));
        try {
            assertFalse(AdConfig.shouldShowAd(true));
            AdManager.showPageAd(4);
            AdManager.showPageAd(4);
            assertEquals(0, requests());
        } finally {
            manager.queryPurchases();
        }
    }

    /** A native-ad loader that the SDK failed to build asks nothing and is built on the next call. */
    @Test
    public void nativeAdLoaderThatFailedToBuildIsBuiltAgain() {
        LaunchAdLoader.nativeAdLoader = null;
        AdLoader.failBuild = true;
        LaunchAdLoader.loadNativeAd(RuntimeEnvironment.getApplication());
        // A failed build leaves the field null, which makes the next call build again instead of
        // reusing a broken loader.
        assertNull(LaunchAdLoader.nativeAdLoader);
        LaunchAdLoader.loadNativeAd(RuntimeEnvironment.getApplication());
        assertNotNull(LaunchAdLoader.nativeAdLoader);
        // the boost result's native ad too
        AdLoader.failBuild = true;
        // This path has no assertion; the test only needs it to return without throwing while the
        // build fails.
        AppUtils.loadNativeAd(RuntimeEnvironment.getApplication());
    }
}
