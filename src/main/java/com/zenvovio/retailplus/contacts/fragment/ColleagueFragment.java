/*
 * Shows colleagues in a sticky-header list with two modes. Colleague mode is a flat list of users
 * under the current domain, filtered by rank colour. Organize mode lists the child domains and the
 * users who sit directly in a domain. Loading is a chain: initData requests the user list,
 * mHandler stores it and requests the domain tree, and mHandlerDomainList picks a domain, builds
 * mAllData and calls setdata to build the header and apply the mode. refreshList is the shared
 * step that moves to a domain and needs mDomainTree and mResponseObject already set.
 * Pull-to-refresh and onResume clear caches and restart the chain, while EventBus
 * "LoadingProgress" events drive a two-stage progress dialog.
 */
package com.zenvovio.retailplus.contacts.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.contacts.activity.AddColleagueActivity;
import com.zenvovio.retailplus.contacts.activity.LockAccountActivity;
import com.zenvovio.retailplus.contacts.adapter.ColleagueAdapter;
import com.zenvovio.retailplus.contacts.pojo.Watermark;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.widget.ClickAlfaImageView;
import com.zenvovio.widget.ColorLevelBar;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.LoadingProgressDialog;
import com.zenvovio.widget.MyRefreshLayout;
import com.zenvovio.widget.StickyListHeadersListView.StickyListHeadersListView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragmentV4Support;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.net.CustomerAsyncHttpClient;
import com.syrevel.retailplus.main.MainActivity;
import com.syrevel.retailplus.main.NewFunctionFragment;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.rpsdk.R;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ClickAlfaTextView;
import com.syrevel.widget.Searchbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 联系人
 */
public class ColleagueFragment extends Fragment implements ActivityInterface {

    public static final String TAG = ColleagueFragment.class.getSimpleName();

    private View mViewRoot;
    private TextView mTxtKind;
    private LinearLayout mLinLayoutFunction;
    private RelativeLayout mRelLayoutToSearch;
    private RelativeLayout mRelLayoutSearching;
    private ImageView mImgColleagueList;
    private LinearLayout mLinlayoutColleague;
    private ImageView mImgOrganize;
    private LinearLayout mLinlayoutOrganize;
    private StickyListHeadersListView mXLVi;
    private MyRefreshLayout mRefreshLayout;
    private ClickAlfaImageView mClickIvAdd;
    private ClickAlfaImageView mClickIvSearch;
    private ClickAlfaTextView mClickTvSearchCancel;
    private Searchbar mSearchbar;

    /**
     * Public static flags, so they are visible to other classes and outlive one instance.
     * mIsRefresh makes the next domain-tree response keep mDomainCurrent and go through
     * refreshList, and onResume also checks it. mIsSearch is true while the search bar is open.
     * mIsReSume, when true, makes the next domain-tree response skip the sync decision once.
     */
    public static boolean mIsRefresh;
    public static boolean mIsSearch;
    public static boolean mIsReSume;



    private View mHeaderView;
    private TextView mTxtTag;
    private RelativeLayout mRelaLayoutDomainView;
    private RelativeLayout.LayoutParams lp;
    private LinearLayout mLinLayoutHeadViewOrganizeTag;
    private RelativeLayout mRelaLayoutHeadViewLevelBar;
    private RelativeLayout mRelaLayoutHeadViewOrganize;
    private RelativeLayout mRelaLayoutHeadViewOrganizeTagBar;
    private ClickAlfaImageView mClickAlfaImgPrevious;
    private ColorLevelBar mColorLevelBar;
    private TextView mTxtExport;
    private RelativeLayout mRelaLayoutExport;
    private RelativeLayout look_lock_account_rl;

    /**
     * Rank buckets rebuilt on every load: rank 1 goes to purple, 2 to orange, 3 to blue and 4 to
     * green. mAllUsers is the list the colour bar edits and the adapter shows in colleague mode.
     */
    private List<Object> mPurpleUsers = new ArrayList<>();
    private List<Object> mOrangeUsers = new ArrayList<>();
    private List<Object> mBlueUsers = new ArrayList<>();
    private List<Object> mGreenUsers = new ArrayList<>();
    private List<Object> mAllUsers = new ArrayList<>();

    /**
     * Items of the last colleague-mode load. Search scans only this list, so results are limited
     * to the current domain subtree.
     */
    private List<Object> mAllData = new ArrayList<Object>();
    /**
     * Path from the root to mDomainCurrent, built by getDomainlist. Index 0 is the root and the
     * last entry is the current domain; the size drives the previous-level arrow.
     */
    private List<Domain> mDomainList;
    /**
     * Width left for the breadcrumb tags: the screen width minus 74 dp. addDomainTag compares the
     * summed tag widths against it.
     */
    private int mIntDomainTagTotal;
    private boolean mIsColleagueList=true;
    /**
     * One flag per rank colour; true means that rank is shown. The colour bar callbacks toggle
     * them and filter reapplies them on each reload.
     */
    private boolean mIsPurple=true;
    private boolean mIsOrange=true;
    private boolean mIsBlue=true;
    private boolean mIsGreen=true;
    /**
     * Set when the user taps stop on the progress dialog. While true, "loading" and
     * "GetMinDomainTree" events leave the dialog alone, until the next "GetUserInfoList" event
     * clears it.
     */
    private boolean mIsStop;

    private ColleagueAdapter mColleagueAdapter;

    /**
     * Last user-list response. refreshList and getDataList call getData on it, so it must be
     * non-null before either runs.
     */
    private GetUserInfoListResponseObject mResponseObject;
    /**
     * Flat array of all domains; the hierarchy comes only from each parentDomainId matching
     * another domain's domainId.
     */
    private Domain[] mDomainTree;
    private Domain mDomainCurrent;
    private LoadingProgressDialog mLoadingProgressDialog;
    /**
     * Receives the user-list result. what 1 is success; what 2 and 3 carry a message that is shown
     * as a toast. Success stores the response and starts the domain-tree request, whose reply
     * arrives in mHandlerDomainList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    // Returns before touching views when the activity is gone, so the spinner and
                    // dialog code below is skipped in that case.
                    if(getActivity()==null || getActivity().isFinishing()){
                        return;
                    }
                    // Kept in a field because the domain-tree handler and refreshList read it
                    // later.
                    mResponseObject = (GetUserInfoListResponseObject)msg.getData().get("responseObject");
                    if (mResponseObject != null) {
                        // The domain tree is requested only after users arrive, so both are
                        // present when mHandlerDomainList builds the list.
                        Control.getControl().getStoreService()
                                .getMinDomainTree(getActivity(), mHandlerDomainList);

                    }
                    break;
                case 2:
                    final String response = bundle.getString("response", "");
                    Tool.showToast(response);
                    break;
                case 3:
                    final String errorDesc = bundle.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }
            // Runs after every outcome except the early return: it stops the pull spinner and
            // closes the "sync_pg" progress dialog if it is showing.
            mRefreshLayout.setRefreshing(false);

            if (getActivity() != null && !getActivity().isFinishing()) {
                // "sync_pg" is the tag used when initData and syncData show the
                // CancelProgressFragment, so this finds that same dialog.
                android.app.DialogFragment mFragment = (android.app.DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                if (mFragment != null) {
                    if (mFragment.getDialog() != null && mFragment.getDialog().isShowing()) {
                        mFragment.dismissAllowingStateLoss();
                    }
                }
            }
        }
    };

    /**
     * Receives the domain tree and finishes the load chain. It closes the progress UI first, then
     * chooses a domain, rebuilds the list, decides whether to sync, and calls setdata. All work
     * happens only while the activity is alive.
     */
    Handler mHandlerDomainList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mRefreshLayout.setRefreshing(false);
            if (getActivity() != null && !getActivity().isFinishing()) {
                android.app.DialogFragment mFragment = (android.app.DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                if (mFragment != null) {
                    if (mFragment.getDialog() != null && mFragment.getDialog().isShowing()) {
                        mFragment.dismissAllowingStateLoss();
                    }
                }
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case 1:
                        GetDomainListResponseObject responseObject = (GetDomainListResponseObject) msg.getData().get("responseObject");
                        if (responseObject != null) {
                            mDomainTree = responseObject.getData();
                            if (mDomainTree != null && mDomainTree.length > 0) {
                                // First load starts from the root and lists every user under it. A
                                // refresh keeps the domain the user had navigated to and rebuilds
                                // through refreshList in the current mode.
                                if(!mIsRefresh) {
                                    mDomainCurrent = getRootDomain(mDomainTree);
                                    if (mResponseObject != null) {
                                        // With needUser true, getDataList matches users by
                                        // domainNo prefix, so a root numbered "01" also takes
                                        // users in "0102" or "010305".
                                        mAllData = getDataList(true, mResponseObject.getData(), mDomainTree, mDomainCurrent);
                                        for(Object obj : mAllData){
                                            // Stores first-letter spellings on each item.
                                            // setmHeaderViewData later overwrites each user's
                                            // firstPing with an upper-cased one.
                                            if(obj.getClass().equals(UserDetailInfo.class)){
                                                UserDetailInfo userDetailInfo = (UserDetailInfo)obj;
                                                userDetailInfo.setFirstPing(PingYinUtil.converterToFirstSpell(userDetailInfo.getFirstName()));
                                            }else{
                                                Domain domain = (Domain)obj;
                                                domain.setPinyin(PingYinUtil.converterToFirstSpell(domain.getDomainName()));
                                            }
                                        }
                                    }
                                }else{
                                    // Falls back to the root when no domain is current yet, for
                                    // example when a refresh runs before the first load finished.
                                    if (mDomainCurrent == null) {
                                        mDomainCurrent = getRootDomain(mDomainTree);
                                    }
                                    // In colleague mode refreshList also replaces mAllData, which
                                    // the setdata call below then uses. In organize mode mAllData
                                    // keeps its earlier value.
                                    refreshList(mIsColleagueList, mDomainCurrent);
                                    // Cleared here so later responses are again treated as a first
                                    // load unless another refresh sets it.
                                    mIsRefresh = false;
                                }

                                // The sync decision runs only when this is not a resume pass and
                                // NewFunctionFragment.isExist is true. After a reload request
                                // (fresh) it syncs once and clears fresh. Otherwise it syncs only
                                // when the logged-in account differs from the saved one, and saves
                                // the new one.
                                if (!mIsReSume) {
                                    if (NewFunctionFragment.isExist) {
                                        Log.e("colleague","isExist1: "+ NewFunctionFragment.isExist);
                                        Log.e("colleague","fresh: "+ fresh);

                                        if (fresh) {
                                            syncData();
                                            fresh = false;
                                        }else {
                                            String account = Control.getControl().getmUserDeatilInfo().getUserAccount();
                                            Log.e("colleague","account: "+ account);
// 获取存储的帐号
                                            String storeAccount = SharedPreferencesUtil.getAccount(getContext(),account);
                                            Log.e("colleague","storeAccount: "+ storeAccount);

// 相同的账号不用去同步数据:n判断账号和储存的account一致 不需要同步
                                            if(!account.equals(storeAccount)){
//保存access账号
                                                SharedPreferencesUtil.saveAccount(getContext(), account);
                                                syncData();
                                            }

                                        }
                                    }
                                } else {
                                    // The resume flag is consumed here, so it suppresses only one
                                    // sync decision.
                                    mIsReSume = false;
                                }
                            }
                            // Runs whenever a response object arrived, even with an empty tree, in
                            // which case setdata redraws with the mAllData held from before.
                            if (mAllData != null) {
                                setdata(mAllData);
                            }
                        }
                        break;
                    case 2:
                        final String response = bundle.getString("response", "");
                        Tool.showToast(response);
                        break;
                    case 3:
                        final String errorDesc = bundle.getString("errorDesc", "");
                        Tool.showToast(errorDesc);
                        break;
                }
            }
        }
    };

    //搜索
    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Hides the soft keyboard first so the filtered rows are not covered; this is
                    // skipped when nothing has focus, since a window token is needed.
                    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    Bundle bundle = msg.getData();
                    String search = bundle.getString("search");
                    search(search);
                    break;
                case 2:
                    search("");
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findView must run before initData, because initData uses mRefreshLayout and mXLVi.
        // addAction then attaches listeners to the same views.
        mViewRoot = inflater.inflate(com.syrevel.retailplus.R.layout.contacts_frag_colleague, container, false);
        findView();
        initData();
        addAction();
        return mViewRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws a watermark behind the list on the given background colour once the view exists.
        Watermark watermark = new Watermark();
        watermark.setWaterMarkTextBg(mXLVi, "#E1E1E1");
    }

    @Override
    public void findView() {
        mTxtKind = (TextView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_txt_customerkind);

        mLinLayoutFunction = (LinearLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.sticklayout_top);
        mRelLayoutToSearch = (RelativeLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleage_relativelayout_to_search);
        mRelLayoutSearching = (RelativeLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleage_relativelayout_searching);
        mImgColleagueList = (ImageView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleague_imgview_list);
        mImgOrganize = (ImageView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleague_imgview_organize);
        mLinlayoutColleague = (LinearLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleague_linlayout_colleague_list);
        mLinlayoutOrganize = (LinearLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleague_linlayout_organize_list);
        mXLVi = (StickyListHeadersListView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.stickyLV);
        mRefreshLayout = (MyRefreshLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.sticklayout_content);
        mClickIvAdd = (ClickAlfaImageView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleague_iv_add);
        mClickIvSearch = (ClickAlfaImageView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleague_iv_to_search);
        mClickTvSearchCancel = (ClickAlfaTextView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleage_txt_search_cancel);
        mSearchbar=(Searchbar) mViewRoot.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleage_search_searchbar);
    }
    /**
     * Set once instance state has been saved and cleared in onResume. syncData skips showing its
     * DialogFragment while it is true, because committing a fragment after state is saved throws
     * IllegalStateException.
     */
    private boolean isAtyInstanceSaved;
    /**
     * Request id returned by UserService.syncData; the sync handler ignores messages whose "UUID"
     * entry differs, such as replies to earlier calls.
     */
    private String UUID_syncData;
    private int requestType;//0:GetUserInfoList 1:GetMinDomainTree
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        new CancelProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");
        // Example: if dipTopx returns 222 on a screen 1080 pixels wide, 858 pixels are left for
        // the domain tags.
        mIntDomainTagTotal = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth() - PxAndDip.dipTopx(getActivity(), 74);
        Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_eb4446),
                getResources().getColor(R.color.orange),
                getResources().getColor(R.color.blue),
                getResources().getColor(R.color.green));


        // Starts with null data; setdata, refreshList, filter and search replace it through
        // setmData.
        mColleagueAdapter = new ColleagueAdapter(this, null);
        mXLVi.setAdapter(mColleagueAdapter);
    }

    @Subscriber(tag = "colleaguerefresh")
    private void Colleaguerefresh(int type) {


    }

    /**
     * Wires the two mode buttons, opening and closing search, adding a colleague, and
     * pull-to-refresh.
     */
    @Override
    public void addAction() {

        mImgColleagueList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showColleagueList();
            }
        });
        mImgOrganize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOrganizeList();
            }
        });

        // Opening search swaps the bars with animations, gives the search bar mHandlerSearch, and
        // shows an empty list until text is entered.
        mClickIvSearch.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRelLayoutToSearch.setVisibility(View.GONE);
                mRelLayoutToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.out_fromtop));
                mRelLayoutSearching.setVisibility(View.VISIBLE);
                mRelLayoutSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.in_frombottom));

                mSearchbar.setmHandler(mHandlerSearch);
                List<Object> objects = new ArrayList<Object>();
                mColleagueAdapter.setmData(objects);
                mColleagueAdapter.notifyDataSetChanged();

                // With the header removed, getHeaderViewsCount is 0 and the item click listener
                // uses list positions directly as adapter indexes.
                mXLVi.removeHeaderView(mHeaderView);
                mIsSearch = true;
            }
        });

        // Closing search restores the bars, clears the text, redraws the active mode and puts the
        // header back, so click positions shift by one again.
        mClickTvSearchCancel.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRelLayoutToSearch.setVisibility(View.VISIBLE);
                mRelLayoutToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.in_fromtop));
                mRelLayoutSearching.setVisibility(View.GONE);
                mRelLayoutSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.out_frombottom));
                mSearchbar.getmEdttxt().setText("");

                if(mIsColleagueList) {
                    showColleagueList();
                }else{
                    showOrganizeList();
                }

                mXLVi.addHeaderView(mHeaderView);
                mIsSearch = false;
            }
        });

        mClickIvAdd.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen only when Tool.haveAuth accepts the user's rights with this
                // constant; otherwise it shows a no-permission toast.
                if (Tool.haveAuth(Control.getControl().getRights(), 131072L)) {
                    Intent intent = new Intent(getActivity(), AddColleagueActivity.class);
                    startActivity(intent);
                } else {
                    Tool.showToast(R.string.have_no_auth);
                }

            }
        });


        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // While searching, a pull only stops the spinner and no reload is requested.
                if (!mIsSearch) {
                    // mIsRefresh tells mHandlerDomainList to keep mDomainCurrent, and mIsReSume is
                    // cleared so the sync decision runs.
                    mIsRefresh = true;
                    mIsReSume = false;
                    // The per-user preferences file is named by the user id. Clearing
                    // "UserListJson" and the cached GetMinDomainTree record makes the chain fetch
                    // fresh data. commit writes synchronously, so the values are cleared before
                    // the request starts.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(Control.getControl().getmUserDeatilInfo().getUserId(), getActivity().MODE_PRIVATE).edit();
                    editor.putString("UserListJson", null);
                    editor.commit();
                    // DeleteCache
                    DBCacheService.getInstance(
                            getActivity()).deleteRecord(
                            Control.getControl().getmUserDeatilInfo().getUserId(),
                            Common.STORE_URL + "GetMinDomainTree");

                    Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);
                    // Read by mHandlerDomainList, which then calls syncData once regardless of the
                    // stored account.
                    fresh = true;
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });

    }
/**
 * Set after each reload request and consumed by mHandlerDomainList when
 * NewFunctionFragment.isExist holds.
 */
private boolean fresh;

    /**
     * Switches to colleague mode. It restyles the two tabs, hides the organize header, and shows
     * the export and lock-account rows only when allowed. Once all data is loaded, it reloads
     * users for the current domain with the colour flags applied.
     */
    void showColleagueList() {
        mImgColleagueList.setImageResource(R.drawable.icon_choosestore_left_red);
        mLinlayoutColleague.setBackgroundResource(R.drawable.bg_left_allconers6_white);
        mImgOrganize.setImageResource(R.drawable.icon_choosestore_right_white);
        mLinlayoutOrganize.setBackgroundResource(R.drawable.bg_right_allconers6_red_boder_white);
        if(mRelaLayoutHeadViewOrganize!= null) mRelaLayoutHeadViewOrganize.setVisibility(View.GONE);

        mIsColleagueList = true;

        if (mRelaLayoutExport != null) {
            if (Control.getControl().isCanExportAddressBook() && mIsColleagueList) {
                mRelaLayoutExport.setVisibility(View.VISIBLE);
            } else {
                mRelaLayoutExport.setVisibility(View.GONE);
            }
        }
        // Visibility of the lock-account row depends on Tool.haveAuth with this constant; the row
        // is null until the header is inflated.
        boolean lockAccountExists = Tool.haveAuth(Control.getControl().getRights(), 34359738368L);
        if(look_lock_account_rl != null && lockAccountExists){
            look_lock_account_rl.setVisibility(View.VISIBLE);
        }else if(look_lock_account_rl != null){
            look_lock_account_rl.setVisibility(View.GONE);
        }

        // Guards calls that arrive before initData created the adapter.
        if (mColleagueAdapter == null) {
            mColleagueAdapter = new ColleagueAdapter(this, null);
        }
        // Before the first full load this method only restyles, since refreshList needs the tree,
        // the current domain and the user data.
        if (mDomainCurrent != null && mDomainTree != null && mResponseObject != null && mResponseObject.getData() != null) {
            refreshList(true, mDomainCurrent);
            // A non-empty parent id means the current domain is not the root. The header then
            // shows that domain's name in the tag bar, which returns to the root when tapped,
            // instead of the colour bar.
            if (mDomainCurrent.getParentDomainId() != null && !mDomainCurrent.getParentDomainId().equals("")) {
                mTxtTag.setText(mDomainCurrent.getDomainName());
                mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.VISIBLE);
                mRelaLayoutHeadViewLevelBar.setVisibility(View.GONE);
            } else {
                mRelaLayoutHeadViewLevelBar.setVisibility(View.VISIBLE);
                mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * At the root the path has one entry, so the previous arrow gets the greyed icon and stops
     * taking clicks. Clicking a child domain in setdata turns it back on.
     */
    private void initPreviousLevelStatus() {
        if(mDomainList != null && mDomainList.size() <= 1){
            mClickAlfaImgPrevious.setImageResource(R.drawable.icon_cont_aftertriangle);
            mClickAlfaImgPrevious.setClickable(false);

        }
    }

    /**
     * Switches to organize mode. It hides both colleague bars, shows the breadcrumb header, and
     * hides export, because mIsColleagueList is already false when that check runs, and the
     * lock-account row. It then lists child domains and direct users of the current domain.
     */
    void showOrganizeList() {
        mImgColleagueList.setImageResource(R.drawable.icon_choosestore_left_white);
        mLinlayoutColleague.setBackgroundResource(R.drawable.bg_left_allconers6_red_boder_white);
        mImgOrganize.setImageResource(R.drawable.icon_choosestore_right_red);
        mLinlayoutOrganize.setBackgroundResource(R.drawable.bg_right_allconers6_white);
        if(mRelaLayoutHeadViewLevelBar!= null) mRelaLayoutHeadViewLevelBar.setVisibility(View.GONE);
        if(mRelaLayoutHeadViewOrganizeTagBar!= null) {
            mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.GONE);
            // Both views come from the same header inflation, so a non-null tag bar means the
            // organize row exists too.
            mRelaLayoutHeadViewOrganize.setVisibility(View.VISIBLE);
        }

        mIsColleagueList = false;

        if (mRelaLayoutExport != null) {
            if (Control.getControl().isCanExportAddressBook() && mIsColleagueList) {
                mRelaLayoutExport.setVisibility(View.VISIBLE);
            } else {
                mRelaLayoutExport.setVisibility(View.GONE);
            }
        }
        if (look_lock_account_rl != null) look_lock_account_rl.setVisibility(View.GONE);

        if (mColleagueAdapter == null) {
            mColleagueAdapter = new ColleagueAdapter(this, null);
        }

        if (mDomainCurrent != null && mDomainTree != null && mResponseObject != null && mResponseObject.getData() != null) {
            refreshList(false, mDomainCurrent);
        }

        initPreviousLevelStatus();
    }

    /**
     * Sorts users into rank buckets, sets upper-case initials, and fills or creates the list
     * header. mAllUsers receives every user, even ranks outside 1 to 4, and the colour flags are
     * not applied here. When the guard in showColleagueList passes, setdata follows with
     * refreshList and filter, which apply them.
     */
    public void setmHeaderViewData(List<Object> userDetailInfos) {
        mAllUsers.clear();
        mPurpleUsers.clear();
        mOrangeUsers.clear();
        mBlueUsers.clear();
        mGreenUsers.clear();

        for (Object in : userDetailInfos) {
            UserDetailInfo userDetailInfo = (UserDetailInfo) in;
            int rank = userDetailInfo.getRank();
            switch (rank) {
                case 1:
                    mPurpleUsers.add(in);
                    break;
                case 2:
                    mOrangeUsers.add(in);
                    break;
                case 3:
                    mBlueUsers.add(in);
                    break;
                case 4:
                    mGreenUsers.add(in);
                    break;
            }
            mAllUsers.add(in);
        }
        // Overwrites firstPing with the upper-cased first-letter spelling of the first name.
        for (int i = 0; i < mAllUsers.size(); i++) {
            ((UserDetailInfo) (mAllUsers.get(i))).setFirstPing(
                    PingYinUtil.converterToFirstSpell(((UserDetailInfo) (mAllUsers.get(i))).getFirstName()).toUpperCase());
        }


        // The header is built once. Later calls reuse its views and listeners and only refresh
        // counts and rows.
        if (mHeaderView == null) {
            mHeaderView = getActivity().getLayoutInflater().inflate(com.syrevel.retailplus.R.layout.colleaguefragment_xlvi_headerview, null);
            mRelaLayoutHeadViewLevelBar = (RelativeLayout) mHeaderView.findViewById(com.syrevel.retailplus.R.id.colleague_fragment_xlvi_headerview_relalayout_level_bar);
            mRelaLayoutHeadViewOrganize = (RelativeLayout) mHeaderView.findViewById(com.syrevel.retailplus.R.id.colleague_fragment_xlvi_headerview_relalayout_organize);
            mRelaLayoutHeadViewOrganizeTagBar = (RelativeLayout) mHeaderView.findViewById(com.syrevel.retailplus.R.id.colleague_fragment_xlvi_headerview_relalayout_orgnizetag_bar);
            mLinLayoutHeadViewOrganizeTag = (LinearLayout) mHeaderView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleague_relalayout_tag);
            mTxtTag = (TextView) mHeaderView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleague_txt_tag);
            mClickAlfaImgPrevious = (ClickAlfaImageView) mHeaderView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleague_imgview_previous);
            mRelaLayoutDomainView = (RelativeLayout) mHeaderView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleague_relalayout_domaintag);
            mRelaLayoutExport = (RelativeLayout) mHeaderView.findViewById(com.syrevel.retailplus.R.id.colleague_fragment_xlvi_headerview_relalayout_export);
            mTxtExport = (TextView) mHeaderView.findViewById(com.syrevel.retailplus.R.id.colleague_fragment_xlvi_headerview_txt_export);
            look_lock_account_rl = (RelativeLayout) mHeaderView.findViewById(com.syrevel.retailplus.R.id.look_lock_account_rl);

            // Tapping the domain tag jumps back to the root (index 0 of the path) in colleague
            // mode and shows the colour bar again.
            mLinLayoutHeadViewOrganizeTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDomainList != null) {
                        mDomainCurrent = mDomainList.get(0);
                        refreshList(true, mDomainCurrent);

                        mTxtTag.setText("");//隐藏
                        mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.GONE);
                        mRelaLayoutHeadViewLevelBar.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Moves to the parent, the second-to-last path entry, in organize mode. refreshList
            // rebuilds mDomainList, so the path shrinks by one. Example: path [root, A, B] goes to
            // A with path [root, A]; one more tap reaches root, path size 1, and the arrow is
            // disabled.
            mClickAlfaImgPrevious.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDomainList != null) {
                        if (mDomainList.size() > 1) {
                            refreshList(false, mDomainList.get(mDomainList.size() - 2));
                        }
                        if(mDomainList != null && mDomainList.size() <= 1){
                            mClickAlfaImgPrevious.setImageResource(R.drawable.icon_cont_aftertriangle);
                            mClickAlfaImgPrevious.setClickable(false);
                        }
                    }
                }
            });

            // Export tells MainActivity a new fragment is being added, then puts a choose-person
            // fragment into the host container with empty callbacks. commitAllowingStateLoss lets
            // it commit even after state was saved.
            mRelaLayoutExport.setOnClickListener(v -> {
                ft = getFragmentManager().beginTransaction();
                ((MainActivity)getActivity()).setmIsHaveNewAddFragment(true);
                mNewChoosePersonFragment  = mNewChoosePersonFragment.newInstance(true, true);
                mNewChoosePersonFragment.setCallBackChooseed(new CallBackChooseed() {
                    @Override
                    public void cancelback() {

                    }
                    @Override
                    public void choosedmember(UserDetailInfo[] users) {
                    }
                });
                ft.replace(com.syrevel.retailplus.R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);
                ft.commitAllowingStateLoss();

            });
            // Opens the locked-account screen; the row is shown only to users whose rights pass
            // the check in showColleagueList.
            look_lock_account_rl.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), LockAccountActivity.class));
            });
            // The colour bar starts with the bucket sizes. Each callback toggles its flag and
            // either removes that bucket from mAllUsers or appends it back at the end. Example:
            // switching purple off drops every rank-1 user; switching it on again adds them after
            // the others until the next filter rebuilds the order.
            mColorLevelBar = new ColorLevelBar(getActivity(), mPurpleUsers.size(), mOrangeUsers.size(),
                    mBlueUsers.size(), mGreenUsers.size(), new ColorLevelBar.CallBackClickListener() {
                @Override
                public void setPurpleClickListener() {
                    if (mIsPurple) {
                        mIsPurple = false;
                        mAllUsers.removeAll(mPurpleUsers);
                    } else {
                        mIsPurple = true;
                        mAllUsers.addAll(mPurpleUsers);
                    }
                    mColleagueAdapter.setmData(mAllUsers);
                    mColleagueAdapter.notifyDataSetChanged();
                }

                @Override
                public void setOrangeClickListener() {
                    if (mIsOrange) {
                        mIsOrange = false;
                        mAllUsers.removeAll(mOrangeUsers);
                    } else {
                        mIsOrange = true;
                        mAllUsers.addAll(mOrangeUsers);
                    }
                    mColleagueAdapter.setmData(mAllUsers);
                    mColleagueAdapter.notifyDataSetChanged();
                }

                @Override
                public void setBlueClickListener() {
                    if (mIsBlue) {
                        mIsBlue = false;
                        mAllUsers.removeAll(mBlueUsers);
                    } else {
                        mIsBlue = true;
                        mAllUsers.addAll(mBlueUsers);
                    }
                    mColleagueAdapter.setmData(mAllUsers);
                    mColleagueAdapter.notifyDataSetChanged();
                }

                @Override
                public void setGreenClickListener() {
                    if (mIsGreen) {
                        mIsGreen = false;
                        mAllUsers.removeAll(mGreenUsers);
                    } else {
                        mIsGreen = true;
                        mAllUsers.addAll(mGreenUsers);
                    }
                    mColleagueAdapter.setmData(mAllUsers);
                    mColleagueAdapter.notifyDataSetChanged();
                }
            });
            // The colour bar lives inside the level-bar container; the header is added to the list
            // only here, once.
            mRelaLayoutHeadViewLevelBar.addView(mColorLevelBar);
            mXLVi.addHeaderView(mHeaderView);

            // Blank 56 dp footer row that leaves space under the last item. Being a footer, it
            // sits past the adapter range that the click bounds allow.
            TextView view = new TextView(getActivity());
            view.setHeight(PxAndDip.dipTopx(getActivity(), 56));
            mXLVi.addFooterView(view);

        } else {
            // Later loads only update the counts. The callbacks keep pointing at the same bucket
            // lists, which were cleared and refilled above, so toggles act on the new data.
            mColorLevelBar.getmTxtPurple().setText("" + mPurpleUsers.size());
            mColorLevelBar.getmTxtOrange().setText("" + mOrangeUsers.size());
            mColorLevelBar.getmTxtBlue().setText("" + mBlueUsers.size());
            mColorLevelBar.getmTxtGreen().setText("" + mGreenUsers.size());
            mColorLevelBar.invalidate();

            mColleagueAdapter.setmData(mAllUsers);
            mColleagueAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Rebuilds the buckets from a fresh user list, then builds mAllUsers by appending each enabled
     * bucket in the order purple, orange, blue, green. Users with other ranks are dropped here.
     * The adapter is updated only when the result is non-empty, so with every colour off or no
     * users it keeps its previous rows.
     */
    void filter(List<Object> userDetailInfos) {
        mAllUsers.clear();
        mPurpleUsers.clear();
        mOrangeUsers.clear();
        mBlueUsers.clear();
        mGreenUsers.clear();

        for(Object in :userDetailInfos){
            UserDetailInfo userDetailInfo = (UserDetailInfo) in;
            int rank = userDetailInfo.getRank();
            switch (rank){
                case 1:
                    mPurpleUsers.add(in);
                    break;
                case 2:
                    mOrangeUsers.add(in);
                    break;
                case 3:
                    mBlueUsers.add(in);
                    break;
                case 4:
                    mGreenUsers.add(in);
                    break;
                default:
                    break;
            }

        }
        for (int i = 0; i < mAllUsers.size(); i++) {
            ((UserDetailInfo) (mAllUsers.get(i))).setFirstPing(
                    PingYinUtil.converterToFirstSpell(((UserDetailInfo) (mAllUsers.get(i))).getFirstName()).toUpperCase());
        }

        // Example: with orange off, mAllUsers ends as purple, blue, then green users; the
        // removeAll branches remove nothing from the list that was just cleared.
        if (!mIsPurple) {
            mAllUsers.removeAll(mPurpleUsers);
        } else {
            mAllUsers.addAll(mPurpleUsers);
        }

        if (!mIsOrange) {
            mAllUsers.removeAll(mOrangeUsers);
        } else {
            mAllUsers.addAll(mOrangeUsers);
        }

        if (!mIsBlue) {
            mAllUsers.removeAll(mBlueUsers);
        } else {
            mAllUsers.addAll(mBlueUsers);
        }

        if (!mIsGreen) {
            mAllUsers.removeAll(mGreenUsers);
        } else {
            mAllUsers.addAll(mGreenUsers);
        }
        if(mAllUsers != null && mAllUsers.size() > 0) {
            mColleagueAdapter.setmData(mAllUsers);
            mColleagueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after each completed load. It fills the header from the loaded list, makes sure an
     * adapter is attached, redraws the active mode, and installs the item click listener again,
     * replacing the previous one.
     */
    public void setdata(List<Object> mAllData) {
        setmHeaderViewData(mAllData);
        if (mColleagueAdapter == null) {
            mColleagueAdapter = new ColleagueAdapter(this, null);
            mXLVi.setAdapter(mColleagueAdapter);
        }

        if (mIsColleagueList) {
            showColleagueList();
        } else {
            showOrganizeList();
        }

        mXLVi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header happens while searching: list positions equal adapter indexes, and
                // only user rows open the detail screen.
                if (mXLVi.getHeaderViewsCount() == 0 && mColleagueAdapter.getmData().size() > 0) {
                    if (position <= mColleagueAdapter.getmData().size()-1) {
                        if (mColleagueAdapter.getItem(position).getClass().equals(UserDetailInfo.class)) {
                            Intent intent = new Intent(getActivity(),UserDetailInfoActivity.class);
                            intent.putExtra("userId", ((UserDetailInfo) (mColleagueAdapter.getItem(position))).getUserId());
                            intent.putExtra("isShowTool",true);
                            startActivity(intent);
                        }
                    }
                } else if (mXLVi.getHeaderViewsCount() > 0) {
                    if(position > 0 && position <= mColleagueAdapter.getmData().size()) {
                        if (mColleagueAdapter.getItem(position-1).getClass().equals(UserDetailInfo.class)) {
                            Intent intent = new Intent(getActivity(),UserDetailInfoActivity.class);
                            intent.putExtra("userId", ((UserDetailInfo) (mColleagueAdapter.getItem(position-1))).getUserId());
                            intent.putExtra("isShowTool",true);
                            startActivity(intent);
                        } else {
                            refreshList(false, (Domain) mColleagueAdapter.getItem(position - 1));
                            mClickAlfaImgPrevious.setClickable(true);
                            mClickAlfaImgPrevious.setImageResource(R.drawable.icon_cont_beforetriangle);
                        }
                    }
                }
            }
        });
    }
    private NewChoosePersonFragmentV4Support mNewChoosePersonFragment;
    private FragmentTransaction ft;
    /**
     * Builds one breadcrumb tag per domain in the path. Each width is the text width from
     * WidgetController.getWidth plus 15 dp, and tapping a tag moves to that domain in organize
     * mode.
     */
    private List<View> makeView(List<Domain> domainList) {
        List<View> mList = new LinkedList<View>();

        for (final Domain domain : domainList) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(com.syrevel.retailplus.R.layout.domain_tag, null);
            final TextView mTxtName = (TextView) view.findViewById(com.syrevel.retailplus.R.id.domain_tag_txt_name);
            mTxtName.setText(domain.getDomainName());
            lp.width = WidgetController.getWidth(mTxtName)
                    + PxAndDip.dipTopx(getActivity(), (float) 15);
            view.setLayoutParams(lp);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refreshList(false, domain);
                }
            });
            mList.add(view);
        }
        return mList;

    }

    /**
     * Lays out the breadcrumb tags in mRelaLayoutDomainView. When they fit, they go left to right
     * with growing left margins: widths 100, 120 and 80 within 858 pixels get margins 0, 100 and
     * 220. Otherwise the root is pinned left, the current domain right, and the middle tags are
     * spread between them.
     */
    private void addDomainTag(List<Domain> domainList) {

        List<View> mList = makeView(domainList);

        int singleWidth = 0;
        for (View view : mList) {
            singleWidth += view.getLayoutParams().width;
        }
        if (singleWidth < mIntDomainTagTotal) {//小于总宽->居左
            mRelaLayoutDomainView.removeAllViews();
            singleWidth = 0;
            for (View view : mList) {
                // Reuses the shared lp field; each view keeps its own LayoutParams object, so only
                // the margin changes.
                lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.setMargins(singleWidth, 0, 0, 0);
                view.setLayoutParams(lp);
                mRelaLayoutDomainView.addView(view);
                singleWidth += view.getLayoutParams().width;
            }
        } else {//大于总宽->居右
            mRelaLayoutDomainView.removeAllViews();
            singleWidth = 0;
            // Space between the first and last tags. Example: total 600, first tag 150, last 200,
            // four tags gives 250, split below into 125 per middle tag.
            int interval = mIntDomainTagTotal - mList.get(mList.size() - 1).getLayoutParams().width - mList.get(0).getLayoutParams().width;
            // only the middle tags are spaced by the interval
            interval = mList.size() > 2 ? interval / (mList.size() - 2) : 0;
            // Goes from the last tag backwards. In the example the last tag gets right margin 0,
            // the next 200 and the one after 325, while the root aligns left; the middle tags may
            // overlap.
            for (int i = mList.size() - 1; i >= 0; i--) {
                View view = mList.get(i);
                lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (i == 0) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.setMargins(0, 0, singleWidth, 0);
                }
                view.setLayoutParams(lp);
                mRelaLayoutDomainView.addView(view);
                if (i == mList.size() - 1) {
                    singleWidth += view.getLayoutParams().width;
                } else {
                    singleWidth += interval;
                }
            }
        }

        // Re-checks the previous arrow because the path may now have a single entry.
        initPreviousLevelStatus();
    }

    /**
     * Returns the first domain whose parent id is null or empty, or null when the array has none;
     * callers treat that domain as the root.
     */
    private Domain getRootDomain(Domain[] domains) {
        Domain domainCurrent = null;
        for (Domain domain : domains) {
            if (domain.getParentDomainId() == null || domain.getParentDomainId().equals("")) {
                domainCurrent = domain;
                break;
            }
        }
        return domainCurrent;
    }

    /**
     * Walks up from the given domain, inserting each parent at the front. It stops when the parent
     * id is null or matches no domainId. Example: C has parent B and B has parent A, A's parent id
     * matches no domain, giving [A, B, C].
     */
    private List<Domain> getDomainlist(Domain domainCurrent, Domain[] domains) {
        List<Domain> domainList = new LinkedList<Domain>();
        domainList.add(domainCurrent);
        boolean isFinish = false;
        while (!isFinish) {
            isFinish = true;//找不到父domain时终止循环
            if (domainList.get(0).getParentDomainId() != null) {//查询这个domian的父domainId不为空
                for (Domain domain : domains) {//在总的domain的所有元素中查找
                    if (domainList.get(0).getParentDomainId().equals(domain.getDomainId())) {//如果这个父domainId和domianId相等
                        domainList.add(0, domain);//就把该domain插入到队列的第0个
                        isFinish = false;
                        break;//再次查询
                    }
                }
            }
        }
        return domainList;
    }

    /**
     * needUser true returns users whose domainNo starts with the domain's number, so "01" matches
     * "01" and "0103". needUser false returns child domains that have at least one user anywhere
     * below them, then users whose domainNo equals the domain's exactly. Users with a null
     * domainNo are never included.
     */
    private List<Object> getDataList(boolean needUser, UserDetailInfo[] userDetailInfos, Domain[] domains, Domain domain) {
        List<Object> objects = new LinkedList<Object>();
        if (needUser) {
            for (UserDetailInfo userDetailInfo :userDetailInfos) {
                if(userDetailInfo.getDomainNo()!=null && userDetailInfo.getDomainNo().startsWith(domain.getDomainNo()))
                    objects.add(userDetailInfo);
            }
        } else {

            for (Domain subDomain : domains) {
                if (subDomain.getParentDomainId() != null && subDomain.getParentDomainId().equals(domain.getDomainId())) {//查看是否有子domain
                    // The child check reads mResponseObject and mDomainTree directly rather than
                    // the parameters, so both fields must be loaded.
                    List<Object> subobject = getDataList(true,mResponseObject.getData(),mDomainTree,subDomain);
                    if(subobject.size()>0) objects.add(subDomain);//子domain下有user则add
                }
            }
            for (UserDetailInfo userDetailInfo :userDetailInfos) {
                if (userDetailInfo.getDomainNo() != null && userDetailInfo.getDomainNo().equals(domain.getDomainNo())) {
                    objects.add(userDetailInfo);
                }
            }
        }
        return objects;
    }

    /**
     * Filters mAllData by a case-insensitive substring match on first name, domain name and role
     * name joined without separators. Because of the joining, a match can span two fields: "Ann"
     * plus "Sales" contains "nsa". Blank or empty input shows an empty list rather than
     * everything.
     */
    private void search(String con) {
        con = con.trim();
        if (con != null && !con.equals("")) {
            List<Object> temp = new ArrayList<Object>();

            for (Object obj : mAllData) {
                UserDetailInfo userDetailInfo = (UserDetailInfo) obj;
                String searchTxt = userDetailInfo.getFirstName() + userDetailInfo.getDomainName() + userDetailInfo.getRoleName();
                if (searchTxt.toLowerCase().contains(con.toLowerCase())) {
                    temp.add(obj);
                }
            }

            mColleagueAdapter.setmData(temp);
            mColleagueAdapter.notifyDataSetChanged();
        } else {
            List<Object> temp = new ArrayList<Object>();
            if (mColleagueAdapter != null) {
                mColleagueAdapter.setmData(temp);
                mColleagueAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves to a domain: it sets the current domain, rebuilds the path and, once the header
     * exists, the tags, then builds that domain's items with first-letter spellings. Colleague
     * mode stores the result as mAllData and passes it through filter so the colour flags apply;
     * organize mode hands it to the adapter directly.
     */
    private void refreshList(boolean needUser, Domain domain) {
        mDomainCurrent = domain;
        mDomainList = getDomainlist(mDomainCurrent, mDomainTree);

        if (mHeaderView != null) {
            addDomainTag(mDomainList);
        }

        List<Object> objects = getDataList(needUser, mResponseObject.getData(), mDomainTree, mDomainCurrent);
        for(Object obj : objects){
            if(obj.getClass().equals(UserDetailInfo.class)){
                UserDetailInfo userDetailInfo = (UserDetailInfo)obj;
                userDetailInfo.setFirstPing(PingYinUtil.converterToFirstSpell(userDetailInfo.getFirstName().toUpperCase()));
            }else{
                Domain userDomain = (Domain)obj;
                userDomain.setPinyin(PingYinUtil.converterToFirstSpell(userDomain.getDomainName().toUpperCase()));
            }
        }
        if (needUser) {
            mAllData = objects;
            filter(objects);
        } else {

            mColleagueAdapter.setmData(objects);
            mColleagueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a background sync through UserService. The progress dialog is skipped while instance
     * state is saved. Both result codes close the "sync_pg" dialog, and -1 also shows a failure
     * toast; messages whose UUID does not match UUID_syncData are ignored.
     */
    private void syncData() {

        if (!isAtyInstanceSaved) {
            new CancelProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");
        }
//同步数据
        UUID_syncData = new UserService().syncData(getActivity(), "UserService", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is expected to be a map holding a "UUID" entry; the id comparison
                // filters replies meant for other calls.
                HashMap map = (HashMap) msg.obj;
                if (map.get("UUID").equals(UUID_syncData)) {
                    switch (msg.what) {
                        case -1:
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Toast.makeText(getActivity(), " sync fail", Toast.LENGTH_SHORT).show();

                                android.app.DialogFragment mFragment = (android.app.DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                                if (mFragment != null) {
                                    if (mFragment.getDialog() != null && mFragment.getDialog().isShowing()) {
                                        mFragment.dismissAllowingStateLoss();
                                    }
                                }
                            }
                            break;
                        case 0:

                            if (getActivity() != null && !getActivity().isFinishing()) {
                                android.app.DialogFragment mFragment = (android.app.DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                                if (mFragment != null) {
                                    if (mFragment.getDialog() != null && mFragment.getDialog().isShowing()) {
                                        mFragment.dismissAllowingStateLoss();
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        });
    }
    /**
     * Lets other classes read or preset the mode; the next setdata call uses the stored value to
     * pick the mode.
     */
    public boolean ismIsColleagueList() {
        return mIsColleagueList;
    }

    public void setmIsColleagueList(boolean mIsColleagueList) {
        this.mIsColleagueList = mIsColleagueList;
    }

    /**
     * Re-reads localized strings after a language change event; the export text exists only once
     * the header has been built.
     */
    @Subscriber(tag = "chagneLanguage")
    private void chagneLanguage(int position) {
        mTxtKind.setText(getResources().getString(R.string.all_colleague));
        if (mTxtExport != null)
            mTxtExport.setText(getResources().getString(R.string.contacts_exporttophone));
    }

    /**
     * Clears the saved-state flag so syncData may show its dialog again. When mIsRefresh is set,
     * it closes an open search, clears the same caches as pull-to-refresh and restarts the load
     * chain. mIsRefresh stays true until mHandlerDomainList handles a reply, so a resume before
     * that repeats the request.
     */
    @Override
    public void onResume() {
        super.onResume();
        isAtyInstanceSaved = false;
        if (mIsRefresh) {
            if(mIsSearch) {
                mRelLayoutToSearch.setVisibility(View.VISIBLE);
                mRelLayoutToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.in_fromtop));
                mRelLayoutSearching.setVisibility(View.GONE);
                mRelLayoutSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.out_frombottom));
                mSearchbar.getmEdttxt().setText("");

                if (mIsColleagueList) {
                    showColleagueList();
                } else {
                    showOrganizeList();
                }

                // The header was removed when search opened; it is re-added so click positions
                // shift by one again.
                mXLVi.addHeaderView(mHeaderView);
                mIsSearch = false;
            }
            mIsReSume = false;
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(Control.getControl().getmUserDeatilInfo().getUserId(), getActivity().MODE_PRIVATE).edit();
            editor.putString("UserListJson", null);
            // apply writes in the background, unlike the synchronous commit used by
            // pull-to-refresh.
            editor.apply();
            // DeleteCache
            DBCacheService.getInstance(
                    getActivity()).deleteRecord(
                    Control.getControl().getmUserDeatilInfo().getUserId(),
                    Common.STORE_URL + "GetMinDomainTree");

            Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);
            fresh = true;
        }
    }

    /**
     * 数据同步登录时解决-->EventBus过滤固定情况进而去掉UI
     *
     * @param data
     */
    @Subscriber(tag = "LoadingProgress")
    private void loadingProgress(Map<String,Object> data){

        if (data.get("Action").equals("GetUserInfoList")) {
            requestType = 0;
            mIsStop = false;
            if (mLoadingProgressDialog == null) {
                mLoadingProgressDialog = new LoadingProgressDialog(
                        getActivity(), com.syrevel.retailplus.R.style.customer_dialog,getResources().getString(R.string.progress_bar_title_user), new LoadingProgressDialog.CallBackClickListener() {
                    @Override
                    public void setStopClickListener() {
                        // Stop cancels the pending HTTP requests through CustomerAsyncHttpClient
                        // and sets mIsStop, then asks for confirmation. The confirm callback
                        // clears both caches and requests the user list again; the cancel callback
                        // does nothing.
                        mRefreshLayout.setRefreshing(false);
                        CustomerAsyncHttpClient.getInstance().cancelRequests(
                                getActivity(), true);
                        mIsStop = true;
                        HintDialog hintDialog = new HintDialog(getActivity(), com.syrevel.retailplus.R.style.customer_dialog, getResources().getString(R.string.progress_bar_confirm_title),
                                getResources().getString(R.string.progress_bar_confirm_stop), getResources().getString(R.string.progress_bar_confirm_continue),
                                getResources().getColor(R.color.white_percent_of_six), new HintDialog.CallBackClickListener() {
                            @Override
                            public void setSureClickListener(String comments) {
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences(Control.getControl().getmUserDeatilInfo().getUserId(), getActivity().MODE_PRIVATE).edit();
                                editor.putString("UserListJson", null);
                                editor.apply();
                                // DeleteCache
                                DBCacheService.getInstance(getActivity()).deleteRecord(
                                        Control.getControl().getmUserDeatilInfo().getUserId(),
                                        Common.STORE_URL + "GetMinDomainTree");

                                Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);
                            }

                            @Override
                            public void setCancelClickListener() {

                            }
                        });
                        hintDialog.setCanceledOnTouchOutside(false);
                        hintDialog.show();
                    }
                });
                mLoadingProgressDialog.setCanceledOnTouchOutside(false);
                mLoadingProgressDialog.getmTxtProgressDialogNumbers().setText("0%");
                mLoadingProgressDialog.getmProgressBar().setProgress(0);
                mLoadingProgressDialog.show();
            }
        }else if (data.get("Action").equals("GetMinDomainTree")) {
            requestType = 1;
            // After a stop, this event leaves the dialog alone; a later "GetUserInfoList" event
            // clears mIsStop again.
            if(!mIsStop) {
                LoadingProgressDialog.CallBackClickListener callBackClickListener = () -> {
                            mRefreshLayout.setRefreshing(false);
                            CustomerAsyncHttpClient.getInstance().cancelRequests(getActivity(),true);
                           mIsStop = true;
                           HintDialog hintDialog = new HintDialog(getActivity(),com.syrevel.retailplus.R.style.customer_dialog,getResources().getString(R.string.progress_bar_confirm_title),
                                   getResources().getString(R.string.progress_bar_confirm_stop),getResources().getString(R.string.progress_bar_confirm_continue),
                                   getResources().getColor(R.color.white_percent_of_six),new HintDialog.CallBackClickListener(){
                               @Override
                               public void setSureClickListener(String comments) {
                                   // DeleteCache
                                   DBCacheService.getInstance(
                                           getActivity()).deleteRecord(
                                           Control.getControl().getmUserDeatilInfo().getUserId(),
                                           Common.STORE_URL + "GetMinDomainTree");
                                   // Retries only the domain tree, reusing the mResponseObject
                                   // already held, and replies to mHandlerDomainList.
                                   Control.getControl().getStoreService().getMinDomainTree(getActivity(), mHandlerDomainList);
                               }

                               @Override
                               public void setCancelClickListener() {

                               }
                           });
                           hintDialog.setCanceledOnTouchOutside(false);
                           hintDialog.show();
                        };
                if(mLoadingProgressDialog != null){
                    mLoadingProgressDialog.setmStrTitle(getResources().getString(R.string.progress_bar_title_domain));
                    mLoadingProgressDialog.setmCallBackClickListener(callBackClickListener);
                }else {
                    mLoadingProgressDialog = new LoadingProgressDialog(getActivity(), com.syrevel.retailplus.R.style.customer_dialog, getResources().getString(R.string.progress_bar_title_domain),callBackClickListener);
                    mLoadingProgressDialog.setCanceledOnTouchOutside(false);
                    mLoadingProgressDialog.getmTxtProgressDialogNumbers().setText("0%");
                    mLoadingProgressDialog.getmProgressBar().setProgress(0);
                    mLoadingProgressDialog.show();
                }
            }
        }

        if(!mIsStop) {
            if (data.get("Action").equals("loading")) {
                int rate;
                if(requestType == 0) {
                    // Integer division rounds down: rate 99 gives 49 in stage 0 and 99 in stage 1,
                    // so stage 0 never reaches 100.
                    rate = Integer.parseInt(data.get("rate").toString()) / 2;
                }else{
                    rate = Integer.parseInt(data.get("rate").toString()) / 2 + 50;
                }
                if (mLoadingProgressDialog != null) {
                    if (!mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.show();
                    }
                }
                // The percentage is carried as msg.what and applied through a Handler bound to the
                // current thread's looper. The dialog is dismissed once it reaches 100.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (mLoadingProgressDialog != null) {
                            mLoadingProgressDialog.getmTxtProgressDialogNumbers().setText(msg.what + "%");
                            mLoadingProgressDialog.getmProgressBar().setProgress(msg.what);
                            if (msg.what >= 100) {
                                mLoadingProgressDialog.dismiss();
                                mLoadingProgressDialog = null;
                            }
                        }
                    }
                };

                handler.sendEmptyMessage(rate);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initData, which runs on each onCreateView, so a recreated
        // view registers again without doubling.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setInitialSavedState(SavedState state) {
        super.setInitialSavedState(state);
        // Marks state as saved so syncData skips showing its progress DialogFragment; onResume
        // clears the flag.
        isAtyInstanceSaved = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isAtyInstanceSaved = true;
    }
}
