/*
 * toString writes the three fields as compact JSON, such as
 * {"enabled":true,"level":1,"version":7}, and returns {} if JSONObject throws.
 */
package app.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A data-consent state as stored in persistent_context: level 0 is no consent, 1 and 2 allow
 * collection; enabled marks a consent the user gave; version is the app version it was set at.
 */
public class ConsentState {
    public boolean enabled;
    public int level;
    public int version;

    @Override
    public String toString() {
        try {
            return new JSONObject().put("enabled", enabled).put("level", level).put("version", version).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
