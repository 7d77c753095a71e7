package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Every call builds its URL from the same base plus the endpoint name. It passes that same name to
 * submit, along with the caller's handler. The request body holds a "data" key mapped to null
 * and the session Token.
 */
public class TrafficService {
    public void getTrafficByDate(Context context, Handler handler) {
        String url = Common.SERVER_PORT_OWNER + Common.TRAFFIC_URL + "GetTrafficByDate";
        Map<String, Object> map = new HashMap<>();
        map.put("data", null);
        map.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, map, false, "GetTrafficByDate", handler);
    }

    public void getTrafficByDateDetail(Context context, Handler handler) {
        String url = Common.SERVER_PORT_OWNER + Common.TRAFFIC_URL + "GetTrafficByDateDetail";
        Map<String, Object> map = new HashMap<>();
        map.put("data", null);
        map.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, map, false, "GetTrafficByDateDetail", handler);
    }

    public void getTrafficByStoreCode(Context context, Handler handler) {
        String url = Common.SERVER_PORT_OWNER + Common.TRAFFIC_URL + "GetTrafficByStoreCode";
        Map<String, Object> map = new HashMap<>();
        map.put("data", null);
        map.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, map, false, "GetTrafficByStoreCode", handler);
    }

    public void uploadTraffic(Context context, Handler handler) {
        String url = Common.SERVER_PORT_OWNER + Common.TRAFFIC_URL + "UploadTraffic";
        Map<String, Object> map = new HashMap<>();
        map.put("data", null);
        map.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, map, false, "UploadTraffic", handler);
    }
}
