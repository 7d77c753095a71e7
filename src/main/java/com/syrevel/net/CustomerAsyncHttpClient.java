/*
 * A shared AsyncHttpClient posts JSON requests and reports offline state to an Android Handler.
 * submit and submitWithSerport check connectivity and stop silently when Wi-Fi is required but
 * absent. They add common fields into the caller's map, serialize it, and nest that JSON string as
 * "Value" inside an outer envelope with Sid and IsEncrypt. The envelope is posted through the
 * singleton with a CommonAsyncResponseHandler. When offline, the handler gets message 2 with a
 * "response" string. Timeout and user agent are set on the shared instance, so they affect every
 * later request.
 */
package com.syrevel.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;
import com.syrevel.util.NetworkHelper;

import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.entity.StringEntity;
import org.apache.log4j.Logger;

public class CustomerAsyncHttpClient extends AsyncHttpClient {

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully configured client.
	 */
	private static volatile CustomerAsyncHttpClient customerAsyncHttpClient;

    private Logger _log = SDKUtil.getLogger(CustomerAsyncHttpClient.class);

	/**
	 * The user agent is reapplied on every call, including the calls made inside submit; a failure
	 * there is printed and the instance is still returned.
	 */
	public static CustomerAsyncHttpClient getInstance() {

		if (customerAsyncHttpClient == null) {
			synchronized(CustomerAsyncHttpClient.class){
				if (customerAsyncHttpClient == null) {
					CustomerAsyncHttpClient client = new CustomerAsyncHttpClient();
					client.setMaxConnections(100);
					customerAsyncHttpClient = client;
				}
			}
		 
		}
		try{
			customerAsyncHttpClient.setUserAgent(Tool.getUserAgent(CCPApplication.getInstance()));
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return customerAsyncHttpClient;
	}

	/**
	 * Written by submitWithSerport only; submit declares a local of the same name that shadows it.
	 */
	private String mStrLang;
	/**
	 * Returns "" if Gson runs out of memory. Called twice per request: params {"V":"1.0"} give a
	 * Value string "{\"V\":\"1.0\"}", which is then escaped again inside the outer envelope.
	 */
	public String changeToJson(Map<String, Object> params) {
		String ret = "";
		try {
			Gson gson = new Gson();
			ret = gson.toJson(params);

		}catch (OutOfMemoryError error){
			error.printStackTrace();
		}
		return ret;
	}
	@Override
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		super.cancelRequests(context, mayInterruptIfRunning);
	}

	/**
	 * Mutates the caller's params map. When Wi-Fi is required and missing it returns without
	 * notifying the handler.
	 */
	public void submit(Context context, String strUrl, Map<String, Object> params, boolean isOnlyWifi,
			String mStrApiname, Handler handler) {

		if (NetworkHelper.getInstance(context).isConnected()) {
			if (isOnlyWifi
					&& !NetworkHelper.getInstance(context).isWifi()) {
				return;
			}
			params.put("V", "1.0");
			params.put("Sign", "");
			params.put("TimeStamp", com.syrevel.util.Tool.getSystemDate());
			params.put("AppKey", "");

			String mStrLang;
			// RequestIdCert takes the language stored under "Find_Password" in the "language"
			// preferences. If that key is absent, the null check below falls back to the app
			// language.
			if(mStrApiname.equals("RequestIdCert")){
				mStrLang = context.getSharedPreferences("language", Context.MODE_PRIVATE).getString("Find_Password",null);
			}else{
				mStrLang = com.zenvovio.retailplus.net.Tool.getLanguage(context);
			}
			if(mStrLang==null){
				mStrLang = com.zenvovio.retailplus.net.Tool.getLanguage(context);
			}
			params.put("Lang", mStrLang);

			// OwnerCode is added only when owner info exists.
			if(Control.getControl().getOwnerInfo()!=null){
				params.put("OwnerCode",Control.getControl().getOwnerInfo().getOwnerCode());
			}

			String mStrParams = changeToJson(params);
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("Sid", "");
			parameter.put("IsEncrypt", 0);
			parameter.put("Value", mStrParams);

			String strJson = changeToJson(parameter);
			StringEntity jsonEntity = null;
			try {
				jsonEntity = new StringEntity(strJson, "UTF-8");
				customerTimeout(mStrApiname);

				// The token is read from Control each time getValue is called, not captured when
				// the header is built.
				Header token = new Header() {
					@Override
					public String getName() {
						return "token";
					}

					@Override
					public String getValue() {
						return Control.getControl().getJwtToken();
					}

					@Override
					public HeaderElement[] getElements() throws cz.msebera.android.httpclient.ParseException {
						return new HeaderElement[0];
					}
				};

				// Passing the context tags the request, so cancelRequests with the same context
				// can cancel it.
				getInstance().post(context, strUrl, new Header[]{token},jsonEntity, "application/json",
						new CommonAsyncResponseHandler(handler,
								mStrApiname,context));
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		} else {
			// The offline message is sent only when the application instance exists, since its
			// string resource is needed.
			if (CCPApplication.getInstance() != null) {
				sendCustomerMessage(handler, 2, CCPApplication.getInstance().getString(R.string.network));
			}
		}
	}

	/**
	 * Differs from submit in several ways. Sid carries the Control session, and no token header is
	 * sent. The post has a null context, so cancelRequests(context) cannot reach it. Language
	 * always comes from Tool.getLanguage. Any exception while building the request is logged, not
	 * thrown.
	 */
	public void submitWithSerport(Context context, String strUrl, Map<String, Object> params, boolean isOnlyWifi,
                                  String mStrApiname, Handler handler) {

		if (NetworkHelper.getInstance(context).isConnected()) {
			if (isOnlyWifi
					&& !NetworkHelper.getInstance(context).isWifi()) {
				return;
			}
			try{

				params.put("V", "1.0");
				params.put("Sign", "");
				params.put("TimeStamp", com.syrevel.util.Tool.getSystemDate());
				params.put("AppKey", "");
				if(Control.getControl().getOwnerInfo()!=null){
					params.put("OwnerCode",Control.getControl().getOwnerInfo().getOwnerCode());
				}

				mStrLang = com.zenvovio.retailplus.net.Tool.getLanguage(context);
				params.put("Lang", mStrLang);

				String mStrParams = changeToJson(params);
				Map<String, Object> parameter = new HashMap<String, Object>();
				parameter.put("Sid", Control.getControl().getSession());
				parameter.put("IsEncrypt", 0);
				parameter.put("Value", mStrParams);

				String strJson = changeToJson(parameter);
				StringEntity jsonEntity = null;
				try {
					jsonEntity = new StringEntity(strJson, "UTF-8");
					customerTimeout(mStrApiname);
					getInstance().post(null, strUrl, jsonEntity, "application/json",
							new CommonAsyncResponseHandler(handler,
									mStrApiname));
					// Matched case-insensitively; heartbeat calls skip logging of the URL and
					// params.
					if(!mStrApiname.equalsIgnoreCase("NewHeartBeat")){
						_log.info("url : " + strUrl);
						// log the request values without the session id
						_log.info(mStrApiname + ": " + mStrParams);
					}
				} catch (UnsupportedCharsetException e) {
					_log.error(e);
					e.printStackTrace();
				}
			}catch (Exception e){
				_log.error(e);
				e.printStackTrace();
			}

		} else {
			if (CCPApplication.getInstance() != null) {
				sendCustomerMessage(handler, 2, CCPApplication.getInstance().getString(R.string.network));
			}
		}
	}


	/**
	 * Every API name ends with a 30 × 1000 = 30 000 ms timeout on the shared instance.
	 */
	private void customerTimeout(String apiname) {
		if (apiname.equals("UploadInspection")
				|| apiname.equals("UploadStoreMnt")
				||  apiname.equals("UploadStoreVisit")
				|| apiname.equals("UploadRectification")
				|| apiname.equals("SubmitBVisit")) {
			getInstance().setTimeout(30 * 1000);
		} else {
			getInstance().setTimeout(30 * 1000);
		}

	}
	

	/**
	 * A null message sends nothing; otherwise the text goes under the "response" key with the
	 * given what code.
	 */
	private void sendCustomerMessage(Handler handler, int what, String msg) {
		if (msg != null) {
			Message m = handler.obtainMessage();
			m.what = what;
			Bundle data = new Bundle();
			data.putString("response", msg);
			m.setData(data);
			handler.sendMessage(m);
		}
	}
}
