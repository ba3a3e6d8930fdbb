/*
 * Shows one stored note read-only, taken from the live list, the archive or the deleted list as
 * the bolum extra selects, with a fab-toggled toolbar of actions on it. onCreate reads theme
 * colours, font and extras and, for the archive and deleted lists, renames the column-key fields
 * so the same code reads the other table. onResume checks storage permission and then runs
 * LoadNotes, which queries the row and fills the shared fields (titlestring, notestr, klt, uri,
 * folderid, alarmstr) that the click handlers later read. It also sets up the lock overlay, the
 * photo pager and the location row. Toolbar actions go through DatabaseConnector in AsyncTasks;
 * most delete the row from its table and insert a copy into another, then finish the activity.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

/**
 * The activity is its own click listener; onClick picks the toolbar action by view id, while the
 * fab uses User_Listener and the info button gets a listener inside LoadNotes.
 */
public class ViNPh extends ActionBarActivity implements View.OnClickListener{

    /**
     * Toolbar action views. Their visibility is set in onCreate by bolum: six and seven show only
     * for live notes, and some are hidden for archived and deleted notes.
     */
    View one,two,three,four,five,six,seven,one_speake;
    TextView timestring,daystring;
    TextView mounthstring;
    FrameLayout viewnoteframe;
    LinearLayout fabtoolbar_toolbar,trlayout;
    FloatingActionButton fabtoolbar_fab;
    EditText edt;
    ScrollView scr;
    Typeface tf;
    private TextToSpeech tts;
    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int REQUEST_STROGE = 0;
    View adlayout;
    ImageView imagefolder,alarmicon;
    TextView alarmtext;
    /**
     * alarmstr is read from the alarm column only for live notes and passed on to AlAct.
     * search_str comes from the starting intent and marks matches in the note text.
     */
    String alarmstr,search_str;
    private TextView NoteTv;
    private TextView TitleTv;
    private TextView guncelleme;
    /**
     * Pattern for every stored timestamp this screen parses or writes: creation, edit, alarm and
     * deletion times, and the value written when a note is deleted.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Column name of the read counter. It is read and written back only for live notes (bolum 1).
     */
    public static final String OKUMA = "okuma";
    //bolum1=notlar, bolum2=Arsiv, bolum3=Delete
    int bolum;
    TextView dayint;
    /**
     * Last-edit timestamp string. The info dialog shows it, and outside the deleted list it is the
     * base for the time-ago label.
     */
    String duzenstring;
    /**
     * klt is the lock value: exactly one space means the note is unlocked, and any other value is
     * the code the user must type. photo is the raw photo column; it is copied into uri after
     * loading.
     */
    String klt,photo;
    //password
    MyTextView bttmm,btnck;
    //Kilit olduqtan sonra
    MyTextView button_forget;
    //Konum
    MyTextView address_text;
    /**
     * When this row is visible, the delete and archive dialogs for live notes add an extra line to
     * their message.
     */
    LinearLayout loc_layout;
    /**
     * Title, body and creation timestamp of the loaded note. They are re-sent when the note is
     * shared, spoken, edited, archived, restored or copied to the deleted list.
     */
    String titlestring,notestr,tarih;
    /**
     * Database id of the shown note. Zero means none: showWrite then closes the screen and the
     * trash button does nothing.
     */
    private long rowID;
    /**
     * Home-screen widget bound to this note. Zero means no widget, so Update skips the widget
     * refresh.
     */
    int appWidgetId;
    /**
     * Pager page kept across reloads. Since LoadNotes runs again on every resume, the pager
     * returns to the same photo, clamped to the new photo count.
     */
    int pageposition = 0;
    /**
     * Read count. LoadNotes stores the incremented value and the info dialog shows it.
     */
    int okumasayisi = 0;
    /**
     * note_color and note_textcolor hold per-note colours, where 0 means keep the colours from
     * settings. anarenk is the main colour, anakoyu is it averaged with #222222 (a darker shade)
     * and anaacik is it averaged with white (a lighter shade).
     */
    int mScreenWidth,note_color=0,note_textcolor=0,anarenk,textcolor,anakoyu,anaacik;
    TextView archivetext;
    ImageView archiveimage;
    // Shared Preferences
    SharedPreferences mSharedPreferences;
    /**
     * noteback equal to "Wallpaper" selects a picture background; notbackwall is that picture's
     * file name under DailyNotes/Wallpaper. folderid is the note's folder, where null, empty or
     * the text "null" all mean none.
     */
    String noteback,notbackwall,folderid;
    CircleIndicator indicator;
    ViewPager viewPager;
    /**
     * Note text size from settings, default 19; the title is drawn 2 units larger.
     */
    int sizetext;
    String font;
    //info_klasor_bilgi
    String foldername,fileloc = "-";
    //time ago
    private static final int SECOND_MILLIS = 1000;
    /**
     * Millisecond units for the time-ago labels. DAY_MILLIS is 86,400,000, which still fits in an
     * int.
     */
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * Parsed edit time and parsed deletion time from the last load. Being static, they are shared
     * by every instance of this activity.
     */
    public static Date futureDate12,futureDateSilme;
    PagerAdapter adapter;
    //ImageOpen
    private String uri;
    /**
     * Photo names split from uri by the last load. The info dialog counts them and shows 0 while
     * this is null.
     */
    List<String> photos;
    AdView adView;
    /**
     * Pager position label in the form "current/total", such as "2/3".
     */
    TextView pagesize;

    //USE TO DIFFERENTIATE BETWEEN NOTES,ARCHIVE,DELETED
    String	PHOTO="photo";
    /**
     * Not final, because onCreate swaps in archive_ or delete_ names for bolum 2 and 3. The same
     * strings serve as cursor column names and as intent extra keys, both for reading rowID and
     * photo and for what is passed to AEP.
     */
    String TITLE="title";
    String NOTE="note";
    String KILIT="kilit";
    String DUZEN="duzen";
    String RENK="renk";
    String ROW_ID="row_id";
    String TARIH="tarih";
    String ALARM="alarm";
    /**
     * Per-note colour columns. A cursor read failure on these is caught in LoadNotes, so the rest
     * of the note still shows.
     */
    private String NOTECOLOR="note_color";
    private String TEXTCOLOR="note_textcolor";
    /**
     * Deletion-time column, read only for the deleted list; FOLDERID is read only for live notes.
     * Neither is renamed per bolum.
     */
    String DELETE_SILME="delete_silme";
    String FOLDERID="folderid";

    /**
     * Builds the UI and colour state; the note data itself loads later in onResume. Order matters:
     * settings colours are read first and then replaced by the intent's per-note colours, and the
     * column keys are renamed before rowID and photo are read from the extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vi_no_pho);
        //screen width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels. The pager and each pager image use it for a 14:9 width-to-height
        // box.
        mScreenWidth = displayMetrics.widthPixels;

        // App-wide settings file named by the pref string, opened in private mode (0). It holds
        // colours, wallpaper name, font and text size.
        SharedPreferences settings =  getSharedPreferences(getString(R.string.pref) , 0);

        viewnoteframe = (FrameLayout) findViewById(R.id.viewnoteframe);
        trlayout = (LinearLayout) findViewById( R.id.transparanlayout );
        // On Android, setting even a null click listener makes the view clickable, so the lock
        // overlay takes touches meant for the note under it.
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
        alarmicon = (ImageView) findViewById(R.id.Imagealarmm) ;
        // Remind text view
        alarmtext = (TextView) findViewById(R.id.Textalarmm) ;
        dayint = (TextView) findViewById(R.id.textdayint);
        daystring = (TextView) findViewById(R.id.textdaystring);
        mounthstring = (TextView) findViewById(R.id.textmonthyear);
        timestring = (TextView) findViewById(R.id.texttime);
        // infomation forget button
        button_forget = (MyTextView) findViewById(R.id.button_forget);
        //page counter
        pagesize = (TextView) findViewById(R.id.text_pagesize);
        //location
        loc_layout = (LinearLayout) findViewById(R.id.loc_layout);
        address_text = (MyTextView) findViewById(R.id.addrestext);
        //Color takes from settings
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        notbackwall = settings.getString("notbackwall", "");
        //settings gets auto from xml file
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Background mode from the default preferences, read under the key as it stands. Only
        // "Wallpaper" leads to a picture; any other value uses the light shade.
        noteback = mSharedPreferences.getString("notbaclist", "Color");
        //colormanager
        anakoyu = mixColors(anarenk,Color.parseColor("#222222"));
        anaacik = mixColors(anarenk,Color.parseColor("#FFFFFF"));
        //font manager
        font = settings.getString("font","roboto/Roboto-Regular.ttf");
        sizetext=settings.getInt("size", 19);
        tf = Typeface.createFromAsset( getAssets(),font);
        // dateFormat2 must exist before LoadNotes runs, because its onPostExecute parses alarm,
        // edit and deletion times with it.
        dateFormat2 = new SimpleDateFormat( DATE_TIME_FORMAT , Locale.getDefault());
        // get the passed Intent's extras
        Bundle extras = getIntent().getExtras();
        //getExtra
        bolum = extras.getInt("bolum");
        note_color=extras.getInt("note_color");
        note_textcolor=extras.getInt("note_textcolor");
        search_str = extras.getString("search_str");
        //ColorCharger
        if(note_textcolor!=0){textcolor=note_textcolor;}
        // A non-zero per-note colour replaces the main colour, so both derived shades are
        // recomputed from it.
        if(note_color!=0){
            anarenk = note_color;
            anakoyu = mixColors(anarenk,Color.parseColor("#222222"));
            anaacik = mixColors(anarenk,Color.WHITE);
        }
        // Window bar colours can only be set from API 21 (Lollipop); older devices keep their
        // default bars.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor (anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }
        //colorclass
        alarmtext.setTypeface(tf);
        alarmtext.setTextColor(textcolor);
        dayint.setTypeface(tf);
        daystring.setTypeface(tf);
        mounthstring.setTypeface(tf);
        timestring.setTypeface(tf);
        // Live notes take rowID from the "row_id" extra. The widget id extra defaults to
        // INVALID_APPWIDGET_ID, which is 0, and in that case the widget bound to this row is
        // looked up in the database; both callbacks close the connector.
        if(bolum==1){
            rowID = extras.getLong(ROW_ID);
            uri =  extras.getString(PHOTO);
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID );
            if(appWidgetId==0){
                final DatabaseConnector dbConnector = new DatabaseConnector(ViNPh.this);
                dbConnector.open();
                appWidgetId=dbConnector.GetAppWidgetId((int) rowID, new DenemeCallback<String>() {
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
            // Folder and info actions apply only to live notes.
            six.setVisibility(View.VISIBLE);
            seven.setVisibility(View.VISIBLE);
        }else if (bolum==2){
            TITLE="archive_title";
            NOTE="archive_note";
            KILIT="archive_kilit";
            DUZEN="archive_duzen";
            RENK="archive_renk";
            ROW_ID="_id";
            TARIH="archive_tarih";
            PHOTO="archive_photo";
            NOTECOLOR="archive_color";
            TEXTCOLOR="archive_textcolor";
            rowID = extras.getLong(ROW_ID);
            uri =  extras.getString(PHOTO);
            three.setVisibility(View.GONE);
            archiveimage.setImageResource(R.drawable.ic_unarchive_white_48dp);
            archivetext.setText(getResources().getString(R.string.arsivcikar));
        }else if(bolum==3){
            TITLE="delete_title";
            NOTE="delete_note";
            KILIT="delete_kilit";
            DUZEN="delete_duzen";
            RENK="delete_renk";
            ROW_ID="_id";
            TARIH="delete_tarih";
            PHOTO="delete_photo";
            NOTECOLOR="delete_color";
            TEXTCOLOR="delete_textcolor";
            rowID = extras.getLong(ROW_ID);
            uri =  extras.getString(PHOTO);
            one.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            archiveimage.setImageResource(R.drawable.ic_undo_white_48dp);
            archivetext.setText(getResources().getString(R.string.geriyukle));
        }
        // LightingColorFilter(mul, add) with the same colour on both sides tints the alarm icon
        // toward the text colour.
        alarmicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));

        TitleTv = (TextView)findViewById( R.id.TitleText );
        NoteTv = (TextView)findViewById( R.id.NoteText );
        TitleTv.setTypeface(tf);
        TitleTv.setTextColor(textcolor);
        // setTextSize takes scaled pixels (sp), so the title is two sp larger than the body.
        TitleTv.setTextSize(sizetext+2);
        NoteTv.setTypeface(tf);
        NoteTv.setTextColor(textcolor);
        NoteTv.setTextSize(sizetext);
        guncelleme = (TextView) findViewById(R.id.textView1);
        guncelleme.setTypeface(tf);
        guncelleme.setTextColor(textcolor);
        viewPager = (ViewPager)findViewById(R.id.container);
        indicator = (CircleIndicator)findViewById(R.id.indicator);
        scr = (ScrollView)findViewById(R.id.scrollView1);
        //password
        bttmm = (MyTextView)findViewById(R.id.MyTextTamam);
        bttmm.setBackgroundColor(anarenk);
        btnck = (MyTextView)findViewById(R.id.MyTextVazgec);
        btnck.setBackgroundColor(anarenk);
        edt = (EditText) findViewById(R.id.editText1);
        //for numbers
        edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt.setTransformationMethod(new PasswordTransformationMethod());
        //for settext
        bttmm.setText(getString(R.string.tamam));
        btnck.setText(getString(R.string.cik));
        edt.setHint(R.string.sifreonayla);
        //fabtoolbar
        NoteTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                return false;
            }
        });
        // found the LinearLayout and FloatingActionButton from the activity layout
        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
        // defining a simple onClickListener for all buttons using the OnClickListener
        fabtoolbar_fab.setOnClickListener(new User_Listener());
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        one_speake.setOnClickListener(this);
        //color
        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        //soundstop
        if(ReminderService.r!=null){if(ReminderService.r.isPlaying()){ReminderService.r.stop();}}
        // Background choice: the wallpaper file is used only when the mode is "Wallpaper", a file
        // name is set and the file exists. Every other path, including a decode IOException, falls
        // back to the light shade on both the frame and the lock overlay.
        if(noteback!=null){
            if(noteback.equals("Wallpaper")){
                if(notbackwall!=null){
                    if(!notbackwall.isEmpty()){
                        // Wallpaper files are looked up under DailyNotes/Wallpaper in external
                        // storage; the storage permission is checked only later, in onResume.
                        File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                        if(fdelete2.exists()){
                            try {
                                // Both the frame and the lock overlay get the same drawable, so
                                // the lock screen shows the same picture as the note behind it.
                                Bitmap ba = DecodeBitmap.decodeFile(fdelete2);
                                BitmapDrawable background = new BitmapDrawable(ba);
                                viewnoteframe.setBackgroundDrawable(background);
                                trlayout.setBackgroundDrawable(background);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else {
                            viewnoteframe.setBackgroundColor(anaacik);
                            trlayout.setBackgroundColor(anaacik);
                        }
                    }else{
                        viewnoteframe.setBackgroundColor(anaacik);
                        trlayout.setBackgroundColor(anaacik);
                    }
                }else{
                    viewnoteframe.setBackgroundColor(anaacik);
                    trlayout.setBackgroundColor(anaacik);
                }
            }else{
                viewnoteframe.setBackgroundColor(anaacik);
                trlayout.setBackgroundColor(anaacik);
            }
        }else{
            viewnoteframe.setBackgroundColor(anaacik);
            trlayout.setBackgroundColor(anaacik);
        }
//ADD
        adlayout = findViewById(R.id.adlayout);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) //emulator-5554
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        ProConnecter pc = new ProConnecter(this);
        // A stored "ADMIN" value of "1" hides the ad entirely; any other value shows it and starts
        // loading.
        if(pc.getPro("ADMIN").equals("1")){
            adView.setVisibility(View.GONE);
        }else {
            if(adlayout!=null){adlayout.setBackgroundColor(anaacik);}
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }
    }//oncreate bitti

    /**
     * The note reloads on every resume, so edits, alarm changes or folder changes made in screens
     * opened from here appear when the user comes back.
     */
    @Override
    protected void onResume() {
        showWrite();
        super.onResume();
    }

    /**
     * Without the storage permission, this only requests it. When the permission dialog closes,
     * the activity resumes and this runs again, loading the note if the permission was granted. A
     * zero rowID closes the screen instead.
     */
    public void showWrite(){
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STROGE);
        } else {
            if(rowID!=0){
                new LoadNotes().execute(rowID);
            }else{
                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }



    /**
     * A grant needs no action here, because the following onResume loads the note. A denial, or an
     * empty result, shows a toast and closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == REQUEST_STROGE) {
            if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
            else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    /**
     * Confirms and performs deletion. For live and archived notes it moves the row to the deleted
     * table; for the deleted list it removes the row for good and can also remove its photo files.
     * The dialog text and the checkbox depend on bolum.
     */
    private void DeleteNote(){
        final DatabaseConnector dbConnector = new DatabaseConnector(this);
        dbConnector.open();
        AlertDialog.Builder alert = new  AlertDialog.Builder(this);
        final CheckBox chck = new CheckBox(ViNPh.this);
        chck.setText(getString(R.string.medyayisil));

        if(bolum==1){
            alert.setTitle(getString(R.string.sil));
            // For live notes, the message adds the konumsilinir line only while the location row
            // is visible, meaning the note has a stored location.
            alert.setMessage( loc_layout.getVisibility()==View.VISIBLE ? getResources().getString(R.string.bunotucop) + "\n" + getResources().getString(R.string.konumsilinir) : getResources().getString(R.string.bunotucop) );
        }else if(bolum==2){
            alert.setTitle(getString(R.string.sil));
            alert.setMessage(getString(R.string.bunotucop) );
        }else if(bolum==3){
            alert.setTitle(getString(R.string.kalicisil));
            alert.setMessage(getString(R.string.bunotutamamen));
            // Only the permanent-delete dialog carries the checkbox that asks whether the media
            // files should be deleted too.
            alert.setView(chck);
        }
        alert.setPositiveButton(getString(R.string.evet),
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int button){
                        // create a new AsyncTask and delete the note in the
                        // background
                        AsyncTask<Long, Object, Object> deleteTask =
                                new AsyncTask<Long, Object, Object>(){
                                    // The background task uses its own connector, opened in
                                    // doInBackground and closed in onPostExecute.
                                    final DatabaseConnector dbConnector = new DatabaseConnector(ViNPh.this);
                                    @Override
                                    protected Object doInBackground(Long... params)
                                    {
                                        dbConnector.open();
                                        Date simdisilindi = new Date();
                                        // The current time, formatted in DATE_TIME_FORMAT, goes to
                                        // DeleteInsertNote along with the loaded fields.
                                        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat( DATE_TIME_FORMAT , Locale.getDefault());
                                        // Live and archived notes are removed from their own table
                                        // and then re-inserted into the deleted table with the
                                        // title, body, lock, dates, photos and colours loaded
                                        // earlier.
                                        if(bolum==1){
                                            dbConnector.DeleteNote2(params[0]);
                                            dbConnector.DeleteInsertNote(titlestring,notestr,0, klt,tarih,duzenstring,uri,"","",simpleDateFormatArrivals.format(simdisilindi),note_color,note_textcolor);
                                        }else if(bolum==2){
                                            dbConnector.ArchiveDeleteNote2(params[0]);
                                            dbConnector.DeleteInsertNote(titlestring,notestr,0, klt,tarih,duzenstring,uri,"","",simpleDateFormatArrivals.format(simdisilindi),note_color,note_textcolor);
                                        }
                                        else if(bolum==3){
                                            // Permanent delete. Photo files are removed only when
                                            // the note has photos and the checkbox is ticked. Each
                                            // dash-separated name is deleted from
                                            // DailyNotes/Media, and a missing file just makes
                                            // File.delete return false.
                                            dbConnector.DeleteDeleteNote2(params[0]);
                                            if(!uri.equals("")){
                                                if(chck.isChecked()==true){
                                                    String[] separated = uri.split("-");
                                                    List <String> photos = new ArrayList<String>(Arrays.asList(separated));
                                                    for (int i=0; i<photos.size(); i++){
                                                        File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                        if (dir.isDirectory()) {
                                                            new File(dir, photos.get(i)).delete();
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Object result)
                                    {
                                        // Refreshes a bound widget before showing the toast and
                                        // closing. The widget id is non-zero only for live notes.
                                        Update();
                                        if(bolum==1) {Toast.makeText(ViNPh.this, getString(R.string.notcopbasari), Toast.LENGTH_SHORT).show();}
                                        else if (bolum==2){Toast.makeText(ViNPh.this, getString(R.string.notcopbasari), Toast.LENGTH_SHORT).show();}
                                        else if (bolum==3){Toast.makeText(ViNPh.this, getString(R.string.notunuzbasariylasil2), Toast.LENGTH_SHORT).show();}
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                        dbConnector.close();
                                    }
                                };
                        // execute the AsyncTask to delete the note at rowID
                        deleteTask.execute(new Long[] { rowID });
                    }
                });
        alert.setNegativeButton(getString(R.string.hayir),null).show();
        dbConnector.close();
    }

    /**
     * Closes with the back-slide animation; super.onBackPressed then runs on an activity that is
     * already finishing.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * Redraws the widget tied to this note and returns its id as RESULT_OK. Nothing happens when
     * appWidgetId is 0.
     */
    private void Update(){
        //Use to Widget update
        if(appWidgetId!=0){
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ViNPh.this);
            final AppWidget appwidget = new AppWidget();
            appwidget.updateAppWidget(ViNPh.this, appWidgetManager, appWidgetId);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
        }
    }
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds the "edited ... ago" label. Values below 1e12 are taken as seconds, so 1,500,000,000
     * becomes 1,500,000,000,000 ms. It returns null for future or non-positive times, and
     * setText(null) then shows nothing.
     */
    public String getTimeAgoDuzen(long time) throws ParseException {
        if (time < 1000000000000L) {
            time *= SECOND_MILLIS;
        }
        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat( DATE_TIME_FORMAT , Locale.getDefault());
        String datetime=simpleDateFormatArrivals.format(simdi);
        // Formatting and then re-parsing the current time drops its milliseconds, so "now" has the
        // same one-second precision as the stored strings.
        Date date = simpleDateFormatArrivals.parse(datetime);
        long now = date.getTime();

        if (time > now || time <= 0) {
            return null;
        }
        final long diff = now - time;
        // Buckets: under 1 minute, under 2 minutes, under 50 minutes as whole minutes, under 90
        // minutes as one hour, under 24 hours as whole hours, under 48 hours as yesterday,
        // otherwise whole days.
        if (diff < MINUTE_MILLIS) {
            return getString(R.string.simdiduzenlendi);
        } else if (diff < 2 * MINUTE_MILLIS) {
            return getString(R.string.birdkonce);
        } else if (diff < 50 * MINUTE_MILLIS) {
            // Integer division truncates: a diff of 349,999 ms gives 5 minutes and 5 h 59 m gives
            // 5 hours, while 73 hours reaches the day branch as 3 days.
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
     * Same seconds-to-milliseconds rule and buckets as getTimeAgoDuzen, but with the
     * deletion-worded strings; the 50-to-90-minute case reuses the same one-hour string.
     */
    public String getTimeAgoSilme(long time) throws ParseException {
        if (time < 1000000000000L) {
            time *= SECOND_MILLIS;
        }
        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat( DATE_TIME_FORMAT , Locale.getDefault());
        String datetime=simpleDateFormatArrivals.format(simdi);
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
     * Stops and releases the last text-to-speech engine made by the speak action.
     */
    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * "top" opens the toolbar and shows the down-arrow icon. Any other value closes it and
     * restores the more icon.
     */
    public void BottomToTop(String konum) {
        if (konum.equals("top")) {
            // kaydir
            fabtoolbar_toolbar.setVisibility(View.VISIBLE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
        } else {
            // kaydir
            fabtoolbar_toolbar.setVisibility(View.GONE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);

        }
    }

    /**
     * Each branch first closes an open toolbar, so the toolbar never stays over the dialogs or
     * screens it opens.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.one_alarm:
                if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
                    BottomToTop("bottom");
                }
                // Starts the alarm screen with this row id, the literal "notlar" and the current
                // alarm string. Only live notes reach this, because the button is hidden in the
                // other lists.
                Intent i3 = new Intent(this,AlAct.class);
                i3.putExtra("rowID", rowID);
                i3.putExtra("bolum","notlar");
                i3.putExtra( "alarmstr", alarmstr );
                startActivity(i3);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.one_edit:
                if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
                    BottomToTop("bottom");
                }
                // Editing starts AEP only when the note has photos. Otherwise the screen just
                // closes. The extras use the current key fields, so AEP receives bolum-specific
                // names plus bolum, colours and, when non-zero, the widget id.
                if(uri!=null && !uri.equals("")){
                    Intent addeditnotes = new Intent(this,AEP.class);
                    addeditnotes.putExtra(ROW_ID, rowID);
                    addeditnotes.putExtra(KILIT, klt);
                    addeditnotes.putExtra(PHOTO, uri);
                    addeditnotes.putExtra(TITLE, titlestring);
                    addeditnotes.putExtra(NOTE, notestr);
                    //bolum
                    addeditnotes.putExtra("bolum",bolum);
                    //Colorgiden
                    addeditnotes.putExtra(	"note_color",note_color);
                    addeditnotes.putExtra(	"note_textcolor",note_textcolor);

                    if(appWidgetId!=0){
                        addeditnotes.putExtra("appWidgetId", appWidgetId);
                    }
                    startActivity(addeditnotes);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else{
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
        // Share Send
            case R.id.one_share:
                if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
                    BottomToTop("bottom");
                }
                // Shares plain text made of the title, a blank line and the body, through the
                // system chooser.
                final Intent shareIntent = new Intent( Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, titlestring + "\n\n" + notestr);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.nasilpaylas)));
                break;
            case R.id.one_archive:

                if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
                    BottomToTop("bottom");
                }
                // One connector is opened per archive-button tap. It is closed either by the No
                // button through closeOnNo or by the task's onPostExecute after Yes.
                final DatabaseConnector dbConnector = new DatabaseConnector(this);
                dbConnector.open();
                final DialogInterface.OnClickListener closeOnNo = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int button) {
                        dbConnector.close();
                    }
                };
                // Live note to archive: the row is deleted from the notes table and a copy is
                // inserted into the archive. Update runs because only live notes can have a
                // widget.
                if (bolum == 1) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.arsivle));
                    alert.setMessage(loc_layout!=null && loc_layout.getVisibility()==View.VISIBLE?getResources().getString(R.string.arsivekle) + "\n" + getResources().getString(R.string.konumsilinir) : getResources().getString(R.string.arsivekle));
                    alert.setPositiveButton(getString(R.string.evet),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int button) {
                                    {
                                        // create a new AsyncTask and move the note to the archive in the
                                        // background
                                        AsyncTask<Long, Object, Object> deleteTask =
                                                new AsyncTask<Long, Object, Object>() {
                                                    @Override
                                                    protected Object doInBackground(Long... params) {
                                                        dbConnector.DeleteNote2(params[0]);
                                                        dbConnector.ArchiveInsertNote(titlestring, notestr, 0, klt, tarih, duzenstring, uri, "", "", note_color, note_textcolor);
                                                        return null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Object result) {
                                                        Update();
                                                        finish();
                                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                                        Toast.makeText(ViNPh.this, getString(R.string.arsiveklebasarili), Toast.LENGTH_SHORT).show();
                                                        dbConnector.close();
                                                    }
                                                };
                                        // execute the AsyncTask for the note at rowID
                                        deleteTask.execute(new Long[]{rowID});
                                    }
                                }
                            });
                    alert.setNegativeButton(getString(R.string.hayir), closeOnNo).show();
                } else if (bolum == 2) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.arsivcikar));
                    alert.setMessage(getString(R.string.arsivcikarsorgu));
                    alert.setPositiveButton(getString(R.string.evet),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int button) {
                                    {
                                        // create a new AsyncTask and move the note out of the archive in the
                                        // background
                                        AsyncTask<Long, Object, Object> deleteTask =
                                                new AsyncTask<Long, Object, Object>() {
                                                    @Override
                                                    protected Object doInBackground(Long... params) {
                                                        dbConnector.ArchiveDeleteNote2(params[0]);
                                                        dbConnector.InsertNote(titlestring, notestr, 0, klt, tarih, duzenstring, uri, "","","", 0, note_color, note_textcolor, null);
                                                        return null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Object result) {
                                                        finish();
                                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                                        Toast.makeText(ViNPh.this, getString(R.string.arsivcikarbasarili), Toast.LENGTH_SHORT).show();
                                                        dbConnector.close();
                                                    }
                                                };
                                        // execute the AsyncTask for the note at rowID
                                        deleteTask.execute(new Long[]{rowID});
                                    }
                                }
                            }
                    );
                    alert.setNegativeButton(getString(R.string.hayir),closeOnNo).show();
                } else if(bolum==3){
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.geriyukle));
                    alert.setMessage(getString(R.string.notlarigeri));
                    alert.setPositiveButton(getString(R.string.evet),
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int button){
                                    {
                                        // create a new AsyncTask and restore the note in the
                                        // background
                                        AsyncTask<Long, Object, Object> deleteTask =
                                                new AsyncTask<Long, Object, Object>(){
                                                    @Override
                                                    protected Object doInBackground(Long... params) {
                                                        dbConnector.DeleteDeleteNote2(params[0]);
                                                        dbConnector.InsertNote(titlestring,notestr,0, klt,tarih,duzenstring,uri,"","","", 0, note_color, note_textcolor, null);
                                                        return null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Object result) {
                                                        finish();
                                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                                        Toast.makeText(ViNPh.this, getString(R.string.notlarigeribasarili), Toast.LENGTH_SHORT).show();
                                                        dbConnector.close();
                                                    }
                                                };
                                        // execute the AsyncTask for the note at rowID
                                        deleteTask.execute(new Long[] { rowID });
                                    }
                                }
                            }
                    );
                    alert.setNegativeButton(getString(R.string.hayir),closeOnNo).show();}
                break;
            case R.id.one_folder:
                if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
                    BottomToTop("bottom");
                }
                // Folder choice: folders load off the main thread, then the picker dialog opens in
                // BackgroundTaskFolder.onPostExecute.
                new BackgroundTaskFolder().execute();
                break;
            case R.id.one_trash:
                if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
                    BottomToTop("bottom");
                }
                // Delete runs only when a note id is known.
                if(rowID!=0){DeleteNote();}
                break;
            case R.id.one_speake:
                if(fabtoolbar_toolbar.getVisibility() == View.VISIBLE){
                    BottomToTop("bottom");
                }
                // A new TextToSpeech instance is made on every tap, after the previous one is
                // shut down. The last one is held in tts and shut down in onDestroy.
                if (tts != null) {
                    tts.stop();
                    tts.shutdown();
                }
                tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // The engine reports readiness asynchronously, so speaking happens only in
                        // onInit. An unsupported or missing language shows a toast, but speaking
                        // is still tried. Init failure shows an error toast instead.
                        if (status == TextToSpeech.SUCCESS) {
                            int result = tts.setLanguage(Locale.getDefault());
                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Toast.makeText(ViNPh.this, getResources().getString(R.string.notlangage), Toast.LENGTH_SHORT).show();
                            }
                            // API 21 added the speak overload with a Bundle and an utterance id;
                            // older versions use the HashMap form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                tts.speak(titlestring + "\n\n" + notestr, TextToSpeech.QUEUE_FLUSH, null, null);
                            } else {
                                tts.speak(titlestring + "\n\n" + notestr, TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }else {
                            Toast.makeText(ViNPh.this, getResources().getString(R.string.baslatmahata), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            default:break;
        }
    }

    //rengibirlestir
    public int mixColors( int col1, int col2 ){
        // Averages two colours channel by channel and drops alpha, because Color.rgb returns an
        // opaque colour. Mixing (62,80,180) with (255,255,255) gives (158,167,217).
        int r1, g1, b1;
        int r2, g2, b2;
        int r3, g3, b3;

        // Lets say you have C1 = (R1,G1,B1) and C2 = (R2,G2,B2) then mixed color C3 = (R3,G3,B3):

        r1 = Color.red(col1);
        g1 = Color.green(col1);
        b1 = Color.blue(col1);

        r2 = Color.red(col2);
        g2 = Color.green(col2);
        b2 = Color.blue(col2);

        // Integer division rounds each half down: (62+255)/2 = 317/2 = 158.
        r3 = (r1 + r2)/2;
        g3 = (g1 + g2)/2;
        b3 = (b1 + b2)/2;

        return Color.rgb( r3, g3, b3 );
    }

    /**
     * Shared DATE_TIME_FORMAT parser, created in onCreate and used only inside
     * LoadNotes.onPostExecute on the main thread.
     */
    SimpleDateFormat dateFormat2;
    /**
     * doInBackground only picks the query by bolum. onPostExecute then reads the row and updates
     * all the views on the main thread, including the read-count write, the folder-icon lookup and
     * the widget-independent setup.
     */
    private class LoadNotes extends AsyncTask<Long, Object, Cursor>{
        DatabaseConnector dbConnector2 = new DatabaseConnector(ViNPh.this);
        @Override
        protected Cursor doInBackground(Long... params) {
            // open the database
            dbConnector2.open();
            // get a cursor containing the note information
            Cursor c = null;
            if (bolum==1){c = dbConnector2.GetOneNote(params[0]);}
            else if (bolum==2){c = dbConnector2.ArchiveGetOneNote(params[0]);}
            else if (bolum==3){c = dbConnector2.DeleteGetOneNote(params[0]);}
            return c;
        }
        @Override
        protected void onPostExecute( Cursor result ) {
            super.onPostExecute(result);
            // A null cursor, from an unknown bolum or a failed query, goes to the not-found branch
            // at the end.
            if (result != null) {
                result.moveToFirst();
                // Column indexes come from the key fields, so the same code reads the notes,
                // archive and deleted tables.
                int TitleIndex = result.getColumnIndex(TITLE);
                int NoteIndex = result.getColumnIndex(NOTE);
                int Kilit_index = result.getColumnIndex( KILIT );
                int Duzen_index = result.getColumnIndex(DUZEN);
                int Photo_index = result.getColumnIndex(PHOTO);
                int Tarih_index = result.getColumnIndex(TARIH);
                int NoteColor_index=result.getColumnIndex(NOTECOLOR);
                int TextColor_index=result.getColumnIndex(TEXTCOLOR);
                klt = result.getString(Kilit_index);
                photo = result.getString(Photo_index);
                duzenstring = result.getString(Duzen_index);
                notestr = result.getString(NoteIndex);
                titlestring = result.getString(TitleIndex);
                tarih = result.getString(Tarih_index);
                // If reading the colour columns throws IllegalStateException, the colour refresh
                // is skipped and logged; the rest of the note still loads.
                try {
                    note_color = result.getInt(NoteColor_index);
                    note_textcolor = result.getInt(TextColor_index);
                    // Views are repainted only when the stored text colour differs from the one
                    // already applied in onCreate.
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
                    // A different stored note colour re-derives both shades and repaints
                    // everything painted in onCreate. That includes the background, which is
                    // decided again because the light shade changed.
                    if (note_color != 0) {
                        if (note_color != anarenk) {
                            anarenk = note_color;
                            anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
                            anaacik = mixColors(anarenk, Color.WHITE);
                            bttmm.setBackgroundColor(anarenk);
                            btnck.setBackgroundColor(anarenk);
                            fabtoolbar_toolbar.setBackgroundColor(anarenk);
                            fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                getWindow().setStatusBarColor(anakoyu);
                                getWindow().setNavigationBarColor(anarenk);
                            }
                            // The ad strip is retinted only while the ad is actually showing.
                            if (adView != null) {
                                if (adView.isShown()) {
                                    if (adlayout != null) {
                                        adlayout.setBackgroundColor(mixColors(anarenk, Color.WHITE));
                                    }
                                }
                            }
                            if (noteback != null) {
                                if (noteback.equals("Wallpaper")) {
                                    if (notbackwall != null) {
                                        if (!notbackwall.isEmpty()) {
                                            File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                                            if (fdelete2.exists()) {
                                                try {
                                                    Bitmap ba = DecodeBitmap.decodeFile(fdelete2);
                                                    BitmapDrawable background = new BitmapDrawable(ba);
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
                    Log.e("VinPh", e.getMessage());
                }
                // From here on, uri is the database photo list rather than the intent extra; the
                // pager and the edit action use it.
                uri=photo;
                // A lock value of exactly one space means unlocked, so the overlay and the code
                // field are hidden. Anything else, null included, shows the overlay and sends the
                // forget button to Em.MailSend with klt and the title.
                if (klt != null && klt.equals(" ")) {
                    trlayout.setVisibility(View.GONE);
                    edt.setVisibility(View.GONE);
                } else {
                    trlayout.setVisibility(View.VISIBLE);
                    edt.setVisibility(View.VISIBLE);
                    button_forget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Em.MailSend(ViNPh.this, klt, titlestring);
                        }
                    });
                }
                // Live notes only: the alarm, folder and read count are read, and the count is
                // incremented and written back, so every resume counts as one more view.
                if (bolum == 1) {
                    int Alarm_index = result.getColumnIndex(ALARM);
                    int Folder_index = result.getColumnIndex(FOLDERID);
                    alarmstr = result.getString(Alarm_index);
                    folderid = result.getString(Folder_index);
                    int Okuma_index = result.getColumnIndex(OKUMA);
                    okumasayisi = result.getInt(Okuma_index);
                    okumasayisi = okumasayisi + 1;
                    dbConnector2.UpdateOkuma(rowID, okumasayisi);
                    String alarmstring;
                    if (alarmstr != null) {
                        if (!alarmstr.equals("")) {
                            // Keeps the first 16 characters, which for a DATE_TIME_FORMAT value
                            // drops the ":ss" seconds part (19 → 16 characters).
                            alarmstring = alarmstr.substring(0, Math.min(alarmstr.length(), 16));
                        } else {
                            alarmstring = alarmstr;
                        }
                    } else {
                        alarmstring = alarmstr;
                    }
                    Date alarmDate;
                    if (alarmstr != null) {
                        if (!alarmstr.equals("")) {
                            // The alarm label shows only while the alarm is still in the future,
                            // compared at whole-second precision. An unparsable alarm string
                            // leaves the alarm views as they were.
                            try {
                                Date simdi = new Date();
                                String datetime = dateFormat2.format(simdi);
                                alarmDate = dateFormat2.parse(alarmstr);

                                Date date = dateFormat2.parse(datetime);
                                if (date.getTime() < alarmDate.getTime()) {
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
                    } else {
                        alarmicon.setVisibility(View.GONE);
                        alarmtext.setText("");
                    }
                    // The folder icon is hidden when folderid is null, empty or the text "null". A
                    // zero drawable id from FolderIcon leaves the icon untouched, and a resource
                    // that cannot be decoded shows the error icon.
                    if (folderid != null) {
                        if (!folderid.isEmpty()) {
                            if (!folderid.equals("null")) {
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
                        } else {
                            imagefolder.setVisibility(View.GONE);
                        }
                    } else {
                        imagefolder.setVisibility(View.GONE);
                    }
                    // The info button is wired here, after the note's fields are known, so the
                    // dialog uses the loaded dates, count, alarm and folder.
                    seven.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fabtoolbar_toolbar != null) {
                                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                                    BottomToTop("bottom");
                                }
                            }
                            if (folderid != null) {
                                if (!folderid.isEmpty()) {
                                    if (!folderid.equals("null")) {
                                        final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ViNPh.this);
                                        loginDataBaseAdapter.open();
                                        // Looks up the folder's display name; both callbacks close
                                        // this extra connector.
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
                                    } else {
                                        foldername = "-";
                                    }
                                } else {
                                    foldername = "-";
                                }
                            } else {
                                foldername = "-";
                            }
                            // Shows the media directory's absolute path, or "-" when it does not
                            // exist.
                            File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                            if (fdelete2.exists()) {
                                fileloc = fdelete2.getAbsolutePath();
                            } else {
                                fileloc = "-";
                            }

                            //bilgi burada oluyor

                            String[] titlevalues =
                                            {
                                                    getResources().getString(R.string.olusturmatarihi),
                                                    getResources().getString(R.string.duzenlemetarihi),
                                                    getResources().getString(R.string.goruntulemesayisi),
                                                    getResources().getString(R.string.sonhatirlatma),
                                                    getResources().getString(R.string.hangikalsor),
                                                    getResources().getString(R.string.photosayisi),
                                                    getResources().getString(R.string.dosyakonum),

                                            };
                            // The values must stay in the same order as titlevalues. InfoDialog
                            // receives the two arrays as parallel lists of seven entries each.
                            String[] descvalues =
                                            {
                                                    tarih,
                                                    duzenstring,
                                                    String.valueOf(okumasayisi),
                                                    alarmstr,
                                                    foldername,
                                                    String.valueOf(photos != null ? photos.size() : 0),
                                                    fileloc,

                                            };
                            InfoClass.InfoDialog(ViNPh.this, titlevalues, descvalues);
                            //bilgi burada bitiyor
                        }
                    });
                }

                //how much
                if (bolum == 3) {
                    int Silme_index = result.getColumnIndex(DELETE_SILME);
                    try {
                        if (result.getString(Silme_index) != null && !result.getString(Silme_index).equals("")) {
                            futureDateSilme = dateFormat2.parse(result.getString(Silme_index));
                            guncelleme.setText(getTimeAgoSilme(futureDateSilme.getTime()));
                        } else {
                            guncelleme.setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (duzenstring != null && !duzenstring.equals("")) {
                            futureDate12 = dateFormat2.parse(duzenstring);
                            guncelleme.setText(getTimeAgoDuzen(futureDate12.getTime()));
                        } else {
                            guncelleme.setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Leaving from the lock overlay closes the whole screen, since the note is not
                // meant to be seen without the code.
                btnck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });
                // load the animation
                final Animation animationFadeOut = AnimationUtils.loadAnimation(ViNPh.this,
                        R.anim.fadeout);

                // Unlock is an exact string compare of the typed text with klt. On a match it
                // hides the keyboard, fades the overlay and hides it. On a mismatch the overlay
                // stays and an error toast appears.
                bttmm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (edt.getText().toString().equals(klt)) {
                            //hide keyboard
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

                //Date
                try {
                    // Date header. With no creation time, the calendar keeps the current time and
                    // tarih becomes an empty string. An unparsable tarih skips the whole header.
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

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
                    //saat
                    String hourofdaytr = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
                    String minutestr = String.format("%02d", cal.get(Calendar.MINUTE));
                    timestring.setText(hourofdaytr + ":" + minutestr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //basliknot
                if (result.getString(TitleIndex) != null) {
                    TitleTv.setText(result.getString(TitleIndex));
                }
                if (result.getString(NoteIndex) != null) {
                    // AutoLink is applied before the text is set, and the body is set from the
                    // cursor rather than notestr.
                    AutoLinkClass.AutoLink(ViNPh.this, NoteTv);
                    NoteTv.setText(result.getString(NoteIndex));
                    SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ViNPh.this);
                    // With styled text on (the default), text between # marks gets the user's tag
                    // colours, and search matches get fixed colours.
                    Boolean styletext = mSharedPreferences.getBoolean("check_specify", true);
                    if (styletext) {
                        int backcolor = mSharedPreferences.getInt("backcolor", Color.parseColor("#E57373"));
                        int linkcolor = mSharedPreferences.getInt("linkcolor", getResources().getColor(R.color.md_indigo_500));
                        //search kismi
                        if (search_str != null) {
                            if (!search_str.isEmpty()) {
                                // Each search match is wrapped in % marks so the %…% pattern below
                                // styles it: with search "milk", "buy milk" becomes "buy %milk%".
                                NoteTv.setText(notestr.replace(search_str, "%" + search_str + "%"));
                            }
                        }
                        // Both patterns are non-greedy, so "#a# and #b#" yields two separate
                        // styled spans instead of one long span.
                        new PatternEditableBuilder().
                                addPattern(Pattern.compile("#(.*?)#"), new PatternEditableBuilder.SpannableStyleListener() {
                                    @Override
                                    public void onSpanStyled(TextPaint ds) {
                                        ds.bgColor = backcolor;
                                        ds.linkColor = linkcolor;
                                    }
                                }).addPattern(Pattern.compile("%(.*?)%"), new PatternEditableBuilder.SpannableStyleListener() {
                            @Override
                            public void onSpanStyled(TextPaint ds) {
                                ds.bgColor = Color.parseColor("#B71C1C");
                                ds.linkColor = Color.parseColor("#E0E0E0");
                            }
                        }).into(NoteTv);
                    }
                }
//<-----ImageSlide
                if (uri != null) {
                    if (!uri.equals("")) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth / 14.0f * 9));
                        viewPager.setVisibility(View.VISIBLE);
                        viewPager.setLayoutParams(layoutParams);
                        String[] separated = uri.split("-");
                        photos = new ArrayList<String>(Arrays.asList(separated));
                        // Old pages are removed before a new adapter is set, because this runs
                        // again on every resume.
                        viewPager.removeAllViews();
                        adapter = new ViewPagerAdapter(ViNPh.this, rowID, photos);
                        // Set adapter on the ViewPager
                        viewPager.setOffscreenPageLimit(2);
                        viewPager.setAdapter(adapter);

                        // Clamps the remembered page to the new count: with 3 photos and a saved
                        // position of 4, item 2 is shown and the label reads "3/3".
                        int count = adapter.getCount();
                        if (count - 1 >= pageposition) {
                            viewPager.setCurrentItem(pageposition);
                        } else if (count - 1 < pageposition) {
                            viewPager.setCurrentItem(count - 1);
                        }

                        pagesize.setText(String.valueOf(viewPager.getCurrentItem() + 1) + "/" + String.valueOf(count));
                        //ImageIndicator----->>>>
                        indicator.setViewPager(viewPager);
                        // The listener is set on the indicator, which receives the pager's page
                        // events. count is captured here, so the label total stays fixed until the
                        // next reload.
                        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                pageposition = position;
                                pagesize.setText(String.valueOf(position + 1) + "/" + String.valueOf(count));
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                    } else {
                        // Without photos, the pager, dots and counter are all hidden.
                        viewPager.setVisibility(View.GONE);
                        indicator.setVisibility(View.GONE);
                        pagesize.setVisibility(View.GONE);
                    }
                } else {
                    viewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    pagesize.setVisibility(View.GONE);
                }
                // The cursor and connector are closed only after every read and write above,
                // including UpdateOkuma and FolderIcon, which use the same connector.
                result.close();
                dbConnector2.close();
                if(bolum==1){
                    // Location lookup for live notes, keyed by the row id as text and the note
                    // key. A result shows "name / address" and makes the row open Google Maps at
                    // its coordinates; a null result hides the row.
                    GetLoc.getLoc(getApplicationContext(), String.valueOf(rowID), NOTE, new LocationCallback() {
                        @Override
                        public void handleResponse(final ModuleLocation modulelocation) {
                            if(modulelocation!=null){
                                loc_layout.setVisibility(View.VISIBLE);
                                address_text.setText(modulelocation.getName() + " / " + modulelocation.getAddress());
                                loc_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String geoUri = "http://maps.google.com/maps?q=loc:" + modulelocation.getLatitude() + "," + modulelocation.getLongtitude() + " (" +  modulelocation.getAddress() +")";
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(geoUri));
                                        intent.setPackage("com.google.android.apps.maps");
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                loc_layout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                //end
            }else {
                // No cursor means the note was not found: the connector closes, the screen
                // finishes and a long toast explains why.
                dbConnector2.close();
                finish();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.notbulunamiyor) , Toast.LENGTH_LONG).show();
            }
        }
    }

    //View Pager
    public class ViewPagerAdapter extends PagerAdapter {
        // fragmentin icinde gosterilecek resimler
        Context context;
        /**
         * img and textnotphoto point at the most recently inflated page only, because each
         * instantiateItem call overwrites them.
         */
        ImageView img;
        TextView textnotphoto;
        LayoutInflater inflater;
        List<String> liste;
        Long rowid;
        /**
         * Pager adapter with one page per photo name. rowid is stored but not read by the
         * adapter's methods.
         */
        ViewPagerAdapter(Context context, Long rowid, List<String> liste){
            this.context=context;
            this.rowid=rowid;
            this.liste=liste;
        }
        @Override
        public int getCount() {
            return liste.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by the root view that instantiateItem returns.
            return view == object;
        }
        /**
         * Inflates one page and sizes its image to the same 14:9 box. An existing file loads
         * through Picasso with fit and centerCrop. A missing file shows the no-image picture and
         * text. A null name gets no tap handler.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.pager_item, container, false);
            img = (ImageView) itemView.findViewById(R.id.imageView2);
            textnotphoto = (TextView) itemView.findViewById(R.id.textnotphoto);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( mScreenWidth, (int) ( mScreenWidth / 14.0f * 9));
            img.setLayoutParams(layoutParams);
            String btms = liste.get(position);
            if(btms!=null){
                File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + btms);
                if(fdelete2.exists()){
                    textnotphoto.setVisibility(View.GONE);
                    // The Picasso callback uses this local copy, because img may already point at
                    // a later page by the time loading fails.
                    final ImageView pageImg = img;
                    Picasso.with(context).load(fdelete2).fit().centerCrop().config(Bitmap.Config.ARGB_8888).
                            placeholder(R.drawable.place_holder).into(img, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }
                                @Override
                                public void onError() {
                                    pageImg.setImageResource(R.drawable.place_holder);
                                }
                            });
                }else{
                    img.setImageResource(R.drawable.notimage);
                    textnotphoto.setVisibility(View.VISIBLE);
                }

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent gidenuri = new Intent(ViNPh.this, Photoview.class);
                        // The cast needs liste to be an ArrayList; LoadNotes always builds it as
                        // one.
                        gidenuri.putStringArrayListExtra("photos", (ArrayList<String>) liste);
                        // Photoview receives the whole list, the tapped position and the light
                        // shade.
                        gidenuri.putExtra ("pos", position);
                        gidenuri.putExtra("renk", anaacik);
                        startActivity(gidenuri);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                });

            }else {
                img.setImageResource(R.drawable.notimage);
                textnotphoto.setVisibility(View.VISIBLE);
            }
            container.addView(itemView);
            return itemView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed as FrameLayout, so the pager_item layout root must be a
            // FrameLayout.
            container.removeView((FrameLayout) object);
        }


    }

    //Background klasor
    private class BackgroundTaskFolder extends AsyncTask<Void, Void, Void>{
        /**
         * Loads the folder list on a background thread, then closes the connector and shows the
         * radio-button picker with the current folder and note id. The callback updates folderid
         * and the folder icon, shows a toast on failure, or opens FoChan.
         */
        DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ViNPh.this);
        List<SpinnerItem> listpop= new ArrayList<SpinnerItem>();
        @Override
        protected Void doInBackground(Void... params){
            loginDataBaseAdapter.open();
            listpop=loginDataBaseAdapter.getFolders(ViNPh.this,1, false, null);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            loginDataBaseAdapter.close();
            FoldDialog.CreateAlertDialogWithRadioButtonGroup(ViNPh.this, listpop,folderid,rowID, new FoldDialogCallback() {
                @Override
                public void handleResponse(String folderid2, int folderdrawable2) {
                    // An empty id together with a zero drawable means the note left its folder, so
                    // folderid is cleared and the icon hidden.
                    if(folderid2.isEmpty()&&folderdrawable2==0){
                        folderid="";
                        if(imagefolder!=null){imagefolder.setVisibility(View.GONE);}
                    }else{
                        // Any other choice stores the new id and shows its icon. A drawable that
                        // cannot be decoded shows the error icon.
                        folderid = folderid2;
                        if(imagefolder!=null){imagefolder.setVisibility(View.VISIBLE);
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), folderdrawable2);
                            if(bm!=null){
                                imagefolder.setImageBitmap(bm);
                            }else{
                                imagefolder.setImageResource(R.drawable.ic_error_black_18dp);
                            }}
                    }
                }

                @Override
                public void handleFail() {
                    Toast.makeText(ViNPh.this,getResources().getString(R.string.hata),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void handleNaturale() {
                    Intent foldersIntent=new Intent(ViNPh.this,FoChan.class);
                    startActivity(foldersIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

        }
    }

    /**
     * Fab handler: a hidden toolbar opens and a visible one closes, with the fab icon switched in
     * BottomToTop.
     */
    private class User_Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(fabtoolbar_toolbar.getVisibility() == View.GONE){
                BottomToTop("top");
            }else {
                BottomToTop("bottom");
            }
        }
    }

}
