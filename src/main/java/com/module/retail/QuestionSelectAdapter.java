/*
 * Binds each issue to one row of activity_question_selecter_item. A row holds a
 * template/category/questionnaire line, a description, the user name coloured by rank, the visit
 * date, a checked icon and a task badge. QuestionSelectActivity passes its own issue list to this
 * adapter and flips each item's select flag itself. convert only reads the item, so a row changes
 * only after the activity calls a notify method.
 */
package com.module.retail;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchIssue;
import com.syrevel.retailplus.R;

import java.util.List;

public class QuestionSelectAdapter extends BaseQuickAdapter<BVisitSearchIssue, BaseViewHolder> {

    /**
     * Kept private so the row layout is always the one fixed by the public constructor.
     */
    private QuestionSelectAdapter(int layoutResId, List<BVisitSearchIssue> data) {
        super(layoutResId, data);
    }

    public QuestionSelectAdapter(List<BVisitSearchIssue> data) {
        this(R.layout.activity_question_selecter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BVisitSearchIssue item) {
        TextView tvTaskState = helper.getView(R.id.tv_task_state);//状态标签
        TextView tvType = helper.getView(R.id.tv_type);                        //模板/分类/问卷
        TextView tvRank = helper.getView(R.id.tv_rank);                      //问题描述
        TextView tvTime = helper.getView(R.id.tv_time);                      //日期
        TextView tvName = helper.getView(R.id.tv_name);                        //姓名，颜色表示级别
        ImageView ivSelectImage = helper.getView(R.id.iv_select_image);  //选中状态

        // The three parts are joined by string concatenation, so a null part appears as "null".
        tvType.setText(String.valueOf(item.getTemplateName() + "/" + item.getCategoryTag() + "/"
                + item.getQuestionnaireTitle()));
        // A null or empty description falls back to the Picture string.
        if (!TextUtils.isEmpty(item.getIssueDesc())) {
            tvRank.setText(item.getIssueDesc());
        } else {
            tvRank.setText(mContext.getString(com.syrevel.rpsdk.R.string.Picture));
        }
        tvName.setText(item.getUserName());
        tvTime.setText(TimeZoneUtil.timezoneGMT8ToDefault(item.getBoutiqueVisitDate()));

        // Integer.parseInt throws NumberFormatException if the rank is null or not numeric. Ranks
        // outside 1–4 restore the name's layout color, kept in its tag on the first bind.
        ColorStateList nameColors = Tools.defaultTextColors(tvName);
        switch (Integer.parseInt(item.getRank())) {
            case 1:
                tvName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple));
                break;
            case 2:
                tvName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                break;
            case 3:
                tvName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue));
                break;
            case 4:
                tvName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green));
                break;
            default:
                tvName.setTextColor(nameColors);
                break;
        }
        // Both branches set an icon, so a recycled row never keeps the previous item's image.
        if (item.isSelectOne()) {
            ivSelectImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_select);
        } else {
            ivSelectImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select_round);
        }
        // The badge is shown only for a positive task total. Zero or below hides it with GONE,
        // which also gives up its space.
        if (item.getTotalTask() <= 0){
            tvTaskState.setVisibility(View.GONE);
        }else {
            tvTaskState.setVisibility(View.VISIBLE);
        }
    }
}
