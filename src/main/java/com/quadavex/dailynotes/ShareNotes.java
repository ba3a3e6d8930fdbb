/*
 * Builds and saves a new note from content shared into the app. onCreate fills the title and body
 * from the launching intent's subject and text, writes the cropped image held in KapPicShare to
 * the media folder under a random 10-character name, and styles the editor from stored
 * preferences. The toolbar buttons go through onClick to speech input, barcode scanning, a numeric
 * lock, a reminder picker and a place picker. Their results return through onActivityResult into
 * sifre, alarmstring, calendar and moduleLocation. Saving runs SaveAsyncTask, whose saveNote
 * inserts the row and then attaches the reminder and location once the new row id is known.
 */
package com.quadavex.dailynotes;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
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
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheetColor;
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
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.places.Place;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ShareNotes extends ActionBarActivity implements View.OnClickListener,ActionSheetColor.ActionSheetListener {

	private EditText baslik, note_edit;
	/* Random string */
	private static final String CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890";
	private static final Random random = new Random();
	/**
	 * A single space means the note is unlocked. KilitAcKapa replaces it with the entered digits
	 * or puts the space back, and saveNote stores whatever it holds.
	 */
	private String sifre = " ";
	ImageView lockimage, image_barcode;
	TextView locktext;
	View one, two, three, five, one_location, one_alarm;
	private static final int BARCODE_READER_REQUEST_CODE = 1;
	FrameLayout viewnoteframe;
	ScrollView notescroll;

	/**
	 * anakoyu and anaacik are not read from settings; onCreate derives them from anarenk with
	 * mixColors.
	 */
	int anarenk, textcolor, mScreenWidth, sizetext, anakoyu, anaacik;
	String noteback, notbackwall, font;
	SharedPreferences mSharedPreferences;
	DatabaseConnector dbConnector;
	ImageView imageView_share;
	private final int REQ_CODE_SPEECH_INPUT = 100;
	Bitmap bitmap = null;
	ProgressDialog mProgressDialog2;
	/**
	 * Name of the image file written to the media folder, or empty when no image came in; saveNote
	 * stores it with the note, and the cancel paths use it to delete the file.
	 */
	String isim = "";
	/**
	 * Title fallback built from the first 20 characters of the shared text; it stays empty when no
	 * text arrived.
	 */
	String upToNCharacters = "";
	/**
	 * Reminder time as a DATE_TIME_FORMAT string, set only when the picked time is in the future;
	 * empty means no reminder.
	 */
	String alarmstring = "";
	//alarm
	Calendar calendar;
	View adlayout;
    AdView adView;

	LinearLayout loc_layout;
	MyTextView address_text;
	/**
	 * Picked place, or null. Its note id stays -1 until saveNote replaces it with the inserted row
	 * id.
	 */
	ModuleLocation moduleLocation = null;
	private static final int REMINDER_REQUEST_CODE = 3;
	/**
	 * Milliseconds returned by the reminder picker; 0 means nothing was picked.
	 */
	long calendar_time = 0;
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";


	/**
	 * Builds a string of the requested length one random character at a time, so length 0 gives an
	 * empty string; onCreate calls it with 10 to name the image file.
	 */
	public static String getToken(int length) {
		StringBuilder token = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			token.append(CHARS.charAt(random.nextInt(CHARS.length())));

		return token.toString();
	}

	/**
	 * Zero means no colour has been picked yet; the colour sheet then falls back to anarenk and
	 * textcolor, while saveNote passes the zeros through as they are.
	 */
	int note_color = 0;
	int note_textcolor = 0;
	FloatingActionButton fabtoolbar_color,fabtoolbar_fab;
	LinearLayout fabtoolbar_toolbar;
    /**
     * The request codes 1, 3, 5 and 100 are distinct, so onActivityResult can tell each picker's
     * result apart.
     */
    private static final int PLACE_PICKER_REQUEST = 5;

	/**
	 * The order of steps matters: the screen width is read before the image is sized, and the
	 * preferences are read before the typeface, colours and background are applied.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adn_share);

		dbConnector = new DatabaseConnector(this);

		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		// Used below to make the shared image as wide as the screen.
		mScreenWidth = localDisplayMetrics.widthPixels;

		viewnoteframe = (FrameLayout) findViewById(R.id.viewnoteframe);
		notescroll = (ScrollView) findViewById(R.id.notescroll);

		note_edit = (EditText) findViewById(R.id.noteEdit);
		baslik = (EditText) findViewById(R.id.editText1);
		imageView_share = (ImageView) findViewById(R.id.imageView_share);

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

		image_barcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// General open barcode.
				Intent intent = new Intent(ShareNotes.this, BrCActivity.class);

				startActivityForResult(intent, BARCODE_READER_REQUEST_CODE);

			}
		});

		// Colours, font and size come from the named preferences file, while the background mode
		// comes from the default preferences.
		SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);

		anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		textcolor = settings.getInt("textcolor", Color.BLACK);
		notbackwall = settings.getString("notbackwall", "");

		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		noteback = mSharedPreferences.getString("notbaclist", "Color");

		// Each channel is averaged with the other colour. With the default anarenk #3E50B4, the
		// darker shade is #30396B for the status bar, and the lighter one is #9EA7D9 for
		// backgrounds.
		anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
		anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

		font = settings.getString("font", "roboto/Roboto-Regular.ttf");
		sizetext = settings.getInt("size", 19);
		// The font setting is a path inside the app's assets, for example the default Roboto file.
		Typeface tf = Typeface.createFromAsset(getAssets(), font);

		// Status and navigation bar colours can only be set from Lollipop on; older devices keep
		// the default bars.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(anakoyu);
			getWindow().setNavigationBarColor(anarenk);

		}

		Intent intent = getIntent();

		if (intent != null) {
			String subject = intent.getExtras().getString(Intent.EXTRA_SUBJECT);
			String text = intent.getExtras().getString(Intent.EXTRA_TEXT);

			String isimExtra = intent.getExtras().getString("isim");

			// The image is used only when a non-empty "isim" extra is present, and the bitmap
			// itself comes from the static KapPicShare.croppedImage rather than from the intent.
			if (isimExtra != null && !isimExtra.isEmpty()) {

				try {
					if(KapPicShare.croppedImage != null){
						bitmap = KapPicShare.croppedImage;
					} else {
						bitmap = null;
					}

					if (bitmap != null) {
						// Height is 9/14 of the width; for a 1080-pixel screen that is 9 * (1080 /
						// 14.0) = 694.28, truncated to 694.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth,
								(int) (9.0F * (mScreenWidth / 14.0F)));
						imageView_share.setLayoutParams(layoutParams);
						imageView_share.setVisibility(View.VISIBLE);
						imageView_share.setImageBitmap(bitmap);
						final File filepath = Environment.getExternalStorageDirectory();

						File dir = new File(filepath.getAbsolutePath() + "/DailyNotes/Media/");

						// mkdirs creates the whole DailyNotes/Media chain in one call when it is
						// missing.
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// The file gets no extension; isim is kept so that saveNote and the cancel
						// paths can refer to the same file.
						isim = getToken(10);
						File file = new File(dir, isim);

						OutputStream output = new FileOutputStream(file);
						try {
							// JPEG at quality 100. The stream is closed even when compress or flush
							// throws.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
							output.flush();
						} finally {
							output.close();
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				isim = "";
			}

			// The literal text "null" counts as absent, just like null or empty.
			if (text != null && !text.isEmpty() && !text.equals("null")) {
				note_edit.setText(text);
				// "..." is always appended, so "Hi" becomes "Hi..." and a 50-character text
				// becomes its first 20 characters plus "...".
				upToNCharacters = text.substring(0, Math.min(text.length(), 20)) + "...";
			} else {
				note_edit.setText("");
			}

			if (subject != null && !subject.isEmpty() && !subject.equals("null")) {
				baslik.setText(subject);
			} else {
				// Without a subject the title falls back to the text preview, which is empty when
				// there was no text either.
				baslik.setText(upToNCharacters);
			}

		}

		// The lock button starts in the unlocked state, matching sifre being a single space.
		lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
		locktext.setText(getResources().getString(R.string.kilitle));

		// Posted so that it runs after layout; otherwise the scroll view would stay wherever
		// setText left it.
		notescroll.post(new Runnable() {
			@Override
			public void run() {
				notescroll.fullScroll(ScrollView.FOCUS_UP);
			}
		});


		// The wallpaper is used only when the mode is "Wallpaper", a file name is stored and the
		// file exists; every other case falls back to the light shade.
		if (noteback != null && noteback.equals("Wallpaper") && notbackwall != null && !notbackwall.isEmpty()) {
			final File fdelete2 = new File(
					Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
				if (fdelete2.exists()) {
					try {
						BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
						viewnoteframe.setBackgroundDrawable(background);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					viewnoteframe.setBackgroundColor(anaacik);

				}
		} else {
			viewnoteframe.setBackgroundColor(anaacik);
		}

		// Created once here and shown and dismissed by each SaveAsyncTask run.
		mProgressDialog2 = new ProgressDialog(this);
		mProgressDialog2.setCancelable(true);
		mProgressDialog2.setMessage(getString(R.string.yukleniyor));
		mProgressDialog2.setIndeterminate(false);

		note_edit.setTypeface(tf);
		note_edit.setTextColor(textcolor);
		note_edit.setTextSize(sizetext);

		baslik.setTypeface(tf);
		baslik.setTextColor(textcolor);
		// The title is drawn two sizes larger than the body, for example 21 with the default 19.
		baslik.setTextSize(sizetext + 2);

		fabtoolbar_toolbar = (LinearLayout)findViewById(R.id.fabtoolbar_toolbar);
		fabtoolbar_fab = (FloatingActionButton)findViewById(R.id.fabtoolbar_fab);
		fabtoolbar_color = (FloatingActionButton)findViewById(R.id.fabtoolbar_color);

		// Touching the editor collapses the toolbar; returning false lets the EditText still place
		// the cursor and open the keyboard.
		note_edit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
					BottomToTop("bottom");
				}
				return false;
			}
		});

		// The floating button toggles the toolbar; BottomToTop also swaps its icon to match.
		fabtoolbar_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fabtoolbar_toolbar.getVisibility() == View.GONE) {
					BottomToTop("top");
				} else {
					BottomToTop("bottom");
				}
			}
		});

		fabtoolbar_color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet opens with the colours currently in effect: the picked ones if set,
				// otherwise the theme ones. Picks come back through onListItemClick.
				ActionSheetColor.createBuilder(ShareNotes.this, getSupportFragmentManager())
						.setCancelButtonTitle(getResources().getString(R.string.kapat))
						.setCancelableOnTouchOutside(true).setListener(ShareNotes.this).show("Color",(note_color != 0 ? note_color : anarenk),(note_textcolor != 0 ? note_textcolor : textcolor),true,getResources().getString(R.string.background_color),getResources().getString(R.string.text_color));
			}
		});
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		five.setOnClickListener(this);
		// The location and alarm buttons are made visible here, and their clicks go to onClick.
		one_location.setVisibility(View.VISIBLE);
		one_location.setOnClickListener(this);

		one_alarm.setVisibility(View.VISIBLE);
		one_alarm.setOnClickListener(this);


		fabtoolbar_toolbar.setBackgroundColor(anarenk);
		fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
		fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(anarenk));

		adlayout = findViewById(R.id.adlayout);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID").build();

		ProConnecter pdbconnecter = new ProConnecter(ShareNotes.this);
		String ispro = pdbconnecter.getPro("ADMIN");
		// When the stored flag is "1" the ad is hidden; otherwise the ad area takes the light
		// shade and an ad request is loaded.
		if (ispro.equals("1")) {

			adView.setVisibility(View.GONE);
		} else {

			if (adlayout != null) {
				adlayout.setBackgroundColor(anaacik);
			}
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest2);
		}
	}

	/**
	 * Called from SaveAsyncTask.doInBackground. The creation time is formatted with
	 * DATE_TIME_FORMAT, and the callback gets the new row id, where -1 means the insert failed.
	 * The reminder and location are attached only after that, because both need the real id.
	 */
	private void saveNote(String  title , String note) {

		Date simdi = new Date();
		SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

		// The connector is opened for every save and closed only in onDestroy.
		dbConnector.open();
		dbConnector.InsertNote(title, note, 0, sifre,
				simpleDateFormatArrivals.format(simdi), null, isim, "", "", alarmstring,0,note_color,note_textcolor,new LongCallback() {
					@Override
					public void handleResponse(long response) {

						if(response != -1
								&& calendar != null) {
							RemiMan remiman = new RemiMan(ShareNotes.this);
							remiman.setReminder(response, calendar);
		}
						if(response != -1
								&& moduleLocation != null){
							moduleLocation.setNoteId(String.valueOf(response));
							GetLoc.AddLoc(ShareNotes.this,moduleLocation,null);
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dbConnector != null) {
			dbConnector.close();
		}
	}

	/**
	 * Starts the system recogniser with free-form speech in the device language; the result
	 * arrives in onActivityResult under REQ_CODE_SPEECH_INPUT.
	 */
	private void promptSpeechInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// From API 21 the language is sent as a BCP 47 tag such as "en-US"; earlier versions get
		// Locale.toString, such as "en_US".
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Build.VERSION.SDK_INT >= 21 ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			// When no app can handle recognition, a toast is shown instead of failing.
			Toast.makeText(this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQ_CODE_SPEECH_INPUT: {
			if (resultCode == RESULT_OK && null != data) {

				ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Only the best match is used, and it is appended after a space unless the editor
				// is empty; "buy" plus "milk" gives "buy milk".
				String met = note_edit.getText().toString() + (note_edit.getText().toString().isEmpty() == true ? "" : " ")
						+ result.get(0);
				note_edit.setText(met);

				// Moves the cursor to the end so that the next input continues after the inserted
				// text.
				int position = met.length();
				note_edit.setSelection(position);

			}
			break;
		}

		case BARCODE_READER_REQUEST_CODE: {
			// A scanned code is appended after a blank line, or becomes the whole text when the
			// editor is empty.
			if (resultCode == CommonStatusCodes.SUCCESS) {
				if (data != null) {
					String barcodetext = data.getStringExtra("Barcode");
					String met = note_edit.getText().toString()
							+ (note_edit.getText().toString().isEmpty() == true ? "" : "\n\n") + barcodetext;
					note_edit.setText(met);
					int position = met.length();
					note_edit.setSelection(position);
				} else {
					Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}

		case REMINDER_REQUEST_CODE:
			// Only RESULT_CANCELED results are read from the reminder and place pickers; any other
			// code leaves the fields unchanged.
			if (resultCode == RESULT_CANCELED) {
				if (data != null) {
					calendar_time = data.getLongExtra("Calendar", 0);
					if (calendar_time != 0) {
						Calendar picked = Calendar.getInstance();
						picked.setTimeInMillis(calendar_time);

						// Both times go through the same format and parse, so they are compared to
						// the second; a pick at 10:00:00.900 against now at 10:00:00.100 counts as
						// equal and is rejected.
						SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
						String alarms = dateTimeFormat.format(picked.getTime());
						String currentDateandTime = dateTimeFormat.format(new Date());

						try {
							Date simdi2 = dateTimeFormat.parse(currentDateandTime);
							Date alarms2 = dateTimeFormat.parse(alarms);

							// Only a strictly later time is accepted; a past or equal time leaves
							// alarmstring and calendar as they were.
							if (simdi2.getTime() < alarms2.getTime()) {
								alarmstring = alarms;
								calendar = picked;
							} else {
								Toast.makeText(getApplicationContext(), getString(R.string.dahaerken), Toast.LENGTH_LONG)
										.show();
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}

			break;

			case PLACE_PICKER_REQUEST:
				if (resultCode == RESULT_CANCELED){
                    if (data != null) {
						// The picked place arrives as the "place" parcelable extra.
						final Place place = (Place) data.getParcelableExtra("place");

						String mPlaceName = String.format("%s", place.getName());
						String mLatitude = String.valueOf( place.getLatLng().latitude );
						String mLongitude = String.valueOf( place.getLatLng().longitude );
						String mAddress = String.format("%s", place.getAddress());

						moduleLocation = new ModuleLocation();
						moduleLocation.setAddress(mAddress);
						moduleLocation.setLatitude(mLatitude);
						moduleLocation.setLongtitude(mLongitude);
						moduleLocation.setName(mPlaceName);
						moduleLocation.setBolum("note");
						// -1 marks the location as not yet linked; saveNote sets the real id
						// before calling GetLoc.AddLoc.
						moduleLocation.setNoteId(String.valueOf(-1));


						loc_layout.setVisibility(View.VISIBLE);
						address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
						// Tapping the address row opens a maps query with the coordinates and
						// address, aimed at the maps app package.
						loc_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								String linkformap = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";

								Intent googleMaps2 = new Intent(Intent.ACTION_VIEW, Uri.parse(linkformap));
								googleMaps2.setPackage("com.google.android.apps.maps");
								startActivity(googleMaps2);

							}
						});
					}else {
						Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
					}
				}
				break;

		}
	}

	/**
	 * Averages each RGB channel with integer division and drops alpha, since Color.rgb is opaque;
	 * for example, red 62 with 255 gives 158.
	 */
	public int mixColors(int col1, int col2) {
		int r1 = Color.red(col1);
		int g1 = Color.green(col1);
		int b1 = Color.blue(col1);

		int r2 = Color.red(col2);
		int g2 = Color.green(col2);
		int b2 = Color.blue(col2);

		int r3 = ((r1 + r2) / 2);
		int g3 = ((g1 + g2) / 2);
		int b3 = ((b1 + b2) / 2);

		int resultcolor = Color.rgb(r3, g3, b3);

		return resultcolor;

	}
	/**
	 * Empty text asks for confirmation to leave: "yes" deletes the shared image and closes without
	 * saving, "no" stays. Any text saves the note just as the save button does.
	 */
	@Override
	public void onBackPressed() {

		String ed_text = note_edit.getText().toString().trim();
		String baslik_text = baslik.getText().toString().trim();

		if (ed_text.isEmpty() == true || ed_text.length() == 0 || ed_text.equals("")) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShareNotes.this);
			alertDialogBuilder.setTitle(getResources().getString(R.string.cik));
			alertDialogBuilder.setMessage(getResources().getString(R.string.kayitetmek));
			alertDialogBuilder.setCancelable(false).setNegativeButton(getResources().getString(R.string.hayir), null)
					.setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							if(isim != null && !isim.isEmpty()) {
								final File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/" + "DailyNotes/Media/" + isim);
								if (fdelete2.exists()) {
									fdelete2.delete();
								}
							}
							Toast.makeText(ShareNotes.this,
									getResources().getString(R.string.notyok)
											+ getResources().getString(R.string.notkayiyedilmedi),
									Toast.LENGTH_SHORT).show();
							finish();
							overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {

			// An empty title takes the first 50 characters of the body; an 80-character body gives
			// characters 0 to 49.
			if (baslik_text.isEmpty() == true || baslik_text.length() == 0 || baslik_text.equals("")) {
				if(ed_text.length() > 50){
					baslik_text = ed_text.substring(0, Math.min(ed_text.length(), 50));
				} else {
					baslik_text = ed_text;
				}
				SaveAsyncTask(baslik_text, ed_text);
			} else {
				SaveAsyncTask(baslik_text, ed_text);
			}

		}

	}

	/**
	 * The progress dialog shows before the insert, the insert runs off the UI thread, and
	 * afterwards the dialog is closed, the activity finishes and a success toast appears.
	 */
	public void SaveAsyncTask(final String baslik_text, final String ed_text) {

		AsyncTask<Object, Object, Object> saveNoteAsyncTask = new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				mProgressDialog2.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				saveNote(baslik_text, ed_text);
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {

				if(mProgressDialog2.isShowing()){mProgressDialog2.dismiss();}

				// When the static ManA.isnotebildrm is null, the main screen is started before
				// this activity finishes.
				if(ManA.isnotebildrm == null){
				Intent mana_intent = new Intent(ShareNotes.this, ManA.class);
				startActivity(mana_intent);
				}
				finish();
				ShareNotes.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

				Toast.makeText(ShareNotes.this, getString(R.string.notbasarili), Toast.LENGTH_SHORT).show();
			}

		};

		// doInBackground ignores its parameters, so none are passed.
		saveNoteAsyncTask.execute((Object[]) null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.one_save:

			if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
				BottomToTop("bottom");
			}

			// Same rules as onBackPressed, except that empty text only shows a toast here and does
			// not offer to discard.
			String ed_text = note_edit.getText().toString().trim();
			String baslik_text = baslik.getText().toString().trim();

			if (ed_text.isEmpty() == true || ed_text.length() == 0 || ed_text.equals("")) {
				Toast.makeText(this, getResources().getString(R.string.notyok), Toast.LENGTH_SHORT).show();
			} else {

				if (baslik_text.isEmpty() == true || baslik_text.length() == 0 || baslik_text.equals("")) {
					if(ed_text.length() > 50){
						baslik_text = ed_text.substring(0, Math.min(ed_text.length(), 50));
					} else {
						baslik_text = ed_text;
					}
					SaveAsyncTask(baslik_text, ed_text);
				} else {
					SaveAsyncTask(baslik_text, ed_text);
				}

			}

			break;

		case R.id.one_mic:
			if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
				BottomToTop("bottom");
			}
			promptSpeechInput();
			break;

		case R.id.one_lock:
			if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
				BottomToTop("bottom");
			}
			// A null or single-space sifre opens the dialog in lock mode "1"; anything else opens
			// it in unlock mode "0".
			if (sifre == null || sifre.equals(" ")) {
				KilitAcKapa("1");
			} else {
				KilitAcKapa("0");
			}

			break;

			case R.id.one_alarm:
				if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
					BottomToTop("bottom");
				}
				//Alarm
				if(calendar != null){
					final String[] items = {getResources().getString(R.string.change), getResources().getString(R.string.remove)};
					AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(ShareNotes.this);
					alertDialog3.setTitle(getResources().getString(R.string.hatirlatici));
					alertDialog3.setIcon(R.drawable.ic_alarm_black_48dp);

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(ShareNotes.this, R.layout.menu_item_black,items );

					// Set the action items and their behavior
					alertDialog3.setAdapter(adapter,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int i) {

									switch (i) {
										case 0:

											Intent alarmgiden = new Intent(ShareNotes.this, AlAct.class);
											// Row id 0 and an empty alarm string are sent because
											// the note has no row yet.
											alarmgiden.putExtra("rowID", 0);
											alarmgiden.putExtra("bolum", "notlar");
											alarmgiden.putExtra("alarmstr", "");


											startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
											ShareNotes.this.overridePendingTransition(R.anim.slide_in_right,
													R.anim.slide_out_left);

											break;

										case 1:
											// Clearing all three fields means saveNote schedules
											// nothing and stores an empty alarm string.
											calendar_time = 0;
											calendar = null;
											alarmstring = "";

											break;

									}
								}
							});

					alertDialog3.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

					AlertDialog alert11 = alertDialog3.create();
					alert11.show();
				}else {

					Intent alarmgiden = new Intent(ShareNotes.this, AlAct.class);
					alarmgiden.putExtra("rowID", 0);
					alarmgiden.putExtra("bolum", "notlar");
					alarmgiden.putExtra("alarmstr", "");
					startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
					ShareNotes.this.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
				//end Alarm
				break;

			case R.id.one_location:
				if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
					BottomToTop("bottom");
				}

				// With a place set, a menu offers change or remove; without one, the place picker
				// opens directly.
				if(moduleLocation != null){

					final String[] items = {getResources().getString(R.string.change), getResources().getString(R.string.remove)};

					android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(ShareNotes.this);
					alertDialog.setTitle(moduleLocation.getName());
					alertDialog.setIcon(R.drawable.ic_place_black_48dp);

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(ShareNotes.this, R.layout.menu_item_black,items );

					// Set the action items and their behavior
					alertDialog.setAdapter(adapter,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int i) {

									switch (i) {
										case 0:
											Intent intent = new Intent(ShareNotes.this, PlaceAct.class);
											startActivityForResult(intent, PLACE_PICKER_REQUEST);
                                            break;

										case 1:

											// The local state is cleared only when DeleteLoc
											// reports success; otherwise the place stays and an
											// error toast is shown.
											GetLoc.DeleteLoc(ShareNotes.this,moduleLocation, new SearchCallback() {
												@Override
												public void handleResponse(boolean response) {
													if(response){
														loc_layout.setVisibility(View.GONE);
														moduleLocation = null;

													}else {
														Toast.makeText(ShareNotes.this, getResources().getString(R.string.hata),Toast.LENGTH_SHORT).show();

													}
												}
											});
									}
								}
							});
					alertDialog.setNegativeButton(getResources().getString(R.string.vazgec),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					android.support.v7.app.AlertDialog alert11 = alertDialog.create();
					alert11.show();
				}else {
                    Intent intent = new Intent(ShareNotes.this, PlaceAct.class);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
				}

				break;


		case R.id.one_cancel:

			if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
				BottomToTop("bottom");
			}

			// Cancelling deletes the image file written in onCreate and closes without saving.
			if(isim != null && !isim.isEmpty()) {
				final File fdelete2 = new File(
						Environment.getExternalStorageDirectory() + "/" + "DailyNotes/Media/" + isim);
				if (fdelete2.exists()) {
					fdelete2.delete();
				}
			}
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

			break;
		}

	}

	/**
	 * "top" shows the toolbar with a down arrow; any other value hides it and restores the more
	 * icon.
	 */
	public void BottomToTop(String konum){
		if(konum.equals("top")){

			fabtoolbar_toolbar.setVisibility(View.VISIBLE);
			fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);

		} else {
			fabtoolbar_toolbar.setVisibility(View.GONE);
			fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);
		}
	}

	/**
	 * "1" sets a lock and "0" removes it; the dialog accepts digits only.
	 */
	public void KilitAcKapa(final String deger) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShareNotes.this);
		if (deger.equals("1")) {
			alertDialogBuilder.setTitle(getString(R.string.kilitle));
		} else {
			alertDialogBuilder.setTitle(getString(R.string.kilidiac));
		}
		final EditText input = new EditText(ShareNotes.this);
		input.setHint(getString(R.string.sifre));

		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);
		alertDialogBuilder.setView(input);

		alertDialogBuilder.setCancelable(false)
				.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						String edittex = input.getText().toString();

						if (deger.equals("1")) {
							// At least two digits are required, so "7" is rejected and "42" is
							// accepted.
							if (edittex.length() <= 1) {
								Toast.makeText(ShareNotes.this, getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
							} else {
								lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
								sifre = edittex;
								locktext.setText(getResources().getString(R.string.kilidiac));
								Toast.makeText(ShareNotes.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
							}
						} else {
							// The lock is removed only when the entry matches sifre exactly; a
							// mismatch leaves it locked.
							if (sifre.equals(edittex)) {
								sifre = " ";
								lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
								locktext.setText(getResources().getString(R.string.kilitle));
								Toast.makeText(ShareNotes.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(ShareNotes.this, getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
							}
						}
					}
				}).setNegativeButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Nothing to do on dismiss; the method exists because the listener interface requires it.
	 */
	@Override
	public void onDismiss(ActionSheetColor actionSheet, boolean isCancel) {
	}

	@Override
	public void onListItemClick(ActionSheetColor actionSheet, String bolum, int color) {
		if(bolum.equals("note")){

			note_color = color;
			fabtoolbar_toolbar.setBackgroundColor(note_color);
			fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(note_color));
			fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(note_color));

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(mixColors(note_color, Color.parseColor("#222222")));
				getWindow().setNavigationBarColor(note_color);

			}
			if (adView != null) {
				// The ad area is tinted only while the ad is on screen, so hidden ads keep their
				// layout colour.
				if (adView.isShown()) {
					if (adlayout != null) {
						adlayout.setBackgroundColor(mixColors(note_color, Color.WHITE));
					}
				}
			}

			// An existing wallpaper keeps precedence over the picked colour, using the same rule
			// as onCreate.
			if (noteback != null && noteback.equals("Wallpaper") && notbackwall != null && !notbackwall.isEmpty()) {
				final File fdelete2 = new File(
						Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
				if (fdelete2.exists()) {
					try {
						BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
						viewnoteframe.setBackgroundDrawable(background);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					viewnoteframe.setBackgroundColor(mixColors(note_color, Color.WHITE));
				}
			} else {
				viewnoteframe.setBackgroundColor(mixColors(note_color, Color.WHITE));
			}
		} else if(bolum.equals("text")){
			note_textcolor = color;
			note_edit.setTextColor(note_textcolor);
			baslik.setTextColor(note_textcolor);
		}
	}


}
