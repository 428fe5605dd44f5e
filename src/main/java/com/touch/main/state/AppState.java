/*
 * Holds the floating dot's shared state in one instance reached through Holder.INSTANCE: settings
 * copied from TouchConfig, system services, screen metrics, and the dot and menu windows. Three
 * paths lead into refresh: AppOpsWatcher on a permission change, ConfigObserver on a settings
 * change, and an EventBus ListenerConnectedEvent. The FloatingService and DialogHost are made
 * together, once, on the first show or expand. show, hide and toggle then add or remove the single
 * dot window and tell floatIconListeners.
 */
package com.touch.main.state;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.app.main.floating.FloatMenuView;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchApp;
import com.jalrevo.core.CustomViewFactory;
import com.jalrevo.core.FloatingService;
import com.jalrevo.core.view.DragController;
import com.jalrevo.core.view.WindowParams;
import com.touch.lib.base.WeakHandler;
import com.touch.lib.base.device.Permissions;
import com.touch.main.monitor.Monitor;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.core.main.popup.DialogHost;
import app.core.touch.sidebar.SideBarView;
import common.base.feature.dot.DeviceUtil;
import common.base.lib.app.rom.WindowTypes;
import common.core.app.gesture.GestureService;
import f.d.d.app.ListenerConnectedEvent;

/**
 * The floating-dot and overlay state: settings, permissions, screen metrics and the overlay shown.
 */
public class AppState {
    public static final AppConfig appConfig = AppConfig.INSTANCE;

    public boolean initialized;
    public ConfigObserver configObserver;
    public AppOpsManager appOpsManager;
    public AppOpsManager.OnOpChangedListener opChangedListener;
    /**
     * Holds this state weakly; AppOpsWatcher posts refresh on it, so it must be assigned before
     * any op change is watched.
     */
    public WeakHandler<AppState> handler;
    /**
     * The double-click time-out in milliseconds, set by applyConfig; for example, 0.5 seconds
     * becomes 500.
     */
    public int delayMillis;
    public int mode;
    public Vibrator vibrator;
    public int dotDefaultSize;
    public int dotSize;
    public WindowManager windowManager;
    public DisplayMetrics displayMetrics;
    /** The dot's overlay: the dot's view in its window, at the edge it snapped to. */
    public SideBarView overlayView;
    /** The floating dialogs' host, made with the floating windows' service. */
    public AppListener listener;

    public static class Holder {
        public static final AppState INSTANCE = new AppState();
    }

    /** Remote and local switches that the ad and rate-us checks read. */
    public static class AppConfig {
        public static final AppConfig INSTANCE = new AppConfig();
        public boolean forbidAd;
        public boolean layTop;
        public boolean enabled;
    }

    public Context getContext() {
        return TouchApp.getAppContext();
    }

    public void updateDisplayMetrics() {
        // getRealMetrics gives the full display size, system bars included; windowManager and
        // displayMetrics must both be set before this runs.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
    }

    public void applyConfig() {
        delayMillis = (int) (TouchConfig.getDelaySeconds() * 1000);
        mode = TouchConfig.getMode();
        dotSize = TouchConfig.getDotSize();
    }

    /** Keeps the screen metrics current when the configuration (rotation) changes. */
    public void registerReceiver(Context context) {
        // ACTION_CONFIGURATION_CHANGED fires on any configuration change, so the metrics are
        // re-read each time.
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
        // show returns at once when the dot is already up, so repeated refreshes never add a
        // second window.
        start();
        GestureService.Holder.INSTANCE.start();
    }

    @Subscribe
    public void onListenerConnected(ListenerConnectedEvent event) {
        refresh();
    }

    // --- floating dot and menu

    /** Told whenever the dot is shown or removed. */
    public interface FloatIconListener {
        void onFloatIconChanged();
    }

    public List<FloatIconListener> floatIconListeners = new ArrayList<>();
    public FloatingService floatingService;
    public WindowParams dotParams;
    public FloatMenuView menuView;
    /** Set while TOGGLE_DOT keeps the dot hidden, so a settings refresh does not bring it back. */
    public boolean toggledOff;

    /** Puts the dot up, at the saved size, when the app may draw over other apps. */
    public void show() {
        Context context = getContext();
        // Only one dot exists: nothing happens while one is up or while the overlay permission is
        // missing.
        if (overlayView != null || !WindowTypes.hasPermission(context)) {
            return;
        }
        attachHost(context);
        // The saved size is in dp: 48 at density 2.75 gives 132 px; without a saved size the
        // dot_sr_size_dft dimension is used. The window starts at the left edge, a third of the
        // way down, for example at y = 800 on a 2400 px screen.
        int size = DeviceUtil.getDotSize() > 0 ? (int) (DeviceUtil.getDotSize() * context.getResources().getDisplayMetrics().density)
                : context.getResources().getDimensionPixelSize(R.dimen.dot_sr_size_dft);
        dotParams = new WindowParams(size, size, 0, context.getResources().getDisplayMetrics().heightPixels / 3);
        DragController dragController = new DragController(floatingService, dotParams);
        View dot = (View) new CustomViewFactory().create(floatingService, dotParams, dragController, context);
        // Giving the controller this SideBarView lets a drag's release and untuck update alignLeft
        // and margin; alignLeft starts true to match x = 0.
        overlayView = dragController.sideBar = new SideBarView(context, dot, dotParams.params);
        overlayView.alignLeft = true;
        floatingService.addView(dot, dotParams);
        notifyFloatIconChanged();
    }

    public void hide(Object reason) {
        // The menu is dismissed even when no dot is up, and listeners are told only when a dot
        // window was actually removed.
        if (menuView != null) {
            menuView.dismiss();
        }
        if (overlayView != null) {
            floatingService.removeView(overlayView.contentView);
            overlayView = null;
            notifyFloatIconChanged();
        }
    }

    /** Shows the dot when its switch (app_switch) is on and TOGGLE_DOT has not hidden it. */
    public void start() {
        if (DeviceUtil.isAppSwitchEnabled() && !toggledOff) {
            show();
        }
    }

    public void stop(Object reason) {
        // Clearing toggledOff lets the next start show the dot again.
        toggledOff = false;
        hide(reason);
    }

    /** Shows the dot if it is hidden, else removes it (the TOGGLE_DOT action). */
    public void toggle() {
        // For example, with the dot up, toggledOff becomes true and the dot goes; a later refresh
        // then leaves it hidden until toggle or stop clears the flag.
        toggledOff = overlayView != null;
        if (toggledOff) {
            hide(null);
        } else {
            show();
        }
    }

    /** Opens the menu panel at the given page. */
    public void expand(int page) {
        if (!WindowTypes.hasPermission(getContext())) {
            return;
        }
        attachHost(getContext());
        if (menuView == null) {
            menuView = new FloatMenuView(getContext(), floatingService);
        }
        // dotParams is passed only while a dot is up, otherwise null; menuView is made once and
        // kept, since hide only dismisses it.
        menuView.show(page, overlayView == null ? null : dotParams);
    }

    /** The floating windows' service and, beside it, the floating dialogs' host. */
    private void attachHost(Context context) {
        if (floatingService == null) {
            floatingService = new FloatingService(context);
            listener = new DialogHost(context);
        }
    }

    public void notifyFloatIconChanged() {
        // Iterating over a copy lets a listener add or remove itself during its callback without a
        // ConcurrentModificationException.
        for (FloatIconListener listener : new ArrayList<>(floatIconListeners)) {
            listener.onFloatIconChanged();
        }
    }

    /** Runs the task on the main thread after the current one. */
    public void post(Runnable task) {
        // A new main-looper Handler is made on each call; the task waits in the queue behind
        // messages already posted.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
