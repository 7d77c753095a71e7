/*
 * Holds reports saved locally for later sending in the report table, reads the current user's rows
 * back as DocumentDetailInfo items, and deletes a row by its reportId. getIntance returns one
 * shared instance under a class lock; the public constructor builds independent ones. Each method
 * opens a writable database and closes it before returning.
 */
package com.syrevel.bo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.syrevel.bo.entitys.DocumentDetailInfo;

import java.util.LinkedList;
import java.util.List;

public class DBReportService {

	private Context				context;
	private DatabaseHelper		databaseHelper;
	private static DBReportService	mDbReportService	= null;

	public DBReportService(Context context){
		this.context = context;
		this.databaseHelper = new DatabaseHelper(context);
	}

	public static DBReportService getIntance(Context context){
		synchronized(DBReportService.class){
			if (mDbReportService == null){
				mDbReportService = new DBReportService(context);
				mDbReportService.databaseHelper = new DatabaseHelper(context);
			}
		}
		return mDbReportService;
	}

	public void save(String userId, String storeId, String storeName, String reportType, String strJson){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// reportId is not set by this insert; queryUnSendReport reads it back from the stored row.
		// Errors from the insert propagate to the caller.
		db.execSQL("insert into report(userId,storeId,storeName,reportType,strJson) values(?,?,?,?,?)", new Object[]{userId, storeId, storeName, reportType, strJson});
		db.close();
	}

	public List<DocumentDetailInfo> queryUnSendReport(){
		List<DocumentDetailInfo> reports = new LinkedList<DocumentDetailInfo>();
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = null;
		try{
			// The query is scoped to the user currently held in Control.
			cursor = db.rawQuery("select * from report where userId=?", new String[]{Control.getControl().getmUserDeatilInfo().getUserId()});
			// The author is not stored with the report. Every item gets the current user's first
			// name, read once before the loop.
			String aString = Control.getControl().getmUserDeatilInfo().getFirstName();
			if (cursor != null){
				while(cursor.moveToNext()){
					DocumentDetailInfo reportListItem = new DocumentDetailInfo();
					String reportType = cursor.getString(cursor.getColumnIndex("reportType"));
					String storeName = cursor.getString(cursor.getColumnIndex("storeName"));
					String strJson = cursor.getString(cursor.getColumnIndex("strJson"));
					int reportId = cursor.getInt(cursor.getColumnIndex("reportId"));

					reportListItem.setDocType(reportType);
					reportListItem.setAuthor(aString);
					reportListItem.setStoreName(storeName);
					reportListItem.setStrJson(strJson);
					reportListItem.setReportId(reportId);
					reports.add(reportListItem);
				}
			}
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// The cursor is closed after the catch blocks, so it is released even when a row fails to
		// map.
		if (cursor != null){
			cursor.close();
		}
		db.close();
		return reports;
	}

	public void deleteRecord(int reportId){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// The int id is converted to a string because the selection arguments are strings.
		db.delete("report", "reportId=?", new String[]{String.valueOf(reportId)});
		db.close();
	}
}
