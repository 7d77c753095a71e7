/*
 * Keeps remembered logins in the local SQLite table username, with a date, an owner id and a
 * password per row, through one shared DatabaseHelper. save deletes any row with the same username
 * before inserting. It encrypts the password with AESTool under the key in Common, then
 * Base64-encodes it; queryPassword decodes and decrypts with the same key. Each query or update
 * method gets a writable database, runs its statement and closes the database at the end. SQLite
 * errors are printed, not thrown.
 */
package com.syrevel.bo;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.syrevel.util.AESTool;

import java.util.LinkedList;

public class UsernameCacheService {
	/**
	 * Volatile so the double-checked test in getInstance never sees a half-built instance.
	 */
	private static volatile UsernameCacheService dbCacheService;
	private DatabaseHelper databaseHelper;
	public static UsernameCacheService getInstance(Context context) {
		if (dbCacheService == null) {
			synchronized (UsernameCacheService.class) {
				if (dbCacheService == null) {
					// The helper is set on a local object first and the instance is published
					// last, so other threads never see an instance whose helper is still null;
					// only the first caller's context is ever used.
					UsernameCacheService service = new UsernameCacheService();
					service.databaseHelper = new DatabaseHelper(context);
					dbCacheService = service;
				}
			}
		}
		return dbCacheService;
	}
	/**
	 * 保存用户记录，密码经AES加密后以Base64存储
	 */
    public void save(String username,String date,String ownerId, String pwd){
    	SQLiteDatabase db = databaseHelper.getWritableDatabase();
    	try {
    		// Deleting by username alone before the insert makes save a replace: a second save for
    		// the same name drops the earlier row whatever its ownerId was.
    		db.delete("username", "username=?", new String[] { username });
			if(pwd!=null)
			{
				try {
					byte[] pass=AESTool.encrypt(Common.PRIVATEKEYAES.getBytes(), pwd.getBytes());
					BASE64Encoder base64Encoder = new BASE64Encoder();
					pwd = base64Encoder.encode(pass);
				} catch (Exception e) {					 
					e.printStackTrace();
				}
			}
			db.execSQL("insert into username(username,date,ownerId,password) values(?,?,?,?)" , new Object[]{username,date,ownerId,pwd});
		} catch (SQLiteException e) {			 
			e.printStackTrace();
		}
    	db.close();
    }
	/**
	 * 删除用户
	 */
    public void deleteRecord(String username,String ownerId){
    	SQLiteDatabase db = databaseHelper.getWritableDatabase();
    	try {
    		db.delete("username", "username=? and ownerId=?", new String[] { username,ownerId });
		} catch (SQLiteException e) {			 
			e.printStackTrace();
		}
		db.close();
    }
    /**
	 * 删除用户
	 */
    public void deleteRecord(String username){
    	SQLiteDatabase db = databaseHelper.getWritableDatabase();
    	try {
    		db.delete(
					"username" , "username=?",
					new String[] { username });
		} catch (SQLiteException e) {			 
			e.printStackTrace();
		}
		db.close();
    }
	 
	/**
	 * 查询缓存的用户名，按日期倒序
	 */
	public String[] queryCache(){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String[] result = null;
		 
		Cursor cursor=null;
		try { 
			// Newest date first; a failed query leaves result null, while a query with no rows
			// yields an empty array.
			cursor= db.rawQuery("select * from username order by date desc", null);
			if (cursor != null){
				LinkedList<String> list=new LinkedList<String>();
				while (cursor.moveToNext()) {
					list.add(cursor.getString(cursor.getColumnIndex("username")));
				} 
				result = new String[list.size()];
				result = list.toArray(result);
			}
		} catch (SQLiteException e) {			 
			e.printStackTrace();
		} catch (IllegalStateException e) { 
			e.printStackTrace();
		} catch (Exception e) {			 
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return result;
	}
	/**
	 * 查询用户密码并解密
	 */
	public String queryPassword(String userName,String ownerId){
		// Stays empty when no row matches; with several matching rows the last one read wins, and
		// a NULL password is returned as null.
		String pwd="";
		SQLiteDatabase db = databaseHelper.getWritableDatabase(); 
		
		Cursor cursor=null;
		try { 
			cursor= db.rawQuery("select * from username where username=? and ownerId=?", new String[]{userName,ownerId});
			if (cursor != null){ 
				while (cursor.moveToNext()) {
					pwd=cursor.getString(cursor.getColumnIndex("password"));
					if(pwd!=null)
					{
						byte[] ret=AESTool.decrypt(Common.PRIVATEKEYAES.getBytes(), new BASE64Decoder().decodeBuffer(pwd));
						pwd=new String(ret);
					}
				} 
			}
		} catch (SQLiteException e) {			 
			e.printStackTrace();
		} catch (IllegalStateException e) { 
			e.printStackTrace();
		} catch (Exception e) {			 
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return pwd;
	}
}
