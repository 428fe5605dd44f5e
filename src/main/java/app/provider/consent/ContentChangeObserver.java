/*
 * Observes a URI at most once. The first change unregisters the observer from its resolver,
 * forwards the changed URI to the listener, then drops the listener so later deliveries do
 * nothing. The one-argument onChange forwards with a null URI.
 */
package app.provider.consent;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class ContentChangeObserver extends ContentObserver {

    public UriChangeListener listener;

    public ContentResolver resolver;

    public ContentChangeObserver(Handler handler, ContentResolver resolver, UriChangeListener listener) {
        super(handler);
        this.listener = listener;
        this.resolver = resolver;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.onChange(selfChange, null);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // One-shot observer: unregister before notifying the listener
        this.resolver.unregisterContentObserver(this);
        UriChangeListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onUriChanged(uri);
        }
        // Clearing the listener stops a notification already queued before unregistering from
        // calling it again.
        this.listener = null;
    }
}
