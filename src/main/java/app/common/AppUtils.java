package app.common;

import android.util.Log;

/**
 * The app's shared static helpers: debug logging with the caller's place.
 */
public class AppUtils {
    public static boolean debugEnabled;
    public static String lastFileName = "App";
    private static String lastMethodName = "";
    private static int lastLineNumber;

    /** Remembers where the first element of the trace was made, for the next log line. */
    public static void saveCallerInfo(StackTraceElement[] trace) {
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
            saveCallerInfo(java.util.Arrays.copyOfRange(trace, 1, trace.length));
            Log.d(lastFileName, formatLogMessage(msg));
        }
    }

    public static void logDebugThrowable(String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(lastFileName, msg, t);
        }
    }

    /** The last path segment without its extension: "/a/b/c.png" gives "c". */
    public static String stripExtension(String path) {
        String name = new java.io.File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The root folders of the mounted storage volumes, primary first. */
    public static java.util.List<String> getExternalStoragePaths(android.content.Context context) {
        java.util.List<String> paths = new java.util.ArrayList<>();
        for (java.io.File dir : context.getExternalFilesDirs(null)) {
            String path = dir == null ? null : dir.getAbsolutePath();
            int cut = path == null ? -1 : path.indexOf("/Android/data/");
            if (cut > 0) {
                paths.add(path.substring(0, cut));
            }
        }
        return paths;
    }

    public static String toStringSafe(Object value) {
        return value == null ? "" : value.toString();
    }

    // --- notification centre (issue 4): the dispatcher of ActionType's actions

    /** Screens of other areas that an action opens, by ActionType code. */
    private static final android.util.SparseArray<String> ACTION_SCREENS = new android.util.SparseArray<>();
    static {
        ACTION_SCREENS.put(3, "com.briviren.touchmaster.screenshot.CapReqActivity");
        ACTION_SCREENS.put(8, "com.briviren.touchmaster.ui.MainActivity");
        ACTION_SCREENS.put(24, "com.briviren.touchmaster.autoclick.ui.AutoClickActivity");
        ACTION_SCREENS.put(41, "com.briviren.touchmaster.music.MusicActivity");
    }
    private static boolean torchOn;

    /**
     * Runs the action with the given ActionType code; source tells where it came from (7 the
     * notification centre, 9-11 the edge gestures) and params holds "pkg/clz" for APP. Returns
     * whether it was performed; an action that lacks its permission says so instead.
     */
    public static boolean runShortcutAction(int code, int source, String params) {
        android.content.Context context = com.briviren.touchmaster.app.TouchApp.getAppContext();
        android.media.AudioManager audio = (android.media.AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        android.content.Intent intent = null;
        switch (code) {
            case 5: // HOME
                intent = new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_HOME);
                break;
            case 14: // CAMERA
                intent = new android.content.Intent(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                break;
            case 44: // APP
                android.content.ComponentName component = params == null ? null : android.content.ComponentName.unflattenFromString(params);
                if (component == null) {
                    return false;
                }
                intent = new android.content.Intent(android.content.Intent.ACTION_MAIN).setComponent(component);
                break;
            case 19: // VOLUME_UP
            case 20: // VOLUME_DOWN
            case 40: // TOGGLE_MUTE
                audio.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC, code == 19 ? android.media.AudioManager.ADJUST_RAISE
                        : code == 20 ? android.media.AudioManager.ADJUST_LOWER : android.media.AudioManager.ADJUST_TOGGLE_MUTE,
                        android.media.AudioManager.FLAG_SHOW_UI);
                return true;
            case 35: // PREV_MUSIC
            case 36: // NEXT_MUSIC
            case 39: // TOGGLE_PLAY
                int key = code == 35 ? android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS
                        : code == 36 ? android.view.KeyEvent.KEYCODE_MEDIA_NEXT : android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
                audio.dispatchMediaKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
                audio.dispatchMediaKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
                app.core.touch.music.MusicController.Holder.INSTANCE.notifyStateChanged();
                return true;
            case 2: // SCREEN_RECORD
                return app.core.touch.record.ScreenRecorder.Holder.INSTANCE.toggle(context);
            case 34: // BOOST
                app.core.main.boost.BoostReporter.launch(context);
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
                com.touch.main.state.AppState.Holder.INSTANCE.expand(0);
                return true;
            case 38: // TOGGLE_DOT
                com.touch.main.state.AppState.Holder.INSTANCE.toggle();
                return true;
            case 13: // LOCK
                android.app.admin.DevicePolicyManager dpm = (android.app.admin.DevicePolicyManager) context.getSystemService(android.content.Context.DEVICE_POLICY_SERVICE);
                if (dpm != null && dpm.isAdminActive(new android.content.ComponentName(context, "com.briviren.touchmaster.lockscreen.LockReceiver"))) {
                    dpm.lockNow();
                    return true;
                }
                if (android.os.Build.VERSION.SDK_INT >= 28 && app.accessibility.service.AccessibilityController.SingletonHolder.INSTANCE.service != null) {
                    return app.accessibility.service.AccessibilityController.SingletonHolder.INSTANCE.performAction(android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                }
                android.widget.Toast.makeText(context, com.briviren.touchmaster.R.string.need_device_admin, android.widget.Toast.LENGTH_LONG).show();
                return false;
            default:
                String screen = ACTION_SCREENS.get(code);
                if (screen == null) {
                    return false;
                }
                intent = new android.content.Intent().setClassName(context, screen).putExtra("from", source);
        }
        return app.core.lib.common.launch.IntentLauncher.launch(context, intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static boolean runGlobalAction(android.content.Context context, int code) {
        android.accessibilityservice.AccessibilityService service = app.accessibility.service.AccessibilityController.SingletonHolder.INSTANCE.service;
        if (service == null) {
            android.widget.Toast.makeText(context, com.briviren.touchmaster.R.string.need_accessibility, android.widget.Toast.LENGTH_LONG).show();
            return false;
        }
        if (code == 22) {
            // To top: scroll the first scrollable view of the active window back to its start.
            java.util.ArrayDeque<android.view.accessibility.AccessibilityNodeInfo> nodes = new java.util.ArrayDeque<>();
            if (service.getRootInActiveWindow() != null) {
                nodes.add(service.getRootInActiveWindow());
            }
            while (!nodes.isEmpty()) {
                android.view.accessibility.AccessibilityNodeInfo node = nodes.poll();
                if (node.isScrollable()) {
                    for (int i = 0; i < 50 && node.performAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD); i++) {
                    }
                    return true;
                }
                for (int i = 0; i < node.getChildCount(); i++) {
                    if (node.getChild(i) != null) {
                        nodes.add(node.getChild(i));
                    }
                }
            }
            return false;
        }
        return service.performGlobalAction(code == 6 ? android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK
                : code == 9 ? android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS
                : code == 16 ? android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_POWER_DIALOG
                : android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
    }

    private static boolean toggleTorch(android.content.Context context) {
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager) context.getSystemService(android.content.Context.CAMERA_SERVICE);
        try {
            for (String id : cameras.getCameraIdList()) {
                if (Boolean.TRUE.equals(cameras.getCameraCharacteristics(id).get(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameras.setTorchMode(id, !torchOn);
                    torchOn = !torchOn;
                    return true;
                }
            }
        } catch (android.hardware.camera2.CameraAccessException | RuntimeException e) {
            logDebugThrowable("torch", e);
        }
        android.widget.Toast.makeText(context, com.briviren.touchmaster.R.string.action_unavailable, android.widget.Toast.LENGTH_LONG).show();
        return false;
    }

    // --- dialogs (issue 14): the ChoiceDialog params as an AlertDialog

    /** Shows the dialog that the params describe; an Activity context is needed. */
    public static android.app.Dialog showDialog(android.content.Context context, app.core.common.support.dialog.builder.ChoiceDialog dialog) {
        app.core.common.support.dialog.builder.ChoiceDialog.Builder p = dialog.params;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context).setTitle(p.title)
                .setMessage(p.message).setView(p.customView).setCancelable(p.cancelable)
                .setPositiveButton(p.positiveText, p.buttonListener).setNegativeButton(p.negativeText, p.buttonListener);
        if (p.items != null) {
            builder.setSingleChoiceItems(p.items, p.checkedIndex, p.itemListener);
        }
        return builder.show();
    }

    public static android.app.Dialog showChoiceDialog(android.content.Context context, app.core.common.support.dialog.builder.ChoiceDialog dialog) {
        return showDialog(context, dialog);
    }

    // --- ads (issue 13)

    /** The boost page's native ad, and whether it is to be loaded again. */
    public static com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;
    public static boolean forceReload;

    /** The last time any full-screen ad showed. */
    public static void recordFullAdShowTime() {
        f.d.d.settings.Prefs.setLongPref("full_ad_last_showtime", System.currentTimeMillis());
    }

    // --- screenshots (issue 8)

    public static boolean hasPermission(android.content.Context context, String permission) {
        return context.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Shows the toast on the main thread, from whichever thread calls. */
    public static void showToastRes(final android.content.Context context, final int resId, final int duration) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(context, resId, duration).show();
            }
        });
    }

    /** A message with an OK button that closes the activity. */
    public static void showTipDialog(final android.app.Activity activity, String message) {
        new android.app.AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(android.content.DialogInterface dialog) {
                        activity.finish();
                    }
                }).show();
    }

    public static void scanMediaFile(android.content.Context context, String path) {
        android.media.MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    // --- boost (issue 12): its ads, and freed sizes as number and unit

    private static final String BOOST_FULL_AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** Whether the boost result's interstitial may show again (10 minutes unless set remotely). */
    public static boolean isFullAdIntervalPassed() {
        return System.currentTimeMillis() - f.d.d.settings.Prefs.getLongPref("boost_result_full_ad_last_showtime", 0L)
                >= java.util.concurrent.TimeUnit.MINUTES.toMillis(app.ad.AdConfig.getInt("boost_result_full_ad_min_show_interval", 10));
    }

    public static boolean isAdCached() {
        return f.d.d.d.ad.LoadedAdCache.findLoadedAd(BOOST_FULL_AD_UNIT) != null;
    }

    /** Requests the boost result's interstitial, which the screen shows once its animation ends. */
    public static void showInterstitial() {
        if (!app.ad.AdConfig.shouldShowAd(false)) {
            return;
        }
        for (com.google.android.gms.ads.InterstitialAd ad : f.d.d.d.ad.LoadedAdCache.adList) {
            if (BOOST_FULL_AD_UNIT.equals(ad.getAdUnitId())) {
                if (!ad.isLoaded() && !ad.isLoading()) {
                    ad.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                }
                return;
            }
        }
        com.google.android.gms.ads.InterstitialAd ad = new com.google.android.gms.ads.InterstitialAd(com.briviren.touchmaster.app.TouchApp.getAppContext());
        ad.setAdUnitId(BOOST_FULL_AD_UNIT);
        f.d.d.d.ad.LoadedAdCache.adList.add(ad);
        ad.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /** Requests the boost result's native ad; RewardAdListener keeps it in nativeAd. */
    public static void loadNativeAd(android.content.Context context) {
        if (!app.ad.AdConfig.shouldShowAd(false) || (nativeAd != null && !forceReload)) {
            return;
        }
        f.d.d.d.ad.RewardAdListener listener = new f.d.d.d.ad.RewardAdListener("ca-app-pub-PUBLISHER_ID/NATIVE_AD_UNIT_ID");
        new com.google.android.gms.ads.AdLoader.Builder(context, listener.adUnitId).forUnifiedNativeAd(listener)
                .withAdListener(listener).build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /** 1536 gives "KB" and formatSizeNumber "1.5"; sizes from 100 on have no decimals. */
    public static String formatSizeUnit(long bytes) {
        return SIZE_UNITS[sizeScale(bytes)];
    }

    public static String getSizeUnit(long bytes) {
        return formatSizeUnit(bytes);
    }

    public static String formatSizeNumber(long bytes) {
        double value = bytes / Math.pow(1024, sizeScale(bytes));
        return value >= 100 || bytes < 1024 ? String.valueOf(Math.round(value)) : String.format(java.util.Locale.US, "%.1f", value);
    }

    private static int sizeScale(long bytes) {
        int scale = 0;
        for (long v = bytes; v >= 1024 && scale < SIZE_UNITS.length - 1; v /= 1024) {
            scale++;
        }
        return scale;
    }

    // --- home screen (issue 14)

    public static void log(String msg) {
        logDebug(msg);
    }

    /** The index of value in array, -1 when absent. */
    public static int indexOf(String[] array, String value) {
        return java.util.Arrays.asList(array).indexOf(value);
    }

    /** Whether the app has the usage-access permission. */
    public static boolean hasUsagePermission(android.content.Context context) {
        android.app.AppOpsManager appOps = (android.app.AppOpsManager) context.getSystemService(android.content.Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                context.getPackageName()) == android.app.AppOpsManager.MODE_ALLOWED;
    }
}
