/*
 * Same receiver pattern as the calendar one, but for note reminders. On boot, it reloads reminders
 * through getAllRem and, unless "notbildirim" is off (default true), re-arms the fixed alarm
 * 1111000 at 22:00 today. Other broadcasts with extras start ReminderService with the row_id under
 * a wake lock.
 */
package com.quadavex.dailynotes.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.back.DenemeCallback;

import java.util.Calendar;

public class OnAlaRec extends BroadcastReceiver {

	  private static final String TAG = ComponentInfo.class.getCanonicalName();

	  @Override
	  public void onReceive(Context context, Intent intent) {

	    Log.d(TAG, "Received wake up from alarm manager.");

	    if(intent.getAction() != null &&
	            "android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
final DatabaseConnector dbConnector =new DatabaseConnector(context);				
dbConnector.open();
// The connector is closed in both the success and the failure callback.
dbConnector.getAllRem(context, new DenemeCallback<String>() {
		  @Override
		  public void handleResponse(String response) {
			  dbConnector.close(); 
		  }

		  @Override
		  public void handleFail(String response) {
			  dbConnector.close(); 
		  }
	  });
		
	        	boolean notbildirimm = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notbildirim", true);
	        	if(notbildirimm){
	        		final Calendar calendar = Calendar.getInstance();
	        	calendar.setTimeInMillis(System.currentTimeMillis());
	        	// The date and seconds are left as they are, so a boot after 22:00 yields a time
	        	// that has already passed today.
	        	calendar.set(Calendar.HOUR_OF_DAY, 22);
	        	calendar.set(Calendar.MINUTE, 0);

	        		// Cancelling before setting replaces any earlier one-shot PendingIntent with
	        		// request code 1111000.
	        		new RemiMan(context).CancelReminder(Long.valueOf("1111000"));
	        		new RemiMan(context).setReminder(Long.valueOf("1111000"), calendar);
	        	}
	        	return;
	      }
	    if (intent.getExtras() != null) {
	      // Long running task, use a service
    		Long rowid = intent.getExtras().getLong("row_id");
    		// The wake lock is held before the service is started, so the device does not sleep in
    		// between.
    		WakeReminderIntentService.acquireStaticLock(context);
    		Intent i=new Intent(context,ReminderService.class);
    		i.putExtra("row_id",rowid);
    		context.startService(i);

	    } else {
	      Toast.makeText(context, context.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
	    }
	  }
	}
