/*
 * Writes the music flag through Prefs and reads it through PrefsStore under the same key; it reads
 * false until a value is saved.
 */
package app.core.main.sound;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

/**
 * The home screen's music switch ("music_enabled").
 */
public class SoundSettings {
    public static void setEnabled(boolean enabled) {
        Prefs.setBoolPref("music_enabled", enabled);
    }

    public static boolean isMusicEnabled() {
        return PrefsStore.getBoolean("music_enabled", false);
    }
}
