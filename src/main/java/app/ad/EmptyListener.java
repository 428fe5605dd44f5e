/*
 * Ad SDK initialization listener that ignores the status it receives, for callers that need a
 * listener but no reaction.
 */
package app.ad;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class EmptyListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
