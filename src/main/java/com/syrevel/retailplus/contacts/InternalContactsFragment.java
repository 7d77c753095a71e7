/*
 * Shows the user's internal contacts in a pull-to-refresh list ordered by PinyinComparator, with
 * four rank toggles (ranks 1 to 4 drawn purple, orange, blue and green), a text search, a
 * single-tag filter and in-row tag editing. Data comes back through Handlers. initData asks the
 * user service for the list, the handler splits the users into one list per rank plus mAllData,
 * and search() rebuilds the adapter's array from mAllData, the search box and mStrTag. A rank
 * toggle adds its list to mAllData or removes it, and then search runs. A tag edit goes through
 * one shared dialog; a successful save updates the row in place, clears the cached list and
 * refetches it, and the public static mIsOldRefresh flag makes onResume clear the cache and reload
 * through the refresh handler.
 */
package com.syrevel.retailplus.contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.GetUserExistTagResponseObject;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.PingYinUtil;
import com.syrevel.util.PinyinComparator;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.SideBar;
import com.syrevel.widget.TagListDialog;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 内部联系人fragment
 */
public class InternalContactsFragment extends Fragment implements XListView.IXListViewListener,
        ActivityInterface {

    /**
     * Kept across onCreateView calls, so the layout is inflated and findView, initData and
     * addAction run only the first time; later calls return the same view tree with its listeners
     * already wired.
     */
    private View rootView;
    //4个等级选项，查看不同等级的用户
    private LinearLayout mLinlayoutPurple, mLinLayoutOrange, mLinLayoutBlue, mLinLayoutGreen;
    /**
     * True while a rank is shown. Each rank button flips its own flag, and setRefreshData reads
     * all four so that ranks hidden before a refresh stay hidden after it.
     */
    private Boolean mIsFocusPurple = true, mIsFocusOrange = true, mIsFocusBlue = true,
            mIsFocusGreen = true;
    private XListView mLiv;
    /**
     * Owns the array actually on screen; search, flushListview, setdata and setRefreshData all
     * replace that array through setmData, and the tag handlers index into it.
     */
    private InternalContactsLviAdapter mAdapterLiv;
    private ImageView mImgviewInvite;
    private TextView mTxtPurple, mTxtBlue, mTxtOrange, mTxtGreen;
    private ProgressDialog mProgress;
    private SideBar mSideBar;
    /**
     * Response of the first load, written only by mHandler.
     */
    private GetUserInfoListResponseObject mResponseObject;
    private EditText mEdtSearch;
    private ImageView mImgviewCancel;
    private RelativeLayout mRelalayoutNormal, mRelalayoutFilter;
    private ImageView mImgviewTag;//长按取消过滤
    private ImageView mImgviewBack, mImgviewFilter;
    private RelativeLayout mRelalayoutSelectTag;
    private RelativeLayout mRelalayoutHaveTag;
    private TextView mTxtTag;
    /**
     * Active tag filter; null or empty means no filter. It is set from the tag popup through
     * mHandlerTag or by long-pressing a tag chip in a row, and cleared by long-pressing either tag
     * button.
     */
    private String mStrTag;//点击过滤出来的
    /**
     * Created on the first tag edit and reused afterwards, together with mAutoTxtTag, which lives
     * inside its layout.
     */
    private Dialog mDialog;
    private AutoCompleteTextView mAutoTxtTag;
    /**
     * Non-null only when setListView added the export header row, which is why the language
     * handler checks it before setting the text.
     */
    private TextView mExportToPhone;//导出到手机
    /**
     * 保存所有显示的数据
     */
    private List<UserDetailInfo> mAllData = new ArrayList<UserDetailInfo>();
    /**
     * 保存紫色数据
     */
    private List<UserDetailInfo> mPurpleData = new ArrayList<UserDetailInfo>();
    /**
     * 保存橙色数据
     */
    private List<UserDetailInfo> mOrangeData = new ArrayList<UserDetailInfo>();
    /**
     * 保存蓝色数据
     */
    private List<UserDetailInfo> mBlueData = new ArrayList<UserDetailInfo>();
    /**
     * 保存绿色数据
     */
    private List<UserDetailInfo> mGreenData = new ArrayList<UserDetailInfo>();
    private ImageView mImgviewSearch;
    /**
     * True while the filter bar is shown; getView then shows each row's three tag chips instead of
     * the normal row content.
     */
    private boolean mIsShowTag = false;
    /**
     * Screen height in pixels, used to cap the tag popup at half the screen when it lists more
     * than 7 entries.
     */
    private int mIntScreenHeight;
    /**
     * 标识要添加标签的是item几
     */
    private int mIntItemIndex;
    /**
     * 标示要添加第几个标签
     */
    private int mIntTagIndex;
    /**
     * Trimmed text from the tag dialog, with an empty string turned into null. It is sent to
     * setUserTag, and after a successful save mHandlerAddTag writes it into slot mIntTagIndex of
     * row mIntItemIndex.
     */
    private String mStrInputTag;

    /**
     * EventBus subscriber for the "chagneLanguage" tag. It reloads the export header text from
     * resources so that it follows the new language; the int argument is not read. Registration
     * happens in initData and removal in onDestroy.
     */
    @Subscriber(tag = "chagneLanguage")
    private void chagneLanguage(int chageLanguage) {
        if (mExportToPhone != null) {
            mExportToPhone.setText(getResources().getString(R.string.contacts_exporttophone));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while the static flag is set. It shows a progress dialog and deletes this
        // user's cached GetUserInfoList record so that the service fetches fresh data. It then
        // blanks the four counts and the list and requests the list through mHandlerRefresh, which
        // honours the current rank toggles.
        if (mIsOldRefresh) {
            mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
            // 清缓存
            DBCacheService. getInstance(getActivity()).deleteRecord(
                    Control. getControl().getmUserDeatilInfo().getUserId(), Common. USER_URL
                            + "GetUserInfoList");
            mTxtPurple.setText("");
            mTxtBlue.setText("");
            mTxtOrange.setText("");
            mTxtGreen.setText("");
            // An empty array keeps the list blank while the reload is pending; setmData sorts it,
            // which does nothing on zero elements.
            mAdapterLiv.setmData( new UserDetailInfo[0]);
            mAdapterLiv.notifyDataSetChanged();
            // Cleared before the request is sent, so a second onResume before the reply arrives
            // does not start another reload.
            mIsOldRefresh= false;
            Control. getControl().getUserService()
                    .getUserInfoList(getActivity(), mHandlerRefresh, 0);
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public InternalContactsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 判断rootView是否为空，null就inflate
        if (rootView == null) {
            // Inflated with attachToRoot false, because the fragment machinery attaches the
            // returned view itself.
            rootView = inflater.inflate(R.layout.internal_contacts, container, false);
            findView();
            initData();
            addAction();
        }
        return rootView;
    }

    /**
     * Static, so the flag is shared by every instance of this fragment; onResume reads it and
     * resets it to false.
     */
    public static boolean mIsOldRefresh;

    @Override
    public void findView() {
        // Must run before initData and addAction, since both dereference the view fields bound
        // here.
        mLinlayoutPurple = (LinearLayout) rootView
                .findViewById(R.id.internal_contacts_linlayout_purple);
        mLinLayoutOrange = (LinearLayout) rootView
                .findViewById(R.id.internal_contacts_linlayout_orange);
        mLinLayoutBlue = (LinearLayout) rootView.findViewById(R.id.internal_contacts_linlayout_blue);
        mLinLayoutGreen = (LinearLayout) rootView
                .findViewById(R.id.internal_contacts_linlayout_green);
        mLiv = (XListView) rootView.findViewById(R.id.internal_contacts_liv);
        mSideBar = (SideBar) rootView.findViewById(R.id.internal_contacts_sidebar);
        mImgviewInvite = (ImageView) rootView.findViewById(R.id.internal_contacts_imgview_invite);
        mTxtPurple = (TextView) rootView.findViewById(R.id.internal_contacts_txt_purple);
        mTxtBlue = (TextView) rootView.findViewById(R.id.internal_contacts_txt_blue);
        mTxtOrange = (TextView) rootView.findViewById(R.id.internal_contacts_txt_orange);
        mTxtGreen = (TextView) rootView.findViewById(R.id.internal_contacts_txt_green);
        mEdtSearch = (EditText) rootView.findViewById(R.id.internal_contacts_edttxt_search);
        mImgviewCancel = (ImageView) rootView.findViewById(R.id.internal_contacts_imgview_cancle);
        mRelalayoutNormal = (RelativeLayout) rootView
                .findViewById(R.id.internal_contacts_relalayout_normal);
        mRelalayoutFilter = (RelativeLayout) rootView
                .findViewById(R.id.internal_contacts_relalayout_filter);
        mImgviewTag = (ImageView) rootView.findViewById(R.id.internal_contacts_imgview_tag);
        mImgviewBack = (ImageView) rootView.findViewById(R.id.internal_contacts_imgview_back);
        mImgviewFilter = (ImageView) rootView.findViewById(R.id.internal_contacts_imgview_filter);
        mRelalayoutSelectTag = (RelativeLayout) rootView.findViewById(R.id.internal_contacts_relalayout_selecttag);
        mRelalayoutHaveTag = (RelativeLayout) rootView.findViewById(R.id.internal_contacts_relalayout_havetag);
        mTxtTag = (TextView) rootView.findViewById(R.id.internal_contacts_txt_tag);
    }

    @Override
    public void initData() {
        // setListView installs the adapter before the request is sent, because mHandler's path
        // through setdata writes into mAdapterLiv.
        EventBus.getDefault().register(this);
        mSideBar.setListView(mLiv);
        setListView();
        mIntScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // The progress dialog opened here is closed by mHandler whatever the outcome code is.
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
        // Uses mHandler, so the first result goes through setdata, which appends to the lists that
        // setListView has just emptied.
        Control. getControl().getUserService()
                .getUserInfoList(getActivity(), mHandler, 0);
    }

    @Override
    public void addAction() {
        // 点击紫色选项，将mIsFocusPurple反向，如果mIsFocusPurple==false,就在列表中添加或者移除所有的紫色高级别用户
        mLinlayoutPurple.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When purple is shown, the button dims to 30% opacity and every purple user is
                // removed from mAllData; otherwise full opacity returns and the purple users are
                // appended back. Appended users land at the end of mAllData, but setmData sorts
                // the array, so the screen keeps pinyin order.
                if (mIsFocusPurple) {
                    mLinlayoutPurple.setAlpha((float) 0.3);
                    mAllData.removeAll(mPurpleData);
                } else {
                    mLinlayoutPurple.setAlpha(1);
                    mAllData.addAll(mPurpleData);
                }
                // Flipped after the branch, because the branch has to act on the old value.
                mIsFocusPurple = !mIsFocusPurple;
                // flushListview runs before search, which then rebuilds the adapter array from
                // mAllData.
                flushListview();
                search();
            }
        });
        // 逻辑同上
        mLinLayoutOrange.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same toggle as purple, except that the flag is set inside each branch instead of
                // flipped afterwards.
                if (mIsFocusOrange) {
                    mLinLayoutOrange.setAlpha((float) 0.3);
                    mIsFocusOrange = false;
                    mAllData.removeAll(mOrangeData);
                } else {
                    mLinLayoutOrange.setAlpha(1);
                    mIsFocusOrange = true;
                    mAllData.addAll(mOrangeData);
                }
                // flushListview pushes the new mAllData into the adapter, and search then lays the
                // text and tag filters over it, so the final array respects the rank toggles, the
                // search box and the tag together.
                flushListview();
                search();
            }
        });
        // 逻辑同上
        mLinLayoutBlue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mIsFocusBlue) {
                    mLinLayoutBlue.setAlpha((float) 0.3);
                    mIsFocusBlue = false;
                    mAllData.removeAll(mBlueData);
                } else {
                    mLinLayoutBlue.setAlpha(1);
                    mIsFocusBlue = true;
                    mAllData.addAll(mBlueData);
                }
                flushListview();
                search();
            }
        });
        // 逻辑同上
        mLinLayoutGreen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mIsFocusGreen) {
                    mLinLayoutGreen.setAlpha((float) 0.3);
                    mIsFocusGreen = false;
                    mAllData.removeAll(mGreenData);
                } else {
                    mLinLayoutGreen.setAlpha(1);
                    mIsFocusGreen = true;
                    mAllData.addAll(mGreenData);
                }
                flushListview();
                search();
            }
        });
        // 点击邀请同事
        mImgviewInvite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Colleague invitation is gated on a rights flag checked by Tool.haveAuth against
                // the rights held by Control; without it a toast is shown and nothing opens.
                if (Tool.haveAuth(Control. getControl().getRights(), 131072L)) {
                    Intent intent = new Intent(getActivity(), InviteColleagueActivity.class);
                    startActivity(intent);
                } else {
                    Tool.showToast(R.string.have_no_auth);
                }
            }
        });
        mEdtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns search against the whole of mAllData, so deleting characters
                // widens the result again instead of searching inside the previous result.
                search();
            }
        });
        // 点击取消搜索文字
        mImgviewCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which reruns search with an empty
                // query and restores the unfiltered list, apart from any tag filter.
                mEdtSearch.setText("");
            }
        });
        // 显示标签
        mImgviewTag.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Enters tag mode. Rows switch to their tag chips on the next redraw, the normal
                // bar slides out, and the filter bar slides in.
                if (mAdapterLiv != null) {
                    mIsShowTag = true;
                    mAdapterLiv.notifyDataSetChanged();
                }
                mRelalayoutNormal.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
                mRelalayoutNormal.setVisibility(View.GONE);
                mRelalayoutFilter.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
                mRelalayoutFilter.setVisibility(View.VISIBLE);
            }
        });
        mImgviewTag.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long press clears an active tag filter, resets the selector look and the
                // button's icon, and reruns search. Returning true consumes the event, so the
                // click handler does not also fire and enter tag mode.
                if (mStrTag != null && !"".equals(mStrTag)) {
                    mStrTag = null;
                    refreshSelectTag();
                    search();
                    mImgviewTag.setBackgroundResource(R.drawable.input_selt5);
                    mImgviewTag.setImageResource(R.drawable.imgview_tag);
                }
                return true;
            }
        });
        // 取消标签显示
        mImgviewBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves tag mode. mStrTag survives leaving the bar, so the tag button's
                // background and icon are then chosen to show whether a filter is still in effect.
                if (mAdapterLiv != null) {
                    mIsShowTag = false;
                    mAdapterLiv.notifyDataSetChanged();
                }
                mRelalayoutFilter.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
                mRelalayoutFilter.setVisibility(View.GONE);
                mRelalayoutNormal.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
                mRelalayoutNormal.setVisibility(View.VISIBLE);
                if (mStrTag != null && !"".equals(mStrTag)) {
                    mImgviewTag.setBackgroundResource(R.drawable.bg_choose_have_tag_imgview);
                    mImgviewTag.setImageResource(R.drawable.imgview_choose_tag3);
                } else {
                    mImgviewTag.setBackgroundResource(R.drawable.input_selt5);
                    mImgviewTag.setImageResource(R.drawable.imgview_tag);
                }
            }
        });
        mRelalayoutSelectTag.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fetches the tags already in use; mHandlerGetUserExistTag builds the selection
                // popup from the reply.
                Control. getControl().getUserService()
                        .getUserExistTag(getActivity(), mHandlerGetUserExistTag);
            }
        });
        mRelalayoutSelectTag.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Same clear-on-long-press as on the tag button, so the filter can be dropped from
                // the filter bar as well.
                if (mStrTag != null && !"".equals(mStrTag)) {
                    mStrTag = null;
                    refreshSelectTag();
                    search();
                    mImgviewTag.setBackgroundResource(R.drawable.input_selt5);
                    mImgviewTag.setImageResource(R.drawable.imgview_tag);
                }
                return true;
            }
        });
    }

    /**
     * Rebuilds the adapter array from the search box and the tag filter. With an empty box it
     * starts from mAllData. Otherwise it filters mAllData by the search text, so earlier
     * filtering of the adapter array does not narrow the result.
     */
    private void search() {
        // Trimmed first, so a query of only spaces counts as empty and shows everything.
        String searchStr = mEdtSearch.getText().toString().trim();
        if (searchStr == null || searchStr.equals("")) {
            if (mAllData != null && mAdapterLiv != null) {
                mAdapterLiv.setmData( mAllData.toArray(new UserDetailInfo[mAllData.size()]));
            }
        } else {
            // 用户查询
            List<UserDetailInfo> searchData = new ArrayList<UserDetailInfo>();
            for (UserDetailInfo u : mAllData) {
                // Matching runs on first name, domain name and role name joined without separators
                // and lowercased. For example "Li", "Sales" and "Clerk" give "lisalesclerk", so
                // the query "sclerk" matches across the field boundary.
                String strSearched = (u.getFirstName() + u.getDomainName()
                        + u.getRoleName()).toLowerCase();
                if (strSearched.contains(searchStr.toLowerCase())) {
                    searchData.add(u);
                }
            }
            mAdapterLiv.setmData( searchData.toArray(new UserDetailInfo[searchData
                    .size()]));
        }
        // The tag pass runs second, over the array the text pass just set. It keeps users whose
        // tag 1, 2 or 3 equals mStrTag exactly, with case counting.
        if (mStrTag != null && !mStrTag.equals("")) {
            List<UserDetailInfo> searchTagData = new ArrayList<UserDetailInfo>();
            for (UserDetailInfo u : mAdapterLiv.getmData()) {
                if (mStrTag.equals(u.getTag1()) || mStrTag.equals(u.getTag2())
                        || mStrTag.equals(u.getTag3())) {
                    searchTagData.add(u);
                }
            }
            mAdapterLiv.setmData( searchTagData.toArray(new UserDetailInfo[searchTagData
                    .size()]));
        }
        // One notify at the end covers both the text pass and the tag pass.
        mAdapterLiv.notifyDataSetChanged();
    }

    /**
     * 给listview设置adapter
     */
    private void setListView() {
        // Empties all five lists and starts the adapter on an empty array; the data arrives later
        // through setdata.
        mAllData.clear();
        mPurpleData.clear();
        mBlueData.clear();
        mOrangeData.clear();
        mGreenData.clear();
        mAdapterLiv = new InternalContactsLviAdapter(getActivity(), this.rootView, mAllData
                .toArray(new UserDetailInfo[mAllData.size()]));
        mLiv.setAdapter(mAdapterLiv);
        mLiv.setXListViewListener( this);
        // The export header row is added only when Control allows exporting the address book.
        // Tapping it opens PhoneAddMemberChooseActivity, and its text view is kept in
        // mExportToPhone for language changes.
        if (Control. getControl().isCanExportAddressBook()) {
            //导出到手机
            View v = getActivity().getLayoutInflater().inflate(R.layout.internalcontacts_item_top, null);
            TextView tvInvite= (TextView) v.findViewById(R.id.internal_contacts_liv_item_txt_name);
            mExportToPhone=tvInvite;
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), PhoneAddMemberChooseActivity.class);
                    startActivity(i);
                }
            });
            mLiv.addHeaderView(v);
        }
        // A blank footer adds 56dp of empty space below the last row.
        TextView tv = new TextView(getActivity());
        tv.setHeight(PxAndDip.dipTopx(getActivity(), 56));
        mLiv.addFooterView(tv);
    }

    /**
     * 刷新列表
     */
    private void flushListview() {
        // Copies the current mAllData into the adapter without applying the search or tag filters;
        // callers follow it with search when those must apply.
        if (mAllData != null && mAdapterLiv != null) {
            mAdapterLiv.setmData( mAllData.toArray(new UserDetailInfo[mAllData.size()]));
            mAdapterLiv.notifyDataSetChanged();
        }
    }

    /**
     * 处理获取的所有data，对应不同等级取出来存到响应的数组中，方便取用
     */
    public void setdata(GetUserInfoListResponseObject data) {
        // Appends and never clears, so it depends on the lists being empty before the first call,
        // which setListView ensures. Every user enters mAllData whatever the toggles say, while
        // only ranks 1 to 4 are also put into a rank list. A user with any other rank is therefore
        // never removed by a toggle.
        for (UserDetailInfo o : data.getData()) {
            switch (o.getRank()) {
                case 1:
                    mPurpleData.add(o);
                    break;
                case 2:
                    mOrangeData.add(o);
                    break;
                case 3:
                    mBlueData.add(o);
                    break;
                case 4:
                    mGreenData.add(o);
                    break;
            }
            mAllData.add(o);
        }
        // search runs right after this and sets the adapter array again from mAllData with the
        // filters applied.
        mAdapterLiv.setmData( mAllData.toArray(new UserDetailInfo[mAllData.size()]));
        search();
    }

    private void setRefreshData(GetUserInfoListResponseObject data) {
        // Clears all five lists before refilling, so repeated refreshes do not duplicate users.
        mAllData.clear();
        mPurpleData.clear();
        mOrangeData.clear();
        mBlueData.clear();
        mGreenData.clear();
        for (UserDetailInfo o : data.getData()) {
            switch (o.getRank()) {
                case 1:
                    mPurpleData.add(o);
                    // A user goes into mAllData only if its rank is currently shown. Example: with
                    // orange toggled off, a reloaded rank 2 user fills mOrangeData but not
                    // mAllData, and turning orange back on appends it. A rank outside 1 to 4
                    // matches no case and is added to no list.
                    if (mIsFocusPurple)
                        mAllData.add(o);
                    break;
                case 2:
                    mOrangeData.add(o);
                    if (mIsFocusOrange)
                        mAllData.add(o);
                    break;
                case 3:
                    mBlueData.add(o);
                    if (mIsFocusBlue)
                        mAllData.add(o);
                    break;
                case 4:
                    mGreenData.add(o);
                    if (mIsFocusGreen)
                        mAllData.add(o);
                    break;
            }
        }
        mAdapterLiv.setmData(mAllData.toArray(new UserDetailInfo[mAllData.size()]));
        search();
    }

    /**
     * 获取等级，对数量分别计数，并设置
     *
     * @param users 数据
     */
    private void setRank(UserDetailInfo[] users) {
        // Counts come from the full response, not the filtered list, so they do not change when
        // toggles, search or the tag filter change. Example: ranks [1, 1, 3, 5] give purple 2,
        // orange 0, blue 1 and green 0; rank 5 is not counted. A null array leaves the texts as
        // they were.
        if (users != null) {
            int purplePeo = 0;
            int orangePeo = 0;
            int bluePeo = 0;
            int greenPeo = 0;
            for (UserDetailInfo u : users) {
                switch (u.getRank()) {
                    case 1:
                        purplePeo += 1;
                        break;
                    case 2:
                        orangePeo += 1;
                        break;
                    case 3:
                        bluePeo += 1;
                        break;
                    case 4:
                        greenPeo += 1;
                        break;
                }
            }
            mTxtPurple.setText(purplePeo + "");
            mTxtOrange.setText(orangePeo + "");
            mTxtBlue.setText(bluePeo + "");
            mTxtGreen.setText(greenPeo + "");
        }
    }

    /**
     * 联系人列表adapter
     */
    class InternalContactsLviAdapter extends BaseAdapter implements SectionIndexer {
        /**
         * The array on screen, sorted in place by PinyinComparator whenever it is set. Row
         * positions in click handlers and the tag dialog index into it.
         */
        private UserDetailInfo[] mData;
        private LayoutInflater mLayoutInflater;
        private Context context;
        /**
         * One downloader shared by all rows for loading portraits.
         */
        private AbImageDownloader mAbImageDownloader = null;
        private View rootView;

        /**
         * Sorts the caller's array in place. Only non-empty arrays are sorted, so a null array is
         * stored without error.
         */
        public InternalContactsLviAdapter(Context context, View rootView, UserDetailInfo[] data) {
            mAbImageDownloader = new AbImageDownloader(context);
            mLayoutInflater = LayoutInflater.from(context);
            this.rootView = rootView;
            this.mData = data;
            this.context = context;
            if (mData != null && mData.length > 0) {
                Arrays.sort(mData, new PinyinComparator());
            }
        }

        /**
         * Same as the other constructor but leaves rootView null.
         */
        public InternalContactsLviAdapter(Context context, UserDetailInfo[] data) {
            mAbImageDownloader = new AbImageDownloader(context);
            mLayoutInflater = LayoutInflater.from(context);
            this.mData = data;
            this.context = context;
            if (mData != null && mData.length > 0) {
                Arrays.sort(mData, new PinyinComparator());
            }
        }

        @Override
        public int getCount() {
            // Expects mData to be non-null; every caller in this class passes an array built with
            // toArray.
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids change whenever filtering or sorting reorders the
            // array.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // Holder pattern: views are looked up once per inflated row and then reused from the
            // tag on recycled rows.
            if (convertView == null) {
                // ViewHolder设置
                convertView = mLayoutInflater.inflate(R.layout.internal_contacts_liv_item, null);
                holder = new Holder();
                holder.txtName = (TextView) convertView
                        .findViewById(R.id.internal_contacts_liv_item_txt_name);
                holder.txtName2 = (TextView) convertView
                        .findViewById(R.id.internal_contacts_liv_item_txt_name2);
                holder.txtDomain = (TextView) convertView
                        .findViewById(R.id.internal_contacts_liv_item_txt_domain);
                holder.txtLine = (TextView) convertView.findViewById(R.id.unit_liv_item_txt_line);
                holder.imgViewPhoto = (ImageView) convertView
                        .findViewById(R.id.internal_contacts_liv_item_imgview);
                holder.imgViewRank = (ImageView) convertView
                        .findViewById(R.id.internal_contacts_liv_item_imgview_rank);
                // The layout's own rank background is saved once, when the row is inflated, so the
                // default rank case can restore it after a recycled row was given a colour.
                holder.defaultRankBackground = holder.imgViewRank.getBackground();
                holder.linLayoutTag = (LinearLayout) convertView
                        .findViewById(R.id.internal_contacts_liv_item_linlayout_tag);
                holder.txtTagOne = (TextView) convertView
                        .findViewById(R.id.internal_contacts_liv_item_txt_tagone);
                holder.txtTagTwo = (TextView) convertView
                        .findViewById(R.id.internal_contacts_liv_item_txt_tagtwo);
                holder.txtTagThree = (TextView) convertView
                        .findViewById(R.id.internal_contacts_liv_item_txt_tagthree);
                holder.relalayoutNormal = (RelativeLayout) convertView
                        .findViewById(R.id.internal_contacts_liv_item_relalayout_normal);
                holder.relalayoutTag = (RelativeLayout) convertView
                        .findViewById(R.id.internal_contacts_liv_item_relalayout_tag);
                holder.relalayoutLock = (RelativeLayout) convertView
                        .findViewById(R.id.internal_contacts_liv_item_relalayout_lock);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The name is the first name, a space, then the surname, skipping nulls. Example:
            // "Wei" and "Zhang" give "Wei Zhang", and a first name alone gives "Wei " with a
            // trailing space. Both name views get the same text.
            String name = "";
            // 设置列表文字
            if (mData[position].getFirstName() != null) {
                name += mData[position].getFirstName() + " ";
            }
            if (mData[position].getSurName() != null) {
                name += mData[position].getSurName();
            }
            holder.txtName.setText(name);
            //添加显示名字2
            holder.txtName2.setText(name);
            // 默认用户头像
            holder.imgViewPhoto.setImageResource(R.drawable.image_head1_whitebg);
            if (mData[position].getPortrait() != null) {
                // 获取用户头像
                String imgUrl = mData[position].getPortrait();
                mAbImageDownloader.display(holder.imgViewPhoto, imgUrl);
            }
            // Listeners are rebuilt in every getView so they capture the current position. A tap
            // stores the row and tag slot in fragment fields, which the dialog's submit and
            // mHandlerAddTag read later, and opens the dialog prefilled with that slot's current
            // tag.
            holder.txtTagOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntItemIndex = position;
                    mIntTagIndex = 1;
                    inputTag(mData[position].getTag1());
                }
            });
            holder.txtTagTwo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntItemIndex = position;
                    mIntTagIndex = 2;
                    inputTag(mData[position].getTag2());
                }
            });
            holder.txtTagThree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntItemIndex = position;
                    mIntTagIndex = 3;
                    inputTag(mData[position].getTag3());
                }
            });
            // Long press toggles the filter. Pressing the tag that is already active clears it,
            // and any other tag becomes the active one; a null tag does nothing. Example: with
            // mStrTag "VIP", long-pressing a "VIP" chip clears it, and long-pressing "New" sets
            // "New".
            holder.txtTagOne.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mData[position].getTag1() != null) {
                        if (mStrTag != null && mStrTag.equals(mData[position].getTag1())) {
                            mStrTag = null;
                        } else {
                            mStrTag = mData[position].getTag1();
                        }
                        refreshSelectTag();
                        search();
                    }
                    return true;
                }
            });
            holder.txtTagTwo.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mData[position].getTag2() != null) {
                        if (mStrTag != null && mStrTag.equals(mData[position].getTag2())) {
                            mStrTag = null;
                        } else {
                            mStrTag = mData[position].getTag2();
                        }
                        refreshSelectTag();
                        search();
                    }
                    return true;
                }
            });
            holder.txtTagThree.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mData[position].getTag3() != null) {
                        if (mStrTag != null && mStrTag.equals(mData[position].getTag3())) {
                            mStrTag = null;
                        } else {
                            mStrTag = mData[position].getTag3();
                        }
                        refreshSelectTag();
                        search();
                    }
                    return true;
                }
            });
            // 显示图片，颜色等
            switch (mData[position].getRank()) {
                case 1:
                    holder.imgViewRank.setBackgroundResource(R.color.purple);
                    break;
                case 2:
                    holder.imgViewRank.setBackgroundResource(R.color.orange);
                    break;
                case 3:
                    holder.imgViewRank.setBackgroundResource(R.color.blue);
                    break;
                case 4:
                    holder.imgViewRank.setBackgroundResource(R.color.green);
                    break;
                default:
                    holder.imgViewRank.setBackground(holder.defaultRankBackground);
                    break;
            }
            // The divider line shows only under the last row of the current array.
            if (position == mData.length - 1) {
                holder.txtLine.setVisibility(View.VISIBLE);
            } else {
                holder.txtLine.setVisibility(View.GONE);
            }
            // A non-empty display position is used as the subtitle as it stands. Otherwise the
            // domain and role names are joined with a space, skipping nulls; for example domain
            // "East" with no role gives "East ".
            String DisplayPosition = mData[position].getDisplayPosition();
            if(DisplayPosition!=null&&DisplayPosition.length()>0){
                holder.txtDomain.setText(DisplayPosition);
            }else {
                String strDomainName = mData[position].getDomainName();
                String strRoleName = mData[position].getRoleName();
                StringBuilder sb = new StringBuilder();
                if (strDomainName != null) {
                    sb.append(strDomainName).append(" ");
                }
                if (strRoleName != null) {
                    sb.append(strRoleName);
                }
                holder.txtDomain.setText(sb.toString());
            }
            // In tag mode the chip whose text equals mStrTag gets the highlighted background and
            // white text, and the others get the dim style. Each branch sets both background and
            // colour so recycled rows carry no stale highlight.
            if (mIsShowTag) {
                holder.relalayoutNormal.setVisibility(View.GONE);
                holder.relalayoutTag.setVisibility(View.VISIBLE);
                holder.txtTagOne.setText(mData[position].getTag1());
                holder.txtTagTwo.setText(mData[position].getTag2());
                holder.txtTagThree.setText(mData[position].getTag3());
                if (mStrTag != null) {
                    if (mStrTag.equals(mData[position].getTag1())) {
                        holder.txtTagOne.setBackgroundResource(R.drawable.imgview_tag5);
                        holder.txtTagOne.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        holder.txtTagOne.setBackgroundResource(R.drawable.imgview_tag4);
                        holder.txtTagOne.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    }
                    if (mStrTag.equals(mData[position].getTag2())) {
                        holder.txtTagTwo.setBackgroundResource(R.drawable.imgview_tag5);
                        holder.txtTagTwo.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        holder.txtTagTwo.setBackgroundResource(R.drawable.imgview_tag4);
                        holder.txtTagTwo.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    }
                    if (mStrTag.equals(mData[position].getTag3())) {
                        holder.txtTagThree.setBackgroundResource(R.drawable.imgview_tag5);
                        holder.txtTagThree.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        holder.txtTagThree.setBackgroundResource(R.drawable.imgview_tag4);
                        holder.txtTagThree.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    }
                } else {
                    holder.txtTagOne.setBackgroundResource(R.drawable.imgview_tag4);
                    holder.txtTagOne.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    holder.txtTagTwo.setBackgroundResource(R.drawable.imgview_tag4);
                    holder.txtTagTwo.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    holder.txtTagThree.setBackgroundResource(R.drawable.imgview_tag4);
                    holder.txtTagThree.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                }
            } else {
                // Normal mode shows the main row content and hides the tag chips.
                holder.relalayoutNormal.setVisibility(View.VISIBLE);
                holder.relalayoutTag.setVisibility(View.GONE);
                if (mData[position].getTag1() == null && mData[position].getTag2() == null) {
                    mData[position].getTag3();
                }
            }
            // Status 0 shows the lock overlay on the row; any other status hides it.
            if (mData[position].getStatus() == 0) {
                // 灰色锁
                holder.relalayoutLock.setVisibility(View.VISIBLE);
            } else {
                holder.relalayoutLock.setVisibility(View.GONE);
            }
            // 每个item的点击监听
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opens the user detail screen with the user id of the row at this position
                    // and isShowTool set to true, then swaps in a fade transition.
                    Intent intent = new Intent(getActivity(), UserDetailInfoActivity.class);
                    intent.putExtra("isShowTool", true);
                    intent.putExtra("userId", ((UserDetailInfo) mAdapterLiv.getItem(position)).getUserId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in_500ms,
                            R.anim.fade_out);
                }
            });
            return convertView;
        }

        @Override
        public int getPositionForSection(int section) {
            // The section is compared as a character code. The scan returns one more than the
            // index of the first row whose first name's first pinyin letter, uppercased, equals
            // that character; rows with an empty or null first name are skipped. Example: if row 3
            // is the first whose letter is 'Z', section 'Z' returns 4, and no match returns -1.
            for (int i = 0; i < mData.length; i++) {
                if (mData[i].getFirstName() != null && mData[i].getFirstName().length() > 0) {
                    char firstChar = PingYinUtil
                            .converterToFirstSpell(mData[i].getFirstName()).substring(0, 1)
                            .toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i + 1;
                    }
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position reports section 0.
            return 0;
        }

        @Override
        public Object[] getSections() {
            // No section array is provided.
            return null;
        }

        /**
         * Stores the given array itself and sorts it in place; it does not notify, so callers must
         * call notifyDataSetChanged themselves.
         */
        public void setmData(UserDetailInfo[] mData) {
            this.mData = mData;
            Arrays.sort(this.mData, new PinyinComparator());
        }

        public UserDetailInfo[] getmData() {
            return mData;
        }

        /**
         * Per-row view references, stored on the row view with setTag so a recycled row skips
         * findViewById.
         */
        class Holder {
            public TextView txtName;
            public TextView txtName2;
            public TextView txtDomain;
            public TextView txtLine;
            public ImageView imgViewPhoto;
            public ImageView imgViewRank;
            public Drawable defaultRankBackground;
            public LinearLayout linLayoutTag;
            public TextView txtTagOne;
            public TextView txtTagTwo;
            public TextView txtTagThree;
            public RelativeLayout relalayoutNormal;
            public RelativeLayout relalayoutTag;
            public RelativeLayout relalayoutLock;
        }

        /**
         * 输入标签名称
         */
        private void inputTag(String strTag) {
            // The first call builds the dialog, placed at the top of the window, and sets its
            // content after show. Later calls only refill the text and show the same dialog again.
            // Each call fetches the tags in use so mHandlerGetUserExistTagToAdd can feed the
            // autocomplete, and the cursor is put after any prefilled text.
            if (mDialog == null) {
                // mDialog=null
                mDialog = new Dialog(getActivity(), R.style.add_tag);
                Window win = mDialog.getWindow();
                win.setGravity(Gravity.TOP);
                mDialog.show();
                // 初始化dialog视图、控件
                View v = getActivity().getLayoutInflater().inflate(R.layout.add_tag, null);
                mAutoTxtTag = (AutoCompleteTextView) v.findViewById(R.id.add_tag_actv_autotxt);
                mAutoTxtTag.setText(strTag);
                if (strTag != null) {
                    mAutoTxtTag.setSelection(strTag.length());
                }
                Control. getControl().getUserService()
                        .getUserExistTag(getActivity(), mHandlerGetUserExistTagToAdd);
                ImageView submit = (ImageView) v.findViewById(R.id.add_tag_imgview_submit);
                submit.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // An empty entry becomes null, which clears that slot. All three tags are
                        // sent each time: the edited slot gets the new value and the other two
                        // keep the row's current values. Example: tags ("A", "B", null), slot 2
                        // and input " C " send ("A", "C", null).
                        mStrInputTag = mAutoTxtTag.getText().toString().trim();
                        if (mStrInputTag.equals("")) {
                            mStrInputTag = null;
                        }
                         // 调用添加用户标签接口
                        switch (mIntTagIndex) {
                            case 1:
                                Control. getControl().getUserService()
                                        .setUserTag(getActivity(), mHandlerAddTag,
                                                mData[mIntItemIndex].getUserId(),
                                                mStrInputTag, mData[mIntItemIndex].getTag2(),
                                                mData[mIntItemIndex].getTag3());
                                break;
                            case 2:
                                Control. getControl().getUserService()
                                        .setUserTag(getActivity(), mHandlerAddTag,
                                                mData[mIntItemIndex].getUserId(),
                                                mData[mIntItemIndex].getTag1(), mStrInputTag,
                                                mData[mIntItemIndex].getTag3());
                                break;
                            case 3:
                                Control. getControl().getUserService()
                                        .setUserTag(getActivity(), mHandlerAddTag,
                                                mData[mIntItemIndex].getUserId(),
                                                mData[mIntItemIndex].getTag1(),
                                                mData[mIntItemIndex].getTag2(), mStrInputTag);
                                break;
                            default:
                                break;
                        }
                    }
                });
                ImageView cancel = (ImageView) v.findViewById(R.id.add_tag_imgview_cancel);
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Cancel only empties the text field; the dialog stays open.
                        mAutoTxtTag.setText("");
                    }
                });
                mDialog.setContentView(v);
            } else {
                mAutoTxtTag.setText(strTag);
                if (strTag != null) {
                    mAutoTxtTag.setSelection(strTag.length());
                }
                Control. getControl().getUserService()
                        .getUserExistTag(getActivity(), mHandlerGetUserExistTagToAdd);
                mDialog.show();
            }
        }

    }

    /**
     * Handles the first load. Outcome 1 carries the response, outcome 2 a "response" message and
     * outcome 3 an "errorDesc" message; the last two are only shown as toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    mResponseObject = (GetUserInfoListResponseObject) msg.getData().get(
                            "responseObject");
                    if (mResponseObject != null) {
                        // Each user's first-name pinyin is stored before counting and before
                        // setdata sorts the array.
                        for (UserDetailInfo u : mResponseObject.getData()) {
                            u.setFirstPing(PingYinUtil.getPingYin(u.getFirstName()));
                        }
                        setRank(mResponseObject.getData());
                        setdata(mResponseObject);
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }
    };
    /**
     * 标签编辑
     */
    private Handler mHandlerAddTag = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is closed for every outcome code.
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    // On success the cache is cleared and the list refetched, the new value goes
                    // into the displayed row object, search reapplies the tag filter, and the
                    // dialog closes. toArray copies references, so the row object is also the one
                    // held in mAllData, and the change survives later rebuilds.
                    if (bundle.getBoolean("isSuccess")) {
                        refreshCache();
                        switch (mIntTagIndex) {
                            case 1:
                                mAdapterLiv.getmData()[mIntItemIndex].setTag1(mStrInputTag);
                                break;
                            case 2:
                                mAdapterLiv.getmData()[mIntItemIndex].setTag2(mStrInputTag);
                                break;
                            case 3:
                                mAdapterLiv.getmData()[mIntItemIndex].setTag3(mStrInputTag);
                                break;
                            default:
                                break;
                        }
                        search();
                        mDialog.dismiss();
                    } else {
                        // A failed save leaves the dialog open with the entered text, so it can be
                        // submitted again.
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }
    };
    private Handler mHandlerRefresh = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Closes the progress dialog and the pull-to-refresh header for every outcome, success
            // or error.
            BaseHelper.closeProgress(mProgress);
            stopRefresh();
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    GetUserInfoListResponseObject o = (GetUserInfoListResponseObject) msg.getData().get("responseObject");
                    if (o != null) {
                        for (UserDetailInfo u : o.getData()) {
                            u.setFirstPing(PingYinUtil.getPingYin(u.getFirstName()));
                        }
                        setRank(o.getData());
                        // Unlike the first load, a refresh rebuilds every list and honours the
                        // current rank toggles.
                        setRefreshData(o);
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }
    };

    /**
     * Deletes the cached list for the current user, then asks for the list again with a plain
     * Handler. Its default handleMessage does nothing, so the reply leaves the screen unchanged;
     * the row was already updated in place.
     */
    private void refreshCache() {
        // 清缓存
        DBCacheService.getInstance(getActivity()).deleteRecord(
                Control.getControl().getmUserDeatilInfo().getUserId(), Common.USER_URL
                        + "GetUserInfoList");
        Control.getControl().getUserService().getUserInfoList(getActivity(), new Handler(), 0);

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh callback. The work is posted with zero delay, then it clears the cache
        // and requests the list through mHandlerRefresh, which also ends the refresh animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 清缓存
                DBCacheService.getInstance(getActivity()).deleteRecord(
                        Control.getControl().getmUserDeatilInfo().getUserId(), Common.USER_URL
                                + "GetUserInfoList");
                Control.getControl().getUserService().getUserInfoList(getActivity(), mHandlerRefresh, 0);
            }
        }, 0);

    }

    /**
     * Resets the list header once a refresh reply arrives, with an empty refresh time text.
     */
    private void stopRefresh() {
        mLiv.stopRefresh();
        mLiv.setRefreshTime("");
    }

    @Override
    public void onLoadMore() {

    }

    private Handler mHandlerGetUserExistTag = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles the tag list for the filter popup. On success the list starts with the "no
            // limitation" entry, followed by every tag in use, and goes to a TagListDialog that
            // gets the current mStrTag and mHandlerTag for the selection.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        GetUserExistTagResponseObject obj = (GetUserExistTagResponseObject) bundle
                                .getSerializable("responseObject");
                        List<String> list = new ArrayList<String>();
                        list.add(getResources().getString(R.string.no_limitation));
                        if (obj.getData() != null && obj.getData().length > 0) {
                            for (String p : obj.getData()) {
                                list.add(p);
                            }
                        }
                        TagListDialog adapterDialog = new TagListDialog(getActivity(), list,
                                getString(R.string.show_which_tag_only), mStrTag, mHandlerTag);
                        PopupWindow popw = adapterDialog.initPopupView(getActivity());
                        popw.setAnimationStyle(R.style.mystyle);
                        // More than 7 entries cap the popup at half the screen height; for example
                        // 8 tags make 9 entries, and a 1920 pixel screen gives 960.
                        if (list.size() > 7) {
                            popw.setHeight(mIntScreenHeight / 2);
                        }
                        // Shown at the bottom of the fragment's root view.
                        popw.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }
    };
    private Handler mHandlerGetUserExistTagToAdd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Feeds the tag dialog's autocomplete with the tags in use; unlike the filter popup,
            // no "no limitation" entry is added.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        GetUserExistTagResponseObject obj = (GetUserExistTagResponseObject) bundle
                                .getSerializable("responseObject");
                        List<String> list = new ArrayList<String>();
                        if (obj.getData() != null && obj.getData().length > 0) {
                            for (String s : obj.getData()) {
                                list.add(s);
                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.listview_dialog_item, list);
                        mAutoTxtTag.setAdapter(adapter);
                        mAutoTxtTag.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Tapping the field while it is empty opens the full suggestion
                                // list at once, without typing.
                                if (mAutoTxtTag.getText().toString().trim() == null
                                        || "".equals(mAutoTxtTag.getText().toString().trim())) {
                                    mAutoTxtTag.showDropDown();
                                }
                            }
                        });
                        // With suggestions the drop-down is 170dp tall, and with none its height
                        // is 0, so an empty list shows nothing.
                        if (list.size() > 0) {
                            mAutoTxtTag.setDropDownHeight(PxAndDip.dipTopx(CCPApplication.getInstance(),
                                    170));
                        } else {
                            mAutoTxtTag.setDropDownHeight(0);
                        }
                        // Closed at once, so the suggestions do not pop up by themselves when the
                        // reply arrives.
                        mAutoTxtTag.dismissDropDown();
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }
    };

    private Handler mHandlerTag = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Outcome 1 comes from the tag popup with the chosen tag under "tag". It becomes the
            // filter, the selector look is refreshed, and search reruns.
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    mStrTag = bundle.getString("tag");
                    refreshSelectTag();
                    search();
                    break;
            }
        }
    };

    private void refreshSelectTag () {
        // Null and empty both count as no filter. With a tag, its name is shown, the funnel icon
        // hidden and the highlighted background used; without one, the reverse.
        if (mStrTag != null && !"".equals(mStrTag)) {
            mTxtTag.setText(mStrTag);
            mRelalayoutHaveTag.setVisibility(View.VISIBLE);
            mImgviewFilter.setVisibility(View.GONE);
            mRelalayoutSelectTag.setBackgroundResource(R.drawable.bg_choose_have_tag_imgview);
        } else {
            mRelalayoutHaveTag.setVisibility(View.GONE);
            mImgviewFilter.setVisibility(View.VISIBLE);
            mRelalayoutSelectTag.setBackgroundResource(R.drawable.bg_choose_no_tag_imgview);
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Ends the EventBus registration made in initData.
        EventBus.getDefault().unregister(this);
    }


}
