/*
 * Checks two AppUtils helpers on small lists of Tip values: how sortHours orders games, and when
 * isFirstDayValidated accepts the first day.
 */
package com.fenvonix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvonix.app.util.storage.Tip;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppUtilsTest {

    /**
     * Sets only time and win; the tests use a null win for a tip that has no result yet.
     */
    private static Tip tip(String time, String win) {
        Tip tip = new Tip();
        tip.time = time;
        tip.win = win;
        return tip;
    }

    @Test
    public void sortHoursPutsTheNewestDayFirstAndEachDayByKickOff() {
        // Days are expected newest first (18th, 17th, 16th), while within each day the earlier
        // kick-off comes first, such as 09:30 before 20:45.
        List<Tip> games = Arrays.asList(tip("2026-12-17 18:00", null), tip("2026-12-18 20:45", null),
                tip("2026-12-16 19:00", null), tip("2026-12-18 09:30", null), tip("2026-12-17 08:00", null));
        ArrayList<String> times = new ArrayList<>();
        for (Tip tip : AppUtils.sortHours(games))
            times.add(tip.time);
        assertEquals(Arrays.asList("2026-12-18 09:30", "2026-12-18 20:45", "2026-12-17 08:00",
                "2026-12-17 18:00", "2026-12-16 19:00"), times);
    }

    @Test
    public void theFirstDayIsValidatedOnlyWhenEachOfItsTipsIsSettled() {
        // Both 18th tips carry a win, so the null on the 17th does not matter; below, one null on
        // the 18th gives false.
        assertTrue(AppUtils.isFirstDayValidated(Arrays.asList(tip("2026-12-18 10:00", "1"),
                tip("2026-12-18 12:00", "2"), tip("2026-12-17 12:00", null))));
        assertFalse(AppUtils.isFirstDayValidated(Arrays.asList(tip("2026-12-18 10:00", "0"),
                tip("2026-12-18 12:00", null))));
    }
}
