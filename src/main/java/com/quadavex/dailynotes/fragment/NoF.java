/*
 * Shows the user's notes in a grid and handles the actions on them. The grid's column count and
 * row layout come from a stored view mode. onResume starts GetNotes, which reads the notes on a
 * worker thread and stores them in notpopulation; the tap, long-press and swipe handlers all index
 * that list by grid position. A tap opens a viewer chosen by which media field the note carries,
 * and a long press opens an action sheet whose entry index picks a branch of onOtherButtonClick.
 * Those branches write through DatabaseConnector, then either patch notpopulation and the adapter
 * in place or rerun GetNotes. Sort and view choices from the second sheet are saved to shared
 * preferences and trigger a reload.
 */
package com.quadavex.dailynotes.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.actionsheet.ActionSheetOrder;
import com.quadavex.dailynotes.AEV;
import com.quadavex.dailynotes.AddEditNotes;
import com.quadavex.dailynotes.AraActivity;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.KapPic;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.Tag;
import com.quadavex.dailynotes.TodoCal;
import com.quadavex.dailynotes.ViNPh;
import com.quadavex.dailynotes.ViNoS;
import com.quadavex.dailynotes.ViNoVi;
import com.quadavex.dailynotes.ViewNote;
import com.quadavex.dailynotes.als.AAV;
import com.quadavex.dailynotes.als.ALItem;
import com.quadavex.dailynotes.als.VNA;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.kutup.LongCallback;
import com.quadavex.dailynotes.kutup.StrShare;
import com.quadavex.dailynotes.menu.FoAdapSimp;
import com.quadavex.dailynotes.menu.FoChan;
import com.quadavex.dailynotes.menu.FraDra;
import com.quadavex.dailynotes.menu.SpinnerItem;
import com.quadavex.dailynotes.menu.TarDra;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.AuRecAct;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as its own listener for both action sheets, for long presses on the grid and for the five
 * FAB toolbar entries. Those registrations are made in onCreateView and in the createBuilder
 * chains below, so the callbacks further down are reached only through them.
 */
public class NoF extends Fragment implements ActionSheet.ActionSheetListener, AdapterView.OnItemLongClickListener,View.OnClickListener,ActionSheetOrder.ActionSheetListener {

    /**
     * Two-character pieces that RandomGenerator concatenates. The 31 entries run from "10" through
     * "40", so four picks always give an 8-digit string between 10101010 and 40404040, which fits
     * in an int.
     */
    String[] idler = {"10","11", "12", "13", "14", "15", "16", "17", "18", "19", "20","21","22","23","24","25","26","27","28","29","30"
            ,"31","32","33","34","35","36","37","38","39","40"};

    /**
     * Typeface loaded from the asset path held in font; onCreateView applies it to the sort label
     * button.
     */
    Typeface tf;
    private GridView noteListView;
    /**
     * Created by the first GetNotes result and refreshed in place by later runs, unless giris has
     * been cleared so that a new one is built.
     */
    private NotAdap noteadapter;
    /**
     * Empty-state label, shown together with copadam whenever no notes are listed. Both are
     * static, so they refer to the views of the most recently created fragment view.
     */
    private static TextView txtnotyok;

    /**
     * Posts the delayed restore of the sort label after a swipe. onDestroy sets it to null, so a
     * runnable that is still pending finds it null and leaves the label alone.
     */
    Handler handler;

    /**
     * Theme colour, note text colour and a lighter tint of the theme colour, which is anarenk
     * averaged with white by mixColors; all three are read or derived in onCreateView.
     */
    int anarenk,textcolor,anaacik;
    /**
     * Notes currently shown, in adapter order. Each GetNotes run replaces the list. The archive,
     * trash, folder, lock and delete paths edit it in place, so its positions keep matching the
     * grid positions that the handlers receive.
     */
    List<NotPopulation> notpopulation = null;
    /**
     * Sort label at the top. Tapping it opens the sort and view sheet, and a long vertical swipe
     * on the grid shows the first visible note's sort key in it for two seconds.
     */
    Button textduzenliste;

    static ImageView copadam;
    AlertDialog alert;
    LinearLayout altbarlayout;

    /**
     * False until an adapter has been attached. While it is false, GetNotes builds a new adapter
     * with the current layout instead of refreshing the existing one.
     */
    boolean giris = false;
    /**
     * View mode stored under "gorunum": 0 gives two columns, 1 gives three columns, and any other
     * value gives a single-column list (see GetNotes.onPostExecute).
     */
    int mang = 0;

    /**
     * Sort mode stored under "siralama": 0 is creation time, 1 is edit time and anything else is
     * alphabetical. It picks both the label text and the key shown on a swipe.
     */
    int siralama = 0;

    /**
     * Formats and parses with DATE_TIME_FORMAT in the device's default locale.
     */
    SimpleDateFormat dateFormat2;

    /**
     * Static so that the static BottomToTop can toggle the toolbar and switch the FAB icon; both
     * fields hold the views of the latest created view.
     */
    public static LinearLayout fabtoolbar;
    public static FloatingActionButton fabbutton_fab;
    /**
     * First visible position seen by the previous scroll event; onScroll compares it with the new
     * one to decide whether the FAB hides or shows.
     */
    int mPreviousVisibleItem;
    /**
     * Asset path of the note typeface. Every GetNotes run re-reads it from preferences before
     * handing it to a new adapter.
     */
    public static String font;



    /**
     * String form of the tapped note's renk value, overwritten on every tap.
     */
    String renkbaslangic;
    /**
     * Static preferences and context, set in onCreateView. GetNotes, CopyItemAll, CopyShop and
     * LoadNotes read them when they are constructed, so those tasks rely on onCreateView having
     * run.
     */
    static SharedPreferences settings;
    static Context ctx;

    /**
     * Minimum vertical travel in pixels between ACTION_DOWN and ACTION_UP that counts as a swipe.
     * For example, down at y=400 and up at y=250 gives a travel of 150, which passes.
     */
    static final int MIN_DISTANCE = 100;
    private float y1, y2;


    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Intent extra keys used by onItemClick when it starts a viewer activity: ROW_ID always, and
     * one media or renk key depending on the note.
     */
    public static final String ROW_ID = "row_id";

    public static final String PHOTO= "photo";
    public static final String VIDEO= "video";
    public static final String SES= "ses";
    public static final String RENK= "renk";


    /**
     * The five FAB toolbar entries. All five are registered with this fragment as their click
     * listener, and onClick tells them apart by view id.
     */
    View one,two,three,four,five;
    /**
     * Reads the theme, font, view and sort preferences, then binds the grid, the sort label, the
     * FAB and its toolbar. It also installs the scroll and touch handlers and sets the label for
     * the stored sort mode. Notes are not loaded here; onResume starts GetNotes, which fills the
     * grid.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.nofra, container, false);
        // ctx and settings are static fields, and the inner tasks and dialogs reuse them after
        // this method has run.
        ctx =getActivity();
        settings = getActivity().getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);
        anarenk = settings.getInt("anarenk",Color.parseColor("#3E50B4"));
        textcolor =settings.getInt("textcolor",Color.BLACK);

        // The averaged tint is used as the pressed-state colour of the label button and is passed
        // to the note adapter.
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

        // The same key and default are read again in GetNotes, so a font chosen elsewhere is
        // picked up on the next load.
        font = settings.getString("font","roboto/Roboto-Regular.ttf");
        tf = Typeface.createFromAsset(getActivity().getAssets(), font);

        mang = settings.getInt("gorunum", 0);
        siralama = settings.getInt("siralama", 0);

        noteListView = (GridView) rootView.findViewById(R.id.listView1);
        // Long clicks are routed to onItemLongClick, which opens the action sheet for the pressed
        // note.
        noteListView.setLongClickable(true);

        copadam = (ImageView) rootView.findViewById(R.id.imageView1);
        altbarlayout = (LinearLayout) rootView.findViewById(R.id.altbarlayout);
        altbarlayout.setBackgroundColor(anarenk);
        txtnotyok = (TextView) rootView.findViewById(R.id.textView1);
        txtnotyok.setText(getString(R.string.hicnot));

        noteListView.setOnItemClickListener(viewNoteListener);
        noteListView.setOnItemLongClickListener(this);
        // Uses the default locale, so digits follow the device settings.
        dateFormat2 = new SimpleDateFormat(DATE_TIME_FORMAT,Locale.getDefault());

        textduzenliste = (Button) rootView.findViewById(R.id.textlisteduzen);
        textduzenliste.setTypeface(tf);
        textduzenliste.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageDialog();
            }
        });
        // The pressed state shows the light tint, and any other state is transparent. The empty
        // state set must be added last, because a StateListDrawable uses the first set that
        // matches and an empty set matches every state.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(anaacik));
        states.addState(new int[]{},
                new ColorDrawable(Color.TRANSPARENT));
        textduzenliste.setBackgroundDrawable(states);



        one = rootView.findViewById(R.id.one1);
        two = rootView.findViewById(R.id.two1);
        three = rootView.findViewById(R.id.three1);
        four = rootView.findViewById(R.id.four1);
        five = rootView.findViewById(R.id.five1);
        one.setOnClickListener(this); two.setOnClickListener(this); three.setOnClickListener(this); four.setOnClickListener(this); five.setOnClickListener(this);


        fabtoolbar = (LinearLayout) rootView.findViewById(R.id.fabtoolbar_toolbar);
        fabbutton_fab = (FloatingActionButton) rootView.findViewById(R.id.fabtoolbar_fab);
        // The FAB toggles the toolbar: a hidden toolbar is opened, and a visible one is closed.
        fabbutton_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (fabtoolbar.getVisibility() == View.GONE) {
                    BottomToTop("top");
                }else{
                    BottomToTop("bottom");
                }
            }
        });



        fabtoolbar.setBackgroundColor(getResources().getColor(R.color.White));
        // Tints the FAB with the theme colour read from preferences above.
        fabbutton_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        fabbutton_fab.setVisibility(View.VISIBLE);


        noteListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Scrolling down, where the first visible index grows, hides the FAB, and
                // scrolling up shows it. An unchanged index leaves it as it is; the stored index
                // is updated on every event.
                if(i > mPreviousVisibleItem){
                    //Hide
                    if(fabbutton_fab != null)
                        fabbutton_fab.hide();
                }
                else if(i < mPreviousVisibleItem){
                    //show
                    if(fabbutton_fab != null)
                        fabbutton_fab.show();
                }
                mPreviousVisibleItem = i;
            }
        });

        // Only records where a swipe starts and ends. It returns false, so the grid still scrolls
        // and still delivers taps and long presses.
        noteListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {

                switch (me.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y1 = me.getY();
                        // Any touch that goes down on the grid closes an open toolbar.
                        if (fabtoolbar.getVisibility() == View.VISIBLE) {
                            BottomToTop("bottom");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        y2 = me.getY();
                        float deltaY = y2 - y1;
                        // Vertical swipe: briefly show the sort key of the first visible note
                        if (Math.abs(deltaY) > MIN_DISTANCE) {
                            // The swipe hint appears only when more than five notes are listed.
                            // The key is read from notpopulation at the first visible position, so
                            // notpopulation must be in the adapter's order.
                            if (noteListView.getCount() > 5) {
                                int currentFirstVisibleItem = noteListView.getFirstVisiblePosition();
                                // For a creation time in DATE_TIME_FORMAT, which is 19 characters
                                // long, cutting at 16 keeps "yyyy-MM-dd HH:mm" and drops the
                                // seconds. Math.min keeps shorter values whole.
                                if (siralama == 0) {
                                    String select = notpopulation.get(currentFirstVisibleItem).getTarih();
                                    String upToNCharacters = select.substring(0, Math.min(select.length(), 16));

                                    textduzenliste.setText(upToNCharacters);
                                } else if (siralama == 1) {
                                    String select = notpopulation.get(currentFirstVisibleItem).getDuzen();
                                    // A null or empty edit time shows nothing new, and the label
                                    // keeps its current text.
                                    if (select != null && !select.isEmpty()) {
                                        String upToNCharacters = select.substring(0, Math.min(select.length(), 16));
                                        textduzenliste.setText(upToNCharacters);
                                    }
                                } else {
                                    // Alphabetical mode shows only the upper-cased first letter of
                                    // the title, so "shopping" shows "S".
                                    String select = notpopulation.get(currentFirstVisibleItem).getTitle();
                                    String upToNCharacters = capitalize(select).substring(0, Math.min(capitalize(select).length(), 1));
                                    textduzenliste.setText(upToNCharacters);
                                }
                                // A new Handler is made for each swipe. The restore runs 2000 ms
                                // later and reads siralama at that moment, so the restored text
                                // matches the sort mode in effect then.
                                handler = new Handler();
                                Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (handler != null && siralama == 0) {
                                            textduzenliste.setText(getString(R.string.olusturmazamani));
                                        } else if (handler != null && siralama == 1) {
                                            textduzenliste.setText(getString(R.string.duzenlemezamani));
                                        } else if (handler != null) {
                                            textduzenliste.setText(getString(R.string.alfabetiksiraya));
                                        }
                                    }
                                };
                                handler.postDelayed(r, 2000);
                            }
                        }
                        break;
                }
                return false;
            }
        });



        // Initial label for the stored sort mode; the swipe runnable restores one of the same
        // three strings.
        if(siralama == 0){
            textduzenliste.setText(getString(R.string.olusturmazamani));
        }
        else if(siralama == 1 ){
            textduzenliste.setText(getString(R.string.duzenlemezamani));
        }
        else{
            textduzenliste.setText(getString(R.string.alfabetiksiraya));
        }
        return rootView;
    }

    /**
     * Each toolbar entry first closes an open toolbar, then starts its activity with the slide-in
     * transition.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()){
            case R.id.one1:
                if (fabtoolbar.getVisibility() == View.VISIBLE) {BottomToTop("bottom");}
                i= new Intent(getActivity(),AddEditNotes.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.two1:
                if (fabtoolbar.getVisibility() == View.VISIBLE) {BottomToTop("bottom");}
                i= new Intent(getActivity(),KapPic.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.three1:
                if (fabtoolbar.getVisibility() == View.VISIBLE) {BottomToTop("bottom");}
                // On API 16 and newer, AraActivity is started with "bolum" set to "notlar"; older
                // versions start AEV instead.
                if(Build.VERSION.SDK_INT>=16){
                    i= new Intent(getActivity(),AraActivity.class);
                    i.putExtra("bolum", "notlar" );
                    startActivity(i);
                }else{
                    i= new Intent(getActivity(),AEV.class);
                    startActivity(i);
                }
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.four1:
                if (fabtoolbar.getVisibility() == View.VISIBLE) {BottomToTop("bottom");}
                // Starts the activity through the static ctx and casts it to Activity for the
                // transition. This works because ctx is the hosting activity, set in onCreateView.
                i= new Intent(ctx,AuRecAct.class);
                ctx.startActivity(i);
                ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.five1:
                if (fabtoolbar.getVisibility() == View.VISIBLE) {BottomToTop("bottom");}
                i= new Intent(getActivity(),AAV.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    // Opens ("top") or closes the FAB toolbar and switches the FAB icon
    public static void BottomToTop(String konum) {
        // Any value other than "top" closes the toolbar and restores the add icon; callers pass
        // "bottom" for that. The method is static, so it acts on the toolbar and FAB of the latest
        // view.
        if(konum.equals("top")){
            fabtoolbar.setVisibility(View.VISIBLE);
            fabbutton_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
        }else{
            fabtoolbar.setVisibility(View.GONE);
            fabbutton_fab.setImageResource(R.drawable.ic_add_white_48dp);
        }
    }

    /**
     * Reloads the notes every time the fragment resumes, so edits made in the activities started
     * from here show up on return. The duplicate paths also call it directly to refresh the grid.
     */
    @Override
    public void onResume() {
        new GetNotes().execute(String.valueOf(mang));
        super.onResume();
    }

    /**
     * Reads the notes on a worker thread and applies them on the UI thread. Its single parameter
     * is the view mode as a string. The parameter comes back as the result and picks the column
     * count, the row layout and the mode handed to a new adapter.
     */
    public class GetNotes extends AsyncTask<String, String, String> {
        /**
         * Created when the task is constructed, opened in doInBackground and closed at the end of
         * onPostExecute.
         */
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        int layout = R.layout.list_note;
        List<NotPopulation> yeniliste;

        @Override
        protected String doInBackground(String... params) {
            dbConnector.open();
            font = settings.getString("font", "roboto/Roboto-Regular.ttf");
            // The list is read here and handed to notpopulation on the UI thread in onPostExecute,
            // since every click handler in this class indexes into it.
            yeniliste = dbConnector.getNotes();

            // The view mode is returned unchanged so onPostExecute can use it on the UI thread.
            return params[0];
        }
        @Override
        protected void onPostExecute(String result) {
            // notpopulation is replaced only here, on the UI thread, so the click handlers never
            // see a list that is only partly loaded.
            notpopulation = yeniliste;
            // Mode "0" gives 2 columns with list_note, "1" gives 3 columns with lis_no_sma, and
            // any other value gives 1 column with list_note_liste.
            if(result != null && result.equals("0")) {
                noteListView.setNumColumns(2);
                layout = R.layout.list_note;
            }else if(result != null && result.equals("1")) {
                noteListView.setNumColumns(3);
                layout = R.layout.lis_no_sma;
            }else{
                noteListView.setNumColumns(1);
                layout = R.layout.list_note_liste;
            }
            // A new adapter is built on the first load, or after a view change has cleared giris,
            // because this code passes the layout and mode to NotAdap only through its
            // constructor. Otherwise the existing adapter receives the new list through Yenile2.
            if (!giris) {
                // result is always String.valueOf of an int in this class, so Integer.valueOf
                // parses it back into the mode.
                noteadapter = new NotAdap(ctx, notpopulation, layout, font, anaacik, Integer.valueOf(result), textcolor);
                noteListView.setAdapter(noteadapter);
                giris = true;
            } else {
                if(noteadapter == null) {
                    noteadapter = new NotAdap(ctx, notpopulation, layout, font, anaacik, Integer.valueOf(result), textcolor);
                }
                    noteadapter.Yenile2(notpopulation);
                }
                // The empty state follows the adapter's count after the update: zero shows the
                // label and image, and anything more hides them.
                if (noteadapter.getCount() < 1) {
                    txtnotyok.setVisibility(View.VISIBLE);
                    copadam.setVisibility(View.VISIBLE);
                } else {
                    txtnotyok.setVisibility(View.GONE);
                    copadam.setVisibility(View.GONE);
                }
                dbConnector.close();
        }
    }

    /**
     * Clears giris so a recreated view gets a fresh adapter, and drops handler so a label restore
     * that is still pending does nothing.
     */
    @Override public void
    onDestroy()
    {
        giris = false;
        if (handler != null) {
            handler = null;
        }
        super.onDestroy(); 	// Always call the superclass
    }


    /**
     * Upper-cases only the first character and keeps the rest as it is. Precondition: line has at
     * least one character, because charAt(0) is read unconditionally.
     */
    private String capitalize(final String line) {
        return Character.toUpperCase(line.charAt(0)) + line.substring(1);
    }


    /**
     * Opens the sort and view sheet, with three sort entries and three view entries, each with its
     * own icon. It preselects the stored "siralama", "gorunum" and "olcut" values, where "olcut"
     * defaults to "DESC". The user's choice comes back through onOrderButtonClick.
     */
    public void
    messageDialog() {
        SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.pref), 0);

        String[] siralama = {getResources().getString(R.string.olusturmazamani), getResources().getString(R.string.duzenlemezamani), getResources().getString(R.string.alfabetiksiraya) };
        String[] gorunum = {getResources().getString(R.string.buyukizgara), getResources().getString(R.string.izgara), getResources().getString(R.string.liste) };

        ActionSheetOrder.createBuilder(getActivity(),getActivity().getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.kapat))
                .setSiralama(siralama)
                .setGorunum(gorunum)
                .setSiralamaInt(R.drawable.ic_query_builder_white_48dp, R.drawable.ic_update_white_48dp, R.drawable.ic_sort_by_alpha_white_48dp)
                .setGorunumInt(R.drawable.ic_view_week_white_48dp,R.drawable.ic_apps_white_48dp, R.drawable.ic_format_list_bulleted_white_48dp)
                .setCancelableOnTouchOutside(true).setListener(this).show(anarenk, getResources().getString(R.string.siralama),getResources().getString(R.string.gorunum),sp.getInt("siralama", 0),sp.getInt("gorunum", 0),sp.getString("olcut","DESC"),getResources().getString(R.string.ascending),getResources().getString(R.string.descending));
    }

    /**
     * bolum tells which group was tapped. Both branches commit the position and the direction text
     * str_olcut to preferences before reloading, so the stored values are already updated when the
     * reload starts.
     */
    @Override
    public void onOrderButtonClick(ActionSheetOrder actionSheet, int position,String bolum,String str_olcut,String text) {
        SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.pref), 0);

        if(bolum.equals("siralama")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("siralama", position);
            editor.putString("olcut", str_olcut);
            editor.commit();
            // siralama is set only after the reload has started. GetNotes does not read this
            // field, so only the label and the swipe logic use the new value.
            new GetNotes().execute(String.valueOf(mang));
            textduzenliste.setText(text);
            siralama = position;
        }else if(bolum.equals("gorunum")){

            // A view change saves the mode, then clears giris before reloading, so GetNotes builds
            // an adapter with the new layout and column count.
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("gorunum", position);
            editor.putString("olcut", str_olcut);
            editor.commit();
            mang = position;
            giris = false;
            new GetNotes().execute(String.valueOf(mang));
        }
    }

    /**
     * Averages two colours channel by channel with integer division. Alpha is dropped, because
     * Color.rgb makes the result opaque. For example, rgb(100, 50, 0) mixed with white gives (177,
     * 152, 127).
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
     * Opens a viewer chosen by the first non-empty field, in the order photo, video, audio (ses),
     * then non-zero renk, and otherwise the plain viewer. Every intent carries ROW_ID, "bolum" 1
     * and the note's two colours; only the media or renk extra differs. A note with both a photo
     * and a video opens only the photo viewer.
     */
    AdapterView.OnItemClickListener viewNoteListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is the grid position, used directly as an index into notpopulation.
            long rowid= notpopulation.get(position).getRowId();
            String photostr= notpopulation.get(position).getPhoto();
            String videostr= notpopulation.get(position).getVideo();
            String sesstr= notpopulation.get(position).getSes();
            int alisverisint= notpopulation.get(position).getRenk();
            renkbaslangic =String.valueOf(alisverisint);
            int note_color = notpopulation.get(position).getNoteColor();
            int note_textcolor = notpopulation.get(position).getNoteTextColor();
            Intent viewnote;
            if(photostr != null && !photostr.equals("")) {
                viewnote = new Intent(getActivity(), ViNPh.class);
                    viewnote.putExtra(ROW_ID, rowid);
                    viewnote.putExtra("bolum", 1);
                    viewnote.putExtra(PHOTO, photostr);
                    viewnote.putExtra("note_color", note_color);
                    viewnote.putExtra("note_textcolor", note_textcolor);
                    startActivity(viewnote);
            }else if(videostr != null && !videostr.equals("")) {
                viewnote = new Intent(getActivity(), ViNoVi.class);
                    viewnote.putExtra(ROW_ID, rowid);
                    viewnote.putExtra("bolum", 1);
                    viewnote.putExtra(VIDEO, videostr);
                    viewnote.putExtra("note_color", note_color);
                    viewnote.putExtra("note_textcolor", note_textcolor);
                    startActivity(viewnote);
            }else if(sesstr != null && !sesstr.equals("")) {
                viewnote = new Intent(getActivity(), ViNoS.class);
                    viewnote.putExtra(ROW_ID, rowid);
                    viewnote.putExtra("bolum", 1);
                    viewnote.putExtra(SES, sesstr);
                    viewnote.putExtra("note_color", note_color);
                    viewnote.putExtra("note_textcolor", note_textcolor);
                    startActivity(viewnote);
            }else if(alisverisint != 0){
                viewnote = new Intent(getActivity(), VNA.class);
                    viewnote.putExtra(ROW_ID, rowid);
                    viewnote.putExtra("bolum", 1);
                    viewnote.putExtra(RENK, alisverisint);
                    viewnote.putExtra("note_color", note_color);
                    viewnote.putExtra("note_textcolor", note_textcolor);
                    startActivity(viewnote);
            }else{
                viewnote = new Intent(getActivity(), ViewNote.class);
                    viewnote.putExtra(ROW_ID, rowid);
                    viewnote.putExtra("bolum", 1);
                    viewnote.putExtra("note_color", note_color);
                    viewnote.putExtra("note_textcolor", note_textcolor);
                    startActivity(viewnote);
            }
            // Applies the same slide transition whichever viewer was started.
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    /**
     * Builds the action sheet for the pressed note and returns true, so no click follows the long
     * press. The order in which entries are added fixes the index that onOtherButtonClick switches
     * on, so adding or reordering entries must be mirrored there.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        Bitmap bitmap = null;
        // The note's thumbnail, if the row layout has one, goes to the sheet header. The cast
        // assumes the image holds a BitmapDrawable.
        ImageView icon = (ImageView) v.findViewById(R.id.imageView2);
        if (icon != null) {
            bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        }
        List<String> menulist = new ArrayList<String>();

        // A lock value of a single space means unlocked; any other non-null value is the stored
        // numeric password.
        String sifre = notpopulation.get(position).getKilitk();
        String titlestr = notpopulation.get(position).getTitle();
        // Index 0 is the reminder. Index 1 is unlock for a locked note and lock otherwise,
        // including a note whose lock value is null.
        menulist.add(getResources().getString(R.string.hatirlatici));
        if(sifre != null && !sifre.equals(" ")) {menulist.add(getResources().getString(R.string.kilitac));}else{menulist.add(getResources().getString(R.string.kilitle));}
        menulist.add(getResources().getString(R.string.takvimekopy));
        menulist.add(getResources().getString(R.string.arsivle));
        menulist.add(getResources().getString(R.string.nav_item_silinen));
        menulist.add(getResources().getString(R.string.klasor));
        menulist.add(getResources().getString(R.string.kopyaolustur));
        menulist.add(getResources().getString(R.string.kalicisil));
        // Copy, share and text export, at indices 8 to 10, are added only for unlocked notes. A
        // locked note therefore gets 8 entries and an unlocked one gets 11; a null lock value also
        // gets 8.
        if(sifre != null && sifre.equals(" ")) {
            menulist.add(getResources().getString(R.string.kopyala));
            menulist.add(getResources().getString(R.string.nav_item_paylas));
            menulist.add(getResources().getString(R.string.olusturtxt));
        }
        // The position, title, theme colour and thumbnail are handed to show together with this
        // fragment as the listener.
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager()).setCancelButtonTitle(getResources().getString(R.string.vazgec))
                .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                .setCancelableOnTouchOutside(true).setListener(this).show(position,titlestr,anarenk,true,bitmap);
        return true;
    }

    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Reads every field of the note into locals once, so the dialogs and tasks below, which finish
     * later, use the values from the moment of the tap. index is the sheet entry in the order
     * built by onItemLongClick.
     */
    public void onOtherButtonClick(ActionSheet actionSheet, int index, int position,String text) {
        final NotPopulation notmap= notpopulation.get(position);
        String titlestring= notmap.getTitle();
        String notestr= notmap.getNote();
        String tarihstr= notmap.getTarih();
        String duzenstr= notmap.getDuzen();
        String photostr= notmap.getPhoto();
        String videostr= notmap.getVideo();
        String sesstr= notmap.getSes();
        final int renkstr= notmap.getRenk();
        String alarmstr= notmap.getAlarm();
        final String sifre= notmap.getKilitk();
        final long longid= notmap.getRowId();
        final int note_color = notmap.getNoteColor();
        final int note_textcolor = notmap.getNoteTextColor();

        switch (index) {
            case 0:
                // Reminder: after 300 ms, starts AlAct with the row id, the section "notlar" and
                // the stored alarm value.
                Handler hnd = new Handler();
                Runnable runn = new Runnable() {
                    @Override
                    public void run() {
                        Intent alarmgiden = new Intent(getActivity(), AlAct.class);
                        alarmgiden.putExtra("rowID", longid);
                        alarmgiden.putExtra("bolum", "notlar");
                        alarmgiden.putExtra("alarmstr", alarmstr);
                        startActivity(alarmgiden);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                };
                hnd.postDelayed(runn, 300);
                break;
            case 1:
                // Unlock path: the typed number must equal the stored password exactly. On a
                // match, the lock is first set to " " in the database, then in the cached note,
                // and the adapter is refreshed without a full reload.
                if(sifre != null && !sifre.equals(" ")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.kilitac));
                    final EditText input = new EditText(getActivity());
                    input.setHint(getString(R.string.sifreonayla));
                    // A numeric input type means only digits can be typed, which matches the lock
                    // path below.
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    alertDialogBuilder.setView(input);
                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton(getString(R.string.evet),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (input.getText().toString().equals(sifre)) {
                                                DatabaseConnector  loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                                                loginDataBaseAdapter2.open();

                                                loginDataBaseAdapter2.UpdateKilit2(longid, " ", new DenemeCallback<String>() {
                                                    @Override
                                                    public void handleResponse(String response) {

                                                        // Runs only after the database write succeeds. The
                                                        // cached entry is changed in place so the grid shows
                                                        // the note as unlocked, and the connector is closed
                                                        // in both outcomes.
                                                        NotPopulation notkil = notpopulation.get(position);
                                                        notkil.setKilit(" ");
                                                        notpopulation.set(position, notkil);
                                                        noteadapter.YenileTask(notpopulation);
                                                        loginDataBaseAdapter2.close();
                                                    }

                                                    @Override
                                                    public void handleFail(String response) {
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.hata), Toast.LENGTH_LONG).show();
                                                        loginDataBaseAdapter2.close();
                                                    }

                                                });
                                            } else {
                                                // A wrong password only shows a message; neither the
                                                // database nor the list changes.
                                                Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    })
                            .setNegativeButton(getString(R.string.vazgec),null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else{
                    // Lock path: asks for a new numeric password, saves it, then mirrors it into
                    // the cached note the same way the unlock path does.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.kilitle));
                    final EditText input = new EditText(getActivity());
                    input.setHint(getString(R.string.sifre));
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    alertDialogBuilder.setView(input)
                            .setPositiveButton(getString(R.string.evet),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            final String sifree = input.getText().toString();
                                            // At least two digits are required, so "7" is rejected
                                            // and "42" is saved as the password.
                                            if (sifree.length() <= 1) {
                                                Toast.makeText(getActivity(), getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                                            } else {
                                                DatabaseConnector  loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                                                loginDataBaseAdapter2.open();

                                                loginDataBaseAdapter2.UpdateKilit2(longid, sifree, new DenemeCallback<String>() {
                                                    @Override
                                                    public void handleResponse(String response) {

                                                        NotPopulation notkil = notpopulation.get(position);
                                                        notkil.setKilit(sifree);
                                                        notpopulation.set(position, notkil);
                                                        noteadapter.YenileTask(notpopulation);
                                                        loginDataBaseAdapter2.close();
                                                    }

                                                    @Override
                                                    public void handleFail(String response) {
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.hata), Toast.LENGTH_LONG).show();
                                                        loginDataBaseAdapter2.close();
                                                    }

                                                });
                                            }
                                        }
                                    })
                            .setNegativeButton(getString(R.string.vazgec),null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                break;
            case 2:
                // Calendar copy: the date picker opens on today's date, and the chosen date
                // becomes a "yyyy-MM-dd" tag.
                Calendar mCalendar = Calendar.getInstance();

                DatePickerDialog mDatePickerDialog = new DatePickerDialog( ctx,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, monthOfYear);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String day = String.valueOf(dayOfMonth);
                        // monthOfYear is zero-based, so 0 becomes "1". Single digits are then
                        // padded: day 7 becomes "07", and month index 2 becomes "03".
                        String month = String.valueOf(monthOfYear + 1);

                        final String yearr = String.valueOf(year);

                        if (day.length() == 1) {
                            day = "0" + day;
                        }

                        if (month.length() == 1) {
                            month = "0" + month;
                        }

                        final String tag = yearr + "-" + month + "-" + day;

                        // A note without a linked item list (renk 0) is copied straight into a
                        // calendar entry. A note with a list goes through LoadNotes, which first
                        // duplicates the items under a new random id.
                        if(renkstr == 0) {
                            AsyncTask<Object, Object, Object> archiveTask = new AsyncTask<Object, Object, Object>() {
                                DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());

                                @Override
                                protected Object doInBackground(Object... params) {
                                    loginDataBaseAdapter2.open();

                                    SimpleDateFormat sdftime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    // A tag equal to today's date gets the current time; any other
                                    // day is stored at 12:00:00.
                                    String saat = " 12:00:00";

                                    if (tag.equals(sdftime.format(new Date()))) {
                                        SimpleDateFormat sdfime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                                        saat = " " + sdfime.format(new Date());
                                    }

                                    String tarih = tag + saat;
                                    Tag tag1 = new Tag(tag);
                                    // The tag row is created first so its id can be attached to
                                    // the new entry. When the entry insert does not return -1, the
                                    // new id is linked to the source note with
                                    // CheckInsertLocation.
                                    long tag1_id = loginDataBaseAdapter2.createTag(tag1);
                                    // The calendar entry keeps the note's title, body, lock, media
                                    // and colours, and uses renk 0 and the derived date-time.
                                    TodoCal todo1 = new TodoCal(titlestring, notestr, 0, sifre, tarih, "", photostr, videostr, sesstr, "", 0, note_color, note_textcolor);
                                    loginDataBaseAdapter2.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                                        @Override
                                        public void handleResponse(long response) {
                                            if (response != -1) {
                                                loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(longid), "note", String.valueOf(response), "calender_note");
                                            }
                                        }
                                    });
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    // Refreshes the calendar drawer once the background insert has
                                    // finished.
                                    TarDra.Refresh();
                                    Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                    loginDataBaseAdapter2.close();

                                }
                            };
                            archiveTask.execute();

                        }else{

                            // New id for the copied item list; see RandomGenerator for its range.
                            final int randomid = Integer.valueOf(RandomGenerator(4));
                            Handler handlerr = new Handler();
                            Runnable rnn = new Runnable() {
                                @Override
                                public void run() {
                                    LoadNotes loadtask = new LoadNotes();
                                    loadtask.Degiskenler(randomid, tag, notmap);
                                    loadtask.execute();
                                }
                            };
                            handlerr.postDelayed(rnn, 300);
                        }

                    }

                },mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

                mDatePickerDialog.show();
                break;
            case 3:
                // Archive: after confirmation, deletes the note row and inserts an archive row
                // with the same fields. It then drops the note from the list and refreshes the
                // counts and the empty state.
                AlertDialog.Builder alert1 = new AlertDialog.Builder(getActivity());
                alert1.setTitle(getResources().getString(R.string.arsivle));
                alert1.setMessage(getResources().getString(R.string.arsivekleuyari));
                alert1.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int button) {
                        AsyncTask <Long, Object, Object> archiveTask= new AsyncTask <Long, Object, Object>() {
                            @Override
                            protected Object doInBackground(Long... params) {
                                // loginDataBaseAdapter is a field of this anonymous task. It is
                                // initialised when the task is constructed, even though it is
                                // declared after this method.
                                loginDataBaseAdapter2.open();
                                loginDataBaseAdapter2.DeleteNote2(params[0]);
                                loginDataBaseAdapter2.ArchiveInsertNote(titlestring, notestr, renkstr, sifre, tarihstr,duzenstr,photostr,videostr,sesstr,note_color,note_textcolor);
                                return null;
                            }

                            DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector( getActivity() );
                            @Override
                            protected void onPostExecute(Object result) {
                                // Removing by position keeps notpopulation in step with the
                                // adapter, which is given the same list straight after.
                                notpopulation.remove(position);
                                noteadapter.Yenile2(notpopulation);
                                // Refreshes the counters shown in the drawer after the note has
                                // left this list.
                                FraDra.RefreshSayilar();
                                if(notpopulation.size()==0) {
                                    txtnotyok.setVisibility(View.VISIBLE);
                                    copadam.setVisibility(View.VISIBLE);
                                }else{
                                    txtnotyok.setVisibility(View.GONE);
                                    copadam.setVisibility(View.GONE);
                                }
                                Toast.makeText(ctx, getResources().getString(R.string.arsiveklebasarili), Toast.LENGTH_SHORT).show();
                                loginDataBaseAdapter2.close();
                            }
                        };
                        archiveTask.execute(longid);
                    }});
                alert1.setNegativeButton(getResources().getString(R.string.hayir), null).show();
                break;
            case 4:
                // Trash: the same flow as archive, but the row goes to the deleted-notes store
                // together with a deletion time.
                AlertDialog.Builder alert2 = new AlertDialog.Builder(getActivity());
                alert2.setTitle(getResources().getString(R.string.copkutu));
                alert2.setMessage(getResources().getString(R.string.bunotucopuyari));
                alert2.setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int button) {
                        AsyncTask< Long, Object, Object > deleteTask= new AsyncTask< Long, Object, Object >() {
                            @Override
                            protected Object doInBackground(Long... params) {
                                loginDataBaseAdapter2.open();
                                loginDataBaseAdapter2.DeleteNote2(params[0]);
                                // The deletion time stored with the trash row is captured when the
                                // task is created and formatted as yyyy-MM-dd HH:mm:ss.
                                loginDataBaseAdapter2.DeleteInsertNote(titlestring, notestr, renkstr, sifre, tarihstr,duzenstr,photostr,videostr,sesstr,simpleDateFormatArrivals.format(simdisilindi),note_color,note_textcolor);
                                return null;
                            }

                            DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector( getActivity() );
                            // Taken when the user confirms, not when the background work runs.
                            Date simdisilindi = new Date();
                            SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());

                            @Override
                            protected void onPostExecute(Object result) {
                                notpopulation.remove(position);
                                noteadapter.Yenile2(notpopulation);
                                FraDra.RefreshSayilar();
                                if(notpopulation.size()==0) {
                                    txtnotyok.setVisibility(View.VISIBLE);
                                    copadam.setVisibility(View.VISIBLE);
                                }else{
                                    txtnotyok.setVisibility(View.GONE);
                                    copadam.setVisibility(View.GONE);
                                }
                                Toast.makeText(ctx, getResources().getString(R.string.notcopbasari), Toast.LENGTH_SHORT).show();
                                loginDataBaseAdapter2.close();
                            }
                        };
                        deleteTask.execute(longid);
                    }});
                alert2.setNegativeButton(getResources().getString(R.string.hayir), null).show();
                break;
            case 5:
                // Folder move: after 300 ms, BackgroundTaskFolder loads the folders and then opens
                // the chooser for this note.
                Handler hnd2 = new Handler();
                Runnable runn2 = new Runnable() {
                    @Override
                    public void run() {
                        BackgroundTaskFolder backtaskfolder = new BackgroundTaskFolder(position,longid);
                        backtaskfolder.execute();
                    }
                };
                hnd2.postDelayed(runn2, 300);
                break;
            case 6:
                // Duplicate: a note with an item list is copied by CopyShop, so the copy gets its
                // own items. A plain note is inserted directly below.
                if(renkstr!=0) {
                    final int randomid = Integer.valueOf(RandomGenerator(4));
                    Handler handlerr = new Handler();
                    Runnable rnn = new Runnable() {
                        @Override
                        public void run() {
                            CopyShop copytask = new CopyShop();
                            copytask.Degiskenler(randomid, notmap);
                            copytask.execute();

                        }
                    };
                    handlerr.postDelayed(rnn, 300);
                }else {
                    AsyncTask<Long, Object, Object> copyTask = new AsyncTask<Long, Object, Object>() {

                        @Override
                        protected Object doInBackground(Long... params) {
                            loginDataBaseAdapter2.open();
                            // The copy takes the current time as its creation time, has no edit
                            // time and keeps renk 0. When the insert does not return -1, its new
                            // id is linked to the source through CheckInsertLocation.
                            loginDataBaseAdapter2.InsertNote(titlestring, notestr, renkstr, sifre, simpleDateFormatArrivals.format(simdi), null,photostr,videostr,sesstr,"",0,note_color,note_textcolor, new LongCallback() {
                                @Override
                                public void handleResponse(long response) {
                                    if(response != -1){
                                        loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(longid),"note",String.valueOf(response),"note");
                                    }
                                }
                            });
                            return null;

                        }

                        DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                        Date simdi = new Date();
                        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        @Override
                        protected void onPostExecute(Object result) {
                            FraDra.RefreshSayilar();
                            Toast.makeText(ctx, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                            loginDataBaseAdapter2.close();
                            // Calls onResume directly to rerun GetNotes, because the new note is
                            // not added to notpopulation by hand.
                            onResume();
                        }
                    };
                    copyTask.execute(longid);
                }
                break;
            case 7:
                // Permanent delete: asks for confirmation and, for a locked note, for the password
                // too. It then removes the row and, if the box is checked, the media files.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(getString(R.string.kalicisil));
                alert.setMessage(getString(R.string.bunotutamamen));
                final CheckBox chck = new CheckBox(getActivity());

                // The "also delete files" checkbox is attached only when the note has a photo,
                // video or audio value. Otherwise it stays unchecked, so no file is touched.
                if(!photostr.equals("") || !videostr.equals("") || !sesstr.equals("")) {
                    chck.setText(getString(R.string.dosyalarida));
                    alert.setView(chck);
                }
                alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int button) {

                        // A locked note needs its password before deletion; an unlocked one goes
                        // straight to the task.
                        if(sifre != null && !sifre.equals(" ")) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle(getString(R.string.kilitac));
                            final EditText input = new EditText(ctx);
                            input.setHint(getString(R.string.sifreonayla));
                            input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            input.setLayoutParams(lp);
                            alertDialogBuilder.setView(input);
                            alertDialogBuilder.setCancelable(false)
                                    .setPositiveButton(getString(R.string.evet),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if (input.getText().toString().equals(sifre)) {

                                                        AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                                            @Override
                                                            protected Object doInBackground(Long... params) {
                                                                loginDataBaseAdapter.open();
                                                                // Exactly one branch runs, in the same order as the
                                                                // viewer choice: photo, video, audio, item list,
                                                                // then plain. The row is deleted in every branch,
                                                                // but files are deleted only when the box is
                                                                // checked.
                                                                if(!photostr.equals("")) {
                                                                    loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                    if (chck.isChecked()) {
                                                                        // A photo value holds several file names joined by
                                                                        // "-", and each one is deleted from the Media
                                                                        // folder. For example, "a.jpg-b.jpg" deletes a.jpg
                                                                        // and b.jpg.
                                                                        String[] separated = photostr.split("-");
                                                                        List<String> photos = new ArrayList<String>(Arrays.asList(separated));
                                                                        for (int i = 0; i < photos.size(); i++) {
                                                                            File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                                            if (dir.isDirectory()) {
                                                                                new File(dir, photos.get(i)).delete();
                                                                            }
                                                                        }
                                                                    }
                                                                } else if(!videostr.equals("")) {
                                                                    loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                                                    if (file.exists() && chck.isChecked()) {
                                                                        file.delete();
                                                                    }
                                                                } else if(!sesstr.equals("")) {
                                                                    loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                                                    if (file.exists() && chck.isChecked()) {
                                                                        file.delete();
                                                                    }
                                                                } else if(renkstr!=0) {
                                                                    loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                    // Also removes the linked item list identified by
                                                                    // renkstr.
                                                                    loginDataBaseAdapter.deleteItemRandom(renkstr,null);
                                                                } else {
                                                                    loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                }
                                                                return null;
                                                            }
                                                            final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(getActivity());
                                                            @Override
                                                            protected void onPostExecute(Object result) {
                                                                notpopulation.remove(position);
                                                                // Updates the grid from the shortened list, then
                                                                // shows the success message and the empty state.
                                                                noteadapter.YenileTask(notpopulation);
                                                                FraDra.RefreshSayilar();
                                                                Toast.makeText(ctx, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                                                if (notpopulation.size() == 0) {
                                                                    txtnotyok.setVisibility(View.VISIBLE);
                                                                    copadam.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    txtnotyok.setVisibility(View.GONE);
                                                                    copadam.setVisibility(View.GONE);
                                                                }
                                                                loginDataBaseAdapter.close();

                                                            }
                                                        };
                                                        deleteTask.execute(longid);
                                                    } else {
                                                        // A wrong password leaves the note in place and only
                                                        // shows a message.
                                                        Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            })
                                    .setNegativeButton(getString(R.string.vazgec),null);
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }else{
                            // Performs the same deletion as the password branch above; a change to
                            // one must be made to the other as well.
                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                @Override
                                protected Object doInBackground(Long... params) {
                                    loginDataBaseAdapter.open();
                                    if(!photostr.equals("")) {
                                        loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                        if (chck.isChecked()) {
                                            String[] separated = photostr.split("-");
                                            List<String> photos = new ArrayList<String>(Arrays.asList(separated));
                                            for (int i = 0; i < photos.size(); i++) {
                                                File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                if (dir.isDirectory()) {
                                                    new File(dir, photos.get(i)).delete();
                                                }
                                            }
                                        }
                                    } else if(!videostr.equals("")) {
                                        loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                        if (file.exists() && chck.isChecked()) {
                                            file.delete();
                                        }
                                    } else if(!sesstr.equals("")) {
                                        loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                        if (file.exists() && chck.isChecked()) {
                                            file.delete();
                                        }
                                    } else if(renkstr!=0) {
                                        loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                        loginDataBaseAdapter.deleteItemRandom(renkstr,null);
                                    } else {
                                        loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                    }
                                    return null;
                                }
                                final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(getActivity());
                                @Override
                                protected void onPostExecute(Object result) {
                                    notpopulation.remove(position);
                                    noteadapter.YenileTask(notpopulation);
                                    FraDra.RefreshSayilar();
                                    Toast.makeText(ctx, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                    if (notpopulation.size() == 0) {
                                        txtnotyok.setVisibility(View.VISIBLE);
                                        copadam.setVisibility(View.VISIBLE);
                                    } else {
                                        txtnotyok.setVisibility(View.GONE);
                                        copadam.setVisibility(View.GONE);
                                    }
                                    loginDataBaseAdapter.close();
                                }
                            };
                            deleteTask.execute(longid);
                        }

                    }});
                alert.setNegativeButton(getString(R.string.hayir), null).show();
                break;
            case 8:
                // Copy: for a note with an item list, CopyItemAll builds the text from the items.
                // Otherwise the title and body, separated by a blank line, go to the clipboard.
                if (renkstr != 0) {
                    Handler handlerr = new Handler();
                    Runnable rnn = new Runnable() {
                        @Override
                        public void run() {
                            CopyItemAll copyallitem = new CopyItemAll();
                            copyallitem.CopyItemAllLoad(renkstr, "copy", titlestring, "", String.valueOf(longid), "note");
                            copyallitem.execute();

                        }
                    };
                    handlerr.postDelayed(rnn, 300);

                }else{
                    // Below API 11 only the older text clipboard exists; newer versions put a
                    // labelled ClipData on the primary clip.
                    if (Build.VERSION.SDK_INT < 11) {
                        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(ctx.CLIPBOARD_SERVICE);
                        clipboard.setText(titlestring + "\n\n" + notestr);
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx.getSystemService(ctx.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(ctx.getResources().getString(R.string.panoya),titlestring + "\n\n" + notestr);
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.panoya), Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                // Share: a note with an item list is shared through CopyItemAll, and a plain note
                // directly below.
                if (renkstr != 0) {
                    Handler handlerr = new Handler();
                    Runnable rnn = new Runnable() {
                        @Override
                        public void run() {
                            CopyItemAll copyallitem = new CopyItemAll();
                            copyallitem.CopyItemAllLoad(renkstr, "share", titlestring, "", String.valueOf(longid), "note");
                            copyallitem.execute();

                        }
                    };
                    handlerr.postDelayed(rnn, 300);
                }else{
                    // Sends plain text through the system chooser, with the title as the subject
                    // and the body as the text.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    intent.putExtra(Intent.EXTRA_SUBJECT, titlestring);
                    intent.putExtra(Intent.EXTRA_TEXT, notestr);
                    startActivity(Intent.createChooser(intent, getString(R.string.nasilpaylas)));
                }
                break;
            case 10:
                // Text export: the item list text is built by CopyItemAll, which is also handed
                // the note's creation time.
                if (renkstr != 0) {
                    Handler handlerr = new Handler();
                    Runnable rnn = new Runnable() {
                        @Override
                        public void run() {
                            CopyItemAll copyallitem = new CopyItemAll();
                            copyallitem.CopyItemAllLoad(renkstr, "txt", titlestring, tarihstr, String.valueOf(longid), "note");
                            copyallitem.execute();

                        }
                    };
                    handlerr.postDelayed(rnn, 300);

                }else{
                    // The exported text is the creation time, the title and the body, with each
                    // block separated by a blank line.
                    StrShare.ShareDialog(ctx, tarihstr + "\n\n" + titlestring + "\n\n" + notestr, String.valueOf(longid), "note");
                }
                break;
        }
    }

    /**
     * Concatenates total random picks from idler. With total 4, the picks "12", "30", "40" and
     * "10" give "12304010", which callers parse with Integer.valueOf.
     */
    public String
    RandomGenerator(int total){
        String  random_id="";
        for (int i = 0; i < total; i++) {
            random_id += idler[new Random().nextInt(idler.length)];
        }
        return random_id;
    }

    /**
     * Loads the item list behind a note and copies, shares or exports it as text. CopyItemAllLoad
     * must be called before execute. bolum must be "copy", "share" or "txt"; any other value only
     * closes the dialog and the connector.
     */
    public class CopyItemAll extends AsyncTask<Void, Void, List<ALItem>> {

        ProgressDialog prgsdialog = new ProgressDialog(ctx);
        String title,tarih,bolum,longid,note_bolum;
        int alisveris;

        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        /**
         * Items are ordered by the stored item sort key and direction, which default to
         * "item_position" and "ASC".
         */
        SharedPreferences settings = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");


        /**
         * alisveris is the note's renk value and identifies its item list. longid and note_bolum
         * are passed through to the text export.
         */
        void CopyItemAllLoad(int alisveris,String bolum, String title, String tarih, String longid,String note_bolum){
            this.alisveris=alisveris;
            this.bolum=bolum;
            this.title=title;
            this.tarih=tarih;
            this.longid=longid;
            this.note_bolum=note_bolum;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // building the progress dialog
            prgsdialog.setMessage(ctx.getResources().getString(R.string.yukleniyor));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected List<ALItem> doInBackground(Void... params) {
            dbConnector.open();

            // The connector stays open until onPostExecute closes it.
            return dbConnector.getAllitem(alisveris, itemkey,ascdesc);

        }

        @Override
        protected void onPostExecute(List<ALItem> result) {

            // Builds one line per item: the bullet string, a space and the title. Items "Milk" and
            // "Eggs" give two such lines, each ending in a newline.
            String sharetxt = "";
            for (int i = 0; i < result.size(); i++) {
                sharetxt = sharetxt + getEmijoByUnicode() + " " + result.get(i).getTitle() + "\n";
            }

            // For copying, the title is put before the items with a blank line between them, as in
            // the plain-note copy.
            if (bolum != null && bolum.equals("copy")) {

                if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(ctx.CLIPBOARD_SERVICE);
                    clipboard.setText(title + "\n\n" + sharetxt);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx.getSystemService(ctx.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(ctx.getResources().getString(R.string.panoya), title + "\n\n" + sharetxt);
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(ctx, ctx.getResources().getString(R.string.panoya), Toast.LENGTH_SHORT).show();

            } else if (bolum != null && bolum.equals("share")) {

                // Sharing sends only the item lines as text; the title goes as the subject.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, sharetxt);
                startActivity(Intent.createChooser(intent, getString(R.string.nasilpaylas)));

            } else if (bolum != null && bolum.equals("txt")) {

                // The export puts the date, the title and the items into one text, separated by
                // blank lines.
                StrShare.ShareDialog(ctx, tarih + "\n\n" + title + "\n\n" + sharetxt, longid, note_bolum);
            }
            // dismiss the progress dialog
            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }
            // Closed last, after the text has been handed on.
            dbConnector.close();
        }
    }


    /**
     * Shows a searchable list of folders. Picking one moves the note at position, with row id
     * rowwwid, into that folder and removes it from this grid. The ctx parameter shadows the
     * static field. The neutral button opens FoChan and closes the dialog without moving the note.
     */
    public void
    CreateAlertDialogWithRadioButtonGroup(Context ctx, final List<SpinnerItem> listDataHeader, final int position, final long rowwwid) {
        final AlertDialog alert;
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(ctx);

        builderSingle.setTitle(ctx.getResources().getString(R.string.klasorsec));
        builderSingle.setIcon(ctx.getResources().getDrawable(R.drawable.ic_folder_black_48dp));

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins around the empty-folder message.
        lastTxtParams.bottomMargin = 25;
        lastTxtParams.topMargin = 25;

        final TextView txt = new TextView(ctx);
        txt.setVisibility(View.GONE);
        txt.setTextColor(textcolor);
        txt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        txt.setGravity(Gravity.CENTER);
        txt.setLayoutParams(lastTxtParams);

        txt.setText(ctx.getResources().getString(R.string.hicklasryk));


        SearchView searchView = new SearchView(ctx);
        // Shows the hint in grey by wrapping it in an HTML font tag.
        searchView.setQueryHint(Html.fromHtml("<font color = #808080>" + getResources().getString(R.string.ara) + "</font>"));
        // Expands the search field without giving it keyboard focus.
        searchView.setIconified(false);
        searchView.clearFocus();

        ListView exlistview = new ListView(ctx);
        final FoAdapSimp arrayAdapter = new FoAdapSimp(ctx, listDataHeader);
        exlistview.setAdapter(arrayAdapter);


        // The empty-folder message is shown only when there are no folders at all; filtering does
        // not change it.
        if (listDataHeader.size() == 0) {
            txt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.GONE);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke filters the adapter; submitting the query does nothing more.
                arrayAdapter.filter(s);
                return false;
            }
        });

        layout.addView(searchView);
        layout.addView(txt);
        layout.addView(exlistview);

        builderSingle.setView(layout);

        builderSingle.setNeutralButton(ctx.getResources().getString(R.string.yeniklasor), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The transition call below casts ctx to ActionBarActivity, so ctx must be one.
                Intent i3 = new Intent(ctx, FoChan.class);
                startActivity(i3);
                ((ActionBarActivity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                dialogInterface.dismiss();
            }
        });
        builderSingle.setNegativeButton(ctx.getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // The dialog is created before the item listener is attached, so the listener can dismiss
        // it.
        alert = builderSingle.create();

        exlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Writes the chosen folder id to the note row. On success the note leaves this
                // list and the counts refresh, and the connector is closed in both outcomes.
                String folid = listDataHeader.get(i).getFolderId();
                final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);
                loginDataBaseAdapter.open();

                loginDataBaseAdapter.UpdateFolder2(rowwwid, folid, new DenemeCallback<String>() {
                    @Override
                    public void handleResponse(String response) {

                        notpopulation.remove(position);
                        noteadapter.Yenile2(notpopulation);
                        FraDra.RefreshSayilar();
                        if (notpopulation.size() == 0) {
                            txtnotyok.setVisibility(View.VISIBLE);
                            copadam.setVisibility(View.VISIBLE);
                        } else {
                            txtnotyok.setVisibility(View.GONE);
                            copadam.setVisibility(View.GONE);
                        }
                        Toast.makeText(ctx, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                        loginDataBaseAdapter.close();
                    }

                    @Override
                    public void handleFail(String response) {
                        Toast.makeText(ctx, getString(R.string.hata), Toast.LENGTH_SHORT).show();
                        loginDataBaseAdapter.close();
                    }

                });
                // Dismisses the dialog at once, without waiting for the update callback.
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Loads the folders off the UI thread and hands them, with the note's position and row id, to
     * the chooser dialog.
     */
    private class BackgroundTaskFolder extends AsyncTask<Void, Void, Void> {
        DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(getActivity());
        List<SpinnerItem> listpop = new ArrayList<SpinnerItem>();
        int position;
        long rowwwid;

        BackgroundTaskFolder(int position, long rowwwid) {
            this.position = position;
            this.rowwwid = rowwwid;
        }

        @Override
        protected Void doInBackground(Void... params) {
            loginDataBaseAdapter.open();
            listpop = loginDataBaseAdapter.getFolders(getActivity(), 1, false, null);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Opens the chooser on the UI thread, then closes the connector used for the load.
            CreateAlertDialogWithRadioButtonGroup(getActivity(), listpop, position, rowwwid);
            loginDataBaseAdapter.close();
        }
    }
    /**
     * Returns a one-character string built from code point 0x2022 through Character.toChars.
     * CopyItemAll puts it before each item line.
     */
    public String getEmijoByUnicode() {
        return new String(Character.toChars(0x2022));
    }


    /**
     * Duplicates a note that has an item list. Every item is copied under randomid, then a new
     * note row is inserted with randomid as its renk, so the copy points at its own items.
     * Degiskenler must be called before execute.
     */
    private class CopyShop extends AsyncTask<Void, Void, Void> {

        ProgressDialog prgsdialog = new ProgressDialog(ctx);
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        NotPopulation notmap;
        int randomid;
        Date simdi;
        SimpleDateFormat simpleDateFormatArrivals;
        SharedPreferences settings = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");

        void Degiskenler(int randomid, NotPopulation notpop){
            this.randomid = randomid;
            this.notmap = notpop;
            // The copy's creation time is fixed here, when the task is prepared.
            this.simdi = new Date();
            this.simpleDateFormatArrivals = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // building the progress dialog
            prgsdialog.setMessage(ctx.getResources().getString(R.string.copying));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            dbConnector.open();

            // Reads the source items by the note's renk, in the stored item order.
            List<ALItem> listpopulation = dbConnector.getAllitem(notmap.getRenk(), itemkey, ascdesc);

            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                // Keeps each item's title and select value; only the list id changes.
                dbConnector.insertItemRecord(item_name, select_id, randomid, null);
            }
                    // The note is inserted after its items. When the insert does not return -1,
                    // the new id is linked to the source note.
                    dbConnector.InsertNote(notmap.getTitle(), notmap.getNote(), randomid, notmap.getKilitk(), simpleDateFormatArrivals.format(simdi), null, notmap.getPhoto(), notmap.getVideo(), notmap.getSes(), "", 0, notmap.getNoteColor(), notmap.getNoteTextColor(), new LongCallback() {
                        @Override
                        public void handleResponse(long response) {
                            if(response != -1){
                                dbConnector.CheckInsertLocation(String.valueOf(notmap.getRowId()),"note",String.valueOf(response),"note");
                            }
                        }
                    });
        return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reruns GetNotes so the copy appears, then refreshes the counts and closes the
            // dialog.
            onResume();
            FraDra.RefreshSayilar();
            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }
            Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            dbConnector.close();
        }
    }

    /**
     * Calendar copy for a note with an item list. The items are copied under randomid in the
     * background. onPostExecute then creates the date tag and the calendar entry pointing at
     * randomid, and refreshes the calendar drawer. Degiskenler must be called before execute.
     */
    private class LoadNotes extends AsyncTask<Void, Void, Void> {

        ProgressDialog prgsdialog = new ProgressDialog(ctx);
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);

        int randomid;
        String tag;
        NotPopulation notmap;
        /**
         * Read from the outer static settings when the task is built.
         */
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");

        void Degiskenler(int randomid, String tag, NotPopulation notpop) {
            this.randomid = randomid;
            this.tag = tag;
            this.notmap = notpop;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // building the progress dialog
            prgsdialog.setMessage(ctx.getResources().getString(R.string.copying));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            dbConnector.open();

            // Items are read and copied in the background; the calendar rows come afterwards, in
            // onPostExecute.
            List<ALItem> listpopulation = dbConnector.getAllitem(notmap.getRenk(), itemkey, ascdesc);

            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                dbConnector.insertItemRecord(item_name, select_id, randomid, null);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Uses the same time rule as the direct calendar copy: today's date gets the current
            // time, and other dates get 12:00:00.
            String saat = " 12:00:00";

            if (tag.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()))) {
                saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            }

            String tarih = tag + saat;
            Tag tag1 = new Tag(tag);
            // The tag, the entry and the link are written here on the UI thread, after the item
            // copy has finished.
            long tag1_id = dbConnector.createTag(tag1);
            TodoCal todo1 = new TodoCal(notmap.getTitle(), notmap.getNote(), randomid, notmap.getKilitk(), tarih, "", notmap.getPhoto(), notmap.getVideo(), notmap.getSes(), "", 0, notmap.getNoteColor(), notmap.getNoteTextColor());
            dbConnector.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    if (response != -1) {
                        dbConnector.CheckInsertLocation(String.valueOf(notmap.getRowId()), "note", String.valueOf(response), "calender_note");
                    }
                }
            });
            // Refreshes the calendar drawer, closes the dialog and shows success before closing
            // the connector.
            TarDra.Refresh();
            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }
            Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            dbConnector.close();
        }
    }
}
