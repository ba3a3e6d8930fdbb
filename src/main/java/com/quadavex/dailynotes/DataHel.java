/*
 * Defines the SQLite schema of a local database and brings older databases up to it. The
 * constructor hands name, factory and version to SQLiteOpenHelper, which calls onCreate when no
 * database file exists yet and onUpgrade when the stored version is lower than the one passed in.
 * onCreate builds thirteen tables in one pass from the string constants. onUpgrade picks a branch
 * by the exact pair of old and new version and replays, inside one transaction, only the CREATE
 * TABLE and ALTER TABLE statements that the old schema lacks. Several column-name constants are
 * spliced into the create statements, so a renamed constant changes the stored schema.
 */
package com.quadavex.dailynotes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds no instance state beyond what SQLiteOpenHelper keeps; all schema text lives in static
 * final strings, so the same statements serve both fresh creation and upgrades.
 */
class DataHel extends SQLiteOpenHelper {
	/**
	 * Column names of the calendernotes table; they match the names written literally in
	 * createQueryCal, so a change here must also be made there.
	 */
	private static final String CALENDER_TEXTCOLOR = "calender_textcolor";
	private static final String CALENDER_COLOR = "calender_color";
	private static final String CALENDER_TABLE_NAME = "calendernotes";
	private static final String CALENDER_ID = "_id";
	private static final String CALENDER_TITLE = "calender_title";
	private static final String CALENDER_NOTE = "calender_note";
	private static final String CALENDER_RENK = "calender_renk";
	private static final String CALENDER_KILIT = "calender_kilit";
	private static final String CALENDER_TARIH = "calender_tarih";
	private static final String CALENDER_DUZEN = "calender_duzen";
	private static final String CALENDER_PHOTO = "calender_photo";
	private static final String CALENDER_VIDEO = "calender_video";
	private static final String CALENDER_SES = "calender_ses";
	private static final String CALENDER_ALARM = "calender_alarm";
	private static final String CALENDER_OKUMA = "calender_okuma";
	/**
	 * Column names of the archivenotes table, matching archivecreateQuery and the archive ALTER
	 * statements in onUpgrade.
	 */
	private static final String ARCHIVE_TEXTCOLOR = "archive_textcolor";
	private static final String ARCHIVE_COLOR = "archive_color";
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
	/**
	 * Column names of the deletenotes table, matching deletecreateQuery; delete_silme exists only
	 * in this table, not in the archive one.
	 */
	private static final String DELETE_TEXTCOLOR = "delete_textcolor";
	private static final String DELETE_COLOR = "delete_color";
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

	/**
	 * Names used to build createFolder; FOLDER_NAME maps to item_name, the same column name that
	 * item_table uses.
	 */
	private static final String TABLE_FOLDER = "table_folder";
	private static final String FOLDER_NAME = "item_name";
	private static final String FOLDER_FOLDERID = "fol_id";
	private static final String FOLDER_ICON = "fol_icon";
	private static final String FOLDER_COLOR = "fol_color";
	private static final String FOLDER_ALTID = "fol_altid";
	/**
	 * Main notes table. The columns folderid, okuma, note_color and note_textcolor are also added
	 * by ALTER in onUpgrade, so a fresh install and an upgraded one end with the same column
	 * names, but upgraded rows hold NULL in the added columns.
	 */
	private static final String createQuery = "CREATE TABLE tablenotes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, note TEXT, renk INTEGER, kilit TEXT, tarih TEXT, duzen TEXT,  photo TEXT,  video TEXT,  ses TEXT,  alarm TEXT, folderid TEXT, okuma INTEGER, note_color INTEGER, note_textcolor INTEGER);";

	/**
	 * Columns here carry no declared type, so SQLite gives them BLOB affinity and stores each
	 * value as it is passed, with no conversion to text or number.
	 */
	private static final String archivecreateQuery = "CREATE TABLE archivenotes (_id integer primary key autoincrement,archive_title, archive_note, archive_renk, archive_kilit, archive_tarih, archive_duzen, archive_photo, archive_video, archive_ses, archive_color, archive_textcolor  );";

	private static final String deletecreateQuery = "CREATE TABLE deletenotes (_id integer primary key autoincrement,delete_title, delete_note, delete_renk, delete_kilit, delete_tarih, delete_duzen, delete_photo, delete_video, delete_ses, delete_silme, delete_color, delete_textcolor  );";

	/**
	 * item_position and item_select are plain INTEGER columns without constraints, so rows may
	 * hold NULL there unless the inserting code sets them.
	 */
	private static final String DATABASE_CREATE_ITEMS = "CREATE TABLE item_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_name TEXT, item_details TEXT, item_image_name TEXT, item_image_path TEXT, item_position INTEGER, item_select INTEGER, item_obid INTEGER);";
	/**
	 * widget_id is the key here; _id is an ordinary INTEGER column, so several rows may share the
	 * same _id value.
	 */
	private static final String DATABASE_CREATE_WIDGET = "CREATE TABLE widget_table (widget_id INTEGER PRIMARY KEY AUTOINCREMENT, appwidgetid INTEGER, _id INTEGER, widget_color INTEGER);";
	/**
	 * LOGIN keeps its columns as text with no constraints; the trailing space after the semicolon
	 * has no effect on execSQL.
	 */
	private static final String DATABASE_CREATE = "create table LOGIN( ID integer primary key autoincrement,"
			+ "USERNAME  text, " + "PASSWORD text, " + "EMAIL text,"
			+ "CEVAP text,SORU text,SYNC text);" + " ";
	/**
	 * USER table; onUpgrade also creates it for old versions 1 to 3, which tells that those
	 * schemas did not have it, while version 4 already did.
	 */
	private static final String SYNC_CREATE = "create table USER( ID integer primary key autoincrement,"
			+ "USERNAME  text, "
			+ "EMAIL text, "
			+ " PASSWORD text,"
			+ " SYNCTIME text,"
			+ " SYNCEMAIL text);"
			+ " ";
	/**
	 * Every column is NOT NULL, so an insert into a freshly created table_folder must give values
	 * for all five non-key columns or fail with a constraint error.
	 */
	private static final String createFolder = "create table " + TABLE_FOLDER
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + FOLDER_NAME
			+ " TEXT NOT NULL, " + FOLDER_FOLDERID + " TEXT NOT NULL, "
			+ FOLDER_ICON + " INTEGER NOT NULL, " + FOLDER_COLOR
			+ " INTEGER NOT NULL, " + FOLDER_ALTID + " INTEGER NOT NULL" + ")";

	/**
	 * Typeless columns like archivenotes; calender_okuma, calender_color and calender_textcolor
	 * are the ones onUpgrade adds to older databases.
	 */
	private static final String createQueryCal = "CREATE TABLE calendernotes (_id integer primary key autoincrement,calender_title, calender_note, calender_renk, calender_kilit, calender_tarih, calender_duzen, calender_photo, calender_video, calender_ses, calender_alarm, calender_okuma, calender_color, calender_textcolor  );";

	// NOTIFICATION
	private static final String NOTIFI_OBJECTID = "notifi_id";
	/**
	 * Column names used to build createNotification; each one becomes a NOT NULL column there.
	 */
	private static final String NOTIFI_TITLE = "notifi_title";
	private static final String NOTIFI_DESC = "notifi_desc";
	private static final String NOTIFI_URL = "notifi_url";
	private static final String NOTIFI_IMAGE = "notifi_image";
	private static final String NOTIFI_CLASSNAME = "notifi_classname";
	private static final String NOTIFI_BOLUM = "notifi_bolum";
	private static final String NOTIFI_CREATED = "notifi_created";
	private static final String NOTIFI_ISREAD = "notifi_isread";

	private static final String TABLE_NOTIFICATION = "table_notification";

	/**
	 * All nine data columns are NOT NULL, so an insert missing any of them, including notifi_desc
	 * which is declared INTEGER, is rejected.
	 */
	private static final String createNotification = "create table "
			+ TABLE_NOTIFICATION + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ NOTIFI_OBJECTID + " TEXT NOT NULL, " + NOTIFI_TITLE
			+ " TEXT NOT NULL, " + NOTIFI_DESC + " INTEGER NOT NULL, "
			+ NOTIFI_URL + " TEXT NOT NULL, " + NOTIFI_IMAGE
			+ " TEXT NOT NULL, " + NOTIFI_CLASSNAME + " TEXT NOT NULL, "
			+ NOTIFI_BOLUM + " TEXT NOT NULL, " + NOTIFI_CREATED
			+ " TEXT NOT NULL, " + NOTIFI_ISREAD + " TEXT NOT NULL" + ")";

	// LOCATIONS
	private static final String LOC_NOTE_ID = "loc_note_id";
	/**
	 * Column names used to build createLocation; the stored name of the longitude column is
	 * exactly the string given here, and queries must use it unchanged.
	 */
	private static final String LOC_ADDRESS = "loc_address";
	private static final String LOC_LATITUDE = "loc_latitude";
	private static final String LOC_LONGITUDE = "loc_longtitude";
	private static final String LOC_NAME = "loc_name";
	private static final String LOC_BOLUM = "note_bolum";

	private static final String TABLE_LOCATION = "table_location";

	/**
	 * Created for every old version from 1 to 4 in onUpgrade, so it did not exist before version
	 * 5; a plain CREATE TABLE throws if the table is already there.
	 */
	private static final String createLocation = "create table "
			+ TABLE_LOCATION + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ LOC_NOTE_ID + " TEXT NOT NULL, " + LOC_ADDRESS
			+ " TEXT NOT NULL, " + LOC_LATITUDE + " TEXT NOT NULL, "
			+ LOC_LONGITUDE + " TEXT NOT NULL, " + LOC_NAME
			+ " TEXT NOT NULL, " + LOC_BOLUM + " TEXT NOT NULL" + ")";

	// Table Names
	private static final String TABLE_TAG = "tags";
	private static final String TABLE_TODO_TAG = "todo_tags";

	// Common column names
	private static final String KEY_TAG_NAME = "tag_name";
	private static final String KEY_TODO_ID = "todo_id";
	private static final String KEY_TAG_ID = "tag_id";

	// Tag table create statements
	private static final String CREATE_TABLE_TAG = "CREATE TABLE "
			+ TABLE_TAG + "(_id INTEGER PRIMARY KEY," + KEY_TAG_NAME
			+ " TEXT)";

	/**
	 * INTEGER PRIMARY KEY without AUTOINCREMENT makes _id an alias of the rowid, so SQLite may
	 * reuse an id: if rows 1 to 5 exist and row 5 is deleted, the next insert can get 5 again,
	 * unlike the AUTOINCREMENT tables above.
	 */
	private static final String CREATE_TABLE_TODO_TAG = "CREATE TABLE "
			+ TABLE_TODO_TAG + "(_id INTEGER PRIMARY KEY," + KEY_TODO_ID
			+ " INTEGER," + KEY_TAG_ID + " INTEGER)";

	/**
	 * The version passed here decides the branch onUpgrade takes; with version 5 and a stored
	 * version of 3, SQLiteOpenHelper calls onUpgrade(db, 3, 5).
	 */
	DataHel(Context c, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(c, name, factory, version);
	}

	/**
	 * Runs once for a new database file, inside the transaction SQLiteOpenHelper opens for it, so
	 * a failing statement leaves no partial schema and the next open tries again.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(createQuery);
		database.execSQL(archivecreateQuery);
		database.execSQL(deletecreateQuery);
		database.execSQL(DATABASE_CREATE_ITEMS);
		database.execSQL(DATABASE_CREATE);
		database.execSQL(createQueryCal);
		database.execSQL(CREATE_TABLE_TAG);
		database.execSQL(CREATE_TABLE_TODO_TAG);
		database.execSQL(DATABASE_CREATE_WIDGET);
		database.execSQL(createFolder);
		database.execSQL(SYNC_CREATE);
		database.execSQL(createLocation);
		database.execSQL(createNotification);
	}

	/**
	 * Only the four pairs (1,5), (2,5), (3,5) and (4,5) do anything; any other pair returns
	 * without change while SQLiteOpenHelper still records the new version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// A version 1 schema lacks table_folder entirely, so it is created whole here, and
		// tablenotes also lacks folderid and okuma.
		if (oldVersion == 1 && newVersion == 5) {
			final String CREATE_TABLE_NOTES_COLUMN_statement = "ALTER TABLE tablenotes ADD COLUMN folderid TEXT";
			final String CREATE_TABLE_NOTES_COLUMN_OKUMA = "ALTER TABLE tablenotes ADD COLUMN okuma INTEGER";

			final String CREATE_TABLE_NOTES_COLUMN_COLOR = "ALTER TABLE tablenotes ADD COLUMN note_color INTEGER";
			final String CREATE_TABLE_NOTES_COLUMN_TEXTCOLOR = "ALTER TABLE tablenotes ADD COLUMN note_textcolor INTEGER";

			// OKUNUP OKUNMAMA BILGISI
			final String CREATE_TABLE_CALENDER_NOTES_COLUMN_OKUMA = "ALTER TABLE calendernotes ADD COLUMN calender_okuma INTEGER";

			final String CREATE_TABLE_CALENDER_COLUMN_COLOR = "ALTER TABLE calendernotes ADD COLUMN calender_color INTEGER";

			final String CREATE_TABLE_CALENDER_COLUMN_TEXTCOLOR = "ALTER TABLE calendernotes ADD COLUMN calender_textcolor INTEGER";

			final String CREATE_TABLE_ARCHIVE_COLUMN_COLOR = "ALTER TABLE archivenotes ADD COLUMN archive_color INTEGER";

			final String CREATE_TABLE_ARCHIVE_COLUMN_TEXTCOLOR = "ALTER TABLE archivenotes ADD COLUMN archive_textcolor INTEGER";

			final String CREATE_TABLE_DELETE_COLUMN_COLOR = "ALTER TABLE deletenotes ADD COLUMN delete_color INTEGER";

			final String CREATE_TABLE_DELETE_COLUMN_TEXTCOLOR = "ALTER TABLE deletenotes ADD COLUMN delete_textcolor INTEGER";

			// All statements of a branch run in one transaction, so if an ALTER fails, for example
			// with a duplicate column name, none of the earlier changes in that branch stay.
			db.beginTransaction();
			try {

				// The new folder table already has fol_color and fol_altid
				db.execSQL(createFolder);
				// ALTER TABLE ADD COLUMN fills the new column with NULL in every existing row, and
				// it throws if the column already exists, so each branch must match its old schema
				// exactly.
				db.execSQL(CREATE_TABLE_NOTES_COLUMN_statement);
				db.execSQL(CREATE_TABLE_NOTES_COLUMN_OKUMA);
				db.execSQL(CREATE_TABLE_CALENDER_NOTES_COLUMN_OKUMA);

				db.execSQL(CREATE_TABLE_NOTES_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_NOTES_COLUMN_TEXTCOLOR);

				// Calender

				db.execSQL(CREATE_TABLE_CALENDER_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_CALENDER_COLUMN_TEXTCOLOR);

				// Archive

				db.execSQL(CREATE_TABLE_ARCHIVE_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_ARCHIVE_COLUMN_TEXTCOLOR);

				// Delete

				db.execSQL(CREATE_TABLE_DELETE_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_DELETE_COLUMN_TEXTCOLOR);

				// ACCOUNT TABLE
				db.execSQL(SYNC_CREATE);

				// locations
				db.execSQL(createLocation);
				// createLocation and createNotification are plain CREATE TABLE statements, so
				// running them on a database that already has those tables throws and rolls back
				// the whole branch.
				db.execSQL(createNotification);
				// Without this mark, endTransaction in the finally block would roll back every
				// statement above.
				db.setTransactionSuccessful();
			} finally {
				// Runs on both success and failure; on failure the exception still propagates out
				// of onUpgrade after the rollback.
				db.endTransaction();
			}
		} else if (oldVersion == 2 && newVersion == 5) {

			// A version 2 schema already has table_folder and the folderid column, so this branch
			// only adds okuma and the colour columns and creates the three missing tables.
			final String CREATE_TABLE_NOTES_COLUMN_OKUMA = "ALTER TABLE tablenotes ADD COLUMN okuma INTEGER";

			final String CREATE_TABLE_NOTES_COLUMN_COLOR = "ALTER TABLE tablenotes ADD COLUMN note_color INTEGER";
			final String CREATE_TABLE_NOTES_COLUMN_TEXTCOLOR = "ALTER TABLE tablenotes ADD COLUMN note_textcolor INTEGER";

			// SQLite cannot add a NOT NULL column without a non-null default, so these columns are
			// nullable here while a freshly created table_folder declares them NOT NULL.
			final String CREATE_TABLE_FOLDER_COLUMN_COLOR = "ALTER TABLE table_folder ADD COLUMN fol_color INTEGER";
			final String CREATE_TABLE_FOLDER_COLUMN_ALTID = "ALTER TABLE table_folder ADD COLUMN fol_altid INTEGER";

			// OKUNUP OKUNMAMA BILGISI
			final String CREATE_TABLE_CALENDER_NOTES_COLUMN_OKUMA = "ALTER TABLE calendernotes ADD COLUMN calender_okuma INTEGER";

			final String CREATE_TABLE_CALENDER_COLUMN_COLOR = "ALTER TABLE calendernotes ADD COLUMN calender_color INTEGER";

			final String CREATE_TABLE_CALENDER_COLUMN_TEXTCOLOR = "ALTER TABLE calendernotes ADD COLUMN calender_textcolor INTEGER";

			final String CREATE_TABLE_ARCHIVE_COLUMN_COLOR = "ALTER TABLE archivenotes ADD COLUMN archive_color INTEGER";

			final String CREATE_TABLE_ARCHIVE_COLUMN_TEXTCOLOR = "ALTER TABLE archivenotes ADD COLUMN archive_textcolor INTEGER";

			final String CREATE_TABLE_DELETE_COLUMN_COLOR = "ALTER TABLE deletenotes ADD COLUMN delete_color INTEGER";

			final String CREATE_TABLE_DELETE_COLUMN_TEXTCOLOR = "ALTER TABLE deletenotes ADD COLUMN delete_textcolor INTEGER";

			db.beginTransaction();
			try {

				db.execSQL(CREATE_TABLE_NOTES_COLUMN_OKUMA);
				db.execSQL(CREATE_TABLE_CALENDER_NOTES_COLUMN_OKUMA);

				// Existing folder rows get NULL for fol_color and fol_altid, so readers must
				// handle NULL for databases that came through this path.
				db.execSQL(CREATE_TABLE_FOLDER_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_FOLDER_COLUMN_ALTID);

				db.execSQL(CREATE_TABLE_NOTES_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_NOTES_COLUMN_TEXTCOLOR);

				// Calender

				db.execSQL(CREATE_TABLE_CALENDER_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_CALENDER_COLUMN_TEXTCOLOR);

				// Archive

				db.execSQL(CREATE_TABLE_ARCHIVE_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_ARCHIVE_COLUMN_TEXTCOLOR);

				// Delete

				db.execSQL(CREATE_TABLE_DELETE_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_DELETE_COLUMN_TEXTCOLOR);

				// ACCOUNT TABLE
				db.execSQL(SYNC_CREATE);

				// locations
				db.execSQL(createLocation);
				db.execSQL(createNotification);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}else if (oldVersion == 3 && newVersion == 5) {


			// A version 3 schema already has the okuma columns but lacks USER, the colour columns,
			// the two extra folder columns and the location and notification tables.
			final String CREATE_TABLE_NOTES_COLUMN_COLOR = "ALTER TABLE tablenotes ADD COLUMN note_color INTEGER";
			final String CREATE_TABLE_NOTES_COLUMN_TEXTCOLOR = "ALTER TABLE tablenotes ADD COLUMN note_textcolor INTEGER";

			final String CREATE_TABLE_FOLDER_COLUMN_COLOR = "ALTER TABLE table_folder ADD COLUMN fol_color INTEGER";
			final String CREATE_TABLE_FOLDER_COLUMN_ALTID = "ALTER TABLE table_folder ADD COLUMN fol_altid INTEGER";

			final String CREATE_TABLE_CALENDER_COLUMN_COLOR = "ALTER TABLE calendernotes ADD COLUMN calender_color INTEGER";

			final String CREATE_TABLE_CALENDER_COLUMN_TEXTCOLOR = "ALTER TABLE calendernotes ADD COLUMN calender_textcolor INTEGER";

			final String CREATE_TABLE_ARCHIVE_COLUMN_COLOR = "ALTER TABLE archivenotes ADD COLUMN archive_color INTEGER";

			final String CREATE_TABLE_ARCHIVE_COLUMN_TEXTCOLOR = "ALTER TABLE archivenotes ADD COLUMN archive_textcolor INTEGER";

			final String CREATE_TABLE_DELETE_COLUMN_COLOR = "ALTER TABLE deletenotes ADD COLUMN delete_color INTEGER";

			final String CREATE_TABLE_DELETE_COLUMN_TEXTCOLOR = "ALTER TABLE deletenotes ADD COLUMN delete_textcolor INTEGER";

			db.beginTransaction();
			try {

				// USER is created first; its order relative to the ALTER statements does not
				// matter, since every step shares the same transaction.
				db.execSQL(SYNC_CREATE);

				db.execSQL(CREATE_TABLE_FOLDER_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_FOLDER_COLUMN_ALTID);

				db.execSQL(CREATE_TABLE_NOTES_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_NOTES_COLUMN_TEXTCOLOR);

				// Calender

				db.execSQL(CREATE_TABLE_CALENDER_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_CALENDER_COLUMN_TEXTCOLOR);

				// Archive

				db.execSQL(CREATE_TABLE_ARCHIVE_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_ARCHIVE_COLUMN_TEXTCOLOR);

				// Delete

				db.execSQL(CREATE_TABLE_DELETE_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_DELETE_COLUMN_TEXTCOLOR);


				db.execSQL(createLocation);
				db.execSQL(createNotification);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} else if (oldVersion == 4 && newVersion == 5) {


			// A version 4 schema already has USER, so only the folder and colour columns and the
			// location and notification tables are added.
			final String CREATE_TABLE_NOTES_COLUMN_COLOR = "ALTER TABLE tablenotes ADD COLUMN note_color INTEGER";
			final String CREATE_TABLE_NOTES_COLUMN_TEXTCOLOR = "ALTER TABLE tablenotes ADD COLUMN note_textcolor INTEGER";

			final String CREATE_TABLE_FOLDER_COLUMN_COLOR = "ALTER TABLE table_folder ADD COLUMN fol_color INTEGER";
			final String CREATE_TABLE_FOLDER_COLUMN_ALTID = "ALTER TABLE table_folder ADD COLUMN fol_altid INTEGER";

			final String CREATE_TABLE_CALENDER_COLUMN_COLOR = "ALTER TABLE calendernotes ADD COLUMN calender_color INTEGER";

			final String CREATE_TABLE_CALENDER_COLUMN_TEXTCOLOR = "ALTER TABLE calendernotes ADD COLUMN calender_textcolor INTEGER";

			final String CREATE_TABLE_ARCHIVE_COLUMN_COLOR = "ALTER TABLE archivenotes ADD COLUMN archive_color INTEGER";

			final String CREATE_TABLE_ARCHIVE_COLUMN_TEXTCOLOR = "ALTER TABLE archivenotes ADD COLUMN archive_textcolor INTEGER";

			final String CREATE_TABLE_DELETE_COLUMN_COLOR = "ALTER TABLE deletenotes ADD COLUMN delete_color INTEGER";

			final String CREATE_TABLE_DELETE_COLUMN_TEXTCOLOR = "ALTER TABLE deletenotes ADD COLUMN delete_textcolor INTEGER";

			db.beginTransaction();
			try {

				db.execSQL(CREATE_TABLE_FOLDER_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_FOLDER_COLUMN_ALTID);

				db.execSQL(CREATE_TABLE_NOTES_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_NOTES_COLUMN_TEXTCOLOR);

				// Calender

				db.execSQL(CREATE_TABLE_CALENDER_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_CALENDER_COLUMN_TEXTCOLOR);

				// Archive

				db.execSQL(CREATE_TABLE_ARCHIVE_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_ARCHIVE_COLUMN_TEXTCOLOR);

				// Delete

				db.execSQL(CREATE_TABLE_DELETE_COLUMN_COLOR);
				db.execSQL(CREATE_TABLE_DELETE_COLUMN_TEXTCOLOR);


				// The last two statements of this branch; if either throws, the ALTER statements
				// above are rolled back too.
				db.execSQL(createLocation);
				db.execSQL(createNotification);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
}
