/*
 * Sends three inspection requests to the owner server: UploadInspection, GetInspectionList for one
 * store, and GetInspHistory. Each method joins Common.SERVER_PORT_OWNER, Common.INSPECTION_URL and
 * the endpoint name into the URL. It puts its payload beside the token Control holds at call time
 * and hands the map to the shared CustomerAsyncHttpClient, with the endpoint name as tag and the
 * caller's Handler, so results arrive only through that handler.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.bo.entitys.InspReportRequestObject;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class InspectionService {

    public void uploadInspection(Context context, Handler handler, InspReportRequestObject datas) {
        String url = Common.SERVER_PORT_OWNER + Common.INSPECTION_URL + "UploadInspection";
        Map<String, Object> reqMap = new HashMap<>();
        // The request object goes straight under "Data" rather than inside a StoreId-style map.
        reqMap.put("Data", datas);
        reqMap.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "UploadInspection", handler);
    }

    public void getInspectionList(Context context, Handler handler, String storeId) {
        String url = Common.SERVER_PORT_OWNER + Common.INSPECTION_URL + "GetInspectionList";
        Map<String, Object> reqMap = new HashMap<>();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("StoreId",storeId);
        reqMap.put("Data", map);
        reqMap.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "GetInspectionList", handler);
    }

    public void getInspHistory(Context context, Handler handler) {
        String url = Common.SERVER_PORT_OWNER + Common.INSPECTION_URL + "GetInspHistory";
        Map<String, Object> reqMap = new HashMap<>();
        // Here the key is lower-case "data" and its value is null.
        reqMap.put("data", null);
        reqMap.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "GetInspHistory", handler);
    }
}
