/*
 * Lists blueprint positions by name and marks at most one row with a distinct icon: the row whose
 * adapter position equals the stored show position. Every other row gets the plain icon.
 */
package com.module.retail.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.bo.entitys.Blueprint;
import com.syrevel.retailplus.R;

import java.util.List;

public class CheckListQuestionPositionAdapter extends BaseQuickAdapter<Blueprint, BaseViewHolder> {

    /**
     * This starts at -1, which matches no adapter position, so no row is marked until a caller
     * sets one.
     */
    private int showPosition;

    private CheckListQuestionPositionAdapter(int layoutResId, List<Blueprint> data) {
        super(layoutResId, data);
        this.showPosition = -1;
    }

    public CheckListQuestionPositionAdapter(List<Blueprint> floorList) {
        this(R.layout.check_list_question_position_item, floorList);
    }

    /**
     * This only stores the value, so the caller must refresh the affected rows for the marker to
     * move.
     */
    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public int getShowPosition() {
        return showPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Blueprint item) {
        ImageView iv_image = helper.getView(R.id.iv_image);
        TextView tv_position_name = helper.getView(R.id.tv_position_name);
        tv_position_name.setText(item.getName());
        if (helper.getAdapterPosition() == showPosition) {
            iv_image.setImageResource(com.syrevel.rpsdk.R.drawable.icon_new_plan_view_mark);
        } else {
            iv_image.setImageResource(com.syrevel.rpsdk.R.drawable.icon_new_plan_view);
        }
    }

}
