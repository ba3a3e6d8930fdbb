/*
 * Shows one calendar note read-only. onCreate reads the note type, colour and search extras,
 * styles the screen from saved preferences and wires the action toolbar. Each onResume, while
 * storage permission is held, runs LoadNotes to fetch the row, fill the title, text, dates, alarm,
 * lock overlay, photos or recording, and raise the view count. Toolbar taps go through onClick to
 * the editor, alarm, share, delete and speech actions. The theme colours (anarenk, anakoyu,
 * anaacik, textcolor) are set in onCreate and may be replaced by the row's own colours during a
 * load. One MediaPlayer, mPlayerr, is shared by the play button, the seek bar, the progress
 * updater and stopPlaying, which releases it.
 */
package com.quadavex.dailynotes.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.MyTextView;
import com.quadavex.dailynotes.Photoview;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.TodoCal;
import com.quadavex.dailynotes.als.AutoLinkClass;
import com.quadavex.dailynotes.als.DecodeBitmap;
import com.quadavex.dailynotes.als.InfoClass;
import com.quadavex.dailynotes.als.PatternEditableBuilder;
import com.quadavex.dailynotes.kutup.Em;
import com.quadavex.dailynotes.kutup.GetLoc;
import com.quadavex.dailynotes.kutup.LocationCallback;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.ReminderServiceCal;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

/**
 * The activity is also the click listener for the toolbar views registered in onCreate; views
 * whose ids have no case in onClick's switch do nothing when tapped.
 */
public class ViNCalNPS extends ActionBarActivity implements OnClickListener {
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Millisecond units used by getTimeAgoDuzen; DAY_MILLIS works out to 86,400,000, which still
	 * fits in an int.
	 */
	private static final int SECOND_MILLIS = 1000;
	private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
	private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
	private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
	/**
	 * Display width in pixels, read once in onCreate; both the pager and each page image use it at
	 * a 14:9 ratio.
	 */
	private int mScreenWidth;
	String search_str;
	private TextView NoteTv;
	TextView title;
	String eklemeturu;
	TextView alarmtext;
	TextView archivetext;
	ImageView alarmicon;
	ImageView archiveimage;
	FrameLayout viewnoteframe;
	String titlestring;
	String tarih;
	String alarmstr;
	String photo;
	/**
	 * Row of the note on show, read from the calender_id extra; 0 means there is no note, and
	 * showWrite then closes the screen.
	 */
	private long rowID;
	String tag;
	/**
	 * View count read from the row; LoadNotes adds one and writes it back on every load.
	 */
	int okumasayisi=0;
	/**
	 * Per-note colours, where 0 means unset; onCreate fills unset ones with the theme colours so
	 * the editor receives the colours actually in use.
	 */
	int note_color=0,note_textcolor=0;;
	CircleIndicator indicator;
	TextView stoptext,date;
	/**
	 * Recording length captured when play starts; the seek bar's 0–99 range is read as a
	 * percentage of it.
	 */
	private int mediaFileLengthInMilliseconds;
	TextView starttext,button_forget;
	/**
	 * Main-thread handler on which primarySeekBarProgressUpdater re-posts itself once a second
	 * while playing.
	 */
	private final Handler handler = new Handler();
	SeekBar seekbar;
	FloatingActionButton playpause;
	AlertDialog alert;
	SharedPreferences mSharedPreferences;
	String duzenstring,notestr;
	EditText edt;
	/**
	 * klt is the lock code from the row; a single space means unlocked, and any other value shows
	 * the code overlay and is compared with the typed entry.
	 */
	String klt,ses;
	/**
	 * Name of the recording file currently set on mPlayerr, so a reload in onResume does not reset
	 * a player that already holds the same file.
	 */
	String loadedSes;
	/**
	 * Intent extra keys shared with the editor screen; CALENDER_NOTE is also passed to GetLoc as
	 * its type argument.
	 */
	String CALENDER_TITLE="calender_title";
	String CALENDER_NOTE="calender_note";
	String CALENDER_KILIT="calender_kilit";
	String CALENDER_ROW_ID="calender_id";
	String CALENDER_PHOTO="calender_photo";
	String CALENDER_SES="calender_ses";
	private TextToSpeech tts;
	private static final int REQUEST_STROGE = 0;
	ScrollView scr;
	LinearLayout fabtoolbar_toolbar;
	FloatingActionButton fabtoolbar_fab;
	Typeface tf;
	View one,two,three,four,five,one_speake,seven;
	LinearLayout trlayout;
	TextView dayint,daystring,mounthstring,timestring;
	int sizetext;
	MyTextView address_text;
	LinearLayout loc_layout;
	MyTextView bttmm,btnck;
	Uri myUri1;
	SimpleDateFormat dateFormat2;
	/**
	 * Theme colour, its darker mix with #222222, its lighter mix with white, and the text colour.
	 */
	int anarenk,anakoyu,anaacik,textcolor;
	String font;
	/**
	 * Created up front so LoadNotes can reset and load it; stopPlaying releases it and sets it to
	 * null, after which the playback code guards on null.
	 */
	MediaPlayer mPlayerr = new MediaPlayer();
	ViewPager viewPager;
	String notbackwall,noteback;
	View adlayout;
	ViewPagerAdapter adapter;
	TextView  pagesize;
	/**
	 * Last selected photo page, kept across reloads so that returning to the screen lands on the
	 * same page, clamped to the new photo count.
	 */
	int pageposition = 0;
	Integer startTime,currentPosition;
	/**
	 * Last parsed edit time; because it is static, every instance of this screen shares it.
	 */
	static public Date futureDate12;
	com.google.android.gms.ads.AdView adView;
	/**
	 * Sets up views and theme only; the note itself is filled later by showWrite, which onResume
	 * calls after onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.vi_no_cal);
		DisplayMetrics met = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(met);
		// This width feeds the 14:9 pager size below and the page image size in ViewPagerAdapter.
		mScreenWidth = met.widthPixels;
		viewnoteframe = (FrameLayout) findViewById(R.id.viewnoteframe);
		trlayout = (LinearLayout) findViewById(R.id.transparanlayout);
		// Setting even a null click listener makes the overlay clickable, so while the lock is
		// shown, taps stop at the overlay instead of reaching the note beneath it.
		trlayout.setOnClickListener(null);
		scr=(ScrollView)findViewById(R.id.scrollView1);
		one=findViewById(R.id.one_edit);
		two=findViewById(R.id.one_share);
		three=findViewById(R.id.one_alarm);
		four=findViewById(R.id.one_archive);
		// The archive action is hidden on this screen and has no case in onClick.
		four.setVisibility(View.GONE);
		five=findViewById(R.id.one_trash);
		seven=findViewById(R.id.one_info);
		one_speake=findViewById(R.id.one_speake);
		archivetext=(TextView)findViewById(R.id.archivetext);
		archiveimage=(ImageView)findViewById(R.id.archiveimage);
		viewPager = (ViewPager) findViewById(R.id.container);
		indicator = (CircleIndicator)findViewById(R.id.indicator);
		starttext = (TextView) findViewById(R.id.textstop);
		stoptext = (TextView) findViewById(R.id.textstart);
		playpause = (FloatingActionButton) findViewById(R.id.ImageButton01);
		seekbar = (SeekBar) findViewById(R.id.seekBar1);
        alarmicon=(ImageView)findViewById(R.id.Imagealarmm);
        alarmtext=(TextView)findViewById(R.id.Textalarmm);
        dayint=(TextView)findViewById(R.id.textdayint);
        daystring=(TextView)findViewById(R.id.textdaystring);
        mounthstring=(TextView)findViewById(R.id.textmonthyear);
        timestring=(TextView)findViewById(R.id.texttime);
		button_forget=(MyTextView) findViewById(R.id.button_forget);
		pagesize=(TextView)findViewById(R.id.text_pagesize);
        loc_layout=(LinearLayout)findViewById(R.id.loc_layout);
        address_text=(MyTextView) findViewById(R.id.addrestext);
        
        
  		// The extras must be present, and eklemeturu must be set, because it is later compared
  		// with equals without a null check.
  		Bundle extras = getIntent().getExtras();
		// A missing id reads as 0, which showWrite treats as a missing note.
		rowID = extras.getLong(CALENDER_ROW_ID);
		tag=extras.getString("tag");
		eklemeturu=extras.getString("eklemeturu");
		note_color = extras.getInt("note_color");
        note_textcolor = extras.getInt("note_textcolor");
		search_str=extras.getString("search_str");

		SharedPreferences settings = getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);  
		anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		textcolor = settings.getInt("textcolor", Color.BLACK);
		notbackwall = settings.getString("notbackwall", "");
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		noteback = mSharedPreferences.getString("notbaclist", "Color");
	    // Example: the default #3E50B4 mixed with #222222 averages each channel, so red is
	    // (62+34)/2 = 48, green is (80+34)/2 = 57 and blue is (180+34)/2 = 107, giving #30396B.
	    // Mixed with white it gives #9EA7D9.
	    anakoyu=(mixColors(anarenk, Color.parseColor("#222222")));
	    anaacik=(mixColors(anarenk, Color.parseColor("#FFFFFF")));
	    // A per-note text colour overrides the saved one; otherwise the note takes the saved
	    // colour, so later comparisons and the editor see a concrete value.
	    if (note_textcolor!=0){
        	textcolor=note_textcolor;
        }
        else{
        	note_textcolor=textcolor;
        }
	    // A per-note background colour replaces the theme colour, and the darker and lighter
	    // variants are worked out again from it.
	    if (note_color!=0){
        	anarenk=note_color;
        	anakoyu=(mixColors(anarenk, Color.parseColor("#222222")));
        	anaacik=(mixColors(anarenk, Color.WHITE));
        }
        else{
        	note_color=anarenk;
        }
	    // Window bar colours need API 21; older versions keep the default bars.
	    if (Build.VERSION.SDK_INT >= 21) {
	    	getWindow().setStatusBarColor(anakoyu);
	    	getWindow().setNavigationBarColor(anarenk);
	    }
		font = settings.getString("font", "roboto/Roboto-Regular.ttf");
		sizetext = settings.getInt("size", 19);
		dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		
    	// One typeface, loaded from the asset path saved in preferences, is shared by every text
    	// view styled here.
    	tf=Typeface.createFromAsset(this.getAssets(), font);
    	alarmtext.setTypeface(tf);
    	alarmtext.setTextColor(textcolor);
    	dayint.setTypeface(tf);
    	daystring.setTypeface(tf);
    	mounthstring.setTypeface(tf);
    	timestring.setTypeface(tf);
   	    // A LightingColorFilter whose multiply and add colours are both textcolor tints the alarm
   	    // icon towards the text colour.
   	    alarmicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
    	bttmm = (MyTextView) findViewById(R.id.MyTextTamam);
    	bttmm.setBackgroundColor(anarenk);
    	btnck = (MyTextView) findViewById(R.id.MyTextVazgec);
    	btnck.setBackgroundColor(anarenk);
    	// The lock code entry takes digits only and masks them as they are typed.
    	edt = (EditText) findViewById(R.id.editText1);
    	edt.setInputType(InputType.TYPE_CLASS_NUMBER);
    	edt.setTransformationMethod(new PasswordTransformationMethod());
    	bttmm.setText(getString(R.string.tamam));
    	btnck.setText(getString(R.string.cik));
    	edt.setHint(R.string.sifreonayla);
        NoteTv = (TextView) findViewById(R.id.NoteText);
        NoteTv.setTypeface(tf);
        NoteTv.setTextColor(textcolor);
        NoteTv.setTextSize(sizetext);
        title = (TextView) findViewById(R.id.TitleText);
        title.setTypeface(tf);
        title.setTextColor(textcolor);
        title.setTextSize(sizetext+2);
        date=(TextView) findViewById(R.id.textView1);
        date.setTextColor(textcolor);
        date.setTypeface(tf);
        // Recording notes get visible, wired player controls now; the audio file itself is set on
        // mPlayerr later in LoadNotes.
        if (eklemeturu.equals("ses")){
        	Ses();
            }
        // Tapping the note closes the toolbar; returning false lets the text view still handle the
        // touch, for example on links.
        NoteTv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                    return false;
                }
                return false;
            }
        });
   		// Fabtoolbar start
		fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
		fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
				// The round button toggles the toolbar between open and closed through
				// BottomToTop.
				fabtoolbar_fab.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (fabtoolbar_toolbar.getVisibility() == View.GONE) {
							BottomToTop("top");
						} else {
							BottomToTop("bottom");
						}
						
					}
				});
		  one.setOnClickListener(this);
		  two.setOnClickListener(this);
		  three.setOnClickListener(this);
		  four.setOnClickListener(this);
		  five.setOnClickListener(this);
		  one_speake.setOnClickListener(this);
		  seven.setVisibility(View.VISIBLE);
		  fabtoolbar_toolbar.setBackgroundColor(anarenk);
		  fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
			// Fabtoolbar finish
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			mScreenWidth,
			((int) (9.0F * (mScreenWidth / 14.0F))));
			// The pager height is 9/14 of the width; on a 1080-pixel screen that is 1080/14 × 9 =
			// 694 pixels after truncation.
			viewPager.setLayoutParams(params);
		      // Stops ReminderServiceCal's static player r if it is still playing when the note is
		      // opened.
		      if (ReminderServiceCal.r != null && ReminderServiceCal.r.isPlaying()) {
		    	  ReminderServiceCal.r.stop();
		    	    }
		      // The saved wallpaper becomes the background only when the list preference is
		      // Wallpaper, a file name is stored and that file exists; every other case uses the
		      // light colour anaacik. LoadNotes repeats this choice when the row brings a
		      // different colour.
		      if (noteback != null && noteback.equals("Wallpaper")) {
			    	if (notbackwall != null && !notbackwall.isEmpty()) {
						File fdelete2 = new File(Environment.getExternalStorageDirectory() +
												 "/DailyNotes/Wallpaper/"+ 
												 notbackwall);
		    		  if (fdelete2.exists()) {
			    			try {
			    				// If decoding throws IOException, the trace is printed and the
			    				// default background stays.
			    				BitmapDrawable background999 = new BitmapDrawable (DecodeBitmap.decodeFile(fdelete2));
			    				viewnoteframe.setBackgroundDrawable(background999);
			    				trlayout.setBackgroundDrawable(background999);
			    			} catch (IOException e) {
			    				e.printStackTrace();
			    			}
		    		}
		    		  else {
		    			  viewnoteframe.setBackgroundColor(anaacik);
			    			  trlayout.setBackgroundColor(anaacik);    
		    		  }
			    	}
		    		  else{
		    			  viewnoteframe.setBackgroundColor(anaacik);
				    		trlayout.setBackgroundColor(anaacik);
			    	  }
			    	
			    }
		      else{
		  		viewnoteframe.setBackgroundColor(anaacik);
	    		trlayout.setBackgroundColor(anaacik);
		      }
	
		        adlayout=findViewById(R.id.adlayout);
	  	 adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
	      // The request marks the emulator and the named test device as test devices.
	      AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    	        .addTestDevice("TEST_DEVICE_ID").build();
	     	// Ads are hidden when ProConnecter reports the ADMIN value "1"; otherwise the ad strip
	     	// is tinted with the light colour and an ad is loaded.
	     	String AdminUser =new ProConnecter(this).getPro("ADMIN");
	     	if (AdminUser.equals("1")){ adView.setVisibility(View.GONE);}
	 	else{
	 		if (adlayout != null){
	 			adlayout.setBackgroundColor(anaacik);
	 		}
	 		adView.setVisibility(View.VISIBLE);
	 		adView.loadAd(adRequest);
	 	    }
	}
	/**
	 * The note is reloaded on every return to the screen, so changes made in the editor or alarm
	 * screen appear here.
	 */
	@Override
	protected void onResume()
	{
		showWrite();
		super.onResume();
	}

	 /**
	  * Loads the note only while external-storage write permission is held. Otherwise it asks for
	  * the permission and loads nothing now; a later onResume checks again.
	  */
	 public void showWrite(){
	     
		 if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
	            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STROGE);
	           
	        }else{
	        	if (rowID !=0)
	        		new LoadNotes().execute(rowID );
	    		else {
	    			this.finish();
	    			Toast.makeText(getApplicationContext(),getResources().getString(R.string.notbulunamiyor), Toast.LENGTH_LONG)
	    	          .show(); 
	    		}
	        }
	}
	 /**
	  * Only a denial acts here, closing the screen with a message. A grant does nothing directly;
	  * loading happens when showWrite next runs.
	  */
	 @Override
	    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

	       switch (requestCode){

	            case REQUEST_STROGE:
	                if (grantResults.length==1&&grantResults[0] == PackageManager.PERMISSION_GRANTED){

	                   
	                    
	                }else {
	                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
	                    finish();
	              		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	                }

	        }

	    }
	/**
	 * Releases the player, deletes the temporary share copy that VoiceOperation writes under the
	 * download path, and shuts down any text-to-speech engine.
	 */
	@Override
	 protected void onDestroy() {
		stopPlaying();
		String RootDir=Environment.getExternalStorageDirectory().getAbsolutePath()+getResources().getString(R.string.downpath)+"/"+getResources().getString(R.string.sharevoice);
    	File delfile = new File(RootDir);
          	if(delfile.exists()) {
           		delfile.delete();
          		}
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();

	}
	 /**
	  * Moves the bar to the played percentage and shows the elapsed time as mm:ss, then re-posts
	  * itself every second while playing. Once paused or finished the chain stops, and the play
	  * button starts it again. Example: at 45,000 of 180,000 ms the bar is set to 25 and the text
	  * reads 00:45.
	  */
	 private void primarySeekBarProgressUpdater() {
		if(mPlayerr != null){
		currentPosition = mPlayerr.getCurrentPosition();
	    	seekbar.setProgress((int)(((float)currentPosition/mediaFileLengthInMilliseconds)*100));
	    	// The seconds part is total seconds minus the whole minutes in seconds; 125,000 ms
	    	// gives 2 minutes and 125 − 120 = 5 seconds, shown as 02:05.
	    	stoptext.setText(String.format("%02d",TimeUnit.MILLISECONDS.
	                toMinutes(currentPosition))+":"+String.format("%02d", TimeUnit.MILLISECONDS.
							toSeconds(currentPosition) - 
					TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.
	                toMinutes(currentPosition))));
	    	if (mPlayerr.isPlaying()) {
	    		
	    		Runnable notification = new Runnable() {
	    		public void run() {
	    			primarySeekBarProgressUpdater();
	    			}
	    		};
	    		handler.postDelayed(notification,1000);
	    	}
	}
	}
	 public boolean onTouch(View v) {
		 if(v.getId() ==R.id.seekBar1){
				/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar progress position*/
				if(mPlayerr.isPlaying())
				{
				    SeekBar sb = (SeekBar)v;
					// Seeks only while playing; the length is divided by 100 before multiplying,
					// so 180,000 ms at progress 40 gives 1,800 × 40 = 72,000 ms.
					int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
					mPlayerr.seekTo(playPositionInMillisecconds);
				}
			}
		
			return false;
	}
	/**
	 * Asks for confirmation before deleting; photo and recording notes also get a checkbox for
	 * removing their media files. On yes, the row is deleted off the main thread, the files are
	 * removed only if the box is ticked, and the screen then closes with a message.
	 */
	private void DeleteNoteSerbest() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final CheckBox chck = new CheckBox(this);
		chck.setText(getString(R.string.medyayisil));
	alert.setTitle(getString(R.string.kalicisil));
		alert.setMessage(getString(R.string.bunotutamamen));
		if (eklemeturu.equals("photo")){
			alert.setView(chck);
		}
		else if (eklemeturu.equals("ses"))
			alert.setView(chck);
		alert.setPositiveButton(getString(R.string.evet),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// delete note
						AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
							// The connector is opened in the background and closed in
							// onPostExecute, after the screen has been asked to finish.
							final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector (ViNCalNPS.this);
							
							@Override
							protected Object doInBackground(Long... params) {
								
								loginDataBaseAdapter.open();
								loginDataBaseAdapter.deleteToDoTag(params[0]);
						
								if (eklemeturu.equals("photo")){
									if (!photo.equals("")){
										if (chck.isChecked()){
										// Photo names are stored as one string joined by '-', so a
										// value of a.jpg-b.jpg removes both files from
										// DailyNotes/Media.
										String[] separated = photo.split("-");
                                            List<String> photos = new ArrayList<String>(Arrays.asList(separated));
                for (int i=0;i<photos.size();i++){
                    // If the Media folder does not exist, the directory check fails on each pass
                    // and no file is deleted.
                    File dir = new File(Environment.getExternalStorageDirectory()+"/DailyNotes/Media/");
                               if(dir.isDirectory()){

                               	new File(dir, photos.get(i)).delete();

                               	}

	} } } }
		else if (eklemeturu.equals("ses")){
			if (!ses.equals("")){
			if (chck.isChecked()){
			// A recording note has a single file, which is deleted only if it exists.
			File file = new File(Environment.getExternalStorageDirectory()+"/DailyNotes/Media/"+ses);
			if(file.exists()) {
		                    		file.delete();
		                    		}} } }

								return null;
							}

							@Override
							protected void onPostExecute(Object result) {
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								Toast toast = Toast.makeText(ViNCalNPS.this, getString(R.string.notunuzbasariylasil2), Toast.LENGTH_SHORT);
								toast.show();
								loginDataBaseAdapter.close();
							}
						}; // end new AsyncTask

						// execute the AsyncTask to delete the note at rowID
						deleteTask.execute(new Long[] { rowID });

					} // end method onClick

				}

		);

		// A null listener on the negative button simply dismisses the dialog.
		alert.setNegativeButton(getString(R.string.hayir), null).show();
	}
		/**
		 * Releases the player before leaving, so the sound stops along with the screen.
		 */
		@Override
		public void onBackPressed() {
			stopPlaying();
		    finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

			super.onBackPressed();
		}
  
	/**
	 * The player is stopped, released and set to null, so the later call from onDestroy after
	 * onBackPressed does nothing.
	 */
	private void stopPlaying() {		
		if (mPlayerr != null) {
			// stop() can throw IllegalStateException, a RuntimeException, from some player states;
			// it is swallowed so that release still runs.
			try {
				mPlayerr.stop();
			} catch (RuntimeException e) {
			}
			mPlayerr.release();
			mPlayerr = null;
		}
	}
	/**
	 * Shows the player controls for a recording note. The seek bar works as a percentage of the
	 * length; the button starts playback, records the length and starts the progress loop, or
	 * pauses when already playing.
	 */
	public void Ses() {
		playpause.setVisibility(View.VISIBLE);
		starttext.setVisibility(View.VISIBLE);
		stoptext.setVisibility(View.VISIBLE);
		seekbar.setVisibility(View.VISIBLE);
		playpause.setBackgroundTintList(ColorStateList.valueOf(anakoyu));
		// A maximum of 99 gives 100 steps, 0 to 99, each read as a percent of the duration.
		seekbar.setMax(99);
		seekbar.setOnSeekBarChangeListener(
				new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only drags by the user seek; updates from primarySeekBarProgressUpdater
						// arrive with fromUser false and are ignored. Example: progress 50 on a
						// 180,000 ms recording seeks to 90,000 ms; the long cast keeps duration ×
						// progress from overflowing.
						if ( mPlayerr != null && fromUser ) {
							// progress is a percentage of the recording length
			                mPlayerr.seekTo((int) ((long) mPlayerr.getDuration() * progress / 100));
			           }
					}
				});
		playpause.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	// Once the player has been released and set to null, this test fails and the else branch also
	// checks for null, so the tap does nothing.
	if (mPlayerr != null && !mPlayerr.isPlaying()) {
		mPlayerr.start();
		if (playpause != null) {
			playpause.setImageResource(R.drawable.ic_action_pause);
		}
		// The length must be set before primarySeekBarProgressUpdater runs, because that method
		// divides by it.
		mediaFileLengthInMilliseconds = mPlayerr.getDuration(); // gets the song length 
		primarySeekBarProgressUpdater();
		startTime = mPlayerr.getCurrentPosition();
		// starttext receives the total length and stoptext the current position, both as
		// zero-padded mm:ss.
		starttext.setText(String.format("%02d",
				TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds)) + ":"
				+ String.format("%02d",
				TimeUnit.MILLISECONDS.toSeconds(mediaFileLengthInMilliseconds) - 
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds))));
		stoptext.setText(String.format("%02d",
				TimeUnit.MILLISECONDS.toMinutes(startTime)) + ":"
				+ String.format("%02d",
				TimeUnit.MILLISECONDS.toSeconds(startTime) - 
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime))));

	} else { // pause music
		if (mPlayerr != null && mPlayerr.isPlaying()) {
			mPlayerr.pause();
			if (playpause != null) {
				playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
			}
		}
	}
}
});
	}
	 /**
	  * Static helper that closes the soft keyboard for whichever view in the given activity holds
	  * focus.
	  */
	 public static void hideKeyboard(Activity activity) {   
		    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
		    //Find the currently focused view, so we can grab the correct window token from it.
		    View view = activity.getCurrentFocus();
		    //If no view currently has focus, create a new one, just so we can grab a window token from it
		    if (view == null) {
		        view = new View(activity);
		    }
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	/**
	 * Turns an edit timestamp into a relative label such as minutes or days ago. It returns null
	 * for a time in the future or for zero or negative input.
	 */
	public String getTimeAgoDuzen(long duration) throws ParseException {
	    // Second-based epoch values are around 10^9 and recent millisecond values are at least
	    // 10^12, so only the former are multiplied by 1000.
	    if(duration < 1000000000000L) {
	        // if timestamp given in seconds, convert to millis
	        duration *= SECOND_MILLIS;
	    }
	    String timeAgo = "";
	    Date simdi = new Date();
		final SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// Formatting and re-parsing the current time drops its milliseconds, which matches the
		// second precision of the stored times.
		String daterrr = simpleDateFormatArrivals.format(simdi);
		Date simdidate = simpleDateFormatArrivals.parse(daterrr);
		long time = simdidate.getTime();

	    if (duration > time || duration <= 0) {
	        return null;
	    }
	    long diff = time - duration;
	    // Example: a diff of 30 minutes gives "30" plus the minutes-ago text; 70 minutes gives the
	    // one-hour text; 5 hours 59 minutes gives 5 hours through integer division; 30 hours gives
	    // the yesterday text; 72 hours gives 3 days.
	    if (diff < MINUTE_MILLIS) {
	        timeAgo = getString(R.string.simdiduzenlendi);
	    } else if (diff < 2 * MINUTE_MILLIS) {
	        timeAgo = getString(R.string.birdkonce);
	    } else if (diff < 50 * MINUTE_MILLIS) {
	        timeAgo = (diff / MINUTE_MILLIS) + getString(R.string.dakikaonce);
	    } else if (diff < 90 * MINUTE_MILLIS) {
	        timeAgo = getString(R.string.birsaatonce);
	    } else if (diff < 24 * HOUR_MILLIS) {
	        timeAgo = (diff / HOUR_MILLIS) + getString(R.string.saatonce);
	    } else if (diff < 48 * HOUR_MILLIS) {
	        timeAgo = getString(R.string.dunduzenlendi);
	    } else {
	        timeAgo = (diff / DAY_MILLIS) + getString(R.string.gunonce);
	    }
	    return timeAgo;
	}



	/**
	 * Averages each RGB channel with integer division; alpha is dropped, so the result is always
	 * opaque.
	 */
	public int mixColors(int col1, int col2){
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);

        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);

        int Red = ((r1+r2)/2);
        int Green = ((g1+g2)/2);
        int Blue = ((b1+b2)/2);

        return Color.rgb(Red, Green, Blue);
    }


	/**
	 * Handles the toolbar actions, and each one first closes the open toolbar. Alarm, edit and
	 * share also pause playback and reset the play icon before continuing.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.one_alarm:
			if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
				BottomToTop("bottom");
				}
			
	     if (mPlayerr != null && mPlayerr.isPlaying()) {
		   mPlayerr.pause();
		   if (playpause != null) {
		 playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
	     }}
	 	// AlAct receives the row, the section name "calender" and the current alarm string.
	 	Intent alarmgiden=new Intent(this, AlAct.class);
	 	alarmgiden.putExtra ("rowID",  rowID);
	 	alarmgiden.putExtra("bolum","calender");
	 	alarmgiden.putExtra("alarmstr", alarmstr);
	 	startActivity(alarmgiden);
	 	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.one_edit:
			if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
				BottomToTop("bottom");
				}
			if (mPlayerr != null && mPlayerr.isPlaying()) {
				mPlayerr.pause();
				if (playpause != null) {
					playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
				}}

			// The editor receives the values loaded by LoadNotes; until a load has finished, these
			// fields are still null.
			Intent addeditnotes = new Intent(ViNCalNPS.this, AEdNCalNPS.class);
			  addeditnotes.putExtra(CALENDER_ROW_ID, rowID);
	    	  addeditnotes.putExtra(CALENDER_KILIT,klt);
	    	  addeditnotes.putExtra(CALENDER_TITLE, titlestring);
	          addeditnotes.putExtra(CALENDER_NOTE,  notestr);
	          addeditnotes.putExtra("tag",  tag);
	          addeditnotes.putExtra("secim", "1");
	          addeditnotes.putExtra("note_color", note_color);
	          addeditnotes.putExtra("note_textcolor", note_textcolor);
	          // The media extra depends on the note type; a type other than note, photo or ses
	          // sends no eklemeturu.
	          if (eklemeturu != null && eklemeturu.equals("note")) {
				  addeditnotes.putExtra("eklemeturu", "note");
				}
				else if (eklemeturu != null && eklemeturu.equals("photo")) {
					addeditnotes.putExtra("eklemeturu", "photo");
					addeditnotes.putExtra(CALENDER_PHOTO, photo);
				}
				else if (eklemeturu != null && eklemeturu.equals("ses")) {
					addeditnotes.putExtra("eklemeturu", "ses");
					addeditnotes.putExtra(CALENDER_SES, ses);
				}

			startActivity(addeditnotes);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.one_share:
			if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
				BottomToTop("bottom");
				}
				if (mPlayerr != null && mPlayerr.isPlaying()) {
					mPlayerr.pause();
					if (playpause != null) {
						playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
					}}
		// A recording note is first copied to the download folder by VoiceOperation and that copy
		// is shared; other notes share the title and text as plain text.
		if (eklemeturu.equals("ses")){	
					new VoiceOperation().execute();
   
		}
           else {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			i.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, titlestring + "\n\n" + notestr);
			startActivity(Intent.createChooser(i, getString(R.string.nasilpaylas)));
		}
			break;
		case R.id.one_trash:
			if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
				BottomToTop("bottom");
				}
			  // Deletion is offered only when a row id exists.
			  if(rowID!=0){
	    	    	DeleteNoteSerbest();
	  			}
			break;
		case R.id.one_speake:
			if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
				BottomToTop("bottom");
				}
		// Any earlier engine is stopped and shut down before a new one is made, so repeated taps
		// restart speech instead of piling up engines.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		tts = new TextToSpeech(ViNCalNPS.this,
				new TextToSpeech.OnInitListener() {

					@Override
					public void onInit(int status) {
						// A missing or unsupported language only shows a warning; speech is still
						// attempted after it.
						if (status == TextToSpeech.SUCCESS) {
							int result = tts.setLanguage(Locale.getDefault());
							if (result == TextToSpeech.LANG_MISSING_DATA
									|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
								Toast.makeText(
										ViNCalNPS.this,
										getResources().getString(
												R.string.notlangage),
										Toast.LENGTH_SHORT).show();
							}
							// The four-argument speak method exists from API 21; older versions
							// use the three-argument form.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								tts.speak(titlestring + "\n\n" + notestr,
										TextToSpeech.QUEUE_FLUSH, null, null);
							} else {
								tts.speak(titlestring + "\n\n" + notestr,
										TextToSpeech.QUEUE_FLUSH, null);
							}

						} else {
							Toast.makeText(
									ViNCalNPS.this,
									getResources().getString(
											R.string.baslatmahata),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			break;
		}
		
	}
	/**
	 * Any value other than "top" hides the toolbar, so "bottom" is used by convention.
	 */
	public void BottomToTop(String konum) {
		if (konum.equals("top")) {
			fabtoolbar_toolbar.setVisibility(View.VISIBLE);
			fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
		} else {
			fabtoolbar_toolbar.setVisibility(View.GONE);
			fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);
		}
	}
	/**
	 * Copies the recording from DailyNotes/Media to a fixed share file under the download path
	 * while a spinner that cannot be cancelled is shown, then offers that file through the share
	 * sheet. If anything fails, it shares only the text and says the sound is missing. The copy is
	 * overwritten on each share and deleted in onDestroy.
	 */
	private class VoiceOperation extends AsyncTask<Void, Integer, Boolean> {
		final ProgressDialog prgsdialog = new ProgressDialog(ViNCalNPS.this);
		@Override
		protected void onPreExecute() {

			prgsdialog.setMessage(getResources().getString(R.string.hazirlaniyor));
			prgsdialog.setIndeterminate(true);
			prgsdialog.setCancelable(false);
			prgsdialog.show();
		}

		protected Boolean doInBackground(Void... params) {
			try {
				File filepath = Environment.getExternalStorageDirectory();
				File dir = new File(filepath.getAbsolutePath()
						+ getResources().getString(R.string.downpath));
				// The download folder and any missing parents are created before the output stream
				// opens inside it.
				if (!dir.exists()) {
					dir.mkdirs();
				} 
				FileInputStream in = new FileInputStream(Environment
						.getExternalStorageDirectory()
						+ "/DailyNotes/Media/" + ses);
				
				OutputStream out = null;
				try {
					out = new FileOutputStream(filepath.getAbsolutePath()
							+ getResources().getString(R.string.downpath) +"/"+getResources().getString(R.string.sharevoice));
					// Copies in 1 KB chunks until read returns -1; an empty source gives an empty
					// copy.
					byte[] buffer = new byte[1024];
				    int read;
					while((read = in.read(buffer)) != -1){
	   				  out.write(buffer, 0, read);
	   				}
				    out.flush();
				} finally {
					// The nested finally blocks close the input even if writing fails, and close
					// the output even if closing the input throws.
					try {
						in.close();
					} finally {
						if (out != null) {
							out.close();
						}
					}
				}
			    
				return true;
			}catch (final FileNotFoundException e) {
				Log.e("ViNCalNPS", e.getMessage());
				return false;
			} catch (final Exception e) {
				Log.e("ViNCalNPS", e.getMessage());
				return false;
			}
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onPostExecute(Boolean result) {
			if (result) {
				String RootDir=Environment.getExternalStorageDirectory().getAbsolutePath()+getResources().getString(R.string.downpath)+"/"+getResources().getString(R.string.sharevoice);
	    		Uri uri2;
				Intent shareIntent;
				// The share uses a plain file URI built from the same path the copy was written
				// to.
				uri2 = Uri.fromFile(new File(RootDir));
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("audio/*");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				shareIntent.putExtra(Intent.EXTRA_TEXT, titlestring+"\n\n"+notestr);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri2);
				startActivity(Intent.createChooser(shareIntent,
							getString(R.string.nasilpaylas)));
			}
	        else {
	            Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, titlestring+"\n\n"+notestr);
				startActivity(Intent.createChooser(i,getString(R.string.nasilpaylas)));
	            Toast.makeText(ViNCalNPS.this,
	                    getResources().getString(R.string.sesbulunmuyor), Toast.LENGTH_SHORT).show();
	        }
			// The spinner is dismissed only after the chooser has been started on either path.
			prgsdialog.dismiss();
		}
	}

	/**
	 * Reads one row in the background, then fills every part of the screen from it on the main
	 * thread. The connector opened in doInBackground is closed in onPostExecute on both the found
	 * and the not-found paths.
	 */
	private class LoadNotes extends AsyncTask<Long, Object, TodoCal> 
    {
       DatabaseConnector dbConnector = new  DatabaseConnector(ViNCalNPS.this);
     
       @Override
       protected TodoCal doInBackground(Long... params)
       {
          dbConnector.open();
         
         // A null result means the row does not exist and leads to the not-found branch.
         return dbConnector.getTodo(params[0]);
       } // end method doInBackground
    
   	        @Override
   	        protected void onPostExecute(TodoCal result) {
   	            super.onPostExecute(result);
   	            
   	            if(result != null) {
   		            tarih=result.getTarih();
   		            klt=result.getKilit();
   		            duzenstring=result.getDuzen();
   		            notestr=result.getNote();
   		            titlestring=result.getTitle();
   		            alarmstr=result.getAlarm();
   		            okumasayisi=result.getOkuma();
    				// Row colours replace the ones chosen in onCreate only when they are non-zero
    				// and different, so an unchanged colour causes no restyling.
    				try{
    					note_color=result.getNoteColor();
    					note_textcolor=result.getNoteTextColor();
                        Log.d("COLORRRR",String.valueOf(note_color)+" - "+String.valueOf(note_textcolor));
    					if (note_textcolor!=0 && textcolor != note_textcolor){
    						textcolor=note_textcolor;
    						title.setTextColor(textcolor);
    						date.setTextColor(textcolor);
		    				 alarmicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
		    				 NoteTv.setTextColor(textcolor);
		    				 
		    				 alarmtext.setTextColor(textcolor);
    					}
    					// A new background colour restyles the buttons, toolbar, play button,
    					// window bars, ad strip and backgrounds, using the same
    					// wallpaper-or-colour rules as onCreate.
    					if (note_color!=0 && note_color!=anarenk){
	   		     				anarenk=(note_color);
			    				anakoyu=(mixColors(anarenk, Color.parseColor("#222222")));
			    				anaacik=(mixColors(anarenk, Color.WHITE));
			    				bttmm.setBackgroundColor(anarenk);
	   		 					btnck.setBackgroundColor(anarenk);
	   		 					fabtoolbar_toolbar.setBackgroundColor(anarenk);			    			  
	   		 					fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
	   		  					playpause.setBackgroundTintList(ColorStateList.valueOf(anakoyu));
	   		 					if (Build.VERSION.SDK_INT >= 21) {
	   		 						getWindow().setStatusBarColor(anakoyu);
	   		 						getWindow().setNavigationBarColor(anarenk);
	   		 					}
	   		 					// The ad strip is recoloured only when the ad is on screen.
	   		 					if (adView != null && adView.isShown() && adlayout != null){	   		 				           
	   		    				adlayout.setBackgroundColor(mixColors(anarenk, Color.WHITE));		    			
	   		  					}
	   		 				if (noteback != null && noteback.equals("Wallpaper")) {
			 	    			if (notbackwall != null && !notbackwall.isEmpty()) {
			 					File fdelete2 = new File(Environment.getExternalStorageDirectory() +
			 											 "/DailyNotes/Wallpaper/"+ 
			 											 notbackwall);
			 	    		  if (fdelete2.exists()) {
			 		    			try {
			 		    				BitmapDrawable background999 = new BitmapDrawable (DecodeBitmap.decodeFile(fdelete2));
			 		    				viewnoteframe.setBackgroundDrawable(background999);
			 		    				trlayout.setBackgroundDrawable(background999);
			 		    			} catch (IOException e) {
			 		    				e.printStackTrace();
			 		    			}
			 	    		}
			 	    		  else {
			 	    			  viewnoteframe.setBackgroundColor(anaacik);
					    			  trlayout.setBackgroundColor(anaacik);    
			 	    		  }
				    	}
			    		  else{
			    			  viewnoteframe.setBackgroundColor(anaacik);
					    		trlayout.setBackgroundColor(anaacik);
				    	  }
				    	
				    }
			      else{
				  		viewnoteframe.setBackgroundColor(anaacik);
			    		trlayout.setBackgroundColor(anaacik);
			      }			    				
	   		}
			}
    	catch(IllegalStateException e){
    		// An IllegalStateException thrown while applying colours is swallowed and loading
    		// carries on.
    		e.getMessage();
    	}
    			       // Every load, including each return to the screen, counts as one view; for
    			       // example, a stored 4 becomes 5 and is written back at once.
    			       okumasayisi =okumasayisi +1;
					   dbConnector.UpdateOkumaCal(rowID, okumasayisi);
					   Log.d("OKUMASAYISI", String.valueOf(okumasayisi));
    		            // The overlay and code field appear unless the lock code is exactly a
    		            // single space, so a null code also shows the lock.
    		            if (klt != null && klt.equals(" ")){
	    				trlayout.setVisibility (View.GONE);
	    				edt.setVisibility (View.GONE);
    		            }
	    				else{
	    				trlayout.setVisibility (View.VISIBLE);
	    				edt.setVisibility (View.VISIBLE);
							  button_forget.setOnClickListener (new View.OnClickListener () {
								  @Override
								  public void onClick (View view) {
									  // The forgot-code button passes the stored code and the
									  // title to Em.MailSend.
									  Em.MailSend (ViNCalNPS.this, klt, titlestring);
								  }
							  });
	    				}
    		            
    		            // A null creation time leaves the calendar at the current time and stores
    		            // an empty string; a malformed one throws ParseException, and the date
    		            // views keep their previous text.
    		            try {
							Calendar cal = Calendar.getInstance();
							final SimpleDateFormat sdf =  new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							if (tarih != null){
							Date date = sdf.parse(tarih);
							cal.setTime (date);
							}
							else {tarih="";}
							// Month and weekday names come from the device locale, and the day of
							// month is shown without padding.
							String month_name = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
							String day_name = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
							dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
							daystring.setText(day_name);
							mounthstring.setText(month_name+" "+String.valueOf(cal.get(Calendar.YEAR)));
							// Hours and minutes are zero-padded, so 9:05 is shown as 09:05.
							String hourofdaytr=String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
    	    	            String minutestr=String.format("%02d", cal.get(Calendar.MINUTE));
    	    	            timestring.setText(hourofdaytr+":"+minutestr);
    	    	            
						} catch (ParseException e3) {
							e3.printStackTrace();
						}
	    				// A null title leaves the title view unchanged and stores the error text,
	    				// which sharing and speech then use.
	    				if (titlestring != null) {
	    					title.setText(titlestring);
	    					}
	    				else {titlestring=getString(R.string.hata);}	
					   if (notestr!= null){
						   // AutoLinkClass is applied to the view before its text is set.
						   AutoLinkClass.AutoLink(ViNCalNPS.this, NoteTv);
	    				 NoteTv.setText(notestr);	    				
	    				 mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ViNCalNPS.this);
					   	// Highlighting runs only when the check_specify preference is on, which is
					   	// its default.
					   	boolean check_specify = mSharedPreferences.getBoolean("check_specify", true);
					   if (check_specify) {
						   // Every literal, case-sensitive occurrence of the search text is
						   // wrapped in % signs, so searching milk in "buy milk" gives "buy
						   // %milk%", which the second pattern below then styles.
						   if (search_str != null && !search_str.isEmpty()){
							   String sarilistesi=notestr;
							   String b = "%"+search_str+"%";
							   sarilistesi=sarilistesi.replace(search_str,b);
							   NoteTv.setText(sarilistesi);}

					   	int backcolor = mSharedPreferences.getInt("backcolor", Color.parseColor("#E57373"));
						int linkcolor = mSharedPreferences.getInt("linkcolor", getResources().getColor(R.color.md_indigo_500));
					   	   // Both patterns are non-greedy, so "#a# b #c#" styles two tags rather
					   	   // than one span across them. Tags get the saved colours, and search
					   	   // hits get fixed dark red and grey.
					   	   new PatternEditableBuilder().
								   addPattern(Pattern.compile("#(.*?)#"), new PatternEditableBuilder.SpannableStyleListener() {
									   @Override
									   public void onSpanStyled(TextPaint ds) {
										   ds.bgColor =  backcolor;
										   ds.linkColor = linkcolor;
									   }
								   }).
								   addPattern(Pattern.compile("%(.*?)%"), new PatternEditableBuilder.SpannableStyleListener() {
									   @Override
									   public void onSpanStyled(TextPaint ds) {
										   ds.bgColor =  Color.parseColor("#B71C1C");
										   ds.linkColor = Color.parseColor("#E0E0E0");
									   }
								   }).
								   into(NoteTv);
					   }
					   
				}
					   else {notestr=getString(R.string.hata);}
					   SimpleDateFormat dateFormat2 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						// Null, empty and past alarms all hide the icon and clear the alarm text.
						if (alarmstr != null) {
    	    	     	    if (!alarmstr.equals("")){
							// The label keeps the first 16 characters, which is yyyy-MM-dd HH:mm
							// without the seconds.
							final String alarmstring = alarmstr.substring(0,
									Math.min(alarmstr.length(), 16));    	    	     	   
				    	     try {
				                 Date simdi = new Date();
				                 String daterrr = dateFormat2.format(simdi);
				                 final Date time1 =dateFormat2.parse(alarmstr);
				                 final Date time2 = dateFormat2.parse(daterrr);
				                final long distance = time1.getTime() - time2.getTime();

				                 // Only an alarm strictly in the future shows; a distance of zero
				                 // or less hides it.
				                 if (distance > 0) {
				                	 alarmicon.setVisibility (View.VISIBLE);
										  alarmtext.setText(alarmstring);
				                 } 
				                 else {
				                	 alarmicon.setVisibility (View.GONE);
										  alarmtext.setText("");
				                 }
				               } catch (ParseException e2) {
				            	   e2.printStackTrace();
				               }
    	    	     	}
    	    	     	else {
    	    	     		alarmicon.setVisibility (View.GONE);
    	    	     		 alarmtext.setText("");
    	    	     	}
						}
						else {
							alarmicon.setVisibility (View.GONE);
							alarmtext.setText("");
    	    	     	}
						try {
							// A future edit time makes getTimeAgoDuzen return null, and the view
							// then shows no text.
							if (duzenstring != null && !duzenstring.equals("")) {
                          futureDate12 = dateFormat2.parse(duzenstring);
                          date.setText(getTimeAgoDuzen(futureDate12.getTime()));}
							else {
								date.setText("");
							}
						} catch (ParseException e1) {
							e1.printStackTrace();
						}

    	    	           // The exit button on the lock overlay closes the screen.
    	    	           btnck.setOnClickListener(new OnClickListener() {
                      			
    							@Override
    							public void onClick(View v) {
    								finish();
    					    		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    					    		
    							}
        						
        					});

					 // The fade-out is loaded once per load and reused by the confirm button.
					 final Animation animationFadeOut = AnimationUtils.loadAnimation(ViNCalNPS.this, R.anim.fadeout);
	    	          bttmm.setOnClickListener(new OnClickListener() {
       					
    					@Override
    					public void onClick(View v) {	    		
							// The typed text must equal the stored code exactly. A match hides the
							// keyboard and fades the overlay out; a mismatch keeps the overlay and
							// shows an error.
							if(edt.getText().toString().equals(klt)){

								  InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
							        imm.hideSoftInputFromWindow(bttmm.getApplicationWindowToken(), 0);
									trlayout.startAnimation(animationFadeOut);
							        trlayout.setVisibility (View.GONE);

							    }
							else{
								
								trlayout.setVisibility (View.VISIBLE);

											Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.sifrehata), Toast.LENGTH_LONG);
											toast.show();
							    }
					              
						  }
					});
					 seven.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View view) {								
								if (fabtoolbar_toolbar != null  && fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
					        			BottomToTop("bottom");
					        		}	
					    	  	final String[] titlevalues = {
					    	  			(getResources().getString(R.string.olusturmatarihi))+"\n",
					    	  			(getResources().getString(R.string.duzenlemetarihi))+"\n",
					    	  			(getResources().getString(R.string.goruntulemesayisi))+"\n",
					    	  			(getResources().getString(R.string.sonhatirlatma))+"\n"
					    	  			};
					    	  	// The descriptions line up by index with the titles above; null
					    	  	// values are passed through as they are.
					    	  	final String[] descvalues ={tarih, duzenstring,String.valueOf(okumasayisi),alarmstr};
					    	  	InfoClass.InfoDialog(ViNCalNPS.this, titlevalues, descvalues);
								
							}
					    	  
					      });
					 // Photo notes split their stored names on '-', as deletion does, and show a
					 // pager only when the string is non-empty.
					 if (eklemeturu.equals("photo")){
						 photo=result.getPhoto();
								if (!photo.equals("")){
									viewPager.setVisibility(View.VISIBLE);
									indicator.setVisibility(View.VISIBLE);
												String[] separated = photo.split("-");
												List<String> photos = new ArrayList<String>(Arrays.asList(separated));
												adapter = new ViewPagerAdapter(ViNCalNPS.this, rowID, photos);
												// The pager keeps two pages on each side of the
												// current one in memory.
												viewPager.setOffscreenPageLimit(2);
												viewPager.setAdapter(adapter);
												final int count = adapter.getCount();
												pagesize.setVisibility(View.VISIBLE);
												// The counter shows position and count, such as 1/3,
												// and onPageSelected keeps it current.
												pagesize.setText((String.valueOf((viewPager.getCurrentItem() + 1)) + "/"
														+ String.valueOf(count)));
													// If photos were removed since the last visit, for
													// example pageposition 4 with 3 photos, the pager
													// moves to the last page, index 2.
													if ((count - 1) >= pageposition) {
														viewPager.setCurrentItem(pageposition);
														} else if ((count - 1) < pageposition) {
															viewPager.setCurrentItem(count - 1);
														}

										// Page changes are received through the indicator's
										// listener, which also records pageposition for the next
										// reload.
										indicator.setViewPager(viewPager);
										indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
											@Override
											public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

											@Override
					public void onPageSelected(int position) {
					pageposition = position;
					pagesize.setText(String
					.valueOf((position + 1)) + "/" + String.valueOf(count));
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
					});


				}
				else{
					indicator.setVisibility(View.GONE);
					viewPager.setVisibility(View.GONE);
					pagesize.setVisibility(View.GONE);
				}
			    }
			    else if (eklemeturu.equals("ses")){
			    	  ses=result.getSes();
					  // A null or empty recording name leaves the player untouched and shows no
					  // message.
					  if (ses != null && !ses.equals("")){
			    	   File file = new File(Environment
							  .getExternalStorageDirectory()
							  + "/DailyNotes/Media/"
							  + ses);
				   if(file.exists()) {
					   // A recording already loaded is left playing; a changed one is loaded anew.
					   if (!ses.equals(loadedSes)) {
					   loadedSes = ses;
					   myUri1 = Uri.parse(Environment
							  .getExternalStorageDirectory()
							  + "/DailyNotes/Media/"
							  + ses);
							   try {
								// reset returns the player to its idle state, so a new data source
								// can be set even after an earlier one.
								mPlayerr.reset();
								mPlayerr.setDataSource(getApplicationContext(),
										myUri1);
								   // When playback finishes, the icon returns to play; the
								   // progress loop stops on its own because isPlaying is then
								   // false.
								   mPlayerr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								   public void onCompletion(MediaPlayer argpl) {
									   if (playpause != null) {
										   playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
									   }}
							   });} catch (IllegalArgumentException | SecurityException
									   | IllegalStateException e) {
							} catch (IOException e) {
								e.printStackTrace();
							}

							   try {
								   // prepare runs synchronously on the main thread, before the
								   // play button can start the recording.
								   mPlayerr.prepare();
							   } catch (IllegalStateException | IOException e) {
								   e.printStackTrace();
							   }
					   
					   }
					   }
					   else {
							// A name whose file is missing shows a long message instead of
							// loading.
							Toast toast = Toast.makeText(getApplicationContext(),
									getString(R.string.sesbulunmuyor), Toast.LENGTH_LONG);
							toast.show();
					   }}
			    }
			   // Scrolls to the top 300 ms later, after the new text has had time to lay out.
			   Handler handlerrr = new Handler();
   	            Runnable run = new Runnable() {
   	            public void run() {
   	            	if (scr != null){
						scr.fullScroll(View.FOCUS_UP);}
   	            }
   	            };
   	            handlerrr.postDelayed(run, 300);
					// The connector is closed only after UpdateOkumaCal has used it above.
					dbConnector.close();

					// GetLoc is asked for a location stored under this row and type. When one
					// exists, the name and address are shown and a tap opens the map; otherwise
					// the row is hidden.
					GetLoc.getLoc (ViNCalNPS.this.getApplicationContext (), String.valueOf (rowID),CALENDER_NOTE, new LocationCallback () {
						@Override
						public void handleResponse (final ModuleLocation modulLoc) {
							if (modulLoc != null){
								loc_layout.setVisibility(View.VISIBLE);
								address_text.setText(modulLoc.getName()+" / "+modulLoc.getAddress());
								loc_layout.setOnClickListener(new OnClickListener () {
									@Override
									public void onClick (View view) {
										// The URL carries the latitude, longitude and address
										// label, and the intent is limited to the maps app package
										// named below.
										String geoUri = "http://maps.google.com/maps?q=loc:" + modulLoc.getLatitude() + "," + modulLoc.getLongtitude() + " (" + modulLoc.getAddress() + ")";
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
										intent.setPackage ("com.google.android.apps.maps");
										startActivity(intent);
									}
								});
							}
							else {
								loc_layout.setVisibility(View.GONE);
							}


						}
					});
   	            }
			
			else{
				// A missing row closes the connector and the screen and tells the user the note
				// cannot be found.
				dbConnector.close(); // close the database connection
				finish();
		  	  	Toast.makeText(getApplicationContext(),getResources().getString(R.string.notbulunamiyor), Toast.LENGTH_LONG)
		          .show();
			}
   		        }
   		    }
/**
 * 
 * Adapter for the photo ViewPager.
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * img and textnotphoto hold the views of the page built most recently; the image loader works
	 * with a final local copy for each page.
	 */
	ImageView img;
	Context context;
	TextView textnotphoto;
	Long rowid;

	List<String> liste;
	LayoutInflater inflater;

	/**
	 * liste must be an ArrayList, because the click handler casts it when passing it to Photoview;
	 * LoadNotes builds it that way.
	 */
	ViewPagerAdapter(Context context, Long rowid, List<String> liste) {
		this.context = context;
		this.rowid = rowid;
		this.liste = liste;
	}

	@Override
	public int getCount() {
		return liste.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the view is also its own key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The page is inflated without attaching, then added to the container once, below.
		View itemView = inflater.inflate(R.layout.pager_item, container, false);
		img = (ImageView) itemView.findViewById(R.id.imageView2);
		textnotphoto=(TextView)itemView.findViewById(R.id.textnotphoto);
		// Each image gets the same 14:9 size as the pager.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				mScreenWidth,
				((int) (9.0F * (mScreenWidth / 14.0F))));
		img.setLayoutParams(params);
		String btmsp = liste.get(position);
		if (btmsp != null) {
			File fdelete2 = new File(Environment.getExternalStorageDirectory()
		       + "/DailyNotes/Media/"+ btmsp);
			if (fdelete2.exists()) {
				textnotphoto.setVisibility(View.GONE);
				final ImageView pageImg = img;
				   // Picasso loads the file into the view, scaled to fill it and centre-cropped,
				   // using RGB_565, which takes 2 bytes per pixel instead of ARGB_8888's 4. The
				   // placeholder shows while loading and again on error.
				   Picasso.with(context)
					          .load(fdelete2) 
					          .fit().centerCrop()
					          .config(Bitmap.Config.RGB_565)
					          .placeholder(R.drawable.place_holder) 
					          .into(pageImg, new Callback() {
                  @Override public void onSuccess() {
              }


					          @Override
					          public void onError() {

								  pageImg.setImageResource(R.drawable.place_holder);
					          }
					      });
				   }
			else {
				// A missing file shows the no-image picture and text, but the page still opens
				// Photoview when tapped.
				img.setImageResource(R.drawable.notimage);
				textnotphoto.setVisibility(View.VISIBLE);
			}
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent gidenuri = new Intent (ViNCalNPS.this, Photoview.class);
					// Photoview receives the full list, the tapped position and the light theme
					// colour.
					gidenuri.putStringArrayListExtra("photos", (ArrayList<String>)liste);
					gidenuri.putExtra("pos", position);
					gidenuri.putExtra("renk", anaacik);
					startActivity(gidenuri);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
				});
		}
		
		else {
			
			img.setImageResource(R.drawable.notimage);
			textnotphoto.setVisibility(View.VISIBLE);
		}
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires the root of pager_item to be a FrameLayout.
		container.removeView((FrameLayout) object);
	}
}
}
