/*
 * Handles a pick in the audio source list: it shows the chosen source's label in the settings
 * screen, saves the source as sr_audio_source and closes the list.
 */
package f.d.d.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.briviren.touchmaster.ui.SrSettingsActivity;

import java.util.Arrays;

import app.core.main.record.AudioSourceUtils;
import f.d.d.settings.Prefs;

// 选择音频源的点击监听器
public class AudioSourceClickListener implements DialogInterface.OnClickListener {
    public final SrSettingsActivity activity;

    public AudioSourceClickListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int[] sources = AudioSourceUtils.sources;
        // which is the tapped row, so the list rows must follow the order of
        // AudioSourceUtils.sources.
        int source = sources[which];
        TextView textView = this.activity.mAudioSourceView;

        // 查找音频源对应的下标
        int index = Arrays.binarySearch(sources, source);
        textView.setText(AudioSourceUtils.labels[index]);

        Prefs.setIntPref("sr_audio_source", source);
        dialog.dismiss();
    }
}
