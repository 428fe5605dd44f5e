/*
 * Stand-in for Google Mobile Ads' AdLoader of native ads: a request never fills, and a build
 * gives null, as the SDK's does on a remote error, only when a test sets failBuild.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    /** Set only by a test: the next build fails and gives null. */
    public static boolean failBuild;
    private final AdListener listener;

    AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return false;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            // Reports no fill at once, inside loadAd, where the SDK answers later on the main
            // thread.
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            }
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            // The listener is dropped.
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            if (failBuild) {
                failBuild = false;
                return null;
            }
            return new AdLoader(listener);
        }
    }
}
