/*
 * Starts and stops the periodic background check. scheduleJob registers job id 1 for
 * SofaClickJobService, repeating every 900000 ms (15 minutes) and persisted across reboots. It
 * stores the integer returned by schedule under "jobid135" in the shared preferences file.
 * cancelJob reads that value back, returns early when it is 0, and cancels only when a pending job
 * with that id exists.
 */
package com.fenvonix.app.clickchecker;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.List;

public class SofaClickJobScheduler {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJob(Context context) {
        JobScheduler js =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName serviceName = new ComponentName(context,
                SofaClickJobService.class);
        int result = js.schedule(new JobInfo.Builder(1, serviceName)
                .setPeriodic(900000L)
                .setPersisted(true)
                .build());

        SharedPreferences.Editor editor = context.getSharedPreferences("trfegfr45", Context.MODE_PRIVATE).edit();
        // The value stored here is what cancelJob later compares against the ids of pending jobs.
        editor.putInt("jobid135", result);
        editor.apply();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void cancelJob(Context context) {

        // The default of 0 covers the case where scheduleJob never stored a value in this file;
        // then nothing is cancelled.
        int jobId = context.getSharedPreferences("trfegfr45", Context.MODE_PRIVATE).getInt("jobid135", 0);
        if (jobId == 0)
            return;
        JobScheduler js =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);


        List<JobInfo> list = js.getAllPendingJobs();

        for (JobInfo jobInfo : list)   {
            if(jobInfo.getId() == jobId)   {
                js.cancel(jobId);
            }
        }

    }



}
