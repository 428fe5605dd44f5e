/*
 * Every start goes through launch, which adds FLAG_ACTIVITY_NEW_TASK for non-activity contexts and
 * turns ActivityNotFoundException or SecurityException into a false result instead of a crash. The
 * other methods build an intent and pass it on; openInStore uses that result to fall back.
 */
package app.core.lib.common.launch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Starts activities from any context without failing when nothing can handle the intent.
 */
public class IntentLauncher {
    public static boolean launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task;
            // without this flag such calls throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    public static boolean isAvailable(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Opens this app's page in the system settings. */
    public static void openAppDetails(Context context) {
        launch(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static boolean startActivity(Context context, Class<?> activityClass) {
        return launch(context, new Intent(context, activityClass));
    }

    /** Opens the package's store page in the given store app, or in any app that shows it. */
    public static void openInStore(Context context, String packageName, String storePackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // The copy keeps setPackage off the original, so if the store app is missing the
        // unrestricted intent is tried next.
        if (!launch(context, new Intent(intent).setPackage(storePackage))) {
            launch(context, intent);
        }
    }
}
