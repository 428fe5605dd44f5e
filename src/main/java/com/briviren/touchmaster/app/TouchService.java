/*
 * A service that shows a custom notification of shortcut items and runs the shortcut behind each
 * tapped item. onCreate caches whether the notification center is enabled, then registers a
 * ContentObserver on ConfigProvider's URI and a MusicController listener. Both of these lead to
 * refreshNotification, which builds the notification from the saved item list, or drops the
 * foreground notification when the list is empty. Each item view carries a PendingIntent back to
 * this service with action click_nt_item, and onStartCommand turns that into a shortcut action
 * plus usage and analytics records. notificationShown decides whether a change rebuilds the
 * notification.
 */
package com.briviren.touchmaster.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.briviren.lib.common.utils.ServiceActivity;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.config.ConfigProvider;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.common.AppUtils;
import app.core.common.support.ActivityCounter;
import app.core.lib.common.PrefsStore;
import app.core.common.support.utils.BitmapUtils;
import app.ad.AdConfig;
import f.d.d.app.NotificationChannels;
import app.billing.BillingManager;
import app.core.touch.boost.BoostChecker;
import app.core.touch.gesture.GestureTag;
import app.core.touch.gesture.NotificationItems;
import app.core.touch.music.MusicController;
import f.d.d.settings.Prefs;
import app.stats.EventLogger;
import app.core.touch.usage.UsageStats;

import java.util.List;

/**
 * Notification center service
 */
public class TouchService extends Service {
    /**
     * Cached copy of the show-notification preference, updated only in onCreate and when the
     * show_nc key changes in handleSettingChange.
     */
    public boolean notificationShown;
    /**
     * Set once the first start command has shown the notification, so later start commands, such
     * as item taps, do not rebuild it.
     */
    public boolean started;
    /**
     * Created lazily by getContentObserver. Register and unregister both go through that getter so
     * they use the same instance.
     */
    public ContentObserver contentObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        NotificationManagerCompat.from(context);
        notificationShown = Prefs.isShowNotificationCenter();
        // notifyForDescendants is true, so a change on any URI below CONTENT_URI reaches the
        // observer.
        getApplicationContext().getContentResolver().registerContentObserver(ConfigProvider.CONTENT_URI, true, getContentObserver());
        MusicController.Holder.INSTANCE.addListener(settingsListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer instance that onCreate registered, then removes the
        // notification and the music listener.
        getContentResolver().unregisterContentObserver(getContentObserver());
        stopForeground(true);
        MusicController.Holder.INSTANCE.removeListener(settingsListener);
    }

    public static void start(Context context) {
        startTouchService(context);
    }

    /**
     * On Android O and later, when no activity is counted as running (refCount 0 or less), the
     * intent goes through ServiceActivity.start instead of startService. Before O, or while an
     * activity is counted, startService is called directly and any failure is ignored.
     */
    public static void startTouchService(Context context) {
        Intent service = new Intent(context, TouchService.class);
        boolean background;
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
            background = ActivityCounter.Holder.INSTANCE.refCount.get() <= 0;
        } else {
            background = false;
        }

        if (background) {
            ServiceActivity.start(context, service);
        } else {
            try {
                context.startService(service);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The value argument is not passed on; handleSettingChange re-reads the preferences instead.
     */
    public static void onSettingChanged(TouchService service, String key, Object value) {
        service.handleSettingChange(key);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Runs once per service instance, and only when the notification center is enabled at
            // that moment. If it is enabled later, handleSettingChange shows the notification
            // instead.
            if(notificationShown&&!started) {
                refreshNotification();
                started=true;
            }

            String action = intent.getAction();
            if ("click_nt_item".equals(action)) {
                int actionId = intent.getIntExtra("action_id", 0);
                if (actionId != 11 && actionId != 39 && actionId != 19 && actionId != 20 && actionId != 35 && actionId != 36) {//不用关闭通知栏
                    // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast for every action id outside the
                    // listed ones.
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                }
                // The params extra is only put on intents for type 38 items, so val is null for
                // all other items.
                String val = intent.getStringExtra("params");
                AppUtils.runShortcutAction(actionId, 7, val);
                Bundle params = new Bundle();
                params.putString("item_id", String.valueOf(actionId));
                EventLogger.logEvent("ntClick", params);
                UsageStats.INSTANCE.record(2);
            }
        }
        // START_STICKY lets the system recreate the service with a null intent, and the check
        // above then skips everything, including the first notification refresh.
        return START_STICKY;
    }

    /**
     * If building throws, the current foreground state is left as it is. Otherwise a new
     * notification replaces the old one under the fixed id 1234, and a null result removes the
     * foreground notification.
     */
    public final void refreshNotification(){
        Notification notification;
        try {
            notification = buildNotification();
        }catch (Exception e){
            return;
        }
        if(notification!=null) {
            stopForeground(false);
            startForeground(1234, notification);
        }else{
            stopForeground(true);
        }
    }

    /**
     * Lays items out in two rows: the first five go into row1 and the rest into row2, which is
     * hidden when nothing overflows. For example, 7 items give 5 in row1 and 2 in row2, and 3
     * items give 3 in row1 with row2 GONE. A null or empty list returns null.
     */
    public final Notification buildNotification() {
        RemoteViews contentView;
        final List<GestureTag> items = NotificationItems.load();
        int vipPlaceholderCount = UsageStats.INSTANCE.countVipPlaceholders(items);
        if (items != null && !items.isEmpty()) {
            contentView = new RemoteViews(getPackageName(), R.layout.nc);
            int MAX_ITEM_COUNT=5;
            int count = Math.min(MAX_ITEM_COUNT, items.size());
            contentView.removeAllViews(R.id.row1);
            contentView.removeAllViews(R.id.row2);
            boolean showLabel = PrefsStore.getBoolean("nc_show_item_label", true);
            int i = 0;
            for (i = 0; i < count; i++) {
                RemoteViews itemView = buildItemView(items.get(i), showLabel);
                contentView.addView(R.id.row1, itemView);
            }
            // After the loop i equals count, so row2 is visible only when there are more than five
            // items.
            if(i>=items.size()) {
                contentView.setViewVisibility(R.id.row2,View.GONE);
            }else {
                contentView.setViewVisibility(R.id.row2,View.VISIBLE);
            }
            // Every remaining item goes into row2, with no upper limit.
            for (; i < items.size(); i++) {
                RemoteViews itemView = buildItemView(items.get(i), showLabel);
                contentView.addView(R.id.row2, itemView);
            }
        } else {
            contentView = null;
        }
        if (contentView == null) {
            return null;
        }

        NotificationCompat.Builder builder = NotificationChannels.createChannelBuilder(TouchService.this, true);
        builder.setOngoing(false);
        // The decorated style is used when more than five VIP placeholders are counted or on API
        // levels above 23; otherwise the custom views are shown undecorated.
        if(vipPlaceholderCount>5 || Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }

        builder.setSmallIcon(R.drawable.ic_nc_small);
        // The same RemoteViews serves as both the collapsed and the expanded layout.
        builder.setCustomContentView(contentView);
        builder.setCustomBigContentView(contentView);
        builder.setContentTitle(getString(R.string.app_name));
        return builder.build();
    }

    /**
     * Incremented before each use, so each item gets its own request code. All item intents share
     * the same action and component, so with FLAG_UPDATE_CURRENT and a shared code, the last
     * item's extras would overwrite those of the earlier ones.
     */
    public static int pendingRequestCode = 1;
    public final RemoteViews buildItemView(GestureTag item, boolean showLabel) {
        Intent serviceIntent = new Intent(TouchService.this, TouchService.class);
        serviceIntent.setAction("click_nt_item");
        serviceIntent.putExtra("action_id", item.actionId);
        // Type 38 items launch apps: params holds a flattened ComponentName, used both as the
        // click extra and to load the target activity's icon and label.
        if (item.type == 38) {
            serviceIntent.putExtra("params", item.params);
        }
        RemoteViews result;
        if (item.type == 38) {
            result = new RemoteViews(getPackageName(), R.layout.item_nt_app);
            if (item.params != null) {
                ComponentName componentName = ComponentName.unflattenFromString(item.params);
                PackageManager pm = getPackageManager();
                try {
                    // A NameNotFoundException leaves the layout's default icon and title. Only
                    // BitmapDrawable icons are copied, so other drawable types keep the default
                    // icon while the label is still loaded.
                    Drawable icon = pm.getActivityIcon(componentName);
                    if (icon instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                        result.setImageViewBitmap(android.R.id.icon, bitmap);
                    }
                    ActivityInfo ai = pm.getActivityInfo(componentName, 0);
                    if (ai != null) {
                        result.setTextViewText(android.R.id.title, ai.loadLabel(pm));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            } else {
                result.setImageViewResource(android.R.id.icon, item.iconRes);
                result.setTextViewText(android.R.id.title, getString(item.titleRes));
            }
        } else {
            result = new RemoteViews(getPackageName(), R.layout.item_nt);
            // Default tint colour; a stored custom tint is used only while VIP is valid, and
            // otherwise the default is forced.
            final int ICON_TINT=-15431555;
            int iconTint=PrefsStore.getInt("nc_icon_tint",ICON_TINT);
            if (!BillingManager.getInstance().isVipValid()
                    && iconTint!=ICON_TINT){
                iconTint=ICON_TINT;
            }
            boolean setCustomResult=false;
            // From M on, the tint is applied to an Icon. Below M, the drawable's bitmap is tinted
            // by hand, and non-bitmap drawables fall back to the untinted resource.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
                Icon icon = Icon.createWithResource(getApplicationContext(), getItemIcon(item));
                icon.setTint(iconTint);
                result.setImageViewIcon(android.R.id.icon,icon);
                setCustomResult=true;
            }else{
                Drawable drawable=getResources().getDrawable(getItemIcon(item),null);
                if(drawable instanceof BitmapDrawable){
                    Bitmap bitmap=((BitmapDrawable) drawable).getBitmap();
                    bitmap=BitmapUtils.tint(bitmap,iconTint);
                    result.setImageViewBitmap(android.R.id.icon,bitmap);
                    setCustomResult=true;
                }
            }
            if(!setCustomResult) {
                result.setImageViewResource(android.R.id.icon, getItemIcon(item));
            }

            result.setTextViewText(android.R.id.title, getString(item.titleRes));
        }
        if(showLabel){
            result.setViewVisibility(android.R.id.title, View.VISIBLE);
        }else{
            result.setViewVisibility(android.R.id.title, View.GONE);
        }
        result.setOnClickPendingIntent(R.id.item_root, PendingIntent.getService(TouchService.this, ++pendingRequestCode, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Type 31 shows the unread dot only when a boost is available and not yet done and the
        // AdConfig value nc_boost_red_point is non-zero, which it is by default (1). Type 39 uses
        // nc_red_point, which defaults to 0, so its dot is off unless that value is set.
        if (item.type == 31) {
            if (BoostChecker.isAvailable() && !BoostChecker.hasBoosted()) {
                if (AdConfig.getInt("nc_boost_red_point", 1) != 0) {
                    result.setViewVisibility(R.id.unread, View.VISIBLE);
                }
            }
        } else if (item.type == 39) {
            if (AdConfig.getInt("nc_red_point", 0) != 0) {
                result.setViewVisibility(R.id.unread, View.VISIBLE);
            }
        }

        return result;
    }

    public final int getItemIcon(GestureTag item) {
        // Type 42 switches between the pause and play icons according to the current playback
        // state; every other item uses its own iconRes.
        if (item.type == 42) {
            return MusicController.Holder.INSTANCE.isPlaying() ? R.drawable.menu_pause : R.drawable.menu_play;
        }
        return item.iconRes;
    }

    /**
     * Playback state changes rebuild the notification so the type 42 icon follows the player, but
     * only while the notification is shown.
     */
    public MusicController.Listener settingsListener = new MusicController.Listener() {
        @Override
        public void onStateChanged() {
            if (notificationShown) {
                refreshNotification();
            }
        }
    };

    public final ContentObserver getContentObserver() {
        if (contentObserver == null) {
            // Callbacks are delivered on the main looper.
            contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    // URIs under REMOVED_URI are ignored. Otherwise segment 0 is the key and
                    // segment 1 the value, and paths with fewer segments are dropped.
                    if (!uri.toString().startsWith(ConfigProvider.REMOVED_URI.toString())) {
                        List<String> seg = uri.getPathSegments();
                        if (seg != null && seg.size() >= 2) {
                            String key = seg.get(0);
                            String val = seg.get(1);
                            onSettingChanged(TouchService.this, key, val);
                        }
                    }
                }
            };
        }
        return contentObserver;
    }

    /**
     * For show_nc, turning the setting on builds the notification, turning it off removes it, and
     * an unchanged value does nothing. Keys in the second group only rebuild the notification
     * while it is shown, and any other key is ignored.
     */
    public final void handleSettingChange(String key) {
        if ("show_nc".equals(key)) {
            boolean newVal = Prefs.isShowNotificationCenter();
            if (newVal != notificationShown) {
                notificationShown = newVal;
                if (newVal) {
                    refreshNotification();
                } else {
                    stopForeground(true);
                }
            }
        } else if ("boost_last_time".equals(key)
                || "boost_notice_enabled".equals(key)
                || "boost_notice_percent".equals(key)
                || "nc_items".equals(key)
                || "nc_icon_tint".equals(key)
                || "nc_show_item_label".equals(key)) {
            if (notificationShown) {
                refreshNotification();
            }
        }
    }
}
