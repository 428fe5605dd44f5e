/*
 * Decides whether the score guide may be shown and holds the thresholds for that decision.
 * loadConfig, which RemoteConfig.fetchConfig schedules two seconds after starting a fetch, copies
 * counts and the show interval from a remote JSON object into static fields and clears the cached
 * limits. shouldShow first applies the enable switch, a version block list, the clicked flag and
 * the interval. It then compares five stored usage counters against limits chosen once by country
 * and screen size. ScoreGuide.showIfDue calls shouldShow before adding its window.
 */
package app.score.guide;

import android.text.TextUtils;

import com.briviren.touchmaster.app.TouchApp;

import app.ad.AdConfig;
import app.core.lib.common.PrefsStore;
import app.common.AppUtils;
import app.remote.config.RemoteConfig;
import f.d.d.settings.Prefs;
import com.touch.main.state.AppState;
import app.util.RegionUtils;
import app.util.ScreenUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreGuideConfig {

    /**
     * Thresholds come in five variants per counter: plain, Ms, OldPhone, Id and Ph. shouldShow
     * picks one variant by country or screen size. The initial values here equal loadConfig's
     * fallbacks.
     */
    public static int tapCount = 5;
    public static int tapCountMs = 10;
    public static int tapCountOldPhone = 10;
    public static int tapCountId = 5;
    public static int tapCountPh = 10;
    public static int longClickCount = 5;
    public static int longClickCountMs = 10;
    public static int longClickCountOldPhone = 10;
    public static int longClickCountId = 5;
    public static int longClickCountPh = 10;
    public static int screenshotCount = 6;
    public static int screenshotCountMs = 10;
    public static int screenshotCountOldPhone = 6;
    public static int screenshotCountId = 6;
    public static int screenshotCountPh = 10;
    public static int itemSelectCount = 10;
    public static int itemSelectCountMs = 12;
    public static int itemSelectCountOldPhone = 12;
    public static int itemSelectCountId = 10;
    public static int itemSelectCountPh = 12;
    public static int screenRecordCount = 3;
    public static int screenRecordCountMs = 6;
    public static int screenRecordCountOldPhone = 6;
    public static int screenRecordCountId = 3;
    public static int screenRecordCountPh = 6;

    /**
     * A value of 0 means not yet chosen. shouldShow fills a limit the first time it needs it and
     * keeps it until loadConfig sets it back to 0, so a country or screen change takes effect only
     * after that reset.
     */
    public static int longClickLimit;
    public static int itemSelectLimit;
    public static int screenshotLimit;
    public static int screenRecordLimit;
    public static int tapLimit;
    /**
     * Default is 2 days, which is 172,800,000 ms.
     */
    public static long showInterval = TimeUnit.DAYS.toMillis(2);

    public static boolean shouldShow() {
        boolean shouldShowScoreGuide = false;
        // Any nonzero score_guide_enable value passes; the fallback of 1 means enabled.
        if (AdConfig.getInt("score_guide_enable", 1) != 0 && !AppState.AppConfig.INSTANCE.layTop) {
            int[] versionCodeArray = null;
            // RemoteConfig.getString returns the null fallback only when the lookup throws, and in
            // that case no codes are blocked.
            String notShowVersionCodes = RemoteConfig.getString("score_guide_not_show_verlist", null);
            if (notShowVersionCodes != null) {
                String[] split = notShowVersionCodes.split(",");
                if (split.length > 0) {
                    int[] codes = new int[split.length];
                    int i = 0;
                    // The array is kept only if every entry parses. A bad entry breaks the loop
                    // before versionCodeArray is assigned, so the whole list is ignored; for
                    // example, "500005,x" blocks nothing, and a space before a number also fails
                    // parsing.
                    while (true) {
                        if (i >= split.length) {
                            versionCodeArray = codes;
                            break;
                        }
                        try {
                            codes[i] = Integer.parseInt(split[i]);
                            i++;
                        } catch (NumberFormatException e) {
                            break;
                        }
                    }
                }
            }
            boolean versionAllowed = true;
            if (versionCodeArray != null) {
                // If any listed code equals 500005, the guide is blocked; for example,
                // "400001,500005" parses to {400001, 500005}, and the second entry turns it off.
                for (int notShowVercode : versionCodeArray) {
                    // 当前版本号
                    if (500005 == notShowVercode) {
                        versionAllowed = false;
                        break;
                    }
                }
            }
            // The clicked flag turns the guide off for good once set.
            if (versionAllowed && !PrefsStore.getBoolean("score_guide_clicked", false)) {
                long lastShownTime = Prefs.getLongPref("score_guide_show_time", 0L);
                long elapsed = System.currentTimeMillis() - lastShownTime;
                // With no stored time, lastShownTime is 0, so elapsed is the whole current time
                // and passes. A stored time at or after now, such as after a clock change, also
                // passes through elapsed <= 0. Example: shown one day ago with the default
                // interval gives 86,400,000 < 172,800,000, so it is not shown.
                shouldShowScoreGuide = elapsed <= 0 || elapsed >= showInterval;
            }
        }
        if (!shouldShowScoreGuide) {
            return false;
        }
        // Counters are checked in this order: long click, item select, tap, screenshot, screen
        // record. The first counter that reaches its limit returns true, and any later limits stay
        // uncomputed on that call.
        int longClickCnt = PrefsStore.getInt("long_click_cnt", 0);
        // Country takes precedence over screen size: Philippines, then Malaysia, then Indonesia,
        // then small screen, then the plain count. For example, a small-screen phone in the
        // Philippines uses longClickCountPh, which is 10 by default.
        if (longClickLimit == 0) {
            if (isPhilippines()) {
                longClickLimit = longClickCountPh;
            } else if (isMalay()) {
                longClickLimit = longClickCountMs;
            } else if (isIndonesian()) {
                longClickLimit = longClickCountId;
            } else if (isSmallScreen()) {
                longClickLimit = longClickCountOldPhone;
            } else {
                longClickLimit = longClickCount;
            }
        }
        // Example with default config for an Indonesian user: a stored count of 5 meets
        // longClickCountId, which is 5, so this returns true.
        if (longClickCnt >= longClickLimit) {
            return true;
        }
        int itemSelCnt = PrefsStore.getInt("item_sel_cnt", 0);
        if (itemSelectLimit == 0) {
            if (isPhilippines()) {
                itemSelectLimit = itemSelectCountPh;
            } else if (isMalay()) {
                itemSelectLimit = itemSelectCountMs;
            } else if (isIndonesian()) {
                itemSelectLimit = itemSelectCountId;
            } else if (isSmallScreen()) {
                itemSelectLimit = itemSelectCountOldPhone;
            } else {
                itemSelectLimit = itemSelectCount;
            }
        }
        if (itemSelCnt >= itemSelectLimit) {
            return true;
        }
        int tapCnt = PrefsStore.getInt("tap_cnt", 0);
        if (tapLimit == 0) {
            if (isPhilippines()) {
                tapLimit = tapCountPh;
            } else if (isMalay()) {
                tapLimit = tapCountMs;
            } else if (isIndonesian()) {
                tapLimit = tapCountId;
            } else if (isSmallScreen()) {
                tapLimit = tapCountOldPhone;
            } else {
                tapLimit = tapCount;
            }
        }
        if (tapCnt >= tapLimit) {
            return true;
        }
        int screenshotCnt = PrefsStore.getInt("screenshot_cnt", 0);
        if (screenshotLimit == 0) {
            if (isPhilippines()) {
                screenshotLimit = screenshotCountPh;
            } else if (isMalay()) {
                screenshotLimit = screenshotCountMs;
            } else if (isIndonesian()) {
                screenshotLimit = screenshotCountId;
            } else if (isSmallScreen()) {
                screenshotLimit = screenshotCountOldPhone;
            } else {
                screenshotLimit = screenshotCount;
            }
        }
        if (screenshotCnt >= screenshotLimit) {
            return true;
        }
        int screenRecordCnt = PrefsStore.getInt("screenrecord_cnt", 0);
        if (screenRecordLimit == 0) {
            if (isPhilippines()) {
                screenRecordLimit = screenRecordCountPh;
            } else if (isMalay()) {
                screenRecordLimit = screenRecordCountMs;
            } else if (isIndonesian()) {
                screenRecordLimit = screenRecordCountId;
            } else if (isSmallScreen()) {
                screenRecordLimit = screenRecordCountOldPhone;
            } else {
                screenRecordLimit = screenRecordCount;
            }
        }
        if (screenRecordCnt >= screenRecordLimit) {
            return true;
        }
        // Reached only when every counter is below its limit.
        return false;
    }

    /**
     * Calling equals on the literal means a null country code simply returns false. The comparison
     * is case-sensitive.
     */
    public static boolean isIndonesian() {
        return "id".equals(RegionUtils.getCountryCode(TouchApp.instance));
    }

    public static boolean isMalay() {
        return "my".equals(RegionUtils.getCountryCode(TouchApp.instance));
    }

    /**
     * Multiplies the first two entries of the screen size and compares the product with 700000.
     * For example, 720×960 = 691,200 counts as small, while 720×1280 = 921,600 does not.
     */
    public static boolean isSmallScreen() {
        int[] screenSize = ScreenUtils.getScreenSize(TouchApp.instance);
        return screenSize[0] * screenSize[1] < 700000;
    }

    public static boolean isPhilippines() {
        return "ph".equals(RegionUtils.getCountryCode(TouchApp.instance));
    }

    public static void loadConfig() {
        JSONObject json = null;
        // RemoteConfig.getString falls back to null only when the lookup throws. A null or empty
        // result leaves every field unchanged.
        String configMap = RemoteConfig.getString("score_guide_config", null);
        if (!TextUtils.isEmpty(configMap)) {
            try {
                json = new JSONObject(configMap);
            } catch (JSONException e) {
                // Invalid JSON is only logged, leaving json null and all fields unchanged.
                AppUtils.logDebugThrowable("", e);
            }
            if (json != null) {
                // optInt gives 0 for a missing key and truncates a fractional number; for example,
                // 1.5 gives 1. So any value at or below 0 falls back to the built-in default.
                int minInterval = json.optInt("MIN_SHOW_INTERVAL");
                if (minInterval <= 0) {
                    minInterval = 2;
                }
                // Example: MIN_SHOW_INTERVAL 3 gives 259,200,000 ms.
                showInterval = TimeUnit.DAYS.toMillis(minInterval);
                // Each count follows the same rule: a missing or non-positive value restores the
                // field's initial default instead of keeping an earlier remote value. For example,
                // a TAP_CNT absent from a later config returns tapCount to 5.
                int tapCnt = json.optInt("TAP_CNT");
                if (tapCnt <= 0) {
                    tapCnt = 5;
                }
                tapCount = tapCnt;
                int tapCntMs = json.optInt("TAP_CNT_MS");
                if (tapCntMs <= 0) {
                    tapCntMs = 10;
                }
                tapCountMs = tapCntMs;
                int tapCntOldPhone = json.optInt("TAP_CNT_OLD_PHONE");
                if (tapCntOldPhone <= 0) {
                    tapCntOldPhone = 10;
                }
                tapCountOldPhone = tapCntOldPhone;
                int tapCntId = json.optInt("TAP_CNT_ID");
                if (tapCntId <= 0) {
                    tapCntId = 5;
                }
                tapCountId = tapCntId;
                int tapCntPh = json.optInt("TAP_CNT_PH");
                if (tapCntPh <= 0) {
                    tapCntPh = 10;
                }
                tapCountPh = tapCntPh;
                int longClickCnt = json.optInt("LONG_CLICK_CNT");
                if (longClickCnt <= 0) {
                    longClickCnt = 5;
                }
                longClickCount = longClickCnt;
                int longClickCntMs = json.optInt("LONG_CLICK_CNT_MS");
                if (longClickCntMs <= 0) {
                    longClickCntMs = 10;
                }
                longClickCountMs = longClickCntMs;
                int longClickCntOldPhone = json.optInt("LONG_CLICK_CNT_OLD_PHONE");
                if (longClickCntOldPhone <= 0) {
                    longClickCntOldPhone = 10;
                }
                longClickCountOldPhone = longClickCntOldPhone;
                int longClickCntId = json.optInt("LONG_CLICK_CNT_ID");
                if (longClickCntId <= 0) {
                    longClickCntId = 5;
                }
                longClickCountId = longClickCntId;
                int longClickCntPh = json.optInt("LONG_CLICK_CNT_PH");
                if (longClickCntPh <= 0) {
                    longClickCntPh = 10;
                }
                longClickCountPh = longClickCntPh;
                int screenshotCnt = json.optInt("SCREENSHOT_CNT");
                if (screenshotCnt <= 0) {
                    screenshotCnt = 6;
                }
                screenshotCount = screenshotCnt;
                int screenshotCntMs = json.optInt("SCREENSHOT_CNT_MS");
                if (screenshotCntMs <= 0) {
                    screenshotCntMs = 10;
                }
                screenshotCountMs = screenshotCntMs;
                int screenshotCntOldPhone = json.optInt("SCREENSHOT_CNT_OLD_PHONE");
                if (screenshotCntOldPhone <= 0) {
                    screenshotCntOldPhone = 6;
                }
                screenshotCountOldPhone = screenshotCntOldPhone;
                int screenshotCntId = json.optInt("SCREENSHOT_CNT_ID");
                if (screenshotCntId <= 0) {
                    screenshotCntId = 6;
                }
                screenshotCountId = screenshotCntId;
                int screenshotCntPh = json.optInt("SCREENSHOT_CNT_PH");
                if (screenshotCntPh <= 0) {
                    screenshotCntPh = 10;
                }
                screenshotCountPh = screenshotCntPh;
                int itemSelCnt = json.optInt("ITEM_SEL_CNT");
                if (itemSelCnt <= 0) {
                    itemSelCnt = 10;
                }
                itemSelectCount = itemSelCnt;
                int itemSelCntMs = json.optInt("ITEM_SEL_CNT_MS");
                if (itemSelCntMs <= 0) {
                    itemSelCntMs = 12;
                }
                itemSelectCountMs = itemSelCntMs;
                int itemSelCntOldPhone = json.optInt("ITEM_SEL_CNT_OLD_PHONE");
                if (itemSelCntOldPhone <= 0) {
                    itemSelCntOldPhone = 12;
                }
                itemSelectCountOldPhone = itemSelCntOldPhone;
                int itemSelCntId = json.optInt("ITEM_SEL_CNT_ID");
                if (itemSelCntId <= 0) {
                    itemSelCntId = 10;
                }
                itemSelectCountId = itemSelCntId;
                int itemSelCntPh = json.optInt("ITEM_SEL_CNT_PH");
                if (itemSelCntPh <= 0) {
                    itemSelCntPh = 12;
                }
                itemSelectCountPh = itemSelCntPh;
                int screenRecordCnt = json.optInt("SCREEN_RECORD_CNT");
                if (screenRecordCnt <= 0) {
                    screenRecordCnt = 3;
                }
                screenRecordCount = screenRecordCnt;
                int screenRecordCntMs = json.optInt("SCREEN_RECORD_CNT_MS");
                if (screenRecordCntMs <= 0) {
                    screenRecordCntMs = 6;
                }
                screenRecordCountMs = screenRecordCntMs;
                int screenRecordCntOldPhone = json.optInt("SCREEN_RECORD_CNT_OLD_PHONE");
                if (screenRecordCntOldPhone <= 0) {
                    screenRecordCntOldPhone = 6;
                }
                screenRecordCountOldPhone = screenRecordCntOldPhone;
                int screenRecordCntId = json.optInt("SCREEN_RECORD_CNT_ID");
                if (screenRecordCntId <= 0) {
                    screenRecordCntId = 3;
                }
                screenRecordCountId = screenRecordCntId;
                int screenRecordCntPh = json.optInt("SCREEN_RECORD_CNT_PH");
                if (screenRecordCntPh <= 0) {
                    screenRecordCntPh = 6;
                }
                screenRecordCountPh = screenRecordCntPh;
                json.optInt("GESTURE_CNT");
                json.optInt("GESTURE_CNT_MS");
                json.optInt("GESTURE_CNT_OLD_PHONE");
                json.optInt("GESTURE_CNT_ID");
                json.optInt("GESTURE_CNT_PH");
                json.optInt("AUTOCLICK_CNT");
                json.optInt("AUTOCLICK_CNT_MS");
                json.optInt("AUTOCLICK_CNT_OLD_PHONE");
                json.optInt("AUTOCLICK_CNT_ID");
                json.optInt("AUTOCLICK_CNT_PH");
                // Clearing the cached limits makes the next shouldShow choose them again from the
                // new counts. Without this, limits chosen before the load would keep applying.
                screenshotLimit = 0;
                screenRecordLimit = 0;
                longClickLimit = 0;
                itemSelectLimit = 0;
                tapLimit = 0;
            }
        }
    }
}
