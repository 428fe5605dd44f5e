package f.d.d.d.ad;

import app.ad.BoostAdListener;
import f.d.d.d.event.NativeAdLoadedEvent;
import f.g.b.b.a.u.i_2;
import m.a.a.c_2;

public final class NativeAdListener extends BoostAdListener {
    public NativeAdListener(String adUnit) {
        super(adUnit);
    }

    @Override
    public void c(i_2 nativeAd) {
        // Only a successful load clears launchAdFailed and restarts the load throttle.
        LaunchAdLoader.launchAd=nativeAd;
        NativeAdCache.nativeAds.put("ca-app-pub-PUBLISHER_ID/MEDIA_BROWSER_AD_UNIT_ID",nativeAd);
        LaunchAdLoader.launchAdFailed=false;
        LaunchAdLoader.lastLoadTime = System.currentTimeMillis();
        c_2.b().f(new NativeAdLoadedEvent());

    }

    @Override
    public void z() {
        // Removes only the cache entry; LaunchAdLoader.launchAd stays set.
        NativeAdCache.nativeAds.remove("ca-app-pub-PUBLISHER_ID/MEDIA_BROWSER_AD_UNIT_ID");
    }

}
