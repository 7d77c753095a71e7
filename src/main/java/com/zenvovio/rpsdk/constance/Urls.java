/*
 * Holds the server addresses and endpoint paths the SDK calls. The four addresses are filled once,
 * when the class loads, by passing a default address to serverAddress and keeping its result. They
 * are not final, so other code can overwrite them later. Every endpoint path is a final relative
 * path with no leading slash, while head and mntHead end in a slash.
 */
package com.zenvovio.rpsdk.constance;

public class Urls{
	public static String head = com.syrevel.bo.Common.serverAddress("http://www.sdk-host.example/RetailPlusAPI/");
	public static String mntHead = com.syrevel.bo.Common.serverAddress("http://www.sdk-host.example/RetailPlusMntAPI/");

	/**
	 * The default upload and download addresses name their own ports, apart from head and mntHead.
	 */
	public static String fileUpload = com.syrevel.bo.Common.serverAddress("http://www.sdk-host.example:8300/UploadSystemFile.aspx");
	/**
	 * A template for String.format with four positional arguments, %1$s to %4$s, filled in that
	 * order as path segments. A call with fewer than four arguments throws
	 * MissingFormatArgumentException.
	 */
	public static String fileDownload = com.syrevel.bo.Common.serverAddress("http://www.sdk-host.example:8200/%1$s/%2$s/%3$s/%4$s");// 公司ID/文件来源/大中小/文件格式
	
	public static final String freezeUser = "RPAPI_UserService/freezeuser"; //冻结
	public static final String invitenuser = "RPAPI_UserService/inviteuser";//邀请用户加入公司
	public static final String updateUser = "RPAPI_UserService/updateuser";//修改用户
	public static final String getCompany = "RPAPI_UserService/getCompanies";//获取公司列表
	public static final String getMyPositions = "RPAPI_UserService/getmypositions";//获取我的职务列表
	public static final String quitCompany =  "RPAPI_UserService/quitcompany";//退出公司
	public static final String getAvaiableRoles = "RPAPI_UserService/getavailableroles";//获取允许设置的角色
	public static final String getAvaiablePositions = "RPAPI_UserService/getavailablepositions";//获取允许设置的职务
	public static final String deletePosition = "RPAPI_UserService/dismissposition";//删除职务
	public static final String addPosition = "RPAPI_UserService/takeposition";//添加职务
	public static final String setDefaultPosition = "RPAPI_UserService/setdefaultposition";//设置默认职务
	public static final String setReportTo = "RPAPI_UserService/setreportto";
	public static final String getUserDetail = "RPAPI_UserService/getuserdetail";

	
	public final static String getUserEmail = "RPAPI_UserService/getemail";

	public static final String userLogin = "RPAPI_UserService/userlogin";
	public final static String heartbeat = "RPAPI_UserService/heartbeat";
	
	public final static String syncData = "RPAPI_UserService/syncdata"; //同步数据
	
	/**
	 * Its prefix is MntSync rather than RPAPI_UserService, unlike every other path here.
	 */
	public static final String syncData_mtn = "MntSync/syncdata";
	
	public final static String getLoginDevice = "RPAPI_UserService/getdevices";
	public final static String setLoginDevice = "RPAPI_UserService/setdevicealias";
	public final static String deleteLoginDevice = "RPAPI_UserService/deletedevice";
	public final static String setdeviceprotection="RPAPI_UserService/setdeviceprotection";
	
	/** Account Service **/
	public final static String sendVerifyCode = "RPAPI_UserService/sendverifycode";        // 发送验证码
	public final static String recoverPassword = "RPAPI_UserService/recoverpassword";      // 恢复密码
	public final static String changePassword = "RPAPI_UserService/changepassword";        // 修改密码
	public final static String resetPassword = "RPAPI_UserService/resetpassword";          // 重置密码
	public final static String checkVerifyCode = "RPAPI_UserService/checkverifycode";     // 校验验证码
	public final static String bindEmail = "RPAPI_UserService/bindemail";				  // 绑定邮箱
	public final static String changeBindMobile = "RPAPI_UserService/changemobile";        // 换绑手机
	public final static String modifyStore = "RPAPI_UserService/modifystore";
}
