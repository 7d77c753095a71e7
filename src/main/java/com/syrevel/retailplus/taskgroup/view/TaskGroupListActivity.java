/*
 * Shows a paged list of task groups loaded from the remote service, which the user can filter by
 * status, search, refresh and extend, and from which groups can be opened, created, edited or
 * sent. onCreate runs findView, initData and addAction in that order, and initData issues the
 * first page request and the status-count request. Pull-to-refresh, load-more, the status popup,
 * the search bar's handler and edit results all go through requestList, which reads the page,
 * status and search values kept in fields. Callbacks drop any response whose status or page no
 * longer matches those fields. requestStatus builds the count labels that showPopStateList needs
 * before it can open.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.popwindow.DataObject;
import com.zenvovio.widget.popwindow.EventsPopupWindow;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.adapter.TaskGroupListAdapter;
import com.syrevel.retailplus.taskgroup.bean.TaskGroupBean;
import com.syrevel.retailplus.taskgroup.bean.TaskGroupList;
import com.syrevel.retailplus.taskgroup.bean.TaskGroupStatus;
import com.syrevel.widget.Searchbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TaskGroupListActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {
    private TitleView title_view;
    private View view;//筛选
    private View searchViewIv;//搜索
    private TextView filterTv;
    private ImageView filterIv;
    private View searchView;//搜索
    private View cancleSeach;
    private Searchbar searchEt;
    /**
     * One-based page number. Load-more raises it before the request, and a failed later page
     * lowers it again so the next load-more asks for the same page.
     */
    private int PageIndex = 1;
    private int PageSize = 10;
    /**
     * -1 means all groups, and 0 to 3 are the server's status codes as matched in requestStatus.
     * This value is sent with every list request and compared against stale responses.
     */
    private int Status = -1;
    private String searchContent = "";
    private SmartRefreshLayout refreshLayout;//刷新加载控件
    private RecyclerView recycler_view;
    private TaskGroupListAdapter adapter;
    private InputMethodManager inputManager;
    private View noDataView;//无数据提示
    /**
     * Index of the highlighted popup row, ordered all, unpublished, not started, ongoing, closed.
     * This order differs from the Status numbering, so row 1 corresponds to Status 0.
     */
    private int mIntPosition;//初始化选择第一个
    private View background_view;//背景变暗的view
    private CancelProgressFragment syncProgress;
    /**
     * Lets requestList show the progress dialog only on the first load or after a status change.
     * Refresh, load-more and search requests run without it.
     */
    private boolean isShow = true;
    /**
     * These five label builders are all null until the first successful status response assigns
     * them together, so checking one in showPopStateList covers all of them.
     */
    private StringBuilder all_task_group;
    private StringBuilder no_start_task_group;
    private StringBuilder onging_task_group;
    private StringBuilder deadling_task_group;
    private StringBuilder unpublished_task_group;
    /**
     * Passed to the adapter in initData. The item and child click handlers index into it by
     * adapter position, and the empty-view check reads its size.
     */
    private List<TaskGroupBean> allList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_group_list);

        // The order matters: initData uses the views found here, and addAction registers listeners
        // on the adapter that initData creates.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        title_view = (TitleView) findViewById(R.id.title_view);
        view = findViewById(R.id.mnt_act_main_rl_eventfilter);
        searchViewIv = findViewById(R.id.mnt_act_main_iv_tosearch);
        filterTv = (TextView) findViewById(R.id.mnt_act_main_tv_eventfilter);
        filterIv = (ImageView) findViewById(R.id.mnt_act_main_iv_eventfilter);
        searchView = findViewById(R.id.mnt_act_main_rl_eventsearch);
        cancleSeach = findViewById(R.id.mnt_act_main_tv_canclesearch);
        searchEt = (Searchbar) findViewById(R.id.mnt_act_main_sb_search);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        noDataView = findViewById(R.id.mnt_act_main_tv_no_match_apply);
        background_view = findViewById(R.id.background_view);
    }

    @Override
    public void initData() {
        title_view.setTitleText(getString(R.string.function_task));
        title_view.setRightImageResource(R.drawable.add_title);
        // The keyboard service is fetched through the search field's context and kept for showing
        // or hiding the keyboard when the search bar opens or closes.
        inputManager = (InputMethodManager) searchEt.getmEdttxt().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);
        //设置adapter
        adapter = new TaskGroupListAdapter(allList);
        recycler_view.setAdapter(adapter);
        // The list is still empty at this point, so the no-data view shows until the first
        // response fills the list.
        if (allList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }

        searchEt.setmHandler(mHandlerSearch);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // A refresh restarts from page 1 and also reloads the status counts, so the filter label's
        // numbers stay current.
        refreshLayout.setOnRefreshListener(refreshLayout -> {//刷新
            PageIndex = 1;
            requestList(PageIndex, PageSize, Status, searchContent);
            requestStatus();
        });
        // Load-more requests the next page with the current status and search text. The callback
        // rolls the page back if the request fails.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {//加载
            PageIndex = PageIndex + 1;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        PageIndex = 1;
        requestList(PageIndex, PageSize, Status, searchContent);
        requestStatus();
    }

    @Override
    public void addAction() {
        filterTv.setOnClickListener(this);
        filterIv.setOnClickListener(this);
        searchViewIv.setOnClickListener(this);
        cancleSeach.setOnClickListener(this);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // A group with status 0, which is unpublished per the status popup, opens the editor
            // for a result under "TG_ID". Any other group opens the info screen under "ID" with no
            // result expected.
            if (allList.get(position).getStatus() == 0) {
                Intent intent = new Intent(TaskGroupListActivity.this, TaskGroupAddActivity.class);
                intent.putExtra("TG_ID", allList.get(position).getId());
                startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(TaskGroupListActivity.this, TaskGroupInfoActivity.class);
                intent.putExtra("ID", allList.get(position).getId());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                // The send button inside a row sends only that row's group.
                case R.id.sent_tv:
                    taskGroupSent(position);
                    break;
            }
        });
        // Creating a group uses request code 0, the same code as editing, so onActivityResult
        // refreshes after either one.
        title_view.setRightButtonListener(v -> {
            startActivityForResult(new Intent(this, TaskGroupAddActivity.class), 0);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mnt_act_main_iv_eventfilter://显示状态popuwindow
            case R.id.mnt_act_main_tv_eventfilter:
                showPopStateList();
                break;
            // Opening search swaps the filter bar for the search bar, focuses the field and shows
            // the keyboard. It also empties the list without requesting anything, so rows appear
            // only after the search handler receives a message.
            case R.id.mnt_act_main_iv_tosearch://设置搜索弹出view
                searchView.setVisibility(View.VISIBLE);
                searchView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_frombottom));
                view.setVisibility(View.GONE);
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_fromtop));
                searchEt.getmEdttxt().setFocusable(true);
                searchEt.getmEdttxt().requestFocus();
                if (inputManager != null) {
                    inputManager.showSoftInput(searchEt.getmEdttxt(), 0);
                }
                allList.clear();
                PageIndex = 1;
                adapter.replaceData(allList);
                break;
            // Cancelling restores the filter bar, clears the text and keyboard, and reloads page 1
            // of the current status with an empty search.
            case R.id.mnt_act_main_tv_canclesearch://取消搜索
                view.setVisibility(View.VISIBLE);
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_fromtop));
                searchView.setVisibility(View.GONE);
                searchView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_frombottom));
                searchEt.getmEdttxt().setText("");
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                }
                allList.clear();
                adapter.replaceData(allList);
                PageIndex = 1;
                searchContent = "";
                requestList(PageIndex, PageSize, Status, searchContent);
                break;
        }
    }


    /**
     * 任务组列表
     */
    private void requestList(int PageIndex, int PageSize, int Status, String Search) {
        // The parameters shadow the fields with the same names. The callback compares these
        // captured values with the fields' current values to spot responses that are out of date.
        TaskGroupList taskGroupList = new TaskGroupList();
        taskGroupList.setPageIndex(PageIndex);
        taskGroupList.setPageSize(PageSize);
        taskGroupList.setStatus(Status);
        taskGroupList.setSearch(Search);
        Call<List<TaskGroupBean>> call = RPlusHttpUtils.getInstance().
                createPortFrom(RPlusApiService.class).getTaskGroupList(taskGroupList);
        // isShow is cleared here, so later requests skip the dialog until a status choice sets the
        // flag again.
        if (isShow) {
            isShow = false;
            showDialog();
        }
        call.enqueue(new RPlusCallBack<List<TaskGroupBean>>() {
            @Override
            public void onResponse(Call<List<TaskGroupBean>> call, Response<List<TaskGroupBean>> response) {
                super.onResponse(call, response);
                // This drops a late answer to an older request. For example, if page 2 for status
                // -1 is in flight when the user picks status 1, PageIndex becomes 1 and Status
                // becomes 1, so that page-2 response is ignored.
                if (Status != TaskGroupListActivity.this.Status || PageIndex != TaskGroupListActivity.this.PageIndex) {
                    return;
                }
                if (response.code() == 200) {
                    List<TaskGroupBean> list = response.body();
                    // Page 1 replaces the list contents, and later pages are appended. An empty or
                    // null body on page 1 leaves the list empty.
                    if (TaskGroupListActivity.this.PageIndex == 1) {
                        if (allList.size() > 0) {
                            allList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (list != null && list.size() > 0) {
                        adapter.addData(list);
                    }
                } else {
                    // On a non-200 answer the page number is rolled back. For example, a failed
                    // page 3 sets PageIndex to 2, so the next load-more requests page 3 again,
                    // while page 1 stays at 1.
                    if (TaskGroupListActivity.this.PageIndex > 1) {
                        TaskGroupListActivity.this.PageIndex = TaskGroupListActivity.this.PageIndex - 1;
                    }
                }
                //根据数据是否为空切换无数据提示
                if (allList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                }
                //关闭加载对话框
                TaskGroupListActivity.this.dismissDialog();
                //结束刷新和加载更多动画
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<List<TaskGroupBean>> call, Throwable t) {
                super.onFailure(call, t);
                if (Status != TaskGroupListActivity.this.Status || PageIndex != TaskGroupListActivity.this.PageIndex) {
                    return;
                }
                // A network failure rolls back the page number the same way a non-200 answer does.
                // The list keeps whatever rows it already shows.
                if (TaskGroupListActivity.this.PageIndex > 1) {
                    TaskGroupListActivity.this.PageIndex = TaskGroupListActivity.this.PageIndex - 1;
                }
                //关闭加载对话框
                TaskGroupListActivity.this.dismissDialog();
                //结束刷新和加载更多动画
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void showDialog() {
        // Each call creates a new fragment and keeps only the latest one in syncProgress, so
        // dismissDialog can reach only that one.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        // Dismissing only while the dialog is actually showing makes repeated or early calls do
        // nothing.
        if ((syncProgress != null) && (syncProgress.getDialog() != null) && (syncProgress.getDialog().isShowing())) {
            syncProgress.dismiss();
        }
    }

    /**
     * 任务状态显示个数
     */
    private void requestStatus() {
        Call<List<TaskGroupStatus>> call = RPlusHttpUtils.getInstance().
                createPortFrom(RPlusApiService.class).getTaskGroupStatus("");
        call.enqueue(new RPlusCallBack<List<TaskGroupStatus>>() {
            @Override
            public void onResponse(Call<List<TaskGroupStatus>> call, Response<List<TaskGroupStatus>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    // Fresh builders are made on every successful response, so counts from an
                    // earlier refresh are not appended twice.
                    all_task_group = new StringBuilder(getResources().getString(R.string.all_task_group));
                    no_start_task_group = new StringBuilder(getResources().getString(R.string.no_start));
                    onging_task_group = new StringBuilder(getResources().getString(R.string.onging));
                    deadling_task_group = new StringBuilder(getResources().getString(R.string.closed));
                    unpublished_task_group = new StringBuilder(getString(R.string.tg_unpublished));

                    List<TaskGroupStatus> data = response.body();
                    if (data != null) {
                        // Each known status code adds its count in parentheses to its label. For
                        // example, a status of 2 with a count of 5 gives the ongoing label
                        // followed by "(5)". Codes outside -1 to 3 are ignored, and any label
                        // without an entry keeps its bare text.
                        for (TaskGroupStatus taskGroupStatus : data) {
                            if (taskGroupStatus.getStatus() == -1) {
                                all_task_group.append("(").append(taskGroupStatus.getTaskGroupCount()).append(")");
                            } else if (taskGroupStatus.getStatus() == 1) {
                                no_start_task_group.append("(").append(taskGroupStatus.getTaskGroupCount()).append(")");
                            } else if (taskGroupStatus.getStatus() == 2) {
                                onging_task_group.append("(").append(taskGroupStatus.getTaskGroupCount()).append(")");
                            } else if (taskGroupStatus.getStatus() == 3) {
                                deadling_task_group.append("(").append(taskGroupStatus.getTaskGroupCount()).append(")");
                            } else if (taskGroupStatus.getStatus() == 0) {
                                unpublished_task_group.append("(").append(taskGroupStatus.getTaskGroupCount()).append(")");
                            }
                        }
                    }
                    //按当前状态显示筛选文本
                    if (Status == -1) {
                        filterTv.setText(all_task_group);
                    } else if (Status == 1) {
                        filterTv.setText(no_start_task_group);
                    } else if (Status == 2) {
                        filterTv.setText(onging_task_group);
                    } else if (Status == 3) {
                        filterTv.setText(deadling_task_group);
                    } else if (Status == 0) {
                        filterTv.setText(unpublished_task_group);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TaskGroupStatus>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }


    /**
     * This handler receives messages from the search bar. what 1 is the enter key, which also
     * hides the keyboard, and what 2 reloads the list. Both take the search text from the "search"
     * entry and restart at page 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerSearch = new Handler() {// 根据输入的关键词搜索
        public void handleMessage(Message msg) {
            // This runs before the switch, so even an unknown message resets the page number
            // without making a request.
            PageIndex = 1;
            switch (msg.what) {
                case 1:
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        if (null != getCurrentFocus() && null != getCurrentFocus().getWindowToken()) {
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    searchContent = msg.getData().getString("search");
                    //点击回车搜索
                    requestList(PageIndex, PageSize, Status, searchContent);

                    break;
                case 2://刷新list
                    searchContent = msg.getData().getString("search");
                    requestList(PageIndex, PageSize, Status, searchContent);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 筛选状态
     */
    private void showPopStateList() {
        // If the labels have not loaded yet, this requests them and returns without opening the
        // popup, so the user has to tap again after the counts arrive.
        if (all_task_group == null) {
            requestStatus();
            return;
        }
        // Rows are added in the order all, unpublished, not started, ongoing, closed. The
        // listeners below and mIntPosition follow the same order.
        List<DataObject> listData = new ArrayList<>();
        listData.add(new DataObject(all_task_group.toString(), R.drawable.icon_choice_personal_information, false));
        listData.add(new DataObject(unpublished_task_group.toString(), R.drawable.icon_choice_personal_information, false));
        listData.add(new DataObject(no_start_task_group.toString(), R.drawable.icon_choice_personal_information, false));
        listData.add(new DataObject(onging_task_group.toString(), R.drawable.icon_choice_personal_information, false));
        listData.add(new DataObject(deadling_task_group.toString(), R.drawable.icon_choice_personal_information, false));
        // This resets the filter text to the current status's label. Any status outside -1 to 3
        // leaves the text unchanged.
        switch (Status) {
            case -1:
                filterTv.setText(all_task_group.toString());
                break;
            case 0:
                filterTv.setText(unpublished_task_group.toString());
                break;
            case 1:
                filterTv.setText(no_start_task_group.toString());
                break;
            case 2:
                filterTv.setText(onging_task_group.toString());
                break;
            case 3:
                filterTv.setText(deadling_task_group.toString());
                break;
        }
        List<View.OnClickListener> listeners = new ArrayList<>();
        // Each row's listener sets its label, row index and status, restarts at page 1, turns the
        // dialog back on, and reloads with the current search text.
        listeners.add(v -> {
            filterTv.setText(all_task_group.toString());
            mIntPosition = 0;
            Status = -1;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        listeners.add(v -> {
            filterTv.setText(unpublished_task_group.toString());
            mIntPosition = 1;
            Status = 0;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        listeners.add(v -> {
            filterTv.setText(no_start_task_group.toString());
            mIntPosition = 2;
            Status = 1;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        listeners.add(v -> {
            filterTv.setText(onging_task_group.toString());
            mIntPosition = 3;
            Status = 2;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        listeners.add(v -> {
            filterTv.setText(deadling_task_group.toString());
            mIntPosition = 4;
            Status = 3;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        View contentView = getLayoutInflater().inflate(R.layout.mnt_act_main_eventtype, null);
        // A width of -1 equals ViewGroup.LayoutParams.MATCH_PARENT, and the height wraps the
        // content. The current status and listeners are handed to the popup.
        EventsPopupWindow popWindow = new EventsPopupWindow(this, listData, listeners, Status, contentView, -1, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
        popWindow.showAsDropDown(filterTv);
        popWindow.setmIntPosition(mIntPosition);
        // The dimming view stays visible while the popup is open. Dismissing the popup hides it
        // and resets the arrow icon.
        background_view.setVisibility(View.VISIBLE);
        popWindow.setOnDismissListener(() -> {
            background_view.setVisibility(View.GONE);
            filterIv.setImageResource(R.drawable.icon_vm_dowm);//dismiss变化样式
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add button and editing an unpublished group use request code 0. A RESULT_OK
        // triggers autoRefresh, which runs the refresh listener and reloads page 1 and the counts.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * 发送任务组
     */
    private void taskGroupSent(int position) {
        // The send call takes a list of IDs but is given only this row's ID.
        String id = allList.get(position).getId();
        List<String> ids = new ArrayList<>();
        ids.add(id);
        Call<List<TaskGroupBean>> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).
                taskGroupSent(ids);
        // This always shows a new dialog, whatever isShow holds, and either callback dismisses it.
        showDialog();
        call.enqueue(new RPlusCallBack<List<TaskGroupBean>>() {
            @Override
            public void onResponse(Call<List<TaskGroupBean>> call, Response<List<TaskGroupBean>> response) {
                super.onResponse(call, response);
                dismissDialog();
                if (response.code() == 200) {
                    List<TaskGroupBean> taskGroupBeans = response.body();
                    if (taskGroupBeans != null && taskGroupBeans.size() > 0) {
                        // The first group returned replaces the row at the position captured when
                        // the send began, and only that row is redrawn.
                        allList.set(position, taskGroupBeans.get(0));
                        adapter.notifyItemChanged(position);
                    }
                } else if (response.errorBody() != null) {
                    try {
                        // The server's error body text is shown as a toast. A read error while
                        // getting the body is only printed.
                        ToastUtil.showShortToast(TaskGroupListActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TaskGroupBean>> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
                // A network failure dismisses the dialog and shows the throwable's message as a
                // toast.
                ToastUtil.showShortToast(TaskGroupListActivity.this, t.getMessage());
            }
        });
    }

}
