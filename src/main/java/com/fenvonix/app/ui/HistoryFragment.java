/*
 * Shows the history screen, reusing the fragment_games layout. When AppUtils.isFirstDayValidated
 * is true for the shared list, every tip is shown. Otherwise it shows each tip whose day token
 * differs from the first tip's, scanning the whole list rather than stopping at the first change
 * as GamesFragment does. The label is renamed "Today's Tips", and both the label and the button go
 * back through the activity's back handling.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvonix.app.R;
import com.fenvonix.app.util.AppUtils;
import com.fenvonix.app.util.GlobalSingleton;
import com.fenvonix.app.util.storage.Tip;
import com.fenvonix.app.util.ui.base.BaseFragment;

import java.util.ArrayList;

public class HistoryFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_games, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        GlobalSingleton.activity.initSofaBanners(rootView);
    }

    private void initData() {
        ArrayList<Tip> games = GlobalSingleton.getInstance().games;
        // With an empty list no adapter, label text or listener is set.
        if (games.size() == 0) {
            return;
        }
        ArrayList<Tip> otherDays = new ArrayList<>();

        ListView list = rootView.findViewById(R.id.list);

        // This mirrors GamesFragment, which shows the no-games view in this case, so history then
        // includes the first day's tips too.
        if (AppUtils.isFirstDayValidated(games)) {
            GamesAdapter games_adapter = new GamesAdapter(getActivity(), 0, games);
            list.setAdapter(games_adapter);
        } else {
            // Skip the tips of the first day, they are shown as today's tips
            String date = games.get(0).time.split(" ")[0];
            // Example: day tokens d1, d1, d2, d1 keep only d2; the later d1 is skipped as well,
            // because every tip is compared to the first tip's day.
            for (int i = 0; i < games.size(); i++) {
                String day = games.get(i).time.split(" ")[0];
                if (date.equalsIgnoreCase(day)) {
                    continue;
                } else {
                    otherDays.add(games.get(i));
                }
            }

            GamesAdapter games_adapter = new GamesAdapter(getActivity(), 0, otherDays);
            list.setAdapter(games_adapter);
        }
        TextView label = rootView.findViewById(R.id.history);
        label.setText("Today's Tips");
        label.setOnClickListener(v -> gotoToday());

        ImageView btn = rootView.findViewById(R.id.btn);
        btn.setImageResource(R.drawable.today);
        // Both the label and the button lead back to the previous screen.
        rootView.findViewById(R.id.history).setOnClickListener(v -> gotoToday());
        rootView.findViewById(R.id.btn).setOnClickListener(v -> gotoToday());
    }

    private void gotoToday() {
        getActivity().onBackPressed();
    }
}
