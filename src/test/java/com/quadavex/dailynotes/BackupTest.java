/*
 * Robolectric tests of note backups: manual backups made, shared, deleted with undo and restored
 * from the YedA screen; automatic backups driven by the scheduled alarm and its service; and
 * uploads and downloads through the Gdrive screen and the Drive picker activity. setUp points
 * Environment.getDataDirectory() at a temp tree whose symbolic link leads to Robolectric's
 * database folder, and makes AsyncTask work run inline so each idle() of the main looper delivers
 * results. Tests seed and read notes straight through DatabaseConnector, drive the UI by clicking
 * views and the AlertDialogs they open, and check files under external storage and values in
 * shared preferences.
 */
package com.quadavex.dailynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.drive.DrivePickerActivity;
import com.quadavex.dailynotes.als.Gdrive;
import com.quadavex.dailynotes.fragment.NotPopulation;
import com.quadavex.dailynotes.reminder.OnAlRecCal;
import com.quadavex.dailynotes.reminder.ReminderServiceCal;
import com.quadavex.dailynotes.reminder.WakeReminderIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Backups: on the device through YedA, automatic through the alarm, and to Google Drive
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
        /**
         * Static because the shadow method is static; setUp assigns it before each test, so every
         * test sees its own temp root.
         */
        static File dataDir;

        /**
         * Replaces the platform method for all code in the test, so the app builds its database
         * path on the temp root.
         */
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
        // AsyncTask background work runs at once on the calling thread, and its results wait on
        // the main looper until idle() runs them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted up front so the app's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        // getDatabasePath gives .../databases/MyNotes, so two parents up is the app's data folder
        // that holds databases.
        File appData = app.getDatabasePath("MyNotes").getParentFile().getParentFile();
        // The link target needs its databases folder to exist before the app opens the database
        // through the link.
        new File(appData, "databases").mkdirs();
        File root = Files.createTempDirectory("data").toFile();
        new File(root, "data").mkdirs();
        // Makes root/data/com.quadavex.dailynotes the same folder as Robolectric's app data, so
        // the path the app builds from getDataDirectory() reaches the real database.
        Files.createSymbolicLink(new File(root, "data/com.quadavex.dailynotes").toPath(), appData.toPath());
        // deleteOnExit deletes in reverse order of registration, so the link goes first, then
        // data, then root; deleting the link leaves its target alone.
        root.deleteOnExit();
        new File(root, "data").deleteOnExit();
        new File(root, "data/com.quadavex.dailynotes").deleteOnExit();
        DataDirShadow.dataDir = root;
        // Code that checks the storage state sees it as mounted, so backups are written under the
        // external storage folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ext = Environment.getExternalStorageDirectory();
    }

    @Test
    public void backupDeleteAndRestoreThroughYedA() throws Exception {
        addNote("first", "");
        // The second note carries a reminder far in the future, so after the restore its alarm can
        // be told apart by its year.
        addNote("second", "2099-01-01 09:00:00");
        File media = write(new File(ext, "DailyNotes/Media/pic1"), "photo bytes");
        YedA yeda = Robolectric.buildActivity(YedA.class).setup().get();

        backUp(yeda, "mine", true);
        // A backup's file is named after the typed name, an underscore and the R.string.manu text.
        assertTrue(new File(ext, "DailyNotesBackup/mine_" + app.getString(R.string.manu)).isFile());
        // With the media box ticked, the media folder is zipped beside the backup.
        assertTrue(new File(ext, "DailyNotesBackup/files.zip").isFile());
        assertEquals(1, list(yeda).getAdapter().getCount());

        deleteAllNotes();
        assertTrue(media.delete());
        // The media file was deleted above, so it can come back only from files.zip.
        restore(yeda, "mine_" + app.getString(R.string.manu), true);
        assertEquals(Arrays.asList("first", "second"), titles());
        assertEquals("photo bytes", read(media));
        // The restore schedules the restored note's reminder again; the year 2099 shows the alarm
        // belongs to the second note.
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(reminder.getTriggerAtMs());
        assertEquals(2099, due.get(Calendar.YEAR));
    }

    @Test
    public void shareAndDeleteWithUndo() throws Exception {
        addNote("kept", "");
        YedA yeda = Robolectric.buildActivity(YedA.class).setup().get();
        backUp(yeda, "b", false);
        String name = "b_" + app.getString(R.string.manu);
        File file = new File(ext, "DailyNotesBackup/" + name);

        // Row action 5 opens a chooser whose wrapped send intent carries the backup file as its
        // stream.
        rowAction(yeda, name, 5);
        Intent chooser = shadowOf(yeda).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        deleteRow(yeda, name);
        assertEquals(0, list(yeda).getAdapter().getCount());
        // The Snackbar-style undo button lives under YedA.coord and is the first Button found
        // there.
        find(YedA.coord, Button.class).performClick();
        assertEquals(1, list(yeda).getAdapter().getCount());
        // Waits past the delay before a deletion is carried out; after undo the file must still be
        // there.
        Thread.sleep(3500);
        assertTrue(file.exists());

        // Without undo both deletions, the first not lost when a second backup is made and deleted
        // in between, remove their files once the wait is over.
        deleteRow(yeda, name);
        backUp(yeda, "c", false);
        deleteRow(yeda, "c_" + app.getString(R.string.manu));
        Thread.sleep(3500);
        assertFalse(file.exists());
        assertFalse(new File(ext, "DailyNotesBackup/c_" + app.getString(R.string.manu)).exists());
    }

    @Test
    public void automaticBackupRunsFromTheAlarm() throws Exception {
        addNote("daily", "");
        ActivityController<YedA> controller = Robolectric.buildActivity(YedA.class).setup();
        YedA yeda = controller.get();
        ((Switch) yeda.findViewById(R.id.switch1)).setChecked(true);
        // Turning the switch on shows the settings form in the container, which needs the looper
        // to run.
        idle();
        View form = yeda.findViewById(R.id.container);
        ((TimePicker) form.findViewById(R.id.timePicker)).setCurrentHour(3);
        ((Spinner) form.findViewById(R.id.spinner1)).setSelection(3);
        // Moves the looper clock on a second, so tasks the form posts with a delay of up to that
        // run before the save tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.button2).performClick();
        idle();
        SharedPreferences sp = app.getSharedPreferences(app.getString(R.string.pref), 0);
        assertTrue(sp.getBoolean("otoyedek", false));
        assertEquals(app.getResources().getIntArray(R.array.period_integer)[3], sp.getInt("period", 0));

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The alarm is due at the hour set on the time picker.
        assertEquals(3, at.get(Calendar.HOUR_OF_DAY));
        // Fires the alarm by hand: its saved intent goes to the receiver, which starts the service
        // intent read on the next line.
        new OnAlRecCal().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Intent work = shadowOf(app).getNextStartedService();
        ReminderServiceCal service = Robolectric.buildService(ReminderServiceCal.class, work).create().get();
        // onHandleIntent is not public, so reflection calls it directly to run the backup work on
        // this thread.
        Method handle = WakeReminderIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, work);
        // A lastbackup time above zero shows the service finished a backup.
        assertTrue(sp.getLong("lastbackup", 0) > 0);

        // Pausing and resuming makes the screen reload its list of backup files.
        controller.pause().resume();
        idle();
        assertEquals(1, list(yeda).getAdapter().getCount());
        deleteAllNotes();
        // The only row is the backup the alarm made, whatever name it was given.
        restore(yeda, ((YedTo) list(yeda).getAdapter().getItem(0)).getName(), false);
        assertEquals(Collections.singletonList("daily"), titles());
    }

    @Test
    public void automaticBackupSwitchesOffWhenOverdue() {
        // The last backup is set 28 hours, 100,800,000 ms, before now with a period of 86400, so
        // the screen finds the automatic backup overdue on start.
        app.getSharedPreferences(app.getString(R.string.pref), 0).edit().putBoolean("otoyedek", true)
                .putInt("period", 86400).putLong("lastbackup", System.currentTimeMillis() - 28 * 3600 * 1000L).commit();
        YedA yeda = Robolectric.buildActivity(YedA.class).setup().get();
        assertFalse(((Switch) yeda.findViewById(R.id.switch1)).isChecked());
        // The screen also writes the switch-off back to preferences, not just to the switch.
        assertFalse(app.getSharedPreferences(app.getString(R.string.pref), 0).getBoolean("otoyedek", true));
    }

    @Test
    public void googleDriveUploadAndDownload() throws Exception {
        addNote("cloud", "");
        File media = write(new File(ext, "DailyNotes/Media/clip"), "video bytes");
        ActivityController<YedA> yedaController = Robolectric.buildActivity(YedA.class).setup();
        YedA yeda = yedaController.get();
        // Makes files.zip, which the Drive upload of tile 2 later reads.
        backUp(yeda, "local", true);
        File zip = new File(ext, "DailyNotesBackup/files.zip");

        yeda.findViewById(R.id.buttongdrive).performClick();
        Gdrive drive = Robolectric.buildActivity(Gdrive.class, shadowOf(yeda).getNextStartedActivity()).setup().get();
        idle();
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // Accepting the notice dialog is needed before the tiles can be used.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SharedPreferences sp = app.getSharedPreferences(app.getString(R.string.pref), 0);
        // A tile handed back by the grid for another position shows that position's text.
        GridView tiles = (GridView) drive.findViewById(R.id.listgdrive);
        View tile = tiles.getAdapter().getView(0, null, tiles);
        tiles.getAdapter().getView(1, null, tiles);
        tiles.getAdapter().getView(2, tile, tiles);
        assertEquals(tiles.getAdapter().getItem(2), ((TextView) tile.findViewById(R.id.itemtext)).getText().toString());

        pickInDrive(drive, 0, 0);
        // Tile 0 uploads the notes data and stamps datalastbackup.
        assertTrue(sp.getLong("datalastbackup", 0) > 0);
        // A zip that can't be read is reported, and nothing is uploaded.
        File aside = new File(ext, "files.zip.aside");
        // A directory under the zip's name makes the zip unreadable while its path still exists.
        assertTrue(zip.renameTo(aside) && zip.mkdir());
        pickInDrive(drive, 2, 0);
        assertEquals(app.getString(R.string.hata), ShadowToast.getTextOfLatestToast());
        // The failed upload leaves filelastbackup unset.
        assertEquals(0, sp.getLong("filelastbackup", 0));
        assertTrue(zip.delete() && aside.renameTo(zip));
        pickInDrive(drive, 2, 0);
        assertTrue(sp.getLong("filelastbackup", 0) > 0);

        // Notes, media and the local zip are all removed, so the restore below can only draw on
        // what comes back from Drive.
        deleteAllNotes();
        assertTrue(media.delete());
        assertTrue(zip.delete());
        // Without the backup folder the download fails; the screen says so and stays open.
        File folder = new File(ext, "DailyNotesBackup");
        File folderAside = new File(ext, "DailyNotesBackup.aside");
        assertTrue(folder.renameTo(folderAside));
        pickInDrive(drive, 1, 0);
        assertFalse(drive.isFinishing());
        assertEquals(app.getString(R.string.hata), ShadowToast.getTextOfLatestToast());
        assertTrue(folderAside.renameTo(folder));
        // A picked file that can't be opened is reported, and the spinner goes away.
        final File driveFiles = new File(app.getFilesDir(), "drive");
        final File driveAside = new File(app.getFilesDir(), "drive.aside");
        pickInDrive(drive, 1, 0, new Runnable() {
            public void run() {
                assertTrue(driveFiles.renameTo(driveAside));
            }
        });
        // The progress dialog shown while opening the file is dismissed after the failure.
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertTrue(driveFiles.delete() && driveAside.renameTo(driveFiles));
        pickInDrive(drive, 1, 0);
        // A fresh Gdrive screen, started without an intent, takes tile 3, whose confirm dialog
        // must be accepted before the download runs.
        drive = Robolectric.buildActivity(Gdrive.class).setup().get();
        idle();
        pickInDrive(drive, 3, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(zip.isFile());

        yedaController.pause().resume();
        idle();
        String downloaded = null;
        // A download is saved as a backup whose name ends with _G_Drive; the last such row is
        // taken.
        for (int i = 0; i < list(yeda).getAdapter().getCount(); i++) {
            String name = ((YedTo) list(yeda).getAdapter().getItem(i)).getName();
            if (name.endsWith("_G_Drive")) {
                downloaded = name;
            }
        }
        assertNotNull(downloaded);
        restore(yeda, downloaded, true);
        assertEquals(Collections.singletonList("cloud"), titles());
        assertEquals("video bytes", read(media));
    }

    /** Taps a Gdrive tile, and in the Drive picker it opens, the given row. */
    private void pickInDrive(Gdrive drive, int tile, int row) {
        // Runs with no extra step between the pick and the result.
        pickInDrive(drive, tile, row, null);
    }

    /** The same, running beforeResult once the row is picked and before Gdrive gets it. */
    private void pickInDrive(Gdrive drive, int tile, int row, Runnable beforeResult) {
        ((GridView) drive.findViewById(R.id.listgdrive)).performItemClick(null, tile, tile);
        ShadowActivity.IntentSenderRequest request = shadowOf(drive).getLastIntentSenderRequest();
        // Sending the recorded request starts the picker activity, read back as the next started
        // activity.
        request.send();
        Intent pick = shadowOf(drive).getNextStartedActivity();
        DrivePickerActivity picker = Robolectric.buildActivity(DrivePickerActivity.class, pick).setup().get();
        ListView rows = (ListView) find(picker.getWindow().getDecorView(), ListView.class);
        rows.performItemClick(null, row, row);
        if (beforeResult != null) {
            beforeResult.run();
        }
        // Hands the picker's result to Gdrive under the request's code, as the system would on
        // return, and then lets the posted work run.
        shadowOf(drive).callOnActivityResult(request.requestCode, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        idle();
    }

    /** The manual backup: the name dialog, with or without the media box. */
    private void backUp(YedA yeda, String name, boolean withMedia) {
        yeda.findViewById(R.id.button1).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The name field, its neighbours and the media box share one parent; child 0 is the name
        // field and child 2 the media box.
        ViewGroup form = (ViewGroup) find(ask.getWindow().getDecorView(), EditText.class).getParent();
        ((EditText) form.getChildAt(0)).setText(name);
        ((CheckBox) form.getChildAt(2)).setChecked(withMedia);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the backup's row, then Restore; ticks the media box if asked, and goes on. */
    private void restore(YedA yeda, String name, boolean withMedia) {
        // Row action 4 opens the restore confirmation, whose first CheckBox asks for the media
        // too.
        rowAction(yeda, name, 4);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) find(confirm.getWindow().getDecorView(), CheckBox.class)).setChecked(withMedia);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void deleteRow(YedA yeda, String name) {
        // Row action 6 asks to delete; the confirmation's positive button goes on with it.
        rowAction(yeda, name, 6);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void rowAction(YedA yeda, String name, int action) {
        ListView rows = list(yeda);
        int row = 0;
        // Linear search by name; the row must be in the list, as the loop has no bound of its own.
        while (!((YedTo) rows.getAdapter().getItem(row)).getName().equals(name)) {
            row++;
        }
        rows.performItemClick(null, row, row);
        AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((ListView) find(info.getWindow().getDecorView(), ListView.class)).performItemClick(null, action, action);
    }

    private static ListView list(YedA yeda) {
        return (ListView) yeda.findViewById(R.id.listView1);
    }

    private void addNote(String title, String alarm) {
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        // The alarm string is the tenth argument; tests pass an empty one for a note without a
        // reminder.
        db.InsertNote(title, "text of " + title, 0, " ", "2026-01-01 10:00:00", "2026-01-01 10:00:00",
                "", "", "", alarm, 0, 0, 0, null);
        db.close();
    }

    private void deleteAllNotes() {
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        // Each note is deleted by row id, and the check after the loop shows none are left.
        for (NotPopulation n : db.getNotes()) {
            db.DeleteNote2(n.getRowId());
        }
        assertTrue(db.getNotes().isEmpty());
        db.close();
    }

    private List<String> titles() {
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        List<String> titles = new ArrayList<>();
        for (NotPopulation n : db.getNotes()) {
            titles.add(n.getTitle());
        }
        db.close();
        // Sorted, so the comparison does not depend on the order the database returns notes.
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

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * Depth-first search in child order, the view itself checked first; returns the first match or
     * null if none is found.
     */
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

    private static void idle() {
        // Runs every task queued on the main looper that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
