package com.quadavex.dailynotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Backups (issue 12): on the device through YedA, automatic through the alarm, and to Google Drive
 * through Gdrive and the Drive stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackupTest.DataDirShadow.class)
public class BackupTest {

    /**
     * The app finds its database at data/data/com.quadavex.dailynotes/databases/MyNotes under
     * Environment.getDataDirectory(), as on a device; here that path leads to Robolectric's own.
     */
    @Implements(Environment.class)
    public static class DataDirShadow extends ShadowEnvironment {
        static File dataDir;

        @Implementation
        protected static File getDataDirectory() {
            return dataDir;
        }
    }

    private Application app;
    private File ext;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        File appData = app.getDatabasePath("MyNotes").getParentFile().getParentFile();
        new File(appData, "databases").mkdirs();
        File root = Files.createTempDirectory("data").toFile();
        new File(root, "data").mkdirs();
        Files.createSymbolicLink(new File(root, "data/com.quadavex.dailynotes").toPath(), appData.toPath());
        DataDirShadow.dataDir = root;
        ext = Environment.getExternalStorageDirectory();
    }

    @Test
    public void backupDeleteAndRestoreThroughYedA() throws Exception {
        addNote("first");
        addNote("second");
        File media = write(new File(ext, "DailyNotes/Media/pic1"), "photo bytes");

        YedA yeda = Robolectric.buildActivity(YedA.class).setup().get();
        yeda.findViewById(R.id.button1).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) ((EditText) find(ask.getWindow().getDecorView(), EditText.class)).getParent();
        ((EditText) form.getChildAt(0)).setText("mine");
        ((CheckBox) form.getChildAt(2)).setChecked(true);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(ext, "DailyNotesBackup/mine_" + app.getString(R.string.manu)).isFile());
        assertTrue(new File(ext, "DailyNotesBackup/files.zip").isFile());
        ListView list = (ListView) yeda.findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());

        deleteAllNotes();
        assertTrue(media.delete());

        dbg("before");
        restore(yeda, 0, true);
        dbg("after");
        assertEquals(java.util.Arrays.asList("first", "second"), titles());
        assertEquals("photo bytes", new String(Files.readAllBytes(media.toPath()), "UTF-8"));
    }

    /** Taps the row, its Restore entry, ticks the media box if asked, and goes on. */
    private void restore(YedA yeda, int row, boolean withMedia) {
        ListView list = (ListView) yeda.findViewById(R.id.listView1);
        list.performItemClick(null, row, row);
        AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView actions = (ListView) find(info.getWindow().getDecorView(), ListView.class);
        System.out.println("DBG info " + info + " " + actions + " " + (actions == null ? 0 : actions.getCount()));
        actions.performItemClick(null, 4, 4);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("DBG confirm " + confirm + " " + find(confirm.getWindow().getDecorView(), CheckBox.class));
        ((CheckBox) find(confirm.getWindow().getDecorView(), CheckBox.class)).setChecked(withMedia);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void addNote(String title) {
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        db.InsertNote(title, "text of " + title, 0, " ", "2026-01-01 10:00:00", "2026-01-01 10:00:00",
                "", "", "", "", 0, 0, 0, null);
        db.close();
    }

    private void deleteAllNotes() {
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        for (com.quadavex.dailynotes.fragment.NotPopulation n : db.getNotes()) {
            db.DeleteNote2(n.getRowId());
        }
        assertTrue(db.getNotes().isEmpty());
        db.close();
    }

    private List<String> titles() {
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        List<String> titles = new ArrayList<>();
        for (com.quadavex.dailynotes.fragment.NotPopulation n : db.getNotes()) {
            titles.add(n.getTitle());
        }
        db.close();
        Collections.sort(titles);
        return titles;
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void dbg(String w) {
        for (File f : app.getDatabasePath("MyNotes").getParentFile().listFiles()) System.out.println("DBG " + w + " " + f + " " + f.length());
        for (File f : new File(ext, "DailyNotesBackup").listFiles()) System.out.println("DBG " + w + " " + f + " " + f.length());
        try { System.out.println("DBG same " + java.util.Arrays.equals(Files.readAllBytes(app.getDatabasePath("MyNotes").toPath()), Files.readAllBytes(new File(ext, "DailyNotesBackup/mine_manual").toPath()))); } catch (Exception e) {}
        System.out.println("DBG data " + new File(Environment.getDataDirectory(), "//data//com.quadavex.dailynotes//databases//MyNotes").exists());
        YedA y = null;
        View v = find(YedA.coord, android.widget.TextView.class);
        System.out.println("DBG snack " + (v == null ? null : ((android.widget.TextView) v).getText()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
