/*
 * Posts parameters as a URL-encoded form whose single field, json, holds the parameters serialized
 * by Gson. The response goes to YuanteAsyncResponseHandler. When there is no connection, the
 * handler instead gets message 2 with a localized "response" string.
 */
package com.syrevel.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.syrevel.rpsdk.R;
import com.syrevel.util.NetworkHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

import cz.msebera.android.httpclient.entity.StringEntity;

public class YuanteAsyncHttpClient extends AsyncHttpClient {
    /**
     * Unlike the shared client's version, a Gson failure here is not caught.
     */
    private String changeToJson(Map<String, Object> params) {
        String ret = "";
        Gson gson = new Gson();
        ret = gson.toJson(params);
        return ret;
    }

    public void submitForYuante(Context context, String strUrl,
                       Map<String, Object> params,
                       String mStrApiname, Handler mhandler) {

        if (NetworkHelper.getInstance(context).isConnected()) {

            // Form-style body: params {"user":"x"} give json=%7B%22user%22%3A%22x%22%7D.
            StringEntity jsonEntity = null;

            try {
                String strJson = "json=" + URLEncoder.encode(changeToJson(params), "UTF-8");
                jsonEntity = new StringEntity(strJson, "UTF-8");
                // The length is taken from the encoded entity's byte count.
                addHeader("Content-Length", String.valueOf(jsonEntity.getContentLength()));

                // The null context means this post cannot be cancelled by context.
                post(null, strUrl, jsonEntity, "application/x-www-form-urlencoded; charset=utf-8",
                        new YuanteAsyncResponseHandler(mhandler, mStrApiname));
            } catch (UnsupportedCharsetException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Message m = mhandler.obtainMessage();
            m.what = 2;
            Bundle data = new Bundle();
            data.putString("response", context.getString(R.string.Please_connect_to_the_Internet));
            m.setData(data);
            mhandler.sendMessage(m);
        }
    }
}
