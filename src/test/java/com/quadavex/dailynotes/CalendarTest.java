/*
 * Robolectric tests of the calendar part of ManA: adding notes and checklists to a day through its
 * editors, finding them again on the month drawer, the day list and the all-time list, opening
 * them in their viewers, the week start of the month grid, and where a place attached to a folder
 * note is stored. Each test starts ManA with AsyncTask work run inline and switches the content
 * fragment with ManA.selectItem, then finds started activities through the shadow and builds them
 * with open. Results are checked in the views and through DatabaseConnector.
 */
package com.quadavex.dailynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.quadavex.dailynotes.fragment.AEdNCalNPS;
import com.quadavex.dailynotes.fragment.AdNCalAl;
import com.quadavex.dailynotes.fragment.CalAllTi;
import com.quadavex.dailynotes.fragment.CalenderListFragment;
import com.quadavex.dailynotes.fragment.NotPopulation;
import com.quadavex.dailynotes.fragment.ViNCalNPS;
import com.quadavex.dailynotes.fragment.ViNoCalAli;
import com.quadavex.dailynotes.kutup.PlaceAct;
import com.quadavex.dailynotes.menu.SpinnerItem;
import com.mobeta.android.dslv.DragSortCursorAdapter;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The calendar: month drawer, day list, all-time list, editors and viewers. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Built from the default time zone, in the same yyyy-MM-dd form the month grid's items and the
     * day list's date use.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private ActivityController<ManA> app;
    private ManA main;

    @Before
    public void startApp() {
        // Background work of the app's AsyncTasks runs at once; results arrive when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app = Robolectric.buildActivity(ManA.class).setup();
        main = app.get();
        idle();
    }

    @After
    public void resetExecutor() {
        // Puts the AsyncTask executor back, so the inline executor of one test does not carry into
        // others.
        ShadowPausedAsyncTask.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early if the tap started another screen than the one the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Shows the day's list and presses one of its add buttons; returns the editor intent. */
    private Intent addFromDay(int button) {
        // Index 4 shows the list for the given day in the content frame.
        ManA.selectItem(4, today, "", 0L);
        idle();
        content().getView().findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private ListAdapter list() {
        return ((GridView) content().getView().findViewById(R.id.listView1)).getAdapter();
    }

    private Intent openRow(int position) {
        GridView grid = (GridView) content().getView().findViewById(R.id.listView1);
        // GridView.performItemClick needs the tapped child and its id, so both are read from the
        // grid for that position.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        return shadowOf(main).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void save(Activity activity) {
        // The save runs work whose results are posted, so the looper is idled afterwards.
        activity.findViewById(R.id.one_save).performClick();
        idle();
    }

    @Test
    public void noteAddedToADayShowsOnItsDayInTheDayAndAllTimeListsAndOpens() {
        AEdNCalNPS editor = open(AEdNCalNPS.class, addFromDay(R.id.one));
        type(editor, R.id.editText1, "Dentist");
        type(editor, R.id.noteEdit, "At ten");
        save(editor);
        // Pausing and resuming makes ManA redraw the month drawer with the new note.
        app.pause().resume();
        idle();

        // A dot on today's cell of the month drawer.
        GridView month = (GridView) main.findViewById(R.id.gridview);
        int cell = -1;
        for (int i = 0; i < month.getAdapter().getCount(); i++) {
            if (today.equals(month.getAdapter().getItem(i))) {
                cell = i;
            }
        }
        // The month items are date strings; the view for today's cell holds one dot in gridlayout
        // for each note on that day.
        View day = month.getAdapter().getView(cell, null, month);
        assertEquals(1, ((ViewGroup) day.findViewById(R.id.gridlayout)).getChildCount());

        // The day's list holds it and opens it in its viewer.
        ManA.selectItem(4, today, "", 0L);
        idle();
        assertEquals(1, list().getCount());
        ViNCalNPS viewer = open(ViNCalNPS.class, openRow(0));
        assertEquals("Dentist", ((TextView) viewer.findViewById(R.id.TitleText)).getText().toString());
        assertEquals("At ten", ((TextView) viewer.findViewById(R.id.NoteText)).getText().toString());

        // The all-time list holds it too, with the count in the subtitle.
        ManA.selectItem(5, "", "", 0L);
        idle();
        assertTrue(content() instanceof CalAllTi);
        assertEquals(1, list().getCount());
        assertTrue(ManA.mSubtitleCalendar.getText().toString().endsWith("(1)"));
    }

    @Test
    public void checklistTicksStay() {
        AdNCalAl editor = open(AdNCalAl.class, addFromDay(R.id.five));
        type(editor, R.id.editText1, "Shopping");
        for (String item : new String[]{"Eggs", "Bread"}) {
            type(editor, R.id.item_name, item);
            // Each tap of image_ekle adds the text in item_name as a new item.
            editor.findViewById(R.id.image_ekle).performClick();
        }
        save(editor);

        ManA.selectItem(4, today, "", 0L);
        idle();
        assertTrue(content() instanceof CalenderListFragment);
        Intent view = openRow(0);
        ViNoCalAli viewer = open(ViNoCalAli.class, view);
        RecyclerView items = (RecyclerView) viewer.findViewById(R.id.itemrecycler);
        // Measured and laid out by hand at 1080 pixels wide, so the RecyclerView makes its item
        // views.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        items.layout(0, 0, 1080, items.getMeasuredHeight());
        assertEquals(2, items.getChildCount());
        items.getChildAt(0).performClick();
        // The counter shows ticked items over all items: one of two gives 1/2.
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.text_pagesize)).getText().toString());

        // Opened again, the tick is still there, and the note's body strikes the ticked item.
        ViNoCalAli again = open(ViNoCalAli.class, view);
        assertEquals("1/2", ((TextView) again.findViewById(R.id.text_pagesize)).getText().toString());
        DatabaseConnector db = new DatabaseConnector(main);
        db.open();
        String body = db.getTodo(view.getLongExtra("calender_id", 0)).getNote();
        db.close();
        // The ticked item is kept in the note body as struck, grey HTML.
        assertTrue(body, body.contains("<strike><font color='#808080'>Eggs</font></strike>"));

        // A second list, reordered by a drag, is saved in the order shown.
        AdNCalAl second = open(AdNCalAl.class, addFromDay(R.id.five));
        type(second, R.id.editText1, "Breakfast");
        for (String item : new String[]{"oats", "honey", "yoghurt"}) {
            type(second, R.id.item_name, item);
            second.findViewById(R.id.image_ekle).performClick();
        }
        ((DragSortCursorAdapter) ((DragSortListView) second.findViewById(R.id.list)).getInputAdapter()).drop(2, 1);
        second.findViewById(R.id.one_save).performClick(); // a second tap while the first save runs
        save(second);
        db.open();
        for (TodoCal todo : db.getAllToDosByTagg(today))
            if (todo.getTitle().equals("Breakfast")) body = todo.getNote();
        db.close();
        assertTrue(body, body.indexOf("oats") < body.indexOf("yoghurt") && body.indexOf("yoghurt") < body.indexOf("honey"));
    }

    @Test
    public void mondayFirstMonthBeginningOnSundayKeepsTheFirst() {
        // The prefhafta value is read when ManA is set up, so a new ManA is built after writing
        // it.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("prefhafta", "-1").commit();
        main = Robolectric.buildActivity(ManA.class).setup().get();
        idle();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Moves the shown month and the Calendar forward together until a month begins on a
        // Sunday.
        while (first.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            main.findViewById(R.id.image_next).performClick();
            first.add(Calendar.MONTH, 1);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        ListAdapter month = ((GridView) main.findViewById(R.id.gridview)).getAdapter();
        // Sunday is the seventh column; the grid runs on to the month's last day.
        assertEquals(day.format(first.getTime()), month.getItem(6));
        first.set(Calendar.DAY_OF_MONTH, first.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The days follow on from position 6; a month of 31 days ends at position 36.
        assertEquals(day.format(first.getTime()), month.getItem(6 + first.get(Calendar.DAY_OF_MONTH) - 1));
    }

    @Test
    public void placeOfANoteSavedIntoAFolderIsStoredAsNote() {
        DatabaseConnector db = new DatabaseConnector(main);
        db.open();
        // The first folder the database lists is taken as the target.
        SpinnerItem folder = db.getFolders(main, 0, false, null).get(0);
        db.close();
        Intent intent = new Intent(main, AEdNCalNPS.class).putExtra("folderid", folder.getFolderId())
                .putExtra("secim", "0").putExtra("eklemeturu", "note");
        AEdNCalNPS editor = open(AEdNCalNPS.class, intent);
        type(editor, R.id.noteEdit, "Meet here");
        editor.findViewById(R.id.one_location).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PlaceAct.class.getName(), pick.getComponent().getClassName());
        // Hands the editor the picked place as the result of its PlaceAct request.
        shadowOf(editor).receiveResult(pick, 0,
                new Intent().putExtra("place", new Place("Cafe", "Main St 1", new LatLng(1.5, 2.5))));
        save(editor);

        db.open();
        List<NotPopulation> notes = db.getAllNotes();
        // The note just saved is the last one getAllNotes returns.
        String id = String.valueOf(notes.get(notes.size() - 1).getRowId());
        assertNotNull(db.getNoteLocation(id, "note"));
        // Its place is stored under the note type only, not under calender_note.
        assertEquals(null, db.getNoteLocation(id, "calender_note"));
        db.close();
    }
}
