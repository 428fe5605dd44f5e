/*
 * Reads and updates the reward-coin balance and today's video-watch count in prefs, and reads the
 * remote switch that allows buying VIP.
 */
package app.billing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ad.AdConfig;
import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

/**
 * The reward coins: the balance, the videos watched today, and whether VIP may be bought.
 */
public class RewardHelper {
    public static int getRewardCount() {
        return PrefsStore.getInt("reward_cnt", 0);
    }

    public static void addRewardCount(int coins) {
        Prefs.setIntPref("reward_cnt", getRewardCount() + coins);
    }

    /** reward_watch_cnt counts for the day stamped in reward_watch_date only. */
    public static int getRewardWatchCountToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The day is taken in the device's time zone, so the count falls to 0 at local midnight
        // without any write. A stamp from an earlier day, or no stamp, gives 0.
        return today.equals(PrefsStore.getString("reward_watch_date", null)) ? PrefsStore.getInt("reward_watch_cnt", 0) : 0;
    }

    public static boolean isBillingAllowed() {
        // Buying is allowed unless the remote value is 0; a missing value counts as allowed.
        return AdConfig.getInt("vip_enable", 1) != 0;
    }
}
