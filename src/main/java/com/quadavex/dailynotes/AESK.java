/*
 * Lets the user write a new note with a title and body, then saves it to the local database
 * together with an optional reminder, place, numeric lock code and custom colours. Each optional
 * item is picked in another screen and returned through onActivityResult, where it is held in
 * fields (calendar, alarmstring, moduleLocation, sifre, note_color, note_textcolor) until the user
 * saves. Saving runs saveNote on an AsyncTask worker thread, and the insert callback uses the new
 * row id to schedule the reminder and attach the place. Theme colours, font, text size and
 * background mode are read from shared preferences in onCreate, and the colour picker callback
 * repaints the screen.
 */
package com.quadavex.dailynotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheetColor;
import com.baoyz.actionsheet.ActionSheetColor.ActionSheetListener;
import com.quadavex.dailynotes.als.DecodeBitmap;
import com.quadavex.dailynotes.kutup.BrCActivity;
import com.quadavex.dailynotes.kutup.GetLoc;
import com.quadavex.dailynotes.kutup.LongCallback;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.kutup.PlaceAct;
import com.quadavex.dailynotes.kutup.SearchCallback;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.RemiMan;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.places.Place;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds all not-yet-saved note state in instance fields, so nothing picked here reaches the
 * database until SaveAsyncTask runs.
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class AESK extends ActionBarActivity implements OnClickListener, ActionSheetListener
{
	// Extra keys used both to prefill the editors from the launching intent and, for NOTE, as the
	// section tag stored on a picked place.
	private static final String TITLE = "title";
	private static final String NOTE = "note";

	// Request codes that onActivityResult switches on; each must stay distinct from the others and
	// from REQ_CODE_SPEECH_INPUT (100).
	private static final int BARCODE_READER_REQUEST_CODE = 1;
	private static final int REMINDER_REQUEST_CODE = 3;
	private static final int PLACE_PICKER_REQUEST = 5;

	// note_edit holds the body text and baslik the title; both are trimmed before saving.
	private EditText note_edit, baslik;
	
	SharedPreferences mSharedPreferences;
	// Pending reminder time; non-null means a future reminder was accepted, and the alarm button
	// then offers change or remove instead of opening the picker directly.
	Calendar calendar;
	
	DatabaseConnector dbConnector;
	
	FrameLayout viewnoteframe;
	ScrollView notescroll;
	
	View one, two, three, five, one_alarm, one_location;
	View adlayout;
	
	MyTextView address_text;
	TextView locktext;
	ImageView lockimage, image_barcode;
	LinearLayout loc_layout, fabtoolbar_toolbar;
	ProgressDialog mProgressDialog2;

	FloatingActionButton fabtoolbar_fab, fabtoolbar_color;
	// Darker and lighter shades of the theme colour, made by mixColors with a dark grey and with
	// white.
	int anakoyu, anaacik;

	AdView adView;
	// Read from the "isim" extra; it is stored with the note and names the media file that the
	// cancel dialog deletes.
	String sesuri;
	// A single space means "not locked": the lock button and KilitAcKapa test for it, and it is
	// written as-is into the note row when no code was set.
	String sifre = " ";
	
	int anarenk, textcolor, sizetext;
	String font;
	String noteback;
	String notbackwall;
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final int REQ_CODE_SPEECH_INPUT = 100;
	// Zero means no custom colour was chosen; the colour picker then opens with the theme colours
	// instead.
	int note_color = 0, note_textcolor = 0;
	// Place picked for this note; its note id stays "-1" until the insert callback supplies the
	// real row id.
	ModuleLocation moduleLocation = null;
	// Milliseconds returned by the reminder screen; 0 means none was returned.
	long calendar_time = 0;
	// Reminder formatted as DATE_TIME_FORMAT and saved in the note row; empty when no reminder is
	// set.
	String alarmstring = "";

	@SuppressLint({ "ClickableViewAccessibility", "DefaultLocale" })
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_no_seka);

		dbConnector = new DatabaseConnector(this);
		viewnoteframe=(FrameLayout)findViewById(R.id.viewnoteframe);
		
		// Shown by SaveAsyncTask while the insert runs and dismissed before the activity finishes.
		mProgressDialog2 = new ProgressDialog(this);
		mProgressDialog2.setCancelable(true);
		mProgressDialog2.setMessage(getString(R.string.yukleniyor));
		mProgressDialog2.setIndeterminate(false);

		// Theme values come from the named app preference file, while the background mode comes
		// from the default preference file.
		SharedPreferences settings = AESK.this.getSharedPreferences(AESK.this.getString(R.string.pref), Activity.MODE_PRIVATE);
		anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		textcolor = settings.getInt("textcolor", Color.BLACK);
		notbackwall = settings.getString("notbackwall", "");

		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AESK.this);
		noteback = mSharedPreferences.getString("notbaclist", "Color");

		// Worked example with the default theme #3E50B4 (62,80,180) and #222222 (34,34,34): the
		// average per channel gives (48,57,107).
		anakoyu = mixColors(anarenk, Color.parseColor("#222222"));

		anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
		
		font = settings.getString("font", "roboto/Roboto-Regular.ttf");
		sizetext = settings.getInt("size", 19);
		// The font path is relative to the app's assets folder.
		Typeface tf = Typeface.createFromAsset(getAssets(), font);

		one = findViewById(R.id.one_save);
		two = findViewById(R.id.one_mic);
		three = findViewById(R.id.one_lock);
		five = findViewById(R.id.one_cancel);
		one_location = findViewById(R.id.one_location);
		one_alarm = findViewById(R.id.one_alarm);
		loc_layout = (LinearLayout) findViewById(R.id.loc_layout);
		address_text = (MyTextView) findViewById(R.id.addrestext);
		locktext = (TextView) findViewById(R.id.locktext);
		lockimage = (ImageView) findViewById(R.id.lockimage);
		
		image_barcode = (ImageView) findViewById(R.id.imageView14);
		// Opens the barcode scanner; its text is appended to the body in onActivityResult.
		image_barcode.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(AESK.this, BrCActivity.class);
				startActivityForResult(intent, BARCODE_READER_REQUEST_CODE);
			}
		});
		
		// Status and navigation bar colours can only be set from API 21.
		if (Build.VERSION.SDK_INT >= 21)
		{
			getWindow().setStatusBarColor(anakoyu);
			getWindow().setNavigationBarColor(anarenk);
		}

		note_edit = (EditText) findViewById(R.id.noteEdit);
		note_edit.setTypeface(tf);
		note_edit.setTextColor(textcolor);
		note_edit.setTextSize(sizetext);
		
		baslik = (EditText) findViewById(R.id.editText1);
		baslik.setTypeface(tf);
		baslik.setTextColor(textcolor);
		// The title is drawn two size units larger than the body text.
		baslik.setTextSize(sizetext+2);
		
		notescroll = (ScrollView) findViewById(R.id.notescroll);
		fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
		fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
		fabtoolbar_color = (FloatingActionButton) findViewById(R.id.fabtoolbar_color);
		// Touching the body collapses the toolbar; returning false lets the EditText still handle
		// the touch for focus and cursor placement.
		note_edit.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE)
					BottomToTop("bottom");
				return false;
			}
		});

		// The floating button toggles the toolbar between open and closed.
		fabtoolbar_fab.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (fabtoolbar_toolbar.getVisibility() == View.GONE)
					BottomToTop("top");
				else
					BottomToTop("bottom");
			}
		});

		fabtoolbar_color.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The picker opens on the colours already chosen, falling back to the theme colour
				// and text colour when a value is still 0.
				ActionSheetColor.createBuilder(AESK.this, getSupportFragmentManager()).setCancelButtonTitle(getResources().getString(R.string.kapat)).setCancelableOnTouchOutside(true).setListener(AESK.this).show("Color", (note_color != 0) ? note_color : anarenk, (note_textcolor != 0) ? note_textcolor : textcolor, true, getResources().getString(R.string.background_color), getResources().getString(R.string.text_color));
			}
		});

		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		five.setOnClickListener(this);

		one_location.setVisibility(View.VISIBLE);
		one_location.setOnClickListener(this);

		one_alarm.setVisibility(View.VISIBLE);
		one_alarm.setOnClickListener(this);

		fabtoolbar_toolbar.setBackgroundColor(anarenk);
		fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
		fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(anarenk));

		adlayout = findViewById(R.id.adlayout);
		adView = (AdView) findViewById(R.id.adView);
		// Ads are hidden when the stored pro flag is "1"; any other value shows the ad on the
		// lighter shade.
		AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
		ProConnecter proconnecter = new ProConnecter(this);
		String pro = proconnecter.getPro("ADMIN");
		if (pro.equals("1"))
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
			if (adlayout != null)
				adlayout.setBackgroundColor(anaacik);

			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest2);
		}
		
		// Posting the scroll delays it until after layout, so the view starts at the top even when
		// prefilled text is long.
		notescroll.post(new Runnable()
		{
			@Override
			public void run()
			{
				notescroll.fullScroll(ScrollView.FOCUS_UP);
			}
		});
		
		//setBackground
		
		if(noteback!=null && noteback.equals("Wallpaper") && notbackwall!=null && !notbackwall.isEmpty())
		{
			// A wallpaper is used only when the background mode is "Wallpaper", a file name is set
			// and the file exists; every other case paints the lighter theme shade. A decoding
			// IOException is only logged, so the frame keeps its layout background.
			File fdelete2 = new File(Environment.getExternalStorageDirectory() +"/DailyNotes/Wallpaper/"+notbackwall);
			 
			 if(fdelete2.exists())
			 {
				 try
				 {
					BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
					viewnoteframe.setBackgroundDrawable(background);
				 }
				 catch (IOException e)
				 {
					e.printStackTrace();
				 }
			 }
			 else
			 {
				 viewnoteframe.setBackgroundColor(anaacik);
			 }
		}
		else
		{
			 viewnoteframe.setBackgroundColor(anaacik);
		}

		// Extras prefill the title and body and supply the media name.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			sesuri = extras.getString("isim");
			note_edit.setText(extras.getString(NOTE));
			baslik.setText(extras.getString(TITLE));
		}
	}
	// Runs on the AsyncTask worker thread; it inserts the note and then lets the callback finish
	// the reminder and place work.
	private void saveNote(String title, String note)
	{
		Date simdi=new Date();
		
		// The creation time is stamped with the device locale at second precision.
		SimpleDateFormat simpleDateFormatArrivals=new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
		// The connection is opened for each save and closed in onDestroy.
		dbConnector.open();
		// The insert runs only when the launching intent has extras; otherwise nothing is written.
		if (getIntent().getExtras() != null)
		{
			// Order of the arguments must match InsertNote; lock code, reminder text, media name
			// and both colour choices come from the fields set elsewhere in this class.
			dbConnector.InsertNote(title, note, 0, sifre, simpleDateFormatArrivals.format(simdi), null, "", "", sesuri, alarmstring, 0, note_color, note_textcolor,new LongCallback()
			{
				
				@Override
				public void handleResponse(long response)
				{
					// A response of -1 skips both follow-up steps, so the reminder and the place
					// are attached only to a real row id.
					if(response!=-1 && calendar!=null)
					{
						RemiMan alarmScheduler = new RemiMan(AESK.this);
						alarmScheduler.setReminder(response, calendar);
					}
					if(response!=-1 && moduleLocation!=null)
					{
						// Replaces the "-1" placeholder with the new row id before the place is
						// stored.
						moduleLocation.setNoteId(String.valueOf(response));
						GetLoc.AddLoc(AESK.this, moduleLocation, null);
					}
				}
			});
		}
	}
	
	// Starts free-form speech recognition in the device language; the text comes back under
	// REQ_CODE_SPEECH_INPUT.
	private void promptSpeechInput()
	{
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// toLanguageTag is used from API 21, giving for example "en-US", while older versions pass
		// Locale.toString, for example "en_US".
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Build.VERSION.SDK_INT >= 21 ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
		try
		{
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		}
		catch (ActivityNotFoundException a)
		{
			// Devices without a recognizer activity get a toast instead of a crash.
			Toast.makeText(AESK.this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case BARCODE_READER_REQUEST_CODE:
		{
			// The barcode, reminder and place screens return their data with RESULT_CANCELED and a
			// non-null intent, so that is the code checked here.
			if(resultCode== Activity.RESULT_CANCELED)
			{
				if(data!=null)
				{
					String barcode=data.getStringExtra("Barcode");
					// A blank line separates the scanned text from existing text; for example
					// "milk" plus scan "123" gives "milk\n\n123", while an empty body gets just
					// "123".
					String add=note_edit.getText().toString() + (note_edit.getText().toString().isEmpty() ? "" : "\n\n") + barcode;
					note_edit.setText(add);
					int position = add.length();
					Editable etext = note_edit.getText();
					// The cursor is moved to the end so further typing continues after the
					// inserted text.
					Selection.setSelection(etext, position);
				}
				else
				{
					Toast.makeText(AESK.this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		case REMINDER_REQUEST_CODE:
		{
			if(resultCode== Activity.RESULT_CANCELED)
			{
				if(data!=null)
				{
			         calendar_time = data.getLongExtra("Calendar", 0);
			         if(calendar_time!=0)
			         {
						 Calendar picked = Calendar.getInstance();
						 picked.setTimeInMillis(calendar_time);
						 // Both times are formatted and parsed again in the same pattern, so the
						 // comparison below works in whole seconds.
						 SimpleDateFormat dateTimeFormat=new SimpleDateFormat(DATE_TIME_FORMAT);
				 
						 String reminderDateTime=dateTimeFormat.format(picked.getTime()).toString();
						 String currentDateandTime=dateTimeFormat.format(new Date()).toString();
				 
						 try
						 {
							Date simdi=dateTimeFormat.parse(currentDateandTime);
							Date alarms=dateTimeFormat.parse(reminderDateTime);
							
							// The reminder must be strictly later than now; a time in the current
							// second or earlier is refused with a toast and the previous reminder
							// stays.
							if(simdi.getTime()<alarms.getTime())
							{
							    alarmstring=reminderDateTime;
							    calendar=picked;
							}
							else
							{
								Toast.makeText(getApplicationContext(), getString(R.string.dahaerken), Toast.LENGTH_LONG).show();
							}
						}
						catch(ParseException e)
						{
							e.printStackTrace();
						}
				     }
				}
			}
			break;
		}
		case PLACE_PICKER_REQUEST:
		{
			if(resultCode== Activity.RESULT_CANCELED)
			{
				if(data!=null)
				{
					// The place parcel is read under the "place" key; name, address and
					// coordinates are copied as strings into a new ModuleLocation.
					Place modulePlace = data.getParcelableExtra("place");
					
					String namemodulePlace = String.format("%s", modulePlace.getName());
					String latmodulePlace = String.valueOf(modulePlace.getLatLng().latitude);
					String lngmodulePlace = String.valueOf(modulePlace.getLatLng().longitude);
					String addmodulePlace = String.format("%s", modulePlace.getAddress());

					moduleLocation = new ModuleLocation();
					moduleLocation.setAddress(addmodulePlace);
					moduleLocation.setLatitude(latmodulePlace);
					moduleLocation.setLongtitude(lngmodulePlace);
					moduleLocation.setName(namemodulePlace);
					// Tags the place as belonging to a note. "-1" holds it until the insert gives
					// the real note id.
					moduleLocation.setBolum(NOTE);
					moduleLocation.setNoteId(String.valueOf(-1));

					loc_layout.setVisibility(View.VISIBLE);
					// The location row shows "name / address" and opens the coordinates in the
					// maps app when tapped.
					address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
					loc_layout.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							String geoUri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri));
							intent.setPackage("com.google.android.apps.maps");
							startActivity(intent);
						}
					});
				}
				else
				{
					Toast.makeText(AESK.this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		case REQ_CODE_SPEECH_INPUT:
		{
			// Speech results come back with RESULT_OK; only the first, most likely, result is
			// used.
			if (resultCode == RESULT_OK && null != data)
			{
				ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	
				// Speech text is joined with a single space, unlike barcode text, which is joined
				// with a blank line.
				String add=note_edit.getText().toString() + (note_edit.getText().toString().isEmpty() ? "" : " ") + result.get(0);
				note_edit.setText(add);
				
				int position = add.length();
				Editable etext = note_edit.getText();
				Selection.setSelection(etext, position);
			}
			break;
		}
		}
	}

	// Averages each RGB channel of the two colours, which gives a shade halfway between them.
	public int mixColors(int col1, int col2)
	{
		final int r1 = Color.red(col1);
		final int g1 = Color.green(col1);
		final int b1 = Color.blue(col1);
		final int r2 = Color.red(col2);
		final int g2 = Color.green(col2);
		final int b2 = Color.blue(col2);
		// Integer division truncates; mixing red 62 with white 255 gives 317/2 = 158.
		final int r3 = (r1 + r2) / 2;
		final int g3 = (g1 + g2) / 2;
		final int b3 = (b1 + b2) / 2;
		// Color.rgb always sets full opacity, so any alpha in the inputs is dropped.
		final int color = Color.rgb(r3, g3, b3);
		return color;
	}

	// super is not called, so Back never leaves without saving: a non-empty note is saved and the
	// activity closes in the save task, while an empty note only shows a toast.
	public void onBackPressed()
	{
		String ed_text = note_edit.getText().toString().trim();
		String baslik_text = baslik.getText().toString().trim();
		if (!ed_text.isEmpty() && ed_text.length() != 0 && !ed_text.equals(""))
		{
			if (baslik_text.isEmpty() || baslik_text.length() == 0 || baslik_text.equals(""))
			{
				// A missing title is taken from the body: an 80-character body gives its first 50
				// characters, and a 20-character body is used whole.
				if(ed_text.length()>50)
				{
					baslik_text=ed_text.substring(0, Math.min(ed_text.length(), 50));
				}
				else
				{
					baslik_text=ed_text;
				}
			}

			SaveAsyncTask(baslik_text, ed_text);
		}
		else
			Toast.makeText(AESK.this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();
	}

	// Shows the progress dialog, inserts on a worker thread, then closes the screen and confirms
	// with a toast on the main thread.
	public void SaveAsyncTask(final String baslik_text, final String ed_text)
	{
		AsyncTask<Object, Object, Object> saveNoteAsyncTask = new AsyncTask<Object, Object, Object>()
		{
			@Override
			protected void onPreExecute()
			{
				mProgressDialog2.show();
			}

			@Override
			protected Object doInBackground(Object... params)
			{
				saveNote(baslik_text, ed_text);
				return null;
			}
			
			@Override
			protected void onPostExecute(Object result)
			{
				if (mProgressDialog2.isShowing())
				{
					mProgressDialog2.dismiss();
				}
				
				// The activity finishes only after doInBackground returns, so every save path ends
				// by leaving this screen.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

				Toast.makeText(AESK.this, getString(R.string.notbasarili), Toast.LENGTH_SHORT).show();
			}
		};

		saveNoteAsyncTask.execute((Object[]) null);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.one_save:
		{
			// Each toolbar action first collapses the toolbar.
			if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE)
				BottomToTop("bottom");

			String ed_text = note_edit.getText().toString().trim();
			String baslik_text = baslik.getText().toString().trim();
			if (!ed_text.isEmpty() && ed_text.length() != 0 && !ed_text.equals(""))
			{
				if (baslik_text.isEmpty() || baslik_text.length() == 0 || baslik_text.equals(""))
				{
					if(ed_text.length()>50)
					{
						baslik_text=ed_text.substring(0, Math.min(ed_text.length(), 50));
					}
					else
					{
						baslik_text=ed_text;
					}
				}

				// Same title rule as onBackPressed: an empty title becomes the first 50 characters
				// of the body.
				SaveAsyncTask(baslik_text, ed_text);
			}
			else
				Toast.makeText(AESK.this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();
			
			break;
		}

		case R.id.one_mic:
		{
			if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE)
				BottomToTop("bottom");
			promptSpeechInput();
			break;
		}

		case R.id.one_lock:
		{
			if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE)
				BottomToTop("bottom");
			// A null code or the single-space sentinel means the note is unlocked, so the dialog
			// asks for a new code; otherwise it asks for the code to unlock.
			if (sifre == null || sifre.equals(" "))
				KilitAcKapa("1");
			else
				KilitAcKapa("0");

			break;
		}

		case R.id.one_alarm:
		{
			if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE)
				BottomToTop("bottom");
			// With a reminder already accepted, a menu offers change (reopen the picker) or
			// remove.
			if (calendar != null)
			{
				int itemLayout = R.layout.menu_item_black;
				final String[] items =
				{ getResources().getString(R.string.change), getResources().getString(R.string.remove) };
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(AESK.this);
				alertDialog.setTitle(getResources().getString(R.string.hatirlatici));
				alertDialog.setIcon(R.drawable.ic_alarm_black_48dp);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(AESK.this, itemLayout, items);
				alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialogInterface, int i)
					{
						switch (i)
						{
						case 0:
						{
							Intent alarmgiden = new Intent(AESK.this, AlAct.class);
							// The reminder screen is opened with row id 0 and an empty reminder
							// string, since the note has no row yet.
							alarmgiden.putExtra("rowID", 0);
							alarmgiden.putExtra("bolum", "notlar");
							alarmgiden.putExtra("alarmstr", "");
							startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
							AESK.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							break;
						}
						case 1:
						{
							// Removing clears all three reminder fields, so the save stores no
							// reminder text and schedules nothing.
							calendar_time=0;
							calendar=null;
							alarmstring = "";
							break;
						}
						}
					}
				});
				alertDialog.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
				AlertDialog alert11 = alertDialog.create();
				alert11.show();
			}
			else
			{
				Intent alarmgiden = new Intent(AESK.this, AlAct.class);
				alarmgiden.putExtra("rowID", 0);
				alarmgiden.putExtra("bolum", "notlar");
				alarmgiden.putExtra("alarmstr", "");
				startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
				AESK.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			break;
		}

		case R.id.one_location:
		{
			if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE)
				BottomToTop("bottom");
			// With a place already picked, a menu offers to pick another or delete the current
			// one.
			if (moduleLocation != null)
			{
				int itemLayout = R.layout.menu_item_black;
				final String[] items =
				{ getResources().getString(R.string.change), getResources().getString(R.string.remove) };
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(AESK.this);
				alertDialog.setTitle(moduleLocation.getName());
				alertDialog.setIcon(R.drawable.ic_place_black_48dp);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(AESK.this, itemLayout, items);
				alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialogInterface, int i)
					{
						switch (i)
						{
							case 0:
								{
									Intent intent = new Intent(AESK.this, PlaceAct.class);
									startActivityForResult(intent, PLACE_PICKER_REQUEST);
									break;
								}
							case 1:
								{
									// The pending place is cleared only when the delete reports
									// success; on failure it stays and an error toast is shown.
									GetLoc.DeleteLoc(AESK.this,moduleLocation,new SearchCallback()
									{
										
										@Override
										public void handleResponse(boolean response)
										{
											if(response==true)
											{
												loc_layout.setVisibility(View.GONE);
												moduleLocation = null;
											}
											else
											{
												Toast.makeText(AESK.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
											}
										}
									});

									break;
								}
						}
					}
				});
				alertDialog.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
				AlertDialog alert11 = alertDialog.create();
				alert11.show();
			}
			else
			{
				Intent intent = new Intent(AESK.this, PlaceAct.class);
				startActivityForResult(intent, PLACE_PICKER_REQUEST);
			}

			break;
		}

		case R.id.one_cancel:
		{
			if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE)
				BottomToTop("bottom");
				// Asks before discarding; confirming deletes the media file named by sesuri and
				// closes without saving.
				AlertDialog.Builder alert = new AlertDialog.Builder(AESK.this);
				alert.setTitle(AESK.this.getString(R.string.cik));
				alert.setMessage(AESK.this.getString(R.string.kayitetmek));
				alert.setPositiveButton(AESK.this.getString(R.string.evet), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int button)
					{
						// The file lives in DailyNotes/Media on external storage under the name
						// passed in the "isim" extra.
						File file = new File(Environment.getExternalStorageDirectory() + File.separator + "/DailyNotes/Media/" + sesuri);
							if (file.exists())
								file.delete();

							finish();
							overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						}
					});
					alert.setNegativeButton(AESK.this.getString(R.string.hayir), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int button)
						{
							dialog.dismiss();
						}
					});
					alert.show();
					break;
				}
		}
	}

	// "top" opens the toolbar and shows the down arrow; any other value hides it and shows the
	// menu icon.
	public void BottomToTop(String konum)
	{
		if (konum.equals("top"))
		{
			fabtoolbar_toolbar.setVisibility(View.VISIBLE);
			fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
		}
		else
		{
			fabtoolbar_toolbar.setVisibility(View.GONE);
			fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);
		}
	}

	// Shows a code dialog that locks the note when deger is "1" and unlocks it otherwise; the code
	// is kept only in sifre until the note is saved.
	public void KilitAcKapa(final String deger)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AESK.this);
		if (deger.equals("1"))
			alertDialogBuilder.setTitle(AESK.this.getString(R.string.kilitle));
		else
			alertDialogBuilder.setTitle(AESK.this.getString(R.string.kilidiac));
		final EditText input = new EditText(this);
		input.setHint(getString(R.string.sifre));
		// Only digits can be entered.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);
		alertDialogBuilder.setView(input);
		// The dialog can be closed only by its buttons.
		alertDialogBuilder.setCancelable(false).setPositiveButton(AESK.this.getString(R.string.evet), new DialogInterface.OnClickListener()
		{
					public void onClick(DialogInterface dialog, int id)
					{
						String edittex = input.getText().toString();
						if (deger.equals("1"))
						{
							// A code needs at least two digits: "7" is refused, "42" is accepted.
							if (edittex.length() <= 1)
							{
								Toast.makeText(AESK.this, AESK.this.getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
							}
							else
							{
								lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
								sifre = edittex;
								locktext.setText(AESK.this.getResources().getString(R.string.kilidiac));
								Toast.makeText(AESK.this, AESK.this.getString(R.string.basarili), Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							// Unlocking needs the exact code; on a match sifre goes back to the
							// single-space sentinel.
							if (sifre.equals(edittex))
							{
								sifre = " ";
								lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
								locktext.setText(AESK.this.getResources().getString(R.string.kilitle));
								Toast.makeText(AESK.this, AESK.this.getString(R.string.basarili), Toast.LENGTH_LONG).show();
							}
							else
								Toast.makeText(AESK.this, AESK.this.getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
						}
					}
				}).setNegativeButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialogInterface, int i)
			{
				dialogInterface.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	// Nothing to do when the colour sheet closes; choices are applied in onListItemClick.
	@Override
	public void onDismiss(ActionSheetColor actionSheet, boolean isCancel)
	{
		
	}

	// The "note" section recolours the toolbar, system bars, ad area and background; the "text"
	// section recolours both editors.
	@Override
	public void onListItemClick(ActionSheetColor actionSheet, String bolum, int color)
	{
		if (bolum.equals("note"))
		{
			note_color = color;
			fabtoolbar_toolbar.setBackgroundColor(note_color);
			fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(note_color));
			fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(note_color));
			if (Build.VERSION.SDK_INT >= 21)
			{
				// The status bar uses the chosen colour mixed with dark grey, as onCreate does
				// with the theme colour.
				getWindow().setStatusBarColor(mixColors(note_color, Color.parseColor("#222222")));
				getWindow().setNavigationBarColor(note_color);
			}

			// The ad area is recoloured only while the ad is on screen.
			if (adView != null && adView.isShown())
			{
				if (adlayout != null)
					adlayout.setBackgroundColor(mixColors(note_color, Color.WHITE));
			}
			
			//setBackground
			if(noteback!=null && noteback.equals("Wallpaper") && notbackwall!=null && !notbackwall.isEmpty())
			{
				File fdelete2 = new File(Environment.getExternalStorageDirectory() +"/DailyNotes/Wallpaper/"+notbackwall);
				 
				 if(fdelete2.exists())
				 {
					 try
					 {
						BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
						viewnoteframe.setBackgroundDrawable(background);
					 }
					 catch (IOException e)
					 {
						e.printStackTrace();
					 }
				 }
				 else
				 {
					 viewnoteframe.setBackgroundColor(mixColors(note_color, Color.WHITE));
				 }
			}
			else
			{
				 viewnoteframe.setBackgroundColor(mixColors(note_color, Color.WHITE));
			}
		}
		else if (bolum.equals("text"))
		{
			// The chosen text colour is stored for the insert and applied to both title and body.
			note_textcolor = color;
			note_edit.setTextColor(note_textcolor);
			baslik.setTextColor(note_textcolor);
		}
	}

	// Closes the connection that saveNote opens for each save.
	@Override
	protected void onDestroy()
	{
		if (dbConnector != null)
			dbConnector.close();

		super.onDestroy();
	}
}
