/*
 * Requests the trace information for one product by its number, using the same Data and Token
 * request shape as the other services, with the reply going to the caller's Handler.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class ProductService {

    /**
     * 产品信息溯源
     *
     * @param proNo 产品编号
     */
    public void getProTraceInfo(Context context, Handler handler, String proNo) {
        String methodName = "GetProTraceInfo";
        String url = Common.SERVER_PORT_OWNER + Common.PRODUCT_URL + methodName;
        // 2.1、产品编号map
        Map mTempMap = new HashMap();
        // Data carries only the product number, under ProNo.
        mTempMap.put("ProNo", proNo);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", mTempMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }
}
