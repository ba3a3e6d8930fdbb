/*
 * Drives the Settings screen end to end under Robolectric. Each test builds ManA, selects its
 * settings menu item, follows the started intent into Settings, and invokes preference listeners
 * that start further activities or show dialogs. After every start or click the helpers idle the
 * main looper, so posted UI work has run before any assertion. Setup fixes a device id, makes
 * paused AsyncTasks run on the calling thread and marks the install as already started. Flows that
 * go online are checked only until the app's connection-failure message, which is waited for in
 * toasts and dialog messages.
 */
package com.quadavex.dailynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadavex.dailynotes.als.NoteBack;
import com.quadavex.dailynotes.fragment.ArcF;
import com.quadavex.dailynotes.menu.FonSet;
import com.quadavex.dailynotes.util.IabHelper;
import com.quadavex.dailynotes.util.ProConnecter;
import com.quadavex.dailynotes.util.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Settings and the screens it opens, each started from ManA's Settings entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The Robolectric application context, used here for preferences, string resources, system
     * services and the content resolver.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceIdAndNotFirstStart() {
        // Online, each request to the maker's server fails on this machine (surefire's proxy is a closed port).
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // An executor that runs each Runnable at once makes AsyncTask background work finish
        // inside the call that starts it, so its results are queued on the main looper where
        // idle() delivers them.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                r.run();
            }
        });
        // A non-zero firstdownload makes ManA start as it does after its first run. StartTest
        // shows that this start opens no WelAct. commit() writes synchronously, so the value is in
        // place before any activity reads it.
        prefs().edit().putLong("firstdownload", 1L).commit();
    }

    /**
     * The app's own preference file, named by the pref string resource. The assertions read font,
     * size and notbackwall back from it.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.pref), Context.MODE_PRIVATE);
    }

    /**
     * Runs every task already queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ManA mana() {
        ManA main = Robolectric.buildActivity(ManA.class).setup().get();
        idle();
        return main;
    }

    /**
     * Reaches Settings the way a user does, by choosing action_settings on a fresh ManA. open()
     * then fails unless the intent ManA started targets Settings.
     */
    private static Settings settings() {
        ManA main = mana();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        return open(Settings.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Calls the preference's click listener directly and returns the next activity Settings
     * started. The result is null when the click only shows a dialog or toast, as the second
     * korumabaslat click below shows. getNextStartedActivity removes the intent from the queue, so
     * each intent is returned once.
     */
    private static Intent click(Settings settings, String key) {
        Preference p = settings.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Asserts the intent's target class before building it, so a test cannot go on driving the
     * wrong screen.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Collects every view of type c under root, root included, depth-first and in child order.
     * get(0) is therefore the first such view in layout order.
     */
    private static <V extends View> List<V> views(View root, Class<V> c) {
        List<V> found = new ArrayList<>();
        if (c.isInstance(root)) found.add(c.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), c));
        return found;
    }

    /**
     * Polls through AnalysisTest.waitFor until the string appears either as the latest toast or as
     * the message text of the latest dialog. A flow that reports through either channel satisfies
     * the wait.
     */
    private void waitForMessage(final int message) {
        AnalysisTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView shown = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
                return app.getString(message).equals(ShadowToast.getTextOfLatestToast())
                        || shown != null && app.getString(message).equals(shown.getText().toString());
            }
        });
    }

    /**
     * Writes a blank 90×160 JPEG into DailyNotes/Wallpaper on external storage, creating the
     * folder if needed. NoteBack lists this folder and WallPic saves into it.
     */
    private static File wallpaper(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DailyNotes/Wallpaper");
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void pinFromKilitLocksManAAndThePinOrAnswerRemovesIt() {
        Kilit kilit = open(Kilit.class, click(settings(), "korumabaslat"));
        EditText pin = (EditText) kilit.findViewById(R.id.edittextyeni);
        EditText again = (EditText) kilit.findViewById(R.id.password_field);
        ((Spinner) kilit.findViewById(R.id.spinner1)).setSelection(1);
        idle();
        ((EditText) kilit.findViewById(R.id.editTextCevap)).setText("Dune");
        // Three matching digits are refused with dortsayi. Then 123 against 1243 is refused with
        // sifreaynidegil. So the length check comes first and the match check second, and only
        // matching four-digit entries pass.
        pin.setText("123");
        again.setText("123");
        kilit.findViewById(R.id.button2).performClick();
        assertEquals(app.getString(R.string.dortsayi), ShadowToast.getTextOfLatestToast());
        again.setText("1243");
        kilit.findViewById(R.id.button2).performClick();
        assertEquals(app.getString(R.string.sifreaynidegil), ShadowToast.getTextOfLatestToast());
        pin.setText("1243");
        kilit.findViewById(R.id.button2).performClick();
        // A valid pair finishes Kilit. A ManA started afterwards shows the keybordview overlay.
        assertTrue(kilit.isFinishing());
        assertEquals(View.VISIBLE, mana().findViewById(R.id.keybordview).getVisibility());

        // A second lock is refused; the removal takes the PIN.
        Settings settings = settings();
        assertNull(click(settings, "korumabaslat"));
        assertEquals(app.getString(R.string.dahaonce), ShadowToast.getTextOfLatestToast());
        click(settings, "korumakaldir");
        // The removal dialog takes the PIN in its first EditText and is confirmed with the button
        // labelled tamam.
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        views(form, EditText.class).get(0).setText("1243");
        for (Button b : views(form, Button.class))
            if (b.getText().toString().equals(app.getString(R.string.tamam))) b.performClick();
        assertEquals(app.getString(R.string.korumakald), ShadowToast.getTextOfLatestToast());
        // After removal a new ManA starts with the overlay hidden.
        assertEquals(View.GONE, mana().findViewById(R.id.keybordview).getVisibility());
    }

    @Test
    public void themeColourFromHnaTakReachesManA() {
        Settings settings = settings();
        Intent intent = click(settings, "tema");
        // The tema intent carries secim="change", which HnaTak receives as its mode.
        assertEquals("change", intent.getStringExtra("secim"));
        HnaTak hnaTak = open(HnaTak.class, intent);
        GridView grid = (GridView) hnaTak.findViewById(R.id.gridView1);
        // Clicks grid item 2 with its own adapter view, passing position 2 and id 2.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // Advancing the looper clock by 300 ms runs work posted with a delay after the tap, before
        // button2 is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        hnaTak.findViewById(R.id.button2).performClick();
        // Applying the colour also finishes Settings. The intent HnaTak started then reopens ManA.
        assertTrue(settings.isFinishing());

        // The expected colour is entry 2 of color_sections_500, the same index that was tapped.
        // ManA.anarenk is static and is read after the new ManA has started.
        int chosen = app.getResources().getIntArray(R.array.color_sections_500)[2];
        open(ManA.class, shadowOf(hnaTak).getNextStartedActivity());
        assertEquals(chosen, ManA.anarenk);
    }

    @Test
    public void fontAndSizeFromFonSetAreSavedAndManARestarts() {
        FonSet fonSet = open(FonSet.class, click(settings(), "font"));
        ((ListView) fonSet.findViewById(R.id.listView1)).performItemClick(null, 3, 3);
        SeekBar size = (SeekBar) fonSet.findViewById(R.id.seekBar1);
        // The bar is moved to 25 and then to 5. The assertion below expects 25 to be stored once
        // Button01 is pressed.
        size.setProgress(25);
        size.setProgress(5);
        fonSet.findViewById(R.id.Button01).performClick();

        assertEquals("roboto/RobotoCondensed-Regular.ttf", prefs().getString("font", ""));
        assertEquals(25, prefs().getInt("size", 0));
        // open() asserts that FonSet's next intent targets ManA and starts it.
        open(ManA.class, shadowOf(fonSet).getNextStartedActivity());
    }

    @Test
    public void deletingACustomTextColourKeepsTheTextColourMarked() {
        // Seeds the ColorFont preferences with one custom text colour, Color.RED stored as a
        // decimal string. FonSet is then built without an intent.
        String red = String.valueOf(Color.RED);
        app.getSharedPreferences("ColorFont", 0).edit().putStringSet("colorfont", Collections.singleton(red)).commit();
        FonSet fonSet = Robolectric.buildActivity(FonSet.class).setup().get();
        fonSet.findViewById(R.id.btntextcolor).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView1);
        // Item 0 of the colour grid is the seeded custom colour. The neutral button of the dialog
        // that follows deletes it.
        grid.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        assertFalse(app.getSharedPreferences("ColorFont", 0).getStringSet("colorfont", null).contains(red));
        // The view now at position 0 of the same adapter, named black here, must still show
        // imageView1, the selection mark.
        View black = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, black.findViewById(R.id.imageView1).getVisibility());
    }

    @Test
    public void startScreenPickedInSettingsOpensManA() {
        Settings settings = settings();
        click(settings, "aclsekran");
        ListView list = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        ((RadioButton) list.getAdapter().getView(2, null, list).findViewById(R.id.radioButton)).performClick();
        assertEquals(app.getString(R.string.nav_item_archive), settings.findPreference("aclsekran").getSummary().toString());
        assertTrue(mana().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ArcF);
    }

    @Test
    public void wallpaperIsAppliedAndDeletedInNoteBack() throws Exception {
        File file = wallpaper("w1.jpg");
        Settings settings = settings();
        // backwal starts disabled. The notbaclist change listener enables it when the value
        // becomes Wallpaper.
        assertFalse(settings.findPreference("backwal").isEnabled());
        ListPreference background = (ListPreference) settings.findPreference("notbaclist");
        background.getOnPreferenceChangeListener().onPreferenceChange(background, "Wallpaper");
        assertTrue(settings.findPreference("backwal").isEnabled());

        NoteBack noteBack = open(NoteBack.class, click(settings, "backwal"));
        // NoteBack's online request fails first. Waiting for baglantisorunu makes sure that path
        // has ended before the gallery is read.
        waitForMessage(R.string.baglantisorunu);
        LinearLayout gallery = (LinearLayout) noteBack.findViewById(R.id.mygallery);
        // The gallery holds one entry, for w1.jpg. The clickable view is the first child of that
        // entry.
        assertEquals(1, gallery.getChildCount());
        ((ViewGroup) gallery.getChildAt(0)).getChildAt(0).performClick();
        // The positive button applies the wallpaper, so notbackwall stores the file name alone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("w1.jpg", prefs().getString("notbackwall", ""));

        ((ViewGroup) gallery.getChildAt(0)).getChildAt(0).performClick();
        // On the second tap the neutral button deletes the file from disk and removes its entry
        // from the gallery.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(file.exists());
        assertEquals(0, gallery.getChildCount());
    }

    @Test
    public void premiumPurchaseEndsUnpaidAndProStaysOff() {
        // An account and a granted GET_ACCOUNTS permission are set up before Pre opens. With them,
        // the buy button starts enabled.
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        shadowOf((Application) app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Pre pre = open(Pre.class, click(settings(), "premiumm"));
        Button buy = (Button) pre.findViewById(R.id.buttonbuy);
        assertTrue(buy.isEnabled());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the first purchase attempt ends in internetdesc. The saved
        // network info is restored for the second attempt.
        shadowOf(cm).setActiveNetworkInfo(null);
        buy.performClick();
        // Each buy click shows a dialog, and its first RadioButton continues the purchase.
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RadioButton.class).get(0).performClick();
        idle();
        assertEquals(app.getString(R.string.internetdesc), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        buy.performClick();
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RadioButton.class).get(0).performClick();
        waitForMessage(R.string.baglantisorunu);

        // The flow that the server's order check would open answers unpaid.
        Pre.mHelper.launchPurchaseFlow(pre, Pre.ITEM_SKU, 10001, pre.mPurchaseFinishedListener, "mypurchasetokendaily");
        assertTrue(buy.isEnabled());
        assertNotEquals("1", new ProConnecter(app).getPro("ADMIN"));
        assertNotNull(settings().findPreference("premiumm"));

        // A paid flow (this test's own purchase) is registered with the server; that fails here into prokayithata2.
        IabHelper.setPurchaseForTest(new Purchase(Pre.ITEM_SKU, "{\"orderId\":\"GPA.1234-5678-9012-34567\"}"));
        Pre.mHelper.launchPurchaseFlow(pre, Pre.ITEM_SKU, 10001, pre.mPurchaseFinishedListener, "mypurchasetokendaily");
        waitForMessage(R.string.prokayithata2);
    }

    @Test
    public void purchaseFeedbackFormChecksTheOrderAndEndsInTheAppsMessage() {
        Settings settings = settings();
        click(settings, "geridonus");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<EditText> fields = views(form, EditText.class);
        Button send = null;
        for (Button b : views(form, Button.class))
            if (b.getText().toString().equals(app.getString(R.string.gonder))) send = b;
        // The short order number is refused locally with siparisgecersiz. The full number passes
        // that check and goes online, where it ends in baglantisorunu.
        fields.get(0).setText("GPA. 1234-5678");
        fields.get(1).setText("me@example.com");
        fields.get(2).setText("Premium is not unlocked");
        send.performClick();
        assertEquals(app.getString(R.string.siparisgecersiz), ShadowToast.getTextOfLatestToast());
        fields.get(0).setText("GPA. 1234-5678-9012-34567");
        send.performClick();
        waitForMessage(R.string.baglantisorunu);
    }

    @Test
    public void proOpensWallPicAndTheShortcutPanel() throws Exception {
        NoteBack locked = Robolectric.buildActivity(NoteBack.class).setup().get();
        // Without pro, menu_custom on NoteBack starts no activity.
        locked.onOptionsItemSelected(new RoboMenuItem(R.id.menu_custom));
        assertNull(shadowOf(locked).getNextStartedActivity());

        // insertPro2 with "1" for ADMIN turns pro on. Settings then drops the premiumm preference.
        new ProConnecter(app).insertPro2("ADMIN", "1", "test");
        Settings settings = settings();
        assertNull(settings.findPreference("premiumm"));
        CheckBoxPreference panel = (CheckBoxPreference) settings.findPreference("notsimge");
        // Turning notsimge on posts notification id 3333.
        panel.getOnPreferenceChangeListener().onPreferenceChange(panel, true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(3333));

        NoteBack noteBack = open(NoteBack.class, click(settings, "backwal"));
        noteBack.onOptionsItemSelected(new RoboMenuItem(R.id.menu_custom));
        WallPic wallPic = open(WallPic.class, shadowOf(noteBack).getNextStartedActivity());
        Intent picked = new Intent().setData(Uri.fromFile(wallpaper("source.jpg")));
        wallPic.findViewById(R.id.buttonpick).performClick();
        // buttonpick may start more than one activity for result. The loop skips to the chooser
        // and returns the picked file to it with RESULT_OK.
        Intent chooser;
        do chooser = shadowOf(wallPic).getNextStartedActivityForResult().intent;
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        shadowOf(wallPic).receiveResult(chooser, Activity.RESULT_OK, picked);
        idle();
        wallPic.findViewById(R.id.buttonsave).performClick();
        idle();
        // The latest toast is the failure message, so a save that did not finish shows why.
        assertTrue(ShadowToast.getTextOfLatestToast(), wallPic.isFinishing());
        // The folder should then hold two files, source.jpg and the copy WallPic saved.
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "DailyNotes/Wallpaper").list().length);
    }
}
