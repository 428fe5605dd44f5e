/*
 * When a native ad loads, makes it LaunchAdLoader's launch ad and caches it under the media
 * browser unit. It then clears the failed flag, starts the reload throttle and posts
 * NativeAdLoadedEvent. Opening the ad removes it from NativeAdCache, while launchAd keeps its
 * reference.
 */
package f.d.d.d.ad;

import app.ad.BoostAdListener;
import f.d.d.d.event.NativeAdLoadedEvent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import org.greenrobot.eventbus.EventBus;

public final class NativeAdListener extends BoostAdListener {
    public NativeAdListener(String adUnit) {
        super(adUnit);
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        LaunchAdLoader.launchAd=nativeAd;
        NativeAdCache.nativeAds.put("ca-app-pub-PUBLISHER_ID/MEDIA_BROWSER_AD_UNIT_ID",nativeAd);
        LaunchAdLoader.launchAdFailed=false;
        LaunchAdLoader.lastLoadTime = System.currentTimeMillis();
        EventBus.getDefault().post(new NativeAdLoadedEvent());

    }

    @Override
    public void onAdOpened() {
        NativeAdCache.nativeAds.remove("ca-app-pub-PUBLISHER_ID/MEDIA_BROWSER_AD_UNIT_ID");
    }

}
