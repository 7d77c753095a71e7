/*
 * Binds each deduction-list entry to one dashboard row. convert fills four text views per row, and
 * getColorString builds the first of them, putting the category name and a colon in a highlight
 * color in front of the questionnaire title. The row layout is fixed by the public constructor.
 */
package com.module.retail.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.report.DashBoardDedcutListBean;
import com.syrevel.retailplus.R;

import java.util.List;

public class DashBoardItemAdapter extends BaseQuickAdapter<DashBoardDedcutListBean, BaseViewHolder> {
    private DashBoardItemAdapter(int layoutResId, @Nullable List<DashBoardDedcutListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Callers pass only the data list because the layout is fixed here; a null list goes to the
     * base adapter unchanged.
     */
    public DashBoardItemAdapter(@Nullable List<DashBoardDedcutListBean> data) {
        this(R.layout.fragment_dash_board_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DashBoardDedcutListBean item) {
        helper.setText(R.id.tv_own_matter, getColorString(item.getCateName(), item.getQuestionnaireTitle()));
        // The counts are ints, so they go through String.valueOf; a bare int would pick the
        // setText overload that takes a string resource id.
        helper.setText(R.id.tv_deduction_points, String.valueOf(item.getDedcutCount()));
        helper.setText(R.id.tv_number_questions, String.valueOf(item.getIssueCount()));
        helper.setText(R.id.tv_upcoming_tasks, item.getTaskProcess());
    }

    /**
     * 类别 tips: prefixes the title with the colored category name.
     */

    private SpannableStringBuilder getColorString(String catName, String title) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // With no category the title is shown plain, or the result stays empty when the title is
        // empty too; no span is set on this path.
        if (TextUtils.isEmpty(catName)) {
            if (TextUtils.isEmpty(title)) {
                return spannableStringBuilder;
            }
            spannableStringBuilder.append(title);
            return spannableStringBuilder;
        }
        // The colon is part of the colored prefix, so its length sets where the span ends.
        String colorText = catName + ":";
        spannableStringBuilder.append(colorText);
        spannableStringBuilder.append(title);
        // Only indices 0 to colorText.length() are colored; for a category "Food", "Food:" spans 0
        // to 5 and the appended title keeps the view's default color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_DF7033)), 0, colorText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }
}
