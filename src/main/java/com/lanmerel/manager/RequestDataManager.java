/*
 * Pulls one metric series out of a performance response and supplies the labels and formatting
 * that go with it. The metric is chosen by an integer item type from 0 to 12. getRowList decides
 * whether the series comes from the retrieved or the analytic part of a JsonResult, and the two
 * getJsonResult methods take the first data entry of the first element there. requestData then
 * picks which field of that entry supplies the row of floats. formatData and getItemTypeName use
 * the same numbering to render a value and a name, and createTimeData builds the two-entry range
 * pop-up.
 */
package com.lanmerel.manager;

import android.content.Context;

import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.pfc.YHPFCABean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.bean.pfc.YHPFCRDataBean;
import com.lanmerel.http.JsonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口请求处理类
 */
public class RequestDataManager {

    /**
     * Any call to the constructor throws, so the class is used only through its static methods.
     */
    private RequestDataManager(){
        throw new IllegalStateException("do not instance!");
    }

    /**
     * 取出自己所需要的数据
     *
     * @param storeKey 服务项目类型
     */
    public static List<Float> requestData(int storeKey, YHPFCRDataBean value) {
        // Several item types share one source field: 0 and 7 read pin; 2, 4, 9 and 10 read sales;
        // 3 and 8 read trade_num; 11 and 12 read rent. Any value outside 0 to 12 leaves row null.
        // value and the chosen getter's result must be non-null, since both are dereferenced.
        List<Float> row = null;
        //客流量
        switch (storeKey) {
            case 0:
                row = value.getPin().getRow();
                break;
            //进店率
            case 1:
                row = value.getTurn_in().getRow();
                break;
            //销售额
            case 2:
                row = value.getSales().getRow();
                break;
            //成交率
            case 3:
                row = value.getTrade_num().getRow();
                break;
            //客单价
            case 4:
                row = value.getSales().getRow();
                break;
            //连带率
            case 5:
                row = value.getGoods_num().getRow();
                break;
            //VIP率
            case 6:
                row = value.getOld_uniq().getRow();
                break;
            //订房数
            case 7:
                row = value.getPin().getRow();
                break;
            //成交组数
            case 8:
                row = value.getTrade_num().getRow();
                break;
            //人均GDP
            case 9:
                row = value.getSales().getRow();
                break;
            //坪效
            case 10:
                row = value.getSales().getRow();
                break;
            //机上租单价
            case 11:
                row = value.getRent().getRow();
                break;
            //器上租成本
            case 12:
                row = value.getRent().getRow();
                break;
            default:
                break;
        }
        return row;
    }

    /**
     * 根据case取数据
     */
    public static List<Float> getJsonResultAnalytic(JsonResult<List<YHPFCRBean>> result, int caseItemStr) {
        List<Float> requestData = null;

        // A null result or a missing analytic list yields null rather than an empty list.
        if (result == null || result.getAnalytic() == null)
            return requestData;

        //数据数组
        List<YHPFCABean> shows = result.getAnalytic();
        // Only the first element's first data entry is read; e.g. with two analytic elements of
        // three data entries each, the other five entries are ignored.
        if (shows != null && shows.size() > 0) {
            if (shows.get(0).getData() != null && shows.get(0).getData().size() > 0) {
                requestData = RequestDataManager.requestData(caseItemStr, shows.get(0).getData().get(0));
            }
        }

        return requestData;
    }

    public static List<Float> getJsonResultRetrived(JsonResult<List<YHPFCRBean>> result, int caseItemStr) {
        List<Float> requestData = null;

        // Same steps as getJsonResultAnalytic but on the retrieved list; returns null when that
        // list is absent.
        if (result == null || result.getRetrived() == null)
            return requestData;

        //数据数组
        List<YHPFCRBean> shows = result.getRetrived();
        if (shows != null && shows.size() > 0) {
            if (shows.get(0).getData() != null && shows.get(0).getData().size() > 0) {
                requestData = RequestDataManager.requestData(caseItemStr, shows.get(0).getData().get(0));
            }
        }

        return requestData;
    }

    /**
     * 根据服务项目类型取出对应的数据数组
     */
    public static List<Float> getRowList(JsonResult<List<YHPFCRBean>> result, int caseItemStr) {
        List<Float> rowList = null;
        // Types 0 to 2 come from the retrieved part of the response and types 3 to 12 from the
        // analytic part; any other value returns null without reading result.
        switch (caseItemStr) {
            //检索返回格式
            case 0:
            case 1:
            case 2:
                rowList = getJsonResultRetrived(result, caseItemStr);
                break;
            //分析返回格式
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                rowList = getJsonResultAnalytic(result, caseItemStr);
                break;
            default:
                break;
        }

        return rowList;
    }


    /**
     * 格式化数据，根据不同的option ,设置不同的值
     */
    public static String formatData(int option, Float row) {
        String str = null;

        // Options 0 and 8 truncate toward zero to a whole number, so 12.7 becomes "12". Every
        // other option keeps the float form, so 12.7 stays "12.7" and 12.0 becomes "12.0". row
        // must be non-null because it is unboxed.
        switch (option) {
            case 0:
                str = String.valueOf(row.intValue());
                break;
            case 8:
                str = String.valueOf(row.intValue());
                break;
            default:
                str = String.valueOf(row.floatValue());
                break;
        }
        return str;
    }

    /**
     * 获取服务项目名称
     *
     * @return 服务项目名称
     */
    public static String getItemTypeName(int itemType) {
        String name;
        // Names are looked up through the CCPApplication instance rather than a passed Context, so
        // that instance must exist. The numbering matches requestData, and any other value gets
        // the unknown-service label.
        switch (itemType) {
            case 0:
                name = CCPApplication.getInstance().getString(R.string.TRAFFIC);//"客流量";
                break;
            case 1:
                name = CCPApplication.getInstance().getString(R.string.store_rate);//"进店率";
                break;
            case 2:
                name = CCPApplication.getInstance().getString(R.string.Sales);//"销售额";
                break;
            case 3:
                name = CCPApplication.getInstance().getString(R.string.rate_bags);//"成交率";
                break;
            case 4:
                name = CCPApplication.getInstance().getString(R.string.Average_Dollar_per_Transaction_short);//"客单价";
                break;
            case 5:
                name = CCPApplication.getInstance().getString(R.string.joint_rate);//"连带率";
                break;
            case 6:
                name = CCPApplication.getInstance().getString(R.string.vip_rate);//"VIP率";
                break;
            case 7:
                name = CCPApplication.getInstance().getString(R.string.prepare_srevice_num);//"订房数";
                break;
            case 8:
                name = CCPApplication.getInstance().getString(R.string.num_transactions);//"成交组数";
                break;
            case 9:
                name = CCPApplication.getInstance().getString(R.string.per_capita_gdp);//"人均GDP";
                break;
            case 10:
                name = CCPApplication.getInstance().getString(R.string.ping_effect);//"坪效";
                break;
            case 11:
                name = CCPApplication.getInstance().getString(R.string.clinch_deal_unit_cost);//"机上租单价";
                break;
            case 12:
                name = CCPApplication.getInstance().getString(R.string.unit_stream_cost);//"器上租成本";
                break;
            default:
                name = CCPApplication.getInstance().getString(R.string.unknow_service);//"未知服务";
                break;
        }
        return name;
    }


    /**
     * 构造时间对象
     *
     * @param type 天，周，月标示
     */
    public static List<DialogBean> createTimeData(Context context, int type) {
        List<DialogBean> list = new ArrayList<>();

        DialogBean nearlyBean = new DialogBean();

        // Types 0, 1 and 2 choose the day, week or month label. For any other type no label is set
        // on the first entry, yet both entries are still added.
        if (type == 0) {

            nearlyBean.setItemStr(context.getString(R.string.nearly_days));
        } else if (type == 1) {

            nearlyBean.setItemStr(context.getString(R.string.nearly_week));
        } else if (type == 2) {

            nearlyBean.setItemStr(context.getString(R.string.nearly_month));
        }
        // The nearly-range entry is always id 0 and custom dates is always id 1.
        nearlyBean.setCustomId(0);
        nearlyBean.setSelect(false);
        list.add(nearlyBean);

        DialogBean customBean = new DialogBean();
        customBean.setSelect(false);
        customBean.setCustomId(1);
        customBean.setItemStr(context.getString(R.string.custom_dates));
        list.add(customBean);

        return list;
    }

}
