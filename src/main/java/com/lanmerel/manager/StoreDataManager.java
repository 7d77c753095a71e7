/*
 * Eagerly created singleton that saves a StoreListBean as JSON through LoginSaveUtils under a key
 * chosen by StoreEnum, and reads it back with Gson.
 */
package com.lanmerel.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.utils.LoginSaveUtils;

public class StoreDataManager {
    private static final StoreDataManager ourInstance = new StoreDataManager();
    private Gson gson = new Gson();
    private static final String JI_XIAO_ZHI_BAIO = "performance";


    public static StoreDataManager getInstance() {
        return ourInstance;
    }

    private StoreDataManager() {
    }

    /**
     * Returns false only for a null bean. Otherwise it writes the JSON and returns true.
     */
    public boolean saveStoreList(Context context, StoreEnum storeEnum, StoreListBean storeListBean) {
        if (storeListBean == null) return false;
        String storeList = gson.toJson(storeListBean);
        LoginSaveUtils.setString(context, getStoreKey(storeEnum), storeList);
        return true;
    }

    public StoreListBean getStoreList(Context context, StoreEnum storeEnum) {
        String storeList = LoginSaveUtils.getString(context, getStoreKey(storeEnum));
        // Nothing stored, or an empty string, yields null rather than an empty bean.
        if (TextUtils.isEmpty(storeList)) {
            return null;
        }
        return gson.fromJson(storeList, new TypeToken<StoreListBean>() {
        }.getType());

    }

    private String getStoreKey(StoreEnum storeEnum) {
        String storeKey = null;
        // Only Performance maps to a key; every other StoreEnum leaves the key null. A null
        // storeEnum throws NullPointerException at the switch.
        switch (storeEnum) {
            case Performance:
                storeKey = JI_XIAO_ZHI_BAIO;
                break;
        }
        return storeKey;
    }


}
