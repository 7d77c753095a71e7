/*
 * Each builder owns one ParamsUtils, set up with the context in the constructor. Every setter
 * passes its argument straight through and returns this so calls can be chained, and build hands
 * the collected state to ParamsUtils.build. Nothing here checks values or fills in defaults; any
 * required values or order of calls come from ParamsUtils.
 */
package com.lanmerel.utils;

import android.content.Context;

import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.base.BaseRequestBean;
import com.lanmerel.bean.base.RequestAnalyticBean;
import com.lanmerel.manager.StoreEnum;

import java.util.List;

/**
 * Fluent wrapper around one ParamsUtils (as RequestParamsBuilder is around RequestParamsManage):
 * each setter forwards its value and returns this; build() makes the request body.
 */
public class ParamsBuilder {

    /**
     * Final and created for each builder, so two builders never share request state.
     */
    private final ParamsUtils utils = new ParamsUtils();

    public ParamsBuilder(Context context) {
        utils.init(context);
    }

    public ParamsBuilder setRowType(String rowType) {
        utils.setRowType(rowType);
        return this;
    }

    public ParamsBuilder setDate(List<String> date) {
        utils.setDate(date);
        return this;
    }

    public ParamsBuilder setDataRange(String dataRange) {
        utils.setDataRange(dataRange);
        return this;
    }

    public ParamsBuilder setDataUnit(String dataUnit) {
        utils.setDataUnit(dataUnit);
        return this;
    }

    public ParamsBuilder setDateDisplay(String dateDisplay) {
        utils.setDateDisplay(dateDisplay);
        return this;
    }

    public ParamsBuilder setCaption(String caption) {
        utils.setCaption(caption);
        return this;
    }

    public ParamsBuilder isAnalysis(boolean isAnalysis) {
        utils.isAnalysis(isAnalysis);
        return this;
    }

    public ParamsBuilder setTimeCompare(String timeCompare) {
        utils.setTimeCompare(timeCompare);
        return this;
    }

    public ParamsBuilder setStoreList(List<StoreListBean.StoresBean> storeList) {
        utils.setStoreList(storeList);
        return this;
    }

    public ParamsBuilder setStoreEnum(StoreEnum storeEnum) {
        utils.setStoreEnum(storeEnum);
        return this;
    }

    public ParamsBuilder setAnalytic(List<RequestAnalyticBean> analytic) {
        utils.setAnalytic(analytic);
        return this;
    }

    public ParamsBuilder setMultiLength(int multiLength) {
        utils.setMultiLength(multiLength);
        return this;
    }

    @SafeVarargs
    public final ParamsBuilder setChartType(List<String>... chartType) {
        utils.setChartType(chartType);
        return this;
    }

    /**
     * Called with no arguments, this hands ParamsUtils an empty array, not null.
     */
    public ParamsBuilder setMergeType(String... mergeType) {
        utils.setMergeType(mergeType);
        return this;
    }

    @SafeVarargs
    public final ParamsBuilder setPreProcessData(List<String>... preData) {
        utils.setPreProcessData(preData);
        return this;
    }

    public ParamsBuilder setPreProcessType(String... preType) {
        utils.setPreProcessType(preType);
        return this;
    }

    /**
     * Builds from whatever has been set so far; setters called later still change the same
     * ParamsUtils.
     */
    public BaseRequestBean build() {
        return utils.build();
    }
}
