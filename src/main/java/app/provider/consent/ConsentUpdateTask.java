/*
 * Writes one consent key through ContentResolver.update off the main thread and reports success.
 * doInBackground passes the key as the only selection argument, the one-key form
 * ConsentProvider.update accepts. onPostExecute treats a row count equal to the number of values
 * as success and calls onUpdated on the listener held by ConsentCallbackAdapter.
 */
package app.provider.consent;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

import app.client.consent.ConsentUpdateListener;
import app.engine.config.ConsentUpdateCallback;
import app.consent.ConsentCallbackAdapter;

public final class ConsentUpdateTask extends AsyncTask {

    public final ContentResolver resolver;
    public final Uri uri;
    public final ContentValues values;
    public final String key;
    public final ConsentUpdateCallback callback;

    @Override
    public final void onPostExecute(Object result) {
        // With one value, success means exactly one row updated; a result of 0 leaves the listener
        // uncalled.
        if (((Integer) result).intValue() == this.values.size()) {
            ((ConsentUpdateListener) ((ConsentCallbackAdapter) this.callback).listener).onUpdated();
        }
    }

    @Override
    public final Object doInBackground(Object[] data) {
        return resolver.update(uri, values, null, new String[]{key});
    }

    public ConsentUpdateTask(ContentResolver resolver, Uri uri, ContentValues values, String key, ConsentUpdateCallback callback) {
        super();
        this.resolver = resolver;
        this.uri = uri;
        this.values = values;
        this.key = key;
        this.callback = callback;
    }
}
