package f.d.d.d.ad;

import app.ad.AdConfig;
import f.g.b.b.a.u.i_2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class NativeAdCache {
    public static final Map<String, i_2> nativeAds = new HashMap<>();

    /**
     * adUnitId is ignored. The result is whichever ad HashMap iteration yields first, in
     * unspecified order. It is null when native_ad_mix_enable is 0 or nothing is cached.
     */
    public static i_2 findNativeAd(String adUnitId) {
        if ((AdConfig.getInt("native_ad_mix_enable", 1) != 0) == false) {
            return null;
        }
        //LaunchAdLoader load native
        //mixed
        Collection<i_2> ads = nativeAds.values();
        if (ads.isEmpty()) {
            return null;
        }
        return ads.iterator().next();
    }
}
