/*
 * Shows the user's groups from the Gotye IM service in a list with pull-to-refresh and load-more
 * paging, and lets the user either send pending content to a chosen group or open that group's
 * chat. initData registers the delegate and requests page 1. Each onGetGroupList callback stops
 * the list's spinners, replaces the adapter's list with the returned one, updates the title count
 * and closes the progress dialog. Text and a picture path arrive as intent extras. When either is
 * non-empty, tapping a row asks for confirmation, sends the message, sets result 1 and finishes;
 * otherwise the tap starts IMChatActivity. onDestroy unregisters the delegate.
 */
package com.syrevel.retailplus.im;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.syrevel.widget.HintDialog;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupActivity extends com.syrevel.retailplus.BaseActivity implements
        ActivityInterface, XListView.IXListViewListener {
    //布局
    private View mRootView;
    //标题栏
    private ImageView mTxtBack;
    private TextView mTxtTitle;

    //中间布局
    private XListView mXlistView;

    // 群列表适配器
    private GroupListAdapter mGroupListAdapter;
    //加载框
    private ProgressDialog mProgress;
    /**
     * Page number passed to reqGroupList; onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int mIntPage = 1;
    private GotyeAPI api;

    /**
     * Optional chat target from the "target" extra; stays null when the extra is absent, and is
     * only used to decide whether a send to the tapped group counts as a forward.
     */
    private GotyeChatTarget mTarget;
    /**
     * Text to send; when both this and the picture path are non-empty, the text wins and the
     * picture is ignored.
     */
    private String mStrContent;
    private String mStrPicturePath;

    @Override
    protected void onResume() {
        super.onResume();
        // Once the exit flag is set, every resumed screen closes itself; otherwise this one
        // registers with ExitApplication and is recorded in Control as the current activity.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            ExitApplication.getInstance().addActivity(ChooseGroupActivity.this);
            Control.getControl().setCurrentActivity(getClass());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.choose_group, null);
        setContentView(mRootView);
        findView();
        initData();
        addAction();
    }

    /**
     * 初始化控件
     */
    @Override
    public void findView() {
        mTxtBack = (ImageView) findViewById(R.id.choose_group_txt_back);
        mTxtTitle = (TextView) findViewById(R.id.choose_group_txt_title);
        mXlistView = (XListView) findViewById(R.id.choose_group_xlistview);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

        //初始化变量
        mProgress = BaseHelper.showProgress(ChooseGroupActivity.this,
                null, "", false, true);

        //获取群列表
        api = GotyeAPI.getInstance();
        // The delegate is registered before the first request is issued and stays registered until
        // onDestroy removes it.
        api.addListener(mgotyeDelegate);
        // The progress dialog shown above stays up until onGetGroupList calls closeProgress.
        api.reqGroupList(mIntPage);


        mStrContent = getIntent().getStringExtra("forwardText");
        mStrPicturePath = getIntent().getStringExtra("picturePath");

        // The extra is read twice; the cast only runs when it exists, so mTarget keeps null
        // otherwise.
        if (getIntent().getSerializableExtra("target") != null) {
            mTarget = (GotyeChatTarget) getIntent().getSerializableExtra("target");
        }

    }

    /**
     * 设置监听
     */
    @Override
    public void addAction() {
        //下拉刷新监听
        mXlistView.setXListViewListener(this);
        // Enables the pull-up footer so onLoadMore can fire.
        mXlistView.setPullLoadEnable(true);
        mTxtBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //列表选中监听
        mXlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Does nothing; row taps are handled by the click listener that getView sets on each
            // row view.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Starts paging again from the first page.
        mIntPage = 1;
        api.reqGroupList(mIntPage);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Each pull-up asks for the next page; for example, two load-mores after the first request
        // ask for page 3.
        mIntPage++;
        api.reqGroupList(mIntPage);
    }

    /**
     * 接收群列表相关的回调。
     */
    private GotyeDelegate mgotyeDelegate = new GotyeDelegate() {

        /**
         * 获取群列表的返回结果。
         *
         * @param result 群组列表。
         */
        @Override
        public void onGetGroupList(int code, java.util.List<GotyeGroup> result) {
            super.onGetGroupList(code, result);
            // Both spinners are stopped whatever triggered the request, since the callback does
            // not say which one did.
            mXlistView.stopRefresh();
            mXlistView.stopLoadMore();

            if (result != null) {
                // The first non-null result creates the adapter. Later results swap the adapter's
                // list and notify, so a new page replaces the rows rather than being added to
                // them.
                if (mGroupListAdapter == null) {
                    mGroupListAdapter = new GroupListAdapter(result);
                    mXlistView.setAdapter(mGroupListAdapter);

                } else {
                    mGroupListAdapter.setGroupList(result);
                    mGroupListAdapter.notifyDataSetChanged();
                }

                // The count is the size of the list just returned; for example, 8 groups shows the
                // im_groupjoin text followed by "(8)".
                mTxtTitle.setText(getResources().getString(R.string.im_groupjoin) +
                        "(" + result.size() +
                        ")");

            } else {

                // A null result installs a fresh empty adapter and shows the title without a
                // count.
                mGroupListAdapter = new GroupListAdapter(new ArrayList<GotyeGroup>());
                mXlistView.setAdapter(mGroupListAdapter);
                mTxtTitle.setText(getResources().getString(R.string.im_groupjoin));
                mGroupListAdapter.notifyDataSetChanged();
            }
            // Runs on every callback, whether or not the result is null.
            BaseHelper.closeProgress(mProgress);
        }
    };


    /**
     * 管理list列表内容
     *
     */
    class GroupListAdapter extends BaseAdapter {
        /**
         * Held by reference; setGroupList swaps the reference and the caller must then call
         * notifyDataSetChanged.
         */
        private List<GotyeGroup> groupList;

        public GroupListAdapter(List<GotyeGroup> groupList) {
            this.groupList = groupList;
        }


        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Object getItem(int position) {
            return groupList.get(position);
        }


        public List<GotyeGroup> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<GotyeGroup> groupList) {
            this.groupList = groupList;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        class Holder {
            //头像
            ImageView mImgViewPhoto;
            //标题
            TextView mTxtGroupTitle;
            //未读数量
            TextView mTxtUnreadNumber;
            //顶部横线
            View mViewTopLine;
            //底部横线
            View mViewBottomLine;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ChooseGroupActivity.GroupListAdapter.Holder mHolder = null;

            // View-holder pattern: a new row is inflated and its child views are cached in the
            // tag; a recycled row reuses the cached holder.
            if (convertView == null) {
                mHolder = new ChooseGroupActivity.GroupListAdapter.Holder();
                convertView = getLayoutInflater().inflate(R.layout.im_grouplist_item, null);

                //头像
                mHolder.mImgViewPhoto = (ImageView) convertView.findViewById(R.id.im_grouplist_item_imgview_chatphoto);
                //标题
                mHolder.mTxtGroupTitle = (TextView) convertView.findViewById(R.id.im_grouplist_item_txt_chatname);
                //未读数量
                mHolder.mTxtUnreadNumber = (TextView) convertView.findViewById(R.id.im_grouplist_item_txt_unreadnumber);
                //顶部横线
                mHolder.mViewTopLine = (View) convertView.findViewById(R.id.im_grouplist_item_view_top_line);
                //底部横线
                mHolder.mViewBottomLine = (View) convertView.findViewById(R.id.im_grouplist_item_view_bottom_line);
                convertView.setTag(mHolder);

            } else {
                mHolder = (ChooseGroupActivity.GroupListAdapter.Holder) convertView.getTag();
            }

            //聊天室标题
            if (groupList.get(position) != null && groupList.get(position).getGroupName() != null) {
                // The name is only set when it exists, so a recycled row whose group has no name
                // keeps the previous title.
                mHolder.mTxtGroupTitle.setText(groupList.get(position).getGroupName());
            }

            //头像设置
            if (groupList.get(position).getIcon() != null) {
                // Shows the icon only if a bitmap can be loaded from its local path; a download is
                // requested each time the row is bound.
                Bitmap targeticon = BitmapUtil.getBitmap(groupList.get(position).getIcon().getPath());
                if (targeticon != null) {
                    mHolder.mImgViewPhoto.setImageBitmap(targeticon);
                }

                //下载头像
                api.downloadMedia(groupList.get(position).getIcon());
            }
            // Final copy so the click listener below can read this row's title.
            final Holder holder = (ChooseGroupActivity.GroupListAdapter.Holder) mHolder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty text or picture path switches a tap into send mode, with a
                    // confirm dialog that shows the row's current title.
                    if (mStrContent != null && !mStrContent.equals("") ||
                            (mStrPicturePath != null && !"".equals(mStrPicturePath))) {
                        HintDialog mHintDialog = new HintDialog(ChooseGroupActivity.this,
                                R.style.customer_dialog, "确定发送给: \n" + holder.mTxtGroupTitle.getText().toString(),
                                getString(R.string.Confirm), getString(R.string.task_cancel), false,
                                false, new HintDialog.CallBackClickListener() {
                            @Override
                            public void setSureClickListener(String msg) {

                                //判断是否是当前群聊，是的话，就设置成转发
                                if (mTarget != null) {
                                    // When the chat target's group id equals the tapped group's
                                    // id, Control is flagged so the send is treated as a forward.
                                    if ((api.getGroupDetail(mTarget, true)).getId() == groupList.get(position).getId()) {
                                        Control.getControl().setmIsForward(true);
                                    }
                                }

                                //额外信息对象
                                ExtraObject mExtraObject = new ExtraObject();
                                // Sender id, name, rank and portrait of the logged-in user are
                                // gathered here and serialized to JSON below as the message's
                                // extra data.
                                mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                                mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                                mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                                mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());

                                //获取聊天对象
                                GotyeGroup mGotyeGroup = new GotyeGroup(groupList.get(position).getGroupID());
                                //激活为当前会话
                                api.activeSession(mGotyeGroup);


                                // Text is used when it is non-empty; otherwise an image message is
                                // built from the picture path.
                                GotyeMessage mGotyeMessage = null;
                                if (mStrContent != null && !mStrContent.equals("")) {
                                    //文本
                                    mGotyeMessage = GotyeMessage.createTextMessage(mGotyeGroup, mStrContent);
                                } else {
                                    //图片
                                    mGotyeMessage = GotyeMessage.createImageMessage(mGotyeGroup, mStrPicturePath);

                                }

                                String extra = new Gson().toJson(mExtraObject);
                                mGotyeMessage.putExtraData(extra);

                                //发送消息
                                if (mGotyeMessage != null) {
                                    //发送消息
                                    int mCode = api.sendMessage(mGotyeMessage);

                                    //判断未登入
                                    if (mCode == 2) {
                                        // Return code 2 is shown as a logged-out toast; the result
                                        // is set and the screen finishes either way.
                                        Toast.makeText(ChooseGroupActivity.this, "已登出", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Result code 1 with an empty intent is returned to the caller
                                // after a send attempt.
                                setResult(1, new Intent());
                                finish();
                            }

                            @Override
                            public void setCancelClickListener() {

                            }
                        });
                        mHintDialog.show();
                    } else {
                        // In browse mode the tapped group's chat opens on top of this list,
                        // passing its name and its id as a string; this screen stays open.
                        Intent intent = new Intent();

                        intent.setClass(ChooseGroupActivity.this, IMChatActivity.class);
                        intent.putExtra("chatcomefrom", "选择添加群聊");
                        intent.putExtra("Title", groupList.get(position).getGroupName());
                        intent.putExtra("groupid", "" + groupList.get(position).getGroupID());
                        intent.putExtra("isHiddenBottom", false);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the delegate added in initData so later group-list callbacks no longer reach
        // this destroyed screen.
        api.removeListener(mgotyeDelegate);
    }
}
