/*
 * Collects filter criteria for check reports and lists: region or store, brand, store type, plan
 * or template, role, date range, score range and submitters. It then either posts them as a
 * FilterBean through EventBus or asks the server to email a report built from them. A caller opens
 * the screen with one of the static start methods. initData copies the static FilterBean into
 * fields and views, and onAttachedToWindow then sets which sections show, based on the
 * "FilterFrom" extra, and fills default dates. Sub-selections come back from picker activities, a
 * person-picker fragment callback and list dialogs fed by lazily fetched brand and store-type
 * lists.
 */
package com.module.retail.filter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.doodle.seek.SizeUtils;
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
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.bo.enums.CheckModelType;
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
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 筛选条件页面
 */
public class CheckListFilterActivity extends BaseActivity implements ActivityInterface ,View.OnClickListener {

    /**
     * Accepted values of the "FilterFrom" extra. The value decides which sections are visible,
     * which event type is posted on save, which email request is sent, and which labels initData
     * refreshes.
     */
    public static final String REPORT_ALL = "all";
    public static final String REPORT_PROJECT = "project";
    public static final String QUESTION = "question";

    /**
     * Row that shows the avatars of the chosen submitters. Both the restore path and the picker
     * callback cap it at five images.
     */
    LinearLayout llSubmitter;
    private Switch switchChoosePlan;
    /**
     * A single dialog instance serves both the brand picker and the store-type picker. Each show
     * call passes its own option list, current selection and result callback.
     */
    private KpiSettingListDialog listDialog = KpiSettingListDialog.newInstance(0);
    private TextView tvStore, tv_brand,tv_store_type;
    TextView tvTimeStart, tvTimeEnd;
    private TextView tvCancel, tvSave;
    private ConstraintLayout layoutSelectPlan, layoutSelectTemplate, layoutTime;
    private ConstraintLayout layoutRole;
    private ConstraintLayout layoutScore;//分数
    private ConstraintLayout layoutSubmitter;//提交人

    private TextView tvCurrentPlan, tvCurrentTemplate;
    private TextView tvCurrentPlanName, tvCurrentTemplateName, tvRoleName;

    private TextView tvGenerateReport, tvReset;
    private EditText mTvScoreStart;
    private EditText mTvScoreEnd;
    private TextView tvShowType;
    private AppCompatDialog mDialog;

    /**
     * These three lists are cleared and refilled rather than replaced. The same objects are
     * therefore handed to the picker activities as parcelable extras and placed into the
     * FilterBean on save.
     */
    private ArrayList<ProjectListFilterBean> mPlanFilterList = new ArrayList<>();
    private ArrayList<Template> mTemplateFilterList = new ArrayList<>();
    private ArrayList<RoleFilterBean> mRoleFilterList = new ArrayList<>();
    /**
     * Filled from the intent extra in initData. The switch statements in onAttachedToWindow,
     * onClick and initData all branch on it.
     */
    private String filterFrom = "";

    /**
     * Static so that it survives from the start call into initData, which reads it from here
     * rather than from the intent. It stays set after use until the next start call replaces or
     * clears it.
     */
    private static FilterBean filterBean;//填充数据用的对象，每次进入携带

    /**
     * Request codes that onActivityResult uses to tell which picker activity returned. The store
     * picker uses a separate literal code, 113.
     */
    private static final int REQUEST_FILTER_CODE_PROJECT = 0x1543;  //计划筛选条件
    private static final int REQUEST_FILTER_CODE_TEMPLATE = 0x1544;  //模板筛选条件
    private static final int REQUEST_FILTER_CODE_ROLE = 0x1545;  //人岗筛选条件
    private Call<ResponseBody> mProblemReportCall;
    private Call<ResponseBody> mReportCall;

    /**
     * Date strings sent to the server and stored on save. A date picker sets them to
     * DateTools.getTimeZero output, while the text views show DateTools.formatTime output. On
     * save, a null field falls back to the text view's text.
     */
    String filterStartTime = null;
    String filterEndTime = null;

    /**
     * Region number carried through from an incoming FilterBean and written back on save. Only
     * resetAllData changes it afterwards; the plan picker builds its own local value instead.
     */
    private String mDomainNo = null;
    TextView tvSubmitter;

    /**
     * Opens the screen with no earlier filter. Clearing the static bean makes initData skip the
     * restore block, so every view starts empty apart from the default dates.
     */
    public static void start(Context context , String filterFrom){
        filterBean = null;
        Intent intent = new Intent(context, CheckListFilterActivity.class);
        intent.putExtra("FilterFrom", filterFrom);
        context.startActivity(intent);
    }

    //传入已有筛选条件的页面调用
    public static void start(Context context , String filterFrom , FilterBean filterBean){
        // The static field is set before launching because initData reads the bean from here, not
        // from the intent.
        CheckListFilterActivity.filterBean = filterBean;
        Intent intent = new Intent(context, CheckListFilterActivity.class);
        intent.putExtra("FilterFrom", filterFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findView must bind the views before initData writes restored values into
        // them, and addAction wires listeners only after the restore, so restoring does not fire
        // click handlers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_filter);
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
        tv_brand = findViewById(R.id.tv_brand);
        tv_store_type = findViewById(R.id.tv_store_type);
        tvShowType = findViewById(R.id.tv_show_type);
        switchChoosePlan = findViewById(R.id.switch_choose_plan);
        layoutSelectPlan = findViewById(R.id.layout_select_plan);
        tvCurrentPlan = findViewById(R.id.tv_current_plan);
        tvCurrentPlanName = findViewById(R.id.tv_current_plan_name);

        layoutSelectTemplate = findViewById(R.id.layout_select_template);
        tvCurrentTemplate = findViewById(R.id.tv_current_template);
        tvCurrentTemplateName = findViewById(R.id.tv_current_template_name);
        tvCurrentTemplate.setText(LanguageUtil.setDBString(this, com.syrevel.rpsdk.R.string.text_check_plan_patrol_shop_template));

        layoutRole = findViewById(R.id.layout_post);
        tvRoleName = findViewById(R.id.tv_layout_post_name);

        layoutTime = findViewById(R.id.layout_time);
        tvTimeStart = findViewById(R.id.tv_time_start);
        tvTimeEnd = findViewById(R.id.tv_time_end);

        tvGenerateReport = findViewById(R.id.tv_generate_report);
        tvReset = findViewById(R.id.tv_reset);

        layoutScore = findViewById(R.id.layout_score);
        mTvScoreStart = findViewById(R.id.tv_score_start);
        mTvScoreEnd = findViewById(R.id.tv_score_end);

        layoutSubmitter = findViewById(R.id.layout_submitter);
        llSubmitter = findViewById(R.id.ll_submitter);
        tvSubmitter = findViewById(R.id.tv_submitter);
    }

    @Override
    public void initData() {
        // The time row is made visible here, but onAttachedToWindow can hide it again through
        // setCheckData(true).
        layoutTime.setVisibility(View.VISIBLE);
        filterFrom = getIntent().getStringExtra("FilterFrom");

        // 有传入的筛选条件时回填到界面
        if (filterBean!=null){
            domain = filterBean.getDomain();
            groupName = filterBean.getGroupName();
            domains = filterBean.getDomains();
            storeDetailInfos = filterBean.getStoreDetailInfos();
            brandBeans = filterBean.getBrandBeans();
            storeTypeBeans = filterBean.getStoreTypeBeans();
            List<String> brandId = filterBean.getBrandId();
            List<String> storeTypeId = filterBean.getStoreTypeId();
            selectBrand(brandId);
            selectStoreType(storeTypeId);
            String brandName = filterBean.getBrandName();
            String storeTypeName = filterBean.getStoreTypeName();
            tv_brand.setText(brandName);
            tv_store_type.setText(storeTypeName);


            mDomainNo = filterBean.getDomainNo();
            filterStartTime = filterBean.getStartDate();
            filterEndTime = filterBean.getEndDate();
            // Restored lists are appended to the field lists, not assigned to them, so the field
            // objects stay the ones later passed to pickers and to the saved bean.
            if (filterBean.getRoleName()!=null){
                mRoleFilterList.addAll(filterBean.getRoleName());
            }
            if (filterBean.getProjectIdList()!=null){
                mPlanFilterList.addAll(filterBean.getProjectIdList());
            }
            if (filterBean.getBVTemplateId()!=null){
                mTemplateFilterList.addAll(filterBean.getBVTemplateId());
            }

            tvStore.setText(groupName);
            tvTimeStart.setText(filterStartTime);
            tvTimeEnd.setText(filterEndTime);
            mTvScoreStart.setText(filterBean.getPointMin());
            mTvScoreEnd.setText(filterBean.getPointMax());
            // Refreshes only the labels that belong to the calling screen. The role label is
            // refreshed for every mode just after this.
            switch (filterFrom) {
                case REPORT_PROJECT:
                    getPlanListString();
                    break;
                case REPORT_ALL:
                    getTemplateListString();
                    break;
                case QUESTION:
                    getPlanListString();
                    getTemplateListString();
                    break;
            }
            getRoleListString();

            // Shows one avatar per restored submitter, loaded through Glide with a placeholder
            // head image. A null or empty list is replaced by a new empty list and the "unlimited"
            // hint is shown.
            mUserDetailInfos = filterBean.getUserDetailInfoList();
            if (llSubmitter.getChildCount() > 0) {
                llSubmitter.removeAllViews();
            }
            if (mUserDetailInfos != null && mUserDetailInfos.size() > 0) {
                tvSubmitter.setHint("");
                for (UserDetailInfo infos : mUserDetailInfos) {
                    ImageView imageView = new ImageView(CheckListFilterActivity.this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(CheckListFilterActivity.this, 40), SizeUtils.dp2px(CheckListFilterActivity.this, 40));
                    imageView.setLayoutParams(layoutParams);
                    RequestOptions options = new RequestOptions()
                            .placeholder(com.syrevel.rpsdk.R.drawable.image_head)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    Glide.with(CheckListFilterActivity.this).load(infos.getPortrait()).apply(options).into(imageView);
                    llSubmitter.addView(imageView);
                    // The count is checked after each add, so at most five avatars appear. For
                    // example, seven submitters give five images, while the list itself still
                    // holds all seven.
                    if (llSubmitter.getChildCount() >= 5) {
                        break;
                    }
                }
            } else {
                mUserDetailInfos = new ArrayList<>();
                tvSubmitter.setHint(com.syrevel.rpsdk.R.string.mtn_unlimited_text);
            }
        }
    }

    /**
     * brandBeans comes from the server or from a restored filter. brandList holds display names in
     * the same order, so dialog index i maps to brandBeans.get(i). A null brandList means the list
     * has not been fetched; an empty one means the server returned no options.
     */
    private List<StoreBrandBean> brandBeans;
    private List<String> brandList;
    private List<StoreTypeBean> storeTypeBeans;
    private List<String> storeTypeList;

    /**
     * Turns saved brand ids back into index strings. For example, beans with ids [A, B, C] and
     * saved ids [C, A] give ["0", "2"], in bean order rather than in saved order. If brandBeans is
     * null, the selection stays empty.
     */
    private void selectBrand(List<String> brandId){
        selectBrands.clear();
        if(brandBeans!=null){
            for(int i=0;i<brandBeans.size();i++){
                StoreBrandBean storeBrand = brandBeans.get(i);
                for(String s:brandId){
                    if(storeBrand.getBrandInfoId().equals(s)){
                        selectBrands.add(i+"");
                    }
                }
            }
        }
    }

    /**
     * Same mapping for store types. Beans with ids [X, Y] and saved ids [Y] give ["1"].
     */
    private void selectStoreType(List<String> storeTypeId){
        selectStoreTypes.clear();
        if(storeTypeBeans!=null){
            for (int i = 0; i < storeTypeBeans.size(); i++) {
                StoreTypeBean storeType = storeTypeBeans.get(i);
                for(String s:storeTypeId){
                    if(storeType.getStoreTypeId().equals(s)){
                        selectStoreTypes.add(""+i);
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The score row starts hidden. Only the two report modes show it again; QUESTION keeps it
        // hidden along with the submitter row.
        layoutScore.setVisibility(View.GONE);
        switch (filterFrom) {
            case REPORT_PROJECT:
                switchChoosePlan.setChecked(true);
                setCheckData(true);
                // This runs after setCheckData(true) has hidden the time row, so in plan mode the
                // dates still show on entry. Toggling the switch later hides them again.
                layoutTime.setVisibility(View.VISIBLE);
                layoutScore.setVisibility(View.VISIBLE);
                layoutSubmitter.setVisibility(View.VISIBLE);
                break;
            case REPORT_ALL:
                switchChoosePlan.setChecked(false);
                setCheckData(false);
                layoutTime.setVisibility(View.VISIBLE);
                layoutScore.setVisibility(View.VISIBLE);
                layoutSubmitter.setVisibility(View.VISIBLE);
                break;
            case QUESTION:
                layoutTime.setVisibility(View.VISIBLE);
                layoutScore.setVisibility(View.GONE);
                layoutSubmitter.setVisibility(View.GONE);
                break;
        }

        // Empty dates default to a 90-day window ending today: the start becomes date2String(90)
        // and the end date2String(0). Restored dates are not touched.
        if (TextUtils.isEmpty(tvTimeStart.getText().toString().trim()))
        {
            filterStartTime = date2String(90);
            tvTimeStart.setText(filterStartTime);
        }
        if (TextUtils.isEmpty(tvTimeEnd.getText().toString().trim()))
        {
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
        tvCurrentTemplateName.setOnClickListener(this);
        tvTimeStart.setOnClickListener(this);
        tvTimeEnd.setOnClickListener(this);
        tvGenerateReport.setOnClickListener(this);
        tvRoleName.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        tv_store_type.setOnClickListener(this);
        layoutSubmitter.setOnClickListener(this);

        switchChoosePlan.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setCheckData(isChecked);
        });
    }

    /**
     * Checked means plan mode: the plan row shows, and the template and time rows are hidden.
     * Unchecked means template mode: the template and time rows show. The matching label is
     * refreshed in either mode.
     */
    private void setCheckData(boolean isChecked) {
        if (isChecked) {
            layoutTime.setVisibility(View.GONE);
            layoutSelectPlan.setVisibility(View.VISIBLE);
            layoutSelectTemplate.setVisibility(View.GONE);
            getPlanListString();
        } else {
            layoutTime.setVisibility(View.VISIBLE);
            layoutSelectPlan.setVisibility(View.GONE);
            layoutSelectTemplate.setVisibility(View.VISIBLE);
            getTemplateListString();
        }
    }

    /**
     * domain holds the selected region and store numbers built by groupDomainNo and sent in report
     * requests. domains and storeDetailInfos keep the whole tree with its selection state, so the
     * store picker can reopen with the same ticks.
     */
    private String groupName;//选中区域及门店名称
    private String[] domain;//选中的区域编号
    private Domain[] domains;//树用
    private StoreDetailInfo[] storeDetailInfos;//树用
    /**
     * Selections are stored as index strings into brandBeans and storeTypeBeans, matching the form
     * the list dialog takes and returns.
     */
    private List<String> selectBrands = new ArrayList<>();
    private List<String> selectStoreTypes = new ArrayList<>();

    /**
     * Maps each index string back to a brand id. For example, ["0", "2"] with beans [A, B, C]
     * gives [A, C]. This needs brandBeans to be non-null whenever selectBrands is non-empty; an
     * empty selection gives an empty list.
     */
    private List<String> getBrandId(){
        List<String> brandIds = new ArrayList<>();
        for(String s :selectBrands){
            int i = Integer.parseInt(s);
            brandIds.add(brandBeans.get(i).getBrandInfoId());
        }
        return brandIds;
    }

    /**
     * Collects the user ids of the chosen submitters in list order. A null or empty list gives an
     * empty result, which the report request receives as no submitter filter.
     */
    private List<String> getSubmitterIdList() {
        List<String> submitterIds = new ArrayList<>();
        if (mUserDetailInfos != null && mUserDetailInfos.size() > 0) {
            for (UserDetailInfo userDetailInfo : mUserDetailInfos) {
                submitterIds.add(userDetailInfo.getUserId());
            }
        }
        return submitterIds;
    }
    /**
     * This list is passed to the person-picker fragment and stored in the saved bean. resetAllData
     * and the picker callback sometimes replace it with a new list instead of clearing it, so
     * references handed out earlier keep their old contents.
     */
    List<UserDetailInfo> mUserDetailInfos = new ArrayList<>();

    /**
     * Same index-to-id mapping as getBrandId, applied to store types.
     */
    private List<String> getStoreTypeId(){
        List<String> storeTypeIds = new ArrayList<>();
        for(String s :selectStoreTypes){
            int i = Integer.parseInt(s);
            storeTypeIds.add(storeTypeBeans.get(i).getStoreTypeId());
        }
        return storeTypeIds;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:
                // Builds a new bean; this local hides the static field of the same name. QUESTION
                // posts event type 5 with show type "0". The report modes post type 6, with show
                // type "1" in plan mode and "0" in template mode.
                EventMessage eventMessage = new EventMessage();
                FilterBean filterBean = new FilterBean();
                switch (filterFrom) {
                    case QUESTION:
                        eventMessage.setType(5);
                        filterBean.setShowType("0");
                        break;
                    case REPORT_PROJECT:
                    case REPORT_ALL:
                        if(switchChoosePlan.isChecked()){
                            filterBean.setShowType("1");
                        }else {
                            filterBean.setShowType("0");
                        }
                        eventMessage.setType(6);
                        break;
                }
                // Both the submitter ids and the full user objects are stored, so a later screen
                // can restore the avatars.
                filterBean.setSubmitterIdList(getSubmitterIdList());
                filterBean.setUserDetailInfoList(mUserDetailInfos);
                filterBean.setDomainName(tvStore.getText().toString());
                filterBean.setDomainNo(mDomainNo);
                filterBean.setDomain(domain);
                filterBean.setGroupName(groupName);
                filterBean.setDomains(domains);
                filterBean.setStoreDetailInfos(storeDetailInfos);
                filterBean.setBrandBeans(brandBeans);
                filterBean.setStoreTypeBeans(storeTypeBeans);
                // Both the index selections and the derived ids are saved. The restore path only
                // reads the ids and the bean lists, and rebuilds the indices from them.
                filterBean.setSelectBrands(selectBrands);
                filterBean.setSelectStoreTypes(selectStoreTypes);
                filterBean.setBrandId(getBrandId());
                filterBean.setStoreTypeId(getStoreTypeId());
                filterBean.setBrandName(tv_brand.getText().toString());
                filterBean.setStoreTypeName(tv_store_type.getText().toString());
                filterBean.setPointMin(mTvScoreStart.getText().toString());
                filterBean.setPointMax(mTvScoreEnd.getText().toString());
                filterBean.setProjectIdList(mPlanFilterList);
                filterBean.setBVTemplateId(mTemplateFilterList);
                // A null field means no picker was used and no default was applied, so the shown
                // text is taken instead.
                if (filterStartTime==null){
                    filterBean.setStartDate(tvTimeStart.getText().toString());
                }else {
                    filterBean.setStartDate(filterStartTime);
                }
                if (filterEndTime==null){
                    filterBean.setEndDate(tvTimeEnd.getText().toString());
                }else {
                    filterBean.setEndDate(filterEndTime);
                }
                filterBean.setRoleName(mRoleFilterList);
                filterBean.setCheck(switchChoosePlan.isChecked());
                eventMessage.setObject(filterBean);
                // The bean is posted to EventBus subscribers, and the screen closes right after.
                // Nothing is returned through setResult.
                EventBus.getDefault().post(eventMessage);
                finish();
                break;
            case R.id.tv_store:
                startChooseStore();
                break;
            case R.id.tv_brand:
                showBrand();
                break;
            case R.id.tv_store_type:
                showStoreType();
                break;
            //计划
            case R.id.tv_current_plan_name:
                // Opens the plan picker. The selected region numbers are joined with commas, so
                // ["01", "0102"] becomes "01,0102", and a null or empty array sends null. This
                // local hides the field of the same name, so the field is not changed.
                Intent intent = new Intent(this, TemplateAndPlanFilterActivity.class);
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
                // The current list is passed so the picker can preselect it. The returned list
                // replaces these contents in onActivityResult.
                intent.putParcelableArrayListExtra("FilterPlanList", mPlanFilterList);
                startActivityForResult(intent, REQUEST_FILTER_CODE_PROJECT);
                break;
            //模板
            case R.id.tv_current_template_name:
                Intent intentTemplate = new Intent(this, TemplateAndPlanFilterActivity.class);
                intentTemplate.putExtra("FilterFrom", "TEMPLATE");
                intentTemplate.putParcelableArrayListExtra("FilterTemplateList", mTemplateFilterList);
                startActivityForResult(intentTemplate, REQUEST_FILTER_CODE_TEMPLATE);
                break;
            //人岗
            case R.id.tv_layout_post_name:
                Intent intentRole = new Intent(this, TemplateAndPlanFilterActivity.class);
                intentRole.putExtra("FilterFrom", "ROLE");
                intentRole.putParcelableArrayListExtra("FilterRoleList", mRoleFilterList);
                startActivityForResult(intentRole, REQUEST_FILTER_CODE_ROLE);
                break;
            case R.id.tv_generate_report:
                // Sending a report needs a logged-in user with a work email. A missing user
                // returns silently, and a null or empty email shows a toast instead.
                UserDetailInfo mUserDeatilInfo = Control.getControl().getmUserDeatilInfo();
                if(mUserDeatilInfo==null) return;
                if(mUserDeatilInfo.getWorkEmail()==null || mUserDeatilInfo.getWorkEmail().equals("")){
                    ToastManage.s(this,getString(com.syrevel.rpsdk.R.string.no_set_workemail));
                    return;
                }
                switch (filterFrom) {
                    case REPORT_PROJECT:
                    case REPORT_ALL:
                        generatePlanReport();
                        break;
                    case QUESTION:
                        generateProblemReport();
                        break;
                }
                break;
            case R.id.tv_reset:
                resetAllData();
                break;
            case R.id.layout_submitter:
                // Adds the person picker into a container view of this layout.
                // commitAllowingStateLoss lets the commit go ahead even after instance state has
                // been saved.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                NewChoosePersonFragment newchoosePersonFragment = new NewChoosePersonFragment
                        (CheckModelType.Situation_BVisitSelectReceiveUser, false, mUserDetailInfos, true, new CallBackChooseed() {
                            @Override
                            public void choosedmember(UserDetailInfo[] arr) {
                                // Rebuilds the avatar row from the new selection, capped at five
                                // images as in initData.
                                if (llSubmitter.getChildCount() > 0) {
                                    llSubmitter.removeAllViews();
                                }
                                if (arr != null && arr.length > 0) {
                                    // Clearing and refilling keeps the same list object that the
                                    // fragment received.
                                    mUserDetailInfos.clear();
                                    List<UserDetailInfo> list = new ArrayList<>(arr.length);
                                    Collections.addAll(list, arr);
                                    mUserDetailInfos.addAll(list);
                                    tvSubmitter.setHint("");
                                    for (UserDetailInfo infos : arr) {
                                        ImageView imageView = new ImageView(CheckListFilterActivity.this);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(CheckListFilterActivity.this, 40), SizeUtils.dp2px(CheckListFilterActivity.this, 40));
                                        imageView.setLayoutParams(layoutParams);
                                        RequestOptions options = new RequestOptions()
                                                .placeholder(com.syrevel.rpsdk.R.drawable.image_head)
                                                .centerCrop()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL);

                                        Glide.with(CheckListFilterActivity.this).load(infos.getPortrait()).apply(options).into(imageView);
                                        llSubmitter.addView(imageView);
                                        if (llSubmitter.getChildCount() >= 5) {
                                            break;
                                        }
                                    }
                                } else {
                                    // An empty or null selection gives a new empty list and brings
                                    // back the "unlimited" hint. Any avatars were already removed
                                    // above.
                                    mUserDetailInfos = new ArrayList<>();
                                    tvSubmitter.setHint(com.syrevel.rpsdk.R.string.mtn_unlimited_text);
                                }
                            }

                            @Override
                            public void cancelback() {

                            }
                        });
                fragmentTransaction.add(R.id.new_chooseperson_linlayout_fragment, newchoosePersonFragment);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.tv_time_start:
                // The start picker ranges from Tool.getStartDate() up to the current end date, or
                // up to today if no end date is shown. It opens on the shown start date, or else
                // on that upper bound, so the start cannot be picked after the end.
                Calendar startDate = null;
                if (!TextUtils.isEmpty(tvTimeEnd.getText().toString().trim())) {
                    startDate = Tool.getCalendar(tvTimeEnd.getText().toString());
                } else {
                    startDate = Calendar.getInstance();
                }

                TimeBuilder builder = TimePicker.with(this)
                        .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(Tool.getStartDate(), startDate)
                        .setDate(!TextUtils.isEmpty(tvTimeStart.getText().toString().trim()) ? Tool.getCalendar(tvTimeStart.getText().toString()) : startDate)
                        .setShowType(TimeType.YMD)
                        .build();
                builder.setCancelTv(getString(com.syrevel.rpsdk.R.string.cancle));
                builder.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The view gets the formatted year-month-day text, while the field that is
                        // sent gets DateTools.getTimeZero of the same date.
                        tvTimeStart.setText(DateTools.formatTime(date, TimeType.YMD));
                        filterStartTime = DateTools.getTimeZero(date);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.tv_time_end:
                // The end picker's lower bound is the shown start date, or Tool.getStartDate() if
                // that is empty, and its upper bound is today. The opening value is today when the
                // start text is empty, and otherwise the parsed end text.
                Calendar endDate = null;
                if (TextUtils.isEmpty(tvTimeStart.getText().toString())) {
                    endDate = Tool.getStartDate();
                } else {
                    endDate = Tool.getCalendar(tvTimeStart.getText().toString());
                }

                TimeBuilder builder1 = TimePicker.with(this)
                        .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(endDate, Calendar.getInstance())
                        .setDate(TextUtils.isEmpty(tvTimeStart.getText().toString().trim()) ? Calendar.getInstance() : Tool.getCalendar(tvTimeEnd.getText().toString()))
                        .setShowType(TimeType.YMD)
                        .build();
                builder1.setCancelTv(getString(com.syrevel.rpsdk.R.string.cancle));
                builder1.show(new TimePickerListener() {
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
            default:
                break;
        }
    }
    /**
     * 显示品牌选择弹窗
     * */
    private int indexBrand = 0;
    /**
     * Loads brand options lazily. The first tap with no list sets indexBrand and fetches it, and
     * the fetch callback calls this method again to open the dialog. An empty server list only
     * shows a toast.
     */
    private void showBrand(){
        if(brandList ==null){
            indexBrand = 1;
            requestBrand();
            return;
        }else if(brandList.size()==0){
            ToastManage.s(this,getString(com.syrevel.rpsdk.R.string.no_configuration_options));
            return;
        }
        listDialog.show(getSupportFragmentManager(), brandList, selectBrands, (pos, selectList) -> {
            // The dialog's list replaces the selection. The label joins one name per selected
            // index with commas, for example ["0", "2"] gives "name0,name2". Chinese or
            // traditional Chinese language settings use the Chinese names, and any other setting
            // uses the English names.
            selectBrands = selectList;
            String brandNameResult = null;
            for (String id:selectBrands){
                int index = Integer.parseInt(id);
                StoreBrandBean storeBrandBean = brandBeans.get(index);
                //按当前语言展示品牌名称
                String language = getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE).getString("language", "");
                if(brandNameResult==null){
                    if(brandBeans!=null && brandBeans.size()>0){
                        if("TRADITIONAL_CHINESE".equals(language)||"CHINESE".equals(language)){
                            brandNameResult = storeBrandBean.getBrandNameCn();
                        }else {
                            brandNameResult = storeBrandBean.getBrandNameEn();
                        }
                    }
                }else {
                    if(brandBeans!=null && brandBeans.size()>0){
                        if("TRADITIONAL_CHINESE".equals(language)||"CHINESE".equals(language)){
                            brandNameResult += ","+ storeBrandBean.getBrandNameCn();
                        }else {
                            brandNameResult += ","+ storeBrandBean.getBrandNameEn();
                        }
                    }
                }
            }
            // With an empty selection the result stays null, which clears the label.
            tv_brand.setText(brandNameResult);
        });
    }


    /**
     * 显示店型选择弹窗
     * */
    private int indexStoreType = 0;
    /**
     * Same lazy pattern as showBrand, using indexStoreType and requestStoreType. Store-type names
     * have a single form, so no language check is needed.
     */
    private void showStoreType(){
        if(storeTypeList ==null){
            indexStoreType = 1;
            requestStoreType();
            return;
        }else if(storeTypeList.size()==0){
            ToastManage.s(this,getString(com.syrevel.rpsdk.R.string.no_configuration_options));
            return;
        }
        // The selection is replaced and the label rebuilt as comma-joined type names; an empty
        // selection clears the label.
        listDialog.show(getSupportFragmentManager(), storeTypeList, selectStoreTypes, (pos, selectList) -> {
            selectStoreTypes = selectList;
            String storeTypeNameResult = null;
            for (String id:selectStoreTypes){
                int index = Integer.parseInt(id);
                StoreTypeBean storeTypeBean = storeTypeBeans.get(index);
                if(storeTypeNameResult==null){
                    storeTypeNameResult = storeTypeBean.getTypeName();
                }else {
                    storeTypeNameResult += ","+ storeTypeBean.getTypeName();
                }
            }
            tv_store_type.setText(storeTypeNameResult);
        });
    }


    /**
     * 接收计划、模板、人岗及门店选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the three pickers is applied. Each result clears the matching list,
        // refills it from the returned extra, and refreshes its label; a null extra leaves the
        // list empty. The store picker signals with result code 10 on request 113 and hands its
        // tree back through a static holder instead of the intent.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER_CODE_PROJECT && resultCode == Activity.RESULT_OK) {
            if (mPlanFilterList != null && mPlanFilterList.size() > 0) {
                mPlanFilterList.clear();
            }
            ArrayList<ProjectListFilterBean> pNew = data.getParcelableArrayListExtra("FilterPlanList");
            if (pNew != null) {
                mPlanFilterList.addAll(pNew);
            }
            getPlanListString();
        } else if (requestCode == REQUEST_FILTER_CODE_TEMPLATE && resultCode == Activity.RESULT_OK) {
            if (mTemplateFilterList != null && mTemplateFilterList.size() > 0) {
                mTemplateFilterList.clear();
            }
            ArrayList<Template> tNew = data.getParcelableArrayListExtra("FilterTemplateList");
            if (tNew != null) {
                mTemplateFilterList.addAll(tNew);
            }
            getTemplateListString();
        } else if (requestCode == REQUEST_FILTER_CODE_ROLE && resultCode == Activity.RESULT_OK) {
            if (mRoleFilterList != null && mRoleFilterList.size() > 0) {
                mRoleFilterList.clear();
            }
            ArrayList<RoleFilterBean> rNew = data.getParcelableArrayListExtra("FilterRoleList");
            if (rNew != null) {
                mRoleFilterList.addAll(rNew);
            }
            getRoleListString();
        } else if (10 == resultCode && 113 == requestCode) {
            domains = DashboardChooseStoreActivity.StoreIntentMessage.getmDomainTree();
            storeDetailInfos = DashboardChooseStoreActivity.StoreIntentMessage.getStoreDetailList();
            groupDomainNo(domains,storeDetailInfos);
        }
    }

    /**
     * The current tree is placed in the picker's static holder before launch, so the picker shows
     * the earlier selection. After a successful pick, onActivityResult reads the same holder.
     */
    private void startChooseStore() {
        DashboardChooseStoreActivity.StoreIntentMessage.setmDomainTree(domains);
        DashboardChooseStoreActivity.StoreIntentMessage.setStoreDetailList(storeDetailInfos);
        Intent intent = new Intent(CheckListFilterActivity.this, DashboardChooseStoreActivity.class);
        intent.putExtra("from", SituationType.SituationType_BVisit.getnInt());
        startActivityForResult(intent, 113);
    }

    /**
     * Reduces a tree selection to the smallest set of numbers. It keeps domains and stores whose
     * selected level equals 2, drops domains under another kept domain, and drops stores under a
     * remaining domain. For example, domains "01" and "0102" with store "010203" reduce to ["01"]
     * with that domain's name alone.
     */
    private void groupDomainNo(Domain[] domains, StoreDetailInfo[] storeDetailInfos) {
        List<Domain> domainInfos = new ArrayList<>();
        for (Domain domainTreeItem : domains) {
            if (domainTreeItem.getSelectedLevel() == 2) {
                domainInfos.add(domainTreeItem);
            }
        }

        List<StoreDetailInfo> storeInfos = new ArrayList<>();
        for (StoreDetailInfo storeInfo : storeDetailInfos) {
            if (storeInfo.getSelectedLevel() == 2) {
                storeInfos.add(storeInfo);
            }
        }

        // The snapshot lets entries be removed from domainInfos while every entry is still
        // compared against the full original set. Equal numbers are skipped so an entry never
        // removes itself, which means two entries with the same number are both kept.
        List<Domain> domainInfosSource = new ArrayList<>(domainInfos);
        for (Iterator<Domain> domainInfoIterator = domainInfos.iterator(); domainInfoIterator.hasNext(); ) {
            Domain domainInfo = domainInfoIterator.next();
            for (Domain domainInfoSource : domainInfosSource) {
                if (domainInfo.getDomainNo() != null && !domainInfo.getDomainNo().equals(domainInfoSource.getDomainNo())) {
                    if (domainInfo.getDomainNo().startsWith(domainInfoSource.getDomainNo())) {
                        domainInfoIterator.remove();
                        break;
                    }
                }
            }
        }

        // Stores are checked against the pruned domain list. A store whose number starts with a
        // kept domain's number is covered by that domain; a store whose number equals a domain
        // number is kept.
        for (Iterator<StoreDetailInfo> storeInfoIterator = storeInfos.iterator(); storeInfoIterator.hasNext(); ) {
            StoreDetailInfo storeInfo = storeInfoIterator.next();
            for (Domain domainInfoSource : domainInfos) {
                if (storeInfo.getDomainNo() != null && !storeInfo.getDomainNo().equals(domainInfoSource.getDomainNo())) {
                    if (storeInfo.getDomainNo().startsWith(domainInfoSource.getDomainNo())) {
                        storeInfoIterator.remove();
                        break;
                    }
                }
            }
        }

        // Numbers and names are collected domains first, then stores. Every name gets a trailing
        // comma, which is trimmed below, so "A,B," becomes "A,B".
        List<String> domainNo = new ArrayList<>();
        String domainName = "";
        for (Domain domainInfo : domainInfos) {
            domainNo.add(domainInfo.getDomainNo());
            domainName += domainInfo.getDomainName() + ",";
        }

        for (StoreDetailInfo storeInfo : storeInfos) {
            domainNo.add(storeInfo.getDomainNo());
            domainName += storeInfo.getStoreName() + ",";
        }
        if (domainName.length() > 1) {
            domainName = domainName.substring(0, domainName.length() - 1);
        }

        // An empty result clears domain, groupName and the label, so a report sent afterwards
        // carries a null domain.
        if (domainNo.size() > 0) {
            this.domain = new String[domainNo.size()];
            for (int i = 0; i < domainNo.size(); i++) {
                this.domain[i] = domainNo.get(i);
            }
            groupName = domainName;
            tvStore.setText(groupName);
        } else {
            this.domain = null;
            groupName = null;
            tvStore.setText(null);
        }
    }

    /**
     * 获取 BVTemplateId
     */
    private String getBVTemplateId() {
        // Template ids are sent only in template mode; plan mode returns "". Every entry but the
        // last adds its id and a comma if checked; then the last id is added or the trailing comma
        // is trimmed. For example, [A checked, B checked, C not] gives "A,B," and then "A,B".
        StringBuilder string = new StringBuilder();
        if (!switchChoosePlan.isChecked()) {
            if (mTemplateFilterList != null && mTemplateFilterList.size() > 0) {
                int nSize = mTemplateFilterList.size();
                for (int i = 0; i < nSize - 1; i++) {
                    Template temp = mTemplateFilterList.get(i);
                    if (temp.isCheck()) {
                        string.append(temp.getTemplateId()).append(",");
                    }
                }
                Template temp = mTemplateFilterList.get(mTemplateFilterList.size() - 1);
                if (temp.isCheck()) {
                    string.append(temp.getTemplateId());
                } else if (string.length() > 0) {
                    string.setLength(string.length() - 1);
                }
            }

            return string.toString();
        } else {
            return "";
        }
    }

    /**
     * 获取项目筛选条件
     */
    private List<String> getPlanFilterList() {
        // Only in plan mode, this returns every plan in the list without checking a flag, because
        // the picker returns only chosen plans. Template mode returns an empty list.
        List<String> projectIdList = new ArrayList<>();
        if (switchChoosePlan.isChecked()) {
            for (ProjectListFilterBean projectListFilterBean : mPlanFilterList) {
                projectIdList.add(projectListFilterBean.getProjectId());
            }
        }
        return projectIdList;
    }

    /**
     * 获取角色筛选条件
     */
    private List<String> getRoleFilterList() {
        // Unlike the plan and template helpers, roles are filtered by their check flag and sent in
        // both modes.
        List<String> roleIdList = new ArrayList<>();
        for (RoleFilterBean roleFilterBean : mRoleFilterList) {
            if (roleFilterBean.isCheck()) {
                roleIdList.add(roleFilterBean.getRoleId());
            }
        }
        return roleIdList;
    }

    /**
     * 问题发送报告
     */
    private void generateProblemReport() {
        // Gathers the same criteria as the save path but reads the live fields. The stored dates
        // pass through RequestDateUtil.dateDefault with index 0 for the start and 1 for the end.
        // The call is kept in a field so onDestroy can cancel it.
        String templateIds = getBVTemplateId();
        List<String> projectIdList = getPlanFilterList();
        List<String> roleIdList = getRoleFilterList();
        String startDate = filterStartTime;
        String endDate = filterEndTime;
        if (mDialog != null) {
            mDialog.show();
        }
        mProblemReportCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).
                sendBVIssueEmail(domain, switchChoosePlan.isChecked() ? "1" : "0", templateIds, RequestDateUtil.dateDefault(0, startDate), RequestDateUtil.dateDefault(1, endDate),
                        projectIdList, roleIdList, getBrandId(), getStoreTypeId());
        mProblemReportCall.enqueue(new RPlusCallBack<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // Only HTTP 200 counts as success and shows the confirmation dialog. Any other
                // code shows the error body text as a toast. The loading dialog is dismissed in
                // both cases.
                if (response.code() == 200) {
                    HintDialog hintDialog = new HintDialog(CheckListFilterActivity.this, R.style.customer_dialog, null,
                            CheckListFilterActivity.this.getString(com.syrevel.rpsdk.R.string.text_check_plan_email_send_success), false, true,
                            new HintDialog.CallBackClickListener() {
                                @Override
                                public void setCancelClickListener() {
                                }

                                @Override
                                public void setSureClickListener(String workCode) {

                                }
                            });
                    hintDialog.show();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(CheckListFilterActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // A cancelled call, such as one cancelled in onDestroy, returns early without a
                // toast and without touching the loading dialog.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(CheckListFilterActivity.this, t.getMessage());

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 计划发送报告
     */
    private void generatePlanReport() {
        // Same flow as generateProblemReport, with the score range text and submitter ids added.
        // The score fields are sent as typed, and empty text is sent as an empty string.
        String templateIds = getBVTemplateId();
        List<String> projectIdList = getPlanFilterList();
        List<String> roleIdList = getRoleFilterList();
        String startDate = filterStartTime;
        String endDate = filterEndTime;
        if (mDialog != null) {
            mDialog.show();
        }
        mReportCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).
                sendBVInfoEmail(domain, switchChoosePlan.isChecked() ? "1" : "0", templateIds,
                        RequestDateUtil.dateDefault(0, startDate), RequestDateUtil.dateDefault(1, endDate),
                        projectIdList, roleIdList, getBrandId(), getStoreTypeId(), mTvScoreStart.getText().toString(),
                        mTvScoreEnd.getText().toString(), getSubmitterIdList());
        mReportCall.enqueue(new RPlusCallBack<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);

                // The same success and error handling as the problem report: a 200 response shows
                // the confirmation, and otherwise the error body is shown as a toast.
                if (response.code() == 200) {
                    HintDialog hintDialog = new HintDialog(CheckListFilterActivity.this, R.style.customer_dialog, null,
                            CheckListFilterActivity.this.getString(com.syrevel.rpsdk.R.string.text_check_plan_email_send_success), false, true,
                            new HintDialog.CallBackClickListener() {
                                @Override
                                public void setCancelClickListener() {
                                }

                                @Override
                                public void setSureClickListener(String workCode) {

                                }
                            });
                    hintDialog.show();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(CheckListFilterActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(CheckListFilterActivity.this, t.getMessage());

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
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
     * 获取模板筛选描述
     */
    private void getTemplateListString() {
        StringBuilder string = new StringBuilder();
        if (mTemplateFilterList != null && mTemplateFilterList.size() > 0) {
            int nSize = mTemplateFilterList.size();
            for (int i = 0; i < nSize - 1; i++) {
                Template temp = mTemplateFilterList.get(i);
                if (temp.isCheck()) {
                    string.append(temp.getTemplateName()).append(",");
                }
            }
            Template temp = mTemplateFilterList.get(mTemplateFilterList.size() - 1);
            if (temp.isCheck()) {
                string.append(temp.getTemplateName());
            } else if (string.length() > 0) {
                string.setLength(string.length() - 1);
            }
            tvCurrentTemplateName.setText(string.toString());
        } else {
            tvCurrentTemplateName.setText(null);
        }
    }

    /**
     * 获取角色筛选描述
     */
    private void getRoleListString() {
        // Every entry but the last adds its name and a comma if checked; the last name is added
        // only if checked.
        StringBuilder string = new StringBuilder();
        if (mRoleFilterList != null && mRoleFilterList.size() > 0) {
            int nSize = mRoleFilterList.size();
            for (int i = 0; i < nSize - 1; i++) {
                RoleFilterBean temp = mRoleFilterList.get(i);
                if (temp.isCheck()) {
                    string.append(temp.getRoleName()).append(",");
                }
            }
            RoleFilterBean temp = mRoleFilterList.get(mRoleFilterList.size() - 1);
            if (temp.isCheck()) {
                string.append(temp.getRoleName());
            }
            tvRoleName.setText(string.toString());
        } else {
            tvRoleName.setText(null);
        }
    }

    /**
     * 获取计划筛选描述
     */
    private void getPlanListString() {
        // Shows how many plans are selected rather than their names, so three plans show "3". An
        // empty list clears the label.
        if (mPlanFilterList != null && mPlanFilterList.size() > 0) {
            tvCurrentPlanName.setText(String.valueOf(mPlanFilterList.size()));
        } else {
            tvCurrentPlanName.setText(null);
        }
    }

    /**
     * 重置所有
     */
    private void resetAllData() {
        // Restores the default 90-day window and clears every selection and label. The fetched
        // brand and store-type lists are kept, so the next dialog opens without a new request.
        filterStartTime = date2String(90);
        tvTimeStart.setText(filterStartTime);
        filterEndTime = date2String();
        tvTimeEnd.setText(filterEndTime);
        tvRoleName.setText(null);
        tvCurrentPlanName.setText(null);
        tvCurrentTemplateName.setText(null);
        tvStore.setText(null);
        mPlanFilterList.clear();
        mTemplateFilterList.clear();
        mRoleFilterList.clear();
        mDomainNo = null;
        domains = null;
        domain = null;
        groupName = null;
        storeDetailInfos = null;
        // A new list is assigned rather than clearing the old one, so a bean saved earlier keeps
        // its submitters.
        mUserDetailInfos = new ArrayList<>();

        selectBrands.clear();
        selectStoreTypes.clear();
        tv_brand.setText(null);
        tv_store_type.setText(null);

        mTvScoreStart.setText(null);
        mTvScoreEnd.setText(null);

        if (llSubmitter.getChildCount() > 0) {
            llSubmitter.removeAllViews();
        }
        tvSubmitter.setHint(com.syrevel.rpsdk.R.string.mtn_unlimited_text);
    }

    /***
     *  返回当前时间的前N天
     *
     * @param n 天数
     */
    public static String date2String(int n) {
        // Returns today minus n days as yyyy-MM-dd in the default time zone. Calendar.add carries
        // across month and year ends, and a negative n gives a future date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        Date result = c.getTime();
        return sdf.format(result);
    }

    public static String date2String() {
        // Today's date in the same format, used as the default end date.
        return date2String(0);
    }

    /**
     * One progress fragment reference is shared by the brand and store-type fetches; starting a
     * second fetch overwrites it. mBrandCall is kept so onDestroy can cancel it.
     */
    private CancelProgressFragment syncProgress;
    private Call<List<StoreBrandBean>> mBrandCall;
    private void requestBrand() {
        //创建同步进度框
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        mBrandCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getStoreBrand();
        mBrandCall.enqueue(new RPlusCallBack<List<StoreBrandBean>>() {
            @Override
            public void onResponse(Call<List<StoreBrandBean>> call, Response<List<StoreBrandBean>> response) {
                super.onResponse(call, response);

                if (response.code() == 200) {
                    brandBeans = response.body();
                    String language = getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE).getString("language", "");
                    if(brandBeans!=null){
                        brandList = new ArrayList<>();
                        if("TRADITIONAL_CHINESE".equals(language)||"CHINESE".equals(language)){
                            for (StoreBrandBean storeBrandBean:brandBeans){
                                brandList.add(storeBrandBean.getBrandNameCn());
                            }
                        }else {
                            for (StoreBrandBean storeBrandBean:brandBeans){
                                brandList.add(storeBrandBean.getBrandNameEn());
                            }
                        }
                        // indexBrand is reset before calling showBrand, so the reopen happens once
                        // per tap-triggered fetch.
                        if(indexBrand == 1){
                            indexBrand = 0;
                            showBrand();
                        }
                    }
                }
                // The progress fragment is dismissed only while its dialog is still showing, so it
                // is not dismissed twice.
                if(syncProgress!=null && syncProgress.getDialog()!=null && syncProgress.getDialog().isShowing()){
                    syncProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<StoreBrandBean>> call, Throwable t) {
                super.onFailure(call, t);
                if(syncProgress!=null && syncProgress.getDialog()!=null && syncProgress.getDialog().isShowing()){
                    syncProgress.dismiss();
                }
            }
        });
    }


    private void requestStoreType() {
        //创建同步进度框
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        // Same flow as requestBrand for store types. Names are taken from getTypeName, with no
        // language switch.
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getStoreType().enqueue(new RPlusCallBack<List<StoreTypeBean>>() {
            @Override
            public void onResponse(Call<List<StoreTypeBean>> call, Response<List<StoreTypeBean>> response) {
                super.onResponse(call, response);

                if (response.code() == 200) {
                    storeTypeBeans = response.body();
                    if(storeTypeBeans!=null){
                        storeTypeList = new ArrayList<>();
                        for (StoreTypeBean storeTypeBean:storeTypeBeans){
                            storeTypeList.add(storeTypeBean.getTypeName());
                        }
                        // Reopens the store-type dialog only when the fetch came from a tap,
                        // resetting the flag first.
                        if(indexStoreType == 1){
                            indexStoreType = 0;
                            showStoreType();
                        }
                    }
                }
                if(syncProgress!=null && syncProgress.getDialog()!=null && syncProgress.getDialog().isShowing()){
                    syncProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<StoreTypeBean>> call, Throwable t) {
                super.onFailure(call, t);
                if(syncProgress!=null && syncProgress.getDialog()!=null && syncProgress.getDialog().isShowing()){
                    syncProgress.dismiss();
                }
            }
        });
    }
}
