/*
 * Lets the user pick colleagues from a rank-colored, pinyin-sorted list, then opens a one-to-one
 * chat, creates a group, adds people to an existing group, or forwards a text or picture to the
 * chosen target. The "添加" intent extra sets the mode. initData requests the user list, and
 * mHandler fills the master lists that feed MyAdapter. Rank tags, the search bar and select-all
 * change which rows show and which are selected, and these changes are followed by countSelect,
 * which recomputes the counts, the 50-person cap and whether finish is enabled. The finish button
 * chains service calls through mHandlerCreatGroup and mHandlerAddMember, whose last step either
 * sends the forwarded message or opens IMChatActivity.
 */
package com.syrevel.retailplus.im;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.google.gson.Gson;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserExistTagResponseObject;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.PingYinUtil;
import com.syrevel.util.PinyinComparator;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.HintDialog;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class IMChatMemberChooseActivity extends Activity implements
        ActivityInterface {
    private XListView mLiv;
    private TextView mTxtSelectAll;
    private TextView mTxtCancel;
    private TextView mTxtFinish;
    private TextView mTxtCanFinish;
    private TextView mTxtSelectNumber;
    private TextView mTxtCanSelectNumber;
    private Searchbar mSearchBar;
    private View rootView;
    private AbImageDownloader mAbImageDownloader = null;
    private ProgressDialog mProgress;
    /**
     * Rows the rank tags currently allow. The adapter and search read from this list, and each
     * rank toggle removes or re-adds a whole rank list to it.
     */
    private List<UserDetailInfo> mAllData = new ArrayList<UserDetailInfo>();
    /**
     * Every fetched user except the signed-in one. countSelect removes existing group members from
     * it, and the selection counts and the finish handler then read this list.
     */
    private List<UserDetailInfo> mAllMemberData = new ArrayList<UserDetailInfo>();
    /**
     * setdata sorts users of ranks 1 to 4 into this list and the next three, so a rank tag can
     * remove or restore exactly that group in mAllData.
     */
    private List<UserDetailInfo> mPurpleData = new ArrayList<UserDetailInfo>();
    private List<UserDetailInfo> mOrangeData = new ArrayList<UserDetailInfo>();
    private List<UserDetailInfo> mBlueData = new ArrayList<UserDetailInfo>();
    private List<UserDetailInfo> mGreenData = new ArrayList<UserDetailInfo>();
    private List<UserDetailInfo> mChoosedData = new ArrayList<UserDetailInfo>();
    /**
     * Existing group members. In "添加聊天人员" mode initData replaces the list with the intent extra,
     * so it can become null, and every use here checks for null first.
     */
    private List<IMUserInfo> mChoosedUser = new ArrayList<IMUserInfo>();
    private UserDetailInfo mHeadChoosedData = new UserDetailInfo();

    private TextView mTxtPurple;
    private TextView mTxtOrange;
    private TextView mTxtBlue;
    private TextView mTxtGreen;
    private RelativeLayout mRelativeLayout_tag;
    private RelativeLayout mRelativeLayout_search;
    private RelativeLayout mRelativeLayout_Purple;
    private RelativeLayout mRelativeLayout_Orange;
    private RelativeLayout mRelativeLayout_Blue;
    private RelativeLayout mRelativeLayout_Green;
    private LinearLayout mLinLayoutBg;
    private LinearLayout mLinLayoutTag;
    private TextView mSelectBg;
    private ImageView mImgWarning;
    private MyAdapter mAdapter;
    private String comefrome;
    /**
     * Number of selected users counted in mAllMemberData, set by countSelect and shown in the
     * selected-users dialog.
     */
    private int checkNum = 0;
    /**
     * How many more users may still be chosen under the 50-person cap, recomputed by countSelect.
     */
    private int mMaxcheckNum = 0;
    /**
     * Set by countSelect when at least one user is selected. It starts false, so finish does
     * nothing until countSelect has run at least once.
     */
    private boolean mIsClicked;
    /**
     * Chooses whether the select-all button selects or clears the visible rows. countSelect sets
     * it from the current counts.
     */
    private boolean mBlnAllChoose = false;
    private Dialog dialog;
    /**
     * Language code from getLanguage, 1 for Chinese wording and 0 for English, used for the count
     * text in the selected-users dialog.
     */
    private int mIntLanguage;
    private GotyeAPI mGotyeAPI;
    /**
     * Chat target passed in by the caller. It is handed on to ChooseGroupActivity and compared
     * with the recipient of a one-to-one forward.
     */
    private GotyeChatTarget mTarget;
    private ArrayList<String> list;
    /** 紫色等级的成员是否显示在列表中 */
    private Boolean mIsFocusPurple = false;
    private Boolean mIsFocusOrange = false;
    private Boolean mIsFocusBlue = false;
    private Boolean mIsFocusGreen = false;
    /**
     * Latest user-list response. Its array holds the same UserDetailInfo objects that setdata puts
     * into the lists, so setSelected on its entries also changes what the adapter shows.
     */
    private GetUserInfoListResponseObject mResponseObject;
    /**
     * This holds the user ids sent to addGroupMember. It is cleared and refilled on each finish press.
     */
    private List<String> mIMUserIds = new ArrayList<String>();
    /**
     * Target group id. It comes from the intent in "添加聊天人员" mode or from the createGroup response,
     * and it is parsed as a long when a message is forwarded to the group.
     */
    private String mGroupId;
    /**
     * Reused intent for launching IMChatActivity from the finish paths.
     */
    private Intent intent = new Intent();
    private Gson mGson = new Gson();
    /**
     * Comma-joined name list that is set only on the create-group path and used as the title of
     * the forward confirmation. In "添加聊天人员" mode it stays empty.
     */
    private String mGroupName = "";
    /**
     * Forward payload from the caller. When both it and mStrPicturePath are non-empty, the text
     * wins and only a text message is sent.
     */
    private String mStrContent;
    private String mStrManagerId;
    private String mStrPicturePath;

    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailylog_add_memberchoose);
        // findView runs first because initData and addAction use the bound views.
        findView();
        initData();
        addAction();
        // Slide-in animation. The finish override plays the matching slide-out.
        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language is read again on each resume, so the dialog text follows a settings change
        // made while this screen was in the background.
        mIntLanguage = getLanguage();
        // If the app-wide exit flag is set, this screen closes at once. Otherwise it registers
        // itself with Control as the current activity.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            Control.getControl().setCurrentActivity(this.getClass());
        }
    }

    /**
     * Copies the response into the master lists and skips the signed-in user by user id. For
     * example, 30 entries that include the user give 29 rows. Ranks outside 1 to 4 go into both
     * master lists but into no rank list, so no tag can hide them.
     */
    public void setdata(GetUserInfoListResponseObject object) {
        for (UserDetailInfo info : object.getData()) {
            if (!info.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                mAllMemberData.add(info);
                mAllData.add(info);
                switch (info.getRank()) {
                    case 1:
                        mPurpleData.add(info);
                        break;
                    case 2:
                        mOrangeData.add(info);
                        break;
                    case 3:
                        mBlueData.add(info);
                        break;
                    case 4:
                        mGreenData.add(info);
                        break;
                }
            }
        }
        // toArray gives the adapter a separate array, and setmData sorts that array rather than
        // mAllMemberData itself.
        mAdapter.setmData(mAllMemberData.toArray(new UserDetailInfo[mAllMemberData.size()]));
        mAdapter.notifyDataSetChanged();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The progress dialog from initData closes first, so it goes away whatever the result
            // is.
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:// 查询联系人信息
                    mResponseObject = (GetUserInfoListResponseObject) msg.getData().get("responseObject");
                    if (mResponseObject != null) {
                        for (UserDetailInfo info : mResponseObject.getData()) {
                            // Each user's pinyin field is filled before setdata passes the array
                            // to the adapter for sorting.
                            info.setFirstPing(PingYinUtil.getPingYin(info.getFirstName()));
                        }
                        setRank(mResponseObject.getData());
                        setdata(mResponseObject);
                        // Outside "单聊" mode, users whose id matches an existing member's sender id
                        // are marked selected. These are the same objects held in mAllMemberData,
                        // and countSelect later removes those members from it, so they never add
                        // to checkNum.
                        if (!comefrome.equals("单聊")) {
                        for (int i = 0; i < mResponseObject.getData().length; i++) {
                            if (mChoosedUser != null) {
                                for (int j = 0; j < mChoosedUser.size(); j++) {
                                    if (mChoosedUser.get(j).getSenderID().equals(mResponseObject.getData()[i].getUserId())) {
                                        mResponseObject.getData()[i].setSelected(true);
                                    }
                                }
                            }
                        }
                        }
                    }
                    break;
                case 2:
                    // Cases 2 and 3 only show the service's response or error text, and the list
                    // stays empty.
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }

        ;
    };

    private Handler mHandlerSearch = new Handler() {
        // Receives messages from the Searchbar: case 1 carries a search string under "search", and
        // case 2 asks to restore the full list.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The soft keyboard is hidden only when something has focus, because
                    // getCurrentFocus can return null.
                    if (IMChatMemberChooseActivity.this.getCurrentFocus() != null) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(IMChatMemberChooseActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    String strSearch = msg.getData().getString("search");
                    // The count is recomputed because the number of existing members in the
                    // visible rows, and so the cap, depends on which rows remain.
                    search(strSearch);
                    countSelect();
                    break;
                case 2:
                    // Rebuilding from mAllData drops the filter, and the rank tag bar that search
                    // hid is shown again.
                    flushListview();
                    mRelativeLayout_tag.setVisibility(View.VISIBLE);
                    countSelect();
                    break;
            }
        }

        ;
    };

    /**
     * An empty or null key keeps the current adapter rows and only refreshes them. Case 2 of
     * mHandlerSearch rebuilds the list with flushListview when the search is cleared.
     */
    private void search(String key) {
        if (key != null && !key.equals("")) {
            List<UserDetailInfo> tempList = new ArrayList<UserDetailInfo>();
            // Only mAllData is searched, so users hidden by a rank tag cannot be found until the
            // tag is turned back on.
            for (UserDetailInfo userDetailInfo : mAllData) {
                // Matching runs on the first name, domain and role joined together, so a key can
                // span fields. For example, "Li", "East" and "Clerk" give "lieastclerk", which the
                // key "tcl" matches.
                String name = userDetailInfo.getFirstName() + userDetailInfo.getDomainName() + userDetailInfo.getRoleName();
                if (name.toLowerCase().contains(key.toLowerCase())) {
                    tempList.add(userDetailInfo);
                }
            }
            mAdapter.setmData(tempList.toArray(new UserDetailInfo[tempList.size()]));
        }
        mAdapter.notifyDataSetChanged();
        // The rank tag bar stays hidden while search results are shown. Case 2 of mHandlerSearch
        // shows it again.
        mRelativeLayout_tag.setVisibility(View.GONE);

    }

    private Handler mHandlerGetUserExistTagToAdd = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        GetUserExistTagResponseObject response = (GetUserExistTagResponseObject) bundle.getSerializable("responseObject");
                        List list = new ArrayList<String>();
                        if (response.getData() != null && response.getData().length > 0) {
                            for (String data : response.getData()) {
                                list.add(data);
                            }
                        }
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
                default:
                    break;
            }
        }

        ;
    };

    private Handler mHandlerSuccess = new Handler() {
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        Toast.makeText(IMChatMemberChooseActivity.this, "成功", Toast.LENGTH_SHORT).show();
                        finish();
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
                default:
                    break;
            }
        }

        ;
    };

    private Handler mHandlerCreatGroup = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    // On success the progress dialog stays open, because addGroupMember continues
                    // the same operation and mHandlerAddMember closes it. mIMUserIds was already
                    // filled by the finish handler.
                    if (bundle.getBoolean("isSuccess")) {
                        GetIMGroupIdResponseObject responseobj = (GetIMGroupIdResponseObject) bundle.getSerializable("responseObject");
                        mGroupId = responseobj.getData().getGroupId();
                        Control.getControl().getImService().addGroupMember(IMChatMemberChooseActivity.this, mHandlerAddMember, mGroupId, mIMUserIds);
                    } else {
                        // Each failure branch closes the progress dialog, because no further call
                        // will.
                        BaseHelper.closeProgress(mProgress);
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }

        ;
    };

    private Handler mHandlerAddMember = new Handler() {
        public void handleMessage(Message msg) {
            // Closed first, so every outcome of adding members ends the progress dialog opened by
            // the finish handler.
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (!bundle.getBoolean("isSuccess")) {
                        Tool.showToast(bundle.getString("response", ""));
                        break;
                    }
                    // If a text or picture is waiting to be forwarded, the user confirms sending
                    // it to the group. Otherwise the group chat opens.
                    if ((mStrContent != null && !mStrContent.equals(""))
                            || (mStrPicturePath != null && !"".equals(mStrPicturePath))) {
                        HintDialog dialog = new HintDialog(IMChatMemberChooseActivity.this, R.style.customer_dialog, "",
                                getString(R.string.Confirm),
                                getString(R.string.task_cancel),
                                false, false, new HintDialog.CallBackClickListener() {
                            @Override
                            public void setSureClickListener(String string) {
                                // The extra data carries only the sender's id, name, rank and
                                // portrait, serialized to JSON with Gson.
                                ExtraObject obj = new ExtraObject();
                                obj.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                                obj.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                                obj.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                                obj.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                                // mGroupId must hold a numeric string, because Long.parseLong
                                // throws NumberFormatException otherwise.
                                GotyeGroup group = new GotyeGroup(Long.parseLong(mGroupId));
                                // The group session is activated before the message is built and
                                // sent.
                                mGotyeAPI.activeSession(group);
                                GotyeMessage msg = null;
                                // Text takes priority. With both text and a picture path present,
                                // only the text is sent.
                                if (mStrContent != null && !mStrContent.equals("")) {
                                    msg = GotyeMessage.createTextMessage(group, mStrContent);
                                    msg.setText(mStrContent);
                                } else {
                                    msg = GotyeMessage.createImageMessage(group, mStrPicturePath);
                                }
                                msg.putExtraData(mGson.toJson(obj));
                                int status = 0;
                                if (msg != null) {
                                    status = mGotyeAPI.sendMessage(msg);
                                    // A status of 2 from sendMessage shows a short toast. Every
                                    // status still ends with result 1 and finish.
                                    if (status == 2) {
                                        Toast.makeText(IMChatMemberChooseActivity.this, "已登出", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Result code 1 is the same code onActivityResult passes back
                                // after ChooseGroupActivity returns.
                                setResult(1, new Intent());
                                finish();
                            }

                            @Override
                            public void setCancelClickListener() {
                            }
                        });
                        // Only the title and buttons stay visible. The password field, content
                        // text and number text of HintDialog are hidden.
                        dialog.getmTxtTitile().setText("确定发送给: \n" + mGroupName);
                        dialog.getmEdtTxtHintDialogPassword().setVisibility(View.GONE);
                        dialog.getmTxtHintDialogContent().setVisibility(View.GONE);
                        dialog.getmTxtNumber().setVisibility(View.GONE);
                        dialog.show();
                    } else {
                        // With nothing to forward, the new or extended group opens in
                        // IMChatActivity, identified by "groupid", and this picker closes.
                        intent.setClass(IMChatMemberChooseActivity.this, IMChatActivity.class);
                        intent.putExtra("chatcomefrom", "选择添加群聊");
                        intent.putExtra("groupid", mGroupId);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Binds every view field and must run before initData and addAction use them.
     */
    public void findView() {
        mLiv = (XListView) findViewById(R.id.dailylog_atsomeone_liv);
        mTxtSelectAll = (TextView) findViewById(R.id.dailylog_atsomeone_txt_selectall);
        mTxtCancel = (TextView) findViewById(R.id.dailylog_atsomeone_txt_cancel);
        mTxtFinish = (TextView) findViewById(R.id.dailylog_atsomeone_txt_finish);
        mTxtSelectNumber = (TextView) findViewById(R.id.dailylog_atsomeone_txt_selectnumb);
        mTxtCanSelectNumber = (TextView) findViewById(R.id.dailylog_atsomeone_txt_canselectnumb);
        mSearchBar = (Searchbar) findViewById(R.id.dailylog_atsomeone_searchbar);
        mTxtPurple = (TextView) findViewById(R.id.mTxtPurple);
        mTxtOrange = (TextView) findViewById(R.id.mTxtOrange);
        mTxtBlue = (TextView) findViewById(R.id.mTxtBlue);
        mTxtGreen = (TextView) findViewById(R.id.mTxtGreen);
        mSelectBg = (TextView) findViewById(R.id.dailylog_atsomeone_txt_selectnumbbg);
        mImgWarning = (ImageView) findViewById(R.id.dailylog_atsomeone_img_warning);
        mLinLayoutBg = (LinearLayout) findViewById(R.id.dailylog_add_search_linlayout_bg);
        mLinLayoutTag = (LinearLayout) findViewById(R.id.dailylog_add_search_linlayout_tag);
        mRelativeLayout_tag = (RelativeLayout) findViewById(R.id.TagView);
        mRelativeLayout_search = (RelativeLayout) findViewById(R.id.search_relativelayout);
        mRelativeLayout_Purple = (RelativeLayout) findViewById(R.id.RelativeLayout_Purple);
        mRelativeLayout_Orange = (RelativeLayout) findViewById(R.id.RelativeLayout_Orange);
        mRelativeLayout_Blue = (RelativeLayout) findViewById(R.id.RelativeLayout_Blue);
        mRelativeLayout_Green = (RelativeLayout) findViewById(R.id.RelativeLayout_Green);
    }

    public void initData() {
        // The progress dialog stays up until mHandler receives the user list.
        mProgress = BaseHelper.showProgress(this, null, "", false, true);
        // The caller must supply extras with a "添加" string, because the mode is later compared
        // with equals and a null value would throw.
        comefrome = (String) this.getIntent().getExtras().get("添加");
        mStrContent = getIntent().getStringExtra("forwardText");
        mStrPicturePath = getIntent().getStringExtra("picturePath");
        if (getIntent().getSerializableExtra("target") != null) {
            mTarget = (GotyeChatTarget) getIntent().getSerializableExtra("target");
        }
        mGotyeAPI = GotyeAPI.getInstance();
        // Only "添加聊天人员" mode reads the target group id and the list of existing members.
        if (comefrome.equals("添加聊天人员")) {
            mGroupId = getIntent().getStringExtra("groupid");
            mChoosedUser = (List<IMUserInfo>) getIntent().getSerializableExtra("IMUserInfo");
        }
        // The reply arrives later in mHandler, which fills the lists and the adapter.
        Control.getControl().getUserService().getUserInfoList(IMChatMemberChooseActivity.this, mHandler, 0);
        // The count badge stays hidden until countSelect finds a selection.
        mTxtCanSelectNumber.setVisibility(View.GONE);
        // All four rank tags start active, which matches their full-opacity look and the
        // unfiltered mAllData that setdata builds.
        mIsFocusPurple = true;
        mIsFocusOrange = true;
        mIsFocusBlue = true;
        mIsFocusGreen = true;
        // mAllData is still empty here, so the list shows no rows until setdata gives the adapter
        // real data.
        mAdapter = new MyAdapter(this, mAllData.toArray(new UserDetailInfo[mAllData.size()]));
        mLiv.setAdapter(mAdapter);
        mSearchBar.setmHandler(mHandlerSearch);
        View viewTop = getLayoutInflater().inflate(R.layout.choose_item_top, null);
        // The header row leads to ChooseGroupActivity and passes on the forward payload and
        // target. Request code 1 is handled in onActivityResult.
        viewTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMChatMemberChooseActivity.this, ChooseGroupActivity.class);
                intent.putExtra("forwardText", mStrContent);
                intent.putExtra("picturePath", mStrPicturePath);
                if (mTarget != null) {
                    intent.putExtra("target", mTarget);
                }
                startActivityForResult(intent, 1);
            }
        });
        mLiv.addHeaderView(viewTop);
    }

    public void addAction() {

        // A rank tag toggle works like this: tapping an active tag dims it to 0.3 and removes that
        // rank's users from mAllData, and tapping it again restores them. The orange, blue and
        // green tags below repeat this for ranks 2 to 4.
        mRelativeLayout_Purple.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsFocusPurple) {
                    mIsFocusPurple = false;
                    mRelativeLayout_Purple.setAlpha(0.3f);
                    mAllData.removeAll(mPurpleData);
                } else {
                    mIsFocusPurple = true;
                    mRelativeLayout_Purple.setAlpha(1);
                    mAllData.addAll(mPurpleData);
                }
                // flushListview re-sorts, so restored users return to their pinyin positions even
                // though addAll appends them. It also discards any active search filter.
                flushListview();
                // The count is recomputed because hidden existing members change sendNum and so
                // the cap.
                countSelect();
            }
        });

        mRelativeLayout_Orange.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsFocusOrange) {
                    mIsFocusOrange = false;
                    mRelativeLayout_Orange.setAlpha(0.3f);
                    mAllData.removeAll(mOrangeData);
                } else {
                    mIsFocusOrange = true;
                    mRelativeLayout_Orange.setAlpha(1);
                    mAllData.addAll(mOrangeData);
                }
                flushListview();
                countSelect();
            }
        });

        mRelativeLayout_Blue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsFocusBlue) {
                    mIsFocusBlue = false;
                    mRelativeLayout_Blue.setAlpha(0.3f);
                    mAllData.removeAll(mBlueData);
                } else {
                    mIsFocusBlue = true;
                    mRelativeLayout_Blue.setAlpha(1);
                    mAllData.addAll(mBlueData);
                }
                flushListview();
                countSelect();
            }
        });

        mRelativeLayout_Green.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsFocusGreen) {
                    mIsFocusGreen = false;
                    mRelativeLayout_Green.setAlpha(0.3f);
                    mAllData.removeAll(mGreenData);
                } else {
                    mIsFocusGreen = true;
                    mRelativeLayout_Green.setAlpha(1);
                    mAllData.addAll(mGreenData);
                }
                flushListview();
                countSelect();
            }
        });

        mTxtCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing goes through the overridden finish, so the slide-out animation plays.
                finish();
            }
        });

        // Pull-to-refresh is off, and the list is loaded once in initData.
        mLiv.setPullRefreshEnable(false);


        // The count badge is visible only when something is selected, and it opens the
        // selected-users dialog.
        mTxtCanSelectNumber.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Showdialog();
            }
        });

        mTxtSelectNumber.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This label shows while nothing is selected, so a tap only shows a hint toast.
                Toast.makeText(getApplicationContext(), getString(R.string.dailyrecord_at_noneselect), Toast.LENGTH_SHORT).show();
            }
        });


        mTxtFinish.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsClicked) {
                    // This progress dialog is closed by the handler of whichever path follows, or
                    // by the branches below that stop early.
                    mProgress = BaseHelper.showProgress(IMChatMemberChooseActivity.this, null, "", false, false);
                    List<UserDetailInfo> tempSelect = new ArrayList<UserDetailInfo>();
                    mIMUserIds.clear();
                    UserDetailInfo tempInfo = new UserDetailInfo();
                    // Selections are read from mAllMemberData, which excludes existing members
                    // once countSelect has run. tempInfo ends as the last selected user, which is
                    // the one used when exactly one user is chosen.
                    for (UserDetailInfo info : mAllMemberData) {
                        if (info.isSelected()) {
                            tempSelect.add(info);
                            tempInfo = info;
                        }
                    }
                    // Two or more selections always take the group path, even in "单聊" mode. For
                    // example, picking three people there creates a new group.
                    if (tempSelect.size() >= 2) {
                        // A visible warning means the selection exceeds the cap, with checkNum +
                        // sendNum + 1 over 50, so nothing is sent.
                        if (mImgWarning.getVisibility() == View.VISIBLE) {
                            BaseHelper.closeProgress(mProgress);
                            Tool.showToast(getString(R.string.im_choose_tip));
                        } else {
                            // The group name puts the signed-in user first, then the picks in list
                            // order. For example, A picking B and C gives "A,B,C". mIMUserIds is
                            // filled in the same loop.
                            StringBuilder builder = new StringBuilder("");
                            builder.append(Control.getControl().getmUserDeatilInfo().getFirstName() + ",");
                            for (int i = 0; i < tempSelect.size(); i++) {
                                builder.append(tempSelect.get(i).getFirstName());
                                if (i != tempSelect.size() - 1) {
                                    builder.append(",");
                                }
                                mIMUserIds.add(tempSelect.get(i).getUserId());
                            }
                            // An existing group gets its members added directly. Otherwise
                            // createGroup runs first, and mHandlerCreatGroup adds mIMUserIds once
                            // the new id arrives.
                            if (comefrome.equals("添加聊天人员")) {
                                Control.getControl().getImService().addGroupMember(
                                        IMChatMemberChooseActivity.this, mHandlerAddMember, mGroupId, mIMUserIds);
                            } else {
                                mGroupName = builder.toString();
                                Control.getControl().getImService().createGroup(IMChatMemberChooseActivity.this, mHandlerCreatGroup, builder.toString());
                            }
                        }
                    } else {
                        // With fewer than two selected, the outcome depends on the mode.
                        if (comefrome.equals("单聊")) {
                            if ((mStrContent != null && !mStrContent.equals(""))
                                    || (mStrPicturePath != null && !"".equals(mStrPicturePath))) {
                                // A final copy lets the dialog callback reach the chosen user.
                                final UserDetailInfo chatInfo = tempInfo;
                                HintDialog dialog = new HintDialog(IMChatMemberChooseActivity.this, R.style.customer_dialog, "",
                                        getString(R.string.Confirm),
                                        getString(R.string.task_cancel),
                                        false, false, new HintDialog.CallBackClickListener() {
                                    @Override
                                    public void setSureClickListener(String string) {
                                        // If the recipient is the same user as the incoming chat
                                        // target, compared by name against user id, Control's
                                        // forward flag is set before sending.
                                        if (mTarget != null) {
                                            if (mTarget.getName().equals(chatInfo.getUserId())) {
                                                Control.getControl().setmIsForward(true);
                                            }
                                        }
                                        // Unlike the group path, the extra data carries the
                                        // receiver's id, name, rank and portrait as well as the
                                        // sender's.
                                        ExtraObject obj = new ExtraObject();
                                        GotyeUser user = new GotyeUser(chatInfo.getUserId());
                                        obj.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                                        obj.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                                        obj.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                                        obj.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                                        obj.setRecverID(chatInfo.getUserId());
                                        obj.setRecverName(chatInfo.getFirstName());
                                        obj.setRecverRank(chatInfo.getRank());
                                        obj.setRecverThumb(chatInfo.getPortrait());
                                        mGotyeAPI.activeSession(user);
                                        GotyeMessage msg = null;
                                        if (mStrContent != null && !mStrContent.equals("")) {
                                            msg = GotyeMessage.createTextMessage(user, mStrContent);
                                            msg.setText(mStrContent);
                                        } else {
                                            msg = GotyeMessage.createImageMessage(user, mStrPicturePath);
                                        }
                                        msg.putExtraData(mGson.toJson(obj));
                                        int status = 0;
                                        if (msg != null) {
                                            status = mGotyeAPI.sendMessage(msg);
                                            if (status == 2) {
                                                Toast.makeText(IMChatMemberChooseActivity.this, "已登出", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        setResult(1, new Intent());
                                        finish();
                                    }

                                    @Override
                                    public void setCancelClickListener() {
                                        // Cancelling only closes the progress dialog, so the user
                                        // can change the selection and press finish again.
                                        BaseHelper.closeProgress(mProgress);
                                    }
                                });
                                dialog.getmTxtTitile().setText("确定发送给: \n" + tempInfo.getFirstName());
                                dialog.getmEdtTxtHintDialogPassword().setVisibility(View.GONE);
                                dialog.getmTxtHintDialogContent().setVisibility(View.GONE);
                                dialog.getmTxtNumber().setVisibility(View.GONE);
                                dialog.show();
                            } else {
                                // With nothing to forward, the one-to-one chat opens with the
                                // chosen user under "chatuser", and this picker closes.
                                intent.setClass(IMChatMemberChooseActivity.this, IMChatActivity.class);
                                intent.putExtra("chatcomefrom", "选人");
                                intent.putExtra("chatuser", tempInfo);
                                startActivity(intent);
                                finish();
                            }
                        } else if (comefrome.equals("添加聊天人员")) {
                            // A single pick added to an existing group passes the same cap check
                            // as the multi-pick path, then sends a one-id list.
                            if (mImgWarning.getVisibility() == View.VISIBLE) {
                                BaseHelper.closeProgress(mProgress);
                                Tool.showToast(getString(R.string.im_choose_tip));
                            } else {
                                mIMUserIds.add(tempInfo.getUserId());
                                Control.getControl().getImService().addGroupMember(
                                        IMChatMemberChooseActivity.this, mHandlerAddMember, mGroupId, mIMUserIds);
                            }
                        } else {
                            // In the other mode a single pick does nothing except close the
                            // progress dialog, because a new group needs at least two people.
                            BaseHelper.closeProgress(mProgress);
                        }
                    }
                }
            }
        });

        mTxtSelectAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only on the adapter's current rows, so after a search or rank filter just
                // the visible users are selected or cleared. The direction comes from
                // mBlnAllChoose, as set by the last countSelect.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (!mBlnAllChoose) {
                        mAdapter.getmData()[i].setSelected(true);
                    } else {
                        mAdapter.getmData()[i].setSelected(false);
                    }
                }
                countSelect();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lists users from an array kept sorted by PinyinComparator. Selection state lives on the
     * UserDetailInfo objects, so replacing the array with setmData does not lose it for users that
     * remain.
     */
    class MyAdapter extends BaseAdapter implements SectionIndexer {
        private AbImageDownloader mAbImageDownloader = null;
        private LayoutInflater mLayoutInflater;
        private UserDetailInfo[] mData;

        public MyAdapter(Context context, UserDetailInfo[] data) {
            mAbImageDownloader = new AbImageDownloader(context);
            mLayoutInflater = LayoutInflater.from(context);
            this.mData = data;
            // The constructor sorts only a non-empty array, so an empty starting array from
            // initData is accepted.
            if (mData != null && mData.length > 0) {
                Arrays.sort(mData, new PinyinComparator());
            }
        }

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int arg0) {
            return mData[arg0];
        }

        @Override
        public long getItemId(int arg0) {
            // Positions double as ids, so ids are not stable when setmData replaces the data.
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // The row's original text colors are saved when the view is inflated, before any rank
            // color is set, so a recycled row can return to them for ranks outside 1 to 4.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.dailylog_atsomeone_item, null);
                holder.mTxtName = (TextView) convertView
                        .findViewById(R.id.dailylog_atsomeone_item_txt_id);
                holder.defaultNameColors = holder.mTxtName.getTextColors();
                holder.mTxtStoreName = (TextView) convertView
                        .findViewById(R.id.dailylog_atsomeone_item_txt_storename);
                holder.mTextJoin = (TextView) convertView.findViewById(R.id.dailylog_add_txt_join);
                holder.mTextManger = (TextView) convertView.findViewById(R.id.dailylog_add_txt_manager);
                holder.mImgViewPhoto = (ImageView) convertView
                        .findViewById(R.id.dailylog_atsomeone_item_imgview_photo);
                holder.mCheckIsSelect = (ImageView) convertView
                        .findViewById(R.id.dailylog_atsomeone_item_check_isselect);
                holder.mReleLayout = (RelativeLayout) convertView
                        .findViewById(R.id.dailylog_atsomeone_item_relaview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (mData[position].getRank()) {
                case 1:
                    holder.mTxtName.setTextColor(getResources().getColor(R.color.purple));
                    break;
                case 2:
                    holder.mTxtName.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 3:
                    holder.mTxtName.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 4:
                    holder.mTxtName.setTextColor(getResources().getColor(R.color.green));
                    break;
                default:
                    holder.mTxtName.setTextColor(holder.defaultNameColors);
                    break;
            }
            holder.mTxtName.setText(mData[position].getFirstName());
            // The display position is preferred. When it is empty or null, the domain and role
            // names are joined instead.
            String str = mData[position].getDisplayPosition();
            if (str != null && str.length() > 0) {
                holder.mTxtStoreName.setText(str);
            } else {
                holder.mTxtStoreName.setText(mData[position].getDomainName() + mData[position].getRoleName());
            }
            // The placeholder is set before the download starts, so a recycled row does not keep
            // the previous user's portrait.
            holder.mImgViewPhoto.setImageResource(R.drawable.image_im_head1);
            if (mData[position].getPortrait() != null) {
                mAbImageDownloader.display(holder.mImgViewPhoto, mData[position].getPortrait());
            }
            // In "添加聊天人员" mode an existing member's row shows the join label and hides the
            // checkbox. The loop stops at the first match, and a row with no match keeps the state
            // set by the last comparison, which leaves the checkbox visible.
            if (comefrome.equals("添加聊天人员")) {
                if (mChoosedUser != null) {
                    for (int i = 0; i < mChoosedUser.size(); i++) {
                        if (mData[position].getUserId().equals(mChoosedUser.get(i).getSenderID())) {
                            holder.mTextJoin.setVisibility(View.VISIBLE);
                            holder.mCheckIsSelect.setVisibility(View.GONE);
                            break;
                        } else {
                            holder.mTextJoin.setVisibility(View.GONE);
                            holder.mCheckIsSelect.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            final ViewHolder holder2 = holder;
            // A tap flips the selected flag on the data object, recounts and swaps the checkbox
            // image in place, without calling notifyDataSetChanged.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comefrome.equals("单聊")) {
                        if (!mData[position].isSelected()) {
                            mData[position].setSelected(true);
                            countSelect();
                            holder2.mCheckIsSelect
                                    .setImageResource(R.drawable.button_choose2_dlb11);
                        } else {
                            mData[position].setSelected(false);
                            countSelect();
                            holder2.mCheckIsSelect
                                    .setImageResource(R.drawable.button_choose1_dlb11);
                        }
                    } else {
                        if (!mData[position].isSelected()) {
                            mData[position].setSelected(true);
                            countSelect();
                            holder2.mCheckIsSelect
                                    .setImageResource(R.drawable.button_choose2_dlb11);
                        } else {
                            mData[position].setSelected(false);
                            countSelect();
                            holder2.mCheckIsSelect
                                    .setImageResource(R.drawable.button_choose1_dlb11);
                        }
                    }
                }
            });

            // The checkbox image is set from the selected flag on every bind, so recycled rows
            // show the right state.
            if (mData[position].isSelected()) {
                holder.mCheckIsSelect
                        .setImageResource(R.drawable.button_choose2_dlb11);
            } else {
                holder.mCheckIsSelect
                        .setImageResource(R.drawable.button_choose1_dlb11);
            }
            return convertView;

        }

        class ViewHolder {
            private TextView mTxtName;
            private ColorStateList defaultNameColors;
            private TextView mTxtStoreName;
            private TextView mTextJoin, mTextManger;
            private ImageView mImgViewPhoto;
            private ImageView mCheckIsSelect;
            private RelativeLayout mReleLayout;
        }

        public UserDetailInfo[] getmData() {
            return mData;
        }

        /**
         * Sorts the given array in place. The caller must pass a non-null array, because
         * Arrays.sort throws on null.
         */
        public void setmData(UserDetailInfo[] mData) {
            this.mData = mData;
            Arrays.sort(this.mData, new PinyinComparator());
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            for (int i = 0; i < mData.length; i++) {
                if (mData[i].getFirstName() != null && mData[i].getFirstName().length() > 0) {
                    String str = PingYinUtil.converterToFirstSpell(mData[i].getFirstName()).substring(0, 1).toUpperCase();
                    if (str.charAt(0) == sectionIndex) {
                        return i + 1;
                    }
                }
            }
            return -1;

        }

        @Override
        public Object[] getSections() {
            // No section labels are offered, and getSectionForPosition always reports section 0.
            return null;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

    }

    private void Showdialog() {
        // Shows the current selection in a grid dialog where tapping a photo deselects that user.
        View chosedView = LayoutInflater.from(IMChatMemberChooseActivity.this)
                .inflate(R.layout.dailylog_atsomeone_chosedview, null);
        final TextView mTxtChosedNumber = (TextView) chosedView
                .findViewById(R.id.dailylog_atsomeone_chosedview_txt);
        ImageView deleteView = (ImageView) chosedView
                .findViewById(R.id.dailylog_atsomeone_chosedview_img_del);
        dialog = new Dialog(IMChatMemberChooseActivity.this,
                R.style.dialog);
        // The dialog closes on an outside tap or on the delete icon.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(chosedView);
        dialog.show();
        final List<UserDetailInfo> ChooseData = new ArrayList<UserDetailInfo>();
        deleteView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (mChoosedData != null) {
            for (int i = 0; i < mChoosedData.size(); i++) {
                for (int j = 0; j < mAllMemberData.size(); j++) {
                    if (mAllMemberData.get(j).getUserId().equals(
                            mChoosedData.get(i).getUserId())) {
                        mAllMemberData.remove(mAllMemberData.get(j));
                        break;
                    }
                }
            }
        }
        // ChooseData is a snapshot taken when the dialog opens. Later changes in the main list do
        // not reach it, but removals made in the dialog do reach the main list.
        for (UserDetailInfo info : mAllMemberData) {
            if (info.isSelected()) {
                ChooseData.add(info);
            }
        }

        // The count wording follows mIntLanguage: 0 builds an English sentence and 1 builds it
        // from string resources.
        switch (mIntLanguage) {
            case 0:
                mTxtChosedNumber.setText(checkNum + " Selected," + mMaxcheckNum
                        + " at Most");
                break;
            case 1:
                mTxtChosedNumber.setText(getString(R.string.choosed) + checkNum
                        + getString(R.string.dailyrecord_at_man) + ","
                        + getString(R.string.max_above) + mMaxcheckNum
                        + getString(R.string.dailyrecord_at_man));
                break;
        }
        // The count turns red once the selection passes the cap. For example, with a maximum of
        // 39, a checkNum of 40 shows red.
        if (checkNum > mMaxcheckNum) {
            mTxtChosedNumber.setTextColor(getResources().getColor(
                    R.color.red_eb4446));
        } else {
            mTxtChosedNumber.setTextColor(getResources().getColor(
                    R.color.white_percent_of_three));
        }
        // A local adapter over ChooseData. It captures the dialog's count view so that each
        // removal can update the text.
        class MyChosedAdapter extends BaseAdapter {
            private AbImageDownloader mAbImageDownloader = null;
            private LayoutInflater mLayoutInflater;
            private View rootView;
            private Context context;


            public MyChosedAdapter(Context context, View rootView) {
                mAbImageDownloader = new AbImageDownloader(context);
                mLayoutInflater = LayoutInflater.from(context);
                this.rootView = rootView;
                this.context = context;
            }

            @Override
            public int getCount() {
                return ChooseData.size();
            }

            @Override
            public Object getItem(int position) {
                return ChooseData.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView,
                                ViewGroup parent) {
                ViewHolder holder;
                // Same holder pattern as MyAdapter. The default colors are saved when the view is
                // inflated so that unranked users are shown in them.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mLayoutInflater.inflate(
                            R.layout.dailylog_atsomeone_chosedview_item,
                            null);
                    holder.mTxtChosedName = (TextView) convertView
                            .findViewById(R.id.dailylog_atsomeone_chosedview_item_txt_name);
                    holder.defaultNameColors = holder.mTxtChosedName.getTextColors();
                    holder.mImgViewChosedPhoto = (ImageView) convertView
                            .findViewById(R.id.dailylog_atsomeone_chosedview_item_imgview_photo);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                switch (ChooseData.get(position).getRank()) {
                    case 1:
                        holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.purple));
                        break;
                    case 2:
                        holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    case 3:
                        holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.blue));
                        break;
                    case 4:
                        holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.green));
                        break;
                    default:
                        holder.mTxtChosedName.setTextColor(holder.defaultNameColors);
                        break;
                }

                holder.mTxtChosedName.setText(ChooseData.get(position)
                        .getFirstName());
                // The placeholder is set first so a recycled cell does not show the previous
                // portrait.
                holder.mImgViewChosedPhoto.setImageResource(R.drawable.image_im_head1);
                if (ChooseData.get(position).getPortrait() != null) {
                    mAbImageDownloader.display(holder.mImgViewChosedPhoto, ChooseData.get(position).getPortrait());
                }
                holder.mImgViewChosedPhoto
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Deselection is done by id in mResponseObject's array. Those are
                                // the same objects as the main list's rows, so the main list's
                                // checkbox clears when it is notified.
                                for (int i = 0; i < mResponseObject.getData().length; i++) {
                                    if (mResponseObject.getData()[i].getUserId().equals(
                                            ChooseData.get(position)
                                                    .getUserId())) {
                                        mResponseObject.getData()[i]
                                                .setSelected(false);
                                    }
                                }
                                // The position captured for this cell at bind time is used.
                                // notifyDataSetChanged then rebinds the remaining cells with their
                                // new positions.
                                ChooseData.remove(position);
                                MyChosedAdapter.this.notifyDataSetChanged();
                                mAdapter.notifyDataSetChanged();
                                // countSelect is called before the text is rebuilt, so checkNum
                                // and mMaxcheckNum already reflect the removal.
                                countSelect();
                                switch (mIntLanguage) {
                                    case 0:

                                        mTxtChosedNumber.setText(checkNum
                                                + " Selected,"
                                                + mMaxcheckNum
                                                + " at Most");
                                        break;
                                    case 1:
                                        mTxtChosedNumber.setText(getString(R.string.choosed) + checkNum
                                                + getString(R.string.dailyrecord_at_man) + ","
                                                + getString(R.string.max_above) + mMaxcheckNum
                                                + getString(R.string.dailyrecord_at_man));
                                        break;
                                }
                                if (checkNum > mMaxcheckNum) {
                                    mTxtChosedNumber.setTextColor(getResources()
                                            .getColor(R.color.red_eb4446));
                                } else {
                                    mTxtChosedNumber.setTextColor(getResources()
                                            .getColor(R.color.white_percent_of_three));
                                }
                            }
                        });
                return convertView;
            }

            class ViewHolder {
                private TextView mTxtChosedName;
                private ColorStateList defaultNameColors;
                private ImageView mImgViewChosedPhoto;
            }
        }

        MyChosedAdapter mChosedAdapter = new MyChosedAdapter(this, rootView);
        GridView mGridView = (GridView) chosedView.findViewById(R.id.dailylog_atsomeone_chosedview_gridview);
        // A transparent selector hides the grid's tap highlight.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setAdapter(mChosedAdapter);
    }

    private void countSelect() {
        int sendNum = 0;
        int selectNum = 0;
        // Existing members are removed from mAllMemberData so they are never counted or sent. The
        // removal stops at the first match because it shifts the list, and later calls find
        // nothing left to remove.
        if (mChoosedUser != null) {
            for (int i = 0; i < mChoosedUser.size(); i++) {
                for (int j = 0; j < mAllMemberData.size(); j++) {
                    if (mAllMemberData.get(j).getUserId().equals(mChoosedUser.get(i).getSenderID())) {
                        mAllMemberData.remove(mAllMemberData.get(j));
                        break;
                    }
                }
            }
        }

        // 统计当前列表中已是群成员的人数
        if (mChoosedUser != null) {
            // Because this counts against the adapter's current rows, a search or rank filter that
            // hides members lowers sendNum and raises the cap.
            for (int i = 0; i < mChoosedUser.size(); i++) {
                for (int j = 0; j < mAdapter.getmData().length; j++) {
                    if (mAdapter.getmData()[j].getUserId().equals(mChoosedUser.get(i).getSenderID())) {
                        sendNum++;
                        break;
                    }
                }
            }
        }

        // Only users in mAllMemberData are counted, so existing members never count here even if
        // they are marked selected.
        for (int i = 0; i < mAllMemberData.size(); i++) {
            if (mAllMemberData.get(i).isSelected()) {
                selectNum++;
            }
        }
        checkNum = selectNum;
        // The cap counts the signed-in user as one of 50 and never goes below zero. For example,
        // 10 existing members give 50 - 10 - 1 = 39, and 49 or more give 0.
        if (sendNum + 1 >= 50) {
            mMaxcheckNum = 0;
        } else {
            mMaxcheckNum = 50 - sendNum - 1;
        }
        mTxtCanSelectNumber.setText("" + selectNum);
        // Any selection enables finish, shows the count badge and hides the "nothing selected"
        // label. Zero does the reverse.
        if (checkNum != 0) {
            mIsClicked = true;
            mTxtSelectNumber.setVisibility(View.GONE);
            mTxtCanSelectNumber.setVisibility(View.VISIBLE);
        } else {
            mIsClicked = false;
            mTxtSelectNumber.setVisibility(View.VISIBLE);
            mTxtCanSelectNumber.setVisibility(View.GONE);
        }
        if (mIsClicked) {
            mTxtFinish.setBackgroundResource(R.drawable.input_seltred100);
        } else {
            mTxtFinish.setBackgroundResource(R.drawable.input_selt904);
        }
        // The button switches to "cancel all" when every visible non-member is selected. For
        // example, 20 rows with 5 existing members and 15 selected gives 20 - 5 = 15 <= 15.
        if (selectNum >= mAllData.size() || mAdapter.getmData().length - sendNum <= selectNum) {
            mBlnAllChoose = true;
            mTxtSelectAll.setText(getString(R.string.dailyrecord_at_cancel_all));
        } else {
            mBlnAllChoose = false;
            mTxtSelectAll.setText(getString(R.string.dailyrecord_at_allselect));
        }
        // The warning shows when existing members, picks and the signed-in user together exceed
        // 50. For example, 10 + 40 + 1 = 51, and the finish handler refuses to send while it is
        // visible.
        if ((checkNum + sendNum + 1) > 50) {
            mImgWarning.setVisibility(View.VISIBLE);
        } else {
            mImgWarning.setVisibility(View.GONE);
        }
    }

    /**
     * 设置上方数字统计
     */
    private void setRank(UserDetailInfo[] data) {
        // A null array leaves the four labels unchanged. Entries with ranks outside 1 to 4 are not
        // counted in any label.
        if (data != null) {
            int purpleCount = 0;
            int orangeCount = 0;
            int blueCount = 0;
            int greenCount = 0;
            for (UserDetailInfo info : data) {
                switch (info.getRank()) {
                    case 1:
                        purpleCount++;
                        break;
                    case 2:
                        orangeCount++;
                        break;
                    case 3:
                        blueCount++;
                        break;
                    case 4:
                        greenCount++;
                        break;
                }
            }
            mTxtPurple.setText("" + purpleCount);
            mTxtOrange.setText("" + orangeCount);
            mTxtBlue.setText("" + blueCount);
            mTxtGreen.setText("" + greenCount);
        }
    }

    private void flushListview() {
        if (mAllData != null && mAdapter != null) {
            // Rebuilds the adapter from mAllData with a fresh sorted array, which also drops any
            // search filter.
            mAdapter.setmData(mAllData.toArray(new UserDetailInfo[mAllData.size()]));
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // The slide-out here pairs with the slide-in in onCreate, so every way of closing this
        // screen animates the same way.
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }

    /**
     * 返回 1 表示中文，0 表示英文
     */
    private int getLanguage() {
        // The stored "language" setting decides the result. Any value other than "CHINESE" or
        // "AUTO", including a missing one, gives 0.
        SharedPreferences sharedPreferences = getSharedPreferences(
                SharedPreferencesUtil.sLanguage, 0);
        String language = sharedPreferences.getString(
                "language", "");
        final Locale locale = Tool.getSystemLocale();
        if ("CHINESE".equals(language)) {
            return 1;
        } else if ("AUTO".equals(language)) {
            // In "AUTO" mode only an English system locale gives 0. Any other language besides
            // Chinese, French for example, also gives 1.
            if (locale.getLanguage().equals("zh")) {
                return 1;
            } else if (locale.getLanguage().equals("en")) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever result code ChooseGroupActivity returns, this picker closes with result 1, the
        // same code the forward paths set.
        if (requestCode == 1) {
            setResult(1, new Intent());
            finish();
        }
    }

}
