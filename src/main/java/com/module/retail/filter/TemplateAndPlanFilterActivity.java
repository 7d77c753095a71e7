/*
 * Shows one of five server-fetched lists (templates, plans, roles, MNT plans or MNT batches) and
 * lets the user tick entries, then returns the ticked entries to the caller. The FilterFrom extra
 * picks the mode. Every later switch on mFilterFrom keys off it to choose the list, the adapter,
 * the request, the labels and the result keys. onCreate calls findView, initData and addAction in
 * that order: initData builds the mode's adapter, loads the caller's earlier selection from the
 * intent and sends the request, and addAction then hooks row clicks onto that adapter. Each
 * successful response copies check flags from the earlier selection by id, and every tick change
 * goes through setSelectCount, which keeps the count label and isSelectAll in step with the list.
 */
package com.module.retail.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.module.retail.adapter.PlanFilterAdapter;
import com.module.retail.adapter.RoleFilterAdapter;
import com.module.retail.adapter.TemplateFilterAdapter;
import com.module.retail.bean.RoleFilterBean;
import com.zenvovio.retailplus.mnt.adapter.MntPlanFilterAdapter;
import com.zenvovio.retailplus.mnt.bean.MntPlanBean;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * [过滤巡店表格及计划]
 */

public class TemplateAndPlanFilterActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {
    private TitleView titleView;
    private RecyclerView recyclerView;
    /**
     * tvSelectAll switches between checking and unchecking everything; tvSelectCount shows the
     * mode's label followed by the number of checked rows.
     */
    private TextView tvSelectAll, tvSelectCount;
    /**
     * Template rows. requestBVisitTemplate points this field at the response body, so after a
     * response it is no longer the list the adapter was built with.
     */
    private List<Template> mTemplateList = new ArrayList<>();
    private TemplateFilterAdapter mTemplateFilterAdapter;
    private PlanFilterAdapter mPlanFilterAdapter;
    private RoleFilterAdapter mRoleFilterAdapter;
    private MntPlanFilterAdapter mntPlanFilterAdapter;
    private MntPlanFilterAdapter mntPlanBatchFilterAdapter;
    /**
     * Pending requests, one per mode. initData sends only the active mode's request, so the other
     * four fields stay null, and onDestroy cancels whichever one is set.
     */
    private Call<List<Template>> templateCall;
    private Call<List<ProjectListFilterBean>> mProjectListCall;
    private Call<List<RoleFilterBean>> mRoleListCall;
    private Call<List<MntPlanBean>> mntPlanListCall;
    private Call<List<String>> mntBatchListCall;
    /**
     * Domain number sent with the plan request. It is read from the DomainNo extra, and a null or
     * empty value is sent as an empty string.
     */
    private String mDomainNo = "";
    /**
     * The plan, role, MNT plan and MNT batch lists are handed to their adapters and then filled in
     * place. The adapter, the count code and the result code therefore all read the same bean
     * objects.
     */
    private List<ProjectListFilterBean> mPlanFilterList = new ArrayList<>();
    private List<RoleFilterBean> mRoleFilterList = new ArrayList<>();
    private List<MntPlanBean> mntPlanFilterList = new ArrayList<>();
    private List<MntPlanBean> mntBatchFilterList = new ArrayList<>();
    //过滤表格、计划 从何而来
    private String mFilterFrom = "";
    /**
     * Allowed values of the FilterFrom extra. Each one selects one list, adapter, request, title
     * and result key.
     */
    public static final String FILTER_FROM_TEMPLATE = "TEMPLATE";
    public static final String FILTER_FROM_PROJECT = "PROJECT";
    public static final String FILTER_FROM_ROLE = "ROLE";
    public static final String FILTER_FROM_MNT_BATCH = "MNT_BATCH";
    public static final String FILTER_FROM_MNT_PLAN = "MNT_PLAN";

    /**
     * True when every row of the active list is checked. setSelectCount recomputes it after each
     * change, onClick reads it to decide between checking and unchecking, and the template, role
     * and MNT results send it back.
     */
    private boolean isSelectAll = false;
    //保存之前选中的计划
    private ArrayList<ProjectListFilterBean> mSelectPlanBeforeList = new ArrayList<>();
    //保存之前选中的表格
    private ArrayList<Template> mSelectTempleBeforeList = new ArrayList<>();
    //保存之前选中的角色
    private ArrayList<RoleFilterBean> mSelectRoleBeforeList = new ArrayList<>();
    //保存之前选中的MNT项目列表
    private ArrayList<MntPlanBean> mSelectMntPlanBeforeList = new ArrayList<>();
    /**
     * Earlier MNT batch selection passed in by the caller. It is matched by id against the beans
     * built from the batch strings.
     */
    private ArrayList<MntPlanBean> mSelectMntBatchBeforeList = new ArrayList<>();

    /**
     * Puts only the mode extra on the intent, so no earlier selection is loaded and the plan
     * request goes out with an empty domain number.
     */
    public static void start(Context context, String filterFrom) {
        Intent intent = new Intent(context, TemplateAndPlanFilterActivity.class);
        intent.putExtra("FilterFrom", filterFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_and_plan_filter);
        // findView must come first because the next two calls use the views. initData must come
        // before addAction, because addAction attaches row listeners to the adapter that initData
        // creates.
        findView();
        initData();
        addAction();
    }

    @Override
    public void onClick(View view) {
        // Only the select-all text acts here. tvSelectCount is also given this listener, but its
        // id matches no branch, so tapping it does nothing.
        if (view.getId() == R.id.tv_select_all) {
            //全选
            switch (mFilterFrom) {
                case FILTER_FROM_PROJECT:
                    for (ProjectListFilterBean planBean : mPlanFilterList) {
                        if (isSelectAll) {
                            planBean.setCheck(false);
                        } else {
                            planBean.setCheck(true);
                        }
                    }
                    mPlanFilterAdapter.notifyDataSetChanged();
                    break;
                case FILTER_FROM_TEMPLATE:
                    for (Template template : mTemplateList) {
                        if (isSelectAll) {
                            template.setCheck(false);
                        } else {
                            template.setCheck(true);
                        }
                    }
                    mTemplateFilterAdapter.notifyDataSetChanged();
                    break;
                case FILTER_FROM_ROLE:
                    for (RoleFilterBean roleFilterBean : mRoleFilterList) {
                        if (isSelectAll) {
                            roleFilterBean.setCheck(false);
                        } else {
                            roleFilterBean.setCheck(true);
                        }
                    }
                    mRoleFilterAdapter.notifyDataSetChanged();
                    break;
                case FILTER_FROM_MNT_PLAN:
                    for (MntPlanBean mntPlanBean : mntPlanFilterList) {
                        if (isSelectAll) {
                            mntPlanBean.setCheck(false);
                        } else {
                            mntPlanBean.setCheck(true);
                        }
                    }
                    mntPlanFilterAdapter.notifyDataSetChanged();
                    break;
                case FILTER_FROM_MNT_BATCH:
                    for (MntPlanBean mntPlanBean : mntBatchFilterList) {
                        if (isSelectAll) {
                            mntPlanBean.setCheck(false);
                        } else {
                            mntPlanBean.setCheck(true);
                        }
                    }
                    mntPlanBatchFilterAdapter.notifyDataSetChanged();
                    break;
            }

            // This flip and the label set just below are overwritten right away: setSelectCount
            // recomputes isSelectAll from the real count. For example, on an empty list 0 equals
            // size 0, so isSelectAll ends as true and the button shows the cancel text.
            isSelectAll = !isSelectAll;
            if (isSelectAll) {
                tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all_cancel));
            } else {
                tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all));
            }
            setSelectCount();
        }
    }

    @Override
    public void findView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        tvSelectCount = (TextView) findViewById(R.id.tv_select_count);
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Mode and domain come from the launching intent. A mode that matches none of the cases
        // leaves every adapter null, and no request is sent.
        mFilterFrom = getIntent().getStringExtra("FilterFrom");
        mDomainNo = getIntent().getStringExtra("DomainNo");
        switch (mFilterFrom) {
            case FILTER_FROM_TEMPLATE:
                //过滤模板
                if (mSelectTempleBeforeList != null && mSelectTempleBeforeList.size() > 0) {
                    mSelectTempleBeforeList.clear();
                }
                // Templates the caller sent back from an earlier pick. A missing extra leaves the
                // earlier selection empty, so nothing is pre-checked by id.
                ArrayList<Template> templates = getIntent().getParcelableArrayListExtra("FilterTemplateList");
                if (templates != null) {
                    mSelectTempleBeforeList.addAll(templates);
                }
                // The adapter starts with an empty list, so no rows appear until the response
                // arrives.
                mTemplateFilterAdapter = new TemplateFilterAdapter(mTemplateList);
                recyclerView.setAdapter(mTemplateFilterAdapter);
                requestBVisitTemplate();
                break;
            case FILTER_FROM_PROJECT:
                //过滤计划
                if (mSelectPlanBeforeList != null && mSelectPlanBeforeList.size() > 0) {
                    mSelectPlanBeforeList.clear();
                }
                // Earlier plan selection. It is used only to copy check flags onto the freshly
                // fetched plans, matched by projectId.
                ArrayList<ProjectListFilterBean> plans = getIntent().getParcelableArrayListExtra("FilterPlanList");
                if (plans != null) {
                    mSelectPlanBeforeList.addAll(plans);
                }
                mPlanFilterAdapter = new PlanFilterAdapter(mPlanFilterList);
                recyclerView.setAdapter(mPlanFilterAdapter);
                requestPlanFilterList();
                break;
            case FILTER_FROM_ROLE:
                //过滤角色
                if (mSelectRoleBeforeList != null && mSelectRoleBeforeList.size() > 0) {
                    mSelectRoleBeforeList.clear();
                }
                ArrayList<RoleFilterBean> roleList = getIntent().getParcelableArrayListExtra("FilterRoleList");
                if (roleList != null) {
                    mSelectRoleBeforeList.addAll(roleList);
                }
                mRoleFilterAdapter = new RoleFilterAdapter(mRoleFilterList);
                recyclerView.setAdapter(mRoleFilterAdapter);
                requestRoleFilterList();
                break;
            case FILTER_FROM_MNT_PLAN:
                //过滤MNT计划
                if (mSelectMntPlanBeforeList != null && mSelectMntPlanBeforeList.size() > 0) {
                    mSelectMntPlanBeforeList.clear();
                }
                ArrayList<MntPlanBean> mntPlans = getIntent().getParcelableArrayListExtra("FilterMntPlanList");
                if (mntPlans != null) {
                    mSelectMntPlanBeforeList.addAll(mntPlans);
                }
                // The MNT plan and MNT batch modes use two separate instances of the same adapter
                // class, each bound to its own list.
                mntPlanFilterAdapter = new MntPlanFilterAdapter(mntPlanFilterList);
                recyclerView.setAdapter(mntPlanFilterAdapter);
                requestMntPlanFilterList();
                break;
            case FILTER_FROM_MNT_BATCH:
                //过滤MNT批次
                if (mSelectMntBatchBeforeList != null && mSelectMntBatchBeforeList.size() > 0) {
                    mSelectMntBatchBeforeList.clear();
                }
                ArrayList<MntPlanBean> mntBatchs = getIntent().getParcelableArrayListExtra("FilterMntBatchList");
                if (mntBatchs != null) {
                    mSelectMntBatchBeforeList.addAll(mntBatchs);
                }
                mntPlanBatchFilterAdapter = new MntPlanFilterAdapter(mntBatchFilterList);
                recyclerView.setAdapter(mntPlanBatchFilterAdapter);
                requestMntBatchFilterList();
                break;
        }
    }

    @Override
    public void addAction() {
        tvSelectAll.setOnClickListener(this);
        tvSelectCount.setOnClickListener(this);
        // The title's right-hand text confirms the choice and returns the active mode's checked
        // beans through setResult.
        titleView.setRightTextListener(view -> {
            switch (mFilterFrom) {
                case FILTER_FROM_PROJECT:
                    filterPlan();
                    break;
                case FILTER_FROM_TEMPLATE:
                    filterTemplate();
                    break;
                case FILTER_FROM_ROLE:
                    filterRole();
                    break;
                case FILTER_FROM_MNT_PLAN:
                    filterMntPlan();
                    break;
                case FILTER_FROM_MNT_BATCH:
                    filterMntBatch();
                    break;
            }
        });
        // A row tap flips the check flag of the bean the adapter shows at that position and
        // redraws only that row. It then recounts, so the label and the select-all state follow
        // the change.
        switch (mFilterFrom) {
            case FILTER_FROM_TEMPLATE:
                mTemplateFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
                    boolean isSelect = mTemplateFilterAdapter.getData().get(position).isCheck();
                    mTemplateFilterAdapter.getData().get(position).setCheck(!isSelect);
                    mTemplateFilterAdapter.notifyItemChanged(position);
                    setSelectCount();
                });
                break;
            case FILTER_FROM_PROJECT:
                mPlanFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
                    boolean isSelect = mPlanFilterAdapter.getData().get(position).isCheck();
                    mPlanFilterAdapter.getData().get(position).setCheck(!isSelect);
                    mPlanFilterAdapter.notifyItemChanged(position);
                    setSelectCount();
                });
                break;
            case FILTER_FROM_ROLE:
                mRoleFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
                    boolean isSelect = mRoleFilterAdapter.getData().get(position).isCheck();
                    mRoleFilterAdapter.getData().get(position).setCheck(!isSelect);
                    mRoleFilterAdapter.notifyItemChanged(position);
                    setSelectCount();
                });
                break;
            case FILTER_FROM_MNT_PLAN:
                mntPlanFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
                    boolean isSelect = mntPlanFilterAdapter.getData().get(position).isCheck();
                    mntPlanFilterAdapter.getData().get(position).setCheck(!isSelect);
                    mntPlanFilterAdapter.notifyItemChanged(position);
                    setSelectCount();
                });
                break;
            case FILTER_FROM_MNT_BATCH:
                mntPlanBatchFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
                    boolean isSelect = mntPlanBatchFilterAdapter.getData().get(position).isCheck();
                    mntPlanBatchFilterAdapter.getData().get(position).setCheck(!isSelect);
                    mntPlanBatchFilterAdapter.notifyItemChanged(position);
                    setSelectCount();
                });
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        switch (mFilterFrom) {
            case FILTER_FROM_PROJECT:
                tvSelectCount.setText(getString(com.syrevel.rpsdk.R.string.text_check_plan_selected_plan));
                titleView.setTitleText(getString(com.syrevel.rpsdk.R.string.text_check_plan_filter_plan));
                break;
            case FILTER_FROM_TEMPLATE:
                tvSelectCount.setText(getString(com.syrevel.rpsdk.R.string.text_check_plan_selected_templete));
                titleView.setTitleText(getString(com.syrevel.rpsdk.R.string.text_check_plan_filter_template));
                break;
            case FILTER_FROM_ROLE:
                tvSelectCount.setText(getString(com.syrevel.rpsdk.R.string.text_check_plan_selected_role));
                titleView.setTitleText(getString(com.syrevel.rpsdk.R.string.text_check_plan_filter_role));
                break;
            case FILTER_FROM_MNT_PLAN:
                tvSelectCount.setText(getString(com.syrevel.rpsdk.R.string.vm_selected));
                titleView.setTitleText(getString(com.syrevel.rpsdk.R.string.mnt_select_project));
                break;
            case FILTER_FROM_MNT_BATCH:
                tvSelectCount.setText(getString(com.syrevel.rpsdk.R.string.vm_selected));
                titleView.setTitleText(getString(com.syrevel.rpsdk.R.string.mnt_select_batch));
                break;
        }
    }

    //筛选巡店计划
    private void filterPlan() {
        // Returns only the checked plans, under FilterPlanList; the list is empty when nothing is
        // checked. Unlike the other modes, no isSelectAll flag is added.
        Intent intent = new Intent();
        intent.putExtra("FilterFrom", mFilterFrom);
        ArrayList<ProjectListFilterBean> list = new ArrayList<>();
        for (ProjectListFilterBean planBean : mPlanFilterList) {
            if (planBean.isCheck()) {
                list.add(planBean);
            }
        }
        intent.putParcelableArrayListExtra("FilterPlanList", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    //筛选巡店表格
    private void filterTemplate() {
        Intent intent = new Intent();
        intent.putExtra("FilterFrom", mFilterFrom);
        // Reads mTemplateList, which after a response is the response body, so the returned beans
        // are the ones the server sent with their check flags.
        ArrayList<Template> list = new ArrayList<>();
        for (Template template : mTemplateList) {
            if (template.isCheck()) {
                list.add(template);
            }
        }
        intent.putParcelableArrayListExtra("FilterTemplateList", list);
        intent.putExtra("isSelectAll", isSelectAll);
        setResult(RESULT_OK, intent);
        finish();
    }

    //筛选角色
    private void filterRole() {
        Intent intent = new Intent();
        intent.putExtra("FilterFrom", mFilterFrom);
        ArrayList<RoleFilterBean> list = new ArrayList<>();
        for (RoleFilterBean roleFilterBean : mRoleFilterList) {
            if (roleFilterBean.isCheck()) {
                list.add(roleFilterBean);
            }
        }
        intent.putParcelableArrayListExtra("FilterRoleList", list);
        // In this mode the mode string is put under FilterList as well as under FilterFrom.
        intent.putExtra("FilterList", mFilterFrom);
        intent.putExtra("isSelectAll", isSelectAll);
        setResult(RESULT_OK, intent);
        finish();
    }

    //筛选MNT项目列表
    private void filterMntPlan() {
        Intent intent = new Intent();
        intent.putExtra("FilterFrom", mFilterFrom);
        ArrayList<MntPlanBean> list = new ArrayList<>();
        for (MntPlanBean mntPlanBean : mntPlanFilterList) {
            if (mntPlanBean.isCheck()) {
                list.add(mntPlanBean);
            }
        }
        // The MNT plan and MNT batch results share the FilterList key, so a caller tells them
        // apart only by FilterFrom.
        intent.putParcelableArrayListExtra("FilterList", list);
        intent.putExtra("isSelectAll", isSelectAll);
        setResult(RESULT_OK, intent);
        finish();
    }

    //筛选MNT批次列表
    private void filterMntBatch() {
        Intent intent = new Intent();
        intent.putExtra("FilterFrom", mFilterFrom);
        ArrayList<MntPlanBean> list = new ArrayList<>();
        for (MntPlanBean mntPlanBean : mntBatchFilterList) {
            if (mntPlanBean.isCheck()) {
                list.add(mntPlanBean);
            }
        }
        intent.putParcelableArrayListExtra("FilterList", list);
        intent.putExtra("isSelectAll", isSelectAll);
        setResult(RESULT_OK, intent);
        finish();
    }

    //请求表格
    private void requestBVisitTemplate() {
        // Fetches the full template list; no filter argument is sent.
        templateCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getNewTemplate();
        templateCall.enqueue(new RPlusCallBack<List<Template>>() {
            @Override
            public void onResponse(Call<List<Template>> call, Response<List<Template>> response) {
                super.onResponse(call, response);
                // Only status 200 updates the rows. Any other code, including other 2xx codes,
                // leaves the list unchanged, and transport errors reach onFailure, which only
                // calls the base callback.
                if (response.code() == 200) {
                    // Clearing empties the list object the adapter was built with before the field
                    // is pointed at the new body. A null body becomes an empty list, so the loops
                    // and counts below still work.
                    if (mTemplateList != null && mTemplateList.size() > 0) {
                        mTemplateList.clear();
                    }
                    mTemplateList = response.body();
                    if (mTemplateList == null) {
                        mTemplateList = new ArrayList<>();
                    }
                    //设置选中状态
                    for (Template template : mTemplateList) {
                        for (Template selectTemplate : mSelectTempleBeforeList) {
                            if (selectTemplate.getTemplateId().equals(template.getTemplateId())) {
                                template.setCheck(selectTemplate.isCheck());
                                break;
                            }
                        }
                    }
                    // replaceData gives the adapter the new list, since the field no longer refers
                    // to the list the adapter started with.
                    mTemplateFilterAdapter.replaceData(mTemplateList);
                    setSelectCount();
                }
            }

            @Override
            public void onFailure(Call<List<Template>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    //请求计划
    private void requestPlanFilterList() {
        // TextUtils.isEmpty treats null as empty, so a missing DomainNo extra is sent as an empty
        // string.
        if (TextUtils.isEmpty(mDomainNo)) mDomainNo = "";
        mProjectListCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getProjectListByDomainNo(mDomainNo);
        mProjectListCall.enqueue(new RPlusCallBack<List<ProjectListFilterBean>>() {
            @Override
            public void onResponse(Call<List<ProjectListFilterBean>> call, Response<List<ProjectListFilterBean>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    // The list is refilled in place rather than replaced, so it stays the object
                    // the plan adapter holds and notifyDataSetChanged is enough.
                    if (mPlanFilterList.size() > 0) {
                        mPlanFilterList.clear();
                    }
                    if (response.body() != null) {
                        mPlanFilterList.addAll(response.body());
                    }
                    //设置选中状态
                    for (ProjectListFilterBean planBean : mPlanFilterList) {
                        for (ProjectListFilterBean selectPlanBean : mSelectPlanBeforeList) {
                            if (selectPlanBean.getProjectId().equals(planBean.getProjectId())) {
                                planBean.setCheck(selectPlanBean.isCheck());
                                break;
                            }
                        }
                    }
                    mPlanFilterAdapter.notifyDataSetChanged();
                    setSelectCount();
                }
            }

            @Override
            public void onFailure(Call<List<ProjectListFilterBean>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    //请求MNT计划
    private void requestMntPlanFilterList() {
        // The two MNT lists are fetched through createServiceFrom; the other three use
        // createPortFrom.
        mntPlanListCall = RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class).getMntPlanList();
        mntPlanListCall.enqueue(new RPlusCallBack<List<MntPlanBean>>() {
            @Override
            public void onResponse(Call<List<MntPlanBean>> call, Response<List<MntPlanBean>> response) {
                super.onResponse(call, response);
                // A status other than 200 leaves the list and labels as they were.
                if (response.code() == 200) {
                    if (mntPlanFilterList.size() > 0) {
                        mntPlanFilterList.clear();
                    }
                    if (response.body() != null) {
                        mntPlanFilterList.addAll(response.body());
                    }
                    //设置选中状态
                    for (MntPlanBean planBean : mntPlanFilterList) {
                        for (MntPlanBean selectPlanBean : mSelectMntPlanBeforeList) {
                            if (selectPlanBean.getId().equals(planBean.getId())) {
                                planBean.setCheck(selectPlanBean.isCheck());
                                break;
                            }
                        }
                    }
                    mntPlanFilterAdapter.notifyDataSetChanged();
                    setSelectCount();
                }
            }

            @Override
            public void onFailure(Call<List<MntPlanBean>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    //请求MNT批次
    private void requestMntBatchFilterList() {
        mntBatchListCall = RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class).getMntBatchList();
        mntBatchListCall.enqueue(new RPlusCallBack<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                super.onResponse(call, response);
                // The server returns bare batch strings rather than beans.
                if (response.code() == 200) {
                    if (mntBatchFilterList.size() > 0) {
                        mntBatchFilterList.clear();
                    }
                    if (response.body() != null) {
                        // Each string becomes a MntPlanBean whose id and value are both that
                        // string, so the shared MNT adapter can show it and the earlier selection
                        // can be matched by id. Duplicate strings give duplicate rows, and both
                        // copies match the same earlier entry.
                        List<String> list = response.body();
                        if (list.size() > 0) {
                            for (String batch : list) {
                                MntPlanBean bean = new MntPlanBean();
                                bean.setId(batch);
                                bean.setValue(batch);
                                mntBatchFilterList.add(bean);
                            }
                        }
                    }
                    //设置选中状态
                    for (MntPlanBean planBean : mntBatchFilterList) {
                        for (MntPlanBean selectPlanBean : mSelectMntBatchBeforeList) {
                            if (selectPlanBean.getId().equals(planBean.getId())) {
                                planBean.setCheck(selectPlanBean.isCheck());
                                break;
                            }
                        }
                    }
                    mntPlanBatchFilterAdapter.notifyDataSetChanged();
                    setSelectCount();
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    //请求角色
    private void requestRoleFilterList() {
        // Fetches the role list, with no argument.
        mRoleListCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getScrRoleList();
        mRoleListCall.enqueue(new RPlusCallBack<List<RoleFilterBean>>() {
            @Override
            public void onResponse(Call<List<RoleFilterBean>> call, Response<List<RoleFilterBean>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    if (mRoleFilterList.size() > 0) {
                        mRoleFilterList.clear();
                    }
                    if (response.body() != null) {
                        mRoleFilterList.addAll(response.body());
                    }
                    //设置选中状态
                    for (RoleFilterBean roleFilterBean : mRoleFilterList) {
                        for (RoleFilterBean selectRoleFilterBean : mSelectRoleBeforeList) {
                            if (selectRoleFilterBean.getRoleId().equals(roleFilterBean.getRoleId())) {
                                roleFilterBean.setCheck(selectRoleFilterBean.isCheck());
                                break;
                            }
                        }
                    }
                    // The role list was refilled in place, so notifying the adapter is enough.
                    mRoleFilterAdapter.notifyDataSetChanged();
                    setSelectCount();
                }
            }

            @Override
            public void onFailure(Call<List<RoleFilterBean>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever request is still pending so that no callback updates the views of a
        // destroyed screen. Retrofit reports a cancelled call to onFailure, which here only calls
        // the base callback.
        super.onDestroy();
        if (templateCall != null && !templateCall.isCanceled()) {
            templateCall.cancel();
        }
        if (mProjectListCall != null && !mProjectListCall.isCanceled()) {
            mProjectListCall.cancel();
        }
        if (mRoleListCall != null && !mRoleListCall.isCanceled()) {
            mRoleListCall.cancel();
        }
        if (mntPlanListCall != null && !mntPlanListCall.isCanceled()) {
            mntPlanListCall.cancel();
        }
        if (mntBatchListCall != null && !mntBatchListCall.isCanceled()) {
            mntBatchListCall.cancel();
        }
    }

    //计算选中的数目
    private int calculationSelectCount() {
        // Counts checked beans in the active mode's list by walking it in full. A mode matching no
        // case gives 0.
        int count = 0;
        switch (mFilterFrom) {
            case FILTER_FROM_PROJECT:
                for (ProjectListFilterBean planBean : mPlanFilterList) {
                    if (planBean.isCheck()) {
                        count++;
                    }
                }
                break;
            case FILTER_FROM_TEMPLATE:
                for (Template template : mTemplateList) {
                    if (template.isCheck()) {
                        count++;
                    }
                }
                break;
            case FILTER_FROM_ROLE:
                for (RoleFilterBean roleFilterBean : mRoleFilterList) {
                    if (roleFilterBean.isCheck()) {
                        count++;
                    }
                }
                break;
            case FILTER_FROM_MNT_PLAN:
                for (MntPlanBean mntPlanBean : mntPlanFilterList) {
                    if (mntPlanBean.isCheck()) {
                        count++;
                    }
                }
                break;
            case FILTER_FROM_MNT_BATCH:
                for (MntPlanBean mntPlanBean : mntBatchFilterList) {
                    if (mntPlanBean.isCheck()) {
                        count++;
                    }
                }
                break;
        }
        return count;
    }

    //设置选中个数
    private void setSelectCount() {
        // Writes the mode's label, a space and the count, then sets isSelectAll to whether the
        // count equals the list size, switching the button between all and cancel-all. Example: 3
        // of 5 checked shows the label plus 3, isSelectAll false and the all text, while 5 of 5
        // gives true and the cancel text. An empty list counts as all selected, since 0 equals 0.
        int selectCount = calculationSelectCount();
        switch (mFilterFrom) {
            case FILTER_FROM_PROJECT:
                tvSelectCount.setText(getString(com.syrevel.rpsdk.R.string.text_check_plan_selected_plan) + " " + selectCount);
                if (selectCount == mPlanFilterList.size()) {
                    isSelectAll = true;
                    tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all_cancel));
                } else {
                    isSelectAll = false;
                    tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all));
                }
                break;
            case FILTER_FROM_TEMPLATE:
                tvSelectCount.setText(getString(com.syrevel.rpsdk.R.string.text_check_plan_selected_templete) + " " + selectCount);
                if (selectCount == mTemplateList.size()) {
                    isSelectAll = true;
                    tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all_cancel));
                } else {
                    isSelectAll = false;
                    tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all));
                }
                break;
            case FILTER_FROM_ROLE:
                tvSelectCount.setText(getString(com.syrevel.rpsdk.R.string.text_check_plan_selected_role) + " " + selectCount);
                if (selectCount == mRoleFilterList.size()) {
                    isSelectAll = true;
                    tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all_cancel));
                } else {
                    isSelectAll = false;
                    tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all));
                }
                break;
            case FILTER_FROM_MNT_PLAN:
                tvSelectCount.setText(getString(com.syrevel.rpsdk.R.string.vm_selected) + " " + selectCount);
                if (selectCount == mntPlanFilterList.size()) {
                    isSelectAll = true;
                    tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all_cancel));
                } else {
                    isSelectAll = false;
                    tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all));
                }
                break;
            case FILTER_FROM_MNT_BATCH:
                tvSelectCount.setText(getString(com.syrevel.rpsdk.R.string.vm_selected) + " " + selectCount);
                if (selectCount == mntBatchFilterList.size()) {
                    isSelectAll = true;
                    tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all_cancel));
                } else {
                    isSelectAll = false;
                    tvSelectAll.setText(getString(com.syrevel.rpsdk.R.string.all));
                }
                break;
        }
    }
}
