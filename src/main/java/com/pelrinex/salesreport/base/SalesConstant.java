/*
 * Shared constants and mutable static fields for store selection and sales reporting. The
 * non-final statics act as process-wide state that any class can read or overwrite. The final
 * values are intent keys, int codes, date patterns and display text.
 */
package com.pelrinex.salesreport.base;

/**
 * 描述:工程中静态变量表
 * **/
public class SalesConstant {
    //门店选择相关的公用静态变量
    public static String SELECT_STORE_PICTURE = "";
    /**
     * Non-final and empty until assigned, so the selected store's name, address and id live here
     * for the whole process.
     */
    public static String SELECT_STORE_NAME = "";
    public static String SELECT_STORE_ADDRESS = "";
    public static String SELECT_STORE_ID = "";
    public static final String SELECT_STORE_PARAMS_OBJECT = "object";
    /**
     * Request and result codes are separate ints, so whoever sends and whoever checks must use the
     * same constant.
     */
    public static final int SELECT_STORE_CODE = 113;
    public static final int RESULT_STORE_CODE = 10;

    //销售管理特有静态变量
    //判断是否是队长
    public static boolean IS_LEADER = false;
    //多选时间时静态判断是否可以显示时间
    public static String SELECT_INPUT_TIME = "";
    //跳转到销售管理搜索区域的静态变量
    public static final String SEARCH_TYPE = "SearchType";
    public static final String SEARCH_PARAMS = "SearchParams";
    /**
     * The slash-separated pattern and the display pattern with year, month and day characters
     * describe the same date fields, so converting between them keeps the value and changes only
     * the separators.
     */
    public static final String PATTERN_TIME_SERVICE = "yyyy/MM/dd";
    public static final String PATTERN_TIME = "yyyy年MM月dd日";
    public static String IMAGE_URL = "http://storage.example/";//存储照片的路径
    /**
     * Both filter strings start empty and must be assigned before they are used as targets.
     */
    public static String START_ACTIVITY_INTENT_FILTER_CHOOSE_STORE = "";//跳转销售选择门店列表
    public static String START_ACTIVITY_INTENT_FILTER_PRODUCT_SEARCH = "";//跳转销售商品搜索

    //销售上报里面静态变量
    public static final String YEAR = "年";
    public static final String MONTH = "月";
    public static final String DAY = "日";
    //销售上报中如果销售上报的产品数量为null或者根据日期查询数量为null的时候替代的显示文字
    public static final String TEXT_DATA_NULL = "-- --";
    //整数1 表示组件跳转有一组参数
    public static final int INTEGER_NUMBER_1 = 1;
    /**
     * <数据字典>商品类型（【提交数据】不分类型）
     */
    public final static String PRODUCT_TYPE = "ProductType";
    /**
     * 商品：主商品
     */
    public final static int COMMODITY_PRODUCT = 1;
    /**
     * 商品：赠品
     */
    public final static int GIFTS_PRODUCT = 2;
    /**
     * 竞品
     */
    public final static int COMPETITION_PRODUCT = 3;
    /**
     * 商品：搜索
     */
    public final static int PRODUCT_SEARCH = 1;
    /**
     * 竞品：搜索
     */
    public final static int COMPETITION_SEARCH = 2;
    /**
     * 赠品：搜索
     */
    public final static int PRODUCT_GIFT = 3;
    /**
     * Store-choice modes 1 and 2 reuse the same numbers as the product type and search codes
     * above, so an int alone does not tell which group it belongs to.
     */
    public final static int CHOOSE_STORE_NO_DOMAIN = 1;
    public final static int CHOOSE_STORE_DOMAIN = 2;
    /**
     * Three extra keys, so a reader must fetch each one under the same name the sender used.
     */
    public final static String CHOOSE_STORE_PARAMS1 = "model";
    public final static String CHOOSE_STORE_PARAMS2 = "objectId";
    public final static String CHOOSE_STORE_PARAMS3 = "rightsType";
}
