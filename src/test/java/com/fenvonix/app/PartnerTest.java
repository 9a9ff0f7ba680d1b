/*
 * Drives the partner promotion under Robolectric: banner clicks on a running MainActivity, the
 * click-follow job run directly as a service, and the notifications that job posts. Helpers mark
 * the partner app as installed through the shadow package manager, read analytics events from the
 * shadow log under the FirebaseAnalytics tag, and check that the next started activity views
 * MainActivity.SOFA_LINK. The app and scheduler fields come from Robolectric's application for the
 * test. Events accumulate in the log within a test, so later asserts index past the earlier ones.
 */
package com.fenvonix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.fenvonix.app.clickchecker.SofaClickChecker;
import com.fenvonix.app.clickchecker.SofaClickJobScheduler;
import com.fenvonix.app.clickchecker.SofaClickJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Partner banners, the click job and its debug notification. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler scheduler = app.getSystemService(JobScheduler.class);

    /**
     * Registers the partner package with the shadow package manager, so any later install check in
     * the app finds it.
     */
    private void installPartner() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.sofascore.results";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Collects the messages logged under this tag in logging order, so index 0 is the first event
     * of the test.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            events.add(item.msg);
        return events;
    }

    /**
     * Builds a fresh service and starts it with null parameters. Returning true from onStartJob
     * means the job keeps working after the call. The shadow is returned so callers can read
     * whether the job finished and whether it asked to be rescheduled.
     */
    private static ShadowJobService runJob() {
        SofaClickJobService service = Robolectric.buildService(SofaClickJobService.class).create().get();
        assertTrue(service.onStartJob(null));
        return shadowOf(service);
    }

    /**
     * Consumes the next started intent, so two calls need two separate starts.
     */
    private static void assertOpensTheLink(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(MainActivity.SOFA_LINK, intent.getDataString());
    }

    @Test
    public void partnerBannerRegistersTheClickSchedulesTheJobAndOpensTheStore() throws Exception {
        try (AppRun run = new AppRun()) {
            AppRun.waitFor(() -> run.activity.findViewById(R.id.sofa_banner) != null);
            run.activity.findViewById(R.id.sofa_banner).performClick();
            assertEquals("EVENT_Click already_installed=NO", events().get(0));
            JobInfo job = scheduler.getPendingJob(1);
            // 900000 ms is 15 minutes, which is the shortest periodic interval that JobScheduler
            // allows.
            assertEquals(900000L, job.getIntervalMillis());
            assertTrue(job.isPersisted());
            assertOpensTheLink(run.activity);

            // Clearing the pending job lets the next assert show that a click made while the
            // partner is installed schedules nothing.
            scheduler.cancelAll();
            installPartner();
            run.activity.findViewById(R.id.sofa_banner).performClick();
            assertEquals("EVENT_Click already_installed=YES", events().get(1));
            assertNull(scheduler.getPendingJob(1));
            assertOpensTheLink(run.activity);
        }
    }

    @Test
    public void liveBannerAsksFirstUntilDontShowAgainIsTicked() throws Exception {
        try (AppRun run = new AppRun()) {
            AppRun.waitFor(() -> run.activity.findViewById(R.id.list) != null);
            ListView list = run.activity.findViewById(R.id.list);
            // Row 1 is the unsettled tip of the served feed, which is the row whose live banner is
            // visible.
            View live = list.getAdapter().getView(1, null, list).findViewById(R.id.sofa_banner_live);

            live.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Redirect Notice", shadowOf(dialog).getTitle().toString());
            // Pressing the negative button closes the dialog without starting any activity.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppRun.waitFor(() -> !dialog.isShowing());
            assertNull(shadowOf(run.activity).getNextStartedActivity());

            live.performClick();
            AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
            // The checkbox is ticked before confirming. The third click then opens the link
            // without a new dialog, which is why the latest dialog is still the second one.
            second.findViewById(R.id.checkbox).performClick();
            second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.waitFor(() -> !second.isShowing());
            assertOpensTheLink(run.activity);

            live.performClick();
            assertEquals(second, ShadowAlertDialog.getLatestAlertDialog());
            assertOpensTheLink(run.activity);
        }
    }

    @Test
    public void clickJobFollowsTheClickUntilInstallOrTimeout() {
        SofaClickChecker.registerClick(app);
        SofaClickJobScheduler.scheduleJob(app);
        // With the click registered but the partner absent, the job finishes, asks to be
        // rescheduled and stays the only pending job.
        ShadowJobService absent = runJob();
        assertTrue(absent.getIsJobFinished());
        assertTrue(absent.getIsRescheduleNeeded());
        assertEquals(1, scheduler.getAllPendingJobs().size());

        installPartner();
        ShadowJobService installed = runJob();
        assertFalse(installed.getIsRescheduleNeeded());
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        // Once the partner is installed, the stored click timestamp reads 0 and the job is
        // cancelled. The events are the click followed by two install events.
        assertEquals(0, app.getSharedPreferences("trfegfr45", 0).getLong(SofaClickChecker.LAST_VALID_CLICK_TS_KEY, -1));
        assertEquals(List.of("EVENT_Click already_installed=NO", "EVENT_Install_all", "EVENT_Install"), events());

        // Restoring a recent timestamp while the partner is still installed makes the next run log
        // only Install_all, which takes the event count from 3 to 4.
        app.getSharedPreferences("trfegfr45", 0).edit()
                .putLong(SofaClickChecker.LAST_VALID_CLICK_TS_KEY, System.currentTimeMillis()).commit();
        runJob();
        assertEquals("EVENT_Install_all", events().get(3));
        assertEquals(4, events().size());

        SofaClickJobScheduler.scheduleJob(app);
        // This run finishes without a reschedule and leaves no pending job, which is the timeout
        // case in the test name.
        ShadowJobService timedOut = runJob();
        assertTrue(timedOut.getIsJobFinished());
        assertFalse(timedOut.getIsRescheduleNeeded());
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void eachJobRunPostsDebugNotificationsOnTheTestChannel() {
        // A run without a registered click still posts two notifications.
        runJob();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        List<String> texts = new ArrayList<>();
        for (Notification notification : posted) {
            assertEquals("test_tips", notification.getChannelId());
            texts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        // Sorting fixes the order: "Job running" sorts before "Job stopped" because 'r' comes
        // before 's'.
        Collections.sort(texts);
        assertEquals(2, texts.size());
        // Each text ends with an hh:mm:ss time, and the text itself is the assertion message so
        // that a mismatch shows it.
        assertTrue(texts.get(0), texts.get(0).matches("Job running \\| \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(texts.get(1), texts.get(1).matches("Job stopped because of timeout \\| \\d\\d:\\d\\d:\\d\\d"));
    }
}
