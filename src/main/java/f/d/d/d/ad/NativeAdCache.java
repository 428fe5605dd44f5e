/*
 * Holds loaded native ads keyed by ad unit. findNativeAd ignores its argument and returns one
 * cached ad in HashMap order. It returns null when native_ad_mix_enable is 0 or the map is empty.
 */
package f.d.d.d.ad;

import app.ad.AdConfig;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class NativeAdCache {
    public static final Map<String, UnifiedNativeAd> nativeAds = new HashMap<>();

    public static UnifiedNativeAd findNativeAd(String adUnitId) {
        if ((AdConfig.getInt("native_ad_mix_enable", 1) != 0) == false) {
            return null;
        }
        //LaunchAdLoader load native
        //mixed
        Collection<UnifiedNativeAd> ads = nativeAds.values();
        if (ads.isEmpty()) {
            return null;
        }
        return ads.iterator().next();
    }
}
