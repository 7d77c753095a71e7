/*
 * Lets a user pick one or several colleagues from a list loaded from the server, either as a flat
 * colleague list filtered by rank colour or as an organisation tree walked one domain at a time,
 * with keyword search on top. Loading runs as a chain of handlers: initData asks for the user
 * list, mHandler then asks for the domain tree, and mHandlerDomainList groups users under the root
 * domain, restores earlier choices and draws the list through setdata, refreshList and filter.
 * Taps and select-all buttons set the selected flag on user objects and update the shared
 * mChoosedUsers list at the same time, while countSelect keeps the counters and the finish button
 * in step. Finishing sends the chosen ids to checkUser, and only a passing check hands them to the
 * caller's callback and removes the fragment. Pull-to-refresh clears cached data and reruns the
 * chain with the static mIsRefresh flag set, so the domain handler redraws the current view and
 * starts a background sync instead of rebuilding everything.
 */
package com.zenvovio.widget.newChoosePerson;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.widget.ClickAlfaImageView;
import com.zenvovio.widget.ClickAlfaTextView;
import com.zenvovio.widget.ColorLevelBar;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.LoadingProgressDialog;
import com.zenvovio.widget.MyRefreshLayout;
import com.zenvovio.widget.StickyListHeadersListView.StickyListHeadersListView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.newChoosePerson.adapter.NewChoosePersonAdapter;
import com.zenvovio.widget.newChoosePerson.adapter.NewChoosedAdapter;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.CheckUserResponseObject;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.UserPositionList;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.net.CustomerAsyncHttpClient;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 新版选人控件
 *
 * <p>新版选人控件，单选，多选都在这个fragment中实现，跳转到选人控件的地方需要调用这个fragment;
 */

public class NewChoosePersonFragment extends Fragment implements ActivityInterface {
    /**
     * 取消
     */
    private ClickAlfaTextView mClickTxtCancel;
    /**
     * 完成
     */
    private ClickAlfaTextView mClickTxtFinish;
    /**
     * 被选择状态提示的背景
     */
    private ClickAlfaTextView mSelectNumberBg;
    /**
     * 全选按钮
     */
    private ClickAlfaTextView mClickTxtSelectAll;
    /**
     * Hint shown while nothing is chosen; in multi-select mode countSelect swaps it with
     * mClickTxtCanSelectNumber as soon as at least one user is in mChoosedUsers.
     */
    private ClickAlfaTextView mClickTxtSelectNumber;
    /**
     * 显示已经选择的员工的数量
     */
    private ClickAlfaTextView mClickTxtCanSelectNumber;
    /**
     * 搜索布局的取消
     */
    private ClickAlfaTextView mClickTvSearchCancel;
    /**
     * 搜索布局的全选
     */
    private ClickAlfaTextView mClickTvSearchTxtAll;
    /**
     * 进入查询
     */
    private ClickAlfaImageView mClickIvSearch;
    /**
     * 查询框
     */
    private Searchbar mSearchbar;
    /**
     * 功能栏
     */
    private LinearLayout mLinlayoutFunction;
    /**
     * Bound in findView from the sticklayout_top view.
     */
    private LinearLayout mLinLayoutChooseBar;
    /**
     * 未查询状态
     */
    private RelativeLayout mRelLayoutToSearch;
    /**
     * 查询状态
     */
    private RelativeLayout mRelLayoutSearching;
    /**
     * 人员列表
     */
    private StickyListHeadersListView mXLVi;
    /**
     * 用于显示员工等级栏的布局
     */
    private RelativeLayout mRelaLayoutHeadViewLevelBar;
    /**
     * 可以刷新的布局控件
     */
    private MyRefreshLayout mRefreshLayout;
    /**
     * 根布局
     */
    private View mViewRoot;
    /**
     * Rank buckets rebuilt by setmHeaderViewData and filter: rank 1 goes to purple, 2 to orange, 3
     * to blue and 4 to green. Each colour toggle on the level bar adds or removes a whole bucket
     * from mAllUsers.
     */
    private List<Object> mPurpleUsers = new ArrayList<>();
    private List<Object> mOrangeUsers = new ArrayList<>();
    private List<Object> mBlueUsers = new ArrayList<>();
    private List<Object> mGreenUsers = new ArrayList<>();
    /**
     * List handed to the adapter in colleague mode. After filter it holds users whose rank is none
     * of 1 to 4, followed by each colour bucket whose flag is on, in the order purple, orange,
     * blue, green.
     */
    private List<Object> mAllUsers = new ArrayList<>();
    /**
     * Users under the current domain in colleague mode, set by the first domain-tree load and by
     * refreshList with mark true. search scans this list and casts every entry to UserDetailInfo,
     * so it is expected to hold users only.
     */
    private List<Object> mAllData = new ArrayList<>();
    /**
     * 从后台返回的要放入到adapter中要显示的所有的人员信息列表
     */
    private List<UserDetailInfo> mAllUserList = new ArrayList<>();
    /**
     * 当前显示的人员
     */
    private List<UserDetailInfo> mShowIngUsers = new ArrayList<>();
    /**
     * 存放已经被用户选择过的用户列表，可以选择多个人员
     */
    private List<UserDetailInfo> mChoosedUsers = new ArrayList<>();
    /**
     * 是否显示同事列表（否则显示组织列表），默认是
     */
    private boolean mIsColleagueList = true;
    /**
     * 是否显示紫色等级的人员
     */
    private boolean mIsPurple = true;
    /**
     * 是否显示橙色等级的人员
     */
    private boolean mIsOrange = true;
    /**
     * 是否显示蓝色等级的人员
     */
    private boolean mIsBlue = true;
    /**
     * 是否显示绿色等级的人员
     */
    private boolean mIsGreen = true;
    /**
     * 左边选人图标
     */
    private ImageView mImgColleagueList;
    /**
     * 左边选人布局
     */
    private LinearLayout mLinlayoutColleague;
    /**
     * 右边选部门图标
     */
    private ImageView mImgOrganize;
    /**
     * 右边选部门布局
     */
    private LinearLayout mLinlayoutOrganize;
    /**
     * 人数超限的警告图标
     */
    private ImageView mImgWarning;
    /**
     * 已选人员弹出框中显示人数的TextView
     */
    private TextView mTxtChosedNumber;
    /**
     * 加载
     */
    private LoadingProgressDialog mLoadingProgressDialog;
    /**
     * 加载
     */
    private LoadingProgressDialog mLoadingProgressDialog2;
    /**
     * 加载显示Text组件
     */
    private TextView mTxtLaoding;
    /**
     * Part of the header view inflated on the first setmHeaderViewData call; it stays null until
     * the first data arrives, which is why the show methods check it before touching it.
     */
    private RelativeLayout mRelaLayoutHeadViewOrganize;
    /**
     * Shown in colleague mode when the current domain has a parent, carrying that domain's name in
     * mTxtTag; at the root the rank bar is shown instead.
     */
    private RelativeLayout mRelaLayoutHeadViewOrganizeTagBar;
    /**
     * Tapping this tag jumps back to the first entry of mDomainList, the outermost ancestor of the
     * current path.
     */
    private LinearLayout mLinLayoutHeadViewOrganizeTag;
    /**
     * Name of the current non-root domain in colleague mode; cleared when the tag sends the list
     * back to the root.
     */
    private TextView mTxtTag;
    /**
     * 返回上一级的按钮
     */
    private ClickAlfaImageView mClickAlfaImgPrevious;
    /**
     * 用于显示域标签的布局
     */
    private RelativeLayout mRelaLayoutDomainView;
    /**
     * Created once together with the header and then only refreshed: its four counters are
     * rewritten with the bucket sizes on later data loads.
     */
    private ColorLevelBar mColorLevelBar;
    /**
     * Inflated once; a non-null value marks the header as built, so later setmHeaderViewData calls
     * only update counts and the list.
     */
    private View mFunctionTopView;
    /**
     * Path from the outermost ancestor to mDomainCurrent, built by getDomainlist. Index 0 is the
     * ancestor, the last entry the current domain, so size one or less means the root is shown and
     * the back arrow is disabled.
     */
    private List<Domain> mDomainList;
    /**
     * 选人的岗位列表
     */
    private UserPositionList[] mUserPositionList;
    /**
     * Flat array of every domain returned by getMinDomainTree; a node's parent is the node whose
     * DomainId equals its ParentDomainId.
     */
    private Domain[] mDomainTree;
    /**
     * Domain whose users or child domains are listed; set to the root on the first load and moved
     * by refreshList on every navigation.
     */
    private Domain mDomainCurrent;
    /**
     * 是否可以完成选择
     */
    private boolean mIsClicked;
    /**
     * Set when the user presses stop in a loading dialog; while true, loading events no longer
     * update or reopen the dialogs. A new GetUserInfoList action clears it.
     */
    private boolean mIsStop;
    /**
     * Pixel width available for the domain breadcrumb tags: screen width minus 74dp, computed once
     * in initData and used by addDomainTag to choose its layout.
     */
    private int mIntDomainTagTotal;
    /**
     * Receives the final selection or the cancel; it is called only after checkUser passes, or
     * when the cancel button is pressed.
     */
    private CallBackChooseed mCallBackChooseed;
    private NewChoosePersonAdapter mNewChoosePersonAdapter;
    /**
     * Last successful user-list reply; the show methods only redraw the list once this holds data,
     * so taps on the tabs before loading finishes only switch visuals.
     */
    private GetUserInfoListResponseObject mResponseObject;
    /**
     * Ids handed to the adapter at creation; their count is added to the chosen users when
     * countSelect and finishChoose check the 50-member limit.
     */
    private String[] mStrJoinedUsersId;
    /**
     * When non-null, selection is restricted to users with a position whose domain number starts
     * with this value, compared as plain string prefixes. The special value -9999 makes the
     * current user's own positions the allowed prefixes.
     */
    private String DomainNo;
    /**
     * Turns on the limit of 50 members: the warning icon appears above it and finishChoose refuses
     * to continue while the icon is visible.
     */
    private boolean mIsMemberLimit;

    /**
     * Lets the finish button work, and turn red, even when no user is chosen.
     */
    private boolean isSelectedEmpty;
    /**
     * 是否不显示自己
     */
    private boolean mIsNotShowMe;
    /**
     * Hides the finish button, counters and select-all; a tap on a user then selects it and calls
     * finishChoose straight away.
     */
    private boolean mIsSingle;// 是否单选
    /**
     * Only read back through getIsVm.
     */
    private boolean isVm = false;
    /**
     * In single-select mode this forces mIsClicked to true, so finishing is possible even after
     * the chosen user is tapped off again.
     */
    private boolean mIsShowClick;
    /**
     * Caller-supplied list header, attached in colleague mode and detached in organise and search
     * modes; while it is attached, list click positions are one higher than adapter positions.
     */
    private View mHeaderView;
    /**
     * Passed to checkUser when finishing; the performance-evaluation value also enables the
     * permission check on positions during the first load.
     */
    private CheckModelType mCheckModelType;

    //设置搜索内容
    public static boolean isMuch;
    /**
     * Static, so the value set by the last constructor that wrote it is shared by all instances.
     * findView puts it in the search box when isMuch is false, and the adapter receives it through
     * setName.
     */
    public static String storeName;
    //设置传入的ids
    private String[] mStrMemberUsersId;
    /**
     * Written by single-select taps in the no-header branch: the chosen user's id, or an empty
     * string after that user is tapped off.
     */
    private String mStrManagerId = "";
    /**
     * Static flag that is true while a pull-to-refresh reload runs. The domain handler uses it to
     * take the redraw-and-sync branch, a second pull is ignored while it is set, and onResume
     * clears caches if it finds it still set.
     */
    public static boolean mIsRefresh;

    private float old_y = 0f;
    /**
     * Static and true while the search layout is in use; searchCountSelect only updates the
     * counters while it is set.
     */
    public static boolean mIsSearch;
    private float move_y = 0f;
    /**
     * Transaction used to remove the fragment found in the new_chooseperson_linlayout_fragment
     * container on cancel and after a passing check.
     */
    private FragmentTransaction ft;
    /**
     * Mirrors the number of chosen users each time a counter is refreshed.
     */
    private int mCheckCount = 0;
    /**
     * 是否全选
     */
    private boolean mBlnAllChoose = false;
    /**
     * 同步数据请求的UUID
     */
    private String UUID_syncData;
    /**
     * 获取用户详细信息的回调
     */
    private Handler mHandlerGetUserDetailInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The refresh spinner stops for every reply. mIsRefresh is left set on success because
            // the getUserInfoList and domain-tree replies that follow must still see it to take
            // the refresh path.
            mRefreshLayout.setRefreshing(false);
            if (msg.what != 1) {
                mIsRefresh = false;
            }
            Bundle bundle = msg.getData();
            if (getActivity() != null && !getActivity().isFinishing()) {
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        // On success, offline login data is marked when the autologin protection
                        // preference is on, and the user list is then requested again through
                        // mHandler, which continues the chain to the domain tree.
                        GetUserDetailInfoResponseObject object = (GetUserDetailInfoResponseObject) msg.getData().get("responseObject");
                        if (object != null && object.getData() != null) {
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(SharedPreferencesUtil.sLoginProtection, Context.MODE_PRIVATE);
                            boolean isProtection = sharedPreferences.getBoolean("autologin", false);
                            if (isProtection) {
                                SharedPreferencesUtil.changeOfflineLoginData(CCPApplication.getInstance(), true);
                            }
                            Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);
                            if (mUserPositionList != null)
                                mUserPositionList = Control.getControl().getmUserDeatilInfo().getUserPositionList();
                        }
                        break;
                    case 2:
                        // Reply code 2 carries its text under "response" and code 3 under
                        // "errorDesc"; both end up in a toast.
                        Tool.showToast(bundle.getString("response", ""));
                        break;
                    case 3:
                        Tool.showToast(bundle.getString("errorDesc", ""));
                        break;
                }
            }
        }
    };
    /**
     * 校验所选人员的回调
     */
    private Handler mHandlerCheckUser = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        // A result of 0 means the chosen users passed the server check: the
                        // callback receives them as an array in selection order, the progress
                        // dialog opened by finishChoose is closed and the fragment is removed.
                        CheckUserResponseObject userResponseObject = (CheckUserResponseObject) msg.getData().get("responseObject");
                        if (userResponseObject.getData() == 0) {
                            mCallBackChooseed.choosedmember(mChoosedUsers.toArray(new UserDetailInfo[mChoosedUsers.size()]));
                            DialogFragment progressDialogFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                            if (progressDialogFragment != null) {
                                if (progressDialogFragment.getDialog() != null) {
                                    if (progressDialogFragment.getDialog().isShowing()) {
                                        progressDialogFragment.dismiss();
                                    }
                                }
                            }
                            ft = getActivity().getFragmentManager().beginTransaction();
                            // Removes whatever fragment sits in the chooser container, expected to
                            // be this one; commitAllowingStateLoss lets the removal go through
                            // even after the activity has saved its state.
                            ft.remove(getActivity().getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment));
                            ft.commitAllowingStateLoss();
                        } else {
                            // A non-zero result means the chosen users no longer match the server
                            // data. Confirming clears the cached user-list JSON and the cached
                            // domain tree, then getUserDetailInfo reruns the whole load chain so
                            // the list is rebuilt from the server.
                            new HintDialog(getActivity(), R.style.customer_dialog, getString(R.string.person_infochange), null, getString(R.string.UPDATE), false, true, new HintDialog.CallBackClickListener() {
                                @Override
                                public void setSureClickListener(String content) {
                                    CancelProgressFragment progressDialogFragment = new CancelProgressFragment();
                                    progressDialogFragment.show(getActivity().getFragmentManager(), "sync_pg");
                                    SharedPreferences sp = getActivity().getSharedPreferences(Control.getControl().getmUserDeatilInfo().getUserId(), getActivity().MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("UserListJson", null);

                                    // commit writes the cleared value synchronously, so the reload
                                    // started just below cannot read the stale cache.
                                    editor.commit();
                                    DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetMinDomainTree");
                                    Control.getControl().getUserService().getUserDetailInfo(getActivity(), mHandlerGetUserDetailInfo, "");
                                }

                                @Override
                                public void setCancelClickListener() {

                                }
                            }).show();
                        }
                        break;
                    case 2:
                        // On failure the toast is shown and the progress dialog from finishChoose
                        // is closed, leaving the fragment open so the user can try again.
                        Tool.showToast(bundle.getString("response", ""));
                        DialogFragment progressDialogFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                        if (progressDialogFragment != null) {
                            if (progressDialogFragment.getDialog() != null) {
                                if (progressDialogFragment.getDialog().isShowing()) {
                                    progressDialogFragment.dismiss();
                                }
                            }
                        }
                        break;
                    case 3:
                        Tool.showToast(bundle.getString("errorDesc", ""));
                        DialogFragment progressDialogFragment1 = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                        if (progressDialogFragment1 != null) {
                            if (progressDialogFragment1.getDialog() != null) {
                                if (progressDialogFragment1.getDialog().isShowing()) {
                                    progressDialogFragment1.dismiss();
                                }
                            }
                        }
                        break;
                }
                // Runs after every reply, so a check can never leave the refresh spinner or the
                // static refresh flag set.
                mRefreshLayout.setRefreshing(false);
                mIsRefresh = false;
            }
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        // On success the user array becomes mAllUserList and the domain tree is
                        // requested next. The list is only drawn after mHandlerDomainList answers,
                        // because users are grouped by domain number.
                        mResponseObject = (GetUserInfoListResponseObject) msg.getData().get("responseObject");
                        if (mResponseObject != null) {
                            mAllUserList = Arrays.asList(mResponseObject.getData());
                            if (mIsNotShowMe) {
                                // Drops the current user when the constructor asked for the caller
                                // to be hidden; the match uses the list's equals on the stored
                                // detail object.
                                mAllUserList.remove(Control.getControl().getmUserDeatilInfo());
                            }
                            Control.getControl().getStoreService().getMinDomainTree(getActivity(), mHandlerDomainList);
                        }
                        break;
                    case 2:
                        Tool.showToast(bundle.getString("response", ""));
                        // On failure the user-list loading dialog is closed, since no domain
                        // request will follow to close it.
                        if (mLoadingProgressDialog != null) {
                            mLoadingProgressDialog.dismiss();
                        }
                        break;
                    case 3:
                        Tool.showToast(bundle.getString("errorDesc", ""));
                        if (mLoadingProgressDialog != null) {
                            mLoadingProgressDialog.dismiss();
                        }
                        break;
                }
                mRefreshLayout.setRefreshing(false);
                // On success the flag stays set because the domain-tree reply that follows still
                // needs it.
                if (msg.what != 1) {
                    mIsRefresh = false;
                }
                // Closes the sync_pg progress dialog after any reply, if one is showing.
                DialogFragment progressDialogFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                if (progressDialogFragment != null) {
                    if (progressDialogFragment.getDialog() != null) {
                        if (progressDialogFragment.getDialog().isShowing()) {
                            progressDialogFragment.dismiss();
                        }
                    }
                }
            }
        }
    };
    private Handler mHandlerDomainList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (getActivity().getFragmentManager() != null) {
                    // The progress dialog is closed before the reply is examined, so it is gone
                    // whatever the outcome.
                    DialogFragment progressDialogFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                    if (progressDialogFragment != null) {
                        if (progressDialogFragment.getDialog() != null) {
                            if (progressDialogFragment.getDialog().isShowing()) {
                                progressDialogFragment.dismiss();
                            }
                        }
                    }
                }
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        GetDomainListResponseObject responseObject = (GetDomainListResponseObject) msg.getData().get("responseObject");
                        // The tree reply drives everything below; with no tree data nothing is
                        // drawn and only the refresh flag is cleared at the end.
                        mDomainTree = responseObject.getData();
                        if (mDomainTree != null) {
                            // First load or rebuild: the full list is built from scratch. During a
                            // pull-to-refresh the else branch keeps the current domain and mode.
                            if (!mIsRefresh) {
                                mDomainCurrent = getRootDomain(mDomainTree);

                                if (mAllUserList != null) {
                                    // Applies only when the constructor supplied positions. A user
                                    // is kept when their domain number starts with a position's
                                    // domain number, e.g. 1.2.5 against 1.2, and, in
                                    // performance-evaluation mode, Tool.haveAuth accepts that
                                    // position's bit map with the given mask; the break keeps each
                                    // user from being added twice.
                                    if (mUserPositionList != null && mUserPositionList.length > 0) {
                                        // 只保留绩效考核时岗位有对应权限的人员
                                        List<UserDetailInfo> limitList = new ArrayList<>();
                                        for (UserDetailInfo item : mAllUserList) {
                                            for (UserPositionList userPositionList1 : mUserPositionList) {
                                                if (item.getDomainNo() != null && item.getDomainNo().startsWith(userPositionList1.getDomainNo())) {
                                                    if (CheckModelType.SituationType_PerformanceEvaluation == mCheckModelType) {
                                                        if (Tool.haveAuth(userPositionList1.getBitMap(), 274877906944L)) {
                                                            limitList.add(item);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Kept users get FirstPing from the full pinyin of their
                                        // first name.
                                        for (int i = 0; i < limitList.size(); i++) {
                                            limitList.get(i).setFirstPing(PingYinUtil.getPingYin(limitList.get(i).getFirstName()));
                                        }
                                        mAllUserList = limitList;
                                    }
                                    // With mark true, getDataList returns every user whose domain
                                    // number starts with the root's number, that is the whole tree
                                    // under the root.
                                    mAllData = getDataList(true, mAllUserList.toArray(new UserDetailInfo[mAllUserList.size()]), mDomainTree, mDomainCurrent);

                                    // A fresh placeholder object, so the later remove finds
                                    // nothing when the current user is not in the data.
                                    Object object_me = new Object();

                                    // Each entry gets its pinyin initials for sorting and sticky
                                    // headers; when the caller is hidden, the current user is only
                                    // remembered here and removed after the pre-selection steps.
                                    for (Object data : mAllData) {
                                        if (data.getClass().equals(UserDetailInfo.class)) {

                                            if (mIsNotShowMe) {

                                                if (((UserDetailInfo) data).getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                                                    object_me = data;
                                                } else {
                                                    ((UserDetailInfo) data).setFirstPing(PingYinUtil.converterToFirstSpell(((UserDetailInfo) data).getFirstName()));
                                                }
                                            } else {
                                                ((UserDetailInfo) data).setFirstPing(PingYinUtil.converterToFirstSpell(((UserDetailInfo) data).getFirstName()));
                                            }
                                        } else {
                                            ((Domain) data).setPinyin(PingYinUtil.converterToFirstSpell(((Domain) data).getDomainName()));
                                        }
                                    }

                                    // Ids from the memberUsersId constructor are matched against
                                    // the loaded users and the first match for each id is chosen.
                                    // The array is then emptied so a later rebuild does not add
                                    // the same users again.
                                    if (mStrMemberUsersId != null && mStrMemberUsersId.length > 0) {
                                        for (String item : mStrMemberUsersId) {
                                            for (UserDetailInfo userDetailInfo : (List<UserDetailInfo>) (List<?>) mAllData) {
                                                if (userDetailInfo.getUserId().equals(item)) {
                                                    mChoosedUsers.add(userDetailInfo);
                                                    break;
                                                }
                                            }
                                        }
                                        mStrMemberUsersId = new String[0];
                                    }

                                    // Earlier choices are swapped for the matching objects of the
                                    // new data and marked selected, so the adapter flags and
                                    // mChoosedUsers refer to the same instances. For example,
                                    // chosen [A, B] with only A in the new data leaves [A]
                                    // selected; B drops out.
                                    if (mChoosedUsers != null && mChoosedUsers.size() > 0) {
                                        List<UserDetailInfo> tempChoosedUsers = new ArrayList<>();
                                        for (UserDetailInfo itemChoose : mChoosedUsers) {
                                            for (UserDetailInfo itemShow : (List<UserDetailInfo>) (List<?>) mAllData) {
                                                if (itemShow.getUserId().equals(itemChoose.getUserId())) {
                                                    itemShow.setSelected(true);
                                                    tempChoosedUsers.add(itemShow);
                                                    break;
                                                }
                                            }
                                        }
                                        mChoosedUsers.clear();
                                        mChoosedUsers.addAll(tempChoosedUsers);
                                    }

                                    if (mIsNotShowMe) {
                                        mAllData.remove(object_me);
                                    }

                                    // setdata builds the rank header and draws the list, and the
                                    // following call then forces colleague mode as the starting
                                    // view.
                                    setdata(mAllData);
                                    showColleagueList();
                                }
                            } else {
                                // During a refresh the current domain is kept; only when none was
                                // set yet does the view start at the root.
                                if (mDomainCurrent == null) {
                                    mDomainCurrent = getRootDomain(mDomainTree);
                                }
                                // Redraws the current mode from the new data, clears the flag and
                                // starts the background sync, which shows its own progress dialog.
                                refreshList(mIsColleagueList, mDomainCurrent);
                                mIsRefresh = false;
                                syncData();
                            }
                        }
                        break;
                    case 2:
                        Tool.showToast(bundle.getString("response", ""));
                        // On failure the domain loading dialog is closed.
                        if (mLoadingProgressDialog2 != null) {
                            mLoadingProgressDialog2.dismiss();
                        }
                        break;
                    case 3:
                        Tool.showToast(bundle.getString("errorDesc", ""));
                        if (mLoadingProgressDialog2 != null) {
                            mLoadingProgressDialog2.dismiss();
                        }
                        break;
                }
                // Cleared after every reply so a failed or empty refresh cannot block later pulls.
                mIsRefresh = false;
            }
        }
    };
    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        // Messages come from the Searchbar, which receives this handler in
                        // findView and when search mode is entered: code 1 carries the text under
                        // "search", code 2 means the box was cleared.
                        if (getActivity() != null) {
                            if (getActivity().getCurrentFocus() != null) {/**隐藏系统键盘*/
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(
                                        getActivity().getCurrentFocus()
                                                .getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        // The keyboard is hidden first so the filtered results are not covered.
                        Bundle bundle = msg.getData();
                        String search = bundle.getString("search");
                        NewChoosePersonFragment.this.search(search);
                        break;
                    case 2:
                        // A cleared search box empties the list and hides the keyboard.
                        search("");
                        InputMethodUtil.forceHideInputMethod(getActivity(), mSearchbar);
                        break;
                }
            }
        }
    };

    /**
     * Used by the platform when it recreates the fragment; an instance made this way has no
     * callback and default flags.
     */
    public NewChoosePersonFragment() {
    }

    /**
     * Each constructor only copies its arguments into fields, and nothing loads until
     * onCreateView. This one stores positions, which turns on the position filter in the first
     * domain-tree load.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, String strManagerId, UserPositionList[] userPositionList, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mStrManagerId = strManagerId;
        mUserPositionList = userPositionList;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * The joined ids are passed to the adapter and count toward the member limit.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, String strManagerId, String[] joinedUsertId, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mStrManagerId = strManagerId;
        mStrJoinedUsersId = joinedUsertId;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * Same as the joined-ids variant, plus the domain-number restriction on which users may be
     * chosen.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, String strManagerId, String[] joinedUsertId, String domainNo, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mStrManagerId = strManagerId;
        mStrJoinedUsersId = joinedUsertId;
        mCallBackChooseed = callBackChooseed;
        this.DomainNo = domainNo;
    }

    /**
     * Adds the 50-member limit check.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, String strManagerId, String[] joinedUsertId, boolean limit, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mIsMemberLimit = limit;
        mStrManagerId = strManagerId;
        mStrJoinedUsersId = joinedUsertId;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * Adds the member limit and the isVm flag.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, String strManagerId, String[] joinedUsertId, boolean limit, boolean isVm, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mIsMemberLimit = limit;
        mStrManagerId = strManagerId;
        mStrJoinedUsersId = joinedUsertId;
        mCallBackChooseed = callBackChooseed;
        this.isVm = isVm;
    }

    /**
     * The list is stored by reference, so the caller's own list is the one that grows and shrinks
     * as users are chosen, and it is also the list the first load re-marks.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, List<UserDetailInfo> choosedList, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mChoosedUsers = choosedList;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * Same as the list variant, but finishing is allowed with nothing chosen.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, List<UserDetailInfo> choosedList, boolean isSelectedEmpty, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mChoosedUsers = choosedList;
        mCallBackChooseed = callBackChooseed;
        this.isSelectedEmpty = isSelectedEmpty;
    }

    /**
     * The me flag hides the current user from every list; the header view is shown above the
     * colleague list.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, boolean me, View headerView, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mIsNotShowMe = me;
        mHeaderView = headerView;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * In single-select mode showClick keeps finishing possible even after the chosen user is
     * tapped off.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, boolean showClick, String strManagerId, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mIsShowClick = showClick;
        mStrManagerId = strManagerId;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * Adds the domain-number restriction to the showClick variant; the listener-based constructor
     * below delegates here.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, boolean showClick, String strManagerId, String domainNo, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mIsShowClick = showClick;
        mStrManagerId = strManagerId;
        mCallBackChooseed = callBackChooseed;
        this.DomainNo = domainNo;
    }

    /**
     * The picked user comes back to the listener as (user id, first name, 1).
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, boolean showClick, String strManagerId, String domainNo, onDateChangeListener listener) {
        // Only the first chosen user is reported, an empty selection reports nothing, and
        // cancelling calls nothing on the listener.
        this(checkModelType, singleChoose, showClick, strManagerId, domainNo, new CallBackChooseed() {
            @Override
            public void choosedmember(UserDetailInfo[] userDetailInfos) {
                if (userDetailInfos.length > 0) {
                    listener.getDateChange(userDetailInfos[0].getUserId(), userDetailInfos[0].getFirstName(), 1);
                }
            }

            @Override
            public void cancelback() {
            }
        });
    }

    /**
     * Receiver for the listener-based constructor.
     */
    public interface onDateChangeListener {
        void getDateChange(String id, String name, int enumType);
    }

    /**
     * Combines showClick with the 50-member limit.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, boolean showClick, String strManagerId, boolean limit, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mIsMemberLimit = limit;
        mIsShowClick = showClick;
        mStrManagerId = strManagerId;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * Combines showClick, the member limit and the isVm flag.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, boolean showClick, String strManagerId, boolean limit, boolean isVm, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mIsMemberLimit = limit;
        mIsShowClick = showClick;
        mStrManagerId = strManagerId;
        mCallBackChooseed = callBackChooseed;
        this.isVm = isVm;
    }

    /**
     * Hides the current user, adds the member limit and a colleague-list header.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, boolean me, boolean limit, View headerView, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mIsNotShowMe = me;
        mIsMemberLimit = limit;
        mHeaderView = headerView;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * Hides the current user, adds the member limit and marks the given ids as joined.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, boolean me, boolean limit, String[] joinedUserId, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mIsNotShowMe = me;
        mIsMemberLimit = limit;
        mStrJoinedUsersId = joinedUserId;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * Hides the current user and marks the given ids as joined, with no member limit.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, boolean singleChoose, boolean me, String[] joinedUserId,
                                   CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mIsNotShowMe = me;
        mStrJoinedUsersId = joinedUserId;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * Leaves mIsSingle false, so selection is multiple; the ids are chosen automatically once the
     * first load finds them.
     */
    public NewChoosePersonFragment(CheckModelType checkModelType, String[] memberUsersId, CallBackChooseed callBackChooseed) {
        mCheckModelType = checkModelType;
        mStrMemberUsersId = memberUsersId;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * Writes the static isMuch and storeName, so the values also apply to instances created later
     * by other constructors. isMuch true starts in the normal list layout; false starts in search
     * with storeName typed in.
     */
    public NewChoosePersonFragment(boolean change, String name, CheckModelType checkModelType, boolean singleChoose, boolean showClick, String strManagerId, CallBackChooseed callBackChooseed) {
        isMuch = change;
        storeName = name;
        mCheckModelType = checkModelType;
        mIsSingle = singleChoose;
        mIsShowClick = showClick;
        mStrManagerId = strManagerId;
        mCallBackChooseed = callBackChooseed;
    }

    /**
     * Null when selection is not restricted by domain number.
     */
    public String getDomainNo() {
        return DomainNo;
    }

    /**
     * Empty after the pre-selection has been applied once, or after any user is tapped off in
     * multi-select mode.
     */
    public String[] getmStrMemberUsersId() {
        return mStrMemberUsersId;
    }

    public boolean ismIsColleagueList() {
        return mIsColleagueList;
    }

    /**
     * Holds the user picked by the last single-select tap, or an empty string after that user was
     * tapped off.
     */
    public String getmStrManagerId() {
        return mStrManagerId;
    }

    public CheckModelType getCheckModelType() {
        return mCheckModelType;
    }

    public boolean getIsVm() {
        return isVm;
    }

    /**
     * Receives EventBus events tagged LoadingProgress; the map's Action picks the step.
     * GetUserInfoList and GetMinDomainTree create their dialog once, loading pushes the rate, a
     * whole-number percent, into whichever dialogs exist, and dismiss closes both. Registration
     * happens in initData and ends in onDestroy.
     */
    @Subscriber(tag = "LoadingProgress")
    private void loadingProgress(Map<String, Object> loading) {
        if (loading.get("Action").equals("GetUserInfoList")) {
            Log.e("LoadingProgress", "GetUserInfoList");
            // A new user-list download clears any earlier stop so progress shows again.
            mIsStop = false;
            if (mLoadingProgressDialog == null) {
                // Created once and reused by later downloads; it starts at 0% and is only shown
                // when the first loading event arrives.
                mLoadingProgressDialog = new LoadingProgressDialog(getActivity(), R.style.customer_dialog, getResources().getString(R.string.progress_bar_title_user), new LoadingProgressDialog.CallBackClickListener() {
                    @Override
                    public void setStopClickListener() {
                        // Stopping cancels all HTTP requests tied to the activity and sets mIsStop
                        // so later loading events leave the dialogs alone, then asks whether to
                        // start over.
                        mRefreshLayout.setRefreshing(false);
                        mIsRefresh = false;
                        mIsStop = true;

                        CustomerAsyncHttpClient.getInstance().cancelRequests(getActivity(), true);
                        HintDialog hintDialog = new HintDialog(getActivity(), R.style.customer_dialog
                                , getResources().getString(R.string.progress_bar_confirm_title)
                                , getResources().getString(R.string.progress_bar_confirm_stop)
                                , getResources().getString(R.string.progress_bar_confirm_continue)
                                , getResources().getColor(R.color.white_percent_of_six), new HintDialog.CallBackClickListener() {
                            @Override
                            public void setSureClickListener(String content) {
                                // Starting over clears the cached user list and domain tree so
                                // both come from the server, and reruns the chain from
                                // getUserDetailInfo.
                                SharedPreferences orgSharedPreferences = getActivity().getSharedPreferences(Control.getControl().getmUserDeatilInfo().getUserId(), getActivity().MODE_PRIVATE);
                                SharedPreferences.Editor orgEditor = orgSharedPreferences.edit();
                                orgEditor.putString("UserListJson", null);
                                orgEditor.apply();
                                DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetMinDomainTree");
                                Control.getControl().getUserService().getUserDetailInfo(getActivity(), mHandlerGetUserDetailInfo, "");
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
            }
        } else if (loading.get("Action").equals("GetMinDomainTree")) {
            Log.e("LoadingProgress", "GetMinDomainTree");
            // 此处判读不合理一个为用户列表拉取的停止，另一个用户域列表的停止 ，一个停止后另一个无法进行进度显示
            if (mIsStop) {
                mIsStop = true;
            } else {
                mIsStop = false;
                // 修改进度条
                if (mLoadingProgressDialog2 == null) {
                    // Created once, like the user-list dialog, but its stop button restarts only
                    // the domain tree request.
                    mLoadingProgressDialog2 = new LoadingProgressDialog(getActivity(), R.style.customer_dialog, getResources().getString(R.string.progress_bar_title_domain), new LoadingProgressDialog.CallBackClickListener() {
                        @Override
                        public void setStopClickListener() {
                            mRefreshLayout.setRefreshing(false);
                            mIsRefresh = false;

                            CustomerAsyncHttpClient.getInstance().cancelRequests(getActivity(), true);

                            mIsStop = true;
                            HintDialog hintDialog = new HintDialog(getActivity(), R.style.customer_dialog
                                    , getResources().getString(R.string.progress_bar_confirm_title)
                                    , getResources().getString(R.string.progress_bar_confirm_stop)
                                    , getResources().getString(R.string.progress_bar_confirm_continue)
                                    , getResources().getColor(R.color.white_percent_of_six), new HintDialog.CallBackClickListener() {
                                @Override
                                public void setSureClickListener(String content) {
                                    // Confirming clears the stop flag and the cached domain tree,
                                    // then requests the tree again through mHandlerDomainList.
                                    mIsStop = false;
                                    DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetMinDomainTree");
                                    Control.getControl().getStoreService().getMinDomainTree(getActivity(), mHandlerDomainList);
                                }

                                @Override
                                public void setCancelClickListener() {

                                }
                            });
                            hintDialog.setCanceledOnTouchOutside(false);
                            hintDialog.show();

                        }
                    });

                    mLoadingProgressDialog2.setCanceledOnTouchOutside(false);
                    mLoadingProgressDialog2.getmTxtProgressDialogNumbers().setText("0%");
                    mLoadingProgressDialog2.getmProgressBar().setProgress(0);
                }
            }
        }

        // While stopped, loading events are ignored. Otherwise a rate of 45 sets the text to "45%"
        // and the bar to 45 on every existing dialog, and shows them.
        if (!mIsStop) {
            if (loading.get("Action").equals("loading")) {
                Log.e("LoadingProgress", "loading");
                // 修改进度条
                if (mLoadingProgressDialog != null) {
                    mLoadingProgressDialog.getmTxtProgressDialogNumbers().setText(loading.get("rate").toString() + "%");
                    mLoadingProgressDialog.getmProgressBar().setProgress(Integer.parseInt(loading.get("rate").toString()));
                    mLoadingProgressDialog.show();
                }
                if (mLoadingProgressDialog2 != null) {
                    mLoadingProgressDialog2.getmTxtProgressDialogNumbers().setText(loading.get("rate").toString() + "%");
                    mLoadingProgressDialog2.getmProgressBar().setProgress(Integer.parseInt(loading.get("rate").toString()));
                    mLoadingProgressDialog2.show();
                }
            }
        }

        // Dismiss applies even while stopped, so both dialogs always close at the end of a
        // download.
        if (loading.get("Action").equals("dismiss")) {
            Log.e("LoadingProgress", "dismiss");
            if (mLoadingProgressDialog != null) {
                mLoadingProgressDialog.dismiss();
            }
            if (mLoadingProgressDialog2 != null) {
                mLoadingProgressDialog2.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a refresh was left unfinished, the flag is cleared and the cached user list and
        // domain tree are dropped, so the next load reads fresh data from the server.
        if (mIsRefresh) {
            mIsRefresh = false;
            SharedPreferences sp = getActivity().getSharedPreferences(Control.getControl().getmUserDeatilInfo().getUserId(), getActivity().MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("UserListJson", null);
            editor.apply();
            DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetMinDomainTree");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findView must run first because initData and addAction use the views it binds; initData
        // also starts the first load.
        mViewRoot = inflater.inflate(R.layout.new_chooseperson_frag_main, container, false);
        findView();
        initData();
        Log.e("isMuch", "isMuch: " + isMuch);
        Log.e("storeName", "storeName: " + storeName);
        addAction();
        return mViewRoot;
    }

    @Override
    public void findView() {
        mClickTxtSelectAll = mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_all);
        mClickTxtCancel = mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_cancel);
        mClickTxtFinish = mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_finish);

        mSelectNumberBg = mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_selectnumbbg);
        mClickTxtSelectNumber = mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_selectnumb);
        mClickTxtCanSelectNumber = mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_canselectnumb);

        mLinLayoutChooseBar = mViewRoot.findViewById(R.id.sticklayout_top);

        mRelLayoutToSearch = mViewRoot.findViewById(R.id.new_chooseperson_frag_relativelayout_to_search);
        mRelLayoutSearching = mViewRoot.findViewById(R.id.new_chooseperson_frag_relativelayout_searching);
        mImgColleagueList = mViewRoot.findViewById(R.id.new_chooseperson_frag_imgview_list);
        mImgOrganize = mViewRoot.findViewById(R.id.new_chooseperson_frag_imgview_organize);
        mLinlayoutColleague = mViewRoot.findViewById(R.id.new_chooseperson_frag_linlayout_colleague_list);
        mLinlayoutOrganize = mViewRoot.findViewById(R.id.new_chooseperson_frag_linlayout_organize_list);

        mImgWarning = mViewRoot.findViewById(R.id.dailylog_atsomeone_img_warning);
        mXLVi = mViewRoot.findViewById(R.id.stickyLV);
        mRefreshLayout = mViewRoot.findViewById(R.id.sticklayout_content);
        mClickIvSearch = mViewRoot.findViewById(R.id.new_chooseperson_frag_iv_to_search);
        mClickTvSearchCancel = mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_search_cancel);
        mClickTvSearchTxtAll = mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_search_all);
        mSearchbar = mViewRoot.findViewById(R.id.new_chooseperson_frag_search_searchbar);
        mLinlayoutFunction = mViewRoot.findViewById(R.id.new_chooseperson_frag_functionbar);
        mTxtLaoding = mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_loading);

        // The chooser opens in the search layout, animating the normal bar out and the search bar
        // in.
        mRelLayoutToSearch.setVisibility(View.GONE);
        mRelLayoutToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));

        mRelLayoutSearching.setVisibility(View.VISIBLE);
        mRelLayoutSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));

        mLinlayoutFunction.setVisibility(View.GONE);

        // isMuch decides the starting layout: true shows the normal bar, false shows search with
        // storeName in the box.
        if (isMuch) {
            mRelLayoutSearching.setVisibility(View.GONE);
            mRelLayoutToSearch.setVisibility(View.VISIBLE);
        } else {
            mSearchbar.getmEdttxt().setText(storeName);

            mRelLayoutSearching.setVisibility(View.VISIBLE);
            mRelLayoutToSearch.setVisibility(View.GONE);
        }
        // Search text and clear events reach mHandlerSearch through this handler.
        mSearchbar.setmHandler(mHandlerSearch);

        // Search mode lists results without the caller's header.
        if (mHeaderView != null) {
            if (mXLVi.getHeaderViewsCount() > 0) {
                mXLVi.removeHeaderView(mHeaderView);
            }
        }

        // Set even when isMuch chose the normal layout.
        mIsSearch = true;
    }

    @Override
    public void initData() {

        // Registers the Subscriber methods of this fragment; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        WindowManager windowManager = getActivity().getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Breadcrumb budget, e.g. a 1080px wide screen at density 3 gives 1080 - 222 = 858px.
        int screenWidth = display.getWidth();
        mIntDomainTagTotal = screenWidth - PxAndDip.dipTopx(getActivity(), 74f);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.red_eb4446)
                , ContextCompat.getColor(getActivity(), R.color.orange)
                , ContextCompat.getColor(getActivity(), R.color.blue)
                , ContextCompat.getColor(getActivity(), R.color.green));

        // Single-select mode hides finish, both counters and select-all, because a tap on a user
        // finishes right away.
        if (mIsSingle) {
            mClickTxtFinish.setVisibility(View.GONE);
            mClickTxtSelectNumber.setVisibility(View.GONE);
            mClickTxtCanSelectNumber.setVisibility(View.GONE);
            mClickTxtSelectAll.setVisibility(View.GONE);
            mSelectNumberBg.setVisibility(View.GONE);
        }
        if (mHeaderView != null) {
            mXLVi.addHeaderView(mHeaderView);
        }

        if (mNewChoosePersonAdapter == null) {
            if (mHeaderView != null) {
                if (mXLVi.getHeaderViewsCount() == 0) {
                    mXLVi.addHeaderView(mHeaderView);
                }
            }
            // The adapter starts with no data and receives this fragment, the single flag and the
            // joined ids.
            mNewChoosePersonAdapter = new NewChoosePersonAdapter(this, null, mIsSingle, mStrJoinedUsersId);
            mNewChoosePersonAdapter.setName(storeName);
            mXLVi.setAdapter(mNewChoosePersonAdapter);
        }

        // When the adapter calls this listener, the fragment leaves search mode the same way the
        // search-cancel button does, except the keyboard is not hidden.
        mNewChoosePersonAdapter.setNumberNullListener(() -> {
            isMuch = true;
            mRelLayoutToSearch.setVisibility(View.VISIBLE);
            mRelLayoutToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
            mRelLayoutSearching.setVisibility(View.GONE);
            mRelLayoutSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
            mLinlayoutFunction.setVisibility(View.VISIBLE);

            mSearchbar.getmEdttxt().setText("");

            if (mIsColleagueList) {
                showColleagueList();
            } else {
                showOrganizeList();
            }
            mIsSearch = false;
        });
        // Starts the load chain that ends in mHandlerDomainList.
        Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);
    }

    @Override
    public void addAction() {
        // An empty listener makes the root view clickable, so taps on blank areas stop here
        // instead of reaching views under the fragment.
        mViewRoot.setOnClickListener(v -> {

        });

        // Cancel hides the keyboard, tells the caller and removes the chooser without sending any
        // selection.
        mClickTxtCancel.setListener(v -> {
            InputMethodUtil.forceHideInputMethod(getActivity(), mSearchbar);
            mCallBackChooseed.cancelback();
            ft = getActivity().getFragmentManager().beginTransaction();
            ft.remove(getActivity().getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment));
            ft.commitAllowingStateLoss();
        });

        mClickTxtFinish.setListener(v -> finishChoose());

        // The chosen-users dialog opens only when at least one user is chosen.
        mSelectNumberBg.setListener(v -> {
            if (mChoosedUsers != null && mChoosedUsers.size() > 0) {
                Showdialog();
            }
        });

        mImgColleagueList.setOnClickListener(v -> showColleagueList());

        mImgOrganize.setOnClickListener(v -> showOrganizeList());

        // Entering search empties the list until a keyword arrives, detaches the caller's header
        // and refreshes the select-all label for the empty list.
        mClickIvSearch.setListener(v -> {
            mRelLayoutToSearch.setVisibility(View.GONE);
            mRelLayoutToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
            mRelLayoutSearching.setVisibility(View.VISIBLE);
            mRelLayoutSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));

            mLinlayoutFunction.setVisibility(View.GONE);
            mSearchbar.setmHandler(mHandlerSearch);
            ArrayList list = new ArrayList();
            mNewChoosePersonAdapter.setmData(list);
            mNewChoosePersonAdapter.notifyDataSetChanged();
            if (mHeaderView != null) {
                if (mXLVi.getHeaderViewsCount() > 0) {
                    mXLVi.removeHeaderView(mHeaderView);
                }
            }

            mIsSearch = true;
            checkCurLeafSelected();
            mSearchbar.changeToInput();
        });

        // Leaving search clears the box and redraws whichever mode was active before, then hides
        // the keyboard.
        mClickTvSearchCancel.setListener(v -> {
            isMuch = true;
            mRelLayoutToSearch.setVisibility(View.VISIBLE);
            mRelLayoutToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
            mRelLayoutSearching.setVisibility(View.GONE);
            mRelLayoutSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));

            mLinlayoutFunction.setVisibility(View.VISIBLE);

            mSearchbar.getmEdttxt().setText("");

            if (mIsColleagueList) {
                showColleagueList();
            } else {
                showOrganizeList();
            }
            mIsSearch = false;
            InputMethodUtil.forceHideInputMethod(getActivity(), mSearchbar);
        });

        // Select-all inside search, toggled by mBlnAllChoose from refreshAllselectButton. When not
        // everything is chosen, each visible user who is neither selected nor joined is chosen;
        // with a domain restriction, only users with a matching position, and users without
        // positions are skipped. When everything is chosen, every visible user is deselected.
        mClickTvSearchTxtAll.setListener(v -> {
            if (mNewChoosePersonAdapter != null) {
                if (mNewChoosePersonAdapter.getmData() != null) {
                    for (int i = 0; i < mNewChoosePersonAdapter.getmData().size(); i++) {
                        if (mNewChoosePersonAdapter.getmData().get(i).getClass().equals(UserDetailInfo.class)) {
                            if (!mBlnAllChoose) {
                                if (!((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).isSelected() && !((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).isJoined()) {
                                    if (DomainNo != null) {
                                        UserDetailInfo userDetailInfo = (UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i);
                                        UserPositionList[] userTempPositionList = userDetailInfo.getUserPositionList();
                                        if (userTempPositionList == null) {
                                            continue;
                                        }
                                        String domainTempNo = DomainNo;
                                        UserPositionList[] tempPositionList;
                                        // The special value makes the current user's own positions
                                        // the allowed prefixes; any other value becomes a single
                                        // prefix.
                                        if (DomainNo.equals("-9999")) {
                                            tempPositionList = Control.getControl().getmUserDeatilInfo().getUserPositionList();
                                        } else {
                                            UserPositionList userPositionList = new UserPositionList();
                                            userPositionList.setDomainNo(domainTempNo);
                                            tempPositionList = new UserPositionList[]{userPositionList};
                                        }
                                        // The labelled break leaves both loops once a user
                                        // matches, so a user with several matching positions is
                                        // added only once.
                                        positionLoop:
                                        for (UserPositionList userPositionList1 : userTempPositionList) {
                                            for (UserPositionList userPositionList2 : tempPositionList) {
                                                if (userPositionList1.getDomainNo() != null) {
                                                    if (userPositionList1.getDomainNo().startsWith(userPositionList2.getDomainNo())) {
                                                        userDetailInfo.setSelected(true);
                                                        mChoosedUsers.add(userDetailInfo);
                                                        break positionLoop;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        ((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).setSelected(true);
                                        mChoosedUsers.add(((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)));
                                    }
                                }
                            } else {
                                ((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).setSelected(false);
                                mChoosedUsers.remove(mNewChoosePersonAdapter.getmData().get(i));
                            }

                        }
                    }
                    // Search uses its own counter update, which only changes the count while
                    // mIsSearch is set.
                    searchCountSelect();
                    refreshAllselectButton();
                    mNewChoosePersonAdapter.notifyDataSetChanged();
                }
            }
        });

        // Select-all for the normal list, with the same rules as the search version but updating
        // counters through countSelect.
        mClickTxtSelectAll.setListener(v -> {
            if (mNewChoosePersonAdapter != null) {
                if (mNewChoosePersonAdapter.getmData() != null) {
                    for (int i = 0; i < mNewChoosePersonAdapter.getmData().size(); i++) {
                        if (mNewChoosePersonAdapter.getmData().get(i).getClass().equals(UserDetailInfo.class)) {
                            if (!mBlnAllChoose) {
                                if (!((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).isSelected() && !((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).isJoined()) {
                                    if (DomainNo != null) {
                                        UserDetailInfo userDetailInfo = (UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i);
                                        UserPositionList[] userTempPositionList = userDetailInfo.getUserPositionList();
                                        if (userTempPositionList == null) {
                                            continue;
                                        }
                                        String domainTempNo = DomainNo;
                                        UserPositionList[] tempPositionList;
                                        if (DomainNo.equals("-9999")) {
                                            tempPositionList = Control.getControl().getmUserDeatilInfo().getUserPositionList();
                                        } else {
                                            UserPositionList userPositionList = new UserPositionList();
                                            userPositionList.setDomainNo(domainTempNo);
                                            tempPositionList = new UserPositionList[]{userPositionList};
                                        }
                                        positionLoop:
                                        for (UserPositionList userPositionList1 : userTempPositionList) {
                                            for (UserPositionList userPositionList2 : tempPositionList) {
                                                if (userPositionList1.getDomainNo() != null) {
                                                    if (userPositionList1.getDomainNo().startsWith(userPositionList2.getDomainNo())) {
                                                        userDetailInfo.setSelected(true);
                                                        mChoosedUsers.add(userDetailInfo);
                                                        break positionLoop;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        ((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).setSelected(true);
                                        mChoosedUsers.add(((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)));
                                    }
                                }
                            } else {
                                ((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).setSelected(false);
                                mChoosedUsers.remove(mNewChoosePersonAdapter.getmData().get(i));
                            }
                        }
                    }
                    countSelect();
                    refreshAllselectButton();
                    mNewChoosePersonAdapter.notifyDataSetChanged();
                }
            }
        });

        // Only one refresh may run: a second pull just stops the spinner. The cached user list and
        // domain tree are cleared, then the chain restarts from getUserDetailInfo with mIsRefresh
        // set so the domain handler redraws the current view.
        mRefreshLayout.setOnRefreshListener(() -> {
            if (!mIsRefresh) {
                mIsRefresh = true;
                SharedPreferences sp = getActivity().getSharedPreferences(Control.getControl().getmUserDeatilInfo().getUserId(), getActivity().MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("UserListJson", null);
                editor.apply();
                DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetMinDomainTree");
                Control.getControl().getUserService().getUserDetailInfo(getActivity(), mHandlerGetUserDetailInfo, "");
            } else {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 完成员工选择处理
     */
    private void finishChoose() {
        // Finishing needs a chosen user, or isSelectedEmpty. With the limit on and the warning
        // visible it only shows a toast, e.g. 48 chosen plus 5 joined fills in 53 and the limit
        // 50.
        if (mIsClicked || isSelectedEmpty) {
            if (mIsMemberLimit && mImgWarning.getVisibility() == View.VISIBLE) {
                Tool.showToast(String.format(getString(R.string.selected_limit), mChoosedUsers.size() + (mStrJoinedUsersId == null ? 0 : mStrJoinedUsersId.length), 50));
            } else {
                // The progress dialog is tagged sync_pg so mHandlerCheckUser can close it when the
                // check answers.
                CancelProgressFragment progressDialogFragment = new CancelProgressFragment();
                progressDialogFragment.show(getActivity().getFragmentManager(), "sync_pg");

                // Ids are sent in selection order; the check result decides whether the callback
                // runs.
                String[] strArrCheckUsers = new String[mChoosedUsers.size()];
                for (int i = 0; i < mChoosedUsers.size(); i++) {
                    strArrCheckUsers[i] = mChoosedUsers.get(i).getUserId();
                }
                Control.getControl().getUserService().checkUser(getActivity(), mHandlerCheckUser, mCheckModelType, strArrCheckUsers);
            }
        }
    }

    private void checkCurLeafSelected() {
        refreshAllselectButton();
    }

    /**
     * 展示之前选择选中的用户
     */
    private void Showdialog() {
        // Dialog that lists the chosen users in a grid; tapping one deselects it.
        View choosedview = LayoutInflater.from(getActivity()).inflate(R.layout.chooseperson_choosedview, null);
        mTxtChosedNumber = choosedview.findViewById(R.id.chooseperson_choosedview_txt);
        ImageView imgClose = choosedview.findViewById(R.id.chooseperson_choosedview_img_close);
        GridView gridView = choosedview.findViewById(R.id.chooseperson_choosedview_gridview);

        // A transparent selector removes the pressed highlight on grid items.
        gridView.setSelector(new ColorDrawable(0));// 此处设置点击事件背景设置无色

        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);/*设置点击外围解散*/
        dialog.setContentView(choosedview);
        imgClose.setOnClickListener(v -> dialog.dismiss());

        // Shows the chosen count between two localized strings.
        mTxtChosedNumber.setText(getString(R.string.chooseperson_personofselected) + mChoosedUsers.size() + getString(R.string.choosepersont_man));
        final NewChoosedAdapter choosedAdatpter = new NewChoosedAdapter(getActivity(), mChoosedUsers);

        gridView.setAdapter(choosedAdatpter);

        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The matching user in mAllUserList is found by id and unmarked, so the main list no
            // longer shows it as selected.
            for (int i = 0; i < mAllUserList.size(); i++) {
                if (mAllUserList.get(i).getUserId().equals(((UserDetailInfo) choosedAdatpter.getmData().get(position)).getUserId())) {
                    mAllUserList.get(i).setSelected(false);
                }
            }
            // Removal from mChoosedUsers is by object, then the grid, main list, counters and
            // select-all label are refreshed together.
            mChoosedUsers.remove(choosedAdatpter.getmData().get(position));
            choosedAdatpter.setmData(mChoosedUsers);
            choosedAdatpter.notifyDataSetChanged();
            mNewChoosePersonAdapter.notifyDataSetChanged();
            mTxtChosedNumber.setText(getString(R.string.chooseperson_personofselected) + choosedAdatpter.getmData().size() + getString(R.string.choosepersont_man));
            refreshAllselectButton();
            countSelect();
        });
        dialog.show();
    }

    private void initPreviousLevelStatus() {
        // At the root, path length one or less, the back arrow gets the inactive icon and stops
        // responding.
        if (mDomainList != null) {
            if (mDomainList.size() <= 1) {
                mClickAlfaImgPrevious.setImageResource(R.drawable.icon_cont_aftertriangle);
                mClickAlfaImgPrevious.setClickable(false);
            }
        }
    }

    void showColleagueList() {

        // Highlights the colleague tab and dims the organise tab.
        mImgColleagueList.setImageResource(R.drawable.icon_choosestore_left_white);
        mLinlayoutColleague.setBackgroundResource(R.drawable.bg_left_allconers6_gray_boder_white);

        mImgOrganize.setImageResource(R.drawable.icon_choosestore_right_gray);
        mLinlayoutOrganize.setBackgroundResource(R.drawable.bg_right_allconers9_white);

        mLinlayoutFunction.setVisibility(View.VISIBLE);

        // The organise header exists only after the first data arrives.
        if (mRelaLayoutHeadViewOrganize != null) {
            mRelaLayoutHeadViewOrganize.setVisibility(View.GONE);
        }
        mIsColleagueList = true;

        if (mHeaderView != null) {
            if (mXLVi.getHeaderViewsCount() == 0) {
                mXLVi.addHeaderView(mHeaderView);
            }
        }

        // Guards against a missing adapter.
        if (mNewChoosePersonAdapter == null) {
            mNewChoosePersonAdapter = new NewChoosePersonAdapter(this, null, mIsSingle, mStrJoinedUsersId);
            mNewChoosePersonAdapter.setName(storeName);
        }

        // Redraws only once both the tree and the user list are loaded; refreshList with true
        // lists every user under the current domain and applies the rank filter.
        if (mDomainCurrent != null && mDomainTree != null) {
            if (mResponseObject != null && mResponseObject.getData() != null) {
                refreshList(true, mDomainCurrent);

                // At the root the rank bar is shown; inside a sub-domain the tag bar shows that
                // domain's name instead.
                if (mDomainCurrent.getParentDomainId() == null || mDomainCurrent.getParentDomainId().equals("")) {
                    mRelaLayoutHeadViewLevelBar.setVisibility(View.VISIBLE);
                    mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.GONE);
                } else {
                    mTxtTag.setText(mDomainCurrent.getDomainName());
                    mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.VISIBLE);
                    mRelaLayoutHeadViewLevelBar.setVisibility(View.GONE);
                }
            }
        }
        checkCurLeafSelected();
    }

    void showOrganizeList() {
        // Highlights the organise tab and hides both colleague bars in favour of the organise
        // header.
        mImgColleagueList.setImageResource(R.drawable.icon_choosestore_left_gray);
        mLinlayoutColleague.setBackgroundResource(R.drawable.bg_left_allconers9_white);

        mImgOrganize.setImageResource(R.drawable.icon_choosestore_right_white);
        mLinlayoutOrganize.setBackgroundResource(R.drawable.bg_right_allconers6_gray_boder_white);

        mLinlayoutFunction.setVisibility(View.VISIBLE);

        if (mRelaLayoutHeadViewOrganize != null) {
            mRelaLayoutHeadViewLevelBar.setVisibility(View.GONE);
            mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.GONE);
            mRelaLayoutHeadViewOrganize.setVisibility(View.VISIBLE);
        }
        mIsColleagueList = false;

        // The caller's header belongs only to colleague mode, so it is detached here.
        if (mHeaderView != null) {
            if (mXLVi.getHeaderViewsCount() > 0) {
                mXLVi.removeHeaderView(mHeaderView);
            }
        }

        if (mNewChoosePersonAdapter == null) {
            mNewChoosePersonAdapter = new NewChoosePersonAdapter(this, null, mIsSingle, mStrJoinedUsersId);
            mNewChoosePersonAdapter.setName(storeName);
        }

        if (mDomainCurrent != null && mDomainTree != null) {
            if (mResponseObject != null && mResponseObject.getData() != null) {
                // With false, refreshList lists the current domain's child domains that contain
                // users, then the users directly in it, with no rank filter.
                refreshList(false, mDomainCurrent);
            }
        }

        // The back arrow is disabled when the current domain is the root of its path.
        initPreviousLevelStatus();
        checkCurLeafSelected();
    }

    public void setmHeaderViewData(List<Object> user) {
        // Every user goes into mAllUsers whatever the rank, unlike filter. Each entry is cast to
        // UserDetailInfo, so the data must hold users only.
        mAllUsers.clear();
        mPurpleUsers.clear();
        mOrangeUsers.clear();
        mBlueUsers.clear();
        mGreenUsers.clear();
        for (Object userdet : user) {
            switch (((UserDetailInfo) userdet).getRank()) {
                case 1:
                    mPurpleUsers.add(userdet);
                    break;
                case 2:
                    mOrangeUsers.add(userdet);
                    break;
                case 3:
                    mBlueUsers.add(userdet);
                    break;
                case 4:
                    mGreenUsers.add(userdet);
                    break;
            }

            mAllUsers.add(userdet);
        }

        // Sets each user's initials, upper-cased, as used for grouping in the list.
        for (int i = 0; i < mAllUsers.size(); i++) {
            ((UserDetailInfo) mAllUsers.get(i)).setFirstPing(PingYinUtil.converterToFirstSpell(((UserDetailInfo) mAllUsers.get(i)).getFirstName()).toUpperCase());
        }

        // On the first call the header, its tag bars, back arrow and colour bar are built from the
        // bucket sizes; later calls take the else branch and only update counts and the list.
        if (mFunctionTopView == null) {
            mFunctionTopView = getActivity().getLayoutInflater().inflate(R.layout.colleaguefragment_xlvi_headerview, null);
            mRelaLayoutHeadViewLevelBar = mFunctionTopView
                    .findViewById(R.id.colleague_fragment_xlvi_headerview_relalayout_level_bar);
            mRelaLayoutHeadViewOrganize = mFunctionTopView
                    .findViewById(R.id.colleague_fragment_xlvi_headerview_relalayout_organize);
            mRelaLayoutHeadViewOrganizeTagBar = mFunctionTopView
                    .findViewById(R.id.colleague_fragment_xlvi_headerview_relalayout_orgnizetag_bar);
            mLinLayoutHeadViewOrganizeTag = mFunctionTopView
                    .findViewById(R.id.contacts_frag_colleague_relalayout_tag);
            mTxtTag = mFunctionTopView
                    .findViewById(R.id.contacts_frag_colleague_txt_tag);
            mClickAlfaImgPrevious = mFunctionTopView
                    .findViewById(R.id.contacts_frag_colleague_imgview_previous);
            mRelaLayoutDomainView = mFunctionTopView
                    .findViewById(R.id.contacts_frag_colleague_relalayout_domaintag);

            // Jumps to the outermost domain of the current path in colleague mode and shows the
            // rank bar again.
            mLinLayoutHeadViewOrganizeTag.setOnClickListener(v -> {
                // 回到根目录
                if (mDomainList != null) {
                    mDomainCurrent = mDomainList.get(0);
                    refreshList(true, mDomainCurrent);
                    mTxtTag.setText("");
                    mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.GONE);
                    mRelaLayoutHeadViewLevelBar.setVisibility(View.VISIBLE);
                }
                checkCurLeafSelected();
            });
            // Moves to the parent of the current domain in organise mode; e.g. with path [root,
            // region, store] the list opens region.
            mClickAlfaImgPrevious.setListener(v -> {
                if (mDomainList != null) {
                    if (mDomainList.size() > 1) {
                        refreshList(false, mDomainList.get(mDomainList.size() - 2));
                    }
                }
                if (mDomainList != null) {
                    if (mDomainList.size() <= 1) {
                        mClickAlfaImgPrevious.setImageResource(R.drawable.icon_cont_aftertriangle);
                        mClickAlfaImgPrevious.setClickable(false);
                    }
                }
            });
            // Each colour toggle flips its flag and adds or removes the whole bucket; re-added
            // users go to the end of the list. For example, with purple off, turning it on appends
            // all rank-1 users after the others.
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
                    mNewChoosePersonAdapter.setmData(mAllUsers);
                    mNewChoosePersonAdapter.notifyDataSetChanged();
                    countShowingUsers();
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
                    mNewChoosePersonAdapter.setmData(mAllUsers);
                    mNewChoosePersonAdapter.notifyDataSetChanged();
                    countShowingUsers();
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
                    mNewChoosePersonAdapter.setmData(mAllUsers);
                    mNewChoosePersonAdapter.notifyDataSetChanged();
                    countShowingUsers();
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
                    mNewChoosePersonAdapter.setmData(mAllUsers);
                    mNewChoosePersonAdapter.notifyDataSetChanged();
                    countShowingUsers();
                }
            });
            mRelaLayoutHeadViewLevelBar.addView(mColorLevelBar);
            // The header is placed in the function bar above the list.
            mLinlayoutFunction.addView(mFunctionTopView);
        } else {
            // Later loads only rewrite the counters and show the full unfiltered mAllUsers.
            mColorLevelBar.getmTxtPurple().setText(mPurpleUsers.size() + "");
            mColorLevelBar.getmTxtOrange().setText(mOrangeUsers.size() + "");
            mColorLevelBar.getmTxtBlue().setText(mBlueUsers.size() + "");
            mColorLevelBar.getmTxtGreen().setText(mGreenUsers.size() + "");
            mColorLevelBar.invalidate();
            mNewChoosePersonAdapter.setmData(mAllUsers);
            mNewChoosePersonAdapter.notifyDataSetChanged();
            countShowingUsers();
        }
    }

    /**
     * 按等级过滤要显示的人员
     *
     * @param data 要过滤的人员list
     */
    void filter(List<Object> data) {
        // All buckets are rebuilt from the new data, so toggles made earlier act on the new users
        // through the kept flags.
        mAllUsers.clear();
        mPurpleUsers.clear();
        mOrangeUsers.clear();
        mBlueUsers.clear();
        mGreenUsers.clear();
        // Users with a rank other than 1 to 4 go straight into mAllUsers and stay visible whatever
        // the colour flags.
        for (Object userdet : data) {
            switch (((UserDetailInfo) userdet).getRank()) {
                case 1:
                    mPurpleUsers.add(userdet);
                    break;
                case 2:
                    mOrangeUsers.add(userdet);
                    break;
                case 3:
                    mBlueUsers.add(userdet);
                    break;
                case 4:
                    mGreenUsers.add(userdet);
                    break;
                default:
                    mAllUsers.add(userdet);
                    break;
            }
        }
        // At this point only users without one of the four ranks get their upper-cased initials
        // here.
        for (int i = 0; i < mAllUsers.size(); i++) {
            ((UserDetailInfo) mAllUsers.get(i)).setFirstPing(PingYinUtil.converterToFirstSpell(((UserDetailInfo) mAllUsers.get(i)).getFirstName()).toUpperCase());
        }

        // mAllUsers holds only users outside the four ranks at this point, so removeAll does
        // nothing and each switched-on colour is simply appended.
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

        // For example, ranks [1, 3, 5] with purple off leave mAllUsers as [rank 5 user, rank 3
        // user].
        mNewChoosePersonAdapter.setmData(mAllUsers);
        mNewChoosePersonAdapter.notifyDataSetChanged();
        countShowingUsers();
    }

    public void setdata(List<Object> data) {
        // The rank buckets and header must exist before the show methods below use them.
        setmHeaderViewData(data);

        if (mNewChoosePersonAdapter == null) {
            mNewChoosePersonAdapter = new NewChoosePersonAdapter(this, null, mIsSingle, mStrJoinedUsersId);
            mNewChoosePersonAdapter.setName(storeName);
            mXLVi.setAdapter(mNewChoosePersonAdapter);
        }

        if (mIsColleagueList) {
            showColleagueList();
        } else {
            showOrganizeList();
        }

        // Handles taps for both layouts: without a header, list and adapter positions match; with
        // one, the adapter item is at position minus one and the header row itself is ignored.
        mXLVi.setOnItemClickListener((parent, view, position, id) -> {
            /**无HeaderView所以position从0开始*/
            if (mXLVi.getHeaderViewsCount() == 0 && mNewChoosePersonAdapter.getmData().size() > 0 &&
                    position <= mNewChoosePersonAdapter.getmData().size() - 1) {

                // Without a header, users are checked against the domain restriction by their
                // positions: a user with none, or with no position whose domain number starts with
                // an allowed prefix, cannot be chosen.
                if (mNewChoosePersonAdapter.getItem(position).getClass().equals(UserDetailInfo.class)) {
                    UserDetailInfo detail = (UserDetailInfo) mNewChoosePersonAdapter.getItem(position);
                    if (DomainNo != null) {
                        UserPositionList[] userPositionLists = detail.getUserPositionList();
                        if (userPositionLists == null || userPositionLists.length == 0) {
                            return;
                        }
                        UserPositionList[] positionListTemp;
                        if (DomainNo.equals("-9999")) {
                            positionListTemp = Control.getControl().getmUserDeatilInfo().getUserPositionList();
                        } else {
                            UserPositionList userPositionList = new UserPositionList();
                            userPositionList.setDomainNo(DomainNo);
                            positionListTemp = new UserPositionList[]{userPositionList};
                        }
                        boolean isBlnDomainCompare = false;
                        for (UserPositionList userPositionList1 : userPositionLists) {
                            for (UserPositionList userPositionList2 : positionListTemp) {
                                if (userPositionList1.getDomainNo() != null) {
                                    if (userPositionList1.getDomainNo().startsWith(userPositionList2.getDomainNo())) {
                                        isBlnDomainCompare = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!isBlnDomainCompare) {
                            return;
                        }
                    }
                    // Joined users cannot be toggled.
                    if (!detail.isJoined()) {
                        // Single select: the first other selected visible user is unmarked, this
                        // one is chosen and its id stored, then finishChoose runs at once. Tapping
                        // the chosen user unmarks it instead, and finishChoose then proceeds only
                        // when showClick or isSelectedEmpty allow it.
                        if (mIsSingle) {
                            if (!detail.isSelected()) {
                                try {
                                    for (int i = 0; i < mNewChoosePersonAdapter.getmData().size(); i++) {
                                        if (mNewChoosePersonAdapter.getItem(i).getClass().equals(UserDetailInfo.class)) {
                                            if (((UserDetailInfo) mNewChoosePersonAdapter.getItem(i)).isSelected()) {
                                                ((UserDetailInfo) mNewChoosePersonAdapter.getItem(i)).setSelected(false);
                                                mChoosedUsers.remove(mNewChoosePersonAdapter.getItem(i));
                                                mNewChoosePersonAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                detail.setSelected(true);
                                mStrManagerId = detail.getUserId();
                                mChoosedUsers.add(detail);

                            } else {
                                detail.setSelected(false);
                                mStrManagerId = "";
                                mChoosedUsers.remove(detail);
                            }
                            countSelect();
                            finishChoose();
                        } else {
                            // Multi select toggles the user; deselecting also empties the
                            // pre-selection ids so a rebuild does not bring them back.
                            if (!detail.isSelected()) {
                                detail.setSelected(true);
                                mChoosedUsers.add(detail);
                            } else {
                                mStrMemberUsersId = new String[0];
                                detail.setSelected(false);
                                mChoosedUsers.remove(detail);
                            }
                            countSelect();
                            mNewChoosePersonAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A domain row opens that domain in organise mode and enables the back arrow
                    // icon.
                    refreshList(false, (Domain) mNewChoosePersonAdapter.getItem(position));
                    mClickAlfaImgPrevious.setImageResource(R.drawable.icon_cont_beforetriangle);
                }
                /**显示Header*/
            } else if (mXLVi.getHeaderViewsCount() > 0 && position > 0 &&
                    position <= mNewChoosePersonAdapter.getmData().size()) {
                if (mNewChoosePersonAdapter.getItem(position - 1).getClass().equals(UserDetailInfo.class)) {
                    UserDetailInfo detail = (UserDetailInfo) mNewChoosePersonAdapter.getItem(position - 1);

                    // With a header, the restriction uses the user's own domain number, which must
                    // start with every allowed prefix; a user without a domain number passes.
                    if (DomainNo != null) {
                        UserPositionList[] positionList = null;
                        if (DomainNo.equals("-9999")) {
                            positionList = Control.getControl().getmUserDeatilInfo().getUserPositionList();
                        } else {
                            UserPositionList userPositionList = new UserPositionList();
                            userPositionList.setDomainNo(DomainNo);
                            positionList = new UserPositionList[]{userPositionList};
                        }
                        boolean isBlnDomainCompare = true;
                        for (UserPositionList userPositionList : positionList) {
                            if (detail.getDomainNo() != null) {
                                if (!detail.getDomainNo().startsWith(userPositionList.getDomainNo())) {
                                    isBlnDomainCompare = false;
                                    break;
                                }
                            }
                        }
                        if (!isBlnDomainCompare) {
                            return;
                        }
                    }

                    if (!detail.isJoined()) {
                        if (mIsSingle) {
                            if (!detail.isSelected()) {

                                // Single select here unmarks the first other selected visible user
                                // before choosing this one, then finishes at once.
                                for (int i = 0; i < mNewChoosePersonAdapter.getmData().size(); i++) {
                                    if (mNewChoosePersonAdapter.getItem(i).getClass().equals(UserDetailInfo.class)) {
                                        if (((UserDetailInfo) mNewChoosePersonAdapter.getItem(i)).isSelected()) {
                                            ((UserDetailInfo) mNewChoosePersonAdapter.getItem(i)).setSelected(false);
                                            mChoosedUsers.remove(mNewChoosePersonAdapter.getItem(i));
                                            break;
                                        }
                                    }
                                }
                                detail.setSelected(true);
                                mChoosedUsers.add(detail);

                            } else {
                                detail.setSelected(false);
                                mChoosedUsers.remove(detail);
                            }
                            countSelect();
                            finishChoose();
                        } else {
                            if (!detail.isSelected()) {
                                detail.setSelected(true);
                                mChoosedUsers.add(detail);
                            } else {
                                detail.setSelected(false);
                                mChoosedUsers.remove(detail);
                            }
                            countSelect();
                            mNewChoosePersonAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    refreshList(false, (Domain) mNewChoosePersonAdapter.getItem(position - 1));
                    mClickAlfaImgPrevious.setImageResource(R.drawable.icon_cont_beforetriangle);
                }
            }
            // Every tap ends by refreshing the select-all label for the current list.
            checkCurLeafSelected();
        });
    }

    private List<View> makeView(List<Domain> list) {
        List<View> mDomainTagList = new LinkedList<>();
        // One tag per domain on the path: its width is the measured text width plus 15dp, and a
        // tap opens that domain in organise mode.
        for (Domain temp : list) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            View v = getActivity().getLayoutInflater().inflate(R.layout.domain_tag, null);
            TextView mTxtDomainName = (TextView) v.findViewById(R.id.domain_tag_txt_name);
            mTxtDomainName.setText(temp.getDomainName());
            params.width = WidgetController.getWidth(mTxtDomainName)
                    + PxAndDip.dipTopx(getActivity(), 15f);
            v.setLayoutParams(params);
            v.setOnClickListener(v1 -> refreshList(false, temp));
            mDomainTagList.add(v);
        }
        return mDomainTagList;
    }

    private void addDomainTag(List<Domain> list) {
        List<View> mDomainTagList = makeView(list);
        // If the tags fit, they are placed left to right with growing left margins, e.g. widths
        // 100, 150 and 120 get margins 0, 100 and 250.
        int totoalWidth = 0;
        for (View vi : mDomainTagList) {
            totoalWidth += vi.getLayoutParams().width;
        }
        if (totoalWidth < mIntDomainTagTotal) {
            mRelaLayoutDomainView.removeAllViews();
            int w = 0;
            for (View vi : mDomainTagList) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vi
                        .getLayoutParams();
                params.setMargins(w, 0, 0, 0);
                vi.setLayoutParams(params);
                mRelaLayoutDomainView.addView(vi);
                w += vi.getLayoutParams().width;
            }
        } else {
            mRelaLayoutDomainView.removeAllViews();
            // Otherwise the first tag is pinned left, the last right, and the middle ones overlap
            // with equal steps w. E.g. budget 858, first 120, last 150 and five tags give w = 196,
            // so the right margins run 0, 150, 346 and 542 from last to second.
            int w = (mIntDomainTagTotal
                    - mDomainTagList.get(mDomainTagList.size() - 1).getLayoutParams().width
                    - mDomainTagList.get(0).getLayoutParams().width) / Math.max(1, mDomainTagList.size() - 2);
            int n = 0;
            for (int i = mDomainTagList.size() - 1; i >= 0; i--) {
                View vi = mDomainTagList.get(i);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vi
                        .getLayoutParams();
                if (i == 0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, 0, n, 0);
                }
                vi.setLayoutParams(params);
                mRelaLayoutDomainView.addView(vi);
                if (i == mDomainTagList.size() - 1) {
                    n += vi.getLayoutParams().width;
                } else {
                    n += w;
                }

            }
        }
        // The back arrow is refreshed because the path may now be at the root.
        initPreviousLevelStatus();
    }

    private Domain getRootDomain(Domain[] tree) {
        // Returns the first node with a null or empty parent id, or null when there is none; each
        // node visited is logged.
        for (Domain node : tree) {
            Log.e("domain", "domain: " + node.toString());
            if (node.getParentDomainId() == null || node.getParentDomainId().equals("")) {
                return node;
            }
        }
        return null;
    }

    private Domain getStoreDomain(Domain[] tree) {
        String domainNo = tree[0].getDomainNo();
        Log.e("domainNo", "domainNo: " + domainNo);
        for (Domain node : tree) {
            node.setDomainNo(domainNo + ".1.1.1");
            Log.e("domain", "domain: " + node.toString());
            if (node.getParentDomainId() == null || node.getParentDomainId().equals("")) {
                return node;
            }
        }
        return null;
    }

    /**
     * 从给定域一直向上查找父域，直到没有父域或找不到父域为止
     */
    private List<Domain> getDomainlist(Domain d, Domain[] dlist) {
        // Walks upward by adding each parent at the front; e.g. store, region, root becomes [root,
        // region, store]. The loop ends when a parent id is null or matches no node, so the tree
        // must have no parent cycle.
        LinkedList<Domain> result = new LinkedList<>();
        result.addFirst(d);
        boolean marker = false;
        while (!marker) {
            marker = true;
            if (result.get(0).getParentDomainId() != null) {
                for (Domain dtemp : dlist) {
                    if (result.get(0).getParentDomainId().equals(dtemp.getDomainId())) {
                        result.addFirst(dtemp);
                        marker = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * With mark true the result holds users whose domain number starts with the domain's, that is
     * the whole subtree. With false it holds the direct child domains that contain at least one
     * user anywhere below them, followed by users whose number equals the domain's exactly.
     */
    private List<Object> getDataList(boolean mark, UserDetailInfo[] users, Domain[] tree, Domain domain) {
        List<Object> data = new LinkedList<>();
        if (mark) {
            for (UserDetailInfo u : users) {
                if (u.getDomainNo() != null) {
                    if (u.getDomainNo() != null) {
                        if (u.getDomainNo().startsWith(domain.getDomainNo())) {
                            data.add(u);
                        }
                    }
                }
            }
        } else {
            for (Domain d : tree) {
                if (d.getParentDomainId() != null && d.getParentDomainId().equals(domain.getDomainId())) {
                    // Each child is kept only if a subtree search over all loaded users finds
                    // someone, so empty branches never appear in organise mode.
                    if (getDataList(true, mAllUserList.toArray(new UserDetailInfo[mAllUserList.size()]), mDomainTree, d).size() > 0)
                        data.add(d);
                }
            }

            for (UserDetailInfo u : users) {
                if (u.getDomainNo() != null) {
                    if (u.getDomainNo().equals(domain.getDomainNo())) {
                        data.add(u);
                    }
                }
            }
        }
        return data;
    }

    private void search(String keyword) {
        // An empty keyword shows an empty list rather than everyone.
        keyword = keyword.trim();
        if (keyword == null || keyword.equals("")) {
            ArrayList arrayList = new ArrayList();
            if (mNewChoosePersonAdapter != null) {
                mNewChoosePersonAdapter.setmData(arrayList);
                mNewChoosePersonAdapter.notifyDataSetChanged();
            }
        } else {
            // Case-insensitive substring match on first name, domain name and role name joined
            // together; e.g. "Li", "Sales" and "Clerk" give "lisalesclerk", which matches "sales".
            List<Object> data = new ArrayList<>();
            for (Object od : mAllData) {
                UserDetailInfo u = (UserDetailInfo) od;
                String complex = (u.getFirstName() + u.getDomainName() + u.getRoleName())
                        .toLowerCase();
                if (complex.contains(keyword.toLowerCase())) {
                    data.add(od);
                }
            }
            mNewChoosePersonAdapter.setmData(data);
            mNewChoosePersonAdapter.notifyDataSetChanged();
        }
        // The select-all label follows the new results.
        checkCurLeafSelected();
    }

    private void refreshList(boolean mark, Domain domain) {
        // Moves to the given domain and rebuilds the path and breadcrumbs before the list.
        mDomainCurrent = domain;
        mDomainList = getDomainlist(mDomainCurrent, mDomainTree);
        addDomainTag(mDomainList);

        List<Object> dataList = getDataList(mark,
                mAllUserList.toArray(new UserDetailInfo[mAllUserList.size()]),
                mDomainTree, mDomainCurrent);

        Object object_me = null;

        // Initials come from the upper-cased names; when the caller is hidden, the current user is
        // only remembered here.
        for (Object data : dataList) {
            if (data.getClass().equals(UserDetailInfo.class)) {

                if (mIsNotShowMe) {

                    if (((UserDetailInfo) data).getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                        object_me = data;
                    } else {
                        ((UserDetailInfo) data).setFirstPing(PingYinUtil.converterToFirstSpell(((UserDetailInfo) data).getFirstName().toUpperCase()));
                    }
                } else {
                    ((UserDetailInfo) data).setFirstPing(PingYinUtil.converterToFirstSpell(((UserDetailInfo) data).getFirstName().toUpperCase()));
                }
            } else {
                ((Domain) data).setPinyin(PingYinUtil.converterToFirstSpell(((Domain) data).getDomainName().toUpperCase()));
            }
        }

        // Removes nothing when the current user was not in the data.
        if (mIsNotShowMe) {
            dataList.remove(object_me);
        }
        // Colleague mode stores the data as the search source and applies the rank filter;
        // organise mode shows it as is.
        if (mark) {
            mAllData = dataList;
            filter(dataList);
        } else {
            mNewChoosePersonAdapter.setmData(dataList);
            mNewChoosePersonAdapter.notifyDataSetChanged();
            countShowingUsers();
        }
    }

    void countShowingUsers() {
        // Collects only the user rows of the current adapter data, then refreshes the counters.
        mShowIngUsers.clear();// 当数据刷新的时候，重新添加展现的。
        for (int i = 0; i < mNewChoosePersonAdapter.getmData().size(); i++) {
            if (mNewChoosePersonAdapter.getmData().get(i).getClass().equals(UserDetailInfo.class)) {
                UserDetailInfo detail = (UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i);
                mShowIngUsers.add(detail);
            }
        }
        countSelect();
    }

    void searchCountSelect() {
        // Only while searching are the count and the finish state taken from the chosen list; this
        // limit check counts chosen users only, without joined ids.
        if (mIsSearch) {
            mCheckCount = mChoosedUsers.size();
            mClickTxtCanSelectNumber.setText(mChoosedUsers.size() + "");
            if (mChoosedUsers.size() != 0) {
                mIsClicked = true;
                mClickTxtSelectNumber.setVisibility(View.GONE);
                mClickTxtCanSelectNumber.setVisibility(View.VISIBLE);
            } else {
                mIsClicked = false;
                mClickTxtSelectNumber.setVisibility(View.VISIBLE);
                mClickTxtCanSelectNumber.setVisibility(View.GONE);
            }
        }
        if (mIsClicked || isSelectedEmpty) {
            mClickTxtFinish.setBackgroundResource(R.drawable.bg_allconers5_red);
        } else {
            mClickTxtFinish.setBackgroundResource(R.drawable.bg_allconers5_white_90);
        }
        if (mIsMemberLimit) {
            if (mChoosedUsers.size() > 50) {
                mImgWarning.setVisibility(View.VISIBLE);
            } else {
                mImgWarning.setVisibility(View.GONE);
            }
        }
    }

    public void countSelect() {
        // Single select with showClick can always finish; single select without it needs a chosen
        // user; multi select also updates the visible counter.
        if (mIsSingle && mIsShowClick) {
            mIsClicked = true;
        } else if (mIsSingle && !mIsShowClick) {
            mIsClicked = mChoosedUsers.size() != 0;
        } else {
            mCheckCount = mChoosedUsers.size();
            mClickTxtCanSelectNumber.setText(mChoosedUsers.size() + "");
            if (mChoosedUsers.size() != 0) {
                mIsClicked = true;
                mClickTxtSelectNumber.setVisibility(View.GONE);
                mClickTxtCanSelectNumber.setVisibility(View.VISIBLE);
            } else {
                mIsClicked = false;
                mClickTxtSelectNumber.setVisibility(View.VISIBLE);
                mClickTxtCanSelectNumber.setVisibility(View.GONE);
            }
        }

        // The finish button turns red when finishing is possible.
        if (mIsClicked || isSelectedEmpty) {
            mClickTxtFinish.setBackgroundResource(R.drawable.bg_allconers5_red);
        } else {
            mClickTxtFinish.setBackgroundResource(R.drawable.bg_allconers5_white_90);
        }

        if (mIsMemberLimit) {
            // E.g. 46 chosen plus 5 joined is 51, above 50, so the warning shows and finishChoose
            // refuses.
            if ((mChoosedUsers.size() + (mStrJoinedUsersId == null ? 0 : mStrJoinedUsersId.length)) > 50) {
                mImgWarning.setVisibility(View.VISIBLE);
            } else {
                mImgWarning.setVisibility(View.GONE);
            }
        }
    }

    void refreshAllselectButton() {
        // Checks whether every eligible visible user is chosen or joined. selectAllShowTv is
        // called for each eligible user and returns false at the first one left to choose, ending
        // the scan; with an empty list, the labels and flag are left as they were.
        List<Object> mShowList = mNewChoosePersonAdapter.getmData();
        if ((mShowList != null && mShowList.size() != 0) || mRelLayoutSearching.getVisibility() != View.VISIBLE) {
            int count_num = 0;
            if (mNewChoosePersonAdapter != null) {
                if (mNewChoosePersonAdapter.getCount() > 0) {
                    count_num = mNewChoosePersonAdapter.getmData().size();
                }
            }
            for (int i = 0; i < count_num; i++) {
                if (mNewChoosePersonAdapter.getmData().get(i).getClass().equals(UserDetailInfo.class)) {
                    // With a domain restriction, only users having a position whose domain number
                    // starts with an allowed prefix count; users without positions are skipped.
                    if (DomainNo != null) {
                        UserDetailInfo userDetailInfo = (UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i);
                        UserPositionList[] userTempPositionList = userDetailInfo.getUserPositionList();
                        if (userTempPositionList == null) {
                            continue;
                        }
                        String domainTempNo = DomainNo;
                        UserPositionList[] tempPositionList;
                        if (DomainNo.equals("-9999")) {
                            tempPositionList = Control.getControl().getmUserDeatilInfo().getUserPositionList();
                        } else {
                            UserPositionList userPositionList = new UserPositionList();
                            userPositionList.setDomainNo(domainTempNo);
                            tempPositionList = new UserPositionList[]{userPositionList};
                        }
                        for (UserPositionList userPositionList1 : userTempPositionList) {
                            for (UserPositionList userPositionList2 : tempPositionList) {
                                if (userPositionList1.getDomainNo() != null) {
                                    if (userPositionList1.getDomainNo().startsWith(userPositionList2.getDomainNo())) {
                                        if (selectAllShowTv(i)) {
                                            break;
                                        } else {
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (!selectAllShowTv(i)) {
                            return;
                        }
                    }
                }
            }
        } else {
            // An empty list in search mode resets only the search label to select-all.
            mClickTvSearchTxtAll.setText(getString(R.string.chooseperson_all));
        }
    }

    private boolean selectAllShowTv(int position) {
        // A user neither selected nor joined means not everything is chosen: the flag is cleared
        // and the visible labels read select-all. Otherwise the labels read cancel-all and the
        // flag is set, until a later user clears it.
        if (!((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(position)).isSelected() && !((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(position)).isJoined()) {
            mBlnAllChoose = false;
            if (mRelLayoutToSearch.getVisibility() == View.VISIBLE) {
                mClickTxtSelectAll.setText(getString(R.string.chooseperson_all));
            }
            if (mRelLayoutSearching.getVisibility() == View.VISIBLE) {
                mClickTvSearchTxtAll.setText(getString(R.string.chooseperson_all));
            }
            return false;
        } else {
            mBlnAllChoose = true;
            mClickTxtSelectAll.setText(getString(R.string.chooseperson_all_cancel));
            if (mRelLayoutSearching.getVisibility() == View.VISIBLE) {
                mClickTvSearchTxtAll.setText(getString(R.string.chooseperson_all_cancel));
            }
            return true;
        }
    }

    /**
     * 用于选择人员的时候去后台处理同步数据
     */
    private void syncData() {
        // Shows the sync_pg dialog and starts a background sync. The returned id is kept so
        // replies for an older sync, which carry a different UUID, are ignored.
        DialogFragment progressDialogFragment = new CancelProgressFragment();
        progressDialogFragment.show(getActivity().getFragmentManager(), "sync_pg");
        UserService userService = new UserService();
        UUID_syncData = userService.syncData(getActivity(), "UserService", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (((HashMap) msg.obj).get("UUID").equals(UUID_syncData)) {
                        switch (msg.what) {
                            // Code 0 is success and only closes the dialog; -1 shows a short
                            // failure toast and closes it.
                            case 0:
                                DialogFragment successDialogFragment = (DialogFragment) getActivity().getFragmentManager()
                                        .findFragmentByTag("sync_pg");
                                if (successDialogFragment != null) {
                                    if (successDialogFragment.getDialog() != null) {
                                        if (successDialogFragment.getDialog().isShowing()) {
                                            successDialogFragment.dismiss();
                                        }
                                    }
                                }
                                break;
                            case -1:
                                Toast.makeText(getActivity(), " sync fail",
                                        Toast.LENGTH_SHORT).show();
                                DialogFragment progressDialogFragment = (DialogFragment) getActivity().getFragmentManager()
                                        .findFragmentByTag("sync_pg");
                                if (progressDialogFragment != null) {
                                    if (progressDialogFragment.getDialog() != null) {
                                        if (progressDialogFragment.getDialog().isShowing()) {
                                            progressDialogFragment.dismiss();
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in initData, so loading events no longer reach this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
