/*
 * Edit screen for auto-click timing: click duration, slide duration, click frequency, random pixel
 * offset and a skip-error switch. loadSettings fills the fields from preferences and keeps each
 * loaded value as a baseline. The read methods parse the current input, and hasUnsavedChanges
 * compares it with those baselines. updateSaveButton enables Save only when all four text fields
 * are filled and something differs; text edits, spinner selections and the switch row call it.
 * onSaveClick writes only changed values, and back press asks for confirmation while changes
 * remain.
 */
package com.briviren.touchmaster.autoclick.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import core.base.app.autoclick.engine.AutoClickManager;
import core.base.app.autoclick.engine.settings.ClickHints;
import core.base.app.autoclick.engine.settings.ClickSettings;
import core.base.app.autoclick.ui.ResetConfirmListener;
import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;
import core.base.lib.common.text.SimpleTextWatcher;
import shared.core.lib.base.activity.BaseActivity;

public class ClickSettingsActivity extends BaseActivity {
    /**
     * Baseline from loadSettings, compared with readClickFrequency to detect a change and to
     * decide whether onSaveClick writes.
     */
    public long clickFrequency;

    public EditText mEtClickDur;

    public EditText mEtClickFre;

    public EditText mEtRandomPixel;

    public EditText mEtSlideDur;

    public TextView mHintView;

    public Spinner mClickDurSpinner;

    public Spinner mClickFreSpinner;

    public Spinner mSlideDurSpinner;

    public View mSaveBtn;

    public CompoundButton mSkipErrorSwitch;
    /**
     * Baselines for the switch, both durations and the random pixel; set only in loadSettings.
     */
    public boolean skipErrorChecked;
    public long clickDuration;
    public long slideDuration;
    public int randomPixelValue;
    /**
     * One watcher shared by all four edit texts, so any edit re-checks the Save button.
     */
    public SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateSaveButton();
        }
    };

    public final boolean hasUnsavedChanges()
    {
        // A unit change counts too: with 50 typed and spinner position 1, readClickDuration gives
        // 50000, which differs from a baseline of 50.
        return (skipErrorChecked != mSkipErrorSwitch.isChecked()) || (clickDuration != readClickDuration()) ||
        (slideDuration != readSlideDuration()) ||
        (clickFrequency != readClickFrequency()) ||
        (randomPixelValue != readRandomPixel());
    }

    public final void loadSettings() {
        // One adapter serves all three unit spinners. Position 0 is the unit the read methods use
        // unscaled, and any other position scales by 1000.
        String[] timeUnits = getResources().getStringArray(R.array.time_unit);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, timeUnits);
        mClickDurSpinner.setAdapter(adapter);
        mSlideDurSpinner.setAdapter(adapter);
        mClickFreSpinner.setAdapter(adapter);
        // Defaults of 50 and 200 apply when no preference is stored. Frequency and random pixel
        // come from ClickSettings instead.
        long cd = Prefs.getLongPref("click_click_dur", 50L);
        mEtClickDur.setText(String.valueOf(cd));
        clickDuration = cd;
        long sd = Prefs.getLongPref("click_slide_dur", 200);
        mEtSlideDur.setText(String.valueOf(sd));
        slideDuration = sd;
        long cf = ClickSettings.getClickFrequency();
        mEtClickFre.setText(String.valueOf(cf));
        clickFrequency = cf;
        randomPixelValue = ClickSettings.getRandomPixel();
        mEtRandomPixel.setText(String.valueOf(randomPixelValue));
        // Read through PrefsStore here but written with Prefs.setBoolPref in onSaveClick.
        boolean skipError = PrefsStore.getBoolean("click_skip_error", false);
        mSkipErrorSwitch.setChecked(skipError);
        skipErrorChecked = skipError;
        // The hint text is the interval_hint format string filled with ClickHints.INTERVAL.
        mHintView.setText(String.format(getString(R.string.autoclick_interval_hint), ClickHints.INTERVAL));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_autoclick_settings);
        ButterKnife.bind(this);
        // Watchers are attached after loadSettings, so its setText calls do not run
        // updateSaveButton.
        loadSettings();
        mEtClickDur.addTextChangedListener(textWatcher);
        mEtSlideDur.addTextChangedListener(textWatcher);
        mEtRandomPixel.addTextChangedListener(textWatcher);
        mEtClickFre.addTextChangedListener(textWatcher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.autoclick_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.reset) {
            // The confirm button hands off to ResetConfirmListener; cancel only dismisses the
            // dialog.
            new AlertDialog.Builder(this).setTitle(R.string.autoclick_tip).setMessage(R.string.autoclick_reset_confirm).setPositiveButton(R.string.autoclick_confirm, new ResetConfirmListener(this)).setNegativeButton(R.string.autoclick_cancel, null).create().show();
        } else if (id == R.id.start) {
            AutoClickManager.getInstance().start();
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Empty or unparseable text, including numbers too large for a long, reads as 0. A non-zero
     * spinner position multiplies by 1000, so "3" at position 1 gives 3000.
     */
    public final long readClickDuration() {
        long cd = 0;
        try {
            cd = Long.parseLong(mEtClickDur.getText().toString().trim());
        } catch (Throwable unused) {
        }
        if (mClickDurSpinner.getSelectedItemPosition() != 0) {
            return cd * 1000L;
        }
        return cd;
    }

    /**
     * Same parsing and scaling rule as readClickDuration, applied to the frequency field and its
     * spinner.
     */
    public final long readClickFrequency() {
        long cf = 0;
        try {
            cf = Long.parseLong(mEtClickFre.getText().toString().trim());
        } catch (Throwable unused) {
        }
        if (mClickFreSpinner.getSelectedItemPosition() != 0) {
            return cf * 1000L;
        }
        return cf;
    }

    /**
     * No unit scaling for the pixel offset; empty or unparseable text gives 0.
     */
    public final int readRandomPixel() {
        try {
            return Integer.parseInt(mEtRandomPixel.getText().toString().trim());
        } catch (Throwable th) {
            return 0;
        }
    }

    /**
     * Same parsing and scaling rule as readClickDuration, for the slide field and its spinner.
     */
    public final long readSlideDuration() {
        long sd = 0;
        try {
            sd = Long.parseLong(mEtSlideDur.getText().toString().trim());
        } catch (Throwable unused) {
        }
        if (mSlideDurSpinner.getSelectedItemPosition() != 0) {
            return sd * 1000L;
        }
        return sd;
    }

    public void onCancelClick() {
        finish();
    }

    public void onSaveClick() {
        // Each value is written only when it differs from its loaded baseline; unchanged settings
        // are never rewritten.
        boolean skipErrorChecked = mSkipErrorSwitch.isChecked();
        if (skipErrorChecked != this.skipErrorChecked) {
            Prefs.setBoolPref("click_skip_error", skipErrorChecked);
        }
        long cd = readClickDuration();
        if (cd != clickDuration) {
            Prefs.setLongPref("click_click_dur", cd);
        }
        long sd = readSlideDuration();
        if (sd != slideDuration) {
            Prefs.setLongPref("click_slide_dur", sd);
        }
        int randomPixel = readRandomPixel();
        if (randomPixel != randomPixelValue) {
            // Unlike the other values, this one is written straight into PrefsStore's
            // SharedPreferences, and the same value is passed to PrefsStore.updateCache.
            PrefsStore.prefs.edit().putInt("click_random_pixel", randomPixel).apply();
            PrefsStore.updateCache("click_random_pixel", randomPixel);
        }
        long cf = readClickFrequency();
        if (cf != clickFrequency) {
            Prefs.setLongPref("click_fre", cf);
        }
        // The screen closes right after writing, so the baselines are not refreshed.
        finish();
    }

    /**
     * The whole row toggles the switch, and the Save button is re-checked here because nothing
     * else watches the switch.
     */
    public void onSkipErrorLayoutClick() {
        mSkipErrorSwitch.toggle();
        updateSaveButton();
    }

    public final void updateSaveButton() {
        boolean enabled = true;
        // Any empty text field disables Save, whatever else has changed.
        if (mEtClickDur.getText().toString().trim().isEmpty() || mEtSlideDur.getText().toString().trim().isEmpty() || mEtRandomPixel.getText().toString().trim().isEmpty() || mEtClickFre.getText().toString().trim().isEmpty()) {
            mSaveBtn.setEnabled(false);
        } else {
            if (hasUnsavedChanges()) {
            } else {
                enabled = false;
            }
            mSaveBtn.setEnabled(enabled);
        }
    }

    public void onSpinnerSelected() {
        updateSaveButton();
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only when input differs from the baselines; its exit button closes
        // the screen and discards the edits.
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(this).setTitle(R.string.autoclick_tip).setMessage(R.string.autoclick_exit_confirm).setPositiveButton(R.string.autoclick_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton(R.string.autoclick_cancel, null).create().show();
        } else {
            super.onBackPressed();
        }
    }
}
