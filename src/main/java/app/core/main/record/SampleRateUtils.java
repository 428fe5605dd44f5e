package app.core.main.record;

import f.d.d.settings.Prefs;

import java.util.Locale;

/**
 * Audio sample rates of a recording in Hz; the two highest are for VIP only.
 */
public class SampleRateUtils {
    private static final float[] RATES = {8000f, 16000f, 22050f, 44100f, 48000f};

    public static float[] getSampleRates() {
        // The shared array itself is returned, so a caller must not write into it.
        return RATES;
    }

    public static boolean isVipRate(float rate) {
        return rate > 22050f;
    }

    /** 44100 reads "44.1 kHz". */
    public static CharSequence getLabel(float rate) {
        // A whole number of kHz drops the decimal: 8000 gives "8 kHz", while 22050 gives "22.05
        // kHz".
        return String.format(Locale.US, "%s kHz", rate % 1000 == 0 ? String.valueOf((int) rate / 1000) : String.valueOf(rate / 1000));
    }

    public static float getSavedRate() {
        // Gives 16000 when no rate is saved.
        return Prefs.getFloatPref("sr_audio_samplerate", 16000f);
    }
}
