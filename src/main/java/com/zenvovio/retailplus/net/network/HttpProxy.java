/*
 * Routes post, get and cancel through one shared instance to whichever IHttpProcessor was last
 * passed to init. The processor is held in a static field, so init must run before the first
 * request, and a later init switches every following call to the new processor.
 */
package com.zenvovio.retailplus.net.network;

import android.content.Context;

import java.util.Map;

/**
 * Delegates HTTP requests to the processor set with {@link #init(IHttpProcessor)}.
 */
public class HttpProxy implements IHttpProcessor {

    private static final HttpProxy ourInstance = new HttpProxy();
    private static IHttpProcessor mIHttpProcess;
    public static HttpProxy getInstance() {
        return ourInstance;
    }

    private HttpProxy() {
    }

    public static void init(IHttpProcessor httpProcessor) {
        mIHttpProcess = httpProcessor;
    }

    @Override
    public void post(Context context, String url, int requestType, Map<String, Object> params, ICallBack iCallBack) {
        mIHttpProcess.post( context, url, requestType, params, iCallBack);
    }

    @Override
    public void get(Context context, String url,int requestType, Map<String, Object> params, ICallBack iCallBack) {
        mIHttpProcess.get( context, url, requestType, params, iCallBack);
    }

    @Override
    public void cancel() {
        mIHttpProcess.cancel();
    }
}
