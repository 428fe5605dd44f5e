package com.briviren.touchmaster.service;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import d.g.c.l_2;

import app.base.touch.listener.ListenerConnectedEvent;
import app.base.touch.listener.ListenerDisconnectedEvent;

import l.a.a.c_2;

public class BeyondNotificationListener extends NotificationListenerService {

    public BeyondNotificationListener() {
    }

    public static boolean isListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        return l_2.a(context).contains(pkgName);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        c_2.b().a(new ListenerConnectedEvent());
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        c_2.b().a(new ListenerDisconnectedEvent());
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);

    }

    @Override
    public void onListenerHintsChanged(int hints) {
        super.onListenerHintsChanged(hints);
    }
}
