/*
 * Shows the first day's tips from the shared games list and a way into history. initData collects
 * the leading run of tips whose time has the same first space-separated token as the first tip. It
 * shows that run through GamesAdapter, or shows the "no games" view instead when
 * AppUtils.isFirstDayValidated is true for the full list. Both the history label and the button
 * add HistoryFragment with the tag "F_GAMES".
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.fenvonix.app.R;
import com.fenvonix.app.util.AppUtils;
import com.fenvonix.app.util.GlobalSingleton;
import com.fenvonix.app.util.storage.Tip;
import com.fenvonix.app.util.ui.base.BaseFragment;

import java.util.ArrayList;

public class GamesFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_games, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // Banners are set up on the root after initData has filled the list.
        GlobalSingleton.activity.initSofaBanners(rootView);
    }

    private void initData() {
        ArrayList<Tip> games = GlobalSingleton.getInstance().games;
        // With an empty list this returns before the list, the empty view or any click listener is
        // set up.
        if (games.size() == 0) {
            return;
        }
        String date = games.get(0).time.split(" ")[0];
        ArrayList<Tip> today = new ArrayList<>();

        // Collect the leading run of tips that share the first tip's day
        for (int i = 0; i < games.size(); i++) {
            String day = games.get(i).time.split(" ")[0];
            if (date.equalsIgnoreCase(day)) {
                today.add(games.get(i));
            } else break;
        }
        boolean nonePlayed = true;
        for (Tip x : today)   {
            if (x.score.equalsIgnoreCase("?"))
                continue;
            nonePlayed = false;
            break;
        }




        ListView list = rootView.findViewById(R.id.list);
        // The choice depends only on the whole list; the collected day's tips are used only in the
        // else branch.
        if (AppUtils.isFirstDayValidated(games)) {
            rootView.findViewById(R.id.no_games).setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);

        } else {
            GamesAdapter games_adapter = new GamesAdapter(getActivity(), 0, today);
            list.setAdapter(games_adapter);
            list.setVisibility(View.VISIBLE);
        }


        ImageView btn = rootView.findViewById(R.id.btn);
        btn.setImageResource(R.drawable.history);
        rootView.findViewById(R.id.history).setOnClickListener(v -> gotoHistory());
        rootView.findViewById(R.id.btn).setOnClickListener(v -> gotoHistory());
    }

    private void gotoHistory() {
        addFragmentWithTag(new HistoryFragment(), "F_GAMES", getBaseActivity());
    }
}
