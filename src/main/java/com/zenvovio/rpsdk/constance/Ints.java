/*
 * Holds integer codes shared across the SDK: media types, database version, polling period, task
 * states, permission levels, issue types, image sizes and error codes.
 */
package com.zenvovio.rpsdk.constance;

public class Ints {
	public final static int COMMONMEDIA_TYPE_JPG = 1000001;
	public final static int COMMONMEDIA_TYPE_MP4 = 1000002;
	public final static int DB_VERSION = 1;// 数据库版本控制
	public final static int IS_ENCRYPT = 0;// 是否加密
	public static final int POLLING_TIME = 5;// 轮询周期

	// 轮询任务定义
	public static final int TASK_SUC = 0;// 任务成功
	public static final int TASK_FAIL = -1;// 任务失败
	public static final int TASK_START = 1;// 任务开始
	public static final int TASK_PROGRESS = 2;// 任务进行中

	// 权限
	public static final int RIGHT_MNT = 0;
	public static final int RIGHT_OTHER = 1;
	public static final int RIGHT_INCOMPLETE = 3;
	/**
	 * Unlike its neighbours, this code is not final, so any code can reassign it at run time.
	 */
	public static int GETCOMPANY_NO_SUCH_ACCOUNT = 1000013;

	// 问题单类型
	public static final int ISSUE_TYPE_PROP = 0;
	public static final int ISSUE_TYPE_REPAIR = 1;

	// image type
	public static final int IMAGE_BIG = 1;
	/**
	 * Sizes 1, 2 and 3 carry the same numbers as the string codes THUMB_BIG, THUMB_NORMAL and
	 * THUMB_SMALL in Strs.
	 */
	public static final int IMAGE_MIDDLE = 2;
	public static final int IMAGE_SMALL = 3;
	
	public final static int MOBILE_ERROR_NOINTERNET = 1100001;
}
