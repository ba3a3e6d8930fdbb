/*
 * Arms and cancels one-shot RTC_WAKEUP alarms that broadcast to OnAlaRec, using the row id cast to
 * int as the PendingIntent request code. Cancel rebuilds the same intent and code so that it hits
 * the same alarm.
 */
package com.quadavex.dailynotes.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class RemiMan {

	 private Context mContext;
	  private AlarmManager mAlarmManager;

	  public RemiMan (Context ctx) {
	    mContext = ctx;
	    mAlarmManager = (AlarmManager)mContext.
	        getSystemService(Context.ALARM_SERVICE);
	  }

	  public void setReminder(Long taskId, Calendar when) {

	    Intent i = new Intent(mContext, OnAlaRec.class);
	    i.putExtra("row_id", taskId.longValue());
	    // Ids outside int range wrap, so two large ids can share one alarm slot.
	    int id =(int)(long)taskId;
	   
	    PendingIntent pi = PendingIntent.getBroadcast(mContext,id, i, PendingIntent.FLAG_ONE_SHOT);

	    // Eventually calls into the AlarmManager
	    mAlarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pi);
	    
	  }

	  // Remove an existing reminder
	  public void CancelReminder(Long taskId) {

	    // Cancel any currently set alarms

	    Intent i = new Intent(mContext, OnAlaRec.class);
	    i.putExtra("row_id", taskId.longValue());
	    int id =(int)(long)taskId;
	    PendingIntent pi = PendingIntent.getBroadcast(mContext, id,
	        i, PendingIntent.FLAG_ONE_SHOT);

	    mAlarmManager.cancel(pi);
	    // The alarm and the PendingIntent are both cancelled, so the next setReminder starts
	    // fresh.
	    pi.cancel();
	  }
}
