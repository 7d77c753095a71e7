/*
 * Builds the option lists shown in selection pop-ups. Each public method returns a fresh ArrayList
 * of DialogBean entries, and each entry has a display label, an integer customId and select set to
 * false. Most builders look up localized strings through the given Context and pass them to
 * createCustomDialog, which numbers entries by argument position: the first label gets id 0, the
 * second id 1, and so on. The hour, week and month lists generate their labels in loops and also
 * number from 0. The store list is read from the cached login data held by LoginManager, and no
 * state is kept between calls.
 */
package com.lanmerel.manager;

import android.content.Context;

import com.syrevel.rpsdk.R;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.StoreListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class has no fields, so every call builds new DialogBean objects.
 * A caller may change one, for example by setting select, without affecting lists returned later.
 */
public class DialogDataManager {


    /**
     * 构建单天分析类型弹出框
     */
    public static List<DialogBean> createOneDayAnalysisTime(Context context) {
        // Three fixed entries built by hand, with ids 0, 1 and 2 in the order today, this week,
        // custom dates, which matches the numbering createCustomDialog would give.
        List<DialogBean> list = new ArrayList<>();

        DialogBean dialogBean = new DialogBean();
        dialogBean.setItemStr(context.getString(R.string.today));
        dialogBean.setCustomId(0);
        dialogBean.setSelect(false);
        list.add(dialogBean);

        dialogBean = new DialogBean();
        dialogBean.setItemStr(context.getString(R.string.this_week));
        dialogBean.setCustomId(1);
        dialogBean.setSelect(false);
        list.add(dialogBean);

        dialogBean = new DialogBean();
        dialogBean.setItemStr(context.getString(R.string.custom_dates));
        dialogBean.setCustomId(2);
        dialogBean.setSelect(false);
        list.add(dialogBean);

        return list;
    }

    /**
     * 创建单天时间调控[默认-0,同比上周-1，平均周-2，平均月-3]
     */
    public static List<DialogBean> createOneDayAnalysisControlPeriod(Context context){
        // Same four labels in the same order as createSettingDayControl, so both lists give
        // identical ids for matching choices.
        return createCustomDialog(context.getString(R.string.on_a_day),
                context.getString(R.string.same_day_last_week),
                context.getString(R.string.average_on_week),
                context.getString(R.string.average_on_month));
    }

    /**
     * Turns the cached store list into pop-up entries. customId is the store's position in the
     * list and accId carries the store's account id, so a selection can be mapped back to its
     * store either way.
     */
    public static List<DialogBean> createStoreHotList(Context context) {
        StoreListBean storeListBean = LoginManager.getInstance().getStoreList(context);
        // Returns null, not an empty list, when no store list is cached or it has no stores, so
        // callers must check for null here, unlike with createCustomDialog.
        if (storeListBean == null) return null;
        List<StoreListBean.StoresBean> storesBeans = storeListBean.getStores();
        if (storesBeans == null || storesBeans.size() == 0) {
            return null;
        }
        List<DialogBean> list = null;
        list = new ArrayList<>();
        int size = storesBeans.size();
        for (int i = 0; i < size; i++) {
            StoreListBean.StoresBean bean = storesBeans.get(i);
            DialogBean dialogBean = new DialogBean();
            // The loop index, not the account id, becomes the customId; e.g. the third store gets
            // customId 2.
            dialogBean.setCustomId(i);
            dialogBean.setItemStr(bean.getStore_name());
            dialogBean.setSelect(false);
            dialogBean.setAccId(bean.getAcc_id());
            list.add(dialogBean);
        }
        return list;
    }

    /**
     * 创建4小时类型的时间list
     */
    public static List<DialogBean> createTime4HourList(){
        List<DialogBean> listDatas = new ArrayList<>();
        // Hours 7 through 15 inclusive give nine entries with customId 0 to 8; e.g. i = 9 yields
        // "09:00:00" with id 2, and i = 12 yields "12:00:00" with id 5.
        for (int i = 7;i <= 15;i++){
            DialogBean dialogBean = new DialogBean();
            dialogBean.setCustomId(i-7);//对应为从0-n的索引 用于请求接口
            // Hours below 10 get a leading zero so every label has the two-digit HH:00:00 form.
            dialogBean.setItemStr(i>=10?i+":00:00":"0"+i+":00:00");
            dialogBean.setSelect(false);
           listDatas.add(dialogBean);
        }
        return listDatas;
    }

    /**
     * 创建4周类型的时间list
     */
    public static List<DialogBean> createTime4WeekList(Context context){
        List<DialogBean> listDatas = new ArrayList<>();
        // Five entries for weeks 1 to 5, each with customId one less than the week number; e.g.
        // the third week has id 2.
        for (int i = 1;i <= 5;i++){
            DialogBean dialogBean = new DialogBean();
            dialogBean.setCustomId(i - 1);//对应为从0-n的索引 用于请求接口
            dialogBean.setItemStr(getWeekString(i,context));
            dialogBean.setSelect(false);
            listDatas.add(dialogBean);
        }
        return listDatas;
    }

    /**
     * 创建4月类型的时间list
     */
    public static List<DialogBean> createTime4MonthList(Context context){
        List<DialogBean> listDatas = new ArrayList<>();
        // Twelve entries; month i is labeled through getMonthString and given customId i - 1, so
        // March gets id 2.
        for (int i = 1;i <= 12;i++){
            DialogBean dialogBean = new DialogBean();
            dialogBean.setCustomId(i - 1);//对应为从0-n的索引 用于请求接口
            dialogBean.setItemStr(getMonthString(i,context));
            dialogBean.setSelect(false);
            listDatas.add(dialogBean);
        }
        return listDatas;
    }

    /**
     * Maps a 1-based week number to its label. Any value outside 1 to 5 falls back to the
     * first-week label instead of failing; createTime4WeekList passes only 1 to 5.
     */
    private static String getWeekString(int i,Context context) {
        String weekDataStr = null;
        switch (i){
            case 1:
                weekDataStr = context.getString(R.string.first_week);
                break;
            case 2:
                weekDataStr = context.getString(R.string.second_week);
                break;
            case 3:
                weekDataStr = context.getString(R.string.third_week);
                break;
            case 4:
                weekDataStr = context.getString(R.string.fourth_week);
                break;
            case 5:
                weekDataStr = context.getString(R.string.fifth_week);
                break;
            default:
                weekDataStr = context.getString(R.string.first_week);
                break;
        }
        return weekDataStr;
    }

    /**
     * Maps a 1-based month number to its label; values outside 1 to 12 fall back to the January
     * label.
     */
    private static String getMonthString(int i,Context context) {
        String monthDataStr = null;
        switch (i){
            case 1:
                monthDataStr = context.getString(R.string.january);
                break;
            case 2:
                monthDataStr = context.getString(R.string.february);
                break;
            case 3:
                monthDataStr = context.getString(R.string.march);
                break;
            case 4:
                monthDataStr = context.getString(R.string.april);
                break;
            case 5:
                monthDataStr = context.getString(R.string.may);
                break;
            case 6:
                monthDataStr = context.getString(R.string.june);
                break;
            case 7:
                monthDataStr = context.getString(R.string.july);
                break;
            case 8:
                monthDataStr = context.getString(R.string.august);
                break;
            case 9:
                monthDataStr = context.getString(R.string.september);
                break;
            case 10:
                monthDataStr = context.getString(R.string.october);
                break;
            case 11:
                monthDataStr = context.getString(R.string.november);
                break;
            case 12:
                monthDataStr = context.getString(R.string.december);
                break;
            default:
                monthDataStr = context.getString(R.string.january);
                break;
        }
        return monthDataStr;
    }


    /**
     * 构建最高热点弹出框
     */
    public static List<DialogBean> createHighestHotSpot(Context context) {
        // Two entries: id 0 for the highest hot list and id 1 for the custom choice.
        return createCustomDialog(context.getString(R.string.highest_hot_list),
                context.getString(R.string.custom_hot));
    }


    /**
     * 构建交叉分析弹出框[天]
     */
    public static List<DialogBean> createCrossAnalysisDialogDay(Context context) {
        // Eight day-level choices with custom dates last at id 7, so any id check against it
        // depends on this argument order.
        return createCustomDialog(context.getString(R.string.today),
                context.getString(R.string.this_week),
                context.getString(R.string.same_day_last_week),
                context.getString(R.string.average_on_week),
                context.getString(R.string.average_on_last_week),
                context.getString(R.string.average_on_month),
                context.getString(R.string.nearly_day_average),
                context.getString(R.string.custom_dates));
    }

    /**
     * 构建交叉分析弹出框[周]
     */
    public static List<DialogBean> createCrossAnalysisDialogWeek(Context context) {
        // Six week-level choices with custom dates last at id 5.
        return createCustomDialog(context.getString(R.string.this_week),
                context.getString(R.string.last_week),
                context.getString(R.string.average_on_month),
                context.getString(R.string.average_on_last_month),
                context.getString(R.string.nearly_weeks_average),
                context.getString(R.string.custom_dates));
    }

    /**
     * 构建交叉分析弹出框[月]
     */
    public static List<DialogBean> createCrossAnalysisDialogMonth(Context context) {
        // Four month-level choices with custom dates at id 3.
        return createCustomDialog(context.getString(R.string.this_month),
                context.getString(R.string.last_month),
                context.getString(R.string.nearly_three_month_average),
                context.getString(R.string.custom_dates));
    }

    /**
     * 构建交叉分析弹出框[年]
     */
    public static List<DialogBean> createCrossAnalysisDialogYear(Context context) {
        // Three year-level choices with custom dates at id 2.
        return createCustomDialog(context.getString(R.string.this_year),
                context.getString(R.string.last_year),
                context.getString(R.string.custom_dates));
    }

    /**
     * 创建缩放数组[天]
     */
    public static List<DialogBean> createSettingDay(Context context) {
        // Day, week and month setting lists each hold three entries ending with custom dates at id
        // 2.
        return createCustomDialog(context.getString(R.string.today),
                context.getString(R.string.this_week),
                context.getString(R.string.custom_dates));
    }

    /**
     * 创建缩放数组[周]
     */
    public static List<DialogBean> createSettingWeek(Context context) {
        return createCustomDialog(context.getString(R.string.this_week),
                context.getString(R.string.last_week),
                context.getString(R.string.custom_dates));
    }

    /**
     * 创建缩放数组[月]
     */
    public static List<DialogBean> createSettingMonth(Context context) {
        return createCustomDialog(context.getString(R.string.this_month),
                context.getString(R.string.last_month),
                context.getString(R.string.custom_dates));
    }

    /**
     * 创建缩放数组[年]
     */
    public static List<DialogBean> createSettingYear(Context context) {
        // Only two entries here, so custom dates has id 1 rather than the id 2 it has in the day,
        // week and month setting lists.
        return createCustomDialog(context.getString(R.string.this_year),
                context.getString(R.string.custom_dates));
    }

    /**
     * 精简缩放数组[天]
     */
    public static List<DialogBean> createSettingDayControl(Context context) {
        return createCustomDialog(context.getString(R.string.on_a_day),
                context.getString(R.string.same_day_last_week),
                context.getString(R.string.average_on_week),
                context.getString(R.string.average_on_month));
    }

    /**
     * 精简缩放数组[周]
     */
    public static List<DialogBean> createSettingWeekControl(Context context) {
        // Control variants leave out custom dates, so their ids cover only the comparison choices;
        // e.g. the nearly-weeks average is id 2 here.
        return createCustomDialog(context.getString(R.string.a_week_before),
                context.getString(R.string.average_on_month),
                context.getString(R.string.nearly_weeks_average));
    }

    /**
     * 精简缩放数组[月]
     */
    public static List<DialogBean> createSettingMonthControl(Context context) {
        return createCustomDialog(context.getString(R.string.month_before),
                context.getString(R.string.nearly_three_month_average));
    }

    /**
     * 精简缩放数组[年]
     */
    public static List<DialogBean> createSettingYearControl(Context context) {
        // Single entry with id 0.
        return createCustomDialog(context.getString(R.string.last_year));
    }

    /**
     * 生成弹出列表数组
     */
    public static List<DialogBean> createCustomDialog(String... objects) {
        // Always returns a list, never null: a null array or no arguments gives an empty list.
        List<DialogBean> dialogBeanList = new ArrayList<>();
        if (objects == null || objects.length == 0) {
            return dialogBeanList;
        }

        // customId is the argument index, so reordering a caller's arguments changes the ids it
        // hands out; e.g. createCustomDialog("a", "b") yields "a" with id 0 and "b" with id 1.
        for (int i = 0; i < objects.length; i++) {
            DialogBean dialogBean = new DialogBean();
            dialogBean.setItemStr(objects[i]);
            dialogBean.setCustomId(i);
            dialogBean.setSelect(false);
            dialogBeanList.add(dialogBean);
        }

        return dialogBeanList;
    }

    /**
     * 构造支店评价弹出框
     */
    public static List<DialogBean> createBranchDialog(Context context) {
        // Single-entry list with id 0; createCrossDialogHour and createCrossDialogDay follow the
        // same pattern.
        return createCustomDialog(context.getString(R.string.store_ranking));
    }

    /**
     * 按小时弹出框
     */
    public static List<DialogBean> createCrossDialogHour(Context context) {
        return createCustomDialog(context.getString(R.string.log_hour));
    }

    /**
     * 按日弹出框
     */
    public static List<DialogBean> createCrossDialogDay(Context context) {
        return createCustomDialog(context.getString(R.string.task_day));
    }

    /**
     * 按周月弹出框
     */
    public static List<DialogBean> createCrossDialogYear(Context context) {
        // Month is id 0 and week is id 1.
        return createCustomDialog(context.getString(R.string.ab_month),
                context.getString(R.string.ab_week));
    }

    /**
     * 周趋势分析弹出框
     */
    public static List<DialogBean> createWeeklyTrendAnalysis(Context context) {
        // This week is id 0 and the custom label is id 1; this list uses R.string.custom, not
        // custom_dates as the other lists do.
        return createCustomDialog(context.getString(R.string.this_week),
                context.getString(R.string.custom));
    }

}
