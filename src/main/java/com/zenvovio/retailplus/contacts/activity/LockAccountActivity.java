/*
 * Shows a list of user accounts fetched from the server, sorted by pinyin initial and filterable
 * by search text, and lets the user tick entries and unlock them one at a time. onCreate runs
 * findView, initData and addAction in that order; initData triggers the first requestList, which
 * fills userDetailInfoList and builds the adapter once. Each entry's status index drives the UI: 0
 * is unticked, 1 is ticked, and 2 cannot be toggled by a tap. Unlocking is a chain:
 * unlockAccountList sends one setUserStatus request, and the reply in unLockAccount either marks
 * that entry 2 and calls unlockAccountList again, or ends the chain.
 */
package com.zenvovio.retailplus.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.contacts.adapter.LockAccountAdapter;
import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.zenvovio.retailplus.contacts.pojo.Watermark;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.util.PinyinComparator;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.Searchbar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @说明: 锁定账号
 */

public class LockAccountActivity extends BaseActivity implements ActivityInterface, Handler.Callback {
    /**
     * Pulling down re-runs requestList; load-more is disabled in initData.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Confirmation popup built in unlockUserWindow; both of its buttons dismiss it.
     */
    private PopupWindow mPopupWindow;
    //=================页面控件===================
    private Searchbar search_bar;
    private TextView all_select_tv;
    private TextView save_tv;
    private View water_mark_view;
    private RecyclerView recycler_view;
    private CancelProgressFragment syncProgress;
    /**
     * Only the first requestList shows the blocking progress dialog; later pull-to-refresh calls
     * rely on the refresh header.
     */
    private boolean isShow = true;
    /**
     * Full sorted list from the last successful request. The adapter may hold a filtered subset,
     * but search copies the same object references, so a status change made through either list is
     * seen in both.
     */
    private List<UserDetailInfo> userDetailInfoList;
    /**
     * Recomputed by allSelect: true when the adapter has items and none of them has status 0.
     */
    private boolean isAllSelect = false;
    /**
     * Index in userDetailInfoList of the account whose unlock request is pending; unLockAccount
     * reads it on success to mark that entry 2.
     */
    private int position = -1;
    private LockAccountAdapter adapter;
    /**
     * Screen metrics filled in onCreate and passed to ReminderDialog when the popup is built.
     */
    private DisplayMetrics mDm;
    //==============搜索定义======================
    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Searchbar posts what 1 with the query under "search", which hides the keyboard
            // before filtering; what 2 clears the filter.
            switch (msg.what) {
                case 1:
                    InputMethodManager inputMethodManager = (InputMethodManager) LockAccountActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    // hideSoftInputFromWindow needs a window token, so the keyboard is only hidden
                    // when some view has focus.
                    if (LockAccountActivity.this.getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(LockAccountActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    String strSearch = msg.getData().getString("search");
                    search(strSearch);
                    break;
                case 2:
                    search("");
                    break;
            }
        }
    };

    /**
     * Passed to setUserStatus; its replies reach handleMessage(Message), which tells them apart by
     * target.
     */
    private HandlerHolder mHandlerSetStatus = new HandlerHolder(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        setContentView(R.layout.activity_lock_account);
        // findView must run before initData and addAction, because both use the view fields it
        // assigns.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        save_tv = (TextView) findViewById(R.id.save_tv);
        search_bar = (Searchbar) findViewById(com.fenvofen.R.id.search_bar);
        all_select_tv = (TextView) findViewById(R.id.all_select_tv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        water_mark_view = findViewById(R.id.water_mark_view);
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setNestedScrollingEnabled(false);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            requestList();
        });
        search_bar.setmHandler(mHandlerSearch);
        // The adapter does not exist yet here, so this sets the label to "all" and disables the
        // save button.
        allSelect();
        requestList();
        new Watermark().setWaterMarkTextBg(water_mark_view, null);
    }

    @Override
    public void addAction() {
        findViewById(R.id.back_iv).setOnClickListener(v -> this.finish());
        // Toggles only items in the adapter's current (possibly filtered) data. If not all are
        // selected, every 0 becomes 1; otherwise every 1 becomes 0. Status 2 is left alone either
        // way. Example: [0,1,2] becomes [1,1,2], and allSelect then finds no 0 and switches the
        // label to "cancel all".
        all_select_tv.setOnClickListener(v -> {
            if (adapter != null) {
                List<UserDetailInfo> userDetailInfos = adapter.getData();
                for (UserDetailInfo userDetailInfo : userDetailInfos) {
                    if (!isAllSelect) {
                        if (userDetailInfo.getStatusIndex() == 0) {
                            userDetailInfo.setStatusIndex(1);
                        }
                    } else {
                        if (userDetailInfo.getStatusIndex() == 1) {
                            userDetailInfo.setStatusIndex(0);
                        }
                    }

                }
            }
            allSelect();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        });
        // The button is only enabled when allSelect found at least one entry with status 1.
        save_tv.setOnClickListener(view -> unlockUserWindow());
        search_bar.getmEdttxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text restores the full list directly, without waiting for a message
                // from Searchbar.
                if (editable == null || editable.toString().equals("")) {
                    search("");
                }
            }
        });
    }

    //============================请求服务------------------------
    private void requestList() {
        Call<List<UserDetailInfo>> callback = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .lockAccount();
        if (isShow) {
            isShow = false;
            showDialog();
        }
        callback.enqueue(new RPlusCallBack<List<UserDetailInfo>>() {
            @Override
            public void onResponse(Call<List<UserDetailInfo>> call, Response<List<UserDetailInfo>> response) {
                super.onResponse(call, response);
                dismissDialog();
                // The refresh header is stopped on every response and on failure, so the spinner
                // never stays stuck.
                refreshLayout.finishRefresh();
                if (response.code() == 200) {
                    userDetailInfoList = response.body();
                    // A null body is treated as an empty list, so the loop and sort below still
                    // run.
                    if (userDetailInfoList == null) {
                        userDetailInfoList = new ArrayList<>();
                    }
                    for (UserDetailInfo userInfo : userDetailInfoList
                    ) {
                        // The uppercased first name is converted to its first pinyin spelling and
                        // stored with setFirstPing before the list is sorted.
                        String first = userInfo.getFirstName();
                        String name = first.toUpperCase();
                        String firstName = PingYinUtil.converterToFirstSpell(name);
                        userInfo.setFirstPing(firstName);
                    }

                    Collections.sort(userDetailInfoList, new PinyinComparator());
                    // The adapter and its listeners are created only on the first success. Later
                    // refreshes re-apply the current search text, and search pushes the new list
                    // into the adapter through setNewData.
                    if (adapter == null) {
                        adapter = new LockAccountAdapter(userDetailInfoList);
                        recycler_view.setAdapter(adapter);
                        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
                            // Tapping the select view flips 0 and 1. A status of 2 stays
                            // unchanged, but the row is still redrawn, and allSelect updates the
                            // label and the save button.
                            if (view.getId() == R.id.lock_select_view) {
                                UserDetailInfo userDetailInfo = (UserDetailInfo) adapter.getData().get(i);
                                if (userDetailInfo.getStatusIndex() != 2) {
                                    userDetailInfo.setStatusIndex(userDetailInfo.getStatusIndex() == 0 ? 1 : 0);
                                }
                                adapter.notifyItemChanged(i);
                                allSelect();
                            }
                        });
                        // Row taps open the detail screen with request code 0; its result is
                        // handled in onActivityResult.
                        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                            UserDetailInfo userDetailInfo = (UserDetailInfo) adapter.getItem(i);
                            if (userDetailInfo != null){
                                Intent intent = new Intent(LockAccountActivity.this, UserDetailInfoActivity.class);
                                intent.putExtra("userId", userDetailInfo.getUserId());
                                intent.putExtra("isShowTool", true);
                                startActivityForResult(intent,0);
                            }
                        });
                    } else {
                        search(search_bar.getmEdttxt().getText().toString());
                    }
                } else {
                    try {
                        // For non-200 codes the raw error body is shown as a toast; an IOException
                        // while reading it is only printed.
                        ToastUtil.showShortToast(LockAccountActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserDetailInfo>> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 显示等待dialog
     */
    private void showDialog() {
        // A new progress fragment is created only when no dialog is currently showing, so repeated
        // calls do not stack dialogs.
        if (syncProgress == null || syncProgress.getDialog() == null || !syncProgress.getDialog().isShowing()) {
            syncProgress = new CancelProgressFragment();
            syncProgress.show(getFragmentManager(), "");
        }
    }

    /**
     * 隐藏等待dialog
     */
    private void dismissDialog() {
        // Skipped while the activity is finishing, so no dialog is dismissed on a closing
        // activity.
        if (isFinishing()) {
            return;
        }
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing())
            syncProgress.dismiss();
    }


    //============全选======================
    private void allSelect() {
        // Starts by assuming all are selected and clears the flag when any 0 is found; save is
        // enabled when any 1 is found. Examples: [1,2] gives all-selected with save enabled, [2,2]
        // gives all-selected with save disabled, [0,1] gives not-all with save enabled. An empty
        // list or no adapter gives not-all.
        isAllSelect = true;
        all_select_tv.setText(getString(com.syrevel.rpsdk.R.string.all_cancel));
        boolean isSaveEnable = false;
        if (adapter != null) {
            List<UserDetailInfo> userDetailInfos = adapter.getData();
            if (userDetailInfos.size() > 0) {
                for (UserDetailInfo userDetailInfo : userDetailInfos) {
                    if (userDetailInfo.getStatusIndex() == 0) {
                        isAllSelect = false;
                        all_select_tv.setText(getString(com.syrevel.rpsdk.R.string.all));
                    } else if (userDetailInfo.getStatusIndex() == 1) {
                        isSaveEnable = true;
                    }
                }
            } else {
                isAllSelect = false;
                all_select_tv.setText(getString(com.syrevel.rpsdk.R.string.all));
            }
        } else {
            isAllSelect = false;
            all_select_tv.setText(getString(com.syrevel.rpsdk.R.string.all));
        }
        changeSave(isSaveEnable);
    }

    /**
     * The parameter is the save-enable flag computed by allSelect, not the select-all state;
     * setEnabled(false) also blocks clicks.
     */
    private void changeSave(boolean isAllSelect) {
        if (isAllSelect) {
            save_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_allconers6_red);
            save_tv.setClickable(true);
            save_tv.setEnabled(true);
        } else {
            save_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white80);
            save_tv.setClickable(false);
            save_tv.setEnabled(false);
        }
    }


    //=====搜索方法
    private void search(String strSearch) {
        // Filtering runs in a handler message delayed by 100 ms on the calling thread. It matches
        // first name plus title, ignoring case, so for first name "Li" and title "Manager" the
        // query "iman" matches "limanager". A null or empty query restores the full list, and
        // without an adapter nothing happens.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (adapter == null) {
                    return;
                }
                if (userDetailInfoList == null) {
                    userDetailInfoList = new ArrayList<>();
                }

                ArrayList<UserDetailInfo> searchResult = new ArrayList<>();
                if (strSearch != null && !strSearch.equals("")) {
                    for (UserDetailInfo item : userDetailInfoList) {
                        if ((item.getFirstName() + item.getTitle()).toLowerCase().contains(strSearch.toLowerCase())) {
                            searchResult.add(item);
                        }
                    }
                    adapter.setNewData(searchResult);
                } else {
                    adapter.setNewData(userDetailInfoList);
                }
                allSelect();
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    //------------------解锁账号对话框
    public void unlockUserWindow() {
        String message = getString(com.syrevel.rpsdk.R.string.confirm_to_unlock_users);
        List<String> listTitle = new ArrayList<>();
        // Button labels and listActions use the same indexes: 0 confirms and 1 cancels.
        listTitle.add(0, getResources().getString(com.syrevel.rpsdk.R.string.quit_enterprise_ok));
        listTitle.add(1, getResources().getString(com.syrevel.rpsdk.R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listActions = new ArrayList<>();
        //确定解锁
        View.OnClickListener doUnlock = view -> {
            unlockAccountList();
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        };
        //取消
        View.OnClickListener doNothing = view -> {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        };
        listActions.add(0, doUnlock);
        listActions.add(1, doNothing);
        mPopupWindow = new ReminderDialog(this, message, listTitle, listActions, mDm).initPopupView(this);
        mPopupWindow.showAtLocation(save_tv, Gravity.BOTTOM, 0, 0);
    }

    //服务解锁帐号
    private void unlockAccountList() {
        boolean isUnlock = false;
        // Scans the full list rather than the filtered view, so entries ticked earlier and then
        // hidden by a filter are still unlocked. Only the first status-1 entry is sent per call.
        if (userDetailInfoList != null && userDetailInfoList.size() > 0) {
            for (UserDetailInfo userDetailInfo : userDetailInfoList) {
                if (userDetailInfo.getStatusIndex() == 1) {
                    isUnlock = true;
                    position = userDetailInfoList.indexOf(userDetailInfo);
                    break;
                }
            }
        }
        if (isUnlock && position != -1) {
            showDialog();
            Control.getControl().getUserService().setUserStatus(this, mHandlerSetStatus, userDetailInfoList.get(position).getUserId(), 1);
        } else {
            search(search_bar.getmEdttxt().getText().toString());
            dismissDialog();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only replies from mHandlerSetStatus are processed; every message is reported as handled.
        if (msg.getTarget().equals(mHandlerSetStatus)) {
            unLockAccount(msg);
        }
        return true;
    }

    private void unLockAccount(Message msg) {
        Bundle b = msg.getData();
        // what 1 means a reply arrived. On success the entry becomes 2 and unlockAccountList picks
        // the next one. Example: [1,0,1] sends index 0, then index 2, ending as [2,0,2]. A failure
        // stops the chain. The static ColleagueFragment.mIsRefresh flag is set whether or not the
        // request succeeded.
        switch (msg.what) {
            case 1:
                ColleagueFragment.mIsRefresh = true;
                boolean isSuccess = b.getBoolean("isSuccess");
                if (isSuccess) {
                    userDetailInfoList.get(position).setStatusIndex(2);
                    unlockAccountList();
                } else {
                    Tool.showToast(b.getString("response", ""));
                    search(search_bar.getmEdttxt().getText().toString());
                    dismissDialog();
                }

                break;

            // what 2 reads its message from "response" and what 3 reads from "errorDesc"; both end
            // the chain the same way as a failure.
            case 2:
                Tool.showToast(b.getString("response", ""));
                search(search_bar.getmEdttxt().getText().toString());
                dismissDialog();
                break;
            case 3:
                Tool.showToast(b.getString("errorDesc", ""));
                search(search_bar.getmEdttxt().getText().toString());
                dismissDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the detail launch. A missing lockStatus defaults to 0: status 0
        // turns a 2 back into 0, and status 1 turns any non-2 into 2. The refresh flag is only set
        // when a status actually changes, and the loop stops at the first matching userId.
        if (requestCode == 0){
            if(resultCode == RESULT_OK){
                if (data != null){
                    String userId = data.getStringExtra("userId");
                    int status = data.getIntExtra("lockStatus", 0);
                    if (userDetailInfoList != null) {
                        for (UserDetailInfo userDetailInfo : userDetailInfoList) {
                            if (userDetailInfo.getUserId().equals(userId)) {
                                if (status == 0){
                                    if (userDetailInfo.getStatusIndex() == 2){
                                        ColleagueFragment.mIsRefresh = true;
                                        userDetailInfo.setStatusIndex(0);
                                    }
                                }else if (status == 1){
                                    if (userDetailInfo.getStatusIndex() != 2){
                                        ColleagueFragment.mIsRefresh = true;
                                        userDetailInfo.setStatusIndex(2);
                                    }
                                }
                                search(search_bar.getmEdttxt().getText().toString());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
