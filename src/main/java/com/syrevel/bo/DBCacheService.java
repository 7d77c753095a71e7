/*
 * Caches API response JSON in the SQLite table cacheData, one set of rows per user and API,
 * through a single process-wide instance. Each method gets a writable database from the shared
 * DatabaseHelper, runs one statement, prints any SQLiteException and closes the database. Failures
 * therefore show up as no effect or a null result, not as thrown errors.
 */
package com.syrevel.bo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class DBCacheService {

	/**
	 * volatile lets other threads see this instance only once it is fully built, which the
	 * double-checked locking in getInstance relies on.
	 */
	private static volatile DBCacheService	dbCacheService	= null;
	private DatabaseHelper			databaseHelper;

	/**
	 * Only the context from the first call is used to build the helper; contexts passed on later
	 * calls are ignored.
	 */
	public static DBCacheService getInstance(Context context){
		if (dbCacheService == null){
			synchronized(DBCacheService.class){
				if (dbCacheService == null){
					DBCacheService service = new DBCacheService();
					service.databaseHelper = new DatabaseHelper(context);
					dbCacheService = service;
				}
			}
		}
		return dbCacheService;
	}

	public void save(String mUserId, String date, String api, String strJson){

		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		try{
			// The insert does not remove earlier rows for the same user and API, so repeated saves
			// add duplicates.
			db.execSQL("insert into cacheData(userId,date,api,strJson) values(?,?,?,?)", new Object[]{mUserId, date, api, strJson});
		}catch(SQLiteException e){
			e.printStackTrace();
		}
		db.close();
	}

	public void deleteRecord(String mUserId, String api){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		try{
			db.delete("cacheData", "userId=? and api=?", new String[]{mUserId, api});
		}catch(SQLiteException e){
			e.printStackTrace();
		}
		db.close();
	}

	public void update(String reportId, String remark, String strJson, String currentTime){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		try{
			// Rows are matched by the id column, not by user and API.
			db.execSQL("update cacheData set strJson = ?,date = ?  where id = ?", new Object[]{strJson, currentTime, reportId});
		}catch(SQLiteException e){
			e.printStackTrace();
		}
		db.close();
	}

	public String queryCache(String mUserId, String api){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String localValue = null;
		try{
			Cursor cursor = db.rawQuery("select * from cacheData where userId=? and api=?", new String[]{mUserId, api});
			if (cursor != null){
				try{
					// The loop overwrites localValue on each row, so with duplicates the value
					// returned comes from the last row the cursor yields. No ORDER BY is given.
					while (cursor.moveToNext()){
						localValue = cursor.getString(cursor.getColumnIndex("strJson"));
					}
				}finally{
					cursor.close();
				}
			}
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		db.close();
		return localValue;
	}

	public void deleteAllRecord(){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		try{
			db.execSQL("delete from cacheData");
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(Exception e){
		}
		db.close();
	}

	public void deleteRecordBydate(String currentTime){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		try{
			// Dates are compared as strings, so this only removes older rows correctly if the
			// stored format sorts in time order, such as yyyy-MM-dd HH:mm:ss.
			db.delete("cacheData", "date < ?", new String[]{currentTime});
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		db.close();
	}

}
