/*
 * Shows the daily reading stored in a Firebase Realtime Database node named after today's date,
 * and schedules or cancels a repeating daily alarm when the screen is destroyed. onCreate sets up
 * the toolbar and banner ad and then calls showLectura. showLectura runs a single read of
 * "dias/<today>", puts the results in the list and records the first item's date in lastDate.
 * onResume compares lastDate with today and reloads when they differ, so a screen kept open past
 * midnight refreshes on return. A long press shares a row, and onDestroy turns the stored hour and
 * minute into an alarm that fires AlarmNotificationReceiver.
 */
package com.fensavex.biblia.library;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.fensavex.biblia.library.Model.Entitys.ReadItem;
import com.fensavex.biblia.library.Utils.ReadAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReadNotification extends AppCompatActivity {

	private TextView tvTitle;
	/**
	 * Parsed from the date part of the first item's guid. It keeps its previous value when parsing
	 * fails.
	 */
	private Date fechaLecturaSelected;

	private ListView lvReadOfDay;

	private ReadAdapter readAdapter;
    private AdRequest adRequest;
    private AdView adView;
	private List<ReadItem> lectura;
	private DatabaseReference mDatabase;
	/**
	 * The trimmed "yyyy-MM-dd" prefix of the first item's guid. It stays null until a non-empty
	 * result parses, so onResume never reloads before a first successful load.
	 */
	private  String lastDate;


	private AlarmManager mAlarmManager;
	private Intent mNotificationReceiverIntent;
	private PendingIntent mNotificationReceiverPendingIntent;

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_notification);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle(getResources().getString(R.string.titulo_lectura_diaria));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		mDatabase = FirebaseDatabase.getInstance().getReference();

        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

		showLectura();
	}

	/**
	 * Queries only when a network is active or connecting. Offline it just shows a toast and
	 * leaves any list already shown as it is. The progress dialog opened here is closed in
	 * onDataChange, or in onCancelled with an error toast.
	 */
	private void showLectura() {
		if( isOnline() ) {
			Toast.makeText(this, getString(R.string.pressToShare),Toast.LENGTH_SHORT).show();
			lvReadOfDay = findViewById(R.id.tvReadOfDay);
			tvTitle = findViewById(R.id.tvTitle);


			dialog = ProgressDialog.show(ReadNotification.this, getString(R.string.load),
					getString(R.string.wait), true);
			// Uses the device's local date, so the key changes at local midnight and must match
			// the date-named children under "dias".
			String fecha = DateFormat.format("yyyy-MM-dd", new Date()).toString();
			DatabaseReference reference = mDatabase.child("dias").child(fecha);
			// Turns off keeping this node synced locally, so each day's node is only fetched when
			// this read asks for it.
			reference.keepSynced(false);
			reference.addListenerForSingleValueEvent(
					new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot dataSnapshot) {
							// Each result builds a fresh list, replacing any earlier list, so rows
							// from a previous day never mix with today's rows.
							lectura = new ArrayList<>();
							for(DataSnapshot snapshot: dataSnapshot.getChildren()) {
								ReadItem item = snapshot.getValue(ReadItem.class);
								lectura.add(item);
							}

							// With no children for today, the list and title stay as they were and
							// only the dialog is closed.
							if(lectura!=null && lectura.size()>0){
								try {
									SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
									// A guid is split on its first " - " and the text before it is
									// parsed. If parsing throws, the next line is skipped, so
									// lastDate keeps its old value. A guid without " - " is parsed
									// whole.
									fechaLecturaSelected = formato.parse(lectura.get(0).getGuid().split(" - " )[0]);
									lastDate = lectura.get(0).getGuid().split(" - " )[0].trim();
								} catch (ParseException e) {
									e.printStackTrace();
								}
								// Unlike lastDate, the title shows the untrimmed prefix.
								tvTitle.setText(getString(R.string.titulo_lectura_diaria)+" "+ lectura.get(0).getGuid().split(" - " )[0]);
								readAdapter = new ReadAdapter(ReadNotification.this, lectura);
								lvReadOfDay.setAdapter(readAdapter);
								lvReadOfDay.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
									@Override
									public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
										// The position indexes lectura, the same list the adapter
										// shows. Returning false leaves the long press unconsumed.
										share(lectura.get(i));
										return false;
									}
								});
							}

							// onPause may already have dismissed the dialog and set it to null, so
							// both cases are checked.
							if(dialog!=null && dialog.isShowing()){
								dialog.dismiss();
							}
						}

						@Override
						public void onCancelled(DatabaseError databaseError) {
							if(dialog!=null && dialog.isShowing()){
								dialog.dismiss();
							}
							Toast.makeText(ReadNotification.this, getString(R.string.errorConexion),Toast.LENGTH_LONG).show();
						}
					});
		}
		else{
			Toast.makeText(this, getString(R.string.noestaconectado),Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		// Both strings use "yyyy-MM-dd", so a plain string compare detects a day change.
		if( lastDate!=null && !lastDate.equals(today )){
			showLectura();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Closes the dialog when the screen leaves the foreground, and any exception from
		// dismissing is ignored. Setting it to null makes a later query callback skip the dismiss.
		try {
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
			dialog = null;
		}
		catch (Exception e){

		}
	}

	private void share(ReadItem item) {

		// The shared text is the title, a blank line and the description, followed by the app name
		// and URL on separate lines.
		String shareBodyText = item.getTitle()+
				"\n\n"+item.getDescription();
		String footer = "\n\n"+getResources().getString(R.string.app_name)+"\n"+getResources().getString(R.string.appURL);
		shareBodyText += footer;
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
		startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.compartirUsando)));
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's Up arrow just finishes this screen.
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		MyPreferences pref = new MyPreferences(this);

		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		mNotificationReceiverIntent = new Intent(getApplicationContext(), AlarmNotificationReceiver.class);
		// Request code 0 with flags 0 and an explicit receiver intent. Each destroy therefore gets
		// the same PendingIntent, so a new setRepeating replaces the earlier alarm and cancel
		// removes it.
		mNotificationReceiverPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mNotificationReceiverIntent, 0);

		if (pref.isTurnNotification() ) {

			// Set the alarm here.
			Calendar calendar = Calendar.getInstance();
			Calendar calendarNow =  Calendar.getInstance();

			calendar.set(Calendar.HOUR_OF_DAY, pref.getHour());
			calendar.set(Calendar.MINUTE, pref.getMinute());
			calendar.set(Calendar.SECOND, 0); // Reset the seconds to zero.

			// For example, with a stored time of 7:30 and a current time of 8:00, the target moves
			// to 7:30 tomorrow, giving a diff of 23.5 h (84,600,000 ms).
			if (calendar.getTimeInMillis() < calendarNow.getTimeInMillis()) {
				// Since the alarm time has passed for today, set it for tomorrow.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			// A wall-clock difference applied to elapsed realtime, so later clock changes do not
			// move the alarm. ELAPSED_REALTIME_WAKEUP wakes the device.
			long diffMilli =  calendar.getTimeInMillis() -  calendarNow.getTimeInMillis();

			// Repeat the alarm every day, starting at the next chosen time.
			mAlarmManager.setRepeating(
					AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + diffMilli,
					DateUtils.DAY_IN_MILLIS, mNotificationReceiverPendingIntent);
		} else {
			// With notifications off, any alarm set earlier with this PendingIntent is removed.
			mAlarmManager.cancel(mNotificationReceiverPendingIntent);
		}

		super.onDestroy();
	}

	/**
	 * Returns false when there is no active network, and otherwise only when that network is
	 * connected or connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
