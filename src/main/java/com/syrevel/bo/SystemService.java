/*
 * Asks the system endpoint whether a newer app version exists. It fills a request object with the
 * device type's integer value and the current version string, then submits it with the session
 * token. The answer goes to the caller's Handler.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.bo.entitys.CheckVersionRequestObject;
import com.syrevel.bo.enums.DEVICETYPE;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class SystemService {

    public void checkVersion(final Context context, final Handler handler, final DEVICETYPE deviceType, final String currentVersion) {
        String url = Common.SERVER_PORT_OWNER + Common.SYSTEM_URL + "CheckVersion";
        //初始化params
        Map<String, Object> params = new HashMap<>();

        CheckVersionRequestObject checkVersionRequestObject = new CheckVersionRequestObject();
        // deviceType must be non-null, because its integer value is read here. The version string
        // is passed through unchanged.
        checkVersionRequestObject.setDeviceType(deviceType.getnInt());
        checkVersionRequestObject.setCurrentVersion(currentVersion);

        params.put("Data",checkVersionRequestObject);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "CheckVersion", handler);
    }
}
