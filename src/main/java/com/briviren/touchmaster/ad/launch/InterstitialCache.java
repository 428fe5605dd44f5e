/*
 * One static map shared by all callers, keyed by ad unit id.
 */
package com.briviren.touchmaster.ad.launch;

import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Launch interstitials by ad unit id; one is handed out only once it has loaded.
 */
public class InterstitialCache {
    public static final Map<String, InterstitialAd> ads = new HashMap<>();

    public static InterstitialAd get(String adUnitId) {
        InterstitialAd ad = ads.get(adUnitId);
        // An entry that is still loading gives null, just as a missing one does.
        return ad != null && ad.isLoaded() ? ad : null;
    }
}
