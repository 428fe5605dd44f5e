/*
 * Sends analytics events through FirebaseAnalytics. initAnalytics must run before any event is
 * sent. logEvent copies the caller's parameters, adds a device parameter set that is built once
 * and cached, stamps the current time, and logs. Any exception raised during that is swallowed.
 */
package app.stats;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.briviren.touchmaster.app.TouchApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.RegionUtils;
import app.util.ScreenUtils;
import app.common.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventLogger {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static FirebaseAnalytics analytics;
    /**
     * Built on the first logged event and reused for every later one.
     */
    public static Bundle commonParams;

    public static void initAnalytics(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static Bundle buildCommonParams(Context context) {
        // Once cached, the context argument is ignored.
        if (commonParams != null) {
            return commonParams;
        }
        Bundle newCommonParams = new Bundle();

        String model = Build.MODEL == null ? "" : Build.MODEL.trim();
        // The model is trimmed and then has all whitespace removed. For example, brand "Brand" and
        // model " Model A 1 " give "Brand-ModelA1".
        String brand = Build.BRAND + "-" + model.replaceAll("\\s*", "");
        newCommonParams.putString(FirebaseAnalytics.Param.ITEM_BRAND, brand);
        String deviceId;
        try {
            // If the lookup throws, the id is recorded as "unknown".
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            deviceId = "unknown";
        }
        newCommonParams.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, deviceId);
        int[] screen = ScreenUtils.getScreenSize(context);
        // Width and height from ScreenUtils, for example "1080x2340".
        String screenSize = screen[0] + "x" + screen[1];
        newCommonParams.putString(FirebaseAnalytics.Param.QUANTITY, screenSize);
        newCommonParams.putInt(FirebaseAnalytics.Param.LEVEL, Build.VERSION.SDK_INT);

        String region = AppUtils.toStringSafe(RegionUtils.getCountryCode(context));
        newCommonParams.putString(FirebaseAnalytics.Param.LOCATION, region);

        newCommonParams.putInt(FirebaseAnalytics.Param.SOURCE, 500005);
        commonParams = newCommonParams;

        return newCommonParams;
    }

    public static void logEvent(String eventName, Bundle params) {
        // Events are dropped silently until both the app instance and the analytics object exist.
        if (TouchApp.instance == null) {
            return;
        }
        if (analytics == null) {
            return;
        }
        try {
            Bundle allParams = new Bundle();
            if (params != null) {
                // The caller's parameters go in first, so any common parameter with the same key
                // overwrites them. The timestamp goes in last.
                allParams.putAll(params);
            }
            allParams.putAll(buildCommonParams(TouchApp.instance));
            allParams.putString(FirebaseAnalytics.Param.START_DATE, dateFormat.format(new Date()));
            analytics.logEvent(eventName, allParams);
        } catch (Exception ignored) {
        }
    }
}
