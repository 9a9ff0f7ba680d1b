package com.fenvonix.app.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class NotificationHandler {
    public static final String CHANNEL_ID = "tips";

    /** Creates the channel that the tips notifications are posted on (Android O and later). */
    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Tips",
                    NotificationManager.IMPORTANCE_DEFAULT);
            activity.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
