/*
 * Opens the local database "report.db" at version 1, and runs the SQL statement given to the
 * constructor when that database is first created.
 */
package com.syrevel.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommonDatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "report.db";

    private static final int version = 1;

    private String mStrTable;

    public CommonDatabaseHelper(Context context, String stringTable) {
        super(context, NAME, null, version);

        mStrTable = stringTable;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet. A later
        // instance with a different statement will not run it against an existing file.
        db.execSQL(mStrTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
