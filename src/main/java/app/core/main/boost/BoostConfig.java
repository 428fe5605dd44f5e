/*
 * Both reads go through PrefsStore, so it must be open; missing keys mean the notice is on at 80
 * percent.
 */
package app.core.main.boost;

import app.core.lib.common.PrefsStore;

/**
 * The boost notice settings: whether it is on, and the memory use (in percent) from which it shows.
 */
public class BoostConfig {
    public static boolean isNoticeEnabled() {
        return PrefsStore.getBoolean("boost_notice_enabled", true);
    }

    public static int getPercent() {
        return PrefsStore.getInt("boost_notice_percent", 80);
    }
}
