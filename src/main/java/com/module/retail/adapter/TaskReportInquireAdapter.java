/*
 * Binds each ReportPageDataBean into a card showing the project title, a brand and store line, a
 * circular gauge of submitted reports against the minimum, and a nested RecyclerView of its visit
 * reports. The nested list starts collapsed to the first report. The expand/close text switches
 * between that and the full list by changing, in place, the list shared with the nested
 * TaskReportInquireItemAdapter. Tapping a report opens CheckListReportNewActivity for its visit
 * when the report is marked viewable, and shows a toast otherwise.
 */
package com.module.retail.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.ToastManage;
import com.module.retail.bean.BVInfoListBean;
import com.module.retail.bean.ReportPageDataBean;
import com.module.retail.report.CheckListReportNewActivity;
import com.module.view.CircularityEnum;
import com.module.view.CircularityView;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class TaskReportInquireAdapter extends BaseQuickAdapter<ReportPageDataBean, BaseViewHolder> {

    private TaskReportInquireAdapter(int layoutResId, @Nullable List<ReportPageDataBean> data) {
        super(layoutResId, data);
    }

    public TaskReportInquireAdapter(@Nullable List<ReportPageDataBean> data) {
        this(R.layout.check_list_inquire_task_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportPageDataBean item) {
        RecyclerView mRecyclerView = helper.getView(R.id.recycler_view_report_inquire);
        TextView tvExpandClose = helper.getView(R.id.tv_expand_close);
        CircularityView circularityView = helper.getView(R.id.circularity_view);
        // A new layout manager and adapter are created on every bind, so a recycled card always
        // starts collapsed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        List<BVInfoListBean> temp = new ArrayList<>(); //临时保存展示数据的集合，用于展开、折叠
        // A null or empty report list hides both the toggle and the nested list.
        if (item.getBVInfoList() == null || item.getBVInfoList().size() == 0) {
            tvExpandClose.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            // The toggle appears only when there is more than one report to expand.
            if (item.getBVInfoList().size() > 1) {
                tvExpandClose.setVisibility(View.VISIBLE);
            } else {
                tvExpandClose.setVisibility(View.GONE);
            }
            tvExpandClose.setText(com.syrevel.rpsdk.R.string.text_check_plan_view_all_reports);
            mRecyclerView.setVisibility(View.VISIBLE);
            temp.add(item.getBVInfoList().get(0));
        }
        // The item adapter gets temp itself, so the click handler must change temp in place with
        // clear and add rather than replace it.
        TaskReportInquireItemAdapter taskReportInquireItemAdapter = new TaskReportInquireItemAdapter(temp, item.getMinTimes(), item.getSubmitTimes());
        mRecyclerView.setAdapter(taskReportInquireItemAdapter);
        float progress; //圆圈百分比
        // A minimum of 0 yields 0% and avoids dividing by zero.
        if (item.getMinTimes() == 0) {
            progress = 0;
        } else {
            // The float cast makes this a float division. For example, 2 submitted out of a
            // minimum of 3 gives 200 / 3 = 66.67, which rounds HALF_UP to 67.
            BigDecimal b = BigDecimal.valueOf((float) (item.getSubmitTimes() * 100) / item.getMinTimes());
            progress = b.setScale(0, RoundingMode.HALF_UP).floatValue();
        }
        circularityView.setTextPaint(String.valueOf((int)progress + "%"));
        // Turns the percentage into a fraction. 67 becomes 0.67, while 5 submitted out of 4 gives
        // 125, then 1.25, which reaches FINISH.
        float p = progress / 100;
        circularityView.setProgress(p);
        if (p >= 1) {
            circularityView.setModel(CircularityEnum.FINISH);
        } else {
            circularityView.setModel(CircularityEnum.PROGRESS);
        }

        helper.setText(com.syrevel.rpsdk.R.id.tv_title, item.getProjectName());
        // The brand name is prefixed with a space separator only when it is present, and a null
        // brand shows just the store name.
        if (item.getBrandName() != null) {
            helper.setText(R.id.tv_store_count, item.getBrandName() + " " + item.getStoreName());
        } else {
            helper.setText(R.id.tv_store_count, item.getStoreName());
        }

        tvExpandClose.setOnClickListener(v -> {
            // A size of 1 means the list is collapsed, so the tap expands it to every report. Any
            // other size collapses it back to the first report.
            if (temp.size() == 1) {
                temp.clear();
                temp.addAll(item.getBVInfoList());
                tvExpandClose.setText(com.syrevel.rpsdk.R.string.text_check_plan_collapse);
            } else {
                temp.clear();
                temp.add(item.getBVInfoList().get(0));
                tvExpandClose.setText(com.syrevel.rpsdk.R.string.text_check_plan_view_all_reports);
            }
            mRecyclerView.setAdapter(taskReportInquireItemAdapter);
            taskReportInquireItemAdapter.notifyDataSetChanged();
        });

        taskReportInquireItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read from the nested adapter's current data, which is temp.
                final BVInfoListBean bvInfoListBean = (BVInfoListBean) adapter.getData().get(position);
                if (bvInfoListBean != null) {
                    // Only reports whose isLook flag is set may be opened. Otherwise a toast is
                    // shown.
                    if (bvInfoListBean.isLook()) {
                        if (bvInfoListBean.getVerifyStatus() == 0) {
                            String verifyUserId = bvInfoListBean.getVerifyUserId();
                            String userId = bvInfoListBean.getUserId();
                            String receiveList = bvInfoListBean.getReceiveList();
                            String currentUserId = Control.getControl().getmUserDeatilInfo().getUserId();
                            // The position can index the full list directly, because temp is
                            // always either the first report or the whole list in the same order.
                            CheckListReportNewActivity.start(mContext, item.getBVInfoList().get(position).getBoutiqueVisitId());
                        } else {
                            CheckListReportNewActivity.start(mContext, item.getBVInfoList().get(position).getBoutiqueVisitId());
                        }
                    } else {
                        ToastManage.s(mContext, mContext.getString(com.syrevel.rpsdk.R.string.checklist_look_report));
                    }
                }
            }
        });

    }
}
