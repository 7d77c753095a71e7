/*
 * Collects string constants so that callers store, send and compare exactly the same text. They
 * cover storage keys, date patterns, thumbnail size codes, scene names, dictionary types and
 * verification types.
 */
package com.zenvovio.rpsdk.constance;

public class Strs {
	/**
	 * Holds the same text as FILE_SOURCE_ANDROID, so the two compare equal even though they are
	 * separate names.
	 */
	public final static String ANDROID = "android";
	public final static String DB_NAME = "rpsdk_master";

	public final static String REMEMBER_ME = "REMEMBER_ME";
	public final static String LOG_OUT = "LOG_OUT";
	
	public final static String ISEND = "ISEND";
	public final static String CODE = "CODE";
	public final static String DATA = "DATA";
	
	public final static String USER_CONFIG = "USER_CONFIG";
	public final static String CURRENT_USER = "CURRENT_USER";
	public final static String CURRENT_COMPANY = "CURRENT_COMPANY";
	public final static String UUID = "UUID";
	
	
	/**
	 * Date patterns in SimpleDateFormat syntax, with HH as the 24-hour clock. Y_M_D_T_H_M_S quotes
	 * T so that it is matched as a literal letter between the date and the time.
	 */
	public final static String Y_M_D = "yyyy-MM-dd";
	public final static String Y_M_D_H_M_S = "yyyy-MM-dd HH:mm:ss";
	public final static String Y_M_D_T_H_M_S = "yyyy-MM-dd'T'HH:mm:ss";
	public final static String H_M = "HH:mm";
	
	public final static String FILE_SOURCE_ANDROID = "android";
	
	public final static String THUMB = "thumb";            		// 缩略图的别名
	/**
	 * Size codes are strings, not numbers, and the largest size has code 4. Sorting by code
	 * therefore does not sort by size.
	 */
	public final static String THUMB_BIGGER = "4";    			// 缩略图尺寸：极大图
	public final static String THUMB_BIG = "1";            		// 缩略图尺寸：大图
	public final static String THUMB_NORMAL = "2";              // 缩略图尺寸：普通图
	public final static String THUMB_SMALL = "3";    			// 缩略图尺寸：小图
	
	public final static String NORMAL = "normal";

	public final static String VIDEO = "video";
	
	public final static String HANDOVERBOOK = "handoverbook";
	
	/** Scene Key **/
	public final static String SCENE_MAINTENANCE = "Maintenance";	
	
	public static final String SCENE_USERSERVICE = "UserService";
	
	public final static String DICTMTN_TYPE_PROPREASON = "PropertyApplyReason";
	
	public final static String DICTMTN_TYPE_ISSUEPRIORITY = "Priority";
	
	public static final String VERIFY_TYPE_RECOVER_PWD = "RecoverPWD";
	
	public static final String VERIFY_TYPE_MODIFY_EMAIL = "ModifyEmail";
	
	public static final String VERIFY_TYPE_MODIFY_MOBILE = "ModifyMobile";
	
	/**密保功能 */
	public static final String VERIFY_KEY_EMAIL = "Email";                       // 保护邮箱
	
	public static final String VERIFY_KEY_MOBILE = "Mobile";                     // 保护手机

	
	public final static String VERIFY_TYPE_NEW_DEVICE = "NewDevice"; 
	
	public static final String TASK_HEART = "TASK_HEART";//定时任务
	

}
