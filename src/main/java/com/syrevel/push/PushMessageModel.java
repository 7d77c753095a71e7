/*
 * Gson target for push payloads: field names match the JSON keys IsRefresh and PushMsg, so a
 * missing key leaves false or null.
 */
package com.syrevel.push;

public class PushMessageModel {
    private boolean IsRefresh;
    private String PushMsg;

    public boolean isRefresh() {
        return IsRefresh;
    }

    public void setRefresh(boolean refresh) {
        IsRefresh = refresh;
    }

    public String getPushMsg() {
        return PushMsg;
    }

    public void setPushMsg(String pushMsg) {
        PushMsg = pushMsg;
    }
}
