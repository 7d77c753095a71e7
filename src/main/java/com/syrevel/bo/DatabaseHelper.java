/*
 * Opens the local SQLite file report.db and defines its schema at version 7;
 * DBUnFinishReportService gets its connections through this helper. On a fresh install onCreate
 * builds twelve tables. When a device holds a lower stored version, onUpgrade adds the nine tables
 * from cacheData onward, using if not exists so that existing tables and their rows are left
 * untouched.
 */
package com.syrevel.bo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private final static String NAME = "report.db";	
	/**
	 * Raising this number makes the next open call onUpgrade. onDowngrade is not overridden, so
	 * with SQLiteOpenHelper's default behavior a device holding a higher stored version fails to
	 * open the file.
	 */
	private final static int version = 7;
	
	public DatabaseHelper(Context context) {
		
		super(context, NAME, null, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Sizes such as varchar(20) only give SQLite a text affinity and do not cap length, so the
		// strJson and detail columns can hold text of any size.
		db.execSQL("CREATE TABLE report(reportId integer primary key autoincrement,userId varchar(20),storeId varchar(20),storeName varchar(20),reportType varchar(20),strJson varchar(20))");
		
		// These column names must match the names DBUnFinishReportService reads through
		// getColumnIndex. rank is stored as an integer and editDate as text, which is why sorting
		// by editDate follows string order.
		db.execSQL("CREATE TABLE unfinishReport(reportId integer primary key autoincrement,userId varchar(20),username varchar(20),storeId varchar(20),storeName varchar(20),reportType varchar(20),strJson varchar(20),editDate varchar(20),rank int(5))");
		
		db.execSQL("CREATE TABLE product(id integer primary key autoincrement,userId varchar(20),proNo varchar(20),proDesc varchar(20),guid varchar(20),date varchar(20))");// 产品
		
		db.execSQL("CREATE TABLE cacheData(id integer primary key autoincrement,userId varchar(20),date varchar(20),api varchar(20),strJson varchar(20))");
	
		db.execSQL("CREATE TABLE username(id integer primary key autoincrement,username varchar(20),password varchar(20),ownerId varchar(20),date varchar(20))");
		
		db.execSQL("CREATE TABLE logBook(id integer primary key autoincrement,date varchar(20),api varchar(20),strJson varchar(20),userid varchar(20))");
		
		db.execSQL("CREATE TABLE logBookRecord(id integer primary key autoincrement,logBookRecordId varchar(20),logbookid varchar(20),detail varchar(20),updatetime varchar(20),createtime varchar(20),userid varchar(20))");
		
		db.execSQL("CREATE TABLE TaskList(id integer primary key autoincrement,taskId varchar(20),detail varchar(20),processing int(5),finishtime varchar(20),modifytime varchar(20),userid varchar(20))");
		
		db.execSQL("CREATE TABLE TaskDetail(id integer primary key autoincrement,taskId varchar(20),detail varchar(20),userid varchar(20))");
		
		db.execSQL("CREATE TABLE appraisa(id integer primary key autoincrement,userId varchar(20),name varchar(20),json varchar(20),date varchar(20))");

		db.execSQL("CREATE TABLE kpiInfo(id integer primary key autoincrement,userId varchar(20),leftType int(20),rightType int(20))");
		
		// Unsized varchar and text columns behave the same in SQLite; both store strings of any
		// length.
		db.execSQL("CREATE TABLE logbookDraft(id integer primary key autoincrement,userId varchar,logbookId varchar,messageType integer,templateInfo text,draftInfo text,formEditDate varchar,updateTime varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs the same statements whatever oldVersion and newVersion are, so a jump across
		// several versions is handled in one pass. report, unfinishReport and product are not
		// created here, and no columns are added to tables that already exist, so a column added
		// to an existing table would need its own alter statement.
		db.execSQL("CREATE TABLE if not exists cacheData(id integer primary key autoincrement,userId varchar(20),date varchar(20),api varchar(20),strJson varchar(20))");
		db.execSQL("CREATE TABLE if not exists username(id integer primary key autoincrement,username varchar(20),password varchar(20),ownerId varchar(20),date varchar(20))");
		db.execSQL("CREATE TABLE if not exists logBook(id integer primary key autoincrement,date varchar(20),api varchar(20),strJson varchar(20),userid varchar(20))");
		db.execSQL("CREATE TABLE if not exists logBookRecord(id integer primary key autoincrement,logBookRecordId varchar(20),logbookid varchar(20),detail varchar(20),updatetime varchar(20),createtime varchar(20),userid varchar(20))");
		db.execSQL("CREATE TABLE if not exists TaskList(id integer primary key autoincrement,taskId varchar(20),detail varchar(20),processing int(5),finishtime varchar(20),modifytime varchar(20),userid varchar(20))");
		db.execSQL("CREATE TABLE if not exists TaskDetail(id integer primary key autoincrement,taskId varchar(20),detail varchar(20),userid varchar(20))");
		db.execSQL("CREATE TABLE if not exists appraisa(id integer primary key autoincrement,userId varchar(20),name varchar(20),json varchar(20),date varchar(20))");
		db.execSQL("CREATE TABLE if not exists kpiInfo(id integer primary key autoincrement,userId varchar(20),leftType int(20),rightType int(20))");
		db.execSQL("CREATE TABLE if not exists logbookDraft(id integer primary key autoincrement,userId varchar,logbookId varchar,messageType integer,templateInfo text,draftInfo text,formEditDate varchar,updateTime varchar)");
	}

}
