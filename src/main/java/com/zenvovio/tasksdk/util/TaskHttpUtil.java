/*
 * Sends task requests to the server. doRequest builds an outer envelope of Sid and isEncrypt plus
 * a "Value" string. That string is the serialized inner object holding the version, credentials,
 * language and timestamp, and the caller's body under "Data". The envelope is posted as UTF-8 JSON
 * through a new AsyncHttpClient, and the caller's response handler receives the result. The
 * credential and language values are read from HttpUtil's static fields, not from the same-named
 * statics declared in this class.
 */
package com.zenvovio.tasksdk.util;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;

import java.nio.charset.UnsupportedCharsetException;

import cz.msebera.android.httpclient.entity.StringEntity;
import org.apache.log4j.Logger;

public class TaskHttpUtil {
	private static Logger _log = org.apache.log4j.Logger.getLogger(TaskHttpUtil.class);
	/** 应用Key */
	public static String APPKEY = "YOUR_APP_KEY";
	/** 货主编码  */
	public static String OWNERCODE = "";
	/** 登陆验证 */
	public static String SIGN = "";
	/** 登陆验证 */
	public static String TOKEN = "";
	
	/** 登陆人货主ID或人员ID */
	public static String OWNERID="";
	/** 登陆人用户ID */
	public static String USERID="";
	
	/** 当前版本号 */
	public static final String V = "1.0";
	/** 预留的字段 */
	public static final String SID = "";
	/** 语言 */
	public final static String LANG="CHS";
	/** 是否加密，目前默认为0 */
	public static final  int  ISENCRYPT=0;
	/**
	 * <pre>
	 * Description: 将请求数据包装后以JSON方式POST到指定地址
	 * </pre>
	 * @param url
	 * @param jsonObjectPost
	 * @param asyncHttpResponseHandler
	 */
	public static void doRequest(String url,JsonObject jsonObjectPost,AsyncHttpResponseHandler asyncHttpResponseHandler){
		// A separate client is created for every request, so no client settings carry over between
		// calls.
		AsyncHttpClient client = new AsyncHttpClient();
		JsonObject envelope = new JsonObject();
		envelope.addProperty("Sid", SID);
		envelope.addProperty("isEncrypt", ISENCRYPT);
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("V", V);
		jsonObject.addProperty("AppKey", HttpUtil.APPKEY);
		jsonObject.addProperty("OwnerCode", HttpUtil.OWNERCODE);
		jsonObject.addProperty("Sign", HttpUtil.SIGN);
		jsonObject.addProperty("Token", HttpUtil.TOKEN);
		jsonObject.addProperty("UserId", HttpUtil.USERID);
		jsonObject.addProperty("Lang", HttpUtil.LANG);
		jsonObject.addProperty("TimeStamp", DateUtil.getCurrentDateTime(null));
		// A null body omits the Data key entirely instead of sending an empty object.
		if(jsonObjectPost!=null){
			jsonObject.add("Data", jsonObjectPost);
		}
		// The inner object is added as a string, so the server receives it JSON-encoded twice;
		// TaskLogic unwraps responses in the same two steps.
		envelope.addProperty("Value", jsonObject.toString());
		try {
			StringEntity entity = new StringEntity(envelope.toString(),"UTF-8");
			client.post(null, url, entity, "application/json", asyncHttpResponseHandler);
		} catch (UnsupportedCharsetException e) {
			// If UTF-8 is rejected, the error is only logged and nothing is posted, so the
			// response handler is never called.
			_log.error(e, e);
		}
	}
	
}
