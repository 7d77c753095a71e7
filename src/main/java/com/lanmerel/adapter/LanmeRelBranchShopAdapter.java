/*
 * Renders one ranked row per LanmeRelPerformanceListBean, comparing a left and a right metric
 * value and showing the right value with its percentage change from the left. convert runs the
 * steps in order: fetch the row's TextViews, pull the left and right data beans out of the item's
 * result list, pick a metric by item type, then format and color the change. The views, beans and
 * two numbers are instance fields overwritten on each convert call. The steps therefore share
 * state and must run in this order within one call.
 */
package com.lanmerel.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.bean.LanmeRelPerformanceListBean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.bean.pfc.YHPFCRDataBean;
import com.lanmerel.custom.ItemType;
import com.lanmerel.http.JsonResult;
import com.lanmerel.utils.Tools;

import java.util.List;

public class LanmeRelBranchShopAdapter extends BaseQuickAdapter<LanmeRelPerformanceListBean, BaseViewHolder> {

    /**
     * These point to the views of the row being bound right now and are reassigned at the start of
     * every convert.
     */
    private TextView text_view_1;
    private TextView text_view_2;
    private TextView text_view_3;
    private TextView text_view_4;

    private YHPFCRDataBean beanLeft;
    private YHPFCRDataBean beanRight;

    /**
     * Left (base) and right (current) metric values of the row being bound; getBaseData resets
     * them to zero.
     */
    private float data0 = 0;
    private float data1 = 0;

    private LanmeRelBranchShopAdapter(int layoutResId,
                                    List<LanmeRelPerformanceListBean> data) {
        super(layoutResId, data);
    }

    public LanmeRelBranchShopAdapter(List<LanmeRelPerformanceListBean> data) {
        this(R.layout.fragment_yan_hua_branch_shop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanmeRelPerformanceListBean item) {
        text_view_1 = helper.getView(R.id.text_view_1);
        text_view_2 = helper.getView(R.id.text_view_2);
        text_view_3 = helper.getView(R.id.text_view_3);
        text_view_4 = helper.getView(R.id.text_view_4);

        // The rank shown is the adapter position plus one, so the first row reads 1.
        text_view_1.setText(String.valueOf(helper.getAdapterPosition() + 1));
        text_view_2.setText(item.getItemName());

        getYHPFCRDataBean(item);

        int type = item.getItemType();
        getBaseData(type);
        setTextViewData(data0, data1);
    }

    /**
     * A missing left or right bean leaves its value at zero. setTextViewData then treats that as a
     * zero base or a zero current value.
     */
    private void getBaseData(int type) {
        data0 = 0;
        data1 = 0;
        if (beanLeft != null)
            data0 = requestData(type, beanLeft);
        if (beanRight != null)
            data1 = requestData(type, beanRight);
    }

    /**
     * Maps the item type to the average of one metric group. For example, types 3 and 8 both read
     * getTrade_num().getAvg(), and types 2, 4, 9 and 10 read sales. Any type outside 0 to 12
     * returns 0.
     */
    private float requestData(int type, YHPFCRDataBean bean) {
        float data = 0;
        switch (type) {
            case 0:
                data = bean.getPin().getAvg();
                break;
            case 1:
                data = bean.getTurn_in().getAvg();
                break;
            case 2:
                data = bean.getSales().getAvg();
                break;
            case 3:
                data = bean.getTrade_num().getAvg();
                break;
            case 4:
                data = bean.getSales().getAvg();
                break;
            case 5:
                data = bean.getGoods_num().getAvg();
                break;
            case 6:
                data = bean.getOld_uniq().getAvg();
                break;
            case 7:
                data = bean.getPin().getAvg();
                break;
            case 8:
                data = bean.getTrade_num().getAvg();
                break;
            case 9:
                data = bean.getSales().getAvg();
                break;
            case 10:
                data = bean.getSales().getAvg();
                break;
            case 11:
                data = bean.getRent().getAvg();
                break;
            case 12:
                data = bean.getRent().getAvg();
                break;
        }
        return data;
    }

    /**
     * LEFT takes the first JsonResult of the item's list and RIGHT takes the second. From that
     * result it returns the first data entry of the first YHPFCRBean. With a one-element list
     * RIGHT finds nothing and yields null, and so does any empty or null level along the way.
     */
    private YHPFCRDataBean getJsonResult(ItemType type, LanmeRelPerformanceListBean bean) {
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            List<JsonResult<List<YHPFCRBean>>> listLeft = bean.getList();
            if (listLeft == null) {
                return null;
            }
            JsonResult<List<YHPFCRBean>> listJsonResult = null;
            for (int i = 0, leftSize = listLeft.size(); i < leftSize; i++) {
                if (i == 0 && type == ItemType.LEFT) {
                    listJsonResult = listLeft.get(0);
                } else if (i == 1 && type == ItemType.RIGHT) {
                    listJsonResult = listLeft.get(1);
                }
            }
            if (listJsonResult != null && listJsonResult.getRetrived() != null) {
                List<YHPFCRBean> list = listJsonResult.getRetrived();
                if (list != null && list.size() > 0 && list.get(0).getData() != null && list.get(0).getData().size() > 0) {
                    return list.get(0).getData().get(0);
                }
            }
        }
        return null;
    }

    private void getYHPFCRDataBean(LanmeRelPerformanceListBean item) {
        beanLeft = getJsonResult(ItemType.LEFT, item);
        beanRight = getJsonResult(ItemType.RIGHT, item);
    }

    /**
     * Example: data0 200 and data1 250 give raise 50, shown as Tools.formatDouble(25.0) plus %
     * with a leading + in the rise color. With data1 150 the change is formatted from -25.0 and
     * shown in the fall color. Equal values use the neutral color.
     */
    private void setTextViewData(float data0, float data1) {
        text_view_3.setText(String.valueOf(data1));
        float raise = data1 - data0;
        String testData;
        // With a zero base the ratio has no value, so testData becomes "100.0%" on any rise and
        // "0.0%" otherwise.
        if (data0 == 0) {
            if (data1 > data0) {
                testData = "100.0%";
            } else {
                testData = "0.0%";
            }
        } else {
            //公式：（现状-基数）/基数*100%
            testData = Tools.formatDouble(raise * 100 / data0) + "%";
        }
        if (raise > 0) {
            text_view_4.setText(String.valueOf("+" + testData));
            text_view_4.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_8AC249));
        } else if (raise < 0) {
            text_view_4.setText(String.valueOf(testData));
            text_view_4.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_E74848));
        } else {
            text_view_4.setText(String.valueOf(testData));
            text_view_4.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_BFBFBF));
        }
    }
}
