/*
 * Shows one stored calendar note read-only and offers edit, share, reminder, delete, read-aloud
 * and info actions from a bottom toolbar that a floating button opens and closes. onCreate reads
 * colors, font and text size from preferences, lets intent extras override the colors, and wires
 * up the views. onResume then calls showWrite, which needs the external-storage write permission
 * before LoadNotes fetches the row by rowID on a background thread. LoadNotes.onPostExecute fills
 * the fields that the click handlers read (title, note, dates, reminder string, video, klt),
 * raises the stored read count and closes its connector. When klt is anything but a single space,
 * a transparent overlay covers the note until the number typed into edt equals klt.
 */
package com.quadavex.dailynotes.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.MyTextView;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.TodoCal;
import com.quadavex.dailynotes.als.AutoLinkClass;
import com.quadavex.dailynotes.als.DecodeBitmap;
import com.quadavex.dailynotes.als.InfoClass;
import com.quadavex.dailynotes.als.PatternEditableBuilder;
import com.quadavex.dailynotes.kutup.Em;
import com.quadavex.dailynotes.kutup.GetLoc;
import com.quadavex.dailynotes.kutup.LocationCallback;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.ReminderServiceCal;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Registered as the click listener for the one, two, three, four, five and one_speake views;
 * onClick picks the action by view id.
 */
public class ViNCalVi extends ActionBarActivity
        implements View.OnClickListener{

    /**
     * Used to parse the stored date strings (tarih, alarmstr, duzenstring) and to format the
     * current time for comparison. Its 19-character layout is why the alarm label keeps only the
     * first 16 characters, which end at the minutes.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    TextView TitleTv;
    private TextView NoteTv;
    EditText edt;
    LinearLayout fabtoolbar_toolbar;
    FloatingActionButton fabtoolbar_fab;
    LinearLayout loc_layout;
    AdView adView;
    View adlayout;

    private TextToSpeech tts;
    private SharedPreferences mSharedPreferences;

    /**
     * Extra keys sent to the edit screen. CALENDER_NOTE is also passed to GetLoc.getLoc, together
     * with the row id as a string.
     */
    String CALENDER_TITLE = "calender_title";
    String CALENDER_NOTE = "calender_note";
    String CALENDER_KILIT = "calender_kilit";
    String CALENDER_ROW_ID = "calender_id";
    String CALENDER_VIDEO = "calender_video";

    /**
     * Row id taken from the intent extras. 0 counts as no note: showWrite closes the screen
     * instead of loading, and the trash action does nothing.
     */
    private long rowID;
    String titlestring,notestr,tarih,alarmstr,duzenstring,klt,noteback;
    int anarenk,textcolor,sizetext,anakoyu,anaacik;
    /**
     * Per-note colors, where 0 means unset. onCreate replaces a 0 with the preference color, so
     * the edit intent always gets the color in effect. LoadNotes then overwrites both with the
     * values stored in the row.
     */
    private int note_color = 0,note_textcolor=0;
    Typeface tf;
    String font,search_str,notbackwall,tag,video;
    FrameLayout viewnoteframe;
    /**
     * Request code for the write-storage permission; onRequestPermissionsResult reacts only to
     * this code.
     */
    private static final int REQUEST_STROGE = 0;
    LinearLayout trlayout;
    /**
     * okumasayisi holds the count read from the row; it is raised by one and written back each
     * time LoadNotes finds the row.
     */
    int mScreenWidth,okumasayisi = 0;

    MyTextView btnck,bttmm,button_forget;
    MyTextView address_text;

    View one,two,three,four,five,seven,one_speake;
    TextView archivetext,date,dayint,daystring,mounthstring,timestring,alarmtext,guncelleme;
    ImageView archiveimage,alarmicon,imagevideo,imageplay;
    ScrollView scr;

    /**
     * Millisecond units for getTimeAgoDuzen. DAY_MILLIS is 86,400,000, and larger products used
     * there, such as 48 * HOUR_MILLIS = 172,800,000, still fit in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * Set by LoadNotes to the parsed duzenstring each time a note is shown. Because it is public
     * and static, the last value stays reachable from other classes after this activity ends.
     */
    public static Date futureDate12;

    SimpleDateFormat dateFormat2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vi_no_vid);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width in pixels, later used to size the video thumbnail to 16:9.
        mScreenWidth = displayMetrics.widthPixels;

        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
        viewnoteframe=(FrameLayout)findViewById(R.id.viewnoteframe);
        trlayout=(LinearLayout)findViewById(R.id.transparanlayout);
        // Passing a null listener still makes the overlay clickable, so while it is visible it
        // takes the touches meant for the note underneath.
        trlayout.setOnClickListener(null);
        one = findViewById(R.id.one_edit);
        two =  findViewById(R.id.one_share);
        three =  findViewById(R.id.one_alarm);
        four =  findViewById(R.id.one_archive);
        // The archive item is hidden here, and onClick has no case for its id, so a click on it
        // would do nothing.
        four.setVisibility(View.GONE);
        five =  findViewById(R.id.one_trash);
        seven= findViewById(R.id.one_info);

        one_speake= findViewById(R.id.one_speake);
        archivetext=(TextView)findViewById(R.id.archivetext);
        archiveimage=(ImageView)findViewById(R.id.archiveimage);

        alarmicon=(ImageView)findViewById(R.id.Imagealarmm);
        alarmtext=(TextView)findViewById(R.id.Textalarmm);

        dayint=(TextView)findViewById(R.id.textdayint);
        daystring=(TextView)findViewById(R.id.textdaystring);
        mounthstring=(TextView)findViewById(R.id.textmonthyear);
        timestring=(TextView)findViewById(R.id.texttime);

        button_forget= (MyTextView) findViewById(R.id.button_forget);
        loc_layout= (LinearLayout) findViewById(R.id.loc_layout);
        address_text= (MyTextView) findViewById(R.id.addrestext);

        anarenk=settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor=settings.getInt("textcolor", Color.BLACK);
        notbackwall = settings.getString("notbackwall","");

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The value "Wallpaper" selects the image background in onCreate and LoadNotes. Any other
        // value, including the default "Color", uses the light tint anaacik.
        noteback = mSharedPreferences.getString("notbaclist", "Color");

        // Darker and lighter variants of the main color, each the channel-wise average with a
        // fixed color. anakoyu colors the status bar; anaacik colors the backgrounds and the ad
        // area.
        anakoyu = mixColors(anarenk,Color.parseColor("#222222"));
        anaacik = mixColors(anarenk,Color.parseColor("#FFFFFF"));

        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        sizetext = settings.getInt("size", 19);

        // gets arguments from the intent extras
        Bundle extras = getIntent().getExtras();
        rowID = extras.getLong(CALENDER_ROW_ID);
        tag=extras.getString("tag");
        note_color = extras.getInt("note_color");
        note_textcolor = extras.getInt("note_textcolor");
        search_str = extras.getString("search_str");

        // A missing color extra reads as 0. A nonzero text color from the intent wins over the
        // preference; otherwise the preference value is copied back into note_textcolor, so it is
        // never 0 when handed to the edit screen. The note color below follows the same rule and
        // also recomputes both mixed variants.
        if(note_textcolor!=0){
            textcolor=note_textcolor;
        }else{
            note_textcolor = textcolor;
        }

        if(note_color!=0){
            anarenk=note_color;
            anakoyu = mixColors(anarenk,Color.parseColor("#222222"));
            anaacik = mixColors(anarenk,Color.parseColor("#FFFFFF"));
        }else{
            note_color=anarenk;
        }

        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep the theme colors.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }

        tf= Typeface.createFromAsset(getAssets(), font);
        alarmtext.setTypeface(tf);
        alarmtext.setTextColor(textcolor);

        dayint.setTypeface(tf);
        daystring.setTypeface(tf);
        mounthstring.setTypeface(tf);
        timestring.setTypeface(tf);

        date=(TextView)findViewById(R.id.textView1);
        date.setTypeface(tf);
        dateFormat2= new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

        imagevideo= (ImageView) findViewById(R.id.myvideoimage);
        imageplay=(ImageView)findViewById(R.id.imageplay);

        // Gives the thumbnail a 16:9 box at full screen width. For example, a 1080 px width gives
        // a height of 9 * (1080 / 16.0) = 607.5, cast down to 607.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        imagevideo.setLayoutParams(layoutParams);

        // Tints the alarm icon with the text color. LoadNotes repeats this when the row's text
        // color differs.
        alarmicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));

        TitleTv=(TextView)findViewById(R.id.TitleText);
        NoteTv=(TextView)findViewById(R.id.NoteText);
        TitleTv.setTypeface(tf);
        TitleTv.setTextColor(textcolor);
        TitleTv.setTextSize(sizetext+2);

        NoteTv.setTypeface(tf);
        NoteTv.setTextColor(textcolor);
        NoteTv.setTextSize(sizetext);

        // guncelleme looks up the same textView1 as date, so this line also sets date's text
        // color.
        guncelleme=(TextView)findViewById(R.id.textView1);
        guncelleme.setTypeface(tf);
        guncelleme.setTextColor(textcolor);

        scr=(ScrollView)findViewById(R.id.scrollView1);

        bttmm=(MyTextView)findViewById(R.id.MyTextTamam);
        bttmm.setBackgroundColor(anarenk);
        btnck=(MyTextView)findViewById(R.id.MyTextVazgec);
        btnck.setBackgroundColor(anarenk);
        edt=(EditText)findViewById(R.id.editText1);
        // Number-only, masked input; its text is later compared with klt when bttmm is pressed.
        edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt.setTransformationMethod(new PasswordTransformationMethod());
        bttmm.setText(getString(R.string.tamam));
        btnck.setText(getString(R.string.cik));
        edt.setHint(R.string.sifreonayla);

        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);

        // Touching the note closes an open toolbar. Returning false lets the text view still
        // handle the touch itself.
        NoteTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(fabtoolbar_toolbar.getVisibility()==View.VISIBLE){
                    BottomToTop("bottom");
                }
                return false;
            }
        });
        // Add click listener to fab
        fabtoolbar_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the toolbar: from GONE it opens, and from any other state it closes.
                if(fabtoolbar_toolbar.getVisibility()==View.GONE){
                    BottomToTop("top");
                }else{
                    BottomToTop("bottom");
                }

            }
        });

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        one_speake.setOnClickListener(this);
        seven.setVisibility(View.VISIBLE);

        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));

        if(ReminderServiceCal.r!=null && ReminderServiceCal.r.isPlaying()){
            ReminderServiceCal.r.stop();
        }

        // The image background is used only when the preference asks for a wallpaper, a file name
        // is stored and that file exists under DailyNotes/Wallpaper on external storage.
        // Otherwise, including when the file is missing, the frame and the overlay both get the
        // light tint. An IOException while decoding leaves the layout's own background. LoadNotes
        // repeats this block after anarenk changes.
        if(noteback!=null && noteback.equals("Wallpaper") && notbackwall!=null && !(notbackwall.isEmpty())){
            File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
            if (fdelete2.exists()) {
                try {
                    Bitmap myBitmap = DecodeBitmap.decodeFile(fdelete2);
                    BitmapDrawable background = new BitmapDrawable(myBitmap);

                    viewnoteframe.setBackgroundDrawable(background);
                    trlayout.setBackgroundDrawable(background);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                viewnoteframe.setBackgroundColor(anaacik);
                trlayout.setBackgroundColor(anaacik);
            }
        }else {
            viewnoteframe.setBackgroundColor(anaacik);
            trlayout.setBackgroundColor(anaacik);
        }

        adlayout= findViewById(R.id.adlayout);
        adView= (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)      // Emulator
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        // If getPro("ADMIN") returns "1", the banner is hidden and no ad is requested. Any other
        // value tints the ad area and loads an ad.
        ProConnecter connecter=new ProConnecter(ViNCalVi.this);
        String cek=connecter.getPro("ADMIN");

        if (cek.equals("1")) {
            adView.setVisibility(View.GONE);
        }else {
            if (adlayout != null) {
                adlayout.setBackgroundColor(anaacik);
            }
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back from the edit or reminder screen reloads the row
        // and counts another read.
        showWrite();
        super.onResume();
    }

    /**
     * Loading waits for the storage permission. When it is missing, a request is made and nothing
     * loads on this call. A zero rowID closes the screen with a not-found toast.
     */
    public void showWrite(){
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STROGE);
        }else{
            if (rowID != 0) {
                new LoadNotes().execute(rowID);
            }else {
                finish();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.notbulunamiyor), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        if (requestCode == REQUEST_STROGE) {
            // A denial, or a result array that does not hold exactly one grant, closes the screen.
            // A grant does nothing here; the note loads when showWrite next runs from onResume.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    /**
     * Reads the row on a background thread and applies it on the main thread. The connector opened
     * in doInBackground is closed at the end of onPostExecute in both branches, after
     * UpdateOkumaCal has used it.
     */
    private class LoadNotes extends AsyncTask<Long, Object, TodoCal>
    {
        DatabaseConnector dbConnector = new DatabaseConnector(ViNCalVi.this);

        // Loads the selected note from the database
        @Override
        protected TodoCal doInBackground(Long... params)
        {
            dbConnector.open();
            return dbConnector.getTodo(params[0]);
        }
        // Fills the views with the loaded note
        @Override
        protected void onPostExecute(TodoCal result)
        {
            super.onPostExecute(result);

            // A null result means no row exists for rowID; the else branch then closes the
            // connector and the screen and shows a toast.
            if(result!=null){
                klt=result.getKilit();
                video = result.getVideo();
                notestr = result.getNote();
                titlestring = result.getTitle();
                tarih = result.getTarih();
                alarmstr = result.getAlarm();
                duzenstring = result.getDuzen();
                okumasayisi = result.getOkuma();

                try{
                    note_color = result.getNoteColor();
                    note_textcolor = result.getNoteTextColor();

                    // The text views are repainted only when the row holds a nonzero text color
                    // that differs from the current one; otherwise the colors from onCreate stay.
                    if (note_textcolor!=0&& textcolor !=note_textcolor) {

                        textcolor=note_textcolor;

                        TitleTv.setTextColor(textcolor);
                        date.setTextColor(textcolor);
                        alarmicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                        NoteTv.setTextColor(textcolor);
                        alarmtext.setTextColor(textcolor);

                    }
                    // A nonzero note color that differs from the current one recomputes both
                    // variants. It then repaints the buttons, toolbar, system bars, a visible ad
                    // area and the background the same way onCreate does. An IllegalStateException
                    // from the getters skips the rest of this color block.
                    if (note_color!=0 && note_color != anarenk) {

                        anarenk = note_color;
                        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
                        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

                        bttmm.setBackgroundColor(anarenk);
                        btnck.setBackgroundColor(anarenk);

                        fabtoolbar_toolbar.setBackgroundColor(anarenk);
                        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));

                        if (Build.VERSION.SDK_INT >= 21) {
                            getWindow().setStatusBarColor(anakoyu);
                            getWindow().setNavigationBarColor(anarenk);
                        }
                        if (adView != null && adView.isShown() && adlayout != null) {
                            adlayout.setBackgroundColor(mixColors(anarenk,Color.parseColor("#FFFFFF")));
                        }
                        if(noteback!=null && noteback.equals("Wallpaper") && notbackwall!=null && !(notbackwall.isEmpty())){
                            File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                            if (fdelete2.exists()) {
                                try {
                                    Bitmap myBitmap = DecodeBitmap.decodeFile(fdelete2);
                                    BitmapDrawable background = new BitmapDrawable(myBitmap);

                                    viewnoteframe.setBackgroundDrawable(background);
                                    trlayout.setBackgroundDrawable(background);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                viewnoteframe.setBackgroundColor(anaacik);
                                trlayout.setBackgroundColor(anaacik);
                            }
                        }else {
                            viewnoteframe.setBackgroundColor(anaacik);
                            trlayout.setBackgroundColor(anaacik);
                        }
                    }
                }catch(IllegalStateException e) {
                    e.getMessage();
                }

                // Counts this view and stores the new total right away. Because LoadNotes runs
                // from every onResume, each return to the screen adds one.
                okumasayisi++;

                dbConnector.UpdateOkumaCal(rowID, okumasayisi);
                Log.d("OKUMASAYISI", String.valueOf(okumasayisi));

                // A klt of exactly one space means no overlay. Any other value, null included,
                // shows the overlay and the number field. The forget button then passes klt and
                // the title to Em.MailSend.
                if (klt != null && klt.equals(" ")) {
                    trlayout.setVisibility(View.GONE);
                    edt.setVisibility(View.GONE);
                } else {
                    trlayout.setVisibility(View.VISIBLE);
                    edt.setVisibility(View.VISIBLE);
                    button_forget.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Em.MailSend(ViNCalVi.this, klt, titlestring);
                        }
                    });
                }

            // These listeners are set whether or not the overlay shows: btnck leaves the screen
            // with the slide-out animation, and bttmm checks the typed text.
            btnck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            });

            final Animation animationFadeOut = AnimationUtils.loadAnimation(ViNCalVi.this, R.anim.fadeout);

            bttmm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Needs an exact string match with klt. On a match, the keyboard closes and
                    // the overlay fades out and becomes GONE. On a mismatch, the overlay stays and
                    // an error toast appears.
                    if (edt.getText().toString().equals(klt)) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(bttmm.getApplicationWindowToken(), 0);

                        trlayout.startAnimation(animationFadeOut);
                        trlayout.setVisibility(View.GONE);
                    } else {
                        trlayout.setVisibility(View.VISIBLE);
                        Toast massage = Toast.makeText(getApplicationContext(), getString(R.string.sifrehata), Toast.LENGTH_LONG);
                        massage.show();
                    }
                }
            });

            // The reminder is shown only if it is still in the future. Both sides go through
            // dateFormat2, so the current time is cut to whole seconds before comparing. A stored
            // value that fails to parse leaves the icon and text as they were.
            if(alarmstr!=null && !alarmstr.equals("")){
                // Math.min keeps strings shorter than 16 characters whole; longer ones are cut
                // after the minutes of DATE_TIME_FORMAT.
                String alarmstring = alarmstr.substring(0, Math.min(alarmstr.length(), 16));
                try {
                    Date simdi = new Date();
                    String datetime = dateFormat2.format(simdi);
                    Date date=dateFormat2.parse(alarmstr);
                    Date sdf = dateFormat2.parse(datetime);

                    if(sdf.getTime()<date.getTime()){
                        alarmicon.setVisibility(View.VISIBLE);
                        alarmtext.setText(alarmstring);
                    }else{
                        alarmicon.setVisibility(View.GONE);
                        alarmtext.setText("");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }else{
                alarmicon.setVisibility(View.GONE);
                alarmtext.setText("");
            }

                // Shows the edit date as a phrase relative to now, built by getTimeAgoDuzen. A
                // null or empty duzenstring clears the label, and a parse failure leaves the
                // earlier text.
                try{
                    if(duzenstring!=null && !duzenstring.equals("")){

                        futureDate12 = dateFormat2.parse(duzenstring);
                        date.setText(getTimeAgoDuzen(futureDate12.getTime()));

                    }else {
                        date.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                try {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

                    // With no creation date, the calendar keeps the current time, so the header
                    // shows now, and tarih becomes "" for the info dialog.
                    if (tarih!=null) {
                        cal.setTime(sdf.parse(tarih));
                    }else{
                        tarih="";
                    }

                    String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                    String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

                    dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                    daystring.setText(day);
                    mounthstring.setText(month + " " + String.valueOf(cal.get(Calendar.YEAR)));

                    // Pads to two digits, so hour 9 and minute 5 become "09:05".
                    String hourofdaytr = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
                    String minutestr = String.format("%02d", cal.get(Calendar.MINUTE));

                    timestring.setText(hourofdaytr + ":" + minutestr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // scrolls the note back to the top
                scr.post(new Runnable() {
                    public void run() {
                        scr.fullScroll(ScrollView.FOCUS_UP);
                    }
                });

                // A null title leaves TitleTv as laid out but sets titlestring to an error text,
                // which share, speech and the edit screen then use. A null note is handled the
                // same way below.
                if(titlestring!=null){
                    TitleTv.setText(titlestring);
                }else{
                    titlestring=getString(R.string.hata);
                }


                if(notestr!=null){

                    AutoLinkClass.AutoLink(ViNCalVi.this,NoteTv);
                    NoteTv.setText(notestr);

                    SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ViNCalVi.this);
                    boolean specify = mSharedPreferences.getBoolean("check_specify", true);

                    // When the check_specify preference is on (default true), the note is styled
                    // with two patterns. #...# spans take the backcolor and linkcolor preferences,
                    // and %...% spans take fixed colors. Both patterns are non-greedy, so "#a# and
                    // #b#" gives two spans, not one. When the preference is off, the note stays as
                    // set after AutoLink.
                    if(specify){
                        if(search_str!=null && !search_str.isEmpty()){
                            // String.replace wraps every occurrence and is case-sensitive;
                            // searching "ab" in "ab cab" gives "%ab% c%ab%", which the % pattern
                            // then styles.
                            NoteTv.setText(notestr.replace(search_str, "%" + search_str + "%"));
                        }
                        final int backcolor =  mSharedPreferences.getInt("backcolor", Color.parseColor("#E57373"));
                        final int linkcolor = mSharedPreferences.getInt("linkcolor",getResources().getColor(R.color.md_indigo_500));

                        new PatternEditableBuilder().

                                addPattern(Pattern.compile("#(.*?)#"), new PatternEditableBuilder.SpannableStyleListener() {
                            @Override
                            public void onSpanStyled(TextPaint ds) {
                                ds.bgColor = backcolor;
                                ds.linkColor = linkcolor;
                            }
                        }).

                                addPattern(Pattern.compile("%(.*?)%"), new PatternEditableBuilder.SpannableStyleListener() {
                                    @Override
                                    public void onSpanStyled(TextPaint ds) {
                                        ds.bgColor = Color.parseColor("#B71C1C");
                                        ds.linkColor = Color.parseColor("#E0E0E0");
                                    }
                                }).into(NoteTv);
                    }
                }else{
                    notestr=getString(R.string.hata);
                }

                // video names a file under DailyNotes/Media. If it exists, its thumbnail is shown
                // and the play image opens it as video/mp4 through ACTION_VIEW. If it is missing,
                // only a toast appears and the play image gets no listener.
                if(video!=null && !video.equals("")){
                    File fdelete2 = new File(Environment.getExternalStorageDirectory() +  "/DailyNotes/Media/" + video);
                    if (fdelete2.exists()) {
                        final Uri uri = Uri.parse(Environment.getExternalStorageDirectory() +  "/DailyNotes/Media/" + video);
                        // The Uri is built from the bare file path. getRealPathFromURI with
                        // "VIDEO" resolves it to the path handed to the thumbnail maker.
                        String mUri = getRealPathFromURI(ViNCalVi.this, uri, "VIDEO");

                        imagevideo.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mUri, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND));
                        imageplay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i1 = new Intent(Intent.ACTION_VIEW, uri);
                                i1.setDataAndType(uri, "video/mp4");
                                startActivity(i1);
                            }
                        });
                    }else {
                        Toast.makeText(getApplicationContext(), getString(R.string.videobulunmuyor), Toast.LENGTH_LONG).show();
                    }
                }
                seven.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Close The Bottom Navigation Bar
                        if(fabtoolbar_toolbar!=null) {
                            if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                                BottomToTop("bottom");
                            }
                        }
                        // Labels and values pair up by index: creation date, edit date, view count
                        // and last reminder. tarih may be "", and the edit date and reminder may
                        // be null.
                        String []  titlevalues = {getResources().getString(R.string.olusturmatarihi) + "\n",getResources().getString(R.string.duzenlemetarihi)+ "\n",
                                getResources().getString(R.string.goruntulemesayisi)+ "\n",getResources().getString(R.string.sonhatirlatma)+ "\n"};
                        String [] descvalues = {tarih,duzenstring,String.valueOf(okumasayisi),alarmstr};

                        InfoClass.InfoDialog(ViNCalVi.this,titlevalues,descvalues);
                    }

                });
                dbConnector.close();

                // The location is looked up by the row id as a string and CALENDER_NOTE. A null
                // ModuleLocation hides the location row. Otherwise the row shows "name / address",
                // and a click opens a maps URL built from latitude, longitude and the address,
                // limited to the Google Maps app package.
                GetLoc.getLoc(getApplicationContext(), String.valueOf(rowID), CALENDER_NOTE, new LocationCallback() {
                    @Override
                    public void handleResponse(final ModuleLocation modulelocation) {
                        if(modulelocation!=null){
                            loc_layout.setVisibility(View.VISIBLE);
                            address_text.setText(modulelocation.getName() + " / " + modulelocation.getAddress());

                            loc_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    String geoUri = "http://maps.google.com/maps?q=loc:" + modulelocation.getLatitude() + "," + modulelocation.getLongtitude() + " (" +  modulelocation.getAddress() + ")";
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri));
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
            else
            {
                dbConnector.close();
                finish();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.notbulunamiyor), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Finds a file path for a Uri. When the query returns no cursor, the Uri's own path is
     * returned. Otherwise the DATA column for the type (IMAGE, VIDEO or AUDIO, in any case) is
     * read from the first row; any other type reads column 0. On any exception the cursor is
     * closed, and result is returned as it stood, null if the failure came before it was set.
     */
    public static String getRealPathFromURI(Context context, Uri contentURI,String type) {

        String result = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentURI, null, null, null, null);
            if (cursor == null) {
                result = contentURI.getPath();
            } else {
                cursor.moveToFirst();
                int idx = 0;
                if(type.equalsIgnoreCase("IMAGE")){
                    idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                }else if(type.equalsIgnoreCase("VIDEO")){
                    idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                }else if(type.equalsIgnoreCase("AUDIO")){
                    idx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                }
                result = cursor.getString(idx);
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Turns an edit time into a phrase relative to now. A time in the future, or not positive,
     * gives null. The bands are: under 1 min, under 2 min, under 50 min (whole minutes), under 90
     * min, under 24 h (whole hours), under 48 h, and otherwise whole days. Example: 125 minutes is
     * 7,500,000 ms; it passes the 90-minute band, lands in the 24-hour band, and 7,500,000 /
     * 3,600,000 gives 2 hours.
     */
    public String getTimeAgoDuzen(long time) throws ParseException
    {


        // Values below 10^12 are taken as seconds and scaled to milliseconds, so 1,500,000,000
        // becomes 1,500,000,000,000.
        if (time < 1000000000000L)
        {
            time *= SECOND_MILLIS;
        }

        // Formatting and parsing now again drops its milliseconds, giving the same whole-second
        // precision as the stored edit times.
        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        String datetime = simpleDateFormatArrivals.format(simdi);
        Date date =  simpleDateFormatArrivals.parse(datetime);
        long now = date.getTime();

        if (time > now || time <= 0)
        {
            return null;
        }

        final long diff = now - time;

        if (diff < MINUTE_MILLIS)
        {
            return  getString(R.string.simdiduzenlendi);
        }
        else if (diff < 2 * MINUTE_MILLIS)
        {
            return getString(R.string.birdkonce);
        }
        else if (diff < 50 * MINUTE_MILLIS)
        {
            // Integer division truncates, so 49 min 59 s gives 49; the resource text is appended
            // directly after the number.
            return diff / MINUTE_MILLIS + getString(R.string.dakikaonce);
        }
        else if (diff < 90 * MINUTE_MILLIS)
        {
            return getString(R.string.birsaatonce);
        }
        else if (diff < 24 * HOUR_MILLIS)
        {
            return diff / HOUR_MILLIS + getString(R.string.saatonce);
        }
        else if (diff < 48 * HOUR_MILLIS)
        {
            return getString(R.string.dunduzenlendi);
        }
        else
        {
            return diff / DAY_MILLIS + getString(R.string.gunonce);
        }
    }

    /**
     * Asks for confirmation in a dialog with a checkbox. On yes, a background task deletes the row
     * with deleteToDoTag(rowID), and deletes the media file only when the box is checked and a
     * video name is set. It then finishes the screen, shows a toast and closes its connector. No
     * does nothing.
     */
    private void DeleteNote(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final CheckBox chck=new CheckBox(this);
        chck.setText(getString(R.string.medyayisil));
        alert.setTitle(getString(R.string.kalicisil));
        alert.setMessage(getString(R.string.bunotutamamen));
        alert.setView(chck);
        alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                AsyncTask<Long, Object, Object> deleteTask =
                        new AsyncTask<Long, Object, Object>()
                        {
                            final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ViNCalVi.this);
                            @Override
                            protected Object doInBackground(Long... params)
                            {
                                loginDataBaseAdapter2.open();
                                loginDataBaseAdapter2.deleteToDoTag(params[0]);
                                // The checkbox state is read when the task runs, after the
                                // dialog's yes button was pressed.
                                if(video!=null && !video.equals("") && chck.isChecked()){
                                    File fdelete = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + video);
                                    if (fdelete.exists()) {
                                        fdelete.delete();
                                    }
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result)
                            {
                                finish();
                                overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
                                Toast.makeText(ViNCalVi.this, getString(R.string.notunuzbasariylasil2),Toast.LENGTH_SHORT).show();
                                loginDataBaseAdapter2.close();
                            }
                        };
                deleteTask.execute(new Long[] { rowID});
            }
        });
        alert.setNegativeButton(getString(R.string.hayir), null).show();
    }
    @Override
    public void onBackPressed(){
        // overridePendingTransition must follow finish() to apply to this exit.
        finish();
        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
        super.onBackPressed();
    }
    /**
     * Averages each channel of the two colors with integer division, and Color.rgb makes the
     * result opaque. Example: red 200 mixed with 255 gives (200 + 255) / 2 = 227.
     */
    public int mixColors(int col1,int col2){
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);
        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);

        int r3 = (r1+r2)/2;
        int g3 = (g1+g2)/2;
        int b3 = (b1+b2)/2;

        return Color.rgb(r3,g3,b3);
    }

    /**
     * Hides the soft keyboard for the given activity, using the window token of its focused view.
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

    @Override
    public void onClick(View v) {
        // Each action first closes an open toolbar. Ids without a case, such as the hidden archive
        // item, pass through the switch with no effect.
        switch (v.getId()){
            case R.id.one_edit:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Opens AdENoCalVi with the row's current fields. The colors sent are the values
                // in effect, settled in onCreate or LoadNotes; "secim" is always "1".
                Intent viewnote= new Intent(ViNCalVi.this, AdENoCalVi.class);
                viewnote.putExtra(CALENDER_ROW_ID, rowID);
                viewnote.putExtra(CALENDER_KILIT, klt);
                viewnote.putExtra(CALENDER_TITLE, titlestring);
                viewnote.putExtra(CALENDER_NOTE, notestr);
                viewnote.putExtra(CALENDER_VIDEO, video);
                viewnote.putExtra("tag",tag);
                viewnote.putExtra("secim", "1");
                viewnote.putExtra("note_color", note_color);
                viewnote.putExtra("note_textcolor", note_textcolor);
                startActivity(viewnote);
                overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
                return;

            case R.id.one_share:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }

                // Shares the title and note as plain text through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT,titlestring + "\n\n" + notestr);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.nasilpaylas)));
                return;

            case R.id.one_alarm:
             if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                 BottomToTop("bottom");
             }

                // Passes rowID, the fixed section value "calender" and the current reminder string
                // to AlAct.
                Intent alarmgiden = new Intent(this, AlAct.class);
                alarmgiden.putExtra("rowID", rowID);
                alarmgiden.putExtra("bolum", "calender");
                alarmgiden.putExtra("alarmstr",alarmstr);
                startActivity(alarmgiden);
                overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
                return;

            case R.id.one_trash:
             if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                 BottomToTop("bottom");
             }

            // With a zero rowID, the trash button only closes the toolbar.
            if(rowID!=0){
                DeleteNote();
            }
            return;

            case R.id.one_speake:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }

                // Each press shuts down any earlier engine and creates a new one. Speaking happens
                // only in onInit, once the engine is ready. A missing or unsupported language
                // shows a toast, but speaking is still attempted.
                if (tts != null) {
                    tts.stop();
                    tts.shutdown();
                }
                tts = new TextToSpeech(this, new TextToSpeech.OnInitListener(){
                    @Override
                    public void onInit(int status) {
                        // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
                        if(status == TextToSpeech.SUCCESS){
                            // Set preferred language to user's default language.
                            int result = tts.setLanguage(Locale.getDefault());

                            if(result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED){
                                Toast.makeText(ViNCalVi.this,
                                        getResources().getString(R.string.notlangage),
                                        Toast.LENGTH_SHORT).show();
                            }

                            // API 21 and later use the four-argument speak overload with a null
                            // utterance id; older versions use the three-argument form.
                            if (Build.VERSION.SDK_INT >= 21) {
                                tts.speak(titlestring + "\n\n" + notestr, TextToSpeech.QUEUE_FLUSH, null, null);
                            } else {
                                tts.speak(titlestring + "\n\n" + notestr, TextToSpeech.QUEUE_FLUSH, null);
                            }
                        } else {
                            Toast.makeText(ViNCalVi.this,
                                    getResources().getString(R.string.baslatmahata),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            return;
        }
    }


    @Override
    protected void onDestroy() {

        // Releases the engine created by the last read-aloud press.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * "top" shows the toolbar with the down-arrow icon. Any other string hides it and shows the
     * more icon; callers pass "top" or "bottom".
     */
    public void BottomToTop(String konum){
        if(konum.equals("top")){
            fabtoolbar_toolbar.setVisibility(View.VISIBLE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
        }else{
            fabtoolbar_toolbar.setVisibility(View.GONE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);
        }

    }

}
