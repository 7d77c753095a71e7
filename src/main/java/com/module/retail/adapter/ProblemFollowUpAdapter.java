/*
 * Binds one expandable row per store with its issue count, and nests a ProblemFollowUpItemAdapter
 * that lists that store's issues. A row's tri-state selection (selectIndex 0 = none, 1 = some, 2 =
 * all) and its choose flags live on the QuestionPageDataBean and its BVIssueListBean objects, so
 * each rebind rebuilds the views from that state. Issue clicks and the select-all control update
 * the state, then call notifyItemChanged so that convert redraws the row. In create-task mode the
 * chosen issues go to TaskAddActivity through the owning fragment. When a row's issues have not
 * been loaded, the fragment is asked to fetch them.
 */
package com.module.retail.adapter;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.ToastManage;
import com.module.retail.CheckListQuestionDetailActivity;
import com.module.retail.ProblemFollowUpFragment;
import com.module.retail.bean.QuestionPageDataBean;
import com.module.retail.report.BVIssueListBean;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchIssue;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskAddActivity;

import java.util.ArrayList;
import java.util.List;

public class ProblemFollowUpAdapter extends BaseQuickAdapter<QuestionPageDataBean, BaseViewHolder> {

    /**
     * Adapter-wide create-task mode; every bind passes it to the row's nested adapter, which
     * overrides any per-row toggle made with the create/cancel buttons.
     */
    private boolean isCreateTask;

    /**
     * Owning fragment, used for canConfirm, issue-list requests and starting the task screen for a
     * result; the expand and select paths check it for null, the other uses do not.
     */
    ProblemFollowUpFragment fragment;

    private ProblemFollowUpAdapter(int layoutResId, List<QuestionPageDataBean> data) {
        super(layoutResId, data);
    }

    public ProblemFollowUpAdapter(List<QuestionPageDataBean> data, ProblemFollowUpFragment fragment) {
        this(R.layout.check_list_store_item, data);
        this.fragment = fragment;
    }

    /**
     * Rebinds every row so the selection controls and per-issue markers appear or disappear
     * together.
     */
    public void setCreateTask(boolean isCreateTask) {
        this.isCreateTask = isCreateTask;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuestionPageDataBean item) {
        fragment.canConfirm();
        final ImageView arrowIv = helper.getView(R.id.iv_arrow);
        final View expandLayout = helper.getView(R.id.layout_expand);
        final View createTaskView = helper.getView(R.id.create_task_view);
        final View createTaskButton = helper.getView(R.id.create_task_button);
        final View createTaskView2 = helper.getView(R.id.create_task_view2);
        final View cancelTaskButton = helper.getView(R.id.cancel_task_button);
        final View nextTaskButton = helper.getView(R.id.next_task_button);
        TextView storeNameTv = helper.getView(R.id.tv_store_name);
        if (item.getBrandName() != null) {
            storeNameTv.setText(String.valueOf(item.getBrandName() + " " + item.getStoreName() + "(" + item.getIssueCount() + ")"));
        } else {
            storeNameTv.setText(String.valueOf(item.getStoreName() + "(" + item.getIssueCount() + ")"));
        }
        View selectView = helper.getView(R.id.select_view);
        TextView selectCountTv = helper.getView(R.id.select_count_tv);
        ImageView selectQuestionIv = helper.getView(R.id.tv_select_question);

        List<BVIssueListBean> issueList = item.getBVIssueList();
        final RecyclerView questionRecyclerView = helper.getView(R.id.recycler_view_store_question);
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        questionRecyclerView.setHasFixedSize(true);
        questionRecyclerView.setItemViewCacheSize(500);

        List<BVIssueListBean> list = item.getNewBVIssueList();

        // Turns the row-level selection into per-issue flags: 2 checks every issue, 0 clears every
        // issue, 1 (partial) leaves the individual flags as they are.
        if (issueList != null && issueList.size() > 0) {
            for (BVIssueListBean b : issueList) {
                if (item.getSelectIndex() == 2) {
                    b.setChoose(true);
                } else if (item.getSelectIndex() == 0) {
                    b.setChoose(false);
                }
            }
        }

        // Shows at most ten issues: with 15 loaded and no saved display list, the first 10 are
        // shown. With 8 loaded, all 8 are shown. A display list saved earlier is kept only when
        // more than ten are loaded. When issueList is null, the saved list is used as is.
        if (issueList != null) {
            if (issueList.size() > 10) {
                if (list == null || list.size() == 0) {
                    list = issueList.subList(0, 10);
                }
            } else {
                list = issueList;
            }
        }

        // 这里只是告诉页面展示的数据
        item.setNewBVIssueList(list);

        ((DefaultItemAnimator) questionRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Lets the outer list take the scroll, since the inner list is laid out inside the row.
        questionRecyclerView.setNestedScrollingEnabled(false);
        // A new inner adapter is made on every bind, so its listeners always see this row's
        // current item and views.
        final ProblemFollowUpItemAdapter adapter = new ProblemFollowUpItemAdapter(list, isCreateTask);
        questionRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In create-task mode a click toggles one issue, then recomputes the row state
                // over the full issueList, not only the displayed part.
                if (isCreateTask) {
                    List<BVIssueListBean> issueListBeans = adapter.getData();
                    BVIssueListBean bean = issueListBeans.get(position);
                    bean.setChoose(!bean.isChoose());
                    item.setNewBVIssueList(issueListBeans);

                    // 存入列表状态到item中
                    if (issueList != null && issueList.size() > 0) {
                        // Trace: chosen, chosen, unchosen gives 0→2, stays 2, then 2→1, so 1 with
                        // count 2. Unchosen, chosen gives report=true, then 0→2→1, so 1. All
                        // chosen gives 2, none chosen gives 0.
                        int select = 0;// 0=未选中，1=不全选，2=全选
                        boolean report = false;
                        int count = 0;
                        for (BVIssueListBean b : issueList) {
                            if (b.isChoose()) {
                                if (select == 0) select = 2;
                                if (report) select = 1;
                                count++;
                            } else {
                                if (select == 2) select = 1;
                                report = true;
                            }
                        }
                        item.setSelectIndex(select);
                        item.setSelectCount(count + "");
                        // Rebinding the row applies the new tri-state icon and count; with state 1
                        // the per-issue flags are left untouched.
                        notifyItemChanged(helper.getLayoutPosition());
                    }
                } else {
                    // Outside create-task mode a click opens the detail screen for the issue at
                    // that position in the displayed list.
                    CheckListQuestionDetailActivity.start(mContext, item.getNewBVIssueList().get(position).getIssueId());
                }
            }
        });


        if (item.isExpand()) {
            arrowIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_expand);
            questionRecyclerView.setVisibility(View.VISIBLE);
        } else {
            arrowIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_right);
            questionRecyclerView.setVisibility(View.GONE);
        }

        // The container is hidden on every bind, so the create/cancel/next buttons inside it are
        // only seen if something else shows it.
        createTaskView.setVisibility(View.GONE);
        // 动态赋值状态,如果是创建任务状态，出现选择括号
        if (isCreateTask) {
            selectView.setVisibility(View.VISIBLE);
            // The select icon uses image levels matching selectIndex, so 0, 1 and 2 each pick a
            // drawable state.
            selectQuestionIv.setImageLevel(item.getSelectIndex()); // 0 1 2 动态赋值
            if (item.getSelectCount() == null) item.setSelectCount("0");
            selectCountTv.setText(mContext.getString(com.syrevel.rpsdk.R.string.vm_selected) + ":" + item.getSelectCount());
        } else {
            selectView.setVisibility(View.GONE);
        }

        // When the mode is off, this clears the choose flag of every displayed issue as well as
        // hiding their markers.
        adapter.setStatus(isCreateTask);

        expandLayout.setOnClickListener(view -> {
            if (questionRecyclerView.getVisibility() == View.GONE) {
                // The expanded flag is set before any load, so when the fragment's reload rebinds
                // the row, the isExpand branch above shows it open.
                item.setExpand(true);
                // A null issueList means the store's issues were never fetched; the row's adapter
                // position lets the fragment update the matching item.
                if (issueList == null && fragment != null) {
                    //question 接口
                    fragment.requestNewQuestionList2(item.getStoreId(), helper.getAdapterPosition());
                } else {
                    arrowIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_expand);
                    questionRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                arrowIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_right);
                questionRecyclerView.setVisibility(View.GONE);
                item.setExpand(false);
            }

        });
        createTaskButton.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 选择问题
                createTaskButton.setVisibility(View.GONE);
                createTaskView2.setVisibility(View.VISIBLE);
                item.setCreateTask(true);
                // Per-row mode only; the next full bind resets the nested adapter to the
                // adapter-wide flag.
                adapter.setStatus(item.isCreateTask());
            }
        });

        cancelTaskButton.setOnClickListener(view -> {
            // 取消
            createTaskButton.setVisibility(View.VISIBLE);
            createTaskView2.setVisibility(View.GONE);
            item.setCreateTask(false);
            // Turning status off also clears every displayed issue's choice.
            adapter.setStatus(item.isCreateTask());
        });

        nextTaskButton.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // 生成任务
                List<BVIssueListBean> data = item.getNewBVIssueList();
                if (data != null) {
                    ArrayList<BVisitSearchIssue> bVisitSearchIssues = new ArrayList<>();

                    boolean isHaveChoose = false;
                    for (BVIssueListBean bean : data) {
                        if (bean.isChoose()) {
                            BVisitSearchIssue issue = new BVisitSearchIssue();
                            issue.setIssueDesc(bean.getIssueRemark());
                            issue.setIssueId(bean.getIssueId());
                            issue.setStoreName(bean.getStoreName());
                            issue.setTemplateName(bean.getTemplateName());
                            issue.setCategoryTag(bean.getCateName());
                            issue.setQuestionnaireTitle(bean.getQuestionnaireTag());
                            bVisitSearchIssues.add(issue);
                            isHaveChoose = true;
                        }
                    }
                    // Stops with a toast when nothing is checked, rather than opening an empty
                    // task form.
                    if (!isHaveChoose) {
                        ToastManage.s(mContext, mContext.getString(com.syrevel.rpsdk.R.string.You_did_not_check_the_entries));
                        return;
                    }
                    //任务添加页
                    Intent intent = new Intent(mContext, TaskAddActivity.class);
                    intent.putExtra("来自", TaskAddActivity.mIssueFrom);
                    intent.putParcelableArrayListExtra("BVisitSearchIssue", bVisitSearchIssues);
                    // Started through the fragment with request code 100, so the result comes back
                    // to the fragment rather than to the activity context.
                    fragment.startActivityForResult(intent, 100);
                }
            }
        });

        // From 0 the click selects all, opens the list if it is closed and sets the count to
        // issueCount; from 1 or 2 it clears everything. The rebind then copies the choice to each
        // issue in the loop near the top of convert.
        selectView.setOnClickListener(view -> {
            if (item.getSelectIndex() == 0) {
                item.setSelectIndex(2);
                if (questionRecyclerView.getVisibility() == View.GONE) {
                    // 展开
                    if (issueList == null && fragment != null) {
                        //question 接口
                        fragment.requestNewQuestionList2(item.getStoreId(), helper.getAdapterPosition());
                    } else {
                        arrowIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_expand);
                        questionRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
                item.setSelectCount(item.getIssueCount() + "");
            } else {
                // 全不选
                item.setSelectIndex(0);
                item.setSelectCount("0");
            }
            notifyItemChanged(helper.getLayoutPosition());
        });
    }

}
