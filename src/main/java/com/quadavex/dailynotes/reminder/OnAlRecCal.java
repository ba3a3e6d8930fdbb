/*
 * Receives both the calendar alarm broadcasts and the boot-completed broadcast. On boot, it
 * reloads calendar reminders through getAllRemCal and, when the "otoyedek" preference is set,
 * re-arms the fixed alarm 111000 at the stored hour and minute. Any other broadcast that carries
 * extras passes its row_id to ReminderServiceCal under a wake lock; one without extras only shows
 * an error toast.
 */
package com.quadavex.dailynotes.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ComponentInfo;
import android.util.Log;
import android.widget.Toast;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.back.DenemeCallback;

import java.util.Calendar;

public class OnAlRecCal extends BroadcastReceiver {

	  /**
	   * The tag is ComponentInfo's canonical name, not this receiver's.
	   */
	  private static final String TAG = ComponentInfo.class.getCanonicalName();

	  @Override
	  public void onReceive(Context context, Intent intent) {

	    Log.d(TAG, "Received wake up from alarm manager.");

	    if(intent.getAction() != null &&
	            "android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
final DatabaseConnector dbConnector =new DatabaseConnector(context);				
dbConnector.open();
// The connector is closed in either callback, pairing the open above.
dbConnector.getAllRemCal(context, new DenemeCallback<String>() {
		  @Override
		  public void handleResponse(String response) {
			  dbConnector.close(); 
		  }

		  @Override
		  public void handleFail(String response) {
			  dbConnector.close(); 
		  }
	  });
	       SharedPreferences   sp;   
		 sp = context.getSharedPreferences(
		 		 context.getResources().getString(R.string.pref), Context.MODE_PRIVATE);
		 Boolean gelenyedek = sp.getBoolean("otoyedek", false);
		 			
	        	if(gelenyedek){
	        		int current_hour = sp.getInt("al_hour", 0);
	                int current_minute = sp.getInt("al_minute", 0);
	            	Calendar calendar = Calendar.getInstance();
	            	calendar.setTimeInMillis(System.currentTimeMillis());
	            	// Only hour and minute change, so the date stays today and the seconds stay
	            	// current; a boot at 14:00 with al_hour 9, al_minute 30 gives 09:30 today,
	            	// already past.
	            	calendar.set(Calendar.HOUR_OF_DAY, current_hour);
	            	calendar.set(Calendar.MINUTE, current_minute);

	        		// Cancelling first drops any one-shot PendingIntent left under request code
	        		// 111000 before a new one is set.
	        		new RemManCal(context).CancelReminder(Long.valueOf("111000"));
	        		new RemManCal(context).setReminderAuto(Long.valueOf("111000"), calendar);
	        	}
	        	return;
	      }
	    if (intent.getExtras() != null) {
	      // Long running task, use a service
    		Long rowid = intent.getExtras().getLong("row_id");
    		// The lock is taken before startService so the device stays awake across the handoff
    		// to the service.
    		WakeReminderIntentService.acquireStaticLock(context);
    		Intent i=new Intent(context,ReminderServiceCal.class);
    		i.putExtra("row_id",rowid);
    		context.startService(i);

	    } else {
	      // Reached only for a non-boot broadcast with no extras.
	      Toast.makeText(context, context.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
	    }
	  }
	}
