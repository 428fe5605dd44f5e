package app.ad;

/**
 * Listener whose callback ignores the status it is given.
 */
public final class EmptyListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
    }
}
