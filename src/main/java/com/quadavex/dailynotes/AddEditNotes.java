/*
 * Lets the user create or edit one note, either a regular note or an archived one, and writes it
 * through DatabaseConnector when the user saves or presses back. onCreate reads the launching
 * extras to choose between insert and update mode and to pick the extra keys for the right table.
 * It also applies colors, font and background from preferences and wires the toolbar buttons to
 * onClick. Barcode scanning, speech input, reminder picking and place picking are started with
 * startActivityForResult. onActivityResult merges their results into the body text or into the
 * shared fields calendar, alarmstring and moduleLocation. SaveAsyncTask runs saveNote off the main
 * thread, which reads those fields together with sifre, note_color and note_textcolor, and then
 * closes the activity.
 */
package com.quadavex.dailynotes;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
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
import android.text.InputType;
import android.util.Log;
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
import com.quadavex.dailynotes.kutup.LocationCallback;
import com.quadavex.dailynotes.kutup.LongCallback;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.kutup.PlaceAct;
import com.quadavex.dailynotes.kutup.SearchCallback;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.RemiMan;
import com.quadavex.dailynotes.util.ProConnecter;
import com.quadavex.dailynotes.widget.AppWidget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.CommonStatusCodes;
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
 * Implements View.OnClickListener for the toolbar buttons and ActionSheetColor.ActionSheetListener
 * to receive the background and text colors picked in the color sheet.
 */
public class AddEditNotes extends ActionBarActivity implements View.OnClickListener, ActionSheetColor.ActionSheetListener {
    /**
     * Request code passed to startActivityForResult. onActivityResult switches on these codes to
     * tell results apart, so each must stay distinct from the others and from
     * REQ_CODE_SPEECH_INPUT.
     */
    private static final int BARCODE_READER_REQUEST_CODE = 1;
    /**
     * Pattern used for the saved modification time and for the reminder string, so both are stored
     * in one text format.
     */
    public static final String DATE_TIME_FORMAT= "yyyy-MM-dd HH:mm:ss";

    private static final int REMINDER_REQUEST_CODE = 3;
    private static final int PLACE_PICKER_REQUEST = 5;

    /**
     * Save, microphone, lock and cancel buttons, all routed to onClick and told apart there by
     * view id.
     */
    View one, two, three ,five;
    View one_location, one_alarm;
    AdView adView;
    View adlayout;
    android.support.design.widget.FloatingActionButton fabtoolbar_fab, fabtoolbar_color;
    LinearLayout fabtoolbar_toolbar, loc_layout;
    /**
     * Launching extras. Null means a brand-new note, and saveNote uses that same null test to
     * choose insert over update.
     */
    Bundle extras;
    ImageView lockimage, image_barcode;
    TextView locktext;
    DatabaseConnector dbConnector;
    ScrollView notescroll;
    private EditText note_edit, baslik;
    String font;
    /**
     * Lock code of the note. A single space stands for unlocked, and the value is saved with the
     * note as it is.
     */
    private String sifre = " ";
    /**
     * Extra keys used to read the note from the launching intent; onCreate switches them to the
     * archive names when bolum is 2. NOTE is also the section tag handed to GetLoc and stored in a
     * picked location.
     */
    String TITLE = "title", NOTE = "note", KILIT = "kilit", ROW_ID = "row_id";
    FrameLayout viewnoteframe;
    /**
     * Database id of the note being edited. It stays 0 for a new note; the real id of an inserted
     * note only reaches the insert callback in saveNote.
     */
    private long rowID;
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * note_color and note_textcolor are 0 when the note has no colors of its own, in which case
     * the preference colors are used; any non-zero value overrides them.
     */
    int sizetext, note_color = 0, note_textcolor = 0;

    SharedPreferences mSharedPreferences;
    String noteback, notbackwall;
    MyTextView address_text;
    ProgressDialog mProgressDialog2;
    /**
     * bolum selects the mode: 1 edits a regular note and is also used for a new note, 2 edits an
     * archived note. anarenk is the base color, and anakoyu and anaacik are it averaged with
     * #222222 and with white by mixColors.
     */
    int bolum, textcolor, anarenk, anakoyu, anaacik;
    /**
     * Widget to redraw after saving. It stays 0 when the intent carries no widget id.
     */
    int appWidgetId;
    /**
     * Reminder time from the reminder screen. It is set only when that time lies in the future,
     * and it is handed to RemiMan once a new note's insert returns its id.
     */
    Calendar calendar;
    /**
     * Location attached to the note. A note id of "-1" marks a location picked for a note that has
     * not been inserted yet.
     */
    ModuleLocation moduleLocation = null;
    long calendar_time = 0;
    /**
     * Reminder time formatted with DATE_TIME_FORMAT and stored with newly inserted notes; an empty
     * string means no reminder.
     */
    String alarmstring = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adn);
        dbConnector = new DatabaseConnector(this);

        viewnoteframe = (FrameLayout) findViewById(R.id.viewnoteframe);
        notescroll = (ScrollView) findViewById(R.id.notescroll);
        note_edit = (EditText) findViewById(R.id.noteEdit);
        baslik = (EditText) findViewById(R.id.editText1);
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
        // Opens the barcode reader. The scanned text comes back in onActivityResult under
        // BARCODE_READER_REQUEST_CODE.
        image_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddEditNotes.this, BrCActivity.class);
                startActivityForResult(intent, BARCODE_READER_REQUEST_CODE);
            }
        });

        // Appearance comes from two stores: the named preference file holds colors, font, size and
        // the wallpaper name, and the default shared preferences hold the background mode.
        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        notbackwall = settings.getString("notbackwall", "");
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        noteback = mSharedPreferences.getString("notbaclist", "Color");
        // Averages the base color channel by channel with #222222 for the status bar and with
        // white for backgrounds; mixColors shows the arithmetic.
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        sizetext = settings.getInt("size", 19);
        // Loads the font from assets by its saved path; it is applied to both text fields further
        // down.
        Typeface tf  = Typeface.createFromAsset(getAssets(), font);

        // Status and navigation bar colors need API 21, so on older devices they are left
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }

        extras = getIntent().getExtras();
        if(extras != null) {
            bolum = extras.getInt("bolum");
            note_color = extras.getInt("note_color");
            note_textcolor = extras.getInt("note_textcolor");
            Log.d("COLOR",  String.valueOf(note_color));
            // A non-zero color stored with the note replaces the preference color. The derived
            // shades are then recomputed from it, so bars, toolbar and background all follow the
            // note.
            if(note_textcolor != 0) textcolor = note_textcolor;
            if(note_color != 0) {
                anarenk = note_color;
                anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
                anaacik = mixColors(anarenk, Color.WHITE);
            }

            // Applied a second time because the note's own color may have just replaced anarenk.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(anakoyu);
                getWindow().setNavigationBarColor(anarenk);
            }

            // Regular note: its stored location is also fetched asynchronously, and the callback
            // shows the address row only if a location exists.
            if (bolum == 1) {
                rowID = extras.getLong(ROW_ID);
                sifre = extras.getString(KILIT);
                // getInt returns 0 when the intent carries no widget id. That equals
                // AppWidgetManager.INVALID_APPWIDGET_ID, so saveNote then skips the widget
                // refresh.
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);

                GetLoc.getLoc(this, String.valueOf(rowID), NOTE, new LocationCallback() {
                    @Override
                    public void handleResponse(ModuleLocation response) {
                        moduleLocation = response;
                        if(moduleLocation != null) {
                            loc_layout.setVisibility(View.VISIBLE);
                            // The row shows the name and the address joined by " / ".
                            address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
                            loc_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the row builds a maps query from latitude and
                                    // longitude, with the address in parentheses as a label, and
                                    // sends it to the Google Maps package.
                                    String uri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                                    intent.setPackage("com.google.android.apps.maps");
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
                one_location.setVisibility(View.VISIBLE);
            }
            else if (bolum == 2) {
                // Archived note: every extra key is switched to the archive names before reading,
                // so the getLong and getString calls below and the text fields read the archive
                // entries. The location and reminder buttons are not made visible in this mode.
                TITLE = "archive_title";
                NOTE = "archive_note";
                KILIT = "archive_kilit";
                ROW_ID = "_id";

                rowID = extras.getLong(ROW_ID);
                sifre = extras.getString(KILIT);
            }
            // Uses whichever key set was chosen above. For any bolum other than 2, the default
            // note keys apply.
            note_edit.setText(extras.getString(NOTE));
            baslik.setText(extras.getString(TITLE));
            // The lock control reflects the current code: null or a single space offers locking,
            // and anything else offers unlocking.
            if (sifre == null || sifre.equals(" ")) {
                lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                locktext.setText(getResources().getString(R.string.kilitle));
            }
            else {
                lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                locktext.setText(getResources().getString(R.string.kilidiac));
            }
        }
        else {
            // No extras means a new note, treated as a regular note, with both the location and
            // the reminder buttons shown.
            bolum = 1;
            lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
            one_location.setVisibility(View.VISIBLE);
            one_alarm.setVisibility(View.VISIBLE);
        }
        // Posted so the scroll runs after layout. Calling fullScroll directly in onCreate would
        // act before the content has a height.
        notescroll.post(new Runnable() {
            public void run() {
                notescroll.fullScroll(View.FOCUS_UP);
            }
        });

        // Shown while SaveAsyncTask writes the note and dismissed in its onPostExecute.
        mProgressDialog2 = new ProgressDialog(this);
        mProgressDialog2.setCancelable(true);
        mProgressDialog2.setMessage(getString(R.string.yukleniyor));
        mProgressDialog2.setIndeterminate(false);

        // Wallpaper mode loads the saved image from the DailyNotes/Wallpaper folder on external
        // storage. When the mode is off, no file name is saved, or the file is missing, the
        // lightened base color is used instead. onListItemClick repeats this choice with a picked
        // color.
        if (noteback != null && noteback.equals("Wallpaper")) {
            if(notbackwall != null && !notbackwall.isEmpty()) {
                File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                if (fdelete2.exists()) {
                    try {
                        BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
                        viewnoteframe.setBackgroundDrawable(background);
                    } catch (IOException e) {
                        // If decoding fails, the frame keeps whatever background it already had.
                        e.printStackTrace();
                    }
                }
                else {
                    viewnoteframe.setBackgroundColor(anaacik);
                }
            }
            else {
                viewnoteframe.setBackgroundColor(anaacik);
            }
        }
        else {
            viewnoteframe.setBackgroundColor(anaacik);
        }
        note_edit.setTypeface(tf);
        note_edit.setTextColor(textcolor);
        note_edit.setTextSize(sizetext);

        baslik.setTypeface(tf);
        baslik.setTextColor(textcolor);
        // The title is drawn two units larger than the body, for example 21 against the default
        // size of 19.
        baslik.setTextSize(sizetext+2);

        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
        fabtoolbar_color = (FloatingActionButton) findViewById(R.id.fabtoolbar_color);

        // Any touch in the body collapses an open toolbar. Returning false lets the EditText still
        // handle the touch for the cursor and keyboard.
        note_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                return false;
            }
        });

        // Toggles the toolbar: opens it when it is gone, and closes it otherwise.
        fabtoolbar_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabtoolbar_toolbar.getVisibility() == View.GONE) {
                    BottomToTop("top");
                }
                else {
                    BottomToTop("bottom");
                }
            }
        });

        fabtoolbar_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the color sheet preselected with the note's own colors, or with the
                // preference colors when the note has none. The chosen color arrives in
                // onListItemClick.
                ActionSheetColor.createBuilder(AddEditNotes.this, getSupportFragmentManager())
                        .setCancelButtonTitle(getResources().getString(R.string.kapat))
                        .setCancelableOnTouchOutside(true).setListener(AddEditNotes.this).show("Color", note_color != 0 ? note_color : anarenk, note_textcolor != 0 ? note_textcolor : textcolor, true, getResources().getString(R.string.background_color), getResources().getString(R.string.text_color));
            }
        });

        adlayout = findViewById(R.id.adlayout);
        adView = (AdView) findViewById(R.id.adView);
        // Requests test ads on emulators and on the listed device id.
        AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
        // When ProConnecter reports "1" for the ADMIN key, the ad is hidden and no request is
        // sent. Otherwise the ad strip gets the lightened base color and the ad loads.
        String go = new ProConnecter(this).getPro("ADMIN");
        if(go.equals("1")) {
            adView.setVisibility(View.GONE);
        }
        else {
            adlayout.setBackgroundColor(anaacik);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        five.setOnClickListener(this);
        one_location.setOnClickListener(this);
        one_alarm.setOnClickListener(this);
        // The toolbar and both floating buttons start in the base color, which is the note's own
        // color when one was passed.
        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList .valueOf(anarenk));
        fabtoolbar_color.setBackgroundTintList(ColorStateList .valueOf(anarenk));
    }

    /**
     * Writes the note with the current time and chooses the target from the launch mode. It is
     * called from SaveAsyncTask.doInBackground, so it runs off the main thread; the database is
     * opened here and closed in onDestroy.
     */
    private void saveNote(String baslik, String notes) {
        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        dbConnector.open();
        if (extras == null) {
            // New note: inserts it with the reminder string and the colors, and the new id arrives
            // in the callback. A response of -1 means the insert failed, in which case neither the
            // reminder nor the location is stored.
            dbConnector.InsertNote(baslik, notes, 0, sifre, simpleDateFormatArrivals.format(simdi), null, "", "", "", alarmstring, 0, note_color, note_textcolor, new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    // The reminder can only be scheduled at this point, because RemiMan needs the
                    // new row id.
                    if (response != -1 && calendar != null) {
                        RemiMan remiMan = new RemiMan(AddEditNotes.this);
                        remiMan.setReminder(response, calendar);
                    }
                    // A location picked before saving carries note id "-1", so it is bound to the
                    // new id and stored now. A location whose note id is anything else is skipped
                    // here.
                    if(response != -1 && moduleLocation != null && moduleLocation.getNoteId().equals(String.valueOf(-1))) {
                        moduleLocation.setNoteId(String.valueOf(response));
                        GetLoc.AddLoc(AddEditNotes.this, moduleLocation, null);
                    }
                }
            } );
        }
        else {
            if(bolum == 1) {
                // Regular note: updates the row keyed by rowID with the new text, time, lock code
                // and colors.
                dbConnector.UpdateNote2(rowID, baslik, notes, 0, sifre, simpleDateFormatArrivals.format(simdi), "", "", "", note_color, note_textcolor);
                // Only when the note was opened from a widget: redraws that widget with the new
                // text and returns its id with RESULT_OK to the caller.
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                    AppWidget appwidget = new AppWidget();
                    appwidget.updateAppWidget(this, appWidgetManager, appWidgetId);
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    setResult(RESULT_OK, resultValue);
                }
            }
            else if(bolum == 2) {
                // Archived note: updated through the archive table method. For any other bolum
                // value, nothing is written.
                dbConnector.ArchiveUpdateNote(rowID, baslik, notes, 0, sifre, simpleDateFormatArrivals.format(simdi), "", "", "", note_color, note_textcolor);
            }
        }
    }

    /**
     * Starts the system speech recognizer in free-form mode in the device language. The recognized
     * text returns in onActivityResult under REQ_CODE_SPEECH_INPUT.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // API 21 and above pass a BCP 47 tag such as en-US, while older versions get
        // Locale.toString, such as en_US.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Build.VERSION.SDK_INT >= 21 ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Merges the results of the four child screens into the editor. Barcode, reminder and place
     * results count as successful when resultCode equals CommonStatusCodes.SUCCESS, and speech
     * results when it equals RESULT_OK.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BARCODE_READER_REQUEST_CODE:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        String qr_code = data.getStringExtra("Barcode");
                        // The scanned text is appended after a blank line unless the body is
                        // empty. For example, body "abc" and code "123" give "abc", an empty line,
                        // then "123", and the cursor goes to position 8, the end.
                        String note_yeni = note_edit.getText().toString() + (note_edit.getText().toString().isEmpty() ? "" : "\n\n") + qr_code;
                        note_edit.setText(note_yeni);
                        int position = note_yeni.length();
                        note_edit.setSelection(position);
                    }
                    else
                        Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                }
                break;
            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Takes the first recognizer candidate and appends it after one space. For
                    // example, "buy" and "milk" give "buy milk", with the cursor at 8.
                    String note_yeni = note_edit.getText().toString() + (note_edit.getText().toString().isEmpty() ? "" : " ") + result.get(0);
                    note_edit.setText(note_yeni);
                    int position = note_yeni.length();
                    note_edit.setSelection(position);
                }
                break;
            case REMINDER_REQUEST_CODE:
                if (resultCode == CommonStatusCodes.SUCCESS && data != null) {
                    // A value of 0 means no time was returned, so nothing changes.
                    calendar_time =  data.getLongExtra("Calendar", 0);
                    if (calendar_time != 0) {
                        Calendar picked = Calendar.getInstance();
                        picked.setTimeInMillis(calendar_time);
                        // Both times are formatted and parsed back with the same pattern, which
                        // drops milliseconds. The comparison is therefore at whole seconds, and a
                        // picked time in the same second as now is rejected.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
                        String reminderDateTime = simpleDateFormat.format(picked.getTime());
                        String currentDateandTime = simpleDateFormat.format(new Date());

                        try {
                            Date simdi = simpleDateFormat.parse(currentDateandTime);
                            Date alarms = simpleDateFormat.parse(reminderDateTime);
                            // Only a strictly future time is kept. Otherwise the previous reminder
                            // stays and the user is warned.
                            if (simdi.getTime() < alarms.getTime()) {
                                alarmstring = reminderDateTime;
                                calendar = picked;
                            }
                            else
                                Toast.makeText(getApplicationContext(), getString(R.string.dahaerken), Toast.LENGTH_LONG).show();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case PLACE_PICKER_REQUEST:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        // Copies the name, coordinates and address of the picked place into a new
                        // ModuleLocation, replacing any previous one.
                        Place place = data.getParcelableExtra("place");
                        String placename = String.format("%s", place.getName());
                        String latitude = String.valueOf(place.getLatLng().latitude);
                        String longitude = String.valueOf(place.getLatLng().longitude);
                        String address = String.format("%s", place.getAddress());

                        moduleLocation = new ModuleLocation();
                        moduleLocation.setAddress(address);
                        moduleLocation.setLatitude(latitude);
                        moduleLocation.setLongtitude(longitude);
                        moduleLocation.setName(placename);
                        moduleLocation.setBolum(NOTE);

                        // An existing note with an id other than 0 or -1 stores the location at
                        // once. Otherwise the location gets the "-1" marker, and saveNote stores
                        // it after a new note is inserted.
                        if(extras != null && rowID != 0 && rowID != -1)  {
                            moduleLocation.setNoteId(String.valueOf(rowID));
                            GetLoc.AddLoc(this, moduleLocation, null);
                        }
                        else {
                            moduleLocation.setNoteId(String.valueOf(-1));
                        }

                        // Shows the address row and links it to maps, matching what onCreate does
                        // for a stored location.
                        loc_layout.setVisibility(View.VISIBLE);
                        address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
                        loc_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                                intent.setPackage("com.google.android.apps.maps");
                                startActivity(intent);
                            }
                        });
                    }
                    else
                        Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Averages two colors channel by channel with integer division and ignores alpha. For example,
     * (100,200,50) with white gives (177,227,152). Color.rgb makes the result fully opaque.
     */
    public int mixColors(int col1, int col2) {
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);

        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);

        int r3 = (r1 + r2) / 2;
        int g3 = (g1 + g2) / 2;
        int b3 = (b1 + b2) / 2;

        return Color.rgb(r3, g3, b3);
    }

    @Override
    public void onBackPressed() {
        String ed_text = note_edit.getText().toString().trim();
        String baslik_text = baslik.getText().toString().trim();

        // The text is trimmed first, so a body of only spaces counts as empty.
        if (!ed_text.isEmpty() && ed_text.length() != 0 && !ed_text.equals("")) {
            if(!baslik_text.isEmpty() && baslik_text.length() != 0 && !baslik_text.equals("")) {
                SaveAsyncTask(baslik_text, ed_text);
            }
            else {
                // A missing title falls back to the body's first 50 characters. For example, an
                // 80-character body gives a 50-character title, and a 30-character body is used
                // whole.
                if(ed_text.length() > 50)
                    baslik_text = ed_text.substring(0, Math.min(ed_text.length(), 50));
                else
                    baslik_text = ed_text;
                SaveAsyncTask(baslik_text, ed_text);
            }
        }
        else {
            Toast.makeText(this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Shows the progress dialog and runs saveNote on a background thread. It then dismisses the
     * dialog, closes the activity with the slide animation and shows the success message.
     */
    public void SaveAsyncTask(final String baslik_text, final String ed_text) {
        AsyncTask<Object, Object, Object> saveNoteAsyncTask =
                new AsyncTask<Object, Object, Object>() {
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
                        // Dismisses only if the dialog is still showing, since it is cancelable
                        // and the user may already have closed it.
                        if(mProgressDialog2.isShowing()) mProgressDialog2.dismiss();
                        finish();
                        overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right);
                        Toast.makeText(AddEditNotes.this, getString(R.string.notbasarili), Toast.LENGTH_SHORT).show();

                    }
                };
        // No parameters are needed, because the texts reach doInBackground through the final
        // arguments.
        saveNoteAsyncTask.execute((Object[]) null);
    }

    public void onClick(View v) {

        // Every button first collapses the toolbar if it is open, then performs its own action.
        switch (v.getId()) {
            case R.id.one_alarm:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }

                // A reminder is already set, so the user is offered change or remove instead of
                // going straight to the picker.
                if(calendar  != null) {
                    String[] items = {getResources().getString(R.string.change), getResources().getString(R.string.remove)};
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(getResources().getString(R.string.hatirlatici));
                    alertDialog.setIcon(R.drawable.ic_alarm_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.menu_item_black, items);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            switch(item) {
                                case 0:
                                    // Change reopens the reminder screen. onActivityResult
                                    // replaces calendar and alarmstring only if the new time lies
                                    // in the future.
                                    Intent alarmgiden = new Intent(AddEditNotes.this, AlAct.class);
                                    alarmgiden.putExtra("rowID", rowID);
                                    alarmgiden.putExtra("bolum", "notlar");
                                    alarmgiden.putExtra("alarmstr", "");
                                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                                    overridePendingTransition (R.anim.slide_in_right, R.anim.slide_out_left);
                                    break;
                                case 1:
                                    // Remove clears all three reminder fields, so a later insert
                                    // stores no reminder and schedules nothing.
                                    calendar_time =  0;
                                    calendar = null;
                                    alarmstring = "";
                                    break;
                            }
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                }
                else {
                    // No reminder yet: opens the picker directly with the note id, the section tag
                    // and an empty current reminder.
                    Intent alarmgiden = new Intent(this, AlAct.class);
                    alarmgiden.putExtra("rowID", rowID);
                    alarmgiden.putExtra("bolum", "notlar");
                    alarmgiden.putExtra("alarmstr", "");
                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                    overridePendingTransition (R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.one_save:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }

                String ed_text = note_edit.getText().toString().trim();
                String baslik_text = baslik.getText().toString().trim();
                // Follows the same rules as onBackPressed: an empty trimmed body is refused with a
                // message, and an empty title becomes the first 50 characters of the body.
                if (!ed_text.isEmpty() && ed_text.length() != 0 && !ed_text.equals("")) {

                    if(baslik_text.isEmpty() || baslik_text.length() == 0 || baslik_text.equals("")) {
                        if(ed_text.length() > 50)
                            baslik_text = ed_text.substring(0, Math.min(ed_text.length(), 50));
                        else
                            baslik_text = ed_text;
                    }
                    SaveAsyncTask(baslik_text, ed_text);
                }
                else
                    Toast.makeText(this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();
                break;

            case R.id.one_mic:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }

                promptSpeechInput();
                break;

            case R.id.one_lock:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }

                // Asks to lock when no code is set and to unlock otherwise; the dialog decides
                // whether the change actually happens.
                if (sifre == null || sifre.equals(" ")) {
                    KilitAcKapa("1");
                }
                else {
                    KilitAcKapa("0");
                }
                break;

            case R.id.one_location:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }

                // With a location attached, the user is offered change or remove; without one, the
                // place picker opens directly.
                if(moduleLocation  != null) {
                    String[] items = {getResources().getString(R.string.change), getResources().getString(R.string.remove)};
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(moduleLocation.getName());
                    alertDialog.setIcon(R.drawable.ic_place_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.menu_item_black, items);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            switch(item) {
                                case 0:
                                    Intent intent = new Intent(AddEditNotes.this, PlaceAct.class);
                                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                                    break;
                                case 1:
                                    // Remove deletes the stored location. Only on success is the
                                    // row hidden and the field cleared; otherwise the location
                                    // stays and an error is shown.
                                    GetLoc.DeleteLoc(AddEditNotes.this, moduleLocation, new SearchCallback() {
                                        @Override
                                        public void handleResponse(boolean response) {
                                            if(response) {
                                                loc_layout.setVisibility(View.GONE);
                                                moduleLocation = null;
                                            }
                                            else {
                                                Toast.makeText(AddEditNotes.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                }
                else {
                    Intent intent = new Intent(this, PlaceAct.class);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                }
                break;

            case R.id.one_cancel:
                 if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Cancel closes without saving, so any edits since the last save are lost.
                finish();
                overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }

    /**
     * Opens the toolbar for "top" and closes it for any other value, switching the floating button
     * icon to match.
     */
    public void BottomToTop(String konum) {
        if(konum.equals("top")){
            fabtoolbar_toolbar.setVisibility(View.VISIBLE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
        }
        else {
            fabtoolbar_toolbar.setVisibility(View.GONE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);
        }
    }

    /**
     * Asks for a numeric code: "1" sets a new lock, and any other value removes the current one.
     * The change lives only in sifre and reaches the database on the next save.
     */
    public void KilitAcKapa(final String deger) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        if (deger.equals("1")) {
            alertDialogBuilder.setTitle(getString(R.string.kilitle));
        } else {
            alertDialogBuilder.setTitle(getString(R.string.kilidiac));
        }
        final EditText input = new EditText(AddEditNotes.this);
        input.setHint(getString(R.string.sifre));
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        alertDialogBuilder.setView(input);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton(getString(R.string.evet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String edittex = input.getText().toString();
                                if (deger.equals("1")) {
                                    // A code must have at least two characters. An empty or
                                    // one-character code is refused and the note stays unlocked.
                                    if(edittex.length() <= 1) {
                                        Toast.makeText(AddEditNotes.this, getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                                        sifre = edittex;
                                        locktext.setText(getResources().getString(R.string.kilidiac));
                                        Toast.makeText(AddEditNotes.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
                                    }
                                }
                                else {
                                    // Unlocking needs the exact current code. On a match, sifre
                                    // goes back to the single space that means unlocked.
                                    if(sifre.equals(edittex)) {
                                        sifre = " ";
                                        lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                                        locktext.setText(getResources().getString(R.string.kilitle));
                                        Toast.makeText(AddEditNotes.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        Toast.makeText(AddEditNotes.this, getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.kapat),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void onDestroy() {
        super.onDestroy();
        // Closes the database connection that saveNote opened.
        if(dbConnector != null) dbConnector.close();
    }

    @Override
    public void onListItemClick(ActionSheetColor actionSheet, String bolum, int color) {
        if(bolum.equals("note")) {
            note_color = color;
            fabtoolbar_toolbar.setBackgroundColor(note_color);
            fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(note_color));
            fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(note_color));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Uses the same shades as onCreate: the average with #222222 for the status bar
                // and the average with white for backgrounds.
                getWindow().setStatusBarColor(mixColors(note_color, Color.parseColor("#222222")));
                getWindow().setNavigationBarColor(note_color);
            }

            // The ad strip is recolored only while the ad is on screen.
            if (adView != null && adView.isShown() && adlayout != null) {
                adlayout.setBackgroundColor(mixColors(note_color, Color.WHITE));
            }

            // A wallpaper that exists stays in place; only color backgrounds follow the picked
            // color.
            if (noteback != null && noteback.equals("Wallpaper")) {
                if(notbackwall != null && !notbackwall.isEmpty()) {
                    File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                    if (fdelete2.exists()) {
                        try {
                            BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
                            viewnoteframe.setBackgroundDrawable(background);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        viewnoteframe.setBackgroundColor(mixColors(note_color, Color.WHITE));
                    }
                }
                else {
                    viewnoteframe.setBackgroundColor(mixColors(note_color, Color.WHITE));
                }
            }
            else {
                viewnoteframe.setBackgroundColor(mixColors(note_color, Color.WHITE));
            }
        }
        else if(bolum.equals("text")) {
            note_textcolor = color;
            note_edit.setTextColor(note_textcolor);
            baslik.setTextColor(note_textcolor);
        }
    }

    @Override
    public void onDismiss(ActionSheetColor actionSheet, boolean isCancel) {

    }
}
