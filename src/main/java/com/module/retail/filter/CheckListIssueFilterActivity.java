/*
 * Collects filter criteria for store-inspection issue lists and result reports, then either posts
 * them back as an EventMessage or asks the server to email an issue report. Callers pick a mode
 * string through start(); an optional FilterBean handed over in a static field restores the
 * previous selection in initData, and onAttachedToWindow then applies the mode's visibility rules
 * and a default 90-day date range. The switch chooses between project-based and template-based
 * selection. Project, template and role lists come back from TemplateAndPlanFilterActivity, and
 * stores from DashboardChooseStoreActivity, both through onActivityResult. Brand and store-type
 * options are fetched lazily on first tap.
 */
package com.module.retail.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.luck.picture.lib.tools.ToastManage;
import com.module.retail.LanguageUtil;
import com.module.retail.bean.FilterBean;
import com.module.retail.bean.RoleFilterBean;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.EventMessage;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.rutils.DashboardChooseStoreActivity;
import com.syrevel.util.RequestDateUtil;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 巡店问题清单
 */
public class CheckListIssueFilterActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {
    /**
     * Mode values carried in the "FilterFrom" extra. onAttachedToWindow, the save branch and
     * report generation each switch on them. Any other value matches no case, so defaults stay in
     * place and save posts a message without setting its type.
     */
    public static final String REPORT_PROJECT = "project";
    public static final String QUESTION = "question";
    public static final String REPORT_ALL = "all";
    /**
     * Request codes that route picker results in onActivityResult. Store selection uses the
     * literal 113 instead, answered by result code 10.
     */
    private static final int REQUEST_FILTER_CODE_TEMPLATE = 5444;
    private static final int REQUEST_FILTER_CODE_PROJECT = 5443;
    private static final int REQUEST_FILTER_CODE_ROLE = 5445;
    //筛选类型
    private String filterFrom = "";
    //开始时间
    String filterStartTime = null;
    //结束时间
    String filterEndTime = null;
    /**
     * 时间控件
     */
    TextView tvTimeStart;
    TextView tvTimeEnd;
    /**
     * 门店的DomainNo
     */
    private String mDomainNo = null;
    //loading圈圈
    private AppCompatDialog mDialog;
    //选项布局容器
    private ConstraintLayout layoutTime;
    private ConstraintLayout layoutRole;
    private ConstraintLayout layoutScore;

    //选项集合
    private ArrayList<ProjectListFilterBean> mPlanFilterList = new ArrayList<>();
    private ArrayList<Template> mTemplateFilterList = new ArrayList<>();
    private ArrayList<RoleFilterBean> mRoleFilterList = new ArrayList<>();

    //取消
    private TextView tvCancel;
    private TextView tvSave;
    //门店
    private TextView tvStore;
    //生成报表按钮
    private TextView tvGenerateReport;
    //重置按钮
    private TextView tvReset;
    //显示类型
    private TextView tvShowType;
    //显示类型切换开关
    private Switch switchChoosePlan;
    //预设时间，模板选择
    private TextView tvCurrentPlan;
    //已选模板数量
    private TextView tvCurrentPlanName;
    //请选择岗位
    private TextView tvRoleName;
    private TextView tvStoreType;
    private TextView tvBrand;
    private EditText tvScoreStart;
    private EditText tvScoreEnd;

    /**
     * brandBeans and storeTypeBeans come from the server or from a restored FilterBean. brandList
     * and storeTypeList hold display names in the same index order and stay null until a fetch
     * succeeds.
     */
    private List<StoreBrandBean> brandBeans;
    private List<StoreTypeBean> storeTypeBeans;
    private List<String> brandList, storeTypeList;
    /**
     * A value of 1 marks a fetch that was started by a tap, so the response callback opens the
     * dialog once the data arrives and then resets the flag to 0.
     */
    private int indexBrand = 0, indexStoreType = 0;
    /**
     * domain holds the selected DomainNo values sent to the server and passed to the project
     * picker, and groupName is their display text. domains and storeDetailInfos keep the whole
     * store tree so the chooser reopens with the earlier selection.
     */
    private String[] domain;
    private String groupName;
    private Domain[] domains;
    private StoreDetailInfo[] storeDetailInfos;
    /**
     * One multi-select dialog instance, reused for both the brand list and the store-type list.
     */
    private KpiSettingListDialog listDialog = KpiSettingListDialog.newInstance(0);

    /**
     * Clears the static filterBean so a fresh screen opens with nothing restored.
     */
    public static void start(Context mContext, String filterFrom) {
        filterBean = null;
        Intent intent = new Intent(mContext, CheckListIssueFilterActivity.class);
        intent.putExtra("FilterFrom", filterFrom);
        mContext.startActivity(intent);
    }

    /**
     * Static handoff from start() to initData. It outlives the activity until the next start()
     * call, so every new instance reads whatever the last caller set.
     */
    private static FilterBean filterBean;

    /**
     * Stores the bean statically before launching; initData then copies its values into this
     * instance's fields and views.
     */
    public static void start(Context mContext, String filterFrom, FilterBean bean) {
        filterBean = bean;
        Intent intent = new Intent(mContext, CheckListIssueFilterActivity.class);
        intent.putExtra("FilterFrom", filterFrom);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before initData and addAction, because both read the view fields it
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_issue_filter);
        mDialog = DialogUtils.loadingDialog(this);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvSave = findViewById(R.id.tv_save);
        tvStore = findViewById(R.id.tv_store);
        tvBrand = findViewById(R.id.tv_brand);
        tvStoreType = findViewById(R.id.tv_store_type);
        tvShowType = findViewById(R.id.tv_show_type);
        switchChoosePlan = findViewById(R.id.switch_choose_plan);
        tvCurrentPlan = findViewById(R.id.tv_current_plan);
        tvCurrentPlanName = findViewById(R.id.tv_current_plan_name);
        tvCurrentPlan.setText(LanguageUtil.setDBString(this, com.syrevel.rpsdk.R.string.text_check_plan_patrol_shop_template));
        layoutRole = findViewById(R.id.layout_post);
        tvRoleName = findViewById(R.id.tv_layout_post_name);
        layoutTime = findViewById(R.id.layout_time);
        tvTimeStart = findViewById(R.id.tv_time_start);
        tvTimeEnd = findViewById(R.id.tv_time_end);
        tvGenerateReport = findViewById(R.id.tv_generate_report);
        tvReset = findViewById(R.id.tv_reset);
        layoutScore = findViewById(R.id.layout_score);
        tvScoreStart = findViewById(R.id.tv_score_start);
        tvScoreEnd = findViewById(R.id.tv_score_end);
    }

    @Override
    public void initData() {
        layoutTime.setVisibility(View.VISIBLE);
        filterFrom = getIntent().getStringExtra("FilterFrom");
        if (filterBean != null) {
            domain = filterBean.getDomain();
            groupName = filterBean.getGroupName();
            domains = filterBean.getDomains();
            storeDetailInfos = filterBean.getStoreDetailInfos();
            brandBeans = filterBean.getBrandBeans();
            storeTypeBeans = filterBean.getStoreTypeBeans();
            // brandBeans and storeTypeBeans must be assigned first, because selectBrand and
            // selectStoreType turn the saved IDs back into index strings over those lists.
            List<String> bIds = filterBean.getBrandId();
            List<String> tIds = filterBean.getStoreTypeId();
            selectBrand(bIds);
            selectStoreType(tIds);
            String brand = filterBean.getBrandName();
            String type = filterBean.getStoreTypeName();
            tvBrand.setText(brand);
            tvStoreType.setText(type);
            mDomainNo = filterBean.getDomainNo();
            filterStartTime = filterBean.getStartDate();
            filterEndTime = filterBean.getEndDate();
            if (filterBean.getRoleName() != null)
                mRoleFilterList.addAll(filterBean.getRoleName());
            if (filterBean.getProjectIdList() != null)
                mPlanFilterList.addAll(filterBean.getProjectIdList());
            if (filterBean.getBVTemplateId() != null)
                mTemplateFilterList.addAll(filterBean.getBVTemplateId());
            switchChoosePlan.setChecked(filterBean.isCheck());
            tvStore.setText(groupName);
            tvTimeStart.setText(filterStartTime);
            tvTimeEnd.setText(filterEndTime);
            // Score bounds are restored as plain text; the score row is only shown for the two
            // report modes.
            tvScoreStart.setText(filterBean.getPointMin());
            tvScoreEnd.setText(filterBean.getPointMax());

            // Shows the project count or the template names, whichever list matches the restored
            // switch state. The role label is refreshed in both cases.
            if (switchChoosePlan.isChecked()) {
                getPlanListString();
            } else {
                getTemplateListString();
            }
            getRoleListString();
        }
    }

    /**
     * Rebuilds selectBrands as decimal index strings into brandBeans, in brandBeans order. For
     * example, ids [A,B,C] and bI [C,A] give ["0","2"]. A duplicate ID in bI adds the same index
     * twice. bI must be non-null whenever brandBeans is.
     */
    private void selectBrand(List<String> bI) {
        selectBrands.clear();
        if (brandBeans != null) {
            for (int j = 0; j < brandBeans.size(); j++) {
                StoreBrandBean bean = brandBeans.get(j);
                for (String s : bI) {
                    if (bean.getBrandInfoId().equals(s))
                        selectBrands.add(j + "");
                }

            }
        }
    }

    /**
     * Same mapping as selectBrand, from store type IDs to index strings over storeTypeBeans. A
     * null sI is only safe while storeTypeBeans is null.
     */
    private void selectStoreType(List<String> sI) {
        selectStoreTypes.clear();
        if (storeTypeBeans != null) {
            for (int j = 0; j < storeTypeBeans.size(); j++) {
                StoreTypeBean bean = storeTypeBeans.get(j);
                for (String s : sI) {
                    if (bean.getStoreTypeId().equals(s))
                        selectStoreTypes.add(j + "");
                }

            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutScore.setVisibility(View.GONE);
        switch (filterFrom) {
            case REPORT_PROJECT: //项目结果报表
                switchChoosePlan.setChecked(true);
                setCheckData(true);
                layoutTime.setVisibility(View.GONE);
                layoutScore.setVisibility(View.VISIBLE);
                break;
            case QUESTION: //问题清单
                // Question mode keeps the restored switch state. With no filterBean it sets
                // nothing, so the time row stays visible from initData and the plan label keeps
                // the template text set in findView.
                if (filterBean != null) {
                    if (filterBean.isCheck()) {
                        layoutTime.setVisibility(View.GONE);
                    } else {
                        layoutTime.setVisibility(View.VISIBLE);
                    }
                    setCheckData(filterBean.isCheck());
                }
                layoutScore.setVisibility(View.GONE);
                break;
            case REPORT_ALL: //午便点检结果报表
                switchChoosePlan.setChecked(false);
                setCheckData(false);
                layoutTime.setVisibility(View.VISIBLE);
                layoutScore.setVisibility(View.VISIBLE);
                break;
        }

        // Defaults are filled only when the text is empty, so restored dates survive. The start
        // becomes 90 days before today and the end becomes today.
        if (TextUtils.isEmpty(tvTimeStart.getText().toString().trim())) {
            filterStartTime = date2String(90);
            tvTimeStart.setText(filterStartTime);
        }
        if (TextUtils.isEmpty(tvTimeEnd.getText().toString().trim())) {
            filterEndTime = date2String();
            tvTimeEnd.setText(filterEndTime);
        }
    }

    @Override
    public void addAction() {
        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvStore.setOnClickListener(this);
        tvCurrentPlanName.setOnClickListener(this);
        tvTimeStart.setOnClickListener(this);
        tvTimeEnd.setOnClickListener(this);
        tvGenerateReport.setOnClickListener(this);
        tvRoleName.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvBrand.setOnClickListener(this);
        tvStoreType.setOnClickListener(this);
        // Toggling only relabels the screen and redisplays the matching selection. The other list
        // is kept, and save stores just the list for the current state.
        switchChoosePlan.setOnCheckedChangeListener((compoundButton, b) -> setCheckData(b));
    }

    /**
     * True means project-based selection: the date row is hidden and the label shows how many
     * projects are chosen. False means template-based selection: the date row is shown and the
     * label lists the checked template names.
     */
    private void setCheckData(boolean b) {
        //是否选择预设计划
        if (b) { //预设计划
            layoutTime.setVisibility(View.GONE);
            tvCurrentPlan.setText(com.syrevel.rpsdk.R.string.text_check_plan_selected_plan);
            getPlanListString();
        } else { //自定义查询
            layoutTime.setVisibility(View.VISIBLE);
            tvCurrentPlan.setText(LanguageUtil.setDBString(this, com.syrevel.rpsdk.R.string.text_check_plan_patrol_shop_template));
            getTemplateListString();
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel: //取消
                finish();
                break;
            case R.id.tv_brand: //品牌
                showBrand();
                break;
            case R.id.tv_store_type: //门店类型
                showStoreType();
                break;
            case R.id.tv_save: //保存，设置完成
                // Builds a new FilterBean from the current state and posts it on the default
                // EventBus. Type 6 is used for both report modes and type 5 for the question list.
                // Show type is "1" only when the switch is on, and question mode always sends "0".
                EventMessage message = new EventMessage();
                FilterBean mFilterBean = new FilterBean();
                switch (filterFrom) {
                    case REPORT_PROJECT: //项目结果报表
                        if (switchChoosePlan.isChecked()) {
                            mFilterBean.setShowType("1");
                        } else {
                            mFilterBean.setShowType("0");
                        }
                        message.setType(6);
                        break;
                    case QUESTION: //问题清单
                        message.setType(5);
                        mFilterBean.setShowType("0");
                        break;
                    case REPORT_ALL: //午便点检结果报表
                        if (switchChoosePlan.isChecked()) {
                            mFilterBean.setShowType("1");
                        } else {
                            mFilterBean.setShowType("0");
                        }
                        message.setType(6);
                        break;
                }
                mFilterBean.setDomainName(tvStore.getText().toString());
                mFilterBean.setDomainNo(mDomainNo);
                mFilterBean.setDomain(domain);
                mFilterBean.setGroupName(groupName);
                mFilterBean.setDomains(domains);
                mFilterBean.setStoreDetailInfos(storeDetailInfos);
                mFilterBean.setBrandBeans(brandBeans);
                mFilterBean.setStoreTypeBeans(storeTypeBeans);
                // Both the index strings and the resolved IDs are saved. The indices let a later
                // screen restore the dialog selection without a refetch, since initData rebuilds
                // them from the IDs.
                mFilterBean.setSelectBrands(selectBrands);
                mFilterBean.setSelectStoreTypes(selectStoreTypes);
                mFilterBean.setBrandId(getBrandId());//品牌筛选
                mFilterBean.setStoreTypeId(getStoreTypeId());//门店类型筛选
                mFilterBean.setBrandName(tvBrand.getText().toString());
                mFilterBean.setStoreTypeName(tvStoreType.getText().toString());
                mFilterBean.setPointMin(tvScoreStart.getText().toString());
                mFilterBean.setPointMax(tvScoreEnd.getText().toString());
                // Only the list that matches the switch is stored; the other is left unset in the
                // bean, so reopening with it restores just that one.
                if (switchChoosePlan.isChecked()) {
                    mFilterBean.setProjectIdList(mPlanFilterList);
                } else {
                    mFilterBean.setBVTemplateId(mTemplateFilterList);
                }
                if (filterStartTime == null) {
                    mFilterBean.setStartDate(tvTimeStart.getText().toString());
                } else {
                    mFilterBean.setStartDate(filterStartTime);
                }
                if (filterEndTime == null) {
                    mFilterBean.setEndDate(tvTimeEnd.getText().toString());
                } else {
                    mFilterBean.setEndDate(filterEndTime);
                }
                mFilterBean.setRoleName(mRoleFilterList);
                mFilterBean.setCheck(switchChoosePlan.isChecked());
                message.setObject(mFilterBean);
                EventBus.getDefault().post(message);
                finish();
                break;
            case R.id.tv_time_start: //开始时间
                Calendar selectedDate;
                // The start picker's upper bound is the current end date, or today when no end is
                // set, so the start cannot pass the end. The picker opens on the current start, or
                // on that bound when no start is set.
                if (TextUtils.isEmpty(tvTimeEnd.getText().toString().trim())) {
                    selectedDate = Calendar.getInstance();
                } else {
                    selectedDate = Tool.getCalendar(tvTimeEnd.getText().toString());
                }
                TimeBuilder tBuilder = TimePicker.with(CheckListIssueFilterActivity.this)
                        .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(Tool.getStartDate(), selectedDate)
                        .setDate(!TextUtils.isEmpty(tvTimeStart.getText().toString().trim())
                                ? Tool.getCalendar(tvTimeStart.getText().toString())
                                : selectedDate)
                        .setShowType(TimeType.YMD)
                        .build();
                tBuilder.setCancelTv(getString(com.syrevel.rpsdk.R.string.cancle));
                tBuilder.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The label shows the formatted day while the field keeps the
                        // DateTools.getTimeZero value; save and the report request use the field.
                        tvTimeStart.setText(DateTools.formatTime(date, TimeType.YMD));
                        filterStartTime = DateTools.getTimeZero(date);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.tv_time_end:
                Calendar startDate;
                // The end picker's lower bound is the current start, or Tool.getStartDate() when
                // no start is set, and its upper bound is today.
                if (TextUtils.isEmpty(tvTimeStart.getText().toString())) {
                    startDate = Tool.getStartDate();
                } else {
                    startDate = Tool.getCalendar(tvTimeStart.getText().toString());
                }
                TimeBuilder tBuilderEnd = TimePicker.with(CheckListIssueFilterActivity.this)
                        .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(startDate, Calendar.getInstance())
                        .setDate(TextUtils.isEmpty(tvTimeStart.getText().toString().trim())
                                ? Calendar.getInstance()
                                : Tool.getCalendar(tvTimeEnd.getText().toString()))
                        .setShowType(TimeType.YMD)
                        .build();
                tBuilderEnd.setCancelTv(getString(com.syrevel.rpsdk.R.string.cancle));
                tBuilderEnd.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tvTimeEnd.setText(DateTools.formatTime(date, TimeType.YMD));
                        filterEndTime = DateTools.getTimeZero(date);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.tv_store: //筛选门店
                startChooseStore();
                break;
            case R.id.tv_current_plan_name: //筛选项目名称或者自定义模板
                // In project mode the chosen stores are joined with commas, e.g. ["A01","A02"]
                // gives "A01,A02", or null when none are chosen. The local mDomainNo shadows the
                // field, which stays unchanged.
                Intent intent = new Intent(this, TemplateAndPlanFilterActivity.class);
                if (switchChoosePlan.isChecked()) { //选择项目
                    intent.putExtra("FilterFrom", "PROJECT");
                    String mDomainNo = null;
                    if (domain != null) {
                        for (String s : domain) {
                            if (mDomainNo == null) {
                                mDomainNo = s;
                            } else {
                                mDomainNo = mDomainNo + "," + s;
                            }
                        }
                    }
                    intent.putExtra("DomainNo", mDomainNo);
                    intent.putParcelableArrayListExtra("FilterPlanList", mPlanFilterList);
                    startActivityForResult(intent, REQUEST_FILTER_CODE_PROJECT);
                } else {
                    intent.putExtra("FilterFrom", "TEMPLATE");
                    intent.putParcelableArrayListExtra("FilterTemplateList", mTemplateFilterList);
                    startActivityForResult(intent, REQUEST_FILTER_CODE_TEMPLATE);
                }
                break;
            case R.id.tv_generate_report: //生成报表
                // Generating needs user info with a non-empty work email; otherwise a toast is
                // shown. Both report modes share generatePlanReport.
                UserDetailInfo userDeatilInfo = Control.getControl().getmUserDeatilInfo();
                if (userDeatilInfo != null) {
                    String email = userDeatilInfo.getWorkEmail();
                    if (email == null || email.equals("")) {
                        ToastManage.s(CheckListIssueFilterActivity.this, getString(com.syrevel.rpsdk.R.string.no_set_workemail));
                    } else {
                        switch (filterFrom) {
                            case REPORT_PROJECT: //项目结果报表
                            case REPORT_ALL: //午便点检结果报表
                                generatePlanReport();
                                break;
                            case QUESTION:
                                generateProblemReport();
                                break;
                        }
                    }
                }
                break;
            case R.id.tv_reset: //重置
                resetAllData();
                break;
            case R.id.tv_layout_post_name: //岗位选择
                Intent intentRole = new Intent(this, TemplateAndPlanFilterActivity.class);
                intentRole.putExtra("FilterFrom", "ROLE");
                intentRole.putParcelableArrayListExtra("FilterRoleList", mRoleFilterList);
                startActivityForResult(intentRole, REQUEST_FILTER_CODE_ROLE);
                break;
        }
    }
    /**
     * The first tap with brandList still null sets the pending flag and fetches; the response
     * callback calls this again. An empty list only shows a toast. On confirm, selectBrands is
     * replaced by the dialog's index list and the label becomes comma-joined names, e.g. ["0","2"]
     * gives "NameA,NameC".
     */
    private void showBrand() {
        if (brandList == null) {
            indexBrand = 1;
            requestBrand();
        } else {
            if (brandList.size() != 0)
                listDialog.show(getSupportFragmentManager(), brandList, selectBrands, (s, list) -> {
                    selectBrands = list;
                    String brands = null;
                    for (String ss : selectBrands) {
                        int j = Integer.parseInt(ss);
                        StoreBrandBean sbb = brandBeans.get(j);
                        // The saved language decides between the Chinese and English brand name
                        // for each selected item. Both Chinese settings use the Chinese name.
                        SharedPreferences sp = getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE);
                        String str = sp.getString("language", "");
                        if (brands == null) {
                            brands = (brandBeans != null && brandBeans.size() > 0) ? ("TRADITIONAL_CHINESE".equals(str) || "CHINESE".equals(str)) ? sbb.getBrandNameCn() : sbb.getBrandNameEn() : null;
                        } else {
                            if (brandBeans != null && brandBeans.size() > 0) {
                                brands = brands + ("," + (("TRADITIONAL_CHINESE".equals(str) || "CHINESE".equals(str)) ? sbb.getBrandNameCn() : sbb.getBrandNameEn()));
                            }
                        }
                    }
                    tvBrand.setText(brands);

                });
            else
                ToastManage.s(CheckListIssueFilterActivity.this, getString(com.syrevel.rpsdk.R.string.no_configuration_options));
        }
    }

    private List<String> selectBrands = new ArrayList<>();

    /**
     * Turns the index strings back into brand IDs. This needs brandBeans to be non-null whenever
     * selectBrands is non-empty, and every index must be within its range.
     */
    private List<String> getBrandId() {
        List<String> bI = new ArrayList<>();
        for (String s : selectBrands) {
            int i = Integer.parseInt(s);
            StoreBrandBean sbb = brandBeans.get(i);
            bI.add(sbb.getBrandInfoId());
        }
        return bI;
    }

    private List<String> selectStoreTypes = new ArrayList<>();

    /**
     * Same mapping as getBrandId, from store-type index strings to store type IDs.
     */
    private List<String> getStoreTypeId() {
        List<String> sI = new ArrayList<>();
        for (String s : selectStoreTypes) {
            int i = Integer.parseInt(s);
            StoreTypeBean stb = storeTypeBeans.get(i);
            sI.add(stb.getStoreTypeId());
        }
        return sI;
    }

    /**
     * Follows the same lazy load and dialog flow as showBrand. The label joins the type names with
     * commas, using no language choice.
     */
    private void showStoreType() {
        if (storeTypeList == null) {
            indexStoreType = 1;
            requestStoreType();
        } else {
            if (storeTypeList.size() != 0)
                listDialog.show(getSupportFragmentManager(), storeTypeList, selectStoreTypes, (s, list) -> {
                    selectStoreTypes = list;
                    String types = null;
                    for (String ss : selectStoreTypes) {
                        int j = Integer.parseInt(ss);
                        StoreTypeBean stb = storeTypeBeans.get(j);
                        if (types == null) {
                            types = stb.getTypeName();
                        } else {
                            types = types + ("," + stb.getTypeName());
                        }
                    }
                    tvStoreType.setText(types);
                });
            else
                ToastManage.s(CheckListIssueFilterActivity.this, getString(com.syrevel.rpsdk.R.string.no_configuration_options));
        }
    }

    //请求选择的模板名称  并创建一个问题清单
    private Call<ResponseBody> mProblemReportCall;
    private Call<ResponseBody> mReportCall;

    /**
     * 生成问题清单
     */
    private void generateProblemReport() {
        // In project mode the template ID and both dates are sent empty and the project IDs are
        // kept. In template mode the project list is sent empty. The role, brand and store-type
        // filters are sent in both modes.
        String bvTemplateId = getBVTemplateId();
        //仅预设计划时需要，问题清单选择模板不传
        List<String> projectIds = getPlanFilterList();
        //问题清单才需要传的角色集合
        List<String> roles = getRoleFilterList();
        String startDt = filterStartTime;
        String endDt = filterEndTime;
        if (switchChoosePlan.isChecked()) {
            bvTemplateId = "";
            startDt = "";
            endDt = "";
        } else {
            projectIds = new ArrayList<>();
        }
        // The loading dialog is dismissed on any response and on failures that were not cancelled.
        // A cancelled call returns early, since it only happens from onDestroy.
        if (mDialog != null)
            mDialog.show();
        mProblemReportCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .sendBVIssueEmail(
                        domain,
                        switchChoosePlan.isChecked() ? "1" : "0",
                        bvTemplateId,
                        RequestDateUtil.dateDefault(0, startDt),
                        RequestDateUtil.dateDefault(1, endDt),
                        projectIds,
                        roles,
                        getBrandId(),
                        getStoreTypeId());
        mProblemReportCall.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                super.onResponse(call, response);
                // HTTP 200 shows a confirmation dialog whose buttons do nothing. Any other code
                // shows the error body text as a toast when one is present.
                if (response.code() == 200) {
                    new HintDialog(CheckListIssueFilterActivity.this,
                            R.style.customer_dialog,
                            null,
                            getString(com.syrevel.rpsdk.R.string.text_check_plan_email_send_success),
                            false,
                            true,
                            new HintDialog.CallBackClickListener() {
                                @Override
                                public void setSureClickListener(String type) {
                                }

                                @Override
                                public void setCancelClickListener() {
                                }
                            }).show();
                } else if (response.errorBody() != null) {
                    try {
                        ToastUtil.showShortToast(CheckListIssueFilterActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable e) {
                super.onFailure(call, e);
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(CheckListIssueFilterActivity.this, e.getMessage());
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER_CODE_PROJECT && resultCode == Activity.RESULT_OK) {//选择项目
            if (mPlanFilterList != null && mPlanFilterList.size() > 0)
                mPlanFilterList.clear();
            ArrayList<ProjectListFilterBean> planFilterList = data.getParcelableArrayListExtra("FilterPlanList");
            if (planFilterList != null) mPlanFilterList.addAll(planFilterList);
            getPlanListString();
        } else if (requestCode == REQUEST_FILTER_CODE_TEMPLATE && resultCode == Activity.RESULT_OK) {//选择自定义
            if (mTemplateFilterList != null && mTemplateFilterList.size() > 0)
                mTemplateFilterList.clear();
            ArrayList<Template> templateList = data.getParcelableArrayListExtra("FilterTemplateList");
            if (templateList != null) mTemplateFilterList.addAll(templateList);
            getTemplateListString();
        } else if (requestCode == REQUEST_FILTER_CODE_ROLE && resultCode == Activity.RESULT_OK) { //选择岗位
            if (mRoleFilterList != null && mRoleFilterList.size() > 0)
                mRoleFilterList.clear();
            ArrayList<RoleFilterBean> roleList = data.getParcelableArrayListExtra("FilterRoleList");
            if (roleList != null) mRoleFilterList.addAll(roleList);
            getRoleListString();
        } else if (resultCode == 10 && requestCode == 113) {
            domains = DashboardChooseStoreActivity.StoreIntentMessage.getmDomainTree();
            storeDetailInfos = DashboardChooseStoreActivity.StoreIntentMessage.getStoreDetailList();
            groupDomainNo(domains, storeDetailInfos);
        }

    }

    private void startChooseStore() {
        // Seeds the shared static holder with the current trees so the chooser shows the earlier
        // selection. After a reset both arrays are null.
        DashboardChooseStoreActivity.StoreIntentMessage.setmDomainTree(domains);
        DashboardChooseStoreActivity.StoreIntentMessage.setStoreDetailList(storeDetailInfos);
        Intent intent = new Intent(this, DashboardChooseStoreActivity.class);
        intent.putExtra("from", SituationType.SituationType_BVisit.getnInt());
        startActivityForResult(intent, 113);
    }

    /**
     * Keeps domains and stores whose selected level equals 2, then drops any item already covered
     * by a broader selected domain. Coverage is a DomainNo prefix match, e.g. with "A01" and
     * "A0105" selected, only "A01" stays. Both arrays must be non-null.
     */
    private void groupDomainNo(Domain[] domains, StoreDetailInfo[] storeDetailInfos) {
        List<Domain> allDomainNo = new ArrayList<>();
        for (Domain d : domains) {
            if (d.getSelectedLevel() == 2) {
                allDomainNo.add(d);
            }
        }
        List<StoreDetailInfo> storeDetailInfoList = new ArrayList<>();
        for (StoreDetailInfo storeDetailInfo : storeDetailInfos) {
            if (storeDetailInfo.getSelectedLevel() == 2) {
                storeDetailInfoList.add(storeDetailInfo);
            }
        }
        List<Domain> mDomainAllList = new ArrayList<>(allDomainNo);
        // 去掉已被上级区域包含的区域
        Iterator<Domain> domainIterator = allDomainNo.iterator();
        while (domainIterator.hasNext()) {
            Domain domain = domainIterator.next();
            // Compares against the unmodified copy, so a domain removed earlier can still remove
            // its own descendants. For example, A01, A0105 and A010501 reduce to A01.
            for (Domain domain1 : mDomainAllList) {
                if (domain.getDomainNo() != null && !domain.getDomainNo().equals(domain1.getDomainNo()) && domain.getDomainNo().startsWith(domain1.getDomainNo())) {
                    domainIterator.remove();
                    break;
                }
            }
        }
        // 去掉已被所选区域包含的门店
        Iterator<StoreDetailInfo> infoIterator = storeDetailInfoList.iterator();
        while (infoIterator.hasNext()) {
            StoreDetailInfo info = infoIterator.next();
            // Stores are checked against the already reduced domain list. Prefix coverage is
            // transitive, so the result equals checking the full list.
            for (Domain domain : allDomainNo) {
                if (info.getDomainNo() != null && !info.getDomainNo().equals(domain.getDomainNo()) && info.getDomainNo().startsWith(domain.getDomainNo())) {
                    infoIterator.remove();
                    break;
                }
            }
        }
        List<String> domainNos = new ArrayList<>();
        String groupNames = "";
        for (Domain domain : allDomainNo) {
            domainNos.add(domain.getDomainNo());
            groupNames = groupNames + domain.getDomainName() + ",";
        }
        for (StoreDetailInfo info : storeDetailInfoList) {
            domainNos.add(info.getDomainNo());
            groupNames = groupNames + info.getStoreName() + ",";
        }
        // Drops the trailing comma left by the loops, e.g. "X,Y," becomes "X,Y". An empty string
        // is left as it is.
        if (groupNames.length() > 1)
            groupNames = groupNames.substring(0, groupNames.length() - 1);

        // With no selection, domain and groupName become null rather than empty, so later requests
        // and the project picker receive null.
        if (domainNos.size() > 0) {
            this.domain = new String[domainNos.size()];
            for (int i = 0; i < domainNos.size(); i++) {
                this.domain[i] = domainNos.get(i);
            }
            this.groupName = groupNames;
            tvStore.setText(groupName);
        } else {
            this.domain = null;
            this.groupName = null;
            tvStore.setText(null);
        }

    }

    /**
     * Joins the IDs of checked templates with commas, handling the last entry apart so no trailing
     * comma remains. For example, [t1 checked, t2 unchecked, t3 unchecked] builds "t1," and then
     * trims it to "t1". Returns "" in project mode or when the list is empty.
     */
    private String getBVTemplateId() {
        StringBuilder builder = new StringBuilder();
        if (!switchChoosePlan.isChecked()) { //自定义查询
            if (mTemplateFilterList != null && mTemplateFilterList.size() > 0) {
                int size = mTemplateFilterList.size();
                for (int i = 0; i < size - 1; i++) {
                    Template template = mTemplateFilterList.get(i);
                    if (template.isCheck()) { //只选择勾选的选项
                        builder.append(template.getTemplateId());
                        builder.append(",");
                    }
                }
                Template template = mTemplateFilterList.get(mTemplateFilterList.size() - 1);
                if (template.isCheck()) { //只选择勾选的选项
                    builder.append(template.getTemplateId());
                } else if (builder.length() > 0) {
                    builder.setLength(builder.length() - 1);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Collects every project ID without any check-flag filter, and returns an empty list in
     * template mode.
     */
    private List<String> getPlanFilterList() {
        List<String> projectIds = new ArrayList<>();
        if (switchChoosePlan.isChecked()) { //预设计划
            for (ProjectListFilterBean planBean : mPlanFilterList) {
                projectIds.add(planBean.getProjectId());
            }
        }
        return projectIds;
    }

    /**
     * Sends the ID of every role entry, while the role label lists only entries whose check flag
     * is set.
     */
    private List<String> getRoleFilterList() {
        List<String> roles = new ArrayList<>();
        for (RoleFilterBean roleBean : mRoleFilterList) {
            roles.add(roleBean.getRoleId());
        }
        return roles;
    }

    private void generatePlanReport() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProblemReportCall != null && !mProblemReportCall.isCanceled()) {
            mProblemReportCall.cancel();
        }
        if (mReportCall != null && !mReportCall.isCanceled()) {
            mReportCall.cancel();
        }
        if (mBrandCall != null && !mBrandCall.isCanceled()) {
            mBrandCall.cancel();
        }
    }

    /**
     * 获取筛选条件中模板字符串
     */
    private void getTemplateListString() {
        if (mTemplateFilterList != null && mTemplateFilterList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = mTemplateFilterList.size();
            for (int i = 0; i < size - 1; i++) {
                Template templateBean = mTemplateFilterList.get(i);
                if (templateBean.isCheck()) { //只选择勾选的选项
                    stringBuilder.append(templateBean.getTemplateName());
                    stringBuilder.append(",");
                }
            }
            Template templateBean = mTemplateFilterList.get(mTemplateFilterList.size() - 1);
            if (templateBean.isCheck()) { //只选择勾选的选项
                stringBuilder.append(templateBean.getTemplateName());
            } else if (stringBuilder.length() > 0) {
                stringBuilder.setLength(stringBuilder.length() - 1);
            }
            tvCurrentPlanName.setText(stringBuilder.toString());
        } else {
            tvCurrentPlanName.setText(null);
        }
    }

    /**
     * 获取筛选条件中角色字符串
     */
    private void getRoleListString() {
        if (mRoleFilterList != null && mRoleFilterList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = mRoleFilterList.size();
            for (int i = 0; i < size - 1; i++) {
                RoleFilterBean roleBean = mRoleFilterList.get(i);
                if (roleBean.isCheck()) { //只选择勾选的选项
                    stringBuilder.append(roleBean.getRoleName());
                    stringBuilder.append(",");
                }
            }
            RoleFilterBean roleBean = mRoleFilterList.get(mRoleFilterList.size() - 1);
            if (roleBean.isCheck()) { //只选择勾选的选项
                stringBuilder.append(roleBean.getRoleName());
            }
            tvRoleName.setText(stringBuilder.toString());
        } else {
            tvRoleName.setText(null);
        }
    }

    /**
     * 获取筛选条件中项目字符串
     */
    private void getPlanListString() {
        if (mPlanFilterList != null && mPlanFilterList.size() > 0) {
            tvCurrentPlanName.setText(String.valueOf(mPlanFilterList.size()));
        } else {
            tvCurrentPlanName.setText(null);
        }
    }

    /**
     * 重置所有的筛选条件
     */
    private void resetAllData() {
        filterStartTime = date2String(90);
        tvTimeStart.setText(filterStartTime);
        filterEndTime = date2String();
        tvTimeEnd.setText(filterEndTime);
        tvRoleName.setText(null);
        tvCurrentPlanName.setText(null);
        tvStore.setText(null);
        mPlanFilterList.clear();
        mTemplateFilterList.clear();
        mRoleFilterList.clear();
        mDomainNo = null;
        domain=null;
        groupName=null;
        domains=null;
        storeDetailInfos=null;
        selectBrands.clear();
        selectStoreTypes.clear();
        tvBrand.setText(null);
        tvStoreType.setText(null);
        tvScoreStart.setText(null);
        tvScoreEnd.setText(null);
        setCheckData(switchChoosePlan.isChecked());
    }

    /**
     * Formats the day nday days before now as yyyy-MM-dd in the default time zone. For example, 90
     * gives the date 90 days back and 0 gives today.
     */
    public static String date2String(int nday) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -nday);
        Date date = cal.getTime();
        return sdf.format(date);
    }

    public static String date2String() {
        return date2String(0);
    }

    /**
     * One progress dialog reference shared by both option fetches; a new fetch replaces it.
     */
    private CancelProgressFragment syncProgress;
    private Call<List<StoreBrandBean>> mBrandCall;

    /**
     * On HTTP 200 with a body, the brand display list is built in the saved language. The dialog
     * reopens only when a tap started the fetch. A null body leaves brandList null, so the next
     * tap fetches again. The progress dialog is dismissed on every outcome.
     */
    private void requestBrand() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        mBrandCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getStoreBrand();
        mBrandCall.enqueue(new RPlusCallBack<List<StoreBrandBean>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<StoreBrandBean>> call, @NonNull Response<List<StoreBrandBean>> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200) {
                            brandBeans = response.body();
                            SharedPreferences sp = getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE);
                            String str = sp.getString("language", "");
                            if (brandBeans != null) {
                                brandList = new ArrayList<>();
                                if ("TRADITIONAL_CHINESE".equals(str) || "CHINESE".equals(str)) {
                                    for (StoreBrandBean bean : brandBeans) {
                                        brandList.add(bean.getBrandNameCn());
                                    }
                                } else {
                                    for (StoreBrandBean bean : brandBeans) {
                                        brandList.add(bean.getBrandNameEn());
                                    }
                                }
                                if (indexBrand == 1) {
                                    indexBrand = 0;
                                    showBrand();
                                }
                            }
                        }
                        if (syncProgress != null && syncProgress.getDialog() != null
                                && syncProgress.getDialog().isShowing()) {
                            syncProgress.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<List<StoreBrandBean>> call, Throwable t) {
                        super.onFailure(call, t);
                        if (syncProgress != null && syncProgress.getDialog() != null
                                && syncProgress.getDialog().isShowing()) {
                            syncProgress.dismiss();
                        }
                    }
                });
    }

    /**
     * Mirrors requestBrand for store types, using only the type name. The call is not stored, so
     * onDestroy does not cancel it.
     */
    private void requestStoreType() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getStoreType()
                .enqueue(new RPlusCallBack<List<StoreTypeBean>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<StoreTypeBean>> call, @NonNull Response<List<StoreTypeBean>> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200) {
                            storeTypeBeans = response.body();
                            if (storeTypeBeans != null) {
                                storeTypeList = new ArrayList<>();
                                for (StoreTypeBean bean : storeTypeBeans) {
                                    storeTypeList.add(bean.getTypeName());
                                }
                                if (indexStoreType == 1) {
                                    indexStoreType = 0;
                                    showStoreType();
                                }
                            }
                        }
                        if (syncProgress != null && syncProgress.getDialog() != null
                                && syncProgress.getDialog().isShowing()) {
                            syncProgress.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<List<StoreTypeBean>> call, Throwable t) {
                        super.onFailure(call, t);
                        if (syncProgress != null && syncProgress.getDialog() != null
                                && syncProgress.getDialog().isShowing()) {
                            syncProgress.dismiss();
                        }
                    }
                });
    }
}
