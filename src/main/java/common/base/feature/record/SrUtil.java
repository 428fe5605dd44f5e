/*
 * Reads the shake_stop_sr flag from PrefsStore, which is false until it has been saved.
 */
package common.base.feature.record;

import app.core.lib.common.PrefsStore;

/**
 * Screen-record settings that the dot screens read.
 */
public class SrUtil {
    /** Whether shaking the phone stops a recording, the way to stop it without the dot. */
    public static boolean isShakeStopEnabled() {
        return PrefsStore.getBoolean("shake_stop_sr", false);
    }
}
