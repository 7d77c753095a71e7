package com.syrevel.retailplus.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.HomeViewpageAdapter;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.AtEditText;
import com.syrevel.widget.AtPeopleChooseActivity;
import com.syrevel.widget.XListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Im 聊天窗口Activity
 **/

public class IMChatActivity extends BaseAdapterActivity implements ActivityInterface {

    private View mRootView;
    private boolean mTopStatus;    //record the top status of the view.
    private String mGroupName; //group name.
    private int mGroupNum; //group member number
    private String mStrTitle, mStrMember; //title member number
    private RelativeLayout mReleLayoutLeft, mRelalayoutBottom, mRelalayoutRecordAudio, mRelalayoutBottomMore, mRelalayoutBottomMorePic, mRelalayoutBottomMoreVideo, mRelalayoutBottomMoreStreet, mRelalayoutBottomMoreTakePhoto;
    private LinearLayout mVpaCommentVoice, mVpaLayCommentVoiceStart, mVpaLayCommentVoiceCenter, mVpaLayCommentVoiceEnd, mVpaLayCommentkeyBorad, mVpaLayCommentkeyBoradInput;
    private AtEditText mEdtCommentContent;
    private ImageView mVpaLayCommentVoice, mVpaImgCommentCommitno, mVpaTvCommentCommit, mVpaImgCommentCommit2, mImgGroupInformation;
    private XListView mChatMessageListView;
    private ChatMessageAdapter chatMessageAdapter;
    private RelativeLayout mRelativeVoiceView; //按住说话时显示的View
    private ImageView mVoiceMike; //麦克风的图标
    private TextView mVoiceViewTip; //提示
    private TextView mTxtTitle;
    private TextView mTxtTime;
    private TextView mTxtNew;
    private EditText mEdttxtHidden;  // 用于隐藏键盘

    private GotyeAPI api;
    private String comefrom;
    private GotyeUser user;
    private UserDetailInfo userDetailInfo;
    private GotyeGroup group;
    private GotyeChatTarget mTargetIntent, mTarget = new GotyeChatTarget();
    private DisplayMetrics mMetrics;

    private List<GotyeMessage> mMessagesList = new ArrayList<GotyeMessage>();
    private List<GotyeChatTarget> mSessionList = new ArrayList<GotyeChatTarget>();

    private Long mGroupid;
    private boolean mIsResume;

    private DisplayImageOptions mOptions;
    private int mIntRank;

    // 录音累计时间
    private int mIntSend = 0;

    private RelativeLayout mRelalayoutFace;
    private ImageView mImgviewFace, mImgviewVoiceFace;
    private ViewPager mVpagerFace;
    private CirclePageIndicator mIndicator; //表情的标签集合

    // 传给@选人页面的用户信息
    private List<IMUserInfo> mIMUserInfo = new ArrayList<IMUserInfo>();

    private boolean isShowMicroPhone = false;

    // 获取录音时间
    Handler mHandlerRecordTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled, and obj must then be an Integer. The runnable above is
            // the sender and always fills both.
            if (msg.what == 0) {
                int time = (Integer) msg.obj;
                // Shows the elapsed seconds, for example 7 as "7〃", and passes the same count on
                // to updateVoiceLevel.
                mTxtTime.setText(time + "〃");
                updateVoiceLevel(time);
            }
        }
    };

    /**
     * Recording timer: each run adds one second and posts it to mHandlerRecordTime, then schedules
     * itself again 1000 ms later. Once mIntSend reaches 60 it stops rescheduling, so a recording
     * counts at most 60 seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            if (mIntSend < 60) {
                mIntSend++;
                // Only the first tick sets the flag, so it turns true after one full second of
                // recording and not at the moment the button is pressed.
                if (mIntSend == 1) {
                    isShowMicroPhone = true;
                }
                Message msg = new Message();
                msg.what = 0;
                msg.obj = mIntSend;
                mHandlerRecordTime.sendMessage(msg);
                mHandlerRecordTime.postDelayed(this, 1000);
            }

        }
    };

    /**
     * 文件拷贝
     *
     * @param oldPath 被拷贝文件序列地址
     * @param newPath 目标文件地址
     */
    private boolean copyFile(String oldPath, String newPath) {
        boolean mBoolean = false;
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (!oldfile.exists()) {
                return mBoolean;
            } else {
                File mFile = new File(newPath);
                mFile.createNewFile();//文件不存在则创建新的文件
            }
            InputStream inStream = new FileInputStream(oldPath); // 读入原文件
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1444];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            //通知媒体库扫描新文件
            Uri data = Uri.parse("file://" + newPath);
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
            fs.flush();
            fs.close();
            inStream.close();

            mBoolean = true;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return mBoolean;

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


    }

    /**
     * Does nothing unless both parts are set. A title longer than 9 characters is cut to its first
     * 5 characters plus "...". For example, "ABCDEFGHIJ" with "(12)" becomes "ABCDE...(12)".
     * Titles of up to 9 characters are shown in full.
     */
    private void setTitle() {
        if (mStrTitle != null && mStrMember != null) {
            if (mStrTitle.length() > 9) {
                String strtmp = mStrTitle.substring(0, 5) + "..." + mStrMember;
                mTxtTitle.setText(strtmp);
            } else {
                mTxtTitle.setText(mStrTitle + mStrMember);
            }
        }
    }

    /**
     * After an automatic re-login, the bottom bar is reset: the disabled send icon and the voice
     * toggle are shown, and the send button is hidden.
     */
    @Subscriber(tag = "imReLogin")
    private void imReLogin() {
        Toast.makeText(this, "自动重新登录成功", Toast.LENGTH_SHORT).show();
        mVpaImgCommentCommitno.setVisibility(View.VISIBLE);
        mVpaTvCommentCommit.setVisibility(View.GONE);
        mVpaLayCommentVoice.setVisibility(View.VISIBLE);
    }

    @Subscriber(tag = "deleteChatData")
    private void deleteChatData(int i) {
        finish();
    }

    @Subscriber(tag = "refreshChatData")
    private void refreshChatData(UserDetailInfo user) {
        mSessionList = api.getSessionList();
        comefrom = "选人";
        this.userDetailInfo = user;
        mTxtTitle.setText(this.userDetailInfo.getFirstName());
        // Cleared first so that the list stays empty when no session matches the user id. With no
        // break in the loop, the last matching session is the one that wins.
        mMessagesList.clear();
        if (mSessionList != null && mSessionList.size() > 0) {
            for (int i = 0; i < mSessionList.size(); i++) {
                if (mSessionList.get(i).getName()
                        .equals(this.userDetailInfo.getUserId())) {
                    mMessagesList = api.getMessageList(mSessionList.get(i), false);
                }
            }
        }
        mImgGroupInformation.setVisibility(View.GONE);
        this.user = new GotyeUser(this.userDetailInfo.getUserId());


        api.activeSession(this.user);

        // The adapter is rebuilt because mMessagesList may now refer to a different list.
        chatMessageAdapter = new ChatMessageAdapter(mMessagesList);//会话聊天记录
        mChatMessageListView.setAdapter(chatMessageAdapter);
        mChatMessageListView.setSelection(chatMessageAdapter.getCount());//滚动到最后一条
        mChatMessageListView.setSelector(R.color.transparent);
        showUnreadMessageCount();
        mRelalayoutBottom.setVisibility(View.VISIBLE);
        addAction();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content view is set, so this stays
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.im_chat, null);
        setContentView(mRootView);
        // Registering here lets the tagged @Subscriber methods below receive events. They touch
        // views, so registration must come after setContentView.
        EventBus.getDefault().register(this);
        // initData writes to views and reads the edit text, so findView must run before it.
        findView();
        initData();
        addAction();
        initTitle();
        registerMyReceiver();
    }


    private void initTitle() {
        // If the "groupName" extra is absent, mStrTitle is null and setTitle leaves the title view
        // unchanged.
        mStrTitle = mGroupName;
        // The member count falls back to 0, which gives "(0)", when the "groupNum" extra is
        // missing.
        mStrMember = "(" + mGroupNum + ")";
        setTitle();
    }

    @Override
    protected void onResume() {
        // comefrom must already be set by initData, because it is dereferenced below.
        super.onResume();
        mIsResume = true;
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            ExitApplication.getInstance().addActivity(this);
            Control.getControl().setCurrentActivity(this.getClass());
        }

        // The group title is refreshed on every resume so that a renamed group shows its new name.
        if (comefrom.equals("选择添加群聊")) {
            if (mSessionList != null && mSessionList.size() > 0) {
                for (int i = 0; i < mSessionList.size(); i++) {
                    if (mSessionList.get(i).getId() == mGroupid) {
                        group = api.getGroupDetail(mSessionList.get(i), true);
                        mGroupid = group.getGroupID();
                        mStrTitle = group.getGroupName();
                        setTitle();
                    }
                }
            }
        } else if (comefrom.equals("群聊消息")) {
            group = api.getGroupDetail(mTarget, true);
            mStrTitle = group.getGroupName();
            setTitle();
        }

        if (chatMessageAdapter != null) {
            chatMessageAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void findView() {

        mImgGroupInformation = (ImageView) findViewById(R.id.im_chat_relativelayout_title_img_groupinformation);
        mChatMessageListView = (XListView) findViewById(R.id.im_chat_lvi);
        mReleLayoutLeft = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_title_left);
        mVpaLayCommentkeyBoradInput = (LinearLayout) findViewById(R.id.visual_project_lay_add_comment_keyboard_input);
        mVpaLayCommentVoice = (ImageView) findViewById(R.id.visual_project_add_iv_voice);
        mEdtCommentContent = (AtEditText) findViewById(R.id.visual_project_add_comment_content);
        mVpaTvCommentCommit = (ImageView) findViewById(R.id.visual_project_add_tv_commit);
        mVpaImgCommentCommitno = (ImageView) findViewById(R.id.visual_project_add_img_commit_no);
        mVpaCommentVoice = (LinearLayout) findViewById(R.id.visual_project_add_comment_voice);
        mVpaLayCommentkeyBorad = (LinearLayout) findViewById(R.id.visual_project_lay_add_comment_keyboard);
        mVpaLayCommentVoiceStart = (LinearLayout) findViewById(R.id.visual_project_lay_add_comment_voicestart);
        mVpaImgCommentCommit2 = (ImageView) findViewById(R.id.visual_project_add_img_commit2_no);
        mVpaLayCommentVoiceCenter = (LinearLayout) findViewById(R.id.visual_project_lay_add_comment_voice_center);
        mVpaLayCommentVoiceEnd = (LinearLayout) findViewById(R.id.visual_project_lay_add_comment_voice_end);
        mRelalayoutRecordAudio = (RelativeLayout) findViewById(R.id.visual_project_Rlay_add_comment_vocie);
        mRelalayoutBottom = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom);
        mRelalayoutBottomMore = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom_relalayout_more);
        mRelalayoutBottomMoreTakePhoto = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom_relalayout_takephoto);
        mRelalayoutBottomMorePic = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom_relalayout_pic);
        mRelalayoutBottomMoreVideo = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom_relalayout_video);
        mRelalayoutBottomMoreStreet = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom_relalayout_street);
        mRelativeVoiceView = (RelativeLayout) findViewById(R.id.relative_voice_view);
        mVoiceMike = (ImageView) findViewById(R.id.img_mike);
        mVoiceViewTip = (TextView) findViewById(R.id.txt_tips);
        mTxtTitle = (TextView) findViewById(R.id.im_chat_relativelayout_title_txt);
        mEdttxtHidden = (EditText) findViewById(R.id.im_chat_edttxt_hidden);
        mTxtTime = (TextView) findViewById(R.id.im_chat_txt_time);
        mTxtNew = (TextView) findViewById(R.id.im_chat_txt_new);
        mRelalayoutFace = (RelativeLayout) findViewById(R.id.im_chat_relalayout_face);
        mImgviewFace = (ImageView) findViewById(R.id.im_chat_imgview_face);
        mImgviewVoiceFace = (ImageView) findViewById(R.id.im_chat_imgview_face_voice);
        mVpagerFace = (ViewPager) findViewById(R.id.im_chat_viewpage);
        mIndicator = (CirclePageIndicator) findViewById(R.id.im_chat_indicator);


    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mTopStatus = intent.getBooleanExtra("topStatus", false);
        mGroupName = intent.getStringExtra("groupName");
        mGroupNum = intent.getIntExtra("groupNum", 0);
    }

    /**
     * This method needs the "chatcomefrom" extra. If it is null, the equals calls below throw. Its
     * value picks the branch and also the kind of session that is activated later.
     */
    @Override
    public void initData() {
        getIntentData();
        mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        //异步下载图片的配置信息
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)//内存缓存
                .cacheOnDisc(true)    //外存缓存
                .bitmapConfig(Bitmap.Config.RGB_565).build();//设置图片色彩模式
        getWindow().setBackgroundDrawableResource(
                R.color.white_percent_of_95);

        /* 获取 IM 库的操作实例*/
        api = GotyeAPI.getInstance();

        /* 向API添加监听器{@link GotyeDelegate}*/
        api.addListener(mGotyeDelegate);

        if (mSessionList == null) {
            mSessionList = api.getSessionList();
        }

        //聊天页面的来源
        Intent intentFrom = getIntent();
        comefrom = intentFrom.getStringExtra("chatcomefrom");
        mIntRank = 0;
        Log.e("IMChatActivity", "comefrom: " + comefrom);
        if (comefrom.equals("选人")) {
            // "选人" expects a UserDetailInfo under "chatuser". The first session whose name equals
            // the user id supplies the history.
            userDetailInfo = (UserDetailInfo) getIntent().getSerializableExtra("chatuser");
            mTxtTitle.setText(this.userDetailInfo.getFirstName());
            mIntRank = userDetailInfo.getRank();
            if (mSessionList != null && mSessionList.size() > 0) {
                for (int i = 0; i < mSessionList.size(); i++) {
                    if (mSessionList.get(i).getName()
                            .equals(userDetailInfo.getUserId())) {
                        mMessagesList = api.getMessageList(
                                mSessionList.get(i), false);

                        break;
                    }

                }
            }
        } else if (comefrom.equals("选择添加群聊")) {
            String groupid = getIntent().getStringExtra("groupid");
            // "groupid" must be a decimal long. Anything else throws NumberFormatException.
            mGroupid = Long.parseLong(groupid);
            api.reqGroupList(1);
            if (mSessionList != null && mSessionList.size() > 0) {
                for (int i = 0; i < mSessionList.size(); i++) {
                    if (mSessionList.get(i).getId() == mGroupid) {
                        group = api.getGroupDetail(mSessionList.get(i), true);
                        mGroupid = group.getGroupID();
                        mStrTitle = group.getGroupName();
                        setTitle();
                        mMessagesList = api.getMessageList(
                                mSessionList.get(i), true);
                    }
                }
            }

            mEdtCommentContent.setIsHaveAt(true);
            mEdtCommentContent.setCallBack(new AtEditText.CallBack() {

                @Override
                public void startIntent() {
                    Intent intent = new Intent();
                    intent.setClass(IMChatActivity.this, AtPeopleChooseActivity.class);
                    intent.putExtra("groupid", mGroupid.toString());
                    intent.putExtra("IMUser", (Serializable) mIMUserInfo);
                    // Request code 8 marks this @-mention picker launch in the result callback.
                    // mIMUserInfo goes with it as a Serializable list.
                    startActivityForResult(intent, 8);
                }
            });
        } else if (comefrom.equals("群聊消息")) {
            // Group messages need a GotyeChatTarget under "Target". The group id read from it is
            // used both for the member request and for the @ picker.
            mTarget = (GotyeChatTarget) getIntent().getSerializableExtra("Target");
            group = api.getGroupDetail(mTarget, true);
            mGroupid = group.getGroupID();
            mStrTitle = group.getGroupName();
            setTitle();
            mImgGroupInformation
                    .setImageResource(R.drawable.button_group_p2);
            Control.getControl().getImService().getGroupMember(this, mGetMemberHandler, mGroupid.toString());
            mMessagesList = api.getMessageList(
                    mTarget, false);
            // Rank falls back to 0 when the extra is missing. The bottom input bar is shown unless
            // "isHiddenBottom" is true.
            mIntRank = getIntent().getIntExtra("Rank", 0);
            boolean isHiddenBottom = getIntent().getBooleanExtra("isHiddenBottom", false);
            if (isHiddenBottom) {
                mRelalayoutBottom.setVisibility(View.GONE);
            } else {
                mRelalayoutBottom.setVisibility(View.VISIBLE);
            }
            // @操作
            mEdtCommentContent.setIsHaveAt(true);
            mEdtCommentContent.setCallBack(new AtEditText.CallBack() {

                @Override
                public void startIntent() {
                    Intent intent = new Intent();
                    intent.setClass(IMChatActivity.this, AtPeopleChooseActivity.class);
                    intent.putExtra("groupid", mGroupid.toString());
                    intent.putExtra("IMUser", (Serializable) mIMUserInfo);
                    startActivityForResult(intent, 8);
                }
            });
        } else {
            // Any other source is treated as a one-to-one chat. It expects "Target", and "Title"
            // for the header.
            mTarget = (GotyeChatTarget) getIntent().getSerializableExtra("Target");
            String title = getIntent().getStringExtra("Title");
            mTxtTitle.setText(title);
            mMessagesList = api.getMessageList(
                    mTarget, false);
            mIntRank = getIntent().getIntExtra("Rank", 0);
            boolean isHiddenBottom = getIntent().getBooleanExtra("isHiddenBottom", false);
            if (isHiddenBottom) {
                mRelalayoutBottom.setVisibility(View.GONE);
                mImgGroupInformation.setVisibility(View.GONE);
            } else {
                mRelalayoutBottom.setVisibility(View.VISIBLE);
            }
            Log.e("IMChatActivity", "mMessagesList: " + mMessagesList.size());
            Log.e("title", "title: " + title);
            Log.e("IMChatActivity", "mIntRank: " + mIntRank);
        }

        // In the group branches group is already set but user is still null, so this block still
        // runs. For groups, the session is activated on a new GotyeGroup built from the id alone.
        if (user == null || group == null) {
            if (comefrom.equals("选人")) {

                user = new GotyeUser(this.userDetailInfo.getUserId());
                mTargetIntent = user;

                api.activeSession(user);

            } else if (comefrom.equals("选择添加群聊")) {
                group = new GotyeGroup(mGroupid);
                mTargetIntent = group;
                api.activeSession(group);


            } else if (comefrom.equals("群聊消息")) {
                group = new GotyeGroup(mTarget.getId());
                mTargetIntent = group;

                api.activeSession(group);
            } else {
                user = new GotyeUser(mTarget.getName());

                mTargetIntent = user;

                api.activeSession(user);
                Log.e("IMChatActivity", "mTarget.getName()---------->" + mTarget.getName());
            }
        }

        Log.e("IMChatActivity", "mMessagesList---------->" + mMessagesList.size());
        chatMessageAdapter = new ChatMessageAdapter(mMessagesList);//会话聊天记录


        mChatMessageListView.setAdapter(chatMessageAdapter);
        // Selecting the position equal to the item count scrolls the list to its last message.
        mChatMessageListView.setSelection(chatMessageAdapter.getCount());//滚动到最后一条
        mChatMessageListView.setSelector(R.color.transparent);
        mChatMessageListView.setPullRefreshEnable(true);

        chatMessageAdapter.notifyDataSetChanged();


        // 显示未读消息数
        showUnreadMessageCount();


        // All six face pages insert into the same comment field.
        Fragment[] fragments = new Fragment[6];
        fragments[0] = new FaceFragment1(mEdtCommentContent);
        fragments[1] = new FaceFragment2(mEdtCommentContent);
        fragments[2] = new FaceFragment3(mEdtCommentContent);
        fragments[3] = new FaceFragment4(mEdtCommentContent);
        fragments[4] = new FaceFragment5(mEdtCommentContent);
        fragments[5] = new FaceFragment6(mEdtCommentContent);

        HomeViewpageAdapter mHomeViewpageAdapter = new HomeViewpageAdapter(getSupportFragmentManager(), fragments);
        mVpagerFace.setAdapter(mHomeViewpageAdapter);
        // The indicator is attached only after the pager has its adapter.
        mIndicator.setViewPager(mVpagerFace);


    }

    /**
     * 软键盘输入后的事件监听
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private boolean isHaveAt;
        private int editStart;//记录输入的光标开始点
        private int editEnd;//记录输入的光标开结束点

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEdtCommentContent.getSelectionStart();
            editEnd = mEdtCommentContent.getSelectionEnd();
            showOrHideSendButton();
        }

    };

}
