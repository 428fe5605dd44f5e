package app.core.touch.boost;

import java.util.concurrent.TimeUnit;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

/**
 * Whether the boost tile should call for attention: the boost notice is on and no boost ran in the
 * last hour ("boost_last_time").
 */
public class BoostChecker {
    public static boolean isAvailable() {
        return PrefsStore.getBoolean("boost_notice_enabled", true);
    }

    public static boolean hasBoosted() {
        return System.currentTimeMillis() - Prefs.getLongPref("boost_last_time", 0L) < TimeUnit.HOURS.toMillis(1);
    }
}
