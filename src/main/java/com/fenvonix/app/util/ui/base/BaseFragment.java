/*
 * Lets fragments reach their host as a BaseActivity and stack further fragments on that activity's
 * back stack.
 */
package com.fenvonix.app.util.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected View rootView;

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void addFragmentWithTag(Fragment fragment, String tag, BaseActivity baseActivity) {
        baseActivity.addFragmentWithTag(fragment, tag);
    }
}
