package com.quadavex.dailynotes.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Wraps the PRO_TABLE of the "daily" database; each public method opens the connection itself and
 * closes it again before returning.
 */
public class ProConnecter {
	// database name
	private static final String DB_NAME = "daily";
	// database version
	private static final int DATABASE_VERSION = 1;
	// Table names of the database
	private static final String PRO_TABLE = "PRO_TABLE";
	// Column names of the PRO_TABLE
	private static final String PRO_USERNAME = "USERNAME";
	private static final String PRO_PRO = "PRO";
	private static final String PRO_ANDROID = "ANDROID";
	private SQLiteDatabase database; // database object
	private ProHelper dbOpenHelper; // database helper
	// public constructor for ProConnecter
	public ProConnecter(Context context) {
		// create a new ProHelper
		dbOpenHelper = new ProHelper(context, DB_NAME, null, DATABASE_VERSION);
	}
	// open the database connection
	public void open() throws SQLException {
		// create or open a database for reading/writing
		if (database != null && !database.isOpen()) {
			database = dbOpenHelper.getWritableDatabase();
			Log.d("acikkapali","Pr-Acik");
		} else if(database == null) {
			database = dbOpenHelper.getWritableDatabase();
		}
	}
	// close the database connection
	public void close() {
		if (database != null && database.isOpen()) {
			database.close(); // close the database connection
		}
		Log.d("acikkapali","Pr-Kapandi");
	}
	// insert a row
	public void insertPro2(String username, String pro,String android) {
		open(); // open the database
		// create a new record containing the pro information
		ContentValues newNote = new ContentValues();
		newNote.put(PRO_USERNAME, username);
		newNote.put(PRO_PRO, pro);
		newNote.put(PRO_ANDROID, android);
		// insert the record
		database.insert(PRO_TABLE, null, newNote);
		close(); // close the database
	}
	/**
	 * Reads the PRO column of the first row matching the username; if no row matches, it returns
	 * the literal string "NOT EXIST" instead of null.
	 */
	public String getPro(String username) {
		open(); // open the database
		String string = null;
		// With duplicate usernames, only the first row the query yields is read.
		Cursor c = database.query("PRO_TABLE",null,PRO_USERNAME +" =?",new String[] {username },null,null,null);
	    if(c.getCount() < 1){ // UserName Not Exist
	        c.close();
	        string = "NOT EXIST";
	        return string;
	    }
	    c.moveToFirst();
	    string = c.getString(c.getColumnIndex("PRO"));
	    c.close();
	    close(); // close the database
		return string;
	}
	/**
	 * Changes every row whose USERNAME matches and writes the same username back. When no row
	 * matches, nothing is written, so insertPro2 is needed for a new user.
	 */
	public void updatePro2(String username, String pro,String android) {
		open(); // open the database
		ContentValues updateNote = new ContentValues();
		updateNote.put(PRO_USERNAME, username);
		updateNote.put(PRO_PRO, pro);
		updateNote.put(PRO_ANDROID, android);
		String where = PRO_USERNAME +" = ?";
		database.update("PRO_TABLE", updateNote, where, new String[]{username});
		close(); // close the database
	}
}
