package com.briviren.touchmaster.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.briviren.lib.common.utils.ServiceActivity;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.config.ConfigProvider;

import d.g.c.h_2;

import app.base.lib.common.AppForeground;
import app.base.lib.common.util.BitmapUtils;
import app.base.touch.action.ActionItem;
import app.base.touch.action.ActionItems;
import app.base.touch.boost.PBoost;
import app.base.touch.notify.NotificationHelper;
import app.base.touch.prefs.Prefs;
import app.base.touch.stats.Analytics;
import app.base.touch.stats.UsageStats;
import app.base.touch.util.CollectionUtils;

import java.util.List;

public class TouchService extends Service {
    public ContentObserver observer;
    public static int requestCounter = 1;
    public boolean showNotification;

    public static void start(Context context) {
        Intent it = new Intent(context, TouchService.class);
        // From API 26 a plain startService is only used while the app is in the foreground
        if (Build.VERSION.SDK_INT < 26 || (Build.VERSION.SDK_INT >= 26
                && AppForeground.Holder.INSTANCE.foregroundCount.get() > 0)) {
            try {
                context.startService(it);
            } catch (Throwable ignore) {
            }
        } else {
            ServiceActivity.launch(context, it);
        }
    }

    public final ContentObserver getObserver() {
        if (observer == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    if (uri.toString().startsWith(ConfigProvider.EXCLUDED_URI.toString())) return;
                    List<String> pathSegments = uri.getPathSegments();
                    if (pathSegments != null && pathSegments.size() >= 2) {
                        String field = pathSegments.get(0);
                        Object value = pathSegments.get(1);
                        onSettingChanged(TouchService.this,field, value);
                    }
                }
            };
        }
        return observer;
    }

    public PBoost.Listener boostListener = new PBoost.Listener() {
        @Override
        public void onChanged() {
            if (showNotification) {
                refreshNotification();
            }
        }
    };

    public static void onSettingChanged(TouchService touchService,String field, Object value) {
        if ("show_nc".equals(field)) {
            touchService.showNotification = Prefs.isNotificationEnabled();
            if (touchService.showNotification) {
                touchService.refreshNotification();
            } else {
                touchService.stopForeground(true);
            }
        } else if ("boost_last_time".equals(field) || "boost_notice_enabled".equals(field)
                || "nc_items".equals(field) || "nc_icon_tint".equals(field)||"nc_show_item_label".equals(field)) {
            if (touchService.showNotification) {
                touchService.refreshNotification();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showNotification = Prefs.isNotificationEnabled();
        getApplicationContext().getContentResolver().registerContentObserver(ConfigProvider.ROOT_URI, true, getObserver());
        PBoost.Holder.INSTANCE.addListener(boostListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (showNotification) {
                refreshNotification();
            }
            String action = intent.getAction();
            if ("click_nt_item".equals(action)) {
                int id = intent.getIntExtra("action_id", 0);
                boolean needExit = id != 11 &&
                        id != 39 &&
                        id != 19 &&
                        id != 20 &&
                        id != 35 &&
                        id != 36;
                if (needExit) {
                    Intent it1 = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                    sendBroadcast(it1);
                }
                MediaSessionCompat.a(id, 7, intent.getStringExtra("params"));
                Bundle bundle = new Bundle();
                bundle.putString("item_id", String.valueOf(id));
                Analytics.logEvent("ntClick", bundle);

                UsageStats.record(2);
            }
        }
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(getObserver());
        stopForeground(true);
        PBoost.Holder.INSTANCE.removeListener(boostListener);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public final int iconFor(ActionItem item) {
        if (item.type == 42) {
            return PBoost.Holder.INSTANCE.isRunning() ? R.drawable.menu_pause : R.drawable.menu_play;
        }
        return item.iconRes;
    }

    public final Notification buildNotification() {
        List<ActionItem> items = ActionItems.getNotificationItems();
        int itemCount = CollectionUtils.size(items);
        RemoteViews remoteViews = null;
        if (items != null && !items.isEmpty()) {
            int cols = 5;
            int count = items.size();
            remoteViews = new RemoteViews(getPackageName(), R.layout.nc);
            remoteViews.removeAllViews(R.id.row1);
            remoteViews.removeAllViews(R.id.row2);

            int col1 = Math.min(cols, count);
            boolean showTitle = Prefs.getBoolean("nc_show_item_label",true);
            for (int i = 0; i < col1; i++) {
                ActionItem item = items.get(i);
                RemoteViews itemView = buildItemView(item,showTitle);
                remoteViews.addView(R.id.row1, itemView);
            }
            if (col1 >= count) {
                remoteViews.setViewVisibility(R.id.row2, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.row2, View.VISIBLE);
            }
            for (int i = col1; i < count; i++) {
                ActionItem item = items.get(i);
                RemoteViews itemView = buildItemView(item,showTitle);
                remoteViews.addView(R.id.row2, itemView);
            }
        }
        if (remoteViews == null) {
            return null;
        }
        h_2 dNc = NotificationHelper.newBuilder(this, true);

        dNc.a(false);
        if (itemCount > 5 || Build.VERSION.SDK_INT > 23) {
            d.p.b.a gw = new d.p.b.a();
            dNc.a(gw);
        }
        dNc.N.icon=R.drawable.ic_nc_small;
        dNc.F = remoteViews;
        dNc.G = remoteViews;
        dNc.a(getString(R.string.app_name));
        return dNc.a();
    }

    public final RemoteViews buildItemView(ActionItem item,boolean showTitle) {
        Intent itemIntent = new Intent(this, TouchService.class);
        itemIntent.setAction("click_nt_item");
        itemIntent.putExtra("action_id", item.actionId);
        if (item.type == 38) {
            itemIntent.putExtra("params", item.params);
        }
        RemoteViews item_ = null;
        if (item.type == 38) {
            item_ = new RemoteViews(getPackageName(), R.layout.item_nt_app);
            String clsName = item.params;
            if (clsName != null) {
                ComponentName cn = ComponentName.unflattenFromString(clsName);
                PackageManager pm = getPackageManager();

                try {
                    Drawable drawable = pm.getActivityIcon(cn);
                    if (drawable instanceof BitmapDrawable) {
                        item_.setImageViewBitmap(android.R.id.icon, ((BitmapDrawable) drawable).getBitmap());
                    }
                    ActivityInfo ai = pm.getActivityInfo(cn, 0);
                    if (ai != null) {
                        item_.setTextViewText(android.R.id.title, ai.loadLabel(pm));
                    }
                } catch (PackageManager.NameNotFoundException ignore) {
                }
            } else {
                item_.setImageViewResource(android.R.id.icon, item.iconRes);
                item_.setTextViewText(android.R.id.title, getString(item.titleRes));
            }
        } else {
            item_ = new RemoteViews(getPackageName(), R.layout.item_nt);
            boolean setTint = false;
            int iconTint = Prefs.getInt("nc_icon_tint", -15431555);
            // a custom tint is only honoured for pro users
            if (!app.base.touch.billing.ProState.getInstance().isPro()) {
                iconTint = -15431555;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                Icon icon = Icon.createWithResource(getApplicationContext(), iconFor(item));
                icon.setTint(iconTint);
                item_.setImageViewIcon(android.R.id.icon, icon);
                setTint = true;
            } else {
                Drawable drawable = getResources().getDrawable(iconFor(item), null);
                if (drawable instanceof BitmapDrawable) {
                    item_.setImageViewBitmap(android.R.id.icon, BitmapUtils.tint(((BitmapDrawable) drawable).getBitmap(), iconTint));
                    setTint = true;
                }
            }
            if (!setTint) {
                item_.setImageViewResource(android.R.id.icon, iconFor(item));
            }
            item_.setTextViewText(android.R.id.title, getString(item.titleRes));
        }
        if (showTitle) {
            item_.setViewVisibility(android.R.id.title, View.VISIBLE);
        } else {
            item_.setViewVisibility(android.R.id.title, View.GONE);
        }

        PendingIntent itemPi = PendingIntent.getService(this, ++requestCounter, itemIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        item_.setOnClickPendingIntent(R.id.item_root, itemPi);
        boolean visibility = false;
        if (item.type == 31) {
            visibility = app.base.touch.memory.BoostState.isSupported()
                    && !app.base.touch.memory.BoostState.isRecentlyBoosted()
                    && app.base.touch.flags.Flags.getInt("nc_boost_red_point", 1) != 0;
            if (visibility) {
                item_.setViewVisibility(R.id.unread, View.VISIBLE);
            }
        } else if (item.type == 39) {
            if (app.base.touch.flags.Flags.getInt("nc_red_point", 0) != 0) {
                item_.setViewVisibility(R.id.unread, View.VISIBLE);
            }
        }
        return item_;
    }

    public final void refreshNotification() {
        Notification notification;
        try {
            notification = buildNotification();
        } catch (Exception ignore) {
            return;
        }
        if (notification != null) {
            stopForeground(false);
            startForeground(1234, notification);
        } else {
            stopForeground(true);
        }
    }
}
