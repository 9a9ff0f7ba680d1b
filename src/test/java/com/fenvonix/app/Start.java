package com.fenvonix.app;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app: the tips server stand-in on a free port, MainActivity launched under Robolectric,
 * then prints the rows that today's list shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        try (AppRun run = new AppRun()) {
            AppRun.waitFor(() -> run.activity.findViewById(R.id.list) != null);
            ListView list = run.activity.findViewById(R.id.list);
            ListAdapter adapter = list.getAdapter();
            System.out.println("Today's tips:");
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                List<String> line = new ArrayList<>();
                for (int id : new int[] {R.id.date, R.id.team_1, R.id.team_2, R.id.prediction, R.id.odd, R.id.score})
                    line.add(((TextView) row.findViewById(id)).getText().toString().trim());
                System.out.println(String.join(" | ", line));
            }
        }
    }
}
