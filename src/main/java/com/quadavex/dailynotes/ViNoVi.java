/*
 * Shows one stored note read-only and offers actions on it: edit, share, set an alarm, archive or
 * restore, delete, move to a folder, show info and read aloud. onCreate reads theme preferences
 * and intent extras, and the int extra bolum picks which column names and DatabaseConnector calls
 * the screen uses: 1 the plain columns, 2 the archive_ columns, 3 the delete_ columns. Every
 * onResume runs showWrite, which checks the storage permission and then starts LoadNotes.
 * LoadNotes' onPostExecute fills titlestring, notestr, klt, video and the other fields that the
 * action handlers later pass back to the database. Actions that move a note run in AsyncTasks,
 * refresh a linked home widget where needed, and then finish the screen.
 */
package com.quadavex.dailynotes;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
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
 * The activity is its own click listener, so the shared action views (edit, share, alarm, archive,
 * trash, folder, speak) all go through the single onClick switch below. The info view is the
 * exception and gets its own listener once the note is loaded.
 */
public class ViNoVi extends ActionBarActivity implements OnClickListener {


    /**
     * Every stored date string is parsed and written with this pattern. It is 19 characters long,
     * so cutting a value to 16 characters keeps everything up to the minutes and drops ":ss".
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Column holding how often a note was opened. Only section 1 reads it, and LoadNotes writes it
     * back after adding one.
     */
    public static final String OKUMA = "okuma";
    /**
     * Millisecond units for the time-ago ladders. DAY_MILLIS is 86,400,000, which still fits in an
     * int. The divisions in getTimeAgo* use a long diff, so the results are whole units rounded
     * down.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * Built in onCreate and reused by LoadNotes to parse alarm, edit and deletion times. LoadNotes
     * only starts from onResume, so this is always set before it is used.
     */
    SimpleDateFormat dateFormat2;

    /**
     * These strings serve both as intent extra keys and as cursor column names. onCreate
     * overwrites most of them for sections 2 and 3 before any read, so the same code reads
     * different tables. ALARM, DELETE_SILME and FOLDERID are never reassigned: ALARM and FOLDERID
     * are read only in section 1, and DELETE_SILME only in section 3.
     */
    String VIDEO = "video", TITLE = "title", NOTE = "note", KILIT = "kilit", DUZEN = "duzen", RENK = "renk", ROW_ID = "row_id", TARIH = "tarih", ALARM = "alarm", DELETE_SILME = "delete_silme", FOLDERID = "folderid";

    /**
     * Column names for the per-note background and text colours. They are swapped per section like
     * the keys above.
     */
    private String NOTECOLOR = "note_color", TEXTCOLOR="note_textcolor";
    /**
     * bolum comes from the "bolum" extra and selects the section. An appWidgetId of 0 means no
     * widget is linked, and Update then does nothing.
     */
    int bolum, appWidgetId;

    TextView dayint, daystring, mounthstring, timestring, alarmtext, archivetext;
    ImageView imageplay, archiveimage, imagefolder, alarmicon;
    MyTextView bttmm, btnck;
    Typeface tf;
    private TextToSpeech tts;
    View adlayout, one, two, three, four, five, six, seven, four_speake;

    ImageView imagevideo;
    FrameLayout viewnoteframe;
    LinearLayout trlayout;
    /**
     * anarenk is the accent colour. anakoyu is anarenk averaged with dark grey, used for the
     * status bar. anaacik is anarenk averaged with white, used for the backgrounds. mScreenWidth
     * sizes the video frame.
     */
    int anakoyu, anaacik, anarenk,  textcolor, mScreenWidth, sizetext;
    /**
     * After a load this holds the read count already incremented; the info dialog shows it.
     */
    int okumasayisi = 0;
    /**
     * A value of 0 means the note has no colour of its own. Any non-zero value replaces the theme
     * colour, both from extras in onCreate and from the cursor in LoadNotes.
     */
    int note_color = 0;
    int note_textcolor = 0;
    /**
     * klt holds the note's lock value. A single space means unlocked; any other value, null
     * included, shows the password overlay. search_str, when present, is highlighted in the note
     * text.
     */
    String font, search_str, alarmstr, duzenstring, titlestring, foldername, folderid, video, notestr, tarih, klt;
    /**
     * Video name taken from the intent extras. The edit and archive actions use this value, while
     * delete and the thumbnail use the video field read from the cursor.
     */
    private String videouri;
    /**
     * notbackwall is a file name inside the DailyNotes/Wallpaper folder. When noteback equals
     * "Wallpaper", that picture replaces the plain light background.
     */
    String notbackwall, noteback;
    EditText edt;
    AdView adView;
    private long rowID;
    private TextView TitleTv;
    private TextView NoteTv;
    private TextView guncelleme;
    ScrollView scr;
    LinearLayout loc_layout;
    SharedPreferences mSharedPreferences;
    /**
     * Public static, so the last parsed edit and deletion times are shared by every instance of
     * this screen.
     */
    public static Date futureDate12;
    public static Date futureDateSilme;
    AlertDialog alert;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * reply.
     */
    private static final int REQUEST_STROGE = 0;
    FloatingActionButton fabtoolbar_fab;
    MyTextView button_forget, address_text;
    LinearLayout fabtoolbar_toolbar;
    /**
     * Shown as the file location in the info dialog. It stays "-" until a loaded note has an
     * existing media file, and it keeps its last value when the note has no video.
     */
    String fileloc = "-";
    /**
     * Wires up the views, works out the colours (theme first, then per-note extras), picks the
     * column key set for the section, and sets the background and ads. The note itself is loaded
     * later, from onResume, not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vi_no_vid);

        // The screen width in pixels is kept to give the video preview a 16:9 frame further down.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;

        // Theme values (colour, text colour, wallpaper, font, size) come from this named
        // preference file. The background mode and the highlight options come from the default
        // shared preferences instead.
        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), Activity.MODE_PRIVATE);

        viewnoteframe = (FrameLayout) findViewById(R.id.viewnoteframe);


        // Setting even a null click listener makes the view clickable, so the lock overlay absorbs
        // taps instead of letting them reach the note beneath it.
        trlayout = (LinearLayout) findViewById(R.id.transparanlayout);
        trlayout.setOnClickListener(null);

        // Action views of the bottom toolbar. onCreate hides some of them depending on the
        // section.
        one = findViewById(R.id.one_edit);
        two =findViewById(R.id.one_share);
        three =findViewById(R.id.one_alarm);
        four =findViewById(R.id.one_archive);
        five =findViewById(R.id.one_trash);
        six =findViewById(R.id.one_folder);
        seven =findViewById(R.id.one_info);
        four_speake =findViewById(R.id.one_speake);

        archivetext = (TextView) findViewById(R.id.archivetext);
        archiveimage = (ImageView) findViewById(R.id.archiveimage);
        imagefolder = (ImageView) findViewById(R.id.imagefolder);
        alarmicon = (ImageView) findViewById(R.id.Imagealarmm);
        alarmtext = (TextView) findViewById(R.id.Textalarmm);
        dayint = (TextView) findViewById(R.id.textdayint);
        daystring= (TextView) findViewById(R.id.textdaystring);
        mounthstring = (TextView) findViewById(R.id.textmonthyear);
        timestring = (TextView) findViewById(R.id.texttime);
        button_forget = (MyTextView) findViewById(R.id.button_forget);

        loc_layout =(LinearLayout) findViewById(R.id.loc_layout);
        address_text= (MyTextView) findViewById(R.id.addrestext);

        // Tema renk alma
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4")); // default
        // Text colour defaults to black. A non-zero note_textcolor extra, and later the cursor
        // value, overrides it.
        textcolor = settings.getInt("textcolor", Color.parseColor("#000000"));
        notbackwall = settings.getString("notbackwall","");


        // The background mode defaults to "Color" when the preference is absent, which gives the
        // plain anaacik background.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        noteback = mSharedPreferences.getString("notbaclist", "Color");

        // Worked example with the default accent (62,80,180): averaging with #222222 (34,34,34)
        // gives (48,57,107) for the dark shade. Averaging with white gives (158,167,217) for the
        // light shade.
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));

        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

        // Font path inside the app assets. The same typeface is applied to the date header, alarm
        // text, title, note and edit-time views.
        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        // Note text size defaults to 19; the title is drawn 2 larger, at 21.
        sizetext = settings.getInt("size",19);

        tf =Typeface.createFromAsset(getAssets(), font);

        dayint.setTypeface(tf);
        daystring.setTypeface(tf);
        mounthstring.setTypeface(tf);
        timestring.setTypeface(tf);


            // The activity must be started with extras. A missing "bolum" reads as 0, no section
            // branch runs, LoadNotes returns no cursor, and the screen closes with the "not found"
            // toast.
            dateFormat2 = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
            Bundle extras = getIntent().getExtras(); // Extra verileri alalım
            bolum = extras.getInt("bolum");

        // Per-note colours from the caller are applied before any view is coloured, so the first
        // draw already uses them. The dark and light shades are recomputed from the new accent.
        note_color = extras.getInt("note_color");
        note_textcolor = extras.getInt("note_textcolor");
        search_str = extras.getString("search_str");
        if(note_textcolor != 0)
        {
            textcolor = note_textcolor;
        }
        if(note_color != 0)
        {
            anarenk = note_color;
            anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
            anaacik = mixColors(anarenk,Color.WHITE);
        }
        // Status and navigation bar colours can only be set from API 21 on, so older devices keep
        // the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }
        alarmtext.setTypeface(tf);
        alarmtext.setTextColor(textcolor);
                    // Section 1 keeps the default keys and is the only section that shows the
                    // folder and info actions.
                    if(bolum==1)
                    {
                        // The row id defaults to 0, and showWrite treats 0 as "no note" and closes
                        // the screen.
                        rowID = extras.getLong(ROW_ID,0);
                        videouri =  extras.getString(VIDEO);
                        appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,0);
                        // When the caller passed no widget id, it is looked up by row id. The
                        // callback closes the connector on both success and failure.
                        if(appWidgetId == 0)
                        {
                            final DatabaseConnector dbConnector = new DatabaseConnector(this); // veritabanı işlemlerini yapacağımız class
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
                    }
                    else if(bolum ==2)
                    {
                        // Section 2 switches every key to the archive_ columns. ROW_ID becomes
                        // "_id", so the row id and the video must arrive under "_id" and
                        // "archive_video".
                        TITLE = "archive_title";
                        NOTE = "archive_note";
                        KILIT = "archive_kilit";
                        DUZEN = "archive_duzen";
                        RENK = "archive_renk";
                        ROW_ID = "_id";
                        TARIH = "archive_tarih";
                        VIDEO = "archive_video";
                        NOTECOLOR = "archive_color";
                        TEXTCOLOR = "archive_textcolor";

                        // These reads come after the reassignment above, so they use the section's
                        // own key names.
                        rowID = extras.getLong(ROW_ID,0);
                        videouri = extras.getString(VIDEO);

                        // Archived notes get no alarm action, and the archive button is relabelled
                        // and re-iconed as the unarchive action.
                        three.setVisibility(View.GONE);
                        archiveimage.setImageResource(R.drawable.ic_unarchive_white_48dp);
                        archivetext.setText(getResources().getString(R.string.arsivcikar));
                    }
                    else if(bolum ==3)
                    {
                        // Section 3 switches every key to the delete_ columns, with "_id" as the
                        // row key, as in section 2.
                        TITLE = "delete_title";
                        NOTE = "delete_note";
                        KILIT = "delete_kilit";
                        DUZEN = "delete_duzen";
                        RENK = "delete_renk";
                        ROW_ID = "_id";
                        TARIH = "delete_tarih";
                        VIDEO = "delete_video";
                        NOTECOLOR = "delete_color";
                        TEXTCOLOR = "delete_textcolor";

                        rowID = extras.getLong(ROW_ID,0);
                        videouri = extras.getString(VIDEO);

                        // Notes in the deleted list cannot be edited, shared or given an alarm.
                        // The archive button becomes the restore action.
                        one.setVisibility(View.GONE);
                        two.setVisibility(View.GONE);
                        three.setVisibility(View.GONE);
                        archiveimage.setImageResource(R.drawable.ic_undo_white_48dp);
                        archivetext.setText(getResources().getString(R.string.geriyukle));

                    }


                    imagevideo = (ImageView) findViewById(R.id.myvideoimage);
                    imageplay = (ImageView) findViewById(R.id.imageplay);

                    // 16:9 frame as wide as the screen. For example, 1080 px gives 1080/16 × 9 =
                    // 607.5, which truncates to 607 px high.
                    FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(
                            mScreenWidth, (int) ((mScreenWidth /16F) * 9));
                    imagevideo.setLayoutParams(relativeParams);

                    // Using the text colour as both multiplier and additive term tints the alarm
                    // icon toward the note's text colour.
                    alarmicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));

                    TitleTv=(TextView)findViewById ( R.id.TitleText );

                    NoteTv=(TextView)findViewById ( R.id.NoteText );

                    TitleTv.setTypeface(tf);
                    TitleTv.setTextColor(textcolor);
                    // The title is 2 units larger than the note body.
                    TitleTv.setTextSize(sizetext +2);
                    NoteTv.setTypeface(tf);
                    NoteTv.setTextColor(textcolor);
                    NoteTv.setTextSize(sizetext);

                    guncelleme = (TextView) findViewById(R.id.textView1);
                    guncelleme.setTypeface(tf);
                    guncelleme.setTextColor(textcolor);

                    scr = (ScrollView)findViewById ( R.id.scrollView1 );

                    bttmm = (MyTextView) findViewById(R.id.MyTextTamam);
                    bttmm.setBackgroundColor(anarenk);

                    btnck = (MyTextView) findViewById(R.id.MyTextVazgec);
                    btnck.setBackgroundColor(anarenk);

                    // The unlock field accepts digits only and masks them with dots. The unlock
                    // button later compares its text to klt.
                    edt=(EditText)findViewById(R.id.editText1);
                    edt.setInputType(InputType.TYPE_CLASS_NUMBER);

                    edt.setTransformationMethod(new PasswordTransformationMethod());

                    bttmm.setText(getString(R.string.tamam));
                    btnck.setText(getString(R.string.cik));
                    edt.setHint(R.string.sifreonayla);

            // Tapping the note text closes the open toolbar. Returning false lets the touch
            // continue to the text view, so scrolling and links still work. fabtoolbar_toolbar is
            // assigned just below, before any touch can arrive.
            NoteTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                        BottomToTop("bottom");
                    }
                    return false;
                }
            });
        fabtoolbar_toolbar=(LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab=(FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
        // The FAB toggles the toolbar. A hidden toolbar is shown, and a shown one is hidden.
        fabtoolbar_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabtoolbar_toolbar.getVisibility() == View.GONE) {
                    BottomToTop("top");
                } else {// if visible
                    BottomToTop("bottom");
                }
            }
        });

                    // All these views route to this activity's onClick. The info view (seven) gets
                    // its listener only after LoadNotes has run.
                    one.setOnClickListener(this); // Düzenle
                    two.setOnClickListener(this); // Paylaş
                    three.setOnClickListener(this);
                    four.setOnClickListener(this); // Arşivle
                    five.setOnClickListener(this); // Sil
                    six.setOnClickListener(this); // Klasöre taşı
                    four_speake.setOnClickListener(this);

            // The toolbar and FAB take the accent colour. LoadNotes repaints them if the stored
            // note colour differs.
            fabtoolbar_toolbar.setBackgroundColor(anarenk);
            fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));

        // If a reminder sound is still ringing when the note opens, it is stopped.
        if(ReminderService.r != null) {
            if (ReminderService.r.isPlaying()) {
                ReminderService.r.stop();
            }
        }
        // The wallpaper background is used only when the mode is "Wallpaper", a name is set and
        // the file exists. Every other case, including a missing file, falls back to the light
        // shade on both the frame and the lock overlay.
        if(noteback != null) {
            if (noteback.equals("Wallpaper") && notbackwall != null && !notbackwall.isEmpty()) {

                File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                if (fdelete2.exists()) {
                    try {
                        // A decode failure is only logged, which leaves the views with whatever
                        // background the layout gave them.
                        BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));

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

        // Ad container and banner. Its background is painted with the light shade only when ads
        // are shown.
        adlayout = findViewById(R.id.adlayout); // linear layout
        adView = (AdView) findViewById(R.id.adView); // Reklam tanımladık

        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        // A stored "ADMIN" value of "1" hides the banner. Any other value shows the banner and
        // requests an ad, with the emulator registered as a test device.
        ProConnecter proConnecter = new ProConnecter(this);
        final String getpro = proConnecter.getPro("ADMIN");

        if (getpro.equals("1"))
        {
            adView.setVisibility(View.GONE);
        }
        else
        {
            if(adlayout != null) {
                adlayout.setBackgroundColor(anaacik);
            }

            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }
    }


    /**
     * showWrite runs on every resume, not just the first, so returning from the edit or alarm
     * screen reloads the note. In section 1 each reload also raises the read count again.
     */
    @Override
    protected void onResume() {

        showWrite();

        super.onResume();
    }

    /**
     * Loads the note only once write access to external storage is granted. Without it, the
     * permission is requested and nothing loads on this call. The grant branch of
     * onRequestPermissionsResult does nothing itself, so loading is left to this method on a later
     * resume.
     */
    public void showWrite()
    {
        //izin yoksa sorgula
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //izin verilmemis, kullanicidan istiyoruz
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STROGE);
        } else {
            //izin verilmis, istenenleri yapabilirsiniz
            if (rowID != 0)
            {
                LoadNotes task = new LoadNotes();
                task.execute(rowID);
            }
            else
            {
                    finish();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.notbulunamiyor), Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * A denial, or any reply without exactly one granted result, shows a toast and closes the
     * screen with the back slide animation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STROGE) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //izin verildi, istenen islemleri yapabilirsiniz
            } else {
                //izin verilmedi, kullaniciya bilgi veriliyor
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
                finish(); overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }


 /**
  * Redraws the linked home widget and returns its id as the OK result. It is called after deleting
  * or archiving, so the widget stops showing the moved note. With no widget id it does nothing.
  */
 private void Update(){
     if(appWidgetId != 0) {

         AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
         AppWidget appwidget = new AppWidget();
         appwidget.updateAppWidget(this, appWidgetManager, appWidgetId);

         Intent resultValue = new Intent();
         resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
         setResult(Activity.RESULT_OK, resultValue);
     }
    }


    /**
     * Turns a media Uri into a file path by reading the DATA column of the query's first row that
     * matches the type. A null cursor falls back to the Uri's own path. Any exception gives null.
     */
    public static String getRealPathFromURI(Context context, Uri contentURI, String type) {
        String result;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentURI, null,
                    null, null, null);

            if (cursor == null) {
                result = contentURI.getPath();
            } else {
                cursor.moveToFirst();
                // An unrecognised type leaves the index at 0. A type whose column is absent gives
                // -1, which makes getString throw and so returns null through the catch.
                int idx = 0;
                if (type.equalsIgnoreCase("IMAGE")) {
                    idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                } else if (type.equalsIgnoreCase("VIDEO")) {
                    idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                } else if (type.equalsIgnoreCase("AUDIO")) {
                    idx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                }

                result = cursor.getString(idx);

                // The cursor is closed on the normal path here and on the error path in the catch.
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


    /**
     * Builds the "edited … ago" label from an epoch time. For example, a diff of 35 minutes gives
     * "35" plus the minutes-ago string, 3 hours 20 minutes gives "3" plus the hours-ago string,
     * and 5.5 days gives "5" plus the days-ago string. It returns null for future or non-positive
     * times.
     */
    public String getTimeAgoDuzen(long duration) throws ParseException {
        String output = null;

        // Values below 10^12 are taken as seconds and scaled to milliseconds. For example,
        // 1,500,000,000 becomes 1,500,000,000,000.
        if (duration < 1000000000000L) {

            // if timestamp given in seconds, convert to millis

            duration *= SECOND_MILLIS;

        }

        // Formatting now and parsing it back drops the milliseconds. This makes now a whole
        // second, like the stored times, so a note saved this second gives a diff of 0, not a few
        // hundred milliseconds.
        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(
                DATE_TIME_FORMAT, Locale.getDefault());
        String datetime = simpleDateFormatArrivals.format(simdi);
        Date date = simpleDateFormatArrivals.parse(datetime);
        long now = date.getTime();
        if (duration > now || duration <= 0) {
            return null;
        }

        final long diff = now - duration;
        // The ladder is checked in order: under 1 minute, under 2 minutes, under 50 minutes (whole
        // minutes), under 90 minutes (one hour), under 24 hours (whole hours), under 48 hours
        // (yesterday), and otherwise whole days.
        if (diff < MINUTE_MILLIS) {
            output = getString(R.string.simdiduzenlendi);

        } else if (diff < 2 * MINUTE_MILLIS) {
            output = getString(R.string.birdkonce);

        } else if (diff < 50 * MINUTE_MILLIS) {
            output = diff / MINUTE_MILLIS + getString(R.string.dakikaonce);

        } else if (diff < 90 * MINUTE_MILLIS) {
            output = getString(R.string.birsaatonce);

        } else if (diff < 24 * HOUR_MILLIS) {
            output = diff / HOUR_MILLIS + getString(R.string.saatonce);

        } else if (diff < 48 * HOUR_MILLIS) {
            output = getString(R.string.dunduzenlendi);

        } else {

            output = diff / DAY_MILLIS + getString(R.string.gunonce);

        }

        return output;

    }

    /**
     * Same ladder as getTimeAgoDuzen but with the deletion strings. The 50 to 90 minute band
     * reuses the same one-hour-ago string as the edit version.
     */
    public String getTimeAgoSilme(long duration) throws ParseException {
        String output = null;

        if (duration < 1000000000000L) {

            // if timestamp given in seconds, convert to millis

            duration *= SECOND_MILLIS;

        }

        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(
                DATE_TIME_FORMAT, Locale.getDefault());
        String datetime = simpleDateFormatArrivals.format(simdi);
        Date date = simpleDateFormatArrivals.parse(datetime);
        long now = date.getTime();
        // A deletion time in the future, or at or below zero, gives null instead of a label.
        if (duration > now || duration <= 0) {
            return null;
        }

        final long diff = now - duration;
        if (diff < MINUTE_MILLIS) {
            output = getString(R.string.simdisilindi);

        } else if (diff < 2 * MINUTE_MILLIS) {
            output = getString(R.string.birdksil);

        } else if (diff < 50 * MINUTE_MILLIS) {
            output = diff / MINUTE_MILLIS + getString(R.string.dkoncesil);

        } else if (diff < 90 * MINUTE_MILLIS) {
            output = getString(R.string.birsaatonce);

        } else if (diff < 24 * HOUR_MILLIS) {
            output = diff / HOUR_MILLIS + getString(R.string.saatoncesil);

        } else if (diff < 48 * HOUR_MILLIS) {
            output = getString(R.string.dunsil);

        } else {

            output = diff / DAY_MILLIS + getString(R.string.gunoncesil);

        }

        return output;

    }

    /**
     * Asks for confirmation and then removes the note from its section. Sections 1 and 2 move it
     * into the delete table stamped with the current time. Section 3 removes it for good and can
     * also delete its media file. It relies on LoadNotes having filled the note fields, since
     * those are what get copied.
     */
    private void DeleteNote() {

        // Diyalog ekranı oluşturuyoruz
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The "also delete media" checkbox is only attached to the dialog in section 3, so it
        // stays unchecked in the other sections.
        final CheckBox chck = new CheckBox(this);
        chck.setText(getString(R.string.medyayisil));


        if(bolum==1){
            alert.setTitle(getString(R.string.sil)); // Alert Dialog' umuza başlık ekliyoruz
            // In section 1 the message also warns that the location will be removed, but only when
            // a location row is being shown for this note.
            alert.setMessage(loc_layout.getVisibility()==View.VISIBLE?getResources().getString(R.string.bunotucop)+"\n"+getResources().getString(R.string.konumsilinir): getResources().getString(R.string.bunotucop));
        }else if(bolum == 2)
        {
            alert.setTitle(getString(R.string.sil)); // Alert Dialog' umuza başlık ekliyoruz
            alert.setMessage(getString(R.string.bunotucop)); // Altına da Text(Mesaj ekliyoruz)
        }else if (bolum == 3)
        {
            alert.setTitle(getString(R.string.kalicisil)); // Alert Dialog' umuza başlık ekliyoruz
            alert.setMessage(getString(R.string.bunotutamamen)); // Altına da Text(Mesaj ekliyoruz)
            alert.setView(chck);
        }
        alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int button) {
                // The database work runs off the main thread. The connector is created along with
                // the task and closed in onPostExecute after the toast.
                AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                    final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViNoVi.this); // veritabanı işlemlerini yapacağımız class

                    @Override
                    protected Object doInBackground(Long... params) {
                        loginDataBaseAdapter2.open();
                        // The deletion time is written in DATE_TIME_FORMAT. Section 3 later reads
                        // it back from delete_silme to show "deleted … ago".
                        Date simdisilindi = new Date();
                        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
                        if(bolum == 1) {
                            // The row is removed from the section's table and a copy is written
                            // into the delete table with the fields LoadNotes read. The copy
                            // carries the cursor's video value, the creation and edit times, and
                            // the note colours.
                            loginDataBaseAdapter2.DeleteNote2(params[0]);
                            loginDataBaseAdapter2.DeleteInsertNote(titlestring, notestr, 0, klt, tarih, duzenstring, "", video, "", simpleDateFormatArrivals.format(simdisilindi), note_color, note_textcolor);
                        }
                        else if (bolum == 2)
                        {
                            loginDataBaseAdapter2.ArchiveDeleteNote2(params[0]);
                            loginDataBaseAdapter2.DeleteInsertNote(titlestring, notestr,0, klt, tarih, duzenstring, "", video, "", simpleDateFormatArrivals.format(simdisilindi),note_color, note_textcolor);

                        }
                        else if (bolum==3)
                        {
                            // Permanent removal. The media file under DailyNotes/Media is deleted
                            // only when the note has a video name and the user ticked the
                            // checkbox.
                            loginDataBaseAdapter2.DeleteDeleteNote2(params[0]);
                            if(video != null && !video.equals("")) {

                                if(chck.isChecked()) {
                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + video);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {


                        // The widget is refreshed before finishing so it no longer shows the
                        // removed note.
                        Update();

                        if(bolum ==1 )
                        {
                            Toast.makeText(ViNoVi.this, getString(R.string.notcopbasari), Toast.LENGTH_SHORT).show();

                        }else if(bolum == 2)
                        {
                            Toast.makeText(ViNoVi.this, getString(R.string.notcopbasari), Toast.LENGTH_SHORT).show();

                        }
                        else if(bolum==3)
                        {
                            Toast.makeText(ViNoVi.this, getString(R.string.notunuzbasariylasil2), Toast.LENGTH_SHORT).show();

                        }
                        // The screen closes with the back slide before the connector is closed.
                        // The task keeps its own reference, so the close still runs.
                        finish(); overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        loginDataBaseAdapter2.close();
                    }
                };
                // The current row id is the task's only parameter.
                deleteTask.execute(new Long[]{rowID});
            }}) ;
        // "No" has no listener, so it just dismisses the dialog.
        alert.setNegativeButton(getString(R.string.hayir), null).show();
       }

    /**
     * Finishing before super.onBackPressed lets the custom slide-out animation replace the default
     * transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        super.onBackPressed();
    }


    /**
     * Averages two colours channel by channel with integer division and ignores alpha, so the
     * result is always opaque. For example, white and black give (127,127,127).
     */
    public int mixColors(int col1, int col2) {
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);
        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);
        int r = (r1 + r2) / 2;
        int g = (g1 + g2) / 2;
        int b = (b1 + b2) / 2;
        return Color.rgb(r, g, b);
    }

    /**
     * Closes the soft keyboard using the focused view's window token. When nothing has focus it
     * borrows the token of a new throwaway View.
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
     * Each action first closes the toolbar if it is open, then runs.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.one_alarm:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Opens the alarm screen for this row, passing the section name "notlar" and the
                // current alarm string so the screen can show it.
                Intent alarmgiden=new Intent(ViNoVi.this,AlAct.class);
                alarmgiden.putExtra("rowID", rowID);
                alarmgiden.putExtra("bolum", "notlar");
                alarmgiden.putExtra("alarmstr", alarmstr);
                startActivity(alarmgiden); overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;


            case R.id.one_edit: // menu item' imizin id' si

                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // The editor opens only when the extras carried a non-empty video value; otherwise
                // the tap does nothing. The extras use the section's current keys, so in section 2
                // the title travels under "archive_title".
                if(videouri != null)
                 {
                    if(!videouri.equals("")) {

                        Intent addeditnotes = new Intent(ViNoVi.this,AEV.class);
                        addeditnotes.putExtra(ROW_ID, rowID);
                        addeditnotes.putExtra(KILIT, klt);
                        addeditnotes.putExtra(VIDEO, videouri);
                        addeditnotes.putExtra(TITLE, titlestring); // title stringimizi koyalım
                        addeditnotes.putExtra(NOTE, notestr); // Not stringimizi koyalım
                        addeditnotes.putExtra("bolum", bolum);
                        addeditnotes.putExtra("note_color", note_color);
                        addeditnotes.putExtra("note_textcolor", note_textcolor);
                        // The widget id is forwarded only when one is linked, so the editor can
                        // refresh the widget too.
                        if(appWidgetId != 0) {
                            addeditnotes.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        }
                        startActivity(addeditnotes); overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                }
                break;
            case R.id.one_share:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Shares plain text made of the title, a blank line, then the note body, through
                // the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, titlestring+"\n\n"+notestr);
                startActivity(Intent.createChooser(shareIntent,getString(R.string.nasilpaylas)));
                break;

            case R.id.one_archive:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Section 1: after confirmation, the note moves from the notes table into the
                // archive table. The warning about the location is added when a location row is
                // visible.
                if (bolum == 1) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.arsivle)); // Alert Dialog' umuza başlık ekliyoruz
                    alert.setMessage(loc_layout !=null && loc_layout.getVisibility()==View.VISIBLE?getResources().getString(R.string.arsivekle)+"\n"+getResources().getString(R.string.konumsilinir): getResources().getString(R.string.arsivekle)); // Altına da Text(Mesaj ekliyoruz)
                    alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int button) {

                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViNoVi.this); // veritabanı işlemlerini yapacağımız class

                                @Override
                                protected Object doInBackground(Long... params) {
                                    loginDataBaseAdapter2.open(); // veritabanını aç
                                    loginDataBaseAdapter2.DeleteNote2(params[0]); // index numarasına göre notu sil
                                    // The archived copy takes the video from the extras
                                    // (videouri), not the cursor value, and keeps the note
                                    // colours.
                                    loginDataBaseAdapter2.ArchiveInsertNote(titlestring, notestr, 0, klt, tarih, duzenstring,"",videouri,"", note_color, note_textcolor);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {


                                    Update();
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                                    Toast.makeText(ViNoVi.this,getString(R.string.arsiveklebasarili),Toast.LENGTH_SHORT).show();

                                    loginDataBaseAdapter2.close(); // veritabanını kapat
                                }
                            };
                            deleteTask.execute(rowID);
                        }});
                    alert.setNegativeButton(getString(R.string.hayir), null).show();
                } else if(bolum ==2) // arsivdense ve arsivten çıkartmaya basıldıysa
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.arsivcikar)); // Alert Dialog' umuza başlık ekliyoruz
                    alert.setMessage(getString(R.string.arsivcikarsorgu)); // Altına da Text(Mesaj ekliyoruz)
                    alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int button) {



                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViNoVi.this); // veritabanı işlemlerini yapacağımız class

                                @Override

                                protected Object doInBackground(Long... params) {
                                    loginDataBaseAdapter2.open();
                                    loginDataBaseAdapter2.ArchiveDeleteNote2(params[0]); // aslında arsivden çıkarmak
                                    // The restored row gets the same title, text, lock, dates,
                                    // video and colours. The fields between them are passed as
                                    // empty strings, 0 or null.
                                    loginDataBaseAdapter2.InsertNote(titlestring, notestr, 0, klt, tarih, duzenstring, "", videouri,"","",0, note_color, note_textcolor, null);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                    Toast.makeText(ViNoVi.this,getString(R.string.arsivcikarbasarili),Toast.LENGTH_SHORT).show();
                                    loginDataBaseAdapter2.close();

                                }
                            };

                            deleteTask.execute(rowID);
                        }});
                    alert.setNegativeButton(getString(R.string.hayir), null).show();
                } else if(bolum == 3){
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.geriyukle)); // Alert Dialog' umuza başlık ekliyoruz
                    alert.setMessage(getString(R.string.notlarigeri)); // Altına da Text(Mesaj ekliyoruz)
                    alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int button) {



                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViNoVi.this); // veritabanı işlemlerini yapacağımız class

                                @Override

                                protected Object doInBackground(Long... params) {
                                    loginDataBaseAdapter2.open();
                                    loginDataBaseAdapter2.DeleteDeleteNote2(params[0]);
                                    loginDataBaseAdapter2.InsertNote(titlestring, notestr, 0, klt, tarih, duzenstring, "", videouri,"","",0, note_color, note_textcolor, null);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                    Toast.makeText(ViNoVi.this,getString(R.string.notlarigeribasarili),Toast.LENGTH_SHORT).show();
                                    loginDataBaseAdapter2.close();

                                }
                            };

                            deleteTask.execute(rowID);
                        }});
                    alert.setNegativeButton(getString(R.string.hayir), null).show();
                }

                break;
            case R.id.one_folder:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }


                // Loads the folder list in the background and then shows the picker dialog.
                BackgroundTaskFolder backgroundTaskFolder =new BackgroundTaskFolder();
                backgroundTaskFolder.execute();

                break;

            case R.id.one_trash:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Deleting needs a loaded row id. With 0 the tap is ignored.
                if (rowID != 0) {
                    DeleteNote();

                }

                break;
            case R.id.one_speake:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Any engine from an earlier tap is stopped and released first, so repeated taps
                // never leave two engines speaking.
                if (tts != null) {
                    tts.stop();
                    tts.shutdown();
                }
                // Speaking starts in onInit, which the engine calls later. By then tts already
                // holds this instance, so the callback can use it.
                tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

                    @Override
                    public void onInit(int status) {
                        if(status == TextToSpeech.SUCCESS) {
                            int result = tts.setLanguage(Locale.getDefault());
                            // A missing or unsupported language only shows a toast. speak is still
                            // called with the same text afterwards.
                            if(result==TextToSpeech.LANG_MISSING_DATA || result==TextToSpeech.LANG_NOT_SUPPORTED) {

                                Toast.makeText(ViNoVi.this, getResources().getString(R.string.notlangage), Toast.LENGTH_SHORT).show();
                            }
                            // API 21 and up use the speak overload with an utterance id.
                            // QUEUE_FLUSH drops anything still queued.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                tts.speak(titlestring+"\n\n"+notestr, TextToSpeech.QUEUE_FLUSH, null, null);
                            } else {
                                tts.speak(titlestring+"\n\n"+notestr,TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }
                        else
                        {
                            Toast.makeText(ViNoVi.this, getResources().getString(R.string.baslatmahata), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                break;
        }
    }
    /**
     * Releases the speech engine so it does not outlive the screen.
     */
    @Override
    protected void onDestroy(){
        if(tts != null){

            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }



    /**
     * "top" shows the toolbar and switches the FAB to the down arrow. Any other value hides the
     * toolbar and restores the menu icon.
     */
    public void BottomToTop(String konum) {


        if (konum.equals("top")) {
            fabtoolbar_toolbar.setVisibility(View.VISIBLE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
        } else {// Move down to hide
            fabtoolbar_toolbar.setVisibility(View.GONE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);
        }

    }

    /**
     * Reads the folder list off the main thread. The connector is opened in doInBackground and
     * closed in onPostExecute before the picker dialog appears.
     */
    private class BackgroundTaskFolder extends AsyncTask<Void, Void, Void> {
        DatabaseConnector loginDataBaseAdapter =new DatabaseConnector(ViNoVi.this); // veritabanı işlemlerini yapacağımız class
        List<SpinnerItem> listpop = new ArrayList<>();



        @Override protected Void doInBackground(Void... params) {
            loginDataBaseAdapter.open(); // veritabanımızı açalım
            listpop = loginDataBaseAdapter.getFolders(ViNoVi.this,1,false,null);


            return null;
        }

        @Override protected void onPostExecute(Void result) {

            loginDataBaseAdapter.close();


            // The picker gets the note's current folder id and row id. The callback then updates
            // folderid and the folder badge on this screen.
            FoldDialog.CreateAlertDialogWithRadioButtonGroup(ViNoVi.this, listpop, folderid,rowID, new FoldDialogCallback() {
                @Override
                public void handleResponse(String folderid2, int folderdrawable2) {
                    // An empty id together with a 0 drawable means the note was taken out of its
                    // folder, so the badge is hidden.
                    if(folderid2.isEmpty() && folderdrawable2 == 0){
                        folderid = "";
                        if(imagefolder != null) {
                            imagefolder.setVisibility(View.GONE);
                        }
                    } else {
                        folderid = folderid2;
                        if(imagefolder != null) {
                            imagefolder.setVisibility(View.VISIBLE);

                            // The badge is decoded from the folder's drawable id. A failed decode
                            // shows the error icon instead.
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), folderdrawable2);

                            if (bm != null)
                                imagefolder.setImageBitmap(bm);
                            else
                            {
                                imagefolder.setImageResource(R.drawable.ic_error_black_18dp);
                            }

                        }
                    }

                }

                @Override
                public void handleFail() {
                    Toast.makeText(ViNoVi.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                }

                // This callback opens the folder management screen.
                @Override
                public void handleNaturale() {

                    Intent i312 = new Intent(ViNoVi.this, FoChan.class);
                    ViNoVi.this.startActivity(i312); overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    // Veritabanından seçili satır getirip getirmemesini kontrol etmek için
    private class LoadNotes extends AsyncTask<Long, Object, Cursor> {
        /**
         * Opened in doInBackground and closed in onPostExecute, and only after UpdateOkuma and
         * FolderIcon have used it.
         */
        DatabaseConnector dbConnector = new DatabaseConnector(ViNoVi.this); // veritabanı işlemlerini yapacağımız class

        @Override
        protected Cursor doInBackground(Long... params) {


            dbConnector.open(); // veritabanımızı açalım
            Cursor c = null;


            // The query follows the section. Any other bolum leaves the cursor null, which
            // onPostExecute treats as "note not found".
            if(bolum==1) {
                c=dbConnector.GetOneNote(params[0]); // Notu aldık
            }
            else if(bolum==2) {
                c=dbConnector.ArchiveGetOneNote(params[0]); // Notu aldık
            }else if (bolum == 3)
            {
                c=dbConnector.DeleteGetOneNote(params[0]);
            }

                return c;
        }



        @Override
        protected void onPostExecute(Cursor result) {
            super.onPostExecute(result);
            if (result  != null){

                    // Column indexes are looked up through the section's current key names, so the
                    // same reads fit all three tables.
                    result.moveToFirst();

                    int TitleIndex = result.getColumnIndex(TITLE);
                    int NoteIndex = result.getColumnIndex(NOTE);
                    int Kilit_index = result.getColumnIndex(KILIT);
                    int Video_ind = result.getColumnIndex(VIDEO);
                    int Duzen_index = result.getColumnIndex(DUZEN);
                    int Tarih_index = result.getColumnIndex(TARIH);

                int NoteColor_index=result.getColumnIndex(NOTECOLOR);
                int TextColor_index=result.getColumnIndex(TEXTCOLOR);

                klt = result.getString(Kilit_index);
                video  = result.getString(Video_ind);

                duzenstring = result.getString(Duzen_index);
                notestr = result.getString(NoteIndex);
                titlestring = result.getString(TitleIndex);
                tarih = result.getString(Tarih_index);

                try {

                    // Stored note colours win over the theme and the extras. Views are repainted
                    // only when a colour is non-zero and differs from the current one, which
                    // avoids redoing work after the extras already applied it.
                    note_color=result.getInt(NoteColor_index);
                    note_textcolor=result.getInt(TextColor_index);
                    if(note_textcolor != 0 && textcolor != note_textcolor)
                    {
                        textcolor = note_textcolor;

                        TitleTv.setTextColor(textcolor);
                        guncelleme.setTextColor(textcolor);
                        alarmicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                        NoteTv.setTextColor(textcolor);
                        alarmtext.setTextColor(textcolor);
                    }
                    if(note_color != 0 && note_color != anarenk)
                    {
                        anarenk = note_color;

                        // The shades are recomputed from the stored accent, in the same way as in
                        // onCreate.
                        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));

                        anaacik = mixColors(anarenk,Color.WHITE);


                        bttmm.setBackgroundColor(anarenk);
                        btnck.setBackgroundColor(anarenk);

                        fabtoolbar_toolbar.setBackgroundColor(anarenk);
                        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(anakoyu);
                            getWindow().setNavigationBarColor(anarenk);
                        }
                        // The ad strip is repainted only while the banner is actually showing.
                        if (adView != null && adView.isShown() && adlayout != null) {
                            adlayout.setBackgroundColor(mixColors(anarenk, Color.WHITE));
                        }

                        // The background choice repeats onCreate's rules so the light shade
                        // follows the new accent.
                        if (noteback != null) {
                            if (noteback.equals("Wallpaper") && notbackwall != null && !notbackwall.isEmpty()) {

                                File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                                if (fdelete2.exists()) {
                                    try {
                                        BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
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
                } catch (IllegalStateException e) {
                    e.getMessage();
                }
                // A lock value of a single space means unlocked, so the overlay and the password
                // field are hidden. Any other value, null included, keeps them shown until the
                // right code is entered.
                if (klt !=null && klt.equals(" ") ){

                    trlayout.setVisibility(View.GONE);
                    edt.setVisibility(View.GONE);
                }else {

                    trlayout.setVisibility(View.VISIBLE);
                    edt.setVisibility(View.VISIBLE);
                    // The forget button hands the lock value and the note title to Em.MailSend.
                    button_forget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Em.MailSend(ViNoVi.this, klt, titlestring);
                        }
                    });
                }
                // Alarm, folder, read count, info and location exist only in section 1.
                if(bolum==1){

                    int Alarm_index = result.getColumnIndex(ALARM);
                    int Folder_index = result.getColumnIndex(FOLDERID);
                    alarmstr = result.getString(Alarm_index);
                    folderid = result.getString(Folder_index);

                    // The read count goes up by one on every load and is saved at once. For
                    // example, a stored 4 is shown and saved as 5.
                    int Okuma_index = result.getColumnIndex(OKUMA);
                    okumasayisi = result.getInt(Okuma_index);
                    okumasayisi++;

                    dbConnector.UpdateOkuma(rowID, okumasayisi);


                    if(alarmstr != null && !alarmstr.equals("")){
                        // The label keeps the first 16 characters of the stored time, which cuts
                        // ":ss" from the 19-character format.
                        String alarmstring = alarmstr.substring(0, Math.min(alarmstr.length(), 16));
                        Date futureDate = null;
                        try {

                            Date simdi = new Date();
                            String datetime = dateFormat2.format(simdi);
                            futureDate = dateFormat2.parse(alarmstr);
                            Date date = dateFormat2.parse(datetime);
                            long now = date.getTime();
                            // The alarm icon and time are shown only while the alarm is still in
                            // the future. A past alarm is hidden. A parse failure leaves both
                            // views as they were.
                            if (now < futureDate.getTime()) {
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
                    }
                    else {
                    alarmicon.setVisibility(View.GONE);
                    alarmtext.setText("");
                    }

                    // The text "null" is treated like an empty folder id. A folder whose icon id
                    // is 0 leaves the badge unchanged.
                    if(folderid != null && !folderid.isEmpty() && !folderid.equals("null")) {

                        int resimisco = dbConnector.FolderIcon(folderid);
                        if (resimisco != 0) {
                            imagefolder.setVisibility(View.VISIBLE);
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), resimisco);
                            if (bm != null) {
                                imagefolder.setImageBitmap(bm);

                            } else {
                                imagefolder.setImageResource(R.drawable.ic_error_black_18dp);
                            }
                        }
                    }
                    else
                    {
                        imagefolder.setVisibility(View.GONE);
                    }
                    // The info dialog pairs six titles with six values in the same order: created,
                    // edited, view count, last reminder, folder name and file location.
                    seven.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fabtoolbar_toolbar != null && fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                                BottomToTop("bottom");
                            }

                            if(folderid != null && !folderid.isEmpty() && !folderid.equals("null")) {
                                final DatabaseConnector loginDataBaseAdapter =new DatabaseConnector(ViNoVi.this); // veritabanı işlemlerini yapacağımız class
                                loginDataBaseAdapter.open();
                                // The folder name is read right away, and the callback closes the
                                // connector on both success and failure. Without a folder the name
                                // shows "-".
                                foldername = loginDataBaseAdapter.FolderName(folderid, new DenemeCallback<String>() {
                                    @Override
                                    public void handleResponse(String response) {
                                        loginDataBaseAdapter.close();

                                    }

                                    @Override
                                    public void handleFail(String response) {
                                        loginDataBaseAdapter.close();

                                    }
                                });
                            }
                            else {
                                foldername  = "-";
                            }
                            // fileloc changes only when the note names a video. An existing file
                            // gives its full path, and a missing one gives "-".
                            if(video != null && !video.isEmpty() && !video.equals("null")) {
                                File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/"+video);
                                if(fdelete2.exists())
                                {
                                    fileloc = fdelete2.getParent()+"/"+fdelete2.getName();
                                }
                                else {
                                    fileloc = "-";
                                }
                            }
                            String[] titlevalues = new String[]{getResources().getString(R.string.olusturmatarihi), getResources().getString(R.string.duzenlemetarihi), getResources().getString(R.string.goruntulemesayisi), getResources().getString(R.string.sonhatirlatma), getResources().getString(R.string.hangikalsor), getResources().getString(R.string.dosyakonum)};
                            String[] descvalues = new String[]{tarih, duzenstring, String.valueOf(okumasayisi), alarmstr, foldername,fileloc};
                            InfoClass.InfoDialog(ViNoVi.this,titlevalues,descvalues);

                        }
                    });
                }
                // Section 3 shows how long ago the note was deleted, from the delete_silme column.
                // An empty value clears the label.
                if(bolum ==3){


                    int Silme_index = result.getColumnIndex(DELETE_SILME);

                    try {
                        if(!(result.getString(Silme_index) == null || result.getString(Silme_index).equals(""))) {

                            futureDateSilme = dateFormat2.parse(result.getString(Silme_index));
                            guncelleme.setText(getTimeAgoSilme(futureDateSilme.getTime()));
                        } else {

                            guncelleme.setText("");
                        }
                    } catch (ParseException e)

                    {
                        e.printStackTrace();
                    }
                }

                else
                {
                    try {
                        if(!(duzenstring == null || duzenstring.equals(""))) {

                            futureDate12 = dateFormat2.parse(duzenstring);
                            guncelleme.setText(getTimeAgoDuzen(futureDate12.getTime()));
                        } else {

                            guncelleme.setText("");
                        }
                    } catch (ParseException e)

                    {
                        e.printStackTrace();
                    }
                }

                // The cancel button on the lock overlay closes the whole screen.
                btnck.setOnClickListener(new OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        finish(); overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });
                        final Animation animationFadeOut = AnimationUtils.loadAnimation(ViNoVi.this,R.anim.fadeout);

                bttmm.setOnClickListener(new OnClickListener()
                {
                    @Override public void onClick(View v)
                    {

                        // Unlocking needs an exact string match with klt. A wrong code keeps the
                        // overlay and shows an error toast.
                        if (edt.getText().toString().equals(klt))
                        {
                            InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(bttmm.getApplicationWindowToken(), 0);

                            // The fade-out is started and the overlay is hidden at once, so the
                            // animation plays on a view that has already stopped taking taps.
                            trlayout.startAnimation(animationFadeOut);
                            trlayout.setVisibility(View.GONE);

                        }
                        else {


                            trlayout.setVisibility(View.VISIBLE);

                            Toast.makeText(getApplicationContext(),getString(R.string.sifrehata),Toast.LENGTH_LONG).show();
                        }
                    }
                });




                try {
                    // Saat ve tarih alma
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
                    if(tarih != null) {
                        cal.setTime(sdf.parse(tarih));
                    }
                    else
                    {
                        tarih = "";
                    }
                    String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                    String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());


                    dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                    daystring.setText(day);
                    mounthstring.setText(month + " " + String.valueOf(cal.get(Calendar.YEAR)));
                    // Hours and minutes are zero-padded to two digits, so 9:05 shows as "09:05".
                    String hourofdaytr =  String.format("%02d",cal.get(Calendar.HOUR_OF_DAY));
                    String minutestr =  String.format("%02d",cal.get(Calendar.MINUTE));
                    timestring.setText(hourofdaytr + ":" + minutestr);


                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // Posting the scroll defers it until after layout, so the view starts at the top
                // of the newly set text.
                scr.post(new Runnable() {

                    @Override

                    public void run() {

                        scr.fullScroll(ScrollView.FOCUS_UP);

                    }

                });
                if (titlestring != null)
                {
                    TitleTv.setText(titlestring);
                }
                if (notestr != null)
                {
                    // Auto-linking is set up on the view before the text goes in.
                    AutoLinkClass.AutoLink(ViNoVi.this,NoteTv);
                    NoteTv.setText(notestr);


                    SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ViNoVi.this);

                    // Highlighting is on unless the preference is switched off. When it is off,
                    // the plain text is shown with neither the search marks nor the # styling.
                    if(mSharedPreferences.getBoolean("check_specify", true)){

                        if(search_str != null && !search_str.isEmpty()) {
                            // Each match of the search term is wrapped in % marks so the %…%
                            // pattern styles it. For example, "buy milk" searched for "milk"
                            // becomes "buy %milk%". The marks stay visible in the text.
                            String replaceText = notestr.replace(search_str,"%"+search_str+"%");

                            NoteTv.setText(replaceText);
                        }



                        // Text between # marks gets the preferred background and link colours. The
                        // lazy pattern makes "#a# and #b#" two separate spans, not one.
                        int backcolor = mSharedPreferences.getInt("backcolor", Color.parseColor("#E57373"));
                        int linkcolor = mSharedPreferences.getInt("linkcolor", getResources().getColor(R.color.md_indigo_500));
                    new PatternEditableBuilder().
                            addPattern(Pattern.compile("#(.*?)#"), new PatternEditableBuilder.SpannableStyleListener() {
                                @Override public void onSpanStyled(TextPaint ds) {
                                    ds.bgColor = backcolor;
                                    ds.linkColor = linkcolor;
                                }
                            })
                            .addPattern(Pattern.compile("%(.*?)%"), new PatternEditableBuilder.SpannableStyleListener() {
                                @Override public void onSpanStyled(TextPaint ds) {
                                    ds.bgColor = Color.parseColor("#B71C1C");
                                    ds.linkColor = Color.parseColor("#E0E0E0");
                                }
                            })
                            .into(NoteTv);
                    }
                }

                // A video thumbnail and play action are set only when the note names a video and
                // the file exists under DailyNotes/Media. Otherwise a "video not found" toast
                // appears.
                if (video !=null) {

                    if(!video.equals("")) {



                        if (new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + video).exists()) {
                            // The Uri is parsed from a plain file path. It is used both to look up
                            // the real path for the thumbnail and as the data for the player
                            // intent.
                            final Uri uri = Uri.parse(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + video);
                            String mUri = getRealPathFromURI(ViNoVi.this, uri, "VIDEO");


                            imagevideo.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mUri, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND));

                            // Play hands the file to any app that can view "video/mp4".
                            imageplay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setDataAndType(uri, "video/mp4");
                                    startActivity(intent);

                                }
                            });

                        } else {

                            Toast.makeText(getApplicationContext(), getString(R.string.videobulunmuyor), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // The cursor and connector are closed only after every read and the section 1
                // updates are done.
                result.close();
                dbConnector.close();

                if(bolum == 1)
                {
                    // The location lookup is keyed by the row id and the note column name. A
                    // result shows the place name and address and makes the row open a map. No
                    // result hides the row, which also drops the location warning from the delete
                    // and archive dialogs.
                    GetLoc.getLoc(getApplicationContext(), String.valueOf(rowID), NOTE, new LocationCallback() {
                        @Override
                        public void handleResponse(final ModuleLocation modulelocation) {
                            if(modulelocation != null)
                            {
                                loc_layout.setVisibility(View.VISIBLE);
                                address_text.setText(modulelocation.getName() + " / " +modulelocation.getAddress());
                                loc_layout.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Builds a map query from the latitude and longitude, with
                                        // the address as its label. The intent is limited to the
                                        // maps app package.
                                        String geoUri = "http://maps.google.com/maps?q=loc:" + modulelocation.getLatitude() + "," + modulelocation.getLongtitude() + " (" + modulelocation.getAddress() + ")";
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                Uri.parse(geoUri));
                                        intent.setPackage("com.google.android.apps.maps");
                                        startActivity(intent);
                                    }
                                });
                            }
                            else
                            {
                                loc_layout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }else
        {
            // No cursor means the note could not be read. The connector is closed and the screen
            // ends with the "not found" toast.
            dbConnector.close();

            finish();
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.notbulunamiyor),Toast.LENGTH_LONG).show();

        }
        }

    }

}
