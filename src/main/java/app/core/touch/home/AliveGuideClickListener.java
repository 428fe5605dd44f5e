/*
 * Makes a tap on the guide body run a fresh ok listener with the same flags and supportAppWidget
 * set to false, so the pin step is skipped.
 */
package app.core.touch.home;

import android.view.View;

import com.briviren.touchmaster.ui.SettingsFragment;

/**
 * A tap on the keep-alive guide's body does what its ok does, without the widget route.
 */
public class AliveGuideClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final boolean isSamsung;
    public final boolean checkSamsungDpm;

    public AliveGuideClickListener(SettingsFragment fragment, boolean isSamsung, boolean checkSamsungDpm) {
        this.fragment = fragment;
        this.isSamsung = isSamsung;
        this.checkSamsungDpm = checkSamsungDpm;
    }

    @Override
    public void onClick(View v) {
        // The two flags are passed swapped, to match the ok listener's order of
        // shouldCheckSamsungDpm before isSamsung.
        new AliveGuideOkListener(fragment, checkSamsungDpm, isSamsung, false).onClick(v);
    }
}
