/*
 * Builds the notification when an alarm fires, running in doReminderWork under the
 * WakeReminderIntentService base. Row id 1111000 is the daily note prompt: it is shown at most
 * once per 24 hours, then the prompt re-arms itself a day later through RemiMan and records
 * lastnot. Any other id loads the note, picks a viewer activity by its content, shows a
 * notification with dismiss and snooze actions aimed at AnsAct, and may play an alarm ringtone
 * held in the static r. After that it stores an empty alarm value for the note through
 * UpdateAlarmNot. Fields hold per-run values that later runs overwrite.
 */
package com.quadavex.dailynotes.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.ManA;
import com.quadavex.dailynotes.MyTagHandler;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.ShareNotes;
import com.quadavex.dailynotes.ViNPh;
import com.quadavex.dailynotes.ViNoS;
import com.quadavex.dailynotes.ViNoVi;
import com.quadavex.dailynotes.ViewNote;
import com.quadavex.dailynotes.als.DecodeBitmap;
import com.quadavex.dailynotes.als.VNA;
import com.quadavex.dailynotes.back.DenemeCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ReminderService extends WakeReminderIntentService {
	// Alarm ringtone played when the alarm sound preference is selected
	public static Ringtone r;

	/**
	 * Per-run state: these fields are reassigned on every run rather than passed between methods.
	 */
	Cursor cursor;
	NotificationCompat.Builder builder;
	NotificationManager manager;
	Intent notificationIntent;
	SharedPreferences sp;
	String htmlnote;
Spannable spannable;
SharedPreferences   mSharedPreferences;
	public static final String RENK="renk";
	public static final String VIDEO="video";
	public static final String SES="ses";
	public static final String KILIT = "kilit";
	public static final String NOTE = "note";
	public static final String PHOTO = "photo";
	public static final String TITLE = "title";
	public static final String TARIH = "tarih";
    /**
     * Holds the kilit column; the value " " means the note is not locked.
     */
    String dateTime =" ";
  	String title = "Title",note="Note";
  
  	String photos;
  	String ROW_ID="row_id";
	/**
	 * Constructor passes a label for debugging
	 */
	public ReminderService() {
		super("ReminderService");

	}

	/**
	 * Code to execute when alarm triggers. See {link
	 * WakeReminderIntentService}
	 *
	 * @param intent pass any needed info to build the reminder notification
	 */
	@Override
	void doReminderWork(Intent intent) {
	
		// The extras must be present; the row id is then cast to int for use as a request and
		// notification id.
		Long rowId = intent.getExtras().getLong("row_id");
		final int id = (int) (long) rowId;
		Random rand = new Random();
		// A random id from 0 to 999 serves as both the notification id and the request code, so
		// two reminders can draw the same value and replace each other.
		int id2 = rand.nextInt(1000);
		mSharedPreferences=PreferenceManager.getDefaultSharedPreferences(ReminderService.this); 
		sp = getSharedPreferences(getString(R.string.pref),MODE_PRIVATE);
		final Date now = new Date();
		
		// The daily note prompt uses the fixed id 1111000
		if((int)(long)id==1111000){
			Boolean notbildirimm = mSharedPreferences.getBoolean("notbildirim", true);
			Long lastnot = sp.getLong("lastnot", 0); 
			long milis  = 86400000;//1 gun
			if(notbildirimm){
				// With lastnot at its default of 0, the first run always passes; after that, at
				// least 86,400,000 ms must have passed since the last run.
				if(lastnot+milis<now.getTime()){
					// The prompt is posted only while ManA.isnotebildrm is null.
					if(ManA.isnotebildrm==null){	Intent notificationIntent=new Intent(ReminderService.this,ShareNotes.class);
					notificationIntent.putExtra(Intent.EXTRA_SUBJECT, "");
					notificationIntent.putExtra(Intent.EXTRA_TEXT, "");
					PendingIntent pi = PendingIntent.getActivity(ReminderService.this, id,
							notificationIntent,0);

					builder = new NotificationCompat.Builder(ReminderService.this);
					builder.setAutoCancel(true);

					builder.setContentTitle(getResources().getString(R.string.gununnasil));

					builder.setContentText(getResources().getString(R.string.gunluknotdesc));
					
					// Expand the notification
					builder.setStyle(new NotificationCompat.BigTextStyle().
							bigText(getResources().getString(R.string.gunluknotdesc)));
					builder.setDefaults(Notification.DEFAULT_ALL);
					builder.setPriority(Notification.PRIORITY_HIGH);
					// Choose and set the sound

						Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					builder.setSound(soundUri);

					// Set the icon
					builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
							R.drawable.app_icon));
					builder.setSmallIcon(R.drawable.app_icon);
					
					builder.setContentIntent(pi);
					// Places the notification to the screen
				


					Notification myNotication;
					builder.build();

					// Before Jelly Bean the older getNotification call is used to build the
					// notification.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						myNotication = builder.build();
					} else {
						myNotication = builder.getNotification();
					}
					manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					manager.notify(id, myNotication);  

					Log.d("RUN", "uygulama calismiyor");
					}
				}
				
				// This runs whenever the preference is on, even when no prompt was shown, and the
				// time is now plus 24 h. A run at 22:00:05 is next due at 22:00:05 the following
				// day, so the time drifts by each run's delay.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(now.getTime()+milis);
				
				new RemiMan(ReminderService.this).CancelReminder(Long.valueOf("1111000"));
				new RemiMan(ReminderService.this).setReminder(Long.valueOf("1111000"), calendar);

				// lastnot is stamped on every enabled run, so the 24-hour gap is counted from this
				// run.
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("lastnot", now.getTime());
				editor.commit();
			
			}
			
		}else{
		final DatabaseConnector dbHelper = new DatabaseConnector(
				ReminderService.this);

		dbHelper.open();
		// A null or empty cursor falls to the final else, which closes everything without posting
		// anything.
		cursor = dbHelper.GetOneNote(rowId);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			// Despite the variable name, this reads the KILIT column into dateTime.
			int dateTimeColumnIndex = cursor.getColumnIndex(KILIT);
			dateTime = cursor.getString(dateTimeColumnIndex);
			int titleColumnIndex = cursor.getColumnIndex(TITLE);
			title = cursor.getString(titleColumnIndex);
			
			int noteColumnIndex = cursor.getColumnIndex(NOTE);
			int photoColumnIndex = cursor.getColumnIndex(PHOTO);
			int video = cursor.getColumnIndex(VIDEO);
			
			int ses = cursor.getColumnIndex(SES);
		int renk = cursor.getColumnIndex(RENK);
		// A non-zero renk value marks the note for VNA and for HTML handling without the grey
		// wrapper.
		int alisveris=cursor.getInt(renk);
			photos= cursor.getString(photoColumnIndex);
			
			// A locked note shows only the yazisifre text in place of its content.
			if (!dateTime.equals(" ")) {

				note = getResources().getString(R.string.yazisifre);

			} else {
				String n = cursor.getString(noteColumnIndex);

				// A 250-character note is cut to its first 200 characters plus "...", 203 in all.
				if (n.length() > 200) {
					note = n.substring(0, Math.min(n.length(), 200))+"...";
				} else {
					note = cursor.getString(noteColumnIndex);
				}
				

			}

			// Set the intent when the notification clicked
			if(photos!=null&&!photos.equals("")){
				// The order decides the viewer: photos first, then video, then sound, then renk,
				// otherwise ViewNote; every branch passes "bolum" as 1.
				notificationIntent = new Intent(this, ViNPh.class);
				notificationIntent.putExtra(ROW_ID, rowId);
				notificationIntent.putExtra("bolum", 1);
				notificationIntent.putExtra(PHOTO, cursor.getString(photoColumnIndex));
				
			
			}else if(cursor.getString(video)!=null&&!cursor.getString(video).equals("")){
				notificationIntent = new Intent(this, ViNoVi.class);
				notificationIntent.putExtra(ROW_ID, rowId);
				notificationIntent.putExtra("bolum", 1);
				notificationIntent.putExtra(VIDEO, cursor.getString(video));
				
			}else if(cursor.getString(ses)!=null&&!cursor.getString(ses).equals("")){
				notificationIntent = new Intent(this, ViNoS.class);
				notificationIntent.putExtra(ROW_ID, rowId);
				notificationIntent.putExtra("bolum", 1);
				notificationIntent.putExtra(SES, cursor.getString(ses));
				
			}else if(alisveris!=0){
				notificationIntent = new Intent(this, VNA.class);
				notificationIntent.putExtra(ROW_ID, rowId);
				notificationIntent.putExtra("bolum", 1);
				notificationIntent.putExtra(RENK, alisveris);
				
			}else{
			notificationIntent = new Intent(this, ViewNote.class);
			notificationIntent.putExtra(ROW_ID, rowId);
			notificationIntent.putExtra("bolum", 1);
			}
			
			if(alisveris!=0){
				// Renk notes have "<br/>" removed before parsing; other notes are wrapped in grey
				// font markup.
				note=note.replace("<br/>", "");
				spannable = (Spannable) Html.fromHtml(note,null,new MyTagHandler());
				}else{
					htmlnote="<font color='#808080'>"+note+"</font>";
					spannable = (Spannable) Html.fromHtml(htmlnote,null,new MyTagHandler());
				}
			// The tap intent is one-shot and shares the random id2 request code.
			PendingIntent pi = PendingIntent.getActivity(this, id2,
					notificationIntent, PendingIntent.FLAG_ONE_SHOT);

			// Initialize the builder
			builder = new NotificationCompat.Builder(this);
			builder.setAutoCancel(true);

			// Set the title
			builder.setContentTitle(title);

			// Set the description
			
			builder.setContentText(spannable);
			
			// Expand the notification
			builder.setStyle(new NotificationCompat.BigTextStyle().
				bigText(spannable));
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setPriority(Notification.PRIORITY_HIGH);
			// Choose and set the sound
	
			
			
String gelen = mSharedPreferences.getString("prefSyncFrequency", "0");

	// With "prefSyncFrequency" set to "1", an alarm ringtone plays directly and is kept in the
	// static r so it can be stopped from outside; otherwise the default notification sound is set
	// on the builder.
	if(gelen.equals("1")){
				  Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			     r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			     // This ringtone is separate from the notification and keeps playing until
			     // something stops it.
			     if(r!=null)r.play();
				}else{
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			builder.setSound(soundUri);
				
				}
	// Set the icon
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
					R.drawable.app_icon));
			builder.setSmallIcon(R.drawable.app_icon);
			
			builder.setContentIntent(pi);
			// Show the first photo of an unlocked note as a big picture
			if(photos!=null&&!photos.isEmpty()&&dateTime.equals(" ")){
			
					try {
						// Photos are a dash-separated list, and only the first name is looked up
						// under DailyNotes/Media on external storage. If it exists,
						// BigPictureStyle replaces the big-text style; locked notes never get
						// here.
						String[] separated = photos.split("-");
						List<String> photosss = new ArrayList<String>(Arrays.asList(separated));
						File fdelete2 = new File(Environment.getExternalStorageDirectory()+"/DailyNotes/Media/"+photosss.get(0));
						if(fdelete2.exists()){
							NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
							notiStyle.bigPicture(DecodeBitmap.decodeFile(fdelete2));
							builder.setStyle(notiStyle);

						}
					} catch (IOException e) {
						// If the bitmap fails to decode, the big-text style set earlier stays in
						// place.
						e.printStackTrace();
					}
				
			}
			
			// AnsAct gets the plain text of the spannable, the photo list and id2, so it can
			// cancel this very notification.
			Intent answerIntent = new Intent(this, AnsAct.class);
			answerIntent.setAction(getResources().getString(R.string.dissmis));
			answerIntent.putExtra("id",rowId);
			answerIntent.putExtra("desc",spannable.toString());
			answerIntent.putExtra("photos",photos);
			answerIntent.putExtra("notifi_id",id2);

			// Both action PendingIntents use request code id2 but differ in action, which is part
			// of intent identity, so each button gets its own intent; FLAG_UPDATE_CURRENT
			// refreshes the extras.
			PendingIntent pendingIntentYes = PendingIntent.getActivity(this, id2, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.addAction(0,getResources().getString(R.string.dissmis) , pendingIntentYes);
			answerIntent.setAction(getResources().getString(R.string.snooze));
			PendingIntent pendingIntentNo = PendingIntent.getActivity(this, id2, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.addAction(0, getResources().getString(R.string.snooze),pendingIntentNo);
			
			
			
			
			Notification myNotication;
			builder.build();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				myNotication = builder.build();
			} else {
				myNotication = builder.getNotification();
			}
			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// id2 is the same value sent to AnsAct as notifi_id.
			manager.notify(id2, myNotication);

				// The cursor is done with here; the connector stays open until the update callback
				// closes it.
				cursor.close();

				// The note's alarm value is set to an empty string, and the connector is closed
				// whether this succeeds or fails.
				dbHelper.UpdateAlarmNot(rowId, "", new DenemeCallback<String>() {
					@Override
					public void handleResponse(String response) {
						dbHelper.close();
					}

					@Override
					public void handleFail(String response) {
						dbHelper.close();
					}
				});
					
		} else {
			// Covers an empty result as well as a null cursor, and the connector is closed in both
			// cases.
			if (cursor != null) cursor.close();
			dbHelper.close();
		}
		}


	}
}
