/*
 * Lets the user set filter values for maintenance orders and returns them to the caller: the
 * creator's code and item count, the vendors, and a date range. The launching intent supplies the
 * current values, which fill the screen's fields. Vendors are picked in a multi-select list
 * dialog, and each date in a date picker. Save returns every value with RESULT_OK. Vendor choices
 * are stored as string positions into the full vendor list loaded in initData, so mMTNVendors,
 * mVendorString and mVendorSelect must keep the same order. Reset clears everything but leaves the
 * screen open, and cancel finishes without building a result intent.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderMoreScreenActivity extends BaseActivity implements ActivityInterface {

    /**
     * Full vendor list from MaintenanceService, in the order that the selection positions refer
     * to.
     */
    private List<MTNVendor> mMTNVendors;
    private TextView tv_cancel, tv_reset, tv_save;
    private EditText order_num_tv, maintenance_item_tv, order_create_tv;
    TextView apply_shop_tv,start_date_tv, end_date_tv;

    /**
     * Created once with the activity and reused on every click of the vendor field.
     */
    private KpiSettingListDialog listDialog = KpiSettingListDialog.newInstance(0);
    /**
     * Display names in the same order as mMTNVendors, so entry i of this list names vendor i of
     * that list.
     */
    private List<String> mVendorString = new ArrayList<>();
    /**
     * Chosen positions as decimal strings; for example ["0","2"] means the first and third vendors
     * of mMTNVendors.
     */
    private List<String> mVendorSelect = new ArrayList<>();


    /**
     * Parallel name and id lists sent back on save; either may be null when the caller passed none
     * or after reset.
     */
    private ArrayList<String> vendorNameList;
    private ArrayList<String> vendorIdList;
    private String moCode;
    private String issueCount;
    private String createUser;

    /**
     * Date values returned to the caller; a picked date is stored as DateTools.getTimeZero(date),
     * so it can differ from the YMD text shown in the field.
     */
    String startData;
    String endData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_more_screen);

        // findView must run before initData, because initData writes into the views it looks up.
        findView();
        initData();
        addAction();

        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_reset = findViewById(R.id.tv_reset);
        tv_save = findViewById(R.id.tv_save);
        apply_shop_tv = findViewById(R.id.apply_shop_tv);
        order_num_tv = findViewById(R.id.order_num_tv);
        maintenance_item_tv = findViewById(R.id.maintenance_item_tv);
        order_create_tv = findViewById(R.id.order_create_tv);
        start_date_tv = findViewById(R.id.start_date_tv);
        end_date_tv = findViewById(R.id.end_date_tv);
    }

    @Override
    public void initData() {
        vendorNameList = getIntent().getStringArrayListExtra("VendorName");
        // Either list extra is null when the caller did not put it.
        vendorIdList = getIntent().getStringArrayListExtra("VendorId");
        moCode = getIntent().getStringExtra("moCode");
        issueCount = getIntent().getStringExtra("issueCount");
        createUser = getIntent().getStringExtra("createUser");
        startData = getIntent().getStringExtra("startData");
        endData  = getIntent().getStringExtra("endData");


        MaintenanceService maintenanceService = new MaintenanceService();
        mMTNVendors = maintenanceService.getMTNVendorListAll(OrderMoreScreenActivity.this);

        // A null or empty vendor list leaves the dialog with no options and no preselection.
        if (mMTNVendors != null && mMTNVendors.size() > 0) {
            for (int i = 0; i < mMTNVendors.size(); i++) {
                MTNVendor mtnVendor = mMTNVendors.get(i);
                mVendorString.add(mtnVendor.getVendorName());

                // Preselects the vendors the caller passed: each vendor id is compared with every
                // id passed in, and a match adds the vendor's position. With vendors [A,B,C] and
                // vendorIdList [C's id], mVendorSelect becomes ["2"]. A repeated id adds the same
                // position twice.
                if (vendorIdList != null && vendorIdList.size() > 0) {
                    for (String vendorId : vendorIdList) {
                        if (mtnVendor.getId().equals(vendorId)) {
                            mVendorSelect.add(i + "");
                        }
                    }
                }
            }
        }

        // The label is built from the names the caller passed, not from the vendors matched above.
        setVendorName();
        order_num_tv.setText(moCode);
        maintenance_item_tv.setText(issueCount);
        order_create_tv.setText(createUser);
        start_date_tv.setText(startData);
        end_date_tv.setText(endData);
    }

    /**
     * Joins the names with commas; ["North","East"] gives "North,East". A null or empty list
     * clears the field.
     */
    private void setVendorName() {
        if (vendorNameList != null && vendorNameList.size() > 0) {
            String vendorName = null;
            for (String string : vendorNameList) {
                if (vendorName == null) {
                    vendorName = string;
                } else {
                    vendorName = vendorName + "," + string;
                }
            }
            apply_shop_tv.setText(vendorName);
        } else {
            apply_shop_tv.setText(null);
        }
    }

    @Override
    public void addAction() {
        tv_cancel.setOnClickListener(view -> finish());

        tv_reset.setOnClickListener(v -> {
            // Only clears local state and fields; the caller sees the cleared values only if Save
            // is pressed afterwards.
            vendorIdList = null;
            vendorNameList = null;
            mVendorSelect = new ArrayList<>();
            moCode = null;
            issueCount = null;
            createUser = null;
            startData = null;
            endData = null;
            apply_shop_tv.setText(null);
            order_num_tv.setText(null);
            maintenance_item_tv.setText(null);
            order_create_tv.setText(null);
            start_date_tv.setText(null);
            end_date_tv.setText(null);
        });

        tv_save.setOnClickListener(v -> {
            // The three text fields are read at save time, so typed edits count and an empty field
            // is sent as "" rather than null.
            moCode = order_num_tv.getText().toString();
            issueCount = maintenance_item_tv.getText().toString();
            createUser = order_create_tv.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("VendorName",vendorNameList);
            intent.putExtra("VendorId",vendorIdList);
            intent.putExtra("moCode",moCode);
            intent.putExtra("issueCount",issueCount);
            intent.putExtra("createUser",createUser);
            intent.putExtra("startData",startData);
            intent.putExtra("endData",endData);
            setResult(RESULT_OK,intent);
            finish();
        });

        start_date_tv.setOnClickListener(v -> {
            //edt是否有值
            Calendar maxCalendar;
            // The start date may not be later than the end date already chosen, or than today when
            // no end date is set.
            if (TextUtils.isEmpty(end_date_tv.getText().toString().trim())) {
                maxCalendar = Calendar.getInstance();
            } else {
                maxCalendar = Tool.getCalendar(end_date_tv.getText().toString());
            }
            TimePicker.with(OrderMoreScreenActivity.this)
                    .setDecorViewAll(((ViewGroup) OrderMoreScreenActivity.this.getWindow().getDecorView().findViewById(android.R.id.content)))
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setRangDate(Tool.getStartDate(), maxCalendar)
                    .setDate(TextUtils.isEmpty(start_date_tv.getText().toString().trim()) ? maxCalendar : Tool.getCalendar(start_date_tv.getText().toString()))
                    .setShowType(TimeType.YMD)
                    .build()
                    .show(new TimePickerListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            start_date_tv.setText(DateTools.formatTime(date, TimeType.YMD));
                            startData = DateTools.getTimeZero(date);
                        }

                        @Override
                        public void cancel() {
                            // Cancelling the picker clears the start date instead of keeping the
                            // old one.
                            start_date_tv.setText(null);
                            startData = null;
                        }
                    });
        });

        end_date_tv.setOnClickListener(v -> {
            //fdt是否有值
            Calendar minCalendar;
            // The end date may not be earlier than the chosen start date, or than
            // Tool.getStartDate() when none is set, and may not be later than today.
            if (TextUtils.isEmpty(start_date_tv.getText().toString())) {
                minCalendar = Tool.getStartDate();
            } else {
                minCalendar = Tool.getCalendar(start_date_tv.getText().toString());
            }
            TimePicker.with(OrderMoreScreenActivity.this)
                    .setDecorViewAll(((ViewGroup) OrderMoreScreenActivity.this.getWindow().getDecorView().findViewById(android.R.id.content)))
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setRangDate(minCalendar, Calendar.getInstance())
                    .setDate(TextUtils.isEmpty(end_date_tv.getText().toString().trim()) ? Calendar.getInstance() : Tool.getCalendar(end_date_tv.getText().toString()))
                    .setShowType(TimeType.YMD)
                    .build()
                    .show(new TimePickerListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            end_date_tv.setText(DateTools.formatTime(date, TimeType.YMD));
                            endData = DateTools.getTimeZero(date);
                        }

                        @Override
                        public void cancel() {
                            // Cancelling here likewise clears the end date.
                            end_date_tv.setText(null);
                            endData = null;
                        }
                    });
        });

        apply_shop_tv.setOnClickListener((View.OnClickListener) view -> {
            // Opens with the current selection; the callback replaces it and rebuilds both lists
            // from the chosen positions.
            listDialog.show(getSupportFragmentManager(), mVendorString, mVendorSelect, (title, selectedList) -> {
                mVendorSelect = selectedList;

                // Existing lists are cleared in place and reused; new ones are made only after
                // reset or when the caller passed none.
                if (vendorNameList != null) {
                    vendorNameList.clear();
                } else {
                    vendorNameList = new ArrayList<>();
                }
                if (vendorIdList != null) {
                    vendorIdList.clear();
                } else {
                    vendorIdList = new ArrayList<>();
                }

                if (mVendorSelect != null && mVendorSelect.size() > 0) {
                    for (String selIndex : mVendorSelect) {
                        // Each position refers to mMTNVendors because the dialog was given
                        // mVendorString, which has the same order.
                        MTNVendor mtnVendor = mMTNVendors.get(Integer.parseInt(selIndex));
                        vendorNameList.add(mtnVendor.getVendorName());
                        vendorIdList.add(mtnVendor.getId());
                    }
                }

                // The label now comes from the rebuilt names, so it matches the vendor ids that
                // will be returned.
                setVendorName();
            });
        });

    }
}
