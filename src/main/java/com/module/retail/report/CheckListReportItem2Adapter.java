/*
 * Binds each BVIssueInfoBean to one report card: it shows the item's description, nests an
 * IssueListAdapter for the item's issues, and offers two optional entries, a leave-note viewer and
 * a table-submission screen. The comment list, table flag, table condition id, table name and
 * submit type are set once in a constructor and shared by every row. As a result, all rows show
 * the same note and table controls. Tapping an issue opens its detail screen by issue id. Tapping
 * the table entry opens one of two submission screens, chosen by submitType.
 */
package com.module.retail.report;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.CheckListQuestionDetailActivity;
import com.module.retail.adapter.IssueListAdapter;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.form.SubmitTableListActivity;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;

import java.util.ArrayList;
import java.util.List;

public class CheckListReportItem2Adapter extends BaseQuickAdapter<BVIssueInfoBean, BaseViewHolder> {

    /**
     * Shared by every row and sent whole as the "Comments" extra; null or empty hides the note
     * entry on all rows.
     */
    private ArrayList<BVLeaveNoteBean> Comments;
    private boolean IsNewTemplate;
    private boolean isHasTable;
    private String tableConditionId;
    private String tableName;
    /**
     * 0 opens the single-table screen; any other value opens the table list screen.
     */
    private int submitType;

    /**
     * Private, so callers use the two constructors below, which both bind the same row layout.
     */
    private CheckListReportItem2Adapter(int layoutResId, List<BVIssueInfoBean> data) {
        super(layoutResId, data);
    }

    /**
     * Leaves the table fields at their defaults, so isHasTable is false and the table entry stays
     * hidden.
     */
    CheckListReportItem2Adapter(List<BVIssueInfoBean> data, ArrayList<BVLeaveNoteBean> Comments, boolean IsNewTemplate) {
        this(R.layout.activity_check_list_report_item_2, data);
        this.Comments = Comments;
        this.IsNewTemplate = IsNewTemplate;
    }

    CheckListReportItem2Adapter(List<BVIssueInfoBean> data, ArrayList<BVLeaveNoteBean> Comments, boolean IsNewTemplate, boolean isHasTable, String tableConditionId, String tableName, int submitType) {
        this(R.layout.activity_check_list_report_item_2, data);
        this.Comments = Comments;
        this.IsNewTemplate = IsNewTemplate;
        this.isHasTable = isHasTable;
        this.tableConditionId = tableConditionId;
        this.tableName = tableName;
        this.submitType = submitType;
    }

    @Override
    protected void convert(BaseViewHolder helper, BVIssueInfoBean item) {
        //介绍
        String description = item.getQuestionnaireDesc();
        TextView descriptionTv = helper.getView(R.id.tv_description);
        // Null and empty descriptions both hide the view; the explicit GONE matters because a
        // recycled row may still show an earlier item's text.
        if (description != null && !description.equals("")) {
            descriptionTv.setVisibility(View.VISIBLE);
            descriptionTv.setText(description);
        } else {
            descriptionTv.setVisibility(View.GONE);
        }
        //问题
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // A new layout manager and IssueListAdapter are built on each bind, so the nested list
        // always shows this item's issues.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        List<BVIssueListBean> bvIssueListBeans = item.getBVIssueList();
        final IssueListAdapter adapter = new IssueListAdapter(bvIssueListBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Reads from the inner adapter's data, so the position maps to the issue that was
            // tapped.
            BVIssueListBean bvIssueListBean = adapter.getData().get(position);
            CheckListQuestionDetailActivity.start(mContext, bvIssueListBean.getIssueId());
        });

        //留言
        View leaveNoteView = helper.getView(R.id.look_leavenote_tv);
        if (Comments != null && Comments.size() > 0) {
            leaveNoteView.setVisibility(View.VISIBLE);
        } else {
            leaveNoteView.setVisibility(View.GONE);
        }
        // Set even when hidden; a GONE view gets no taps, so this only fires when comments exist.
        leaveNoteView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CheckListLeaveNoteShowActivity.class);
            intent.putExtra("Comments", Comments);
            mContext.startActivity(intent);
        });

        //表格提交
        View table_view = helper.getView(R.id.table_view);
        TextView table_tv = helper.getView(R.id.table_tv);
        if (isHasTable) {
            table_view.setVisibility(View.VISIBLE);
            table_tv.setText(tableName);
        } else {
            table_view.setVisibility(View.GONE);
        }
        table_view.setOnClickListener(v -> {
            String storeId = null;
            // storeId stays null unless the host context is CheckListReportNewActivity.
            if (mContext instanceof CheckListReportNewActivity)
                storeId = ((CheckListReportNewActivity) mContext).getStoreId();
            // Both branches cast mContext to Activity, so the adapter must be created with an
            // Activity context; only the list screen also gets tableConditionId and tableName.
            if (submitType == 0) {
                TaskTableSingle2Activity.start(2, (Activity) mContext,
                        item.getBoutiqueVisitDetailId(), null, "", "", 1, 1,
                        false, null, -1, 0, storeId, -99);
            } else {
                SubmitTableListActivity.start(2, (Activity) mContext,
                        item.getBoutiqueVisitDetailId(), tableConditionId, "",
                        "", 1, 1,
                        false, null, tableName, storeId, -99);
            }
        });
    }

}
