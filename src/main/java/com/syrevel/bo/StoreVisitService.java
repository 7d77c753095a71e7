/*
 * Sends a visiting report to the store-visit upload endpoint. The report object goes under "Data"
 * with the session token under "Token", and the reply is handed to the caller's Handler under the
 * request name "UploadStoreVisit".
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class StoreVisitService {
    public void uploadStoreVisit(Context context, Handler handler, VisitingReportRequestObject visitingReportRequestObject) {
        String url = Common.SERVER_PORT_OWNER + Common.STOREVISIT_URL + "UploadStoreVisit";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        params.put("Data", visitingReportRequestObject);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "UploadStoreVisit", handler);
    }
}
