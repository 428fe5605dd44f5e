package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels for the current orientation.
 */
public class ScreenUtils {
    public static int[] getScreenSize(Context context) {
        int[] size = new int[2];
        getScreenSize(context, size);
        return size;
    }

    public static void getScreenSize(Context context, int[] out) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        out[0] = metrics.widthPixels;
        out[1] = metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The display's rotation, one of Surface.ROTATION_*. */
    public static int getRotation(Context context) {
        return ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    public static void setOrientation(android.app.Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the screen has an on-screen navigation bar (no hardware back and home keys). */
    public static boolean hasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && context.getResources().getBoolean(id);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
