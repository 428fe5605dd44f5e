package com.briviren.touchmaster.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BeyondJobService extends android.app.job.JobService {

    public BeyondJobService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        MediaSessionCompat.logDebug("onStartCommand");
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MediaSessionCompat.logDebug("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaSessionCompat.logDebug("onDestroy");
    }

    public final static long intervalMillis = TimeUnit.SECONDS.toMillis(5);

    @Override
    public boolean onStartJob(JobParameters params) {
        MediaSessionCompat.logDebug("BeyondJobService onStartJob");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = getApplicationContext();
            MediaSessionCompat.logDebug("BeyondJobService scheduleService");
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                JobInfo.Builder builder = new JobInfo.Builder(
                        1000,
                        new ComponentName(context.getPackageName(),
                                BeyondJobService.class.getName()))
                        .setPersisted(true);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    builder.setPeriodic(intervalMillis);
                } else {
                    builder.setMinimumLatency(intervalMillis);
                }
                try {
                    jobScheduler.schedule(builder.build());
                } catch (Throwable ignore) {

                }
            }
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        MediaSessionCompat.logDebug("BeyondJobService onStopJob");
        return false;
    }
}
