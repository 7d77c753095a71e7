/*
 * Assembles the request body for a chart metric by driving a ParamsBuilder held in one field. init
 * must run first, because it creates the builder and sets the row type "chart"; every other
 * instance method dereferences the field and throws NullPointerException before then. setItemType
 * then applies one of fourteen metric presets, the setters add dates, range, unit, compare flag
 * and stores, and build returns the BaseRequestBean. Each call stores whatever the builder method
 * returns, so the chain works whether the builder returns itself or a new instance. Two-source
 * metrics also attach a single analytic entry from getRequestAnalytic.
 */
package com.lanmerel.manager;

import android.content.Context;

import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.base.BaseRequestBean;
import com.lanmerel.bean.base.RequestAnalyticBean;
import com.lanmerel.constant.Constant;
import com.lanmerel.utils.ParamsBuilder;
import com.lanmerel.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

public class RequestParamsManage {
    /**
     * Set only by init, and null until then.
     */
    private ParamsBuilder paramsBuilder;

    /**
     * Returns a new RequestParamsBuilder for the context. Being static, it never touches
     * paramsBuilder, so an instance of this class still needs init.
     */
    public static RequestParamsBuilder with(Context context) {

        return new RequestParamsBuilder(context);
    }

    public void init(Context context) {
        this.paramsBuilder = ParamsUtils.with(context);
        // This row type stays in force for the presets that never call setRowType:
        // returningCustomersParams, numberOfServicesParams, perCapitaOutputValueParams,
        // pingEffectParams, unitTransactionCostParams and unitFlowCostParams.
        paramsBuilder = paramsBuilder.setRowType("chart");
    }

    /**
     * Index 0 to 13 selects a preset, and any other value leaves the builder unchanged. Indexes 3
     * to 7 and 9 to 12 are the two-source metrics and pass the same number to getRequestAnalytic,
     * whose cases use those numbers. Indexes 0, 1, 2, 8 and 13 set a single series.
     */
    public void setItemType(int itemType) {
        switch (itemType) {
            case 0: {
                this.passengerFlowParams();
                break;
            }
            case 1: {
                this.inStoreRateParams();
                break;
            }
            case 2: {
                this.salesParams();
                break;
            }
            case 3: {
                this.bagRateParams();
                break;
            }
            case 4: {
                this.salesPerShopperParams();
                break;
            }
            case 5: {
                this.conversionRateParams();
                break;
            }
            case 6: {
                this.returningCustomersParams();
                break;
            }
            case 7: {
                this.numberOfServicesParams();
                break;
            }
            case 8: {
                this.numberTransactionsParams();
                break;
            }
            case 9: {
                this.perCapitaOutputValueParams();
                break;
            }
            case 10: {
                this.pingEffectParams();
                break;
            }
            case 11: {
                this.unitTransactionCostParams();
                break;
            }
            case 12: {
                this.unitFlowCostParams();
                break;
            }
            case 13: {
                this.weatherParams();
                break;
            }

        }

    }

    public void setTimeList(List<String> timeList) {
        this.paramsBuilder = this.paramsBuilder.setDate(timeList);
    }

    public void setRequestDataRange(String range) {
        this.paramsBuilder = this.paramsBuilder.setDataRange(range);
    }

    public void setRequestDataUnit(String unit) {
        this.paramsBuilder = this.paramsBuilder.setDataUnit(unit);
    }

    public void isAnalysis(boolean isAnalysis) {
        this.paramsBuilder = this.paramsBuilder.isAnalysis(isAnalysis);
    }

    /**
     * 是否对比
     */
    public void showTimeCompare(boolean isTimeCompare) {
        // The flag is sent as the string "on" when set and as an empty string otherwise, never as
        // a boolean.
        this.paramsBuilder = this.paramsBuilder.setTimeCompare(isTimeCompare ? "on" : "");
    }

    public void setStoreList(List<StoreListBean.StoresBean> storeList) {
        this.paramsBuilder = this.paramsBuilder.setStoreList(storeList);
    }

    public void setStoreEnum(StoreEnum storeEnum) {
        this.paramsBuilder = this.paramsBuilder.setStoreEnum(storeEnum);
    }

    /**
     * Must follow init and whichever setters the request needs.
     */
    public BaseRequestBean build() {
        return this.paramsBuilder.build();
    }

    /**
     * 天气数据
     */
    private void weatherParams() {
        // The only preset with merge type "none", and the only one that calls isAnalysis(true)
        // itself.
        this.paramsBuilder = this.paramsBuilder
                .setRowType("chart")
                .setChartType(Constant.getList("kpi"))
                .setMergeType("none")
                .setPreProcessData(Constant.getList("conditions"))
                .setPreProcessType("weather")
                .isAnalysis(true);
    }


    /**
     * 设置客流
     */
    private void passengerFlowParams() {
        // Single-series shape: one kpi chart type, merge type "sum", preprocess data "pin" and
        // type "people_counting". inStoreRateParams, salesParams and numberTransactionsParams
        // follow the same shape with other data and types.
        this.paramsBuilder = this.paramsBuilder
                .setRowType("chart")
                .setChartType(Constant.getList("kpi"))
                .setMergeType("sum")
                .setPreProcessData(Constant.getList("pin"))
                .setPreProcessType("people_counting");
    }

    /**
     * 设置入店率
     */
    private void inStoreRateParams() {
        this.paramsBuilder = this.paramsBuilder
                .setRowType("chart")
                .setChartType(Constant.getList("kpi"))
                .setMergeType("sum")
                .setPreProcessData(Constant.getList("turn_in"))
                .setPreProcessType("wifi");
    }

    /**
     * 营业额
     */
    private void salesParams() {
        this.paramsBuilder = this.paramsBuilder
                .setRowType("chart")
                .setChartType(Constant.getList("kpi"))
                .setMergeType("sum")
                .setPreProcessData(Constant.getList("sales"))
                .setPreProcessType("pos");
    }

    /**
     * 设置开袋率
     */
    private void bagRateParams() {
        // Two-series shape: setMultiLength(2) comes before the two-argument setters, whose
        // arguments line up by position. The preprocess data pair here, trade_num then pin, is in
        // the same order as getRequestAnalytic(3) lists it.
        this.paramsBuilder = this.paramsBuilder
                .setAnalytic(this.getRequestAnalytic(3))
                .setRowType("chart")
                .setMultiLength(2)
                .setChartType(Constant.getList("kpi"), Constant.getList("kpi"))
                .setMergeType("sum", "sum")
                .setPreProcessData(Constant.getList("trade_num"), Constant.getList("pin"))
                .setPreProcessType("pos", "people_counting");
    }

    /**
     * 设置客单价
     */
    private void salesPerShopperParams() {
        // Its analytic caption, "sales per shopper", comes from case 4, and both series use the
        // "pos" type.
        this.paramsBuilder = this.paramsBuilder
                .setAnalytic(this.getRequestAnalytic(4))
                .setRowType("chart")
                .setMultiLength(2)
                .setChartType(Constant.getList("kpi"), Constant.getList("kpi"))
                .setMergeType("sum", "sum")
                .setPreProcessData(Constant.getList("sales"), Constant.getList("trade_num"))
                .setPreProcessType("pos", "pos");
    }

    /**
     * 设置转化率
     */
    private void conversionRateParams() {
        this.paramsBuilder = this.paramsBuilder
                .setAnalytic(this.getRequestAnalytic(5))
                .setRowType("chart")
                .setMultiLength(2)
                .setChartType(Constant.getList("kpi"), Constant.getList("kpi"))
                .setMergeType("sum", "sum")
                .setPreProcessData(Constant.getList("goods_num"), Constant.getList("trade_num"))
                .setPreProcessType("pos", "pos");
    }

    /**
     * 设置回头率
     */
    private void returningCustomersParams() {
        // Skips setRowType, unlike bagRateParams, so the row type set by init or an earlier preset
        // applies.
        this.paramsBuilder = this.paramsBuilder
                .setAnalytic(this.getRequestAnalytic(6))
                .setMultiLength(2)
                .setChartType(Constant.getList("kpi"), Constant.getList("kpi"))
                .setMergeType("sum", "sum")
                .setPreProcessData(Constant.getList("old_uniq"), Constant.getList("enter_uniq"))
                .setPreProcessType("wifi", "wifi");
    }

    /**
     * 设置服务人数
     */
    private void numberOfServicesParams() {
        // Pairs a people_counting series with a store_property series. perCapitaOutputValueParams
        // and pingEffectParams also put store_property second, while the two cost presets put it
        // first.
        this.paramsBuilder = this.paramsBuilder
                .setAnalytic(this.getRequestAnalytic(7))
                .setMultiLength(2)
                .setChartType(Constant.getList("kpi"), Constant.getList("kpi"))
                .setMergeType("sum", "sum")
                .setPreProcessData(Constant.getList("pin"), Constant.getList("staff_num"))
                .setPreProcessType("people_counting", "store_property");
    }

    /**
     * 设置交易人数
     */
    private void numberTransactionsParams() {
        this.paramsBuilder = this.paramsBuilder
                .setRowType("chart")
                .setChartType(Constant.getList("kpi"))
                .setMergeType("sum")
                .setPreProcessData(Constant.getList("trade_num"))
                .setPreProcessType("pos");
    }

    /**
     * 设置人均产值
     */
    private void perCapitaOutputValueParams() {
        this.paramsBuilder = this.paramsBuilder
                .setAnalytic(this.getRequestAnalytic(9))
                .setMultiLength(2)
                .setChartType(Constant.getList("kpi"), Constant.getList("kpi"))
                .setMergeType("sum", "sum")
                .setPreProcessData(Constant.getList("sales"), Constant.getList("staff_num"))
                .setPreProcessType("pos", "store_property");
    }

    /**
     * 设置坪效
     */
    private void pingEffectParams() {
        this.paramsBuilder = this.paramsBuilder
                .setAnalytic(this.getRequestAnalytic(10))
                .setMultiLength(2)
                .setChartType(Constant.getList("kpi"), Constant.getList("kpi"))
                .setMergeType("sum", "sum")
                .setPreProcessData(Constant.getList("sales"), Constant.getList("area"))
                .setPreProcessType("pos", "store_property");
    }

    /**
     * 设置单笔交易成本
     */
    private void unitTransactionCostParams() {
        this.paramsBuilder = this.paramsBuilder
                .setAnalytic(this.getRequestAnalytic(11))
                .setMultiLength(2)
                .setChartType(Constant.getList("kpi"), Constant.getList("kpi"))
                .setMergeType("sum", "sum")
                .setPreProcessData(Constant.getList("rent"), Constant.getList("trade_num"))
                .setPreProcessType("store_property", "pos");
    }

    /**
     * 设置单个客流成本
     */
    private void unitFlowCostParams() {
        this.paramsBuilder = this.paramsBuilder
                .setAnalytic(this.getRequestAnalytic(12))
                .setMultiLength(2)
                .setChartType(Constant.getList("kpi"), Constant.getList("kpi"))
                .setMergeType("sum", "sum")
                .setPreProcessData(Constant.getList("rent"), Constant.getList("pin"))
                .setPreProcessType("store_property", "people_counting");
    }

    /**
     * 设置分析变量
     */
    private List<RequestAnalyticBean> getRequestAnalytic(int type) {
        // Every case sets the method "convert_rate" and a caption, which is "conversion rate"
        // except for types 4 and 6. The data pair in each case repeats the one its preset passes
        // to setPreProcessData. Every caller in this class passes a type that has its own case, so
        // the all-null default is never reached from here.
        String convert_rate;
        String conversion_rate;
        String preprocess_data_1;
        String preprocess_data_2;
        switch (type) {
            case 3: {
                preprocess_data_1 = "trade_num";
                preprocess_data_2 = "pin";
                conversion_rate = "conversion rate";
                convert_rate = "convert_rate";
                break;
            }
            case 9: {
                preprocess_data_1 = "sales";
                preprocess_data_2 = "staff_num";
                conversion_rate = "conversion rate";
                convert_rate = "convert_rate";
                break;
            }
            case 11: {
                preprocess_data_1 = "rent";
                preprocess_data_2 = "trade_num";
                conversion_rate = "conversion rate";
                convert_rate = "convert_rate";
                break;
            }
            case 12: {
                preprocess_data_1 = "rent";
                preprocess_data_2 = "pin";
                conversion_rate = "conversion rate";
                convert_rate = "convert_rate";
                break;
            }
            case 4: {
                preprocess_data_1 = "sales";
                preprocess_data_2 = "trade_num";
                conversion_rate = "sales per shopper";
                convert_rate = "convert_rate";
                break;
            }
            case 5: {
                preprocess_data_1 = "goods_num";
                preprocess_data_2 = "trade_num";
                conversion_rate = "conversion rate";
                convert_rate = "convert_rate";
                break;
            }
            case 6: {
                preprocess_data_1 = "old_uniq";
                preprocess_data_2 = "enter_uniq";
                conversion_rate = "returning customers";
                convert_rate = "convert_rate";
                break;
            }
            case 7: {
                preprocess_data_1 = "pin";
                preprocess_data_2 = "staff_num";
                conversion_rate = "conversion rate";
                convert_rate = "convert_rate";
                break;
            }
            case 10: {
                preprocess_data_1 = "sales";
                preprocess_data_2 = "area";
                conversion_rate = "conversion rate";
                convert_rate = "convert_rate";
                break;
            }
            // The default assigns all four variables because each must be definitely assigned
            // before the call below compiles.
            default: {
                preprocess_data_1 = null;
                preprocess_data_2 = null;
                conversion_rate = null;
                convert_rate = null;
            }

        }
        return this.getRequestAnalyticList(conversion_rate, convert_rate, preprocess_data_1, preprocess_data_2);
    }

    /**
     * Always returns a new list holding exactly one bean, carrying the caption, the method and the
     * two preprocess data names in order.
     */
    private List<RequestAnalyticBean> getRequestAnalyticList(String conversion_rate, String convert_rate, String preprocess_data_1, String preprocess_data_2) {
        List<RequestAnalyticBean> requestAnalyticBeanList = new ArrayList<>();
        RequestAnalyticBean requestAnalyticBean = new RequestAnalyticBean();
        requestAnalyticBean.setCaption(conversion_rate);
        requestAnalyticBean.setMethod(convert_rate);
        requestAnalyticBean.setPreprocess_data(Constant.getList(preprocess_data_1, preprocess_data_2));
        requestAnalyticBeanList.add(requestAnalyticBean);
        return requestAnalyticBeanList;
    }
}
