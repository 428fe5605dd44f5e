package f.d.d.app;

import android.content.Context;
import android.os.RemoteException;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchApp;
import com.briviren.touchmaster.remoteconfig.RemoteSyncService;
import com.google.android.gms.internal.ads.zzaae;
import com.google.firebase.FirebaseApp;
import com.touch.lib.base.startup.StartupState;
import app.ad.EmptyListener;
import com.touch.main.preload.PreloadErrorHandler;
import com.touch.main.preload.PreloadResultHandler;
import com.touch.main.preload.PreloadTask;
import com.touch.main.preload.Preloader;
import app.remote.config.RemoteConfig;
import com.touch.main.stats.event.StatsReporter;

import f.g.b.b.a.p;
import f.g.b.b.h.a.b0;
import f.g.b.b.h.a.fb;
import f.g.b.b.h.a.fk2;
import f.g.b.b.h.a.om2;
import f.g.b.b.h.a.qm2;
import f.g.b.b.h.a.rm2;
import f.g.b.b.h.a.tm2;
import f.g.b.b.h.a.vk;
import f.g.b.b.h.a.za;
import f.g.d.u.l_2;

import java.util.ArrayList;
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
        om2 sInstance = om2.e();
        // The flag checks and the change to d happen under one lock, so two concurrent runs can't
        // both take the setup branch.
        synchronized (sInstance.b_3)
        {
            // Setup already under way: the listener is only queued.
            if (sInstance.d)
            {
                om2.e().a_5.add(listener);
            }
            else if (sInstance.e)
            {
                sInstance.a();
            }
            else
            {
                // Set before setup starts, so a later run queues its listener instead of repeating
                // setup.
                sInstance.d = true;
                om2.e().a_5.add(listener);
                if (context == null)
                {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try
                {
                    if (za.b == null)
                    {
                        za.b = new za();
                    }
                    za.b.a(context, null);
                    sInstance.d(context);
                    sInstance.c.Q1(sInstance.new a(null));
                    sInstance.c.G5(new fb());


                    sInstance.c.X();


                    sInstance.c.Y7(null, new f.g.b.b.f.b<>(new rm2(sInstance, context)));

                    // Skipped when both fields are -1.
                    if (sInstance.g.a != -1 || sInstance.g.b != -1) {
                        p zzwh = sInstance.g;
                        try {
                            sInstance.c.J1(new zzaae(zzwh));
                        } catch (RemoteException e) {
                            // A failure here is logged and setup continues.
                            f.g.b.b.e.n.k.b.h4("Unable to set request configuration parcel.", e);
                        }
                    }
                    b0.a(context);
                    if (!fk2.j.f_4.a(b0.G2).booleanValue() && !sInstance.b().endsWith("0")) {
                        f.g.b.b.e.n.k.b.D4("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        sInstance.h = new tm2(sInstance);
                        vk.b.post(new qm2(sInstance, listener));
                    }
                }
                catch (RemoteException e)
                {
                    f.g.b.b.e.n.k.b.p4("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        RemoteConfig.getInstance();
        // Remote config is only set up when a FirebaseApp exists
        boolean firebaseMissing = false;
        try
        {
            TouchApp touchApp = TouchApp.instance;
            ArrayList<Object> apps;
            synchronized (FirebaseApp.i)
            {
                // Only whether the snapshot is empty is used.
                apps = new ArrayList<>(FirebaseApp.k.values());
            }
            if (apps.isEmpty())
            {
                // Code 1: no FirebaseApp exists, so remote config setup is skipped.
                StatsReporter.reportRemoteConfigFailure(1);
                firebaseMissing = true;
            }
        }
        catch (Throwable e)
        {
            // Code 2: the check threw. firebaseMissing stays false, so remote config setup still
            // runs.
            StatsReporter.reportRemoteConfigFailure(2);
        }
        if (!firebaseMissing)
        {
            l_2.b settingsBuilder = new l_2.b();
            // TimeUnit turns 10 minutes into 600 seconds.
            settingsBuilder.b(TimeUnit.MINUTES.toSeconds(10L));
            settingsBuilder.a(30L);
            l_2 settings = new l_2(settingsBuilder, null);
            try
            {
                f.g.d.u.g_2 remoteConfig = f.g.d.u.g_2.c();
                f.g.b.b.e.n.k.b.m(remoteConfig.c, new f.g.d.u.e_2(remoteConfig, settings));
                f.g.d.u.g_2.c().d(R.xml.remote_config);
            }
            catch (Throwable e)
            {
                // Code 3: config setup threw. RemoteSyncService is still started below.
                StatsReporter.reportRemoteConfigFailure(3);
            }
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
        h.b.b.a(new PreloadTask(preloader))
                .f(h.b.k.a.b_3)
                .c(new PreloadResultHandler(preloader), new PreloadErrorHandler(preloader));

        app.getApplicationContext();
    }

}
