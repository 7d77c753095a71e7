/*
 * Binds the three-level report tree built by CheckListReportActivity: categories, the questions
 * under each, and one detail row per question. Each level maps to its own layout through
 * addItemType, and convert casts the item to the bean class for its view type, so an item's type
 * must match its class. Question rows toggle expand and collapse on tap. Detail rows host a nested
 * list of issues, and tapping an issue opens its detail screen.
 */
package com.module.retail.report;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.module.retail.CheckListQuestionDetailActivity;
import com.module.retail.adapter.IssueListAdapter;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 巡店报告Adapter
 */
public class CheckListReportAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Item view types; convert picks its cast and binding by these values, and the constructor
     * registers one layout for each.
     */
    public static final int REPORT_LEVEL_0 = 0;//拓展目录
    public static final int REPORT_LEVEL_1 = 1;//类别名称
    public static final int REPORT_LEVEL_2 = 2;//问题列表


    public CheckListReportAdapter(List<MultiItemEntity> data) {
        super(data);

        addItemType(REPORT_LEVEL_0, R.layout.activity_check_list_report_item_0);
        addItemType(REPORT_LEVEL_1, R.layout.activity_check_list_report_item_1);
        addItemType(REPORT_LEVEL_2, R.layout.activity_check_list_report_item_2);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case REPORT_LEVEL_0:
                // Category row shows the label with the category name, and the score over the
                // category maximum, e.g. 8/10.
                BVQCateListBean bvqCateListBean = (BVQCateListBean) item;
                helper.setText(R.id.tv_score_type, mContext.getString(R.string.text_check_plan_report_type) + bvqCateListBean.getCateName())
                        .setText(R.id.tv_score_number, mContext.getString(R.string.text_check_plan_report_item_score) + bvqCateListBean.getScore() + "/" + bvqCateListBean.getCateScore());
                break;
            case REPORT_LEVEL_1:
                BVDetailListBean bvDetailListBean = (BVDetailListBean) item;
                ImageView ivState = helper.getView(R.id.iv_state);
                TextView tvNumber = helper.getView(R.id.tv_number);
                ImageView ivArrow = helper.getView(R.id.iv_arrow);
                TextView tvTitle = helper.getView(R.id.tv_title);

                // Expanded questions show the whole title; collapsed ones clip it to two lines,
                // and the arrow icon follows the same state.
                if (bvDetailListBean.isExpanded()) {
                    ivArrow.setImageResource(R.drawable.icon_arrow_c_k_expand);
                    tvTitle.setMaxLines(Integer.MAX_VALUE);
                } else {
                    ivArrow.setImageResource(R.drawable.icon_arrow_c_k_right);
                    tvTitle.setMaxLines(2);
                }

                /**设置标题
                 */
                tvTitle.setText(bvDetailListBean.getQuestionnaireTitle());
                /**
                 * 设置分数
                 */
                switch ((int) bvDetailListBean.getScore()) {
                    // The score is cast to int, so fractions truncate toward zero (0.5 becomes 0).
                    // -1 shows N/A; 0 and 1 show the undone or done icon with the weight as text
                    // such as "+2"; -2 clears icon and text; any other value leaves the views as
                    // they were last bound.
                    case -1:
                        ivState.setImageResource(R.drawable.icon_check_list_na);
                        tvNumber.setText("N/A");
                        break;
                    case 0:
                        ivState.setImageResource(R.drawable.icon_check_list_undone);
                        tvNumber.setText(String.valueOf("+" + bvDetailListBean.getWeight()));
                        break;
                    case 1:
                        ivState.setImageResource(R.drawable.icon_check_list_done);
                        tvNumber.setText(String.valueOf("+" + bvDetailListBean.getWeight()));
                        break;
                    case -2:
                        ivState.setImageResource(0);
                        tvNumber.setText(null);
                        break;
                    default:
                        break;
                }

                ConstraintLayout constraintLayout = helper.getView(R.id.layout_expandable);
                // The position is read at tap time, not bind time, so it stays right after rows
                // above expand or collapse and with the header counted in.
                constraintLayout.setOnClickListener(view -> {
                    int pos = helper.getAdapterPosition();
                    if (bvDetailListBean.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });

                break;
            case REPORT_LEVEL_2:
                BVIssueInfoBean bvIssueInfoBean = (BVIssueInfoBean) item;
                helper.setText(R.id.tv_description, bvIssueInfoBean.getQuestionnaireDesc());
                RecyclerView recyclerView = helper.getView(R.id.recycler_view);
                // Each bind builds a new layout manager and IssueListAdapter for the nested list.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(layoutManager);
                List<BVIssueListBean> bvIssueList = bvIssueInfoBean.getBVIssueList();
                IssueListAdapter issueListAdapter = new IssueListAdapter(bvIssueList);
                recyclerView.setAdapter(issueListAdapter);

                issueListAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // Reads from the nested adapter's own data so the position maps to the tapped
                    // issue.
                    BVIssueListBean bvIssueListBean = issueListAdapter.getData().get(position);
                    CheckListQuestionDetailActivity.start(mContext, bvIssueListBean.getIssueId());

                });
                break;
            default:
                break;
        }

    }
}
