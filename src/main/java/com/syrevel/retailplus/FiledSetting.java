/*
 * Keeps a process-wide map from field name to visibility, filled from the field-setting endpoint
 * for the current owner. getFieldSetting clears the map, requests the list, records each
 * ShowStatus, and reports through the caller's Handler. what 0 carries the list as JSON under
 * "Data", what 1 means a non-200 status, and what 2 means a network failure. isStoreFiledShow
 * answers from the map and falls back to the rights check for unknown fields or before the first
 * load completes.
 */
package com.syrevel.retailplus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.util.Tool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class FiledSetting {
    /**
     * Static and shared by all callers. While a fetch is in flight it is empty, so lookups fall
     * back to hasRight.
     */
    private static Map<String, Boolean> storeFiledSet = new HashMap<>();

    public static boolean hasRight() {//判断是否有权限控制权限
        // Delegates to Tool.haveAuth with the current user's rights and the mask 16384.
        return Tool.haveAuth(Control.getControl().getRights(), 16384L);
    }

    /**
     * 功能：获取字段配置数据
     */
    public static void getFieldSetting(Handler handler) {
        storeFiledSet.clear();
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getFieldSetting(Control.getControl().getOwnerInfo().getOwnerId(), Control.getControl().getOwnerInfo().getOwnerCode())
                .enqueue(new RPlusCallBack<List<FiledSettingModel>>() {
                    @Override
                    public void onResponse(Call<List<FiledSettingModel>> call, Response<List<FiledSettingModel>> response) {
                        super.onResponse(call, response);
                        // Only exactly 200 counts as success; any other code, such as 204, reports
                        // what 1 with no data.
                        if (response.code() == 200) {
                            List<FiledSettingModel> data = response.body();
                            getStoreFiledShow(data);
                            Bundle bundle = new Bundle();
                            bundle.putString("Data", new Gson().toJson(data));
                            sendMessage(handler, bundle, 0);
                        } else {
                            sendMessage(handler, null, 1);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<FiledSettingModel>> call, Throwable t) {
                        super.onFailure(call, t);
                        sendMessage(handler, null, 2);
                    }
                });
    }

    private static void getStoreFiledShow(List<FiledSettingModel> data) {
        //记录各字段的显示状态（0 为显示）
        if (data != null && data.size() > 0) {
            for (FiledSettingModel model : data) {
                // ShowStatus 0 maps to true and any other value to false; for example ContactId
                // with ShowStatus 1 is hidden. A duplicate field name keeps its last entry.
                storeFiledSet.put(model.getFieldName(), model.getShowStatus() == 0);
            }
        }
    }

    public static boolean isStoreFiledShow(String key) {
        Boolean show = storeFiledSet.get(key);
        // An absent key defers to the rights check instead of defaulting to shown.
        if (show == null) return hasRight();
        return show;
    }


    private static void sendMessage(Handler handler, Bundle bundle, int what) {
        // obtainMessage takes a pooled Message bound to this handler, so the handler must be
        // non-null.
        Message msg = handler.obtainMessage();
        msg.what = what;
        if (bundle != null) {
            msg.setData(bundle);
        }
        handler.sendMessage(msg);
    }
}
