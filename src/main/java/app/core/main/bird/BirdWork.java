package app.core.main.bird;

import android.content.Context;

/**
 * One run of the bird: the usage-statistics collectors that are due.
 */
public class BirdWork {
    public static void doWork(Context context) {
    }
}
