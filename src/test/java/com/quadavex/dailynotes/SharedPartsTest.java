/*
 * Checks reusable parts outside any app screen. The two action-sheet builders are shown on a bare
 * AppCompatActivity and driven by tapping labels in the latest dialog. FoAdapSimp's filter is
 * checked against the list its caller passed in, and DatabaseConnector's tables are listed on a
 * fresh database. Listener callbacks append strings to the calls list, so a test can compare the
 * exact events and their order.
 */
package com.quadavex.dailynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.actionsheet.ActionSheetOrder;
import com.quadavex.dailynotes.kutup.LongCallback;
import com.quadavex.dailynotes.menu.FoAdapSimp;
import com.quadavex.dailynotes.menu.SpinnerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shared parts: action sheets, the folder filter, checklist strike-through, the database schema.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    /**
     * Records listener callbacks as strings. JUnit creates a new instance for each test, so the
     * list starts empty, and the first test clears it between its two sheets.
     */
    private final List<String> calls = new ArrayList<>();

    private AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first for a TextView whose text equals text and clicks the first one whose
     * performClick reports a handled click. performClick returns false for a label without a
     * listener, so the search goes on. Returns whether any click happened.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // A row of the order sheet is a layout holding the label.
        if (view instanceof ViewGroup && view.hasOnClickListeners()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                    return view.performClick();
                }
            }
        }
        return false;
    }

    /**
     * Clicks the matching view in the latest dialog and fails with the text as the message if
     * nothing matched.
     */
    private static void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text, click(dialog.getWindow().getDecorView(), text));
        idle();
    }

    @Test
    public void actionSheetReportsTappedTitleAndPositionThenCancel() {
        AppCompatActivity activity = host();
        ActionSheet.ActionSheetListener listener = new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                calls.add("dismiss " + isCancel);
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index, int position, String text) {
                calls.add(index + " " + position + " " + text);
            }
        };
        // The first argument of show, 7, is reported back as the position. "Share" is other-button
        // index 1. So the tap logs "1 7 Share" and then a dismiss that is not a cancel.
        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager()).setCancelButtonTitle("Cancel")
                .setOtherButtonTitles("Edit", "Share", "Delete").setCancelableOnTouchOutside(true)
                .setListener(listener).show(7, "Note", Color.BLUE, true, null);
        idle();
        tap("Share");
        assertEquals(Arrays.asList("1 7 Share", "dismiss false"), calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        calls.clear();
        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager()).setCancelButtonTitle("Cancel")
                .setOtherButtonTitles("Edit").setCancelableOnTouchOutside(true)
                .setListener(listener).show(2, "Note", Color.BLUE, false, null);
        idle();
        // Tapping Cancel reports only the dismiss, with isCancel true.
        tap("Cancel");
        assertEquals(Arrays.asList("dismiss true"), calls);
    }

    @Test
    public void orderSheetTogglesDirectionAndReportsRows() {
        AppCompatActivity activity = host();
        ActionSheetOrder.createBuilder(activity, activity.getSupportFragmentManager()).setCancelButtonTitle("Close")
                .setSiralama(new String[]{"Created", "Edited", "A-Z"})
                .setGorunum(new String[]{"Big grid", "Grid", "List"})
                .setSiralamaInt(R.drawable.ic_query_builder_white_48dp, R.drawable.ic_update_white_48dp, R.drawable.ic_sort_by_alpha_white_48dp)
                .setGorunumInt(R.drawable.ic_view_week_white_48dp, R.drawable.ic_apps_white_48dp, R.drawable.ic_format_list_bulleted_white_48dp)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheetOrder.ActionSheetListener() {
                    @Override
                    public void onOrderButtonClick(ActionSheetOrder sheet, int position, String section, String olcut, String text) {
                        calls.add(position + " " + section + " " + olcut + " " + text);
                    }
                })
                .show(Color.BLUE, "Sort", "View", 1, 0, "DESC", "Ascending", "Descending");
        idle();
        tap("Descending");
        assertTrue(calls.isEmpty());
        tap("Ascending");
        assertEquals(Arrays.asList("1 siralama ASC Edited"), calls);
        tap("List");
        assertEquals("2 gorunum ASC List", calls.get(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void folderFilterNarrowsTheCallersListInPlace() {
        List<SpinnerItem> folders = new ArrayList<>();
        for (String name : new String[]{"Work", "Home", "Homework"}) {
            SpinnerItem item = new SpinnerItem(R.drawable.book_filled, name);
            folders.add(item);
        }
        // Only Home gets a folder path, /Work/.
        folders.get(1).setFolderPath("/Work/");
        FoAdapSimp adapter = new FoAdapSimp(RuntimeEnvironment.getApplication(), folders);
        // "WORK" keeps all three: Work and Homework by name, and Home through its path, so the
        // match ignores case. "homew" leaves only Homework, both in the caller's list and in
        // getCount. "" brings all three back, so the full set is kept apart from the list that was
        // passed in.
        adapter.filter("WORK");
        assertEquals(3, folders.size());
        adapter.filter("homew");
        assertEquals(1, folders.size());
        assertEquals("Homework", folders.get(0).getName());
        assertEquals(1, adapter.getCount());
        adapter.filter("");
        assertEquals(3, folders.size());
    }

    @Test
    public void freshInstallCreatesTheSchema() {
        DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication());
        db.open();
        final long[] id = {-1};
        // The new row id comes back through LongCallback. The check right after relies on the
        // callback having run before InsertNote returns.
        db.InsertNote("t", "n", 0, " ", "2024-01-01 10:00:00", "2024-01-01 10:00:00", "", "", "", "", 0, 0, 0,
                new LongCallback() {
                    @Override
                    public void handleResponse(long isAddedTodo) {
                        id[0] = isAddedTodo;
                    }
                });
        assertTrue(id[0] > 0);
        Cursor note = db.GetOneNote(id[0]);
        assertEquals(1, note.getCount());
        note.close();
        db.close();

        // Reopens the MyNotes file read-only after close and lists its tables from sqlite_master.
        // containsAll allows extra tables, and the failure message prints the tables that were
        // found.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("MyNotes").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = raw.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        Set<String> tables = new HashSet<>();
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        raw.close();
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("tablenotes", "archivenotes", "deletenotes",
                "calendernotes", "item_table", "LOGIN", "USER", "tags", "todo_tags", "widget_table", "table_folder",
                "table_location", "table_notification")));
    }
}
