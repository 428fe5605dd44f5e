/*
 * A boost that already happened takes the early path with no measurement; otherwise memory is read
 * before stopping other apps, the result is filled in on the calling thread, and the final reading
 * and screen launch happen on the main looper one second later, giving the stopped processes time
 * to release memory.
 */
package app.core.main.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.boost.BoostActivity;
import com.briviren.touchmaster.boost.model.BoostResult;

import java.util.List;

import app.core.touch.boost.BoostChecker;
import app.core.touch.boost.BoostUtils;
import f.d.d.settings.Prefs;

/**
 * Runs a boost: the running background apps are stopped, the memory they give back is measured a
 * second later, "boost_last_time" is recorded and the result screen opens. Within the hour after a
 * boost it opens the "already boosted" result instead.
 */
public class BoostReporter {
    public static void launch(final Context context) {
        final BoostResult result = new BoostResult();
        result.targetColor = context.getResources().getColor(R.color.boost_result_ok);
        if (BoostChecker.hasBoosted()) {
            result.alreadyBoosted = true;
            result.color = result.targetColor;
            result.message = context.getString(R.string.boost_already);
            // -1 marks that no memory figure was measured on this path.
            result.freedBytes = -1;
            BoostActivity.launch(context, result);
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final long availBefore = BoostUtils.getMemoryInfo(context).availMem;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, in which case nothing is stopped but the boost
        // is still recorded.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Larger importance numbers mean less important processes, so only service-level
                // and lower-priority processes are stopped; foreground and visible ones are kept.
                if (process.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE || process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    // The app's own package is never stopped.
                    if (!pkg.equals(context.getPackageName())) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
        Prefs.setLongPref("boost_last_time", System.currentTimeMillis());
        result.color = context.getResources().getColor(R.color.boost_result_init);
        result.message = context.getString(R.string.boost_freed);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clamped at zero: with 900 MB free before and 850 MB after, freedBytes is 0
                // rather than negative.
                result.freedBytes = Math.max(0, BoostUtils.getMemoryInfo(context).availMem - availBefore);
                BoostActivity.launch(context, result);
            }
        }, 1000);
    }
}
