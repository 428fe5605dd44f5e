package f.d.d.d.ad;

import app.ad.AdConfig;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class LoadedAdCache {
    public static final List<InterstitialAd> adList = new ArrayList<>();

    /**
     * Returns the first loaded ad whose unit matches. Otherwise returns the first loaded ad
     * from any unit, or null when ad_mix_enable is 0.
     */
    public static InterstitialAd findLoadedAd(String adUnitId) {
        final int N=adList.size();
        InterstitialAd valid=null;
        for(int i=0;i<N;i++){
            InterstitialAd ad=adList.get(i);
            if (ad.isLoaded()){
                if (valid==null) {
                    valid = ad;
                }
                if (adUnitId.equals(ad.getAdUnitId())) {
                    return ad;
                }
            }
        }

        final boolean mixEnable = AdConfig.getInt("ad_mix_enable", 1) != 0;
        return mixEnable ? valid : null;
    }
}
