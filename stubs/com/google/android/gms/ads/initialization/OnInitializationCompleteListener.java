/*
 * Stand-in for the Google Mobile Ads SDK (not served here; it talks to ad servers).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
