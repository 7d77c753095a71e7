/*
 * Shows the stores of one project as a paged, pull-to-refresh list that can be narrowed by a
 * status filter and a search text, and opens a record list for a tapped store. Each load goes
 * through requestList, which sends projectId, the search text, the status code and the page to the
 * API service. Its callback rebuilds the per-status labels with their counts, updates the filter
 * text, and replaces or extends allList, which the adapter shows. PageIndex, Status, searchContent
 * and isShow are the shared state: refresh, filter choices, search, cancel and onRestart reset the
 * page to 1 before loading, load-more advances it, and a failed load steps it back.
 */
package com.syrevel.retailplus.vm.activity;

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

import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.popwindow.DataObject;
import com.zenvovio.widget.popwindow.EventsPopupWindow;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.RecordListActivity;
import com.syrevel.retailplus.vm.adapter.VMProjectStoreListAdapter;
import com.syrevel.retailplus.vm.model.VMProjectImgMsg;
import com.syrevel.retailplus.vm.model.VMProjectStoreListBean;
import com.syrevel.widget.Searchbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 项目门店列表页面
 */
public class VMProjectStoreListActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {
    /**
     * Both are read in initData from the "ProjectId" and "ProjectName" extras; projectId goes with
     * every request and with every screen opened from here.
     */
    String projectName;
    String projectId;
    private VMProjectStoreListAdapter adapter;

    private TitleView title_view;
    private View noDataView;
    //分页数据
    private int PageIndex = 1; //页码
    private int PageSize = 10; //每页条数
    /**
     * Only the filter popup listeners change it, so it survives refresh, search and onRestart; the
     * response callback picks the filter label from the code the request carried.
     */
    private int Status = -1;//-1：全部，0：进行中，1：已通过，2：收集中，4：整改后
    private String searchContent = "";//搜索内容
    /**
     * requestList clears it the first time it shows the progress dialog, so refresh and load-more
     * run without a dialog; filter choices and onRestart set it back to true to show one again.
     */
    private boolean isShow = true;//是否显示圈画,第一次进来显示，刷新不显示
    private View filterView; //筛选布局
    private TextView filterTv;
    private ImageView filterIv;
    private InputMethodManager inputManager;
    private View searchView;//搜索布局
    private View searchViewIv;//打开搜索布局的图标
    private View cancleSeach;//取消搜索按钮
    private Searchbar searchEt;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler_view;
    private View background_view;

    private CancelProgressFragment syncProgress;

    /**
     * These stay null until the first response with a body; showPopStateList checks all_project
     * for null and loads the list instead of opening the popup. Each response rebuilds them as a
     * resource label plus a "(count)" suffix.
     */
    private StringBuilder all_project;//全部门店
    private StringBuilder onging_project;//进行中项目
    private StringBuilder deadling_project;//已通过项目
    private StringBuilder rectification_project;//整改后项目
    private StringBuilder collecting_store;//收集中门店
    private List<VMProjectStoreListBean.StatusListBean> sourceCountList;

    /**
     * The adapter is built on this list and replaceData is always handed this same object, so the
     * list is changed in place and positions from item clicks index into it.
     */
    List<VMProjectStoreListBean.StoreListBean> allList = new ArrayList<>();
    /**
     * Uses its own coding, unlike Status: -1 all, 0 collecting, 1 in progress, 2 passed, 4 after
     * rectification; collecting, for example, is 0 here but Status 2.
     */
    private int mPositionString = -1;//筛选选择的状态
    /**
     * Index into the popup entries: 0 all, 1 collecting, 2 after rectification, 3 in progress, 4
     * passed; it is handed to the popup after it is shown.
     */
    private int mIntPosition = -1;//筛选弹窗选中的位置
    private View project_detail_iv;


    /**
     * Handles the views registered in addAction; the title bar button and list items have their
     * own listeners.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //筛选项目状态的点击或顶图标的点击
            case R.id.mnt_act_main_tv_eventfilter:
            case R.id.mnt_act_main_iv_eventfilter:
                showPopStateList();
                break;
            //搜索图标点击
            case R.id.mnt_act_main_iv_tosearch:
                // Swaps the filter bar for the search bar and focuses the input with the keyboard.
                // The list is emptied and the page reset but no request is sent, so the list stays
                // empty until a search message reaches mHandlerSearch.
                searchView.setVisibility(View.VISIBLE);
                searchView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_frombottom));
                filterView.setVisibility(View.GONE);
                filterView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_fromtop));
                searchEt.getmEdttxt().setFocusable(true);
                searchEt.getmEdttxt().requestFocus();
                if (inputManager != null)
                    inputManager.showSoftInput(searchEt.getmEdttxt(), 0);
                allList.clear();
                PageIndex = 1;
                adapter.replaceData(allList);
                break;
            //取消搜索的点击
            case R.id.mnt_act_main_tv_canclesearch:
                // Restores the filter bar, clears the input and keyboard, empties the list, drops
                // the search text and reloads page 1 under the current Status.
                filterView.setVisibility(View.VISIBLE);
                filterView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_fromtop));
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

            // Passes the id under the key "projectId", lowercase, unlike the "ProjectId" extra
            // this screen reads.
            case R.id.project_detail_iv:
                Intent intent = new Intent(this, VMProjectInfoActivity.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;

        }

    }


    /**
     * 搜索栏通过handler通知：1 为带搜索内容的搜索，2 为按当前条件重新请求
     */
    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message restarts at page 1. what 1 hides the keyboard when a focused view with
            // a window token exists, stores the "search" text and loads; what 2 reloads with the
            // stored text; any other value only resets the page.
            PageIndex = 1;
            switch (msg.what) {
                case 1:
                    InputMethodManager systemService = (InputMethodManager) VMProjectStoreListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (systemService != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        systemService.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    searchContent = msg.getData().getString("search");
                    requestList(PageIndex, PageSize, Status, searchContent);
                    break;
                case 2:
                    requestList(PageIndex, PageSize, Status, searchContent);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData uses the views findView looks up and creates the adapter
        // that addAction attaches the item listener to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vmproject_store_list);
        findView();
        initData();
        addAction();
    }
    @Override
    public void findView() {
        title_view = (TitleView) findViewById(R.id.title_view);
        filterView = findViewById(R.id.mnt_act_main_rl_eventfilter);
        searchViewIv = findViewById(R.id.mnt_act_main_iv_tosearch);
        filterTv = (TextView) findViewById(R.id.mnt_act_main_tv_eventfilter);
        filterIv = (ImageView) findViewById(R.id.mnt_act_main_iv_eventfilter);
        project_detail_iv = findViewById(R.id.project_detail_iv);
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
        projectId = getIntent().getStringExtra("ProjectId");
        projectName = getIntent().getStringExtra("ProjectName");
        title_view.setTitleText(projectName);
        title_view.setRightImageResource(R.drawable.vm_project_all_pic);
        // May be null; onClick checks it before showing or hiding the keyboard.
        inputManager = (InputMethodManager) searchEt.getmEdttxt().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        adapter = new VMProjectStoreListAdapter(allList);
        recycler_view.setAdapter(adapter);
        // allList is still empty at this point, so the no-data view shows until the first response
        // fills the list.
        if (allList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }
        // Connects the search bar to mHandlerSearch, the only path by which typed text becomes
        // searchContent.
        searchEt.setmHandler(mHandlerSearch);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-down reloads from page 1 with the current filter and search text.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            PageIndex = 1;
            requestList(PageIndex, PageSize, Status, searchContent);

        });
        // The page is raised before the request; the callbacks lower it again on failure. Example:
        // with pages 1 and 2 shown, pulling up sets 3; if that load fails it drops back to 2, so
        // the next pull asks for 3 again.
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            PageIndex++;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        PageIndex = 1;
        // First load; isShow is still true, so the progress dialog appears.
        requestList(PageIndex, PageSize, Status, searchContent);
    }

    @Override
    public void addAction() {

        filterTv.setOnClickListener(this);
        filterIv.setOnClickListener(this);
        searchViewIv.setOnClickListener(this);
        cancleSeach.setOnClickListener(this);
        project_detail_iv.setOnClickListener(this);
        title_view.setRightButtonListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Opens the image screen with index 1 plus the project id and name.
                Intent intent = new Intent(VMProjectStoreListActivity.this, VMProjectImgActivity.class);
                intent.putExtra("index", 1);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
            }
        });

        //子项点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes allList, the list the adapter shows, so the store's display id
                // is read from the tapped row.
                String visualDisplayId = allList.get(position).getVisualDisplayId();
                requestImgMsg(visualDisplayId,position);
            }
        });

    }

    /**
     * The parameters shadow the fields of the same names. The callbacks below read the parameters
     * Status and PageIndex, which the request was sent with, and compare the page with the field
     * PageIndex as it stands when the response arrives.
     */
    private void requestList(int PageIndex, int PageSize, int Status, String searchContent) {
        // The call carries projectId, search text, status code, page and page size, in that order,
        // all from the parameters except projectId.
        Call<VMProjectStoreListBean> vmProjectStoreList = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getVMProjectStoreList(projectId, searchContent, Status, PageIndex, PageSize);
        // Shows the dialog only while isShow is set and clears the flag, so one dialog appears per
        // reset of isShow.
        if (isShow) {
            isShow = false;
            showDialog();
        }
        vmProjectStoreList.enqueue(new RPlusCallBack<VMProjectStoreListBean>() {
            @Override
            public void onResponse(Call<VMProjectStoreListBean> call, Response<VMProjectStoreListBean> response) {
                super.onResponse(call, response);
                // Only HTTP 200 is read as data; any other code keeps the list and steps the page
                // back below.
                if (response.code() == 200) {
                    VMProjectStoreListBean baseModel = response.body();
                    if (baseModel != null) {
                        sourceCountList = baseModel.getStatusList();
                        // The labels start from resource strings on every response, then get
                        // "(count)" from the status entry whose code matches. Example: an entry
                        // with status 2 and count 7 makes the collecting label end in "(7)". Codes
                        // other than -1, 0, 1, 2 and 4 are ignored, and a label with no matching
                        // entry keeps no count.
                        all_project = new StringBuilder(VMProjectStoreListActivity.this.getResources().getString(R.string.all_store));
                        onging_project = new StringBuilder(VMProjectStoreListActivity.this.getResources().getString(R.string.Approving));
                        deadling_project = new StringBuilder(VMProjectStoreListActivity.this.getResources().getString(R.string.vm_main_item_pass));
                        collecting_store = new StringBuilder(VMProjectStoreListActivity.this.getResources().getString(R.string.Collecting));
                        rectification_project = new StringBuilder(VMProjectStoreListActivity.this.getResources().getString(R.string.vm_after_rectification));
                        if (sourceCountList != null) {
                            for (VMProjectStoreListBean.StatusListBean statusListBean : sourceCountList) {
                                if (statusListBean.getStatus() == -1) {
                                    all_project.append("(").append(statusListBean.getCount()).append(")");
                                } else if (statusListBean.getStatus() == 0) {
                                    onging_project.append("(").append(statusListBean.getCount()).append(")");
                                } else if (statusListBean.getStatus() == 1) {
                                    deadling_project.append("(").append(statusListBean.getCount()).append(")");
                                } else if (statusListBean.getStatus() == 2) {
                                    collecting_store.append("(").append(statusListBean.getCount()).append(")");
                                } else if (statusListBean.getStatus() == 4) {
                                    rectification_project.append("(").append(statusListBean.getCount()).append(")");
                                }
                            }
                        }
                        // The label follows the Status parameter, the code this request was sent
                        // with; a code outside these five leaves the text as it was.
                        if (Status == -1) {
                            filterTv.setText(all_project);
                        } else if (Status == 0) {
                            filterTv.setText(onging_project);
                        } else if (Status == 1) {
                            filterTv.setText(deadling_project);
                        } else if (Status == 2) {
                            filterTv.setText(collecting_store);
                        } else if (Status == 4) {
                            filterTv.setText(rectification_project);
                        }


                        List<VMProjectStoreListBean.StoreListBean> storeList = baseModel.getStoreList();
                        // Only a page-1 response replaces the list. A later page is appended only
                        // while it is still the page last asked for, so one that arrives after
                        // refresh, a filter change or a new search reset the field to 1 is dropped.
                        if (PageIndex == 1) {
                            // Page 1 clears the list even when storeList is empty, so an empty
                            // result ends in the no-data view.
                            if (allList.size() > 0) {
                                allList.clear();
                            }
                        }
                        if (storeList != null && storeList.size() > 0
                                && (PageIndex == 1 || PageIndex == VMProjectStoreListActivity.this.PageIndex)) {
                            allList.addAll(storeList);
                        }
                        // Called after every page, whether stores were added or not, so the
                        // adapter redraws from allList.
                        adapter.replaceData(allList);
                    }
                } else {
                    // Steps the field's page back, never below 1, so the next load-more asks for
                    // the same page again.
                    if (VMProjectStoreListActivity.this.PageIndex > 1)
                        VMProjectStoreListActivity.this.PageIndex -= 1;
                }
                // Runs after every response, including non-200 ones and those with no body.
                if (allList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                }
                // Both finish calls run each time, since this callback serves refresh and
                // load-more alike.
                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<VMProjectStoreListBean> call, Throwable t) {
                super.onFailure(call, t);
                // Same page rollback as for a non-200 response; the list and labels stay
                // untouched.
                if (VMProjectStoreListActivity.this.PageIndex > 1)
                    VMProjectStoreListActivity.this.PageIndex -= 1;
                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }

    private void showDialog() {
        // A new fragment is made on each call and only the latest is kept in the field, so
        // dismissDialog closes only that one.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

    /**
     * 展示筛选项目状态页面
     */
    private void showPopStateList() {
        // Before any counts exist there is nothing to list, so a tap reloads page 1 instead of
        // opening the popup.
        if (all_project == null) {
            PageIndex = 1;
            requestList(PageIndex, PageSize, Status, searchContent);
            return;
        }
        // Entries go in the order all, collecting, after rectification, in progress, passed; the
        // listeners below are added in the same order and mIntPosition uses these indexes.
        List<DataObject> strList = new ArrayList<>();
        strList.add(new DataObject(all_project.toString(), R.drawable.icon_choice_personal_information, false));
        strList.add(new DataObject(collecting_store.toString(), R.drawable.icon_choice_personal_information, false));
        strList.add(new DataObject(rectification_project.toString(), R.drawable.icon_choice_personal_information, false));
        strList.add(new DataObject(onging_project.toString(), R.drawable.icon_choice_personal_information, false));
        strList.add(new DataObject(deadling_project.toString(), R.drawable.icon_choice_personal_information, false));

        //如果每次选择的类别与默认类别不同，则以选择的类别为主

        switch (mPositionString){
            case -1:
                filterTv.setText(all_project.toString());
                break;
            case 0:
                filterTv.setText(collecting_store.toString());
                break;
            case 1:
                filterTv.setText(onging_project.toString());
                break;
            case 2:
                filterTv.setText(deadling_project.toString());
                break;
            case 4:
                filterTv.setText(rectification_project.toString());
                break;
        }

        // 各筛选项的点击事件，顺序与 strList 一致
        List<View.OnClickListener> onClicklistener = new ArrayList<>();
        // Each listener sets the popup index, the label coding and the Status code together, then
        // reloads page 1 with the dialog while keeping the search text. Example: the third entry
        // sets mPositionString 4, mIntPosition 2 and Status 4.
        onClicklistener.add(v -> {
            mPositionString = -1;
            filterTv.setText(all_project.toString());
            mIntPosition = 0;
            Status = -1;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        onClicklistener.add(v -> {
            mPositionString = 0;
            filterTv.setText(collecting_store.toString());
            mIntPosition = 1;
            Status = 2;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        onClicklistener.add(v -> {
            mPositionString = 4;
            filterTv.setText(rectification_project.toString());
            mIntPosition = 2;
            Status = 4;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        onClicklistener.add(v -> {
            mPositionString = 1;
            filterTv.setText(onging_project.toString());
            mIntPosition = 3;
            Status = 0;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        onClicklistener.add(v -> {
            mPositionString = 2;
            filterTv.setText(deadling_project.toString());
            mIntPosition = 4;
            Status = 1;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, searchContent);
        });
        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(
                R.layout.mnt_act_main_eventtype, null);

        // Receives the entries, the listeners in matching order, the current Status and the
        // inflated layout, at full width and wrap-content height.
        final EventsPopupWindow menuWindow = new EventsPopupWindow(
                this, strList, onClicklistener, Status, contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setBackgroundDrawable(new PaintDrawable(
                android.graphics.Color.TRANSPARENT));
        // Drops below the filter text; the selected index is handed over after showing.
        menuWindow.showAsDropDown(filterTv);
        menuWindow.setmIntPosition(mIntPosition);

        //显示半透明背景
        background_view.setVisibility(View.VISIBLE);
        //每次消失后,隐藏背景,图标复原
            menuWindow.setOnDismissListener(() -> {
                // Hides the dim background and resets the arrow icon however the popup was closed.
                background_view.setVisibility(View.GONE);
                filterIv.setImageResource(R.drawable.icon_vm_dowm);
        });
    }

    /**
     *  获取陈列图信息并进入记录列表
     * @param visualId
     * @param clickIndex
     */
    final void requestImgMsg(String visualId, int clickIndex){
        // Fetches the display details for one store and shows the dialog until the response or
        // failure arrives.
        Call<VMProjectImgMsg> vmProjectImgMsg = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getVMProjectImgMsg(visualId);
        showDialog();
        vmProjectImgMsg.enqueue(new RPlusCallBack<VMProjectImgMsg>() {
            @Override
            public void onResponse(Call<VMProjectImgMsg> call, Response<VMProjectImgMsg> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    VMProjectImgMsg body = response.body();
                    // Store id and name come from the allList row at clickIndex; position, title,
                    // status, map ids and the other flags come from the response body.
                    VMProjectStoreListBean.StoreListBean storeListBean = allList.get(clickIndex);

                    VisualDisplayDetail displayDetail=new VisualDisplayDetail();
                    displayDetail.setProjectId(projectId);
                    displayDetail.setStoreId(storeListBean.getStoreId());
                    displayDetail.setVisualDisplayId(storeListBean.getVisualDisplayId());
                    displayDetail.setX(body.getX());
                    displayDetail.setY(body.getY());
                    displayDetail.setTitle(body.getTitle());
                    displayDetail.setStatus(body.getStatus());
                    displayDetail.setShopMapId(body.getShopMapId());
                    displayDetail.setEnumType(body.getEnumType());
                    displayDetail.setIsClosed(body.isIsClosed());
                    displayDetail.setUserId(body.getCreateUserId());
                    displayDetail.setLimitTopicUploadCount(body.isIsLimitTopicUploadCount());

                    // Holds the bitmap, shop maps, status and store data; it goes with
                    // displayDetail as the "followStore" extra.
                    VisualDisplayFollowStore visualDisplayFollowStore=new VisualDisplayFollowStore();
                    visualDisplayFollowStore.setBitmap(body.getBitMap());
                    visualDisplayFollowStore.setShopMaps(body.getShopMaps());
                    visualDisplayFollowStore.setStatus(body.getStatus());
                    visualDisplayFollowStore.setStoreId(storeListBean.getStoreId());
                    visualDisplayFollowStore.setStoreName(storeListBean.getStoreName());
                    visualDisplayFollowStore.setUserId(body.getCreateUserId());


                    Intent intent = new Intent(VMProjectStoreListActivity.this, RecordListActivity.class);
                    intent.putExtra("displayDetail",displayDetail);
                    intent.putExtra("followStore",visualDisplayFollowStore);
                    startActivity(intent);
                }
                // Closes the dialog for any response code; on a non-200 code nothing opens and the
                // user stays on this list.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<VMProjectImgMsg> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 with the dialog whenever the activity comes back, for example from the
        // record list, keeping the current filter and search text.
        PageIndex = 1;
        isShow = true;
        requestList(PageIndex, PageSize, Status, searchContent);

    }
}
