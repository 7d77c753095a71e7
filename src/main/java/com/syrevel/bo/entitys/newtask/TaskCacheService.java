/*
 * Caches tasks per user in two local SQLite tables reached through DatabaseHelper: TaskList keeps
 * task lists split by a processing flag, and TaskDetail keeps one task's full record. Each Task is
 * stored as a Gson JSON string in the detail column and parsed back from it on read. One shared
 * instance comes from getInstance, and most methods open the writable database at the start and
 * close it at the end. Errors inside the try blocks are printed or dropped, not thrown, so callers
 * get an empty list, null or a silent no-op.
 */
package com.syrevel.bo.entitys.newtask;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syrevel.bo.Control;
import com.syrevel.bo.DatabaseHelper;

import java.util.LinkedList;
import java.util.List;

public class TaskCacheService {

    private DatabaseHelper databaseHelper;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built service to
     * other threads.
     */
    private static volatile TaskCacheService taskCacheService;

    /**
     * Only the first call's context builds the DatabaseHelper; later calls return the same
     * instance and ignore their argument.
     */
    public static TaskCacheService getInstance(Context context) {
        if (null == taskCacheService) {
            synchronized (TaskCacheService.class) {
                if (null == taskCacheService) {
                    TaskCacheService service = new TaskCacheService();
                    service.databaseHelper = new DatabaseHelper(context);
                    // Assigned only after databaseHelper is set, so no thread can see an instance
                    // whose helper is still null.
                    taskCacheService = service;
                }
            }
        }
        return taskCacheService;
    }

    /**
     * 保存任务列表 cache
     *
     * @param taskList        最新从服务器请求到的任务
     * @param taskProcessFlag processing 标记
     */
    public void saveTaskListCache(String userId, List<Task> taskList, int taskProcessFlag) {
        // A null or empty list returns before deleting, so the previous cache for that flag stays
        // in place.
        if (taskList == null || taskList.size() <= 0) {
            return;
        }

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        try {

            // 清除 本地旧 的任务数据
            if (taskProcessFlag == 0) {
                // Flag 0 clears that user's processing=0 rows; any other flag clears the
                // processing=1 rows, while the inserts below store the flag as passed.
                sqLiteDatabase.delete("TaskList", "userid=? and processing=0", new String[]{userId});
            } else {
                sqLiteDatabase.delete("TaskList", "userid=? and processing=1", new String[]{userId});
            }

            // 缓存 数据
            Gson gson = new Gson();
            // Inserts run one by one without a transaction; if one throws, the loop stops, the old
            // rows are already gone and only the tasks before it are cached.
            for (Task task : taskList) {
                // The userid column is filled from Control's current user, not from the userId
                // argument used by the delete and by reads, so the two must be the same id for
                // saved rows to be found.
                sqLiteDatabase.execSQL("insert into TaskList(taskId,detail,processing,finishtime,modifytime,userid) values(?,?,?,?,?,?)",
                        new Object[]{task.getTaskId(), gson.toJson(task), taskProcessFlag, task.getFinishedDate(), task
                                .getUpdateTime(), Control.getControl().getmUserDeatilInfo().getUserId()});
            }

        } catch (SQLiteException sqe) {
            sqe.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after any caught error; a failure in getWritableDatabase above sits outside the try
        // and reaches the caller.
        sqLiteDatabase.close();
    }

    /**
     * 获取任务列表 本地缓存
     *
     * @param flag processing 标记，0 按修改时间排序，其他按完成时间排序
     */
    public List<Task> getTaskListCache(String userId, int flag) {
        List<Task> taskList = new LinkedList<>();
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        Cursor cursor = null;
        try {

            // Flag 0 lists come newest-modified first; any other flag sorts by finish time, newest
            // first.
            if (flag == 0) {
                cursor = sqLiteDatabase.rawQuery("select * from TaskList where userid=? and processing=? ORDER BY modifytime desc", new String[]{userId, String.valueOf(flag)});
            } else {
                cursor = sqLiteDatabase.rawQuery("select * from TaskList where userid=? and processing=? ORDER BY finishtime desc", new String[]{userId, String.valueOf(flag)});
            }

            Gson gson = new Gson();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Rows come in query order, keeping the sort; a row with bad JSON raises
                    // JsonSyntaxException, which is dropped without a trace and ends the loop, so
                    // the list holds only tasks parsed before it.
                    taskList.add(gson.fromJson(cursor.getString(cursor.getColumnIndex("detail")), Task.class));
                }
            }
        } catch (SQLiteException sqe) {
            sqe.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (JsonSyntaxException jse) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        sqLiteDatabase.close();
        return taskList;
    }

    /**
     * 删除 指定 processing 标记的任务缓存
     */
    public void deleteFinishedTask(int flag, String userId) {
        try {
            SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            // Deletes every list row of this user with the given flag; this method does not close
            // the database, unlike the others.
            sqLiteDatabase.delete("TaskList", "userid=? and processing = ?", new String[]{userId, String.valueOf(flag)});
        } catch (SQLiteException sqe) {
            sqe.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存任务详情缓存
     */
    public void saveTaskDetailCache(String userId, Task task) {
        if (null == task) {
            return;
        }
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        try {

            // Deleting the old row first makes a re-save replace instead of duplicate, provided
            // userId matches Control's current user, whose id the insert stores.
            sqLiteDatabase.delete("TaskDetail", "userid=? and taskId = ?", new String[]{userId, task.getTaskId()});// 手动清除 旧任务

            Gson gson = new Gson();
            sqLiteDatabase.execSQL("insert into TaskDetail(taskId,detail,userid) values(?,?,?)", new Object[]{task
                    .getTaskId(), gson
                    .toJson(task), Control.getControl().getmUserDeatilInfo().getUserId()});

        } catch (SQLiteException sqe) {
            sqe.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sqLiteDatabase.close();
    }

    /**
     * 获取缓存的任务详情
     */
    public Task getTaskDetailCache(String userId, String taskId) {
        Task task = null;
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("select * from TaskDetail where userid=? and taskId=? ", new String[]{userId, taskId});
            Gson gson = new Gson();
            if (cursor != null) {
                // If several rows match, the last one read wins; no match leaves null, and a parse
                // error keeps whatever was read before it.
                while (cursor.moveToNext()) {
                    task = gson.fromJson(cursor.getString(cursor.getColumnIndex("detail")), Task.class);
                }
            }
        } catch (SQLiteException sqe) {
            sqe.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (JsonSyntaxException jse) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        sqLiteDatabase.close();
        return task;
    }


    /**
     * Clears both tables for all users, not only the current one; errors other than
     * SQLiteException are dropped without a trace.
     */
    public void deleteAllRecord() {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        try {
            sqLiteDatabase.execSQL("delete from TaskList");
            sqLiteDatabase.execSQL("delete from TaskDetail");
        } catch (SQLiteException sqe) {
            sqe.printStackTrace();
        } catch (Exception e) {
        }
        sqLiteDatabase.close();
    }

}
