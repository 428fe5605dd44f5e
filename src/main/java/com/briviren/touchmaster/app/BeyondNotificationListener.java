package com.briviren.touchmaster.app;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import d.h.e.l_2;

import f.d.d.app.OverlayHelper;
import f.d.d.app.ServiceStarter;

import m.a.a.c_2;

public class BeyondNotificationListener extends NotificationListenerService {

    /**
     * True only when this package's name appears in the value returned by l_2.a for this context.
     */
    public static boolean isListenerEnabled(Context context) {
        return l_2.a(context).contains(context.getPackageName());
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
     * Runs each time the system binds the listener, so a new ServiceStarter is handed to c_2.b().f
     * on every reconnect.
     */
    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        c_2.b().f(new ServiceStarter());
    }

    /**
     * Mirrors onListenerConnected: an OverlayHelper is handed over on every unbind.
     */
    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        c_2.b().f(new OverlayHelper());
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
