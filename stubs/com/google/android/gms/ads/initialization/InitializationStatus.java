/*
 * Stand-in for the Google Mobile Ads SDK (not served here; it talks to ad servers). The status of an
 * initialisation, with no adapter ready.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
