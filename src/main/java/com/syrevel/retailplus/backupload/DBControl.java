/*
 * Keeps a local queue of pending uploads in two SQLite tables: json holds one row per upload job
 * (command, payload, size, title, status, error text, owner), and media holds Gson-serialized
 * Media entries linked to a job by uploadId. Every method works on one writable database opened
 * once in getControl and shared by all callers. Reads are limited to the user id that Control
 * reports at call time. queryUploadRecordSingle hands out the lowest-id job of a given status, and
 * the interrupt branch of updateJsonRecord moves a job behind the others. Failures are printed and
 * turned into default results rather than thrown.
 */
package com.syrevel.retailplus.backupload;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ronglian.CCPApplication;

import java.util.LinkedList;
import java.util.List;

/**
 * 上传记录数据库控制层
 */
public class DBControl {
	
	private SQLiteDatabase db;
	
	private DBHelper databaseHelper;
	
	/**
	 * Lazily created single instance; its db field is set once, inside the lock, and never
	 * replaced.
	 */
	private static DBControl control;
	
	public static DBControl getControl( )
	{
		// Locking on the class keeps two threads from each building a helper and opening the
		// database; CCPApplication.getInstance() must already return a context when the first call
		// arrives.
		synchronized (DBControl.class) {
			if (control == null) {
				control = new DBControl();
				control.setDatabaseHelper(new DBHelper(CCPApplication.getInstance()));
				control.db = control.databaseHelper.getWritableDatabase();
			}
		}
		
		return control;
	}

	/**
	 * The Media object is stored as its Gson JSON text in data; queryMedias returns that text
	 * unparsed.
	 */
	public void insertMedia(String uploadId, Media media, String date, String userId) {
		try {
			db.execSQL(
					"insert into media(uploadId,data,date,userId) values (?,?,?,?)",
					new Object[] { uploadId,new Gson().toJson(media),date,userId });
		} catch (SQLiteException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Unlike most methods here, only SQLiteException is caught, so any other exception reaches the
	 * caller.
	 */
	public void insertJson(String uploadId,String commandUrl,String data,String date,String fileSize,int fileNumber,String title,int status,String userId){
		try {
			db.execSQL(
					"insert into json(uploadId,commandUrl,data,date,fileSize,fileNumber,title,status,userId) values (?,?,?,?,?,?,?,?,?)",
					new Object[] { uploadId,commandUrl,data,date,fileSize,fileNumber,title,status,userId});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
	}
	
	public void deleteJsonRecord(long id){
		try {
			db.delete("json", "id=?", new String[]{String.valueOf(id)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
	}
	
	public void updateJsonRecord(long id, int status,boolean isInterrupt){
		try {
			db.execSQL("update json set status = ? where id = ?",new Object[]{status,id});
			// The new row copies every column except id and errorDesc. It is read after the status
			// update, so it carries the new status. Because id is AUTOINCREMENT, the copy gets a
			// larger id than any existing row. For example, if rows 4, 5 and 6 share a status and
			// row 4 is interrupted, it comes back as row 7 and is picked after 5 and 6.
			if(isInterrupt){
				// re-insert the record as a new row at the end of the queue, then drop the old one
				Cursor cursor = db.rawQuery("select * from json where id=?",
						new String[] {String.valueOf(id)});
				if (cursor.moveToFirst()) {
					db.execSQL(
							"insert into json(uploadId,commandUrl,data,date,fileSize,fileNumber,title,status,userId) values (?,?,?,?,?,?,?,?,?)",
							new Object[] { 
									cursor.getString(cursor.getColumnIndex("uploadId")), 
									cursor.getString(cursor.getColumnIndex("commandUrl")),
									cursor.getString(cursor.getColumnIndex("data")),
									cursor.getString(cursor.getColumnIndex("date")), 
									cursor.getString(cursor.getColumnIndex("fileSize")),
									cursor.getString(cursor.getColumnIndex("fileNumber")), 
									cursor.getString(cursor.getColumnIndex("title")), 
									cursor.getString(cursor.getColumnIndex("status")),
									cursor.getString(cursor.getColumnIndex("userId")) 
									});
					// The old row is removed only after the copy is inserted, and only if it was
					// found.
					db.delete("json", "id=?", new String[]{String.valueOf(id)});
				}
				cursor.close();
			}

		} catch (SQLiteException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Also records errorDesc, which the other update overloads leave untouched.
	 */
	public void updateJsonRecord(long id, int status,String errorDesc){
		try {
			db.execSQL("update json set status = ? ,errorDesc = ? where id = ?",new Object[]{status,errorDesc,id});

		} catch (SQLiteException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateJsonRecordData(long id,String data){
		try {
			db.execSQL("update json set data = ? where id = ?",new Object[]{data,id});

		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Returns every job of the current user in table order. An exception, including one from the
	 * user id lookup, leaves the list empty or partly filled, never null. data is not loaded here.
	 */
	public List<UploadItem> queryUploadRecord() {
		List<UploadItem> list = new LinkedList<UploadItem>();
		try {
			Cursor cursor = null;
			cursor = db.rawQuery("select * from json where userid=?",new String[]{Control.getControl().getmUserDeatilInfo().getUserId()});
			while (cursor.moveToNext()) {
				UploadItem item = new UploadItem();
				item.setDate(cursor.getString(cursor.getColumnIndex("date")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				item.setFrom(cursor.getString(cursor.getColumnIndex("commandUrl")));
				item.setSize(cursor.getString(cursor.getColumnIndex("fileSize")));
				item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				item.setUploadId(cursor.getString(cursor.getColumnIndex("uploadId")));
				item.setFileNumber(cursor.getInt(cursor.getColumnIndex("fileNumber")));
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setErrorDesc(cursor.getString(cursor.getColumnIndex("errorDesc")));
				
				list.add(item);
			}
			cursor.close();

		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * Only the first row matters. With order by id, it is the oldest pending job of that status,
	 * and it is the one caller that also loads data. Returns null when no row matches or on error.
	 */
	public UploadItem queryUploadRecordSingle(int status) {
		UploadItem item = null;
		try {
			Cursor cursor = null;
			cursor = db.rawQuery("select * from json where userid=? and status= ? order by id",
							new String[] { Control.getControl().getmUserDeatilInfo().getUserId(),String.valueOf(status) });
			
			if (cursor.moveToNext()) {
				item = new UploadItem();
				item.setDate(cursor.getString(cursor.getColumnIndex("date")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				item.setFrom(cursor.getString(cursor.getColumnIndex("commandUrl")));
				item.setSize(cursor.getString(cursor.getColumnIndex("fileSize")));
				item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				item.setUploadId(cursor.getString(cursor.getColumnIndex("uploadId")));
				item.setFileNumber(cursor.getInt(cursor.getColumnIndex("fileNumber")));
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setData(cursor.getString(cursor.getColumnIndex("data")));
			}
			cursor.close();

		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	
	/**
	 * Media rows come back in id order, which is insertion order; each record has only id and the
	 * raw JSON.
	 */
	public List<MediaRecord> queryMedias(String uploadId) {
		
		List<MediaRecord> list = new LinkedList<MediaRecord>();
		try {
			Cursor cursor = null;
			cursor = db.rawQuery("select * from media where userid=? and uploadId=? order by id",
							new String[] { Control.getControl().getmUserDeatilInfo().getUserId(),uploadId });
			while (cursor.moveToNext()) {
				MediaRecord record = new MediaRecord();
				record.setData(cursor.getString(cursor.getColumnIndex("data")));
				record.setId(cursor.getInt(cursor.getColumnIndex("id")));
				list.add(record);
			}
			cursor.close();

		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	/**
	 * Counts by selecting whole rows and taking the cursor's row count; returns 0 on any
	 * exception.
	 */
	public int queryMediaCount(String uploadId) {
		
		try {
			Cursor cursor = null;
			cursor = db.rawQuery("select * from media where userid=? and uploadId=?",
							new String[] { Control.getControl().getmUserDeatilInfo().getUserId(),uploadId });
			return countAndClose(cursor);
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
		
	}
	
	public void deleteMediaRecord(long id){
		try {
			db.delete("media", "id=?", new String[]{String.valueOf(id)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
	}

	public DBHelper getDatabaseHelper() {
		return databaseHelper;
	}

	public void setDatabaseHelper(DBHelper databaseHelper) {
		this.databaseHelper = databaseHelper;
	}

	/**
	 * Each known type maps to fixed commandUrl values. A result of 1 means at least one of the
	 * user's matching jobs has status below 3. A result of 3 means none is below 3 but one equals
	 * 3. A result of -1 means neither, an unknown type, or an error (a null type throws inside the
	 * try and also gives -1). For example, AddTaskComment jobs with statuses 3 and 1 give 1,
	 * because the first query already finds the status-1 row.
	 */
	public int queryStatus(String type) {
		try {
			if(type.equals("vm")){
				Cursor cursor = null;
				cursor = db.rawQuery("select * from json where userid=? and commandUrl in('AddVisualDisplay','AddVisualDisplayRecord') and status<3",
								new String[] { Control.getControl().getmUserDeatilInfo().getUserId() });
				
				if(countAndClose(cursor) > 0){
					return 1;
				}

				// Reached only when the first count was 0; the cursor variable is reused because
				// countAndClose already closed the first one.
				cursor = db.rawQuery("select * from json where userid=? and commandUrl in('AddVisualDisplay','AddVisualDisplayRecord') and status=3",
						new String[] { Control.getControl().getmUserDeatilInfo().getUserId() });
				
				if(countAndClose(cursor) > 0){
					return 3;
				}
				
			}else if(type.equals("dailylog")){
				Cursor cursor = null;
				cursor = db.rawQuery("select * from json where userid=? and commandUrl ='PostLogBookContent' and status<3",
						new String[] { Control.getControl().getmUserDeatilInfo().getUserId() });
				
				if(countAndClose(cursor) > 0){
					return 1;
				}
				
				cursor = db.rawQuery("select * from json where userid=? and commandUrl ='PostLogBookContent' and status=3",
						new String[] { Control.getControl().getmUserDeatilInfo().getUserId() });
				
				if(countAndClose(cursor) > 0){
					return 3;
				}
				
			}else if(type.equals("task")){
				Cursor cursor = null;
				cursor = db.rawQuery("select * from json where userid=? and commandUrl ='AddTaskComment' and status<3",
						new String[] { Control.getControl().getmUserDeatilInfo().getUserId() });
				
				if(countAndClose(cursor) > 0){
					return 1;
				}
				
				cursor = db.rawQuery("select * from json where userid=? and commandUrl ='AddTaskComment' and status=3",
						new String[] { Control.getControl().getmUserDeatilInfo().getUserId() });
				
				if(countAndClose(cursor) > 0){
					return 3;
				}
				
			}else if(type.equals("taskImg")){
				Cursor cursor = null;
				cursor = db.rawQuery("select * from json where userid=? and commandUrl ='AddTaskImg' and status<3",
						new String[] { Control.getControl().getmUserDeatilInfo().getUserId() });
				
				if(countAndClose(cursor) > 0){
					return 1;
				}
				
				cursor = db.rawQuery("select * from json where userid=? and commandUrl ='AddTaskImg' and status=3",
						new String[] { Control.getControl().getmUserDeatilInfo().getUserId() });
				
				if(countAndClose(cursor) > 0){
					return 3;
				}
				
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for unknown types, for known types with no rows of status up to 3, and after any
		// caught exception.
		return -1;
	}

	/** The cursor's row count; the cursor is closed. */
	private static int countAndClose(Cursor cursor) {
		// getCount makes the cursor run the whole query.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
