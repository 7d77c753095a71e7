/*
 * Lets the user set up a custom report query and returns the choices to the launching screen as an
 * activity result. initData reads the starting values from the launch intent and fills in
 * fallbacks for absent extras. onAttachedToWindow then builds the option lists, fills the views
 * and creates the two date pickers. Clicks change the four type slots, the time option, the custom
 * start and end dates and the store selection, all kept in fields. Confirming packs those fields
 * and a JSON time list into the result intent and finishes the activity.
 */
package com.lanmerel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.LanmeRelTimeBuilder;
import com.zenvovio.retailplus.net.LanmeRelTimePicker;
import com.zenvovio.retailplus.net.time.TimePickerListener;
import com.zenvovio.retailplus.net.time.TimeType;
import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.RxActivity;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.manager.RequestDataManager;
import com.lanmerel.manager.LanmeRelDateManager;
import com.lanmerel.utils.Tools;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Single click handler for every tappable view; onClick dispatches on the view id.
 */
public class LanmeRelReportCustomDataQuerySettingActivity extends RxActivity implements View.OnClickListener {

    private TextView tvTimeSelect;
    private TextView tvCustomDate;
    private TextView tvControlTime;
    private TextView tvStoreSelect;
    private TextView tvTypeSelect1;
    private TextView tvTypeSelect2;
    private TextView tvTypeSelect3;
    private TextView tvTypeSelect4;
    private TextView tvHint;
    private TextView tvSure;

    /**
     * Type options, shared by setItemSelectType and the four type dialogs, which index into it by
     * dialog position.
     */
    private List<DialogBean> beanList;
    /**
     * Time options built for the current mode; its last index is the custom-range entry checked in
     * several places.
     */
    private List<DialogBean> timeList;

    /**
     * Each date field gets its own picker instance, both limited to the same date range.
     */
    private LanmeRelTimeBuilder timeBuilderStart;
    private LanmeRelTimeBuilder timeBuilderEnd;


    /**
     * Mode read from the intent; only 0, 1 and 2 have branches in the switches below, and other
     * values fall through them.
     */
    private int currentPosition = 0;
    /**
     * Each slot holds a DialogBean item type, not a list index; intent extras override these
     * values in initData.
     */
    private int defaultItemSelectType1 = 0;
    private int defaultItemSelectType2 = 1;
    private int defaultItemSelectType3 = 2;
    private int defaultItemSelectType4 = 3;
    /**
     * Index into timeList; it is also returned on confirm so the caller can reopen with the same
     * choice.
     */
    private int timeSelectPosition;
    /**
     * Formatted date strings shown in the two date fields; null until initData fills them.
     */
    private String itemSelectStartTime = null;
    private String itemSelectEndTime = null;
    /**
     * Serialized store selection, passed through unchanged unless the store screen returns a new
     * one.
     */
    private String storeListToString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_report_custom_data_query_setting);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initData must run first because createTimeData and setItemSelectType below read the
        // fields it sets from the intent.
        initData();
        initListener();

        beanList = Tools.createDialogBeanList();
        timeList = RequestDataManager.createTimeData(this, currentPosition);

        setItemSelectType();

        // Only the last entry of the time list allows a custom date range
        if (timeSelectPosition == timeList.size() - 1) {
            tvCustomDate.setEnabled(true);
            tvControlTime.setEnabled(true);
        } else {
            tvCustomDate.setEnabled(false);
            tvControlTime.setEnabled(false);
        }

        // Both dates are shown even when the fields are disabled, so the last custom range stays
        // visible.
        tvCustomDate.setText(itemSelectStartTime);
        tvControlTime.setText(itemSelectEndTime);
        // Throws if timeSelectPosition from the intent is outside timeList.
        tvTimeSelect.setText(timeList.get(timeSelectPosition).getItemStr());


        // Built after the views are laid out because the picker attaches to the window's content
        // view.
        timeBuilderStart = getTimeBuilder();
        timeBuilderEnd = getTimeBuilder();
    }


    /**
     * Builds a year-month-day picker limited to startDate through endDate and places it inside the
     * activity's content view.
     */
    private LanmeRelTimeBuilder getTimeBuilder(Calendar startDate, Calendar endDate) {
        return LanmeRelTimePicker.with(this)
                .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .setShowType(TimeType.YMD)
                .build();
    }

    private LanmeRelTimeBuilder getTimeBuilder() {
        // The range runs from LanmeRelDateManager.getStartDate() to the moment of the call, so the
        // latest pickable day is today.
        return getTimeBuilder(LanmeRelDateManager.getStartDate(), Calendar.getInstance());
    }


    /**
     * Called in onCreate right after setContentView, so every view field is set before
     * onAttachedToWindow uses it.
     */
    private void initView() {
        tvTimeSelect = findViewById(R.id.tv_time_select);

        tvCustomDate = findViewById(R.id.tv_custom_date);
        tvControlTime = findViewById(R.id.tv_control_time);

        tvStoreSelect = findViewById(R.id.tv_store_select);
        tvTypeSelect1 = findViewById(R.id.text_view_type_select);
        tvTypeSelect2 = findViewById(R.id.text_view_type_select_2);
        tvTypeSelect3 = findViewById(R.id.text_view_type_select_3);
        tvTypeSelect4 = findViewById(R.id.text_view_type_select_4);

        tvHint = findViewById(R.id.text_view_hint);
        tvSure = findViewById(R.id.text_view_sure);
    }

    private void initData() {
        Intent intent = getIntent();
        // The fallbacks 0 to 3 match the field initializers, so missing extras give four distinct
        // types.
        defaultItemSelectType1 = intent.getIntExtra("defaultItemSelectType1", 0);
        defaultItemSelectType2 = intent.getIntExtra("defaultItemSelectType2", 1);
        defaultItemSelectType3 = intent.getIntExtra("defaultItemSelectType3", 2);
        defaultItemSelectType4 = intent.getIntExtra("defaultItemSelectType4", 3);
        timeSelectPosition = intent.getIntExtra("timeSelectPosition", 0);

        itemSelectStartTime = intent.getStringExtra("ItemSelectStartTime");
        itemSelectEndTime = intent.getStringExtra("ItemSelectEndTime");
        storeListToString = intent.getStringExtra("StoreListToString");

        currentPosition = intent.getIntExtra("CurrentPosition", 0);

        // An absent or empty start date falls back to a mode-specific default; for a mode outside
        // 0 to 2 it stays empty.
        if (TextUtils.isEmpty(itemSelectStartTime)) {
            switch (currentPosition) {
                case 0:
                    itemSelectStartTime = Tools.getYesterdayData();
                    break;
                case 1:
                    itemSelectStartTime = Tools.getWeekData();
                    break;
                case 2:
                    itemSelectStartTime = Tools.getMonthData();
                    break;
            }
        }
        // The end date defaults to today regardless of mode.
        if (TextUtils.isEmpty(itemSelectEndTime)) {
            itemSelectEndTime = Tools.getToDayData();
        }


        // Sets the hint text for modes 0 to 2; any other mode leaves the layout's hint as it is.
        switch (currentPosition) {
            case 0:
                tvHint.setText("\u65e5\u5206\u6790\u6700\u5927\u65f6\u95f4\u8de8\u5ea6\u4e0d\u8d85\u8fc731\u5929");
                break;
            case 1:
                tvHint.setText("\u5468\u5206\u6790\u6700\u5927\u65f6\u95f4\u8de8\u5ea6\u4e0d\u8d85\u8fc752\u5468");
                break;
            case 2:
                tvHint.setText("\u6708\u5206\u6790\u6700\u5927\u65f6\u95f4\u8de8\u5ea6\u4e0d\u8d85\u8fc712\u4e2a\u6708");
                break;
            default:
                break;
        }
    }

    private void setItemSelectType() {
        // Each slot is checked on its own, so a bean fills every slot whose default type matches.
        // If two default types are equal, both slots get that bean's text.
        for (DialogBean dialogBean : beanList) {
            if (dialogBean.getItemType() == defaultItemSelectType1) {
                tvTypeSelect1.setText(dialogBean.getItemStr());
            }
            if (dialogBean.getItemType() == defaultItemSelectType2) {
                tvTypeSelect2.setText(dialogBean.getItemStr());
            }
            if (dialogBean.getItemType() == defaultItemSelectType3) {
                tvTypeSelect3.setText(dialogBean.getItemStr());
            }
            if (dialogBean.getItemType() == defaultItemSelectType4) {
                tvTypeSelect4.setText(dialogBean.getItemStr());
            }
        }
    }

    private void initListener() {
        tvTimeSelect.setOnClickListener(this);
        tvCustomDate.setOnClickListener(this);
        tvControlTime.setOnClickListener(this);
        tvStoreSelect.setOnClickListener(this);
        tvTypeSelect1.setOnClickListener(this);
        tvTypeSelect2.setOnClickListener(this);
        tvTypeSelect3.setOnClickListener(this);
        tvTypeSelect4.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    /**
     * Opens this screen with request code 4570 and passes the two strings under the keys
     * SelectTime and SelectShopName.
     */
    public static void startActivity(Activity activity, String selectTime, String selectShopName) {
        Intent intent = new Intent(activity, LanmeRelReportCustomDataQuerySettingActivity.class);
        intent.putExtra("SelectTime", selectTime);
        intent.putExtra("SelectShopName", selectShopName);
        activity.startActivityForResult(intent, 4570);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds the result from the current field values, so any change made in the dialogs
            // or pickers is included.
            case R.id.text_view_sure:
                Intent intent = new Intent();
                intent.putExtra("defaultItemSelectType1", defaultItemSelectType1);
                intent.putExtra("defaultItemSelectType2", defaultItemSelectType2);
                intent.putExtra("defaultItemSelectType3", defaultItemSelectType3);
                intent.putExtra("defaultItemSelectType4", defaultItemSelectType4);
                intent.putExtra("timeSelectPosition", timeSelectPosition);

                Gson gson = new Gson();
                String timeToList;

                // On the custom-range entry, the chosen start and end go back along with a list
                // that Tools builds from them for the current mode.
                if (timeSelectPosition == (timeList.size() - 1)) {
                    intent.putExtra("ItemSelectStartTime", itemSelectStartTime);
                    intent.putExtra("ItemSelectEndTime", itemSelectEndTime);
                    timeToList = gson.toJson(Tools.getSelectTimeList(currentPosition, itemSelectStartTime, itemSelectEndTime));
                } else {
                    // Otherwise a fixed list for the mode is used; for a mode outside 0 to 2,
                    // dateList stays null and Gson serializes it as "null".
                    List<String> dateList = null;
                    switch (currentPosition) {
                        case 0:
                            dateList = Tools.get28DayDateList();
                            break;
                        case 1:
                            dateList = Tools.get13WeekDateList();
                            break;
                        case 2:
                            dateList = Tools.get7MonthDateList();
                            break;
                    }
                    timeToList = gson.toJson(dateList);
                }
                intent.putExtra("ItemSelectTimeList", timeToList);
                // The store string is returned as it stands, even if the user never opened the
                // store screen.
                intent.putExtra("StoreListToString", storeListToString);
                intent.putExtra("CurrentPosition", currentPosition);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.text_view_type_select:
                // The chosen position indexes beanList; both the slot text and the stored type
                // change, and the stored type is what confirm returns.
                CustomListDialog.showDialog(this, beanList, (dialogView, position) -> {
                    DialogBean dialogBean1 = beanList.get(position);
                    tvTypeSelect1.setText(dialogBean1.getItemStr());
                    defaultItemSelectType1 = dialogBean1.getItemType();
                });
                break;
            case R.id.text_view_type_select_2:
                CustomListDialog.showDialog(this, beanList, (dialogView, position) -> {
                    DialogBean dialogBean2 = beanList.get(position);
                    tvTypeSelect2.setText(dialogBean2.getItemStr());
                    defaultItemSelectType2 = dialogBean2.getItemType();
                });
                break;
            case R.id.text_view_type_select_3:
                CustomListDialog.showDialog(this, beanList, (dialogView, position) -> {
                    DialogBean dialogBean3 = beanList.get(position);
                    tvTypeSelect3.setText(dialogBean3.getItemStr());
                    defaultItemSelectType3 = dialogBean3.getItemType();
                });
                break;
            case R.id.text_view_type_select_4:
                CustomListDialog.showDialog(this, beanList, (dialogView, position) -> {
                    DialogBean dialogBean4 = beanList.get(position);
                    tvTypeSelect4.setText(dialogBean4.getItemStr());
                    defaultItemSelectType4 = dialogBean4.getItemType();
                });
                break;
            case R.id.tv_control_time:
                // The end picker is not bounded by the chosen start date; any day in the builder's
                // range can be chosen.
                timeBuilderEnd.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        itemSelectEndTime = LanmeRelDateManager.formatTime(date);
                        tvControlTime.setText(itemSelectEndTime);
                    }

                    @Override
                    public void cancel() {
                        // On cancel the field is reset to the last accepted value, so a dismissed
                        // picker leaves nothing half-changed.
                        tvControlTime.setText(itemSelectEndTime);
                    }
                });
                break;
            case R.id.tv_custom_date:

                timeBuilderStart.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The start date is stored as a formatted string, the same form used for
                        // the intent extras and the field text.
                        itemSelectStartTime = LanmeRelDateManager.formatTime(date);
                        tvCustomDate.setText(itemSelectStartTime);
                    }

                    @Override
                    public void cancel() {
                        tvCustomDate.setText(itemSelectStartTime);
                    }
                });

                break;
            case R.id.tv_store_select:
                // The outcome arrives in onActivityResult under request code 4585.
                startActivityForResult(new Intent(this, LanmeRelAnalysisStoreActivity.class), 4585);
                break;
            case R.id.tv_time_select:
                // The lambda parameter hides the field of the same name, so the field is written
                // explicitly through this at the end.
                CustomListDialog.showDialog(this, timeList, (dialogView, timeSelectPosition) -> {

                    DialogBean dialogBean1 = timeList.get(timeSelectPosition);
                    tvTimeSelect.setText(dialogBean1.getItemStr());
                    // Enables the date fields only for the last entry, matching the check in
                    // onAttachedToWindow and the branch on confirm.
                    if (timeSelectPosition == timeList.size() - 1) {
                        tvCustomDate.setEnabled(true);
                        tvControlTime.setEnabled(true);
                    } else {
                        tvCustomDate.setEnabled(false);
                        tvControlTime.setEnabled(false);
                    }
                    this.timeSelectPosition = timeSelectPosition;
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful result from the store screen is used; a cancel keeps the previous text
        // and store string.
        if (requestCode == 4585 && resultCode == Activity.RESULT_OK) {
            String result = intent.getStringExtra("ResultStoreList");
            // The display text and the serialized list come back under separate keys; only the
            // list is forwarded on confirm.
            storeListToString = intent.getStringExtra("StoreList4String");

            tvStoreSelect.setText(result);
        }

    }
}
