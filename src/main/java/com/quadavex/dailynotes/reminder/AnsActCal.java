/*
 * Handles the two buttons of a calendar reminder notification, reading the note id, text,
 * notification id and photos from the launching intent's extras. Dismiss stops the shared ringtone
 * in ReminderServiceCal, cancels the notification, and either hands the entry to the NotifiInsert
 * background task or finishes at once. Snooze arms a new alarm through RemManCal, writes the new
 * time through DatabaseConnector, silences and cancels the notification, then finishes. No layout
 * is set, so the activity only acts on the intent and closes.
 */
package com.quadavex.dailynotes.reminder;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.Toast;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.back.DenemeCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AnsActCal extends ActionBarActivity {
	NotificationManager notificationManager;
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
SimpleDateFormat dateFormat2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String action = getIntent().getAction();
		// getExtras() must be non-null here; a missing "id" reads as 0 and a missing "notifi_id"
		// as 0.
		final Long longid = getIntent().getExtras().getLong("id");
		final String desc = getIntent().getExtras().getString("desc");
		final int notifi_id = getIntent().getExtras().getInt("notifi_id");
		final String photos = getIntent().getExtras().getString("photos");

		// Conditional to know what's the button clicked by operator
		notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		 final DatabaseConnector dbHelperr = new DatabaseConnector(this);
			dateFormat2 = new SimpleDateFormat(DATE_TIME_FORMAT,
					Locale.getDefault());
		// On dismiss, stop the alarm ringtone, remove the notification, then log the entry. The
		// activity finishes in NotifiInsert.onPostExecute, or here when nothing is logged.
		if(getResources().getString(R.string.dissmis).equals(action)){

			// Cancel the notification
		if(ReminderServiceCal.r!=null){if (ReminderServiceCal.r.isPlaying()) ReminderServiceCal.r.stop();}
		
		if(notificationManager!=null)notificationManager.cancel(notifi_id);
		

			// Record the dismissed reminder in the notification list; locked notes keep no photos
			if(desc!=null&&photos!=null){
				// When desc equals the locked-note text, photos are replaced by an empty string
				// before logging.
				new NotifiInsert(longid,desc,desc.equals(getResources().getString(R.string.yazisifre)) ? "" : photos).execute();}
			else{
				this.finish();}
		}

		else if(getResources().getString(R.string.snooze).equals(action)){
			// Snooze: reschedule the reminder 15 minutes from now
			final Calendar cal = Calendar.getInstance();
			long saat = 15;
			// 15 minutes is 15 * 60 * 1000 = 900,000 ms, added to the current time.
			long expiremilis=saat*60*1000;
			Date myDate = new Date();
			// java.sql.Date keeps the full millisecond value, so formatting it as yyyy-MM-dd
			// HH:mm:ss keeps the time of day, e.g. 14:05:00 becomes 14:20:00.
			java.sql.Date expireDate =  new java.sql.Date(myDate.getTime() + expiremilis);
			cal.setTime(expireDate);
			new RemManCal(getApplicationContext()).setReminder(longid, cal);
			

			String datetime = dateFormat2.format(expireDate);

			dbHelperr.open();
			// The connector opened just above is closed in both callbacks, so it is released
			// whether the update succeeds or fails.
			dbHelperr.UpdateAlarmCal(longid, datetime, new DenemeCallback<String>() {
          	  @Override
          	  public void handleResponse(String response) {
          		dbHelperr.close();
          	  }

          	  @Override
          	  public void handleFail(String response) {
          		dbHelperr.close();
          	  }
            });
			
			if(ReminderServiceCal.r!=null){if (ReminderServiceCal.r.isPlaying()) ReminderServiceCal.r.stop();}
			if(notificationManager!=null)notificationManager.cancel(notifi_id);
			Toast.makeText(this,getResources().getString(R.string.onbesdksonra), Toast.LENGTH_LONG).show();
			this.finish();

		}

	
	}

	/**
	 * Inner task bound to this activity: the insert runs off the UI thread, and finishing waits
	 * until it is done.
	 */
	public class NotifiInsert extends AsyncTask<Void, Void, Void> {

		final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(
				AnsActCal.this);

		long rowId;
		String desc, photos;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		/**
		 * The timestamp is taken when the task is built, not when doInBackground runs.
		 */
		Date now = new Date();

		NotifiInsert(long rowId, String desc, String photos) {
			this.rowId = rowId;
			this.desc = desc;
			this.photos = photos;
		}

		// Place the values on database...
		protected Void doInBackground(Void... params) {
			loginDataBaseAdapter.open();
			// The row id is stored as text, and null or empty photos become "".
			loginDataBaseAdapter.InsertNotification(String.valueOf(rowId),
					getResources().getString(R.string.hatirlatici), desc, "",
					photos != null && !photos.isEmpty() ? photos : "", "",
					"calendar", "false" , formatter.format(now));
			return null;
		}

		protected void onPostExecute(Void result) {
			Log.d("AnsAct", String.valueOf(result));
			loginDataBaseAdapter.close();
			// Finishing only after the insert keeps the activity alive for the whole task.
			AnsActCal.this.finish();
		}
	}
}
