package com.briviren.touchmaster.service;

import android.content.Intent;
import android.provider.Settings;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.guide.BaseDialogActivity;

import app.base.lib.common.util.ActivityUtils;

public class NotificationListenerGuide extends BaseDialogActivity {


    @Override
    public String getTitleText() {
        return getString(R.string.nc_guide_title);
    }

    @Override
    public void onConfirm() {
        ActivityUtils.startSafely(this, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        finish();
    }
}
