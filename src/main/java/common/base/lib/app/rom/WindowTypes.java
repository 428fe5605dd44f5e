/*
 * Picks the window type for overlays by API level, checks the draw-over-apps permission and opens
 * its settings page.
 */
package common.base.lib.app.rom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import app.core.lib.common.launch.IntentLauncher;

/**
 * The window type for overlays drawn over other apps.
 */
public class WindowTypes {
    public static int getOverlayType() {
        // Android O and later require TYPE_APPLICATION_OVERLAY for such windows; older releases
        // use TYPE_PHONE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /** Whether the app may draw over other apps. */
    public static boolean hasPermission(Context context) {
        // Before Android M this permission is granted at install, so the check is always true
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the system page where the user grants drawing over other apps. */
    public static void openPermissionSettings(Activity activity) {
        // The package: URI opens this app's own settings entry rather than the full list.
        IntentLauncher.launch(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
