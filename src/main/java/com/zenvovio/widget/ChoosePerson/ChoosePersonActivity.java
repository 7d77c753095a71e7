/*
 * Lets the user pick one person (single mode) or several people (multi mode) from a user list,
 * with filters by rank and a search box. initData reads the launch extras and requests the list.
 * On success, mHandler fetches a domain tree, mHandlerDomainList then calls syncData, and the sync
 * callback calls initialize, which rebuilds the adapter data and the rank buckets from
 * mResponseObject. The rank toggles, the search box and select-all change what the adapter shows,
 * then call countSelect to refresh the counter, the finish button and the select-all label. Finish
 * sends the selected user ids to checkUser, and mHandlerCheckUser returns them through setResult.
 * Progress events tagged "LoadingProgress" arrive over EventBus between the register call in
 * initData and the unregister call in onDestroy.
 */
package com.zenvovio.widget.ChoosePerson;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.rpsdk.business.user.vo.UserVO;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.widget.ChoosePerson.adapter.ChoosePersonAdapter;
import com.zenvovio.widget.ChoosePerson.adapter.ChoosedAdapter;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.LoadingProgressDialog;
import com.zenvovio.widget.XListView.XListView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.CheckUserResponseObject;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.net.CustomerAsyncHttpClient;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.rpsdk.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*
* 租客圈选人
* */
public class ChoosePersonActivity extends BaseActivity implements ActivityInterface {
    /**
     * 工具类
     */
    private AbImageDownloader mAbImageDownloader = null;
    /**
     * 自定义搜索bar
     */
    private Searchbar mSearchBar;
    /**
     * 全选text
     */
    private TextView mTxtSelectAll;
    /**
     * 取消text
     */
    private TextView mTxtCancel;
    /**
     * 完成text
     */
    private TextView mTxtFinish;
    /**
     * 选择的人数
     */
    private TextView mTxtSelectNumber;
    /**
     * Shows how many members of mAllMemberData are selected in multi mode; countSelect makes it
     * visible only when that count is nonzero, and tapping it opens Showdialog.
     */
    private TextView mTxtCanSelectNumber;
    /**
     * Background of the count area, hidden in single mode together with the count and select-all
     * texts.
     */
    private TextView mSelectBg;
    /**
     * xlistview
     */
    private XListView mLiv;
    /**
     * Progress dialog opened when finish is tapped and closed by mHandlerCheckUser after the
     * checkUser reply, whatever its message code.
     */
    private ProgressDialog mProgress;
    /**
     * 适配器
     */
    private ChoosePersonAdapter mAdapter;
    /**
     * 所有的数据集合
     */
    private List<UserVO> mAllAdapterData = new ArrayList<UserVO>();
    /**
     * 所有租客数据集合
     */
    private List<UserVO> mAllMemberData = new ArrayList<>();
    /**
     * Rank buckets for ranks 1 to 4, rebuilt by setdata; the four toggle layouts add or remove a
     * whole bucket from mAllAdapterData.
     */
    private List<UserVO> mPurpleData = new ArrayList<UserVO>();
    private List<UserVO> mOrangeData = new ArrayList<UserVO>();
    private List<UserVO> mBlueData = new ArrayList<UserVO>();
    private List<UserVO> mGreenData = new ArrayList<UserVO>();
    /*
    * 已经被选择的租客集合
    * */
    private List<UserVO> mChoosedPersons = new ArrayList<UserVO>();
    /**
     * Holds the "person" extra in single mode.
     */
    private UserVO mChoosedPerson = new UserVO();
    /**
     * 待显示的租客数组
     */
    private List<UserVO> UserVOList = new ArrayList<UserVO>();
    /**
     * Set by mHandler when the list request succeeds; initialize converts its data array, so an
     * initialize call made while it is still null builds an empty list.
     */
    private GetUserInfoListResponseObject mResponseObject;
    /**
     * Created by the "GetUserInfoList" event and reused by the later "loading" and "dismiss"
     * events.
     */
    private LoadingProgressDialog mLoadingProgressDialog;

    /**
     * Labels showing the member count of each rank, written by setRank.
     */
    private TextView mTxtPurple;
    private TextView mTxtOrange;
    private TextView mTxtBlue;
    private TextView mTxtGreen;
    private RelativeLayout mRelativeLayout_tag;
    private RelativeLayout mRelativeLayout_search;
    /**
     * Toggle buttons for the rank filters; alpha 1 means the bucket is shown and 0.3 means it is
     * hidden.
     */
    private RelativeLayout mRelativeLayout_Purple;
    private RelativeLayout mRelativeLayout_Orange;
    private RelativeLayout mRelativeLayout_Blue;
    private RelativeLayout mRelativeLayout_Green;
    private ImageView mImgDelete;
    /**
     * Set to true when the user taps stop in the loading dialog, so later "loading" events no
     * longer update or reshow it; the next "GetUserInfoList" event clears it.
     */
    private boolean mIsStop;
    private View rootView;
    /**
     * Whether a tap on finish does anything: true in single mode, and in multi mode only while
     * checkNum is nonzero.
     */
    private boolean mIsClicked;
    /**
     * Id returned by userService.syncData; the sync callback ignores messages whose "UUID" differs
     * from it.
     */
    private String UUID_syncData;
    private ArrayList<String> list;
    /**
     * Drawable for the enabled finish button, chosen from the theme in initData; countSelect uses
     * a white drawable instead while finish is disabled.
     */
    private int mFinishBgColor = R.drawable.bg_allconers5_orange;
    /*
    * 0 - 红色，1 - 蓝色，2 - 橙色，3 - 绿色。
    * */
    private int mThemeColor = 0;
    /*
    *已选租客的多少
     */
    private int checkNum = 0;

    /**
     * 是否全选标识
     */
    private boolean mBlnAllChoose = false;

    /**
     * Filter state per rank; initialize sets all four to true because it shows every rank.
     */
    private Boolean mIsFocusPurple = false;
    private Boolean mIsFocusOrange = false;
    private Boolean mIsFocusBlue = false;
    private Boolean mIsFocusGreen = false;

    /**
     * Mode values compared with mChooseModel: 1 for single choice, 2 for multiple; some methods
     * compare with the literals 1 and 2 directly.
     */
    private int mChooseModel_one = 1;
    private int mChooseModel_more = 2;
    /*
    * 当前的租客选择模式
    * 1：单选。
    * 2：多选。
    * */
    private int mChooseModel = 0;

    public int getmChooseModel() {
        return mChooseModel;
    }

    public void setmChooseModel(int mChooseModel) {
        this.mChooseModel = mChooseModel;
    }

    public String getmStrManagerId() {
        return mStrManagerId;
    }

    public void setmStrManagerId(String mStrManagerId) {
        this.mStrManagerId = mStrManagerId;
    }

    /**
     * Preselected people; initialize marks them selected, then removes them from mAllMemberData so
     * they do not count toward checkNum.
     */
    public List<UserVO> getmChoosedPersons() {
        return mChoosedPersons;
    }

    public void setmChoosedPersons(List<UserVO> mChoosedPersons) {
        this.mChoosedPersons = mChoosedPersons;
    }

    public List<UserVO> getmAllMemberData() {
        return mAllMemberData;
    }

    public void setmAllMemberData(List<UserVO> mAllMemberData) {
        this.mAllMemberData = mAllMemberData;
    }

    /**
     * checkNum is written only by countSelect in multi mode and is sent back as "number".
     */
    public int getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }


    /**
     * Filled on each finish tap with the selected entries of mAllMemberData, then returned as
     * "persons" in multi mode.
     */
    private List<UserVO> mChooseData = new ArrayList<UserVO>();
    /**
     * The last selected entry met while scanning mAllMemberData; with A and B selected in that
     * order it holds B, and single mode returns it as "creator".
     */
    private UserVO mChooseduserDetailInfo = new UserVO();

    public TextView getmTxtChosedNumber() {
        return mTxtChosedNumber;
    }

    public void setmTxtChosedNumber(TextView mTxtChosedNumber) {
        this.mTxtChosedNumber = mTxtChosedNumber;
    }

    public ChoosePersonAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(ChoosePersonAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * 选择中的租客已选人数
     */
    private TextView mTxtChosedNumber;
    /**
     * 已经选中的id
     */
    private String mStrManagerId = "";

    /**
     * EventBus handler for "LoadingProgress" maps, keyed by "Action": "GetUserInfoList" builds the
     * dialog, "loading" shows the "rate" percentage, and "dismiss" closes the dialog.
     */
    @Subscriber(tag = "LoadingProgress")
    private void loadingProgress(Map<String, Object> map) {
        // The map must carry a non-null "Action" value, because equals is called on it directly.
        if (map.get("Action").equals("GetUserInfoList")) {
            mIsStop = false;
            mLoadingProgressDialog = new LoadingProgressDialog(this,
                    com.syrevel.retailplus.R.style.customer_dialog,
                    getResources().getString(R.string.progress_bar_title_user),
                    new LoadingProgressDialog.CallBackClickListener() {
                        @Override
                        public void setStopClickListener() {
                            // Stop stops the pull-refresh animation and cancels this activity's
                            // pending HTTP requests, then marks the load as stopped before asking
                            // for confirmation.
                            mLiv.stopRefresh();
                            CustomerAsyncHttpClient.getInstance().cancelRequests(ChoosePersonActivity.this, true);
                            mIsStop = true;
                            HintDialog dialog = new HintDialog(
                                    ChoosePersonActivity.this,
                                    com.syrevel.retailplus.R.style.customer_dialog,
                                    getResources().getString(
                                            R.string.progress_bar_confirm_title),
                                    getResources().getString(
                                            R.string.progress_bar_confirm_stop),
                                    getResources().getString(
                                            R.string.progress_bar_confirm_continue),
                                    getResources().getColor(
                                            R.color.white_percent_of_six),
                                    new HintDialog.CallBackClickListener() {
                                        @Override
                                        public void setSureClickListener(
                                                String input) {
                                            // The confirm button repeats refreshData's cache
                                            // clearing, using the preferences file named by the
                                            // current user's id, and then requests the list again.
                                            SharedPreferences storeUserDataFile = getSharedPreferences(
                                                    Control.getControl()
                                                            .getmUserDeatilInfo()
                                                            .getUserId(), 0);
                                            SharedPreferences.Editor storeUserDataFileEdit = storeUserDataFile
                                                    .edit();

                                            storeUserDataFileEdit.putString("UserListJson", null);
                                            storeUserDataFileEdit.commit();
                                            // Removes the cached record for the store URL plus
                                            // "GetMinDomainTree" under the current user's id.
                                            DBCacheService.getInstance(
                                                    ChoosePersonActivity.this)
                                                    .deleteRecord(
                                                            Control.getControl()
                                                                    .getmUserDeatilInfo()
                                                                    .getUserId(),
                                                            Common.STORE_URL
                                                                    + "GetMinDomainTree");
                                            // The new request reports to mHandler with the same
                                            // last argument, 0, that initData and refreshData use.
                                            Control.getControl().getUserService()
                                                    .getUserInfoList(
                                                            ChoosePersonActivity.this,
                                                            mHandler, 0);
                                        }

                                        @Override
                                        public void setCancelClickListener() {

                                        }
                                    });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    });
            // A touch outside the dialog does not close it, so only stop or a "dismiss" event ends
            // it.
            mLoadingProgressDialog.setCanceledOnTouchOutside(false);

        }
        // Progress updates only apply while the user has not stopped the load.
        if (!mIsStop) {
            if (map.get("Action").equals("loading")) {
                // The "rate" value must parse as an integer: a rate of 40 shows "40%" and sets the
                // bar to 40.
                mLoadingProgressDialog.getmTxtProgressDialogNumbers().setText(map.get("rate").toString() + "%");
                mLoadingProgressDialog.getmProgressBar().setProgress(Integer.parseInt(map.get("rate").toString()));
                mLoadingProgressDialog.show();
            }
        }

        // Dismiss is handled whether or not the load was stopped.
        if (map.get("Action").equals("dismiss")) {
            mLoadingProgressDialog.dismiss();
        }
    }

    /*
    * 获取租客列表的回传 - start
    * */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    // On success the response is kept for initialize, and the domain tree is
                    // requested next; its reply goes to mHandlerDomainList.
                    mResponseObject = (GetUserInfoListResponseObject) msg.getData().get("responseObject");
                    if (mResponseObject != null) {
                        Control.getControl().getStoreService().getMinDomainTree(ChoosePersonActivity.this, mHandlerDomainList);
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    String str = bundle.getString("errorDesc", "");
                    Tool.showToast(str);
                    break;
            }
            // Every reply ends the pull-refresh and closes the "sync_pg" progress that refreshData
            // shows, if that fragment exists and its dialog is showing.
            mLiv.stopRefresh();
            DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("sync_pg");
            if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                dialogFragment.dismiss();
            }
        }
    };
    /*
    * 获取租客列表的回传 - end
    * */

    private Handler mHandlerDomainList = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Closes the current "sync_pg" progress first, because syncData opens a new fragment
            // under the same tag on success.
            mLiv.stopRefresh();
            DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("sync_pg");
            if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                dialogFragment.dismiss();
            }
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    // Only after both the user list and the domain tree have arrived does the sync
                    // start, and its completion rebuilds the list.
                    syncData();
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    String str = bundle.getString("errorDesc", "");
                    Tool.showToast(str);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android accepts the no-title window feature only before content is set, so it has to
        // come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(com.syrevel.retailplus.R.layout.chooseperson_activity);
        // findView must come first because initData and addAction use the views, and initData
        // creates mAdapter, which the addAction listeners rely on.
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 填充全部数据，并按等级分组
     *
     * @param userVO
     */
    public void setdata(List<UserVO> userVO) {
        // Rebuilds both full lists and the four rank buckets from userVO, which must be non-null;
        // both full lists get every entry in input order.
        if (mAllMemberData != null) {
            mAllMemberData.clear();
        } else {
            mAllMemberData = new ArrayList<UserVO>();
        }
        if (mAllAdapterData != null) {
            mAllAdapterData.clear();
        } else {
            mAllAdapterData = new ArrayList<UserVO>();
        }
        mPurpleData.clear();
        mOrangeData.clear();
        mBlueData.clear();
        mGreenData.clear();

        // Ranks 1 to 4 also go into a bucket, while a null or other rank stays only in the full
        // lists: ranks [1, 3, null, 5] give one purple and one blue entry.
        for (UserVO a : userVO) {
            mAllMemberData.add(a);
            mAllAdapterData.add(a);
            if (a.getRank() != null) {
                switch (a.getRank()) {
                    case 1:
                        mPurpleData.add(a);
                        break;
                    case 2:
                        mOrangeData.add(a);
                        break;
                    case 3:
                        mBlueData.add(a);
                        break;
                    case 4:
                        mGreenData.add(a);
                        break;
                }
            }

        }
    }

    @Override
    public void findView() {
        // Binds the layout views; every later method assumes these fields are set.
        mLiv = (XListView) findViewById(com.syrevel.retailplus.R.id.chooseperson_activity_liv);
        mTxtSelectAll = (TextView) findViewById(com.syrevel.retailplus.R.id.chooseperson_activity_txt_selectall);
        mTxtCancel = (TextView) findViewById(com.syrevel.retailplus.R.id.chooseperson_activity_txt_cancel);
        mTxtFinish = (TextView) findViewById(com.syrevel.retailplus.R.id.chooseperson_activity_txt_finish);
        mTxtSelectNumber = (TextView) findViewById(com.syrevel.retailplus.R.id.chooseperson_activity_txt_selectnumb);
        mTxtCanSelectNumber = (TextView) findViewById(com.syrevel.retailplus.R.id.chooseperson_activity_txt_canselectnumb);
        mSearchBar = (Searchbar) findViewById(com.syrevel.retailplus.R.id.chooseperson_activity_searchbar);
        mTxtPurple = (TextView) findViewById(com.syrevel.retailplus.R.id.mTxtPurple);
        mTxtOrange = (TextView) findViewById(com.syrevel.retailplus.R.id.mTxtOrange);
        mTxtBlue = (TextView) findViewById(com.syrevel.retailplus.R.id.mTxtBlue);
        mTxtGreen = (TextView) findViewById(com.syrevel.retailplus.R.id.mTxtGreen);
        mSelectBg = (TextView) findViewById(com.syrevel.retailplus.R.id.chooseperson_activity_txt_selectnumbbg);
        mRelativeLayout_search = (RelativeLayout) findViewById(com.syrevel.retailplus.R.id.search_relativelayout);
        mRelativeLayout_Purple = (RelativeLayout) findViewById(com.syrevel.retailplus.R.id.RelativeLayout_Purple);
        mRelativeLayout_Orange = (RelativeLayout) findViewById(com.syrevel.retailplus.R.id.RelativeLayout_Orange);
        mRelativeLayout_Blue = (RelativeLayout) findViewById(com.syrevel.retailplus.R.id.RelativeLayout_Blue);
        mRelativeLayout_Green = (RelativeLayout) findViewById(com.syrevel.retailplus.R.id.RelativeLayout_Green);
    }

    @Override
    public void initData() {
        // Registers loadingProgress for events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The launch Intent must carry extras. "ChooseModel" 1 is single choice and 2 is multiple;
        // any other value skips both setup branches below.
        mChooseModel = getIntent().getExtras().getInt("ChooseModel");
        mThemeColor = getIntent().getExtras().getInt("ThemeColor");
        // Themes 0 to 3 pick the finish drawable; any other value keeps the field's default orange
        // drawable.
        switch (mThemeColor) {
            case 0:
                mFinishBgColor = R.drawable.bg_allconers5_red;
                break;
            case 1:
                mFinishBgColor = R.drawable.bg_allconers5_blue;
                break;
            case 2:
                mFinishBgColor = R.drawable.bg_allconers5_orange;
                break;
            case 3:
                mFinishBgColor = R.drawable.bg_allconers5_green_2dc3bb;
                // Theme 3 also adds a header row to the list. The empty listener makes the header
                // clickable, so taps on it are handled by the header itself.
                View topView = getLayoutInflater().inflate(com.syrevel.retailplus.R.layout.choose_item_top, null);
                topView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // The header is added here, before initialize sets the adapter on mLiv.
                mLiv.addHeaderView(topView);

                break;
        }

        if (mChooseModel == mChooseModel_one) {
            // Single mode reads one "person" extra and hides the multi-select count and select-all
            // controls.
            mChoosedPerson = (UserVO) getIntent().getSerializableExtra("person");
            mTxtSelectNumber.setVisibility(View.GONE);
            mTxtSelectAll.setVisibility(View.GONE);
            mSelectBg.setVisibility(View.GONE);
        } else if (mChooseModel == mChooseModel_more) {
            // Multi mode reads the preselected "persons" list and a "personId"; countSelect takes
            // the matching entry out of mAllMemberData.
            mChoosedPersons = (List<UserVO>) getIntent().getSerializableExtra("persons");
            mStrManagerId = (String) getIntent().getExtras().get("personId");
        }

        // Starts the asynchronous list request; the reply chain through mHandler ends in another
        // initialize call.
        Control.getControl().getUserService().getUserInfoList(this, mHandler, 0);

        // Builds the adapter right away, from whatever mResponseObject holds, so mAdapter exists
        // before countSelect and the listeners use it.
        initialize();
        countSelect();
    }

    @Override
    public void addAction() {


        // A blank search text restores the full filtered data; non-blank searches are handled by
        // mHandlerSearch, which the Searchbar messages.
        mSearchBar.getmEdttxt().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSearchBar.getmEdttxt().getText().toString().trim().equals("")) {
                    mAdapter.setmData(mAllAdapterData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // A toggle removes its bucket from mAllAdapterData or appends it at the end, so order can
        // change: with purple, orange and blue members P, O and B, switching purple off then on
        // gives [O, B, P]. Removal matches entries with UserVO.equals.
        mRelativeLayout_Purple.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIsFocusPurple) {
                    mIsFocusPurple = false;
                    mRelativeLayout_Purple.setAlpha(0.3f);
                    mAllAdapterData.removeAll(mPurpleData);
                } else {
                    mIsFocusPurple = true;
                    mRelativeLayout_Purple.setAlpha(1f);
                    mAllAdapterData.addAll(mPurpleData);
                }
                flushListview();
                countSelect();
            }
        });
        mRelativeLayout_Orange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIsFocusOrange) {
                    mIsFocusOrange = false;
                    mRelativeLayout_Orange.setAlpha(0.3f);
                    mAllAdapterData.removeAll(mOrangeData);
                } else {
                    mIsFocusOrange = true;
                    mRelativeLayout_Orange.setAlpha(1f);
                    mAllAdapterData.addAll(mOrangeData);
                }
                flushListview();
                countSelect();
            }
        });
        mRelativeLayout_Blue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIsFocusBlue) {
                    mIsFocusBlue = false;
                    mRelativeLayout_Blue.setAlpha(0.3f);
                    mAllAdapterData.removeAll(mBlueData);
                } else {
                    mIsFocusBlue = true;
                    mRelativeLayout_Blue.setAlpha(1f);
                    mAllAdapterData.addAll(mBlueData);
                }
                flushListview();
                countSelect();
            }
        });
        mRelativeLayout_Green.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIsFocusGreen) {
                    mIsFocusGreen = false;
                    mRelativeLayout_Green.setAlpha(0.3f);
                    mAllAdapterData.removeAll(mGreenData);
                } else {
                    mIsFocusGreen = true;
                    mRelativeLayout_Green.setAlpha(1f);
                    mAllAdapterData.addAll(mGreenData);
                }
                flushListview();
                countSelect();
            }
        });
        // Cancel closes the screen without setting a result.
        mTxtCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Pull-to-refresh calls refreshData through the listener set at the end of this method.
        mLiv.setPullRefreshEnable(true);

        mTxtCanSelectNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Showdialog();
            }
        });
        // This hint is visible only when countSelect found no selection.
        mTxtSelectNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), getString(R.string.chooseperson_noneselect), Toast.LENGTH_SHORT).show();
            }
        });
        mTxtFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing while finish is disabled. Only entries still in mAllMemberData are
                // gathered, so preselected persons and the manager id are not in the result.
                if (mIsClicked) {
                    mProgress = com.zenvovio.widget.progressbar.BaseHelper.showProgress(ChoosePersonActivity.this, null, "", false, false);
                    mChooseData.clear();
                    for (UserVO a : mAllMemberData) {
                        if (a.isSelected()) {
                            mChooseduserDetailInfo = a;
                            mChooseData.add(a);
                        }
                    }

                    // The ids keep the order of mChooseData, and the reply to checkUser goes to
                    // mHandlerCheckUser.
                    String[] userIds = new String[mChooseData.size()];
                    for (int i = 0; i < mChooseData.size(); i++) {
                        userIds[i] = mChooseData.get(i).getUserId();
                    }
                    Control.getControl().getUserService()
                            .checkUser(
                                    ChoosePersonActivity.this,
                                    mHandlerCheckUser,
                                    CheckModelType.SituationType_MaintenanceAddUser,
                                    userIds);
                }
            }
        });

        mTxtSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Selects or clears every row the adapter currently shows (after filters and
                // search), based on mBlnAllChoose as last set by countSelect; countSelect then
                // recomputes the label before the list redraws.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (!mBlnAllChoose) {
                        mAdapter.getmData().get(i)
                                .setIsSelected(true);
                    } else {
                        mAdapter.getmData().get(i).setIsSelected(false);
                    }
                }
                countSelect();
                mAdapter.notifyDataSetChanged();
            }
        });

        mLiv.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Loading more is not handled; only the pull-refresh gesture reloads.
                refreshData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * 根据获取到的数据初始化列表
     */
    private void initialize() {
        // Resets the count label and marks all four filters as on, since the rebuilt list contains
        // every rank.
        mTxtCanSelectNumber.setVisibility(View.GONE);
        mIsFocusPurple = true;
        mIsFocusOrange = true;
        mIsFocusBlue = true;
        mIsFocusGreen = true;
        UserVOList.clear();
        // Each UserDetailInfo becomes a UserVO: the first name becomes the user name, and rank,
        // title, position, portrait id and user id are copied.
        if (mResponseObject != null) {
            UserDetailInfo[] userDetailInfos = mResponseObject.getData();
            if (userDetailInfos != null) {
                for (UserDetailInfo userDetailInfo : userDetailInfos) {
                    UserVO userVO = new UserVO();
                    userVO.setRank(userDetailInfo.getRank());
                    userVO.setUserName(userDetailInfo.getFirstName());
                    userVO.setTitle(userDetailInfo.getTitle());
                    userVO.setDisplayPosition(userDetailInfo.getDisplayPosition());
                    userVO.setThumbfileId(userDetailInfo.getPortraitImg());
                    userVO.setUserId(userDetailInfo.getUserId());
                    UserVOList.add(userVO);
                }
            }
        }

        // Sets each name's first-letter spelling from PingYinUtil and clears any old selection.
        for (int i = 0; i < UserVOList.size(); i++) {
            UserVOList.get(i).setNamePinYing(PingYinUtil.converterToFirstSpell(UserVOList.get(i).getUserName()));
            UserVOList.get(i).setIsSelected(false);
        }

        Log.e("testPerson", "UserVO.size():" + UserVOList.size());
        // The adapter is created once and reused on later rebuilds; at first it shows UserVOList,
        // and filters and search later switch it to mAllAdapterData or a filtered copy.
        if (mAdapter == null) {
            mAdapter = new ChoosePersonAdapter(this, UserVOList);
            mLiv.setAdapter(mAdapter);
            Log.e("testPerson", "mAdapter" + mAdapter);
        } else {
            mAdapter.setmData(UserVOList);
            mAdapter.notifyDataSetChanged();
            Log.e("testPerson", "mAdapter" + mAdapter);
        }


        mSearchBar.setmHandler(mHandlerSearch);

        if (UserVOList != null) {
            // setRank fills the count labels before setdata rebuilds the lists and buckets from
            // the same entries.
            setRank(UserVOList);
            setdata(UserVOList);

            if (mChooseModel == 1) {
                if (mStrManagerId != null) {
                    // Index i is valid in UserVOList too, because setdata just copied it into
                    // mAllMemberData in the same order; the first id matching mStrManagerId,
                    // ignoring case, is selected.
                    for (int i = 0; i < mAllMemberData.size(); i++) {
                        String userId = UserVOList.get(i).getUserId();
                        if (mStrManagerId.equalsIgnoreCase(userId)) {
                            mAllMemberData.get(i).setIsSelected(true);
                            break;
                        }
                    }
                }
            } else if (mChooseModel == 2) {
                if (mChoosedPersons != null && mChoosedPersons.size() > 0) {

                    // Each preselected person marks the first member with the same id, ignoring
                    // case.
                    for (int i = 0; i < mChoosedPersons.size(); i++) {
                        for (int j = 0; j < mAllMemberData.size(); j++) {
                            if (mChoosedPersons.get(i).getUserId().equalsIgnoreCase(UserVOList.get(j).getUserId())) {
                                mAllMemberData.get(j).setIsSelected(true);
                                break;
                            }
                        }
                    }
                }
            }

        }

        // Preselected persons are then removed from mAllMemberData but stay in the adapter data,
        // still marked. With members [A, B, C] and persons [B], B shows as selected and
        // mAllMemberData becomes [A, C].
        if (mChoosedPersons != null) {
            for (int i = 0; i < mChoosedPersons.size(); i++) {
                for (int j = 0; j < mAllMemberData.size(); j++) {
                    if (mAllMemberData.get(j).getUserId().equalsIgnoreCase(mChoosedPersons.get(i).getUserId())) {
                        mAllMemberData.remove(mAllMemberData.get(j));
                        break;
                    }
                }
            }
        }
    }


    private void search(String searchedKeyString) {
        // A null or empty key shows mAllAdapterData again; the adapter is null-checked only in
        // this branch.
        if (searchedKeyString == null || searchedKeyString.equals("")) {
            if (mAdapter != null) {
                mAdapter.setmData(mAllAdapterData);
            }

        } else {
            // Matches the key, ignoring case, anywhere in user name plus title: name "Li" and
            // title "Manager" give "limanager", which contains "iman".
            List<UserVO> list = new ArrayList<UserVO>();
            for (UserVO ud : mAllAdapterData) {
                String temp = ud.getUserName() + ud.getTitle();
                if (temp.toLowerCase().contains(searchedKeyString.toLowerCase())) {
                    list.add(ud);
                }
            }
            mAdapter.setmData(list);

        }
        mAdapter.notifyDataSetChanged();
    }

    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries the key under "search", and message 2 clears the search; both then
            // recount.
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    String searchedKeyString = bundle.getString("search");
                    search(searchedKeyString);
                    countSelect();
                    break;
                case 2:
                    search("");
                    countSelect();
                    break;
            }
        }
    };

    private void Showdialog() {
        // Opens a dialog with a grid of the selected members of mAllMemberData and a caption built
        // around checkNum.
        View view = LayoutInflater.from(this).inflate(
                com.syrevel.retailplus.R.layout.chooseperson_choosedview, null);
        mTxtChosedNumber = (TextView) view
                .findViewById(com.syrevel.retailplus.R.id.chooseperson_choosedview_txt);
        ImageView mImgClose = (ImageView) view
                .findViewById(com.syrevel.retailplus.R.id.chooseperson_choosedview_img_close);
        GridView mGridview = (GridView) view
                .findViewById(com.syrevel.retailplus.R.id.chooseperson_choosedview_gridview);
        // A transparent selector hides the grid's press highlight.
        mGridview.setSelector(new ColorDrawable(0));
        final Dialog dialog = new Dialog(this, com.syrevel.retailplus.R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        mImgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        List<UserVO> list = new ArrayList<UserVO>();
        for (UserVO a : mAllMemberData) {
            if (a.isSelected()) {
                list.add(a);
            }
        }
        mTxtChosedNumber.setText(getString(R.string.chooseperson_personofselected) + checkNum + getString(R.string.choosepersont_man));
        mGridview.setAdapter(new ChoosedAdapter(ChoosePersonActivity.this,
                list));
        dialog.show();
    }

    /*
 * 单选,多选时，分别处理，
 *
 * 根据选中的个数，控制全选按钮和完成按钮状态,
 *
 * 如果小于所有项的个数，则显示全选，否则显示取消全选；
 *
 * */
    public void countSelect() {
        // temp counts shown rows that are preselected persons or the manager id; temp1 counts the
        // selected entries left in mAllMemberData.
        int temp = 0;//当前列表中已被选过的租客及已选中id的数量
        int temp1 = 0;
        // In single mode finish is always enabled, and temp and temp1 stay 0, so the select-all
        // label depends only on the list sizes.
        if (mChooseModel == 1) {//选择一个租客
            mIsClicked = true;
        } else if (mChooseModel == 2) {//选择多个租客

            // Each preselected person adds at most one to temp, because the inner scan stops at
            // its first match.
            if (mChoosedPersons != null) {
                for (int i = 0; i < mChoosedPersons.size(); i++) {
                    for (int j = 0; j < mAdapter.getmData().size(); j++) {
                        if (mAdapter.getmData().get(j).getUserId().equalsIgnoreCase(mChoosedPersons.get(i).getUserId())) {
                            temp++;
                            break;
                        }
                    }
                }
            }

            // Drops the manager's entry from mAllMemberData; after the first call there is nothing
            // left to remove, but the entry is still counted in temp while it is shown.
            if (mStrManagerId != null) {
                for (int i = 0; i < mAllMemberData.size(); i++) {
                    if (mAllMemberData.get(i).getUserId().equalsIgnoreCase(mStrManagerId)) {
                        mAllMemberData.remove(mAllMemberData.get(i));
                        break;
                    }
                }

                for (int i = 0; i < mAdapter.getmData().size(); i++) {
                    if (mAdapter.getmData().get(i).getUserId().equalsIgnoreCase(mStrManagerId)) {
                        temp++;
                        break;
                    }
                }
            }

            for (int i = 0; i < mAllMemberData.size(); i++) {
                if (mAllMemberData.get(i).isSelected()) {
                    temp1++;
                }
            }

            // Multi mode enables finish and shows the count only when at least one member is
            // selected; otherwise it shows the "none selected" hint.
            checkNum = temp1;
            mTxtCanSelectNumber.setText(temp1 + "");
            if (checkNum != 0) {
                mIsClicked = true;
                mTxtSelectNumber.setVisibility(View.GONE);
                mTxtCanSelectNumber.setVisibility(View.VISIBLE);
            } else {
                mIsClicked = false;
                mTxtSelectNumber.setVisibility(View.VISIBLE);
                mTxtCanSelectNumber.setVisibility(View.GONE);
            }
        }

        if (mIsClicked) {
            mTxtFinish.setBackgroundResource(mFinishBgColor);
        } else {
            mTxtFinish.setBackgroundResource(R.drawable.bg_allconers5_white_90);
        }

        // The label offers select-all while fewer than all rows are selected, not counting
        // preselected ones. With 10 shown rows, 2 of them preselected, and 3 selected, 8 > 3
        // offers select-all; with 8 selected it offers cancel.
        if ((temp1 < mAllAdapterData.size()) && (mAdapter.getmData().size() - temp) > temp1) {
            mBlnAllChoose = false;
            mTxtSelectAll.setText(getString(R.string.chooseperson_all));

        } else {
            mBlnAllChoose = true;
            mTxtSelectAll.setText(getString(R.string.chooseperson_all_cancel));
        }
    }

    /**
     * 统计角色信息
     */
    private void setRank(List<UserVO> userList) {
        // Counts ranks 1 to 4 and shows each count on its label; ranks [1, 1, 4] show 2, 0, 0 and
        // 1, and a null list leaves the labels unchanged.
        if (userList != null) {
            int Purple = 0;
            int Orange = 0;
            int Blue = 0;
            int Green = 0;
            for (UserVO user : userList) {
                if (user.getRank() != null) {
                    switch (user.getRank()) {
                        case 1:
                            Purple++;
                            break;
                        case 2:
                            Orange++;
                            break;
                        case 3:
                            Blue++;
                            break;
                        case 4:
                            Green++;
                            break;

                    }
                }
            }
            mTxtPurple.setText(Purple + "");
            mTxtOrange.setText(Orange + "");
            mTxtBlue.setText(Blue + "");
            mTxtGreen.setText(Green + "");
        }
    }

    /**
     * 刷新listview
     */
    private void flushListview() {
        // Gives the adapter the current filtered list, without any search applied.
        if (mAllAdapterData != null && mAdapter != null) {
            mAdapter.setmData(mAllAdapterData);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshData() {
        // Shows the "sync_pg" progress, which mHandler closes when the reply arrives.
        CancelProgressFragment cancelProgressFragment = new CancelProgressFragment();
        cancelProgressFragment.show(getFragmentManager(), "sync_pg");

        // Clears the stored "UserListJson" and the cached domain-tree record for the current user,
        // then requests the list again through the mHandler chain.
        SharedPreferences storeUserDataFile = getSharedPreferences(
                Control.getControl().getmUserDeatilInfo().getUserId(), 0);
        SharedPreferences.Editor storeUserDataFileEdit = storeUserDataFile
                .edit();

        storeUserDataFileEdit.putString("UserListJson", null);
        storeUserDataFileEdit.commit();

        DBCacheService.getInstance(this).deleteRecord(Control.getControl()
                .getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetMinDomainTree");
        Control.getControl().getUserService().getUserInfoList(this, mHandler, 0);

    }

    private void syncData() {
        // Shows its own "sync_pg" progress, which this callback closes when the sync succeeds or
        // fails.
        CancelProgressFragment cancelProgressFragment = new CancelProgressFragment();
        cancelProgressFragment.show(getFragmentManager(), "sync_pg");
        com.zenvovio.rpsdk.business.user.service.UserService userService = new com.zenvovio.rpsdk.business.user.service.UserService();
        // syncData returns an id that is stored so the callback can recognise its own messages.
        UUID_syncData = userService.syncData(this, "UserService", new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // msg.obj must be a HashMap whose "UUID" is non-null; messages from other syncs
                // are ignored.
                if (((HashMap) msg.obj).get("UUID").equals(
                        UUID_syncData)) {
                    switch (msg.what) {
                        case 0:
                            // Code 0 means success: initialize rebuilds the list, then every
                            // remaining member is cleared and countSelect refreshes the labels.
                            initialize();
                            for (int i = 0; i < mAllMemberData.size(); i++) {
                                mAllMemberData.get(i).setIsSelected(false);
                                countSelect();
                            }
                            DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("sync_pg");
                            if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                                dialogFragment.dismiss();
                            }
                            break;
                        // Code -1 shows a failure toast; the list is left as it was.
                        case -1:
                            Toast.makeText(ChoosePersonActivity.this,
                                    " sync fail", Toast.LENGTH_SHORT).show();
                            DialogFragment dialogFragment1 = (DialogFragment) getFragmentManager().findFragmentByTag("sync_pg");
                            if (dialogFragment1 != null && dialogFragment1.getDialog() != null && dialogFragment1.getDialog().isShowing()) {
                                dialogFragment1.dismiss();
                            }
                            break;
                    }
                }
            }
        });
    }

    private Handler mHandlerCheckUser = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries the check result; 2 and 3 only show a toast, and every path ends
            // by closing mProgress.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    CheckUserResponseObject checkUserResponseObject = (CheckUserResponseObject) msg.getData().get("responseObject");
                    if (checkUserResponseObject.getData() == 0) {//0代表校验通过
                        Intent intent = new Intent();
                        // Single mode returns result code 8 with "creator"; multi mode returns 10
                        // with the "persons" list and "number", the count from the last
                        // countSelect call.
                        if (mChooseModel == 1) {
                            intent.putExtra("creator", mChooseduserDetailInfo);
                            setResult(8, intent);
                            finish();
                        } else if (mChooseModel == 2) {
                            // mChooseData is an ArrayList, which is Serializable, so it can go
                            // into the Intent as is.
                            intent.putExtra("persons", (Serializable) mChooseData);
                            intent.putExtra("number", checkNum);
                            setResult(10, intent);
                            finish();
                        }
                    } else {
                        // A nonzero result reports that the person data has changed and offers an
                        // update button that reloads through refreshData.
                        HintDialog hintDialog = new HintDialog(ChoosePersonActivity.this, com.syrevel.retailplus.R.style.customer_dialog,
                                getString(R.string.person_infochange), null, getString(R.string.UPDATE), false, true, new HintDialog.CallBackClickListener() {
                            @Override
                            public void setSureClickListener(String input) {
                                refreshData();
                            }

                            @Override
                            public void setCancelClickListener() {

                            }
                        });
                        hintDialog.show();
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    String str = bundle.getString("errorDesc", "");
                    Tool.showToast(str);
                    break;
            }
            BaseHelper.closeProgress(mProgress);
        }
    };

    private Handler mHandlerGetUserExistTagToAdd = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    boolean isSuccess = bundle.getBoolean("isSuccess");
                    if (!isSuccess) {
                        String response = bundle.getString("response", "");
                    }

                    break;
                case 2:
                    String response = bundle.getString("response", "");
                    break;
                case 3:
                    String str = bundle.getString("errorDesc", "");
                    break;
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData, so events stop reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
