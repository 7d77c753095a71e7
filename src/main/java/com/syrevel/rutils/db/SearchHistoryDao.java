/*
 * Reads and writes the search_history table through a writable database obtained from
 * DataBaseManager when the DAO is built. insertRecord treats keyword, user and module type as the
 * identity of a row: it rewrites a matching row or inserts a new one. getHistoryList returns a
 * user's ten latest keywords for one module. Every method first checks that the database is open,
 * and otherwise does nothing or returns an empty list.
 */
package com.syrevel.rutils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
    public static final String SEARCH_HISTORIC_TABLE_NAME = "search_history";
    public static final String USERID = "userId";
    public static final String ORDERTYPE = "module_type";
    public static final String KEYWORD = "keyword";
    public static final String TIME = "time";
    public static final String ID = "id";

    private SQLiteDatabase db;

    public SearchHistoryDao() {
        db = DataBaseManager.getInstance().getWritableDatabase();
    }

    /**
     * Synchronized so that two concurrent calls on the same DAO instance cannot both find no match
     * and insert the same keyword twice.
     */
    public synchronized void insertRecord(SearchHistoryModel history) {
        if (history == null) {
            return;
        }
        if (db.isOpen()) {
            int id = -1;
            Cursor cursor = db.rawQuery("select * from " + SEARCH_HISTORIC_TABLE_NAME + " WHERE " +
                            KEYWORD +" = ? and "+ USERID +" = ? and " + ORDERTYPE +" = ?",
                    new String[]{history.keyword, history.userID, String.valueOf(history.moduleType)});
            int count = cursor.getCount();
            // Only the first matching row's id is read, so the update rewrites that single row;
            // since keyword, user and module already match, in effect only time changes.
            if (count > 0) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(ID);
                    id = cursor.getInt(columnIndex);
                }
                //进行数据更新
                ContentValues values = new ContentValues();
                values.put(ORDERTYPE, history.moduleType);
                values.put(USERID, history.userID);
                values.put(KEYWORD, history.keyword);
                values.put(TIME, history.time);
                db.update(SEARCH_HISTORIC_TABLE_NAME, values, ID + " = ? ", new String[]{"" + id});
            } else {
                //进行数据插入
                ContentValues values = new ContentValues();
                values.put(ORDERTYPE, history.moduleType);
                values.put(USERID, history.userID);
                values.put(KEYWORD, history.keyword);
                values.put(TIME, history.time);
                db.insert(SEARCH_HISTORIC_TABLE_NAME, null, values);
            }
            if (null != cursor) {
                cursor.close();
            }
        }

    }

    public List<SearchHistoryModel> getHistoryList(String userID, String orderType) {

        List<SearchHistoryModel> list = new ArrayList<>();
        SearchHistoryModel history;
        if (db.isOpen()) {
            // limit 0,10 means offset 0 and at most 10 rows; ordering by time works because time
            // is stored as a zero-padded yyyy-MM-dd HH:mm:ss string.
            Cursor cursor = db.rawQuery("select * from " + SEARCH_HISTORIC_TABLE_NAME + " WHERE " + ORDERTYPE + " = ? and " + USERID + " = ? order by " + TIME + " desc limit 0,10", new String[]{orderType, userID});
            int count = cursor.getCount();
            if (count > 0) {
                // moveToNext starts from the cursor's before-first position, so every row is
                // visited.
                while (cursor.moveToNext()) {
                    history = new SearchHistoryModel();
                    int columnIndex = cursor.getColumnIndex(ID);
                    history.id = cursor.getInt(columnIndex);
                    columnIndex = cursor.getColumnIndex(ORDERTYPE);
                    history.moduleType = cursor.getInt(columnIndex);
                    columnIndex = cursor.getColumnIndex(USERID);
                    history.userID = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndex(KEYWORD);
                    history.keyword = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndex(TIME);
                    history.time = cursor.getString(columnIndex);
                    list.add(history);
                }
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 删除某模块的所有历史
     */
    public void deleteHistory(int orderType) {
        // Filters on module type alone, so rows of every user for that module are removed.
        String type = String.valueOf(orderType);
        if (db.isOpen()) {
            db.delete(SEARCH_HISTORIC_TABLE_NAME, ORDERTYPE +" = ?", new String[]{type});
        }
    }
}
