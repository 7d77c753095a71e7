/*
 * Shows a three-column grid of visual-merchandising photos, either across all projects or for one
 * project, filtered by pass status and by criteria chosen on a separate search screen. Filters and
 * paging live in fields (storeIds, UploaderId, upload dates, TopicNames, Status, PageIndex,
 * PageSize), and requestList and requestStatus both copy them into a VMAllImg request. requestList
 * pages photos into allList through the adapter, and requestStatus puts per-status counts into the
 * tab labels. Tab clicks, pull-to-refresh, load-more and results from the search screen (code 3)
 * reset or advance the page and request again; code 4 restores list state after the photo viewer.
 * onCreate must call findView, initData and then addAction in that order, because each step uses
 * views or the adapter set up by the one before.
 */
package com.syrevel.retailplus.vm.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.popwindow.DataObject;
import com.zenvovio.widget.popwindow.EventsPopupWindow;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.adapter.VMProjectImgAdapter;
import com.syrevel.retailplus.vm.model.DataHolder;
import com.syrevel.retailplus.vm.model.VMAllImg;
import com.syrevel.retailplus.vm.model.VMAllImgBean;
import com.syrevel.retailplus.vm.model.VMImgStatusBean;
import com.syrevel.retailplus.vm.model.VMProjectTopic;
import com.syrevel.util.RequestDateUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VMProjectImgActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {
    /**
     * The filter fields below are package-private so the item click listener can read them. Null
     * lists are replaced with empty ones before each request is built.
     */
    List<String> storeIds;
    String UploaderId;
    String UploadStartDate;
    String UploadEndDate;
    List<String> TopicNames;

    /**
     * Page to fetch, starting at 1. Load-more increments it, a failed page decrements it again,
     * and any filter change resets it to 1.
     */
    int PageIndex = 1;
    int PageSize =  30;
    /**
     * Pass status sent as enumPassStatus. The tabs set 1, 2 or 3, and the popup's first row sets
     * 0.
     */
    int Status = 1;

    private View vm_back_iv,more_search_tv,noDataView,background_view;
    private TextView title_tv,filterF,filterS,filterT, filterF_line, filterS_line, filterT_line,filterTv;
    private RecyclerView recycler_view;
    private SmartRefreshLayout refreshLayout;
    private ImageView filterIv;
    private VMProjectImgAdapter adapter;
    private CancelProgressFragment syncProgress;
    /**
     * Tab and menu labels built by requestStatus, each a base string plus an optional "(count)".
     * They stay null until the first successful status response.
     */
    private StringBuilder all_project, onging_project, deadling_project, collecting_store;
    private ArrayList<String> projectTypeStr;
    private ArrayList<VMProjectTopic> topics;
    private StoreDetailInfo[] infos;
    private RelativeLayout mFliterLayout;

    /**
     * When true, the next requestList shows the progress dialog and clears the flag, so later
     * paging and refreshes run without it. A new search or a menu choice sets it again.
     */
    private boolean isShow = true;

    /**
     * 显示界面 0 查看所有照片 1：查看项目下的所有照片
     */
    int index;
    String projectId;
    /**
     * The adapter is built on this same list, so adapter.addData appends here and the item
     * listener reads it by position.
     */
    List<VMAllImgBean> allList = new ArrayList<>();
    private UserDetailInfo mUserDetailInfo;
    /**
     * Menu choice minus one, with -1 meaning all photos. showPopStateList uses it to pick the
     * label shown in filterTv.
     */
    private int mPositionString = -1;
    /**
     * Row index 0 to 3 handed to the popup window as its selected row.
     */
    private int mIntPosition = -1;
    /**
     * True until the first focus change, so the underline widths are set only once.
     */
    private Boolean mActivityFocus = true;
    /**
     * Project type filter from the search screen, converted from projectTypeStr. It stays null
     * until a type list comes back.
     */
    String[] projectTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vmproject_img);
        findView();
        initData();
        addAction();

    }

    @Override
    public void findView() {
        vm_back_iv = findViewById(R.id.vm_back_iv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        more_search_tv = findViewById(R.id.more_search_tv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        noDataView = findViewById(R.id.mnt_act_main_tv_no_match_apply);
        background_view = findViewById(R.id.background_view);

        filterF = (TextView) findViewById(R.id.approving);
        filterS = (TextView) findViewById(R.id.vm_check_passed);
        filterT = (TextView) findViewById(R.id.vm_check_nopass);

        filterF_line = (TextView) findViewById(R.id.approving_line);
        filterS_line = (TextView) findViewById(R.id.vm_check_passed_line);
        filterT_line = (TextView) findViewById(R.id.vm_check_nopass_line);
        mFliterLayout = (RelativeLayout) findViewById(R.id.approving_layout);
    }

    @Override
    public void initData() {
         // index 0 shows all photos under a fixed title. index 1 also reads projectId and uses the
         // project name as the title. Any other value leaves both unset.
         index = getIntent().getIntExtra("index", 0);
        if (index==0){
            title_tv.setText(getString(R.string.check_all_img));
        }else if (index==1){
            projectId = getIntent().getStringExtra("projectId");
            String title = getIntent().getStringExtra("projectName");
            title_tv.setText(title);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycler_view.setLayoutManager(gridLayoutManager);
        adapter = new VMProjectImgAdapter(allList);
        recycler_view.setAdapter(adapter);
        // allList is still empty here, so the no-data view shows until the first response fills
        // the list.
        if (allList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh restarts from page 1, whose response replaces the list.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            PageIndex = 1;
            requestList(PageIndex,PageSize,Status);
        });

        // Load-more asks for the next page. If that request fails, the callbacks step PageIndex
        // back so the same page is requested next time.
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            PageIndex++;
            requestList(PageIndex,PageSize,Status);
        });
        PageIndex = 1;
        requestList(PageIndex,PageSize,Status);
        // Counts are fetched alongside the first page to fill the tab labels.
        requestStatus(Status);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if( mActivityFocus ){
            // underlines take the width of the filter layout once it is measured
            mActivityFocus = false;
            filterF_line.getLayoutParams().width = mFliterLayout.getWidth();
            filterS_line.getLayoutParams().width = mFliterLayout.getWidth();
            filterT_line.getLayoutParams().width = mFliterLayout.getWidth();
        }
    }

    @Override
    public void addAction() {
        // Glide pauses image loading while the grid scrolls and resumes once it is idle, so a
        // fling doesn't start loads for cells that only pass by.
        recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    Glide.with(VMProjectImgActivity.this).resumeRequests();
                }else{
                    Glide.with(VMProjectImgActivity.this).pauseRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        filterF.setOnClickListener(this);
        filterS.setOnClickListener(this);
        filterT.setOnClickListener(this);
        vm_back_iv.setOnClickListener(this);
        more_search_tv.setOnClickListener(this);
        adapter.setOnItemClickListener(new VMProjectImgActivity$2(this));
    }

    /**
     * Builds the VMAllImg query from the filter fields and the given page, sends it with
     * Retrofit's enqueue, and updates allList and the views in the callback.
     */
    private void requestList( int pageIndex, int pageSize, int status) {
        VMAllImg vmAllImg = new VMAllImg();

        // showType is index plus one, so the all-photos screen sends 1 and the project screen
        // sends 2.
        vmAllImg.setShowType(index + 1);
        vmAllImg.setProjectId(projectId);
        if (storeIds == null) {
            storeIds = new ArrayList<>();
        }
        vmAllImg.setStoreIds(storeIds);
        vmAllImg.setUploaderId(UploaderId);
        // Start and end dates go through RequestDateUtil.dateDefault with 0 and 1, the same way
        // requestStatus and the item listener build them.
        String startDate = RequestDateUtil.dateDefault(0, UploadStartDate);
        String endDate = RequestDateUtil.dateDefault(1, UploadEndDate);
        vmAllImg.setUploadStartDate(startDate);
        vmAllImg.setUploadEndDate(endDate);
        if (TopicNames == null) {
            TopicNames = new ArrayList<>();
        }
        vmAllImg.setTopicNames(TopicNames);
        vmAllImg.setEnumPassStatus(status);
        vmAllImg.setPageIndex(pageIndex);
        vmAllImg.setPageSize(pageSize);
        vmAllImg.setProjectTypes(projectTypes);

        Call<List<VMAllImgBean>> vmAllImg1 = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getVMAllImg(vmAllImg);
        Gson gson = new Gson();
        String s = gson.toJson(vmAllImg);
        // Only the first request after isShow was set shows the dialog; each response or failure
        // then dismisses it.
        if (isShow) {
            isShow = false;
            showDialog();
        }

        vmAllImg1.enqueue(new RPlusCallBack<List<VMAllImgBean>>() {
            @Override
            public void onResponse(Call<List<VMAllImgBean>> call, Response<List<VMAllImgBean>> response) {
                super.onResponse(call, response);
                // Only status 200 changes the list. Any other code counts as a failed page and
                // steps PageIndex back.
                if (response.code() == 200) {
                    List<VMAllImgBean> body = response.body();
                    // Page 1 replaces the list: old items are removed before the new body is
                    // added. A later page is added only while it is still the page last asked
                    // for, so one that arrives after a filter change reset the field is dropped.
                    if (pageIndex == 1) {
                        if (allList.size() > 0) {
                            allList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // For example, suppose page 3 was requested and a tab click then reset
                    // PageIndex to 1. A late page-3 body fails pageIndex == PageIndex and is not
                    // added.
                    if (body != null && body.size() > 0 && (pageIndex == 1 || pageIndex == PageIndex)) {
                        adapter.addData(body);
                    }
                } else {
                    if (PageIndex > 1) {
                        PageIndex--;
                    }
                }

                // The empty view is recomputed after every response, so a page-1 reply with no
                // items shows it even if the list had items before.
                if (allList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                }
                dismissDialog();
                // Both finish calls run on every outcome, since either a refresh or a load-more
                // may have started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<List<VMAllImgBean>> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure undoes the increment made by load-more. PageIndex never drops
                // below 1.
                if (PageIndex > 1) {
                    PageIndex--;
                }
                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Sends the same filters as requestList, but without page fields, to getVMImgStatus, then
     * builds the status labels from the returned counts.
     */
    private void requestStatus(int status) {
        VMAllImg vmAllImg = new VMAllImg();
        vmAllImg.setShowType(index + 1);
        vmAllImg.setProjectId(projectId);
        if (storeIds == null) {
            storeIds = new ArrayList<>();
        }
        vmAllImg.setStoreIds(storeIds);
        vmAllImg.setUploaderId(UploaderId);
        String startDate = RequestDateUtil.dateDefault(0, UploadStartDate);
        String endDate = RequestDateUtil.dateDefault(1, UploadEndDate);
        vmAllImg.setUploadStartDate(startDate);
        vmAllImg.setUploadEndDate(endDate);
        if (TopicNames == null) {
            TopicNames = new ArrayList<>();
        }
        vmAllImg.setTopicNames(TopicNames);
        vmAllImg.setEnumPassStatus(status);
        vmAllImg.setProjectTypes(projectTypes);

        Call<List<VMImgStatusBean>> vmAllImg1 = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getVMImgStatus(vmAllImg);
        Gson gson = new Gson();
        String s = gson.toJson(vmAllImg);

        vmAllImg1.enqueue(new RPlusCallBack<List<VMImgStatusBean>>() {
            @Override
            public void onResponse(Call<List<VMImgStatusBean>> call, Response<List<VMImgStatusBean>> response) {
                super.onResponse(call, response);
                // Labels are rebuilt from the base strings on each success, so counts never pile
                // up across calls. A status missing from the body leaves its label without a
                // count.
                if (response.code() == 200) {
                    all_project = new StringBuilder(getResources().getString(R.string.vm_all_img));
                    onging_project = new StringBuilder(getResources().getString(R.string.Approving));
                    deadling_project = new StringBuilder(getResources().getString(R.string.vm_check_passed));
                    collecting_store = new StringBuilder(getResources().getString(R.string.vm_check_nopass));

                    List<VMImgStatusBean> body = response.body();
                    if (body != null)
                        for (VMImgStatusBean filterBean : body) {
                            // Status 0 is the total for all photos and 1 to 3 match the three
                            // tabs; other values are ignored. For example, a body item with status
                            // 2 and count 15 sets the passed label to its base text plus "(15)".
                            if (filterBean.getEnumPassStatus() == 0) {
                                all_project.append("(").append(filterBean.getImgCount()).append(")");
                            } else if (filterBean.getEnumPassStatus() == 1) {
                                onging_project.append("(").append(filterBean.getImgCount()).append(")");
                            } else if (filterBean.getEnumPassStatus() == 2) {
                                deadling_project.append("(").append(filterBean.getImgCount()).append(")");
                            } else if (filterBean.getEnumPassStatus() == 3) {
                                collecting_store.append("(").append(filterBean.getImgCount()).append(")");
                            }
                        }
                    // Only the three tab labels are set here; the all-photos label is kept for the
                    // popup menu.
                    filterF.setText(onging_project);
                    filterS.setText(deadling_project);
                    filterT.setText(collecting_store);

                }
            }

            @Override
            public void onFailure(Call<List<VMImgStatusBean>> call, Throwable t) {
                // On failure the labels keep their previous text.
                super.onFailure(call, t);
            }
        });
    }
    @SingleClick
    @Override
    public void onClick(View view) {

        // Each tab sets Status and resets PageIndex to 1 before requesting. It then colors its own
        // text and underline green, and the other two gray and white. isShow is not set here, so
        // no progress dialog appears.
        switch (view.getId()) {
            case R.id.vm_back_iv:
                finish();
                break;
            case R.id.approving:
                Status = 1;
                PageIndex = 1;
                requestList(PageIndex, PageSize, Status);
                filterF.setTextColor(getResources().getColor(R.color.green_96AA14));
                filterS.setTextColor(getResources().getColor(R.color.second_gray));
                filterT.setTextColor(getResources().getColor(R.color.second_gray));

                filterF_line.setBackgroundColor(getResources().getColor(R.color.green_96AA14));
                filterS_line.setBackgroundColor(getResources().getColor(R.color.white));
                filterT_line.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.vm_check_passed:
                Status = 2;
                PageIndex = 1;
                requestList(PageIndex, PageSize, Status);
                filterF.setTextColor(getResources().getColor(R.color.second_gray));
                filterS.setTextColor(getResources().getColor(R.color.green_96AA14));
                filterT.setTextColor(getResources().getColor(R.color.second_gray));

                filterF_line.setBackgroundColor(getResources().getColor(R.color.white));
                filterS_line.setBackgroundColor(getResources().getColor(R.color.green_96AA14));
                filterT_line.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.vm_check_nopass:
                Status = 3;
                PageIndex = 1;
                requestList(PageIndex, PageSize, Status);
                filterF.setTextColor(getResources().getColor(R.color.second_gray));
                filterS.setTextColor(getResources().getColor(R.color.second_gray));
                filterT.setTextColor(getResources().getColor(R.color.green_96AA14));

                filterF_line.setBackgroundColor(getResources().getColor(R.color.white));
                filterS_line.setBackgroundColor(getResources().getColor(R.color.white));
                filterT_line.setBackgroundColor(getResources().getColor(R.color.green_96AA14));
                break;
            // The search screen receives the current selections and answers through
            // onActivityResult with request code 3.
            case R.id.more_search_tv:
                Intent intent = new Intent(this, VMProjectImgChooseActivity.class);
                intent.putExtra("startDate", UploadStartDate);
                intent.putExtra("endDate", UploadEndDate);
                intent.putExtra("storeDetailInfos", infos);
                intent.putExtra("mUserDetailInfo", mUserDetailInfo);
                intent.putExtra("topics", topics);
                intent.putExtra("ProjectType", projectTypeStr);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 3);
                break;
        }
    }

    /**
     * A new fragment is made each time, and dismissDialog closes only the latest one.
     */
    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        // Skips the dismiss when no dialog was shown or it is already hidden.
        if (syncProgress != null && syncProgress.getDialog() != null) {
            if (syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }

    /**
     * Builds a drop-down status menu under filterTv. If no status response has produced labels
     * yet, it requests them and returns without showing the menu.
     */
    private void showPopStateList() {
        if (all_project==null){
            requestStatus(Status);
            return;
        }
        List<DataObject> datas = new ArrayList<>();
        DataObject data0 = new DataObject(
                all_project.toString(),
                R.drawable.icon_choice_personal_information, false);
        DataObject data1 = new DataObject(
                onging_project.toString(),
                R.drawable.icon_choice_personal_information, false);
        DataObject data2 = new DataObject(
                deadling_project.toString(),
                R.drawable.icon_choice_personal_information, false);
        DataObject data3 = new DataObject(
                collecting_store.toString(),
                R.drawable.icon_choice_personal_information, false);
        // Menu rows are all, approving, passed and not passed, in that order, matching the
        // listeners added below.
        datas.add(0, data0);
        datas.add(1, data1);
        datas.add(2, data2);
        datas.add(3, data3);
        // mPositionString maps 0, 1 and 2 to the three tab labels and -1 to the all-photos label.
        final int mPosition = mPositionString;
        if (mPosition != -1) {

            switch (mPosition) {
                case 0:
                    filterTv.setText(onging_project.toString());
                    break;
                case 1:
                    filterTv.setText(deadling_project.toString());
                    break;
                case 2:
                    filterTv.setText(collecting_store.toString());
                    break;
            }
        } else {
            filterTv.setText(all_project.toString());
        }
        List<View.OnClickListener> onClickList = new ArrayList<>();
        // Each row sets Status to its own value (0 to 3), resets paging and sets isShow, so the
        // reload shows the progress dialog.
        onClickList.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPositionString = -1;
                filterTv.setText(all_project.toString());
                mIntPosition = 0;
                Status = 0;
                PageIndex = 1;
                isShow = true;
                requestList( PageIndex, PageSize, Status);

            }
        });
        onClickList.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPositionString = 0;
                filterTv.setText(onging_project.toString());
                mIntPosition = 1;
                Status = 1;
                PageIndex = 1;
                isShow = true;
                requestList( PageIndex, PageSize, Status);
            }
        });
        onClickList.add(2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPositionString = 1;
                filterTv.setText(deadling_project.toString());
                mIntPosition = 2;
                Status = 2;
                PageIndex = 1;
                isShow = true;
                requestList( PageIndex, PageSize, Status);
            }
        });
        onClickList.add(3, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPositionString = 2;
                filterTv.setText(collecting_store.toString());
                mIntPosition = 3;
                Status = 3;
                PageIndex = 1;
                isShow = true;
                requestList( PageIndex, PageSize, Status);
            }
        });
        View mMenuView = getLayoutInflater().inflate(R.layout.mnt_act_main_eventtype, null);
        EventsPopupWindow menuWindow = new EventsPopupWindow(
                VMProjectImgActivity.this, datas, onClickList, Status, mMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击popupwindow 外面取消该popupwindow
        menuWindow.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
        menuWindow.showAsDropDown(filterTv);
        menuWindow.setmIntPosition(mIntPosition);
        //使背景半透明
        background_view.setVisibility(View.VISIBLE);
        // Dismissing the menu hides the dimmed background and resets the arrow icon.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                background_view.setVisibility(View.GONE);
                filterIv.setImageResource(R.drawable.icon_vm_dowm);
            }
        });
    }

    /**
     * Two results are handled. Code 3 with result 2 from the search screen replaces the filters,
     * and code 4 from the photo viewer restores list state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == 3) {
            // The listed fields are cleared first, so any the search screen leaves out of its
            // result end up null.
            UploadStartDate = null;
            UploadEndDate = null;
            infos = null;
            mUserDetailInfo = null;
            topics = null;
            projectTypeStr = null;
            storeIds = null;
            UploaderId = null;
            TopicNames = null;
            //获取上传日期
            UploadStartDate = data.getStringExtra("startDate");
            UploadEndDate = data.getStringExtra("endDate");
            //获取所有门店选中的数据信息
            infos = (StoreDetailInfo[]) data.getSerializableExtra("storeDetailInfos");
            mUserDetailInfo = (UserDetailInfo) data.getSerializableExtra("mUserDetailInfo");
            topics = (ArrayList<VMProjectTopic>) data.getSerializableExtra("topics");
            projectTypeStr = data.getStringArrayListExtra("projectType");
            // projectTypes is replaced only when a type list comes back.
            if (projectTypeStr!=null){
                projectTypes = projectTypeStr.toArray(new String[0]);
            }

            if (infos != null) {
                List<String> StoreIds = new ArrayList<>();
                for (StoreDetailInfo info : infos) {
                    // Only stores with a nonzero selected level are sent. For example, three infos
                    // with levels 0, 1 and 2 give two store ids.
                    if (info.getSelectedLevel() != 0) {
                        StoreIds.add(info.getStoreId());
                    }
                }
                storeIds = StoreIds;
            }

            if (mUserDetailInfo != null) {
                UploaderId = mUserDetailInfo.getUserId();
            }

            // Only topics marked selected contribute their names.
            if (topics != null) {
                List<String> topicNames = new ArrayList<>();
                for (VMProjectTopic topic : topics) {
                    if (topic.isSelect()) {
                        topicNames.add(topic.getName());
                    }
                }
                TopicNames = topicNames;
            }

            // The search restarts from page 1 with the dialog shown, and counts are refreshed for
            // the new filters.
            PageIndex = 1;
            isShow = true;
            requestList( PageIndex, PageSize, Status);
            requestStatus(Status);

        } else if (requestCode == 4) {
            List<VMAllImgBean> AllImg = (List<VMAllImgBean>) DataHolder.getInstance().getData("AllImg");
            VMAllImg vmAllImg = (VMAllImg) DataHolder.getInstance().getData("vmAllImg");
            allList = AllImg;
            PageIndex = vmAllImg.getPageIndex();
            adapter.notifyDataSetChanged();
            requestStatus(Status);

        }
    }
}
