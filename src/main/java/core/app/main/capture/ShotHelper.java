/*
 * Prepares the shutter click once, when attach runs with the setting on; start plays it and
 * release frees it. Both start and release do nothing while no sound is loaded.
 */
package core.app.main.capture;

import android.app.Activity;
import android.media.MediaActionSound;

import app.core.lib.common.PrefsStore;

/**
 * The capture screen's shutter: plays the camera sound when the "capture_sound" setting is on.
 */
public class ShotHelper {
    public MediaActionSound sound;

    public void attach(Activity activity) {
        // The setting is read only here, so a change takes effect at the next attach.
        if (PrefsStore.getBoolean("capture_sound", false)) {
            sound = new MediaActionSound();
            sound.load(MediaActionSound.SHUTTER_CLICK);
        }
    }

    public void start() {
        if (sound != null) {
            sound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    /** Also runs when attach never did. */
    public void release() {
        if (sound != null) {
            sound.release();
            sound = null;
        }
    }
}
