/*
 * Posts a study reminder notification each time this receiver gets its broadcast. Tapping the
 * notification opens the splash screen, and the notification then dismisses itself.
 */
package com.velritra.hscbusinessstudies;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Receives the study reminder alarm set by App.startAlarmServices and posts a notification that
 * opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Every reminder is posted under this same id, so a new one replaces any reminder still
     * showing instead of adding another.
     */
    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across reminders and
        // refreshes it rather than creating a new one each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, ActSplash.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Time to study!")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
