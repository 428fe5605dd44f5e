/*
 * On a click, stamps launch_ad_last_clicktime, which LaunchAdLoader.isClickCoolingDown reads. On
 * open, stamps launch_ad_last_showtime plus the shared full-ad show time. Leaving the app is
 * ignored.
 */
package f.d.d.d.ad;

import app.common.AppUtils;
import app.ad.BoostAdListener;
import f.d.d.settings.Prefs;

public final class LaunchAdTimeListener extends BoostAdListener {
    public LaunchAdTimeListener(String adUnit) {
        super(adUnit);
    }

    @Override
    public void onAdClicked() {
        Prefs.setLongPref("launch_ad_last_clicktime", System.currentTimeMillis());
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        Prefs.setLongPref("launch_ad_last_showtime", System.currentTimeMillis());
        AppUtils.recordFullAdShowTime();
    }

}
