/*
 * Stand-in for the Google Mobile Ads SDK (not served here; it talks to ad servers). Initialisation completes
 * at once with no adapters ready, and no ad ever fills unless a test makes one.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    /**
     * Ignored here, as is a valid volume below; the SDK applies both to its ads.
     */
    public static void setAppMuted(boolean muted) {
    }

    public static void setAppVolume(float volume) {
        if (volume < 0 || volume > 1) {
            throw new IllegalArgumentException("The app volume must be a value between 0 and 1 inclusive.");
        }
    }
}
