/*
 * Runs the periodic click check. onStartJob hands the work to checkClick and returns true, and
 * each branch of checkClick calls jobFinished once. A click under an hour old with the package now
 * installed clears the click, logs the install events and cancels the job. A recent click with the
 * package still absent finishes the run and asks for a reschedule. An older click cancels the job
 * as timed out.
 */
package com.fenvonix.app.clickchecker;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SofaClickJobService extends JobService {

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onStartJob(JobParameters params) {
        doWork(params);
        // Returning true tells the system the work is not done until jobFinished is called, which
        // checkClick does before returning.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a run stopped by the system is not retried.
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void doWork(JobParameters params) {

        NotificationHelper.postLocalNotificationDebug("Job running", this);

        checkClick(this, params);



    }


    public void checkClick(Context context, JobParameters params)   {

        boolean wantsReschedule = false;
        long clicktime = context.getSharedPreferences("trfegfr45", Context.MODE_PRIVATE).getLong(SofaClickChecker.LAST_VALID_CLICK_TS_KEY, 0);
        // Example: for a click stored at T and a run at T+20 min, 1,200,000 < 3,600,000, so the
        // click is still in the window; at T+61 min it has timed out. A cleared or missing
        // timestamp of 0 always lands in the timeout branch.
        if (System.currentTimeMillis() - clicktime < SofaClickChecker.HOURS_1) {
            if (SofaClickChecker.isSofaInstalled(context)) {
                wantsReschedule = false;
                // Clearing the click before logging means any later run goes to the timeout branch
                // rather than logging the install again.
                SofaClickChecker.invalidateClick(context);
                SofaClickChecker.sendInstallEvent(context);

                NotificationHelper.postLocalNotificationDebug("Job stopped because of install", this);
                jobFinished(params, wantsReschedule);
                SofaClickJobScheduler.cancelJob(this);
            } else {
                wantsReschedule = true;
                jobFinished(params, wantsReschedule);
            }
        } else {
            wantsReschedule = false;
            NotificationHelper.postLocalNotificationDebug("Job stopped because of timeout", this);
            jobFinished(params, wantsReschedule);
            SofaClickJobScheduler.cancelJob(context);
        }

    }
}
