/*
 * Opens PrefsStore when the base context attaches and keeps one bitmap that any screen can set or
 * read.
 */
package app.core.common.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import app.core.lib.common.PrefsStore;

/**
 * The app's Application base: opens the preference store and holds a bitmap handed between screens.
 */
public class BaseApp extends Application {
    private Bitmap bitmap;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the store is open before components read
        // preferences.
        PrefsStore.open(PreferenceManager.getDefaultSharedPreferences(base));
    }

    public synchronized void setCachedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized Bitmap getCachedBitmap() {
        return bitmap;
    }
}
