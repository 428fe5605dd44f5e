/*
 * Decides from a local and an optional remote ConsentState whether collection may run, then
 * schedules the bird job through BirdJobService or cancels job id 1000 through the JobScheduler.
 */
package app.sdk.session;

import android.app.job.JobScheduler;
import android.content.Context;

import com.briviren.touchmaster.bird.BirdJobService;

import app.sdk.config.ConsentState;

/**
 * Starts or stops the bird job, which runs the collectors, as the data consent allows.
 */
public class CollectionScheduler {

    /** Collection needs a local consent level, and a remote state, where there is one, that keeps it. */
    public static boolean allows(ConsentState local, ConsentState remote) {
        // Example: local level 2 with remote null allows; local level 2 with remote level 0
        // refuses; a null local refuses whatever the remote holds. A level of 0 or below refuses.
        return local != null && local.level > 0 && (remote == null || remote.level > 0);
    }

    public static void schedule(Context context, ConsentState local, ConsentState remote) {
        // Cancelling an id with no pending job has no effect, so repeated refused calls change
        // nothing.
        if (allows(local, remote)) {
            BirdJobService.scheduleJob(context);
        } else {
            ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(1000);
        }
    }
}
