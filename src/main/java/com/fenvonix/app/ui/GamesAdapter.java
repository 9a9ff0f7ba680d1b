/*
 * Binds Tip items to rows of the cell_game layout. getView inflates a row only when no recycled
 * view is given, setting typefaces once at that point. On every call it sets the striped
 * background, banners through the shared activity, texts, star count and result icon. Row text
 * comes from splitting Tip strings on "-": title gives two team names, and formattedTime gives a
 * date part plus a second part shown when no score is known.
 */
package com.fenvonix.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvonix.app.R;
import com.fenvonix.app.util.GlobalSingleton;
import com.fenvonix.app.util.storage.Tip;
import com.tipstero.tipspro.app.utils.TTFaces;

import java.util.List;

public class GamesAdapter extends ArrayAdapter<Tip> {
    public GamesAdapter(@NonNull Context context, int resource, @NonNull List<Tip> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Typefaces are set only on fresh inflation; recycled views keep the ones already applied.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.cell_game, null);
            TextView date = convertView.findViewById(R.id.date);
            TextView league = convertView.findViewById(R.id.league);
            TextView team1 = convertView.findViewById(R.id.team_1);
            TextView team2 = convertView.findViewById(R.id.team_2);
            TextView tip = convertView.findViewById(R.id.prediction);
            TextView score = convertView.findViewById(R.id.score);
            TextView odd = convertView.findViewById(R.id.odd);
            date.setTypeface(TTFaces.getFont(getContext(), "fonts/Adelle Sans W04 Regular.ttf"));
            league.setTypeface(TTFaces.getFont(getContext(), "fonts/Adelle Sans W01 Thin.ttf"));
            team1.setTypeface(TTFaces.getFont(getContext(), "fonts/Adelle Sans W04 Bold.ttf"));
            team2.setTypeface(TTFaces.getFont(getContext(), "fonts/Adelle Sans W04 Bold.ttf"));
            tip.setTypeface(TTFaces.getFont(getContext(), "fonts/Adelle Sans W01 Thin.ttf"));
            odd.setTypeface(TTFaces.getFont(getContext(), "fonts/Adelle Sans W04 Bold.ttf"));
            score.setTypeface(TTFaces.getFont(getContext(), "fonts/Adelle Sans W04 Bold.ttf"));
        }
        View parent_v = convertView.findViewById(R.id.parent);
        // Odd positions are white and even positions light grey. This is reapplied on every bind
        // because a recycled view can move to a position of the other parity.
        if ((position % 2) == 1) {
            parent_v.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            parent_v.setBackgroundColor(Color.parseColor("#f9f9f9"));
        }
        // Runs on every bind, for fresh and recycled rows alike.
        GlobalSingleton.activity.initSofaBanners(convertView);
        Tip item = getItem(position);
        TextView date = convertView.findViewById(R.id.date);
        TextView league = convertView.findViewById(R.id.league);
        TextView team1 = convertView.findViewById(R.id.team_1);
        TextView team2 = convertView.findViewById(R.id.team_2);
        TextView tip = convertView.findViewById(R.id.prediction);
        TextView odd = convertView.findViewById(R.id.odd);
        TextView score = convertView.findViewById(R.id.score);

        // Shows the text before the first "-"; the part after it is the score placeholder used
        // below.
        date.setText(item.formattedTime.split("-")[0]);
        league.setText(item.league);
        tip.setText(item.prediction);

        String od = item.odd;

        // Pads odds that have one decimal digit, so "1.5" becomes "1.50"; "1.75" and "2" are left
        // unchanged because the dot is not second-to-last or is absent.
        if (od.contains(".") && od.indexOf(".") == (od.length() - 2)) {
            od = od + "0";
        }
        odd.setText(od);
        // A score of "?" marks a game not yet scored; the second "-" part of formattedTime is
        // shown in its place.
        if (item.score.equalsIgnoreCase("?")) {
            score.setText(item.formattedTime.split("-")[1]);
        } else {
            score.setText(item.score);
        }
        // The title needs at least one "-" because index 1 is read on the next line.
        team1.setText(item.title.split("-")[0]);
        team2.setText(item.title.split("-")[1]);

        ImageView[] star = new ImageView[5];
        star[0] = convertView.findViewById(R.id.s1);
        star[1] = convertView.findViewById(R.id.s2);
        star[2] = convertView.findViewById(R.id.s3);
        star[3] = convertView.findViewById(R.id.s4);
        star[4] = convertView.findViewById(R.id.s5);

        // star holds a count. For example, "3" shows s1 to s3 and hides s4 and s5; 5 or more shows
        // all five, 0 or less hides all, and null hides all.
        if (item.star != null) {
            int c = Integer.parseInt(item.star);
            for (int i = 0; i < 5; i++) {
                if (i >= c)
                    star[i].setVisibility(View.GONE);
                else
                    star[i].setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                star[i].setVisibility(View.GONE);
            }
        }


        int st = -1;
        // An odds text containing "push" in any case forces the win code to "2" on the item
        // itself, before parsing.
        if (item.odd.toLowerCase().contains("push"))   {
            item.win = "2";
        }
        // A null or non-numeric win value throws and leaves st at -1, which is treated as
        // undecided below.
        try {
            st = Integer.parseInt(item.win);
        } catch (Exception e) {
        }

        ImageView state = convertView.findViewById(R.id.m_icon);
        View liveBanner = convertView.findViewById(R.id.sofa_banner_live);
        // Any parsed code hides the live banner: 1 shows won, 0 shows fail and 2 shows push, while
        // other numbers set no icon.
        if (st != -1)   {
            liveBanner.setVisibility(View.GONE);
            if (st == 1)   {
                state.setImageResource(R.drawable.won);
            } else if (st == 0)   {
                state.setImageResource(R.drawable.fail);
            } else if (st == 2)   {
                state.setImageResource(R.drawable.push);
            }
        } else {
            // An undecided tip shows the live banner and the undisputed icon.
            liveBanner.setVisibility(View.VISIBLE);
            state.setImageResource(R.drawable.undisputed);
        }



        return convertView;
    }
}
