/*
 * Shared constants with no logic: string keys under which store, time and position selections are
 * saved or passed between screens, integer request and result codes, and a data-load delay. The
 * seventeen int codes fill 0x11da through 0x11ea with one value each, so no two codes collide when
 * a result is matched against them. A new code needs a value outside that range to keep this true.
 */
package com.lanmerel.constant;

public class Config {

    /**
     * store 选择项目
     */
    public static final String Store_SelectStore1 = "SelectStore1";
    /**
     * Each of SelectStore1 to SelectStore3 is its own key, so three store selections can be held
     * at once without overwriting each other.
     */
    public static final String Store_SelectStore2 = "SelectStore2";
    public static final String Store_SelectStore3 = "SelectStore3";

    //交叉分析 当前选择的位置
    public static final String Store_CrossSelectPosition = "CrossSelectPosition";
    //当前状态
    public static final String Store_CurrentPosition = "CurrentPosition";

    //控制周期
    public static final String Store_ControlPeriod = "ControlPeriod";

    /**
     * TypeSelect and TimeSelect are separate keys from SelectTime below, so a value saved under
     * one is not seen under the others.
     */
    public static final String Store_TypeSelect = "TypeSelect";
    public static final String Store_TimeSelect = "TimeSelect";

    public static final String Store_SelectTime = "SelectTime";

    //查询-》 客流/销售额
    public static final String Store_SelectTimeList = "SelectTimeList";
    //查询-》单店分析
    public static final String Store_SelectTimeListStore1 = "SelectTimeListStore1";
    /**
     * The key text, SelectStore4Data, differs from the constant's name, so code must refer to the
     * constant rather than rebuild the string from the name.
     */
    public static final String Store_SelectStore_Data = "SelectStore4Data";
    //查询-》跨期分析
    public static final String Store_SelectTimeListStore2 = "SelectTimeListStore2";
    public static final String Store_SelectStore_InterTemporal = "SelectStore4InterTemporal";

    /**
     * 选择一天请求code
     */
    public static final int OneDayAnalysisActivity = 0x11da;
    /**
     * 选择一周请求code
     */
    public static final int OneWeekAnalysisActivity = 0x11db;

    /**
     * 周趋势分析请求Code
     */
    public static final int WeeklyTrendAnalysisActivity = 0x11e0;

    /**
     * 日期选择请求Code
     */
    public static final int ANALYSIS_SETTING_REQUEST_CODE = 0x11dc;

    //设置为近7日
    public static final int ANALYSIS_SETTING_REQUEST_CODE1 = 0x11e2;
    //设置为近28日
    public static final int ANALYSIS_SETTING_REQUEST_CODE2 = 0x11e3;
    //设置为近7周
    public static final int ANALYSIS_SETTING_REQUEST_CODE3 = 0x11e4;
    //设置为近28周
    public static final int ANALYSIS_SETTING_REQUEST_CODE4 = 0x11e5;
    //对比周选择
    public static final int ANALYSIS_SETTING_REQUEST_CODE5 = 0x11e6;
    //自定义查询选择
    public static final int ANALYSIS_SETTING_REQUEST_CODE6 = 0x11e7;


    /**
     * Result_Store_List and Result_Store_List4String are distinct keys, so a value stored under
     * one is not found under the other.
     */
    public static final String Result_Store_List = "ResultStoreList";
    public static final String Result_Store_List4String = "StoreList4String";

    /**
     * 取消选择
     */
    public static final int RESULT_DELETE = 0x11e1;
    /**
     * 支店分析请求Code
     */
    public static final int BRABCHSHOP_REQUEST_CODE = 0x11de;
    /**
     * 业绩分析请求Code
     */
    public static final int PERFORMANCE_REQUEST_CODE = 0x11dd;

    /**
     * 交叉分析请求Code
     */
    public static final int CROSSANALYSIS_REQUEST_CODE = 0x11df;

    /**
     * 自定义分析请求Code
     */
    public static final int CustomDataQueryActivity = 0x11e8;

    /**
     * 报表页面请求Code
     */
    public static final int REPORT_REQUEST_STORE = 0x11e9;

    /**
     * 数据加载的延时时间
     */
    public static final int DELAY_TIME = 100;


    //单品热力分析（如果点击全热力图）请求Code
    public static final int STORE_HOT_DETAIL = 0x11ea;
}
