/*
 * Lets a user view and edit a grid of reminder members, then either hands the edited list back to
 * the caller or sends the member ids to the server. The static start methods pack the list, the
 * manager id and a mode string under the "空" extra, and initData reads them back. When the
 * activity is launched with an empty list, initData opens the person chooser fragment at once. The
 * grid adapter holds the same list object as mListmember, so choosing, deleting and saving all act
 * on one list. The save button does nothing until isSend has been set by adding or removing
 * members.
 */
package com.syrevel.retailplus.vm;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.imageutil.MyGridView;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VMRemindMemberActivity extends BaseFragmentActivity implements ActivityInterface {

    /**
     * Set to null in both finish and onDestroy, so once this activity closes the static field
     * holds no list.
     */
    public static List<VMRemindUser> mAddChooseData = new LinkedList<>();
    /**
     * Used by the Fragment-based start methods so the launching fragment can recognise the result
     * that carries the "member" extra.
     */
    public static final int REQUEST_CODE = 10423;


    private TextView mTxtSave;
    private View mRootView;
    private ImageView mImgBack;
    private MyGridView mMyGridView;
    private Bitmap bitmap_addmember, bitmap_deletemember;
    private mAddMemberAdapter adapter;
    private FragmentTransaction ft;
    private NewChoosePersonFragment mNewChoosePersonFragment;
    private List<VMRemindUser> mListmember;
    /**
     * Mode string read from the "空" extra. The Fragment launchers set "是" or "否", and the Context
     * launcher sets "修改任务成员". It decides whether saving returns a result or calls the server.
     */
    private String tag = null;
    /**
     * Compared with the current user's id to decide whether the delete-mode toggle cell appears in
     * "修改任务成员" mode.
     */
    private String mStrManagerId = null;
    /**
     * Delete mode, flipped by the toggle cell; while true, each member cell shows its delete badge
     * and a tap removes that member.
     */
    private boolean mCanDelete;
    /**
     * Gate for the save button; it is set only by refreshMember or by a removal.
     */
    private boolean isSend;
    private boolean isVm;
    /**
     * True while the chooser fragment is shown, so onBackPressed closes that fragment instead of
     * the activity.
     */
    boolean mIsHaveNewAddFragment;
    private ProgressDialog mProgress;

    /**
     * Starts this activity for a result from a fragment. "空" is set to "是" when addmembers is
     * empty, which makes initData open the chooser immediately; the list travels as a Serializable
     * extra.
     */
    public static void start(Fragment fragment, String managerId, ArrayList<VMRemindUser> addmembers, boolean isManager) {
        Intent intent = new Intent(fragment.getActivity(), VMRemindMemberActivity.class);
        intent.putExtra("空", addmembers.isEmpty() ? "是" : "否");
        intent.putExtra("member", addmembers);
        intent.putExtra("ManagerId", managerId);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same as the four-argument form, but it also stores isVm, which initData reads with a default
     * of false and passes to the chooser fragment.
     */
    public static void start(Fragment fragment, String managerId, ArrayList<VMRemindUser> addmembers, boolean isManager, boolean isVm) {
        Intent intent = new Intent(fragment.getActivity(), VMRemindMemberActivity.class);
        intent.putExtra("空", addmembers.isEmpty() ? "是" : "否");
        intent.putExtra("member", addmembers);
        intent.putExtra("ManagerId", managerId);
        intent.putExtra("IsVm", isVm);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void start(Fragment fragment, String managerId, ArrayList<VMRemindUser> addmembers) {
        start(fragment, managerId, addmembers, false);
    }

    public static void start(boolean isVm, Fragment fragment, String managerId, ArrayList<VMRemindUser> addmembers) {
        start(fragment, managerId, addmembers, false, isVm);
    }

    /**
     * Starts this activity without a result, in "修改任务成员" mode. Saving then sends the member ids
     * for visualDisplayId to the server instead of returning them, and the chooser is not opened
     * at start.
     */
    public static void start(Context context, String visualDisplayId, String managerId, ArrayList<VMRemindUser> addmembers) {
        Intent intent = new Intent(context, VMRemindMemberActivity.class);
        intent.putExtra("空", "修改任务成员");
        intent.putExtra("member", addmembers);
        intent.putExtra("ManagerId", managerId);
        intent.putExtra("VisualDisplayId", visualDisplayId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.vm_remind_member, null);
        setContentView(mRootView);
        // findView must run before initData, because initData attaches the adapter to the grid
        // found here; addAction comes last, once the views and data exist.
        findView();
        initData();
        addAction();

    }

    @Override
    public void findView() {

        mMyGridView = mRootView.findViewById(R.id.vm_add_gridview_addmember);
        mImgBack = mRootView.findViewById(R.id.vm_add_imgview_back);
        mTxtSave = mRootView.findViewById(R.id.vm_add_txt_save);
    }

    @Override
    public void initData() {
        bitmap_addmember = BitmapFactory.decodeResource(getResources(), R.drawable.button_add2);
        bitmap_deletemember = BitmapFactory.decodeResource(getResources(), R.drawable.button_delete2_infor);

        // Requires the intent's extras; the list read here is edited in place by the adapter and
        // by refreshMember.
        mListmember = (List<VMRemindUser>) getIntent().getExtras().getSerializable("member");
        mStrManagerId = (String) getIntent().getExtras().get("ManagerId");
        isVm = getIntent().getBooleanExtra("IsVm", false);
        tag = (String) getIntent().getExtras().get("空");
        // Only the Fragment launchers with an empty list produce "是", so the chooser opens
        // straight away when there is no member to show yet.
        if ("是".equals(tag)) {
            ft = getFragmentManager().beginTransaction();
            mIsHaveNewAddFragment = true;
            mNewChoosePersonFragment = new NewChoosePersonFragment(CheckModelType.SituationType_VMRemindAddUser, false,
                    false, mStrManagerId, true, isVm, new CallBackChooseed() {
                @Override
                public void choosedmember(UserDetailInfo[] users) {
                    mIsHaveNewAddFragment = false;
                    refreshMember(users);
                }

                @Override
                public void cancelback() {
                    mIsHaveNewAddFragment = false;
                }
            });
            ft.add(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);
            // commitAllowingStateLoss commits even after the state has been saved instead of
            // throwing; the fragment can then be lost if the activity is recreated.
            ft.commitAllowingStateLoss();
        }
        // The adapter receives the same list reference, so removals made in the grid change
        // mListmember too.
        adapter = new mAddMemberAdapter(mListmember);
        mMyGridView.setAdapter(adapter);
        mMyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));


    }

    @Override
    public void addAction() {
        mImgBack.setOnClickListener(v -> {
            finish();
        });
        mTxtSave.setOnClickListener(v -> {
            // isSend stays false until members are added through refreshMember or removed in
            // delete mode, so tapping save on an unchanged list does nothing.
            if (isSend) {
                if (tag.equals("修改任务成员")) {
                    String visualDisplayId = getIntent().getStringExtra("VisualDisplayId");
                    List<String> userIds = new ArrayList<>();
                    if (mListmember != null) {
                        for (VMRemindUser item : mListmember) {
                            userIds.add(item.getUserId());
                        }
                    }
                    // The dialog is closed by mHandlerUpdateRemindUsers whatever reply arrives.
                    mProgress = BaseHelper.showProgress(VMRemindMemberActivity.this, null, "", false, true);
                    Control.getControl().getNewVisualMerchandisingService().updateRemindList(VMRemindMemberActivity.this, mHandlerUpdateRemindUsers, visualDisplayId, userIds);
                } else {
                    Intent intent = new Intent();
                    // The edited list goes back under the same "member" key that the start methods
                    // used.
                    intent.putExtra("member", (Serializable) mListmember);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

        });

    }

    /**
     * 传入Userdetailinfo数组来加载新的
     */
    void refreshMember(UserDetailInfo[] users) {
        // Each chosen user is converted and appended after the existing members, so the add cell
        // moves right. For example, two members plus three chosen users gives five members, with
        // the add cell at position 5.
        for (UserDetailInfo item : users) {
            VMRemindUser item1 = new VMRemindUser();
            item1.setRank(item.getRank());
            item1.setUserId(item.getUserId());
            item1.setUserImg(item.getPortrait());
            item1.setUserName(item.getFirstName());
            mListmember.add(item1);
        }
        // The list passed here is the one the adapter already holds; the call keeps the adapter
        // pointed at mListmember.
        adapter.setData(mListmember);
        // Leaves delete mode so the new members appear without delete badges.
        mCanDelete = false;
        adapter.notifyDataSetChanged();
        // An empty list greys out save and clears isSend; otherwise save is styled as active and
        // enabled.
        if (mListmember.size() == 0) {
            mTxtSave.setBackgroundResource(R.drawable.input_selt204);
            mTxtSave.setTextColor(getResources().getColor(R.color.white_percent_of_five));
            isSend = false;
        } else {
            mTxtSave.setBackgroundResource(R.drawable.visual_project_item_send_button_select);
            mTxtSave.setTextColor(getResources().getColor(R.color.white));
            isSend = true;
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open chooser fragment; only a second press leaves the
        // activity.
        if (mIsHaveNewAddFragment) {
            ft = getFragmentManager().beginTransaction();
            ft.remove(getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment));
            ft.commitAllowingStateLoss();
            mIsHaveNewAddFragment = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAddChooseData = null;
    }

    @Override
    public void finish() {
        super.finish();
        // finish clears the static list as well, so it is emptied as soon as the activity starts
        // closing, before onDestroy runs.
        mAddChooseData = null;
    }

    /**
     * Grid cells are the members in list order, then an add cell at index size, then a delete-mode
     * toggle cell at size + 1 when extraItemCount is 2.
     */
    class mAddMemberAdapter extends BaseAdapter {
        /**
         * Recomputed in getCount and inside getView. It starts at 1, meaning the add cell only.
         */
        private int extraItemCount = 1;
        private List<VMRemindUser> listmember;
        private Context context;
        private View rootview;
        private LayoutInflater mLayoutInflater = (LayoutInflater) VMRemindMemberActivity.this.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        public mAddMemberAdapter(List<VMRemindUser> listmember) {
            this.listmember = listmember;
        }


        @Override
        public int getCount() {
            // In "修改任务成员" mode, a user whose id is not mStrManagerId gets only the add cell;
            // otherwise the toggle cell is added once at least one member exists. For example,
            // three members in that mode as the manager gives 3 + 2 = 5 cells, with add at 3 and
            // the toggle at 4.
            if (tag.equals("修改任务成员") && !Control.getControl().getmUserDeatilInfo().getUserId().equals(mStrManagerId)) {
                extraItemCount = 1;
            } else {
                extraItemCount = listmember.size() >= 1 ? 2 : 1;
            }
            return listmember.size() + extraItemCount;
        }

        @Override
        public Object getItem(int i) {
            return listmember.size();
        }

        public void setData(List<VMRemindUser> listmember) {
            this.listmember = listmember;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Caches the child views of one cell in the cell's tag, so recycled cells skip the
         * findViewById lookups.
         */
        class Holder {

            private ImageView imgComplete;
            private ImageView imgMember;
            private ImageView imgDelete;
            private ImageView img_lock;
            private TextView txtMask;
            private TextView txtName;

        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Holder holder;
            View rootview = view;
            if (rootview == null) {
                holder = new Holder();
                rootview = mLayoutInflater.inflate(R.layout.dailylog_add_addmember_item, null);
                holder.imgMember = (ImageView) rootview.findViewById(R.id.dailylog_add_addmember_item_img_photo);
                holder.imgComplete = (ImageView) rootview.findViewById(R.id.img_complete);
                holder.img_lock = (ImageView) rootview.findViewById(R.id.img_lock);
                holder.imgDelete = (ImageView) rootview.findViewById(R.id.img_delete);
                holder.txtMask = (TextView) rootview.findViewById(R.id.mask);
                holder.txtName = (TextView) rootview.findViewById(R.id.dailylog_add_addmember_item_txt_name);
                rootview.setTag(holder);

            } else {
                holder = (Holder) rootview.getTag();
                // A recycled cell may still have a pending image load for its previous member;
                // cancelling it keeps that image off the member now shown.
                Picasso.get().cancelRequest(holder.imgMember);
            }
            // extraItemCount: 1 = only the add cell, 2 = add and delete cells after the members
            if (tag.equals("修改任务成员")) {
                // Repeats getCount's rule. Which cell is drawn depends only on position, because
                // getCount has already fixed how many positions exist.
                if (Control.getControl().getmUserDeatilInfo().getUserId().
                        equals(mStrManagerId)) {
                    if (listmember.size() >= 1) {
                        extraItemCount = 2;
                    } else {
                        extraItemCount = 1;
                    }
                } else {
                    extraItemCount = 1;
                }
            } else {
                if (listmember.size() >= 1) {
                    extraItemCount = 2;
                } else {
                    extraItemCount = 1;
                }
            }
            // Position equal to size is the add cell: it shows the add bitmap, no badges and no
            // name.
            if (listmember.size() == position) {
                holder.imgComplete.setVisibility(View.GONE);

                holder.imgMember.setImageBitmap(bitmap_addmember);
                holder.imgMember.setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.imgDelete.setVisibility(View.GONE);
                holder.img_lock.setVisibility(View.GONE);
                holder.txtName.setText("");

            } else if (listmember.size() + 1 == position) {

                // Position size + 1 is the delete toggle cell; it exists only when getCount
                // returned size + 2.
                holder.imgComplete.setVisibility(View.GONE);
                holder.imgMember.setImageBitmap(bitmap_deletemember);
                holder.imgMember.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imgDelete.setVisibility(View.GONE);
                holder.img_lock.setVisibility(View.GONE);
                holder.txtName.setText("");
            } else {


                holder.img_lock.setVisibility(View.GONE);

                // Each member cell shows its delete badge only while delete mode is on.
                if (mCanDelete) {
                    holder.imgDelete.setVisibility(View.VISIBLE);
                } else {
                    holder.imgDelete.setVisibility(View.GONE);
                }


                // The default head is set first, so a recycled cell never keeps the previous
                // member's photo. An empty image URL leaves the default in place, and a failed
                // load falls back to it.
                holder.imgMember.setImageResource(R.drawable.image_head_dlb8);
                holder.imgMember.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (!TextUtils.isEmpty(listmember.get(position).getUserImg()))
                    Picasso.get().load(listmember.get(position).getUserImg())
                            .error(R.drawable.image_head_dlb8).placeholder(R.drawable.image_head_dlb8)
                            .into(holder.imgMember);

                // Ranks 1 to 4 get their own name colours; any other rank, including the int
                // default 0, gets the default colour.
                switch (listmember.get(position).getRank()) {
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
                        holder.txtName.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
                        break;
                }
                holder.txtName.setText(listmember.get(position).getUserName());


            }
            // The listener is bound again on every getView, so the position it captures always
            // matches the member the cell currently shows.
            holder.imgMember.setOnClickListener(v -> {

                if (listmember.size() == position) {

                    // The ids of the current members are passed to the chooser as its selected
                    // ids; with no members the array is empty.
                    String[] selectedIds = new String[listmember.size()];
                    for (int i = 0; i < listmember.size(); i++) {
                        selectedIds[i] = listmember.get(i).getUserId();
                    }
                    ft = getFragmentManager().beginTransaction();
                    mIsHaveNewAddFragment = true;
                    mNewChoosePersonFragment = new NewChoosePersonFragment(
                            CheckModelType.SituationType_VMRemindAddUser,
                            false, mStrManagerId, selectedIds, true, isVm, new CallBackChooseed() {
                        @Override
                        public void choosedmember(UserDetailInfo[] users) {
                            refreshMember(users);
                            mIsHaveNewAddFragment = false;

                        }

                        @Override
                        public void cancelback() {
                            mIsHaveNewAddFragment = false;
                        }
                    });
                    ft.add(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);
                    ft.commitAllowingStateLoss();

                } else if (listmember.size() + 1 == position) {
                    // Flipping delete mode and redrawing shows or hides the badges on every member
                    // cell at once.
                    mCanDelete = !mCanDelete;
                    adapter.notifyDataSetChanged();
                } else {
                    if (mCanDelete) {
                        // Removes the member by object from the shared list, so a later save no
                        // longer includes it. isSend becomes true after any removal.
                        listmember.remove(listmember.get(position));
                        adapter.notifyDataSetChanged();
                        mTxtSave.setBackgroundResource(R.drawable.visual_project_item_send_button_select);
                        mTxtSave.setTextColor(getResources().getColor(R.color.white));
                        isSend = true;
                    } else if (!mCanDelete && listmember.get(position).getUserId() != null) {
                        startActivity(new Intent(VMRemindMemberActivity.this,
                                UserDetailInfoActivity.class).putExtra("userId",
                                listmember.get(position).getUserId()));
                        overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
                    }

                }
            });
            // The badge removes its member in the same way as tapping the member cell in delete
            // mode.
            holder.imgDelete.setOnClickListener(v -> {
                if (mCanDelete) {
                    listmember.remove(listmember.get(position));
                    adapter.notifyDataSetChanged();
                    mTxtSave.setBackgroundResource(R.drawable.visual_project_item_send_button_select);
                    mTxtSave.setTextColor(getResources().getColor(R.color.white));
                    isSend = true;
                }
            });
            return rootview;
        }

    }

    /**
     * Receives the reply to updateRemindList and closes the progress dialog first for every reply.
     * A what of 1 carries isSuccess, 2 carries "response" and 3 carries "errorDesc"; each of these
     * text values is shown as a toast.
     */
    private Handler mHandlerUpdateRemindUsers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle resultBundle;
            resultBundle = msg.getData();
            switch (msg.what) {
                case 3:
                    String error = resultBundle.getString("errorDesc", "");
                    Tool.showToast(error);
                    break;
                case 1:
                    boolean isSuccess = resultBundle.getBoolean("isSuccess");
                    if (isSuccess) {
                        Toast.makeText(VMRemindMemberActivity.this, getString(R.string.has_changed), Toast.LENGTH_SHORT).show();
                        // Finishing here also clears mAddChooseData through the finish override.
                        finish();
                    } else {
                        //获取服务器返回消息
                        String message = resultBundle.getString("response", "");
                        Tool.showToast(message);
                    }
                    break;
                case 2:
                    String message = resultBundle.getString("response", "");
                    Tool.showToast(message);
                    break;
            }
        }
    };
}
