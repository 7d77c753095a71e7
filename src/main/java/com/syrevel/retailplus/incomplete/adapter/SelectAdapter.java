/*
 * Binds each SelectBean to a row with its title and a selection image. Selected items always show
 * the same check icon, and the type given at construction only changes how unselected items look.
 */
package com.syrevel.retailplus.incomplete.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.activity.RadioListActivity;

import java.util.List;

public class SelectAdapter extends BaseQuickAdapter<RadioListActivity.SelectBean, BaseViewHolder> {


    /**
     * 0 paints unselected rows with the white color resource, which leaves no icon visible on a
     * white row; any other value shows the round unselected icon.
     */
    private int type;

    private SelectAdapter(int layoutResId, List<RadioListActivity.SelectBean> data, int type) {
        super(layoutResId, data);

        this.type = type;
    }

    public SelectAdapter(List<RadioListActivity.SelectBean> data, int type) {
        this(R.layout.item_select_problem, data, type);
    }


    @Override
    protected void convert(BaseViewHolder helper, RadioListActivity.SelectBean item) {
        helper.setText(R.id.title_tv, item.getTitle());
        boolean select = item.isSelect();

        ImageView image = helper.getView(R.id.iv_select_image);

        // All three branches set an image, so a recycled row never keeps the previous item's icon.
        if (select) {
            image.setImageResource(R.drawable.icon_question_select);
        } else {
            if (type == 0) {
                image.setImageResource(R.color.white);
            } else {
                image.setImageResource(R.drawable.icon_question_un_select_round);
            }
        }
    }
}
