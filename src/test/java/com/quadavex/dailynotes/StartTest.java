/*
 * Starts ManA in different preference and database states and checks what it shows: first-run
 * bookkeeping, the start screen chosen by startpos, drawer counts, navigation through
 * ManA.selectItem, search, the PIN overlay, menu intents and Exit. Several checks read or call
 * static members of ManA, FraDra and SeaFr after a ManA has been started in the same test. Every
 * test except the first writes firstdownload=1 before starting.
 */
package com.quadavex.dailynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.quadavex.dailynotes.analyze.AnFragment;
import com.quadavex.dailynotes.analyze.MActivity;
import com.quadavex.dailynotes.fragment.ArcF;
import com.quadavex.dailynotes.fragment.CalenderListFragment;
import com.quadavex.dailynotes.fragment.NoF;
import com.quadavex.dailynotes.fragment.NotFoders;
import com.quadavex.dailynotes.fragment.SeaFr;
import com.quadavex.dailynotes.menu.FraDra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The start: ManA as the launcher, its first run, drawer, screens, search, lock and menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.pref), Context.MODE_PRIVATE);
    }

    /**
     * setup() takes ManA through create, start, resume and visible. The idle then runs posted
     * work, so the fragment in content_frame is attached before content() reads it.
     */
    private ActivityController<ManA> start() {
        ActivityController<ManA> controller = Robolectric.buildActivity(ManA.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private Fragment content(ManA activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void firstStartWritesFirstdownloadAndWelcomesOnce() {
        // With no firstdownload set, the first start writes it, opens WelAct and shows AnFragment.
        // isnotebildrm is set while this ManA lives and cleared by destroy.
        ActivityController<ManA> first = start();
        assertTrue(prefs().getLong("firstdownload", 0) > 0);
        Intent welcome = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(WelAct.class.getName(), welcome.getComponent().getClassName());
        assertTrue(content(first.get()) instanceof AnFragment);
        assertNotNull(ManA.isnotebildrm);
        first.pause().stop().destroy();
        assertNull(ManA.isnotebildrm);

        // The second start finds firstdownload already written and starts nothing.
        ManA second = start().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void startScreenFollowsStartpos() {
        prefs().edit().putLong("firstdownload", 1L).putInt("startpos", 2).apply();
        assertTrue(content(start().get()) instanceof ArcF);
    }

    @Test
    public void missingStartFolderFallsBackToNotes() {
        // startpos 7 names a folder tag that the fresh database does not hold, so ManA falls back
        // to NoF.
        prefs().edit().putLong("firstdownload", 1L).putInt("startpos", 7)
                .putString("tagfolder", "gone").putString("namefolder", "Gone").apply();
        assertTrue(content(start().get()) instanceof NoF);
    }

    @Test
    public void drawerCountsNotesAndSwitchesScreens() {
        prefs().edit().putLong("firstdownload", 1L).apply();
        ManA activity = start().get();
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        // The callback argument may be null here. RefreshSayilar recounts the notes, and group 0
        // then shows 1 in textView2.
        db.InsertNote("Title", "Body", 0, "0", "2020-01-01 10:00:00", "2020-01-01 10:00:00", "", "", "", "", 0, 0, 0, null);
        db.close();
        FraDra.RefreshSayilar();
        View notesRow = FraDra.listAdapter.getGroupView(0, false, null, null);
        assertEquals("1", ((android.widget.TextView) notesRow.findViewById(R.id.textView2)).getText().toString());

        // Positions used: 3 opens NotFoders. 4, given a date, opens CalenderListFragment and sets
        // mSubtitleCalendar. 0 clears it again.
        ManA.selectItem(3, "", "", 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof NotFoders);
        ManA.selectItem(4, "2020-01-01", "", 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof CalenderListFragment);
        assertNotNull(ManA.mSubtitleCalendar);
        ManA.selectItem(0, "", "", 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ManA.mSubtitleCalendar);
    }

    @Test
    public void searchHandsTheTextToSeaFr() {
        prefs().edit().putLong("firstdownload", 1L).apply();
        ManA activity = start().get();
        ManA.selectItem(7, "", "", 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof SeaFr);
        // search() hands the text to SeaFr.arama and records "search" as the last action in
        // sonislem.
        ManA.search("milk");
        assertEquals("milk", SeaFr.arama);
        assertEquals("search", SeaFr.sonislem);
    }

    @Test
    public void pinLocksUntilTheRightPin() {
        prefs().edit().putLong("firstdownload", 1L).apply();
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        // A stored ADMIN entry with PIN 1234 makes ManA start behind the overlay. Typing a wrong
        // PIN leaves the overlay shown, and setText with the right PIN hides it without a button
        // press.
        db.insertEntry("ADMIN", "1234", "Pet?", "Rex");
        db.insertUser("ADMIN", "1234", "me@example.com", null);
        db.close();
        ManA activity = start().get();
        View overlay = activity.findViewById(R.id.keybordview);
        EditText pin = (EditText) activity.findViewById(R.id.password_field);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        pin.setText("9999");
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // "Forgot" sends the PIN by e-mail; online, the request fails on this machine into the app's message.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        activity.findViewById(R.id.textunuttum).performClick();
        // The neutral button of the first dialog is clicked, then, after idling, the positive
        // button of the latest dialog starts the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AnalysisTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getString(R.string.baglantisorunu).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        pin.setText("1234");
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void optionsMenuOpensSettingsAndInbox() {
        prefs().edit().putLong("firstdownload", 1L).apply();
        ManA activity = start().get();
        // Each getNextStartedActivity call removes the intent it returns, so the checks go in menu
        // order. Import uses startActivityForResult with GET_CONTENT.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_messages));
        assertEquals(MActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_import));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void exitFinishesTheLiveManA() {
        prefs().edit().putLong("firstdownload", 1L).apply();
        ManA activity = start().get();
        // The static Exit() finishes the ManA started in this test.
        ManA.Exit();
        assertTrue(activity.isFinishing());
    }
}
