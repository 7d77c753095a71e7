/*
 * Gathers the codes shared by the analysis screens: integer metric identifiers, a second item-type
 * numbering, and time-range choice types. It also holds string tokens for data units, data ranges,
 * folding units, row types, and pre-processed data types and their field names. Its one method,
 * getList, expands a single time-range token into a date list produced by Tools and otherwise
 * returns its arguments as a list. The tokens it switches on are declared after it, which is legal
 * because they are static final compile-time constants.
 */
package com.lanmerel.constant;

import com.lanmerel.utils.Tools;

import java.util.Arrays;
import java.util.List;

public class Constant {

    //客流
    public static final int PassengerFlow = 0;
    //进店率
    public static final int InStoreRate = 1;
    //销售额
    public static final int Sales = 2;
    //交易数
    public static final int NumberTransactions = 8;
    //披露率
    public static final int BagRate = 3;
    //回头客
    public static final int ReturningCustomers = 6;
    //连带率
    public static final int SalesPerShopper = 4;
    //转化率
    public static final int ConversionRate = 5;
    //服务次数
    public static final int NumberOfServices = 7;
    //人均产值
    public static final int PerCapitaOutputValue = 9;
    //坪效
    public static final int PingEffect = 10;
    //客单价
    public static final int UnitTransactionCost = 11;
    //客流成本
    public static final int UnitFlowCost = 12;
    //天气
    public static final int Weather = 13;

    /**
     * The Item_Type_ numbering runs 0 to 12 in an order unlike the metric codes above:
     * NumberTransactions is 8 there but Item_Type_NumberTransactions is 3, and BagRate is 3 there
     * but Item_Type_BagRate is 4. A value from one set therefore has to be mapped, not reused, in
     * the other, and Weather (13) has no Item_Type counterpart.
     */
    public static final int Item_Type_PassengerFlow = 0;
    public static final int Item_Type_InStoreRate = 1;
    public static final int Item_Type_Sales = 2;
    public static final int Item_Type_NumberTransactions = 3;
    public static final int Item_Type_BagRate = 4;
    public static final int Item_Type_SalesPerShopper = 5;
    public static final int Item_Type_ConversionRate = 6;
    public static final int Item_Type_ReturningCustomers = 7;
    public static final int Item_Type_NumberOfServices = 8;
    public static final int Item_Type_PerCapitaOutputValue = 9;
    public static final int Item_Type_PingEffect = 10;
    public static final int Item_Type_UnitTransactionCost = 11;
    public static final int Item_Type_UnitFlowCost = 12;

    /**
     * The number in each name is not its value: Setting_Select_Type_28 is 0, _13 is 1 and _7 is 2,
     * with the custom type following as 3.
     */
    public static final int Setting_Select_Type_28 = 0;
    public static final int Setting_Select_Type_13 = 1;
    public static final int Setting_Select_Type_7 = 2;

    public static final int Setting_Select_Type_Custom = 3;

    //统计天数比较 -》值为 on /""
    public static final String Time_Compare_NON = "";
    /**
     * The day-count comparison flag takes only this value or Time_Compare_NON; test for it by
     * equality with Time_Compare_ON.
     */
    public static final String Time_Compare_ON = "on";

    //按天为单位，固定输出，不可更改。
    public static final String Data_Unit_DD = "dd";
    //按周为单位，天为数据的刻度范围，该选项也为客流表的组合字段。即，客流表一条数据为一周，该周内数据按天分组，输出数组为大小为周天数的每天对应的数据。
    public static final String Data_Unit_WD = "wd";
    //按周分组
    public static final String Data_Unit_WW = "ww";
    //按月分组，每月的数组：len = 0～31天
    public static final String Data_Unit_MD = "md ";
    //按月为单位，固定输出，不可更改
    public static final String Data_Unit_MM = "mm";
    //按月份为单位，固定输出，不可更改
    public static final String Data_Unit_YM = "ym";
    //按年为单位，固定输出，不可更改
    public static final String Data_Unit_YYYY = "yyyy";
    //按半小时，len = 48，表示一天中的48个半小时时刻的数据。
    public static final String Data_Unit_M30 = "m30 ";
    //按全小时，len = 24，表示一天中24个小时的数据。
    public static final String Data_Unit_HH = "hh";
    public static final String Data_Unit_M10 = "m10";

    /*-------------------------------------pre_process上的有数据范围标记（最小单位，最大单位）。--------------------------------------------*/
//    任意
    public static final String Data_Range_ANY = "any";
    //    按天
    public static final String Data_Range_DD = "dd";
    //    周
    public static final String Data_Range_WW = "ww";
    //月
    public static final String Data_Range_MM = "mm";
    //年
    public static final String Data_Range_YYYY = "yyyy";

    //    月数据表可以按天/周折叠/拆开，每天数组[0～23]，共一个月
//    月数据表也可以按周折叠/拆开，每周[0～4]，共1-个周
    public static final String Floding_Unit_DD = "dd";
    /**
     * Floding_Unit_WW, Data_Range_WW and Data_Unit_WW all hold "ww", just as the DD and MM members
     * of these groups share "dd" and "mm". A bare string therefore does not reveal which group it
     * came from.
     */
    public static final String Floding_Unit_WW = "ww";
    //周数据表可以按天折叠/拆开，每天数组[0～23]
    public static final String Floding_Unit_MM = "mm";

    //    行类型：图表 			row_type: "chart"
//    行类型：表格 			row_type: "table "
//    行类型：kpi 			row_type: "kpi"
//    行类型：图片			row_type: "picture"
    public static final String Row_Type_Chart = "chart";
    /**
     * Row types are matched as exact strings, so callers should use these constants rather than
     * retyped literals.
     */
    public static final String Row_Type_Table = "table ";
    public static final String Row_Type_Kpi = "kpi";
    public static final String Row_Type_Picture = "picture";


    //预处理返回数据类型定义
    public static final String Pre_Pro_Type_Audience = "audience";
    /**
     * Pre_Pro_Type_Counting and Pre_Pro_Type_Outdoor both start with "people_counting", so only an
     * equality test, not a prefix test, tells them apart.
     */
    public static final String Pre_Pro_Type_Demography = "demography";
    public static final String Pre_Pro_Type_Counting = "people_counting";
    public static final String Pre_Pro_Type_Pos = "pos";
    public static final String Pre_Pro_Type_Wifi = "wifi";
    public static final String Pre_Pro_Type_Weathe = "weather";
    public static final String Pre_Pro_Type_Store_Property = "store_property";
    public static final String Pre_Pro_Type_Outdoor = "people_counting_outdoor";
    public static final String Pre_Pro_Type_Hot_Area = "hot_area";

    public static final String Pre_Pro_Data_Trade_Num = "trade_num";
    public static final String Pre_Pro_Data_Goods_num = "goods_num";
    public static final String Pre_Pro_Data_Hist = "hist";
    public static final String Pre_Pro_Data_Freq = "freq";
    public static final String Pre_Pro_Data_Area = "area";
    public static final String Pre_Pro_Data_Enter_uniq = "enter_uniq";
    public static final String Pre_Pro_Data_Old_uniq = "old_uniq";
    public static final String Pre_Pro_Data_Dwell = "dwell";
    public static final String Pre_Pro_Data_Detail = "detail";
    public static final String Pre_Pro_Data_Pout = "pout";
    public static final String Pre_Pro_Data_PIN = "pin";
    public static final String Pre_Pro_Data_Turn_in = "turn_in";
    public static final String Pre_Pro_Data_Count = "count";
    public static final String Pre_Pro_Data_Staff_Num = "staff_num";
    public static final String Pre_Pro_Data_Avg_Time = "avg_time";
    public static final String Pre_Pro_Data_Rent = "rent";
    public static final String Pre_Pro_Data_Walkby = "walkby";
    public static final String Pre_Pro_Data_Overlay = "overlay";
    public static final String Pre_Pro_Data_Avg_Background = "background";
    public static final String Pre_Pro_Data_Sales = "sales";
    /**
     * Poutcum, Pincum and Rescntcum extend the Pout, PIN and Rescnt strings, so only exact
     * matching separates each pair.
     */
    public static final String Pre_Pro_Data_Poutcum = "poutcum";
    public static final String Pre_Pro_Data_Pincum = "pincum";
    public static final String Pre_Pro_Data_Rescnt = "rescnt";
    public static final String Pre_Pro_Data_Rescntcum = "rescntcum";
    public static final String Pre_Pro_Data_Age = "age";
    public static final String Pre_Pro_Data_avg_temp_f = "avg_temp_f";
    public static final String Pre_Pro_Data_low_temp_f = "low_temp_f";
    public static final String Pre_Pro_Data_high_temp_ = "high_temp_f";
    public static final String Pre_Pro_Data_low_Conditions = "conditions";
    public static final String Pre_Pro_Data_avg_temp_c = "avg_temp_c";
    public static final String Pre_Pro_Data_low_temp_c = "low_temp_c";
    public static final String Pre_Pro_Data_high_temp_c = "high_temp_c";
    /**
     * Several audience keys repeat earlier strings: this one and Pre_Pro_Data_Detail are both
     * "detail", and the Count and Age pairs hold "count" and "age". Either constant of a pair
     * therefore reads the same field.
     */
    public static final String Pre_Pro_Data_Aduience_Detail = "detail";
    public static final String Pre_Pro_Data_Aduience_Time = "time";
    public static final String Pre_Pro_Data_Aduience_Count = "count";
    public static final String Pre_Pro_Data_Aduience_Age = "age";
    public static final String Pre_Pro_Data_Aduience_Viewer_detail = "viewer_detail";
    public static final String Pre_Pro_Data_Aduience_Viewer_time = "viewer_time";
    public static final String Pre_Pro_Data_Aduience_Viewer_count = "viewer_count";
    public static final String Pre_Pro_Data_Aduience_Viewer_age = "viewer_age";


    //单个时间段标识时返回对应的日期列表，否则原样返回
    public static List<String> getList(String... code){
        // Only a call with exactly one argument is checked for a token: getList(TIME_FORE_28_DAY)
        // returns Tools.get28DayDateList(), but getList(TIME_FORE_28_DAY, "x") returns the two
        // strings unchanged.
        if (code.length == 1){
            // A String switch throws NullPointerException when the single argument is null.
            switch (code[0]){
                // Case labels must be constant expressions, which these static final string fields
                // are.
                case TIME_FORE_28_DAY:
                    return Tools.get28DayDateList();
                case TIME_FORE_13_WEEK:
                    return Tools.get13DayDateList();
                case TIME_FORE_7_MONTH:
                    return Tools.get7MonthDateList();
            }
        }
        // This line is reached for zero arguments (giving an empty list), for several arguments,
        // or for an unknown single one. Arrays.asList wraps the varargs array in a fixed-size
        // list, so adding or removing elements throws UnsupportedOperationException.
        return Arrays.asList(code);
    }
    //产生的一一对应
    public static final String TIME_FORE_28_DAY = "TIME_FORE_28_DAY";
    /**
     * Each token's string equals its constant name and is compared exactly, case included.
     */
    public static final String TIME_FORE_13_WEEK = "TIME_FORE_13_WEEK";
    public static final String TIME_FORE_7_MONTH = "TIME_FORE_7_MONTH";
}
