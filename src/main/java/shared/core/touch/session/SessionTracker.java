/*
 * Keeps one shared instance in Holder; each refresh() raises the stored count by one.
 */
package shared.core.touch.session;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

/**
 * Counts the home screen's sessions: each return to it counts one ("session_cnt").
 */
public class SessionTracker {
    public static class Holder {
        public static final SessionTracker instance = new SessionTracker();
    }

    /**
     * Reads through PrefsStore but writes through Prefs, so the count grows only if both use the
     * same store: the first call stores 1, the next 2.
     */
    public void refresh() {
        Prefs.setIntPref("session_cnt", PrefsStore.getInt("session_cnt", 0) + 1);
    }
}
