/*
 * Native ad listener whose only action is on close: 100 ms later it calls DialogUtils.show(true),
 * unless the foreground screen is BoostActivity. It ignores all other load, click and impression
 * callbacks.
 */
package app.ad;

import android.os.Handler;

import com.briviren.touchmaster.boost.BoostActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.touch.main.dialog.DialogUtils;

import app.core.touch.ui.ActivityTracker;

public class BoostAdListener extends AdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public String adUnitId;

    public BoostAdListener(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdClosed() {

        // The Handler uses the calling thread's looper. Because the check runs after the delay, it
        // sees whichever activity is on top at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(ActivityTracker.getTopContext() instanceof BoostActivity)) {
                    DialogUtils.show(true);
                }
            }
        }, 100);
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd adLoader) {
    }
}
