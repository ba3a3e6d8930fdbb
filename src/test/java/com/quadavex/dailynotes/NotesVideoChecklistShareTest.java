/*
 * Drives each note screen through Robolectric as a user would, then reads the saved row back from
 * tablenotes to check what was stored. Checklists are built in AAV, ticked in VNA and reopened for
 * edit; a video goes from AraActivity through DenemeTrimmer and AEV to ViNoVi; text and images
 * arrive as ACTION_SEND intents; a voice note is saved by AESK with a place; and the profile
 * picture is loaded, cropped and deleted. Each screen's next screen is taken from the intent it
 * started and fed back in, so results pass between screens only through intents, static fields and
 * the database. Each test reads its first saved note as row 1.
 */
package com.quadavex.dailynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.mobeta.android.dslv.DragSortCursorAdapter;
import com.mobeta.android.dslv.DragSortListView;
import com.quadavex.dailynotes.als.AAV;
import com.quadavex.dailynotes.als.VNA;
import com.quadavex.dailynotes.kutup.PlaceAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * Video, voice (AESK), checklist and shared-in notes, each from its first screen to its row, and
 * the profile picture screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesVideoChecklistShareTest {

    /**
     * The application each test runs in, used for intents, database connections and permission
     * grants.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The screens read picked files and write media under external storage, so both storage
        // permissions are granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The screens save in AsyncTasks: run them at once, their results on the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Sets the text directly on the view; no key events or focus changes happen.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper after the click runs the work the click posted, including
        // AsyncTask results, so the caller can assert on saved rows right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Column values of one row of tablenotes. */
    ContentValues note(long id) {
        // Opens a fresh connection on each call so the read sees what the screens committed; the
        // cursor and the connection are closed before returning.
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        Cursor c = db.GetOneNote(id);
        // Fails with the row id in the message when the screen saved nothing, rather than failing
        // later on a null value.
        assertTrue("note " + id + " saved", c != null && c.moveToFirst());
        ContentValues row = new ContentValues();
        // Copies every column by name, so callers read fields such as title, note, renk or video
        // with the getAs methods.
        DatabaseUtils.cursorRowToContentValues(c, row);
        c.close();
        db.close();
        return row;
    }

    @Test
    public void checklistMadeInAAVIsTickedInVNA() {
        Activity aav = Robolectric.buildActivity(AAV.class).setup().get();
        // Each item is typed into item_name and added with image_ekle before the title is set and
        // the note is saved.
        type(aav, R.id.item_name, "milk");
        click(aav, R.id.image_ekle);
        type(aav, R.id.item_name, "bread");
        click(aav, R.id.image_ekle);
        type(aav, R.id.editText1, "Shopping");
        click(aav, R.id.one_save);

        ContentValues c = note(1);
        // renk holds the list id that VNA and item_table share; zero would mean no list was
        // linked.
        int listId = c.getAsInteger("renk");
        assertTrue(listId != 0);
        assertEquals("Shopping", c.getAsString("title"));
        // The body lists the items as markup and, before any tick, holds no strike tag.
        assertTrue(c.getAsString("note").contains("milk") && !c.getAsString("note").contains("<strike>"));

        // VNA is opened as the list screen would open it: row id as a long, bolum as an int and
        // the list id under renk.
        Intent open = new Intent(app, VNA.class).putExtra("row_id", 1L).putExtra("bolum", 1).putExtra("renk", listId);
        VNA vna = Robolectric.buildActivity(VNA.class, open).setup().get();
        RecyclerView list = (RecyclerView) vna.findViewById(R.id.recyclerView);
        // Two items were added, so the adapter shows two rows, and clicking the first row toggles
        // milk.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Shopping", ((TextView) vna.findViewById(R.id.TitleText)).getText().toString());
        list.getChildAt(0).performClick();

        // The tick stays in item_table and the body shows the first item struck through.
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        // Items are read ordered by item_position, so index 0 is milk with select 1 and index 1 is
        // bread with select 0.
        assertEquals(1, db.getAllitem(listId, "item_position", "ASC").get(0).getSelect());
        assertEquals(0, db.getAllitem(listId, "item_position", "ASC").get(1).getSelect());
        db.close();
        assertTrue(note(1).getAsString("note").contains("<strike><font color='#808080'>milk"));
        // A new VNA instance reads the stored ticks back; the counter reads ticked over total,
        // here 1 of 2.
        VNA again = Robolectric.buildActivity(VNA.class, open).setup().get();
        assertEquals("1/2", ((TextView) again.findViewById(R.id.textcount)).getText().toString());

        // "Tick all", then again to untick all.
        click(again, R.id.checkall);
        // After tick all both items count, giving 2/2; the second click clears every tick, so no
        // strike tag is left in the body.
        assertEquals("2/2", ((TextView) again.findViewById(R.id.textcount)).getText().toString());
        click(again, R.id.checkall);
        assertTrue(!note(1).getAsString("note").contains("<strike>"));

        // Edit opens AAV on the same list.
        click(again, R.id.one_edit);
        Intent edit = shadowOf(again).getNextStartedActivity();
        assertEquals(AAV.class.getName(), edit.getComponent().getClassName());
        // AAV learns which list to edit through random_id and which note row to rewrite through
        // row_id.
        assertEquals(listId, edit.getIntExtra("random_id", 0));
        assertEquals(1L, edit.getLongExtra("row_id", 0));

        // A second list, reordered by a drag, is saved in the order shown.
        Activity second = Robolectric.buildActivity(AAV.class).setup().get();
        for (String item : new String[]{"oats", "honey", "yoghurt"}) {
            type(second, R.id.item_name, item);
            click(second, R.id.image_ekle);
        }
        // getInputAdapter returns the cursor adapter the list wraps; its drop(2, 1) moves the
        // third row, yoghurt, to position 1 as a finished drag would, giving oats, yoghurt, honey.
        ListAdapter shown = ((DragSortListView) second.findViewById(R.id.list)).getInputAdapter();
        ((DragSortCursorAdapter) shown).drop(2, 1);
        type(second, R.id.editText1, "Breakfast");
        click(second, R.id.one_save);
        String body = note(2).getAsString("note");
        // The body must follow the shown order, so yoghurt lies between oats and honey in the
        // text; the body is passed as the failure message.
        assertTrue(body, body.indexOf("oats") < body.indexOf("yoghurt") && body.indexOf("yoghurt") < body.indexOf("honey"));

        // Item text is kept as text in the body, also when a tick rebuilds it.
        Activity third = Robolectric.buildActivity(AAV.class).setup().get();
        // The item holds the markup characters less-than and ampersand.
        type(third, R.id.item_name, "1<2 & 3");
        click(third, R.id.image_ekle);
        type(third, R.id.editText1, "Sums");
        click(third, R.id.one_save);
        // They are stored escaped, as &lt; and &amp;, so the body does not read them as tags.
        assertTrue(note(3).getAsString("note"), note(3).getAsString("note").contains("1&lt;2 &amp; 3"));
        // Ticking the item in VNA rebuilds the body, which must escape them the same way.
        Intent sums = new Intent(app, VNA.class).putExtra("row_id", 3L).putExtra("bolum", 1).putExtra("renk", note(3).getAsInteger("renk"));
        ((RecyclerView) Robolectric.buildActivity(VNA.class, sums).setup().get().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertTrue(note(3).getAsString("note"), note(3).getAsString("note").contains("1&lt;2 &amp; 3"));
    }

    @Test
    public void videoGoesFromAraActivityThroughDenemeTrimmerAndAEVToViNoVi() throws Exception {
        File source = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // Arbitrary bytes; the test only needs the trimmed copy to match them byte for byte.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 1, 2, 3};
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(bytes);
        }
        // AraActivity takes bolum as the string notlar here, unlike the int that VNA and ViNoVi
        // take.
        Activity ara = Robolectric.buildActivity(AraActivity.class, new Intent().putExtra("bolum", "notlar")).setup().get();
        click(ara, R.id.galleryButton);
        // The gallery pick is answered with a file URI to the clip, which makes AraActivity start
        // the trimmer with that path.
        shadowOf(ara).receiveResult(shadowOf(ara).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(source)));
        Intent trim = shadowOf(ara).getNextStartedActivity();
        assertEquals(source.getPath(), trim.getStringExtra("EXTRA_VIDEO_PATH"));
        Activity trimmer = Robolectric.buildActivity(DenemeTrimmer.class, trim).setup().get();
        click(trimmer, R.id.trimsave);

        // DenemeTrimmer publishes the name of its saved copy in the static isim field; the copy
        // lives under DailyNotes/Media.
        String isim = DenemeTrimmer.isim;
        assertNotNull(isim);
        File kept = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + isim);
        assertTrue(Arrays.equals(bytes, java.nio.file.Files.readAllBytes(kept.toPath())));
        Intent next = shadowOf(trimmer).getNextStartedActivity();
        assertEquals(AEV.class.getName(), next.getComponent().getClassName());
        // AEV is started with no extras, yet the row it saves below carries isim in its video
        // column.
        assertNull(next.getExtras());

        Activity aev = Robolectric.buildActivity(AEV.class, next).setup().get();
        type(aev, R.id.editText1, "Holiday");
        type(aev, R.id.noteEdit, "At the sea");
        click(aev, R.id.one_save);
        ContentValues c = note(1);
        assertEquals(isim, c.getAsString("video"));
        assertEquals("Holiday", c.getAsString("title"));
        assertEquals("At the sea", c.getAsString("note"));

        Intent view = new Intent(app, ViNoVi.class).putExtra("row_id", 1L).putExtra("bolum", 1).putExtra("video", isim);
        Activity viewer = Robolectric.buildActivity(ViNoVi.class, view).setup().get();
        // Idled again after setup so work the viewer posted while starting has run before its
        // title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Holiday", ((TextView) viewer.findViewById(R.id.TitleText)).getText().toString());
        click(viewer, R.id.imageplay);
        Intent play = shadowOf(viewer).getNextStartedActivity();
        // Play hands the file to another app as a video/mp4 intent whose URI ends in the saved
        // name.
        assertEquals("video/mp4", play.getType());
        assertTrue(play.getData().toString().endsWith(isim));

        // Edit from the viewer rewrites the same row and keeps the video.
        click(viewer, R.id.one_edit);
        Activity edit = Robolectric.buildActivity(AEV.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        type(edit, R.id.editText1, "Holiday 2");
        click(edit, R.id.one_save);
        assertEquals("Holiday 2", note(1).getAsString("title"));
        assertEquals(isim, note(1).getAsString("video"));
    }

    @Test
    public void textSharedIntoShareNotesIsSaved() {
        // The subject becomes the title and the shared text the body.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Recipe").putExtra(Intent.EXTRA_TEXT, "Two eggs and flour");
        send.setClass(app, ShareNotes.class);
        Activity share = Robolectric.buildActivity(ShareNotes.class, send).setup().get();
        click(share, R.id.one_save);
        ContentValues c = note(1);
        assertEquals("Recipe", c.getAsString("title"));
        assertEquals("Two eggs and flour", c.getAsString("note"));
        // ShareNotes closes itself after saving.
        assertTrue(share.isFinishing());
    }

    @Test
    public void imageSharedIntoKapPicShareIsCroppedAndSavedByShareNotes() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40 by 30 PNG is enough for the crop screen to load and save.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").setClass(app, KapPicShare.class)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)).putExtra(Intent.EXTRA_TEXT, "Our garden");
        Activity crop = Robolectric.buildActivity(KapPicShare.class, send).setup().get();
        click(crop, R.id.Button_crop);
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(ShareNotes.class.getName(), next.getComponent().getClassName());
        // KapPicShare leaves the cropped bitmap in its static croppedImage field for ShareNotes to
        // save.
        assertNotNull(KapPicShare.croppedImage);

        Activity share = Robolectric.buildActivity(ShareNotes.class, next).setup().get();
        click(share, R.id.one_save);
        ContentValues c = note(1);
        // EXTRA_TEXT becomes the body, and the photo column names the image file written under
        // DailyNotes/Media.
        assertEquals("Our garden", c.getAsString("note"));
        assertTrue(new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + c.getAsString("photo")).length() > 0);
    }

    @Test
    public void profilePictureSetOnThisVisitCanBeReopenedAndDeleted() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity profile = Robolectric.buildActivity(ProfilPicture.class).setup().get();
        // The profile icon opens the crop panel, and Button_load starts the picker that is
        // answered below with the PNG.
        click(profile, R.id.profil_icon);
        click(profile, R.id.Button_load);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Idling for 100 ms runs work the screen delayed after receiving the picture, before the
        // crop is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(profile, R.id.Button_crop);
        // The crop is written to the single fixed path DailyNotes/Profile/user_photo, and the
        // round image becomes visible.
        File saved = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Profile/user_photo");
        assertTrue(saved.exists());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.circlerimage).getVisibility());

        // The picture now shown opens the crop panel too.
        click(profile, R.id.circlerimage);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profilpicturelayout).getVisibility());
        profile.onBackPressed();
        click(profile, R.id.imageprofildelete);
        // Deleting asks for confirmation; the positive button removes the saved file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!saved.exists());
    }

    @Test
    public void voiceNoteIsSavedByAESK() {
        // AESK gets the recording name through isim, and that name ends up in the ses column.
        Intent rec = new Intent(app, AESK.class).putExtra("isim", "rec0000001");
        Activity aesk = Robolectric.buildActivity(AESK.class, rec).setup().get();
        type(aesk, R.id.noteEdit, "Call the plumber");
        // A place picked before the first save can be removed again, then picked anew.
        pickPlace(aesk, "Old shop");
        // Item 1 of the location dialog removes the place just picked, which hides loc_layout.
        click(aesk, R.id.one_location);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, aesk.findViewById(R.id.loc_layout).getVisibility());
        pickPlace(aesk, "Plumber");
        click(aesk, R.id.one_save);
        ContentValues c = note(1);
        assertEquals("rec0000001", c.getAsString("ses"));
        assertEquals("Call the plumber", c.getAsString("title"));
        // Only the body was typed, and the saved title equals it.
        assertEquals("Call the plumber", c.getAsString("note"));
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        // The place picked last is stored for row 1 under the note kind, not the removed one.
        assertEquals("Plumber", db.getNoteLocation("1", "note").getName());
        db.close();
    }

    /**
     * Taps the location button, checks that PlaceAct was started and answers it with a Place under
     * the place extra, built from the given name with a fixed address and coordinates.
     */
    static void pickPlace(Activity a, String name) {
        click(a, R.id.one_location);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaceAct.class.getName(), pick.getComponent().getClassName());
        Intent result = new Intent().putExtra("place", new Place(name, "Main St 1", new LatLng(41.0, 29.0)));
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, result);
    }
}
