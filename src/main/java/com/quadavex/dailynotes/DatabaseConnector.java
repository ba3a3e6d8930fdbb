/*
 * Wraps one SQLite database, reached through DataHel, and exposes reads and writes for main,
 * calendar, archived and deleted notes, folders, grouped items, login and user rows,
 * notifications, note locations and widget bindings. A caller constructs the connector, calls
 * open() to set the shared database field, runs methods, then calls close(); only InsertWidget,
 * DeleteWidget and UpdatePhoto open the connection themselves. List readers copy cursor rows into
 * model objects, and single-row lookups return a Cursor or a marker string. Most writers report
 * through callbacks, failing when SQLite returns -1 or changes no rows. Note ordering follows
 * preferences captured at construction.
 */
package com.quadavex.dailynotes;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.quadavex.dailynotes.als.ALItem;
import com.quadavex.dailynotes.analyze.Mesage;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.fragment.NotPopulation;
import com.quadavex.dailynotes.kutup.ArraylistCallback;
import com.quadavex.dailynotes.kutup.LongCallback;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.kutup.SpinnerItemCallback;
import com.quadavex.dailynotes.menu.SpinnerItem;
import com.quadavex.dailynotes.reminder.RemManCal;
import com.quadavex.dailynotes.reminder.RemiMan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * One instance holds a single SQLiteDatabase reference and its own sort settings. Every table and
 * column name used in the SQL below comes from these constants, so each constant must match the
 * column name stored in the existing database file; changing one changes the SQL that is built,
 * not the schema on disk.
 */
public class DatabaseConnector {
    /**
     * Preferences file named by R.string.pref, opened in mode 0 (private); this class reads it
     * only in the constructor.
     */
    SharedPreferences settings;
    /**
     * Note sort key captured at construction: 0 orders by TARIH, 1 by DUZEN, any other value by
     * TITLE with localized collation. getArchives and getDeletes use their own columns, and
     * getDeletes sorts by DELETE_SILME for 0. Changing the preference later has no effect on a
     * connector that already exists.
     */
    private int siralama;
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd";
    /**
     * Sort direction appended verbatim after the ORDER BY column in most list queries, so it must
     * be a token SQLite accepts there, such as ASC or DESC, or the statement fails to compile. The
     * constructor overwrites this default from the olcut preference.
     */
    private String olcut = "DESC";
    /**
     * Schema version passed with DB_NAME to DataHel, whose getWritableDatabase supplies the
     * connection held in database.
     */
    private static final int DATABASE_VERSION = 5;
    private DataHel dbOpenHelper;
    /**
     * Null until the first open(). close() closes the connection but keeps the reference, which
     * open() detects through isOpen() and replaces with a new one.
     */
    private SQLiteDatabase database;
    /**
     * Shared timestamp format used to format the current time and to parse alarm strings. Its
     * pattern is zero-padded from year down to second, so two strings in this pattern compare as
     * text in the same order as the times they encode; the ALARM > ? and TARIH < ? filters depend
     * on that. SimpleDateFormat keeps mutable state, so one connector must not format or parse
     * from two threads at once.
     */
    private SimpleDateFormat sdf;

    private static final String DB_NAME = "MyNotes";

    /**
     * Folder rows. FOLDER_FOLDERID holds a 10-character token from getToken that notes reference
     * through their FOLDERID column. getFolders with all == 0 keeps only rows whose FOLDER_ALTID
     * is 0, and getAltFolders lists rows whose FOLDER_ALTID equals a given nonzero value.
     */
    private static final String TABLE_FOLDER = "table_folder";
    private static final String FOLDER_FOLDERID = "fol_id";
    private static final String FOLDER_ALTID = "fol_altid";
    private static final String FOLDER_COLOR = "fol_color";

    private static final String ITEM_TABLE = "item_table";
    /**
     * Item rows are grouped by ITEM_OBJECTID; insertItemRecord sets ITEM_POSITION to one more than
     * the largest position in the whole table.
     */
    private static final String ITEM_KEY_ROWID = "_id";
    private static final String ITEM_NAME = "item_name";
    private static final String ITEM_OBJECTID = "item_obid";
    private static final String ITEM_DETAILS = "item_details";
    private static final String ITEM_POSITION = "item_position";
    private static final String ITEM_SELECT = "item_select";

    /**
     * Holds the same column name as ITEM_NAME, so folder writes through either constant reach one
     * column; InsertFolderLog uses ITEM_NAME, and the rest of the folder code uses FOLDER_NAME.
     */
    private static final String FOLDER_NAME = "item_name";
    private static final String FOLDER_ICON = "fol_icon";

    /**
     * Junction table that links calendar notes (KEY_TODO_ID) to tag rows (KEY_TAG_ID).
     * createTodoTag fills it and the three-way join in getAllToDosByTagg reads it.
     */
    private static final String TABLE_TODO_TAG = "todo_tags";
    private static final String KEY_TODO_ID = "todo_id";
    private static final String KEY_TAG_ID = "tag_id";

    //Tags table
    private static final String TABLE_TAG = "tags";
    private static final String KEY_TAG_NAME = "tag_name";

    private static final String TABLE_NAME = "tablenotes";
    private static final String TITLE = "title";
    private static final String NOTE = "note";
    private static final String RENK = "renk";
    private static final String KILIT = "kilit";
    private static final String TARIH = "tarih";
    private static final String DUZEN = "duzen";
    private static final String PHOTO = "photo";
    private static final String VIDEO = "video";
    private static final String SES = "ses";
    /**
     * Row id column name shared by every table here, which is why single-row lookups can build the
     * selection as _id= plus the id for any table.
     */
    private static final String ID = "_id";
    /**
     * Text folder token of a main note. getNotes and allsizeNote treat null, empty or the literal
     * text null as outside any folder, and deletenotfolderid writes that literal when a folder is
     * removed.
     */
    private static final String FOLDERID = "folderid";
    private static final String ALARM = "alarm";
    private static final String OKUMA = "okuma";
    private static final String NOTECOLOR = "note_color";
    private static final String TEXTCOLOR = "note_textcolor";

    private static final String CALENDER_TABLE_NAME = "calendernotes";
    private static final String CALENDER_TITLE = "calender_title";
    private static final String CALENDER_NOTE = "calender_note";
    private static final String CALENDER_RENK = "calender_renk";
    private static final String CALENDER_KILIT = "calender_kilit";
    private static final String CALENDER_TARIH = "calender_tarih";
    private static final String CALENDER_DUZEN = "calender_duzen";
    private static final String CALENDER_PHOTO = "calender_photo";
    private static final String CALENDER_VIDEO = "calender_video";
    private static final String CALENDER_SES = "calender_ses";
    private static final String CALENDER_ID = "_id";
    private static final String CALENDER_ALARM = "calender_alarm";
    private static final String CALENDER_OKUMA = "calender_okuma";
    private static final String CALENDER_COLOR = "calender_color";
    private static final String CALENDER_TEXTCOLOR = "calender_textcolor";

    private static final String ARCHIVE_TABLE_NAME = "archivenotes";
    private static final String ARCHIVE_TITLE = "archive_title";
    private static final String ARCHIVE_NOTE = "archive_note";
    private static final String ARCHIVE_RENK = "archive_renk";
    private static final String ARCHIVE_KILIT = "archive_kilit";
    private static final String ARCHIVE_TARIH = "archive_tarih";
    private static final String ARCHIVE_DUZEN = "archive_duzen";
    private static final String ARCHIVE_PHOTO = "archive_photo";
    private static final String ARCHIVE_VIDEO = "archive_video";
    private static final String ARCHIVE_SES = "archive_ses";
    private static final String ARCHIVE_ID = "_id";
    private static final String ARCHIVE_COLOR = "archive_color";
    private static final String ARCHIVE_TEXTCOLOR = "archive_textcolor";

    private static final String DELETE_TABLE_NAME = "deletenotes";
    private static final String DELETE_TITLE = "delete_title";
    private static final String DELETE_NOTE = "delete_note";
    private static final String DELETE_RENK = "delete_renk";
    private static final String DELETE_KILIT = "delete_kilit";
    private static final String DELETE_TARIH = "delete_tarih";
    private static final String DELETE_DUZEN = "delete_duzen";
    private static final String DELETE_PHOTO = "delete_photo";
    private static final String DELETE_VIDEO = "delete_video";
    private static final String DELETE_SES = "delete_ses";
    private static final String DELETE_SILME = "delete_silme";
    private static final String DELETE_ID = "_id";
    private static final String DELETE_COLOR = "delete_color";
    private static final String DELETE_TEXTCOLOR = "delete_textcolor";

    private static final String TABLE_LOCATION = "table_location";
    private static final String LOC_LONGITUDE = "loc_longtitude";
    private static final String LOC_LATITUDE = "loc_latitude";
    private static final String LOC_ADDRESS = "loc_address";
    private static final String LOC_NOTE_ID = "loc_note_id";
    /**
     * Tag naming which table a location's LOC_NOTE_ID refers to. Every lookup, copy and delete of
     * locations in this class matches note id and this tag together, so the same numeric id in two
     * tables keeps separate locations.
     */
    private static final String LOC_BOLUM = "note_bolum";
    private static final String LOC_NAME = "loc_name";

    private static final String TABLE_NOTIFICATION = "table_notification";
    private static final String NOTIFI_OBJECTID = "notifi_id";
    private static final String NOTIFI_DESC = "notifi_desc";
    private static final String NOTIFI_URL = "notifi_url";
    private static final String NOTIFI_IMAGE = "notifi_image";
    private static final String NOTIFI_CLASSNAME = "notifi_classname";
    private static final String NOTIFI_BOLUM = "notifi_bolum";
    private static final String NOTIFI_ISREAD = "notifi_isread";
    private static final String NOTIFI_CREATED = "notifi_created";
    private static final String NOTIFI_TITLE = "notifi_title";

    /**
     * Binds an app widget id (APPWIDGET_ID) to a note row id stored in the _id column plus a
     * color; GetWidget looks up by widget id and GetAppWidgetId by note id.
     */
    private static final String TABLE_WIDGET = "widget_table";
    private static final String APPWIDGET_ID = "appwidgetid";
    private static final String WIDGET_COLOR = "widget_color";
    /**
     * Source of randomness for getToken; created once per connector.
     */
    private Random random = new Random();

    /**
     * Builds the helper but opens nothing, so open() must run before any method that uses database
     * directly, or those calls throw NullPointerException on the null field. Sort settings are
     * read once here, so later preference changes reach only connectors created afterwards.
     */
    public DatabaseConnector(Context context) {
        dbOpenHelper = new DataHel(context, DB_NAME, null, DATABASE_VERSION);
        settings = context.getSharedPreferences(context.getString(R.string.pref), 0);
        // A missing key falls back to 0, the TARIH ordering.
        siralama = settings.getInt("siralama", 0);
        // A missing key falls back to DESC, the same value as the field initializer.
        olcut = settings.getString("olcut", "DESC");
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * Idempotent: a new connection is requested only when none exists yet or the previous one was
     * closed, so calling it again on an open connector changes nothing. A failure inside
     * getWritableDatabase propagates as an SQLException subclass.
     */
    public void open() throws SQLException {
        // create or open a database for reading/writing
        if (database != null) {
            // A closed connection is not reused; the helper hands out a fresh one that replaces
            // the stale reference.
            if (!database.isOpen()){
                database = dbOpenHelper.getWritableDatabase();
                Log.d("acikkapali","Acik");
            }
        }
        else {
            database = dbOpenHelper.getWritableDatabase();
            Log.d("acikkapali","Acik-null");
        }
    }

    /**
     * Leaves the field set, so a later open() sees isOpen() false and reconnects; a second close()
     * finds the connection closed and does nothing.
     */
    public void close() {
        if (database != null) {
            if (database.isOpen()){
                database.close();
                Log.d("acikkapali","Kapandi");
            }
        }
    }

    /**
     * Returns the calendar row with this id as an open Cursor, possibly with no rows; the caller
     * must close it. The id is concatenated into the selection, not bound.
     */
    public Cursor GetCalender(long id) {
        return database.query(CALENDER_TABLE_NAME, null, "_id=" + id, null, null, null, null);
    }

    /**
     * Writes the alarm text of one calendar note. SQLiteDatabase.update returns the number of rows
     * changed, so an unknown id gives 0 and reaches handleFail. Writing the alarm does not
     * schedule anything; getAllRemCal reads it back to set reminders.
     */
    public void UpdateAlarmCal(long id, String alarm, DenemeCallback<String> callback) {
        ContentValues editCon = new ContentValues();
        editCon.put(CALENDER_ALARM, alarm);
        long d = database.update(CALENDER_TABLE_NAME, editCon, "_id=" + id, null);
        // Failure is d equal to -1 or 0. For example d = 0 (no row with that id) calls
        // handleFail("false"), while d = 1 calls handleResponse("true"). The same test recurs in
        // the other writers below.
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Opens the connection itself and closes it at the end, so a caller that opened this connector
     * beforehand finds it closed on return and must call open() again before any other query. The
     * note id goes into _id and the widget id into APPWIDGET_ID; the insert result is not checked.
     */
    public void InsertWidget(int appwidgetid, int id, int color) {
        ContentValues newCon = new ContentValues();
        newCon.put(APPWIDGET_ID, appwidgetid);
        newCon.put(ID, id);
        newCon.put(WIDGET_COLOR, color);
        // Needed because this method may run before anyone has opened the connector.
        open();
        database.insert(TABLE_WIDGET, null, newCon);
        close();
    }

    /**
     * Removes every binding for this widget id, then closes the shared connection just as
     * InsertWidget does.
     */
    public void DeleteWidget(int id) {
        open();
        database.delete(TABLE_WIDGET, APPWIDGET_ID + "=" + id, null);
        close();
    }

    /**
     * Returns {note row id, color} from the first row bound to the widget id, or null when none is
     * bound. For example a row with _id 12 and color 3 gives {12, 3}. Expects an open connection.
     */
    public int[] GetWidget(int id) {
        int[] is = null;
        String selectQuery = "SELECT  * FROM " + TABLE_WIDGET + " WHERE " + APPWIDGET_ID + " = " + id;
        Cursor c = database.rawQuery(selectQuery, null);

        // Both a null cursor and an empty one leave is as null, which the caller sees as no
        // binding.
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            int long_id = c.getInt(c.getColumnIndex(ID));
            int color_id = c.getInt(c.getColumnIndex(WIDGET_COLOR));
            is = new int[]{long_id, color_id};
        }
        if (c != null) {
            c.close();
        }
        return is;
    }

    /**
     * Finds the widget id bound to a note row id. Returns 0 when rowid is 0, when no row matches,
     * or when the stored widget id is itself 0, and in each of those cases calls
     * handleFail("false"); a nonzero widget id is returned after handleResponse("true").
     */
    public int GetAppWidgetId(int rowid, DenemeCallback<String> callback) {
        int numberOFEntriesDeleted = 0;
        String selectQuery = "SELECT  * FROM " + TABLE_WIDGET + " WHERE " + ID + " = " + rowid;
        Cursor c = database.rawQuery(selectQuery, null);
        // The query above runs even for rowid 0, but its result is ignored in that case.
        if (rowid != 0) {
            if (c != null && c.getCount() != 0) {
                c.moveToFirst();
                numberOFEntriesDeleted = c.getInt(c.getColumnIndex(APPWIDGET_ID));
            }
        }
        if (c != null) {
            c.close();
        }

        // The outcome is chosen from the value read, not from the row count, so a stored widget id
        // of 0 is reported the same as a missing row.
        if (numberOFEntriesDeleted != 0) {
            if (callback != null) {
                callback.handleResponse("true");
            }
        } else {
            if (callback != null) {
                callback.handleFail("false");
            }
        }
        return numberOFEntriesDeleted;
    }

    /**
     * Inserts a main note without a folder, leaving FOLDERID unset, so the note appears in
     * getNotes. The LongCallback receives the new row id, or -1 when SQLite's insert fails;
     * callers must test for -1 themselves because no separate failure path exists here.
     */
    public void InsertNote(String title, String note, int renk, String kilit, String tarih, String duzen, String photo,
                           String video, String ses, String alarm, int okuma, int note_color, int note_textcolor, LongCallback longcallback) {
        ContentValues newCon = new ContentValues();
        newCon.put(TITLE, title);
        newCon.put(NOTE, note);
        newCon.put(RENK, renk);
        newCon.put(KILIT, kilit);
        newCon.put(TARIH, tarih);
        newCon.put(DUZEN, duzen);
        newCon.put(PHOTO, photo);
        newCon.put(VIDEO, video);
        newCon.put(SES, ses);
        newCon.put(ALARM, alarm);
        newCon.put(OKUMA, okuma);
        newCon.put(NOTECOLOR, note_color);
        newCon.put(TEXTCOLOR, note_textcolor);
        // Expects an open connection; this method does not call open().
        long d = database.insert(TABLE_NAME, null, newCon);
        if (longcallback != null) {
            longcallback.handleResponse(d);
        }
    }

    /**
     * Same as InsertNote but also stores the folder token, so the note shows in ListFolder for
     * that token and is filtered out of getNotes.
     */
    public void InsertNoteFolll(String title, String note, int renk, String kilit, String tarih, String duzen, String photo,
                                String video, String ses, String alarm, int okuma, String folderid, int note_color, int note_textcolor, LongCallback callback) {
        ContentValues newCon = new ContentValues();
        newCon.put(TITLE, title);
        newCon.put(NOTE, note);
        newCon.put(RENK, renk);
        newCon.put(KILIT, kilit);
        newCon.put(TARIH, tarih);
        newCon.put(DUZEN, duzen);
        newCon.put(PHOTO, photo);
        newCon.put(VIDEO, video);
        newCon.put(SES, ses);
        newCon.put(ALARM, alarm);
        newCon.put(OKUMA, okuma);
        // The token is stored as given; no check is made that a folder row with it exists.
        newCon.put(FOLDERID, folderid);
        newCon.put(NOTECOLOR, note_color);
        newCon.put(TEXTCOLOR, note_textcolor);
        long d = database.insert(TABLE_NAME, null, newCon);
        if (callback != null) {
            callback.handleResponse(d);
        }
    }

    /**
     * Reads only id, TARIH and note color for every main note, in table order; the remaining
     * NotPopulation fields are not set by this method.
     */
    public List<NotPopulation> getAllNotes() {
        List<NotPopulation> todos = new ArrayList<>();
        String selectQuery = "SELECT  " + ID + ", " + TARIH + ", " + NOTECOLOR + " FROM " + TABLE_NAME;
        Cursor c = database.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getInt(c.getColumnIndex(ID)));
                td.setTarih(c.getString(c.getColumnIndex(TARIH)));
                td.setNoteColor(c.getInt(c.getColumnIndex(NOTECOLOR)));
                todos.add(td);
            } while (c.moveToNext());
        }
        c.close();
        return todos;
    }

    /**
     * Finds main notes whose TARIH contains tag_tarih anywhere, because the bound value is wrapped
     * in % on both sides. A day string in the sdf pattern therefore matches every timestamp on
     * that day. The value is bound, yet any % or _ inside it still acts as a LIKE wildcard.
     */
    public List<TodoCal> getTagNotes(String tag_tarih) {
        List<TodoCal> todos = new ArrayList<>();
        List<Long> testt = new ArrayList<>();
        // The ORDER BY column is fixed to TARIH, while the direction comes from olcut.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + TARIH + " LIKE " + " ?" + " ORDER BY " + TARIH + " " + this.olcut;
        Cursor c = database.rawQuery(selectQuery, new String[]{"%" + tag_tarih + "%"});

        if (c != null && c.moveToFirst()) {
            do {
                TodoCal td = new TodoCal();
                td.setId(c.getInt(c.getColumnIndex(ID)));
                td.setTitle(c.getString(c.getColumnIndex(TITLE)));
                td.setNote(c.getString(c.getColumnIndex(NOTE)));
                td.setRenk(c.getInt(c.getColumnIndex(RENK)));
                td.setKilit(c.getString(c.getColumnIndex(KILIT)));
                td.setTarhi(c.getString(c.getColumnIndex(TARIH)));
                td.setDuzen(c.getString(c.getColumnIndex(DUZEN)));
                td.setPhoto(c.getString(c.getColumnIndex(PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(SES)));
                td.setAlarm(c.getString(c.getColumnIndex(ALARM)));
                td.setOkuma(c.getInt(c.getColumnIndex(OKUMA)));
                td.setNoteColor(c.getInt(c.getColumnIndex(NOTECOLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(TEXTCOLOR)));
                // Each result is tagged bolum 2, the same number the archive readers use.
                td.setBolum(2);
                // testt collects the id of every row read; a row is added to the result only when
                // testt.contains(td.getId()) is false at that moment.
                if (!testt.contains(td.getId())) {
                    todos.add(td);
                }
                testt.add(Long.valueOf(td.getId()));
            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return todos;
    }

    /**
     * Counts plain notes across all four note tables: rows whose photo, video and voice columns
     * all equal the empty string and whose RENK is 0. Since = with NULL is not true in SQL, a row
     * holding NULL in any of those media columns is left out here, and the per-media counts also
     * require IS NOT NULL, so such a row is in neither count.
     */
    public long Fold_Not_Size() {
        // Counts the number of rows in a table
        long not_size = DatabaseUtils.queryNumEntries(database, TABLE_NAME,
                PHOTO + " = ? AND " + VIDEO + " = ? AND " + SES + " = ? AND " + RENK + " = 0", new String[]{"", "", ""});

        long archive_size = DatabaseUtils.queryNumEntries(database, ARCHIVE_TABLE_NAME,
                ARCHIVE_PHOTO + " = ? AND " + ARCHIVE_VIDEO + " = ? AND " + ARCHIVE_SES + " = ? AND " + ARCHIVE_RENK + " = 0", new String[]{"", "", ""});

        long delete_size = DatabaseUtils.queryNumEntries(database, DELETE_TABLE_NAME,
                DELETE_PHOTO + " = ? AND " + DELETE_VIDEO + " = ? AND " + DELETE_SES + " = ? AND " + DELETE_RENK + " = 0", new String[]{"", "", ""});

        long calendar_size = DatabaseUtils.queryNumEntries(database, CALENDER_TABLE_NAME,
                CALENDER_PHOTO + " = ? AND " + CALENDER_VIDEO + " = ? AND " + CALENDER_SES + " = ? AND " + CALENDER_RENK + " = 0",
                new String[]{"", "", ""});

        // Example: 4 main, 1 archived, 0 deleted and 2 calendar rows matching give 7.
        long cnt = not_size + archive_size + delete_size + calendar_size;

        return cnt;
    }

    /**
     * Counts rows in all four note tables with a non-null, non-empty photo value, whatever their
     * RENK; a row that has both photo and video is counted here and again in Fold_Video_Size.
     */
    public long Fold_Photo_Size() {
        // Counts the number of rows in a table
        long not_size = DatabaseUtils.queryNumEntries(database, TABLE_NAME,
                PHOTO + " IS NOT NULL AND " + PHOTO + " != ?", new String[]{""});

        long archive_size = DatabaseUtils.queryNumEntries(database, ARCHIVE_TABLE_NAME,
                ARCHIVE_PHOTO + " IS NOT NULL AND " + ARCHIVE_PHOTO + " != ?", new String[]{""});

        long delete_size = DatabaseUtils.queryNumEntries(database, DELETE_TABLE_NAME,
                DELETE_PHOTO + " IS NOT NULL AND " + DELETE_PHOTO + " != ?", new String[]{""});

        long calendar_size = DatabaseUtils.queryNumEntries(database, CALENDER_TABLE_NAME,
                CALENDER_PHOTO + " IS NOT NULL AND " + CALENDER_PHOTO + " != ?", new String[]{""});
        long cnt = not_size + archive_size + delete_size + calendar_size;
        return cnt;
    }

    /**
     * Same rule as Fold_Photo_Size, applied to the video column of each table.
     */
    public long Fold_Video_Size() {
        // Counts the number of rows in a table
        long not_size = DatabaseUtils.queryNumEntries(database, TABLE_NAME,
                VIDEO + " IS NOT NULL AND " + VIDEO + " != ?", new String[]{""});

        long archive_size = DatabaseUtils.queryNumEntries(database, ARCHIVE_TABLE_NAME,
                ARCHIVE_VIDEO + " IS NOT NULL AND " + ARCHIVE_VIDEO + " != ?", new String[]{""});

        long delete_size = DatabaseUtils.queryNumEntries(database, DELETE_TABLE_NAME,
                DELETE_VIDEO + " IS NOT NULL AND " + DELETE_VIDEO + " != ?", new String[]{""});

        long calendar_size = DatabaseUtils.queryNumEntries(database, CALENDER_TABLE_NAME,
                CALENDER_VIDEO + " IS NOT NULL AND " + CALENDER_VIDEO + " != ?", new String[]{""});

        long cnt = not_size + archive_size + delete_size + calendar_size;
        return cnt;
    }

    /**
     * Same rule as Fold_Photo_Size, applied to the voice column (SES) of each table.
     */
    public long Fold_Ses_Size() {
        // Counts the number of rows in a table
        long not_size = DatabaseUtils.queryNumEntries(database, TABLE_NAME,
                SES + " IS NOT NULL AND " + SES + " != ?", new String[]{""});

        long archive_size = DatabaseUtils.queryNumEntries(database, ARCHIVE_TABLE_NAME,
                ARCHIVE_SES + " IS NOT NULL AND " + ARCHIVE_SES + " != ?", new String[]{""});

        long delete_size = DatabaseUtils.queryNumEntries(database, DELETE_TABLE_NAME,
                DELETE_SES + " IS NOT NULL AND " + DELETE_SES + " != ?", new String[]{""});

        long calendar_size = DatabaseUtils.queryNumEntries(database, CALENDER_TABLE_NAME,
                CALENDER_SES + " IS NOT NULL AND " + CALENDER_SES + " != ?", new String[]{""});

        long cnt = not_size + archive_size + delete_size + calendar_size;
        return cnt;
    }

    /**
     * Counts rows with nonzero RENK in the four note tables. These rows are excluded from
     * Fold_Not_Size but may also be counted by the media counts.
     */
    public long Fold_Shoplist_Size() {
        // Counts the number of rows in a table
        long not_size = DatabaseUtils.queryNumEntries(database, TABLE_NAME, RENK + " != 0", null);

        long archive_size = DatabaseUtils.queryNumEntries(database, ARCHIVE_TABLE_NAME, ARCHIVE_RENK + " != 0", null);

        long delete_size = DatabaseUtils.queryNumEntries(database, DELETE_TABLE_NAME, DELETE_RENK + " != 0", null);

        long calendar_size = DatabaseUtils.queryNumEntries(database, CALENDER_TABLE_NAME, CALENDER_RENK + " != 0", null);

        long cnt = not_size + archive_size + delete_size + calendar_size;

        return cnt;
    }

    /**
     * Counts main and calendar notes whose alarm is set and later than now. The archive and delete
     * tables have no alarm column, so they are not included.
     */
    public long Fold_Reminder_Size() {
        // ALARM > ? compares text, so with the current time at 10:00:00 an alarm at 09:59:59 on
        // the same day is excluded and one at 10:00:01 is counted, provided alarms are stored in
        // the sdf pattern.
        String currentDateandTime = this.sdf.format(new Date());
        // Counts the number of rows in a table
        long not_size = DatabaseUtils.queryNumEntries(database, TABLE_NAME,
                ALARM + " IS NOT NULL AND " + ALARM + "!=? AND " + ALARM + ">?", new String[]{"", currentDateandTime});

        long calendar_size = DatabaseUtils.queryNumEntries(database, CALENDER_TABLE_NAME,
                CALENDER_ALARM + " IS NOT NULL AND " + CALENDER_ALARM + "!=? AND " + CALENDER_ALARM + ">?", new String[]{"", currentDateandTime});
        long cnt = not_size + calendar_size;

        return cnt;
    }

    /**
     * Lists main notes of one kind: not for plain notes (empty media, RENK 0); photo, video and
     * voice for a non-empty column of that kind; shoplist for nonzero RENK. Filtered lists are
     * ordered by TARIH in the olcut direction. A null islem returns every row unsorted, and any
     * other string leaves c null, which yields an empty list.
     */
    public List<NotPopulation> getAllToDos3(String islem) {
        List<NotPopulation> todos = new ArrayList<>();
        String selectQuery;
        Cursor c = null;
        // Strings are matched with equals through the switch, so case matters: Photo with a
        // capital letter is treated as unknown.
        if (islem != null) {
            switch (islem) {
                case "not":
                    selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + PHOTO + " = ? AND " + VIDEO + " = ? AND " + SES + " = ? AND " + RENK + " = 0 ORDER BY " + TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{"", "", ""});
                    break;
                case "photo":
                    selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + PHOTO + " IS NOT NULL AND " + PHOTO + " != ? ORDER BY " + TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "video":
                    selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + VIDEO + " IS NOT NULL AND " + VIDEO + " != ? ORDER BY " + TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "voice":
                    selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + SES + " IS NOT NULL AND " + SES + " != ? ORDER BY " + TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "shoplist":
                    selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + RENK + " != 0 ORDER BY " + TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, null);
                    break;
                default:
                    break;
            }
        } else {
            // No WHERE and no ORDER BY, so rows arrive in whatever order SQLite returns them.
            selectQuery = "SELECT  * FROM " + TABLE_NAME;
            c = database.rawQuery(selectQuery, null);
        }

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    NotPopulation td = new NotPopulation();
                    td.setRowId(c.getInt(c.getColumnIndex(ID)));
                    td.setTitle(c.getString(c.getColumnIndex(TITLE)));
                    td.setNote(c.getString(c.getColumnIndex(NOTE)));
                    td.setRenk(c.getInt(c.getColumnIndex(RENK)));
                    td.setKilit(c.getString(c.getColumnIndex(KILIT)));
                    td.setTarih(c.getString(c.getColumnIndex(TARIH)));
                    td.setPhoto(c.getString(c.getColumnIndex(PHOTO)));
                    td.setVideo(c.getString(c.getColumnIndex(VIDEO)));
                    td.setSes(c.getString(c.getColumnIndex(SES)));
                    td.setAlarm(c.getString(c.getColumnIndex(ALARM)));
                    td.setNoteColor(c.getInt(c.getColumnIndex(NOTECOLOR)));
                    td.setNoteTextColor(c.getInt(c.getColumnIndex(TEXTCOLOR)));
                    // bolum 1 marks a row from the main notes table; UpdatePhoto, UpdateNote and
                    // getPhoto use the same number to pick that table.
                    td.setBolum(1);
                    todos.add(td);
                } while (c.moveToNext());
            }
            c.close();
        }
        return todos;
    }

    /**
     * Archive counterpart of getAllToDos3 with the same islem kinds and the same null and unknown
     * handling. Rows are tagged bolum 2.
     */
    public List<NotPopulation> getAllToDosArchive3(String islem) {
        List<NotPopulation> todos = new ArrayList<>();
        String selectQuery;
        Cursor c = null;
        if (islem != null) {
            switch (islem) {
                case "not":
                    selectQuery = "SELECT  * FROM " + ARCHIVE_TABLE_NAME + " WHERE " + ARCHIVE_PHOTO + " = ? AND " + ARCHIVE_VIDEO + " = ? AND " + ARCHIVE_SES + " = ? AND " + ARCHIVE_RENK + " = 0 ORDER BY " + ARCHIVE_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{"", "", ""});
                    break;
                case "photo":
                    selectQuery = "SELECT  * FROM " + ARCHIVE_TABLE_NAME + " WHERE " + ARCHIVE_PHOTO + " IS NOT NULL AND " + ARCHIVE_PHOTO + " != ? ORDER BY " + ARCHIVE_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "video":
                    selectQuery = "SELECT  * FROM " + ARCHIVE_TABLE_NAME + " WHERE " + ARCHIVE_VIDEO + " IS NOT NULL AND " + ARCHIVE_VIDEO + " != ? ORDER BY " + ARCHIVE_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "voice":
                    selectQuery = "SELECT  * FROM " + ARCHIVE_TABLE_NAME + " WHERE " + ARCHIVE_SES + " IS NOT NULL AND " + ARCHIVE_SES + " != ? ORDER BY " + ARCHIVE_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "shoplist":
                    selectQuery = "SELECT  * FROM " + ARCHIVE_TABLE_NAME + " WHERE " + ARCHIVE_RENK + " != 0 ORDER BY " + ARCHIVE_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, null);
                    break;
                default:
                    break;
            }
        } else {
            selectQuery = "SELECT  * FROM " + ARCHIVE_TABLE_NAME;
            c = database.rawQuery(selectQuery, null);
        }

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    NotPopulation td = new NotPopulation();
                    td.setRowId(c.getInt(c.getColumnIndex(ARCHIVE_ID)));
                    td.setTitle(c.getString(c.getColumnIndex(ARCHIVE_TITLE)));
                    td.setNote(c.getString(c.getColumnIndex(ARCHIVE_NOTE)));
                    td.setRenk(c.getInt(c.getColumnIndex(ARCHIVE_RENK)));
                    td.setKilit(c.getString(c.getColumnIndex(ARCHIVE_KILIT)));
                    td.setTarih(c.getString(c.getColumnIndex(ARCHIVE_TARIH)));
                    td.setPhoto(c.getString(c.getColumnIndex(ARCHIVE_PHOTO)));
                    td.setVideo(c.getString(c.getColumnIndex(ARCHIVE_VIDEO)));
                    td.setSes(c.getString(c.getColumnIndex(ARCHIVE_SES)));
                    td.setNoteColor(c.getInt(c.getColumnIndex(ARCHIVE_COLOR)));
                    td.setNoteTextColor(c.getInt(c.getColumnIndex(ARCHIVE_TEXTCOLOR)));
                    // The archive columns used here include no alarm, so the field is cleared
                    // explicitly rather than left at whatever NotPopulation starts with.
                    td.setAlarm(null);
                    td.setBolum(2);
                    todos.add(td);
                } while (c.moveToNext());
            }
            c.close();
        }
        return todos;
    }

    /**
     * Delete-table counterpart of getAllToDos3 with the same islem kinds. Rows are tagged bolum 3
     * and alarm is set to null; DELETE_SILME is not read here, unlike in getDeletes.
     */
    public List<NotPopulation> getAllToDosDelete3(String islem) {
        List<NotPopulation> todos = new ArrayList<>();
        String selectQuery;
        Cursor c = null;
        if (islem != null) {
            switch (islem) {
                case "not":
                    selectQuery = "SELECT  * FROM " + DELETE_TABLE_NAME + " WHERE " + DELETE_PHOTO + " = ? AND " + DELETE_VIDEO + " = ? AND " + DELETE_SES + " = ? AND " + DELETE_RENK + " = 0 ORDER BY " + DELETE_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{"", "", ""});
                    break;
                case "photo":
                    selectQuery = "SELECT  * FROM " + DELETE_TABLE_NAME + " WHERE " + DELETE_PHOTO + " IS NOT NULL AND " + DELETE_PHOTO + " != ? ORDER BY " + DELETE_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "video":
                    selectQuery = "SELECT  * FROM " + DELETE_TABLE_NAME + " WHERE " + DELETE_VIDEO + " IS NOT NULL AND " + DELETE_VIDEO + " != ? ORDER BY " + DELETE_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "voice":
                    selectQuery = "SELECT  * FROM " + DELETE_TABLE_NAME + " WHERE " + DELETE_SES + " IS NOT NULL AND " + DELETE_SES + " != ? ORDER BY " + DELETE_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "shoplist":
                    selectQuery = "SELECT  * FROM " + DELETE_TABLE_NAME + " WHERE " + DELETE_RENK + " != 0 ORDER BY " + DELETE_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, null);
                    break;
                default:
                    break;
            }
        } else {
            selectQuery = "SELECT  * FROM " + DELETE_TABLE_NAME;
            c = database.rawQuery(selectQuery, null);
        }

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    NotPopulation td = new NotPopulation();
                    td.setRowId(c.getInt(c.getColumnIndex(DELETE_ID)));
                    td.setTitle(c.getString(c.getColumnIndex(DELETE_TITLE)));
                    td.setNote(c.getString(c.getColumnIndex(DELETE_NOTE)));
                    td.setRenk(c.getInt(c.getColumnIndex(DELETE_RENK)));
                    td.setKilit(c.getString(c.getColumnIndex(DELETE_KILIT)));
                    td.setTarih(c.getString(c.getColumnIndex(DELETE_TARIH)));
                    td.setPhoto(c.getString(c.getColumnIndex(DELETE_PHOTO)));
                    td.setVideo(c.getString(c.getColumnIndex(DELETE_VIDEO)));
                    td.setSes(c.getString(c.getColumnIndex(DELETE_SES)));
                    td.setNoteColor(c.getInt(c.getColumnIndex(DELETE_COLOR)));
                    td.setNoteTextColor(c.getInt(c.getColumnIndex(DELETE_TEXTCOLOR)));
                    td.setAlarm(null);
                    // 3 marks the delete table; UpdatePhoto, UpdateNote and getPhoto send every
                    // bolum other than 1 and 2 to that table.
                    td.setBolum(3);
                    todos.add(td);
                } while (c.moveToNext());
            }
            c.close();
        }
        return todos;
    }

    /**
     * Overwrites the editable fields of one main note. TARIH, ALARM, OKUMA and FOLDERID keep their
     * stored values, and the affected-row count is discarded, so an unknown id goes unnoticed.
     */
    public void UpdateNote2(long id, String title, String note, int renk, String kilit, String duzen, String photo,
                            String video, String ses, int note_color, int note_textcolor) {
        ContentValues editCon = new ContentValues();
        editCon.put(TITLE, title);
        editCon.put(NOTE, note);
        editCon.put(RENK, renk);
        editCon.put(KILIT, kilit);
        editCon.put(DUZEN, duzen);
        editCon.put(PHOTO, photo);
        editCon.put(VIDEO, video);
        editCon.put(SES, ses);
        editCon.put(NOTECOLOR, note_color);
        editCon.put(TEXTCOLOR, note_textcolor);

        database.update(TABLE_NAME, editCon, "_id=" + id, null);
    }

    /**
     * Sets KILIT of one main note; handleFail("false") when no row has that id.
     */
    public void UpdateKilit2(long id, String kilit, DenemeCallback<String> callback) {
        ContentValues editCon = new ContentValues();
        editCon.put(KILIT, kilit);
        long d = database.update(TABLE_NAME, editCon, "_id=" + id, null);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Calendar counterpart of UpdateKilit2, writing CALENDER_KILIT.
     */
    public void UpdateCalKilit2(long id, String kilit, DenemeCallback<String> callback) {
        ContentValues editCon = new ContentValues();
        editCon.put(CALENDER_KILIT, kilit);
        long d = database.update(CALENDER_TABLE_NAME, editCon, "_id=" + id, null);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * bolum selects the table: 1 main, 2 archive, any other value the delete table. Each branch
     * calls open() first, so this works even after close(); unlike InsertWidget it leaves the
     * connection open afterwards. An unknown id changes 0 rows and calls handleFail.
     */
    public void UpdatePhoto(long id, String photo, int bolum, DenemeCallback<String> callback) {
        ContentValues editCon = new ContentValues();
        if (bolum == 1) {
            editCon.put(PHOTO, photo);
            // open() does nothing when the connection is already open, so the call is harmless on
            // the usual path.
            open();
            long d = database.update(TABLE_NAME, editCon, "_id=" + id, null);
            if (!((d != -1) && (d != 0))) {
                if (callback != null) {
                    callback.handleFail("false");
                }
            } else {
                if (callback != null) {
                    callback.handleResponse("true");
                }
            }
        } else if (bolum == 2) {
            editCon.put(ARCHIVE_PHOTO, photo);
            open();
            long d = database.update(ARCHIVE_TABLE_NAME, editCon, "_id=" + id, null);
            if (!((d != -1) && (d != 0))) {
                if (callback != null) {
                    callback.handleFail("false");
                }
            } else {
                if (callback != null) {
                    callback.handleResponse("true");
                }
            }
        } else {
            // Reached for bolum 3 and for every other value besides 1 and 2.
            editCon.put(DELETE_PHOTO, photo);
            open();
            long d = database.update(DELETE_TABLE_NAME, editCon, "_id=" + id, null);
            if (!((d != -1) && (d != 0))) {
                if (callback != null) {
                    callback.handleFail("false");
                }
            } else {
                if (callback != null) {
                    callback.handleResponse("true");
                }
            }
        }
    }

    /**
     * Returns the photo column of one row from the table chosen by bolum (1 main, 2 archive,
     * otherwise delete). A missing row yields the four-letter text null rather than a Java null,
     * while a present row whose column is NULL yields Java null, so callers must handle both.
     */
    public String getPhoto(long id, int bolum) {
        String s;
        if (bolum == 1) {
            Cursor cursor = database.query(TABLE_NAME, null, "_id=" + id, null, null, null, null);
            if (cursor.getCount() < 1) // empty dbkam
            {
                cursor.close();
                // Marker text for a missing row; it cannot be told apart from a photo value stored
                // as that same text.
                s = "null";
            } else {
                cursor.moveToFirst();
                s = cursor.getString(cursor.getColumnIndex(PHOTO));
                cursor.close();
            }
        } else if (bolum == 2) {
            Cursor cursor = database.query(ARCHIVE_TABLE_NAME, null, "_id=" + id, null, null, null, null);
            if (cursor.getCount() < 1) // empty dbkam
            {
                cursor.close();
                s = "null";
            } else {
                cursor.moveToFirst();
                s = cursor.getString(cursor.getColumnIndex(ARCHIVE_PHOTO));
                cursor.close();
            }
        } else {
            Cursor cursor = database.query(DELETE_TABLE_NAME, null, "_id=" + id, null, null, null, null);
            if (cursor.getCount() < 1) // empty dbkam
            {
                cursor.close();
                s = "null";
            } else {
                cursor.moveToFirst();
                s = cursor.getString(cursor.getColumnIndex(DELETE_PHOTO));
                cursor.close();
            }
        }
        return s;
    }

    /**
     * Replaces only the body text of one row, using the same 1/2/other table mapping as
     * UpdatePhoto, then reports through the shared failure test on the affected-row count.
     */
    public void UpdateNote(long id, String note, int bolum, DenemeCallback<String> callback) {
        long d;
        ContentValues editCon = new ContentValues();
        if (bolum == 1) {
            editCon.put(NOTE, note);
            d = database.update(TABLE_NAME, editCon, "_id=" + id, null);
        } else if (bolum == 2) {
            editCon.put(ARCHIVE_NOTE, note);
            d = database.update(ARCHIVE_TABLE_NAME, editCon, "_id=" + id, null);
        } else {
            editCon.put(DELETE_NOTE, note);
            d = database.update(DELETE_TABLE_NAME, editCon, "_id=" + id, null);
        }
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Calendar counterpart of UpdateNote, writing CALENDER_NOTE by id.
     */
    public void UpdateCalNote2(long id, String calnote, DenemeCallback<String> callback) {
        ContentValues editCon = new ContentValues();
        editCon.put(CALENDER_NOTE, calnote);
        long d = database.update(CALENDER_TABLE_NAME, editCon, "_id=" + id, null);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Sets the alarm text of a main note. Nothing is scheduled here; getAllRem later reads ALARM
     * and sets the reminders.
     */
    public void UpdateAlarmNot(long id, String alarm, DenemeCallback<String> callback) {
        ContentValues editCon = new ContentValues();
        editCon.put(ALARM, alarm);
        long d = database.update(TABLE_NAME, editCon, "_id=" + id, null);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Deletes the main note and then its location rows saved under bolum note; locations stored
     * for the same id under any other tag remain.
     */
    public void DeleteNote2(long id) {
        database.delete(TABLE_NAME, "_id=" + id, null);
        // The id is turned into text because location rows keep LOC_NOTE_ID as a string argument
        // in the bound where clause.
        DeleteLocation(String.valueOf(id), "note");
    }

    /**
     * Performs exactly the same two deletes as DeleteNote2.
     */
    public void DeleteNoteNoFMenu(long id) {
        database.delete(TABLE_NAME, "_id=" + id, null);
        DeleteLocation(String.valueOf(id), "note");
    }

    /**
     * Removes the given notes from the delete table, skipping locked ones. Counters track
     * attempts, not rows actually removed. For example, 5 notes with 2 locked lead to 3 deletes
     * and handleFail with the text 2 followed by the locked-note message. An empty list leaves
     * both counters at 0 and takes the success path.
     */
    public void DeleteAllCopKutusu22(Context ctx, List<NotPopulation> notpopulation, DenemeCallback<String> callback) {
        int silinmeyen = 0;
        int silinen = 0;
        for (int i = 0; i < notpopulation.size(); i++) {
            String sifre = notpopulation.get(i).getKilitk();
            // Only these two exact values count as unlocked; an empty string, for instance, is
            // treated as locked.
            if ((sifre == null || sifre.equals(" "))) {
                silinen++;
                database.delete(DELETE_TABLE_NAME, "_id=" + notpopulation.get(i).getRowId(), null);
            } else {
                silinmeyen++;
            }
        }

        // Every item was attempted, so the success message is sent even if an id no longer
        // existed.
        if (silinen == notpopulation.size()) {
            if (callback != null) {
                callback.handleResponse(ctx.getResources().getString(R.string.hepsibasariyla));
            }
        } else if (silinmeyen != 0) {
            // Reached only when at least one note was locked; the count leads the message text.
            if (callback != null) {
                callback.handleFail(silinmeyen + " " + ctx.getResources().getString(R.string.notunuzkilitli));
            }
        }
    }

    /**
     * Returns a Cursor on the main note row, positioned before its first row, or null when the row
     * does not exist. A non-null result must be moved to the first row and closed by the caller.
     */
    public Cursor GetOneNote(long id) {
        Cursor cursor = database.query(TABLE_NAME, null, "_id=" + id, null, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * Calendar counterpart of GetOneNote with the same null-on-missing contract.
     */
    public Cursor GetOneNoteCalendar(long id) {
        Cursor cursor = database.query(CALENDER_TABLE_NAME, null, "_id=" + id, null, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * Copies note fields into a new archive row. The archive columns written here include no
     * alarm, read count or folder, so those values are not carried over. Location rows are not
     * copied by this method.
     */
    public void ArchiveInsertNote(String title, String note, int renk, String kilit, String tarih, String duzen, String photo, String video, String ses,
                                  int note_color, int note_textcolor) {
        ContentValues newCon = new ContentValues();
        newCon.put(ARCHIVE_TITLE, title);
        newCon.put(ARCHIVE_NOTE, note);
        newCon.put(ARCHIVE_RENK, renk);
        newCon.put(ARCHIVE_KILIT, kilit);
        newCon.put(ARCHIVE_TARIH, tarih);
        newCon.put(ARCHIVE_DUZEN, duzen);
        newCon.put(ARCHIVE_PHOTO, photo);
        newCon.put(ARCHIVE_VIDEO, video);
        newCon.put(ARCHIVE_SES, ses);
        newCon.put(ARCHIVE_COLOR, note_color);
        newCon.put(ARCHIVE_TEXTCOLOR, note_textcolor);
        database.insert(ARCHIVE_TABLE_NAME, null, newCon);
    }

    /**
     * Archive counterpart of UpdateNote2; ARCHIVE_TARIH keeps its stored value and the update
     * count is discarded.
     */
    public void ArchiveUpdateNote(long id, String title, String note, int renk, String kilit, String duzen, String photo, String video, String ses,
                                  int note_color, int note_textcolor) {
        ContentValues editCon = new ContentValues();
        editCon.put(ARCHIVE_TITLE, title);
        editCon.put(ARCHIVE_NOTE, note);
        editCon.put(ARCHIVE_RENK, renk);
        editCon.put(ARCHIVE_KILIT, kilit);
        editCon.put(ARCHIVE_DUZEN, duzen);
        editCon.put(ARCHIVE_PHOTO, photo);
        editCon.put(ARCHIVE_VIDEO, video);
        editCon.put(ARCHIVE_SES, ses);
        editCon.put(ARCHIVE_COLOR, note_color);
        editCon.put(ARCHIVE_TEXTCOLOR, note_textcolor);
        database.update(ARCHIVE_TABLE_NAME, editCon, "_id=" + id, null);
    }

    /**
     * Removes the archive row only; its location rows are left, unlike DeleteNote2.
     */
    public void ArchiveDeleteNote2(long id) {
        database.delete(ARCHIVE_TABLE_NAME, "_id=" + id, null);
    }

    /**
     * Collects several counts in one array, in this order: [0] main notes outside any folder, [1]
     * archive rows, [2] delete rows, [3] folders, [4] calendar rows, [5] all main notes, [6] main
     * plus calendar notes whose date contains today. Example: three main notes, one in a folder
     * and one dated today, plus two calendar notes with one today, give {2, a, d, f, 2, 3, 2}.
     */
    public int[] allsizeNote() {
        int not_size = 0;
        int arshive_size, delete_size, folder_size, cal_size, count, today_size, today_size_cal;
        not_size = today_size = cal_size = today_size_cal = count = 0;
        // Local date-only format that shadows the field sdf; it uses the default locale and yields
        // the day part that contains() searches for inside each TARIH.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date bugun = new Date();
        String bugunstr = sdf.format(bugun);

        // queryNumEntries returns a long; the int cast keeps only the low 32 bits.
        arshive_size = (int) DatabaseUtils.queryNumEntries(database, ARCHIVE_TABLE_NAME);

        delete_size = (int) DatabaseUtils.queryNumEntries(database, DELETE_TABLE_NAME);

        folder_size = (int) DatabaseUtils.queryNumEntries(database, TABLE_FOLDER);

        // Only id, folder and date are read; the descending order does not affect any count.
        Cursor c = database.query(TABLE_NAME, new String[]{ID, FOLDERID, TARIH}, null, null, null, null, ID + " DESC");
        if (c != null && c.moveToFirst()) {
            do {
                String folderid = c.getString(c.getColumnIndex(FOLDERID));
                String tarih = c.getString(c.getColumnIndex(TARIH));
                // Same unfiled rule as getNotes: null, empty or the text null all count as outside
                // a folder.
                if (folderid != null) {
                    if (folderid.isEmpty() || folderid.equals("null")) {
                        not_size++;
                    }
                } else {
                    not_size++;
                }

                // contains() on a null TARIH would throw NullPointerException, so every TARIH in
                // the main and calendar tables must be non-null for this method to return.
                if (tarih.contains(bugunstr)) {
                    today_size++;
                }
                count++;
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }

        Cursor cursor = database.query(CALENDER_TABLE_NAME, null, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String tarih = cursor.getString(cursor.getColumnIndex(CALENDER_TARIH));
                if (tarih.contains(bugunstr)) {
                    today_size_cal++;
                }
                cal_size++;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        int[] alldata = {not_size, arshive_size, delete_size, folder_size, cal_size, count, (today_size + today_size_cal)};
        return alldata;
    }

    public Cursor ArchiveGetOneNote(long id) {
        Cursor cursor = database.query(ARCHIVE_TABLE_NAME, null, "_id=" + id, null, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * Copies a note into the delete table together with the silme value, which getDeletes sorts by
     * when siralama is 0. Like the archive, this table stores no alarm, read count or folder.
     */
    public void DeleteInsertNote(String title, String note, int renk, String kilit, String tarih, String duzen, String photo,
                                 String video, String ses, String silme, int note_color, int note_textcolor) {
        ContentValues newCon = new ContentValues();
        newCon.put(DELETE_TITLE, title);
        newCon.put(DELETE_NOTE, note);
        newCon.put(DELETE_RENK, renk);
        newCon.put(DELETE_KILIT, kilit);
        newCon.put(DELETE_TARIH, tarih);
        newCon.put(DELETE_DUZEN, duzen);
        newCon.put(DELETE_PHOTO, photo);
        newCon.put(DELETE_VIDEO, video);
        newCon.put(DELETE_SES, ses);
        newCon.put(DELETE_SILME, silme);
        newCon.put(DELETE_COLOR, note_color);
        newCon.put(DELETE_TEXTCOLOR, note_textcolor);
        database.insert(DELETE_TABLE_NAME, null, newCon);
    }

    /**
     * Removes the delete-table row only; its location rows are left.
     */
    public void DeleteDeleteNote2(long id) {
        database.delete(DELETE_TABLE_NAME, "_id=" + id, null);
    }

    /**
     * Delete-table counterpart of GetOneNote with the same null-on-missing contract.
     */
    public Cursor DeleteGetOneNote(long id) {
        Cursor cursor = database.query(DELETE_TABLE_NAME, null, "_id=" + id, null, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * Sets KILIT on a delete-table row; the update count is discarded and nothing is reported.
     */
    public void DeleteUpdateKilit2(long id, String kilit) {
        ContentValues editCon = new ContentValues();
        editCon.put(DELETE_KILIT, kilit);
        database.update(DELETE_TABLE_NAME, editCon, "_id=" + id, null);
    }

    /**
     * Appends an item to group random_id with a position one past the current maximum.
     * getMaxColumnData scans the whole item table, not only this group, so positions keep rising
     * across groups: with positions 1 to 4 in one group and none in another, a new item in the
     * second group gets 5. The callback fails when insert returns -1.
     */
    public void insertItemRecord(String item_name,
                                 int select,
                                 int random_id,
                                 DenemeCallback<String> callback) {
        // Read and insert are separate statements, so two inserts running between them could get
        // the same position.
        int item_Position = getMaxColumnData();
        ContentValues initialItemValues = new ContentValues();
        initialItemValues.put(ITEM_NAME, item_name);
        initialItemValues.put(ITEM_POSITION, item_Position + 1);
        initialItemValues.put(ITEM_SELECT, select);
        initialItemValues.put(ITEM_OBJECTID, random_id);
        long d = database.insert(ITEM_TABLE, null, initialItemValues);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Returns a Cursor over up to 1000 items of group select, ordered by namekey followed by
     * sort_order. Both are pasted into ORDER BY, so they must be a column name and a direction
     * such as ASC or DESC. The caller closes the cursor.
     */
    public Cursor getMark(int select, String namekey, String sort_order) {
        return database.query(ITEM_TABLE, new String[]{ITEM_KEY_ROWID,
                ITEM_NAME,
                ITEM_DETAILS,
                ITEM_POSITION,
                ITEM_SELECT,
                ITEM_OBJECTID},
                ITEM_OBJECTID + "=" + select, null,
                null, null, namekey + " " + sort_order, "1000");
    }

    /**
     * True when at least one row with that id was removed.
     */
    public boolean deleteItemRecord(long rowId) {
        return database.delete(ITEM_TABLE,
                ITEM_KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Rewrites the name, select flag and group of one item. Changing obid moves the item to
     * another group without renumbering ITEM_POSITION. An unknown row id calls handleFail.
     */
    public void updateItemRecord(long rowId,
                                 String item_name,
                                 int select,
                                 int obid,
                                 DenemeCallback<String> callback) {
        ContentValues ItemArgs = new ContentValues();
        ItemArgs.put(ITEM_NAME, item_name);
        ItemArgs.put(ITEM_SELECT, select);
        ItemArgs.put(ITEM_OBJECTID, obid);
        long d = database.update(ITEM_TABLE, ItemArgs,
                ITEM_KEY_ROWID + "=" + rowId, null);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Sets the select flag of one item; handleFail when the row id matches nothing.
     */
    public void updateItemSelect(long rowId,
                                 Integer select, DenemeCallback<String> callback) {
        ContentValues ItemArgs = new ContentValues();
        ItemArgs.put(ITEM_SELECT, select);
        long d = database.update(ITEM_TABLE, ItemArgs,
                ITEM_KEY_ROWID + "=" + rowId, null);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Writes an explicit position and returns true when a row changed. No other item is shifted,
     * so keeping positions distinct is up to the caller.
     */
    public boolean updateItemPosition(long rowId, Integer position) {
        ContentValues ItemArgs = new ContentValues();
        ItemArgs.put(ITEM_POSITION, position);
        return database.update(ITEM_TABLE, ItemArgs, ITEM_KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Sets the select flag on every item of the group in one statement. The callback succeeds when
     * at least one row changed: a group of 3 gives d = 3 and handleResponse, while an empty group
     * gives handleFail.
     */
    public void updateItemSelectHepsi(Integer select, Integer objectid, DenemeCallback<String> callback) {
        ContentValues ItemArgs = new ContentValues();
        ItemArgs.put(ITEM_SELECT, select);
        long d = database.update(ITEM_TABLE, ItemArgs,
                ITEM_OBJECTID + "=" + objectid, null);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Deletes every item of a group; an empty or unknown group gives d = 0 and handleFail.
     */
    public void deleteItemRandom(Integer random_id, DenemeCallback<String> callback) {
        long d = database.delete(ITEM_TABLE,
                ITEM_OBJECTID + "=" + random_id, null);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Reads MAX(ITEM_POSITION) through a compiled statement that is closed right after use. On an
     * empty table MAX yields NULL, which simpleQueryForLong reads as 0, so the first item gets
     * position 1.
     */
    private int getMaxColumnData() {
        int plus = 0;
        SQLiteStatement stmt = database.compileStatement("SELECT MAX(" + ITEM_POSITION + ") FROM " + ITEM_TABLE);
        // The long result is narrowed to int below, keeping only its low 32 bits.
        long s = stmt.simpleQueryForLong();
        stmt.close();
        plus = (int) s;
        return plus;
    }

    /**
     * Column names of the LOGIN table; username, password and email also name columns of the USER
     * table below.
     */
    private static final String TABLE_NAME_L = "LOGIN";
    private static final String username = "USERNAME";
    private static final String password = "PASSWORD";
    private static final String soru = "SORU";
    private static final String cevap = "CEVAP";
    private static final String email = "EMAIL";

    /**
     * Stores the user name, password, question and answer as passed in, plus a fixed email
     * constant; the insert result is ignored.
     */
    void insertEntry(String userName, String passwordd, String sorular, String cevaplar) {
        ContentValues newValues = new ContentValues();
        newValues.put(username, userName);
        newValues.put(password, passwordd);
        newValues.put(soru, sorular);
        newValues.put(cevap, cevaplar);
        newValues.put(email, "user@mail.example");
        database.insert(TABLE_NAME_L, null, newValues);
    }

    /**
     * Returns how many LOGIN rows had this user name, which is bound as an argument rather than
     * concatenated.
     */
    int deleteEntry(String UserName) {
        String where = username + "=?";
        int numberOFEntriesDeleted = database.delete(TABLE_NAME_L, where, new String[]{UserName});
        return numberOFEntriesDeleted;
    }

    /**
     * Returns the PASSWORD column of the first row for this user, or the marker text NOT EXIST
     * when no row matches.
     */
    public String getSinlgeEntry(String userName) {
        Cursor cursor = database.query(TABLE_NAME_L, null, " " + username + "=?",
                new String[]{userName}, null, null, null);
        String s;
        // getCount below 1 means no row; the cursor is closed on both branches before returning.
        if (cursor.getCount() < 1) // UserName Not Exist
        {
            cursor.close();
            s = "NOT EXIST";
        } else {
            cursor.moveToFirst();
            s = cursor.getString(cursor.getColumnIndex(password));
            cursor.close();
        }
        return s;
    }

    /**
     * Same lookup as getSinlgeEntry, returning the SORU column or NOT EXIST.
     */
    public String getSoru(String userName) {
        Cursor cursor = database.query(TABLE_NAME_L, null, " " + username + "=?",
                new String[]{userName}, null, null, null);
        String s;
        if (cursor.getCount() < 1) // UserName Not Exist
        {
            cursor.close();
            s = "NOT EXIST";
        } else {
            cursor.moveToFirst();
            s = cursor.getString(cursor.getColumnIndex(soru));
            cursor.close();
        }
        return s;
    }

    /**
     * Same lookup as getSinlgeEntry, returning the CEVAP column or NOT EXIST.
     */
    public String getCevap(String userName) {
        Cursor cursor = database.query(TABLE_NAME_L, null, " " + username + "=?",
                new String[]{userName}, null, null, null);
        String s;
        if (cursor.getCount() < 1) // UserName Not Exist
        {
            cursor.close();
            s = "NOT EXIST";
        } else {
            cursor.moveToFirst();
            s = cursor.getString(cursor.getColumnIndex(cevap));
            cursor.close();
        }
        return s;
    }

    /* Calender Notes */
    public long createToDo(TodoCal todo, long tag_ids[], LongCallback longcallback) {
        // Inserts a calendar note and, only when the insert gives a usable id, links it to each
        // tag id through createTodoTag. The callback receives -1 on failure or the new id, and it
        // runs before the tag rows are written. The raw insert result is returned either way.
        // tag_ids must not be null on the success path, since a for-each over a null array throws.
        ContentValues values = new ContentValues();
        values.put(CALENDER_TITLE, todo.getTitle());
        values.put(CALENDER_NOTE, todo.getNote());
        values.put(CALENDER_RENK, todo.getRenk());
        values.put(CALENDER_KILIT, todo.getKilit());
        values.put(CALENDER_TARIH, todo.getTarih());
        values.put(CALENDER_DUZEN, todo.getDuzen());
        values.put(CALENDER_PHOTO, todo.getPhoto());
        values.put(CALENDER_VIDEO, todo.getVideo());
        values.put(CALENDER_SES, todo.getSes());
        values.put(CALENDER_ALARM, todo.getAlarm());
        values.put(CALENDER_OKUMA, todo.getOkuma());
        values.put(CALENDER_COLOR, todo.getNoteColor());
        values.put(CALENDER_TEXTCOLOR, todo.getNoteTextColor());

        // insert row
        long todo_id = database.insert(CALENDER_TABLE_NAME, null, values);
        if (!((todo_id != -1) && (todo_id != 0))) {
            if (longcallback != null) {
                longcallback.handleResponse(-1);
            }
        } else {
            if (longcallback != null) {
                longcallback.handleResponse(todo_id);
            }
            // The result of each link insert is ignored, so a failed link leaves the note without
            // that tag and nothing reports it.
            for (long tag_id : tag_ids) {
                createTodoTag(todo_id, tag_id);
            }
        }
        // Callers get the raw value here; on failure that is -1, even though the callback was also
        // given -1.
        return todo_id;
    }

    public TodoCal getTodo(long todo_id) {
        TodoCal td = null;
        String selectQuery = "SELECT  * FROM " + CALENDER_TABLE_NAME + " WHERE " + CALENDER_ID + " = " + todo_id;
        Cursor c = database.rawQuery(selectQuery, null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            td = new TodoCal();
            td.setId(c.getInt(c.getColumnIndex(CALENDER_ID)));
            td.setTitle(c.getString(c.getColumnIndex(CALENDER_TITLE)));
            td.setNote(c.getString(c.getColumnIndex(CALENDER_NOTE)));
            td.setRenk(c.getInt(c.getColumnIndex(CALENDER_RENK)));
            td.setKilit(c.getString(c.getColumnIndex(CALENDER_KILIT)));
            td.setTarhi(c.getString(c.getColumnIndex(CALENDER_TARIH)));
            td.setDuzen(c.getString(c.getColumnIndex(CALENDER_DUZEN)));
            td.setPhoto(c.getString(c.getColumnIndex(CALENDER_PHOTO)));
            td.setVideo(c.getString(c.getColumnIndex(CALENDER_VIDEO)));
            td.setSes(c.getString(c.getColumnIndex(CALENDER_SES)));
            td.setAlarm(c.getString(c.getColumnIndex(CALENDER_ALARM)));
            td.setOkuma(c.getInt(c.getColumnIndex(CALENDER_OKUMA)));
            td.setNoteColor(c.getInt(c.getColumnIndex(CALENDER_COLOR)));
            td.setNoteTextColor(c.getInt(c.getColumnIndex(CALENDER_TEXTCOLOR)));
        }
        if (c != null) {
            c.close();
        }
        return td;
    }

    /**
     * Calendar counterpart of getAllNotes: only id, date and color are read, in table order.
     */
    public List<NotPopulation> getAllCallNotes() {
        List<NotPopulation> todos = new ArrayList<>();
        String selectQuery = "SELECT  " + CALENDER_ID + ", " + CALENDER_TARIH + ", " + CALENDER_COLOR + " FROM " + CALENDER_TABLE_NAME;
        Cursor c = database.rawQuery(selectQuery, null);

        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getInt(c.getColumnIndex(CALENDER_ID)));
                td.setTarih(c.getString(c.getColumnIndex(CALENDER_TARIH)));
                td.setNoteColor(c.getInt(c.getColumnIndex(CALENDER_COLOR)));
                todos.add(td);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Calendar counterpart of getAllToDos3 with the same islem kinds and the same null and unknown
     * handling; these rows also carry DUZEN and OKUMA.
     */
    public List<NotPopulation> getAllToDos5(String islem) {
        List<NotPopulation> todos = new ArrayList<>();
        String selectQuery;
        Cursor c = null;
        if (islem != null) {
            switch (islem) {
                case "not":
                    selectQuery = "SELECT  * FROM " + CALENDER_TABLE_NAME + " WHERE " + CALENDER_PHOTO + " = ? AND " + CALENDER_VIDEO + " = ? AND " + CALENDER_SES + " = ? AND " + CALENDER_RENK + " = 0 ORDER BY " + CALENDER_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{"", "", ""});
                    break;
                case "photo":
                    selectQuery = "SELECT  * FROM " + CALENDER_TABLE_NAME + " WHERE " + CALENDER_PHOTO + " IS NOT NULL AND " + CALENDER_PHOTO + " != ? ORDER BY " + CALENDER_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "video":
                    selectQuery = "SELECT  * FROM " + CALENDER_TABLE_NAME + " WHERE " + CALENDER_VIDEO + " IS NOT NULL AND " + CALENDER_VIDEO + " != ? ORDER BY " + CALENDER_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "voice":
                    selectQuery = "SELECT  * FROM " + CALENDER_TABLE_NAME + " WHERE " + CALENDER_SES + " IS NOT NULL AND " + CALENDER_SES + " != ? ORDER BY " + CALENDER_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, new String[]{""});
                    break;
                case "shoplist":
                    selectQuery = "SELECT  * FROM " + CALENDER_TABLE_NAME + " WHERE " + CALENDER_RENK + " != 0 ORDER BY " + CALENDER_TARIH + " " + this.olcut;
                    c = database.rawQuery(selectQuery, null);
                    break;
                default:
                    break;
            }
        } else {
            selectQuery = "SELECT  * FROM " + CALENDER_TABLE_NAME;
            c = database.rawQuery(selectQuery, null);
        }

        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getInt(c.getColumnIndex(CALENDER_ID)));
                td.setTitle(c.getString(c.getColumnIndex(CALENDER_TITLE)));
                td.setNote(c.getString(c.getColumnIndex(CALENDER_NOTE)));
                td.setRenk(c.getInt(c.getColumnIndex(CALENDER_RENK)));
                td.setKilit(c.getString(c.getColumnIndex(CALENDER_KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(CALENDER_TARIH)));
                td.setDuzen(c.getString(c.getColumnIndex(CALENDER_DUZEN)));
                td.setPhoto(c.getString(c.getColumnIndex(CALENDER_PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(CALENDER_VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(CALENDER_SES)));
                td.setAlarm(c.getString(c.getColumnIndex(CALENDER_ALARM)));
                td.setOkuma(c.getInt(c.getColumnIndex(CALENDER_OKUMA)));
                td.setNoteColor(c.getInt(c.getColumnIndex(CALENDER_COLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(CALENDER_TEXTCOLOR)));
                // 4 marks a calendar row; to UpdatePhoto, UpdateNote and getPhoto it is just
                // another value other than 1 and 2.
                td.setBolum(4);
                todos.add(td);

            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Lists calendar notes linked to the tag with this name. The three-way join matches the tag
     * name, then tag _id against the junction's tag id, then calendar _id against the junction's
     * note id. Results are ordered by the ID column in the olcut direction and tagged bolum 1.
     */
    public List<TodoCal> getAllToDosByTagg(String tag_name) {
        List<TodoCal> todos = new ArrayList<>();
        List<Long> testt = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + CALENDER_TABLE_NAME + " td, "
                + TABLE_TAG + " tg, " + TABLE_TODO_TAG + " tt WHERE "
                + "tg." + KEY_TAG_NAME + " = ?" + " AND tg." + ID
                + " = " + "tt." + KEY_TAG_ID + " AND td." + CALENDER_ID + " = " + "tt."
                + KEY_TODO_ID + " ORDER BY " + ID + " " + this.olcut;

        Cursor c = database.rawQuery(selectQuery, new String[]{String.valueOf(tag_name)});

        if (c != null && c.moveToFirst()) {
            do {
                TodoCal td = new TodoCal();
                td.setId(c.getInt(c.getColumnIndex(CALENDER_ID)));
                td.setTitle(c.getString(c.getColumnIndex(CALENDER_TITLE)));
                td.setNote(c.getString(c.getColumnIndex(CALENDER_NOTE)));
                td.setRenk(c.getInt(c.getColumnIndex(CALENDER_RENK)));
                td.setKilit(c.getString(c.getColumnIndex(CALENDER_KILIT)));
                td.setTarhi(c.getString(c.getColumnIndex(CALENDER_TARIH)));
                td.setDuzen(c.getString(c.getColumnIndex(CALENDER_DUZEN)));
                td.setPhoto(c.getString(c.getColumnIndex(CALENDER_PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(CALENDER_VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(CALENDER_SES)));
                td.setAlarm(c.getString(c.getColumnIndex(CALENDER_ALARM)));
                td.setOkuma(c.getInt(c.getColumnIndex(CALENDER_OKUMA)));
                td.setNoteColor(c.getInt(c.getColumnIndex(CALENDER_COLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(CALENDER_TEXTCOLOR)));
                td.setBolum(1);
                // Unlike getTagNotes, the id is recorded only when the row is added, inside this
                // block.
                if (!testt.contains(td.getId())) {
                    todos.add(td);
                    testt.add(Long.valueOf(td.getId()));
                }
            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return todos;
    }

    /**
     * Updates a calendar note's editable fields by bound id and returns the number of rows
     * changed, 0 when the id is absent. TARIH, ALARM and OKUMA keep their stored values.
     */
    public int updateToDo2(TodoCal todo) {
        ContentValues values = new ContentValues();
        values.put(CALENDER_TITLE, todo.getTitle());
        values.put(CALENDER_NOTE, todo.getNote());
        values.put(CALENDER_RENK, todo.getRenk());
        values.put(CALENDER_KILIT, todo.getKilit());
        values.put(CALENDER_DUZEN, todo.getDuzen());
        values.put(CALENDER_PHOTO, todo.getPhoto());
        values.put(CALENDER_VIDEO, todo.getVideo());
        values.put(CALENDER_SES, todo.getSes());
        values.put(CALENDER_COLOR, todo.getNoteColor());
        values.put(CALENDER_TEXTCOLOR, todo.getNoteTextColor());

        // updating row
        return database.update(CALENDER_TABLE_NAME, values, CALENDER_ID + " = ?",
                new String[]{String.valueOf(todo.getId())});
    }

    /**
     * Calendar photo setter with the id bound as an argument; handleFail when no row changed.
     */
    public void updatePhoto(long id, String photo, DenemeCallback<String> callback) {
        ContentValues values = new ContentValues();
        values.put(CALENDER_PHOTO, photo);

        long d = database.update(CALENDER_TABLE_NAME, values, CALENDER_ID + " = ?",
                new String[]{String.valueOf(id)});
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Returns the calendar note's photo, or the text null when the row is missing (after
     * handleFail) or the cursor is null (with no callback). A found row whose photo is NULL
     * returns Java null after handleResponse.
     */
    public String getPhotoCal(long id, DenemeCallback<String> callback) {
        String icerik;
        Cursor cursor = database.query(CALENDER_TABLE_NAME, null, CALENDER_ID + "=" + id, null, null, null, null);
        if (cursor != null && cursor.getCount() < 1) // empty dbkam
        {
            cursor.close();
            icerik = "null";
            if (callback != null) {
                callback.handleFail("false");
            }
        } else if (cursor != null) {
            cursor.moveToFirst();
            icerik = cursor.getString(cursor.getColumnIndex(CALENDER_PHOTO));
            cursor.close();
            if (callback != null) {
                callback.handleResponse("true");
            }
        } else {
            icerik = "null";
        }

        return icerik;
    }

    /**
     * Writes one junction row and returns the insert result, -1 on failure.
     */
    private long createTodoTag(long todo_id, long tag_id) {
        ContentValues values = new ContentValues();
        values.put(KEY_TODO_ID, todo_id);
        values.put(KEY_TAG_ID, tag_id);
        return database.insert(TABLE_TODO_TAG, null, values);

    }

    /**
     * Inserts a tag by name and returns its row id, or -1 on failure; names are not checked for
     * duplicates here.
     */
    public long createTag(Tag tag) {
        ContentValues values = new ContentValues();
        values.put(KEY_TAG_NAME, tag.getTagName());
        return database.insert(TABLE_TAG, null, values);
    }

    public void deleteToDoTag(long id) {
        database.delete(CALENDER_TABLE_NAME, CALENDER_ID + " = ?", new String[]{String.valueOf(id)});
        // Location rows for calendar notes must have been stored under this same string for the
        // delete to match them.
        DeleteLocation(String.valueOf(id), CALENDER_NOTE);
    }

    /**
     * Builds a random string of length characters, each picked with random.nextInt over the
     * alphabet below; length 0 gives an empty string. The folder inserts call it with 10, and no
     * lookup is made against tokens already stored.
     */
    public String getToken(int length) {
        StringBuilder token = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            final String CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890";
            token.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return token.toString();
    }

    /**
     * Creates a folder with a fresh token; the callback gets the new row id as text, or -1 as text
     * on failure. The callback parameter is a raw DenemeCallback, so its type argument is not
     * checked here.
     */
    public void InsertFolderLog(String name, int flag, int altid, int color, DenemeCallback callback) {
        ContentValues newCon = new ContentValues();
        // ITEM_NAME holds the same column name as FOLDER_NAME, so the name lands in the folder
        // name column.
        newCon.put(ITEM_NAME, name);
        newCon.put(FOLDER_FOLDERID, getToken(10));
        newCon.put(FOLDER_ICON, flag);
        newCon.put(FOLDER_COLOR, color);
        newCon.put(FOLDER_ALTID, altid);

        long d = database.insert(TABLE_FOLDER, null, newCon);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail(String.valueOf(-1));
            }
        } else {
            if (callback != null) {
                callback.handleResponse(String.valueOf(d));
            }
        }
    }

    /**
     * Creates a folder like InsertFolderLog, but handleResponse receives the generated token, not
     * the row id; notes are linked to that token through UpdateFolder2 or InsertNoteFolll. The
     * parameter order differs from InsertFolderLog: color comes before altid here.
     */
    public void InsertFolder2(String name, int icon, int color, int altid, DenemeCallback<String> callback) {
        String folderidd = getToken(10);
        ContentValues newCon = new ContentValues();
        newCon.put(FOLDER_NAME, name);
        newCon.put(FOLDER_FOLDERID, folderidd);
        newCon.put(FOLDER_ICON, icon);
        newCon.put(FOLDER_COLOR, color);
        newCon.put(FOLDER_ALTID, altid);
        long d = database.insert(TABLE_FOLDER, null, newCon);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                // The token is sent only after a successful insert, so a caller never receives a
                // token whose folder row was not written.
                callback.handleResponse(folderidd);
            }
        }
    }

    /**
     * Checks a folder token. Returns true only when exactly one folder row has it, and passes that
     * folder, with its note count from FolderSize, to handleResponse. Zero matches, or two rows
     * sharing a token, give false and handleFail().
     */
    public boolean isfolder(String folderid, SpinnerItemCallback callback) {
        String where = FOLDER_FOLDERID + "=?";
        boolean issucces = false;
        Cursor cursor = database.query(TABLE_FOLDER, null, where, new String[]{folderid},
                null, null, null, null);
        // Requiring a count of exactly 1 means the loop below runs once.
        if (cursor != null && cursor.getCount() == 1) {
            issucces = true;
            if (cursor.moveToFirst()) {
                do {
                    SpinnerItem td = new SpinnerItem();
                    td.setRowId(cursor.getLong(cursor.getColumnIndex(ID)));
                    td.setFolderId(cursor.getString(cursor.getColumnIndex(FOLDER_FOLDERID)));
                    td.setDrawableResID(cursor.getInt(cursor.getColumnIndex(FOLDER_ICON)));
                    td.setFolderColor(cursor.getInt(cursor.getColumnIndex(FOLDER_COLOR)));
                    // FolderSize runs a separate count query while this cursor is still open.
                    td.setFolderSize((int) FolderSize(cursor.getString(cursor.getColumnIndex(FOLDER_FOLDERID))));
                    td.setFolderAltId(cursor.getInt(cursor.getColumnIndex(FOLDER_ALTID)));
                    td.setName(cursor.getString(cursor.getColumnIndex(FOLDER_NAME)));
                    if (callback != null) {
                        callback.handleResponse(td);
                    }
                } while (cursor.moveToNext());
            }
        } else {
            if (callback != null) {
                callback.handleFail();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return issucces;
    }

    /**
     * Deletes every folder row; notes keep their FOLDERID values, unlike deleteFolder, which also
     * resets them.
     */
    public void DeleteAllFolderLog() {
        database.delete(TABLE_FOLDER, null, null);
    }

    /**
     * Deletes each listed folder by token and, for each one actually removed, rewrites its notes'
     * FOLDERID to the text null so they count as unfiled. Both callbacks can fire: 3 folders with
     * 1 already gone give handleResponse("2") and then handleFail("1"). An empty list fires
     * neither.
     */
    public void deleteFolder(ArrayList<SpinnerItem> spinner_list, DenemeCallback<String> callback) {
        String where = FOLDER_FOLDERID + "=?";
        int s = spinner_list.size();
        int basarili = 0, hatali = 0;
        for (int i = 0; i < s; i++) {
            long d = database.delete(TABLE_FOLDER, where, new String[]{spinner_list.get(i).getFolderId()});
            if (!((d != -1) && (d != 0))) {
                hatali++;
            } else {
                // Runs only after a successful delete, so a token with no folder row leaves any
                // notes pointing at it unchanged.
                deletenotfolderid(spinner_list.get(i).getFolderId());
                basarili++;
            }
        }

        // The counts are sent as text; a caller must expect zero, one or both callbacks per call.
        if (callback != null) {
            if (basarili != 0) {
                callback.handleResponse(String.valueOf(basarili));
            }

            if (hatali != 0) {
                callback.handleFail(String.valueOf(hatali));
            }
        }
    }

    /**
     * Renames and restyles the folder with this token; its ALTID and its notes are unchanged.
     * handleFail when no row has the token.
     */
    public void UpdateFolderNameIcon2(String folderid, String foldername, int foldericon, int fol_color, DenemeCallback<String> callback) {
        ContentValues editCon = new ContentValues();
        editCon.put(FOLDER_NAME, foldername);
        editCon.put(FOLDER_ICON, foldericon);
        editCon.put(FOLDER_COLOR, fol_color);
        String where = FOLDER_FOLDERID + "=?";
        long d = database.update(TABLE_FOLDER, editCon, where, new String[]{folderid});
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Sets FOLDER_ALTID of one folder, which decides whether getFolders with all == 0 still lists
     * it and which getAltFolders call returns it.
     */
    public void UpdateAltFolder(String folderid, int altfolderid, DenemeCallback<String> callback) {
        ContentValues editCon = new ContentValues();
        editCon.put(FOLDER_ALTID, altfolderid);
        String where = FOLDER_FOLDERID + "=?";
        long d = database.update(TABLE_FOLDER, editCon, where, new String[]{folderid});
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Number of main notes whose FOLDERID equals the token exactly; archive, delete and calendar
     * rows are not counted.
     */
    private long FolderSize(String folderiddd) {
        return DatabaseUtils.queryNumEntries(database, TABLE_NAME, "folderid=?", new String[]{folderiddd});
    }

    /**
     * Lists folders in the order set by the folorder preference: 1 row id ascending, 2 and 3 name
     * with localized collation ascending and descending, 4 and 5 size ascending and descending,
     * anything else row id descending. With all == 0 only folders whose ALTID is 0 are kept. size
     * decides whether FolderSize runs, one count query per folder.
     */
    public List<SpinnerItem> getFolders(Context ctx, int all, boolean size, DenemeCallback<String> callback) {
        // Read on every call, unlike siralama and olcut, so folder order follows preference
        // changes at once.
        int folorder = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref), 0).getInt("folorder", 0);
        List<SpinnerItem> todos = new ArrayList<>();
        Cursor c;
        // folorder 4 and 5 reach the final else, so they first come back in row-id descending
        // order.
        if (folorder == 1) {
            c = database.query(TABLE_FOLDER, new String[]{ID, FOLDER_NAME, FOLDER_FOLDERID, FOLDER_ICON, FOLDER_COLOR,
                    FOLDER_ALTID}, null, null, null, null, ID + " " + "ASC");
        } else if (folorder == 2) {
            c = database.query(TABLE_FOLDER, new String[]{ID, FOLDER_NAME, FOLDER_FOLDERID, FOLDER_ICON, FOLDER_COLOR,
                    FOLDER_ALTID}, null, null, null, null, FOLDER_NAME + " COLLATE LOCALIZED " + "ASC");
        } else if (folorder == 3) {
            c = database.query(TABLE_FOLDER, new String[]{ID, FOLDER_NAME, FOLDER_FOLDERID, FOLDER_ICON, FOLDER_COLOR,
                    FOLDER_ALTID}, null, null, null, null, FOLDER_NAME + " COLLATE LOCALIZED " + "DESC");
        } else {
            c = database.query(TABLE_FOLDER, new String[]{ID, FOLDER_NAME, FOLDER_FOLDERID, FOLDER_ICON, FOLDER_COLOR,
                    FOLDER_ALTID}, null, null, null, null, ID + " " + "DESC");
        }
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    SpinnerItem td = new SpinnerItem();
                    td.setRowId(c.getLong(c.getColumnIndex(ID)));
                    td.setFolderId(c.getString(c.getColumnIndex(FOLDER_FOLDERID)));
                    td.setDrawableResID(c.getInt(c.getColumnIndex(FOLDER_ICON)));
                    td.setFolderColor(c.getInt(c.getColumnIndex(FOLDER_COLOR)));
                    // The size sort for folorder 4 or 5 compares getFolderSize, which this method
                    // fills only when size is true.
                    if (size) {
                        td.setFolderSize((int) FolderSize(c.getString(c.getColumnIndex(FOLDER_FOLDERID))));
                    }
                    td.setFolderAltId(c.getInt(c.getColumnIndex(FOLDER_ALTID)));
                    td.setName(c.getString(c.getColumnIndex(FOLDER_NAME)));
                    // The ALTID filter runs in Java after each row is built, so FolderSize is also
                    // queried for rows that are then dropped.
                    if (all == 0) {
                        if (td.getFolderAltId() == 0) {
                            todos.add(td);
                        }
                    } else {
                        todos.add(td);
                    }
                } while (c.moveToNext());
            }
            c.close();

            // The callback reports only that a cursor was obtained; an empty folder table still
            // gives handleResponse("true").
            if (callback != null) {
                callback.handleResponse("true");
            }
        } else {
            if (callback != null) {
                callback.handleFail("false");
            }
        }

        // Sizes are compared as numbers: 2, 9, 10 under folorder 4, and the reverse under 5.
        if (folorder == 4) {
            // Collections.sort is stable, so folders of equal size keep the row-id descending
            // order of the query.
            Collections.sort(todos, new Comparator<Object>() {
                @Override
                public int compare(final Object o1, final Object o2) {
                    return Integer.compare(((SpinnerItem) o1).getFolderSize(), ((SpinnerItem) o2).getFolderSize());
                }
            });
        } else if (folorder == 5) {
            Collections.sort(todos, new Comparator<Object>() {
                @Override
                public int compare(final Object o1, final Object o2) {
                    return Integer.compare(((SpinnerItem) o2).getFolderSize(), ((SpinnerItem) o1).getFolderSize());
                }
            });
        }
        return todos;
    }

    /**
     * Lists the folders whose FOLDER_ALTID equals altfolderid, with note counts, in the same
     * folorder orderings as getFolders; altfolderid 0 returns an empty list without a query. No
     * callback is involved.
     */
    public List<SpinnerItem> getAltFolders(Context ctx, int altfolderid) {
        int folorder = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref), 0).getInt("folorder", 0);
        List<SpinnerItem> todos = new ArrayList<>();
        // Skipping the query for 0 keeps this method from returning the same folders that
        // getFolders lists at the top level.
        if (altfolderid != 0) {
            // The chained conditions reproduce getFolders' orderings for 1, 2 and 3; every other
            // value, 4 and 5 included, orders by row id descending.
            Cursor c = database.query(TABLE_FOLDER, new String[]{ID, FOLDER_NAME, FOLDER_FOLDERID, FOLDER_ICON, FOLDER_COLOR,
                    FOLDER_ALTID}, FOLDER_ALTID + " = " + altfolderid, null, null, null, folorder == 1 ? ID + " " + "ASC" :
                    folorder == 2 ? FOLDER_NAME + " COLLATE LOCALIZED " + "ASC" : folorder == 3 ? FOLDER_NAME + " COLLATE LOCALIZED " + "DESC" : ID + " " + "DESC");
            if (c != null && c.moveToFirst()) {
                do {
                    SpinnerItem td = new SpinnerItem();
                    td.setRowId(c.getLong(c.getColumnIndex(ID)));
                    td.setName(c.getString(c.getColumnIndex(FOLDER_NAME)));
                    td.setFolderId(c.getString(c.getColumnIndex(FOLDER_FOLDERID)));
                    td.setDrawableResID(c.getInt(c.getColumnIndex(FOLDER_ICON)));
                    td.setFolderColor(c.getInt(c.getColumnIndex(FOLDER_COLOR)));
                    td.setFolderAltId(c.getInt(c.getColumnIndex(FOLDER_ALTID)));
                    td.setFolderSize((int) FolderSize(c.getString(c.getColumnIndex(FOLDER_FOLDERID))));
                    todos.add(td);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        }
        // This applies the same size ordering as getFolders. With folorder 4 or 5 the
        // ORDER BY above still runs, but this sort replaces its result.
        if (folorder == 4) {
            Collections.sort(todos, new Comparator<Object>() {
                @Override
                public int compare(final Object o1, final Object o2) {
                    return Integer.compare(((SpinnerItem) o1).getFolderSize(), ((SpinnerItem) o2).getFolderSize());
                }
            });
        } else if (folorder == 5) {
            Collections.sort(todos, new Comparator<Object>() {
                @Override
                public int compare(final Object o1, final Object o2) {
                    return Integer.compare(((SpinnerItem) o2).getFolderSize(), ((SpinnerItem) o1).getFolderSize());
                }
            });
        }
        return todos;
    }

    /**
     * Passes every folder's name, token and icon, highest row id first, to handleResponse; a null
     * cursor gives handleFail with the empty list. Color, ALTID and size are not read.
     */
    void getFoldersSetting(ArraylistCallback<ArrayList<SpinnerItem>> callback) {
        ArrayList<SpinnerItem> todos = new ArrayList<>();
        Cursor c = database.query(TABLE_FOLDER, new String[]{ID, FOLDER_NAME, FOLDER_FOLDERID, FOLDER_ICON},
                null, null, null, null, ID + " " + "DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    SpinnerItem td = new SpinnerItem();
                    td.setName(c.getString(c.getColumnIndex(FOLDER_NAME)));
                    td.setFolderId(c.getString(c.getColumnIndex(FOLDER_FOLDERID)));
                    td.setDrawableResID(c.getInt(c.getColumnIndex(FOLDER_ICON)));
                    todos.add(td);
                } while (c.moveToNext());
            }
            c.close();
            if (callback != null) {
                callback.handleResponse(todos);
            }
        } else {
            if (callback != null) {
                callback.handleFail(todos);
            }
        }
    }

    /**
     * Lists main notes outside any folder, ordered by siralama and olcut; for siralama 0 with
     * DESC, the largest TARIH text comes first. Folder filtering happens in Java after the query,
     * so every row is read.
     */
    public List<NotPopulation> getNotes() {
        List<NotPopulation> todos = new ArrayList<>();
        Cursor c;
        // siralama 0 sorts by date, 1 by DUZEN, anything else by title with localized collation.
        if (siralama == 0) {
            c = database.query(TABLE_NAME, new String[]{ID, NOTE, TITLE, RENK, KILIT, TARIH, DUZEN, PHOTO, VIDEO, SES, ALARM, FOLDERID, OKUMA, NOTECOLOR, TEXTCOLOR},
                    null, null, null, null, TARIH + " " + this.olcut);
        } else if (siralama == 1) {
            c = database.query(TABLE_NAME, new String[]{ID, NOTE, TITLE, RENK, KILIT, TARIH, DUZEN, PHOTO, VIDEO, SES, ALARM, FOLDERID, OKUMA, NOTECOLOR, TEXTCOLOR},
                    null, null, null, null,
                    DUZEN + " " + this.olcut);
        } else {
            c = database.query(TABLE_NAME, new String[]{ID, NOTE, TITLE, RENK, KILIT, TARIH, DUZEN, PHOTO, VIDEO, SES, ALARM, FOLDERID, OKUMA, NOTECOLOR, TEXTCOLOR},
                    null, null, null, null,
                    TITLE + " COLLATE LOCALIZED " + this.olcut);
        }

        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getLong(c.getColumnIndex(ID)));
                td.setNote(c.getString(c.getColumnIndex(NOTE)));
                td.setTitle(c.getString(c.getColumnIndex(TITLE)));
                td.setRenk(c.getInt(c.getColumnIndex(RENK)));
                td.setKilit(c.getString(c.getColumnIndex(KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(TARIH)));
                td.setDuzen(c.getString(c.getColumnIndex(DUZEN)));
                td.setPhoto(c.getString(c.getColumnIndex(PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(SES)));
                td.setAlarm(c.getString(c.getColumnIndex(ALARM)));
                td.setFolderId(c.getString(c.getColumnIndex(FOLDERID)));
                td.setOkuma(c.getInt(c.getColumnIndex(OKUMA)));
                td.setNoteColor(c.getInt(c.getColumnIndex(NOTECOLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(TEXTCOLOR)));
                // Keeps rows whose FOLDERID is null, empty or the text null. Any other token hides
                // the note here, even one whose folder row no longer exists, as after
                // DeleteAllFolderLog.
                String folderid = td.getFolderId();
                if (folderid != null) {
                    if (folderid.isEmpty() || folderid.equals("null")) {
                        todos.add(td);
                    }
                } else {
                    todos.add(td);
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Same query and sort as getNotes, but keeps notes that are in folders too.
     */
    public List<NotPopulation> getNotesWidgetConfig() {
        List<NotPopulation> todos = new ArrayList<>();
        Cursor c;
        if (siralama == 0) {
            c = database.query(TABLE_NAME, new String[]{ID, NOTE, TITLE, RENK, KILIT, TARIH, DUZEN, PHOTO, VIDEO, SES, ALARM, FOLDERID, OKUMA, NOTECOLOR, TEXTCOLOR},
                    null, null, null, null, TARIH + " " + this.olcut);
        } else if (siralama == 1) {
            c = database.query(TABLE_NAME, new String[]{ID, NOTE, TITLE, RENK, KILIT, TARIH, DUZEN, PHOTO, VIDEO, SES, ALARM, FOLDERID, OKUMA, NOTECOLOR, TEXTCOLOR},
                    null, null, null, null,
                    DUZEN + " " + this.olcut);
        } else {
            c = database.query(TABLE_NAME, new String[]{ID, NOTE, TITLE, RENK, KILIT, TARIH, DUZEN, PHOTO, VIDEO, SES, ALARM, FOLDERID, OKUMA, NOTECOLOR, TEXTCOLOR},
                    null, null, null, null,
                    TITLE + " COLLATE LOCALIZED " + this.olcut);
        }

        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getLong(c.getColumnIndex(ID)));
                td.setNote(c.getString(c.getColumnIndex(NOTE)));
                td.setTitle(c.getString(c.getColumnIndex(TITLE)));
                td.setRenk(c.getInt(c.getColumnIndex(RENK)));
                td.setKilit(c.getString(c.getColumnIndex(KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(TARIH)));
                td.setDuzen(c.getString(c.getColumnIndex(DUZEN)));
                td.setPhoto(c.getString(c.getColumnIndex(PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(SES)));
                td.setAlarm(c.getString(c.getColumnIndex(ALARM)));
                td.setFolderId(c.getString(c.getColumnIndex(FOLDERID)));
                td.setOkuma(c.getInt(c.getColumnIndex(OKUMA)));
                td.setNoteColor(c.getInt(c.getColumnIndex(NOTECOLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(TEXTCOLOR)));

                todos.add(td);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Assigns a main note to a folder token; no check is made that the token exists in
     * table_folder. handleFail when the note id matches nothing.
     */
    public void UpdateFolder2(long id, String folder, DenemeCallback<String> callback) {
        ContentValues editCon = new ContentValues();
        editCon.put(FOLDERID, folder);
        long d = database.update(TABLE_NAME, editCon, "_id=" + id, null);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Returns FOLDER_ICON of the folder with this token, or 0 when no folder has it.
     */
    public int FolderIcon(String folderid) {
        int i = 0;
        String where = FOLDER_FOLDERID + "=?";
        Cursor cursor = database.query(TABLE_FOLDER, null, where, new String[]{folderid}, null, null, null, null);
        if (cursor.getCount() < 1) // empty dbkam
        {
            cursor.close();
        } else {
            cursor.moveToFirst();
            i = cursor.getInt(cursor.getColumnIndex(FOLDER_ICON));
            cursor.close();
        }
        return i;
    }

    /**
     * Returns the folder's name, or - when the token is unknown, when the stored name is NULL, or
     * when the cursor is null. The callback fires only for a found row: handleResponse for a
     * non-null name, handleFail for a NULL one.
     */
    public String FolderName(String folderid, DenemeCallback<String> callback) {
        String where = FOLDER_FOLDERID + "=?";
        String tip;
        Cursor cursor = database.query(TABLE_FOLDER, null, where, new String[]{folderid}, null, null, null, null);
        if (cursor != null && cursor.getCount() < 1) // empty dbkam
        {
            cursor.close();
            tip = "-";
        } else if (cursor != null && cursor.moveToFirst()) {
            tip = cursor.getString(cursor.getColumnIndex(FOLDER_NAME));
            cursor.close();
            // A found row with a NULL name is reported as a failure and replaced with the same -
            // marker used for a missing row.
            if (tip != null) {
                if (callback != null) {
                    callback.handleResponse("true");
                }
            } else {
                if (callback != null) {
                    callback.handleFail("false");
                }
                tip = "-";
            }
        } else {
            tip = "-";
        }
        return tip;
    }

    /**
     * Moves every note of the folder back to unfiled and returns true when at least one note
     * changed.
     */
    private boolean deletenotfolderid(String folderid) {
        ContentValues ItemArgs = new ContentValues();
        // The four-letter text null, not SQL NULL, is written; getNotes and allsizeNote accept
        // both as unfiled, while FolderSize for a real token no longer counts these notes.
        ItemArgs.put(FOLDERID, "null");
        return database.update(TABLE_NAME, ItemArgs, FOLDERID + " =?", new String[]{folderid}) > 0;
    }

    /**
     * Lists the notes in one folder, ordered by siralama and olcut as in getNotes. OKUMA is not in
     * the column list, so read counts are not set on these objects.
     */
    public List<NotPopulation> ListFolder(String folderid) {
        List<NotPopulation> todos = new ArrayList<>();
        Cursor c;
        String where = FOLDERID + "=?";
        if (siralama == 0) {
            c = database.query(TABLE_NAME, new String[]{ID, NOTE, TITLE, RENK, KILIT, TARIH, DUZEN, PHOTO, VIDEO, SES, ALARM, FOLDERID, NOTECOLOR, TEXTCOLOR},
                    where, new String[]{folderid}, null, null, TARIH + " " + this.olcut);
        } else if (siralama == 1) {
            c = database.query(TABLE_NAME, new String[]{ID, NOTE, TITLE, RENK, KILIT, TARIH, DUZEN, PHOTO, VIDEO, SES, ALARM, FOLDERID, NOTECOLOR, TEXTCOLOR},
                    where, new String[]{folderid}, null, null,
                    DUZEN + " " + this.olcut);
        } else {
            c = database.query(TABLE_NAME, new String[]{ID, NOTE, TITLE, RENK, KILIT, TARIH, DUZEN, PHOTO, VIDEO, SES, ALARM, FOLDERID, NOTECOLOR, TEXTCOLOR},
                    where, new String[]{folderid}, null, null,
                    TITLE + " COLLATE LOCALIZED " + this.olcut);
        }

        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getLong(c.getColumnIndex(ID)));
                td.setNote(c.getString(c.getColumnIndex(NOTE)));
                td.setTitle(c.getString(c.getColumnIndex(TITLE)));
                td.setRenk(c.getInt(c.getColumnIndex(RENK)));
                td.setKilit(c.getString(c.getColumnIndex(KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(TARIH)));
                td.setDuzen(c.getString(c.getColumnIndex(DUZEN)));
                td.setPhoto(c.getString(c.getColumnIndex(PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(SES)));
                td.setAlarm(c.getString(c.getColumnIndex(ALARM)));
                td.setFolderId(c.getString(c.getColumnIndex(FOLDERID)));
                td.setNoteColor(c.getInt(c.getColumnIndex(NOTECOLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(TEXTCOLOR)));
                todos.add(td);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Lists every archived note in the order chosen by siralama and olcut; bolum and alarm are not
     * set on the results.
     */
    public List<NotPopulation> getArchives() {
        List<NotPopulation> todos = new ArrayList<>();
        Cursor c;

        if (siralama == 0) {
            c = database.query(ARCHIVE_TABLE_NAME,
                    new String[]{ARCHIVE_ID, ARCHIVE_NOTE, ARCHIVE_TITLE, ARCHIVE_RENK, ARCHIVE_KILIT, ARCHIVE_TARIH, ARCHIVE_DUZEN, ARCHIVE_PHOTO, ARCHIVE_VIDEO, ARCHIVE_SES, ARCHIVE_COLOR, ARCHIVE_TEXTCOLOR},
                    null, null, null, null,
                    ARCHIVE_TARIH + " " + this.olcut);
        } else if (siralama == 1) {
            c = database.query(ARCHIVE_TABLE_NAME,
                    new String[]{ARCHIVE_ID, ARCHIVE_NOTE, ARCHIVE_TITLE, ARCHIVE_RENK, ARCHIVE_KILIT, ARCHIVE_TARIH, ARCHIVE_DUZEN, ARCHIVE_PHOTO, ARCHIVE_VIDEO, ARCHIVE_SES, ARCHIVE_COLOR, ARCHIVE_TEXTCOLOR},
                    null, null, null, null,
                    ARCHIVE_DUZEN + " " + this.olcut);
        } else {
            c = database.query(ARCHIVE_TABLE_NAME,
                    new String[]{ARCHIVE_ID, ARCHIVE_NOTE, ARCHIVE_TITLE, ARCHIVE_RENK, ARCHIVE_KILIT, ARCHIVE_TARIH, ARCHIVE_DUZEN, ARCHIVE_PHOTO, ARCHIVE_VIDEO, ARCHIVE_SES, ARCHIVE_COLOR, ARCHIVE_TEXTCOLOR},
                    null, null, null, null,
                    ARCHIVE_TITLE + " COLLATE LOCALIZED " + this.olcut);
        }

        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getLong(c.getColumnIndex(ARCHIVE_ID)));
                td.setNote(c.getString(c.getColumnIndex(ARCHIVE_NOTE)));
                td.setTitle(c.getString(c.getColumnIndex(ARCHIVE_TITLE)));
                td.setRenk(c.getInt(c.getColumnIndex(ARCHIVE_RENK)));
                td.setKilit(c.getString(c.getColumnIndex(ARCHIVE_KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(ARCHIVE_TARIH)));
                td.setDuzen(c.getString(c.getColumnIndex(ARCHIVE_DUZEN)));
                td.setPhoto(c.getString(c.getColumnIndex(ARCHIVE_PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(ARCHIVE_VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(ARCHIVE_SES)));
                td.setNoteColor(c.getInt(c.getColumnIndex(ARCHIVE_COLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(ARCHIVE_TEXTCOLOR)));
                todos.add(td);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Lists every deleted note; it is the only reader here that copies the silme value into the
     * result.
     */
    public List<NotPopulation> getDeletes() {
        List<NotPopulation> todos = new ArrayList<>();
        Cursor c;

        // For siralama 0 this sorts by DELETE_SILME rather than by the note's date.
        if (siralama == 0) {
            c = database.query(DELETE_TABLE_NAME,
                    new String[]{DELETE_ID, DELETE_NOTE, DELETE_TITLE, DELETE_RENK, DELETE_KILIT, DELETE_TARIH, DELETE_DUZEN, DELETE_PHOTO, DELETE_VIDEO, DELETE_SES, DELETE_SILME, DELETE_COLOR, DELETE_TEXTCOLOR},
                    null, null, null, null,
                    DELETE_SILME + " " + this.olcut);
        } else if (siralama == 1) {
            c = database.query(DELETE_TABLE_NAME,
                    new String[]{DELETE_ID, DELETE_NOTE, DELETE_TITLE, DELETE_RENK, DELETE_KILIT, DELETE_TARIH, DELETE_DUZEN, DELETE_PHOTO, DELETE_VIDEO, DELETE_SES, DELETE_SILME, DELETE_COLOR, DELETE_TEXTCOLOR},
                    null, null, null, null,
                    DELETE_DUZEN + " " + this.olcut);
        } else {
            c = database.query(DELETE_TABLE_NAME,
                    new String[]{DELETE_ID, DELETE_NOTE, DELETE_TITLE, DELETE_RENK, DELETE_KILIT, DELETE_TARIH, DELETE_DUZEN, DELETE_PHOTO, DELETE_VIDEO, DELETE_SES, DELETE_SILME, DELETE_COLOR, DELETE_TEXTCOLOR},
                    null, null, null, null,
                    DELETE_TITLE + " COLLATE LOCALIZED " + this.olcut);
        }

        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getLong(c.getColumnIndex(DELETE_ID)));
                td.setNote(c.getString(c.getColumnIndex(DELETE_NOTE)));
                td.setTitle(c.getString(c.getColumnIndex(DELETE_TITLE)));
                td.setRenk(c.getInt(c.getColumnIndex(DELETE_RENK)));
                td.setKilit(c.getString(c.getColumnIndex(DELETE_KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(DELETE_TARIH)));
                td.setDuzen(c.getString(c.getColumnIndex(DELETE_DUZEN)));
                td.setPhoto(c.getString(c.getColumnIndex(DELETE_PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(DELETE_VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(DELETE_SES)));
                td.setSilme(c.getString(c.getColumnIndex(DELETE_SILME)));
                td.setNoteColor(c.getInt(c.getColumnIndex(DELETE_COLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(DELETE_TEXTCOLOR)));
                todos.add(td);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Lists every calendar note by TARIH descending, fixed regardless of olcut and siralama; bolum
     * is not set.
     */
    public List<NotPopulation> getCalAll() {
        List<NotPopulation> todos = new ArrayList<>();
        Cursor c = database.query(CALENDER_TABLE_NAME, new String[]{CALENDER_ID, CALENDER_NOTE, CALENDER_TITLE,
                CALENDER_RENK, CALENDER_KILIT, CALENDER_TARIH, CALENDER_DUZEN, CALENDER_PHOTO, CALENDER_VIDEO,
                CALENDER_SES, CALENDER_ALARM, CALENDER_OKUMA, CALENDER_COLOR, CALENDER_TEXTCOLOR}, null, null, null,
                null, CALENDER_TARIH + " DESC");

        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getLong(c.getColumnIndex(CALENDER_ID)));
                td.setNote(c.getString(c.getColumnIndex(CALENDER_NOTE)));
                td.setTitle(c.getString(c.getColumnIndex(CALENDER_TITLE)));
                td.setRenk(c.getInt(c.getColumnIndex(CALENDER_RENK)));
                td.setKilit(c.getString(c.getColumnIndex(CALENDER_KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(CALENDER_TARIH)));
                td.setDuzen(c.getString(c.getColumnIndex(CALENDER_DUZEN)));
                td.setPhoto(c.getString(c.getColumnIndex(CALENDER_PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(CALENDER_VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(CALENDER_SES)));
                td.setAlarm(c.getString(c.getColumnIndex(CALENDER_ALARM)));
                td.setOkuma(c.getInt(c.getColumnIndex(CALENDER_OKUMA)));
                td.setNoteColor(c.getInt(c.getColumnIndex(CALENDER_COLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(CALENDER_TEXTCOLOR)));
                todos.add(td);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * List form of getMark with the same filter, ordering and 1000-row limit, copying row id,
     * name, select flag and group. Details and position are selected but not copied into ALItem.
     */
    public List<ALItem> getAllitem(int select, String itemkey, String sort_order) {
        List<ALItem> todos = new ArrayList<ALItem>();

        Cursor c = database.query(ITEM_TABLE, new String[]{ITEM_KEY_ROWID, ITEM_NAME, ITEM_DETAILS, ITEM_POSITION,
                        ITEM_SELECT, ITEM_OBJECTID}, ITEM_OBJECTID + "=" + select, null, null, null,
                itemkey + " " + sort_order, "1000");
        if (c != null && c.moveToFirst()) {
            do {
                ALItem td = new ALItem();
                td.setRowid(c.getLong(c.getColumnIndex(ITEM_KEY_ROWID)));
                td.setTitle(c.getString(c.getColumnIndex(ITEM_NAME)));
                td.setSelect(c.getInt(c.getColumnIndex(ITEM_SELECT)));
                td.setObId(c.getInt(c.getColumnIndex(ITEM_OBJECTID)));
                todos.add(td);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Stores a read count for a main note; nothing is reported and an unknown id goes unnoticed.
     */
    public void UpdateOkuma(long id, int okuma) {
        ContentValues editCon = new ContentValues();
        editCon.put(OKUMA, okuma);
        database.update(TABLE_NAME, editCon, "_id=" + id, null);
    }

    /**
     * Reports a calendar note's read count as text through handleResponse, or calls
     * handleFail("0") when the id is absent; when the cursor is null, no callback runs. It reads
     * the calendar table, while UpdateOkuma writes the main table.
     */
    public void GetOkuma(long id, DenemeCallback<String> callback) {
        int okumasayisi;
        Cursor cursor = database.query(CALENDER_TABLE_NAME, null, "_id=" + id, null, null, null, null);
        // The count check comes first, so a missing row is reported before any column is read.
        if (cursor != null && cursor.getCount() < 1) // empty dbkam
        {
            cursor.close();
            if (callback != null) {
                callback.handleFail("0");
            }
        } else if (cursor != null && cursor.moveToFirst()) {
            okumasayisi = cursor.getInt(cursor.getColumnIndex(CALENDER_OKUMA));
            cursor.close();
            if (callback != null) {
                callback.handleResponse(String.valueOf(okumasayisi));
            }
        }
    }

    /**
     * Calendar counterpart of UpdateOkuma; nothing is reported.
     */
    public void UpdateOkumaCal(long id, int okuma) {
        ContentValues editCon = new ContentValues();
        editCon.put(CALENDER_OKUMA, okuma);
        database.update(CALENDER_TABLE_NAME, editCon, "_id=" + id, null);
    }

    /**
     * Walks every main note and re-arms reminders for alarms still in the future: each such note's
     * reminder is cancelled and then set through RemiMan under its row id. Alarms that are null,
     * empty, the text null, past or unparseable are skipped, the last after logging. The callback
     * succeeds whenever the table has at least one row, even if no reminder was set.
     */
    public void getAllRem(Context context, DenemeCallback<String> callback) {
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor c = database.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {
                long rowidd = c.getLong(c.getColumnIndex(ID));
                String alarmm = c.getString(c.getColumnIndex(ALARM));

                try {
                    // Formatting and then parsing the current time drops milliseconds:
                    // 10:00:00.700 becomes 10:00:00.000, so an alarm at exactly the current second
                    // is not later and is skipped.
                    String currentDateandTime = this.sdf.format(new Date());
                    Date simdi = sdf.parse(currentDateandTime);
                    if (alarmm != null && !alarmm.isEmpty() && !alarmm.equals("null")) {
                        Date alarms = sdf.parse(alarmm);
                        if (simdi.getTime() < alarms.getTime()) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(sdf.parse(alarmm));
                            // CancelReminder runs before setReminder for the same row id, each on
                            // its own RemiMan instance.
                            new RemiMan(context).CancelReminder(rowidd);
                            new RemiMan(context).setReminder(rowidd, cal);
                            Log.d("NOTLAR_ALARM", "ROW ID : " + String.valueOf(rowidd) + " ALARM : " + alarmm);
                        }
                    }

                } catch (ParseException e) {
                    // A parse failure affects only this row; the loop moves on to the next note.
                    e.printStackTrace();
                    Log.d("GETALLREM", e.getMessage());
                }

            } while (c.moveToNext());
            // Reached after the whole loop; success here means only that the table was not empty.
            if (callback != null) {
                callback.handleResponse("true");
            }
        } else {
            if (callback != null) {
                callback.handleFail("false");
            }
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Calendar counterpart of getAllRem, re-arming through RemManCal with calendar row ids and the
     * same skip rules.
     */
    public void getAllRemCal(Context context, DenemeCallback<String> callback) {
        String selectQuery = "SELECT  * FROM " + CALENDER_TABLE_NAME;
        Cursor c = database.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {
                long rowidd = c.getLong(c.getColumnIndex(CALENDER_ID));
                String alarmm = c.getString(c.getColumnIndex(CALENDER_ALARM));
                try {
                    String currentDateandTime = this.sdf.format(new Date());
                    Date simdi = sdf.parse(currentDateandTime);
                    if (alarmm != null && !alarmm.isEmpty() && !alarmm.equals("null")) {
                        Date alarms = sdf.parse(alarmm);
                        if (simdi.getTime() < alarms.getTime()) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(sdf.parse(alarmm));
                            new RemManCal(context).CancelReminder(rowidd);
                            new RemManCal(context).setReminder(rowidd, cal);
                            Log.d("CALENDARALARM", "ROW ID : " + String.valueOf(rowidd) + " ALARM : " + alarmm);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.d("CALENDARALARM", e.getMessage());
                }

            } while (c.moveToNext());
            if (callback != null) {
                callback.handleResponse("true");
            }
        } else {
            if (callback != null) {
                callback.handleFail("false");
            }
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Returns up to 5 main notes with a non-empty DUZEN, highest DUZEN first, tagged bolum 1.
     */
    public List<NotPopulation> getAllToDosAnalyze() {
        List<NotPopulation> todos = new ArrayList<>();
        // DUZEN != '' excludes empty strings; a NULL DUZEN also fails this comparison and is
        // excluded.
        Cursor c = database.query(TABLE_NAME, null, DUZEN + "!=?", new String[]{""}, null, null, DUZEN + " DESC", "5");

        if (c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getLong(c.getColumnIndex(ID)));
                td.setTitle(c.getString(c.getColumnIndex(TITLE)));
                td.setNote(c.getString(c.getColumnIndex(NOTE)));
                td.setRenk(c.getInt(c.getColumnIndex(RENK)));
                td.setKilit(c.getString(c.getColumnIndex(KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(TARIH)));
                td.setPhoto(c.getString(c.getColumnIndex(PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(SES)));
                td.setAlarm(c.getString(c.getColumnIndex(ALARM)));
                td.setDuzen(c.getString(c.getColumnIndex(DUZEN)));
                td.setFolderId(c.getString(c.getColumnIndex(FOLDERID)));
                td.setNoteColor(c.getInt(c.getColumnIndex(NOTECOLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(TEXTCOLOR)));
                td.setBolum(1);
                todos.add(td);
            } while (c.moveToNext());
        }
        c.close();
        return todos;
    }

    /**
     * Archive counterpart of getAllToDosAnalyze: up to 5 rows by ARCHIVE_DUZEN descending, tagged
     * bolum 2 with alarm null.
     */
    public List<NotPopulation> getAllToDosArchiveAnalyze() {
        List<NotPopulation> todos = new ArrayList<>();
        Cursor c = database.query(ARCHIVE_TABLE_NAME, null, ARCHIVE_DUZEN + "!=?", new String[]{""}, null, null,
                ARCHIVE_DUZEN + " DESC", "5");

        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getLong(c.getColumnIndex(ARCHIVE_ID)));
                td.setTitle(c.getString(c.getColumnIndex(ARCHIVE_TITLE)));
                td.setNote(c.getString(c.getColumnIndex(ARCHIVE_NOTE)));
                td.setRenk(c.getInt(c.getColumnIndex(ARCHIVE_RENK)));
                td.setKilit(c.getString(c.getColumnIndex(ARCHIVE_KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(ARCHIVE_TARIH)));
                td.setPhoto(c.getString(c.getColumnIndex(ARCHIVE_PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(ARCHIVE_VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(ARCHIVE_SES)));
                td.setDuzen(c.getString(c.getColumnIndex(ARCHIVE_DUZEN)));
                td.setNoteColor(c.getInt(c.getColumnIndex(ARCHIVE_COLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(ARCHIVE_TEXTCOLOR)));
                td.setAlarm(null);
                td.setBolum(2);
                todos.add(td);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Calendar counterpart of getAllToDosAnalyze: up to 5 rows by CALENDER_DUZEN descending,
     * tagged bolum 4, with alarm and read count.
     */
    public List<NotPopulation> getAllToDos2Analyze() {
        List<NotPopulation> todos = new ArrayList<>();
        Cursor c = database.query(CALENDER_TABLE_NAME, null, CALENDER_DUZEN + "!=?", new String[]{""}, null, null,
                CALENDER_DUZEN + " DESC", "5");
        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getLong(c.getColumnIndex(CALENDER_ID)));
                td.setTitle(c.getString(c.getColumnIndex(CALENDER_TITLE)));
                td.setNote(c.getString(c.getColumnIndex(CALENDER_NOTE)));
                td.setRenk(c.getInt(c.getColumnIndex(CALENDER_RENK)));
                td.setKilit(c.getString(c.getColumnIndex(CALENDER_KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(CALENDER_TARIH)));
                td.setDuzen(c.getString(c.getColumnIndex(CALENDER_DUZEN)));
                td.setPhoto(c.getString(c.getColumnIndex(CALENDER_PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(CALENDER_VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(CALENDER_SES)));
                td.setAlarm(c.getString(c.getColumnIndex(CALENDER_ALARM)));
                td.setOkuma(c.getInt(c.getColumnIndex(CALENDER_OKUMA)));
                td.setNoteColor(c.getInt(c.getColumnIndex(CALENDER_COLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(CALENDER_TEXTCOLOR)));
                td.setBolum(4);
                todos.add(td);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Calendar lists chosen by bolum: add gives the 10 most recent notes dated before now; read
     * gives the 10 with the highest read count other than 0; reminder gives every note whose alarm
     * is non-empty and parses to a time after now. A null or any other value returns an empty
     * list. Results are tagged bolum 4.
     */
    public List<NotPopulation> getAllToDos2AnalyzeAdd(String bolum) {
        List<NotPopulation> todos = new ArrayList<>();
        Cursor c = null;

        if (bolum != null && bolum.equals("add")) {
            String currentDateandTime = this.sdf.format(new Date());
            // TARIH < ? compares text, which follows time order only when TARIH is stored in the
            // sdf pattern.
            c = database.query(CALENDER_TABLE_NAME, null, CALENDER_TARIH + "!=? AND " + CALENDER_TARIH + "<?", new String[]{"", currentDateandTime}, null, null, CALENDER_TARIH + " DESC", "10");
        } else if (bolum != null && bolum.equals("read")) {
            // Ordered by read count descending, so the most-read notes come first.
            c = database.query(CALENDER_TABLE_NAME, null, CALENDER_OKUMA + "!=?", new String[]{"0"}, null, null, CALENDER_OKUMA + " DESC", "10");
        } else if (bolum != null && bolum.equals("reminder")) {
            // No LIMIT for reminders; the future-time test is applied in Java below.
            c = database.query(CALENDER_TABLE_NAME, null, CALENDER_ALARM + "!=?", new String[]{""}, null, null, CALENDER_ALARM + " DESC");
        }

        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getLong(c.getColumnIndex(CALENDER_ID)));
                td.setTitle(c.getString(c.getColumnIndex(CALENDER_TITLE)));
                td.setNote(c.getString(c.getColumnIndex(CALENDER_NOTE)));
                td.setRenk(c.getInt(c.getColumnIndex(CALENDER_RENK)));
                td.setKilit(c.getString(c.getColumnIndex(CALENDER_KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(CALENDER_TARIH)));
                td.setDuzen(c.getString(c.getColumnIndex(CALENDER_DUZEN)));
                td.setPhoto(c.getString(c.getColumnIndex(CALENDER_PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(CALENDER_VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(CALENDER_SES)));
                td.setAlarm(c.getString(c.getColumnIndex(CALENDER_ALARM)));
                td.setOkuma(c.getInt(c.getColumnIndex(CALENDER_OKUMA)));
                td.setNoteColor(c.getInt(c.getColumnIndex(CALENDER_COLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(CALENDER_TEXTCOLOR)));
                td.setBolum(4);
                // bolum cannot be null here because c is assigned only for the three named values.
                // For reminder a row is kept only if its alarm parses and is strictly after now;
                // unparseable alarms are logged and dropped.
                if (bolum.equals("reminder")) {
                    try {
                        String currentDateandTime = this.sdf.format(new Date());
                        Date simdi = sdf.parse(currentDateandTime);
                        if (td.getAlarm() != null && !td.getAlarm().equals("null")) {
                            Date alarms = sdf.parse(td.getAlarm());
                            if (simdi.getTime() < alarms.getTime()) {
                                todos.add(td);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Log.d("reminder", e.getMessage());
                    }
                } else {
                    todos.add(td);
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Main-table counterpart of getAllToDos2AnalyzeAdd with the same three modes, limits and
     * reminder filter; results are tagged bolum 1 and also carry FOLDERID.
     */
    public List<NotPopulation> getAllToDosAnalyzeAdd(String bolum) {
        List<NotPopulation> todos = new ArrayList<>();
        Cursor c = null;

        if (bolum != null && bolum.equals("add")) {
            String currentDateandTime = this.sdf.format(new Date());
            c = database.query(TABLE_NAME, null, TARIH + "!=? AND " + TARIH + "<?", new String[]{"", currentDateandTime}, null, null, TARIH + " DESC", "10");
        } else if (bolum != null && bolum.equals("read")) {
            c = database.query(TABLE_NAME, null, OKUMA + "!=?", new String[]{"0"}, null, null, OKUMA + " DESC", "10");
        } else if (bolum != null && bolum.equals("reminder")) {
            c = database.query(TABLE_NAME, null, ALARM + "!=?", new String[]{""}, null, null, ALARM + " DESC");
        }
        if (c != null && c.moveToFirst()) {
            do {
                NotPopulation td = new NotPopulation();
                td.setRowId(c.getLong(c.getColumnIndex(ID)));
                td.setTitle(c.getString(c.getColumnIndex(TITLE)));
                td.setNote(c.getString(c.getColumnIndex(NOTE)));
                td.setRenk(c.getInt(c.getColumnIndex(RENK)));
                td.setKilit(c.getString(c.getColumnIndex(KILIT)));
                td.setTarih(c.getString(c.getColumnIndex(TARIH)));
                td.setPhoto(c.getString(c.getColumnIndex(PHOTO)));
                td.setVideo(c.getString(c.getColumnIndex(VIDEO)));
                td.setSes(c.getString(c.getColumnIndex(SES)));
                td.setAlarm(c.getString(c.getColumnIndex(ALARM)));
                td.setDuzen(c.getString(c.getColumnIndex(DUZEN)));
                td.setFolderId(c.getString(c.getColumnIndex(FOLDERID)));
                td.setOkuma(c.getInt(c.getColumnIndex(OKUMA)));
                td.setNoteColor(c.getInt(c.getColumnIndex(NOTECOLOR)));
                td.setNoteTextColor(c.getInt(c.getColumnIndex(TEXTCOLOR)));
                td.setBolum(1);
                if (bolum.equals("reminder")) {
                    try {
                        String currentDateandTime = this.sdf.format(new Date());
                        Date simdi = sdf.parse(currentDateandTime);
                        if (td.getAlarm() != null && !td.getAlarm().equals("null")) {
                            Date alarms = sdf.parse(td.getAlarm());
                            if (simdi.getTime() < alarms.getTime()) {
                                todos.add(td);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Log.d("reminder", e.getMessage());
                    }
                } else {
                    todos.add(td);
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /* USER TABLE */
    private static final String TABLE_NAMEUSER = "USER";
    /**
     * Extra USER columns; insertUser writes both as empty strings.
     */
    private static final String SYNCTIME = "SYNCTIME";
    private static final String SYNCEMAIL = "SYNCEMAIL";
    /**
     * Inserts a USER row with the name, password and email given. The callback fails when insert
     * returns -1.
     */
    void insertUser(String username, String PASSWORD, String email, DenemeCallback<String> callback) {
        ContentValues newValues = new ContentValues();
        // Class-qualified because the parameter username hides the static constant; without the
        // prefix the user's name itself would become the column key. The same applies to email
        // below, while password is not hidden, since the parameter is PASSWORD.
        newValues.put(DatabaseConnector.username, username);
        newValues.put(password, PASSWORD);
        newValues.put(SYNCTIME, "");
        newValues.put(SYNCEMAIL, "");
        newValues.put(DatabaseConnector.email, email);
        long d = database.insert(TABLE_NAMEUSER, null, newValues);
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Returns the USER row's PASSWORD value, or an empty string when the name is absent. Here
     * username refers to the column constant, because the parameter is userName.
     */
    String getPassUser(String userName) {
        Cursor cursor = database.query(TABLE_NAMEUSER, null, " " + username + "=?",
                new String[]{userName}, null, null, null);
        String s;

        if (cursor.getCount() < 1) // UserName Not Exist
        {
            cursor.close();
            s = "";
        } else {
            cursor.moveToFirst();
            s = cursor.getString(cursor.getColumnIndex(password));
            cursor.close();
        }
        return s;
    }

    /**
     * Returns the USER row's email, or an empty string when the name is absent or the cursor is
     * null; email here is the column constant, because the parameter is userName.
     */
    public String getEmailUser(String userName) {
        Cursor cursor = database.query(TABLE_NAMEUSER, null, " " + username + "=?",
                new String[]{userName}, null, null, null);
        String s;

        if (cursor != null && cursor.getCount() < 1) // UserName Not Exist
        {
            cursor.close();
            s = "";
        } else if (cursor != null && cursor.moveToFirst()) {
            s = cursor.getString(cursor.getColumnIndex(email));
            cursor.close();
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Replaces the email of the USER row with this name; handleFail when no row has the name.
     */
    void UserUpdateEmail(String userName, String email, DenemeCallback<String> callback) {
        ContentValues editCon = new ContentValues();
        // The parameter email hides the constant, so the column is named through the class;
        // username in the where clause is still the constant, because the parameter is userName.
        editCon.put(DatabaseConnector.email, email);
        long d = database.update(TABLE_NAMEUSER, editCon, " " + username + "=?",
                new String[]{userName});
        if (!((d != -1) && (d != 0))) {
            if (callback != null) {
                callback.handleFail("false");
            }
        } else {
            if (callback != null) {
                callback.handleResponse("true");
            }
        }
    }

    /**
     * Stores one notification. Several rows may share an objectid; getAllNotification then shows
     * only the one with the greatest created value.
     */
    public void InsertNotification(String objectid, String title, String desc, String url,
                                   String image, String classname, String bolum, String isread, String created) {
        ContentValues newCon = new ContentValues();
        newCon.put(NOTIFI_OBJECTID, objectid);
        newCon.put(NOTIFI_TITLE, title);
        newCon.put(NOTIFI_DESC, desc);
        newCon.put(NOTIFI_URL, url);
        newCon.put(NOTIFI_IMAGE, image);
        newCon.put(NOTIFI_CLASSNAME, classname);
        newCon.put(NOTIFI_BOLUM, bolum);
        newCon.put(NOTIFI_ISREAD, isread);
        newCon.put(NOTIFI_CREATED, created);
        database.insert(TABLE_NOTIFICATION, null, newCon);
    }

    /**
     * Removes every row with this objectid and returns how many were removed.
     */
    public long DeleteNotification(String objectid) {
        String where = NOTIFI_OBJECTID + "=?";
        return database.delete(TABLE_NOTIFICATION, where, new String[]{objectid});
    }

    /**
     * Reads all notifications by created descending and keeps the first row seen for each
     * objectid. Example: rows (A, created 3), (B, 2), (A, 1) give [A with 3, B with 2]. CheckList
     * scans the list once per row, so cost grows with the square of the row count.
     */
    public List<Mesage> getAllNotification() {
        List<Mesage> todos = new ArrayList<Mesage>();

        Cursor c = database.query(TABLE_NOTIFICATION, null, null, null, null, null,
                NOTIFI_CREATED + " DESC");

        if (c != null && c.moveToFirst()) {
            do {
                Mesage td = new Mesage();
                td.setRowId(c.getLong(c.getColumnIndex(ID)));
                td.setObjectid(c.getString(c.getColumnIndex(NOTIFI_OBJECTID)));
                td.setTitle(c.getString(c.getColumnIndex(NOTIFI_TITLE)));
                td.setDesc(c.getString(c.getColumnIndex(NOTIFI_DESC)));
                td.setUrl(c.getString(c.getColumnIndex(NOTIFI_URL)));
                td.setImage(c.getString(c.getColumnIndex(NOTIFI_IMAGE)));
                td.setClassName(c.getString(c.getColumnIndex(NOTIFI_CLASSNAME)));
                td.setBolum(c.getString(c.getColumnIndex(NOTIFI_BOLUM)));
                td.setIsread(c.getString(c.getColumnIndex(NOTIFI_ISREAD)));
                td.setCreated(c.getString(c.getColumnIndex(NOTIFI_CREATED)));

                // Rows that arrive later are older, so a duplicate is dropped in favor of the one
                // already in the list.
                if (CheckList(todos, td.getObjectid())) {
                    todos.add(td);
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return todos;
    }

    /**
     * Returns true when no Mesage in the list has this objectid. A list item whose objectid is
     * null would throw NullPointerException in equals.
     */
    private boolean CheckList(List<Mesage> wordpopulation, String objectid) {
        boolean var = true;
        for (int i = 0; i < wordpopulation.size(); i++) {
            if (wordpopulation.get(i).getObjectid().equals(objectid)) {
                var = false;
                break;
            }
        }
        return var;
    }

    /**
     * Sets the isread text of one notification row and returns the number of rows changed.
     */
    public long UpdateNotifiRead(long id, String isread) {
        ContentValues editCon = new ContentValues();
        editCon.put(NOTIFI_ISREAD, isread);
        return database.update(TABLE_NOTIFICATION, editCon, "_id=" + id, null);
    }

    /**
     * Counts notifications whose isread is exactly the text false; any other text counts as read.
     * The ORDER BY has no effect on the count.
     */
    int getNotRead() {
        int size = 0;
        Cursor c = database.query(TABLE_NOTIFICATION, null,
                null, null, null, null, NOTIFI_CREATED + " " + "ASC");
        if (c != null && c.moveToFirst()) {
            do {
                // A NULL isread would throw NullPointerException here. Rows sharing an objectid
                // are each counted, even though getAllNotification shows only one of them.
                if (c.getString(c.getColumnIndex(NOTIFI_ISREAD)).equals("false")) {
                    size++;
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return size;
    }

    /**
     * True when any notification row has this objectid.
     */
    public boolean getGdriveNotifi(String objectid) {
        boolean flag;
        Cursor findEntry = null;
        findEntry = database.query(TABLE_NOTIFICATION, null, NOTIFI_OBJECTID + "=?", new String[]{objectid}, null, null,
                null);

        if (findEntry != null && findEntry.moveToFirst()) {
            do {
                // Once moveToFirst has succeeded the count is above zero, so the loop ends on its
                // first pass.
                if ((findEntry.getCount() > 0)) {
                    flag = true;
                    break;
                } else {
                    flag = false;
                }
            } while (findEntry.moveToNext());
        } else {
            flag = false;
        }
        if (findEntry != null) {
            findEntry.close();
        }

        return flag;
    }

    /**
     * Stores one location for the note id and bolum held by moduleLocation and returns the insert
     * result, -1 on failure.
     */
    public long InsertLocation(ModuleLocation moduleLocation) {
        ContentValues newCon = new ContentValues();
        newCon.put(LOC_NOTE_ID, moduleLocation.getNoteId());
        newCon.put(LOC_ADDRESS, moduleLocation.getAddress());
        newCon.put(LOC_LATITUDE, moduleLocation.getLatitude());
        newCon.put(LOC_LONGITUDE, moduleLocation.getLongtitude());
        newCon.put(LOC_BOLUM, moduleLocation.getBolum());
        newCon.put(LOC_NAME, moduleLocation.getName());
        return database.insert(TABLE_LOCATION, null, newCon);
    }

    /**
     * Removes every location row for the note id and bolum pair and returns the count.
     */
    public long DeleteLocation(String noteid, String bolum) {
        String where = LOC_NOTE_ID + "=? AND " + LOC_BOLUM + "=?";
        return database.delete(TABLE_LOCATION, where, new String[]{noteid, bolum});
    }

    /**
     * Returns the first location for the pair, or null when there is none.
     */
    public ModuleLocation getNoteLocation(String noteid, String bolum) {
        ModuleLocation location = null;
        Cursor findEntry = null;
        findEntry = database.query(TABLE_LOCATION, null, LOC_NOTE_ID + "=? AND " + LOC_BOLUM + "=?", new String[]{noteid, bolum},
                null, null, null);

        if (findEntry != null && findEntry.getCount() > 0 && findEntry.moveToFirst()) {
            location = new ModuleLocation();
            location.setRowId(findEntry.getLong(findEntry.getColumnIndex(ID)));
            location.setNoteId(findEntry.getString(findEntry.getColumnIndex(LOC_NOTE_ID)));
            location.setAddress(findEntry.getString(findEntry.getColumnIndex(LOC_ADDRESS)));
            location.setLatitude(findEntry.getString(findEntry.getColumnIndex(LOC_LATITUDE)));
            location.setLongtitude(findEntry.getString(findEntry.getColumnIndex(LOC_LONGITUDE)));
            location.setBolum(findEntry.getString(findEntry.getColumnIndex(LOC_BOLUM)));
            location.setName(findEntry.getString(findEntry.getColumnIndex(LOC_NAME)));
        }
        if (findEntry != null) {
            findEntry.close();
        }
        return location;
    }

    /**
     * Returns the first address for the pair after passing the same address to handleResponse;
     * with no match it returns null and calls handleFail(null).
     */
    public String getNoteLocationString(String noteid, String bolum, DenemeCallback callback) {
        String location = null;
        Cursor findEntry = null;
        findEntry = database.query(TABLE_LOCATION, null, LOC_NOTE_ID + "=? AND " + LOC_BOLUM + "=?", new String[]{noteid, bolum},
                null, null, null);

        if (findEntry != null && findEntry.getCount() > 0 && findEntry.moveToFirst()) {
            if (callback != null) {
                callback.handleResponse(findEntry.getString(findEntry.getColumnIndex(LOC_ADDRESS)));
            }
            location = findEntry.getString(findEntry.getColumnIndex(LOC_ADDRESS));
        } else {
            if (callback != null) {
                callback.handleFail(null);
            }
        }
        if (findEntry != null) {
            findEntry.close();
        }
        return location;
    }

    /**
     * Copies every location row of (noteid, bolum) to (new_noteid, new_bolum), keeping address,
     * coordinates and name. The source rows stay in place, so removing them takes a separate
     * DeleteLocation call. No match copies nothing.
     */
    public void CheckInsertLocation(String noteid, String bolum, String new_noteid, String new_bolum) {
        Cursor findEntry = null;
        findEntry = database.query(TABLE_LOCATION, null, LOC_NOTE_ID + "=? AND " + LOC_BOLUM + "=?", new String[]{noteid, bolum},
                null, null, null);

        // Each source row gives one insert, so a pair with two stored locations produces two
        // copies.
        if (findEntry != null && findEntry.getCount() > 0 && findEntry.moveToFirst()) {
            do {
                ContentValues newCon = new ContentValues();
                newCon.put(LOC_NOTE_ID, new_noteid);
                newCon.put(LOC_ADDRESS, findEntry.getString(findEntry.getColumnIndex(LOC_ADDRESS)));
                newCon.put(LOC_LATITUDE, findEntry.getString(findEntry.getColumnIndex(LOC_LATITUDE)));
                newCon.put(LOC_LONGITUDE, findEntry.getString(findEntry.getColumnIndex(LOC_LONGITUDE)));
                newCon.put(LOC_BOLUM, new_bolum);
                newCon.put(LOC_NAME, findEntry.getString(findEntry.getColumnIndex(LOC_NAME)));
                database.insert(TABLE_LOCATION, null, newCon);
            } while (findEntry.moveToNext());
        }
        if (findEntry != null) {
            findEntry.close();
        }
    }
}
