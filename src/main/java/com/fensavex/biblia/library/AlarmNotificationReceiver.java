package com.fensavex.biblia.library;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Receives the daily reminder alarm and, while notifications are switched on in the settings,
 * posts a notification whose tap opens ReadNotification.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "lectura_diaria";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!new MyPreferences(context).isNotifications())
            return;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.titulo_lectura_diaria);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, ReadNotification.class), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.app_name))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(0, builder.build());
    }
}
