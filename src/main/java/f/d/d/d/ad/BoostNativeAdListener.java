/*
 * When a native ad loads, it goes into AppUtils.nativeAd and NativeAdCache.nativeAds, forceReload
 * is cleared and an empty BoostNativeAdLoadedEvent is posted on the default EventBus; when the ad
 * is opened, only the cache entry is dropped.
 */
package f.d.d.d.ad;

import app.common.AppUtils;
import app.ad.BoostAdListener;
import f.d.d.d.event.BoostNativeAdLoadedEvent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import org.greenrobot.eventbus.EventBus;

public final class BoostNativeAdListener extends BoostAdListener {
    public BoostNativeAdListener(String adUnit) {
        super(adUnit);
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        //已加载完成
        AppUtils.nativeAd = nativeAd;
        // Same key that onAdOpened() removes, so this listener keeps at most one cache entry.
        NativeAdCache.nativeAds.put("ca-app-pub-PUBLISHER_ID/NATIVE_AD_UNIT_ID",nativeAd);
        // Cleared only after a successful load.
        AppUtils.forceReload=false;
        // Posted after both stores, so a subscriber reading either one finds the new ad.
        EventBus.getDefault().post(new BoostNativeAdLoadedEvent());

    }

    @Override
    public void onAdOpened() {
        NativeAdCache.nativeAds.remove("ca-app-pub-PUBLISHER_ID/NATIVE_AD_UNIT_ID");
    }

}
