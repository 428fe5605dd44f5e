/*
 * Enum singleton whose record reads the stored count for the source's key and writes back one
 * more, so source 3 moves usage_count_3 from 4 to 5.
 */
package app.core.touch.usage;

import java.util.List;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

/**
 * Counts how often the app is used from each entry point ("usage_count_" + source).
 */
public enum UsageStats {
    INSTANCE;

    public void record(int source) {
        String key = "usage_count_" + source;
        Prefs.setIntPref(key, PrefsStore.getInt(key, 0) + 1);
    }

    /** The number of notification items. */
    public int countVipPlaceholders(List<?> items) {
        return items == null ? 0 : items.size();
    }
}
