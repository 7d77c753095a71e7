/*
 * Binds each status row to its description text and a selection icon, showing the orange check
 * only for an item whose chosen flag is set.
 */
package com.syrevel.retailplus.me;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;

import java.util.List;

public class UserStatusAdapter extends BaseQuickAdapter<Status, BaseViewHolder> {
    private UserStatusAdapter(int layoutResId, List<Status> data) {
        super(layoutResId, data);
    }
    UserStatusAdapter(List<Status> data) {
        this(R.layout.item_user_status, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Status item) {
        ImageView imageView = (ImageView) helper.getView(R.id.choose_iv);
        TextView tvcode = (TextView) helper.getView(R.id.code_tv);
        tvcode.setText(item.getDescription());
        if (item.isChoose()){
            imageView.setImageResource(R.drawable.icon_all_orange);
        }else{
            // Resource id 0 clears the image, so a recycled row does not keep the check icon of an
            // item drawn in it earlier.
            imageView.setImageResource(0);
        }
    }




}
