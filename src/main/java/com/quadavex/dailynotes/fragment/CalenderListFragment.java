/*
 * Shows one day's calendar entries in a grid, plus the notes tagged with that day when the
 * "shownotes" preference is on. RemoteDataTask does the first load and Yukleme2 every later one;
 * both fill the static worldpopulationlist, sort it and feed the static adapter. The static tag
 * and cal hold the shown day, which the previous and next buttons move by one calendar day.
 * Tapping a row opens a viewer, the floating button opens five add buttons, and a long press opens
 * an action sheet handled by onOtherButtonClick. Grid positions index worldpopulationlist, so list
 * and adapter must change together.
 */
package com.quadavex.dailynotes.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.quadavex.dailynotes.AraActivity;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.KapPic;
import com.quadavex.dailynotes.ManA;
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
import com.quadavex.dailynotes.kutup.SpinnerItemCallback;
import com.quadavex.dailynotes.kutup.StrShare;
import com.quadavex.dailynotes.menu.FraDra;
import com.quadavex.dailynotes.menu.SpinnerItem;
import com.quadavex.dailynotes.menu.TarDra;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.AuRecAct;

import java.io.File;
import java.text.ParseException;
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
 * Acts as its own click listener for the add and day buttons, as the action sheet listener and as
 * the grid's long-click listener, so onClick, onOtherButtonClick and onItemLongClick all read the
 * same static list and day state.
 */
public class CalenderListFragment extends Fragment implements View.OnClickListener, ActionSheet.ActionSheetListener, AdapterView.OnItemLongClickListener {

	/**
	 * Merged and sorted rows the grid shows; every position from item clicks, long clicks and
	 * action sheet buttons indexes into it, so it is replaced on each load and edited in place by
	 * lock and delete results before the adapter is told.
	 */
	static List<TodoCal> worldpopulationlist = null;
	/**
	 * Calendar to-dos of the shown day, fetched by tag; the first part of the merged list.
	 */
	static List<TodoCal> worldpopulation_callnotes = null;
	/**
	 * Notes tagged with the shown day, or an empty list when the "shownotes" preference is off, so
	 * the merge still works without a null check.
	 */
	static List<TodoCal> worldpopulation_notes = null;

	/**
	 * Static so the static Yukleme2 can push a new list into it; it is null until the first
	 * RemoteDataTask finishes, and Yukleme2 skips its view updates while it is null.
	 */
	static CalToAda Custom_Adapter;

	/**
	 * Empty-state text and image: shown with the "hicnot" text when the list has no rows, hidden
	 * otherwise.
	 */
	static TextView tx;
	static ImageView imgcop;
	/**
	 * Main color from preferences; anaacik is this color mixed halfway with white and serves as
	 * the pressed shade of the day buttons and as a color handed to the adapter.
	 */
	public static int anarenk;
	public static int anaacik;
	public static int textcolor;

	LinearLayout altbuttons;

	/**
	 * Pattern of the day key kept in tag and in each Tag record, such as the first ten characters
	 * of a stored timestamp.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd";

	/**
	 * Static so the static BottomToTop can swap its icon while it shows or hides the toolbar.
	 */
	static FloatingActionButton add;
	/**
	 * Toolbar of the five add buttons; its visibility is the state the floating button, the grid
	 * touch and each add button test before toggling.
	 */
	public static LinearLayout fabtoolbar_toolbar;
	View one, two, three, four, five;

	Typeface tf;
	/**
	 * Buttons that step to the previous and next day; their text is the neighbouring date built
	 * with shiftDay.
	 */
	static TextView imagenext, imagepreveus;

	/**
	 * Timestamp pattern given to rows copied into notes, which take the moment of copying rather
	 * than the entry's own time.
	 */
	public static final String DATE_TIME_FORMAT2 = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Intent extra keys: CALENDER_ROW_ID is read by the calendar viewers, ROW_ID and the media
	 * keys by the note viewers.
	 */
	String CALENDER_ROW_ID = "calender_id";
	String ROW_ID = "row_id";
	String PHOTO = "photo";
	String VIDEO = "video";
	String RENK = "renk";
	String SES = "ses";
	// Bundle
	static String tag;
	/**
	 * The shown day; onClick adds or subtracts one day on it, Yukleme2 reparses tag into it, and
	 * shiftDay only reads copies of it.
	 */
	static Calendar cal;
	/**
	 * Parses and formats the day key with the default locale, so tag and cal stay convertible into
	 * each other.
	 */
	static SimpleDateFormat sdf;
	/**
	 * Pool of 31 two-digit strings from "10" to "40" from which RandomGenerator picks the parts of
	 * a new list id.
	 */
	String[] idler = {"10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
			"30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"};
	/**
	 * Private preferences file named by R.string.pref, holding colors, font, view mode and the
	 * list item order keys.
	 */
	SharedPreferences settings;
	/**
	 * View mode from "gorunum": 0 gives two columns, 1 gives three, any other value one column
	 * with a row layout.
	 */
	int g = 0;
	/**
	 * Static activity context shared with the static methods and the inner tasks, set each time
	 * the view is created.
	 */
	static Context ctx;

	/**
	 * First visible grid position at the last scroll event, compared with the next one to tell
	 * scroll direction.
	 */
	int mPreviousVisibleItem;
	String font;
	GridView mListView;

	/**
	 * Set once the first load has finished, so onResume reloads only after the initial
	 * RemoteDataTask has run; onDestroy clears it.
	 */
	boolean giris = false;

	/**
	 * Builds the view, reads the day from the "tag" argument, applies colors and font from
	 * preferences, wires every listener and starts the first load; rows appear only when
	 * RemoteDataTask's onPostExecute sets the adapter.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.calistact, container, false);
		ctx = getActivity();

		Bundle extras = getArguments();
		// Without arguments only a toast is shown and the static tag keeps whatever value it held
		// before.
		if (extras != null) {
			tag = extras.getString("tag");
		} else {
			Toast.makeText(getActivity(), getString(R.string.hata), Toast.LENGTH_SHORT).show();
		}

		settings = getActivity().getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);
		anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		textcolor = settings.getInt("textcolor", Color.BLACK);
		// Averages each channel with white; a channel of 100 becomes (100 + 255) / 2 = 177, giving
		// a lighter shade of the main color.
		anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
		font = settings.getString("font", "roboto/Roboto-Regular.ttf");

		// The font is an asset path from preferences, with the Roboto regular file as default.
		tf = Typeface.createFromAsset(getActivity().getAssets(), font);

		g = settings.getInt("gorunum", 0);

		mListView = (GridView) rootView.findViewById(R.id.listView1);
		fabtoolbar_toolbar = (LinearLayout) rootView.findViewById(R.id.fabtoolbar_toolbar);
		fabtoolbar_toolbar.setBackgroundColor(getResources().getColor(R.color.White));
		tx = (TextView) rootView.findViewById(R.id.textView1);
		imgcop = (ImageView) rootView.findViewById(R.id.imageView1);

		altbuttons = (LinearLayout) rootView.findViewById(R.id.altbuttons);
		altbuttons.setVisibility(View.VISIBLE);

		imagenext = (TextView) rootView.findViewById(R.id.imageNext);
		imagenext.setBackgroundColor(anarenk);
		imagepreveus = (TextView) rootView.findViewById(R.id.ImagePreveus);
		imagepreveus.setBackgroundColor(anarenk);

		imagenext.setVisibility(View.VISIBLE);
		imagenext.setTypeface(tf);
		imagepreveus.setVisibility(View.VISIBLE);
		imagepreveus.setTypeface(tf);

		add = (FloatingActionButton) rootView.findViewById(R.id.fabtoolbar_fab);
		add.setBackgroundTintList(ColorStateList.valueOf(anarenk));

		// The same button opens and closes the toolbar; its visibility alone decides which way
		// BottomToTop goes.
		add.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (fabtoolbar_toolbar.getVisibility() == View.GONE) {
					BottomToTop("top");
				} else {
					BottomToTop("bottom");
				}
			}
		});

		cal = Calendar.getInstance();
		sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
		// Sets cal to the argument day and labels both day buttons; on a parse failure the trace
		// is printed, cal keeps the current time and the labels keep their layout text.
		try {
			cal.setTime(sdf.parse(tag));
			// Neighbouring days are found by calendar days, not fixed milliseconds, so days of 23
			// or 25 hours still give the right dates.
			long nextDay = shiftDay(1);
			Date d2 = new Date(nextDay);
			imagenext.setText(DateFormat.format("dd", d2) + " " + DateFormat.format("MMM", d2) + " " + DateFormat.format("yyyy", d2));

			long previousDay = shiftDay(-1);
			Date d3 = new Date(previousDay);
			imagepreveus.setText(DateFormat.format("dd", d3) + " " + DateFormat.format("MMM", d3) + " " + DateFormat.format("yyyy", d3));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// StateListDrawable uses the first state set that matches, and the empty set matches every
		// state, so the pressed entry must be added before it.
		StateListDrawable states1 = new StateListDrawable();
		states1.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anaacik));
		states1.addState(new int[]{}, new ColorDrawable(anarenk));
		imagenext.setBackgroundDrawable(states1);

		StateListDrawable states2 = new StateListDrawable();
		states2.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anaacik));
		states2.addState(new int[]{}, new ColorDrawable(anarenk));
		imagepreveus.setBackgroundDrawable(states2);

		one = rootView.findViewById(R.id.one);
		two = rootView.findViewById(R.id.two);
		three = rootView.findViewById(R.id.three);
		four = rootView.findViewById(R.id.four);
		five = rootView.findViewById(R.id.five);

		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);

		imagenext.setOnClickListener(this);
		imagepreveus.setOnClickListener(this);

		// First load of the argument day off the UI thread; the adapter is created in its
		// onPostExecute.
		new RemoteDataTask().execute(tag);

		// Gridview Listener
		mListView.setLongClickable(true);
		mListView.setOnItemLongClickListener(this);

		// Opens the viewer for the tapped row; section 1 rows go to calendar viewers with
		// CALENDER_ROW_ID and the day tag, section 2 rows to note viewers with ROW_ID and a
		// "bolum" of 1.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {

				// arg2 is the grid position and indexes worldpopulationlist, which the adapter was
				// built from.
				int bolum = worldpopulationlist.get(arg2).getBolum();
				long arg3 = worldpopulationlist.get(arg2).getId();
				String photostr = worldpopulationlist.get(arg2).getPhoto();
				String videostr = worldpopulationlist.get(arg2).getVideo();
				String sesstr = worldpopulationlist.get(arg2).getSes();
				int alisverisint = worldpopulationlist.get(arg2).getRenk();
				int note_color = worldpopulationlist.get(arg2).getNoteColor();
				int note_textcolor = worldpopulationlist.get(arg2).getNoteTextColor();

				if (bolum == 1) {
					// Media are tested in this order and the first non-empty one wins: photo,
					// video, sound, then a nonzero list id, else a plain note; photo, sound and
					// plain notes share ViNCalNPS and differ only in "eklemeturu".
					if (photostr != null && !photostr.equals("")) {
						Intent viewnote = new Intent(getActivity(), ViNCalNPS.class);
						viewnote.putExtra(CALENDER_ROW_ID, arg3);
						viewnote.putExtra("tag", tag);
						viewnote.putExtra("eklemeturu", "photo");
						viewnote.putExtra("note_color", note_color);
						viewnote.putExtra("note_textcolor", note_textcolor);
						startActivity(viewnote);
					} else if (videostr != null && !videostr.equals("")) {
						Intent viewnote = new Intent(getActivity(), ViNCalVi.class);
						viewnote.putExtra(CALENDER_ROW_ID, arg3);
						viewnote.putExtra("tag", tag);
						viewnote.putExtra("note_color", note_color);
						viewnote.putExtra("note_textcolor", note_textcolor);
						startActivity(viewnote);
					} else if (sesstr != null && !sesstr.equals("")) {
						Intent viewnote = new Intent(getActivity(), ViNCalNPS.class);
						viewnote.putExtra(CALENDER_ROW_ID, arg3);
						viewnote.putExtra("tag", tag);
						viewnote.putExtra("eklemeturu", "ses");
						viewnote.putExtra("note_color", note_color);
						viewnote.putExtra("note_textcolor", note_textcolor);
						startActivity(viewnote);
					} else if (alisverisint != 0) {
						Intent viewnote = new Intent(getActivity(), ViNoCalAli.class);
						viewnote.putExtra(CALENDER_ROW_ID, arg3);
						viewnote.putExtra("tag", tag);
						viewnote.putExtra("note_color", note_color);
						viewnote.putExtra("note_textcolor", note_textcolor);
						startActivity(viewnote);
					} else {
						Intent viewnote = new Intent(getActivity(), ViNCalNPS.class);
						viewnote.putExtra(CALENDER_ROW_ID, arg3);
						viewnote.putExtra("tag", tag);
						viewnote.putExtra("eklemeturu", "note");
						viewnote.putExtra("note_color", note_color);
						viewnote.putExtra("note_textcolor", note_textcolor);
						startActivity(viewnote);
					}
				} else if (bolum == 2) {
					// Same order as above, but each note viewer also receives the media value
					// itself under its own key.
					if (photostr != null && !photostr.equals("")) {
						Intent viewnote = new Intent(getActivity(), ViNPh.class);
						viewnote.putExtra(ROW_ID, arg3);
						viewnote.putExtra("bolum", 1);
						viewnote.putExtra(PHOTO, photostr);
						viewnote.putExtra("note_color", note_color);
						viewnote.putExtra("note_textcolor", note_textcolor);
						startActivity(viewnote);
					} else if (videostr != null && !videostr.equals("")) {
						Intent viewnote = new Intent(getActivity(), ViNoVi.class);
						viewnote.putExtra(ROW_ID, arg3);
						viewnote.putExtra("bolum", 1);
						viewnote.putExtra(VIDEO, videostr);
						viewnote.putExtra("note_color", note_color);
						viewnote.putExtra("note_textcolor", note_textcolor);
						startActivity(viewnote);
					} else if (sesstr != null && !sesstr.equals("")) {
						Intent viewnote = new Intent(getActivity(), ViNoS.class);
						viewnote.putExtra(ROW_ID, arg3);
						viewnote.putExtra("bolum", 1);
						viewnote.putExtra(SES, sesstr);
						viewnote.putExtra("note_color", note_color);
						viewnote.putExtra("note_textcolor", note_textcolor);
						startActivity(viewnote);
					} else if (alisverisint != 0) {
						Intent viewnote = new Intent(getActivity(), VNA.class);
						viewnote.putExtra(ROW_ID, arg3);
						viewnote.putExtra("bolum", 1);
						viewnote.putExtra(RENK, alisverisint);
						viewnote.putExtra("note_color", note_color);
						viewnote.putExtra("note_textcolor", note_textcolor);
						startActivity(viewnote);
					} else {
						Intent viewnote = new Intent(getActivity(), ViewNote.class);
						viewnote.putExtra(ROW_ID, arg3);
						viewnote.putExtra("bolum", 1);
						viewnote.putExtra("note_color", note_color);
						viewnote.putExtra("note_textcolor", note_textcolor);
						startActivity(viewnote);
					}
				}
				// The slide animation is applied after every tap, whichever branch ran.
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {

			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
								 final int totalItemCount) {

				// Scrolling down hides the button and scrolling up shows it; with first visible
				// positions 0 then 3 it hides, 3 then 1 it shows, and an unchanged position leaves
				// it as is.
				if (firstVisibleItem > mPreviousVisibleItem) {
					add.hide();
				} else if (firstVisibleItem < mPreviousVisibleItem) {
					add.show();
				}
				// Stored after the comparison so the next event compares against this one.
				mPreviousVisibleItem = firstVisibleItem;
			}
		});

		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// A finger landing on the grid collapses an open toolbar.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
							BottomToTop("bottom");
						}
						break;
				}

				// Returning false leaves the event to the grid, so scrolling and item clicks still
				// work.
				return false;
			}
		});

		return rootView;
	}

	/**
	 * Reloads the given day on the calling thread: fetches to-dos and optional notes, sorts them
	 * like RemoteDataTask, pushes them to the adapter, then stores the day in tag and cal and
	 * relabels both day buttons.
	 */
	public static void Yukleme2(String tag2) {
		// Opened here and closed at the end of the method, after the day buttons are relabelled.
		final DatabaseConnector mDbHelper2 = new DatabaseConnector(ctx);
		mDbHelper2.open();
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		// This flag comes from the default preferences, not from the settings file the fragment
		// reads its colors from.
		boolean noteshow = mSharedPreferences.getBoolean("shownotes", false);

		worldpopulationlist = new ArrayList<TodoCal>();
		worldpopulation_callnotes = mDbHelper2.getAllToDosByTagg(tag2);
		if (noteshow) {
			worldpopulation_notes = mDbHelper2.getTagNotes(tag2);
		} else {
			worldpopulation_notes = new ArrayList<TodoCal>();
		}

		worldpopulationlist.addAll(worldpopulation_callnotes);
		worldpopulationlist.addAll(worldpopulation_notes);

		// Compares the tarih strings in reverse, so the larger string comes first; for fixed-width
		// "yyyy-MM-dd HH:mm:ss" strings that puts the later time first.
		Collections.sort(worldpopulationlist, new Comparator<TodoCal>() {

			@Override
			public int compare(TodoCal lhs, TodoCal rhs) {
				return String.valueOf(rhs.getTarih()).compareToIgnoreCase(
						String.valueOf(lhs.getTarih()));
			}
		});

		// Before the first load finishes there is no adapter, so the list is rebuilt but nothing
		// is shown and the empty-state views are left alone.
		if (Custom_Adapter != null) {
			Custom_Adapter.updateList(worldpopulationlist);

			if (worldpopulationlist.size() == 0) {
				tx.setVisibility(View.VISIBLE);
				imgcop.setVisibility(View.VISIBLE);
				if (ctx != null) {
					tx.setText(ctx.getResources().getString(R.string.hicnot));
				}
			} else {
				tx.setVisibility(View.GONE);
				imgcop.setVisibility(View.GONE);
			}
		}

		// Stored only after loading, then reparsed so cal matches the loaded day even when the
		// caller did not move it.
		tag = tag2;
		try {
			cal.setTime(sdf.parse(tag));
			long nextDay = shiftDay(1);
			Date d2 = new Date(nextDay);
			imagenext.setText(DateFormat.format("dd", d2) + " " + DateFormat.format("MMM", d2) + " " + DateFormat.format("yyyy", d2));

			long previousDay = shiftDay(-1);
			Date d3 = new Date(previousDay);
			imagepreveus.setText(DateFormat.format("dd", d3) + " " + DateFormat.format("MMM", d3) + " " + DateFormat.format("yyyy", d3));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		mDbHelper2.close();
	}

	/**
	 * Handles the five add buttons and the day buttons; each add button first collapses an open
	 * toolbar, then starts an editor with the shown day as "tag" and the slide animation.
	 */
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.one:
				if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
					BottomToTop("bottom");
				}
				Intent i3 = new Intent(getActivity(), AEdNCalNPS.class);
				i3.putExtra("tag", tag);
				i3.putExtra("secim", "0");
				i3.putExtra("eklemeturu", "note");
				startActivity(i3);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.two:
				if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
					BottomToTop("bottom");
				}
				Intent i311 = new Intent(getActivity(), KapPic.class);
				i311.putExtra("tag", tag);
				i311.putExtra("secim", "0");
				startActivity(i311);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.three:
				if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
					BottomToTop("bottom");
				}

				// From API 16 the third button opens AraActivity with bolum "calendar"; older
				// versions go straight to the calendar video editor with "eklemeturu" video.
				if (Build.VERSION.SDK_INT >= 16) {
					Intent i31 = new Intent(ctx, AraActivity.class);
					i31.putExtra("tag", tag);
					i31.putExtra("bolum", "calendar");
					startActivity(i31);
				} else {
					Intent i31 = new Intent(getActivity(), AdENoCalVi.class);
					i31.putExtra("tag", tag);
					i31.putExtra("secim", "0");
					i31.putExtra("eklemeturu", "video");
					startActivity(i31);
				}
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.four:
				if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
					BottomToTop("bottom");
				}
				Intent i31 = new Intent(getActivity(), AuRecAct.class);
				i31.putExtra("tag", tag);
				startActivity(i31);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.five:
				if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
					BottomToTop("bottom");
				}
				Intent i3111 = new Intent(getActivity(), AdNCalAl.class);
				i3111.putExtra("tag", tag);
				i3111.putExtra("secim", "0");
				startActivity(i3111);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;

			// Calendar rolls across month and year ends, so stepping back from the first of a
			// month lands on the last day of the month before.
			case R.id.ImagePreveus:
				cal.add(Calendar.DATE, -1);
				tag = sdf.format(cal.getTime());

				// The host activity's subtitle, when it exists, shows the new day as day number,
				// short month name in the default locale, and year.
				if (ManA.mSubtitleCalendar != null) {
					String month = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
					ManA.mSubtitleCalendar
							.setText(String.valueOf(cal.get(Calendar.DATE)) + " " + month + " "
									+ String.valueOf(cal.get(Calendar.YEAR)));
				}

				// Yukleme2 reparses tag into cal, which leaves cal on the same day, so the labels
				// built next match the new day.
				Yukleme2(tag);
				long nextDay2 = shiftDay(1);
				Date d22 = new Date(nextDay2);
				imagenext
						.setText(DateFormat.format("dd", d22) + " "
								+ DateFormat.format("MMM", d22) + " "
								+ DateFormat.format("yyyy", d22));

				long previousDay2 = shiftDay(-1);
				Date d32 = new Date(previousDay2);
				imagepreveus.setText(DateFormat.format("dd", d32) + " "
						+ DateFormat.format("MMM", d32) + " "
						+ DateFormat.format("yyyy", d32));

				break;

			case R.id.imageNext:
				// Same steps as the previous-day case with one day added.
				cal.add(Calendar.DATE, 1);
				tag = sdf.format(cal.getTime());

				if (ManA.mSubtitleCalendar != null) {
					String month = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
					ManA.mSubtitleCalendar
							.setText(String.valueOf(cal.get(Calendar.DATE)) + " " + month + " "
									+ String.valueOf(cal.get(Calendar.YEAR)));
				}

				Yukleme2(tag);
				long nextDay = shiftDay(1);
				Date d2 = new Date(nextDay);
				imagenext
						.setText(DateFormat.format("dd", d2) + " "
								+ DateFormat.format("MMM", d2) + " "
								+ DateFormat.format("yyyy", d2));

				long previousDay = shiftDay(-1);
				Date d3 = new Date(previousDay);
				imagepreveus.setText(DateFormat.format("dd", d3) + " "
						+ DateFormat.format("MMM", d3) + " "
						+ DateFormat.format("yyyy", d3));

				break;
		}
	}


	/**
	 * Returns the instant the given number of calendar days away from cal, so days of 23 or 25
	 * hours still land on the right date.
	 */
	private static long shiftDay(int days) {
		// Works on a clone so cal itself is not moved; from the last day of a 30-day month, adding
		// 1 gives the first day of the next month.
		Calendar c = (Calendar) cal.clone();
		c.add(Calendar.DATE, days);
		return c.getTimeInMillis();
	}

	/**
	 * Averages two colors channel by channel; alpha is not read, so the result is opaque, and with
	 * white as the second color each channel moves halfway toward 255, e.g. 40 gives (40 + 255) /
	 * 2 = 147.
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
	 * First load of a day: reads rows in doInBackground, then in onPostExecute sorts them, picks
	 * the layout and column count from g, sets a new adapter and marks giris so later resumes
	 * reload.
	 */
	public class RemoteDataTask extends AsyncTask<String, Void, Void> {
		/**
		 * Created on the UI thread when the task is built, with the static context of the
		 * fragment.
		 */
		DatabaseConnector mDbHelper2 = new DatabaseConnector(ctx);
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(final String... params) {
			mDbHelper2.open();

			// The static list is replaced here, off the UI thread, before the adapter exists; the
			// grid only uses it after onPostExecute sets the adapter.
			worldpopulationlist = new ArrayList<TodoCal>();

			boolean noteshow = mSharedPreferences.getBoolean("shownotes", false);
			// params[0] is the day key passed to execute.
			worldpopulation_callnotes = mDbHelper2.getAllToDosByTagg(params[0]);
			if (noteshow) {
				worldpopulation_notes = mDbHelper2.getTagNotes(params[0]);
			} else {
				worldpopulation_notes = new ArrayList<TodoCal>();
			}

			worldpopulationlist.addAll(worldpopulation_callnotes);
			worldpopulationlist.addAll(worldpopulation_notes);

			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {

			// Newest entries first
			Collections.sort(worldpopulationlist, new Comparator<TodoCal>() {

				@Override
				public int compare(TodoCal lhs, TodoCal rhs) {
					return String.valueOf(rhs.getTarih()).compareToIgnoreCase(
							String.valueOf(lhs.getTarih()));
				}
			});

			// g 0 uses the list_note layout in two columns, g 1 the small layout in three, any
			// other value the list layout in one column.
			if (g == 0) {
				mListView.setNumColumns(2);
				Custom_Adapter = new CalToAda(getActivity(), R.layout.list_note, worldpopulationlist, textcolor, anaacik);
			} else if (g == 1) {
				Custom_Adapter = new CalToAda(getActivity(), R.layout.lis_no_sma, worldpopulationlist, textcolor, anaacik);
				mListView.setNumColumns(3);

			} else {
				Custom_Adapter = new CalToAda(getActivity(), R.layout.list_note_liste, worldpopulationlist, textcolor, anaacik);
				mListView.setNumColumns(1);
			}
			mListView.setAdapter(Custom_Adapter);

			// An empty day shows the "hicnot" text and its image instead of the grid rows.
			if (worldpopulationlist.size() == 0) {
				tx.setVisibility(View.VISIBLE);
				imgcop.setVisibility(View.VISIBLE);
				tx.setText(getString(R.string.hicnot));
			} else {
				tx.setVisibility(View.GONE);
				imgcop.setVisibility(View.GONE);
			}

			// From here on onResume reloads the shown day, which picks up edits made in the
			// viewers and editors this fragment opens.
			giris = true;
			mDbHelper2.close();
		}
	}

	public void onResume() {
		// Reloads the current static tag, which may already be a neighbouring day reached with the
		// day buttons.
		if (giris && tag != null) {
			Yukleme2(tag);
		}
		super.onResume();
	}

	public void onDestroy() {
		// Cleared so a later instance waits for its own first load before reloading on resume.
		giris = false;
		super.onDestroy();
	}

	/**
	 * Builds the action sheet for the pressed row; the labels added here are the exact strings
	 * onOtherButtonClick compares against, so both lists must change together.
	 */
	public boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {

		int bolum = worldpopulationlist.get(position).getBolum();
		Bitmap bitmap = null;
		// Only rows whose layout has imageView2 give a header image; otherwise the sheet gets a
		// null bitmap.
		ImageView icon = (ImageView) v.findViewById(R.id.imageView2);
		if (icon != null) {
			bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		}
		String titlestr = worldpopulationlist.get(position).getTitle();
		String sifre = worldpopulationlist.get(position).getKilit();
		List<String> menulist = new ArrayList<String>();

		// Calendar rows get ten entries, including copy to notes and copy to folder; other rows
		// get eight, in a different order.
		if (bolum == 1) {
			menulist.add(getResources().getString(R.string.hatirlatici));

			// A null lock or a single space means unlocked, so the menu offers locking; any other
			// value offers unlocking.
			if (sifre != null && !sifre.equals(" ")) {
				menulist.add(getResources().getString(R.string.kilitac));
			} else {
				menulist.add(getResources().getString(R.string.kilitle));
			}

			menulist.add(getResources().getString(R.string.kopyaolustur));
			menulist.add(getResources().getString(R.string.kalicisil));
			menulist.add(getResources().getString(R.string.notlaracopy));
			menulist.add(getResources().getString(R.string.klasorecopy));
			menulist.add(getResources().getString(R.string.takvimekopy));
			menulist.add(getResources().getString(R.string.kopyala));
			menulist.add(getResources().getString(R.string.nav_item_paylas));
			menulist.add(getResources().getString(R.string.olusturtxt));
		} else {
			menulist.add(getResources().getString(R.string.hatirlatici));

			if (sifre != null && !sifre.equals(" ")) {
				menulist.add(getResources().getString(R.string.kilitac));
			} else {
				menulist.add(getResources().getString(R.string.kilitle));
			}
			menulist.add(getResources().getString(R.string.kopyaolustur));
			menulist.add(getResources().getString(R.string.takvimekopy));
			menulist.add(getResources().getString(R.string.kalicisil));
			menulist.add(getResources().getString(R.string.kopyala));
			menulist.add(getResources().getString(R.string.nav_item_paylas));
			menulist.add(getResources().getString(R.string.olusturtxt));
		}

		// The row position goes to the sheet along with the title, main color and image;
		// onOtherButtonClick receives a position that it uses to index worldpopulationlist.
		ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
				.setCancelButtonTitle(getResources().getString(R.string.vazgec))
				.setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
				.setCancelableOnTouchOutside(true).setListener(this)
				.show(position, titlestr, anarenk, true, bitmap);
		// Returning true consumes the long press, so the grid does not also fire the item click
		// that opens a viewer.
		return true;
	}

	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	/**
	 * Runs the action whose label matches textt, comparing against the same resource strings
	 * onItemLongClick added; position indexes worldpopulationlist and every field the branches
	 * need is read from that row first.
	 */
	public void onOtherButtonClick(final ActionSheet actionSheet, final int index, final int position, final String textt) {

		// Read once here so the dialogs and tasks below use these values even if the row changes
		// before they run.
		final long arg3 = worldpopulationlist.get(position).getId();
		final String title = worldpopulationlist.get(position).getTitle();
		final String note = worldpopulationlist.get(position).getNote();
		final String tarih = worldpopulationlist.get(position).getTarih();
		final String kilit = worldpopulationlist.get(position).getKilit();
		final String duzen = worldpopulationlist.get(position).getDuzen();
		final int alisverisint = worldpopulationlist.get(position).getRenk();
		final String photo = worldpopulationlist.get(position).getPhoto();
		final String video = worldpopulationlist.get(position).getVideo();
		final String ses = worldpopulationlist.get(position).getSes();
		final String alarmstr = worldpopulationlist.get(position).getAlarm();
		final int bolum = worldpopulationlist.get(position).getBolum();
		final int notecolor = worldpopulationlist.get(position).getNoteColor();
		final int notetextcolor = worldpopulationlist.get(position).getNoteTextColor();

		if (textt.equals(getResources().getString(R.string.hatirlatici))) {
			if (bolum == 1) {
				// The reminder screen opens 300 ms later on this thread's looper, giving the sheet
				// time to close first.
				Handler hnd = new Handler();
				Runnable runn = new Runnable() {

					public void run() {
						Intent alarmgiden = new Intent(ctx, AlAct.class);
						alarmgiden.putExtra("rowID", arg3);
						// "calender" marks a calendar row and "notlar" a note for the reminder
						// screen, which also gets the current alarm string.
						alarmgiden.putExtra("bolum", "calender");
						// Alarmi ekleyecek yer icin yollayalim
						alarmgiden.putExtra("alarmstr", alarmstr);
						startActivity(alarmgiden);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				};
				hnd.postDelayed(runn, 300L);
			} else if (bolum == 2) {
				Handler hnd = new Handler();
				Runnable runn = new Runnable() {

					public void run() {
						Intent alarmgiden = new Intent(ctx, AlAct.class);
						alarmgiden.putExtra("rowID", arg3);
						alarmgiden.putExtra("bolum", "notlar");
						// Alarmi ekleyecek yer icin yollayalim
						alarmgiden.putExtra("alarmstr", alarmstr);
						startActivity(alarmgiden);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				};
				hnd.postDelayed(runn, 300L);
			}
		} else if (textt.equals(getResources().getString(R.string.kilitac))) {
			if (bolum == 1) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						getActivity());

				alertDialogBuilder.setTitle(getString(R.string.kilitac));

				final EditText input = new EditText(getActivity());
				input.setHint(getString(R.string.sifreonayla));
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

										// Exact text match with the stored lock; any other input
										// only shows the password error toast.
										if (input.getText().toString().equals(kilit)) {
											final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
											loginDataBaseAdapter2.open();
											// Calendar rows are unlocked with UpdateCalKilit2,
											// notes with UpdateKilit2; on success the row in the
											// list is updated and the adapter refreshed, and both
											// outcomes close the connector.
											loginDataBaseAdapter2.UpdateCalKilit2(arg3, " ", new DenemeCallback<String>() {

												@Override
												public void handleResponse(String response) {
													TodoCal todopop = worldpopulationlist.get(position);
													todopop.setKilit(" ");
													worldpopulationlist.set(position, todopop);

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
								})

						.setNegativeButton(getString(R.string.vazgec),
								null);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else if (bolum == 2) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						getActivity());

				alertDialogBuilder.setTitle(getString(R.string.kilitac));

				final EditText input = new EditText(getActivity());
				input.setHint(getString(R.string.sifreonayla));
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

										if (input.getText().toString().equals(kilit)) {
											final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
											loginDataBaseAdapter2.open();
											loginDataBaseAdapter2.UpdateKilit2(arg3, " ", new DenemeCallback<String>() {

												@Override
												public void handleResponse(String response) {
													TodoCal todopop = worldpopulationlist.get(position);
													todopop.setKilit(" ");
													worldpopulationlist.set(position, todopop);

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
								})

						.setNegativeButton(getString(R.string.vazgec),
								null);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		} else if (textt.equals(getResources().getString(R.string.kilitle))) {
			// Locking stores the typed number as the lock of this row in its table and in the
			// list.
			if (bolum == 1) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						getActivity());

				alertDialogBuilder.setTitle(getString(R.string.kilitle));

				final EditText input = new EditText(getActivity());
				input.setHint(getString(R.string.sifre));
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				input.setLayoutParams(lp);

				alertDialogBuilder.setView(input);

				alertDialogBuilder.setPositiveButton(getString(R.string.evet),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								final String sifree = input.getText().toString();
								// The input must be at least two characters; "7" is rejected with
								// the too-short toast, "71" is saved.
								if (sifree.length() <= 1) {
									Toast.makeText(getActivity(), getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
								} else {
									final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
									loginDataBaseAdapter2.open();
									loginDataBaseAdapter2.UpdateCalKilit2(arg3, sifree, new DenemeCallback<String>() {

										@Override
										public void handleResponse(String response) {
											TodoCal todopop = worldpopulationlist.get(position);
											todopop.setKilit(sifree);
											worldpopulationlist.set(position, todopop);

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
						})

						.setNegativeButton(getString(R.string.vazgec),
								null);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else if (bolum == 2) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						getActivity());

				alertDialogBuilder.setTitle(getString(R.string.kilitle));

				final EditText input = new EditText(getActivity());
				input.setHint(getString(R.string.sifre));
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				input.setLayoutParams(lp);

				alertDialogBuilder.setView(input);

				alertDialogBuilder.setPositiveButton(getString(R.string.evet),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								final String sifree = input.getText().toString();
								if (sifree.length() <= 1) {
									Toast.makeText(getActivity(), getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
								} else {
									final DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
									loginDataBaseAdapter2.open();
									loginDataBaseAdapter2.UpdateKilit2(arg3, sifree, new DenemeCallback<String>() {

										@Override
										public void handleResponse(String response) {
											TodoCal notkil = worldpopulationlist.get(position);
											notkil.setKilit(sifree);
											worldpopulationlist.set(position, notkil);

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
						})

						.setNegativeButton(getString(R.string.vazgec),
								null);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		} else if (textt.equals(getResources().getString(R.string.kopyaolustur))) {

			// Duplicates the row on its own day; the day key is the first ten characters of its
			// tarih, or the whole string when shorter.
			final TodoCal todocall = worldpopulationlist.get(position);
			final String tagggg = todocall.getTarih()
					.substring(0, Math.min(todocall.getTarih().length(), 10));

			// A nonzero renk marks a list-type row; its items are copied under a new list id by
			// CopyShop, started 300 ms later.
			if (alisverisint != 0) {
				// RandomGenerator(4) yields eight digits between "10101010" and "40404040", which
				// always fits an int.
				final int randomid = Integer.valueOf(RandomGenerator(4));
				Handler handlerr = new Handler();
				Runnable rnn = new Runnable() {

					public void run() {
						CopyShop copytask = new CopyShop();
						copytask.Degiskenler(randomid, tagggg, todocall);
						copytask.execute();
					}
				};
				handlerr.postDelayed(rnn, 300L);

			} else {
				AsyncTask<Long, Object, Object> copyTask = new AsyncTask<Long, Object, Object>() {
					DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());

					@Override
					protected Object doInBackground(Long... params) {
						loginDataBaseAdapter2.open();

						Tag tag1 = new Tag(tagggg);

						// A Tag record for the day is created and its id attached to the new
						// to-do.
						long tag1_id = loginDataBaseAdapter2.createTag(tag1);

						// The copy keeps title, note, lock, tarih, media and colors, with list id
						// 0 and empty alarm fields.
						TodoCal todo1 = new TodoCal(todocall.getTitle(),
								todocall.getNote(), 0, todocall.getKilit(),
								todocall.getTarih(), "", todocall.getPhoto(),
								todocall.getVideo(), todocall.getSes(), "", 0,
								todocall.getNoteColor(),
								todocall.getNoteTextColor());

						loginDataBaseAdapter2.createToDo(todo1,
								new long[]{tag1_id}, new LongCallback() {

									@Override
									public void handleResponse(long response) {
										// A response other than -1 links the source id and kind
										// with the new id under "calender_note" through
										// CheckInsertLocation.
										if (response != -1L) {
											loginDataBaseAdapter2
													.CheckInsertLocation(String
																	.valueOf(arg3),
															(bolum == 2 ? "note" : "calender_note"),
															String.valueOf(response),
															"calender_note");
										}
									}
								});
						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						// onResume reloads the shown day when giris is set, and TarDra.Refresh
						// refreshes the calendar drawer.
						onResume();
						TarDra.Refresh();
						Toast.makeText(ctx, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
						loginDataBaseAdapter2.close();
					}
				};
				copyTask.execute();
			}

		} else if (textt.equals(getResources().getString(R.string.kalicisil))) {

			// Calendar rows are deleted in one dialog: a password field only for locked rows and a
			// checkbox for removing media files only when a photo, video or sound is set.
			if (bolum == 1) {
				AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
				alert.setTitle(getString(R.string.kalicisil));
				alert.setMessage(getString(R.string.bunotutamamen));

				LinearLayout layout = new LinearLayout(ctx);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				int margin = 10;
				lastTxtParams.bottomMargin = margin;
				lastTxtParams.topMargin = margin;
				lastTxtParams.leftMargin = margin;
				lastTxtParams.rightMargin = margin;

				final EditText input1 = new EditText(ctx);
				input1.setLayoutParams(lastTxtParams);
				input1.setHint(getString(R.string.sifreonayla));
				input1.setInputType(InputType.TYPE_CLASS_NUMBER);

				final CheckBox chck = new CheckBox(getActivity());
				chck.setText(getResources().getString(R.string.medyayisil));
				chck.setLayoutParams(lastTxtParams);

				if (kilit != null && !kilit.equals(" ")) {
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

				alert.setPositiveButton(getString(R.string.evet),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
												int button) {

								// A locked row is deleted only when the typed text equals its
								// lock; an unlocked row is deleted directly with the same steps.
								if (kilit != null && !kilit.equals(" ")) {

									if (input1
											.getText()
											.toString()
											.equals(kilit)) {

										AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {

											final DatabaseConnector mDbHelper = new DatabaseConnector(ctx);

											@Override
											protected Object doInBackground(Long... params) {
												mDbHelper.open();
												// Media are tested photo, video, sound, then list
												// id; the first match decides what else is removed
												// besides the row.
												if (!photo.equals("")) {
													mDbHelper.deleteToDoTag(params[0]);
													if (chck.isChecked()) {
														// A photo value may name several files joined by
														// "-"; "a.jpg-b.jpg" gives two names, each removed
														// from DailyNotes/Media when that folder exists and
														// the box is checked.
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

													// Video and sound values name one file in
													// DailyNotes/Media, removed only when it exists and
													// the box is checked.
													File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + video);
													if (file.exists()) {
														if (chck.isChecked()) {
															file.delete();
														}
													}
												} else if (!ses.equals("")) {
													mDbHelper.deleteToDoTag(params[0]);
													File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
													if (file.exists()) {
														if (chck.isChecked()) {
															file.delete();
														}
													}
												} else if (alisverisint != 0) {
													// List-type rows also have their items removed by
													// list id.
													mDbHelper.deleteToDoTag(params[0]);
													mDbHelper.deleteItemRandom(alisverisint, null);
												} else {
													mDbHelper.deleteToDoTag(params[0]);
												}
												return null;
											}

											@Override
											protected void onPostExecute(Object result) {
												// Removes the row at the sheet's position, refreshes
												// the adapter and the calendar drawer, and updates
												// the empty-state views.
												worldpopulationlist.remove(position);
												Custom_Adapter.updateList(worldpopulationlist);
												TarDra.Refresh();
												if (worldpopulationlist.size() == 0) {
													tx.setVisibility(View.VISIBLE);
													imgcop.setVisibility(View.VISIBLE);
													tx.setText(getString(R.string.hicnot));
												} else {
													tx.setVisibility(View.GONE);
													imgcop.setVisibility(View.GONE);
												}
												Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
												mDbHelper.close();
											}
										};
										deleteTask.execute(arg3);

									} else {
										Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
									}
								} else {
									AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {

										final DatabaseConnector mDbHelper = new DatabaseConnector(ctx);

										@Override
										protected Object doInBackground(Long... params) {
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
												if (file.exists()) {
													if (chck.isChecked()) {
														file.delete();
													}
												}
											} else if (!ses.equals("")) {
												mDbHelper.deleteToDoTag(params[0]);
												File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
												if (file.exists()) {
													if (chck.isChecked()) {
														file.delete();
													}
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
											worldpopulationlist.remove(position);
											Custom_Adapter.updateList(worldpopulationlist);
											TarDra.Refresh();
											if (worldpopulationlist.size() == 0) {
												tx.setVisibility(View.VISIBLE);
												imgcop.setVisibility(View.VISIBLE);
												tx.setText(getString(R.string.hicnot));
											} else {
												tx.setVisibility(View.GONE);
												imgcop.setVisibility(View.GONE);
											}
											Toast.makeText(getActivity(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
											mDbHelper.close();
										}
									};
									deleteTask.execute(arg3);
								}
							}
						});

				alert.setNegativeButton(getString(R.string.hayir), null).show();

			} else {
				// Notes are deleted through DeleteNoteNoFMenu; a locked note asks for its password
				// only after the first confirmation.
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setTitle(getString(R.string.kalicisil));
				alert.setMessage(getString(R.string.bunotutamamen));

				final CheckBox chck = new CheckBox(getActivity());
				// The checkbox is shown only when the note has media; otherwise it never appears
				// and stays unchecked, so no files are removed.
				if (!photo.equals("") || !video.equals("") || !ses.equals("")) {
					chck.setText(getString(R.string.dosyalarida));
					alert.setView(chck);
				}

				// title1 holds the lock, note1 the photo value and duzen1 the video value, and the
				// branches below use them as such.
				final String title1 = kilit;
				final String note1 = photo;
				final String duzen1 = video;

				alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
										int button) {

						if (title1 != null && !title1.equals(" ")) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
							alertDialogBuilder.setTitle(getString(R.string.kilitac));

							final EditText input = new EditText(ctx);
							input.setHint(getString(R.string.sifreonayla));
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

													// The note is deleted only when the typed text
													// equals the lock; otherwise the password error
													// toast is shown.
													if (input.getText().toString().equals(title1)) {
														AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {

															final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(getActivity());

															@Override
															protected Object doInBackground(Long... params) {
																loginDataBaseAdapter.open();
																if (!note1.equals("")) {
																	loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
																	if (chck.isChecked()) {
																		String[] separated = note1.split("-");
																		List<String> photos = new ArrayList<String>(Arrays.asList(separated));
																		for (int i = 0; i < photos.size(); i++) {
																			File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
																			if (dir.isDirectory()) {
																				File file = new File(dir, photos.get(i));
																				file.delete();
																			}
																		}
																	}
																} else if (!duzen1.equals("")) {
																	loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);

																	File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + duzen1);
																	if (file.exists()) {
																		if (chck.isChecked()) {
																			file.delete();
																		}
																	}
																} else if (!ses.equals("")) {
																	loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);

																	File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
																	if (file.exists()) {
																		if (chck.isChecked()) {
																			file.delete();
																		}
																	}
																} else if (alisverisint != 0) {
																	loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
																	loginDataBaseAdapter.deleteItemRandom(alisverisint, null);
																} else {
																	loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);

																}
																return null;
															}

															@Override
															protected void onPostExecute(Object result) {
																worldpopulationlist.remove(position);
																Custom_Adapter.updateList(worldpopulationlist);
																TarDra.Refresh();
																// Besides the calendar drawer, the counters of
																// FraDra are refreshed, since a note was removed.
																FraDra.RefreshSayilar();
																Toast.makeText(ctx, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
																if (worldpopulationlist.size() == 0) {
																	tx.setVisibility(View.VISIBLE);
																	imgcop.setVisibility(View.VISIBLE);
																} else {
																	tx.setVisibility(View.GONE);
																	imgcop.setVisibility(View.GONE);
																}
																loginDataBaseAdapter.close();
															}
														};
														deleteTask.execute(arg3);
													} else {
														Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
													}
												}
											})

									.setNegativeButton(getString(R.string.vazgec),
											null);
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						} else {

							// Unlocked notes skip the password dialog and run the same deletion.
							AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {

								final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(getActivity());

								@Override
								protected Object doInBackground(Long... params) {
									loginDataBaseAdapter.open();
									if (!note1.equals("")) {
										loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
										if (chck.isChecked()) {
											String[] separated = note1.split("-");
											List<String> photos = new ArrayList<String>(Arrays.asList(separated));
											for (int i = 0; i < photos.size(); i++) {
												File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
												if (dir.isDirectory()) {
													File file = new File(dir, photos.get(i));
													file.delete();
												}
											}
										}
									} else if (!duzen1.equals("")) {
										loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);

										File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + duzen1);
										if (file.exists()) {
											if (chck.isChecked()) {
												file.delete();
											}
										}
									} else if (!ses.equals("")) {
										loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);

										File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + ses);
										if (file.exists()) {
											if (chck.isChecked()) {
												file.delete();
											}
										}
									} else if (alisverisint != 0) {
										loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
										loginDataBaseAdapter.deleteItemRandom(alisverisint, null);
									} else {
										loginDataBaseAdapter.DeleteNoteNoFMenu(params[0]);
									}
									return null;
								}

								@Override
								protected void onPostExecute(Object result) {
									worldpopulationlist.remove(position);
									Custom_Adapter.updateList(worldpopulationlist);
									TarDra.Refresh();
									FraDra.RefreshSayilar();
									Toast.makeText(ctx, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
									if (worldpopulationlist.size() == 0) {
										tx.setVisibility(View.VISIBLE);
										imgcop.setVisibility(View.VISIBLE);
									} else {
										tx.setVisibility(View.GONE);
										imgcop.setVisibility(View.GONE);
									}
									loginDataBaseAdapter.close();
								}
							};
							deleteTask.execute(arg3);
						}
					}
				});

				alert.setNegativeButton(getString(R.string.hayir), null).show();

			}
		} else if (textt.equals(getResources().getString(R.string.notlaracopy))) {

			// Copies a calendar row into notes; a list-type row goes through LoadNotes with no
			// folder, which also copies its items under a new list id.
			if (alisverisint != 0) {
				final int randomid = Integer.valueOf(RandomGenerator(4));
				Handler handlerr = new Handler();
				Runnable rnn = new Runnable() {

					public void run() {
						LoadNotes taskload = new LoadNotes(null);
						taskload.execute(alisverisint, position, randomid);
					}
				};
				handlerr.postDelayed(rnn, 300L);

			} else {
				AsyncTask<Object, Object, Object> insertTask = new AsyncTask<Object, Object, Object>() {
					DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
					Date simdi = new Date();
					SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(
							DATE_TIME_FORMAT2, Locale.getDefault());

					@Override
					protected Object doInBackground(Object... params) {
						loginDataBaseAdapter2.open();

						// The note gets the current time in DATE_TIME_FORMAT2 rather than the
						// row's tarih, with list id 0.
						loginDataBaseAdapter2.InsertNote(title, note, 0, kilit,
								simpleDateFormatArrivals.format(simdi), duzen,
								photo, video, ses, "", 0, notecolor,
								notetextcolor, new LongCallback() {

									@Override
									public void handleResponse(long response) {
										if (response != -1L) {
											// A response other than -1 links the calendar row id
											// with the new note id through CheckInsertLocation.
											loginDataBaseAdapter2
													.CheckInsertLocation(String
																	.valueOf(arg3),
															"calender_note",
															String.valueOf(response),
															"note");
										}
									}
								});

						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						FraDra.RefreshSayilar();
						Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT)
								.show();
						loginDataBaseAdapter2.close();
					}
				};
				insertTask.execute();
			}

		} else if (textt.equals(getResources().getString(R.string.klasorecopy))) {

			// The sound value is passed in the position InsertNoteFolll takes after video.
			final String tarih1 = ses;

			// Shows the folder dialog; nothing happens unless a folder with an id is chosen, and a
			// failed dialog is ignored.
			FoldDialogInNote.FoldersDialog(ctx,
					new SpinnerItemCallback() {

						@Override
						public void handleResponse(
								final SpinnerItem spinnerItem) {
							if (spinnerItem != null) {
								if (spinnerItem.getFolderId() != null) {

									if (alisverisint != 0) {
										final int randomid = Integer.valueOf(RandomGenerator(4));
										Handler handlerr = new Handler();
										Runnable rnn = new Runnable() {

											public void run() {
												// The chosen folder id makes LoadNotes insert the
												// copy into that folder.
												LoadNotes taskload = new LoadNotes(spinnerItem.getFolderId());
												taskload.execute(alisverisint, position, randomid);
											}
										};
										handlerr.postDelayed(rnn, 300L);
									} else {
										AsyncTask<Object, Object, Object> insertTask = new AsyncTask<Object, Object, Object>() {
											DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(getActivity());
											Date simdi = new Date();
											SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(
													DATE_TIME_FORMAT2, Locale.getDefault());

											@Override
											protected Object doInBackground(Object... params) {
												loginDataBaseAdapter2.open();

												// Same copy as into notes, but stored in the chosen
												// folder.
												loginDataBaseAdapter2.InsertNoteFolll(
														title,
														note,
														0,
														kilit,
														simpleDateFormatArrivals
																.format(simdi),
														duzen, photo, video,
														tarih1,
														"",
														0,
														spinnerItem
																.getFolderId(),
														notecolor,
														notetextcolor,
														new LongCallback() {

															@Override
															public void handleResponse(
																	long response) {
																if (response != -1L) {
																	loginDataBaseAdapter2
																			.CheckInsertLocation(
																					String.valueOf(arg3),
																					"calender_note",
																					String.valueOf(response),
																					"note");
																}
															}
														});

												return null;
											}

											@Override
											protected void onPostExecute(
													Object result) {
												Toast.makeText(
														ctx,
														getResources()
																.getString(
																		R.string.basarili),
														Toast.LENGTH_SHORT)
														.show();
												loginDataBaseAdapter2.close();
											}
										};
										insertTask.execute();
									}
								}
							}
						}

						@Override
						public void handleFail() {

						}
					});

		} else if (textt.equals(getResources().getString(R.string.takvimekopy))) {

			// Copies the row to another day chosen in a date picker that opens on today.
			final Calendar mCalendar = Calendar.getInstance();
			new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {
					mCalendar.set(Calendar.YEAR, year);
					mCalendar.set(Calendar.MONTH, monthOfYear);
					mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

					// DatePicker months start at 0, so day 5 of month index 2 becomes "05" and
					// "03", forming the yyyy-MM-dd key.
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

					if (alisverisint == 0) {
						AsyncTask<Object, Object, Object> archiveTask = new AsyncTask<Object, Object, Object>() {
							DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(
									getActivity());

							@Override
							protected Object doInBackground(Object... params) {

								loginDataBaseAdapter2.open();
								// A copy to today keeps the current time; any other day gets noon.
								String saat = " 12:00:00";
								if (tag.equals(new SimpleDateFormat(
										DATE_TIME_FORMAT, Locale.getDefault())
										.format(new Date()))) {
									saat = " "
											+ new SimpleDateFormat(
											"HH:mm:ss",
											Locale.getDefault())
											.format(new Date());
								}
								final String tarih = tag + saat;
								// A Tag for the picked day is created and its id attached to the
								// new to-do.
								Tag tag1 = new Tag(tag);

								long tag1_id = loginDataBaseAdapter2
										.createTag(tag1);

								TodoCal todo1 = new TodoCal(title, note, 0, kilit,
										tarih, "", photo, video, ses, "", 0,
										notecolor, notetextcolor);

								loginDataBaseAdapter2.createToDo(todo1,
										new long[]{tag1_id},
										new LongCallback() {

											@Override
											public void handleResponse(
													long response) {
												if (response != -1L) {
													// The source kind is "note" for section 2 rows and
													// "calender_note" otherwise.
													loginDataBaseAdapter2
															.CheckInsertLocation(
																	String.valueOf(arg3),
																	(bolum == 2 ? "note"
																			: "calender_note"),
																	String.valueOf(response),
																	"calender_note");
												}
											}
										});

								return null;
							}

							@Override
							protected void onPostExecute(Object result) {
								Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
								loginDataBaseAdapter2.close();
								// Reloads the shown day and refreshes the calendar drawer after
								// the copy.
								onResume();
								TarDra.Refresh();
							}
						};
						archiveTask.execute();
					} else {
						// List-type rows copy their items under a new list id through
						// LoadNotes_Cal, started 300 ms later.
						final int randomid = Integer.valueOf(RandomGenerator(4));
						Handler handlerr = new Handler();
						Runnable rnn = new Runnable() {

							public void run() {
								LoadNotes_Cal loadtask = new LoadNotes_Cal();
								loadtask.LoadNotes_CalLoad(randomid, tag,
										(bolum == 2 ? "note" : "calender_note"),
										worldpopulationlist.get(position));
								loadtask.execute();
							}
						};
						handlerr.postDelayed(rnn, 300L);
					}
				}
			}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DATE)).show();

		} else if (textt.equals(getResources().getString(R.string.kopyala))) {
			// Locked rows need the password before their title and note reach the clipboard.
			if (kilit != null && !kilit.equals(" ")) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(getString(R.string.kilitac));

				final EditText input = new EditText(ctx);
				input.setHint(getString(R.string.sifreonayla));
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

										if (input.getText().toString()
												.equals(kilit)) {
											KopyPane(alisverisint, title, note);
										} else {
											Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT)
													.show();
										}
									}
								})
						.setNegativeButton(getString(R.string.vazgec), null);

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else {
				KopyPane(alisverisint, title, note);
			}

		} else if (textt.equals(getResources().getString(R.string.nav_item_paylas))) {

			// Locked rows need the password before they are shared.
			if (kilit != null && !kilit.equals(" ")) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(getString(R.string.kilitac));

				final EditText input = new EditText(ctx);
				input.setHint(getString(R.string.sifreonayla));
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

										if (input.getText().toString()
												.equals(kilit)) {

											Paylass(alisverisint, title, note);
										} else {
											Toast.makeText(getActivity(), getString(R.string.sifrehata), Toast.LENGTH_SHORT)
													.show();
										}
									}
								})

						.setNegativeButton(getString(R.string.vazgec),
								null);

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else {
				Paylass(alisverisint, title, note);
			}

		} else if (textt.equals(getResources().getString(R.string.olusturtxt))) {

			// Locked rows need the password before the text export dialog opens.
			if (kilit != null && !kilit.equals(" ")) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						getActivity());
				alertDialogBuilder.setTitle(getString(R.string.kilitac));

				final EditText input = new EditText(ctx);
				input.setHint(getString(R.string.sifreonayla));
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				input.setLayoutParams(lp);

				alertDialogBuilder.setView(input);

				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton(
								getString(R.string.evet),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {

										if (input.getText().toString()
												.equals(kilit)) {
											// The export also gets the row id as text and "note"
											// or "calender_note" by section.
											TxtShare(alisverisint, title, note,
													tarih,
													String.valueOf(arg3),
													bolum == 2 ? "note"
															: "calender_note");
										} else {
											Toast.makeText(
													getActivity(),
													getString(R.string.sifrehata),
													Toast.LENGTH_SHORT)
													.show();
										}
									}
								})

						.setNegativeButton(getString(R.string.vazgec),
								null);

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else {
				TxtShare(alisverisint, title, note, tarih,
						String.valueOf(arg3), bolum == 2 ? "note"
								: "calender_note");
			}
		}

	}

	/**
	 * Copies a list-type row to a picked day: items are copied under the new list id in the
	 * background, then the to-do, its tag and its link are created in onPostExecute on the UI
	 * thread.
	 */
	private class LoadNotes_Cal extends
			AsyncTask<Void, Void, Void> {

		DatabaseConnector dbConnector = new DatabaseConnector(ctx);
		String tag;
		String nereden;
		/**
		 * Created with the task, so it belongs to the context current when the copy starts.
		 */
		ProgressDialog prgsdialog = new ProgressDialog(ctx);
		TodoCal todocal;

		/**
		 * Item order keys from the fragment's settings, read when the task is built, passed to
		 * getAllitem.
		 */
		String itemkey = settings.getString("itemkey",
				"item_position");
		String ascdesc = settings.getString("ascdesc", "ASC");

		int randomid;

		void LoadNotes_CalLoad(int randomid, String tag, String nereden, TodoCal todocall) {
			this.randomid = randomid;
			this.tag = tag;
			this.nereden = nereden;
			this.todocal = todocall;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled and stays until onPostExecute dismisses it.
			prgsdialog.setMessage(ctx.getResources().getString(R.string.copying));
			prgsdialog.setCancelable(false);
			prgsdialog.setIndeterminate(true);
			prgsdialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			dbConnector.open();
			// Items of the source list, found by the row's renk, in the stored order.
			List<ALItem> listpopulation = dbConnector.getAllitem(
					todocal.getRenk(), itemkey, ascdesc);

			for (int s = 0; s < listpopulation.size(); s++) {
				String item_name = listpopulation.get(s).getTitle();
				int select_id = listpopulation.get(s).getSelect();
				// Each item keeps its title and selection state and is filed under randomid.
				dbConnector.insertItemRecord(item_name, select_id,
						randomid, null);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void poarray) {
			super.onPostExecute(poarray);

			// Copies to today keep the current time, any other day gets noon, as in the plain
			// copy.
			String saat = " 12:00:00";
			if (tag.equals(new SimpleDateFormat(DATE_TIME_FORMAT,
					Locale.getDefault()).format(new Date()))) {
				saat = " "
						+ new SimpleDateFormat("HH:mm:ss", Locale.getDefault())
						.format(new Date());
			}
			final String tarih  = tag + saat;
			Tag tag1 = new Tag(tag);
			long tag1_id = dbConnector.createTag(tag1);

			// The new to-do points at the copied items through randomid.
			TodoCal todo1 = new TodoCal(todocal.getTitle(), todocal.getNote(),
					randomid, todocal.getKilit(), tarih,
					"", todocal.getPhoto(), todocal.getVideo(),
					todocal.getSes(), "", 0, todocal.getNoteColor(),
					todocal.getNoteTextColor());

			dbConnector.createToDo(todo1, new long[]{tag1_id},
					new LongCallback() {
						@Override
						public void handleResponse(long response) {
							if (response != -1L) {
								// nereden is "note" or "calender_note", chosen by the caller from
								// the row's section.
								dbConnector.CheckInsertLocation(
										String.valueOf(todocal.getId()), nereden,String.valueOf(response),
										"calender_note");
							}
						}
					});


			if (prgsdialog != null && prgsdialog.isShowing()) {
				prgsdialog.dismiss();

			}
			Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
			dbConnector.close();
			// Reloads the shown day and refreshes the calendar drawer.
			onResume();
			TarDra.Refresh();
		}
	}

	/**
	 * Copies a list-type row into notes, or into a folder when folderid is set: items are copied
	 * in the background, the note itself is created in onPostExecute.
	 */
	private class LoadNotes extends
			AsyncTask<Integer, Integer, Integer[]> {

		DatabaseConnector dbConnector = new DatabaseConnector(ctx);
		String folderid;
		ProgressDialog prgsdialog = new ProgressDialog(ctx);

		String itemkey = settings.getString("itemkey",
				"item_position");
		String ascdesc = settings.getString("ascdesc", "ASC");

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
			// execute is called with list id, position and new list id, in that order; they are
			// handed on to onPostExecute.
			Integer[] intarray = {params[0], params[1], params[2]};

			List<ALItem> listpopulation = dbConnector.getAllitem(params[0],
					itemkey, ascdesc);

			for (int s = 0; s < listpopulation.size(); s++) {
				String item_name = listpopulation.get(s).getTitle();
				int select_id = listpopulation.get(s).getSelect();
				dbConnector.insertItemRecord(item_name, select_id,
						params[2], null);
			}
			return intarray;
		}

		@Override
		protected void onPostExecute(Integer[] poarray) {
			super.onPostExecute(poarray);

			// The row is read again from worldpopulationlist at this position when the copy
			// finishes.
			final int position = poarray[1];
			final int randomid = poarray[2];

			final String title = worldpopulationlist.get(position).getTitle();
			final String note = worldpopulationlist.get(position).getNote();
			final String kilit = worldpopulationlist.get(position).getKilit();
			final String duzen = worldpopulationlist.get(position).getDuzen();
			final String photo = worldpopulationlist.get(position).getPhoto();
			final String video = worldpopulationlist.get(position).getVideo();
			final String ses = worldpopulationlist.get(position).getSes();
			final int notecolor = worldpopulationlist.get(position)
					.getNoteColor();
			final int notetextcolor = worldpopulationlist.get(position)
					.getNoteTextColor();
			final long longid = worldpopulationlist.get(position).getId();

			Date simdi = new Date();
			SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(
					DATE_TIME_FORMAT2, Locale.getDefault());

			// A non-empty folder id stores the note in that folder with InsertNoteFolll; otherwise
			// InsertNote stores a plain note and the note counters are refreshed.
			if (folderid != null && !folderid.isEmpty()) {

				dbConnector.InsertNoteFolll(title, note,
						randomid, kilit,
						simpleDateFormatArrivals.format(simdi), duzen,
						photo, video, ses, "", 0, folderid,
						notecolor, notetextcolor, new LongCallback() {

							@Override
							public void handleResponse(long response) {
								if (response != -1L) {
									dbConnector.CheckInsertLocation(
											String.valueOf(longid),
											"calender_note",
											String.valueOf(response), "note");
								}
							}
						});
			} else {
				dbConnector.InsertNote(title, note, randomid, kilit,
						simpleDateFormatArrivals.format(simdi), duzen,
						photo, video, ses, "", 0, notecolor,
						notetextcolor, new LongCallback() {
							@Override
							public void handleResponse(long response) {
								if (response != -1L) {
									dbConnector.CheckInsertLocation(
											String.valueOf(longid),
											"calender_note", String.valueOf(response),
											"note");
								}
							}
						});
				FraDra.RefreshSayilar();
			}

			if (prgsdialog != null && prgsdialog.isShowing()) {
				prgsdialog.dismiss();

			}
			Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
			dbConnector.close();
		}
	}

	/**
	 * Duplicates a list-type row on its own day entirely in the background: items under randomid,
	 * a Tag for the day, the to-do and its link.
	 */
	private class CopyShop extends AsyncTask<Void, Void, Void> {
		int randomid;
		DatabaseConnector dbConnector = new DatabaseConnector(ctx);
		TodoCal todocall;
		String tag;
		ProgressDialog prgsdialog = new ProgressDialog(ctx);
		/**
		 * Reads the same preferences file as the fragment's settings, through the static context.
		 */
		SharedPreferences settings = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);

		String itemkey = settings.getString("itemkey", "item_position");
		String ascdesc = settings.getString("ascdesc", "ASC");

		/**
		 * Must be called before execute; tag is the day key cut from the row's tarih.
		 */
		void Degiskenler(int randomid, String tag, TodoCal todocal) {
			this.randomid = randomid;
			this.todocall = todocal;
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

			long tag1_id = dbConnector.createTag(tag1);

			// The copy keeps the original tarih and points at the copied items through randomid.
			TodoCal todo1 = new TodoCal(todocall.getTitle(), todocall.getNote(), randomid,
					todocall.getKilit(),
					todocall.getTarih(), "", todocall.getPhoto(), todocall.getVideo(),
					todocall.getSes(), "", 0, todocall.getNoteColor(), todocall.getNoteTextColor());

			dbConnector.createToDo(todo1, new long[]{tag1_id}, new LongCallback() {

				@Override
				public void handleResponse(long response) {
					if (response != -1L) {
						// The source kind follows the row's section, "note" for 2 and
						// "calender_note" otherwise.
						dbConnector.CheckInsertLocation(String.valueOf(todocall.getId()), todocall.getBolum() == 2 ? "note" : "calender_note", String.valueOf(response), "calender_note");
					}
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void poarray) {
			super.onPostExecute(poarray);

			if (prgsdialog != null && prgsdialog.isShowing()) {
				prgsdialog.dismiss();

			}
			Toast.makeText(ctx, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
			dbConnector.close();
			// Reloads the shown day and refreshes the calendar drawer once the copy is done.
			onResume();
			TarDra.Refresh();
		}
	}

	/**
	 * Puts title, a blank line and note on the clipboard; list-type rows go through CopyItemAll so
	 * their items replace the note text.
	 */
	public void KopyPane(int alisverisint, String title, String note) {

		if (alisverisint != 0) {
			CopyItemAll copyallitem = new CopyItemAll();
			copyallitem.CopyItemAllLoad(alisverisint, "copy", title, "", "", "");
			copyallitem.execute();
		} else {
			// Below Honeycomb the older text clipboard is used; from Honeycomb on, a plain-text
			// ClipData labelled with the "panoya" string.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) ctx
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(title + "\n\n" + note);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx
						.getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData
						.newPlainText(ctx.getResources().getString(
								R.string.panoya), title + "\n\n" + note);
				clipboard.setPrimaryClip(clip);
			}

			Toast.makeText(ctx, ctx.getResources().getString(R.string.panoya), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends title as subject and note as text through a chooser; list-type rows send their items
	 * via CopyItemAll instead.
	 */
	public void Paylass(int alisverisint, String title, String note) {

		if (alisverisint != 0) {
			CopyItemAll copyallitem = new CopyItemAll();
			copyallitem.CopyItemAllLoad(alisverisint, "share", title, "", "", "");
			copyallitem.execute();
		} else {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					title);
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
					note);
			startActivity(Intent.createChooser(intent,
					getString(R.string.nasilpaylas)));
		}
	}

	/**
	 * Opens the text export with tarih, title and note separated by blank lines; list-type rows
	 * build the item text first through CopyItemAll.
	 */
	public void TxtShare(int alisverisint, String title, String note, String tarih, String longid, String note_bolum) {

		if (alisverisint != 0) {
			CopyItemAll copyallitem = new CopyItemAll();
			copyallitem.CopyItemAllLoad(alisverisint, "txt", title, tarih, longid, note_bolum);
			copyallitem.execute();
		} else {
			StrShare.ShareDialog(ctx, tarih + "\n\n" + title + "\n\n" + note, longid, note_bolum);
		}
	}

	/**
	 * Builds a text of a list's items off the UI thread, one line each, then copies it, shares it
	 * or exports it according to bolum.
	 */
	public class CopyItemAll extends AsyncTask<Void, Void, String> {

		ProgressDialog prgsdialog = new ProgressDialog(ctx);
		DatabaseConnector dbConnector = new DatabaseConnector(ctx);
		SharedPreferences settings = ctx.getSharedPreferences(ctx.getResources()
				.getString(R.string.pref), 0);

		String itemkey = settings.getString("itemkey", "item_position");
		String ascdesc = settings.getString("ascdesc", "ASC");

		int alisveris;
		String bolum;
		String title;
		String tarih;
		String longid;
		String note_bolum;

		/**
		 * Must be called before execute; bolum is "copy", "share" or "txt", and tarih, longid and
		 * note_bolum matter only for "txt".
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

			List<ALItem> listpopulation = dbConnector.getAllitem(alisveris,
					itemkey, ascdesc);

			// A null item list gives an empty text.
			if (listpopulation != null) {

				for (int i = 0; i < listpopulation.size(); i++) {

					// Each item becomes the character from getEmijoByUnicode, a space, its title
					// and a newline; items Milk and Eggs give two such lines in stored order.
					sharetxt += getEmijoByUnicode() + " "
							+ listpopulation.get(i).getTitle()
							+ "\n";
				}
			}
			return sharetxt;
		}

		@Override
		protected void onPostExecute(final String sharetxt) {

			// Any other bolum value does nothing except dismiss the dialog and close the connector
			// below.
			if (bolum != null && bolum.equals("copy")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) ctx
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(title + "\n\n" + sharetxt);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx
							.getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData
							.newPlainText(ctx.getResources().getString(
									R.string.panoya), title + "\n\n"
									+ sharetxt);
					clipboard.setPrimaryClip(clip);
				}

				Toast.makeText(ctx, ctx.getResources().getString(R.string.panoya), Toast.LENGTH_SHORT).show();
			} else if (bolum != null && bolum.equals("share")) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						title);
				intent.putExtra(android.content.Intent.EXTRA_TEXT,
						sharetxt);
				startActivity(Intent.createChooser(intent,
						getString(R.string.nasilpaylas)));
			} else if (bolum != null && bolum.equals("txt")) {
				StrShare.ShareDialog(ctx, tarih + "\n\n" + title + "\n\n" + sharetxt, longid, note_bolum);
			}

			if (prgsdialog != null && prgsdialog.isShowing()) {
				prgsdialog.dismiss();
			}
			dbConnector.close();
		}
	}

	/**
	 * Joins total random picks from idler; with total 4 and picks "12", "30", "10", "27" the
	 * result is "12301027".
	 */
	public String RandomGenerator(int total) {
		String random_id = "";

		for (int i = 0; i < total; i++) {

			// A new Random per pick; each pick is uniform over the 31 entries of idler.
			Random random = new Random();

			random_id += idler[random.nextInt(idler.length)];
		}
		return random_id;
	}

	/**
	 * Returns the single character at code point 0x2022, placed before each item in shared list
	 * text.
	 */
	public String getEmijoByUnicode() {
		return new String(Character.toChars(0x2022));
	}

	/**
	 * "top" shows the toolbar with a downward arrow on the button; any other value hides it and
	 * restores the add icon.
	 */
	public static void BottomToTop(String konum) {
		if (konum.equals("top")) {
			fabtoolbar_toolbar.setVisibility(View.VISIBLE);
			add.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
		} else {
			fabtoolbar_toolbar.setVisibility(View.GONE);
			add.setImageResource(R.drawable.ic_add_white_48dp);
		}

	}

}
