package com.briviren.daemon;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

public class DaemonNcService extends Service {

    public DaemonNcService() {
    }

    public static void launch(Context context) {
        Intent service = new Intent(context, DaemonNcService.class);
        try {
            context.startService(service);
        } catch (Throwable throwable) {
        }
        try {
            context.startService(service);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaSessionCompat.logDebug("DaemonService onStartCommand");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            Intent timerService = new Intent(this, TempForeService.class);
            try {
                startService(timerService);
                if (MediaSessionCompat.canUseEmptyNotification()) {
                    startForeground(9527, new Notification());
                }
            } catch (Throwable ignore) {
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
