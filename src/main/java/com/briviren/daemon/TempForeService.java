package com.briviren.daemon;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import app.base.daemon.Daemon;
import app.base.daemon.DaemonConfig;

/**
 * Briefly enters the foreground with an empty notification, then stops itself.
 */
public class TempForeService extends Service {
    public TempForeService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DaemonConfig config = Daemon.Holder.INSTANCE.config;
        boolean debug = config != null && config.debug;
        if (debug) {
            Log.d("ForeService-temp", "onStartCommand");
        }
        try {
            if (MediaSessionCompat.canUseEmptyNotification()) {
                startForeground(9527, new Notification());
                stopForeground(true);
                stopSelf();
            }
        } catch (Throwable ignore) {
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
