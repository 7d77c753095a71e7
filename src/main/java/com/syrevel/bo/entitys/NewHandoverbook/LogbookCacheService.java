/*
 * Caches log data in a local SQLite database through DatabaseHelper. Raw JSON responses go into
 * table logBook, keyed by user id and api name. Individual records go into table logBookRecord as
 * Gson JSON in the detail column, keyed by TimeLineId and grouped by log book id. One shared
 * instance comes from getInstance; each method opens the writable database itself, and most close
 * it again. updateLogBookRecordList merges a fetched batch and stamps a sync time that getLastTime
 * reads back, while queryLogBookRecord rebuilds the records newest first. Most methods print and
 * swallow errors, so callers see null, empty or unchanged results instead of exceptions.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syrevel.bo.DatabaseHelper;

import java.util.LinkedList;

public class LogbookCacheService {
    /**
     * Volatile, and assigned only after the helper is set, so a thread passing the unsynchronized
     * null check in getInstance sees a fully built service.
     */
    private static volatile LogbookCacheService logbookCacheService = null;
    private DatabaseHelper databaseHelper;

    /**
     * Only the context from the first call builds the DatabaseHelper. Contexts passed later are
     * ignored until deleteAllRecord sets the instance back to null.
     */
    public static LogbookCacheService getInstance(Context context) {
        if (logbookCacheService == null) {
            synchronized (LogbookCacheService.class) {
                if (logbookCacheService == null) {
                    LogbookCacheService service = new LogbookCacheService();
                    service.databaseHelper = new DatabaseHelper(context);
                    logbookCacheService = service;
                }
            }
        }

        return logbookCacheService;
    }

    /**
     * Keeps one row per user and api pair by deleting any old row before inserting. The date
     * argument is stored but plays no part in the lookup.
     */
    public void saveLogBookCache(String userId, String date, String api, String strJson){
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {

            //先删除可能已存在的数据
            db.delete("logBook", "userid=? and api = ?", new String[]{userId,api});
            //再插入缓存数据
            db.execSQL("insert into logBook(userId,date,api," +
                    "strJson) values(?,?,?,?)",
                    new Object[]{userId,date,api,
                            strJson});
        }
        catch (SQLiteException sqle){
            sqle.printStackTrace();
        }
        catch (IllegalStateException infe){
            infe.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Walks every matching row and keeps the strJson of the last one. It returns null when no row
     * matches or when a database error occurs.
     */
    public String getLookBookCache(String userId,String api){
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String result = null;
        try {
            Cursor cursor = db.rawQuery("select * from logBook where userid=? and api=?",
                    new String[]{userId,api});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex("strJson"));
                }
                cursor.close();
            }
        }
        catch (SQLiteException sqle){
            sqle.printStackTrace();
        }
        catch (IllegalStateException infe){
            infe.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        db.close();

        return result;
    }

    /**
     * Merges a fetched batch, looking up each record by its TimeLineId. For an existing row, it
     * deletes the row if the record is marked deleted, otherwise it replaces the detail JSON. For
     * a missing row, it inserts one with createtime from AddDate and updatetime last_time, unless
     * the record is deleted. Example: with A cached, B new and deleted, and C new, A's detail is
     * rewritten, B is never stored and C is inserted. The statements run one at a time without a
     * transaction, so an exception partway, including a null array, keeps earlier changes and
     * skips the final stamp.
     */
    public void updateLogBookRecordList(String userId,LogBookRecord[] logBookRecordArray,String logbookid,String last_time){
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            for (LogBookRecord logBookRecord:logBookRecordArray) {
                Cursor cursor = db.rawQuery("select * from logBookRecord where logBookRecordId=?",
                        new String[]{logBookRecord.getTimeLineId()});
                //数据库中存在该logbookRecord则更新
                boolean exists = cursor.moveToNext();
                cursor.close();
                if (exists) {
                    if (logBookRecord.isDeleted()){
                        db.delete("logBookRecord","logBookRecordId=?",new String[]{logBookRecord.getTimeLineId()});
                    }else {
                        db.execSQL("update logBookRecord set detail = ? where logBookRecordId = ?",
                                new Object[]{new Gson().toJson(logBookRecord),logBookRecord.getTimeLineId()});
                    }
                }
                //不存在则添加,已删除的就不再保存
                else {
                    if (!logBookRecord.isDeleted()){
                        String strBookDetailJson = new Gson().toJson(logBookRecord);
                        db.execSQL("insert into logBookRecord(logBookRecordId,logbookid,detail," +
                                        "updatetime,createtime,userid) values(?,?,?,?,?,?)",
                                new Object[]{logBookRecord.getTimeLineId(),logbookid,strBookDetailJson,
                                        last_time,logBookRecord.getAddDate(),userId});
                    }
                }
            }
            // Stamps every row of this log book with last_time, rows untouched by this batch
            // included, so whichever row getLastTime reads returns the latest sync time.
            db.execSQL("update logBookRecord set updatetime = ? where logbookid = ?",new Object[]{last_time,logbookid});
        }
        catch (SQLiteException sqle){
            sqle.printStackTrace();
        }
        catch (IllegalStateException infe){
            infe.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Compares the argument with logBookRecordId, not with the logbookid column, so it removes the
     * one cached record whose TimeLineId equals the argument. Exceptions are not caught here.
     */
    public void deleteLogBookRecord(String logbookid){
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete("logBookRecord","logBookRecordId=?",new String[]{logbookid});
    }

    /**
     * Rewrites only the detail of the row keyed by the record's TimeLineId. If no such row exists,
     * nothing changes and no row is added.
     */
    public void updateLogBookRecord(LogBookRecord logBookRecord){
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            db.execSQL("update logBookRecord set detail = ? where logBookRecordId = ?",
                    new Object[]{new Gson().toJson(logBookRecord),logBookRecord.getTimeLineId()});
        }
        catch (SQLiteException sqle){
            sqle.printStackTrace();
        }
        catch (IllegalStateException infe){
            infe.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    public LogBookRecord[] queryLogBookRecord(String logbookid){
        LinkedList<LogBookRecord> logBookRecords = new LinkedList<LogBookRecord>();
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            // createtime holds each record's AddDate string, so newest-first means descending by
            // how those strings compare.
            Cursor cursor = db.rawQuery("select * from logBookRecord where logbookid=? ORDER BY createtime desc",
                    new String[]{logbookid});
            if (cursor != null) {
                try {
                    Gson gson = new Gson();
                    while (cursor.moveToNext()) {
                        // If a detail string fails to parse, the JsonSyntaxException is caught
                        // without a trace and ends the loop. Records parsed before it are still
                        // returned and later rows are dropped.
                        LogBookRecord logBookRecord = gson.fromJson(cursor.getString(cursor.getColumnIndex("detail")),
                                LogBookRecord.class);
                        logBookRecords.add(logBookRecord);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        catch (SQLiteException sqle){
            sqle.printStackTrace();
        }
        catch (IllegalStateException infe){
            infe.printStackTrace();
        }
        catch (JsonSyntaxException jsone){

        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Always returns an array, never null; it is empty when nothing matched or the query
        // failed.
        return logBookRecords.toArray(new LogBookRecord[logBookRecords.size()]);
    }

    /**
     * Returns the updatetime of the first row found for the log book, or an empty string when
     * there is none or the query fails. The early return closes the cursor and the database
     * itself.
     */
    public String getLastTime(String logbookid){
        String last_time = "";

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery("select * from logBookRecord where logbookid=?",
                    new String[]{logbookid});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    last_time = cursor.getString(cursor.getColumnIndex("updatetime"));
                    cursor.close();
                    db.close();
                    return last_time;
                }
                cursor.close();
            }
        }
        catch (SQLiteException sqle){
            sqle.printStackTrace();
        }
        catch (IllegalStateException infe){
            infe.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        db.close();
        return last_time;
    }

    public void deleteAllRecord(){
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            db.execSQL("delete from logBookRecord");
            db.execSQL("delete from logBook");
            // Clearing the singleton makes the next getInstance build a new service and
            // DatabaseHelper. This line runs only if both deletes succeed, and this object keeps
            // its old helper.
            logbookCacheService = null;
        }
        catch (SQLiteException sqle){
            sqle.printStackTrace();
        }
        catch (Exception e){

        }
        db.close();
    }

}
