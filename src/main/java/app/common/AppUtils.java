/*
 * Bundles app-wide static helpers: debug logging tagged with the caller's file, method and line,
 * storage-path and string utilities, and a dispatcher that runs shortcut actions by numeric code.
 * It also holds dialog and toast helpers, boost-result ad loading with its show interval, and
 * byte-size formatting. The logging methods keep the last caller's place in static fields, so
 * every line reflects the most recent logDebug call. The dispatcher turns a code into an intent, a
 * system-service call or an accessibility action, and launches any intent from the application
 * context.
 */
package app.common;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchApp;
import com.briviren.touchmaster.autoclick.ui.AutoClickActivity;
import com.briviren.touchmaster.lockscreen.LockReceiver;
import com.briviren.touchmaster.music.MusicActivity;
import com.briviren.touchmaster.screenshot.CapReqActivity;
import com.briviren.touchmaster.ui.MainActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.touch.lib.base.device.Permissions;
import com.touch.main.state.AppState;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.accessibility.service.AccessibilityController;
import app.ad.AdConfig;
import app.core.common.support.dialog.builder.ChoiceDialog;
import app.core.lib.common.launch.IntentLauncher;
import app.core.main.boost.BoostReporter;
import app.core.touch.music.MusicController;
import app.core.touch.record.ScreenRecorder;

import f.d.d.d.ad.LoadedAdCache;
import f.d.d.d.ad.BoostNativeAdListener;
import f.d.d.settings.Prefs;

/**
 * The app's shared static helpers: debug logging with the caller's place.
 */
public class AppUtils {
    /**
     * While this is false, logDebug and logDebugThrowable do nothing, and logDebug also skips the
     * stack walk.
     */
    public static boolean debugEnabled;
    /**
     * This serves as the Log tag. It starts as "App" and is replaced by the file name of each
     * logDebug caller.
     */
    public static String lastFileName = "App";
    private static String lastMethodName = "";
    private static int lastLineNumber;

    /** Remembers where the first element of the trace was made, for the next log line. */
    public static void saveCallerInfo(StackTraceElement[] trace) {
        // A null or empty trace leaves the previous caller in place.
        if (trace != null && trace.length > 0) {
            lastFileName = trace[0].getFileName();
            lastMethodName = trace[0].getMethodName();
            lastLineNumber = trace[0].getLineNumber();
        }
    }

    public static String formatLogMessage(String msg) {
        return lastMethodName + "(" + lastFileName + ":" + lastLineNumber + ") " + msg;
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            // Frame 0 of a fresh Throwable is logDebug itself, so copying from index 1 makes the
            // direct caller element 0. A wrapper that calls logDebug therefore records the
            // wrapper, not its own caller.
            saveCallerInfo(Arrays.copyOfRange(trace, 1, trace.length));
            Log.d(lastFileName, formatLogMessage(msg));
        }
    }

    public static void logDebugThrowable(String msg, Throwable t) {
        if (debugEnabled) {
            // The tag is the file recorded by the last logDebug call, not this caller's, because
            // no stack walk is made here.
            Log.d(lastFileName, msg, t);
        }
    }

    /** The last path segment without its extension: "/a/b/c.png" gives "c". */
    public static String stripExtension(String path) {
        // Requiring dot > 0 keeps names that only start with a dot whole, so ".nomedia" stays
        // ".nomedia". "a.tar.gz" gives "a.tar", and a name without a dot is returned as is.
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The root folders of the mounted storage volumes, primary first. */
    public static List<String> getExternalStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        // getExternalFilesDirs gives one entry per volume, with null for a volume not mounted now.
        // "/storage/emulated/0/Android/data/<pkg>/files" is cut to "/storage/emulated/0".
        for (File dir : context.getExternalFilesDirs(null)) {
            String path = dir == null ? null : dir.getAbsolutePath();
            int cut = path == null ? -1 : path.indexOf("/Android/data/");
            // Requiring cut > 0 also drops any path without the "/Android/data/" part.
            if (cut > 0) {
                paths.add(path.substring(0, cut));
            }
        }
        return paths;
    }

    public static String toStringSafe(Object value) {
        return value == null ? "" : value.toString();
    }

    // --- notification centre: the dispatcher of ActionType's actions

    /** Screens of other areas that an action opens, by ActionType code. */
    private static final SparseArray<Class<?>> ACTION_SCREENS = new SparseArray<>();
    static {
        // Codes with no case of their own in runShortcutAction are looked up here in its default
        // branch. A code missing from both gives false.
        ACTION_SCREENS.put(3, CapReqActivity.class);
        ACTION_SCREENS.put(8, MainActivity.class);
        ACTION_SCREENS.put(24, AutoClickActivity.class);
        ACTION_SCREENS.put(41, MusicActivity.class);
    }
    /**
     * toggleTorch flips this after each successful setTorchMode. It starts false, so the first
     * toggle asks for the torch on.
     */
    private static boolean torchOn;

    /**
     * Runs the action with the given ActionType code; source tells where it came from (7 the
     * notification centre, 9-11 the edge gestures) and params holds "pkg/clz" for APP. Returns
     * whether it was performed; an action that lacks its permission says so instead.
     */
    public static boolean runShortcutAction(int code, int source, String params) {
        // Everything runs on the application context. That is why any launched intent gets
        // FLAG_ACTIVITY_NEW_TASK at the end, since starting an activity from outside an activity
        // needs it.
        Context context = TouchApp.getAppContext();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Intent intent = null;
        switch (code) {
            case 5: // HOME
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                break;
            case 14: // CAMERA
                intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                break;
            case 44: // APP
                // params looks like "com.example.app/.MainActivity" or has a full class name after
                // the slash. Null, or a string without '/', gives false.
                ComponentName component = params == null ? null : ComponentName.unflattenFromString(params);
                if (component == null) {
                    return false;
                }
                intent = new Intent(Intent.ACTION_MAIN).setComponent(component);
                break;
            case 19: // VOLUME_UP
            case 20: // VOLUME_DOWN
            case 40: // TOGGLE_MUTE
                // This acts on the music stream with FLAG_SHOW_UI, so the system volume panel
                // appears. Code 19 raises the volume, 20 lowers it and 40 toggles mute.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, code == 19 ? AudioManager.ADJUST_RAISE
                        : code == 20 ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_TOGGLE_MUTE,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            case 35: // PREV_MUSIC
            case 36: // NEXT_MUSIC
            case 39: // TOGGLE_PLAY
                int key = code == 35 ? KeyEvent.KEYCODE_MEDIA_PREVIOUS
                        : code == 36 ? KeyEvent.KEYCODE_MEDIA_NEXT : KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
                // A DOWN followed by an UP makes one full press, so players that act on key
                // release see it too.
                audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
                MusicController.Holder.INSTANCE.notifyStateChanged();
                return true;
            case 2: // SCREEN_RECORD
                return ScreenRecorder.Holder.INSTANCE.toggle(context);
            case 34: // BOOST
                BoostReporter.launch(context);
                return true;
            case 11: // FLASH_LIGHT
                return toggleTorch(context);
            case 6: // BACK
            case 9: // RECENT
            case 16: // POWER
            case 17: // NOTIFICATION
            case 22: // TO_TOP
                return runGlobalAction(context, code);
            case 31: // FLOAT_MENU
                AppState.Holder.INSTANCE.expand(0);
                return true;
            case 38: // TOGGLE_DOT
                AppState.Holder.INSTANCE.toggle();
                return true;
            case 13: // LOCK
                DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                // The fallbacks run in order: the device admin's lockNow first, then the
                // accessibility lock action, which exists only from Android 9. Otherwise a toast
                // is shown and false returned.
                if (dpm != null && dpm.isAdminActive(new ComponentName(context, LockReceiver.class))) {
                    dpm.lockNow();
                    return true;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && AccessibilityController.SingletonHolder.INSTANCE.service != null) {
                    return AccessibilityController.SingletonHolder.INSTANCE.performAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                }
                Toast.makeText(context, R.string.need_device_admin, Toast.LENGTH_LONG).show();
                return false;
            default:
                Class<?> screen = ACTION_SCREENS.get(code);
                if (screen == null) {
                    return false;
                }
                // The opened screen reads source from the "from" extra.
                intent = new Intent(context, screen).putExtra("from", source);
        }
        return IntentLauncher.launch(context, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static boolean runGlobalAction(Context context, int code) {
        AccessibilityService service = AccessibilityController.SingletonHolder.INSTANCE.service;
        // Every global action needs the connected accessibility service. Without it the user is
        // told so and nothing runs.
        if (service == null) {
            Toast.makeText(context, R.string.need_accessibility, Toast.LENGTH_LONG).show();
            return false;
        }
        if (code == 22) {
            // To top: scroll the first scrollable view of the active window back to its start.
            ArrayDeque<AccessibilityNodeInfo> nodes = new ArrayDeque<>();
            // The search is breadth-first from the active window's root, so the shallowest
            // scrollable node is the one scrolled.
            if (service.getRootInActiveWindow() != null) {
                nodes.add(service.getRootInActiveWindow());
            }
            while (!nodes.isEmpty()) {
                AccessibilityNodeInfo node = nodes.poll();
                if (node.isScrollable()) {
                    // This scrolls back at most 50 times, stopping early once the node refuses.
                    // true is returned once a scrollable node is found, even if no scroll moved
                    // it.
                    for (int i = 0; i < 50 && node.performAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD); i++) {
                    }
                    return true;
                }
                for (int i = 0; i < node.getChildCount(); i++) {
                    if (node.getChild(i) != null) {
                        nodes.add(node.getChild(i));
                    }
                }
            }
            // No active window, or no scrollable node in it, gives false.
            return false;
        }
        // Only code 17 reaches the last branch, which opens the notification shade.
        return service.performGlobalAction(code == 6 ? AccessibilityService.GLOBAL_ACTION_BACK
                : code == 9 ? AccessibilityService.GLOBAL_ACTION_RECENTS
                : code == 16 ? AccessibilityService.GLOBAL_ACTION_POWER_DIALOG
                : AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
    }

    private static boolean toggleTorch(Context context) {
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameras.getCameraIdList()) {
                // This uses the first camera that reports a flash unit. torchOn flips only after
                // setTorchMode returns, so a failed call leaves it unchanged.
                if (Boolean.TRUE.equals(cameras.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameras.setTorchMode(id, !torchOn);
                    torchOn = !torchOn;
                    return true;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            // Any failure is logged and then falls through to the same toast as a device with no
            // flash.
            logDebugThrowable("torch", e);
        }
        Toast.makeText(context, R.string.action_unavailable, Toast.LENGTH_LONG).show();
        return false;
    }

    // --- dialogs: the ChoiceDialog params as an AlertDialog

    /** Shows the dialog that the params describe; an Activity context is needed. */
    public static Dialog showDialog(Context context, ChoiceDialog dialog) {
        // Both buttons share buttonListener, which tells them apart by its which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE. A button whose text is null isn't shown.
        ChoiceDialog.Builder p = dialog.params;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(p.title)
                .setMessage(p.message).setView(p.customView).setCancelable(p.cancelable)
                .setPositiveButton(p.positiveText, p.buttonListener).setNegativeButton(p.negativeText, p.buttonListener);
        if (p.items != null) {
            // A checkedIndex of -1 ticks no row.
            builder.setSingleChoiceItems(p.items, p.checkedIndex, p.itemListener);
        }
        // show() creates and shows the dialog in one step, and the shown dialog is returned so the
        // caller can dismiss it.
        return builder.show();
    }

    // --- ads

    /** The boost page's native ad, and whether it is to be loaded again. */
    public static UnifiedNativeAd nativeAd;
    /**
     * When this is true, loadNativeAd requests a new ad even though nativeAd is already set.
     */
    public static boolean forceReload;

    /** The last time any full-screen ad showed. */
    public static void recordFullAdShowTime() {
        Prefs.setLongPref("full_ad_last_showtime", System.currentTimeMillis());
    }

    // --- screenshots

    public static boolean hasPermission(Context context, String permission) {
        // Only PERMISSION_GRANTED gives true; a denied permission or an unknown name gives false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Shows the toast on the main thread, from whichever thread calls. */
    public static void showToastRes(final Context context, final int resId, final int duration) {
        // Posting to the main Looper lets worker threads call this, because a toast needs a Looper
        // thread. Even from the main thread, the toast shows only after the current work finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, resId, duration).show();
            }
        });
    }

    /** A message with an OK button that closes the activity. */
    public static void showTipDialog(final Activity activity, String message) {
        // The listener is on dismiss, not on the button, so an OK tap and a back press both finish
        // the activity.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                }).show();
    }

    public static void scanMediaFile(Context context, String path) {
        // Null MIME types leave the scanner to work out the type, and with no callback the result
        // isn't reported.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    // --- boost: its ads, and freed sizes as number and unit

    private static final String BOOST_FULL_AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** Whether the boost result's interstitial may show again (10 minutes unless set remotely). */
    public static boolean isFullAdIntervalPassed() {
        // With the default 10, an ad shown 9 minutes ago gives false and one shown 10 minutes ago
        // gives true. With no stamp stored, the difference from 0 is huge, so the first check
        // passes.
        return System.currentTimeMillis() - Prefs.getLongPref("boost_result_full_ad_last_showtime", 0L)
                >= TimeUnit.MINUTES.toMillis(AdConfig.getInt("boost_result_full_ad_min_show_interval", 10));
    }

    public static boolean isAdCached() {
        // This looks the ad up by the same unit that showInterstitial registers in LoadedAdCache.
        return LoadedAdCache.findLoadedAd(BOOST_FULL_AD_UNIT) != null;
    }

    /** Requests the boost result's interstitial, which the screen shows once its animation ends. */
    public static void showInterstitial() {
        // When AdConfig rules out ads, nothing is created or loaded.
        if (!AdConfig.shouldShowAd(false)) {
            return;
        }
        // The cached InterstitialAd for this unit is reused, so one object serves every call. It
        // loads again only when it is neither loaded nor loading, so repeated calls don't stack
        // requests.
        for (InterstitialAd ad : LoadedAdCache.adList) {
            if (BOOST_FULL_AD_UNIT.equals(ad.getAdUnitId())) {
                if (!ad.isLoaded() && !ad.isLoading()) {
                    ad.loadAd(new AdRequest.Builder().build());
                }
                return;
            }
        }
        InterstitialAd ad = new InterstitialAd(TouchApp.getAppContext());
        ad.setAdUnitId(BOOST_FULL_AD_UNIT);
        // The ad is added to the list before loading, so a call made while this load runs finds it
        // and returns.
        LoadedAdCache.adList.add(ad);
        ad.loadAd(new AdRequest.Builder().build());
    }

    /** Requests the boost result's native ad; BoostNativeAdListener keeps it in nativeAd. */
    public static void loadNativeAd(Context context) {
        // An ad already held is kept unless forceReload is set.
        if (!AdConfig.shouldShowAd(false) || (nativeAd != null && !forceReload)) {
            return;
        }
        BoostNativeAdListener listener = new BoostNativeAdListener("ca-app-pub-PUBLISHER_ID/NATIVE_AD_UNIT_ID");
        // The same listener receives both the native ad and the ad events.
        AdLoader loader = new AdLoader.Builder(context, listener.adUnitId).forUnifiedNativeAd(listener)
                .withAdListener(listener).build();
        // null when the loader failed to build
        if (loader != null) {
            loader.loadAd(new AdRequest.Builder().build());
        }
    }

    /** 1536 gives "KB" and formatSizeNumber "1.5"; sizes from 100 on have no decimals. */
    public static String formatSizeUnit(long bytes) {
        return SIZE_UNITS[sizeScale(bytes)];
    }

    public static String formatSizeNumber(long bytes) {
        // value is bytes divided by 1024 to the power of the scale, so 1536 gives 1.5 and
        // 157286400 gives 150. Sizes under 1024 bytes and values of 100 or more are rounded to
        // whole numbers. For example, 1048575 bytes shows as "1024" with unit "KB".
        double value = bytes / Math.pow(1024, sizeScale(bytes));
        return value >= 100 || bytes < 1024 ? String.valueOf(Math.round(value)) : String.format(Locale.US, "%.1f", value);
    }

    private static int sizeScale(long bytes) {
        int scale = 0;
        // The loop divides by 1024 while the value stays at or above it, capped at the last unit,
        // so 5 TB and 5000 TB both use "TB". Negative sizes stay at scale 0, "B".
        for (long v = bytes; v >= 1024 && scale < SIZE_UNITS.length - 1; v /= 1024) {
            scale++;
        }
        return scale;
    }

    // --- home screen

    /** The index of value in array, -1 when absent. */
    public static int indexOf(String[] array, String value) {
        // Matching uses equals, so case matters: "a" is not found in {"A"}.
        return Arrays.asList(array).indexOf(value);
    }

    /** Whether the app has the usage-access permission. */
    public static boolean hasUsagePermission(Context context) {
        return Permissions.isGranted(context);
    }
}
