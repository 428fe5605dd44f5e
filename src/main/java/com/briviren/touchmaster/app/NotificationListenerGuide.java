/*
 * A dialog-style guide activity whose confirm action opens the system notification listener
 * settings screen through IntentLauncher and then closes itself.
 */
package com.briviren.touchmaster.app;

import android.content.Intent;
import android.provider.Settings;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.guide.BaseDialogActivity;

import app.core.lib.common.launch.IntentLauncher;

public class NotificationListenerGuide extends BaseDialogActivity {

    @Override
    public String getGuideTitle() {
        return getString(R.string.nc_guide_title);
    }

    @Override
    public void onConfirm() {
        IntentLauncher.launch(this,new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        finish();
    }

}
