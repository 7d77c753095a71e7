/*
 * Bridges loopj's asynchronous HTTP callbacks to an Android Handler, tagging each message with
 * this request's uuid in a HashMap under "UUID". A start posts what=1. Either failure overload
 * turns the throwable into readable text via checkError, posts what=-1 with that text under
 * "DATA", then calls doFailure. Success posts nothing here: it logs, then passes status, headers,
 * body and uuid to doSuccess, so subclasses override doSuccess and doFailure to act on the result.
 */
package com.zenvovio.rpsdk.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.exception.NoInternetException;
import com.syrevel.rpsdk.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;
import org.apache.log4j.Logger;

/**
 * 异步调用解析处理类
 * 由于调用异步，所以需要对返回的数据进行调用
 *
 */
public class HttpHandler extends AsyncHttpResponseHandler {
    private Logger _log = SDKUtil.getLogger(HttpHandler.class);
    /**
     * May be null; every post in this class checks for it, so a handler-less instance only logs
     * and runs the do hooks.
     */
    Handler handler;
    /**
     * Read each time a message is built, so setUuid after construction changes the id carried by
     * later messages.
     */
    String uuid;
    Context context;
    public HttpHandler(Context context,Handler h,String uuid){
        this.handler = h;
        this.uuid = uuid;
        this.context=context;
        // Made on a thread without a looper (the upload thread of a commit), its answer comes on
        // the client's own thread, which loopj allows; the messages still go to h.
        if (android.os.Looper.myLooper() == null) {
            setUsePoolThread(true);
        }
    }
    @Override
    public void onStart() {
        _log.warn("HttpHandler__on start "+this.getRequestURI().getPath());
        if(handler!=null){
            HashMap m = new HashMap();
            m.put("UUID", this.uuid);
            Message msg = handler.obtainMessage();
            msg.what=1;
            msg.obj = m;
            // sendToTarget queues the message on the handler's own looper thread, not the thread
            // running this callback.
            msg.sendToTarget();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String path=this.getRequestURI().getPath();
        // For "/api/a/SyncData/", split drops the trailing empty piece, giving ["", "api", "a",
        // "SyncData"], so the last item matches case-insensitively and the body is not logged.
        String[] paths=path.split("/");
        // sync responses are too large to log
        if(!paths[paths.length-1].equalsIgnoreCase("syncdata")){
            _log.warn("HttpHandler__on onSuccess "+this.getRequestURI().getPath()+(responseBody==null?"":new String(responseBody)));
        }
        doSuccess(statusCode, headers, responseBody, this.uuid);
    }
    /**
     * An extra one-argument overload, not an override; it also logs the throwable, and it calls
     * checkError with status 0 and no headers or body, so checkError's fallback never uses a
     * response body.
     */
    public void onFailure(Throwable t) {
        if(this.getRequestURI()!=null){
            _log.warn("HttpHandler__on failure "+this.getRequestURI().getPath(),t);
        }
        String s = checkError(0,null,null,t);
        Message msg = null;
        if(handler!=null){
            msg = handler.obtainMessage();
            HashMap m = new HashMap();
            m.put("UUID", this.uuid);
            msg.what=-1;
            m.put("DATA", s);
            msg.obj = m;
            msg.sendToTarget();
        }
        doFailure();
    }
    @Override
    public void onFailure(int statusCode, Header[] headers,byte[] response, Throwable t) {
        if(this.getRequestURI()!=null){
            _log.warn("HttpHandler__on failure "+this.getRequestURI().getPath());
        }
        String s = checkError(statusCode,headers,response,t);
        Message msg = null;
        if(handler!=null){
            msg = handler.obtainMessage();
            HashMap m = new HashMap();
            m.put("UUID", this.uuid);
            msg.what=-1;
            m.put("DATA", s);
            msg.obj = m;
            msg.sendToTarget();
        }
        doFailure();
    }
    public void doStart(){

    }
    public void doSuccess(int statusCode, Header[] headers, byte[] responseBody,String uuid){

    }
    public void doFailure(){

    }
    /**
     * The first matching type wins: a timeout gets a localized text; NoInternetException gives its
     * own message; HttpResponseException and host or connection failures get a localized prefix
     * plus the message.
     */
    public String checkError(int status, Header[] headers, byte[] response, Throwable e){
        String s="";
        if(e instanceof SocketTimeoutException){
            s = context.getResources().getString(R.string.network_error_timeout);
        }else if(e instanceof NoInternetException){
            s = e.getMessage();
        }else if(e instanceof HttpResponseException){
            s = context.getResources().getString(R.string.network_error_HttpResponseException)+e.getMessage();
        }else if(e instanceof HttpHostConnectException||e instanceof UnknownHostException){
            s = context.getResources().getString(R.string.network_error_HostConnectionException)+e.getMessage();
        }else{
            // The fallback is built in layers: the stack trace, replaced by the message when there
            // is one, replaced again by the body whenever headers were given; e.g. an exception
            // with message "reset", headers and body "busy" yields "busy".
            s = SDKUtil.getStackTrace(e);
            if(e.getMessage()!=null){
                s = e.getMessage();
            }
            if(headers!=null){
                s = new String(response);
            }
        }
        return s;
    }
    public String getUuid() {
        return uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    public Handler getHandler() {
        return handler;
    }
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
