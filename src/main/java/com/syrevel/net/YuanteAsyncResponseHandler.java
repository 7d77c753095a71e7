/*
 * Turns HTTP results into Handler messages. A success is handled only for the "login" API. It is
 * parsed into a map, and when code is "1000" the session key and id are stored in Control. Message
 * 1 with an empty bundle is then sent either way. Any failure clears the Control session and sends
 * message 2 with the error text, unless the status is 500.
 */
package com.syrevel.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrevel.bo.Control;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class YuanteAsyncResponseHandler extends AsyncHttpResponseHandler {
    public YuanteAsyncResponseHandler(Handler mhandler, String mStrApiname) {
        mHandler = mhandler;
        this.mStrApiname = mStrApiname;
    }

    private String mStrApiname;
    private Handler mHandler;
    private Context mContext;
    public YuanteAsyncResponseHandler(Handler mhandler, String mStrApiname, Context context){
        this(mhandler,mStrApiname);
        this.mContext = context;
    }
    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // Decoded with the platform default charset.
        String strResponse = new String(bytes);

        if(mStrApiname.equals("login")){
            onSuccessLogin(strResponse);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        String message = throwable.getMessage();
        int statusCode = i;

        Bundle bundle = new Bundle();
        // Cleared on every failure, including status 500, which sends no message.
        Control.getControl().setSession(null);
        if (message == null)
            message = "";
        // internal server errors are not reported to the handler
        if (statusCode != 500) {
            bundle.putString("response", message);
            sendMessage(bundle, 2);
        }
    }

    /**
     * Builds message 3 with errorCode and errorDesc keys.
     */
    private void failure(int errorCode,String errorDesc){
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        bundle.putString("errorDesc", errorDesc);
        sendMessage(bundle,3);
    }

    private void sendMessage(Bundle bundle,int what){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Returns null when the body is not valid JSON, and onSuccessLogin then treats the status as
     * null.
     */
    private Map<String, Object> getObject(String strResponse) {
        Gson gson = new Gson();
        Map<String, Object> map = null;
        try {
            map = gson.fromJson(strResponse, Map.class);

        } catch (Exception e) {
            return null;
        }
        return map;
    }
    private void onSuccessLogin(String strResponse) {
        Bundle bundle = new Bundle();
        Map<String, Object> map = getObject(strResponse);

        String strStatus = map != null ? (String) map.get("code") : null;

        // "1000" means the login succeeded
        if (strStatus != null && strStatus.equals("1000")) {
            String sessionkey = (String) map.get("sessionkey");
            String sessionid = (String) map.get("sessionid");

            Control.getControl().setmStrYtSessionKey(sessionkey);
            Control.getControl().setmStrYtSessionId(sessionid);
        }
        // Sent whether or not the login code matched, so the receiver must check Control for the
        // stored session.
        sendMessage(bundle, 1);
    }
}
