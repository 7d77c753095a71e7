/*
 * Lets the user set the dashboard's date range, store and visible modules, then hands those
 * choices back to the caller. Intent extras fill the fields in initData; the two date pickers and
 * the store chooser change them, and the module dialog edits a list of selected positions. On
 * completion the selected module labels are saved to SharedPreferences under a key for each user
 * and owner, and the dates and store go back in a result bundle. onCreate must run findView before
 * initData and addAction, because both use the views it looks up.
 */
package com.syrevel.rutils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.retail.store.ChooseStoreActivity;
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DashboardSetting2Activity extends BaseActivity implements ActivityInterface {

    private View btn_cancel;
    private View btn_complete;

    TextView start_time_tv;
    TextView end_time_tv;
    /**
     * These are the values returned to the caller. They start as the intent extras, and after a
     * pick they hold DateTools.getTimeZero of the chosen date, while the text views show the
     * YMD-formatted date.
     */
    String startDate;
    String endDate;

    private TextView group_tv;
    TextView module_num_tv;


    /**
     * Starts from the intent and changes only when ChooseStoreActivity returns a StoreDetailInfo.
     */
    private String storeId;

    private String storeName;

    KpiSettingListDialog listDialog = KpiSettingListDialog.newInstance(0);
    /**
     * Module labels indexed by position. initData adds one label, so the only valid position is 0.
     */
    List<String> strings = new ArrayList<>();
    /**
     * Selected positions are held as decimal strings, as the dialog takes and returns them. Saved
     * selections are matched back by label, not by position.
     */
    List<String> selectPositions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_setting2);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        btn_cancel = (View) findViewById(com.pelrinex.salesreport.R.id.btn_cancel);
        btn_complete = (View) findViewById(R.id.btn_complete);
        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        group_tv = findViewById(R.id.group_tv);
        module_num_tv = findViewById(R.id.module_num_tv);
    }

    @Override
    public void initData() {
        strings.add(this.getString(com.syrevel.rpsdk.R.string.checklist_revenue_summary));
        SharedPreferences preferences = getSharedPreferences("DASHBOARD", Context.MODE_PRIVATE);
        //获取不到的话，说明还未保存，默认全部选中
        Set<String> pos = preferences.getStringSet("DASHBOARD_STORE" + HttpUtil.USERID + HttpUtil.OWNERID, null);
        // A missing key means nothing was ever saved, so every position is selected, while a saved
        // empty set selects none. With one label, a missing key gives a count of 1, and a saved
        // set without that label gives 0.
        for (int i = 0; i < strings.size(); i++) {
            if (pos != null) {
                if (pos.contains(strings.get(i))) {
                    selectPositions.add("" + i);
                }
            } else {
                selectPositions.add("" + i);
            }
        }
        // A missing extra gives null, which shows as empty text. The start date is read from the
        // "startWithUrl" extra.
        startDate = getIntent().getStringExtra("startWithUrl");
        endDate = getIntent().getStringExtra("end");
        storeId = getIntent().getStringExtra("storeId");
        storeName = getIntent().getStringExtra("storeName");
        start_time_tv.setText(startDate);
        end_time_tv.setText(endDate);
        group_tv.setText(storeName);
        module_num_tv.setText(Tool.format(this.getString(com.syrevel.rpsdk.R.string.kind_of), selectPositions.size() + ""));
    }

    @Override
    public void addAction() {
        btn_cancel.setOnClickListener(view -> {
            // Finishing without setResult leaves the caller with RESULT_CANCELED, and nothing is
            // saved.
            finish();
        });
        // The picker offers year, month and day only. Its range runs from Tool.getStartDate to the
        // shown end date, so a start after the end cannot be picked. It opens on the start date,
        // or else on the end date, or else on null.
        start_time_tv.setOnClickListener(view ->
                TimePicker.with(this)
                        .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(com.syrevel.util.Tool.getStartDate(), TextUtils.isEmpty(end_time_tv.getText().toString().trim()) ? null : com.syrevel.util.Tool.getCalendar(end_time_tv.getText().toString()))
                        .setDate(TextUtils.isEmpty(start_time_tv.getText().toString().trim()) ? (TextUtils.isEmpty(end_time_tv.getText().toString().trim()) ? null : com.syrevel.util.Tool.getCalendar(end_time_tv.getText().toString())) : com.syrevel.util.Tool.getCalendar(start_time_tv.getText().toString()))
                        .setShowType(TimeType.YMD)
                        .build()
                        .show(new TimePickerListener() {
                            @Override
                            public void onTimeSelect(Date time, View view) {
                                start_time_tv.setText(DateTools.formatTime(time, TimeType.YMD));
                                startDate = DateTools.getTimeZero(time);
                            }
                            @Override
                            public void cancel() {
                                // Cancelling clears the start date both on screen and in the
                                // returned value, rather than keeping the old one.
                                start_time_tv.setText(null);
                                startDate = null;
                            }
                        }));
        // Mirrors the start picker: the lower bound is the shown start date and the upper bound is
        // Tool.getEndDate. With no end date set, it opens on today.
        end_time_tv.setOnClickListener(view ->
                TimePicker.with(this)
                            .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setRangDate(TextUtils.isEmpty(start_time_tv.getText().toString()) ? null : com.syrevel.util.Tool.getCalendar(start_time_tv.getText().toString()), com.syrevel.util.Tool.getEndDate())
                            .setDate(TextUtils.isEmpty(end_time_tv.getText().toString().trim()) ? Calendar.getInstance() : com.syrevel.util.Tool.getCalendar(end_time_tv.getText().toString()))
                            .setShowType(TimeType.YMD)
                            .build()
                            .show(new TimePickerListener() {
                                @Override
                                public void onTimeSelect(Date time, View view) {
                                    end_time_tv.setText(DateTools.formatTime(time, TimeType.YMD));
                                    endDate = DateTools.getTimeZero(time);
                                }

                                @Override
                                public void cancel() {
                                    end_time_tv.setText(null);
                                    endDate = null;
                                }
                            }));
        // onActivityResult checks for request code 113; the current storeId is passed along as
        // objectId.
        group_tv.setOnClickListener(view -> {
            Intent intent = new Intent(this, ChooseStoreActivity.class);
            intent.putExtra("model", 1);
            intent.putExtra("objectId", storeId);
            intent.putExtra("rightsType", 1);
            startActivityForResult(intent, 113);
        });

        module_num_tv.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // The callback replaces selectPositions with the returned list and refreshes the
                // count. Nothing is saved until btn_complete is pressed.
                listDialog.show(getSupportFragmentManager(), strings, selectPositions, (str, listGroup) -> {
                    selectPositions = listGroup;
                    module_num_tv.setText(Tool.format(DashboardSetting2Activity.this.getString(com.syrevel.rpsdk.R.string.kind_of), selectPositions.size() + ""));
                });
            }
        });
        btn_complete.setOnClickListener(view -> {
            //保存数据
            Set<String> set = new HashSet<>();
            // Positions are turned into labels before saving. A position that fails to parse or is
            // out of range throws; the exception is printed and that position is skipped.
            for (String str :
                    selectPositions) {
                try {
                    int n = Integer.parseInt(str);
                    set.add(strings.get(n));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The key joins HttpUtil.USERID and HttpUtil.OWNERID, so each user and owner pair
            // keeps its own selection, which initData reads back. apply writes asynchronously.
            SharedPreferences preferences = getSharedPreferences("DASHBOARD", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putStringSet("DASHBOARD_STORE" + HttpUtil.USERID + HttpUtil.OWNERID, set);
            edit.apply();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("Start_Time", startDate);
            bundle.putString("End_Time", endDate);
            bundle.putString("storeId", storeId);
            bundle.putString("storeName", storeName);
            intent.putExtra("BUNDLE", bundle);
            // The result code is 2 and the bundle goes under "BUNDLE". Its keys differ from the
            // incoming extra names; for example, the start date returns as Start_Time.
            setResult(2, intent);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 with request code 113 is handled. instanceof is false for a missing
        // extra, so the store then stays as it was.
        switch (resultCode) {
            case 10:
                if (requestCode == 113) {
                    if (data.getSerializableExtra("object") instanceof StoreDetailInfo) {
                        StoreDetailInfo info = (StoreDetailInfo) data.getSerializableExtra("object");
                        storeId = info.getStoreId();
                        storeName = info.getStoreName();
                        group_tv.setText(info.getStoreName());
                    }
                }
                break;
        }
    }
}
