package com.fensavex.biblia.library.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fensavex.biblia.library.AlarmNotificationReceiver;
import com.fensavex.biblia.library.MyPreferences;

import java.util.Calendar;

/**
 * Esta clase inicia el servicio para mantener viva la notificacion diaria
 *
 */
public class RebootServicesClass extends Service {

    private Intent mNotificationReceiverIntent;
    private PendingIntent mNotificationReceiverPendingIntent;
    private AlarmManager mAlarmManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SERVICEBOOT", "Iniciando servicio");
        MyPreferences myPreferences = new MyPreferences(this);

        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        mNotificationReceiverIntent = new Intent(getApplicationContext(), AlarmNotificationReceiver.class);

        // Same context, request code 0 and an equal intent give a matching PendingIntent, which
        // lets cancel() remove an alarm set earlier.
        mNotificationReceiverPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                0, mNotificationReceiverIntent, 0);
        if (myPreferences.isTurnNotification()){
            Calendar calendar = Calendar.getInstance();
            Calendar calendarTomorrow = Calendar.getInstance();
            calendarTomorrow.set(Calendar.HOUR_OF_DAY, myPreferences.getHour());
            calendarTomorrow.set(Calendar.MINUTE, myPreferences.getMinute());
            calendarTomorrow.set(Calendar.SECOND, 0);

            // If today's chosen time has passed, the first alarm moves to tomorrow: at 21:00 with
            // 08:00 chosen, delay is 11 hours.
            if (calendarTomorrow.getTimeInMillis() < calendar.getTimeInMillis())
                calendarTomorrow.add(Calendar.DATE, 1);
            long delay = calendarTomorrow.getTimeInMillis() - calendar.getTimeInMillis();
            // The delay is measured on the wall clock but scheduled on elapsed time.
            // ELAPSED_REALTIME_WAKEUP wakes the device, and the daily repeat does not follow
            // clock changes.
            mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, AlarmManager.INTERVAL_DAY, mNotificationReceiverPendingIntent);
        }else{
            mAlarmManager.cancel(mNotificationReceiverPendingIntent);
        }

        // The alarm is set, so the service stops itself. START_STICKY only restarts a service
        // that is killed while still started.
        stopSelf();
        return START_STICKY;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("SERVICEBOOT", "Servicio Creado");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("SERVICEBOOT", "Servicio Destruido");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
