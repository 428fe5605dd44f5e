/*
 * Shows the boost-notice settings. onCreate binds the views, sets the switch from
 * BoostConfig.isNoticeEnabled, enables or dims the percent row to match, and shows the label for
 * the stored percent from PercentOptions. Clicks are wired in the view binding, which calls
 * updatePercentEnabled after each toggle.
 */
package com.briviren.touchmaster.boost;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import shared.core.lib.base.activity.BaseActivity2;
import app.core.main.boost.BoostConfig;
import app.core.main.boost.PercentOptions;

public class BoostSettingsActivity extends BaseActivity2 {

    @BindView(R.id.cb_notice)
    public CompoundButton mNoticeSwitch;
    @BindView(R.id.layout_notice_percent)
    public View mPercentLayout;
    @BindView(R.id.percent)
    public TextView mPercentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_boost_settings);
        ButterKnife.bind(this);
        boolean noticeEnabled = BoostConfig.isNoticeEnabled();
        mNoticeSwitch.setChecked(noticeEnabled);
        updatePercentEnabled(noticeEnabled);
        // The result of indexOfValue indexes labels directly, so the stored percent has to map to
        // a valid index.
        int selectedIndex = PercentOptions.indexOfValue(BoostConfig.getPercent());
        String percentStr = PercentOptions.labels[selectedIndex];
        mPercentView.setText(percentStr);
    }

    /**
     * A disabled row is drawn at half opacity and stops taking clicks.
     */
    public final void updatePercentEnabled(boolean noticeEnabled) {
        if (noticeEnabled) {
            mPercentLayout.setEnabled(true);
            mPercentLayout.setAlpha(1);
        } else {
            mPercentLayout.setEnabled(false);
            mPercentLayout.setAlpha(0.5f);
        }
    }
}
