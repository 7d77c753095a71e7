/*
 * Lets the user build a maintenance filter and hands it back to the caller as activity result
 * extras. The filter covers issue type, priority, a start and end date, a three-level category
 * path, and plan and batch selections. onCreate binds the views. initData then reads the user's
 * rights, loads the incoming extras as starting values and shows them. It also decides whether the
 * plan and batch rows may appear, either from a configuration flag or from the size of a plan list
 * fetched over the network. Each of those paths ends in selectTypeChange, which sets row
 * visibility and loads first-level categories for the chosen type, while priority options are
 * built later in onAttachedToWindow. Each choice updates a label and a matching field, and Save
 * writes the fields into the result under the same keys read on entry.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.retail.filter.TemplateAndPlanFilterActivity;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.mnt.bean.MntPlanBean;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.custom.CustomListDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MntPreciseFilterActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {

    /**
     * MNT_REQUEST_CODE has no use inside this class. The extra keys below serve both for the
     * starting values read in getDefaultValue and for the result written in setFilterResult, so a
     * returned result can be passed back unchanged as the next screen's defaults.
     */
    public static final int MNT_REQUEST_CODE = 5710;
    public static final String SelectType = "SelectType";
    public static final String Priority = "Priority";
    public static final String TimeStart = "TimeStart";
    public static final String TimeEnd = "TimeEnd";
    public static final String MntClassification1 = "MntClassification1";
    public static final String MntClassification2 = "MntClassification2";
    public static final String MntClassification3 = "MntClassification3";
    public static final String MntPlanList = "MntPlanList";
    public static final String MntBatchList = "MntBatchList";
    public static final String MntStoreVO = "MntStoreVO";


    private TextView tvFilterCancel, tvFilterReset, tvFilterSave; //取消,重置,保存
    private TextView tvSettingPriority, tvSettingTimeStart, tvSettingTimeEnd, tvMntClassification1, tvMntClassification2, tvMntClassification3, text_setting_plan,text_setting_batch;


    /**
     * The first-level list stays null until categoryList loads it for the current type. The second
     * and third lists start empty and are replaced by the subcategories of whichever parent is
     * picked in a dialog or matched by name in initDefaultValue.
     */
    private List<MTNCategory> mFirstMTNCategoryList, mSecondMTNCategoryList = new ArrayList<>(), mThirdMTNCategoryList = new ArrayList<>();
    /**
     * Current filter values, where null means no restriction. Categories are kept by display name,
     * not by any code. Dates hold DateTools.getTime output after a picker choice, or yyyy-MM-dd
     * text after dateString2String on entry.
     */
    private String mntPriority = null, mntTimeStart = null, mntTimeEnd = null, mntClassification1 = null, mntClassification2 = null, mntClassification3 = null;
    /**
     * One buffer shared by the priority and category dialogs. Each dialog rebuilds it from its own
     * source list right before showing, so a clicked position indexes that same source list.
     */
    private List<DialogBean> dialogBeanList = new ArrayList<>();
    private List<MTNIssuePriority> issuePriority = new ArrayList<>();
    private ArrayList<MntPlanBean> mPlanFilterList = new ArrayList<>();
    private ArrayList<MntPlanBean> mBatchFilterList = new ArrayList<>();
    /**
     * -1 means no type chosen, 0 store maintenance and 1 property management. selectTypeChange
     * branches on exactly these three values.
     */
    private int selectType = -1;
    private View project_view, select_type_view, level_one_view, level_two_view, level_three_view, line_1, line_2, batch_view;
    private TextView select_type_tv, mnt_type_title_tv;
    private boolean RIGHTS_MNT0001, RIGHTS_MNT0009;
    private ArrayList<DialogBean> typeList;
    private String mntStoreVO;
    private CancelProgressFragment syncProgress;
    /**
     * Allows the plan and batch rows for type 0. It is set from the project flag in initData or
     * from the fetched plan count in showPlanSetting.
     */
    private boolean showProjectView = false;
    /**
     * Request codes that tell onActivityResult whether a result came from the plan picker or the
     * batch picker.
     */
    private static final int REQUEST_FILTER_CODE_PLAN = 5445;
    private static final int REQUEST_FILTER_CODE_BATCH = 5455;

    @SingleClick
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.text_filter_cancel:
                finish();
                break;
            case R.id.text_filter_reset:
                filterReset();
                break;
            case R.id.text_filter_save:
                setFilterResult();
                finish();
                break;
            case R.id.text_setting_priority: // 故障优先级
                //故障优先级类型赋值
                createDialogPriorityListBean(issuePriority);
                // The buffer now mirrors issuePriority, whose first entry is the locally added
                // unlimited item, so position p maps straight to issuePriority.get(p).
                CustomListDialog.showDialog(this, dialogBeanList, (view, position) -> {
                    MTNIssuePriority priority = issuePriority.get(position);
                    tvSettingPriority.setText(dialogBeanList.get(position).getItemStr());
                    // The label shows the dialog text in the current language, while mntPriority
                    // keeps the data code, which is what setFilterResult returns.
                    mntPriority = priority.getDataCode();
                });
                break;
            case R.id.text_setting_time_start: // 故障发生时间
                //发生时间开始 and 结束
                Calendar startEndInit;
                // The start picker's latest allowed day is the chosen end date, or today when no
                // end is set, so a start can't fall after the end. The same calendar is also the
                // initial date when no start is chosen yet.
                if (TextUtils.isEmpty(tvSettingTimeEnd.getText().toString().trim())) {
                    //结束时间为空 当前时间
                    startEndInit = Calendar.getInstance();
                } else {
                    //非空 选择结束时间的日期
                    startEndInit = Tool.getCalendar(tvSettingTimeEnd.getText().toString());
                }
                TimePicker.with(this)
                        .setDecorViewAll((ViewGroup) (getWindow().getDecorView()).findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(Tool.getStartDate(), startEndInit)
                        .setDate(!TextUtils.isEmpty(tvSettingTimeStart.getText().toString().trim())
                                ? Tool.getCalendar(tvSettingTimeStart.getText().toString()) : startEndInit)

                        .setShowType(TimeType.YMD).build().show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tvSettingTimeStart.setText(DateTools.formatTime(date, TimeType.YMD));
                        // The label holds the YMD display text, while mntTimeStart holds
                        // DateTools.getTime's value; only the field goes into the result.
                        mntTimeStart = DateTools.getTime(date);
                    }

                    @Override
                    public void cancel() {
                        // Cancelling the picker clears the start bound instead of keeping the
                        // previous one.
                        tvSettingTimeStart.setText(null);
                        mntTimeStart = null;
                    }
                });
                break;
            case R.id.text_setting_time_end:
                Calendar endStartInit;
                // The end picker's earliest day is the chosen start date, or Tool.getStartDate()
                // when none is set, and its latest day is today. Its initial date is the current
                // end, or today.
                if (TextUtils.isEmpty(tvSettingTimeStart.getText().toString())) {
                    endStartInit = Tool.getStartDate();
                } else {
                    endStartInit = Tool.getCalendar(tvSettingTimeStart.getText().toString());
                }
                TimePicker.with(this)
                        .setDecorViewAll((ViewGroup) (getWindow().getDecorView()).findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(endStartInit, Calendar.getInstance())
                        .setDate(TextUtils.isEmpty(tvSettingTimeEnd.getText().toString().trim()) ? Calendar.getInstance()
                                : Tool.getCalendar(tvSettingTimeEnd.getText().toString()))
                        .setShowType(TimeType.YMD).build().show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tvSettingTimeEnd.setText(DateTools.formatTime(date, TimeType.YMD));
                        mntTimeEnd = DateTools.getTime(date);
                    }

                    @Override
                    public void cancel() {
                        // As with the start date, cancelling clears the end bound.
                        tvSettingTimeEnd.setText(null);
                        mntTimeEnd = null;
                    }
                });
                break;
            case R.id.text_setting_mnt_classification_1:
                // The first-level list is null until a type has been applied. In that case the
                // dialog helper empties the buffer and a no-data toast appears instead of a
                // dialog.
                requestMntClassificationData(1, mFirstMTNCategoryList);
                break;
            case R.id.text_setting_mnt_classification_2:
                // Levels 2 and 3 need their parent's label filled first. The lists passed down are
                // the subcategories of the last parent picked or restored.
                if (TextUtils.isEmpty(tvMntClassification1.getText().toString())) {
                    ToastUtil.showShortToast(this, getString(com.syrevel.rpsdk.R.string.mtn_select_parent_category));
                    return;
                }
                requestMntClassificationData(2, mSecondMTNCategoryList);
                break;
            case R.id.text_setting_mnt_classification_3:
                if (TextUtils.isEmpty(tvMntClassification2.getText().toString())) {
                    ToastUtil.showShortToast(this, getString(com.syrevel.rpsdk.R.string.mtn_select_parent_category));
                    return;
                }
                requestMntClassificationData(3, mThirdMTNCategoryList);
                break;
            case R.id.select_type_tv:
                // Dialog positions equal selectType values only because the type row is visible
                // solely when both rights exist, which gives a list with store first and property
                // second. Picking the current type again does nothing, while a new type clears
                // categories, plans and batches.
                CustomListDialog.showDialog(this, typeList, (view, position) -> {
                    if (selectType != position) {
                        selectType = position;
                        selectTypeChange(true);
                    }
                });
                break;

            case R.id.text_setting_plan:
                // Sends the current plan selection along so the picker starts from it. The answer
                // arrives in onActivityResult under REQUEST_FILTER_CODE_PLAN and replaces the
                // list, and the batch branch below works the same way.
                Intent intent = new Intent(this, TemplateAndPlanFilterActivity.class);
                intent.putExtra("FilterFrom", "MNT_PLAN");
                intent.putParcelableArrayListExtra("FilterMntPlanList", mPlanFilterList);
                startActivityForResult(intent, REQUEST_FILTER_CODE_PLAN);
                break;
            case R.id.text_setting_batch:
                Intent intent1 = new Intent(this, TemplateAndPlanFilterActivity.class);
                intent1.putExtra("FilterFrom", "MNT_BATCH");
                intent1.putParcelableArrayListExtra("FilterMntBatchList", mBatchFilterList);
                startActivityForResult(intent1, REQUEST_FILTER_CODE_BATCH);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before initData and addAction, because both use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnt_precise_filter);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        //取消,重置,保存
        tvFilterCancel = findViewById(R.id.text_filter_cancel);
        tvFilterReset = findViewById(R.id.text_filter_reset);
        tvFilterSave = findViewById(R.id.text_filter_save);
        tvSettingPriority = findViewById(R.id.text_setting_priority);
        tvSettingTimeStart = findViewById(R.id.text_setting_time_start);
        tvSettingTimeEnd = findViewById(R.id.text_setting_time_end);
        tvMntClassification1 = findViewById(R.id.text_setting_mnt_classification_1);
        tvMntClassification2 = findViewById(R.id.text_setting_mnt_classification_2);
        tvMntClassification3 = findViewById(R.id.text_setting_mnt_classification_3);
        text_setting_plan = findViewById(R.id.text_setting_plan);
        text_setting_batch = findViewById(R.id.text_setting_batch);
        project_view = findViewById(R.id.project_view);
        batch_view = findViewById(R.id.batch_view);
        select_type_tv = findViewById(R.id.select_type_tv);
        mnt_type_title_tv = findViewById(R.id.mnt_type_title_tv);
        level_one_view = findViewById(R.id.level_one_view);
        level_two_view = findViewById(R.id.level_two_view);
        level_three_view = findViewById(R.id.level_three_view);
        line_1 = findViewById(R.id.line_1);
        line_2 = findViewById(R.id.line_2);
        select_type_view = findViewById(R.id.select_type_view);
    }

    @Override
    public void initData() {

        // Rights are read before getDefaultValue, which relies on them to force the type when only
        // one right is held.
        RIGHTS_MNT0001 = Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0001);
        RIGHTS_MNT0009 = Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0009);
        // typeList holds store first, then property, and has a single entry when only one right is
        // held.
        typeList = new ArrayList<>();
        if (RIGHTS_MNT0001) {
            DialogBean dialogBean = new DialogBean();
            dialogBean.setItemStr(getString(com.syrevel.rpsdk.R.string.store_maintain));
            typeList.add(dialogBean);
        }
        if (RIGHTS_MNT0009) {
            DialogBean dialogBean = new DialogBean();
            dialogBean.setItemStr(getString(com.syrevel.rpsdk.R.string.mnt_prop_manage));
            typeList.add(dialogBean);
        }
        // The type selector is shown only when both rights exist. With one right, getDefaultValue
        // fixes the type; with none, the type stays as passed in.
        if (RIGHTS_MNT0001 && RIGHTS_MNT0009) {
            select_type_view.setVisibility(View.VISIBLE);
        } else {
            select_type_view.setVisibility(View.GONE);
        }
        //拿默认值
        getDefaultValue();
        //设置默认值
        setDefaultValue();

        // With the project flag off, plan and batch rows depend on whether the server returns any
        // plans, and selectTypeChange runs in the async callback. With the flag on, the rows are
        // allowed at once. In both cases needReset is false, so the incoming defaults survive.
        if (!Control.getControl().isOpenMntProject()) {
            requestMntPlanFilterList();
        } else {
            showProjectView = true;
            selectTypeChange(false);
        }


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Priority options are loaded here, after initData has read mntStoreVO from the intent.
        // The label becomes the unlimited text when mntPriority is empty, or else the name of the
        // entry with a matching data code. If no code matches, the label keeps its layout text.
        priorityList();
    }

    private void categoryList(int type) {
        // Loads the first-level categories for the given type and appends their names to
        // dialogBeanList, which every dialog clears and rebuilds before use. It then restores the
        // second and third lists from the names already held.
        mFirstMTNCategoryList = new MaintenanceService().getMTNCategoryList(this, type, null, 0);
        //一级列表
        if (mFirstMTNCategoryList != null && mFirstMTNCategoryList.size() > 0) {
            for (int i = 0, len = mFirstMTNCategoryList.size(); i < len; i++) {
                DialogBean dialogBean = new DialogBean();
                MTNCategory mtnCategory = mFirstMTNCategoryList.get(i);
                dialogBean.setSelect(false);
                dialogBean.setItemStr(mtnCategory.getName());
                dialogBeanList.add(dialogBean);
            }
        }
        initDefaultValue();
    }

    private void priorityList() {
        issuePriority = new ArrayList<>();
        // A local unlimited entry is put first, so it is position 0 in the dialog and the service
        // results follow. Only its Chinese and English names are set.
        MTNIssuePriority priority = new MTNIssuePriority();
        priority.setDataName(getString(com.syrevel.rpsdk.R.string.mtn_unlimited_text));
        priority.setDataNameEN(getString(com.syrevel.rpsdk.R.string.mtn_unlimited_text));
        issuePriority.add(priority);
        issuePriority.addAll(new MaintenanceService().getIssuePriority(this, mntStoreVO, "Priority", null));
        //1.数据库查询 优先级类型赋值
        if (issuePriority != null && issuePriority.size() > 0) {
            createDialogPriorityListBean(issuePriority);
        }
        if (TextUtils.isEmpty(mntPriority)) {
            tvSettingPriority.setText(com.syrevel.rpsdk.R.string.mtn_unlimited_text);
        } else {
            for (MTNIssuePriority priority1 : issuePriority) {
                if (mntPriority.equals(priority1.getDataCode())) {
                    tvSettingPriority.setText(priority1.getDataName());
                    break;
                }
            }
        }

    }

    private void getDefaultValue() {
        // Missing extras leave selectType at -1 and the other fields null. Plan and batch lists
        // are cast from serializable extras and replaced by empty lists when absent, so later code
        // can call size and clear on them. Afterwards, a user with exactly one of the two rights
        // has selectType forced to 0 or 1, whatever the intent said.
        Intent intent = getIntent();
        selectType = intent.getIntExtra(SelectType, -1);
        mntPriority = intent.getStringExtra(Priority);
        mntTimeStart = intent.getStringExtra(TimeStart);
        mntTimeEnd = intent.getStringExtra(TimeEnd);
        mntClassification1 = intent.getStringExtra(MntClassification1);
        mntClassification2 = intent.getStringExtra(MntClassification2);
        mntClassification3 = intent.getStringExtra(MntClassification3);
        mPlanFilterList = (ArrayList<MntPlanBean>) intent.getSerializableExtra(MntPlanList);
        if (null == mPlanFilterList) {
            mPlanFilterList = new ArrayList<>();
        }
        mBatchFilterList = (ArrayList<MntPlanBean>) intent.getSerializableExtra(MntBatchList);
        if (null == mBatchFilterList) {
            mBatchFilterList = new ArrayList<>();
        }
        // mntStoreVO is passed unchanged to getIssuePriority in priorityList.
        mntStoreVO = intent.getStringExtra(MntStoreVO);
        //只有‘门店维修权’和‘物维修权’时,默认选中。 两个权限都没有不用修改，如果只有一个的时候，就一个选项
        if (RIGHTS_MNT0001 && !RIGHTS_MNT0009) {
            //门管
            selectType = 0;
        } else if (!RIGHTS_MNT0001 && RIGHTS_MNT0009) {
            //物管
            selectType = 1;
        }
    }

    private void setDefaultValue() {
        // Incoming dates are normalized to yyyy-MM-dd before being shown, so field and label agree
        // on entry. The plan and batch labels show the selection count, or nothing when the list
        // is empty.
        mntTimeStart = dateString2String(mntTimeStart);
        tvSettingTimeStart.setText(mntTimeStart);
        mntTimeEnd = dateString2String(mntTimeEnd);
        tvSettingTimeEnd.setText(mntTimeEnd);
        tvMntClassification1.setText(mntClassification1);
        tvMntClassification2.setText(mntClassification2);
        tvMntClassification3.setText(mntClassification3);

        if (mPlanFilterList != null &&
                mPlanFilterList.size() > 0) {
            text_setting_plan.setText(String.valueOf(mPlanFilterList.size()));
        } else {
            text_setting_plan.setText(null);
        }
        if (mBatchFilterList != null &&
                mBatchFilterList.size() > 0) {
            text_setting_batch.setText(String.valueOf(mBatchFilterList.size()));
        } else {
            text_setting_batch.setText(null);
        }
    }

    private void initDefaultValue() {
        // Rebuilds the lower levels from names. When mntClassification1 equals a first-level
        // category's name, that category's subcategories become the second list, and a match of
        // mntClassification2 among them gives the third. Without a match, each list keeps what it
        // held before.
        if (null != mFirstMTNCategoryList) {
            //mntClassification1 一级分类
            for (MTNCategory category1 : mFirstMTNCategoryList) {
                if (category1.getName().equals(mntClassification1)) {
                    mSecondMTNCategoryList = category1.getSubCategories();
                    break;
                }
            }
        }
        if (null != mSecondMTNCategoryList) {
            for (MTNCategory category2 : mSecondMTNCategoryList) {
                if (category2.getName().equals(mntClassification2)) {
                    mThirdMTNCategoryList = category2.getSubCategories();
                    break;
                }
            }
        }
    }

    @Override
    public void addAction() {
        tvFilterCancel.setOnClickListener(this);
        tvFilterReset.setOnClickListener(this);
        tvFilterSave.setOnClickListener(this);
        tvSettingPriority.setOnClickListener(this);
        tvSettingTimeStart.setOnClickListener(this);
        tvSettingTimeEnd.setOnClickListener(this);
        tvMntClassification1.setOnClickListener(this);
        tvMntClassification2.setOnClickListener(this);
        tvMntClassification3.setOnClickListener(this);
        text_setting_plan.setOnClickListener(this);
        text_setting_batch.setOnClickListener(this);
        select_type_tv.setOnClickListener(this);
    }

    private void filterReset() {
        // Clears every label and field, then sets the type the way getDefaultValue does: forced to
        // 0 or 1 with a single right, otherwise -1. With -1, the category, plan and batch rows
        // stay hidden until a type is picked again. Nothing is returned until Save is pressed.
        tvSettingPriority.setText(null);
        tvSettingTimeStart.setText(null);
        tvSettingTimeEnd.setText(null);
        tvMntClassification1.setText(null);
        tvMntClassification2.setText(null);
        tvMntClassification3.setText(null);
        text_setting_plan.setText(null);
        text_setting_batch.setText(null);

        mntPriority = null;

        mntTimeStart = null;
        mntTimeEnd = null;

        mntClassification1 = null;
        mntClassification2 = null;
        mntClassification3 = null;

        if (mPlanFilterList != null) {
            mPlanFilterList.clear();
        }
        if (mBatchFilterList != null) {
            mBatchFilterList.clear();
        }

        if (RIGHTS_MNT0001 && !RIGHTS_MNT0009) {
            selectType = 0;
        } else if (!RIGHTS_MNT0001 && RIGHTS_MNT0009) {
            selectType = 1;
        } else {
            selectType = -1;
        }
        // Also reloads first-level categories when the type ends up as 0 or 1.
        selectTypeChange(true);
    }

    private void setFilterResult() {
        // Uses the same keys read in getDefaultValue. The plan and batch lists go through the
        // Serializable overload of putExtra, matching the getSerializableExtra reads. Cancel
        // finishes without setting any result.
        Intent intent = new Intent();
        intent.putExtra(SelectType, selectType);
        intent.putExtra(Priority, mntPriority);
        intent.putExtra(TimeStart, mntTimeStart);
        intent.putExtra(TimeEnd, mntTimeEnd);
        intent.putExtra(MntClassification1, mntClassification1);
        intent.putExtra(MntClassification2, mntClassification2);
        intent.putExtra(MntClassification3, mntClassification3);
        intent.putExtra(MntPlanList, mPlanFilterList);
        intent.putExtra(MntBatchList, mBatchFilterList);
        setResult(RESULT_OK, intent);
    }

    private void requestMntClassificationData(final int level, final List<MTNCategory> categoryList) {

        // Dialog rows and the position lookup both come from categoryList, so they stay aligned.
        createDialogCategoryListBean(categoryList);
        // A null or empty list shows a no-data toast instead of an empty dialog.
        if (dialogBeanList.size() == 0) {
            ToastUtil.showShortToast(this, getString(com.syrevel.rpsdk.R.string.no_data));
            return;
        }
        // Picking a level stores its name and subcategories and clears every level below it. This
        // way a path never pairs a child with another parent's category.
        CustomListDialog.showDialog(this, dialogBeanList, (view, position) -> {
            MTNCategory category = categoryList.get(position);
            switch (level) {
                case 1:
                    tvMntClassification1.setText(category.getName());
                    mntClassification1 = category.getName();
                    mSecondMTNCategoryList = category.getSubCategories();

                    tvMntClassification2.setText(null);
                    mntClassification2 = null;
                    tvMntClassification3.setText(null);
                    mntClassification3 = null;
                    break;
                case 2:
                    tvMntClassification2.setText(category.getName());
                    mntClassification2 = category.getName();
                    mThirdMTNCategoryList = category.getSubCategories();

                    tvMntClassification3.setText(null);
                    mntClassification3 = null;
                    break;
                case 3:
                    tvMntClassification3.setText(category.getName());
                    mntClassification3 = category.getName();
                    break;
                default:
                    break;
            }
        });

    }

    private void createDialogCategoryListBean(List<MTNCategory> categoryList) {
        // A null list only clears the buffer, which leaves size 0 for the caller's no-data check.
        if (categoryList == null) {
            dialogBeanList.clear();
            return;
        }

        if (dialogBeanList != null && dialogBeanList.size() > 0) {
            dialogBeanList.clear();
        }

        for (int i = 0, size = categoryList.size(); i < size; i++) {
            DialogBean dialogBean = new DialogBean();
            MTNCategory category = categoryList.get(i);
            dialogBean.setSelect(false);
            dialogBean.setItemStr(category.getName());
            dialogBeanList.add(dialogBean);
        }
    }

    private void createDialogPriorityListBean(List<MTNIssuePriority> categoryList) {
        // Row text follows the app language: the data name when SDKUtil.isLanguageCN is true, the
        // English name otherwise. Source order is kept, so positions match issuePriority.
        if (dialogBeanList != null && dialogBeanList.size() > 0) {
            dialogBeanList.clear();
        }

        for (int i = 0, size = categoryList.size(); i < size; i++) {
            DialogBean dialogBean = new DialogBean();
            MTNIssuePriority category = categoryList.get(i);
            dialogBean.setSelect(false);
            if (SDKUtil.isLanguageCN(this)) {
                dialogBean.setItemStr(category.getDataName());
            } else {
                dialogBean.setItemStr(category.getDataNameEN());
            }
            dialogBeanList.add(dialogBean);
        }
    }


    public static String dateString2String(String dateString) {
        // Returns null for null or empty input. Otherwise the text is parsed as yyyy-MM-dd and
        // formatted again. Since parse reads from the start and ignores trailing text, a value
        // with a time after the date keeps only the date. Out-of-range fields roll over under the
        // default lenient parsing.
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String time = "";
        try {
            Date date = sdf.parse(dateString); // 先用这个格式转换，这样转换后的格式为YYYY-MM-DD这种
            calendar.setTime(date);
            time = sdf.format(date);
        } catch (ParseException e) {
            // Text that does not parse yields today's date instead of an error.
            time = sdf.format(Calendar.getInstance().getTime());
        }
        return time;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches replace the stored list with the picker's FilterList extra and show its
        // count, or clear the label when the picker returns nothing. Any other request code, or a
        // result other than RESULT_OK, leaves everything as it was.
        super.onActivityResult(requestCode, resultCode, data);
        //选择计划回调
        if (requestCode == REQUEST_FILTER_CODE_PLAN && resultCode == RESULT_OK) {
            if (mPlanFilterList != null && mPlanFilterList.size() > 0) {
                mPlanFilterList.clear();
            }
            ArrayList<MntPlanBean> filterList = data.getParcelableArrayListExtra("FilterList");
            if (filterList != null && filterList.size() > 0) {
                mPlanFilterList.addAll(filterList);
                text_setting_plan.setText(String.valueOf(mPlanFilterList.size()));
            } else {
                text_setting_plan.setText(null);
            }
        } else if (requestCode == REQUEST_FILTER_CODE_BATCH && resultCode == RESULT_OK) {//选择批次回调
            if (mBatchFilterList != null && mBatchFilterList.size() > 0) {
                mBatchFilterList.clear();
            }
            ArrayList<MntPlanBean> filterList = data.getParcelableArrayListExtra("FilterList");
            if (filterList != null && filterList.size() > 0) {
                mBatchFilterList.addAll(filterList);
                text_setting_batch.setText(String.valueOf(mBatchFilterList.size()));
            } else {
                text_setting_batch.setText(null);
            }
        }
    }

    private void requestMntPlanFilterList() {
        // The plan list is fetched only to count it. A 200 response with a body gives its size,
        // while any other response or a failure gives 0, and showPlanSetting then decides row
        // visibility. The progress dialog shown here is closed in both callbacks.
        showDialog();
        RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class)
                .getMntPlanList().enqueue(new RPlusCallBack<List<MntPlanBean>>() {
            @Override
            public void onResponse(Call<List<MntPlanBean>> call, Response<List<MntPlanBean>> response) {
                super.onResponse(call, response);
                List<MntPlanBean> mstNTPlanBeans = new ArrayList<>();
                if (response.code() == 200 &&
                        response.body() != null) {
                    mstNTPlanBeans.addAll(response.body());
                }
                showPlanSetting(mstNTPlanBeans.size());
                dismissDialog();
            }

            @Override
            public void onFailure(Call<List<MntPlanBean>> call, Throwable t) {
                super.onFailure(call, t);
                showPlanSetting(0);
                dismissDialog();
            }
        });
    }

    // 计划数量 不大于 0 则不是计划开启状态
    private void showPlanSetting(int size) {
        // With no plans, any incoming plan and batch selections are dropped, so the result carries
        // no filter for hidden rows. Categories are kept because needReset is false.
        if (size <= 0) {
            mPlanFilterList.clear();
            mBatchFilterList.clear();
            showProjectView = false;
        } else {
            showProjectView = true;
        }
        selectTypeChange(false);
    }

    private void showDialog() {
        // Each call shows a new fragment, and only the latest is kept in syncProgress for
        // dismissDialog.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        // Skips dismissal once the activity is finishing or when nothing was shown, and only
        // dismisses a dialog that is still on screen.
        if (isFinishing() || syncProgress == null) {
            return;
        }
        if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

    private void selectTypeChange(boolean needReset) {
        // needReset is true for user-driven changes (type pick, reset) and false when applying the
        // startup state. As a result, incoming category and plan defaults survive only the first
        // display.
        if (needReset) {
            tvMntClassification1.setText(null);
            tvMntClassification2.setText(null);
            tvMntClassification3.setText(null);
            text_setting_plan.setText(null);
            text_setting_batch.setText(null);
            mntClassification1 = null;
            mntClassification2 = null;
            mntClassification3 = null;
            if (mPlanFilterList != null) {
                mPlanFilterList.clear();
            }
            if (mBatchFilterList != null) {
                mBatchFilterList.clear();
            }
        }
        // A selectType other than -1, 0 or 1 changes no view and loads no categories.
        switch (selectType) {
            case -1:
                select_type_tv.setText("");
                level_one_view.setVisibility(View.GONE);
                level_two_view.setVisibility(View.GONE);
                level_three_view.setVisibility(View.GONE);
                line_1.setVisibility(View.GONE);
                line_2.setVisibility(View.GONE);
                project_view.setVisibility(View.GONE);
                batch_view.setVisibility(View.GONE);
                break;
            case 0:     //门管
                select_type_tv.setText(getString(com.syrevel.rpsdk.R.string.store_maintain));
                level_one_view.setVisibility(View.VISIBLE);
                level_two_view.setVisibility(View.VISIBLE);
                level_three_view.setVisibility(View.VISIBLE);
                line_1.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.VISIBLE);
                mnt_type_title_tv.setText(getString(com.syrevel.rpsdk.R.string.mtn_maintenance_classification));
                // Plan and batch rows appear only for type 0, and only when showProjectView is
                // set. The categoryList call below rebuilds dialogBeanList and restores lower
                // levels by name.
                if (showProjectView) {
                    project_view.setVisibility(View.VISIBLE);
                    batch_view.setVisibility(View.VISIBLE);
                } else {
                    project_view.setVisibility(View.GONE);
                    batch_view.setVisibility(View.GONE);
                }
                // 门店维修分类
                categoryList(100002);
                break;
            case 1:     //物管
                select_type_tv.setText(getString(com.syrevel.rpsdk.R.string.mnt_prop_manage));
                level_one_view.setVisibility(View.VISIBLE);
                level_two_view.setVisibility(View.VISIBLE);
                level_three_view.setVisibility(View.VISIBLE);
                line_1.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.VISIBLE);
                mnt_type_title_tv.setText(com.syrevel.rpsdk.R.string.mtn_prop_classification);
                // Property management never shows plan or batch rows, whatever showProjectView
                // holds.
                project_view.setVisibility(View.GONE);
                batch_view.setVisibility(View.GONE);
                // 物业分类
                categoryList(100001);
                break;
        }
    }
}
