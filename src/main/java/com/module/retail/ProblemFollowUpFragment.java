/*
 * Shows a paged list of store issue groups fetched from the server, lets the user narrow it with a
 * filter screen, and lets them pick issues to turn into a new task. Page loads go through
 * requestNewQuestionList, which replaces the list on page 1 and appends on later pages.
 * Swipe-to-refresh, EventBus filter events and a successful return from the task screen all reset
 * page to 1 before calling it, while load-more advances it. Filter selections arrive as an
 * EventBus event and are copied into fields that every request reads. requestNewQuestionList2
 * fetches one item's full issue list, and downward scrolling then reveals those issues ten at a
 * time, with a Handler pausing paging while the item grows.
 */
package com.module.retail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.module.retail.adapter.ProblemFollowUpAdapter;
import com.module.retail.bean.FilterBean;
import com.module.retail.bean.QuestionBean;
import com.module.retail.bean.QuestionPageDataBean;
import com.module.retail.bean.RoleFilterBean;
import com.module.retail.filter.CheckListFilterActivity;
import com.module.retail.filter.ProjectListFilterBean;
import com.module.retail.filter.StoreBrandBean;
import com.module.retail.filter.StoreTypeBean;
import com.module.retail.report.BVIssueListBean;
import com.module.retail.report.ProblemAnalysisActivity;
import com.zenvovio.retailplus.net.EventMessage;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchIssue;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.util.RequestDateUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProblemFollowUpFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvQuestionFilter, tvProblemAnalysis;
    private View bottom_btn_view, batch_problem_tv, cancel_tv, confirm_tv;
    private RecyclerView recycleViewQuestion;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProblemFollowUpAdapter problemAdapter;
    /**
     * Backing list shared with the adapter; page-1 responses clear and refill this same instance
     * rather than replacing it.
     */
    private List<QuestionPageDataBean> questionBeanList = new ArrayList<>();
    private Call<QuestionBean> questionBeanCall;

    /**
     * Number of items requested per page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Next page to request: reset to 1 by every refresh path, incremented by load-more, and
     * stepped back by rollBackPage when that page's request fails.
     */
    private int page = 1;
    /**
     * isItemLoad is true while the scroll listener is growing an item's issue list and stops
     * load-more from advancing page until the Handler clears it; canConfirm is recomputed by
     * canConfirm() and gates the confirm button.
     */
    private boolean isItemLoad = false, canConfirm = false;
    private String mDomainNo = "";
    private String mShowType = "1";
    /**
     * Date range in yyyy-MM-dd form; initListeners sets it to 90 days ago through today, and a
     * filter event replaces it with the filter's dates before it is passed through
     * RequestDateUtil.dateDefault.
     */
    private String mStartDate = "";
    private String mEndDate = "";
    /**
     * Index of the item whose issues requestNewQuestionList2 last fetched; the scroll listener
     * keeps extending that item's shown issues.
     */
    private int position;
    /**
     * Null until the first filter event; while null, the template id is empty, no project ids are
     * sent and showType is empty.
     */
    private FilterBean filterBean;
    private List<String> selectBrands = new ArrayList<>();
    private List<String> selectStoreTypes = new ArrayList<>();
    /**
     * Brand and store type ids sent with every request; a filter event replaces the lists
     * wholesale.
     */
    private List<String> brandId = new ArrayList<>();
    private List<String> storeTypeId = new ArrayList<>();
    private List<StoreBrandBean> brandBeans;
    private Domain[] domains;
    private StoreDetailInfo[] storeDetailInfos;
    private List<StoreTypeBean> storeTypeBeans;
    private String groupName;
    private CancelProgressFragment syncProgress;
    /**
     * Domain ids sent with every request; null until a filter event supplies them.
     */
    private String[] domain;
    /**
     * Filter selections copied from the filter event; getBVTemplateId and the get*FilterList
     * helpers turn them into id values for the request.
     */
    private ArrayList<ProjectListFilterBean> mPlanFilterList = new ArrayList<ProjectListFilterBean>();
    private ArrayList<Template> mTemplateFilterList = new ArrayList<>();
    private ArrayList<RoleFilterBean> mRoleFilterList = new ArrayList<>();

    /**
     * Gives the fragment an empty argument bundle so getArguments() returns a bundle rather than
     * null.
     */
    public static ProblemFollowUpFragment newInstance() {
        ProblemFollowUpFragment fragment = new ProblemFollowUpFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        // Registers for EventBus events when the layout is requested; onDestroyView unregisters,
        // so the two calls must stay paired.
        EventBus.getDefault().register(this);
        return R.layout.fragment_problem_follow_up;
    }

    @Override
    protected void initView(View view) {
        // bottom_btn_view holds cancel_tv and confirm_tv and is toggled with batch_problem_tv in
        // onClick.
        tvQuestionFilter = view.findViewById(R.id.tv_question_filter);
        tvProblemAnalysis = view.findViewById(R.id.tv_problem_analysis);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recycleViewQuestion = view.findViewById(R.id.recycler_view_problem);
        batch_problem_tv = view.findViewById(R.id.batch_problem_tv);
        bottom_btn_view = view.findViewById(R.id.bottom_btn_view);
        cancel_tv = view.findViewById(R.id.cancel_tv);
        confirm_tv = view.findViewById(R.id.confirm_tv);
    }

    @Override
    protected void initValues() {
        // The list's own size does not change with its contents, letting RecyclerView skip a full
        // layout pass on item changes.
        recycleViewQuestion.setHasFixedSize(true);
        recycleViewQuestion.setItemViewCacheSize(500);//暂定500看一下效果
        recycleViewQuestion.setLayoutManager(new LinearLayoutManager(getContext()));
        if (getContext() != null) {
            swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), com.syrevel.rpsdk.R.color.color_DF7033));
        }
        // A fresh list is handed to the adapter, which reads from it directly.
        questionBeanList = new ArrayList<>();
        problemAdapter = new ProblemFollowUpAdapter(questionBeanList, this);
        recycleViewQuestion.setAdapter(problemAdapter);
        ((DefaultItemAnimator) recycleViewQuestion.getItemAnimator()).setSupportsChangeAnimations(false);
        try {
            // raise the maximum fling velocity of the list
            Field mRecycleViewField = recycleViewQuestion.getClass().getDeclaredField("mMaxFlingVelocity");
            // The field is private in RecyclerView, so it is made accessible; if the lookup or the
            // write fails the exception is only printed and the default velocity stays.
            mRecycleViewField.setAccessible(true);
            mRecycleViewField.set(recycleViewQuestion, 6000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        recycleViewQuestion.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused while the list moves and resumed once it settles, so
                // Glide does not start requests for rows that fly past.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    Glide.with(getActivity()).pauseRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls grow an item, and only while position still lies inside
                // the current list.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (visibleItemCount > 1 && position < questionBeanList.size()) {
                        // show the expanded item's issues ten more at a time
                        List<BVIssueListBean> bvIssueList = questionBeanList.get(position).getBVIssueList();
                        List<BVIssueListBean> newBVIssueList = questionBeanList.get(position).getNewBVIssueList();
                        if (newBVIssueList == null) {
                            newBVIssueList = new ArrayList<>();
                        }
                        // Number of issues shown before this step, used below to tell whether
                        // anything was added.
                        int newCount = newBVIssueList.size();
                        if (bvIssueList != null && bvIssueList.size() > newBVIssueList.size()) {
                            // Worked example: 25 issues with 10 shown gives overCount 15, so the
                            // first 20 are shown; on the next scroll overCount is 5, so all 25 are
                            // shown. With 10 or fewer issues the whole list is shown at once.
                            if (bvIssueList.size() > 10) {
                                int count = bvIssueList.size();
                                int overCount = count - newCount;
                                if (overCount > 0) {
                                    if (overCount > 10) {
                                        newBVIssueList = bvIssueList.subList(0, newCount + 10);
                                    } else {
                                        newBVIssueList = bvIssueList.subList(0, count);
                                    }
                                }
                            } else {
                                newBVIssueList = bvIssueList;
                            }
                        }
                        // When the shown list grew, load-more is switched off and isItemLoad set
                        // so paging does not start while rows are added; message 0 redraws the
                        // list now and message 1, 100 ms later, turns paging back on.
                        if (newBVIssueList.size() > newCount) {
                            questionBeanList.get(position).setNewBVIssueList(newBVIssueList);
                            isItemLoad = true;
                            problemAdapter.setEnableLoadMore(false);
                            handler.sendEmptyMessage(0);
                            handler.sendEmptyMessageDelayed(1, 100);
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        tvQuestionFilter.setOnClickListener(this);
        tvProblemAnalysis.setOnClickListener(this);
        batch_problem_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        confirm_tv.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and re-enables load-more in case it was
                // switched off.
                page = 1;
                problemAdapter.setEnableLoadMore(true);
                requestNewQuestionList(page);
            }
        });
        problemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While an item is growing, load-more requests are ignored so page does not
                // advance; otherwise page is raised first and rolled back only if that request
                // fails.
                if (!isItemLoad) {
                    page++;
                    requestNewQuestionList(page);
                }
            }
        }, recycleViewQuestion);
        // Shows the refresh spinner for the first load; every response and failure path hides it.
        swipeRefreshLayout.setRefreshing(true);

        // Default date window is 90 days ago through today.
        mStartDate = date2String(90);
        mEndDate = date2String();

        requestNewQuestionList(page);
    }

    /**
     * Returns the date day days before today as yyyy-MM-dd in the device's default time zone;
     * Calendar.add carries across month and year boundaries, and a negative day gives a future
     * date.
     */
    public static String date2String(int day) {
        SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -day);
        return data.format(date.getTime());
    }

    /**
     * Today's date in the same format.
     */
    public static String date2String() {
        return date2String(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_question_filter:
                // Reopens the filter screen with the current selections once a filter has been
                // applied, otherwise with none.
                if (filterBean != null) {
                    CheckListFilterActivity.start(getContext(), "question", filterBean);
                } else {
                    CheckListFilterActivity.start(getContext(), "question");
                }
                break;
            case R.id.tv_problem_analysis:
                Intent intent = new Intent(getContext(), ProblemAnalysisActivity.class);
                // filterBean is null here until the first filter event.
                intent.putExtra("FilterBean", filterBean);
                startActivity(intent);
                break;
            case R.id.batch_problem_tv:
                // Batch mode shows the cancel/confirm bar, hides the batch and analysis buttons
                // and puts the adapter in task-creation mode; cancel_tv reverses all four.
                bottom_btn_view.setVisibility(View.VISIBLE);
                batch_problem_tv.setVisibility(View.GONE);
                tvProblemAnalysis.setVisibility(View.GONE);
                problemAdapter.setCreateTask(true);
                break;
            case R.id.cancel_tv:
                bottom_btn_view.setVisibility(View.GONE);
                batch_problem_tv.setVisibility(View.VISIBLE);
                tvProblemAnalysis.setVisibility(View.VISIBLE);
                problemAdapter.setCreateTask(false);
                break;
            case R.id.confirm_tv:
                // Confirm does nothing until canConfirm() has found a selected item.
                if (canConfirm) {
                    List<QuestionPageDataBean> data = problemAdapter.getData();
                    ArrayList<BVisitSearchIssue> issueList = new ArrayList<>();
                    if (data != null) {
                        for (QuestionPageDataBean queBean : data) {
                            // Issues are taken from each item's shown list, getNewBVIssueList, and
                            // each chosen one carries its parent item's brand name.
                            List<BVIssueListBean> bvIssueListBeans = queBean.getNewBVIssueList();
                            String brandName = queBean.getBrandName();
                            if (bvIssueListBeans != null) {
                                for (BVIssueListBean issueBean : bvIssueListBeans) {
                                    if (issueBean.isChoose()) {
                                        BVisitSearchIssue bVisitSearchIssue = new BVisitSearchIssue();
                                        bVisitSearchIssue.setIssueDesc(issueBean.getIssueRemark());
                                        bVisitSearchIssue.setIssueId(issueBean.getIssueId());
                                        bVisitSearchIssue.setStoreName(issueBean.getStoreName());
                                        bVisitSearchIssue.setTemplateName(issueBean.getTemplateName());
                                        bVisitSearchIssue.setCategoryTag(issueBean.getCateName());
                                        bVisitSearchIssue.setQuestionnaireTitle(issueBean.getQuestionnaireTag());
                                        bVisitSearchIssue.setBrandName(brandName);
                                        issueList.add(bVisitSearchIssue);
                                    }
                                }
                            }
                        }
                    }
                    // Request code 100 ties this launch to onActivityResult, which reloads page 1
                    // when the task screen returns RESULT_OK.
                    Intent intent1 = new Intent(getActivity(), TaskAddActivity.class);
                    intent1.putExtra("来自", TaskAddActivity.mIssueFrom);
                    intent1.putParcelableArrayListExtra("BVisitSearchIssue", issueList);
                    startActivityForResult(intent1, 100);
                }
                break;
        }
    }

    /**
     * Confirm starts disabled at half opacity and becomes enabled at full opacity as soon as any
     * item has a selectIndex other than 0; an empty list leaves it disabled.
     */
    public void canConfirm() {
        confirm_tv.setAlpha(0.5f);
        canConfirm = false;
        List<QuestionPageDataBean> data = problemAdapter.getData();
        for (QuestionPageDataBean bean : data) {
            if (bean.getSelectIndex() != 0) {
                confirm_tv.setAlpha(1);
                canConfirm = true;
                break;
            }
        }
    }

    private void requestQuestionList(final int page) {
        String templateId = getBVTemplateId();
        final List<String> projectList = getPlanFilterList();
        final List<String> roleIdList = getRoleFilterList();
        String showType = "";
        if (filterBean != null) {
            if (filterBean.isCheck()) {
                mEndDate = null;
                mStartDate = null;
                showType = "1";
                templateId = null;
            } else {
                projectList.clear();
                showType = "0";
            }
        }
        questionBeanCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .searchBVStoreIssues(page, PAGE_SIZE, domain, showType,
                        templateId,
                        RequestDateUtil.dateDefault(0, mStartDate),
                        RequestDateUtil.dateDefault(1, mEndDate),
                        projectList, roleIdList, brandId, storeTypeId);
        questionBeanCall.enqueue(new Callback<QuestionBean>() {
            @Override
            public void onResponse(Call<QuestionBean> call, Response<QuestionBean> response) {
                if (response.code() == 200 && response.body() != null) {
                    int dataCount = response.body().getDataCount();
                    if (response.body().getPageIndex() * response.body().getPageSize() > dataCount) {
                        problemAdapter.loadMoreEnd();
                    } else {
                        problemAdapter.loadMoreComplete();
                    }
                    List<QuestionPageDataBean> pageData = response.body().getPageData();
                    if (page != 1) {
                        questionBeanList.addAll(pageData);
                        problemAdapter.notifyDataSetChanged();
                    } else {
                        questionBeanList.clear();
                        questionBeanList.addAll(pageData);
                        problemAdapter.setNewData(questionBeanList);
                    }
                } else {
                    problemAdapter.loadMoreFail();
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<QuestionBean> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(getContext(), t.getMessage());
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without unregistering, EventBus would keep delivering events to a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
        if (questionBeanCall != null && !questionBeanCall.isCanceled()) {
            questionBeanCall.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshManagement(EventMessage eventMessage) {
        // Copies every filter selection into the fields that requests read, then reloads from page
        // 1. Type 7 only reloads with the current filters, and other types are ignored.
        if (eventMessage.getType() == 5) {//过滤筛选完成
            filterBean = (FilterBean) eventMessage.getObject();
            domain = filterBean.getDomain();
            groupName = filterBean.getGroupName();
            domains = filterBean.getDomains();
            storeDetailInfos = filterBean.getStoreDetailInfos();
            brandBeans = filterBean.getBrandBeans();
            storeTypeBeans = filterBean.getStoreTypeBeans();
            selectBrands = filterBean.getSelectBrands();
            selectStoreTypes = filterBean.getSelectStoreTypes();
            brandId = filterBean.getBrandId();
            storeTypeId = filterBean.getStoreTypeId();
            mDomainNo = filterBean.getDomainNo();
            mShowType = filterBean.getShowType();
            mStartDate = filterBean.getStartDate();
            mEndDate = filterBean.getEndDate();
            mTemplateFilterList = filterBean.getBVTemplateId();
            mPlanFilterList = filterBean.getProjectIdList();
            mRoleFilterList = filterBean.getRoleName();
            page = 1;
            problemAdapter.setEnableLoadMore(true);
            requestNewQuestionList(page);
        } else if (eventMessage.getType() == 7) {
            page = 1;
            problemAdapter.setEnableLoadMore(true);
            requestNewQuestionList(page);
        }
    }


    /**
     * Joins the ids of checked templates with commas. Checked A, unchecked B, checked C gives
     * "A,C". Checked A followed by an unchecked last entry gives "A". It returns "" until a
     * filter has been chosen.
     */
    private String getBVTemplateId() {
        if (filterBean == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (mTemplateFilterList != null && mTemplateFilterList.size() > 0) {
            int size = mTemplateFilterList.size();
            // The loop stops before the last entry so it can be appended without a trailing comma;
            // if that entry is unchecked, the comma left by the loop is trimmed instead.
            for (int i = 0; i < size - 1; i++) {
                Template item = mTemplateFilterList.get(i);
                if (item.isCheck()) {
                    sb.append(item.getTemplateId()).append(",");
                }
            }
            Template item = mTemplateFilterList.get(mTemplateFilterList.size() - 1);
            if (item.isCheck()) {
                sb.append(item.getTemplateId());
            } else if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    /**
     * Project ids of the filter's projects, or an empty list while no filter is set; a new list is
     * built on each call.
     */
    private List<String> getPlanFilterList() {
        List<String> planList = new ArrayList<String>();
        if (filterBean == null) {
            return planList;
        }
        for (ProjectListFilterBean bean : mPlanFilterList) {
            planList.add(bean.getProjectId());
        }
        return planList;
    }

    /**
     * Role ids of the selected roles; before any filter event mRoleFilterList is its initial empty
     * list, so no ids are sent.
     */
    private List<String> getRoleFilterList() {
        List<String> roleList = new ArrayList<String>();
        for (RoleFilterBean bean : mRoleFilterList) {
            roleList.add(bean.getRoleId());
        }
        return roleList;
    }

    /**
     * Requests one page of issue groups using the current filter fields, then updates the adapter
     * and the paging footer.
     */
    private void requestNewQuestionList(int page) {
        final String templateId = getBVTemplateId();
        List<String> projectList = getPlanFilterList();
        List<String> roleIdList = getRoleFilterList();
        String showType = "";
        // showType is "0" once a filter exists and empty before.
        if (filterBean != null) {
            showType = "0";
        }
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .searchBVStoreIssuesNew(page, PAGE_SIZE, domain, showType,
                        templateId,
                        RequestDateUtil.dateDefault(0, mStartDate),
                        RequestDateUtil.dateDefault(1, mEndDate),
                        projectList, roleIdList, brandId, storeTypeId)
                .enqueue(new RPlusCallBack<QuestionBean>() {
                    @Override
                    public void onResponse(Call<QuestionBean> call, Response<QuestionBean> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200 && response.body() != null) {
                            int dataCount = response.body().getDataCount();
                            // End-of-data test: with 25 items, page 3 of size 10 gives 30 > 25, so
                            // the footer shows no more; with exactly 30 items page 3 gives 30, not
                            // greater, so load-more stays active and page 4 ends it.
                            if (response.body().getPageIndex() * response.body().getPageSize() > dataCount) {
                                problemAdapter.loadMoreEnd();
                            } else {
                                problemAdapter.loadMoreComplete();
                            }
                            List<QuestionPageDataBean> pageData = response.body().getPageData();
                            // Later pages are appended; page 1 clears and refills the shared list
                            // and hands it to the adapter again.
                            if (page != 1) {
                                problemAdapter.addData(pageData);
                            } else {
                                questionBeanList.clear();
                                questionBeanList.addAll(pageData);
                                problemAdapter.setNewData(questionBeanList);
                            }
                        } else {
                            // Undoing the failed page lets the next load-more retry the same page.
                            rollBackPage(page);
                            problemAdapter.loadMoreFail();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<QuestionBean> call, Throwable t) {
                        super.onFailure(call, t);
                        // Same rollback as a non-200 response, so a network failure also retries
                        // the same page.
                        rollBackPage(page);
                        problemAdapter.loadMoreFail();
                        ToastUtil.showShortToast(getContext(), t.getMessage());
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Fetches the full issue list of the item at position, identified by issueId, with the same
     * filters as the page request, then stores it as that item's BVIssueList and redraws that row;
     * position is saved first so the scroll listener knows which item to grow.
     */
    public void requestNewQuestionList2(String issueId, int position) {
        this.position = position;
        final String templateId = getBVTemplateId();
        List<String> projectList = getPlanFilterList();
        List<String> roleIdList = getRoleFilterList();
        String showType = "";
        if (filterBean != null) {
            showType = "0";
        }
        // A progress dialog covers the request; both the response and failure paths dismiss it.
        showDialog();
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .searchBVStoreIssuesNew2(issueId,
                        domain, showType,
                        templateId,
                        RequestDateUtil.dateDefault(0, mStartDate),
                        RequestDateUtil.dateDefault(1, mEndDate),
                        projectList, roleIdList, brandId, storeTypeId)
                .enqueue(new RPlusCallBack<List<BVIssueListBean>>() {
                    @Override
                    public void onResponse(Call<List<BVIssueListBean>> call, Response<List<BVIssueListBean>> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200 && response.body() != null) {
                            List<BVIssueListBean> pageData = response.body();
                            questionBeanList.get(position).setBVIssueList(pageData);
                            problemAdapter.notifyItemChanged(position);
                        } else {
                            try {
                                // errorBody().string() can throw, so it is wrapped and any
                                // exception is only printed.
                                ToastUtil.showShortToast(getContext(), response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        disMissDialog();
                    }

                    @Override
                    public void onFailure(Call<List<BVIssueListBean>> call, Throwable t) {
                        super.onFailure(call, t);
                        ToastUtil.showShortToast(getContext(), t.getMessage());
                        disMissDialog();
                    }
                });
    }

    /**
     * Steps page back only when the failed request was for the current page and beyond page 1.
     * Example: load-more moves page to 3 and that request fails, so page returns to 2 and the next
     * load-more asks for 3 again; a failed page-1 request leaves page at 1.
     */
    private void rollBackPage(int failedPage) {
        if (failedPage > 1 && page == failedPage) {
            page--;
        }
    }

    /**
     * Receives the scroll listener's messages: 0 redraws the whole list, any other value
     * re-enables load-more and clears isItemLoad.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                problemAdapter.notifyDataSetChanged();
            } else {
                problemAdapter.setEnableLoadMore(true);
                isItemLoad = false;
            }
        }
    };

    /**
     * A new dialog is created on each call and only the latest one is kept for dismissal.
     */
    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getActivity().getFragmentManager(), "");
    }

    private void disMissDialog() {
        try {
            // Dismisses only while the activity is not finishing and the dialog is showing; any
            // exception, such as from getActivity() returning null, is printed and ignored.
            if (!getActivity().isFinishing()) {
                if (syncProgress != null) {
                    if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                        syncProgress.dismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the task screen with RESULT_OK reloads from page 1 so the list reflects
        // the new task.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            page = 1;
            problemAdapter.setEnableLoadMore(true);
            requestNewQuestionList(page);
        }
    }
}
