/*
 * Shows one user's positions in an XListView and lets the screen make a position the default by
 * tapping its row, remove one by long-pressing it, and add one through a store picker followed by
 * a role picker. The user arrives as the serialized "userDetailInfo" extra. Each server call goes
 * through Control.getControl().getUserService() and answers on one of the Handler fields, where
 * what 1 is a reply (then judged by "isSuccess"), 2 a failure and 3 an exception. After a change
 * the handler rewrites mUserDetailInfo, copies the change into Control's cached user info when the
 * edited user is the logged-in user, and refreshes MyAdapter. Leaving by the back arrow or the
 * back key returns result code 10 with the edited mUserDetailInfo.
 */
package com.zenvovio.retailplus.contacts.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.EventMessage;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.XListView.XListView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.UserPositionList;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 职务管理页面
 */
public class PositionManagementActivity extends BaseActivity implements ActivityInterface, XListView.IXListViewListener {

    /**
     * 根View  ==>
     */
    private View mRootView;
    /**
     * List of positions; the long-click listener treats it as having one header row, so its
     * positions run one ahead of the adapter's indexes.
     */
    private XListView mXLViPosition;
    /**
     * Starts the add-position flow; it is hidden when ConstantNet.isJapanVersion() is true.
     */
    private ImageView mImgAdd;   //+号
    /**
     * Shows the user's first name, colored by rank through setNameColor.
     */
    private TextView mTxtName;
    /**
     * Created in initData when the incoming user already has positions, otherwise by
     * mHandlerGetUserInfo on the first reload; the delete and default handlers use it without a
     * null check, so they rely on a row having been shown first.
     */
    private MyAdapter mMyadapter;
    private ImageView mImgBack; //回退箭头
    /**
     * 长按删除提示框 ==>
     */
    private CustomerDialog mDialogDelete;
    /**
     * Labels of the delete dialog's two buttons, delete then cancel, built once on the first long
     * press.
     */
    private List<String> mDialogDeleteListNames;
    /**
     * Click handlers matching mDialogDeleteListNames by index: the first asks the server to remove
     * the long-pressed position, the second does nothing.
     */
    private List<View.OnClickListener> mDialogDeleteListListeners;
    private List<Integer> mTxtcolor;
    /**
     * Replaced by each reload reply and rewritten after every change; this same object is handed
     * back to the caller on exit.
     */
    private UserDetailInfo mUserDetailInfo;    //上个界面的数据,上个界面传过来的

    /**
     * Adapter index of the row tapped to become the default; mHandlerSetUserDefaultPosition reads
     * it when the reply arrives to pick which entry of the position array to copy.
     */
    private int mIntClickPosition;      //当前点击的item下标
    /**
     * Index into the position array, already reduced by one for the list header; read by both the
     * delete button and mHandlerDeletePosition.
     */
    private int mIntLongClickPosition;     //当前长按的item下标
    /**
     * Position id whose row gets the check mark and rank-colored text in MyAdapter; set from the
     * incoming user and again after a successful default change.
     */
    private String mDefaultPositionId;    //默认岗位的Id
    /**
     * Domain id of the store or area chosen in ChooseStoreActivity, kept so the later role result
     * can be submitted with it.
     */
    private String domainId;
    /**
     * Name of the chosen store or area, passed on to ChooseRoleAndPositionActivity.
     */
    private String domainName;


    /**
     * 获取用户详细信息 的回调
     */
    private Handler mHandlerGetUserInfo = new Handler() {

        // Takes the reloaded user, replaces mUserDetailInfo with it, copies its positions into the
        // cached logged-in user when the ids match, and rebinds the adapter, creating and
        // attaching it first if initData did not because the user had no positions.
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1://success
                    // For what 1 the outcome is carried in "isSuccess"; when it is false the
                    // server's "response" text is shown instead.
                    if (data.getBoolean("isSuccess")) {
                        GetUserDetailInfoResponseObject responseObject = (GetUserDetailInfoResponseObject) msg.getData().get("responseObject");

                        if (responseObject != null && responseObject.getData() != null) {
                            mUserDetailInfo = responseObject.getData();
                            // Each toArray call below builds a new array, so the cached user and
                            // mUserDetailInfo receive separate arrays with the same entries.
                            List<UserPositionList> positionLists = new LinkedList<>();
                            Collections.addAll(positionLists, mUserDetailInfo.getUserPositionList());

                            // Only when the edited user is the logged-in user is Control's cached
                            // copy updated, so that copy matches what this screen shows.
                            if (mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                                //修改当前用户获取到的所有岗位信息
                                Control.getControl().getmUserDeatilInfo().setUserPositionList(positionLists.toArray(new UserPositionList[]{}));
                            }
                            mUserDetailInfo.setUserPositionList(positionLists.toArray(new UserPositionList[]{}));
                            if (mMyadapter == null) {
                                mMyadapter = new MyAdapter(Arrays.asList(mUserDetailInfo.getUserPositionList()));
                                mXLViPosition.setAdapter(mMyadapter);
                            }
                            // Runs even right after creation, where it sets the same list again;
                            // on later reloads it is what swaps in the new positions.
                            mMyadapter.setPositions(Arrays.asList(mUserDetailInfo.getUserPositionList()));
                            mMyadapter.notifyDataSetChanged();
                        }
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2://failed
                    String failed_response = data.getString("response", "");
                    Tool.showToast(failed_response);
                    break;
                case 3://except
                    // Exceptions report their text under "errorDesc" rather than "response".
                    String response = msg.getData().getString("errorDesc", "");
                    Tool.showToast(response);
                    break;
            }
        }
    };

    /**
     * 删除此岗位 的回调
     */
    private Handler mHandlerDeletePosition = new Handler() {

        // After the server removes a position, drops the same index locally instead of reloading
        // the list, then asks for the user's details again only to read the rank.
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1://success
                    if (data.getBoolean("isSuccess")) {
                        // Raises ColleagueFragment's static mIsRefresh flag, as each successful
                        // change on this screen does.
                        ColleagueFragment.mIsRefresh=true;
                        List<UserPositionList> positionLists = new LinkedList<>();
                        Collections.addAll(positionLists, mUserDetailInfo.getUserPositionList());
                        // remove(int) removes by index, not by object: a long press on the third
                        // row gives mIntLongClickPosition 2, so the third position is dropped. The
                        // index must still refer to the list the dialog was opened on.
                        positionLists.remove(mIntLongClickPosition);

                        if (mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                            //修改当前用户获取到的所有岗位信息
                            Control.getControl().getmUserDeatilInfo().setUserPositionList(positionLists.toArray(new UserPositionList[]{}));
                        }

                        mUserDetailInfo.setUserPositionList(positionLists.toArray(new UserPositionList[]{}));
                        mMyadapter.setPositions(Arrays.asList(mUserDetailInfo.getUserPositionList()));
                        mMyadapter.notifyDataSetChanged();
                        // The reply goes to mHandlerUpdateUserRank, not mHandlerGetUserInfo, so
                        // only the rank and name color change and the position list stays as just
                        // set.
                        Control.getControl().getUserService().getElseUserDetailInfo(PositionManagementActivity.this, mHandlerUpdateUserRank, mUserDetailInfo.getUserId());
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2://failed
                    String failed_response = data.getString("response", "");
                    Tool.showToast(failed_response);
                    break;
                case 3://except
                    String response = msg.getData().getString("errorDesc", "");
                    Tool.showToast(response);
                    break;
            }
        }
    };

    /**
     * 设置默认岗位的回调
     */
    private Handler mHandlerSetUserDefaultPosition = new Handler() {

        // Copies the id, role name, position name and rank of the tapped position into the user's
        // default fields, on the cached logged-in user when it is the same user and on
        // mUserDetailInfo, then redraws the check mark and the name color.
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1://success
                    if (data.getBoolean("isSuccess")) {
                        ColleagueFragment.mIsRefresh=true;
                        if (mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                            //修改默认岗位信息
                            Control.getControl().getmUserDeatilInfo().setDefaultPositionId(mUserDetailInfo.getUserPositionList()[mIntClickPosition].getPostionId());
                            Control.getControl().getmUserDeatilInfo().setRoleName(mUserDetailInfo.getUserPositionList()[mIntClickPosition].getRoleName());
                            // The position name goes into the domain name field; the adapter shows
                            // that same value as the store name.
                            Control.getControl().getmUserDeatilInfo().setDomainName(mUserDetailInfo.getUserPositionList()[mIntClickPosition].getPostionName());
                            Control.getControl().getmUserDeatilInfo().setRank(mUserDetailInfo.getUserPositionList()[mIntClickPosition].getRank());
                        }
                        mUserDetailInfo.setDefaultPositionId(mUserDetailInfo.getUserPositionList()[mIntClickPosition].getPostionId());
                        mUserDetailInfo.setRoleName(mUserDetailInfo.getUserPositionList()[mIntClickPosition].getRoleName());
                        mUserDetailInfo.setDomainName(mUserDetailInfo.getUserPositionList()[mIntClickPosition].getPostionName());
                        mUserDetailInfo.setRank(mUserDetailInfo.getUserPositionList()[mIntClickPosition].getRank());
                        // MyAdapter draws the check mark from mDefaultPositionId, so it has to
                        // change before notifyDataSetChanged.
                        mDefaultPositionId = mUserDetailInfo.getDefaultPositionId();
                        mMyadapter.notifyDataSetChanged();
                        setNameColor();

                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2://failed
                    String failed_response = data.getString("response", "");
                    Tool.showToast(failed_response);
                    break;
                case 3://except
                    String response = msg.getData().getString("errorDesc", "");
                    Tool.showToast(response);
                    break;
            }

            // Runs after every outcome, failures included, so the progress dialog shown by the row
            // click closes however the call ends; it is found by the tag it was shown with.
            DialogFragment mDialogFragment = (DialogFragment) PositionManagementActivity.this.getFragmentManager().findFragmentByTag("default_position_pg");
            if (mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing()) {
                mDialogFragment.dismiss();
            }
        }
    };

    /**
     * 修改用户等级 的回调
     */
    private Handler mHandlerUpdateUserRank = new Handler() {

        // Takes only the rank from the reloaded user; positions and default stay as the delete
        // handler left them.
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();

            switch (msg.what) {
                case 1://success
                    if (data.getBoolean("isSuccess")) {
                        GetUserDetailInfoResponseObject responseObject = (GetUserDetailInfoResponseObject) data.get("responseObject");
                        if (responseObject != null) {
                            mUserDetailInfo.setRank(responseObject.getData().getRank());
                            // Recolors the name for the new rank; for example rank 2 turns it
                            // orange.
                            setNameColor();
                        }
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2://failed
                    String failed_response = data.getString("response", "");
                    Tool.showToast(failed_response);
                    break;
                case 3://except
                    String response = msg.getData().getString("errorDesc", "");
                    Tool.showToast(response);
                    break;
            }
        }
    };


    /**
     * 选择职务 完成提交 的回调
     */
    private Handler mHandlerSubmit = new Handler() {

        // Confirms that a new position was added, then reloads the whole user through
        // mHandlerGetUserInfo, because this screen holds only the role id and domain id of the new
        // entry, not the full entry.
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1://success
                    if (data.getBoolean("isSuccess")) {
                        ColleagueFragment.mIsRefresh=true;
                        Control.getControl().getUserService().getElseUserDetailInfo(PositionManagementActivity.this, mHandlerGetUserInfo, mUserDetailInfo.getUserId());
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2://failed
                    String failed_response = data.getString("response", "");
                    Tool.showToast(failed_response);
                    break;
                case 3://except
                    String response = msg.getData().getString("errorDesc", "");
                    Tool.showToast(response);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the bus keeps no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is inflated before findView looks up views in mRootView,
        // findView runs before initData writes to mTxtName and mXLViPosition, and addAction
        // attaches listeners last.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = getLayoutInflater().inflate(R.layout.position_management_activity, null);
        setContentView(mRootView);
        // From here until onDestroy, onUpDataPositionManagement receives events on the main
        // thread.
        EventBus.getDefault().register(this);
        findView();
        initData();
        addAction();

        // Slide-in animation, paired with the out_from_right_200ms exit that the back arrow plays.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);

    }

    @Override
    public void findView() {

        mImgAdd = (ImageView) mRootView.findViewById(R.id.position_management_activity_img_add);
        mTxtName = (TextView) mRootView.findViewById(R.id.position_management_activity_txt_name);
        mXLViPosition = (XListView) mRootView.findViewById(R.id.position_management_activity_xlvi_position);
        mImgBack = (ImageView) mRootView.findViewById(R.id.position_management_activity_imgview_back);

        // The add button is offered only when ConstantNet.isJapanVersion() is false.
        if(ConstantNet.isJapanVersion()) {
            mImgAdd.setVisibility(View.GONE);
        }else {
            mImgAdd.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {

        // Precondition: the caller passes a UserDetailInfo under "userDetailInfo"; the next line
        // dereferences it.
        mUserDetailInfo = (UserDetailInfo) getIntent().getSerializableExtra("userDetailInfo");
        mTxtName.setText(mUserDetailInfo.getFirstName());

        // The name is colored from the incoming rank before any server reply arrives.
        setNameColor();

        mDefaultPositionId = mUserDetailInfo.getDefaultPositionId();
        // mMyadapter is created here only when the user has at least one position; otherwise on reload.
        if (mUserDetailInfo.getUserPositionList() != null && mUserDetailInfo.getUserPositionList().length > 0) {
            mMyadapter = new MyAdapter(Arrays.asList(mUserDetailInfo.getUserPositionList()));
            mXLViPosition.setAdapter(mMyadapter);
        }

        mXLViPosition.setPullRefreshEnable(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        getPositionInfo();
    }

    @Override
    public void addAction() {

        mXLViPosition.setXListViewListener(this);
        // Starts the add flow with request code 1; the store picker's result and the later role
        // picker's result both come back under that code and are told apart by result code in
        // onActivityResult.
        mImgAdd.setOnClickListener(v -> {
            //选择门店或区域
            Intent mIntent = new Intent(this, ChooseStoreActivity.class);
            mIntent.putExtra("model", 2);
            mIntent.putExtra("rightsType", 2);
            startActivityForResult(mIntent, 1);
        });

        // Returns result code 10 with the edited user so the caller can take over the changes,
        // then plays the slide-out animation.
        mImgBack.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("userDetailInfo", mUserDetailInfo);
            PositionManagementActivity.this.setResult(10, intent);
            PositionManagementActivity.this.finish();
            PositionManagementActivity.this.overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
        });

        // Returning true consumes the long press.
        mXLViPosition.setOnItemLongClickListener((parent, view, position, id) -> {
            //记录本次长按的item下标(列表有头部,减1)
            mIntLongClickPosition = position - 1;
            // Dialog labels, handlers and the dialog itself are built on the first long press and
            // reused; the handlers read mIntLongClickPosition only when tapped, so they always act
            // on the latest long-pressed row.
            if (mDialogDeleteListNames == null) {
                mDialogDeleteListNames = new ArrayList<>();
                mDialogDeleteListNames.add(getString(com.syrevel.rpsdk.R.string.delete));
                mDialogDeleteListNames.add(getString(com.syrevel.rpsdk.R.string.cancle));
            }

            if (mDialogDeleteListListeners == null) {
                mDialogDeleteListListeners = new ArrayList<>();
                mDialogDeleteListListeners.add(v1 -> {
                    // A user with exactly one position cannot remove it; a toast says so and no
                    // request is sent.
                    if(mUserDetailInfo.getUserPositionList() != null && mUserDetailInfo.getUserPositionList().length == 1){
                        Toast.makeText(this, getString(com.syrevel.rpsdk.R.string.only_position_no_delete), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The default position is not removed: the handler returns without a request
                    // or a message.
                    if(mUserDetailInfo.getDefaultPositionId() != null && mUserDetailInfo.getDefaultPositionId().equals(mUserDetailInfo.getUserPositionList()[mIntLongClickPosition].getPostionId())){
                        return;
                    }
                    //这里设置首页和该页面的数据都删除
                    Control.getControl().getUserService().removeUserPosition(this, mHandlerDeletePosition, mUserDetailInfo.getUserId(), mUserDetailInfo.getUserPositionList()[mIntLongClickPosition].getPostionId());
                });
                mDialogDeleteListListeners.add(v1 -> {
                });
            }

            if (mTxtcolor == null) {
                mTxtcolor = new ArrayList<>();
                mTxtcolor.add(0, getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_85));
                mTxtcolor.add(1, null);
            }
            // Built from the two lists above, so they must exist by this point; later long presses
            // only show the same dialog again.
            if (mDialogDelete == null) {
                mDialogDelete = new CustomerDialog(this, R.style.customer_dialog, mDialogDeleteListNames, mDialogDeleteListListeners, null, null);
            }
            mDialogDelete.show();
            return true;
        });
    }

    @Override
    public void onRefresh() {
        getPositionInfo();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void getPositionInfo() {

    }

    /**
     * 设置用户名称 的字体颜色
     */
    private void setNameColor(){

        // Maps ranks 1 to 4 to purple, orange, blue and green; any other rank leaves the current
        // color in place, unlike the rank badge in MyAdapter, which falls back to red.
        switch (mUserDetailInfo.getRank()) {
            case 4:
                mTxtName.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.green));
                break;
            case 3:
                mTxtName.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue));
                break;
            case 2:
                mTxtName.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                break;
            case 1:
                mTxtName.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.purple));
                break;
        }
    }

    /**
     * Binds the position list to rows. Its list is swapped by setPositions and redrawn with
     * notifyDataSetChanged, and it reads the activity's mDefaultPositionId to decide which row is
     * the default.
     */
    class MyAdapter extends BaseAdapter {
        private List<UserPositionList> positions;

        public List<UserPositionList> getPositions() {
            return positions;
        }

        public void setPositions(List<UserPositionList> positions) {
            this.positions = positions;
        }

        public MyAdapter(List<UserPositionList> positions) {
            this.positions = positions;
        }

        @Override
        public int getCount() {
            // positions must be non-null, since the count is read straight from it.
            return positions.size();
        }

        @Override
        public UserPositionList getItem(int position) {
            return positions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so ids shift when a position is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final UserPositionList userPositionList = getItem(position);
            Holder holder = null;
            final View view;
            // A new row inflates position_item and keeps its views in a Holder tag; a recycled row
            // reuses that Holder, so every text, color and visibility below must be set on each
            // call or values from another position would remain.
            if (convertView == null) {
                holder = new Holder();
                view = getLayoutInflater().inflate(R.layout.position_item, null);
                holder.mTxtRank = (TextView) view.findViewById(R.id.position_item_txt_rank); //等级
                holder.mTxtStore = (TextView) view.findViewById(R.id.position_item_relelayout_content_txt_store); //门店名称
                holder.mTxtPosition = (TextView) view.findViewById(R.id.position_item_relelayout_content_txt_position); //岗位名称
                holder.mRelaLayoutChoose = (RelativeLayout) view.findViewById(R.id.position_item_relelayout_ischoosed);  //√布局
                view.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
                view = convertView;
            }

            holder.mTxtStore.setText(userPositionList.getPostionName());  //门店名称
            holder.mTxtPosition.setText(userPositionList.getRoleName());     //岗位名称

            // Badge color by rank: rank 3 gives blue_3269AF, and any rank outside 1 to 4 gives
            // red_eb4446.
            switch (userPositionList.getRank()) {
                case 4:
                    holder.mTxtRank.setBackgroundResource(com.syrevel.rpsdk.R.color.green_96AA14);
                    break;
                case 3:
                    holder.mTxtRank.setBackgroundResource(com.syrevel.rpsdk.R.color.blue_3269AF);
                    break;
                case 2:
                    holder.mTxtRank.setBackgroundResource(com.syrevel.rpsdk.R.color.orange_F06918);
                    break;
                case 1:
                    holder.mTxtRank.setBackgroundResource(com.syrevel.rpsdk.R.color.purple_a33fa3);
                    break;
                default:                                           //未知
                    holder.mTxtRank.setBackgroundResource(com.syrevel.rpsdk.R.color.red_eb4446);
                    break;
            }

            // Compared by id against mDefaultPositionId; getPostionId() must be non-null, while a
            // null mDefaultPositionId just marks no row.
            if (userPositionList.getPostionId().equals(mDefaultPositionId)) {  //是默认岗位
                holder.mRelaLayoutChoose.setVisibility(View.VISIBLE);
                // The default row's text takes the same color as its rank badge.
                switch (userPositionList.getRank()) {
                    case 4:
                        holder.mTxtStore.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                        holder.mTxtPosition.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                        break;
                    case 3:
                        holder.mTxtStore.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                        holder.mTxtPosition.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                        break;
                    case 2:
                        holder.mTxtStore.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
                        holder.mTxtPosition.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
                        break;
                    case 1:
                        holder.mTxtStore.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));
                        holder.mTxtPosition.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));
                        break;
                    default:                                       //未知
                        holder.mTxtStore.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.red_eb4446));
                        holder.mTxtPosition.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.red_eb4446));
                        break;
                }

            } else {
                // Non-default rows hide the check mark and reset the text color, which undoes any
                // coloring left on a recycled view.
                holder.mRelaLayoutChoose.setVisibility(View.GONE);
                holder.mTxtStore.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
                holder.mTxtPosition.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
            }
            // Returning false leaves the row's long press unconsumed.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            // Shows a progress dialog tagged "default_position_pg", which
            // mHandlerSetUserDefaultPosition closes, records the adapter index and sends this
            // position as the new default. The listener is set on every bind, so it captures this
            // call's position and entry.
            view.setOnClickListener(v -> {
                DialogFragment mDialogFragment = new CancelProgressFragment();
                mDialogFragment.show(PositionManagementActivity.this.getFragmentManager(), "default_position_pg");
                mIntClickPosition = position;
                Control.getControl().getUserService().setUserDefaultPosition(PositionManagementActivity.this, mHandlerSetUserDefaultPosition, mUserDetailInfo.getUserId(), userPositionList.getPostionId());
            });
            return view;
        }

        /**
         * Cached child views of one row, stored in the row's tag.
         */
        class Holder {
            private TextView mTxtRank;      //等级
            private TextView mTxtStore;    //门店名称
            private TextView mTxtPosition;  //岗位名称
            private RelativeLayout mRelaLayoutChoose; //√
        }
    }

    /**
     * 收到的事件消息
     *
     * @param eventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDataPositionManagement(EventMessage eventMessage) {
        eventMessage.getType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply under request 1 is read as the role pick carrying "Role"; it is
        // submitted with the domainId saved from the earlier store pick, so the store step has to
        // come first.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {   //岗位
            InviteRole inviteRole = (InviteRole) data.getSerializableExtra("Role");//岗位信息
            if (inviteRole != null) {
                Control.getControl().getUserService().setUserPosition(PositionManagementActivity.this, mHandlerSubmit, mUserDetailInfo.getUserId(), inviteRole.getRoleId(), domainId);
            } else {
                // With no role in the reply, the add flow restarts from the store picker by
                // clicking the add button.
                mImgAdd.performClick();
            }

        } else if (resultCode == 10 && requestCode == 1) {//门店
            if (data != null) {
                if (data.getSerializableExtra("object") instanceof StoreVO) {
                    StoreVO chooseStoreItem = (StoreVO) data.getSerializableExtra("object");
                    domainName = chooseStoreItem.getStoreName();
                    domainId = chooseStoreItem.getDomainID();

                } else if (data.getSerializableExtra("object") instanceof DomainVO) {
                    DomainVO domainVO = (DomainVO) data.getSerializableExtra("object");
                    domainName = domainVO.getDomainName();
                    domainId = domainVO.getDomainID();
                }

                Intent intent = new Intent(this, ChooseRoleAndPositionActivity.class);
                intent.putExtra("domainId", domainId);
                intent.putExtra("domainName", domainName);
                // "isSelf" carries the user id, not a boolean.
                intent.putExtra("isSelf", mUserDetailInfo.getUserId());
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handled on key down, this returns the same result 10 as the back arrow but without its
        // exit animation; returning true stops the default back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("userDetailInfo", mUserDetailInfo);
            PositionManagementActivity.this.setResult(10, intent);
            PositionManagementActivity.this.finish();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
