package com.briviren.touchmaster.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.briviren.touchmaster.R;

import d.h.e.h_2;
import d.h.e.l_2;

import app.core.common.base.event.CaptureSavedEvent;
import app.common.AppUtils;
import app.core.touch.capture.ScreenshotManager;
import app.core.touch.record.ScreenRecordSavedEvent;
import app.core.touch.record.ScreenRecorder;

import m.a.a.c_2;
import m.a.a.m_2;

public class MpService extends Service {
    /**
     * reason 1 captures a screenshot with bundle as its arguments, and reason 2 starts screen
     * recording. Any other value starts the service, but onStartCommand does nothing for it.
     */
    public static void launch(Context context, int reason, Bundle bundle){
        Intent intent=new Intent(context,MpService.class);
        intent.putExtra("reason",reason);
        intent.putExtra("args",bundle);
        // A start failure is swallowed. It is logged only when debugEnabled is set, so callers get
        // no signal either way.
        try {
            context.startService(intent);
        }catch (Exception e){
            if(AppUtils.debugEnabled){
                AppUtils.saveCallerInfo(new Throwable().getStackTrace());
                Log.e(AppUtils.lastFileName,AppUtils.formatLogMessage("MpService start error"),e);
            }
        }
    }

    public String channelId;
    public l_2 notificationHelper;
    public int reason;
    @Override
    public void onCreate() {
        super.onCreate();
        channelId= "ScreenShot";
        Context context=getApplicationContext();
        notificationHelper=new l_2(context);
        try {
            c_2.b().j(this);
        }catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            c_2.b().l(this);
        }catch (Exception e){}
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            reason=intent.getIntExtra("reason",-1);
            if(reason==2||reason==1){
                h_2 builder;
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
                    l_2 helper = notificationHelper;
                    NotificationChannel channel = helper.b.getNotificationChannel(channelId);
                    // Channel settings are fixed once the channel exists, so later edits to the
                    // values below reach only devices where it was never created.
                    if (channel == null) {
                        // Importance 1 (IMPORTANCE_MIN), with no lights, badge, vibration or
                        // sound. -1 (VISIBILITY_SECRET) hides it on the lock screen.
                        channel = new NotificationChannel(channelId, "app", 1);
                        channel.enableLights(false);
                        channel.setShowBadge(false);
                        channel.enableVibration(false);
                        channel.setSound(null, null);
                        channel.setLockscreenVisibility(-1);
                        helper.b.createNotificationChannel(channel);
                    }
                    builder = new h_2(getApplicationContext(), channelId);
                }else{
                    builder=new h_2(getApplicationContext(),null);
                }
                builder.e(getString(R.string.app_name));
                builder.d(getString(reason==1?R.string.menu_screenshot:R.string.menu_screen_record));
                builder.u.icon = R.drawable.ic_nc_small;
                builder.c(true);
                builder.u.defaults = 4;
                builder.u.flags |= 1;
                builder.h = -1;
                builder.n = -1;
                Notification notification =builder.a();
                // Every capture and recording reuses id 1080, so a new start replaces the previous
                // notification.
                startForeground(1080,notification);
                if(reason==1){
                    Bundle args = intent.getBundleExtra("args");
                    ScreenshotManager.Holder.INSTANCE.capture(args);
                }else{
                    ScreenRecorder.Holder.INSTANCE.start();
                }
            }
        }
        // Not restarted after being killed, so a half-finished capture is never resumed with a
        // null intent.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @m_2
    public void handleCapSavedEvent(CaptureSavedEvent event){
        stopForeground(true);
    }

    @m_2
    public void handleSrSavedEvent(ScreenRecordSavedEvent event){
        stopForeground(true);
    }

}
