/*
 * Shows a pull-to-refresh list of pending approval requests of one kind, filtered by a chosen
 * store or domain, and sends status 1 or 2 for every chosen item in one batch. initData restores
 * the filter and display settings for this user and type from shared preferences (except when
 * fromIndex is 2) and then calls requestList. requestList fetches the list, carries over the
 * choose/open flags of items already shown, works out each store's selection state and, for type
 * 1, per-store price totals, and hands the list to the adapter. Submitting runs hintDialog, then
 * validFlowApproval, then updateApproval, and each step rebuilds its request with getChooseData.
 * onStop writes the settings back under the same keys that initData reads.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvovio.retailplus.mnt.ApprovalUtil;
import com.zenvovio.retailplus.mnt.RefreshApprovalCount;
import com.zenvovio.retailplus.mnt.activity.ApprovalActivity;
import com.zenvovio.retailplus.mnt.adapter.ApprovalMntAdapter;
import com.zenvovio.retailplus.mnt.bean.ApprovalMntMsgModel;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.util.SPUtil;
import com.zenvovio.util.SoftKeyBroadManager;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.me.MntBean;
import com.syrevel.retailplus.me.UpdateApproval;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The adapter is given this fragment as a callback target, and findView, initData and addAction
 * are called from onCreateView in that order.
 */
public class MaintainApprovalFragment extends Fragment implements ActivityInterface, View.OnClickListener, RefreshApprovalCount {

    private View mView;
    private RecyclerView recycler_view;
    /**
     * Holds the items shown. requestList replaces this reference with each new response, while the
     * removal paths edit it in place, so every change is followed by adapter.setNewData.
     */
    private List<ApprovalMntMsgModel> allList = new ArrayList<>();
    private ImageView list_type_iv;
    private ImageView store_type_iv;
    private TextView wait_approval_count_tv;
    private ApprovalMntAdapter adapter;
    private ImageView mnt_act_main_iv_choose_store_down;
    private TextView mnt_act_main_tv_choose_store;
    private View mnt_act_main_tv_no_match_apply;
    /**
     * Comes from the "type" argument. 0 selects "mnt_request" and orange styling; any other value
     * selects "prop_request" and blue styling. Only the value 1 turns on price totals and
     * approval-count edits.
     */
    private int index;
    private String userId;
    private String mStoreId;
    private StoreVO mStoreVO;
    private DomainVO mDomainVO;
    private String mDomainNO;
    private String mDomainName;
    /**
     * 0 after tapping list_type_iv, 1 after tapping store_type_iv; forced to 1 when fromIndex is
     * 2.
     */
    private int modeShow;
    /**
     * Flipped by tapping time_or_price_tv; true shows the up arrow, false the down arrow.
     */
    private boolean modeSort;
    private TextView time_or_price_tv;
    private SmartRefreshLayout refreshLayout;
    /**
     * When true, the next requestList shows the progress dialog and clears this flag, so plain
     * pull-to-refresh reloads show no dialog.
     */
    private boolean isShow = true;
    /**
     * Adapter position last reported through getOpenDetailIndex; -1 means none. It picks the item
     * removed after a 1001 result and the item passed to setNoneEditCount when the keyboard
     * closes.
     */
    private int position = -1;
    /**
     * When 2, settings are neither loaded from nor saved to preferences, and the host activity
     * supplies the domain.
     */
    private int fromIndex;
    private TextView select_count_tv;
    private View store_ll;
    private View bottom_view;
    private View approval_status_1, approval_status_2;
    private CancelProgressFragment syncProgress;
    private boolean showSoftKeyBroad = false;

    /**
     * findView must run before initData because initData writes to the views it looks up, and
     * addAction runs last so that listeners are attached to views that are already set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_approval, container, false);
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        mnt_act_main_iv_choose_store_down = (ImageView) mView.findViewById(R.id.mnt_act_main_iv_choose_store_down);
        mnt_act_main_tv_choose_store = (TextView) mView.findViewById(R.id.mnt_act_main_tv_choose_store);
        list_type_iv = (ImageView) mView.findViewById(R.id.list_type_iv);
        store_type_iv = (ImageView) mView.findViewById(R.id.store_type_iv);
        wait_approval_count_tv = (TextView) mView.findViewById(R.id.wait_approval_count_tv);
        time_or_price_tv = (TextView) mView.findViewById(R.id.time_or_price_tv);
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        recycler_view = (RecyclerView) mView.findViewById(R.id.recycler_view);
        mnt_act_main_tv_no_match_apply = mView.findViewById(R.id.mnt_act_main_tv_no_match_apply);
        select_count_tv = (TextView) mView.findViewById(R.id.select_count_tv);
        store_ll = mView.findViewById(R.id.store_ll);
        bottom_view = mView.findViewById(R.id.bottom_view);
        approval_status_1 = mView.findViewById(R.id.approval_status_1);
        approval_status_2 = mView.findViewById(R.id.approval_status_2);
    }

    /**
     * Needs arguments holding "type" (and optionally "fromIndex", which defaults to 0).
     * getArguments returning null would throw here.
     */
    @Override
    public void initData() {
        // userId becomes part of every preference key, so each user keeps separate settings per
        // type.
        userId = Control.getControl().getmUserDeatilInfo().getUserId();
        index = getArguments().getInt("type");
        fromIndex = getArguments().getInt("fromIndex");
        // Applies the mode-0 look up front; setModeShow below repaints it when the restored
        // modeShow is 1.
        list_type_iv.setBackgroundResource(com.syrevel.rpsdk.R.color.white);
        store_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.mnt_store_approval_2);
        if (index == 0) {
            time_or_price_tv.setText(getString(com.syrevel.rpsdk.R.string.mnt_date));
            store_ll.setBackgroundResource(com.syrevel.rpsdk.R.color.orange_F06918);
            bottom_view.setBackgroundResource(com.syrevel.rpsdk.R.color.orange_F06918);
            list_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.mnt_list_approval_m1);
            store_type_iv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_orange);
        } else {
            time_or_price_tv.setText(getString(com.syrevel.rpsdk.R.string.mnt_date));
            store_ll.setBackgroundResource(com.syrevel.rpsdk.R.color.blue_3c85d9);
            bottom_view.setBackgroundResource(com.syrevel.rpsdk.R.color.blue_3c85d9);
            list_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.mnt_list_approval_p1);
            store_type_iv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_right_blue);
        }
        // Keys join index, a name and userId; for example index 1 and user "u7" give
        // "1DomainNou7". onStop writes the same keys.
        if (fromIndex != 2) {
            SharedPreferences sp = SPUtil.getSP(getActivity(), null);
            mDomainNO = sp.getString(index + "DomainNo" + userId, null);
            mDomainName = sp.getString(index + "DomainName" + userId, null);
            mStoreId = sp.getString(index + "ObjectId" + userId, null);
            modeShow = sp.getInt(index + "modeShow" + userId, 0);
            modeSort = sp.getBoolean(index + "modeSort" + userId, false);
        } else modeShow = 1;

        // No saved domain, which is always the case when fromIndex is 2, falls back to the host
        // activity's domain. The cast requires the host to be an ApprovalActivity, otherwise it
        // throws ClassCastException.
        if (mDomainNO == null) {
            ApprovalActivity activity = (ApprovalActivity) getActivity();
            if (activity != null) {
                mDomainNO = activity.getDomainNo();
                mnt_act_main_tv_choose_store.setText(activity.getDomainName());
                mStoreId = activity.getObjectId();
            }
        } else {
            mnt_act_main_tv_choose_store.setText(mDomainName);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(manager);
        // The adapter receives the current, still empty list and the restored modes; later data
        // arrives through setNewData.
        adapter = new ApprovalMntAdapter(allList, modeShow, modeSort, this, index, fromIndex);
        recycler_view.setAdapter(adapter);
        // Up to 50 off-screen item views are kept in the cache rather than rebound. Change
        // animations are then turned off, so an item that is updated in place is redrawn without a
        // cross-fade.
        recycler_view.setItemViewCacheSize(50);
        ((DefaultItemAnimator) recycler_view.getItemAnimator()).setSupportsChangeAnimations(false);
        setModeShow();
        setModeSort();
        // Shows the empty placeholder and a count of 0 until the first response arrives.
        isHaveMsg();

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load-more is off, so each pull reloads the whole list through requestList.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> requestList());
        isShow = true;
        requestList();
    }

    /**
     * Swaps the empty placeholder and the list depending on whether allList has items, and shows
     * allList.size() as the waiting count.
     */
    private void isHaveMsg() {
        if (allList == null || allList.size() == 0) {
            mnt_act_main_tv_no_match_apply.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            mnt_act_main_tv_no_match_apply.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }
        wait_approval_count_tv.setText(getString(com.syrevel.rpsdk.R.string.mnt_wait_approval) + ": " + allList.size());
    }

    /**
     * Registers all header buttons on this fragment's onClick, and registers a keyboard listener
     * on the root view.
     */
    @Override
    public void addAction() {
        mnt_act_main_iv_choose_store_down.setOnClickListener(this);
        mnt_act_main_tv_choose_store.setOnClickListener(this);
        list_type_iv.setOnClickListener(this);
        store_type_iv.setOnClickListener(this);
        time_or_price_tv.setOnClickListener(this);
        approval_status_1.setOnClickListener(this);
        approval_status_2.setOnClickListener(this);

        SoftKeyBroadManager.SoftKeyboardStateListener softKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {//键盘打开
                // Read by other code through isShowSoftKeyBroad.
                showSoftKeyBroad = true;
            }

            @Override
            public void onSoftKeyboardClosed() {//键盘关闭
                showSoftKeyBroad = false;
                // Only type 1 has editable approval counts, so the adapter is told about the
                // opened item only in that case and only when one is recorded.
                if (index == 1 && position != -1)
                    adapter.setNoneEditCount(position);
            }
        };
        new SoftKeyBroadManager(mView).addSoftKeyboardStateListener(softKeyboardStateListener);
    }

    /**
     * Handles the store filter, the two mode buttons, the sort toggle and the two submit buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mnt_act_main_iv_choose_store_down://门店筛选
            case R.id.mnt_act_main_tv_choose_store://门店筛选
                Intent intent3 = new Intent(getActivity(), ChooseStoreActivity.class);
                intent3.putExtra("model", 2);
                intent3.putExtra("objectId", mStoreId);
                intent3.putExtra("rightsType", 2);
                // Request code 1 is matched in onActivityResult together with result code 10.
                startActivityForResult(intent3, 1);
                break;
            case R.id.list_type_iv:
                // Switches only when the mode actually changes, so tapping the active mode does
                // nothing.
                if (modeShow == 1) {
                    modeShow = 0;
                    setModeShow();
                    adapter.changeModeType(modeShow);
                }
                break;
            case R.id.store_type_iv:
                if (modeShow == 0) {
                    modeShow = 1;
                    setModeShow();
                    adapter.changeModeType(modeShow);
                }
                break;
            case R.id.time_or_price_tv:
                // The adapter is told first, then the arrow icon is updated to match the new
                // direction.
                modeSort = !modeSort;
                adapter.changeModeSort(modeSort);
                setModeSort();
                break;
            case R.id.approval_status_1:
                // approval_status_1 submits with type 0 (status 1) and approval_status_2 with type
                // 1 (status 2).
                hintDialog(0);
                break;
            case R.id.approval_status_2:
                hintDialog(1);
                break;
        }
    }

    /**
     * Mode 0 puts the highlighted icon on list_type_iv. Mode 1 moves the highlight to
     * store_type_iv and, when index is not 0, changes the sort label from date to price.
     */
    private void setModeShow() {
        if (modeShow == 0) {
            time_or_price_tv.setText(com.syrevel.rpsdk.R.string.mnt_date);
            if (index == 0) {
                list_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.mnt_list_approval_m1);
                store_type_iv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_orange);
            } else {
                list_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.mnt_list_approval_p1);
                store_type_iv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_right_blue);
            }
            list_type_iv.setBackgroundResource(com.syrevel.rpsdk.R.color.white);
            store_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.mnt_store_approval_2);


        } else if (modeShow == 1) {
            if (index == 0) {
                time_or_price_tv.setText(com.syrevel.rpsdk.R.string.mnt_date);
                list_type_iv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_orange);
                store_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.mnt_store_approval_m1);
            } else {
                time_or_price_tv.setText(com.syrevel.rpsdk.R.string.mnt_price);
                list_type_iv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_left_blue);
                store_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.mnt_store_approval_p1);
            }
            list_type_iv.setImageResource(com.syrevel.rpsdk.R.drawable.mnt_list_approval_2);
            store_type_iv.setBackgroundResource(com.syrevel.rpsdk.R.color.white);
        }
    }

    /**
     * Shows an up arrow when modeSort is true and a down arrow otherwise, as the right-hand
     * drawable of the sort label.
     */
    private void setModeSort() {
        if (modeSort) time_or_price_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.syrevel.rpsdk.R.drawable.mnt_msg_up, 0);
        else
            time_or_price_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.syrevel.rpsdk.R.drawable.mnt_msg_down, 0);
    }

    private void requestList() {
        // mDomainNO may still be null if neither the preferences nor the host activity supplied
        // one, and it is sent as is.
        String applyType = index == 0 ? "mnt_request" : "prop_request";
        Call<List<ApprovalMntMsgModel>> list = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).approvalList(applyType, mDomainNO);
        if (isShow) {
            isShow = false;
            showDialog();
        }
        list.enqueue(new RPlusCallBack<List<ApprovalMntMsgModel>>() {
            @Override
            public void onResponse(Call<List<ApprovalMntMsgModel>> call, Response<List<ApprovalMntMsgModel>> response) {
                super.onResponse(call, response);
                // On a non-200 response the old list is kept, but the empty state, the selected
                // count and the refresh spinner are still updated below.
                if (response.code() == 200) {
                    List<ApprovalMntMsgModel> allListNew = response.body();
                    if (allListNew != null) {
                        // Items already shown keep their choose/open flags, matched by applyId;
                        // new items start chosen and collapsed. For example, if the old list had A
                        // unchosen and the response holds A and B, A stays unchosen and B becomes
                        // chosen.
                        for (ApprovalMntMsgModel itemNew : allListNew) {
                            boolean isTrue = false;
                            for (ApprovalMntMsgModel itemOld : allList) {
                                if (itemNew.getApplyId().equals(itemOld.getApplyId())) {
                                    itemNew.setChoose(itemOld.isChoose());//获取上一次的值
                                    itemNew.setOpen(itemOld.isOpen());
                                    isTrue = true;
                                    break;
                                }
                            }
                            if (!isTrue) {
                                itemNew.setChoose(true);
                                itemNew.setOpen(false);
                            }
                        }
                        allList = allListNew;
                        //处理storeId标记
                        Map<String, Integer> map = new HashMap<>();
                        // Each store is counted once. storeSelectType is 2 when all of its items
                        // are chosen, 0 when none are, and 1 otherwise; for example, a store with
                        // 3 items of which 2 are chosen gets 1.
                        for (ApprovalMntMsgModel item1 : allList) {
                            if (map.get(item1.getStoreId()) == null) {
                                int count = 0;
                                int chooseCount = 0;
                                for (ApprovalMntMsgModel item2 : allList) {
                                    if (item1.getStoreId().equals(item2.getStoreId())) {
                                        count++;
                                        if (item2.isChoose()) chooseCount++;
                                    }
                                }
                                if (count == chooseCount) {
                                    map.put(item1.getStoreId(), 2);
                                } else if (chooseCount == 0) {
                                    map.put(item1.getStoreId(), 0);
                                } else {
                                    map.put(item1.getStoreId(), 1);
                                }
                            }
                        }
                        // Holds the sum of line prices per store, counting chosen items only; it
                        // is filled only when index is 1.
                        Map<String, BigDecimal> totalPriceMap = new HashMap<>();
                        // An explicit iterator is used so that items without dataContent can be
                        // removed during the same pass.
                        Iterator<ApprovalMntMsgModel> iter = allList.iterator();
                        while (iter.hasNext()) {
                            ApprovalMntMsgModel item = iter.next();
                            Integer itemCount = map.get(item.getStoreId());
                            // Falls back to 2 when the store has no entry in the map.
                            item.setStoreSelectType(itemCount == null ? 2 : itemCount);
                            //解析：获取总价和审批数
                            String dataContent = item.getDataContent();
                            if (dataContent == null) {
                                iter.remove();
                            } else {
                                // The date is converted from a GMT+8 "yyyy-MM-dd'T'HH:mm:ss"
                                // string to local "MM/dd HH:mm". The bean is re-serialized below,
                                // so the adapter and later parses see the converted date.
                                MntBean bean = new Gson().fromJson(dataContent, MntBean.class);
                                String addDate = TimeZoneUtil.timezoneGMT8ToDefault(bean.getAddDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd HH:mm");
                                bean.setAddDate(addDate);
                                if (index == 1) {
                                    // copyApprovalCount keeps the server's value. getChooseData
                                    // compares it with the edited approvalCount to decide whether
                                    // to send a detail.
                                    bean.setCopyApprovalCount(bean.getApprovalCount());//保存原审批数
                                    // A count of zero or less falls back to the applied count. For
                                    // example, approvalCount 0 with applyCount 4 becomes 4.
                                    if (bean.getApprovalCount() <= 0)
                                        bean.setApprovalCount(bean.getApplyCount());
                                    // The price is approvalCount × unitPrice in BigDecimal, built
                                    // from the price string. For example, 3 × "2.50" gives "7.50".
                                    BigDecimal bprice = new BigDecimal(bean.getUnitPrice());
                                    BigDecimal priceNow = BigDecimal.valueOf(bean.getApprovalCount());
                                    BigDecimal totalPrice = priceNow.multiply(bprice);
                                    item.setPrice(totalPrice.toString());
                                    // Only chosen items add to their store's total. For example,
                                    // two chosen items of 7.50 and 4.00 in one store give 11.50.
                                    if (item.isChoose()) {
                                        if (totalPriceMap.get(item.getStoreId()) == null) {
                                            totalPriceMap.put(item.getStoreId(), totalPrice);
                                        } else {
                                            totalPrice = totalPrice.add(totalPriceMap.get(item.getStoreId()));
                                            totalPriceMap.put(item.getStoreId(), totalPrice);
                                        }
                                    }
                                }
                                Gson gson = new Gson();
                                item.setDataContent(gson.toJson(bean));
                            }
                        }
                        // Passes the totals, which stay empty when index is not 1.
                        adapter.setPropTotalPrice(totalPriceMap);
                    } else {
                        // A 200 response with a null body empties the list.
                        allList.clear();
                    }
                    adapter.setNewData(allList);
                }
                // Runs on every response, including non-200 ones.
                isHaveMsg();
                changeSelectCount();
                dismissDialog();
            }

            @Override
            public void onFailure(Call<List<ApprovalMntMsgModel>> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    /**
     * Creates and shows a new dialog only when none is currently showing and the activity is not
     * finishing. It uses the activity's framework FragmentManager.
     */
    private void showDialog() {
        if (syncProgress == null || syncProgress.getDialog() == null || !syncProgress.getDialog().isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                syncProgress = new CancelProgressFragment();
                syncProgress.show(getActivity().getFragmentManager(), "");
            }
        }
    }

    /**
     * The dialog is closed 500 ms later through a Handler on the calling thread's looper, and only
     * if it is showing. The refresh spinner is always stopped, whether or not the dialog was
     * shown.
     */
    private void dismissDialog() {
        if ((getActivity() != null && !getActivity().isFinishing())) {
            if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        syncProgress.dismiss();
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 on request 1 carries either a StoreVO or a DomainVO as "object". The
        // other kind is cleared, and the list is reloaded even if the object is neither kind.
        if (resultCode == 10 && requestCode == 1) {
            // For a store, mStoreId is the store ID and mDomainNO is the store's own domain. For a
            // domain, both come from the domain itself.
            if (data.getSerializableExtra("object") instanceof StoreVO) {
                mStoreVO = (StoreVO) data.getSerializableExtra("object");
                mStoreId = mStoreVO.getStoreID();
                mnt_act_main_tv_choose_store.setText(mStoreVO.getStoreName());
                mDomainNO = mStoreVO.getDomainNo();
                mDomainVO = null;
            } else if (data.getSerializableExtra("object") instanceof DomainVO) {
                mDomainVO = (DomainVO) data.getSerializableExtra("object");
                mStoreId = mDomainVO.getDomainID();
                mDomainNO = mDomainVO.getDomainNO();
                mnt_act_main_tv_choose_store.setText(mDomainVO.getDomainName());
                mStoreVO = null;
            }
            requestList();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data.getBooleanExtra("statusChange", false)) {
            // A 1001 result with RESULT_OK and statusChange true drops the recorded item locally
            // instead of reloading. The store states and totals are then rebuilt from the
            // remaining items.
            if (position != -1) {
                allList.remove(position);
                Map<String, BigDecimal> totalPriceMap = new HashMap<>();
                if (allList.size() > 0) {
                    for (ApprovalMntMsgModel item : allList) {
                        int count = 0;
                        int chooseCount = 0;
                        for (ApprovalMntMsgModel other : allList) {
                            if (item.getStoreId().equals(other.getStoreId())) {
                                count++;
                                if (other.isChoose()) chooseCount++;
                            }
                        }
                        // Uses the same rule as requestList. For example, 2 items of which none is
                        // chosen gives 0.
                        item.setStoreSelectType(count == chooseCount ? 2 : (chooseCount == 0 ? 0 : 1));
                        if (index == 1 && item.isChoose()) {
                            // Parses the JSON stored by requestList, so approvalCount already
                            // holds the defaulted or edited value and is not defaulted again here.
                            MntBean bean = new Gson().fromJson(item.getDataContent(), MntBean.class);
                            BigDecimal totalPrice = BigDecimal.valueOf(bean.getApprovalCount()).multiply(new BigDecimal(bean.getUnitPrice()));
                            BigDecimal old = totalPriceMap.get(item.getStoreId());
                            totalPriceMap.put(item.getStoreId(), old == null ? totalPrice : totalPrice.add(old));
                        }
                    }
                }
                // Totals are passed only for type 1, matching requestList.
                if (index == 1) adapter.setPropTotalPrice(totalPriceMap);
                adapter.setNewData(allList);
                isHaveMsg();
                changeSelectCount();
            }
        }
    }

    /**
     * Counts the chosen items and shows them as the selected label, a newline, then the number.
     */
    @Override
    public void changeSelectCount() {
        int count = 0;
        for (ApprovalMntMsgModel item : allList) {
            if (item.isChoose()) count++;
        }
        select_count_tv.setText(getString(com.syrevel.rpsdk.R.string.vm_selected) + "\n" + count);
    }

    /**
     * Does nothing when getChooseData returns null. Types 0 and 1 come from the buttons, and
     * confirming them runs validation first. Types 2 and 3 come from validFlowApproval, and
     * confirming them submits directly.
     */
    private void hintDialog(int type) {
        if (getChooseData(type) == null) return;
        ApprovalUtil.hintDialog(getActivity(), type, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String s) {
                switch (type) {
                    case 0:
                    case 1:
                        validFlowApproval(type);//校验
                        break;
                    default:
                        // Maps the second confirmation back to the original choice: 2 becomes 0
                        // and 3 becomes 1.
                        updateApproval(type == 2 ? 0 : 1);
                        break;
                }
            }

            @Override
            public void setCancelClickListener() {
            }
        });
    }

    //校验审批单状态
    private void validFlowApproval(int type) {
        // Sends the chosen items to validFlowStatus. A non-empty list of returned IDs asks for a
        // second confirmation; an empty one submits right away.
        UpdateApproval mUpdateApproval = getChooseData(type);
        if (mUpdateApproval == null) return;
        Call<List<String>> call = RPlusHttpUtils.getInstance().
                createPortFrom(RPlusApiService.class).validFlowStatus(mUpdateApproval);
        showDialog();
        call.enqueue(new RPlusCallBack<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                super.onResponse(call, response);
                dismissDialog();
                if (response.code() == 200) {
                    List<String> validFlowIds = response.body();
                    if (validFlowIds != null && validFlowIds.size() > 0) {
                        // Type 0 leads to dialog type 2 and type 1 to type 3, and hintDialog
                        // carries the choice on to updateApproval after the user confirms.
                        hintDialog(type == 0 ? 2 : 3);
                    } else {
                        updateApproval(type);//审批
                    }
                } else if (response.errorBody() != null) {
                    try {
                        ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    //提交审批单状态
    private void updateApproval(int type) {
        // Sends the chosen items to updateFlowStatus and, on 200, removes them locally without
        // reloading.
        UpdateApproval mUpdateApproval = getChooseData(type);
        if (mUpdateApproval == null) return;
        Call<ResponseBody> call = RPlusHttpUtils.getInstance().
                createPortFrom(RPlusApiService.class).updateFlowStatus(mUpdateApproval);
        showDialog();
        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                dismissDialog();
                if (response.code() == 200) {
                    Iterator<ApprovalMntMsgModel> iter = allList.iterator();
                    while (iter.hasNext()) {
                        ApprovalMntMsgModel item = iter.next();
                        if (item != null && item.isChoose()) iter.remove();
                    }
                    // Every remaining item is unchosen at this point, so each store's selection
                    // state becomes 0.
                    if (allList.size() > 0) {
                        for (ApprovalMntMsgModel item : allList) {
                            item.setStoreSelectType(0);
                        }
                    }
                    adapter.setNewData(allList);
                    isHaveMsg();
                    changeSelectCount();
                } else if (response.errorBody() != null) {
                    try {
                        ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    /**
     * Builds one update entry per chosen item, with status 1 for type 0 and 2 otherwise. It
     * returns null when nothing is chosen, and callers treat null as "do nothing".
     */
    private UpdateApproval getChooseData(int type) {
        UpdateApproval mUpdateApproval = new UpdateApproval();
        List<UpdateApproval.UpdateModelsBean> updateModelsBeans = new ArrayList<>();
        for (ApprovalMntMsgModel item : allList) {
            if (item.isChoose()) {
                UpdateApproval.UpdateModelsBean bean = new UpdateApproval.UpdateModelsBean();
                bean.setApplyId(item.getApplyId());
                bean.setFlowAppId(item.getFlowAppId());
                bean.setFlowUserAppId(item.getFlowUserAppId());
                bean.setStatus(type == 0 ? 1 : 2);
                //处理detail
                if (type == 0 && index == 1) {
                    // For type 1 with type 0, any chosen item with a count of zero or less aborts
                    // the whole batch by returning null.
                    String dataContent = item.getDataContent();
                    MntBean mntBean = new Gson().fromJson(dataContent, MntBean.class);
                    if (mntBean.getApprovalCount() <= 0)
                        return null;//审批数不大于0时不允许通过
                    // A detail is attached only when the count was edited. For example, a copy of
                    // 5 and a current count of 3 send an old count of 5 and a new count of 3.
                    if (mntBean.getApprovalCount() != mntBean.getCopyApprovalCount()) {//审批数量
                        UpdateApproval.UpdateModelsBean.DetailBean detail = new UpdateApproval.UpdateModelsBean.DetailBean();
                        detail.setOldApprovalCount(mntBean.getCopyApprovalCount());
                        detail.setNewApprovalCount(mntBean.getApprovalCount());
                        String detailJson = new Gson().toJson(detail);
                        bean.setDetail(detailJson);
                    }
                }
                updateModelsBeans.add(bean);
            }
        }
        if (updateModelsBeans.size() == 0) return null;
        mUpdateApproval.setUpdateModels(updateModelsBeans);
        return mUpdateApproval;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The domain name is read from the label, so a name picked in the chooser is saved even
        // though mDomainName is not updated.
        if (fromIndex != 2) {
            SharedPreferences.Editor editor = SPUtil.getSP(getActivity(), null).edit();
            editor.putString(index + "DomainNo" + userId, mDomainNO);
            editor.putString(index + "DomainName" + userId, mnt_act_main_tv_choose_store.getText().toString());
            editor.putString(index + "ObjectId" + userId, mStoreId);
            editor.putInt(index + "modeShow" + userId, modeShow);
            editor.putBoolean(index + "modeSort" + userId, modeSort);
            editor.apply();
        }
    }

    /**
     * Records the adapter position of the item whose detail was opened.
     */
    public void getOpenDetailIndex(int position) {
        this.position = position;
    }

    /**
     * Sets isShow first, so the reload shows the progress dialog.
     */
    public void refreshMsg() {
        isShow = true;
        requestList();
    }

    /**
     * True between the keyboard-open and keyboard-close callbacks registered in addAction.
     */
    public boolean isShowSoftKeyBroad() {
        return showSoftKeyBroad;
    }

}
