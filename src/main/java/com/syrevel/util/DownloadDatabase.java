/*
 * Keeps one lazily created SQLiteOpenHelper for a database file named download at version 1, whose
 * single table stores a downloaded length per thread id and path. getInstance is synchronized, so
 * concurrent first calls still build only one helper, made with the first caller's context;
 * onUpgrade does nothing.
 */
package com.syrevel.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 */
public class DownloadDatabase extends SQLiteOpenHelper {
	private static SQLiteOpenHelper mInstance;
	private static final String name = "download";//数据库文件save的名字

	public static synchronized SQLiteOpenHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DownloadDatabase(context, name, null, 1);
		}
		return mInstance;
	}

	/**
	 * 构造函数
	 *
	 * @param context
	 * @param name    文件的名字
	 * @param factory 游标
	 * @param version 版本号
	 */
	private DownloadDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download(_id integer primary key autoincrement,threadid integer,path text,downloadlength integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
