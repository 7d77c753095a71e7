/*
 * Keeps one process-wide greenDAO session over a SQLite file named per user. instance opens the
 * database on its first call and returns the same object afterwards. clearMTNDBUtil closes the
 * helper and forgets the instance, so the next instance call reopens the database under the
 * current user id. clearAllTable drops every table in the open file.
 */
package com.zenvovio.maintainsdk.util;

import android.content.Context;

import com.zenvovio.maintainsdk.db.dao.DaoMaster;
import com.zenvovio.maintainsdk.db.dao.DaoSession;
import com.zenvovio.rpsdk.utils.HttpUtil;

import de.greenrobot.dao.identityscope.IdentityScopeType;

public class MTNDBUtil {

    private static MTNDBUtil dbUtil;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static DaoMaster.DevOpenHelper openHelper;

    private MTNDBUtil() {
    }


    // 单例模式
    public static MTNDBUtil instance(Context context) {
        if (dbUtil == null) {
            dbUtil = new MTNDBUtil();
            // The file name embeds the user id read on the first call, e.g. rpsdk_master_42.db, so
            // each user gets a separate file. DevOpenHelper drops and recreates all tables when
            // the schema version changes.
            openHelper = new DaoMaster.DevOpenHelper(context, "rpsdk_master_" + HttpUtil.getUSERID(context) + ".db", null);// 指定数据库名
            daoMaster = new DaoMaster(openHelper.getWritableDatabase());
            // IdentityScopeType.None turns off the session's entity cache, so each query builds
            // fresh objects.
            daoSession = daoMaster.newSession(IdentityScopeType.None);
        }
        return dbUtil;
    }

    // 删除所有表
    public static void clearAllTable() {
        if (dbUtil != null) {
            // Tables are dropped, not recreated, and the same daoSession stays in place.
            DaoMaster.dropAllTables(openHelper.getWritableDatabase(), true);  // 如果存在就删除
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static void clearMTNDBUtil() {
        if (dbUtil != null) {
            if (openHelper != null) {
                openHelper.close();
            }
            dbUtil = null;
        }
    }
}
