/*
 * Starts a performance-data request. Every public overload ends in the nine-argument
 * getRequestObservable, which builds a BaseRequestBean through the fluent parameter chain and
 * hands it to the API service obtained from YHHttpService. The shorter overloads fill in defaults:
 * analysis and time comparison off, StoreEnum.All and, in the shortest form, a null store list.
 * The result is the Observable returned by the service call. Nothing in this class subscribes to
 * it, so when the request runs depends on that Observable and on the caller.
 */
package com.lanmerel.manager;

import android.content.Context;

import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.base.BaseRequestBean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.http.JsonResult;
import com.lanmerel.http.YHApiService;
import com.lanmerel.http.YHHttpService;

import io.reactivex.Observable;

import java.util.List;

/**
 * Has no fields, so one instance can serve any number of calls.
 */
public class RequestManage {

    /**
     * 请求网络
     */
    public Observable<JsonResult<List<YHPFCRBean>>> getRequestObservable(int requestItemType, Context context,
                                                                         List<String> timeList, String requestDataRange,
                                                                         String requestDataUnit) {
        // Shortest form: no store list is passed, so the request body depends on how the parameter
        // chain handles a null list.
        return getRequestObservable(requestItemType, context, timeList, requestDataRange, requestDataUnit,
                false, false, StoreEnum.All,null);
    }

    public Observable<JsonResult<List<YHPFCRBean>>> getRequestObservable(int requestItemType, Context context,
                                                                         List<String> timeList, String requestDataRange,
                                                                         String requestDataUnit,
                                                                         List<StoreListBean.StoresBean> storeListList) {
        // Same defaults as the shortest form, but with a store list supplied by the caller.
        return getRequestObservable(requestItemType, context, timeList, requestDataRange, requestDataUnit,
                false, false, StoreEnum.All,storeListList);
    }

    public Observable<JsonResult<List<YHPFCRBean>>> getRequestObservable(int requestItemType, Context context,
                                                                         List<String> timeList, String requestDataRange,
                                                                         String requestDataUnit,
                                                                         boolean isAerobics,
                                                                         boolean showTimeCompare,
                                                                         List<StoreListBean.StoresBean> storeListList) {

        // Keeps the caller's analysis and time-comparison flags and fixes only the store scope to
        // StoreEnum.All.
        return getRequestObservable(requestItemType, context, timeList, requestDataRange, requestDataUnit,
                isAerobics, showTimeCompare, StoreEnum.All,storeListList);
    }

    /**
     * 根据传入数据构造请求体 请求接口得前置操作
     *
     * @param requestItemType  当前请求的服务项目
     * @param timeList         时间列表
     * @param requestDataRange 数据范围  天，周，月
     * @param requestDataUnit  数据刻度
     * @param isAerobics       是否为分析数据
     * @param showTimeCompare  是否显示时间对比
     * @param storesList       门店列表
     */
    public Observable<JsonResult<List<YHPFCRBean>>> getRequestObservable(int requestItemType, Context context,
                                                                         List<String> timeList, String requestDataRange,
                                                                         String requestDataUnit,
                                                                         boolean isAerobics,
                                                                         boolean showTimeCompare,
                                                                         StoreEnum mStoreEnum,
                                                                         List<StoreListBean.StoresBean> storesList) {
        // The body is built here, at call time, and only then passed to the service.
        BaseRequestBean baseRequestBean = getBaseRequestBean(requestItemType, context, timeList, requestDataRange,
                requestDataUnit, isAerobics, showTimeCompare, mStoreEnum, storesList);
        //请求接口
        return observableRequest(baseRequestBean);
    }

    /**
     * 获取请求体,组装所有数据
     */
    private BaseRequestBean getBaseRequestBean(int requestItemType, Context context, List<String> timeList,
                                               String requestDataRange, String requestDataUnit, boolean isAerobics,
                                               boolean showTimeCompare, StoreEnum mStoreEnum, List<StoreListBean.StoresBean> storesList) {

        // isAerobics is forwarded as the analysis flag, and build() returns the finished
        // BaseRequestBean.
        return RequestParamsManage.with(context)
                .setItemType(requestItemType)
                .setTimeList(timeList)
                .setRequestDataRange(requestDataRange)
                .setRequestDataUnit(requestDataUnit)
                .isAnalysis(isAerobics)
                .showTimeCompare(showTimeCompare)
                .setStoreList(storesList)
                .setStoreEnum(mStoreEnum)
                .build();
    }

    /**
     * 接口请求
     */
    private Observable<JsonResult<List<YHPFCRBean>>> observableRequest(BaseRequestBean baseRequestBean) {
        // A service object is created from YHApiService on every request instead of being kept in
        // a field.
        return YHHttpService.getInstance()
                .createServiceFrom(YHApiService.class)
                .requestPerformanceData(baseRequestBean);
    }

}
