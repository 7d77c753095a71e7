/*
 * Shows the positions held by an account being restored, one UserPositionListBean per row, as a
 * rank colour bar beside the position name and role name. The rows are for display only: the
 * chosen marker is always hidden and both texts use one fixed colour.
 */
package com.zenvovio.retailplus.contacts.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.contacts.pojo.RestoreAccount;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 恢复职位名称适配器
 */

@SuppressWarnings("all")
public class RestoreAccountPositionAdapter extends BaseQuickAdapter<RestoreAccount.UserPositionListBean, BaseViewHolder> {

    private RestoreAccountPositionAdapter(int layoutResId, List<RestoreAccount.UserPositionListBean> data) {
        super(layoutResId, data);
    }

    public RestoreAccountPositionAdapter(List<RestoreAccount.UserPositionListBean> data) {
        this(R.layout.position_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RestoreAccount.UserPositionListBean item) {
        View positionItemTxtRank = helper.getView(R.id.position_item_txt_rank);
        TextView positionItemRelelayoutContentTxtStore = helper.getView(R.id.position_item_relelayout_content_txt_store);
        TextView positionItemRelelayoutContentTxtPosition = helper.getView(R.id.position_item_relelayout_content_txt_position);
        View positionItemRelelayoutIschoosed = helper.getView(R.id.position_item_relelayout_ischoosed);

        // Ranks 1 to 4 pick the bar colour and any other rank uses red. Every branch sets a
        // background, so a recycled row never keeps the previous rank's colour.
        switch (item.getRank()) {
            case 1:
                positionItemTxtRank
                        .setBackgroundResource(com.syrevel.rpsdk.R.color.purple_a33fa3);
                break;
            case 2:
                positionItemTxtRank
                        .setBackgroundResource(com.syrevel.rpsdk.R.color.orange_F06918);
                break;
            case 3:
                positionItemTxtRank
                        .setBackgroundResource(com.syrevel.rpsdk.R.color.blue_3269AF);
                break;
            case 4:
                positionItemTxtRank
                        .setBackgroundResource(com.syrevel.rpsdk.R.color.green_96AA14);
                break;
            default:
                positionItemTxtRank
                        .setBackgroundResource(com.syrevel.rpsdk.R.color.red_eb4446);
                break;
        }
        // Hidden and recoloured on every bind, so these rows never show a selection state.
        positionItemRelelayoutIschoosed.setVisibility(View.GONE);
        positionItemRelelayoutContentTxtStore.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
        positionItemRelelayoutContentTxtPosition.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
        // The position name goes in the store text view and the role name in the position text
        // view.
        positionItemRelelayoutContentTxtStore.setText(item.getPostionName());
        positionItemRelelayoutContentTxtPosition.setText(item.getRoleName());
    }
}
