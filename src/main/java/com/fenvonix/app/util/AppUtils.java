package com.fenvonix.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvonix.app.util.storage.Tip;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    public static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Newest day first and, within a day, earliest kick-off first. time is "yyyy-MM-dd HH:mm", so
     * its day and its hour both compare as text.
     */
    public static ArrayList<Tip> sortHours(List<Tip> games) {
        ArrayList<Tip> sorted = new ArrayList<>(games);
        sorted.sort((a, b) -> {
            int byDay = day(b).compareTo(day(a));
            return byDay != 0 ? byDay : a.time.compareTo(b.time);
        });
        return sorted;
    }

    /**
     * True when every tip on the first tip's day is settled, that is when its win reads as a
     * number as GamesAdapter reads it.
     */
    public static boolean isFirstDayValidated(List<Tip> games) {
        String first = day(games.get(0));
        for (Tip tip : games) {
            if (!day(tip).equals(first))
                continue;
            try {
                Integer.parseInt(tip.win);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    public static void rateUs(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(context))));
    }

    private static String day(Tip tip) {
        return tip.time.split(" ")[0];
    }
}
