/*
 * Draws each KPI row as a domain name, a drill-down arrow and up to two ProgressTextView bars. The
 * activity passes the metric index once, at construction. Before each replaceData it also passes
 * the shared maximum and the selected tab through setMaxNumber and setPosition. convert reads
 * these to choose which fields feed the bars, the upper bar colour and the label format.
 */
package com.syrevel.rutils;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.bean.DashboardKpiModel;
import com.syrevel.widget.dashboard.ProgressTextView;
import com.lanmerel.utils.Tools;

import java.math.BigDecimal;
import java.util.List;

public class DashboardKpiDetailAdapter extends BaseQuickAdapter<DashboardKpiModel, BaseViewHolder> {

    /**
     * index stays -1 only if no index was given; position is the selected tab and is read only for
     * index 2 and 3.
     */
    private int index = -1,position;

    /**
     * Largest value across the displayed list, supplied by the activity; every bar is a percentage
     * of it.
     */
    private double maxNumber;
    private DashboardKpiDetailAdapter(int layoutResId, List<DashboardKpiModel> data) {
        super(layoutResId, data);
    }

    DashboardKpiDetailAdapter(List<DashboardKpiModel> data,int index){
        this(R.layout.item_dashboard_kpi_detail,data);
        this.index = index;
    }

    public void setMaxNumber(double maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, DashboardKpiModel item) {
        helper.setText(R.id.domain_name_tv,item.getDomainName());
        View to_next_view = helper.getView(R.id.to_next_view);
        ProgressTextView up_progress_text_view = helper.getView(R.id.up_progress_text_view);
        ProgressTextView down_progress_text_view = helper.getView(R.id.down_progress_text_view);
        // The arrow shows only on rows that the activity drills into when clicked.
        if(item.isHasChild()){
            to_next_view.setVisibility(View.VISIBLE);
        }else
            to_next_view.setVisibility(View.GONE);

        if (index == -1 && maxNumber <= 0){
            up_progress_text_view.setVisibility(View.GONE);
            down_progress_text_view.setVisibility(View.GONE);
        }else if (index >= 0 && index <= 3) {
            String number1 = null;
            String number2 = null;
            if (index == 0) {
                number1 = item.getSaleAmount();
                number2 = item.getTargetAmount();
            } else if (index == 1) {
                number1 = item.getBillCount();
                number2 = item.getSalQty();
            } else if (index == 2) {
                if (position == 0) {
                    number1 = item.getAdpt();
                    up_progress_text_view.setProgressBackgroundColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.color_3684D5));
                } else {
                    number1 = item.getUpt();
                    up_progress_text_view.setProgressBackgroundColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.color_27B7C8));
                }

            } else if (index == 3) {
                if (position == 0) {
                    number1 = item.getTrafficQty();
                    up_progress_text_view.setProgressBackgroundColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.color_3684D5));
                } else if (position == 1) {
                    number1 = item.getConv();
                    up_progress_text_view.setProgressBackgroundColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.color_27B7C8));
                } else {
                    number1 = item.getOpi();
                    up_progress_text_view.setProgressBackgroundColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.color_E9598B));
                }
            }

            // Progress is the value as a percentage of the largest value in the list
            if (TextUtils.isEmpty(number1)) {
                up_progress_text_view.setVisibility(View.GONE);
            } else {
                up_progress_text_view.setVisibility(View.VISIBLE);
                // The percentage keeps the scale of the value times 100 before intValue, so
                // whole-number inputs give a whole percent; e.g. 400 of max 800 gives 50. A max of
                // 0 gives 0 instead of dividing. The label goes through Tools.formatNum for index
                // 0 and 1 and any first tab, gets a % suffix on the other index 3 tabs, and is
                // shown raw otherwise.
                up_progress_text_view.setProgress(maxNumber == 0 ? 0 :
                        new BigDecimal(number1).multiply(new BigDecimal(100)).divide(new BigDecimal(maxNumber),4).intValue(),
                        index == 0 || index == 1 || position == 0 ? Tools.formatNum(number1) : index == 3 ? number1 + "%" : number1);
            }
            // Only index 0 and 1 fill number2, and it is scaled against the same max as the upper
            // bar, so the two bars compare directly.
            if (TextUtils.isEmpty(number2)) {
                down_progress_text_view.setVisibility(View.GONE);
            } else {
                down_progress_text_view.setVisibility(View.VISIBLE);
                down_progress_text_view.setProgress(maxNumber == 0 ? 0 :
                        new BigDecimal(number2).multiply(new BigDecimal(100)).divide(new BigDecimal(maxNumber),4).intValue(),
                        Tools.formatNum(number2));
            }
        }
    }
}
