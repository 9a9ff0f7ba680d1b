/*
 * Posts timestamped debug notifications. postLocalNotificationDebug first registers the
 * "test_tips" channel, which happens only on API 26 and up. It then builds a notification on that
 * channel, adds a clock suffix from getTimeFormatted to the message and posts it through the
 * system NotificationManager. The notification id is derived from the message text, so posting the
 * same message again replaces the earlier one instead of stacking.
 */
package com.fenvonix.app.clickchecker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.Calendar;

public class NotificationHelper {


    /** Create a notification channel. */
    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "test_tips";
            CharSequence name = "Tipstero Test Notifications";
            String description = "Channel used for sending Test notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds " | HH:mm:ss" from the local 24-hour clock, padding each part to two digits; for
     * example 9:05:07 gives " | 09:05:07".
     */
    private static String getTimeFormatted() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        String r = "";
        if (hour < 10) {
            r += "0";
        }
        r = r + hour + ":";
        if (minute < 10)
            r += "0";
        r = r + minute + ":";
        if (second < 10) {
            r += "0";
        }
        r = r + second;

        return " | " + r;
    }

    public static void postLocalNotificationDebug(String message, Context jobService) {
        createNotificationChannel(jobService);
        // The channel id must match the one registered in createNotificationChannel; versions
        // without channels use the channel-less builder.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(jobService, "test_tips")
                : new Notification.Builder(jobService);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Test")
                .setContentText(message + getTimeFormatted());
        NotificationManager notificationManager = (NotificationManager) jobService.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the message hash as the id means a repeated "Job running" overwrites the previous
        // one, while different messages each get their own entry.
        notificationManager.notify(message.hashCode(), builder.build());
    }

}
