package f.d.d.d.ad;

import android.content.Context;

import app.ad.AdConfig;
import f.d.d.settings.Prefs;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.concurrent.TimeUnit;

public class LaunchAdLoader {
    public static UnifiedNativeAd launchAd;
    public static InterstitialAd interstitialAd;
    public static long lastLoadTime;
    public static AdLoader nativeAdLoader;
    public static boolean launchAdFailed;

    /**
     * Prefers launchAd unless it is flagged failed, then any cached native ad. Finally it falls
     * back to launchAd even if failed, which may be null.
     */
    public static UnifiedNativeAd getLaunchAd() {
        if (launchAd!=null&&!launchAdFailed){
            return launchAd;
        }
        UnifiedNativeAd ad=NativeAdCache.findNativeAd(null);
        if (ad!=null){
            return ad;
        }
        return launchAd;
    }

    /**
     * True within launch_ad_min_click_interval minutes (default 60) of the last click. With no
     * stored click the pref reads 0, so the result is false.
     */
    public static boolean isClickCoolingDown() {
        int clickCoolMins = AdConfig.getInt("launch_ad_min_click_interval", 60);
        return System.currentTimeMillis() - Prefs.getLongPref("launch_ad_last_clicktime", 0L) < TimeUnit.MINUTES.toMillis(clickCoolMins);
    }

    /**
     * Each early return skips the request. The guards cover: ads off, feature off, a usable
     * launchAd already held, the loader still busy, or a successful load within
     * mediabrowser_load_interval seconds (default 10). A loader that failed to build (null) asks
     * nothing and is built again on the next call.
     */
    public static void loadNativeAd(Context context) {
        if (!AdConfig.shouldShowAd(true)) {
            return;
        }
        if ((AdConfig.getInt("mediabrowser_native_ad_open", 1) != 0) == false) {
            return;
        }
        if (launchAd != null&&!launchAdFailed) {
            return;
        }
        if (nativeAdLoader != null) {
            if (nativeAdLoader.isLoading()) {
                return;
            }
        }
        final long PERIOD = TimeUnit.SECONDS.toMillis(AdConfig.getInt("mediabrowser_load_interval", 10));
        // Only NativeAdListener.onUnifiedNativeAdLoaded sets lastLoadTime, so failed loads never start this throttle
        // window.
        boolean invalidTime = System.currentTimeMillis() - lastLoadTime < PERIOD;
        if (invalidTime) {
            return;
        }
        // Built once and reused; both listeners below wrap the same NativeAdListener.
        if (nativeAdLoader == null) {
            NativeAdListener adListener = new NativeAdListener("media_browser_native");
            nativeAdLoader = new AdLoader.Builder(context, "ca-app-pub-PUBLISHER_ID/MEDIA_BROWSER_AD_UNIT_ID")
                    .forUnifiedNativeAd(adListener).withAdListener(adListener).build();
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
