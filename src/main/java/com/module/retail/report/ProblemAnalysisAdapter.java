/*
 * Binds a two-level expandable list of problem analysis results for a RecyclerView: category rows
 * of type PA_LEVEL_0 and detail rows of type PA_LEVEL_1, each tied to its own layout in the
 * constructor. convert picks a branch from the holder's view type and casts the item to
 * PABVCateListBean or PABVDetailListBean, so every item must be the bean that matches its item
 * type. Tapping a category row calls the base adapter's expand or collapse, which adds or removes
 * that category's detail rows below it. The arrow icon is chosen again from isExpanded each time a
 * category row binds.
 */
package com.module.retail.report;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.module.retail.Tools;
import com.module.retail.bean.PABVCateListBean;
import com.module.retail.bean.PABVDetailListBean;
import com.syrevel.retailplus.R;
import com.syrevel.widget.ProgressView;

import java.util.List;

/**
 * 问题分析列表页面适配器
 */
public class ProblemAnalysisAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type keys passed to addItemType; convert has no branch for any other value, so an item
     * reporting another type gets nothing bound.
     */
    public static final int PA_LEVEL_0 = 0;
    public static final int PA_LEVEL_1 = 1;

    public ProblemAnalysisAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(PA_LEVEL_0, R.layout.activity_problem_analysis_top_item_v2);
        addItemType(PA_LEVEL_1, R.layout.activity_problem_analysis_item_v2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case PA_LEVEL_0:
                PABVCateListBean level0Item = (PABVCateListBean) item;
                TextView tvProblemName = helper.getView(R.id.tv_problem_name);
                // Both colors are set on every bind because holders are recycled, and a row would
                // otherwise keep the highlight of the item it last showed.
                if(level0Item.isTheLowest()){
                    tvProblemName.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_D75756));
                }else{
                    tvProblemName.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_333333));
                }
                tvProblemName.setText(level0Item.getCateName());
                // The average pass rate goes through Tools.decimalFormat and is parsed back to a
                // double for the ring; the comma is swapped for a dot because Double.parseDouble
                // accepts only a dot as decimal separator, so comma-formatted text would throw
                // NumberFormatException.
                String formatData = Tools.decimalFormat(level0Item.getPassRateAvg());
                ProgressView circularity_view = helper.getView(R.id.circularity_view);
                circularity_view.setProgress(Double.parseDouble(formatData.replace(',', '.')), 1, 1, false);
                circularity_view.setTextSize(12);
                // Each label is a localized prefix string with the value appended; the rate shown
                // in text here is the issue rate with a percent sign, not the average pass rate
                // drawn in the ring.
                helper.setText(R.id.tv_problem_count, String.valueOf(mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_issue_count_2)+level0Item.getIssueCount()))
                        .setText(R.id.tv_pass_rate, String.valueOf(mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_issue_precent)+Tools.decimalFormat(level0Item.getIssueRate())+"%"));
                ImageView ivArron = helper.getView(R.id.iv_arron);
                ivArron.setImageResource(level0Item.isExpanded() ? com.syrevel.rpsdk.R.drawable.icon_p_t_top : com.syrevel.rpsdk.R.drawable.icon_p_t_bottom);
                LinearLayout root_view = helper.getView(R.id.root_view);
                root_view.setOnClickListener(v -> {
                    // The position is read when the tap happens, not captured at bind time,
                    // because expanding or collapsing other categories shifts rows and a captured
                    // index could point at the wrong item.
                    int pos = helper.getAdapterPosition();
                    if (level0Item.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case PA_LEVEL_1:
                PABVDetailListBean level1Item = (PABVDetailListBean) item;
                ImageView iv_indicator = helper.getView(R.id.iv_indicator);
                TextView tv_problem_name = helper.getView(R.id.tv_problem_name);
                TextView tv_not_pass_count = helper.getView(R.id.tv_not_pass_count);
                TextView tv_pass_rate = helper.getView(R.id.tv_pass_rate);
                TextView tv_problem_count = helper.getView(R.id.tv_problem_count);

                // The lowest item shows the indicator and colors all four labels with
                // color_D75756; the else branch resets each of them, so a recycled row does not
                // carry over the indicator or colors.
                if(level1Item.isTheLowest()){
                    iv_indicator.setVisibility(View.VISIBLE);
                    tv_problem_name.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_D75756));
                    tv_not_pass_count.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_D75756));
                    tv_pass_rate.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_D75756));
                    tv_problem_count.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_D75756));
                }else{
                    iv_indicator.setVisibility(View.GONE);
                    tv_problem_name.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_333333));
                    tv_not_pass_count.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_333333));
                    tv_pass_rate.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_333333));
                    tv_problem_count.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_333333));
                }
                tv_problem_name.setText(String.valueOf(level1Item.getQuestionnaireTitle()));
                tv_not_pass_count.setText(String.valueOf(level1Item.getNotPassCount()));
                // The pass rate is formatted for the label but handed unformatted to the ring
                // below.
                tv_pass_rate.setText(String.valueOf(Tools.decimalFormat(level1Item.getPassRate())+"%"));
                tv_problem_count.setText(String.valueOf(level1Item.getIssueCount()));
                ProgressView circularity_view_2 = helper.getView(R.id.circularity_view);
                circularity_view_2.setProgress(level1Item.getPassRate(), 1, 1, false);
                circularity_view_2.setTextSize(0);
                circularity_view_2.setWidth(2);

                break;
        }
    }
}
