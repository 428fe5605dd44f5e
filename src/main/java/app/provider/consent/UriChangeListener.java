/*
 * Receives the URI from a ContentChangeObserver's single change, which may be null.
 */
package app.provider.consent;

import android.net.Uri;

public interface UriChangeListener {
    public void onUriChanged(Uri uri);

}
