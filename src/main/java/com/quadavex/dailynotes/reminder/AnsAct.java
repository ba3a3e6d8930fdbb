/*
 * Handles a reminder notification's dismiss and snooze actions without setting a content view.
 * Dismiss stops the ringtone in ReminderService.r and removes the notification. When desc and
 * photos are both present, it records a notification row through NotifiInsert, which finishes the
 * activity after the insert. Snooze reschedules the note reminder fifteen minutes ahead through
 * RemiMan and stores the new time with UpdateAlarmNot. It then stops the sound, removes the
 * notification and finishes.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AnsAct extends ActionBarActivity {
	SimpleDateFormat dateFormat2;
	public static final String DATE_TIME_FORMAT="yyyy-MM-dd HH:mm:ss";
	NotificationManager notificationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String action =getIntent().getAction();
		// The note row id, used both to reschedule and as the reference of the inserted
		// notification row.
		final Long longid = getIntent().getExtras().getLong("id");
		final String desc = getIntent().getExtras().getString("desc");
		final String photos=getIntent().getExtras().getString("photos");
		int notifi_id=getIntent().getExtras().getInt("notifi_id");
		notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		final DatabaseConnector dbHelperr = new DatabaseConnector(this);
		dateFormat2 = new SimpleDateFormat(DATE_TIME_FORMAT,Locale.getDefault());
		if(getResources().getString(R.string.dissmis).equals(action)){
			if(ReminderService.r!=null&&ReminderService.r.isPlaying()){
				ReminderService.r.stop();
				}  
			if(notificationManager!=null){
				notificationManager.cancel(notifi_id);
			}
			// When desc or photos is null, nothing is inserted, and this activity is finished
			// here.
			if (desc!=null&&photos!=null) {
				// When desc equals the yazisifre string, the photos are stored as empty.
				new NotifiInsert(longid, desc, desc.equals(getResources().getString(R.string.yazisifre)) ? "" : photos).execute();	
			} else {
				finish();
			}
		}else if(getResources().getString(R.string.snooze).equals(action)){
			Calendar cal = Calendar.getInstance();
			// 15*60*1000 = 900,000 ms, which is fifteen minutes.
			Long expiremilis=15*60*1000l;
			Date myDate = new Date();
			java.sql.Date expireDate = new java.sql.Date(myDate.getTime() + expiremilis);
			cal.setTime(expireDate);
			RemiMan rm=new RemiMan(getApplicationContext());
			rm.setReminder(longid, cal); 
			// Stored in DATE_TIME_FORMAT, the same pattern AlAct parses from alarmstr.
			String datetime = dateFormat2.format(expireDate);
			dbHelperr.open();
			dbHelperr.UpdateAlarmNot(longid, datetime, new com.quadavex.dailynotes.back.DenemeCallback<String>() {
				@Override
				public void handleResponse(String response)
				{
					dbHelperr.close();
				}
				@Override
				public void handleFail(String errorMessage) {
					 dbHelperr.close();
				}
			});
			if(ReminderService.r!=null&&ReminderService.r.isPlaying()){
				ReminderService.r.stop();
			}
			if(notificationManager!=null){
				notificationManager.cancel(notifi_id);
			}
			Toast.makeText(this,getResources().getString(R.string.onbesdksonra),Toast.LENGTH_LONG).show();
			finish(); 
		}
	}
	public class NotifiInsert extends AsyncTask<Void,Void,Void>{
		final DatabaseConnector loginDataBaseAdapter=new DatabaseConnector(AnsAct.this);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		/**
		 * Captured when the task is built, so the stored timestamp is the moment of dismissal.
		 */
		Date now = new Date();  
		long rowId;
		String desc;
		String photos;
		NotifiInsert(long rowId,String desc,String photos){
			this.rowId=rowId;
			this.desc=desc;
			this.photos=photos;
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			loginDataBaseAdapter.open();
			// The insert runs off the main thread, with a null photos value stored as empty.
			loginDataBaseAdapter.InsertNotification(String.valueOf(rowId),getResources().getString(R.string.hatirlatici),desc,"",photos!=null && !photos.isEmpty() ? photos : "", "","note","false",formatter.format(now));
			return null;
		}
		@Override
		protected void onPostExecute(Void unused) {

			Log.d("AnsAct",String.valueOf(unused));

			// Runs on the main thread after the insert, so the connection is closed and the
			// activity finished only once the row is written.
			loginDataBaseAdapter.close();
			finish(); 
		}
	}
}
