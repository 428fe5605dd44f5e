/*
 * Wraps the PrefsStore preferences with typed setters; each setter writes the value, refreshes
 * PrefsStore's cache and broadcasts the change as a content URI. performGesture maps a screen edge
 * to its configured ActionType, logs the attempt and runs the action through the accessibility
 * service or AppUtils. On success it counts the gesture through setIntPref and logs again.
 * describeGestureFlags turns a bit mask into a readable label.
 */
package f.d.d.settings;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.acc.BeyondAccessibility;
import com.briviren.touchmaster.app.TouchApp;
import com.briviren.touchmaster.config.ConfigProvider;
import com.briviren.touchmaster.guide.GestureAccDialogActivity;

import app.common.AppUtils;
import app.core.lib.common.PrefsStore;
import app.core.lib.common.launch.IntentLauncher;
import app.accessibility.service.AccessibilityController;
import app.screenshot.ui.CapUtils;
import common.core.app.gesture.GestureSettings;
import app.core.main.hint.HintManager;
import app.stats.EventLogger;

/**
 * 触摸精灵主体设置
 */
public class Prefs {

    /**
     * Reads SharedPreferences directly, not through the PrefsStore helpers that the other getters
     * use.
     */
    public static float getFloatPref(String name, float defValue) {
        return PrefsStore.prefs.getFloat(name, defValue);
    }

    public static String describeGestureFlags(Context context, int flags) {
        // Bit 1 is click, 2 is long click and 4 is double click. For example, flags 5 gives
        // "click&double click" once the leading & is cut. A nonzero value with none of these bits,
        // such as 8, gives an empty string.
        if (flags == 0) {
            return context.getString(R.string.close);
        }
        StringBuilder sb = new StringBuilder();
        if ((flags & 1) != 0) {
            sb.append("&");
            sb.append(context.getString(R.string.click));
        }
        if ((flags & 2) != 0) {
            sb.append("&");
            sb.append(context.getString(R.string.long_click));
        }
        if ((flags & 4) != 0) {
            sb.append("&");
            sb.append(context.getString(R.string.double_click));
        }
        String label = sb.toString();
        if (label.startsWith("&")) {
            label = label.substring(1);
        }
        return label;
    }

    public static String getLanguage() {
        // Defaults to auto, which UpgradeManager replaces with the system language.
        return PrefsStore.getString("lang", "auto");
    }

    public static long getLongPref(String name, long defValue) {
        return PrefsStore.prefs.getLong(name, defValue);
    }

    /**
     * 执行手势效果
     *
     * @param gestureType 1:左边缘 2:右边缘 3:底部
     */
    public static void performGesture(Context context, float speed, int gestureType) {
        // Swipes slower than 0.3 are ignored before any logging or hint marking.
        if (speed < 0.3f) {
            return;
        }
        ActionType action = null;
        // Set to 9, 10 or 11 for left, right or bottom, and passed on to runShortcutAction.
        int touchMethod = 0;
        if (gestureType == 1) {
            // valueOf throws IllegalArgumentException if the name matches no ActionType constant.
            action = ActionType.valueOf(GestureSettings.getLeftGesture());
            Bundle bundle = new Bundle();
            bundle.putString("action", action.name());
            EventLogger.logEvent("gesture_left_new", bundle);
            touchMethod = 9;
        } else if (gestureType == 2) {
            action = ActionType.valueOf(GestureSettings.getRightGesture());
            Bundle bundle = new Bundle();
            bundle.putString("action", action.name());
            EventLogger.logEvent("gesture_right_new", bundle);
            touchMethod = 10;
        } else if (gestureType == 3) {
            action = ActionType.valueOf(GestureSettings.getBottomGesture());
            Bundle bundle = new Bundle();
            bundle.putString("action", action.name());
            EventLogger.logEvent("gesture_bottom_new", bundle);
            touchMethod = 11;
        }

        // This runs for every gesture type, even one outside 1 to 3, which leaves action null.
        HintManager.INSTANCE.markUsed(4);
        if (action == null) {
            return;
        }
        // ret becomes true only when the action ran. For actions other than BACK it is whatever
        // runShortcutAction returns, and type 3 falls through to the gesture_app_bottom key.
        boolean ret = false;
        if (action == ActionType.BACK) {
            // Without the accessibility service enabled, the guide activity opens and ret stays
            // false, so no success is counted.
            if (!CapUtils.isAccessibilityServiceEnabled(context, BeyondAccessibility.class)) {
                IntentLauncher.startActivity(context, GestureAccDialogActivity.class);
            } else {
                AccessibilityController.SingletonHolder.INSTANCE.performAction(AccessibilityService.GLOBAL_ACTION_BACK);
                ret = true;
            }
        } else {
            // APP runs the app that the gesture screen saved for this edge.
            ret = AppUtils.runShortcutAction(action.code, touchMethod, PrefsStore.getString(
                    gestureType == 1 ? "gesture_app_left" : gestureType == 2 ? "gesture_app_right" : "gesture_app_bottom", null));
        }

        if (ret) {
            // Going through setIntPref also caches and broadcasts the new count; for example, 4
            // becomes 5.
            setIntPref("ges_success_cnt", PrefsStore.getInt("ges_success_cnt", 0) + 1);
            if (gestureType == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("action", action.name());
                EventLogger.logEvent("gesture_left_succ", bundle);
            } else if (gestureType == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("action", action.name());
                EventLogger.logEvent("gesture_right_succ", bundle);
            } else if (gestureType == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("action", action.name());
                EventLogger.logEvent("gesture_bottom_succ", bundle);
            }
        }
    }

    public static boolean isAutoRunEnabled() {
        return PrefsStore.getBoolean("auto_run_enabled", true);
    }

    public static boolean isShowNotificationCenter() {
        return PrefsStore.getBoolean("show_nc", true);
    }

    public static void notifyChanged(String key, Object value) {
        // For example, key lang with value auto gives CHANGED_URI/lang/auto, so both the key and
        // the new value travel in the URI path.
        Uri uri = Uri.withAppendedPath(ConfigProvider.CHANGED_URI, key);
        uri = Uri.withAppendedPath(uri, AppUtils.toStringSafe(value));
        TouchApp.getAppContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Removes the preference corresponding to the specified key
     */
    public static void removePref(String key) {
        // The cache entry is then set to null, and REMOVED_URI/key is broadcast instead of a
        // changed URI.
        PrefsStore.prefs.edit().remove(key).apply();
        PrefsStore.updateCache(key, null);
        Uri uri = Uri.withAppendedPath(ConfigProvider.REMOVED_URI, key);
        TouchApp.getAppContext().getContentResolver().notifyChange(uri, null);
    }

    public static void setBoolPref(String key, boolean value) {
        // Unlike the other setters, boolean writes go through PrefsStore.putBoolean instead of an
        // editor plus updateCache, then broadcast the same way.
        PrefsStore.putBoolean(key, value);
        notifyChanged(key, value);
    }

    public static void setFloatPref(String key, float value) {
        // The write is queued with apply and the cache is updated before notifyChanged runs, so
        // the broadcast comes last.
        PrefsStore.prefs.edit().putFloat(key, value).apply();
        PrefsStore.updateCache(key, value);
        notifyChanged(key, value);
    }


    public static void setIntPref(String key, int value) {
        PrefsStore.prefs.edit().putInt(key, value).apply();
        PrefsStore.updateCache(key, value);
        notifyChanged(key, value);
    }

    public static void setLongPref(String key, long value) {
        PrefsStore.prefs.edit().putLong(key, value).apply();
        PrefsStore.updateCache(key, value);
        notifyChanged(key, value);
    }

    public static void setStringPref(String key, String value) {
        PrefsStore.prefs.edit().putString(key, value).apply();
        PrefsStore.updateCache(key, value);
        notifyChanged(key, value);
    }
}
