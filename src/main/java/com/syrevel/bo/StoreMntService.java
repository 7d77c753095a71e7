/*
 * Builds the two store requests under the STOREMNT path and submits them with the caller's
 * Handler. Both read the session token from Control at call time. The upload sends the whole
 * report object as "Data". The visit request sends only the token alongside its data entry.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.bo.entitys.MntReportRequestObject;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class StoreMntService {
    public void uploadStoreMng(Context context, Handler handler, MntReportRequestObject mntReportRequestObject) {
        String url = Common.SERVER_PORT_OWNER + Common.STOREMNT_URL + "UploadStoreMnt";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        params.put("Data", mntReportRequestObject);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "UploadStoreMnt", handler);
    }

    /**
     * The visit request carries no report object, and it is submitted under the request name
     * "StoreVisit".
     */
    public void storeVisit(Context context, Handler handler) {
        String url = Common.SERVER_PORT_OWNER + Common.STOREMNT_URL + "StoreVisit";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        // This request has a lowercase "data" key holding null, unlike the other calls in these
        // services.
        params.put("data", null);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "StoreVisit", handler);
    }
}
