/*
 * Lets a user build or edit a checklist note made of a title field and a reorderable list of
 * items, all stored in the database under one random_id and shown through a drag-sort cursor
 * adapter. When launched with secim "1" it loads an existing row's title, lock state, saved
 * location and okumasayisi. Otherwise it makes a fresh random_id, and items are written to the
 * database as soon as they are added, so leaving a new note deletes them again. Saving turns the
 * first ten items into an HTML body in Note and runs saveNote on a background task, which updates
 * the existing row, creates an entry linked to a tag, or inserts into a folder, then attaches any
 * pending reminder and location through callbacks. Barcodes, speech text, reminder times and
 * places arrive from other activities through onActivityResult, and the fields moduleLocation,
 * calendar, alarmstring, sifre and the colour fields carry that state between steps.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheetColor;
import com.quadavex.dailynotes.DatabaseConnector;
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
import com.google.android.gms.location.places.Place;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;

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
 * Serves as the click listener for the save, mic, lock, cancel, alarm, location and add-item
 * views, and as the listener for the colour action sheet, whose choices arrive in onListItemClick.
 */
public class AdNCalAl extends ActionBarActivity implements View.OnClickListener,
        ActionSheetColor.ActionSheetListener {

    /**
     * These four keys read the launching intent's extras when secim is "1". CALENDER_NOTE is also
     * the section name used to load and tag this screen's location records.
     */
    String CALENDER_TITLE = "calender_title";

    String CALENDER_KILIT = "calender_kilit";

    String CALENDER_ROW_ID = "calender_id";

    String CALENDER_NOTE = "calender_note";

    /**
     * Request codes let onActivityResult tell apart the speech, barcode, reminder and place
     * results; each must stay distinct from the others.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    ImageView image_barcode;

    private static final int BARCODE_READER_REQUEST_CODE = 1;

    private static final int REMINDER_REQUEST_CODE = 3;

    private static final int PLACE_PICKER_REQUEST = 5;

    /**
     * The full timestamp format is used for stored dates and for the reminder comparison. The
     * date-only and time-only formats let saveNote test whether tag is today and then join a time
     * onto it.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_TIME_FORMAT_CAL = "yyyy-MM-dd";

    public static final String DATE_TIME_FORMAT_TIME = "HH:mm:ss";
    private DatabaseConnector mDbHelper;

    private Custom_Adapter mMAdapter;

    private long rowID; // id of the note being edited

    DragSortListView mDslv;

    /**
     * A single space marks an unlocked note. onCreate and the lock button treat both null and " "
     * as unlocked, and unlocking writes " " back.
     */
    private String sifre = " ";

    /**
     * Holds 31 two-digit strings from "10" to "40". RandomGenerator joins several of them into a
     * new item-group id.
     */
    String[] idler = {"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22",
            "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36",
            "37", "38", "39", "40"};

    /**
     * Filled from GetOkuma when editing and passed unchanged into the update in saveNote; it stays
     * 0 for new notes or when the lookup fails.
     */
    int okumasayisi = 0;

    LinearLayout fabtoolbar_toolbar;

    FloatingActionButton fabtoolbar_fab;

    FloatingActionButton fabtoolbar_color;

    String ITEM_NAME = "item_name";

    String ITEM_POSITION = "item_position";

    String ITEM_SELECT = "item_select";

    String ITEM_OBJECTID = "item_obid";

    View one, two, three, five;

    View one_alarm;

    View one_location;

    CoordinatorLayout coordinatorLayout;

    EditText baslik, edt;


    /**
     * A null value means the note has no location. A noteId of "-1" marks a place picked before
     * the note row exists; the save callbacks replace it with the new id and store it.
     */
    ModuleLocation moduleLocation = null;

    TextView locktext;

    ImageView lockimage;

    /**
     * Zero means no per-note colour came with the intent or was picked, so the settings colour
     * anarenk applies. The same rule holds for note_textcolor.
     */
    int note_color = 0;

    int note_textcolor = 0;

    /**
     * anakoyu and anaacik are derived from anarenk with mixColors, as a darker and a lighter
     * shade. They are recomputed only in onCreate.
     */
    int anaacik, anakoyu, anarenk, textcolor, sizetext;

    String itemkey, ascdesc, font, gelentarih, notbackwall, noteback;

    Typeface tf;

    Bundle extras;

    String secim, tag, folderid;

    LinearLayout notescroll, loc_layout;

    MyTextView address_text;

    AdView adView;

    ProgressDialog mProgressDialog2;

    FrameLayout viewnoteframe;

    View adlayout;

    /**
     * Every item row is stored under this id, so the list, Note, Exit and the saved note all find
     * the same items through it.
     */
    int random_id;

    ImageView ekle;


    SharedPreferences settings;

    /**
     * Holds the row id produced by saveNote. Zero or -1 is later shown as a save error.
     */
    long d = 0;

    /**
     * calendar becomes non-null, and alarmstring non-empty, only when onActivityResult accepts a
     * reminder time in the future. saveNote sets a reminder only while calendar is non-null.
     */
    long calendar_time = 0;

    String alarmstring = "";

    Calendar calendar;

    SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_n_a);
        mDbHelper = new DatabaseConnector(this);
        mDbHelper.open();
        // Two preference stores are read: the named store holds colours, sort key, font and
        // wallpaper name, while the wallpaper-or-colour choice "notbaclist" comes from the default
        // shared preferences.
        settings = getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);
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
        image_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdNCalAl.this, BrCActivity.class);
                startActivityForResult(intent, BARCODE_READER_REQUEST_CODE);
            }
        });
        notescroll = (LinearLayout) findViewById(R.id.notescroll);
        baslik = (EditText) findViewById(R.id.editText1);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.parseColor("#000000"));
        itemkey = settings.getString("itemkey", ITEM_POSITION);
        ascdesc = settings.getString("ascdesc", "ASC");
        notbackwall = settings.getString("notbackwall", "");
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        noteback = mSharedPreferences.getString("notbaclist", "Color");
        // With the default colour #3E50B4, that is (62,80,180), mixing with #222222 gives
        // (48,57,107) for the status bar. Mixing with white gives (158,167,217) for the note
        // background.
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#ffffff"));
        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        sizetext = settings.getInt("size", 19);
        tf = Typeface.createFromAsset(getAssets(), font);
        // The launching intent must carry extras that include secim, since both extras and secim
        // are dereferenced with no null check.
        extras = getIntent().getExtras();
        tag = extras.getString("tag");
        secim = extras.getString("secim");
        folderid = extras.getString("folderid");
        note_color = extras.getInt("note_color");
        note_textcolor = extras.getInt("note_textcolor");
        // getInt returns 0 when the extra is missing, so only a non-zero value replaces the colour
        // taken from settings.
        if (note_textcolor != 0) {
            textcolor = note_textcolor;
        }
        if (note_color != 0) {
            anarenk = note_color;
            anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
            anaacik = mixColors(anarenk, Color.parseColor("#ffffff"));
        }
        // Status and navigation bar colours can only be set from API 21 on; older devices keep the
        // theme colours.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }
        // "1" opens an existing note. Its row id, random_id and lock value come from the extras,
        // and the lock icon and label show the action the lock button will offer next.
        if (secim.equals("1")) {
            rowID = extras.getLong(CALENDER_ROW_ID);
            random_id = extras.getInt("random_id");
            sifre = extras.getString(CALENDER_KILIT);
            baslik.setText(extras.getString(CALENDER_TITLE));
            if (sifre == null || sifre.equals(" ")) {
                lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                locktext.setText(getResources().getString(R.string.kilitle));
            } else {
                lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                locktext.setText(getResources().getString(R.string.kilidiac));
            }
            // Looks up a saved location for this row under the CALENDER_NOTE section. If one is
            // found, the address strip is shown and a tap opens the coordinates in the maps app;
            // if none is found, the strip is left as it is.
            GetLoc.getLoc(this, String.valueOf(rowID), CALENDER_NOTE,
                    new LocationCallback() {
                        @Override
                        public void handleResponse(ModuleLocation modulelocation) {
                            moduleLocation = modulelocation;
                            if (moduleLocation != null) {
                                loc_layout.setVisibility(View.VISIBLE);
                                address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
                                loc_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The URI puts latitude and longitude after "loc:" and the
                                        // address in parentheses as a label. setPackage sends the
                                        // intent to the maps app only.
                                        String geoUri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude()
                                                + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                Uri.parse(geoUri));
                                        intent.setPackage("com.google.android.apps.maps");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    });
            // GetOkuma returns its value as a string, which is parsed into okumasayisi. A
            // non-numeric response throws NumberFormatException inside the callback, and a failure
            // leaves the value at 0.
            mDbHelper.GetOkuma(rowID, new DenemeCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    final String id = response;
                    okumasayisi = Integer.valueOf(id);
                }

                @Override
                public void handleFail(String response) {

                }
            });
        } else {
            // A new note gets a fresh group id from four random pairs. For example, picking "12",
            // "37", "10" and "25" gives 12371025. The largest possible result, 40404040, still
            // fits in an int.
            random_id = Integer.valueOf(RandomGenerator(4));
            lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
            // The alarm button is made visible in this branch only.
            one_alarm.setVisibility(View.VISIBLE);
        }
        // Shown by saveNoteAsyncTask while the save runs. Because it is cancelable, the user can
        // dismiss it early without stopping the save.
        mProgressDialog2 = new ProgressDialog(this);
        mProgressDialog2.setCancelable(true);
        mProgressDialog2.setMessage(getString(R.string.yukleniyor));
        mProgressDialog2.setIndeterminate(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        ekle = (ImageView) findViewById(R.id.image_ekle);
        edt = (EditText) findViewById(R.id.item_name);
        edt.setTypeface(tf);
        edt.setTextColor(textcolor);
        edt.setTextSize(sizetext);
        baslik.setTypeface(tf);
        baslik.setTextColor(textcolor);
        // The title is drawn two points larger than the items, for example 21 when sizetext is 19.
        baslik.setTextSize(sizetext + +2);
        // Hides the soft keyboard once the item field loses focus.
        edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        displayItemList();
        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
        fabtoolbar_color = (FloatingActionButton) findViewById(R.id.fabtoolbar_color);
        // The floating button toggles the toolbar. A gone toolbar is opened with "top", and any
        // other state is closed with "bottom".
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
                // The colour sheet starts from the per-note colours if they are set, otherwise
                // from the settings colours. The choice comes back in onListItemClick under the
                // section "note" or "text".
                ActionSheetColor.createBuilder(AdNCalAl.this, getSupportFragmentManager())
                        .setCancelButtonTitle(getResources().getString(R.string.kapat))
                        .setCancelableOnTouchOutside(true).setListener(AdNCalAl.this).show("Color", note_color != 0 ? note_color : anarenk, note_textcolor != 0 ? note_textcolor : textcolor, true, getResources().getString(R.string.background_color), getResources().getString(R.string.text_color));
            }
        });
        // A wallpaper is used only when the default preferences choose "Wallpaper" and a file name
        // is stored. If the file is missing from the app's folder on external storage, the lighter
        // shade anaacik is used instead.
        if (noteback != null && noteback.equals("Wallpaper") && notbackwall != null && !notbackwall.isEmpty()) {
            File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
            if (fdelete2.exists()) {
                try {
                    // If decoding throws IOException, the trace is printed and the frame keeps its
                    // layout background.
                    Drawable drawable = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
                    viewnoteframe.setBackgroundDrawable(drawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                viewnoteframe.setBackgroundColor(anaacik);
            }
        } else {
            viewnoteframe.setBackgroundColor(anaacik);
        }
        // All these views share this activity's onClick, which switches on the view id.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        ekle.setOnClickListener(this);
        five.setOnClickListener(this);
        one_alarm.setOnClickListener(this);
        one_location.setVisibility(View.VISIBLE);
        one_location.setOnClickListener(this);
        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        adlayout = findViewById(R.id.adlayout);
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID").build();
        ProConnecter proConnecter = new ProConnecter(this);
        // When ProConnecter reports "1" for "ADMIN", the ad is hidden and no request is made.
        // Otherwise the ad strip takes the light shade and the ad is loaded.
        if (proConnecter.getPro("ADMIN").equals("1")) {
            adView.setVisibility(View.GONE);
        } else {
            if (adlayout != null) {
                adlayout.setBackgroundColor(anaacik);
            }
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }

    } /// onCreate end

    /**
     * Builds the id by joining total random entries of idler, so each call returns 2×total digits,
     * all taken from "10" to "40". Repeated ids across calls are possible, because nothing checks
     * them against the database.
     */
    public String RandomGenerator(int total) {
        String random_id = "";
        for (int i = 0; i < total; i++) {
            Random randomGenerator = new Random();
            int randomInt = randomGenerator.nextInt(idler.length);
            random_id = random_id + idler[randomInt];
        }
        return random_id;
    }

    /**
     * Binds the drag-sort list to all items stored under random_id, sorted by itemkey and ascdesc
     * from settings.
     */
    private void displayItemList() {

        String[] columns = new String[]{ITEM_NAME, ITEM_SELECT, ITEM_POSITION, ITEM_OBJECTID};

        int[] ids = new int[]{R.id.item_name};

        // The adapter starts with no cursor, and the real cursor is swapped in after the adapter
        // is attached to the list.
        mMAdapter = new Custom_Adapter(AdNCalAl.this, R.layout.list_items, null, columns, ids, 0);

        mDslv = (DragSortListView) findViewById(R.id.list);

        // Sets the scroll speed used while an item is dragged near the list edge.
        mDslv.setDragScrollProfile(ssProfile);

        mDslv.setAdapter(mMAdapter);

        mMAdapter.changeCursor(GetCursor(random_id));

        // A tap reads the row's _id, checked state and text from the cursor and opens the action
        // dialog for that item within the current random_id group.
        mDslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);
                long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                int select = cursor.getInt(cursor.getColumnIndex(ITEM_SELECT));
                String name = cursor.getString(cursor.getColumnIndex(ITEM_NAME));
                launchEditActivity(rowId, select, random_id, name);
            }

        });

    }

    /**
     * Offers three actions on one item: edit its text, search for it on the web, or copy it.
     * objectint is the item group used to reload the list after an edit.
     */
    private void launchEditActivity(final Long longid, final int select, final int objectint, final String name) {
        CharSequence colors[] = new CharSequence[]{getResources().getString(R.string.ogeyiduzenle), getResources().getString(R.string.webde), getResources().getString(R.string.kopyala)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(name);
        builder.setItems(colors, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // The edit dialog is not cancelable, so it closes only through its two
                        // buttons.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AdNCalAl.this);
                        alertDialogBuilder.setTitle(getString(R.string.duzenle));
                        final EditText input = new EditText(AdNCalAl.this);
                        input.setText(name);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        input.setLayoutParams(lp);
                        alertDialogBuilder.setView(input);
                        alertDialogBuilder
                                .setCancelable(false)
                                .setNegativeButton(getString(R.string.vazgec),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton(getString(R.string.evet),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Empty text is rejected with a toast. Otherwise the
                                                // row is updated, keeping its checked state and
                                                // group.
                                                if (input.getText().toString().length() > 0) {
                                                    mDbHelper.updateItemRecord(longid, input.getText().toString(), select, objectint, null);
                                                    // The reload is posted 300 ms later on the main
                                                    // thread, writing the list order first so that
                                                    // dragged positions are not lost when the cursor is
                                                    // swapped.
                                                    Handler handler = new Handler();
                                                    Runnable r = new Runnable() {
                                                        public void run() {
                                                            mMAdapter.persistChanges();
                                                            mMAdapter.changeCursor(GetCursor(objectint));
                                                        }
                                                    };
                                                    handler.postDelayed(r, 300);
                                                } else {
                                                    Toast.makeText(AdNCalAl.this,
                                                            getString(R.string.bosolmaz), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        break;
                    case 1:
                        // The item text is URL-encoded, so spaces and symbols survive in the
                        // search query.
                        Uri uri = Uri.parse("http://www.google.com/#q=" + Uri.encode(name));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    case 2:
                        // Below API 11 only the older text clipboard exists. Newer devices store a
                        // ClipData labelled with the same string the toast shows.
                        if (android.os.Build.VERSION.SDK_INT < 11) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(AdNCalAl.this.CLIPBOARD_SERVICE);
                            clipboard.setText(name);
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(AdNCalAl.this.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText(
                                    getString(R.string.panoya), name);
                            clipboard.setPrimaryClip(clip);
                        }
                        Toast.makeText(AdNCalAl.this, getString(R.string.panoya),
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Takes the window token of the view that lost focus, so the keyboard is hidden for whichever
     * field held it.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMAdapter.persistChanges();
        mMAdapter.changeCursor(GetCursor(random_id));
    }

    @Override
    public void onDestroy() {
        if (mDbHelper != null)
            mDbHelper.close();
        super.onDestroy();
    }

    /**
     * Returns all items of the given group in the configured sort. If the helper is null, it is
     * recreated and opened first, so the query never runs on a null helper.
     */
    public Cursor GetCursor(int randomid) {
        Cursor cursor;
        if (mDbHelper != null) {
            cursor = mDbHelper.getMark(randomid, itemkey, ascdesc);
        } else {
            mDbHelper = new DatabaseConnector(this);
            mDbHelper.open();
            cursor = mDbHelper.getMark(randomid, itemkey, ascdesc);
        }
        return cursor;
    }

    /**
     * The speed grows linearly with how far into the scroll zone the drag is, for example 5.0 at w
     * 0.5. Beyond 0.8 it jumps so every row passes in a millisecond: with 20 items, 20 / 0.001
     * gives 20000.
     */
    private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
        @Override
        public float getSpeed(float w, long t) {
            if (w > 0.8f) {
                // Traverse all views in a millisecond
                return ((float) mMAdapter.getCount()) / 0.001f;
            } else {
                return 10.0f * w;
            }
        }
    };

    /**
     * Builds the saved body as HTML bullets. For an unchecked "Milk" and a checked "Eggs" with
     * black text it returns "&#8226; <font color='#000000'>Milk</font><br/>&#8226; <strike><font
     * color='#808080'>Eggs</font></strike><br/>". An empty list gives "", which onClick rejects.
     */
    public String Note() {
        String note = "";
        int count = 0;
        // Masking with 0xFFFFFF drops the alpha byte, so opaque black 0xFF000000 becomes
        // "#000000", the six-digit form the font tag expects.
        String hexColor = String.format("#%06X", 0xFFFFFF & textcolor);
        // The current drag order and removals are written first, so the query below returns items
        // in the order shown and without the removed ones.
        mMAdapter.persistChanges();
        Cursor c = mDbHelper.getMark(random_id, itemkey, ascdesc);
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                // Only the first ten rows in sort order go into the body. The loop still walks
                // every row, but count stops the text from growing past ten.
                if (count < 10) {
                    if (c.getInt(c.getColumnIndex(ITEM_SELECT)) == 0) {
                        // htmlEncode escapes characters such as < and &, so item text cannot break
                        // the HTML markup.
                        note = note + "&#8226; <font color='" + hexColor + "'>"
                                + TextUtils.htmlEncode(c.getString(c.getColumnIndex(ITEM_NAME))) + "</font><br/>";
                    } else {
                        note = note
                                + "&#8226; <strike><font color='#808080'>"
                                + TextUtils.htmlEncode(c.getString(c.getColumnIndex(ITEM_NAME)))
                                + "</font></strike><br/>";
                    }
                }
                count++;
                c.moveToNext();
            }
        }
        c.close();
        return note;
    }

    /**
     * One task instance serves the whole activity, and an AsyncTask can only be executed once.
     * onClick therefore runs it only while its status is PENDING, so a second save tap does
     * nothing.
     */
    AsyncTask<Long, Long, Long> saveNoteAsyncTask = new AsyncTask<Long, Long, Long>() {

        @Override
        protected void onPreExecute() {
            mProgressDialog2.show();
        }

        @Override
        protected Long doInBackground(Long... l) {
            // saveNote reads saveTitle and saveBody, which onClick sets before calling execute.
            return saveNote();
        }

        @Override
        protected void onPostExecute(Long l) {
            if (mProgressDialog2.isShowing()) {
                mProgressDialog2.dismiss();
            }
            // Writes any drag changes made during the save, on the UI thread that owns the list.
            mMAdapter.persistChanges();
            // Zero, -1 and null are all reported as an error. In every case the activity then
            // finishes with the slide-out animation.
            if (l == null || l == 0 || l == -1) {
                Toast.makeText(AdNCalAl.this, getString(R.string.hata), Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(AdNCalAl.this, getString(R.string.notbasarili), Toast.LENGTH_SHORT)
                        .show();
            }
            AdNCalAl.this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    };

    String saveTitle, saveBody;

    /**
     * Chooses the write from tag and folderid. A non-empty tag creates an entry (secim "0") or
     * updates rowID, a valid folderid inserts into that folder, and with neither set nothing is
     * written.
     */
    private long saveNote() {
        // The helper is opened again before writing, because this runs on the task thread after
        // the activity has been running for some time.
        mDbHelper.open();
        Date simdi = new Date();
        if (tag != null && !tag.isEmpty()) {
            SimpleDateFormat simpleDateFormatArrivals2 = new SimpleDateFormat(DATE_TIME_FORMAT_CAL,
                    java.util.Locale.getDefault());
            SimpleDateFormat simpleDateFormatArrivals3 = new SimpleDateFormat(DATE_TIME_FORMAT_TIME,
                    java.util.Locale.getDefault());
            // If tag is today's date, the current time is appended, for example tag + " 14:05:09".
            // Any other day is stored at 12:00:00 of that day.
            if (simpleDateFormatArrivals2.format(simdi).equals(tag)) {
                gelentarih = tag + " " + simpleDateFormatArrivals3.format(simdi);
            } else {
                gelentarih = tag + " 12:00:00";
            }
            // A new entry first creates or fetches the tag row, then creates the entry linked to
            // that tag id, carrying alarmstring and the per-note colours.
            if (secim.equals("0")) {
                Tag tag1 = new Tag(tag);
                long tag1_id = mDbHelper.createTag(tag1);
                TodoCal todo1 = new TodoCal(saveTitle, saveBody, random_id, sifre,
                        gelentarih, "", "", "", "", alarmstring, 0, note_color, note_textcolor);
                mDbHelper.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                    @Override
                    public void handleResponse(long response) {
                        final long d = response;
                        // A reminder is set only when the insert succeeded and the user picked a
                        // future time, and it is keyed by the new row id.
                        if (response != -1 && calendar != null) {
                            RemManCal cekiyor = new RemManCal(AdNCalAl.this);
                            cekiyor.setReminder(d, calendar);
                        }
                        if (response != -1 && moduleLocation != null) {
                            // A place picked before the row existed still has noteId "-1". It now
                            // takes the new id and is stored, while a place already saved under an
                            // id is left alone.
                            if (moduleLocation.getNoteId().equals(String.valueOf(-1))) {
                                moduleLocation.setNoteId(String.valueOf(response));
                                GetLoc.AddLoc(AdNCalAl.this, moduleLocation, null);
                            }
                        }

                        // The local final d shadows the field, so the field is assigned
                        // explicitly. saveNote returns this field.
                        AdNCalAl.this.d = response;
                    }
                });
            } else {
                // An existing entry is rewritten in place with the current full timestamp and
                // okumasayisi. The row id is cast to int for setId and is also what saveNote
                // returns.
                SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT,
                        java.util.Locale.getDefault());
                TodoCal todo1 = new TodoCal(saveTitle, saveBody, random_id, sifre,
                        simpleDateFormatArrivals.format(simdi), "", "", "", "", okumasayisi,
                        note_color, note_textcolor);
                d = rowID;
                todo1.setId((int) rowID);
                mDbHelper.updateToDo2(todo1);
            }

        } else if (folderid != null && !folderid.isEmpty() && mDbHelper.isfolder(folderid, null)) {
            SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT,
                    Locale.getDefault());
            mDbHelper.InsertNoteFolll(saveTitle, saveBody, random_id, sifre,
                    simpleDateFormatArrivals.format(simdi), null, "",
                    "", "", alarmstring, 0,
                    folderid, note_color, note_textcolor, new LongCallback() {
                        @Override
                        public void handleResponse(long response) {
                            final long e = response;
                            if (response != -1 && calendar != null) {
                                RemiMan cekiyor = new RemiMan(AdNCalAl.this);
                                cekiyor.setReminder(e, calendar);
                            }
                            if (response != -1 && moduleLocation != null) {
                                if (moduleLocation.getNoteId().equals(String.valueOf(-1))) {
                                    moduleLocation.setNoteId(String.valueOf(response));
                                    // Folder notes live in tablenotes, whose viewers read bolum "note".
                                    moduleLocation.setBolum("note");
                                    GetLoc.AddLoc(AdNCalAl.this, moduleLocation, null);
                                }
                            }

                            AdNCalAl.this.d = response;
                        }
                    });
        }
        // If neither branch ran, d keeps its value, initially 0, and onPostExecute shows the error
        // toast.
        return d;
    }

    /**
     * Starts free-form speech recognition in the device language. If no recognizer activity
     * exists, ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // From API 21 the locale is sent as a BCP 47 tag such as en-US. Older versions get the
        // Locale string form such as en_US.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Build.VERSION.SDK_INT >= 21 ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(AdNCalAl.this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        Exit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The place, reminder and barcode results are accepted only with result code 0, while
        // speech requires RESULT_OK. A null intent with code 0 shows the not-found toast for place
        // and barcode.
        switch (requestCode) {
            case PLACE_PICKER_REQUEST:
                if (resultCode == 0) {
                    if (data != null) {
                        // Name, coordinates and address are copied into a new ModuleLocation
                        // tagged with the CALENDER_NOTE section, replacing any earlier one.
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
                        moduleLocation.setBolum(CALENDER_NOTE);
                        // An existing note with a usable row id stores the place at once.
                        // Otherwise it is marked "-1" and stored by the save callback once the row
                        // id is known.
                        if (secim.equals("1") && rowID != 0 && rowID != -1) {
                            moduleLocation.setNoteId(String.valueOf(rowID));
                            GetLoc.AddLoc(AdNCalAl.this, moduleLocation, null);
                        } else {
                            moduleLocation.setNoteId(String.valueOf(-1));
                        }
                        loc_layout.setVisibility(View.VISIBLE);
                        address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
                        loc_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String geoUri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude()
                                        + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse(geoUri));
                                intent.setPackage("com.google.android.apps.maps");
                                startActivity(intent);
                            }
                        });
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REMINDER_REQUEST_CODE:
                if (resultCode == 0) {
                    if (data != null) {
                        // A missing extra gives 0, which is ignored, so an empty result leaves any
                        // earlier reminder in place.
                        calendar_time = data.getLongExtra("Calendar", 0);
                        if (calendar_time != 0) {
                            Calendar picked = Calendar.getInstance();
                            picked.setTimeInMillis(calendar_time);
                            // Both times are formatted and parsed at one-second precision, so
                            // milliseconds are dropped. A time picked one minute ago gives a
                            // difference of 60000, which is not below zero, so it shows a toast
                            // and is not stored.
                            SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
                            Date simdi2;
                            Date alarms;
                            String reminderDateTime = dateTimeFormat.format(picked.getTime());
                            String currentDateandTime = dateTimeFormat.format(new Date());
                            try {
                                simdi2 = dateTimeFormat.parse(currentDateandTime);
                                alarms = dateTimeFormat.parse(reminderDateTime);
                                long difference = simdi2.getTime() - alarms.getTime();
                                if (difference >= 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.dahaerken), Toast.LENGTH_LONG).show();
                                } else {
                                    // Only a future time replaces calendar and alarmstring. Both
                                    // are consumed in saveNote.
                                    calendar = picked;
                                    alarmstring = reminderDateTime;
                                }
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first recognition result is appended to the item field, with a space
                    // only when the field already has text, and the cursor is moved to the end.
                    String add = edt.getText().toString()
                            + (edt.getText().toString().isEmpty() ? "" : " ") + result.get(0);
                    edt.setText(add);
                    int position = add.length();
                    edt.setSelection(position);
                }
                break;
            case BARCODE_READER_REQUEST_CODE:
                if (resultCode == 0) {
                    if (data != null) {
                        // The scanned code is appended after a blank line and then stored at once
                        // as an unchecked item of this group. The field is then cleared, so any
                        // text already typed becomes part of that same item.
                        final String barcode = data.getStringExtra("Barcode");
                        String add = edt.getText().toString()
                                + (edt.getText().toString().isEmpty() ? "" : "\n\n") + barcode;
                        edt.setText(add);
                        int position = add.length();
                        edt.setSelection(position);
                        if (!edt.getText().toString().equals("")) {
                            mDbHelper.insertItemRecord(edt.getText().toString(), 0, random_id, null);
                            mMAdapter.persistChanges();
                            mMAdapter.changeCursor(GetCursor(random_id));
                            edt.setText("");
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Averages each RGB channel with integer division and returns an opaque colour, ignoring both
     * alphas. For example, (62,80,180) with (255,255,255) gives (158,167,217).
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
     * Both branches ask before leaving. For an existing note, leaving just finishes, and the item
     * changes already written stay.
     */
    public void Exit() {
        if (secim.equals("1")) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.cik));
            alertDialogBuilder.setMessage(getString(R.string.kayitetmek));
            alertDialogBuilder
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.hayir), null)
                    .setPositiveButton(getString(R.string.evet),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.cik));
            alertDialogBuilder.setMessage(getString(R.string.kayitetmek));
            alertDialogBuilder
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.hayir), null)
                    .setPositiveButton(getString(R.string.evet),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // For a new note, every item stored under random_id is deleted
                                    // before finishing, because items were written to the database
                                    // as they were added.
                                    mDbHelper.deleteItemRandom(random_id, null);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }

    /**
     * Each toolbar action first collapses the open toolbar, so the toolbar never stays expanded
     * over a dialog or another screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_ekle:
                // Non-empty text is stored as an unchecked item. The drag order is written before
                // the reload, and the field is cleared for the next entry.
                if (!edt.getText().toString().equals("")) {
                    mDbHelper.insertItemRecord(edt.getText().toString(), 0, random_id, null);
                    mMAdapter.persistChanges();
                    mMAdapter.changeCursor(GetCursor(random_id));
                    edt.setText("");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.hizyazi), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.one_save:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                String baslik_text = baslik.getText().toString().trim();
                // Note is built before the checks, which also writes the current list order.
                // Saving needs a non-blank title and at least one item.
                String note_text = Note();
                if (baslik_text.isEmpty() || baslik_text.length() == 0 || baslik_text.equals("")) {
                    Toast.makeText(this, getString(R.string.baslikyok), Toast.LENGTH_SHORT).show();
                } else if (note_text.isEmpty() || note_text.length() == 0 || note_text.equals("")) {
                    Toast.makeText(this, getString(R.string.listeolustur), Toast.LENGTH_SHORT).show();
                } else {
                    if (saveNoteAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
                        // Title and the body built above are handed to saveNote, which runs off the UI thread.
                        saveTitle = baslik.getText().toString();
                        saveBody = note_text;
                        saveNoteAsyncTask.execute();
                    }
                }
                break;
            case R.id.one_cancel:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                Exit();
                break;
            case R.id.one_mic:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                promptSpeechInput();
                break;
            case R.id.one_alarm:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // With a reminder already chosen, the user can change it, which reopens the
                // picker, or remove it, which clears calendar_time, calendar and alarmstring so
                // saveNote sets none. Without one, the picker opens directly.
                if (calendar != null) {
                    Resources res = getResources();
                    String[] items = {res.getString(R.string.change), res.getString(R.string.remove)};
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(res.getString(R.string.hatirlatici));
                    alertDialog.setIcon(R.drawable.ic_alarm_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.menu_item_black, items);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    Intent alarmgiden = new Intent(AdNCalAl.this,
                                            AlAct.class);
                                    // The picker receives the row id (0 for a new note), a section
                                    // value that depends on whether a folder id is present, and an
                                    // empty alarm string.
                                    alarmgiden.putExtra("rowID", rowID);
                                    alarmgiden.putExtra("bolum",
                                            folderid != null && !folderid.isEmpty() ? "notlar" : "calender");
                                    alarmgiden.putExtra("alarmstr", "");
                                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                                    overridePendingTransition(R.anim.slide_in_right,
                                            R.anim.slide_out_left);
                                    break;
                                case 1:
                                    calendar_time = 0;
                                    calendar = null;
                                    alarmstring = "";
                                    break;
                            }
                        }
                    });
                    alertDialog.setNegativeButton(res.getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                } else {
                    Intent alarmgiden = new Intent(AdNCalAl.this,
                            AlAct.class);
                    alarmgiden.putExtra("rowID", rowID);
                    alarmgiden.putExtra("bolum",
                            folderid != null && !folderid.isEmpty() ? "notlar" : "calender");
                    alarmgiden.putExtra("alarmstr", "");
                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
                break;
            case R.id.one_location:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // With a location set, the user can pick a new place or delete the current one.
                // The strip is hidden and moduleLocation cleared only when GetLoc reports the
                // delete succeeded.
                if (moduleLocation != null) {
                    Resources res = getResources();
                    String[] items = {res.getString(R.string.change), res.getString(R.string.remove)};
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(moduleLocation.getName());
                    alertDialog.setIcon(R.drawable.ic_place_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.menu_item_black, items);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    Intent intent = new Intent(AdNCalAl.this, PlaceAct.class);
                                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                                    break;
                                case 1:
                                    GetLoc.DeleteLoc(AdNCalAl.this, moduleLocation, new SearchCallback() {
                                        @Override
                                        public void handleResponse(boolean response) {
                                            if (response) {
                                                loc_layout.setVisibility(View.GONE);
                                                moduleLocation = null;
                                            } else {
                                                Toast.makeText(AdNCalAl.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                    alertDialog.setNegativeButton(res.getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = alertDialog.create();
                    alert11.show();

                } else {
                    Intent intent = new Intent(AdNCalAl.this, PlaceAct.class);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                }
                break;
            case R.id.one_lock:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // An unlocked note (null or " ") opens the dialog in lock mode "1"; any other
                // value opens it in unlock mode "0".
                if (sifre == null || sifre.equals(" ")) {
                    KilitAcKapa("1");
                } else {
                    KilitAcKapa("0");
                }
                break;
        }

    }

    /**
     * "top" shows the toolbar with a down-arrow icon. Any other string hides it and restores the
     * more icon.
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
     * Uses one numeric-input dialog for both modes. Locking stores the typed value in sifre and
     * unlocking compares against it. The change is kept only in memory until saveNote writes sifre
     * with the note.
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
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getString(R.string.evet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String edittex = input.getText().toString();
                                if (deger.equals("1")) {
                                    // At least two characters are required, so "7" is rejected
                                    // while "70" is accepted. On success the icon and label switch
                                    // to the unlock action.
                                    if (edittex.length() <= 1) {
                                        Toast.makeText(AdNCalAl.this,
                                                getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                                    } else {
                                        lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                                        sifre = edittex;
                                        locktext.setText(getResources().getString(R.string.kilidiac));
                                        Toast.makeText(AdNCalAl.this,
                                                getString(R.string.basarili), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Only an exact match clears the lock back to " "; otherwise
                                    // an error toast is shown and sifre is kept.
                                    if (sifre.equals(edittex)) {
                                        sifre = " ";
                                        lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                                        locktext.setText(getResources().getString(R.string.kilitle));
                                        Toast.makeText(AdNCalAl.this,
                                                getString(R.string.basarili), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(AdNCalAl.this,
                                                getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * A drag-sort cursor adapter that draws each item with the note's font, size and text colour.
     * Checked items are shown grey and struck through.
     */
    public class Custom_Adapter extends SimpleDragSortCursorAdapter {

        private final LayoutInflater inflater;
        private int layout;

        Custom_Adapter(Context context, int layout, Cursor c, String[] from, int[] to,
                       int something) {
            super(context, layout, c, from, to, something);
            this.layout = layout;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Writes the adapter's in-memory drag state to the database. Rows the user removed from
         * the list are deleted, and every other row gets its current list index as its stored
         * position. Callers run this before swapping the cursor, because a new cursor resets that
         * state.
         */
        void persistChanges() {
            Cursor c = getCursor();
            // Moving to position -1 makes the first moveToNext land on row 0, so every row is
            // visited even if the cursor was left somewhere else.
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                // Current position in the list
                final int listPos = getListPosition(c.getPosition());
                if (listPos == -1) {
                    // This item has been removed from the list;
                    // removing an item from the list deletes it entirely
                    mDbHelper.deleteItemRecord(c.getInt((c.getColumnIndex("_id"))));
                    continue;
                }
                // Every kept row gets its list position, so the list keeps the order shown
                mDbHelper.updateItemPosition(c.getInt(c.getColumnIndex("_id")), listPos);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Passing false lets the list attach the row itself, while the parent's layout
            // parameters still apply.
            return inflater.inflate(layout, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);

            final TextView titleS = (TextView) view.findViewById(R.id.item_name);

            final int Title_index = cursor.getColumnIndex("item_name");

            int Select_index = cursor.getColumnIndex(ITEM_SELECT);

            // 0 means unchecked. The strike-through flag is cleared because rows are recycled, and
            // a strike-through from a checked row must not carry over.
            if (cursor.getInt(Select_index) == 0) {
                titleS.setTextColor(textcolor);
                titleS.setPaintFlags(titleS.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                titleS.setPaintFlags(titleS.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                titleS.setTextColor(Color.GRAY);
            }

            final String name = cursor.getString(Title_index);
            // Font and size are set on every bind, so rows pick up the settings even when a
            // recycled view is reused.
            titleS.setTypeface(tf);
            titleS.setTextSize(sizetext);
            titleS.setText(name);

        }
    }

    @Override
    public void onDismiss(ActionSheetColor actionSheet, boolean isCancel) {

    }

    @Override
    public void onListItemClick(ActionSheetColor actionSheet, String bolum, int color) {
        if (bolum.equals("note")) {
            note_color = color;
            anarenk = color;
            fabtoolbar_toolbar.setBackgroundColor(note_color);
            fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(note_color));
            fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(note_color));
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(mixColors(note_color, Color.parseColor("#222222")));
                getWindow().setNavigationBarColor(note_color);
            }
            if (adView != null) {
                // The ad strip is recoloured only while the ad is showing, which matches onCreate,
                // where a hidden ad leaves the strip alone.
                if (adView.isShown()) {
                    if (adlayout != null) {
                        adlayout.setBackgroundColor(mixColors(note_color, Color.parseColor("#ffffff")));
                    }
                }
            }
            // The same wallpaper rule as onCreate: a stored, existing wallpaper file stays as the
            // background, and the lighter mix of the new colour is used otherwise.
            if (noteback != null && noteback.equals("Wallpaper") && notbackwall != null && !notbackwall.isEmpty()) {
                File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                if (fdelete2.exists()) {
                    try {
                        Drawable drawable = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
                        viewnoteframe.setBackgroundDrawable(drawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    viewnoteframe.setBackgroundColor(mixColors(note_color, Color.parseColor("#ffffff")));
                }
            } else {
                viewnoteframe.setBackgroundColor(mixColors(note_color, Color.parseColor("#ffffff")));
            }
        } else if (bolum.equals("text")) {
            note_textcolor = color;
            textcolor = color;
            edt.setTextColor(note_textcolor);
            baslik.setTextColor(note_textcolor);
            // Rebinding redraws the list rows, so bindView applies the new textcolor to unchecked
            // items.
            mMAdapter.notifyDataSetChanged();
        }
    }
}
