/*
 * Writes a version 1 backupload.db by hand, with json and media tables and one queued json row,
 * then opens it through DBHelper. The test expects the database at version 2, the old row's status
 * kept, and an errorDesc column that can be written and read back.
 */
package com.syrevel.retailplus.backupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The upload queue's database: a version 1 queue keeps its rows and gains the error column. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperTest {

    @Test
    public void upgradesAVersionOneQueue() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("backupload.db"), null);
        old.execSQL("CREATE TABLE json(id integer primary key autoincrement,uploadId varchar(20),commandUrl varchar(20),"
                + "data varchar(20),date varchar(20),fileSize varchar(20),fileNumber varchar(20),title varchar(20),"
                + "status int(5),userId varchar(20))");
        old.execSQL("CREATE TABLE media(id integer primary key autoincrement,uploadId varchar(20),data varchar(20),"
                + "date varchar(20),userId varchar(20))");
        // One queued row, uploadId u1 with status 2; it is the row updated later.
        old.execSQL("insert into json(uploadId,status) values ('u1',2)");
        // Marked version 1, so DBHelper runs its upgrade on open instead of creating the tables
        // anew.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DBHelper(app).getWritableDatabase();
        ContentValues failed = new ContentValues();
        failed.put("errorDesc", "timeout");
        // SQLiteDatabase.update throws on an unknown column, so this line passes only if errorDesc
        // was added.
        db.update("json", failed, "uploadId=?", new String[]{"u1"});
        Cursor cursor = db.rawQuery("select status, errorDesc from json", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(2, cursor.getInt(0));
        assertEquals("timeout", cursor.getString(1));
        cursor.close();
        // Version 2 shows the upgrade ran through to the helper's current version.
        assertEquals(2, db.getVersion());
        db.close();
    }
}
