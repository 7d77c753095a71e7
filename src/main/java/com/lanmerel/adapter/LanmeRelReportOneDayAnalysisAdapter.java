/*
 * Shows one ColumnChartModel per row: the date-or-number label, then traffic, conversion and the
 * right item. Each number is cast to int, so any fractional part is dropped and 12.9 shows as 12.
 */
package com.lanmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.widget.ColumnChartModel;

import java.util.List;

public class LanmeRelReportOneDayAnalysisAdapter extends BaseQuickAdapter<ColumnChartModel, BaseViewHolder> {

    public LanmeRelReportOneDayAnalysisAdapter(List<ColumnChartModel> data){
        super(R.layout.activity_yan_hua_report_one_day_bottom,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnChartModel item) {
        helper.setText(R.id.text_view_1,item.getDateOrNum());
        helper.setText(R.id.text_view_2,String.valueOf((int) item.getTraffic()));
        helper.setText(R.id.text_view_3,String.valueOf((int) item.getConversion()));
        helper.setText(R.id.text_view_4,String.valueOf((int) item.getRightItem()));
    }
}
