/*
 * Lets a user approve one maintenance prop issue passed in through the intent: set the approved
 * amount, pick a vendor and a priority, then pass, hold or refuse it. initData fills the views
 * from the issue, and every later choice writes back into that same mtnIssueDetail object and
 * calls showNextStep, which decides whether the Next button looks active. Hold and refuse open a
 * reason fragment and send the status change through MaintenanceService; the replies come back
 * through two HandlerHolder instances to handleMessage, which finishes the screen on success.
 * Pressing Next runs the checks again, including a stock check. If they pass, the issue goes to
 * OrderPreviewActivity as a list of maps.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.retail.ErrorToastView;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCondition;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.StateDialog;
import com.zenvovio.widget.StateDialogVendor;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements Handler.Callback so replies to the hold and refuse submissions can both arrive in
 * handleMessage; the UI fields below are bound once in findView.
 */
@SuppressWarnings("ALL")
public class PropApprovalActivity extends BaseActivity implements ActivityInterface, View.OnClickListener,
        Handler.Callback {
    private TextView tvApprovalCancel;
    private TextView tvApprovalNext;
    private TextView tvSupplier;
    private TextView tvPriority;
    private TextView tvApproval;
    private RelativeLayout error_toast_approval_view;
    private EditText etApproveAmount;

    /**
     * Request id returned by getPropVendorList; the vendor handler drops any reply whose "UUID"
     * differs, so only the latest request opens a dialog.
     */
    private String UUID_getPropVendorList;
    /**
     * Intent extra "Status", or -1 when absent; a value of 2 hides the pass and hold choices in
     * checkApprovalStatus, leaving only refuse.
     */
    private int approvalStatus;

    /**
     * Kept as a field so the hold and refuse listeners can dismiss the decision dialog they were
     * opened from.
     */
    private CustomerDialog mDialogStatus;

    /**
     * Ids of issues the user marked as passed; showNextStep needs it non-empty, and choosing hold
     * on an issue with status 2 clears it.
     */
    private Set<String> mPassIdSet = new HashSet<>();

    /**
     * The issue under approval, read from the intent; the vendor, priority, amount, verified and
     * stock choices are written into it, and it is what reaches the preview screen.
     */
    MTNPropIssueDetail mtnIssueDetail;

    /**
     * Request id of the refuse submission, matched by handlerHolderRefuseMethod; the next field
     * does the same for the hold submission.
     */
    String UUID_setIssueStatus;
    String UUID_setIssueStatus_indefinite;
    /**
     * Becomes true on the first Next press; only after that does underStock show the inventory
     * shortage error instead of only failing silently.
     */
    private boolean isClicked = false;

    /**
     * Set per issue inside checkOnNextStep's vendor loop and read again after it.
     */
    private boolean mLackVendor;

    /**
     * Result of the last showNextStep run; checkOnNextStep stops early while it is false.
     */
    private boolean canNext = false;

    /**
     * Used to find the progress fragments by tag when a submission reply arrives.
     */
    FragmentManager manager;

    /**
     * Two separate holders let handleMessage tell hold replies (first) from refuse replies
     * (second) by the message target.
     */
    HandlerHolder handlerHolderIndefinite = new HandlerHolder(this);
    HandlerHolder handlerHolderRefuse = new HandlerHolder(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Routes by comparing the message's target with each holder; returning false reports the
        // message as not handled by this callback.
        if (msg.getTarget().equals(handlerHolderIndefinite)) {
            handlerHolderIndefiniteMethod(msg);
        } else if (msg.getTarget().equals(handlerHolderRefuse)) {
            handlerHolderRefuseMethod(msg);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_approval);
        // findView must run before initData, which writes into the views. addAction runs last, so
        // the text set in initData does not fire the amount watcher.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        tvApprovalCancel = findViewById(R.id.text_approval_cancel);
        tvApprovalNext = findViewById(R.id.tv_approval_next);
        tvSupplier = findViewById(R.id.tv_supplier);
        tvPriority = findViewById(R.id.tv_priority);
        tvApproval = findViewById(R.id.tv_approval);
        error_toast_approval_view = findViewById(R.id.error_toast_approval_view);
        etApproveAmount = findViewById(R.id.approval_et);

        // The Next button starts with the inactive white background but stays enabled, so a tap
        // still reaches checkOnNextStep, which explains what is missing.
        error_toast_approval_view.setVisibility(View.VISIBLE);
        tvApprovalNext.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white80);
        tvApprovalNext.setEnabled(true);
    }


    @Override
    public void initData() {
        manager = getFragmentManager();
        mtnIssueDetail = (MTNPropIssueDetail) getIntent().getSerializableExtra("MTNIssueDetail");
        // -1 is the default when the caller passes no "Status" extra.
        approvalStatus = getIntent().getIntExtra("Status", -1);
        if (mtnIssueDetail != null) {
            int approvalCount = mtnIssueDetail.getApprovalCount();
            // A stored count of zero or less is shown as 1, so the field never opens empty.
            etApproveAmount.setText(approvalCount > 0 ? approvalCount + "" : "1");

            MTNIssuePriority priority = mtnIssueDetail.getPriority();
            if (priority != null) {
                // In a Japanese build the native name is shown only for a Japanese locale;
                // otherwise only for a Chinese locale. Every other locale gets the English name.
                if (ConstantNet.isJapanVersion()) {
                    if (SDKUtil.isLanguageJP(this)) {
                        tvPriority.setText(priority.getDataName());
                    } else {
                        tvPriority.setText(priority.getDataNameEN());
                    }
                } else {
                    if (SDKUtil.isLanguageCN(this)) {
                        tvPriority.setText(priority.getDataName());
                    } else {
                        tvPriority.setText(priority.getDataNameEN());
                    }
                }
            }

            boolean isOutOfStockApplyProp = Control.getControl().getOwnerInfo().isOutOfStcokApplyProp();
            MTNVendor vendor = mtnIssueDetail.getVendor();
            if (vendor != null) {
                // When the owner allows applying for out-of-stock props, the stored vendor is
                // always shown. Otherwise a vendor with zero count is removed from the issue,
                // which leaves the supplier empty and forces a new choice.
                if (isOutOfStockApplyProp) {
                    tvSupplier.setText(vendor.getVendorName());
                } else {
                    if (vendor.getCount() > 0) {
                        tvSupplier.setText(vendor.getVendorName());
                    } else {
                        mtnIssueDetail.setVendor(null);
                    }
                }
            }

            // 审批状态:0:待审批；1：搁置；2：已审批；3：已拒绝
            int conditionStatus = -1;
            // Only the first condition's name is read; its string is mapped to the status codes in
            // the comment above.
            if (mtnIssueDetail.getConditions().get(0) != null) {
                if (((MTNCondition) mtnIssueDetail.getConditions().get(0)).getNameChs() != null) {
                    switch (((MTNCondition) mtnIssueDetail.getConditions().get(0)).getNameChs()) {
                        case "pending":
                            conditionStatus = 1;
                            break;
                        case "refuse":
                            conditionStatus = 3;
                            break;
                        case "verifyPassed":
                            conditionStatus = 2;
                            break;
                        case "waitVerify":
                            conditionStatus = 0;
                            break;
                    }
                    // Only held (1) and rejected (3) change the approval label; pending and
                    // approved keep the layout's default text.
                    switch (conditionStatus) {
                        // 0:待审批；
                        case 0:
                            break;
                        // 1：搁置；
                        case 1:
                            tvApproval.setText(getString(com.syrevel.rpsdk.R.string.held));
                            break;
                        // 2：已审批；
                        case 2:
                            break;
                        // 3：已拒绝
                        case 3:
                            tvApproval.setText(getString(com.syrevel.rpsdk.R.string.Rejected));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void addAction() {
        tvApprovalCancel.setOnClickListener(this);
        tvApprovalNext.setOnClickListener(this);
        tvSupplier.setOnClickListener(this);
        tvPriority.setOnClickListener(this);
        tvApproval.setOnClickListener(this);
        //审批数量监听
        etApproveAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check reads the field itself rather than s; both hold the same text.
                int approvalCount;
                if (!etApproveAmount.getText().toString().trim().equals("")) {
                    approvalCount = Integer.parseInt(etApproveAmount.getText().toString());
                    // Values below 1 are reset to "1" with the cursor after it. The setText call
                    // fires this watcher again, and that second pass finds 1 in range and changes
                    // nothing.
                    if (approvalCount < 1) {
                        approvalCount = 1;
                        etApproveAmount.setText("1");
                        etApproveAmount.setSelection(1);
                    } else {
                        // The upper cap applies only when the prop has a reference id. For
                        // example, with an apply count of 5, typing 8 is rewritten to 5 and the
                        // cursor moves to the end.
                        if (mtnIssueDetail.getMtnProp().getReferenceId() != null) {
                            int applyCount = mtnIssueDetail.getApplyCount();
                            if (approvalCount > applyCount) {
                                approvalCount = applyCount;
                                etApproveAmount.setText(approvalCount + "");
                                etApproveAmount.setSelection(etApproveAmount.getText().length());
                            }
                        }
                    }
                    // The clamped value is stored, not the raw text; a blank field stores null
                    // instead.
                    mtnIssueDetail.setApprovalCount(approvalCount);
                } else {
                    mtnIssueDetail.setApprovalCount(null);
                }
                // Runs after every edit, so clearing the amount greys out Next at once.
                showNextStep();
            }
        });
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Dispatches by view id to finish the screen or to open the Next, vendor, priority or
        // approval flow.
        switch (v.getId()) {
            case R.id.text_approval_cancel:
                finish();
                break;
            case R.id.tv_approval_next:
                checkOnNextStep();
                break;
            case R.id.tv_supplier:
                requestVendors(mtnIssueDetail);
                break;
            case R.id.tv_priority:
                checkPriority();
                break;
            case R.id.tv_approval:
                checkApprovalStatus();
                break;
            default:
                break;
        }
    }

    /**
     * 请求工程商列表
     */
    private void requestVendors(MTNPropIssueDetail propIssueDetail) {
        MaintenanceService maintenanceService = new MaintenanceService();
        // The vendor list arrives asynchronously. The handler gets a map holding "UUID" and
        // "DATA", and msg.what is 0 on success or -1 on failure.
        UUID_getPropVendorList = maintenanceService.getPropVendorList(this, propIssueDetail.getMtnProp().getId(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HashMap map = (HashMap) msg.obj;
                if (map.get("UUID").equals(UUID_getPropVendorList)) {
                    switch (msg.what) {
                        case 0://成功

                            List<MTNVendor> vendors = (List<MTNVendor>) map.get("DATA");
                            List<String> listName = new ArrayList<>();
                            List<View.OnClickListener> listener = new ArrayList<>();
                            // Holds the dialog entry of the vendor already chosen, in the same
                            // "name(count)" form as the list, so the dialog can mark it; it stays
                            // empty when no name matches.
                            String vendorDecision = "";
                            boolean outOfStcokApplyProp = Control.getControl().getOwnerInfo().isOutOfStcokApplyProp();
                            for (MTNVendor vendor : vendors) {
                                if (propIssueDetail.getVendor() != null
                                        && !SDKUtil.isNull(propIssueDetail.getVendor().getVendorName())
                                        && propIssueDetail.getVendor().getVendorName().equals(vendor.getVendorName())) {
                                    if ( outOfStcokApplyProp || vendor.getCount() > 0) {
                                        vendorDecision = vendor.getVendorName() + "(" + vendor.getCount() + ")";
                                    }
                                }
                                // The names and listeners are built as parallel lists, so entry i
                                // of the dialog runs listener i. Zero-count vendors are left out
                                // unless out-of-stock applying is allowed.
                                if ( outOfStcokApplyProp || vendor.getCount() > 0) {
                                    listName.add(vendor.getVendorName() + "(" + vendor.getCount() + ")");
                                    listener.add(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Picking a vendor updates the label and the issue,
                                            // then re-evaluates Next, which also re-runs the stock
                                            // check against the new vendor's count.
                                            tvSupplier.setText(vendor.getVendorName());
                                            propIssueDetail.setVendor(vendor);
                                            showNextStep();
                                        }
                                    });
                                }
                            }

                            // No dialog opens when no vendor qualifies; a tap then shows nothing.
                            if (listName.size() > 0) {
                                int drawableID = com.syrevel.rpsdk.R.drawable.icon_bm_greenright;
                                StateDialogVendor dialog = new StateDialogVendor(PropApprovalActivity.this, R.style.customer_dialog, listName, listener, vendorDecision, drawableID);
                                dialog.show();
                            }
                            break;
                        case -1://失败
                            // On failure, "DATA" holds the message text shown to the user.
                            Toast.makeText(PropApprovalActivity.this, (String) map.get("DATA"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * 设备等级
     */
    private void checkPriority() {
        String priorityDecision = "";
        if (mtnIssueDetail.getPriority() != null) {
            // Same locale rule as in initData, written as a ternary: the native name in Japanese
            // builds with a Japanese locale, or in other builds with a Chinese locale.
            if (ConstantNet.isJapanVersion() ? SDKUtil.isLanguageJP(this) : SDKUtil.isLanguageCN(this)) {
                priorityDecision = mtnIssueDetail.getPriority().getDataName();
            } else {
                priorityDecision = mtnIssueDetail.getPriority().getDataNameEN();
            }
        }
        MaintenanceService maintenanceService = new MaintenanceService();
        // The priority list is returned directly by this call, not through a handler, so the
        // dialog can open right away.
        List<MTNIssuePriority> propIssuePriorities = maintenanceService.getIssuePriority(this, HttpUtil.getOwnerId(this),
                "Priority", null);
        List<String> list = new ArrayList<>();
        List<View.OnClickListener> listener = new ArrayList<>();

        // The label and its listener are appended together for each priority, so the dialog's
        // entries and actions stay aligned by index.
        for (MTNIssuePriority priority : propIssuePriorities) {
            if (ConstantNet.isJapanVersion()) {
                if (SDKUtil.isLanguageJP(this)) {
                    list.add(priority.getDataName());
                } else {
                    list.add(priority.getDataNameEN());
                }
            } else {
                if (SDKUtil.isLanguageCN(this)) {
                    list.add(priority.getDataName());
                } else {
                    list.add(priority.getDataNameEN());
                }
            }
            listener.add(v -> {
                if (ConstantNet.isJapanVersion()) {
                    if (SDKUtil.isLanguageJP(this)) {
                        tvPriority.setText(priority.getDataName());
                    } else {
                        tvPriority.setText(priority.getDataNameEN());
                    }
                } else {
                    if (SDKUtil.isLanguageCN(this)) {
                        tvPriority.setText(priority.getDataName());
                    } else {
                        tvPriority.setText(priority.getDataNameEN());
                    }
                }
                // The chosen priority object replaces the issue's priority, then Next is
                // re-evaluated because the priority label changed.
                mtnIssueDetail.setPriority(priority);
                showNextStep();
            });
        }


        int drawableID = com.syrevel.rpsdk.R.drawable.icon_bm_greenright;
        // priorityDecision is the current label, so the dialog can mark the selected entry; it is
        // empty when the issue has no priority yet.
        StateDialog dialog = new StateDialog(this, R.style.customer_dialog, list, listener, priorityDecision, drawableID);
        dialog.show();
    }


    /**
     * Handles the reply to the hold submission; replies carrying another request id are ignored.
     */
    private void handlerHolderIndefiniteMethod(Message msg) {
        HashMap map = (HashMap) msg.obj;
        if (map.get("UUID").equals(UUID_setIssueStatus_indefinite)) {
            switch (msg.what) {
                case 0://成功
                    Toast.makeText(this, getString(com.syrevel.rpsdk.R.string.submit_success), Toast.LENGTH_SHORT).show();
                    // The progress fragment was shown under this tag just before submitting; it is
                    // dismissed only while its dialog is still showing.
                    DialogFragment f = (DialogFragment) manager.findFragmentByTag("setIssueStatus_indefinite");
                    if (f != null && f.getDialog() != null && f.getDialog().isShowing()) {
                        f.dismiss();
                    }
                    // RESULT_OK tells the calling screen the issue changed before this one closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case -1://失败
                    // On failure the screen stays open and keeps the user's choices, so the user
                    // can try again.
                    Toast.makeText(this, getString(com.syrevel.rpsdk.R.string.submit_failure), Toast.LENGTH_SHORT).show();
                    DialogFragment progressDialog = (DialogFragment) manager.findFragmentByTag("setIssueStatus_indefinite");
                    if (progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Handles the reply to the refuse submission, in the same way as the hold reply.
     */
    private void handlerHolderRefuseMethod(Message msg) {
        HashMap map = (HashMap) msg.obj;
        if (map.get("UUID").equals(UUID_setIssueStatus)) {
            switch (msg.what) {
                case 0://成功
                    Toast.makeText(this, getString(com.syrevel.rpsdk.R.string.submit_success), Toast.LENGTH_SHORT).show();
                    DialogFragment f = (DialogFragment) manager.findFragmentByTag("setIssueStatus_refuse");
                    if (f != null && f.getDialog() != null && f.getDialog().isShowing()) {
                        f.dismiss();
                    }
                    // The label and status 11 are set before finishing; status 11 is the value the
                    // refuse listener checks to skip the reason form.
                    tvApproval.setText(getString(com.syrevel.rpsdk.R.string.refused));
                    mtnIssueDetail.setStatus(11);
                    setResult(RESULT_OK);
                    finish();
                    break;
                case -1://失败
                    Toast.makeText(this, getString(com.syrevel.rpsdk.R.string.submit_failure), Toast.LENGTH_SHORT).show();
                    DialogFragment progressDialog = (DialogFragment) manager.findFragmentByTag("setIssueStatus_refuse");
                    if (progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * 审批状态点击
     */
    // 0:待审批；1：搁置；2：已审批；3：已拒绝
    private void checkApprovalStatus() {
        // Once the label reads refused, tapping it does nothing.
        if (!tvApproval.getText().toString().trim().equals(getString(com.syrevel.rpsdk.R.string.refused))) {
            ArrayList<String> list = new ArrayList<String>();
            ArrayList<Integer> listIco = new ArrayList<Integer>();
            ArrayList<View.OnClickListener> listener = new ArrayList<>();
            // Names are listed only when the user holds the MNT0004 right. With approvalStatus 2,
            // refuse is the only name offered.
            if (new UserService().hasRight(this, 0, null, MTNInts.RIGHTS_MNT0004)) {
                if (approvalStatus != 2) {
                    list.add(getString(com.syrevel.rpsdk.R.string.mnt_send_single));
                    list.add(getString(com.syrevel.rpsdk.R.string.hold));
                }
                list.add(getString(com.syrevel.rpsdk.R.string.refused));
            }

            // Listeners are added in the order pass, hold, refuse, matching the names above and
            // the icons below; all three lists must keep the same order and length per case.
            if (approvalStatus != 2) {
                listener.add(view -> {
                    tvApproval.setText(getString(com.syrevel.rpsdk.R.string.mnt_send_single));
                    // Passing marks the issue verified and records its id; both are needed, by
                    // showNextStep and by checkOnNextStep's submit list.
                    mtnIssueDetail.setVerified(true);
                    mPassIdSet.add(mtnIssueDetail.getId());
                    showNextStep();
                });
            }
            if (approvalStatus != 2) {
                listener.add(view -> {
                    // An issue already at status 2 is only relabelled as held. The pass set is
                    // cleared, so Next turns inactive until the issue is passed again.
                    if (mtnIssueDetail.getStatus() == 2) {
                        tvApproval.setText(getString(com.syrevel.rpsdk.R.string.hold));
                        mDialogStatus.dismiss();
                        mPassIdSet.clear();
                        showNextStep();
                    } else {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // The reason form is added over the root view; saving it submits the hold,
                        // and cancelling does nothing.
                        ft.add(R.id.constraint_layout_root_view, new AddIssueFragment(1,
                                true, true, true, true, false, 9, false, "",
                                1, new AddIssueFragment.Callback() {
                            @Override
                            public void save(IssueModel model) {
                                // A null media list from the form is replaced with an empty list
                                // before submitting.
                                List medias = new ArrayList<>();
                                if (model.getMediaList() != null) {
                                    medias = model.getMediaList();
                                }
                                if (SDKUtil.isNetworkAvailable(PropApprovalActivity.this)) {
                                    // The progress fragment's tag must match the one
                                    // handlerHolderIndefiniteMethod looks up, or it would never be
                                    // dismissed.
                                    new RPProgressFragment().show(manager, "setIssueStatus_indefinite");
                                    // Submits with the "RP" code and the typed comment. The
                                    // returned id is stored so the reply can be matched, and the
                                    // reply goes to handlerHolderIndefinite.
                                    UUID_setIssueStatus_indefinite = new MaintenanceService().setIssueStatus(PropApprovalActivity.this, mtnIssueDetail.getId(),
                                            0, "RP", model.getComment().getComment(),
                                            medias, "", -1, -1, -1, handlerHolderIndefinite);
                                } else {
                                    Toast.makeText(PropApprovalActivity.this, getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void cancle() {

                            }
                        }, null, getString(com.syrevel.rpsdk.R.string.input_indefinite_reason), 500));
                        // Adding to the back stack lets the Back key remove the form.
                        // commitAllowingStateLoss commits even after the state is saved, at the
                        // risk of the form being lost on restore.
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                    }
                });
            }
            listener.add(view -> {
                // An issue already at status 11 just closes the dialog, without asking for a
                // reason again.
                if (mtnIssueDetail.getStatus() == 11) {
                    mDialogStatus.dismiss();
                } else {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(R.id.constraint_layout_root_view, new AddIssueFragment(1,
                            true, true, true, true, false, 9, false, "",
                            1, new AddIssueFragment.Callback() {
                        @Override
                        public void save(IssueModel model) {
                            // This local manager shadows the field, but both come from
                            // getFragmentManager, so the tag lookup in handlerHolderRefuseMethod
                            // finds this fragment.
                            FragmentManager manager = getFragmentManager();
                            if (SDKUtil.isNetworkAvailable(PropApprovalActivity.this)) {
                                new RPProgressFragment().show(manager, "setIssueStatus_refuse");
                                // Submits with the "RR" code. Unlike the hold path, the form's
                                // media list is passed on as it is, and the reply goes to
                                // handlerHolderRefuse.
                                UUID_setIssueStatus = new MaintenanceService().setIssueStatus(PropApprovalActivity.this, mtnIssueDetail.getId(),
                                        0, "RR", model.getComment().getComment(),
                                        model.getMediaList(), "", -1, -1, -1, handlerHolderRefuse);
                            } else {
                                Toast.makeText(PropApprovalActivity.this, getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void cancle() {

                        }
                    }, null, getString(com.syrevel.rpsdk.R.string.input_refuse_reason), 500));
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            });

            // Icons follow the same order as the names: tick for pass, undetermined for hold, red
            // cross for refuse.
            if (approvalStatus != 2) {
                listIco.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                listIco.add(com.syrevel.rpsdk.R.drawable.icon_bm_undetermined);
            }
            listIco.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
            mDialogStatus = new CustomerDialog(this, R.style.customer_dialog, list, listener, listIco, null);
            mDialogStatus.show();
        }
    }

    private void showNextStep() {
        String vendor = tvSupplier.getText().toString();
        String priority = tvPriority.getText().toString();
        String number = etApproveAmount.getText().toString();
        // Next counts as active only if supplier, priority and amount are non-empty, the issue is
        // passed, and there is enough stock. Because && short-circuits, underStock and its error
        // banner run only when the first four checks hold.
        if (!TextUtils.isEmpty(vendor) && !TextUtils.isEmpty(priority)
                && mPassIdSet.size() > 0
                && !TextUtils.isEmpty(number) && underStock()) {
            tvApprovalNext.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_allconers6_blue);
            canNext = true;
        } else {
            tvApprovalNext.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white80);
            canNext = false;
        }
    }

    /**
     * Returns true when stock is enough, and records the outcome in the issue as underStock 0 or
     * 1; the flag is reset to 0 on every call.
     */
    private boolean underStock() {
        boolean isOutOfStockApplyProp = Control.getControl().getOwnerInfo().isOutOfStcokApplyProp();
        mtnIssueDetail.setUnderStock(0);
        // Out-of-stock approval is blocked unless the owner allows applying without stock
        if (!isOutOfStockApplyProp && mtnIssueDetail.isVerified()) {
            MTNVendor vendor = mtnIssueDetail.getVendor();
            if (vendor != null && vendor.getId() != null && !vendor.getId().equals("")
                    && vendor.getCount() < mtnIssueDetail.getApprovalCount()) {
                mtnIssueDetail.setUnderStock(1);
            }
        }

        if (mtnIssueDetail.getUnderStock() == 1) {
            // Before the first Next press a shortage only greys out the button; after it, the
            // shortage message is shown too.
            if (isClicked) {
                ErrorToastView.showErrorToast(this, error_toast_approval_view, getString(com.syrevel.rpsdk.R.string.mnt_approval_inventory_shortage));
            }
            return false;
        } else {
            ErrorToastView.hideErrorToast(error_toast_approval_view);
            return true;
        }
    }

    private void checkOnNextStep() {
        // isClicked is set before re-evaluating, so a stock shortage shows its message on this
        // very press.
        isClicked = true;
        showNextStep();
        if (!canNext) {
            return;
        }
        if (!SDKUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources()
                    .getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        List<HashMap<String, Object>> toSubmitList = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> storeMap = new HashMap<String, Object>();

        List<MTNPropIssueDetail> toSubmitPassList = new ArrayList<MTNPropIssueDetail>();


        // Only a verified issue is submitted. Otherwise the list stays empty and the vendor loop
        // below has nothing to check.
        if (mtnIssueDetail.isVerified()) {
            toSubmitPassList.add(mtnIssueDetail);
        }


        if (toSubmitPassList.size() != 0) {
            // Each map pairs the issue with its list of passed issues; here it holds at most one
            // map with a single issue.
            storeMap.put("storeIssueDetail", mtnIssueDetail);
            storeMap.put("issueList", toSubmitPassList);
        }

        if (storeMap.size() != 0) {
            toSubmitList.add(storeMap);
        }
        //判断是否有至少一个工程商没有填
        for (HashMap<String, Object> map : toSubmitList) {
            List<MTNPropIssueDetail> issueDetails = (List<MTNPropIssueDetail>) map.get("issueList");
            for (MTNPropIssueDetail detailItem : issueDetails) {
                // A vendor counts as missing when it is null, has a null or empty name, or has a
                // null id; the first such issue shows a toast and stops.
                mLackVendor = detailItem.getVendor() == null ||
                        (detailItem.getVendor().getVendorName() == null || detailItem.getVendor().getVendorName().equalsIgnoreCase(""))
                        || detailItem.getVendor().getId() == null;
                if (mLackVendor) {
                    ToastUtil.showShortToast(this, getString(com.syrevel.rpsdk.R.string.please_choose_vendor));
                    return;
                }
            }
        }

        //判断是否有填好的工程商
        if (mLackVendor) {
            Toast.makeText(this, getString(com.syrevel.rpsdk.R.string.please_choose_vendor), Toast.LENGTH_SHORT).show();
        } else {
            // The preview screen gets the list under "datas" and "sourceApplyType" set to false.
            // This screen stays open underneath it.
            Intent intent = new Intent(PropApprovalActivity.this, OrderPreviewActivity.class);
            intent.putExtra("sourceApplyType", false);
            intent.putExtra("datas", (Serializable) toSubmitList);
            startActivity(intent);
        }

    }
}
