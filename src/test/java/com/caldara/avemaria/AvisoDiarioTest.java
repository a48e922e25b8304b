package com.caldara.avemaria;

import static com.caldara.avemaria.MenuTest.abrir;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fensavex.biblia.library.AlarmNotificationReceiver;
import com.fensavex.biblia.library.MyPreferences;
import com.fensavex.biblia.library.R;
import com.fensavex.biblia.library.ReadNotification;
import com.fensavex.biblia.library.SettingsActivity;
import com.fensavex.biblia.library.Utils.RebootServicesClass;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings, the daily reminder alarm and its notification, and today's reading screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AvisoDiarioTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void vaciarFirebase() {
        FirebaseDatabase.getInstance().getReference().removeValue();
    }

    private ScheduledAlarm alarma() {
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(DateUtils.DAY_IN_MILLIS, alarm.getIntervalMs());
        assertEquals(AlarmNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    private Notification[] disparar(ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().toArray(new Notification[0]);
    }

    @Test
    public void settingsStoreAtOnceAndKeepTheTextSize() {
        new MyPreferences(app).setTextSize(16);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = settings.findViewById(R.id.spinnerTextSize);
        assertEquals("16", spinner.getSelectedItem());
        assertEquals(16, (int) new MyPreferences(app).getTextSize());

        spinner.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        ((Switch) settings.findViewById(R.id.swReadMode)).setChecked(true);
        ((Switch) settings.findViewById(R.id.swDairyRead)).setChecked(false);
        ((Switch) settings.findViewById(R.id.swNotifications)).setChecked(false);
        MyPreferences stored = new MyPreferences(app);
        assertEquals(20, (int) stored.getTextSize());
        assertTrue(stored.getColor());
        assertFalse(stored.isLecturaDiaria());
        assertFalse(stored.isNotifications());
    }

    @Test
    public void chosenTimeSchedulesTheAlarmWhoseNotificationOpensTodaysReading() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        Button hora = controller.get().findViewById(R.id.btTime);
        hora.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(9, shadowOf(picker).getHourOfDay());
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7:30 A.M.", hora.getText().toString());
        controller.pause().stop().destroy();

        ScheduledAlarm alarm = alarma();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() <= android.os.SystemClock.elapsedRealtime() + DateUtils.DAY_IN_MILLIS);

        Notification[] notifications = disparar(alarm);
        assertEquals(1, notifications.length);
        assertEquals("Lectura diaria", notifications[0].extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notifications[0].contentIntent).getSavedIntent();
        assertEquals(ReadNotification.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void noNotificationWhileNotificationsAreOff() throws Exception {
        new MyPreferences(app).setNotifications(false);
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        assertEquals(0, disparar(alarma()).length);
    }

    @Test
    public void bootSchedulesTheAlarmAgain() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RebootServicesClass.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(RebootServicesClass.class, service).create().startCommand(0, 1);
        alarma();
    }

    @Test
    public void todaysReadingListsAndSharesTheDaysReadings() {
        String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[] titulos = {"Primera lectura : Hechos 2:1-4", "Salmo : Salmo 23", "Evangelio : Juan 1:1-5"};
        for (int i = 0; i < titulos.length; i++) {
            Map<String, String> item = new HashMap<>();
            item.put("title", titulos[i]);
            item.put("description", "Texto " + i);
            item.put("guid", hoy + " - " + i);
            item.put("category", titulos[i].split(" : ")[0]);
            FirebaseDatabase.getInstance().getReference().child("dias").child(hoy).child(String.valueOf(i)).setValue(item);
        }

        ActivityController<ReadNotification> controller = Robolectric.buildActivity(ReadNotification.class).setup();
        ReadNotification screen = controller.get();
        assertEquals("Lectura diaria " + hoy, ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        ListView lista = screen.findViewById(R.id.tvReadOfDay);
        assertEquals(3, lista.getAdapter().getCount());
        TextView titulo = lista.getAdapter().getView(1, null, lista).findViewById(R.id.tvTitle);
        assertEquals("Salmo 23", titulo.getText().toString());

        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 1, 1);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals("Salmo : Salmo 23\n\nTexto 1\n\nAve María\n" + screen.getString(R.string.appURL),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        controller.pause().stop().destroy();
        alarma();
    }

    @Test
    public void todaysReadingOfflineSaysSo() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ReadNotification.class).setup();
        assertEquals("No está conectado a internet", ShadowToast.getTextOfLatestToast());
    }
}
