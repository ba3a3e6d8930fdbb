/*
 * Hosts a screen for writing or editing a dated note, or a folder note when no date tag is passed,
 * with a title, body, optional password, reminder, place, video clip and custom colors. onCreate
 * reads intent extras and stored preferences to choose between editing an existing row (secim "1")
 * and composing a new one, then fills the fields and themes the window. Toolbar buttons, the
 * speech recognizer, the barcode reader, the place picker, the reminder screen and the camera
 * return their results through onActivityResult. That method mostly updates in-memory fields such
 * as calendar, alarmstring, moduleLocation and the note text. Saving, from the save button or from
 * back, trims the text, derives a title when none is given and hands off to SaveAsyncTask, which
 * runs saveNote off the UI thread and then closes the screen.
 */
package com.quadavex.dailynotes.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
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
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.DenemeTrimmer;
import com.quadavex.dailynotes.MyTextView;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.Tag;
import com.quadavex.dailynotes.TodoCal;
import com.quadavex.dailynotes.als.DecodeBitmap;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.kutup.BrCActivity;
import com.quadavex.dailynotes.kutup.GetLoc;
import com.quadavex.dailynotes.kutup.LocationCallback;
import com.quadavex.dailynotes.kutup.LongCallback;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.kutup.PlaceAct;
import com.quadavex.dailynotes.kutup.SearchCallback;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.RemManCal;
import com.quadavex.dailynotes.reminder.RemiMan;
import com.quadavex.dailynotes.util.ProConnecter;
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
import java.util.Random;

/**
 * Acts as its own click listener for the toolbar buttons and as the listener of the color action
 * sheet, so onClick and onListItemClick both receive events registered in onCreate.
 */
public class AdENoCalVi extends ActionBarActivity implements View.OnClickListener,ActionSheetColor.ActionSheetListener {
    MyTextView address_text;
    /**
     * Alphabet that getToken samples from when naming a newly recorded video file.
     */
    private static final String CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890";
    /**
     * These request codes separate the results of activities launched from this screen in
     * onActivityResult, so each value must stay distinct.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private static final int BARCODE_READER_REQUEST_CODE = 1; //barkod
    private static final int REMINDER_REQUEST_CODE = 3;
    private static final int PLACE_PICKER_REQUEST = 5;
    private static final int VIDEO_CAPTURE = 101;
    /**
     * A single unseeded generator shared by every call to getToken.
     */
    private static final Random random = new Random();
    /**
     * The full timestamp pattern is used for stored note times and for reminder comparison. The
     * date-only and time-only patterns are used together in saveNote to build a timestamp from the
     * date tag.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_FORMAT_TIME = "HH:mm:ss";
    public static final String DATE_TIME_FORMAT_CAL = "yyyy-MM-dd";
    /**
     * A single space marks an unlocked note. The lock button and KilitAcKapa treat null or " " as
     * unlocked and any other value as the note's numeric password.
     */
    private String sifre = " ";
    private EditText note_edit, baslik;
    /**
     * Row id of the note being edited, read from extras only when secim is "1". It stays 0 for a
     * new note, which makes the place picker postpone saving the location.
     */
    private long rowID;
    /**
     * okumasayisi is filled asynchronously from GetOkuma for an existing note and written back on
     * update. anarenk is the base theme color; anakoyu and anaacik are its darker and lighter
     * blends from mixColors.
     */
    int okumasayisi = 0,
    anarenk, anakoyu, anaacik, textcolor, sizetext, mScreenWidth;
    SharedPreferences mSharedPreferences;
    /**
     * tag is compared against today's date in DATE_TIME_FORMAT_CAL form in saveNote, and secim "1"
     * selects edit mode. alarmstring holds the accepted reminder as DATE_TIME_FORMAT text, or is
     * empty when there is none.
     */
    String font, noteback, notbackwall, tag, folderid, gelentarih, secim, alarmstring = "";
    /**
     * Reminder time accepted from the reminder screen. When it is non-null, a reminder is
     * scheduled after an insert and the alarm button offers change or remove.
     */
    Calendar calendar;
    Bundle extras;
    /**
     * Raw milliseconds returned by the reminder screen; 0 means nothing was picked.
     */
    long calendar_time=0;
    ProgressDialog mProgressDialog2;//save
    TextView locktext;
    View one_alarm,one_location;
    ImageView lockimage,image_barcode,imagevideo,imageplay;
    View adlayout;
    AdView adView;
    FloatingActionButton fabtoolbar_fab,fabtoolbar_color;
    LinearLayout fabtoolbar_toolbar,loc_layout;
    View one,two,three,five;
    FrameLayout viewnoteframe;
    ScrollView notescroll;
    /**
     * Place attached to the note, or null. A note id of "-1" marks a place picked before the note
     * has a row id; the insert callbacks in saveNote replace it with the new id and store it.
     */
    ModuleLocation moduleLocation = null;
    /**
     * Per-note colors chosen in the color sheet. A value of 0 means not chosen, and the theme
     * colors from preferences then apply.
     */
    int note_color=0,note_textcolor=0;
    /**
     * Output location handed to the camera in VideoNull. Only that path sets it, and the
     * VIDEO_CAPTURE result reads it.
     */
    Uri videoUri;
    /**
     * File name, not full path, of the note's video under DailyNotes/Media on external storage; it
     * is passed into the saved note.
     */
    String uri;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_n_cal);
        // The screen width in pixels sizes the video preview below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        viewnoteframe=(FrameLayout)findViewById(R.id.viewnoteframe);
        one=findViewById(R.id.one_save);
        two=findViewById(R.id.one_mic);
        three=findViewById(R.id.one_lock);
        five=findViewById(R.id.one_cancel);
        locktext=(TextView)findViewById(R.id.locktext);
        one_location=findViewById(R.id.one_location);
        one_alarm=findViewById(R.id.one_alarm);
        loc_layout =(LinearLayout)findViewById(R.id.loc_layout);
        address_text =(MyTextView) findViewById(R.id.addrestext);
        lockimage=(ImageView)findViewById(R.id.lockimage);
        image_barcode=(ImageView)findViewById(R.id.imageView14);
        image_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner's result returns under BARCODE_READER_REQUEST_CODE and is appended
                // to the body.
                Intent intent = new Intent(AdENoCalVi.this, BrCActivity.class);
                startActivityForResult(intent, BARCODE_READER_REQUEST_CODE);
            }
        });
        notescroll=(ScrollView)findViewById(R.id.notescroll);
        note_edit = (EditText) findViewById(R.id.noteEdit);
        baslik = (EditText) findViewById(R.id.editText1);
        imagevideo = (ImageView) findViewById(R.id.myvideoimage);
        imageplay= (ImageView) findViewById(R.id.imageplay);
        int width = mScreenWidth;
        // The preview keeps a 14:9 width-to-height ratio. For a 1080-pixel-wide screen, 1080/14f
        // is 77.14, and multiplying by 9 gives 694.28, truncated to 694.
        int height = (int) ((width / 14f) * 9);
        FrameLayout.LayoutParams videoLayoutParams =
                new FrameLayout.LayoutParams(width,height);
        imagevideo.setLayoutParams(videoLayoutParams);
        // Theme values come from the named preference file, while the background mode comes from
        // the default shared preferences. Both are read before any view is colored.
        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        notbackwall = settings.getString("notbackwall", "");
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        noteback = mSharedPreferences.getString("notbaclist", "Color");
        // These give the darker shade used for the status bar and the lighter shade used for
        // backgrounds. With the default 3E50B4 base, blending with 222222 gives rgb(48, 57, 107)
        // and blending with white gives rgb(158, 167, 217).
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        sizetext = settings.getInt("size", 19);
        // The font path comes from preferences and is loaded from app assets; it is applied to the
        // title and body below.
        Typeface tf = Typeface.createFromAsset(getAssets(), font);
        // The launching intent must carry extras including secim, since both are dereferenced
        // directly here and on the following lines.
        extras = getIntent().getExtras();
        tag = extras.getString("tag");
        folderid = extras.getString("folderid");
        secim = extras.getString("secim");
        note_color=extras.getInt("note_color");
        note_textcolor=extras.getInt("note_textcolor");
        // A non-zero per-note color overrides the preference. A per-note background color also
        // recomputes both derived shades.
        if (note_textcolor!=0) {
            textcolor=note_textcolor;
        }
        if (note_color!=0) {
            anarenk=note_color;
            anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
            anaacik = mixColors(anarenk, Color.WHITE);
        }
        // Status and navigation bar colors can only be set from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }
        // Edit mode restores the saved row from extras and sets the lock button to show the
        // available action: lock when no password is set, unlock when one is. It then loads the
        // stored place and the read count asynchronously.
        if (secim.equals("1")) {
            rowID = extras.getLong(CALENDER_ROW_ID);
            sifre = extras.getString(CALENDER_KILIT);
            uri =extras.getString(CALENDER_VIDEO);
            note_edit.setText(extras.getString(CALENDER_NOTE));
            baslik.setText(extras.getString(CALENDER_TITLE));
            // VideoExtras calls uri.equals, so this extra must be present, as an empty string when
            // there is no video.
            VideoExtras(uri);
            if (sifre == null || sifre.equals(" ")) {
                lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                locktext.setText(getResources().getString(R.string.kilitle));
            } else {
                lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                locktext.setText(getResources().getString(R.string.kilidiac));
            }
            // Looks up the place saved for this row under the calendar section key. The callback
            // shows the name and address row and makes it open the coordinates in the maps app.
            GetLoc.getLoc(this, String.valueOf(rowID), CALENDER_NOTE, new LocationCallback() {
                @Override
                public void handleResponse(ModuleLocation modulelocation) {
                    moduleLocation=modulelocation;
                    if (moduleLocation != null) {
                        loc_layout.setVisibility(View.VISIBLE);
                        address_text.setText(moduleLocation.getName()+" / "+moduleLocation.getAddress());
                        loc_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String geoUri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri));
                                intent.setPackage("com.google.android.apps.maps");
                                startActivity(intent);
                            }
                        });
                    }
                }
            });
            // The connector is closed inside whichever callback runs, not after the call, because
            // GetOkuma reports its result through the callback.
            final DatabaseConnector databaseConnector = new DatabaseConnector(this);
            databaseConnector.open();
            databaseConnector.GetOkuma(rowID, new DenemeCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    // The read count arrives as text; the failure branch sets it to 0.
                    okumasayisi = Integer.valueOf(response);
                    databaseConnector.close();
                }
                @Override
                public void handleFail(String result) {
                    okumasayisi = 0;
                    databaseConnector.close();
                }
            });
        } else {
            // For a new note, VideoNull picks up a trimmed clip or starts recording. The alarm
            // button is shown only in this mode.
            VideoNull();
            lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
            one_alarm.setVisibility(View.VISIBLE);
        }
        // Progress dialog shown while SaveAsyncTask runs; it is cancelable, so the user can
        // dismiss it.
        mProgressDialog2 = new ProgressDialog(this);
        mProgressDialog2.setCancelable(true);
        mProgressDialog2.setMessage(getString(R.string.yukleniyor));
        mProgressDialog2.setIndeterminate(false);
        note_edit.setTypeface(tf);
        note_edit.setTextColor(textcolor);
        note_edit.setTextSize(sizetext);
        baslik.setTypeface(tf);
        baslik.setTextColor(textcolor);
        // The title is drawn two sizes larger than the body.
        baslik.setTextSize(sizetext + 2);
        fabtoolbar_toolbar=(LinearLayout)findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab=(FloatingActionButton)findViewById(R.id.fabtoolbar_fab);
        fabtoolbar_color=(FloatingActionButton)findViewById(R.id.fabtoolbar_color);
        // Touching the note body collapses the toolbar. Returning false lets the EditText still
        // handle the touch for the cursor and keyboard.
        note_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                return false;
            }
        });
        // The fab toggles the toolbar between shown and hidden through BottomToTop.
        fabtoolbar_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabtoolbar_toolbar.getVisibility()==View.GONE){
                    BottomToTop("top");
                }else {
                    BottomToTop("bottom");
                }
            }});
        fabtoolbar_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the color sheet seeded with the current per-note colors, or with the theme
                // colors when none are chosen. Picks come back in onListItemClick.
                ActionSheetColor.createBuilder(AdENoCalVi.this, getSupportFragmentManager())
                        .setCancelButtonTitle(getResources().getString(R.string.kapat))
                        .setCancelableOnTouchOutside(true).setListener(AdENoCalVi.this).show(
                        "Color",
                        note_color != 0 ? note_color : anarenk,note_textcolor !=0? note_textcolor : textcolor,true,getResources().getString(R.string.background_color),getResources().getString(R.string.text_color));
            }
        });
        // Wallpaper mode applies only when the preference selects it and a file name is stored. A
        // missing file falls back to the light theme shade, and an IOException while decoding
        // leaves the frame background unchanged.
        if (noteback != null && noteback.equals("Wallpaper") && notbackwall != null && !notbackwall.isEmpty()) {
            File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
            if (file.exists()) {
                try {
                    BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(file));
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
        // The toolbar views all route to onClick in this class.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        five.setOnClickListener(this);
        one_alarm.setOnClickListener(this);
        // The place button is visible in both modes, unlike the alarm button.
        one_location.setVisibility(View.VISIBLE);
        one_location.setOnClickListener(this);
        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        adlayout=findViewById(R.id.adlayout);
        adView = (AdView) findViewById(R.id.adView);
        // Builds the ad request with the emulator and one further device id registered as test
        // devices.
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        // A ProConnecter value of "1" under ADMIN hides the ad. Otherwise the ad strip takes the
        // light shade and the ad loads.
        if (new ProConnecter(this).getPro("ADMIN").equals("1")) {
            adView.setVisibility(View.GONE);
        } else {
            if (adlayout!=null) {
                adlayout.setBackgroundColor(anaacik);
            }
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }
    }

    /**
     * Builds a random string of the given length, choosing each character uniformly from CHARS;
     * length 0 yields an empty string. VideoNull calls it with 10 for new video file names.
     */
    public static String getToken(int length) {
        StringBuilder token = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            token.append(CHARS.charAt(random.nextInt(CHARS.length())));}
        return token.toString();}

    /**
     * Launches the platform speech recognizer with the free-form model and the device locale, sent
     * as a language tag from API 21 and as the Locale string before that. Devices without a
     * recognizer get a toast. Recognized text returns under REQ_CODE_SPEECH_INPUT.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Build.VERSION.SDK_INT >= 21 ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this,getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Averages each RGB channel of the two colors with integer division and drops alpha, so the
     * result is always opaque. For example, red channels 62 and 34 give (62+34)/2 = 48.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BARCODE_READER_REQUEST_CODE:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        String barcode = data.getStringExtra("Barcode");
                        // Scanned text is appended after a blank line, or stands alone when the
                        // note is empty, and the cursor then moves to the end.
                        String add = note_edit.getText().toString()+(note_edit.getText().toString().isEmpty()? "" : "\n\n")+barcode;
                        note_edit.setText(add);
                        int position = add.length();
                        note_edit.setSelection(position);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first recognition result is used; it is appended after a single
                    // space, or stands alone in an empty note.
                    String add = note_edit.getText().toString()+(note_edit.getText().toString().isEmpty()? "" : " ")+result.get(0);
                    note_edit.setText(add);
                    int position = add.length();
                    note_edit.setSelection(position);
                }
                break;
            case REMINDER_REQUEST_CODE:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        // The default of 0 means the reminder screen returned no time, and nothing
                        // changes.
                        calendar_time = data.getLongExtra("Calendar", 0);
                        if (calendar_time!=0) {
                            Calendar picked = Calendar.getInstance();
                            picked.setTimeInMillis(calendar_time);
                            // Both the picked time and the current time are formatted and parsed
                            // back, so they compare at whole-second precision. The reminder is
                            // accepted only if strictly later than now, so a time within the
                            // current second gets a toast, and any earlier accepted reminder
                            // stays.
                            SimpleDateFormat timeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
                            String alarms = timeFormat.format(picked.getTime());
                            String currentDateandTime = timeFormat.format(new Date());
                            try {
                                Date now = timeFormat.parse(currentDateandTime);
                                Date alarm = timeFormat.parse(alarms);
                                if (now.getTime() < alarm.getTime()) {
                                    alarmstring = alarms;
                                    calendar = picked;
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.dahaerken), Toast.LENGTH_LONG).show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case PLACE_PICKER_REQUEST:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        // Copies the picked place into a new ModuleLocation tagged with the
                        // calendar section key.
                        Place place = (Place) data.getParcelableExtra("place");
                        final String placename = String.format("%s", place.getName());
                        final String latitude = String.valueOf(place.getLatLng().latitude);
                        final String longitude = String.valueOf(place.getLatLng().longitude);
                        final String address = String.format("%s", place.getAddress());
                        moduleLocation =new ModuleLocation();
                        moduleLocation.setAddress(address);
                        moduleLocation.setLatitude(latitude);
                        moduleLocation.setLongtitude(longitude);
                        moduleLocation.setName(placename);
                        moduleLocation.setBolum(CALENDER_NOTE);
                        // When editing a saved row, the place is stored right away. Otherwise note
                        // id -1 marks it as pending until saveNote inserts the note.
                        if (secim.equals("1")&&rowID!=0 && rowID!=-1 ) {
                            moduleLocation.setNoteId(String.valueOf(rowID));
                            GetLoc.AddLoc(this,moduleLocation,null);
                        }else {
                            moduleLocation.setNoteId(String.valueOf(-1));
                        }
                        loc_layout.setVisibility(View.VISIBLE);
                        address_text.setText(moduleLocation.getName()+" / "+moduleLocation.getAddress());
                        loc_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String geoUri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri));
                                intent.setPackage("com.google.android.apps.maps");
                                startActivity(intent);
                            }
                        });
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // On success, the thumbnail and play button are set from videoUri. Cancel or error
            // shows a toast and closes the screen, dropping the unsaved note.
            case VIDEO_CAPTURE:
                    if (resultCode == Activity.RESULT_OK) {
                        if (videoUri != null) {
                            // Resolves a file path for ThumbnailUtils; getRealPathFromURI
                            // describes its fallbacks.
                            String mUri = getRealPathFromURI(this, videoUri, "VIDEO");
                                imagevideo.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mUri, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND));
                                imageplay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Play opens the recorded file as video/mp4 through
                                        // whatever viewer handles that type.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);
                                        intent.setDataAndType(videoUri, "video/mp4");
                                        startActivity(intent);
                                    }
                                });
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        Toast.makeText(this, getString(R.string.videonot), Toast.LENGTH_LONG).show();
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Toast.makeText(this, getString(R.string.videohata), Toast.LENGTH_LONG).show();
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                break;
        }
    }
    /**
     * Resolves a content URI to a file path by reading the media DATA column that matches type
     * (IMAGE, VIDEO or AUDIO, case-insensitive). A null cursor falls back to the URI's own path,
     * and any exception returns null.
     */
    public static String getRealPathFromURI(Context context, Uri contentURI,String type) {
        String result;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentURI, null, null, null, null);
            if (cursor == null) { // no content row, fall back to the plain path
                result = contentURI.getPath();
            } else {
                cursor.moveToFirst();
                // For a type outside the three names, idx stays 0, so the first column of the row
                // is returned.
                int idx = 0;
                if (type.equalsIgnoreCase("IMAGE")) {
                    idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                } else if (type.equalsIgnoreCase("VIDEO")) {
                    idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                } else if (type.equalsIgnoreCase("AUDIO")) {
                    idx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                }
                result = cursor.getString(idx);
                cursor.close();
            }
        } catch (Exception e) {
            result = null;
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
    @Override
    public void onBackPressed() {
        String ed_text=note_edit.getText().toString().trim();
        String baslik_text=baslik.getText().toString().trim();
        if (ed_text.isEmpty()||ed_text.length() == 0 ||  ed_text.equals("")){
            Toast.makeText(this,getString(R.string.notyok),Toast.LENGTH_SHORT).show();
        }else {
            if (baslik_text.isEmpty()||baslik_text.length() == 0 ||  baslik_text.equals("")){
                if (ed_text.length()>50) {
                    baslik_text=ed_text.substring(0,Math.min(ed_text.length(),50));
                }else {
                    baslik_text=ed_text;
                }
                SaveAsyncTask(baslik_text,ed_text);
            }else {
                SaveAsyncTask(baslik_text,ed_text);
            }
        }
    }
    /**
     * Runs saveNote on a background thread, between a progress dialog and a result toast. The
     * activity finishes afterwards whatever the outcome.
     */
    public void SaveAsyncTask(final String baslik_text,final String ed_text){
        AsyncTask<Long, Long, Long> saveNoteAsyncTask = new AsyncTask<Long, Long, Long>() {
            @Override
            protected void onPreExecute() {mProgressDialog2.show();
            }

            @Override
            protected Long doInBackground(Long... params) {
                Long getir=null;
                try {
                    // A ParseException leaves getir null, which onPostExecute reports as a
                    // failure.
                    getir=saveNote(baslik_text,ed_text);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return getir;
            }
            @Override
            protected void onPostExecute(Long result) {
                if (mProgressDialog2.isShowing()) {
                    mProgressDialog2.dismiss();
                }
                // null, 0 and -1 are all treated as failure. Since d starts at 0, a save where
                // neither a tag nor a known folder applies also lands here.
                if (result==null||result==0 || result==-1) {
                    Toast.makeText(AdENoCalVi.this,getString(R.string.hata), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(AdENoCalVi.this,getString(R.string.notbasarili), Toast.LENGTH_SHORT).show();
                }
                // The screen closes on success and failure alike.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
        };
        saveNoteAsyncTask.execute();
    }
    /**
     * Result slot for saveNote, written by the insert callbacks and by the update branch. It is a
     * field so the anonymous callbacks can assign it.
     */
    long d=0;
    /**
     * Stores the note and returns the value in d. With a date tag, a new note is inserted as a
     * calendar entry linked to that tag, and an existing one updates its row. Without a tag, the
     * note is inserted into the folder named by folderid if that folder exists. After a successful
     * insert, the callbacks schedule the reminder and store any pending place under the new id.
     */
    private long saveNote(String title,String note) throws ParseException {
        DatabaseConnector databaseConnector = new DatabaseConnector(this);
        databaseConnector.open();
        Date simdi=new Date();
        if (tag != null && !tag.isEmpty()) {
            SimpleDateFormat sd = new SimpleDateFormat(DATE_TIME_FORMAT_CAL, Locale.getDefault());
            SimpleDateFormat st = new SimpleDateFormat(DATE_TIME_FORMAT_TIME, Locale.getDefault());
            // Notes saved for today keep the current time, and notes for any other date get noon.
            // At 14:05:09, a tag equal to today's formatted date gives tag + " 14:05:09", and any
            // other tag gives tag + " 12:00:00".
            if (sd.format(simdi).equals(tag)) {
                gelentarih = tag + " " + st.format(simdi);
            } else {
                gelentarih = tag + " 12:00:00";
            }
            // Only secim "0" inserts; any other value, such as the "1" sent in edit mode, updates
            // the row with id rowID.
            if (secim.equals("0")) {
                final Tag mtag = new Tag(tag);
                // A tag row is created for the date, and its id links the new entry to it.
                final long tagRowId = databaseConnector.createTag(mtag);
                final TodoCal todo=new TodoCal(title,note,0,sifre,gelentarih,"","",uri,"",alarmstring,0,note_color, note_textcolor);
                databaseConnector.createToDo(todo,new long[]{tagRowId} , new LongCallback() {
                    @Override
                    public void handleResponse(long response) {
                        // An insert result of -1 means failure, so neither the reminder nor the
                        // place is saved then.
                        if (response != -1) {
                            if (calendar!=null){
                                RemManCal remManCal=new RemManCal(AdENoCalVi.this);
                                remManCal.setReminder(response, calendar);
                            }
                        }
                        if (response != -1) {
                            // Only a place still marked -1 is stored here; one saved earlier in
                            // edit mode already has a real id.
                            if (moduleLocation!=null && moduleLocation.getNoteId().equals(String.valueOf(-1))){
                                moduleLocation.setNoteId(String.valueOf(response));
                                GetLoc.AddLoc(AdENoCalVi.this, moduleLocation, null);
                            }
                        }
                        d=response;
                    }});
            } else {
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
                // The update stamps the current time and carries the read count loaded in
                // onCreate.
                final TodoCal todo=new TodoCal(title,note,0,sifre,inputFormat.format(simdi),"",uri,"","",okumasayisi,note_color, note_textcolor);
                // Edit mode reports rowID itself as the result.
                d=rowID;
                todo.setId((int)rowID);
                databaseConnector.updateToDo2(todo);
            }
        } else {
            // isfolder confirms the folder exists. If it does not, nothing is written and d keeps
            // its previous value.
            if (folderid != null && !folderid.isEmpty() && databaseConnector.isfolder(folderid, null)) {
                SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
                databaseConnector.InsertNoteFolll(title, note, 0, sifre, inputFormat.format(simdi), null, "",uri, "", alarmstring, 0, folderid, note_color, note_textcolor, new LongCallback() {
                    @Override
                    public void handleResponse(long response) {
                        if (response != -1) {
                            // Folder notes schedule through RemiMan, while calendar entries use
                            // RemManCal.
                            if (calendar!=null){
                                RemiMan remiMan = new RemiMan(AdENoCalVi.this);
                                remiMan.setReminder(response, calendar);
                            }
                        }
                        if (response != -1) {
                            if (moduleLocation!=null && moduleLocation.getNoteId().equals(String.valueOf(-1))){
                                moduleLocation.setNoteId(String.valueOf(response));
                                // Folder notes live in tablenotes, whose viewers read bolum "note".
                                moduleLocation.setBolum("note");
                                GetLoc.AddLoc(AdENoCalVi.this, moduleLocation, null);
                            }
                        }
                        d=response;
                    }});

            }
        }
        // The connector is closed after the insert or update call returns.
        databaseConnector.close();
        return d;
    }
    /**
     * Extra keys shared with whatever starts this screen in edit mode. CALENDER_NOTE also serves
     * as the section key under which places are stored and looked up.
     */
    String CALENDER_TITLE="calender_title",CALENDER_NOTE="calender_note",CALENDER_KILIT="calender_kilit",CALENDER_ROW_ID="calender_id",CALENDER_VIDEO="calender_video";

    /**
     * Shows the preview and play button. When the named file exists under DailyNotes/Media, it
     * sets the thumbnail and makes play open the file as video/mp4. An empty name or a missing
     * file leaves the preview without an image.
     */
    public void VideoExtras(String uri) {
        imagevideo.setVisibility(View.VISIBLE);
        imageplay.setVisibility(View.VISIBLE);
        if (!uri.equals("")) {
            File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + uri);
            if (file.exists()) {
                final Uri mmuri = Uri.parse(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + uri);
                String mUri=getRealPathFromURI(this,mmuri,"VIDEO");
                imagevideo.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mUri, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND));
                imageplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent= new Intent(Intent.ACTION_VIEW, mmuri);
                        intent.setDataAndType(mmuri, "video/mp4");
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Sets up the video for a new note. From Jelly Bean on, it uses the name left in
     * DenemeTrimmer.isim when there is one and shows that file the same way VideoExtras does. On
     * older versions it creates the Media directory, names a new file with a 10-character token
     * and asks the camera to record into it, with the result arriving under VIDEO_CAPTURE.
     */
    public void VideoNull() {
       imagevideo.setVisibility(View.VISIBLE);
        imageplay.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN) {
            // uri is replaced only when the static holds a name.
            if (DenemeTrimmer.isim!=null) {
                uri = DenemeTrimmer.isim;
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + uri);
            if (file.exists()) {
                final Uri mmuri = Uri.parse(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + uri);
                String mUri=getRealPathFromURI(this,mmuri,"VIDEO");
                imagevideo.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mUri, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND));
                imageplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent= new Intent(Intent.ACTION_VIEW, mmuri);
                        intent.setDataAndType(mmuri, "video/mp4");
                        startActivity(intent);
                    }
                });
            }
           } else {
               File filepath = Environment.getExternalStorageDirectory();
               File dir = new File(filepath.getAbsolutePath() + "/DailyNotes/Media/");
               if (!dir.exists()) {
                   dir.mkdirs();
               }
               // The name is chosen before recording, so the cancel dialog in onClick can delete
               // the same file.
               uri = getToken(10);
               File file = new File(dir, uri);
               Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
               videoUri=Uri.fromFile(file);
               intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
               startActivityForResult(intent, VIDEO_CAPTURE);
           }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_save:
               if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                // Same validation and title derivation as onBackPressed.
                String ed_text=note_edit.getText().toString().trim();
                String baslik_text=baslik.getText().toString().trim();
                if (ed_text.isEmpty()||ed_text.length() == 0 ||  ed_text.equals("")){
                    Toast.makeText(this,getString(R.string.notyok),Toast.LENGTH_SHORT).show();
                }else {
                    if (baslik_text.isEmpty()||baslik_text.length() == 0 ||  baslik_text.equals("")){
                        if (ed_text.length()>50) {
                            baslik_text=ed_text.substring(0,Math.min(ed_text.length(),50));
                        }else {
                            baslik_text=ed_text;
                        }
                        SaveAsyncTask(baslik_text,ed_text);
                    }else {
                        SaveAsyncTask(baslik_text,ed_text);
                    }
                }
                break;
            case R.id.one_mic:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                promptSpeechInput();
                break;
            case R.id.one_lock:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                // Chooses between setting a password ("1") and removing it ("0"), based on the
                // current sifre.
                if (sifre == null || sifre.equals(" ")) {
                    KilitAcKapa("1");
                } else {
                    KilitAcKapa("0");
                }
                break;
            case R.id.one_alarm:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                // With a reminder already chosen, this offers change, which reopens the reminder
                // screen, or remove, which clears calendar, calendar_time and alarmstring so no
                // reminder is scheduled on save. Without one, it opens the reminder screen
                // directly.
                if (calendar != null) {
                    String[] items = {getResources().getString(R.string.change),
                            getResources().getString(R.string.remove)};
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(getResources().getString(R.string.hatirlatici));
                    alertDialog.setIcon(R.drawable.ic_alarm_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.menu_item_black, items);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    Intent alarmgiden = new Intent(AdENoCalVi.this, AlAct.class);
                                    alarmgiden.putExtra("rowID", rowID);
                                    // The reminder screen receives the section: "notlar" for
                                    // folder notes and "calender" otherwise.
                                    alarmgiden.putExtra("bolum", folderid != null && !folderid.isEmpty() ? "notlar" : "calender");
                                    alarmgiden.putExtra("alarmstr", "");
                                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    break;
                                case 1:
                                    calendar_time=0;
                                    calendar = null;
                                    alarmstring = "";
                                    break;
                            }
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } else {
                    Intent alarmgiden = new Intent(this, AlAct.class);
                    alarmgiden.putExtra("rowID", rowID);
                    alarmgiden.putExtra("bolum", folderid != null && !folderid.isEmpty() ? "notlar" : "calender");
                    alarmgiden.putExtra("alarmstr", "");
                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.one_location:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                // With a place attached, this offers change, which reopens the picker, or remove,
                // which deletes the place through GetLoc and hides the row only when the delete
                // reports success. Without a place, it opens the picker directly.
                if (moduleLocation != null) {
                    String[] items = {getResources().getString(R.string.change),
                            getResources().getString(R.string.remove)};
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(moduleLocation.getName());
                    alertDialog.setIcon(R.drawable.ic_place_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.menu_item_black, items);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    Intent intent = new Intent(AdENoCalVi.this, PlaceAct.class);
                                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                                    break;
                                case 1:
                                    GetLoc.DeleteLoc(AdENoCalVi.this, moduleLocation,new SearchCallback() {
                                        @Override
                                        public void handleResponse(boolean response) {
                                            if (response){
                                                loc_layout.setVisibility(View.GONE);
                                                moduleLocation=null;
                                            }else {
                                                Toast.makeText(AdENoCalVi.this,getResources().getString(R.string.hata),Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec),
                            (new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }));
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } else {
                    Intent intent = new Intent(this, PlaceAct.class);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                }
                break;
            case R.id.one_cancel:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                // Edit mode closes without saving. A new note asks for confirmation first, and on
                // yes deletes the video file named by uri before closing.
                if (secim.equals("1")) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.cik));
                    alert.setMessage(getString(R.string.kayitetmek));
                    alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int button) {
                            File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + uri);
                            if (file.exists()) {
                                file.delete();
                            }
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    });
                    alert.setNegativeButton(getString(R.string.hayir), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int button) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
                break;
        }
    }
    /**
     * "top" shows the toolbar with a down arrow on the fab; any other value hides it and restores
     * the menu icon.
     */
    public void BottomToTop(String konum){
        if (konum.equals("top")) {
            fabtoolbar_toolbar.setVisibility(View.VISIBLE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
        } else {
            fabtoolbar_toolbar.setVisibility(View.GONE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);
        }
    }
    /**
     * Prompts for a numeric password; deger "1" sets one, and any other value removes one. Setting
     * needs at least two characters, so "7" is rejected and "72" accepted. Removing needs an exact
     * match with sifre, after which sifre returns to " ". The change lives only in sifre until the
     * note is saved.
     */
    public void KilitAcKapa(final String deger) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        if (deger.equals("1")) {
            alertDialogBuilder.setTitle(getString(R.string.kilitle));
        } else {
            alertDialogBuilder.setTitle(getString(R.string.kilidiac));
        }
        final EditText input = new EditText(this);
        input.setHint(getString(R.string.sifre));
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        alertDialogBuilder.setView(input);
        // The dialog cannot be dismissed by tapping outside, so it closes only through its two
        // buttons.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String edittex = input.getText().toString();
                        if (deger.equals("1")) {
                            if (edittex.length() <= 1) {
                                Toast.makeText(AdENoCalVi.this, getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                            } else {
                                lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                                sifre = edittex;
                                locktext.setText(getResources().getString(R.string.kilidiac));
                                Toast.makeText(AdENoCalVi.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (sifre.equals(edittex)) {
                                sifre = " ";
                                lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                                locktext.setText(getResources().getString(R.string.kilitle));
                                Toast.makeText(AdENoCalVi.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AdENoCalVi.this, getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                            }
                        }
                    }})
                .setNegativeButton(getResources().getString(R.string.kapat),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Nothing happens when the color sheet closes.
     */
    @Override
    public void onDismiss(ActionSheetColor actionSheet, boolean isCancel) {

    }

    @Override
    public void onListItemClick(ActionSheetColor actionSheet, String bolum, int color) {
        if (bolum.equals("note")) {
            note_color=color;
            fabtoolbar_toolbar.setBackgroundColor(note_color);
            fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(note_color));
            fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(note_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Same darker blend that onCreate uses for the status bar.
                getWindow().setStatusBarColor(mixColors(note_color, Color.parseColor("#222222")));
                getWindow().setNavigationBarColor(note_color);
            }

            if (adView!=null && adView.isShown() && adlayout!=null) {
                adlayout.setBackgroundColor(mixColors(note_color, Color.WHITE));
            }
            if (noteback != null && noteback.equals("Wallpaper") && notbackwall != null && !notbackwall.isEmpty()) {
                File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                if (file.exists()) {
                    try {
                        BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(file));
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
        }else if (bolum.equals("text")) {
            note_textcolor=color;
            note_edit.setTextColor(note_textcolor);
            baslik.setTextColor(note_textcolor);
        }
    }

    @Override
    protected void onDestroy() {
        if (DenemeTrimmer.isim!=null) {
            DenemeTrimmer.isim=null;
        }
        super.onDestroy();
    }
}
