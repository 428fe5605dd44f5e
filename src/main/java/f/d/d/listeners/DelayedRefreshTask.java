/*
 * When run, sets the fragment's music switch from SoundSettings.isMusicEnabled(); the fragment and
 * its switch must still exist by then.
 */
package f.d.d.listeners;

import com.briviren.touchmaster.ui.SettingsFragment;

import app.core.main.sound.SoundSettings;

/**
 * Runs after the panel opened for the music switch: the switch shows the stored music state again.
 */
public class DelayedRefreshTask implements Runnable {
    public final SettingsFragment fragment;

    public DelayedRefreshTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mMusicSwitch.setChecked(SoundSettings.isMusicEnabled());
    }
}
