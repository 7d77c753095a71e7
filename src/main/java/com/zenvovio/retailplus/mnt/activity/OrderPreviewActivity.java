/*
 * Shows a preview of maintenance issues before they are submitted as orders. It receives issue
 * maps through the "datas" extra, has MaintenanceService.sortStoreVendorIssue regroup them into
 * mNewDatas, and lists the groups through OrderPreviewAdapter. When sourceApplyType is true, the
 * screen uses the orange theme, shows the no-email toggle and posts the issues directly. When it
 * is false, the screen uses the blue theme and first runs a check request, whose returned state
 * decides whether to submit, flag items or ask the user. Service replies arrive as Handler
 * messages carrying a map with "UUID" and "DATA". Each handler ignores replies whose UUID is not
 * the request id last stored in the matching field. The overridden finish always returns mNewDatas
 * to the caller.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.adapter.OrderPreviewAdapter;
import com.zenvovio.retailplus.mnt.bean.OrderCheck;
import com.zenvovio.retailplus.net.network.JsonResult;
import com.zenvovio.retailplus.net.network.JsonValueResult;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.retailplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class OrderPreviewActivity extends BaseActivity implements ActivityInterface {

    private ImageView mIvBack;
    private TextView mTvSubmit;
    private View mViewLoading;
    private OrderPreviewAdapter mOrderPreviewAdapter;
    private ListView mLvMain;
    /**
     * true selects the direct-submit path, false the check-then-submit path.
     */
    private boolean mApplyType;
    /**
     * mDatas is the raw input. mNewDatas is the regrouped list used by the adapter, by submit and
     * by finish; each of its maps holds its issues under "issueList".
     */
    private List<HashMap<String, Object>> mDatas = new ArrayList<>();
    private List<HashMap<String, Object>> mNewDatas = new ArrayList<>();
    /**
     * Request ids returned by the service calls. submitOrder overwrites the Prop id, so once a
     * submit starts, any later reply to the check request fails the UUID test and is dropped.
     */
    private String UUID_postOrderAndIssue_Prop, UUID_postOrderAndIssue_MTN;

    private HintDialog hintDialog;

    /**
     * Sent with every post. The toggle that sets it is hidden in check mode, so it stays false
     * there.
     */
    private boolean noSendEmail = false;
    private View cancel_send_view;
    private ImageView cancel_send_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if they are
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mnt_act_orderpreview);

        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);

        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mIvBack = findViewById(R.id.mnt_act_orderpreview_iv_back);
        mTvSubmit = findViewById(R.id.mnt_act_orderpreview_tv_submit);
        mViewLoading = findViewById(R.id.mnt_act_orderpreview_loading_view);
        mLvMain = findViewById(R.id.mnt_act_orderpreview_lv_main);
        cancel_send_view = findViewById(R.id.cancel_send_view);
        cancel_send_iv = findViewById(R.id.cancel_send_iv);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        //工单Type
        mApplyType = intent.getBooleanExtra("sourceApplyType", true);
        //工单数据源
        mDatas = (List<HashMap<String, Object>>) intent.getSerializableExtra("datas");

        //将数据分类
        MaintenanceService maintenanceService = new MaintenanceService();
        // After this line, mDatas is no longer read; everything below works on mNewDatas.
        mNewDatas = maintenanceService.sortStoreVendorIssue(OrderPreviewActivity.this, mDatas);

        //主色调
        if (mApplyType) {
            mViewLoading.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
            mTvSubmit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_orange);
            cancel_send_view.setVisibility(View.VISIBLE);
        } else {
            mViewLoading.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
            mTvSubmit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_blue);
            cancel_send_view.setVisibility(View.GONE);
        }

        //数据填充
        mOrderPreviewAdapter = new OrderPreviewAdapter(OrderPreviewActivity.this, mNewDatas, mApplyType);
        mLvMain.setAdapter(mOrderPreviewAdapter);
    }

    @Override
    public void addAction() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overridden finish sets the result first; the exit animation is applied after
                // finishing.
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
            }
        });

        cancel_send_view.setOnClickListener(view -> {
            // Flips the flag and swaps the check image to match it.
            if(noSendEmail){
                noSendEmail = false;
               cancel_send_iv.setImageResource(com.syrevel.rpsdk.R.drawable.no_select_write);
            }else{
                noSendEmail = true;
                cancel_send_iv.setImageResource(com.syrevel.rpsdk.R.drawable.select_write);
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mApplyType) {
                    List<MTNIssueDetail> issueDetails = new ArrayList<>();
                    // Flattens every group's issues into one request; for example, groups of 2 and
                    // 3 issues give 5 details.
                    for (HashMap<String, Object> map : mNewDatas) {
                        issueDetails.addAll((Collection<? extends MTNIssueDetail>) map.get("issueList"));
                    }

                    RPProgressFragment fragment = new RPProgressFragment();
                    // The progress dialog is found again by this tag. dissmissDialog only looks
                    // for the check-path tag, so this path dismisses the dialog itself.
                    fragment.show(getFragmentManager(), "postOrderAndIssueMTN");

                    MaintenanceService maintenanceService = new MaintenanceService();
                    // This call passes 1 as the fourth argument, where the check path and
                    // submitOrder pass 0.
                    UUID_postOrderAndIssue_MTN = maintenanceService.postOrderAndIssue(OrderPreviewActivity.this, noSendEmail, issueDetails, 1, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            HashMap<String, String> data = (HashMap<String, String>) msg.obj;
                            if (data.get("UUID").equals(UUID_postOrderAndIssue_MTN)) {
                                switch (msg.what) {
                                    // On success (what 0), MainActivity is started with
                                    // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above
                                    // an existing MainActivity instance in the task; the progress
                                    // dialog is then closed.
                                    case 0: {
                                        Intent intent = new Intent(OrderPreviewActivity.this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);

                                        RPProgressFragment fragment = (RPProgressFragment) getFragmentManager().findFragmentByTag("postOrderAndIssueMTN");
                                        if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                                            fragment.dismiss();
                                        }
                                    }
                                    break;
                                    // On failure (what -1), the dialog closes and the service's
                                    // "DATA" text is shown as a toast.
                                    case -1: {
                                        RPProgressFragment fragment = (RPProgressFragment) getFragmentManager().findFragmentByTag("postOrderAndIssueMTN");
                                        if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                                            fragment.dismiss();
                                        }
                                        Toast.makeText(OrderPreviewActivity.this, data.get("DATA"), Toast.LENGTH_SHORT).show();
                                    }
                                    break;

                                }

                            }
                        }
                    });
                } else {
                    // With no grouped data, a click in check mode does nothing.
                    if (mNewDatas != null && mNewDatas.size() > 0) {
                        List<MTNIssueDetail> issueDetails = new ArrayList<>();
                        for (HashMap<String, Object> map : mNewDatas) {
                            issueDetails.addAll((Collection<? extends MTNIssueDetail>) map.get("issueList"));
                        }
                        RPProgressFragment fragment = new RPProgressFragment();
                        // This tag is shared with dissmissDialog and submitOrder, so they can
                        // close this dialog later.
                        fragment.show(getFragmentManager(), "postOrderAndIssuePropCheck");

                        MaintenanceService maintenanceService = new MaintenanceService();
                        UUID_postOrderAndIssue_Prop = maintenanceService.postOrderAndIssueCheck(OrderPreviewActivity.this, noSendEmail, issueDetails, 0, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                HashMap<String, String> data = (HashMap<String, String>) msg.obj;
                                if (data.get("UUID").equals(UUID_postOrderAndIssue_Prop)) {
                                    switch (msg.what) {
                                        case 0: {
                                            // Keeps the progress dialog open only when a submit
                                            // follows. A null payload, a failed parse, a null
                                            // result or any state other than 1 falls through to
                                            // the dismissal below.
                                            boolean submitting = false;
                                            String json = data.get("DATA");
                                            if (json != null) {
                                                // "DATA" is a JSON envelope; its value is parsed a
                                                // second time as JsonValueResult<OrderCheck>.
                                                JsonResult postOrderJsonResult = new Gson().fromJson(json, JsonResult.class);
                                                if (postOrderJsonResult != null) {
                                                    JsonValueResult<OrderCheck> orderSubmitCheck = new Gson().fromJson(postOrderJsonResult.getValue(), new TypeToken<JsonValueResult<OrderCheck>>() {
                                                    }.getType());
                                                    if (orderSubmitCheck != null) {
                                                        OrderCheck orderCheck = orderSubmitCheck.getData();
                                                        if (orderCheck != null) {
                                                            // State 1 submits while the progress dialog stays
                                                            // open until submitOrder's reply. State 4 flags the
                                                            // listed items and submits nothing. State 2 only
                                                            // informs the user. State 3 asks the user and
                                                            // submits without another check on confirm. Other
                                                            // states only close the progress dialog.
                                                            switch (orderCheck.getState()) {
                                                                case 1: {
                                                                    submitting = true;
                                                                    submitOrder(issueDetails);
                                                                }
                                                                break;
                                                                case 4: {
                                                                    dissmissDialog();

                                                                    // Each detail whose id is in the error list gets
                                                                    // setUnderStock(1); for example, error list ["a7"]
                                                                    // flags the detail with id "a7". Each group's issues
                                                                    // are read as MTNPropIssueDetail in this mode.
                                                                    List<String> errorIds = orderCheck.getErrorIdList();
                                                                    for (HashMap<String, Object> map : mNewDatas) {
                                                                        List<MTNPropIssueDetail> propIssueDetailList = (List<MTNPropIssueDetail>) map.get("issueList");
                                                                        for (MTNPropIssueDetail detail : propIssueDetailList) {
                                                                            for (String errorId : errorIds) {
                                                                                if (detail.getId().equals(errorId)) {
                                                                                    detail.setUnderStock(1);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    // The same list refreshes the adapter. Because
                                                                    // finish returns mNewDatas, the flags also reach the
                                                                    // caller.
                                                                    mOrderPreviewAdapter.setData(mNewDatas);
                                                                }
                                                                break;
                                                                case 2: {
                                                                    dissmissDialog();

                                                                    // Shows the message only; neither button does
                                                                    // anything.
                                                                    hintDialog = new HintDialog(OrderPreviewActivity.this,
                                                                            R.style.customer_dialog,
                                                                            getString(com.syrevel.rpsdk.R.string.mnt_apply_status_change),
                                                                            null,
                                                                            null,
                                                                            false, true,
                                                                            new HintDialog.CallBackClickListener() {
                                                                                @Override
                                                                                public void setCancelClickListener() {
                                                                                }

                                                                                @Override
                                                                                public void setSureClickListener(String s) {

                                                                                }
                                                                            }

                                                                    );
                                                                    hintDialog.show();
                                                                }
                                                                break;
                                                                case 3: {
                                                                    dissmissDialog();

                                                                    // Asks a question: confirming submits the same
                                                                    // issues with no second check. The progress dialog
                                                                    // is already closed at this point, so this submit
                                                                    // runs without one.
                                                                    hintDialog = new HintDialog(OrderPreviewActivity.this,
                                                                            R.style.customer_dialog,
                                                                            getString(com.syrevel.rpsdk.R.string.mnt_apply_status_change_approval) + "?",
                                                                            null,
                                                                            null,
                                                                            false, false,
                                                                            new HintDialog.CallBackClickListener() {
                                                                                @Override
                                                                                public void setCancelClickListener() {
                                                                                }

                                                                                @Override
                                                                                public void setSureClickListener(String s) {
                                                                                    //跳过校验提交订单
                                                                                    submitOrder(issueDetails);
                                                                                }
                                                                            }
                                                                    );
                                                                    hintDialog.show();
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // In states 2, 3 and 4 the dialog was already
                                            // dismissed above, so this second call finds no
                                            // showing dialog and does nothing.
                                            if (!submitting) {
                                                dissmissDialog();
                                            }
                                        }
                                        break;
                                        case -1: {
                                            // A failed check request closes the dialog and shows
                                            // the service's text.
                                            dissmissDialog();

                                            Toast.makeText(OrderPreviewActivity.this, data.get("DATA"), Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    }

                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Looks only for the check-path tag; the null and isShowing guards make repeated calls do
     * nothing.
     */
    private void dissmissDialog() {
        RPProgressFragment fragment2 = (RPProgressFragment) getFragmentManager().findFragmentByTag("postOrderAndIssuePropCheck");
        if (fragment2 != null && fragment2.getDialog() != null && fragment2.getDialog().isShowing()) {
            fragment2.dismiss();
        }
    }

    /**
     * Posts the order with 0 as the fourth argument. Its request id replaces the check id, so this
     * handler accepts only this submit's replies.
     */
    private void submitOrder(List<MTNIssueDetail> issueDetails) {
        MaintenanceService maintenanceService = new MaintenanceService();
        UUID_postOrderAndIssue_Prop = maintenanceService.postOrderAndIssue(OrderPreviewActivity.this, noSendEmail, issueDetails, 0, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HashMap<String, String> data = (HashMap<String, String>) msg.obj;
                if (data.get("UUID").equals(UUID_postOrderAndIssue_Prop)) {
                    switch (msg.what) {
                        case 0: {
                            // Success leaves for MainActivity the same way as the direct path;
                            // failure shows the service's text.
                            Intent intent = new Intent(OrderPreviewActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            dissmissDialog();
                        }
                        break;
                        case -1: {
                            dissmissDialog();
                            Toast.makeText(OrderPreviewActivity.this, data.get("DATA"), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    }
                }
            }
        });
    }

    /**
     * Every way out of this screen, including the back button, returns RESULT_OK with mNewDatas,
     * so the caller receives the regrouped and possibly flagged data.
     */
    @Override
    public void finish() {
        // The intent is only a result carrier; its component is never started.
        Intent intent = new Intent(OrderPreviewActivity.this, OrderPreviewActivity.class);
        //工单数据源
        intent.putExtra("datas", (Serializable) mNewDatas);
        setResult(RESULT_OK, intent);

        super.finish();
    }

}
