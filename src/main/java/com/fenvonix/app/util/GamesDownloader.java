package com.fenvonix.app.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.fenvonix.app.util.storage.Tip;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Downloads the tips feed: a JSON array with one object per tip, keyed by Tip's field names.
 */
public class GamesDownloader {
    public static final String GAMES_URL = "http://developer.example/apps/tips/games.json";

    public interface Success {
        void onSuccess(ArrayList<Tip>[] result);
    }

    /**
     * Hands the tips to success as result[0]. A failed request calls interim and is tried once
     * more; a second failure calls failure. Callbacks run on the main thread.
     */
    public static void downloadGames(Context context, Success success, Runnable interim, Runnable failure) {
        RequestQueue queue = Volley.newRequestQueue(context);
        request(queue, success, () -> {
            interim.run();
            request(queue, success, failure);
        });
    }

    @SuppressWarnings("unchecked")
    private static void request(RequestQueue queue, Success success, Runnable failure) {
        queue.add(new JsonArrayRequest(GAMES_URL,
                response -> success.onSuccess(new ArrayList[] {parse(response)}),
                error -> failure.run()));
    }

    private static ArrayList<Tip> parse(JSONArray array) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("dd/MM-HH:mm", Locale.US);
        ArrayList<Tip> tips = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            Tip tip = new Tip();
            tip.time = text(o, "time");
            tip.title = text(o, "title");
            tip.league = text(o, "league");
            tip.prediction = text(o, "prediction");
            tip.odd = text(o, "odd");
            tip.score = text(o, "score");
            tip.star = text(o, "star");
            tip.win = text(o, "win");
            try {
                tip.formattedTime = out.format(in.parse(tip.time));
            } catch (ParseException e) {
                tip.formattedTime = tip.time;
            }
            tips.add(tip);
        }
        return tips;
    }

    /** The value as text, or null where the key is absent or null. */
    private static String text(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }
}
