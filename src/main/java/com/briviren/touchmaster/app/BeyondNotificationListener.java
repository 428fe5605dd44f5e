package com.briviren.touchmaster.app;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import f.d.d.app.ListenerDisconnectedEvent;
import f.d.d.app.ListenerConnectedEvent;

import org.greenrobot.eventbus.EventBus;

public class BeyondNotificationListener extends NotificationListenerService {

    /**
     * True only when this package's name is among the enabled notification listener packages.
     */
    public static boolean isListenerEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs each time the system binds the listener, so a new ListenerConnectedEvent is posted on the EventBus on
     * every reconnect.
     */
    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        EventBus.getDefault().post(new ListenerConnectedEvent());
    }

    /**
     * Mirrors onListenerConnected: a ListenerDisconnectedEvent is handed over on every unbind.
     */
    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        EventBus.getDefault().post(new ListenerDisconnectedEvent());
    }

    @Override
    public void onListenerHintsChanged(int hints) {
        super.onListenerHintsChanged(hints);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);
    }

}
