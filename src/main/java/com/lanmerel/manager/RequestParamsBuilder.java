/*
 * Collects the parameters of a performance query into one RequestParamsManage and produces the
 * BaseRequestBean from it.
 */
package com.lanmerel.manager;

import android.content.Context;

import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.base.BaseRequestBean;

import java.util.List;

/**
 * Fluent wrapper around one RequestParamsManage. Each setter forwards its value and returns this
 * for chaining. The constructor is package-private, so instances are created only within
 * com.lanmerel.manager.
 */
public class RequestParamsBuilder {

    /**
     * Created together with the builder, so every setter and build act on the same holder.
     */
    private RequestParamsManage manage = new RequestParamsManage();

    /**
     * init runs before any setter can be called, so the holder receives its Context first.
     */
    RequestParamsBuilder(Context context) {
        manage.init(context);

    }

    public RequestParamsBuilder setItemType(int itemType) {
        manage.setItemType(itemType);
        return this;
    }

    public RequestParamsBuilder setTimeList(List<String> timeList) {
        manage.setTimeList(timeList);
        return this;
    }

    public RequestParamsBuilder setRequestDataRange(String requestDataRange) {
        manage.setRequestDataRange(requestDataRange);
        return this;
    }

    public RequestParamsBuilder setRequestDataUnit(String requestDataUnit) {
        manage.setRequestDataUnit(requestDataUnit);
        return this;
    }

    public RequestParamsBuilder isAnalysis(boolean isAnalysis) {
        manage.isAnalysis(isAnalysis);
        return this;
    }

    public RequestParamsBuilder showTimeCompare(boolean showTimeCompare) {
        manage.showTimeCompare(showTimeCompare);
        return this;
    }

    public RequestParamsBuilder setStoreList(List<StoreListBean.StoresBean> storeList) {
        manage.setStoreList(storeList);
        return this;
    }

    public RequestParamsBuilder setStoreEnum(StoreEnum storeEnum) {
        manage.setStoreEnum(storeEnum);
        return this;
    }

    /**
     * Returns whatever the held RequestParamsManage builds from the values set so far; any value
     * whose setter was not called is left as the holder had it.
     */
    public BaseRequestBean build() {
        return manage.build();
    }
}
