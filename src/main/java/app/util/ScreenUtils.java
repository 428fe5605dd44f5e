/*
 * Reads screen and system bar sizes from the context's display metrics and platform resources, and
 * reads the rotation from the default display. Every call reads fresh values; nothing is cached.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size in pixels for the current orientation.
 */
public class ScreenUtils {
    public static int[] getScreenSize(Context context) {
        int[] size = new int[2];
        // Allocates the array and fills it through the overload below.
        getScreenSize(context, size);
        return size;
    }

    /**
     * out must have at least two slots: out[0] gets the width and out[1] the height, so a caller
     * can reuse one array.
     */
    public static void getScreenSize(Context context, int[] out) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height swap when the device rotates, since the display metrics follow the
        // current orientation.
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
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    public static void setOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    public static boolean isPortrait(Context context) {
        // Anything but landscape counts as portrait, including an undefined orientation.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the screen has an on-screen navigation bar (no hardware back and home keys). */
    public static boolean hasNavigationBar(Context context) {
        // getIdentifier gives 0 when the platform has no such resource, and the method then
        // answers false.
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
        // A missing resource gives 0 pixels. Otherwise the dimension is converted to whole pixels,
        // e.g. 24dp at density 3 becomes 72.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
