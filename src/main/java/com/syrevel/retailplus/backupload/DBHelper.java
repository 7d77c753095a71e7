/*
 * Defines the backupload.db SQLite database used by DBControl, creating the json job table and the
 * media table on first open. Version 2 includes errorDesc, and onUpgrade brings older databases up
 * to the same shape.
 */
package com.syrevel.retailplus.backupload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 上传记录存放数据库
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String NAME = "backupload.db";
	/**
	 * SQLiteOpenHelper compares this with the stored version on open and calls onUpgrade when the
	 * stored one is lower.
	 */
	private static final int version = 2;
	
	public DBHelper( Context context )
	{
		super(context, NAME, null, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		// SQLite does not enforce the varchar(20) lengths, so longer JSON payloads still fit.
		// AUTOINCREMENT keeps ids from being reused, which DBControl relies on for ordering.
		database.execSQL("CREATE TABLE json(id integer primary key autoincrement," +
				"uploadId varchar(20),commandUrl varchar(20),data varchar(20),date varchar(20),fileSize varchar(20)," +
				"fileNumber varchar(20),title varchar(20),status int(5),errorDesc varchar(20),userId varchar(20))");
		
		database.execSQL("CREATE TABLE media(id integer primary key autoincrement," +
				"uploadId varchar(20),data varchar(20),date varchar(20),userId varchar(20))");
		  
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Adds the errorDesc column that onCreate already includes, to a version 1 database.
		if (oldVersion < 2) {
			database.execSQL("alter table json add errorDesc varchar(20)");
		}
	}
	

}
