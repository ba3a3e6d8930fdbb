/*
 * Tests reminders end to end and the home screen widgets, making notes with AnalysisTest.makeNote
 * and awaiting slow results with AnalysisTest.waitFor. A reminder is set in AlAct, which schedules
 * an alarm; the alarm's saved intent is handed to OnAlaRec, whose started ReminderService posts a
 * notification, and the notification's actions are replayed into AnsAct to dismiss or snooze. Boot
 * intents go to both boot receivers to check which alarms they arm. The widget tests configure a
 * sticky widget, render RemoteViews from the widget services' factories and follow widget clicks
 * to the activities they start; the last test adds a drawn photo to a note through MPSA and
 * CropPicAdd.
 */
package com.quadavex.dailynotes;

import static com.quadavex.dailynotes.AnalysisTest.makeNote;
import static com.quadavex.dailynotes.AnalysisTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.quadavex.dailynotes.als.AAV;
import com.quadavex.dailynotes.fragment.AEdNCalNPS;
import com.quadavex.dailynotes.fragment.NotPopulation;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.AnsAct;
import com.quadavex.dailynotes.reminder.OnAlRecCal;
import com.quadavex.dailynotes.reminder.OnAlaRec;
import com.quadavex.dailynotes.reminder.ReminderService;
import com.quadavex.dailynotes.widget.AppWidget;
import com.quadavex.dailynotes.widget.CalenderListActivity;
import com.quadavex.dailynotes.widget.CalenderWidget;
import com.quadavex.dailynotes.widget.CropPicAdd;
import com.quadavex.dailynotes.widget.MPSA;
import com.quadavex.dailynotes.widget.WidgetConfigureActivity;
import com.quadavex.dailynotes.widget.WidgetService;
import com.quadavex.dailynotes.widget.WidgetServiceAl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reminders, their notification, the two widgets and adding photos to a note.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersWidgetsTest {

    /**
     * Robolectric's application for this test; the system services and the database all come from
     * it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Reads the alarm column of one note as text, for example an empty string after the alarm has
     * fired.
     */
    private String alarmOf(long id) {
        DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        Cursor c = db.GetOneNote(id);
        c.moveToFirst();
        String alarm = c.getString(c.getColumnIndex("alarm"));
        c.close();
        db.close();
        return alarm;
    }

    /** Picks "in 5 minutes" in AlAct and saves; returns the alarm it scheduled. */
    private ScheduledAlarm setReminder(long id) {
        Intent intent = new Intent(app, AlAct.class).putExtra("rowID", id).putExtra("bolum", "notlar").putExtra("alarmstr", "");
        AlAct screen = Robolectric.buildActivity(AlAct.class, intent).setup().get();
        ListView intervals = (ListView) screen.findViewById(R.id.listView1);
        // AlAct offers 13 intervals; position 0 is the one that schedules five minutes ahead.
        assertEquals(13, intervals.getCount());
        intervals.performItemClick(null, 0, 0);
        // button5 saves the reminder.
        screen.findViewById(R.id.button5).performClick();
        // getNextScheduledAlarm also takes the alarm out of the shadow's list, so later checks see
        // only alarms scheduled after this call.
        return shadowOf(alarms()).getNextScheduledAlarm();
    }

    /** Lets the alarm fire: the receiver starts ReminderService, which posts the notification. */
    private Notification fire(ScheduledAlarm alarm) {
        // The PendingIntent's saved intent is delivered by hand, since no real alarm fires in the
        // test.
        new OnAlaRec().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ReminderService.class.getName(), service.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so the notification exists when
        // it returns.
        Robolectric.buildIntentService(ReminderService.class, service).create().handleIntent();
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        // Exactly one notification is expected in each test that fires a reminder.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void reminderSetInAlActIsScheduled() {
        long id = makeNote("Dentist", "at nine");
        long now = System.currentTimeMillis();
        ScheduledAlarm alarm = setReminder(id);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Five minutes is 300000 ms; the trigger time must lie within 60000 ms of now plus that.
        assertTrue(Math.abs(alarm.triggerAtTime - now - 5 * 60 * 1000) < 60 * 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(OnAlaRec.class.getName(), fired.getComponent().getClassName());
        assertEquals(id, fired.getLongExtra("row_id", 0));
        // The note stores the trigger time as text in the form yyyy-MM-dd HH:mm:ss, 19 characters,
        // matching the scheduled alarm to the second.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(alarm.triggerAtTime)), alarmOf(id));
    }

    @Test
    public void firedReminderPostsTheNoteAndClearsTheAlarm() {
        long id = makeNote("Dentist", "at nine");
        Notification shown = fire(setReminder(id));
        assertEquals("Dentist", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("at nine", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Two action buttons: index 0 dismisses and index 1 snoozes, as the next test uses them.
        assertEquals(2, shown.actions.length);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ViewNote.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getLongExtra("row_id", 0));
        // Once fired, the note's alarm column is emptied.
        assertEquals("", alarmOf(id));
    }

    @Test
    public void dismissLogsToTheInboxAndSnoozeReArmsFifteenMinutes() {
        final long id = makeNote("Dentist", "at nine");
        Notification shown = fire(setReminder(id));
        // Robolectric keeps the Intent object, which the service re-labels for Snooze after making
        // the Dismiss PendingIntent; a device keeps a copy. The action is the button's label.
        Intent dismiss = new Intent(shadowOf(shown.actions[0].actionIntent).getSavedIntent())
                .setAction(shown.actions[0].title.toString());
        // AnsAct handles the dismiss during setup; the inbox row is then awaited rather than read
        // at once.
        Robolectric.buildActivity(AnsAct.class, dismiss).setup();
        final DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return db.getAllNotification().size() == 1;
            }
        });
        // The inbox entry holds the note id as a string and the kind note.
        assertEquals(String.valueOf(id), db.getAllNotification().get(0).getObjectid());
        assertEquals("note", db.getAllNotification().get(0).getBolum());
        db.close();

        long now = System.currentTimeMillis();
        // Replaying the snooze action schedules a new alarm for the same row 15 minutes, 900000
        // ms, ahead.
        Robolectric.buildActivity(AnsAct.class, shadowOf(shown.actions[1].actionIntent).getSavedIntent()).setup();
        ScheduledAlarm snoozed = shadowOf(alarms()).getNextScheduledAlarm();
        assertTrue(Math.abs(snoozed.triggerAtTime - now - 15 * 60 * 1000) < 60 * 1000);
        assertEquals(id, shadowOf(snoozed.operation).getSavedIntent().getLongExtra("row_id", 0));
        // The alarm column is filled again with a timestamp of the 19-character form.
        assertTrue(alarmOf(id).length() == 19);
    }

    @Test
    public void bootReArmsFutureRemindersThePromptAndTheBackup() {
        long id = makeNote("Dentist", "at nine");
        setReminder(id);
        // setReminder already took its alarm from the shadow list, so nothing is pending before
        // boot.
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        app.getSharedPreferences(app.getString(R.string.pref), 0).edit().putBoolean("otoyedek", true).apply();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new OnAlaRec().onReceive(app, boot);
        new OnAlRecCal().onReceive(app, boot);
        // Neither boot receiver starts a service; they only schedule alarms.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        List<ScheduledAlarm> armed = shadowOf(alarms()).getScheduledAlarms();
        // Three alarms are armed: the note's reminder, still in the future, and two more with
        // fixed row ids.
        assertEquals(3, armed.size());
        long[] rows = new long[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = shadowOf(armed.get(i).operation).getSavedIntent().getLongExtra("row_id", 0);
        }
        // The schedule order is not relied on; after sorting, the note's small row id comes first,
        // then 111000, then 1111000.
        java.util.Arrays.sort(rows);
        assertEquals(id, rows[0]);
        assertEquals(111000L, rows[1]);
        assertEquals(1111000L, rows[2]);
    }

    /** Configures a sticky widget with the only note and the first colour; returns the configure screen. */
    private WidgetConfigureActivity configureSticky(int widgetId) {
        // The widget id travels under EXTRA_APPWIDGET_ID, as a launcher would send it.
        Intent configure = new Intent(app, WidgetConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetConfigureActivity screen = Robolectric.buildActivity(WidgetConfigureActivity.class, configure).setup().get();
        final GridView notes = (GridView) screen.findViewById(R.id.listView1);
        // The notes grid fills after setup, so it is awaited until it shows the one note.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notes.getAdapter() != null && notes.getCount() == 1;
            }
        });
        notes.performItemClick(null, 0, 0);
        // Tapping the note opens the colour dialog; choosing its first colour completes the
        // configuration.
        Dialog colors = ShadowDialog.getLatestDialog();
        ((GridView) colors.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
        return screen;
    }

    @Test
    public void stickyWidgetIsConfiguredShowsTheNoteAndOpensIt() {
        makeNote("Shopping", "eggs");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(AppWidget.class, R.layout.widget_stikcy);
        // The configure screen must end with RESULT_OK for the widget to count as placed.
        assertEquals(Activity.RESULT_OK, shadowOf(configureSticky(widgetId)).getResultCode());

        // getViewFor returns the views the provider last pushed for this widget, with title and
        // body filled in.
        View widget = widgets.getViewFor(widgetId);
        assertEquals("Shopping", ((TextView) widget.findViewById(R.id.TextView01)).getText().toString());
        assertEquals("eggs", ((TextView) widget.findViewById(R.id.textitemnote)).getText().toString());
        // Tapping the widget body opens the note in ViewNote.
        widget.findViewById(R.id.widgetlayout).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewNote.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void stickyWidgetMarksTagsAndAnUnconfiguredOneStaysEmpty() {
        // check_specify is written with commit so the widget reads it at once.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("check_specify", true).commit();
        makeNote("Call", "ask #Anna# today");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int first = widgets.createWidget(AppWidget.class, R.layout.widget_stikcy);
        int second = widgets.createWidget(AppWidget.class, R.layout.widget_stikcy);
        configureSticky(first);
        // With that setting on, the hash marks around Anna are dropped from the body shown.
        assertEquals("ask Anna today", ((TextView) widgets.getViewFor(first).findViewById(R.id.textitemnote)).getText().toString());

        // The launcher's update of both widgets leaves the second without a note.
        new AppWidget().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{first, second});
        // onUpdate covers one configured and one unconfigured id; the unconfigured one shows the
        // bos string as its title.
        assertEquals(app.getString(R.string.bos), ((TextView) widgets.getViewFor(second).findViewById(R.id.TextView01)).getText().toString());
    }

    @Test
    public void checklistWidgetRowsAreTheListItems() {
        AAV editor = Robolectric.buildActivity(AAV.class).setup().get();
        ((EditText) editor.findViewById(R.id.editText1)).setText("Market");
        for (String item : new String[]{"Milk", "Bread"}) {
            ((EditText) editor.findViewById(R.id.item_name)).setText(item);
            editor.findViewById(R.id.image_ekle).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        editor.findViewById(R.id.one_save).performClick();
        final DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The saved checklist appears in getAllToDos3 under shoplist once the save
                // finishes.
                return db.getAllToDos3("shoplist").size() == 1;
            }
        });
        NotPopulation list = db.getAllToDos3("shoplist").get(0);
        db.close();
        // The factory is asked for the list's items through the alisveris extra, which holds the
        // list id from getRenk.
        Intent intent = new Intent().putExtra("alisveris", list.getRenk());
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(WidgetServiceAl.class).create().get().onGetViewFactory(intent);
        // Rows come back in the order the items were added.
        assertEquals(2, rows.getCount());
        assertEquals("Milk", rowText(rows.getViewAt(0), R.id.item_text));
        assertEquals("Bread", rowText(rows.getViewAt(1), R.id.item_text));
    }

    private String rowText(RemoteViews row, int id) {
        // Applying the RemoteViews inflates real views against a FrameLayout parent so their text
        // can be read.
        View view = row.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void calendarWidgetListsTodayAndOpensTodaysList() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The entry is dated today through the tag extra, so the calendar widget lists it.
        final AEdNCalNPS editor = Robolectric.buildActivity(AEdNCalNPS.class,
                new Intent(app, AEdNCalNPS.class).putExtra("tag", today)
                        .putExtra("secim", "0").putExtra("eklemeturu", "note")).setup().get();
        ((EditText) editor.findViewById(R.id.editText1)).setText("Meeting");
        ((EditText) editor.findViewById(R.id.noteEdit)).setText("room 4");
        editor.findViewById(R.id.one_save).performClick();
        // Saving finishes the editor; waiting for that makes sure the row is written before the
        // widget reads it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(CalenderWidget.class, R.layout.widget_calender);
        // WidgetService's factory is given no extras and lists today's entries, here only Meeting.
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(WidgetService.class).create().get().onGetViewFactory(new Intent());
        assertEquals(1, rows.getCount());
        assertEquals("Meeting", rowText(rows.getViewAt(0), R.id.heading));
        // The calendar widget's title opens CalenderListActivity, which shows the same single
        // entry.
        widgets.getViewFor(widgetId).findViewById(R.id.widget_cal_title).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CalenderListActivity.class.getName(), open.getComponent().getClassName());
        final GridView entries = (GridView) Robolectric.buildActivity(CalenderListActivity.class, open).setup().get()
                .findViewById(R.id.listView1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return entries.getAdapter() != null && entries.getCount() == 1;
            }
        });
    }

    @Test
    public void drawnPhotoIsCroppedIntoTheNote() throws Exception {
        final long id = makeNote("Sketch", "see photo");
        File drawing = new File(Environment.getExternalStorageDirectory(), "draw.png");
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(drawing));
        Intent add = new Intent(app, MPSA.class).putExtra("id", id).putExtra("bolum", 1).putExtra("photo", "").putExtra("notcal", "not");
        MPSA picker = Robolectric.buildActivity(MPSA.class, add).setup().get();
        ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.draw_menu, 0);
        // The draw menu item starts the drawing screen; its answer carries the image path under
        // DrawImage and leads MPSA on to CropPicAdd.
        Intent draw = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(draw, Activity.RESULT_CANCELED, new Intent().putExtra("DrawImage", drawing.getPath()));
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(CropPicAdd.class.getName(), crop.getComponent().getClassName());

        CropPicAdd cropper = Robolectric.buildActivity(CropPicAdd.class, crop).setup().get();
        ((Toolbar) cropper.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_ileri, 0);
        // menu_ileri saves the crop into the note, and the photo row is awaited before it is read.
        final DatabaseConnector db = new DatabaseConnector(app);
        db.open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return db.getAllToDos3("photo").size() == 1;
            }
        });
        String photo = db.getAllToDos3("photo").get(0).getPhoto();
        db.close();
        // The file name starts with not_ and the note id, for example not_1_ for note 1.
        assertTrue(photo.startsWith("not_" + id + "_"));
        // The saved image under DailyNotes/Media is not empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DailyNotes/Media/" + photo).length() > 0);
    }
}
