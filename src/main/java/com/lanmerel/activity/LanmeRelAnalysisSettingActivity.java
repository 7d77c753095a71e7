/*
 * A settings screen for an analysis view. The user picks a time preset or a custom date, a control
 * period and a set of stores, and the screen returns them to its caller as result extras. initData
 * reads the caller's extras into fields and labels. onAttachedToWindow then wires the click
 * listeners, loads the pair of option lists chosen by the passed period position, and builds the
 * date picker. The last entry of the time list stands for a custom date and enables the date
 * field. Store choice goes through a second screen started with request code 4572.
 */
package com.lanmerel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.lanmerel.manager.StoreEnum;
import com.lanmerel.manager.LanmeRelDateManager;
import com.lanmerel.utils.Tools;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LanmeRelAnalysisSettingActivity extends RxActivity implements View.OnClickListener {

    private TextView text_confirm;
    private TextView tv_time_select;
    private TextView tv_custom_date;
    private TextView tv_control_period;
    private TextView tv_store_selection;
    /**
     * The control period options for the current period position. controlPeriod is used as an
     * index into this list, so it must be below its size.
     */
    private List<DialogBean> mControlPeriodList;
    /**
     * The time options for the current period position. The last entry always means a custom date
     * from tv_custom_date, and the entries before it are presets resolved on confirm.
     */
    private List<DialogBean> mTimeDialog;
    /**
     * Set only from the store screen's result. It stays null, and is returned as null, if the user
     * never confirms a store choice.
     */
    private String storeList4String;
    /**
     * Chooses which DialogDataManager list pair is loaded: 1 loads the week pair, 2 the month
     * pair, 3 the year pair, and any other value the day pair. It is also passed to
     * getSelectTimeList on confirm.
     */
    private int preTimePosition;
    /**
     * Sent to the store screen so that it opens on the current scope. It stays All unless the
     * caller passed one.
     */
    private StoreEnum storeEnum = StoreEnum.All;

    /**
     * Built in onAttachedToWindow right after the listeners are set, so it exists before any click
     * on the date field can be handled.
     */
    private LanmeRelTimeBuilder timeBuilder;

    //选择时间 默认当前时间
    private String selectTime;
    //联动选择
    private int controlPeriod;
    //时间选择
    private int timeSelect = 0;
    //显示的店面名字
    private String selectShopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_analysis_setting);
        initView();
        initData();
    }

    private void initView() {
        tv_time_select = findViewById(R.id.tv_time_select);
        tv_custom_date = findViewById(R.id.tv_custom_date);
        tv_control_period = findViewById(R.id.tv_control_period);
        tv_store_selection = findViewById(R.id.tv_store_selection);
        text_confirm = findViewById(R.id.text_confirm);

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            selectTime = intent.getStringExtra("SelectTime");
            selectShopName = intent.getStringExtra("SelectShopName");
            // Both indices default to 0 when the caller used an overload that omits them.
            controlPeriod = intent.getIntExtra("ControlPeriod", 0);
            timeSelect = intent.getIntExtra("TimeSelect", 0);

            // Replaces the StoreEnum.All default when present. The extra is absent when the caller
            // used an overload that omits it.
            StoreEnum passedStoreEnum = (StoreEnum) intent.getSerializableExtra("StoreEnum");
            if (passedStoreEnum != null) {
                storeEnum = passedStoreEnum;
            }
            // Absent in the two shorter overloads, so it defaults to 0, which loads the day lists.
            preTimePosition = intent.getIntExtra("CurrentPosition", 0);
        }
        // A caller may pass -1 for "no selection". It is mapped to 0 so that it is a valid list
        // index in initDefaultVale.
        if (timeSelect == -1) {
            timeSelect = 0;
        }
        if (controlPeriod == -1) {
            controlPeriod = 0;
        }

        if (!TextUtils.isEmpty(selectShopName)) {
            tv_store_selection.setText(selectShopName);
        } else {
            // Without a shop name, for example from the second overload, the label falls back to
            // the "all stores" string.
            tv_store_selection.setText(getString(com.syrevel.rpsdk.R.string.all_stores));
        }
        if (!TextUtils.isEmpty(selectTime)) {
            tv_custom_date.setText(selectTime);
        } else {
            // Without a passed date, the field shows today's date from Tools.getToDayData.
            String toDayData = Tools.getToDayData();
            tv_custom_date.setText(toDayData);
        }
    }

    /**
     * Called from onAttachedToWindow, not onCreate, so the views ignore taps until the window is
     * attached.
     */
    private void initListener() {
        tv_time_select.setOnClickListener(this);
        tv_custom_date.setOnClickListener(this);
        tv_control_period.setOnClickListener(this);
        tv_store_selection.setOnClickListener(this);
        text_confirm.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initListener();
        initDefaultVale();
        // Only year, month and day are enabled, matching TimeType.YMD. Selectable dates run from
        // LanmeRelDateManager.getStartDate() to now.
        timeBuilder = LanmeRelTimePicker
                .with(this).setDate(selectTime)
                .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(LanmeRelDateManager.getStartDate(), Calendar.getInstance())
                .setShowType(TimeType.YMD)
                .build();
    }

    /**
     * Loads the lists for preTimePosition and labels both selectors from the restored indices. For
     * example, with preTimePosition 2 and timeSelect 0, the label shows the first month entry. An
     * index at or past the list size throws IndexOutOfBoundsException.
     */
    private void initDefaultVale() {

        switch (preTimePosition) {
            case 1:
                mTimeDialog = DialogDataManager.createSettingWeek(this);
                mControlPeriodList = DialogDataManager.createSettingWeekControl(this);
                break;
            case 2:
                mTimeDialog = DialogDataManager.createSettingMonth(this);
                mControlPeriodList = DialogDataManager.createSettingMonthControl(this);
                break;
            case 3:
                mTimeDialog = DialogDataManager.createSettingYear(this);
                mControlPeriodList = DialogDataManager.createSettingYearControl(this);
                break;
            default:
                mTimeDialog = DialogDataManager.createSettingDay(this);
                mControlPeriodList = DialogDataManager.createSettingDayControl(this);
                break;
        }

        tv_control_period.setText(mControlPeriodList.get(controlPeriod).getItemStr());
        tv_time_select.setText(mTimeDialog.get(timeSelect).getItemStr());
        // The date field is enabled only when the restored choice is the custom-date entry.
        // Otherwise it keeps the enabled state from the layout.
        if (timeSelect == mTimeDialog.size() - 1) {
            tv_custom_date.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_confirm:
                /*
                 *   最后一项为自定义日期
                 */
                if (timeSelect == mTimeDialog.size() - 1) {
                    selectTime = tv_custom_date.getText().toString();
                    if (TextUtils.isEmpty(selectTime)) {
                        selectTime = Tools.getToDayData();
                    }
                } else {
                    // With a preset, the date string is worked out from the preset index and the
                    // period position.
                    selectTime = LanmeRelDateManager.getSelectTimeList(timeSelect, preTimePosition);
                }
                Intent intent = new Intent();
                intent.putExtra("SelectTime", selectTime);
                intent.putExtra("ControlPeriod", controlPeriod);
                intent.putExtra("TimeSelect", timeSelect);
                // The shop name is not returned, only the store string from the store screen.
                intent.putExtra("StoreList4String", storeList4String);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_time_select:
                // Each pick enables the date field only for the last entry and resets the date
                // field to today. timeSelect takes the item's customId, not the clicked position.
                CustomListDialog.showDialog(this, mTimeDialog, (itemView, position) -> {
                    DialogBean o = mTimeDialog.get(position);

                    if (position == mTimeDialog.size() - 1) {
                        tv_custom_date.setEnabled(true);
                    } else {
                        tv_custom_date.setEnabled(false);
                    }
                    tv_custom_date.setText(Tools.getToDayData());
                    tv_time_select.setText(o.getItemStr());
                    timeSelect = o.getCustomId();

                });
                break;
            case R.id.tv_custom_date:
                // Cancelling the picker also resets the field to today rather than keeping the
                // previous date.
                timeBuilder.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //时间选择回调
                        tv_custom_date.setText(LanmeRelDateManager.formatTime(date));
                    }

                    @Override
                    public void cancel() {
                        tv_custom_date.setText(Tools.getToDayData());
                    }
                });
                break;
            case R.id.tv_control_period:
                CustomListDialog.showDialog(this, mControlPeriodList, (itemView, position) -> {
                    DialogBean o = mControlPeriodList.get(position);
                    tv_control_period.setText(o.getItemStr());
                    // Like timeSelect, this stores the item's customId. It is later used as a list
                    // index.
                    controlPeriod = o.getCustomId();
                });
                break;
            case R.id.tv_store_selection:
                Intent intent1 = new Intent(this, LanmeRelAnalysisStoreActivity.class);
                intent1.putExtra("StoreEnum", storeEnum);
                // The request code must match the check in onActivityResult.
                startActivityForResult(intent1, 4572);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are read only for request 4572 with RESULT_OK. The display text and the store
        // string arrive as separate extras, so the label and the returned value can differ.
        if (requestCode == 4572) {
            if (resultCode == RESULT_OK) {
                String resultStoreList = data.getStringExtra("ResultStoreList");
                storeList4String = data.getStringExtra("StoreList4String");
                tv_store_selection.setText(resultStoreList);
            }
        }
    }

    /**
     * Sends only the date and shop name. ControlPeriod, TimeSelect and CurrentPosition then
     * default to 0, and storeEnum stays All.
     */
    public static void startActivity(Activity activity, String selectTime, String selectShopName, int requestCode) {
        Intent intent = new Intent(activity, LanmeRelAnalysisSettingActivity.class);
        intent.putExtra("SelectTime", selectTime);
        intent.putExtra("SelectShopName", selectShopName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends no shop name, so the store label shows the "all stores" text. The day lists are used.
     */
    public static void startActivity(Activity activity, String selectTime, int controlPeriod, int timeSelect, int requestCode) {
        Intent intent = new Intent(activity, LanmeRelAnalysisSettingActivity.class);
        intent.putExtra("SelectTime", selectTime);
        intent.putExtra("ControlPeriod", controlPeriod);
        intent.putExtra("TimeSelect", timeSelect);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The only overload that sends the store scope and the period position, so it is the only one
     * that can load the week, month or year lists.
     */
    public static void startActivity(Activity activity, String selectTime, int controlPeriod, int timeSelect, int requestCode, StoreEnum storeEnum, int currentPosition) {
        Intent intent = new Intent(activity, LanmeRelAnalysisSettingActivity.class);
        intent.putExtra("SelectTime", selectTime);
        intent.putExtra("ControlPeriod", controlPeriod);
        intent.putExtra("TimeSelect", timeSelect);
        intent.putExtra("StoreEnum", storeEnum);
        intent.putExtra("CurrentPosition", currentPosition);
        activity.startActivityForResult(intent, requestCode);
    }
}
