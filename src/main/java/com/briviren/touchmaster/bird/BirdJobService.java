/*
 * Runs BirdWork.doWork from a JobScheduler job every 10 seconds or so. scheduleJob registers job
 * id 1000 against this service: before Android N as a periodic job, and from N on as a one-shot
 * job with a minimum latency. Because of that, onStartJob does the work synchronously and, from N
 * on, calls scheduleJob again so the chain keeps going. The job is requested as persisted.
 */
package com.briviren.touchmaster.bird;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.core.main.bird.BirdWork;

import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BirdJobService extends JobService {
    /**
     * 10 000 ms, used as the period before N and as the minimum delay from N on.
     */
    public static final long intervalMillis = TimeUnit.SECONDS.toMillis(10);

    public BirdJobService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        BirdWork.doWork(getApplicationContext());
        // From N on the job is one-shot, so it reschedules itself
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            scheduleJob(getApplicationContext());
        }
        // Returning false tells the system the work is already finished, so no jobFinished call is
        // made.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means an interrupted run is not retried by the system.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void scheduleJob(Context context) {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (js != null) {
            // The fixed id 1000 means each call replaces the pending job with that id instead of
            // adding a second one.
            JobInfo.Builder builder = new JobInfo.Builder(1000,
                    new ComponentName(context, BirdJobService.class));
            builder.setPersisted(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                builder.setPeriodic(intervalMillis);
            } else {
                builder.setMinimumLatency(intervalMillis);
            }
            // Any failure from schedule is swallowed, so callers get no signal and no job is
            // pending afterwards.
            try {
                js.schedule(builder.build());
            } catch (Throwable ignored) {
            }
        }
    }
}
