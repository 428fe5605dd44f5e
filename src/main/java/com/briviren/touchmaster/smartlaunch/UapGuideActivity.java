/*
 * Sends the user straight to the system screen where usage access is granted, then finishes at
 * once so no empty page of this app stays behind that screen.
 */
package com.briviren.touchmaster.smartlaunch;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import app.core.lib.common.launch.IntentLauncher;
import shared.core.lib.base.activity.BaseActivity2;

/**
 * The usage-access guide: opens the system's usage-access settings and closes.
 */
public class UapGuideActivity extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentLauncher.launch(this, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        finish();
    }
}
