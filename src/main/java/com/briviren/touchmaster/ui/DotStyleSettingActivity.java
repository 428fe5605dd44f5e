/*
 * Lets the user set the floating dot's size with a seek bar and pick its style from a dialog. The
 * bar's progress is the size minus MIN_SIZE and is written to the pref only when a drag ends. A
 * style choice comes back through the dialog callbacks, which update the label. After either
 * change, reshowDot rebuilds a dot that is currently up.
 */
package com.briviren.touchmaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briviren.touchmaster.R;
import com.touch.main.state.AppState;

import app.base.core.dialog.DotStyleDialogs;
import common.base.feature.dot.DeviceUtil;
import f.d.d.settings.Prefs;
import shared.core.lib.base.activity.BaseActivity2;

/**
 * 小圆点样式: the dot's size (dot_size, in dp) and style (dot_style). A shown dot is put up again
 * with the change.
 */
public class DotStyleSettingActivity extends BaseActivity2 implements SeekBar.OnSeekBarChangeListener, DotStyleDialogs.Callback {
    /**
     * Smallest dot size in dp; seek-bar progress 0 maps to it.
     */
    public static final int MIN_SIZE = 32;
    public TextView mStyleView;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, DotStyleSettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dot_style_setting);
        SeekBar sizeBar = findViewById(R.id.dot_size);
        // A size of 0 or less means none is saved, so the default is the dp value of
        // dot_sr_size_dft: for example, 144 px at density 3 gives 48 dp and progress 16.
        int size = DeviceUtil.getDotSize();
        sizeBar.setProgress(size > 0 ? size - MIN_SIZE : Math.round(getResources().getDimension(R.dimen.dot_sr_size_dft)
                / getResources().getDisplayMetrics().density) - MIN_SIZE);
        sizeBar.setOnSeekBarChangeListener(this);
        mStyleView = findViewById(R.id.dot_style);
        // The saved style is used as an index into dot_styles, so it must lie within that array.
        mStyleView.setText(getResources().getStringArray(R.array.dot_styles)[DeviceUtil.getDotStyle()]);
        findViewById(R.id.layout_dot_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DotStyleDialogs.show(DotStyleSettingActivity.this, DotStyleSettingActivity.this, true);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saving only here, not on every progress change, writes the pref once per drag; progress
        // 16 saves 48.
        Prefs.setIntPref("dot_size", seekBar.getProgress() + MIN_SIZE);
        reshowDot();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTextSelected(String content) {
        mStyleView.setText(content);
    }

    @Override
    public void onValueSelected(Integer position) {
        reshowDot();
    }

    /**
     * Only a dot that is up gets hidden and shown again; with no overlay view, nothing happens.
     */
    private void reshowDot() {
        AppState appState = AppState.Holder.INSTANCE;
        if (appState.overlayView != null) {
            appState.hide(null);
            appState.show();
        }
    }
}
