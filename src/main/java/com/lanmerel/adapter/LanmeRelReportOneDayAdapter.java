/*
 * Fills each daily report metric row by its id. Ids 1 to 3 read each side's retrieved list and ids
 * 4 to 8 its analytic list, taking the first data entry of the first bean. requestData then
 * reduces each side to one average, and setTextViewData formats the values and compares them.
 * Views, beans and values are instance fields that every convert call overwrites, so the helpers
 * only see the row being bound and depend on the order in which convert calls them.
 */
package com.lanmerel.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.bean.LanmeRelPerformanceListBean;
import com.lanmerel.bean.pfc.YHPFCABean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.bean.pfc.YHPFCRDataBean;
import com.lanmerel.custom.ItemType;
import com.lanmerel.http.JsonResult;
import com.lanmerel.utils.Tools;

import java.util.List;

/**
 * Binds one metric row per LanmeRelPerformanceListBean. The right value is shown in tv_title_num,
 * and tv_title_num_ratio shows its change against the left value. item.getList() index 0 feeds the
 * left side and index 1 the right side.
 */
public class LanmeRelReportOneDayAdapter extends BaseQuickAdapter<LanmeRelPerformanceListBean, BaseViewHolder> {

    /**
     * Views of the row being bound; convert looks them up before any helper writes to them.
     */
    private TextView tvTitleNum ;
    private TextView tvTitleNumRatio;
    /**
     * Averages of the current row; a side whose bean is null keeps its old value, but convert then
     * shows placeholders, so that value is not displayed.
     */
    private float leftData = 0;
    private float rightData = 0;
    /**
     * First data entry of each side, or null when that side's result, bean list or data list is
     * missing or empty.
     */
    private YHPFCRDataBean beanLeft;
    private YHPFCRDataBean beanRight;

    public LanmeRelReportOneDayAdapter(List<LanmeRelPerformanceListBean> data){
        super(R.layout.activity_yan_hua_report_one_day,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanmeRelPerformanceListBean item) {
        // tv_title comes from the SDK's R class, while the number views use the app's R class.
        helper.setText(com.syrevel.rpsdk.R.id.tv_title,item.getItemName());
        tvTitleNum = helper.getView(R.id.tv_title_num);
        tvTitleNumRatio = helper.getView(R.id.tv_title_num_ratio);
        switch (item.get_id()){
            case 1:
            case 2:
            case 3:
                getYHPFCRDataBean(item);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                getYHPFCADataBean(item);
                break;
        }

        // Must follow the bean loading above, because it only refreshes a side whose bean is
        // non-null.
        getBaseData(item.get_id());

        // The ratio needs both sides, so one missing side turns both views into "--".
        if (beanLeft != null && beanRight != null){
            setTextViewData(item.get_id());
        }else {
            setNoData();
        }
    }

    //设置为无效数据
    private void setNoData(){
        tvTitleNum.setText("--");
        tvTitleNumRatio.setText("--");
    }

    private void getBaseData(int id){
        if (beanLeft != null)
            leftData = requestData(id,beanLeft);
        if (beanRight != null)
            rightData = requestData(id,beanRight);
    }

    /**
     * Maps the row id to one averaged field: ids 3 and 5 both read sales, ids 1 and 8 both read
     * pin, and any other id yields 0.
     */
    private float requestData(int id, YHPFCRDataBean bean) {
        float data = 0.0f;
        switch (id){
            case 1:
                data = bean.getPin().getAvg();
                break;
            case 2:
                data = bean.getTurn_in().getAvg();
                break;
            case 3:
                data = bean.getSales().getAvg();
                break;
            case 4:
                data = bean.getTrade_num().getAvg();
                break;
            case 5:
                data = bean.getSales().getAvg();
                break;
            case 6:
                data = bean.getGoods_num().getAvg();
                break;
            case 7:
                data = bean.getOld_uniq().getAvg();
                break;
            case 8:
                data = bean.getPin().getAvg();
                break;
            default:
                break;
        }

        return data;
    }

    /**
     * Returns the first data entry of the first retrieved bean from list element 0 for LEFT or
     * element 1 for RIGHT. A one-element list gives null for RIGHT, and a null or empty level
     * along the way also gives null.
     */
    private YHPFCRDataBean getJsonResult(ItemType type, LanmeRelPerformanceListBean item){
        YHPFCRDataBean data = null;
        if (item != null && item.getList() != null && item.getList().size() > 0){
            List<JsonResult<List<YHPFCRBean>>> list = item.getList();
            if (list == null){
                return null;
            }
            int size = list.size();
            JsonResult<List<YHPFCRBean>> jsonResult = null;
            // Only i equal to 0 or 1 can match, so elements after index 1 are ignored.
            for (int i = 0; i < size; i++) {
                if (i == 0 && type == ItemType.LEFT){
                    jsonResult = list.get(0);
                }else if (i == 1 && type == ItemType.RIGHT){
                    jsonResult = list.get(1);
                }
            }
            if (jsonResult != null && jsonResult.getRetrived() != null){
                List<YHPFCRBean> beans = jsonResult.getRetrived();
                if (beans != null && beans.size() > 0 && beans.get(0).getData() != null && beans.get(0).getData().size() > 0){
                    data = beans.get(0).getData().get(0);
                }
            }
        }

        return data;
    }

    /**
     * Picks the side the same way as getJsonResult but reads getAnalytic(). The analytic beans'
     * data also holds YHPFCRDataBean, so both paths feed requestData alike.
     */
    private YHPFCRDataBean getJsonResultAnalytic(ItemType type, LanmeRelPerformanceListBean item){
        YHPFCRDataBean data = null;
        if (item != null && item.getList() != null && item.getList().size() > 0){
            List<JsonResult<List<YHPFCRBean>>> list = item.getList();
            if (list == null){
                return null;
            }
            int size = list.size();
            JsonResult<List<YHPFCRBean>> jsonResult = null;
            for (int i = 0; i < size; i++) {
                if (i == 0 && type == ItemType.LEFT){
                    jsonResult = list.get(0);
                }else if (i == 1 && type == ItemType.RIGHT){
                    jsonResult = list.get(1);
                }
            }
            if (jsonResult != null && jsonResult.getAnalytic() != null){
                List<YHPFCABean> beans = jsonResult.getAnalytic();
                if (beans != null && beans.size() > 0 && beans.get(0).getData() != null && beans.get(0).getData().size() > 0){
                    data = beans.get(0).getData().get(0);
                }
            }
        }

        return data;
    }

    /**
     * Both sides are reassigned together, so a side without data becomes null rather than keeping
     * the previous row's bean.
     */
    private void getYHPFCRDataBean(LanmeRelPerformanceListBean item){
        beanLeft = getJsonResult(ItemType.LEFT,item);
        beanRight = getJsonResult(ItemType.RIGHT,item);
    }
    private void getYHPFCADataBean(LanmeRelPerformanceListBean item){
        beanLeft = getJsonResultAnalytic(ItemType.LEFT,item);
        beanRight = getJsonResultAnalytic(ItemType.RIGHT,item);
    }

    /**
     * Ids 1, 3 and 8 show a plain formatted number, and ids 2, 5 and 6 append % to the value as it
     * is. Ids 4 and 7 are first multiplied by 100, so 0.25 becomes 25 before formatting and the %
     * sign.
     */
    private void setTextViewData(int id){
        switch (id){
            case 1:
                tvTitleNum.setText(String.valueOf(Tools.formatNum(rightData)));
                setRate(leftData,rightData);
                break;
            case 2:
            case 5:
            case 6:
                tvTitleNum.setText(String.valueOf(Tools.formatDouble(rightData) + "%"));
                setRate(leftData,rightData);
                break;
            case 3:
                tvTitleNum.setText(String.valueOf(Tools.formatNum(rightData)));
                setRate(leftData,rightData);
                break;
            case 4:
            case 7:
                tvTitleNum.setText(String.valueOf(Tools.formatDouble(rightData * 100) + "%"));
                // Both sides get the same factor, so the relative change matches the one computed
                // from the unscaled values.
                setRate(leftData * 100,rightData * 100);
                break;
            case 8:
                tvTitleNum.setText(String.valueOf(Tools.formatNum(rightData)));
                setRate(leftData,rightData);
                break;
            default:
                break;
        }
    }

    //显示 rightData 相对 leftData 的变化率
    private void setRate(float leftData, float rightData) {
        // The zero left side is handled first because it is the divisor below; a rise from 0 to
        // any value shows a fixed +100.0%.
        if (leftData == 0.0f) {
            if (rightData == 0.0f) {
                tvTitleNumRatio.setText("0.0%");
                tvTitleNumRatio.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_BFBFBF));
            }else {
                tvTitleNumRatio.setText("+100.0%");
                tvTitleNumRatio.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_8AC249));
            }
        }else{
            // A fall to 0 shows a fixed -100.0%, the same as the formula would give.
            if (rightData == 0.0f) {
                tvTitleNumRatio.setText("-100.0%");
                tvTitleNumRatio.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_E74848));
            }else {
                // Example: left 200 and right 250 give a diff of 50, and 50 / 200 * 100 = 25,
                // shown with a leading plus.
                float diffData = rightData - leftData;
                if (diffData > 0.0f){
                    tvTitleNumRatio.setText(String.valueOf("+" + Tools.formatDouble(diffData / leftData * 100) + "%"));
                    tvTitleNumRatio.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_8AC249));
                }else if (diffData == 0.0f){
                    // Equal nonzero values give 0, shown in the same neutral color as the 0-to-0
                    // case.
                    tvTitleNumRatio.setText(String.valueOf(Tools.formatDouble(diffData / leftData * 100) + "%"));
                    tvTitleNumRatio.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_BFBFBF));
                }else {
                    // No plus is added here; the negative result carries its own minus, so left
                    // 200 and right 150 give -25.
                    tvTitleNumRatio.setText(String.valueOf(Tools.formatDouble(diffData / leftData * 100) + "%"));
                    tvTitleNumRatio.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_E74848));
                }
            }
        }

    }
}
