/*
 * Runs the editor for a single note: onCreate reads saved preferences and the launch extras, then
 * picks one of three modes. With no extras it creates a new note whose video comes from
 * DenemeTrimmer.isim or from a camera capture. With bolum 1 it edits a regular note, and with
 * bolum 2 it edits an archived one. Child activities for speech, barcode, place, reminder and
 * video report back through onActivityResult, which fills shared fields such as moduleLocation,
 * calendar, alarmstring and the note text. Saving always goes through SaveAsyncTask, which runs
 * saveNote on a background thread and then closes the screen, so every field must be final before
 * a save starts.
 */
package com.quadavex.dailynotes;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import java.util.Random;

/**
 * Besides being the editor screen, the class receives the background and text colour picks from
 * ActionSheetColor through onListItemClick.
 */
public class AEV extends ActionBarActivity implements View.OnClickListener,ActionSheetColor.ActionSheetListener {
    /**
     * onActivityResult separates results only by these request codes (100, 1, 5, 3 and 101), so a
     * new child activity needs a value not already used here.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private static final int BARCODE_READER_REQUEST_CODE = 1;

    FloatingActionButton fabtoolbar_fab,fabtoolbar_color;
    LinearLayout fabtoolbar_toolbar;
    /**
     * Zero means the note has no colour of its own, so the theme colours are used; a picked colour
     * whose int value is 0 (fully transparent black) therefore reads as unset.
     */
    int note_color= 0, note_textcolor=0;

    private EditText note_edit,baslik;
    /**
     * A single space means the note has no password; the lock checks also treat null as unlocked,
     * and any other value is the password itself.
     */
    private String sifre = " ";
    /**
     * anarenk is the theme colour; anakoyu and anaacik are its channel averages with #222222 and
     * with white, used for the status bar and for backgrounds.
     */
    int textcolor, anarenk, anakoyu, anaacik, bolum;
    /**
     * appWidthId stays 0 unless a bolum 1 launch carries "appWidgetId"; saveNote refreshes a
     * widget only when it is non-zero.
     */
    int mScreenWidth, appWidthId;
    String font, noteback, notbackwall;

    View one, two, three, five;

    DatabaseConnector dbConnector;
    SharedPreferences mSharedPreferences;

    int sizetext;
    private long rowID;

    /**
     * Null when no place is attached. A note id of "-1" marks a place picked before the new note
     * had a database row.
     */
    ModuleLocation moduleLocation = null;

    Bundle extras;
    /**
     * calendar and calendar_time are only set when the reminder screen returns a time later than
     * now.
     */
    Calendar calendar;
    long calendar_time = 0;

    /**
     * isim is the video file name for a new note, videouri the stored name for an existing one,
     * and videouri2 the file Uri handed to the camera.
     */
    String isim, videouri;  Uri videouri2;
    FrameLayout viewnoteframe;

    ProgressDialog mProgressDialog2;
    ImageView image_barcode;

    AdView adView;
    View adlayout;

    MyTextView address_text;
    LinearLayout loc_layout;
    View one_location,one_alarm;
    /**
     * The reminder time formatted as yyyy-MM-dd HH:mm:ss, or empty when none is set; only the
     * insert path in saveNote uses it.
     */
    String alarmstring="";

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final int PLACE_PICKER_REQUEST = 5;
    private static final int REMINDER_REQUEST_CODE = 3;
    private static final int VIDEO_CAPTURE = 101;
    ImageView lockimage, imagevideo,imageplay;
    TextView locktext;

    /**
     * These key names are used both to read intent extras and to label the location; the bolum 2
     * branch overwrites them with archive names before any extras are read.
     */
    String ROW_ID = "row_id";
    String TITLE = "title";
    String NOTE = "note";
    String KILIT = "kilit";
    String DUZEN = "duzen";
    String RENK = "renk";
    String TARIH = "tarih";
    String VIDEO = "video";

    /**
     * Builds the string by drawing length characters from CHARS with the shared Random;
     * getToken(10) yields a 10-character name such as the one used for a captured video file.
     * Length 0 gives an empty string, and a negative length makes the StringBuilder constructor
     * throw.
     */
    public static String getToken(int length) {
        StringBuilder returnValue = new StringBuilder( length );
        for (int i = 0; i < length; i++) {
            returnValue.append( CHARS.charAt( random.nextInt(CHARS.length()) ) );
        }
        return new String( returnValue );
    }
    /**
     * 59 characters: lowercase without l, uppercase without I, and the digits 2 to 9 and 0.
     */
    private static final String CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890";
    private static final Random random = new Random();

    /**
     * Sets up the views, colours and fonts first, then branches on the extras, and only after that
     * styles the text and wires the listeners. The order matters because textcolor and anarenk can
     * be overridden by the extras before they are applied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_no_vid);

        dbConnector = new DatabaseConnector(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        mScreenWidth = displaymetrics.widthPixels;

        viewnoteframe = (FrameLayout) findViewById(R.id.viewnoteframe);

        one = findViewById(R.id.one_save);
        two = findViewById(R.id.one_mic);
        three = findViewById(R.id.one_lock);
        five = findViewById(R.id.one_cancel);

        locktext = (TextView) findViewById(R.id.locktext);
        lockimage = (ImageView) findViewById(R.id.lockimage);
        one_location = findViewById(R.id.one_location);
        one_alarm = findViewById(R.id.one_alarm);

        loc_layout = (LinearLayout) findViewById(R.id.loc_layout);
        address_text = (MyTextView) findViewById(R.id.addrestext);

        image_barcode = (ImageView) findViewById(R.id.imageView14);
        // The barcode screen's answer comes back in onActivityResult under
        // BARCODE_READER_REQUEST_CODE and is added to the note text.
        image_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent one = new Intent(AEV.this, BrCActivity.class);
                startActivityForResult(one, BARCODE_READER_REQUEST_CODE);
            }
        });

        note_edit = (EditText) findViewById(R.id.noteEdit);
        notescroll = (ScrollView) findViewById(R.id.notescroll);
        baslik = (EditText) findViewById(R.id.editText1);

        imagevideo = (ImageView) findViewById(R.id.myvideoimage);
        imageplay = (ImageView) findViewById(R.id.imageplay);

        // Gives the thumbnail a 16:9 box at full screen width; a 1080 px wide screen gives (1080 /
        // 16f) * 9 = 607.5, cut to a height of 607.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mScreenWidth, (int) ((mScreenWidth / 16f) * 9));
        imagevideo.setLayoutParams(params);

        // Mode 0 is Context.MODE_PRIVATE; colours, font and size come from this file, while the
        // background mode comes from the default preferences below.
        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        notbackwall = settings.getString("notbackwall", "");

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        noteback = mSharedPreferences.getString("notbaclist", "Color");

        // With the default #3E50B4 and #222222 the darker shade averages to rgb(48, 57, 107).
        anakoyu = mixColors(anarenk,Color.parseColor("#222222"));
        anaacik = mixColors(anarenk,Color.parseColor("#FFFFFF"));

        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        sizetext = settings.getInt("size", 19);
        Typeface tf = Typeface.createFromAsset(getAssets(), font);

        // setStatusBarColor and setNavigationBarColor exist only from Lollipop on, so older
        // devices keep the default bars.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(anakoyu);
            window.setNavigationBarColor(anarenk);
        }

        // Null extras is the test for a new note, here and in saveNote and the cancel button.
        extras = getIntent().getExtras();

        if (extras != null) {
            bolum = extras.getInt("bolum");
            note_color=extras.getInt("note_color");
            note_textcolor=extras.getInt("note_textcolor");
            Log.d("COLOR", String.valueOf(note_color));
            if(note_textcolor != 0) textcolor = note_textcolor;

            // A note colour replaces the theme colour, so both derived shades are recomputed and
            // the bars are coloured again below.
            if (note_color != 0){
                anarenk = note_color;
                anakoyu = mixColors(anarenk,Color.parseColor("#222222"));
                anaacik = mixColors(anarenk,Color.WHITE);
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(anakoyu);
                window.setNavigationBarColor(anarenk);
            }

            // bolum 1 is a regular note. The row id, password, video name and optional widget id
            // are read under the default key names.
            if (bolum == 1) {
                rowID = extras.getLong(ROW_ID);
                sifre = extras.getString(KILIT);
                videouri = extras.getString(VIDEO);
                appWidthId = extras.getInt("appWidgetId");

                /************** KULLANICIYA KAYNAKLI KONUM İŞLEMLERİ ************/
                GetLoc.getLoc(AEV.this, String.valueOf(rowID), "note", new LocationCallback() {
                    @Override
                    public void handleResponse(ModuleLocation moduleLocation2) {
                        moduleLocation = moduleLocation2;
                        if (moduleLocation != null) {
                            loc_layout.setVisibility(View.VISIBLE);
                            address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
                            loc_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Forms loc:latitude,longitude followed by the address in
                                    // parentheses, for example q=loc:41.0,29.0 (Some Street), and
                                    // setPackage limits the intent to the Maps app.
                                    String url = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    intent.setPackage("com.google.android.apps.maps");
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
                // Existing notes get the location button here; only the new-note branch also shows
                // the alarm button.
                one_location.setVisibility(View.VISIBLE);
                /*************************** KONUM İŞLEMLERİ SON ****************/
            } else if (bolum == 2) {
                // bolum 2 is an archived note. Every key switches to its archive form, including
                // ROW_ID to "_id", so the reads below and the later setBolum(NOTE) use archive
                // names. No widget id or stored location is loaded for this mode.
                TITLE = "archive_title";
                NOTE = "archive_note";
                KILIT = "archive_kilit";
                DUZEN = "archive_duzen";
                RENK = "archive_renk";
                ROW_ID = "_id";
                TARIH = "archive_tarih";
                VIDEO = "archive_video";

                rowID = extras.getLong(ROW_ID);
                sifre = extras.getString(KILIT);
                videouri = extras.getString(VIDEO);
            }

            // The thumbnail appears only when a name is stored and the file exists under
            // DailyNotes/Media on external storage; otherwise the image view stays empty and the
            // play button has no listener.
            if (videouri != null && !videouri.equals("")) {
                File file2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videouri);
                if (file2.exists()) {
                    final Uri mmuri = Uri.parse(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videouri);
                    final String mUri = getRealPathFromURI(AEV.this, mmuri, "VIDEO");
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(mUri, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    imagevideo.setImageBitmap(bMap);
                    imageplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(mmuri, "video/mp4");
                            startActivity(intent);
                        }
                    });
                }
            }

            // Missing extras come back as null, which TextView.setText shows as empty text.
            note_edit.setText(extras.getString(NOTE));
            baslik.setText(extras.getString(TITLE));

            // The button offers the opposite of the current state: a locked note shows the
            // open-lock icon and R.string.kilidiac, and pressing it runs KilitAcKapa("0").
            if (sifre != null && !sifre.equals(" ")) {
                lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                locktext.setText(getResources().getString(R.string.kilidiac));
            } else {
                lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                locktext.setText(getResources().getString(R.string.kilitle));
            }
        } else {
            // On Jelly Bean and later, a new note takes its video name from the static
            // DenemeTrimmer.isim set elsewhere; on older versions the camera records into a
            // freshly named file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                if(DenemeTrimmer.isim != null){
                    isim = DenemeTrimmer.isim;
                }

                File file3 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + isim);
                if (file3.exists()) {
                    final Uri mmuri = Uri.parse(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + isim);
                    final String mUri = getRealPathFromURI(AEV.this, mmuri, "VIDEO");
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(mUri, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    imagevideo.setImageBitmap(bMap);
                    imageplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(mmuri, "video/mp4");
                            startActivity(intent);
                        }
                    });
                }

            } else {
                // mkdirs creates any missing parent folders, so the capture has a folder to write
                // into.
                File folder = Environment.getExternalStorageDirectory();
                File mediaDir = new File(folder.getAbsolutePath() + "/DailyNotes/Media/");
                if (!mediaDir.exists()) {
                    mediaDir.mkdirs();
                }
                isim = getToken(10);
                File file = new File(mediaDir, isim);

                // The capture result is handled under VIDEO_CAPTURE, where cancelling or failing
                // closes this screen.
                Intent intentvid = new Intent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
                videouri2 = Uri.fromFile(file);
                intentvid.putExtra(MediaStore.EXTRA_OUTPUT, videouri2);
                startActivityForResult(intentvid, VIDEO_CAPTURE);
            }

            // A new note starts with the password " ", so the closed-lock icon offers locking.
            lockimage.setImageResource(R.drawable.ic_lock_white_48dp);

            one_location.setVisibility(View.VISIBLE);
            one_alarm.setVisibility(View.VISIBLE);
        }

        // Posting waits until the view has been laid out with the loaded text, so fullScroll has
        // content to act on and the note opens at its top.
        notescroll.post(new Runnable() {
            @Override
            public void run() {
                notescroll.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // A wallpaper is used only when the "notbaclist" preference is "Wallpaper" and the named
        // file exists under DailyNotes/Wallpaper. Every other case uses the light shade, and an
        // IOException leaves the background untouched. onListItemClick repeats this choice.
        if(noteback != null && noteback.equals("Wallpaper")) {
            if (notbackwall != null && !notbackwall.isEmpty()) {
                File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                if (fdelete2.exists()) {
                    try {
                        Bitmap bitmap = DecodeBitmap.decodeFile(fdelete2);
                        BitmapDrawable background = new BitmapDrawable(bitmap);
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
        } else {
            viewnoteframe.setBackgroundColor(anaacik);
        }

        // One dialog is built here and reused by each SaveAsyncTask call, which shows it before
        // the save and dismisses it afterwards.
        mProgressDialog2 = new ProgressDialog(this);
        mProgressDialog2.setCancelable(true);
        mProgressDialog2.setMessage(getString(R.string.yukleniyor));
        mProgressDialog2.setIndeterminate(false);

        note_edit.setTypeface(tf);
        note_edit.setTextColor(textcolor);
        note_edit.setTextSize(sizetext);

        baslik.setTypeface(tf);
        baslik.setTextColor(textcolor);
        // setTextSize with a plain number uses sp, so the default 19 gives a 21 sp title.
        baslik.setTextSize(sizetext + 2);

        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
        fabtoolbar_color = (FloatingActionButton) findViewById(R.id.fabtoolbar_color);

        // Returning false lets the EditText still handle the touch, such as placing the cursor,
        // after the toolbar has collapsed.
        note_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                return false;
            }
        });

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

        // The sheet opens with the note's own colours when set, otherwise the theme colours; the
        // choice returns through onListItemClick as "note" or "text".
        fabtoolbar_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetColor.createBuilder(AEV.this, getSupportFragmentManager())
                        .setCancelButtonTitle(getResources().getString(R.string.kapat))
                        .setCancelableOnTouchOutside(true).setListener(AEV.this)
                        .show("Color",note_color!=0?note_color:anarenk,note_textcolor!=0?note_textcolor:textcolor, true,
                                getResources().getString(R.string.background_color),
                                getResources().getString(R.string.text_color));
            }
        });

        // These six views share the activity's onClick, which switches on the view id.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        one_location.setOnClickListener(this);
        one_alarm.setOnClickListener(this);
        five.setOnClickListener(this);

        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(anarenk));

        adlayout = findViewById(R.id.adlayout);
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        // Ads stay hidden only when getPro("ADMIN") returns "1"; any other value shows the ad view
        // on the light shade background.
        ProConnecter pdbconnecter = new ProConnecter(AEV.this);
        pdbconnecter.open();
        if (!pdbconnecter.getPro("ADMIN").equals("1")) {
            if (adlayout != null) {
                adlayout.setBackgroundColor(anaacik);
            }
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the SaveAsyncTask worker thread. The intent's extras pick insert or update, the same
     * test onCreate used to choose the mode. The edit time is formatted with DATE_TIME_FORMAT in
     * the device locale.
     */
    private void saveNote(String noteTitle, String noteText) {
        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

        dbConnector.open();
        if (getIntent().getExtras() == null) {
            // InsertNote reports the new row id, with -1 meaning failure. Only on success is the
            // reminder scheduled and a pending location written. The location first gets the real
            // id, which replaces its "-1" marker, and then AddLoc stores it.
            dbConnector.InsertNote(noteTitle, noteText, 0, sifre,simpleDateFormatArrivals.format(simdi), null, "",isim,"",alarmstring,0, note_color,note_textcolor , new LongCallback() {
                @Override
                public void handleResponse(long id) {
                    if (id != -1 && calendar != null) {
                        new RemiMan(AEV.this).setReminder(id,calendar);
                    }
                    if (id != -1 && moduleLocation != null && moduleLocation.getNoteId().equals(String.valueOf(-1))) {
                        moduleLocation.setNoteId(String.valueOf(id));
                        GetLoc.AddLoc(AEV.this, moduleLocation, null);
                    }
                }
            });
        } else {
            // bolum 1 updates the note, and a widget launch also refreshes that widget and returns
            // its id as the result. bolum 2 updates the archive row. Any other bolum value writes
            // nothing.
            if(bolum == 1) {
                dbConnector.UpdateNote2(rowID, noteTitle, noteText,0,sifre,simpleDateFormatArrivals.format(simdi),"",videouri,"", note_color,note_textcolor);

                if (appWidthId != 0) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                    AppWidget appwidget = new AppWidget();
                    appwidget.updateAppWidget(this, appWidgetManager, appWidthId);
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidthId);
                    setResult(RESULT_OK, resultValue);
                }
            } else if (bolum == 2){
                dbConnector.ArchiveUpdateNote(rowID, noteTitle, noteText, 0, sifre,  simpleDateFormatArrivals.format(simdi), "", videouri, "", note_color,note_textcolor);
            }
        }
    }

    /**
     * On API 21 and above the language goes as a BCP 47 tag such as en-US; older versions send
     * Locale.toString such as en_US. If no recognizer can handle the intent, a toast appears
     * instead.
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
            Toast.makeText(this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Adds the first recognised phrase after a single space, or with no separator
                    // when the box is empty; "buy milk" plus "and eggs" becomes "buy milk and
                    // eggs". The cursor then moves to the end.
                    String text = note_edit.getText().toString() + (note_edit.getText().toString().isEmpty() ? "" : " ") + result.get(0);
                    note_edit.setText(text);
                    int position = text.length();
                    note_edit.setSelection(position);
                }
                break;
            }
            case REMINDER_REQUEST_CODE:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        // A value of 0 in the "Calendar" extra means no time was chosen.
                        calendar_time = data.getLongExtra("Calendar", 0);
                        if (calendar_time != 0) {
                            Calendar picked = Calendar.getInstance();
                            picked.setTimeInMillis(calendar_time);
                            // Both times are formatted and parsed back, which cuts them to whole
                            // seconds. A pick at 10:00:00.900 against now at 10:00:00.800 compares
                            // equal, fails the strict less-than and is rejected with the toast.
                            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String alarms = dateTimeFormat.format(picked.getTime());
                            String currentDateandTime = dateTimeFormat.format(new Date());
                            try {
                                Date simdi = dateTimeFormat.parse(currentDateandTime);
                                Date alarmstr = dateTimeFormat.parse(alarms);
                                if (simdi.getTime() < alarmstr.getTime()) {
                                    // Only a future time is kept; saveNote's insert path reads
                                    // alarmstring and calendar, while the update paths do not
                                    // receive them.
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
                    if (data!=null) {
                        // String.format with %s turns the CharSequence name and address into
                        // Strings.
                        Place place = (Place) data.getParcelableExtra("place");
                        String name = String.format("%s", place.getName());
                        String latitude = String.valueOf(place.getLatLng().latitude);
                        String longitude = String.valueOf(place.getLatLng().longitude);
                        String address = String.format("%s", place.getAddress());

                        moduleLocation = new ModuleLocation();
                        moduleLocation.setAddress(address);
                        moduleLocation.setLatitude(latitude);
                        moduleLocation.setLongtitude(longitude);
                        moduleLocation.setName(name);
                        moduleLocation.setBolum(NOTE);

                        // Extras together with a row id other than 0 and -1 mean the note already
                        // exists, so the place is stored right away. Otherwise it keeps the "-1"
                        // marker until saveNote's insert callback assigns the new id.
                        if (extras != null && rowID!=0 && rowID!=-1) {
                            moduleLocation.setNoteId(String.valueOf(rowID));
                            GetLoc.AddLoc(AEV.this, moduleLocation, null);
                        } else {
                            moduleLocation.setNoteId(String.valueOf(-1));
                        }

                        loc_layout.setVisibility(View.VISIBLE);
                        address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
                        loc_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.setPackage("com.google.android.apps.maps");
                                startActivity(intent);
                            }
                        });

                    } else {
                        Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case BARCODE_READER_REQUEST_CODE:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        String Barcode = data.getStringExtra("Barcode");
                        // A scanned value is separated from existing text by a blank line, but
                        // added with no separator when the note is empty.
                        String text = note_edit.getText().toString() + (note_edit.getText().toString().isEmpty() ? "" : "\n\n") + Barcode;
                        note_edit.setText(text);
                        int position = text.length();
                        note_edit.setSelection(position);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case VIDEO_CAPTURE:
                // On success the thumbnail and play action use the file Uri passed to the camera.
                if (resultCode == RESULT_OK) {
                    if (videouri2 != null) {
                        String mUri = getRealPathFromURI(AEV.this, videouri2, "VIDEO");
                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(mUri, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        imagevideo.setImageBitmap(bMap);
                        imageplay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(videouri2, "video/mp4");
                                startActivity(intent);
                            }
                        });
                    }
                } else if (resultCode == RESULT_CANCELED) {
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
     * Queries the resolver and, from the first row, reads the DATA column for the requested type,
     * matched without regard to case. With no cursor it falls back to the Uri's path. An empty
     * cursor or a missing column makes getString throw, which the catch turns into a null result.
     * An unknown type leaves the index at 0 and reads the first column.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri, String type) {
        String result = null;
        Cursor cursor = null;
        try {
            int column_index = 0;
            cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor == null) {
                result = contentUri.getPath();
            } else {
                cursor.moveToFirst();
                if (type.equalsIgnoreCase("IMAGE")) {
                    column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                } else if (type.equalsIgnoreCase("VIDEO")) {
                    column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                } else if (type.equalsIgnoreCase("AUDIO")) {
                    column_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                }
                result = cursor.getString(column_index);
                cursor.close();
            }
        } catch (Exception e) {
            // the path stays null when it cannot be resolved
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Averages each RGB channel with integer division and drops alpha, so the result is always
     * opaque. #3E50B4 mixed with white gives (62+255)/2 = 158, (80+255)/2 = 167 and (180+255)/2 =
     * 217, which is #9EA7D9.
     */
    public int mixColors(int col1,int col2) {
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

    /**
     * super is never called, so Back only saves. An empty note shows a toast and keeps the screen
     * open. Without a title, the first 50 characters of the trimmed text become the title: an
     * 80-character note gets its first 50, and a 30-character one gets all of it.
     */
    @Override
    public void onBackPressed() {
        String ed_text = note_edit.getText().toString().trim();
        String baslik_text = baslik.getText().toString().trim();
        if(!ed_text.isEmpty() && ed_text.length()!=0 && !ed_text.equals("")) {
            if(!baslik_text.isEmpty() && baslik_text.length()!=0 && !baslik_text.equals("")){
                SaveAsyncTask(baslik_text,ed_text);
            }else {
                String margeTxT = "";
                if (ed_text.length() > 50) {
                    margeTxT = ed_text.substring(0, Math.min(ed_text.length(), 50));
                } else {
                    margeTxT = ed_text;
                }
                baslik_text = margeTxT;
                SaveAsyncTask(baslik_text,ed_text);
            }
        } else {
            Toast.makeText(this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker. The
     * activity finishes only after saveNote returns, and the toast is shown after finish has been
     * called.
     */
    public void SaveAsyncTask(final String baslik_text, final String ed_text){
        AsyncTask<Object, Object, Object> saveNoteAsyncTask =
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected void onPreExecute() {
                        mProgressDialog2.show();
                    }
                    @Override
                    protected Object doInBackground(Object... params) {
                        saveNote(baslik_text,ed_text);
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Object result) {
                        if (mProgressDialog2.isShowing())
                            mProgressDialog2.dismiss();

                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        Toast.makeText(AEV.this, getString(R.string.notbasarili), Toast.LENGTH_SHORT).show();
                    }
                };
        saveNoteAsyncTask.execute((Object[]) null);
    }

    /**
     * Every button first collapses the toolbar if it is open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Applies the same empty-text check and 50-character title rule as onBackPressed.
            case R.id.one_save:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                String ed_text = note_edit.getText().toString().trim();
                String baslik_text = baslik.getText().toString().trim();
                if(!ed_text.isEmpty() && ed_text.length()!=0 && !ed_text.equals("")) {
                    if(!baslik_text.isEmpty() && baslik_text.length()!=0 && !baslik_text.equals("")){
                        SaveAsyncTask(baslik_text,ed_text);
                    }else {
                        String margeTxT = "";
                        if (ed_text.length() > 50) {
                            margeTxT = ed_text.substring(0, Math.min(ed_text.length(), 50));
                        } else {
                            margeTxT = ed_text;
                        }
                        baslik_text = margeTxT;
                        SaveAsyncTask(baslik_text,ed_text);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();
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
                // KilitAcKapa("0") asks for the password to remove it, and "1" asks for a new one.
                if (sifre != null && !sifre.equals(" ")) {
                    KilitAcKapa("0");
                } else {
                    KilitAcKapa("1");
                }
                break;
            case R.id.one_alarm:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }

                // With a reminder set, the dialog offers change or remove. Remove only clears the
                // three fields in memory, so an inserted note then gets no reminder.
                if(calendar != null) {
                    String[] items = new String[]{getResources().getString(R.string.change), getResources().getString(R.string.remove)};
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AEV.this);
                    alertDialog.setTitle(getResources().getString(R.string.hatirlatici));
                    alertDialog.setIcon(R.drawable.ic_alarm_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AEV.this, R.layout.menu_item_black, items);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    Intent alarmgiden = new Intent(AEV.this, AlAct.class);
                                    alarmgiden.putExtra("rowID", rowID);
                                    alarmgiden.putExtra("bolum", "notlar");
                                    alarmgiden.putExtra("alarmstr", "");
                                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    break;
                                case 1:
                                    calendar_time = 0;
                                    calendar = null;
                                    alarmstring="";
                                    break;
                            }
                        }
                    });

                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                } else {

                    // Without a reminder the picker opens directly; its answer arrives under
                    // REMINDER_REQUEST_CODE.
                    Intent alarmgiden = new Intent(AEV.this, AlAct.class);
                    alarmgiden.putExtra("rowID", rowID);
                    alarmgiden.putExtra("bolum", "notlar");
                    alarmgiden.putExtra("alarmstr", "");
                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }

                break;
            case R.id.one_location:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                // Change opens the place picker again. Remove deletes through GetLoc.DeleteLoc and
                // clears the field and address row only when that reports success.
                if (moduleLocation != null) {
                    String[] items = new String[]{getResources().getString(R.string.change), getResources().getString(R.string.remove)};
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AEV.this);
                    alertDialog.setTitle(moduleLocation.getName());
                    alertDialog.setIcon(R.drawable.ic_place_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AEV.this, R.layout.menu_item_black, items);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    Intent intent = new Intent(AEV.this, PlaceAct.class);
                                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                                    break;
                                case 1:
                                    GetLoc.DeleteLoc(AEV.this, moduleLocation, new SearchCallback() {
                                        @Override
                                        public void handleResponse(boolean success) {
                                            if (success) {
                                                loc_layout.setVisibility(View.GONE);
                                                moduleLocation = null;
                                            } else {
                                                Toast.makeText(AEV.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    });

                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                } else {
                    Intent intent = new Intent(AEV.this, PlaceAct.class);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                }
                break;
            case R.id.one_cancel:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                // Existing notes close without saving. A new note first asks for confirmation, and
                // Yes deletes the video file named isim before closing.
                if(extras != null){
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AEV.this);
                    alert.setTitle(getString(R.string.cik));
                    alert.setMessage(getString(R.string.kayitetmek));
                    alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int button) {
                            File file2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + isim);
                            if (file2.exists()) {
                                file2.delete();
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
     * Only "top" opens the toolbar and shows the down-arrow icon; any other string closes it.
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

    ScrollView notescroll;
    /**
     * "1" sets a password and "0" removes one; only the field sifre changes, and the change is
     * written at the next save. A new password must be at least two digits, so "7" is rejected and
     * "72" accepted. Removal succeeds only when the input equals the current password.
     */
    public void KilitAcKapa(final String deger){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AEV.this);
        if (deger.equals("1")) alertDialogBuilder.setTitle(getString(R.string.kilitle));
        else alertDialogBuilder.setTitle(getString(R.string.kilidiac));

        final EditText input = new EditText(AEV.this);
        input.setHint(getString(R.string.sifre));
        // A number input type brings up a numeric keyboard for the password.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);

        alertDialogBuilder.setView(input);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String edittex = input.getText().toString();
                        if(deger.equals("1")) {
                            if (edittex.length() <= 1) {
                                Toast.makeText(AEV.this, getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                            } else {
                                lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                                sifre = edittex;
                                locktext.setText(getResources().getString(R.string.kilidiac));
                                Toast.makeText(AEV.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            if(sifre.equals(edittex)){
                                sifre = " ";
                                lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                                locktext.setText(getResources().getString(R.string.kilitle));
                                Toast.makeText(AEV.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(AEV.this, getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialogInterface,int i){
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * No action is needed when the colour sheet closes; picks are handled in onListItemClick.
     */
    @Override
    public void onDismiss(ActionSheetColor actionSheet, boolean isCancel) {
    }

    /**
     * "note" recolours the toolbar, buttons, bars, ad strip and background from the picked colour.
     * anarenk and anaacik are not updated here. "text" recolours both text fields. Both values are
     * stored by the next save through note_color and note_textcolor.
     */
    @Override
    public void onListItemClick(ActionSheetColor actionSheet, String konum,int color) {
        if (konum.equals("note")) {
            note_color = color;
            fabtoolbar_toolbar.setBackgroundColor(note_color);
            fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(note_color));
            fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(note_color));

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                Window window = this.getWindow();
                window.setStatusBarColor(mixColors(note_color, Color.parseColor("#222222")));
                window.setNavigationBarColor(note_color);
            }

            if (adView != null && adView.isShown()) {
                if (adlayout != null) {
                    adlayout.setBackgroundColor(mixColors(note_color,Color.WHITE));
                }
            }

            // Same choice as in onCreate, except the fallback shade comes from the picked colour
            // mixed with white.
            if(noteback != null && noteback.equals("Wallpaper")) {
                if (notbackwall != null && !notbackwall.isEmpty()) {
                    File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                    if (fdelete2.exists()) {
                        try {
                            Bitmap bitmap = DecodeBitmap.decodeFile(fdelete2);
                            BitmapDrawable background = new BitmapDrawable(bitmap);
                            viewnoteframe.setBackgroundDrawable(background);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        viewnoteframe.setBackgroundColor(mixColors(note_color,Color.WHITE));
                    }
                } else {
                    viewnoteframe.setBackgroundColor(mixColors(note_color,Color.WHITE));
                }
            } else {
                viewnoteframe.setBackgroundColor(mixColors(note_color,Color.WHITE));
            }

        } else if (konum.equals("text")) {
            note_textcolor = color;
            note_edit.setTextColor(note_textcolor);
            baslik.setTextColor(note_textcolor);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static name stops the next new note from reusing this video in onCreate.
        if(DenemeTrimmer.isim != null){
            DenemeTrimmer.isim = null;
        }
        if (dbConnector != null) {
            dbConnector.close(); // kapat
        }
        super.onDestroy();
    }
}
