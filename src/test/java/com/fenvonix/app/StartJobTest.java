/*
 * Checks start-up through MainActivity with the local tips server: the first day's tips in
 * kick-off order, the loading view hidden, the games fragment tag and the tips notification
 * channel. It then checks that the connectivity watcher drives the error view and that a failed
 * download is retried once. The server counts its requests, so tests can assert how many downloads
 * ran.
 */
package com.fenvonix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void showsTheFirstDaysTipsInKickOffOrder() throws Exception {
        try (AppRun run = new AppRun()) {
            AppRun.waitFor(() -> run.activity.findViewById(R.id.list) != null);
            ListView list = run.activity.findViewById(R.id.list);
            // Only the first day's two tips show, with the earlier kick-off first: Roma before
            // Arsenal.
            assertEquals(2, list.getAdapter().getCount());
            View first = list.getAdapter().getView(0, null, list);
            assertEquals("Roma ", ((TextView) first.findViewById(R.id.team_1)).getText().toString());
            View second = list.getAdapter().getView(1, null, list);
            assertEquals("Arsenal ", ((TextView) second.findViewById(R.id.team_1)).getText().toString());
            assertEquals(View.GONE, run.activity.findViewById(R.id.loading).getVisibility());
            assertNotNull(run.activity.getSupportFragmentManager().findFragmentByTag("F_GAMES"));
            assertNotNull(run.activity.getSystemService(NotificationManager.class).getNotificationChannel("tips"));
        }
    }

    @Test
    public void losingTheNetworkShowsTheErrorAndRegainingItDownloadsOnce() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is removed before launch and later restored by broadcasting
        // CONNECTIVITY_ACTION, which makes BaseActivity check the state again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try (AppRun run = new AppRun()) {
            assertEquals(View.VISIBLE, run.activity.findViewById(R.id.error).getVisibility());
            // No request is made while the device is offline.
            assertEquals(0, run.server.requests.get());

            shadowOf(connectivity).setActiveNetworkInfo(network);
            run.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppRun.waitFor(() -> run.activity.findViewById(R.id.list) != null);
            assertEquals(View.GONE, run.activity.findViewById(R.id.error).getVisibility());

            // Dropping the network and regaining it again only toggles the error view. The count
            // stays at 1, so a reconnect after the games are loaded does not download again.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            run.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppRun.waitFor(() -> run.activity.findViewById(R.id.error).getVisibility() == View.VISIBLE);
            shadowOf(connectivity).setActiveNetworkInfo(network);
            run.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppRun.waitFor(() -> run.activity.findViewById(R.id.error).getVisibility() == View.GONE);
            assertEquals(1, run.server.requests.get());
        }
    }

    @Test
    public void aFailedDownloadRetriesOnceThenShowsTheError() throws Exception {
        // An empty root serves no games.json, so both attempts fail. That gives the interim toast,
        // 2 requests, and then the error view with loading hidden.
        try (AppRun run = new AppRun(Files.createTempDirectory("empty"))) {
            AppRun.waitFor(() -> run.activity.findViewById(R.id.error).getVisibility() == View.VISIBLE);
            assertEquals("Please Wait, Loading...", ShadowToast.getTextOfLatestToast());
            assertEquals(2, run.server.requests.get());
            assertEquals(View.GONE, run.activity.findViewById(R.id.loading).getVisibility());
        }
    }
}
