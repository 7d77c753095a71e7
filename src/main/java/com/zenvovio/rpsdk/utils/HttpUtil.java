/*
 * Holds the caller's identity and session values in static fields and posts JSON requests built
 * from them. The getters and doRequest fill an empty value from the stored current user or
 * company, then keep reusing it. doRequest wraps the caller's data in a parameter object carrying
 * these values, language and timestamp, nests that as a string in an outer envelope, and posts it
 * with an async client. If the device is offline, it posts an error message to the handler
 * instead.
 */
package com.zenvovio.rpsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.business.user.vo.Company;
import com.zenvovio.rpsdk.business.user.vo.UserInfo;
import com.zenvovio.rpsdk.handler.HttpHandler;

import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;

import cz.msebera.android.httpclient.entity.StringEntity;

public class HttpUtil {

	/**
	 * Sent as the "token" HTTP header, separate from TOKEN, which travels inside the body.
	 */
	public static String JWT_TOKEN = "";

	public static String LANG = "CHS";

	public static String SIGN = "";

	public static String APPKEY = "YOUR_APP_KEY";
	public static String OWNERID = "";
	public static String OWNERCODE = "";
	public static String TOKEN = "";
	public static String USERID = "";

	public static final int ISENCRYPT = 0;

	public static final String SID = "";
	public static final String V = "1.0";

	/**
	 * Loaded from the stored current user only while the cache is empty; once set it is returned
	 * unchanged, and DBUtil names its database file with it.
	 */
	public static String getUSERID(Context context) {
		if (SDKUtil.isNull(USERID)) {
			UserService mUserService = new UserService();
			UserInfo userInfo = mUserService
					.getcCurrentUser(context);
			if (userInfo != null) {
				USERID = userInfo.getUserID();
			}
		}
		return USERID;
	}

	/**
	 * 设置OwnerCode
	 * 
	 * @param ownerCode
	 */
	public static void setOwnerCode(String ownerCode) {
		// Replaces the cached value that getOwnerCode and doRequest would otherwise load from the
		// current user.
		OWNERCODE = ownerCode;
	}

	/**
	 * 获取OwnerCode
	 * 
	 * @param context
	 * @return
	 */
	public static String getOwnerCode(Context context) {
		if (SDKUtil.isNull(OWNERCODE)) {
			UserService mUserService = new UserService();
			UserInfo userInfo = mUserService
					.getcCurrentUser(context);
			if (userInfo != null) {
				OWNERCODE = userInfo.getOwnerCode();
			}
		}
		return OWNERCODE;
	}

	/**
	 * 获取OwnerId
	 * 
	 * @param context
	 * @return
	 */
	public static String getOwnerId(Context context) {
		// The owner ID comes from the current company record, not from the user record.
		if (SDKUtil.isNull(OWNERID)) {
			UserService mUserService = new UserService();
			Company mCountry = mUserService
					.getCurrentCompany(context);
			if (mCountry != null) {
				OWNERID = mCountry.getId();
			}
		}
		return OWNERID;
	}

	/**
	 * 发送请求
	 * 
	 * @param context
	 * @param url
	 * @param jsonObject
	 * @param httpHandler
	 */
	public static void doRequest(Context context, String url,
			JsonObject jsonObject, final HttpHandler httpHandler) {
		url.split("/");

		// Each of the four identity values is loaded only while still empty, so values set earlier
		// are reused for every later request.
		if (SDKUtil.isNull(OWNERID)) {
			UserService mUserService = new UserService();
			Company mCountry = mUserService
					.getCurrentCompany(context);
			if (mCountry != null) {
				OWNERID = mCountry.getId();
			}
		}

		if (SDKUtil.isNull(TOKEN)) {
			UserService mUserService = new UserService();
			UserInfo userInfo = mUserService
					.getcCurrentUser(context);
			if (userInfo != null) {
				TOKEN = userInfo.getToken();
			}
		}

		if (SDKUtil.isNull(USERID)) {
			UserService mUserService = new UserService();
			UserInfo userInfo = mUserService
					.getcCurrentUser(context);
			if (userInfo != null) {
				USERID = userInfo.getUserID();
			}
		}
		
		if(SDKUtil.isNull(OWNERCODE)){
			UserService mUserService = new UserService();
			UserInfo userInfo = mUserService
					.getcCurrentUser(context);
			if (userInfo != null) {
				OWNERCODE = userInfo.getOwnerCode();
			}
		}

		// A new client is made for each call; socket and connection timeouts are both 60 seconds.
		AsyncHttpClient client = new AsyncHttpClient();
		client.getHttpClient().getParams()
				.setParameter("http.socket.timeout", 60000); // 设置请求超时60秒

		client.getHttpClient().getParams()
				.setParameter("http.connection.timeout", 60000); // 设置连接超时

		client.addHeader("token", JWT_TOKEN);
		try {
			client.setUserAgent(Tool
					.getUserAgent(context));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The outer object holds Sid, isEncrypt and Value, and Value carries the parameter object
		// serialised to text, so the body nests JSON text inside a JSON string.
		JsonObject content = new JsonObject();
		content.addProperty("Sid", "");
		content.addProperty("isEncrypt", 0);
		JsonObject jsonParams = new JsonObject();
		jsonParams.addProperty("V", "1.0");
		jsonParams.addProperty("AppKey", APPKEY);
		jsonParams.addProperty("OwnerCode", OWNERCODE);
		jsonParams.addProperty("Sign", SIGN);
		jsonParams.addProperty("Token", TOKEN);
		jsonParams.addProperty("OwnerId", OWNERID);
		jsonParams.addProperty("UserId", USERID);
		
		// The language is read again on every call, so a change of app language reaches the next
		// request.
		LANG = Tool.getLanguage(context);
		jsonParams.addProperty("Lang", LANG);
		jsonParams.addProperty("TimeStamp",
				DateUtil.getCurrentDateTime(null));
		// Without a jsonObject, the Data key is left out entirely.
		if (jsonObject != null) {
			jsonParams.add("Data", jsonObject);
		}
		content.addProperty("Value", jsonParams.toString());

		StringEntity entity;
		try {
			entity = new StringEntity(content.toString(), "UTF-8");
			// With no handler, nothing is sent and no message is posted.
			Handler handler = httpHandler.getHandler();
			if (handler != null) {
				if (SDKUtil.isNetworkAvailable(httpHandler.getContext())) {
					client.post(null, url, entity, "application/json",
							httpHandler);
				} else {
					// Offline, no request is made; the handler instead gets a message with what -1
					// and a map holding the handler's UUID, an error text and code 1100001.
					HashMap<String, Object> responseHashMap = new HashMap<String, Object>();
					responseHashMap.put("UUID", httpHandler.getUuid());
					responseHashMap.put("DATA", "网络异常，请检查网络");
					responseHashMap.put("CODE", 1100001);
					Message message = handler.obtainMessage();
					message.what = -1;
					message.obj = responseHashMap;
					message.sendToTarget();
				}
			}

		} catch (UnsupportedCharsetException e) {
			// UTF-8 is always supported
		}
	}
}
