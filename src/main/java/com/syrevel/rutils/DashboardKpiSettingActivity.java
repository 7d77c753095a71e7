/*
 * Lets the user edit the dashboard KPI filter settings and hands them back to the caller. initData
 * unpacks a DashboardSettingBean from the launching intent, fills the views and restores the
 * chosen module names from SharedPreferences. addAction then wires each row to a list dialog, date
 * picker, fragment or child activity, and each result updates both a field and its label.
 * Template, organisation and role choices come back through onActivityResult, and the period label
 * comes back through passDateStr. On completion the module set is written back to
 * SharedPreferences and a new DashboardSettingBean is returned with result code 2.
 */
package com.syrevel.rutils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.module.retail.bean.RoleFilterBean;
import com.module.retail.filter.TemplateAndPlanFilterActivity;
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.rutils.bean.DashboardSettingBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * kit_检查配置和设置_界面
 */
public class DashboardKpiSettingActivity extends BaseAdapterActivity implements ActivityInterface, DashboardDateFragment.PassDate {

    /**
     * Cancel closes without setting a result, while complete builds and returns the settings bean.
     */
    private View btn_cancel, btn_complete;
    /**
     * 模板
     */
    private View select_template_view;
    private TextView template_tv;

    /**
     * 选择时间
     */
    private View select_time_view;
    TextView time_tv;
    Switch switch_time;
    private Switch switch_time1;
    TextView start_time_tv;
    TextView end_time_tv;
    /**
     * 选择range
     */
    TextView select_time1;
    /**
     * year and dateCount describe the chosen period. They start from the incoming bean, are
     * replaced by passDateStr (dateCount also by initWeek) and are returned in the bean.
     */
    private int year, dateCount;

    /**
     * 选择组织层级
     */
    private String groupName;
    private View select_group_view;
    private TextView group_tv;

    /**
     * 选择角色
     */
    private View select_role_view;
    private TextView role_tv;
    /**
     * KIT显示模块数量
     */
    private View show_module_view;
    TextView module_num_tv;
    /**
     * The same list object is refilled in place by onActivityResult and is handed both to the
     * template filter screen and to the returned bean.
     */
    ArrayList<Template> mTemplateFilterList = new ArrayList<>();
    /**
     * These are the custom range bounds. A null start on entry triggers the 90-day default in
     * initData, and cancelling a picker resets its bound to null.
     */
    String filterStartTime = null,filterEndTime = null;
    ArrayList<RoleFilterBean> mRoleFilterList = new ArrayList<RoleFilterBean>();
    /**
     * The score bounds are edited as text. pointMin and pointMax only seed them, and the returned
     * bean reads the EditTexts directly.
     */
    private EditText tv_score_start,tv_score_end;//分数s,e
    private String pointMin,pointMax;//分数s,e的值
    private View select_checklist_type_view;
    TextView checklist_type_tv;
    private final int DASHBOARD_MODULE = 1111;//模板选择
    private final int DASHBOARD_ROLE = 1112;//角色选择
    /**
     * These are the organisation numbers sent back in the result. groupDomainNo replaces them
     * after the store chooser returns.
     */
    private String[] domain;
    /**
     * The select-all flags decide whether the template and role labels show the "all" strings
     * instead of joined names. Each is refreshed from the filter screen's isSelectAll extra, which
     * defaults to true.
     */
    private boolean isSelectAll = true;//模板多选是否"全部模板"
    private boolean isSelectAll2 = true;//角色多选是否"全部角色"
    /**
     * selectChecklistTypePosition indexes checklistTypeString, where 0 is the "all" entry.
     */
    int selectTimePosition = 1,selectChecklistTypePosition=0;// 0-周，1-月，2-季，3-年
    /**
     * One dialog instance is shared by the module, period and checklist type rows. Each show call
     * passes its own list, selection and callback.
     */
    KpiSettingListDialog listDialog = KpiSettingListDialog.newInstance(0);
    /**
     * These are indexes into strings, held as decimal text such as "0" or "3". btn_complete turns
     * them back into names before saving.
     */
    List<String> selectPositions = new ArrayList<>();
    List<String> strings = new ArrayList<>();//模块名称
    /**
     * strings, timeString and checklistTypeString are filled once in initData. The positions
     * carried in the bean index into them.
     */
    List<String> timeString = new ArrayList<>();//时间范围
    List<String> checklistTypeString = new ArrayList<>();//检查类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_kpi_setting);
        // 获取当前窗口信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // findView must run first because initData writes to the views. Listeners are attached
        // last, so the setChecked calls in initData do not trigger them, which is why initData
        // sets the colours itself.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        btn_cancel = findViewById(com.pelrinex.salesreport.R.id.btn_cancel);
        btn_complete = findViewById(R.id.btn_complete);
        select_template_view = findViewById(R.id.select_template_view);
        template_tv = (TextView) findViewById(R.id.template_tv);
        select_time_view = findViewById(R.id.select_time_view);
        time_tv = (TextView) findViewById(R.id.time_tv);
        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        select_group_view = findViewById(R.id.select_group_view);
        group_tv = (TextView) findViewById(R.id.group_tv);
        select_role_view = findViewById(R.id.select_role_view);
        role_tv = (TextView) findViewById(R.id.role_tv);
        show_module_view = findViewById(R.id.show_module_view);
        module_num_tv = (TextView) findViewById(R.id.module_num_tv);
        switch_time = (Switch)findViewById(R.id.switch_time);
        switch_time1 = (Switch)findViewById(R.id.switch_time1);
        select_time1 = (TextView)findViewById(R.id.select_time1);
        tv_score_start = (EditText) findViewById(R.id.tv_score_start);
        tv_score_end = (EditText) findViewById(R.id.tv_score_end);

        select_checklist_type_view = findViewById(R.id.select_checklist_type_view);
        checklist_type_tv = (TextView) findViewById(R.id.checklist_type_tv);
    }

    @Override
    public void initData() {
        //模块名称
        strings.add(getString(com.syrevel.rpsdk.R.string.avg_score));
        strings.add(getString(com.syrevel.rpsdk.R.string.shop_insight));
        strings.add(getString(com.syrevel.rpsdk.R.string.total_question));
        strings.add(getString(com.syrevel.rpsdk.R.string.problem_insight));
        strings.add(getString(com.syrevel.rpsdk.R.string.shop_complete));
        strings.add(getString(com.syrevel.rpsdk.R.string.task_completion));
        strings.add(getString(com.syrevel.rpsdk.R.string.tissue_contrast));
        strings.add(getString(com.syrevel.rpsdk.R.string.the_store_list));
        strings.add(getString(com.syrevel.rpsdk.R.string.proson_list));
        strings.add(getString(com.syrevel.rpsdk.R.string.performance_trend));

        //时间范围
        timeString.add(getString(com.syrevel.rpsdk.R.string.kpi_week));
        timeString.add(getString(com.syrevel.rpsdk.R.string.kpi_month));
        timeString.add(getString(com.syrevel.rpsdk.R.string.ab_quarter));
        timeString.add(getString(com.syrevel.rpsdk.R.string.kpi_year));

        checklistTypeString.add(getString(com.syrevel.rpsdk.R.string.all_string));
        checklistTypeString.add(getString(com.syrevel.rpsdk.R.string.checklist_plan));
        checklistTypeString.add(getString(com.syrevel.rpsdk.R.string.spon_tour_shop));

        SharedPreferences sp = getSharedPreferences("DASHBOARD", Context.MODE_PRIVATE);
        // The saved set holds module display names, not indexes, so each current name is looked up
        // in it. A null set (nothing saved yet for this user and owner) selects all ten modules,
        // while a saved empty set selects none.
        Set<String> stringSet = sp.getStringSet("DASHBOARD" + HttpUtil.USERID + HttpUtil.OWNERID, null);//模块
        for (int i = 0; i < strings.size(); i++) {
            if(stringSet == null){
                selectPositions.add(i+"");
            }else{
                if(stringSet.contains(strings.get(i))){
                    selectPositions.add(i+"");
                }
            }
        }
        // The launching intent must carry a DashboardSettingBean under this key. Every following
        // field is read from it, so a missing extra throws here before any view is filled.
        DashboardSettingBean settingBean = (DashboardSettingBean) getIntent().getSerializableExtra("DashboardSettingBean");
        mTemplateFilterList = settingBean.getmTemplateFilterList();
        selectTimePosition = settingBean.getSelectTimePosition();
        boolean swiitch = settingBean.isSwitch();
        filterStartTime = settingBean.getFilterStartTime();
        filterEndTime = settingBean.getFilterEndTime();
        domain = settingBean.getDomain();
        mRoleFilterList = settingBean.getmRoleFilterList();
        String keyTime =settingBean.getTimeStr();
        year =settingBean.getYear();
        dateCount =settingBean.getDateCount();
        groupName = settingBean.getGroup();
        isSelectAll = settingBean.isSelectAll();
        isSelectAll2 = settingBean.isSelectAll2();
        pointMin = settingBean.getPointMin();
        pointMax = settingBean.getPointMax();
        selectChecklistTypePosition = settingBean.getBVType();


        // With the custom range switch on, the period labels get second_gray and the start and end
        // dates get color_666666; off swaps them. These pairs match the click guards in addAction:
        // the period pickers open only when the switch is off, and the date pickers only when it
        // is on.
        if(swiitch){
            time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
            select_time1.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
            start_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
            end_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
        }else{
            time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
            select_time1.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
            start_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
            end_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
        }

        // With no saved start, the range defaults to the 90 days ending today, both formatted
        // yyyy-MM-dd. filterEndTime is overwritten here even if the bean carried one.
        if(filterStartTime == null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            filterEndTime = sdf.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, -90);
            filterStartTime = sdf.format(calendar.getTime());
        }


        group_tv.setText(groupName);
        // The module label shows the count of selected modules through the kind_of string, for
        // example 10 when nothing was saved before.
        module_num_tv.setText(Tool.format(getString(com.syrevel.rpsdk.R.string.kind_of), "" + selectPositions.size()));
        // timeString has four entries, so the bean's position must lie in 0..3 or this get throws.
        time_tv.setText(timeString.get(selectTimePosition));
        select_time1.setText(keyTime);
        start_time_tv.setText(filterStartTime);
        end_time_tv.setText(filterEndTime);
        // The two switches are set opposite each other. No listener is attached yet, so this does
        // not recolour anything.
        switch_time.setChecked(swiitch);
        switch_time1.setChecked(!swiitch);
        tv_score_start.setText(pointMin);
        tv_score_end.setText(pointMax);
        checklist_type_tv.setText(checklistTypeString.get(selectChecklistTypePosition));

        // Both label builders depend on the filter lists and select-all flags read above.
        getTemplateListString();
        getRoleListString();
    }

    @Override
    public void addAction() {
        btn_cancel.setOnClickListener(v -> finish());
        // Each switch sets the other to the opposite value. The echo from the other listener sets
        // this switch to the value it already holds, and CompoundButton ignores a setChecked that
        // does not change its state, so the pair settles after one round.
        switch_time.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switch_time1.setChecked(!isChecked);
            if(isChecked){
                time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                select_time1.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                start_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
                end_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
            }else{
                time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
                select_time1.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
                start_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                end_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
            }
        });
        switch_time1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switch_time.setChecked(!isChecked);
            // This mirrors the switch_time listener: switch_time1 being on means period mode, so
            // its colours follow !isChecked.
            if(!isChecked){
                time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                select_time1.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                start_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
                end_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
            }else{
                time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
                select_time1.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
                start_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                end_time_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
            }
        });

        select_time1.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Period selection is open only while the custom range switch is off. The fragment
                // receives the current period type and label, and this activity implements
                // PassDate, so its answer arrives through passDateStr.
                if(!switch_time.isChecked()) {
                    android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
                    DashboardDateFragment fragment = new DashboardDateFragment(selectTimePosition, select_time1.getText().toString());
                    fragment.show(manager, DashboardDateFragment.class.getName());
                }
            }
        });

        show_module_view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // This is a multi-select over the ten module names. The callback replaces
                // selectPositions with the dialog's result list and refreshes the count label.
                listDialog.show(getSupportFragmentManager(), strings, selectPositions, 1, (str, result) -> {
                    selectPositions = result;
                    module_num_tv.setText(Tool.format(getString(com.syrevel.rpsdk.R.string.kind_of), "" + selectPositions.size()));
                });
            }
        });

        select_template_view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // The current template list travels to the filter screen, and its answer comes
                // back under DASHBOARD_MODULE in onActivityResult.
                Intent intent = new Intent(DashboardKpiSettingActivity.this,TemplateAndPlanFilterActivity.class);
                intent.putExtra("FilterFrom", "TEMPLATE");
                intent.putParcelableArrayListExtra("FilterTemplateList",mTemplateFilterList);
                startActivityForResult(intent,DASHBOARD_MODULE);
            }
        });

        select_time_view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if(!switch_time.isChecked()) {
                    // Only a change of period type has any effect: the label is replaced, and
                    // select_time1 resets to the current week, month, quarter or year through
                    // initWeek, which also rewrites dateCount. Picking the same entry again keeps
                    // any period chosen earlier in DashboardDateFragment.
                    listDialog.show(getSupportFragmentManager(), timeString, selectTimePosition, 1, (str, position) -> {
                        if (selectTimePosition != position) {
                            selectTimePosition = position;
                            time_tv.setText(str);
                            select_time1.setText(initWeek(selectTimePosition));
                        }
                    });
                }
            }
        });

        start_time_tv.setOnClickListener(v -> {
            // The date pickers react only in custom range mode. The start may range from
            // Tool.getStartDate() up to the current end date, or up to now when the end is blank,
            // so a start after the end cannot be picked.
            if(switch_time.isChecked()) {
                Calendar instance;
                if (TextUtils.isEmpty(end_time_tv.getText().toString().trim())) {
                    instance = Calendar.getInstance();
                } else {
                    instance = com.syrevel.util.Tool.getCalendar(end_time_tv.getText().toString());
                }
                TimePicker.with(DashboardKpiSettingActivity.this)
                        .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(com.syrevel.util.Tool.getStartDate(), instance)
                        .setDate(TextUtils.isEmpty(start_time_tv.getText().toString().trim()) ? instance : com.syrevel.util.Tool.getCalendar(start_time_tv.getText().toString()))
                        .setShowType(TimeType.YMD)
                        .build()
                        .show(new TimePickerListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // The label gets the YMD display form, while filterStartTime takes
                                // DateTools.getTimeZero(date). Cancelling clears both, so the bean
                                // then carries a null start.
                                start_time_tv.setText(DateTools.formatTime(date, TimeType.YMD));
                                filterStartTime = DateTools.getTimeZero(date);
                            }

                            @Override
                            public void cancel() {
                                start_time_tv.setText(null);
                                filterStartTime = null;
                            }
                        });
            }
        });

        end_time_tv.setOnClickListener(v -> {
            // The end may range from the chosen start, or from Tool.getStartDate() when the start
            // is blank, up to now. The picker opens on the current end, or on now when the end is
            // blank.
            if(switch_time.isChecked()) {
                Calendar startDate = TextUtils.isEmpty(start_time_tv.getText().toString()) ? com.syrevel.util.Tool.getStartDate() : com.syrevel.util.Tool.getCalendar(start_time_tv.getText().toString());
                TimePicker.with(DashboardKpiSettingActivity.this)
                        .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(startDate, Calendar.getInstance())
                        .setDate(TextUtils.isEmpty(end_time_tv.getText().toString().trim()) ? Calendar.getInstance() : com.syrevel.util.Tool.getCalendar(end_time_tv.getText().toString()))
                        .setShowType(TimeType.YMD)
                        .build()
                        .show(new TimePickerListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // As with the start, the label and filterEndTime are filled by
                                // different DateTools calls, and cancelling nulls both.
                                end_time_tv.setText(DateTools.formatTime(date, TimeType.YMD));
                                filterEndTime = DateTools.getTimeZero(date);
                            }

                            @Override
                            public void cancel() {
                                end_time_tv.setText(null);
                                filterEndTime = null;
                            }
                        });
            }
        });

        select_group_view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // The chooser's result is read back from these static arrays on return. They are
                // emptied before launch so that groupDomainNo sees only what this visit selected.
                DashboardChooseStoreActivity.StoreIntentMessage.setmDomainTree(new Domain[0]);
                DashboardChooseStoreActivity.StoreIntentMessage.setStoreDetailList(new StoreDetailInfo[0]);
                Intent intent = new Intent(DashboardKpiSettingActivity.this, DashboardChooseStoreActivity.class);
                // Request 113 is matched with result code 10 in onActivityResult.
                intent.putExtra("from", SituationType.SituationType_Dashboard_KPI.getnInt());
                intent.putExtra("isSingle", true);
                startActivityForResult(intent, 113);
            }
        });

        select_role_view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Role choices follow the same route as templates and return under DASHBOARD_ROLE.
                Intent intent = new Intent(DashboardKpiSettingActivity.this,TemplateAndPlanFilterActivity.class);
                intent.putExtra("FilterFrom", "ROLE");
                intent.putParcelableArrayListExtra("FilterRoleList",mRoleFilterList);
                startActivityForResult(intent,DASHBOARD_ROLE);
            }
        });
        btn_complete.setOnClickListener(v -> {
            // Positions are mapped back to module names for storage. An entry that does not parse
            // as an int, or is out of range for strings, is logged and skipped rather than
            // aborting the save.
            Set<String> set = new HashSet<>();
            for (String position : selectPositions){
                try{
                    int i = Integer.parseInt(position);
                    set.add(strings.get(i));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            SharedPreferences sp = getSharedPreferences("DASHBOARD", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // This uses the same key as initData, so the next visit restores these names for this
            // user and owner.
            edit.putStringSet("DASHBOARD" + HttpUtil.USERID + HttpUtil.OWNERID, set);
            edit.apply();
            // Group name and score bounds are read from the views, so what is shown is what goes
            // back. The caller receives the bean inside a Bundle under "BUNDLE" with result code
            // 2.
            DashboardSettingBean settingBean = new DashboardSettingBean();
            settingBean.setmTemplateFilterList(mTemplateFilterList);
            settingBean.setSelectTimePosition(selectTimePosition);
            settingBean.setSwitch(switch_time.isChecked());
            settingBean.setFilterStartTime(filterStartTime);
            settingBean.setFilterEndTime(filterEndTime);
            settingBean.setDomain(domain);
            settingBean.setmRoleFilterList(mRoleFilterList);
            settingBean.setTimeStr(select_time1.getText().toString());
            settingBean.setYear(year);
            settingBean.setDateCount(dateCount);
            settingBean.setGroup(group_tv.getText().toString());
            settingBean.setSelectAll(isSelectAll);
            settingBean.setSelectAll2(isSelectAll2);
            settingBean.setPointMin(tv_score_start.getText().toString());
            settingBean.setPointMax(tv_score_end.getText().toString());
            settingBean.setBVType(selectChecklistTypePosition);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("DashboardSettingBean", settingBean);
            intent.putExtra("BUNDLE", bundle);
            setResult(2, intent);
            finish();
        });
        select_checklist_type_view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // This is a single choice over the three checklist type entries. Only a different
                // position updates the field and its label.
                listDialog.show(getSupportFragmentManager(), checklistTypeString,selectChecklistTypePosition, 1, (str, position) -> {
                    if (selectChecklistTypePosition != position) {
                        selectChecklistTypePosition = position;
                        checklist_type_tv.setText(str);
                    }
                });
            }
        });
    }
    /**
     * This opens the same module dialog as the show_module_view row, with the same callback.
     */
    private void showStoreTypeDialog() {
        listDialog.show(getSupportFragmentManager(), strings, selectPositions, 1, (str, result) -> {
            selectPositions = result;
            module_num_tv.setText(Tool.format(getString(com.syrevel.rpsdk.R.string.kind_of), "" + selectPositions.size()));
        });
    }
    // 回调方法,从第二个页面回来的时候会执行这个方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The list is cleared in place and refilled, and a missing flag counts as "all templates".
        if (requestCode == DASHBOARD_MODULE  && resultCode == RESULT_OK) {
            if(mTemplateFilterList != null && mTemplateFilterList.size() > 0){
                mTemplateFilterList.clear();
            }
            ArrayList<Template> fileTemplateList = intent.getParcelableArrayListExtra("FilterTemplateList");
            isSelectAll = intent.getBooleanExtra("isSelectAll",true);

            if(fileTemplateList != null){
                mTemplateFilterList.addAll(fileTemplateList);
            }
            getTemplateListString();
        }else if (resultCode == 10 && requestCode == 113) {
            // The store chooser leaves its selection in StoreIntentMessage, and groupDomainNo
            // turns it into domain numbers and the group label.
            groupDomainNo(DashboardChooseStoreActivity.StoreIntentMessage.getmDomainTree(),DashboardChooseStoreActivity.StoreIntentMessage.getStoreDetailList());
        }else if (requestCode == DASHBOARD_ROLE && resultCode == RESULT_OK) {
            // Roles are refilled in place like templates. Without an isSelectAll extra, the label
            // falls back to the all roles string.
            if(mRoleFilterList != null && mRoleFilterList.size() > 0){
                mRoleFilterList.clear();
            }
            ArrayList<RoleFilterBean> fileRoleList = intent.getParcelableArrayListExtra("FilterRoleList");
            if(fileRoleList != null){
                mRoleFilterList.addAll(fileRoleList);
            }
            isSelectAll2 = intent.getBooleanExtra("isSelectAll",true);
            getRoleListString();
        }
    }

    /**
     * Joins the names of checked templates with commas, handling the last element outside the loop
     * so no comma trails it; when the last one is unchecked, the loop's trailing comma is cut
     * instead. For [A checked, B checked, C unchecked] the loop gives "A,B," and the cut leaves
     * "A,B". The built text is shown only when isSelectAll is false, and a null or empty list
     * shows the all templates string.
     */
    private void getTemplateListString(){
        if(mTemplateFilterList != null && mTemplateFilterList.size() > 0){
            StringBuilder sBuilder = new StringBuilder();
            int size = mTemplateFilterList.size();
            for(int i=0; i<size-1; i++){
                Template template = mTemplateFilterList.get(i);
                if(template.isCheck()){
                    sBuilder.append(template.getTemplateName());
                    sBuilder.append(",");
                }
            }
            Template template = mTemplateFilterList.get(mTemplateFilterList.size()-1);
            if(template.isCheck()){
                sBuilder.append(template.getTemplateName());
            }else if(sBuilder.length() > 0){
                sBuilder.setLength(sBuilder.length() - 1);
            }
            if(isSelectAll){
                template_tv.setText(getString(com.syrevel.rpsdk.R.string.all_template));
            }else{
                template_tv.setText(sBuilder.toString());
            }
        }else{
            template_tv.setText(getString(com.syrevel.rpsdk.R.string.all_template));
        }

    }

    /**
     * Joins the names of checked roles the same way, so [A checked, B checked] gives "A,B". The
     * joined text is shown only when isSelectAll2 is false, and a null or empty list shows the all
     * roles string.
     */
    private void getRoleListString(){
        if(mRoleFilterList != null && mRoleFilterList.size() > 0){
            StringBuilder sBuilder = new StringBuilder();
            int size = mRoleFilterList.size();
            for(int i=0; i<size-1; i++){
                RoleFilterBean roleFilterBean = mRoleFilterList.get(i);
                if(roleFilterBean.isCheck()){
                    sBuilder.append(roleFilterBean.getRoleName());
                    sBuilder.append(",");
                }
            }
            RoleFilterBean roleFilterBean = mRoleFilterList.get(mRoleFilterList.size()-1);
            if(roleFilterBean.isCheck()){
                sBuilder.append(roleFilterBean.getRoleName());
            }
            if(isSelectAll2){
                role_tv.setText(getString(com.syrevel.rpsdk.R.string.all_roles));
            }else{
                role_tv.setText(sBuilder.toString());
            }
        }else{
            role_tv.setText(getString(com.syrevel.rpsdk.R.string.all_roles));
        }

    }

    /**
     * DashboardDateFragment 回调
     */
    @Override
    public void passDateStr(String dateStr, int strType, int dateCount, String ymYear) {
        // ymYear must be numeric text, since parseInt throws otherwise. The label text and
        // dateCount are stored as given.
        select_time1.setText(dateStr);
        year = Integer.parseInt(ymYear);
        this.dateCount = dateCount;
    }

    /**
     * 分组domainNo
     * @param domains
     * @param storeDetailInfo
     */
    private void groupDomainNo(Domain[] domains,StoreDetailInfo[] storeDetailInfo){
        // Only entries whose selected level equals 2 take part, from both the domain tree and the
        // store list.
        List<Domain> domainLevel1 = new ArrayList<Domain>();
        for(Domain domain : domains){
            if(domain.getSelectedLevel() == 2){
                domainLevel1.add(domain);
            }
        }
        List<StoreDetailInfo> storeDetaillevel2 = new ArrayList<>();
        for(StoreDetailInfo info : storeDetailInfo){
            if(info.getSelectedLevel() == 2){
                storeDetaillevel2.add(info);
            }
        }
        // A domain is dropped when another selected domain's number is a proper prefix of its own,
        // so only the topmost selections remain; with "01" and "0102" both selected, "0102" goes.
        // The copy lets the iterator remove from domainLevel1 while still comparing against the
        // full original selection.
        List<Domain> domainsChild = new ArrayList<Domain>(domainLevel1);
        for(Iterator<Domain> it = domainLevel1.iterator();it.hasNext();){
            Domain domain1 = it.next();
            for(Domain domain2 : domainsChild){
                if(domain1.getDomainNo()!= null && domain2.getDomainNo()!= null && !domain1.getDomainNo().equals(domain2.getDomainNo()) && domain1.getDomainNo().startsWith(domain2.getDomainNo())){
                    it.remove();
                    break;
                }
            }
        }


        // A store is then dropped when a remaining domain's number is a proper prefix of the
        // store's number, for example a store "0103" under a selected "01". A store whose number
        // equals a domain's number is kept.
        for(Iterator<StoreDetailInfo> it = storeDetaillevel2.iterator();it.hasNext();){
            StoreDetailInfo storeDetailInfo1 = (StoreDetailInfo) it.next();
            for(Domain domain2 : domainLevel1){
                if(storeDetailInfo1.getDomainNo()!= null && domain2.getDomainNo()!= null && !storeDetailInfo1.getDomainNo().equals(domain2.getDomainNo()) && storeDetailInfo1.getDomainNo().startsWith(domain2.getDomainNo())){
                    it.remove();
                    break;
                }
            }
        }

        // Numbers and display names are collected in the same order, domains first and then
        // stores. The names are comma-joined and the final comma is removed.
        List<String> domainArray = new ArrayList<>();
        String  domainStr = "";
        for(Domain domain : domainLevel1){
            domainArray.add(domain.getDomainNo());
            domainStr += domain.getDomainName()+",";
        }

        for(StoreDetailInfo info : storeDetaillevel2){
            domainArray.add(info.getDomainNo());
            domainStr += info.getStoreName()+",";
        }
        if(domainStr.length()>1){
            domainStr = domainStr.substring(0, domainStr.length()-1);
        }

        // With any selection, domain and groupName are replaced. With none, both fall back to
        // DomainNo and DomainName from the History preferences, and domain then holds a single
        // entry that is null when that key was never saved.
        if(domainArray.size()>0){
            domain = new String[domainArray.size()];
            for(int i=0 ;i<domainArray.size(); i++){
                domain[i] = domainArray.get(i);
            }
            groupName = domainStr;
            group_tv.setText(domainStr);
        }else {
            SharedPreferences sp = getSharedPreferences("History", Context.MODE_PRIVATE);
            domain = new String[1];
            domain[0] = sp.getString("DomainNo", null);
            groupName = sp.getString("DomainName", null);
            group_tv.setText(groupName);
        }
    }
    /**
     * Builds the label for the current period of the given type and sets dateCount to match: the
     * week of year for 0, the month 1..12 for 1, the quarter for 2 and the year itself for 3. year
     * here is the current calendar year read into a local. For a date in August, month is 8 and
     * quarter is 3, and type 1 gives "Y/8" with dateCount 8. Any other position returns an empty
     * string and leaves dateCount unchanged.
     */
    final String initWeek(int selectTimePosition) {
        int year, month, quar, week;
        Calendar tradeCal = Calendar.getInstance();
        String dateStr = "";
        year = tradeCal.get(Calendar.YEAR);
        //周(一年中的第几个星期)
        week = tradeCal.get(Calendar.WEEK_OF_YEAR);
        //month是从0开始的；
        month = tradeCal.get(Calendar.MONTH)+1;

        quar = 1;
        if (month >= 1 && month <= 3)
            quar = 1;
        else if (month >= 4 && month <= 6)
            quar = 2;
        else if (month >= 7 && month <= 9)
            quar = 3;
        else if (month >= 10 && month <= 12)
            quar = 4;

        // Week and quarter labels come from format strings that take the year and the number.
        // Month is plain "year/month", and year is the number alone.
        switch (selectTimePosition) {
            case 0:
                dateCount = week;
                dateStr = getString(R.string.dashboard_period_week, year, week);
                break;
            case 1:
                dateCount = month;
                dateStr = year + "/" + month;
                break;
            case 2:
                dateCount = quar;
                dateStr = getString(R.string.dashboard_period_quarter, year, quar);
                break;
            case 3:
                dateCount = year;
                dateStr = String.valueOf(year);
                break;
        }
        return dateStr;
    }

}
