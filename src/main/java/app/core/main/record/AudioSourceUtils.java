/*
 * Lists the recording audio choices as two arrays matched by index. sources[i] is labelled by
 * labels[i], so both must keep the same length and order.
 */
package app.core.main.record;

import android.media.MediaRecorder;

import com.briviren.touchmaster.R;

/**
 * The audio sources a recording can take, in ascending order, with their labels.
 */
public class AudioSourceUtils {
    /** No sound is recorded. */
    public static final int NONE = -1;
    public static final int[] sources = {NONE, MediaRecorder.AudioSource.MIC};
    public static final int[] labels = {R.string.sr_audio_none, R.string.sr_audio_mic};
}
