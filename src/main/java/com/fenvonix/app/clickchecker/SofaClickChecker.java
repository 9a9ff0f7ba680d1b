/*
 * Records banner clicks and attributes installs of a target package within a time window, using a
 * private preferences file and Firebase Analytics events. registerClick logs a click and, if the
 * package is absent, stores the current time as the last valid click. The periodic job service
 * later reads that timestamp; when it finds the package installed, it calls invalidateClick and
 * then sendInstallEvent. sendInstallEvent logs "EVENT_Install_all" on every call but logs
 * "EVENT_Install" only once, guarded by a stored flag.
 */
package com.fenvonix.app.clickchecker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SofaClickChecker {

    public static final long HOURS_1 = 3600000L;

    public static final String INSTALL_EVENT_KEY = "ev_install14526";
    public static final String LAST_SCHEDULE_TS_KEY = "EV_Cl_last_eschedule145";

    public static final int MIN_CHECKS = 5;
    public static final long MAX_CHECK_TS = HOURS_1;
    public static final String LAST_VALID_CLICK_TS_KEY = "clickqdwqeflast12f3";

    /**
     * Resets the click timestamp to 0, so any later check sees an elapsed time far above one hour
     * and treats the click as expired.
     */
    public static void invalidateClick(Context clickContext) {
        clickContext.getSharedPreferences("trfegfr45", Context.MODE_PRIVATE)
                .edit().putLong(LAST_VALID_CLICK_TS_KEY, 0)
                .apply();
    }

    public static void sendInstallEvent(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("trfegfr45", Context.MODE_PRIVATE);
        // Both branches log the all-installs event; only the first call, made before the flag is
        // stored, also logs the unique one.
        if (sharedPreferences.getBoolean(INSTALL_EVENT_KEY, false)) {
            sendInstall(context);
        } else {
            sendInstall(context);
            sendInstallUnique(context);
            sharedPreferences.edit().putBoolean(INSTALL_EVENT_KEY, true)
            .apply();
        }

    }

    public static void sendClick(Context clickContext) {

        Bundle params = new Bundle();
        // Records whether the target package was already present at click time, as "YES" or "NO".
        params.putString("already_installed", isSofaInstalled(clickContext) ? "YES" : "NO");
        FirebaseAnalytics.getInstance(clickContext).logEvent("EVENT_Click", params);
    }

    public static void sendInstallUnique(Context context) {

        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("EVENT_Install", params);

    }

    public static void sendInstall(Context context) {

        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("EVENT_Install_all", params);

    }

    /**
     * Returns true only when the click can still lead to an install, meaning the package is
     * absent; a click on an already installed package is logged but not timed.
     */
    public static boolean registerClick(Context clickContext) {
        sendClick(clickContext);
        if (!isSofaInstalled(clickContext)) {
            setValidClickTimeNow(clickContext);
            return true;
        }

        return false;
    }

    private static void setValidClickTimeNow(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("trfegfr45", Context.MODE_PRIVATE).edit();
        editor.putLong(LAST_VALID_CLICK_TS_KEY, System.currentTimeMillis());
        editor.apply();

    }


    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that case maps to
     * false.
     */
    private static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static boolean isSofaInstalled(Context context) {
        return isPackageInstalled("com.sofascore.results", context);
    }




}
