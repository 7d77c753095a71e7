package com.zenvovio.widget.newChoosePerson;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.contacts.pojo.Watermark;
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
import com.zenvovio.widget.newChoosePerson.adapter.NewChoosePersonAdapterV4Support;
import com.zenvovio.widget.newChoosePerson.adapter.NewChoosedAdapter;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.CheckUserResponseObject;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.UserPositionList;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.net.CustomerAsyncHttpClient;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.im.ChooseGroupActivity;
import com.syrevel.util.InputMethodUtil;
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

public class NewChoosePersonFragmentV4Support extends Fragment implements ActivityInterface {

    // 页面 View
    private View mViewRoot;
    // XListView 头部
    private View mHeaderView;
    // 功能栏头部
    private View mFunctionTopView;
    /**
     * Receives the final chosen users in mHandlerCheckUser when the server check returns 0. It is
     * called there without a null check, so setCallBackChooseed must be called before the user can
     * press Finish in a non-export picker.
     */
    private CallBackChooseed mCallBackChooseed;
    // 数据
    private List<Object> mPurpleUsers = new ArrayList<>();
    private List<Object> mOrangeUsers = new ArrayList<>();
    private List<Object> mBlueUsers = new ArrayList<>();
    private List<Object> mGreenUsers = new ArrayList<>();
    /**
     * The list the adapter shows in colleague mode once the colour toggles have been applied. Both
     * setmHeaderViewData and filter clear it and refill it, so it must not be kept as a long-lived
     * reference elsewhere.
     */
    private List<Object> mAllUsers = new ArrayList<>();
    /**
     * Users under the current domain, gathered recursively. It is set on first load and by every
     * refreshList(true, ...). search scans only this list, so search results stay scoped to the
     * last domain shown in colleague mode.
     */
    private List<Object> mAllData = new ArrayList<>();
    /**
     * Every user returned by the server, after the optional position filter. getDataList and
     * refreshList always read from it, whatever domain is current, and the chosen-users dialog
     * clears selection flags in it by user id.
     */
    private List<UserDetailInfo> mAllUserList = new ArrayList<>();
    private List<UserDetailInfo> mPositionUserList = new ArrayList<>();
    // 当前显示的人员
    private List<UserDetailInfo> mShowIngUsers = new ArrayList<>();
    /**
     * The path from the root domain down to mDomainCurrent, built by getDomainlist. Index 0 is the
     * root and index size-2 is the parent of the current domain, which the "previous" button and
     * the tag click use.
     */
    private List<Domain> mDomainList;
    // 已选择人
    private List<UserDetailInfo> mChoosedUsers = new ArrayList<>();
    // 人员列表结果
    private GetUserInfoListResponseObject mResponseObject;
    /**
     * The domain whose users or children are shown. refreshList replaces it, and the refresh
     * branch of mHandlerDomainList keeps it, so a pull-to-refresh reloads the same place.
     */
    private Domain mDomainCurrent;
    /**
     * The flat array of every domain. Parent links are followed by parent id (getDomainlist,
     * getDataList), while membership of users is decided by DomainNo prefix.
     */
    private Domain[] mDomainTree;
    /**
     * When non-null and non-empty, mHandlerDomainList narrows mAllUserList to users whose DomainNo
     * lies under one of these positions before building the lists.
     */
    private UserPositionList[] mUserPositionList;
    // 已选择
    private TextView mTxtChosedNumber;
    // 列表适配器
    private NewChoosePersonAdapterV4Support mNewChoosePersonAdapter;
    // 组织标签可用总宽度
    private int mIntDomainTagTotal;
    // Bundle
    private CheckModelType mCheckModelType;
    private boolean mIsSingle;
    /**
     * True for the flat recursive colleague list, false for the organize drill-down. The search
     * cancel button and setdata use it to return to the right mode.
     */
    private boolean mIsColleagueList = true;
    /**
     * Whether each rank colour is currently included. The ColorLevelBar callbacks flip these, and
     * filter reapplies them every time the colleague list is rebuilt, so a hidden colour stays
     * hidden while moving between domains.
     */
    private boolean mIsPurple = true;
    private boolean mIsOrange = true;
    private boolean mIsBlue = true;
    private boolean mIsGreen = true;
    private boolean mIsNotShowMe;
    private float old_y = 0;
    private float move_y = 0;
    /**
     * Set when the user presses stop on a loading dialog. While true, "loading" progress events
     * are ignored and the domain-tree dialog is not created.
     */
    private boolean mIsStop;
    /**
     * 选择数量
     */
    private int mCheckCount = 0;
    /**
     * Gates the Finish button. countSelect sets it to true in single mode and, in multi mode, to
     * whether anything is chosen; the Finish listener does nothing while it is false.
     */
    private boolean mIsClicked;
    /**
     * Id of the user chosen in single mode through the branch without a header view; it is cleared
     * to an empty string when that user is deselected.
     */
    private String mStrManagerId = "";
    /**
     * Set by refreshAllselectButton. The two select-all buttons read it to decide whether the next
     * press selects every shown user or clears every shown user.
     */
    private boolean mBlnAllChoose = false;
    private String[] mStrChoosedUsersId;
    /**
     * Ids of users to mark as chosen when the list first loads. Deselecting a user in multi mode
     * without a header view replaces it with an empty array.
     */
    private String[] mStrMemberUsersId;
    private String[] mStrJoinedUsersId;
    // 限制人员数量
    private boolean mIsMemberLimit;
    // 是否是刷新
    public static boolean mIsRefresh = false;
    private boolean mIsHaveHeaderView;
    // 是否是电话导出
    private boolean mIsPhoneExport;
    /**
     * Number of contacts written by the export thread. The worker thread writes it, and
     * mHandlerSuccess reads it only after the worker's final message, which is what orders the
     * two.
     */
    private int number = 0;

    private FragmentTransaction ft;
    // 是否处于搜索状态
    public static boolean mIsSearch = false;

    public String[] getmStrMemberUsersId() {
        return mStrMemberUsersId;
    }

    public boolean ismIsColleagueList() {
        return mIsColleagueList;
    }

    public String getmStrManagerId() {
        return mStrManagerId;
    }

    /**
     * The framework needs a public no-argument constructor to recreate fragments; settings travel
     * through the arguments Bundle written by newInstance instead of constructor parameters.
     */
    public NewChoosePersonFragmentV4Support() {
    }

    /**
     * Export variant: no check model type, multi-select, no member limit and no header view.
     */
    public static NewChoosePersonFragmentV4Support newInstance(boolean isPhoneExport, boolean isNotShowMe) {
        return newInstance(null, false, isNotShowMe, false, false, isPhoneExport);
    }

    public static NewChoosePersonFragmentV4Support newInstance(CheckModelType checkModelType, boolean isSingle,
                                                               boolean isNotShowMe, boolean isMemberLimit, boolean isHaveHeaderView) {
        return newInstance(checkModelType, isSingle, isNotShowMe, isMemberLimit, isHaveHeaderView, false);
    }

    /**
     * Stores every option in the arguments Bundle so that it survives recreation; onCreate reads
     * it back with the same keys, so the key strings must stay in step.
     */
    public static NewChoosePersonFragmentV4Support newInstance(CheckModelType mCheckModelType, boolean isSingle,
                                                               boolean isNotShowMe, boolean isMemberLimit, boolean isHaveHeaderView, boolean isPhoneExport) {
        Bundle args = new Bundle();
        args.putSerializable("checkModelType", mCheckModelType);
        args.putBoolean("isSingle", isSingle);
        args.putBoolean("isNotShowMe", isNotShowMe);
        args.putBoolean("isMemberLimit", isMemberLimit);
        args.putBoolean("isHaveHeaderView", isHaveHeaderView);
        args.putBoolean("isPhoneExport", isPhoneExport);
        NewChoosePersonFragmentV4Support fragment = new NewChoosePersonFragmentV4Support();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallBackChooseed(CallBackChooseed CallBackChooseed) {
        this.mCallBackChooseed = CallBackChooseed;
    }


    /**
     * Token returned by syncData. Its handler compares each reply's "UUID" entry against it so
     * that only replies to this request dismiss the spinner.
     */
    private String UUID_syncData;

    /**
     * Shows a dialog with a grid of the chosen users. Tapping one clears its selected flag on
     * every mAllUserList entry with the same user id, removes it from mChoosedUsers, and then
     * refreshes the grid, the main list, the label, the select-all text and the counters.
     */
    private void Showdialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.chooseperson_choosedview, null);
        mTxtChosedNumber = (TextView) view.findViewById(R.id.chooseperson_choosedview_txt);
        ImageView imgclose = (ImageView) view.findViewById(R.id.chooseperson_choosedview_img_close);
        final GridView gridchoose = (GridView) view.findViewById(R.id.chooseperson_choosedview_gridview);
        gridchoose.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        imgclose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The first label is count followed by the text, while the label after a removal is text,
        // count and unit, so the two formats differ.
        mTxtChosedNumber.setText(mChoosedUsers.size() + getString(com.syrevel.rpsdk.R.string.chooseperson_personofselected));
        final NewChoosedAdapter mChoosedAdapter = new NewChoosedAdapter(getActivity(), mChoosedUsers);
        gridchoose.setAdapter(mChoosedAdapter);
        gridchoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 把 mAllUserList 里面也减去
                for (int i = 0; i < mAllUserList.size(); i++) {
                    // The match is by user id rather than by object, which clears the flag on
                    // whichever mAllUserList object represents the same person.
                    if (mAllUserList.get(i).getUserId().equals(((UserDetailInfo) mChoosedAdapter.getmData().get(position)).getUserId())) {
                        mAllUserList.get(i).setSelected(false);
                    }
                }
                // This removes by object identity and equals, so it relies on the object in the
                // grid being the one kept in mChoosedUsers.
                mChoosedUsers.remove(mChoosedAdapter.getmData().get(position));
                mChoosedAdapter.setmData(mChoosedUsers);
                mChoosedAdapter.notifyDataSetChanged();
                mNewChoosePersonAdapter.notifyDataSetChanged();
                mTxtChosedNumber.setText(getString(com.syrevel.rpsdk.R.string.chooseperson_personofselected) + mChoosedAdapter.getmData().size() + getString(com.syrevel.rpsdk.R.string.choosepersont_man));
                // The select-all label is fixed first and countSelect then updates the numbers,
                // the Finish colour and the member-limit warning.
                refreshAllselectButton();
                countSelect();
            }
        });
        dialog.show();
    }

    /**
     * Views
     */
    private ClickAlfaTextView mClickTxtSelectAll;
    private ClickAlfaTextView mClickTxtCancel;
    private ClickAlfaTextView mClickTxtFinish;
    private ClickAlfaTextView mSelectNumberBg;
    private ClickAlfaTextView mClickTxtSelectNumber;
    private ClickAlfaTextView mClickTxtCanSelectNumber;
    private LinearLayout mLinLayoutChooseBar;

    private LinearLayout mLinlayoutColleague;
    private LinearLayout mLinlayoutOrganize;
    private ImageView mImgColleagueList;
    private ImageView mImgOrganize;
    private ImageView mImgWarning;

    private StickyListHeadersListView mXLVi;
    private MyRefreshLayout mRefreshLayout;

    private ClickAlfaTextView mClickTxtAll;
    private ClickAlfaImageView mClickIvSearch;
    private ClickAlfaTextView mClickTvSearchCancel;
    private ClickAlfaTextView mClickTvSearchTxtAll;


    /**
     * Wires every button. onCreateView calls it after findView and initData, so all views and the
     * adapter already exist when the listeners are attached.
     */
    @Override
    public void addAction() {
        // An empty click listener makes the root clickable, so taps on blank areas are consumed
        // here instead of reaching whatever lies behind this fragment.
        mViewRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // txtCancel
        mClickTxtCancel.setListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodUtil.forceHideInputMethod(getActivity(), mSearchbar);
                setFragmentOutWay();
            }
        });
        // 完成
        mClickTxtFinish.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until countSelect has enabled Finish.
                if (mIsClicked) {
                    // Export path: the spinner is shown, a worker thread inserts each chosen user
                    // and counts the successes in number, and mHandlerSuccess then reports the
                    // result and closes the fragment on the main thread.
                    if (mIsPhoneExport) {
                        new CancelProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < mChoosedUsers.size(); i++) {
                                    if (doInsertIntoContact(getActivity(), mChoosedUsers.get(i))) {
                                        number++;
                                    }
                                }
                                mHandlerSuccess.sendEmptyMessage(0);
                            }
                        }).start();
                    } else {
                        // The warning icon is visible when chosen users plus one exceed 50; for
                        // example 50 chosen gives 51 and blocks Finish with a toast, while 49
                        // chosen gives 50 and passes.
                        if (mIsMemberLimit && mImgWarning.getVisibility() == View.VISIBLE) {
                            Tool.showToast(getString(com.syrevel.rpsdk.R.string.im_choose_tip));
                        } else {
                            new CancelProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");
                            // Only the ids are sent to checkUser. The reply arrives in
                            // mHandlerCheckUser, which delivers mChoosedUsers itself.
                            String strUserIds[] = new String[mChoosedUsers.size()];
                            for (int i = 0; i < mChoosedUsers.size(); i++) {
                                strUserIds[i] = mChoosedUsers.get(i).getUserId();
                            }
                            Control.getControl().getUserService().checkUser(getActivity(), mHandlerCheckUser, mCheckModelType, strUserIds);
                        }
                    }
                }
            }
        });
        mSelectNumberBg.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected-count badge opens the chosen-users dialog only when at least one
                // user is chosen.
                if (mChoosedUsers != null && mChoosedUsers.size() > 0) {
                    Showdialog();
                }
            }
        });

        // 同事列表
        mImgColleagueList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showColleagueList();
            }
        });
        // 组织结构
        mImgOrganize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrganizeList();
            }
        });
        // 搜索
        mClickIvSearch.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering search hides the browse bar and function bar, empties the list so that
                // results appear only after typing, removes the header row, and hands the search
                // bar mHandlerSearch for its results.
                mRelLayoutToSearch.setVisibility(View.GONE);
                mRelLayoutSearching.setVisibility(View.VISIBLE);
                mLinlayoutFunction.setVisibility(View.GONE);
                mSearchbar.setmHandler(mHandlerSearch);
                ArrayList<Object> temp = new ArrayList<Object>();
                mNewChoosePersonAdapter.setmData(temp);
                mNewChoosePersonAdapter.notifyDataSetChanged();
                if (mHeaderView != null && mXLVi.getHeaderViewsCount() > 0) {
                    mXLVi.removeHeaderView(mHeaderView);
                }
                mIsSearch = true;
                checkCurLeafSelected();
                mSearchbar.changeToInput();
            }
        });
        // 搜索的 取消
        mClickTvSearchCancel.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving search clears the text and rebuilds the mode the user was in. The header
                // row is re-added only in colleague mode, because showOrganizeList keeps it out.
                mRelLayoutToSearch.setVisibility(View.VISIBLE);
                mRelLayoutSearching.setVisibility(View.GONE);
                mLinlayoutFunction.setVisibility(View.VISIBLE);
                mSearchbar.getmEdttxt().setText("");
                if (mIsColleagueList) {
                    showColleagueList();
                    if (mHeaderView != null && mXLVi.getHeaderViewsCount() == 0) {
                        mXLVi.addHeaderView(mHeaderView);
                    }
                } else {
                    showOrganizeList();
                    if (mHeaderView != null && mXLVi.getHeaderViewsCount() != 0) {
                        mXLVi.removeHeaderView(mHeaderView);
                    }
                }
                mIsSearch = false;
                InputMethodUtil.forceHideInputMethod(getActivity(), mSearchbar);
            }
        });
        // 搜索的 全选
        mClickTvSearchTxtAll.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When mBlnAllChoose is false, every shown user that is neither selected nor
                // joined is selected and appended, which avoids duplicates in mChoosedUsers.
                // Otherwise every shown user row is deselected and removed, joined ones included.
                if (mNewChoosePersonAdapter != null && mNewChoosePersonAdapter.getmData() != null) {
                    for (int i = 0; i < mNewChoosePersonAdapter.getmData().size(); i++) {
                        if (mNewChoosePersonAdapter.getmData().get(i).getClass().equals(UserDetailInfo.class)) {
                            if (!mBlnAllChoose) {
                                if (!((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).isSelected()
                                        && !((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).isJoined()) {
                                    ((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).setSelected(true);
                                    mChoosedUsers.add((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i));
                                }
                            } else {
                                ((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).setSelected(false);
                                mChoosedUsers.remove((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i));
                            }
                        }
                    }
                    // This uses searchCountSelect instead of countSelect, so the counters are
                    // updated only while mIsSearch is set.
                    searchCountSelect();
                    refreshAllselectButton();
                    mNewChoosePersonAdapter.notifyDataSetChanged();
                }

            }
        });
        // 全选
        mClickTxtAll.setListener(new OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {
                // Same toggle as the search version, but for the browse list, and it ends with
                // countSelect.
                if (mNewChoosePersonAdapter != null && mNewChoosePersonAdapter.getmData() != null) {
                    for (int i = 0; i < mNewChoosePersonAdapter.getmData().size(); i++) {
                        if (mNewChoosePersonAdapter.getmData().get(i).getClass().equals(UserDetailInfo.class)) {
                            if (!mBlnAllChoose) {
                                if (!((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).isSelected()
                                        && !((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).isJoined()) {
                                    ((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).setSelected(true);
                                    mChoosedUsers.add((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i));
                                }
                            } else {
                                ((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).setSelected(false);
                                mChoosedUsers.remove((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i));
                            }
                        }
                    }
                    countSelect();
                    refreshAllselectButton();
                    mNewChoosePersonAdapter.notifyDataSetChanged();
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears both caches (the per-user "UserListJson" preference and the
                // stored domain-tree record) before asking again. mIsRefresh stays true so that
                // the domain handler keeps the current domain and mode. During search the gesture
                // is refused by stopping the spinner at once.
                if (!mIsSearch) {
                    mIsRefresh = true;
                    new CancelProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");
                    getActivity()
                            .getSharedPreferences(Control.getControl().getmUserDeatilInfo().getUserId(),
                                    Context.MODE_PRIVATE).edit().putString("UserListJson", null)
                            .commit();
                    DBCacheService
                            .getInstance(getActivity())
                            .deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(),
                                    Common.STORE_URL + "GetMinDomainTree");
                    Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private ClickAlfaImageView mClickAlfaImgPrevious;
    private ColorLevelBar mColorLevelBar;
    private TextView mTxtTag;
    private RelativeLayout mRelaLayoutHeadViewLevelBar;
    private RelativeLayout mRelaLayoutHeadViewOrganize;
    private RelativeLayout mRelaLayoutHeadViewOrganizeTagBar;
    private LinearLayout mLinLayoutHeadViewOrganizeTag;
    private RelativeLayout mRelaLayoutDomainView;

    /**
     * EventBus progress events, keyed by the "Action" entry. "GetUserInfoList" and
     * "GetMinDomainTree" create their dialog the first time, "loading" moves both dialogs to the
     * "rate" value, and "dismiss" closes both. Stop cancels the HTTP requests and offers to
     * continue, which clears the cache and starts that stage again.
     */
    @Subscriber(tag = "LoadingProgress")
    private void loadingProgress(Map<String, Object> map) {
        if (map.get("Action").equals("GetUserInfoList")) {
            mIsStop = false;
            if (mLoadingProgressDialog == null) {
                mLoadingProgressDialog = new LoadingProgressDialog(getActivity(), R.style.customer_dialog,
                        getResources().getString(com.syrevel.rpsdk.R.string.progress_bar_title_user),
                        new LoadingProgressDialog.CallBackClickListener() {
                            @Override
                            public void setStopClickListener() {
                                mRefreshLayout.setRefreshing(false);
                                CustomerAsyncHttpClient.getInstance().cancelRequests(getActivity(), true);
                                mIsStop = true;
                                HintDialog hintDialog = new HintDialog(getActivity(), R.style.customer_dialog,
                                        getResources().getString(com.syrevel.rpsdk.R.string.progress_bar_confirm_title),
                                        getResources().getString(com.syrevel.rpsdk.R.string.progress_bar_confirm_stop),
                                        getResources().getString(com.syrevel.rpsdk.R.string.progress_bar_confirm_continue),
                                        getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_six),
                                        new HintDialog.CallBackClickListener() {
                                            @Override
                                            public void setSureClickListener(String str) {
                                                // Continuing after stop clears both caches and
                                                // restarts from the user list, which then chains to
                                                // the domain tree again through mHandler.
                                                getActivity()
                                                        .getSharedPreferences(
                                                                Control.getControl().getmUserDeatilInfo().getUserId(),
                                                                Context.MODE_PRIVATE).edit()
                                                        .putString("UserListJson", null).commit();
                                                DBCacheService
                                                        .getInstance(getActivity())
                                                        .deleteRecord(
                                                                Control.getControl().getmUserDeatilInfo().getUserId(),
                                                                Common.STORE_URL + "GetMinDomainTree");
                                                Control.getControl().getUserService()
                                                        .getUserInfoList(getActivity(), mHandler, 0);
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
        } else if (map.get("Action").equals("GetMinDomainTree")) {
            // If the user stopped during the user-list stage, the domain stage stays stopped and
            // its dialog is not created.
            if (!mIsStop) {
                mIsStop = false;
                if (mLoadingProgressDialog2 == null) {
                    mLoadingProgressDialog2 = new LoadingProgressDialog(getActivity(), R.style.customer_dialog,
                            getResources().getString(com.syrevel.rpsdk.R.string.progress_bar_title_domain),
                            new LoadingProgressDialog.CallBackClickListener() {
                                @Override
                                public void setStopClickListener() {
                                    mRefreshLayout.setRefreshing(false);
                                    CustomerAsyncHttpClient.getInstance().cancelRequests(getActivity(), true);
                                    mIsStop = true;
                                    HintDialog hintDialog = new HintDialog(getActivity(), R.style.customer_dialog,
                                            getResources().getString(com.syrevel.rpsdk.R.string.progress_bar_confirm_title),
                                            getResources().getString(com.syrevel.rpsdk.R.string.progress_bar_confirm_stop),
                                            getResources().getString(com.syrevel.rpsdk.R.string.progress_bar_confirm_continue),
                                            getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_six),
                                            new HintDialog.CallBackClickListener() {
                                                @Override
                                                public void setSureClickListener(String str) {
                                                    // Continuing here clears only the domain-tree cache
                                                    // and repeats just the domain request, because the
                                                    // user list is already held.
                                                    DBCacheService
                                                            .getInstance(getActivity())
                                                            .deleteRecord(
                                                                    Control.getControl().getmUserDeatilInfo()
                                                                            .getUserId(),
                                                                    Common.STORE_URL + "GetMinDomainTree");
                                                    Control.getControl().getStoreService()
                                                            .getMinDomainTree(getActivity(), mHandlerDomainList);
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
            } else {
                mIsStop = true;
            }
        }
        // The "rate" value is parsed as an integer; for example "42" shows "42%" and sets the bar
        // to 42. Each event also calls show(), so a dialog appears with its first progress event.
        if (!mIsStop) {
            if (map.get("Action").equals("loading")) {
                if (mLoadingProgressDialog != null) {
                    mLoadingProgressDialog.getmTxtProgressDialogNumbers().setText(map.get("rate").toString() + "%");
                    mLoadingProgressDialog.getmProgressBar().setProgress(
                            Integer.parseInt(map.get("rate").toString()));
                    mLoadingProgressDialog.show();
                }
                if (mLoadingProgressDialog2 != null) {
                    mLoadingProgressDialog2.getmTxtProgressDialogNumbers().setText(map.get("rate").toString() + "%");
                    mLoadingProgressDialog2.getmProgressBar().setProgress(
                            Integer.parseInt(map.get("rate").toString()));
                    mLoadingProgressDialog2.show();
                }

            }
        }
        // The dismiss event is handled even while stopped, so a stopped load still closes its
        // dialogs.
        if (map.get("Action").equals("dismiss")) {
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
        // The flag is cleared before the request, so mHandlerDomainList later sees false and takes
        // the full rebuild branch, unlike pull-to-refresh which leaves the flag set.
        if (mIsRefresh) {
            mIsRefresh = false;
            getActivity()
                    .getSharedPreferences(Control.getControl().getmUserDeatilInfo().getUserId(), Context.MODE_PRIVATE)
                    .edit().putString("UserListJson", null).commit();
            DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(),
                    Common.STORE_URL + "GetMinDomainTree");
            Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        Bundle bundle = getArguments();
        mCheckModelType = (CheckModelType) bundle.getSerializable("checkModelType");
        mIsSingle = bundle.getBoolean("isSingle");
        mIsNotShowMe = bundle.getBoolean("isNotShowMe");
        mIsMemberLimit = bundle.getBoolean("isMemberLimit");
        mIsHaveHeaderView = bundle.getBoolean("isHaveHeaderView");
        mIsPhoneExport = bundle.getBoolean("isPhoneExport");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findView must run before initData, which reads the views, and addAction last, once the
        // adapter has been created.
        mViewRoot = inflater.inflate(R.layout.new_chooseperson_frag_main, container, false);
        findView();
        initData();
        addAction();
        return mViewRoot;
    }

    @Override
    public void findView() {
        // mClickTxtSelectAll and mClickTxtAll are looked up by the same id, so they are the same
        // view: labels are written through one reference and clicks arrive through the other.
        mClickTxtSelectAll = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_all);
        mClickTxtCancel = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_cancel);
        mClickTxtFinish = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_finish);
        mSelectNumberBg = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_selectnumbbg);
        mClickTxtSelectNumber = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_selectnumb);
        mClickTxtCanSelectNumber = (ClickAlfaTextView) mViewRoot
                .findViewById(R.id.new_chooseperson_frag_txt_canselectnumb);
        mLinLayoutChooseBar = (LinearLayout) mViewRoot.findViewById(R.id.sticklayout_top);

        // 两侧按钮
        mRelLayoutToSearch = (RelativeLayout) mViewRoot.findViewById(R.id.new_chooseperson_frag_relativelayout_to_search);
        mRelLayoutSearching = (RelativeLayout) mViewRoot.findViewById(R.id.new_chooseperson_frag_relativelayout_searching);

        mImgColleagueList = (ImageView) mViewRoot.findViewById(R.id.new_chooseperson_frag_imgview_list);
        mImgOrganize = (ImageView) mViewRoot.findViewById(R.id.new_chooseperson_frag_imgview_organize);

        mLinlayoutColleague = (LinearLayout) mViewRoot.findViewById(R.id.new_chooseperson_frag_linlayout_colleague_list);
        mLinlayoutOrganize = (LinearLayout) mViewRoot.findViewById(R.id.new_chooseperson_frag_linlayout_organize_list);

        mImgWarning = (ImageView) mViewRoot.findViewById(R.id.dailylog_atsomeone_img_warning);

        mXLVi = (StickyListHeadersListView) mViewRoot.findViewById(R.id.stickyLV);
        mRefreshLayout = (MyRefreshLayout) mViewRoot.findViewById(R.id.sticklayout_content);

        mClickTxtAll = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_all);

        // 搜索
        mClickIvSearch = (ClickAlfaImageView) mViewRoot.findViewById(R.id.new_chooseperson_frag_iv_to_search);
        mClickTvSearchCancel = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_search_cancel);
        mClickTvSearchTxtAll = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_search_all);
        mSearchbar = (Searchbar) mViewRoot.findViewById(R.id.new_chooseperson_frag_search_searchbar);
        mLinlayoutFunction = (LinearLayout) mViewRoot.findViewById(R.id.new_chooseperson_frag_functionbar);
        // 添加水印
        new Watermark().setWaterMarkTextBg(mXLVi, "#E1E1E1");
    }

    private RelativeLayout mRelLayoutToSearch;
    private RelativeLayout mRelLayoutSearching;
    private LinearLayout mLinlayoutFunction;

    private LoadingProgressDialog mLoadingProgressDialog;
    private LoadingProgressDialog mLoadingProgressDialog2;

    private Searchbar mSearchbar;
    /**
     * Handlers
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    mResponseObject = (GetUserInfoListResponseObject) msg.getData().get("responseObject");
                    if (mResponseObject != null) {
                        // The raw list replaces mAllUserList; mHandlerDomainList may later narrow
                        // it or reassign it.
                        mAllUserList = Arrays.asList(mResponseObject.getData());
                        if (mIsNotShowMe) {
                            mAllUserList.remove(Control.getControl().getmUserDeatilInfo());
                        }
                        // The domain tree is requested only after the users are stored, because
                        // the domain handler builds every list from mAllUserList.
                        Control.getControl().getStoreService()
                                .getMinDomainTree(getActivity(), mHandlerDomainList);
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
            mRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Reply to the Finish check. A data value of 0 delivers the chosen users, closes the spinner
     * and removes this fragment; any other value offers an update dialog that clears the caches
     * and reloads the lists. The spinner is dismissed at the end in every case.
     */
    private Handler mHandlerCheckUser = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = "";
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    CheckUserResponseObject checkUserResponseObject = (CheckUserResponseObject) msg.getData().get("responseObject");
                    if (checkUserResponseObject.getData() == 0) {
                        mCallBackChooseed.choosedmember(mChoosedUsers.toArray(new UserDetailInfo[mChoosedUsers.size()]));
                        DialogFragment newFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                        if (newFragment != null) {
                            if (newFragment.getDialog() != null) {
                                if (newFragment.getDialog().isShowing()) {
                                    newFragment.dismiss();
                                }
                            }
                        }
                        setFragmentOutWay();
                    } else {
                        new HintDialog(getActivity(), R.style.customer_dialog, getString(com.syrevel.rpsdk.R.string.person_infochange), null, getString(com.syrevel.rpsdk.R.string.UPDATE), false, true, new HintDialog.CallBackClickListener() {
                            @Override
                            public void setSureClickListener(String str) {
                                new CancelProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");
                                getActivity().getSharedPreferences(Control.getControl().getmUserDeatilInfo().getUserId(), Context.MODE_PRIVATE).edit().putString("UserListJson", null).commit();
                                DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetMinDomainTree");
                                Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);
                            }

                            @Override
                            public void setCancelClickListener() {
                            }
                        }).show();
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", str));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", str));
                    break;
            }
            DialogFragment newFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
            if (newFragment != null) {
                if (newFragment.getDialog() != null) {
                    if (newFragment.getDialog().isShowing()) {
                        newFragment.dismiss();
                    }
                }
            }
            mRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Domain-tree replies. On first load it builds everything from the root; on refresh it reloads
     * the current domain in the current mode and then starts a data sync. Error replies toast and
     * close the domain progress dialog, and the spinner is dismissed afterwards in every case.
     */
    private Handler mHandlerDomainList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    GetDomainListResponseObject responseObject = (GetDomainListResponseObject) msg.getData().get(
                            "responseObject");
                    mDomainTree = responseObject.getData();
                    if (mDomainTree != null) {
                        if (!mIsRefresh) {
                            mDomainCurrent = getRootDomain(mDomainTree);

                            if (mAllUserList != null) {
                                // Position filter: a user is kept if its DomainNo starts with some
                                // position's DomainNo and, for the performance-evaluation model,
                                // that position's bitmap passes Tool.haveAuth with the fixed mask.
                                // The break adds each user at most once, and for any other model
                                // type nothing passes, which leaves the list empty.
                                if (mUserPositionList != null && mUserPositionList.length > 0) {
                                    List<UserDetailInfo> userDetailInfos = new ArrayList<>();
                                    for (UserDetailInfo userDetailInfo : mAllUserList) {
                                        for (UserPositionList userPositionList : mUserPositionList) {
                                            if (userDetailInfo.getDomainNo() != null
                                                    && userDetailInfo.getDomainNo().startsWith(userPositionList.getDomainNo())) {
                                                if (CheckModelType.SituationType_PerformanceEvaluation == mCheckModelType
                                                        && Tool.haveAuth(userPositionList.getBitMap(), 274877906944L)) {
                                                    userDetailInfos.add(userDetailInfo);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    for (UserDetailInfo userInfo : userDetailInfos) {
                                        userInfo.setFirstPing(PingYinUtil.getPingYin(userInfo.getFirstName()));
                                    }
                                    mAllUserList = userDetailInfos;
                                }
                                // The first list is always the recursive set under the root: every
                                // user whose DomainNo starts with the root's DomainNo.
                                mAllData = getDataList(true, mAllUserList.toArray(new UserDetailInfo[mAllUserList.size()]), mDomainTree, mDomainCurrent);
                                // A plain Object sentinel, so the later remove does nothing when
                                // the current user is not in the list.
                                Object showMeObject = new Object();
                                for (Object object : mAllData) {
                                    if (object.getClass().equals(UserDetailInfo.class)) {
                                        if (mIsNotShowMe
                                                && ((UserDetailInfo) object).getUserId().equals(
                                                Control.getControl().getmUserDeatilInfo().getUserId())) {
                                            showMeObject = object;
                                            continue;
                                        }
                                        UserDetailInfo userDetailInfo = (UserDetailInfo) object;
                                        userDetailInfo.setFirstPing(PingYinUtil.converterToFirstSpell(userDetailInfo.getFirstName()));
                                    } else {
                                        Domain domainObject = (Domain) object;
                                        domainObject.setPinyin(PingYinUtil.converterToFirstSpell(domainObject.getDomainName()));
                                    }
                                }
                                // 邀请群成员默认选中
                                if (mStrMemberUsersId != null && mStrMemberUsersId.length > 0) {
                                    for (String userId : mStrMemberUsersId) {
                                        for (UserDetailInfo userDetailInfo : (List<UserDetailInfo>) (List) mAllData) {
                                            if (userDetailInfo.getUserId().equals(userId)) {
                                                mChoosedUsers.add(userDetailInfo);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Every chosen entry is swapped for the matching object in
                                // mAllData and flagged selected; entries with no match are
                                // dropped. The remove calls elsewhere then hit the same objects
                                // the list rows show.
                                if (mChoosedUsers != null && mChoosedUsers.size() > 0) {
                                    List<UserDetailInfo> userDetailInfos = new ArrayList<>();
                                    for (UserDetailInfo userDetailInfo : mChoosedUsers) {
                                        for (UserDetailInfo detailInfo : (List<UserDetailInfo>) (List) mAllData) {
                                            if (detailInfo.getUserId().equals(userDetailInfo.getUserId())) {
                                                detailInfo.setSelected(true);
                                                userDetailInfos.add(detailInfo);
                                                break;
                                            }
                                        }
                                    }
                                    mChoosedUsers.clear();
                                    mChoosedUsers.addAll(userDetailInfos);
                                }
                                // The current user is removed only after preselection, so a
                                // preselected self stays in mChoosedUsers while no longer being
                                // shown.
                                if (mIsNotShowMe) {
                                    mAllData.remove(showMeObject);
                                }
                                setdata(mAllData);
                            }
                        } else {
                            // Refresh branch: the current domain is kept (the root is used only if
                            // none exists yet), and the view mode is kept through
                            // mIsColleagueList.
                            if (mDomainCurrent == null) {
                                mDomainCurrent = getRootDomain(mDomainTree);
                            }
                            refreshList(mIsColleagueList, mDomainCurrent);
                            mIsRefresh = false;
                            // 同步数据
                            syncData();
                        }
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));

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
            // The spinner shown by initData, by refresh or by the check-user retry is closed here
            // once the domain reply has arrived.
            DialogFragment newFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
            if (newFragment != null) {
                if (newFragment.getDialog() != null) {
                    if (newFragment.getDialog().isShowing()) {
                        newFragment.dismiss();
                    }
                }
            }
        }
    };

    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Search bar messages: what 1 carries the key under "search" and hides the keyboard
            // first, while what 2 clears the results. The select-all label is recomputed for the
            // new rows either way.
            switch (msg.what) {
                case 1:
                    if (getActivity() != null) {
                        if (getActivity().getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }

                    Bundle bundle = msg.getData();
                    String searchKey = bundle.getString("search");
                    search(searchKey);
                    break;
                case 2:
                    search("");
                    InputMethodUtil.forceHideInputMethod(getActivity(), mSearchbar);
                    break;
                default:
                    break;
            }
            checkCurLeafSelected();
        }
    };
    /**
     * Runs on the main thread after the export worker finishes. It closes the spinner, removes the
     * fragment, and toasts either failure when number is 0 or the count followed by the success
     * text, for example "3" plus the text when three inserts succeeded.
     */
    private Handler mHandlerSuccess = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogFragment newFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
            if (newFragment != null) {
                if (newFragment.getDialog() != null) {
                    if (newFragment.getDialog().isShowing()) {
                        newFragment.dismiss();
                    }
                }
            }
            setFragmentOutWay();
            if (number == 0) {
                Tool.showToast(getResources().getString(com.syrevel.rpsdk.R.string.contacts_exportfailed));
            } else {
                Tool.showToast(number + getResources().getString(com.syrevel.rpsdk.R.string.contacts_exportsuccess));
            }
        }
    };

    @Override
    public void initData() {
        // register bus
        EventBus.getDefault().register(this);

        new CancelProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");
        // For example, a display 1080 pixels wide with 222 pixels returned for 74 leaves 858
        // pixels for the domain tags.
        mIntDomainTagTotal = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth()
                - PxAndDip.dipTopx(getActivity(), 74);

        Control.getControl().getUserService().getUserInfoList(getActivity(), mHandler, 0);
        mRefreshLayout.setColorSchemeResources(com.syrevel.rpsdk.R.color.red_eb4446, com.syrevel.rpsdk.R.color.orange,
                com.syrevel.rpsdk.R.color.blue, com.syrevel.rpsdk.R.color.green);

        // Single mode has no counter, no select-all and no chosen-users badge, because countSelect
        // keeps Finish enabled there.
        if (mIsSingle) {
            mClickTxtSelectNumber.setVisibility(View.GONE);
            mClickTxtCanSelectNumber.setVisibility(View.GONE);
            mClickTxtSelectAll.setVisibility(View.GONE);
            mSelectNumberBg.setVisibility(View.GONE);
        }
        // The optional header row opens the group chooser. It is added only in colleague mode, and
        // while it is present every list position is shifted by one.
        if (mIsHaveHeaderView) {
            mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.choose_item_top, null);
            mHeaderView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getActivity(), ChooseGroupActivity.class);
                    startActivity(mIntent);
                }
            });
            mXLVi.addHeaderView(mHeaderView);
        }
        // The adapter starts with no data, and the same instance is reused by every later view, so
        // its data is always swapped with setmData.
        if (mNewChoosePersonAdapter == null) {
            mNewChoosePersonAdapter = new NewChoosePersonAdapterV4Support(this, null, mIsSingle, mStrJoinedUsersId);
            mXLVi.setAdapter(mNewChoosePersonAdapter);
        }
    }

    /**
     * Switches the styling to colleague mode and hides the organize header. Once users, the tree
     * and a current domain all exist, it rebuilds the recursive list, then shows the tag bar with
     * the current domain's name below the root or the colour level bar at the root.
     */
    void showColleagueList() {
        mImgColleagueList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_white);
        mLinlayoutColleague.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_gray_boder_white);
        mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_gray);
        mLinlayoutOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers9_white);
        if (mRelaLayoutHeadViewOrganize != null) {
            mRelaLayoutHeadViewOrganize.setVisibility(View.GONE);
        }
        mIsColleagueList = true;
        if (mHeaderView != null && mXLVi.getHeaderViewsCount() == 0) {
            mXLVi.addHeaderView(mHeaderView);
        }
        if (mNewChoosePersonAdapter == null) {
            mNewChoosePersonAdapter = new NewChoosePersonAdapterV4Support(this, null, mIsSingle, mStrJoinedUsersId);
        }
        if (mDomainCurrent != null && mDomainTree != null && mResponseObject != null
                && mResponseObject.getData() != null) {
            refreshList(true, mDomainCurrent);
            // A domain with a non-empty parent id is below the root, so the tag bar names it and
            // tapping the tag returns to the root.
            if (mDomainCurrent.getParentDomainId() != null && !mDomainCurrent.getParentDomainId().equals("")) {
                mTxtTag.setText(mDomainCurrent.getDomainName());
                mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.VISIBLE);
                mRelaLayoutHeadViewLevelBar.setVisibility(View.GONE);
            } else {
                mRelaLayoutHeadViewLevelBar.setVisibility(View.VISIBLE);
                mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.GONE);
            }
        }
        checkCurLeafSelected();
    }

    /**
     * Switches the styling to organize mode, hides the colour and tag bars, and removes the header
     * row so positions need no offset. It then rebuilds the non-recursive list and disables the
     * back button when the path holds only the root.
     */
    void showOrganizeList() {
        mImgColleagueList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_gray);
        mLinlayoutColleague.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers9_white);
        mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_white);
        mLinlayoutOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_gray_boder_white);

        if (mRelaLayoutHeadViewOrganize != null) {
            mRelaLayoutHeadViewLevelBar.setVisibility(View.GONE);
            mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.GONE);
            mRelaLayoutHeadViewOrganize.setVisibility(View.VISIBLE);
        }
        mIsColleagueList = false;
        if (mHeaderView != null && mXLVi.getHeaderViewsCount() > 0) {
            mXLVi.removeHeaderView(mHeaderView);
        }
        if (mNewChoosePersonAdapter == null) {
            mNewChoosePersonAdapter = new NewChoosePersonAdapterV4Support(this, null, mIsSingle, mStrJoinedUsersId);
        }
        if (mDomainCurrent != null && mDomainTree != null && mResponseObject != null
                && mResponseObject.getData() != null) {
            refreshList(false, mDomainCurrent);
        }
        initPreviousLevelStatus();
        checkCurLeafSelected();
    }

    /**
     * At the root (a path of one domain) the back arrow is greyed and made unclickable; nothing
     * here enables it again, which the domain-row click does.
     */
    private void initPreviousLevelStatus() {
        if (mDomainList != null && mDomainList.size() <= 1) {
            mClickAlfaImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_aftertriangle);
            mClickAlfaImgPrevious.setClickable(false);
        }
    }

    /**
     * Buckets the users by rank and, unlike filter, puts every user into mAllUsers whatever its
     * rank. The first call inflates the function header with the colour bar and tag bar; later
     * calls only update the colour counts and rebind the list.
     */
    public void setmHeaderViewData(List<Object> result) {
        mAllUsers.clear();
        mPurpleUsers.clear();
        mOrangeUsers.clear();
        mBlueUsers.clear();
        mGreenUsers.clear();
        for (Object object : result) {
            switch (((UserDetailInfo) object).getRank()) {
                case 1:
                    mPurpleUsers.add(object);
                    break;
                case 2:
                    mOrangeUsers.add(object);
                    break;
                case 3:
                    mBlueUsers.add(object);
                    break;
                case 4:
                    mGreenUsers.add(object);
                    break;
            }
            mAllUsers.add(object);
        }

        // First-letter spelling is stored upper case for every user, which the sticky headers
        // presumably group on.
        for (int i = 0; i < mAllUsers.size(); i++) {
            String temp = ((UserDetailInfo) mAllUsers.get(i)).getFirstName();
            ((UserDetailInfo) mAllUsers.get(i)).setFirstPing(PingYinUtil.converterToFirstSpell(temp)
                    .toUpperCase());
        }

        // 列表头部
        if (mFunctionTopView == null) {
            // The header is built once and appended to the function bar, so the fields it fills
            // are null until the first data load, which is why showColleagueList and
            // showOrganizeList check mRelaLayoutHeadViewOrganize.
            mFunctionTopView = getActivity().getLayoutInflater().inflate(R.layout.colleaguefragment_xlvi_headerview,
                    null);
            mRelaLayoutHeadViewLevelBar = (RelativeLayout) mFunctionTopView
                    .findViewById(R.id.colleague_fragment_xlvi_headerview_relalayout_level_bar);
            mRelaLayoutHeadViewOrganize = (RelativeLayout) mFunctionTopView
                    .findViewById(R.id.colleague_fragment_xlvi_headerview_relalayout_organize);
            mRelaLayoutHeadViewOrganizeTagBar = (RelativeLayout) mFunctionTopView
                    .findViewById(R.id.colleague_fragment_xlvi_headerview_relalayout_orgnizetag_bar);
            mLinLayoutHeadViewOrganizeTag = (LinearLayout) mFunctionTopView
                    .findViewById(R.id.contacts_frag_colleague_relalayout_tag);
            mTxtTag = (TextView) mFunctionTopView.findViewById(R.id.contacts_frag_colleague_txt_tag);
            mClickAlfaImgPrevious = (ClickAlfaImageView) mFunctionTopView
                    .findViewById(R.id.contacts_frag_colleague_imgview_previous);
            mRelaLayoutDomainView = (RelativeLayout) mFunctionTopView
                    .findViewById(R.id.contacts_frag_colleague_relalayout_domaintag);

            mLinLayoutHeadViewOrganizeTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tag returns to the root (path index 0) in colleague mode and
                    // swaps the tag bar for the colour bar.
                    if (mDomainList != null) {
                        mDomainCurrent = mDomainList.get(0);
                        refreshList(true, mDomainCurrent);
                        mTxtTag.setText("");
                        mRelaLayoutHeadViewOrganizeTagBar.setVisibility(View.GONE);
                        mRelaLayoutHeadViewLevelBar.setVisibility(View.VISIBLE);
                    }
                    checkCurLeafSelected();
                }
            });
            // 返回上一级
            mClickAlfaImgPrevious.setListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes one level up in organize mode: with the path [root, A, B], refreshList
                    // shows A and the path becomes [root, A]. Once the path is a single domain,
                    // the button is disabled.
                    if (mDomainList != null && mDomainList.size() > 1) {
                        refreshList(false, mDomainList.get(mDomainList.size() - 2));
                    }
                    if (mDomainList != null && mDomainList.size() <= 1) {
                        mClickAlfaImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_aftertriangle);
                        mClickAlfaImgPrevious.setClickable(false);
                    }
                }
            });
            // The counts passed here are fixed at construction; the else branch below updates the
            // labels on later loads.
            mColorLevelBar = new ColorLevelBar(getActivity(), mPurpleUsers.size(), mOrangeUsers.size(),
                    mBlueUsers.size(), mGreenUsers.size(), new ColorLevelBar.CallBackClickListener() {
                @Override
                public void setPurpleClickListener() {
                    // Each toggle removes or re-appends its whole bucket, so a colour that is
                    // switched back on moves to the end of the list rather than back to its old
                    // place.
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
            mLinlayoutFunction.addView(mFunctionTopView);
        } else {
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
     * Rebuilds the rank buckets, then the shown list from the buckets whose colours are switched
     * on, in purple, orange, blue, green order, after the users with a rank outside 1 to 4.
     */
    void filter(List<Object> result) {
        mAllUsers.clear();
        mPurpleUsers.clear();
        mOrangeUsers.clear();
        mBlueUsers.clear();
        mGreenUsers.clear();
        for (Object temp : result) {
            switch (((UserDetailInfo) temp).getRank()) {
                case 1:
                    mPurpleUsers.add(temp);
                    break;
                case 2:
                    mOrangeUsers.add(temp);
                    break;
                case 3:
                    mBlueUsers.add(temp);
                    break;
                case 4:
                    mGreenUsers.add(temp);
                    break;
                default:
                    mAllUsers.add(temp);
                    break;
            }
        }

        for (int i = 0; i < mAllUsers.size(); i++) {
            String temp = ((UserDetailInfo) mAllUsers.get(i)).getFirstName();
            ((UserDetailInfo) mAllUsers.get(i)).setFirstPing(PingYinUtil.converterToFirstSpell(temp)
                    .toUpperCase());
        }

        // The bucket users are not in mAllUsers at this point, so for a colour that is switched
        // off the removeAll leaves the list unchanged and the bucket simply stays out.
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
        mNewChoosePersonAdapter.setmData(mAllUsers);
        mNewChoosePersonAdapter.notifyDataSetChanged();
        countShowingUsers();
    }

    /**
     * Binds loaded data: it builds or updates the header from result, ensures the adapter exists,
     * redraws the current mode, and replaces the row click listener. That listener toggles user
     * rows (joined users are ignored) and drills into domain rows.
     */
    public void setdata(List<Object> result) {
        setmHeaderViewData(result);

        if (mNewChoosePersonAdapter == null) {
            mNewChoosePersonAdapter = new NewChoosePersonAdapterV4Support(this, null, mIsSingle, mStrJoinedUsersId);
            mXLVi.setAdapter(mNewChoosePersonAdapter);
        }
        if (mIsColleagueList) {
            showColleagueList();
        } else {
            showOrganizeList();
        }
        mXLVi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Without a header row, the list position equals the adapter index; any position
                // past the last item is ignored.
                if (mXLVi.getHeaderViewsCount() == 0 && mNewChoosePersonAdapter.getmData().size() > 0
                        && position <= mNewChoosePersonAdapter.getmData().size() - 1) {
                    if (mNewChoosePersonAdapter.getItem(position).getClass().equals(UserDetailInfo.class)) {
                        UserDetailInfo currentUser = (UserDetailInfo) mNewChoosePersonAdapter
                                .getItem(position);
                        if (!currentUser.isJoined()) {
                            // Single mode: before selecting, the first selected user found among
                            // the shown rows is deselected and removed. A selection made in
                            // another domain is not in the shown rows, so it is not cleared here.
                            if (mIsSingle) {
                                if (!currentUser.isSelected()) {
                                    for (int j = 0; j < mNewChoosePersonAdapter.getmData().size(); j++) {
                                        if (mNewChoosePersonAdapter.getItem(j).getClass()
                                                .equals(UserDetailInfo.class)) {
                                            if (((UserDetailInfo) mNewChoosePersonAdapter.getItem(j))
                                                    .isSelected()) {
                                                ((UserDetailInfo) mNewChoosePersonAdapter.getItem(j)).setSelected(false);
                                                mChoosedUsers.remove(mNewChoosePersonAdapter.getItem(j));
                                                mNewChoosePersonAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                    currentUser.setSelected(true);
                                    mStrManagerId = currentUser.getUserId();
                                    mChoosedUsers.add(currentUser);
                                } else {
                                    currentUser.setSelected(false);
                                    mStrManagerId = "";
                                    mChoosedUsers.remove(currentUser);
                                }
                            } else {
                                if (!currentUser.isSelected()) {
                                    currentUser.setSelected(true);
                                    mChoosedUsers.add(currentUser);
                                } else {
                                    // Deselecting in multi mode drops the preselected ids, so a
                                    // later domain-tree rebuild does not select them again.
                                    mStrMemberUsersId = new String[0];
                                    currentUser.setSelected(false);
                                    mChoosedUsers.remove(currentUser);
                                }
                            }
                            countSelect();
                            mNewChoosePersonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A domain row drills into it in organize mode and re-enables the back
                        // arrow that initPreviousLevelStatus may have disabled.
                        refreshList(false, (Domain) mNewChoosePersonAdapter.getItem(position));
                        mClickAlfaImgPrevious.setClickable(true);
                        mClickAlfaImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_beforetriangle);
                    }
                } else if (mXLVi.getHeaderViewsCount() > 0 && position > 0 && position <= mNewChoosePersonAdapter.getmData().size()) {// 包含Header
                    if (mNewChoosePersonAdapter.getItem(position - 1).getClass().equals(UserDetailInfo.class)) {
                        UserDetailInfo currentUser = (UserDetailInfo) mNewChoosePersonAdapter.getItem(position - 1);
                        if (!currentUser.isJoined()) {
                            if (mIsSingle) {
                                if (!currentUser.isSelected()) {
                                    for (int j = 0; j < mNewChoosePersonAdapter.getmData().size(); j++) {
                                        if (mNewChoosePersonAdapter.getItem(j).getClass()
                                                .equals(UserDetailInfo.class)) {
                                            if (((UserDetailInfo) mNewChoosePersonAdapter.getItem(j))
                                                    .isSelected()) {
                                                ((UserDetailInfo) mNewChoosePersonAdapter.getItem(j))
                                                        .setSelected(false);
                                                mChoosedUsers.remove(mNewChoosePersonAdapter.getItem(j));
                                                break;
                                            }
                                        }
                                    }
                                    currentUser.setSelected(true);
                                    mChoosedUsers.add(currentUser);
                                } else {
                                    currentUser.setSelected(false);
                                    mChoosedUsers.remove(currentUser);
                                }
                            } else {
                                if (!currentUser.isSelected()) {
                                    currentUser.setSelected(true);
                                    mChoosedUsers.add(currentUser);
                                } else {
                                    currentUser.setSelected(false);
                                    mChoosedUsers.remove(currentUser);
                                }
                            }
                            countSelect();
                            mNewChoosePersonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        refreshList(false, (Domain) mNewChoosePersonAdapter.getItem(position - 1));
                        mClickAlfaImgPrevious.setClickable(true);
                        mClickAlfaImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_beforetriangle);
                    }
                }
                checkCurLeafSelected();
            }
        });

    }

    /**
     * Builds one tag view per domain on the path. Each tag's width is the measured text width plus
     * PxAndDip.dipTopx(15), and tapping a tag opens that domain in organize mode.
     */
    private List<View> makeView(List<Domain> domains) {
        List<View> views = new LinkedList<>();
        for (Domain domain1 : domains) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            final Domain domain = domain1;
            final View view = this.getActivity().getLayoutInflater().inflate(R.layout.domain_tag, null);
            TextView domain_tag_txt = (TextView) view.findViewById(R.id.domain_tag_txt_name);
            domain_tag_txt.setText(domain.getDomainName());
            int domain_tag_txt_width = WidgetController.getWidth(domain_tag_txt);
            params1.width = domain_tag_txt_width + PxAndDip.dipTopx(getActivity(), 15);
            view.setLayoutParams(params1);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    refreshList(false, domain);
                }
            });
            views.add(view);
        }
        return views;
    }

    /**
     * Lays out the path tags. When they fit, they are placed left to right with growing left
     * margins. Otherwise the first tag is pinned left, the last pinned right, and the middle tags
     * are stacked from the right, spaced by density so that they overlap to fit.
     */
    private void addDomainTag(List<Domain> domains) {
        List<View> views = makeView(domains);
        int domaintagTotalWidth = 0;
        for (View tagView : views) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
            domaintagTotalWidth = domaintagTotalWidth + params.width;
        }
        // 个数少
        if (domaintagTotalWidth < mIntDomainTagTotal) {
            mRelaLayoutDomainView.removeAllViews();
            int distributeMargin = 0;
            for (View mOrganizeView : views) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOrganizeView.getLayoutParams();
                params.setMargins(distributeMargin, 0, 0, 0);
                mOrganizeView.setLayoutParams(params);
                mRelaLayoutDomainView.addView(mOrganizeView);
                distributeMargin = distributeMargin + mOrganizeView.getLayoutParams().width;
            }
        } else {// 个数多
            mRelaLayoutDomainView.removeAllViews();
            // For example, with 858 pixels, a first tag of 100, a last tag of 120 and 5 tags:
            // density = (858 - 120 - 100) / 3 = 212. Right margins are then 0 for the last tag,
            // 120, 332 and 544 going leftwards, and the first tag aligns left. The max with 1
            // avoids dividing by zero when there are only 2 tags.
            int density = (mIntDomainTagTotal - views.get(views.size() - 1).getLayoutParams().width - views.get(0)
                    .getLayoutParams().width)
                    / Math.max(views.size() - 2, 1);
            int distributeMargin = 0;
            for (int i = views.size() - 1; i >= 0; i--) {
                View mOrganizeView = views.get(i);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOrganizeView.getLayoutParams();
                if (i == 0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, 0, distributeMargin, 0);
                }
                mOrganizeView.setLayoutParams(params);
                mRelaLayoutDomainView.addView(mOrganizeView);
                if (i == views.size() - 1) {
                    distributeMargin = distributeMargin + mOrganizeView.getLayoutParams().width;
                } else {
                    distributeMargin = distributeMargin + density;
                }
            }
        }
        initPreviousLevelStatus();
    }

    /**
     * Returns the first domain with a null or empty parent id, or null when there is none. Callers
     * then use it as mDomainCurrent, so the tree must contain a root.
     */
    private Domain getRootDomain(Domain[] domains) {
        Domain temp = null;
        for (Domain domain : domains) {
            if (domain.getParentDomainId() == null || domain.getParentDomainId().equals("")) {
                temp = domain;
                return temp;
            }
        }
        return temp;
    }

    /**
     * Builds the path by prepending each parent until a domain's parent id is null or matches no
     * domain id. For example, B under A under root, where root has parent "", gives [root, A, B].
     */
    private List<Domain> getDomainlist(Domain domainTag, Domain[] domains) {
        LinkedList<Domain> lList = new LinkedList<>();
        lList.addFirst(domainTag);
        boolean matchComplete = false;
        while (matchComplete == false) {
            // 找不到上级时结束
            matchComplete = true;
            if (lList.get(0).getParentDomainId() != null) {
                for (Domain domain : domains) {
                    if (lList.get(0).getParentDomainId().equals(domain.getDomainId())) {
                        lList.addFirst(domain);
                        matchComplete = false;
                        break;
                    }
                }
            }
        }
        return lList;
    }

    /**
     * Recursive mode returns every user whose DomainNo starts with the current domain's DomainNo,
     * which takes in all sub-domains. Non-recursive mode returns the child domains that contain at
     * least one user, then the users whose DomainNo equals the current one exactly, with domains
     * always before users.
     */
    private List<Object> getDataList(boolean isRecursive, UserDetailInfo[] userInfos, Domain[] domains,
                                     Domain mDomainCurrent2) {
        LinkedList<Object> lList = new LinkedList<>();
        if (isRecursive) {
            for (UserDetailInfo info : userInfos) {
                if (info.getDomainNo() != null && info.getDomainNo().startsWith(mDomainCurrent2.getDomainNo())) {
                    lList.add(info);
                }
            }
        } else {
            for (Domain domain : domains) {
                if (domain.getParentDomainId() != null && domain.getParentDomainId().equals(mDomainCurrent2.getDomainId())) {
                    // The emptiness test on each child always scans the whole mAllUserList and
                    // mDomainTree, not the arrays passed in.
                    if (getDataList(true,
                            mAllUserList.toArray(new UserDetailInfo[mAllUserList.size()]), mDomainTree, domain).size() > 0) {
                        lList.add(domain);
                    }
                }
            }
            for (UserDetailInfo info : userInfos) {
                if (info.getDomainNo() != null && info.getDomainNo().equals(mDomainCurrent2.getDomainNo())) {
                    lList.add(info);
                }
            }
        }
        return lList;
    }

    /**
     * An empty or blank key shows an empty list. Otherwise each user in mAllData matches when the
     * lower-cased join of first name, domain name and role name contains the lower-cased key;
     * because the fields are joined with nothing between them, a key can match across the boundary
     * of two fields.
     */
    private void search(String searchKey) {

        String name = searchKey.trim();

        if (name == null || name.equals("")) {

            ArrayList<Object> temp = new ArrayList<>();
            if (mNewChoosePersonAdapter != null) {
                mNewChoosePersonAdapter.setmData(temp);
                mNewChoosePersonAdapter.notifyDataSetChanged();
            }
        } else {

            List<Object> mShowingObject = new ArrayList<>();

            for (Object mSearchObject : mAllData) {
                Object object = mSearchObject;
                // Every mAllData entry is cast to UserDetailInfo, which relies on mAllData only
                // ever being set from recursive lists, where domains do not appear.
                UserDetailInfo info = (UserDetailInfo) object;
                StringBuilder str = new StringBuilder();
                str.append(info.getFirstName());
                str.append(info.getDomainName());
                str.append(info.getRoleName());

                String userStr = str.toString().toLowerCase();

                name = name.toLowerCase();
                if (userStr.contains(name)) {
                    mShowingObject.add(object);
                }
            }
            mNewChoosePersonAdapter.setmData(mShowingObject);
            mNewChoosePersonAdapter.notifyDataSetChanged();
        }
        checkCurLeafSelected();
    }

    /**
     * Central navigation step: sets the current domain, recomputes the path and its tags, builds
     * the rows, sets the first-letter spellings, and removes the current user when asked.
     * Recursive lists become mAllData and go through the colour filter; drill-down lists are shown
     * as they are.
     */
    private void refreshList(boolean isRecursive, Domain mDomainCurrent) {
        this.mDomainCurrent = mDomainCurrent;
        mDomainList = getDomainlist(this.mDomainCurrent, mDomainTree);
        addDomainTag(mDomainList);

        List<Object> dataList = getDataList(isRecursive,
                mAllUserList.toArray(new UserDetailInfo[mAllUserList.size()]), mDomainTree, this.mDomainCurrent);
        Object showMeObject = new Object();
        for (Object object : dataList) {
            if (object.getClass().equals(UserDetailInfo.class)) {
                if (mIsNotShowMe
                        && ((UserDetailInfo) object).getUserId().equals(
                        Control.getControl().getmUserDeatilInfo().getUserId())) {
                    showMeObject = object;
                    continue;
                }
                UserDetailInfo userDetailInfo = (UserDetailInfo) object;
                userDetailInfo.setFirstPing(PingYinUtil.converterToFirstSpell(userDetailInfo.getFirstName().toUpperCase()));
            } else {
                Domain domainObject = (Domain) object;
                domainObject.setPinyin(PingYinUtil.converterToFirstSpell(domainObject.getDomainName().toUpperCase()));
            }
        }
        if (mIsNotShowMe) {
            dataList.remove(showMeObject);
        }
        // Only recursive lists replace mAllData, so drilling down in organize mode leaves the
        // search scope at the last colleague-mode domain.
        if (isRecursive) {
            mAllData = dataList;
            filter(dataList);
        } else {
            mNewChoosePersonAdapter.setmData(dataList);
            mNewChoosePersonAdapter.notifyDataSetChanged();
            countShowingUsers();
            checkCurLeafSelected();
        }
    }

    /**
     * Only re-derives the select-all state from the shown rows.
     */
    private void checkCurLeafSelected() {
        refreshAllselectButton();
    }

    /**
     * 所有显示的成员
     */
    void countShowingUsers() {
        mShowIngUsers.clear();
        for (int i = 0; i < mNewChoosePersonAdapter.getmData().size(); i++) {
            if (mNewChoosePersonAdapter.getmData().get(i).getClass().equals(UserDetailInfo.class)) {
                UserDetailInfo uInfo = (UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i);
                mShowIngUsers.add(uInfo);
            }
        }
        countSelect();
    }

    /**
     * 已选择的人员
     */
    public void countSelect() {
        if (mIsSingle) {
            mIsClicked = true;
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
        if (mIsClicked) {
            mClickTxtFinish.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_red);
        } else {
            mClickTxtFinish.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_white_90);
        }

        //提示群聊限制
        if (mIsMemberLimit) {
            if ((mChoosedUsers.size() + 1) > 50) {
                mImgWarning.setVisibility(View.VISIBLE);
            } else {
                mImgWarning.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 已选择的人员
     */
    void searchCountSelect() {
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
        if (mIsClicked) {
            mClickTxtFinish.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_red);
        } else {
            mClickTxtFinish.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_white_90);
        }
        //提示群聊限制
        if (mIsMemberLimit) {
            if ((mChoosedUsers.size() + 1) > 50) {
                mImgWarning.setVisibility(View.VISIBLE);
            } else {
                mImgWarning.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scans the shown rows in order. The first user that is neither selected nor joined sets
     * mBlnAllChoose to false, labels the buttons "all" and returns; if every user row is selected
     * or joined, it is set to true with "cancel all". With no user rows it keeps its previous
     * value.
     */
    void refreshAllselectButton() {
        if (mNewChoosePersonAdapter.getmData() == null) {
            return;
        }
        if (mNewChoosePersonAdapter.getmData().size() == 0) {
            if (mRelLayoutSearching.getVisibility() == View.VISIBLE) {
                mClickTvSearchTxtAll.setText(getString(com.syrevel.rpsdk.R.string.chooseperson_all));
            }
        }
        for (int i = 0; i < mNewChoosePersonAdapter.getmData().size(); i++) {
            if (mNewChoosePersonAdapter.getmData().get(i).getClass().equals(UserDetailInfo.class)) {
                if (((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).isSelected()
                        || ((UserDetailInfo) mNewChoosePersonAdapter.getmData().get(i)).isJoined()) {
                    mBlnAllChoose = true;
                    mClickTxtSelectAll.setText(getString(com.syrevel.rpsdk.R.string.chooseperson_all_cancel));
                    if (mRelLayoutSearching.getVisibility() == View.VISIBLE) {
                        mClickTvSearchTxtAll.setText(getString(com.syrevel.rpsdk.R.string.chooseperson_all_cancel));
                    }
                } else {
                    mBlnAllChoose = false;
                    if (mRelLayoutToSearch.getVisibility() == View.VISIBLE) {
                        mClickTxtSelectAll.setText(getString(com.syrevel.rpsdk.R.string.chooseperson_all));
                    }
                    if (mRelLayoutSearching.getVisibility() == View.VISIBLE) {
                        mClickTvSearchTxtAll.setText(getString(com.syrevel.rpsdk.R.string.chooseperson_all));
                    }
                    return;
                }
            }
        }
        return;
    }

    /**
     * Writes one phone contact: an empty raw contact first, then data rows that refer to its id
     * for the display name, for the alternate phone as a mobile number, and for the domain and
     * role joined as the organisation title. Any exception returns false, and rows already
     * inserted stay in place.
     */
    private static boolean doInsertIntoContact(Context context, UserDetailInfo contact) {
        try {
            ContentValues values = new ContentValues();
            Uri contactUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(contactUri);
            String displayName = contact.getFirstName();
            String phoneNumber = contact.getAlternatePhone();
            String domainName = contact.getDomainName();
            String roleName = contact.getRoleName();
            // Domain "Sales" and role "Manager" give "SalesManager". If only one is null it counts
            // as empty, and when both are null no organisation row is written.
            String company = domainName == null && roleName == null ? null
                    : (domainName == null ? "" : domainName) + (roleName == null ? "" : roleName);

            if (displayName != null) {
                values.clear();
                values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
                values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                {
                    int mIndex = displayName.length() / 2;
                    values.put(StructuredName.DISPLAY_NAME, displayName);
                    values.put(StructuredName.GIVEN_NAME, (String) null);
                    values.put(StructuredName.FAMILY_NAME, (String) null);
                }
                context.getContentResolver().insert(Data.CONTENT_URI, values);
            }
            if (phoneNumber != null) {
                values.clear();
                values.put(Phone.RAW_CONTACT_ID, rawContactId);
                values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, phoneNumber);
                values.put(Phone.TYPE, Phone.TYPE_MOBILE);
                context.getContentResolver().insert(Data.CONTENT_URI, values);
            }
            if (company != null) {
                values.clear();
                values.put(Organization.RAW_CONTACT_ID, rawContactId);
                values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
                values.put(Organization.TITLE, company);
                context.getContentResolver().insert(Data.CONTENT_URI, values);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the spinner and starts a data sync. Because the handler compares the reply's "UUID"
     * entry with UUID_syncData, replies to other sync requests are ignored. 0 closes the spinner
     * and -1 toasts a failure and closes it.
     */
    private void syncData() {
        new CancelProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");
        UUID_syncData = new UserService().syncData(getActivity(), "UserService", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (((HashMap<String, String>) msg.obj).get("UUID").equals(UUID_syncData)) {
                    switch (msg.what) {
                        case 0:
                            DialogFragment newFragment = (DialogFragment) getActivity()
                                    .getFragmentManager().findFragmentByTag("sync_pg");
                            if (newFragment != null) {
                                if (newFragment.getDialog() != null) {
                                    if (newFragment.getDialog().isShowing()) {
                                        newFragment.dismiss();
                                    }
                                }
                            }
                            break;
                        case -1:
                            Toast.makeText(getActivity(), " sync fail", Toast.LENGTH_SHORT).show();
                            DialogFragment newFragment1 = (DialogFragment) getActivity()
                                    .getFragmentManager().findFragmentByTag("sync_pg");
                            if (newFragment1 != null) {
                                if (newFragment1.getDialog() != null) {
                                    if (newFragment1.getDialog().isShowing()) {
                                        newFragment1.dismiss();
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
     * Removes whatever fragment fills the container in the parent fragment's child manager, with
     * the slide-out animation. commitAllowingStateLoss lets this run from async callbacks after
     * state is saved, and executePendingTransactions applies it at once. It needs a parent
     * fragment, and it commits nothing when the container is empty.
     */
    private void setFragmentOutWay() {
        ft = getParentFragment().getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.out_from_bottom_200ms, R.anim.out_from_bottom_200ms);
        Fragment mFragment = getParentFragment().getChildFragmentManager()
                .findFragmentById(R.id.new_chooseperson_linlayout_fragment);
        if (mFragment != null) {
            ft.remove(mFragment);
            ft.commitAllowingStateLoss();
            getParentFragment().getChildFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onDestroy() {
        // unregister bus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
