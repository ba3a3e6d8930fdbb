/*
 * Arms and cancels one-shot RTC_WAKEUP alarms that broadcast to OnAlRecCal with a row_id extra.
 * The request code is the id cast to int, so the same id finds the same PendingIntent when
 * cancelling. setReminderAuto and setReminder build identical alarms.
 */
package com.quadavex.dailynotes.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class RemManCal {

	 private Context mContext;
	  private AlarmManager mAlarmManager;

	  public RemManCal (Context ctx) {
	    mContext = ctx;
	    mAlarmManager = (AlarmManager)mContext.
	        getSystemService(Context.ALARM_SERVICE);
	  }

	  public void setReminder(Long taskId, Calendar when) {

	    Intent i = new Intent(mContext, OnAlRecCal.class);
	    i.putExtra("row_id", taskId.longValue());
	    // Narrowing cast: ids within int range, such as 111000, stay the same, while ids that
	    // differ by a multiple of 2^32 share one request code.
	    int id =(int)(long)taskId;
	   
	    PendingIntent pi = PendingIntent.getBroadcast(mContext,id, i, PendingIntent.FLAG_ONE_SHOT);

	    // Eventually calls into the AlarmManager
	    mAlarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pi);
	    
	  }
	  public void setReminderAuto(Long taskId, Calendar when) {

		    Intent i = new Intent(mContext, OnAlRecCal.class);
		    i.putExtra("row_id", taskId.longValue());
		    int id =(int)(long)taskId;
		   
		    PendingIntent pi = PendingIntent.getBroadcast(mContext,id, i, PendingIntent.FLAG_ONE_SHOT);

		    // Eventually calls into the AlarmManager
		    mAlarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pi);
		    
		  }

	  // Remove an existing reminder
	  public void CancelReminder(Long taskId) {

	    // Cancel any currently set alarms

	    Intent i = new Intent(mContext, OnAlRecCal.class);
	    i.putExtra("row_id", taskId.longValue());
	    int id =(int)(long)taskId;
	    // A PendingIntent match uses the request code and intent identity but ignores extras, so
	    // this finds the alarm set for the same id.
	    PendingIntent pi = PendingIntent.getBroadcast(mContext, id,
	        i, PendingIntent.FLAG_ONE_SHOT);

	    mAlarmManager.cancel(pi);
	    // Cancelling the PendingIntent as well makes a later lookup with this request code build a
	    // fresh one.
	    pi.cancel();
	  }
}
