/*
 * Stand-in for Google Mobile Ads' InterstitialAd: a request never fills, so the ad never loads
 * and show() has nothing to show, unless a test sets fill first.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    /** Set only by a test: the next request fills. */
    public static boolean fill;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.d("MobileAds", (fill ? "fill for " : "no fill for ") + adUnitId);
        loaded = fill;
        fill = false;
        // Calls the listener inside loadAd, where the SDK answers later on the main thread.
        if (listener != null) {
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                // Nothing is shown and onAdClosed never follows, unlike the SDK.
                listener.onAdOpened();
            }
        }
    }
}
