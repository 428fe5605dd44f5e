package f.d.d.d.ad;

import app.ad.AdConfig;
import f.g.b.b.a.l_2;

import java.util.ArrayList;
import java.util.List;

public class LoadedAdCache {
    public static final List<l_2> adList = new ArrayList<>();

    /**
     * Returns the first ad with a() true whose unit matches. Otherwise returns the first ad with
     * a() true from any unit, or null when ad_mix_enable is 0.
     */
    public static l_2 findLoadedAd(String adUnitId) {
        final int N=adList.size();
        l_2 valid=null;
        for(int i=0;i<N;i++){
            l_2 ad=adList.get(i);
            if (ad.a()){
                if (valid==null) {
                    valid = ad;
                }
                if (adUnitId.equals(ad.a.f_4)) {
                    return ad;
                }
            }
        }

        final boolean mixEnable = AdConfig.getInt("ad_mix_enable", 1) != 0;
        return mixEnable ? valid : null;
    }
}
