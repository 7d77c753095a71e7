/*
 * Shows pending repair issues for one area or store, either as a flat list of issue groups or as
 * an expandable tree grouped by store. A request to MaintenanceService starts in initValues and
 * again after a new area or store is picked in ChooseStoreActivity. Each request shows a progress
 * dialog tagged getPendVerifyIssueList and records the returned UUID. Replies arrive through
 * handlerHolder, and only a reply whose UUID matches the latest request replaces datas; replies
 * with another UUID are dropped after closing that dialog. modeShow and modeSort decide which list
 * setModeShow fills, and mStoreList caches the store tree until new data or a sort change clears
 * it.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.retailplus.mnt.activity.ApplyCheckActivity;
import com.zenvovio.retailplus.mnt.adapter.MaintainApplyCheckAdapter;
import com.zenvovio.retailplus.mnt.adapter.MaintainApplyCheckStoreAdapter;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维修保养待审核的区域和门店的Fragment 类
 */

public class MaintainApplyCheckFragment extends BaseFragment implements Handler.Callback {
    private ListView mLvMain;
    private TextView wait_approval_count_tv;
    private TextView time_or_price_tv;
    private ImageView list_type_iv;
    private ImageView store_type_iv;
    private View store_ll;
    private ExpandableListView expandable_list_view;

    private TextView mTvStore;//c处理的门店名称
    /**
     * Number of the chosen area or store; it is the key sent with every pending-issue request.
     */
    private String mDomainNO;
    /**
     * ID handed to the store chooser; it stays empty until the hosting activity or a pick supplies
     * one.
     */
    private String mObjectId = "";
    private String mStoreName = "";
    /**
     * Picking either type sets the other one to null, so at most one of mStoreVO and mDomainVO
     * holds a value.
     */
    private StoreVO mStoreVO;
    private DomainVO mDomainVO;
    private MaintainApplyCheckAdapter mMaintainApplyCheckAdapter;
    private MaintainApplyCheckStoreAdapter mStoreAdapter;
    /**
     * UUID returned by the most recent request; replies carrying any other UUID are treated as
     * stale.
     */
    private String UUID_getPendVerifyIssueList;
    /**
     * Raw reply data: each map holds a storeIssueDetail MTNIssueDetail and an issueList of
     * MTNRepairIssueDetail. It is null until the first successful reply.
     */
    private List<HashMap<String, Object>> datas;
    /**
     * Passed to MaintenanceService with each request; handleMessage accepts only messages whose
     * target is this object.
     */
    private HandlerHolder handlerHolder = new HandlerHolder(this);
    /**
     * Starts false, so the first render sorts in descending order.
     */
    private boolean modeSort;//排序方式 true:升序  false:降序
    private int modeShow;//展示模式 0:日期列表模式  1:门店树形结构模式
    /**
     * Store-tree cache built by setStoreTypeList. It is rebuilt only while empty, so every path
     * that changes datas or the sort order clears it first. The same list object is given to the
     * tree adapter, so later updates only need notifyDataSetChanged.
     */
    private List<HashMap<String, Object>> mStoreList = new ArrayList<>();

    /**
     * Messages aimed at any other target are ignored; returning false reports the message as not
     * consumed by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (handlerHolder.equals(msg.getTarget())) {
            handlerHolderData(msg);
        }
        return false;
    }

    /**
     * Reads the reply map: UUID identifies the request, and DATA holds the result list when what
     * is 0 or an error text when what is -1.
     */
    private void handlerHolderData(Message msg) {
        HashMap< String, Object > map = ( HashMap< String, Object > ) msg.obj;
        // A reply to an earlier request, or one without a UUID, must not overwrite newer data, so
        // it only closes the loading dialog and returns.
        if (map.get("UUID") == null || !map.get("UUID").equals(UUID_getPendVerifyIssueList)) {
            // The activity check avoids using the fragment manager of a detached or finishing
            // activity, and dismissAllowingStateLoss lets the dialog close even after state has
            // been saved.
            if (getActivity() != null && !getActivity().isFinishing()) {
                DialogFragment loagingDF = ( DialogFragment ) getActivity().getFragmentManager().findFragmentByTag("getPendVerifyIssueList");
                if (loagingDF != null && loagingDF.getDialog() != null && loagingDF.getDialog().isShowing()) {
                    loagingDF.dismissAllowingStateLoss();
                }
            }
            return;
        }
        switch (msg.what) {
            case 0:
                datas = ( List< HashMap< String, Object > > ) map.get("DATA");
                // The store cache is cleared so the tree rebuilds from the new data, and
                // setModeShow then re-renders whichever mode is active.
                mStoreList.clear();
                // The label shows the total number of issues across all groups, not the number of
                // groups: groups with 3 and 2 issues give 5, and a group with a null issueList
                // adds nothing.
                int size = 0;
                setModeShow();
                for (HashMap< String, Object > data : datas) {
                    List<MTNRepairIssueDetail> issueList = ( List< MTNRepairIssueDetail > ) data.get("issueList");
                    if (issueList != null) {
                        size += issueList.size();
                    }
                }
                wait_approval_count_tv.setText(getString(R.string.mnt_wait_send) + ": " + size);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogFragment loagingDF = ( DialogFragment ) getActivity().getFragmentManager().findFragmentByTag("getPendVerifyIssueList");
                    if (loagingDF != null && loagingDF.getDialog() != null && loagingDF.getDialog().isShowing()) {
                        loagingDF.dismissAllowingStateLoss();
                    }
                }
                break;
            case -1:
                // On failure, DATA carries a message string that is shown as a toast, while the
                // previous datas and lists stay as they were.
                String error = ( String ) map.get("DATA");
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogFragment loagingDF = ( DialogFragment ) getActivity().getFragmentManager().findFragmentByTag("getPendVerifyIssueList");
                    if (loagingDF != null && loagingDF.getDialog() != null && loagingDF.getDialog().isShowing()) {
                        loagingDF.dismissAllowingStateLoss();
                    }
                }
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return com.syrevel.retailplus.R.layout.fragment_mnt_applycheck;
    }

    @Override
    protected void initView(View rootView) {
        mLvMain = rootView.findViewById(com.syrevel.retailplus.R.id.mnt_act_maintainapplycheck_lv_main);
        mTvStore = rootView.findViewById(com.syrevel.retailplus.R.id.mnt_act_store);
        list_type_iv = rootView.findViewById(com.syrevel.retailplus.R.id.list_type_iv);
        store_type_iv = rootView.findViewById(com.syrevel.retailplus.R.id.store_type_iv);
        wait_approval_count_tv = rootView.findViewById(com.syrevel.retailplus.R.id.wait_approval_count_tv);
        time_or_price_tv = rootView.findViewById(com.syrevel.retailplus.R.id.time_or_price_tv);
        expandable_list_view = rootView.findViewById(com.syrevel.retailplus.R.id.expandable_list_view);
        store_ll = rootView.findViewById(com.syrevel.retailplus.R.id.store_ll);
    }

    @Override
    protected void initValues() {
        // Starting area number, name and object ID come from the hosting ApplyCheckActivity; with
        // no activity attached, they keep their defaults.
        ApplyCheckActivity activity = ( ApplyCheckActivity ) getActivity();
        if (activity != null) {
            mDomainNO = activity.getDomainNo();
            mStoreName = activity.getDomainName();
            mObjectId = activity.getObjectId();
        }
        mTvStore.setText(mStoreName);
        // This styling matches the list mode that setModeShow applies for the default modeShow 0,
        // shown before any data arrives.
        store_ll.setBackgroundResource(R.color.orange_F06918);
        list_type_iv.setBackgroundResource(R.color.white);
        store_type_iv.setImageResource(R.drawable.mnt_store_approval_2);
        time_or_price_tv.setText(getString(R.string.mnt_date));
        list_type_iv.setImageResource(R.drawable.mnt_list_approval_m1);
        store_type_iv.setBackgroundResource(R.drawable.bg_right_allconers6_orange);
        // Shows the loading dialog under the tag that handlerHolderData looks up, then stores the
        // request UUID so the reply can be matched.
        new RPProgressFragment().show(getActivity().getFragmentManager(), "getPendVerifyIssueList");
        UUID_getPendVerifyIssueList = new MaintenanceService().getPendVerifyIssueList(getActivity(), HttpUtil.getOwnerId(getActivity()), mDomainNO, handlerHolder);
    }

    @Override
    protected void initListeners() {
        //点击选择区域或门店：调取申请待审核记录
        mTvStore.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                chooseStore();
            }
        });
        // Each mode button acts only when it would change the mode, so tapping the active one does
        // not rebuild its list.
        list_type_iv.setOnClickListener(v -> {
            if (modeShow == 1) {
                modeShow = 0;
                setModeShow();
            }
        });
        store_type_iv.setOnClickListener(v -> {
            if (modeShow == 0) {
                modeShow = 1;
                setModeShow();
            }
        });
        // Flipping the sort updates the arrow, drops the cached store tree so it is rebuilt in the
        // new order, then re-renders the active mode.
        time_or_price_tv.setOnClickListener(v -> {
            modeSort = !modeSort;
            setModeSort();
            mStoreList.clear();
            setModeShow();
        });
    }


    /**
     * 待审核列表
     */
    private void setApplyTypeList() {
        // Sorts datas in place, so the new order is also seen through getDatas. Add dates are
        // compared as strings, and a group without a storeIssueDetail uses the empty date, which
        // compares lowest.
        if (null != datas) {
            if (datas.size()>0){
                Collections.sort(datas, (lhs, rhs) -> {
                    MTNIssueDetail lIssueDetail = ( MTNIssueDetail ) lhs.get("storeIssueDetail");
                    MTNIssueDetail rIssueDetail = ( MTNIssueDetail ) rhs.get("storeIssueDetail");
                    String lDate = "";
                    String rDate = "";
                    if (lIssueDetail != null) {
                        lDate = lIssueDetail.getAddDate();
                    }
                    if (rIssueDetail != null) {
                        rDate = rIssueDetail.getAddDate();
                    }
                    if (modeSort) {
                        return lDate.compareTo(rDate);
                    } else {
                        return rDate.compareTo(lDate);
                    }
                });
            }
        }
        // A new adapter wraps the current datas on every call instead of reusing the previous one.
        mMaintainApplyCheckAdapter = new MaintainApplyCheckAdapter(getActivity(), datas, true);
        mLvMain.setAdapter(mMaintainApplyCheckAdapter);
    }

    /**
     * 树形模式列表
     */
    private void setStoreTypeList() {
        // Rebuilds only when the cache is empty; otherwise the existing tree is just refreshed
        // through its adapter.
        if (datas != null && mStoreList.size() == 0) {
            List<MTNRepairIssueDetail> dataList = new ArrayList<>();
            for (HashMap< String, Object > data : datas) {
                MTNIssueDetail mtnIssueDetail = ( MTNIssueDetail ) data.get("storeIssueDetail");
                List<MTNRepairIssueDetail> issueList = ( List< MTNRepairIssueDetail > ) data.get("issueList");
                if (issueList != null) {
                    // Each issue is given its group's MTNIssueDetail so that after flattening it
                    // still knows its store and date. This changes the same issue objects that
                    // datas holds.
                    for (MTNRepairIssueDetail mtnRepairIssueDetail : issueList) {
                        mtnRepairIssueDetail.setMtnIssueDetail(mtnIssueDetail);
                    }
                    dataList.addAll(issueList);
                }
            }
            if (dataList.size() > 0) {
                //先根据门店code排序，相同再根据日期排序
                Collections.sort(dataList, (lhs, rhs) -> {
                    // Store IDs compare as strings, so store order is lexicographic, and the
                    // tie-break uses the parent detail's add date in the current direction.
                    int result = lhs.getMtnIssueDetail().getStore().getStoreID().compareTo(rhs.getMtnIssueDetail().getStore().getStoreID());
                    if (result != 0) {
                        return result;
                    } else {
                        String lDate = lhs.getMtnIssueDetail().getAddDate();
                        String rDate = rhs.getMtnIssueDetail().getAddDate();
                        if (modeSort) {
                            return lDate.compareTo(rDate);
                        } else {
                            return rDate.compareTo(lDate);
                        }
                    }
                });
                // Grouping relies on the sort placing each store's issues next to each other. A
                // repeat of the last seen ID is skipped, and each new ID starts one group whose
                // list is gathered by scanning all of dataList. Example: sorted A1, A2, B1 gives
                // group A with A1 and A2, then group B with B1.
                String code = "";
                for (MTNRepairIssueDetail issueDetail : dataList) {
                    HashMap< String, Object > map = new HashMap<>();
                    if (!code.isEmpty() && code.equals(issueDetail.getMtnIssueDetail().getStore().getStoreID())) {
                        continue;
                    }
                    code = issueDetail.getMtnIssueDetail().getStore().getStoreID();
                    map.put("storeIssueDetail", issueDetail.getMtnIssueDetail());
                    List<MTNRepairIssueDetail> issueList = new ArrayList<>();
                    for (MTNRepairIssueDetail detail : dataList) {
                        if (code.equals(detail.getMtnIssueDetail().getStore().getStoreID())) {
                            issueList.add(detail);
                        }
                    }
                    map.put("issueList", issueList);
                    mStoreList.add(map);
                }
                //store id 对应日期
                Map< String, String > map = new HashMap<>();
                // The key is the store ID of each group's first issue, and the value is that
                // issue's own add date; only the first date seen for a store is kept.
                for (HashMap< String, Object > data : mStoreList) {
                    List<MTNRepairIssueDetail> issueList = ( List< MTNRepairIssueDetail > ) data.get("issueList");
                    if (issueList != null && issueList.size() > 0) {
                        String storeid = issueList.get(0).getMtnIssueDetail().getStore().getStoreID();
                        if (TextUtils.isEmpty(map.get(storeid))) {
                            String addDate = issueList.get(0).getAddDate();
                            map.put(storeid, addDate);
                        }
                    }
                }

                // Groups are then reordered by that date in the current direction.
                // Collections.sort is stable, so groups with equal dates keep their store-ID
                // order, and a store with no date counts as the empty string.
                Collections.sort(mStoreList, (lhs, rhs) -> {
                    String lDate;
                    String rDate;
                    List<MTNRepairIssueDetail> lIssueList = ( List< MTNRepairIssueDetail > ) lhs.get("issueList");
                    List<MTNRepairIssueDetail> rIssueList = ( List< MTNRepairIssueDetail > ) rhs.get("issueList");
                    String lstoreid = lIssueList != null && lIssueList.size() > 0 ? lIssueList.get(0).getMtnIssueDetail().getStore().getStoreID() : "";
                    String rstoreid = rIssueList != null && rIssueList.size() > 0 ? rIssueList.get(0).getMtnIssueDetail().getStore().getStoreID() : "";
                    lDate = map.get(lstoreid);
                    if (lDate == null) {
                        lDate = "";
                    }
                    rDate = map.get(rstoreid);
                    if (rDate == null) {
                        rDate = "";
                    }
                    if (modeSort) {
                        return lDate.compareTo(rDate);
                    } else {
                        return rDate.compareTo(lDate);
                    }
                });
            }
        }
        // The adapter is created once around mStoreList; because that list object is only cleared
        // and refilled, later calls just notify it.
        if (mStoreAdapter == null) {
            mStoreAdapter = new MaintainApplyCheckStoreAdapter(getActivity(), mStoreList);
            expandable_list_view.setAdapter(mStoreAdapter);
        } else {
            mStoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择门店
     */
    final void chooseStore() {
        // Opens the area or store chooser with fixed mode and rights extras and the current object
        // ID; request code 1 is the one onActivityResult handles.
        Intent intent = new Intent(getActivity(), ChooseStoreActivity.class);
        intent.putExtra("model", 2);
        intent.putExtra("rightsType", 5);
        intent.putExtra("objectId", mObjectId);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 with request code 1 is handled; any other result leaves the
        // selection and the data untouched.
        switch (resultCode) {
            case 10:
                switch (requestCode) {
                    case 1:
                        // The chosen object may be a StoreVO or a DomainVO, and either way its ID,
                        // name and number replace the current ones. If the extra is neither type,
                        // the old values stay but a reload with the old number still runs.
                        if (data.getSerializableExtra("object") instanceof StoreVO) {
                            mStoreVO = ( StoreVO ) data.getSerializableExtra("object");
                            mObjectId = mStoreVO.getStoreID();
                            mStoreName = mStoreVO.getStoreName();
                            mDomainNO = mStoreVO.getDomainNo();
                            mDomainVO = null;
                        } else if (data.getSerializableExtra("object") instanceof DomainVO) {
                            mDomainVO = ( DomainVO ) data.getSerializableExtra("object");
                            mObjectId = mDomainVO.getDomainID();
                            mStoreName = mDomainVO.getDomainName();
                            mDomainNO = mDomainVO.getDomainNO();
                            mStoreVO = null;
                        }
                        mTvStore.setText(mStoreName);
                        requestQuestData(mDomainNO);
                        break;
                }
                break;
        }
    }

    /**
     * 获取申请待审核
     *
     * @param mDomainNO 区域或者门店编号
     */
    private void requestQuestData(String mDomainNO) {
        // The parameter shadows the field of the same name, so the value passed in is what gets
        // sent. Replacing the UUID makes replies to any earlier request stale.
        new RPProgressFragment().show(getActivity().getFragmentManager(), "getPendVerifyIssueList");
        UUID_getPendVerifyIssueList = new MaintenanceService().getPendVerifyIssueList(getActivity(), HttpUtil.getOwnerId(getActivity()), mDomainNO, handlerHolder);
    }

    /**
     * Returns the live list, which is null before the first successful reply; its order is
     * whatever setApplyTypeList last sorted.
     */
    public List< HashMap< String, Object > > getDatas() {
        return datas;
    }

    /**
     * Mode 0 shows the flat ListView and hides the tree, and mode 1 does the reverse. Each mode
     * gives the two mode buttons opposite highlight styles before filling its list, and any other
     * value changes nothing.
     */
    private void setModeShow() {
        if (modeShow == 0) {
            time_or_price_tv.setText(R.string.mnt_date);
            list_type_iv.setImageResource(R.drawable.mnt_list_approval_m1);
            store_type_iv.setBackgroundResource(R.drawable.bg_right_allconers6_orange);
            list_type_iv.setBackgroundResource(R.color.white);
            store_type_iv.setImageResource(R.drawable.mnt_store_approval_2);
            mLvMain.setVisibility(View.VISIBLE);
            expandable_list_view.setVisibility(View.GONE);
            setApplyTypeList();
        } else if (modeShow == 1) {
            time_or_price_tv.setText(R.string.mnt_date);
            list_type_iv.setBackgroundResource(R.drawable.bg_left_allconers6_orange);
            store_type_iv.setImageResource(R.drawable.mnt_store_approval_m1);
            list_type_iv.setImageResource(R.drawable.mnt_list_approval_2);
            store_type_iv.setBackgroundResource(R.color.white);
            mLvMain.setVisibility(View.GONE);
            expandable_list_view.setVisibility(View.VISIBLE);
            setStoreTypeList();
        }
    }

    /**
     * Places an up arrow on the right of the date label for ascending order and a down arrow for
     * descending. It only changes the icon; re-sorting is left to the caller.
     */
    private void setModeSort() {
        if (modeSort) {
            time_or_price_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mnt_msg_up, 0);
        } else {
            time_or_price_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mnt_msg_down, 0);
        }
    }
}
