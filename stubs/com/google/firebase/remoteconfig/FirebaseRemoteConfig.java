/*
 * Stand-in for Firebase (not served here; it reports to Google servers). Remote Config serves the
 * defaults the app sets (an XML defaults map, parsed for real); a fetch completes with nothing new.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Only stored; nothing here reads the settings.
     */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Reads the defaultsMap entries (key, value) of the given XML resource. */
    public synchronized void setDefaultsAsync(int resourceId) {
        Map<String, String> map = new HashMap<>();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    map.put(key, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            // A bad XML resource throws here, while the SDK's parser logs the error and keeps
            // whatever it read.
            throw new IllegalArgumentException("Cannot read remote config defaults", e);
        }
        // Defaults are replaced before this returns, where the SDK does so in a Task it returns.
        defaults.clear();
        defaults.putAll(map);
    }

    public synchronized void setDefaultsAsync(Map<String, Object> map) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Nothing newer than the defaults can be fetched here. */
    public void fetchAndActivate() {
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
