/*
 * Shows one order and lets the user refresh, complete, close, open related screens and leave
 * messages on it; the IsMnt extra chooses between the maintenance kind and the other kind.
 * onCreate runs findView, initData and addAction in that order: initData reads the extras and
 * starts the first load, and addAction wires the package-private listener classes. Those listeners
 * read and write this activity's fields, such as moId, isMnt and the remind lists. requestOrderMsg
 * picks one of two endpoints, fills the header, status and message list, and sets the action
 * buttons by status and rights. It also splits the order's users into related and email persons.
 * Screens started with request code 8 trigger a reload when they return.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.adapter.OrderDetailAdapter;
import com.zenvovio.retailplus.mnt.bean.OrderCloseModel;
import com.zenvovio.retailplus.mnt.bean.OrderComplete;
import com.zenvovio.retailplus.mnt.bean.OrderDetailModel;
import com.zenvovio.retailplus.mnt.bean.OrderDetailPropModel;
import com.zenvovio.retailplus.mnt.bean.OrderRequestModel;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.util.OldRequest;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity implements ActivityInterface {

    private View mnt_act_main_iv_back;
    private SmartRefreshLayout refreshLayout;
    private TextView code_tv;
    private TextView status_tv;
    private TextView store_name_tv;
    private TextView create_date_tv;
    private TextView old_date_tv;
    private TextView apply_store_name_tv;
    private View apply_store_view;
    private View apply_order_view;
    private TextView apply_order_tv;
    private RecyclerView recycler_view;
    private View complete_view;
    private View cancel_view;
    private View leave_msg_view;
    private View coordinator_layout;
    private View bottom_view;
    private OrderDetailAdapter applyDetailAdapter;


    /**
     * Order id from the MO_ID extra; it is the key for both order kinds and is passed to every
     * child screen.
     */
    String moId;
    /**
     * Message id from the MT_ID extra; if set, the first load opens that message in
     * ReportLookActivity and then nulls it, so later reloads do not open it again.
     */
    private String mtId;
    /**
     * Chooses endpoints, rights, colors and the type value sent to other screens; defaults to true
     * when the extra is missing.
     */
    boolean isMnt;
    /**
     * Set by each successful load; StoreClickListener ignores clicks while it is null.
     */
    String storeId;
    /**
     * Filled only by requestPropOrderMsg; ApplyOrderClickListener needs it when isMnt is false.
     */
    ArrayList<OrderDetailPropModel.IssuesListBean> issuesList;
    /**
     * User list of the last load; LeaveMessageClickListener preselects remind users only when it
     * is non-empty.
     */
    List<OrderDetailModel.UserListBean> userList;

    private ImageView mIvRelatedPerson;
    /**
     * Remind row that is not part of this layout; each AddIssueFragment receives it, and its four
     * portrait views fill mSpecialProtraits.
     */
    View mViewAtSpecialRemind;
    TextView mTvRemind;
    TextView mTvRemindAmount;
    TextView mTvLeftBracket;
    TextView mTvRightBracket;
    private ImageView mIvProtrait0;
    private ImageView mIvProtrait1;
    private ImageView mIvProtrait2;
    private ImageView mIvProtrait3;
    /**
     * Holds exactly the four portrait views after initData; showPortraits indexes 0 to 3 and
     * relies on that.
     */
    List<ImageView> mSpecialProtraits = new ArrayList<>();
    /**
     * Remind target lists edited by the leave-message and special-remind screens; mRemindAllUsers
     * is their concatenation and is rebuilt before each showPortraits call.
     */
    List<MTNUser> mRemindRelatedUsers = new ArrayList<>();
    List<MTNUser> mRemindEmailUsers = new ArrayList<>();
    List<MTNUser> mRemindAllUsers = new ArrayList<>();

    private CancelProgressFragment syncProgress;
    /**
     * When true, the next load shows its own progress dialog and resets the flag to false, so
     * later pull-to-refresh loads show none until something sets it again.
     */
    boolean isShow = true;
    /**
     * Last loaded status, returned by finish; -2 means no load has succeeded.
     */
    private int status = -2;
    /**
     * The order's users, split by user id: related persons have one, email persons have a null or
     * empty id. Each load replaces both with new lists.
     */
    List<MTNUser> mMTNUserRelatedPersons = new ArrayList<>();
    List<MTNUser> mMTNUserEmailPersons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mnt_act_main_iv_back = findViewById(R.id.mnt_act_main_iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        code_tv = (TextView) findViewById(R.id.code_tv);
        status_tv = (TextView) findViewById(R.id.status_tv);
        store_name_tv = (TextView) findViewById(R.id.store_name_tv);
        create_date_tv = (TextView) findViewById(R.id.create_date_tv);
        old_date_tv = (TextView) findViewById(R.id.old_date_tv);
        apply_store_view = findViewById(R.id.apply_store_view);
        apply_store_name_tv = (TextView) findViewById(R.id.apply_store_name_tv);
        apply_order_view = findViewById(R.id.apply_order_view);
        apply_order_tv = (TextView) findViewById(R.id.apply_order_tv);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        complete_view = findViewById(R.id.complete_view);
        cancel_view = findViewById(R.id.cancel_view);
        leave_msg_view = findViewById(R.id.leave_msg_view);
        coordinator_layout = findViewById(R.id.coordinator_layout);
        bottom_view = findViewById(R.id.bottom_view);

        mIvRelatedPerson = (ImageView) findViewById(R.id.related_personnel_iv);
        // Inflated with a null parent so it can be attached to a fragment's layout instead of this
        // one.
        mViewAtSpecialRemind = getLayoutInflater().inflate(R.layout.mnt_act_maintainapplydetails_specialremind, null);
        mTvRemind = mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_remind);
        mTvRemindAmount = mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_amount);
        mTvLeftBracket = mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_left_bracket);
        mTvRightBracket = mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_right_bracket);
        mIvProtrait0 = mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait0);
        mIvProtrait1 = mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait1);
        mIvProtrait2 = mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait2);
        mIvProtrait3 = mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait3);

    }

    @Override
    public void initData() {
        // The content stays hidden until the first HTTP 200 response makes it visible.
        coordinator_layout.setVisibility(View.GONE);
        // The order of these adds decides which view shows which of the first four users in
        // showPortraits.
        mSpecialProtraits.add(mIvProtrait0);
        mSpecialProtraits.add(mIvProtrait1);
        mSpecialProtraits.add(mIvProtrait2);
        mSpecialProtraits.add(mIvProtrait3);
        moId = getIntent().getStringExtra("MO_ID");
        mtId = getIntent().getStringExtra("MT_ID");
        isMnt = getIntent().getBooleanExtra("IsMnt",true);
        if (isMnt){
            bottom_view.setBackgroundResource(com.syrevel.rpsdk.R.color.orange_F06918);
        }else {
            bottom_view.setBackgroundResource(com.syrevel.rpsdk.R.color.blue_3c85d9);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        List<OrderDetailModel.MessageListBean> messageList = new ArrayList<>();
        // The adapter starts empty, and each load replaces its data.
        applyDetailAdapter = new OrderDetailAdapter(messageList, moId, isMnt);
        recycler_view.setAdapter(applyDetailAdapter);
        recycler_view.setNestedScrollingEnabled(false);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        // Only pull-to-refresh is used; it reloads without a progress dialog unless isShow was
        // set.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestOrderMsg();
            }
        });

        // The first load shows the progress dialog because isShow starts true.
        requestOrderMsg();
    }

    @Override
    public void addAction() {
        // Each listener keeps this activity and reads its fields at click time, so it sees the
        // latest loaded data.
        mnt_act_main_iv_back.setOnClickListener(view -> finish());
        apply_store_view.setOnClickListener(new StoreClickListener(this));
        apply_order_view.setOnClickListener(new ApplyOrderClickListener(this));
        complete_view.setOnClickListener(new CompleteClickListener(this));
        cancel_view.setOnClickListener(new CloseOrderClickListener(this));
        leave_msg_view.setOnClickListener(new LeaveMessageClickListener(this));
        mViewAtSpecialRemind.setOnClickListener(new SpecialRemindClickListener(this));
        mIvRelatedPerson.setOnClickListener(new RelatedPersonClickListener(this));
    }

    /**
     * Dispatches by isMnt to the maintenance endpoint or the other one; both fill the same views
     * and fields.
     */
    final void requestOrderMsg() {
        if (isMnt){
            requestMntOrderMsg();
        }else {
            requestPropOrderMsg();
        }
    }

    private void requestMntOrderMsg(){
        // Shows the progress dialog once and clears the flag, so a pull-to-refresh reload does not
        // put a second dialog over the refresh header.
        if (isShow) {
            isShow = false;
            showDialog();
        }
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class,Urls.mntHead)
                .getOrderDetail(moId)
                .enqueue(new RPlusCallBack<OrderDetailModel>() {
                    @Override
                    public void onResponse(Call<OrderDetailModel> call, Response<OrderDetailModel> response) {
                        super.onResponse(call, response);
                        // Views are filled only for HTTP 200 with a body; in every case the dialog
                        // and the refresh header are closed at the end.
                        if (response.code() == 200) {
                            OrderDetailModel orderDetailResponse = response.body();
                            if (orderDetailResponse != null) {
                                String moCode = orderDetailResponse.getMOCode();
                                code_tv.setText(moCode);
                                int color = 0;
                                String statusName = null;
                                // Status 8, 10 and 11 map to the has_complete, cancle and onging
                                // strings with their colors; any other value gets a gray color and
                                // a null label, which leaves the status text empty.
                                status = orderDetailResponse.getStatus();
                                if (status == 8) {
                                    color = getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14);
                                    statusName = getString(com.syrevel.rpsdk.R.string.has_complete);
                                } else if (status == 10) {
                                    color = getResources().getColor(com.syrevel.rpsdk.R.color.second_gray);
                                    statusName = getString(com.syrevel.rpsdk.R.string.cancle);
                                } else if (status == 11) {
                                    color = getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919);
                                    statusName = getString(com.syrevel.rpsdk.R.string.onging);
                                }else {
                                    color = getResources().getColor(com.luck.picture.lib.R.color.color_4d);
                                }
                                status_tv.setText(statusName);
                                status_tv.setTextColor(color);

                                store_name_tv.setText(orderDetailResponse.getVendorName());

                                String addDate = orderDetailResponse.getAddDate();
                                // An empty date leaves the previous text in place. A present one
                                // is converted by TimeZoneUtil.timezoneGMT8ToDefault, with the
                                // same pattern for input and output, and then prefixed with its
                                // label.
                                if (!TextUtils.isEmpty(addDate)) {
                                    addDate = TimeZoneUtil.timezoneGMT8ToDefault(addDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                                    create_date_tv.setText(getString(com.syrevel.rpsdk.R.string.time_of_creation) + ":" + addDate);
                                }

                                String lastDecorateDate = orderDetailResponse.getLastDecorateDate();
                                if (!TextUtils.isEmpty(lastDecorateDate)) {
                                    lastDecorateDate = TimeZoneUtil.timezoneGMT8ToDefault(lastDecorateDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                                    old_date_tv.setText(getString(com.syrevel.rpsdk.R.string.Last_Decorated) + ":" + lastDecorateDate);
                                }

                                String storeName = orderDetailResponse.getStoreName();
                                storeId = orderDetailResponse.getStoreId();
                                apply_store_name_tv.setText(storeName);

                                int issueCount = orderDetailResponse.getIssueCount();
                                apply_order_tv.setText(String.valueOf(issueCount));

                                Control control = Control.getControl();
                                long authorty = control.getMntRights();
                                // Complete and close appear only for status 11 when the
                                // maintenance rights mask holds RIGHTS_MNT0007. Both are hidden
                                // first, so a reload after a status change removes them.
                                boolean isPass = Tool.haveAuth(authorty, MTNInts.RIGHTS_MNT0007);

                                complete_view.setVisibility(View.GONE);
                                cancel_view.setVisibility(View.GONE);

                                leave_msg_view.setVisibility(View.VISIBLE);

                                if (status == 11 && isPass) {
                                    complete_view.setVisibility(View.VISIBLE);
                                    cancel_view.setVisibility(View.VISIBLE);
                                }

                                List<OrderDetailModel.MessageListBean> messageList = orderDetailResponse.getMessageList();
                                // replaceData runs before the MT_ID lookup, so the list is shown
                                // even when a message screen is opened.
                                applyDetailAdapter.replaceData(messageList);
                                // Opens the first message whose MTID equals mtId. Message types 3,
                                // 5 and 9 give INDEX 0, 1 and 2, and other types send no INDEX.
                                // Clearing mtId first makes this jump happen only once per
                                // activity.
                                if (mtId != null && !mtId.equals("")) {
                                    for (OrderDetailModel.MessageListBean bean : messageList) {
                                        if (mtId.equals(bean.getMTID())) {
                                            mtId = null;
                                            Bundle bundle = new Bundle();
                                            String memo = bean.getMemo();
                                            bundle.putString("MO_ID", moId);
                                            bundle.putString("MT_ID", bean.getMTID());
                                            bundle.putString("MEMO", memo);
                                            int type = bean.getMessageType();
                                            switch (type) {
                                                case 3:
                                                    bundle.putInt("INDEX", 0);
                                                    break;
                                                case 5:
                                                    bundle.putInt("INDEX", 1);
                                                    break;
                                                case 9:
                                                    bundle.putInt("INDEX", 2);
                                                    break;
                                            }
                                            Intent intent = new Intent(OrderDetailActivity.this, ReportLookActivity.class);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 8);
                                            break;
                                        }
                                    }
                                }

                                // New person lists are built on each load; lists copied from the
                                // old ones elsewhere still hold the old MTNUser objects.
                                userList = orderDetailResponse.getUserList();
                                mMTNUserRelatedPersons = new ArrayList<>();
                                mMTNUserEmailPersons = new ArrayList<>();
                                if (userList != null && userList.size() > 0) {
                                    for (OrderDetailModel.UserListBean userListBean : userList) {
                                        MTNUser mtnUser = setMTNUser(userListBean);
                                        if (userListBean.getUserId() == null || userListBean.getUserId().equals("")) {//邮箱人员
                                            mMTNUserEmailPersons.add(mtnUser);
                                        } else {//相关人员
                                            mMTNUserRelatedPersons.add(mtnUser);
                                        }
                                    }
                                }
                            }

                            // This sits outside the body check, so any HTTP 200, even one with an
                            // empty body, reveals the content.
                            if (coordinator_layout.getVisibility() == View.GONE) {
                                coordinator_layout.setVisibility(View.VISIBLE);
                            }
                        }
                        dismissDialog();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(Call<OrderDetailModel> call, Throwable t) {
                        // On failure no view is updated; only the dialog and the refresh header
                        // are closed.
                        super.onFailure(call, t);
                        dismissDialog();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Copies a server user entry into the MTNUser form used by the remind and related-person
     * screens; the thumb comes from getThumbFileId and showPortraits passes it to Picasso.
     */
    private MTNUser setMTNUser(OrderDetailModel.UserListBean userListBean) {
        MTNUser mtnUser = new MTNUser();
        mtnUser.setAutoIn(userListBean.getIsDefault());
        mtnUser.setEmail(userListBean.getUserEmail());
        mtnUser.setId(userListBean.getUserId());
        mtnUser.setMuid(userListBean.getMUID());
        mtnUser.setName(userListBean.getUserName());
        mtnUser.setPosition(userListBean.getPositionName());
        mtnUser.setRank(userListBean.getRank());
        mtnUser.setThumb(userListBean.getThumbFileId());
        return mtnUser;
    }

    /**
     * Same flow as requestMntOrderMsg for the other order kind, with four differences: the code
     * comes from getPOCode, the issue count is the size of issuesList, the rights check uses
     * RIGHTS_MNT0019, and MT_ID is matched against getPTID.
     */
    private void requestPropOrderMsg(){
        if (isShow) {
            isShow = false;
            showDialog();
        }
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class,Urls.mntHead)
                .getPropOrderDetail(moId)
                .enqueue(new RPlusCallBack<OrderDetailPropModel>() {
                    @Override
                    public void onResponse(Call<OrderDetailPropModel> call, Response<OrderDetailPropModel> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200) {
                            OrderDetailPropModel orderDetailResponse = response.body();
                            if (orderDetailResponse != null) {
                                String moCode = orderDetailResponse.getPOCode();
                                code_tv.setText(moCode);
                                int color = 0;
                                String statusName = null;
                                status = orderDetailResponse.getStatus();
                                if (status == 8) {
                                    color = getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14);
                                    statusName = getString(com.syrevel.rpsdk.R.string.has_complete);
                                } else if (status == 10) {
                                    color = getResources().getColor(com.syrevel.rpsdk.R.color.second_gray);
                                    statusName = getString(com.syrevel.rpsdk.R.string.cancle);
                                } else if (status == 11) {
                                    color = getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919);
                                    statusName = getString(com.syrevel.rpsdk.R.string.onging);
                                }else {
                                    color = getResources().getColor(com.luck.picture.lib.R.color.color_4d);
                                }
                                status_tv.setText(statusName);
                                status_tv.setTextColor(color);

                                store_name_tv.setText(orderDetailResponse.getVendorName());

                                String addDate = orderDetailResponse.getAddDate();
                                if (!TextUtils.isEmpty(addDate)) {
                                    addDate = TimeZoneUtil.timezoneGMT8ToDefault(addDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                                    create_date_tv.setText(getString(com.syrevel.rpsdk.R.string.time_of_creation) + ":" + addDate);
                                }

                                String lastDecorateDate = orderDetailResponse.getLastDecorateDate();
                                if (!TextUtils.isEmpty(lastDecorateDate)) {
                                    lastDecorateDate = TimeZoneUtil.timezoneGMT8ToDefault(lastDecorateDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                                    old_date_tv.setText(getString(com.syrevel.rpsdk.R.string.Last_Decorated) + ":" + lastDecorateDate);
                                }

                                String storeName = orderDetailResponse.getStoreName();
                                storeId = orderDetailResponse.getStoreId();
                                apply_store_name_tv.setText(storeName);

                                issuesList = orderDetailResponse.getIssuesList();
                                if (issuesList != null && issuesList.size() > 0) {
                                    // A null or empty issue list shows "0".
                                    apply_order_tv.setText(String.valueOf(issuesList.size()));
                                } else {
                                    apply_order_tv.setText("0");
                                }

                                Control control = Control.getControl();
                                long authorty = control.getMntRights();
                                boolean isPass = Tool.haveAuth(authorty, MTNInts.RIGHTS_MNT0019);

                                complete_view.setVisibility(View.GONE);
                                cancel_view.setVisibility(View.GONE);

                                leave_msg_view.setVisibility(View.VISIBLE);

                                if (status == 11 && isPass) {
                                    complete_view.setVisibility(View.VISIBLE);
                                    cancel_view.setVisibility(View.VISIBLE);
                                }

                                List<OrderDetailModel.MessageListBean> messageList = orderDetailResponse.getMessageList();
                                applyDetailAdapter.replaceData(messageList);
                                if (mtId != null && !mtId.equals("")) {
                                    for (OrderDetailModel.MessageListBean bean : messageList) {
                                        if (mtId.equals(bean.getPTID())) {
                                            mtId = null;
                                            Bundle bundle = new Bundle();
                                            String memo = bean.getMemo();
                                            bundle.putString("MO_ID", moId);
                                            bundle.putString("MT_ID", bean.getPTID());
                                            bundle.putString("MEMO", memo);
                                            int type = bean.getMessageType();
                                            switch (type) {
                                                case 3:
                                                    bundle.putInt("INDEX", 0);
                                                    break;
                                                case 5:
                                                    bundle.putInt("INDEX", 1);
                                                    break;
                                                case 9:
                                                    bundle.putInt("INDEX", 2);
                                                    break;
                                            }
                                            Intent intent = new Intent(OrderDetailActivity.this, ReportLookActivity.class);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 8);
                                            break;
                                        }
                                    }
                                }

                                userList = orderDetailResponse.getUserList();
                                mMTNUserRelatedPersons = new ArrayList<>();
                                mMTNUserEmailPersons = new ArrayList<>();
                                if (userList != null && userList.size() > 0) {
                                    for (OrderDetailModel.UserListBean userListBean : userList) {
                                        MTNUser mtnUser = setMTNUser(userListBean);
                                        if (userListBean.getUserId() == null || userListBean.getUserId().equals("")) {//邮箱人员
                                            mMTNUserEmailPersons.add(mtnUser);
                                        } else {//相关人员
                                            mMTNUserRelatedPersons.add(mtnUser);
                                        }
                                    }
                                }
                            }

                            if (coordinator_layout.getVisibility() == View.GONE) {
                                coordinator_layout.setVisibility(View.VISIBLE);
                            }
                        }
                        dismissDialog();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(Call<OrderDetailPropModel> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissDialog();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Each call creates a new dialog and overwrites syncProgress, so dismissDialog closes only the
     * most recent one.
     */
    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        // Does nothing when no dialog was shown or it is already closed, so every response path
        // can call it.
        if (syncProgress != null
                && syncProgress.getDialog() != null
                && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

    /**
     * Sends the completion request for the current order and reloads the order on success. The id
     * goes into OrderComplete as KeyId when isMnt is true and as POID otherwise;
     * OldRequest.commonParams wraps it under "Data", and each kind has its own endpoint.
     */
    final void completeOrder() {
        Map<String, Object> param = new HashMap<>();
        OrderComplete orderComplete = new OrderComplete();
        if (isMnt){
            orderComplete.setKeyId(moId);
        }else {
            orderComplete.setPOID(moId);
        }
        param.put("Data", orderComplete);
        Map<String, Object> objectMap = OldRequest.commonParams(this, param);
        Call<OrderRequestModel> orderCall;
        if (isMnt){
            orderCall = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class,Urls.mntHead).completeOrder(objectMap);
        }else {
            orderCall = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class,Urls.mntHead).completeOrderProp(objectMap);
        }

        // This dialog stays open through a successful completion: isShow is set to false so the
        // reload opens no second dialog, and the reload's dismissDialog closes this one.
        showDialog();
        orderCall.enqueue(new RPlusCallBack<OrderRequestModel>() {
            @Override
            public void onResponse(Call<OrderRequestModel> call, Response<OrderRequestModel> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    OrderRequestModel requestModel = response.body();
                    if (requestModel != null) {
                        int code = requestModel.getCode();
                        // Success needs three levels: HTTP 200, a body with code 0, and a Value
                        // string that parses to an OrderCloseModel with code 0. A nonzero inner
                        // code shows its desc as a toast, and a non-200 response shows the HTTP
                        // message; the other failures just close the dialog.
                        if (code == 0) {
                            String requestValue = requestModel.getValue();
                            OrderCloseModel orderCloseModel = JSONObject.parseObject(requestValue, OrderCloseModel.class);
                            if (orderCloseModel.getCode() != 0) {
                                ToastUtil.showShortToast(OrderDetailActivity.this, orderCloseModel.getDesc());
                                dismissDialog();
                            } else {
                                isShow = false;
                                requestOrderMsg();
                            }
                        } else {
                            dismissDialog();
                        }
                    } else {
                        dismissDialog();
                    }
                } else {
                    if (response.message() != null) {
                        ToastUtil.showShortToast(OrderDetailActivity.this, response.message());
                    }
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<OrderRequestModel> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every screen started with request code 8 causes a reload with a progress dialog on
        // return, whatever the result code or data.
        switch (requestCode) {
            case 8:
                isShow = true;
                requestOrderMsg();
                break;
        }
    }

    @Override
    public void finish() {
        // Returns the last loaded status and the caller's POSITION extra (-1 when absent) with
        // RESULT_OK on every finish() call, including the back button wired in addAction.
        int position = getIntent().getIntExtra("POSITION", -1);
        Intent intent = new Intent();
        intent.putExtra("STATUS", status);
        intent.putExtra("POSITION", position);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Fills the remind row for the given users. Zero users show only the remind label. One to
     * three users show the count in brackets and one cropped portrait each, and the other portrait
     * views are hidden. Four or more show the count and the first four portraits, fitted inside
     * their views; for example, 6 users show "6" with the portraits of users 0 to 3. A user
     * without a thumb gets the default icon, which is also Picasso's placeholder and error image.
     */
    final void showPortraits(List<MTNUser> selectedUsers) {
        int num = selectedUsers.size();
        if (num <= 0) {
            mTvRemindAmount.setVisibility(View.GONE);
            mTvLeftBracket.setVisibility(View.GONE);
            mTvRightBracket.setVisibility(View.GONE);
            mTvRemind.setVisibility(View.VISIBLE);
            for (ImageView iv : mSpecialProtraits) {
                iv.setVisibility(View.GONE);
            }
        } else if (num >= 4) {
            mTvRemindAmount.setVisibility(View.VISIBLE);
            mTvLeftBracket.setVisibility(View.VISIBLE);
            mTvRightBracket.setVisibility(View.VISIBLE);
            mTvRemindAmount.setText(String.valueOf(num));
            mTvRemind.setVisibility(View.GONE);
            for (int i = 0; i < 4; i++) {
                mSpecialProtraits.get(i).setVisibility(View.VISIBLE);
                if (!SDKUtil.isNull(selectedUsers.get(i).getThumb())) {
                    String thumbUrl = selectedUsers.get(i).getThumb();
                    Picasso.get()
                            .load(thumbUrl)
                            .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .resize(200,200)
                            .centerInside()
                            .into(mSpecialProtraits.get(i));
                } else {
                    mSpecialProtraits.get(i).setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
                }
            }
        } else {
            mTvRemindAmount.setVisibility(View.VISIBLE);
            mTvLeftBracket.setVisibility(View.VISIBLE);
            mTvRightBracket.setVisibility(View.VISIBLE);
            mTvRemindAmount.setText(String.valueOf(num));
            mTvRemind.setVisibility(View.GONE);
            for (int i = 0; i < num; i++) {
                mSpecialProtraits.get(i).setVisibility(View.VISIBLE);
                if (!SDKUtil.isNull(selectedUsers.get(i).getThumb())) {
                    String thumbUrl = selectedUsers.get(i).getThumb();
                    Picasso.get()
                            .load(thumbUrl)
                            .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .resize(300,300)
                            .centerCrop()
                            .into(mSpecialProtraits.get(i));
                } else {
                    mSpecialProtraits.get(i).setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
                }
            }

            for (int i = num; i < 4; i++) {
                mSpecialProtraits.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * UUID of the latest add-person request; AddPersonHandler acts only on results that carry it.
     */
    String UUID_addPerson;

    /**
     * Returns the live list, not a copy.
     */
    public List<MTNUser> getmRemindRelatedUsers() {
        return mRemindRelatedUsers;
    }

    public List<MTNUser> getmRemindEmailUsers() {
        return mRemindEmailUsers;
    }

    /**
     * UUID of the latest comment request; CommitCommentHandler acts only on results that carry it.
     */
    String UUID_commitIssueComment;
}
