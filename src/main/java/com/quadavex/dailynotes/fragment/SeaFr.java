/*
 * Shows notes from four database queries in one grid, sorted newest first. The user can filter the
 * grid by kind, tap an entry to open it in a viewer chosen by its content, or long-press it to get
 * an action sheet. onResume starts RemoteDataTask, which reads all sources on a background thread,
 * merges them into worldpopulationlist and hands that list to the static DataBA adapter, applying
 * again whatever filter sonislem names. Long-press choices come back through onOtherButtonClick,
 * which routes on the entry's bolum value to Bolum_1 through Bolum_4. Those methods start
 * AsyncTasks that open a DatabaseConnector in doInBackground, close it in onPostExecute and then
 * call onResume to reload. The adapter, filter state, search text, indicator views and tx are
 * public static fields, so they outlive one view until onDestroy resets the filter state.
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
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.text.ClipboardManager;
import android.text.Html;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheetFold;
import com.quadavex.dailynotes.DataBA;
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
import com.quadavex.dailynotes.kutup.FoldDialogInNote;
import com.quadavex.dailynotes.kutup.LongCallback;
import com.quadavex.dailynotes.kutup.SearchCallback;
import com.quadavex.dailynotes.kutup.SpinnerItemCallback;
import com.quadavex.dailynotes.kutup.StrShare;
import com.quadavex.dailynotes.menu.FoAdapSimp;
import com.quadavex.dailynotes.menu.FoChan;
import com.quadavex.dailynotes.menu.SpinnerItem;
import com.quadavex.dailynotes.reminder.AlAct;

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
 * The fragment is its own listener for grid long presses and for action-sheet button presses. Both
 * paths look up the entry by position in worldpopulationlist, so a position taken from the grid is
 * read against that merged, sorted list.
 */
public class SeaFr extends Fragment implements ActionSheetFold.ActionSheetListener, AdapterView.OnItemLongClickListener {
    /**
     * Static, so it survives view recreation. RemoteDataTask creates it on the first load and
     * afterwards only swaps its list. onDestroy sets it back to null so the next instance builds
     * one with the current preference colors, font and layout.
     */
    public static DataBA Custom_Adapter;
    /**
     * Starts true and is set to false when RemoteDataTask finishes a load.
     */
    boolean giris = true;
    /**
     * Thirty-one two-digit strings, "10" through "40". RandomGenerator concatenates random picks
     * from this array, so each pick adds exactly two digits and never a leading zero.
     */
    String[] idler = {"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
            "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"};
    /**
     * RemoteDataTask fills the four per-source lists on its background thread. worldpopulationlist
     * is replaced with the merged, sorted list only in onPostExecute, and it is the list that
     * getItem and the lock callbacks index and write back into.
     */
    List<NotPopulation> allToDos, allToDosArchive, worldpopulationlist = null, allToDosDelete, allToDosCalender;
    /**
     * Grid of entries. RemoteDataTask sets its column count from g: 2 for 0, 3 for 1, and 1 for
     * any other value.
     */
    public GridView mListView;
    Context ctx;
    /**
     * Filter buttons. Each one toggles between its own filter and the unfiltered list.
     */
    ImageView image_note, image_photo, image_voice, image_video, image_shopp;
    /**
     * Indicator views that mark which filter is active. They are static so the static ViewChange
     * can reach them, and they point at the views from the latest onCreateView.
     */
    public static View photo_view, note_view, voice_view, video_view, shopp_view;
    LinearLayout layout, layout_images;
    /**
     * Preferences opened from the file named by R.string.pref. onCreate reads colors, font and
     * layout from it, and LoadNotes reads the item sort keys from it.
     */
    SharedPreferences settings;
    /**
     * Layout choice read from the "gorunum" preference, default 0. A value of 0 picks list_note
     * with 2 columns, 1 picks lis_no_sma with 3, and any other value picks list_note_liste with 1.
     */
    int g = 0;
    /**
     * anarenk is the accent color from preferences and anaacik is the accent averaged with white
     * by mixColors; both go to the adapter. textcolor comes from preferences. i holds the
     * adapter's item count after each load.
     */
    public static int anarenk, anaacik, i, textcolor;
    /**
     * Typeface asset path handed to the adapter. The default is the Roboto regular file under the
     * roboto folder.
     */
    public static String font;
    /**
     * Empty-state label. It is shown with the hicnot text when a filter callback reports false or
     * the adapter count is 0, and hidden otherwise.
     */
    public static TextView tx;
    /**
     * Current search text. Every viewer gets it as the "search_str" extra, RemoteDataTask applies
     * it again when sonislem is "search", and onDestroy resets it to an empty string.
     */
    public static String arama = "";
    /**
     * Name of the active filter. The buttons set it to "note", "photo", "voice", "video", "shopp"
     * or "all", and RemoteDataTask also reacts to "search". A button applies its filter when this
     * differs from its own name and clears it when the names match. "all" and an empty value both
     * fall through to a plain updateList on reload.
     */
    public static String sonislem = "";
    /**
     * Extra keys for the viewer intents, plus the timestamp pattern for new rows. The pattern has
     * fixed-width fields from year down to second, so comparing two such strings as text orders
     * them by time, and the first ten characters are the yyyy-MM-dd part cut out as a calendar
     * tag. ARCHIVE_ID and DELETE_ID are both "_id", so bolum 2 and 3 send the id under the same
     * key.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss", PHOTO = "photo", VIDEO = "video",
            SES = "ses", RENK = "renk", ROW_ID = "row_id", ARCHIVE_ID = "_id", ARCHIVE_PHOTO = "archive_photo",
            ARCHIVE_VIDEO = "archive_video", ARCHIVE_SES = "archive_ses", ARCHIVE_RENK = "archive_renk", DELETE_PHOTO = "delete_photo",
            DELETE_VIDEO = "delete_video", DELETE_SES = "delete_ses", DELETE_RENK = "delete_renk", DELETE_ID = "_id",
            CALENDER_PHOTO = "calender_photo", CALENDER_VIDEO = "calender_video", CALENDER_SES = "calender_ses",
            CALENDER_RENK = "calender_renk", CALENDER_ROW_ID = "calender_id";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read here, before onCreateView paints layout_images with anarenk and
        // before the first RemoteDataTask picks a layout from g.
        settings = getActivity().getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        // Averages each RGB channel of the accent with white. For example, an accent with channels
        // (60, 80, 180) gives (157, 167, 217).
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
        g = settings.getInt("gorunum", 0);
        // The default is used when the key is absent. The value is passed to the adapter as-is,
        // without a check that the asset exists.
        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.main, container, false);
        // The host activity. The item click handler later casts it to Activity for the transition
        // animation.
        ctx = getActivity();
        layout = (LinearLayout) rootView.findViewById(R.id.leftLayout);
        mListView = (GridView) rootView.findViewById(R.id.list);
        layout_images = (LinearLayout) rootView.findViewById(R.id.layout_images);
        layout_images.setBackgroundColor(anarenk);
        // The filter bar is forced visible whatever state the layout file declares.
        layout_images.setVisibility(View.VISIBLE);
        image_note = (ImageView) rootView.findViewById(R.id.image_notee);
        image_photo = (ImageView) rootView.findViewById(R.id.image_photoo);
        image_voice = (ImageView) rootView.findViewById(R.id.image_voicee);
        image_video = (ImageView) rootView.findViewById(R.id.image_videoo);
        image_shopp = (ImageView) rootView.findViewById(R.id.image_shopp);
        note_view = rootView.findViewById(R.id.note_view);
        photo_view = rootView.findViewById(R.id.photo_view);
        voice_view = rootView.findViewById(R.id.voice_view);
        video_view = rootView.findViewById(R.id.video_view);
        shopp_view = rootView.findViewById(R.id.shopp_view);

        // Toggle: when the note filter is not active, a tap filters and shows indicator 1. A
        // second tap hides all indicators, sets sonislem to "all" and restores the full list
        // through Notfilter.
        image_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the first RemoteDataTask has created the adapter.
                if (Custom_Adapter == null) return;
                // Any other active value, including "search", counts as different here, so a tap
                // while another filter is active switches straight to this one.
                if (!sonislem.equals("note")) {
                    // The callback's boolean decides the empty state: false shows tx with hicnot,
                    // true hides it.
                    Custom_Adapter.filterNote(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                    ViewChange(1);
                    // Recorded so a second tap clears the filter and so RemoteDataTask applies the
                    // same filter again after the next reload.
                    sonislem = "note";
                } else {
                    // ViewChange(0) matches no indicator, so all five stay hidden while the list
                    // is unfiltered.
                    ViewChange(0);
                    sonislem = "all";
                    // Notfilter gets the same empty-state callback, so an empty unfiltered list
                    // still shows hicnot.
                    Custom_Adapter.Notfilter(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });

        // Same toggle as the note button, using filterImage, indicator 3 and the sonislem value
        // "photo".
        image_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Custom_Adapter == null) return;
                if (!sonislem.equals("photo")) {
                    Custom_Adapter.filterImage(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                    ViewChange(3);
                    sonislem = "photo";
                } else {
                    ViewChange(0);
                    sonislem = "all";
                    Custom_Adapter.Notfilter(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });

        // Same toggle, using filterSes, indicator 2 and the sonislem value "voice".
        image_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Custom_Adapter == null) return;
                if (!sonislem.equals("voice")) {
                    Custom_Adapter.filterSes(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                    ViewChange(2);
                    sonislem = "voice";
                } else {
                    ViewChange(0);
                    sonislem = "all";
                    Custom_Adapter.Notfilter(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });

        // Same toggle, using filterVideo, indicator 4 and the sonislem value "video".
        image_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Custom_Adapter == null) return;
                if (!sonislem.equals("video")) {
                    Custom_Adapter.filterVideo(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                    ViewChange(4);
                    sonislem = "video";
                } else {
                    ViewChange(0);
                    sonislem = "all";
                    Custom_Adapter.Notfilter(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });

        // Same toggle, using filterShopp, indicator 5 and the sonislem value "shopp".
        image_shopp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Custom_Adapter == null) return;
                if (!sonislem.equals("shopp")) {
                    Custom_Adapter.filterShopp(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                    ViewChange(5);
                    sonislem = "shopp";
                } else {
                    ViewChange(0);
                    sonislem = "all";
                    Custom_Adapter.Notfilter(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });

        // The filter callbacks above read tx only when they run, which is after this assignment.
        tx = (TextView) rootView.findViewById(R.id.textView1);
        mListView.setLongClickable(true);
        // Long presses go to onItemLongClick, which builds the action sheet.
        mListView.setOnItemLongClickListener(this);
        // Opens the tapped entry in a viewer chosen by content, checked in this order: photo,
        // video, ses, renk, then plain note. The first non-empty field wins, so an entry with both
        // a photo and a video opens ViNPh.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Entries with bolum 4 take the branch at the bottom with its own viewers and a
                // date tag. Every other bolum uses the five viewers above and differs only in
                // which extra keys carry the id and the media value.
                if (getItem(arg2).getBolum() != 4) {
                    // equals is called on the returned value, so getPhoto, getVideo and getSes
                    // must return non-null strings for the branch checks.
                    if (!getItem(arg2).getPhoto().equals("")) {
                        Intent viewnote = new Intent(ctx, ViNPh.class);
                        // bolum 1 sends the id under ROW_ID and the media under PHOTO. bolum 2
                        // uses ARCHIVE_ID and ARCHIVE_PHOTO, and bolum 3 uses ARCHIVE_ID and
                        // DELETE_PHOTO. A bolum outside 1 to 4 starts the viewer with no id or
                        // media extras.
                        if (getItem(arg2).getBolum() == 1) {
                            viewnote.putExtra(ROW_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 1);
                            viewnote.putExtra(PHOTO, getItem(arg2).getPhoto());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        } else if (getItem(arg2).getBolum() == 2) {
                            viewnote.putExtra(ARCHIVE_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 2);
                            viewnote.putExtra(ARCHIVE_PHOTO, getItem(arg2).getPhoto());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        } else if (getItem(arg2).getBolum() == 3) {
                            viewnote.putExtra(ARCHIVE_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 3);
                            viewnote.putExtra(DELETE_PHOTO, getItem(arg2).getPhoto());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        }
                        // Started after the extras are set. The slide animation is applied once,
                        // after the whole branch.
                        ctx.startActivity(viewnote);
                    } else if (!getItem(arg2).getVideo().equals("")) {
                        // Video entries open ViNoVi, with the same three-way key choice as photos
                        // but using the VIDEO-family keys.
                        Intent viewnote = new Intent(ctx, ViNoVi.class);
                        if (getItem(arg2).getBolum() == 1) {
                            viewnote.putExtra(ROW_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 1);
                            viewnote.putExtra(VIDEO, getItem(arg2).getVideo());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        } else if (getItem(arg2).getBolum() == 2) {
                            viewnote.putExtra(ARCHIVE_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 2);
                            viewnote.putExtra(ARCHIVE_VIDEO, getItem(arg2).getVideo());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        } else if (getItem(arg2).getBolum() == 3) {
                            viewnote.putExtra(ARCHIVE_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 3);
                            viewnote.putExtra(DELETE_VIDEO, getItem(arg2).getVideo());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        }
                        ctx.startActivity(viewnote);
                    } else if (!getItem(arg2).getSes().equals("")) {
                        // Voice entries open ViNoS, keyed with SES, ARCHIVE_SES or DELETE_SES.
                        Intent viewnote = new Intent(ctx, ViNoS.class);
                        if (getItem(arg2).getBolum() == 1) {
                            viewnote.putExtra(ROW_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 1);
                            viewnote.putExtra(SES, getItem(arg2).getSes());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        } else if (getItem(arg2).getBolum() == 2) {
                            viewnote.putExtra(ARCHIVE_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 2);
                            viewnote.putExtra(ARCHIVE_SES, getItem(arg2).getSes());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        } else if (getItem(arg2).getBolum() == 3) {
                            viewnote.putExtra(ARCHIVE_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 3);
                            viewnote.putExtra(DELETE_SES, getItem(arg2).getSes());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        }
                        ctx.startActivity(viewnote);
                    } else if ((getItem(arg2).getRenk() != 0) && Character.isDigit(String.valueOf(getItem(arg2).getRenk()).charAt(0))) {
                        Intent viewnote = new Intent(ctx, VNA.class);
                        if (getItem(arg2).getBolum() == 1) {
                            viewnote.putExtra(ROW_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 1);
                            viewnote.putExtra(RENK, getItem(arg2).getRenk());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        } else if (getItem(arg2).getBolum() == 2) {
                            viewnote.putExtra(ARCHIVE_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 2);
                            viewnote.putExtra(ARCHIVE_RENK, getItem(arg2).getRenk());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        } else if (getItem(arg2).getBolum() == 3) {
                            viewnote.putExtra(ARCHIVE_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 3);
                            viewnote.putExtra(DELETE_RENK, getItem(arg2).getRenk());
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        }
                        ctx.startActivity(viewnote);
                    } else {
                        // Fallback when there is no media and no qualifying renk. Only the id,
                        // bolum, colors and search text are passed.
                        Intent viewnote = new Intent(ctx, ViewNote.class);
                        if (getItem(arg2).getBolum() == 1) {
                            viewnote.putExtra(ROW_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 1);
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        } else if (getItem(arg2).getBolum() == 2) {
                            viewnote.putExtra(ARCHIVE_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 2);
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        } else if (getItem(arg2).getBolum() == 3) {
                            viewnote.putExtra(ARCHIVE_ID, getItem(arg2).getRowId());
                            viewnote.putExtra("bolum", 3);
                            viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                            viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                            viewnote.putExtra("search_str", arama);
                        }
                        ctx.startActivity(viewnote);
                    }
                } else {
                    // The calendar day comes from the first ten characters of tarih, which is the
                    // yyyy-MM-dd part of a DATE_TIME_FORMAT value. Math.min keeps a shorter tarih
                    // whole instead of throwing.
                    String tag = getItem(arg2).getTarih().substring(0, Math.min(getItem(arg2).getTarih().length(), 10));
                    // Photo, voice and plain calendar entries all open ViNCalNPS and are told
                    // apart by "eklemeturu" ("photo", "ses" or "note"). Video entries open
                    // ViNCalVi and renk entries open ViNoCalAli.
                    if (!getItem(arg2).getPhoto().equals("")) {
                        Intent viewnote = new Intent(ctx, ViNCalNPS.class);
                        viewnote.putExtra(CALENDER_ROW_ID, getItem(arg2).getRowId());
                        viewnote.putExtra("tag", tag);
                        viewnote.putExtra("eklemeturu", "photo");
                        viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                        viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                        viewnote.putExtra("search_str", arama);
                        ctx.startActivity(viewnote);
                    } else if (!getItem(arg2).getVideo().equals("")) {
                        Intent viewnote = new Intent(ctx, ViNCalVi.class);
                        viewnote.putExtra(CALENDER_ROW_ID, getItem(arg2).getRowId());
                        viewnote.putExtra("tag", tag);
                        viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                        viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                        viewnote.putExtra("search_str", arama);
                        ctx.startActivity(viewnote);
                    } else if (!getItem(arg2).getSes().equals("")) {
                        Intent viewnote = new Intent(ctx, ViNCalNPS.class);
                        viewnote.putExtra(CALENDER_ROW_ID, getItem(arg2).getRowId());
                        viewnote.putExtra("tag", tag);
                        viewnote.putExtra("eklemeturu", "ses");
                        viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                        viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                        viewnote.putExtra("search_str", arama);
                        ctx.startActivity(viewnote);
                    } else if (getItem(arg2).getRenk() != 0) {
                        Intent viewnote = new Intent(ctx, ViNoCalAli.class);
                        viewnote.putExtra(CALENDER_ROW_ID, getItem(arg2).getRowId());
                        viewnote.putExtra("tag", tag);
                        viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                        viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                        viewnote.putExtra("search_str", arama);
                        ctx.startActivity(viewnote);
                    } else {
                        Intent viewnote = new Intent(ctx, ViNCalNPS.class);
                        viewnote.putExtra(CALENDER_ROW_ID, getItem(arg2).getRowId());
                        viewnote.putExtra("tag", tag);
                        viewnote.putExtra("eklemeturu", "note");
                        viewnote.putExtra("note_color", getItem(arg2).getNoteColor());
                        viewnote.putExtra("note_textcolor", getItem(arg2).getNoteTextColor());
                        viewnote.putExtra("search_str", arama);
                        ctx.startActivity(viewnote);
                    }
                }
                ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        return rootView;
    }

    /**
     * Hides all five indicators first and then shows the one for sayi: 1 note, 2 voice, 3 photo, 4
     * video, 5 shopp. A value of 0 or any other number leaves all hidden. Being static, it acts on
     * the views stored by the latest onCreateView.
     */
    public static void ViewChange(int sayi) {
        note_view.setVisibility(View.INVISIBLE);
        voice_view.setVisibility(View.INVISIBLE);
        photo_view.setVisibility(View.INVISIBLE);
        video_view.setVisibility(View.INVISIBLE);
        shopp_view.setVisibility(View.INVISIBLE);
        if (sayi == 1) {
            note_view.setVisibility(View.VISIBLE);
        } else if (sayi == 2) {
            voice_view.setVisibility(View.VISIBLE);
        } else if (sayi == 3) {
            photo_view.setVisibility(View.VISIBLE);
        } else if (sayi == 4) {
            video_view.setVisibility(View.VISIBLE);
        } else if (sayi == 5) {
            shopp_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Indexes worldpopulationlist, which holds all four sources after a reload. It stays null
     * until the first RemoteDataTask finishes.
     */
    public NotPopulation getItem(int position) {
        // A position at or past the list size throws IndexOutOfBoundsException, which
        // onItemLongClick catches. Before the first load the list is null, so a call throws
        // NullPointerException instead.
        return worldpopulationlist.get(position);
    }

    /**
     * Builds the action-sheet menu for one entry. The entries and their order depend on bolum and
     * on the lock text. Bolum_1, Bolum_2 and Bolum_3 read the chosen index against exactly this
     * order, so inserting or moving an entry requires matching changes in their switch statements.
     */
    public void ItemLongClick(View v, NotPopulation notPopulation, int position) {
        // bolum 1 menu by index: 0 hatirlatici, 1 kilitac or kilitle, 2 takvimekopy, 3 arsivle, 4
        // nav_item_silinen, 5 klasor, 6 kopyaolustur, 7 kalicisil. Indexes 8 to 10 (kopyala,
        // nav_item_paylas, olusturtxt) are added only when the entry is unlocked.
        if (notPopulation.getBolum() == 1) {
            Bitmap bitmap = null;
            // The row's thumbnail becomes the sheet's header image. When the row has no imageView2
            // the bitmap stays null, and when it exists the cast requires its drawable to be a
            // BitmapDrawable.
            ImageView icon = ((ImageView) v.findViewById(R.id.imageView2));
            if (icon != null) {
                bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            }
            List<String> menulist = new ArrayList<String>();
            String sifre = notPopulation.getKilitk();
            String titlestr = notPopulation.getTitle();
            menulist.add(getResources().getString(R.string.hatirlatici));
            // A lock text other than a single space means the entry is locked, so kilitac is
            // offered. A null or " " lock text offers kilitle instead.
            if ((sifre != null) && (!sifre.equals(" "))) {
                menulist.add(getResources().getString(R.string.kilitac));
            } else {
                menulist.add(getResources().getString(R.string.kilitle));
            }
            menulist.add(getResources().getString(R.string.takvimekopy));
            menulist.add(getResources().getString(R.string.arsivle));
            menulist.add(getResources().getString(R.string.nav_item_silinen));
            menulist.add(getResources().getString(R.string.klasor));
            menulist.add(getResources().getString(R.string.kopyaolustur));
            menulist.add(getResources().getString(R.string.kalicisil));
            // These three entries need the lock text to be exactly " ". A null lock text gets
            // kilitle at index 1 but none of these, so its menu stops at index 7.
            if ((sifre != null) && (sifre.equals(" "))) {
                menulist.add(getResources().getString(R.string.kopyala));
                menulist.add(getResources().getString(R.string.nav_item_paylas));
                menulist.add(getResources().getString(R.string.olusturtxt));
            }
            // The sheet gets the grid position, the accent color, the thumbnail, the number 1 and
            // the notes header, with this fragment as listener. onOtherButtonClick later
            // dispatches on a position and a bolum value.
            ActionSheetFold.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                    .setCancelButtonTitle(getResources().getString(R.string.vazgec))
                    .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                    .setCancelableOnTouchOutside(true).setListener(this).show(position, titlestr, anarenk, true, bitmap, 1, getResources().getString(R.string.nav_item_notlarim));
        } else if (notPopulation.getBolum() == 2) {
            // bolum 2 has two fixed entries: index 0 geriyukle and index 1 kalicisil, which match
            // the cases of Bolum_2.
            Bitmap bitmap = null;
            ImageView icon = ((ImageView) v.findViewById(R.id.imageView2));
            if (icon != null) {
                bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            }
            String titlestr = notPopulation.getTitle();
            List<String> menulist = new ArrayList<String>();
            menulist.add(getResources().getString(R.string.geriyukle));
            menulist.add(getResources().getString(R.string.kalicisil));
            ActionSheetFold.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                    .setCancelButtonTitle(getResources().getString(R.string.vazgec))
                    .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                    .setCancelableOnTouchOutside(true).setListener(this)
                    .show(position, titlestr, anarenk, false, bitmap, 2, getResources().getString(R.string.nav_item_archive));
        } else if (notPopulation.getBolum() == 3) {
            Bitmap bitmap = null;
            ImageView icon = ((ImageView) v.findViewById(R.id.imageView2));
            if (icon != null) {
                bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            }
            String titlestr = notPopulation.getTitle();
            // bolum 3 has geriyukle at 0 and kalicisil at 1. kilitac is added at index 2 only for
            // locked entries, so case 2 of Bolum_3 can be chosen only then.
            List<String> menulist = new ArrayList<String>();
            menulist.add(getResources().getString(R.string.geriyukle));
            menulist.add(getResources().getString(R.string.kalicisil));
            String sifre = notPopulation.getKilitk();
            if ((sifre != null) && (!sifre.equals(" "))) {
                menulist.add(getResources().getString(R.string.kilitac));
            }
            ActionSheetFold.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                    .setCancelButtonTitle(getResources().getString(R.string.vazgec))
                    .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                    .setCancelableOnTouchOutside(true).setListener(this)
                    .show(position, titlestr, anarenk, false, bitmap, 3, getResources().getString(R.string.nav_item_silinen));
        } else if (notPopulation.getBolum() == 4) {
            // The bolum 4 menu always has all nine entries. Bolum_4 matches the button text rather
            // than the index, so this order is not tied to a switch.
            Bitmap bitmap = null;
            ImageView icon = ((ImageView) v.findViewById(R.id.imageView2));
            if (icon != null) {
                bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            }
            String titlestr = notPopulation.getTitle();
            String sifre = notPopulation.getKilitk();
            List<String> menulist = new ArrayList<String>();
            menulist.add(getResources().getString(R.string.hatirlatici));
            if ((sifre != null) && (!sifre.equals(" "))) {
                menulist.add(getResources().getString(R.string.kilitac));
            } else {
                menulist.add(getResources().getString(R.string.kilitle));
            }
            menulist.add(getResources().getString(R.string.kopyaolustur));
            menulist.add(getResources().getString(R.string.kalicisil));
            menulist.add(getResources().getString(R.string.notlaracopy));
            menulist.add(getResources().getString(R.string.klasorecopy));
            menulist.add(getResources().getString(R.string.kopyala));
            menulist.add(getResources().getString(R.string.nav_item_paylas));
            menulist.add(getResources().getString(R.string.olusturtxt));
            ActionSheetFold.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                    .setCancelButtonTitle(getResources().getString(R.string.vazgec))
                    .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                    .setCancelableOnTouchOutside(true).setListener(this)
                    .show(position, titlestr, anarenk, true, bitmap, 4, getResources().getString(R.string.takvim));
        }
    }

    /**
     * Returns true in every case, so the long press is consumed. A position outside
     * worldpopulationlist is caught here and shown as the hata toast instead of propagating.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {
        try {
            ItemLongClick(v, getItem(position), position);
        } catch (IndexOutOfBoundsException e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void onOtherButtonClick(ActionSheetFold actionSheet, final int index, final int position, final int bolum, final String textt) {
        // The entry is looked up again by position when the button is tapped, not kept from the
        // long press. If a reload finished in between, position refers to the new list.
        final NotPopulation notPopulation = getItem(position);
        if (notPopulation != null) {
            // bolum 1 to 3 pass the button index. A bolum outside 1 to 4 does nothing.
            if (bolum == 1) {
                Bolum_1(notPopulation, index, position);
            } else if (bolum == 2) {
                Bolum_2(notPopulation, index);
            } else if (bolum == 3) {
                Bolum_3(notPopulation, index, position);
            } else if (bolum == 4) {
                // Bolum_4 gets the button text instead of the index.
                Bolum_4(notPopulation, position, textt);
            }
        }
    }

    /**
     * Carries out the bolum 1 choice for one entry. Every field is copied into a final local first
     * because the anonymous dialogs, tasks and callbacks below read them after this method
     * returns.
     */
    public void Bolum_1(final NotPopulation notmap, final int index, final int position) {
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
                // The Handler belongs to the calling thread's looper. It opens AlAct 300 ms later
                // with the row id, the "notlar" marker and the entry's current alarm text.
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
                // For a locked entry the current code is asked for, and a match clears the lock by
                // writing " ". For an unlocked entry a new code is asked for.
                if ((sifre != null) && (!sifre.equals(" "))) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.kilitac));
                    final EditText input = new EditText(getActivity());
                    input.setHint(getString(R.string.sifreonayla));
                    // The numeric input type limits the keyboard; the stored code is still
                    // compared as plain text.
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    alertDialogBuilder.setView(input);
                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                                @SuppressWarnings("deprecation")
                                public void onClick(DialogInterface dialog, int id) {
                                    // Exact string comparison with no trimming, so a trailing
                                    // space in the input fails the match.
                                    if (input.getText().toString().equals(sifre)) {
                                        final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                                        loginDataBaseAdapter2.open();
                                        // On success the in-memory entry is changed and written
                                        // back at the same position, and the adapter gets the list
                                        // again, so the grid updates without a full reload. On
                                        // failure only a toast appears. The connector is closed in
                                        // both callbacks.
                                        loginDataBaseAdapter2.UpdateKilit2(longid, " ", new DenemeCallback<String>() {
                                            @Override
                                            public void handleResponse(String response) {
                                                notmap.setKilit(" ");
                                                worldpopulationlist.set(position, notmap);
                                                Custom_Adapter.updateList(worldpopulationlist);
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
                            }).setNegativeButton(getString(R.string.vazgec), null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.kilitle));
                    final EditText input = new EditText(getActivity());
                    input.setHint(getString(R.string.sifre));
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(lp);
                    alertDialogBuilder.setView(input).setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        @SuppressWarnings("deprecation")
                        public void onClick(DialogInterface dialog, int id) {
                            final String sifree = input.getText().toString();
                            // Codes of zero or one character are rejected, so "12" is the shortest
                            // code accepted.
                            if (sifree.length() <= 1) {
                                Toast.makeText(getActivity(), getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                            } else {
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                                loginDataBaseAdapter2.open();
                                loginDataBaseAdapter2.UpdateKilit2(longid, sifree, new DenemeCallback<String>() {
                                    @Override
                                    public void handleResponse(String response) {
                                        notmap.setKilit(sifree);
                                        worldpopulationlist.set(position, notmap);
                                        Custom_Adapter.updateList(worldpopulationlist);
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
                    }).setNegativeButton(getString(R.string.vazgec), null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                break;
            case 2:
                // The calendar starts at now, so the picker opens on today's date.
                final Calendar mCalendar = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, monthOfYear);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String day = String.valueOf(dayOfMonth);
                        String month = String.valueOf(monthOfYear + 1);
                        String yearr = String.valueOf(year);
                        if (day.length() == 1) {
                            day = "0" + day;
                        }
                        if (month.length() == 1) {
                            month = "0" + month;
                        }
                        final String tag = yearr + "-" + month + "-" + day;
                        // With renk 0 the note is copied straight into the calendar. Otherwise
                        // LoadNotes_Note first duplicates the items stored under renk and then
                        // creates the calendar entry.
                        if (renkstr == 0) {
                            AsyncTask<Object, Object, Object> archiveTask = new AsyncTask<Object, Object, Object>() {
                                DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());

                                @Override
                                protected Object doInBackground(Object... params) {
                                    loginDataBaseAdapter2.open();
                                    // The copy gets a noon time unless the chosen day is today. In
                                    // that case the current time of day is used instead.
                                    String saat = " 12:00:00";
                                    if (tag.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()))) {
                                        saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                                    }
                                    String tarih = tag + saat;
                                    // createTag returns the row id that createToDo then links the
                                    // new entry to.
                                    final Tag tag1 = new Tag(tag);
                                    long tag1_id = loginDataBaseAdapter2.createTag(tag1);
                                    // The copy gets renk 0 and empty alarm and duzen values. The
                                    // title, text, lock text, media and both colors carry over.
                                    TodoCal todo1 = new TodoCal(titlestring, notestr, 0, sifre, tarih, "", photostr, videostr, sesstr, "", 0, note_color, note_textcolor);
                                    loginDataBaseAdapter2.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                                        @Override
                                        public void handleResponse(long response) {
                                            if (response != -1) {
                                                // Only a successful insert, where the id is not -1,
                                                // records the source note id and kind "note"
                                                // together with the new id and kind "calender_note".
                                                loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(longid), "note", String.valueOf(response), "calender_note");
                                            }
                                        }
                                    });
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                    loginDataBaseAdapter2.close();
                                    // Calling onResume starts a new RemoteDataTask; this is how
                                    // each action here refreshes the grid.
                                    onResume();
                                }

                            };
                            archiveTask.execute();
                        } else {
                            // RandomGenerator(4) gives eight digits, for example
                            // "10"+"27"+"40"+"13" = 10274013, always between 10101010 and 40404040
                            // and so within int range. The copied items are inserted under this
                            // number, and the new entry gets it as renk.
                            final int randomid = Integer.valueOf(RandomGenerator(4));
                            // The copy starts 300 ms later through a Handler on the calling
                            // thread.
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
                datePicker.show();
                break;
            case 3:
                // After confirmation the background task calls DeleteNote2 with the row id, then
                // ArchiveInsertNote with the same fields, including the original tarih and duzen,
                // in that order.
                AlertDialog.Builder alert1 = new AlertDialog.Builder(getActivity());
                alert1.setTitle(getResources().getString(R.string.arsivle));
                alert1.setMessage(getResources().getString(R.string.arsivekleuyari));
                alert1.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        AsyncTask<Long, Object, Object> archiveTask = new AsyncTask<Long, Object, Object>() {
                            DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());

                            @Override
                            protected Object doInBackground(Long... params) {
                                loginDataBaseAdapter2.open();
                                loginDataBaseAdapter2.DeleteNote2(params[0]);
                                loginDataBaseAdapter2.ArchiveInsertNote(titlestring, notestr, renkstr, sifre, tarihstr, duzenstr, photostr, videostr, sesstr, note_color, note_textcolor);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.arsiveklebasarili), Toast.LENGTH_SHORT).show();
                                loginDataBaseAdapter2.close();
                                onResume();
                            }

                        };
                        // The row id goes in as params[0], the only parameter the task reads.
                        archiveTask.execute(longid);
                    }
                });
                alert1.setNegativeButton(getResources().getString(R.string.hayir), null).show();
                break;
            case 4:
                // Same pattern as archiving, but DeleteInsertNote also gets the current time in
                // DATE_TIME_FORMAT after the media fields.
                AlertDialog.Builder alert2 = new AlertDialog.Builder(getActivity());
                alert2.setTitle(getResources().getString(R.string.copkutu));
                alert2.setMessage(getResources().getString(R.string.bunotucopuyari));
                alert2.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                            DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                            // The time is taken when the task object is built, which is when Evet
                            // is tapped, not when the background work runs.
                            Date simdisilindi = new Date();
                            SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

                            @Override
                            protected Object doInBackground(Long... params) {
                                loginDataBaseAdapter2.open();
                                loginDataBaseAdapter2.DeleteNote2(params[0]);
                                loginDataBaseAdapter2.DeleteInsertNote(titlestring, notestr, renkstr, sifre, tarihstr, duzenstr, photostr, videostr, sesstr,
                                        simpleDateFormatArrivals.format(simdisilindi), note_color, note_textcolor);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.notcopbasari), Toast.LENGTH_SHORT).show();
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
                // The folder list is loaded in the background 300 ms later. BackgroundTaskFolder
                // then opens the folder picker for this row.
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
                // A non-zero renk means the item list has to be duplicated too, which
                // CopyShop_Note does under a new id. Otherwise the note is inserted directly with
                // the current time and a null duzen and linked to its source.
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
                } else {
                    AsyncTask<Long, Object, Object> copyTask = new AsyncTask<Long, Object, Object>() {
                        DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                        Date simdi = new Date();
                        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

                        @Override
                        protected Object doInBackground(final Long... params) {
                            loginDataBaseAdapter2.open();
                            // The copy keeps the lock text, so a locked note gives a locked copy
                            // with the same code.
                            loginDataBaseAdapter2.InsertNote(titlestring, notestr, renkstr, sifre, simpleDateFormatArrivals.format(simdi), null, photostr, videostr, sesstr,
                                    "", 0, note_color, note_textcolor, new LongCallback() {
                                        @Override
                                        public void handleResponse(long response) {
                                            if (response != -1) {
                                                // Records the source id with kind "note" and the new
                                                // id with kind "note" only when the insert returned
                                                // a real id.
                                                loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(longid), "note", String.valueOf(response), "note");
                                            }
                                        }
                                    });
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            Toast.makeText(getActivity(), getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                            loginDataBaseAdapter2.close();
                            onResume();
                        }

                    };
                    copyTask.execute(longid);
                }
                break;
            case 7:
                // The checkbox is attached only when the entry has a photo, video or voice file.
                // For any other entry it is never shown, so it stays unchecked and no files are
                // touched.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(getString(R.string.kalicisil));
                alert.setMessage(getString(R.string.bunotutamamen));
                final CheckBox chck = new CheckBox(getActivity());
                if ((!photostr.equals("")) || (!videostr.equals("")) || (!sesstr.equals(""))) {
                    chck.setText(getString(R.string.dosyalarida));
                    alert.setView(chck);
                }
                alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        // Locked entries need the code before deletion. Both branches then run the
                        // same deletion task.
                        if ((sifre != null) && (!sifre.equals(" "))) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle(getString(R.string.kilitac));
                            final EditText input = new EditText(getActivity());
                            input.setHint(getString(R.string.sifreonayla));
                            input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            input.setLayoutParams(lp);
                            alertDialogBuilder.setView(input);
                            alertDialogBuilder.setCancelable(false)
                                    .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (input.getText().toString().equals(sifre)) {
                                                AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                                    final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(getActivity());

                                                    @Override
                                                    protected Object doInBackground(Long... params) {
                                                        loginDataBaseAdapter.open();
                                                        // The photo field holds file names joined by "-", so
                                                        // "a.jpg-b.jpg" becomes two deletions in the
                                                        // DailyNotes/Media folder on external storage. The
                                                        // row is deleted whether or not the box is ticked.
                                                        if (!photostr.equals("")) {
                                                            loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                            if (chck.isChecked()) {
                                                                String[] separated = photostr.split("-");
                                                                List<String> photos = new ArrayList<String>(Arrays.asList(separated));
                                                                for (int i = 0; i < photos.size(); i++) {
                                                                    File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                                    if (dir.isDirectory()) {
                                                                        File file = new File(dir, photos.get(i));
                                                                        file.delete();
                                                                    }
                                                                }
                                                            }
                                                        } else if (!videostr.equals("")) {
                                                            loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                            // Video and voice fields hold one file name each.
                                                            // The file is removed only if it exists and the box
                                                            // is ticked.
                                                            File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                                            if (file.exists() && chck.isChecked()) {
                                                                file.delete();
                                                            }
                                                        } else if (!sesstr.equals("")) {
                                                            loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                            File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                                            if (file.exists() && chck.isChecked()) {
                                                                file.delete();
                                                            }
                                                        } else if (renkstr != 0) {
                                                            // A non-zero renk also passes the renk value to
                                                            // deleteItemRandom along with the row deletion.
                                                            loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                            loginDataBaseAdapter.deleteItemRandom(renkstr, null);
                                                        } else {
                                                            // A plain note only needs its row deleted.
                                                            loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                                        }
                                                        return null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Object result) {
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                                        loginDataBaseAdapter.close();
                                                        // The grid reloads only after the background work
                                                        // and the connector close have finished.
                                                        onResume();
                                                    }

                                                };
                                                deleteTask.execute(longid);
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).setNegativeButton(getString(R.string.vazgec), null);
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(getActivity());

                                @Override
                                protected Object doInBackground(Long... params) {
                                    loginDataBaseAdapter.open();
                                    if (!photostr.equals("")) {
                                        loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                        if (chck.isChecked()) {
                                            String[] separated = photostr.split("-");
                                            List<String> photos = new ArrayList<String>(Arrays.asList(separated));
                                            for (int i = 0; i < photos.size(); i++) {
                                                File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                if (dir.isDirectory()) {
                                                    File file = new File(dir, photos.get(i));
                                                    file.delete();
                                                }
                                            }
                                        }
                                    } else if (!videostr.equals("")) {
                                        loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                        if (file.exists() && chck.isChecked()) {
                                            file.delete();
                                        }
                                    } else if (!sesstr.equals("")) {
                                        loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                        if (file.exists() && chck.isChecked()) {
                                            file.delete();
                                        }
                                    } else if (renkstr != 0) {
                                        loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                        loginDataBaseAdapter.deleteItemRandom(renkstr, null);
                                    } else {
                                        loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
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
                // Indexes 8 to 10 appear only when the lock text is " ", so unlike Bolum_4 no code
                // prompt is needed before copying, sharing or exporting.
                KopyPan(renkstr, titlestring, notestr);
                break;
            case 9:
                Paylass(renkstr, titlestring, notestr);
                break;
            case 10:
                // The row id and the kind "note" go with the text so StrShare can use them for the
                // export.
                TxtShare(renkstr, titlestring, notestr, tarihstr, String.valueOf(longid), "note");
                break;
        }
    }

    /**
     * Handles the bolum 2 sheet: index 0 restores the entry and index 1 deletes it permanently.
     * Fields are copied into finals for the inner classes, as in Bolum_1.
     */
    public void Bolum_2(final NotPopulation notmap, final int index) {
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
                    final DatabaseConnector dbConnector = new DatabaseConnector(getActivity());

                    @Override
                    protected Object doInBackground(Long... params) {
                        dbConnector.open();
                        // Restore calls ArchiveDeleteNote2 and then InsertNote with the original
                        // tarih and duzen and an empty alarm. The null callback means no link row
                        // is written.
                        dbConnector.ArchiveDeleteNote2(params[0]);
                        dbConnector.InsertNote(titlestring, notestr, renkstr, sifre, tarihstr, duzenstr, photostr, videostr, sesstr, "", 0, notecolor, notetextcolor, null);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                        dbConnector.close();
                        onResume();
                    }

                };
                deleteTask.execute(longid);
                break;
            case 1:
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(getString(R.string.kalicisil));
                alert.setMessage(getString(R.string.bunotutamamen));
                // Same rule as in Bolum_1: the file checkbox appears only for entries with media,
                // otherwise it stays unchecked.
                final CheckBox chck = new CheckBox(getActivity());
                if ((!photostr.equals("")) || (!videostr.equals("")) || (!sesstr.equals(""))) {
                    chck.setText(getString(R.string.dosyalarida));
                    alert.setView(chck);
                }
                alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        if ((sifre != null) && (!sifre.equals(" "))) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle(getString(R.string.kilitac));
                            final EditText input = new EditText(getActivity());
                            input.setHint(getString(R.string.sifreonayla));
                            input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            input.setLayoutParams(lp);
                            alertDialogBuilder.setView(input);
                            alertDialogBuilder.setCancelable(false)
                                    .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                        @SuppressWarnings("deprecation")
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (input.getText().toString().equals(sifre)) {
                                                AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                                    final DatabaseConnector dbConnector = new DatabaseConnector(getActivity());

                                                    @Override
                                                    protected Object doInBackground(Long... params) {
                                                        dbConnector.open();
                                                        // Same photo, video, voice, renk and plain order as
                                                        // in Bolum_1, with ArchiveDeleteNote2 removing the
                                                        // row in every branch.
                                                        if (!photostr.equals("")) {
                                                            dbConnector.ArchiveDeleteNote2(params[0]);
                                                            if (chck.isChecked()) {
                                                                String[] separated = photostr.split("-");
                                                                List<String> photos = new ArrayList<String>(Arrays.asList(separated));
                                                                for (int i = 0; i < photos.size(); i++) {
                                                                    File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                                    if (dir.isDirectory()) {
                                                                        File file = new File(dir, photos.get(i));
                                                                        file.delete();
                                                                    }
                                                                }
                                                            }
                                                        } else if (!videostr.equals("")) {
                                                            dbConnector.ArchiveDeleteNote2(params[0]);
                                                            File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                                            if (file.exists() && chck.isChecked()) {
                                                                file.delete();
                                                            }
                                                        } else if (!sesstr.equals("")) {
                                                            dbConnector.ArchiveDeleteNote2(params[0]);
                                                            File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                                            if (file.exists() && chck.isChecked()) {
                                                                file.delete();
                                                            }
                                                        } else if (renkstr != 0) {
                                                            dbConnector.ArchiveDeleteNote2(params[0]);
                                                            dbConnector.deleteItemRandom(renkstr, null);
                                                        } else {
                                                            dbConnector.ArchiveDeleteNote2(params[0]);
                                                        }
                                                        return null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Object result) {
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                                        dbConnector.close();
                                                        onResume();
                                                    }

                                                };
                                                deleteTask.execute(longid);
                                            } else {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.vazgec), null);
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                final DatabaseConnector dbConnector = new DatabaseConnector(getActivity());

                                @Override
                                protected Object doInBackground(Long... params) {
                                    dbConnector.open();
                                    if (!photostr.equals("")) {
                                        dbConnector.ArchiveDeleteNote2(params[0]);
                                        if (chck.isChecked()) {
                                            String[] separated = photostr.split("-");
                                            List<String> photos = new ArrayList<String>(Arrays.asList(separated));
                                            for (int i = 0; i < photos.size(); i++) {
                                                File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                if (dir.isDirectory()) {
                                                    File file = new File(dir, photos.get(i));
                                                    file.delete();
                                                }
                                            }
                                        }
                                    } else if (!videostr.equals("")) {
                                        dbConnector.ArchiveDeleteNote2(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                        if (file.exists() && chck.isChecked()) {
                                            file.delete();
                                        }
                                    } else if (!sesstr.equals("")) {
                                        dbConnector.ArchiveDeleteNote2(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                        if (file.exists() && chck.isChecked()) {
                                            file.delete();
                                        }
                                    } else if (renkstr != 0) {
                                        dbConnector.ArchiveDeleteNote2(params[0]);
                                        dbConnector.deleteItemRandom(renkstr, null);
                                    } else {
                                        dbConnector.ArchiveDeleteNote2(params[0]);
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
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
     * Handles the bolum 3 sheet: index 0 restores, 1 deletes permanently, and 2, which exists only
     * for locked entries, clears the lock.
     */
    public void Bolum_3(final NotPopulation notmap, final int index, final int position) {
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
                    DatabaseConnector dbConnector = new DatabaseConnector(getActivity());

                    @Override
                    protected Object doInBackground(final Long... params) {
                        dbConnector.open();
                        // Restore calls DeleteDeleteNote2 and then InsertNote with the original
                        // tarih and duzen and the notlarigeribasarili toast.
                        dbConnector.DeleteDeleteNote2(params[0]);
                        dbConnector.InsertNote(titlestring, notestr, renkstr, sifre, tarihstr, duzenstr, photostr, videostr, sesstr, "", 0, notecolor, notetextcolor, null);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.notlarigeribasarili), Toast.LENGTH_SHORT).show();
                        dbConnector.close();
                        onResume();
                    }

                };
                deleteTask.execute(longid);
                break;
            case 1:
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(getResources().getString(R.string.kalicisil));
                alert.setMessage(getResources().getString(R.string.bunotutamamen));
                final CheckBox chck = new CheckBox(getActivity());
                if ((!photostr.equals("")) || (!videostr.equals("")) || (!sesstr.equals(""))) {
                    chck.setText(getResources().getString(R.string.dosyalarida));
                    alert.setView(chck);
                }
                alert.setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        if ((sifre != null) && (!sifre.equals(" "))) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle(getResources().getString(R.string.kilitac));
                            final EditText input = new EditText(getActivity());
                            input.setHint(getResources().getString(R.string.sifreonayla));
                            input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            input.setLayoutParams(lp);
                            alertDialogBuilder.setView(input);
                            alertDialogBuilder.setCancelable(false)
                                    .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (input.getText().toString().equals(sifre)) {
                                                // Clearing the lock text on the in-memory entry lets
                                                // DeleteFile collect its media names afterwards,
                                                // because DeleteFile skips entries whose lock text
                                                // is not exactly " ".
                                                notmap.setKilit(" ");
                                                worldpopulationlist.set(position, notmap);
                                                AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                                    DatabaseConnector dbConnector = new DatabaseConnector(getActivity());

                                                    @Override
                                                    protected Object doInBackground(Long... params) {
                                                        dbConnector.open();
                                                        dbConnector.DeleteDeleteNote2(params[0]);
                                                        return null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Object result) {
                                                        // Here files are not deleted inside the task. A
                                                        // one-entry list goes to DeleteFile after the row is
                                                        // gone, and DeleteFile removes the files only when
                                                        // its own database step succeeds.
                                                        if (chck.isChecked()) {
                                                            List<NotPopulation> newlistpop = new ArrayList<NotPopulation>();
                                                            newlistpop.add(notmap);
                                                            DeleteFile deletefile = new DeleteFile();
                                                            deletefile.DeleteFileLoad(newlistpop);
                                                            deletefile.execute();
                                                        }
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                                        dbConnector.close();
                                                        onResume();
                                                    }

                                                };
                                                deleteTask.execute(longid);
                                            } else {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.vazgec), null);
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                DatabaseConnector dbConnector = new DatabaseConnector(getActivity());

                                @Override
                                protected Object doInBackground(Long... params) {
                                    dbConnector.open();
                                    dbConnector.DeleteDeleteNote2(params[0]);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    // Unlocked entries already have lock text " ", so DeleteFile
                                    // collects their files without any change.
                                    if (chck.isChecked()) {
                                        List<NotPopulation> newlistpop = new ArrayList<NotPopulation>();
                                        newlistpop.add(notmap);
                                        DeleteFile deletefile = new DeleteFile();
                                        deletefile.DeleteFileLoad(newlistpop);
                                        deletefile.execute();
                                    }
                                    Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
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
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(getResources().getString(R.string.kilitac));
                final EditText input = new EditText(getActivity());
                input.setHint(getResources().getString(R.string.sifreonayla));
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                alertDialogBuilder.setView(input);
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (input.getText().toString().equals(sifre)) {
                                    AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                        DatabaseConnector dbConnector = new DatabaseConnector(getActivity());

                                        @Override
                                        protected Object doInBackground(Long... params) {
                                            dbConnector.open();
                                            // Clearing the lock writes " " through
                                            // DeleteUpdateKilit2 on the background thread. The
                                            // in-memory entry and the grid are changed only in
                                            // onPostExecute.
                                            dbConnector.DeleteUpdateKilit2(params[0], " ");
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Object result) {
                                            notmap.setKilit(" ");
                                            worldpopulationlist.set(position, notmap);
                                            Custom_Adapter.updateList(worldpopulationlist);
                                            Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                            dbConnector.close();
                                        }

                                    };
                                    deleteTask.execute(longid);
                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.vazgec), null);
                alertDialogBuilder.create().show();
                break;
        }
    }

    /**
     * Handles the bolum 4 sheet by comparing textt with the same string resources ItemLongClick
     * used. A text that matches none of them does nothing. The yyyy-MM-dd tag is cut from tarih up
     * front for the copy branches.
     */
    public void Bolum_4(final NotPopulation notPopulation, final int position, final String textt) {
        final long arg3 = notPopulation.getRowId();
        final String title = notPopulation.getTitle();
        final String note = notPopulation.getNote();
        final String tarih = notPopulation.getTarih();
        final String kilit = notPopulation.getKilitk();
        final String duzen = notPopulation.getDuzen();
        final int alisverisint = notPopulation.getRenk();
        final String photo = notPopulation.getPhoto();
        final String video = notPopulation.getVideo();
        final String ses = notPopulation.getSes();
        final String alarmstr = notPopulation.getAlarm();
        final int notecolor = notPopulation.getNoteColor();
        final int notetextcolor = notPopulation.getNoteTextColor();
        final String tag = notPopulation.getTarih().substring(0, Math.min(notPopulation.getTarih().length(), 10));
        if (textt.equals(getResources().getString(R.string.hatirlatici))) {
            // Opens AlAct 300 ms later with the row id, the "calender" marker and the current
            // alarm text.
            Handler hnd = new Handler();
            Runnable runn = new Runnable() {

                @Override
                public void run() {
                    Intent alarmgiden = new Intent(getActivity(), AlAct.class);
                    alarmgiden.putExtra("rowID", arg3);
                    alarmgiden.putExtra("bolum", "calender");
                    alarmgiden.putExtra("alarmstr", alarmstr);
                    startActivity(alarmgiden);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            };
            hnd.postDelayed(runn, 300);
        } else if (textt.equals(getResources().getString(R.string.kilitac))) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(getString(R.string.kilitac));
            final EditText input = new EditText(getActivity());
            input.setHint(getString(R.string.sifreonayla));
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            input.setLayoutParams(lp);
            alertDialogBuilder.setView(input);
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (input.getText().toString().equals(kilit)) {
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                                loginDataBaseAdapter2.open();
                                // Same exact-match unlock as in Bolum_1, written through
                                // UpdateCalKilit2. Only a successful write changes the in-memory
                                // entry.
                                loginDataBaseAdapter2.UpdateCalKilit2(arg3, " ", new DenemeCallback<String>() {
                                    @Override
                                    public void handleResponse(String response) {
                                        notPopulation.setKilit(" ");
                                        worldpopulationlist.set(position, notPopulation);
                                        Custom_Adapter.updateList(worldpopulationlist);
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
                    }).setNegativeButton(getString(R.string.vazgec), null);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else if (textt.equals(getResources().getString(R.string.kilitle))) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(getString(R.string.kilitle));
            final EditText input = new EditText(getActivity());
            input.setHint(getString(R.string.sifre));
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            input.setLayoutParams(lp);
            alertDialogBuilder.setView(input)
                    .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            final String sifree = input.getText().toString();
                            // Same rule as for notes: at least two characters are required.
                            if (sifree.length() <= 1) {
                                Toast.makeText(getActivity(), getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                            } else {
                                final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                                loginDataBaseAdapter2.open();
                                loginDataBaseAdapter2.UpdateCalKilit2(arg3, sifree, new DenemeCallback<String>() {
                                    @Override
                                    public void handleResponse(String response) {
                                        notPopulation.setKilit(sifree);
                                        worldpopulationlist.set(position, notPopulation);
                                        Custom_Adapter.updateList(worldpopulationlist);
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
                    }).setNegativeButton(getString(R.string.vazgec), null);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else if (textt.equals(getResources().getString(R.string.kopyaolustur))) {
            // A non-zero renk needs its items duplicated, which CopyShop does along with the new
            // calendar entry. Otherwise the entry is copied onto the same tag in one background
            // task.
            if (alisverisint != 0) {
                final int randomid = Integer.valueOf(RandomGenerator(4));
                Handler handlerr = new Handler();
                Runnable rnn = new Runnable() {
                    @Override
                    public void run() {
                        CopyShop copytask = new CopyShop();
                        copytask.Degiskenler(randomid, tag, notPopulation);
                        copytask.execute();
                    }
                };
                handlerr.postDelayed(rnn, 300);
            } else {
                AsyncTask<Long, Object, Object> copyTask = new AsyncTask<Long, Object, Object>() {
                    DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());

                    @Override
                    protected Object doInBackground(final Long... params) {
                        loginDataBaseAdapter2.open();
                        Tag tag1 = new Tag(tag);
                        long tag1_id = loginDataBaseAdapter2.createTag(tag1);
                        // Same time rule as the other calendar copies: noon, or the current time
                        // when the tag is today.
                        String saat = " 12:00:00";
                        if (tag.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()))) {
                            saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                        }
                        String tarih = tag + saat;
                        TodoCal todo1 = new TodoCal(notPopulation.getTitle(), notPopulation.getNote(), 0, notPopulation.getKilitk(), tarih, "", notPopulation.getPhoto(), notPopulation.getVideo(),
                                notPopulation.getSes(), "", 0, notPopulation.getNoteColor(), notPopulation.getNoteTextColor());
                        loginDataBaseAdapter2.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                            @Override
                            public void handleResponse(long response) {
                                if (response != -1) {
                                    // Records the source id and the new id, both with the kind
                                    // "calender_note".
                                    loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(arg3), "calender_note", String.valueOf(response), "calender_note");
                                }
                            }
                        });
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        Toast.makeText(getActivity(), getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                        loginDataBaseAdapter2.close();
                        onResume();
                    }

                };
                copyTask.execute();
            }
        } else if (textt.equals(getResources().getString(R.string.kalicisil))) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getString(R.string.kalicisil));
            alert.setMessage(getString(R.string.bunotutamamen));
            // One dialog gathers the code, shown only when locked, and the media checkbox, shown
            // only for entries with a photo, video or voice file.
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = 10;
            lastTxtParams.bottomMargin = margin;
            lastTxtParams.topMargin = margin;
            lastTxtParams.leftMargin = margin;
            lastTxtParams.rightMargin = margin;
            final EditText input1 = new EditText(getActivity());
            input1.setLayoutParams(lastTxtParams);
            input1.setHint(getString(R.string.sifreonayla));
            input1.setInputType(InputType.TYPE_CLASS_NUMBER);
            final CheckBox chck = new CheckBox(getActivity());
            chck.setText(getResources().getString(R.string.medyayisil));
            chck.setLayoutParams(lastTxtParams);
            if ((kilit != null) && (!kilit.equals(" "))) {
                layout.addView(input1);
            }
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
                    // The code is checked only after Evet. A wrong code shows sifrehata and
                    // deletes nothing.
                    if ((kilit != null) && (!kilit.equals(" "))) {
                        if (input1.getText().toString().equals(kilit)) {
                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                DatabaseConnector mDbHelper = new DatabaseConnector(getActivity());

                                @Override
                                protected Object doInBackground(final Long... params) {
                                    mDbHelper.open();
                                    if (!photo.equals("")) {
                                        // Same per-kind order as the note deletions, with
                                        // deleteToDoTag removing the calendar row in every branch.
                                        mDbHelper.deleteToDoTag(params[0]);
                                        if (chck.isChecked()) {
                                            String[] separated = photo.split("-");
                                            List<String> photos = new ArrayList<String>(Arrays.asList(separated));
                                            for (int i = 0; i < photos.size(); i++) {
                                                File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                if (dir.isDirectory()) {
                                                    File file = new File(dir, photos.get(i));
                                                    file.delete();
                                                }
                                            }
                                        }
                                    } else if (!video.equals("")) {
                                        mDbHelper.deleteToDoTag(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + video);
                                        if (file.exists() && chck.isChecked()) {
                                            file.delete();
                                        }
                                    } else if (!ses.equals("")) {
                                        mDbHelper.deleteToDoTag(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
                                        if (file.exists() && chck.isChecked()) {
                                            file.delete();
                                        }
                                    } else if (alisverisint != 0) {
                                        mDbHelper.deleteToDoTag(params[0]);
                                        mDbHelper.deleteItemRandom(alisverisint, null);
                                    } else {
                                        mDbHelper.deleteToDoTag(params[0]);
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                    mDbHelper.close();
                                    onResume();
                                }

                            };
                            deleteTask.execute(arg3);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                            DatabaseConnector mDbHelper = new DatabaseConnector(getActivity());

                            @Override
                            protected Object doInBackground(final Long... params) {
                                mDbHelper.open();
                                if (!photo.equals("")) {
                                    mDbHelper.deleteToDoTag(params[0]);
                                    if (chck.isChecked()) {
                                        String[] separated = photo.split("-");
                                        List<String> photos = new ArrayList<String>(Arrays.asList(separated));
                                        for (int i = 0; i < photos.size(); i++) {
                                            File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                            if (dir.isDirectory()) {
                                                File file = new File(dir, photos.get(i));
                                                file.delete();
                                            }
                                        }
                                    }
                                } else if (!video.equals("")) {
                                    mDbHelper.deleteToDoTag(params[0]);
                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + video);
                                    if (file.exists() && chck.isChecked()) {
                                        file.delete();
                                    }
                                } else if (!ses.equals("")) {
                                    mDbHelper.deleteToDoTag(params[0]);
                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
                                    if (file.exists() && chck.isChecked()) {
                                        file.delete();
                                    }
                                } else if (alisverisint != 0) {
                                    mDbHelper.deleteToDoTag(params[0]);
                                    mDbHelper.deleteItemRandom(alisverisint, null);
                                } else {
                                    mDbHelper.deleteToDoTag(params[0]);
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                mDbHelper.close();
                                onResume();
                            }

                        };
                        deleteTask.execute(arg3);
                    }
                }
            });
            alert.setNegativeButton(getString(R.string.hayir), null).show();
        } else if (textt.equals(getResources().getString(R.string.notlaracopy))) {
            // A non-zero renk goes through LoadNotes with no folder, which duplicates the items
            // and then inserts the note. Otherwise the note is inserted directly.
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
                AsyncTask<Object, Object, Object> insertTask = new AsyncTask<Object, Object, Object>() {
                    DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
                    Date simdi = new Date();
                    SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

                    @Override
                    protected Object doInBackground(Object... params) {
                        loginDataBaseAdapter2.open();
                        // The copy into notes keeps duzen and the lock text and gets renk 0 and
                        // the current time. Its link records "calender_note" as the source kind
                        // and "note" as the new kind.
                        loginDataBaseAdapter2.InsertNote(title, note, 0, kilit, simpleDateFormatArrivals.format(simdi), duzen, photo, video, ses,
                                "", 0, notecolor, notetextcolor, new LongCallback() {
                                    @Override
                                    public void handleResponse(long response) {
                                        if (response != -1) {
                                            loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(arg3), "calender_note", String.valueOf(response), "note");
                                        }
                                    }
                                });
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                        loginDataBaseAdapter2.close();
                        onResume();
                    }

                };
                insertTask.execute();
            }
        } else if (textt.equals(getResources().getString(R.string.klasorecopy))) {
            // The local copies shadow the fields, so the callback and the task use the values
            // captured now.
            final Context ctx = this.ctx;
            // tarih1 holds the lock text and goes to InsertNoteFolll in the slot where the other
            // insert calls pass the lock text.
            final String tarih1 = kilit;
            FoldDialogInNote.FoldersDialog(ctx, new SpinnerItemCallback() {
                @Override
                public void handleResponse(final SpinnerItem spinnerItem) {
                    // The copy runs only when the picker returns an item that has a folder id.
                    if ((spinnerItem != null) && (spinnerItem.getFolderId() != null)) {
                        if (alisverisint != 0) {
                            final int randomid = Integer.valueOf(RandomGenerator(4));
                            Handler handlerr = new Handler();
                            Runnable rnn = new Runnable() {
                                @Override
                                public void run() {
                                    // A non-zero renk is handled by LoadNotes with the chosen
                                    // folder, which then calls InsertNoteFolll.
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
                                protected Object doInBackground(Object... params) {
                                    loginDataBaseAdapter2.open();
                                    loginDataBaseAdapter2.InsertNoteFolll(title, note, 0, tarih1, simpleDateFormatArrivals.format(simdi), duzen, photo,
                                            video, ses, "", 0, spinnerItem.getFolderId(), notecolor, notetextcolor, new LongCallback() {
                                                @Override
                                                public void handleResponse(long response) {
                                                    if (response != -1) {
                                                        loginDataBaseAdapter2.CheckInsertLocation(String.valueOf(arg3), "calender_note", String.valueOf(response), "note");
                                                    }
                                                }
                                            });
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                    loginDataBaseAdapter2.close();
                                    onResume();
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
        } else if (textt.equals(getResources().getString(R.string.kopyala))) {
            // Copy, share and text export ask for the code when the entry is locked, then hand the
            // same values to KopyPan, Paylass or TxtShare.
            if ((kilit != null) && (!kilit.equals(" "))) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(getString(R.string.kilitac));
                final EditText input = new EditText(getActivity());
                input.setHint(getString(R.string.sifreonayla));
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                alertDialogBuilder.setView(input);
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                            @SuppressWarnings("deprecation")
                            public void onClick(DialogInterface dialog, int id) {
                                if (input.getText().toString().equals(kilit)) {
                                    KopyPan(alisverisint, title, note);
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(getString(R.string.vazgec), null);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                KopyPan(alisverisint, title, note);
            }
        } else if (textt.equals(getResources().getString(R.string.nav_item_paylas))) {
            if ((kilit != null) && (!kilit.equals(" "))) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(getString(R.string.kilitac));
                final EditText input = new EditText(getActivity());
                input.setHint(getString(R.string.sifreonayla));
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                alertDialogBuilder.setView(input);
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                            @SuppressWarnings("deprecation")
                            public void onClick(DialogInterface dialog, int id) {
                                if (input.getText().toString().equals(kilit)) {
                                    Paylass(alisverisint, title, note);
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(getString(R.string.vazgec), null);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                Paylass(alisverisint, title, note);
            }
        } else if (textt.equals(getResources().getString(R.string.olusturtxt))) {
            if ((kilit != null) && (!kilit.equals(" "))) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(getString(R.string.kilitac));
                final EditText input = new EditText(getActivity());
                input.setHint(getString(R.string.sifreonayla));
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                alertDialogBuilder.setView(input);
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                            @SuppressWarnings("deprecation")
                            public void onClick(DialogInterface dialog, int id) {
                                if (input.getText().toString().equals(kilit)) {
                                    // Passes the kind "calender_note" so StrShare can tell the
                                    // export apart from a note export.
                                    TxtShare(alisverisint, title, note, tarih, String.valueOf(arg3), "calender_note");
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(getString(R.string.vazgec), null);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                TxtShare(alisverisint, title, note, tarih, String.valueOf(arg3), "calender_note");
            }
        }
    }

    /**
     * For renk 0 it copies the title and note, joined by a blank line, to the clipboard. For a
     * non-zero renk, CopyItemAll_Note loads the items stored under that key and copies the title
     * followed by one line per item instead of the note text.
     */
    public void KopyPan(int renkstr, String title, String note) {
        if (renkstr != 0) {
            CopyItemAll_Note copyallitem = new CopyItemAll_Note();
            copyallitem.CopyItemAllLoad(renkstr, "copy", title, "", "", "");
            copyallitem.execute();
        } else {
            // Below API 11 only the older text ClipboardManager exists. From API 11 a ClipData
            // labelled with the panoya string is used.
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
     * Shares through the system chooser. A non-zero renk goes through CopyItemAll_Note, so the
     * shared body is the item lines instead of the note text.
     */
    public void Paylass(int renkstr, String title, String note) {
        if (renkstr != 0) {
            CopyItemAll_Note copyallitem = new CopyItemAll_Note();
            copyallitem.CopyItemAllLoad(renkstr, "share", title, "", "", "");
            copyallitem.execute();
        } else {
            // Plain-text ACTION_SEND with the title as subject and the note as body. The flag
            // keeps the target activity from staying in this app's task after a reset.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, note);
            startActivity(Intent.createChooser(intent, getString(R.string.nasilpaylas)));
        }
    }

    /**
     * Exports text through StrShare. A non-zero renk again goes through CopyItemAll_Note, with the
     * date, id and kind passed along for its "txt" branch.
     */
    public void TxtShare(int renkstr, String title, String note, String tarih, String longid, String note_bolum) {
        if (renkstr != 0) {
            CopyItemAll_Note copyallitem = new CopyItemAll_Note();
            copyallitem.CopyItemAllLoad(renkstr, "txt", title, tarih, longid, note_bolum);
            copyallitem.execute();
        } else {
            // The exported text is tarih, title and note, each separated by a blank line.
            StrShare.ShareDialog(ctx, tarih + "\n\n" + title + "\n\n" + note, longid, note_bolum);
        }
    }

    /**
     * Shows a searchable folder list for one note row. Tapping a folder calls UpdateFolder2,
     * closes the dialog and reloads on success. The neutral button opens FoChan to create a
     * folder.
     */
    public void CreateAlertDialogWithRadioButtonGroup(final Context ctx, final List<SpinnerItem> listDataHeader, final long rowwwid) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(ctx);
        builderSingle.setTitle(ctx.getResources().getString(R.string.klasorsec));
        builderSingle.setIcon(ctx.getResources().getDrawable(R.drawable.ic_folder_black_48dp));
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = 25;
        lastTxtParams.bottomMargin = margin;
        lastTxtParams.topMargin = margin;
        TextView txt = new TextView(ctx);
        txt.setVisibility(View.GONE);
        txt.setTextColor(textcolor);
        txt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txt.setGravity(Gravity.CENTER);
        txt.setLayoutParams(lastTxtParams);
        txt.setText(ctx.getResources().getString(R.string.hicklasryk));
        // Typing filters the adapter on every change. Both listener methods return false, so the
        // SearchView keeps its default handling.
        SearchView searchView = new SearchView(ctx);
        searchView.setQueryHint(Html.fromHtml("<font color = #808080>" + getResources().getString(R.string.ara) + "</font>"));
        searchView.setIconified(false);
        searchView.clearFocus();
        final ListView exlistview = new ListView(ctx);
        final FoAdapSimp arrayAdapter = new FoAdapSimp(ctx, listDataHeader);
        exlistview.setAdapter(arrayAdapter);
        // The empty label depends only on the list size when the dialog opens; filtering to zero
        // matches does not show it.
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
                arrayAdapter.filter(newText);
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
                Intent i312 = new Intent(ctx, FoChan.class);
                startActivity(i312);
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
        final AlertDialog alert = builderSingle.create();
        exlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The folder id is read from listDataHeader at the tapped row index.
                String folid = listDataHeader.get(i).getFolderId();
                final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(ctx);
                loginDataBaseAdapter.open();
                // The connector is opened on the main thread here and closed in whichever callback
                // runs.
                loginDataBaseAdapter.UpdateFolder2(rowwwid, folid, new DenemeCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Toast.makeText(ctx, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                        loginDataBaseAdapter.close();
                        onResume();
                    }

                    @Override
                    public void handleFail(String response) {
                        Toast.makeText(ctx, getString(R.string.hata), Toast.LENGTH_SHORT).show();
                        loginDataBaseAdapter.close();
                    }
                });
                // The dialog closes immediately, without waiting for the database callback.
                alert.dismiss();
            }
        });
        // show it
        alert.show();
    }

    /**
     * Returns the one-character string for code point 0x2022. CopyItemAll_Note puts it before each
     * item title.
     */
    public String getEmijoByUnicode() {
        return new String(Character.toChars(0x2022));
    }

    /**
     * Joins total random picks from idler, so total 4 always gives eight digits, for example
     * "31"+"10"+"40"+"22" = "31104022". Callers parse the result with Integer.valueOf. The largest
     * four-pick value, 40404040, fits in an int, but a five-pick value above 2147483647 would
     * throw NumberFormatException.
     */
    public String RandomGenerator(int total) {
        String random_id = "";
        for (int i = 0; i < total; i++) {
            // A new Random is created for each pick. Repeated picks are allowed, so "10101010" is
            // a possible result.
            random_id = random_id + idler[new Random().nextInt(idler.length)];
        }
        return random_id;
    }

    @Override
    public void onResume() {
        // Starts a full reload each time the fragment resumes and each time an action calls
        // onResume directly. The results reach the grid later, in onPostExecute on the main
        // thread.
        final RemoteDataTask task = new RemoteDataTask();
        task.execute();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the shared static state so the next instance starts with no search, no active
        // filter and a newly built adapter.
        arama = "";
        if (Custom_Adapter != null) {
            Custom_Adapter = null;
        }
        if (sonislem != null) {
            sonislem = "";
        }
        super.onDestroy();
    }

    /**
     * Copies the items stored under a renk key to a new key and then inserts a regular note,
     * optionally into a folder, whose renk is the new key. Inputs arrive as three Integers: the
     * renk key, the grid position and the new id.
     */
    private class LoadNotes extends AsyncTask<Integer, Integer, Integer[]> {
        DatabaseConnector dbConnector = new DatabaseConnector(getActivity());
        ProgressDialog prgsdialog = new ProgressDialog(getActivity());
        /**
         * These preferences choose the order getAllitem returns items in, and so the order the
         * copies are inserted.
         */
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");
        String folderid;

        public LoadNotes(String folderid) {
            // A null or empty folderid inserts through InsertNote. Any other value inserts through
            // InsertNoteFolll into that folder.
            this.folderid = folderid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsdialog.setMessage(getResources().getString(R.string.copying));
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected Integer[] doInBackground(final Integer... params) {
            dbConnector.open();
            // The three inputs are returned unchanged so onPostExecute can read the position and
            // the new id.
            final Integer[] intarray = {params[0], params[1], params[2]};
            // Each item is inserted again with its title and select value under the new id. No row
            // is copied beyond title and select.
            List<ALItem> listpopulation = dbConnector.getAllitem(params[0], itemkey, ascdesc);
            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                dbConnector.insertItemRecord(item_name, select_id, params[2], null);
            }
            return intarray;
        }

        @Override
        protected void onPostExecute(final Integer[] poarray) {
            super.onPostExecute(poarray);
            // The note fields are read here, on the main thread, from worldpopulationlist at the
            // original position rather than captured when the task started.
            int position = poarray[1];
            final int randomid = poarray[2];
            final String title = getItem(position).getTitle();
            final String note = getItem(position).getNote();
            final String kilit = getItem(position).getKilitk();
            final String duzen = getItem(position).getDuzen();
            final String photo = getItem(position).getPhoto();
            final String video = getItem(position).getVideo();
            final String ses = getItem(position).getSes();
            final long longid = getItem(position).getRowId();
            final int notecolor = getItem(position).getNoteColor();
            final int notetextcolor = getItem(position).getNoteTextColor();
            Date simdi = new Date();
            SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
            if ((folderid != null) && (!folderid.isEmpty())) {
                dbConnector.InsertNoteFolll(title, note, randomid, kilit, simpleDateFormatArrivals.format(simdi), duzen, photo, video, ses,
                        "", 0, folderid, notecolor, notetextcolor, new LongCallback() {
                            @Override
                            public void handleResponse(long response) {
                                if (response != -1) {
                                    // Records the calendar source id with kind "calender_note" and
                                    // the new note with kind "note", only for a real insert id.
                                    dbConnector.CheckInsertLocation(String.valueOf(longid), "calender_note", String.valueOf(response), "note");
                                }
                            }
                        });
            } else {
                dbConnector.InsertNote(title, note, randomid, kilit, simpleDateFormatArrivals.format(simdi), duzen, photo, video, ses,
                        "", 0, notecolor, notetextcolor, new LongCallback() {
                            @Override
                            public void handleResponse(long response) {
                                if (response != -1) {
                                    dbConnector.CheckInsertLocation(String.valueOf(longid), "calender_note", String.valueOf(response), "note");
                                }
                            }
                        });
            }
            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            dbConnector.close();
            // The progress dialog is dismissed and the connector closed before the reload starts.
            onResume();
        }
    }

    /**
     * Turns the items stored under a renk key into text and then copies, shares or exports it
     * according to bolum: "copy", "share" or "txt". Any other value only closes the dialog and the
     * connector.
     */
    public class CopyItemAll_Note extends AsyncTask<Void, Void, String> {
        ProgressDialog prgsdialog = new ProgressDialog(ctx);
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        /**
         * Opens its own preferences from ctx so the item order matches the other copy tasks.
         */
        SharedPreferences settings = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref), Context.MODE_PRIVATE);
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");
        int alisveris;
        String bolum, title, tarih, longid, note_bolum;

        /**
         * Must be called before execute. The values set here are read in doInBackground and in
         * onPostExecute.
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
            prgsdialog.setCancelable(false);
            prgsdialog.setIndeterminate(true);
            prgsdialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            dbConnector.open();
            String sharetxt = "";
            // Each item becomes one line: the 0x2022 character, a space, the title and a newline.
            // For items A and B the result is two lines ending in "A" and "B". A null list gives
            // an empty string, so the output holds only the title.
            List<ALItem> listpopulation = dbConnector.getAllitem(alisveris, itemkey, ascdesc);
            if (listpopulation != null) {
                for (int i = 0; i < listpopulation.size(); i++) {
                    sharetxt = sharetxt + getEmijoByUnicode() + " " + listpopulation.get(i).getTitle() + "\n";
                }
            }
            return sharetxt;
        }

        @Override
        protected void onPostExecute(final String sharetxt) {
            if (bolum != null && bolum.equals("copy")) {
                if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clipboard gets the title, a blank line and the item lines, in the same
                    // layout KopyPan uses for note text.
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
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, sharetxt);
                startActivity(Intent.createChooser(intent, getString(R.string.nasilpaylas)));
            } else if (bolum != null && bolum.equals("txt")) {
                // The "txt" branch is the only one that uses tarih, longid and note_bolum.
                StrShare.ShareDialog(ctx, tarih + "\n\n" + title + "\n\n" + sharetxt, longid, note_bolum);
            }
            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }
            dbConnector.close();
        }
    }

    /**
     * Duplicates a calendar entry that has an item list. It copies the items under randomid, then
     * creates a calendar entry on the same tag with randomid as renk, all inside doInBackground.
     */
    private class CopyShop extends AsyncTask<Void, Void, Void> {
        DatabaseConnector dbConnector = new DatabaseConnector(getActivity());
        ProgressDialog prgsdialog = new ProgressDialog(getActivity());
        SharedPreferences settings = getActivity().getSharedPreferences(getResources().getString(R.string.pref), Context.MODE_PRIVATE);
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");
        int randomid;
        String tag;
        NotPopulation todocall;

        /**
         * Must be called before execute; doInBackground reads all three fields.
         */
        void Degiskenler(int randomid, String tag, NotPopulation todocall) {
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
            List<ALItem> listpopulation = dbConnector.getAllitem(todocall.getRenk(), itemkey, ascdesc);
            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                dbConnector.insertItemRecord(item_name, select_id, randomid, null);
            }
            Tag tag1 = new Tag(tag);
            long tag1_id = dbConnector.createTag(tag1);
            // Same time rule: noon, or the current time when the tag is today.
            String saat = " 12:00:00";
            if (tag.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()))) {
                saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            }
            String tarih = tag + saat;
            TodoCal todo1 = new TodoCal(todocall.getTitle(), todocall.getNote(), randomid, todocall.getKilitk(), tarih, "",
                    todocall.getPhoto(), todocall.getVideo(), todocall.getSes(), "", 0,
                    todocall.getNoteColor(), todocall.getNoteTextColor());
            dbConnector.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    if (response != -1) {
                        // Both sides of the link are recorded with the kind "calender_note".
                        dbConnector.CheckInsertLocation(String.valueOf(todocall.getRowId()), "calender_note", String.valueOf(response), "calender_note");
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(final Void poarray) {
            super.onPostExecute(poarray);
            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            dbConnector.close();
            onResume();
        }
    }

    /**
     * Copies a note that has an item list into the calendar on a chosen day. Items are duplicated
     * in doInBackground, and the tag and entry are created in onPostExecute on the main thread.
     */
    private class LoadNotes_Note extends AsyncTask<Void, Void, Void> {
        DatabaseConnector dbConnector = new DatabaseConnector(getActivity());
        ProgressDialog prgsdialog = new ProgressDialog(getActivity());
        SharedPreferences settings = getActivity().getSharedPreferences(getResources().getString(R.string.pref), Context.MODE_PRIVATE);
        int randomid;
        String tag;
        NotPopulation notmap;
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");

        /**
         * Must be called before execute. The tag must be the yyyy-MM-dd text built from the date
         * picker.
         */
        void Degiskenler(int randomid, String tag, NotPopulation notpop) {
            this.randomid = randomid;
            this.tag = tag;
            notmap = notpop;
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
            List<ALItem> listpopulation = dbConnector.getAllitem(notmap.getRenk(), itemkey, ascdesc);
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
            // Same time rule as the other calendar copies.
            String saat = " 12:00:00";
            if (tag.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()))) {
                saat = " " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            }
            String tarih = tag + saat;
            Tag tag1 = new Tag(tag);
            long tag1_id = dbConnector.createTag(tag1);
            TodoCal todo1 = new TodoCal(notmap.getTitle(), notmap.getNote(), randomid, notmap.getKilitk(), tarih, "", notmap.getPhoto(),
                    notmap.getVideo(), notmap.getSes(), "", 0, notmap.getNoteColor(), notmap.getNoteTextColor());
            dbConnector.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    if (response != -1) {
                        // Records the source with kind "note" and the new row with kind
                        // "calender_note".
                        dbConnector.CheckInsertLocation(String.valueOf(notmap.getRowId()), "note", String.valueOf(response), "calender_note");
                    }
                }
            });
            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            dbConnector.close();
            onResume();
        }
    }

    /**
     * Duplicates a note that has an item list. It copies the items under randomid, then inserts a
     * new note with that renk, the current time and a null duzen.
     */
    private class CopyShop_Note extends AsyncTask<Void, Void, Void> {
        DatabaseConnector dbConnector = new DatabaseConnector(getActivity());
        ProgressDialog prgsdialog = new ProgressDialog(getActivity());
        SharedPreferences settings = getActivity().getSharedPreferences(getResources().getString(R.string.pref), Context.MODE_PRIVATE);
        String itemkey = settings.getString("itemkey", "item_position");
        String ascdesc = settings.getString("ascdesc", "ASC");
        int randomid;
        NotPopulation notmap;
        Date simdi;
        SimpleDateFormat simpleDateFormatArrivals;

        void Degiskenler(int randomid, NotPopulation notpop) {
            this.randomid = randomid;
            this.notmap = notpop;
            // The timestamp is taken when Degiskenler is called, which is when the Handler's
            // Runnable runs, not when doInBackground starts.
            simdi = new Date();
            simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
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
            List<ALItem> listpopulation = dbConnector.getAllitem(notmap.getRenk(), itemkey, ascdesc);
            for (int s = 0; s < listpopulation.size(); s++) {
                String item_name = listpopulation.get(s).getTitle();
                int select_id = listpopulation.get(s).getSelect();
                dbConnector.insertItemRecord(item_name, select_id, randomid, null);
            }
            dbConnector.InsertNote(notmap.getTitle(), notmap.getNote(), randomid, notmap.getKilitk(), simpleDateFormatArrivals.format(simdi),
                    null, notmap.getPhoto(), notmap.getVideo(), notmap.getSes(), "", 0, notmap.getNoteColor(), notmap.getNoteTextColor(), new LongCallback() {
                        @Override
                        public void handleResponse(long response) {
                            if (response != -1) {
                                // Both sides of the link are recorded with the kind "note".
                                dbConnector.CheckInsertLocation(String.valueOf(notmap.getRowId()), "note", String.valueOf(response), "note");
                            }
                        }
                    });
            return null;
        }

        @Override
        protected void onPostExecute(final Void poarray) {
            super.onPostExecute(poarray);
            if (prgsdialog != null && prgsdialog.isShowing()) {
                prgsdialog.dismiss();
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            dbConnector.close();
            onResume();
        }
    }

    /**
     * Deletes the named files from the DailyNotes/Media folder on external storage and then
     * reloads the grid. Names are resolved only when that path is a directory.
     */
    private class BackgroundTask extends AsyncTask<ArrayList<String>, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            onResume();
        }

        @Override
        protected Void doInBackground(ArrayList<String>... params) {
            for (int i = 0; i < params[0].size(); i++) {
                File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                if (dir.isDirectory()) {
                    File file = new File(dir, params[0].get(i));
                    // A file that does not exist makes delete return false; the result is not
                    // checked.
                    file.delete();
                }
            }
            return null;
        }
    }

    /**
     * Gathers the media file names of the given entries and passes the entries to
     * DeleteAllCopKutusu22. Only after that reports success are the files deleted through
     * BackgroundTask, which then reloads.
     */
    public class DeleteFile extends AsyncTask<Void, Object, ArrayList<String>> {
        final DatabaseConnector dbConnector = new DatabaseConnector(getActivity());
        List<NotPopulation> arraylist;

        /**
         * Must be called before execute, with a non-null list.
         */
        void DeleteFileLoad(List<NotPopulation> arraylist) {
            this.arraylist = arraylist;
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            dbConnector.open();
            ArrayList<String> mylist = new ArrayList<String>();
            for (int i = 0; i < arraylist.size(); i++) {
                String sfrrr = arraylist.get(i).getKilitk();
                // Only entries whose lock text is exactly " " add file names. Locked and null-lock
                // entries are skipped, which is why Bolum_3 clears the lock text on a locked entry
                // first.
                if ((sfrrr != null) && (sfrrr.equals(" "))) {
                    String photostr = arraylist.get(i).getPhoto();
                    String videostr = arraylist.get(i).getVideo();
                    String sesstr = arraylist.get(i).getSes();
                    // Same priority as elsewhere: photo names split on "-", else the single video
                    // name, else the single voice name. "p1-p2" adds two names.
                    if (!photostr.equals("")) {
                        String[] separated = photostr.split("-");
                        Collections.addAll(mylist, separated);
                    } else if (!videostr.equals("")) {
                        mylist.add(videostr);
                    } else if (!sesstr.equals("")) {
                        mylist.add(sesstr);
                    }
                }
            }
            return mylist;
        }

        @Override
        protected void onPostExecute(final ArrayList<String> mylist) {
            // Runs on the main thread with the activity and the original entries. On failure the
            // returned text is shown and no files are deleted.
            dbConnector.DeleteAllCopKutusu22(getActivity(), arraylist, new DenemeCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    dbConnector.close();
                    // The connector is closed before the file task starts, since the file deletion
                    // does not use the database.
                    new BackgroundTask().execute(mylist);
                }

                @Override
                public void handleFail(String response) {
                    Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                    dbConnector.close();
                }
            });
        }
    }

    /**
     * Reloads all four sources into one list, in this order: main notes, archive, deleted,
     * calendar. The sort afterwards decides the final order. After the first run the static
     * adapter is reused; it is bound to the current grid if needed and gets the new list, with the filter named by sonislem applied
     * again. When the adapter is null, it is created with the layout chosen by gorunum.
     */
    private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built from ctx when the task object is created. ctx is set in onCreateView, which runs
         * before onResume creates this task.
         */
        DatabaseConnector mDbHelper = new DatabaseConnector(ctx);
        /**
         * Filled on the background thread and handed to worldpopulationlist only in onPostExecute,
         * so getItem never reads a partly filled list.
         */
        List<NotPopulation> yeniliste;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A new list is built for each run, so earlier results are replaced rather than added
            // to.
            yeniliste = new ArrayList<>();
            mDbHelper.open();
            // Each query result is kept in its own field and added to the merged list. All four
            // queries receive null as their only argument.
            allToDos = mDbHelper.getAllToDos3(null);
            yeniliste.addAll(allToDos);
            allToDosArchive = mDbHelper.getAllToDosArchive3(null);
            yeniliste.addAll(allToDosArchive);
            allToDosDelete = mDbHelper.getAllToDosDelete3(null);
            yeniliste.addAll(allToDosDelete);
            allToDosCalender = mDbHelper.getAllToDos5(null);
            yeniliste.addAll(allToDosCalender);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            worldpopulationlist = yeniliste;
            // Sorts newest first by comparing the tarih text of rhs against lhs, ignoring case.
            // Collections.sort is stable, so entries with identical tarih keep the query order. A
            // null tarih becomes the text "null" through String.valueOf.
            Collections.sort(worldpopulationlist, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return String.valueOf(((NotPopulation) rhs).getTarih()).compareToIgnoreCase(String.valueOf(((NotPopulation) lhs).getTarih()));
                }
            });
            if (Custom_Adapter != null) {
                // After a new onCreateView the static adapter still exists but the new grid has
                // none. It is attached again with the column count from g.
                if (mListView.getAdapter() != Custom_Adapter) {
                    mListView.setNumColumns(g == 0 ? 2 : (g == 1 ? 3 : 1));
                    mListView.setAdapter(Custom_Adapter);
                }
                // The active filter is applied to the new list so a reload after an action keeps
                // the user's filtered view. For "search" the adapter is filtered with arama and
                // also given arama through updateSearch.
                if (sonislem != null && sonislem.equals("search")) {
                    Custom_Adapter.updateList(worldpopulationlist);
                    Custom_Adapter.filter(arama);
                    Custom_Adapter.updateSearch(arama);
                } else if (sonislem != null && sonislem.equals("note")) {
                    Custom_Adapter.updateList(worldpopulationlist);
                    Custom_Adapter.filterNote(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                } else if (sonislem != null && sonislem.equals("photo")) {
                    Custom_Adapter.updateList(worldpopulationlist);
                    Custom_Adapter.filterImage(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                } else if (sonislem != null && sonislem.equals("voice")) {
                    Custom_Adapter.updateList(worldpopulationlist);
                    Custom_Adapter.filterSes(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                } else if (sonislem != null && sonislem.equals("video")) {
                    Custom_Adapter.updateList(worldpopulationlist);
                    Custom_Adapter.filterVideo(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                } else if (sonislem != null && sonislem.equals("shopp")) {
                    Custom_Adapter.updateList(worldpopulationlist);
                    Custom_Adapter.filterShopp(new SearchCallback<Boolean>() {
                        @Override
                        public void handleResponse(boolean response) {
                            if (!response) {
                                tx.setVisibility(View.VISIBLE);
                                tx.setText(getString(R.string.hicnot));
                            } else {
                                tx.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // With no recognized filter, the full sorted list is shown.
                    Custom_Adapter.updateList(worldpopulationlist);
                }
                // The final empty-state check uses the adapter count after the update and filter.
                // Its result overwrites whatever a filter callback set before it.
                i = Custom_Adapter.getCount();
                if (i == 0) {
                    tx.setVisibility(View.VISIBLE);
                    tx.setText(getString(R.string.hicnot));
                } else {
                    tx.setVisibility(View.GONE);
                }
            } else {
                // First load: the row layout and the column count both come from g, so changing g
                // takes effect only when a new adapter is built after onDestroy.
                if (g == 0) {
                    mListView.setNumColumns(2);
                    Custom_Adapter = new DataBA(getActivity(), R.layout.list_note, worldpopulationlist, anaacik, anarenk, font, textcolor);
                } else if (g == 1) {
                    Custom_Adapter = new DataBA(getActivity(), R.layout.lis_no_sma, worldpopulationlist, anaacik, anarenk, font, textcolor);
                    mListView.setNumColumns(3);
                } else {
                    Custom_Adapter = new DataBA(getActivity(), R.layout.list_note_liste, worldpopulationlist, anaacik, anarenk, font, textcolor);
                    mListView.setNumColumns(1);
                }
                // Binds the adapter to the grid
                mListView.setAdapter(Custom_Adapter);
                i = Custom_Adapter.getCount();
                if (i == 0) {
                    tx.setVisibility(View.VISIBLE);
                    tx.setText(getString(R.string.hicnot));
                } else {
                    tx.setVisibility(View.GONE);
                }
            }
            // The connector opened in doInBackground is closed here, after the list has been
            // handed to the adapter.
            giris = false;
            mDbHelper.close();
        }
    }

    /**
     * Loads the folder list off the main thread, then opens CreateAlertDialogWithRadioButtonGroup
     * for the given row.
     */
    private class BackgroundTaskFolder extends AsyncTask<Void, Void, Void> {
        DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(getActivity());
        List<SpinnerItem> listpop = new ArrayList<SpinnerItem>();
        long rowwwid;

        BackgroundTaskFolder(long rowwwid) {
            this.rowwwid = rowwwid;
        }

        @Override
        protected Void doInBackground(Void... params) {
            loginDataBaseAdapter.open();
            // The list replaces the empty list created with the task, so the dialog gets whatever
            // getFolders returns.
            listpop = loginDataBaseAdapter.getFolders(getActivity(), 1, false, null);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            CreateAlertDialogWithRadioButtonGroup(getActivity(), listpop, rowwwid);
            // Closed after the dialog is shown. A folder pick in that dialog opens its own
            // DatabaseConnector.
            loginDataBaseAdapter.close();
        }
    }

    /**
     * Averages two colors channel by channel with integer division, rounding down. Alpha is
     * dropped because Color.rgb returns an opaque color. For example, black and white give (127,
     * 127, 127).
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

}
