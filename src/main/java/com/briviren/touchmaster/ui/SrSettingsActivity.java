/*
 * Shows and edits the screen-recording audio settings. refreshSettings reads the source and the
 * sample rate from prefs into the two labels. Tapping either row opens a single-choice dialog
 * whose listener gets this activity. The reset menu item removes both prefs and refreshes. A tip
 * dialog appears on create while sr_never_show_2 is unset.
 */
package com.briviren.touchmaster.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briviren.touchmaster.R;

import app.core.lib.common.PrefsStore;
import app.core.main.record.AudioSourceUtils;
import app.core.main.record.SampleRateUtils;
import f.d.d.listeners.AudioSourceClickListener;
import f.d.d.listeners.NeverShowDismissListener;
import f.d.d.listeners.SampleRateClickListener;
import f.d.d.settings.Prefs;
import shared.core.lib.base.activity.BaseActivity2;

import java.util.Arrays;

/**
 * Screen-record settings: the audio source and the audio sample rate of a recording, and a reset.
 * A tip about recording shows on opening until its "don't show again" box is ticked.
 */
public class SrSettingsActivity extends BaseActivity2 implements View.OnClickListener {
    public TextView mAudioSourceView;
    public TextView mAudioSampleRateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sr_settings);
        mAudioSourceView = findViewById(R.id.audio_source);
        mAudioSampleRateView = findViewById(R.id.audio_samplerate);
        findViewById(R.id.audio_source_layout).setOnClickListener(this);
        findViewById(R.id.audio_samplerate_layout).setOnClickListener(this);
        refreshSettings();
        // The checkbox goes to the dismiss listener, which runs however the dialog closes, whether
        // by OK, back or a tap outside.
        if (!PrefsStore.getBoolean("sr_never_show_2", false)) {
            View tipView = getLayoutInflater().inflate(R.layout.dlg_sr_tip, null);
            CheckBox checkBox = tipView.findViewById(R.id.never_show);
            new AlertDialog.Builder(this).setView(tipView).setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(new NeverShowDismissListener(this, checkBox)).show();
        }
    }

    public final void refreshSettings() {
        int source = PrefsStore.getInt("sr_audio_source", AudioSourceUtils.NONE);
        // binarySearch needs AudioSourceUtils.sources sorted ascending, and the saved source must
        // be one of them, since its index picks the label; with no saved value, NONE is looked up.
        mAudioSourceView.setText(AudioSourceUtils.labels[Arrays.binarySearch(AudioSourceUtils.sources, source)]);
        mAudioSampleRateView.setText(SampleRateUtils.getLabel(SampleRateUtils.getSavedRate()));
    }

    @Override
    public void onClick(View view) {
        // Only the two rows registered in onCreate reach this method, so any other view is the
        // sample-rate row.
        if (view.getId() == R.id.audio_source_layout) {
            String[] labels = new String[AudioSourceUtils.labels.length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = getString(AudioSourceUtils.labels[i]);
            }
            // The saved source's index marks the current choice; labels is built in the same order
            // as sources.
            int checked = Arrays.binarySearch(AudioSourceUtils.sources, PrefsStore.getInt("sr_audio_source", AudioSourceUtils.NONE));
            new AlertDialog.Builder(this).setTitle(R.string.sr_audio_source)
                    .setSingleChoiceItems(labels, checked, new AudioSourceClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {
            float[] rates = SampleRateUtils.getSampleRates();
            String[] labels = new String[rates.length];
            // Stays -1, leaving no item checked, when the saved rate is not among the offered
            // rates; rates are compared as exact floats.
            int checked = -1;
            for (int i = 0; i < rates.length; i++) {
                labels[i] = SampleRateUtils.getLabel(rates[i]).toString();
                if (rates[i] == SampleRateUtils.getSavedRate()) {
                    checked = i;
                }
            }
            new AlertDialog.Builder(this).setTitle(R.string.sr_audio_samplerate)
                    .setSingleChoiceItems(labels, checked, new SampleRateClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sr_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reset) {
            // With both prefs removed, refreshSettings falls back to its defaults, NONE for the
            // source.
            Prefs.removePref("sr_audio_source");
            Prefs.removePref("sr_audio_samplerate");
            refreshSettings();
        }
        // The item is still passed to super, so menu items other than reset are handled there.
        return super.onOptionsItemSelected(item);
    }
}
