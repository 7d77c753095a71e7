/*
 * Binds each BVInfoListBean to a check_list_all_task_item row showing brand and store, user with
 * rank colour, template name and approval status. Each row also shows a countdown number and a
 * fixed total, which the owner supplies through setTaskItemCount. Those two counts sit in fields
 * and are read only during convert, so they must be set before rows bind, or the rows rebound
 * afterwards.
 */
package com.module.retail.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.Tools;
import com.module.retail.bean.BVInfoListBean;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 待完成 最新数据
 */
public class PendingTaskAllItemAdapter extends BaseQuickAdapter<BVInfoListBean, BaseViewHolder> {

    private int taskItemCount = 0;          // 所有待完成
    private int minCount = 0;

    private PendingTaskAllItemAdapter(int layoutResId, List<BVInfoListBean> data) {
        super(layoutResId, data);
    }

    public PendingTaskAllItemAdapter(List<BVInfoListBean> goodsInventoryImageList) {
        this(R.layout.check_list_all_task_item, goodsInventoryImageList);
    }

    @Override
    protected void convert(BaseViewHolder helper, BVInfoListBean item) {
        TextView storeNameTV = helper.getView(com.syrevel.rpsdk.R.id.tv_title);
        TextView taskNameTV = helper.getView(R.id.tv_user_name);
        TextView timeTV = helper.getView(R.id.tv_task_name);
        TextView createDateTV = helper.getView(R.id.tv_time);

        if (item.getBrandName()!=null){
            storeNameTV.setText(item.getBrandName()+" "+item.getStoreName());
        }else {
            storeNameTV.setText(item.getStoreName());
        }

        // Both branches set the drawable because rows are recycled; without the reset, a store
        // with no cameras could keep the icon from an earlier item.
        if (item.getCameraCount()>0){
            storeNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.syrevel.rpsdk.R.drawable.icon_checklist_store_camera, 0);
        }else {
            storeNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        taskNameTV.setText(item.getUserName());
        taskNameTV.setTextColor(Tools.getRankColor(mContext, item.getRank()));
        timeTV.setText(item.getTemplateName());

        //审核中
        if (item.getVerifyStatus() == 0) {
            // Only status 0 gets the red approving text; every other value falls to the
            // finished-plan text in the grey colour.
            createDateTV.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_eb4446));
            createDateTV.setText(com.syrevel.rpsdk.R.string.Approving);
        }else{
            createDateTV.setTextColor(ContextCompat.getColor(mContext, com.luck.picture.lib.R.color.color_69));
            createDateTV.setText(com.syrevel.rpsdk.R.string.text_check_plan_finish_plan);
        }

        TextView tvRate = helper.getView(R.id.tv_rate);
        TextView tvTotal = helper.getView(R.id.tv_total);

        // Counts down by position: with taskItemCount 5, the row at position 0 shows 5 and the row
        // at position 4 shows 1.
        tvRate.setText(String.valueOf(taskItemCount - helper.getAdapterPosition()));
        tvTotal.setText("" +minCount);

        // setGone with false hides the view, so on_spot_tv is always hidden here and iv_correction
        // shows only when the item's GPS was changed.
        helper.setGone(R.id.on_spot_tv,false);
        helper.setGone(R.id.iv_correction, item.isChangeGps());
    }


    public void setTaskItemCount(int taskItemCount, int minCount) {
        this.taskItemCount = taskItemCount;
        this.minCount = minCount;

    }
}
