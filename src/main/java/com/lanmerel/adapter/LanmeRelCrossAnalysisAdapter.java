/*
 * Binds a plain list of strings, one per row, into the first text view of the shared
 * cross-analysis item layout; the private constructor keeps that layout fixed for callers.
 */
package com.lanmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;

import java.util.List;

public class LanmeRelCrossAnalysisAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private LanmeRelCrossAnalysisAdapter(int layoutResId,
                                       List<String> data) {
        super(layoutResId, data);
    }

    public LanmeRelCrossAnalysisAdapter(List<String> data) {
        this(R.layout.fragment_yan_hua_cross_analysis_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.text_view_1, item);
    }
}
