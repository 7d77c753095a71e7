package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback, training attachments and device names, posted like the other services to
 * Common.SERVER_PORT_OWNER + Common.COMMON_URL + action; the api tag is the action.
 */
public class CommonService {

    /** Sends the user's feedback text (tag Feedback). */
    public void feedback(Context context, Handler handler, String content) {
        String url = Common.SERVER_PORT_OWNER + Common.COMMON_URL + "Feedback";
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("Content", content);
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("Data", data);
        values.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, values, false, "Feedback", handler);
    }

    /** Asks for the training-courseware categories and files (tag QueryAttachments). */
    public void queryAttachments(Context context, Handler handler) {
        String url = Common.SERVER_PORT_OWNER + Common.COMMON_URL + "QueryAttachments";
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("Data", new HashMap<String, Object>());
        values.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, values, false, "QueryAttachments", handler);
    }

    /** Renames the trusted device of the login loginId (tag UpdateDeviceName). */
    public void updateDeviceName(Context context, Handler handler, String name, String loginId) {
        Control.getControl().getUserService().updateDeviceName(context, handler, loginId, name);
    }
}
