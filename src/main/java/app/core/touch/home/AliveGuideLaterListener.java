/*
 * Records the choice to postpone and its time in prefs, hides the guide on the fragment and logs
 * the event.
 */
package app.core.touch.home;

import android.view.View;

import com.briviren.touchmaster.ui.SettingsFragment;

import app.stats.EventLogger;
import f.d.d.settings.Prefs;

/**
 * The keep-alive guide's "later": hides it until AliveGuide.LATER_INTERVAL has passed.
 */
public class AliveGuideLaterListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public AliveGuideLaterListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Prefs.setBoolPref("alive_guide_later", true);
        // The saved time is the start of the one-day wait, and another tap restarts it.
        Prefs.setLongPref("alive_guide_time", System.currentTimeMillis());
        fragment.mAliveGuideView.setVisibility(View.GONE);
        EventLogger.logEvent("alive_guide_later", null);
    }
}
