/*
 * A foreground service that runs one screenshot or screen recording job for each start request.
 * launch packs a reason code and an argument bundle into the start intent. onStartCommand shows a
 * minimal notification that is hidden on the lock screen and calls startForeground. It then hands
 * the bundle to ScreenshotManager for reason 1, or starts ScreenRecorder for reason 2. The service
 * stays registered on the default EventBus between onCreate and onDestroy. When a capture-saved or
 * recording-saved event arrives, it bumps the matching counter preference, lets ScoreGuide decide
 * whether to show, and leaves the foreground state.
 */
package com.briviren.touchmaster.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.briviren.touchmaster.R;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.core.lib.common.PrefsStore;
import core.app.lib.base.event.CapSavedEvent;
import f.d.d.settings.Prefs;
import app.common.AppUtils;
import app.core.touch.capture.ScreenshotManager;
import app.core.touch.record.ScreenRecordSavedEvent;
import app.core.touch.record.ScreenRecorder;
import app.score.guide.ScoreGuide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MpService extends Service {
    /**
     * Any exception from startService is swallowed and only logged when debug output is on, so
     * callers get no signal that the job did not run.
     */
    public static void launch(Context context, int reason, Bundle bundle){
        Intent intent=new Intent(context,MpService.class);
        intent.putExtra("reason",reason);
        intent.putExtra("args",bundle);
        try {
            context.startService(intent);
        }catch (Exception e){
            if(AppUtils.debugEnabled){
                AppUtils.saveCallerInfo(new Throwable().getStackTrace());
                Log.e(AppUtils.lastFileName,AppUtils.formatLogMessage("MpService start error"),e);
            }
        }
    }

    /**
     * Set in onCreate, before any start command arrives, and used as the notification channel id
     * on Android O and later.
     */
    public String channelId;
    public NotificationManagerCompat notificationHelper;
    /**
     * Reason code of the latest start intent: 1 takes a screenshot, 2 records the screen, -1 means
     * the extra was missing, and any value other than 1 or 2 does nothing.
     */
    public int reason;
    @Override
    public void onCreate() {
        super.onCreate();
        channelId= "ScreenShot";
        Context context=getApplicationContext();
        notificationHelper=NotificationManagerCompat.from(context);
        // Registration is what lets the two @Subscribe handlers below receive saved events;
        // exceptions from it are ignored.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){}
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves the service idle without going foreground.
        if(intent!=null){
            reason=intent.getIntExtra("reason",-1);
            if(reason==2||reason==1){
                NotificationCompat.Builder builder;
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
                    NotificationManager helper = getSystemService(NotificationManager.class);
                    // The channel is created only when it does not exist yet; later starts reuse
                    // the existing channel as it was first created.
                    NotificationChannel channel = helper.getNotificationChannel(channelId);
                    if (channel == null) {
                        // Minimum importance, with no lights, badge, vibration or sound.
                        // VISIBILITY_SECRET hides it on the lock screen.
                        channel = new NotificationChannel(channelId, "app", NotificationManager.IMPORTANCE_MIN);
                        channel.enableLights(false);
                        channel.setShowBadge(false);
                        channel.enableVibration(false);
                        channel.setSound(null, null);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                        helper.createNotificationChannel(channel);
                    }
                    builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
                }else{
                    // Channels do not exist before O, so the builder gets a null channel id.
                    builder=new NotificationCompat.Builder(getApplicationContext(),null);
                }
                builder.setContentTitle(getString(R.string.app_name));
                // Reason 1 shows the screenshot label; reason 2, the only other value that reaches
                // here, shows the recording label.
                builder.setContentText(getString(reason==1?R.string.menu_screenshot:R.string.menu_screen_record));
                builder.setSmallIcon(R.drawable.ic_nc_small);
                builder.setOngoing(true);
                builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                builder.setPriority(NotificationCompat.PRIORITY_LOW);
                builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
                Notification notification =builder.build();
                // The service goes foreground before the capture or recording starts. Both kinds
                // of job use the same id, 1080, so a second request updates the same notification
                // instead of adding one.
                startForeground(1080,notification);
                if(reason==1){
                    Bundle args = intent.getBundleExtra("args");
                    ScreenshotManager.Holder.INSTANCE.capture(args);
                }else{
                    ScreenRecorder.Holder.INSTANCE.start();
                }
            }
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated just to receive
        // a null intent.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe
    public void handleCapSavedEvent(CapSavedEvent event){
        // The counter is read through PrefsStore and written through Prefs under the same key,
        // starting from 0 when unset; the third saved screenshot, for example, stores 3.
        Prefs.setIntPref("screenshot_cnt", PrefsStore.getInt("screenshot_cnt", 0) + 1);
        ScoreGuide.showIfDue(this);
        // stopForeground(true) removes the notification and the foreground status but does not
        // stop the service itself.
        stopForeground(true);
    }

    @Subscribe
    public void handleSrSavedEvent(ScreenRecordSavedEvent event){
        Prefs.setIntPref("screenrecord_cnt", PrefsStore.getInt("screenrecord_cnt", 0) + 1);
        // The recording path mirrors the screenshot path, using its own counter key.
        ScoreGuide.showIfDue(this);
        stopForeground(true);
    }

}
