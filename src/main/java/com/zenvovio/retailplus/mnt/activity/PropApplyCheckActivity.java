/*
 * Shows a store's or domain's pending prop issues for verification, then passes the verified ones
 * on to an order preview. requestQuestData asks MaintenanceService for the list and tags a
 * progress dialog. The reply comes back through handleMessage, which keeps only the reply matching
 * the stored request UUID, installs the adapter and dismisses the progress dialog. Choosing
 * another store or domain through ChooseStoreActivity updates the fields, saves them per user in
 * SharedPreferences and reloads the list. The next-step button collects the verified issues and
 * blocks navigation while any of them lacks a vendor name.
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
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseFragmentActivity;
import com.zenvovio.retailplus.mnt.adapter.PropApplyCheckAdapter;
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
import java.util.Map;
import java.util.Set;

public class PropApplyCheckActivity extends BaseFragmentActivity implements ActivityInterface, Handler.Callback {

    private ImageView mIvBack;
    private TextView mTvNextStep;
    private TextView mTvTitle;
    private ListView mLvMain;

    /**
     * Id returned by the latest list request. Replies carrying any other UUID are ignored, so a
     * slow reply to an earlier store choice cannot overwrite the current list.
     */
    private String UUID_getPendVierfyPropList;
    private DomainVO mDomainVO;
    private StoreVO mStoreVO;
    private TextView mTvStore;
    private String mDomainNO;
    private String mStoreName = "";
    //页面之间需要的数据
    private boolean mApplyType; //标记自动or手动
    private boolean mLackVendor; //下个页面check是否有出现没有选择vendor的情况
    /**
     * Each entry is read by the next step as an MTNIssueDetail under "storeIssueDetail" and a list
     * of MTNPropIssueDetail under "issueList". A successful reply replaces the whole list.
     */
    private List<HashMap<String, Object>> datas = new ArrayList<>();
    private Set<String> mPassIds = new HashSet<>();
    private PropApplyCheckAdapter mPropApplyCheckAdapter;
    private String mObjectId = "";
    /**
     * Built with this activity as its callback, so its messages arrive in handleMessage.
     */
    private HandlerHolder handlerHolder = new HandlerHolder(this);

    public Set<String> getmPassIds() {
        return mPassIds;
    }

    public static final String Pro_DomainNO_KEY = "Pro_DomainNO_KEY";
    public static final String Pro_ObjectId_KEY = "Pro_ObjectId_KEY";
    public static final String Pro_StoreName_KEY = "Pro_StoreName_KEY";

    public TextView getmTvNextStep() {
        return mTvNextStep;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages targeted at handlerHolder are processed. Returning false means the message
        // is not marked as fully handled by this callback.
        if (handlerHolder.equals(msg.getTarget())) {
            handlerHolderData(msg);
        }
        return false;
    }

    private void handlerHolderData(Message msg) {
        // msg.obj must be a map with "UUID" and "DATA". For what 0, DATA is the issue list; for
        // what -1, it is an error text shown in a toast.
        HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
        if (data.get("UUID").equals(UUID_getPendVierfyPropList)) {
            switch (msg.what) {
                case 0:
                    datas = (List<HashMap<String, Object>>) data.get("DATA");
                    mPropApplyCheckAdapter = new PropApplyCheckAdapter(this, datas, true);
                    mLvMain.setAdapter(mPropApplyCheckAdapter);
                    // Dismisses the progress fragment that requestQuestData showed under the same
                    // tag, but only while its dialog is still showing.
                    if (!getFragmentManager().isDestroyed()) {
                        DialogFragment fragment = (DialogFragment) getFragmentManager().
                                findFragmentByTag("getPendVerifyIssueList");
                        if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                            fragment.dismiss();
                        }
                    }
                    break;
                case -1:
                    Toast.makeText(this, (String) data.get("DATA"), Toast.LENGTH_SHORT).show();
                    DialogFragment fragment = (DialogFragment) getFragmentManager().
                            findFragmentByTag("getPendVerifyIssueList");
                    if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                        fragment.dismiss();
                    }
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView must run before initData and addAction, because both use the view fields it
        // assigns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mnt_act_maintainapplycheck);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);

    }

    @Override
    public void findView() {
        mIvBack = (ImageView) findViewById(R.id.mnt_act_maintainapplycheck_iv_back);
        mTvNextStep = (TextView) findViewById(R.id.mnt_act_maintainapplycheck_tv_nextstep);
        mTvTitle = (TextView) findViewById(R.id.mnt_act_maintainapplycheck_tv_title);
        mTvStore = (TextView) findViewById(R.id.mnt_act_store);
        mLvMain = (ListView) findViewById(R.id.mnt_act_maintainapplycheck_lv_main);
    }

    @Override
    public void initData() {
        mTvTitle.setText(getString(com.syrevel.rpsdk.R.string.prop_apply_check));
        mTvStore.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
        //获取page传来的信息
        mApplyType = getIntent().getBooleanExtra("source", true);
        mDomainNO = getIntent().getStringExtra("mDomainNO");
        // getStringExtra gives null when the extra is absent, which replaces the "" initial value
        // and is then shown and saved as null.
        mStoreName = getIntent().getStringExtra("mStoreName");
        mTvStore.setText(mStoreName);
        requestQuestData(mDomainNO);
        // The initial store name and domain number are saved right away, so the preferences match
        // what the page shows before any store is chosen.
        saveProSharedPreferences();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is sent both here and from the back icon.
        setResult(RESULT_OK);
        super.onBackPressed();
    }


    @Override
    public void addAction() {
        mIvBack.setOnClickListener(v -> {
            // RESULT_OK is set before finish so the caller receives it, and the exit animation
            // matches the one used on entry.
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);

        });
        mTvNextStep.setOnClickListener(v -> {
            // Builds one map per data entry, keeping only its verified prop issues. Entries with
            // none verified are dropped. For example, entries holding 3 issues (1 verified) and 2
            // issues (none verified) yield a single map with 1 issue.
            List<Map<String, Object>> issueList = new ArrayList<>();
            for(Map<String, Object> data: datas) {
                Map<String, Object> map = new HashMap<>();
                MTNIssueDetail issueDetail = (MTNIssueDetail)data.get("storeIssueDetail");
                List<MTNPropIssueDetail> propIssueDetails = new ArrayList<>();
                for(MTNPropIssueDetail propIssueDetail: (List<MTNPropIssueDetail>)data.get("issueList")) {
                    if(propIssueDetail.isVerified()) {
                        propIssueDetails.add(propIssueDetail);
                    }
                }
                if(propIssueDetails.size() != 0) {
                    map.put("storeIssueDetail", issueDetail);
                    map.put("issueList", propIssueDetails);
                }
                if(map.size() != 0) {
                    issueList.add(map);
                }
            }
            // Reset on each click so a vendor missing from an earlier attempt does not block this
            // one. The loop ORs over every verified issue, and a null vendor, a null name or an
            // empty name sets it.
            mLackVendor = false;
            for( Map<String, Object> map : issueList) {
                List<MTNPropIssueDetail> issues = (List<MTNPropIssueDetail>)map.get("issueList");
                for(MTNPropIssueDetail issue : issues) {
                    //如果其中有issue没有选择厂商，出现提示
                    mLackVendor = mLackVendor || issue.getVendor() == null || issue.getVendor().getVendorName() == null ||
                            issue.getVendor().getVendorName().equalsIgnoreCase("");
                }
            }
            if (mLackVendor){
                Toast.makeText(this, getString(com.syrevel.rpsdk.R.string.please_choose_vendor), Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(this, OrderPreviewActivity.class);
                intent.putExtra("sourceApplyType", mApplyType);
                // The cast holds because issueList is an ArrayList. Its maps and issue objects
                // must also serialize for the extra to be delivered.
                intent.putExtra("datas", (Serializable) issueList);
                startActivity(intent);
            }
        });
        mTvStore.setOnClickListener(v -> chooseStore());
    }

    private void chooseStore() {
        Intent intent = new Intent(this, ChooseStoreActivity.class);
        intent.putExtra("model", 2);
        intent.putExtra("objectId", mObjectId);
        // The choice returns to onActivityResult under request code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 for request 1 is handled. The returned object is either a StoreVO or
        // a DomainVO, and the other field is cleared so only one selection is held.
        if (resultCode == 10 && requestCode == 1) {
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
            // This runs even when the object is neither type. In that case the unchanged values
            // are saved again and reloaded.
            mTvStore.setText(mStoreName);
            saveProSharedPreferences();
            requestQuestData(mDomainNO);

        }
    }

    private void saveProSharedPreferences() {
        SharedPreferences sharedPreferences = SPUtil.getSP(this, null);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String userId = Control.getControl().getmUserDeatilInfo().getUserId();
        // Each key is suffixed with the current user's id, so every user's last selection is
        // stored separately. apply writes in the background.
        editor.putString(Pro_DomainNO_KEY + userId, mDomainNO);
        editor.putString(Pro_ObjectId_KEY + userId, mObjectId);
        editor.putString(Pro_StoreName_KEY + userId, mStoreName);
        editor.apply();
    }

    private void requestQuestData(String mDomainNO) {
        RPProgressFragment fragment = new RPProgressFragment();
        // The tag must match the one handlerHolderData looks up to dismiss this dialog when the
        // reply arrives.
        fragment.show(getFragmentManager(), "getPendVerifyIssueList");
        MaintenanceService maintenanceService = new MaintenanceService();
        // The parameter shadows the field, so callers pass the domain number they want. Storing
        // the returned UUID makes this request's reply the only one accepted.
        UUID_getPendVierfyPropList = maintenanceService.getPendVierfyPropList(this, HttpUtil.getOwnerId(this), mDomainNO, handlerHolder);
    }

}
