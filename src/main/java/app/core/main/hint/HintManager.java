/*
 * An enum singleton; marking stores true under "hint_used_" followed by the id.
 */
package app.core.main.hint;

import f.d.d.settings.Prefs;

/**
 * Feature hints: a hint is marked used once the user has tried its feature.
 */
public enum HintManager {
    INSTANCE;

    public void markUsed(int hintId) {
        Prefs.setBoolPref("hint_used_" + hintId, true);
    }
}
