/*
 * Resolves a saved "package/class" string to its activity's label. It also logs the
 * overlay-permission guide's close and grant events through EventLogger.
 */
package common.base.feature.apps.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import app.stats.EventLogger;

/**
 * The label of a chosen app, and the overlay-permission guide's events.
 */
public class AppHelper {
    /** The label of the activity "pkg/clz", or null when it is not set or not installed. */
    public static CharSequence getPackageLabel(Context context, String pkgClz) {
        // unflattenFromString returns null for a string it cannot split into package and class,
        // and that case is treated like an unset value.
        ComponentName component = pkgClz == null ? null : ComponentName.unflattenFromString(pkgClz);
        if (component == null) {
            return null;
        }
        try {
            return context.getPackageManager().getActivityInfo(component, 0).loadLabel(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void onGuideClose() {
        // Both guide events are logged with no extra parameters.
        EventLogger.logEvent("float_guide_close", null);
    }

    public static void onGuideGrant() {
        EventLogger.logEvent("float_guide_grant", null);
    }
}
