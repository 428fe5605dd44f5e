package com.touch.main.state;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

/**
 * The floating dot's settings: hide delay in seconds, mode and size (0 = the default size).
 */
public class TouchConfig {
    public static float getDelaySeconds() {
        return Prefs.getFloatPref("dot_delay", 3f);
    }

    public static int getMode() {
        return PrefsStore.getInt("dot_mode", 0);
    }

    public static int getDotSize() {
        return PrefsStore.getInt("dot_size", 0);
    }
}
