/*
 * A settings screen whose controls write straight to MyPreferences as soon as they change: a
 * text-size spinner, three switches and a button that opens a time picker for the notification
 * time. onCreate loads the stored values into the controls before attaching listeners, then calls
 * updateTime, which wires the button and writes its label. onTimeSet saves the chosen time and
 * relabels the button with the same formatting. onDestroy sets or cancels the daily alarm using
 * the same PendingIntent as the reading screen, so a new schedule replaces the old one.
 */
package com.fensavex.biblia.library;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TimePicker;

import java.util.Arrays;
import java.util.Calendar;

public class SettingsActivity extends AppCompatActivity {
    private MyPreferences myPreferences;
    private Switch switchNotify;
    private Switch switchReadMode, switchDailyRead;
    private Spinner spTextSize;
    private Button btAlarm;


    private AlarmManager mAlarmManager;
    private Intent mNotificationReceiverIntent;
    private PendingIntent mNotificationReceiverPendingIntent;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getResources().getString(R.string.action_settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);



        switchNotify = findViewById(R.id.swNotifications);
        switchReadMode = findViewById(R.id.swReadMode);
        switchDailyRead = findViewById(R.id.swDairyRead);
        btAlarm = findViewById(R.id.btTime);
        spTextSize = findViewById(R.id.spinnerTextSize);

        // Allowed text sizes. The stored size is located by its string form, so it must be one of
        // these values to be preselected.
        final  String[] items = {"10","12","14","16","18","20"};
        spTextSize.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items));

        myPreferences = new MyPreferences(this);

        int spinnerPosition = Arrays.asList(items).indexOf(String.valueOf(myPreferences.getTextSize()));
        spTextSize.setSelection(spinnerPosition);
        // The switches are set before their listeners exist, so restoring the stored state writes
        // nothing back.
        switchReadMode.setChecked(myPreferences.getColor() );
        switchDailyRead.setChecked(myPreferences.isLecturaDiaria() );
        switchNotify.setChecked(myPreferences.isNotifications() );

        spTextSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected position indexes the same array the adapter shows, so parsing
                // always sees one of the listed numbers.
                myPreferences.setTextSize(Integer.parseInt(items[i]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        switchReadMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                myPreferences.setColor(b);
            }
        });

        switchDailyRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                myPreferences.setLecturaDiaria(b);
            }
        });



        switchNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                myPreferences.setNotifications(b);
            }
        });

        timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {

                // The picker returns hour 0–23. Hours 0 to 11 are stored as A.M.
                myPreferences.setHour(hour);
                myPreferences.setMinute(minute);
                myPreferences.setAm(hour <= 11);

                // Pads single-digit minutes, so 5 becomes "05".
                String minLabel = String.valueOf( myPreferences.getMinute());
                if( minLabel.length()==1 ){
                    minLabel  = "0"+myPreferences.getMinute();
                }
                else{
                    minLabel  = String.valueOf( myPreferences.getMinute());
                }

                int hourTmp = myPreferences.getHour();
                // Converts to a 12-hour display. 15 becomes 3, while 12 and 0 stay as they are. So
                // 15:05 is labeled "3:05 P.M." in 12-hour mode.
                if( hourTmp>12 ){
                    hourTmp -= 12;
                }
                else{
                    hourTmp =  myPreferences.getHour();
                }

                btAlarm.setText(hourTmp + ":" + minLabel+
                        (!DateFormat.is24HourFormat(getApplicationContext()) ? myPreferences.isAm()? " A.M.":" P.M." : ""));

            }


        };
        updateTime();
    }

    /**
     * Assigned in onCreate before updateTime runs, so the button's click handler always has a
     * listener to pass to the picker.
     */
    TimePickerDialog.OnTimeSetListener timeSetListener ;

    /**
     * Opens the picker at the stored hour and minute in the device's 12- or 24-hour mode. The
     * label is built from preferences with the same padding and hour conversion as onTimeSet.
     */
    public void updateTime(){


        btAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(SettingsActivity.this,timeSetListener, myPreferences.getHour(),
                        myPreferences.getMinute(), DateFormat.is24HourFormat(getApplicationContext())
                ).show();
            }
        });

        String minLabel = String.valueOf( myPreferences.getMinute());
        if( minLabel.length()==1 ){
            minLabel  = "0"+myPreferences.getMinute();
        }
        else{
            minLabel  = String.valueOf( myPreferences.getMinute());
        }
        int hourTmp = myPreferences.getHour();
        if( hourTmp>12 ){
            hourTmp -= 12;
        }
        else{
            hourTmp =  myPreferences.getHour();
        }
        btAlarm.setText(hourTmp + ":" + minLabel+
                (!DateFormat.is24HourFormat(getApplicationContext()) ? myPreferences.isAm()? " A.M.":" P.M." : ""));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        mNotificationReceiverIntent = new Intent(getApplicationContext(), AlarmNotificationReceiver.class);
        // Same receiver, request code 0 and flags 0 as the reading screen, so setRepeating
        // replaces any alarm set there and cancel removes it.
        mNotificationReceiverPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mNotificationReceiverIntent, 0);

        // The schedule follows isTurnNotification, which is a different preference method from the
        // one the notifications switch writes.
        if (myPreferences.isTurnNotification() ) {

            // Set the alarm here.
            Calendar calendar = Calendar.getInstance();
            Calendar calendarNow =  Calendar.getInstance();

            calendar.set(Calendar.HOUR_OF_DAY, myPreferences.getHour());
            calendar.set(Calendar.MINUTE, myPreferences.getMinute());
            calendar.set(Calendar.SECOND, 0); // Reset the seconds to zero.

            if (calendar.getTimeInMillis() < calendarNow.getTimeInMillis()) {
                // Since the alarm time has passed for today, set it for tomorrow.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // A wall-clock difference added to elapsed realtime. For example, a stored time of
            // 21:00 with a current time of 20:15 gives 45 min (2,700,000 ms).
            long diffMilli =  calendar.getTimeInMillis() -  calendarNow.getTimeInMillis();

            // Repeat the alarm every day, starting at the next chosen time.
            mAlarmManager.setRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + diffMilli,
                    DateUtils.DAY_IN_MILLIS, mNotificationReceiverPendingIntent);
        } else {
            // With notifications off, any pending alarm for this receiver is removed.
            mAlarmManager.cancel(mNotificationReceiverPendingIntent);
        }

        super.onDestroy();
    }

}
