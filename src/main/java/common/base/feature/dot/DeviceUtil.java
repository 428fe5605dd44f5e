/*
 * Reads the floating dot's settings, each with a default used when the key was never saved. The
 * tap, double and long choice listeners write the action keys as ActionType names through Prefs.
 * The double-click time-out is read through Prefs rather than PrefsStore. isExpandAllowed combines
 * the app-switch flag with the overlay permission check in WindowTypes.
 */
package common.base.feature.dot;

import app.core.lib.common.PrefsStore;
import common.base.lib.app.rom.WindowTypes;
import f.d.d.settings.Prefs;
import com.briviren.touchmaster.app.TouchApp;

/**
 * The floating dot's and its menu's saved settings.
 */
public class DeviceUtil {
    public static boolean isAppSwitchEnabled() {
        return PrefsStore.getBoolean("app_switch", false);
    }

    /** The dot is on and may draw over other apps, so its menu can open. */
    public static boolean isExpandAllowed() {
        return isAppSwitchEnabled() && WindowTypes.hasPermission(TouchApp.getAppContext());
    }

    public static String getTapAction() {
        // Returns an ActionType name. A tap defaults to opening the float menu, while double and
        // long click default to NONE.
        return PrefsStore.getString("dot_tap_action", "FLOAT_MENU");
    }

    public static String getDoubleClickAction() {
        return PrefsStore.getString("dot_double_action", "NONE");
    }

    public static String getLongClickAction() {
        return PrefsStore.getString("dot_long_action", "NONE");
    }

    public static String getTapAppComponent() {
        // Returns a "package/class" string in the form AppHelper.getPackageLabel takes, or null
        // when no app was picked.
        return PrefsStore.getString("click_app", null);
    }

    /** Bits 1 tap, 2 long click, 4 double click: the touches that vibrate. */
    public static int getDotFeedback() {
        // For example, 5 makes tap and double click vibrate but not long click.
        return PrefsStore.getInt("dot_feedback", 0);
    }

    /** Seconds a second tap may follow the first to count as a double click. */
    public static float getDoubleClickTimeout() {
        return Prefs.getFloatPref("double_click_timeout", 0.3f);
    }

    public static boolean isDragHide() {
        return PrefsStore.getBoolean("drag_hide", false);
    }

    public static boolean isShowTitle() {
        return PrefsStore.getBoolean("show_menu_title", true);
    }

    public static boolean isStablePos() {
        return PrefsStore.getBoolean("stable_pos", false);
    }

    /** What a long click on a menu item does: 1 jumps to the layout settings, 2 runs the item. */
    public static int getMenuType() {
        // LongClickListener writes this key, mapping the dialog's first item to 1 and any other
        // item to 2.
        return PrefsStore.getInt("long_click_mode", 1);
    }

    public static int getDotSize() {
        return PrefsStore.getInt("dot_size", 0);
    }

    /** The index into R.array.dot_styles. */
    public static int getDotStyle() {
        return PrefsStore.getInt("dot_style", 0);
    }

    public static int getMenuStyle() {
        return PrefsStore.getInt("menu_style", 0);
    }
}
