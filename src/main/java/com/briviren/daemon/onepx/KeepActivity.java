package com.briviren.daemon.onepx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.base.daemon.DaemonStyle;
import shared.core.lib.base.activity.BaseActivity;

public class KeepActivity extends BaseActivity {
    public BroadcastReceiver finishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaSessionCompat.logDebug("KeepActivity onCreate");
        setTheme(DaemonStyle.No_Display_Activity);
        // 1x1 pixel window in the top-left corner
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.x = 0;
        attrs.y = 0;
        attrs.height = 1;
        attrs.width = 1;
        window.setAttributes(attrs);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                KeepActivity.this.finish();
            }
        };
        try {
            registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
        } catch (Throwable e) {
        }

        finishIfScreenOn();
    }

    @Override
    public void onDestroy() {
        MediaSessionCompat.logDebug("KeepActivity onDestroy");
        try {
            unregisterReceiver(finishReceiver);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaSessionCompat.logDebug("KeepActivity onResume");
        try {
            finishIfScreenOn();
        } catch (Throwable ignore) {
        }
    }

    public final void finishIfScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null) {
            if (pm.isScreenOn()) {
                finish();
            }
        } else {
            finish();
        }
    }
}
