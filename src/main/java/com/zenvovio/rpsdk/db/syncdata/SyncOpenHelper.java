/*
 * Opens one shared SQLite database file and makes sure its three tables exist. getInstance builds
 * the helper once and keeps it in a static field. ClearDB closes it and drops the reference so the
 * next getInstance builds a fresh one. Each writable open reruns the IF NOT EXISTS table creation,
 * and upgrades only log.
 */
package com.zenvovio.rpsdk.db.syncdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvovio.rpsdk.SDKUtil;

import org.apache.log4j.Logger;

public class SyncOpenHelper extends SQLiteOpenHelper {

    private Logger _log = SDKUtil.getLogger(SyncOpenHelper.class);
    
    /**
     * Public and static, so any code can read or replace the shared instance directly.
     */
    public static SyncOpenHelper helper = null;
 
    public static final int DB_VERSION = 1;
 
    private SyncOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory and version arguments are ignored: the cursor factory is always null and the
        // version is always DB_VERSION.
        super(context, name, null, DB_VERSION);
    }
    
    public static SyncOpenHelper getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        // Only the first call's context and name take effect; later calls return the existing
        // helper whatever they pass.
        if (helper == null)
        {
            helper = new SyncOpenHelper(context, name, factory, version);        
        }
        return helper;
    }
 
    public static void ClearDB()
    {
        if (helper != null)
        {
            helper.close();            
        }
        // Resetting to null lets the next getInstance open a new helper after close.
        helper = null;
        
    }

    /**
     * Runs when the database file does not exist yet, and again on each open (the file is shared
     * with the greenDAO helpers at the same version), creating only the tables that are missing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        _log.debug("create table Maintenance_Store_Issue");
        // Every table is created with IF NOT EXISTS so that reruns from onOpen leave existing
        // tables and data untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "\"Maintenance_Store_Issue\"" +" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"STORE_ID\" TEXT," + // 1: storeId
                "\"STORE_NAME\" TEXT," + // 2: storeName
                "\"ISSUE_TYPE\" INTEGER," + // 3: issueType
                "\"ISSUE_DETAIL\" TEXT" + // 4: issueDetail
                ");");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "\"Common_Used_Category\"" +" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CATEGORY_ID\" TEXT," + // 1: categoryId
                "\"TYPE\" INTEGER," + // 2: type
                "\"COUNT\" INTEGER," + // 3: count
                "\"UPDATE_TIME\" INTEGER," + // 4: updateTime
                "\"CONTENT\" TEXT" + // 5: content
                ");");
        
        _log.debug("create table System_Sync");        
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "\"System_Sync\"" +" (" + //
                "\"scene\" TEXT PRIMARY KEY NOT NULL ," + // 0: scene
                "\"synckey\" TEXT" + // 1: synckey
                ");");
                
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Tables cannot be created on a read-only connection, so creation is skipped there.
        if (!db.isReadOnly()) {
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        // Schema is not changed on upgrade; only a log line is written.
        _log.debug("syncopenhelper:  onUpdate");
        
    }
 
}
