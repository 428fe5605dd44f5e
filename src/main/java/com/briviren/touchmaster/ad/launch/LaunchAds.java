/*
 * preload creates, loads and stores at most one interstitial for AD_UNIT_ID, and does nothing
 * while ads are off.
 */
package com.briviren.touchmaster.ad.launch;

import com.briviren.touchmaster.app.TouchApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ad.AdConfig;

/**
 * The launch page's interstitial: requested once while ads are shown, kept in InterstitialCache.
 */
public class LaunchAds {
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public static boolean isEnabled() {
        return AdConfig.shouldShowAd(false);
    }

    public static void preload() {
        // Any stored entry, loaded or not, stops another request, so an ad that is still loading
        // or failed is not requested again here.
        if (!isEnabled() || InterstitialCache.ads.containsKey(AD_UNIT_ID)) {
            return;
        }
        InterstitialAd ad = new InterstitialAd(TouchApp.getAppContext());
        ad.setAdUnitId(AD_UNIT_ID);
        ad.loadAd(new AdRequest.Builder().build());
        InterstitialCache.ads.put(AD_UNIT_ID, ad);
    }
}
