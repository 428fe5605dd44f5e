/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd; the stand-in loaders never make one.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
