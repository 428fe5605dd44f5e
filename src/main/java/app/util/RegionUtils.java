/*
 * Reads the country code from the SIM, falling back to the locale, and reads the app's first
 * install time from the package manager.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's country (lower-case ISO code, from the SIM or else the locale) and the install time.
 */
public class RegionUtils {
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        // No telephony or no SIM country gives an empty value, and the default locale's country is
        // used instead.
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the lower-casing independent of the user's locale: "US" becomes "us".
        return country.toLowerCase(Locale.US);
    }

    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the app's own package cannot be found.
            return 0;
        }
    }
}
