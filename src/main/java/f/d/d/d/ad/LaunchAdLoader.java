package f.d.d.d.ad;

import android.content.Context;
import android.os.RemoteException;

import app.ad.AdConfig;
import f.d.d.settings.Prefs;
import app.core.main.util.DialogUtils;
import f.g.b.b.a.d_2;
import f.g.b.b.a.e_2;
import f.g.b.b.a.l_2;
import f.g.b.b.a.u.i_2;
import f.g.b.b.h.a.bk2;
import f.g.b.b.h.a.fb;
import f.g.b.b.h.a.fk2;
import f.g.b.b.h.a.gj2;
import f.g.b.b.h.a.i5;
import f.g.b.b.h.a.nk2;
import f.g.b.b.h.a.rj2;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class LaunchAdLoader {
    public static i_2 launchAd;
    public static l_2 interstitialAd;
    public static long lastLoadTime;
    public static d_2 nativeAdLoader;
    public static boolean launchAdFailed;

    /**
     * Prefers launchAd unless it is flagged failed, then any cached native ad. Finally it falls
     * back to launchAd even if failed, which may be null.
     */
    public static i_2 getLaunchAd() {
        if (launchAd!=null&&!launchAdFailed){
            return launchAd;
        }
        i_2 ad=NativeAdCache.findNativeAd(null);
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
        boolean clickCooling = System.currentTimeMillis() - Prefs.getLongPref("launch_ad_last_clicktime", 0L) < TimeUnit.MINUTES.toMillis(clickCoolMins);
        return clickCooling;
    }

    /**
     * Each early return skips the request. The guards cover: ads off, feature off, a usable
     * launchAd already held, the loader still busy, or a successful load within
     * mediabrowser_load_interval seconds (default 10).
     */
    public static void loadNativeAd(Context context) {
        long beginTime = System.currentTimeMillis();

        if (!AdConfig.shouldShowAd(true)) {
            return;
        }
        if ((AdConfig.getInt("mediabrowser_native_ad_open", 1) != 0) == false) {
            return;
        }
        if (launchAd != null&&!launchAdFailed) {
            long costTime = System.currentTimeMillis() - beginTime;
            return;
        }
        if (nativeAdLoader != null) {
            boolean loading;
            try {
                // A RemoteException counts as not loading, so the request can still go out.
                loading = nativeAdLoader.b_3.z();
            } catch (RemoteException e) {
                f.g.b.b.e.n.k.b.p4("Failed to check if ad is loading.", e);
                loading = false;
            }
            if (loading) {
                long costTime = System.currentTimeMillis() - beginTime;
                return;
            }
        }
        final long PERIOD = TimeUnit.SECONDS.toMillis(AdConfig.getInt("mediabrowser_load_interval", 10));
        // Only NativeAdListener.c sets lastLoadTime, so failed loads never start this throttle
        // window.
        boolean invalidTime = System.currentTimeMillis() - lastLoadTime < PERIOD;
        if (invalidTime) {
            long costTime = System.currentTimeMillis() - beginTime;
            return;
        }
        // Built once and reused; both listeners below wrap the same NativeAdListener.
        if (nativeAdLoader == null) {
            NativeAdListener adListener = new NativeAdListener("media_browser_native");
            DialogUtils.requireNonNull(context, "context cannot be null");
            rj2 adManager = fk2.j.b;
            fb options = new fb();
            Objects.requireNonNull(adManager);
            nk2 adLoader = (nk2) new bk2(adManager, context, "ca-app-pub-PUBLISHER_ID/MEDIA_BROWSER_AD_UNIT_ID", options).b(context, false);
            try {
                adLoader.n2(new gj2(adListener));
            } catch (RemoteException e) {
                f.g.b.b.e.n.k.b.p4("Failed to set AdListener.", e);
            }
            try {
                adLoader.r2(new i5(adListener));
            } catch (RemoteException e) {
                f.g.b.b.e.n.k.b.p4("Failed to add google native ad listener", e);
            }
            d_2 interstitialAdLoader = null;
            try {
                interstitialAdLoader = new d_2(context, adLoader.D3());
            } catch (RemoteException e) {
                f.g.b.b.e.n.k.b.h4("Failed to build AdLoader.", e);
            }
            nativeAdLoader = interstitialAdLoader;
        }
        nativeAdLoader.a(new e_2.a().a());
        long costTime = System.currentTimeMillis() - beginTime;
    }


}
