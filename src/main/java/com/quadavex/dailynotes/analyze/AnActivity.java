/*
 * Shows a two-column grid of note rows read from the database and runs every per-row action from
 * it. Outside "last" mode it shows one note kind (not, photo, video, voice or shoplist) grouped
 * under header rows; in "last" mode it shows a flat list ranked by one of four an_secim orders.
 * onResume is the reload hook: it starts AnLoadTask, which rebuilds worldpopulationlist and hands
 * it to adapter_ekle, and most copy, archive, delete and folder tasks call onResume again when
 * they finish. Taps go to ItemClick, and long presses go to ItemLongClick, whose ActionSheetFold
 * reports back through onOtherButtonClick to Bolum_1 to Bolum_4 by the row's getBolum number.
 * Multi-select state lives in isSelect and checkedlist and is consumed by DeleteOperation.
 */
package com.quadavex.dailynotes.analyze;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheetFold;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.Tag;
import com.quadavex.dailynotes.TodoCal;
import com.quadavex.dailynotes.ViNPh;
import com.quadavex.dailynotes.ViNoS;
import com.quadavex.dailynotes.ViNoVi;
import com.quadavex.dailynotes.ViewNote;
import com.quadavex.dailynotes.als.ALItem;
import com.quadavex.dailynotes.als.VNA;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.fragment.NotPopulation;
import com.quadavex.dailynotes.fragment.ViNCalNPS;
import com.quadavex.dailynotes.fragment.ViNCalVi;
import com.quadavex.dailynotes.fragment.ViNoCalAli;
import com.quadavex.dailynotes.kutup.LongCallback;
import com.quadavex.dailynotes.kutup.StrShare;
import com.quadavex.dailynotes.menu.FoAdapSimp;
import com.quadavex.dailynotes.menu.FoChan;
import com.quadavex.dailynotes.menu.SpinnerItem;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements ActionSheetFold.ActionSheetListener so the sheets opened in ItemLongClick, which pass
 * this activity as their listener, return the chosen button to onOtherButtonClick.
 */
public class AnActivity extends ActionBarActivity implements ActionSheetFold.ActionSheetListener {

    /**
     * Copies a calendar row that owns item records into a plain note. It expects three Integer
     * params in this order: the source renk value, the row's index in worldpopulationlist, and the
     * new random id. The item copy runs in the background. The note insert runs in onPostExecute,
     * which reads the source row again by that index.
     */
    private class LoadNotes extends AsyncTask<Integer,Integer,Integer[]> {
        DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);
        ProgressDialog prgsdialog = new ProgressDialog(AnActivity.this);
        /**
         * Uses the activity's settings field rather than its own preferences object, so onCreate
         * must have assigned settings before this task is built. Both values are passed unchanged
         * to getAllitem; the defaults "item_position" and "ASC" apply when the preference was
         * never written.
         */
        String itemkey = settings.getString("itemkey","item_position");
        String ascdesc = settings.getString("ascdesc","ASC");
        /**
         * Shows an indeterminate progress dialog with R.string.copying that cannot be cancelled;
         * onPostExecute dismisses it once the note insert has been started.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsdialog.setMessage(getResources().getString(R.string.copying));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected Integer[] doInBackground(Integer... params) {
            // The connector is opened here and stays open past doInBackground, because
            // onPostExecute still inserts the note through it and closes it last.
            dbConnector.open();
            // The three params are echoed into the result array, because onPostExecute receives
            // only the result and still needs the list position and the random id.
            Integer[] intarray = {params[0],params[1],params[2]};
            // Every item stored under the source value params[0] is inserted again under
            // params[2], so the new note gets its own copies rather than sharing the calendar
            // row's items. An empty item list copies nothing, and the note is still created
            // afterwards.
            List<ALItem> listpopulation =  dbConnector.getAllitem(params[0],itemkey,ascdesc);
            for (int s = 0; s < listpopulation.size(); s++){
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                dbConnector.insertItemRecord(item_name,select_id,params[2],null);
            }
            return intarray;
        }

        @Override
        protected void onPostExecute(Integer[] poarray) {
            super.onPostExecute(poarray);
            // Index 0 of the echoed array is not needed here. Index 1 is the list position of the
            // source row, and index 2 is the id the items were just copied under.
            int position = poarray[1];
            int randomid = poarray[2];
            // The source row is looked up by position at this point, not when the task started, so
            // worldpopulationlist must still hold the same rows in the same order when the
            // background step ends.
            String title =  ((NotPopulation) worldpopulationlist.get(position)).getTitle();
            String note = ((NotPopulation) worldpopulationlist.get(position)).getNote();
            String kilit =  ((NotPopulation) worldpopulationlist.get(position)).getKilitk();
            String duzen = ((NotPopulation) worldpopulationlist.get(position)).getDuzen();
            String photo = ((NotPopulation) worldpopulationlist.get(position)).getPhoto();
            String video =  ((NotPopulation) worldpopulationlist.get(position)).getVideo();
            String ses =  ((NotPopulation) worldpopulationlist.get(position)).getSes();
            final long longid =  ((NotPopulation) worldpopulationlist.get(position)).getRowId();
            int notecolor = ((NotPopulation) worldpopulationlist.get(position)).getNoteColor();
            int notetextcolor = ((NotPopulation) worldpopulationlist.get(position)).getNoteTextColor();
            // The new note's timestamp is the current moment formatted with DATE_TIME_FORMAT, not
            // the calendar row's own tarih.
            Date simdi = new Date();
            SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

            // The random id goes where a note's renk value goes, which ties the new note to the
            // items copied above. On success the callback records a link from the calendar row
            // (longid with "calender_note") to the new note (response with "note"). A response of
            // -1 records nothing.
            dbConnector.InsertNote(title, note, randomid, kilit, simpleDateFormatArrivals.format(simdi),duzen,photo,video,ses, "",0,notecolor,notetextcolor,new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    if (response != -1L) {
                        dbConnector.CheckInsertLocation(String.valueOf(longid), "calender_note", String.valueOf(response), "note");
                    }
                }
            });
            // The null and isShowing checks let this run even if the dialog was already closed.
            if (prgsdialog != null && prgsdialog.isShowing()){
                prgsdialog.dismiss();
            }
            Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
            dbConnector.close();
            // A direct onResume call starts a fresh AnLoadTask, so the grid shows the inserted
            // note without leaving the screen.
            onResume();
        }
    }

    /**
     * Copies a plain note that owns item records into the calendar under the day in tag.
     * Degiskenler must be called before execute to supply the random id, the yyyy-MM-dd day text
     * and the source row. Items are copied in the background, and the calendar row is created in
     * onPostExecute.
     */
    private class LoadNotes_Note extends AsyncTask<Void,Void,Void> {
        int randomid ;
        String tag;
        NotPopulation notmap;
        DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);
        ProgressDialog prgsdialog = new ProgressDialog(AnActivity.this);
        /**
         * Unlike LoadNotes, this task reads its own SharedPreferences object from the same pref
         * file, so it does not depend on the activity's settings field.
         */
        SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.pref), 0);
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");

        /**
         * Stores the inputs the task needs. Without this call randomid stays 0, while tag and
         * notmap stay null and fail as soon as they are used.
         */
        void Degiskenler(int randomid, String tag, NotPopulation notpop){
            this.randomid = randomid;
            this.tag = tag;
            this.notmap = notpop;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsdialog.setMessage(getResources().getString(R.string.copying));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            dbConnector.open();
            // Items stored under the note's renk value are duplicated under randomid. The calendar
            // row created later carries randomid, so it points at these copies and not at the
            // note's own items.
            List<ALItem> listpopulation = dbConnector.getAllitem(notmap.getRenk(), itemkey, ascdesc);
            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                dbConnector.insertItemRecord(item_name, select_id, randomid, null);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void poarray) {
            super.onPostExecute(poarray);
            // Sets the time of day for the new calendar row. A day other than today gets "
            // 12:00:00", and only a tag equal to today's yyyy-MM-dd text gets the current clock
            // time. For example, copying at 09:15:30 onto today gives tag + " 09:15:30", and onto
            // any other day gives tag + " 12:00:00".
            String saat = " 12:00:00";
            if (tag.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())))
                saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            String tarih = tag + saat;
            Tag tag1 = new Tag(tag);
            // createTag returns the id of the day's tag row; that id is the single entry of the
            // tag id array handed to createToDo.
            long tag1_id =  dbConnector.createTag(tag1);
            TodoCal todo1 = new TodoCal(notmap.getTitle(), notmap.getNote(), randomid, notmap.getKilitk(),tarih, "",notmap.getPhoto(),notmap.getVideo(),notmap.getSes(), "",0,notmap.getNoteColor(),notmap.getNoteTextColor());
            // The link recorded on success runs from the note (its row id with "note") to the new
            // calendar row (response with "calender_note"). A -1 response leaves no link.
            dbConnector.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    if (response != -1L) {
                        dbConnector.CheckInsertLocation(String.valueOf(notmap.getRowId()), "note", String.valueOf(response), "calender_note");
                    }
                }
            });

            if (prgsdialog != null && prgsdialog.isShowing()){
                prgsdialog.dismiss();
            }
            Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
            dbConnector.close();
            onResume();
        }
    }

    /**
     * Duplicates a calendar row that owns item records as a new calendar row on the same day.
     * Unlike LoadNotes_Note, both the item copy and the calendar insert run in doInBackground, so
     * onPostExecute only closes the dialog and connector and then reloads.
     */
    private class CopyShop extends AsyncTask<Void,Void,Void> {
        int randomid ;
        String tag;
        DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);
        ProgressDialog prgsdialog = new ProgressDialog(AnActivity.this);
        SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.pref), 0);
        String itemkey = settings.getString("itemkey","item_position");
        String ascdesc = settings.getString("ascdesc","ASC");
        NotPopulation todocall;

        /**
         * Must be called before execute. tag is expected to be the yyyy-MM-dd part of the source
         * row's tarih, which is what Bolum_4 passes, so the copy lands on the same day as the
         * original.
         */
        void Degiskenler(int randomid, String tag, NotPopulation todocall){
            this.randomid = randomid;
            this.todocall = todocall;
            this.tag = tag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsdialog.setMessage(getResources().getString(R.string.copying));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            dbConnector.open();
            // The item records under the source row's renk value are read in the order set by the
            // itemkey and ascdesc preferences, and each is inserted again under randomid.
            List<ALItem> listpopulation = dbConnector.getAllitem(todocall.getRenk(), itemkey, ascdesc);
            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                dbConnector.insertItemRecord(item_name, select_id, randomid, null);
            }

            // A tag row for the day is created before the calendar row so its id can be attached
            // to it.
            Tag tag1 = new Tag(tag);
            long tag1_id =  dbConnector.createTag(tag1);
            // Uses the same noon-or-now rule as LoadNotes_Note: only a tag equal to today's date
            // text gets the current clock time.
            String saat = " 12:00:00";
            if (tag.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())))
                saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            String tarih = tag + saat;
            TodoCal todo1 = new TodoCal(todocall.getTitle(), todocall.getNote(), randomid,todocall.getKilitk(), tarih, "",todocall.getPhoto(),todocall.getVideo(),todocall.getSes(), "",0,todocall.getNoteColor(),todocall.getNoteTextColor());
            // createToDo is called on the background thread here, together with the item copy, so
            // the whole duplication finishes before the dialog closes.
            dbConnector.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    if (response != -1L) {
                        // Both ends of this link are calendar rows: the source row id and the new
                        // row id, each with "calender_note".
                        dbConnector.CheckInsertLocation(String.valueOf(todocall.getRowId()), "calender_note", String.valueOf(response), "calender_note");
                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void poarray) {
            super.onPostExecute(poarray);
            if (prgsdialog != null && prgsdialog.isShowing()){
                prgsdialog.dismiss();
            }
            Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
            dbConnector.close();
            onResume();
        }
    }

    /**
     * Duplicates a plain note that owns item records as a new plain note. Degiskenler must run
     * before execute. It also captures the creation timestamp, so the copy's time is the moment
     * Degiskenler ran, not when the background work starts.
     */
    private class CopyShop_Note extends AsyncTask<Void,Void,Void> {
        int randomid ;
        NotPopulation notmap;
        Date simdi;
        SimpleDateFormat simpleDateFormatArrivals;
        DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);
        ProgressDialog prgsdialog = new ProgressDialog(AnActivity.this);
        SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.pref), 0);
        String itemkey = settings.getString("itemkey","item_position");
        String ascdesc = settings.getString("ascdesc","ASC");

        void Degiskenler(int randomid, NotPopulation notpop){
            this.randomid = randomid;
            this.notmap = notpop;
            simdi = new Date();
            // This pattern spells out the same format as DATE_TIME_FORMAT.
            simpleDateFormatArrivals = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsdialog.setMessage(getResources().getString(R.string.copying));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            dbConnector.open();
            // The note's item records are read under its renk value and inserted again under
            // randomid, which the new note then carries in place of renk.
            List<ALItem> listpopulation = dbConnector.getAllitem(notmap.getRenk(), itemkey, ascdesc);
            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                dbConnector.insertItemRecord(item_name, select_id, randomid, null);
            }
            // duzen is passed as null, so the copy starts without the source's duzen value. The
            // link recorded on success runs from note to note: the source row id to the new
            // response id.
            dbConnector.InsertNote(notmap.getTitle(),notmap.getNote(), randomid,notmap.getKilitk(),simpleDateFormatArrivals.format(simdi),null,notmap.getPhoto(),notmap.getVideo(),notmap.getSes(),"",0,notmap.getNoteColor(),notmap.getNoteTextColor(),new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    if (response != -1L) {
                        dbConnector.CheckInsertLocation(String.valueOf(notmap.getRowId()), "note", String.valueOf(response), "note");
                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void poarray) {
            super.onPostExecute(poarray);
            if (prgsdialog != null && prgsdialog.isShowing()){
                prgsdialog.dismiss();
            }
            Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
            dbConnector.close();
            onResume();
        }
    }

    View adlayout;
    /**
     * Two-column grid; the span lookup set in onCreate makes view type 1 rows fill both columns
     * while other rows take one.
     */
    GridLayoutManager MyLayoutManager2;
    RecyclerView recyclerView;
    /**
     * Created in onCreate around an empty list; each AnLoadTask then hands it the new list through
     * Update.
     */
    AnAdapter adapter_ekle;
    /**
     * Pull-to-refresh is disabled in onCreate; AnLoadTask only resets its refreshing flag at the
     * end of a load.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    Toolbar toolbar;
    /**
     * Shows R.string.hicnot when a load yields no rows and is hidden otherwise.
     */
    TextView textView1;

    Context context;

    /**
     * Read from the "an_secim" intent extra. When bolum is "last", values 1 to 4 pick one query
     * set, toolbar title and sort order; any other value loads nothing in that mode.
     */
    private int an_secim;
    SharedPreferences settings;
    /**
     * anarenk is read from preferences with a default of #3E50B4. anakoyu and anaacik are derived
     * from it in onCreate by averaging it with a dark grey and with white.
     */
    int anarenk;
    int anakoyu;
    int anaacik;
    String font;
    int textcolor;

    /**
     * Filled by Notlar on each load, one list per group, and replaced on every reload; only the
     * combined worldpopulationlist reaches the adapter.
     */
    List<NotPopulation> allToDos;
    List<NotPopulation> allToDosArchive;
    List<NotPopulation> allToDosDelete;
    List<NotPopulation> allToDosCalender;
    /**
     * The mixed list the adapter shows: NotPopulation rows and, outside "last" mode, Baslik header
     * rows. Each load replaces it rather than clearing it, and the handlers index into it with
     * adapter positions, so it has to match what the adapter currently holds.
     */
    List<Object> worldpopulationlist;

    CoordinatorLayout coordinatorLayout;
    int colorcode;
    ImageView toolbar_delete;
    ImageView toolbar_select;
    /**
     * True while not selecting, so the next tap on toolbar_select enters selection mode; false
     * while selecting. DeleteOperation sets it back to true when it finishes.
     */
    private boolean isSelect = true;
    /**
     * Reads the mode from the "an_secim", "bolum" and "color" extras, colours the bars from
     * preferences, and wires up the grid and the selection toolbar. Rows are not loaded here; the
     * first load starts in onResume, which runs after this method.
     */
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mactivity);
        context=this;
        // getExtras() is dereferenced directly, so the launching intent must carry these extras.
        Bundle gelen = getIntent().getExtras();
        an_secim = gelen.getInt("an_secim");
        bolum = gelen.getString("bolum");
        colorcode = gelen.getInt("color");
        settings = getSharedPreferences(getResources().getString(R.string.pref), 0);
        // Example with the default 0x3E50B4: anakoyu = mixColors(it, 0x222222) gives rgb(48, 57,
        // 107), and anaacik = mixColors(it, 0xFFFFFF) gives rgb(158, 167, 217).
        anarenk = settings.getInt("anarenk",Color.parseColor("#3E50B4"));
        font = settings.getString("font","roboto/Roboto-Regular.ttf");
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk,Color.parseColor("#FFFFFF"));
        // The text colour defaults to black when unset. It is passed to the adapter and also tints
        // the empty notice in the folder picker.
        textcolor = settings.getInt("textcolor",Color.BLACK);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        recyclerView =(RecyclerView) findViewById (R.id.recyclerview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        // The delete and select icons are looked up inside the toolbar view, so both must exist in
        // its layout.
        toolbar_delete = (ImageView)toolbar.findViewById(R.id.image_delete);
        toolbar_select = (ImageView)toolbar.findViewById(R.id.image_select);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(anarenk));
        // Status and navigation bar colours can only be set from Lollipop on. The status bar gets
        // the darker mix, and the navigation bar gets the base colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }
        // The up arrow closes the screen with the reverse slide, the same exit onBackPressed uses.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        textView1 =(TextView) findViewById (R.id.textView1);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.Black);
        // Pull-to-refresh is turned off and its listener is empty, so reloading happens only
        // through onResume.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

        // The adapter starts with an empty list so the grid exists before the first AnLoadTask
        // delivers rows.
        worldpopulationlist = new ArrayList<>();
        // These callbacks read the activity's worldpopulationlist by adapter position and act only
        // on NotPopulation rows, so taps on header rows do nothing.
        adapter_ekle = new AnAdapter(context, worldpopulationlist, anaacik, textcolor, font,bolum,an_secim, new AnAdapter.MyAdapterListener() {
            @Override
            public void ViewOnClick(View v, int position) {
                if( worldpopulationlist.get(position) instanceof  NotPopulation){
                    ItemClick((NotPopulation) getItem(position));
                }
            }

            @Override
            public void ViewOnLongClick(View v, int position) {
                if( worldpopulationlist.get(position) instanceof  NotPopulation){
                    ItemLongClick(v,(NotPopulation) getItem(position),position);
                }
            }

            @Override
            public void SelectOnClick(View v, int position, ImageView image_select) {
                if (worldpopulationlist.get(position) instanceof  NotPopulation){
                    ItemSelectClick((NotPopulation) getItem(position),position,image_select);
                }
            }
        });

        // Span lookup: view type 1 takes both columns, and every other type takes one. A grid with
        // headers therefore shows each header on its own full-width line.
        MyLayoutManager2 = new GridLayoutManager(context,2);
        MyLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount;
                int viewType = adapter_ekle.getItemViewType(position);
                switch (viewType) {
                    case 1:
                        spanCount = 2;
                        break;
                    default:
                        spanCount = 1;
                        break;
                }
                return spanCount;
            }
        });
        // setHasFixedSize tells RecyclerView that changes to its content do not change its own
        // size, so it skips a relayout of itself on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(MyLayoutManager2);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter_ekle);
        // Disabling motion event splitting stops two rows from receiving separate touches at the
        // same moment, so two handlers cannot start together.
        recyclerView.setMotionEventSplittingEnabled(false);

        // The multi-select toolbar exists only in the five per-kind modes. In "last" mode it is
        // hidden and no delete listener is installed.
        if (bolum.equals("not") || bolum.equals("photo") || bolum.equals("video") || bolum.equals("voice") || bolum.equals("shoplist")){
            toolbar_select.setVisibility(View.VISIBLE);
            toolbar_select.setImageResource(R.drawable.ic_done_all_white_48dp);
            toolbar_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first tap enters selection mode: the icon switches to clear and the
                    // adapter shows its select marks. The second tap leaves it: checkedlist is
                    // emptied before the adapter hides the marks, and the delete icon is hidden.
                    if(isSelect){
                        toolbar_select.setImageResource(R.drawable.ic_clear_white_48dp);
                        if (adapter_ekle != null)
                            adapter_ekle.Selected(true);
                        isSelect = false;
                    }else {
                        toolbar_select.setImageResource(R.drawable.ic_done_all_white_48dp);
                        Alldelete();
                        if (adapter_ekle != null)
                            adapter_ekle.Selected(false);
                        toolbar_delete.setVisibility(View.INVISIBLE);
                        isSelect = true;
                    }
                    Log.d("AnActivity", "click");
                }
            });
            // Delete asks for confirmation first. In photo, video and voice modes the dialog
            // carries a checkbox whose state becomes DeleteOperation's only parameter. In the
            // other modes the checkbox is never shown, so it stays unchecked and no media files
            // are removed.
            toolbar_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(adapter_ekle != null) {
                        final AlertDialog.Builder alert = new AlertDialog.Builder(AnActivity.this);
                        alert.setTitle(getString(R.string.kalicisil));
                        alert.setMessage(getString(R.string.bunotutamamen));
                        final CheckBox chck = new CheckBox(AnActivity.this);
                        switch (bolum) {
                            case "photo":
                                chck.setText(getString(R.string.dosyalarida));
                                alert.setView(chck);
                                break;
                            case "video":
                                chck.setText(getString(R.string.dosyalarida));
                                alert.setView(chck);
                                break;
                            case "voice":
                                chck.setText(getString(R.string.dosyalarida));
                                alert.setView(chck);
                                break;
                        }
                        alert.setPositiveButton(getString(R.string.evet),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int button) {
                                        new DeleteOperation().execute(chck.isChecked());
                                    }
                                });
                        alert.setNegativeButton(getString(R.string.hayir), null).show();
                    }
                }
            });
        }else
            toolbar_select.setVisibility(View.GONE);
        adlayout = findViewById(R.id.adlayout);
        AdView adView = (AdView) findViewById(R.id.adView);
        final AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
        pdbconnecter = new ProConnecter(this);
        // When getPro("ADMIN") returns "1", the ad view is hidden and no request is made.
        // Otherwise the ad strip is coloured with R.color.stroke and an ad is loaded.
        if (pdbconnecter.getPro("ADMIN").equals("1")){
            adView.setVisibility(View.GONE);
        }else {
            if (adlayout != null)
                adlayout.setBackgroundColor(getResources().getColor(R.color.stroke));
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }
    }

    /**
     * Created in onCreate and used there only, for the "ADMIN" check that decides whether the ad
     * is shown.
     */
    ProConnecter pdbconnecter;
    /**
     * Rebuilds worldpopulationlist from the database on every run. Its colour and font fields
     * shadow the activity's fields with the same values passed in. Its list field shadows the
     * activity's list until onPostExecute hands the finished list over.
     */
    private class AnLoadTask extends AsyncTask<Void, Void, Void> {
        DatabaseConnector mDbHelper;
        List<Object> worldpopulationlist;
        int anarenk;
        int anaacik;
        int textcolor;
        String font;

        /**
         * Also creates the task's own connector; it is opened in doInBackground and closed at the
         * end of onPostExecute.
         */
        AnLoadTask(int anarenk, int anaacik,int textcolor,String font) {
            this.anarenk = anarenk;
            this.anaacik = anaacik;
            this.textcolor = textcolor;
            this.font = font;
            mDbHelper = new DatabaseConnector(context);
        }

        /**
         * Appends up to four groups in a fixed order: plain notes, archive, deleted and calendar.
         * Each group is preceded by a Baslik header only when it is non-empty. For example, 2
         * notes, no archive rows, 1 deleted row and no calendar rows give five entries: header,
         * note, note, header, deleted row. Each group is also stored in the matching activity
         * field.
         */
        void Notlar(String bolum){
            allToDos = mDbHelper.getAllToDos3(bolum);
            if (allToDos.size() != 0)
                worldpopulationlist.add(new Baslik(getResources().getString(R.string.nav_item_notlarim),R.drawable.ic_event_note_white_36dp));
            worldpopulationlist.addAll(allToDos);

            allToDosArchive = mDbHelper.getAllToDosArchive3(bolum);
            if (allToDosArchive.size() != 0)
                worldpopulationlist.add(new Baslik(getResources().getString(R.string.nav_item_archive),R.drawable.ic_archive_white_48dp));
            worldpopulationlist.addAll(allToDosArchive);

            allToDosDelete = mDbHelper.getAllToDosDelete3(bolum);
            if (allToDosDelete.size() != 0)
                worldpopulationlist.add(new Baslik(getResources().getString(R.string.nav_item_silinen),R.drawable.ic_delete_white_48dp));
            worldpopulationlist.addAll(allToDosDelete);

            allToDosCalender = mDbHelper.getAllToDos5(bolum);
            if (allToDosCalender.size() != 0)
                worldpopulationlist.add(new Baslik(getResources().getString(R.string.takvim),R.drawable.cal_icon));
            worldpopulationlist.addAll(allToDosCalender);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg) {
            // A new list is built here and replaces the old one in onPostExecute, where the
            // adapter receives it through Update, or through its constructor.
            worldpopulationlist = new ArrayList<>();
            mDbHelper.open();
            // In "last" mode no headers are added, so every element is a NotPopulation. The sorts
            // in onPostExecute depend on this when they cast each element.
            if(bolum != null && bolum.equals("last") ){
                // an_secim 1, 3 and 4 pass a key ("add", "read" or "reminder") to the same pair of
                // queries for plain and calendar rows. an_secim 2 uses separate queries and also
                // includes archived rows.
                if(an_secim ==1 ){
                    List<NotPopulation> allToDosAnalyze = mDbHelper.getAllToDosAnalyzeAdd("add");
                    List<NotPopulation> allToDosCalAnalyze = mDbHelper.getAllToDos2AnalyzeAdd("add");
                    // Null query results are skipped, so a missing group only shortens the list
                    // instead of failing the load.
                    if(allToDosAnalyze != null)
                        worldpopulationlist.addAll(allToDosAnalyze);
                    if(allToDosCalAnalyze != null)
                        worldpopulationlist.addAll(allToDosCalAnalyze);
                } else if(an_secim ==2 ){
                    List<NotPopulation> allToDosAnalyze = mDbHelper.getAllToDosAnalyze();
                    List<NotPopulation> allToDosArchiveAnalyze = mDbHelper.getAllToDosArchiveAnalyze();
                    List<NotPopulation> allToDosCalAnalyze = mDbHelper.getAllToDos2Analyze();
                    if(allToDosAnalyze != null)
                        worldpopulationlist.addAll(allToDosAnalyze);
                    if(allToDosArchiveAnalyze != null)
                        worldpopulationlist.addAll(allToDosArchiveAnalyze);
                    if(allToDosCalAnalyze != null)
                        worldpopulationlist.addAll(allToDosCalAnalyze);
                }else if(an_secim ==3 ){
                    List<NotPopulation> allToDosAnalyze = mDbHelper.getAllToDosAnalyzeAdd("read");
                    List<NotPopulation> allToDosCalAnalyze = mDbHelper.getAllToDos2AnalyzeAdd("read");
                    if(allToDosAnalyze != null)
                        worldpopulationlist.addAll(allToDosAnalyze);
                    if(allToDosCalAnalyze != null)
                        worldpopulationlist.addAll(allToDosCalAnalyze);
                }else if(an_secim ==4 ){
                    List<NotPopulation> allToDosAnalyze = mDbHelper.getAllToDosAnalyzeAdd("reminder");
                    List<NotPopulation> allToDosCalAnalyze = mDbHelper.getAllToDos2AnalyzeAdd("reminder");
                    if(allToDosAnalyze != null)
                        worldpopulationlist.addAll(allToDosAnalyze);
                    if(allToDosCalAnalyze != null)
                        worldpopulationlist.addAll(allToDosCalAnalyze);
                }
            } else if (bolum != null && bolum.equals("not")) {
                Notlar("not");
            } else if (bolum != null && bolum.equals("photo")) {
                Notlar("photo");
            } else if (bolum != null && bolum.equals("video")) {
                Notlar("video");
            } else if (bolum != null && bolum.equals("voice")) {
                Notlar("voice");
            }else if (bolum != null && bolum.equals("shoplist")) {
                Notlar("shoplist");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {
            // The new list is published to the activity first, so getItem, the selection code and
            // the menu handlers index the same rows the adapter is about to show.
            AnActivity.this.worldpopulationlist = worldpopulationlist;
            if (bolum != null && bolum.equals("last") ) {
                // In "last" mode the toolbar title names the ranking, and the list is sorted here
                // on the main thread before the adapter receives it.
                if (an_secim == 1) {
                    toolbar.setTitle(context.getResources().getString(R.string.soneklen));
                    Collections.sort(worldpopulationlist, new Comparator<Object>() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            // Newest first, because rhs is compared with lhs. Text order matches
                            // time order for values in DATE_TIME_FORMAT. A null date becomes the
                            // text "null" through String.valueOf, and because "n" sorts after
                            // digits it lands first in this descending order.
                            return String.valueOf(((NotPopulation) rhs).getTarih()).compareToIgnoreCase(String.valueOf(((NotPopulation) lhs).getTarih()));
                        }
                    });
                } else if (an_secim == 2) {
                    toolbar.setTitle(context.getResources().getString(R.string.sonduz));
                    Collections.sort(worldpopulationlist, new Comparator<Object>() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            // The same descending text order, keyed on getDuzen instead of the
                            // creation date.
                            return String.valueOf(((NotPopulation) rhs).getDuzen()).compareToIgnoreCase(String.valueOf(((NotPopulation) lhs).getDuzen()));
                        }
                    });
                } else if (an_secim == 3) {
                    toolbar.setTitle(context.getResources().getString(R.string.cokokunan));
                    Collections.sort(worldpopulationlist, new Comparator<Object>() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            // Descending by getOkuma. For a = 3 and b = 7 the result is 1, so the
                            // rhs row (7) is placed before the lhs row (3); equal counts return 0
                            // and keep their relative order, since Collections.sort is stable.
                            int a = ((NotPopulation) lhs).getOkuma();
                            int b = ((NotPopulation) rhs).getOkuma();
                            return (a < b ? 1 : (a == b ? 0 : -1));
                        }
                    });
                } else if (an_secim == 4) {
                    toolbar.setTitle(context.getResources().getString(R.string.hatirlaticilar));
                    Collections.sort(worldpopulationlist, new Comparator<Object>() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            // Ascending by getAlarm text, lhs against rhs, so the lowest text
                            // comes first. A null alarm becomes "null", which sorts after values
                            // that begin with a digit.
                            return String.valueOf(((NotPopulation) lhs).getAlarm()).compareToIgnoreCase(String.valueOf(((NotPopulation) rhs).getAlarm()));
                        }
                    });
                }
            }else if (bolum != null && bolum.equals("not")) {
                toolbar.setTitle(context.getResources().getString(R.string.app_name));
                toolbar.setSubtitle(context.getResources().getString(R.string.not));
            }else if (bolum != null && bolum.equals("photo")) {
                toolbar.setTitle(context.getResources().getString(R.string.app_name));
                toolbar.setSubtitle(context.getResources().getString(R.string.fotonot));
            }else if (bolum != null && bolum.equals("video")) {
                toolbar.setTitle(context.getResources().getString(R.string.app_name));
                toolbar.setSubtitle(context.getResources().getString(R.string.videonote));
            }else if (bolum != null && bolum.equals("voice")) {
                toolbar.setTitle(context.getResources().getString(R.string.app_name));
                toolbar.setSubtitle(context.getResources().getString(R.string.sesnote));
            }else if (bolum != null && bolum.equals("shoplist")) {
                toolbar.setTitle(context.getResources().getString(R.string.app_name));
                toolbar.setSubtitle(context.getResources().getString(R.string.liste));
            }

            // onCreate has already created adapter_ekle before the first onResume, so the Update
            // branch is the usual path. This branch rebuilds the adapter and grid only when
            // adapter_ekle is null.
            if (adapter_ekle == null) {
                adapter_ekle = new AnAdapter(context, worldpopulationlist, anaacik, textcolor, font,bolum,an_secim, new AnAdapter.MyAdapterListener() {
                    @Override
                    public void ViewOnClick(View v, int position) {
                        // Inside this task the name worldpopulationlist refers to the task's own
                        // field. After the assignment above, that field holds the same list object
                        // the activity now holds.
                        if( worldpopulationlist.get(position) instanceof  NotPopulation){
                            // A position that no longer fits the list is caught here, and
                            // R.string.hata is shown instead of the screen failing.
                            try {
                                ItemClick((NotPopulation) getItem(position));
                            }catch (IndexOutOfBoundsException e){
                                Toast.makeText(AnActivity.this,getResources().getString(R.string.hata),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void ViewOnLongClick(View v, int position) {
                        if( worldpopulationlist.get(position) instanceof  NotPopulation){
                            try {
                                ItemLongClick(v, (NotPopulation) getItem(position), position);
                            }catch (IndexOutOfBoundsException e){
                                Toast.makeText(AnActivity.this,getResources().getString(R.string.hata),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void SelectOnClick(View v, int position,ImageView image_select) {
                        if( worldpopulationlist.get(position) instanceof  NotPopulation){
                            try {
                                ItemSelectClick((NotPopulation) getItem(position), position, image_select);
                            }catch (IndexOutOfBoundsException e){
                                Toast.makeText(AnActivity.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                MyLayoutManager2 = new GridLayoutManager(context,2);
                MyLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int spanCount;
                        int viewType = adapter_ekle.getItemViewType(position);
                        switch (viewType) {
                            case 1:
                                spanCount = 2;
                                break;
                            case 2:
                                spanCount = 1;
                                break;
                            default:
                                spanCount = -1;
                                break;
                        }
                        return spanCount;
                    }
                });
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(MyLayoutManager2);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter_ekle);
                recyclerView.setMotionEventSplittingEnabled(false);
            } else {
                // Update hands the freshly built list to the existing adapter, so the grid, its
                // layout manager and its listeners stay as they were.
                adapter_ekle.Update(worldpopulationlist);
            }
            if( mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setRefreshing(false);
            // An empty result shows the hicnot text and hides the select button. Any result shows
            // the select button, except in "last" mode.
            if(adapter_ekle.getItemCount() > 0){
                textView1.setVisibility(View.GONE);
                toolbar_select.setVisibility(bolum.equals("last") ? View.GONE : View.VISIBLE);
            }else{
                textView1.setText(getResources().getString(R.string.hicnot));
                textView1.setVisibility(View.VISIBLE);
                toolbar_select.setVisibility(View.GONE);
            }
            // The connector has been open since doInBackground and is closed only after the list
            // has been handed over.
            mDbHelper.close();
        }
    }

    /**
     * Reads from the activity's current list, so the position must come from an adapter that is
     * showing that same list.
     */
    public Object getItem(int position){
        return worldpopulationlist.get(position);
    }

    /**
     * A pool of 31 two-digit strings, "10" to "40", that RandomGenerator picks from to build ids.
     */
    String [] idler = {"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"};
    /**
     * Rows picked in selection mode. Each Baslik entry holds getBolum, getRowId and the list
     * position. Containes and GetPosition match only on the first two, so the same row id under
     * different getBolum numbers counts as two separate picks.
     */
    List<Baslik> checkedlist = new ArrayList<>();
    /**
     * Linear scan; returns true when some entry has both the same bolum number and the same row
     * id.
     */
    public boolean Containes(int bolum, long id){
        for (int i = 0; i < checkedlist.size(); i++){
            if(bolum == checkedlist.get(i).getBolum() && id == checkedlist.get(i).getId())
                return true;
        }
        return false;
    }

    /**
     * Returns the index of the first matching entry in checkedlist, or -1 when none matches.
     * ItemSelectClick removes the pick by this index.
     */
    public int GetPosition(int bolum, long id){
        for (int i = 0; i < checkedlist.size(); i++){
            if(bolum == checkedlist.get(i).getBolum() && id == checkedlist.get(i).getId())
                return i;
        }
        return -1;
    }

    /**
     * Clearing before replacing also empties the old instance, so any reference to it taken
     * earlier sees no picks either.
     */
    public void Alldelete(){
        if (checkedlist != null) {
            checkedlist.clear();
            checkedlist = new ArrayList<>();
        }
    }
    /**
     * Toggles one row's pick. An unpicked row is added with its position, its mark is set to
     * checkbox_icon, and toolbar_delete is shown if it was hidden. A picked row is removed, its
     * mark is set to checkbox_not, and toolbar_delete is hidden once no picks remain. The updated
     * list is then passed to the adapter through SetChecked.
     */
    public void ItemSelectClick(NotPopulation notPopulation, int position, ImageView image_select){
        if(!Containes(notPopulation.getBolum(), notPopulation.getRowId())) {
            Log.d("AnAdapterrrrrr", " Bolum : " + String.valueOf(notPopulation.getBolum()) + " Id : " + String.valueOf(notPopulation.getRowId()) + " Boolean : " + String.valueOf(true));
            checkedlist.add(new Baslik(notPopulation.getBolum(), notPopulation.getRowId(),position));
            if(checkedlist.size() != 0 && toolbar_delete != null && toolbar_delete.getVisibility() == View.INVISIBLE) {
                    toolbar_delete.setVisibility(View.VISIBLE);
            }
            image_select.setImageResource(R.drawable.checkbox_icon);


        }else{
            int poss = GetPosition(notPopulation.getBolum(), notPopulation.getRowId());
            // -1 means the pick was not found, so nothing is removed and the list size is
            // unchanged.
            if (poss != -1)
                checkedlist.remove(poss);
            if(checkedlist.size() == 0 &&  toolbar_delete != null && toolbar_delete.getVisibility() == View.VISIBLE) {
                toolbar_delete.setVisibility(View.INVISIBLE);
            }
            Log.d("AnAdapterrrrrr", " Bolum : " + String.valueOf(notPopulation.getBolum()) + " Id : " + String.valueOf(notPopulation.getRowId()) + " Boolean : " + String.valueOf(false));
            image_select.setImageResource(R.drawable.checkbox_not);
        }
        adapter_ekle.SetChecked(checkedlist);
    }

    /**
     * Deletes every row in checkedlist. Its single Boolean parameter is the dialog's checkbox
     * state and decides whether media files are deleted too. The selection reset and the reload
     * follow in onPostExecute after a 2000 ms delay.
     */
    private class DeleteOperation extends AsyncTask<Boolean, Integer, String> {
        DatabaseConnector databaseConnector = new DatabaseConnector(AnActivity.this);
        ProgressDialog dialogprgs = new ProgressDialog(AnActivity.this);
        /**
         * Media files sit directly under this folder on external storage, named by the stored
         * photo, video or ses strings.
         */
        File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");

        @Override
        protected void onPreExecute() {
            dialogprgs.setMessage(getResources().getString(R.string.siliniyor));
            dialogprgs.setIndeterminate(true);
            dialogprgs.setCancelable(false);
            dialogprgs.show();
        }

        @Override
        protected String doInBackground(Boolean... params) {
            databaseConnector.open();
            for (int i = 0; i < checkedlist.size(); i++) {
                for (int k = 0; k < worldpopulationlist.size(); k++) {
                    // A pick is matched to its row by getBolum and getRowId, not by the stored
                    // position. The instanceof test skips header rows.
                    if (worldpopulationlist.get(k) instanceof  NotPopulation && checkedlist.get(i).getBolum() == ((NotPopulation) worldpopulationlist.get(k)).getBolum() && checkedlist.get(i).getId() == ((NotPopulation) worldpopulationlist.get(k)).getRowId()) {
                        String photostr = ((NotPopulation) worldpopulationlist.get(k)).getPhoto();
                        String videostr = ((NotPopulation) worldpopulationlist.get(k)).getVideo();
                        String sesstr = ((NotPopulation) worldpopulationlist.get(k)).getSes();
                        int alisverisint = ((NotPopulation) worldpopulationlist.get(k)).getRenk();
                        String kilit = ((NotPopulation) worldpopulationlist.get(k)).getKilitk();
                        // A row is deleted only if its kilit is non-null and shorter than two
                        // characters, which includes " ". A null kilit, or one of two or more
                        // characters, leaves the row in place; the lock dialogs only ever store
                        // codes of two or more digits.
                        if (kilit != null) {
                            if (kilit.length() < 2) {
                                // getBolum picks the delete call: 1 uses DeleteNote2, 2 uses
                                // ArchiveDeleteNote2, 3 uses DeleteDeleteNote2 and 4 uses
                                // deleteToDoTag. Any other value skips this step.
                                if (checkedlist.get(i).getBolum() == 1)
                                    databaseConnector.DeleteNote2(checkedlist.get(i).getId());
                                else if (checkedlist.get(i).getBolum() == 2)
                                    databaseConnector.ArchiveDeleteNote2(checkedlist.get(i).getId());
                                else if (checkedlist.get(i).getBolum() == 3)
                                    databaseConnector.DeleteDeleteNote2(checkedlist.get(i).getId());
                                else if (checkedlist.get(i).getBolum() == 4)
                                    databaseConnector.deleteToDoTag(checkedlist.get(i).getId());

                                // A non-zero renk value also removes the item records stored under
                                // it.
                                if (alisverisint != 0)
                                    databaseConnector.deleteItemRandom(alisverisint,null);

                                // When the checkbox was ticked, only the first non-empty value
                                // among photo, video and ses is used. A photo string holds several
                                // names joined by "-", and each name is deleted on its own; for
                                // example "a.jpg-b.jpg" deletes a.jpg and b.jpg. A missing folder
                                // skips file deletion.
                                if(params != null && params[0]){
                                    if (photostr != null && !photostr.equals("")){
                                        String[] separated = photostr.split("-");
                                        for (int f = 0; f < separated.length; f++){
                                            if (dir.isDirectory())
                                                new File(dir,separated[f]).delete();
                                        }
                                    }else if (videostr != null && !videostr.equals("")){
                                        if (dir.isDirectory())
                                            new File(dir,videostr).delete();
                                    }else if (sesstr != null && !sesstr.equals("")){
                                        if (dir.isDirectory())
                                            new File(dir,sesstr).delete();
                                    }
                                }

                                worldpopulationlist.remove(k);
                            }
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {}

        @Override
        protected void onPostExecute(String result) {
            // The reset runs 2000 ms later on the main thread. It empties checkedlist, hides the
            // selection marks, returns the icons and isSelect to the not-selecting state, closes
            // the connector and reloads the grid.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Alldelete();
                    adapter_ekle.Selected(false);
                    dialogprgs.dismiss();
                    Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                    toolbar_delete.setVisibility(View.INVISIBLE);
                    toolbar_select.setImageResource(R.drawable.ic_done_all_white_48dp);
                    isSelect = true;
                    databaseConnector.close();
                    onResume();
                }
            }, 2000);
        }

    }

    /**
     * Opens the viewer for a tapped row. For getBolum 1 to 3, the first match among non-empty
     * photo, non-empty video, non-empty ses, non-zero renk and plain text picks the activity. The
     * id goes under ROW_ID, ARCHIVE_ID or DELETE_ID, with a "bolum" extra of 1, 2 or 3. Calendar
     * rows (getBolum 4) pass CALENDER_ROW_ID and the day text instead.
     */
    public void ItemClick(NotPopulation notPopulation){
        if (notPopulation.getBolum() != 4){
            if (notPopulation.getPhoto() != null && !notPopulation.getPhoto().equals("")){
                Intent viewnote = new Intent(context, ViNPh.class);
                if( notPopulation.getBolum() == 1){
                    viewnote.putExtra(ROW_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",1);
                    viewnote.putExtra(PHOTO,notPopulation.getPhoto());
                }else if( notPopulation.getBolum() == 2){
                    // ARCHIVE_ID and DELETE_ID share the key "_id", so only the "bolum" extra
                    // tells an archived row's id from a deleted row's id in this intent.
                    viewnote.putExtra(ARCHIVE_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",2);
                    viewnote.putExtra(ARCHIVE_PHOTO,notPopulation.getPhoto());
                }else if( notPopulation.getBolum() == 3){
                    viewnote.putExtra(DELETE_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",3);
                    viewnote.putExtra(DELETE_PHOTO,notPopulation.getPhoto());
                }
                context.startActivity(viewnote);
            }else if (notPopulation.getVideo() != null && !notPopulation.getVideo().equals("")){
                Intent viewnote = new Intent(context, ViNoVi.class);
                if( notPopulation.getBolum() == 1){
                    viewnote.putExtra(ROW_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",1);

                    viewnote.putExtra(VIDEO,notPopulation.getVideo());
                }else if( notPopulation.getBolum() == 2){
                    viewnote.putExtra(ARCHIVE_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",2);

                    viewnote.putExtra(ARCHIVE_VIDEO,notPopulation.getVideo());
                }else if( notPopulation.getBolum() == 3){
                    viewnote.putExtra(DELETE_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",3);

                    viewnote.putExtra(DELETE_VIDEO,notPopulation.getVideo());
                }
                context.startActivity(viewnote);
            }else  if (notPopulation.getSes() != null && !notPopulation.getSes().equals("")){
                Intent viewnote = new Intent(context, ViNoS.class);
                if( notPopulation.getBolum() == 1){
                    viewnote.putExtra(ROW_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",1);
                    viewnote.putExtra(SES,notPopulation.getSes());
                }else if( notPopulation.getBolum() == 2){
                    viewnote.putExtra(ARCHIVE_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",2);
                    viewnote.putExtra(ARCHIVE_SES,notPopulation.getSes());
                }else if( notPopulation.getBolum() == 3){
                    viewnote.putExtra(DELETE_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",3);
                    viewnote.putExtra(DELETE_SES,notPopulation.getSes());
                }
                context.startActivity(viewnote);
            }else if (notPopulation.getRenk() != 0 && Character.isDigit(String.valueOf(notPopulation.getRenk()).charAt(0))) {
                Intent viewnote = new Intent(context, VNA.class);
                if (notPopulation.getBolum() == 1) {
                    viewnote.putExtra(ROW_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum", 1);
                    viewnote.putExtra(RENK, notPopulation.getRenk());
                } else if (notPopulation.getBolum() == 2) {
                    viewnote.putExtra(ARCHIVE_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum", 2);
                    viewnote.putExtra(ARCHIVE_RENK, notPopulation.getRenk());
                } else if (notPopulation.getBolum() == 3) {
                    viewnote.putExtra(DELETE_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum", 3);
                    viewnote.putExtra(DELETE_RENK, notPopulation.getRenk());
                }
                context.startActivity(viewnote);
            }else{
                Intent viewnote = new Intent(context, ViewNote.class);
                if( notPopulation.getBolum() == 1){
                    viewnote.putExtra(ROW_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",1);
                }else if( notPopulation.getBolum() == 2){
                    viewnote.putExtra(ARCHIVE_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",2);
                }else if( notPopulation.getBolum() == 3){
                    viewnote.putExtra(DELETE_ID, notPopulation.getRowId());
                    viewnote.putExtra("bolum",3);
                }
                context.startActivity(viewnote);
            }
        }else{
            // The day text is the first ten characters of tarih, so a "yyyy-MM-dd HH:mm:ss" value
            // becomes "yyyy-MM-dd"; a shorter tarih is used whole. A null tarih throws here.
            String tag =  notPopulation.getTarih().substring(0, Math.min( notPopulation.getTarih().length(), 10));
            if (notPopulation.getPhoto() != null && !notPopulation.getPhoto().equals("")){
                // ViNCalNPS serves photo, ses and plain calendar rows, which differ only in the
                // "eklemeturu" extra: PHOTO, SES or "note".
                Intent viewnote = new Intent(context, ViNCalNPS.class);
                viewnote.putExtra(CALENDER_ROW_ID, notPopulation.getRowId());
                viewnote.putExtra("tag", tag);
                viewnote.putExtra("eklemeturu",PHOTO);
                context.startActivity(viewnote);
            }else if (notPopulation.getVideo() != null && !notPopulation.getVideo().equals("")){
                Intent viewnote = new Intent(context, ViNCalVi.class);
                viewnote.putExtra(CALENDER_ROW_ID, notPopulation.getRowId());
                viewnote.putExtra("tag", tag);
                context.startActivity(viewnote);
            }else  if (notPopulation.getSes() != null && !notPopulation.getSes().equals("")){
                Intent viewnote = new Intent(context, ViNCalNPS.class);
                viewnote.putExtra(CALENDER_ROW_ID, notPopulation.getRowId());
                viewnote.putExtra("tag", tag);
                viewnote.putExtra("eklemeturu",SES);
                context.startActivity(viewnote);
            }else if (notPopulation.getRenk() != 0){
                // Calendar rows with items open ViNoCalAli whenever renk is non-zero; unlike plain
                // rows, there is no digit test here.
                Intent viewnote = new Intent(context, ViNoCalAli.class);
                viewnote.putExtra(CALENDER_ROW_ID, notPopulation.getRowId());
                viewnote.putExtra("tag", tag);
                context.startActivity(viewnote);
            }else {
                Intent viewnote = new Intent(context, ViNCalNPS.class);
                viewnote.putExtra(CALENDER_ROW_ID, notPopulation.getRowId());
                viewnote.putExtra("tag", tag);
                viewnote.putExtra("eklemeturu","note");
                context.startActivity(viewnote);
            }
        }
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * ActionSheetFold callback. bolum is the routing number ItemLongClick passed to show(), not
     * the row's field, and position is the list index also passed to show(). The row is read again
     * from worldpopulationlist. Bolum_1 to Bolum_3 act on the button index, while Bolum_4 acts on
     * the button text textt.
     */
    @Override
    public void onOtherButtonClick(ActionSheetFold actionSheet, int index, int position, int bolum,String textt) {
        // The cast relies on the row at position being a NotPopulation. That holds because
        // ItemLongClick is reached only for such rows and position is passed through the sheet
        // unchanged.
        NotPopulation notPopulation =  (NotPopulation) worldpopulationlist.get(position);
        if (bolum == 1)
            Bolum_1(notPopulation,index,position);
        else if (bolum == 2)
            Bolum_2(notPopulation,index);
        else if (bolum == 3)
            Bolum_3(notPopulation,index,position);
        else if (bolum == 4)
            Bolum_4(notPopulation,position,textt);
    }

    /**
     * Builds the action sheet for a long-pressed row. The menu depends on getBolum: 1 gives eight
     * or eleven entries, 2 gives two, 3 gives two or three, and 4 gives eight. The sheet reports
     * the chosen button back to onOtherButtonClick with the same position and routing number.
     */
    public void ItemLongClick(View v, NotPopulation notPopulation, int position){
        if (notPopulation.getBolum() == 1){
            Bitmap bitmap = null;
            ImageView icon = (ImageView) v.findViewById(R.id.imageView2);
            if (icon != null) {
                // When the row layout has an imageView2, its bitmap becomes the sheet's image;
                // otherwise null is passed.
                bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            }

            List<String> menulist = new ArrayList<>();
            String sfrrr = notPopulation.getKilitk();
            String titlestr = notPopulation.getTitle();
            menulist.add(getResources().getString(R.string.hatirlatici));
            // kilit decides the second entry. A value that is neither null nor " " offers
            // R.string.kilitac, while " " or null offers R.string.kilitle; Bolum_1 case 1 applies
            // the same test to choose between unlocking and locking.
            if (sfrrr != null && !sfrrr.equals(" "))
                menulist.add(getResources().getString(R.string.kilitac));
            else
                menulist.add(getResources().getString(R.string.kilitle));
            menulist.add(getResources().getString(R.string.takvimekopy));
            menulist.add(getResources().getString(R.string.arsivle));
            menulist.add(getResources().getString(R.string.nav_item_silinen));
            menulist.add(getResources().getString(R.string.klasor));
            menulist.add(getResources().getString(R.string.kopyaolustur));
            menulist.add(getResources().getString(R.string.kalicisil));
            // The last three entries, indices 8 to 10, are added only when kilit is exactly " ". A
            // null kilit leaves the menu at eight entries, so Bolum_1 cases 8 to 10 are reachable
            // only for rows whose kilit is " ".
            if ( sfrrr != null && sfrrr.equals(" ")){
                menulist.add(getResources().getString(R.string.kopyala));
                menulist.add(getResources().getString(R.string.nav_item_paylas));
                menulist.add(getResources().getString(R.string.olusturtxt));
            }
            // The 1 after bitmap is the routing number returned as bolum to onOtherButtonClick,
            // which sends the choice to Bolum_1.
            ActionSheetFold.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle(getResources().getString(R.string.vazgec))
                    .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                    .setCancelableOnTouchOutside(true).setListener(this).show(position, titlestr,anarenk,true,bitmap,1,getResources().getString(R.string.nav_item_notlarim));
        }else if (notPopulation.getBolum() == 2){
            Bitmap bitmap = null;
            ImageView icon = (ImageView) v.findViewById(R.id.imageView2);
            if (icon != null) {
                bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            }
            String titlestr = notPopulation.getTitle();
            List<String> menulist = new ArrayList<>();
            menulist.add(getResources().getString(R.string.geriyukle));
            menulist.add(getResources().getString(R.string.kalicisil));
            // Routing number 2 sends the choice to Bolum_2, where index 0 is R.string.geriyukle
            // and index 1 is R.string.kalicisil.
            ActionSheetFold.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle(getResources().getString(R.string.vazgec))
                    .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                    .setCancelableOnTouchOutside(true).setListener(this)
                    .show(position, titlestr,anarenk,false,bitmap,2,getResources().getString(R.string.nav_item_archive));
        }else if (notPopulation.getBolum() == 3){
            Bitmap bitmap = null;
            ImageView icon = (ImageView) v.findViewById(R.id.imageView2);
            if (icon != null) {
                bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            }
            String titlestr = notPopulation.getTitle();
            List<String> menulist = new ArrayList<>();
            menulist.add(getResources().getString(R.string.geriyukle));
            menulist.add(getResources().getString(R.string.kalicisil));
            String sfrrr = notPopulation.getKilitk();
            // The third entry, index 2 in Bolum_3, exists only for rows whose kilit is neither
            // null nor " ".
            if (sfrrr != null && !sfrrr.equals(" ")){
                menulist.add(getResources().getString(R.string.kilitac));
            }
            ActionSheetFold.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle(getResources().getString(R.string.vazgec))
                    .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                    .setCancelableOnTouchOutside(true).setListener(this)
                    .show(position, titlestr,anarenk,false,bitmap,3,getResources().getString(R.string.nav_item_silinen));
        }else if (notPopulation.getBolum() == 4){
            Bitmap bitmap = null;
            ImageView icon = (ImageView) v.findViewById(R.id.imageView2);
            if (icon != null) {
                bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            }
            String titlestr = notPopulation.getTitle();
            String sfrrr = notPopulation.getKilitk();
            List<String> menulist = new ArrayList<>();
            menulist.add(getResources().getString(R.string.hatirlatici));
            if (sfrrr != null && !sfrrr.equals(" "))
                menulist.add(getResources().getString(R.string.kilitac));
            else
                menulist.add(getResources().getString(R.string.kilitle));
            menulist.add(getResources().getString(R.string.kopyaolustur));
            menulist.add(getResources().getString(R.string.kalicisil));
            // Bolum_4 dispatches on these labels rather than on indices, so an entry's text must
            // equal its resource string exactly for its branch to run.
            menulist.add(getResources().getString(R.string.notlaracopy));
            menulist.add(getResources().getString(R.string.kopyala));
            menulist.add(getResources().getString(R.string.nav_item_paylas));
            menulist.add(getResources().getString(R.string.olusturtxt));
            ActionSheetFold.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle(getResources().getString(R.string.vazgec))
                    .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                    .setCancelableOnTouchOutside(true).setListener(this)
                    .show(position,titlestr,anarenk,true,bitmap,4,getResources().getString(R.string.takvim));
        }
    }

    /**
     * Carries out a plain-note action chosen by menu index 0 to 10, in the order ItemLongClick
     * built the menu. Field values are copied into final locals first so the dialogs, handlers and
     * tasks below can use them after this method has returned.
     */
    public void Bolum_1(NotPopulation notmap,int index,int position){
        final String titlestring = notmap.getTitle();
        final String notestr = notmap.getNote();
        final String tarihstr = notmap.getTarih();
        final String duzenstr = notmap.getDuzen();
        final String photostr = notmap.getPhoto();
        final String videostr = notmap.getVideo();
        final String sesstr = notmap.getSes();
        final int renkstr = notmap.getRenk();
        final String alarmstr = notmap.getAlarm();
        final String sifre = notmap.getKilitk();
        final long longid = notmap.getRowId();
        final int note_color = notmap.getNoteColor();
        final int note_textcolor = notmap.getNoteTextColor();


        switch (index) {
            case 0:
                // Opens AlAct 300 ms later with the row id, the text "notlar" and the current
                // alarm text.
                Handler hnd = new Handler();
                Runnable runn = new Runnable() {
                    @Override
                    public void run() {
                        Intent alarmgiden = new Intent(AnActivity.this, AlAct.class);
                        alarmgiden.putExtra("rowID", longid);
                        alarmgiden.putExtra("bolum", "notlar");
                        alarmgiden.putExtra("alarmstr",alarmstr);
                        startActivity(alarmgiden);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                };
                hnd.postDelayed(runn, 300);
                break;

            case 1:
                // A kilit that is neither null nor " " means the row has a code, and this entry
                // unlocks once the typed digits match it. Otherwise the entry sets a new code.
                if (sifre != null && !sifre.equals(" ")){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(getString(R.string.kilitac));
                    final EditText input = new EditText(this);
                    input.setHint(getString(R.string.sifreonayla));
                    // The numeric input type brings up a digit keyboard, but the comparison is
                    // plain string equality, so leading zeros count: "012" does not match "12".
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    alertDialogBuilder.setView(input);
                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // On a match the stored value becomes " ". The callback
                                    // updates the row in place and refreshes the adapter without a
                                    // full reload.
                                    if ( input.getText().toString().equals(sifre)){
                                        final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(AnActivity.this);
                                        loginDataBaseAdapter2.open();
                                        loginDataBaseAdapter2.UpdateKilit2(longid," ", new DenemeCallback<String>() {
                                            @Override
                                            public void handleResponse(String response) {
                                                notmap.setKilit(" ");
                                                worldpopulationlist.set(position, notmap);
                                                adapter_ekle.Update(worldpopulationlist);
                                                loginDataBaseAdapter2.close();
                                            }
                                            @Override
                                            public void handleFail(String response) {
                                                Toast.makeText(AnActivity.this,
                                                        getResources().getString(R.string.hata),Toast.LENGTH_LONG).show();
                                                loginDataBaseAdapter2.close();
                                            }
                                        });
                                    }else {
                                        Toast.makeText(AnActivity.this,getString(R.string.sifrehata),Toast.LENGTH_LONG).show();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.vazgec), null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(getString(R.string.kilitle));
                    final EditText input = new EditText(this);
                    input.setHint(getString(R.string.sifre));
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    alertDialogBuilder.setView(input).setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    final String sifree = input.getText().toString();
                                    // Codes of zero or one digit are refused with
                                    // R.string.sifrekisa. For example, "7" is refused and "73" is
                                    // stored.
                                    if (sifree.length() <= 1) {
                                        Toast.makeText(AnActivity.this,getString(R.string.sifrekisa),Toast.LENGTH_LONG).show();
                                    } else {
                                        final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(AnActivity.this);
                                        loginDataBaseAdapter2.open();
                                        // The connector is opened on the main thread here and
                                        // closed in whichever callback UpdateKilit2 invokes,
                                        // success or failure.
                                        loginDataBaseAdapter2.UpdateKilit2(longid,sifree, new DenemeCallback<String>() {
                                            @Override
                                            public void handleResponse(String response) {

                                                notmap.setKilit(sifree);
                                                worldpopulationlist.set(position, notmap);
                                                adapter_ekle.Update(worldpopulationlist);
                                                loginDataBaseAdapter2.close();
                                            }
                                            @Override
                                            public void handleFail(String response) {
                                                Toast.makeText(AnActivity.this,
                                                        getResources().getString(R.string.hata),Toast.LENGTH_LONG).show();
                                                loginDataBaseAdapter2.close();
                                            }
                                        });
                                    }
                                }
                            }).setNegativeButton(getString(R.string.vazgec), null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                break;

            case 2:
                // Copies the note to a calendar day chosen in a DatePickerDialog that opens on
                // today's date.
                final Calendar mCalendar = Calendar.getInstance();
                DatePickerDialog dateDialog = new DatePickerDialog(AnActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, monthOfYear);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Day and month are zero-padded to two digits, and the month is shifted up
                        // from zero-based. monthOfYear 2 and dayOfMonth 5 give "03" and "05", so
                        // tag reads year-03-05, the same yyyy-MM-dd shape the time rule compares
                        // with.
                        String day = String.valueOf(dayOfMonth);
                        String month = String.valueOf(monthOfYear+1);
                        String yearr = String.valueOf(year);
                        if (day.length() == 1)
                            day = "0" + day;
                        if (month.length() == 1)
                            month = "0" + month;
                        final String tag = yearr + "-" + month + "-" + day;
                        // A note without item records is copied directly with renk 0. A note with
                        // records goes through LoadNotes_Note, which duplicates them under a fresh
                        // random id.
                        if (renkstr == 0) {
                            AsyncTask<Object, Object, Object> archiveTask = new AsyncTask<Object, Object, Object>() {
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(AnActivity.this);
                                @Override
                                protected Object doInBackground(Object... params) {
                                    loginDataBaseAdapter2.open();
                                    String saat = " 12:00:00";
                                    if (tag.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())))
                                        saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                                    String tarih = tag + saat;
                                    Tag tag1 = new Tag(tag);
                                    // The tag id returned by createTag is the only id attached to
                                    // the new calendar row.
                                    final long tag1_id = loginDataBaseAdapter2.createTag(tag1);
                                    TodoCal todo1 = new TodoCal(titlestring, notestr, 0, sifre, tarih, "", photostr, videostr, sesstr, "", 0,note_color,note_textcolor);
                                    loginDataBaseAdapter2.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                                        @Override
                                        public void handleResponse(long response) {
                                            if (response != -1L) {
                                                // Records a link from the plain note (longid with
                                                // "note") to the new calendar row (response with
                                                // "calender_note") when the insert did not return
                                                // -1.
                                                loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(longid), "note", String.valueOf(response), "calender_note");
                                            }
                                        }
                                    });

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                                    loginDataBaseAdapter2.close();
                                    onResume();
                                }
                            };
                            archiveTask.execute();
                        }else {
                            // RandomGenerator(4) joins four two-digit picks into an eight-digit
                            // number between 10101010 and 40404040, which fits in an int.
                            final int randomid = Integer.valueOf(RandomGenerator(4));
                            Handler handlerr = new Handler();
                            Runnable rnn = new Runnable() {
                                @Override
                                public void run() {
                                    LoadNotes_Note loadtask = new LoadNotes_Note();
                                    loadtask.Degiskenler(randomid, tag, notmap);
                                    loadtask.execute();
                                }
                            };
                            handlerr.postDelayed(rnn, 300);
                        }
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

                dateDialog.show();
                break;

            case 3:
                // Archiving deletes the plain note with DeleteNote2, then inserts the captured
                // values with ArchiveInsertNote, keeping the original tarih, duzen and renk value.
                AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
                alert1.setTitle(getResources().getString(R.string.arsivle));
                alert1.setMessage(getResources().getString(R.string.arsivekleuyari));
                alert1.setPositiveButton(getString(R.string.evet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int button) {
                                AsyncTask<Long, Object, Object> archiveTask = new AsyncTask<Long, Object, Object>() {
                                    final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(AnActivity.this);
                                    @Override
                                    protected Object doInBackground(Long... params) {
                                        loginDataBaseAdapter2.open();
                                        loginDataBaseAdapter2.DeleteNote2(params[0]);
                                        loginDataBaseAdapter2.ArchiveInsertNote(titlestring, notestr, renkstr, sifre, tarihstr,duzenstr,photostr,videostr,sesstr,note_color,note_textcolor);
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        Toast.makeText(AnActivity.this,getResources().getString(R.string.arsiveklebasarili),Toast.LENGTH_SHORT).show();
                                        loginDataBaseAdapter2.close();
                                        onResume();
                                    }
                                };
                                archiveTask.execute(longid);
                            }
                        });
                alert1.setNegativeButton(getResources().getString(R.string.hayir), null).show();
                break;

            case 4:
                // Moving to deleted notes follows the same delete-then-insert order and adds a
                // deletion timestamp.
                AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
                alert2.setTitle(getResources().getString(R.string.copkutu));
                alert2.setMessage(getResources().getString(R.string.bunotucopuyari));
                alert2.setPositiveButton(getString(R.string.evet),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int button) {
                        AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                            final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(AnActivity.this);
                            Date simdisilindi = new Date();
                            // The deletion time is captured when the task object is built, that
                            // is, when Yes is pressed, not when doInBackground runs.
                            SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
                            @Override
                            protected Object doInBackground(Long... params) {
                                loginDataBaseAdapter2.open();
                                loginDataBaseAdapter2.DeleteNote2(params[0]);
                                loginDataBaseAdapter2.DeleteInsertNote(titlestring, notestr, renkstr,sifre,tarihstr, duzenstr,photostr,videostr, sesstr, simpleDateFormatArrivals.format(simdisilindi),note_color,note_textcolor);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                Toast.makeText(AnActivity.this,getResources().getString(R.string.notcopbasari),Toast.LENGTH_SHORT).show();
                                loginDataBaseAdapter2.close();
                                onResume();
                            }
                        };
                        deleteTask.execute(longid);
                    }
                });
                alert2.setNegativeButton(getResources().getString(R.string.hayir), null).show();
                break;

            case 5:
                // Starts BackgroundTaskFolder 300 ms later; it loads the folders and then opens
                // the picker built by CreateAlertDialogWithRadioButtonGroup.
                Handler hnd2 = new Handler();
                Runnable runn2 = new Runnable() {
                    @Override
                    public void run() {
                        BackgroundTaskFolder backtaskfolder = new BackgroundTaskFolder(longid);
                        backtaskfolder.execute();
                    }
                };
                hnd2.postDelayed(runn2, 300);
                break;

            case 6:
                // A note with item records is copied by CopyShop_Note under a new random id.
                // Otherwise InsertNote copies it here with the current time and a null duzen, then
                // links the source to the copy.
                if (renkstr != 0) {
                    final int randomid = Integer.valueOf(RandomGenerator(4));
                    Handler handlerr = new Handler();
                    Runnable rnn = new Runnable() {
                        @Override
                        public void run() {
                            CopyShop_Note copytask = new CopyShop_Note();
                            copytask.Degiskenler(randomid, notmap);
                            copytask.execute();
                        }
                    };
                    handlerr.postDelayed(rnn, 300);
                }else{
                    AsyncTask<Long, Object, Object> copyTask = new AsyncTask<Long, Object, Object>() {
                        final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(AnActivity.this);
                        Date simdi = new Date();
                        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
                        @Override
                        protected Object doInBackground(Long... params) {
                            loginDataBaseAdapter2.open();
                            // renkstr is 0 on this path, so the copy owns no item records, just
                            // like its source.
                            loginDataBaseAdapter2.InsertNote(titlestring, notestr, renkstr, sifre, simpleDateFormatArrivals.format(simdi), null,photostr, videostr, sesstr, "",0,note_color, note_textcolor, new LongCallback() {
                                @Override
                                public void handleResponse(long response) {
                                    if (response != -1L) {
                                        loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(longid), "note", String.valueOf(response), "note");
                                    }
                                }
                            });
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            Toast.makeText(AnActivity.this,getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                            loginDataBaseAdapter2.close();
                            onResume();
                        }
                    };
                    copyTask.execute(longid);
                }
                break;

            case 7:
                // Permanent delete. The media checkbox is shown only when one of photo, video or
                // ses is non-empty; otherwise it stays unchecked and no file is removed.
                final AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(getString(R.string.kalicisil));
                alert.setMessage(getString(R.string.bunotutamamen));
                final CheckBox chck = new CheckBox(this);
                if (!photostr.equals("")){
                    chck.setText(getString(R.string.dosyalarida));
                    alert.setView(chck);
                }else if (!videostr.equals("")){
                    chck.setText(getString(R.string.dosyalarida));
                    alert.setView(chck);
                }else if (!sesstr.equals("")){
                    chck.setText(getString(R.string.dosyalarida));
                    alert.setView(chck);
                }
                alert.setPositiveButton(
                        getString(R.string.evet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int button) {

                                // A row with a code asks for it again. Only an exact match starts
                                // the deletion; otherwise R.string.sifrehata is shown and nothing
                                // is deleted.
                                if (sifre != null && !sifre.equals(" ")){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AnActivity.this);
                                    alertDialogBuilder.setTitle(getString(R.string.kilitac));
                                    final EditText input = new EditText(AnActivity.this);
                                    input.setHint(getString(R.string.sifreonayla));
                                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    input.setLayoutParams(lp);
                                    alertDialogBuilder.setView(input);
                                    alertDialogBuilder.setCancelable(false)
                                            .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if ( input.getText().toString().equals(sifre)){
                                                        AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                                            final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(AnActivity.this);
                                                            @Override
                                                            protected Object doInBackground(Long... params) {
                                                                loginDataBaseAdapter.open();
                                                                // Every branch removes the note row with
                                                                // DeleteNoteNoFMenu. The branches differ in what
                                                                // else is removed: photo files split on "-", a
                                                                // single video or ses file when it exists, or the
                                                                // item records under renkstr. Files are removed only
                                                                // when the checkbox is ticked.
                                                                if (!photostr.equals("")){
                                                                    loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                    if (chck.isChecked()){
                                                                        String[] separated = photostr.split("-");
                                                                        List<String> photos = new ArrayList<>(Arrays.asList(separated));
                                                                        for (int i = 0; i < photos.size(); i++){
                                                                            File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                                            if (dir.isDirectory())
                                                                                new File(dir,photos.get(i)).delete();
                                                                        }
                                                                    }
                                                                }else if (!videostr.equals("")){
                                                                    loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                                                    if(file.exists() && chck.isChecked())
                                                                        file.delete();
                                                                }else if (!sesstr.equals("")){
                                                                    loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                                                    if(file.exists() && chck.isChecked())
                                                                        file.delete();
                                                                } else if (renkstr != 0){
                                                                    loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                    loginDataBaseAdapter.deleteItemRandom(renkstr,null);
                                                                }else
                                                                    loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                return null;
                                                            }

                                                            @Override
                                                            protected void onPostExecute(Object result) {
                                                                Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                                                                loginDataBaseAdapter.close();
                                                                onResume();
                                                            }
                                                        };
                                                        deleteTask.execute(longid);
                                                    }else {
                                                        Toast.makeText(AnActivity.this,getString(R.string.sifrehata),Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.vazgec), null);
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }else{
                                    // A row without a code runs the same deletion as soon as Yes
                                    // is pressed.
                                    AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                        final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(AnActivity.this);
                                        @Override
                                        protected Object doInBackground(Long... params) {
                                            loginDataBaseAdapter.open();
                                            if (!photostr.equals("")){
                                                loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                if (chck.isChecked()){
                                                    String[] separated = photostr.split("-");
                                                    List<String> photos = new ArrayList<>(Arrays.asList(separated));
                                                    for (int i = 0; i < photos.size(); i++){
                                                        File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                        if (dir.isDirectory())
                                                            new File(dir,photos.get(i)).delete();
                                                    }
                                                }
                                            }else if (!videostr.equals("")){
                                                loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                                if(file.exists() && chck.isChecked())
                                                    file.delete();
                                            }else if (!sesstr.equals("")){
                                                loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                                if(file.exists() && chck.isChecked())
                                                    file.delete();
                                            } else if (renkstr != 0){
                                                loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                loginDataBaseAdapter.deleteItemRandom(renkstr,null);
                                            }else
                                                loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Object result) {
                                            Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                                            loginDataBaseAdapter.close();
                                            onResume();
                                        }
                                    };
                                    deleteTask.execute(longid);
                                }

                            }
                        });
                alert.setNegativeButton(getString(R.string.hayir), null).show();
                break;

            case 8:
                // Copy to clipboard. A note with item records has its text built by
                // CopyItemAll_Note; otherwise the title and note are joined with a blank line.
                if (renkstr != 0){
                    Handler handlerr = new Handler();
                    Runnable rnn = new Runnable() {
                        @Override
                        public void run() {
                            CopyItemAll_Note copyallitem = new CopyItemAll_Note();
                            copyallitem.CopyItemAll_NoteLoad(renkstr,"copy",titlestring, "", String.valueOf(longid) ,"note");
                            copyallitem.execute();
                        }
                    };
                    handlerr.postDelayed(rnn, 300);
                }else{
                    // Before Honeycomb only the text ClipboardManager exists. Later versions use
                    // ClipData, labelled with R.string.panoya.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        final android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                                getSystemService(AnActivity.CLIPBOARD_SERVICE);
                        clipboard.setText(titlestring + "\n\n" + notestr);
                    } else {
                        final android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                                getSystemService(AnActivity.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText(getResources().getString(R.string.panoya), titlestring + "\n\n" + notestr);
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(AnActivity.this, getResources().getString(R.string.panoya), Toast.LENGTH_SHORT).show();
                }
                break;

            case 9:
                // Share. Item lists go through CopyItemAll_Note, and plain notes go through a
                // text/plain ACTION_SEND chooser with the title as subject and the note as text.
                if (renkstr != 0){
                    Handler handlerr = new Handler();
                    Runnable rnn = new Runnable() {
                        @Override
                        public void run() {
                            CopyItemAll_Note copyallitem = new CopyItemAll_Note();
                            copyallitem.CopyItemAll_NoteLoad(renkstr,"share",titlestring, "", String.valueOf(longid) ,"note");
                            copyallitem.execute();
                        }
                    };
                    handlerr.postDelayed(rnn, 300);
                }else{
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    i.putExtra(Intent.EXTRA_SUBJECT, titlestring);
                    i.putExtra(Intent.EXTRA_TEXT, notestr);
                    startActivity(Intent.createChooser(i,getString(R.string.nasilpaylas)));
                }
                break;

            case 10:
                // Text export. Item lists go through CopyItemAll_Note together with the row's
                // tarih. Plain notes pass StrShare.ShareDialog the tarih, title and note separated
                // by blank lines, plus the row id and "note".
                if (renkstr != 0){
                    Handler handlerr = new Handler();
                    Runnable rnn = new Runnable() {
                        @Override
                        public void run() {
                            CopyItemAll_Note copyallitem = new CopyItemAll_Note();
                            copyallitem.CopyItemAll_NoteLoad(renkstr,"txt",titlestring, tarihstr, String.valueOf(longid) ,"note");
                            copyallitem.execute();
                        }
                    };
                    handlerr.postDelayed(rnn, 300);
                }else
                    StrShare.ShareDialog(AnActivity.this,tarihstr + "\n\n" + titlestring + "\n\n" + notestr,String.valueOf(longid),"note");
                break;
        }
    }

    /**
     * Archive actions. Index 0 restores the row to plain notes. Index 1 deletes it permanently,
     * using the same code and media rules as Bolum_1 case 7 but with ArchiveDeleteNote2.
     */
    public void Bolum_2(NotPopulation notmap, int index){
        final String titlestring = notmap.getTitle();
        final String notestr = notmap.getNote();
        final String tarihstr = notmap.getTarih();
        final String duzenstr = notmap.getDuzen();
        final String photostr = notmap.getPhoto();
        final String videostr = notmap.getVideo();
        final String sesstr = notmap.getSes();
        final int renkstr = notmap.getRenk();
        final int notecolor = notmap.getNoteColor();
        final int notetextcolor = notmap.getNoteTextColor();
        final String sifre = notmap.getKilitk();
        final long longid = notmap.getRowId();

        switch (index) {
            case 0:
                AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                    final DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);
                    @Override
                    protected Object doInBackground(Long... params) {
                        dbConnector.open();
                        // Restoring removes the archive row and inserts the values again as a
                        // plain note, keeping the original tarih and duzen. No callback is passed,
                        // so no CheckInsertLocation call follows.
                        dbConnector.ArchiveDeleteNote2(params[0]);
                        dbConnector.InsertNote(titlestring, notestr, renkstr,sifre,tarihstr, duzenstr,photostr,videostr, sesstr, "",0,notecolor,notetextcolor, null);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                        dbConnector.close();
                        onResume();
                    }
                };
                deleteTask.execute(longid);
                break;

            case 1:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(getString(R.string.kalicisil));
                alert.setMessage(getString(R.string.bunotutamamen));
                final CheckBox chck = new CheckBox(this);
                if (!photostr.equals("")){
                    chck.setText(getString(R.string.dosyalarida));
                    alert.setView(chck);
                }else if (!videostr.equals("")){
                    chck.setText(getString(R.string.dosyalarida));
                    alert.setView(chck);
                }else if (!sesstr.equals("")){
                    chck.setText(getString(R.string.dosyalarida));
                    alert.setView(chck);
                }
                alert.setPositiveButton(
                        getString(R.string.evet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int button) {
                                // The code check here behaves like the one in Bolum_1: an exact
                                // string match is required before the archive row and any ticked
                                // media go.
                                if (sifre != null && !sifre.equals(" ")){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AnActivity.this);
                                    alertDialogBuilder.setTitle(getString(R.string.kilitac));
                                    final EditText input = new EditText(AnActivity.this);
                                    input.setHint(getString(R.string.sifreonayla));
                                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    input.setLayoutParams(lp);
                                    alertDialogBuilder.setView(input);
                                    alertDialogBuilder.setCancelable(false)
                                            .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if ( input.getText().toString().equals(sifre)){
                                                        AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                                            final DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);
                                                            @Override
                                                            protected Object doInBackground(Long... params) {
                                                                dbConnector.open();
                                                                if (!photostr.equals("")){
                                                                    dbConnector.ArchiveDeleteNote2(params[0]);
                                                                    if (chck.isChecked()){
                                                                        String[] separated = photostr.split("-");
                                                                        List<String> photos = new ArrayList<>(Arrays.asList(separated));
                                                                        for (int i = 0; i < photos.size(); i++){
                                                                            File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                                            if (dir.isDirectory())
                                                                                new File(dir,photos.get(i)).delete();
                                                                        }
                                                                    }
                                                                }else if (!videostr.equals("")){
                                                                    dbConnector.ArchiveDeleteNote2(params[0]);
                                                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                                                    if(file.exists() && chck.isChecked())
                                                                        file.delete();
                                                                }else if (!sesstr.equals("")){
                                                                    dbConnector.ArchiveDeleteNote2(params[0]);
                                                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                                                    if(file.exists() && chck.isChecked())
                                                                        file.delete();
                                                                } else if (renkstr != 0){
                                                                    dbConnector.ArchiveDeleteNote2(params[0]);
                                                                    dbConnector.deleteItemRandom(renkstr,null);
                                                                }else
                                                                    dbConnector.ArchiveDeleteNote2(params[0]);
                                                                return null;
                                                            }

                                                            @Override
                                                            protected void onPostExecute(Object result) {
                                                                Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                                                                dbConnector.close();
                                                                onResume();
                                                            }
                                                        };
                                                        deleteTask.execute(longid);
                                                    }else {
                                                        Toast.makeText(AnActivity.this,getResources().getString(R.string.sifrehata),Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            })
                                            .setNegativeButton(getResources().getString(R.string.vazgec), null);
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }else{
                                    AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                        final DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);
                                        @Override
                                        protected Object doInBackground(Long... params) {
                                            dbConnector.open();
                                            if (!photostr.equals("")){
                                                dbConnector.ArchiveDeleteNote2(params[0]);
                                                if (chck.isChecked()){
                                                    String[] separated = photostr.split("-");
                                                    List<String> photos = new ArrayList<>(Arrays.asList(separated));
                                                    for (int i = 0; i < photos.size(); i++){
                                                        File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                        if (dir.isDirectory())
                                                            new File(dir,photos.get(i)).delete();
                                                    }
                                                }
                                            }else if (!videostr.equals("")){
                                                dbConnector.ArchiveDeleteNote2(params[0]);
                                                File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                                if(file.exists() && chck.isChecked())
                                                    file.delete();
                                            }else if (!sesstr.equals("")){
                                                dbConnector.ArchiveDeleteNote2(params[0]);
                                                File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                                if(file.exists() && chck.isChecked())
                                                    file.delete();
                                            } else if (renkstr != 0){
                                                dbConnector.ArchiveDeleteNote2(params[0]);
                                                dbConnector.deleteItemRandom(renkstr,null);
                                            }else
                                                dbConnector.ArchiveDeleteNote2(params[0]);
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Object result) {
                                            Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                                            dbConnector.close();
                                            onResume();
                                        }
                                    };
                                    deleteTask.execute(longid);
                                }
                            }
                        });
                alert.setNegativeButton(getResources().getString(R.string.hayir), null).show();
                break;
        }
    }

    /**
     * Deleted-note actions. Index 0 restores to plain notes, index 1 deletes permanently, and
     * index 2 removes the code. Permanent deletion removes the row with DeleteDeleteNote2 and
     * leaves media removal to DeleteFile.
     */
    public void Bolum_3(NotPopulation notmap, int index, int position){
        final String titlestring = notmap.getTitle();
        final String notestr = notmap.getNote();
        final String tarihstr = notmap.getTarih();
        final String duzenstr = notmap.getDuzen();
        final String photostr = notmap.getPhoto();
        final String videostr = notmap.getVideo();
        final String sesstr = notmap.getSes();
        final int renkstr = notmap.getRenk();
        final String sifre = notmap.getKilitk();
        final long longid = notmap.getRowId();
        final int notecolor = notmap.getNoteColor();
        final int notetextcolor = notmap.getNoteTextColor();



        switch (index) {
            case 0:
                AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                    DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);

                    @Override
                    protected Object doInBackground(Long... params) {
                        dbConnector.open();
                        dbConnector.DeleteDeleteNote2(params[0]);
                        // The row is restored as a plain note with its original tarih and duzen,
                        // and the toast uses R.string.notlarigeribasarili.
                        dbConnector.InsertNote(titlestring, notestr, renkstr,sifre,tarihstr, duzenstr,photostr,videostr, sesstr, "",0,notecolor,notetextcolor, null);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        Toast.makeText(AnActivity.this,getResources().getString(R.string.notlarigeribasarili),Toast.LENGTH_SHORT).show();
                        dbConnector.close();
                        onResume();
                    }
                };
                deleteTask.execute(longid);
                break;

            case 1:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(getResources().getString(R.string.kalicisil));
                alert.setMessage(getResources().getString(R.string.bunotutamamen));
                final CheckBox chck = new CheckBox(this);
                if (!photostr.equals("")){
                    chck.setText(getResources().getString(R.string.dosyalarida));
                    alert.setView(chck);
                }else if (!videostr.equals("")){
                    chck.setText(getResources().getString(R.string.dosyalarida));
                    alert.setView(chck);
                }else if (!sesstr.equals("")){
                    chck.setText(getResources().getString(R.string.dosyalarida));
                    alert.setView(chck);
                }
                alert.setPositiveButton(
                        getResources().getString(R.string.evet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int button) {

                                if (sifre != null && !sifre.equals(" ")){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AnActivity.this);
                                    alertDialogBuilder.setTitle(getResources().getString(R.string.kilitac));
                                    final EditText input = new EditText(AnActivity.this);
                                    input.setHint(getResources().getString(R.string.sifreonayla));
                                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    input.setLayoutParams(lp);
                                    alertDialogBuilder.setView(input);
                                    alertDialogBuilder.setCancelable(false)
                                            .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if ( input.getText().toString().equals(sifre)){
                                                        // The code is reset to " " before deletion because
                                                        // DeleteFile collects media names only from rows
                                                        // whose kilit is " ". Without this step, a coded
                                                        // row's files would be kept even with the checkbox
                                                        // ticked.
                                                        notmap.setKilit(" ");
                                                        worldpopulationlist.set(position, notmap);
                                                        AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                                            DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);

                                                            @Override
                                                            protected Object doInBackground(Long... params) {
                                                                dbConnector.open();
                                                                dbConnector.DeleteDeleteNote2(params[0]);
                                                                return null;
                                                            }

                                                            @Override
                                                            protected void onPostExecute(Object result) {
                                                                // Files are removed only when the checkbox was
                                                                // ticked, through a one-row DeleteFile, which
                                                                // deletes them after its own database step succeeds.
                                                                if (chck.isChecked()){
                                                                    List<NotPopulation> newlistpop = new ArrayList<>();
                                                                    newlistpop.add(notmap);
                                                                    DeleteFile deletefile = new DeleteFile();
                                                                    deletefile.DeleteFileLoad(newlistpop);
                                                                    deletefile.execute();
                                                                }
                                                                Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                                                                dbConnector.close();
                                                                onResume();
                                                            }
                                                        };
                                                        deleteTask.execute(longid);
                                                    }else {
                                                        Toast.makeText(AnActivity.this,getResources().getString(R.string.sifrehata),Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            })
                                            .setNegativeButton(getResources().getString(R.string.vazgec), null);
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }else{
                                    AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                        DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);

                                        @Override
                                        protected Object doInBackground(Long... params) {
                                            dbConnector.open();
                                            dbConnector.DeleteDeleteNote2(params[0]);
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Object result) {
                                            if (chck.isChecked()){
                                                List<NotPopulation> newlistpop = new ArrayList<>();
                                                newlistpop.add(notmap);
                                                DeleteFile deletefile = new DeleteFile();
                                                deletefile.DeleteFileLoad(newlistpop);
                                                deletefile.execute();
                                            }
                                            Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                                            dbConnector.close();
                                            onResume();
                                        }
                                    };
                                    deleteTask.execute(longid);
                                }
                            }
                        });
                alert.setNegativeButton(getResources().getString(R.string.hayir), null).show();
                break;

            case 2:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getResources().getString(R.string.kilitac));
                final EditText input = new EditText(this);
                input.setHint(getResources().getString(R.string.sifreonayla));
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                alertDialogBuilder.setView(input);
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if ( input.getText().toString().equals(sifre)){
                                    AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                        DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);

                                        @Override
                                        protected Object doInBackground(Long... params) {
                                            dbConnector.open();
                                            // DeleteUpdateKilit2 writes " " as the code.
                                            // onPostExecute then mirrors the change in the shown
                                            // row and refreshes the adapter without a reload.
                                            dbConnector.DeleteUpdateKilit2(params[0]," ");
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Object result) {
                                            notmap.setKilit(" ");
                                            worldpopulationlist.set(position, notmap);
                                            adapter_ekle.Update(worldpopulationlist);
                                            Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                                            dbConnector.close();
                                        }
                                    };
                                    deleteTask.execute(longid);
                                }else {
                                    Toast.makeText(AnActivity.this,getResources().getString(R.string.sifrehata),Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.vazgec), null);
                AlertDialog alertDialogg = alertDialogBuilder.create();
                alertDialogg.show();
                break;
        }
    }

    /**
     * Calendar-row actions, dispatched by the label text of the chosen button. tag is the row's
     * day text, the first ten characters of tarih, and is used when copying onto the same day.
     */
    public void Bolum_4(NotPopulation notPopulation, int position,String textt){
        final long arg3 = notPopulation.getRowId();
        final String title = notPopulation.getTitle();
        final String note = notPopulation.getNote();
        final String tarih = notPopulation.getTarih();
        final String kilit = notPopulation.getKilitk();
        final String duzen = notPopulation.getDuzen();
        final int alisverisint = notPopulation.getRenk();
        final String photo =  notPopulation.getPhoto();
        final String video =  notPopulation.getVideo();
        final String ses =  notPopulation.getSes();
        final String alarmstr = notPopulation.getAlarm();
        final int notecolor = notPopulation.getNoteColor();
        final int notetextcolor = notPopulation.getNoteTextColor();
        final String tag =  notPopulation.getTarih().substring(0, Math.min( notPopulation.getTarih().length(), 10));

        // Reminder: opens AlAct 300 ms later with the row id, "calender" and the current alarm
        // text.
        if (textt.equals(getResources().getString(R.string.hatirlatici))){
            Handler hnd = new Handler();
            Runnable runn = new Runnable() {
                @Override
                public void run() {
                    Intent alarmgiden = new Intent(AnActivity.this, AlAct.class);
                    alarmgiden.putExtra("rowID", arg3);
                    alarmgiden.putExtra("bolum", "calender");
                    alarmgiden.putExtra("alarmstr",alarmstr);
                    startActivity(alarmgiden);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            };
            hnd.postDelayed(runn, 300);

        }else  if (textt.equals(getResources().getString(R.string.kilitac))){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.kilitac));
            final EditText input = new EditText(this);
            input.setHint(getString(R.string.sifreonayla));
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            input.setLayoutParams(lp);
            alertDialogBuilder.setView(input);
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if ( input.getText().toString().equals(kilit)){
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(AnActivity.this);
                                loginDataBaseAdapter2.open();
                                loginDataBaseAdapter2.UpdateCalKilit2(arg3," ", new DenemeCallback<String>() {
                                    @Override
                                    public void handleResponse(String response) {
                                        notPopulation.setKilit(" ");
                                        worldpopulationlist.set(position, notPopulation);
                                        adapter_ekle.Update(worldpopulationlist);
                                        loginDataBaseAdapter2.close();
                                    }
                                    @Override
                                    public void handleFail(String response) {
                                        Toast.makeText(AnActivity.this,
                                                getResources().getString(R.string.hata),Toast.LENGTH_LONG).show();
                                        loginDataBaseAdapter2.close();
                                    }
                                });
                            }else {
                                Toast.makeText(AnActivity.this,getString(R.string.sifrehata),Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.vazgec), null);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }else if (textt.equals(getResources().getString(R.string.kilitle))){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.kilitle));
            final EditText input = new EditText(this);
            input.setHint(getString(R.string.sifre));
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            input.setLayoutParams(lp);
            alertDialogBuilder.setView(input).setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    final String sifree = input.getText().toString();
                    // As with plain notes, a code of zero or one digit is refused before anything
                    // is written.
                    if (sifree.length() <= 1) {
                        Toast.makeText(AnActivity.this,getString(R.string.sifrekisa),Toast.LENGTH_LONG).show();
                    } else {
                        final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(AnActivity.this);
                        loginDataBaseAdapter2.open();
                        loginDataBaseAdapter2.UpdateCalKilit2(arg3,sifree, new DenemeCallback<String>() {
                            @Override
                            public void handleResponse(String response) {
                                notPopulation.setKilit(sifree);
                                worldpopulationlist.set(position, notPopulation);
                                adapter_ekle.Update(worldpopulationlist);
                                loginDataBaseAdapter2.close();
                            }
                            @Override
                            public void handleFail(String response) {
                                Toast.makeText(AnActivity.this,
                                        getResources().getString(R.string.hata),Toast.LENGTH_LONG).show();
                                loginDataBaseAdapter2.close();
                            }
                        });
                    }
                }
            }).setNegativeButton(getString(R.string.vazgec), null);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }else if (textt.equals(getResources().getString(R.string.kopyaolustur))){
            // Duplicate. With item records, CopyShop copies them under a new random id; without
            // them, a new calendar row is created here with renk 0 on the same day.
            if (alisverisint != 0){
                final int randomid = Integer.valueOf(RandomGenerator(4));
                Handler handlerr = new Handler();
                Runnable rnn = new Runnable() {
                    @Override
                    public void run() {
                        CopyShop copytask = new CopyShop();
                        copytask.Degiskenler(randomid,tag,notPopulation);
                        copytask.execute();
                    }
                };
                handlerr.postDelayed(rnn, 300);
            }else {
                AsyncTask<Long, Object, Object> copyTask = new AsyncTask<Long, Object, Object>() {
                    final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(AnActivity.this);
                    @Override
                    protected Object doInBackground(Long... params) {
                        loginDataBaseAdapter2.open();
                        Tag tag1 = new Tag(tag);
                        final long tag1_id = loginDataBaseAdapter2.createTag(tag1);
                        String saat = " 12:00:00";
                        if (tag.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())))
                            saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                        String tarih = tag + saat;
                        // The copy takes its title, note, code, media and colours from the source
                        // row; only the time is recomputed from tag.
                        TodoCal todo1 = new TodoCal(notPopulation.getTitle(), notPopulation.getNote(), 0, notPopulation.getKilitk(), tarih, "",notPopulation.getPhoto(),notPopulation.getVideo(),notPopulation.getSes(),"",0,notPopulation.getNoteColor(),notPopulation.getNoteTextColor());
                        loginDataBaseAdapter2.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                            @Override
                            public void handleResponse(long response) {
                                if (response != -1L) {
                                    // Both ends of this link are calendar rows: the source id arg3
                                    // and the new response id.
                                    loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(arg3), "calender_note", String.valueOf(response), "calender_note");
                                }
                            }
                        });
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        Toast.makeText(AnActivity.this,getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                        loginDataBaseAdapter2.close();
                        onResume();
                    }
                };
                copyTask.execute();
            }
        }else  if (textt.equals(getResources().getString(R.string.kalicisil))){
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.kalicisil));
            alert.setMessage(getString(R.string.bunotutamamen));
            // The confirmation layout gets the code field only for rows with a code, and the media
            // checkbox only when photo, video or ses is non-empty. Here the checkbox label is
            // R.string.medyayisil.
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final int margin = 10;
            lastTxtParams.bottomMargin = margin;
            lastTxtParams.topMargin = margin;
            lastTxtParams.leftMargin = margin;
            lastTxtParams.rightMargin = margin;
            final EditText input1 = new EditText(this);
            input1.setLayoutParams(lastTxtParams);
            input1.setHint(getString(R.string.sifreonayla));
            input1.setInputType(InputType.TYPE_CLASS_NUMBER);
            final CheckBox chck = new CheckBox(this);
            chck.setText(getResources().getString(R.string.medyayisil));
            chck.setLayoutParams(lastTxtParams);
            if (kilit != null && !kilit.equals(" "))
                layout.addView(input1);
            if (!photo.equals("")) {
                layout.addView(chck);
            } else if (!video.equals("")) {
                layout.addView(chck);
            } else if (!ses.equals("")) {
                layout.addView(chck);
            }
            alert.setView(layout);

            alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int button) {
                    // The typed code is checked only when Yes is pressed. A mismatch shows
                    // R.string.sifrehata and deletes nothing.
                    if (kilit != null && !kilit.equals(" ")) {
                        if (input1.getText().toString().equals(kilit)){
                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                DatabaseConnector mDbHelper = new DatabaseConnector(AnActivity.this);
                                @Override
                                protected Object doInBackground(Long... params) {
                                    mDbHelper.open();
                                    if (!photo.equals("")){
                                        // deleteToDoTag removes the calendar row in every branch.
                                        // Extra cleanup follows the same precedence as the
                                        // plain-note delete: photo, then video, then ses, then
                                        // item records.
                                        mDbHelper.deleteToDoTag(params[0]);
                                        if (chck.isChecked()){
                                            String[] separated = photo.split("-");
                                            List<String> photos = new ArrayList<>(Arrays.asList(separated));
                                            for (int i = 0; i < photos.size(); i++){
                                                File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                if (dir.isDirectory())
                                                    new File(dir,photos.get(i)).delete();
                                            }
                                        }
                                    }else if (!video.equals("")){
                                        mDbHelper.deleteToDoTag(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + video);
                                        if(file.exists() && chck.isChecked())
                                            file.delete();
                                    }else if (!ses.equals("")){
                                        mDbHelper.deleteToDoTag(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
                                        if(file.exists() && chck.isChecked())
                                            file.delete();
                                    } else if (alisverisint != 0){
                                        mDbHelper.deleteToDoTag(params[0]);
                                        mDbHelper.deleteItemRandom(alisverisint,null);
                                    }else
                                        mDbHelper.deleteToDoTag(params[0]);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                                    mDbHelper.close();
                                    onResume();
                                }
                            };
                            deleteTask.execute(arg3);
                        }else
                            Toast.makeText(AnActivity.this,getString(R.string.sifrehata),Toast.LENGTH_SHORT).show();
                    }else {
                        AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                            DatabaseConnector mDbHelper = new DatabaseConnector(AnActivity.this);
                            @Override
                            protected Object doInBackground(Long... params) {
                                mDbHelper.open();
                                if (!photo.equals("")){
                                    mDbHelper.deleteToDoTag(params[0]);
                                    if (chck.isChecked()){
                                        String[] separated = photo.split("-");
                                        List<String> photos = new ArrayList<>(Arrays.asList(separated));
                                        for (int i = 0; i < photos.size(); i++){
                                            File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                            if (dir.isDirectory())
                                                new File(dir,photos.get(i)).delete();
                                        }
                                    }
                                }else if (!video.equals("")){
                                    mDbHelper.deleteToDoTag(params[0]);
                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + video);
                                    if(file.exists() && chck.isChecked())
                                        file.delete();
                                }else if (!ses.equals("")){
                                    mDbHelper.deleteToDoTag(params[0]);
                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
                                    if(file.exists() && chck.isChecked())
                                        file.delete();
                                }else if (alisverisint != 0){
                                    mDbHelper.deleteToDoTag(params[0]);
                                    mDbHelper.deleteItemRandom(alisverisint,null);
                                }else
                                    mDbHelper.deleteToDoTag(params[0]);

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                                mDbHelper.close();
                                onResume();
                            }
                        };
                        deleteTask.execute(arg3);
                    }
                }
            });
            alert.setNegativeButton(getString(R.string.hayir), null).show();
        }else  if (textt.equals(getResources().getString(R.string.notlaracopy))){
            // Copy to notes. Item-list rows go through LoadNotes with the renk value, the list
            // position and a new random id. Other rows are inserted here with renk 0 and the
            // current time, then linked from the calendar row.
            if (alisverisint != 0){
                final int randomid = Integer.valueOf(RandomGenerator(4));
                Handler handlerr = new Handler();
                Runnable rnn = new Runnable() {
                    @Override
                    public void run() {
                        new LoadNotes().execute(alisverisint,position,randomid);
                    }
                };
                handlerr.postDelayed(rnn, 300);
            }else {
                AsyncTask<Object, Object, Object> insertTask = new AsyncTask<Object, Object, Object>() {
                    final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(AnActivity.this);
                    Date simdi = new Date();
                    SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    @Override
                    protected Object doInBackground(Object... params) {
                        loginDataBaseAdapter2.open();
                        // Unlike Bolum_1's plain copy, this insert keeps the source duzen instead
                        // of passing null.
                        loginDataBaseAdapter2.InsertNote(title, note, 0,kilit,simpleDateFormatArrivals.format(simdi), duzen,photo,video,ses,"",0,notecolor,notetextcolor,new LongCallback() {
                            @Override
                            public void handleResponse(long response) {
                                if (response != -1L) {
                                    // Records a link from the calendar row (arg3 with
                                    // "calender_note") to the new plain note (response with
                                    // "note").
                                    loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(arg3), "calender_note", String.valueOf(response), "note");
                                }
                            }
                        });
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        Toast.makeText(AnActivity.this,getResources().getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                        loginDataBaseAdapter2.close();
                        onResume();
                    }
                };
                insertTask.execute();
            }
        }else if (textt.equals(getResources().getString(R.string.kopyala))){
            // For a row with a code, copy, share and text export each ask for the code first;
            // without a code they run at once.
            if (kilit != null && !kilit.equals(" ")){
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getString(R.string.kilitac));
                final EditText input = new EditText(this);
                input.setHint(getString(R.string.sifreonayla));
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                alertDialogBuilder.setView(input);
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if ( input.getText().toString().equals(kilit)){
                                    KopyPane(alisverisint,title,note);
                                }else {
                                    Toast.makeText(AnActivity.this,getString(R.string.sifrehata),Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.vazgec), null);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }else
                KopyPane(alisverisint,title,note);
        }else if (textt.equals(getResources().getString(R.string.nav_item_paylas))){
            if (kilit != null && !kilit.equals(" ")){
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getString(R.string.kilitac));
                final EditText input = new EditText(this);
                input.setHint(getString(R.string.sifreonayla));
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                alertDialogBuilder.setView(input);
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if ( input.getText().toString().equals(kilit)){
                                    Paylass(alisverisint,title,note);
                                }else {
                                    Toast.makeText(AnActivity.this,getString(R.string.sifrehata),Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.vazgec), null);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }else
                Paylass(alisverisint,title,note);
        }else if (textt.equals(getResources().getString(R.string.olusturtxt))){
            if (kilit != null && !kilit.equals(" ")){
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getString(R.string.kilitac));
                final EditText input = new EditText(this);
                input.setHint(getString(R.string.sifreonayla));
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                alertDialogBuilder.setView(input);
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if ( input.getText().toString().equals(kilit)){
                                    TxtShare(alisverisint,title,note,tarih,String.valueOf(arg3),"calender_note");
                                }else {
                                    Toast.makeText(AnActivity.this,getString(R.string.sifrehata),Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.vazgec), null);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }else
                TxtShare(alisverisint,title,note,tarih,String.valueOf(arg3),"calender_note");
        }
    }

    /**
     * Clipboard copy for a calendar row. Item lists are fetched by CopyItemAll_Note, which also
     * writes the clipboard; plain rows are written here as the title, a blank line and the note.
     */
    public void KopyPane(int alisverisint, String title, String note){
        if (alisverisint != 0){
            CopyItemAll_Note copyallitem = new CopyItemAll_Note();
            // Empty tarih, id and kind strings are passed because the "copy" path of
            // CopyItemAll_Note reads only the title and the items.
            copyallitem.CopyItemAll_NoteLoad(alisverisint,"copy", title, "", "" ,"");
            copyallitem.execute();
        }else{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                final android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                        getSystemService(AnActivity.CLIPBOARD_SERVICE);
                clipboard.setText(title + "\n\n" + note);
            } else {
                final android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                        getSystemService(AnActivity.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText(getResources().getString(R.string.panoya), title + "\n\n" + note);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(AnActivity.this,getResources().getString(R.string.panoya),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sharing. Item lists go through CopyItemAll_Note's "share" path, and plain rows go through an
     * ACTION_SEND chooser with the title as subject and the note as text.
     */
    public void Paylass(int alisverisint,String title, String note){
        if (alisverisint != 0){
            CopyItemAll_Note copyallitem = new CopyItemAll_Note();
            copyallitem.CopyItemAll_NoteLoad(alisverisint, "share", title, "","","");
            copyallitem.execute();
        }else {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            i.putExtra(Intent.EXTRA_SUBJECT, title);
            i.putExtra(Intent.EXTRA_TEXT, note);
            startActivity(Intent.createChooser(i, getString(R.string.nasilpaylas)));
        }
    }
    /**
     * Text export. The longid and note_bolum strings reach StrShare.ShareDialog unchanged, either
     * directly or after CopyItemAll_Note has built the item text.
     */
    public void TxtShare(int alisverisint,String title,String note,String tarih,String longid,String note_bolum){
        if (alisverisint != 0){
            CopyItemAll_Note copyallitem = new CopyItemAll_Note();
            copyallitem.CopyItemAll_NoteLoad(alisverisint, "txt",title, tarih, longid ,note_bolum);
            copyallitem.execute();
        }else {
            StrShare.ShareDialog(AnActivity.this, tarih + "\n\n" + title + "\n\n" + note,longid,note_bolum);
        }
    }

    /**
     * Shows a folder picker for row rowwid: a search field that filters the FoAdapSimp adapter, a
     * notice shown only when the given list is empty, and the list itself. Picking a folder calls
     * UpdateFolder2 with that folder's id and reloads on success. The neutral button opens FoChan
     * instead.
     */
    public void CreateAlertDialogWithRadioButtonGroup(final Context ctx , List<SpinnerItem> listDataHeader, final long rowwid) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(ctx);
        builderSingle.setTitle(ctx.getResources().getString(R.string.klasorsec));
        builderSingle.setIcon(ctx.getResources().getDrawable(R.drawable.ic_folder_black_48dp));
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int margin = 25;
        lastTxtParams.bottomMargin = margin;
        lastTxtParams.topMargin = margin;
        final TextView txt = new TextView(ctx);
        txt.setVisibility(View.GONE);
        txt.setTextColor(textcolor);
        txt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txt.setGravity(Gravity.CENTER);
        txt.setLayoutParams(lastTxtParams);
        txt.setText(ctx.getResources().getString(R.string.hicklasryk));
        SearchView searchView = new SearchView(ctx);
        // The hint is built with Html.fromHtml so the placeholder text appears in grey.
        searchView.setQueryHint(Html.fromHtml("<font color = #808080>" + getResources().getString(R.string.ara) + "</font>"));
        searchView.setIconified(false);
        searchView.clearFocus();
        final ListView exlistview = new ListView(ctx);
        final FoAdapSimp arrayAdapter = new FoAdapSimp(ctx, listDataHeader);
        exlistview.setAdapter(arrayAdapter);
        // The notice depends only on the unfiltered list passed in; filtering never changes its
        // visibility.
        if (listDataHeader.size() == 0) {
            txt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.GONE);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change to the query filters the adapter again; returning false leaves the
                // SearchView's default handling in place.
                arrayAdapter.filter(newText);
                return false;
            }
        });
        layout.addView(searchView);
        layout.addView(txt);
        layout.addView(exlistview);

        builderSingle.setView(layout);
        builderSingle.setNeutralButton(ctx.getResources().getString(R.string.yeniklasor),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface,int i) {
                // Opens FoChan and closes the picker; the picker is not reopened when FoChan
                // returns.
                Intent i312 = new Intent(ctx,FoChan.class);
                startActivity(i312);
                ((ActionBarActivity) ctx).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                dialogInterface.dismiss();
            }
        });
        builderSingle.setNegativeButton(ctx.getResources().getString(R.string.kapat),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface,int i) {
                dialogInterface.dismiss();
            }
        });
        final AlertDialog alert = builderSingle.create();
        exlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,long l) {
                // The folder is looked up in listDataHeader by the clicked index.
                String folid = listDataHeader.get(i).getFolderId();
                final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);
                loginDataBaseAdapter.open();
                // The connector is opened on the main thread and closed in either callback. Only
                // success reloads the grid.
                loginDataBaseAdapter.UpdateFolder2(rowwid,folid, new DenemeCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Toast.makeText(ctx,getString(R.string.basarili),Toast.LENGTH_SHORT).show();
                        loginDataBaseAdapter.close();
                        onResume();
                    }
                    @Override
                    public void handleFail(String response) {
                        Toast.makeText(ctx,getString(R.string.hata),Toast.LENGTH_SHORT).show();
                        loginDataBaseAdapter.close();
                    }
                });
                // The picker is dismissed whether the update succeeds or fails.
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Loads the folder list off the main thread, then opens the picker for the stored row id and
     * closes the connector.
     */
    private class BackgroundTaskFolder extends AsyncTask<Void, Void, Void>{
        DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(AnActivity.this);
        List<SpinnerItem> listpop = new ArrayList<>();
        long rowwwid;
        BackgroundTaskFolder (long rowwwid){
            this.rowwwid = rowwwid;
        }
        @Override
        protected Void doInBackground(Void... params) {
            loginDataBaseAdapter.open();
            listpop = loginDataBaseAdapter.getFolders(AnActivity.this,1,false,null);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            CreateAlertDialogWithRadioButtonGroup(AnActivity.this,listpop,rowwwid);
            loginDataBaseAdapter.close();
        }
    }

    /**
     * Deletes the named files from the media folder in the background and reloads the grid
     * afterwards. Only the first ArrayList argument is read.
     */
    private class BackgroundTask extends AsyncTask<ArrayList<String>, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            onResume();
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(ArrayList<String>... params) {
            for (int i = 0; i < params[0].size(); i++){
                File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                // When the media folder is missing, no file is deleted, and the reload still runs.
                if (dir.isDirectory())
                    new File(dir,params[0].get(i)).delete();
            }
            return null;
        }
    }

    /**
     * Deletes rows through DeleteAllCopKutusu22, then deletes their media files. DeleteFileLoad
     * must set the list before execute. File names are gathered in the background, the database
     * step runs in onPostExecute, and files are removed only after it reports success.
     */
    public class DeleteFile extends AsyncTask<Void,Object,ArrayList<String>> {
        List<NotPopulation> arraylist;
        final DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);
        void DeleteFileLoad(List<NotPopulation> arraylist){
            this.arraylist = arraylist;
        }
        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            dbConnector.open();
            ArrayList<String> mylist = new ArrayList<>();
            for (int i = 0; i < arraylist.size(); i++){
                String sfrrr = arraylist.get(i).getKilitk();
                // Only rows whose kilit is exactly " " contribute file names; rows with a code
                // keep their files even though they are passed on to the database step.
                if (sfrrr != null && sfrrr.equals(" ")){
                    String photostr = arraylist.get(i).getPhoto();
                    String videostr = arraylist.get(i).getVideo();
                    String sesstr = arraylist.get(i).getSes();
                    // The same precedence as elsewhere applies: a non-empty photo string, split on
                    // "-", wins over video, which wins over ses.
                    if (!photostr.equals("")){
                        String[] separated = photostr.split("-");
                        for (int k = 0; k < separated.length; k++)
                            mylist.add(separated[k]);
                    }else if (!videostr.equals("")){
                        mylist.add(videostr);
                    }else if (!sesstr.equals("")){
                        mylist.add(sesstr);
                    }
                }
            }
            return mylist;
        }

        @Override
        protected void onPostExecute(final ArrayList<String> mylist) {
            // The whole list goes to the database step, including rows whose files were not
            // collected.
            dbConnector.DeleteAllCopKutusu22(AnActivity.this, arraylist, new DenemeCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    dbConnector.close();
                    // The names collected in doInBackground are handed to BackgroundTask, which
                    // deletes them and then reloads the grid.
                    new BackgroundTask().execute(mylist);
                }
                @Override
                public void handleFail(String response) {
                    // On failure the response text is shown as a toast, and no file is touched.
                    Toast.makeText(AnActivity.this,response,Toast.LENGTH_SHORT).show();
                    dbConnector.close();
                }
            });
        }
    }

    /**
     * Returns the single character for code point 0x2022, which CopyItemAll_Note places before
     * every item line.
     */
    public String getEmijoByUnicode(){
        return new String(Character.toChars(0x2022));
    }

    /**
     * Fetches the item records stored under alisveris and turns them into one text line each, then
     * copies, shares or passes the text to StrShare.ShareDialog, depending on its bolum string.
     * CopyItemAll_NoteLoad must run before execute.
     */
    public class CopyItemAll_Note extends AsyncTask<Void,Void,List<ALItem>> {
        ProgressDialog prgsdialog = new ProgressDialog(AnActivity.this);
        DatabaseConnector dbConnector = new DatabaseConnector(AnActivity.this);
        int alisveris;
        /**
         * The action selector, "copy", "share" or "txt". It shadows the activity's bolum field
         * inside this task and is unrelated to it.
         */
        String bolum;
        String title;
        String tarih;
        String longid;
        String note_bolum;
        SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.pref), 0);
        String itemkey = settings.getString("itemkey","item_position");
        String ascdesc = settings.getString("ascdesc","ASC");

        void CopyItemAll_NoteLoad(int alisveris,String bolum,String title,String tarih,String longid,String note_bolum){
            this.alisveris = alisveris;
            this.bolum = bolum;
            this.title = title;
            this.tarih = tarih;
            this.longid = longid;
            this.note_bolum = note_bolum;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsdialog.setMessage(getResources().getString(R.string.yukleniyor));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected List<ALItem> doInBackground(Void... params) {
            dbConnector.open();
            // The connector stays open for onPostExecute, which closes it after building and using
            // the text.
            return dbConnector.getAllitem(alisveris,itemkey,ascdesc);
        }

        @Override
        protected void onPostExecute(List<ALItem> result) {
            String sharetxt = "";
            // Each item adds getEmijoByUnicode(), a space, its title and a newline, so two items
            // give two lines. No items give an empty text, and only the title and separators reach
            // the clipboard or share dialog.
            for (int i = 0 ; i < result.size();i++)
                sharetxt += getEmijoByUnicode() + " " + result.get(i).getTitle() +"\n";

            // A null or unknown bolum does nothing here except close the dialog and the connector.
            if(bolum != null && bolum.equals("copy")){
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    final android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(title + "\n\n" + sharetxt);
                } else {
                    final android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText(getResources().getString(R.string.panoya), title + "\n\n" + sharetxt);
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(AnActivity.this, getResources().getString(R.string.panoya), Toast.LENGTH_SHORT).show();
            }else  if(bolum != null && bolum.equals("share")){
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                i.putExtra(Intent.EXTRA_SUBJECT, title);
                // Unlike plain-note sharing, the body holds only the item lines, and the title
                // goes in the subject.
                i.putExtra(Intent.EXTRA_TEXT, sharetxt);
                startActivity(Intent.createChooser(i,getString(R.string.nasilpaylas)));
            }else if(bolum != null && bolum.equals("txt")) {
                StrShare.ShareDialog(AnActivity.this,tarih + "\n\n" + title + "\n\n" + sharetxt,longid,note_bolum);
            }

            if (prgsdialog != null && prgsdialog.isShowing()){
                prgsdialog.dismiss();
            }
            dbConnector.close();
        }
    }

    /**
     * Reload hook. Every call, including the direct calls from finished tasks, starts a fresh
     * AnLoadTask with the current colour and font values, before super.onResume runs.
     */
    @Override
    public void onResume() {
        AnLoadTask anLoadTask = new AnLoadTask(anarenk,anaacik,textcolor,font);
        anLoadTask.execute();
        super.onResume();
    }

    /**
     * Leaves with the reverse slide animation, the same exit the toolbar's up arrow uses.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * Concatenates Total random picks from idler. Each pick is two digits, so Total 4 gives eight
     * digits; for example "12", "30", "17", "40" give "12301740". Callers convert the result with
     * Integer.valueOf, and the largest possible value, 40404040, fits in an int.
     */
    public String RandomGenerator(int Total){
        String  random_id = "";
        for (int i = 0; i < Total; i++)
            random_id += idler[new Random().nextInt(idler.length)];
        return random_id;
    }

    /**
     * Averages the red, green and blue channels with integer division. Color.rgb makes the result
     * fully opaque, whatever the inputs' alpha. Example: 0x3E50B4 and 0xFFFFFF give (62+255)/2 =
     * 158, (80+255)/2 = 167 and (180+255)/2 = 217.
     */
    public int mixColors(int col1,int col2){
            int r1 = Color.red(col1);
            int g1 = Color.green(col1);
            int b1 = Color.blue(col1);

            int r2 = Color.red(col2);
            int g2 = Color.green(col2);
            int b2 = Color.blue(col2);

            int r3 = (r1 + r2) /2;
            int g3 = (g1 + g2) /2;
            int b3 = (b1 + b2) /2;
        return Color.rgb(r3, g3, b3);
    }

    /**
     * The format for timestamps written on insert. Values in this format compare as text in time
     * order, which the "last" mode date sorts depend on.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Intent extra keys for the viewer activities ItemClick opens. PHOTO and SES also serve as
     * "eklemeturu" values for the calendar viewer.
     */
    public static final String PHOTO = "photo";
    public static final String VIDEO = "video";
    public static final String SES = "ses";
    public static final String RENK = "renk";

    /**
     * ARCHIVE_ID and DELETE_ID both equal "_id"; ItemClick tells them apart in the intent only
     * through the "bolum" extra.
     */
    public static final String ROW_ID = "row_id";
    public static final String CALENDER_ROW_ID = "calender_id";
    public static final String ARCHIVE_ID = "_id";
    public static final String DELETE_ID = "_id";

    public static final String CALENDER_PHOTO = "calender_photo";
    public static final String CALENDER_VIDEO = "calender_video";
    public static final String CALENDER_SES = "calender_ses";
    public static final String CALENDER_RENK = "calender_renk";

    public static final String ARCHIVE_PHOTO = "archive_photo";
    public static final String ARCHIVE_VIDEO = "archive_video";
    public static final String ARCHIVE_SES = "archive_ses";
    public static final String ARCHIVE_RENK = "archive_renk";

    public static final String DELETE_PHOTO = "delete_photo";
    public static final String DELETE_VIDEO = "delete_video";
    public static final String DELETE_SES = "delete_ses";
    public static final String DELETE_RENK = "delete_renk";
    /**
     * The mode text from the "bolum" extra: "last", or one of "not", "photo", "video", "voice" and
     * "shoplist". It selects the queries, titles and whether selection is offered. The int
     * parameters named bolum in other methods are unrelated to it.
     */
    String bolum;

}
