package com.zenvovio.retailplus.net;

/**
 * <p>Constant.java
 */
public class ConstantNet {
	//广播注册相关
	public static String ACTION_PUSH_RECEIVER = "";//消息推送
	
	//数据请求 相关	
	//----------------------------------------------------
	
	/**判断是 中文版/日文版 主要是请求原因（过程） Code 不同*/
	public static String ISJapanVersion = "CHINESE_VERSION";

	//请求 相关
	
	/**登录的 Token*/
	public static String SERVER_TOKEN = "";

	//注册后的 值
	/**用户 ID */
	public static String SERVER_USER_ID = "";
	

	/** Whether a prop request may record a video, and its length limit in seconds. */
	public static boolean IS_UPLOAD_VIDEO = true;
	public static int TEXT_VIDEO_TIMES = 10;

	public static boolean getIsUploadVideo() {
		return IS_UPLOAD_VIDEO;
	}

	public static int getTextVideoTimes() {
		return TEXT_VIDEO_TIMES;
	}

	public static String SERVER_PORT_OWNER = "";
	
	public static String SERVER_USER_CONSTANT = "-1100";
	
	/**用户本人名字*/
	public static String SERVER_USER_NAME = "";
	
	public static String UPLOAD_URL = "";
	
	/**企业 ID */
	public static String USER_OWNER_ID = "";
	
	public static String USER_OWNER_CODE = "";
	
	//LinkType
	/**LinkType  其他*/
	public final static int LinkType_Other = 0;
	
	/** LinkType 外部链接  */
	public final static int LinkType_Url = 1;
	
	/** LinkType 报表 */
	public final static int LinkType_Report = 2;
	
	/** LinkType 任务 */
	public final static int LinkType_Task = 3;
	
	/**LinkType  交接簿*/
	public final static int LinkType_HandoverBook = 4;
	
	/**LinkType  精品拜访*/
	public final static int LinkType_BoutiqueVisit = 5;
	
	/**LinkType  任务->新任务详情*/
	public final static int LinkType_Task_NewTask = 21;
	
	/**LinkType  视觉陈列*/
	public final static int LinkType_VisualDisplay = 9;	
	
	/** LinkType  视觉陈列头像展示*/
	public final static int LinkType_VisualDisplay_Image = 15;
	
	/**LinkType  Z活典*/
	public final static int LinkType_ZHidian = 10;
	
	
	/**LinkType  门店信息不完善*/
	public final static int LinkType_Incomplete = 31;
	
	/**LinkType  首饰配件不完善*/
	public final static int LinkType_Incomplete_Accessorise = 32;
		
	/**LinkType  审批->装维*/
	public final static int LinkType_Approval_MNT = 33;
	
	/**LinkType  审批->资产*/
	public final static int LinkType_Approval_PROP = 34;
	
	/**LinkType  申请->发起装维申请*/
	public final static int LinkType_Apply_Approval_MNT = 35;
	
	/**LinkType  申请->发起资产申请*/
	public final static int LinkType_Apply_Approval_PROP = 36;
	
	/**LinkType  ELearning Course Detail*/
	public final static int LinkType_ELearning_Course = 37;
	
	/**公告*/
	public final static int LinkType_Proclamation = 16;
	
	
	/**
	 * 7, 8, 11 and 12 are not used by any LinkType_ constant above.
	 */
	public final static int RPNoticeLinkType_MTNProp = 7;
	
	public final static int RPNoticeLinkType_MTNRepair = 8;
	
	public final static int RPNoticeLinkType_YZBX = 11;
	
	public final static int RPNoticeLinkType_YZBXDetail = 12;
	
	
	/** NoticeSource 系统 */
	public final static int EnumNoticeSource_System = 0;
	
	/** NoticeSource 精品拜访 */
	public final static int EnumNoticeSource_BoutiqueVisit = 1;
	
	/** NoticeSource 报表 */
	public final static int EnumNoticeSource_PAssessment = 2;
	
	/** NoticeSource 其它 */
	public final static int EnumNoticeSource_Other = 3;
	
	/** NoticeSource 交接簿 */
	public final static int EnumNoticeSource_HandoverBook = 4;
	
	/** NoticeSource 任务 */
	public final static int EnumNoticeSource_Task = 5;
	
	/** 门店信息不完善 */
	public final static int EnumNoticeSource_Incomplete = 10;
	
	/** 视觉陈列 */
	public final static int EnumNoticeSource_VisualDisplay = 6;
	
	/**
	 * NoticeSource values 0 to 12 are each used exactly once, though declared out of order. Check
	 * for collisions before adding one.
	 */
	public final static int EnumNoticeSource_JobShop = 7;
	
	public final static int EnumNoticeSource_StoreRepairs = 8;
	
	/** 公告 */
	public final static int EnumNoticeSource_Proclamation = 9;
	
	/** e-Learning */
	public final static int EnumNoticeSource_ELearning = 12;
	
	/** 审批(包括申请) */
	public final static int EnumNoticeSource_Approving = 11;
	
	/** 验证是否是 日文版 */
	public static boolean isJapanVersion(){
		// Only the exact text "JAPAN_VERSION" counts. The default "CHINESE_VERSION" and any other
		// value give false.
		if (ISJapanVersion.equals("JAPAN_VERSION")) {//日文版
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 验证Code 是否符合
	 *  中文版,则 Code = 0 时正常
	 *  日文版,则 Code = 0或者10122时正常
	 *    
	 * @param code 返回的Code
	 * @return true 表示合法 false 表示不合法,需要走 faild 回调
	 */
	public static boolean checkCode(int code){
		// ISJapanVersion is a non-final static, so the result depends on its value at call time.
		// For example, 10122 passes only while it is "JAPAN_VERSION".
		boolean mbr = false;
		if(isJapanVersion()){//日文版
			if (code == 0
					|| code == 10122) {//正常
				mbr = true;
			}else {
				mbr = false;
			}
		}else {//非日文版
			if (code == 0) {//正常
				mbr = true;
			}else {
				mbr = false;
			}
		}
		return mbr;
	}
	
}
