/*
 * Creates and opens the SQLite file that holds search history, in one table keyed by an
 * autoincrement id. One static helper is built on the first getInstance call, using the
 * application object as its context. closeDataBase closes its database and clears that helper, so
 * the next getInstance builds a new one.
 */
package com.syrevel.rutils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrevel.retailplus.ronglian.CCPApplication;

public class DataBaseOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String HISTORIC_TABLE_CREATE = "CREATE TABLE search_history (id INTEGER PRIMARY KEY AUTOINCREMENT, module_type INTEGER, userId TEXT, keyword TEXT, time TEXT); ";
    private static DataBaseOpenHelper instance = null;

    private DataBaseOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    /**
     * 生成Helper的单例
     *
     * @return
     */
    public static DataBaseOpenHelper getInstance() {
        if (instance == null) {
            instance = new DataBaseOpenHelper(CCPApplication.getInstance());
        }
        return instance;
    }

    /**
     * 第一次创建数据库时调用
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. Raising DATABASE_VERSION calls
        // onUpgrade instead, and its body is empty, so the schema stays as first created.
        db.execSQL(HISTORIC_TABLE_CREATE);
    }

    /**
     * 数据库升级时调用
     *
     * @param db
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int Version, int newVersion) {
    }

    /**
     * 关闭与数据库的所有链接
     */
    public void closeDataBase() {
        if (instance != null) {
            try {
                instance.getWritableDatabase().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

    private static String getUserDatabaseName() {
        return "rplus_history.db";
    }
}
