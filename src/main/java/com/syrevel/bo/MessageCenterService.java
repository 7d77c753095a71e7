/*
 * Sends message-center requests to the owner server: unread count, a message list and two ways of
 * posting a message. Each method joins Common.SERVER_PORT_OWNER, Common.MESSAGE_URL and an
 * endpoint name into the URL. It places its arguments under "Data" with the token Control holds at
 * call time and submits through the shared CustomerAsyncHttpClient, with the endpoint name as tag
 * and the caller's Handler.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.bo.entitys.messagecenter.ICTYPE;
import com.syrevel.bo.entitys.messagecenter.MsgFormat;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class MessageCenterService {

    public void getICUnreadCount(Context context, Handler handler){
        String url = Common.SERVER_PORT_OWNER + Common.MESSAGE_URL + "GetICUnreadCount";
        Map<String, Object> reqMap = new HashMap<String, Object>();
        Map<String,Object> map = new HashMap<String,Object>();
        // An empty map, not null, is sent as "Data" because this request has no arguments.
        reqMap.put("Data", map);
        reqMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "GetICUnreadCount", handler);
    }

    public void getICList
            (Context context,Handler handler,String lastId,boolean getNew,int count,ICTYPE type){
        String url = Common.SERVER_PORT_OWNER + Common.MESSAGE_URL +"GetICList";
        Map<String, Object> reqMap = new HashMap<String, Object>();
        Map<String,Object> map = new HashMap<String,Object>();
        // lastId, getNew and count are forwarded unchecked; a null lastId is still put in the map.
        map.put("LastID",lastId);
        map.put("GetNew",getNew);
        map.put("Count",count);
        // The enum is sent as type.getnInt(), so a null type throws NullPointerException before
        // any request is sent.
        map.put("ICType",type.getnInt());
        reqMap.put("Data", map);
        reqMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "GetICList", handler);
    }

    public void postBroadCastInfo(Context context, Handler handler,String info){
        String url = Common.SERVER_PORT_OWNER + Common.MESSAGE_URL + "PostBroadCastInfo";
        Map<String, Object> reqMap = new HashMap<String, Object>();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("Msg",info);
        reqMap.put("Data", map);
        reqMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "PostBroadCastInfo", handler);
    }

    public void postBroadCastInfoByType(Context context, Handler handler,
                                        String revuser,MsgFormat format,String msg){
        // Uses the PostMsg endpoint and tag, not a name based on this method's.
        String url = Common.SERVER_PORT_OWNER + Common.MESSAGE_URL + "PostMsg";
        Map<String, Object> reqMap = new HashMap<String, Object>();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("revUser",revuser);
        // As with ICType, format is sent as its getnInt() value and must not be null; the receiver
        // key is spelled "revUser".
        map.put("MsgFormat",format.getnInt());
        map.put("Msg",msg);
        reqMap.put("Data", map);
        reqMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "PostMsg", handler);
    }
}
