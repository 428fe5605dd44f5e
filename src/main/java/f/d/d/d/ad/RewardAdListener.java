package f.d.d.d.ad;

import app.common.AppUtils;
import app.ad.BoostAdListener;
import f.d.d.d.event.RewardAdLoadedEvent;
import f.g.b.b.a.u.i_2;
import m.a.a.c_2;

public final class RewardAdListener extends BoostAdListener {
    public RewardAdListener(String adUnit) {
        super(adUnit);
    }

    @Override
    public void c(i_2 nativeAd) {
        //已加载完成
        AppUtils.nativeAd = nativeAd;
        // Same key that z() removes, so this listener keeps at most one cache entry.
        NativeAdCache.nativeAds.put("ca-app-pub-PUBLISHER_ID/NATIVE_AD_UNIT_ID",nativeAd);
        // Cleared only after a successful load.
        AppUtils.forceReload=false;
        c_2.b().f(new RewardAdLoadedEvent());

    }

    @Override
    public void z() {
        NativeAdCache.nativeAds.remove("ca-app-pub-PUBLISHER_ID/NATIVE_AD_UNIT_ID");
    }

}
