/*
 * Shows maintenance and prop work orders in a pull-to-refresh list. The list is narrowed by a
 * status choice, an optional keyword, a chosen store or domain, and an extra filter: request type,
 * priority, time range, three category levels, plans and batches. On setup it restores the user's
 * saved choices. It runs a user sync only when today's date isn't yet recorded for the user, then
 * a maintenance sync, and only after that loads the list and may open a detail screen. Every list
 * load goes through getData, which turns the two status indexes into a numeric state code, builds
 * a SearchFilter and accepts only the reply whose UUID matches its newest request. onPause writes
 * the choices back to shared preferences under keys suffixed with the user id, for
 * initLastSelectDate to read on the next start.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovio.maintainsdk.business.maintenance.logic.IssueStateBean;
import com.zenvovio.maintainsdk.business.maintenance.logic.SearchFilter;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssue;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNStoreIssue;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.maintainsdk.util.MTNDBUtil;
import com.zenvovio.retailplus.mnt.activity.ApplyListActivity;
import com.zenvovio.retailplus.mnt.activity.MainActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.adapter.MainAdapter;
import com.zenvovio.retailplus.mnt.bean.AcceptNumModel;
import com.zenvovio.retailplus.mnt.bean.MntPlanBean;
import com.zenvovio.retailplus.mnt.bean.SendSingleModel;
import com.zenvovio.retailplus.mnt.bean.WaitApprovalCountDetailModel;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.business.domain.service.DomainService;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.business.user.vo.Company;
import com.zenvovio.rpsdk.db.po.DomainPO;
import com.zenvovio.util.SPUtil;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.IssueStateDialog;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.zenvovio.widget.dialogFragment.UnCancelProgressFragment;
import com.zenvovio.widget.popwindow.DataObject;
import com.zenvovio.widget.popwindow.EventsPopupWindow;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.zenvovio.widget.Searchbar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import plug.refreshlayout.BGANormalRefreshViewHolder;
import plug.refreshlayout.BGARefreshLayout;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the refresh layout's delegate for pull-down and load-more. As a Handler.Callback it
 * receives the status-count replies sent to typeNumberHandler.
 */
public class MaintanenceFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, Handler.Callback {

    /**
     * Each key constant below is only a prefix: reads and writes append the current user id, so
     * several users on one device keep separate choices.
     */
    private final String INT_POSITION_KEY = "INT_POSITION_KEY";
    /**
     * Values used by showStateList and getData: 0 all, 1 in service, 2 finished, 3 revision, 4 one
     * detailed state chosen in the dialog, 5 replacement. Any other value shows the "all" label
     * and requests state 100.
     */
    private int mIntPosition = 0;//eventOption选中位置
    private final String INT_STATE_POSITION_KEY = "INT_STATE_POSITION_KEY";
    /**
     * Indexes 0 to 13 pick a detailed state code in getData, and -1 picks none. Each popup row
     * other than the dialog row resets it to -1.
     */
    private int mIntStatePosition = -1;//eventOption选中子位置
    private final String POSITION_STRING_KEY = "POSITION_STRING_KEY";//storeOption选中位置
    /**
     * The extra-filter keys are restored in initLastSelectDate and written in onPause. The plan
     * and batch lists are stored as Gson JSON.
     */
    private final String SelectType_KEY = "SelectType_KEY";//筛选维修或改造
    private final String Priority_KEY = "Priority_KEY";//筛选优先级
    private final String TimeStart_KEY = "TimeStart_KEY";//筛选起始时间
    private final String TimeEnd_KEY = "TimeEnd_KEY";//筛选结束时间
    private final String MntClassification1_KEY = "MntClassification1_KEY";//筛选维修classification1
    private final String MntClassification2_KEY = "MntClassification2_KEY";//筛选维修classification2
    private final String MntClassification3_KEY = "MntClassification3_KEY";//筛选维修classification3
    private final String MntPlanList_KEY = "MntPlanList_KEY";//筛选计划列表
    private final String MntBatchList_KEY = "MntBatchList_KEY";//筛选批次列表
    /**
     * Holds the last counts returned by getStateList and stays null until the first successful
     * reply. Both the popup rows and the detailed-state dialog read it, so the dialog shows the
     * counts from the latest fetch.
     */
    private List<IssueStateBean> stateBeanList;
    /**
     * Restored in initLastSelectDate with a null default and written in onPause. The name saved is
     * the store label's current text, whatever set it.
     */
    private final String Choose_storeId = "CHOOSE_STORE_ID";
    private final String Choose_DomainNo = "CHOOSE_DOMAIN_NO";
    private final String Choose_DomainName = "CHOOSE_DOMAIN_NAME";

    /**
     * Holds the list shown when no keyword is set. Load-more takes its page key from the last
     * element, and a returning detail screen (request 2) updates an item's status in place.
     */
    List<MTNIssue> mMTNIssues = new ArrayList<MTNIssue>();//事件列表
    /**
     * Used instead of mMTNIssues whenever search is non-empty, for both replacing results and
     * finding the next page key.
     */
    private List<MTNIssue> mMTNIssuesSearch = new ArrayList<MTNIssue>();//搜索事件列表
    /**
     * Replaced wholesale by each remind-list reply. Select-all and select-none flip the selected
     * flag on every element, and cancleRemind empties it.
     */
    List<MTNIssue> mUrgeMTNIssues = new ArrayList<MTNIssue>();//催促事件列表

    Searchbar mSearchbar;

    /**
     * A null or empty value means no keyword, and getData then works on mMTNIssues. It is set from
     * the search bar's handler and cleared when the search is cancelled.
     */
    String search;
    Company mCurrentCompany;
    /**
     * The scope passed to both getIssueList and getStateList. A null value after restore makes
     * afterMainDataSync fall back to the intent, the root domain or the "History" preference.
     */
    String mDomainNO;
    /**
     * Passed to ChooseStoreActivity as the current selection, and saved per user in onPause.
     */
    String mObjectId = "";
    /**
     * After a store choice at most one of mDomainVO and mStoreVO is non-null, since each branch
     * clears the other. openApply forwards both as they are.
     */
    private DomainVO mDomainVO;
    private StoreVO mStoreVO;
    /**
     * Shared by the user sync and the maintenance sync. afterMainDataSync overwrites it, so each
     * handler accepts only the reply of the sync started last.
     */
    private String UUID_syncData;
    private String chooseName;
    /**
     * Read from the host intent in goToDetail. onActivityResult uses both to decide what a detail
     * screen's result means.
     */
    private boolean mFromRchat;
    private int type;
    private SharedPreferences sharedPreferences;

    private ListView mLvEvents;
    MainAdapter mMainAdapter;


    private TextView mTvCancleSearch;
    private TextView mTvCancleRemind;
    RelativeLayout mRlEventFilter;
    RelativeLayout mRlEventSearch;
    RelativeLayout mRlEventRemind;
    TextView mTvSelectAll;
    TextView mTvSelectNone;
    private ImageView mIvChooseStore;
    private ImageView mIvEventFilter;
    private ImageView mIvToSearch;
    private TextView mTvEventFilter;
    private ImageView mIvToRemind;
    HintDialog mRemindDialog;


    //刷新控件
    BGARefreshLayout mRefreshLayout;
    TextView mTvNoMatchApply;
    /**
     * Cleared when a detail screen returns under request code 2, so the next onResume skips one
     * reload and keeps the list position. onResume then sets it back to true.
     */
    private boolean mBoolFresh = true;
    /**
     * Remind-list replies whose UUID differs from this value are ignored.
     */
    String UUID_remindIssues;
    /**
     * Holds the UUID of the newest getIssueList call. Replies to any earlier call, for example the
     * first of two quick refreshes, are dropped.
     */
    private String UUID_getIssueList;
    /**
     * Becomes true only after the maintenance sync succeeds. Until then onResume and the
     * approval-count reply don't load the list, because the scope and the refresh layout may not
     * be set up yet.
     */
    private boolean isSyncData = false;
    private boolean isSavedInstance = false;
    TextView mTvChooseStore;
    TextView textFilterHint;//筛选默认提示语
    RelativeLayout layoutFilterSelect;
    private TextView mnt_approval_tv;//待审批
    private TextView mnt_send_single_tv;//待评价
    private TextView mnt_accept_tv;//待验收
    private RelativeLayout mRlRemind;
    /**
     * 时间筛选标识
     **/
    private final int REQUEST_CODE_SEARCH_FILTER = 5710;
    /**
     * 门店筛选标识
     **/
    private final int REQUEST_CODE_STORE_FILTER = 5503;
    private ImageView ivFilterDelete;//清除筛选设置

    /**
     * -1 means both request types. 0 requests type 1 and fills the maintenance categories; 1
     * requests type 0 and fills the prop categories. The rights flags can force 0 or 1.
     */
    int selectType = -1;
    /**
     * An empty string means unset for these values. filterReset sets them to null, and
     * TextUtils.isEmpty treats null and empty alike, so both read as "no filter".
     */
    String mntPriority = "";
    String mntTimeStart = "";
    String mntTimeEnd = "";
    String mntClassification1 = "";
    String mntClassification2 = "";
    String mntClassification3 = "";
    ArrayList<MntPlanBean> mntPlanList;//维修计划列表
    ArrayList<MntPlanBean> mntBatchList;//维修批次列表

    /**
     * Read in initLastSelectDate. They decide which summary rows the popup offers, which saved
     * positions survive a restart, and which selectType counts as the default.
     */
    private boolean RIGHTS_MNT0001, RIGHTS_MNT0009;
    /**
     * Shown while the status counts load, and hidden by either reply in requestTypeNumberHandler.
     */
    ProgressBar status_num_pb;

    /**
     * Created once and reused, so a full load (which 1) never stacks a second progress dialog
     * while one is showing.
     */
    private DialogFragment fragment;

    @Override
    protected int getContentViewId() {
        return R.layout.mnt_fragment_maintanence;
    }

    /**
     * Return the two remind-bar labels. Only one is visible at a time: select-all while some urge
     * item is unselected, select-none once all are selected.
     */
    public TextView getmTvSelectAll() {
        return mTvSelectAll;
    }

    public TextView getmTvSelectNone() {
        return mTvSelectNone;
    }

    /**
     * Runs once the user data is current. It rebuilds the list setup, picks the scope and then
     * starts the maintenance sync. The first list load and goToDetail happen only inside that
     * sync's success reply, so nothing is fetched before both syncs finish.
     */
    private void afterMainDataSync(final String dateStr, final String userid) {
        // Runs before the adapter, search handler and refresh layout are wired, so the rest of
        // setup starts from a cleared helper.
        clearData();
        mLvEvents.setAdapter(mMainAdapter);
        mSearchbar.setmHandler(mHandlerSearch);
        initRefreshLayout();
        UserService userService = new UserService();
        mCurrentCompany = userService.getCurrentCompany(getActivity());
        DomainService domainService = new DomainService();
        // Looked up for the current company, but used only when neither a restored choice nor a
        // store in the intent sets the scope.
        DomainPO domainPO = domainService.getRootDomain(getActivity(), mCurrentCompany.getId());
        // Scope priority: a restored domain number with a non-empty name wins, then a store passed
        // in the intent, then the company's root domain, then the "History" preference. Only the
        // first case keeps the saved label; the last two label the bar with the company name.
        if (mDomainNO != null && !TextUtils.isEmpty(chooseName)) {
            mTvChooseStore.setText(chooseName);
        } else {
            // The extra key is read exactly as spelled here, so the launching screen must use the
            // same spelling.
            StoreDetailInfo storeInfo = (StoreDetailInfo) getActivity().getIntent().getSerializableExtra
                    ("stroeDetailInfo");
            if (storeInfo != null) {
                mDomainNO = storeInfo.getDomainNo();
                mTvChooseStore.setText(storeInfo.getStoreName());
                mObjectId = storeInfo.getStoreId();
            } else {
                if (domainPO != null) {
                    mDomainNO = domainPO.getDomainNO();
                } else {
                    //获取上一次工单筛选记录的DomainNo
                    SharedPreferences sp = getActivity().getSharedPreferences("History", Context
                            .MODE_PRIVATE);
                    mDomainNO = sp.getString("DomainNo", null);
                }
                mTvChooseStore.setText(mCurrentCompany.getName());
            }
        }

        UUID_syncData = new UserService().syncData(getActivity(), "Maintenance", new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                // Both sync replies carry a HashMap whose "UUID" entry identifies the request, so
                // msg.obj is cast before the switch.
                HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;

                switch (msg.what) {

                    // On failure only the sync progress dialog is closed. isSyncData stays false,
                    // so no list load happens and onResume won't start one.
                    case -1:
                        DialogFragment dialogFragment = (DialogFragment) getActivity()
                                .getFragmentManager()
                                .findFragmentByTag("sync_pg");
                        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog()
                                .isShowing()) {
                            dialogFragment.dismissAllowingStateLoss();
                        }
                        break;
                    case 0:
                        // Ignores success replies from any older sync, since UUID_syncData always
                        // holds the latest request's id.
                        if (UUID_syncData.equals(hashMap.get("UUID"))) {
                            // Waits 1000 ms before finishing the startup, then closes the dialog
                            // and loads. The fragment may have left its activity during that time,
                            // which is why getActivity is checked before any use.
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    DialogFragment dialogFragment = (DialogFragment)
                                            getActivity()
                                                    .getFragmentManager()
                                                    .findFragmentByTag("sync_pg");
                                    if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment
                                            .getDialog()
                                            .isShowing()) {
                                        dialogFragment.dismissAllowingStateLoss();
                                    }

                                    // Records today's date under the user id. initValues compares
                                    // against it, so later starts on the same day skip the user
                                    // sync.
                                    SPUtil.setValue(getActivity(), userid, dateStr, null);
                                    isSyncData = true;
                                    // isSyncData is set first so later resumes may reload. The
                                    // list then loads with its progress dialog, and a detail
                                    // screen is opened on top if the intent asked for one.
                                    getData(1);
                                    goToDetail();
                                }
                            }.sendEmptyMessageDelayed(0, 1000);
                        }
                        break;


                }
            }
        });


    }

    private void clearData() {
        MTNDBUtil.clearMTNDBUtil();
    }


    private final int REQUEST_CODE_DETAIL = 1054;

    /**
     * Opens a detail screen only when the host intent carries fromRchat=true. Type 8 or 33 opens
     * the maintenance detail with the "Id" extra and isApproval set only for 33. Any other type
     * opens the prop detail, with isApproval set only for 34. For example, type 34 gives the prop
     * detail in approval mode, and type 8 the maintenance detail without it.
     */
    private void goToDetail() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        mFromRchat = intent.getBooleanExtra("fromRchat", false);
        if (mFromRchat) {
            Intent intent1 = new Intent();
            type = getActivity().getIntent().getIntExtra("type", 0);
            if (type != 8 && type != 33) {
                intent1.setClass(getActivity(), PropApplyDetailsActivity.class);
                intent1.putExtra("propIssueDetail", getActivity().getIntent().getStringExtra("Id"));
                intent1.putExtra("isApproval", type == 34);
            } else {
                intent1.setClass(getActivity(), MaintainApplyDetailsActivity.class);
                intent1.putExtra("mtnIssueDetail", getActivity().getIntent().getStringExtra("Id"));
                intent1.putExtra("isApproval", type == 33);
            }
            // The result comes back under REQUEST_CODE_DETAIL and is handled by the first branch
            // of onActivityResult, which needs mFromRchat and type to still hold these values.
            startActivityForResult(intent1, REQUEST_CODE_DETAIL);
        }
    }

    /**
     * The badge counts and rights refresh on every resume, even before syncing is done. The list
     * reloads only after syncing, only while the filter bar is showing (not during search or
     * remind), and not on the one resume that follows a detail result.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestApprovalCount();
        checkRights();
        if (!isSyncData) {//如果没有初始化过,不用走下面逻辑
            return;
        }
        if (mBoolFresh && mRlEventFilter.getVisibility() == View.VISIBLE) {
            getData(1);
        } else {
            // Re-arms reloading, so a skip or a hidden filter bar suppresses at most this one
            // resume.
            mBoolFresh = true;
        }
    }

    /**
     * 重置筛选条件
     */
    final void filterReset() {
        if (RIGHTS_MNT0001 && !RIGHTS_MNT0009) {
            selectType = 0;
        } else if (!RIGHTS_MNT0001 && RIGHTS_MNT0009) {
            selectType = 1;
        } else {
            selectType = -1;
        }
        mntPriority = null;
        mntTimeStart = null;
        mntTimeEnd = null;
        mntClassification1 = null;
        mntClassification2 = null;
        mntClassification3 = null;
        if (mntPlanList != null) {//清空保存的维修计划列表
            mntPlanList.clear();
        }
        if (mntBatchList != null) {//清空保存的维修批次列表
            mntBatchList.clear();
        }
    }

    /**
     * 获取事件各状态数
     */
    final void requestStateList() {
        status_num_pb.setVisibility(View.VISIBLE);
        SearchFilter searchFilter;
        searchFilter = new SearchFilter();
        int requestType = -1;
        // The stored type maps inversely to the request type: 0 sends 1 and sets the maintenance
        // categories, 1 sends 0 and sets the prop categories. With -1 no category is set and -1 is
        // sent.
        if (selectType == 0) {
            requestType = 1;//维修
            searchFilter.setCategory1(mntClassification1);//一级分类
            searchFilter.setCategory2(mntClassification2);//二级分类
            searchFilter.setCategory3(mntClassification3);//三级分类
        } else if (selectType == 1) {
            requestType = 0;//改造
            searchFilter.setPropCategory1(mntClassification1);//一级分类
            searchFilter.setPropCategory2(mntClassification2);//二级分类
            searchFilter.setPropCategory3(mntClassification3);//三级分类
        }
        searchFilter.setRequestType(requestType);
        searchFilter.setMianPriority(mntPriority);
        searchFilter.setBenginTime(mntTimeStart);
        searchFilter.setEndTime(mntTimeEnd);
        // Plans are sent by id and batches by value, and only when the list is non-empty, so an
        // empty list and a null list both mean "no restriction".
        if (mntPlanList != null && mntPlanList.size() > 0) {//维修计划筛选
            List<String> planIds = new ArrayList<>();
            for (MntPlanBean planBean : mntPlanList) {
                planIds.add(planBean.getId());
            }
            searchFilter.setPlanIds(planIds);
        }
        if (mntBatchList != null && mntBatchList.size() > 0) {//维修批次筛选
            List<String> batchs = new ArrayList<>();
            for (MntPlanBean planBean : mntBatchList) {
                batchs.add(planBean.getValue());
            }
            searchFilter.setPlanBatchs(batchs);
        }
        new MaintenanceService().getStateList(getActivity(), mDomainNO, "",
                searchFilter, typeNumberHandler);
    }

    /**
     * handleMessage below acts only on messages whose target is this holder.
     */
    private HandlerHolder typeNumberHandler = new HandlerHolder(this);

    /**
     * Returns false after acting, so the message counts as not consumed by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {

        if (msg.getTarget().equals(typeNumberHandler)) {
            requestTypeNumberHandler(msg);
        }
        return false;
    }

    /**
     * 获取不同类型工单数量
     *
     * @param msg
     */
    private void requestTypeNumberHandler(Message msg) {
        HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
        switch (msg.what) {
            case 0:
                stateBeanList = (List<IssueStateBean>) hashMap.get("DATA");
                showStateList();
                showPopApplyStateList();
                status_num_pb.setVisibility(View.GONE);
                break;
            case -1:
                String error = (String) hashMap.get("DATA");
                ToastUtil.showShortToast(getActivity(), error);
                status_num_pb.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds and shows the status popup. Each summary label exists twice: a plain copy written to
     * the filter label when a row is tapped, and a copy with the count appended that is shown in
     * the row. For example, a bean with state 101 and count 7 makes the row read the in-service
     * label followed by "(7)". The codes 100 to 103 and 105 are the same summary states getData
     * requests.
     */
    private void showPopApplyStateList() {
        String strAll = getString(com.syrevel.rpsdk.R.string.all_applies); //全部
        String strStayInService = getString(com.syrevel.rpsdk.R.string.dealing_applies); //维修中
        String strFinish = getString(com.syrevel.rpsdk.R.string.finished_applies); //已完成
        String strRevision = getString(com.syrevel.rpsdk.R.string.mtn_sdk_reworked); //整改中
        String strReplace = getString(com.syrevel.rpsdk.R.string.mnt_prop_replacement); //更换中

        StringBuilder strAll_sb = new StringBuilder(strAll);
        StringBuilder strStayInService_sb = new StringBuilder(strStayInService);
        StringBuilder strFinish_sb = new StringBuilder(strFinish);
        StringBuilder strRevision_sb = new StringBuilder(strRevision);
        StringBuilder strReplace_sb = new StringBuilder(strReplace);

        String state = getString(com.syrevel.rpsdk.R.string.check_by_state);
        String strAll1 = getString(com.syrevel.rpsdk.R.string.all_applies); //全部
        String strStayInService1 = getString(com.syrevel.rpsdk.R.string.dealing_applies); //维修中
        String strFinish1 = getString(com.syrevel.rpsdk.R.string.finished_applies); //已完成
        String strRevision1 = getString(com.syrevel.rpsdk.R.string.mtn_sdk_reworked); //整改中
        String strReplace1 = getString(com.syrevel.rpsdk.R.string.mnt_prop_replacement); //更换中

        StringBuilder strAll1_sb = new StringBuilder(strAll1);
        StringBuilder strStayInService1_sb = new StringBuilder(strStayInService1);
        StringBuilder strFinish1_sb = new StringBuilder(strFinish1);
        StringBuilder strRevision1_sb = new StringBuilder(strRevision1);
        StringBuilder strReplace1_sb = new StringBuilder(strReplace1);
        // 只在弹窗列表项上显示数量
        if (stateBeanList != null) {

            // A state code missing from the reply leaves its row without a count. A code that
            // appears twice gets two bracketed counts appended.
            for (IssueStateBean issueStateBean : stateBeanList) {

                if (issueStateBean.getState() == 100) {
                    strAll1_sb.append("(");
                    strAll1_sb.append(issueStateBean.getIssueCount());
                    strAll1_sb.append(")");
                } else if (issueStateBean.getState() == 101) {
                    strStayInService1_sb.append("(");
                    strStayInService1_sb.append(issueStateBean.getIssueCount());
                    strStayInService1_sb.append(")");
                } else if (issueStateBean.getState() == 102) {
                    strFinish1_sb.append("(");
                    strFinish1_sb.append(issueStateBean.getIssueCount());
                    strFinish1_sb.append(")");
                } else if (issueStateBean.getState() == 103) {
                    strRevision1_sb.append("(");
                    strRevision1_sb.append(issueStateBean.getIssueCount());
                    strRevision1_sb.append(")");
                } else if (issueStateBean.getState() == 105) {
                    strReplace1_sb.append("(");
                    strReplace1_sb.append(issueStateBean.getIssueCount());
                    strReplace1_sb.append(")");
                }

            }

        }


        // Rows and click listeners are matched by index, so both lists must be built in the same
        // order with the same rights checks. Revision appears only with MNT0001 and replacement
        // only with MNT0009.
        List<DataObject> dataObjectList = new ArrayList<>();
        dataObjectList.add(new DataObject(strAll1_sb.toString(),
                com.syrevel.rpsdk.R.drawable.icon_choice_personal_information, false));
        dataObjectList.add(new DataObject(strStayInService1_sb.toString(),
                com.syrevel.rpsdk.R.drawable.icon_choice_personal_information, false));
        dataObjectList.add(new DataObject(strFinish1_sb.toString(),
                com.syrevel.rpsdk.R.drawable.icon_choice_personal_information, false));
        if (RIGHTS_MNT0001) {
            dataObjectList.add(new DataObject(strRevision1_sb.toString(),
                    com.syrevel.rpsdk.R.drawable.icon_choice_personal_information, false));
        }
        if (RIGHTS_MNT0009) {
            dataObjectList.add(new DataObject(strReplace1_sb.toString(),
                    com.syrevel.rpsdk.R.drawable.icon_choice_personal_information, false));
        }
        // The final row, the only one passed true, opens the detailed-state dialog instead of
        // choosing a summary state.
        dataObjectList.add(new DataObject(state, com.syrevel.rpsdk.R.drawable.icon_choice_personal_information, true));

        List<View.OnClickListener> listeners = new ArrayList<>();
        // Each summary row sets the matching mIntPosition, clears the detailed index and reloads
        // the first page. For example, the finished row sets 2, which getData turns into state
        // 102.
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvEventFilter.setText(strAll_sb.toString());
                mIntPosition = 0;
                mIntStatePosition = -1;
                getData(1);
            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvEventFilter.setText(strStayInService_sb.toString());
                mIntPosition = 1;
                mIntStatePosition = -1;
                getData(1);
            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvEventFilter.setText(strFinish_sb.toString());
                mIntPosition = 2;
                mIntStatePosition = -1;
                getData(1);
            }
        });
        if (RIGHTS_MNT0001) {
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvEventFilter.setText(strRevision_sb.toString());
                    mIntPosition = 3;
                    mIntStatePosition = -1;
                    getData(1);
                }
            });
        }
        if (RIGHTS_MNT0009) {
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvEventFilter.setText(strReplace_sb.toString());
                    mIntPosition = 5;
                    mIntStatePosition = -1;
                    getData(1);
                }
            });
        }
        // Builds the detailed-state dialog from the stored counts. Each row's listener sets
        // mIntPosition to 4 and a state index that getData maps back to the code whose count the
        // row shows.
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strWaitSend = getString(com.syrevel.rpsdk.R.string.mnt_wait_send);
                String str_Judge = getString(com.syrevel.rpsdk.R.string.undetermined);
                String str_Temporary = getString(com.syrevel.rpsdk.R.string.unprocessed);
                String str_Reject = getString(com.syrevel.rpsdk.R.string.withdrawal);
                String str_Accept = getString(com.syrevel.rpsdk.R.string.acceptance);
                String str_Accept_Part = getString(com.syrevel.rpsdk.R.string.accept_past);
                String str_Accept_UnPart = getString(com.syrevel.rpsdk.R.string.accept_un_past);
                String strDone = getString(com.syrevel.rpsdk.R.string.Done);
                String str_Abandon = getString(com.syrevel.rpsdk.R.string.cancelled);
                String str_WaitReceive = getString(com.syrevel.rpsdk.R.string.wait_receive);
                String str_WaitService = getString(com.syrevel.rpsdk.R.string.wait_service);
                String str_YetService = getString(com.syrevel.rpsdk.R.string.yet_service);//待返修
                String str_WaitApproval = getString(com.syrevel.rpsdk.R.string.mnt_wait_approval);
                String str_WaitInstall = getString(com.syrevel.rpsdk.R.string.mnt_wait_install);

                StringBuilder strWaitSend_sb = new StringBuilder(strWaitSend);
                StringBuilder str_Judge_sb = new StringBuilder(str_Judge);
                StringBuilder str_Temporary_sb = new StringBuilder(str_Temporary);
                StringBuilder str_Reject_sb = new StringBuilder(str_Reject);
                StringBuilder str_Accept_sb = new StringBuilder(str_Accept);
                StringBuilder str_Accept_Part_sb = new StringBuilder(str_Accept_Part);
                StringBuilder str_Accept_UnPart_sb = new StringBuilder(str_Accept_UnPart);
                StringBuilder strDone_sb = new StringBuilder(strDone);
                StringBuilder str_Abandon_sb = new StringBuilder(str_Abandon);
                StringBuilder str_WaitReceive_sb = new StringBuilder(str_WaitReceive);//待收件
                StringBuilder str_WaitService_sb = new StringBuilder(str_WaitService);//待维修
                StringBuilder str_YetService_sb = new StringBuilder(str_YetService);
                StringBuilder str_WaitApproval_sb = new StringBuilder(str_WaitApproval);//待审批
                StringBuilder str_WaitInstall_sb = new StringBuilder(str_WaitInstall);//待安装

                // The codes here are the ones getData sends. For example, code 13 counts the
                // wait-receive row, whose listener picks index 3, which getData turns back into
                // 13.
                if (stateBeanList != null) {
                    for (IssueStateBean issueStateBean : stateBeanList) {
                        if (issueStateBean.getState() == 1) {
                            strWaitSend_sb.append("(");
                            strWaitSend_sb.append(issueStateBean.getIssueCount());
                            strWaitSend_sb.append(")");

                        } else if (issueStateBean.getState() == 16) {//待审批
                            str_WaitApproval_sb.append("(");
                            str_WaitApproval_sb.append(issueStateBean.getIssueCount());
                            str_WaitApproval_sb.append(")");

                        } else if (issueStateBean.getState() == 2) {
                            str_Judge_sb.append("(");
                            str_Judge_sb.append(issueStateBean.getIssueCount());
                            str_Judge_sb.append(")");
                        } else if (issueStateBean.getState() == 4) {//待处理
                            str_Temporary_sb.append("(");
                            str_Temporary_sb.append(issueStateBean.getIssueCount());
                            str_Temporary_sb.append(")");
                        } else if (issueStateBean.getState() == 5) {//撤销
                            str_Reject_sb.append("(");
                            str_Reject_sb.append(issueStateBean.getIssueCount());
                            str_Reject_sb.append(")");
                        } else if (issueStateBean.getState() == 6) {
                            str_Accept_sb.append("(");
                            str_Accept_sb.append(issueStateBean.getIssueCount());
                            str_Accept_sb.append(")");
                        } else if (issueStateBean.getState() == 7) {
                            str_Accept_Part_sb.append("(");
                            str_Accept_Part_sb.append(issueStateBean.getIssueCount());
                            str_Accept_Part_sb.append(")");
                        } else if (issueStateBean.getState() == 8) {
                            str_Accept_UnPart_sb.append("(");
                            str_Accept_UnPart_sb.append(issueStateBean.getIssueCount());
                            str_Accept_UnPart_sb.append(")");
                        } else if (issueStateBean.getState() == 10) {//已完成
                            strDone_sb.append("(");
                            strDone_sb.append(issueStateBean.getIssueCount());
                            strDone_sb.append(")");
                        } else if (issueStateBean.getState() == 11) {
                            str_Abandon_sb.append("(");
                            str_Abandon_sb.append(issueStateBean.getIssueCount());
                            str_Abandon_sb.append(")");
                        } else if (issueStateBean.getState() == 13) {//等待收货
                            str_WaitReceive_sb.append("(");
                            str_WaitReceive_sb.append(issueStateBean.getIssueCount());
                            str_WaitReceive_sb.append(")");
                        } else if (issueStateBean.getState() == 14) {//待维修 repair
                            str_WaitService_sb.append("(");
                            str_WaitService_sb.append(issueStateBean.getIssueCount());
                            str_WaitService_sb.append(")");
                        } else if (issueStateBean.getState() == 15) {//待返修
                            str_YetService_sb.append("(").append(issueStateBean.getIssueCount()).append(")");
                        } else if (issueStateBean.getState() == 17) {//待上架
                            str_WaitInstall_sb.append("(");
                            str_WaitInstall_sb.append(issueStateBean.getIssueCount());
                            str_WaitInstall_sb.append(")");
                        }
                    }
                }

                // Row labels and listeners1 are paired by index, so the approval row is added
                // first to both lists only when isOpen is true. Otherwise every later row would
                // trigger its neighbour's listener.
                List<String> dataStrs = new ArrayList<>();
                if (isOpen) {
                    dataStrs.add(str_WaitApproval_sb.toString());//待审批
                }
                dataStrs.add(strWaitSend_sb.toString());//待发送
                dataStrs.add(str_Temporary_sb.toString());//未处理
                dataStrs.add(str_WaitReceive_sb.toString());//待收件
                dataStrs.add(str_WaitService_sb.toString());//待维修
                dataStrs.add(str_WaitInstall_sb.toString());//待上架
                dataStrs.add(str_Accept_sb.toString());//验收
                dataStrs.add(str_Accept_Part_sb.toString());//合格
                dataStrs.add(str_Accept_UnPart_sb.toString());//不合格
                dataStrs.add(strDone_sb.toString());//完成
                dataStrs.add(str_Judge_sb.toString());//未判定
                dataStrs.add(str_Abandon_sb.toString());
                dataStrs.add(str_Reject_sb.toString());//撤销
                List<View.OnClickListener> listeners1 = new ArrayList<>();
                if (isOpen) {
                    // Index 12 maps to state 16 in getData. requestApprovalCount resets this
                    // choice to "all" once approval is reported closed.
                    listeners1.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mIntPosition = 4;
                            mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.mnt_wait_approval));
                            mIntStatePosition = 12;
                            getData(1);
                        }
                    });
                }
                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.mnt_wait_send));
                        mIntStatePosition = 0;
                        getData(1);
                    }
                });

                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.unprocessed));
                        mIntStatePosition = 2;
                        getData(1);
                    }
                });
                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.wait_receive));
                        mIntStatePosition = 3;
                        getData(1);
                    }
                });
                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.wait_service));
                        mIntStatePosition = 4;
                        getData(1);
                    }
                });
                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.mnt_wait_install));
                        mIntStatePosition = 13;
                        getData(1);
                    }
                });
                // Note the indexes don't follow row order: acceptance uses 7, which getData maps
                // to state 6, the code counted for this row.
                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.acceptance));
                        mIntStatePosition = 7;
                        getData(1);
                    }
                });
                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.accept_past));
                        mIntStatePosition = 8;
                        getData(1);
                    }
                });
                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.accept_un_past));
                        mIntStatePosition = 9;
                        getData(1);
                    }
                });

                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.Done));
                        mIntStatePosition = 10;
                        getData(1);
                    }
                });
                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.undetermined));
                        mIntStatePosition = 1;
                        getData(1);
                    }
                });
                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.cancelled));
                        mIntStatePosition = 11;
                        getData(1);
                    }
                });
                listeners1.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntPosition = 4;
                        mTvEventFilter.setText(getString(com.syrevel.rpsdk.R.string.withdrawal));
                        mIntStatePosition = 6;
                        getData(1);
                    }
                });
                // The dialog is handed -1 rather than the current state index.
                IssueStateDialog issueStateDialog = new IssueStateDialog(getActivity(), R.style.customer_dialog,
                        dataStrs, listeners1, com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
                issueStateDialog.setmIntPosition(-1);
                issueStateDialog.show();
            }
        });

        // The inflated view is passed to the popup together with the row data, the listeners and
        // the current position.
        View view = getLayoutInflater().inflate(R.layout.mnt_act_main_eventtype, null);

        final EventsPopupWindow quickActionPopupWindow = new EventsPopupWindow(getActivity(), dataObjectList,
                listeners, mIntPosition, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // The transparent background goes on before the popup is shown below the filter bar.
        quickActionPopupWindow.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));

        quickActionPopupWindow.showAsDropDown(mRlEventFilter);

        final ImageView quickActionPopupWindowImageView = mIvEventFilter;
        // The arrow points up while the popup is open. The dismiss listener turns it back down
        // however the popup closes.
        quickActionPopupWindowImageView.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayup);

        quickActionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                quickActionPopupWindowImageView.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graydown);
            }
        });
        // The current summary position is passed again after showing, in addition to the
        // constructor argument.
        quickActionPopupWindow.setmIntPosition(mIntPosition);
    }

    /**
     * 事件筛选对应内容更改
     */
    private void showStateList() {
        if (getActivity() == null) {
            return;
        }
        String strAll = getString(com.syrevel.rpsdk.R.string.all_applies); //全部
        String strStayInService = getString(com.syrevel.rpsdk.R.string.dealing_applies); //维修中
        String strFinish = getString(com.syrevel.rpsdk.R.string.finished_applies); //已完成
        String strRevision = getString(com.syrevel.rpsdk.R.string.mtn_sdk_reworked); //整改中
        String strReplace = getString(com.syrevel.rpsdk.R.string.mnt_prop_replacement); //已更换
        String strWaitSend = getString(com.syrevel.rpsdk.R.string.mnt_wait_send);
        String str_Judge = getString(com.syrevel.rpsdk.R.string.undetermined);
        String str_Temporary = getString(com.syrevel.rpsdk.R.string.unprocessed);
        String str_Reject = getString(com.syrevel.rpsdk.R.string.withdrawal);
        String str_Accept = getString(com.syrevel.rpsdk.R.string.acceptance);
        String str_Accept_Part = getString(com.syrevel.rpsdk.R.string.accept_past);
        String str_Accept_UnPart = getString(com.syrevel.rpsdk.R.string.accept_un_past);
        String strDone = getString(com.syrevel.rpsdk.R.string.Done);
        String str_Abandon = getString(com.syrevel.rpsdk.R.string.cancelled);
        String str_WaitReceive = getString(com.syrevel.rpsdk.R.string.wait_receive);//待收件
        String str_WaitService = getString(com.syrevel.rpsdk.R.string.wait_service);//待维修
        String str_YetService = getString(com.syrevel.rpsdk.R.string.yet_service);//等待复修
        String str_WaitApproval = getString(com.syrevel.rpsdk.R.string.mnt_wait_approval);//待审批的
        String str_WaitInstall = getString(com.syrevel.rpsdk.R.string.mnt_wait_install);//待上架

        switch (mIntPosition) {
            case 0:
            default:
                mTvEventFilter.setText(strAll);//全部
                break;
            case 1:
                mTvEventFilter.setText(strStayInService);//维修中
                break;
            case 2:
                mTvEventFilter.setText(strFinish);//已完成
                break;
            case 3:
                mTvEventFilter.setText(strRevision);//整改中
                break;
            case 4:
                switch (mIntStatePosition) {//选项
                    case 0:
                        mTvEventFilter.setText(strWaitSend);
                        break;
                    case 1:
                        mTvEventFilter.setText(str_Judge);
                        break;
                    case 2:
                        mTvEventFilter.setText(str_Temporary);
                        break;
                    case 3:
                        mTvEventFilter.setText(str_WaitReceive);
                        break;
                    case 4:
                        mTvEventFilter.setText(str_WaitService);
                        break;
                    case 6:
                        mTvEventFilter.setText(str_Reject);
                        break;
                    case 7:
                        mTvEventFilter.setText(str_Accept);
                        break;
                    case 8:
                        mTvEventFilter.setText(str_Accept_Part);
                        break;
                    case 9:
                        mTvEventFilter.setText(str_Accept_UnPart);
                        break;
                    case 10:
                        mTvEventFilter.setText(strDone);
                        break;
                    case 11:
                        mTvEventFilter.setText(str_Abandon);
                        break;
                    case 12://待审批
                        mTvEventFilter.setText(str_WaitApproval);
                        break;
                    case 13:
                        mTvEventFilter.setText(str_WaitInstall);
                        break;

                }
                break;
            case 5:
                mTvEventFilter.setText(strReplace);//已更换
                break;
        }
    }


    /**
     * 初始化控件
     */
    @Override
    protected void initView(View mainView) {

        mIvChooseStore = (ImageView) mainView.findViewById(R.id.mnt_act_main_iv_choose_store_down);
        mIvEventFilter = (ImageView) mainView.findViewById(R.id.mnt_act_main_iv_eventfilter);
        mIvToSearch = (ImageView) mainView.findViewById(R.id.mnt_act_main_iv_tosearch);
        mIvToRemind = (ImageView) mainView.findViewById(R.id.mnt_act_main_iv_toremind);

        mLvEvents = (ListView) mainView.findViewById(R.id.mnt_act_main_lv_events);

        mRlEventFilter = (RelativeLayout) mainView.findViewById(R.id.mnt_act_main_rl_eventfilter);
        mRlEventSearch = (RelativeLayout) mainView.findViewById(R.id.mnt_act_main_rl_eventsearch);
        mRlEventRemind = (RelativeLayout) mainView.findViewById(R.id.mnt_act_main_rl_eventremind);
        mRlRemind = (RelativeLayout) mainView.findViewById(R.id.mnt_act_main_rl_remind);

        mTvEventFilter = (TextView) mainView.findViewById(R.id.mnt_act_main_tv_eventfilter);

        mTvNoMatchApply = (TextView) mainView.findViewById(R.id.mnt_act_main_tv_no_match_apply);
        mTvCancleSearch = (TextView) mainView.findViewById(R.id.mnt_act_main_tv_canclesearch);
        mTvCancleRemind = (TextView) mainView.findViewById(R.id.mnt_act_main_tv_cancler_emind);
        mTvChooseStore = (TextView) mainView.findViewById(R.id.mnt_act_main_tv_choose_store);

        mSearchbar = (Searchbar) mainView.findViewById(R.id.mnt_act_main_sb_search);

        mTvSelectAll = (TextView) mainView.findViewById(R.id.mnt_act_main_tv_remind_selectall);
        mTvSelectNone = (TextView) mainView.findViewById(R.id.mnt_act_main_tv_remind_selectnone);

        //刷新控件
        mRefreshLayout = (BGARefreshLayout) mainView.findViewById(R.id.mnt_act_main_refresh_layout);
        textFilterHint = (TextView) mainView.findViewById(R.id.text_filter_hint);
        layoutFilterSelect = (RelativeLayout) mainView.findViewById(R.id.layout_filter_select);
        ivFilterDelete = (ImageView) mainView.findViewById(R.id.iv_filter_delete);
        status_num_pb = (ProgressBar) mainView.findViewById(R.id.status_num_pb);
        mnt_approval_tv = (TextView) mainView.findViewById(R.id.mnt_approval_tv);
        mnt_send_single_tv = (TextView) mainView.findViewById(R.id.mnt_send_single_tv);
        mnt_accept_tv = (TextView) mainView.findViewById(R.id.mnt_accept_tv);

    }

    /**
     * Restores the saved choices first, because initLastSelectDate sets the hint views, the scope
     * and the rights flags that afterMainDataSync relies on. The "sync_pg" dialog stays up until a
     * sync reply closes it.
     */
    @Override
    protected void initValues() {
        initLastSelectDate();

        new RPProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");
        Date date = new Date();
        // The date has no time part, so comparing it with the stored value tells whether the user
        // sync already ran today.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final String dateStr = format.format(date);
        UserService userService = new UserService();
        final String userid = userService.getcCurrentUser(getActivity()).getUserID();
        SharedPreferences sp = SPUtil.getSP(getActivity(), null);
        String value = sp.getString(userid, "");
        // Created before either sync path, because afterMainDataSync attaches it to the list view
        // right away.
        mMainAdapter = new MainAdapter(getActivity(), this);
        if (dateStr.equalsIgnoreCase(value)) {
            afterMainDataSync(dateStr, userid);
        } else {
            // When today isn't recorded, a "UserService" sync runs first. Only its matching
            // success reply continues to afterMainDataSync. On failure only the dialog closes, and
            // the list stays unloaded.
            UUID_syncData = userService.syncData(getActivity(), "UserService", new
                    Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;

                            switch (msg.what) {
                                case 0:
                                    if (hashMap.get("UUID").equals(UUID_syncData)) {
                                        afterMainDataSync(dateStr, userid);
                                    }
                                    break;

                                case -1:
                                    DialogFragment dialogFragment = (DialogFragment) getActivity()
                                            .getFragmentManager()
                                            .findFragmentByTag("sync_pg");
                                    if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment
                                            .getDialog()
                                            .isShowing()) {
                                        dialogFragment.dismissAllowingStateLoss();
                                    }
                                    break;
                            }
                        }
                    }
            );
        }
    }

    /**
     * Reads the rights and restores the saved choices for the current user. It then forces them to
     * fit the rights and the project setting, and decides whether the filter bar shows the hint or
     * the summary.
     */
    private void initLastSelectDate() {
        RIGHTS_MNT0001 = Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0001);
        RIGHTS_MNT0009 = Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0009);
        SharedPreferences sp = SPUtil.getSP(getActivity(), null);
        String userId = Control.getControl().getmUserDeatilInfo().getUserId();
        //获取事件筛选记录
        mIntPosition = sp.getInt(INT_POSITION_KEY + userId, 0);
        mIntStatePosition = sp.getInt(INT_STATE_POSITION_KEY + userId, -1);
        // Drops a restored summary position the user can no longer see. For example, position 3
        // without MNT0001 or position 5 without MNT0009 becomes 0. The state index is kept.
        if ((!RIGHTS_MNT0001 && mIntPosition == 3) || (!RIGHTS_MNT0009 && mIntPosition == 5)) {
            mIntPosition = 0;
        }
        showStateList();
        selectType = sp.getInt(SelectType_KEY + userId, -1);
        mntPriority = sp.getString(Priority_KEY + userId, "");
        mntTimeStart = sp.getString(TimeStart_KEY + userId, "");
        mntTimeEnd = sp.getString(TimeEnd_KEY + userId, "");
        mntClassification1 = sp.getString(MntClassification1_KEY + userId, "");
        mntClassification2 = sp.getString(MntClassification2_KEY + userId, "");
        mntClassification3 = sp.getString(MntClassification3_KEY + userId, "");
        String strPlanList = sp.getString(MntPlanList_KEY + userId, "");
        String strBatchList = sp.getString(MntBatchList_KEY + userId, "");
        // The lists are decoded only when something was stored, so they stay null, not empty, when
        // the key is missing.
        if (!TextUtils.isEmpty(strPlanList)) {
            mntPlanList = new Gson().fromJson(strPlanList, new TypeToken<List<MntPlanBean>>() {
            }.getType());
        }
        if (!TextUtils.isEmpty(strBatchList)) {
            mntBatchList = new Gson().fromJson(strBatchList, new TypeToken<List<MntPlanBean>>() {
            }.getType());
        }
        // Without projects enabled, any restored plans and batches are cleared, so they neither
        // filter the list nor count as set below.
        if (!Control.getControl().isOpenMntProject()) {//未开启项目时不带入计划和批次筛选条件
            if (mntPlanList != null) {//清空保存的维修计划列表
                mntPlanList.clear();
            }
            if (mntBatchList != null) {//清空保存的维修批次列表
                mntBatchList.clear();
            }
        }
        // A stored type the user no longer has rights for resets the whole extra filter, not just
        // the type.
        if ((!RIGHTS_MNT0001 && selectType == 0) || (!RIGHTS_MNT0009 && selectType == 1)) {
            filterReset();
        }
        mDomainNO = sp.getString(Choose_DomainNo + userId, null);
        mObjectId = sp.getString(Choose_storeId + userId, null);
        chooseName = sp.getString(Choose_DomainName + userId, null);
        // isReset marks the type as default. With exactly one right the type is forced and counts
        // as default. With both or neither, only -1 counts. The hint shows only when the type is
        // default and every other filter value is empty.
        boolean isReset = true;
        if (RIGHTS_MNT0001 && !RIGHTS_MNT0009) {
            selectType = 0;
        } else if (!RIGHTS_MNT0001 && RIGHTS_MNT0009) {
            selectType = 1;
        } else if (selectType != -1) {
            isReset = false;
        }
        if (isReset && TextUtils.isEmpty(mntPriority) && TextUtils.isEmpty(mntTimeStart)
                && TextUtils.isEmpty(mntTimeEnd) && TextUtils.isEmpty(mntClassification1)
                && TextUtils.isEmpty(mntClassification2) && TextUtils.isEmpty(mntClassification3)
                && (mntPlanList == null || mntPlanList.size() == 0) && (mntBatchList == null || mntBatchList.size
                ()
                == 0)) {
            textFilterHint.setVisibility(View.VISIBLE);
            layoutFilterSelect.setVisibility(View.GONE);
        } else {
            layoutFilterSelect.setVisibility(View.VISIBLE);
            textFilterHint.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initListeners() {
        // The icon and the store label both open the store picker.
        mIvChooseStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseStore();
            }
        });

        mTvChooseStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseStore();
            }
        });

        // The extra filter (MntPreciseFilterActivity, request 5710): from the hint with no filter
        // set, or from the summary bar with the current filter values.
        textFilterHint.setOnClickListener(new MntFilterHintClickListener(this));
        layoutFilterSelect.setOnClickListener(new MntFilterLayoutClickListener(this));
        // Read once while the listeners are set up and reused by every confirmation dialog.
        final String strSure = getString(com.syrevel.rpsdk.R.string.mtn_confirm_clear_setting);
        ivFilterDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the filter needs confirmation. On confirm it resets to the rights-based
                // defaults and reloads the first page.
                final HintDialog hintDialog = new HintDialog(getActivity(), strSure, R.style.customer_dialog);
                hintDialog.setOnSureLisener(new HintDialog.onSureLisener() {
                    @Override
                    public void onSure() {
                        hintDialog.dismiss();
                        filterReset();//重置查询条件
                        getData(1);
                    }
                });
                hintDialog.initData();
                hintDialog.show();

            }
        });

        // The state label and its icon first ask for the counts; their reply opens the popup.
        mTvEventFilter.setOnClickListener(new MaintanenceFragment$13(this));
        mIvEventFilter.setOnClickListener(new MaintanenceFragment$14(this));

        // Swaps the filter bar for the search bar, focusing the search field and opening the
        // keyboard. While the filter bar is hidden, onResume won't reload and detail results under
        // request 2 are ignored.
        mIvToSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlEventFilter.setVisibility(View.GONE);
                mRlEventFilter.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
                mRlEventSearch.setVisibility(View.VISIBLE);
                mRlEventSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
                mSearchbar.getmEtSearch().requestFocus();
                mSearchbar.getmEtSearch().setCursorVisible(true);
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchbar.getmEtSearch(), 0);
            }
        });

        // Restores the filter bar, empties the field and keyword, and reloads in pull-refresh mode
        // (which 2). That mode ends the refresh indicator and shows no progress dialog.
        mTvCancleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlEventSearch.setVisibility(View.GONE);
                mRlEventSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
                mRlEventFilter.setVisibility(View.VISIBLE);
                mRlEventFilter.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
                mSearchbar.getmEtSearch().setText("");
                mSearchbar.getmIvClear().setVisibility(View.GONE);
                search = "";
                getData(2);
            }
        });

        // The remind bar (select all or none, remind, cancel) takes the filter bar's place.
        mIvToRemind.setOnClickListener(new MaintanenceFragment$17(this));

        mTvCancleRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleRemind();
            }
        });

        // Marks every urge item and swaps to the select-none label. Select-none below is its
        // mirror.
        mTvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MTNIssue mtnIssue : mUrgeMTNIssues) {
                    mtnIssue.setSelected(true);
                }
                mMainAdapter.notifyDataSetChanged();
                mTvSelectAll.setVisibility(View.GONE);
                mTvSelectNone.setVisibility(View.VISIBLE);
            }
        });

        mTvSelectNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MTNIssue mtnIssue : mUrgeMTNIssues) {
                    mtnIssue.setSelected(false);
                }
                mMainAdapter.notifyDataSetChanged();
                mTvSelectAll.setVisibility(View.VISIBLE);
                mTvSelectNone.setVisibility(View.GONE);
            }
        });
        // The remind confirmation and the three badge labels get their own listener objects, each
        // holding this fragment.
        mRlRemind.setOnClickListener(new RemindSureClickListener(this));
        mnt_approval_tv.setOnClickListener(new ApprovalListClickListener(this));
        mnt_send_single_tv.setOnClickListener(new ApplyCheckClickListener(this));
        mnt_accept_tv.setOnClickListener(new ApplyAcceptClickListener(this));
    }

    /**
     * 开始催促
     */
    final void getUrgeData() {
        new RPProgressFragment().show(getActivity().getFragmentManager(), "UUID_remindIssues");
        UUID_remindIssues = new MaintenanceService().getRemindIssueList(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                // Replies from an older remind request are ignored, so a slow earlier reply can't
                // replace a newer list.
                if (hashMap.get("UUID").equals(UUID_remindIssues)) {
                    switch (msg.what) {
                        case 0:
                            mUrgeMTNIssues = (List<MTNIssue>) hashMap.get("DATA");
                            mMainAdapter.setData(mUrgeMTNIssues);
                            mMainAdapter.setmRemind(true);
                            mMainAdapter.notifyDataSetChanged();
                            int selectedInt = 0;
                            for (MTNIssue mtnIssue : mUrgeMTNIssues) {
                                if (mtnIssue.isSelected()) {
                                    selectedInt++;
                                }
                            }
                            if (selectedInt == mUrgeMTNIssues.size()) {
                                mTvSelectAll.setVisibility(View.GONE);
                                mTvSelectNone.setVisibility(View.VISIBLE);
                            } else {
                                mTvSelectAll.setVisibility(View.VISIBLE);
                                mTvSelectNone.setVisibility(View.GONE);
                            }
                            DialogFragment dialogFragment = (DialogFragment) getActivity()
                                    .getFragmentManager()
                                    .findFragmentByTag("UUID_remindIssues");
                            if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment
                                    .getDialog().isShowing()) {
                                dialogFragment.dismissAllowingStateLoss();
                            }
                            if (mRefreshLayout != null) {
                                mRefreshLayout.endLoadingMore();
                            }
                            break;
                        case -1:
                            DialogFragment d = (DialogFragment) getActivity().getFragmentManager()
                                    .findFragmentByTag("UUID_remindIssues");
                            if (d != null && d.getDialog() != null && d.getDialog().isShowing()) {
                                d.dismissAllowingStateLoss();
                            }
                            if (mRefreshLayout != null) {
                                mRefreshLayout.endLoadingMore();
                                mRefreshLayout.setIsShowLoadingMoreView(true);
                            }
                            cancleRemind();
                            break;
                    }
                }

            }
        });


    }

    /**
     * 取消催促
     */
    final void cancleRemind() {
        mRlEventFilter.setVisibility(View.VISIBLE);
        mRlEventFilter.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
        mRlEventRemind.setVisibility(View.GONE);
        mRlEventRemind.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
        mUrgeMTNIssues.clear();
        mMainAdapter.setmRemind(false);
        getData(1);
        mMainAdapter.notifyDataSetChanged();
    }

    /**
     * 选择门店
     */
    final void chooseStore() {
        Intent intent = new Intent(getActivity(), ChooseStoreActivity.class);
        intent.putExtra("model", 2);
        intent.putExtra("objectId", mObjectId);
        startActivityForResult(intent, 1);
    }

    /**
     * Handles every screen this fragment starts. The first branch covers a detail opened by
     * goToDetail. The rest are told apart by request and result codes. Only the store picker and
     * the filter screens reload the list. A plain detail return updates one row in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SharedPreferences sp = SPUtil.getSP(getActivity(), null);
        String userId = Control.getControl().getmUserDeatilInfo().getUserId();
        if (mFromRchat && requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK) {
            // Approval details (types 33 and 34) pass their result up to the host activity and
            // finish it. Other types only move the scope to the returned "StoreId", without
            // reloading here.
            if (type == 33 || type == 34) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            } else {
                String StoreId = data.getStringExtra("StoreId");
                DomainService domainService = new DomainService();
                mStoreVO = domainService.getStoreById(getActivity(), StoreId);
                if (mStoreVO != null) {
                    mObjectId = mStoreVO.getStoreID();
                    mTvChooseStore.setText(mStoreVO.getStoreName());
                    mDomainNO = mStoreVO.getDomainNo();
                    mDomainVO = null;
                }
            }
        } else {

            if (resultCode == 10 && requestCode == 1) {            //选择门店返回

                // The picker can return a store or a domain. Whichever is returned sets the scope
                // and label and clears the other object, so openApply sees only one.
                if (data.getSerializableExtra("object") instanceof StoreVO) {
                    mStoreVO = (StoreVO) data.getSerializableExtra("object");
                    mObjectId = mStoreVO.getStoreID();

                    mTvChooseStore.setText(mStoreVO.getStoreName());
                    mDomainNO = mStoreVO.getDomainNo();
                    mDomainVO = null;
                } else if (data.getSerializableExtra("object") instanceof DomainVO) {
                    mDomainVO = (DomainVO) data.getSerializableExtra("object");
                    mObjectId = mDomainVO.getDomainID();
                    mDomainNO = mDomainVO.getDomainNO();
                    mTvChooseStore.setText(mDomainVO.getDomainName());

                    mStoreVO = null;
                }
                getData(1);
            } else if (resultCode == Activity.RESULT_OK && requestCode == 2 && mRlEventFilter.getVisibility() ==
                    View
                            .VISIBLE) {
                // Stops the next onResume from reloading. Status -2 means "not returned", and 3 is
                // stored as 11. For example, a returned status 3 for id X sets item X in
                // mMTNIssues to 11, and the adapter is then pointed at mMTNIssues.
                mBoolFresh = false;
                boolean statusChange = data.getBooleanExtra("statusChange", false);
                String id_Key = data.getStringExtra("mtnIssueId");
                String AddDate = data.getStringExtra("AddDate");
                int Status = data.getIntExtra("status", -2);
                if (Status == 3) {
                    Status = 11;
                }
                if (Status != -2) {
                    for (MTNIssue mtnIssue : mMTNIssues) {
                        if (id_Key.equals(mtnIssue.getId())) {
                            mtnIssue.setStatus(Status);
                            break;
                        }
                    }
                }
                mMainAdapter.setData(mMTNIssues);
                mMainAdapter.notifyDataSetChanged();
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SEARCH_FILTER) {
                // Values come from the filter screen's extras, so missing strings become null,
                // which counts as unset.
                selectType = data.getIntExtra("SelectType", -1);
                mntPriority = data.getStringExtra("Priority");
                mntTimeStart = data.getStringExtra("TimeStart");
                mntTimeEnd = data.getStringExtra("TimeEnd");
                mntClassification1 = data.getStringExtra("MntClassification1");
                mntClassification2 = data.getStringExtra("MntClassification2");
                mntClassification3 = data.getStringExtra("MntClassification3");
                mntPlanList = (ArrayList<MntPlanBean>) data.getSerializableExtra("MntPlanList");
                mntBatchList = (ArrayList<MntPlanBean>) data.getSerializableExtra("MntBatchList");
                // Uses the same default-type rule as initLastSelectDate. For example, with both
                // rights, type -1 and every value empty, the hint shows; choosing type 0 shows the
                // summary.
                boolean isReset = false;
                if (RIGHTS_MNT0001 && !RIGHTS_MNT0009 && selectType == 0) {
                    isReset = true;
                } else if (!RIGHTS_MNT0001 && RIGHTS_MNT0009 && selectType == 1) {
                    isReset = true;
                } else if (RIGHTS_MNT0001 && RIGHTS_MNT0009 && selectType == -1) {
                    isReset = true;
                }
                if (isReset && TextUtils.isEmpty(mntPriority) && TextUtils.isEmpty(mntTimeStart)
                        && TextUtils.isEmpty(mntTimeEnd) && TextUtils.isEmpty(mntClassification1)
                        && TextUtils.isEmpty(mntClassification2) && TextUtils.isEmpty(mntClassification3)
                        && (mntPlanList == null || mntPlanList.size() == 0) && (mntBatchList == null || mntBatchList
                        .size
                                () == 0)) {
                    textFilterHint.setVisibility(View.VISIBLE);
                    layoutFilterSelect.setVisibility(View.GONE);
                } else {
                    layoutFilterSelect.setVisibility(View.VISIBLE);
                    textFilterHint.setVisibility(View.GONE);
                }
                getData(1);
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_STORE_FILTER) {
                mDomainNO = sp.getString("Mnt_DomainNO_KEY" + userId, "");
                mObjectId = sp.getString("Mnt_ObjectId_KEY" + userId, "");
                mTvChooseStore.setText(sp.getString("Mnt_StoreName_KEY" + userId, ""));
                getData(1);
            } else if (resultCode == Activity.RESULT_OK && requestCode == 5504) {
                mDomainNO = sp.getString("Pro_DomainNO_KEY" + userId, "");
                mObjectId = sp.getString("Pro_ObjectId_KEY" + userId, "");
                mTvChooseStore.setText(sp.getString("Pro_StoreName_KEY" + userId, ""));
                getData(1);
            } else if (resultCode == Activity.RESULT_OK && requestCode == 5505) {
                getData(1);
            }
        }
    }

    /**
     * 加载维修列表
     *
     * @param which 1 加载 2 下拉刷新 3 加载更多
     */
    final void getData(final int which) {
        String str = mDomainNO;
        // State mapping: position 1, 2 or 3 gives 101, 102 or 103, and any other position outside
        // 4 and 5 gives 100. Position 4 starts at -1 and position 5 at 105, then a known state
        // index replaces it. For example, 4 with index 3 gives 13, and 5 with index -1 keeps 105.
        int state = 100;
        switch (mIntPosition) {
            case 1:
                state = 101;
                break;
            case 2:
                state = 102;
                break;
            case 3: // 整改中
                state = 103;
                break;
            case 4:
            case 5: // 5 已更换
                state = mIntPosition == 5 ? 105 : -1;
                switch (mIntStatePosition) {
                    case 0:
                        state = 1; // 待发送
                        break;
                    case 1:
                        state = 2;
                        break;
                    case 2:
                        state = 4;
                        break;
                    case 3:
                        state = 13; //待收件
                        break;
                    case 4:
                        state = 14; //待维修
                        break;
                    case 5:
                        state = 15; //待返修
                        break;
                    case 6:
                        state = 5;
                        break;
                    case 7:
                        state = 6;
                        break;
                    case 8:
                        state = 7;
                        break;
                    case 9:
                        state = 8;
                        break;
                    case 10:
                        state = 10;
                        break;
                    case 11:
                        state = 11;
                        break;
                    case 12://待审批
                        state = 16;
                        break;
                    case 13:
                        state = 17;//待上架
                        break;
                }
                break;
        }

        // The red point on the host shows when locally stored store issues exist. The host must be
        // MainActivity or the cast throws.
        List<MTNStoreIssue> mtnStoreIssues = new MaintenanceService().getMTNStoreIssues(getActivity());
        if (mtnStoreIssues != null && mtnStoreIssues.size() > 0) {
            MainActivity activity;
            activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.getRedPoint().setVisibility(View.VISIBLE);
            }
        } else {
            MainActivity activity;
            activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.getRedPoint().setVisibility(View.GONE);
            }
        }

        // Only a full load shows the uncancelable progress dialog, and only if it isn't already
        // showing. A failed show is printed and the load still goes ahead.
        if (which == 1) {
            if (fragment == null) {
                fragment = new UnCancelProgressFragment();
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (fragment.getDialog() == null || !fragment.getDialog().isShowing()) {
                    try {
                        fragment.show(getActivity().getFragmentManager(), "getIssueList");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Only load-more sends a page key, taken from the last item of the list matching the
        // keyword state. A null key asks for the first page, and so does load-more on an empty
        // list.
        String PageKey = null;
        if (which == 3) {
            if (search == null || search.equals("")) {
                if (mMTNIssues != null && mMTNIssues.size() > 0) {
                    PageKey = mMTNIssues.get(mMTNIssues.size() - 1).getPageKey();
                }
            } else {
                if (mMTNIssuesSearch != null && mMTNIssuesSearch.size() > 0) {
                    PageKey = mMTNIssuesSearch.get(mMTNIssuesSearch.size() - 1).getPageKey();
                }
            }
        }

        SearchFilter searchFilter;
        searchFilter = new SearchFilter();

        List<MTNIssuePriority> mtnIssuePriorities;
        // A priority is sent only when it equals a data code in the company's "Priority" list. A
        // code not in that list sets nothing. An empty value or the fixed literal sends "".
        if (!TextUtils.isEmpty(mntPriority) && !"\u4e0d\u9650".equals(mntPriority)) {
            mtnIssuePriorities = new MaintenanceService().getIssuePriority(getActivity(), mCurrentCompany.getId(),
                    "Priority", null);
            if (mtnIssuePriorities != null) {
                for (MTNIssuePriority mtnIssuePriority : mtnIssuePriorities) {
                    if (mntPriority.equals(mtnIssuePriority.getDataCode())) {
                        searchFilter.setMianPriority(mtnIssuePriority.getDataCode());
                        break;
                    }
                }
            }

        } else {
            searchFilter.setMianPriority("");
        }
        // Nulls are sent as "" here, unlike in requestStateList.
        searchFilter.setBenginTime(TextUtils.isEmpty(mntTimeStart) ? "" : mntTimeStart);
        searchFilter.setEndTime(TextUtils.isEmpty(mntTimeEnd) ? "" : mntTimeEnd);
        int requestType = -1;
        if (selectType == 0) {
            requestType = 1;//维修
            searchFilter.setCategory1(TextUtils.isEmpty(mntClassification1) ? "" : mntClassification1);//一级分类
            searchFilter.setCategory2(TextUtils.isEmpty(mntClassification2) ? "" : mntClassification2);//二级分类
            searchFilter.setCategory3(TextUtils.isEmpty(mntClassification3) ? "" : mntClassification3);//三级分类
        } else if (selectType == 1) {
            requestType = 0;//改造
            searchFilter.setPropCategory1(TextUtils.isEmpty(mntClassification1) ? "" : mntClassification1);//一级分类
            searchFilter.setPropCategory2(TextUtils.isEmpty(mntClassification2) ? "" : mntClassification2);//二级分类
            searchFilter.setPropCategory3(TextUtils.isEmpty(mntClassification3) ? "" : mntClassification3);//三级分类
        }
        searchFilter.setRequestType(requestType);
        if (mntPlanList != null && mntPlanList.size() > 0) {//维修计划筛选
            List<String> planIds = new ArrayList<>();
            for (MntPlanBean planBean : mntPlanList) {
                planIds.add(planBean.getId());
            }
            searchFilter.setPlanIds(planIds);
        }
        if (mntBatchList != null && mntBatchList.size() > 0) {//维修批次筛选
            List<String> batchs = new ArrayList<>();
            for (MntPlanBean planBean : mntBatchList) {
                batchs.add(planBean.getValue());
            }
            searchFilter.setPlanBatchs(batchs);
        }

        MaintenanceService maintenanceService = new MaintenanceService();
        UUID_getIssueList = maintenanceService.getIssueList(getActivity(), str, search, String.valueOf
                (state), PageKey, searchFilter, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                if (hashMap.get("UUID").equals(UUID_getIssueList)) {
                    switch (msg.what) {
                        case 0:
                            final List<MTNIssue> mtnIssues = (List<MTNIssue>) hashMap.get("DATA");
                            // A pull refresh also leaves remind mode. The filter bar is then shown
                            // for every successful load, even if remind or search was showing.
                            if (which == 2) {
                                mRefreshLayout.endRefreshing();
                                mRlEventRemind.setVisibility(View.GONE);
                                mRlEventFilter.setVisibility(View.VISIBLE);
                                if (mMainAdapter.ismRemind()) {
                                    mMainAdapter.setmRemind(false);
                                    mMainAdapter.notifyDataSetChanged();
                                }
                            }
                            if (which == 3) {
                                mRefreshLayout.endLoadingMore();
                            }
                            mRlEventRemind.setVisibility(View.GONE);
                            mRlEventFilter.setVisibility(View.VISIBLE);
                            List<MTNIssue> mIssues;
                            // A null result becomes an empty list, so a full load or refresh
                            // clears the rows instead of keeping stale ones.
                            if (mtnIssues == null) {
                                mIssues = new ArrayList<MTNIssue>();
                            } else {
                                mIssues = mtnIssues;
                            }
                            if (which == 1 || which == 2) {//更换报事数据
                                if (search == null || search.equals("")) {
                                    mMTNIssues.clear();
                                    mMTNIssues.addAll(mIssues);
                                    mMainAdapter.setData(mMTNIssues);
                                } else {
                                    mMTNIssuesSearch.clear();
                                    mMTNIssuesSearch.addAll(mIssues);
                                    mMainAdapter.setData(mMTNIssuesSearch);
                                }
                                mMainAdapter.notifyDataSetChanged();
                            }
                            // The next page is appended to the list the adapter returns, which is
                            // whichever list was last set on it.
                            if (which == 3) {//加载更多

                                mMainAdapter.getData().addAll(mIssues);
                                mMainAdapter.notifyDataSetChanged();

                            }
                            // Only a full load opened the progress dialog, so only that case
                            // closes it. Refreshes and load-more leave any dialog alone.
                            if (getActivity() != null && getActivity().getFragmentManager() != null) {
                                DialogFragment dialogFragment = (DialogFragment) getActivity()
                                        .getFragmentManager()
                                        .findFragmentByTag("getIssueList");
                                if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment
                                        .getDialog().isShowing()) {
                                    if (which == 1) {
                                        dialogFragment.dismissAllowingStateLoss();
                                    }
                                }
                            }
                            // Keeps the filter label in step with the indexes used for this load.
                            showStateList();
                            break;
                        // Stops whichever indicator this load started. The error toast needs the
                        // fragment to still be attached.
                        case -1:
                            String error = (String) hashMap.get("DATA");

                            if (which == 2) {
                                mRefreshLayout.endRefreshing();
                            }
                            if (which == 3) {
                                mRefreshLayout.endLoadingMore();
                            }
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            DialogFragment d = (DialogFragment) getActivity()
                                    .getFragmentManager()
                                    .findFragmentByTag("getIssueList");
                            if (d != null && d.getDialog() != null && d.getDialog().isShowing()) {
                                if (which == 1) {
                                    d.dismissAllowingStateLoss();
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Set from the approval-count reply and false until it arrives. It decides whether the
     * detailed dialog offers the approval row.
     */
    private boolean isOpen;

    /**
     * Shows the remind icon and the evaluation badge with MNT0004 or MNT0013, and fetches the
     * evaluation count only then. The acceptance badge and its count need MNT0021. Runs on every
     * resume, so rights changes show up without restarting.
     */
    public void checkRights() {
        boolean haveAuth = Tool.haveAuth(Control.getControl().getMntRights(),
                MTNInts.RIGHTS_MNT0004);
        boolean haveAuth2 = Tool.haveAuth(Control.getControl().getMntRights(),
                MTNInts.RIGHTS_MNT0013);
        if (haveAuth || haveAuth2) {
            mIvToRemind.setVisibility(View.VISIBLE);
            mnt_send_single_tv.setVisibility(View.VISIBLE);
            requestSendSingleCount();//待评价
        } else {
            mIvToRemind.setVisibility(View.GONE);
            mnt_send_single_tv.setVisibility(View.GONE);
        }
        //验收
        boolean isAccept = Tool.haveAuth(Control.getControl().getMntRights(),
                MTNInts.RIGHTS_MNT0021);
        if (!isAccept) {
            mnt_accept_tv.setVisibility(View.GONE);
        } else {
            mnt_accept_tv.setVisibility(View.VISIBLE);
            requestAcceptCount();
        }
    }

    /**
     * 刷新控件
     */
    public void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        refreshViewHolder.setLoadingMoreText(getString(com.syrevel.rpsdk.R.string.loading));
    }

    /**
     * Starts a refresh and, if the search bar is open, cancels the search, which starts a second
     * refresh without the keyword. The second UUID replaces the first, so only the keyword-free
     * result is shown.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getData(2);
        if (mRlEventSearch.getVisibility() == View.VISIBLE) {
            mTvCancleSearch.performClick();
        }
        mRefreshLayout.setIsShowLoadingMoreView(true);

    }

    /**
     * Returning false in remind mode refuses load-more, since the urge list has no pages.
     * Otherwise the next page is requested and true tells the layout it is loading.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!mMainAdapter.ismRemind()) {
            if (mMTNIssues != null && mMTNIssues.size() > 0) {
                mMTNIssues.get(mMTNIssues.size() - 1).getPageKey();
            }
            getData(3);
        } else {
            return false;
        }

        return true;
    }


    /**
     * Attached to the search bar in afterMainDataSync. Message 1 hides the keyboard, takes the
     * keyword from the "search" bundle entry and does a full load. Message 2 behaves like tapping
     * cancel.
     */
    private Handler mHandlerSearch = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService
                            (Context
                                    .INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null && getActivity().getCurrentFocus() != null && getActivity()
                            .getCurrentFocus
                                    ().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken
                                (), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    search = msg.getData().getString("search");

                    getData(1);
                    break;
                case 2:
                    mTvCancleSearch.performClick();
                    break;
            }
        }
    };


    /**
     * Called from onPause so the list progress dialog doesn't outlive the visible screen. The
     * reply would otherwise dismiss it later.
     */
    private void closeDialog() {
        DialogFragment dialogFragment = (DialogFragment) getActivity()
                .getFragmentManager()
                .findFragmentByTag("getIssueList");
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog
                ().isShowing()) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Saves every choice under keys suffixed with the user id. Empty plan or batch lists are
     * written as null, and putString with null removes the key, so the next start reads the
     * default. The store name is taken from the label text. apply writes in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        closeDialog();
        SharedPreferences.Editor editor = SPUtil.getSP(getActivity(), null).edit();
        String userId = Control.getControl().getmUserDeatilInfo().getUserId();
        editor.putInt(INT_POSITION_KEY + userId, mIntPosition);
        editor.putInt(INT_STATE_POSITION_KEY + userId, mIntStatePosition);
        editor.putInt(SelectType_KEY + userId, selectType);
        editor.putString(Priority_KEY + userId, mntPriority);
        editor.putString(TimeStart_KEY + userId, mntTimeStart);
        editor.putString(TimeEnd_KEY + userId, mntTimeEnd);
        editor.putString(MntClassification1_KEY + userId, mntClassification1);
        editor.putString(MntClassification2_KEY + userId, mntClassification2);
        editor.putString(MntClassification3_KEY + userId, mntClassification3);
        if (mntPlanList != null && mntPlanList.size() > 0) {
            String planList = new Gson().toJson(mntPlanList);
            editor.putString(MntPlanList_KEY + userId, planList);
        } else {
            editor.putString(MntPlanList_KEY + userId, null);
        }
        if (mntBatchList != null && mntBatchList.size() > 0) {
            String batchList = new Gson().toJson(mntBatchList);
            editor.putString(MntBatchList_KEY + userId, batchList);
        } else {
            editor.putString(MntBatchList_KEY + userId, null);
        }
        editor.putString(Choose_DomainNo + userId, mDomainNO);
        editor.putString(Choose_storeId + userId, mObjectId);
        editor.putString(Choose_DomainName + userId, mTvChooseStore.getText().toString());
        editor.apply();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        isSavedInstance = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the apply list for the current domain or store. One of the two extras is normally
     * null.
     */
    public void openApply() {
        Intent intent = new Intent(getActivity(), ApplyListActivity.class);
        intent.putExtra("sourceType", 10);
        intent.putExtra("domain", mDomainVO);
        intent.putExtra("store", mStoreVO);
        startActivity(intent);
    }

    /**
     * When the fragment becomes visible again it refreshes and cancels any search. That second
     * call reloads without the keyword, replacing the first.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData(2);
            mTvCancleSearch.performClick();
            mRefreshLayout.setIsShowLoadingMoreView(true);
        }
    }

    /**
     * 获取待审批数量
     */
    private void requestApprovalCount() {
        Call<WaitApprovalCountDetailModel> detailCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService
                .class).getWaitApprovalCountDetail();
        detailCall.enqueue(new RPlusCallBack<WaitApprovalCountDetailModel>() {
            @Override
            public void onResponse(Call<WaitApprovalCountDetailModel> call, Response<WaitApprovalCountDetailModel>
                    response) {
                super.onResponse(call, response);
                if (isAdded()) {
                    if (response.code() == 200) {
                        WaitApprovalCountDetailModel body = response.body();
                        if (body != null) {
                            int count = body.getCount();
                            if (count > 0) {
                                mnt_approval_tv.setVisibility(View.VISIBLE);
                                String waitApproval = getString(com.syrevel.rpsdk.R.string.mtn_approval);
                                mnt_approval_tv.setText(waitApproval + "(" + count + ")");
                            } else {
                                mnt_approval_tv.setVisibility(View.GONE);
                            }
                            List<WaitApprovalCountDetailModel.DetailBean> detailBeanList = body.getDetail();
                            if (detailBeanList != null) {
                                boolean mntOpen = false;
                                boolean propOpen = false;
                                for (WaitApprovalCountDetailModel.DetailBean detailBean : detailBeanList) {
                                    if (detailBean.getCode().equals("mnt_request")) {
                                        mntOpen = detailBean.isIsOpen();
                                    } else if (detailBean.getCode().equals("prop_request")) {
                                        propOpen = detailBean.isIsOpen();
                                    }
                                }
                                isOpen = mntOpen || propOpen;
                                if (!isOpen && mIntStatePosition == 12) {
                                    mIntPosition = 0;
                                    mIntStatePosition = -1;
                                    showStateList();
                                    if (isSyncData) {
                                        getData(1);
                                    }
                                }
                            }
                        } else {
                            mnt_approval_tv.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-200 response shows the error body as a toast. A network failure
                        // reaches onFailure, which only calls the base callback, so nothing is
                        // shown.
                        if (response.errorBody() != null) {
                            try {
                                ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<WaitApprovalCountDetailModel> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }


    /**
     * Fetches the count for the evaluation badge. Unlike the approval badge it always shows, and a
     * missing body shows 0.
     */
    private void requestSendSingleCount() {
        Call<SendSingleModel> detailCall = RPlusHttpUtils.getInstance()
                .createServiceFrom(RPlusApiService.class)
                .getSendSingleCount();
        detailCall.enqueue(new RPlusCallBack<SendSingleModel>() {
            @Override
            public void onResponse(Call<SendSingleModel> call, Response<SendSingleModel> response) {
                super.onResponse(call, response);
                if (isAdded()) {
                    if (response.code() == 200) {
                        SendSingleModel body = response.body();
                        int count = 0;
                        if (body != null) {
                            count = body.getCount();
                        }
                        String waitApproval = getString(com.syrevel.rpsdk.R.string.mnt_send_single);
                        mnt_send_single_tv.setText(waitApproval + "(" + count + ")");
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SendSingleModel> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * 获取待验收数量
     */
    private void requestAcceptCount() {
        Call<AcceptNumModel> detailCall = RPlusHttpUtils.getInstance()
                .createServiceFrom(RPlusApiService.class)
                .getAcceptCount();
        detailCall.enqueue(new RPlusCallBack<AcceptNumModel>() {
            @Override
            public void onResponse(Call<AcceptNumModel> call, Response<AcceptNumModel> response) {
                super.onResponse(call, response);
                if (isAdded()) {
                    if (response.code() == 200) {
                        AcceptNumModel body = response.body();
                        int count = 0;
                        if (body != null) {
                            count = body.getWaitCheckCount();
                        }
                        String waitAccept = getString(com.syrevel.rpsdk.R.string.accept);
                        mnt_accept_tv.setText(waitAccept + "(" + count + ")");
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AcceptNumModel> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }
}
