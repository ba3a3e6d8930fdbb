/*
 * Shows one stored note and offers actions on it. The int extra bolum picks the notes table (1),
 * the archive columns (2) or the delete columns (3); that choice renames the column and extra keys
 * in onCreate and selects which DatabaseConnector read, move and delete calls run. onCreate reads
 * extras and preferences, derives the theme colors with mixColors and wires the views. Each
 * onResume with a nonzero rowID then starts LoadNotes, which fills titlestring, notestr, klt,
 * tarih and duzenstring; the share, edit, archive, delete and speech actions later copy those
 * fields. A klt other than a single space keeps a numeric code overlay over the note until the
 * typed text equals it, and most database work runs in AsyncTasks that open and close their own
 * connector.
 */
package com.quadavex.dailynotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the toolbar action views registered in onCreate; onClick tells
 * them apart by view id.
 */
public class ViewNote extends ActionBarActivity implements View.OnClickListener {

    /**
     * Millisecond units for the relative-time helpers; DAY_MILLIS is 86,400,000 and 48*HOUR_MILLIS
     * is 172,800,000, both still inside int range, so the threshold products never overflow.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * Column read only in section 1; LoadNotes adds one to its value on every load and writes it
     * back through UpdateOkuma.
     */
    public static final String OKUMA = "okuma";
    /**
     * Shared pattern for tarih, duzenstring, the alarm and the deletion time; under it the first
     * 16 characters of a value hold the date, hours and minutes, which is why LoadNotes cuts the
     * alarm text at 16.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * A new engine is built on each speak action after the previous one is stopped and shut down,
     * and onDestroy releases the last one.
     */
    private TextToSpeech tts;

    FrameLayout viewnoteframe;
    LinearLayout trlayout;

    ScrollView scr;

    SimpleDateFormat dateFormat2;

    /**
     * Action views in the sliding toolbar. onCreate hides the ones that do not apply to the
     * section; seven gets its listener only from LoadNotes in section 1, while the rest go through
     * onClick.
     */
    View one;
    View two;
    View three;
    View four;
    View five;
    View six;
    View seven;
    View one_speake;

    TextView archivetext;
    ImageView imagefolder;
    ImageView archiveimage;

    TextView dayint;
    TextView daystring;
    TextView mounthstring;
    TextView timestring;

    /**
     * Location row, hidden unless GetLoc returns a location for this note; while it is visible,
     * the section 1 archive and delete prompts append an extra line of text.
     */
    MyTextView address_text;
    LinearLayout loc_layout;

    FloatingActionButton fabtoolbar_fab;

    Typeface tf;


    TextView title;
    private TextView NoteTv;
    TextView alarmtext;
    TextView date;


    /**
     * Code field of the lock overlay; onCreate limits it to digits and masks what is typed.
     */
    EditText edt;
    LinearLayout fabtoolbar_toolbar;
    /**
     * Overlay buttons: bttmm compares edt with klt to unlock, btnck leaves the activity, and
     * button_forget passes klt and the title to Em.MailSend.
     */
    MyTextView bttmm;
    MyTextView btnck;
    MyTextView button_forget;
    /**
     * Note values filled by LoadNotes and reused for share text, speech, edit extras and the rows
     * written by archive, restore and delete; they stay null until the first load completes.
     */
    String titlestring;
    String notestr;
    String klt;
    String tarih;
    String duzenstring;
    /**
     * Read from the extras with Bundle.getLong, so a missing extra gives zero, and onResume then
     * finishes the activity instead of loading.
     */
    private long rowID;
    /**
     * Alarm value of the row, read only in section 1; passed to AlAct and shown in the info
     * dialog, and may be null there.
     */
    String alarmstr;
    ImageView alarmicon;
    /**
     * Column and extra keys for section 1. onCreate swaps them for the archive_ or delete_ names
     * in sections 2 and 3, so cursor reads and the edit extras follow the section; ALARM and
     * FOLDERID are never swapped.
     */
    String TITLE = "title";
    String NOTE = "note";
    String KILIT = "kilit";
    String DUZEN = "duzen";
    String ROW_ID = "row_id";
    String TARIH = "tarih";
    String ALARM = "alarm";
    /**
     * Per-note color columns; also replaced by the section names in onCreate.
     */
    private String NOTECOLOR = "note_color";
    private String TEXTCOLOR = "note_textcolor";

    /**
     * Column read only in section 3 and shown as relative time by getTimeAgoSilme.
     */
    String DELETE_SILME = "delete_silme";
    /**
     * Section from the extras; 1, 2 and 3 are handled, and any other value leaves rowID at zero so
     * onResume finishes the activity.
     */
    int bolum;

    /**
     * anarenk is the base color, anakoyu is it averaged with #222222 for the status bar, anaacik
     * is it averaged with white for backgrounds, and textcolor colors the texts; per-note colors
     * can replace all four.
     */
    int anarenk;
    int anakoyu;
    int anaacik;
    int textcolor;

    String font;
    int sizetext;

    /**
     * notbackwall names a file under DailyNotes/Wallpaper on external storage; it becomes the
     * background only when noteback equals "Wallpaper" and the file exists.
     */
    String notbackwall;
    String noteback;


    /**
     * The ad view is hidden when ProConnecter reports "1" for ADMIN; otherwise it loads an ad over
     * an anaacik background.
     */
    View adlayout;
    AdView adView;

    String FOLDERID = "folderid";
    String folderid;
    SharedPreferences mSharedPreferences;


    /**
     * Zero equals AppWidgetManager.INVALID_APPWIDGET_ID, so Update and the edit extra skip the
     * widget while it stays zero; only section 1 reads or looks it up.
     */
    int appWidgetId = 0;

    /**
     * Static fields, so every instance shares them; each load overwrites one of the two with the
     * parsed edit or deletion time.
     */
    public static Date futureDate12;
    public static Date futureDateSilme;

    /**
     * Count read from the OKUMA column, incremented on each section 1 load and shown in the info
     * dialog.
     */
    int okumasayisi = 0;
    String foldername;

    /**
     * Search text from the extras; with highlighting on, LoadNotes wraps each occurrence in % so
     * the % pattern styles it.
     */
    String search_str;

    SharedPreferences settings;

    /**
     * Per-note colors from the extras and later from the row; zero is treated as no color, so the
     * preference colors stay in use.
     */
    int note_color = 0;
    int note_textcolor = 0;

    /**
     * Sets the section keys, derives and applies colors, font, sizes and background, wires the
     * listeners and loads ads; the note itself is loaded afterwards by onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vi_no);

        viewnoteframe = (FrameLayout) findViewById(R.id.viewnoteframe);

        trlayout = (LinearLayout) findViewById(R.id.transparanlayout);
        // Passing null still marks the overlay clickable, so taps on it are consumed instead of
        // reaching the note beneath.
        trlayout.setOnClickListener(null);

        scr = (ScrollView) findViewById(R.id.scrollView1);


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

        dateFormat2 = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

        Bundle extras = getIntent().getExtras();


        bolum = extras.getInt("bolum");

        note_color = extras.getInt("note_color");
        note_textcolor = extras.getInt("note_textcolor");

        search_str = extras.getString("search_str");

        // Section 1 reads the id under row_id; sections 2 and 3 switch ROW_ID to _id first, so
        // their reads must come after the switch.
        if (bolum == 1) {
            rowID = extras.getLong(ROW_ID);
            appWidgetId = extras.getInt("appWidgetId");
            // With no widget id in the extras, the id is looked up by row; the returned value is
            // used directly and the callbacks only close the connector.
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
            // Folder and info actions are shown only in section 1, the only section whose folder
            // and alarm columns are read.
            six.setVisibility(View.VISIBLE);
            seven.setVisibility(View.VISIBLE);
        } else if (bolum == 2) {
            TITLE = "archive_title";
            NOTE = "archive_note";
            KILIT = "archive_kilit";
            DUZEN = "archive_duzen";
            ROW_ID = "_id";
            TARIH = "archive_tarih";
            NOTECOLOR = "archive_color";
            TEXTCOLOR = "archive_textcolor";

            rowID = extras.getLong(ROW_ID);
            // Archived notes get no alarm action, and the archive action is relabelled to take the
            // note out of the archive.
            three.setVisibility(View.GONE);
            archiveimage.setImageResource(R.drawable.ic_unarchive_white_48dp);
            archivetext.setText(getResources().getString(R.string.arsivcikar));
        } else if (bolum == 3) {
            TITLE = "delete_title";
            NOTE = "delete_note";
            KILIT = "delete_kilit";
            DUZEN = "delete_duzen";
            ROW_ID = "_id";
            TARIH = "delete_tarih";
            NOTECOLOR = "delete_color";
            TEXTCOLOR = "delete_textcolor";

            rowID = extras.getLong(ROW_ID);
            // In section 3 edit, share and alarm are hidden, and the archive action is relabelled
            // to restore the note.
            one.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            archiveimage.setImageResource(R.drawable.ic_undo_white_48dp);
            archivetext.setText(getResources().getString(R.string.geriyukle));
        }


        settings = getSharedPreferences(getString(R.string.pref), 0);
        // Preference values form the fallback theme; the base color default feeds the anakoyu and
        // anaacik mixes below.
        anarenk = settings.getInt("anarenk",Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        notbackwall = settings.getString("notbackwall", "");

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        noteback = mSharedPreferences.getString("notbaclist", "Color");

        // Example with the default base #3E50B4 (62, 80, 180): mixing with #222222 (34 each) gives
        // (48, 57, 107), and mixing with white (255 each) gives (158, 167, 217).
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        sizetext = settings.getInt("size", 19);
        tf = Typeface.createFromAsset(getAssets(), font);

        Log.d("COLOR", String.valueOf(note_color));

        // Nonzero per-note colors from the extras override the preferences, and the two mixes are
        // recomputed from the new base.
        if(note_textcolor!=0) {
            textcolor = note_textcolor;
        }
        if(note_color!=0) {
            anarenk = note_color;
            anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
            anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
        }

        // Window bar colors can only be set on API 21 and above, so older devices keep their
        // defaults.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }



        alarmtext.setTypeface(tf);
        alarmtext.setTextColor(textcolor);
        // The wallpaper is used only in wallpaper mode with a named file that exists; if decoding
        // throws IOException, the backgrounds stay as the layout defined them, and every other
        // case paints anaacik.
        if(noteback!=null && noteback.equals("Wallpaper")) {
            if(notbackwall!=null && !notbackwall.isEmpty()) {
                File fdelete = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                if (fdelete.exists()) {
                    try {
                        BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete));
                        viewnoteframe.setBackgroundDrawable(background);
                        trlayout.setBackgroundDrawable(background);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    viewnoteframe.setBackgroundColor(anaacik);
                    trlayout.setBackgroundColor(anaacik);
                }
            }else {
                viewnoteframe.setBackgroundColor(anaacik);
                trlayout.setBackgroundColor(anaacik);
            }
        }else {
            viewnoteframe.setBackgroundColor(anaacik);
            trlayout.setBackgroundColor(anaacik);
        }

        bttmm = (MyTextView) findViewById(R.id.MyTextTamam);
        bttmm.setBackgroundColor(anarenk);

        btnck = (MyTextView) findViewById(R.id.MyTextVazgec);
        btnck.setBackgroundColor(anarenk);

        edt = (EditText) findViewById(R.id.editText1);
        // Number input with a password transformation, so the overlay code is typed as masked
        // digits.
        edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt.setTransformationMethod(new PasswordTransformationMethod());

        bttmm.setText(getString(R.string.tamam));
        btnck.setText(getString(R.string.cik));

        NoteTv = (TextView) findViewById(R.id.NoteText);
        NoteTv.setTypeface(tf);
        NoteTv.setTextColor(textcolor);
        NoteTv.setTextSize(sizetext);

        title = (TextView) findViewById(R.id.TitleText);
        title.setTypeface(tf);
        title.setTextColor(textcolor);
        title.setTextSize(sizetext + 2);

        date = (TextView) findViewById(R.id.textView1);
        date.setTypeface(tf);
        date.setTextColor(textcolor);

        alarmicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));

        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);

        // Touching the note collapses an open toolbar; returning false lets the TextView still
        // handle the touch for scrolling and links.
        NoteTv.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                return false;
            }
        });

        // The floating button toggles the toolbar; BottomToTop also swaps its icon to match the
        // new state.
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
        six.setOnClickListener(this);
        one_speake.setOnClickListener(this);

        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));

        // Opening the note stops ReminderService.r when it reports isPlaying; the null check
        // covers the case where it was never set.
        if (ReminderService.r != null) {
            if (ReminderService.r.isPlaying()) {
                ReminderService.r.stop();
            }
        }

        if(noteback!=null && noteback.equals("Wallpaper")) {
            if(notbackwall!=null && !notbackwall.isEmpty()) {
                File fdelete = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                if (fdelete.exists()) {
                    try {
                        BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete));
                        viewnoteframe.setBackgroundDrawable(background);
                        trlayout.setBackgroundDrawable(background);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    viewnoteframe.setBackgroundColor(anaacik);
                    trlayout.setBackgroundColor(anaacik);
                }
            }else {
                viewnoteframe.setBackgroundColor(anaacik);
                trlayout.setBackgroundColor(anaacik);
            }
        }else {
            viewnoteframe.setBackgroundColor(anaacik);
            trlayout.setBackgroundColor(anaacik);
        }

        adlayout = findViewById(R.id.adlayout);
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        // Only the exact value "1" hides the ad; any other value shows the view and requests an
        // ad.
        ProConnecter mProConnecter = new ProConnecter(this);
        String adminversion = mProConnecter.getPro("ADMIN");
        if (adminversion.equals("1")) {
            adView.setVisibility(View.GONE);
        } else {
            if(adlayout!=null) {
                adlayout.setBackgroundColor(anaacik);
            }
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Runs on first start and on every return, for example from the edit or alarm screen, so the
     * note is reloaded each time and the section 1 counter rises again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (rowID != 0) {
            new LoadNotes().execute(rowID);
        } else {
            finish();
        }
    }

    /**
     * Asks for confirmation, then in sections 1 and 2 deletes the row and writes a copy through
     * DeleteInsertNote with the current time; in section 3 it only deletes the row. The copy is
     * built from the fields LoadNotes filled.
     */
    private void DeleteNoteSerbest() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        if (bolum == 1) {
            alert.setTitle(getString(R.string.sil));
            // When a location row is showing, the prompt appends a second message line.
            if (loc_layout.getVisibility() == View.VISIBLE) {
                alert.setMessage(getResources().getString(R.string.bunotucop)+"\n"+getResources().getString(R.string.konumsilinir));
            } else {
                alert.setMessage(getResources().getString(R.string.bunotucop));
            }
        } else if (bolum == 2) {
            alert.setTitle(getString(R.string.sil));
            alert.setMessage(getString(R.string.bunotucop));
        } else if (bolum == 3) {
            alert.setTitle(getString(R.string.kalicisil));
            alert.setMessage(getString(R.string.bunotutamamen));
        }
        alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                    final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViewNote.this);

                    @Override
                    protected Object doInBackground(Long... params) {
                        loginDataBaseAdapter2.open();
                        // The time is formatted with the same pattern as DATE_TIME_FORMAT, so
                        // section 3 can later parse it back with dateFormat2.
                        Date simdisilindi = new Date();
                        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        if (bolum == 1) {
                            loginDataBaseAdapter2.DeleteNote2(params[0]);
                            loginDataBaseAdapter2.DeleteInsertNote(titlestring, notestr, 0, klt, tarih, duzenstring, "", "", "", simpleDateFormatArrivals.format(simdisilindi),note_color,note_textcolor);
                        } else if (bolum == 2) {
                            loginDataBaseAdapter2.ArchiveDeleteNote2(params[0]);
                            loginDataBaseAdapter2.DeleteInsertNote(titlestring, notestr, 0, klt, tarih, duzenstring, "", "", "", simpleDateFormatArrivals.format(simdisilindi),note_color,note_textcolor);
                        } else if (bolum == 3) {
                            loginDataBaseAdapter2.DeleteDeleteNote2(params[0]);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        // In sections 2 and 3 appWidgetId stays zero, so Update does nothing
                        // there.
                        Update();
                        if (bolum == 1) {
                            Toast.makeText(ViewNote.this, getString(R.string.notcopbasari), Toast.LENGTH_SHORT).show();
                        } else if (bolum == 2) {
                            Toast.makeText(ViewNote.this, getString(R.string.notcopbasari), Toast.LENGTH_SHORT).show();
                        } else if (bolum == 3) {
                            Toast.makeText(ViewNote.this, getString(R.string.notunuzbasariylasil2), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                        // The connector is closed only after the background work and all result
                        // handling are done.
                        loginDataBaseAdapter2.close();
                    }
                };

                deleteTask.execute(rowID);
            }
        });

        alert.setNegativeButton(getString(R.string.hayir), null).show();

    }

    /**
     * Uses the same slide animation pair as the other exits from this screen.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        super.onBackPressed();
    }

    /**
     * Redraws the widget bound to this note and returns its id as the activity result; skipped
     * while the id is the invalid value zero.
     */
    private void Update() {
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            AppWidget appwidget = new AppWidget();
            appwidget.updateAppWidget(this, appWidgetManager, appWidgetId);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
        }
    }

    /**
     * Falls back to a new View when nothing has focus, so the call always has a View to take a
     * window token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Turns an edit time into a phrase from string resources by comparing it with the current
     * time; it returns null for times in the future or not above zero.
     */
    public String getTimeAgoDuzen(long time) throws ParseException {
        // Values below 10^12 are treated as seconds, so 1,500,000,000 becomes 1,500,000,000,000
        // milliseconds, while millisecond values pass unchanged.
        if (time < 1000000000000L) {
            time *= SECOND_MILLIS;
        }
        String timesil = null;
        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String datetime2 = simpleDateFormatArrivals2.format(simdi);
        // Formatting and parsing the current time drops its milliseconds, matching the second
        // precision of the stored values.
        Date date2 = simpleDateFormatArrivals2.parse(datetime2);
        long now = date2.getTime();
        if (time > now || time <= 0) {
            return null;
        }
        // Examples: a 75-minute gap falls between 50 and 90 minutes and gives the fixed one-hour
        // phrase; 5 hours gives "5" plus the hours suffix; 3 days gives "3" plus the days suffix.
        long diff = now - time;
        if (diff < 1*MINUTE_MILLIS) {
            timesil = getString(R.string.simdiduzenlendi);
        } else if (diff < 2*MINUTE_MILLIS) {
            timesil = getString(R.string.birdkonce);
        } else if (diff < 50*MINUTE_MILLIS) {
            timesil = String.valueOf(diff / MINUTE_MILLIS)+getString(R.string.dakikaonce);
        } else if (diff < 90*MINUTE_MILLIS) {
            timesil = getString(R.string.birsaatonce);
        } else if (diff < 24*HOUR_MILLIS) {
            timesil = String.valueOf(diff / HOUR_MILLIS)+getString(R.string.saatonce);
        } else if (diff < 48*HOUR_MILLIS) {
            timesil = getString(R.string.dunduzenlendi);
        } else {
            timesil = String.valueOf(diff / DAY_MILLIS)+getString(R.string.gunonce);
        }
        return timesil;
    }

    /**
     * Same steps and thresholds as getTimeAgoDuzen but with the deletion phrases; the 50 to 90
     * minute band reuses the same one-hour string.
     */
    public String getTimeAgoSilme(long time) throws ParseException {
        if (time < 1000000000000L) {
            time *= SECOND_MILLIS;
        }
        String timesil = null;
        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String datetime2 = simpleDateFormatArrivals2.format(simdi);
        Date date2 = simpleDateFormatArrivals2.parse(datetime2);
        long now = date2.getTime();
        if (time > now || time <= 0) {
            return null;
        }
        long diff = now - time;
        if (diff < 1*MINUTE_MILLIS) {
            timesil = getString(R.string.simdisilindi);
        } else if (diff < 2*MINUTE_MILLIS) {
            timesil = getString(R.string.birdksil);
        } else if (diff < 50*MINUTE_MILLIS) {
            timesil = String.valueOf(diff / MINUTE_MILLIS)+getString(R.string.dkoncesil);
        } else if (diff < 90*MINUTE_MILLIS) {
            timesil = getString(R.string.birsaatonce);
        } else if (diff < 24*HOUR_MILLIS) {
            timesil = String.valueOf(diff / HOUR_MILLIS)+getString(R.string.saatoncesil);
        } else if (diff < 48*HOUR_MILLIS) {
            timesil = getString(R.string.dunsil);
        } else {
            timesil = String.valueOf(diff / DAY_MILLIS)+getString(R.string.gunoncesil);
        }
        return timesil;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_alarm:
                // Every action first collapses an open toolbar.
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                Intent alarmgiden = new Intent(this, AlAct.class);
                alarmgiden.putExtra("rowID", rowID);
                // Here bolum goes out as the string "notlar", unlike the int bolum passed to
                // AddEditNotes.
                alarmgiden.putExtra("bolum", "notlar");
                alarmgiden.putExtra("alarmstr", alarmstr);
                startActivity(alarmgiden);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;
            case R.id.one_edit:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                Intent addeditnotes = new Intent(this, AddEditNotes.class);
                // The keys follow the section, so from the archive the editor receives
                // archive_title, archive_note and the other archive_ keys.
                addeditnotes.putExtra(ROW_ID, rowID);
                addeditnotes.putExtra(KILIT, klt);
                addeditnotes.putExtra(TITLE, titlestring);
                addeditnotes.putExtra(NOTE, notestr);
                addeditnotes.putExtra("bolum", bolum);
                addeditnotes.putExtra("note_color", note_color);
                addeditnotes.putExtra("note_textcolor", note_textcolor);
                // The widget id is attached only when known, so the editor gets no widget extra
                // for sections 2 and 3.
                if (appWidgetId != 0) {
                    addeditnotes.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                }

                startActivity(addeditnotes);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;
            case R.id.one_share:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The shared text is the title, a blank line and the note, as loaded by the last
                // LoadNotes.
                shareIntent.putExtra(Intent.EXTRA_TEXT, titlestring + "\n\n" + notestr);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.nasilpaylas)));
                break;
            case R.id.one_archive:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Section 1 archives: the row is deleted and a copy is inserted through
                // ArchiveInsertNote, then Update refreshes the widget before the activity
                // finishes.
                if (bolum == 1) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.arsivle));
                    // The location prompt line is added only when the row is visible; the null
                    // check guards the lookup.
                    if (loc_layout != null && loc_layout.getVisibility() == View.VISIBLE) {
                        alert.setMessage(getResources().getString(R.string.arsivekle)+"\n"+getResources().getString(R.string.konumsilinir));
                    } else {
                        alert.setMessage(getResources().getString(R.string.arsivekle));
                    }

                    alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViewNote.this);

                                @Override
                                protected Object doInBackground(Long... params) {
                                    loginDataBaseAdapter2.open();

                                    loginDataBaseAdapter2.DeleteNote2(params[0]);
                                    loginDataBaseAdapter2.ArchiveInsertNote(titlestring, notestr, 0, klt, tarih, duzenstring, "", "", "",note_color,note_textcolor);

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    Update();
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                    Toast.makeText(ViewNote.this, getString(R.string.arsiveklebasarili), Toast.LENGTH_SHORT).show();

                                    loginDataBaseAdapter2.close();
                                }
                            };

                            deleteTask.execute(rowID);
                        }
                    });

                    alert.setNegativeButton(getString(R.string.hayir), null).show();
                } else if (bolum == 2) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.arsivcikar));
                    alert.setMessage(getString(R.string.arsivcikarsorgu));
                    alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViewNote.this);

                                @Override
                                protected Object doInBackground(Long... params) {
                                    loginDataBaseAdapter2.open();

                                    loginDataBaseAdapter2.ArchiveDeleteNote2(params[0]);
                                    loginDataBaseAdapter2.InsertNote(titlestring, notestr, 0, klt, tarih, duzenstring, "", "", "","",0,note_color,note_textcolor,null);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                    Toast.makeText(ViewNote.this, getString(R.string.arsivcikarbasarili), Toast.LENGTH_SHORT).show();

                                    loginDataBaseAdapter2.close();
                                }
                            };

                            deleteTask.execute(rowID);
                        }
                    });

                    alert.setNegativeButton(getString(R.string.hayir), null).show();

                } else if (bolum == 3) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.geriyukle));
                    alert.setMessage(getString(R.string.notlarigeri));
                    alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViewNote.this);

                                @Override
                                protected Object doInBackground(Long... params) {
                                    loginDataBaseAdapter2.open();

                                    loginDataBaseAdapter2.DeleteDeleteNote2(params[0]);
                                    loginDataBaseAdapter2.InsertNote(titlestring, notestr, 0, klt, tarih, duzenstring, "", "", "","",0,note_color,note_textcolor,null);

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                    Toast.makeText(ViewNote.this, getString(R.string.notlarigeribasarili), Toast.LENGTH_SHORT).show();

                                    loginDataBaseAdapter2.close();
                                }
                            };

                            deleteTask.execute(rowID);
                        }
                    });
                    alert.setNegativeButton(getString(R.string.hayir), null).show();
                }
                break;
            case R.id.one_folder:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // The folder list is loaded off the main thread before the choice dialog opens.
                new BackgroundTaskFolder().execute();
                break;
            case R.id.one_trash:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Guards against opening the delete dialog when no row was loaded.
                if (rowID != 0) {
                    DeleteNoteSerbest();
                }
                break;
            case R.id.one_speake:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Releasing the previous engine first means a second tap restarts speech instead
                // of leaving two engines alive.
                if (tts != null) {
                    tts.stop();
                    tts.shutdown();
                }
                tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            int result = tts.setLanguage(Locale.getDefault());
                            // A missing or unsupported language only shows a toast; the text is
                            // still sent to speak.
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Toast.makeText(ViewNote.this, getResources().getString(R.string.notlangage), Toast.LENGTH_SHORT).show();
                            }
                            // API 21 added the four-argument speak; QUEUE_FLUSH drops anything
                            // still queued.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                tts.speak(titlestring + "\n\n" + notestr, TextToSpeech.QUEUE_FLUSH, null, null);
                            } else {
                                tts.speak(titlestring + "\n\n" + notestr, TextToSpeech.QUEUE_FLUSH, null);
                            }
                        } else {
                            Toast.makeText(ViewNote.this, getResources().getString(R.string.baslatmahata), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;
            default:
                break;
        }

    }

    /**
     * Only the exact string "top" opens the toolbar and shows the down arrow; any other value
     * hides it and restores the menu icon.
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
     * Stops and releases the speech engine when one was created.
     */
    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Averages each RGB channel with integer division and returns an opaque color, ignoring both
     * alphas; for example, a red of 62 mixed with 255 gives 158.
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

    /**
     * Loads the folder list in the background, then shows FoldDialog with the current folder and
     * row so the user can pick a folder.
     */
    private class BackgroundTaskFolder extends AsyncTask<Void, Void, Void> {

        DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ViewNote.this);

        List<SpinnerItem> listpop = new ArrayList<SpinnerItem>();

        @Override
        protected Void doInBackground(Void... params) {
            loginDataBaseAdapter.open();
            listpop = loginDataBaseAdapter.getFolders(ViewNote.this, 1,false,null);
            return null;
        }

        /* Called after the background computation finishes. */
        @Override
        protected void onPostExecute(Void result) {
            // The connector is closed before the dialog opens, since the list is already in
            // memory.
            loginDataBaseAdapter.close();

            FoldDialog.CreateAlertDialogWithRadioButtonGroup(ViewNote.this, listpop, folderid, rowID, new FoldDialogCallback() {
                @Override
                public void handleResponse(String folderId, int folderDrawable) {
                    // An empty id together with drawable 0 clears the folder and hides its icon;
                    // any other answer stores the id and shows its icon.
                    if (folderId.isEmpty() && folderDrawable == 0) {
                        folderid = "";
                        if (imagefolder != null) {
                            imagefolder.setVisibility(View.GONE);
                        }
                    } else {
                        folderid = folderId;
                        if (imagefolder != null) {
                            imagefolder.setVisibility(View.VISIBLE);
                            // When the resource does not decode to a bitmap, an error icon is
                            // shown instead.
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), folderDrawable);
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
                    Toast.makeText(ViewNote.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                }

                // handleNaturale opens FoChan with the forward slide animation.
                @Override
                public void handleNaturale() {
                    Intent folderIntent = new Intent(ViewNote.this,FoChan.class);
                    startActivity(folderIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

        }
    }

    /**
     * Shows a blocking progress dialog, reads the row for the current section in the background,
     * then on the main thread fills the fields and views, applies the lock, colors, dates and
     * highlights, and in section 1 also the counter, alarm, folder, info and location.
     */
    private class LoadNotes extends AsyncTask<Long, Object, Cursor> {
        DatabaseConnector dbConnector = new DatabaseConnector(ViewNote.this);

        /**
         * Created together with the task, so each reload builds a new dialog.
         */
        ProgressDialog prgsdialog = new ProgressDialog(ViewNote.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsdialog.setMessage(getResources().getString(R.string.yukleniyor));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        /**
         * Returns null for a section other than 1, 2 or 3, which takes the not-found branch of
         * onPostExecute.
         */
        @Override
        protected Cursor doInBackground(Long... params) {

            dbConnector.open();

            Cursor c = null;
            if (bolum == 1) {
                c = dbConnector.GetOneNote(params[0]);
            } else if (bolum == 2) {
                c = dbConnector.ArchiveGetOneNote(params[0]);
            } else if (bolum == 3) {
                c = dbConnector.DeleteGetOneNote(params[0]);
            }

            return c;
        }

        @Override
        protected void onPostExecute(Cursor result) {
            super.onPostExecute(result);
            // A null cursor closes the connector, finishes the activity and shows a not-found
            // toast.
            if (result != null) {

                // Column indices come from the section key names, so the same code reads the
                // notes, archive and delete rows.
                result.moveToFirst();
                int TitleIndex = result.getColumnIndex(TITLE);
                int NoteIndex = result.getColumnIndex(NOTE);
                int Kilit_index = result.getColumnIndex(KILIT);
                int Duzen_index = result.getColumnIndex(DUZEN);
                int Tarih_index = result.getColumnIndex(TARIH);

                int NoteColor_index =  result.getColumnIndex(NOTECOLOR);
                int TextColor_index =  result.getColumnIndex(TEXTCOLOR);

                tarih = result.getString(Tarih_index);
                klt = result.getString(Kilit_index);
                duzenstring = result.getString(Duzen_index);
                notestr = result.getString(NoteIndex);
                titlestring = result.getString(TitleIndex);

                // If the color columns cannot be read and getInt throws IllegalStateException, the
                // colors from onCreate stay in place.
                try {
                    note_color = result.getInt(NoteColor_index);
                    note_textcolor = result.getInt(TextColor_index);

                    // Views are recolored only when the row's color differs from the current one,
                    // which avoids repeating work already done with the extras.
                    if (note_textcolor!=0 && textcolor!=note_textcolor) {
                        //SETTEXTCOLOR
                        textcolor = note_textcolor;
                        title.setTextColor(textcolor);
                        date.setTextColor(textcolor);

                        alarmicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                        NoteTv.setTextColor(textcolor);
                        alarmtext.setTextColor(textcolor);

                    }
                    if (note_color != 0 && note_color!=anarenk) {

                        //SETCOLOR
                        anarenk = note_color;
                        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
                        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

                        bttmm.setBackgroundColor(anarenk);

                        btnck.setBackgroundColor(anarenk);

                        fabtoolbar_toolbar.setBackgroundColor(anarenk);
                        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(anakoyu);
                            getWindow().setNavigationBarColor(anarenk);
                        }

                        // The ad background is refreshed only while the ad is showing; mixing with
                        // white gives the same value as anaacik.
                        if (adView != null && adView.isShown() && adlayout != null) {
                            adlayout.setBackgroundColor(mixColors(anarenk, Color.WHITE));
                        }
                        if (noteback != null && noteback.equals("Wallpaper")) {
                            if (notbackwall != null && !notbackwall.isEmpty()) {
                                File fdelete = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                                if (fdelete.exists()) {
                                    try {
                                        BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete));
                                        viewnoteframe.setBackgroundDrawable(background);
                                        trlayout.setBackgroundDrawable(background);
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
                        } else {
                            viewnoteframe.setBackgroundColor(anaacik);
                            trlayout.setBackgroundColor(anaacik);
                        }
                    }

                } catch (IllegalStateException e) { e.getMessage();
                }

                // A single space in klt means no lock and hides the overlay; any other value,
                // including null, shows it, and with null no typed text can match.
                if (klt != null && klt.equals(" ")) {
                    trlayout.setVisibility(View.GONE);
                    edt.setVisibility(View.GONE);
                } else {
                    trlayout.setVisibility(View.VISIBLE);
                    edt.setVisibility(View.VISIBLE);
                    // The forget action passes the stored code and title to Em.MailSend.
                    button_forget.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Em.MailSend(ViewNote.this,klt,titlestring);
                        }
                    });
                }
                // Fills the date header from tarih; if parsing throws ParseException, the header
                // views keep their previous text.
                try {
                    Calendar cal= Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

                    // With a null tarih the calendar keeps the current time and tarih becomes ""
                    // for later copies.
                    if(tarih!=null) {
                        cal.setTime(sdf.parse(tarih));
                    } else {tarih="";}
                    String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                    String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                    dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                    daystring.setText(day);
                    mounthstring.setText(month + " " + String.valueOf(cal.get(Calendar.YEAR)));
                    // Hours and minutes are zero-padded, so hour 9 and minute 5 show as 09:05.
                    String hourofdaytr = String.format("%02d", (cal.get(Calendar.HOUR_OF_DAY)));
                    String minutestr = String.format("%02d", (cal.get(Calendar.MINUTE)));
                    timestring.setText(hourofdaytr + ":" + minutestr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A null title leaves the title view unchanged and puts the error string into
                // titlestring for share and speech.
                if (titlestring != null) {
                    title.setText(titlestring);
                } else {
                    titlestring = getString(R.string.hata);
                }


                // A null note skips all text setup and puts the error string into notestr.
                if (notestr != null) {
                    AutoLinkClass.AutoLink(ViewNote.this, NoteTv);
                    NoteTv.setText(notestr);


                    SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ViewNote.this);
                    boolean backcolorsp = mSharedPreferences.getBoolean("check_specify", true);

                    // Highlighting is on unless the preference check_specify is set to false.
                    if (backcolorsp) {
                        if(search_str!=null && !search_str.isEmpty()) {
                            // Each occurrence of the search text is wrapped in %, so searching
                            // "ab" in "xaby" shows "x%ab%y" for the % pattern to style.
                            NoteTv.setText(notestr.replace(search_str,"%"+search_str+"%"));
                        }
                        final int backcolor = mSharedPreferences.getInt("backcolor", Color.parseColor("#E57373"));
                        final int linkcolor = mSharedPreferences.getInt("linkcolor", getResources().getColor(R.color.md_indigo_500));

                        // Both patterns are non-greedy, so "#a# and #b#" gives two spans, "#a#"
                        // and "#b#", each styled with the preference colors; % spans use fixed
                        // colors.
                        new PatternEditableBuilder().
                                addPattern(Pattern.compile("#(.*?)#")
                                        , new PatternEditableBuilder.SpannableStyleListener() {
                                    @Override
                                    public void onSpanStyled(TextPaint ds) {
                                        ds.bgColor = backcolor;
                                        ds.linkColor = linkcolor;
                                    }
                                }).
                                addPattern(Pattern.compile("%(.*?)%")
                                        , new PatternEditableBuilder.SpannableStyleListener() {
                                    @Override
                                    public void onSpanStyled(TextPaint ds) {
                                        ds.bgColor = Color.parseColor("#B71C1C");
                                        ds.linkColor = Color.parseColor("#E0E0E0");
                                    }
                                }).
                                into(NoteTv);
                    }

                } else {
                    notestr = getString(R.string.hata);
                }
                // Section 1 also reads the counter, alarm and folder while the cursor and
                // connector are still open.
                if (bolum == 1) {
                    int Alarm_index = result.getColumnIndex(ALARM);
                    int Folder_index = result.getColumnIndex(FOLDERID);
                    int Okuma_index = result.getColumnIndex(OKUMA);
                    // The incremented count is stored right away, so every load in section 1,
                    // including returns from other screens, adds one.
                    okumasayisi = result.getInt(Okuma_index);
                    okumasayisi++;
                    dbConnector.UpdateOkuma(rowID, okumasayisi);
                    alarmstr = result.getString(Alarm_index);
                    folderid = result.getString(Folder_index);

                    if (alarmstr != null && !alarmstr.equals("")) {
                        // Cuts the text to its first 16 characters, dropping the seconds of a
                        // value in DATE_TIME_FORMAT; shorter values stay whole.
                        String alarmstring = alarmstr.substring(0, Math.min(alarmstr.length(), 16));
                        try {
                            Date simdi = new Date();
                            String datetime = dateFormat2.format(simdi);
                            Date date = dateFormat2.parse(result.getString(Alarm_index));
                            // The alarm is shown only when it lies after the current time
                            // truncated to seconds; a past alarm hides the icon and clears the
                            // text, and a ParseException leaves both as they were.
                            if (dateFormat2.parse(datetime).getTime() < date.getTime()) {
                                alarmicon.setVisibility(View.VISIBLE);
                                alarmtext.setText(alarmstring);
                            } else {
                                alarmicon.setVisibility(View.GONE);
                                alarmtext.setText("");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alarmicon.setVisibility(View.GONE);
                        alarmtext.setText("");
                    }
                    // The literal text "null" is treated like an absent folder.
                    if (folderid != null && !folderid.isEmpty() && !folderid.equals("null")) {
                        int resimisco = dbConnector.FolderIcon(folderid);
                        // An icon id of zero leaves the folder icon's visibility as it was.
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
                    // The info action looks up the folder name on demand and shows creation time,
                    // edit time, count, alarm and folder in a dialog.
                    seven.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (fabtoolbar_toolbar != null && fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                                BottomToTop("bottom");
                            }
                            if (folderid != null && !folderid.isEmpty() && !folderid.equals("null")) {

                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViewNote.this);
                                loginDataBaseAdapter2.open();
                                // The name comes back as the return value; the callbacks only
                                // close the connector opened for this lookup.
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

                            // Titles and values are paired by index, so both arrays must keep the
                            // same order and length of five.
                            String[] titlevalues = new String[]{getResources().getString(R.string.olusturmatarihi) + "\n",
                                    getResources().getString(R.string.duzenlemetarihi) + "\n",
                                    getResources().getString(R.string.goruntulemesayisi) + "\n",
                                    getResources().getString(R.string.sonhatirlatma) + "\n",
                                    getResources().getString(R.string.hangikalsor) + "\n"};
                            String[] descvalues = new String[]{tarih, duzenstring, String.valueOf(okumasayisi), alarmstr, foldername};

                            InfoClass.InfoDialog(ViewNote.this,titlevalues,descvalues);
                        }
                    });
                }

                // Section 3 shows how long ago the deletion time was; the other sections show how
                // long ago the last edit was.
                if (bolum == 3) {
                    int Silme_index = result.getColumnIndex(DELETE_SILME);
                    try {
                        if (result.getString(Silme_index) != null && !result.getString(Silme_index).equals("")) {
                            futureDateSilme = dateFormat2.parse(result.getString(Silme_index));
                            // A future or non-positive time makes the helper return null, and the
                            // text view then shows nothing.
                            date.setText(getTimeAgoSilme(futureDateSilme.getTime()));
                        } else {
                            date.setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (duzenstring != null && !duzenstring.equals("")) {
                            futureDate12 = dateFormat2.parse(duzenstring);
                            date.setText(getTimeAgoDuzen(futureDate12.getTime()));
                        } else {
                            date.setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Posting defers the scroll until the new text has been laid out, so the view
                // starts at the top of the new content.
                scr.post(new Runnable() {
                    public void run() {
                        scr.fullScroll(ScrollView.FOCUS_UP);
                    }
                });

                btnck.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });
                // Loaded once per load and reused by the unlock handler.
                final Animation animationFadeOut = AnimationUtils.loadAnimation(ViewNote.this, R.anim.fadeout);

                bttmm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An exact match unlocks: the keyboard is hidden, the fade-out starts and
                        // the overlay is removed; anything else keeps the overlay and shows an
                        // error toast.
                        if (edt.getText().toString().equals(klt)) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(bttmm.getApplicationWindowToken(), 0);
                            trlayout.startAnimation(animationFadeOut);
                            trlayout.setVisibility(View.GONE);
                        } else {
                            trlayout.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Closed only here, after every synchronous read above, including UpdateOkuma and
                // FolderIcon, has used the open connector.
                result.close();
                dbConnector.close();

                if (bolum == 1) {

                    // The location lookup runs only in section 1 and receives the row id as a
                    // string and the section 1 note key.
                    GetLoc.getLoc(getApplicationContext(), String.valueOf(rowID), NOTE, new LocationCallback() {
                        @Override
                        public void handleResponse(final ModuleLocation modulelocation) {
                            if (modulelocation != null) {
                                loc_layout.setVisibility(View.VISIBLE);
                                address_text.setText(modulelocation.getName()+" / "+modulelocation.getAddress());
                                loc_layout.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        // Builds a maps query from the latitude, longitude and
                                        // address label and sends it to the Google Maps app
                                        // package.
                                        String geoUri = "http://maps.google.com/maps?q=loc:" +modulelocation.getLatitude() + ","+ modulelocation.getLongtitude()+" (" + modulelocation.getAddress()+")";
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri));
                                        intent.setPackage("com.google.android.apps.maps");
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
                dbConnector.close();
                finish();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.notbulunamiyor), Toast.LENGTH_LONG).show();

            }
            // The progress dialog is dismissed on both the found and the not-found path.
            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }
        }
    }


}
