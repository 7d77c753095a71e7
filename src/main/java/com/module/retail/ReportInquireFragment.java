/*
 * Shows two paged lists of visit reports in one screen, a task list and an all-reports list, with
 * one visible at a time, plus a text showing how many items await approval. Tab clicks,
 * pull-to-refresh, load-more, onResume and filter events each reset or advance a page counter and
 * call one of two request methods. Those methods read the shared filter fields and fill the lists
 * the adapters display. currentType records the visible tab, 0 for tasks and 1 for all, and the
 * numbered listener classes read it along with filterBean and reportInquireAllList. Filter fields
 * change only in the EventBus handler, so earlier requests use the default 90-day range and empty
 * filters.
 */
package com.module.retail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.module.retail.adapter.AllReportInquireAdapter;
import com.module.retail.adapter.TaskReportInquireAdapter;
import com.module.retail.bean.BVInfoListBean;
import com.module.retail.bean.FilterBean;
import com.module.retail.bean.ReportInqueireBean;
import com.module.retail.bean.ReportInqueireTaskBean;
import com.module.retail.bean.ReportPageDataBean;
import com.module.retail.bean.RoleFilterBean;
import com.module.retail.filter.ProjectListFilterBean;
import com.module.retail.filter.StoreBrandBean;
import com.module.retail.filter.StoreTypeBean;
import com.zenvovio.retailplus.net.EventMessage;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.SingleClick;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.bo.entitys.CheckUserResponseObject;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.util.RequestDateUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ReportInquireFragment extends BaseFragment {

    private TextView tvPlayTaskReport;
    private TextView tvAllReport;
    private ImageView tvAddCheckList;
    private RecyclerView recyclerViewAllReport;
    private RecyclerView recyclerViewTaskReport;
    private AllReportInquireAdapter allReportInquireAdapter;
    private TaskReportInquireAdapter taskReportInquireAdapter;
    /**
     * Package-private because ReportInquireFragment$3 indexes it by adapter position; the
     * all-reports adapter wraps this same instance, so it is cleared and appended in place rather
     * than replaced.
     */
    List<BVInfoListBean> reportInquireAllList = new ArrayList<>();
    /**
     * Wrapped by the task adapter the same way; the task request callback mutates it in place and
     * then notifies the adapter.
     */
    private List<ReportPageDataBean> reportInquireTaskList = new ArrayList<>();
    private SwipeRefreshLayout refreshAll;
    private SwipeRefreshLayout refreshTask;
    /**
     * Held so onDestroyView can cancel the latest search of each kind.
     */
    private Call<ReportInqueireTaskBean> reportInquireTaskBean;
    private Call<ReportInqueireBean> reportInquireBeanCall;
    /**
     * Rows per page: 10 for tasks, 20 for all reports. The page counters are 1-based; page 1
     * replaces a list and later pages append to it.
     */
    private int TASK_PAGE_SIZE = 10;
    private int ALL_PAGE_SIZE = 20;
    private int allReportPage = 1;
    private int taskReportPage = 1;
    private StoreDetailInfo[] storeDetailInfos;
    private Domain[] domains;
    /**
     * Package-private so ReportInquireFragment$8 can pick the filter mode from the visible tab.
     */
    int  currentType = 0;
    private TextView approval_num_tv;

    public static ReportInquireFragment newInstance() {
        Bundle args = new Bundle();
        ReportInquireFragment fragment = new ReportInquireFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        // Registered here and unregistered in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so these two calls must stay paired.
        EventBus.getDefault().register(this);
        return R.layout.fragment_report_inquire;
    }

    @Override
    protected void initView(View mView) {
        tvPlayTaskReport = mView.findViewById(R.id.tv_play_task);
        tvAllReport = mView.findViewById(R.id.tv_all_report);
        tvAddCheckList = mView.findViewById(R.id.tv_add_new_check_list);
        refreshAll = mView.findViewById(R.id.swipe_refresh_layout_all);
        refreshTask = mView.findViewById(R.id.swipe_refresh_layout_task);
        recyclerViewAllReport = mView.findViewById(R.id.recycler_view_all_report);
        recyclerViewTaskReport = mView.findViewById(R.id.recycler_view_task_report);
        approval_num_tv = mView.findViewById(R.id.approval_num_tv);
    }

    /**
     * Domain filter sent with both searches; it stays null until a filter event sets it.
     */
    private String[] domain;
    private String groupName;
    @Override
    protected void initValues() {
        // The default range runs from 90 days before today to today, both as yyyy-MM-dd strings; a
        // filter event overwrites both.
        mStartDate = date2String(90);
        mEndDate = date2String();
        //创建默认的线性LayoutManager
        LinearLayoutManager allLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewAllReport.setLayoutManager(allLayoutManager);
        LinearLayoutManager taskLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewTaskReport.setLayoutManager(taskLayoutManager);
        // Each adapter gets the list field itself, so later changes to those lists appear after
        // setNewData or a notify.
        allReportInquireAdapter = new AllReportInquireAdapter(reportInquireAllList);
        taskReportInquireAdapter = new TaskReportInquireAdapter(reportInquireTaskList);
        recyclerViewAllReport.setAdapter(allReportInquireAdapter);
        recyclerViewTaskReport.setAdapter(taskReportInquireAdapter);
        // Only the visible tab's first page is requested; currentType starts at 0, so the task tab
        // is loaded unless the value was changed earlier.
        if (currentType == 0) {
            tvPlayTaskReport.setSelected(true);
            tvAllReport.setSelected(false);
            refreshTask.setRefreshing(true);
            requestSearchProjectBVInfo(taskReportPage, TASK_PAGE_SIZE);
        } else {
            tvPlayTaskReport.setSelected(false);
            tvAllReport.setSelected(true);
            refreshAll.setRefreshing(true);
            requestSearchBVInfo(allReportPage, ALL_PAGE_SIZE);
        }
        // The approval count is loaded whichever tab is shown.
        requestApprovalNum();
    }

    @Override
    protected void initListeners() {
        // The numbered listener classes call back into this fragment's package-private members.
        tvPlayTaskReport.setOnClickListener(new ReportInquireFragment$1(this));
        tvAllReport.setOnClickListener(new ReportInquireFragment$2(this));
        allReportInquireAdapter.setOnItemClickListener(new ReportInquireFragment$3(this));
        taskReportInquireAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No action for task report items.
            }
        });
        // Load-more advances the page before requesting it, so the callback sees pageIndex above 1
        // and appends.
        allReportInquireAdapter.setOnLoadMoreListener(() -> {
            allReportPage++;
            requestSearchBVInfo(allReportPage, ALL_PAGE_SIZE);
        }, recyclerViewAllReport);
        refreshAll.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 1 so the response replaces the list; it also
                // reloads the approval count.
                allReportPage = 1;
                if (allReportInquireAdapter.isLoadMoreEnable()) {
                    allReportInquireAdapter.setEnableLoadMore(true);
                }
                requestSearchBVInfo(allReportPage, ALL_PAGE_SIZE);
                requestApprovalNum();
            }
        });
        // Task list paging works the same way as the all-reports list above, with its own counter
        // and page size.
        taskReportInquireAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                taskReportPage++;
                requestSearchProjectBVInfo(taskReportPage, TASK_PAGE_SIZE);
            }
        }, recyclerViewTaskReport);
        refreshTask.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                taskReportPage = 1;
                if (taskReportInquireAdapter.isLoadMoreEnable()) {
                    taskReportInquireAdapter.setEnableLoadMore(true);
                }
                requestSearchProjectBVInfo(taskReportPage, TASK_PAGE_SIZE);
                requestApprovalNum();
            }
        });
        tvAddCheckList.setOnClickListener(new ReportInquireFragment$8(this));
        approval_num_tv.setOnClickListener(new ReportInquireFragment$9(this));

    }

    /**
     * Switches to the all-reports tab and hides the task list and its refresh layout. It then
     * reloads page 1 with the current filters. Called by the tab listener and by a filter event
     * whose show type is "0".
     */
    final void allReportCheck() {
        tvPlayTaskReport.setSelected(false);
        tvAllReport.setSelected(true);
        currentType = 1;
        recyclerViewAllReport.setVisibility(View.VISIBLE);
        recyclerViewTaskReport.setVisibility(View.GONE);
        allReportPage = 1;
        refreshAll.setVisibility(View.VISIBLE);
        refreshTask.setVisibility(View.GONE);
        requestSearchBVInfo(allReportPage, ALL_PAGE_SIZE);
    }

    /**
     * Mirror of allReportCheck for the task tab. Called by the tab listener and by a filter event
     * with any show type other than "0".
     */
    final void taskReportCheck() {
        tvPlayTaskReport.setSelected(true);
        tvAllReport.setSelected(false);
        currentType = 0;
        recyclerViewAllReport.setVisibility(View.GONE);
        recyclerViewTaskReport.setVisibility(View.VISIBLE);
        taskReportPage = 1;
        refreshAll.setVisibility(View.GONE);
        refreshTask.setVisibility(View.VISIBLE);
        requestSearchProjectBVInfo(taskReportPage, TASK_PAGE_SIZE);
    }

    /**
     * Fetches one page of all reports with the current filter fields. Template ids go as one
     * comma-joined string and the project id slot is null.
     */
    private void requestSearchBVInfo(final int pageIndex, int pageSize) {
        String bVTemplateId = getBVTemplateId();
        List<String> roleName = getRoleFilterList();
        // The start and end dates pass through RequestDateUtil.dateDefault with 0 and 1
        // respectively.
        reportInquireBeanCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .searchBVInfo(pageIndex, pageSize, domain, "0", bVTemplateId, RequestDateUtil.dateDefault(0, mStartDate), RequestDateUtil.dateDefault(1, mEndDate), null, roleName, brandId, storeTypeId, pointMin, pointMax, mSubmitterIdList);
        reportInquireBeanCall.enqueue(new RPlusCallBack<ReportInqueireBean>() {
            @Override
            public void onResponse(Call<ReportInqueireBean> call, Response<ReportInqueireBean> response) {
                super.onResponse(call, response);
                if (response.code() == 200 && response.body() != null) {
                    int totalPageCount = response.body().getDataCount();
                    // The end test multiplies the page index by the page size and compares the
                    // product with getDataCount. For example, 45 items with page size 20: page 2
                    // gives 40, which is not above 45, so loading continues; page 3 gives 60,
                    // which ends it. With exactly 40 items, one extra empty page 3 is fetched
                    // before loading ends.
                    if (response.body().getPageIndex() * response.body().getPageSize() > totalPageCount) {
                        allReportInquireAdapter.loadMoreEnd();
                    } else {
                        allReportInquireAdapter.loadMoreComplete();
                    }
                    List<BVInfoListBean> _list = response.body().getPageData();
                    // Page 1 replaces the list contents so a refresh or filter change starts over;
                    // later pages append.
                    if (pageIndex == 1) {
                        reportInquireAllList.clear();
                        reportInquireAllList.addAll(_list);
                        allReportInquireAdapter.setNewData(reportInquireAllList);
                    } else {
                        reportInquireAllList.addAll(_list);
                        allReportInquireAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-200 status or a null body marks load-more as failed; the spinner is
                    // stopped either way.
                    allReportInquireAdapter.loadMoreFail();
                }
                refreshAll.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ReportInqueireBean> call, Throwable t) {
                super.onFailure(call, t);
                // Calls cancelled by onDestroyView return here and touch no views.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(getContext(), t.getMessage());
                refreshAll.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches one page of task reports. Unlike the all-reports search, it passes "1", no template
     * id, and the selected project ids.
     */
    private void requestSearchProjectBVInfo(final int pageIndex, int pageSize) {
        List<String> idList = getPlanFilterList();
        List<String> roleName = getRoleFilterList();
        reportInquireTaskBean = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .searchProjectBVInfo(pageIndex, pageSize, domain, "1", null, RequestDateUtil.dateDefault(0, mStartDate), RequestDateUtil.dateDefault(1, mEndDate), idList, roleName, brandId, storeTypeId, pointMin, pointMax, mSubmitterIdList);
        reportInquireTaskBean.enqueue(new RPlusCallBack<ReportInqueireTaskBean>() {
            @Override
            public void onResponse(Call<ReportInqueireTaskBean> call, Response<ReportInqueireTaskBean> response) {
                super.onResponse(call, response);
                if (response.code() == 200 && response.body() != null) {
                    int totalPageCount = response.body().getDataCount();
                    // Same end test as the all-reports search. For example, 25 items with page
                    // size 10: page 3 gives 30, which is above 25, so loading ends.
                    if (response.body().getPageIndex() * response.body().getPageSize() > totalPageCount) {
                        taskReportInquireAdapter.loadMoreEnd();
                    } else {
                        taskReportInquireAdapter.loadMoreComplete();
                    }
                    List<ReportPageDataBean> _list = response.body().getPageData();
                    if (pageIndex == 1) {
                        reportInquireTaskList.clear();
                        reportInquireTaskList.addAll(_list);
                        taskReportInquireAdapter.setNewData(reportInquireTaskList);
                    } else {
                        reportInquireTaskList.addAll(_list);
                        taskReportInquireAdapter.notifyDataSetChanged();
                    }
                } else {
                    taskReportInquireAdapter.loadMoreFail();
                }
                refreshTask.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ReportInqueireTaskBean> call, Throwable t) {
                super.onFailure(call, t);
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(getContext(), t.getMessage());
                refreshTask.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling both stored searches makes their failure callbacks return early. The
        // approval-count call is not stored; its callback checks getActivity instead.
        if (reportInquireTaskBean != null && !reportInquireTaskBean.isCanceled()) {
            reportInquireTaskBean.cancel();
        }
        if (reportInquireBeanCall != null && !reportInquireBeanCall.isCanceled()) {
            reportInquireBeanCall.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    FilterBean filterBean;

    /**
     * Delivered on the main thread, so it can update views directly. Only type 6 messages are
     * handled, and their object must be a FilterBean or the cast throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshManagement(EventMessage msg) {
        if (msg.getType() == 6) {
            // Kept for ReportInquireFragment$8, which passes it back to the filter screen.
            filterBean = (FilterBean) msg.getObject();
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
            mSubmitterIdList=filterBean.getSubmitterIdList();
            // Empty or null point bounds are stored as null rather than as an empty string.
            if (!TextUtils.isEmpty(filterBean.getPointMin())) {
                pointMin = filterBean.getPointMin();
            } else {
                pointMin = null;
            }
            if (!TextUtils.isEmpty(filterBean.getPointMax())) {
                pointMax = filterBean.getPointMax();
            } else {
                pointMax = null;
            }
            // The filter result picks the tab: show type "0" opens all reports, and any other
            // value opens the task list. Either path resets to page 1 and reloads.
            if ("0".equals(mShowType)) {
                allReportPage = 1;
                if (allReportInquireAdapter.isLoadMoreEnable()) {
                    allReportInquireAdapter.setEnableLoadMore(true);
                }
                allReportCheck();
            } else {
                taskReportPage = 1;
                if (taskReportInquireAdapter.isLoadMoreEnable()) {
                    taskReportInquireAdapter.setEnableLoadMore(true);
                }
                taskReportCheck();
            }
        }
    }


    private List<StoreBrandBean> brandBeans;
    private List<StoreTypeBean> storeTypeBeans;
    private List<String> selectBrands = new ArrayList<>();
    private List<String> selectStoreTypes = new ArrayList<>();
    private List<String> brandId = new ArrayList<>();
    private List<String> storeTypeId = new ArrayList<>();
    private String mDomainNo = "";
    private String mShowType = "1";//只允许出现巡店任务或者全部巡店：0查看全部巡店，其他查看巡店任务
    private String mStartDate = "";
    private String mEndDate = "";
    private String pointMin;
    private String pointMax;
    private ArrayList<ProjectListFilterBean> mPlanFilterList = new ArrayList<>();
    private ArrayList<Template> mTemplateFilterList = new ArrayList<>();
    private ArrayList<RoleFilterBean> mRoleFilterList = new ArrayList<>();
    private List<String> mSubmitterIdList=new ArrayList<>();
    /**
     * Joins the selected template ids with commas in list order; for example, ids A, B and C give
     * "A,B,C", and a single id gives just that id. Returns an empty string before any filter event
     * or when no template is selected.
     */
    private String getBVTemplateId() {
        if (filterBean == null) {
            return "";
        }
        StringBuilder removalContent = new StringBuilder();
        if (mTemplateFilterList != null && mTemplateFilterList.size() > 0) {
            int size = mTemplateFilterList.size();
            // All ids but the last get a trailing comma and the last is appended bare, so the
            // result has no leading or trailing separator.
            for (int i = 0; i < size - 1; i++) {
                removalContent.append(mTemplateFilterList.get(i).getTemplateId()).append(",");
            }
            removalContent.append(mTemplateFilterList.get(mTemplateFilterList.size() - 1).getTemplateId());
        }
        return removalContent.toString();
    }

    /**
     * Project ids of the selected plans, in order; the list is empty before any filter event.
     */
    private List<String> getPlanFilterList() {
        List<String> idList = new ArrayList<>();
        if (filterBean == null) {
            return idList;
        }
        for (ProjectListFilterBean projectListFilterBean : mPlanFilterList) {
            idList.add(projectListFilterBean.getProjectId());
        }
        return idList;
    }

    /**
     * Role ids of the selected roles. mRoleFilterList starts empty, so requests sent before a
     * filter event carry an empty list.
     */
    private List<String> getRoleFilterList() {
        List<String> idList = new ArrayList<>();
        for (RoleFilterBean roleFilterBean : mRoleFilterList) {
            idList.add(roleFilterBean.getRoleId());
        }
        return idList;
    }

    /**
     * Formats the date count days before now as yyyy-MM-dd in the default time zone. For example,
     * 90 gives the date ninety days back and -1 gives tomorrow.
     */
    public static String date2String(int count) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -count);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Today's date in the same format.
     */
    public static String date2String() {
        return date2String(0);
    }

    /**
     * 开始刷新的操作
     */
    public void startRefresh() {
        // Does the same reset as the tab-switch methods, plus the load-more re-enable and an
        // immediate spinner. Any exception is printed and swallowed, so onResume continues.
        try {
            if (currentType == 0) {
                taskReportPage = 1;
                if (taskReportInquireAdapter.isLoadMoreEnable()) {
                    taskReportInquireAdapter.setEnableLoadMore(true);
                }
                tvPlayTaskReport.setSelected(true);
                tvAllReport.setSelected(false);
                recyclerViewAllReport.setVisibility(View.GONE);
                recyclerViewTaskReport.setVisibility(View.VISIBLE);
                refreshAll.setVisibility(View.GONE);
                refreshTask.setVisibility(View.VISIBLE);
                refreshTask.setRefreshing(true);
                requestSearchProjectBVInfo(taskReportPage, TASK_PAGE_SIZE);
            } else {
                allReportPage = 1;
                if (allReportInquireAdapter.isLoadMoreEnable()) {
                    allReportInquireAdapter.setEnableLoadMore(true);
                }
                tvPlayTaskReport.setSelected(false);
                tvAllReport.setSelected(true);
                recyclerViewAllReport.setVisibility(View.VISIBLE);
                recyclerViewTaskReport.setVisibility(View.GONE);
                refreshAll.setVisibility(View.VISIBLE);
                refreshTask.setVisibility(View.GONE);
                refreshAll.setRefreshing(true);
                requestSearchBVInfo(allReportPage, ALL_PAGE_SIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the number of items awaiting approval and shows it on approval_num_tv as the
     * checklist_to_be_confirmed label, a colon and the count; for example, 3 gives the label
     * followed by ":3". A zero count or a null body hides the text.
     */
    private void requestApprovalNum() {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getApprovalNum().enqueue(new RPlusCallBack<CheckUserResponseObject>() {
            @Override
            public void onResponse(Call<CheckUserResponseObject> call, Response<CheckUserResponseObject> response) {
                super.onResponse(call, response);
                // The answer can arrive after the fragment has left its activity; it is then dropped.
                if (getActivity() == null) {
                    return;
                }
                if (response.code() == 200) {
                    CheckUserResponseObject checkUserResponseObject = response.body();
                    if (checkUserResponseObject != null) {

                        if (checkUserResponseObject.getData() > 0) {
                            int size = checkUserResponseObject.getData();
                            approval_num_tv.setVisibility(View.VISIBLE);
                            approval_num_tv.setText(getString(com.syrevel.rpsdk.R.string.checklist_to_be_confirmed) + ":" + String.valueOf(size));
                        } else {
                            approval_num_tv.setVisibility(View.GONE);
                        }
                    } else {
                        approval_num_tv.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        // On a non-200 status, the raw error body text is shown as a toast;
                        // reading it can throw IOException, which is only printed.
                        if (response.errorBody() != null)
                            ToastUtil.showShortToast(getActivity(), "" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckUserResponseObject> call, Throwable t) {
                // A network failure leaves the approval text as it was.
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefresh();
        requestApprovalNum();
    }
}
