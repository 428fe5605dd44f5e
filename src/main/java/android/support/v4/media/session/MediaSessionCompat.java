/*
 * Groups unrelated static helpers: a window flag for a translucent status bar, text and SQL string
 * builders with table-migration steps, readers of the install source, SIM and network-interface
 * type for usage reports, a file copy, a content Uri builder, and MediaStore row deletion for a
 * media browser. Apart from three public static fields that nothing here assigns, every method
 * works only on its arguments or the Context it gets. The helpers therefore share no state with
 * each other and need no call order.
 */
package android.support.v4.media.session;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import app.common.AppUtils;
import app.core.touch.capture.MediaSessionHook;
import app.sdk.core.DatabaseWrapper;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.VideoBean;
import app.sdk.core.Sim;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The app's own static helpers (not the media library).
 */
public class MediaSessionCompat {
    // the capture-format hook TouchApp installs
    public static MediaSessionHook captureHook;

    // the splash draws under a translucent status bar
    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        // This only ever adds the flag. Passing false leaves a flag set earlier in place rather
        // than clearing it.
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    // ---- usage-statistics SDK helpers ----

    /** Control characters stripped from report values, compiled on first use. */
    public static Pattern controlChars;

    /** Check-in reason codes and their names, built on first use. */
    public static HashMap<Integer, String> checkInReasons;

    /** Joins items with sep. */
    public static String join(Iterable<?> items, String sep) {
        // TextUtils.join calls toString on each item, so ["a", 1] joined with ", " gives "a, 1",
        // and an empty Iterable gives "".
        return TextUtils.join(sep, items);
    }

    /** A join of table.col to joinTable.joinCol. */
    public static String leftJoin(String table, String col, String joinTable, String joinCol) {
        // leftJoin("song", "album_id", "album", "_id") gives "LEFT OUTER JOIN album ON
        // (song.album_id = album._id)". The names are pasted in unquoted.
        return String.format("LEFT OUTER JOIN %s ON (%s.%s = %s.%s)", joinTable, table, col, joinTable, joinCol);
    }

    /**
     * Locale.US keeps ASCII digits and a dot decimal point whatever the device locale, so
     * format("%.2f", 1.5) gives "1.50" even where the locale writes a comma.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /** Rebuilds table through tempTable: create, copy, drop the old one, rename. */
    public static void rebuildTable(DatabaseWrapper db, String tempTable, String createSql, String copySql, String table) {
        // The order makes the swap work. createSql must create tempTable and copySql must fill it
        // from table, and the copy has to read the old table before the drop removes it. The
        // rename can only take the name once the drop has freed it.
        db.execSql(createSql);
        db.execSql(copySql);
        db.execSql("DROP TABLE " + table);
        db.execSql("ALTER TABLE " + tempTable + " RENAME TO " + table);
    }

    /** Adds each column definition to table. */
    public static void addColumns(DatabaseWrapper db, String table, String[] columnDefs) {
        // This runs one ALTER per definition, because SQLite's ADD COLUMN takes a single column.
        // Each def is a full column definition such as "count INTEGER DEFAULT 0".
        for (String def : columnDefs) {
            db.execSql("ALTER TABLE " + table + " ADD COLUMN " + def);
        }
    }

    /** Adds "table.name AS table_name" for each name, as EntityLoader.populate reads them. */
    public static void addColumnAliases(List<String> out, String table, String[] names) {
        for (String name : names) {
            // For table "user" and names {"id", "name"} this adds "user.id AS user_id" and
            // "user.name AS user_name". Each column gets a name that can't clash with a same-named
            // column of a joined table.
            out.add(table + "." + name + " AS " + table + "_" + name);
        }
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** The name of a market type: 1 Google Play, 2 another store, 3 preinstalled, 4 sideloaded. */
    public static String marketName(int marketType) {
        // This is the reverse of marketType's codes. 0 and any other unlisted code give "".
        switch (marketType) {
            case 1: return "GooglePlay";
            case 2: return "Store";
            case 3: return "Preinstalled";
            case 4: return "Sideloaded";
            default: return "";
        }
    }

    /** The market type of an app from its installer and flags; 0 when unknown. */
    public static int marketType(ApplicationInfo info, String installer) {
        // The checks run in order and the first match wins. The Play Store installer gives 1 even
        // for a system app, the system flag gives 3 whatever the installer, an empty or
        // package-installer source gives 4, and any other named installer gives 2.
        if ("com.android.vending".equals(installer)) {
            return 1;
        }
        if (info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return 3;
        }
        if (TextUtils.isEmpty(installer) || installer.contains("packageinstaller")) {
            // Without an ApplicationInfo a sideload can't be confirmed, so a missing installer
            // with null info gives 0. A named non-Play installer with null info still reaches the
            // final 2.
            return info == null ? 0 : 4;
        }
        return 2;
    }

    /** The current SIM; each value is "-1" when the device doesn't give it. */
    public static Sim readSim(TelephonyManager telephonyManager) {
        // Any value the device doesn't report keeps whatever the new Sim starts with.
        Sim sim = new Sim();
        if (telephonyManager == null) {
            return sim;
        }
        String operator = telephonyManager.getSimOperator();
        // The operator string is the MCC followed by the MNC, so "310260" splits into "310" and
        // "260". A null string, or one of 3 characters or fewer, leaves both unset.
        if (operator != null && operator.length() > 3) {
            sim.mcc = operator.substring(0, 3);
            sim.mnc = operator.substring(3);
        }
        if (isNotEmpty(telephonyManager.getSimOperatorName())) {
            sim.carrierName = telephonyManager.getSimOperatorName();
        }
        try {
            // The try wraps only the serial read, so a missing permission costs just this value
            // and keeps the operator and carrier already read.
            if (isNotEmpty(telephonyManager.getSimSerialNumber())) {
                sim.serialNumber = telephonyManager.getSimSerialNumber();
            }
        } catch (SecurityException e) {
            // not readable without the phone-state permission
        }
        return sim;
    }

    /** The app's version code, as the SDK maps app versions. */
    public static String getVersionCode(Context context) {
        try {
            // The versionCode becomes a decimal string, so 57 gives "57". If the app's own package
            // isn't found, the result is "".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The type of a network interface from its name, else fallback. */
    public static String interfaceType(String name, String fallback) {
        // Matching is by prefix and the order decides: "wlan0" gives "Wifi", "rmnet_data0" and
        // "v4-rmnet_data0" give "Mobile", "p2p-wlan0-0" gives "WifiLink", and "tun0" gives "Vpn".
        // "lo" must match exactly, so "lo0" falls through to fallback, as do unlisted prefixes.
        if (name == null) {
            return fallback;
        }
        if (name.startsWith("wlan") || name.startsWith("eth")) {
            return "Wifi";
        }
        if (name.startsWith("rmnet") || name.startsWith("ccmni") || name.startsWith("pdp")
                || name.startsWith("v4-rmnet")) {
            return "Mobile";
        }
        if (name.startsWith("p2p")) {
            return "WifiLink";
        }
        if (name.startsWith("tun") || name.startsWith("ppp")) {
            return "Vpn";
        }
        if (name.equals("lo")) {
            return "LoopBack";
        }
        if (name.startsWith("bt-pan")) {
            return "Bluetooth";
        }
        return fallback;
    }

    /** Copies src over dst; false when it fails. */
    public static boolean copyFile(File src, File dst) {
        try {
            // REPLACE_EXISTING overwrites dst; without it an existing dst would throw
            // FileAlreadyExistsException and the method would return false. Any other I/O failure,
            // such as a missing src or a missing parent folder of dst, also gives false.
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The base Uri of the data-consent gatekeeper provider. */
    public static Uri gatekeeperUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".tb.gatekeeper");
    }

    // ---- end of the SDK helpers ----

    // ---- keep-alive parts ----

    /** Logs a debug line, as AppUtils.logDebug does. */
    public static void logDebug(String msg) {
        // AppUtils.logDebug records the frame just above itself, so the place logged is this
        // method and not the code that called it.
        AppUtils.logDebug(msg);
    }

    /** Whether an empty notification may put a service in the foreground: only before Android 8. */
    public static boolean canUseEmptyNotification() {
        // This is true only when SDK_INT is below 26, Android 8.0.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    // ---- media browser ----

    /** Shows a string resource as a toast. */
    public static void showToast(Context context, int resId, int duration) {
        // This must run on a thread with a Looper, because Toast.makeText needs one.
        // AppUtils.showToastRes is the variant that posts to the main thread.
        Toast.makeText(context, resId, duration).show();
    }

    /** Removes the media's MediaStore row. */
    public static void deleteMediaRow(Context context, MediaObject media) {
        // VideoBean rows are deleted from the video table, and every other MediaObject is treated
        // as an image. media.id is the row id, so id 42 deletes EXTERNAL_CONTENT_URI/42 of the
        // chosen table.
        Uri base = media instanceof VideoBean ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(ContentUris.withAppendedId(base, media.id), null, null);
    }

    /** The file name of a path; null stays null. */
    public static CharSequence fileName(String path) {
        // This returns what follows the last separator, so "/sdcard/DCIM/a.mp4" gives "a.mp4".
        // File drops a trailing slash, so "/sdcard/DCIM/" gives "DCIM".
        return path == null ? null : new File(path).getName();
    }
}
