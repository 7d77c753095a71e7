/*
 * Sends JSON POST requests to the backend through AsyncHttpClient, filling in the caller's
 * identity from the current user. Both doRequest overloads first copy the company id, token, user
 * id and owner code from UserService into any of these static fields that are still empty. They
 * then wrap the caller's data in an inner request carrying version, app key, owner, signature,
 * language and timestamp. That inner object is serialized into the Value field of an outer
 * envelope and posted with a 30-second timeout, and the result comes back through the caller's
 * AsyncHttpResponseHandler.
 */
package com.zenvovio.maintainsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.business.user.vo.Company;
import com.zenvovio.rpsdk.business.user.vo.UserInfo;
import com.zenvovio.rpsdk.exception.NoInternetException;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;

import java.nio.charset.UnsupportedCharsetException;

import cz.msebera.android.httpclient.entity.StringEntity;
import org.apache.log4j.Logger;

public class MTNHttpUtil {
    /**
     * The logger is created for HttpUtil.class, so these messages appear under HttpUtil's logger
     * name.
     */
    private static Logger _log = SDKUtil.getLogger(HttpUtil.class);
    public static final String V = "1.0";
    public static String LANG = "CHS";
    public static String APPKEY = "APP_KEY_PLACEHOLDER";
    public static String OWNERCODE = "";
    public static String SIGN = "";
    public static String TOKEN = "";
    public static String OWNERID = "";
    public static String USERID = "";
    public static String JWT_TOKEN = "";
    public static final String SID = "";
    public static final int ISENCRYPT = 0;

    @SuppressWarnings("deprecation")
    public static void doRequest(Context context, String path, JsonElement value,
                                 AsyncHttpResponseHandler responseHandler) {
        String[] uriArrays = path.split("/");
        // Each identity field is fetched only while SDKUtil.isNull reports it empty. Once stored,
        // the value is reused on every later call, even if the signed-in user changes.
        if (SDKUtil.isNull(OWNERID)) {
            Company company = new UserService().getCurrentCompany(context);
            if (company != null) {
                OWNERID = company.getId();
            }
        }

        if (SDKUtil.isNull(TOKEN)) {
            UserInfo userInfo = new UserService().getcCurrentUser(context);
            if (userInfo != null) {
                TOKEN = userInfo.getToken();
            }
        }

        if (SDKUtil.isNull(USERID)) {
            UserInfo userInfo = new UserService().getcCurrentUser(context);
            if (userInfo != null) {
                USERID = userInfo.getUserID();
            }
        }

        if (SDKUtil.isNull(OWNERCODE)) {
            UserInfo user_info = new UserService().getcCurrentUser(context);
            if (user_info != null) {
                OWNERCODE = user_info.getOwnerCode();
            }
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // The token header carries JWT_TOKEN, while the Token field in the body carries USERID.
        client.addHeader("token", JWT_TOKEN);
        // If the user agent cannot be built, the error is only printed, and the request goes ahead
        // without the custom agent.
        try {
            client.setUserAgent(Tool.getUserAgent(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObject postData = new JsonObject();
        postData.addProperty("Sid", SID);
        postData.addProperty("isEncrypt", ISENCRYPT);

        JsonObject request = new JsonObject();
        request.addProperty("V", MTNHttpUtil.V);
        request.addProperty("AppKey", HttpUtil.APPKEY);
        request.addProperty("OwnerCode", HttpUtil.getOwnerCode(context));

        // LANG is refreshed from the device language only while SIGN is empty. When SIGN is set,
        // the last stored LANG is sent.
        if (TextUtils.isEmpty(SIGN)) {
            LANG = Tool.getLanguage(context);
        }
        request.addProperty("Sign", SIGN);
        request.addProperty("Token", USERID);
        request.addProperty("OwnerId", OWNERID);
        request.addProperty("Lang", LANG);
        String timeStamp = DateUtil.getCurrentDateTime(null);
        request.addProperty("TimeStamp", timeStamp);
        // A null value leaves Data out entirely instead of sending JSON null.
        if (value != null) {
            request.add("Data", value);
        }
        // Value holds the inner request as a JSON string, so the server receives it encoded twice,
        // e.g. "Value":"{\"V\":\"1.0\",...}".
        postData.addProperty("Value", request.toString());
        // The timeout is 30000 milliseconds.
        client.setTimeout(30000);
        try {
            StringEntity connent = new StringEntity(postData.toString(),
                    "UTF-8");
            // Sync calls are not logged. The last path segment is compared case-insensitively, so
            // .../api/SyncData is skipped. A trailing slash changes nothing, because split drops
            // trailing empty strings.
            if (!uriArrays[uriArrays.length - 1]
                    .equalsIgnoreCase("syncdata")) {
                _log.debug(path + ": " + postData.toString());
            }
            // When offline, no request is sent. The handler's onFailure runs at once on the
            // calling thread with status 0, null headers and body, and a NoInternetException.
            if (SDKUtil.isNetworkAvailable(context)) {
                client.post(null, path, connent, "application/json",
                        responseHandler);
            } else {
                responseHandler.onFailure(0, null, null, new NoInternetException(
                        "网络异常，请检查当前网络"));
            }
        } catch (UnsupportedCharsetException e) {
            // An unsupported charset is only logged, and the handler gets no callback.
            _log.error(e, e);
        }
    }

    /**
     * Works like the JsonElement overload, but Data is a JsonArray. The body is logged at info
     * level before the entity is built.
     */
    @SuppressWarnings("deprecation")
    public static void doRequest(Context context, String path, JsonArray value,
                                 AsyncHttpResponseHandler responseHandler) {
        String[] uriArrays = path.split("/");
        if (SDKUtil.isNull(OWNERID)) {
            Company company = new UserService().getCurrentCompany(context);
            if (company != null) {
                OWNERID = company.getId();
            }
        }
        if (SDKUtil.isNull(TOKEN)) {
            UserInfo userInfo = new UserService().getcCurrentUser(context);
            if (userInfo != null) {
                TOKEN = userInfo.getToken();
            }
        }
        if (SDKUtil.isNull(USERID)) {
            UserInfo userInfo = new UserService().getcCurrentUser(context);
            if (userInfo != null) {
                USERID = userInfo.getUserID();
            }
        }
        if (SDKUtil.isNull(OWNERCODE)) {
            UserInfo user_info = new UserService().getcCurrentUser(context);
            if (user_info != null) {
                OWNERCODE = user_info.getOwnerCode();
            }
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", JWT_TOKEN);
        try {
            client.setUserAgent(Tool.getUserAgent(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObject postData = new JsonObject();
        postData.addProperty("Sid", SID);
        postData.addProperty("isEncrypt", ISENCRYPT);
        JsonObject request = new JsonObject();
        request.addProperty("V", MTNHttpUtil.V);
        request.addProperty("AppKey", HttpUtil.APPKEY);
        request.addProperty("OwnerCode", HttpUtil.getOwnerCode(context));
        // Sign, Token, OwnerId and Lang are read from HttpUtil's static fields, not from the
        // MTNHttpUtil fields filled in above.
        request.addProperty("Sign", HttpUtil.SIGN);
        request.addProperty("Token", HttpUtil.USERID);
        request.addProperty("OwnerId", HttpUtil.OWNERID);
        request.addProperty("Lang", HttpUtil.LANG);
        String timeStamp = DateUtil.getCurrentDateTime(null);
        request.addProperty("TimeStamp", timeStamp);
        if (value != null) {
            request.add("Data", value);
        }
        postData.addProperty("Value", request.toString());
        client.setTimeout(30000);
        try {
            if (!uriArrays[uriArrays.length - 1]
                    .equalsIgnoreCase("syncdata")) {
                _log.info(path + ": " + postData.toString());
            }
            StringEntity connent = new StringEntity(postData.toString(),
                    "UTF-8");
            if (SDKUtil.isNetworkAvailable(context)) {
                client.post(null, path, connent, "application/json",
                        responseHandler);
            } else {
                responseHandler.onFailure(0, null, null, new NoInternetException(
                        "网络异常，请检查当前网络"));
            }
        } catch (UnsupportedCharsetException e) {
            _log.error(e, e);
        }
    }
}
