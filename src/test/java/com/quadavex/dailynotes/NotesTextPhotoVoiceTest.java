package com.quadavex.dailynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.quadavex.dailynotes.kutup.BrCActivity;
import com.quadavex.dailynotes.kutup.PlaceAct;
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

/** Jobs 1-3 of issue 6: text, photo and voice notes, written, viewed and edited. */
@RunWith(RobolectricTestRunner.class)
public class NotesTextPhotoVoiceTest {

    Application app;
    File media;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        media = new File(Environment.getExternalStorageDirectory(), "DailyNotes/Media");
        media.mkdirs();
    }

    @Test
    public void textNoteIsWrittenLockedAndViewed() {
        AddEditNotes editor = Robolectric.buildActivity(AddEditNotes.class).setup().get();
        ((EditText) editor.findViewById(R.id.noteEdit)).setText("milk");
        // the scanner, the recognizer and the place picker answer as the device would
        editor.findViewById(R.id.imageView14).performClick();
        answer(editor, BrCActivity.class.getName(), CommonStatusCodes.SUCCESS, new Intent().putExtra("Barcode", "4006381333931"));
        editor.findViewById(R.id.one_mic).performClick();
        answer(editor, null, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("and eggs"))));
        editor.findViewById(R.id.one_location).performClick();
        answer(editor, PlaceAct.class.getName(), 0, new Intent().putExtra("place", new Place("Market", "Main St 1", new LatLng(52.5, 13.4))));
        editor.findViewById(R.id.one_lock).performClick();
        AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(lock.getWindow().getDecorView(), EditText.class)).setText("4321");
        lock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        editor.findViewById(R.id.one_save).performClick();
        idle();
        assertTrue(editor.isFinishing());

        Cursor c = query("SELECT _id, title, note, kilit, okuma FROM tablenotes");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String body = "milk\n\n4006381333931 and eggs";
        assertEquals(body, c.getString(1)); // an empty title becomes the start of the body
        assertEquals(body, c.getString(2));
        assertEquals("4321", c.getString(3));

        ViewNote viewer = Robolectric.buildActivity(ViewNote.class,
                new Intent().putExtra("bolum", 1).putExtra("row_id", c.getLong(0))).setup().get();
        idle();
        assertEquals(body, text(viewer, R.id.NoteText));
        assertTrue(text(viewer, R.id.addrestext).contains("Market"));
        View overlay = viewer.findViewById(R.id.transparanlayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ((EditText) viewer.findViewById(R.id.editText1)).setText("4321");
        viewer.findViewById(R.id.MyTextTamam).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(1, query("SELECT okuma FROM tablenotes WHERE okuma = 1").getCount());
    }

    @Test
    public void emptyBodyIsRefused() {
        AddEditNotes editor = Robolectric.buildActivity(AddEditNotes.class).setup().get();
        ((EditText) editor.findViewById(R.id.editText1)).setText("Title only");
        ((EditText) editor.findViewById(R.id.noteEdit)).setText("   ");
        editor.findViewById(R.id.one_save).performClick();
        idle();
        assertFalse(editor.isFinishing());
        assertEquals(app.getString(R.string.notyok), ShadowToast.getTextOfLatestToast());
        assertEquals(0, query("SELECT _id FROM tablenotes").getCount());
    }

    @Test
    public void photoNoteIsSavedPagedAndItsPhotoRemoved() {
        KapPic.croppedImage = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        AEP editor = Robolectric.buildActivity(AEP.class).setup().get();
        ((EditText) editor.findViewById(R.id.noteEdit)).setText("beach");
        editor.findViewById(R.id.one_save).performClick();
        idle();
        assertNull(KapPic.croppedImage);
        Cursor c = query("SELECT _id, photo FROM tablenotes WHERE note = 'beach'");
        assertTrue(c.moveToFirst());
        String photo = c.getString(1);
        assertTrue(new File(media, photo).exists());

        ViNPh viewer = Robolectric.buildActivity(ViNPh.class,
                new Intent().putExtra("bolum", 1).putExtra("row_id", c.getLong(0))).setup().get();
        idle();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.container);
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).findViewById(R.id.imageView2).performClick();
        Intent show = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Arrays.asList(photo), show.getStringArrayListExtra("photos"));
        Photoview photoview = Robolectric.buildActivity(Photoview.class, show).setup().get();
        assertEquals("1/1", text(photoview, R.id.text_pagesize));

        viewer.findViewById(R.id.one_edit).performClick();
        AEP edit = Robolectric.buildActivity(AEP.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView grid = (RecyclerView) edit.findViewById(R.id.grid);
        grid.getChildAt(0).findViewById(R.id.imgdelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(media, photo).exists());
        assertEquals(1, query("SELECT _id FROM tablenotes WHERE photo = ''").getCount());
    }

    @Test
    public void voiceNoteIsRecordedSavedPlayedAndSeeked() throws Exception {
        AuRecAct recorder = Robolectric.buildActivity(AuRecAct.class).setup().get();
        recorder.findViewById(R.id.recordbutton).performClick();
        recorder.findViewById(R.id.recordbutton).performClick();
        Intent handoff = shadowOf(recorder).getNextStartedActivity();
        assertEquals(AESK.class.getName(), handoff.getComponent().getClassName());
        String isim = handoff.getStringExtra("isim");
        assertTrue(recorder.isFinishing());

        AESK editor = Robolectric.buildActivity(AESK.class, handoff).setup().get();
        ((EditText) editor.findViewById(R.id.noteEdit)).setText("call back");
        editor.findViewById(R.id.one_save).performClick();
        idle();
        Cursor c = query("SELECT _id FROM tablenotes WHERE ses = '" + isim + "'");
        assertTrue(c.moveToFirst());

        // the microphone's file: ten seconds of sound
        File file = new File(media, isim);
        new FileOutputStream(file).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.getPath())), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ViNoS viewer = Robolectric.buildActivity(ViNoS.class,
                new Intent().putExtra("bolum", 1).putExtra("row_id", c.getLong(0)).putExtra("ses", isim)).setup().get();
        idle();
        assertEquals("call back", text(viewer, R.id.NoteText));
        viewer.findViewById(R.id.Button04).performClick();
        assertTrue(viewer.mPlayerr.isPlaying());

        viewer.findViewById(R.id.one_edit).performClick();
        AES edit = Robolectric.buildActivity(AES.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        SeekBar bar = (SeekBar) edit.findViewById(R.id.seekBar1);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        assertEquals(5000, edit.mPlayerr.getCurrentPosition()); // half of the length, not 50 s
    }

    void answer(Activity activity, String expected, int code, Intent data) {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (expected != null) assertEquals(expected, asked.getComponent().getClassName());
        shadowOf(activity).receiveResult(asked, code, data);
    }

    Cursor query(String sql) {
        new DatabaseConnector(app).open();
        return SQLiteDatabase.openDatabase(app.getDatabasePath("MyNotes").getPath(), null, SQLiteDatabase.OPEN_READONLY).rawQuery(sql, null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
