/*
 * Main screen activity: onCreate sets the layout, initialises notifications, wires the side-menu
 * items and stores itself in a static field of GlobalSingleton. The base class reports internet
 * state through callbacks, and the first connect callback starts a single download of tips.
 * Success sorts the tips and shows a games fragment, a retry callback shows loading with a toast,
 * and failure shows an error. Banners passed to initSofaBanners open SOFA_LINK, the live banner
 * first asking for confirmation unless a stored preference says to skip it. Each open records a
 * click and, on API 21 and up, may schedule a job.
 */
package com.fenvonix.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.fenvonix.app.clickchecker.SofaClickChecker;
import com.fenvonix.app.clickchecker.SofaClickJobScheduler;
import com.fenvonix.app.ui.GamesFragment;
import com.fenvonix.app.ui.TextFragment;
import com.fenvonix.app.util.AppUtils;
import com.fenvonix.app.util.GamesDownloader;
import com.fenvonix.app.util.GlobalSingleton;
import com.fenvonix.app.util.NotificationHandler;
import com.fenvonix.app.util.storage.Tip;
import com.fenvonix.app.util.ui.base.BaseActivity;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    public static final String SOFA_LINK = "https://play.google.com/store/apps/details?id=com.sofascore.results&referrer=utm_source%3Dtipstero%26utm_medium%3Dbanner%26utm_campaign%3Dapp_banner";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        NotificationHandler.init(this);

        initSideMenu();

        GlobalSingleton.activity = this;
    }

    private void initSideMenu() {
        findViewById(R.id.menu_1).setOnClickListener(v -> shareApp());

        findViewById(R.id.menu_2).setOnClickListener(v -> AppUtils.rateUs(MainActivity.this));

        // Both legal pages reuse the "F_TEXT" tag. The drawer is closed before the fragment is
        // added so the new page is not hidden behind it.
        findViewById(R.id.menu_3).setOnClickListener(v -> {
            TextFragment textFragment = new TextFragment();
            textFragment.title = "Terms and Conditions";
            textFragment.content = "http://developer.example/apps/tips/tc.html";

            closeDrawer();
            addFragmentWithTag(textFragment, "F_TEXT");
        });

        findViewById(R.id.menu_4).setOnClickListener(v -> {
            TextFragment textFragment = new TextFragment();
            textFragment.title = "Privacy Policy";
            textFragment.content = "http://developer.example/apps/tips/pp.html";

            closeDrawer();
            addFragmentWithTag(textFragment, "F_TEXT");
        });

        findViewById(R.id.menu_5).setOnClickListener(v -> {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
            // addresses.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "contact@developer.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "App");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, "Send email..."));
        });
    }

    @Override
    public void onInternetConnectedCallback() {
        super.onInternetConnectedCallback();

        // This runs on every reconnection, but startDownload's guard lets only the first call
        // download.
        startDownload();
    }

    @Override
    public void onInternetDisconnectedCallback() {
        super.onInternetDisconnectedCallback();
    }

    /**
     * Set once by startDownload and never cleared in this class, so later connect callbacks return
     * without downloading again.
     */
    boolean started = false;
    private void startDownload() {
        if (started)
            return;

        started = true;

        showLoading();

        // Three callbacks follow: success with a result array, a retry or still-loading callback,
        // and a failure callback.
        GamesDownloader.downloadGames(MainActivity.this,
                result -> {
                    hideLoading();
                    hideError();

                    // Only the first element of the result array is used, as the tips list.
                    initGames(result[0]);
                },
                () -> {
                    showLoading();

                    showToast("Please Wait, Loading...");
                },
                () -> {
                    hideLoading();
                    showError();
                });
    }

    private void initGames(ArrayList<Tip> games) {
        // The sorted list is stored in the singleton before GamesFragment is added.
        GlobalSingleton.getInstance().games = AppUtils.sortHours(games);

        addFragmentWithTag(new GamesFragment(), "F_GAMES");
    }

    @Override
    public void onBackPressed() {
        // A true result from closeDrawer consumes the press, so a back press with the drawer open
        // only closes it.
        if (closeDrawer())
            return;

        // With one fragment left the activity finishes, and super.onBackPressed still runs after
        // finish.
        if (getSupportFragmentManager().getFragments().size() == 1)
            finish();

        super.onBackPressed();
    }

    static int[] sofaIds = new int[] {R.id.sofa_banner};

    public void initSofaBanners(View view) {
        // Each lookup is in its own try, so a view without one banner id still gets the other
        // listener.
        try {
            view.findViewById(R.id.sofa_banner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSofaScore();
                }
            });
        } catch (Exception e){}
        try{
            view.findViewById(R.id.sofa_banner_live).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preference file name is the package name plus a fixed suffix. "show123"
                    // defaults to false, so the notice appears until the box is ticked.
                    SharedPreferences preferences = getSharedPreferences(getPackageName()+"trfegfr45", Context.MODE_PRIVATE);
                    // Skip the redirect notice once the user has ticked the checkbox
                    if(preferences.getBoolean("show123",false)){
                        openSofaScore();
                    } else {
                        View layout = View.inflate(MainActivity.this, R.layout.checkbox, null);
                        CheckBox ch = layout.findViewById(R.id.checkbox);
                        // Each toggle writes synchronously with commit, so unticking sets the flag
                        // back to false.
                        ch.setOnCheckedChangeListener((compoundButton, b) -> preferences.edit().putBoolean("show123",b).commit());

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Redirect Notice");
                        // Because the dialog is not cancelable, only Yes or No can dismiss it.
                        builder.setMessage("This will redirect to SofaScore. Continue?").setView(layout).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                openSofaScore();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).show();
                    }
                }
            });
        } catch (Exception e){}
    }

    public void openSofaScore() {
        // The result of registerClick only decides whether a job is scheduled. The link opens
        // either way.
        if(SofaClickChecker.registerClick(MainActivity.this)) {
            // The job is scheduled only from API 21 (Lollipop) up, so on older devices the click
            // is recorded without a job.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SofaClickJobScheduler.scheduleJob(MainActivity.this);
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(SOFA_LINK));
        startActivity(intent);
    }
}
