/*
 * Shows one ColumnChartModel per row in the cross-analysis item layout, with its date or number
 * label, traffic and conversion in three text views.
 */
package com.lanmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.widget.ColumnChartModel;

import java.util.List;

public class LanmeRelCrossDataAnalysisAdapter extends BaseQuickAdapter<ColumnChartModel, BaseViewHolder> {

    private LanmeRelCrossDataAnalysisAdapter(int layoutResId,
                                           List<ColumnChartModel> data) {
        super(layoutResId, data);
    }

    public LanmeRelCrossDataAnalysisAdapter(List<ColumnChartModel> data) {
        this(R.layout.fragment_yan_hua_cross_analysis_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnChartModel item) {
        helper.setText(R.id.text_view_1, item.getDateOrNum());
        // Traffic and conversion are turned into text with String.valueOf, so they appear in their
        // default form with no rounding.
        helper.setText(R.id.text_view_2, String.valueOf(item.getTraffic()));
        helper.setText(R.id.text_view_3, String.valueOf(item.getConversion()));
    }
}
