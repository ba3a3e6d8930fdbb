/*
 * Robolectric tests that drive the real activities and database through user actions. Notes are
 * saved by clicking save in the note editor, lists are measured and laid out by hand, and rows are
 * clicked. Results are read from started intents, the clipboard, toasts and the database. Because
 * AsyncTasks run on real threads, every check of loaded data goes through waitFor, which
 * alternates idling the main looper with short sleeps.
 */
package com.quadavex.dailynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavex.dailynotes.analyze.AnActivity;
import com.quadavex.dailynotes.analyze.MActivity;
import com.quadavex.dailynotes.fragment.NotPopulation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The analysis dashboard, its lists and the notifications inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (AsyncTasks run on real threads). */
    static void waitFor(Callable<Boolean> condition) {
        try {
            // Up to 500 rounds of idling plus a 10 ms sleep, at least five seconds of sleeping in
            // all, before failing with timed out.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError("timed out");
    }

    /** Saves a text note through the note editor and returns its row id. */
    static long makeNote(final String title, String body) {
        final AddEditNotes editor = Robolectric.buildActivity(AddEditNotes.class).setup().get();
        ((EditText) editor.findViewById(R.id.editText1)).setText(title);
        ((EditText) editor.findViewById(R.id.noteEdit)).setText(body);
        // The test takes the editor's finishing as the sign that the save has completed.
        editor.findViewById(R.id.one_save).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        // Finds the id by title, so titles must be unique within a test; with duplicates, the
        // first match in list order is returned.
        for (NotPopulation n : notes()) {
            if (n.getTitle().equals(title)) return n.getRowId();
        }
        throw new AssertionError("note not saved");
    }

    static List<NotPopulation> notes() {
        DatabaseConnector db = new DatabaseConnector(app());
        db.open();
        // Every check of stored notes in these tests goes through this query with "not".
        List<NotPopulation> list = db.getAllToDos3("not");
        db.close();
        return list;
    }

    /** Lays the list out and returns the attached row at a position. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Without a measure and layout pass, findViewHolderForAdapterPosition returns null because
        // no rows are attached; 4000 px of height leaves room for every row these tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private AnActivity list(int anSecim, String bolum) {
        Intent intent = new Intent(app(), AnActivity.class)
                .putExtra("an_secim", anSecim).putExtra("bolum", bolum).putExtra("color", 0);
        return Robolectric.buildActivity(AnActivity.class, intent).setup().get();
    }

    @Test
    public void dashboardTilesCountNotesAndOpenTheirList() {
        makeNote("One", "first");
        makeNote("Two", "second");
        // firstdownload is set to now here, whereas the backup-reminder test moves it four days
        // back.
        app().getSharedPreferences(app().getString(R.string.pref), 0).edit()
                .putLong("firstdownload", System.currentTimeMillis()).apply();
        ManA main = Robolectric.buildActivity(ManA.class).setup().get();
        final RecyclerView tiles = (RecyclerView) main.findViewById(R.id.recycler_ekleme);
        // The tile at position 4 shows the note count once the background load returns, so two
        // saved notes must read 2.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView.ViewHolder tile = row(tiles, 4);
                return tile != null && "2".equals(text(tile, R.id.size_fold));
            }
        });
        row(tiles, 4).itemView.findViewById(R.id.image_layout).performClick();
        // The tile's click must start AnActivity with an_secim 5 and bolum "not", the same pair
        // the multi-delete test opens.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AnActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("an_secim", 0));
        assertEquals("not", started.getStringExtra("bolum"));

        // Left before its counts come back, the dashboard drops them.
        final List<Runnable> held = new ArrayList<>();
        // Every AsyncTask body is held instead of run, so the second dashboard is destroyed before
        // any of its loads run. The held tasks are then run by hand, and the loop reads the size
        // on each pass, so tasks queued meanwhile run too. The test passes as long as nothing
        // throws.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Robolectric.buildActivity(ManA.class).setup().pause().stop().destroy();
        for (int i = 0; i < held.size(); i++) {
            held.get(i).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lastAddedListsNewestFirstAndOpensTheNote() throws Exception {
        makeNote("Older", "a");
        // Sleeping over a second between saves gives the two notes distinct creation times, so the
        // newest-first order is decided.
        Thread.sleep(1100);
        long newer = makeNote("Newer", "b");
        Thread.sleep(1100);
        AnActivity activity = list(1, "last");
        final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("Newer", text(row(rows, 0), R.id.textitemnote));
        assertEquals("Older", text(row(rows, 1), R.id.textitemnote));
        row(rows, 0).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewNote.class.getName(), viewer.getComponent().getClassName());
        // Opening a row passes its database id to ViewNote as row_id.
        assertEquals(newer, viewer.getLongExtra("row_id", 0));
    }

    @Test
    public void multiDeleteRemovesSelectedNotesButKeepsLockedOne() {
        makeNote("Plain", "a");
        long locked = makeNote("Locked", "b");
        DatabaseConnector db = new DatabaseConnector(app());
        db.open();
        // The note given code 1234 through UpdateKilit2 is the one expected to survive the delete
        // below.
        db.UpdateKilit2(locked, "1234", null);
        db.close();
        AnActivity activity = list(5, "not");
        final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter counts one more item than there are notes, and the test selects
                // positions 1 and 2 as the two notes.
                return rows.getAdapter().getItemCount() == 3;
            }
        });
        // The screen's select icon is tapped before the rows' own select icons, and only then is
        // the delete icon expected to be visible.
        activity.findViewById(R.id.image_select).performClick();
        row(rows, 1).itemView.findViewById(R.id.image_select).performClick();
        row(rows, 2).itemView.findViewById(R.id.image_select).performClick();
        View delete = activity.findViewById(R.id.image_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the locked note may remain, so the delete must have skipped it even though it was
        // selected.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notes().size() == 1;
            }
        });
        assertEquals("Locked", notes().get(0).getTitle());
    }

    @Test
    public void staleBackupWritesTheGdriveReminderRow() {
        app().getSharedPreferences(app().getString(R.string.pref), 0).edit()
                .putLong("firstdownload", System.currentTimeMillis() - 4 * 86400000L)
                .putLong("datalastbackup", System.currentTimeMillis() - 8 * 86400000L).apply();
        Robolectric.buildActivity(ManA.class).setup();
        final DatabaseConnector db = new DatabaseConnector(app());
        db.open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return db.getGdriveNotifi("GdriveId");
            }
        });
        db.close();
    }

    @Test
    public void inboxListsRowsNewestFirstCopiesAndOpensTheNote() {
        long id = makeNote("Call mum", "at five");
        DatabaseConnector db = new DatabaseConnector(app());
        db.open();
        // Of the three items, the 2020-01-02 reminder is expected at position 1 above the
        // 2020-01-01 warning at position 2.
        db.InsertNotification("GdriveId", "Warning", "old backup", "", "", "com.quadavex.dailynotes.YedA", "bilgi", "false", "2020-01-01 10:00:00");
        db.InsertNotification(String.valueOf(id), "Reminder", "at five", "", "", "", "note", "false", "2020-01-02 10:00:00");
        db.close();
        // Online, the refresh from the server fails on this machine into the app's message; the local rows stay.
        MActivity inbox = Robolectric.buildActivity(MActivity.class).setup().get();
        // Waiting for the connection-problem toast makes sure the server refresh has ended before
        // the rows are read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app().getString(R.string.baglantisorunu).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        RecyclerView rows = (RecyclerView) inbox.findViewById(R.id.recyclerview);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("at five", text(row(rows, 1), R.id.mtext_desc));
        assertEquals("old backup", text(row(rows, 2), R.id.mtext_desc));
        row(rows, 1).itemView.findViewById(R.id.imageCopy).performClick();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy icon puts text that contains the row's description on the clipboard.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("at five"));
        row(rows, 1).itemView.performClick();
        Intent viewer = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ViewNote.class.getName(), viewer.getComponent().getClassName());
        // A note row opens ViewNote with the id that was stored as the notification's first field.
        assertEquals(id, viewer.getLongExtra("row_id", 0));
        row(rows, 2).itemView.findViewById(R.id.imageDelete).performClick();
        // Delete drops the row from the adapter at once, while the database row goes in the
        // background, hence the wait below.
        assertEquals(2, rows.getAdapter().getItemCount());
        final DatabaseConnector check = new DatabaseConnector(app());
        check.open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !check.getGdriveNotifi("GdriveId");
            }
        });
        check.close();
    }
}
