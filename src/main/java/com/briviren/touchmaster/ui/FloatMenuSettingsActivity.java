/*
 * Quick-menu settings screen: after binding the layout, it sets the label and fixed-position
 * switches from stored values and shows the current menu type.
 */
package com.briviren.touchmaster.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import shared.core.lib.base.activity.BaseActivity2;
import common.base.feature.dot.DeviceUtil;

/**
 * 快捷菜单设置
 */
public class FloatMenuSettingsActivity extends BaseActivity2 {

    @BindView(R.id.show_label_switch)
    public CompoundButton mShowTitleSwitch;
    @BindView(R.id.stable_pos_switch)
    public CompoundButton mStablePosSwitch;
    @BindView(R.id.longclick)
    public TextView mLongClickView;
    @BindView(R.id.ad_container)
    public ViewGroup mAd1Container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_floatmenu_settings);
        // Binding must follow setContentView, so the views exist when they are looked up.
        ButterKnife.bind(this);
        mShowTitleSwitch.setChecked(DeviceUtil.isShowTitle());
        mStablePosSwitch.setChecked(DeviceUtil.isStablePos());
        // A menu type of 1 shows R.string.menu_type_jump; any other value shows
        // R.string.menu_type_rp.
        mLongClickView.setText(DeviceUtil.getMenuType() == 1 ? R.string.menu_type_jump : R.string.menu_type_rp);
    }
}
