/*
 * Drives ManA end to end against the real DatabaseConnector. Each test seeds rows and starts ManA
 * on a chosen screen through the "startpos" preference. It then long-presses grid items, taps
 * dialog entries by their shown text, and checks adapters, the database, toasts, files or started
 * intents. AsyncTasks run on the calling thread, and the main looper is idled for a second after
 * each action, so each step's work and dialogs exist before the next step looks for them. FoChan
 * is built as a separate activity after ManA to read folder paths and sizes back from storage.
 */
package com.quadavex.dailynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.quadavex.dailynotes.fragment.NotPopulation;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.menu.FoChan;
import com.quadavex.dailynotes.menu.Icons;
import com.quadavex.dailynotes.menu.SpinnerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The notes list, folders, archive, trash and export, each run from ManA's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Fixed timestamp in the "yyyy-MM-dd HH:mm:ss" shape the insert calls take. The sort test
     * passes its own differing values instead.
     */
    private static final String DAY = "2020-01-01 10:00:00";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The screens' AsyncTasks run in line, so each step has finished when the next starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Stores 1 under "firstdownload" before each test, so every ManA start in it reads that
        // same stored value.
        prefs().edit().putLong("firstdownload", 1L).apply();
    }

    private SharedPreferences prefs() {
        // The preferences file named by R.string.pref. start() writes "startpos" into it, and ManA
        // reads it when it is built.
        return app.getSharedPreferences(app.getString(R.string.pref), Context.MODE_PRIVATE);
    }

    /**
     * Returns an already opened connector. Each caller closes it, before starting an activity or
     * after reading.
     */
    private DatabaseConnector db() {
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        return db;
    }

    private static void idle() {
        // idleFor advances the main looper's clock by one second and runs whatever becomes due.
        // Posts delayed by up to a second therefore also run, which a plain idle() would leave
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * startpos must be written before buildActivity, because setup() runs onCreate at once. The
     * tests use 1 for the notes list, 3 for the trash and 5 for the folders, as their assertions
     * show.
     */
    private ManA start(int startpos) {
        prefs().edit().putInt("startpos", startpos).apply();
        ManA activity = Robolectric.buildActivity(ManA.class).setup().get();
        idle();
        return activity;
    }

    private static View content(ManA activity) {
        // Returns whichever fragment currently fills R.id.content_frame. After selectItem switches
        // screens this gives the new fragment's view, which is why grid() is called again rather
        // than reused.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return fragment.getView();
    }

    private static GridView grid(ManA activity) {
        return (GridView) content(activity).findViewById(R.id.listView1);
    }

    private static void longPress(GridView grid, int position) {
        // The row is built from the adapter because the grid is never laid out and has no child
        // views. The listener receives the position as the id too.
        View row = grid.getAdapter().getView(position, null, grid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, row, position, position);
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what shows the text in the newest dialog: a sheet row, a button or a list row. */
    private static void tap(String text) {
        // Measures the dialog at 1080 wide with height capped at 1920, then lays it out at its
        // measured height. AdapterViews inside the dialog only create their rows on layout, so
        // this must happen before the text search.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // find returns the first match in depth-first order, so a text shown twice resolves to the
        // earlier view. A text not shown at all gives null, and the test fails in the loop below.
        View view = find(root, text);
        // Climbs from the matched text to the first ancestor with a click listener. If an
        // AdapterView parent is met first, the row is clicked through the list, with its position
        // and adapter id, as a tap on a list item would be.
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static String title(GridView grid, int position) {
        // Grid items are NotPopulation objects. The title read here is the stored one, not the
        // text the row view shows.
        return ((NotPopulation) grid.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void archivedNoteLeavesTheNotesAndShowsInTheArchive() {
        DatabaseConnector db = db();
        db.InsertNote("Milk", "Buy milk", 0, " ", DAY, "", "", "", "", "", 0, 0, 0, null);
        db.close();
        ManA activity = start(1);
        GridView notes = grid(activity);
        assertEquals(1, notes.getAdapter().getCount());

        // The long-press opens the item's menu. The first tap picks the arsivle entry and the
        // second confirms with evet.
        longPress(notes, 0);
        tap(app.getString(R.string.arsivle));
        tap(app.getString(R.string.evet));
        // The grid's adapter instance is checked again after the dialogs, so the note must drop
        // out of it in place.
        assertEquals(0, notes.getAdapter().getCount());

        // selectItem is a static call and switches the screen of the running ManA to ARCHIVE.
        ManA.selectItem(ManA.ARCHIVE, "", "", 0L);
        idle();
        GridView archive = grid(activity);
        assertEquals(1, archive.getAdapter().getCount());
        assertEquals("Milk", title(archive, 0));
    }

    @Test
    public void emptyingTheTrashKeepsALockedNote() {
        DatabaseConnector db = db();
        // Two trashed notes. The second carries "1234" in the fourth argument, where the first has
        // a single space.
        db.DeleteInsertNote("Open", "a", 0, " ", DAY, "", "", "", "", DAY, 0, 0);
        db.DeleteInsertNote("Secret", "b", 0, "1234", DAY, "", "", "", "", DAY, 0, 0);
        db.close();
        ManA activity = start(3);
        assertEquals(2, grid(activity).getAdapter().getCount());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.copmenu, 0);
        idle();
        tap(app.getString(R.string.evet));

        GridView trash = grid(activity);
        assertEquals(1, trash.getAdapter().getCount());
        assertEquals("Secret", title(trash, 0));
        db = db();
        // The deleted-notes table also keeps exactly one row. So the locked note survives in
        // storage, not only in the list.
        assertEquals(1, db.getDeletes().size());
        db.close();
    }

    @Test
    public void folderMovedUnderAnotherShowsInItsPath() {
        DatabaseConnector db = db();
        // Icons.icons() must supply at least two entries, since indexes 0 and 1 are used.
        db.InsertFolder2("Home", Icons.icons()[0], 0, 0, null);
        db.InsertFolder2("Bills", Icons.icons()[1], 0, 0, null);
        db.close();
        ManA activity = start(5);
        longPressFolder(activity, "Bills");
        tap(app.getString(R.string.tasi));
        // Picks Home as the new parent in the folder-choice dialog that tasi opens.
        tap("Home");

        // FoChan is a separate activity over the same database, so the path it shows comes from
        // the stored move, not from ManA's view state.
        FoChan manager = Robolectric.buildActivity(FoChan.class).setup().get();
        idle();
        ListView list = (ListView) manager.findViewById(R.id.folderlistview);
        String path = null;
        // Scans every row rather than relying on an order. If Bills is missing, path stays null
        // and the assertion fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("Bills".equals(((TextView) row.findViewById(R.id.Textspn)).getText().toString())) {
                path = ((TextView) row.findViewById(R.id.text_folderpath)).getText().toString();
            }
        }
        // The path text is the folder_path string, a space, then the parent chain between slashes.
        // Bills directly under Home gives " /Home/".
        assertEquals(app.getString(R.string.folder_path) + " /Home/", path);

        // Home can't then move under its own subfolder.
        longPressFolder(activity, "Home");
        tap(app.getString(R.string.tasi));
        tap("Bills");
        // The refused move is reported through the hata toast.
        assertEquals(app.getString(R.string.hata), ShadowToast.getTextOfLatestToast());
        db = db();
        // The refusal is checked in storage too: Home's parent id must still be 0.
        for (SpinnerItem folder : db.getFolders(app, 1, false, null)) {
            if (folder.getName().equals("Home")) {
                assertEquals(0, folder.getFolderAltId());
            }
        }
        db.close();
    }

    private static void longPressFolder(ManA activity, String name) {
        // RecyclerView creates its rows only on layout, so it is measured and laid out full-screen
        // first. Only rows that fit in 1920 px exist to be searched.
        RecyclerView folders = (RecyclerView) content(activity).findViewById(R.id.recyclerview);
        folders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 1080, 1920);
        for (int i = 0; i < folders.getChildCount(); i++) {
            // Every row containing the name is long-pressed, so the names are kept unique in these
            // tests.
            if (find(folders.getChildAt(i), name) != null) {
                folders.getChildAt(i).performLongClick();
            }
        }
        idle();
    }

    @Test
    public void exportWritesTheNoteTextToTxtAndPdf() throws Exception {
        DatabaseConnector db = db();
        db.InsertNote("Trip", "Pack the tent", 0, " ", DAY, "", "", "", "", "", 0, 0, 0, null);
        // A place saved without an address still leads on to the file choice.
        ModuleLocation place = new ModuleLocation();
        // Links the place to the first note by its row id, given as a string, with bolum set to
        // "note".
        place.setNoteId(String.valueOf(db.getNotes().get(0).getRowId()));
        place.setBolum("note");
        place.setAddress("");
        db.InsertLocation(place);
        db.close();
        ManA activity = start(1);
        // The exported files land in the DailyNotes folder on external storage, named from the
        // text typed in the save dialog.
        File folder = new File(Environment.getExternalStorageDirectory(), "DailyNotes");

        // Each pair holds the file type's label in the dialog and the base name to type. The whole
        // menu path is walked again for each type.
        String[][] kinds = {{app.getString(R.string.txt_file), "trip"}, {app.getString(R.string.pdf_file), "tripdoc"}};
        for (String[] kind : kinds) {
            longPress(grid(activity), 0);
            tap(app.getString(R.string.olusturtxt));
            tap(kind[0]);
            // The first EditText in the save dialog takes the base name. "trip" must become
            // trip.txt and "tripdoc" tripdoc.pdf, as the reads below expect.
            findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(kind[1]);
            tap(app.getString(R.string.kaydet));
        }

        String txt = new String(Files.readAllBytes(new File(folder, "trip.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(txt, txt.contains("Trip") && txt.contains("Pack the tent"));
        // Reads page 1 of the PDF back as text, so the check is on the document's content, not on
        // its raw bytes.
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(new File(folder, "tripdoc.pdf").getPath()), 1);
        assertTrue(pdf, pdf.contains("Pack the tent"));
    }

    @Test
    public void allNotesShareAsATextFile() throws Exception {
        DatabaseConnector db = db();
        db.InsertNote("Trip", "Pack the tent", 0, " ", DAY, "", "", "", "", "", 0, 0, 0, null);
        db.close();
        ManA activity = start(1);
        // Clicks the options-menu item through the activity shadow. The dialog it opens offers the
        // nav_item_paylas entry.
        shadowOf(activity).clickMenuItem(R.id.action_export_txt);
        idle();
        tap(app.getString(R.string.nav_item_paylas));

        // The started intent is a chooser wrapper. The send intent sits in EXTRA_INTENT, and its
        // EXTRA_STREAM file Uri path is read straight from disk.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("Pack the tent"));
    }

    /**
     * Returns the first EditText in depth-first order, the root included, or null when the tree
     * has none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sortAndViewChoicesStayForTheNextStart() {
        DatabaseConnector db = db();
        // Beta is one day newer than Alpha. The default order puts Beta on top, per the first
        // assertion, while ascending alphabetical order puts Alpha first.
        db.InsertNote("Alpha", "a", 0, " ", "2020-01-01 10:00:00", "", "", "", "", "", 0, 0, 0, null);
        db.InsertNote("Beta", "b", 0, " ", "2020-01-02 10:00:00", "", "", "", "", "", 0, 0, 0, null);
        db.close();
        ManA first = start(1);
        assertEquals("Beta", title(grid(first), 0));

        // The sort button is pressed twice: first to pick ascending and alphabetical, then again
        // to pick the liste layout.
        content(first).findViewById(R.id.textlisteduzen).performClick();
        idle();
        tap(app.getString(R.string.ascending));
        tap(app.getString(R.string.alfabetiksiraya));
        content(first).findViewById(R.id.textlisteduzen).performClick();
        idle();
        tap(app.getString(R.string.liste));

        // A fresh ManA must read the saved choices back: one grid column, Alpha first, and the
        // button showing the chosen sort's label.
        ManA second = start(1);
        GridView notes = grid(second);
        assertEquals(1, notes.getNumColumns());
        assertEquals("Alpha", title(notes, 0));
        assertEquals(app.getString(R.string.alfabetiksiraya),
                ((Button) content(second).findViewById(R.id.textlisteduzen)).getText().toString());
    }

    @Test
    public void folderManagerSortsFoldersBySizeAsNumbers() {
        DatabaseConnector db = db();
        db.InsertFolder2("Ten", Icons.icons()[0], 0, 0, null);
        db.InsertFolder2("Two", Icons.icons()[1], 0, 0, null);
        // Folder ids are read back after insert because the note inserts need them. Ten gets 10
        // notes and Two gets 2.
        List<SpinnerItem> folders = db.getFolders(app, 1, false, null);
        for (SpinnerItem folder : folders) {
            int count = folder.getName().equals("Ten") ? 10 : 2;
            for (int i = 0; i < count; i++) {
                db.InsertNoteFolll("n" + i, "x", 0, " ", DAY, "", "", "", "", "", 0, folder.getFolderId(), 0, 0, null);
            }
        }
        db.close();
        start(1);
        FoChan manager = Robolectric.buildActivity(FoChan.class).setup().get();
        idle();
        shadowOf(manager).clickMenuItem(R.id.menu_orderby);
        idle();
        // The not_asagi choice must put the smaller count first. So Two with 2 precedes Ten with
        // 10, the opposite of comparing the counts as text, where "10" < "2".
        tap(app.getString(R.string.not_asagi));

        ListView list = (ListView) manager.findViewById(R.id.folderlistview);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Two", ((TextView) first.findViewById(R.id.Textspn)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.textsize)).getText().toString());
    }
}
