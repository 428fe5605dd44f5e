/*
 * Looks up, once at construction, the telephony, window and connectivity services, the package
 * manager and the engine config for the given context. It keeps them in public fields, so the
 * collectors and report writers of one run share them without new lookups. The package queries
 * below ask the package manager again on every call, always for the host app's own package name.
 */
package app.sdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import app.engine.config.AppConfig;

/**
 * The system services and engine config that the collectors and report writers of one run use.
 */
public class SdkContext implements SdkComponent {
    public final Context context;
    public final TelephonyManager telephonyManager;
    public final WindowManager windowManager;
    public final PackageManager packageManager;
    public final ConnectivityManager connectivityManager;
    public final AppConfig config;
    /** Holds the SIMs already stored. */
    public final StatsDao statsDao = StatsDao.getInstance();
    /**
     * Not set by the constructor, so it stays null until something assigns it.
     */
    public ApplicationInfo applicationInfo;

    public SdkContext(Context context) {
        this.context = context;
        // getSystemService returns null for a service the device lacks, so telephonyManager and
        // the other service fields may be null.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        packageManager = context.getPackageManager();
        config = AppConfig.load(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * A missing package yields an empty PackageInfo instead of null, so callers can read fields
     * without a null check; those fields then hold defaults such as null names and zero times.
     */
    public PackageInfo getPackageInfo() {
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /**
     * Android returns null when no installer is recorded, as for an app installed from a file or
     * over adb.
     */
    public String getInstallerPackageName() {
        return packageManager.getInstallerPackageName(context.getPackageName());
    }
}
