/*
 * Wraps the user-account, contact-list and heartbeat calls to the server's user endpoints. Each
 * method builds one request and hands it off without waiting for an answer. Nearly every method
 * follows the same pattern: join Common.SERVER_PORT_OWNER, Common.USER_URL and an action name into
 * a URL, put a payload under "Data" and the token from the shared Control singleton under "Token",
 * then pass the map, a tag string and the caller's Handler to the CustomerAsyncHttpClient
 * singleton. Results reach callers through that Handler, never as return values. getUserInfoList
 * and newHeartBeat can answer the Handler directly without any request.
 */
package com.syrevel.bo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syrevel.bo.entitys.ChangePWDRequestObject;
import com.syrevel.bo.entitys.GetUserDetailInfoRequestObject;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.InviteUserRequestObject;
import com.syrevel.bo.entitys.LoginRequestObject;
import com.syrevel.bo.entitys.SetLoginProtectionStatusRequestObject;
import com.syrevel.bo.entitys.UpdateDeviceNameRequestObject;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.bo.enums.DEVICETYPE;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.net.CustomerAsyncHttpClient;
import com.syrevel.util.Tool;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields, so instances carry no state of their own. All shared state read or changed
 * here lives in Control and in SharedPreferences, which is why any instance gives the same
 * results.
 */
public class UserService {

	/**
	 * 登录接口
	 * 
	 * @param context
	 * @param handler
	 * @param userName 用户名
	 * @param encPwd 用户本地密码（发送前进行MD5）
	 * @param deviceID 设备ID(自动获取)
	 * @param deviceName 设备名称(自动获取)
	 * @param deviceType 设备类型(如：IOS/ANDROID/PC) 当前登录设备
	 * @param verifyCode 两步验证码
	 * @param appVersion APP版本号
	 * @param systemVersion 系统版本号
	 * @param mobileModel 设备型号(如Iphone5s)
	 * @param ownerId 商家Id
	 */
	public void login(Context context, Handler handler, String userName, String encPwd,
					  String deviceID, String deviceName, DEVICETYPE deviceType, String verifyCode,
					  String appVersion, String systemVersion, String mobileModel, String ownerId) {
		// The action name is appended to the owner base URL and the user path. The "Login" tag and
		// the handler passed to submit are how the reply reaches the caller.
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "Login";
		Map<String, Object> values = new HashMap<String, Object>();
		LoginRequestObject data = new LoginRequestObject();
		data.setUserName(userName);
		// The password is passed through Tool.encryptByMD5 here, so callers hand over the
		// unprocessed value rather than preparing it themselves.
		data.setPassWord(Tool.encryptByMD5(encPwd));
		data.setDeviceID(deviceID);
		data.setDeviceName(deviceName);
		data.setVerifyCode(verifyCode);
		// deviceType must not be null, because getnInt() is called on it directly and would throw
		// NullPointerException before any request is submitted.
		data.setDeviceType(deviceType.getnInt());
		data.setAppVersion(appVersion);
		data.setSystemVersion(systemVersion);
		data.setMobileModel(mobileModel);
		data.setOwnerId(ownerId);
		values.put("Data", data);
		// The current token is attached even to login, so the request carries whatever value
		// Control holds at this moment, including null.
		values.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, values, false, "Login", handler);
	}

	/**
	 * 请求验证码
	 * 
	 * @param context
	 * @param handler
	 * @param idcertNo
	 * @param idcertDevice
	 * @param idcertType
	 * @param ownerId
	 */
	public void requestIdCert(Context context, Handler handler, String idcertNo, int idcertDevice,
							  int idcertType, String ownerId) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "RequestIdCert";
		Map<String, Object> values = new HashMap<String, Object>();
		// Uses RequestIdCertObject, declared at the end of this class. This request is built
		// without a "Token" entry.
		RequestIdCertObject data = new RequestIdCertObject();
		data.setIdcertNo(idcertNo);
		data.setIdcertDevice(idcertDevice);
		data.setIdcertType(idcertType);
		// TextUtils.isEmpty is true for both null and "", so in either case OwnerID keeps its
		// default null instead of being set to an empty string.
		if (!TextUtils.isEmpty(ownerId))
			data.setOwnerID(ownerId);
		values.put("Data", data);
		CustomerAsyncHttpClient.getInstance().submit(context, url, values, false, "RequestIdCert",
				handler);
	}

	/**
	 * 校验验证码
	 * 
	 * @param context
	 * @param handler
	 * @param verifyCode
	 * @param idcertType
	 */
	public void verifyIdCert(Context context, Handler handler, String verifyCode, int idcertType) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "VerifyIdCert";
		Map<String, Object> values = new HashMap<String, Object>();
		// Uses VerifyIdCertRequestObject, declared at the end of this class. Unlike requestIdCert,
		// this call attaches the current token.
		VerifyIdCertRequestObject data = new VerifyIdCertRequestObject();
		data.setVerifyCode(verifyCode);
		data.setIdcertType(idcertType);
		values.put("Data", data);
		values.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, values, false, "VerifyIdCert",
				handler);
	}

	/**
	 * 更改当前账号密码
	 * 
	 * @param context
	 * @param handler
	 * @param oldPWD 当前用户密码（发送前进行MD5，为空时不处理）
	 * @param newPWD 更改后的密码（发送前进行MD5）
	 */
	public void changePWD(Context context, Handler handler, String oldPWD, String newPWD) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "ChangePWD";
		Map<String, Object> value = new HashMap<String, Object>();
		ChangePWDRequestObject data = new ChangePWDRequestObject();
		// oldPWD must not be null, since equals is called on it. An empty old password is sent as
		// "" without hashing, so the server receives an empty value rather than the processed form
		// of an empty string.
		if (oldPWD.equals("")) {
			data.setOldPWD("");
		} else {
			oldPWD = Tool.encryptByMD5(oldPWD);
			data.setOldPWD(oldPWD);
		}

		// The new password is always processed, with no empty check, so an empty newPWD is sent as
		// Tool.encryptByMD5("").
		newPWD = Tool.encryptByMD5(newPWD);
		data.setNewPWD(newPWD);
		value.put("Token", Control.getControl().getToken());
		value.put("Data", data);
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "ChangePWD",
				handler);
	}

	/**
	 * 更改密码
	 * 
	 * @param context
	 * @param handler
	 * @param userAccount 当前用户账号
	 * @param oldPassword 当前用户旧密码（未校验）
	 * @param newPassword 当前用户新密码（未校验）
	 */
	public void updateUserPassword(Context context, Handler handler, String userAccount,
								   String oldPassword, String newPassword) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "UpdateUserPassword";
		Map<String, Object> values = new HashMap<String, Object>();
		// A plain map is used as the payload instead of a request object, so these key strings are
		// exactly what the payload carries.
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("UserAccount", userAccount);
		// Both passwords are processed unconditionally. changePWD, by contrast, keeps an empty old
		// password as "".
		postData.put("OldPwd", Tool.encryptByMD5(oldPassword));
		postData.put("NewPwd", Tool.encryptByMD5(newPassword));
		values.put("Token", Control.getControl().getToken());
		values.put("Data", postData);
		CustomerAsyncHttpClient.getInstance().submit(context, url, values, false,
				"UpdateUserPassword", handler);
	}

	/**
	 * 修改绑定邮箱
	 * 
	 * @param context
	 * @param handler
	 * @param newEMail 用户邮箱
	 * @param sendEmail 发件邮箱
	 */
	public void boundEmail(Context context, Handler handler, String newEMail, String sendEmail) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "BoundEmail";
		Map<String, Object> values = new HashMap<String, Object>();
		Map<String, Object> postData = new HashMap<String, Object>();
		// Both addresses go out exactly as given; no format or empty check is made here.
		postData.put("NewEmail", newEMail);
		postData.put("SendEmail", sendEmail);
		values.put("Token", Control.getControl().getToken());
		values.put("Data", postData);
		CustomerAsyncHttpClient
				.getInstance()
				.submit(context, url,values, false, "BoundEmail", handler);
	}

	/**
	 * 发送邀请码
	 * 
	 * @param context
	 * @param handler
	 * @param phone 抽取账户表手机号
	 * @param roleId 角色ID
	 * @param domainId 域ID
	 * @param userName 用户名
	 */
	public void inviteUser(Context context, Handler handler, String phone, String roleId,
						   String domainId, String userName) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "InviteUser";
		Map<String, Object> value = new HashMap<String, Object>();
		InviteUserRequestObject data = new InviteUserRequestObject();
		// All four values are copied into the request object unchanged, with no checks on empty or
		// null input.
		data.setPhone(phone);
		data.setRoleId(roleId);
		data.setDomainId(domainId);
		data.setUserName(userName);
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "InviteUser",
				handler);
	}

	/**
	 * 更改用户信息
	 * 
	 * @param context
	 * @param handler
	 * @param data
	 */
	public void updateUserProfile(Context context, Handler handler, Object data) {
		// data is placed under "Data" as it is, so its type and fields alone decide the payload;
		// nothing here inspects or validates it.
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "UpdateUserProfile";
		Map<String, Object> value = new HashMap<String, Object>();
		value.put("Token", Control.getControl().getToken());
		value.put("Data", data);
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false,
				"UpdateUserProfile", handler);
	}

	/**
	 * 设置异地登录保护
	 * 
	 * @param context
	 * @param handler
	 * @param isProtect
	 */
	public void setLoginProtectionStatus(Context context, Handler handler, boolean isProtect) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "SetLoginProtectionStatus";
		Map<String, Object> value = new HashMap<String, Object>();
		SetLoginProtectionStatusRequestObject data = new SetLoginProtectionStatusRequestObject();
		// Both true and false are sent explicitly, so the same call is used to switch the setting
		// on and off.
		data.setIsProtect(isProtect);
		value.put("Token", Control.getControl().getToken());
		value.put("Data", data);
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false,
				"SetLoginProtectionStatus", handler);
	}

	/**
	 * 更改设备名称
	 * 
	 * @param context
	 * @param handler
	 * @param deviceId
	 * @param deviceName
	 */
	public void updateDeviceName(Context context, Handler handler, String deviceId,
								 String deviceName) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "UpdateDeviceName";
		Map<String, Object> value = new HashMap<String, Object>();
		value.put("Token", Control.getControl().getToken());
		UpdateDeviceNameRequestObject data = new UpdateDeviceNameRequestObject();
		data.setDeviceID(deviceId);
		data.setDeviceName(deviceName);
		value.put("Data", data);
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "UpdateDeviceName",
				handler);
	}

	/**
	 * 退出当前账号登录
	 * 
	 * @param context
	 * @param handler
	 * @param userID 用户ID
	 */
	public void quit(Context context, Handler handler, String userID) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "Quit";
		Map<String, Object> values = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		// Only the user id goes into the payload. This method does not clear the token or any
		// other value in Control, so Control still holds the same token afterwards.
		data.put("UserId", userID);
		values.put("Data", data);
		values.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, values, false, "Quit", handler);
	}

	/**
	 * 获取登录设备列表
	 * 
	 * @param context
	 * @param handler
	 */
	public void getLoginDeviceList(Context context, Handler handler) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetLoginDeviceList";
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("Token", Control.getControl().getToken());
		// "Data" is put with an explicit null value, so the key is present in the map. HashMap
		// permits null values.
		values.put("Data", null);
		CustomerAsyncHttpClient.getInstance().submit(context, url, values, false,
				"GetLoginDeviceList", handler);
	}

	/**
	 * 获取用户详细信息
	 * 
	 * @param context
	 * @param handler
	 * @param userId 联系人Id
	 */
	public void getUserDetailInfo(Context context, Handler handler, String userId) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetUserDetailInfo";
		Map<String, Object> value = new HashMap<String, Object>();
		value.put("Token", Control.getControl().getToken());
		GetUserDetailInfoRequestObject data = new GetUserDetailInfoRequestObject();
		// Same endpoint and payload shape as getElseUserDetailInfo below.
		data.setUserID(userId);
		value.put("Data", data);
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false,
				"GetUserDetailInfo", handler);
	}

	/**
	 * 获取他人信息
	 * 
	 * @param context
	 * @param handler
	 * @param userId 联系人Id
	 */
	public void getElseUserDetailInfo(Context context, Handler handler, String userId) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetUserDetailInfo";
		Map<String, Object> value = new HashMap<String, Object>();
		value.put("Token", Control.getControl().getToken());
		GetUserDetailInfoRequestObject data = new GetUserDetailInfoRequestObject();
		data.setUserID(userId);
		value.put("Data", data);
		// Same endpoint and payload as getUserDetailInfo above. The tag passed to submit,
		// "GetElseUserDetailInfo", is the only thing that differs between the two calls.
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false,
				"GetElseUserDetailInfo", handler);
	}

	/**
	 * 获取通讯录（本地缓存未超过7天时直接使用缓存）
	 *
	 * @param context
	 * @param handler
	 * @param rank 通讯录等级
	 */
	public void getUserInfoList(final Context context, Handler handler, int rank) {

		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetUserInfoList";

		// The preferences file is named after the current user's id from Control, so each user has
		// a separate cache. getmUserDeatilInfo() must return a non-null value, or this line throws
		// before anything else happens.
		SharedPreferences sp = context.getSharedPreferences(Control
								.getControl()
								.getmUserDeatilInfo().getUserId(),
						Context.MODE_PRIVATE);
		String responseJson = sp.getString("UserListJson", null);
		// A missing timestamp reads as 0. The computed age then equals the whole current epoch
		// time in milliseconds, which is always past the seven-day limit.
		long date = sp.getLong("GetUserListDate", 0);
		long deviationTime = (new Date()).getTime() - date;

		// 1000*60*60*24*7 is 604,800,000 ms and still fits in an int. A timestamp saved eight days
		// ago gives about 691,200,000 ms, over the limit, so the cache is discarded. One saved two
		// days ago gives 172,800,000 ms, so the cache is kept.
		if (deviationTime > 1000 * 60 * 60 * 24 * 7) {
			// Only the JSON entry is removed. "GetUserListDate" stays as it was, which is harmless
			// because a missing JSON entry already forces the network branch.
			sp.edit().remove("UserListJson").apply();
			responseJson = null;
		}

		// The rank argument is used only on this network branch. A cache hit returns the stored
		// list whatever rank is asked for.
		if (responseJson == null) {
			Map<String, Object> value = new HashMap<String, Object>();
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("Rank", rank);
			value.put("Token", Control.getControl().getToken());
			value.put("Data", data);
			CustomerAsyncHttpClient.getInstance().submit(context, url, value, false,
					"GetUserInfoList", handler);
		} else {
			try {
				Gson gson = new Gson();
				// The cached reply is delivered as message what = 1, with "isSuccess" true and the
				// parsed object under "responseObject", so the handler must read that shape.
				Message message = handler.obtainMessage();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSuccess", true);
				GetUserInfoListResponseObject responseObject = gson.fromJson(responseJson,
						GetUserInfoListResponseObject.class);
				// putSerializable only accepts a Serializable, so GetUserInfoListResponseObject
				// has to stay Serializable for this line to compile.
				bundle.putSerializable("responseObject", responseObject);
				message.setData(bundle);
				// sendMessage only queues the message, so even the cached answer is handled later
				// on the handler's thread, after this method has returned.
				handler.sendMessage(message);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取通讯录各个等级的人数
	 * 
	 * @param context
	 * @param handler
	 */
	public void getUserRankCount(Context context, Handler handler) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetUserRankCount";
		Map<String, Object> value = new HashMap<String, Object>();
		// An empty map is sent here rather than null, so "Data" carries an empty object.
		value.put("Data", new HashMap<String, Object>());
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "GetUserRankCount",
				handler);
	}

	/**
	 * 获取商家列表
	 * 
	 * @param context
	 * @param handler
	 * @param situationType 身份类型
	 * @param phoneNum 当前联系人手机号
	 */
	public void getUserListByVendor(Context context, Handler handler,
			SituationType situationType, String phoneNum) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetUserListByVendor";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		// The phoneNum argument is sent under the "VendorId" key. situationType must be non-null
		// because getnInt() is called on it.
		data.put("VendorId", phoneNum);
		data.put("SituationType", situationType.getnInt());
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false,
				"GetUserListByVendor", handler);
	}

	/**
	 * 获取上级汇报对象列表
	 * 
	 * @param context
	 * @param handler
	 */
	public void getReportToUser(Context context, Handler handler) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetReportToUser";
		Map<String, Object> value = new HashMap<String, Object>();
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "GetReportToUser",
				handler);
	}

	/**
	 * 获取邀请角色列表
	 * 
	 * @param context
	 * @param handler
	 */
	public void getInviteRoleList(Context context, Handler handler) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetInviteRoleList";
		Map<String, Object> value = new HashMap<String, Object>();
		// Only the token is put in the map; no "Data" key is added.
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false,
				"GetInviteRoleList", handler);
	}

	/**
	 * 获取可邀请岗位列表
	 * 
	 * @param context
	 * @param handler
	 * @param roleId 角色Id
	 */
	public void getInvitePositionList(Context context, Handler handler, String roleId) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetInvitePositionList";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("RoleID", roleId);
		value.put("data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false,
				"GetInvitePositionList", handler);
	}

	/**
	 * 后台校验Sesion
	 * 
	 * @param context
	 * @param handler
	 * @param userId
	 */
	public void checkSession(Context context, Handler handler, String userId) {
		// With a null or empty token the call returns silently and the handler receives no message
		// at all. The token is read from Control again on each use, not cached in a local.
		if (Control.getControl().getToken() == null
				|| Control.getControl().getToken().equals(""))
			return;
		// Posts to HeartBeat. newHeartBeat posts the same payload shape to NewHeartBeat.
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "HeartBeat";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("UserId", userId);
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "HeartBeat",
				handler);
	}

	/**
	 * 新心跳
	 * 
	 * @param context
	 * @param handler
	 * @param userId 当前用户Id
	 */
	public void newHeartBeat(Context context, Handler handler, String userId) {
		// Same early return as checkSession: no token means no request and no message.
		if (Control.getControl().getToken() == null
				|| Control.getControl().getToken().equals(""))
			return;
		// A token equal to "^" is handled locally. No request is made; instead the token is
		// cleared and the handler gets message what = 3 carrying "errorCode" 10001.
		if (Control.getControl().getToken().equals("^")) {
			// Clearing the token first means the next call to either heartbeat returns at the
			// empty-token check, so this message is sent once per "^" token.
			Control.getControl().setToken("");
			Message message = handler.obtainMessage();
			message.what = 3;
			Bundle bundle = new Bundle();
			bundle.putInt("errorCode", 10001);
			message.setData(bundle);
			handler.sendMessage(message);
			return;
		}
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "NewHeartBeat";
		Log.e("test", "url:" + url);
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("UserId", userId);
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "NewHeartBeat",
				handler);
	}

	/**
	 * 设置标签
	 * 
	 * @param context
	 * @param handler
	 * @param contactorId 联系人Id
	 * @param tag1 标签1
	 * @param tag2 标签2
	 * @param tag3 标签3
	 */
	public void setUserTag(Context context, Handler handler, String contactorId, String tag1,
			String tag2, String tag3) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "SetUserTag";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		// Null tag arguments are put into the map as null values rather than left out. HashMap
		// accepts them, and all three keys are always present.
		data.put("ContactorId", contactorId);
		data.put("Tag1", tag1);
		data.put("Tag2", tag2);
		data.put("Tag3", tag3);
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "SetUserTag",
				handler);
	}

	/**
	 * 获取标签
	 * 
	 * @param context
	 * @param handler
	 */
	public void getUserExistTag(Context context, Handler handler) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetUserExistTag";
		Map<String, Object> value = new HashMap<String, Object>();
		value.put("Data", new HashMap<String, Object>());
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "GetUserExistTag",
				handler);
	}

	/**
	 * 重置用户密码
	 * 
	 * @param context
	 * @param handler
	 * @param contactorId 联系人Id
	 */
	public void resetPassword(Context context, Handler handler, String contactorId) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "ResetUserPassword";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		// Only the target user's id is sent. No password value is built or processed locally,
		// unlike changePWD and updateUserPassword.
		data.put("UserId", contactorId);
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false,
				"ResetUserPassword", handler);
	}

	/**
	 * 设置用户工作状态
	 * 
	 * @param context
	 * @param handler
	 * @param contactorId 联系人Id
	 * @param status 用户状态
	 */
	public void setUserStatus(Context context, Handler handler, String contactorId, int status) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "SetUserStatus";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("UserId", contactorId);
		// status is sent as the raw int given, with no range check here.
		data.put("Status", status);
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "SetUserStatus",
				handler);
	}

	/**
	 * 移除用户在某一岗位上的工作
	 * 
	 * @param context
	 * @param handler
	 * @param contactorId
	 * @param position
	 */
	public void removeUserPosition(Context context, Handler handler, String contactorId,
			String position) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "RemoveUserPosition";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("UserId", contactorId);
		// The position argument goes under "PositionId". setUserDefaultPosition sends the same two
		// keys to a different action.
		data.put("PositionId", position);
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "RemoveUserPosition",
				handler);
	}

	/**
	 * 新增用户在某一岗位上的工作
	 * 
	 * @param context
	 * @param handler
	 * @param contactorId
	 * @param role
	 * @param domain
	 */
	public void setUserPosition(Context context, Handler handler, String contactorId, String role,
			String domain) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "SetUserPosition";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("UserId", contactorId);
		// role and domain are sent as ids under "RoleId" and "DomainId", unchanged.
		data.put("RoleId", role);
		data.put("DomainId", domain);
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "SetUserPosition",
				handler);
	}

	/**
	 * 设置用户默认岗位
	 * 
	 * @param context
	 * @param handler
	 * @param contactorId
	 * @param position
	 */
	public void setUserDefaultPosition(Context context, Handler handler, String contactorId,
			String position) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "SetUserDefaultPosition";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("UserId", contactorId);
		data.put("PositionId", position);
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false,
				"SetUserDefaultPosition", handler);
	}

	/**
	 * 直接汇报给
	 * 
	 * @param context
	 * @param handler
	 * @param contactorId
	 * @param position
	 */
	public void setUserReportTo(Context context, Handler handler, String contactorId,
			String position) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "SetUserReportTo";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("UserId", contactorId);
		// The position argument is sent under the "ReportToId" key.
		data.put("ReportToId", position);
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "SetUserReportTo",
				handler);
	}

	/**
	 * 修改设备Id(Token)
	 * 
	 * @param context
	 * @param handler
	 * @param deviceToken  推送的设备ID（Token）
	 */
	public void updateClientId(Context context, Handler handler, String deviceToken) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "UpdateClientId";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		// The push device token is sent as given. It is distinct from the session token, which
		// still goes under "Token".
		data.put("DeviceToken", deviceToken);
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "UpdateClientId",
				handler);
	}

	/**
	 * 获取商家列表
	 * 
	 * @param context
	 * @param handler
	 * @param userAccount 用户帐号
	 */
	public void queryOwnerList(Context context, Handler handler, String userAccount) {
		// Uses Common.SERVER_PORT with a fixed "Owner/QueryOwnerList" path instead of the owner
		// base URL and USER_URL, and submits through submitWithSerport instead of submit.
		String url = Common.SERVER_PORT + "Owner/QueryOwnerList";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("UserAccount", userAccount);
		value.put("Data", data);
		// An empty token is sent regardless of what Control holds.
		value.put("Token", "");
		// The session in Control is set to null before submitting. getLogoImage and checkUser do
		// the same; the other methods leave it untouched.
		Control.getControl().setSession(null);
		CustomerAsyncHttpClient.getInstance().submitWithSerport(context, url, value, false,
				"QueryOwnerList", handler);
	}

	/**
	 * 获取商家Logo和平台Logo地址
	 * 
	 * @param context
	 * @param handler
	 */
	public void getLogoImage(Context context, Handler handler) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetLogoImage";
		Map<String, Object> value = new HashMap<String, Object>();
		value.put("Token", Control.getControl().getToken());
		Control.getControl().setSession(null);
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "GetLogoImage",
				handler);
	}

	/**
	 * 校验用户是否存在
	 *
	 * @param context
	 * @param handler
	 * @param situcheckModelTypeationType 数据内容类型 
	 * @param userData 邮箱或手机号数组
	 */
	public void checkUser(Context context, Handler handler,
			CheckModelType situcheckModelTypeationType, String[] userData) {
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "CheckUser";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("UserData", userData);
		// userData is placed in the map as the array itself. The parameter must be non-null, since
		// getnInt() is called on it to fill "SituationType".
		data.put("SituationType", situcheckModelTypeationType.getnInt());
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		Control.getControl().setSession(null);
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "CheckUser",
				handler);
	}
	
	/**
	 * 获取是否开放定位权限
	 * @param context
	 * @param handler
	 */
	public void getIsOpenTrackByUser(Context context,Handler handler){
		String url = Common.SERVER_PORT_OWNER + Common.USER_URL + "GetIsOpenTrackByUser";
		Map<String, Object> value = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		// The token is put both inside the "Data" map and at the top level of the request.
		data.put("Token", Control.getControl().getToken());
		value.put("Data", data);
		value.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, value, false, "GetIsOpenTrackByUser",
				handler);
	}

	/**
	 * Request body for requestIdCert. As a non-static inner class, each instance keeps a reference
	 * to its enclosing UserService. The field names use the same capitalised style as the map keys
	 * the other methods send. OwnerID stays null unless requestIdCert sets it.
	 */
	class RequestIdCertObject implements Serializable {
		private String IdcertNo;
		private int IdcertType;
		private int IdcertDevice;
		private String OwnerID;

		String getIdcertNo() {
			return IdcertNo;
		}

		void setIdcertNo(String idcertNo) {
			IdcertNo = idcertNo;
		}

		int getIdcertType() {
			return IdcertType;
		}

		void setIdcertType(int idcertType) {
			IdcertType = idcertType;
		}

		int getIdcertDevice() {
			return IdcertDevice;
		}

		void setIdcertDevice(int idcertDevice) {
			IdcertDevice = idcertDevice;
		}

		public String getOwnerID() {
			return OwnerID;
		}

		public void setOwnerID(String ownerID) {
			OwnerID = ownerID;
		}
	}

	/**
	 * Request body for verifyIdCert, holding the code and its type exactly as the caller passed
	 * them. It is also a non-static inner class, bound to its enclosing UserService.
	 */
	class VerifyIdCertRequestObject implements Serializable {
		private String VerifyCode;
		private int IdcertType;

		String getVerifyCode() {
			return VerifyCode;
		}

		void setVerifyCode(String verifyCode) {
			VerifyCode = verifyCode;
		}

		int getIdcertType() {
			return IdcertType;
		}

		void setIdcertType(int idcertType) {
			IdcertType = idcertType;
		}
	}
}
