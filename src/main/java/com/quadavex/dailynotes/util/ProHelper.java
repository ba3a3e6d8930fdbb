/*
 * Creates a single table the first time the database is opened: an autoincrementing ID key and
 * three text columns.
 */
package com.quadavex.dailynotes.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper of ProConnecter's database: creates PRO_TABLE(USERNAME, PRO, ANDROID).
 */
public class ProHelper extends SQLiteOpenHelper {

    /**
     * Name, factory and version are passed through, so the caller chooses which database file and
     * schema version this helper opens.
     */
    public ProHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PRO_TABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT, USERNAME TEXT, PRO TEXT, ANDROID TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
