/*
 * Each getter reads its stored value on every call, so a changed setting applies from the next
 * step played. The defaults are a 50 ms tap, a 200 ms slide, a ClickHints.INTERVAL pause, no
 * random offset and stop-on-error.
 */
package core.base.app.autoclick.engine.settings;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

/**
 * The saved auto-click settings that the engine plays a stream with.
 */
public class ClickSettings {
    public static long getClickDuration() {
        return Prefs.getLongPref("click_click_dur", 50L);
    }

    public static long getSlideDuration() {
        return Prefs.getLongPref("click_slide_dur", 200L);
    }

    public static long getClickFrequency() {
        return Prefs.getLongPref("click_fre", ClickHints.INTERVAL);
    }

    public static int getRandomPixel() {
        return PrefsStore.getInt("click_random_pixel", 0);
    }

    public static boolean isSkipError() {
        return PrefsStore.getBoolean("click_skip_error", false);
    }
}
