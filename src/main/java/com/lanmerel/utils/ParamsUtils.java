/*
 * Assembles the request body for a data query from settings held on one mutable instance. Callers
 * reset it with init, set whatever values they need through the setters, then call build, which
 * wraps a RequestDataSourceBean in a BaseRequestBean with module id 0 and the login token. The
 * data bean carries multiLength source entries; each gets the caption, a store list, and chart,
 * merge and preprocess values picked from the varargs arrays by its index. Stores come from the
 * list given to setStoreList, or else from StoreDataManager, falling back to LoginManager.
 */
package com.lanmerel.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.base.BaseRequestBean;
import com.lanmerel.bean.base.RequestAnalyticBean;
import com.lanmerel.bean.base.RequestDataSourceBean;
import com.lanmerel.bean.base.RequestSourceBean;
import com.lanmerel.bean.pfc.PFCSourceBean;
import com.lanmerel.manager.LoginManager;
import com.lanmerel.manager.StoreDataManager;
import com.lanmerel.manager.StoreEnum;

import java.util.ArrayList;
import java.util.List;

public class ParamsUtils {
    private static final String TAG = "ParamsUtils";

    /**
     * Returns a new ParamsBuilder made from the given context; it does not use or change the
     * fields of any ParamsUtils instance.
     */
    public static ParamsBuilder with(Context context) {
        return new ParamsBuilder(context);
    }

    private Context context;
    private List<RequestAnalyticBean> analytic;
    private String dataRange;
    private String dataUnit;
    private List<String> dataList;
    private String dataDisplay;
    private String foldingUnit;
    private String dateEnd;
    private String rowType;
    private String timeCompare;
    private String caption;
    private List<String>[] chartType;
    private String[] mergeType;
    private String[] preType;
    private List<String>[] preData;
    private List<String>[] preText;
    // number of source entries built per request
    private int multiLength;
    private boolean isAnalysis;
    private StoreEnum storeEnum;
    private List<StoreListBean.StoresBean> storeBeanList;

    /**
     * Sets every setting back to its default; call it before the setters and build. Without it the
     * fields keep Java defaults, so multiLength is 0 and build would produce an empty source list.
     */
    public void init(Context context) {
        this.context = context;
        analytic = null;
        dataRange = null;
        dataUnit = null;
        dataList = null;
        // The defaults below are sent unless a setter replaces them; the null defaults, such as
        // the data range and unit, are sent as null.
        dataDisplay = "specific";
        foldingUnit = "";
        dateEnd = "";
        rowType = "chart";
        timeCompare = "";
        caption = "All Regions";
        chartType = null;
        mergeType = null;
        preType = null;
        preData = null;
        preText = null;
        multiLength = 1;
        isAnalysis = false;
        storeEnum = StoreEnum.All;
        // An empty list makes the store lookups fall back to the store managers instead of using
        // given stores.
        storeBeanList = new ArrayList<>();
    }

    public void setAnalytic(List<RequestAnalyticBean> analytic) {
        this.analytic = analytic;
    }

    public void setDataRange(String dataRange) {
        this.dataRange = dataRange;
    }

    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }

    /**
     * Stored in dataList and sent as the request's date field.
     */
    public void setDate(List<String> dataList) {
        this.dataList = dataList;
    }

    public void setDateDisplay(String dateDisplay) {
        this.dataDisplay = dateDisplay;
    }

    public void setFoldingUnit(String foldingUnit) {
        this.foldingUnit = foldingUnit;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setRowType(String rowType) {
        this.rowType = rowType;
    }

    public void setTimeCompare(String timeCompare) {
        this.timeCompare = timeCompare;
    }

    /**
     * Values of zero or below make the source loop run no times, so the request carries no source
     * entries.
     */
    public void setMultiLength(int multiLength){
        this.multiLength = multiLength;
    }

    /**
     * Chooses which store payload each source entry gets: full store bean copies when true,
     * reduced PFCSourceBean entries when false.
     */
    public void isAnalysis(boolean isAnalysis){
        this.isAnalysis = isAnalysis;
    }

    public void setStoreEnum(StoreEnum storeEnum){
        this.storeEnum = storeEnum;
    }

    /**
     * Passing null or an empty list has the same effect as not setting stores at all.
     */
    public void setStoreList(List<StoreListBean.StoresBean> list){
        this.storeBeanList = list;
    }

    public void setCaption(String caption){
        this.caption = caption;
    }

    /**
     * Each argument is the chart type for one source entry, by position; see requestSourceParams
     * for how a shorter array is stretched.
     */
    @SafeVarargs
    public final void setChartType(List<String>... chartType){
        this.chartType = chartType;
    }

    public void setMergeType(String... mergeType){
        this.mergeType = mergeType;
    }
    public void setPreProcessType(String... preType){
        this.preType = preType;
    }

    @SafeVarargs
    public final void setPreProcessData(List<String>... preData){
        this.preData = preData;
    }

    @SafeVarargs
    public final void setPreProcessText(List<String>... preText){
        this.preText = preText;
    }

    /**
     * Only this method reads the settings; it can be called again after more setters and builds a
     * fresh bean each time.
     */
    public BaseRequestBean build() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.setData(requestDataSourceParams());
        baseRequestBean.setModule_id(0);

        // The token is set after this log line, so the logged JSON does not include it.
        Log.e(TAG, "requestData: baseRequestBean   = "+new Gson().toJson(baseRequestBean));
        baseRequestBean.setToken(LoginManager.getInstance().getToken(context));
        return baseRequestBean;
    }

    /**
     * Copies the shared settings onto the data bean as they stand; the source entries are built
     * first through requestSourceParams.
     */
    private RequestDataSourceBean requestDataSourceParams() {
        RequestDataSourceBean requestDataSourceBean = new RequestDataSourceBean();
        requestDataSourceBean.setSource(requestSourceParams(isAnalysis));
        requestDataSourceBean.setAnalytic(analytic);
        //默认参数
        requestDataSourceBean.setData_range(dataRange);
        requestDataSourceBean.setData_unit(dataUnit);
        requestDataSourceBean.setDate(dataList);
        requestDataSourceBean.setFolding_unit(foldingUnit);
        requestDataSourceBean.setDate_end(dateEnd);
        requestDataSourceBean.setDate_display(dataDisplay);
        requestDataSourceBean.setRow_type(rowType);
        requestDataSourceBean.setTime_compare(timeCompare);
        return requestDataSourceBean;
    }

    /**
     * Builds multiLength entries that differ only in the per-index values picked from the five
     * arrays. The two branches are the same apart from the store payload.
     */
    private List<RequestSourceBean> requestSourceParams(boolean isAnalysis) {
        List<RequestSourceBean> sources = new ArrayList<>();


        // Each pass fetches the store list again, so every entry holds its own list object rather
        // than sharing one.
        for (int i = 0; i < multiLength; i++) {
            if (isAnalysis){
                RequestSourceBean requestSourceBean1 = new RequestSourceBean();
                requestSourceBean1.setSources(requestSourcesParamsAll());
                requestSourceBean1.setCaption(caption);

                // Per-index rule, used by all five arrays: null or empty gives null; a shorter
                // array gives element i until it runs out and then repeats its last element; an
                // equal or longer array gives element i and ignores the rest. With multiLength 3
                // and two chart types A and B, the entries get A, B, B.
                if (chartType == null || chartType.length == 0){
                    requestSourceBean1.setChart_type(null);
                }else if(chartType.length < multiLength){
                    if (i < chartType.length){
                        requestSourceBean1.setChart_type(chartType[i]);
                    }else{
                        requestSourceBean1.setChart_type(chartType[chartType.length - 1]);
                    }
                }else{
                    requestSourceBean1.setChart_type(chartType[i]);
                }

                if (mergeType == null || mergeType.length == 0){
                    requestSourceBean1.setMerge_type(null);
                }else if(mergeType.length < multiLength){
                    if (i < mergeType.length){
                        requestSourceBean1.setMerge_type(mergeType[i]);
                    }else{
                        requestSourceBean1.setMerge_type(mergeType[mergeType.length - 1]);
                    }
                }else{
                    requestSourceBean1.setMerge_type(mergeType[i]);
                }

                if (preData == null || preData.length == 0){
                    requestSourceBean1.setPreprocess_data(null);
                }else if(preData.length < multiLength){
                    if (i < preData.length){
                        requestSourceBean1.setPreprocess_data(preData[i]);
                    }else{
                        requestSourceBean1.setPreprocess_data(preData[preData.length - 1]);
                    }
                }else{
                    requestSourceBean1.setPreprocess_data(preData[i]);
                }

                // The preprocess type uses the same rule independently, so its array may differ in
                // length from the preprocess data and text arrays.
                if (preType == null || preType.length == 0){
                    requestSourceBean1.setPreprocess_type(null);
                } else if(preType.length < multiLength){
                    if (i < preType.length){
                        requestSourceBean1.setPreprocess_type(preType[i]);
                    }else{
                        requestSourceBean1.setPreprocess_type(preType[preType.length - 1]);
                    }
                } else{
                    requestSourceBean1.setPreprocess_type(preType[i]);
                }

                if (preText == null || preText.length == 0){
                    requestSourceBean1.setPreprocess_text(null);
                }else if(preText.length < multiLength){
                    if (i < preText.length){
                        requestSourceBean1.setPreprocess_text(preText[i]);
                    }else{
                        requestSourceBean1.setPreprocess_text(preText[preText.length - 1]);
                    }
                }else{
                    requestSourceBean1.setPreprocess_text(preText[i]);
                }

                sources.add(requestSourceBean1);
            }else{
                // The fields set below follow the same per-index rule as the analysis branch; only
                // the sources payload differs.
                RequestSourceBean requestSourceBean1 = new RequestSourceBean();
                requestSourceBean1.setSources(requestSourcesParamsSimple());
                requestSourceBean1.setCaption(caption);

                if (chartType == null || chartType.length == 0){
                    requestSourceBean1.setChart_type(null);
                }else if(chartType.length < multiLength){
                    if (i < chartType.length){
                        requestSourceBean1.setChart_type(chartType[i]);
                    }else{
                        requestSourceBean1.setChart_type(chartType[chartType.length - 1]);
                    }
                }else{
                    requestSourceBean1.setChart_type(chartType[i]);
                }

                if (mergeType == null || mergeType.length == 0){
                    requestSourceBean1.setMerge_type(null);
                }else if(mergeType.length < multiLength){
                    if (i < mergeType.length){
                        requestSourceBean1.setMerge_type(mergeType[i]);
                    }else{
                        requestSourceBean1.setMerge_type(mergeType[mergeType.length - 1]);
                    }
                }else{
                    requestSourceBean1.setMerge_type(mergeType[i]);
                }

                if (preData == null || preData.length == 0){
                    requestSourceBean1.setPreprocess_data(null);
                }else if(preData.length < multiLength){
                    if (i < preData.length){
                        requestSourceBean1.setPreprocess_data(preData[i]);
                    }else{
                        requestSourceBean1.setPreprocess_data(preData[preData.length - 1]);
                    }
                }else{
                    requestSourceBean1.setPreprocess_data(preData[i]);
                }

                if (preType == null || preType.length == 0){
                    requestSourceBean1.setPreprocess_type(null);
                } else if(preType.length < multiLength){
                    if (i < preType.length){
                        requestSourceBean1.setPreprocess_type(preType[i]);
                    }else{
                        requestSourceBean1.setPreprocess_type(preType[preType.length - 1]);
                    }
                } else{
                    requestSourceBean1.setPreprocess_type(preType[i]);
                }

                if (preText == null || preText.length == 0){
                    requestSourceBean1.setPreprocess_text(null);
                }else if(preText.length < multiLength){
                    if (i < preText.length){
                        requestSourceBean1.setPreprocess_text(preText[i]);
                    }else{
                        requestSourceBean1.setPreprocess_text(preText[preText.length - 1]);
                    }
                }else{
                    requestSourceBean1.setPreprocess_text(preText[i]);
                }

                sources.add(requestSourceBean1);
            }
        }

        return sources;
    }

    /**
     * Turns each store into a PFCSourceBean that keeps the register key, store id, name and tag
     * ids, is marked selected, and has no sensors.
     */
    private List<PFCSourceBean> requestSourcesParamsSimple() {
        List<StoreListBean.StoresBean> list;
        // Given stores take precedence; the managers are asked only when none were set. The store
        // list returned by the fallback is used without a null check.
        if (storeBeanList == null || storeBeanList.size() == 0){
            StoreListBean storeList;
            storeList = StoreDataManager.getInstance().getStoreList(context,storeEnum);
            if (storeList == null){
                storeList = LoginManager.getInstance().getStoreList(context);
            }
            list = storeList.getStores();
        }else{
            list = storeBeanList;
        }
        List<PFCSourceBean> storeListBeans = new ArrayList<>();
        for (StoreListBean.StoresBean storesBean : list ){
            PFCSourceBean pfcSourceBean = new PFCSourceBean();
            pfcSourceBean.setRegister_key(storesBean.getRegister_key());
            // Every store is sent as selected; no store in the list is filtered out here.
            pfcSourceBean.setSelected(true);
            pfcSourceBean.setSensors(null);
            pfcSourceBean.setStore_id(storesBean.getStore_id());
            pfcSourceBean.setStore_name(storesBean.getStore_name());
            pfcSourceBean.setTag_ids(storesBean.getTag_ids());
            storeListBeans.add(pfcSourceBean);
        }
        return storeListBeans;
    }

    /**
     * Returns copies of the store beans, with sensors and groups cleared.
     */
    private List<StoreListBean.StoresBean> requestSourcesParamsAll() {
        // Uses the same store lookup order as requestSourcesParamsSimple.
        List<StoreListBean.StoresBean> list;
        if (storeBeanList == null || storeBeanList.size() == 0){
            StoreListBean storeList;
            storeList = StoreDataManager.getInstance().getStoreList(context,storeEnum);
            if (storeList == null){
                storeList = LoginManager.getInstance().getStoreList(context);
            }
            list = storeList.getStores();
        }else{
            list = storeBeanList;
        }
        // A null or empty list is returned as it came, without copying.
        if (list != null && list.size() != 0){
            // Copies are cleared, so the saved store list (and one passed in) keeps its sensors.
            List<StoreListBean.StoresBean> copies = new ArrayList<>();
            for (StoreListBean.StoresBean sb : list){
                // The Gson round trip makes a separate object for each store, so clearing sensors
                // and groups on it leaves the source bean unchanged. It copies only what Gson
                // serializes and reads back.
                StoreListBean.StoresBean copy = new Gson().fromJson(new Gson().toJson(sb), StoreListBean.StoresBean.class);
                copy.setSensors(null);
                copy.setGroups(null);
                copies.add(copy);
            }
            list = copies;
        }
        return list;
    }

}
