/*
 * Gives the guide's one-day later wait in milliseconds (86,400,000) and reads alive_passed, which
 * stays false until the ok listener saves true.
 */
package app.core.touch.alive;

import java.util.concurrent.TimeUnit;

import app.core.lib.common.PrefsStore;

/**
 * The keep-alive guide: passed once its ok route has run; "later" hides it for LATER_INTERVAL.
 */
public class AliveGuide {
    public static final long LATER_INTERVAL = TimeUnit.DAYS.toMillis(1);

    public static boolean isAlivePassed() {
        return PrefsStore.getBoolean("alive_passed", false);
    }
}
