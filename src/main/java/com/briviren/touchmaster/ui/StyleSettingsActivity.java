/*
 * Lets the user switch the menu panel between dark and light with a radio group; the group starts
 * at the saved style, and every change writes menu_style right away.
 */
package com.briviren.touchmaster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.briviren.touchmaster.R;

import common.base.feature.dot.DeviceUtil;
import f.d.d.settings.Prefs;
import shared.core.lib.base.activity.BaseActivity2;

/**
 * 菜单样式: the menu panel's style, dark (0) or light (1), saved as menu_style.
 */
public class StyleSettingsActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, StyleSettingsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_menu_style);
        RadioGroup group = findViewById(R.id.menu_style_group);
        // Any saved value but 1 shows dark. The listener is attached after this check, so the
        // initial selection writes nothing.
        group.check(DeviceUtil.getMenuStyle() == 1 ? R.id.style_light : R.id.style_dark);
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Prefs.setIntPref("menu_style", checkedId == R.id.style_light ? 1 : 0);
    }
}
