/*
 * Holds only URI constants. CHANGED_URI is the same object as CONTENT_URI, so REMOVED_URI lies
 * under both of them.
 */
package com.briviren.touchmaster.config;

import android.net.Uri;

/**
 * The settings change URIs: Prefs notifies CHANGED_URI/key/value on a write and REMOVED_URI/key on
 * a removal; observers watch CONTENT_URI and skip what lies under REMOVED_URI.
 */
public class ConfigProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.briviren.touchmaster.config");
    public static final Uri CHANGED_URI = CONTENT_URI;
    public static final Uri REMOVED_URI = Uri.withAppendedPath(CONTENT_URI, "removed");
}
