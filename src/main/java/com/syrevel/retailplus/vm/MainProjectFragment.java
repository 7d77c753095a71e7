/*
 * Shows a paged list of projects fetched from the server, with pull-to-refresh, load-more, keyword
 * search, a status drop-down and a separate filter screen for dates and project types. Every path
 * ends in requestList, which sends the shared fields PageIndex, PageSize, Status, searchContent
 * and searchDTO. On reply it rebuilds the status labels with counts and replaces or extends
 * allList. allList is handed to the adapter and read by ProjectItemClickListener by position, so
 * it must match what the adapter shows. findView, initData and addAction must run in that order,
 * each using what the one before set up.
 */
package com.syrevel.retailplus.vm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.popwindow.DataObject;
import com.zenvovio.widget.popwindow.EventsPopupWindow;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.activity.VMProjectChooseActivity;
import com.syrevel.retailplus.vm.adapter.VMProjectListAdapter;
import com.syrevel.util.RequestDateUtil;
import com.syrevel.widget.Searchbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainProjectFragment extends Fragment implements ActivityInterface, View.OnClickListener {

    private InputMethodManager inputManager;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler_view;
    private VMProjectListAdapter adapter;
    private View filterView, searchView, cancleSeach, noDataView, filterMoreTv, background_view;
    private ImageView filterIv;
    private TextView filterTv;
    private Searchbar searchEt;
    private View searchViewIv;
    private CancelProgressFragment syncProgress;

    /**
     * One-based page last asked for. Every new query resets it to 1, and load-more raises it. The
     * reply handler compares its own page against it to drop stale pages.
     */
    private int PageIndex = 1;//页码
    private int PageSize = 10;//页面数
    /**
     * Sent as the status of every request: -1 goes with the all_project label, 0 with
     * onging_project and 1 with deadling_project. It changes only through the status pop-up.
     */
    private int Status = -1;
    /**
     * Keyword sent with every request; the empty string means no keyword.
     */
    private String searchContent = "";

    private ArrayList<String> projectTypeStr;
    private String startDate;
    private String endDate;
    /**
     * Stays null until the filter screen returns result code 2. After that it goes with every
     * request until it is replaced.
     */
    private ProjectSearchBean.SearchDTO searchDTO;
    /**
     * One-shot flag for the progress dialog: requestList shows it and clears the flag. It starts
     * true and is set again by a status pick or a filter-screen return, so refresh, load-more and
     * search requests run without the dialog.
     */
    private boolean isShow = true;
    /**
     * Package-private because ProjectItemClickListener reads rows from it by adapter position.
     */
    List<VMProjectList.DataBean> allList = new ArrayList<>();
    private View mView;
    /**
     * These stay null until the first reply with a body arrives, and showPopStateList tests
     * all_project for that.
     */
    private StringBuilder all_project, onging_project, deadling_project;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_project_vm, container, false);

        findView();

        initData();

        addAction();

        return mView;
    }

    @Override
    public void findView() {
        filterView = mView.findViewById(R.id.mnt_act_main_rl_eventfilter);
        searchViewIv = mView.findViewById(R.id.mnt_act_main_iv_tosearch);
        filterTv = mView.findViewById(R.id.mnt_act_main_tv_eventfilter);
        filterIv = mView.findViewById(R.id.mnt_act_main_iv_eventfilter);
        filterMoreTv = mView.findViewById(R.id.filter_more_tv);
        searchView = mView.findViewById(R.id.mnt_act_main_rl_eventsearch);
        cancleSeach = mView.findViewById(R.id.mnt_act_main_tv_canclesearch);
        searchEt = mView.findViewById(R.id.mnt_act_main_sb_search);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        recycler_view = mView.findViewById(R.id.recycler_view);
        noDataView = mView.findViewById(R.id.mnt_act_main_tv_no_match_apply);
        background_view = mView.findViewById(R.id.background_view);
    }

    @Override
    public void initData() {
        // The manager may be null, so both uses in onClick check it first.
        inputManager = (InputMethodManager) searchEt.getmEdttxt().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        adapter = new VMProjectListAdapter(allList);
        recycler_view.setAdapter(adapter);
        // On a first creation allList is empty, so the no-data view shows until the first reply.
        if (allList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }
        // The search bar reports back through this handler: message 1 carries a typed keyword and
        // message 2 asks for a reload.
        searchEt.setmHandler(mHandlerSearch);


        // 设置下拉刷新的头部
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // 设置上拉加载更多的尾部
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //设置刷新监听
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh restarts at page 1; the reply for page 1 clears allList before adding
            // rows.
            PageIndex = 1;
            requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
        });
        //设置加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request. A failed or non-200 reply lowers it again, so
            // the next load-more asks for the same page: at page 3, load-more asks for 4, and a
            // failure sets it back to 3.
            PageIndex++;
            requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
        });
        PageIndex = 1;
        // First load; isShow is still true here, so the progress dialog shows.
        requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
    }

    @Override
    public void addAction() {
        filterTv.setOnClickListener(this);
        filterIv.setOnClickListener(this);
        searchViewIv.setOnClickListener(this);
        cancleSeach.setOnClickListener(this);
        filterMoreTv.setOnClickListener(this);
        //列表点击
        adapter.setOnItemClickListener(new ProjectItemClickListener(this));
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_more_tv:
                // The current filter values go to the filter screen. Its answer arrives in
                // onActivityResult under request code 1.
                Intent intent = new Intent(getActivity(), VMProjectChooseActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("ProjectType",projectTypeStr);
                startActivityForResult(intent,1);
                break;
            case R.id.mnt_act_main_iv_eventfilter:
            case R.id.mnt_act_main_tv_eventfilter:
                showPopStateList();
                break;
            case R.id.mnt_act_main_iv_tosearch:
                // Entering search swaps the filter bar for the search bar and opens the keyboard.
                // It empties the list without sending a request, so the list stays empty until a
                // keyword is submitted through mHandlerSearch.
                searchView.setVisibility(View.VISIBLE);
                searchView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
                filterView.setVisibility(View.GONE);
                filterView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
                //弹出软键盘
                searchEt.getmEdttxt().setFocusable(true);
                searchEt.getmEdttxt().requestFocus();
                if (inputManager != null) {
                    inputManager.showSoftInput(searchEt.getmEdttxt(), 0);
                }
                allList.clear();
                PageIndex = 1;
                adapter.replaceData(allList);
                break;
            case R.id.mnt_act_main_tv_canclesearch:
                // Leaving search reverses the swap and reloads page 1 with an empty keyword,
                // keeping the current Status and searchDTO.
                filterView.setVisibility(View.VISIBLE);
                filterView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
                searchView.setVisibility(View.GONE);
                searchView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
                //清空关键词
                searchEt.getmEdttxt().setText("");
                //关闭键盘
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                }
                //刷新列表
                allList.clear();
                adapter.replaceData(allList);
                PageIndex = 1;
                searchContent = "";
                requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
                break;
        }
    }

    /**
     * mPositionString uses -1, 0 and 1 for the all, onging and deadling choices. mIntPosition uses
     * 0, 1 and 2 for the same rows and is passed to the pop-up to mark the last choice.
     */
    private int mPositionString = -1;
    private int mIntPosition = -1;
    private List<VMProjectList.StatusListBean> sourceCountList;

    private void showPopStateList() {
        // Before any reply the labels do not exist, so a tap fetches page 1 instead of opening the
        // pop-up, and the user has to tap again after the reply.
        if (all_project == null) {
            PageIndex = 1;
            requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
            return;
        }
        //筛选
        List<DataObject> statusPopList = new ArrayList<>();
        // Row indices 0, 1 and 2 must line up with the listener indices added below.
        statusPopList.add(0, new DataObject(all_project.toString(), R.drawable.icon_choice_personal_information, false));
        statusPopList.add(1, new DataObject(onging_project.toString(), R.drawable.icon_choice_personal_information, false));
        statusPopList.add(2, new DataObject( deadling_project.toString(), R.drawable.icon_choice_personal_information, false));

        //flush marker
        switch (mPositionString) {
            case 0:
                filterTv.setText(onging_project.toString());
                break;
            case 1:
                filterTv.setText( deadling_project.toString());
                break;
            case -1:
                //全部
                filterTv.setText(all_project.toString());
                break;
            default:
                break;
        }

        List<View.OnClickListener> clickListeners = new ArrayList<>();
        // Each row sets both position fields, the Status it stands for, page 1 and the dialog
        // flag. For example, row 1 gives mPositionString 0, mIntPosition 1 and Status 0.
        clickListeners.add(0, view -> {
            mPositionString = -1;
            filterTv.setText(all_project.toString());
            mIntPosition = 0;
            Status = -1;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
        });

        clickListeners.add(1, view -> {
            mPositionString = 0;
            filterTv.setText(onging_project.toString());
            mIntPosition = 1;
            Status = 0;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
        });

        clickListeners.add(2, view -> {
            mPositionString = 1;
            filterTv.setText(deadling_project.toString());
            mIntPosition = 2;
            Status = 1;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
        });
        View popView = getLayoutInflater().inflate(R.layout.mnt_act_main_eventtype, null);
        EventsPopupWindow mnt_erl_actlist_statuspopwindow = new EventsPopupWindow(getActivity(), statusPopList, clickListeners, Status, popView, -1, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mnt_erl_actlist_statuspopwindow.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
        mnt_erl_actlist_statuspopwindow.showAsDropDown(filterTv);
        //Re-pop the filter list, it shows last choose
        mnt_erl_actlist_statuspopwindow.setmIntPosition(mIntPosition);
        // The background view is shown while the pop-up is open. On dismiss it is hidden again and
        // the arrow icon is reset.
        background_view.setVisibility(View.VISIBLE);
        mnt_erl_actlist_statuspopwindow.setOnDismissListener(() -> {
            background_view.setVisibility(View.GONE);
            filterIv.setImageResource(R.drawable.icon_vm_dowm);
        });
    }

    /**
     * The parameters are a snapshot taken when the call is made. The reply uses the parameter
     * pageIndex and status, not the fields, which may have changed by then.
     */
    private void requestList(int pageIndex, int pageSize, int status, String searchContent, ProjectSearchBean.SearchDTO searchDTO) {

        ProjectSearchBean searchBean = new ProjectSearchBean(searchContent, searchDTO, status, pageIndex, pageSize);

        Call<VMProjectList> lists = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .projectVMList(searchBean);
        new Gson().toJson(searchBean);
        if (isShow) {
            isShow = false;
            showDialog();
        }
        lists.enqueue(new RPlusCallBack<VMProjectList>() {
            @Override
            public void onResponse(Call<VMProjectList> call, Response<VMProjectList> response) {
                super.onResponse(call, response);
                // The answer can arrive after the fragment has left its activity; it is then dropped.
                if (getActivity() == null) {
                    return;
                }

                if (response.code() == 200) {
                    VMProjectList body = response.body();
                    if (body != null) {
                        sourceCountList = body.getStatusList();
                        // The labels are rebuilt from the string resources on every reply, so
                        // counts never pile up. A status entry with count 12 turns the matching
                        // label into its text followed by "(12)".
                        all_project = new StringBuilder(getResources().getString(R.string.all_project));
                        onging_project= new StringBuilder(getResources().getString(R.string.onging));
                        deadling_project = new StringBuilder(getResources().getString(R.string.closed));
                        if (sourceCountList != null) {

                            for (VMProjectList.StatusListBean statusListBean : sourceCountList) {
                                if (statusListBean.getStatus() == -1) {
                                    //全部
                                    all_project.append("(").append(statusListBean.getCount()).append(")");
                                } else if (statusListBean.getStatus() == 0) {
                                    onging_project.append("(").append(statusListBean.getCount()).append(")");
                                } else if (statusListBean.getStatus() == 1) {
                                    deadling_project.append("(").append(statusListBean.getCount()).append(")");
                                }
                            }
                        }
                        // The bar shows the label for the status this request was sent with.
                        if (status == -1) {
                            //全部
                            filterTv.setText(all_project);
                        } else if (status == 0) {
                            filterTv.setText(onging_project);
                        } else if (status == 1){
                            filterTv.setText(deadling_project);
                        }

                        List<VMProjectList.DataBean> list = body.getData();
                        // Page 1 of the request drops earlier pages before its data is added. A
                        // later page is added only while it is still the page last asked for, so
                        // one that arrives after a refresh reset the field to 1 is dropped.
                        if (pageIndex == 1) {
                            if (allList.size() > 0) {
                                allList.clear();
                            }
                        }
                        if (list != null && list.size() > 0 && (pageIndex == 1 || pageIndex == PageIndex)) {
                            allList.addAll(list);
                        }

                        // The adapter is refreshed on every reply with a body, even when no rows
                        // were added.
                        adapter.replaceData(allList);

                    }
                }else {
                    // A non-200 reply keeps the list and steps the page back, as in the failure
                    // case.
                    if (PageIndex > 1) {
                        PageIndex = PageIndex - 1;
                    }
                }
                // The empty view is re-evaluated after every reply, including non-200 ones.
                if (allList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                }
                // Both indicators are ended because the reply cannot tell whether a refresh, a
                // load-more or neither started the request.
                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<VMProjectList> call, Throwable t) {
                super.onFailure(call, t);
                // On failure the list is left as it was; only the page is stepped back, so
                // load-more retries the same page.
                if (PageIndex > 1) {
                    PageIndex = PageIndex - 1;
                }
                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }

    private void showDialog() {
        // Each call makes a new dialog instance and shows it through the activity's platform
        // fragment manager, replacing the previous reference.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getActivity().getFragmentManager(), "");
    }

    private void dismissDialog() {
        // Dismisses only a dialog that is actually showing; otherwise nothing happens.
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every search message restarts at page 1.
            PageIndex = 1;
            switch (msg.what) {
                case 1://键盘enter键
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        if (getActivity().getCurrentFocus() != null) {
                            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }
                    Bundle bundle = msg.getData();
                    // The keyword is read from the "search" key and kept in searchContent, so
                    // later refreshes and load-mores keep using it.
                    searchContent = bundle.getString("search");
                    requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
                    break;
                case 2:
                    // Message 2 reloads with the keyword already held.
                    requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
                    break;
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //筛选返回
        if (requestCode == 1) {
            // Result code 2 carries new dates and project types, and the new DTO replaces the
            // earlier filter entirely. This path leaves isShow alone, so no dialog shows.
            if (resultCode == 2) {
                startDate = data.getStringExtra("startDate");
                endDate = data.getStringExtra("endDate");
                projectTypeStr = data.getStringArrayListExtra("projectType");
                // projectType stays null when the screen returned no type list.
                String[] projectType = null;
                if (projectTypeStr != null) {
                    projectType = projectTypeStr.toArray(new String[]{});
                }
                //筛选
                PageIndex = 1;
                searchDTO = new ProjectSearchBean.SearchDTO();
                searchDTO.setB_BeginDate( RequestDateUtil.dateDefault(0,startDate));
                searchDTO.setB_EndDate( RequestDateUtil.dateDefault(1,endDate));
                searchDTO.setProjectTypes(projectType);
                requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
            } else {
                // The filter screen closed without result code 2, so page 1 is reloaded with the
                // filter already held, and the dialog shows.
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
            }
        } else {
            // Any other request code, such as 3 from ProjectItemClickListener, also reloads page 1
            // with the dialog.
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent, searchDTO);
        }
    }
}
