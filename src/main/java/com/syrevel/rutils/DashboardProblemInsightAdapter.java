/*
 * Binds each TypicalQuestionnaire to one row of the problem insight list, showing its
 * questionnaire title, template name and proportion as a progress bar.
 */
package com.syrevel.rutils;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.bean.TypicalQuestionnaire;
import com.syrevel.widget.ProgressView;

import java.util.List;

public class DashboardProblemInsightAdapter extends BaseQuickAdapter<TypicalQuestionnaire, BaseViewHolder> {

    /**
     * Private, so the layout is fixed by the public constructor below.
     */
    private DashboardProblemInsightAdapter(int layoutResId, @Nullable List<TypicalQuestionnaire> data) {
        super(layoutResId, data);
    }

    public DashboardProblemInsightAdapter(@Nullable List<TypicalQuestionnaire> data) {
        this(R.layout.item_dashboard_prblem_insight, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypicalQuestionnaire item) {
        helper.setText(R.id.name_tv, item.getQuestionnaireTitle());
        helper.setText(R.id.title_tv, item.getTemplateName());
        ProgressView progressView = helper.getView(R.id.progress_view);
        progressView.setProgress(item.getProportion(), 0, 0, true);
        // A tap rebinds this row, so convert runs again and sets the progress back to the item's
        // proportion.
        progressView.setOnClickListener(view -> {
            notifyItemChanged(helper.getLayoutPosition());
        });
    }
}
