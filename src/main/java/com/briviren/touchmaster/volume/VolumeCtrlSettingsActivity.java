/*
 * Opens the volume-control settings screen on the shared text layout and sets only its title from
 * a string resource; the body view of that layout is left untouched.
 */
package com.briviren.touchmaster.volume;

import android.os.Bundle;
import android.widget.TextView;

import com.briviren.touchmaster.R;

import shared.core.lib.base.activity.BaseActivity2;

/**
 * The volume-control settings page; the app stores no setting for it yet, so it shows its title.
 */
public class VolumeCtrlSettingsActivity extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_text);
        ((TextView) findViewById(R.id.title)).setText(R.string.volume_ctrl);
    }
}
