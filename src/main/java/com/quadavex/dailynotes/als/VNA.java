/*
 * Displays one checklist note from the live, archive or trash table and lets the user tick its
 * items. A bottom toolbar offers lock, share, speech, reminder, folder, move and delete actions.
 * onCreate picks the column names for the section and wires the views. onResume calls load, which
 * reads the note row, its colours, read count, folder and location, and then loadItems, which
 * fills the RecyclerView from item_table by list id. tick and tickAll change item rows and then
 * call rewrite, which rebuilds the HTML body, saves it and refreshes a linked widget. db is opened
 * before and closed after each block of queries.
 */
package com.quadavex.dailynotes.als;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.MyTextView;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.kutup.Em;
import com.quadavex.dailynotes.kutup.FoldDialog;
import com.quadavex.dailynotes.kutup.FoldDialogCallback;
import com.quadavex.dailynotes.kutup.GetLoc;
import com.quadavex.dailynotes.kutup.LocationCallback;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.menu.FoChan;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.ReminderService;
import com.quadavex.dailynotes.util.ProConnecter;
import com.quadavex.dailynotes.widget.AppWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Checklist viewer, the twin of ViewNote for notes whose renk (the list id in item_table) is not
 * 0. bolum 1 notes, 2 archive, 3 trash. A tap on an item ticks or unticks it, and the note body is
 * rewritten from the items in the form AAV saves.
 */
public class VNA extends ActionBarActivity implements View.OnClickListener {

    /**
     * The format of the tarih, duzen, alarm and deletion timestamps; they are both parsed and
     * written with it.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Column and extra names for the live table (bolum 1). onCreate swaps in archive_ or delete_
     * names for bolum 2 and 3, and every cursor read and edit extra goes through these fields.
     */
    String TITLE = "title", NOTE = "note", KILIT = "kilit", DUZEN = "duzen", RENK = "renk", ROW_ID = "row_id",
            TARIH = "tarih", NOTECOLOR = "note_color", TEXTCOLOR = "note_textcolor";

    /**
     * listId links this note to its rows in item_table and is held in the RENK column.
     */
    int bolum, appWidgetId, listId, note_color, note_textcolor, anarenk, anakoyu, anaacik, textcolor, sizetext;
    long rowID;
    /**
     * alarmstr starts empty so that the reminder check in load finds nothing for archive and trash
     * notes, which never read an alarm column.
     */
    String search_str, itemkey, ascdesc, titlestring, notestr, klt, tarih, duzenstring, alarmstr = "", folderid;
    /**
     * The read count after this view's increment; it is shown in the info dialog.
     */
    int okumasayisi;
    List<ALItem> items = new ArrayList<>();

    FrameLayout viewnoteframe;
    LinearLayout trlayout, fabtoolbar_toolbar, loc_layout;
    FloatingActionButton fabtoolbar_fab;
    TextView titleTv, guncelleme, dayint, daystring, monthyear, timestring, alarmtext, archivetext, counttext;
    ImageView archiveimage, imagefolder, alarmicon, checkallimage;
    MyTextView address_text, bttmm, btnck, button_forget;
    EditText edt;
    RecyclerView recyclerView;
    RecAda adapter;
    Typeface tf;
    TextToSpeech tts;
    DatabaseConnector db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vi_no_al);
        db = new DatabaseConnector(this);

        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        itemkey = settings.getString("itemkey", "item_position");
        ascdesc = settings.getString("ascdesc", "ASC");
        sizetext = settings.getInt("size", 19);
        tf = Typeface.createFromAsset(getAssets(), settings.getString("font", "roboto/Roboto-Regular.ttf"));

        Bundle extras = getIntent().getExtras();
        bolum = extras.getInt("bolum");
        note_color = extras.getInt("note_color");
        note_textcolor = extras.getInt("note_textcolor");
        search_str = extras.getString("search_str");
        // For example, bolum 2 gives TITLE "archive_title" and ROW_ID "_id". The colour columns
        // lose the "note_" part, so NOTECOLOR becomes "archive_color".
        if (bolum == 2 || bolum == 3) {
            String p = bolum == 2 ? "archive_" : "delete_";
            TITLE = p + "title";
            NOTE = p + "note";
            KILIT = p + "kilit";
            DUZEN = p + "duzen";
            RENK = p + "renk";
            TARIH = p + "tarih";
            NOTECOLOR = p + "color";
            TEXTCOLOR = p + "textcolor";
            ROW_ID = "_id";
        }
        // These extras are read after the keys are switched, so callers must pass the row id and
        // list id under the section's names.
        rowID = extras.getLong(ROW_ID, 0);
        // A 0 here lets load take the list id from the note row.
        listId = extras.getInt(RENK, 0);
        appWidgetId = extras.getInt("appWidgetId", 0);

        viewnoteframe = (FrameLayout) findViewById(R.id.viewnoteframe);
        trlayout = (LinearLayout) findViewById(R.id.transparanlayout);
        // Setting even a null listener makes the lock overlay clickable, so it takes the taps
        // instead of the views below it.
        trlayout.setOnClickListener(null);
        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
        loc_layout = (LinearLayout) findViewById(R.id.loc_layout);
        address_text = (MyTextView) findViewById(R.id.addrestext);
        titleTv = (TextView) findViewById(R.id.TitleText);
        guncelleme = (TextView) findViewById(R.id.textView1);
        dayint = (TextView) findViewById(R.id.textdayint);
        daystring = (TextView) findViewById(R.id.textdaystring);
        monthyear = (TextView) findViewById(R.id.textmonthyear);
        timestring = (TextView) findViewById(R.id.texttime);
        alarmtext = (TextView) findViewById(R.id.Textalarmm);
        alarmicon = (ImageView) findViewById(R.id.Imagealarmm);
        archivetext = (TextView) findViewById(R.id.archivetext);
        archiveimage = (ImageView) findViewById(R.id.archiveimage);
        imagefolder = (ImageView) findViewById(R.id.imagefolder);
        checkallimage = (ImageView) findViewById(R.id.checkallimage);
        counttext = (TextView) findViewById(R.id.textcount);
        bttmm = (MyTextView) findViewById(R.id.MyTextTamam);
        btnck = (MyTextView) findViewById(R.id.MyTextVazgec);
        button_forget = (MyTextView) findViewById(R.id.button_forget);
        edt = (EditText) findViewById(R.id.editText1);
        // The password field takes digits only and masks them.
        edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt.setTransformationMethod(new PasswordTransformationMethod());
        edt.setHint(R.string.sifreonayla);

        for (TextView t : new TextView[]{titleTv, guncelleme, dayint, daystring, monthyear, timestring, alarmtext}) {
            t.setTypeface(tf);
        }
        // The title is shown 2 units larger than the user's text size.
        titleTv.setTextSize(sizetext + 2);

        int[] actions = {R.id.one_edit, R.id.one_share, R.id.one_alarm, R.id.one_archive, R.id.one_trash,
                R.id.one_folder, R.id.one_info, R.id.one_speake, R.id.checkall, R.id.fabtoolbar_fab,
                R.id.MyTextTamam, R.id.MyTextVazgec, R.id.button_forget};
        // Every toolbar and lock button goes to the one onClick switch below.
        for (int id : actions) findViewById(id).setOnClickListener(this);
        // Folder and info are for live notes; the archive has no reminder; the trash can only be
        // restored or deleted.
        if (bolum == 1) {
            findViewById(R.id.one_folder).setVisibility(View.VISIBLE);
            findViewById(R.id.one_info).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.one_alarm).setVisibility(View.GONE);
            archiveimage.setImageResource(bolum == 2 ? R.drawable.ic_unarchive_white_48dp : R.drawable.ic_undo_white_48dp);
            archivetext.setText(getString(bolum == 2 ? R.string.arsivcikar : R.string.geriyukle));
            if (bolum == 3) {
                findViewById(R.id.one_edit).setVisibility(View.GONE);
                findViewById(R.id.one_share).setVisibility(View.GONE);
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty list; loadItems hands it the real list through Yenile.
        adapter = new RecAda(this, items, tf, sizetext, textcolor, search_str);
        recyclerView.setAdapter(adapter);
        // Each row ticks on a tap; rows get their listener as the list attaches them.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The position is looked up at tap time, so a recycled row ticks the item it
                // currently shows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        tick(recyclerView.getChildAdapterPosition(row));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Detached rows drop their listener; it is set again when they are attached.
                view.setOnClickListener(null);
            }
        });

        // This runs before the ad setup below, which needs anaacik. load may call it again with
        // the row's own colours.
        applyColors();
        // Opening the note stops a reminder sound that is still ringing.
        if (ReminderService.r != null && ReminderService.r.isPlaying()) {
            ReminderService.r.stop();
        }

        AdView adView = (AdView) findViewById(R.id.adView);
        // A pro value of "1" hides the ad; otherwise the ad is shown on the light background.
        if (new ProConnecter(this).getPro("ADMIN").equals("1")) {
            adView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.adlayout).setBackgroundColor(anaacik);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
        }
    }

    void applyColors() {
        // The note's own colours replace the saved theme only when they are non-zero.
        if (note_textcolor != 0) textcolor = note_textcolor;
        if (note_color != 0) anarenk = note_color;
        // Each shade averages every channel with another colour. For example, a channel of 0x80
        // gives 0x51 with 0x22 for anakoyu, and 0xBF with white for anaacik.
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.WHITE);
        // The status bar and navigation bar colour calls exist from API 21 onwards.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }
        viewnoteframe.setBackgroundColor(anaacik);
        trlayout.setBackgroundColor(anaacik);
        bttmm.setBackgroundColor(anarenk);
        btnck.setBackgroundColor(anarenk);
        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        for (TextView t : new TextView[]{titleTv, guncelleme, dayint, daystring, monthyear, timestring, alarmtext, counttext}) {
            t.setTextColor(textcolor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows edits made in AAV or AlAct when the user returns.
        load();
    }

    /** Reads the note and its items; the screen closes when the note is gone. */
    void load() {
        db.open();
        // The section chooses which table the row is read from.
        Cursor c = bolum == 1 ? db.GetOneNote(rowID) : bolum == 2 ? db.ArchiveGetOneNote(rowID) : db.DeleteGetOneNote(rowID);
        // A row id of 0 means the caller passed none. A missing row closes the screen with a
        // toast.
        if (rowID == 0 || c == null || !c.moveToFirst()) {
            if (c != null) c.close();
            db.close();
            Toast.makeText(getApplicationContext(), getString(R.string.notbulunamiyor), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        titlestring = c.getString(c.getColumnIndex(TITLE));
        notestr = c.getString(c.getColumnIndex(NOTE));
        klt = c.getString(c.getColumnIndex(KILIT));
        tarih = c.getString(c.getColumnIndex(TARIH));
        duzenstring = c.getString(c.getColumnIndex(DUZEN));
        // The row's value is used only when the extras gave no list id.
        if (listId == 0) listId = c.getInt(c.getColumnIndex(RENK));
        // Colours from the row apply only when at least one is set; otherwise the extras or the
        // theme stay in effect.
        if (c.getInt(c.getColumnIndex(NOTECOLOR)) != 0 || c.getInt(c.getColumnIndex(TEXTCOLOR)) != 0) {
            note_color = c.getInt(c.getColumnIndex(NOTECOLOR));
            note_textcolor = c.getInt(c.getColumnIndex(TEXTCOLOR));
            applyColors();
        }
        String deleted = bolum == 3 ? c.getString(c.getColumnIndex("delete_silme")) : null;
        if (bolum == 1) {
            alarmstr = c.getString(c.getColumnIndex("alarm"));
            folderid = c.getString(c.getColumnIndex("folderid"));
            // The read count is raised and saved every time the screen resumes, not only on the
            // first opening.
            okumasayisi = c.getInt(c.getColumnIndex("okuma")) + 1;
            db.UpdateOkuma(rowID, okumasayisi);
            // When the caller passed no widget id, load looks for a widget linked to this note.
            if (appWidgetId == 0) appWidgetId = db.GetAppWidgetId((int) rowID, null);
            // An empty folder id and the text "null" both mean the note has no folder.
            showFolder(folderid != null && !folderid.isEmpty() && !folderid.equals("null") ? db.FolderIcon(folderid) : 0);
        }
        c.close();
        // loadItems queries the database, so it must run before db.close.
        loadItems();
        db.close();

        titleTv.setText(titlestring);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        try {
            Calendar cal = Calendar.getInstance();
            // A null tarih leaves the calendar at the current time.
            if (tarih != null) cal.setTime(sdf.parse(tarih));
            dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            daystring.setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
            monthyear.setText(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + cal.get(Calendar.YEAR));
            timestring.setText(String.format(Locale.getDefault(), "%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
            // Trash notes show how long ago they were deleted; other notes show their last edit.
            guncelleme.setText(timeAgo(bolum == 3 ? deleted : duzenstring, bolum == 3, sdf));
            // The reminder shows only when it lies in the future. The first 16 characters are
            // "yyyy-MM-dd HH:mm", so the seconds are dropped.
            boolean alarmAhead = alarmstr != null && !alarmstr.isEmpty() && sdf.parse(alarmstr).after(new Date());
            alarmicon.setVisibility(alarmAhead ? View.VISIBLE : View.GONE);
            alarmtext.setText(alarmAhead ? alarmstr.substring(0, Math.min(16, alarmstr.length())) : "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A single space is the unlocked value.
        boolean locked = klt != null && !klt.equals(" ");
        // The overlay hides the content until the password matches in onClick.
        trlayout.setVisibility(locked ? View.VISIBLE : View.GONE);
        if (bolum == 1) {
            // Only live notes look up a location. The callback may arrive after load returns and
            // shows or hides the location row.
            GetLoc.getLoc(getApplicationContext(), String.valueOf(rowID), "note", new LocationCallback() {
                @Override
                public void handleResponse(final ModuleLocation loc) {
                    loc_layout.setVisibility(loc != null ? View.VISIBLE : View.GONE);
                    if (loc == null) return;
                    address_text.setText(loc.getName() + " / " + loc.getAddress());
                    loc_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The map query holds the coordinates, with the address in parentheses
                            // as its label. setPackage sends the intent to the Google Maps app.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:"
                                    + loc.getLatitude() + "," + loc.getLongtitude() + " (" + loc.getAddress() + ")"));
                            intent.setPackage("com.google.android.apps.maps");
                            startActivity(intent);
                        }
                    });
                }
            });
        }
    }

    void loadItems() {
        // Items are sorted by the column and direction saved in the itemkey and ascdesc
        // preferences.
        items = db.getAllitem(listId, itemkey, ascdesc);
        adapter.Yenile(items, textcolor);
        // As used here, the counter shows the second count over the first. The check-all icon
        // looks checked only when the first count is above 0 and the third count is 0.
        int[] sayilar = adapter.Toplamislem(items);
        counttext.setText(sayilar[1] + "/" + sayilar[0]);
        checkallimage.setImageResource(sayilar[0] > 0 && sayilar[2] == 0 ? R.drawable.checkbox_icon : R.drawable.checkbox_not);
    }

    /** Ticks or unticks one item, then rewrites the note body. */
    void tick(int position) {
        // Ignores NO_POSITION (-1) from getChildAdapterPosition and positions that are no longer
        // in the list.
        if (position < 0 || position >= items.size()) return;
        ALItem item = items.get(position);
        db.open();
        // 0 becomes 1, and any other value becomes 0.
        db.updateItemSelect(item.getRowid(), item.getSelect() == 0 ? 1 : 0, null);
        // rewrite reloads the items and closes the db opened here.
        rewrite();
    }

    /** Ticks every item, or unticks them all when all are ticked. */
    void tickAll() {
        if (items.isEmpty()) return;
        db.open();
        // When the third count is 0, every item is set to 0; otherwise every item is set to 1.
        db.updateItemSelectHepsi(adapter.Toplamislem(items)[2] == 0 ? 0 : 1, listId, null);
        rewrite();
    }

    /** Same HTML body as AAV.Note() builds on save. Expects db open; closes it. */
    void rewrite() {
        loadItems();
        // The text colour as six hex digits with alpha dropped; for example, 0xFF336699 gives
        // "#336699".
        String strColor = String.format("#%06X", 0xFFFFFF & textcolor);
        StringBuilder note = new StringBuilder();
        for (ALItem item : items) {
            if (item.getSelect() == 0) {
                // htmlEncode keeps an item's own < or & from turning into markup. Unticked items
                // take the text colour; ticked ones are grey and struck.
                note.append("&#8226; <font color='").append(strColor).append("'>").append(TextUtils.htmlEncode(item.getTitle())).append(" </font><br/>");
            } else {
                note.append("&#8226; <strike><font color='#808080'>").append(TextUtils.htmlEncode(item.getTitle())).append(" </font></strike><br/>");
            }
        }
        notestr = note.toString();
        // The rebuilt body replaces the stored note, so the list view and widgets show the new
        // ticks.
        db.UpdateNote(rowID, notestr, bolum, null);
        db.close();
        // Runs after db.close, because the widget update reads the note itself.
        updateWidget();
    }

    void updateWidget() {
        // Only a note with a linked widget refreshes it. The widget id is also returned to the
        // caller as the result.
        if (appWidgetId != 0) {
            new AppWidget().updateAppWidget(this, AppWidgetManager.getInstance(this), appWidgetId);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
        }
    }

    void showFolder(int icon) {
        if (icon == 0) {
            imagefolder.setVisibility(View.GONE);
            return;
        }
        imagefolder.setVisibility(View.VISIBLE);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), icon);
        // A resource that does not decode shows the error icon instead.
        if (bm != null) imagefolder.setImageBitmap(bm);
        else imagefolder.setImageResource(R.drawable.ic_error_black_18dp);
    }

    String plainText() {
        // The HTML is stripped for sharing and speech; a null body gives the title and two
        // newlines.
        return titlestring + "\n\n" + (notestr == null ? "" : Html.fromHtml(notestr).toString());
    }

    /**
     * Minute-based wording from when to now. For example, 45 minutes gives "45" plus dakikaonce,
     * 70 minutes gives birsaatonce, 30 hours gives dunduzenlendi, and 3 days gives "3" plus
     * gunonce. A time in the future gives an empty string. Only the one-hour case has no deleted
     * variant.
     */
    String timeAgo(String when, boolean deleted, SimpleDateFormat sdf) throws ParseException {
        if (when == null || when.isEmpty()) return "";
        long diff = new Date().getTime() - sdf.parse(when).getTime();
        long minute = 60 * 1000L, hour = 60 * minute, day = 24 * hour;
        if (diff < 0) return "";
        if (diff < minute) return getString(deleted ? R.string.simdisilindi : R.string.simdiduzenlendi);
        if (diff < 2 * minute) return getString(deleted ? R.string.birdksil : R.string.birdkonce);
        if (diff < 50 * minute) return diff / minute + getString(deleted ? R.string.dkoncesil : R.string.dakikaonce);
        if (diff < 90 * minute) return getString(R.string.birsaatonce);
        if (diff < day) return diff / hour + getString(deleted ? R.string.saatoncesil : R.string.saatonce);
        if (diff < 2 * day) return getString(deleted ? R.string.dunsil : R.string.dunduzenlendi);
        return diff / day + getString(deleted ? R.string.gunoncesil : R.string.gunonce);
    }

    @Override
    public void onClick(View v) {
        // Any action other than the FAB first closes the open toolbar.
        if (v.getId() != R.id.fabtoolbar_fab && fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
            BottomToTop("bottom");
        }
        switch (v.getId()) {
            case R.id.fabtoolbar_fab:
                BottomToTop(fabtoolbar_toolbar.getVisibility() == View.GONE ? "top" : "bottom");
                break;
            case R.id.checkall:
                tickAll();
                break;
            case R.id.MyTextTamam:
                // The typed text must equal the stored klt exactly.
                if (klt != null && klt.equals(edt.getText().toString())) {
                    trlayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.MyTextVazgec:
                close();
                break;
            case R.id.button_forget:
                Em.MailSend(this, klt, titlestring);
                break;
            case R.id.one_edit:
                Intent edit = new Intent(this, AAV.class);
                edit.putExtra("bolum", bolum);
                // The row id and the lock go under the section's own key names; the list id goes
                // as "random_id".
                edit.putExtra(ROW_ID, rowID);
                edit.putExtra("random_id", listId);
                edit.putExtra(KILIT, klt);
                edit.putExtra(TITLE, titlestring);
                edit.putExtra("note_color", note_color);
                edit.putExtra("note_textcolor", note_textcolor);
                if (appWidgetId != 0) edit.putExtra("appWidgetId", appWidgetId);
                startActivity(edit);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.one_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, plainText());
                startActivity(Intent.createChooser(share, getString(R.string.nasilpaylas)));
                break;
            case R.id.one_alarm:
                Intent alarm = new Intent(this, AlAct.class);
                alarm.putExtra("rowID", rowID);
                alarm.putExtra("bolum", "notlar");
                alarm.putExtra("alarmstr", alarmstr);
                startActivity(alarm);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.one_archive:
                move();
                break;
            case R.id.one_trash:
                delete();
                break;
            case R.id.one_folder:
                db.open();
                // db stays open while the folder list is built and closes once the dialog is
                // shown; the callbacks below do not use it.
                FoldDialog.CreateAlertDialogWithRadioButtonGroup(this, db.getFolders(this, 1, false, null), folderid, rowID, new FoldDialogCallback() {
                    @Override
                    public void handleResponse(String folderid2, int icon) {
                        folderid = folderid2;
                        // An empty folder id clears the folder icon.
                        showFolder(folderid2.isEmpty() ? 0 : icon);
                    }

                    @Override
                    public void handleNaturale() {
                        startActivity(new Intent(VNA.this, FoChan.class));
                    }

                    @Override
                    public void handleFail() {
                        Toast.makeText(VNA.this, getString(R.string.hata), Toast.LENGTH_SHORT).show();
                    }
                });
                db.close();
                break;
            case R.id.one_info:
                String foldername = "-";
                if (folderid != null && !folderid.isEmpty() && !folderid.equals("null")) {
                    db.open();
                    foldername = db.FolderName(folderid, null);
                    db.close();
                }
                // Labels and values are given in matching order.
                InfoClass.InfoDialog(this,
                        new String[]{getString(R.string.olusturmatarihi), getString(R.string.duzenlemetarihi), getString(R.string.goruntulemesayisi), getString(R.string.sonhatirlatma), getString(R.string.hangikalsor)},
                        new String[]{tarih, duzenstring, String.valueOf(okumasayisi), alarmstr, foldername});
                break;
            case R.id.one_speake:
                // A second tap stops and frees the previous engine before starting a new one.
                if (tts != null) {
                    tts.stop();
                    tts.shutdown();
                }
                tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.SUCCESS) {
                            Toast.makeText(VNA.this, getString(R.string.baslatmahata), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A missing or unsupported language only shows a warning; speech is still
                        // tried.
                        int result = tts.setLanguage(Locale.getDefault());
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Toast.makeText(VNA.this, getString(R.string.notlangage), Toast.LENGTH_SHORT).show();
                        }
                        tts.speak(plainText(), TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                });
                break;
        }
    }

    /** Archives (1), unarchives (2) or restores (3) the note; its items stay under the list id. */
    void move() {
        int title = bolum == 1 ? R.string.arsivle : bolum == 2 ? R.string.arsivcikar : R.string.geriyukle;
        // The location warning is added only for a live note whose location row is visible.
        String message = bolum == 1 ? getString(R.string.arsivekle) + (loc_layout.getVisibility() == View.VISIBLE ? "\n" + getString(R.string.konumsilinir) : "")
                : getString(bolum == 2 ? R.string.arsivcikarsorgu : R.string.notlarigeri);
        new AlertDialog.Builder(this).setTitle(getString(title)).setMessage(message)
                .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int button) {
                        db.open();
                        if (bolum == 1) {
                            // The new archive row keeps listId, so its items stay linked; the row
                            // gets a new id in the other table.
                            db.DeleteNote2(rowID);
                            db.ArchiveInsertNote(titlestring, notestr, listId, klt, tarih, duzenstring, "", "", "", note_color, note_textcolor);
                        } else {
                            if (bolum == 2) db.ArchiveDeleteNote2(rowID);
                            else db.DeleteDeleteNote2(rowID);
                            // Unarchiving or restoring inserts a fresh live row with the same
                            // listId.
                            db.InsertNote(titlestring, notestr, listId, klt, tarih, duzenstring, "", "", "", "", 0, note_color, note_textcolor, null);
                        }
                        db.close();
                        updateWidget();
                        Toast.makeText(VNA.this, getString(bolum == 1 ? R.string.arsiveklebasarili : bolum == 2 ? R.string.arsivcikarbasarili : R.string.notlarigeribasarili), Toast.LENGTH_SHORT).show();
                        close();
                    }
                }).setNegativeButton(getString(R.string.hayir), null).show();
    }

    /** Moves the note to the trash (1, 2) or deletes it with its items for good (3). */
    void delete() {
        // By operator precedence, bolum 3 shows only bunotutamamen; other sections show bunotucop
        // plus the location line when it applies.
        String message = bolum == 3 ? getString(R.string.bunotutamamen) : getString(R.string.bunotucop)
                + (bolum == 1 && loc_layout.getVisibility() == View.VISIBLE ? "\n" + getString(R.string.konumsilinir) : "");
        new AlertDialog.Builder(this).setTitle(getString(bolum == 3 ? R.string.kalicisil : R.string.sil)).setMessage(message)
                .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int button) {
                        db.open();
                        // The deletion time is stored with the trash row; timeAgo later reads it
                        // through delete_silme.
                        String now = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(new Date());
                        if (bolum == 3) {
                            db.DeleteDeleteNote2(rowID);
                            // Only a permanent delete removes the items from item_table as well.
                            db.deleteItemRandom(listId, null);
                        } else {
                            if (bolum == 1) db.DeleteNote2(rowID);
                            else db.ArchiveDeleteNote2(rowID);
                            db.DeleteInsertNote(titlestring, notestr, listId, klt, tarih, duzenstring, "", "", "", now, note_color, note_textcolor);
                        }
                        db.close();
                        updateWidget();
                        Toast.makeText(VNA.this, getString(bolum == 3 ? R.string.notunuzbasariylasil2 : R.string.notcopbasari), Toast.LENGTH_SHORT).show();
                        close();
                    }
                }).setNegativeButton(getString(R.string.hayir), null).show();
    }

    public void BottomToTop(String konum) {
        // Any value other than "top" closes the toolbar.
        boolean top = konum.equals("top");
        fabtoolbar_toolbar.setVisibility(top ? View.VISIBLE : View.GONE);
        fabtoolbar_fab.setImageResource(top ? R.drawable.ic_arrow_downward_white_36dp : R.drawable.ic_more_vert_white_48dp);
    }

    void close() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        // Stops speech and frees the engine when the screen ends.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Averages each channel of the two colours; the result is opaque because Color.rgb sets full
     * alpha.
     */
    public int mixColors(int col1, int col2) {
        return Color.rgb((Color.red(col1) + Color.red(col2)) / 2, (Color.green(col1) + Color.green(col2)) / 2,
                (Color.blue(col1) + Color.blue(col2)) / 2);
    }
}
