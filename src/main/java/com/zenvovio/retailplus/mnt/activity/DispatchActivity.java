/*
 * Sends a dispatch job for one maintenance record, made of a remark, a visit date and contact
 * details. Submitting shows a progress dialog tagged "Dispatch" and calls
 * MaintenanceService.sendJobDetail, keeping the UUID it returns. Replies arrive as messages on
 * handlerHolder. Only replies whose "UUID" entry matches are handled: each closes the dialog, then
 * either shows an error toast or finishes with RESULT_OK.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimeType;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DispatchActivity extends BaseActivity implements ActivityInterface, Handler.Callback {
    private View iv_back;
    private View submit_tv;
    private HandlerHolder handlerHolder = new HandlerHolder(this);
    /**
     * Id of the latest submission. A new submit replaces it, so replies to earlier submissions are
     * ignored.
     */
    private String UUID;

    private TimeBuilder timeBuild;
    TextView date_tv;
    private EditText contact_et;
    private EditText contact_phone_et;
    private EditText remark_et;

    private String mMTNIssueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        submit_tv = findViewById(com.pelrinex.salesreport.R.id.tv1);
        remark_et = findViewById(R.id.remark_et);
        date_tv = findViewById(R.id.date_tv);
        contact_et = findViewById(R.id.contact_et);
        contact_phone_et = findViewById(R.id.contact_phone_et);
    }

    @Override
    public void initData() {
        // The picker is built once and reused. Its range runs from the moment initData runs to
        // Tool.getEndDate(), so earlier dates cannot be picked.
        timeBuild = TimePicker.with(this)
                .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(Calendar.getInstance(), Tool.getEndDate())
                .setShowType(TimeType.YMD)
                .build();
        // Read from the "MRDID" extra; it becomes the only entry in the issue-id list sent on
        // submit.
        mMTNIssueId = getIntent().getStringExtra("MRDID");
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(v -> {
            hideInput();
            finish();
        });
        // The texts are sent untrimmed and unchecked, so empty fields go out as empty strings.
        submit_tv.setOnClickListener(v -> {
            hideInput();
            String remark = remark_et.getText().toString();
            String visitTime = date_tv.getText().toString();
            String contactName = contact_et.getText().toString();
            String contactPhone = contact_phone_et.getText().toString();
            List<String> mtnIssueIDs = new ArrayList<>();
            mtnIssueIDs.add(mMTNIssueId);
            // The "Dispatch" tag is how handlerHolderData later finds this dialog to dismiss it.
            new RPProgressFragment().show(getFragmentManager(), "Dispatch");
            UUID = new MaintenanceService().sendJobDetail(this, remark, visitTime, contactName, contactPhone, mtnIssueIDs, handlerHolder);
        });
        date_tv.setOnClickListener(v -> {
            hideInput();
            timeBuild.show(new DispatchDateListener(this));
        });
    }

    private void hideInput() {
        InputMethodUtil.forceHideInputMethod(this, remark_et);
        InputMethodUtil.forceHideInputMethod(this, contact_et);
        InputMethodUtil.forceHideInputMethod(this, contact_phone_et);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages aimed at handlerHolder are processed. Returning false lets the handler's
        // own handleMessage run too, as Handler.Callback specifies.
        if (handlerHolder.equals(msg.getTarget())) {
            handlerHolderData(msg);
        }
        return false;
    }

    private void handlerHolderData(Message msg) {
        // msg.obj must be a String-to-String HashMap carrying "UUID", and carrying "DATA" for the
        // error text.
        HashMap<String, String> hashMap = (HashMap<String, String>) msg.obj;
        if (UUID.equals(hashMap.get("UUID"))) {
            DialogFragment dialog;
            // what -1 toasts DATA and closes the dialog, and the screen stays open. what 0 closes
            // the dialog and finishes with RESULT_OK. Other values are ignored.
            switch (msg.what) {
                case -1:
                    Toast.makeText(this, hashMap.get("DATA"), Toast.LENGTH_SHORT).show();
                    dialog = (DialogFragment) getFragmentManager().findFragmentByTag("Dispatch");
                    if (!isFinishing() && dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 0:
                    dialog = (DialogFragment) getFragmentManager().findFragmentByTag("Dispatch");
                    if (!isFinishing() && dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                        dialog.dismiss();
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
