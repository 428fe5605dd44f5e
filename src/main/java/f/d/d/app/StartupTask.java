/*
 * Runs the app's startup work. It initialises mobile ads, sets up Firebase Remote Config and the
 * remote sync service when a Firebase app is present, and starts a preload on an IO thread.
 * Remote-config failures are reported to StatsReporter with a code instead of propagating, so they
 * do not stop the preload from starting.
 */
package f.d.d.app;

import android.content.Context;
import android.os.RemoteException;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchApp;
import com.briviren.touchmaster.remoteconfig.RemoteSyncService;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.touch.lib.base.startup.StartupState;
import app.ad.EmptyListener;
import com.touch.main.preload.PreloadErrorHandler;
import com.touch.main.preload.PreloadResultHandler;
import com.touch.main.preload.PreloadTask;
import com.touch.main.preload.Preloader;
import app.remote.config.RemoteConfig;
import com.touch.main.stats.event.StatsReporter;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class StartupTask implements Runnable
{
    public final TouchApp app;

    public StartupTask(TouchApp app) {
        this.app = app;
    }

    @Override
    public void run()
    {

        Context context = app.getApplicationContext();
        EmptyListener listener = new EmptyListener();
        MobileAds.initialize(context, listener);

        // The returned instance is discarded; the call only makes sure the RemoteConfig singleton
        // exists before the Firebase setup below.
        RemoteConfig.getInstance();
        // Remote config is only set up when a FirebaseApp exists
        boolean firebaseMissing = false;
        try
        {
            TouchApp touchApp = TouchApp.instance;
            // Code 1 means no Firebase app is registered, and setup is skipped. Code 2 means the
            // check itself threw; firebaseMissing then stays false, so setup is still tried.
            if (FirebaseApp.getApps(touchApp).isEmpty())
            {
                StatsReporter.reportRemoteConfigFailure(1);
                firebaseMissing = true;
            }
        }
        catch (Throwable e)
        {
            StatsReporter.reportRemoteConfigFailure(2);
        }
        if (!firebaseMissing)
        {
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // A fetched config is reused for at least 600 seconds, and a fetch gives up after 30
            // seconds; defaults come from R.xml.remote_config.
            settingsBuilder.setMinimumFetchIntervalInSeconds(TimeUnit.MINUTES.toSeconds(10L));
            settingsBuilder.setFetchTimeoutInSeconds(30L);
            FirebaseRemoteConfigSettings settings = settingsBuilder.build();
            try
            {
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                remoteConfig.setConfigSettingsAsync(settings);
                FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config);
            }
            catch (Throwable e)
            {
                StatsReporter.reportRemoteConfigFailure(3);
            }
            // Started even if the settings calls above failed with code 3.
            RemoteSyncService.start();
        }

        StartupState startupState = StartupState.Holder.INSTANCE;
        app.getApplicationContext();
        synchronized (startupState)
        {
            if (startupState.initialized)
            {
            }
        }

        Preloader preloader = Preloader.getInstance();
        // Only subscribeOn is set, so the callable and both handlers run on an IO thread.
        Single.fromCallable(new PreloadTask(preloader))
                .subscribeOn(Schedulers.io())
                .subscribe(new PreloadResultHandler(preloader), new PreloadErrorHandler(preloader));

        app.getApplicationContext();
    }

}
