/*
 * Reads check an in-memory map first and fall back to SharedPreferences, while putBoolean writes
 * through to both. open must run before any read or write, because prefs starts null, and it
 * empties the cache. Only values passed to updateCache are cached, so other writers to the same
 * preferences are seen only for keys with no cached entry.
 */
package app.core.lib.common;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one preference store: a cached reader over the SharedPreferences that
 * f.d.d.settings.Prefs writes. BaseApp opens it when the application attaches.
 */
public class PrefsStore {
    public static SharedPreferences prefs;
    private static final Map<String, Object> cache = new HashMap<>();

    public static void open(SharedPreferences preferences) {
        prefs = preferences;
        cache.clear();
    }

    public static synchronized void updateCache(String key, Object value) {
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    private static synchronized Object cached(String key) {
        return cache.get(key);
    }

    public static String getString(String key, String defValue) {
        Object v = cached(key);
        // A cached value of another type is ignored: an Integer cached under a key still sends
        // getString to the preferences.
        return v instanceof String ? (String) v : prefs.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        Object v = cached(key);
        return v instanceof Integer ? (Integer) v : prefs.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object v = cached(key);
        return v instanceof Boolean ? (Boolean) v : prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        updateCache(key, value);
    }
}
