/*
 * Lets the user choose a date and time for a reminder and then saves it. The time can be set with
 * date and time pickers, or by tapping a list entry that adds a fixed offset to the current
 * moment. On start it reads theme colors and a font from shared preferences. If the record it was
 * given already has a future alarm, it first asks whether to cancel that alarm or leave. mCalendar
 * holds the chosen moment, and the two buttons always show it. Saving writes the alarm to the
 * database and schedules it for the "notlar" or "calender" section, or returns the time to the
 * caller when rowID is 0 or -1.
 */
package com.quadavex.dailynotes.reminder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clicks on the five buttons all go through this activity's onClick, while taps on the interval
 * list use their own listener set up in onCreate.
 */
public class AlAct extends ActionBarActivity implements View.OnClickListener {
	private static final int TIME_PICKER_DIALOG=1;
	private static final int DATE_PICKER_DIALOG = 0;
	public static final String CalendarObject = "Calendar";
	public static final String DATE_TIME_FORMAT="yyyy-MM-dd HH:mm:ss";
	/**
	 * The "yyyy-MM-dd HH:mm:ss" text of the chosen moment that is written to the database on save.
	 */
	String reminderDateTime="";
	Button calender,time,kaydet,iptal,temizle;
	Typeface tf;
	String datestr,timestr,bolum,alarmstr;
	ListView listview;
	String[] titles=null;
	LinearLayout layout;
	ArrayAdapter<String> adapter;
	/**
	 * The list position that is highlighted, or -1 for none; it is reset whenever the date or time
	 * is set by hand or cleared.
	 */
	private int posi=-1;
	/**
	 * Offsets in milliseconds, indexed by list position, so R.array.alarm_list must line up with
	 * them entry for entry.
	 */
	int[] milisecond=null;
	/**
	 * Stays null until Temizle runs in onCreate; every later read assumes it is set.
	 */
	private Calendar mCalendar; 
	/**
	 * anaacik is anarenk blended toward white and anakoyu is anarenk blended toward dark grey,
	 * both made by mixColors.
	 */
	int anaacik,anakoyu,anarenk,textcolor;
	SharedPreferences settings;
	SimpleDateFormat dateFormat2;
	private long rowID;
	String font;
	/**
	 * Kept in a field because the dialog's button listeners dismiss it through this reference.
	 */
	AlertDialog alert;
	View adlayout;
	
	  
	/** Called when the activity is first created. */  
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	      
	    super.onCreate(savedInstanceState);  
	    setContentView(R.layout.ala_acti);  
	    settings=getSharedPreferences(getString(R.string.pref),0);
	    anarenk=settings.getInt("anarenk", Color.parseColor("#3E50B4"));
	    textcolor=settings.getInt("textcolor",Color.BLACK);
		// Each channel is averaged with the dark grey. For the default #3E50B4 the result is
		// (62+34)/2=48, (80+34)/2=57 and (180+34)/2=107.
		anakoyu=mixColors(anarenk,Color.parseColor("#222222"));
		anaacik=mixColors(anarenk,Color.parseColor("#FFFFFF"));
		font=settings.getString("font", "roboto/Roboto-Regular.ttf");
		tf=Typeface.createFromAsset(getAssets(), font);
	    titles = getResources().getStringArray(R.array.alarm_list);
	    // Thirteen offsets: 5, 10, 15, 20, 25, 30 and 45 minutes, then 1, 2, 3, 6, 12 and 24
	    // hours. For example, 60*120*1000 = 7,200,000 ms, which is 2 hours.
	    milisecond=new int[]{5*60*1000,10*60*1000,15*60*1000,20*60*1000,25*60*1000,30*60*1000,45*60*1000,60*60*1000,60*120*1000,60*180*1000,60*360*1000,60*720*1000,60*1440*1000};
		Bundle extras = getIntent().getExtras();  
		// getLong returns 0 when "rowID" is absent, and onClick treats 0 as "no stored record".
		rowID = extras.getLong("rowID");
	    bolum=extras.getString("bolum");
	    alarmstr=extras.getString("alarmstr");
		dateFormat2 = new SimpleDateFormat(DATE_TIME_FORMAT,Locale.getDefault());
	    // Runs only when an existing alarm string was passed; bolum must then be non-null, or
	    // equals throws.
	    if (alarmstr!=null&&!alarmstr.equals("")) {
	    	if (bolum.equals("notlar")) {
				try {
					Date simdi = new Date();
					// Formatting now and parsing it back drops the milliseconds, so both times are
					// compared to the second. An alarmstr that does not match DATE_TIME_FORMAT is
					// only logged, and no dialog appears.
					String datetime = dateFormat2.format(simdi);
					Date date = dateFormat2.parse(alarmstr);
					Date alarmst = dateFormat2.parse(datetime);
					// The dialog appears only while the stored alarm is still ahead; a past alarm
					// goes straight to the picker screen.
					if (alarmst.getTime() < date.getTime()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(getString(R.string.yenizamanlayici));
						builder.setCancelable(false);
						builder.setPositiveButton(getResources().getString(R.string.iptal), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								// Cancels the scheduled reminder and clears the stored alarm by
								// writing an empty string, then leaves the activity open so a new
								// time can be set.
								RemiMan rm = new RemiMan(AlAct.this);
								rm.CancelReminder(rowID);
								final DatabaseConnector dbConnector = new DatabaseConnector(AlAct.this);
								dbConnector.open();
								dbConnector.UpdateAlarmNot(rowID,"", new com.quadavex.dailynotes.back.DenemeCallback<String>() {
									@Override
									public void handleResponse(String response) {
										dbConnector.close();
									}

									@Override
									public void handleFail(String errorMessage) {
										dbConnector.close();
									}
								});
								alert.dismiss();
							}
						});
						builder.setNegativeButton(getResources().getString(R.string.cik), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								// Leaving closes both the dialog and the activity, keeping the
								// existing alarm.
								alert.dismiss();
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}
						});
						alert = builder.create();
						alert.show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else if (bolum.equals("calender")) {
				try {
					Date simdi = new Date();
					String datetime =dateFormat2.format(simdi);
					Date date= dateFormat2.parse(alarmstr);
					Date alarmst= dateFormat2.parse(datetime);
					if (alarmst.getTime()<date.getTime()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(getString(R.string.yenizamanlayici));
						builder.setCancelable(false);
						builder.setPositiveButton(getString(R.string.iptal), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								RemManCal rm = new RemManCal(AlAct.this);
								rm.CancelReminder(rowID);
								final DatabaseConnector dbConnector = new DatabaseConnector(AlAct.this);
								dbConnector.open();
								dbConnector.UpdateAlarmCal(rowID,"", new com.quadavex.dailynotes.back.DenemeCallback<String>() {
									@Override
									public void handleResponse(String response) {
										dbConnector.close();
									}

									@Override
									public void handleFail(String errorMessage) {
										dbConnector.close();
									}
								});
								alert.dismiss();
							}
						});
						builder.setNegativeButton(getString(R.string.vazgec), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								alert.dismiss();
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}
						});
						alert = builder.create();
						alert.show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
	    }
	    layout=(LinearLayout)findViewById(R.id.alarmactivitylayout);
	    listview=(ListView)findViewById(R.id.listView1);
	    calender=(Button)findViewById(R.id.button1);
	    time=(Button)findViewById(R.id.button2);
	    temizle=(Button)findViewById(R.id.button3);
	    iptal=(Button)findViewById(R.id.button4);
	    kaydet=(Button)findViewById(R.id.button5);
	    calender.setOnClickListener(this);
	    time.setOnClickListener(this);
	    temizle.setOnClickListener(this);
	    iptal.setOnClickListener(this);
	    kaydet.setOnClickListener(this);
	    // Each button gets its own StateListDrawable, so its pressed state is drawn on its own:
	    // anarenk while pressed, anakoyu otherwise.
	    StateListDrawable back1 = new StateListDrawable();
		back1.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
		back1.addState(new int[]{}, new ColorDrawable(anakoyu));
	    calender.setBackgroundDrawable(back1);
	    StateListDrawable back2 = new StateListDrawable();
		back2.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
		back2.addState(new int[]{}, new ColorDrawable(anakoyu));
	    time.setBackgroundDrawable(back2);
	    StateListDrawable back3 = new StateListDrawable();
		back3.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
		back3.addState(new int[]{}, new ColorDrawable(anakoyu));
	    temizle.setBackgroundDrawable(back3);
	    StateListDrawable back4 = new StateListDrawable();
		back4.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
		back4.addState(new int[]{}, new ColorDrawable(anakoyu));
	    iptal.setBackgroundDrawable(back4);
	    StateListDrawable back5 = new StateListDrawable();
		back5.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
		back5.addState(new int[]{}, new ColorDrawable(anakoyu));
	    kaydet.setBackgroundDrawable(back5);
	    calender.setTypeface(tf);
	    time.setTypeface(tf);
	    temizle.setTypeface(tf);
	    iptal.setTypeface(tf);
	    kaydet.setTypeface(tf);
	    // Status and navigation bar colors can only be set from Lollipop on.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
	        getWindow().setStatusBarColor(anakoyu);
	        getWindow().setNavigationBarColor(anarenk);
	    }
	    // Must run before the adapter and listeners below touch mCalendar.
	    Temizle();
	    // Each row uses the custom font and text color, and the selected row is filled with
	    // anaacik instead of the card drawable.
	    adapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, titles){
	        @NonNull
            @Override
	        public View getView(int position, View convertView,@NonNull ViewGroup parent)
	        {
	            View view = super.getView(position, convertView, parent);
	            TextView tv=(TextView) view.findViewById(android.R.id.text1);
	            tv.setTypeface(tf);
	            // highlight the selected interval
	            if(posi!=-1&&posi==position )
		        tv.setBackgroundColor(anaacik);
	            else
	            tv.setBackgroundResource(R.drawable.card);
	            tv.setTextColor(textcolor);
	            tv.setText(titles[position]);
	         		                         
	        return view;             
	        }};
	        listview.setAdapter(adapter);
		    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		        public void onItemClick(AdapterView<?> arg0, View arg1,
		        int arg2, long arg3) {
		    	// notifyDataSetChanged redraws the rows so the highlight moves to the tapped
		    	// entry.
		    	posi=arg2;
		    	adapter.notifyDataSetChanged();
		    	// Resetting to now first makes the offset relative to the present, not to a date
		    	// picked earlier. Tapping position 2 at 10:00 sets 10:15.
		    	Temizle();
		    	mCalendar.setTimeInMillis(mCalendar.getTimeInMillis()+milisecond[arg2]);
		    	SetCal(mCalendar);
		                }
		    });
	        /* start adlayout*/
			 adlayout=findViewById(R.id.adlayout);
				AdView mAdView=(AdView)findViewById(R.id.adView);
				AdRequest adRequest2 = new AdRequest.Builder()
			    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			    .addTestDevice("TEST_DEVICE_ID")
			    .build();
			// Ads are hidden when ProConnecter's "ADMIN" value is "1"; otherwise the banner is
			// shown and a request is loaded.
			final ProConnecter pdbconnecter=new ProConnecter(this);
			if (pdbconnecter.getPro("ADMIN").equals("1")) {
				mAdView.setVisibility(View.GONE);
			}else {
				if(adlayout!=null){
				adlayout.setBackgroundColor(getResources().getColor(R.color.stroke));
				}
				mAdView.setVisibility(View.VISIBLE);
			mAdView.loadAd(adRequest2);
			}
			/* end adlayout*/
	}  
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.button1:
				showDialog(DATE_PICKER_DIALOG);
				break;
			case R.id.button2:
				showDialog(TIME_PICKER_DIALOG);
			break;
			case R.id.button3:
				// Clearing resets to the current time and removes the list highlight.
				Temizle();
				posi=-1;
				adapter.notifyDataSetChanged();
			break;
			case R.id.button4:
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
			case R.id.button5:
				// A rowID of 0 or -1 means there is no stored record, so the time is handed back
				// to the caller instead of being saved.
				if (rowID!=0&&rowID!=-1) {
					if (bolum.equals("calender")) {
						// Same pattern as DATE_TIME_FORMAT. The format-and-parse round trip cuts
						// both times to whole seconds before comparing.
						final SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						reminderDateTime = formatter2.format(mCalendar.getTime());
						String currentDateandTime = formatter2.format(new Date());
						Date simdi = null;
						Date alarms = null;
						try {
							simdi = formatter2.parse(currentDateandTime);
							alarms = formatter2.parse(reminderDateTime);
							if (simdi.getTime() < alarms.getTime()) {
								final DatabaseConnector dbConnector = new DatabaseConnector(this);
								dbConnector.open();
								// The reminder is scheduled only in the success callback, after
								// the connection is closed. finish is called right after the
								// update is requested, without waiting for the callback.
								dbConnector.UpdateAlarmCal(rowID, reminderDateTime, new com.quadavex.dailynotes.back.DenemeCallback<String>() {
									@Override
									public void handleResponse(String response) {
										dbConnector.close();
										RemManCal rm = new RemManCal(AlAct.this);
										rm.setReminder(rowID, mCalendar);
									}

									@Override
									public void handleFail(String errorMessage) {
										dbConnector.close();
									}
								});
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							} else {
								// A time that is not in the future is refused with a toast, and
								// the screen stays open.
								Toast.makeText(getApplicationContext(), getString(R.string.dahaerken), Toast.LENGTH_LONG).show();
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else if (bolum.equals("notlar")) {
						final SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						reminderDateTime = formatter2.format(mCalendar.getTime());
						String currentDateandTime = formatter2.format(new Date());
						try {
							Date simdi = formatter2.parse(currentDateandTime);
							Date alarms = formatter2.parse(reminderDateTime);
							if (simdi.getTime() < alarms.getTime()) {
								final DatabaseConnector dbConnector = new DatabaseConnector(this);
								dbConnector.open();
								dbConnector.UpdateAlarmNot(rowID, reminderDateTime, new com.quadavex.dailynotes.back.DenemeCallback<String>() {
									@Override
									public void handleResponse(String response) {
										dbConnector.close();
										RemiMan rm = new RemiMan(AlAct.this);
										rm.setReminder(rowID, mCalendar);
									}

									@Override
									public void handleFail(String errorMessage) {
										dbConnector.close();
									}
								});
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							} else {
								Toast.makeText(getApplicationContext(), getString(R.string.dahaerken), Toast.LENGTH_LONG).show();
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				} else {
					Intent i = new Intent();
					// The caller gets the chosen moment in milliseconds under the "Calendar" key,
					// the same text as CalendarObject, with result code 0.
					i.putExtra("Calendar", mCalendar.getTimeInMillis());
					setResult(0, i);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			break;
		}
	}
	@Override  
	protected Dialog onCreateDialog(int id) {  
	    Dialog dialog = null;  
	    switch(id) {  
	        case DATE_PICKER_DIALOG:  
	            dialog = showDatePicker();  
	            break;  
	        case TIME_PICKER_DIALOG:  
	            dialog = showTimePicker();  
	            break;  
	        default:  
	            dialog = super.onCreateDialog(id);  
	            break;  
	    }  
	      
	    return dialog;  
	}  
	 
	private DatePickerDialog showDatePicker() {  
	    DatePickerDialog datePicker = new DatePickerDialog(AlAct.this,  
	            new DatePickerDialog.OnDateSetListener() { 
	        @Override
	                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {  
	                                          
	                    // Only the date fields change, so the hour and minute chosen earlier are
	                    // kept.
	                    mCalendar.set(Calendar.YEAR, year);  
	                    mCalendar.set(Calendar.MONTH, monthOfYear);  
	                    mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);   
					    String day=String.valueOf(dayOfMonth);
					    // Calendar months start at 0, so 1 is added for display. Day 5 with
					    // monthOfYear 2 shows "05-03-" followed by the year.
					    String month=String.valueOf(monthOfYear+1);
					    String yearr=String.valueOf(year);
					    if (day.length()==1) {
							day="0"+day;
						}
					    if (month.length()==1) {
							month="0"+month;
						}
					    datestr=day+"-"+month+"-"+yearr;
	            	   calender.setText(datestr);
	            	   // A manual change no longer matches any list offset, so the highlight is
	            	   // cleared.
	            	   posi=-1;
	            	   adapter.notifyDataSetChanged();
	                }  
	            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));  
	   return datePicker;  
	}  
	private TimePickerDialog showTimePicker() {  
	    TimePickerDialog timePicker = new TimePickerDialog(AlAct.this,  
	            new TimePickerDialog.OnTimeSetListener() { 
		@Override
		    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {  
		      
			// Only hour and minute are set; seconds and milliseconds stay as they were when
			// Temizle last created mCalendar.
			mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);  
			mCalendar.set(Calendar.MINUTE, minuteOfHour);  
		
		    String minute=String.valueOf(minuteOfHour);  
			 String hour=String.valueOf(hourOfDay);  
			  
			    if (minute.length()==1) {  
			    minute="0"+minute;  
			    }  
			    if (hour.length()==1) {  
			    hour="0"+hour;  
			     
			    }  
			    timestr=hour+":"+minute;  
			    time.setText(timestr);
			    posi=-1;
			    adapter.notifyDataSetChanged();
		    }  
	     }, mCalendar.get(Calendar.HOUR_OF_DAY),mCalendar.get(Calendar.MINUTE), true); 
	return timePicker;  
	}  
	/** Resets the calendar to now and displays its date and time on the buttons. */  
	private void Temizle() {
	    mCalendar = Calendar.getInstance();
		 // Single-digit day, month, hour and minute values get a leading zero, so 9:5 shows as
		 // "09:05".
		 int dayint=mCalendar.get(Calendar.DAY_OF_MONTH);  
		 int monthint=mCalendar.get(Calendar.MONTH)+1;  
		 int yearhint=mCalendar.get(Calendar.YEAR);
		 int minint=mCalendar.get(Calendar.MINUTE);  
		  
		 int hourint=mCalendar.get(Calendar.HOUR_OF_DAY);  
		  
		 String daysring=String.valueOf(dayint);
		 String monthsring=String.valueOf(monthint);
		 String yearsring=String.valueOf(yearhint);
		 String minsring=String.valueOf(minint);
		 String hoursring=String.valueOf(hourint);
		 
	     if (daysring.length()==1) {  
	     daysring="0"+daysring;  
	     }  
	     if (monthsring.length()==1) {  
	     monthsring="0"+monthsring;  
	     }  
	     if (minsring.length()==1) {  
	     minsring="0"+minsring;  
	     }  
	     if (hoursring.length()==1) {  
	     hoursring="0"+hoursring;  
	     }  
	     datestr=daysring+"-"+monthsring+"-"+yearsring;  
	     timestr=hoursring+":"+minsring;  
	     calender.setText(datestr);  
	     time.setText(timestr);  

	}  
	/**
	 * Shows the given calendar on the buttons in the same dd-MM-yyyy and HH:mm form as Temizle,
	 * without resetting it.
	 */
	private void SetCal(Calendar cal) {
		 int dayint=cal.get(Calendar.DAY_OF_MONTH);  
		 int monthint=cal.get(Calendar.MONTH)+1;  
		 int yearhint=cal.get(Calendar.YEAR);
		 int minint=cal.get(Calendar.MINUTE);  
		  
		 int hourint=cal.get(Calendar.HOUR_OF_DAY);  
		  
		 String daysring=String.valueOf(dayint);
		 String monthsring=String.valueOf(monthint);
		 String yearsring=String.valueOf(yearhint);
		 String minsring=String.valueOf(minint);
		 String hoursring=String.valueOf(hourint);
		 
	     if (daysring.length()==1) {  
	     daysring="0"+daysring;  
	     }  
	     if (monthsring.length()==1) {  
	     monthsring="0"+monthsring;  
	     }  
	     if (minsring.length()==1) {  
	     minsring="0"+minsring;  
	     }  
	     if (hoursring.length()==1) {  
	     hoursring="0"+hoursring;  
	     }  
	     datestr=daysring+"-"+monthsring+"-"+yearsring;  
	     timestr=hoursring+":"+minsring;  
	     calender.setText(datestr);  
	     time.setText(timestr);  

	}  
	
	@Override
	public void onBackPressed() {
	    // Closes with the same slide animation as the other exits.
	    finish();
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    super.onBackPressed();
	}
	
	
	 /**
	  * Averages each RGB channel of the two colors using integer division; alpha is ignored, so
	  * the result is opaque. White mixed with #3E50B4 gives 158, 167, 217.
	  */
	 public int mixColors(int col1, int col2) {
		 int r1 = Color.red(col1);
		 int g1 = Color.green(col1);
		 int b1 = Color.blue(col1);
		 int r2 = Color.red(col2);
		 int g2 = Color.green(col2);
		 int b2 = Color.blue(col2);
		 r1 = (r1 + r2) / 2;
		 g1 = (g1 + g2) / 2;
		 b1 = (b1 + b2) / 2;
		 return Color. rgb(r1,g1,b1);
		 }
}
