/*
 * Sends an inspection report to the rectification upload endpoint. The URL is built from the
 * server prefix and the rectification path, the report goes under "Data" with the current session
 * token under "Token", and the reply goes to the caller's Handler.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.bo.entitys.InspReportRequestObject;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class RectificationService {
    public void uploadRectification(Context context, Handler handler, InspReportRequestObject inspReportRequestObject) {
        String url = Common.SERVER_PORT_OWNER + Common.RECTIFICATION_URL + "UploadRectification";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        params.put("Data", inspReportRequestObject);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "UploadRectification", handler);
    }
}
