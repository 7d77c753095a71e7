/*
 * Shows one chart card per ColumnChartListModel, with a heading text found from the model's item
 * type through RequestDataManager.getItemTypeName and a CustomChartView given the model's chart
 * models through setColumnChartData. The public constructor fixes the card layout, so callers
 * supply only the list, and each list entry becomes exactly one card.
 */
package com.lanmerel.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.bean.ColumnChartListModel;
import com.lanmerel.manager.RequestDataManager;
import com.lanmerel.widget.CustomChartView;

import java.util.List;

/**
 * 数据查询自定义报表图表适配器
 */

public class LanmeRelReportCustomDataQueryChartAdapter extends BaseQuickAdapter<ColumnChartListModel, BaseViewHolder> {

    public LanmeRelReportCustomDataQueryChartAdapter(List<ColumnChartListModel> data) {
        this(R.layout.activity_yan_hua_report_custom_data_query_chart, data);
    }

    private LanmeRelReportCustomDataQueryChartAdapter(int layoutResId, List<ColumnChartListModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnChartListModel item) {
        ((TextView) helper.getView(R.id.text_view_chart_type)).setText(RequestDataManager.getItemTypeName(item.getItemType()));
        ((CustomChartView) helper.getView(R.id.custom_chart_view)).setColumnChartData(item.getChartModels());
    }
}
