/*
 * Shows the spare-part requests that are waiting for approval and lets the user switch store or
 * domain, switch between a date-sorted flat list and a store-grouped expandable list, and reverse
 * the sort order. requestQuestData shows a progress dialog and saves the request UUID. The
 * response comes back through handlerHolder into handleMessage, which fills datas, normalizes
 * approval counts, redraws the active mode and closes the dialog. datas is shared state: both
 * adapters show it, the keyboard listener and underStock read and mark its details, and getDatas
 * returns it only when the stock check passes.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.retailplus.mnt.NextClick;
import com.zenvovio.retailplus.mnt.activity.ApplyCheckActivity;
import com.zenvovio.retailplus.mnt.adapter.PropApplyCheckAdapter;
import com.zenvovio.retailplus.mnt.adapter.PropApplyCheckStoreAdapter;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SoftKeyBroadManager;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.rpsdk.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PropApplyCheckFragment extends BaseFragment implements Handler.Callback {
    private ListView mLvMain;
    private TextView mTvStore;
    private ImageView list_type_iv, store_type_iv;
    private TextView wait_approval_count_tv, time_or_price_tv;
    private ExpandableListView expandable_list_view;
    private View store_ll;
    private PropApplyCheckAdapter mPropApplyCheckAdapter;
    private PropApplyCheckStoreAdapter mStoreAdapter;

    private StoreVO mStoreVO;
    private DomainVO mDomainVO;
    /**
     * Each entry is one issue: key "storeIssueDetail" holds its MTNIssueDetail and key "issueList"
     * holds its MTNPropIssueDetail list. The adapters, underStock and onActivityResult work on
     * these same detail objects, so a flag set in one place shows up in the others.
     */
    private List<HashMap<String, Object>> datas = new ArrayList<>();
    /**
     * Store-grouped copy of datas for the expandable list, one map per store ID. setStoreTypeList
     * rebuilds it only when it is empty, so every caller that needs new grouping or new sorting
     * clears it first.
     */
    private List<HashMap<String, Object>> mStoreList = new ArrayList<>();
    private String mDomainNO, mObjectId = "", mStoreName = "";
    /**
     * Holds the UUID of the latest list request. Each new request replaces it, so responses to
     * earlier requests fail the check in handlerHolderData and are dropped.
     */
    private String UUID_getPendVierfyPropList;

    //0:清单排序 1:门店排序
    private int modeShow;
    //发布时间或者通过金额从低到高排序
    private boolean modeSort;

    private View rootView;

    /**
     * Passed to MaintenanceService as the reply target; its messages arrive in handleMessage.
     */
    private HandlerHolder handlerHolder = new HandlerHolder(this);

    /**
     * Handles only messages whose target is handlerHolder. It returns false, so the message still
     * counts as not consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (handlerHolder.equals(msg.getTarget())) {
            handlerHolderData(msg);
        }
        return false;
    }

    /**
     * msg.obj must be a map with "UUID" and "DATA" keys. What 0 means success, with DATA as the
     * issue-map list. What -1 means failure, with DATA as a message string.
     */
    @SuppressWarnings("unchecked")
    private void handlerHolderData(Message msg) {
        HashMap<String, Object> obj = (HashMap<String, Object>) msg.obj;
        if (obj.get("UUID").equals(UUID_getPendVierfyPropList)) {
            switch (msg.what) {
                case 0:
                    // Replaces datas with the new list. A null DATA becomes an empty list, so the
                    // later loops and the adapters never see null.
                    datas = (List<HashMap<String, Object>>) obj.get("DATA");
                    if (datas == null) {
                        datas = new ArrayList<>();
                    }
                    List<MTNPropIssueDetail> list = null;
                    for (HashMap<String, Object> m : datas) {
                        list = (List<MTNPropIssueDetail>) m.get("issueList");
                        for (MTNPropIssueDetail detail : list) {
                            Integer approvalCount = detail.getApprovalCount();
                            // A missing or non-positive approval count is set to 1, so 0 becomes 1
                            // and 3 stays 3. The price sorts in setStoreTypeList and the stock
                            // check can then multiply and compare it without a null.
                            if (approvalCount == null || approvalCount <= 0) {
                                approvalCount = 1;
                            }
                            detail.setApprovalCount(approvalCount);
                        }
                    }
                    // Clears the store grouping so setStoreTypeList rebuilds it from the new datas
                    // if store mode is active.
                    mStoreList.clear();
                    setModeShow();

                    // Adds up the issueList sizes of all entries. Two entries with 2 and 3 parts
                    // show a count of 5. Entries without an issueList add nothing.
                    int countOfIssue = 0;
                    for (HashMap<String, Object> data : datas) {
                        list = (List<MTNPropIssueDetail>) data.get("issueList");
                        if (list != null) {
                            countOfIssue = countOfIssue + list.size();
                        }
                    }
                    wait_approval_count_tv.setText(getString(R.string.mnt_wait_send) + ": " + countOfIssue);

                    // Closes the progress dialog that requestQuestData opened under the same tag.
                    // dismissAllowingStateLoss lets this run even after the activity has saved its
                    // state.
                    if (!getFragmentManager().isDestroyed()) {
                        DialogFragment fragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("getPendVerifyIssueList");
                        if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                            fragment.dismissAllowingStateLoss();
                        }
                    }
                    break;
                // On failure it shows the returned message as a toast and closes the same progress
                // dialog. The displayed data stays as it was.
                case -1:
                    String data = (String) obj.get("DATA");
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
                    DialogFragment fragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("getPendVerifyIssueList");
                    if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                        fragment.dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    }

    /**
     * Opens the store/domain chooser with request code 1. onActivityResult accepts its answer only
     * when the result code is 10.
     */
    final void chooseStore() {
        Intent intent = new Intent(getActivity(), ChooseStoreActivity.class);
        intent.putExtra("model", 2);
        intent.putExtra("rightsType", 5);
        intent.putExtra("objectId", mObjectId);
        startActivityForResult(intent, 1);
    }

    /**
     * Handles two results. Request 1 with result 10 is a new store or domain selection followed by
     * a reload. Request 0 with RESULT_OK is a list of approved issues used to clear the verified
     * flags that no longer apply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10 && requestCode == 1) {
            // The chosen object is either a StoreVO or a DomainVO. The other reference is set to
            // null so only one selection is held. If the object is neither, the old fields stay
            // and the list still reloads with the old domain number.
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
            requestQuestData(mDomainNO);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 0 && data!=null) {
            List<HashMap<String, Object>> comList =
                    (List<HashMap<String, Object>>)data.getSerializableExtra("datas");
            if (datas == null) {
                return;
            }
            List<MTNPropIssueDetail> list = null;
            for (HashMap<String, Object> m : datas) {
                list = (List<MTNPropIssueDetail>) m.get("issueList");
                for (MTNPropIssueDetail detail : list) {
                    // A verified detail stays verified only if its ID appears in some issueList of
                    // comList. For example, verified IDs A and B with a returned list holding only
                    // A leave B unverified. A null or empty comList unverifies every detail.
                    if (detail.isVerified()) {
                        if (comList != null && comList.size() != 0) {
                            boolean flag = false;
                            for (HashMap<String,Object> map : comList) {
                                List<MTNPropIssueDetail> com_list = (List<MTNPropIssueDetail>) map.get("issueList");
                                if (com_list == null) {
                                    continue;
                                }
                                for (MTNPropIssueDetail com_detail : com_list) {
                                    if (detail.getId().equals(com_detail.getId())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (flag) {
                                    break;
                                }
                            }
                            if (!flag) {
                                detail.setVerified(false);
                            }
                        }else {
                            detail.setVerified(false);
                        }
                    }
                }
            }
            // Refreshes only the adapter of the visible mode. Both adapters hold the same detail
            // objects that were just changed.
            if (modeShow == 0) {
                mPropApplyCheckAdapter.notifyDataSetChanged();
            }else {
                mStoreAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a progress dialog under the tag that handlerHolderData later looks for. It then starts
     * the request for the given domain number and this owner, and saves the returned UUID.
     */
    private void requestQuestData(String domainNO) {
        new RPProgressFragment().show(getActivity().getFragmentManager(), "getPendVerifyIssueList");

        UUID_getPendVierfyPropList = new MaintenanceService().getPendVierfyPropList(
                getActivity(), HttpUtil.getOwnerId(getActivity()), domainNO, handlerHolder);
    }

    @Override
    protected void initView(View view) {
        rootView = view;
        mLvMain =  view.findViewById(com.syrevel.retailplus.R.id.mnt_act_maintainapplycheck_lv_main);
        mTvStore = view.findViewById(com.syrevel.retailplus.R.id.mnt_act_store);
        list_type_iv = view.findViewById(com.syrevel.retailplus.R.id.list_type_iv);
        store_type_iv = view.findViewById(com.syrevel.retailplus.R.id.store_type_iv);
        wait_approval_count_tv = view.findViewById(com.syrevel.retailplus.R.id.wait_approval_count_tv);
        time_or_price_tv = view.findViewById(com.syrevel.retailplus.R.id.time_or_price_tv);
        expandable_list_view = view.findViewById(com.syrevel.retailplus.R.id.expandable_list_view);
        store_ll = view.findViewById(com.syrevel.retailplus.R.id.store_ll);
    }

    /**
     * Assumes the host activity is ApplyCheckActivity and takes the starting domain, name and
     * object ID from it. It sets the buttons to their list-mode look, the same look setModeShow
     * uses for mode 0, and then starts the first load.
     */
    @Override
    protected void initValues() {
        ApplyCheckActivity activity = (ApplyCheckActivity) getActivity();
        mDomainNO = activity.getDomainNo();
        mStoreName = activity.getDomainName();
        mObjectId = activity.getObjectId();
        store_ll.setBackgroundResource(R.color.blue_3c85d9);
        list_type_iv.setBackgroundResource(R.color.white);
        store_type_iv.setImageResource(R.drawable.mnt_store_approval_2);
        time_or_price_tv.setText(getString(R.string.mnt_date));
        list_type_iv.setImageResource(R.drawable.mnt_list_approval_p1);
        store_type_iv.setBackgroundResource(R.drawable.bg_allconers6_right_blue);
        mTvStore.setText(mStoreName);
        requestQuestData(mDomainNO);
    }

    /**
     * Uses rootView, which initView sets, to watch the soft keyboard. It also wires the store
     * picker, the two mode buttons and the sort toggle.
     */
    @Override
    protected void initListeners() {
        mTvStore.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                chooseStore();
            }
        });
        SoftKeyBroadManager.SoftKeyboardStateListener listener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {

            }

            // When the keyboard closes, any approval count left null, for example after an edited
            // field was emptied, is set back to 1. The stock check then runs again only if
            // something was filled in.
            @Override
            public void onSoftKeyboardClosed() {
                boolean bool = false;
                for (HashMap<String, Object> data : datas) {
                    List<MTNPropIssueDetail> list = (List<MTNPropIssueDetail>) data.get("issueList");
                    for (MTNPropIssueDetail detail : list) {
                        if (detail.getApprovalCount() == null) {
                            detail.setApprovalCount(1);
                            bool = true;
                        }
                    }
                }
                if (bool) {
                    //当需要判断是否库存不足的时候才判断库存，否则完全不判断库存。
                    if (underStock()) {
                        // This branch refreshes only when stock is sufficient. When stock is
                        // short, underStock has already refreshed the visible adapter, so the list
                        // is redrawn either way.
                        if (modeShow == 0) {
                            mPropApplyCheckAdapter.notifyDataSetChanged();
                        }else {
                            mStoreAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        new SoftKeyBroadManager(rootView).addSoftKeyboardStateListener(listener);
        // Switches to the flat list only if store mode is active. setApplyTypeList re-sorts datas
        // and sets a new adapter.
        list_type_iv.setOnClickListener(view -> {
            if (modeShow == 1) {
                modeShow = 0;
                setModeShow();
            }
        });
        store_type_iv.setOnClickListener(view -> {
            if (modeShow == 0) {
                modeShow = 1;
                // Clears the old grouping so setStoreTypeList rebuilds it with the current data
                // and sort order.
                mStoreList.clear();
                setModeShow();
            }
        });
        // Reverses the sort order, updates the arrow, clears the grouping and redraws the active
        // mode. Either sort then runs again with the new direction.
        time_or_price_tv.setOnClickListener(view -> {
            modeSort = !modeSort;
            setModeSort();
            mStoreList.clear();
            setModeShow();
        });
    }

    /**
     * Sets the shared NextClick.clickNext flag before checking, so the stock check is not skipped.
     * It returns null when any verified part is short of stock.
     */
    public List<HashMap<String, Object>> getDatas() {
        NextClick.clickNext = true;
        return underStock() ? datas : null;
    }

    /**
     * 判断库存 当某个配件的兑换数量大于该供货商剩余库存的时候,则为库存不足.
     *
     * @return 库存是否充足
     */
    public boolean underStock() {
        // When clickNext is false, the check is skipped and stock counts as sufficient. The same
        // happens when the owner setting allows requests for parts that are out of stock.
        if (!NextClick.clickNext)
            return true;
        //如果配置为缺货可以申请配件
        if (Control.getControl().getOwnerInfo().isOutOfStcokApplyProp()) {
            return true;
        }
        boolean bool = true;

        if (datas != null) {
            List<MTNPropIssueDetail> list;
            for (HashMap<String, Object> map : datas) {
                list = (List<MTNPropIssueDetail>) map.get("issueList");
                if (list != null) {
                    for (MTNPropIssueDetail propIssueDetail : list) {
                        //默认库存充足
                        propIssueDetail.setUnderStock(0);
                        boolean isVerify = propIssueDetail.isVerified();
                        if (isVerify){
                            MTNVendor vendor = propIssueDetail.getVendor();
                            // Only verified details with a vendor that has a non-empty ID are
                            // checked. For example, a vendor count of 2 with an approval count of
                            // 3 marks the part with 1, and the method returns false.
                            if (vendor != null && vendor.getId() != null && !vendor.getId().equals("")) {
                                //库存判断: 兑换数量大于供货商获取到的库存时,库存不足
                                if (vendor.getCount() < propIssueDetail.getApprovalCount()) {
                                    propIssueDetail.setUnderStock(1);
                                    bool = false;
                                }
                            }
                        }
                    }
                }
            }
            // Refreshes the visible adapter only when something is short, so the new underStock
            // marks are drawn.
            if (!bool) {
                if (modeShow == 0) {
                    mPropApplyCheckAdapter.notifyDataSetChanged();
                }else {
                    mStoreAdapter.notifyDataSetChanged();
                }
            }
        }
        return bool;
    }

    /**
     * Sorts datas in place by the addDate of each issue, then sets a new list adapter over it.
     */
    private void setApplyTypeList() {
        if (datas != null && datas.size() > 0) {
            Collections.sort(datas, (map1,  map2) -> {
                MTNIssueDetail detail1 = (MTNIssueDetail) map1.get("storeIssueDetail");
                MTNIssueDetail detail2 = (MTNIssueDetail) map2.get("storeIssueDetail");
                // An entry without an issue detail sorts with an empty date. Dates are compared as
                // strings. When modeSort is true the order is ascending; the default of false
                // gives descending order.
                String date1 = "";
                String date2 = "";
                if (detail1 != null) {
                    date1 = detail1.getAddDate();
                }
                if (detail2 != null) {
                    date2 = detail2.getAddDate();
                }
                //1.根据传入日期排序
                if (modeSort) {
                    return date1.compareTo(date2);
                }else {
                    return date2.compareTo(date1);
                }
            });
        }
        mPropApplyCheckAdapter = new PropApplyCheckAdapter(getActivity(), datas, true);
        mLvMain.setAdapter(mPropApplyCheckAdapter);
    }

    /**
     * Flattens all part details, sorts them, groups them into one map per store in mStoreList,
     * adds up each store's total price and sorts the stores by that total. The work runs only when
     * mStoreList is empty.
     */
    private void setStoreTypeList() {
        List<MTNPropIssueDetail> list;
        Map<String, Double> storeAllPrice = new HashMap<>();
        if (datas != null && mStoreList.size() == 0) {
            list = new ArrayList<>();
            for (HashMap<String, Object> data : datas) {
                MTNIssueDetail detail = (MTNIssueDetail) data.get("storeIssueDetail");
                List<MTNPropIssueDetail> proplist = (List<MTNPropIssueDetail>) data.get("issueList");
                if (proplist != null) {
                    for (MTNPropIssueDetail detail2 : proplist) {
                        // Each part is linked to its parent issue so it can later be grouped and
                        // sorted by that issue's store ID.
                        detail2.setMtnIssueDetail(detail);
                    }
                    list.addAll(proplist);
                }
            }
            if (list.size() > 0) {
                // Orders parts by store ID first. Parts in the same store are ordered by unit
                // price times approval count. For example, 10 × 2 = 20 sorts before 5 × 3 = 15 in
                // descending mode.
                Collections.sort(list, (detail1, detail2) -> {
                    //1.根据storeId排序
                    int compareTo = detail1.getMtnIssueDetail().getStore().getStoreID()
                            .compareTo(detail2.getMtnIssueDetail().getStore().getStoreID());
                    if (compareTo == 0) {
                        MTNProp prop1 = detail1.getMtnProp();
                        MTNProp prop2 = detail2.getMtnProp();
                        BigDecimal decimal1 = new BigDecimal(prop1.getUnitPrice()).multiply(BigDecimal.valueOf(detail1.getApprovalCount()));
                        BigDecimal decimal2 = new BigDecimal(prop2.getUnitPrice()).multiply(BigDecimal.valueOf(detail2.getApprovalCount()));
                        //2.根据总价格排序
                        if (modeSort) {
                            return decimal1.compareTo(decimal2);
                        }else {
                            return decimal2.compareTo(decimal1);
                        }
                    }else {
                        return compareTo;
                    }
                });
                // Because the list is sorted by store ID, a new group starts at the first part of
                // each store. The inner scan gathers all of that store's parts, so each store
                // appears only once.
                String lastStoreId = "";
                for (MTNPropIssueDetail detail : list) {
                    HashMap<String,Object> map = new HashMap<>();
                    if (lastStoreId.isEmpty() || !lastStoreId.equals(detail.getMtnIssueDetail().getStore().getStoreID())) {
                        lastStoreId = detail.getMtnIssueDetail().getStore().getStoreID();
                        map.put("storeIssueDetail", detail.getMtnIssueDetail());
                        List<MTNPropIssueDetail> property_list = new ArrayList<>();
                        for (MTNPropIssueDetail property_detail : list) {
                            if (lastStoreId.equals(property_detail.getMtnIssueDetail().getStore().getStoreID())) {
                                property_list.add(property_detail);
                            }
                        }
                        map.put("issueList", property_list);
                        mStoreList.add(map);
                    }
                }
                // Adds up unit price times approval count for each store, counting a null count as
                // 0. For example, parts of 10 × 2 and 5 × 1 give a total of 25. The totals are
                // stored by store ID.
                for (HashMap<String, Object> storeIssueDetailMap : mStoreList) {
                    List<MTNPropIssueDetail> proplist = (List<MTNPropIssueDetail>) storeIssueDetailMap.get("issueList");
                    if (proplist != null && proplist.size() > 0) {
                        String storeID = proplist.get(0).getMtnIssueDetail().getStore().getStoreID();
                        if (storeAllPrice.get(storeID) == null) {
                            BigDecimal amount = null;
                            for (MTNPropIssueDetail detail : proplist) {
                                BigDecimal decimal1 = new BigDecimal(detail.getMtnProp().getUnitPrice());
                                BigDecimal decimal2 = BigDecimal.valueOf(detail.getApprovalCount() == null ? 0 : detail.getApprovalCount());
                                decimal1 = decimal1.multiply(decimal2);
                                if (amount == null) {
                                    amount = decimal1;
                                }else {
                                    amount = amount.add(decimal1);
                                }
                            }
                            storeAllPrice.put(storeID,amount.doubleValue());
                        }
                    }
                }
                // Orders the store groups by their totals. A store without a total counts as 0.
                // The direction follows modeSort, as in the other sorts.
                Collections.sort(mStoreList, (map1, map2) -> {
                    List<MTNPropIssueDetail> list1 = (List<MTNPropIssueDetail>) map1.get("issueList");
                    List<MTNPropIssueDetail> list2 = (List<MTNPropIssueDetail>) map2.get("issueList");
                    String storeId1 = "";
                    String storeId2 = "";
                    if (list1 != null && list1.size() > 0) {
                        storeId1 = list1.get(0).getMtnIssueDetail().getStore().getStoreID();
                    }
                    if (list2 != null && list2.size() > 0) {
                        storeId2 = list2.get(0).getMtnIssueDetail().getStore().getStoreID();
                    }
                    Double price1 = storeAllPrice.get(storeId1);
                    Double price2 = storeAllPrice.get(storeId2);
                    if (price1 == null) {
                        price1 = 0.0d;
                    }
                    if (price2 == null) {
                        price2 = 0.0d;
                    }
                    //根据总价格排序
                    if (modeSort) {
                        return price1.compareTo(price2);
                    }else {
                        return price2.compareTo(price1);
                    }
                });
            }
        }
        // The store adapter is created once and kept over the same mStoreList, which is cleared
        // and refilled in place. Later calls only replace its price map and refresh it.
        if(mStoreAdapter==null){
            mStoreAdapter = new PropApplyCheckStoreAdapter(getActivity(), mStoreList);
            mStoreAdapter.setStoreAllPrice(storeAllPrice);
            expandable_list_view.setAdapter(mStoreAdapter);
        }else {
            mStoreAdapter.setStoreAllPrice(storeAllPrice);
            mStoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the button images, the sort label and which list is visible for the current modeShow,
     * then rebuilds that mode's list. Any modeShow other than 0 or 1 does nothing.
     */
    private void setModeShow() {
        if(modeShow == 0){
            time_or_price_tv.setText(R.string.mnt_date);
            list_type_iv.setImageResource(R.drawable.mnt_list_approval_p1);
            store_type_iv.setBackgroundResource(R.drawable.bg_allconers6_right_blue);
            list_type_iv.setBackgroundResource(R.color.white);
            store_type_iv.setImageResource(R.drawable.mnt_store_approval_2);
            mLvMain.setVisibility(View.VISIBLE);
            expandable_list_view.setVisibility(View.GONE);
            setApplyTypeList();
        }else if(modeShow == 1){
            time_or_price_tv.setText(R.string.mnt_price);
            list_type_iv.setBackgroundResource(R.drawable.bg_allconers6_left_blue);
            store_type_iv.setImageResource(R.drawable.mnt_store_approval_p1);
            list_type_iv.setImageResource(R.drawable.mnt_list_approval_2);
            store_type_iv.setBackgroundResource(R.color.white);
            mLvMain.setVisibility(View.GONE);
            expandable_list_view.setVisibility(View.VISIBLE);
            setStoreTypeList();
        }
    }

    /**
     * Shows the mnt_msg_up arrow when modeSort is true and the mnt_msg_down arrow otherwise, at
     * the right side of the sort label.
     */
    private void setModeSort() {
        if(modeSort){
            time_or_price_tv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.mnt_msg_up,0);
        }else {
            time_or_price_tv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.mnt_msg_down,0);
        }
    }

    /**
     * Layout that initView searches for all its views.
     */
    @Override
    protected int getContentViewId() {
        return com.syrevel.retailplus.R.layout.fragment_mnt_applycheck;
    }

}
