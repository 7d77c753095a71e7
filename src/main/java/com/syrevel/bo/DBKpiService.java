/*
 * Stores each user's left and right type choice in the kpiInfo table and reads unfinished reports
 * back from the unfinishReport table. Each method opens a writable database from DatabaseHelper
 * and closes it before returning. getIntance hands out one shared instance; the public constructor
 * builds independent ones.
 */
package com.syrevel.bo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.syrevel.bo.entitys.UnFinishReport;

import java.util.LinkedList;
import java.util.List;

public class DBKpiService {

	private DatabaseHelper		databaseHelper;
	private Context				context;
	/**
	 * This field is not volatile, but it is only read and written inside the synchronized block in
	 * getIntance.
	 */
	private static DBKpiService	dbKpiInfoService	= null;

	public DBKpiService(Context context){
		this.context = context;
		this.databaseHelper = new DatabaseHelper(context);
	}

	/**
	 * The class lock is taken on every call, so first-use creation happens once even with
	 * concurrent callers.
	 */
	public static DBKpiService getIntance(Context context){
		synchronized(DBKpiService.class){
			if (dbKpiInfoService == null){
				dbKpiInfoService = new DBKpiService(context);
				dbKpiInfoService.databaseHelper = new DatabaseHelper(context);
			}
		}
		return dbKpiInfoService;
	}

	public void save(String userId, int leftType, int rightType){
		// Deleting first keeps at most one row per user through this method. The delete and the
		// insert each open and close the database separately, not in one transaction. If the
		// insert fails, the user is left with no row and getType returns -1.
		deleteRecord(userId);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		try{
			db.execSQL("insert into kpiInfo(userId,leftType,rightType) values(?,?,?)", new Object[]{userId, leftType, rightType});
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		db.close();
	}

	public void deleteRecord(String userId){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// This method has no catch block, so a SQLiteException from the delete reaches the caller;
		// when called from save, that happens before the insert.
		db.delete("kpiInfo", "userId=?", new String[]{userId});
		db.close();
	}

	public int getType(String userId, int side){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = null;
		int type = -1;
		try{
			// side 0 selects leftType and any other value selects rightType. For example, side 1
			// or side 7 both read rightType.
			if (side == 0)
				cursor = db.rawQuery("select leftType from kpiInfo where userId=?", new String[]{userId});
			else
				cursor = db.rawQuery("select rightType from kpiInfo where userId=?", new String[]{userId});

			// No row for the user (the first use): type stays -1.
			if (cursor != null && cursor.moveToFirst()){
				// If several rows exist for the user, only the first one is read.
				type = cursor.getInt(0);
			}
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// The cursor is closed after the catch blocks, so it is released even when reading threw
		// an Exception.
		if (cursor != null)
			cursor.close();
		db.close();
		return type;
	}

	public List<UnFinishReport> queryUnFinishReports(String reportType){
		List<UnFinishReport> reports = new LinkedList<UnFinishReport>();
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = null;
		try{
			// The query is scoped to the current user in Control, not to a parameter. It sorts by
			// editDate as text, newest first when the stored format sorts in time order.
			cursor = db.rawQuery("select * from unfinishReport where userId=? and reportType=? order by editDate desc", new String[]{Control.getControl().getmUserDeatilInfo().getUserId(), reportType});
			if (cursor != null){
				while(cursor.moveToNext()){
					UnFinishReport report = new UnFinishReport();
					// The reportId column is mapped onto the report's id.
					report.setId(cursor.getInt(cursor.getColumnIndex("reportId")));
					report.setReportType(cursor.getString(cursor.getColumnIndex("reportType")));
					report.setUserName(cursor.getString(cursor.getColumnIndex("username")));
					report.setEditDate(cursor.getString(cursor.getColumnIndex("editDate")));
					report.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
					report.setStoreName(cursor.getString(cursor.getColumnIndex("storeName")));
					report.setStrJson(cursor.getString(cursor.getColumnIndex("strJson")));
					report.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
					reports.add(report);
				}
			}
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return reports;
	}

	/**
	 * Unlike queryUnFinishReports, this method matches the userId passed in and returns only the
	 * first matching row, or null.
	 */
	public UnFinishReport queryUnFinishReport(String userId, String storeId, String reportType){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = null;
		// The query runs outside any try block, so a SQLiteException from it reaches the caller.
		cursor = db.rawQuery("select * from unfinishReport where userId=? and storeId=? and reportType=?", new String[]{userId, storeId, reportType});
		if (cursor != null){
			if (cursor.moveToNext()){
				try{
					UnFinishReport report = new UnFinishReport();
					report.setId(cursor.getInt(cursor.getColumnIndex("reportId")));
					report.setReportType(cursor.getString(cursor.getColumnIndex("reportType")));
					report.setUserName(cursor.getString(cursor.getColumnIndex("username")));
					report.setEditDate(cursor.getString(cursor.getColumnIndex("editDate")));
					report.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
					report.setStoreName(cursor.getString(cursor.getColumnIndex("storeName")));
					report.setStrJson(cursor.getString(cursor.getColumnIndex("strJson")));
					report.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
					cursor.close();
					db.close();
					return report;
				}catch(Exception e){
					cursor.close();
					db.close();
					return null;
				}
			}else{
				cursor.close();
				db.close();
				return null;
			}
		}else{
			db.close();
			return null;
		}
	}

}
