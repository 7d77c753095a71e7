/*
 * Binds each ColumnChartModel row to a three-column item layout: the date-or-number label goes in
 * the first text view, and the two cross-store values, turned into text with String.valueOf, go in
 * the second and third. The public constructor fixes the layout, so callers pass only the list.
 */
package com.lanmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.widget.ColumnChartModel;

import java.util.List;

/**
 * 跨店分析数据适配器
 */
public class LanmeRelCrossStoreAnalysisAdapter extends BaseQuickAdapter<ColumnChartModel, BaseViewHolder> {

    public LanmeRelCrossStoreAnalysisAdapter(List<ColumnChartModel> data) {
        this(R.layout.fragment_yan_hua_cross_analysis_item, data);
    }

    private LanmeRelCrossStoreAnalysisAdapter(int layoutResId, List<ColumnChartModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnChartModel item) {
        helper.setText(R.id.text_view_1, item.getDateOrNum());
        helper.setText(R.id.text_view_2, String.valueOf(item.getCrossItem1()));
        helper.setText(R.id.text_view_3, String.valueOf(item.getCrossItem2()));
    }
}
