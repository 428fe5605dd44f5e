/*
 * Fills the guide dialog with the accessibility request text. On confirm, it opens the system
 * accessibility settings and closes itself.
 */
package com.briviren.touchmaster.guide;

import android.content.Intent;
import android.provider.Settings;

import com.briviren.touchmaster.R;

import app.core.lib.common.launch.IntentLauncher;

/**
 * Asks for the accessibility service that the back gesture needs; confirm opens its settings.
 */
public class GestureAccDialogActivity extends BaseDialogActivity {

    @Override
    public String getGuideTitle() {
        return getString(R.string.need_accessibility);
    }

    @Override
    public void onConfirm() {
        IntentLauncher.launch(this, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        // Closes right after launching, so the guide is not still showing when the user comes
        // back.
        finish();
    }
}
