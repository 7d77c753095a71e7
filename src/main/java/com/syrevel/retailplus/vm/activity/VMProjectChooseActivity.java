/*
 * Lets the user pick a start date, an end date and a set of project types as a filter, then
 * returns them to the calling screen. Initial values come from the launching intent, and Save
 * hands them back with result code 2. Project types are loaded from the server the first time the
 * type field is tapped. After that, a multi-select dialog edits two parallel lists: selected
 * indices kept as strings and the matching type names. Reset clears the dates and selections and
 * forces the type list to be fetched again.
 */
package com.syrevel.retailplus.vm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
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
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VMProjectChooseActivity extends BaseActivity implements ActivityInterface,View.OnClickListener{
    private View tv_cancel,tv_reset,tv_save;
    TextView tv_time_start,tv_time_end;
    private TextView project_type_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vmproject_choose);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_reset = findViewById(R.id.tv_reset);
        tv_save = findViewById(R.id.tv_save);
        tv_time_start = findViewById(R.id.tv_time_start);
        tv_time_end = findViewById(R.id.tv_time_end);
        project_type_tv = findViewById(R.id.project_type_tv);

    }

    @Override
    public void initData() {
        // Either date extra may be absent, in which case the field shows empty.
        String startDate=getIntent().getStringExtra("startDate");
        tv_time_start.setText(startDate);
        String endDate=getIntent().getStringExtra("endDate");
        tv_time_end.setText(endDate);
        // Names chosen on an earlier visit; they are mapped back to indices only after the type
        // list is downloaded.
        selectTypeList=getIntent().getStringArrayListExtra("ProjectType");
        if(selectTypeList!=null){
            String type=null;
            // Joins names with commas, e.g. ["A","C"] gives "A,C"; an empty list leaves type null,
            // so the field is blank.
            for (String s:selectTypeList){
                if(type==null){
                    type=s;
                }else{
                    type=type+","+s;
                }
            }
            project_type_tv.setText(type);
        }
    }

    @Override
    public void addAction() {
        tv_cancel.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_time_start.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        project_type_tv.setOnClickListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_reset:
                // Setting null text makes getText() return an empty string, so the date pickers
                // and Save treat the fields as unset.
                tv_time_start.setText(null);
                tv_time_end.setText(null);
                if(projectTypeList!=null){
                    // Dropping the cached list means the next tap on the type field triggers a new
                    // server request.
                    projectTypeList=null;
                }
                selectProjectTypes.clear();
                if(selectTypeList!=null){
                    selectTypeList.clear();
                }
                project_type_tv.setText(null);
                break;
            case R.id.tv_save:
                String start=tv_time_start.getText().toString();
                String end=tv_time_end.getText().toString();
                Intent i=new Intent();
                i.putExtra("startDate",start);
                i.putExtra("endDate",end);
                i.putExtra("projectType",selectTypeList);
                // Result code 2 is what the caller sees; projectType is null if types were never
                // chosen or restored from the intent.
                setResult(2,i);
                finish();
                break;
            case R.id.tv_time_start:
                // Despite its name, this value is the picker's upper bound: the chosen end date if
                // one is set, otherwise Tool.getEndDate(). A start date can therefore never be
                // picked after the end date.
                Calendar startDate=TextUtils.isEmpty(tv_time_end.getText().toString().trim())?Tool.getEndDate():Tool.getCalendar(tv_time_end.getText().toString());

                // The boolean array enables year, month and day only. The picker opens on the
                // current start value, or today if that field is empty.
                TimePicker.with(this).setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).setType(new boolean[]{true, true, true, false, false, false}).setRangDate(Tool.getStartDate(),startDate).setDate(TextUtils.isEmpty(tv_time_start.getText().toString().trim())? Calendar.getInstance():Tool.getCalendar(tv_time_start.getText().toString())).setShowType(TimeType.YMD).build().show(new TimePickerListener() {
                            @Override
                            public void onTimeSelect(final Date date, View v) {
                                tv_time_start.setText(DateTools.formatTime(date, TimeType.YMD));
                            }
                            @Override
                            public void cancel() {
                                // Dismissing the picker clears the field rather than keeping its
                                // old value.
                                tv_time_start.setText(null);
                            }
                        });
                break;
            case R.id.tv_time_end:
                // Mirror of the start case: the lower bound is the chosen start date if set,
                // otherwise Tool.getStartDate().
                Calendar endDate=TextUtils.isEmpty(tv_time_start.getText().toString())?Tool.getStartDate():Tool.getCalendar(tv_time_start.getText().toString());
                TimePicker.with(this).setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).setType(new boolean[]{true, true, true, false, false, false}).setRangDate(endDate,Tool.getEndDate()).setDate(TextUtils.isEmpty(tv_time_end.getText().toString().trim())? Calendar.getInstance():Tool.getCalendar(tv_time_end.getText().toString())).setShowType(TimeType.YMD).build().show(new TimePickerListener() {
                            @Override
                            public void onTimeSelect(final Date date, View v) {
                                tv_time_end.setText(DateTools.formatTime(date, TimeType.YMD));
                            }
                            @Override
                            public void cancel() {
                                // As with the start date, cancelling clears the end date.
                                tv_time_end.setText(null);
                            }
                        });
                break;
            case R.id.project_type_tv:
                showProjectType();
                break;
        }
    }

    /**
     * Positions into projectTypeList held as strings, e.g. "0" and "2"; this is the selection
     * format the dialog receives and returns.
     */
    private List<String> selectProjectTypes=new ArrayList<>();
    /**
     * Null means not loaded yet, or reset; an empty list means the server offered no types.
     */
    private List<String> projectTypeList;
    /**
     * One dialog instance is created with the activity and reused on every open.
     */
    private KpiSettingListDialog  listDialog= KpiSettingListDialog.newInstance(1);

    private ArrayList<String> selectTypeList;
    /**
     * Fetches the list if it is not cached, shows a toast if the server offered none, and
     * otherwise opens the dialog with the current selection.
     */
    private  void showProjectType(){
        if(projectTypeList==null){
            requestProjectType();
        }else if(projectTypeList.size()==0){
            ToastManage.s(this, getString(R.string.no_configuration_options));
        }else{

            listDialog.show(getSupportFragmentManager(), projectTypeList, selectProjectTypes,(item, selectProjectTypes) -> {
                // The dialog's returned index list replaces the stored one, and the names are
                // rebuilt from it.
                this.selectProjectTypes=selectProjectTypes;
                if(selectTypeList!=null){
                    selectTypeList.clear();
                }else{
                    // Created lazily because the intent may not have supplied a list.
                    selectTypeList=new ArrayList<>();
                }
                String type=null;

                // selected entries are indices into projectTypeList
                for (String id:this.selectProjectTypes){
                    // Turns each index back into a name, e.g. list ["A","B","C"] with indices
                    // ["0","2"] gives names A and C and the text "A,C".
                    int i=Integer.parseInt(id);
                    String selectType=projectTypeList.get(i);
                    selectTypeList.add(selectType);
                    if(type==null){
                        type=selectType;
                    }else{
                        type=type+","+selectType;
                    }
                }
                project_type_tv.setText(type);
            });
        }
    }

    /**
     * 请求项目类型列表数据
     */
    private void requestProjectType() {
        // A progress dialog stays up until the request either answers or fails.
        CancelProgressFragment syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getProjectType().enqueue(new RPlusCallBack<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                super.onResponse(call, response);
                // Only dismissed when still showing, so a dialog the user has already cancelled is
                // not dismissed twice.
                if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
                if (response.code() == 200) {
                    projectTypeList=response.body();
                    // Indices are rebuilt from the stored names, because they are only meaningful
                    // against the list just received.
                    selectProjectTypes.clear();
                    if(projectTypeList!=null){
                        if(selectTypeList!=null){
                            // For each downloaded type found among the previous names, its
                            // position is recorded. For example, types ["A","B","C"] with names
                            // ["C"] give indices ["2"], so the dialog opens with C preselected.
                            for (String type:projectTypeList){
                                for (String selectType:selectTypeList){
                                    if(type.equals(selectType)){
                                        selectProjectTypes.add(projectTypeList.indexOf(type)+"");
                                        break;
                                    }
                                }
                            }
                        }
                        // Calls back into showProjectType now that the list is set, so the same
                        // tap goes on to open the dialog or show the toast. A null body leaves the
                        // list null, and the next tap requests again.
                        showProjectType();
                    }

                } else if (response.errorBody() != null) {
                    try {
                        // A non-200 reply shows the server's error body as a toast. The list stays
                        // unset, so tapping again repeats the request.
                        ToastUtil.showShortToast(VMProjectChooseActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                super.onFailure(call, t);
                // On network failure only the progress dialog is closed. The list stays null, so
                // the next tap retries.
                if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }
        });
    }

}
