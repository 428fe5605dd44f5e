package com.touch.main.state;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.briviren.touchmaster.app.TouchApp;
import com.touch.lib.base.WeakHandler;
import com.touch.lib.base.device.Permissions;
import com.touch.main.monitor.Monitor;

import org.greenrobot.eventbus.Subscribe;

import app.core.touch.gesture.FloatingView;
import f.d.d.app.ServiceStarter;

/**
 * The floating-dot and overlay state: settings, permissions, screen metrics and the overlay shown.
 */
public class AppState {
    public static final AppConfig appConfig = AppConfig.INSTANCE;

    public boolean initialized;
    public ConfigObserver configObserver;
    public AppOpsManager appOpsManager;
    public AppOpsManager.OnOpChangedListener opChangedListener;
    public WeakHandler<AppState> handler;
    public int delayMillis;
    public int mode;
    public Vibrator vibrator;
    public int dotDefaultSize;
    public int dotSize;
    public WindowManager windowManager;
    public DisplayMetrics displayMetrics;
    public FloatingView overlayView;

    public static class Holder {
        public static final AppState INSTANCE = new AppState();
    }

    /** Remote and local switches that the ad and rate-us checks read. */
    public static class AppConfig {
        public static final AppConfig INSTANCE = new AppConfig();
        public boolean forbidAd;
        public boolean layTop;
    }

    public Context getContext() {
        return TouchApp.getAppContext();
    }

    public void updateDisplayMetrics() {
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
    }

    public void applyConfig() {
        delayMillis = (int) (TouchConfig.getDelaySeconds() * 1000);
        mode = TouchConfig.getMode();
        dotSize = TouchConfig.getDotSize();
    }

    /** Keeps the screen metrics current when the configuration (rotation) changes. */
    public void registerReceiver(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateDisplayMetrics();
            }
        }, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    /** Starts the monitor once usage access is granted. */
    public void refresh() {
        if (Permissions.isGranted(getContext())) {
            Monitor.Holder.INSTANCE.start();
        }
    }

    @Subscribe
    public void onListenerConnected(ServiceStarter event) {
        refresh();
    }

    /** Runs the task on the main thread after the current one. */
    public void post(Runnable task) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(task);
    }
}
