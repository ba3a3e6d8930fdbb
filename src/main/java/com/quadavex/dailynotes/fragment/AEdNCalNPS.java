/*
 * Lets the user create or edit a calendar or folder entry that holds plain text, a photo or an
 * audio recording, and saves it through DatabaseConnector on a background task. onCreate reads the
 * intent extras (secim, eklemeturu, tag, folderid, colors) and fills the editor; secim "1" loads
 * an existing row, while for a new entry the lock, reminder and location wait in fields until
 * saveNote writes them. Toolbar buttons route through onClick to speech input, the lock dialog,
 * the photo manager, the reminder and place pickers, and save; results return through
 * onActivityResult into the same fields. The nested adapter shows the dash-separated photo list
 * and rewrites it when a photo is deleted. KapPic's static bitmap and draw flag carry the image
 * for a new photo entry and are cleared in onDestroy.
 */
package com.quadavex.dailynotes.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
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
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheetColor;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.KapPic;
import com.quadavex.dailynotes.MyTextView;
import com.quadavex.dailynotes.Photoview;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.Tag;
import com.quadavex.dailynotes.TodoCal;
import com.quadavex.dailynotes.als.DecodeBitmap;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.kutup.BrCActivity;
import com.quadavex.dailynotes.kutup.Fonk;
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
import com.quadavex.dailynotes.widget.MPSA;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.places.Place;
import com.squareup.picasso.Picasso;

import java.io.File;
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
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener so all toolbar buttons share the one onClick switch below, and
 * ActionSheetColor.ActionSheetListener so picks from the color sheet arrive in onListItemClick.
 */
public class AEdNCalNPS extends ActionBarActivity implements View.OnClickListener,
        ActionSheetColor.ActionSheetListener {

    /**
     * Database id of the entry being edited; it is read from the extras only when secim is "1" and
     * otherwise stays 0, which the place-picker result treats as no saved row yet.
     */
    private long rowID;
    private EditText note_edit, baslik;
    /**
     * Lock password; a single space means unlocked, and every lock check in this class compares
     * against that space rather than against null or an empty string.
     */
    private String sifre = " ";

    TextView locktext;
    ImageView lockimage, img;

    /**
     * Extras keys for an existing entry. CALENDER_NOTE is also passed to GetLoc.getLoc and stored
     * as the section of a picked location, so changing its value changes which location rows are
     * found.
     */
    String CALENDER_TITLE = "calender_title";
    String CALENDER_NOTE = "calender_note";
    String CALENDER_KILIT = "calender_kilit";
    String CALENDER_ROW_ID = "calender_id";
    String CALENDER_PHOTO = "calender_photo";
    String CALENDER_SES = "calender_ses";
    /**
     * eklemeturu selects the entry kind ("note", "photo" or "ses") and picks the branch in
     * onCreate, onResume and saveNote. alarmstring holds the chosen reminder as yyyy-MM-dd
     * HH:mm:ss and is empty when there is none.
     */
    String eklemeturu, gelentarih, alarmstring = "";
    /**
     * uri holds the dash-separated photo file names for photo entries or the audio file name for
     * "ses" entries. secim is "1" when editing an existing row and "0" for a new one. A non-empty
     * tag is the calendar day (yyyy-MM-dd) that saveNote compares with today.
     */
    String uri, noteback, notbackwall, folderid, font, tag, secim;

    /**
     * Reminder time picked through AlAct; onActivityResult stores it only when it lies in the
     * future, and saveNote schedules it once the new row id is known.
     */
    Calendar calendar;
    View one, two, three, four, five, one_alarm, one_location;

    public static final String DATE_TIME_FORMAT_TIME = "HH:mm:ss";
    public static final String DATE_TIME_FORMAT_CAL = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    ImageView image_barcode;

    MyTextView address_text;
    LinearLayout loc_layout;

    LinearLayout fabtoolbar_toolbar;
    FloatingActionButton fabtoolbar_fab;
    FloatingActionButton fabtoolbar_color;

    /**
     * Screen width in pixels, measured once in onCreate and used to size the 14:9 photo area in
     * PhotoNull and onResume.
     */
    int mScreenWidth;

    //ses için
    SeekBar seekbar;
    FloatingActionButton playpause;
    ProgressBar prgsbar;
    /**
     * Track length captured when playback starts; primarySeekBarProgressUpdater and onTouch divide
     * by it to turn positions into seek-bar percentages.
     */
    private int mediaFileLengthInMilliseconds;
    private int startTime;
    TextView starttext, stoptext;
    /**
     * Created eagerly so SesExtras can set its data source; stopPlaying releases it and sets it to
     * null in onDestroy, which is why the listeners below check for null.
     */
    MediaPlayer mPlayerr = new MediaPlayer();
    /**
     * One shared generator for getToken, so repeated calls within a run draw from a single
     * sequence.
     */
    private static final Random random = new Random();
    Uri myUri1;

    //adview
    AdView adView;
    View adlayout;

    ProgressDialog mProgressDialog2;

    /**
     * Alphabet for getToken. It contains no '-', so a generated file name can never clash with the
     * dash used to join photo names in the stored photo string.
     */
    private static final String CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890";

    /**
     * Builds a string of the given length by picking each character at random from CHARS; saveNote
     * calls it with 10 to name a new image file under DailyNotes/Media.
     */
    public static String getToken(int length) {
        StringBuilder token = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            token.append(CHARS.charAt(random.nextInt(CHARS.length())));

        return token.toString();
    }

    ScrollView notescroll;
    SharedPreferences mSharedPreferences;

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult switch on; they must stay
     * distinct from each other and from REQ_CODE_SPEECH_INPUT, which is declared further down as
     * 100.
     */
    private static final int REQUEST_STROGE = 0;
    private static final int BARCODE_READER_REQUEST_CODE = 1;
    private static final int REMINDER_REQUEST_CODE = 3;
    private static final int PLACE_PICKER_REQUEST = 5;

    /**
     * Returns true only when storage write permission is already granted. Otherwise it fires the
     * permission request and returns false, so the caller skips its work this time and the user's
     * answer arrives later in onRequestPermissionsResult.
     */
    public boolean showWrite() {
        boolean result = false;

        if (ActivityCompat.checkSelfPermission(AEdNCalNPS.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(AEdNCalNPS.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STROGE);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_STROGE:
                // A denied request, or a result array that is not exactly one entry, shows a toast
                // and closes the editor with the slide-out animation instead of leaving it open
                // without storage access.
                if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(AEdNCalNPS.this, getResources().getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_n_cal);

        // Screen width is read once here; later layout code reuses mScreenWidth rather than
        // querying the display again.
        Display mDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;

        // Theme defaults from the app's named preferences: main color, text color, font asset
        // path, text size and wallpaper file name; per-entry colors from the extras may override
        // the first two below.
        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        sizetext = settings.getInt("size", 19);
        notbackwall = settings.getString("notbackwall", "");

        // The background mode comes from the default preferences; only the value "Wallpaper" makes
        // the editor try an image file, any other value uses the light color.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        noteback = mSharedPreferences.getString("notbaclist", "Color");

        // Darker and lighter shades of the main color: mixing with dark gray gives the status bar
        // and play button color, mixing with white gives the editor background.
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

        // The font path must name a file in the app's assets, since createFromAsset fails when the
        // asset is missing.
        tf = Typeface.createFromAsset(getAssets(), font);

        viewnoteframe = (FrameLayout) findViewById(R.id.viewnoteframe);

        one = findViewById(R.id.one_save);
        two = findViewById(R.id.one_mic);
        three = findViewById(R.id.one_lock);
        four = findViewById(R.id.one_add);
        five = findViewById(R.id.one_cancel);
        locktext = (TextView) findViewById(R.id.locktext);
        lockimage = (ImageView) findViewById(R.id.lockimage);

        one_location = findViewById(R.id.one_location);
        one_alarm = findViewById(R.id.one_alarm);
        loc_layout = (LinearLayout) findViewById(R.id.loc_layout);
        address_text = (MyTextView) findViewById(R.id.addrestext);

        image_barcode = (ImageView) findViewById(R.id.imageView14);
        // The scanner is started for a result; the scanned text comes back in onActivityResult
        // under BARCODE_READER_REQUEST_CODE and is appended to the body.
        image_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AEdNCalNPS.this, BrCActivity.class);
                startActivityForResult(intent, BARCODE_READER_REQUEST_CODE);
            }
        });

        notescroll = (ScrollView) findViewById(R.id.notescroll);

        note_edit = (EditText) findViewById(R.id.noteEdit);
        baslik = (EditText) findViewById(R.id.editText1);
        img = (ImageView) findViewById(R.id.imageView2);

        // Orientation 0 is horizontal, so a span of 2 lays photos out in two rows that scroll
        // sideways; onResume and the delete task change the span according to the photo count.
        GridLayoutManager lLayout = new GridLayoutManager(AEdNCalNPS.this, 2, 0, false);
        gridview = (RecyclerView) findViewById(R.id.grid);
        gridview.setLayoutManager(lLayout);

        //ses için
        starttext = (TextView) findViewById(R.id.textstop);
        stoptext = (TextView) findViewById(R.id.textstart);
        seekbar = (SeekBar) findViewById(R.id.seekBar1);
        playpause = (FloatingActionButton) findViewById(R.id.Button04);
        pagerlayout = (FrameLayout) findViewById(R.id.pagerlayout);
        prgsbar = (ProgressBar) findViewById(R.id.progressBar2);

        // The launching screen must supply extras with at least secim, because secim is
        // dereferenced here and again in onResume, saveNote and the place-picker result.
        Intent intent3 = getIntent();
        Bundle extras = intent3.getExtras();
        tag = extras.getString("tag");
        folderid = extras.getString("folderid");
        secim = extras.getString("secim");
        eklemeturu = extras.getString("eklemeturu");
        note_color = extras.getInt("note_color");

        // A zero value means the entry has no own color, so the theme values read above stay in
        // effect.
        note_textcolor = extras.getInt("note_textcolor");
        if (note_textcolor != 0) {
            textcolor = note_textcolor;
        }

        // When the entry has its own background color, both derived shades are recomputed from it
        // so bars and backgrounds match the entry.
        if (note_color != 0) {
            anarenk = note_color;
            anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
            anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
        }

        // Status and navigation bar colors can only be set through these Window methods from API
        // level 21 on, so older devices keep their default bars.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }

        playpause.setBackgroundTintList(ColorStateList.valueOf(anakoyu));

        // Editing an existing row: its id, password and content come from the extras, and the
        // entry kind decides whether a photo list or an audio file name is also read.
        if (secim.equals("1")) {
            rowID = extras.getLong(CALENDER_ROW_ID);
            sifre = extras.getString(CALENDER_KILIT);

            if (eklemeturu != null && eklemeturu.equals("note")) {
                note_edit.setText(extras.getString(CALENDER_NOTE));
                baslik.setText(extras.getString(CALENDER_TITLE));
            } else if (eklemeturu != null && eklemeturu.equals("photo")) {
                uri = extras.getString(CALENDER_PHOTO);
                note_edit.setText(extras.getString(CALENDER_NOTE));
                baslik.setText(extras.getString(CALENDER_TITLE));
                // The photo-manager button is shown only for existing photo entries, since it
                // passes this row's id and photo list to MPSA.
                four.setVisibility(View.VISIBLE);
            } else if (eklemeturu != null && eklemeturu.equals("ses")) {
                uri = extras.getString(CALENDER_SES);
                note_edit.setText(extras.getString(CALENDER_NOTE));
                baslik.setText(extras.getString(CALENDER_TITLE));
                // Existing audio entries get their player prepared right away so the play button
                // works without further setup.
                SesExtras(uri);
            }

            // A set password shows the open-lock icon and the unlock label, because pressing the
            // button will now remove the lock.
            if (sifre != null && !sifre.equals(" ")) {
                lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                locktext.setText(getResources().getString(R.string.kilidiac));
            } else {
                lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                locktext.setText(getResources().getString(R.string.kilitle));
            }

            // Looks up a location stored for this row and section; when one exists the address
            // strip is shown, and tapping it opens a map view for the saved coordinates with the
            // address as label, directed at the Google Maps app.
            GetLoc.getLoc(AEdNCalNPS.this, String.valueOf(rowID), CALENDER_NOTE, new LocationCallback() {
                @Override
                public void handleResponse(ModuleLocation modulelocation) {
                    moduleLocation = modulelocation;
                    if (moduleLocation != null) {
                        loc_layout.setVisibility(View.VISIBLE);
                        address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());

                        loc_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String format = "http://maps.google.com/maps?q=loc:"
                                        + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                Intent geoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(format));
                                geoIntent.setPackage("com.google.android.apps.maps");
                                startActivity(geoIntent);
                            }
                        });
                    }
                }
            });

            // Loads the read count of this row so an update can write it back unchanged; on
            // failure the count is taken as 0. The connector is closed in both callbacks, not
            // after the call.
            final DatabaseConnector databaseConnector = new DatabaseConnector(AEdNCalNPS.this);
            databaseConnector.open();
            databaseConnector.GetOkuma(rowID, new DenemeCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    okumasayisi = Integer.valueOf(response);
                    databaseConnector.close();
                }

                @Override
                public void handleFail(String response) {
                    okumasayisi = 0;
                    databaseConnector.close();
                }
            });

        } else {
            if (eklemeturu != null && eklemeturu.equals("photo")) {
                PhotoNull();
            } else if (eklemeturu != null && eklemeturu.equals("ses")) {
                uri = extras.getString("isim");
            }
            lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
            one_alarm.setVisibility(View.VISIBLE);
        }

        // Shared progress dialog that SaveAsyncTask shows before saving and dismisses when the
        // save finishes.
        mProgressDialog2 = new ProgressDialog(AEdNCalNPS.this);
        mProgressDialog2.setCancelable(true);
        mProgressDialog2.setMessage(getString(R.string.yukleniyor));
        mProgressDialog2.setIndeterminate(false);

        note_edit.setTypeface(tf);
        note_edit.setTextColor(textcolor);
        note_edit.setTextSize(sizetext);

        baslik.setTypeface(tf);
        baslik.setTextColor(textcolor);
        // The title uses the same font and color as the body but is 2 sp larger.
        baslik.setTextSize(sizetext + 2);

        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
        fabtoolbar_color = (FloatingActionButton) findViewById(R.id.fabtoolbar_color);

        // Touching the body collapses the toolbar; returning false lets the EditText still handle
        // the touch, so cursor placement and typing work as usual.
        note_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                return false;
            }
        });

        // The floating button toggles the toolbar: hidden (GONE) opens it, anything else closes
        // it.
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
                // Opens the color sheet preset with the entry's own colors when set, otherwise the
                // theme colors; the choice comes back through onListItemClick with tag "note" or
                // "text".
                ActionSheetColor.createBuilder(AEdNCalNPS.this, getSupportFragmentManager())
                        .setCancelButtonTitle(getResources().getString(R.string.kapat))
                        .setCancelableOnTouchOutside(true).setListener(AEdNCalNPS.this)
                        .show("Color", (note_color != 0) ? note_color : anarenk,
                                (note_textcolor != 0) ? note_textcolor : textcolor, true,
                                getResources().getString(R.string.background_color),
                                getResources().getString(R.string.text_color));
            }
        });

        // The wallpaper is used only when the mode is "Wallpaper", a file name is set and the file
        // exists under DailyNotes/Wallpaper; a missing file falls back to the light color, and a
        // decode failure leaves the frame's background as it was.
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

        // All toolbar buttons share this activity's onClick, which switches on the view id.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        one_alarm.setOnClickListener(this);

        // The location button is shown for every entry, unlike the reminder button, which onCreate
        // shows only for new entries.
        one_location.setVisibility(View.VISIBLE);
        one_location.setOnClickListener(this);

        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(anarenk));

        adlayout = findViewById(R.id.adlayout);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        // A ProConnecter value of "1" for "ADMIN" hides the banner; any other value shows it on
        // the light background and requests an ad.
        String admin = new ProConnecter(AEdNCalNPS.this).getPro("ADMIN");
        if (admin.equals("1")) {
            adView.setVisibility(View.GONE);
        } else {
            if (adlayout != null) {
                adlayout.setBackgroundColor(anaacik);
            }
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }
    }

    FrameLayout viewnoteframe;
    RecyclerView gridview;

    /**
     * Request code for the speech recognizer; it must differ from the other request codes above.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    int textcolor;
    /**
     * anarenk is the base color, anakoyu its darker mix with gray, anaacik its lighter mix with
     * white; okumasayisi is the read count loaded in onCreate and written back on update.
     */
    int sizetext, anarenk, anakoyu, anaacik, okumasayisi;
    Typeface tf;
    FrameLayout pagerlayout;
    SimpleRecyclerAdapter adapter;
    /**
     * Null means no location. A note id of "-1" marks a location picked before the entry was
     * saved; saveNote replaces it with the new row id and stores it then.
     */
    ModuleLocation moduleLocation = null;
    /**
     * Per-entry background and text colors; 0 means none, and both are written into the row by
     * saveNote.
     */
    int note_color = 0;
    int note_textcolor = 0;

    @Override
    protected void onResume() {
        // showWrite is evaluated first on every resume, so a missing storage permission is
        // requested whatever the entry kind; the photo list is reloaded only when the permission
        // is granted and an existing photo entry is being edited.
        if (showWrite() && secim.equals("1") && eklemeturu.equals("photo")) {

            DatabaseConnector databaseConnector = new DatabaseConnector(AEdNCalNPS.this);
            databaseConnector.open();
            // The photo string is reread from the database on each resume, so any change stored
            // for this row while another screen was open is shown; the callbacks only close the
            // connector.
            uri = databaseConnector.getPhotoCal(rowID, new DenemeCallback<String>() {
                @Override
                public void handleResponse(String response) {

                    databaseConnector.close();
                }

                @Override
                public void handleFail(String response) {
                    databaseConnector.close();
                }
            });

            // The photo area is sized to a 14:9 box across the full width; for example a width of
            // 1080 gives a height of 1080 / 14 * 9 ≈ 694 pixels.
            FrameLayout.LayoutParams parent = new FrameLayout.LayoutParams(mScreenWidth, (int) (((float) mScreenWidth / 14) * 9));
            gridview.setLayoutParams(parent);
            img.setVisibility(View.GONE);

            // An empty photo string hides the grid and its frame rather than showing an empty
            // strip.
            if (uri.isEmpty()) {
                gridview.setVisibility(View.GONE);
                pagerlayout.setVisibility(View.GONE);
            } else {
                gridview.setVisibility(View.VISIBLE);
                pagerlayout.setVisibility(View.VISIBLE);

                // The stored string joins file names with '-'; for example "a-b-c" becomes the
                // three items a, b and c.
                String[] separated = uri.split("-");
                List<String> photos = new ArrayList<>(Arrays.asList(separated));
                // The adapter is created only once; later resumes hand it the new list through
                // Updated so scroll state and the view are kept.
                if (adapter == null) {
                    adapter = new SimpleRecyclerAdapter(AEdNCalNPS.this, rowID, photos);
                    gridview.setAdapter(adapter);
                } else {
                    adapter.Updated(photos);
                }

                // One or two photos are shown in a single horizontal row. Three or more use two
                // rows.
                if (photos.size() == 1 || photos.size() == 2) {
                    GridLayoutManager lLayout = new GridLayoutManager(AEdNCalNPS.this, 1, 0, false);
                    gridview.setLayoutManager(lLayout);
                } else {
                    ((GridLayoutManager) gridview.getLayoutManager()).setSpanCount(2);
                }
            }
        }
        super.onResume();
    }

    /**
     * d is the row id that saveNote returns; calendar_time is the raw millisecond value received
     * from the reminder picker.
     */
    long d = 0;
    long calendar_time = 0;

    /**
     * Runs on SaveAsyncTask's worker thread. A non-empty tag stores the entry in the calendar
     * tables, otherwise an existing folder id stores it in that folder; with neither, nothing is
     * written. Inserts take the id from the connector's callback, updates reuse rowID, and the id
     * is returned through d.
     */
    private long saveNote(String baslik_string, String bodystring) throws ParseException {
        DatabaseConnector databaseConnector = new DatabaseConnector(AEdNCalNPS.this);
        databaseConnector.open();

        Date simdi = new Date();

        // The timestamp of a calendar entry is the tag day plus the current time when the tag is
        // today, and the tag day at 12:00:00 for any other day.
        if (tag != null && !tag.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT_CAL, Locale.getDefault());
            SimpleDateFormat sdf_2 = new SimpleDateFormat(DATE_TIME_FORMAT_TIME, Locale.getDefault());

            if (sdf.format(simdi).equals(tag)) {
                gelentarih = tag + " " + sdf_2.format(simdi);
            } else {
                gelentarih = tag + " 12:00:00";
            }

            // secim "0" inserts a new row; any other value updates the row given by rowID.
            if (secim.equals("0")) {

                if (eklemeturu != null && eklemeturu.equals("note")) {
                    // createTag returns the id of the tag row, which createToDo links to the new
                    // entry.
                    Tag tag_ = new Tag(tag);
                    long tag_id = databaseConnector.createTag(tag_);

                    TodoCal todo = new TodoCal(baslik_string, bodystring,
                            0, sifre, gelentarih, "", "", "", "",
                            alarmstring, 0, note_color, note_textcolor);
                    Log.d("Colorrrrr", String.valueOf(note_color));
                    databaseConnector.createToDo(todo, new long[]{tag_id}, new LongCallback() {
                        @Override
                        public void handleResponse(long id) {

                            // A reminder is scheduled only for a valid new id and only when a
                            // future time was picked; RemManCal is the scheduler used for calendar
                            // entries.
                            if (id != -1) {
                                if (calendar != null) {
                                    RemManCal remMan = new RemManCal(AEdNCalNPS.this);
                                    remMan.setReminder(id, calendar);
                                }
                            }

                            // A location picked before the first save is attached now that the row
                            // id exists, and the note id is rewritten so it is not stored twice.
                            if (id != -1 && moduleLocation != null && moduleLocation.getNoteId().equals(String.valueOf(-1))) {
                                moduleLocation.setNoteId(String.valueOf(id));
                                GetLoc.AddLoc(AEdNCalNPS.this, moduleLocation, null);
                            }
                            d = id;
                        }
                    });
                } else if (eklemeturu != null && eklemeturu.equals("photo")) {
                    // The photo is written to DailyNotes/Media under a random 10-character name;
                    // that name, not a path, is what the row stores.
                    File externalFile = Environment.getExternalStorageDirectory();
                    final File dirfile = new File(externalFile.getAbsolutePath() + "/DailyNotes/Media/");
                    dirfile.mkdirs();
                    String isim = getToken(10);
                    final File file = new File(dirfile, isim);

                    OutputStream stream = null;
                    try {
                        stream = new FileOutputStream(file);
                        // Drawings are saved as lossless PNG; other photos as JPEG at quality 90.
                        KapPic.croppedImage.compress(KapPic.isDraw() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, KapPic.isDraw() ? 100 : 90, stream);
                        // The stream is flushed and closed before the row is created so the file
                        // is complete when the entry is written; closeQuietly in finally covers
                        // the path where compressing throws.
                        stream.flush();
                        stream.close();

                        Tag tag_ = new Tag(tag);
                        long tag_id = databaseConnector.createTag(tag_);

                        TodoCal todo = new TodoCal(baslik_string, bodystring,
                                0, sifre, gelentarih, "", isim, "", "",
                                alarmstring, 0, note_color, note_textcolor);
                        databaseConnector.createToDo(todo, new long[]{tag_id}, new LongCallback() {
                            @Override
                            public void handleResponse(long id) {

                                if (id != -1) {
                                    if (calendar != null) {
                                        RemManCal remMan = new RemManCal(AEdNCalNPS.this);
                                        remMan.setReminder(id, calendar);
                                    }
                                }

                                if (id != -1 && moduleLocation != null && moduleLocation.getNoteId().equals(String.valueOf(-1))) {
                                    moduleLocation.setNoteId(String.valueOf(id));
                                    GetLoc.AddLoc(AEdNCalNPS.this, moduleLocation, null);
                                }

                                d = id;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Fonk.closeQuietly(stream);
                    }
                } else if (eklemeturu != null && eklemeturu.equals("ses")) {
                    Tag tag_ = new Tag(tag);
                    long tag_id = databaseConnector.createTag(tag_);

                    // Audio entries store the recorded file name in the ninth slot; for new audio
                    // entries uri came from the "isim" extra in onCreate.
                    TodoCal todo = new TodoCal(baslik_string, bodystring,
                            0, sifre, gelentarih, "", "", "", uri,
                            alarmstring, 0, note_color, note_textcolor);
                    databaseConnector.createToDo(todo, new long[]{tag_id}, new LongCallback() {
                        @Override
                        public void handleResponse(long id) {

                            if (id != -1) {
                                if (calendar != null) {
                                    RemManCal remMan = new RemManCal(AEdNCalNPS.this);
                                    remMan.setReminder(id, calendar);
                                }
                            }

                            if (id != -1 && moduleLocation != null && moduleLocation.getNoteId().equals(String.valueOf(-1))) {
                                moduleLocation.setNoteId(String.valueOf(id));
                                GetLoc.AddLoc(AEdNCalNPS.this, moduleLocation, null);
                            }

                            d = id;
                        }
                    });
                }
            } else {
                // Updates stamp the row with the current date and time rather than the tag day,
                // keep the loaded read count, and return rowID, narrowed to int for setId.
                sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

                if (eklemeturu != null && eklemeturu.equals("note")) {
                    TodoCal todo = new TodoCal(baslik_string, bodystring,
                            0, sifre, sdf.format(simdi), "", "", "", "",
                            okumasayisi, note_color, note_textcolor);
                    d = rowID;
                    todo.setId((int) rowID);
                    databaseConnector.updateToDo2(todo);
                } else if (eklemeturu != null && eklemeturu.equals("photo")) {
                    // For photo updates the dash-separated photo string goes into the sixth slot
                    // of this constructor.
                    TodoCal todo = new TodoCal(baslik_string, bodystring,
                            0, sifre, sdf.format(simdi), uri, "", "", "",
                            okumasayisi, note_color, note_textcolor);
                    d = rowID;
                    todo.setId((int) rowID);
                    databaseConnector.updateToDo2(todo);
                } else if (eklemeturu != null && eklemeturu.equals("ses")) {
                    TodoCal todo = new TodoCal(baslik_string, bodystring,
                            0, sifre, sdf.format(simdi), "", "", uri, "",
                            okumasayisi, note_color, note_textcolor);
                    d = rowID;
                    todo.setId((int) rowID);
                    databaseConnector.updateToDo2(todo);
                }
            }
        } else if (folderid != null && !folderid.isEmpty()) {
            // The folder must still exist; otherwise nothing is written and d is returned
            // unchanged.
            boolean klasorvar_mi = databaseConnector.isfolder(folderid, null);

            if (klasorvar_mi) {
                SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

                // Only inserts are handled for folder entries; with secim other than "0" nothing
                // is written here.
                if (secim.equals("0")) {
                    if (eklemeturu != null && eklemeturu.equals("note")) {
                        databaseConnector.InsertNoteFolll(baslik_string, bodystring,
                                0, sifre, sdf.format(simdi), null, "", "", "",
                                alarmstring, 0, folderid, note_color, note_textcolor,
                                new LongCallback() {
                                    @Override
                                    public void handleResponse(long id) {
                                        if (id != -1) {
                                            if (calendar != null) {
                                                // Folder entries are scheduled through RemiMan
                                                // instead of RemManCal.
                                                RemiMan remMan = new RemiMan(AEdNCalNPS.this);
                                                remMan.setReminder(id, calendar);
                                            }
                                        }

                                        if (id != -1 && moduleLocation != null && moduleLocation.getNoteId().equals(String.valueOf(-1))) {
                                            moduleLocation.setNoteId(String.valueOf(id));
                                            // Folder notes live in tablenotes, whose viewers read bolum "note".
                                            moduleLocation.setBolum("note");
                                            GetLoc.AddLoc(AEdNCalNPS.this, moduleLocation, null);
                                        }

                                        d = id;
                                    }
                                });
                    } else if (eklemeturu != null && eklemeturu.equals("photo")) {
                        File externalFile = Environment.getExternalStorageDirectory();
                        File dirfile = new File(externalFile.getAbsolutePath() + "/DailyNotes/Media/");
                        dirfile.mkdirs();
                        String isim = getToken(10);
                        File file = new File(dirfile, isim);

                        OutputStream stream = null;
                        try {
                            stream = new FileOutputStream(file);
                            KapPic.croppedImage.compress(KapPic.isDraw() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, KapPic.isDraw() ? 100 : 90, stream);
                            stream.flush();
                            stream.close();

                            databaseConnector.InsertNoteFolll(baslik_string, bodystring,
                                    0, sifre, sdf.format(simdi), null, isim, "", "",
                                    alarmstring, 0, folderid, note_color, note_textcolor,
                                    new LongCallback() {
                                        @Override
                                        public void handleResponse(long id) {
                                            if (id != -1) {
                                                if (calendar != null) {
                                                    RemiMan remMan = new RemiMan(AEdNCalNPS.this);
                                                    remMan.setReminder(id, calendar);
                                                }
                                            }

                                            if (id != -1 && moduleLocation != null && moduleLocation.getNoteId().equals(String.valueOf(-1))) {
                                                moduleLocation.setNoteId(String.valueOf(id));
                                                // Folder notes live in tablenotes, whose viewers read bolum "note".
                                                moduleLocation.setBolum("note");
                                                GetLoc.AddLoc(AEdNCalNPS.this, moduleLocation, null);
                                            }

                                            d = id;
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            Fonk.closeQuietly(stream);
                        }
                    } else if (eklemeturu != null && eklemeturu.equals("ses")) {
                        databaseConnector.InsertNoteFolll(baslik_string, bodystring,
                                0, sifre, sdf.format(simdi), null, "", "", uri,
                                alarmstring, 0, folderid, note_color, note_textcolor,
                                new LongCallback() {
                                    @Override
                                    public void handleResponse(long id) {
                                        if (id != -1) {
                                            if (calendar != null) {
                                                RemiMan remMan = new RemiMan(AEdNCalNPS.this);
                                                remMan.setReminder(id, calendar);
                                            }
                                        }

                                        if (id != -1 && moduleLocation != null && moduleLocation.getNoteId().equals(String.valueOf(-1))) {
                                            moduleLocation.setNoteId(String.valueOf(id));
                                            // Folder notes live in tablenotes, whose viewers read bolum "note".
                                            moduleLocation.setBolum("note");
                                            GetLoc.AddLoc(AEdNCalNPS.this, moduleLocation, null);
                                        }

                                        d = id;
                                    }
                                });
                    }
                }
            }
        }

        // d now holds the id recorded by the insert callback or rowID for updates; SaveAsyncTask
        // treats null, 0 and -1 as failure.
        databaseConnector.close();
        return d;
    }

    /**
     * Scales the whole bitmap into a new newWidth by newHeight ARGB_8888 bitmap, pivoting at the
     * top-left corner; for example 1500x1200 into 1000x800 uses scale factors of 2/3 on both axes.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        Bitmap resizedBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float scaleX = newWidth / (float) bm.getWidth();
        float scaleY = newHeight / (float) bm.getHeight();
        float pivotX = 0;
        float pivotY = 0;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(resizedBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG makes the scaled pixels filtered instead of taken from the nearest
        // source pixel.
        canvas.drawBitmap(bm, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return resizedBitmap;
    }

    /**
     * Shows the KapPic bitmap of a new photo entry at two thirds of its size inside the 14:9 box;
     * nothing happens when no bitmap is held.
     */
    public void PhotoNull() {
        if (KapPic.croppedImage != null) {
            Bitmap kap_bitmap = KapPic.croppedImage;

            FrameLayout.LayoutParams parent = new FrameLayout.LayoutParams(mScreenWidth, (int) (((float) mScreenWidth / 14) * 9));

            img.setVisibility(View.VISIBLE);
            img.setLayoutParams(parent);
            // Dividing by 1.5 and truncating: a 1500x1200 bitmap is drawn from a 1000x800 copy.
            img.setImageBitmap(getResizedBitmap(kap_bitmap, (int) (kap_bitmap.getWidth() / 1.5), (int) (kap_bitmap.getHeight() / 1.5)));
        }
    }

    /**
     * Shows the player controls and, for a non-empty file name, loads DailyNotes/Media/<name> into
     * the shared player and prepares it synchronously; the completion listener resets the button
     * to the play icon.
     */
    public void SesExtras(String uri) {
        starttext.setVisibility(View.VISIBLE);
        stoptext.setVisibility(View.VISIBLE);
        seekbar.setVisibility(View.VISIBLE);
        playpause.setVisibility(View.VISIBLE);

        if (!uri.equals("")) {
            myUri1 = Uri.parse(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + uri);
            try {
                mPlayerr.setDataSource(AEdNCalNPS.this, myUri1);
                mPlayerr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        if (playpause != null) {
                            playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
            } catch (SecurityException e) {
            } catch (IllegalStateException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mPlayerr.prepare();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // The bar's range is 0 to 99 while positions map through progress / 100, so the end of the
        // bar seeks to 99% of the track.
        seekbar.setMax(99);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mPlayerr != null && fromUser) {
                    // The long cast keeps duration * progress from overflowing int; at progress 99
                    // an int product would overflow once the track passes about 21.7 million ms.
                    // For example 200000 ms at progress 50 seeks to 100000 ms.
                    mPlayerr.seekTo((int) ((long) mPlayerr.getDuration() * progress / 100));
                }
            }
        });

        playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting playback records the track length, starts the once-per-second updater
                // and fills both labels as mm:ss; for example 125000 ms gives 2 minutes and 125 -
                // 120 = 5 seconds, shown as "02:05".
                if (mPlayerr != null && !mPlayerr.isPlaying()) {
                    mPlayerr.start();

                    if (playpause != null) {
                        playpause.setImageResource(R.drawable.ic_action_pause);
                    }

                    mediaFileLengthInMilliseconds = mPlayerr.getDuration();

                    primarySeekBarProgressUpdater();
                    startTime = mPlayerr.getCurrentPosition();

                    starttext.setText(String.format(
                            "%02d",
                            TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds)) + ":" + String.format("%02d",
                            TimeUnit.MILLISECONDS.toSeconds(mediaFileLengthInMilliseconds)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds))));

                    stoptext.setText(String.format(
                            "%02d",
                            TimeUnit.MILLISECONDS.toMinutes(startTime)) + ":" + String.format("%02d",
                            TimeUnit.MILLISECONDS.toSeconds(startTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime))));

                } else if (mPlayerr != null && mPlayerr.isPlaying()) {
                    // Pausing stops the updater too, since it reposts itself only while the player
                    // reports isPlaying.
                    mPlayerr.pause();

                    if (playpause != null) {
                        playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                    }
                }
            }
        });

    }

    /**
     * Asks the system recognizer for free-form speech in the device language, passed as a language
     * tag from API 21 on and as the locale string before that; with no recognizer installed a
     * toast is shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Build.VERSION.SDK_INT >= 21 ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(AEdNCalNPS.this,
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {

                    // The first recognized phrase is appended to the body, separated by a space
                    // only when the body is not empty, and the cursor moves to the end.
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String s = note_edit.getText().toString()
                            + (note_edit.getText().toString().isEmpty() ? "" : " ")
                            + result.get(0);
                    note_edit.setText(s);
                    int pos = s.length();
                    note_edit.setSelection(pos);

                }
                break;
            }

            case PLACE_PICKER_REQUEST:
                // The place picker, reminder and barcode screens are expected to return
                // CommonStatusCodes.SUCCESS as their result code; any other code is ignored.
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        // The picked place arrives as a Parcelable under "place"; its name,
                        // coordinates and address are copied into a new ModuleLocation with the
                        // calendar section.
                        Place place = data.getParcelableExtra("place");
                        String toastMsg = String.format("%s", place.getName());
                        String latt = String.valueOf(place.getLatLng().latitude);
                        String lntt = String.valueOf(place.getLatLng().longitude);
                        String address = String.format("%s", place.getAddress());

                        moduleLocation = new ModuleLocation();
                        moduleLocation.setAddress(address);
                        moduleLocation.setLatitude(latt);
                        moduleLocation.setLongtitude(lntt);
                        moduleLocation.setName(toastMsg);
                        moduleLocation.setBolum(CALENDER_NOTE);
                        // For a saved row the location is stored at once; otherwise it is marked
                        // with note id "-1" so saveNote attaches it to the new row.
                        if (secim.equals("1") && rowID != 0 && rowID != -1) {
                            moduleLocation.setNoteId(String.valueOf(rowID));
                            GetLoc.AddLoc(AEdNCalNPS.this, moduleLocation, null);
                        } else {
                            moduleLocation.setNoteId(String.valueOf(-1));
                        }

                        loc_layout.setVisibility(View.VISIBLE);
                        address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());

                        loc_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String format = "http://maps.google.com/maps?q=loc:"
                                        + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                Intent geoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(format));
                                geoIntent.setPackage("com.google.android.apps.maps");
                                startActivity(geoIntent);
                            }
                        });
                    } else {
                        Toast.makeText(AEdNCalNPS.this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case REMINDER_REQUEST_CODE:
                if (resultCode == CommonStatusCodes.SUCCESS) {

                    if (data != null) {
                        // A missing extra gives 0, which is treated as no choice and leaves the
                        // current reminder untouched.
                        calendar_time = data.getLongExtra("Calendar", 0);
                        if (calendar_time != 0) {
                            Calendar picked = Calendar.getInstance();
                            picked.setTimeInMillis(calendar_time);
                            // Both times are formatted and parsed back at second precision, so the
                            // comparison ignores milliseconds; only a time after now is kept, and
                            // a past time shows a toast while the earlier reminder stays.
                            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
                            String reminder = sdf.format(picked.getTime());
                            String currentDateandTime = sdf.format(new Date());

                            try {
                                Date now = sdf.parse(currentDateandTime);
                                Date alarms = sdf.parse(reminder);
                                if (now.getTime() < alarms.getTime()) {
                                    alarmstring = reminder;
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

            case BARCODE_READER_REQUEST_CODE:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        String codes = data.getStringExtra("Barcode");
                        // The scanned text is appended after a blank line when the body already
                        // has text, and the cursor moves to the end.
                        String s = note_edit.getText().toString() + (note_edit.getText().toString().isEmpty() ? "" : "\n\n") + codes;
                        note_edit.setText(s);
                        int pos = s.length();
                        note_edit.setSelection(pos);
                    } else {
                        Toast.makeText(AEdNCalNPS.this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Averages each RGB channel of the two colors and drops alpha, so the result is always opaque;
     * for example 0x3E50B4 with 0x222222 gives (62+34)/2, (80+34)/2, (180+34)/2 = (48, 57, 107),
     * and with white (158, 167, 217).
     */
    public int mixColors(int col1, int col2) {

        int mr, mg, mb;

        int r1 = (col1 >> 16) & 0xFF;
        int g1 = (col1 >> 8) & 0xFF;
        int b1 = col1 & 0xFF;

        int r2 = (col2 >> 16) & 0xFF;
        int g2 = (col2 >> 8) & 0xFF;
        int b2 = col2 & 0xFF;

        mr = (r1 + r2) / 2;
        mg = (g1 + g2) / 2;
        mb = (b1 + b2) / 2;

        return Color.rgb(mr, mg, mb);
    }

    /**
     * Created with the activity, so it posts to the main thread; the seek-bar updater schedules
     * itself on it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // The player is stopped and released, and KapPic's static bitmap and draw flag are cleared
        // so the next new photo entry does not show or save this image.
        stopPlaying();
        if (KapPic.croppedImage != null) {
            KapPic.croppedImage = null;
        }
        KapPic.isDraw = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // Leaving the screen pauses playback and resets the button icon; the updater stops on its
        // next run because the player is no longer playing.
        if (mPlayerr != null && mPlayerr.isPlaying()) {
            mPlayerr.pause();

            if (playpause != null) {
                playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
            }
        }

        super.onPause();
    }

    /**
     * Moves the bar to position / length * 100 and shows the position as mm:ss, then reposts
     * itself after 1000 ms while playing; for example 30000 of 120000 ms sets progress 25.
     */
    private void primarySeekBarProgressUpdater() {
        if (mPlayerr != null) {
            seekbar.setProgress((int) ((float) mPlayerr.getCurrentPosition() / mediaFileLengthInMilliseconds * 100));
            stoptext.setText(String.format(
                    "%02d",
                    TimeUnit.MILLISECONDS.toMinutes(mPlayerr.getCurrentPosition())) + ":" + String.format("%02d",
                    TimeUnit.MILLISECONDS.toSeconds(mPlayerr.getCurrentPosition())
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlayerr.getCurrentPosition()))));

            if (mPlayerr.isPlaying()) {
                Runnable notification = new Runnable() {
                    @Override
                    public void run() {
                        primarySeekBarProgressUpdater();
                    }
                };
                handler.postDelayed(notification, 1000);
            }
        }
    }

    /**
     * Seeks with integer math: the length is divided by 100 first, so 123456 ms at progress 50
     * gives 1234 * 50 = 61700 ms. It acts only while the player is playing and always returns
     * false.
     */
    public boolean onTouch(View v) {
        if (v.getId() == R.id.seekBar1) {
            if (mPlayerr.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mPlayerr.seekTo(playPositionInMillisecconds);
            }
        }
        return false;
    }

    /**
     * stop can throw in some player states, so that failure is swallowed before release; the field
     * is then set to null so every later null check skips the player.
     */
    private void stopPlaying() {
        try {
            if (mPlayerr != null) {
                try {
                    mPlayerr.stop();
                } catch (RuntimeException e) {
                }
                mPlayerr.release();
                mPlayerr = null;
            }
        } catch (RuntimeException e) {

        }
    }

    @Override
    public void onBackPressed() {

        // Back does not call super: it saves like the save button, and with an empty body it only
        // shows a toast and the editor stays open.
        String ed_text = note_edit.getText().toString().trim();
        String baslik_text = baslik.getText().toString().trim();

        if ((ed_text.isEmpty() || ed_text.length() == 0 || ed_text.equals(""))) {
            Toast.makeText(AEdNCalNPS.this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();
        } else if (baslik_text.isEmpty() || baslik_text.length() == 0 || baslik_text.equals("")) {
            String bas = null;
            // Without a title the body supplies one: a body of 80 characters gives its first 50 as
            // the title, a shorter body is used whole.
            if (ed_text.length() > 50) {
                bas = ed_text.substring(0, Math.min(ed_text.length(), 50));
            } else {
                bas = ed_text;
            }
            SaveAsyncTask(bas, ed_text);
        } else {
            SaveAsyncTask(baslik_text, ed_text);
        }
    }

    /**
     * Shows the progress dialog, runs saveNote on a worker thread, then reports the outcome with a
     * toast and closes the editor in both cases.
     */
    public void SaveAsyncTask(final String baslik_text, final String ed_text) {

        AsyncTask<Long, Long, Long> saveNoteAsyncTask =
                new AsyncTask<Long, Long, Long>() {
                    @Override
                    protected void onPreExecute() {
                        mProgressDialog2.show();
                    }

                    @Override
                    protected Long doInBackground(Long... params) {
                        Long deger = null;
                        try {
                            deger = saveNote(baslik_text, ed_text);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A ParseException leaves the result null, which onPostExecute reports as
                        // an error.
                        return deger;
                    }

                    @Override
                    protected void onPostExecute(Long result) {

                        if (mProgressDialog2.isShowing())
                            mProgressDialog2.dismiss();

                        // null, 0 and -1 are all treated as a failed save; any other id counts as
                        // success.
                        if (result == null || result == 0 || result == -1) {
                            Toast.makeText(AEdNCalNPS.this, AEdNCalNPS.this.getString(R.string.hata), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AEdNCalNPS.this, AEdNCalNPS.this.getString(R.string.notbasarili), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                };
        saveNoteAsyncTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each button first collapses the toolbar if it is open. Saving uses the same title
            // fallback as onBackPressed.
            case R.id.one_save: {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }

                String ed_text = note_edit.getText().toString().trim();
                String baslik_text = baslik.getText().toString().trim();

                if ((ed_text.isEmpty() || ed_text.length() == 0 || ed_text.equals(""))) {
                    Toast.makeText(AEdNCalNPS.this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();
                } else if (baslik_text.isEmpty() || baslik_text.length() == 0 || baslik_text.equals("")) {
                    String bas = null;
                    if (ed_text.length() > 50) {
                        bas = ed_text.substring(0, Math.min(ed_text.length(), 50));
                    } else {
                        bas = ed_text;
                    }
                    SaveAsyncTask(bas, ed_text);
                } else {
                    SaveAsyncTask(baslik_text, ed_text);
                }
            }

            break;

            case R.id.one_mic: {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                promptSpeechInput();
            }

            break;

            case R.id.one_lock: {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // With a password set, the dialog removes it ("0"); otherwise it sets one ("1").
                if (sifre != null && !sifre.equals(" ")) {
                    KilitAcKapa("0");
                } else {
                    KilitAcKapa("1");
                }
            }
            break;

            case R.id.one_add: {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Opens the photo manager with this row's id and current photo string; when the
                // user comes back, onResume rereads the list from the database.
                Intent addintent = new Intent(AEdNCalNPS.this, MPSA.class);
                addintent.putExtra("id", rowID);
                addintent.putExtra("photo", uri);
                addintent.putExtra("notcal", "cal");
                startActivity(addintent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
            break;

            case R.id.one_alarm: {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // With a reminder already picked, the dialog offers change or remove; without one
                // the picker opens directly.
                if (calendar != null) {

                    final String[] items = {getResources().getString(R.string.change),
                            getResources().getString(R.string.remove)};

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AEdNCalNPS.this);
                    alertDialog.setTitle(getResources().getString(R.string.hatirlatici));

                    alertDialog.setIcon(R.drawable.ic_alarm_black_48dp);

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(AEdNCalNPS.this,
                            R.layout.menu_item_black, items);

                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0: {
                                    Intent alarmgiden = new Intent(AEdNCalNPS.this, AlAct.class);
                                    alarmgiden.putExtra("rowID", rowID);
                                    // The picker is told whether the entry belongs to a folder
                                    // ("notlar") or the calendar ("calender").
                                    alarmgiden.putExtra("bolum", folderid != null && !folderid.isEmpty() ? "notlar" : "calender");
                                    alarmgiden.putExtra("alarmstr", "");
                                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                                break;

                                case 1: {
                                    // Removing only clears the in-memory reminder; nothing is
                                    // scheduled until saveNote runs, so there is nothing else to
                                    // undo here.
                                    calendar_time = 0;
                                    calendar = null;
                                    alarmstring = "";
                                }
                                break;
                            }
                        }
                    });

                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } else {
                    Intent alarmgiden = new Intent(AEdNCalNPS.this, AlAct.class);
                    alarmgiden.putExtra("rowID", rowID);
                    alarmgiden.putExtra("bolum", folderid != null && !folderid.isEmpty() ? "notlar" : "calender");
                    alarmgiden.putExtra("alarmstr", "");
                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
            break;

            case R.id.one_location: {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // With a location set, the dialog offers picking a new place or deleting the
                // stored one; otherwise the place picker opens directly.
                if (moduleLocation != null) {

                    final String[] items = {getResources().getString(R.string.change),
                            getResources().getString(R.string.remove)};

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AEdNCalNPS.this);
                    alertDialog.setTitle(moduleLocation.getName());

                    alertDialog.setIcon(R.drawable.ic_place_black_48dp);

                    ArrayAdapter adapter = new ArrayAdapter<>(AEdNCalNPS.this,
                            R.layout.menu_item_black, items);

                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0: {
                                    Intent intent = new Intent(AEdNCalNPS.this, PlaceAct.class);
                                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                                }
                                break;

                                case 1: {

                                    // The strip is hidden and the field cleared only when the
                                    // deletion reports success; a failure shows an error toast and
                                    // keeps both.
                                    GetLoc.DeleteLoc(AEdNCalNPS.this, moduleLocation, new SearchCallback() {
                                        @Override
                                        public void handleResponse(boolean response) {
                                            if (response) {
                                                loc_layout.setVisibility(View.GONE);
                                                moduleLocation = null;
                                            } else {
                                                Toast.makeText(AEdNCalNPS.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                                break;
                            }
                        }
                    });

                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } else {
                    Intent intent = new Intent(AEdNCalNPS.this, PlaceAct.class);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                }
            }
            break;

            case R.id.one_cancel: {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Cancel closes the editor without saving any change.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            break;
        }
    }

    /**
     * "top" opens the toolbar and shows the down arrow; any other value closes it and shows the
     * menu icon.
     */
    public void BottomToTop(String opt) {
        if (opt.equals("top")) {
            fabtoolbar_toolbar.setVisibility(View.VISIBLE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
        } else {
            fabtoolbar_toolbar.setVisibility(View.GONE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);
        }
    }

    /**
     * Shows a numeric password dialog: deger "1" sets a new password, any other value removes the
     * current one after it is typed again. The change stays in sifre until saveNote writes it.
     */
    public void KilitAcKapa(final String deger) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AEdNCalNPS.this);

        if (deger.equals("1")) {
            alertDialogBuilder.setTitle(getString(R.string.kilitle));
        } else {
            alertDialogBuilder.setTitle(getString(R.string.kilidiac));
        }

        final EditText input = new EditText(AEdNCalNPS.this);
        input.setHint(getString(R.string.sifre));

        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        input.setLayoutParams(lp);

        alertDialogBuilder.setView(input);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getString(R.string.evet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String edittex = input.getText().toString();

                                if (deger.equals("1")) {
                                    // A new password needs at least 2 digits; shorter input is
                                    // rejected with a toast and the entry stays unlocked.
                                    if (edittex.length() <= 1) {
                                        Toast.makeText(AEdNCalNPS.this, getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                                    } else {
                                        lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                                        sifre = edittex;
                                        locktext.setText(getResources().getString(R.string.kilidiac));
                                        Toast.makeText(AEdNCalNPS.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Removing the lock needs an exact match with the current
                                    // password, after which sifre returns to the single-space
                                    // unlocked value.
                                    if (sifre.equals(edittex)) {
                                        sifre = " ";
                                        lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                                        locktext.setText(getResources().getString(R.string.kilitle));
                                        Toast.makeText(AEdNCalNPS.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(AEdNCalNPS.this, getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        })

                .setNegativeButton(getResources().getString(R.string.kapat),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    @Override
    public void onDismiss(ActionSheetColor actionSheet, boolean isCancel) {

    }

    /**
     * Applies a color picked in the sheet: tag "note" recolors toolbar, button, bars, ad strip and
     * background from the new color, tag "text" recolors both text fields. Either value is saved
     * with the entry through note_color or note_textcolor.
     */
    @Override
    public void onListItemClick(ActionSheetColor actionSheet, String tag, int color) {

        if (tag.equals("note")) {
            note_color = color;
            fabtoolbar_toolbar.setBackgroundColor(note_color);
            fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(note_color));
            fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(note_color));
            playpause.setBackgroundTintList(ColorStateList.valueOf(mixColors(note_color, Color.parseColor("#222222"))));

            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(mixColors(note_color, Color.parseColor("#222222")));
                getWindow().setNavigationBarColor(note_color);
            }

            if (adView != null && adView.isShown() && adlayout != null) {
                adlayout.setBackgroundColor(mixColors(note_color, Color.WHITE));
            }

            // Same background choice as onCreate: a present wallpaper file wins, otherwise the
            // background becomes the new color mixed with white.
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
        } else if (tag.equals("text")) {
            note_textcolor = color;

            note_edit.setTextColor(note_textcolor);
            baslik.setTextColor(note_textcolor);
        }
    }

    /**
     * Lists the entry's photo file names in the horizontal grid, opens the viewer on tap and
     * deletes a photo on confirmation, writing the shortened list back to the database.
     */
    public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.ViewHolder> {
        List<String> liste;
        Context context;
        Long rowid;
        int screenWidth;

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgview, imgdelete;
            TextView photoyok;

            public ViewHolder(View view) {
                super(view);
                imgview = (ImageView) view.findViewById(R.id.imageView2);
                imgdelete = (ImageView) view.findViewById(R.id.imgdelete);
                photoyok = (TextView) view.findViewById(R.id.textViewyok);
            }
        }

        /**
         * The screen width is stored so that, with more than one photo, each cell takes half the
         * width.
         */
        SimpleRecyclerAdapter(Context context, Long row, List<String> list) {
            this.context = context;
            this.liste = list;
            this.rowid = row;
            screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }

        /**
         * Replaces the whole list and redraws every item; onResume and the delete task use it
         * after the photo string changes.
         */
        void Updated(List<String> sp) {
            this.liste = sp;
            notifyDataSetChanged();
        }

        @Override
        public SimpleRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.anph_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Each item is a file name relative to DailyNotes/Media; a null item shows the "no
            // image" picture and text.
            final String btms = liste.get(position);

            if (liste.size() != 0) {
                if (btms != null) {
                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + btms);
                    // One or two photos load at 800x450 and three or more at 400x225, both 16:9,
                    // matching the one-row and two-row layouts.
                    if (liste.size() == 1 || liste.size() == 2) {
                        PcsPhoto(file, holder.imgview, 800, 450, holder.photoyok);
                    } else {
                        PcsPhoto(file, holder.imgview, 400, 225, holder.photoyok);
                    }
                    holder.imgview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent gidenuri = new Intent(context, Photoview.class);
                            // The viewer gets the full list, the tapped position and the light
                            // color; the cast holds because every list given to this adapter in
                            // this class is an ArrayList.
                            gidenuri.putStringArrayListExtra("photos", (ArrayList<String>) liste);
                            gidenuri.putExtra("pos", position);
                            gidenuri.putExtra("renk", anaacik);
                            startActivity(gidenuri);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    });
                } else {
                    holder.photoyok.setVisibility(View.VISIBLE);
                    holder.imgview.setImageResource(R.drawable.notimage);
                }

                // After confirmation the file is deleted from storage first, then BackgroundTask
                // rebuilds the photo string without this position and stores it.
                holder.imgdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
                        alert.setTitle(getString(R.string.sil));
                        alert.setMessage(getString(R.string.medyayisil));
                        alert.setPositiveButton(getString(R.string.evet),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int button) {
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + liste.get(position));
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        BackgroundTask bgtask = new BackgroundTask(context, position, rowid);
                                        bgtask.execute(liste);
                                    }
                                });
                        alert.setNegativeButton(getString(R.string.hayir), null).show();
                    }
                });
            }

            // A single photo fills the grid; with more photos each cell is half the screen width.
            if (liste.size() == 1) {
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams((int) (screenWidth / 2.0f), ViewGroup.LayoutParams.MATCH_PARENT));
            }

        }

        @Override
        public int getItemCount() {
            return liste.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Loads an existing file through Picasso, resized and center-cropped to the given box in
         * RGB_565, which uses 2 bytes per pixel instead of 4; a missing file shows the "no image"
         * picture and text.
         */
        void PcsPhoto(File file, ImageView iageview, int width, int heigth, TextView photoyok) {
            if (file.exists()) {
                photoyok.setVisibility(View.GONE);
                Picasso.with(context)
                        .load(file)
                        .resize(width, heigth)
                        .centerCrop()
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.place_holder)
                        .into(iageview);
            } else {
                photoyok.setVisibility(View.VISIBLE);
                iageview.setImageResource(R.drawable.notimage);
            }
        }

        /**
         * Rebuilds the photo string without the deleted position on a worker thread, then updates
         * the database, the activity's uri and the grid on the main thread.
         */
        private class BackgroundTask extends AsyncTask<List<String>, Void, String> {
            private ProgressDialog dialog;
            private int pos;
            private long rowid;

            BackgroundTask(Context c, int pos, long id) {
                this.pos = pos;
                this.rowid = id;
                dialog = new ProgressDialog(c);
            }

            @Override
            protected void onPreExecute() {
                dialog.setMessage(getResources().getString(R.string.siliniyor));
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String result) {
                // The connector is closed inside the callbacks rather than after the call.
                DatabaseConnector databaseConnector = new DatabaseConnector(AEdNCalNPS.this);
                databaseConnector.open();

                databaseConnector.updatePhoto(rowid, result, new DenemeCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        databaseConnector.close();
                    }

                    @Override
                    public void handleFail(String response) {
                        databaseConnector.close();
                    }
                });

                AEdNCalNPS.this.uri = result;
                // No photos left hides the grid and its frame; otherwise the removed item is
                // animated out first and the full rebuilt list is applied 500 ms later.
                if (result.isEmpty()) {
                    gridview.setVisibility(View.GONE);
                    pagerlayout.setVisibility(View.GONE);
                } else {
                    gridview.setVisibility(View.VISIBLE);
                    pagerlayout.setVisibility(View.VISIBLE);

                    String[] separated = result.split("-");
                    final List<String> photos = new ArrayList<>(Arrays.asList(separated));
                    // Two or fewer remaining photos switch to a single row; with three or more the
                    // existing manager and its span are kept.
                    if (photos.size() == 1 || photos.size() == 2) {
                        GridLayoutManager lLayout = new GridLayoutManager(context, 1, 0, false);
                        gridview.setLayoutManager(lLayout);
                    }

                    liste.remove(pos);
                    notifyItemRemoved(pos);

                    Handler delayHandler = new Handler();
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Updated(photos);
                        }
                    }, 500L);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }


            /**
             * Joins every name except the one at pos with '-'; for example [a, b, c] with pos 1
             * gives "a-c", and an empty or single-item list gives "".
             */
            @SafeVarargs
            @Override
            protected final String doInBackground(List<String>... params) {
                List<String> al_temp = new ArrayList<>();
                String photo = "";

                if (params[0].size() != 0) {
                    for (int i = 0; i < params[0].size(); i++) {
                        if (pos != i) {
                            al_temp.add(params[0].get(i));
                        }
                    }
                    for (int k = 0; k < al_temp.size(); k++) {
                        photo = photo + al_temp.get(k);
                        if (k != al_temp.size() - 1) {
                            photo = photo + "-";
                        }
                    }
                }
                return photo;
            }
        }
    }
}
