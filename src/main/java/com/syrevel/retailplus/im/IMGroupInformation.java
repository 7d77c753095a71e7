/*
 * Shows and edits the settings of one instant-messaging conversation, either a one-to-one chat
 * (when the "chatType" extra is 1) or a group. onCreate runs findView, initData, addAction and
 * initSwitchButton in that order. initData reads the intent, takes the GotyeAPI singleton,
 * registers mGotyeDelegate and, in group mode, loads the group detail and requests the member
 * list, whose reply arrives on mGetMemberHandler and feeds mAddMemberAdapter. addAction wires the
 * pin and notification switches, session deletion, leaving the group, renaming and avatar changes.
 * The avatar flow goes from showDialog through onActivityResult, which crops the picture to a 640
 * by 640 square and passes the saved file path to reqModifyGroupInfo. Member add and remove
 * requests go through the IM service, and each reply triggers a fresh member load.
 */
package com.syrevel.retailplus.im;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeGroupMsgConfig;
import com.gotye.api.GotyeUser;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.clippic.ClipMainActivity;
import com.syrevel.retailplus.dailyLog.DailyLogOneMessage;
import com.syrevel.retailplus.dailyLog.DailyLogStoreRecordActivity;
import com.syrevel.retailplus.dailyLog.DailylogSwitchView;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GetPathFromUri4kitkat;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.KeyboardRelativeLayout;
import com.syrevel.widget.ReminderDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Most state is filled by initData and read later by listeners. gotyeGroup, mGroupid and
 * mIsMyAdmin are assigned only in group mode, and mGotyeChatTarget only in single-chat mode, so
 * code that runs in both modes branches on mChatType before using them.
 */
public class IMGroupInformation extends BaseFragmentActivity implements ActivityInterface {

    /**
     * Peer of a one-to-one chat, taken from the "target" extra; it stays null in group mode.
     */
    private GotyeChatTarget mGotyeChatTarget;
    private View mRootView;
    private RelativeLayout mReleLyoutPhotogra;
    private RelativeLayout mReleLyoutVideo;
    private RelativeLayout mReleLyoutCamera;
    private String mStrPhotoPath;
    private Dialog dialog;
    private ProgressDialog mProgress;
    /**
     * Path of the most recent avatar file saved by onActivityResult; each new save first deletes
     * the previous file and its media-store row, so at most one such file is kept at a time.
     */
    private String mStrFilePath;
    /**
     * Upload identifier sent as FileId; it starts as "1" and is replaced with a new
     * GuidCreatorUtil string each time a new avatar file is saved.
     */
    private String mStrFileId = "1";
    private EditText mEditName;
    private TextView mTextExit;
    private TextView mTxtNumber;
    private RelativeLayout mRelaLayoutTip;
    private RelativeLayout mRelaLayoutMember;
    private RelativeLayout mRelaLayoutNews;
    private RelativeLayout mDeleteGroupChat;
    private ImageView mImgPhoto;
    private ImageView mImgBack;
    private GridView mGridMember;
    private DailylogSwitchView mSwitchViewUp;
    private DailylogSwitchView mSwitchViewNews;
    private Bitmap rectBmByAllbum1;
    private Bitmap scaleBmByAlbum1;
    private Bitmap bitmap;
    private PopupWindow mPopupWindow;
    private Bitmap bitmap_null;
    private Bitmap bitmap_delete;
    private View mGroupLine1, mGroupLine2, mGroupLine3, mGroupLine4;
    /**
     * Created on the first successful member load; later loads reuse it through setData plus
     * notifyDataSetChanged.
     */
    private mAddMemberAdapter adapter;
    /**
     * After a member load this holds the Arrays.asList view of the server array, which is
     * fixed-size, so it must be replaced rather than added to or removed from.
     */
    private List<IMUserInfo> mIMUserInfo = new ArrayList<>();
    /**
     * Delete mode for the member grid, toggled by the delete tile; while true, tapping a non-owner
     * member removes them instead of opening their profile.
     */
    private boolean mCanDelete;
    private ProgressBar mMemberLoadingProgress;
    private FragmentTransaction ft;
    private NewChoosePersonFragment mNewChoosePersonFragment;
    private boolean mIsHaveNewAddFragment;
    private List<PhotoInfo> mPhotoInfo;
    private SharedPreferences spf;
    private GotyeAPI api;
    private int editEnd;
    private DisplayMetrics metrics;
    private GotyeGroup gotyeGroup;
    private EditText mEdttxtNofocus;
    private TextView mTitleText;
    /**
     * True only when the signed-in user's id equals the group's owner account; it controls the
     * delete tile, avatar editing and whether the name field can take focus.
     */
    private boolean mIsMyAdmin;
    private List<String> mIMUserIds;
    private String mGroupid;
    private AbImageDownloader mAbImageDownloader = null;
    /**
     * Pinned state from the "topStatus" extra, default false; the top switch is initialised with
     * its inverse.
     */
    private boolean mTopStatus;
    //IM群聊信息
    private GetIMGroupMemberResponseObject mGetUSerInfoObject;
    //进入聊天时的类型
    private int mChatType = 0;
    public ArrayList<Long> disturbGroupIds = new ArrayList<>();
    /**
     * Receives the member-list reply. what 1 carries an isSuccess flag and, on success, the parsed
     * response object under "responseObject"; what 2 and 3 show the "response" or "errorDesc"
     * text. The progress dialog and member spinner are closed for every message, whatever its what
     * value.
     */
    private Handler mGetMemberHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (!bundle.getBoolean("isSuccess")) {
                        String response = bundle.getString("response", "");
                        Tool.showToast(response);
                    } else {
                        mGetUSerInfoObject = (GetIMGroupMemberResponseObject) msg.getData()
                                .get("responseObject");
                        // Replaces the list each time, so a reload after an add or delete shows
                        // exactly the server's current members.
                        mIMUserInfo = Arrays.asList(mGetUSerInfoObject.getData().getUser_list());
                        if (adapter == null) {
                            adapter = new mAddMemberAdapter(mIMUserInfo);
                            mGridMember.setAdapter(adapter);
                        } else {
                            adapter.setData(mIMUserInfo);
                            adapter.notifyDataSetChanged();
                        }


                        // A ColorDrawable of 0 is fully transparent, so tapping a grid cell shows
                        // no selection highlight.
                        mGridMember.setSelector(new ColorDrawable(0));
                        // The header shows the member count in parentheses, for example five
                        // members give the member label followed by "(5)".
                        mTxtNumber.setText(getString(R.string.add_dailylog_member)
                                + "(" + mIMUserInfo.size() + ")");


                    }
                    break;
                case 2:
                    String response = bundle.getString("response", "");
                    Tool.showToast(response);
                    break;
                case 3:
                    String errorDesc = bundle.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }
            mMemberLoadingProgress.setVisibility(View.GONE);
        }
    };

    /**
     * what 1 with isSuccess true returns result code 1 with an empty intent and closes the screen;
     * failures and what 2 or 3 only show a toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (!bundle.getBoolean("isSuccess")) {
                        String response = bundle.getString("response", "");
                        Tool.showToast(response);
                    } else {
                        setResult(1, new Intent());
                        finish();
                    }
                    break;
                case 2:
                    String response = bundle.getString("response", "");
                    Tool.showToast(response);
                    break;
                case 3:
                    String errorDesc = bundle.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }
        }
    };

    /**
     * The window feature must be requested before any content is set, so it comes ahead of
     * setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The layout root is kept because addAction casts it to KeyboardRelativeLayout and the
        // popups dim it through setAlpha.
        mRootView = getLayoutInflater().inflate(R.layout.im_group_information, null);
        setContentView(mRootView);
        getWindowManager();
        // Screen metrics are captured once here and passed to each ReminderDialog popup.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        findView();
        // initData must run before addAction, since addAction reads mIsMyAdmin, mChatType and
        // mTopStatus, which initData sets.
        initData();
        addAction();
        initSwitchButton();


    }

    /**
     * Missing extras fall back to not pinned and chat type 0, and type 0 is handled as a group.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mTopStatus = intent.getBooleanExtra("topStatus", false);
        mChatType = intent.getIntExtra("chatType", 0);
    }

    /**
     * The switches use an inverted sense: in the listeners a checked top switch unpins and a
     * checked news switch enables notices, so the stored states are negated before they are passed
     * in.
     */
    private void initSwitchButton() {


        // The state is posted with a 5 ms delay, so it is applied after onCreate has returned
        // rather than during setup.
        mSwitchViewUp.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwitchViewUp.initStatus(!mTopStatus);
            }
        }, 5);
        // Only groups have a notification setting, so a one-to-one chat skips this switch.
        if (mChatType != 1) {

            boolean setNews = false;
            // Only the ReceivingGroupMsg config counts as muted; a null config or any other value
            // leaves setNews false, and the switch then starts checked, meaning notices on.
            if (api.getGroupMsgConfig(gotyeGroup, true) != null) {
                setNews = api.getGroupMsgConfig(gotyeGroup, true).equals(GotyeGroupMsgConfig.ReceivingGroupMsg);
            }
            final boolean finalSetNews = setNews;
            mSwitchViewNews.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwitchViewNews.initStatus(!finalSetNews);
                }
            }, 5);
        }


    }

    @Override
    public void findView() {
        mMemberLoadingProgress = (ProgressBar) findViewById(R.id.im_group_info_member_progress);
        mEditName = (EditText) findViewById(R.id.im_group_info_edit_name);
        mTextExit = (TextView) findViewById(R.id.im_group_info_txt_exit);
        mTxtNumber = (TextView) findViewById(R.id.im_group_info_txt_number);
        mImgPhoto = (ImageView) findViewById(R.id.im_group_info_imgview_photo);
        mImgBack = (ImageView) findViewById(R.id.im_group_info_imgview_back);
        mRelaLayoutTip = (RelativeLayout) findViewById(R.id.im_group_info_relavelayout_tip);
        mRelaLayoutMember = (RelativeLayout) findViewById(R.id.im_group_info_relavelayout_member);
        mRelaLayoutNews = (RelativeLayout) findViewById(R.id.im_group_info_relavelayout_news);
        mDeleteGroupChat = (RelativeLayout) findViewById(R.id.im_group_info_relavelayout_remind);
        mGridMember = (GridView) findViewById(R.id.im_group_info_gridview_addmember);
        mSwitchViewUp = (DailylogSwitchView) findViewById(R.id.mSliderBtn);
        mSwitchViewNews = (DailylogSwitchView) findViewById(R.id.mSliderBtn1);
        mEdttxtNofocus = (EditText) findViewById(R.id.im_group_info_edttxt_nofocus);
        mTitleText = (TextView) findViewById(R.id.im_group_info_txt_title);
        mGroupLine1 = findViewById(R.id.line_group_1);
        mGroupLine2 = findViewById(R.id.line_group_2);
        mGroupLine3 = findViewById(R.id.line_group_3);
        mGroupLine4 = findViewById(R.id.line_group_4);
    }

    /**
     * Splits on mChatType: type 1 fills the screen from the chat peer, and any other value loads a
     * group by the "groupid" extra.
     */
    @Override
    public void initData() {

        getIntentData();
        api = GotyeAPI.getInstance();
        // The listener is removed again in onDestroy; each registration here needs that matching
        // removal.
        api.addListener(mGotyeDelegate);
        //关闭日志和总结的Msg进度条
        BaseHelper.closeProgress(DailyLogStoreRecordActivity.mProgress);
        BaseHelper.closeProgress(DailyLogOneMessage.mProgress);
        mAbImageDownloader = new AbImageDownloader(getApplicationContext());
        String titleText = getResources().getString(mChatType == 1 ? R.string.im_chatinfo : R.string.im_groupinfo);
        mTitleText.setText(titleText);
        // Single-chat mode hides everything that only applies to groups: separators, member grid,
        // exit button, notification row and tip row.
        if (mChatType == 1) {
            mGroupLine1.setVisibility(View.GONE);
            mGroupLine2.setVisibility(View.GONE);
            mGroupLine3.setVisibility(View.GONE);
            mGroupLine4.setVisibility(View.GONE);
            mRelaLayoutMember.setVisibility(View.GONE);
            mTextExit.setVisibility(View.GONE);
            mRelaLayoutNews.setVisibility(View.GONE);
            mRelaLayoutTip.setVisibility(View.GONE);
            // The extras for name, avatar url and rank are only defaults; the last message's extra
            // data overrides them when present.
            mGotyeChatTarget = (GotyeChatTarget) getIntent().getSerializableExtra("target");
            String name = getIntent().getStringExtra("name");
            String url = getIntent().getStringExtra("url");
            int ranks = getIntent().getIntExtra("rank", 0);
            mImgPhoto.setImageResource(R.drawable.image_im_head1);
            // The extra data is JSON parsed into ExtraObject. If the signed-in user sent the last
            // message, the peer is the receiver, so the receiver's name, thumbnail and rank are
            // shown; otherwise the sender's are shown. For example, if user A opens a chat whose
            // last message A sent to B, B's details appear.
            if (api.getLastMessage(mGotyeChatTarget) != null) {
                String extraData = api.getLastMessage(mGotyeChatTarget).getExtraData();
                if (extraData != null) {
                    Gson gson = new Gson();
                    ExtraObject extra = null;
                    try {
                        extra = gson.fromJson(extraData, ExtraObject.class);
                        if (Control.getControl().getmUserDeatilInfo().getUserId().equals(extra.getSenderID())) {
                            mEditName.setText(extra.getRecverName());
                            url = extra.getRecverThumb();
                            ranks = extra.getRecverRank();
                        } else {
                            mEditName.setText(extra.getSenderName());
                            url = extra.getSenderThumb();
                            ranks = extra.getSenderRank();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mEditName.setText(name);
            }


            mAbImageDownloader.display(mImgPhoto, url);
            // Ranks 1 to 4 pick purple, orange, blue or green for the name; anything else,
            // including the default 0, uses the white_percent_of_seven colour.
            switch (ranks) {
                case 1:
                    mEditName.setTextColor(getResources().getColor(R.color.purple));
                    break;
                case 2:
                    mEditName.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 3:
                    mEditName.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 4:
                    mEditName.setTextColor(getResources().getColor(R.color.green));
                    break;
                default:
                    mEditName.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
                    break;
            }
        } else {
            mRelaLayoutMember.setVisibility(View.VISIBLE);
            mTextExit.setVisibility(View.VISIBLE);
            mRelaLayoutNews.setVisibility(View.VISIBLE);
            mRelaLayoutTip.setVisibility(View.VISIBLE);

            // The group id travels as a string but must parse as a long, otherwise Long.parseLong
            // throws NumberFormatException and the screen fails to open.
            mGroupid = getIntent().getStringExtra("groupid");
            gotyeGroup = new GotyeGroup(Long.parseLong(mGroupid));
            // The id-only GotyeGroup is replaced by the detail object from the API, which supplies
            // the name, owner account and icon used below.
            gotyeGroup = api.getGroupDetail(gotyeGroup, true);
            mEditName.setText(gotyeGroup.getGroupName());
            // Asynchronous: the member list arrives later on mGetMemberHandler, which builds the
            // grid adapter.
            Control.getControl().getImService().getGroupMember(this, mGetMemberHandler, mGroupid);
            if (Control.getControl().getmUserDeatilInfo().getUserId().equals(gotyeGroup.getOwnerAccount())) {
                mIsMyAdmin = true;
            } else {
                mIsMyAdmin = false;
            }
            // A default group image is shown first, then replaced by the locally stored icon if
            // its file decodes, and a download of the icon is requested as well.
            mImgPhoto.setImageResource(R.drawable.image_group_p3);
            if (gotyeGroup.getIcon() != null) {
                Bitmap wordBitmap = BitmapUtil.getBitmap(gotyeGroup.getIcon().getPath());
                if (wordBitmap != null) {
                    mImgPhoto.setImageBitmap(wordBitmap); // 加载本地SD图片
                }
                api.downloadMedia(gotyeGroup.getIcon()); // 请求下载图片文件
            }
            // These two bitmaps draw the add tile and the delete tile that the adapter appends
            // after the members.
            bitmap_null = BitmapFactory.decodeResource(getResources(), R.drawable.button_add2);
            bitmap_delete = BitmapFactory.decodeResource(getResources(), R.drawable.button_delete2_infor);
        }
    }


    /**
     * 发送广播到聊天列表
     *
     * @param chatTarget 聊天对象
     */
    private void sendBroadcastInfoToRemoveTop(GotyeChatTarget chatTarget) {
        Intent intent = new Intent();
        intent.setAction("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.REMOVEMSGTOP");
        intent.putExtra("target", chatTarget);
        sendBroadcast(intent);
    }

    /**
     * Unlike the unpin broadcast, this one carries no target.
     */
    private void sendBroadcastInfoToAddTop() {
        Intent intent = new Intent();
        intent.setAction("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.ADDMSGTOP");
        sendBroadcast(intent);
    }

    @Override
    public void addAction() {
        mImgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });

        // The watcher itself does not save anything; a rename is committed by the size-change
        // listener further down.
        mEditName.addTextChangedListener(mTextWatcher);

        mTextExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the leave-group confirmation popup.
                initRequestWindow(true);
            }
        });
        mSwitchViewUp
                .setOnCheckedChangeListener(new DailylogSwitchView.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(boolean isChecked) {
                        // The raw switch state is stored under "set_top_" plus the chat or group
                        // id, so true means not pinned. Checking the switch unpins the session and
                        // broadcasts removal; unchecking pins it and broadcasts an add.
                        if (mChatType == 1) {

                            PreferenceUitl.setBooleanValue(IMGroupInformation.this, "set_top_" + mGotyeChatTarget.getId(), isChecked);

                            if (isChecked) {
                                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
                                api.markSessionIsTop(mGotyeChatTarget, false);
                                sendBroadcastInfoToRemoveTop(mGotyeChatTarget);
                            } else {
                                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg);
                                api.markSessionIsTop(mGotyeChatTarget, true);
                                sendBroadcastInfoToAddTop();
                            }

                        } else {
                            PreferenceUitl.setBooleanValue(IMGroupInformation.this, "set_top_" + gotyeGroup.getGroupID(), isChecked);
                            if (isChecked) {
                                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
                                api.markSessionIsTop(gotyeGroup, false);
                                sendBroadcastInfoToRemoveTop(gotyeGroup);
                            } else {
                                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg);
                                api.markSessionIsTop(gotyeGroup, true);
                                sendBroadcastInfoToAddTop();
                            }

                        }
                    }

                });


        // 初始化是否置顶
        mSwitchViewUp
                .setOnInitListener(new DailylogSwitchView.OnInitListener() {

                    @Override
                    public void onInit(boolean isOpened) {

                        if (mChatType == 1) {
                            PreferenceUitl.setBooleanValue(IMGroupInformation.this, "set_top_" + mGotyeChatTarget.getId(), isOpened);

                            if (!isOpened) {
                                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg);
                            } else {
                                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
                            }
                        } else {
                            PreferenceUitl.setBooleanValue(IMGroupInformation.this, "set_top_" + gotyeGroup.getGroupID(), isOpened);
                            if (!isOpened) {
                                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg);
                            } else {
                                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
                            }

                        }

                    }
                });

        boolean isSetTop = mTopStatus;
        // The notification switch exists only for groups.
        if (mChatType != 1) {
            mSwitchViewNews
                    .setOnCheckedChangeListener(new DailylogSwitchView.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(boolean isChecked) {

                            // Checked means notices on: the config becomes
                            // ReceivingGroupMsgAndNotice and the group is dropped from the
                            // do-not-disturb store. Unchecked sets ReceivingGroupMsg and records
                            // the group id as do-not-disturb.
                            if (isChecked) {
                                mSwitchViewNews.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
                                api.setGroupMsgConfig(gotyeGroup, GotyeGroupMsgConfig.ReceivingGroupMsgAndNotice);
                                SharedPreferencesUtil.removeGroupDontdisturb(gotyeGroup.getGroupID());
                            } else {
                                mSwitchViewNews.setBackgroundResource(R.drawable.input_selt_switch_bg);
                                api.setGroupMsgConfig(gotyeGroup, GotyeGroupMsgConfig.ReceivingGroupMsg);
                                SharedPreferencesUtil.setGroupDontdisturb(gotyeGroup.getGroupID());
                            }

                        }
                    });

            // 初始化是否消息提醒
            mSwitchViewNews
                    .setOnInitListener(new DailylogSwitchView.OnInitListener() {

                        @Override
                        public void onInit(boolean isOpened) {

                            if (!isOpened) {
                                mSwitchViewNews.setBackgroundResource(R.drawable.input_selt_switch_bg);
                            } else {
                                mSwitchViewNews.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
                            }
                        }
                    });
        }
        mDeleteGroupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteChatDialog();
            }
        });

        // Only the owner can change the avatar; mIsMyAdmin is never set in single-chat mode, so
        // the tap does nothing there.
        mImgPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsMyAdmin) {
                    showDialog();
                }
            }
        });


        // Renaming is limited to the owner by making the name field unfocusable for everyone else.
        if (mIsMyAdmin) {
            mEditName.setFocusable(true);
        } else {
            mEditName.setFocusable(false);
        }
        ((KeyboardRelativeLayout) mRootView)
                .setOnSizeChangedListener(new KeyboardRelativeLayout.OnSizeChangedListener() {

                    @Override
                    public void onSizeChanged(int w, int h, int oldw, int oldh) {

                        if (h - oldh > 0 && mEditName.isFocused()) {
                            if (!mEditName.getText().toString().equals(gotyeGroup.getGroupName())) {
                                Toast.makeText(IMGroupInformation.this, "修改成功", Toast.LENGTH_LONG).show();
                                gotyeGroup.setGroupName(mEditName.getText().toString());
                                api.reqModifyGroupInfo(gotyeGroup, null);
                            }
                            mEdttxtNofocus.requestFocusFromTouch();
                        }

                    }
                });

    }

    /**
     * Views of the delete-history dialog, looked up again each time showDeleteChatDialog builds a
     * new dialog.
     */
    private TextView mDeleteDialogTitle, mDeleteDialogContent, mDeleteDialogCancle, mDeleteDialogConfirm;

    /**
     * 显示删除消息群记录dialog
     */
    private void showDeleteChatDialog() {
        // 自定义的提示对话框
        // 得到对话框布局管理器
        View view = LayoutInflater.from(this).inflate(R.layout.im_main_delete_chat_dialog, null);
        // 设置自定义的提示对话框的样式
        dialog = new Dialog(this, R.style.dialog);
        // 通过布局管理器填充布局
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The views are looked up after show(), and their text and listeners are set afterwards on
        // the visible dialog.
        mDeleteDialogTitle = (TextView) view.findViewById(R.id.im_main_delete_chat_dialog_title);
        mDeleteDialogContent = (TextView) view.findViewById(R.id.im_main_delete_chat_dialog_content);
        mDeleteDialogCancle = (TextView) view.findViewById(R.id.im_main_delete_chat_dialog_cancle);
        mDeleteDialogConfirm = (TextView) view.findViewById(R.id.im_main_delete_chat_dialog_confirm);


        mDeleteDialogTitle.setText(R.string.delete_remind);
        mDeleteDialogContent.setText(R.string.confirm_delete_chat_logs);
        mDeleteDialogCancle.setText(R.string.quit_enterprise_cancel);
        mDeleteDialogConfirm.setText(R.string.quit_enterprise_ok);
        mDeleteDialogCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //点击确定删除后,进行实际的删除
        mDeleteDialogConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the one-to-one or the group session according to the mode, then posts 1
                // under the "deleteChatData" tag so EventBus subscribers can refresh, and closes
                // the screen.
                if (mChatType == 1) {
                    api.deleteSession(mGotyeChatTarget, true);
                } else {
                    api.deleteSession(gotyeGroup, true);
                }
                EventBus.getDefault().post(1, "deleteChatData");
                Toast.makeText(IMGroupInformation.this, "已在消息列表删除", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                finish();
            }
        });
    }

    // -----------------------------------------------------
    // 弹出Window 初始化和清除
    // -----------------------------------------------------
    public void initRequestWindow(boolean isleaveGroup) {
        mRootView.setAlpha(0.5f);
        String message;
        message = getString(R.string.im_groupleaveanddelete);

        List<String> buttonTexts = new ArrayList<>();
        buttonTexts.add(0, getResources().getString(R.string.quit_enterprise_ok));
        buttonTexts.add(1, getResources().getString(R.string.quit_enterprise_cancel));

        List<View.OnClickListener> clickListeners = new ArrayList<>();

        clickListeners.add(0, new View.OnClickListener() {
            //确定退出
            public void onClick(View v) {
                mProgress = BaseHelper.showProgress(IMGroupInformation.this, null, "", false, false);

                // Before an owner leaves, ownership passes to the first listed member whose id
                // differs from the owner's. For example, with members [owner, A, B] it goes to A;
                // if the owner is the only listed member, no transfer is requested.
                if (Control.getControl().getmUserDeatilInfo().getUserId().equals(gotyeGroup.getOwnerAccount())) {
                    for (int i = 0; i < mIMUserInfo.size(); i++) {
                        //把群主权限交给群内其他人
                        if (!mIMUserInfo.get(i).getSenderID().equals(gotyeGroup.getOwnerAccount())) {
                            GotyeUser goteyuser = new GotyeUser(mIMUserInfo.get(i).getSenderID());
                            api.changeGroupowner(gotyeGroup, goteyuser);
                            break;
                        }
                    }
                }
                //退出并且删除聊天
                api.leaveGroup(gotyeGroup);
                api.deleteSession(gotyeGroup, true);
                popupWindowClearDismiss();
                BaseHelper.closeProgress(mProgress);
                EventBus.getDefault().post(1, "deleteChatData");
                finish();
            }
        });

        clickListeners.add(1, new View.OnClickListener() {
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });

        mPopupWindow = new ReminderDialog(this, message, buttonTexts, clickListeners, metrics).initPopupView(this);
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Restores full opacity only when a popup is actually showing, so a second call does nothing.
     */
    public void popupWindowClearDismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mRootView.setAlpha(1);
        }
    }

    /**
     * Uploads the saved avatar file with multipart parameters. The file name must contain a dot,
     * because Media takes the extension with its dot, for example "a1b2.jpg" gives ".jpg". Any
     * response other than null or "-1" counts as success, and the local file and its media-store
     * row are then removed.
     */
    private void uploadPicture() {


        if (mStrFilePath != null) {
            File file = new File(mStrFilePath);
            if (file.exists()) {
                // http请求
                // 参数
                HttpParameters params = new HttpParameters();
                params.add("FileId", mStrFileId);// FileID为guid
                params.add("FileName", file.getName());
                params.add("FileType", FileType.HandOverBook.toString());
                params.add("Media", file.getName().substring(file.getName().lastIndexOf(".")));
                params.add("FileSource", "Android");
                params.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
                params.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());
                try {
                    String ss = HttpManager.uploadFile(Common.UPLOAD_URL, params, file);// 请求

                    if (null != ss && !ss.equals("-1")) {// 请求成功
                        file.delete();
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?",
                                new String[]{mStrFilePath});

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // -----------------------------------------------------
    // 弹出Window 初始化和清除
    // -----------------------------------------------------
    public void initRequestWindowback() {
        mRootView.setAlpha(0.5f);

        String message = getResources().getString(R.string.sure_exitedit);

        List<String> buttonTexts = new ArrayList<>();
        buttonTexts.add(0, getResources().getString(R.string.quit_enterprise_ok));
        buttonTexts.add(1, getResources().getString(R.string.quit_enterprise_cancel));

        List<View.OnClickListener> clickListeners = new ArrayList<>();

        clickListeners.add(0, new View.OnClickListener() {
            public void onClick(View v) {
                if (mStrFilePath != null) {
                    File file = new File(mStrFilePath);
                    if (file.exists()) {
                        file.delete();
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?",
                                new String[]{mStrFilePath});

                    }
                }

                finish();
            }
        });
        clickListeners.add(1, new View.OnClickListener() {
            public void onClick(View v) {
                popupWindowDismiss();
            }
        });

        mPopupWindow = new ReminderDialog(this, message, buttonTexts, clickListeners, metrics).initPopupView(this);
        mPopupWindow.setAnimationStyle(R.style.mystyle);
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same condition as popupWindowClearDismiss: dismisses and restores opacity only if the popup
     * is showing.
     */
    public void popupWindowDismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mRootView.setAlpha(1);
        }
    }

    // -----------------------------------------------------
    // 弹出自定义Dialog
    // -----------------------------------------------------

    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_dailylog_send_addpicture, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        mReleLyoutCamera = (RelativeLayout) view.findViewById(R.id.dialog_dailylog_send_camera);
        mReleLyoutPhotogra = (RelativeLayout) view.findViewById(R.id.dialog_dailylog_send_photogra);
        mReleLyoutVideo = (RelativeLayout) view.findViewById(R.id.dialog_dailylog_send_video);
        mReleLyoutVideo.setVisibility(View.GONE);

        mReleLyoutCamera.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + "image.jpg")));
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        mReleLyoutPhotogra.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });
    }

    /**
     * Request 1 (camera) and the clip result (resultCode 9) crop and upload directly, while
     * request 2 (gallery) first saves a copy and sends it to ClipMainActivity. Cropping scales the
     * rotated image so its shorter side is 640, then takes a 640 by 640 square centred
     * horizontally from the top edge. For example, 1280x960 scales by 0.667 to about 853x640 and
     * the crop starts at x 106; 960x1280 becomes about 640x853 and keeps its top 640 rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The photo is read at a reduced size bounded by 640 and then turned by its
                    // EXIF angle, so width and height below are the upright dimensions.
                    bitmap = ImageHelpUtil.readBitmapAutoSize(Environment.getExternalStorageDirectory()
                            + "/image.jpg", 640, 640);

                    if (bitmap != null) {

                        bitmap = ImageHelpUtil.rotaingImageView(
                                ImageHelpUtil.readPictureDegree(Environment
                                        .getExternalStorageDirectory() + "/" + "image.jpg"), bitmap);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // 计算缩放比例
                        float sx = (float) 640 / (width > height ? height : width);
                        Matrix matrix = new Matrix();
                        matrix.postScale(sx, sx);
                        // 保存缩放后的图片
                        scaleBmByAlbum1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                        // The x offset is half the scaled width minus 320. It is never negative,
                        // because scaling makes the shorter side exactly 640.
                        rectBmByAllbum1 = Bitmap.createBitmap(
                                scaleBmByAlbum1, scaleBmByAlbum1.getWidth() / 2 - 640 / 2, 0, 640, 640);
                        // The previous avatar file is deleted before the new one is saved, so
                        // mStrFilePath never points at a deleted file.
                        if (mStrFilePath != null) {
                            File file = new File(mStrFilePath);
                            if (file.exists()) {
                                file.delete();
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?",
                                        new String[]{mStrFilePath});

                            }
                        }
                        mStrFilePath = ImageHelpUtil.saveByGUID(rectBmByAllbum1, IMGroupInformation.this);
                        // 生成新的guid
                        mStrFileId = new GuidCreatorUtil().toString();
                        mImgPhoto.setImageBitmap(rectBmByAllbum1);
                        // Sends the new icon file path with the group modify request; this relies
                        // on gotyeGroup, which only group mode sets.
                        api.reqModifyGroupInfo(gotyeGroup, mStrFilePath);

                        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();

                    }

                    break;
                case 2:
                    if (data != null) {
                        try {
                            String uri = null;
                            bitmap = null;
                            // Converts the picked content Uri into a file path, which is needed
                            // for both decoding and reading the EXIF angle.
                            uri = GetPathFromUri4kitkat.getPath(this, data.getData());
                            bitmap = ImageHelpUtil.readBitmapAutoSize(uri, 640, 640);
                            File strPath = new File(uri);
                            String strFile = strPath.getAbsolutePath();
                            bitmap = ImageHelpUtil.rotaingImageView(
                                    ImageHelpUtil.readPictureDegree(strFile),
                                    bitmap);
                            if (bitmap != null) {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // 计算缩放比例
                                float sx = (float) 640 / (width > height ? height : width);
                                Matrix matrix = new Matrix();
                                matrix.postScale(sx, sx);
                                // 保存缩放后的图片
                                scaleBmByAlbum1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                                rectBmByAllbum1 = Bitmap.createBitmap(
                                        scaleBmByAlbum1, scaleBmByAlbum1.getWidth() / 2 - 640 / 2, 0, 640, 640);

                                if (mStrFilePath != null) {
                                    File file = new File(mStrFilePath);
                                    if (file.exists()) {
                                        file.delete();
                                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?",
                                                new String[]{mStrFilePath});

                                    }
                                }
                                // This copy is saved with save rather than saveByGUID and is only
                                // handed to the clipper; the clip result branch later deletes it,
                                // because by then it is the previous mStrFilePath.
                                mStrFilePath = ImageHelpUtil.save(rectBmByAllbum1, IMGroupInformation.this);
                                mStrFileId = new GuidCreatorUtil().toString();
                                Intent intent = new Intent();
                                intent.setClass(IMGroupInformation.this, ClipMainActivity.class);
                                intent.putExtra("photo", (Serializable) mStrFilePath);
                                // The clipper is expected to return resultCode 9 with the clipped
                                // path in the "photo" extra; that case is handled by resultCode,
                                // not by request code.
                                startActivityForResult(intent, 9);

                            } else {
                                Tool.showToast(R.string.There_is_no_picture);
                            }
                        } catch (OutOfMemoryError e) {
                            Tool.showToast(R.string.Out_of_memory);
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        } else if (resultCode == 9) {
            String mStrPhotoPath = data.getExtras().getString(
                    "photo");
            bitmap = ImageHelpUtil.readBitmapAutoSize(mStrPhotoPath, 640, 640);
            bitmap = ImageHelpUtil.rotaingImageView(
                    ImageHelpUtil.readPictureDegree(mStrPhotoPath), bitmap);

            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // 计算缩放比例
                float sx = (float) 640 / (width > height ? height : width);
                Matrix matrix = new Matrix();
                matrix.postScale(sx, sx);
                // 保存缩放后的图片
                scaleBmByAlbum1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                rectBmByAllbum1 = Bitmap.createBitmap(scaleBmByAlbum1, scaleBmByAlbum1.getWidth() / 2 - 640 / 2, 0, 640, 640);
                if (mStrFilePath != null) {
                    File file = new File(mStrFilePath);
                    if (file.exists()) {
                        file.delete();
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?",
                                new String[]{mStrFilePath});

                    }
                }
                mStrFilePath = ImageHelpUtil.saveByGUID(rectBmByAllbum1, IMGroupInformation.this);
                // 生成新的guid
                mStrFileId = new GuidCreatorUtil().toString();
                if (mStrPhotoPath != null) {
                    File file = new File(mStrPhotoPath);
                    if (file.exists()) {
                        file.delete();
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?",
                                new String[]{mStrPhotoPath});

                    }
                }
                mImgPhoto.setImageBitmap(rectBmByAllbum1);
                mImgPhoto.setImageBitmap(rectBmByAllbum1);
                api.reqModifyGroupInfo(gotyeGroup, mStrFilePath);

                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // -----------------------------------------------------
    // 按下后退按钮需处理的事件
    // -----------------------------------------------------
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is consumed. If the person picker fragment is open it is
        // removed and the screen stays; otherwise the screen finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mIsHaveNewAddFragment) {
                ft = getFragmentManager().beginTransaction();
                ft.remove(getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment));
                // commitAllowingStateLoss lets the removal go through even after the activity
                // state has been saved.
                ft.commitAllowingStateLoss();
                mIsHaveNewAddFragment = false;
            } else {
                finish();
            }

            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {

        super.finish();

        // The exit animation is set right after super.finish(), so every finish, from the back
        // key, deletion, leaving or a handler, slides out to the right.
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }

    /**
     * Attached to mEditName in addAction; it only records text and selection values and does not
     * save the name.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence temp;
        private int editStart;

        // 编辑框的内容发生改变之前的回调方法
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // 编辑框的内容正在发生改变时的回调方法 >>用户正在输入
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            temp = s;
        }

        // 编辑框的内容改变以后,用户没有继续输入时 的回调方法
        @Override
        public void afterTextChanged(Editable s) {
            editStart = mTextExit.getSelectionStart();
            editEnd = mTextExit.getSelectionEnd();

            String editable = mTextExit.getText().toString();
            String str = editable.replace(" ", "");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addListener in initData, so API callbacks stop reaching a destroyed
        // activity.
        api.removeListener(mGotyeDelegate);
    }

    /**
     * Reply to an add-member request: what 1 reloads the member list, and any message closes the
     * "sync_pg" progress fragment that the picker callback opened, using a loss-tolerant dismiss.
     */
    private Handler mHandlerAddMember = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1: {

                    Control.getControl().getImService().getGroupMember(IMGroupInformation.this, mGetMemberHandler, mGroupid);

                }
            }

            DialogFragment frag = (DialogFragment) getFragmentManager().findFragmentByTag("sync_pg");
            if (frag != null && frag.getDialog() != null && frag.getDialog().isShowing()) {
                frag.dismissAllowingStateLoss();
            }
        }

    };
    /**
     * Reply to a delete-member request: on success the member list is reloaded, which rebuilds the
     * grid without the removed member; failures only show a toast.
     */
    private Handler mDeleteMemberHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (!bundle.getBoolean("isSuccess")) {
                        String response = bundle.getString("response", "");
                        Tool.showToast(response);
                    } else {
                        Control.getControl().getImService().getGroupMember(IMGroupInformation.this, mGetMemberHandler, mGroupid);
                    }
                    break;
                case 2:
                    String response = bundle.getString("response", "");
                    Tool.showToast(response);
                    break;
                case 3:
                    String errorDesc = bundle.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }

        }

    };


    /**
     * Grid of group members followed by action tiles. With mIsMyAdmin true and at least two
     * members there are two extra cells (add, then delete); otherwise only the add cell. For
     * example, an owner with 3 members gets 5 cells: positions 0 to 2 are members, 3 is add and 4
     * is delete; anyone else with 3 members gets 4 cells.
     */
    class mAddMemberAdapter extends BaseAdapter {
        private AbImageDownloader mAbImageDownloader = null;
        private Context context;
        private LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 成员之后追加的添加/删除按钮个数
        private int extraItemCount = 0;
        private List<IMUserInfo> mimuserInfo;
        private View rootview;


        /**
         * Swaps the backing list only; the caller must call notifyDataSetChanged to redraw.
         */
        public void setData(List<IMUserInfo> imuserInfos) {
            mimuserInfo = imuserInfos;

        }

        public mAddMemberAdapter(List<IMUserInfo> imuserInfos) {

            context = IMGroupInformation.this;
            mAbImageDownloader = new AbImageDownloader(context);
            mimuserInfo = imuserInfos;
        }

        @Override
        public int getCount() {

            // Recomputed on every call, so the tile count follows membership and ownership changes
            // after each reload.
            extraItemCount = (mIsMyAdmin && mimuserInfo.size() >= 2) ? 2 : 1;
            return mimuserInfo.size() + extraItemCount;
        }

        @Override
        public Object getItem(int arg0) {
            return mimuserInfo.size();
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Caches the cell views; defaultNameColors holds the name's original layout colours so a
         * recycled cell can drop a rank colour from an earlier binding.
         */
        class Holder {
            private ImageView imgMember;
            private ImageView img_lock, imgDelete;
            private TextView txtName, txtMask;
            private ColorStateList defaultNameColors;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = mLayoutInflater.inflate(R.layout.dailylog_add_addmember_item, null);
                holder.imgMember = (ImageView) convertView.findViewById(R.id.dailylog_add_addmember_item_img_photo);
                holder.img_lock = (ImageView) convertView.findViewById(R.id.img_lock);
                holder.imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);

                holder.txtMask = (TextView) convertView.findViewById(R.id.mask);
                holder.txtName = (TextView) convertView.findViewById(R.id.dailylog_add_addmember_item_txt_name);
                holder.defaultNameColors = holder.txtName.getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (mIsMyAdmin) {
                if (mimuserInfo.size() >= 2) {
                    extraItemCount = 2;
                } else {
                    extraItemCount = 1;
                }
            } else {
                extraItemCount = 1;
            }

            // The cell just after the last member is the add tile and the one after that is the
            // delete tile; both use the bitmaps from initData and show an empty name.
            if (mimuserInfo.size() == position) {
                holder.imgMember.setImageBitmap(bitmap_null);
                holder.imgDelete.setVisibility(View.GONE);
                holder.img_lock.setVisibility(View.GONE);

                holder.txtName.setVisibility(View.VISIBLE);
                holder.txtName.setText("");

            } else if (mimuserInfo.size() + 1 == position) {

                holder.imgMember.setImageBitmap(bitmap_delete);
                holder.imgDelete.setVisibility(View.GONE);
                holder.img_lock.setVisibility(View.GONE);
                holder.txtName.setVisibility(View.VISIBLE);
                holder.txtName.setText("");
            } else {

                // The owner gets a lock icon and can never show the delete icon; other members
                // show it only in delete mode.
                if (mimuserInfo.get(position).getSenderID().equals(gotyeGroup.getOwnerAccount())) {
                    holder.imgDelete.setVisibility(View.GONE);
                    holder.img_lock.setVisibility(View.VISIBLE);
                } else {
                    holder.img_lock.setVisibility(View.GONE);
                    if (mCanDelete) {
                        holder.imgDelete.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgDelete.setVisibility(View.GONE);
                    }
                }
                // The placeholder head is set before the download, so a recycled cell never keeps
                // a previous member's picture while the new one loads.
                holder.imgMember.setImageResource(R.drawable.image_head_dlb8);
                holder.imgMember.setScaleType(ImageView.ScaleType.CENTER_CROP); // 设置图片居中显示并按比例压缩
                if (mimuserInfo.get(position).getSenderThumb() != null) {
                    mAbImageDownloader.display(holder.imgMember, mimuserInfo.get(position).getSenderThumb());

                }

                // The rank must be a numeric string, or Integer.parseInt throws. Ranks 1–4 pick a
                // colour; any other value restores the name's layout colour.
                switch (Integer.parseInt(mimuserInfo.get(position).getSenderRank())) {
                    case 1:
                        holder.txtName.setTextColor(getResources().getColor(R.color.purple));
                        break;
                    case 2:
                        holder.txtName.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    case 3:
                        holder.txtName.setTextColor(getResources().getColor(R.color.blue));
                        break;
                    case 4:
                        holder.txtName.setTextColor(getResources().getColor(R.color.green));
                        break;
                    default:
                        holder.txtName.setTextColor(holder.defaultNameColors);
                        break;
                }
                holder.txtName.setText(mimuserInfo.get(position).getSenderName());
            }


            // The listener is replaced on every binding so that it captures the current position;
            // which branch runs depends on the same position rules as the drawing above.
            holder.imgMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Add tile: the current member ids are passed to the picker as already chosen,
                    // and the picker fragment is added to the container. mIsHaveNewAddFragment
                    // lets the back key close it. Its callback sends one add request for all
                    // chosen user ids and shows the "sync_pg" progress fragment.
                    if (mimuserInfo.size() == position) {
                        String[] selecteduser = new String[mimuserInfo.size()];
                        for (int i = 0; i < mimuserInfo.size(); i++) {
                            selecteduser[i] = mimuserInfo.get(i).getSenderID();
                        }
                        ft = getFragmentManager().beginTransaction();
                        mIsHaveNewAddFragment = true;
                        mNewChoosePersonFragment = new NewChoosePersonFragment(CheckModelType.SituationType_AddRchatGroupUser, false, true, true,
                                selecteduser, new CallBackChooseed() {

                            @Override
                            public void choosedmember(UserDetailInfo[] choosedresultBData) {

                                mIsHaveNewAddFragment = false;

                                if (choosedresultBData != null
                                        && choosedresultBData.length > 0) {
                                    new CancelProgressFragment().show(getFragmentManager(), "sync_pg");
                                    List<String> lstUid = new ArrayList<>();
                                    for (int i = 0; i < choosedresultBData.length; i++) {
                                        lstUid.add(choosedresultBData[i].getUserId());
                                    }

                                    Control.getControl().getImService().addGroupMember(IMGroupInformation.this, mHandlerAddMember, mGroupid, lstUid);
                                }

                            }

                            @Override
                            public void cancelback() {
                                mIsHaveNewAddFragment = false;
                            }
                        });
                        ft.add(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);
                        ft.commitAllowingStateLoss();

                    } else if (mimuserInfo.size() + 1 == position) {


                        // Delete tile: flips delete mode and rebinds every cell, which shows or
                        // hides the delete icons.
                        if (mCanDelete) {
                            mCanDelete = false;
                        } else {
                            mCanDelete = true;
                        }
                        adapter.notifyDataSetChanged();


                    } else {

                        // In delete mode, tapping a non-owner opens a cancellable progress dialog
                        // and sends a one-id delete request; the owner cell does nothing. If the
                        // list held a single member, delete mode is switched off. Outside delete
                        // mode, the tap opens that member's profile.
                        if (mCanDelete) {
                            if (!mimuserInfo.get(position).getSenderID().equals(gotyeGroup.getOwnerAccount())) {

                                mProgress = BaseHelper.showProgress(IMGroupInformation.this, null, "", false, true);
                                mIMUserIds = new ArrayList<>();
                                mIMUserIds.add(mimuserInfo.get(position).getSenderID());
                                Control.getControl().getImService().delGroupMember(IMGroupInformation.this, mDeleteMemberHandler, mGroupid, mIMUserIds);
                                if (mimuserInfo.size() == 1) {
                                    mCanDelete = false;
                                }
                            }
                        } else {
                            if (!mCanDelete) {
                                Intent intent = new Intent(
                                        IMGroupInformation.this, UserDetailInfoActivity.class);
                                intent.putExtra("userId",
                                        mimuserInfo.get(position).getSenderID());
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in_500ms,
                                        R.anim.fade_out);
                            }
                        }

                    }
                }
            });
            // Tapping the small delete icon sends the same delete request for a non-owner, but
            // without a progress dialog.
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCanDelete) {
                        if (!mimuserInfo.get(position).getSenderID().equals(gotyeGroup.getOwnerAccount())) {
                            mIMUserIds = new ArrayList<>();
                            mIMUserIds.add(mimuserInfo.get(position).getSenderID());
                            Control.getControl().getImService().delGroupMember(IMGroupInformation.this, mDeleteMemberHandler, mGroupid, mIMUserIds);
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Registered with the API in initData and removed in onDestroy; onModifyGroupInfo only passes
     * the result to the base delegate, so neither a rename nor an icon change gets a reply here.
     */
    private GotyeDelegate mGotyeDelegate = new GotyeDelegate() {


        @Override
        public void onModifyGroupInfo(int code, GotyeGroup group) {
            super.onModifyGroupInfo(code, group);

        }
    };


}
