/*
 * Fragment that draws a month calendar grid with a colored header, a row of weekday labels,
 * previous and next buttons and an all-notes button, all tinted from a saved base color and font.
 * onCreateView builds the views and the CalenAda adapter, and onResume then calls the static
 * Refresh, whose background task reads note rows from DatabaseConnector and hands them to that
 * adapter. The previous and next buttons, taps on leading or trailing cells and vertical swipes
 * all change the shared month calendar in place and then call refreshCalendar. The static ctx and
 * adapter are set in onCreateView and must exist before Refresh runs.
 */
package com.quadavex.dailynotes.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.ManA;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.TodoCal;
import com.quadavex.dailynotes.fragment.NotPopulation;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class TarDra extends Fragment {

  /**
   * Static so the static Refresh task can replace it; each Refresh run fills it from
   * getAllCallNotes.
   */
  static List<NotPopulation> tagsWatchList;

  /**
   * Calendar entries built by Refresh from note rows; each run replaces it with a new list and
   * then passes that list to the adapter.
   */
  static List<TodoCal> worldpopulationlist = null;

  static List<NotPopulation> NotesList;

  /**
   * Set to the activity in onCreateView; Refresh uses it to open the database and preferences, so
   * Refresh must not run before onCreateView.
   */
  static Context ctx;

  /**
   * Date string of the last tapped grid cell, in the adapter's dash-separated form; cleared in
   * onDestroy so a later instance starts with no selection.
   */
  static String select_day = "";

  /**
   * Static so the static Refresh can push new data into it.
   */
  public static CalenAda adapter;

  public Handler handler;

  /**
   * Month being displayed; the navigation methods change it in place, and CalenAda is constructed
   * with this same instance.
   */
  public GregorianCalendar month;

  /**
   * Starts as a clone of month; calendarUpdater advances it by one day on each run.
   */
  public GregorianCalendar itemmonth;// calendar instances.

  /**
   * calendarUpdater clears this before each hand-off to the adapter.
   */
  public ArrayList<String> items; // container to store calendar items which
                                  // needs showing the event marker

  int textcolor;

  SharedPreferences settings;

  Typeface tf;

  LinearLayout rLayout;

  String[] days;

  String font;

  SharedPreferences mSharedPreferences;

  /**
   * Week-start preference read from prefhafta; it is also parsed with Integer.valueOf for the
   * adapter, so it must hold an integer string such as "0", "1" or "-1".
   */
  String ilkday;

  Button alltime;

  /**
   * Base color, plus anakoyu and anaacik, which mixColors blends halfway toward #222222 and
   * #FFFFFF.
   */
  int anarenk, anakoyu, anaacik;

  /**
   * Minimum vertical travel, in the pixel units MotionEvent.getY reports, before a touch counts as
   * a month-changing swipe.
   */
  static final int MIN_DISTANCE = 250;

  private float y2;

  private float y1;

  /**
   * True only for the LARGE screen size bucket; it picks the 15sp label size instead of 12sp.
   */
  boolean islarge = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  } // onCreate

  @Override
  public void onResume() {
    // Reloads the notes each time the fragment comes back to the foreground; by then onCreateView
    // has set ctx and adapter.
    Refresh();
    super.onResume();
  } // onResume

  @Override
  public void onDestroy() {
    select_day = "";
    super.onDestroy();
  } // onDestroy

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.tar_nav, container, false);
    ctx = getActivity();

    settings = getActivity().getSharedPreferences(ctx.getString(R.string.pref),
     Context.MODE_PRIVATE);
    // The default base color applies when nothing is saved under anarenk.
    anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
    anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
    anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

    textcolor = settings.getInt("textcolor", Color.BLACK);

    font = settings.getString("font", "roboto/Roboto-Regular.ttf");
    tf = Typeface.createFromAsset(getActivity().getAssets(), font);

    // set locale to the default locale
    Locale.setDefault(Locale.getDefault());

    rLayout = (LinearLayout) layout.findViewById(R.id.text);
    alltime = (Button) layout.findViewById(R.id.alltime);
    alltime.setTypeface(tf);
    rLayout.setBackgroundColor(anarenk);

    month = (GregorianCalendar) GregorianCalendar.getInstance();
    itemmonth = (GregorianCalendar) month.clone();

    items = new ArrayList<String>();
    tagsWatchList = new ArrayList<NotPopulation>();
    NotesList = new ArrayList<NotPopulation>();

    mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    ilkday = mSharedPreferences.getString("prefhafta", "0");
    // Three orderings of the same seven day-name strings: "1" starts at cumartesi, "-1" at
    // pazartesi, and any other value, including the default "0", uses the pazar-first order.
    switch (ilkday) {
      default:
        days = new String[] { getResources().getString(R.string.pazar),
          getResources().getString(R.string.pazartesi),
          getResources().getString(R.string.sali),
          getResources().getString(R.string.carsamba),
          getResources().getString(R.string.Persembe),
          getResources().getString(R.string.cuma),
          getResources().getString(R.string.cumartesi), };
        break;
      case "1":
        days = new String[] { getResources().getString(R.string.cumartesi),
          getResources().getString(R.string.pazar),
          getResources().getString(R.string.pazartesi),
          getResources().getString(R.string.sali),
          getResources().getString(R.string.carsamba),
          getResources().getString(R.string.Persembe),
          getResources().getString(R.string.cuma), };
        break;
      case "-1":
        days = new String[] { getResources().getString(R.string.pazartesi),
          getResources().getString(R.string.sali),
          getResources().getString(R.string.carsamba),
          getResources().getString(R.string.Persembe),
          getResources().getString(R.string.cuma),
          getResources().getString(R.string.cumartesi),
          getResources().getString(R.string.pazar), };
        break;
    }

    // Equal weights make the seven labels share the row width evenly.
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
     LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    param.weight = 1.0f;

    LinearLayout daylinear = (LinearLayout) layout.findViewById(R.id.daylinear);
    daylinear.removeAllViews();

    // An exact comparison, so XLARGE and smaller screens all take the false branch.
    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
      islarge = true;
    } else {
      islarge = false;
    }

    for (String day : days) {
      TextView dayTextView = new TextView(getActivity());
      dayTextView.setTextColor(Color.WHITE);
      dayTextView.setTypeface(tf);

      if (islarge) {
        dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
      } else {
        dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      }
      dayTextView.setText(day);
      dayTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
      dayTextView.setLayoutParams(param);
      daylinear.addView(dayTextView);
    }

    worldpopulationlist = new ArrayList<>();

    // The same week-start value goes to the adapter as an int, so the grid columns line up with
    // the label order chosen above.
    adapter = new CalenAda(getActivity(), worldpopulationlist, month, anaacik, anakoyu, tf,
     textcolor, Integer.valueOf(ilkday), anarenk);

    GridView gridview = (GridView) layout.findViewById(R.id.gridview);
    gridview.setAdapter(adapter);

    handler = new Handler();
    // The first pass of calendarUpdater is queued and runs on the main thread after onCreateView
    // returns.
    handler.post(calendarUpdater);

    TextView title = (TextView) layout.findViewById(R.id.title);
    title.setTypeface(tf);
    // MMMM yyyy gives the full month name and the four-digit year of the displayed month.
    title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

    StateListDrawable states3 = new StateListDrawable();
    // Pressed is added first because StateListDrawable uses the first entry whose states match;
    // the empty state set matches everything and is the fallback.
    states3.addState(new int[] { android.R.attr.state_pressed },
     new ColorDrawable(anaacik));
    states3.addState(new int[] {}, new ColorDrawable(anarenk));
    alltime.setBackgroundDrawable(states3);

    alltime.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        AllTime();
      }
    });

    StateListDrawable states = new StateListDrawable();
    states.addState(new int[] { android.R.attr.state_pressed },
     new ColorDrawable(anaacik));
    states.addState(new int[] {}, new ColorDrawable(anarenk));

    ImageView previous = (ImageView) layout.findViewById(R.id.image_previous);
    previous.setBackgroundDrawable(states);

    previous.setOnClickListener(new OnClickListener() {
      @Override
      @SuppressWarnings("deprecation")
      public void onClick(View v) {
        setPreviousMonth();
        refreshCalendar();
      }
    });

    // next
    StateListDrawable states2 = new StateListDrawable();
    states2.addState(new int[] { android.R.attr.state_pressed },
     new ColorDrawable(anaacik));
    states2.addState(new int[] {}, new ColorDrawable(anarenk));

    ImageView next = (ImageView) layout.findViewById(R.id.image_next);
    next.setBackgroundDrawable(states2);
    next.setOnClickListener(new OnClickListener() {
      @Override
      @SuppressWarnings("deprecation")
      public void onClick(View v) {
        setNextMonth();
        refreshCalendar();

      }
    });

    gridview.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // dayString holds one date string per cell with the day of month as the third
        // dash-separated part; leading zeros are stripped before parsing, so "05" becomes 5.
        String selectedGridDate = CalenAda.dayString.get(position);
        String gridvalueString = selectedGridDate.split("-")[2].replaceFirst("^0*", "");
        int gridvalue = Integer.parseInt(gridvalueString);
        // navigate to next or previous month on clicking offdays.
        if ((gridvalue > 10) && (position < 8)) {
          setPreviousMonth();
          refreshCalendar();
        } else if ((gridvalue < 7) && (position > 28)) {
          setNextMonth();
          refreshCalendar();
        }
        // The tapped date is still passed on and selected even when the month has just changed.
        showToast(selectedGridDate);
        select_day = selectedGridDate;

        ((CalenAda) parent.getAdapter()).setSelected(select_day);
      }
    });

    gridview.setOnTouchListener(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Records y on press and compares it on release; no movement in between is tracked.
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            y1 = event.getY();
            break;
          case MotionEvent.ACTION_UP:
            y2 = event.getY();
            float deltaY = y2 - y1;
            // Example: down at y=100 and up at y=400 gives deltaY 300, which is over 250, and
            // since the finger moved down the next month is shown.
            if (Math.abs(deltaY) > MIN_DISTANCE) {
              if (y2 > y1) {
                setNextMonth();
                refreshCalendar();
              } else {
                setPreviousMonth();
                refreshCalendar();
              }
            }
            break;
        }

        // Returning false leaves the event to the GridView, so item clicks and scrolling still
        // work.
        return false;
      }
    });

    return layout;
  }

  protected void setNextMonth() {
    // At the calendar's last month the year goes up by one and the date becomes the first month,
    // day 1; otherwise only the MONTH field is raised by one.
    if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
      month.set(month.get(GregorianCalendar.YEAR) + 1, month.getActualMinimum(GregorianCalendar.MONTH), 1);
    } else {
      month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) + 1);
    }

  }

  protected void setPreviousMonth() {
    // The mirror of setNextMonth: at the first month it steps back a year to the last month, day
    // 1; otherwise it lowers MONTH by one.
    if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
      month.set(month.get(GregorianCalendar.YEAR) - 1, month.getActualMaximum(GregorianCalendar.MONTH), 1);
    } else {
      month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
    }

  }

  /**
   * show the notes of the selected day
   * 
   * @param string
   */
  private void showToast(String string) {
    // No toast is shown: the date string goes to ManA.selectItem with 4, and UpdatePos(6) is
    // called on FraDra's list adapter when that adapter exists.
    ManA.selectItem(4, string, "", 0L);
    if (FraDra.listAdapter != null) {
      FraDra.listAdapter.UpdatePos(6);

    }
  } // end method showToast

  private void AllTime() {
    // Same path as showToast, but with 5 and no date.
    ManA.selectItem(5, "", "", 0L);
    if (FraDra.listAdapter != null) {
      FraDra.listAdapter.UpdatePos(6);

    }

  } // end method AllTime

  @SuppressWarnings("deprecation")
  public void refreshCalendar() {
    assert getView() != null;
    TextView title = (TextView) getView().findViewById(R.id.title);

    // Rebuilds the grid's days with the week-start value used at creation, redraws, reposts
    // calendarUpdater and then updates the title; each month change goes through here.
    adapter.refreshDays2(Integer.valueOf(ilkday));
    adapter.notifyDataSetChanged();
    handler.post(calendarUpdater);

    title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
  }

  public Runnable calendarUpdater = new Runnable() {

    @Override
    public void run() {
      // The list is cleared and then handed to the adapter, so every run passes an empty marker
      // list.
      items.clear();
      itemmonth.add(GregorianCalendar.DATE, 1);
      adapter.setItems(items);
      adapter.notifyDataSetChanged();
    }
  };

  /**
   * Averages each RGB channel with integer division and returns an opaque color, dropping both
   * inputs' alpha; for example, red values 200 and 35 give (200+35)/2 = 117.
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
   * Static so it can be called without an instance; it depends on ctx and adapter having been set
   * by onCreateView.
   */
  public static void Refresh() {

    AsyncTask<Long, Object, Object> copyTask = new AsyncTask<Long, Object, Object>() {
      // These field initializers run when the task object is created, on the calling thread, so
      // the shownotes flag is read before the background work starts.
      DatabaseConnector loginDataBaseAdapter2 = new DatabaseConnector(ctx);
      SharedPreferences mSharedPreferences = PreferenceManager
       .getDefaultSharedPreferences(ctx);
      boolean noteshow = mSharedPreferences
       .getBoolean("shownotes", false);

      @Override
      protected Object doInBackground(Long... params) {

        loginDataBaseAdapter2.open();

        // A new list is built instead of clearing the old one, so the adapter keeps its current
        // list until onPostExecute passes this one.
        worldpopulationlist = new ArrayList<>();
        tagsWatchList = loginDataBaseAdapter2.getAllCallNotes();
        for (NotPopulation todo : tagsWatchList) {
          TodoCal map = new TodoCal();

          // Row IDs are narrowed to int, so an ID above Integer.MAX_VALUE would wrap.
          map.setId((int) todo.getRowId());
          String tarih = todo.getTarih();
          // Keeps at most the first 10 characters of the stored date: a longer timestamp is cut to
          // its leading 10, and a shorter string is kept whole.
          tarih = tarih.substring(0, Math.min(tarih.length(), 10));
          map.setTarhi(tarih);

          map.setNoteColor(todo.getNoteColor());

          worldpopulationlist.add(map);
        }

        // Regular notes join the list only when the shownotes preference is on; otherwise only the
        // rows from getAllCallNotes appear.
        if (noteshow) {
          NotesList = loginDataBaseAdapter2.getAllNotes();

          for (NotPopulation todo : NotesList) {
            TodoCal map = new TodoCal();
            map.setId((int) todo.getRowId());
            String tarih = todo.getTarih();
            tarih = tarih.substring(0, Math.min(tarih.length(), 10));
            map.setTarhi(tarih);
            map.setNoteColor(todo.getNoteColor());
            worldpopulationlist.add(map);
          }
        }

        return null;
      } // end method doInBackground

      @Override
      protected void onPostExecute(Object result) {
        // Runs on the main thread, so this is where the grid receives the new entries; the
        // connection is closed only after that.
        adapter.UbdateList(worldpopulationlist);

        if (loginDataBaseAdapter2 != null) {
          loginDataBaseAdapter2.close();
        }
      } // end method onPostExecute
    }; // end copyTask

    copyTask.execute();

  } // end method Refresh

}
