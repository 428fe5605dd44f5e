/*
 * Combines the boost config with current memory use and the saved time of the last boost.
 */
package app.core.touch.boost;

import java.util.concurrent.TimeUnit;

import com.briviren.touchmaster.app.TouchApp;

import app.core.main.boost.BoostConfig;
import f.d.d.settings.Prefs;

/**
 * Whether the boost tile should call for attention: the boost notice is on, memory use has reached
 * its threshold, and no boost ran in the last hour ("boost_last_time").
 */
public class BoostChecker {
    public static boolean isAvailable() {
        return BoostConfig.isNoticeEnabled() && BoostUtils.getUsedPercent(TouchApp.getAppContext()) >= BoostConfig.getPercent();
    }

    public static boolean hasBoosted() {
        // With no saved time the default 0 makes the gap huge, so this reads false; a boost 30
        // minutes ago reads true.
        return System.currentTimeMillis() - Prefs.getLongPref("boost_last_time", 0L) < TimeUnit.HOURS.toMillis(1);
    }
}
