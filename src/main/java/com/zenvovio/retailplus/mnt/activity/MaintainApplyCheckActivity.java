/*
 * Lists a store's repair issues awaiting verification, lets the user switch store, and forwards
 * the verified subset to an order preview. onCreate binds views, then initData reads the store
 * from the intent, shows a progress dialog and requests the pending list through
 * MaintenanceService, keeping the returned request id. The reply comes through handlerHolder into
 * handleMessage and is accepted only if its id matches the latest request; then a new adapter is
 * installed and the dialog is dismissed by its shared tag. Choosing another store repeats the
 * save-and-request cycle, and the next-step button filters and checks the list before opening
 * OrderPreviewActivity.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseFragmentActivity;
import com.zenvovio.retailplus.mnt.adapter.MaintainApplyCheckAdapter;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SPUtil;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 维修申请校验页面
 */
public class MaintainApplyCheckActivity extends BaseFragmentActivity implements ActivityInterface,Handler.Callback {

    // 数据表
    private List<HashMap<String,Object>> datas = new ArrayList<>();
    /**
     * Rebuilt on every successful reply, so it always wraps the current datas list.
     */
    private MaintainApplyCheckAdapter mMaintainApplyCheckAdapter;
    /**
     * Only one of the chosen store or domain is kept by onActivityResult; the other is set to
     * null.
     */
    private StoreVO mStoreVO;
    private DomainVO mDomainVO;
    /**
     * Read from the "source" extra with a default of true and forwarded unchanged to the order
     * preview as "sourceApplyType".
     */
    private boolean mApplyType;
    /**
     * Recomputed on each next-step tap; true when any verified issue lacks a vendor name.
     */
    private boolean mLackVendor;

    // <UI>
    private TextView mTvStore;
    private ImageView mIvBack;
    private TextView mTvNextStep;

    public Set<String> getmPassIds() {
        return mPassIds;
    }

    public void setmPassIds(Set<String> mPassIds) {
        this.mPassIds = mPassIds;
    }

    private Set<String> mPassIds = new HashSet<>();

    public TextView getmTvNextStep() {
        return mTvNextStep;
    }

    public void setmTvNextStep(TextView mTvNextStep) {
        this.mTvNextStep = mTvNextStep;
    }

    // </UI>
    private ListView mLvMain;

    // <Handler>
    private HandlerHolder handlerHolder = new HandlerHolder((Handler.Callback) this);

    // <Request_Json>
    private String UUID_getPendVerifyIssueList;

    // <常量>
    public static final String Mnt_DomainNO_KEY = "Mnt_DomainNO_KEY";
    /**
     * Each preference key gets the current user id appended, so every user keeps a separate
     * last-chosen store.
     */
    public static final String Mnt_ObjectId_KEY = "Mnt_ObjectId_KEY";
    public static final String Mnt_StoreName_KEY = "Mnt_StoreName_KEY";

    // 当前商家的objectId
    private String mObjectId = "";
    /**
     * Domain number sent with every pending-list request; replaced when another store or domain is
     * chosen.
     */
    private String mDomainNO;
    private String mStoreName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mnt_act_maintainapplycheck);

        // 初始化UI
        findView();

        // 初始化数据，访问后台获取列表
        initData();
        // 设置点击事件
        addAction();

        // Slide-in animation on entry; the back icon plays the matching slide-out.
        overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);
    }

    @Override
    public void findView() {
        mIvBack = (ImageView) findViewById(R.id.mnt_act_maintainapplycheck_iv_back);
        mTvNextStep = (TextView) findViewById(R.id.mnt_act_maintainapplycheck_tv_nextstep);
        mLvMain = (ListView) findViewById(R.id.mnt_act_maintainapplycheck_lv_main);
        mTvStore = (TextView) findViewById(R.id.mnt_act_store);
    }

    /**
     * 处理Handler消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (handlerHolder.equals(msg.getTarget())) {
            handlerHolderData(msg);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * 处理返回结果
     */
    private void handlerHolderData(Message msg) {
        // Every reply map carries its request id under "UUID" and its payload under "DATA".
        HashMap data = (HashMap) msg.obj;
        // Replies to an earlier request, replaced when the user switched stores, fail this check
        // and are dropped.
        if(data.get("UUID").equals(UUID_getPendVerifyIssueList)){
            switch (msg.what){
                // Success: DATA is the new issue list, which replaces datas entirely and gets a
                // fresh adapter.
                case 0:
                    datas = (List<HashMap<String, Object>>) data.get("DATA");
                    mMaintainApplyCheckAdapter = new MaintainApplyCheckAdapter(this,datas,true);
                    mLvMain.setAdapter(mMaintainApplyCheckAdapter);
                    // Dismiss the progress dialog shown under the same tag by initData or
                    // requestQuestData; allowing state loss avoids an exception if the reply
                    // arrives after the activity saved its state.
                    DialogFragment oldFragment = (DialogFragment) getFragmentManager().findFragmentByTag("getPendVerifyIssueList");
                    if (oldFragment != null) {
                        if ((oldFragment.getDialog() != null) && oldFragment.getDialog().isShowing()) {
                            oldFragment.dismissAllowingStateLoss();
                        }
                    }
                    break;
                // Failure: DATA holds a message string, shown as a toast before the dialog is
                // closed.
                case -1:
                    String msgString = (String) data.get("DATA");
                    Toast.makeText(MaintainApplyCheckActivity.this, msgString, Toast.LENGTH_SHORT).show();
                    DialogFragment fragment;
                    fragment = (DialogFragment) getFragmentManager()
                            .findFragmentByTag("getPendVerifyIssueList");
                    if (fragment != null
                            && fragment.getDialog() != null
                            && fragment.getDialog().isShowing()) {
                        fragment.dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    }

    @Override
    public void initData() {
        // Store identity comes from the caller's extras; mStoreName is shown in the store label
        // right away.
        mApplyType = getIntent().getBooleanExtra("source", true);
        mDomainNO = getIntent().getStringExtra("mDomainNO");
        mStoreName = getIntent().getStringExtra("mStoreName");
        mObjectId = getIntent().getStringExtra("mObjectId");
        mTvStore.setText(mStoreName);
        // The tag lets handlerHolderData find and dismiss this dialog later.
        new RPProgressFragment().show(getFragmentManager(), "getPendVerifyIssueList");
        MaintenanceService maintenanceService = new MaintenanceService();
        // Keep the returned id so only the reply to this request is accepted.
        UUID_getPendVerifyIssueList = maintenanceService.getPendVerifyIssueList(this, HttpUtil.getOwnerId(this), mDomainNO, handlerHolder);
        // 将domainNO保存
        saveMntSharePreference();
    }

    private void saveMntSharePreference(){
        // Writes the current domain number, object id and store name under user-specific keys;
        // apply stores them asynchronously.
        SharedPreferences mnt_store = SPUtil.getSP(MaintainApplyCheckActivity.this, null);
        String userId = Control.getControl().getmUserDeatilInfo().getUserId();
        mnt_store.edit()
                .putString(Mnt_DomainNO_KEY+userId, mDomainNO)
                .putString(Mnt_ObjectId_KEY+userId, mObjectId)
                .putString(Mnt_StoreName_KEY+userId, mStoreName)
                .apply();
    }

    /**
     * 物理返回
     */
    @Override
    public void onBackPressed() {
        // The same result the back icon reports.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void addAction() {
        // Back icon: report RESULT_OK, close, then override the exit animation, called after
        // finish so it applies to this exit.
        mIvBack.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.remain,R.anim.out_from_right_200ms);
        });
        mTvNextStep.setOnClickListener(v -> {
            // 点击进入下一步，提交最终确认单
            //点击进入下一步的时候，再判断一下网络
            if (!SDKUtil.isNetworkAvailable(MaintainApplyCheckActivity.this)) {
                // 没有网络情况下提示用户网络不可用
                Toast.makeText(MaintainApplyCheckActivity.this, getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
            } else {
                // 将有效的数据保存到dataSendPre中
                List<HashMap<String, Object>> dataSendPre = new ArrayList<>();
                // Each entry holds an MTNIssueDetail under "storeIssueDetail" and its
                // MTNRepairIssueDetail list under "issueList".
                for (HashMap<String, Object> data : datas) {
                    HashMap<String, Object> dataMap = new HashMap<>();
                    MTNIssueDetail iMTNIssueDetail = (MTNIssueDetail) data.get("storeIssueDetail");
                    List<MTNRepairIssueDetail> iMTNRepairIssueDetail_ConfirmList = new ArrayList<>();
                    List<MTNRepairIssueDetail> iMTNRepairIssueDetailList = (List<MTNRepairIssueDetail>) data.get("issueList");
                    for (MTNRepairIssueDetail iMTNRepairIssueDetail : iMTNRepairIssueDetailList) {
                        if (iMTNRepairIssueDetail.isVerified()) {
                            iMTNRepairIssueDetail_ConfirmList.add(iMTNRepairIssueDetail);
                        }
                    }
                    // Example: an entry with three issues of which one is verified yields a map
                    // with its storeIssueDetail and a one-item issueList; an entry with none
                    // verified leaves dataMap empty and is skipped.
                    if (iMTNRepairIssueDetail_ConfirmList.size() != 0) {
                        dataMap.put("storeIssueDetail", iMTNIssueDetail);
                        dataMap.put("issueList", iMTNRepairIssueDetail_ConfirmList);
                    }
                    if (dataMap.size() != 0) {
                        dataSendPre.add(dataMap);
                    }
                }
                // 判断供应商是否选择
                mLackVendor = false;
                // Only the kept, verified issues are checked: a null vendor, a null vendor name or
                // an empty one sets mLackVendor, and the OR keeps it set for the rest of the loop.
                for (HashMap<String, Object> map : dataSendPre) {
                    List<MTNRepairIssueDetail> mtnRepairIssueDetails = (List<MTNRepairIssueDetail>) map.get("issueList");
                    for (MTNRepairIssueDetail mtnRepairIssueDetail : mtnRepairIssueDetails) {
                        mLackVendor = mLackVendor
                                || mtnRepairIssueDetail.getVendor() == null
                                || mtnRepairIssueDetail.getVendor().getVendorName() == null
                                || mtnRepairIssueDetail.getVendor().getVendorName().equalsIgnoreCase("");
                    }
                }
                if (mLackVendor) {
                    Toast.makeText(MaintainApplyCheckActivity.this, getString(com.syrevel.rpsdk.R.string.please_choose_vendor), Toast.LENGTH_SHORT).show();
                } else {
                    // When no issue was verified, dataSendPre is empty, the vendor check finds
                    // nothing, and this branch runs with an empty list.
                    Intent intent = new Intent(MaintainApplyCheckActivity.this, OrderPreviewActivity.class);
                    intent.putExtra("sourceApplyType", mApplyType);
                    intent.putExtra("datas", (Serializable) dataSendPre);
                    startActivity(intent);
                }
            }
        });
        mTvStore.setOnClickListener(v -> {
            chooseStore();
        });
    }

    /**
     * 选择商家
     */
    private void chooseStore() {
        Intent intent = new Intent(MaintainApplyCheckActivity.this, ChooseStoreActivity.class);
        // Request code 1 is matched in onActivityResult; the current objectId is passed along with
        // model 2.
        intent.putExtra("model", 2);
        intent.putExtra("objectId", mObjectId);
        startActivityForResult(intent, 1);
    }

    @SuppressWarnings("static-access")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 for request 1 is handled; other results leave the selection and list
        // unchanged.
        if (resultCode == 10
                && requestCode == 1) {
            // The chooser may return a StoreVO or a DomainVO; either fills the same three fields
            // and clears the other reference, while any other object leaves the fields as they
            // were but still triggers the save and reload below.
            if (data.getSerializableExtra("object") instanceof StoreVO) {
                mStoreVO = (StoreVO) data.getSerializableExtra("object");
                mObjectId = mStoreVO.getStoreID();
                mStoreName = mStoreVO.getStoreName();
                mDomainNO = mStoreVO.getDomainNo();
                mDomainVO = null;
            } else if (data.getSerializableExtra("object") instanceof DomainVO) {
                mDomainVO = (DomainVO) data.getSerializableExtra("object");
                mObjectId = mDomainVO.getDomainID();
                mStoreName = mDomainVO.getDomainName();
                mDomainNO = mDomainVO.getDomainNO();
                mStoreVO = null;
            }
            mTvStore.setText(mStoreName);
            // 保存到SP中
            saveMntSharePreference();
            // Reload the list for the new domain; the new request id replaces the old, so a reply
            // still pending for the previous store is ignored.
            requestQuestData(mDomainNO);
        }
    }

    /**
     * 访问后台数据：检校申请
     */
    private void requestQuestData(String domainNO) {
        // Same sequence as in initData: show the tagged dialog, then store the new request id so
        // older replies are dropped.
        new RPProgressFragment().show(getFragmentManager(), "getPendVerifyIssueList");
        MaintenanceService maintenanceService = new MaintenanceService();
        UUID_getPendVerifyIssueList = maintenanceService.getPendVerifyIssueList(this, HttpUtil.getOwnerId(this), domainNO, handlerHolder);
    }
}
