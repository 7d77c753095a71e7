/*
 * Lets a user review one repair issue passed in through the launching Intent, pick its vendor,
 * priority and approval decision, and then either open an order preview or send a hold or refusal
 * to the server. initData fills the three labels from the issue. Tapping a label opens a choice
 * dialog whose per-row listeners write the choice back into the shared mtnIssueDetail and call
 * showNextStep, which enables or disables the next button. Vendors come from a Retrofit call, or
 * from a local MaintenanceService list when the response body is null or empty. Hold and refuse go
 * through MaintenanceService.setIssueStatus, and the result Messages reach handleMessage, which
 * routes them to one of two handler methods that check a request UUID.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCondition;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.mnt.bean.GetVendorsBean;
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
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class MaintainApprovalActivity extends BaseActivity
        implements ActivityInterface, View.OnClickListener, Handler.Callback {
    private TextView tvApprovalCancel;
    private TextView tvApprovalNext;
    private TextView tvSupplier;
    private TextView tvPriority;
    private TextView tvApproval;

    /**
     * The issue being approved, read from the "MTNIssueDetail" extra. Every dialog listener
     * changes this same object, and checkOnNextStep forwards it to the preview screen.
     */
    MTNRepairIssueDetail mtnIssueDetail;

    /**
     * Built anew on each checkApprovalStatus call. The hold and refuse listeners dismiss it in
     * their status-2 and status-11 branches; they can only run after it has been assigned, because
     * they are created in the same call that assigns it.
     */
    private CustomerDialog mDialogStatus;

    FragmentManager manager;

    /**
     * Request id returned by the hold submission. handlerHolderIndefiniteMethod ignores any
     * message whose "UUID" differs, so replies to older submissions are dropped.
     */
    String UUID_setIssueStatus_indefinite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_approval);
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
    }

    /**
     * Taken from the "Status" extra, and -1 when the extra is absent. The value 2 removes the
     * approve and hold rows from the approval dialog, so only refuse remains.
     */
    private int approvalStatus;
    @Override
    public void initData() {
        // Kept so both handler methods can find the progress fragments by tag. The hold flow shows
        // its progress fragment on this same manager.
        manager = getFragmentManager();
        mtnIssueDetail = (MTNRepairIssueDetail) getIntent().getSerializableExtra("MTNIssueDetail");
        approvalStatus = getIntent().getIntExtra("Status", -1);
        if (mtnIssueDetail != null) {
            MTNIssuePriority priority = mtnIssueDetail.getPriority();
            if (priority != null) {
                // Locale rule used throughout the class. A Japan build shows getDataName only
                // under a Japanese locale. Any other build shows it only under a Chinese locale.
                // Every other case shows getDataNameEN.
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

            MTNVendor vendor = mtnIssueDetail.getVendor();
            if (vendor != null) {
                tvSupplier.setText(vendor.getVendorName());
            }

            // Expects at least one condition, and only the first one decides the approval label.
            // The cast is needed because the list is read without a typed element.
            if (mtnIssueDetail.getConditions().get(0) != null &&
                    ((MTNCondition) mtnIssueDetail.getConditions().get(0)).getNameChs() != null) {
                // ChoiceApprovalStatus:审批的id（0:待审批；1:暂缓，2:审批通过;3 ：拒绝）
                int ChoiceApprovalStatus = -1;
                switch (((MTNCondition) mtnIssueDetail.getConditions().get(0)).getNameChs()) {
                    case "waitVerify":
                        ChoiceApprovalStatus = 0;
                        break;
                    case "pending":
                        ChoiceApprovalStatus = 1;
                        break;
                    case "verifyPassed":
                        ChoiceApprovalStatus = 2;
                        break;
                    case "refuse":
                        ChoiceApprovalStatus = 3;
                        break;
                    default:
                        break;
                }
                // Only held (1) and rejected (3) change the label. For example, "pending" maps to
                // 1 and shows the held string. Waiting (0), passed (2) and unknown names (-1) keep
                // the layout's own text.
                switch (ChoiceApprovalStatus) {
                    case 1:
                        tvApproval.setText(getString(com.syrevel.rpsdk.R.string.held));
                        break;
                    case 2:
                        break;
                    case 3:
                        tvApproval.setText(getString(com.syrevel.rpsdk.R.string.Rejected));
                        break;
                    default:
                        break;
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
    }

    /**
     * Stored so onDestroy can cancel a request that is still pending.
     */
    private Call<List<GetVendorsBean>> vendorsCall;
    /**
     * Raw server response. dataComparison converts it into mMTNVendors.
     */
    private List<GetVendorsBean> vendorsBeanList = new ArrayList<>();
    /**
     * Vendors shown in the dialog. The listeners in getVendorData hold elements of this list, and
     * indexOf looks them up by position.
     */
    private List<MTNVendor> mMTNVendors = new ArrayList<>();

    private void requestVendors(final MTNRepairIssueDetail data, final String mcid, final String storeid) {
        RPlusApiService apiService = (RPlusApiService) RPlusHttpUtils
                .getInstance()
                .createServiceFrom(RPlusApiService.class);

        // The request runs asynchronously. The dialog only opens once onResponse has received a
        // 200.
        vendorsCall = apiService.getVendors(mcid, storeid);
        vendorsCall.enqueue(new RPlusCallBack<List<GetVendorsBean>>() {
            @Override
            public void onResponse(Call<List<GetVendorsBean>> call, Response<List<GetVendorsBean>> response) {
                super.onResponse(call, response);
                // Only 200 counts as success. Any other code goes to the else branch. For other
                // 2xx codes Retrofit leaves errorBody() null, so nothing is shown.
                if (response.code() == 200) {
                    vendorsBeanList = response.body();

                // The order matters: dataComparison must rebuild mMTNVendors before getVendorData
                // reads it.
                dataComparison();
                    getVendorData(data);

                } else {
                    try {
                        if (response.errorBody() != null) {
                            // the error body can only be read once
                            String errorMessage = response.errorBody().string();
                            // An empty error body shows no toast.
                            if (!TextUtils.isEmpty(errorMessage)) {
                                ToastUtil.showShortToast(MaintainApprovalActivity.this, errorMessage);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<GetVendorsBean>> call, Throwable t) {
                // Failures, including the cancellation from onDestroy, only reach the base
                // callback, so no dialog opens.
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Turns each server vendor into an unselected MTNVendor that carries the id and name. The list
     * is cleared first so that repeated taps don't add duplicates. When the server list is null or
     * empty, the field is replaced with the locally stored vendor list.
     */
    private void dataComparison() {
        if (vendorsBeanList != null && vendorsBeanList.size() > 0) {
            if (mMTNVendors.size() > 0) {
                mMTNVendors.clear();
            }
            for (GetVendorsBean vendorsBean : vendorsBeanList) {
                MTNVendor mtnVendor = new MTNVendor();
                mtnVendor.setId(vendorsBean.getVendorId());
                mtnVendor.setVendorName(vendorsBean.getVendorName());
                mtnVendor.setIsSelected(Boolean.FALSE);
                mMTNVendors.add(mtnVendor);
            }
        } else {
            mMTNVendors = new MaintenanceService().getMTNVendorList(MaintainApprovalActivity.this);
        }
    }

    /**
     * Position of the chosen vendor in mMTNVendors. It is -1 until a choice is made, and also -1
     * if indexOf cannot find the vendor.
     */
    private int mIntSupplierPosition = -1;
    /**
     * Builds two parallel lists: label i and listener i belong to vendor i. currentVendor is the
     * label of the vendor whose name matches the issue's current vendor, so the dialog can mark
     * it. If several vendors share that name, the last one wins. A label with a count of 3 reads
     * "name(3)", while a zero count shows the bare name.
     */
    private void getVendorData(MTNRepairIssueDetail data) {
        List<MTNVendor> vendorList = mMTNVendors;

        List<String> listContent = new ArrayList<>();
        List<View.OnClickListener> listOnClick = new ArrayList<>();

        String currentVendor = "";
        for (final MTNVendor vendor : vendorList) {
            if (data.getVendor() != null
                    && !SDKUtil.isNull(data.getVendor().getVendorName()) &&
                    data.getVendor().getVendorName().equals(vendor.getVendorName())) {

                if (vendor.getCount() != 0) {
                    currentVendor = vendor.getVendorName() + "(" + vendor.getCount() + ")";
                } else {
                    currentVendor = vendor.getVendorName();
                }
            }
            if (vendor.getCount() != 0) {
                listContent.add(vendor.getVendorName() + "(" + vendor.getCount() + ")");
            } else {
                listContent.add(vendor.getVendorName());
            }
            // Each lambda captures its own vendor, so tapping row i assigns vendor i.
            listOnClick.add(
                    v -> {
                        if (vendor.getCount() != 0) {
                            tvSupplier.setText(String.valueOf(vendor.getVendorName() + "(" + vendor.getCount() + ")"));
                        } else {
                            tvSupplier.setText(vendor.getVendorName());
                        }
                        // data is the same mtnIssueDetail that onClick passed in, so the choice
                        // reaches checkOnNextStep.
                        data.setVendor(vendor);
                        mIntSupplierPosition = mMTNVendors.indexOf(vendor);
                        showNextStep();
                    }
            );
        }

        StateDialogVendor stateDialog2 = new StateDialogVendor(MaintainApprovalActivity.this, R.style.customer_dialog, listContent, listOnClick, currentVendor, com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
        stateDialog2.show();
    }

    /**
     * When offline, shows a toast and stops. Otherwise it builds a list of at most one map with
     * the keys "storeIssueDetail" and "issueList", and only when the issue has been marked
     * verified by the approve option. If the issue is not verified the list stays empty, the loop
     * below is skipped and mLackVendor keeps its earlier value, which is false on first use.
     */
    private void checkOnNextStep() {
        if (!SDKUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
        }else {
            List<Map<String, Object>> issueDataList = new ArrayList<>();
            Map<String, Object> issueData = new HashMap<>();
            List<MTNRepairIssueDetail> issueList = new ArrayList<>();

            if (mtnIssueDetail.isVerified()) {
                issueList.add(mtnIssueDetail);
            }

            if (issueList.size() != 0) {
                issueData.put("storeIssueDetail", mtnIssueDetail);
                issueData.put("issueList", issueList);
            }

            if (issueData.size() != 0) {
                issueDataList.add(issueData);
            }
            for (Map<String, Object> data : issueDataList) {
                List<MTNRepairIssueDetail> issueDetails = (List<MTNRepairIssueDetail>) data.get("issueList");
                for (MTNRepairIssueDetail issueDetail : issueDetails) {
                    // True when the vendor is null, has a null name, or has an empty name. Because
                    // each list holds at most one issue, the flag reflects that single issue.
                    mLackVendor = issueDetail.getVendor() == null
                            || issueDetail.getVendor().getVendorName() == null
                            || issueDetail.getVendor().getVendorName().equalsIgnoreCase("");
                }
            }

            if (mLackVendor) {
                Toast.makeText(this, getString(com.syrevel.rpsdk.R.string.please_choose_vendor), Toast.LENGTH_SHORT).show();
            } else {
                // The preview receives "sourceApplyType" set to true and the list as Serializable.
                // ArrayList and HashMap are serializable, and the issue already arrived as a
                // serializable extra.
                Intent intent = new Intent(this, OrderPreviewActivity.class);
                intent.putExtra("sourceApplyType", true);
                intent.putExtra("datas", (Serializable) issueDataList);
                startActivity(intent);
            }
        }
    }

    /**
     * Holds the approved issue's id. The hold option clears it. showNextStep needs it to be
     * non-empty before it enables the next button.
     */
    private Set<String> mPassIdSet = new HashSet<>();

    @SingleClick
    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each label opens its own choice dialog.
        switch (view.getId()) {
            case R.id.text_approval_cancel:
                finish();
                break;
            case R.id.tv_approval_next:
                checkOnNextStep();
                break;
            case R.id.tv_supplier:
                MTNRepairIssueDetail detail;
                detail = mtnIssueDetail;
                // The vendor request uses the issue's MCID and its store's id, so the issue must
                // carry a store.
                requestVendors(detail, detail.getMCID(), detail.getStore().getStoreID());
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
     * Enables next only when the vendor and priority labels are non-empty and an approval is
     * recorded. For example, vendor "X" and priority "High" with nothing approved still leaves the
     * button disabled.
     */
    private void showNextStep() {
        String vendor = tvSupplier.getText().toString();
        String piority = tvPriority.getText().toString();

        if (!TextUtils.isEmpty(vendor) && !TextUtils.isEmpty(piority) && mPassIdSet.size() > 0) {
            tvApprovalNext.setEnabled(true);
        } else {
            tvApprovalNext.setEnabled(false);
        }
    }

    /**
     * The current label is computed with the same locale rule, written here as a ternary.
     * Priorities come back synchronously from MaintenanceService for this owner id and the
     * "Priority" type. Each row's listener sets the label, writes the priority into the issue and
     * re-checks the next button.
     */
    private void checkPriority() {
        String currentPriority = "";
        if (mtnIssueDetail.getPriority() != null) {
            if (ConstantNet.isJapanVersion() ? SDKUtil.isLanguageJP(this) : SDKUtil.isLanguageCN(this)) {
                currentPriority = mtnIssueDetail.getPriority().getDataName();
            } else {
                currentPriority = mtnIssueDetail.getPriority().getDataNameEN();
            }
        }

        MaintenanceService service = new MaintenanceService();
        List<MTNIssuePriority> issuePriority = service
                .getIssuePriority(this, HttpUtil.getOwnerId(this), "Priority", null);

        List<String> listContent = new ArrayList<>();
        List<View.OnClickListener> listOnClick = new ArrayList<>();

        for (MTNIssuePriority priority : issuePriority) {
            if (ConstantNet.isJapanVersion()) {
                if (SDKUtil.isLanguageJP(this)) {
                    listContent.add(priority.getDataName());
                } else {
                    listContent.add(priority.getDataNameEN());
                }
            } else {
                if (SDKUtil.isLanguageCN(this)) {
                    listContent.add(priority.getDataName());
                } else {
                    listContent.add(priority.getDataNameEN());
                }
            }

            listOnClick.add(
                    v -> {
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
                        mtnIssueDetail.setPriority(priority);
                        showNextStep();
                    }
            );
        }

        StateDialog stateDialog2 = new StateDialog(this, R.style.customer_dialog,
                listContent, listOnClick, currentPriority, com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
        stateDialog2.show();
    }

    /**
     * Request id returned by the refusal submission. handlerHolderRefuseMethod matches replies
     * against it.
     */
    String UUID_setIssueStatus;

    /**
     * Does nothing once the label reads the refused string, which a successful refusal sets.
     * CustomerDialog receives labels, listeners and icons that are matched by position: approve,
     * hold, refuse when approvalStatus is not 2, and only refuse when it is 2. The labels are
     * added only for users holding the MNT0004 right, while the listeners and icons are added
     * either way.
     */
    private void checkApprovalStatus() {

        // Trimmed so that surrounding whitespace in the label doesn't defeat the comparison.
        String currentStatus = tvApproval.getText().toString().trim();

        if (!currentStatus.equals(getString(com.syrevel.rpsdk.R.string.refused))) {

            List<String> listContent = new ArrayList<>();
            if (new UserService().hasRight(this, 0, null, MTNInts.RIGHTS_MNT0004)) {
                if (approvalStatus != 2) {
                    listContent.add(getString(com.syrevel.rpsdk.R.string.mnt_send_single));
                    listContent.add(getString(com.syrevel.rpsdk.R.string.hold));
                }
                listContent.add(getString(com.syrevel.rpsdk.R.string.refused));
            }

            List<View.OnClickListener> listOnClick = new ArrayList<>();

            if (approvalStatus != 2) {
                // Approve: marks the issue verified, which checkOnNextStep requires, and records
                // its id so next can become enabled.
                listOnClick.add(
                        v -> {
                            tvApproval.setText(getString(com.syrevel.rpsdk.R.string.mnt_send_single));
                            mtnIssueDetail.setVerified(true);
                            mPassIdSet.add(mtnIssueDetail.getId());
                            showNextStep();
                        });
            }

            if (approvalStatus != 2) {
                listOnClick.add(
                        v -> {
                            // Hold: when the status is already 2, it only relabels, closes the
                            // dialog and clears the approval set, which disables next. Otherwise
                            // it opens a fragment that asks for a reason.
                            if (mtnIssueDetail.getStatus() == 2) {
                                tvApproval.setText(getString(com.syrevel.rpsdk.R.string.hold));

                                mDialogStatus.dismiss();

                                mPassIdSet.clear();

                                showNextStep();

                            } else {
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                transaction.add(R.id.constraint_layout_root_view, new AddIssueFragment(1, true, true, true, true, false, 9, false, "", 0, new AddIssueFragment.Callback() {

                                            @Override
                                            public void save(IssueModel issueModel) {
                                                // Falls back to an empty list when no media was
                                                // attached.
                                                List imgList = new ArrayList<>();
                                                if (issueModel.getMediaList() != null) {
                                                    imgList = issueModel.getMediaList();
                                                }

                                                if (SDKUtil.isNetworkAvailable(MaintainApprovalActivity.this)) {
                                                    RPProgressFragment fragment = new RPProgressFragment();
                                                    // Tagged so that handlerHolderIndefiniteMethod can
                                                    // find and dismiss this fragment.
                                                    fragment.show(manager, "setIssueStatus_indefinite");

                                                   // Submits with code "RP" and replies to
                                                   // handlerHolderIndefinite. The refusal call below
                                                   // differs in its code, handler and tag, and in
                                                   // passing getMediaList() without the empty-list
                                                   // fallback.
                                                   UUID_setIssueStatus_indefinite = new MaintenanceService()
                                                            .setIssueStatus(MaintainApprovalActivity.this,
                                                                    mtnIssueDetail.getId(),
                                                                    1,
                                                                    "RP",
                                                                    issueModel.getComment().getComment(),
                                                                    imgList,
                                                                    "",
                                                                    -1,
                                                                    -1,
                                                                    -1,
                                                                    handlerHolderIndefinite);
                                                } else {
                                                    Toast.makeText(MaintainApprovalActivity.this, getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void cancle() {
                                            }
                                        }, null, getString(com.syrevel.rpsdk.R.string.input_indefinite_reason))
                                );
                                // On the back stack, so Back removes the reason fragment.
                                // commitAllowingStateLoss commits even after state was saved, at
                                // the cost of the fragment not being restored.
                                transaction.addToBackStack(null);
                                transaction.commitAllowingStateLoss();
                            }
                        });
            }

            listOnClick.add(
                    v -> {
                        // Refuse: status 11 is the value set after a successful refusal, and in
                        // that case the dialog just closes.
                        if (mtnIssueDetail.getStatus() == 11) {
                            mDialogStatus.dismiss();
                        } else {
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.add(R.id.constraint_layout_root_view, new AddIssueFragment(1, true, true, true, true, false, 9, false, "", 0, new AddIssueFragment.Callback() {

                                        @Override
                                        public void save(IssueModel issueModel) {
                                            // Shadows the field, but it is the same activity
                                            // FragmentManager, so the tag lookup in the handler
                                            // still finds the fragment.
                                            FragmentManager manager = getFragmentManager();
                                            if (SDKUtil.isNetworkAvailable(MaintainApprovalActivity.this)) {
                                                RPProgressFragment fragment = new RPProgressFragment();
                                                fragment.show(manager, "setIssueStatus_refuse");

                                                UUID_setIssueStatus = new MaintenanceService().setIssueStatus(MaintainApprovalActivity.this,
                                                        mtnIssueDetail.getId(),
                                                        1,
                                                        "RR",
                                                        issueModel.getComment().getComment(),
                                                        issueModel.getMediaList(),
                                                        "",
                                                        -1,
                                                        -1,
                                                        -1,
                                                        handlerHolderRefuse);
                                            } else {
                                                Toast.makeText(MaintainApprovalActivity.this, getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void cancle() {
                                        }
                                    }, null, getString(com.syrevel.rpsdk.R.string.input_refuse_reason))
                            );
                            transaction.addToBackStack(null);
                            transaction.commitAllowingStateLoss();
                        }
                    });

            // Icons line up with the labels and listeners: green tick, undetermined, and then red
            // cross.
            List<Integer> iconResIds = new ArrayList<>();
            if (approvalStatus != 2) {
                iconResIds.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                iconResIds.add(com.syrevel.rpsdk.R.drawable.icon_bm_undetermined);
            }
            iconResIds.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);

            mDialogStatus = new CustomerDialog(this, R.style.customer_dialog, listContent, listOnClick, iconResIds, null);
            mDialogStatus.show();
        }
    }

    /**
     * handleMessage identifies messages from the hold submission by comparing their target with
     * this handler.
     */
    HandlerHolder handlerHolderIndefinite = new HandlerHolder(this);
    private void handlerHolderIndefiniteMethod(Message msg) {
        // msg.obj is expected to be a HashMap carrying the request id under "UUID".
        String messageUUID = (String) ((HashMap<String, String>) msg.obj).get("UUID");

        if (messageUUID.equals(UUID_setIssueStatus_indefinite)) {
            // What 0 (success) and -1 (failure) mean. Other codes are ignored. Success closes the
            // progress fragment, returns RESULT_OK and finishes the activity. Failure keeps the
            // activity open so the user can retry.
            switch (msg.what) {
                case 0:// 成功
                    Toast.makeText(MaintainApprovalActivity.this, getString(com.syrevel.rpsdk.R.string.submit_success), Toast.LENGTH_SHORT).show();
                    DialogFragment dialogFragment = (DialogFragment) manager.findFragmentByTag("setIssueStatus_indefinite");

                    // The fragment is dismissed only while its dialog is showing, which avoids
                    // dismissing one that is already gone.
                    if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                        dialogFragment.dismiss();
                    }
                    MaintainApprovalActivity.this.setResult(RESULT_OK);
                    MaintainApprovalActivity.this.finish();
                    break;
                case -1:
                    Toast.makeText(MaintainApprovalActivity.this, getString(com.syrevel.rpsdk.R.string.submit_failure), Toast.LENGTH_SHORT).show();
                    DialogFragment dialogFragment1 = (DialogFragment) manager.findFragmentByTag("setIssueStatus_indefinite");

                    if (dialogFragment1 != null && dialogFragment1.getDialog() != null && dialogFragment1.getDialog().isShowing()) {
                        dialogFragment1.dismiss();
                    }
                    break;
            }

        }
    }

    HandlerHolder handlerHolderRefuse = new HandlerHolder(this);
    private void handlerHolderRefuseMethod(Message msg) {
        String messageUUID = (String) ((HashMap<String, String>) msg.obj).get("UUID");

        // Same flow as the hold handler, but tied to the refusal request and its
        // "setIssueStatus_refuse" progress tag.
        if (messageUUID.equals(UUID_setIssueStatus)) {
            switch (msg.what) {
                case 0:// 成功
                    Toast.makeText(MaintainApprovalActivity.this, getString(com.syrevel.rpsdk.R.string.submit_success), Toast.LENGTH_SHORT).show();
                    DialogFragment dialogFragment = (DialogFragment) manager.findFragmentByTag("setIssueStatus_refuse");

                    if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                        dialogFragment.dismiss();
                    }
                    // The refused label and status 11 make later taps on the approval label and on
                    // refuse do nothing more, although finish follows at once.
                    tvApproval.setText(getString(com.syrevel.rpsdk.R.string.refused));
                    mtnIssueDetail.setStatus(11);
                    MaintainApprovalActivity.this.setResult(RESULT_OK);
                    MaintainApprovalActivity.this.finish();
                    break;
                case -1:
                    Toast.makeText(MaintainApprovalActivity.this, getString(com.syrevel.rpsdk.R.string.submit_failure), Toast.LENGTH_SHORT).show();
                    DialogFragment dialogFragment1 = (DialogFragment) manager.findFragmentByTag("setIssueStatus_refuse");

                    if (dialogFragment1 != null && dialogFragment1.getDialog() != null && dialogFragment1.getDialog().isShowing()) {
                        dialogFragment1.dismiss();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages are routed by the Handler they were sent to. Messages for any other handler
        // pass through untouched.
        if(msg.getTarget().equals(handlerHolderIndefinite)){
            handlerHolderIndefiniteMethod(msg);

        } else if(msg.getTarget().equals(handlerHolderRefuse)){
            handlerHolderRefuseMethod(msg);

        }
        // Returning false lets the Handler's own handleMessage run as well, as the
        // Handler.Callback contract specifies.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a pending vendor request stops its success path from opening a dialog over a
        // destroyed activity.
        if(vendorsCall!=null){
            if(!vendorsCall.isCanceled())
            vendorsCall.cancel();
        }
    }

    /**
     * Written by checkOnNextStep and kept between calls. When it is true, the preview is blocked
     * and a toast asks for a vendor.
     */
    private boolean mLackVendor;
}
