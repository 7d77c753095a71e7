/*
 * Gives one shared entry point to the history database: a single manager keeps the shared
 * DataBaseOpenHelper and hands out its writable database under a lock.
 */
package com.syrevel.rutils.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 操作数据的公用方法
 */
public class DataBaseManager {

    private static DataBaseManager dbManager = new DataBaseManager();
    private DataBaseOpenHelper dbHelper;


    private DataBaseManager() {
        // The helper reference is taken only once, so when closeDataBase resets the helper's own
        // singleton, this field is not updated.
        dbHelper = DataBaseOpenHelper.getInstance();
    }

    /**
     * 生成管理者
     *
     * @return
     */
    public synchronized static DataBaseManager getInstance() {
        if (dbManager == null) {
            dbManager = new DataBaseManager();
        }
        return dbManager;
    }

    /**
     * 获取可写的数据库
     *
     * @return
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        return dbHelper.getWritableDatabase();
    }

}
