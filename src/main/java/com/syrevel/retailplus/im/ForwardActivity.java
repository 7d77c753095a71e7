/*
 * Lets the user pick where to forward a text message or a picture: an existing chat session from
 * the Gotye session list, one person chosen in a picker fragment, or a new group built from
 * several chosen people. The text and picture path come from the launching intent, and every send
 * path sends the text when it is non-empty and otherwise an image from the picture path. Sessions
 * are filtered once in initSessionData and shown through SessionAdapter, whose getView also writes
 * each row's display name into the target's info so that the search handler can filter on it.
 * Choosing several people starts a chain: createGroup replies to mHandlerCreatGroup, which calls
 * addGroupMember, whose reply in mHandlerAddMember opens the confirm dialog. Each confirmed send
 * activates the session, attaches an ExtraObject serialized as JSON, sends the message and
 * finishes the activity.
 */
package com.syrevel.retailplus.im;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.google.gson.Gson;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.zenvovio.widget.CircleImageView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.util.Tool;
import com.syrevel.widget.HintDialog;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ActivityInterface; onCreate calls findView, initData and addAction in that order,
 * because the later steps use views found by findView.
 */
public class ForwardActivity extends BaseAdapterActivity implements ActivityInterface {
    private TextView mTvCancel;
    private XListView mLvi;
    private Searchbar mSearchbar;

    /**
     * Current filter text; the empty string means the full session list is shown.
     */
    private String mStrSearch = "";
    private SessionAdapter mAdapter;
    private GotyeAPI mGotyeApi;
    /**
     * Full filtered session list, built once in initSessionData; search only swaps the adapter's
     * list, so this stays the source every filter starts from.
     */
    private List<GotyeChatTarget> mSessionList;
    private Gson mGson = new Gson();
    /**
     * When non-null and non-empty, every send path sends this text; otherwise an image message is
     * built from mStrPicturePath.
     */
    private String mStrContent;//组合过的消息
    private String mStrPicturePath;//转发的图片路径
    private RelativeLayout mRlAdd;
    /**
     * Reused for both the transaction that adds the picker fragment and the one that removes it.
     */
    private FragmentTransaction ft;
    /**
     * Set true when the picker fragment is added, and cleared on choose, on cancel, or when
     * onBackPressed removes the fragment.
     */
    private boolean mIsHaveNewAddFragment;//判断是否进入添加选择人员
    private NewChoosePersonFragment mNewChoosePersonFragment;
    /**
     * Comma-joined names used as the new group's name and as the confirm dialog title in
     * mHandlerAddMember.
     */
    private String mGroupName = "";
    /**
     * IDs of the chosen people, filled before createGroup and passed to addGroupMember once the
     * group id is known.
     */
    private List<String> mIMUserIds = new ArrayList<String>();
    /**
     * Set from the create-group response and parsed as a long when the group message is built.
     */
    private String mGroupId;
    /**
     * Source session of the forwarded message; when the chosen destination matches it,
     * setmIsForward(true) is called before sending.
     */
    private GotyeChatTarget mTarget;//用来当前活跃的Session

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set; here it also runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rchat_act_forward);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mTvCancel = (TextView) findViewById(R.id.rchat_act_forward_tv_cancel);
        mLvi = (XListView) findViewById(R.id.rchat_act_forward_lvi);
        mSearchbar = (Searchbar) findViewById(R.id.rchat_act_forward_sc);
        mRlAdd = (RelativeLayout) findViewById(R.id.rchat_act_forward_rl_add);
    }

    @Override
    public void initData() {
        mGotyeApi = GotyeAPI.getInstance();
        // The list is built locally once, so pull-to-refresh is turned off.
        mLvi.setPullRefreshEnable(false);

        mStrContent = getIntent().getStringExtra("forwardText");
        mStrPicturePath = getIntent().getStringExtra("picturePath");
        // Read from the extra key "taget"; mTarget stays null when that extra is absent.
        if (getIntent().getSerializableExtra("taget") != null) {
            mTarget = (GotyeChatTarget) getIntent().getSerializableExtra("taget");
        }

        // The Searchbar posts its text changes to mHandlerSearch; initSessionData runs afterwards
        // so the adapter exists by the time search is called.
        mSearchbar.setmHandler(mHandlerSearch);
        initSessionData();
    }

    /**
     * Keeps only sessions whose last message carries extra data: those whose message type equals
     * the group type are always kept, and the rest only when their ExtraObject has msgSorce 0.
     * Example: a group session with extra data, a user session with msgSorce 0 and a user session
     * with null extra data give a list of two.
     */
    private void initSessionData() {
        List<GotyeChatTarget> allSessionList = mGotyeApi.getSessionList();
        List<GotyeChatTarget> sessionList = new ArrayList<GotyeChatTarget>();
        if (allSessionList != null && allSessionList.size() > 0) {
            for (int i = 0; i < allSessionList.size(); i++) {
                GotyeMessage message = mGotyeApi.getLastMessage(allSessionList.get(i));
                String extraDataJson = message.getExtraData();

                if (extraDataJson != null ) {
                    if (message.getType().equals(GotyeChatTargetType.GotyeChatTargetTypeGroup)) {
                        sessionList.add(allSessionList.get(i));
                    } else {
                        ExtraObject extraObject = mGson.fromJson(extraDataJson, ExtraObject.class);
                        if (extraObject.getMsgSorce() == 0) {
                            sessionList.add(allSessionList.get(i));
                        }
                    }
                }
            }
        }

        // The adapter starts out holding the same list object as mSessionList.
        mSessionList = sessionList;
        mAdapter = new SessionAdapter(mSessionList);
        mLvi.setAdapter(mAdapter);
    }

    @Override
    public void addAction() {
        // Cancel goes through onBackPressed, so an open picker fragment is closed before the
        // activity is left.
        mTvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header view for the picker; tapping it opens ChooseGroupActivity with the same
                // payload under request code 1, and onActivityResult then finishes this activity.
                View topView = LayoutInflater.from(ForwardActivity.this).inflate(R.layout.choose_item_top, null);
                topView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ForwardActivity.this, ChooseGroupActivity.class);
                        intent.putExtra("forwardText", mStrContent);
                        intent.putExtra("picturePath", mStrPicturePath);
                        if (mTarget != null) {
                            // Passed under the key "target", unlike the "taget" key read in
                            // initData.
                            intent.putExtra("target", mTarget);
                        }
                        startActivityForResult(intent, 1);
                    }
                });
                //替换为fragment内部内容
                ft = getFragmentManager().beginTransaction();
                // Set before the fragment is added, so a back press meanwhile removes the fragment
                // instead of leaving.
                mIsHaveNewAddFragment = true;
                mNewChoosePersonFragment = new NewChoosePersonFragment(CheckModelType.Situation_BVisitSelectReceiveUser, false, true
                        , topView, new CallBackChooseed() {

                    @Override
                    public void choosedmember(final UserDetailInfo[] userDetailInfo) {
                        // The picker is done either way, so back presses go to the activity again.
                        mIsHaveNewAddFragment = false;
                        if (userDetailInfo != null && userDetailInfo.length > 0) {
                            final HintDialog hintDialog;
                            // More than one person leads to group creation; exactly one leads
                            // straight to a confirm dialog and a direct user message.
                            if (userDetailInfo.length > 1) {
                                CancelProgressFragment cancelProgressFragment = new CancelProgressFragment();
                                // Tagged "sync_pg" so that mHandlerCreatGroup can find and dismiss
                                // it when the create reply arrives.
                                cancelProgressFragment.show(getFragmentManager(), "sync_pg");
                                StringBuilder sb = new StringBuilder("");
                                // The name starts with the current user. Example: current user
                                // "Ann" choosing "Bo" and "Cy" gives "Ann,Bo,Cy", while mIMUserIds
                                // holds only the IDs of Bo and Cy.
                                sb.append(Control.getControl().getmUserDeatilInfo().getFirstName() + ",");
                                // Cleared so that a repeated pick does not add to IDs left from an
                                // earlier one.
                                mIMUserIds.clear();
                                for (int i = 0; i < userDetailInfo.length; i++) {
                                    sb.append(userDetailInfo[i].getFirstName());
                                    if (i != userDetailInfo.length - 1) {
                                        sb.append(",");
                                    }

                                    mIMUserIds.add(userDetailInfo[i].getUserId());
                                }
                                mGroupName = sb.toString();
                                //groupname设置为选择人的好友姓名
                                Control.getControl().getImService().createGroup(ForwardActivity.this, mHandlerCreatGroup, sb.toString());
                            } else {
                                final UserDetailInfo info = userDetailInfo[0];
                                hintDialog = new HintDialog(ForwardActivity.this, R.style.customer_dialog, "", getString(R.string.Confirm),
                                        getString(R.string.task_cancel), false, false, new HintDialog.CallBackClickListener() {
                                    @Override
                                    public void setSureClickListener(String str) {
                                        //设置mIsForward
                                        if (mTarget != null && mTarget.getName().equals(info.getUserId())) {
                                            // The source session counts as matched when its name
                                            // equals the chosen user's ID.
                                            Control.getControl().setmIsForward(true);
                                        }
                                        // Holds both sender fields (current user) and receiver
                                        // fields; SessionAdapter.getView later reads the receiver
                                        // fields to label this session when the current user was
                                        // the last sender.
                                        ExtraObject extraObject = new ExtraObject();
                                        GotyeUser gotyeUser = new GotyeUser(info.getUserId());

                                        extraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                                        extraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                                        extraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                                        extraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());

                                        extraObject.setRecverID(info.getUserId());
                                        extraObject.setRecverName(info.getFirstName());
                                        extraObject.setRecverRank(info.getRank());
                                        extraObject.setRecverThumb(info.getPortrait());

                                        // The destination session is activated before the message
                                        // is created and sent.
                                        mGotyeApi.activeSession(gotyeUser);

                                        GotyeMessage msg = null;
                                        // Text takes precedence; the image path is used only when
                                        // the text is null or empty.
                                        if (mStrContent != null && !mStrContent.equals("")) {
                                            msg = GotyeMessage.createTextMessage(gotyeUser, mStrContent);
                                            msg.setText(mStrContent);
                                        }else {
                                            msg = GotyeMessage.createImageMessage(gotyeUser, mStrPicturePath);
                                        }
                                        msg.putExtraData(mGson.toJson(extraObject));

                                        // When sendMessage returns 2 a short toast is shown; the
                                        // activity finishes in every case.
                                        if (mGotyeApi.sendMessage(msg) == 2) {
                                            Toast.makeText(ForwardActivity.this, "已登出", Toast.LENGTH_SHORT).show();
                                        }
                                        ForwardActivity.this.finish();
                                    }

                                    @Override
                                    public void setCancelClickListener() {
                                    }
                                });
                                // The title shows a fixed prefix plus the chosen person's first
                                // name; the password field, content text and number are hidden so
                                // that only title and buttons remain.
                                hintDialog.getmTxtTitile().setText("确定发送给: \n" + info.getFirstName());

                                hintDialog.getmEdtTxtHintDialogPassword().setVisibility(View.GONE);
                                hintDialog.getmTxtHintDialogContent().setVisibility(View.GONE);
                                hintDialog.getmTxtNumber().setVisibility(View.GONE);
                                hintDialog.show();

                            }
                        }
                    }

                    @Override
                    public void cancelback() {
                        mIsHaveNewAddFragment = false;
                    }
                });
                // The picker is placed in the new_chooseperson_linlayout_fragment container;
                // onBackPressed removes whatever fragment sits there.
                ft.add(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);

                // Allowing state loss avoids the exception a plain commit throws after the
                // activity state has been saved.
                ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * 搜索符合条件的item
     */
    private void search() {
        // Guards against calls that arrive before initSessionData has built the adapter.
        if (mAdapter == null || mSessionList == null) {
            return;
        }
        // Case-insensitive substring match on getInfo, which getView fills with the row's display
        // name; targets with null info are skipped. Example: "an" matches "Ann" and "DAN".
        if (!mStrSearch.equals("")) {
            List<GotyeChatTarget> sessionList = new ArrayList<GotyeChatTarget>();
            for (int i = 0; i < mSessionList.size(); i++) {
                if (mSessionList.get(i).getInfo() != null &&
                        mSessionList.get(i).getInfo().toLowerCase().contains(mStrSearch.toLowerCase())) {
                    sessionList.add(mSessionList.get(i));
                }
            }
            // Only the adapter's list is replaced, so mSessionList keeps every session for the
            // next search.
            mAdapter.setSessionList(sessionList);

        } else {
            // An empty search restores the full list.
            mAdapter.setSessionList(mSessionList);
        }

        mAdapter.notifyDataSetChanged();
    }


    /**
     * 更新adapter的handler
     */
    private Handler mHandlerSearch = new Handler() {
        // what 1 carries the new text under "search"; what 2 clears the filter; other values are
        // ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mStrSearch = msg.getData().getString("search");
                    search();
                    break;
                case 2:
                    mStrSearch = "";
                    search();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Receives the createGroup reply: what 2 and 3 only show toasts, while what 1 with isSuccess
     * reads the group id and starts addGroupMember.
     */
    private Handler mHandlerCreatGroup = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                case 1:
                    if (data.getBoolean("isSuccess")) { // 创建群请求返回成功
                        // The response object is read from the "responseObject" key of the bundle.
                        GetIMGroupIdResponseObject responseBder = (GetIMGroupIdResponseObject) data.getSerializable("responseObject");
                        // Kept so that mHandlerAddMember can build the GotyeGroup after members
                        // are added.
                        mGroupId = responseBder.getData().getGroupId();
                        //加成员
                        Control.getControl().getImService().addGroupMember(ForwardActivity.this, mHandlerAddMember, mGroupId, mIMUserIds);
                    } else { // 服务器提示创建群组失败
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
            }

            // Runs after every reply, so the "sync_pg" progress is dismissed on success too,
            // before the add-member reply arrives.
            DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("sync_pg");
            if (dialogFragment != null) {
                if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                    dialogFragment.dismissAllowingStateLoss();
                }
            }
        }

    };

    /**
     * Only what 1 is acted on; the confirm dialog opens only when there is something to forward.
     */
    private Handler mHandlerAddMember = new Handler() {
        public void handleMessage(Message msg) {
            msg.getData();
            switch (msg.what) {
                case 1:
                    // && binds tighter than ||, so this reads as non-empty text or non-empty
                    // picture path.
                    if (mStrContent != null && !mStrContent.equals("") || (mStrPicturePath != null && !"".equals(mStrPicturePath))) {
                        final HintDialog hintDialog = new HintDialog(ForwardActivity.this, R.style.customer_dialog, "", getString(R.string.Confirm),
                                getString(R.string.task_cancel), false, false, new HintDialog.CallBackClickListener() {
                            @Override
                            public void setSureClickListener(String str) {
                                // Group messages carry only sender fields; no receiver is set.
                                ExtraObject extraObject = new ExtraObject();

                                extraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                                extraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                                extraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                                extraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());

                                // The id from the create-group response is parsed as a long to
                                // address the group.
                                GotyeGroup gotyeGroup = new GotyeGroup(Long.parseLong(mGroupId));
                                mGotyeApi.activeSession(gotyeGroup);
                                GotyeMessage msg = null;
                                if (mStrContent != null && !mStrContent.equals("")) {
                                    msg = GotyeMessage.createTextMessage(gotyeGroup, mStrContent);
                                    msg.setText(mStrContent);
                                }else {
                                    msg = GotyeMessage.createImageMessage(gotyeGroup, mStrPicturePath);
                                }
                                msg.putExtraData(mGson.toJson(extraObject));

                                // A return of 2 shows a toast; the activity finishes in every
                                // case.
                                if (msg != null && mGotyeApi.sendMessage(msg) == 2) {
                                    Toast.makeText(ForwardActivity.this, "已登出", Toast.LENGTH_SHORT).show();
                                }
                                ForwardActivity.this.finish();
                            }

                            @Override
                            public void setCancelClickListener() {
                            }
                        });
                        // The title names the group by the comma-joined names built when the
                        // people were chosen.
                        hintDialog.getmTxtTitile().setText("确定发送给: \n" + mGroupName);

                        hintDialog.getmEdtTxtHintDialogPassword().setVisibility(View.GONE);
                        hintDialog.getmTxtHintDialogContent().setVisibility(View.GONE);
                        hintDialog.getmTxtNumber().setVisibility(View.GONE);
                        hintDialog.show();

                    }
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes only from ChooseGroupActivity; this activity finishes whatever the
        // result code, and the data is not read.
        if (requestCode == 1){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With the picker open, a back press removes the fragment and keeps the activity.
        if (mIsHaveNewAddFragment) {
            ft = getFragmentManager().beginTransaction();
            ft.remove(getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment));
            ft.commitAllowingStateLoss();
            mIsHaveNewAddFragment = false;
        } else {
            super.onBackPressed();
            // The transition is overridden after super so it applies to the finishing activity.
            overridePendingTransition(R.anim.enter_from_0_during_200, R.anim.exit_from_100_during_200);
        }
    }

    /**
     * 会话列表的适配器
     */
    class SessionAdapter extends BaseAdapter {

        /**
         * Either mSessionList itself or a filtered list set by search.
         */
        private List<GotyeChatTarget> sessionList;
        /**
         * Used only for group icons when the session's last message has no extra data.
         */
        private AbImageDownloader mAbImageDownloader = null;
        private DisplayImageOptions mOptions;

        public SessionAdapter(List<GotyeChatTarget> sessionList) {
            this.sessionList = sessionList;

            mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());

            // Images are cached in memory and on disk; RGB_565 stores 2 bytes per pixel instead of
            // 4 for ARGB_8888.
            mOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            if (sessionList == null || sessionList.size() == 0)
                return 0;
            return sessionList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; each row handles its own clicks through
            // the listener set in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates and builds a holder only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.rchat_item_forward, null);

                holder = new Holder();
                //聊天人物的头像
                holder.iv = (CircleImageView) convertView.findViewById(R.id.rchat_item_forward_iv);
                //聊天人名
                holder.tv = (TextView) convertView.findViewById(R.id.rchat_item_forward_tv);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }


            // The last message's extra data decides how the row is drawn and, in the click
            // handler, whether anything is sent.
            String extraDataJson = mGotyeApi.getLastMessage(sessionList.get(position)).getExtraData();
            String path = "";
            int rank = 0;
            if (extraDataJson != null ) {
                ExtraObject extraObject = mGson.fromJson(extraDataJson, ExtraObject.class);
                if (sessionList.get(position).getType().equals(GotyeChatTargetType.GotyeChatTargetTypeGroup)) {
                    holder.iv.setImageResource(R.drawable.image_head_group);
                    GotyeGroup gotyeGroup = mGotyeApi.getGroupDetail(sessionList.get(position), false);
                    holder.tv.setText(gotyeGroup.getGroupName());
                    holder.tv.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    if (gotyeGroup.getIcon() != null) {
                        path = "file://" + gotyeGroup.getIcon().getPath();
                    }
                } else {
                    holder.iv.setImageResource(R.drawable.icon_user_personal_information);

                    // When the current user sent the last message, the other party is the
                    // receiver. Example: current ID "u1", sender "u1", receiver "Bo": the row
                    // shows Bo with Bo's thumb and rank.
                    if (Control.getControl().getmUserDeatilInfo().getUserId().equals(extraObject.getSenderID())) {
                        holder.tv.setText(extraObject.getRecverName());
                        // Stored as info so that search can match this session by name.
                        sessionList.get(position).setInfo(extraObject.getRecverName());
                        path = extraObject.getRecverThumb();
                        rank = extraObject.getRecverRank();
                    } else {
                        holder.tv.setText(extraObject.getSenderName());
                        sessionList.get(position).setInfo(extraObject.getSenderName());
                        path = extraObject.getSenderThumb();
                        rank = extraObject.getSenderRank();
                    }
                }

                final Holder loadHolder = holder;
                // Loads path into the row image; on completion the bitmap is also set through the
                // captured holder.
                ImageLoader.getInstance().displayImage(path, holder.iv, mOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loadHolder.iv.setImageBitmap(loadedImage);
                    }
                });

                // Rank 1 to 4 picks a color and anything else the default; group rows keep rank 0,
                // so the default replaces the color set for them above.
                switch (rank) {
                    case 1:
                        holder.tv.setTextColor(getResources().getColor(R.color.purple));
                        break;
                    case 2:
                        holder.tv.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    case 3:
                        holder.tv.setTextColor(getResources().getColor(R.color.blue));
                        break;
                    case 4:
                        holder.tv.setTextColor(getResources().getColor(R.color.green));
                        break;
                    default:
                        holder.tv.setTextColor(getResources().getColor(R.color.white_percent_of_six));
                        break;
                }
            } else {
                // Without extra data, groups still show their name and icon, while user rows only
                // get the default image and no text is set here.
                if (sessionList.get(position).getType().equals(GotyeChatTargetType.GotyeChatTargetTypeGroup)) {
                    holder.iv.setImageResource(R.drawable.image_head_group);
                    GotyeGroup gotyeGroup = mGotyeApi.getGroupDetail(sessionList.get(position), false);
                    holder.tv.setText(gotyeGroup.getGroupName());
                    holder.tv.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    if (gotyeGroup.getIcon() != null) {
                        mAbImageDownloader.display(holder.iv, gotyeGroup.getIcon().getPath());
                    }
                } else {
                    holder.iv.setImageResource(R.drawable.icon_user_personal_information);
                }
            }

            // Final copies let the click listener reach the holder and this row's extra data.
            final Holder holder1 = holder;
            final String data = extraDataJson;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final HintDialog hintDialog = new HintDialog(ForwardActivity.this, R.style.customer_dialog, "", getString(R.string.Confirm),
                            getString(R.string.task_cancel), false, false, new HintDialog.CallBackClickListener() {
                        @Override
                        public void setSureClickListener(String str) {

                            GotyeMessage msg = null;


                            // When the row's last message had no extra data, nothing is sent and
                            // the activity just finishes.
                            if (data != null) {
                                // The destination matches the source session by id for groups and
                                // by name for users; a match calls setmIsForward(true).
                                if (mTarget != null) {
                                    if (mTarget.getType().equals(GotyeChatTargetType.GotyeChatTargetTypeGroup)) {
                                        if (mTarget.getId() == sessionList.get(position).getId()) {
                                            Control.getControl().setmIsForward(true);
                                        }
                                    } else {
                                        if (mTarget.getName() != null && mTarget.getName().equals(sessionList.get(position).getName())) {
                                            Control.getControl().setmIsForward(true);
                                        }
                                    }
                                }

                                // Group destinations get a fresh ExtraObject with only the current
                                // user's sender fields.
                                if (sessionList.get(position).getType().equals(GotyeChatTargetType.GotyeChatTargetTypeGroup)) {
                                    ExtraObject extraObject = new ExtraObject();
                                    extraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                                    extraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                                    extraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                                    extraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());

                                    GotyeGroup gotyeGroup = new GotyeGroup(sessionList.get(position).getId());

                                    mGotyeApi.activeSession(gotyeGroup);

                                    if (mStrContent != null && !mStrContent.equals("")) {
                                        msg = GotyeMessage.createTextMessage(gotyeGroup, mStrContent);
                                        msg.setText(mStrContent);
                                    }else {
                                        msg = GotyeMessage.createImageMessage(gotyeGroup, mStrPicturePath);
                                    }

                                    msg.putExtraData(mGson.toJson(extraObject));
                                } else {//个人转发

                                    // For a user destination, the last message's extra data is
                                    // reused. If the current user sent it, it is kept as is;
                                    // otherwise sender and receiver are swapped. Example: last
                                    // message from Bo to u1 gives a new message from u1 to Bo,
                                    // addressed to Bo's ID.
                                    ExtraObject extraObject2 = mGson.fromJson(data, ExtraObject.class);
                                    GotyeUser gotyeUser;

                                    ExtraObject extraObject = new ExtraObject();
                                    if (Control.getControl().getmUserDeatilInfo().getUserId().equals(extraObject2.getSenderID())) {
                                        gotyeUser = new GotyeUser(extraObject2.getRecverID());
                                        extraObject = extraObject2;
                                    } else {
                                        gotyeUser = new GotyeUser(extraObject2.getSenderID());
                                        extraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                                        extraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                                        extraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                                        extraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());

                                        extraObject.setRecverID(extraObject2.getSenderID());
                                        extraObject.setRecverName(extraObject2.getSenderName());
                                        extraObject.setRecverRank(extraObject2.getSenderRank());
                                        extraObject.setRecverThumb(extraObject2.getSenderThumb());
                                    }

                                    mGotyeApi.activeSession(gotyeUser);

                                    if (mStrContent != null && !mStrContent.equals("")) {
                                        msg = GotyeMessage.createTextMessage(gotyeUser, mStrContent);
                                        msg.setText(mStrContent);
                                    }else {
                                        msg = GotyeMessage.createImageMessage(gotyeUser, mStrPicturePath);
                                    }
                                    msg.putExtraData(mGson.toJson(extraObject));
                                }

                                // A return of 2 shows a toast; the activity finishes whether or
                                // not anything was sent.
                                if (msg != null && mGotyeApi.sendMessage(msg) == 2) {
                                    Toast.makeText(ForwardActivity.this, "已登出", Toast.LENGTH_SHORT).show();
                                }
                            }
                            ForwardActivity.this.finish();
                        }

                        @Override
                        public void setCancelClickListener() {
                        }
                    });
                    // The title uses whatever text the row shows at click time.
                    hintDialog.getmTxtTitile().setText("确定发送给: \n" + holder1.tv.getText().toString());

                    hintDialog.getmEdtTxtHintDialogPassword().setVisibility(View.GONE);
                    hintDialog.getmTxtHintDialogContent().setVisibility(View.GONE);
                    hintDialog.getmTxtNumber().setVisibility(View.GONE);
                    hintDialog.show();
                }
            });

                 // Runs for every row, group rows included, so search can match any row that has
                 // been drawn by its displayed name.
                 sessionList.get(position).setInfo(holder.tv.getText().toString().trim());

            return convertView;
        }

        /**
         * Does not refresh the view; the caller must call notifyDataSetChanged, as search does.
         */
        public void setSessionList(List<GotyeChatTarget> sessionList) {
            this.sessionList = sessionList;
        }

        /**
         * Caches the row's image and name views so recycled rows skip findViewById.
         */
        class Holder {
            private TextView tv;
            private CircleImageView iv;
        }
    }
}
