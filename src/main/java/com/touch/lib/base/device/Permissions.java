/*
 * Reads the usage-stats app op for this app's own uid and package.
 */
package com.touch.lib.base.device;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Whether the user granted usage access, which the foreground-app monitor needs.
 */
public class Permissions {
    public static boolean isGranted(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED or a missing AppOpsManager all give
        // false.
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
