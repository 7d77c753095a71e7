/*
 * Keeps locally saved, not yet submitted reports in the unfinishReport table created by
 * DatabaseHelper, and lets callers add, overwrite, list, look up and delete them. Every method
 * opens the writable database for its own work and closes it before returning, so no connection
 * stays open between calls. The list queries and the project-store update filter by the user id
 * read from Control. save, the three-key lookup and the three-key delete take the user id as a
 * parameter instead. Rows come back as UnFinishReport objects, with the raw JSON payload kept as
 * text in strJson.
 */
package com.syrevel.bo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVisitData;

import java.util.LinkedList;
import java.util.List;

public class DBUnFinishReportService {
	private DatabaseHelper databaseHelper;
	private Context context;
	/**
	 * Shared instance handed out by getIntance; it stays null until the first call.
	 */
	private static DBUnFinishReportService dbUnFinishReportService = null;

	public DBUnFinishReportService(Context context) {
		this.context = context;
		databaseHelper = new DatabaseHelper(context);
	}
	/**
	 * The first call builds the instance under the class lock, and each later call returns that
	 * same instance, ignoring its own context. Right after construction the helper is replaced by
	 * another one built from the same first context, so both open the same report.db file. The
	 * constructor is public, so code that calls it directly gets a separate instance with its own
	 * helper.
	 */
	public static  DBUnFinishReportService getIntance(Context context){
		synchronized (DBUnFinishReportService.class) {
			if(dbUnFinishReportService == null){
				dbUnFinishReportService = new DBUnFinishReportService(context);
				dbUnFinishReportService.databaseHelper = new DatabaseHelper(context);
			}
		}
		return dbUnFinishReportService;
	}
	
	/**
	 * 保存
	 */
	public String save(String _userId, String _userName, String _storeId, String _storeName, String _reportType, String _strJson, String _editDate, int _rank){
		// For every type except BVISIT, PERFORMANCEEVALUATION and pendingTask, the earlier row
		// with the same user, store and type is removed first, so at most one draft exists per
		// key. For example, saving a draft of another type twice for one store keeps only the
		// second. The three listed types can hold several rows per key. deleteRecord opens and
		// closes its own connection before this method opens one.
		if(!"BVISIT".equals(_reportType) && !"PERFORMANCEEVALUATION".equals(_reportType) && !"pendingTask".equals(_reportType)) {
			deleteRecord(_userId, _storeId, _reportType);
		}
		String id = "";
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.execSQL("insert into unfinishReport(userId,username,storeId,storeName,reportType,strJson,editDate,rank) values(?,?,?,?,?,?,?,?)", new Object[]{_userId, _userName, _storeId, _storeName, _reportType, _strJson, _editDate, _rank});
		// last_insert_rowid() belongs to the connection, so it is read on the same db that ran the
		// insert. Selecting it from the table yields one identical row for each row in the table,
		// and the loop keeps the last copy. The insert has just added a row, so there is at least
		// one, and id ends up holding the new reportId as text; it stays empty only if the cursor
		// is null.
		Cursor cur = db.rawQuery("SELECT last_insert_rowid() from unfinishReport", null);
		if (cur != null) {
			while (cur.moveToNext()) {
				id = cur.getString(0);
			}
		}
		if (cur!=null){
			cur.close();
			cur = null;
		}

		db.close();
		return id;
	}
	
	/**
	 * 更新
	 */
	public void update(String _reportId, String _strJson, String _editDate){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// If no row has this reportId, nothing changes and no error is raised.
		db.execSQL("update unfinishReport set strJson = ?,editDate = ?  where reportId = ?",new Object[]{ _strJson, _editDate, _reportId});
		db.close();
	}
	/**
	 * 更新
	 */
	public void update(String projectStoreSetId, String _reportType, String _strJson, String _editDate){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		UnFinishReport unfinishReport = null;
		List<UnFinishReport> unReports = new LinkedList<UnFinishReport>();
		try{
			// Drafts of the current user and the given type are loaded first, sorted by editDate
			// descending. editDate is text, so this is string order. If reading fails, the error
			// is printed and only the rows read so far are searched below.
			Cursor cur = db.rawQuery("select * from unfinishReport where userId=? and reportType=? order by editDate desc", new String[]{Control.getControl().getmUserDeatilInfo().getUserId(), _reportType});
			if (cur != null) {
				while (cur.moveToNext()) {
					unfinishReport = new UnFinishReport();
					unfinishReport.setId(cur.getInt(cur.getColumnIndex("reportId")));// 主键
					unfinishReport.setReportType(cur.getString(cur.getColumnIndex("reportType")));
					unfinishReport.setUserName(cur.getString(cur.getColumnIndex("username")));
					unfinishReport.setEditDate(cur.getString(cur.getColumnIndex("editDate")));// 编辑时间
					unfinishReport.setStoreId(cur.getString(cur.getColumnIndex("storeId")));// 门店id
					unfinishReport.setStoreName(cur.getString(cur.getColumnIndex("storeName")));// 门店名称
					unfinishReport.setStrJson(cur.getString(cur.getColumnIndex("strJson")));
					unfinishReport.setRank(cur.getInt(cur.getColumnIndex("rank")));
					unReports.add(unfinishReport);
				}
			}
			if (cur!=null){
				cur.close();
				cur = null;
			}
		}catch (SQLiteException e) {
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		for(UnFinishReport ur : unReports){
			// Each draft's strJson is decoded as BVisitData. The first draft in that order whose
			// project store id equals projectStoreSetId gets the new JSON and date, and the break
			// stops any later row from being changed. A null projectStoreSetId matches nothing, so
			// in that case the call only reads.
			BVisitData bvd = new Gson().fromJson(ur.getStrJson(), BVisitData.class);
			if(null != projectStoreSetId && projectStoreSetId.equals(bvd.getProjectStoreId())){
				db.execSQL("update unfinishReport set strJson = ?,editDate = ?  where reportId = ?",new Object[]{ _strJson, _editDate, ur.getId()});
				break;
			}
		}
		db.close();
	}
	
	/**
	 * 查询
	 */
	public List<UnFinishReport> queryUnFinishReports(){
		List<UnFinishReport> dbUnFinishReportLst = new LinkedList<UnFinishReport>();
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		UnFinishReport unfinishReport = null;
		try{
			// Returns every draft of the current user in whatever order SQLite yields, since there
			// is no order by. An empty list means none were found or reading failed before the
			// first row.
			Cursor cur = db.rawQuery("select * from unfinishReport where userId=? ", new String[] {Control.getControl().getmUserDeatilInfo().getUserId()});
			if (cur != null) {
				while (cur.moveToNext()) {
					unfinishReport = new UnFinishReport();
					unfinishReport.setId(cur.getInt(cur.getColumnIndex("reportId")));// 主键
					unfinishReport.setReportType(cur.getString(cur.getColumnIndex("reportType")));
					unfinishReport.setUserName(cur.getString(cur.getColumnIndex("username")));
					unfinishReport.setEditDate(cur.getString(cur.getColumnIndex("editDate")));// 编辑时间
					unfinishReport.setStoreId(cur.getString(cur.getColumnIndex("storeId")));// 门店id
					unfinishReport.setStoreName(cur.getString(cur.getColumnIndex("storeName")));// 门店名称
					unfinishReport.setStrJson(cur.getString(cur.getColumnIndex("strJson")));
					unfinishReport.setRank(cur.getInt(cur.getColumnIndex("rank")));

					dbUnFinishReportLst.add(unfinishReport);
				}
			}
			if (cur != null){
				cur.close();
				cur = null;
			}
		}catch (SQLiteException e) {
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		return dbUnFinishReportLst;
	}
	
	/**
	 * 根据类型查询
	 */
	public List<UnFinishReport> queryUnFinishReports(String _reportType){
		List<UnFinishReport> dbUnFinishReportLst = new LinkedList<UnFinishReport>();
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		UnFinishReport unfinishReport = null;

		try{
			// Uses the same column mapping as the unfiltered query, narrowed to one report type
			// and sorted by editDate as text, newest first.
			Cursor cur = db.rawQuery("select * from unfinishReport where userId=? and reportType=? order by editDate desc", new String[]{Control.getControl().getmUserDeatilInfo().getUserId(), _reportType});
			if (cur != null) {
				while (cur.moveToNext()) {
					unfinishReport = new UnFinishReport();
					unfinishReport.setId(cur.getInt(cur.getColumnIndex("reportId")));// 主键id
					unfinishReport.setReportType(cur.getString(cur.getColumnIndex("reportType")));
					unfinishReport.setUserName(cur.getString(cur.getColumnIndex("username")));
					unfinishReport.setEditDate(cur.getString(cur.getColumnIndex("editDate")));// 编辑时间
					unfinishReport.setStoreId(cur.getString(cur.getColumnIndex("storeId")));// 门店id
					unfinishReport.setStoreName(cur.getString(cur.getColumnIndex("storeName")));// 门店名称
					unfinishReport.setStrJson(cur.getString(cur.getColumnIndex("strJson")));
					unfinishReport.setRank(cur.getInt(cur.getColumnIndex("rank")));

					dbUnFinishReportLst.add(unfinishReport);
				}
			}
			if (cur != null){
				cur.close();
				cur = null;
			}
		}catch (SQLiteException e) {
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		return dbUnFinishReportLst;
	}
	
	/**
	 * 根据userid、storeid、reporttype 查询
	 * @param _userId
	 * @param _storeId
	 * @param _reportType
	 * @return
	 */
	public UnFinishReport queryUnFinishReport(String _userId,String _storeId,String _reportType){
		UnFinishReport unfinishReport = null;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cur = db.rawQuery("select * from unfinishReport where userId=? and storeId=? and reportType=?", new String[]{_userId, _storeId, _reportType});
		if (cur != null) {
			// Only the first matching row is read. save keeps one row per key for most types, but
			// for BVISIT, PERFORMANCEEVALUATION and pendingTask this may be any one of several
			// rows, because the query has no order by.
			if (cur.moveToNext()) {
				try{
					unfinishReport= new UnFinishReport();
					unfinishReport.setId(cur.getInt(cur.getColumnIndex("reportId")));// 主键id
					unfinishReport.setReportType(cur.getString(cur.getColumnIndex("reportType")));
					unfinishReport.setUserName(cur.getString(cur.getColumnIndex("username")));
					unfinishReport.setEditDate(cur.getString(cur.getColumnIndex("editDate")));// 编辑时间
					unfinishReport.setStoreId(cur.getString(cur.getColumnIndex("storeId")));// 门店id
					unfinishReport.setStoreName(cur.getString(cur.getColumnIndex("storeName")));// 门店名称
					unfinishReport.setStrJson(cur.getString(cur.getColumnIndex("strJson")));
					unfinishReport.setRank(cur.getInt(cur.getColumnIndex("rank")));
				}catch(Exception e){
					// A failure while mapping columns returns null, the same result as no match,
					// so callers cannot tell the two cases apart.
					unfinishReport = null;
				}
			}
			cur.close();
		}
		db.close();
		return unfinishReport;
	}
	
	/**
	 * 删除
	 */
	public void deleteRecord(String _userId,String _storeId,String _reportType){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Removes every row matching all three keys; save uses this to replace an earlier draft.
		db.delete("unfinishReport", "userId=? and storeId=? and reportType=?",new String[]{_userId, _storeId, _reportType});
		db.close();
	}
	
	/**
	 * 删除
	 */
	public void deleteRecord(String _reportId){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Removes at most one row, since reportId is the table's primary key.
		db.delete("unfinishReport", "reportId=?",new String[]{_reportId});
		db.close();
	}
	
}
