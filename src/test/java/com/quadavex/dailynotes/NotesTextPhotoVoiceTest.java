/*
 * Exercises the editors and viewers for text, photo and voice notes, plus the scanner, place
 * picker and drawing screens. Each screen is built as its own Robolectric activity. answer()
 * stands in for what the device would return (scanner, speech recognizer, place, alarm time): it
 * takes the activity's newest started-for-result intent and feeds back a chosen result code and
 * data. Outcomes are checked through raw read-only SQL on the MyNotes database, files under
 * DailyNotes/Media, toasts, started intents and activity results. AsyncTasks run on the calling
 * thread, and idle() drains the main looper after actions that post work.
 */
package com.quadavex.dailynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ListView;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quadavex.dailynotes.drawview.DrawActivity;
import com.quadavex.dailynotes.kutup.BrCActivity;
import com.quadavex.dailynotes.kutup.PlaceAct;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.AuRecAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Text, photo and voice notes, written, viewed and edited, and the device screens they use. */
@RunWith(RobolectricTestRunner.class)
public class NotesTextPhotoVoiceTest {

    /**
     * Set afresh in setUp for each test. Permission grants, services and query() all go through
     * it.
     */
    Application app;
    File media;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs AsyncTasks on the calling thread, so their database and file work has finished when
        // the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Grants storage and microphone permissions up front, so permission checks for them pass
        // in every test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The folder where saved photo and sound files are checked. It is created ahead so the
        // voice test can write its file into it.
        media = new File(Environment.getExternalStorageDirectory(), "DailyNotes/Media");
        media.mkdirs();
    }

    @Test
    public void textNoteIsWrittenLockedAndViewed() {
        AddEditNotes editor = Robolectric.buildActivity(AddEditNotes.class).setup().get();
        ((EditText) editor.findViewById(R.id.noteEdit)).setText("milk");
        // the scanner, the recognizer and the place picker answer as the device would
        editor.findViewById(R.id.imageView14).performClick();
        // answer checks that the scanner activity was the one asked for, then returns SUCCESS with
        // the code string under "Barcode".
        answer(editor, BrCActivity.class.getName(), CommonStatusCodes.SUCCESS, new Intent().putExtra("Barcode", "4006381333931"));
        editor.findViewById(R.id.one_mic).performClick();
        // Passing null for the expected class skips the component check. The recognizer's first
        // result is what gets added to the note.
        answer(editor, null, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("and eggs"))));
        editor.findViewById(R.id.one_location).performClick();
        // Result code 0 carries a Place built from a name, an address and a LatLng.
        answer(editor, PlaceAct.class.getName(), 0, new Intent().putExtra("place", new Place("Market", "Main St 1", new LatLng(52.5, 13.4))));
        editor.findViewById(R.id.one_lock).performClick();
        // The lock dialog's first EditText takes the code, and its positive button stores it.
        AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(lock.getWindow().getDecorView(), EditText.class)).setText("4321");
        lock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        editor.findViewById(R.id.one_save).performClick();
        idle();
        // The editor finishes only when it has accepted the note.
        assertTrue(editor.isFinishing());

        Cursor c = query("SELECT _id, title, note, kilit FROM tablenotes");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Expected body: the typed "milk", then the scanned code after a blank line, then the
        // recognized words after a space.
        String body = "milk\n\n4006381333931 and eggs";
        assertEquals(body, c.getString(1)); // an empty title becomes the start of the body
        assertEquals(body, c.getString(2));
        assertEquals("4321", c.getString(3));

        // Opens the saved row by its _id with bolum 1, the value the viewer tests use for a note
        // in the main list.
        ViewNote viewer = Robolectric.buildActivity(ViewNote.class,
                new Intent().putExtra("bolum", 1).putExtra("row_id", c.getLong(0))).setup().get();
        idle();
        assertEquals(body, text(viewer, R.id.NoteText));
        assertTrue(text(viewer, R.id.addrestext).contains("Market"));
        View overlay = viewer.findViewById(R.id.transparanlayout);
        // A note with a lock value opens behind an overlay that hides once the matching code is
        // entered.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ((EditText) viewer.findViewById(R.id.editText1)).setText("4321");
        viewer.findViewById(R.id.MyTextTamam).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // Entering the right code also stores okuma = 1 for the note.
        assertEquals(1, query("SELECT okuma FROM tablenotes WHERE okuma = 1").getCount());
    }

    @Test
    public void emptyBodyIsRefused() {
        AddEditNotes editor = Robolectric.buildActivity(AddEditNotes.class).setup().get();
        ((EditText) editor.findViewById(R.id.editText1)).setText("Title only");
        ((EditText) editor.findViewById(R.id.noteEdit)).setText("   ");
        // A body of only spaces counts as empty even with a title set. The editor stays open,
        // shows notyok and writes no row.
        editor.findViewById(R.id.one_save).performClick();
        idle();
        assertFalse(editor.isFinishing());
        assertEquals(app.getString(R.string.notyok), ShadowToast.getTextOfLatestToast());
        assertEquals(0, query("SELECT _id FROM tablenotes").getCount());
    }

    @Test
    public void reminderInThePastIsRefusedAndNotScheduled() {
        AddEditNotes editor = Robolectric.buildActivity(AddEditNotes.class).setup().get();
        ((EditText) editor.findViewById(R.id.noteEdit)).setText("call back");
        editor.findViewById(R.id.one_alarm).performClick();
        // The alarm screen returns a time 3600000 ms before now under "Calendar". The dahaerken
        // toast is expected at once on that result, before saving.
        answer(editor, AlAct.class.getName(), CommonStatusCodes.SUCCESS, new Intent().putExtra("Calendar", System.currentTimeMillis() - 3600000));
        assertEquals(app.getString(R.string.dahaerken), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.one_save).performClick();
        idle();
        // The note itself is still saved, but no alarm reaches the AlarmManager.
        assertEquals(1, query("SELECT _id FROM tablenotes").getCount());
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void photoNoteIsSavedPagedAndItsPhotoRemoved() {
        // AEP reads the static KapPic.croppedImage when saving and clears it, which the assertNull
        // after the save checks.
        KapPic.croppedImage = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        AEP editor = Robolectric.buildActivity(AEP.class).setup().get();
        ((EditText) editor.findViewById(R.id.noteEdit)).setText("beach");
        editor.findViewById(R.id.one_save).performClick();
        idle();
        assertNull(KapPic.croppedImage);
        Cursor c = query("SELECT _id, photo FROM tablenotes WHERE note = 'beach'");
        assertTrue(c.moveToFirst());
        // photo holds a file name inside the Media folder, not a full path.
        String photo = c.getString(1);
        assertTrue(new File(media, photo).exists());

        ViNPh viewer = Robolectric.buildActivity(ViNPh.class,
                new Intent().putExtra("bolum", 1).putExtra("row_id", c.getLong(0))).setup().get();
        idle();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.container);
        // One photo gives one pager page. Clicking its image starts Photoview with the photo names
        // under "photos".
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).findViewById(R.id.imageView2).performClick();
        Intent show = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Arrays.asList(photo), show.getStringArrayListExtra("photos"));
        Photoview photoview = Robolectric.buildActivity(Photoview.class, show).setup().get();
        // The page counter reads current/total, so 1/1 for the single photo.
        assertEquals("1/1", text(photoview, R.id.text_pagesize));

        viewer.findViewById(R.id.one_edit).performClick();
        // Editing reopens AEP with the intent the viewer started, so it loads the same row and its
        // photo grid.
        AEP edit = Robolectric.buildActivity(AEP.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView grid = (RecyclerView) edit.findViewById(R.id.grid);
        // Deleting from the grid asks for confirmation. After the positive button, the file is
        // gone from disk and the row's photo becomes ''.
        grid.getChildAt(0).findViewById(R.id.imgdelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(media, photo).exists());
        assertEquals(1, query("SELECT _id FROM tablenotes WHERE photo = ''").getCount());

        // With no cropped image left, a new note is still saved, without a photo.
        AEP bare = Robolectric.buildActivity(AEP.class).setup().get();
        ((EditText) bare.findViewById(R.id.noteEdit)).setText("no picture");
        bare.findViewById(R.id.one_save).performClick();
        idle();
        assertEquals(1, query("SELECT _id FROM tablenotes WHERE note = 'no picture' AND photo = ''").getCount());
    }

    @Test
    public void photoNoteRestoredFromTheTrashIsReportedAsRestored() {
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        // Seeds a trashed photo note whose photo is "p1". The viewer is opened with bolum 3, _id 1
        // (the first row of an empty table) and the same name under delete_photo.
        db.DeleteInsertNote("Trip", "beach", 0, " ", "2026-01-02 10:00:00", null, "p1", "", "", "2026-01-03 10:00:00", 0, 0);
        ViNPh viewer = Robolectric.buildActivity(ViNPh.class,
                new Intent().putExtra("bolum", 3).putExtra("_id", 1L).putExtra("delete_photo", "p1")).setup().get();
        idle();
        // With bolum 3 this button restores the note. After confirming, the row is back in
        // tablenotes with p1, deletenotes is empty and notlarigeribasarili is toasted.
        viewer.findViewById(R.id.one_archive).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.notlarigeribasarili), ShadowToast.getTextOfLatestToast());
        assertEquals(1, query("SELECT _id FROM tablenotes WHERE photo = 'p1'").getCount());
        assertEquals(0, query("SELECT _id FROM deletenotes").getCount());
    }

    @Test
    public void voiceNoteIsRecordedSavedPlayedAndSeeked() throws Exception {
        AuRecAct recorder = Robolectric.buildActivity(AuRecAct.class).setup().get();
        recorder.findViewById(R.id.recordbutton).performClick();
        // The first click starts recording and the second stops it. Stopping hands off to AESK
        // with the file name under "isim" and finishes the recorder.
        recorder.findViewById(R.id.recordbutton).performClick();
        Intent handoff = shadowOf(recorder).getNextStartedActivity();
        assertEquals(AESK.class.getName(), handoff.getComponent().getClassName());
        String isim = handoff.getStringExtra("isim");
        assertTrue(recorder.isFinishing());

        AESK editor = Robolectric.buildActivity(AESK.class, handoff).setup().get();
        ((EditText) editor.findViewById(R.id.noteEdit)).setText("call back");
        editor.findViewById(R.id.one_save).performClick();
        idle();
        // The saved note must carry the recording's name in its ses column.
        Cursor c = query("SELECT _id FROM tablenotes WHERE ses = '" + isim + "'");
        assertTrue(c.moveToFirst());

        // the microphone's file: ten seconds of sound
        File file = new File(media, isim);
        new FileOutputStream(file).close();
        // The empty file makes the path exist. The 10000 ms length comes from the MediaInfo
        // registered for that path, not from the file's contents.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.getPath())), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ViNoS viewer = Robolectric.buildActivity(ViNoS.class,
                new Intent().putExtra("bolum", 1).putExtra("row_id", c.getLong(0)).putExtra("ses", isim)).setup().get();
        idle();
        assertEquals("call back", text(viewer, R.id.NoteText));
        viewer.findViewById(R.id.Button04).performClick();
        // Button04 starts playback, read through the viewer's mPlayerr field.
        assertTrue(viewer.mPlayerr.isPlaying());
        viewer.findViewById(R.id.one_share).performClick();
        idle();
        // The started intent is a chooser wrapper, and the send intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", shared.getScheme()); // a receiver can open it
        assertTrue(new File(shared.getPath()).exists());

        viewer.findViewById(R.id.one_edit).performClick();
        AES edit = Robolectric.buildActivity(AES.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        SeekBar bar = (SeekBar) edit.findViewById(R.id.seekBar1);
        // Calls the listener directly with progress 50 and fromUser true, as a user drag would.
        // Against the 10000 ms length that gives the 5000 ms below.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        idle();
        assertEquals(5000, edit.mPlayerr.getCurrentPosition()); // half of the length, not 50 s
    }

    @Test
    public void scannerReadsTheCodeInTheCameraPicture() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Registers MediaScan under the media store authority, so calls the scanner makes to it
        // while starting the camera get a file Uri back.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        BrCActivity scanner = Robolectric.buildActivity(BrCActivity.class).setup().get();
        // The scanner asks for a camera picture at start. EXTRA_OUTPUT names the file the picture
        // must be written to.
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Encodes a 240x240 QR matrix and paints it pixel by pixel, black for set modules and
        // white otherwise. It is then saved as a PNG at the output path.
        BitMatrix code = new QRCodeWriter().encode("call 555-0199", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 240; y++) picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK arrives with no data, so the scanner must read the picture from the output
        // file. It then returns SUCCESS with the decoded text under "Barcode".
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(scanner).getResultCode());
        assertEquals("call 555-0199", shadowOf(scanner).getResultIntent().getStringExtra("Barcode"));
    }

    @Test
    public void placePickerReturnsTheDevicesPlace() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A GPS fix at fixed coordinates is set as the last known location, with the provider
        // enabled. The my-location button lists it, and row 0 is picked.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.0082);
        here.setLongitude(28.9784);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        PlaceAct picker = Robolectric.buildActivity(PlaceAct.class).setup().get();
        picker.findViewById(R.id.placemylocation).performClick();
        idle();
        shadowOf((ListView) picker.findViewById(R.id.placelist)).performItemClick(0);
        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(picker).getResultCode());
        Place place = shadowOf(picker).getResultIntent().getParcelableExtra("place");
        // The returned coordinates must match the fix to within 1e-6 degrees.
        assertEquals(41.0082, place.getLatLng().latitude, 1e-6);
        assertEquals(28.9784, place.getLatLng().longitude, 1e-6);
    }

    @Test
    public void drawingIsSavedAndHandedBackWithResultZero() {
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class).setup().get();
        View canvas = draw.findViewById(R.id.drawview);
        // One down-move-up stroke, from (10,10) through (60,80) to (90,90), so the canvas has
        // something drawn before saving.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 60, 80, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 90, 90, 0));
        draw.findViewById(R.id.draw_save).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(draw.isFinishing());
        assertEquals(0, shadowOf(draw).getResultCode()); // KapPic and MPSA read the drawing under RESULT_CANCELED
        // DrawImage holds a file path, which must exist on disk.
        assertTrue(new File(shadowOf(draw).getResultIntent().getStringExtra("DrawImage")).exists());
    }

    /** The device's media store as far as starting the camera asks it: a scanned file keeps its Uri. */
    public static class MediaScan extends ContentProvider {
        /**
         * Answers any call by wrapping its path argument as a file Uri under EXTRA_STREAM. The
         * method name and extras are ignored.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The other operations do nothing: query and insert return null, delete and update report
         * 0 rows.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    void answer(Activity activity, String expected, int code, Intent data) {
        // Takes the newest started-for-result intent, so each answer must follow the click that
        // asked for it. A null expected class skips the check, since getComponent() may be null
        // for an intent without a component.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (expected != null) assertEquals(expected, asked.getComponent().getClassName());
        shadowOf(activity).receiveResult(asked, code, data);
    }

    Cursor query(String sql) {
        // Opening a DatabaseConnector first makes the MyNotes database and its tables exist before
        // the file is opened read-only for the raw query.
        new DatabaseConnector(app).open();
        return SQLiteDatabase.openDatabase(app.getDatabasePath("MyNotes").getPath(), null, SQLiteDatabase.OPEN_READONLY).rawQuery(sql, null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first view of the given type in depth-first order, the root included, or null.
     */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void idle() {
        // Runs the tasks due now without advancing the looper's clock, unlike the one-second
        // idleFor in ListsTest.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
