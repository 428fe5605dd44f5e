/*
 * Reads memory figures from ActivityManager and joins BoostChecker's two checks into one answer.
 */
package app.core.touch.boost;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory use, and whether a boost is due.
 */
public class BoostUtils {
    /** The notice is on, memory use has reached its threshold and no boost ran in the last hour. */
    public static boolean needsBoost(Context context) {
        return BoostChecker.isAvailable() && !BoostChecker.hasBoosted();
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // The system call fills this MemoryInfo in place.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static int getUsedPercent(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        // Gives the used share in whole percent, rounded down: 4 GB total with 1 GB free gives 75,
        // and an unknown total gives 0.
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
