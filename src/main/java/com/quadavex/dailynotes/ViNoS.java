/*
 * Shows one stored note read-only and offers actions on it: edit, share, reminder, archive or
 * restore, delete, folder, info and speech. The note comes from the active, archive or trash
 * table, chosen by the bolum extra. onCreate reads the intent extras and theme preferences, and
 * rewrites the column-name keys for the chosen table. onResume checks the storage permission and
 * then runs LoadNotes, which queries the row, fills the views, applies the note's colours, sets up
 * the password overlay and prepares the attached audio. The action buttons go through onClick,
 * which starts AsyncTasks that move the row between tables through DatabaseConnector and then
 * finish the activity. The fields LoadNotes fills are shared state that every later action reads,
 * so the actions assume a load has already completed.
 */
package com.quadavex.dailynotes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

import com.quadavex.dailynotes.als.AutoLinkClass;
import com.quadavex.dailynotes.als.DecodeBitmap;
import com.quadavex.dailynotes.als.InfoClass;
import com.quadavex.dailynotes.als.PatternEditableBuilder;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.kutup.Em;
import com.quadavex.dailynotes.kutup.FoldDialog;
import com.quadavex.dailynotes.kutup.FoldDialogCallback;
import com.quadavex.dailynotes.kutup.GetLoc;
import com.quadavex.dailynotes.kutup.LocationCallback;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.menu.FoChan;
import com.quadavex.dailynotes.menu.SpinnerItem;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.ReminderService;
import com.quadavex.dailynotes.util.ProConnecter;
import com.quadavex.dailynotes.widget.AppWidget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Note View Class(Not, Archive, Delete Fragment)
 */
public class ViNoS extends ActionBarActivity implements OnTouchListener, OnBufferingUpdateListener, View.OnClickListener {
    /**
     * Date header views. LoadNotes fills them from the note's creation timestamp held in tarih.
     */
    TextView timestring, dayint, daystring, mounthstring;

    private int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class
    /**
     * Created on the UI thread, so runnables posted by primarySeekBarProgressUpdater run there and
     * can touch the seek bar and labels directly.
     */
    private final Handler handler = new Handler();

    /**
     * anarenk is the base theme colour. anakoyu and anaacik are darker and lighter variants
     * derived from it by mixColors. bolum selects the table: 1 for active notes, 2 for archive, 3
     * for trash.
     */
    int anarenk, textcolor, bolum, anaacik, anakoyu, sizetext, appWidgetId;
    /**
     * Last playback position in milliseconds, as sampled by primarySeekBarProgressUpdater.
     */
    Integer i;
    Integer startTime;
    TextView alarmtext;
    ImageView archiveimage, alarmicon, imagefolder;
    TextView archivetext;
    MyTextView address_text;
    TextView starttext, stoptext;
    String foldername, alarmstr, font, ses, titlestring, notestr, notbackwall, duzenstring;
    /**
     * Each of these strings is used both as an intent extra key and as a cursor column name.
     * onCreate replaces them with archive_ or delete_ prefixed names when bolum is 2 or 3, so
     * every later lookup reads the right table's columns.
     */
    String SES = "ses", TITLE = "title", NOTE = "note", KILIT = "kilit", DUZEN = "duzen", ROW_ID = "row_id", TARIH = "tarih";
    SharedPreferences mSharedPreferences;
    Uri myUri1;
    String noteback;
    /**
     * File location shown in the info dialog. It stays "-" when the note has no audio file on
     * disk.
     */
    String fileloc = "-";
    /**
     * View count read from the okuma column. LoadNotes writes it back incremented by one on every
     * load.
     */
    int okumasayisi = 0;
    /**
     * True until the first load has handed the audio file to mPlayerr. Later reloads from onResume
     * skip that step, because setDataSource on an already prepared MediaPlayer throws
     * IllegalStateException.
     */
    boolean ilk = true;
    private long rowID;
    String folderid, search_str;
    /**
     * Column names for the note's own background and text colours. They are renamed for the
     * archive and trash tables in onCreate.
     */
    private String NOTECOLOR = "note_color";
    int note_color = 0;
    int note_textcolor = 0;
    LinearLayout loc_layout;
    private String TEXTCOLOR = "note_textcolor";
    /**
     * Parsed edit and deletion timestamps. LoadNotes stores them here before converting them to
     * relative text.
     */
    public static Date futureDate12;
    public static Date futureDateSilme;
    SimpleDateFormat dateFormat2;
    String DELETE_SILME = "delete_silme", FOLDERID = "folderid";
    private TextToSpeech tts;
    AlertDialog alert;

    SeekBar seekbar;

    private TextView NoteTv, TitleTv;
    EditText edt;
    MyTextView bttmm, btnck, button_forget;
    ScrollView scr;
    /**
     * Created eagerly and given its data source once in LoadNotes. stopPlaying releases it and
     * sets it to null, so every use checks for null first.
     */
    MediaPlayer mPlayerr = new MediaPlayer();
    private String sesuri;
    FloatingActionButton playpause;
    FloatingActionButton fabtoolbar_fab;
    Typeface tf;
    LinearLayout trlayout;
    /**
     * Request code shared by showWrite and onRequestPermissionsResult to match the storage
     * permission answer.
     */
    private final static int REQUEST_STROGE = 0;

    View adlayout;
    AdView adView;

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String OKUMA = "okuma";

    /**
     * Millisecond units for the relative-time buckets in getTimeAgoDuzen and getTimeAgoSilme.
     * DAY_MILLIS is 86,400,000, which still fits in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    LinearLayout fabtoolbar_toolbar;
    View one, two, three, four, five, six, seven, one_speake;
    private TextView guncelleme;

    String tarih;
    FrameLayout viewnoteframe;
    String klt;
    String ALARM = "alarm";
    String RENK = "renk";

    /**
     * Builds the screen before any note data is known. The database read happens later, in
     * onResume through LoadNotes, so the views set here use the global theme until the note's own
     * colours arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vie_no_se);

        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);

        viewnoteframe = (FrameLayout) findViewById(R.id.viewnoteframe);
        trlayout = (LinearLayout) findViewById(R.id.transparanlayout);
        trlayout.setOnClickListener(null);
        one = findViewById(R.id.one_edit);
        two = findViewById(R.id.one_share);
        three = findViewById(R.id.one_alarm);
        four = findViewById(R.id.one_archive);
        five = findViewById(R.id.one_trash);
        six = findViewById(R.id.one_folder);
        seven = findViewById(R.id.one_info);
        one_speake = findViewById(R.id.one_speake);
        archivetext = (TextView) findViewById(R.id.archivetext);
        archiveimage = (ImageView) findViewById(R.id.archiveimage);
        imagefolder = (ImageView) findViewById(R.id.imagefolder);
        alarmicon = (ImageView) findViewById(R.id.Imagealarmm);
        alarmtext = (TextView) findViewById(R.id.Textalarmm);
        dayint = (TextView) findViewById(R.id.textdayint);
        daystring = (TextView) findViewById(R.id.textdaystring);
        mounthstring = (TextView) findViewById(R.id.textmonthyear);
        timestring = (TextView) findViewById(R.id.texttime);
        button_forget = (MyTextView) findViewById(R.id.button_forget);
        loc_layout = (LinearLayout) findViewById(R.id.loc_layout);
        address_text = (MyTextView) findViewById(R.id.addrestext);
        // Global theme values from the app's private preferences file. They act as defaults that a
        // note's own colour or text colour may override below.
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        notbackwall = settings.getString("notbackwall", "");
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        noteback = mSharedPreferences.getString("notbaclist", "Color");
        // Derives a dark shade for the status bar and play button, and a light shade for
        // backgrounds. With the default base (62,80,180) the dark shade is (48,57,107) and the
        // light shade is (158,167,217).
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        sizetext = settings.getInt("size", 19);
        tf = Typeface.createFromAsset(getAssets(), font);
        dayint.setTypeface(tf);
        daystring.setTypeface(tf);
        mounthstring.setTypeface(tf);
        timestring.setTypeface(tf);

        dateFormat2 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        Bundle extras = getIntent().getExtras();

        // Assumes the launching intent always carries extras. A null Bundle would throw here.
        bolum = extras.getInt("bolum");
        note_color = extras.getInt("note_color");
        note_textcolor = extras.getInt("note_textcolor");
        search_str = extras.getString("search_str");
        Log.d("COLOR", String.valueOf(note_color));
        // A value of 0 means the note has no colour of its own, so the global preference stays in
        // effect. A non-zero note colour recomputes both derived shades.
        if (note_textcolor != 0) {
            textcolor = note_textcolor;
        }
        if (note_color != 0) {
            anarenk = note_color;
            anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
            anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
        }
        // Status and navigation bar colours can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }


        alarmtext.setTypeface(tf);
        alarmtext.setTextColor(textcolor);

        // Active notes: the row id comes from the "row_id" extra, and the folder and info buttons
        // are shown only here.
        if (bolum == 1) {
            rowID = extras.getLong(ROW_ID);
            sesuri = extras.getString(SES);
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            // INVALID_APPWIDGET_ID is 0, so this branch runs when the intent named no widget. The
            // widget id is then looked up in the database by note id, and both callback paths
            // close the connector. For bolum 2 and 3 the field keeps its default 0, so Update
            // never touches a widget for archived or trashed notes.
            if (appWidgetId == 0) {

                final DatabaseConnector dbConnector = new DatabaseConnector(this);

                dbConnector.open();

                appWidgetId = dbConnector.GetAppWidgetId((int) rowID, new DenemeCallback<String>() {
                    @Override
                    public void handleResponse(String response) {

                        dbConnector.close();
                    }

                    @Override
                    public void handleFail(String response) {
                        dbConnector.close();
                    }
                });
            }
            six.setVisibility(View.VISIBLE);
            seven.setVisibility(View.VISIBLE);
        } else if (bolum == 2) {
            TITLE = "archive_title";
            NOTE = "archive_note";
            KILIT = "archive_kilit";
            DUZEN = "archive_duzen";
            RENK = "archive_renk";
            ROW_ID = "_id";
            TARIH = "archive_tarih";
            SES = "archive_ses";
            NOTECOLOR = "archive_color";
            TEXTCOLOR = "archive_textcolor";
            // Read after ROW_ID has become "_id", so archive and trash callers must put the row id
            // under "_id", not "row_id".
            rowID = extras.getLong(ROW_ID);
            sesuri = extras.getString(SES);
            three.setVisibility(View.GONE);
            archiveimage.setImageResource(R.drawable.ic_unarchive_white_48dp);
            archivetext.setText(getResources().getString(R.string.arsivcikar));
        } else if (bolum == 3) {
            TITLE = "delete_title";
            NOTE = "delete_note";
            KILIT = "delete_kilit";
            DUZEN = "delete_duzen";
            RENK = "delete_renk";
            ROW_ID = "_id";
            TARIH = "delete_tarih";
            SES = "delete_ses";
            NOTECOLOR = "delete_color";
            TEXTCOLOR = "delete_textcolor";
            rowID = extras.getLong(ROW_ID);
            sesuri = extras.getString(SES);
            one.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            archiveimage.setImageResource(R.drawable.ic_undo_white_48dp);
            archivetext.setText(getResources().getString(R.string.geriyukle));
        }
        // starttext ends up showing the total duration and stoptext the current position, as the
        // play handler and primarySeekBarProgressUpdater below set them.
        starttext = (TextView) findViewById(R.id.textstop);
        stoptext = (TextView) findViewById(R.id.textstart);

        TitleTv = (TextView) findViewById(R.id.TitleText);
        NoteTv = (TextView) findViewById(R.id.NoteText);
        TitleTv.setTypeface(tf);
        TitleTv.setTextColor(textcolor);
        TitleTv.setTextSize(sizetext + 2);

        NoteTv.setTypeface(tf);
        NoteTv.setTextColor(textcolor);
        NoteTv.setTextSize(sizetext);
        guncelleme = (TextView) findViewById(R.id.textView1);
        guncelleme.setTypeface(tf);
        guncelleme.setTextColor(textcolor);

        scr = (ScrollView) findViewById(R.id.scrollView1);
        bttmm = (MyTextView) findViewById(R.id.MyTextTamam);
        bttmm.setBackgroundColor(anarenk);
        btnck = (MyTextView) findViewById(R.id.MyTextVazgec);
        btnck.setBackgroundColor(anarenk);


        playpause = (FloatingActionButton) findViewById(R.id.Button04);
        playpause.setBackgroundTintList(ColorStateList.valueOf(anakoyu));

        seekbar = (SeekBar) findViewById(R.id.seekBar1);
        // Progress runs 0 to 99 and is treated as a percentage of the track length throughout.
        seekbar.setMax(99); // Set the Maximum range of the
        // seekbar value
        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so programmatic setProgress from the updater does not loop
                // back into seekTo. For a 200000 ms track at progress 50, the target is 200000 /
                // 100 * 50 = 100000 ms. The integer division happens first.
                if (mPlayerr != null && fromUser) {
                    // progress is a percentage of the duration
                    mPlayerr.seekTo(mPlayerr.getDuration() / 100 * progress);
                }
            }
        });

        // Toggles playback. Starting also records the duration and starts the once-per-second
        // progress updates, which stop on their own once the player is no longer playing.
        playpause.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                if (mPlayerr != null && !mPlayerr.isPlaying()) {

                    mPlayerr.start();
                    if (playpause != null)
                        playpause.setImageResource(R.drawable.ic_action_pause);

                    mediaFileLengthInMilliseconds = mPlayerr.getDuration(); // gets the song length in milliseconds
                    primarySeekBarProgressUpdater();

                    startTime = mPlayerr.getCurrentPosition();

                    // Formats milliseconds as mm:ss by subtracting whole minutes from total
                    // seconds. For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
                    // shown as "02:05".
                    starttext.setText(String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds)) + ":"
                            + String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(mediaFileLengthInMilliseconds)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds))));

                    stoptext.setText(String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(startTime)) + ":"
                            + String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(startTime)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime))));
                } else if (mPlayerr != null && mPlayerr.isPlaying()) {
                    mPlayerr.pause();
                    if (playpause != null)
                        playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);

                }
            }
        });
        // Password entry for locked notes. It accepts digits only and is masked. LoadNotes
        // compares its text with the stored lock value.
        edt = (EditText) findViewById(R.id.editText1);


        edt.setInputType(InputType.TYPE_CLASS_NUMBER);

        edt.setTransformationMethod(new PasswordTransformationMethod());

        bttmm.setText(getString(R.string.tamam));
        btnck.setText(getString(R.string.cik));
        edt.setHint(R.string.sifreonayla);

        // Tapping the note text collapses the action toolbar. Returning false leaves the touch to
        // the TextView, so link clicks still work.
        NoteTv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {

                    BottomToTop("bottom");
                }
                return false;
            }
        });
        // The toolbar field is assigned here, after the touch listener above. That listener only
        // reads it when a touch happens, by which time it is set.
        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
        // The floating button toggles the action toolbar between shown ("top") and hidden
        // ("bottom").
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

        alarmicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        one_speake.setOnClickListener(this);
        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
// Opening a note silences the reminder sound held in ReminderService.r, if one is still playing.
if(ReminderService.r!=null) {
    if (ReminderService.r.isPlaying()) {
        ReminderService.r.stop();

    }
}

        // Uses a wallpaper image only when the notbaclist preference is "Wallpaper" and a file
        // name is stored. If the file is missing, or the preference is anything else, the light
        // shade is used instead. The same choice applies to the password overlay.
        if (noteback != null && noteback.equals("Wallpaper" ) && notbackwall != null && !notbackwall.isEmpty()) {

            File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
            if (fdelete2.exists()) {

                try {
                    Drawable resim = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
                    viewnoteframe.setBackgroundDrawable(resim);
                    trlayout.setBackgroundDrawable(resim);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                viewnoteframe.setBackgroundColor(anaacik);

                trlayout.setBackgroundColor(anaacik);
            }

        } else {
            viewnoteframe.setBackgroundColor(anaacik);

            trlayout.setBackgroundColor(anaacik);
        }
        adlayout = findViewById(R.id.adlayout);


        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        // An ADMIN value of "1" from ProConnecter hides the ad. Otherwise the ad area is tinted
        // with the light shade and an ad request is loaded.
        ProConnecter proConnecter = new ProConnecter(this);
        String admin = proConnecter.getPro("ADMIN");
        if (admin.equals("1")) {
            adView.setVisibility(View.GONE);
        } else {
            if (adlayout != null)
                adlayout.setBackgroundColor(anaacik);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }

    }

    /**
     * Releases the player, deletes the temporary audio copy that VoiceOperation made for sharing,
     * and shuts down text-to-speech before the activity goes away.
     */
    @Override
    protected void onDestroy() {


        stopPlaying();
        String updatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.downpath) + "/" + getResources().getString(R.string.sharevoice);
        File delfile = new File(updatePath);
        if (delfile.exists())
            delfile.delete();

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
     * Moves the seek bar and position label to the current playback point. While the player is
     * playing it reposts itself every 1000 ms; once playback is paused or complete, the chain ends
     * at the next tick.
     */
    private void primarySeekBarProgressUpdater() {

        if (mPlayerr != null) {
            i = mPlayerr.getCurrentPosition();
            // Position divided by length, times 100, gives the percentage. For example, 30000 ms
            // into a 120000 ms track sets progress 25.
            seekbar.setProgress((int) (((float) i / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song
            // length"

            stoptext.setText(String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(i)) + ":"
                    + String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(i) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(i))));


            if (mPlayerr.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        primarySeekBarProgressUpdater();
                    }
                };
                handler.postDelayed(notification, 1000);
            }
        }
    }

    /**
     * Seeks only while playing, and only for the seek bar's id. Returning false lets the SeekBar
     * still handle the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.seekBar1) {
            /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
            if (mPlayerr.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mPlayerr.seekTo(playPositionInMillisecconds);
            }
        }
        return false;
    }

    /**
     * Buffering percent maps directly onto the 0–99 scale of the secondary progress.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        /** Method which updates the SeekBar secondary progress by current buffering position*/
        seekbar.setSecondaryProgress(percent);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        // Runs the permission check and note load on every resume. Returning from the editor or
        // the reminder screen therefore reloads the row and refreshes the views.
        showWrite();

        super.onResume();

    }

    /**
     * Loads the note only once write access to external storage is granted, because the audio,
     * wallpaper and share copy all live there. Without permission it only asks; the granted branch
     * of onRequestPermissionsResult does nothing itself, so loading waits for the next showWrite
     * call.
     */
    public void showWrite() {

        int REQUEST_WRITE_EXTERNAL_STORAGE = REQUEST_STROGE;


        int hasWriteContactsPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);

        } else {

            // A row id of 0 means no note was passed, so the activity closes with the
            // notbulunamiyor message.
            if (rowID != 0) {

                new LoadNotes().execute(rowID);
            } else {
                finish();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.notbulunamiyor), Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial, or an answer without exactly one result, closes the activity with the izinnot
        // message.
        if (requestCode == REQUEST_STROGE) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }


    /**
     * Asks for confirmation, then removes the note from its current table on a background thread.
     * Active and archived notes move into the trash table with the current time as their deletion
     * time; trashed notes are removed for good. Afterwards it refreshes the widget and closes the
     * activity.
     */
    private void DeleteNote() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(ViNoS.this);
        final CheckBox chck = new CheckBox(ViNoS.this);
        chck.setText(getString(R.string.medyayisil));
        if (bolum == 1) {
            alert.setTitle(getString(R.string.sil));
            String konumtext;
            // When a saved location is visible, the message also includes the konumsilinir text,
            // since the location row is tied to the active note.
            if (loc_layout != null && loc_layout.getVisibility() == View.VISIBLE) {
                konumtext = getResources().getString(R.string.bunotucop) + "\n" + getResources().getString(R.string.konumsilinir);
            } else {
                konumtext = getResources().getString(R.string.bunotucop);
            }
            alert.setMessage(konumtext);

        } else if (bolum == 2) {
            alert.setTitle(getString(R.string.sil));
            alert.setMessage(getString(R.string.bunotucop));
        } else if (bolum == 3) {
            alert.setTitle(getString(R.string.kalicisil));
            alert
                    .setMessage(getString(R.string.bunotutamamen));
            // Only a permanent delete offers the checkbox that also removes the attached audio
            // file.
            alert.setView(chck);
        }

        alert.setPositiveButton(getString(R.string.evet),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int button) {

                        // DELETE FROM DATABASE
                        AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                            final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViNoS.this);

                            @Override
                            protected Object doInBackground(Long... params) {
                                loginDataBaseAdapter2.open();
                                Date simdisilindi = new Date();
                                SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss",
                                        Locale.getDefault());
                                // Removes the active row, then copies its loaded fields into the
                                // trash table with the formatted deletion time. This relies on
                                // LoadNotes having already filled titlestring, notestr and the
                                // rest.
                                if (bolum == 1) {
                                    loginDataBaseAdapter2
                                            .DeleteNote2(params[0]);


                                    loginDataBaseAdapter2
                                            .DeleteInsertNote(titlestring,
                                                    notestr, 0,
                                                    klt, tarih,
                                                    duzenstring, "", "",
                                                    ses,
                                                    simpleDateFormatArrivals
                                                            .format(simdisilindi), note_color, note_textcolor);


                                } else if (bolum == 2) {

                                    // Same move into the trash table as above, but starting from
                                    // the archive table.
                                    loginDataBaseAdapter2
                                            .ArchiveDeleteNote2(params[0]);

                                    loginDataBaseAdapter2
                                            .DeleteInsertNote(titlestring,
                                                    notestr, 0,
                                                    klt, tarih,
                                                    duzenstring, "", "",
                                                    ses,
                                                    simpleDateFormatArrivals
                                                            .format(simdisilindi), note_color, note_textcolor);

                                } else if (bolum == 3) {
                                    // Permanent delete. The audio file is removed only if the note
                                    // has an audio name and the user ticked the checkbox.
                                    loginDataBaseAdapter2
                                            .DeleteDeleteNote2(params[0]);
                                    if (ses != null && !ses.equals("")) {
                                        if (chck.isChecked()) {
                                            File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
                                            if (fdelete2.exists()) {
                                                fdelete2.delete();
                                            }
                                        }
                                    }
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                // Playback is paused before finishing, so the audio does not keep
                                // running while the activity closes.
                                if (mPlayerr != null && mPlayerr.isPlaying()) {
                                    mPlayerr.pause();
                                    if (playpause != null) {


                                        playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                                    }
                                }
                                // Refreshes the home-screen widget only when one is linked to this
                                // note; see Update.
                                Update();
                                if (bolum == 1) {

                                    Toast.makeText(ViNoS.this,
                                            getString(R.string.notcopbasari),
                                            Toast.LENGTH_SHORT).show();
                                } else if (bolum == 2) {
                                    Toast.makeText(ViNoS.this,
                                            getString(R.string.notcopbasari),
                                            Toast.LENGTH_SHORT).show();
                                } else if (bolum == 3) {
                                    Toast.makeText(
                                            ViNoS.this,
                                            getString(R.string.notunuzbasariylasil2),
                                            Toast.LENGTH_SHORT).show();
                                }
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                                // Closed last, after the toast and finish calls, because the
                                // connector is shared by both halves of the task.
                                loginDataBaseAdapter2.close();

                            }
                        };
                        deleteTask.execute(rowID);
                    }
                }).setNegativeButton(getString(R.string.hayir), null).show();


    }


    /**
     * Redraws the linked widget through AppWidget.updateAppWidget and returns the widget id as the
     * activity result. With no linked widget it does nothing.
     */
    private void Update() {
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Push widget update to surface with newly set prefix
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(this);
            AppWidget appwidget = new AppWidget();
            appwidget.updateAppWidget(this, appWidgetManager, appWidgetId);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId);
            setResult(RESULT_OK, resultValue);

        }
    }

    /**
     * Turns an edit timestamp into relative text such as "just now" or "n hours ago", using the
     * duzen string resources. It returns null for future or non-positive times, which leaves the
     * label empty.
     */
    public String getTimeAgoDuzen(long time) throws ParseException {
        // Values below 1000000000000 are taken as seconds. For example, 1500000000 becomes
        // 1500000000000 ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= SECOND_MILLIS;
        }
        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        // Formatting and re-parsing the current time drops its milliseconds, matching the second
        // precision of the stored timestamps.
        String datetime = simpleDateFormatArrivals.format(simdi);
        Date date = simpleDateFormatArrivals.parse(datetime);
        long now = date.getTime();
        if (time > now || time <= 0) {
            return null;
        }

        // Bucket example: a difference of 3 h 20 min is 12,000,000 ms. That is below 24 hours, so
        // the result is 12000000 / 3600000 = 3 followed by the saatonce string. At 48 hours and
        // beyond, whole days are shown.
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return getString(R.string.simdiduzenlendi);
        } else if (diff < 2 * MINUTE_MILLIS) {
            return getString(R.string.birdkonce);
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + getString(R.string.dakikaonce);
        } else if (diff < 90 * MINUTE_MILLIS) {
            return getString(R.string.birsaatonce);
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + getString(R.string.saatonce);
        } else if (diff < 48 * HOUR_MILLIS) {
            return getString(R.string.dunduzenlendi);
        } else {
            return diff / DAY_MILLIS + getString(R.string.gunonce);
        }
    }


    /**
     * Same bucketing as getTimeAgoDuzen, but with the deletion wording. It is used for the trash
     * view's delete_silme timestamp.
     */
    public String getTimeAgoSilme(long time) throws ParseException {
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= SECOND_MILLIS;
        }
        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        String datetime = simpleDateFormatArrivals.format(simdi);
        Date date = simpleDateFormatArrivals.parse(datetime);
        long now = date.getTime();
        if (time > now || time <= 0) {
            return null;
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return getString(R.string.simdisilindi);
        } else if (diff < 2 * MINUTE_MILLIS) {
            return getString(R.string.birdksil);
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + getString(R.string.dkoncesil);
        } else if (diff < 90 * MINUTE_MILLIS) {
            return getString(R.string.birsaatonce);
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + getString(R.string.saatoncesil);
        } else if (diff < 48 * HOUR_MILLIS) {
            return getString(R.string.dunsil);
        } else {
            return diff / DAY_MILLIS + getString(R.string.gunoncesil);
        }
    }

    /**
     * Finishes with the slide-out animation before the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }


    /**
     * Loads the folder list off the UI thread, then opens the folder picker for this note. The
     * picker's callback updates folderid and the folder icon shown next to the note.
     */
    private class BackgroundTaskFolder extends AsyncTask<Void, Void, Void> {
        DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ViNoS.this);

        List<SpinnerItem> listpop = new ArrayList<SpinnerItem>();


        @Override
        protected Void doInBackground(Void... params) {
            loginDataBaseAdapter.open();
            listpop = loginDataBaseAdapter.getFolders(ViNoS.this, 1, false, null);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loginDataBaseAdapter.close();
            // The connector is closed before the dialog opens. The dialog receives the current
            // folderid and rowID, so it can mark the selection and apply the change.
            FoldDialog.CreateAlertDialogWithRadioButtonGroup(ViNoS.this, listpop, folderid,
                    rowID, new FoldDialogCallback() {
                        @Override
                        public void handleResponse(String folderid_, int folderdrawable) {
                            // An empty id with drawable 0 means the note was taken out of its
                            // folder, so the icon is hidden. Any other answer shows the folder's
                            // drawable, with an error icon if the resource cannot be decoded.
                            if (folderid_.isEmpty() && folderdrawable == 0) {
                                folderid = "";
                                if (imagefolder != null)
                                    imagefolder.setVisibility(View.GONE);
                            } else {
                                folderid = folderid_;
                                if (imagefolder != null) {
                                    imagefolder.setVisibility(View.VISIBLE);
                                    Bitmap bm = BitmapFactory.decodeResource(getResources(), folderdrawable);
                                    if (bm != null) {
                                        imagefolder.setImageBitmap(bm);
                                    } else {
                                        imagefolder.setImageResource(R.drawable.ic_error_black_18dp);
                                    }
                                }
                            }

                        }

                        @Override
                        public void handleFail() {
                            Toast.makeText(ViNoS.this,
                                    getResources().getString(R.string.hata),
                                    Toast.LENGTH_SHORT).show();
                        }

                        // Pauses playback before opening the FoChan screen, so audio does not
                        // continue behind it.
                        @Override
                        public void handleNaturale() {
                            if (mPlayerr != null && mPlayerr.isPlaying()) {
                                mPlayerr.pause();


                                if (playpause != null) {
                                    playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                                }
                            }
                            Intent i312 = new Intent(
                                    ViNoS.this, FoChan.class);
                            startActivity(i312);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }
                    });


        }
    }

    /**
     * stop can throw when the player was never prepared. That exception is ignored so that release
     * and the null reset always happen.
     */
    private void stopPlaying() {
        if (mPlayerr != null) {
            try {
                mPlayerr.stop();
            } catch (RuntimeException e) {
            }
            mPlayerr.release();
            mPlayerr = null;
        }
    }

    /**
     * hideSoftInputFromWindow needs a window token. When nothing has focus, a throwaway View
     * supplies one.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Dispatches the toolbar actions. Each first collapses the toolbar, and most pause playback
     * before leaving this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the reminder screen with the note id and its current alarm string.
            case R.id.one_alarm:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");

                }
                if (mPlayerr != null && mPlayerr.isPlaying()) {
                    mPlayerr.pause();


                    if (playpause != null) {
                        playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                    }
                }

                Intent alarmgiden = new Intent(ViNoS.this, AlAct.class);
                alarmgiden.putExtra("rowID", rowID);
                alarmgiden.putExtra("bolum", "notlar");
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
                    }
                }
                // The editor opens only when the extras carried a non-empty audio name. The extras
                // use the current key names, so the editor receives table-specific keys for
                // archive notes.
                if (sesuri != null && !sesuri.equals("")) {

                    Intent addeditnotes = new Intent(ViNoS.this,
                            AES.class);
                    addeditnotes.putExtra(ROW_ID, rowID);
                    addeditnotes.putExtra(KILIT, klt);
                    addeditnotes.putExtra(SES, sesuri);
                    addeditnotes.putExtra(TITLE, titlestring);
                    addeditnotes.putExtra(NOTE, notestr);
                    addeditnotes.putExtra("bolum", bolum);
                    addeditnotes.putExtra("note_color", note_color);
                    addeditnotes.putExtra("note_textcolor", note_textcolor);
                    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        addeditnotes.putExtra(
                                AppWidgetManager.EXTRA_APPWIDGET_ID,
                                appWidgetId);
                    }
                    startActivity(addeditnotes);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            // Share copies the audio file for attaching, then sends the text; see VoiceOperation.
            case R.id.one_share:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                if (mPlayerr != null && mPlayerr.isPlaying()) {
                    mPlayerr.pause();
                    if (playpause != null) {
                        playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                    }
                }


                new VoiceOperation().execute();
                break;
            case R.id.one_archive:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Archiving an active note removes it from the notes table and inserts its loaded
                // fields into the archive table. The location warning is added when a location is
                // shown.
                if (bolum == 1) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            ViNoS.this);
                    alert.setTitle(getResources().getString(R.string.arsivle));
                    String konumtext;
                    if (loc_layout != null && loc_layout.getVisibility() == View.VISIBLE) {
                        konumtext = getResources().getString(R.string.arsivekle) + "\n" + getResources().getString(R.string.konumsilinir);
                    } else {
                        konumtext = getResources().getString(R.string.arsivekle);
                    }
                    alert.setMessage(konumtext);
                    alert.setPositiveButton(
                            getResources().getString(R.string.evet),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int button) {

                                    // DELETE FROM DATABASE
                                    AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                        final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(
                                                ViNoS.this);

                                        @Override
                                        protected Object doInBackground(
                                                Long... params) {

                                            loginDataBaseAdapter2.open();
                                            loginDataBaseAdapter2
                                                    .DeleteNote2(params[0]);
                                            // Uses sesuri from the launch extras as the audio
                                            // name, whereas the trash move uses the ses value read
                                            // from the row.
                                            loginDataBaseAdapter2
                                                    .ArchiveInsertNote(
                                                            titlestring,
                                                            notestr, 0,
                                                            klt, tarih,
                                                            duzenstring, "", "",
                                                            sesuri,note_color, note_textcolor);

                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(
                                                Object result) {
                                            if (mPlayerr != null && mPlayerr.isPlaying()) {
                                                mPlayerr.pause();
                                                if (playpause != null) {

                                                    playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                                                }
                                            }
                                            Update();
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                            Toast.makeText(
                                                    ViNoS.this,
                                                    getResources()
                                                            .getString(
                                                                    R.string.arsiveklebasarili),
                                                    Toast.LENGTH_SHORT).show();
                                            loginDataBaseAdapter2.close();
                                        }
                                    };
                                    deleteTask.execute(rowID);
                                }
                            })
                            .setNegativeButton(
                                    getResources().getString(R.string.hayir),
                                    null).show();
                } else if (bolum == 2) {
                    // Unarchiving removes the archive row and re-inserts the note into the active
                    // table. The trailing arguments "", 0 and null are the values InsertNote
                    // receives for the fields this screen does not carry.
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            ViNoS.this);
                    alert.setTitle(getString(R.string.arsivcikar));
                    alert.setMessage(getString(R.string.arsivcikarsorgu));
                    alert.setPositiveButton(getString(R.string.evet),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int button) {

                                    // DELETE FROM DATABASE
                                    AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                        final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(
                                                ViNoS.this);

                                        @Override
                                        protected Object doInBackground(
                                                Long... params) {

                                            loginDataBaseAdapter2.open();
                                            loginDataBaseAdapter2
                                                    .ArchiveDeleteNote2(params[0]);

                                            loginDataBaseAdapter2
                                                    .InsertNote(
                                                            titlestring,
                                                            notestr, 0,
                                                            klt, tarih,
                                                            duzenstring,
                                                            "",
                                                            "",
                                                            sesuri,
                                                            "",
                                                            0,
                                                            note_color,
                                                            note_textcolor,
                                                            null
                                                            );

                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(
                                                Object result) {


                                            finish();
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                            Toast.makeText(
                                                    ViNoS.this,
                                                    getString(R.string.arsivcikarbasarili),
                                                    Toast.LENGTH_SHORT).show();
                                            loginDataBaseAdapter2.close();
                                        }
                                    };
                                    deleteTask.execute(rowID);
                                }
                            })
                            .setNegativeButton(getString(R.string.hayir), null)
                            .show();
                } else if (bolum == 3) {
                    // Restoring from trash removes the trash row and re-inserts the note into the
                    // active table with the same arguments as unarchiving.
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            ViNoS.this);
                    alert.setTitle(getResources().getString(R.string.geriyukle));
                    alert.setMessage(getResources().getString(
                            R.string.notlarigeri));
                    alert.setPositiveButton(
                            getResources().getString(R.string.evet),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int button) {

                                    // DELETE FROM DATABASE
                                    AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                        final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(
                                                ViNoS.this);

                                        @Override
                                        protected Object doInBackground(
                                                Long... params) {

                                            loginDataBaseAdapter2.open();
                                            loginDataBaseAdapter2
                                                    .DeleteDeleteNote2(params[0]);

                                            loginDataBaseAdapter2
                                                    .InsertNote(
                                                            titlestring,
                                                            notestr, 0,
                                                            klt, tarih,
                                                            duzenstring,
                                                            "",
                                                            "",
                                                            sesuri,
                                                            "",
                                                            0,
                                                            note_color,
                                                            note_textcolor,
                                                            null
                                                            );
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(
                                                Object result) {

                                            finish();
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                            Toast.makeText(
                                                    ViNoS.this,
                                                    getResources()
                                                            .getString(
                                                                    R.string.notlarigeribasarili),
                                                    Toast.LENGTH_SHORT).show();
                                            loginDataBaseAdapter2.close();
                                        }
                                    };
                                    deleteTask.execute(rowID);

                                }
                            })
                            .setNegativeButton(
                                    getResources().getString(R.string.hayir),
                                    null).show();
                }
                break;
            case R.id.one_folder:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Opens the folder picker once the folder list has loaded in the background.
                new BackgroundTaskFolder().execute();
                break;
            case R.id.one_trash:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Delete requires a loaded row id. A 0 id would mean no note.
                if (rowID != 0)
                    DeleteNote();
                break;
            case R.id.one_speake:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Any earlier engine is shut down before a new one is created, so repeated taps do
                // not stack speakers.
                if (tts != null) {
                    tts.stop();
                    tts.shutdown();
                }
                // Speech starts only in onInit, after the engine is ready. A missing or
                // unsupported default language shows a toast but still attempts speech.
                // QUEUE_FLUSH drops anything still queued.
                tts = new TextToSpeech(ViNoS.this, new TextToSpeech.OnInitListener() {

                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            int result = tts.setLanguage(Locale.getDefault());
                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Toast.makeText(ViNoS.this, getResources().getString(R.string.notlangage), Toast.LENGTH_SHORT).show();

                            }
                            // The four-argument speak exists from API 21 on. Older devices use the
                            // three-argument form.
                            if (Build.VERSION.SDK_INT >= 21) {
                                tts.speak(titlestring + "\n\n" + notestr, TextToSpeech.QUEUE_FLUSH, null, null);
                            } else {
                                tts.speak(titlestring + "\n\n" + notestr, TextToSpeech.QUEUE_FLUSH, null);
                            }
                        } else {
                            Toast.makeText(ViNoS.this, getResources().getString(R.string.baslatmahata), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;
        }
    }

    /**
     * "top" shows the toolbar with a down-arrow icon. Any other string hides it and restores the
     * menu icon.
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
     * Averages two colours channel by channel with integer division and drops alpha. For example,
     * red 62 with 255 gives (62 + 255) / 2 = 158.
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

        return Color.rgb(r3, g3, b3 );
    }
    /**
     * Copies the note's audio file into the share folder under a fixed name, then offers a share
     * chooser. If the copy fails, for example because there is no audio file, only the title and
     * text are shared and the sesbulunmuyor toast is shown.
     */
    private class VoiceOperation extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialog prgsdialog = new ProgressDialog(ViNoS.this);
        @Override
        protected void onPreExecute() {

            prgsdialog.setMessage(getResources().getString(R.string.hazirlaniyor));
            prgsdialog.setIndeterminate(true);
            // The blocking progress dialog keeps the user from starting a second copy while this
            // one runs.
            prgsdialog.setCancelable(false);
            prgsdialog.show();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                File filepath;
                filepath = Environment.getExternalStorageDirectory();
                File dir = new File(filepath.getAbsolutePath() + getResources().getString(R.string.downpath));
                if (!dir.exists())
                    dir.mkdirs();
                // When ses is null the path ends in "null" and opening it normally fails. The
                // FileNotFoundException then takes the text-only path.
                InputStream in = new FileInputStream(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
                OutputStream out = null;
                try {
                    out = new FileOutputStream(filepath.getAbsolutePath() + getResources().getString(R.string.downpath) + "/" + getResources().getString(R.string.sharevoice));

                    // Copies in 1 KB chunks until read returns -1.
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                } finally {
                    // The nested finally still closes the output stream if closing the input
                    // throws.
                    try {
                        in.close();
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                }
                return true;
            } catch (FileNotFoundException e) {
                Log.e("ViNoS", e.getMessage());
                return false;
            } catch (Exception e) {
                Log.e("ViNoS", e.getMessage());
                return false;
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the copy is attached as an audio stream next to the text. onDestroy
            // deletes that copy later.
            if (result) {
                Uri uri2;
                String updatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.downpath) + "/" + getResources().getString(R.string.sharevoice);
                uri2 = Uri.fromFile(new File(updatePath));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, titlestring + "\n\n" + notestr);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri2);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.nasilpaylas)));
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, titlestring + "\n\n" + notestr);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.nasilpaylas)));
                Toast.makeText(ViNoS.this, getResources().getString(R.string.sesbulunmuyor), Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed after either share path.
            prgsdialog.dismiss();
        }
    }


    /**
     * Reads the single note row for the current table on a background thread. Then, on the UI
     * thread, it fills the views, colours and lock overlay, updates the view count, prepares the
     * audio, and for active notes asks for a saved location.
     */
    private class LoadNotes extends AsyncTask<Long, Object, Cursor> {
        DatabaseConnector dbConnector2 = new DatabaseConnector(
                ViNoS.this);

        @Override
        protected Cursor doInBackground(Long... params) {

            dbConnector2.open();

            Cursor c = null;
            // A bolum outside 1–3 leaves the cursor null, which onPostExecute treats as a missing
            // note.
            if (bolum == 1) {
                c = dbConnector2
                        .GetOneNote(params[0]);
            } else if (bolum == 2) {
                c = dbConnector2
                        .ArchiveGetOneNote(params[0]);
            } else if (bolum == 3) {
                c = dbConnector2
                        .DeleteGetOneNote(params[0]);
            }
            return c;
        }

        @Override
        protected void onPostExecute(Cursor result) {
            super.onPostExecute(result);
            // Assumes the row exists once the cursor is non-null. Each column index comes from the
            // table-specific key names set in onCreate.
            if (result != null) {
                result.moveToFirst();
                int TitleIndex = result.getColumnIndex(TITLE);
                int NoteIndex = result.getColumnIndex(NOTE);
                int Kilit_index = result.getColumnIndex(KILIT);

                int Ses_ind = result.getColumnIndex(SES);
                int Duzen_index = result.getColumnIndex(DUZEN);
                int Tarih_index = result.getColumnIndex(TARIH);
                int NoteColor_index = result.getColumnIndex(NOTECOLOR);
                int TextColor_index = result.getColumnIndex(TEXTCOLOR);


klt = result.getString(Kilit_index);
                ses = result.getString(Ses_ind);
                duzenstring = result.getString(Duzen_index);
                notestr = result.getString(NoteIndex);
                titlestring = result.getString(TitleIndex);
                tarih = result.getString(Tarih_index);
                // If reading the colour columns throws IllegalStateException, the colour refresh
                // is skipped and the rest of the load carries on.
                try {
                    note_color = result.getInt(NoteColor_index);
                    note_textcolor = result.getInt(TextColor_index);

                    // Recolours only when the note's text colour is set and differs from what
                    // onCreate already applied. This avoids redundant view updates on every
                    // resume.
                    if (note_textcolor != 0) {
                        if (textcolor != note_textcolor) {
                            textcolor = note_textcolor;
                            TitleTv.setTextColor(textcolor);
                            guncelleme.setTextColor(textcolor);
                            alarmicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                            NoteTv.setTextColor(textcolor);
                            alarmtext.setTextColor(textcolor);
                        }
                    }

                    // A changed note colour recomputes both shades and repaints the buttons,
                    // toolbar, bars, ad background and page background, mirroring the setup in
                    // onCreate.
                    if (note_color != 0) {
                        if (note_color != anarenk) {
                            anarenk = note_color;
                            anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
                            anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
                            bttmm.setBackgroundColor(anarenk);
                            btnck.setBackgroundColor(anarenk);
                            fabtoolbar_toolbar.setBackgroundColor(anarenk);
                            fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
                            playpause.setBackgroundTintList(ColorStateList.valueOf(anakoyu));

                            if (Build.VERSION.SDK_INT >= 21) {
                                getWindow().setStatusBarColor(anakoyu);
                                getWindow().setNavigationBarColor(anarenk);

                            }
                            if (adView != null && adView.isShown()) {
                                if (adlayout != null)
                                    adlayout.setBackgroundColor(mixColors(anarenk, Color.parseColor("#FFFFFF")));
                            }


                            // Same wallpaper-or-colour choice as in onCreate, repeated so the
                            // light shade follows the note's own colour.
                            if (noteback != null && noteback.equals("Wallpaper" ) && notbackwall != null && !notbackwall.isEmpty()) {

                                File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                                if (fdelete2.exists()) {
                                    try {
                                           Drawable resim = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
                                    viewnoteframe.setBackgroundDrawable(resim);
                                    trlayout.setBackgroundDrawable(resim);
                                } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    viewnoteframe.setBackgroundColor(anaacik);
                                    trlayout.setBackgroundColor(anaacik);

                                }
                            } else {
                                viewnoteframe.setBackgroundColor(anaacik);
                                trlayout.setBackgroundColor(anaacik);

                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    e.getMessage();
                }


                // A single space as the lock value marks an unlocked note, so the overlay and
                // password field are hidden. Any other value keeps the overlay until the typed
                // digits match it.
                if (klt != null && klt.equals(" ")) {


                    trlayout.setVisibility(View.GONE);
                    edt.setVisibility(View.GONE);
                } else {

                    trlayout.setVisibility(View.VISIBLE);
                    edt.setVisibility(View.VISIBLE);
                    button_forget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            Em.MailSend(ViNoS.this, klt, titlestring);
                        }
                    });
                }
                // Only the active table has alarm, folder and okuma columns.
                if (bolum == 1) {
                    int Alarm_index = result.getColumnIndex(ALARM);
                    int Folder_index = result.getColumnIndex(FOLDERID);


                    alarmstr = result.getString(Alarm_index);
                    folderid = result.getString(Folder_index);

                    int Okuma_index = result.getColumnIndex(OKUMA);
                    okumasayisi = result.getInt(Okuma_index);
                    okumasayisi = okumasayisi + 1;
                    // Written through dbConnector2 before it is closed further down. Every load
                    // counts, including the reload on each resume.
                    dbConnector2.UpdateOkuma(rowID, okumasayisi);

                    if (alarmstr != null && !alarmstr.equals("")) {
                        // Keeps the first 16 characters of the "yyyy-MM-dd HH:mm:ss" value, which
                        // cuts it after the minutes.
                        String alarmstring = alarmstr.substring(0, Math.min(alarmstr.length(), 16));

                        try {
                            Date simdi = new Date();
                            String datetime = dateFormat2.format(simdi);
                            // The reminder is shown only while its time is still in the future. A
                            // past or unparsable alarm leaves the previous state, or hides it.
                            Date futureDate5 = dateFormat2.parse(alarmstr);
                            Date date = dateFormat2.parse(datetime);
                            long now = date.getTime();
                            long futureDate = futureDate5.getTime();
                            if (now < futureDate)
                            {
                                alarmicon.setVisibility(View.VISIBLE);
                                alarmtext.setText(alarmstring);
                            }
                            else
                            {
                                alarmicon.setVisibility(View.GONE);
                                alarmtext.setText("");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else
                    {
                        alarmicon.setVisibility(View.GONE);
                        alarmtext.setText("");
                    }
                    // The literal string "null" is treated as no folder as well. A folder whose
                    // icon lookup returns 0 leaves the icon's visibility unchanged.
                    if (folderid != null && !folderid.isEmpty() && !folderid.equals("null")) {
                        int resimisco = dbConnector2.FolderIcon(folderid);
                        if (resimisco != 0) {
                            imagefolder.setVisibility(View.VISIBLE);
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), resimisco);
                            if (bm != null) {
                                imagefolder.setImageBitmap(bm);
                            } else {
                                imagefolder.setImageResource(R.drawable.ic_error_black_18dp);
                            }
                        }
                    } else {
                        imagefolder.setVisibility(View.GONE);
                    }
                    // The info button collects six labels and six matching values: created,
                    // edited, view count, last reminder, folder name and file location. The two
                    // arrays must stay in the same order.
                    seven.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fabtoolbar_toolbar != null)
                                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                                    BottomToTop("bottom");

                                }
                            // The folder name is looked up on demand with its own connector, which
                            // both callback paths close.
                            if (folderid != null && !folderid.isEmpty() && !folderid.equals("null")) {
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViNoS.this);
                                loginDataBaseAdapter2.open();
                                foldername = loginDataBaseAdapter2.FolderName(folderid, new DenemeCallback<String>() {
                                    @Override
                                    public void handleResponse(String response) {

                                        loginDataBaseAdapter2.close();
                                    }

                                    @Override
                                    public void handleFail(String response) {
                                        loginDataBaseAdapter2.close();
                                    }
                                });
                            } else {
                                foldername = "-";
                            }
                            // fileloc is only reassigned when the note has an audio name, so
                            // otherwise it keeps its earlier value.
                            if (ses != null && !ses.isEmpty() && !ses.equals("null")) {
                                File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
                                if (fdelete2.exists()) {
                                    fileloc = fdelete2.getParent() + "/" + fdelete2.getName();
                                } else {
                                    fileloc = "-";
                                }

                            }
                            String[] titlevalues = {getResources().getString(R.string.olusturmatarihi), getResources().getString(R.string.duzenlemetarihi), getResources().getString(R.string.goruntulemesayisi), getResources().getString(R.string.sonhatirlatma), getResources().getString(R.string.hangikalsor), getResources().getString(R.string.dosyakonum)};
                            String[] descvalues = {tarih, duzenstring, String.valueOf(okumasayisi), alarmstr, foldername, fileloc};
                            InfoClass.InfoDialog(ViNoS.this, titlevalues, descvalues);

                        }
                    });
                }
                // Trash shows how long ago the note was deleted. The other views show how long ago
                // it was edited.
                if (bolum == 3) {
                    int Silme_index = result
                            .getColumnIndex(DELETE_SILME);

                    try {
                        if (result.getString(Silme_index) != null
                                && !result.getString(Silme_index).equals(
                                "")) {
                            futureDateSilme = dateFormat2.parse(result.getString(Silme_index));
                            guncelleme.setText(getTimeAgoSilme(futureDateSilme
                                    .getTime()));
                        } else {
                            guncelleme
                                    .setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {

                    try {
                        if (duzenstring != null
                                && !duzenstring.equals("")) {
                            futureDate12 = dateFormat2
                                    .parse(duzenstring);
                            guncelleme.setText(getTimeAgoDuzen(futureDate12
                                    .getTime()));
                        } else {
                            guncelleme
                                    .setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The cancel button on the lock overlay closes the note instead of revealing it.
                btnck.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finish();
                        overridePendingTransition(
                                R.anim.slide_in_left,
                                R.anim.slide_out_right);
                    }
                });

                Animation animationFadeOut = AnimationUtils.loadAnimation(ViNoS.this, R.anim.fadeout);
                bttmm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Correct digits hide the keyboard and fade the overlay out. Wrong digits
                        // keep it and show the sifrehata toast.
                        if (edt.getText().toString().equals(klt)) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(bttmm.getApplicationWindowToken(), 0);

                            trlayout.startAnimation(animationFadeOut);
                            trlayout.setVisibility(View.GONE);
                        } else {
                            trlayout.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), getString(R.string.sifrehata),
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                });

                try {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // With no creation time, the calendar keeps the current time for the header,
                    // and tarih becomes empty.
                    if (tarih != null) {
                        cal.setTime(sdf.parse(tarih));
                    } else {
                        tarih = "";
                    }

                    String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                    String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

                    dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                    daystring.setText(day);
                    mounthstring.setText(month + " " + String.valueOf(cal.get(Calendar.YEAR)));
                    String hourofdaytr = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
                    String minutestr = String.format("%02d", cal.get(Calendar.MINUTE));
                    timestring.setText(hourofdaytr + ":" + minutestr);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                // Posted so the scroll to the top runs after the new text has been laid out.
                scr.post(new Runnable() {
                    @Override
                    public void run() {
                        scr.fullScroll(View.FOCUS_UP);
                    }
                });

                if (titlestring != null) TitleTv.setText(titlestring);
                if (notestr != null) {
                    // AutoLinkClass.AutoLink is applied to the view before the text is set.
                    AutoLinkClass.AutoLink(ViNoS.this, NoteTv);
                    NoteTv.setText(notestr);
                    SharedPreferences mSharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(ViNoS.this);
                    boolean check = mSharedPreferences.getBoolean(
                            "check_specify", true);
                    // Highlighting is on by default. Text between # marks uses the backcolor and
                    // linkcolor preferences. Search hits are wrapped in % marks so the second
                    // pattern styles them. For example, searching "milk" turns "buy milk" into
                    // "buy %milk%".
                    if (check) {
                        if (search_str != null && !search_str.isEmpty()) {
                            NoteTv.setText(notestr.replace(search_str, "%" + search_str + "%"));
                        }
                        int backcolor = mSharedPreferences.getInt("backcolor", Color.parseColor("#E57373"));
                        int linkcolor = mSharedPreferences.getInt("linkcolor", getResources().getColor(R.color.md_indigo_500));
                        PatternEditableBuilder builder = new PatternEditableBuilder().

                                addPattern(Pattern.compile("#(.*?)#"), new PatternEditableBuilder.SpannableStyleListener() {
                                    @Override
                                    public void onSpanStyled(@NonNull TextPaint ds) {
                                        ds.bgColor = backcolor;
                                        ds.linkColor = linkcolor;
                                    }
                                }).addPattern(Pattern.compile("%(.*?)%"), new PatternEditableBuilder.SpannableStyleListener() {
                                    @Override
                                    public void onSpanStyled(@NonNull TextPaint ds) {
                                        ds.bgColor = Color.parseColor("#B71C1C");
                                        ds.linkColor = Color.parseColor("#E0E0E0");
                                    }
                                });
                        builder.into(NoteTv);


                    }

                }
                if (ses != null) {
                    // The audio is attached and prepared synchronously only on the first load; ilk
                    // then stays false for later resumes. Errors are printed, and the play button
                    // then acts on an unprepared player.
                    if (!ses.equals("") && ilk) {
                        File fdelete2 = new File(
                                Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
                        if (fdelete2.exists()) {
                            myUri1 = Uri
                                    .parse(Environment
                                            .getExternalStorageDirectory()
                                            + "/DailyNotes/Media/" + ses);
                            try {
                                mPlayerr.setDataSource(getApplicationContext(), myUri1);
                                // On completion the icon returns to play. Playback itself stops,
                                // so the updater chain ends.
                                mPlayerr.setOnCompletionListener(new OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        if (playpause != null) {

                                            playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                                        }

                                    }
                                });
                            } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e1) {
                                e1.printStackTrace();
                            }
                            try {
                                mPlayerr.prepare();
                            } catch (IllegalStateException | IOException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.sesbulunmuyor),
                                    Toast.LENGTH_LONG).show();
                        }

                        ilk = false;
                    }
                }
                // The cursor and connector are closed only after the view count and folder icon
                // reads above, which depend on the open connection.
                result.close();
                dbConnector2.close();
                if (bolum == 1) {

                    // Looks up a saved location for this note by its id and the NOTE key. A
                    // non-null result shows its name and address, and tapping opens a map view at
                    // its coordinates restricted to a single maps app.
                    GetLoc.getLoc(getApplicationContext(), String.valueOf(rowID), NOTE,  new LocationCallback() {
                        @Override
                        public void handleResponse(final ModuleLocation modulelocation) {
                            if (modulelocation != null) {
                                loc_layout.setVisibility(View.VISIBLE);
                                address_text.setText(modulelocation.getName() + " / " + modulelocation.getAddress());
                                loc_layout.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String geoUri = "http://maps.google.com/maps?q=loc:" + modulelocation.getLatitude() + "," + modulelocation.getLongtitude() + " (" + modulelocation.getAddress() + ")";
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                Uri.parse(geoUri));
                                        intent.setPackage( "com.google.android.apps.maps" );
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                loc_layout.setVisibility(View.GONE);
                            }

                        }
                    });

                }
            } else {
                // No row was returned, so the activity closes with the notbulunamiyor message.
                dbConnector2.close();
                finish();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.notbulunamiyor), Toast.LENGTH_LONG).show();
            }

        }
    }

}
