/*
 * Shows a title and a body, both rendered as HTML, in fragment_text. The public fields title and
 * content must be set before onActivityCreated, because initData reads them then. When content
 * starts with "http" in any case, it is treated as a URL: a one-off Volley queue fetches it with
 * GET and the response fills the body. Otherwise content itself is the body. The close view
 * triggers the activity's back handling.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenvonix.app.R;
import com.fenvonix.app.util.ui.base.BaseFragment;

public class TextFragment extends BaseFragment {
    public  String title;
    public  String content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        TextView titleView = rootView.findViewById(R.id.title);
        TextView contentView = rootView.findViewById(R.id.content);
        // A null title or content would throw here or in the check below, so both fields are
        // required.
        titleView.setText(Html.fromHtml(this.title));

        // Content may be a URL to load the text from
        if (this.content.toLowerCase().startsWith("http")) {
            RequestQueue queue = Volley.newRequestQueue(getActivity());
            // One request per queue: its threads stop once the request finishes.
            queue.addRequestFinishedListener(request -> queue.stop());
            // The error listener is null, so a failed request leaves the body as the layout
            // defines it; Volley delivers a successful response on the main thread, where setting
            // the text is allowed.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, this.content,
                    response -> {
                        contentView.setText(Html.fromHtml(response));
                    }, null);
            queue.add(stringRequest);
        } else {
            contentView.setText(Html.fromHtml(this.content));
        }

        // Closing relies on the activity's back handling to remove this fragment.
        rootView.findViewById(R.id.close).setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
    }



}
