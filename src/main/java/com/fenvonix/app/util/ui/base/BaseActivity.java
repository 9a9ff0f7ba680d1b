package com.fenvonix.app.util.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvonix.app.R;
import com.fenvonix.app.util.AppUtils;

/**
 * Base of the app's screens: watches connectivity, shows the loading and error views, closes the
 * side menu and stacks fragments over the container.
 */
public class BaseActivity extends FragmentActivity {
    /** The state last reported, null before the first check. Callbacks run only when it changes. */
    private Boolean connected;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkConnection();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        checkConnection();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    private void checkConnection() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean now = info != null && info.isConnected();
        if (connected != null && connected == now)
            return;
        connected = now;
        if (now)
            onInternetConnectedCallback();
        else
            onInternetDisconnectedCallback();
    }

    public void onInternetConnectedCallback() {
        hideError();
    }

    public void onInternetDisconnectedCallback() {
        showError();
    }

    public void showLoading() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    public void showError() {
        findViewById(R.id.error).setVisibility(View.VISIBLE);
    }

    public void hideError() {
        findViewById(R.id.error).setVisibility(View.GONE);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Closes the side menu when it is open and tells whether it was. */
    public boolean closeDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (!drawer.isDrawerOpen(GravityCompat.START))
            return false;
        drawer.closeDrawer(GravityCompat.START, false);
        return true;
    }

    /** Adds the fragment over the container, on the back stack, so back returns to the one below. */
    public void addFragmentWithTag(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, AppUtils.storeLink(this));
        startActivity(Intent.createChooser(intent, "Share via"));
    }
}
