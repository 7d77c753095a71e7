/*
 * Binds each HistoryTimeListBean to one row of a BaseQuickAdapter list. The public constructor
 * fixes the row layout, and the base adapter calls convert for each row it binds. Convert shows
 * the item's AddDate as "MM-dd" and a pass, failure or n/a text taken from its score, and it
 * styles the row from the checked flag.
 */
package com.module.retail.history;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.Tools;
import com.syrevel.retailplus.R;

import java.util.List;

public class ChickListHistoryTimeAdapter extends BaseQuickAdapter<HistoryTimeListBean, BaseViewHolder> {
    /**
     * Private, so outside code cannot pass a different row layout; convert looks up root_layout,
     * tv_time and tv_state, and that layout must contain all three.
     */
    private ChickListHistoryTimeAdapter(int layoutResId, List<HistoryTimeListBean> data) {
        super(layoutResId, data);
    }

    public ChickListHistoryTimeAdapter(List<HistoryTimeListBean> data) {
        this(R.layout.activity_chick_list_history_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryTimeListBean item) {
        ConstraintLayout mRoot_layout = helper.getView(R.id.root_layout);
        TextView mTime = helper.getView(R.id.tv_time);
        TextView mScore = helper.getView(R.id.tv_state);
        mTime.setText(Tools.formatTime(item.getAddDate(), "MM-dd"));
        // Both branches set the background and both text colours because row views are reused for
        // other items; if one branch left a colour unset, a row reused from a checked item would
        // keep the orange style.
        if(item.isChecked()) {
            mRoot_layout.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_corners_3_orange_df7033);
            mTime.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.white));
            mScore.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.white));
        } else {
            mRoot_layout.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_corners_3_orange_ffffff);
            mTime.setTextColor(ContextCompat.getColor(mContext, R.color.color_66));
            mScore.setTextColor(ContextCompat.getColor(mContext, R.color.color_66));
        }

        // Score 1 shows pass and 0 shows failure; -1, -2 and every other value, such as 2, fall
        // through to n/a.
        switch (item.getScore()) {
            case -2:
            case -1:
                mScore.setText(com.syrevel.rpsdk.R.string.text_check_plan_history_n_a);
                break;
            case 0:
                mScore.setText(com.syrevel.rpsdk.R.string.text_check_plan_history_failure);
                break;
            case 1:
                mScore.setText(com.syrevel.rpsdk.R.string.text_check_plan_history_pass);
                break;
            default:
                mScore.setText(com.syrevel.rpsdk.R.string.text_check_plan_history_n_a);
                break;
        }
    }
}
