/*
 * Binds each UnFinishReport to a check_list_current_task_item row. When the report carries saved
 * JSON, it is parsed with Gson into BVisitData on every bind, and the lock task type picks one of
 * two layouts. Pending tasks show store, template, text computed from the cycle end date and a
 * progress count; other types swap title and subtitle and hide progress. Reports without JSON, or
 * a null entry, get a plain row with the store name and no icons. The user name and rank colour
 * come from the logged-in user in the Control singleton in every branch, not from the report.
 */
package com.module.retail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.module.retail.Tools;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 待完成 未提交数据
 */
public class PendingTaskCurrentAdapter extends BaseQuickAdapter<UnFinishReport, BaseViewHolder> {

    private PendingTaskCurrentAdapter(int layoutResId, List<UnFinishReport> data) {
        super(layoutResId, data);

    }

    public PendingTaskCurrentAdapter(List<UnFinishReport> goodsInventoryImageList) {
        this(R.layout.check_list_current_task_item, goodsInventoryImageList);
    }

    @Override
    protected void convert(BaseViewHolder mHelper, UnFinishReport unFinishReport) {

        TextView storeNameTV = mHelper.getView(com.syrevel.rpsdk.R.id.tv_title);
        TextView taskNameTV = mHelper.getView(R.id.tv_user_name);
        TextView timeTV = mHelper.getView(R.id.tv_task_name);
        TextView createDateTV = mHelper.getView(R.id.tv_time);
        ImageView isLockIV = mHelper.getView(R.id.iv_image);

        View tvRateV = mHelper.getView(R.id.view_rate);
        TextView tvRate = mHelper.getView(R.id.tv_rate);
        TextView tvTotal = mHelper.getView(R.id.tv_total);
        View ivCorrectionV = mHelper.getView(R.id.iv_correction);

        // Both optional icons start hidden on every bind so a recycled row does not keep them; the
        // branches below turn them back on where needed.
        ivCorrectionV.setVisibility(View.GONE);
        isLockIV.setVisibility(View.GONE);
        // Report with saved visit data
        if (unFinishReport != null && !TextUtils.isEmpty(unFinishReport.getStrJson())) {
            BVisitData item = new Gson().fromJson(unFinishReport.getStrJson(), BVisitData.class);
            if (item.isChangeGps()){
                ivCorrectionV.setVisibility(View.VISIBLE);
            }
            // Exact, case-sensitive match on "PendingTask"; any other or empty lock type takes the
            // else layout.
            if (!TextUtils.isEmpty(item.getLockTaskType()) && item.getLockTaskType().equals("PendingTask")) {
                if(item.getBrandName()!=null){
                    storeNameTV.setText(item.getBrandName()+" "+item.getStoreName());
                }else {
                    storeNameTV.setText(item.getStoreName());
                }
                taskNameTV.setText(Control.getControl().getmUserDeatilInfo().getFirstName());
                taskNameTV.setTextColor(Tools.getRankColor(mContext, Control.getControl().getmUserDeatilInfo().getRank(), 1));
                timeTV.setText(item.getTemplateName());
                createDateTV.setText(Tools.calculationTime(item.getCycleEndDate()));

                tvRateV.setVisibility(View.VISIBLE);
                // Shows the attempt being made next, not the attempts already done: submitTimes 2
                // with minTimes 3 puts 3 in the rate and 3 in the total.
                tvRate.setText(String.valueOf(item.getSubmitTimes() + 1));
                tvTotal.setText("" + item.getMinTimes());
                isLockIV.setVisibility(View.VISIBLE);
                // Null categories mean the visit has not started; any list, even an empty one,
                // shows the patrol icon.
                if (item.getbVisitCategories() == null) {
                    isLockIV.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_nostart);
                } else {
                    isLockIV.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_patrol);
                }
            }else{
                // Here the template name takes the title slot and the store moves to the second
                // line, the reverse of the pending-task layout.
                storeNameTV.setText(item.getTemplateName());
                taskNameTV.setText(Control.getControl().getmUserDeatilInfo().getFirstName());
                taskNameTV.setTextColor(Tools.getRankColor(mContext, Control.getControl().getmUserDeatilInfo().getRank(), 1));

                if (item.getBrandName()!=null){
                    timeTV.setText(item.getBrandName()+" "+item.getStoreName());
                }else {
                    timeTV.setText(item.getStoreName());
                }
                createDateTV.setText(null);
                isLockIV.setVisibility(View.VISIBLE);
                tvRateV.setVisibility(View.GONE);
                if (item.getbVisitCategories() == null) {
                    isLockIV.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_nostart);
                } else {
                    isLockIV.setImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_patrol);
                }
            }

            // The camera icon is set or cleared in both branches, since a recycled row would
            // otherwise keep a stale drawable.
            if (item.getCameraCount()>0){
                storeNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.syrevel.rpsdk.R.drawable.icon_checklist_store_camera, 0);
            }else {
                storeNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else {
            storeNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // A null entry is tolerated and shown as blank text rather than skipped.
            if (unFinishReport != null){
                storeNameTV.setText(unFinishReport.getStoreName());
                timeTV.setText(unFinishReport.getStoreName());
            }else {
                storeNameTV.setText("");
                timeTV.setText("");
            }

            taskNameTV.setText(Control.getControl().getmUserDeatilInfo().getFirstName());
            taskNameTV.setTextColor(Tools.getRankColor(mContext, Control.getControl().getmUserDeatilInfo().getRank(), 1));
            createDateTV.setText(null);
            isLockIV.setVisibility(View.GONE);
            tvRateV.setVisibility(View.GONE);
        }
    }
}
