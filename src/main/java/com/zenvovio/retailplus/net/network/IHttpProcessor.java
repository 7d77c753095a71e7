package com.zenvovio.retailplus.net.network;

import android.content.Context;

import java.util.Map;

/**
 *  HTTP request processor
 */
public interface IHttpProcessor {
    /**
     *  Post HTTP request
     */
    void post(Context context, String url, int requestType, Map<String, Object> params, ICallBack iCallBack);

    /**
     *  Get HTTP request
     */
    void get(Context context, String url, int requestType , Map<String, Object> params, ICallBack iCallBack);

    /**
     *  Cancels the current Http request
     */
    void cancel();
}
