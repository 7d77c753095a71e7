/*
 * Binds ColumnChartModel rows to the weekly trend item layout: the long date label, then traffic
 * and conversion. These values pass through String.valueOf without an int cast, so they keep
 * whatever decimals their type carries.
 */
package com.lanmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.widget.ColumnChartModel;

import java.util.List;

public class LanmeRelReportWeeklyTrendAnalysisAdapter extends BaseQuickAdapter<ColumnChartModel, BaseViewHolder> {

    public LanmeRelReportWeeklyTrendAnalysisAdapter(List<ColumnChartModel> data){
        super(R.layout.activity_yan_hua_report_weekly_trend_analysis_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnChartModel item) {
        helper.setText(R.id.text_view_1,item.getLongDateOrNum());
        helper.setText(R.id.text_view_2,String.valueOf(item.getTraffic()));
        helper.setText(R.id.text_view_3,String.valueOf(item.getConversion()));
    }
}
