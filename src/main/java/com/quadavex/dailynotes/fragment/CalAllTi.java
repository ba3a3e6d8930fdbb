/*
 * Shows all calendar entries from the database in a grid and runs a long-press menu of actions on
 * one entry. The actions open the AlAct screen, set or clear a numeric password, duplicate,
 * delete, copy into notes, into a folder or onto another day, copy to the clipboard, share, and
 * export as text. onCreateView reads colors, font and the layout mode from shared preferences.
 * Each onResume starts GetNotes, which loads the rows off the main thread and fills or refreshes
 * the adapter, and several actions call onResume again to reload after they write. Grid positions
 * index straight into the shared notpopulation list. Entries whose getRenk value is nonzero own
 * item rows, and every copy of such an entry first duplicates those rows under a fresh id from
 * RandomGenerator.
 */
package com.quadavex.dailynotes.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.ManA;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.Tag;
import com.quadavex.dailynotes.TodoCal;
import com.quadavex.dailynotes.als.ALItem;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.kutup.FoldDialogInNote;
import com.quadavex.dailynotes.kutup.LongCallback;
import com.quadavex.dailynotes.kutup.SpinnerItemCallback;
import com.quadavex.dailynotes.kutup.StrShare;
import com.quadavex.dailynotes.menu.FraDra;
import com.quadavex.dailynotes.menu.SpinnerItem;
import com.quadavex.dailynotes.menu.TarDra;
import com.quadavex.dailynotes.reminder.AlAct;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The fragment listens for its own long presses and for its action sheet. onItemLongClick builds
 * the sheet, and onOtherButtonClick receives the tapped button index together with a row position.
 */
public class CalAllTi extends Fragment implements
        AdapterView.OnItemLongClickListener, ActionSheet.ActionSheetListener{

    private GridView noteListView;
    private CalAllAdapter noteadapter;
    /**
     * ctx and settings are static and are set in onCreateView. The AsyncTask classes below read
     * them in their field initialisers, so none of those tasks may be constructed before the view
     * has been created once.
     */
    static Context ctx;
    static SharedPreferences settings;

    LinearLayout altbarlayout;
    /**
     * Extra key under which viewNoteListener passes the row id to every viewer activity it opens.
     */
    public static final String CALENDER_ROW_ID = "calender_id";
    public static final String CALENDER_PHOTO = "calender_photo";
    public static final String CALENDER_VIDEO = "calender_video";
    public static final String CALENDER_SES = "calender_ses";
    public static final String CALENDER_RENK = "calender_renk";
    /**
     * txt and copadam are shown together when the loaded list is empty and hidden together
     * otherwise; GetNotes.onPostExecute makes that choice.
     */
    private static TextView txt;
    static ImageView copadam;
    /**
     * The first ten characters of a value in this format are the yyyy-MM-dd day. The click handler
     * and the duplicate action rely on this to cut the tag string from getTarih.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Static, and read again from preferences at the start of each GetNotes run, before the
     * adapter is built with it.
     */
    public static String font;
    /**
     * anaacik is anarenk averaged with white by mixColors. textcolor and anaacik are handed to
     * every CalAllAdapter built in GetNotes, and anarenk also colors the action sheet.
     */
    int anarenk,textcolor, anaacik;
    Typeface tf;
    /**
     * Thirty-one two-character strings, from "10" to "40", used only by RandomGenerator. Each
     * piece is exactly two digits, so four picks always give an eight-digit number that fits in an
     * int.
     */
    String idler[] = {"10", "11", "12", "13", "14", "15", "16", "17", "18",
            "19", "20", "21", "22", "23", "24", "25", "26", "27",
            "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"};
    SimpleDateFormat dateFormat2;
    /**
     * Rows from the last GetNotes run, in grid order. Positions from clicks and from the action
     * sheet index directly into this list, and the lock and delete actions edit it in place before
     * calling Yenile.
     */
    List<NotPopulation> notpopulation = null;
    /**
     * Stays false until the first GetNotes run after creation has attached an adapter to the grid;
     * onDestroy resets it.
     */
    boolean giris = false;
    Handler handler;
    AlertDialog alert;
    /**
     * Cleared after the plain duplicate in case 2. The date-picker branch in case 6 declares its
     * own local tag, which hides this field there.
     */
    String tag = "";
    /**
     * Layout mode from the gorunum preference: 0 gives two columns, 1 gives three, and any other
     * value gives a single column.
     */
    int mang = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nofra, container, false);
        ctx = getActivity();
        settings = getActivity().getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);
        // A saved anarenk wins; otherwise the default color given here is used.
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        // With the default color, the channels 3E, 50 and B4 mixed with white give (62+255)/2=158,
        // (80+255)/2=167 and (180+255)/2=217.
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        // createFromAsset resolves the preference value as a path inside the app's assets, so a
        // saved font must be one shipped there.
        tf = Typeface.createFromAsset(getActivity().getAssets(), font);
        // Read only once, here. onResume passes it to GetNotes as a string, so a change to the
        // preference shows only after the view is created again.
        mang = settings.getInt("gorunum", 0);

        //set noteadapter inside the list and add click listener
        noteListView = (GridView) rootView.findViewById(R.id.listView1);
        noteListView.setLongClickable(true);
        noteListView.setOnItemClickListener(viewNoteListener);
        // Long presses go to onItemLongClick on this fragment, and plain taps go to
        // viewNoteListener.
        noteListView.setOnItemLongClickListener(this);;
        copadam = (ImageView) rootView.findViewById(R.id.imageView1);
        altbarlayout = (LinearLayout) rootView.findViewById(R.id.altbarlayout);
        altbarlayout.setVisibility(View.GONE);
        txt = (TextView) rootView.findViewById(R.id.textView1);
        // The empty-list text is set once here; GetNotes decides whether it is visible.
        txt.setText(getString(R.string.hicnot));

        // Uses the same pattern as the timestamps written for new notes.
        dateFormat2 = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        return rootView;
    }
    @Override
    public void onResume() {

        // A new GetNotes is built on every resume because an AsyncTask instance can run only once.
        // Tasks in this class also call onResume directly to reload the grid after they write.
        new GetNotes().execute(String.valueOf(mang));
        super.onResume();
    }

    /**
     * Loads every calendar row in the background, then picks the grid's column count and row
     * layout from the mode string, and either builds the adapter or refreshes it. The connector is
     * opened in doInBackground and closed at the end of onPostExecute, so both halves share one
     * open connection.
     */
    public class GetNotes extends AsyncTask<String, String, String> {
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        int layout = R.layout.list_note;
        List<NotPopulation> loaded;

        @Override
        protected String doInBackground(String... params) {
            dbConnector.open();
            font = settings.getString("font", "roboto/Roboto-Regular.ttf");
            // loaded holds the result of getCalAll. It replaces notpopulation only in
            // onPostExecute, on the main thread, so handlers never see a half-swapped list.
            loaded = dbConnector.getCalAll();
            // The mode string passes through unchanged so that onPostExecute can choose the layout
            // on the UI thread.
            return params[0];

        }

        @Override
        protected void onPostExecute(String result) {
            notpopulation = loaded;

            // For example, mode "1" gives three columns with lis_no_sma, while "2" or any other
            // text falls through to one column with list_note_liste.
            if (result != null && result.equals("0")) {
                noteListView.setNumColumns(2);
                layout = R.layout.list_note;
            } else if (result != null && result.equals("1")) {
                noteListView.setNumColumns(3);
                layout = R.layout.lis_no_sma;

            } else {
                noteListView.setNumColumns(1);
                layout = R.layout.list_note_liste;
            }
            // The first run after creation builds the adapter and attaches it to the grid.
            // Integer.valueOf(result) cannot fail here because result is always String.valueOf of
            // an int.
            if (giris == false) {
                noteadapter = new CalAllAdapter(ctx, notpopulation, layout, font, anaacik, Integer.valueOf(result),textcolor);
                noteListView.setAdapter(noteadapter);
                giris = true;
            } else {
                if (noteadapter == null) noteadapter = new CalAllAdapter(ctx, notpopulation, layout, font, anaacik, Integer.valueOf(result),textcolor);
                // Later runs keep the existing adapter and hand it the new list through Yenile.
                noteadapter.Yenile(notpopulation);

            }
            // A count below 1 means no rows. The empty text and image are shown, and the subtitle
            // is left unchanged.
            if (noteadapter.getCount() < 1) {
                txt.setVisibility(View.VISIBLE);
                copadam.setVisibility(View.VISIBLE);
            } else {
                if (ManA.mSubtitleCalendar != null)
                    ManA.mSubtitleCalendar.setText(getString(R.string.alltime) + " (" + String.valueOf(noteadapter.getCount()) + ")");
                txt.setVisibility(View.GONE);
                copadam.setVisibility(View.GONE);
            }
            // Closed only after the adapter has the list, which matches the open at the start of
            // doInBackground.
            dbConnector.close();
        }
    }
    @Override
    public void onDestroy() {

        // Resetting giris makes the first GetNotes after the view is recreated attach a new
        // adapter instead of refreshing the old one.
        giris = false;
        if (handler != null) {
            handler = null;
        }
        super.onDestroy();
    }
    /**
     * Averages each RGB channel of the two colors with integer division and drops alpha. For
     * example, red channels 62 and 255 give 158, because 317/2 rounds down.
     */
    public int mixColors(int col1, int col2) {

        int r1, g1, b1, r2, g2, b2, r3, g3, b3;

        r1 = Color.red(col1);
        g1 = Color.green(col1);
        b1 = Color.blue(col1);

        r2 = Color.red(col2);
        g2 = Color.green(col2);
        b2 = Color.blue(col2);

        r3 = (r1 + r2) / 2;
        g3 = (g1 + g2) / 2;
        b3 = (b1 + b2) / 2;

        return Color.rgb(r3, g3, b3);
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // bitmap stays null when the row layout has no imageView2. When that view exists, its
        // drawable is cast to BitmapDrawable, so the view must hold one.
        Bitmap bitmap = null;
        ImageView img = (ImageView) view.findViewById(R.id.imageView2);
        if (img != null) bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();

        final String titlestr = notpopulation.get(position).getTitle();
        final String sifre = notpopulation.get(position).getKilitk();
        // The order of these adds fixes the indices 0 to 9 that onOtherButtonClick switches on.
        // Adding, removing or moving an entry shifts every later case.
        List<String> menulist = new ArrayList<String>();

        menulist.add(getResources().getString(R.string.hatirlatici));
        // A single space is the value this class writes when clearing the password. Null or " "
        // therefore counts as unlocked, and the second item offers setting one instead.
        if (sifre != null && !sifre.equals(" ")) {
            menulist.add(getResources().getString(R.string.kilitac));
        } else {
            menulist.add(getResources().getString(R.string.kilitle));
        }
        menulist.add(getResources().getString(R.string.kopyaolustur));
        menulist.add(getString(R.string.kalicisil));
        menulist.add(getString(R.string.notlaracopy));
        menulist.add(getResources().getString(R.string.klasorecopy));
        menulist.add(getResources().getString(R.string.takvimekopy));
        menulist.add(getResources().getString(R.string.kopyala));
        menulist.add(getResources().getString(R.string.nav_item_paylas));
        menulist.add(getResources().getString(R.string.olusturtxt));


        // The row position, title, primary color and row bitmap are handed to the sheet.
        // onOtherButtonClick later indexes notpopulation with its own position argument to reach
        // the entry again.
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.vazgec))
                .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                .setCancelableOnTouchOutside(true).setListener(this).show(position, titlestr, anarenk, true, bitmap);
        // Returning true consumes the long press, so the grid does not also fire a normal item
        // click for it.
        return true;

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index, final int position, String text) {


        // Every field of the entry is copied into locals first. The dialogs, callbacks and tasks
        // below run later and read these values from anonymous classes.
        final long rowId = notpopulation.get(position).getRowId();
        String title = notpopulation.get(position).getTitle();
        String note = notpopulation.get(position).getNote();
        String tarih = notpopulation.get(position).getTarih();
        final String kilit = notpopulation.get(position).getKilitk();
        final String duzen = notpopulation.get(position).getDuzen();
        // alisverisint is the entry's getRenk value. Zero marks a plain entry; any other value is
        // the id whose rows getAllitem returns, and copies must duplicate those rows.
        final int alisverisint = notpopulation.get(position).getRenk();
        final String photo = notpopulation.get(position).getPhoto();
        final String video = notpopulation.get(position).getVideo();
        final String ses = notpopulation.get(position).getSes();
        final String alarmstr = notpopulation.get(position).getAlarm();
        final int note_color = notpopulation.get(position).getNoteColor();
        final int note_textcolor = notpopulation.get(position).getNoteTextColor();


        // The cases follow the menu order built in onItemLongClick.
        switch (index) {
            case 0:
                // A Handler created here binds to the main thread's looper, so the activity is
                // started on the UI thread 300 ms after the tap.
                Handler hnd = new Handler();
                final Runnable runn = new Runnable() {
                    @Override
                    public void run() {

                        Intent alarmgiden = new Intent(ctx, AlAct.class);
                        // The AlAct screen receives the row id, the section string "calender" and
                        // the entry's current alarm string.
                        alarmgiden.putExtra("rowID", rowId);
                        alarmgiden.putExtra("bolum", "calender");
                        alarmgiden.putExtra("alarmstr", alarmstr);
                        startActivity(alarmgiden);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                };
                hnd.postDelayed(runn, 300);
                break;
            case 1://kilitle
                // Clearing the password: the dialog cannot be dismissed by back or an outside
                // touch, and the typed text must equal the stored value exactly.
                if (kilit != null && !kilit.equals(" ")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.kilitac));
                    final EditText input = new EditText(getActivity());
                    input.setHint(getString(R.string.sifreonayla));
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    alertDialogBuilder.setView(input);
                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton(getString(R.string.evet),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int id) {
                                            if (input.getText().toString().equals(kilit)) {
                                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                                                loginDataBaseAdapter2.open();
                                                // Writing " " clears the password. The in-memory
                                                // entry is changed and the grid redrawn only in
                                                // handleResponse, and the connector is closed in
                                                // both callbacks.
                                                loginDataBaseAdapter2.UpdateCalKilit2(rowId, " ", new DenemeCallback<String>() {
                                                    @Override
                                                    public void handleResponse(String response) {
                                                        NotPopulation notpop = notpopulation.get(position);
                                                        notpop.setKilit(" ");
                                                        notpopulation.set(position, notpop);
                                                        noteadapter.Yenile(notpopulation);
                                                        loginDataBaseAdapter2.close();
                                                    }

                                                    @Override
                                                    public void handleFail(String response) {
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.hata), Toast.LENGTH_LONG).show();
                                                        loginDataBaseAdapter2.close();

                                                    }
                                                });
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }).setNegativeButton(getString(R.string.vazgec),
                            null);
                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                } else {//kilitle
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.kilitle));
                    final EditText input = new EditText(getActivity());
                    input.setHint(getString(R.string.sifre));
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    alertDialogBuilder.setView(input);
                    alertDialogBuilder.setPositiveButton(getString(R.string.evet),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int id) {
                                    final String sifree = input.getText().toString();
                                    // Input of zero or one character is refused. For example, "7"
                                    // shows the too-short message, while "12" is saved.
                                    if (sifree.length() <= 1) {
                                        Toast.makeText(getActivity(), getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                                    } else {
                                        final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                                        loginDataBaseAdapter2.open();
                                        // This is the same update call as clearing, but it writes
                                        // the new value; the local copy changes only after
                                        // handleResponse.
                                        loginDataBaseAdapter2.UpdateCalKilit2(rowId, sifree, new DenemeCallback<String>() {
                                            @Override
                                            public void handleResponse(String response) {
                                                NotPopulation notpop = notpopulation.get(position);
                                                notpop.setKilit(sifree);
                                                notpopulation.set(position, notpop);
                                                noteadapter.Yenile(notpopulation);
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
                            }).setNegativeButton(getString(R.string.vazgec),
                            null);
                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                }
                break;
            case 2://kopya oluştur
                final NotPopulation notpop = notpopulation.get(position);
                // Takes the first ten characters of getTarih, the yyyy-MM-dd part of a stored
                // timestamp. A shorter string is kept whole, and an empty one skips the duplicate
                // entirely.
                final String tagggg = notpop.getTarih().substring(0, Math.min(notpop.getTarih().length(), 10));
                // Entries with items go through CopyShop, so their item rows are copied under a
                // new id. Plain entries get a new row with id 0 straight away.
                if (alisverisint != 0 && !tagggg.isEmpty()) {
                    // Parses the eight-digit string into an int. For example, picks
                    // "10","27","40","13" give 10274013.
                    final int randomid = Integer.valueOf(RandomGenerator(4));
                    Handler handlerr = new Handler();
                    Runnable rnn = new Runnable() {
                        @Override
                        public void run() {
                            CopyShop copytask = new CopyShop();
                            copytask.Degiskenler(randomid, tagggg, notpop);
                            copytask.execute();
                        }
                    };
                    handlerr.postDelayed(rnn, 300);

                } else if (!tagggg.isEmpty()) {
                    AsyncTask<Long, Object, Object> copyTask = new AsyncTask<Long, Object, Object>() {
                        DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());

                        @Override
                        protected Object doInBackground(
                                Long... params) {
                            loginDataBaseAdapter2.open();
                            Tag tag1 = new Tag(tagggg);
                            // A tag row for the day is created, and its id is linked to the new
                            // calendar row through createToDo.
                            final long tag1_id = loginDataBaseAdapter2.createTag(tag1);

                            // The copy keeps the original date and time, password value, media
                            // names and colors. Only the numeric id argument is 0.
                            TodoCal todo1 = new TodoCal(notpop.getTitle(), notpop.getNote(), 0, notpop.getKilitk(), notpop.getTarih(), "",
                                    notpop.getPhoto(), notpop.getVideo(), notpop.getSes(), "", 0, notpop.getNoteColor(), notpop.getNoteTextColor());
                            loginDataBaseAdapter2.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                                @Override
                                public void handleResponse(long response) {
                                    // A response of -1 means the insert failed. Any other value
                                    // makes CheckInsertLocation pair the source row id with the
                                    // new row id, both in the calender_note section.
                                    if (response != -1)
                                        loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(rowId), "calender_note", String.valueOf(response), "calender_note");
                                }
                            });
                            return null;
                        }

                        protected void onPostExecute(Object result) {
                            // Reloads the grid and refreshes TarDra so the duplicate shows up.
                            onResume();
                            TarDra.Refresh();
                            Toast.makeText(ctx, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                            tag = "";
                            loginDataBaseAdapter2.close();


                        }
                    };
                    copyTask.execute();
                }
                break;
            case 3://sil
                AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                alert.setTitle(getString(R.string.kalicisil));
                alert.setMessage(getString(R.string.bunotutamamen));
                // The password field is added only for locked entries. The checkbox is added only
                // when the entry names a photo, video or audio file.
                LinearLayout layout = new LinearLayout(ctx);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lastTxtParams.bottomMargin = 10;
                lastTxtParams.topMargin = 10;
                lastTxtParams.leftMargin = 10;
                lastTxtParams.rightMargin = 10;
                final EditText input1 = new EditText(ctx);
                input1.setLayoutParams(lastTxtParams);
                input1.setHint(getString(R.string.sifreonayla));
                input1.setInputType(InputType.TYPE_CLASS_NUMBER);
                final CheckBox chck = new CheckBox(getActivity());
                chck.setText(getResources().getString(R.string.medyayisil));
                chck.setLayoutParams(lastTxtParams);
                if(kilit != null && !kilit.equals(" ")) layout.addView(input1);
                // photo, video and ses are compared with equals, which needs them non-null; a null
                // photo would throw before the dialog opens.
                if (!photo.equals("")) layout.addView(chck);
                else if (!video.equals("")) layout.addView(chck);
                else if (!ses.equals("")) layout.addView(chck);
                alert.setView(layout);

                alert.setPositiveButton(getString(R.string.evet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int whichButton) {

                                // A locked entry is deleted only when the typed value matches. On
                                // a mismatch the toast shows and nothing is removed.
                                if (kilit != null && !kilit.equals(" ")) {
                                    if (input1.getText().toString().equals(kilit)) {
                                        AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {

                                            final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());

                                            @Override
                                            protected Object doInBackground(
                                                    Long... params) {
                                                loginDataBaseAdapter2.open();
                                                // The branch order decides which files may go: photo
                                                // first, then video, then audio, then item rows.
                                                // Only the first non-empty kind is handled, and
                                                // every branch removes the row through
                                                // deleteToDoTag.
                                                if (!photo.equals("")) {
                                                    loginDataBaseAdapter2.deleteToDoTag(params[0]);
                                                    // The stored media name is joined onto
                                                    // DailyNotes/Media under the external storage root.
                                                    // photo holds several file names joined by "-".
                                                    for (String name : photo.split("-")) {
                                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + name);
                                                        // If the checkbox was never added to the dialog it
                                                        // stays unchecked, so the files remain on disk.
                                                        if (file.exists() && chck.isChecked()) file.delete();
                                                    }
                                                } else if (!video.equals("")) {
                                                    loginDataBaseAdapter2.deleteToDoTag(params[0]);
                                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + video);
                                                    if (file.exists() && chck.isChecked()) file.delete();
                                                } else if (!ses.equals("")) {
                                                    loginDataBaseAdapter2.deleteToDoTag(params[0]);
                                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
                                                    if (file.exists() && chck.isChecked()) file.delete();
                                                } else if (alisverisint != 0) {
                                                    loginDataBaseAdapter2.deleteToDoTag(params[0]);
                                                    loginDataBaseAdapter2.deleteItemRandom(alisverisint, null);
                                                } else {
                                                    loginDataBaseAdapter2.deleteToDoTag(params[0]);
                                                }

                                                return null;
                                            }

                                            protected void onPostExecute(Object result) {
                                                // The entry is dropped from the shared list at the
                                                // sheet's position, and the subtitle shows the new
                                                // size; for example, 6 rows become " (5)".
                                                notpopulation.remove(position);
                                                noteadapter.Yenile(notpopulation);
                                                if (ManA.mSubtitleCalendar != null)
                                                    ManA.mSubtitleCalendar.setText(getString(R.string.alltime) + " (" + String.valueOf(notpopulation.size()) + ")");
                                                TarDra.Refresh();
                                                Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                                loginDataBaseAdapter2.close();


                                            }
                                        };
                                        deleteTask.execute(rowId);
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Unlocked entries skip the password check. The background
                                    // work below is the same as in the locked branch.
                                    AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {

                                        final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());

                                        @Override
                                        protected Object doInBackground(
                                                Long... params) {
                                            loginDataBaseAdapter2.open();
                                            // Same order as above: photo, then video, then audio,
                                            // then item rows, then a plain delete.
                                            if (!photo.equals("")) {
                                                loginDataBaseAdapter2.deleteToDoTag(params[0]);
                                                // photo holds several file names joined by "-".
                                                for (String name : photo.split("-")) {
                                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + name);
                                                    if (file.exists() && chck.isChecked()) file.delete();
                                                }
                                            } else if (!video.equals("")) {
                                                loginDataBaseAdapter2.deleteToDoTag(params[0]);
                                                File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + video);
                                                if (file.exists() && chck.isChecked()) file.delete();
                                            } else if (!ses.equals("")) {
                                                loginDataBaseAdapter2.deleteToDoTag(params[0]);
                                                File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
                                                if (file.exists() && chck.isChecked()) file.delete();
                                            } else if (alisverisint != 0) {
                                                loginDataBaseAdapter2.deleteToDoTag(params[0]);
                                                loginDataBaseAdapter2.deleteItemRandom(alisverisint, null);
                                            } else {
                                                loginDataBaseAdapter2.deleteToDoTag(params[0]);
                                            }

                                            return null;
                                        }

                                        protected void onPostExecute(Object result) {
                                            // Same list update, subtitle count and refresh as the
                                            // locked branch.
                                            notpopulation.remove(position);
                                            noteadapter.Yenile(notpopulation);
                                            if (ManA.mSubtitleCalendar != null)
                                                ManA.mSubtitleCalendar.setText(getString(R.string.alltime) + " (" + String.valueOf(notpopulation.size()) + ")");
                                            TarDra.Refresh();
                                            Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                            loginDataBaseAdapter2.close();


                                        }
                                    };
                                    deleteTask.execute(rowId);
                                }
                            }
                        });
                alert.setNegativeButton(getString(R.string.hayir),
                        null).show();
                break;
            case 4://notlara copy
                // Entries that own items go through LoadNotes with no folder. It receives the
                // getRenk id, the position and a new random id as its three Integer parameters.
                if (alisverisint != 0) {
                    final int randomid = Integer.valueOf(RandomGenerator(4));
                    Handler handlerr = new Handler();
                    Runnable rnn = new Runnable() {
                        @Override
                        public void run() {
                            new LoadNotes(null).execute(alisverisint, position, randomid);
                        }
                    };
                    handlerr.postDelayed(rnn, 300);
                } else {
                    AsyncTask<Object, Object, Object> deleteTask = new AsyncTask<Object, Object, Object>() {
                        DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                        // simdi is taken when the task is built, right after the tap, so the new
                        // note is stamped with the current time rather than the entry's own date.
                        Date simdi = new Date();
                        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

                        @Override
                        protected Object doInBackground(
                                Object... params) {
                            loginDataBaseAdapter2.open();
                            // A plain entry becomes a note with id 0. The link between the
                            // calendar row and the new note row is recorded in the note section.
                            loginDataBaseAdapter2.InsertNote(title, note, 0, kilit, simpleDateFormatArrivals.format(simdi), duzen, photo, video, ses, "", 0, note_color, note_textcolor, new LongCallback() {
                                @Override
                                public void handleResponse(long response) {
                                    if (response != -1)
                                        loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(rowId), "calender_note", String.valueOf(response), "note");
                                }
                            });
                            return null;
                        }

                        protected void onPostExecute(Object result) {

                            Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                            loginDataBaseAdapter2.close();
                            // Refreshes FraDra after the note is stored.
                            FraDra.RefreshSayilar();

                        }

                    };
                    deleteTask.execute();
                }
                break;

            case 5://klasore kopyala
                final String tarih1 = ses;
                // A folder picker runs first. Nothing is copied when it returns no item or an item
                // without a folder id, and handleFail does nothing.
                FoldDialogInNote.FoldersDialog(ctx, new SpinnerItemCallback() {
                    @Override
                    public void handleResponse(SpinnerItem spinnerItem) {
                        if (spinnerItem != null && spinnerItem.getFolderId() != null) {
                            // This has the same split as case 4, but both paths write into the
                            // chosen folder.
                            if (alisverisint != 0) {
                                final int randomid = Integer.valueOf(RandomGenerator(4));
                                Handler handlerr = new Handler();
                                Runnable rnn = new Runnable() {
                                    @Override
                                    public void run() {
                                        new LoadNotes(spinnerItem.getFolderId()).execute(alisverisint, position, randomid);
                                    }
                                };
                                handlerr.postDelayed(rnn, 300);
                            } else {
                                AsyncTask<Object, Object, Object> insertTask = new AsyncTask<Object, Object, Object>() {
                                    DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                                    Date simdi = new Date();
                                    SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

                                    @Override
                                    protected Object doInBackground(
                                            Object... params) {
                                        loginDataBaseAdapter2.open();
                                        // InsertNoteFolll receives the folder id right after the
                                        // two alarm fields. The note gets the current time, id 0
                                        // and the same link record as case 4.
                                        loginDataBaseAdapter2.InsertNoteFolll(title, note, 0, kilit, simpleDateFormatArrivals.format(simdi), duzen, photo, video, tarih1, "", 0, spinnerItem.getFolderId(), note_color, note_textcolor, new LongCallback() {
                                            @Override
                                            public void handleResponse(long response) {
                                                if (response != -1)
                                                    loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(rowId), "calender_note", String.valueOf(response), "note");
                                            }
                                        });
                                        return null;
                                    }

                                    protected void onPostExecute(Object result) {

                                        Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                        loginDataBaseAdapter2.close();

                                    }
                                };
                                insertTask.execute();
                            }

                        }
                    }

                    @Override
                    public void handleFail() {

                    }
                });
                break;

            case 6://takvime aktar
                // mCalendar starts at the current day and seeds the picker; the listener then
                // overwrites its fields with the chosen day.
                Calendar mCalendar = Calendar.getInstance();
                final DatePickerDialog datePickerDialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, monthOfYear);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The picker's month is zero-based, hence the +1, and single digits get a
                        // leading zero. For example, month index 2 and day 5 become "03" and "05".
                        String day = String.valueOf(dayOfMonth);
                        String month = String.valueOf(monthOfYear + 1);
                        String yearr = String.valueOf(year);

                        if (day.length() == 1) {
                            day = "0" + day;
                        }
                        if (month.length() == 1) {
                            month = "0" + month;
                        }
                        // A local tag in yyyy-MM-dd form, matching the day part that other code
                        // cuts from getTarih.
                        final String tag = yearr + "-" + month + "-" + day;

                        if (alisverisint == 0) {
                            AsyncTask<Object, Object, Object> archiveTask = new AsyncTask<Object, Object, Object>() {
                                DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());

                                @Override
                                protected Object doInBackground(
                                        Object... params) {
                                    loginDataBaseAdapter2.open();
                                    String saat = " 12:00:00";
                                    // A copy to the current day takes the current time, and any
                                    // other day gets 12:00:00. This is checked when the task runs,
                                    // not when the dialog opened.
                                    if (tag.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())))
                                        saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                                    String tarih = tag + saat;
                                    Tag tag1 = new Tag(tag);
                                    // Creates a tag row for the chosen day; its id goes to
                                    // createToDo so the new row belongs to that day.
                                    final long tag1_id = loginDataBaseAdapter2.createTag(tag1);

                                    TodoCal todo1 = new TodoCal(title, note, 0, kilit, tarih, "",
                                            photo, video, ses,
                                            "", 0, note_color, note_textcolor);
                                    loginDataBaseAdapter2.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                                        @Override
                                        public void handleResponse(long response) {
                                            if (response != -1)
                                                loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(rowId), "calender_note", String.valueOf(response), "calender_note");
                                        }
                                    });
                                    return null;
                                }

                                protected void onPostExecute(Object result) {

                                    Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                    loginDataBaseAdapter2.close();
                                    // Reloads the grid and refreshes TarDra so the copy appears on
                                    // its new day.
                                    onResume();
                                    TarDra.Refresh();
                                }
                            };
                            archiveTask.execute();
                        } else {

                            // Entries that own items go through LoadNotes_Cal. It copies the items
                            // under randomid before it creates the calendar row.
                            final int randomid = Integer.valueOf(RandomGenerator(4));
                            Handler handlerr = new Handler();
                            Runnable rnn = new Runnable() {
                                @Override
                                public void run() {
                                    LoadNotes_Cal loadtask = new LoadNotes_Cal();
                                    // The entry object is read from notpopulation when the
                                    // runnable runs, 300 ms after the pick.
                                    loadtask.LoadNotes_CalLoad(randomid, tag, notpopulation.get(position));
                                    loadtask.execute();

                                }
                            };
                            handlerr.postDelayed(rnn, 300);
                        }

                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;

            //copy note
            case 7:
                // Locked entries need the matching value before any text reaches the clipboard;
                // unlocked ones go straight to KopyPano.
                if (kilit != null && !kilit.equals(" ")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.kilitac));
                    final EditText input = new EditText(ctx);
                    input.setHint(getString(R.string.sifreonayla));
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    alertDialogBuilder.setView(input);
                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton(getString(R.string.evet),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int id) {
                                            if (input.getText().toString().equals(kilit)) {
                                                KopyPano(alisverisint, title, note);
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).setNegativeButton(getString(R.string.vazgec),
                            null);
                    alertDialogBuilder.create().show();

                } else {
                    KopyPano(alisverisint, title, note);
                }
                break;

            case 8://paylaş
                // The same password check happens before sharing through Paylass.
                if (kilit != null && !kilit.equals(" ")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.kilitac));
                    final EditText input = new EditText(ctx);
                    input.setHint(getString(R.string.sifreonayla));
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    alertDialogBuilder.setView(input);
                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton(getString(R.string.evet),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int id) {
                                            if (input.getText().toString().equals(kilit)) {
                                                Paylass(alisverisint, title, note);
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).setNegativeButton(getString(R.string.vazgec),
                            null);
                    alertDialogBuilder.create().show();

                } else {
                    Paylass(alisverisint, title, note);
                }
                break;
            case 9://txtolarak paylaş
                // The same password check happens before export. TxtPay receives the entry's
                // stored date string, the row id as text and the calender_note section.
                if (kilit != null && !kilit.equals(" ")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.kilitac));
                    final EditText input = new EditText(ctx);
                    input.setHint(getString(R.string.sifreonayla));
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    alertDialogBuilder.setView(input);
                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton(getString(R.string.evet),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int id) {
                                            if (input.getText().toString().equals(kilit)) {
                                                TxtPay(alisverisint, title, note, tarih, String.valueOf(rowId), "calender_note");
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).setNegativeButton(getString(R.string.vazgec),
                            null);
                    alertDialogBuilder.create().show();
                } else {
                    TxtPay(alisverisint, title, note, tarih, String.valueOf(rowId), "calender_note");
                }
                break;
        }
    }

    //panoya kopyalar
    public void KopyPano(int alisverisint, String title, String note) {
        // Entries with items build their item list in CopyItemAll with mode "copy" first. Plain
        // entries copy the title and note, separated by a blank line, at once.
        if (alisverisint != 0) {
            final CopyItemAll copyallitem = new CopyItemAll();
            copyallitem.CopyItemAllLoad(alisverisint, "copy", title, "", "", "");
            copyallitem.execute();
        } else {
            // Below API level 11 only android.text.ClipboardManager with setText exists. Later
            // levels use ClipData through the content ClipboardManager.
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(title + "\n\n" + note);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(ctx.getResources().getString(R.string.panoya), title + "\n\n" + note);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(ctx, ctx.getResources().getString(R.string.panoya), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plain entries share the title as subject and the note as body through a chooser. Entries
     * with items go through CopyItemAll with mode "share", which shares their item list instead.
     */
    public void Paylass(int alisverisint, String title, String note) {
        if (alisverisint != 0) {
            final CopyItemAll copyallitem = new CopyItemAll();
            copyallitem.CopyItemAllLoad(alisverisint, "share", title, "", "", "");
            copyallitem.execute();
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, note);

            startActivity(Intent.createChooser(intent, getString(R.string.nasilpaylas)));
        }
    }

    /**
     * Plain entries send StrShare a text made of date, title and note separated by blank lines,
     * plus the row id and section. For entries with items, CopyItemAll with mode "txt" builds the
     * body from the item list.
     */
    public void TxtPay(int alisverisint, String title, String note, String tarih, String longid, String note_bolum) {
        if (alisverisint != 0) {
            final CopyItemAll copyallitem = new CopyItemAll();
            copyallitem.CopyItemAllLoad(alisverisint, "txt", title, tarih, longid, note_bolum);
            copyallitem.execute();
        } else {
            StrShare.ShareDialog(ctx, tarih + "\n\n" + title + "\n\n" + note, longid, note_bolum);
        }
    }

    /**
     * Builds a bulleted text of one id's item rows in the background, then copies, shares or
     * exports it according to bolum. Fields are initialised at construction from ctx and
     * preferences, and CopyItemAllLoad must run before execute.
     */
    public class CopyItemAll extends AsyncTask<Void, Void, String> {
        ProgressDialog prgsdialog = new ProgressDialog(ctx);
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        int alisveris;
        String bolum;
        String title, tarih;
        String longid, note_bolum;
        SharedPreferences settings = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);
        /**
         * getAllitem's sort key and direction come from preferences, defaulting to item_position
         * ascending.
         */
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");

        /**
         * Stores the mode and text pieces. tarih, longid and note_bolum are read only in the "txt"
         * mode.
         */
        void CopyItemAllLoad(int alisveris, String bolum, String title, String tarih, String longid, String note_bolum) {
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
            prgsdialog.setMessage(ctx.getResources().getString(R.string.yukleniyor));
            // The indeterminate dialog cannot be cancelled and is dismissed at the end of
            // onPostExecute, whichever mode ran.
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            dbConnector.open();
            String sharetxt = "";
            // A null result leaves sharetxt empty, so copy and share still run with just the
            // title.
            List<ALItem> listpopulation = dbConnector.getAllitem(alisveris, itemkey, ascdesc);
            if (listpopulation != null) {
                for (int i = 0; i < listpopulation.size(); i++) {
                    // Writes one line per item, so two rows titled A and B give "• A\n• B\n".
                    sharetxt += getEmijoByUnicode() + " " + listpopulation.get(i).getTitle() + "\n";
                }
            }
            return sharetxt;
        }

        @Override
        protected void onPostExecute(String sharetxt) {

            // Mode "copy" puts the title, a blank line and the list on the clipboard, with the
            // same API-level split as KopyPano.
            if (bolum != null && bolum.equals("copy")) {
                if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(title + "\n\n" + sharetxt);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(ctx.getResources().getString(R.string.panoya), title + "\n\n" + sharetxt);
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(ctx, ctx.getResources().getString(R.string.panoya), Toast.LENGTH_SHORT).show();
            } else if (bolum != null && bolum.equals("share")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, sharetxt);

                startActivity(Intent.createChooser(intent, getString(R.string.nasilpaylas)));
            } else if (bolum != null && bolum.equals("txt")) {
                StrShare.ShareDialog(ctx, tarih + "\n\n" + title + "\n\n" + sharetxt, longid, note_bolum);

            }

            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }
            dbConnector.close();
        }
    }

    //idlerimiz
    public String RandomGenerator(int total) {
        // Concatenates total random picks from idler. With total 4 the result always has eight
        // digits, between 10101010 and 40404040, so Integer.valueOf in the callers cannot
        // overflow. A new Random is created for each pick.
        String random_id = "";
        for (int i = 0; i < total; i++) {
            random_id += idler[new Random().nextInt(idler.length)];
        }
        return random_id;
    }

    /**
     * Copies an entry's item rows under a new id in the background, then inserts a note carrying
     * that id, into folderid when one is given. execute takes three Integers: the getRenk id, the
     * grid position and the new random id.
     */
    private class LoadNotes extends AsyncTask<Integer, Integer, Integer[]> {
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        ProgressDialog prgsdialog = new ProgressDialog(ctx);
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");
        /**
         * A null or empty value sends the note to the plain notes list, which is the path case 4
         * takes with LoadNotes(null).
         */
        String folderid;

        public LoadNotes(String folderid) {
            this.folderid = folderid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsdialog.setMessage(ctx.getResources().getString(R.string.copying));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected Integer[] doInBackground(Integer... params) {
            dbConnector.open();
            // The parameters are returned unchanged so that onPostExecute can read the position
            // and the random id.
            Integer[] intarray = new Integer[]{params[0], params[1], params[2]};
            List<ALItem> listpopulation = dbConnector.getAllitem(params[0], itemkey, ascdesc);
            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                // Each copied item keeps its title and select value and is stored under the new id
                // params[2].
                dbConnector.insertItemRecord(item_name, select_id, params[2], null);
            }
            return intarray;
        }

        @Override
        protected void onPostExecute(Integer result[]) {
            super.onPostExecute(result);
            // The entry is read back from notpopulation by the passed position after the item copy
            // has finished.
            int position = (int) result[1];
            int randomid = (int) result[2];
            String title = notpopulation.get(position).getTitle();
            String note = notpopulation.get(position).getNote();
            String kilit = notpopulation.get(position).getKilitk();
            String duzen = notpopulation.get(position).getDuzen();
            String photo = notpopulation.get(position).getPhoto();
            String video = notpopulation.get(position).getVideo();
            String ses = notpopulation.get(position).getSes();
            final int note_color = notpopulation.get(position).getNoteColor();
            final int note_textcolor = notpopulation.get(position).getNoteTextColor();
            final long longid = notpopulation.get(position).getRowId();
            Date simdi = new Date();
            SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

            // The note insert and the link record run here on the main thread, after the items
            // already exist under randomid.
            if (folderid != null && !folderid.isEmpty()) {
                dbConnector.InsertNoteFolll(title, note, randomid, kilit, simpleDateFormatArrivals.format(simdi), duzen, photo, video, ses, "", 0, folderid, note_color, note_textcolor, new LongCallback() {
                    @Override
                    public void handleResponse(long response) {
                        if (response != -1)
                            dbConnector.CheckInsertLocation(String.valueOf(longid), "calender_note", String.valueOf(response), "note");
                    }
                });
            } else {
                dbConnector.InsertNote(title, note, randomid, kilit, simpleDateFormatArrivals.format(simdi), duzen, photo, video, ses, "", 0, note_color, note_textcolor, new LongCallback() {
                    @Override
                    public void handleResponse(long response) {
                        if (response != -1)
                            dbConnector.CheckInsertLocation(String.valueOf(longid), "calender_note", String.valueOf(response), "note");
                    }
                });
                // FraDra is refreshed only in the branch without a folder.
                FraDra.RefreshSayilar();
            }
            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }

            Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            // Closed after both inserts and their link callback have been issued on this same
            // connection.
            dbConnector.close();
        }

    }

    /**
     * Calendar counterpart of LoadNotes: it copies the entry's item rows under randomid, then
     * creates a calendar row on the chosen day carrying that id. LoadNotes_CalLoad must run before
     * execute.
     */
    private class LoadNotes_Cal extends AsyncTask<Void, Void, Void> {
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        ProgressDialog prgsdialog = new ProgressDialog(ctx);
        int randomid;
        String tag;
        NotPopulation notpop;
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");

        void LoadNotes_CalLoad(int randomid, String tag, NotPopulation notpop) {
            this.randomid = randomid;
            this.tag = tag;
            this.notpop = notpop;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsdialog.setMessage(ctx.getResources().getString(R.string.copying));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            dbConnector.open();
            // The source item rows are looked up by the entry's getRenk value.
            List<ALItem> listpopulation = dbConnector.getAllitem(notpop.getRenk(), itemkey, ascdesc);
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

            // Same time rule as case 6: the current time when tag is the current day, otherwise
            // 12:00:00.
            String saat = " 12:00:00";
            if (tag.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())))
                saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            String tarih = tag + saat;
            Tag tag1 = new Tag(tag);
            // Creates the day's tag row on the main thread; its id goes to createToDo below.
            final long tag1_id = dbConnector.createTag(tag1);

            TodoCal todo1 = new TodoCal(notpop.getTitle(), notpop.getNote(), randomid, notpop.getKilitk(), tarih, "",
                    notpop.getPhoto(), notpop.getVideo(), notpop.getSes(), "", 0, notpop.getNoteColor(), notpop.getNoteTextColor());
            // A response other than -1 links the source row id to the new calendar row in the
            // calender_note section.
            dbConnector.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    if (response != -1)
                        dbConnector.CheckInsertLocation(String.valueOf(notpop.getRowId()), "calender_note", String.valueOf(response), "calender_note");
                }
            });

            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }

            Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            dbConnector.close();
            TarDra.Refresh();
            // The grid reloads last, after the connector is closed and TarDra has been refreshed.
            onResume();
        }

    }

    /**
     * Duplicates an entry that owns items on its own day. All work runs in doInBackground: item
     * rows are copied under randomid, then a calendar row with the original date and time is
     * created. Degiskenler must run before execute.
     */
    private class CopyShop extends AsyncTask<Void, Void, Void> {
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        ProgressDialog prgsdialog = new ProgressDialog(ctx);
        int randomid;
        String tag;
        NotPopulation todocall;
        /**
         * This task reads its own preferences object when it is constructed, rather than the
         * static settings.
         */
        SharedPreferences settings = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");

        void Degiskenler(int randomid, String tag, NotPopulation todocall) {
            this.randomid = randomid;
            this.todocall = todocall;
            this.tag = tag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsdialog.setMessage(ctx.getResources().getString(R.string.copying));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            dbConnector.open();
            List<ALItem> listpopulation = dbConnector.getAllitem(todocall.getRenk(), itemkey, ascdesc);
            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                dbConnector.insertItemRecord(item_name, select_id, randomid, null);
            }

            Tag tag1 = new Tag(tag);
            final long tag1_id = dbConnector.createTag(tag1);

            TodoCal todo1 = new TodoCal(todocall.getTitle(), todocall.getNote(), randomid, todocall.getKilitk(), todocall.getTarih(), "",
                    todocall.getPhoto(), todocall.getVideo(), todocall.getSes(), "", 0, todocall.getNoteColor(), todocall.getNoteTextColor());
            dbConnector.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    if (response != -1)
                        dbConnector.CheckInsertLocation(String.valueOf(todocall.getRowId()), "calender_note", String.valueOf(response), "calender_note");
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }
            Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            dbConnector.close();
            // The grid reloads after the connector is closed, then TarDra is refreshed.
            onResume();
            TarDra.Refresh();

        }
    }

    /**
     * Returns a one-character string for code point 0x2022, the Unicode bullet, which CopyItemAll
     * puts before each item line.
     */
    public String getEmijoByUnicode() {
        return new String(Character.toChars(0x2022));
    }

    /**
     * Opens a viewer for the tapped entry. The first non-empty of photo, video and audio decides
     * the screen, then a nonzero getRenk, otherwise the plain note viewer.
     */
    AdapterView.OnItemClickListener viewNoteListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
            long rowid = notpopulation.get(position).getRowId();
            String photostr = notpopulation.get(position).getPhoto();
            String videostr = notpopulation.get(position).getVideo();
            String sesstr = notpopulation.get(position).getSes();
            int alisverisint = notpopulation.get(position).getRenk();
            String tarihstr = notpopulation.get(position).getTarih();
            // The first ten characters of the stored timestamp, the yyyy-MM-dd day, are passed as
            // the tag extra.
            String tag = tarihstr.substring(0, Math.min(tarihstr.length(), 10));
            int note_color = notpopulation.get(position).getNoteColor();
            int note_textcolor = notpopulation.get(position).getNoteTextColor();

            // Photo and audio both open ViNCalNPS and differ only in the eklemeturu extra. The
            // video and item viewers receive no eklemeturu.
            if (photostr != null && !photostr.equals("")) {
                Intent viewnote = new Intent(getActivity(), ViNCalNPS.class);
                viewnote.putExtra(CALENDER_ROW_ID, rowid);
                viewnote.putExtra("tag", tag);
                viewnote.putExtra("eklemeturu", "photo");
                viewnote.putExtra("note_color", note_color);
                viewnote.putExtra("note_textcolor", note_textcolor);
                startActivity(viewnote);
            } else if (videostr != null && !videostr.equals("")) {
                Intent viewnote = new Intent(getActivity(), ViNCalVi.class);
                viewnote.putExtra(CALENDER_ROW_ID, rowid);
                viewnote.putExtra("tag", tag);
                viewnote.putExtra("note_color", note_color);
                viewnote.putExtra("note_textcolor", note_textcolor);
                startActivity(viewnote);
            } else if (sesstr != null && !sesstr.equals("")) {
                Intent viewnote = new Intent(getActivity(), ViNCalNPS.class);
                viewnote.putExtra(CALENDER_ROW_ID, rowid);
                viewnote.putExtra("tag", tag);
                viewnote.putExtra("eklemeturu", "ses");
                viewnote.putExtra("note_color", note_color);
                viewnote.putExtra("note_textcolor", note_textcolor);
                startActivity(viewnote);
            } else if (alisverisint != 0) {
                Intent viewnote = new Intent(getActivity(), ViNoCalAli.class);
                viewnote.putExtra(CALENDER_ROW_ID, rowid);
                viewnote.putExtra("tag", tag);
                viewnote.putExtra("note_color", note_color);
                viewnote.putExtra("note_textcolor", note_textcolor);
                startActivity(viewnote);
            } else {
                Intent viewnote = new Intent(getActivity(), ViNCalNPS.class);
                viewnote.putExtra(CALENDER_ROW_ID, rowid);
                viewnote.putExtra("tag", tag);
                viewnote.putExtra("eklemeturu", "note");
                viewnote.putExtra("note_color", note_color);
                viewnote.putExtra("note_textcolor", note_textcolor);
                startActivity(viewnote);
            }
            // Applies the slide animation after whichever viewer was started.
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };


}
