/*
 * Keeps one logbook draft per user and logbook pair in the local SQLite table logbookDraft,
 * reached through a single shared service. getInstance builds the service and its DatabaseHelper
 * on first use. saveLogBookDraft updates the matching row or inserts a new one, getLookBookDraft
 * reads one column back, and deleteDraft and deleteAllDraft remove rows. Each data method gets the
 * database from the helper, prints and swallows any exception raised after that, and then closes
 * the database. deleteAllDraft also clears the shared instance, so the next getInstance call
 * builds a fresh service and helper.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.syrevel.bo.DatabaseHelper;

import java.util.Date;

public class LogbookDraftService {
    /**
     * Volatile, so a thread that reads this field without taking the lock sees a fully built
     * service, including its databaseHelper.
     */
    private static volatile LogbookDraftService logbookDraftService;
    private DatabaseHelper databaseHelper;

    public static LogbookDraftService getInstance(Context context) {
        // Double-checked locking: the unlocked test skips the lock once the service exists, and
        // the second test inside the lock stops two racing threads from each building one.
        if (logbookDraftService == null) {
            synchronized (LogbookDraftService.class) {
                if (logbookDraftService == null) {
                    // The helper is attached to a local object first and published last, so the
                    // shared field never holds a service whose databaseHelper is still null.
                    LogbookDraftService service = new LogbookDraftService();
                    // Only the Context from the first call, or the first call after
                    // deleteAllDraft, is used; contexts passed on later calls are ignored.
                    service.databaseHelper = new DatabaseHelper(context);
                    logbookDraftService = service;
                }
            }
        }
        return logbookDraftService;
    }

    /**
     * 保存草稿
     * @param userId
     * @param logbookId
     * @param templateInfo
     * @param draftInfo
     * @param formEditDate
     */
    public void saveLogBookDraft(String userId, String logbookId, int messageType, String templateInfo, String draftInfo, String formEditDate) {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        try {
            // The update time is milliseconds since the epoch written as decimal text, so 1500 ms
            // becomes "1500".
            String updateTime = new Date().getTime() + "";
            String sql = "select * from logbookDraft where userId=? and logbookId=?";
            Cursor cursor = db.rawQuery(sql, new String[]{userId, logbookId});
            // A count above zero means the pair already has a row; if there are duplicates, the
            // update below rewrites every matching row.
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                sql = "update logbookDraft set messageType = ?,templateInfo = ?,draftInfo = ?,formEditDate = ?,updateTime = ? where userId=? and logbookId=?";
                // The values follow the placeholder order of the statement, with the two key
                // values last for the where clause.
                db.execSQL(sql, new Object[]{messageType,templateInfo, draftInfo, formEditDate, updateTime, userId, logbookId});
            } else {
                sql = "insert into logbookDraft(userId,logbookId,messageType,templateInfo,draftInfo,formEditDate,updateTime) values(?,?,?,?,?,?,?)";
                db.execSQL(sql, new Object[]{userId, logbookId,messageType, templateInfo, draftInfo, formEditDate, updateTime});
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }catch (IllegalStateException ex){
            ex.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Runs even after a caught exception, because every Exception is caught above; a failure
        // inside getWritableDatabase is thrown before the try block and never reaches this line.
        db.close();
    }


    /**
     * 获取草稿信息
     * @param userId
     * @param logbookId
     * @param infoType  0:草稿信息  1：输入格式   2：消息类型
     * @return
     */
    public String getLookBookDraft(String userId, String logbookId,int infoType){
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        String json = null;
        try{
            String sql = "select * from logbookDraft where userId=? and logbookId=?";
            Cursor cursor = db.rawQuery(sql,new String[]{userId,logbookId});
            // With no matching row the loop does not run and json stays null.
            if(cursor != null){
                // Walks every matching row, so if duplicate rows exist, the value from the last
                // row read is the one returned.
                while (cursor.moveToNext()){
                    // Any infoType other than 0, 1 or 2 leaves json null, whether or not a row
                    // exists; 1 reads the templateInfo column.
                    if(infoType == 0){
                        json = cursor.getString(cursor.getColumnIndex("draftInfo"));
                    }else if(infoType == 1){
                        json = cursor.getString(cursor.getColumnIndex("templateInfo"));
                    } else if (infoType == 2) {
                        // messageType is saved as an int but read with getString, so the caller
                        // gets its decimal text, for example 3 comes back as "3".
                        json = cursor.getString(cursor.getColumnIndex("messageType"));    
                    }
                }
                cursor.close();
            }
        }catch (SQLiteException ex){
            ex.printStackTrace();
        }catch (IllegalStateException ex){
            ex.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        db.close();
        return json;
    }


    /**
     * 删除一条草稿
     * @param userId
     * @param logbookId
     */
    public void deleteDraft(String userId, String logbookId){
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        try{
            String where = "userId=? and logbookId = ?";
            // Deletes only rows where both keys match; if nothing matches, nothing is removed and
            // no error is raised.
            db.delete("logbookDraft",where,new String[]{userId,logbookId});
        }catch (SQLiteException ex){
            ex.printStackTrace();
        }catch (IllegalStateException ex){
            ex.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        db.close();
    }


    /**
     * 删除所有草稿
     */
    public void deleteAllDraft(){
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        try{
            // Removes the drafts of every user, not only the current one.
            db.execSQL("delete from logbookDraft");
            // Runs only if the delete succeeded, because an exception skips it; the next
            // getInstance then builds a new service.
            logbookDraftService = null;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        db.close();
    }
}
