/*
 * Shows a folder browser for notes: at the top level it lists folders, and inside a folder it
 * lists that folder's subfolders followed by its notes, all in one RecyclerView grid. The current
 * folder is held in sonfolderid and sonfolder_rowid, and folder_path_array records the trail of
 * opened folders that drives the back button and the path title. Reloads go through GetNotes,
 * which replaces listpopulation on the UI thread. Click and long-click handlers then read entries
 * from that list by adapter position and do database work through DatabaseConnector, mostly in
 * AsyncTasks, before reloading or editing the list in place. Long presses open action sheets for
 * note and folder operations, and two dialogs create or edit folders.
 */
package com.quadavex.dailynotes.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.actionsheet.ActionSheetOrder;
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
import com.quadavex.dailynotes.als.ALItem;
import com.quadavex.dailynotes.als.VNA;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.kutup.ArraylongCallback;
import com.quadavex.dailynotes.kutup.FoldDialogInNote;
import com.quadavex.dailynotes.kutup.LongCallback;
import com.quadavex.dailynotes.kutup.SearchCallback;
import com.quadavex.dailynotes.kutup.SpinnerItemCallback;
import com.quadavex.dailynotes.kutup.StrShare;
import com.quadavex.dailynotes.menu.ColorAdapterFolder;
import com.quadavex.dailynotes.menu.FoAdapSimp;
import com.quadavex.dailynotes.menu.FoChan;
import com.quadavex.dailynotes.menu.FraDra;
import com.quadavex.dailynotes.menu.IcAdap;
import com.quadavex.dailynotes.menu.Icons;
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
 * Fragment state lives in many package-private fields that the inner tasks and anonymous listeners
 * read and write directly, so the current folder, the loaded list and the dialog selections have
 * to stay consistent across all of them. The class is its own click listener for the five add
 * buttons and the listener for the sort and layout sheet.
 */
@SuppressWarnings("deprecation")
public class NotFoders extends Fragment implements View.OnClickListener, ActionSheetOrder.ActionSheetListener {

    AlertDialog alert;
    String renkbaslangic;
    Context ctx;
    /**
     * anarenk is the theme color from preferences. anaacik and anakoyu are that color averaged by
     * mixColors with white and with a dark gray. anaacik is the pressed-state color of the path
     * title and the sort button.
     */
    int anaacik, anakoyu, anarenk;
    LinearLayout spinnerlayout;
    TextView ust_title, txtnotyok;
    TextView ust_size;
    LinearLayout altbarlayout;
    ProgressBar progress_laoding;
    ImageView copadam, back_icon;
    Button textduzenliste;
    SimpleDateFormat dateFormat2;
    Typeface tf;
    String font;
    int textcolor;
    SharedPreferences settings;
    NewNoteFolderAdap noteadapter;
    /**
     * Items shown by the grid, mixing SpinnerItem folders and NotPopulation notes. Click handlers
     * cast the entry at an adapter position to one type or the other, so positions must match what
     * the adapter was last given. GetNotes swaps in a new list; the archive, delete and move paths
     * remove entries from it in place.
     */
    List<Object> listpopulation = null;
    /**
     * note_list and fold_list are reset and filled by GetNotes on its background thread. top250
     * keeps the top-level folders from the last load at the top level.
     */
    List<NotPopulation> note_list = null;
    List<SpinnerItem> fold_list = null;
    List<SpinnerItem> top250;
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * mang is the layout mode saved under gorunum and picks span sizes in GetNotes. siralama is
     * the sort mode saved under siralama and picks the sort button's label.
     */
    int mang = 0, siralama = 0;
    Handler handler;

    RecyclerView recyclerView;

    public static final String ROW_ID = "row_id";
    public static final String PHOTO = "photo";

    public static final String VIDEO = "video";
    public static final String SES = "ses";
    public static final String RENK = "renk";
    /**
     * Thirty-one two-digit strings from "10" to "40". RandomGenerator concatenates random picks
     * from it, so every generated id has an even number of digits.
     */
    String[] idler = {"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"};
    int sonposs = 0;
    /**
     * sonfolderid is the id of the current folder and foldernamestr its name. A null or empty id,
     * or a row id of zero, means the top level, where GetNotes lists folders only.
     */
    String sonfolderid = "", foldernamestr = "";
    /**
     * Icon resource and color chosen in the folder dialogs, shared with their save handlers. Zero
     * means nothing chosen; that blocks saving for the icon but not for the color. Both go back to
     * zero after each save attempt, whether it succeeds or fails.
     */
    int secileicon = 0, secilencolor = 0;
    /**
     * Database row id of the current folder. It is the parent id for subfolder lookups and for
     * folders created from the menu, and zero at the top level.
     */
    long sonfolder_rowid = 0;
    /**
     * Stack of opened folders, oldest first, whose last entry is the current folder. The path
     * title is built from its titles, and FolderBackClick pops from its end.
     */
    ArrayList<Path> folder_path_array = null;
    /**
     * Dialog shown by ColorDialog or ColorDialogChange. WizardPagerAdapter looks up its page views
     * in whatever dialog this field holds, so the field must be set before the pager gets its
     * adapter.
     */
    Dialog myDialog;


    /**
     * True until the first onResume that opens the folder from the arguments. After that, onResume
     * only reloads, so coming back to the screen does not push that folder onto the path a second
     * time.
     */
    private boolean baslangic = true;

    /**
     * These are static so that the static BottomToTop can reach them. They hold the views of
     * whichever instance ran onCreateView last.
     */
    public static FloatingActionButton fabbutton_fab;
    public static LinearLayout fabtoolbar;

    View one, two, three, four, five;





    /**
     * Inflates the layout, reads the folder to open from the arguments and the display settings
     * from preferences, and wires every view. It returns without loading any data; the first load
     * is started by onResume.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.notfolders, container, false);
        setHasOptionsMenu(true);
        ctx = getActivity();
        // Arguments are optional. Without them the fragment starts at the top level, with an empty
        // folder id and row id zero.
        Bundle extras = getArguments();
        if (extras != null) {
            sonfolderid = extras.getString("folder");
            foldernamestr = extras.getString("foldername");
            sonfolder_rowid = extras.getLong("sonfolder_rowid");
        }

        folder_path_array = new ArrayList<>();


        settings = getActivity().getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);

        // On first run the theme color falls back to #3E50B4 and the text color to black.
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        // For the default color, RGB 62, 80, 180, mixing with white gives 158, 167, 217 and mixing
        // with #222222 gives 48, 57, 107.
        anaacik = mixColors(anarenk, (Color.parseColor("#FFFFFF")));
        anakoyu = mixColors(anarenk, (Color.parseColor("#222222")));

        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        tf = Typeface.createFromAsset(getActivity().getAssets(), font);
        mang = settings.getInt("gorunum", 0);
        siralama = settings.getInt("siralama", 0);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // Placeholder manager with three columns. GetNotes replaces it with a twelve-span manager
        // when it builds the real adapter.
        GridLayoutManager MyLayoutManager = new GridLayoutManager(ctx, 3);
        recyclerView.setLayoutManager(MyLayoutManager);


        spinnerlayout = (LinearLayout) rootView.findViewById(R.id.spinnerlayout);
        spinnerlayout.setBackgroundColor(getResources().getColor(R.color.stroke));

        back_icon = (ImageView) rootView.findViewById(R.id.imageView7);
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FolderBackClick();
            }
        });

        ust_title = (TextView) rootView.findViewById(R.id.Textspn);
        ust_size = (TextView) rootView.findViewById(R.id.textView2);

        // The path title shows anaacik while pressed and the stroke color otherwise.
        StateListDrawable states2 = new StateListDrawable();
        states2.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(anaacik));
        states2.addState(new int[]{},
                new ColorDrawable(getResources().getColor(R.color.stroke)));


        ust_title.setBackgroundDrawable(states2);
        ust_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the path title lets the user pick any folder from a dialog and jump
                // there. The chosen folder is appended to the current path rather than replacing
                // it, so the back button walks back through the folders that were open before the
                // jump.
                FoldDialogInNote.FoldersDialog(ctx, new SpinnerItemCallback() {
                    @Override
                    public void handleResponse(SpinnerItem spinnerItem) {
                        if (spinnerItem != null) {
                            // Only a complete pick, with an id, a name and a nonzero row id,
                            // changes the current folder; anything else leaves the view as it is.
                            if (spinnerItem.getFolderId() != null && spinnerItem.getName() != null && spinnerItem.getRowId() != 0) {
                                sonfolderid = spinnerItem.getFolderId();
                                foldernamestr = spinnerItem.getName();
                                sonfolder_rowid =spinnerItem.getRowId();

                                folder_path_array.add(new Path(sonfolder_rowid, sonfolderid, foldernamestr));
                                new GetNotes(sonfolder_rowid, sonfolderid, "", new SearchCallback() {
                                    @Override
                                    public void handleResponse(boolean response) {

                                        if (ust_title != null) {
                                            // The path text is a slash, then each title followed
                                            // by a slash. For the titles Work and Reports it
                                            // becomes /Work/Reports/.
                                            String pathstr = "/";
                                            for (int f = 0; f < folder_path_array.size(); f++) {
                                                pathstr = pathstr + folder_path_array.get(f).getTitle() + "/";
                                            }
                                            ust_title.setText(pathstr);
                                        }

                                    }
                                }).execute();

                            }
                        }

                    }

                    @Override
                    public void handleFail() {

                    }
                });
            }
        });


        copadam = (ImageView) rootView.findViewById(R.id.imageView1);
        altbarlayout = (LinearLayout) rootView.findViewById(R.id.altbarlayout);
        altbarlayout.setBackgroundColor(anarenk);
        txtnotyok = (TextView) rootView.findViewById(R.id.textView1);
        txtnotyok.setText(getString(R.string.hicnot));
        progress_laoding = (ProgressBar) rootView.findViewById(R.id.progress_laoding);


        dateFormat2 = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

        textduzenliste = (Button) rootView.findViewById(R.id.textlisteduzen);
        textduzenliste.setTypeface(tf);
        textduzenliste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog();
            }
        });
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(anaacik));
        states.addState(new int[]{},
                new ColorDrawable(Color.TRANSPARENT));

        textduzenliste.setBackgroundDrawable(states);


        // All five add buttons go to onClick below, which opens a creation screen for the current
        // folder.
        one = rootView.findViewById(R.id.one1);
        two = rootView.findViewById(R.id.two1);
        three = rootView.findViewById(R.id.three1);
        four = rootView.findViewById(R.id.four1);
        five = rootView.findViewById(R.id.five1);


        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);


        fabtoolbar = (LinearLayout) rootView.findViewById(R.id.fabtoolbar_toolbar);
        fabbutton_fab = (FloatingActionButton) rootView.findViewById(R.id.fabtoolbar_fab);
        // The button toggles the add toolbar: it shows the toolbar when it is gone and hides it
        // otherwise.
        fabbutton_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabtoolbar.getVisibility() == View.GONE) {
                   BottomToTop("top");
                } else {
                    BottomToTop("bottom");

                }
            }
        });

        fabtoolbar.setBackgroundColor(getResources().getColor(R.color.White));
        fabbutton_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));


        // An empty adapter without click callbacks is attached so the RecyclerView has one before
        // the first data arrives.
        listpopulation = new ArrayList<Object>();
        noteadapter = new NewNoteFolderAdap(ctx, listpopulation, font, anaacik,textcolor, mang, anarenk, null);
        recyclerView.setAdapter(noteadapter);
        recyclerView.setMotionEventSplittingEnabled(false);

        // Clearing the reference makes the first GetNotes take its rebuild branch. That branch
        // creates the adapter with click callbacks and the twelve-span layout; the placeholder
        // stays attached until then.
        if (noteadapter != null) {
            noteadapter = null;
        }

        // Sort modes 0 and 1 each have their own label; any other value shows the third label.
        if (siralama == 0) textduzenliste.setText(getString(R.string.olusturmazamani));
        else if (siralama == 1) {
            textduzenliste.setText(getString(R.string.duzenlemezamani));
        } else {
            textduzenliste.setText(getString(R.string.alfabetiksiraya));
        }

        // Any touch on the grid closes the add toolbar. Returning false lets the RecyclerView
        // still scroll and handle clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fabtoolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                return false;
            }
        });
        return rootView;
    }

    private static final int REQUEST_STROGE = 0;

    /**
     * Handles the result for REQUEST_STROGE. The recorder screen opens for the current folder only
     * when exactly one result came back and it was a grant; any other outcome shows a short toast.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STROGE:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i3 = new Intent(getActivity(), AuRecAct.class);
                    i3.putExtra("folderid", sonfolderid);
                    startActivity(i3);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else {
                    Toast.makeText(getActivity(), getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
                }
                return;

        }
    }

    /**
     * Switches the add toolbar by a position word: "top" shows it and turns the button icon into a
     * down arrow, and any other value hides it and restores the add icon. It works on the static
     * views, so it acts on the last created instance.
     */
    public static void BottomToTop(String konum) {
        if (konum.equals("top")) {
            fabtoolbar.setVisibility(View.VISIBLE);
            fabbutton_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
        } else {
            fabtoolbar.setVisibility(View.GONE);
            fabbutton_fab.setImageResource(R.drawable.ic_add_white_48dp);

        }
    }


    public static MenuItem menu_add;

    /**
     * menu_add is static, so it points to the item of the menu inflated most recently.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notfolder_menu, menu);
        menu_add = menu.findItem(R.id.menu_add);
        menu_add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The add item opens the new-folder dialog with the current folder's row id as
                // parent, so at the top level (row id 0) the folder is created there. Returning
                // false does not consume the click.
                ColorDialog(ctx, Icons.icons(), sonfolder_rowid);
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Opens the viewer that matches the note at the given position. Kinds are checked in a fixed
     * order: photo, video, ses, then a nonzero renk, and otherwise the plain viewer. A note with
     * both a photo and a video therefore opens the photo viewer. Each intent carries the row id,
     * bolum 1 and the note's two colors.
     */
    public void NoteOnClick(final int position) {
        final NotPopulation notPopulation = (NotPopulation) listpopulation.get(position);
        if (notPopulation != null) {
            final long rowid = notPopulation.getRowId();
            String photostr = notPopulation.getPhoto();
            String videostr = notPopulation.getVideo();
            String sesstr = notPopulation.getSes();
            int alisverisint = notPopulation.getRenk();
            renkbaslangic = String.valueOf(alisverisint);

            int note_color = notPopulation.getNoteColor();
            int note_textcolor = notPopulation.getNoteTextColor();



            // An empty string counts as no media, the same as null.
            if (photostr != null && !photostr.equals("")) {
                Intent viewnote = new Intent(ctx, ViNPh.class);
                viewnote.putExtra("row_id", rowid);
                viewnote.putExtra("bolum", 1);
                viewnote.putExtra("photo", photostr);
                viewnote.putExtra("note_color", note_color);
                viewnote.putExtra("note_textcolor", note_textcolor);
                ctx.startActivity(viewnote);
            } else if (videostr != null && !videostr.equals("")) {
                Intent viewnote = new Intent(ctx, ViNoVi.class);
                viewnote.putExtra("row_id", rowid);
                viewnote.putExtra("bolum", 1);
                viewnote.putExtra("video", videostr);
                viewnote.putExtra("note_color", note_color);
                viewnote.putExtra("note_textcolor", note_textcolor);
                ctx.startActivity(viewnote);
            } else if (sesstr != null && !sesstr.equals("")) {
                Intent viewnote = new Intent(ctx, ViNoS.class);
                viewnote.putExtra("row_id", rowid);
                viewnote.putExtra("bolum", 1);
                viewnote.putExtra("ses", sesstr);
                viewnote.putExtra("note_color", note_color);
                viewnote.putExtra("note_textcolor", note_textcolor);
                ctx.startActivity(viewnote);
            } else if(alisverisint != 0) {
                Intent viewnote = new Intent(ctx, VNA.class);
                viewnote.putExtra("row_id", rowid);
                viewnote.putExtra("bolum", 1);
                viewnote.putExtra("renk", alisverisint);
                viewnote.putExtra("note_color", note_color);
                viewnote.putExtra("note_textcolor", note_textcolor);
                ctx.startActivity(viewnote);
            } else {
                Intent viewnote = new Intent(ctx, ViewNote.class);
                viewnote.putExtra("row_id", rowid);
                viewnote.putExtra("bolum", 1);
                viewnote.putExtra("note_color", note_color);
                viewnote.putExtra("note_textcolor", note_textcolor);
                ctx.startActivity(viewnote);
            }
            ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


        }
}

    /**
     * Builds the note's long-press menu and shows it with the note's thumbnail and the theme
     * color. The order of the buttons fixes the indexes handled in actlistener: 0 reminder, 1 lock
     * or unlock, 2 calendar copy, 3 archive, 4 delete with DeleteInsertNote, 5 move to another
     * folder, 6 take out of the folder, 7 duplicate, 8 permanent delete. Indexes 9 to 11, copy,
     * share and txt, exist only for unlocked notes, and appending them last keeps the earlier
     * indexes stable.
     */
    public void NoteLongClick(View v,final int position) {
        Bitmap bitmap = null;

        // The thumbnail comes from imageView2 when the row has one, and that view's drawable has
        // to be a BitmapDrawable for the cast to work.
        ImageView icon = (ImageView) v.findViewById(R.id.imageView2);
        if (icon != null) {
            bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        }


        List<String> menulist = new ArrayList<>();
        final NotPopulation notPopulation = (NotPopulation) listpopulation.get(position);


        // A lock value of a single space means unlocked; any other non-null value is the password.
        // A null value gets the lock entry but not the three sharing entries, because those are
        // added only for exactly a single space.
        final String sifre = notPopulation.getKilitk();
        final String titlestr = notPopulation.getTitle();

        menulist.add(ctx.getResources().getString(R.string.hatirlatici));
        if (sifre != null && !sifre.equals(" ")) {
            menulist.add(ctx.getResources().getString(R.string.kilitac));
        } else {
            menulist.add(ctx.getResources().getString(R.string.kilitle));
        }
        menulist.add(ctx.getResources().getString(R.string.takvimekopy));
        menulist.add(ctx.getResources().getString(R.string.arsivle));
        menulist.add(ctx.getResources().getString(R.string.nav_item_silinen));
        menulist.add(ctx.getResources().getString(R.string.farkliklasr));
        menulist.add(ctx.getResources().getString(R.string.klasorcikar));
        menulist.add(ctx.getResources().getString(R.string.kopyaolustur));
        menulist.add(ctx.getResources().getString(R.string.kalicisil));
        if (sifre != null && sifre.equals(" ")) {
            menulist.add(ctx.getResources().getString(R.string.kopyala));
            menulist.add(ctx.getResources().getString(R.string.nav_item_paylas));
            menulist.add(ctx.getResources().getString(R.string.olusturtxt));
        }


        // The position goes into the sheet and comes back in onOtherButtonClick, which is how the
        // listener finds the note again.
        ActionSheet.createBuilder(ctx, ((ActionBarActivity) ctx).getSupportFragmentManager())
                .setCancelButtonTitle(ctx.getResources().getString(R.string.vazgec))
                .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                .setCancelableOnTouchOutside(true).setListener(actlistener)
                .show(position, titlestr, anarenk, true, bitmap);
    }




    /**
     * Handles the note sheet. Every field of the note is read up front from the list entry at the
     * returned position, so each case works from those copied values. Cases that open another
     * screen or start a task are posted 300 ms later.
     */
    ActionSheet.ActionSheetListener actlistener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(final ActionSheet actionSheet, final int index, final int position, final String text) {

            final NotPopulation notmap = (NotPopulation) listpopulation.get(position);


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
            final String folderstr = notmap.getFolderId();

            final int note_color = notmap.getNoteColor();
            final int note_textcolor = notmap.getNoteTextColor();


            switch (index) {
                // Reminder: opens the alarm screen for the note, passing its current alarm value.
                case 0:
                    Handler hnd2 = new Handler();
                    Runnable runn2 = new Runnable() {
                        public void run() {
                            Intent alarmgiden = new Intent(ctx, AlAct.class);
                            alarmgiden.putExtra("rowID", longid);
                            alarmgiden.putExtra("bolum", "notlar");
                            alarmgiden.putExtra("alarmstr", alarmstr);
                            ctx.startActivity(alarmgiden);
                            ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    };
                    hnd2.postDelayed(runn2, 300);
                    break;
                case 1:
                    // A locked note gets an unlock prompt; an unlocked one gets a prompt for a new
                    // numeric password.
                    if (sifre != null && !sifre.equals(" ")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                        alertDialogBuilder.setTitle(ctx.getResources().getString(R.string.kilitac));
                        final EditText input = new EditText(ctx);
                        input.setHint(ctx.getResources().getString(R.string.sifreonayla));
                        input.setInputType(InputType.TYPE_CLASS_NUMBER);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT);
                        input.setLayoutParams(lp);

                        alertDialogBuilder.setView(input);
                        alertDialogBuilder.setCancelable(false)
                                .setPositiveButton(ctx.getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Only an exact match of the typed digits with the stored
                                        // password unlocks the note. The database value is then
                                        // set back to a single space. On success the list entry is
                                        // changed in place and the adapter refreshed, without a
                                        // reload.
                                        if (input.getText().toString().equals(sifre)) {
                                            final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);
                                            loginDataBaseAdapter.open();

                                            loginDataBaseAdapter.UpdateKilit2(longid, " ", new DenemeCallback<String>() {
                                                @Override
                                                public void handleResponse(String response) {
                                                    NotPopulation notkil = (NotPopulation) listpopulation.get(position);
                                                    notkil.setKilit(" ");
                                                    listpopulation.set(position, notkil);
                                                    noteadapter.YenileTask(listpopulation);
                                                    loginDataBaseAdapter.close();
                                                }

                                                @Override
                                                public void handleFail(String response) {
                                                    Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_LONG).show();
                                                    loginDataBaseAdapter.close();

                                                }
                                            });


                                        } else {
                                            Toast.makeText(ctx, ctx.getResources().getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .setNegativeButton(ctx.getResources().getString(R.string.vazgec), null);
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                        alertDialogBuilder.setTitle(ctx.getResources().getString(R.string.kilitle));
                        final EditText input = new EditText(ctx);
                        input.setHint(ctx.getResources().getString(R.string.sifre));
                        input.setInputType(InputType.TYPE_CLASS_NUMBER);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT);
                        input.setLayoutParams(lp);
                        alertDialogBuilder.setView(input)

                                .setPositiveButton(ctx.getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        final String sifreee = input.getText().toString();

                                        // A password needs at least two characters: "7" is refused
                                        // with a toast, while "12" is stored.
                                        if (sifreee.length() <= 1) {
                                            Toast.makeText(ctx, ctx.getResources().getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                                        } else {
                                            final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);
                                            loginDataBaseAdapter.open();
                                            loginDataBaseAdapter.UpdateKilit2(longid, sifreee, new DenemeCallback<String>() {
                                                @Override
                                                public void handleResponse(String response) {
                                                    NotPopulation notkil = (NotPopulation) listpopulation.get(position);
                                                    notkil.setKilit(sifreee);
                                                    listpopulation.set(position, notkil);
                                                    noteadapter.YenileTask(listpopulation);
                                                    loginDataBaseAdapter.close();
                                                }

                                                @Override
                                                public void handleFail(String response) {
                                                    Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_LONG).show();
                                                    loginDataBaseAdapter.close();
                                                }
                                            });

                                        }
                                    }
                                })
                                .setNegativeButton(ctx.getResources().getString(R.string.vazgec), null);
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                    break;
                // Copies the note into the calendar on a day picked from a date dialog that opens
                // on today.
                case 2:
                    final Calendar mCalendar = Calendar.getInstance();


                    final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {


                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            mCalendar.set(Calendar.YEAR, year);
                            mCalendar.set(Calendar.MONTH, monthOfYear);
                            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            String day = String.valueOf(dayOfMonth);
                            // DatePicker months count from zero, hence the plus one. Single digits
                            // get a leading zero, so monthOfYear 2 and day 5 give "03" and "05".
                            String month = String.valueOf(monthOfYear + 1);
                            String yearr = String.valueOf(year);

                            if (day.length() == 1) {
                                day = "0" + dayOfMonth;
                            }

                            if (month.length() == 1) {
                                month = "0" + month;
                            }

                            // The tag has the yyyy-MM-dd shape, so it can be compared with today's
                            // date formatted the same way.
                            final String tag = yearr + "-" + month + "-" + day;

                            // A zero renk means a plain note, which is written directly. Otherwise
                            // LoadNotes first copies the list's items under a new random list id,
                            // so the calendar copy gets its own items.
                            if (renkstr == 0) {
                                android.os.AsyncTask<Object, Object, Object> archiveTask = new android.os.AsyncTask<Object, Object, Object>() {
                                    final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ctx);

                                    @Override
                                    protected Object doInBackground(Object... params) {
                                        loginDataBaseAdapter2.open();

                                        // Any day other than today gets a fixed noon time; a copy
                                        // for today takes the current time of day.
                                        String saat = " 12:00:00";
                                        String currentDateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                                        if (tag.equals(currentDateString)) {
                                            saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                                        }

                                        String tarih = tag + saat;
                                        Tag tag1 = new Tag(tag);
                                        long tag1_id = loginDataBaseAdapter2.createTag(tag1);
                                        TodoCal todo1 = new TodoCal(titlestring, notestr, 0, sifre, tarih, "", photostr, videostr, sesstr, "", 0, note_color, note_textcolor);
                                        // When the insert returns a row id other than -1, the
                                        // source note's id and the new calendar row are recorded
                                        // together under calender_note.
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
                                        TarDra.Refresh();
                                        Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                        loginDataBaseAdapter2.close();
                                    }
                                };

                                archiveTask.execute();
                            } else {
                                // RandomGenerator(4) gives eight digits between 10101010 and
                                // 40404040, so Integer.valueOf stays within int range.
                                final int randomid = Integer.valueOf(RandomGenerator(4));
                                Handler handlerr = new Handler();
                                Runnable rnn = new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadNotes loadtask = new LoadNotes();
                                        loadtask.Degiskenler(renkstr,position, randomid, tag, notmap);
                                        loadtask.execute();
                                    }
                                };
                                handlerr.postDelayed(rnn, 300);


                            }


                        }
                    };

                    DatePickerDialog mDatePicker = new DatePickerDialog(ctx, mDateSetListener, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));


                    mDatePicker.show();
                    break;
                // Archive after confirmation. In the background the note row is deleted and an
                // archive row is written with the same content; then the entry at the position is
                // removed from the list on the UI thread.
                case 3:
                    AlertDialog.Builder alert1 = new AlertDialog.Builder(ctx);
                    alert1.setTitle(ctx.getResources().getString(R.string.arsivle));
                    alert1.setMessage(ctx.getResources().getString(R.string.arsivekleuyari));
                    alert1.setPositiveButton(ctx.getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int button) {
                            android.os.AsyncTask<Long, Object, Object> archiveTask = new android.os.AsyncTask<Long, Object, Object>() {
                                final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);

                                @Override
                                protected Object doInBackground(Long... params) {
                                    loginDataBaseAdapter.open();

                                    loginDataBaseAdapter.DeleteNote2(params[0]);
                                    loginDataBaseAdapter.ArchiveInsertNote(titlestring, notestr, renkstr, sifre, tarihstr, duzenstr, photostr, videostr, sesstr, note_color, note_textcolor);
                                    return null;
                                }

                                @SuppressWarnings("deprecation")
                                @Override
                                protected void onPostExecute(Object result) {
                                    // The entry is dropped from the shown list instead of
                                    // reloading. The empty-state image and text come back when the
                                    // list becomes empty, and the counters elsewhere are
                                    // refreshed.
                                    listpopulation.remove(position);
                                    noteadapter.YenileTask(listpopulation);
                                    FraDra.RefreshSayilar();
                                    if (listpopulation.size() == 0) {
                                        txtnotyok.setVisibility(View.VISIBLE);
                                        copadam.setVisibility(View.VISIBLE);
                                    } else {
                                        txtnotyok.setVisibility(View.GONE);
                                        copadam.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(ctx, ctx.getResources().getString(R.string.arsiveklebasarili), Toast.LENGTH_SHORT).show();
                                    loginDataBaseAdapter.close();

                                }
                            };
                            archiveTask.execute(longid);

                        }
                    });
                    alert1.setNegativeButton(ctx.getResources().getString(R.string.hayir), null).show();
                    break;
                // Same steps as archive, but the copy goes through DeleteInsertNote and also
                // stores the moment of deletion in DATE_TIME_FORMAT.
                case 4:
                    AlertDialog.Builder alert2 = new AlertDialog.Builder(ctx);
                    alert2.setTitle(ctx.getResources().getString(R.string.copkutu));
                    alert2.setMessage(ctx.getResources().getString(R.string.bunotucopuyari));
                    alert2.setPositiveButton(ctx.getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int button) {
                            android.os.AsyncTask<Long, Object, Object> deleteTask = new android.os.AsyncTask<Long, Object, Object>() {
                                final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);
                                // The deletion time is taken when the task object is built, right
                                // after the user confirms, not when it runs.
                                Date simdisilindi = new Date();
                                SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

                                @Override
                                protected Object doInBackground(Long... params) {
                                    loginDataBaseAdapter.open();
                                    loginDataBaseAdapter.DeleteNote2(params[0]);
                                    loginDataBaseAdapter.DeleteInsertNote(titlestring, notestr, renkstr, sifre, tarihstr, duzenstr, photostr, videostr, sesstr, simpleDateFormatArrivals.format(simdisilindi), note_color, note_textcolor);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    listpopulation.remove(position);
                                    noteadapter.YenileTask(listpopulation);
                                    FraDra.RefreshSayilar();
                                    if (listpopulation.size() == 0) {
                                        txtnotyok.setVisibility(View.VISIBLE);
                                        copadam.setVisibility(View.VISIBLE);
                                    } else {
                                        txtnotyok.setVisibility(View.GONE);
                                        copadam.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(ctx, ctx.getResources().getString(R.string.notcopbasari), Toast.LENGTH_SHORT).show();
                                    loginDataBaseAdapter.close();

                                }
                            };
                            deleteTask.execute(longid);
                        }
                    });
                    alert2.setNegativeButton(ctx.getResources().getString(R.string.hayir), null).show();
                    break;
                // Move: BackgroundTaskFolder loads the folders and then opens the folder chooser
                // for this note.
                case 5:
                    Handler hnd = new Handler();
                    Runnable runn = new Runnable() {
                        public void run() {
                            BackgroundTaskFolder backtaskfolder = new BackgroundTaskFolder(position, longid, folderstr);
                            backtaskfolder.execute();
                        }

                    };
                    hnd.postDelayed(runn, 300);
                    break;
                // Taking a note out of the folder stores an empty folder id. The note no longer
                // belongs to this view, so it is dropped from the list.
                case 6:
                    final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);
                    loginDataBaseAdapter.open();
                    loginDataBaseAdapter.UpdateFolder2(longid, "", new DenemeCallback<String>() {
                        @Override
                        public void handleResponse(String response) {
                            listpopulation.remove(position);
                            noteadapter.YenileTask(listpopulation);
                            FraDra.RefreshSayilar();
                            if (listpopulation.size() == 0) {
                                txtnotyok.setVisibility(View.VISIBLE);
                                copadam.setVisibility(View.VISIBLE);
                            } else {
                                txtnotyok.setVisibility(View.GONE);
                                copadam.setVisibility(View.GONE);
                            }
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                            loginDataBaseAdapter.close();
                        }

                        @Override
                        public void handleFail(String response) {
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                            loginDataBaseAdapter.close();
                        }
                    });
                    break;
                // Duplicate. A plain note is inserted again with the current time as creation
                // time, no edit time and the same folder, and is then linked to the source note
                // through CheckInsertLocation under note; onResume reloads the grid. A note with a
                // list goes to CopyShop so its items are copied too.
                case 7:

                    if (renkstr == 0) {

                        Date simdi = new Date();
                        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

                        final DatabaseConnector loginDataBaseAdapter3 = new DatabaseConnector(ctx);
                        loginDataBaseAdapter3.open();


                        loginDataBaseAdapter3.InsertNoteFolll(titlestring, notestr, renkstr, sifre, simpleDateFormatArrivals.format(simdi), null, photostr, videostr, sesstr, "", 0, folderstr, note_color, note_textcolor, new LongCallback() {
                            @Override
                            public void handleResponse(long response) {

                                if (response != -1) {
                                    loginDataBaseAdapter3.CheckInsertLocation(String.valueOf(longid), "note", String.valueOf(response), "note");

                                    Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                    onResume();
                                    FraDra.RefreshSayilar();
                                }
                                loginDataBaseAdapter3.close();

                            }
                        });

                    } else {

                        final int randomid = Integer.valueOf(RandomGenerator(4));
                        final Handler handlerr = new Handler();
                        final Runnable rnn = new Runnable() {
                            @Override
                            public void run() {
                                CopyShop copytask = new CopyShop();
                                copytask.Degiskenler(randomid, notmap);
                                copytask.execute();
                            }
                        };
                        handlerr.postDelayed(rnn, 300);
                    }
                    break;
                // Permanent delete. A checkbox asking to remove the media files as well is shown
                // only when the note has a photo, video or ses value; left unticked, only database
                // rows are removed.
                case 8:
                    AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                    alert.setTitle(ctx.getResources().getString(R.string.kalicisil));
                    alert.setMessage(ctx.getResources().getString(R.string.bunotutamamen));
                    final CheckBox chck = new CheckBox(ctx);
                    if (!photostr.equals("") || !videostr.equals("") || !sesstr.equals("")) {
                        chck.setText(ctx.getResources().getString(R.string.dosyalarida));
                        alert.setView(chck);
                    }
                    alert.setPositiveButton(ctx.getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int button) {
                            // A locked note needs its password again before anything is deleted.
                            // An unlocked note goes straight to the delete task below, which
                            // repeats the same steps.
                            if (sifre != null && !sifre.equals(" ")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                                alertDialogBuilder.setTitle(ctx.getResources().getString(R.string.kilitac));
                                final EditText input = new EditText(ctx);
                                input.setHint(ctx.getResources().getString(R.string.sifreonayla));
                                input.setInputType(InputType.TYPE_CLASS_NUMBER);

                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.FILL_PARENT,
                                        ViewGroup.LayoutParams.FILL_PARENT);
                                input.setLayoutParams(lp);
                                alertDialogBuilder.setView(input);
                                alertDialogBuilder.setCancelable(false)
                                        .setPositiveButton(ctx.getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if (input.getText().toString().equals(sifre)) {
                                                    android.os.AsyncTask<Long, Object, Object> deleteTask = new android.os.AsyncTask<Long, Object, Object>() {
                                                        final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);

                                                        @Override
                                                        protected Object doInBackground(Long... params) {
                                                            loginDataBaseAdapter.open();

                                                            // The branches follow the media order of
                                                            // NoteOnClick, so only the first non-empty kind is
                                                            // looked at: a note with photos has only its photos
                                                            // removed from storage.
                                                            if (!photostr.equals("")) {
                                                                loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                if (chck.isChecked()) {
                                                                    String delimeter = "-";
                                                                    String[] photox = photostr.split(delimeter);//birden fazla fotoğraf olabileceği için adları ayırıp her dosyayı ayrı siliyoruz
                                                                    List<String> photos = new ArrayList<>(Arrays.asList(photox));
                                                                    for (int i = 0; i < photos.size(); i++) {//döngü ile silme işlemi
                                                                        // Files are looked up in DailyNotes/Media on
                                                                        // external storage, and nothing is removed if that
                                                                        // path is not a directory. With photostr
                                                                        // "a.jpg-b.jpg", a.jpg and b.jpg are each deleted.
                                                                        final String MEzz = Environment.getExternalStorageDirectory() + "/DailyNotes/Media/";
                                                                        File retour2 = new File(MEzz);
                                                                        if (retour2.isDirectory()) {
                                                                            File file = new File(retour2, photos.get(i));
                                                                            file.delete();
                                                                        }
                                                                    }
                                                                }

                                                            } else if (!videostr.equals("")) {
                                                                // Video and ses notes hold a single file name. The
                                                                // file is deleted only when it exists and the box is
                                                                // ticked.
                                                                loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                String MEzz = Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr;
                                                                File file = new File(MEzz);
                                                                boolean b = file.exists();
                                                                if (b) {
                                                                    if (chck.isChecked()) {
                                                                        file.delete();
                                                                    }
                                                                }
                                                            } else if (!sesstr.equals("")) {
                                                                loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                String MEzz = Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr;
                                                                File file = new File(MEzz);
                                                                boolean b = file.exists();
                                                                if (b) {
                                                                    if (chck.isChecked()) {
                                                                        file.delete();
                                                                    }
                                                                }
                                                            } else if (renkstr != 0) {
                                                                // A list note also loses its items, which are found
                                                                // by the renk list id.
                                                                loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                                loginDataBaseAdapter.deleteItemRandom(renkstr, null);
                                                            } else {
                                                                loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                            }

                                                            return null;
                                                        }

                                                        @Override
                                                        protected void onPostExecute(Object result) {
                                                            listpopulation.remove(position);
                                                            noteadapter.YenileTask(listpopulation);
                                                            FraDra.RefreshSayilar();
                                                            Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();

                                                            if (listpopulation.size() == 0) {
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
                                                    Toast.makeText(ctx, ctx.getResources().getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                        })
                                        .setNegativeButton(ctx.getResources().getString(R.string.vazgec), null);
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                            } else {


                                // The path without a lock: the same delete steps as in the locked
                                // branch, without a password check.
                                android.os.AsyncTask<Long, Object, Object> deleteTask = new android.os.AsyncTask<Long, Object, Object>() {
                                    final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);

                                    @Override
                                    protected Object doInBackground(Long... params) {
                                        loginDataBaseAdapter.open();

                                        if (!photostr.equals("")) {
                                            loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                            if (chck.isChecked()) {
                                                String delimeter = "-";
                                                String[] photox = photostr.split(delimeter);//birden fazla fotoğraf olabileceği için adları ayırıp her dosyayı ayrı siliyoruz
                                                List<String> photos = new ArrayList<>(Arrays.asList(photox));
                                                for (int i = 0; i < photos.size(); i++) {//döngü ile silme işlemi
                                                    final String MEzz = Environment.getExternalStorageDirectory() + "/DailyNotes/Media/";
                                                    File retour2 = new File(MEzz);
                                                    if (retour2.isDirectory()) {
                                                        File file = new File(retour2, photos.get(i));
                                                        file.delete();
                                                    }
                                                }
                                            }

                                        } else if (!videostr.equals("")) {
                                            loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                            String MEzz = Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr;
                                            File file = new File(MEzz);
                                            boolean b = file.exists();
                                            if (b) {
                                                if (chck.isChecked()) {
                                                    file.delete();
                                                }
                                            }
                                        } else if (!sesstr.equals("")) {
                                            loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                            String MEzz = Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr;
                                            File file = new File(MEzz);
                                            boolean b = file.exists();
                                            if (b) {
                                                if (chck.isChecked()) {
                                                    file.delete();
                                                }
                                            }
                                        } else if (renkstr != 0) {
                                            loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                            loginDataBaseAdapter.deleteItemRandom(renkstr, null);
                                        } else {
                                            loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                        }

                                        return null;
                                    }

                                    @SuppressWarnings("deprecation")
                                    @Override
                                    protected void onPostExecute(Object result) {
                                        listpopulation.remove(position);
                                        noteadapter.YenileTask(listpopulation);
                                        FraDra.RefreshSayilar();
                                        Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();

                                        if (listpopulation.size() == 0) {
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

                        }
                    });
                    alert.setNegativeButton(ctx.getResources().getString(R.string.hayir), null).show();
                    break;
                // Copy: a plain note puts the title, a blank line and the text on the clipboard,
                // using the old text clipboard below API 11. A list note has its text built from
                // its items by CopyItemAll.
                case 9:
                    if (renkstr == 0) {
                        if (Build.VERSION.SDK_INT < 11) {
                            ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(titlestring + "\n\n" + notestr);
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText(ctx.getResources().getString(R.string.panoya), titlestring + "\n\n" + notestr);
                            clipboard.setPrimaryClip(clip);
                        }
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.panoya), Toast.LENGTH_SHORT).show();
                    } else {
                        Handler handlerr = new Handler();
                        Runnable rnn = new Runnable() {
                            @Override
                            public void run() {
                                CopyItemAll copyallitem = new CopyItemAll(renkstr, "copy", titlestring, "", String.valueOf(longid), "note");
                                copyallitem.execute();
                            }
                        };
                        handlerr.postDelayed(rnn, 300);
                    }
                    break;
                // Share through the system chooser, with the title as subject and the text as
                // body. List notes again go through CopyItemAll.
                case 10:
                    if (renkstr == 0) {
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, titlestring);
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, notestr);
                        ctx.startActivity(Intent.createChooser(intent, ctx.getResources().getString(R.string.nasilpaylas)));
                    } else {
                        Handler handlerr = new Handler();
                        Runnable rnn = new Runnable() {
                            @Override
                            public void run() {
                                CopyItemAll copyallitem = new CopyItemAll(renkstr, "share", titlestring, "", String.valueOf(longid), "note");
                                copyallitem.execute();
                            }
                        };
                        handlerr.postDelayed(rnn, 300);


                    }
                    break;
                case 11:
                    if (renkstr == 0) {
                        // The txt export puts the note's date above the title.
                        StrShare.ShareDialog(ctx, tarihstr + "\n\n" + titlestring + "\n\n" + notestr, String.valueOf(longid), "note");
                    } else {
                        Handler handlerr = new Handler();
                        Runnable rnn = new Runnable() {
                            @Override
                            public void run() {
                                CopyItemAll copyallitem = new CopyItemAll(renkstr, "txt", titlestring, tarihstr, String.valueOf(longid), "note");
                                copyallitem.execute();
                            }
                        };
                        handlerr.postDelayed(rnn, 300);

                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Opens the folder tile at the position: it becomes the current folder, is pushed onto the
     * path, and the grid reloads. The path title is rebuilt once the load has finished.
     */
    public void FolderOnClick(int position) {

        SpinnerItem folderpop = (SpinnerItem) listpopulation.get(position);

        sonfolderid = folderpop.getFolderId();
        foldernamestr = folderpop.getName();
        sonfolder_rowid = folderpop.getRowId();
        folder_path_array.add(new Path(sonfolder_rowid, sonfolderid, foldernamestr));

                new GetNotes(sonfolder_rowid, sonfolderid, "", new SearchCallback() {
                    @Override
                    public void handleResponse(boolean response) {

                        if (ust_title != null) {
                            String pathstr = "/";
                            for (int f = 0; f < folder_path_array.size(); f++) {
                                pathstr = pathstr + folder_path_array.get(f).getTitle() + "/";
                            }
                            ust_title.setText(pathstr);
                        }

                    }
                }).execute();


    }


    /**
     * Shows the folder sheet. The entry that moves a folder back to the top level appears only
     * when the folder has a parent, that is a nonzero getFolderAltId, so the sheet has three or
     * four entries.
     */
    public void FolderLongClick(View v, int position, String title, int color) {
        String[] titles;
        if (((SpinnerItem) listpopulation.get(position)).getFolderAltId() != 0) {
            titles = new String[]{getResources().getString(R.string.duzenle), getResources().getString(R.string.tasi), getResources().getString(R.string.anaklasor), getResources().getString(R.string.sil)};
        } else {
            titles = new String[]{getResources().getString(R.string.duzenle), getResources().getString(R.string.tasi), getResources().getString(R.string.sil)};
        }

        Bitmap bitmap = null;
        ImageView icon = (ImageView) v.findViewById(R.id.fold_image);
        if (icon != null) {
            bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        }


        ActionSheet.createBuilder(ctx, ((ActionBarActivity) ctx).getSupportFragmentManager())
                .setCancelButtonTitle(ctx.getResources().getString(R.string.vazgec))
                .setOtherButtonTitles(titles)
                .setCancelableOnTouchOutside(true).setListener(actlistener_folder)
                .show(position, title, color, false, bitmap);
    }


    /**
     * Dispatches on the button text rather than the index, because the anaklasor entry moves the
     * delete entry between index 2 and index 3.
     */
    ActionSheet.ActionSheetListener actlistener_folder = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, final int index, final int position, String textt) {

            if (textt.equals(getResources().getString(R.string.duzenle))) {
                // Editing opens after 300 ms with the folder's icon, name, id and color.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ColorDialogChange(ctx, Icons.icons(), ((SpinnerItem) listpopulation.get(position)).getDrawableResID(), ((SpinnerItem) listpopulation.get(position)).getName(), ((SpinnerItem) listpopulation.get(position)).getFolderId(), ((SpinnerItem) listpopulation.get(position)).getFolderColor());
                    }
                }, 300);
            } else if (textt.equals(getResources().getString(R.string.tasi))) {

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FoldDialogInNote.FoldersDialog(ctx, new SpinnerItemCallback() {
                            @Override
                            public void handleResponse(final SpinnerItem spinnerItem) {
                                // Moving a folder onto itself or under one of its subfolders is
                                // refused. The new parent is stored as the chosen folder's row id,
                                // cast to int.
                                if (spinnerItem != null && !spinnerItem.getFolderId().equals(((SpinnerItem) listpopulation.get(position)).getFolderId())
                                        && !isUnder((SpinnerItem) listpopulation.get(position), spinnerItem)) {
                                    final DatabaseConnector database = new DatabaseConnector(ctx);
                                    database.open();
                                    database.UpdateAltFolder(((SpinnerItem) listpopulation.get(position)).getFolderId(), (int) spinnerItem.getRowId(), new DenemeCallback<String>() {
                                        @Override
                                        public void handleResponse(String response) {
                                            database.close();
                                            Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                            onResume();
                                        }

                                        @Override
                                        public void handleFail(String response) {
                                            Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                            database.close();
                                        }
                                    });

                                } else {
                                    Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void handleFail() {

                            }
                        });
                    }
                }, 300);





            } else if (textt.equals(getResources().getString(R.string.anaklasor))) {
                // Moving to the top level stores parent zero; the check repeats the condition that
                // added this entry to the menu.
                if (((SpinnerItem) listpopulation.get(position)).getFolderAltId() != 0) {
                    final DatabaseConnector database = new DatabaseConnector(ctx);
                    database.open();
                    database.UpdateAltFolder(((SpinnerItem) listpopulation.get(position)).getFolderId(), 0, new DenemeCallback<String>() {
                        @Override
                        public void handleResponse(String response) {
                            database.close();
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                            onResume();
                        }

                        @Override
                        public void handleFail(String response) {
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                            database.close();
                        }
                    });
                }
            } else if (textt.equals(getResources().getString(R.string.sil))) {
                // Deletion goes through DeleteFolderAndAltFolder, which gathers every subfolder
                // and asks for confirmation.
                DeleteFolderAndAltFolder(ctx, (SpinnerItem) listpopulation.get(position));
            }
        }
    };

    /**
     * Returns the path stack, creating an empty one if onDestroy has cleared it.
     */
    public ArrayList<Path> Folder_Path() {
        if (folder_path_array != null) {
            return folder_path_array;
        } else {
            folder_path_array = new ArrayList<Path>();
            return folder_path_array;
        }
    }

    /**
     * Goes one folder up by popping the path. The new last entry becomes the current folder; if
     * none is left, the view returns to the top level with row id 0 and an empty id. For the path
     * Work, Reports, back leaves Work current and the title /Work/.
     */
    public void FolderBackClick() {
        try {
            folder_path_array.remove(folder_path_array.size() - 1);

            if (folder_path_array.size() != 0) {
                sonfolderid = folder_path_array.get((folder_path_array.size() - 1)).getFolderId();
                sonfolder_rowid = folder_path_array.get((folder_path_array.size() - 1)).getRowId();
                foldernamestr = folder_path_array.get(folder_path_array.size() - 1).getTitle();
            } else {
                sonfolder_rowid = 0;
                sonfolderid = "";
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            // If the pop throws this exception, the view also falls back to the top level.
            sonfolder_rowid = 0;
            sonfolderid = "";
        }


                new GetNotes(sonfolder_rowid, sonfolderid, "", new SearchCallback() {
                    @Override
                    public void handleResponse(boolean response) {

                        if (ust_title != null) {
                            String pathstr = "/";

                            // At the top level the title is a single slash.
                            if (folder_path_array == null || folder_path_array.size() == 0) {
                                pathstr = "/";
                            } else {
                                for (int f = 0; f < folder_path_array.size(); f++) {
                                    pathstr = pathstr + folder_path_array.get(f).getTitle() + "/";
                                }
                            }
                            ust_title.setText(pathstr);
                        }

                    }
                }).execute();

            }





    /**
     * Reloads the current view each time the fragment resumes. Other methods here also call it
     * directly just to reload.
     */
    @Override
    public void onResume() {

        // First resume with a complete folder from the arguments: push it onto the path, load it,
        // and show the path title.
        if (baslangic && foldernamestr != null && !foldernamestr.isEmpty() && sonfolderid != null && !sonfolderid.isEmpty() && sonfolder_rowid != 0) {
            folder_path_array.add(new Path(sonfolder_rowid, sonfolderid, foldernamestr));
            new GetNotes(sonfolder_rowid, sonfolderid, "", new SearchCallback() {
                @Override
                public void handleResponse(boolean response) {

                    if (ust_title != null) {
                        String pathstr = "/";
                        for (int f = 0; f < folder_path_array.size(); f++) {
                            pathstr = pathstr + folder_path_array.get(f).getTitle() + "/";
                        }
                        ust_title.setText(pathstr);
                    }

                }
            }).execute();

            // Flips the flag to false, so this branch runs only once.
            baslangic = !baslangic;
        } else {
            // Later resumes reload without a callback, so the path title stays as it was.
            new GetNotes(sonfolder_rowid, sonfolderid, "", null).execute();
        }


        super.onResume();
    }




    /**
     * On destruction, resets the folder state and drops the adapter and the path list. Folder_Path
     * recreates the list if it is asked for afterwards.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {

        if (handler != null) {
            handler = null;
        }

        if (sonfolderid != null) {
            sonfolderid = "";
        }


        if (sonfolder_rowid != 0) {
            sonfolder_rowid = 0;
        }

        if (sonposs != 0) {
            sonposs = 0;
        }

        if (noteadapter != null) {
            noteadapter = null;
        }



        if (folder_path_array != null) {
            folder_path_array.clear();
            folder_path_array = null;
        }

        super.onDestroy();
    }


    /**
     * Opens the sort and layout sheet with the saved sort mode, layout mode and direction
     * preselected; DESC is the default direction.
     */
    public void messageDialog() {
        SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.pref), Activity.MODE_PRIVATE);
        String[] siralama = {getResources().getString(R.string.olusturmazamani), getResources().getString(R.string.duzenlemezamani), getResources().getString(R.string.alfabetiksiraya)};
        String[] gorunum = {getResources().getString(R.string.buyukizgara), getResources().getString(R.string.izgara), getResources().getString(R.string.liste)};

        ActionSheetOrder.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.kapat))
                .setSiralama(siralama)
                .setGorunum(gorunum)
                .setSiralamaInt(R.drawable.ic_query_builder_white_48dp, R.drawable.ic_update_white_48dp, R.drawable.ic_sort_by_alpha_white_48dp)
                .setGorunumInt(R.drawable.ic_view_week_white_48dp, R.drawable.ic_apps_white_48dp, R.drawable.ic_format_list_bulleted_white_48dp)
                .setCancelableOnTouchOutside(true).setListener(this).show(anarenk, getResources().getString(R.string.siralama), getResources().getString(R.string.gorunum), sp.getInt("siralama", 0), sp.getInt("gorunum", 0), sp.getString("olcut", "DESC"), getResources().getString(R.string.ascending), getResources().getString(R.string.descending));
    }

    /**
     * Saves the choice from the sheet and reloads; bolum tells which group was tapped. siralama
     * stores the sort mode and direction and reuses the adapter. gorunum stores the layout mode
     * and reloads with change, so GetNotes builds a new layout manager and adapter with matching
     * span sizes.
     */
    @Override
    public void onOrderButtonClick(ActionSheetOrder actionSheet, int position, String bolum, String str_olcut, final String text) {
        SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.pref), Activity.MODE_PRIVATE);

        if (bolum.equals("siralama")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("siralama", position);
            editor.putString("olcut", str_olcut);
            // commit writes synchronously, so the reload started next already reads the new
            // values.
            editor.commit();
            new GetNotes(sonfolder_rowid, sonfolderid, "", null).execute();
            textduzenliste.setText(text);
            siralama = position;
        } else if (bolum.equals("gorunum")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("gorunum", position);
            editor.putString("olcut", str_olcut);
            editor.commit();
            mang = position;
            new GetNotes(sonfolder_rowid, sonfolderid, "change", null).execute();

        }
    }


    /**
     * Loads the items of one folder, or the top-level folders, and installs them in the grid. The
     * row id and folder id passed in decide what is loaded. A change value other than an empty
     * string forces a new adapter and layout manager, so change must not be null. The optional
     * callback runs after the list is installed.
     */
    public class GetNotes extends AsyncTask<Void, Void, Void> {
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        List<Object> yeniliste;

        long sonfolder_rowid = 0;
        String sonfolderid, change;
        SearchCallback callback;


        public GetNotes(long sonfolder_rowid, String sonfolderid, String change, SearchCallback callback) {
            this.sonfolder_rowid = sonfolder_rowid;
            this.sonfolderid = sonfolderid;
            this.change = change;
            this.callback = callback;

            // The constructor refreshes the fragment's font and layout mode from preferences, so a
            // rebuilt adapter uses the values current when the task is created.
            font = settings.getString("font", "roboto/Roboto-Regular.ttf");
            mang = settings.getInt("gorunum", 0);

        }

        /**
         * Shows the progress bar if it is not visible yet.
         */
        @Override
        protected void onPreExecute() {
            if (progress_laoding != null) {
                if (!progress_laoding.isShown()) {
                    progress_laoding.setVisibility(View.VISIBLE);
                }
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            dbConnector.open();
            // A new list is built here and replaces the fragment's listpopulation in
            // onPostExecute, on the UI thread, since the click handlers index into it. Code still
            // holding the old list reference keeps the old rows.
            yeniliste = new ArrayList<Object>();
            note_list = new ArrayList<>();
            fold_list = new ArrayList<>();

            // Row id 0, or a null or empty folder id, lists only the top-level folders.
            if (sonfolder_rowid == 0 || sonfolderid == null || sonfolderid.isEmpty()) {


                top250 = dbConnector.getFolders(ctx, 0, true, null);

                yeniliste.addAll(top250);

            } else {
                // Inside a folder, subfolders come first and notes after them, so every folder
                // position is lower than every note position.
                note_list = dbConnector.ListFolder(sonfolderid);

                fold_list = dbConnector.getAltFolders(ctx, (int) sonfolder_rowid);

                yeniliste.addAll(fold_list);
                yeniliste.addAll(note_list);

            }


            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            listpopulation = yeniliste;

            // An existing adapter is handed the new list when no rebuild is asked for; otherwise a
            // new adapter replaces it.
            if (noteadapter != null && change.isEmpty()) {
                noteadapter.Yenile2(listpopulation);

            } else {

                // Twelve spans let one, two, three or four items share a row.
                GridLayoutManager MyLayoutManager = new GridLayoutManager(ctx, 12);
                recyclerView.setLayoutManager(MyLayoutManager);

                MyLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Items of view type 2 take 6 spans in layout 0 (two per row), 4 in layout
                        // 1 (three per row) and all 12 otherwise (one per row). Every other type
                        // takes 3, which puts four in a row.
                        switch (noteadapter.getItemViewType(position)) {
                            case 2:
                                return  (mang == 0) ? 6 : (mang == 1) ? 4 : 12;
                        }
                        return 3;
                    }
                });


                // Each note and folder click callback catches an index error for a position that
                // is no longer in the list and shows an error toast instead.
                noteadapter = new NewNoteFolderAdap(ctx, listpopulation, font, anaacik, textcolor, mang, anarenk, new NewNoteFolderAdap.MyAdapterListener() {
                    @Override
                    public void ViewOnClick(View v, int position) {
                        try {
                            NoteOnClick(position);
                        } catch (IndexOutOfBoundsException e) {
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void ViewLongClick(View v, int position) {
                        try {
                            NoteLongClick(v, position);
                        } catch (IndexOutOfBoundsException e) {
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void ViewFolderOnClick(View v, int position) {
                        try {
                            FolderOnClick(position);
                        } catch (IndexOutOfBoundsException e) {
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void ViewFolderLongClick(View v, int position) {

                        // The sheet header's name and color come from the folder at the position.
                        FolderLongClick(v, position, ((SpinnerItem) listpopulation.get(position)).getName(), ((SpinnerItem) listpopulation.get(position)).getFolderColor());
                    }

                    @Override
                    public void ViewOnTouchListener(View v, int position) {
                        if (fabtoolbar.getVisibility() == View.VISIBLE) {
                            BottomToTop("bottom");
                        }
                    }

                });
                recyclerView.setAdapter(noteadapter);
                recyclerView.setMotionEventSplittingEnabled(false);
            }


            // The empty-state image and text show when the adapter has no items.
            if (noteadapter.getItemCount() < 1) {
                txtnotyok.setVisibility(View.VISIBLE);
                copadam.setVisibility(View.VISIBLE);
            } else {
                txtnotyok.setVisibility(View.GONE);
                copadam.setVisibility(View.GONE);
            }

            // The path bar shows inside a folder and hides at the top level; isfolder below can
            // change this again.
            if (sonfolder_rowid != 0 && sonfolderid != null && !sonfolderid.isEmpty()) {
                spinnerlayout.setVisibility(View.VISIBLE);
            } else {
                spinnerlayout.setVisibility(View.GONE);

            }


            // isfolder looks up the current folder. On success the add button and path bar are
            // shown and the folder's size is written beside the title; on failure both are hidden.
            // Both branches close the connection opened in doInBackground.
            dbConnector.isfolder(sonfolderid, new SpinnerItemCallback() {
                @Override
                public void handleResponse(SpinnerItem spinnerItem) {


                    if (!fabbutton_fab.isShown()) {
                        fabbutton_fab.show();
                    }


                    if (spinnerlayout != null) {
                        spinnerlayout.setVisibility(View.VISIBLE);
                    }

                    if (ust_size != null) {
                        ust_size.setText(String.valueOf(spinnerItem.getFolderSize()));
                    }


                    if (dbConnector != null) {
                        dbConnector.close();
                    }
                }


                @Override
                public void handleFail() {

                    if (fabbutton_fab.isShown()) {
                        fabbutton_fab.hide();
                    }

                    if (spinnerlayout != null) {
                        spinnerlayout.setVisibility(View.GONE);
                    }
                    if (dbConnector != null) {
                        dbConnector.close();
                    }
                }
            });

            // The callback runs after the list is installed, which the callers use to update the
            // path title.
            if (callback != null) {
                callback.handleResponse(true);

            }

            if (progress_laoding != null) {
                if (progress_laoding.isShown()) {
                    progress_laoding.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Loads the folder list in the background, then opens the move dialog for one note.
     */
    class BackgroundTaskFolder extends AsyncTask<Void, Void, Void> {

        int position;
        long rowwwid;
        String folderid;
        DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);
        List<SpinnerItem> listpop = new ArrayList<>();

        BackgroundTaskFolder(int position, long rowwwid, String folderid) {
            super();
            this.position = position;
            this.rowwwid = rowwwid;
            this.folderid = folderid;
        }

        @Override
        protected Void doInBackground(Void... params) {
            loginDataBaseAdapter.open();

            listpop = loginDataBaseAdapter.getFolders(ctx, 1, false, null);

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            // The dialog is shown before this connection closes; the dialog opens a connection of
            // its own for the move.
            CreateAlertDialogWithRadioButtonGroup(ctx, listpop, position, rowwwid, folderid);


            loginDataBaseAdapter.close();
        }
    }


    /**
     * Dialog that moves the note with row id rowwwid out of folder folderid into a folder picked
     * from listDataHeader. A search box filters the list as the user types. On success the note's
     * entry at position is removed from the grid.
     */
    public void CreateAlertDialogWithRadioButtonGroup(final Context ctx, final List<SpinnerItem> listDataHeader, final int position, final long rowwwid, final String folderid) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(ctx);
        builderSingle.setTitle(ctx.getResources().getString(R.string.klasorsec));
        builderSingle.setIcon(ctx.getResources().getDrawable(R.drawable.ic_folder_black_48dp));

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        searchView.setQueryHint(Html.fromHtml("<font color = #808080>" + getResources().getString(R.string.ara) + "</font>"));

        searchView.setIconified(false);
        searchView.clearFocus();

        ListView exlistview = new ListView(ctx);
        final FoAdapSimp arrayAdapter = new FoAdapSimp(ctx, listDataHeader);
        exlistview.setAdapter(arrayAdapter);
        // The no-folders message depends only on the size of the full list and is not updated
        // while filtering.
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
                // Each keystroke filters the adapter; returning false leaves the default handling
                // in place.
                arrayAdapter.filter(newText);
                return false;
            }

        });


        layout.addView(searchView);
        layout.addView(txt);
        layout.addView(exlistview);


        builderSingle.setView(layout);
        // The neutral button leaves for the folder editor screen and does not move the note.
        builderSingle.setNeutralButton(ctx.getResources().getString(R.string.yeniklasor), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent i312 = new Intent(ctx, FoChan.class);
                ctx.startActivity(i312);
                ((ActionBarActivity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                dialogInterface.dismiss();

            }
        });


        builderSingle.setNegativeButton(ctx.getResources().getString(R.string.kapat),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        final AlertDialog alert = builderSingle.create();


        exlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    final int i, long l) {
                final String folid = listDataHeader.get(i).getFolderId();

                // Picking the note's own folder only writes a log line. Any other pick updates the
                // note's folder id, and the note then leaves the current view.
                if (folid.equals(folderid)) {
                    Log.d("NOTFOLDER", "ZATEN AYNI KLASOR");
                } else {
                    final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);
                    loginDataBaseAdapter.open();

                    loginDataBaseAdapter.UpdateFolder2(rowwwid, folid, new DenemeCallback<String>() {
                        @Override
                        public void handleResponse(String response) {

                            listpopulation.remove(position);
                            noteadapter.Yenile2(listpopulation);
                            FraDra.RefreshSayilar();
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();


                            if (listpopulation.size() == 0) {
                                txtnotyok.setVisibility(View.VISIBLE);
                                copadam.setVisibility(View.VISIBLE);
                            } else {
                                txtnotyok.setVisibility(View.GONE);
                                copadam.setVisibility(View.GONE);
                            }
                            loginDataBaseAdapter.close();
                        }

                        @Override
                        public void handleFail(String response) {
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                            loginDataBaseAdapter.close();
                        }
                    });
                }

                // The dialog closes after any pick, whether or not a move happened.
                alert.dismiss();
            }
        });

        alert.show();


    }

    /**
     * Returns the one-character string for code point 0x2022, which CopyItemAll puts in front of
     * each list item.
     */
    public String getEmijoByUnicode() {
        return new String(Character.toChars(0x2022));
    }

    /**
     * Dialog for a new folder under folder_id. The title mirrors the typed name, and the two pager
     * pages let the user pick an icon and a color. Save needs a non-empty name and an icon, while
     * the color may stay 0. After the insert, onResume reloads the grid.
     */
    public void ColorDialog(final Context context, final int[] icons, final long folder_id) {
        // myDialog is set before the pager adapter is attached, because WizardPagerAdapter takes
        // its pages from it.
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.folderdialog);
        myDialog.setCancelable(true);
        final int[] colors5 = ctx.getResources().getIntArray(R.array.color_sections_500);
        WizardPagerAdapter adapter = new WizardPagerAdapter();


        final ViewPager viewPager = (ViewPager) myDialog.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);


        TabLayout tabLayout = (TabLayout) myDialog.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        final TextView title = (TextView) myDialog.findViewById(R.id.dialogtitle);
        title.setTextColor(Color.BLACK);
        title.setText(context.getResources().getString(R.string.yeniklasor));

        final EditText edittext = (EditText) myDialog.findViewById(R.id.editText);
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String texttt = edittext.getText().toString();
                // Empty input brings back the default title.
                if (texttt.isEmpty()) {
                    title.setText(context.getResources().getString(R.string.yeniklasor));
                } else {
                    title.setText(texttt);
                }
            }
        });


        Button btn = (Button) myDialog.findViewById(R.id.button7);
        btn.setText(context.getResources().getString(R.string.kaydet));
        Button btnkpt = (Button) myDialog.findViewById(R.id.buttonkapat);
        btnkpt.setText(context.getResources().getString(R.string.vazgec));

        GridView gridview = (GridView) myDialog.findViewById(R.id.gridView1);
        gridview.setNumColumns(4);
        GridView gridview_color = (GridView) myDialog.findViewById(R.id.gridView_color);
        gridview_color.setNumColumns(4);

        final ImageView iconimg = (ImageView) myDialog.findViewById(R.id.imageView5);

        IcAdap adapter2 = new IcAdap(context, icons);
        gridview.setAdapter(adapter2);
        final List<Integer> Renkcolors = new ArrayList<>();

        for (int aColors5 : colors5) {
            Renkcolors.add(aColors5);
        }

        // Colors come from color_sections_500. Color.GRAY is passed where the edit dialog passes
        // the folder's own color.
        ColorAdapterFolder adapter4 = new ColorAdapterFolder(context, Renkcolors, Color.GRAY);
        gridview_color.setAdapter(adapter4);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The grid position indexes the icons array shown by IcAdap, so the chosen
                // resource id is stored and previewed.
                secileicon = icons[position];
                iconimg.setImageResource(secileicon);
            }
        });

        gridview_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                secilencolor = Renkcolors.get(position);
                // -1 is Color.WHITE, so the title shows white text on the chosen color.
                title.setTextColor(-1);
                title.setBackgroundColor(Renkcolors.get(position));
            }
        });
        btnkpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edittext.getText().toString();
                if (name.isEmpty()) {
                    Toast.makeText(context, ctx.getResources().getString(R.string.bosolmaz), Toast.LENGTH_SHORT).show();
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    edittext.startAnimation(shake);
                } else if (secileicon == 0) {
                    Toast.makeText(context, ctx.getResources().getString(R.string.iconsec), Toast.LENGTH_SHORT).show();
                } else {
                    final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(context);
                    loginDataBaseAdapter.open();

                    // Both selections go back to zero in either result, so the next dialog starts
                    // empty; the dialog closes right after this call is made.
                    loginDataBaseAdapter.InsertFolder2(name, secileicon, secilencolor, (int) folder_id, new DenemeCallback<String>() {
                        @Override
                        public void handleResponse(String response) {
                            loginDataBaseAdapter.close();
                            onResume();
                            secilencolor = 0;
                            secileicon = 0;
                        }

                        @Override
                        public void handleFail(String response) {
                            Toast.makeText(context, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                            loginDataBaseAdapter.close();
                            secilencolor = 0;
                            secileicon = 0;
                        }
                    });
                    myDialog.dismiss();
                }
            }
        });

        myDialog.show();
    }

    /**
     * Pager adapter whose two pages are the icon and color grids already inflated in myDialog.
     * instantiateItem returns them without adding anything, and each page object is its own view.
     */
    class WizardPagerAdapter extends PagerAdapter {

        public Object instantiateItem(View collection, int position) {

            int resId = 0;
            switch (position) {
                case 0:
                    resId = R.id.gridView1;
                    break;
                case 1:
                    resId = R.id.gridView_color;
                    break;
                default:
                    break;
            }
            return myDialog.findViewById(resId);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 occur, since getCount returns 2.
            return position == 0 ? getString(R.string.icon) : position == 1 ? getString(R.string.color) : getString(R.string.textcolor);
        }

    }

    /**
     * Deletes a folder together with every folder below it, after confirmation. The folders are
     * collected in the background; then, after 300 ms, a dialog lists every folder that would be
     * removed.
     */
    public void DeleteFolderAndAltFolder(final Context ctx, final SpinnerItem spinnerItem) {


        class DeleteOparation extends AsyncTask<String, ArrayList<SpinnerItem>, ArrayList<SpinnerItem>> {
            private DatabaseConnector database = new DatabaseConnector(ctx);
            private SpinnerItem spinnerItem;
            private ArrayList<SpinnerItem> row_array;


            DeleteOparation(SpinnerItem spinnerItem) {
                this.spinnerItem = spinnerItem;
                row_array = new ArrayList<>();
            }


            @Override
            protected ArrayList<SpinnerItem> doInBackground(String... params) {
                database.open();

                // All folders are loaded once, and Folderss finds the subtree in memory.
                List<SpinnerItem> listpop = database.getFolders(ctx, 1, true, null);//bütün klasörleri listeye aktar

                ArrayList<Path> folderid_array = new ArrayList<Path>();
                // Seeds the result with the folder itself and the first level to expand with its
                // row id. Folderss calls the callback before it returns, so row_array holds the
                // full subtree by then.
                folderid_array.add(new Path(spinnerItem.getRowId(), spinnerItem.getFolderId()));
                row_array.add(spinnerItem);
                Folderss(listpop, row_array, folderid_array, new ArraylongCallback<SpinnerItem>() {
                    @Override
                    public void handleResponse(ArrayList<SpinnerItem> rowidarray) {
                        row_array = rowidarray;

                    }
                });// recursive olan metot, bu metodun ihtiyacı olan paremetreler yukarıda veriliyor
                return row_array;
            }


            @Override
            protected void onPostExecute(final ArrayList<SpinnerItem> result) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                        alert.setTitle(getResources().getString(R.string.sil));

                        LinearLayout layout = new LinearLayout(ctx);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.setGravity(Gravity.CENTER);

                        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lastTxtParams.bottomMargin = 15;
                        lastTxtParams.topMargin = 15;

                        final TextView mesage = new TextView(ctx);
                        mesage.setTextColor(getResources().getColor(R.color.Black));
                        mesage.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

                        mesage.setGravity(Gravity.CENTER);
                        mesage.setLayoutParams(lastTxtParams);


                        // More than one entry means subfolders are included, which selects the
                        // other warning text.
                        if (result != null && result.size() > 1) {
                            mesage.setText(getResources().getString(R.string.foldersaltdelete));
                        } else {
                            mesage.setText(getResources().getString(R.string.foldersil));
                        }


                        ListView exlistview = new ListView(ctx);
                        FoAdapSimp arrayAdapter = new FoAdapSimp(ctx, result);
                        exlistview.setAdapter(arrayAdapter);

                        layout.addView(mesage);
                        layout.addView(exlistview);

                        alert.setView(layout);

                        alert.setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int button) {
                                // The connection opened in doInBackground is still open here and
                                // is closed in both results of deleteFolder.
                                database.deleteFolder(result, new DenemeCallback<String>() {
                                    @Override
                                    public void handleResponse(String response) {
                                        database.close();
                                        Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                        onResume();
                                    }

                                    @Override
                                    public void handleFail(String response) {
                                        Toast.makeText(ctx, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                        database.close();
                                    }
                                });


                            }
                        });

                        alert.setNegativeButton(getResources().getString(R.string.hayir), null).show();
                    }


                }, 300);


            }
        }

        new DeleteOparation(spinnerItem).execute();


    }

    /**
     * Collects a folder subtree level by level. yedek_array is the level to expand: every folder
     * in listpop whose getFolderAltId equals a row id of that level goes into the next level, and
     * gelen_array, the result so far, is put in front. For A (row 5) with children B and C, and D
     * under B: [A] becomes [A, B, C], then [A, B, C, D]; D has no children, so the callback gets
     * [A, B, C, D].
     */
    public void Folderss(final List<SpinnerItem> listpop, ArrayList<SpinnerItem> gelen_array, ArrayList<Path> yedek_array, ArraylongCallback callback) {
        ArrayList<Path> array_yedek = new ArrayList<>();

        ArrayList<SpinnerItem> array = new ArrayList<>();

        // A null or empty level ends the walk and hands gelen_array to the callback.
        if (yedek_array != null && yedek_array.size() != 0) {

            for (int t = 0; t < yedek_array.size(); t++) {
                for (int i = 0; i < listpop.size(); i++) {
                    if (yedek_array.get(t).getRowId() == listpop.get(i).getFolderAltId()) {
                        SpinnerItem td = new SpinnerItem();
                        td.setRowId(listpop.get(i).getRowId());
                        td.setName(listpop.get(i).getName());
                        td.setFolderId(listpop.get(i).getFolderId());
                        td.setDrawableResID(listpop.get(i).getDrawableResID());
                        td.setFolderColor(listpop.get(i).getFolderColor());
                        td.setFolderSize(listpop.get(i).getFolderSize());
                        td.setFolderAltId(listpop.get(i).getFolderAltId());
                        array.add(td);

                        array_yedek.add(new Path(listpop.get(i).getRowId(), listpop.get(i).getFolderId()));

                    }
                }
            }
            // Earlier levels stay ahead of the new one, so ancestors come before their
            // descendants.
            array.addAll(0, gelen_array);
            Folderss(listpop, array, array_yedek, callback);
        } else {
            if (callback != null) {
                callback.handleResponse(gelen_array);
            }
        }

    }



    /**
     * True when target lies anywhere under folder. Moving folder there would store a parent
     * cycle, cutting the tree off from the top level and sending Folderss round for ever.
     */
    boolean isUnder(SpinnerItem folder, final SpinnerItem target) {
        // Runs synchronously on the calling thread with its own connection and reads all folders.
        DatabaseConnector database = new DatabaseConnector(ctx);
        database.open();
        ArrayList<Path> level = new ArrayList<>();
        level.add(new Path(folder.getRowId(), folder.getFolderId()));
        // A one-element array lets the anonymous callback set the result. Folderss calls it before
        // returning, so under[0] is settled when it is read. Starting from an empty list, the
        // collected list holds only the descendants, not folder itself.
        final boolean[] under = {false};
        Folderss(database.getFolders(ctx, 1, false, null), new ArrayList<SpinnerItem>(), level, new ArraylongCallback<SpinnerItem>() {
            @Override
            public void handleResponse(ArrayList<SpinnerItem> subfolders) {
                for (SpinnerItem subfolder : subfolders) {
                    under[0] |= subfolder.getRowId() == target.getRowId();
                }
            }
        });
        database.close();
        return under[0];
    }

    /**
     * Edit dialog for an existing folder, preloaded with its icon, name and color. It uses the
     * same pager and grids as ColorDialog; Save updates the name, icon and color by folder id and
     * reloads.
     */
    public void ColorDialogChange(final Context context, final int[] color500, final int foldericon,
                                  final String foldername, final String folderid, final int fol_color) {
        secileicon = foldericon;
        // Color 0 or -1 counts as no color, so the selection starts empty and the title keeps
        // black text.
        if (fol_color != 0 && fol_color != -1) {
            secilencolor = fol_color;
        } else {

            secilencolor = 0;
        }

        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.folderdialog);
        myDialog.setCancelable(true);
        final int[] colors5 = ctx.getResources().getIntArray(R.array.color_sections_500);
        WizardPagerAdapter adapterpager = new WizardPagerAdapter();


        final ViewPager viewPager = (ViewPager) myDialog.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapterpager);


        TabLayout tabLayout = (TabLayout) myDialog.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        final TextView title = (TextView) myDialog.findViewById(R.id.dialogtitle);
        title.setVisibility(View.VISIBLE);
        title.setText(context.getResources().getString(R.string.folderupdate));
        title.setTextColor(secilencolor != -1 && secilencolor != 0 && secilencolor != -1 ? -1 : Color.BLACK);
        title.setBackgroundColor(fol_color);

        final EditText edittext = (EditText) myDialog.findViewById(R.id.editText);
        edittext.setVisibility(View.VISIBLE);
        edittext.setText(foldername);
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String texttt = edittext.getText().toString();
                if (texttt.isEmpty()) {
                    title.setText(context.getResources().getString(R.string.folderupdate));
                } else {
                    title.setText(texttt);
                }
            }
        });


        Button btn = (Button) myDialog.findViewById(R.id.button7);
        btn.setVisibility(View.VISIBLE);
        Button btnkpt = (Button) myDialog.findViewById(R.id.buttonkapat);
        btnkpt.setVisibility(View.VISIBLE);

        GridView gridview = (GridView) myDialog.findViewById(R.id.gridView1);
        gridview.setNumColumns(4);
        GridView gridview_color = (GridView) myDialog.findViewById(R.id.gridView_color);
        gridview_color.setNumColumns(4);

        final ImageView iconimg = (ImageView) myDialog.findViewById(R.id.imageView5);
        iconimg.setVisibility(View.VISIBLE);
        // The icon is shown as a decoded bitmap; if decodeResource returns null, an error icon is
        // shown in its place.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), foldericon);
        if (bm != null) {
            iconimg.setImageBitmap(bm);
        } else {
            iconimg.setImageResource(R.drawable.ic_error_black_18dp);
        }

        IcAdap adapter2 = new IcAdap(context, color500);
        gridview.setAdapter(adapter2);
        final List<Integer> Renkcolors = new ArrayList<>();

        for (int aColors5 : colors5) {
            Renkcolors.add(aColors5);
        }

        // The color grid starts with the folder's color marked, and updatePos moves the mark on
        // each pick.
        final ColorAdapterFolder adapter4 = new ColorAdapterFolder(context, Renkcolors, fol_color);
        gridview_color.setAdapter(adapter4);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Picks are looked up in the same array the icon grid shows, passed in as
                // color500.
                secileicon = color500[position];
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(), secileicon);
                iconimg.setImageBitmap(bm);

            }
        });

        gridview_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                secilencolor = Renkcolors.get(position);
                title.setBackgroundColor(Renkcolors.get(position));
                title.setTextColor(-1);
                adapter4.updatePos(secilencolor, Renkcolors);


            }
        });
        btnkpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edittext.getText().toString();
                if (name.isEmpty()) {
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    edittext.startAnimation(shake);
                } else if (secileicon == 0) {
                    Toast.makeText(context, ctx.getResources().getString(R.string.iconsec), Toast.LENGTH_SHORT).show();
                } else {
                    final DatabaseConnector database = new DatabaseConnector(context);
                    database.open();

                    // Both selections go back to zero in either result, ready for the next dialog.
                    database.UpdateFolderNameIcon2(folderid, name, secileicon, secilencolor, new DenemeCallback<String>() {
                        @Override
                        public void handleResponse(String response) {
                            Toast.makeText(context, context.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                            database.close();
                            onResume();
                            secileicon = 0;
                            secilencolor = 0;
                        }

                        @Override
                        public void handleFail(String response) {
                            Toast.makeText(context, context.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                            database.close();
                            secileicon = 0;
                            secilencolor = 0;
                        }
                    });
                    myDialog.dismiss();
                }
            }
        });

        myDialog.show();
    }




    /**
     * Copies the items of list alisverisInt into a new list with id randomid, then creates the
     * calendar entry for day tag pointing at that new list, so the calendar copy does not share
     * items with the note. Degiskenler must be called before execute.
     */
    class LoadNotes extends AsyncTask<Void, Void, Void> {
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        ProgressDialog prgsdialog = new ProgressDialog(ctx);
        int alisverisInt, position, randomid;
        String tag;
        NotPopulation notmap;

        /**
         * Items are read in the order of the saved itemkey and ascdesc preferences, by default
         * item_position ascending.
         */
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");
        void Degiskenler(int alisverisInt, int position, int randomid, String tag, NotPopulation notpop) {
            this.alisverisInt = alisverisInt;
            this.position = position;
            this.randomid = randomid;
            this.tag = tag;
            notmap = notpop;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsdialog.setMessage(ctx.getResources().getString(R.string.copying));
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            // The progress dialog cannot be cancelled and closes in onPostExecute.
            prgsdialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            dbConnector.open();

            // Each item keeps its title and select value; only the owning list id changes.
            List<ALItem> listpopulation = dbConnector.getAllitem(alisverisInt,itemkey,ascdesc);
            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                dbConnector.insertItemRecord(item_name, select_id, randomid, null);
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void poarray) {
            super.onPostExecute(poarray);
            // The calendar insert runs on the UI thread after the item copy. The time follows the
            // plain-note path: noon for other days, the current time for today.
            String saat = " 12:00:00";
            String currentDateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

            if (tag.equals(currentDateString)) {
                saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            }

            String tarih = tag + saat;
            Tag tag1 = new Tag(tag);
            long tag1_id = dbConnector.createTag(tag1);
            TodoCal todo1 = new TodoCal(notmap.getTitle(), notmap.getNote(), randomid, notmap.getKilitk(), tarih, "", notmap.getPhoto(), notmap.getVideo(), notmap.getSes(), "", 0, notmap.getNoteColor(), notmap.getNoteTextColor());
            // The link under calender_note ties the source note's row id to the new calendar row.
            dbConnector.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    if (response != -1) {
                        dbConnector.CheckInsertLocation(String.valueOf(notmap.getRowId()), "note", String.valueOf(response), "calender_note");
                    }

                }
            });

            TarDra.Refresh();
            if (prgsdialog != null) {
                if (prgsdialog.isShowing()) {
                    prgsdialog.dismiss();
                }
            }
            Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            dbConnector.close();
        }
    }

    /**
     * Duplicates a list note: in the background its items are copied under randomid and a new note
     * pointing at randomid is inserted in the same folder; then the grid reloads.
     */
    class CopyShop extends AsyncTask<Void, Void, Void> {
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        Date simdi;
        SimpleDateFormat simpleDateFormatArrivals;
        ProgressDialog prgsdialog = new ProgressDialog(ctx);

        int randomid;
        NotPopulation notmap;

        /**
         * CopyShop and CopyItemAll each open their own preferences handle, with the same name and
         * mode as settings.
         */
        SharedPreferences settings = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");

        /**
         * The creation time is taken here, when the delayed runnable sets up the task.
         */
        void Degiskenler(int randomid, NotPopulation notpop) {
            this.randomid = randomid;
            notmap = notpop;
            simdi = new Date();
            simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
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

            List<ALItem> listpopulation = dbConnector.getAllitem(notmap.getRenk(), itemkey, ascdesc);
            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                dbConnector.insertItemRecord(item_name, select_id, randomid, null);
            }

            // The copy gets no edit time and is linked to the source note under note, the same as
            // plain duplicates.
            dbConnector.InsertNoteFolll(notmap.getTitle(), notmap.getNote(), randomid, notmap.getKilitk(), simpleDateFormatArrivals.format(simdi), null, notmap.getPhoto(), notmap.getVideo(), notmap.getSes(), "", 0, notmap.getFolderId(), notmap.getNoteColor(), notmap.getNoteTextColor(), new LongCallback() {
                @Override
                public void handleResponse(long response) {

                    if (response != -1) {
                        dbConnector.CheckInsertLocation(String.valueOf(notmap.getRowId()), "note", String.valueOf(response), "note");
                    }

                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(final Void poarray) {
            super.onPostExecute(poarray);
            onResume();
            FraDra.RefreshSayilar();

            if (prgsdialog != null) {
                if (prgsdialog.isShowing()) {
                    prgsdialog.dismiss();
                }
            }

            Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            dbConnector.close();
        }
    }

    /**
     * Builds plain text from a list's items and copies, shares or exports it depending on bolum,
     * which is "copy", "share" or "txt". Any other value only closes the progress dialog. title,
     * tarih, longid and note_bolum serve the chosen output.
     */
    public class CopyItemAll extends AsyncTask<Void, Void, String> {

        ProgressDialog prgsdialog = new ProgressDialog(ctx);
        int alisveris;
        String title, bolum, tarih, longid, note_bolum;
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);

        SharedPreferences settings = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");

        CopyItemAll(int alisveris, String bolum, String title, String tarih, String longid, String note_bolum) {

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
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            dbConnector.open();
            String sharetxt = "";

            List<ALItem> listpopulation = dbConnector.getAllitem(alisveris, itemkey, ascdesc);
            if (listpopulation != null) {
                for (int i = 0; i < listpopulation.size(); i++) {
                    // One line per item: the character from getEmijoByUnicode, a space, the title
                    // and a newline. Items Milk and Bread give two such lines, the last also
                    // ending in a newline.
                    sharetxt = sharetxt + getEmijoByUnicode() + " " + listpopulation.get(i).getTitle() + "\n";
                }

            }
            return sharetxt;
        }

        @Override
        protected void onPostExecute(final String sharetxt) {
            // Copy puts the title, a blank line and the item lines on the clipboard, choosing the
            // clipboard class by API level as the plain-note case does.
            if (bolum != null && bolum.equals("copy")) {
                if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(title + "\n\n" + sharetxt);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText(ctx.getResources().getString(R.string.panoya), title + "\n\n" + sharetxt);
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(ctx, ctx.getResources().getString(R.string.panoya), Toast.LENGTH_SHORT).show();
            } else if (bolum != null && bolum.equals("share")) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                // Share sends only the item lines as body, with the title as subject.
                intent.putExtra(android.content.Intent.EXTRA_TEXT, sharetxt);
                ctx.startActivity(Intent.createChooser(intent, ctx.getResources().getString(R.string.nasilpaylas)));
            } else if (bolum != null && bolum.equals("txt")) {
                StrShare.ShareDialog(ctx, tarih + "\n\n" + title + "\n\n" + sharetxt, longid, note_bolum);
            }

            if (prgsdialog != null) {
                if (prgsdialog.isShowing()) {
                    prgsdialog.dismiss();
                }
            }
            dbConnector.close();

        }
    }

    /**
     * Averages each RGB channel of the two colors with integer division and returns an opaque
     * color; the alpha of the inputs is ignored. For red channels 62 and 255 the result is 158.
     */
    public int mixColors(int col1, int col2) {
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);
        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);

        int avgr = (r1 + r2) / 2;
        int avgg = (g1 + g2) / 2;
        int avgb = (b1 + b2) / 2;
        return Color.rgb(avgr, avgg, avgb);
    }

    /**
     * Concatenates total random picks from idler, each adding two digits, so total 4 gives an
     * eight-digit string such as 10254013. A new Random is created for every pick.
     */
    public String RandomGenerator(int total) {
        String random_id = "";

        for (int i = 0; i < total; i++) {
            random_id += idler[new Random().nextInt(idler.length)];
        }
        return random_id;
    }

    /**
     * Handles the five add buttons. Each one closes the add toolbar if it is open, opens a
     * creation screen with the current folder id so the new item lands in this folder, and plays
     * the slide transition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one1:
                if (fabtoolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                Intent i3 = new Intent(getActivity(), AEdNCalNPS.class);
                i3.putExtra("folderid", sonfolderid);
                i3.putExtra("secim","0");
                i3.putExtra("eklemeturu", "note");
                startActivity(i3);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.two1:
                if (fabtoolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                Intent i311 = new Intent(ctx, KapPic.class);
                i311.putExtra("folderid", sonfolderid);
                i311.putExtra("secim","0");
                startActivity(i311);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.three1: {
                if (fabtoolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                Intent i31;
                // From Jelly Bean on, the third button opens AraActivity with bolum calendar;
                // older versions open AdENoCalVi with eklemeturu video.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    i31 = new Intent(ctx, AraActivity.class);
                    i31.putExtra("folderid", sonfolderid);
                    i31.putExtra("bolum","calendar");
                    startActivity(i31);
                } else {
                    i31 = new Intent(ctx, AdENoCalVi.class);
                    i31.putExtra("folderid", sonfolderid);
                    i31.putExtra("secim","0");
                    i31.putExtra("eklemeturu","video");
                    startActivity(i31);
                }

                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            }

            case R.id.four1: {
                if (fabtoolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                Intent i31 = new Intent(getActivity(), AuRecAct.class);
                i31.putExtra("folderid", sonfolderid);
                startActivity(i31);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;
            }
            case R.id.five1:
                if (fabtoolbar.getVisibility() == View.VISIBLE) {
                    BottomToTop("bottom");
                }
                Intent i3111 = new Intent(getActivity(), AdNCalAl.class);
                i3111.putExtra("folderid", sonfolderid);
                i3111.putExtra("secim","0");
                startActivity(i3111);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;

        }
    }
}
