/*
 * Keeps one greenDAO session per process over a database file named after the current user ID. The
 * first instance call opens the database, and clearDBUtil closes it so that the next instance call
 * opens it again.
 */
package com.zenvovio.rpsdk.utils;

import android.content.Context;

import com.zenvovio.rpsdk.db.dao.DaoMaster;
import com.zenvovio.rpsdk.db.dao.DaoSession;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * 获取和管理greenDAO数据库
 * 
 */
public class DBUtil {

	private static DBUtil dbUtil;

	private DaoMaster daoMaster;
	private static DaoMaster.DevOpenHelper openHelper;
	

	private DaoSession daoSession;

	private DBUtil() {
	}

	public static DBUtil instance(Context context) {
		if (dbUtil == null) {
			dbUtil = new DBUtil();
			// The user ID is read only when the database is opened. Another user gets their own
			// file only after clearDBUtil has run.
			openHelper = new DaoMaster.DevOpenHelper(context, "rpsdk_master_"+HttpUtil.getUSERID(context)+".db", null);
			dbUtil.daoMaster = new DaoMaster(openHelper.getWritableDatabase());
			dbUtil.daoSession = dbUtil.daoMaster.newSession(IdentityScopeType.None);
		}

		return dbUtil;
	}
	
	public DaoSession getDaoSession() {
		return dbUtil.daoSession;
	}
	
	public static void clearDBUtil(){
		if(openHelper!=null){
			openHelper.close();
		}
		dbUtil = null;
	}
}
