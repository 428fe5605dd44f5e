/*
 * Turns the JSON text that StatsDao stores under a key into a ConsentState, reading only enabled,
 * level and version. A missing record, a null value or malformed JSON all give null, so a caller
 * sees no state at all rather than a partial one.
 */
package app.sdk.job;

import app.sdk.config.ConsentState;
import app.sdk.core.PersistentContext;
import app.sdk.core.StatsDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the SDK's stored JSON states.
 */
public class ConsentStateParser {

    /** The consent state stored under key, or null when it is missing or not valid JSON. */
    public static ConsentState parseConfig(StatsDao dao, String key) {
        PersistentContext pc = dao.fetchPersistentContext(key);
        if (pc == null || pc.value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(pc.value);
            ConsentState state = new ConsentState();
            // Missing keys fall back to defaults: enabled false, level 0, and version -1, so an
            // absent version differs from a stored 0. For example, {"level":2} gives enabled
            // false, level 2 and version -1.
            state.enabled = json.optBoolean("enabled");
            state.level = json.optInt("level");
            state.version = json.optInt("version", -1);
            return state;
        } catch (JSONException e) {
            return null;
        }
    }
}
