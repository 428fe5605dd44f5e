/*
 * Records newpage_full_ad_last_showtime when the page interstitial opens; showPageAd's interval
 * check reads it. Also records the shared full-ad time.
 */
package f.d.d.d.ad;

import app.common.AppUtils;
import app.ad.BoostAdListener;
import f.d.d.settings.Prefs;

public final class NewPageAdListener extends BoostAdListener {
    public NewPageAdListener(String adUnit) {
        super(adUnit);
    }

    @Override
    public void onAdOpened() {
        Prefs.setLongPref("newpage_full_ad_last_showtime", System.currentTimeMillis());
        AppUtils.recordFullAdShowTime();
    }

}
