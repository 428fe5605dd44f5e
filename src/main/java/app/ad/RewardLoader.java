/*
 * Callable that returns the Boolean from TimeChecker.check(), so the time check can be scheduled
 * as a task.
 */
package app.ad;

import com.briviren.touchmaster.ad.RewardActivity;

import java.util.concurrent.Callable;

import app.util.TimeChecker;

public class RewardLoader implements Callable<Boolean> {
    public final RewardActivity activity;

    public RewardLoader(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call() throws Exception {
        return TimeChecker.check();
    }
}
