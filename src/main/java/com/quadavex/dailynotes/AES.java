/*
 * Edits an existing note, or an archived one, that arrives through intent extras, and writes the
 * title, body, lock value, audio name and per-note colors back to the database on save or back.
 * onCreate reads bolum first, because bolum decides which extra keys are read: when it is 2, the
 * key fields are switched to their archive names before any note data is read. saveNote later uses
 * the same bolum to choose UpdateNote2 or ArchiveUpdateNote. An attached audio file plays through
 * one MediaPlayer, whose seek bar and time labels are refreshed by a handler loop that reschedules
 * itself. Toolbar buttons go through onClick, and results from speech, barcode and place pickers
 * come back through onActivityResult.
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheetColor;
import com.quadavex.dailynotes.als.DecodeBitmap;
import com.quadavex.dailynotes.kutup.BrCActivity;
import com.quadavex.dailynotes.kutup.GetLoc;
import com.quadavex.dailynotes.kutup.LocationCallback;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.kutup.PlaceAct;
import com.quadavex.dailynotes.kutup.SearchCallback;
import com.quadavex.dailynotes.util.ProConnecter;
import com.quadavex.dailynotes.widget.AppWidget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.places.Place;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click listener for the toolbar buttons and its own ActionSheetColor
 * listener, so color picks arrive in onListItemClick. It also implements touch and buffering
 * callbacks for the audio seek bar.
 */
public class AES extends ActionBarActivity
        implements View.OnTouchListener,
        MediaPlayer.OnBufferingUpdateListener,
        View.OnClickListener,
        ActionSheetColor.ActionSheetListener {

    /**
     * Pattern for the 24-hour timestamp that saveNote writes with each update. It is formatted in
     * the device's default locale.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Request codes that let onActivityResult tell the speech, barcode and place results apart, so
     * the three values must stay distinct.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private static final int BARCODE_READER_REQUEST_CODE = 1;
    private static final int PLACE_PICKER_REQUEST = 5;
    /**
     * Database id of the row being edited. It is read under the ROW_ID key, which is "_id" for
     * bolum 2. In bolum 1 it also serves as the note id for location lookups and for new
     * locations.
     */
    private long rowID;
    private EditText note_edit, baslik;
    ScrollView notescroll;
    Uri myUri1;
    /**
     * mediaFileLengthInMilliseconds is read from the player each time play is pressed. It is the
     * divisor for the seek bar percentage, so it stays 0 until the first play.
     */
    private int startTime, mediaFileLengthInMilliseconds;
    /**
     * Lock value. A single space means unlocked: every check compares against " ", and KilitAcKapa
     * resets to it on unlock. Starting as " " makes a note opened without extras read as unlocked.
     */
    private String sifre = " ";
    SeekBar seekbar;
    DatabaseConnector dbConnector;
    View one_location;
    View one, two, three, five;
    TextView locktext;
    TextView starttext, stoptext;
    ProgressDialog mProgressDialog2;
    /**
     * anakoyu and anaacik are the dark and light halves of anarenk, produced by mixColors. They
     * color the status bar, play button, ad strip and background.
     */
    int anakoyu, anaacik, bolum, anarenk, textcolor, appWidgetId, sizetext;
    FrameLayout viewnoteframe;
    ImageView lockimage;
    /**
     * Extra key names for a regular note. onCreate overwrites all of them with archive names when
     * bolum is 2. NOTE is also passed to GetLoc and stored as the location's bolum.
     */
    String TITLE = "title";
    String NOTE = "note";
    String KILIT = "kilit";
    String DUZEN = "duzen";
    String RENK = "renk";
    String SES = "ses";
    String ROW_ID = "row_id";
    String TARIH = "tarih";
    LinearLayout loc_layout;
    /**
     * Created up front so the play button and lifecycle methods always have a player. It only gets
     * a data source when sesuri is non-empty, and stopPlaying releases it and sets it to null.
     */
    MediaPlayer mPlayerr = new MediaPlayer();
    /**
     * Built while the activity is constructed on the main thread, so runnables posted by the
     * progress updater run on the UI thread and may touch views.
     */
    private final Handler handler = new Handler();
    SharedPreferences mSharedPreferences;
    String noteback;
    String notbackwall;
    ImageView image_barcode;
    /**
     * Per-note colors, where 0 means none was chosen and the theme colors from preferences apply.
     * Both are saved as they are by saveNote.
     */
    int note_color = 0, note_textcolor = 0;
    MyTextView address_text;
    String font;
    /**
     * Location attached to the note. It is null when there is none, set by the GetLoc lookup or a
     * place pick, and cleared again after a successful delete.
     */
    ModuleLocation moduleLocation = null;
    LinearLayout fabtoolbar_toolbar;
    FloatingActionButton fabtoolbar_fab,fabtoolbar_color;
    FloatingActionButton playpause;
    View adlayout;
    AdView adView;
    /**
     * Audio file name, relative to the DailyNotes/Media folder on external storage. It is passed
     * back unchanged to the database on save.
     */
    String sesuri;
    //////////////////////////////////Create//////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_n_s);



        // Kept for the activity's whole life. saveNote opens it from the save task and onDestroy
        // closes it.
        dbConnector = new DatabaseConnector(this);

        viewnoteframe = (FrameLayout) findViewById(R.id.viewnoteframe);
        note_edit = (EditText) findViewById(R.id.noteEdit);
        notescroll = (ScrollView) findViewById(R.id.notescroll);
        baslik = (EditText) findViewById(R.id.editText1);
        one = findViewById(R.id.one_save);
        two = findViewById(R.id.one_mic);
        three = findViewById(R.id.one_lock);
        five = findViewById(R.id.one_cancel);
        locktext = (TextView) findViewById(R.id.locktext);
        one_location = findViewById(R.id.one_location);
        loc_layout = (LinearLayout) findViewById(R.id.loc_layout);
        address_text = (MyTextView) findViewById(R.id.addrestext);
        lockimage = (ImageView) findViewById(R.id.lockimage);
        image_barcode = (ImageView) findViewById(R.id.imageView14);
        // -----------------------------
        image_barcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the barcode reader. Its text comes back to onActivityResult under
                // BARCODE_READER_REQUEST_CODE and is appended to the note.
                Intent i = new Intent(AES.this, BrCActivity.class);
                startActivityForResult(i, BARCODE_READER_REQUEST_CODE);

            }
        });

        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);

        // Theme color and text color from the app's named preferences. Per-note extras can
        // override both further down.
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);

        notbackwall = settings.getString("notbackwall", "");
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The "Wallpaper" value picks an image background from notbackwall; any other value,
        // including the default "Color", uses a plain color.
        noteback = mSharedPreferences.getString("notbaclist", "Color");

        // Each RGB channel becomes the average of the two inputs. For example, a channel of 200
        // mixed with the 34 of #222222 gives 117, a darker shade, and the white mix below moves
        // each channel halfway to 255.
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        sizetext = settings.getInt("size", 19);
        Typeface tf2 = Typeface.createFromAsset(getAssets(), font);

        // Status and navigation bar colors can only be set from API 21. They are painted here from
        // preferences and repainted after the extras are read.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }
        Bundle extras = getIntent().getExtras();

        // Without extras every field keeps its default: empty text, unlocked, no audio, bolum 0.
        // saveNote then writes nothing.
        if (extras != null) {
            //Ekrandan hangi aktivite olduğunu öğrenmek için bölüm adında değer gönderdim
            //Not düzenleme sayfası bölüm 1, arşiv not düzenleme sayfası bölüm 2 şeklindeki değerleri mevcut veritabanından aldıklarına göre veritabanı değerlerini bu bölüme göre belirliyorum
            bolum = extras.getInt("bolum");
            // getInt returns 0 when the extra is absent, and 0 is the "no per-note color" marker
            // checked just below.
            note_color = extras.getInt("note_color");
            note_textcolor = extras.getInt("note_textcolor");
            Log.d("COLOR", String.valueOf(note_color));
            if (note_textcolor != 0)textcolor = note_textcolor;


            // A per-note background replaces anarenk, so both derived shades are computed again
            // from it before any view is colored.
            if(note_color != 0){

                anarenk = note_color;

                anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
                anaacik = mixColors(anarenk,Color.WHITE);

            }

            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(anakoyu);
                getWindow().setNavigationBarColor(anarenk);
            }

            // Regular note: the row id, lock and audio are read under the default key names. The
            // widget id defaults to INVALID, which tells saveNote not to refresh a widget.
            if (bolum == 1) {
                rowID = extras.getLong(ROW_ID);
                sifre = extras.getString(KILIT);
                sesuri = extras.getString(SES);
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

                // Looks up the location stored for this row. The callback shows the address and
                // makes the strip open a map at the stored coordinates, labelled with the address.
                GetLoc.getLoc(AES.this, String.valueOf(rowID), NOTE, new LocationCallback() {
                    @Override
                    public void handleResponse(ModuleLocation modulelocation) {
                        moduleLocation = modulelocation;

                        if (moduleLocation != null) {
                            loc_layout.setVisibility(View.VISIBLE);
                            address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
                            loc_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String geoUri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                                    // Restricting the intent to this package sends the geo link to
                                    // the maps app rather than to a browser chooser.
                                    intent.setPackage("com.google.android.apps.maps");
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
                // The location button is made visible only for regular notes. Archived notes never
                // reach the location lookup.
                one_location.setVisibility(View.VISIBLE);



            } else if (bolum == 2) {

                // Switching the keys before the reads below makes the same code read archive
                // extras. ROW_ID becomes "_id".
                TITLE = "archive_title";
                NOTE = "archive_note";
                KILIT = "archive_kilit";
                DUZEN = "archive_duzen";
                RENK = "archive_renk";
                ROW_ID = "_id";
                TARIH = "archive_tarih";
                SES = "archive_ses";


                // The id, lock and audio are read again here, because the keys only now carry
                // their archive names.
                rowID = extras.getLong(ROW_ID);
                sifre = extras.getString(KILIT);
                sesuri = extras.getString(SES);
            }

            // Builds the audio path from external storage plus DailyNotes/Media and the stored
            // file name, for example DailyNotes/Media/clip.3gp.
            if (sesuri != null && !sesuri.equals("")) {
                myUri1 = Uri.parse(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesuri);

                try {

                    // If setting the data source fails, the exception is ignored and the prepare
                    // below then fails too. That is also caught, leaving a player that cannot
                    // start.
                    mPlayerr.setDataSource(this, myUri1);
                    mPlayerr.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            if (playpause != null) {
                                playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                            }

                        }
                    });
                } catch (IllegalArgumentException | SecurityException |
                        IllegalStateException ignored) {
                } catch (IOException e) {

                    e.printStackTrace();
                }

                try {
                    // Prepares synchronously, so getDuration returns the real length by the time
                    // play is pressed.
                    mPlayerr.prepare();
                } catch (IllegalStateException | IOException ignored) {
                    ignored.printStackTrace();
                }
            }

            note_edit.setText(extras.getString(NOTE));
            baslik.setText(extras.getString(TITLE));

            // A locked note gets the open-lock icon and the unlock label, because the button then
            // offers to remove the lock.
            if (sifre != null && !sifre.equals(" ")) {
                lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                locktext.setText(getResources().getString(R.string.kilidiac));
            } else {
                lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                locktext.setText(getResources().getString(R.string.kilitle));
            }

        }

        // Posted so that it runs after layout has measured the restored text. Scrolling before
        // then would have nothing to scroll.
        notescroll.post(new Runnable() {
            public void run() {
                notescroll.fullScroll(View.FOCUS_UP);
            }
        });

        // The wallpaper is used only when the preference says so, a file name is stored and the
        // file exists. Every other case falls back to the light mix.
        if (noteback != null && noteback.equals("Wallpaper") && notbackwall != null && !notbackwall.isEmpty()) {
            File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
            if (fdelete2.exists()) {

                try {
                    // If decoding throws IOException, the stack trace is printed and the frame
                    // keeps its layout background.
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
        // Shown by SaveAsyncTask while the database write runs and dismissed when it finishes.
        mProgressDialog2 = new ProgressDialog(this);
        mProgressDialog2.setCancelable(true);
        mProgressDialog2.setMessage(getString(R.string.yukleniyor));
        mProgressDialog2.setIndeterminate(false);

        // starttext is bound to textstop and shows the total length; stoptext is bound to
        // textstart and shows the current position.
        starttext = (TextView) findViewById(R.id.textstop);
        stoptext = (TextView) findViewById(R.id.textstart);
        note_edit.setTypeface(tf2);
        note_edit.setTextColor(textcolor);
        note_edit.setTextSize(sizetext);
        baslik.setTypeface(tf2);
        baslik.setTextColor(textcolor);
        baslik.setTextSize(sizetext+2);
        seekbar = (SeekBar) findViewById(R.id.seekBar1);
        // The range 0–99 treats progress as a percentage. The updater's value of 100 at the very
        // end is clamped to 99 by the seek bar.
        seekbar.setMax(99);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The fromUser check keeps the updater's own setProgress calls from seeking the
                // player. progress is a percentage of the duration, as in ViNoS.
                if (mPlayerr != null && fromUser) {
                    // The division happens first in integer math. For example, a duration of 65432
                    // ms gives 654 per step, so progress 50 seeks to 32700 ms.
                    mPlayerr.seekTo(mPlayerr.getDuration() / 100 * progress);
                }
            }
        });

        playpause = (FloatingActionButton) findViewById(R.id.Button04);
        playpause.setBackgroundTintList(ColorStateList.valueOf(anakoyu));
        playpause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles: a stopped or paused player starts and shows the pause icon, while a
                // playing one pauses and shows the play icon.
                if (mPlayerr != null && ! mPlayerr.isPlaying()) {
                    mPlayerr.start();

                    if (playpause != null) {
                        playpause.setImageResource(R.drawable.ic_action_pause);
                    }

                    // The length is read on every start. The updater divides by it, so it must be
                    // set before primarySeekBarProgressUpdater runs.
                    mediaFileLengthInMilliseconds = mPlayerr.getDuration(); // gets the length in milliseconds

                    // Called after start so that isPlaying is true and the updater schedules its
                    // next tick.
                    primarySeekBarProgressUpdater();
                    startTime = mPlayerr.getCurrentPosition();

                    // Minutes, then leftover seconds. For example, 125000 ms gives toMinutes 2 and
                    // toSeconds 125, and 125 − 120 = 5, which prints "02:05".
                    starttext.setText(
                            String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds)) + ":" +
                                    String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(mediaFileLengthInMilliseconds) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds))));

                    stoptext.setText(
                            String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(startTime)) + ":" +
                                    String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(startTime) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime))));

                } else if (mPlayerr != null && mPlayerr.isPlaying()) {
                    mPlayerr.pause();
                    if (playpause != null) {
                        playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                    }
                }
            }
        });




        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
        fabtoolbar_color = (FloatingActionButton) findViewById(R.id.fabtoolbar_color);

        // Any touch on the body collapses the open toolbar. Returning false lets the EditText
        // still place the cursor and show the keyboard.
        note_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }

                return false;
            }
        });

        // One button both opens and closes the toolbar, depending on its current visibility.
        fabtoolbar_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabtoolbar_toolbar.getVisibility() == View.GONE) {
                    BottomToTop("top");
                } else {
                    BottomToTop("bottom");
                }
            }
        });

        fabtoolbar_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the picker with the per-note colors, or the theme colors when none are
                // set. Choices come back to onListItemClick, tagged "note" for the background or
                // "text" for the text.
                ActionSheetColor.createBuilder(AES.this, getSupportFragmentManager())
                        .setCancelButtonTitle(getResources().getString(R.string.kapat))
                        .setCancelableOnTouchOutside(true)
                        .setListener(AES.this)
                        .show("Color", note_color != 0 ? note_color :anarenk ,note_textcolor != 0 ? note_textcolor : textcolor  , true,getResources().getString(R.string.background_color),getResources().getString(R.string.text_color));

            }
        });


        // These five buttons share the activity's onClick, which switches on the view id.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        five.setOnClickListener(this);
        one_location.setOnClickListener(this);


        // anarenk already holds the per-note color if one was passed, so the toolbar matches the
        // status bars.
        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        adlayout = findViewById(R.id.adlayout);
        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        // A stored "ADMIN" value of "1" hides the ad. Otherwise the ad strip is tinted with the
        // light mix and an ad is loaded.
        String admin = new ProConnecter(this).getPro("ADMIN");
        if(admin.equals("1")){
            adView.setVisibility(View.GONE);
        }else{

            if(adlayout!=null)adlayout.setBackgroundColor(anaacik);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);

        }
    }

    //Aktivite kapanınca müziği bırakıyoruz
    @Override
    protected void onDestroy() {

        // The player is released before the database closes. stopPlaying handles a player that was
        // never prepared.
        stopPlaying();
        if (dbConnector != null) dbConnector.close();
        super.onDestroy();

    }

    @Override
    protected void onPause() {

        // pause playback when leaving the screen
        if (mPlayerr != null && mPlayerr.isPlaying()) {
            mPlayerr.pause();

            if (playpause != null) {
                playpause.setImageResource(R.drawable.ic_play_arrow_white_48dp);
            }

        }
        super.onPause();
    }

    //sesli dinlerken player devamlı ilerlesin diye
    private void primarySeekBarProgressUpdater() {
        // Moves the seek bar and the position label, then, while playback continues, posts itself
        // again one second later. It is started by the play button.
        if (mPlayerr != null) {
            // The float division keeps the fraction. For example, 30000 ms of 120000 ms gives 0.25
            // × 100 = 25.
            seekbar.setProgress((int) (((float) mPlayerr.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
            stoptext.setText(
                    String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(mPlayerr.getCurrentPosition())) + ":" +
                            String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(mPlayerr.getCurrentPosition()) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlayerr.getCurrentPosition()))));
            // Only a playing player is rescheduled, so a pause or completion ends the chain until
            // play is pressed again.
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on seekBar1 during playback seek. For example, a length of 65000 ms gives
        // 650 per step, so progress 40 goes to 26000 ms. Returning false lets the seek bar handle
        // the touch too.
        if (v.getId() == R.id.seekBar1) {
            if (mPlayerr.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mPlayerr.seekTo(playPositionInMillisecconds);
            }
        }
        return false;
    }


    //İnternetten müzik yükleniyorsa progerss bar gelişimi
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffering percentage is shown as secondary progress, which uses the same 0–99 scale
        // as the main progress.
        seekbar.setSecondaryProgress(percent);
    }

    //Notu kaydetme metodu (veritabanına)
    private void saveNote(String title, String note) {

        // Runs on the save task's background thread. The connector is opened here before updating
        // the row that matches rowID and bolum.
        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(
                DATE_TIME_FORMAT, Locale.getDefault());

        dbConnector.open();

        // With no extras there is no row to update, so nothing is written.
        if (getIntent().getExtras() != null) {
            if (bolum == 1) {

                // Passes the current sifre, sesuri and per-note colors along with the text, so
                // lock and color changes made on this screen are saved too. The timestamp is when
                // the save happens.
                dbConnector.UpdateNote2(rowID, title, note, 0, sifre, simpleDateFormatArrivals.format(simdi), "", "",sesuri,note_color,note_textcolor);
                // The widget is refreshed only when the screen was opened with a valid widget id.
                // RESULT_OK with that id is set before onPostExecute calls finish.
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    // Şimdi widget'ı yeniliyoruz
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                    AppWidget appwidget = new AppWidget();

                    appwidget.updateAppWidget(this, appWidgetManager, appWidgetId);
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    setResult(RESULT_OK, resultValue);

                }
            } else if (bolum == 2) {
                dbConnector.ArchiveUpdateNote(rowID, title, note, 0, sifre, simpleDateFormatArrivals.format(simdi), "", "",sesuri,note_color,note_textcolor);
            }
        }
    }
    //Sesle yazma metodu
    private void promptSpeechInput() {
        String mode = "free_form";

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,mode);
        // From API 21 the language is sent as a BCP 47 tag such as "en-US"; on older versions as
        // the Locale string form such as "en_US".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Build.VERSION.SDK_INT >= 21 ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            // Without a speech recognizer, startActivityForResult throws
            // ActivityNotFoundException, and the user gets a toast instead.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(AES.this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }


    //Aktivite sonucunu alma metodu
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case PLACE_PICKER_REQUEST:
                // Runs only when the picker returns CommonStatusCodes.SUCCESS, which is 0, rather
                // than RESULT_OK.
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        Place place = data.getParcelableExtra("place");

                        final  String placename = String.format("%s", place.getName());
                        String latitude = String.valueOf(place.getLatLng().latitude);
                        String longitude = String.valueOf(place.getLatLng().longitude);
                        String address = String.format("%s", place.getAddress());
                        // Builds a location for this row with NOTE as its bolum. AddLoc stores it,
                        // and the strip is shown only after the callback reports success.
                        moduleLocation = new ModuleLocation();
                        moduleLocation.setNoteId(String.valueOf(rowID));
                        moduleLocation.setAddress(address);
                        moduleLocation.setLatitude(latitude);
                        moduleLocation.setLongtitude(longitude);
                        moduleLocation.setName(placename);
                        moduleLocation.setBolum(NOTE);


                        GetLoc.AddLoc(AES.this, moduleLocation, new SearchCallback() {
                            @Override
                            public void handleResponse(boolean response) {
                                if (response) {
                                    loc_layout.setVisibility(View.VISIBLE);
                                    address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
                                    loc_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String geoUri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                                            intent.setPackage("com.google.android.apps.maps");
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        });


                    } else {
                        Toast.makeText(AES.this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case REQ_CODE_SPEECH_INPUT: {
                // The first recognizer result is appended, separated by one space unless the body
                // is empty. For example, "buy" plus "milk" becomes "buy milk".
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String yenimetin = note_edit.getText().toString() + (note_edit.getText().toString().isEmpty() ? "" : " ") + result.get(0);
                    note_edit.setText(yenimetin);

                    // Moves the cursor to the end of the merged text so that typing goes on after
                    // the inserted words.
                    int pos = yenimetin.length();
                    note_edit.setSelection(pos);

                }
                break;
            }case BARCODE_READER_REQUEST_CODE:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {

                        String Barcode = data.getStringExtra("Barcode");
                        // The scanned value goes after a blank line, or stands alone when the note
                        // is empty.
                        String yenimetin = note_edit.getText().toString() + (note_edit.getText().toString().isEmpty() ? "" : "\n\n") + Barcode;
                        note_edit.setText(yenimetin);

                        int pos = yenimetin.length();
                        note_edit.setSelection(pos);
                    } else {
                        Toast.makeText(AES.this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    /**
     * Averages the two colors channel by channel with integer division and returns an opaque
     * color, since Color.rgb sets full alpha. Mixing with #222222 darkens and mixing with white
     * lightens.
     */
    public int mixColors(int col1, int col2){
        int red1   = Color.red(col1);
        int green1 = Color.green(col1);
        int blue1  = Color.blue(col1);
        int red2   = Color.red(col2);
        int green2 = Color.green(col2);
        int blue2  = Color.blue(col2);

        int red3   = (red1   + red2  ) / 2;
        int green3 = (green1 + green2) / 2;
        int blue3  = (blue1  + blue2 ) / 2;

        return Color.rgb(red3, green3, blue3);
    }
    //MediaPlayer aktivite kapanınca çökmemesi için (exeption fırlatmadan)
    // kapatıyoruz. Müziğin tekrar başlatılamıyacağını kabul ediyoruz
    private void stopPlaying() {
        // A RuntimeException from stop is swallowed and release still runs. The player is set to
        // null only after release succeeds, so closing the screen can't crash.
        if (mPlayerr != null) {
            try {
                mPlayerr.stop();
            } catch (RuntimeException ignored) {
            }
            try {
                mPlayerr.release();
                // A null player makes the null checks in the updater, the play button and onPause
                // skip it after release.
                mPlayerr = null;
            } catch (RuntimeException ignored) {
            }
        }
    }


    //Geri tuşu
    @Override
    public void onBackPressed() {


        // Back saves instead of leaving directly, and the screen closes only after the save task
        // finishes. An empty body shows a toast and the screen stays open.
        String ed_text = note_edit.getText().toString().trim();
        String baslik_text = baslik.getText().toString().trim();

        if (ed_text.isEmpty() || ed_text.length() == 0 || ed_text.equals("")) {
            Toast.makeText(AES.this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();

        } else if (baslik_text.isEmpty() || baslik_text.length() == 0 || baslik_text.equals("")) {

            // A missing title is taken from the body. For example, a 120-character body gives its
            // first 50 characters, while a 30-character body becomes the whole title.
            if (ed_text.length() > 50) {
                baslik_text = ed_text.substring(0, Math.min(ed_text.length(), 50));
            } else {
                baslik_text = ed_text;
            }

            SaveAsyncTask(baslik_text, ed_text);

        } else {
            SaveAsyncTask(baslik_text, ed_text);
        }
    }


    //Kaydet yapma metodu
    public void SaveAsyncTask(final String baslik_text, final String ed_text) {
        // The untyped AsyncTask shows the dialog on the UI thread, runs saveNote off it, then
        // dismisses the dialog, finishes with a slide animation and shows a success toast.
        // saveNote reads the current fields at the moment the background step runs.
        AsyncTask saveNoteAsyncTask = new AsyncTask() {
            //Task başlamadan önce progress dialog gösteriliyor
            @Override
            protected void onPreExecute() {
                mProgressDialog2.show();
            }

            //Notu arkaplanda kaydediyoruz
            @Override
            protected Object doInBackground(Object... params) {
                saveNote(baslik_text, ed_text);
                return null;
            }

            //Not kaydedildikten sonra aktivite kapanıyor ve progress dialog saklanıyor
            @Override
            protected void onPostExecute(Object result) {
                if (mProgressDialog2.isShowing()) {
                    mProgressDialog2.dismiss();
                }
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                Toast.makeText(AES.this, getString(R.string.notbasarili), Toast.LENGTH_SHORT).show();

            }
        };

        // No parameters are needed, because the title and body are captured as final arguments.
        saveNoteAsyncTask.execute((Object[]) null);

    }

    @Override
    public void onClick(View v) {
        // Each branch first collapses the toolbar if it is open, then does its action.
        switch (v.getId()) {
            case R.id.one_save:
                //note kaydediyoruz (veritabanına)

                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Same rules as onBackPressed: an empty body is refused, and a missing title comes
                // from the body's first 50 characters.
                String ed_text = note_edit.getText().toString().trim();
                String baslik_text = baslik.getText().toString().trim();

                if (ed_text.isEmpty() || ed_text.length() == 0 || ed_text.equals("")) {
                    Toast.makeText(AES.this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();

                } else if (baslik_text.isEmpty() || baslik_text.length() == 0 || baslik_text.equals("")) {

                    if (ed_text.length() > 50) {
                        baslik_text = ed_text.substring(0, Math.min(ed_text.length(), 50));
                    } else {
                        baslik_text = ed_text;
                    }

                    SaveAsyncTask(baslik_text, ed_text);

                } else {
                    SaveAsyncTask(baslik_text, ed_text);
                }


                break;
            case R.id.one_mic:
                //sesle yazıyoruz (sonuç text edit in içine yazılacak)
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                promptSpeechInput();
                break;
            case R.id.one_lock://Kilitliyoruz (şifre varsa kaldırırız, yoksa ekleriz)

                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // A set lock leads to the unlock dialog ("0"); otherwise the lock dialog opens
                // ("1").
                if (sifre != null && !sifre.equals(" ")) {
                    //şifreyi kaldırıyoruz
                    KilitAcKapa("0");

                } else {
                    //şifre ekliyoruz modelimize
                    KilitAcKapa("1");
                }

                break;

            case R.id.one_location:

                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // With a location already attached, a dialog offers to change or remove it.
                // Without one, the place picker opens directly.
                if (moduleLocation != null) {

                    String[] items = {getResources().getString(R.string.change), getResources().getString(R.string.remove)};
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                    alertDialog.setTitle(moduleLocation.getName());
                    alertDialog.setIcon(R.drawable.ic_place_black_48dp);
                    // Set a custom adapter (overrides setItems)
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.menu_item_black, items);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Item 0 opens the place picker again, and its result replaces
                            // moduleLocation. Item 1 deletes the stored location.
                            switch (i) {
                                case 0:
                                    Intent intent = new Intent(AES.this, PlaceAct.class);
                                    startActivityForResult(intent, PLACE_PICKER_REQUEST);

                                    break;
                                case 1:
                                    // The strip is hidden and moduleLocation cleared only when the
                                    // delete succeeds. On failure the user gets an error toast.
                                    GetLoc.DeleteLoc(AES.this, moduleLocation, new SearchCallback() {
                                        @Override
                                        public void handleResponse(boolean response) {
                                            if (response) {
                                                loc_layout.setVisibility(View.GONE);
                                                moduleLocation = null;
                                            } else {
                                                Toast.makeText(AES.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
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
                    Intent intent = new Intent(AES.this, PlaceAct.class);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                }

                break;

            case R.id.one_cancel://Kaydetmeden çıkar
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // Leaves without saving. Only a save sets a widget result.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }

    }
    /**
     * "top" opens the toolbar and shows the down arrow. Any other value closes it and restores the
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

    //Pencereyi açıyoruz ve şifre ekliyoruz yada şifreyi kaldırıyoruz
    public void KilitAcKapa(final String deger) {

        // deger "1" asks for a new lock value; any other value asks for the current one to remove
        // the lock.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        //deger'e göre kilitleme yada açma yapacağız
        if (deger.equals("1")) {
            alertDialogBuilder.setTitle(getString(R.string.kilitle));
        } else {
            alertDialogBuilder.setTitle(getString(R.string.kilidiac));
        }


        final EditText input = new EditText(this);
        input.setHint(getString(R.string.sifre));
        // Number input, so the keyboard offers digits only.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        input.setLayoutParams(lp);
        alertDialogBuilder.setView(input);


        // Not cancelable, so the dialog can only be closed with its two buttons.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getString(R.string.evet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //edittext deki değeri alıyoruz
                                String edittex = input.getText().toString();
                                if (deger.equals("1")) {
                                    // Values of one character or less are refused; for example "7"
                                    // is refused and "72" accepted. The positive button still
                                    // closes the dialog, so the user must open it again.
                                    if (edittex.length() <= 1) {
                                        Toast.makeText(AES.this, getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                                    } else {
                                        lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                                        // The new value lives only in sifre until a save writes it
                                        // to the row.
                                        sifre = edittex;
                                        locktext.setText(getResources().getString(R.string.kilidiac));
                                        Toast.makeText(AES.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
                                    }
                                } else {

                                    // The lock is removed only when the typed value matches sifre
                                    // exactly. It is then reset to the single-space marker.
                                    if (sifre.equals(edittex)) {
                                        sifre = " ";
                                        lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                                        locktext.setText(getResources().getString(R.string.kilitle));
                                        Toast.makeText(AES.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(AES.this, getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Closing the color sheet needs no action, because every pick has already been applied.
     */
    @Override
    public void onDismiss(ActionSheetColor actionSheet, boolean isCancel) {

    }

    @Override
    public void onListItemClick(ActionSheetColor actionSheet, String bolum, int color) {
        // A background pick recolors the toolbar, the play button and the status bars with the
        // same dark and light mixes used in onCreate. Only the ad strip, when shown, and the
        // non-wallpaper background change too. anarenk is left as it was.
        if (bolum.equals("note")) {
            note_color = color;
            fabtoolbar_toolbar.setBackgroundColor(note_color);
            fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(note_color));
            fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(note_color));
            playpause.setBackgroundTintList(ColorStateList.valueOf(mixColors(note_color,Color.parseColor("#222222"))));
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(mixColors(note_color, Color.parseColor("#222222")));
                getWindow().setNavigationBarColor(note_color);
            }
            if(adView!=null && adView.isShown() && adlayout!=null)adlayout.setBackgroundColor(mixColors(note_color,Color.WHITE));
            if (noteback != null && noteback.equals("Wallpaper") && notbackwall != null && !notbackwall.isEmpty()) {
                File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                // The wallpaper is reloaded when it is used, so a background pick changes only the
                // chrome around it.
                if (fdelete2.exists()) {

                    try {
                        BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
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


        } else if (bolum.equals("text")) {
            // A text pick recolors both the title and the body. The value is saved with the note
            // as note_textcolor.
            note_textcolor = color;
            note_edit.setTextColor(note_textcolor);
            baslik.setTextColor(note_textcolor);
        }
    }
}
