/*
 * Lets the user edit the dashboard filter settings passed in as a DashboardSettingBean extra, and
 * returns them when the complete button is pressed, together with the set of visible modules.
 * onCreate calls findView, initData and addAction in that order. initData writes into the views
 * found first, and the change listeners are attached only after initData has set the switches, so
 * initData colours the time widgets itself. Pickers and dialogs are opened by the separate
 * listener classes in this package, which read and write this activity's package-visible fields
 * directly. Template, role and store-group results come back through onActivityResult, and the
 * module choice is also saved to the "DASHBOARD" SharedPreferences under a key built from the user
 * and owner IDs.
 */
package com.syrevel.rutils;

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
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.rutils.bean.DashboardSettingBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DashboardSettingActivity extends BaseAdapterActivity implements ActivityInterface,DashboardDateFragment.PassDate{

    private View btn_cancel;
    private View btn_complete;
    private View show_module_view;
    TextView module_num_tv;
    /**
     * Shared by the module, period-type and checklist-type pickers; it is called with a list of
     * selected positions for multi-choice and with a single int position for single-choice.
     */
    KpiSettingListDialog listDialog = KpiSettingListDialog.newInstance(0);
    /**
     * Selected module indices into strings, kept as decimal strings; the complete handler parses
     * them back with Integer.parseInt.
     */
    List<String> selectPositions = new ArrayList<>();
    /**
     * Module display names; their order defines the indices stored in selectPositions, so
     * inserting an entry in the middle shifts every later index.
     */
    List<String> strings = new ArrayList<>();//显示模块内容
    /**
     * Indexed by selectTimePosition: 0 week, 1 month, 2 quarter, 3 year, matching the cases of
     * initWeek.
     */
    List<String> timeString  = new ArrayList<>();//时间内容
    /**
     * Indexed by selectChecklistTypePosition, which is returned as the bean's BVType.
     */
    List<String>  checklistTypeString = new ArrayList<>();//checklist类型选项内容

    /**
     * Custom-range switch; switch_time1 is its mirror for the recent-periods mode, and their
     * listeners keep the two opposite.
     */
    Switch switch_time;

    /**
     * Request code of the template filter screen; SelectTemplateClickListener starts it with the
     * literal 1111, so the two must stay equal.
     */
    private final int DASHBOARD_MODULE = 1111;
    TextView start_time_tv;
    TextView end_time_tv;
    private TextView group_tv;
    private View select_group_view;
    private View select_template_view;
    private View select_time_view;
    private TextView template_tv;
    TextView time_tv;
    private View select_role_view;
    private TextView role_tv;
    /**
     * Request code of the role filter screen; SelectRoleClickListener passes the literal 1112.
     */
    private final int DASHBOARD_ROLE = 1112;
    private View select_checklist_type_view;//checklist
    TextView select_time1;
    /**
     * Together with dateCount, describes the chosen period; both change only through passDateStr
     * or initWeek and are otherwise returned as received.
     */
    private int year;
    private int dateCount;
    private Switch switch_time1;
    private EditText tv_score_start;
    private EditText tv_score_end;
    /**
     * Score range as received; on completion the range is read back from the two edit texts
     * instead.
     */
    private String pointMin;
    private String pointMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_setting);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Order matters: initData fills views found here, and addAction attaches listeners only
        // after initData has called setChecked, so those initial calls trigger no listener.
        findView();
        initData();
        addAction();
    }

    /**
     * Template filter entries from the caller; onActivityResult clears and refills this same list
     * object rather than replacing it.
     */
    ArrayList<Template> mTemplateFilterList = new ArrayList<>();

    @Override
    public void findView() {
        btn_cancel = findViewById(com.pelrinex.salesreport.R.id.btn_cancel);
        btn_complete = findViewById(R.id.btn_complete);
        select_template_view = findViewById(R.id.select_template_view);
        template_tv = (TextView) findViewById(R.id.template_tv);
        select_time_view = findViewById(R.id.select_time_view);
        time_tv = (TextView) findViewById(R.id.time_tv);
        start_time_tv= (TextView) findViewById(R.id.start_time_tv);
        end_time_tv= (TextView) findViewById(R.id.end_time_tv);
        select_group_view= findViewById(R.id.select_group_view);
        group_tv = (TextView) findViewById(R.id.group_tv);
        select_role_view = findViewById(R.id.select_role_view);
        role_tv = (TextView) findViewById(R.id.role_tv);

        show_module_view = findViewById(R.id.show_module_view);
        module_num_tv = (TextView) findViewById(R.id.module_num_tv);

        switch_time = (Switch) findViewById(R.id.switch_time);
        switch_time1 = (Switch) findViewById(R.id.switch_time1);
        select_time1 = (TextView) findViewById(R.id.select_time1);

        tv_score_start = (EditText) findViewById(R.id.tv_score_start);
        tv_score_end = (EditText) findViewById(R.id.tv_score_end);

        select_checklist_type_view = findViewById(R.id.select_checklist_type_view);
        checklist_type_tv = (TextView) findViewById(R.id.checklist_type_tv);
    }

    /**
     * Domain numbers of the chosen store group; groupDomainNo replaces the array.
     */
    private String[] domain;
    /**
     * Custom range in the text form stored in the bean; when the start is null on entry, initData
     * fills both ends.
     */
    String filterStartTime = null;
    String filterEndTime = null;

    @Override
    public void initData() {
        //初始化"显示模块"页面
        strings.add(getString(R.string.avg_score));
        strings.add(getString(R.string.shop_insight));
        strings.add(getString(R.string.total_question));
        strings.add(getString(R.string.problem_insight));
        strings.add(getString(R.string.shop_complete));
        strings.add(getString(R.string.task_completion));
        strings.add(getString(R.string.tissue_contrast));

        strings.add(getString(R.string.the_store_list));
        strings.add(getString(R.string.proson_list));
        strings.add(getString(R.string.performance_trend));

        //时间内容
        timeString.add(getString(R.string.kpi_week));
        timeString.add(getString(R.string.kpi_month));
        timeString.add(getString(R.string.ab_quarter));
        timeString.add(getString(R.string.kpi_year));

        //checklist类型
        checklistTypeString.add(getString(R.string.all_string));
        checklistTypeString.add(getString(R.string.checklist_plan));
        checklistTypeString.add(getString(R.string.spon_tour_shop));//临时巡检

        // Saved modules are stored by display name, so each name is matched against the freshly
        // loaded strings. A missing key selects every module, an empty saved set selects none, and
        // a saved name that matches no entry is dropped. Example: a set holding only the first two
        // names gives selectPositions ["0","1"] and a count of 2.
        SharedPreferences sp = getSharedPreferences("DASHBOARD", MODE_PRIVATE);
        Set<String> dashboard = sp.getStringSet("DASHBOARD" + HttpUtil.USERID + HttpUtil.OWNERID,null);
        for (int i = 0; i < strings.size(); i++) {
            if(dashboard != null) {
                if(dashboard.contains(strings.get(i))){
                    selectPositions.add(i+"");
                }

            }else{
                selectPositions.add(i+"");
            }
        }


        Intent intent = getIntent();
        // The caller must supply this extra, since resultBean is dereferenced directly;
        // selectTimePosition and BVType must also be valid indices into timeString and
        // checklistTypeString for the label lookups below.
        DashboardSettingBean resultBean = (DashboardSettingBean) intent.getSerializableExtra("DashboardSettingBean");
        mTemplateFilterList = resultBean.getmTemplateFilterList();
        selectTimePosition = resultBean.getSelectTimePosition();
        boolean isSwitch = resultBean.isSwitch();
        filterStartTime = resultBean.getFilterStartTime();
        filterEndTime = resultBean.getFilterEndTime();
        domain = resultBean.getDomain();
        mRoleFilterList = resultBean.getmRoleFilterList();
        String timeStr = resultBean.getTimeStr();
        year = resultBean.getYear();
        dateCount = resultBean.getDateCount();
        groupName = resultBean.getGroup();
        isSelectAll = resultBean.isSelectAll();
        isSelectAll2 = resultBean.isSelectAll2();
        pointMin = resultBean.getPointMin();
        pointMax = resultBean.getPointMax();
        selectChecklistTypePosition = resultBean.getBVType();

        // Repeats the colouring done by the switch listeners, which are not attached yet: in
        // custom mode the period labels are greyed and the date labels darkened, and the reverse
        // otherwise.
        if (isSwitch){
            //自定义时间
            time_tv.setTextColor(getResources().getColor(R.color.second_gray));
            select_time1.setTextColor(getResources().getColor(R.color.second_gray));
            start_time_tv.setTextColor(getResources().getColor(R.color.color_666666));
            end_time_tv.setTextColor(getResources().getColor(R.color.color_666666));
        }else{
            //仅显示近3期
            time_tv.setTextColor(getResources().getColor(R.color.color_666666));
            select_time1.setTextColor(getResources().getColor(R.color.color_666666));
            start_time_tv.setTextColor(getResources().getColor(R.color.second_gray));
            end_time_tv.setTextColor(getResources().getColor(R.color.second_gray));
        }

        // Only the start is tested; when it is null the end is also overwritten, so the default
        // range ends today and starts 90 calendar days earlier, with Calendar carrying across
        // month and year borders.
        if (filterStartTime == null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            filterEndTime = sdf.format(calendar.getTime());//获取当前时间
            calendar.add(Calendar.DAY_OF_MONTH,-90);// 向前推 90 天
            filterStartTime = sdf.format(calendar.getTime());//获取往前推 90 天的时间
        }

        group_tv.setText(groupName);
        // kind_of is filled with the count of selected modules, e.g. "3" when three are selected.
        module_num_tv.setText(Tool.format(getString(R.string.kind_of), selectPositions.size()+""));
        time_tv.setText(timeString.get(selectTimePosition));
        select_time1.setText(timeStr);
        start_time_tv.setText(filterStartTime);
        end_time_tv.setText(filterEndTime);
        switch_time.setChecked(isSwitch);
        switch_time1.setChecked(!isSwitch);
        tv_score_start.setText(pointMin);
        tv_score_end.setText(pointMax);
        checklist_type_tv.setText(checklistTypeString.get(selectChecklistTypePosition));
        // Build the template and role labels from the lists just received.
        getTemplateListString();
        getRoleListString();

    }

    @Override
    public void addAction() {
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardSettingActivity.this.finish();
            }
        });
        // Each switch listener sets the other switch to the opposite state; CompoundButton only
        // notifies when the state actually changes, so the bounce stops after one round.
        switch_time.setOnCheckedChangeListener((buttonView, isCheckedd) -> {
            switch_time1.setChecked(!isCheckedd);
            if (isCheckedd){
                //自定义时间
                time_tv.setTextColor(getResources().getColor(R.color.second_gray));
                select_time1.setTextColor(getResources().getColor(R.color.second_gray));
                start_time_tv.setTextColor(getResources().getColor(R.color.color_666666));
                end_time_tv.setTextColor(getResources().getColor(R.color.color_666666));
            }else{
                //仅显示近3期
                time_tv.setTextColor(getResources().getColor(R.color.color_666666));
                select_time1.setTextColor(getResources().getColor(R.color.color_666666));
                start_time_tv.setTextColor(getResources().getColor(R.color.second_gray));
                end_time_tv.setTextColor(getResources().getColor(R.color.second_gray));
            }
        });
        // Mirror of switch_time: checked here means the recent-periods mode, so the colour
        // branches are inverted.
        switch_time1.setOnCheckedChangeListener((buttonView, isCheckedd) -> {
            switch_time.setChecked(!isCheckedd);
            if (!isCheckedd){
                //自定义时间
                time_tv.setTextColor(getResources().getColor(R.color.second_gray));
                select_time1.setTextColor(getResources().getColor(R.color.second_gray));
                start_time_tv.setTextColor(getResources().getColor(R.color.color_666666));
                end_time_tv.setTextColor(getResources().getColor(R.color.color_666666));
            }else{
                //仅显示近3期
                time_tv.setTextColor(getResources().getColor(R.color.color_666666));
                select_time1.setTextColor(getResources().getColor(R.color.color_666666));
                start_time_tv.setTextColor(getResources().getColor(R.color.second_gray));
                end_time_tv.setTextColor(getResources().getColor(R.color.second_gray));
            }
        });
        select_time1.setOnClickListener(new SelectTimeClickListener(this));

        show_module_view.setOnClickListener(new ShowModuleClickListener(this));

        select_template_view.setOnClickListener(new SelectTemplateClickListener(this));

        select_time_view.setOnClickListener(new SelectTimeTypeClickListener(this));
        // Works only in custom mode; the range runs from Tool.getStartDate() to the current end
        // date, or today if the end is empty, and the picker opens on the current start or else on
        // that end.
        start_time_tv.setOnClickListener(view -> {
            if(switch_time.isChecked()){
                Calendar endCalendar;
                if (TextUtils.isEmpty(end_time_tv.getText().toString().trim())){
                    endCalendar = Calendar.getInstance();
                } else {
                    endCalendar = com.syrevel.util.Tool.getCalendar(end_time_tv.getText().toString());
                }

                TimePicker.with(DashboardSettingActivity.this)
                        .setDecorViewAll(
                                (ViewGroup) DashboardSettingActivity.this
                                        .getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(com.syrevel.util.Tool.getStartDate(), endCalendar)
                        .setDate(TextUtils.isEmpty(start_time_tv.getText().toString().trim())
                                ? endCalendar : com.syrevel.util.Tool.getCalendar(start_time_tv.getText().toString()))
                        .setShowType(TimeType.YMD)
                        .build().show(new StartTimeSelectListener(DashboardSettingActivity.this));
            }
        });
        // The range runs from the current start, or Tool.getStartDate() if empty, up to today, so
        // the end can't precede the start or lie in the future.
        end_time_tv.setOnClickListener(view -> {
            if(switch_time.isChecked()) {//自定义时间
                Calendar startCalendar;
                if (TextUtils.isEmpty(start_time_tv.getText().toString())){
                    startCalendar = com.syrevel.util.Tool.getStartDate();
                } else {
                    startCalendar = com.syrevel.util.Tool.getCalendar(start_time_tv.getText().toString());
                }

                TimePicker.with(DashboardSettingActivity.this)
                        .setDecorViewAll(
                                (ViewGroup) DashboardSettingActivity.this
                                        .getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(startCalendar, Calendar.getInstance())
                        .setDate(TextUtils.isEmpty(end_time_tv.getText().toString().trim())
                                ? Calendar.getInstance() : com.syrevel.util.Tool.getCalendar(end_time_tv.getText().toString()))
                        .setShowType(TimeType.YMD)
                        .build().show(new EndTimeSelectListener(DashboardSettingActivity.this));
            }
        });
        select_group_view.setOnClickListener(new SelectGroupClickListener(this));

        select_role_view.setOnClickListener(new SelectRoleClickListener(this));

        // Indices that fail to parse or fall outside strings are caught and skipped rather than
        // aborting the save.
        btn_complete.setOnClickListener(view -> {
            Set<String> selectKpiModule = new HashSet<>();
            for (String selectPosition : selectPositions) {
                try {
                    int p = Integer.parseInt(selectPosition);
                    selectKpiModule.add(strings.get(p));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            SharedPreferences sp = getSharedPreferences("DASHBOARD", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // Same key as read in initData; apply updates the in-memory preferences at once and
            // writes to disk in the background.
            edit.putStringSet("DASHBOARD" + HttpUtil.USERID + HttpUtil.OWNERID, selectKpiModule);
            edit.apply();
            // 结果回传
            DashboardSettingBean dashboardSettingBean = new DashboardSettingBean();
            dashboardSettingBean.setmTemplateFilterList(mTemplateFilterList);
            dashboardSettingBean.setSelectTimePosition(selectTimePosition);
            dashboardSettingBean.setSwitch(switch_time.isChecked());
            dashboardSettingBean.setFilterStartTime(filterStartTime);
            dashboardSettingBean.setFilterEndTime(filterEndTime);
            dashboardSettingBean.setDomain(domain);
            dashboardSettingBean.setmRoleFilterList(mRoleFilterList);
            dashboardSettingBean.setTimeStr(select_time1.getText().toString());
            dashboardSettingBean.setYear(year);
            dashboardSettingBean.setDateCount(dateCount);
            dashboardSettingBean.setGroup(group_tv.getText().toString());
            dashboardSettingBean.setSelectAll(isSelectAll);
            dashboardSettingBean.setSelectAll2(isSelectAll2);
            dashboardSettingBean.setPointMin(tv_score_start.getText().toString());
            dashboardSettingBean.setPointMax(tv_score_end.getText().toString());
            dashboardSettingBean.setBVType(selectChecklistTypePosition);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The bean is wrapped in a Bundle under "BUNDLE", not sent as a direct extra as on
            // input, and the result code is 2 rather than RESULT_OK.
            bundle.putSerializable("DashboardSettingBean", dashboardSettingBean);
            intent.putExtra("BUNDLE", bundle);
            setResult(2,intent);
            DashboardSettingActivity.this.finish();
        });
        select_checklist_type_view.setOnClickListener(new SelectChecklistTypeClickListener(this));

    }


    TextView checklist_type_tv;
    int selectChecklistTypePosition ;
    /**
     * Same module multi-choice flow as ShowModuleClickListener: the list from the dialog replaces
     * selectPositions and the count label is refreshed.
     */
    private void showStoreTypeDialog(){
        listDialog.show(getSupportFragmentManager(), strings, selectPositions, 1, (s, list) -> {
            selectPositions = list;
            module_num_tv.setText(Tool.format(getString(R.string.kind_of), selectPositions.size() + ""));
        });
    }

    /**
     * 时间选择
     */
    int selectTimePosition = 1;
    /**
     * Handles three results: the template filter (1111 with RESULT_OK), the store group (113 with
     * result code 10, read from DashboardChooseStoreActivity.StoreIntentMessage rather than from
     * the intent) and the role filter (1112 with RESULT_OK); any other pair is ignored. Both
     * filters default their select-all flag to true when the extra is missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DASHBOARD_MODULE && resultCode == RESULT_OK){
            // Clearing and refilling keeps the same list object that SelectTemplateClickListener
            // sends out next time.
            if (mTemplateFilterList != null && mTemplateFilterList.size() > 0) {
                mTemplateFilterList.clear();
            }
            ArrayList<Template> templateList = data.getParcelableArrayListExtra("FilterTemplateList");
            isSelectAll = data.getBooleanExtra("isSelectAll",true);
            if (templateList != null) {
                mTemplateFilterList.addAll(templateList);
            }

            getTemplateListString();
        }else if (requestCode == 113 && resultCode ==10){
            // The chooser's selection is read from static holders, which SelectGroupClickListener
            // empties before launching.
            groupDomainNo(DashboardChooseStoreActivity.StoreIntentMessage.getmDomainTree(), DashboardChooseStoreActivity.StoreIntentMessage.getStoreDetailList());
        }else if (requestCode == DASHBOARD_ROLE && resultCode == RESULT_OK){
            if (mRoleFilterList != null && mRoleFilterList.size() > 0) {
                mRoleFilterList.clear();
            }
            ArrayList<RoleFilterBean> roleList = data.getParcelableArrayListExtra("FilterRoleList");
            if (roleList != null) {
                mRoleFilterList.addAll(roleList);
            }
            isSelectAll2 = data.getBooleanExtra("isSelectAll",true);
            getRoleListString();
        }
    }

    /**
     * Role filter entries; like the template list, this is cleared and refilled in place.
     */
    ArrayList<RoleFilterBean> mRoleFilterList = new ArrayList<>();
    private boolean isSelectAll = true;//选择所有模板
    /**
     * Role counterpart of isSelectAll, returned as selectAll2; while true, the role label shows
     * the all-roles text whatever is checked.
     */
    private boolean isSelectAll2 = true;

    /**
     * Joins checked template names with commas: each entry but the last gets a comma after it, and
     * the last is added bare if checked, otherwise the final comma is trimmed. Example: A and B
     * checked with C unchecked gives "A,B," and then "A,B"; A checked, B unchecked and C checked
     * gives "A,C". The joined text is shown only when isSelectAll is false.
     */
    private void getTemplateListString() {
        if (mTemplateFilterList != null && mTemplateFilterList.size() > 0) {

            StringBuilder templateListIds = new StringBuilder();
            int size = mTemplateFilterList.size();
            for (int i = 0; i < size - 1; i++) {
                Template templateBean = mTemplateFilterList.get(i);
                if (templateBean.isCheck()){
                    templateListIds.append(templateBean.getTemplateName()).append(",");
                }
            }
            Template templateBean = mTemplateFilterList.get(mTemplateFilterList.size() - 1);
            if (templateBean.isCheck()){
                templateListIds.append(templateBean.getTemplateName());
            } else if (templateListIds.length() > 0) {
                templateListIds.setLength(templateListIds.length() - 1);
            }

            if (isSelectAll) {
                template_tv.setText(getString(R.string.all_template));
            } else {
                template_tv.setText(templateListIds.toString());
            }
        } else {
            template_tv.setText(getString(R.string.all_template));
        }
    }

    /**
     * Same comma join over role names, shown only when isSelectAll2 is false; a null or empty list
     * shows the all-roles text.
     */
    private void getRoleListString() {
        if (mRoleFilterList != null && mRoleFilterList.size() > 0) {

            StringBuilder templateListIds = new StringBuilder();
            int size = mRoleFilterList.size();
            for (int i = 0; i < size - 1; i++) {
                RoleFilterBean templateBean = mRoleFilterList.get(i);
                if (templateBean.isCheck()) {
                    templateListIds.append(templateBean.getRoleName()).append(",");
                }
            }
            RoleFilterBean templateBean = mRoleFilterList.get(mRoleFilterList.size() - 1);
            if (templateBean.isCheck()) {
                templateListIds.append(templateBean.getRoleName());
            }
            if (isSelectAll2) {
                role_tv.setText(getString(R.string.all_roles));
            } else {
                role_tv.setText(templateListIds.toString());
            }
        } else {
            role_tv.setText(getString(R.string.all_roles));
        }
    }

    private String groupName;
    /**
     * Implements DashboardDateFragment.PassDate: years must be a decimal integer string or
     * Integer.parseInt throws NumberFormatException, and offset becomes dateCount.
     */
    @Override
    public void passDateStr(String dateStr, int position, int offset,  String years ) {
        select_time1.setText(dateStr);
        year = Integer.parseInt(years);
        dateCount = offset;
    }

    /**
     * 域
     */
    private void groupDomainNo(Domain[] mDomainTree, StoreDetailInfo[] studentDetailInfos) {

        // Only domains and stores whose selected level is 2 are kept; both arrays must be
        // non-null.
        List<Domain> mDomainList = new ArrayList<>();
        List<StoreDetailInfo> studentDetailInfoList = new ArrayList<>();
        for (Domain domain : mDomainTree) {
            if (domain.getSelectedLevel() == 2) {
                mDomainList.add(domain);
            }
        }
        for (StoreDetailInfo studentDetailInfo : studentDetailInfos) {
            if (studentDetailInfo.getSelectedLevel() == 2) {
                studentDetailInfoList.add(studentDetailInfo);
            }
        }


//        一次筛选
        List<Domain> aList = new ArrayList<>(mDomainList);
        // Drops each domain whose number starts with a different selected domain's number, leaving
        // only the top of each nested branch: 01, 0102 and 0103 leave just 01. The inner loop
        // walks the snapshot aList because mDomainList is being changed through the iterator, and
        // domains with a null number are never removed.
        for (Iterator<Domain> iterator = mDomainList.iterator(); iterator.hasNext(); ){//这里不能使用mdomain来直接遍历
            Domain domain = iterator.next();
            for (Domain domain1 : aList){
                if (domain.getDomainNo() == null){
                    continue;
                }

                if (domain1.getDomainNo() != null && !domain.getDomainNo().equals(domain1.getDomainNo())){
                    if (domain.getDomainNo().startsWith(domain1.getDomainNo())) {
                        iterator.remove();
                        break;
                    }
                }
            }

        }

        // Drops each store whose domain number starts with a kept domain's number, e.g. a store
        // numbered 010201 when 01 is kept, so a store is listed only when no kept domain already
        // covers it.
        for (Iterator<StoreDetailInfo> iterator = studentDetailInfoList.iterator(); iterator.hasNext(); ){//这里不能使用mdomain来直接遍历
            StoreDetailInfo domain = iterator.next();
            for (Domain domain1 : mDomainList){
                if (domain.getDomainNo() == null){
                    continue;
                }
                if (domain1.getDomainNo() != null && !domain.getDomainNo().equals(domain1.getDomainNo())){
                    if (domain.getDomainNo().startsWith(domain1.getDomainNo())) {

                        iterator.remove();
                        break;
                    }
                }
            }
        }

        // Domain numbers come first, then store numbers, and the comma-separated label follows the
        // same order; the final comma is cut when the label has content.
        List<String> stringList = new ArrayList<>();
        String store = "";
        for (Domain domain : mDomainList) {
            stringList.add(domain.getDomainNo());
            store = store + domain.getDomainName() + ",";
        }
        for (StoreDetailInfo storeDetailInfo : studentDetailInfoList) {
            stringList.add(storeDetailInfo.getDomainNo());
            store = store + storeDetailInfo.getStoreName() + ",";
        }
        if (store.length() > 1) {
            store = store.substring(0, store.length() - 1);
        }
        // With nothing selected, falls back to the domain saved under "History"; either value may
        // be null if never saved, and it then becomes the single domain entry and the label.
        if (stringList.size() > 0) {
            domain = new String[stringList.size()];
            for (int i = 0; i < stringList.size(); i++) {
                domain[i] = stringList.get(i);
            }
            groupName = store;
            group_tv.setText(store);
        } else {
            SharedPreferences sp1 = getSharedPreferences("History", MODE_PRIVATE);
            domain = new String[1];
            domain[0] = sp1.getString("DomainNo", null);
            groupName = sp1.getString("DomainName", null);
            group_tv.setText(groupName);
        }
    }


    //初始化时间
    final String initWeek(int position) {
        // Returns the current week, month, quarter or year label for positions 0 to 3 and, as a
        // side effect, sets dateCount to that period's number; any other position returns an empty
        // string and leaves dateCount unchanged.
        Calendar calendar = Calendar.getInstance();
        int years = calendar.get(Calendar.YEAR);
        // WEEK_OF_YEAR follows the default locale's first-day-of-week and minimal-days rules.
        int nowWeekNumInYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // Quarter from month, e.g. month 8 falls in 7 to 9 and gives 3.
        int quaNumInYear = 1;
        if (1 <= month && month <= 3) {
            quaNumInYear = 1;
        } else if (4 <= month && month <= 6) {
            quaNumInYear = 2;
        } else if (7 <= month && month <= 9) {
            quaNumInYear = 3;
        } else if (10 <= month && month <= 12) {
            quaNumInYear = 4;
        }
        String timestr = "";
        switch (position) {
            case 0:
                dateCount = nowWeekNumInYear;
                timestr = getString(R.string.dashboard_period_week, years, nowWeekNumInYear);
                break;
            case 1:
                dateCount = month;
                // The month label has no zero padding, e.g. year Y and month 8 give "Y/8".
                timestr =  years + "/" + month;
                break;
            case 2:
                dateCount =quaNumInYear;
                timestr = getString(R.string.dashboard_period_quarter, years, quaNumInYear);
                break;
            case 3:
                // In year mode, dateCount holds the year itself.
                dateCount = years;
                timestr = String.valueOf(years);
                break;

        }

        return timestr;
    }
}
