/*
 * Lets the user pick a period, a custom date, a metric type and stores, then returns them to the
 * calling screen as a result. The caller's current values arrive as extras, which initData reads
 * before onAttachedToWindow uses them to set up the labels and the date picker. timeSelect indexes
 * timeDialogBeanList, whose last entry stands for a custom date. The store picker answers through
 * onActivityResult with request code 4583. Confirming puts SelectTime, TimeSelect, TypeSelect and
 * SelectStore4Data on the result, which are the same keys the trend screen reads.
 */
package com.lanmerel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvovio.retailplus.net.LanmeRelTimeBuilder;
import com.zenvovio.retailplus.net.LanmeRelTimePicker;
import com.zenvovio.retailplus.net.time.TimePickerListener;
import com.zenvovio.retailplus.net.time.TimeType;
import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.RxActivity;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.manager.DialogDataManager;
import com.lanmerel.manager.LanmeRelDateManager;
import com.lanmerel.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LanmeRelReportWeeklyTrendAnalysisSettingActivity extends RxActivity implements View.OnClickListener {

    private TextView tv_item_type_select;
    private TextView tv_custom_date;
    private TextView tv_custom_date_select;
    private TextView tv_time_select;
    private TextView text_view_sure;

    private List<DialogBean> beanList;

    private List<DialogBean> timeDialogBeanList = new ArrayList<DialogBean>();

    private LanmeRelTimeBuilder timeBuilder;

    /**
     * Date returned as SelectTime; a picked date is kept at confirm only when the custom period is
     * selected.
     */
    private String selectTime;

    /**
     * Index into timeDialogBeanList; the last index means the custom-date option.
     */
    private int timeSelect;

    /**
     * Serialized store selection, passed back unchanged unless the store picker returns a new one.
     */
    private String storeList4String;

    /**
     * Metric type returned as TypeSelect, which the trend screen applies to its left side.
     */
    private int defaultItemSelectType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_report_weekly_trend_analysis_setting);

        initView();
    }

    private void initView() {

        tv_time_select = (TextView) findViewById(R.id.tv_time_select);

        tv_custom_date = (TextView) findViewById(R.id.tv_custom_date);

        tv_item_type_select = (TextView) findViewById(R.id.tv_item_type_select);

        tv_custom_date_select = (TextView) findViewById(R.id.tv_custom_date_select);

        text_view_sure = (TextView) findViewById(R.id.text_view_sure);

    }

    /**
     * initData must run first, because the period and item type labels below read the values it
     * loads from the intent.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        initData();

        initListener();

        // The picker shows year, month and day only, and allows dates from
        // LanmeRelDateManager.getStartDate() up to now.
        timeBuilder = LanmeRelTimePicker.with(this)
                .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(LanmeRelDateManager.getStartDate(), Calendar.getInstance())
                .setShowType(TimeType.YMD)
                .build();

        beanList = Tools.createDialogBeanList();

        timeDialogBeanList = DialogDataManager.createWeeklyTrendAnalysis(this);

        // timeSelect comes from the caller and must be a valid index into timeDialogBeanList here,
        // or get throws.
        tv_time_select.setText(timeDialogBeanList.get(timeSelect).getItemStr());

        // With the custom period selected, the date label shows the week of the passed date and
        // stays clickable. Otherwise it shows the current week and is disabled, so its click
        // listener does not fire.
        if (timeSelect == timeDialogBeanList.size() - 1) {
            tv_custom_date.setEnabled(true);
            tv_custom_date.setText(LanmeRelDateManager.getWeekDateList(selectTime));
        } else {
            tv_custom_date.setText(LanmeRelDateManager.getWeekDateList(Tools.getToDayData()));
            tv_custom_date.setEnabled(false);
        }

        // Shows the label of the first type that matches the incoming one; if none matches, the
        // label keeps the text from the layout.
        for (DialogBean bean : beanList) {
            if (bean.getItemType() == defaultItemSelectType) {
                tv_item_type_select.setText(bean.getItemStr());
                break;
            }
        }

    }

    private void initData() {
        Intent intent = getIntent();
        selectTime = intent.getStringExtra("SelectTime");
        timeSelect = intent.getIntExtra("TimeSelect", 0);
        defaultItemSelectType = intent.getIntExtra("TypeSelect", 0);
        storeList4String = intent.getStringExtra("SelectStore4Data");
    }

    private void initListener() {
        tv_time_select.setOnClickListener(this);
        tv_custom_date.setOnClickListener(this);
        tv_item_type_select.setOnClickListener(this);
        tv_custom_date_select.setOnClickListener(this);
        text_view_sure.setOnClickListener(this);
    }

    /**
     * Launches this screen with request code 4576. TimeSelect and TypeSelect are not put on the
     * intent, so initData falls back to 0 for both.
     */
    public static void startActivity(Activity activity, String selectTime, String selectShopName) {

        Intent intent = new Intent(activity, LanmeRelReportWeeklyTrendAnalysisSettingActivity.class);
        intent.putExtra("SelectTime", selectTime);
        intent.putExtra("SelectShopName", selectShopName);
        activity.startActivityForResult(intent, 4576);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time_select:

                CustomListDialog.showDialog(LanmeRelReportWeeklyTrendAnalysisSettingActivity.this, timeDialogBeanList, (dialogView, position) -> {

                    DialogBean bean = timeDialogBeanList.get(position);

                    // Enables the custom-date label only for an entry with a non-zero customId;
                    // confirm separately decides by whether timeSelect is the last index.
                    if (bean.getCustomId() == 0) {
                        tv_custom_date.setEnabled(false);
                    } else {
                        tv_custom_date.setEnabled(true);
                    }

                    tv_time_select.setText(bean.getItemStr());

                    timeSelect = position;
                });

                break;
            case R.id.tv_custom_date:

                timeBuilder.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The picked date becomes selectTime and the label shows its week.
                        selectTime = LanmeRelDateManager.formatTime(date);
                        tv_custom_date.setText(LanmeRelDateManager.getWeekDateList(selectTime));
                    }

                    @Override
                    public void cancel() {
                        // Cancelling keeps selectTime and shows its week in the label.
                        tv_custom_date.setText(LanmeRelDateManager.getWeekDateList(selectTime));
                    }

                });

                break;
            case R.id.tv_item_type_select:

                CustomListDialog.showDialog(LanmeRelReportWeeklyTrendAnalysisSettingActivity.this, beanList, (dialogView, position) -> {

                    DialogBean bean = beanList.get(position);

                    tv_item_type_select.setText(bean.getItemStr());

                    defaultItemSelectType = bean.getItemType();

                });

                break;
            case R.id.tv_custom_date_select:

                // 4583 is the request code that onActivityResult checks for the store picker's
                // answer.
                startActivityForResult(new Intent(LanmeRelReportWeeklyTrendAnalysisSettingActivity.this, LanmeRelAnalysisStoreActivity.class), 4583);

                break;
            case R.id.text_view_sure:

                Intent intent = new Intent();

                // Any period other than the last, custom one returns today's date, which replaces
                // a date picked earlier.
                if (timeSelect != timeDialogBeanList.size() - 1) {
                    selectTime = LanmeRelDateManager.getToDayData();
                }

                intent.putExtra("SelectTime", selectTime);
                intent.putExtra("TimeSelect", timeSelect);
                intent.putExtra("TypeSelect", defaultItemSelectType);
                intent.putExtra("SelectStore4Data", storeList4String);

                setResult(RESULT_OK, intent);

                finish();

                break;
            default:
                break;
        }
    }

    /**
     * Takes the display name for the label and the serialized stores, which confirm returns as
     * SelectStore4Data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4583 && resultCode == RESULT_OK) {
            String shopName = data.getStringExtra("ResultStoreList");

            storeList4String = data.getStringExtra("StoreList4String");

            tv_custom_date_select.setText(shopName);
        }
    }

}
