/*
 * Performs the app's settings-side initialisation as a Runnable. Each run starts the monitor when
 * Permissions reports the grant. The rest runs once, guarded by AppState's initialized flag. That
 * part registers AppState with the event bus and watches the config provider's URI and the overlay
 * and usage-stats app ops. It then loads language, timing, mode, dot size and window services into
 * AppState before applying config and refreshing.
 */
package f.d.d.app;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchApp;
import com.briviren.touchmaster.config.ConfigProvider;
import com.touch.lib.base.WeakHandler;
import com.touch.lib.base.device.Permissions;
import com.touch.main.locale.LocaleUtils;
import com.touch.main.monitor.Monitor;
import f.d.d.settings.Prefs;
import com.touch.main.state.AppOpsWatcher;
import com.touch.main.state.AppState;
import com.touch.main.state.ConfigObserver;
import com.touch.main.state.TouchConfig;

import org.greenrobot.eventbus.EventBus;

public class SettingsInitTask implements Runnable
{

    public final TouchApp app;
    public SettingsInitTask(TouchApp app)
    {
        this.app = app;
    }


    @Override
    public void run()
    {
        Context applicationContext = app.getApplicationContext();
        if (Permissions.isGranted(applicationContext))
        {
            // Sits outside the once-only guard, so it is reached on every run while the grant
            // holds.
            Monitor.Holder.INSTANCE.start();
        }

        AppState appState = AppState.Holder.INSTANCE;
        if (!appState.initialized)
        {
            // The flag is set before any registration, so a later run skips this block even if a
            // step below throws.
            appState.initialized = true;
            EventBus.getDefault().register(appState);
            Context context = appState.getContext();
            ContentResolver contentResolver = context.getContentResolver();

            Uri uri = ConfigProvider.CONTENT_URI;
            // An existing observer is reused rather than replaced; it posts its callbacks to the
            // main thread. Registering with notifyForDescendants true also reports changes to URIs
            // beneath the provider URI.
            if (appState.configObserver == null)
            {
                appState.configObserver = new ConfigObserver(appState, new Handler(Looper.getMainLooper()));
            }
            contentResolver.registerContentObserver(uri, true, appState.configObserver);

            // 窗口权限的监听初始化
            appState.appOpsManager =
                    (AppOpsManager) appState.getContext().getSystemService(Context.APP_OPS_SERVICE);
            appState.opChangedListener = new AppOpsWatcher(appState);
            // Each watch sits in its own try, so failing to watch one op neither stops the other
            // nor aborts the setup below; both report to the same listener.
            try
            {
                appState.appOpsManager.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        appState.getContext().getPackageName(), appState.opChangedListener);
            }
            catch (Throwable ignored)
            {
            }
            // 后台运行App列表监听
            try
            {
                appState.appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        appState.getContext().getPackageName(), appState.opChangedListener);
            }
            catch (Throwable ignored)
            {
            }
            LocaleUtils.applyLanguage(appState.getContext(), Prefs.getLanguage());
            appState.handler = new WeakHandler<>(appState, Looper.getMainLooper());
            // Converts seconds to milliseconds and truncates any fraction: 2 gives 2000, 0.25
            // gives 250.
            appState.delayMillis = (int) (TouchConfig.getDelaySeconds() * 1000);
            appState.mode = TouchConfig.getMode();
            appState.vibrator =
                    (Vibrator) TouchApp.instance.getSystemService(Context.VIBRATOR_SERVICE);
            appState.dotDefaultSize =
                    appState.getContext().getResources().getDimensionPixelSize(R.dimen.dot_sr_size_dft);
            appState.dotSize = TouchConfig.getDotSize();
            appState.windowManager = (WindowManager) TouchApp.instance.getSystemService(Context.WINDOW_SERVICE);
            appState.displayMetrics = new DisplayMetrics();
            appState.updateDisplayMetrics();
            appState.applyConfig();
            appState.registerReceiver(TouchApp.instance);
            appState.refresh();
            try
            {
                EventBus.getDefault().register(appState);
            }
            catch (Throwable ignored)
            {
            }
        }
    }

}
