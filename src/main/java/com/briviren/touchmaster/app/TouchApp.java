/*
 * The Application class that sets up process-wide services. An instance initializer publishes the
 * instance and context statics during construction. attachBaseContext then decides, once per
 * process, whether this is the package's main process and records a yes in
 * FeatureFlags.debugEnabled. onCreate, only in that process, wires modules, lifecycle callbacks,
 * analytics, billing, deferred initialisation and job scheduling, and posts two delayed startup
 * tasks. Configuration changes re-lay out the side bar overlay and the score guide window when
 * they are attached. A synchronized bitmap slot is exposed through the overridden getter and
 * setter.
 */
package com.briviren.touchmaster.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Process;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.briviren.lib.common.fileprovider.FileProvider;
import com.briviren.touchmaster.bird.BirdJobService;

import app.core.common.base.BaseApp;
import app.common.AppUtils;
import app.core.common.support.CallbackRegistry;
import app.core.common.support.ReporterConfig;
import app.core.common.support.ReporterRegistry;
import app.util.ScreenUtils;
import app.module.registry.ModuleFactory;
import f.d.d.app.FeatureFlags;
import f.d.d.app.ScreenStateReceiver;
import f.d.d.app.SettingsInitTask;
import f.d.d.app.StartupTask;
import app.billing.BillingManager;
import app.billing.PurchaseUpdateListener;
import app.core.touch.capture.MediaSessionHook;
import app.core.touch.capture.ScreenshotManager;
import com.touch.main.state.AppState;
import app.core.touch.gesture.FloatingView;
import app.core.touch.init.DeferredInitTask;
import app.module.impl.ModuleProvider;
import app.score.guide.ScoreGuide;
import app.core.touch.sidebar.SideBarView;
import app.stats.EventLogger;
import app.core.touch.stats.StatsLifecycleCallbacks;
import com.touch.main.stats.event.StatsReporter;
import app.core.touch.ui.ActivityTracker;
import com.touch.main.locale.LocaleUtils;
import app.core.touch.usage.UsageTracker;

public class TouchApp extends BaseApp {
    public Bitmap cachedBitmap;

    /**
     * Assigned both by the instance initializer and by onCreate.
     */
    public static TouchApp instance;

    public Handler mainHandler;

    /**
     * Starts as the application object itself; onCreate replaces it with the result of
     * getApplicationContext().
     */
    public static Context appContext;

    /**
     * When appContext is still null, falls back to AppGlobals.getInitialApplication through
     * reflection, and any reflection failure leaves the result null. A null result is not cached
     * for good, because every later call sees null again and retries.
     */
    public static Context getAppContext(){
        if(appContext==null){
            Application application = null;
            try {
                application = (Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                        .invoke(null);
            } catch (Throwable e) {
            }
            appContext = application;
            String msg="getInsance got null,try reflection method="+appContext;
            if(AppUtils.debugEnabled){
                AppUtils.saveCallerInfo(new Throwable().getStackTrace());
                Log.e(AppUtils.lastFileName,AppUtils.formatLogMessage(msg));
            }
        }
        return appContext;
    }

    @Override
    public synchronized void setCachedBitmap(Bitmap bitmap) {
        cachedBitmap = bitmap;
    }

    @Override
    public synchronized Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    {
        // The instance initializer runs during construction, before attachBaseContext and
        // onCreate, so getAppContext returns this object even for code that runs before onCreate.
        AppUtils.debugEnabled=false;
        instance=TouchApp.this;
        appContext=TouchApp.this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // checked once: whether this is the main process of the package
        if(!FeatureFlags.overlayEnabled) {
            // Finds this process's name by matching its pid in the running process list. If no
            // entry matches or ActivityManager is unavailable, processName stays null and the
            // process counts as secondary.
            int pid=Process.myPid();
            String processName = null;
            ActivityManager am = (ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
            // An exact match on the package name: a process named package:remote, for example,
            // does not count as the main one.
            if (base.getPackageName().equals(processName)) {
                FeatureFlags.debugEnabled = true;
            }
            // Setting overlayEnabled marks the check as done, so a later attachBaseContext in the
            // same process skips the lookup.
            FeatureFlags.overlayEnabled=true;
        }
        if (appContext == null) {
            appContext = base.getApplicationContext();
        }
        init();
    }

    public final void init() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Overwrites the statics from the instance initializer with the context returned by
        // getApplicationContext.
        appContext = getApplicationContext();
        instance = TouchApp.this;
        mainHandler=new Handler();
        // All of this setup runs only in the main process, as decided in attachBaseContext; other
        // processes skip it entirely.
        if(FeatureFlags.debugEnabled){
            ModuleFactory.provider=new ModuleProvider();
            //FileProvider init
            FileProvider.authority="com.briviren.lib.common.fileprovider";
            registerActivityLifecycleCallbacks(new ActivityTracker(this));
            registerActivityLifecycleCallbacks(new StatsLifecycleCallbacks());
            EventLogger.initAnalytics(this);
            CallbackRegistry.Holder.INSTANCE.callbacks.add(UsageTracker.getInstance());
            CallbackRegistry.Holder.INSTANCE.callbacks.add(BillingManager.getInstance());
            MediaSessionCompat.captureHook = new MediaSessionHook();
            ScreenshotManager.Holder.INSTANCE.onConfigurationChanged();
            ScreenStateReceiver.register(this);
            ReporterConfig.Builder reporterBuilder = new ReporterConfig.Builder();
            reporterBuilder.reporter = new StatsReporter();
            ReporterRegistry.Holder.INSTANCE.config = new ReporterConfig(reporterBuilder);
            // The billing client is built on the application context, with pending purchases
            // enabled and a purchase listener bound to the same BillingManager instance. connect
            // is called only after the client has been assigned.
            BillingManager billingManager = BillingManager.Holder.INSTANCE;
            Context applicationContext = getApplicationContext();
            PurchaseUpdateListener purchaseListener = new PurchaseUpdateListener(billingManager);
            // This check throws before the billing client is built if no application context is
            // available.
            if (applicationContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            billingManager.billingClient = BillingClient.newBuilder(applicationContext)
                    .setListener(purchaseListener).enablePendingPurchases().build();
            billingManager.connect();
            f.b.a.b.a.b(this);
            // runs now if the library is ready, otherwise queued until it is
            DeferredInitTask deferredInitTask = new DeferredInitTask(this);
            if (f.b.a.b.b.c) {
                deferredInitTask.execute();
            } else {
                f.b.a.b.b.d.add(deferredInitTask);
            }
            BirdJobService.scheduleJob(this);
        }

        // Both delays count from onCreate: SettingsInitTask runs after about 1 second and
        // StartupTask after about 3, both through mainHandler on the thread that ran onCreate.
        if(FeatureFlags.debugEnabled) {
            mainHandler.postDelayed(new StartupTask(this),3000L);
            mainHandler.postDelayed(new SettingsInitTask(this), 1000L);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppUtils.logDebug("onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppUtils.logDebug("onTrimMemory");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenshotManager.Holder.INSTANCE.onConfigurationChanged();
        FloatingView overlayView = AppState.Holder.INSTANCE.overlayView;
        if(overlayView!=null) {
            SideBarView olv= (SideBarView) overlayView;
            // Recomputes the side bar position for the new screen size. x sits at margin on the
            // left edge, or at screen width minus margin minus view width on the right, and y
            // centres the view vertically. For example, width 1080, margin 20 and view width 100
            // on the right give x = 960, while height 2400 and view height 600 give y = 900.
            ScreenUtils.getScreenSize(olv.context, olv.screenSize);
            int[] screenSize = olv.screenSize;
            int screenHeight = screenSize[1];
            if (olv.alignLeft) {
                olv.layoutParams.x = olv.margin;
            } else {
                WindowManager.LayoutParams params = olv.layoutParams;
                params.x = screenSize[0] - olv.margin - params.width;
            }
            WindowManager.LayoutParams layoutParams = olv.layoutParams;
            layoutParams.y = (screenHeight - layoutParams.height) / 2;
            // The layout is only pushed when the content view is attached, and any throwable from
            // updateViewLayout is ignored.
            if (olv.contentView.getParent() != null) {
                try {
                    olv.windowManager.updateViewLayout(olv.contentView, olv.layoutParams);
                } catch (Throwable e) {
                }
            }
        }
        // An attached score guide window is resized to 90% of the new screen width, rounded; 1080
        // px gives 972.
        ScoreGuide guide = LocaleUtils.scoreGuide;
        if(guide!=null && guide.rootView.getParent()!=null){
            guide.layoutParams.width = Math.round(ScreenUtils.getScreenWidth(guide.context) * 0.9F);
            guide.windowManager.updateViewLayout(guide.rootView, guide.layoutParams);
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        }catch (Throwable e){}
    }
}
