/*
 * Checks the screens through a running MainActivity fed by the local tips server: today's rows,
 * the adapter's rules for each tip, the history fragment, the side menu and back handling. Helpers
 * read a view's text or the resource its icon was created from, and find the list of the topmost
 * fragment. Both the games and history fragments hold an R.id.list, so the topmost one has to be
 * picked. Tests wait on the main looper through AppRun.waitFor, because the download and the
 * fragment transactions finish asynchronously.
 */
package com.fenvonix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.fenvonix.app.ui.GamesAdapter;
import com.fenvonix.app.ui.HistoryFragment;
import com.fenvonix.app.ui.TextFragment;
import com.fenvonix.app.util.storage.Tip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/** The tips screen, the history, the side menu, the text pages and back, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Casts the view found by id to a TextView, so the id must belong to a text view.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource that Robolectric recorded the ImageView's drawable as created
     * from, so icons can be compared against R.drawable ids.
     */
    static int icon(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Fragments are listed in the order they were added, so the last one is on top.
     */
    private static ListView list(MainActivity activity) {
        Fragment top = activity.getSupportFragmentManager().getFragments()
                .get(activity.getSupportFragmentManager().getFragments().size() - 1);
        return top.getView().findViewById(R.id.list);
    }

    /**
     * Waits until a view with the history id exists, which the tests take as the games screen
     * being ready.
     */
    private static AppRun started(Path root) throws Exception {
        AppRun run = new AppRun(root);
        AppRun.waitFor(() -> run.activity.findViewById(R.id.history) != null);
        return run;
    }

    @Test
    public void rowsShowEachTipOfToday() throws Exception {
        try (AppRun run = started(stubs.TipsServer.WWW)) {
            ListView list = list(run.activity);
            // Row 0 of the served feed is settled, so it shows a "home : away" score, the won icon
            // and no live banner. Its stars are shown up to s4, with s5 hidden.
            View settled = list.getAdapter().getView(0, null, list);
            // The date shows only the dd/MM part of formattedTime, for example 18/12.
            assertEquals("18/12", text(settled, R.id.date));
            assertEquals("Serie A", text(settled, R.id.league));
            // The team texts keep the space beside the dash: row 0 reads "Roma " and " Lazio".
            assertEquals(" Lazio", text(settled, R.id.team_2));
            assertEquals("Over 2.5", text(settled, R.id.prediction));
            assertEquals("2 : 1", text(settled, R.id.score));
            assertEquals(R.drawable.won, icon(settled, R.id.m_icon));
            assertEquals(View.GONE, settled.findViewById(R.id.sofa_banner_live).getVisibility());
            assertEquals(View.VISIBLE, settled.findViewById(R.id.s4).getVisibility());
            assertEquals(View.GONE, settled.findViewById(R.id.s5).getVisibility());

            // Row 1 is unsettled, so its score view shows the kick-off time 20:45. It gets the
            // undisputed icon and a visible live banner.
            View open = list.getAdapter().getView(1, null, list);
            assertEquals("1.50", text(open, R.id.odd));
            assertEquals("20:45", text(open, R.id.score));
            assertEquals(R.drawable.undisputed, icon(open, R.id.m_icon));
            assertEquals(View.VISIBLE, open.findViewById(R.id.sofa_banner_live).getVisibility());
            // This only checks that a typeface is set, not which one.
            assertTrue(((TextView) open.findViewById(R.id.team_1)).getTypeface() != null);
        }
    }

    /**
     * Builds a tip on a fixed day with only the fields these rules read; league and prediction
     * stay null.
     */
    private static Tip tip(String odd, String score, String star, String win) {
        Tip tip = new Tip();
        tip.time = "2026-12-18 18:30";
        tip.formattedTime = "18/12-18:30";
        tip.title = "Home - Away";
        tip.odd = odd;
        tip.score = score;
        tip.star = star;
        tip.win = win;
        return tip;
    }

    @Test
    public void adapterRulesForOddsStarsStatesAndStripes() throws Exception {
        try (AppRun run = new AppRun()) {
            GamesAdapter adapter = new GamesAdapter(run.activity, 0, Arrays.asList(
                    tip("2.10", "0 : 1", null, "0"), tip("2", "1 : 1", "5", "2"), tip("1.4 push", "?", "1", null)));
            ListView parent = new ListView(run.activity);
            View lost = adapter.getView(0, null, parent);
            assertEquals("2.10", text(lost, R.id.odd));
            assertEquals(R.drawable.fail, icon(lost, R.id.m_icon));
            // s1 is hidden because star is null. The background at position 0 is grey 0xfff9f9f9,
            // while position 1 below is white.
            assertEquals(View.GONE, lost.findViewById(R.id.s1).getVisibility());
            assertEquals(0xfff9f9f9, ((ColorDrawable) lost.findViewById(R.id.parent).getBackground()).getColor());

            View push = adapter.getView(1, null, parent);
            // The odd is shown as given, so "2" is not padded to "2.00".
            assertEquals("2", text(push, R.id.odd));
            assertEquals(R.drawable.push, icon(push, R.id.m_icon));
            assertEquals(View.VISIBLE, push.findViewById(R.id.s5).getVisibility());
            assertEquals(0xffffffff, ((ColorDrawable) push.findViewById(R.id.parent).getBackground()).getColor());

            View pushOdd = adapter.getView(2, null, parent);
            // Even with win null and score "?", the odd "1.4 push" gets the push icon and no live
            // banner, unlike the unsettled feed row.
            assertEquals(R.drawable.push, icon(pushOdd, R.id.m_icon));
            assertEquals(View.GONE, pushOdd.findViewById(R.id.sofa_banner_live).getVisibility());
        }
    }

    @Test
    public void historyShowsTheOtherDaysAndLeadsBack() throws Exception {
        try (AppRun run = started(stubs.TipsServer.WWW)) {
            // Clicking history stacks HistoryFragment as the second fragment.
            run.activity.findViewById(R.id.history).performClick();
            AppRun.waitFor(() -> run.activity.getSupportFragmentManager().getFragments().size() == 2);
            assertTrue(run.activity.getSupportFragmentManager().getFragments().get(1) instanceof HistoryFragment);
            View history = run.activity.getSupportFragmentManager().getFragments().get(1).getView();
            // The history list holds the four tips that are not on the first day.
            assertEquals(4, list(run.activity).getAdapter().getCount());
            assertEquals("Today's Tips", text(history, R.id.history));
            assertEquals(R.drawable.today, icon(history, R.id.btn));

            // In history the same button reads "Today's Tips" with the today icon. Tapping it pops
            // back to one fragment without finishing the activity.
            history.findViewById(R.id.btn).performClick();
            AppRun.waitFor(() -> run.activity.getSupportFragmentManager().getFragments().size() == 1);
            assertFalse(run.activity.isFinishing());
        }
    }

    @Test
    public void aSettledFirstDayShowsNoGamesAndEveryTipInHistory() throws Exception {
        Path root = Files.createTempDirectory("www");
        Files.createDirectories(root.resolve("apps/tips"));
        // The newest day, 18 December, has only a tip with win "1", which
        // AppUtils.isFirstDayValidated counts as settled. The games screen therefore shows
        // no_games instead of the list. The older tip has no win key, so it is read as null.
        Files.writeString(root.resolve("apps/tips/games.json"), "["
                + "{\"time\": \"2026-12-18 12:00\", \"title\": \"A - B\", \"league\": \"L\", \"prediction\": \"1\", \"odd\": \"1.2\", \"score\": \"1 : 0\", \"win\": \"1\"},"
                + "{\"time\": \"2026-12-17 12:00\", \"title\": \"C - D\", \"league\": \"L\", \"prediction\": \"2\", \"odd\": \"1.9\", \"score\": \"?\"}]");
        try (AppRun run = started(root)) {
            assertEquals(View.VISIBLE, run.activity.findViewById(R.id.no_games).getVisibility());
            assertEquals(View.GONE, run.activity.findViewById(R.id.list).getVisibility());

            run.activity.findViewById(R.id.btn).performClick();
            AppRun.waitFor(() -> run.activity.getSupportFragmentManager().getFragments().size() == 2);
            // History then holds both tips, including the settled day, which gives 2 rows.
            assertEquals(2, list(run.activity).getAdapter().getCount());
        }
    }

    @Test
    public void sideMenuSharesRatesContactsAndOpensTheTextPages() throws Exception {
        try (AppRun run = started(stubs.TipsServer.WWW)) {
            MainActivity activity = run.activity;
            activity.findViewById(R.id.menu_1).performClick();
            // Share goes through a chooser, so the ACTION_SEND intent is the chooser's
            // EXTRA_INTENT.
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.fenvonix.app", share.getStringExtra(Intent.EXTRA_TEXT));

            activity.findViewById(R.id.menu_2).performClick();
            // Rate opens the store link directly, without a chooser.
            Intent rate = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.fenvonix.app", rate.getDataString());

            activity.findViewById(R.id.menu_5).performClick();
            // The mail intent also sits inside a chooser; its address is the scheme-specific part
            // of its data.
            Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("contact@developer.example", mail.getData().getSchemeSpecificPart());

            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            int[] items = {R.id.menu_3, R.id.menu_4};
            String[][] expected = {{"Terms and Conditions", "Bet responsibly"}, {"Privacy Policy", "no personal data"}};
            for (int i = 0; i < 2; i++) {
                // The drawer is opened before each item because opening a page closes it. The wait
                // below covers both the content loading and the drawer closing.
                drawer.openDrawer(GravityCompat.START, false);
                activity.findViewById(items[i]).performClick();
                AppRun.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
                Fragment page = activity.getSupportFragmentManager().getFragments().get(1);
                assertTrue(page instanceof TextFragment);
                assertEquals(expected[i][0], text(page.getView(), R.id.title));
                String body = expected[i][1];
                AppRun.waitFor(() -> text(page.getView(), R.id.content).contains(body) && !drawer.isDrawerOpen(GravityCompat.START));

                // Close pops the page, so only the games fragment is left before the next item.
                page.getView().findViewById(R.id.close).performClick();
                AppRun.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 1);
            }
        }
    }

    @Test
    public void backClosesTheDrawerFirstThenGoesBackThenFinishes() throws Exception {
        try (AppRun run = started(stubs.TipsServer.WWW)) {
            MainActivity activity = run.activity;
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            run.activity.findViewById(R.id.history).performClick();
            AppRun.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);

            drawer.openDrawer(GravityCompat.START, false);
            // The first back press with the drawer open only closes the drawer, and both fragments
            // stay.
            activity.onBackPressed();
            AppRun.waitFor(() -> !drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

            // The second back press pops the history fragment.
            activity.onBackPressed();
            AppRun.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 1);
            assertFalse(activity.isFinishing());

            // With one fragment left, back finishes the activity.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }
}
