/*
 * Wraps one SQLite file holding a single table. Each PO field goes to a column through values, and
 * the read methods hand back raw cursors that the caller has to close. The database is opened
 * lazily by getReadableDatabase and getWritableDatabase on each call.
 */
package com.zenvovio.maintainsdk.business.maintenance.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The props each store applied for (table Common_Used_Prop), read back as the store's
 * "often used" props.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mnt_common_used_prop.db";
    private static final String TABLE_NAME = "Common_Used_Prop";

    public SQLiteHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the stored data.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id TEXT PRIMARY KEY, PropID TEXT, Type INTEGER, "
                + "Count INTEGER, UpdateTime INTEGER, Content TEXT, StoreId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored row and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /** All rows, the latest used first. */
    public Cursor select() {
        return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "UpdateTime DESC");
    }

    /** The rows of one prop in one store: {propId, storeId}. */
    public Cursor query(String[] selectionArgs) {
        // selectionArgs must hold exactly two values, propId first and then storeId.
        return getReadableDatabase().query(TABLE_NAME, null, "PropID = ? AND StoreId = ?", selectionArgs, null, null, null);
    }

    /** All rows, most used first. */
    public Cursor queryOther() {
        return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "Count DESC");
    }

    public long insert(MTNCommonUsedPropPO po) {
        // Returns the new row id, or -1 when the insert fails, e.g. for an id already in the
        // table.
        return getWritableDatabase().insert(TABLE_NAME, null, values(po));
    }

    public void update(String id, MTNCommonUsedPropPO po) {
        // Matches the row by the id argument but also writes po's own id, so a po with a different
        // id changes the row's key.
        getWritableDatabase().update(TABLE_NAME, values(po), "id = ?", new String[]{id});
    }

    private static ContentValues values(MTNCommonUsedPropPO po) {
        // The keys must match the column names created in onCreate.
        ContentValues values = new ContentValues();
        values.put("id", po.getId());
        values.put("PropID", po.getPropId());
        values.put("Type", po.getType());
        values.put("Count", po.getCount());
        values.put("UpdateTime", po.getUpdateTime());
        values.put("Content", po.getContent());
        values.put("StoreId", po.getStoreId());
        return values;
    }
}
