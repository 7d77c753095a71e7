/*
 * Shows and edits a grid of task members in one of several modes, chosen by the intent extra "空":
 * picking members for a new task ("是"), changing an existing task's members ("修改任务成员"), changing
 * its special-remind list ("LayoutCopy"), or editing a list passed in and handing it back (any
 * other value). initData reads the mode and extras, fills mListmember and may open a person-picker
 * fragment at once. The picker's callbacks feed refreshMember, which appends the chosen users and
 * turns on the save button. mAddMemberAdapter draws the members plus optional add and remove tiles
 * and handles taps on them, sharing mListmember, mCanDelete, isSend and the picker state with the
 * activity. Saving either sends the list to the server (modifyTaskActor, answered through
 * handleMessage, or addSpecialRemind) or returns it to the caller with result code 10.
 */
package com.syrevel.retailplus.task;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.ChooseMemberFragment;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.bo.entitys.newtask.TaskUser;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.imageutil.MyGridView;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 新任务中添加成员
 */

public class TaskMemberActivity extends BaseFragmentActivity implements ActivityInterface, Handler.Callback {
    /**
     * Static list shared by every instance: onActivityResult appends its contents when the result
     * code is 10, and both finish and onDestroy set it to null.
     */
    public static List<TaskUser> mAddChooseData = new LinkedList<>();
    /**
     * mListmember is the editable list the grid shows and save sends; mListmember_ holds the
     * fixed-size Arrays.asList view of the task's array, which is copied into mListmember so that
     * add and remove work.
     */
    private List<com.syrevel.bo.entitys.newtask.TaskUser> mListmember, mListmember_;
    private mAddMemberAdapter adapter;
    private TextView mTxtSave;
    private ImageView mImgBack;
    private MyGridView mMyGridView;
    private Intent intent;
    private View mRootView;
    /**
     * Mode read from the "空" extra; initData, addAction and the adapter all branch on it with
     * string comparisons.
     */
    private String tag = null;
    private String mStrManagerId = null;
    private String DomainNo = null;
    /**
     * Gates the save button: it starts false, so tapping save does nothing until members are added
     * or a removal changes the list.
     */
    private boolean isSend;
    private TextView taskAddTitle;
    private Bitmap bitmap_null;
    private Bitmap bitmap_delete;
    /**
     * Delete mode, toggled by the minus tile; while true, member tiles show a delete badge and a
     * tap removes the member instead of opening its profile.
     */
    private boolean mCanDelete;
    /**
     * Read from the "from" extra; the value 1 makes the modify and LayoutCopy modes read-only (no
     * add or remove tiles, no automatic picker).
     */
    private int from;
    private Task mTaskInfo;
    private FragmentTransaction ft;
    private Fragment mNewChoosePersonFragment;
    /**
     * True while a picker fragment is in the container, so onBackPressed removes the picker
     * instead of leaving the activity; the picker callbacks reset it.
     */
    boolean mIsHaveNewAddFragment;
    private ProgressDialog mProgress;
    /**
     * modifyTaskActor posts its results to this holder, and handleMessage routes them by comparing
     * the message target with it.
     */
    private HandlerHolder mHandlerModifyTaskActor = new HandlerHolder(this);
    /**
     * Kept so onDestroy can cancel a special-remind request that is still pending.
     */
    private Call<ResponseBody> remindCall;
    @Override
    public boolean handleMessage(Message msg) {
        // Only messages aimed at mHandlerModifyTaskActor are handled here; returning false tells
        // the Handler.Callback contract that the message was not fully consumed.
        if (msg.getTarget().equals(mHandlerModifyTaskActor)) handlerModifyTaskActor(msg);
        return false;
    }

    private void handlerModifyTaskActor(Message msg) {
        // The progress dialog opened by the save button is closed first, whatever the result code.
        BaseHelper.closeProgress(mProgress);
        Bundle data = msg.getData();
        switch (msg.what) {
            // Code 1 with isSuccess true posts the "taskinforRefresh" event so listeners reload
            // the task, then closes this screen; with isSuccess false the "response" text is
            // shown.
            case 1:
                if (data.getBoolean("isSuccess")) {
                    EventBus.getDefault().post(0, "taskinforRefresh");
                    this.finish();
                } else {
                    Tool.showToast(data.getString("response", ""));
                }
                break;
            // Codes 2 and 3 only show a message, read from "response" or "errorDesc" respectively,
            // defaulting to an empty string.
            case 2:
                Tool.showToast(data.getString("response", ""));
                break;
            case 3:
                Tool.showToast(data.getString("errorDesc", ""));
                break;
            default:
                break;
        }
    }

    /**
     * Sends the new special-remind user ids for the task asynchronously; on HTTP 200 it posts
     * "taskinforRefresh" and finishes, otherwise it shows the server's error body, or the read
     * error if that body cannot be read.
     */
    private void addSpecialRemind(String taskId, List<String> userIds) {
        remindCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).editTaskSpecialRemind(taskId, userIds);
        remindCall.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // The progress dialog from the save button is closed on every response before the
                // status is checked.
                BaseHelper.closeProgress(mProgress);
                // Only status 200 counts as success; any other code, for example 400 or 500, keeps
                // the screen open and shows the error body text when present.
                if (response.code() == 200) {
                    EventBus.getDefault().post(0, "taskinforRefresh");
                    finish();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(TaskMemberActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            ToastUtil.showShortToast(TaskMemberActivity.this, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                BaseHelper.closeProgress(mProgress);
                // onDestroy cancels a pending call, so a cancelled failure returns without a toast
                // on a closing screen.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(TaskMemberActivity.this, t.getMessage());
            }


        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.task_member, null);
        setContentView(mRootView);
        // Order matters: initData writes into the views found here (title, grid), and addAction's
        // save handler reads the tag set by initData.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mMyGridView = (MyGridView) mRootView
                .findViewById(R.id.task_add_gridview_addmember);
        mImgBack = (ImageView) mRootView.findViewById(R.id.task_add_imgview_back);
        mTxtSave = (TextView) mRootView.findViewById(R.id.task_add_txt_save);
        taskAddTitle = (TextView) mRootView.findViewById(R.id.task_add_txt_title);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        intent = new Intent();
        bitmap_null = BitmapFactory.decodeResource(getResources(),
                R.drawable.button_add2);
        bitmap_delete = BitmapFactory.decodeResource(getResources(),
                R.drawable.button_delete2_infor);
        mListmember = new ArrayList<com.syrevel.bo.entitys.newtask.TaskUser>();
        // Mode value; the branches below set the initial list, the manager and domain values, and
        // whether the picker opens immediately.
        tag = getIntent().getStringExtra("空");
        from = getIntent().getIntExtra("from", 0);
        // New-task mode starts with an empty list and opens the picker straight away, passing the
        // ManagerId and DomainNo extras.
        if ("是".equals(tag)) {
            DomainNo = getIntent().getStringExtra("DomainNo");
            mStrManagerId = getIntent().getStringExtra("ManagerId");
            ft = getFragmentManager().beginTransaction();
            mIsHaveNewAddFragment = true;
            mNewChoosePersonFragment = new NewChoosePersonFragment(
                   CheckModelType.SituationType_TaskCenterAddUser,false, false, mStrManagerId, DomainNo,
                    new CallBackChooseed() {
                        @Override
                        public void choosedmember(UserDetailInfo[] userdetailinfo) {
                            mIsHaveNewAddFragment = false;
                            refreshMember(userdetailinfo);
                        }

                        @Override
                        public void cancelback() {
                            mIsHaveNewAddFragment = false;
                        }
                    });
            ft.add(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            ft.commitAllowingStateLoss();
        } else if ("修改任务成员".equals(tag)) {// 任务修改成员
            mTaskInfo = (Task) getIntent().getSerializableExtra("taskinfo");
            if (mTaskInfo != null && mTaskInfo.getTaskUser() != null && mTaskInfo.getTaskUser().length > 0) {
                // Arrays.asList gives a fixed-size list backed by the array, so it is copied into
                // an ArrayList before the grid can add or remove members.
                mListmember_ = Arrays.asList(mTaskInfo.getTaskUser());
                mListmember = new ArrayList<com.syrevel.bo.entitys.newtask.TaskUser>(mListmember_);
            } else {
                // With from == 1 and no current members the method returns here, before the picker
                // or the grid adapter is set up.
                if (from == 1) {
                    return;
                } else {
                    // The picker opens automatically only for the task's creator or manager;
                    // anyone else sees the empty grid.
                    if (Control.getControl().getmUserDeatilInfo().getUserId()
                            .equals(mTaskInfo.getCreatorId())
                            || Control.getControl().getmUserDeatilInfo().getUserId()
                            .equals(mTaskInfo.getManagerId())) {
                        mStrManagerId = (String) getIntent().getExtras().get("ManagerId");
                        ft = getFragmentManager().beginTransaction();
                        mIsHaveNewAddFragment = true;
                        // DomainNo is read only when a "Task_From" extra exists; otherwise it
                        // stays null and the first picker type is used.
                        if (getIntent().getStringExtra("Task_From") != null) {
                            DomainNo = getIntent().getStringExtra("DomainNo");
                        }
                        // A null DomainNo or the value "-9999" selects NewChoosePersonFragment;
                        // any other domain selects ChooseMemberFragment, which receives the domain
                        // and an empty id array.
                        if (DomainNo == null || DomainNo.equals("-9999")) {
                            mNewChoosePersonFragment = new NewChoosePersonFragment(
                                    CheckModelType.SituationType_TaskCenterAddUser,
                                    false, false, mStrManagerId, DomainNo, new CallBackChooseed() {
                                        @Override
                                        public void choosedmember(UserDetailInfo[] userdetailinfo) {
                                            mIsHaveNewAddFragment = false;
                                            refreshMember(userdetailinfo);
                                        }

                                        @Override
                                        public void cancelback() {
                                            mIsHaveNewAddFragment = false;
                                        }
                                    });
                        } else {
                            mNewChoosePersonFragment = new ChooseMemberFragment(mStrManagerId, new String[]{}, DomainNo,
                                    new CallBackChooseed() {
                                        @Override
                                        public void choosedmember(UserDetailInfo[] userdetailinfo) {
                                            mIsHaveNewAddFragment = false;
                                            refreshMember(userdetailinfo);
                                        }

                                        @Override
                                        public void cancelback() {
                                            mIsHaveNewAddFragment = false;
                                        }
                                    });
                        }
                        ft.add(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        } else if ("LayoutCopy".equals(tag)) {
            // Same flow as the modify mode, but over the task's special-remind users and under the
            // copy-to title.
            taskAddTitle.setText(getString(R.string.task_state_cc));
            mTaskInfo = (Task) getIntent().getSerializableExtra("taskinfo");
            if (mTaskInfo != null && mTaskInfo.getSpecialReminds() != null && mTaskInfo.getSpecialReminds().length > 0) {
                mListmember_ = Arrays.asList(mTaskInfo.getSpecialReminds());
                mListmember = new ArrayList<>(mListmember_);
            } else {
                if (from == 1) {
                    return;
                } else {
                    if (Control.getControl().getmUserDeatilInfo().getUserId()
                            .equals(mTaskInfo.getCreatorId())
                            || Control.getControl().getmUserDeatilInfo().getUserId()
                            .equals(mTaskInfo.getManagerId())) {
                        mStrManagerId = (String) getIntent().getExtras().get("ManagerId");
                        ft = getFragmentManager().beginTransaction();
                        mIsHaveNewAddFragment = true;
                        // This picker is built without DomainNo, whatever the intent carries.
                        mNewChoosePersonFragment = new NewChoosePersonFragment(
                                CheckModelType.SituationType_TaskCenterAddUser,
                                false, false, mStrManagerId, new CallBackChooseed() {
                            @Override
                            public void choosedmember(UserDetailInfo[] userdetailinfo) {
                                mIsHaveNewAddFragment = false;
                                refreshMember(userdetailinfo);
                            }

                            @Override
                            public void cancelback() {
                                mIsHaveNewAddFragment = false;
                            }
                        });
                        ft.add(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        } else {
            // Pass-through mode: the list comes from the serializable "member" extra and is
            // returned to the caller on save.
            DomainNo = getIntent().getStringExtra("DomainNo");
            mListmember = (List<TaskUser>) getIntent().getSerializableExtra("member");
            mStrManagerId = getIntent()
                    .getStringExtra("ManagerId");
        }
        // The adapter receives mListmember itself, so its changes and the activity's changes
        // affect the same list.
        adapter = new mAddMemberAdapter(mListmember);
        mMyGridView.setAdapter(adapter);
        // A fully transparent selector hides the grid's press highlight.
        mMyGridView.setSelector(new ColorDrawable(0x00000000));
    }

    @Override
    public void addAction() {
        mImgBack.setOnClickListener(v -> finish());
        mTxtSave.setOnClickListener(v -> {
            // Save has an effect only after an edit has set isSend.
            if (isSend) {
                // Modify mode sends the whole current list as an array to modifyTaskActor; the
                // outcome arrives later through handleMessage on mHandlerModifyTaskActor.
                if (tag.equals("修改任务成员")) {
                    TaskUser[] taskUseressArray = null;
                    if (mListmember != null)
                        taskUseressArray = mListmember.toArray(new TaskUser[mListmember.size()]);
                    mProgress = BaseHelper.showProgress(this, null, "", false, true);
                    Control.getControl().getNewTaskService().modifyTaskActor(this, mHandlerModifyTaskActor, mTaskInfo.getTaskId(), taskUseressArray);
                } else if (tag.equals("LayoutCopy")) {
                    // LayoutCopy mode sends only the TaskUserId of each member, in grid order.
                    List<String> userIds = new ArrayList<>();
                    for (TaskUser taskUser : mListmember) {
                        userIds.add(taskUser.getTaskUserId());
                    }
                    mProgress = BaseHelper.showProgress(this, null, "", false, true);
                    addSpecialRemind(mTaskInfo.getTaskId(), userIds);
                } else {
                    // Other modes hand the list back to the caller with result code 10 instead of
                    // calling the server.
                    intent.putExtra("member", (Serializable) mListmember);
                    setResult(10, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 means users were gathered into the static mAddChooseData; they are
        // appended to the grid, delete mode is turned off, and save is enabled only if the list is
        // not empty.
        if (resultCode == 10) {
            mListmember.addAll(mAddChooseData);
            adapter.setData(mListmember);
            mCanDelete = false;
            adapter.notifyDataSetChanged();
            if (mListmember.size() == 0) {
                mTxtSave.setBackgroundResource(R.drawable.input_selt204);
                mTxtSave.setTextColor(getResources().getColor(R.color.white_percent_of_five));
                isSend = false;
            } else {
                mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
                mTxtSave.setTextColor(getResources().getColor(R.color.white));
                isSend = true;
            }
        }
    }
  /**
   * Converts each picked UserDetailInfo into a TaskUser (rank, user id as TaskUserId, portrait as
   * image, first name as display name) and appends it without checking for duplicates; the plus
   * tile passes the current ids to the picker.
   */
  void refreshMember(UserDetailInfo[] userdetailinfo){
      for (int i = 0; i < userdetailinfo.length; i++) {
          com.syrevel.bo.entitys.newtask.TaskUser tu = new com.syrevel.bo.entitys.newtask.TaskUser();
          tu.setRank(userdetailinfo[i].getRank());
          tu.setTaskUserId(userdetailinfo[i].getUserId());
          tu.setUserImg(userdetailinfo[i].getPortrait());
          tu.setUserName(userdetailinfo[i].getFirstName());
          mListmember.add(tu);
      }
      adapter.setData(mListmember);
      // Leaving delete mode after adding keeps new tiles from showing delete badges.
      mCanDelete = false;
      adapter.notifyDataSetChanged();
      // Save style and isSend follow the list size here: empty gets the dimmed style and disables
      // save, otherwise save is enabled.
      if (mListmember.size() == 0) {
          mTxtSave.setBackgroundResource(R.drawable.input_selt204);
          mTxtSave.setTextColor(getResources().getColor(R.color.white_percent_of_five));
          isSend = false;
      } else {
          mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
          mTxtSave.setTextColor(getResources().getColor(R.color.white));
          isSend = true;
      }
  }
    @Override
    public void onBackPressed() {
        // While the picker is shown, back removes whatever fragment sits in the picker container
        // instead of closing the activity.
        if (mIsHaveNewAddFragment) {
            ft = getFragmentManager().beginTransaction();
            ft.remove(getFragmentManager()
                    .findFragmentById(R.id.new_chooseperson_linlayout_fragment));
            ft.commitAllowingStateLoss();
            mIsHaveNewAddFragment = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the static list keeps users gathered for this screen from leaking into the next
        // instance.
        mAddChooseData = null;
        // Cancelling makes the remind callback see isCanceled and return quietly.
        if (remindCall != null && !remindCall.isCanceled()) remindCall.cancel();
    }

    @Override
    public void finish() {
        super.finish();
        // finish also clears the static list, because an activity can finish well before onDestroy
        // runs.
        mAddChooseData = null;
    }

    /**
     * Grid adapter: members fill positions 0 to size−1, position size is the plus tile and
     * position size+1 is the minus tile when those tiles are counted.
     */
    class mAddMemberAdapter extends BaseAdapter {
        private List<com.syrevel.bo.entitys.newtask.TaskUser> listMember;
        private LayoutInflater mLayoutInflater;
        /**
         * Number of add and remove tiles appended after the members; getCount recomputes it on
         * every call.
         */
        private int extraItemCount = 1;
        private AbImageDownloader mAbImageDownloader;
        private View rootview;
        private Context context;

        mAddMemberAdapter(List<com.syrevel.bo.entitys.newtask.TaskUser> listMember) {
            this.mLayoutInflater = (LayoutInflater) TaskMemberActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mAbImageDownloader = new AbImageDownloader(context);
            this.listMember = listMember;
        }

        @Override
        public int getCount() {
            // In new-task and pass-through modes the plus tile is always present and the minus
            // tile appears once there is at least one member.
            if (!tag.equals("修改任务成员") && !tag.equals("LayoutCopy")) {
                if (listMember.size() >= 1) {
                    extraItemCount = 2;
                } else {
                    extraItemCount = 1;
                }
            } else {
                // In modify and LayoutCopy modes, from == 1 shows members only, and otherwise only
                // the task's creator or manager gets the tiles.
                if (from == 1) {
                    extraItemCount = 0;
                } else {
                    if (Control.getControl().getmUserDeatilInfo().getUserId()
                            .equals(mTaskInfo.getCreatorId())
                            || Control.getControl().getmUserDeatilInfo().getUserId()
                            .equals(mTaskInfo.getManagerId())) {
                        if (listMember.size() >= 1) {
                            extraItemCount = 2;
                        } else {
                            extraItemCount = 1;
                        }
                    } else {
                        extraItemCount = 0;
                    }
                }
            }
            // Example: three members viewed by the creator gives 3 + 2 = 5 cells, with the plus
            // tile at position 3 and the minus tile at position 4; a non-manager sees 3 cells.
            return listMember.size() + extraItemCount;
        }

        @Override
        public Object getItem(int position) {
            return listMember.size();
        }

        public void setData(List<com.syrevel.bo.entitys.newtask.TaskUser> listMember) {
            // Replaces the adapter's reference; every caller in this class passes mListmember, so
            // adapter and activity keep sharing one list.
            this.listMember = listMember;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Holder hold;
            View view = null;
            // Standard holder pattern: a new cell inflates the layout and caches its views in the
            // tag, and a recycled cell reuses them, so every branch below must reset each view it
            // touches.
            if (convertView == null) {
                hold = new Holder();
                view = mLayoutInflater.inflate(
                        R.layout.dailylog_add_addmember_item, null);
                hold.imgMember = (ImageView) view
                        .findViewById(R.id.dailylog_add_addmember_item_img_photo);
                hold.imgComplete = (ImageView) view
                        .findViewById(R.id.img_complete);
                hold.img_lock = (ImageView) view
                        .findViewById(R.id.img_lock);
                hold.imgDelete = (ImageView) view
                        .findViewById(R.id.img_delete);
                hold.txtMask = (TextView) view.findViewById(R.id.mask);
                hold.txtName = (TextView) view
                        .findViewById(R.id.dailylog_add_addmember_item_txt_name);
                view.setTag(hold);
            } else {
                hold = (Holder) convertView.getTag();
                view = convertView;
            }
            // Plus tile: the add drawable is shown through Glide's placeholder, and the name and
            // badges are cleared because this cell may have shown a member before.
            if (listMember.size() == position) {
                hold.imgComplete.setVisibility(View.GONE);
                //加号占位
                RequestOptions options1 = new RequestOptions().centerCrop().placeholder(R.drawable.button_add2).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(CCPApplication.getInstance()).load("").apply(options1).into(hold.imgMember);
                hold.imgMember.setScaleType(ImageView.ScaleType.CENTER_CROP);
                hold.imgDelete.setVisibility(View.GONE);
                hold.img_lock.setVisibility(View.GONE);
                hold.txtName.setText("");
            } else if ((listMember.size() + 1) == position) {
                hold.imgComplete.setVisibility(View.GONE);
                //减号占位
                RequestOptions options1 = new RequestOptions().centerCrop().placeholder(R.drawable.button_delete2_infor).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(CCPApplication.getInstance()).load("").apply(options1).into(hold.imgMember);
                hold.imgMember.setScaleType(ImageView.ScaleType.CENTER_CROP);
                hold.imgDelete.setVisibility(View.GONE);
                hold.img_lock.setVisibility(View.GONE);
                hold.txtName.setText("");

            } else {
                    hold.img_lock.setVisibility(View.GONE);
                // Member tile: the delete badge follows delete mode, which the minus tile toggles.
                if (mCanDelete) {
                    hold.imgDelete.setVisibility(View.VISIBLE);
                } else {
                    hold.imgDelete.setVisibility(View.GONE);
                }
                hold.imgMember.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //头像
                RequestOptions options1 = new RequestOptions().centerCrop().placeholder(R.drawable.image_head_dlb8).diskCacheStrategy(DiskCacheStrategy.ALL);
                // Glide is bound to the application context, so these loads are tied to the
                // application lifecycle rather than this activity.
                Glide.with(CCPApplication.getInstance()).load(listMember.get(position).getUserImg()).apply(options1).into(hold.imgMember);
                int mRank = listMember.get(position).getRank();
                // Ranks 1 to 4 each get their own name colour; any other rank, including 0, gets
                // the default colour.
                switch (mRank) {
                    case 1:
                        hold.txtName.setTextColor(getResources().getColor(
                                R.color.purple));
                        break;
                    case 2:
                        hold.txtName.setTextColor(getResources().getColor(
                                R.color.orange));
                        break;
                    case 3:
                        hold.txtName.setTextColor(getResources().getColor(
                                R.color.blue));
                        break;
                    case 4:
                        hold.txtName.setTextColor(getResources().getColor(
                                R.color.green));
                        break;
                    default:
                        hold.txtName.setTextColor(getResources().getColor(
                                R.color.white_percent_of_seven));
                        break;
                }
                hold.txtName.setText(listMember.get(position).getUserName());
            }
            // The listener is set again on every bind because recycled cells change position; it
            // uses the position captured at bind time.
            hold.imgMember.setOnClickListener(v -> {
                if (listMember.size() == position) {// 加号
                    if (tag.equals("修改任务成员") || tag.equals("LayoutCopy")) {
                        if (mTaskInfo.getManagerId() != null) {
                            mStrManagerId = mTaskInfo.getManagerId();
                        } else {
                            mStrManagerId = null;
                        }
                    }
                    // Current member ids are handed to the picker so it knows who is already in
                    // the list.
                    String[] strUserids = new String[listMember.size()];
                    for (int i = 0; i < listMember.size(); i++) {
                        strUserids[i] = listMember.get(i).getTaskUserId();
                    }
                    // The manager id passed to the picker comes from the intent's ManagerId extra.
                    mStrManagerId = getIntent().getStringExtra("ManagerId");
                    ft = getFragmentManager().beginTransaction();
                    mIsHaveNewAddFragment = true;
                    if (getIntent().getStringExtra("Task_From") != null) {
                        DomainNo = getIntent().getStringExtra("DomainNo");
                    }
                    // Same picker choice as in initData: a null or "-9999" domain uses
                    // NewChoosePersonFragment, any other uses ChooseMemberFragment.
                    if (DomainNo == null || DomainNo.equals("-9999")) {
                        mNewChoosePersonFragment = new NewChoosePersonFragment(
                                CheckModelType.SituationType_TaskCenterAddUser,
                                false, mStrManagerId, strUserids, DomainNo, new CallBackChooseed() {
                            @Override
                            public void choosedmember(UserDetailInfo[] userdetailinfo) {
                                refreshMember(userdetailinfo);
                                mIsHaveNewAddFragment = false;
                            }

                            @Override
                            public void cancelback() {
                                mIsHaveNewAddFragment = false;
                            }
                        });
                    } else {
                        mNewChoosePersonFragment = new ChooseMemberFragment(mStrManagerId, strUserids, DomainNo, new CallBackChooseed() {
                            @Override
                            public void choosedmember(UserDetailInfo[] userdetailinfo) {
                                refreshMember(userdetailinfo);
                                mIsHaveNewAddFragment = false;
                            }

                            @Override
                            public void cancelback() {
                                mIsHaveNewAddFragment = false;
                            }
                        });

                    }
                    ft.add(R.id.new_chooseperson_linlayout_fragment,
                            mNewChoosePersonFragment);
                    ft.commitAllowingStateLoss();
                } else if ((listMember.size() + 1) == position) {// 减号
                    // Toggles delete mode and redraws every cell so the badges appear or disappear
                    // together.
                    mCanDelete = !mCanDelete;
                    adapter.notifyDataSetChanged();
                } else {
                    if (mCanDelete) {// 删除成员
                        // remove(Object) drops the first element equal to the tapped member; the
                        // adapter then redraws with one cell fewer.
                        listMember.remove(listMember.get(position));
                        adapter.notifyDataSetChanged();
                        // In modify mode save is enabled only when the size differs from the
                        // task's original member count; for example, three original members minus
                        // one gives 2 ≠ 3, so save turns on.
                        if (tag.equals("修改任务成员")) {
                            if ((mTaskInfo.getTaskUser() == null ? 0 : mTaskInfo.getTaskUser().length) != listMember
                                    .size()) {
                                mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
                                mTxtSave.setTextColor(getResources().getColor(
                                        R.color.white));
                                isSend = true;
                            } else {
                                mTxtSave.setBackgroundResource(R.drawable.input_selt204);
                                mTxtSave.setTextColor(getResources().getColor(
                                        R.color.white_percent_of_five));
                                isSend = false;
                            }
                        } else if (tag.equals("LayoutCopy")) {
                            if ((mTaskInfo.getSpecialReminds() == null ? 0 : mTaskInfo.getSpecialReminds().length) != listMember.size()) {
                                mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
                                mTxtSave.setTextColor(getResources().getColor(
                                        R.color.white));
                                isSend = true;
                            } else {
                                mTxtSave.setBackgroundResource(R.drawable.input_selt204);
                                mTxtSave.setTextColor(getResources().getColor(
                                        R.color.white_percent_of_five));
                                isSend = false;
                            }
                        } else {
                            // In other modes any removal enables save, even when the list becomes
                            // empty.
                            mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
                            mTxtSave.setTextColor(getResources().getColor(
                                    R.color.white));
                            isSend = true;
                        }
                    } else {
                        // Outside delete mode a tap opens the member's profile, but only when the
                        // member has a TaskUserId.
                        if (listMember.get(position).getTaskUserId() != null) {
                            Intent intent = new Intent(
                                    TaskMemberActivity.this,
                                    UserDetailInfoActivity.class);
                            intent.putExtra("userId",listMember.get(position).getTaskUserId());
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in_500ms,
                                    R.anim.fade_out);
                        }
                    }
                }
            });
            // The badge tap repeats the member-tile removal and save-state rules, but only in
            // delete mode.
            hold.imgDelete.setOnClickListener(v -> {
                if (mCanDelete) {// 删除成员
                    listMember.remove(listMember.get(position));
                    adapter.notifyDataSetChanged();
                    if (tag.equals("修改任务成员")) {
                        if ((mTaskInfo.getTaskUser() == null ? 0 : mTaskInfo.getTaskUser().length) != listMember
                                .size()) {
                            mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
                            mTxtSave.setTextColor(getResources().getColor(
                                    R.color.white));
                            isSend = true;
                        } else {
                            mTxtSave.setBackgroundResource(R.drawable.input_selt204);
                            mTxtSave.setTextColor(getResources().getColor(
                                    R.color.white_percent_of_five));
                            isSend = false;
                        }
                    } else if (tag.equals("LayoutCopy")) {
                        if ((mTaskInfo.getSpecialReminds() == null ? 0 : mTaskInfo.getSpecialReminds().length) != listMember.size()) {
                            mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
                            mTxtSave.setTextColor(getResources().getColor(
                                    R.color.white));
                            isSend = true;
                        } else {
                            mTxtSave.setBackgroundResource(R.drawable.input_selt204);
                            mTxtSave.setTextColor(getResources().getColor(
                                    R.color.white_percent_of_five));
                            isSend = false;
                        }
                    } else {
                        mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
                        mTxtSave.setTextColor(getResources().getColor(
                                R.color.white));
                        isSend = true;
                    }
                }
            });
            return view;
        }

        /**
         * Cached views of one grid cell, filled when the cell is inflated and read back from the
         * view tag on reuse.
         */
        class Holder {
            private ImageView imgMember;
            private ImageView imgComplete;
            private ImageView img_lock;
            private ImageView imgDelete;
            private TextView txtName;
            private TextView txtMask;
        }
    }
}
