/*
 * Displays one unfinished repair record and lets the user move it to its next workflow state. The
 * record is loaded from the server by the id passed in the launching intent. onCreate calls
 * findView, initData and addAction in that order, and initData ends with the first requestDetail
 * call. requestDetail fills the header, the three-step indicator (via setStatus) and the message
 * list, and it rebuilds status, nextStatusList2 and nextList for onClick to read. Status changes
 * are sent through requestStatusChange or cancelApply, each success reloads the detail, and
 * showDialog and dismissDialog share one progress dialog across all these calls.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.adapter.IncompleteDetailAdapter;
import com.syrevel.retailplus.incomplete.model.IncompleteDetailBean;
import com.syrevel.retailplus.incomplete.model.StatusChange;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 未完成维修详情界面
 */
public class IncompleteDetailActivity extends BaseAdapterActivity implements ActivityInterface, View.OnClickListener {


    /**
     * Record id read from the "ID" extra in initData; it is sent with every detail request and
     * placed in every StatusChange as its DPRD id.
     */
    String id;
    /**
     * Latest response body from requestDetail, or null before the first successful load; the
     * product tap is ignored while it is null, and the recall check compares its adding user with
     * the current user.
     */
    private IncompleteDetailBean detailBean;
    private View mnt_act_main_iv_back;
    private View actionOne;
    private View actionTwo;
    private View actionThree;
    private TextView actionOneTv;
    private TextView actionTwoTv;
    private TextView actionThreeTv;
    private View messageView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler_view;

    private IncompleteDetailAdapter adapter;

    private View detailHead;
    private TextView status_one_tv;
    private TextView status_two_tv;
    private TextView status_three_tv;
    private ImageView circle1_iv;
    private View line1_view;
    private ImageView circle2_iv;
    private View line2_view;
    private ImageView circle3_iv;
    private TextView store_name_tv;
    private View product_message_view;
    private TextView product_name;
    private TextView product_group;
    private TextView detail1_tv;
    private TextView detail2_tv;
    private TextView detail3_tv;
    private TextView detail4_tv;
    private TextView detail5_tv;
    private TextView detail6_tv;
    private TextView detail7_tv;
    private TextView problem_tv;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private View iv3_view;

    /**
     * Mid-size image URLs in image-type order, rebuilt on each load that carries an image list;
     * lookImage passes the whole list to the picture viewer and does nothing while it is null or
     * empty.
     */
    private ArrayList<String> imgs;

    /**
     * Choice dialog, built fresh on each tap of action one while status is 0, 2 or 3.
     */
    private CustomerDialog mDialogStatus;
    /**
     * Most recently shown progress dialog; showDialog replaces this reference on each call, so
     * dismissDialog can only reach the latest one.
     */
    private CancelProgressFragment syncProgress;
    /**
     * Raw next-state list from the last response, kept as received before any filtering.
     */
    private List<IncompleteDetailBean.NextStatusListBean> nextStatusList;
    /**
     * Labels for the allowed next states with opers 0 to 8, in the same order as the first entries
     * of nextStatusList2; stays null until a response carries a non-empty next-state list, and
     * action one does nothing while it is null.
     */
    private ArrayList<String> nextList;
    /**
     * Next states left after the request-type and permission filters, cleared on every successful
     * load; the buttons read entries by position, so with status 1, 5, 6, 7 or 8, indexes 0, 1 and
     * 2 feed action one, two and three.
     */
    private List<IncompleteDetailBean.NextStatusListBean> nextStatusList2 = new ArrayList<>();
    /**
     * Status of the loaded record; -1 until the first load, which matches no case in onClick, so
     * the action buttons do nothing before data arrives.
     */
    private int status = -1;
    /**
     * Lets only the first requestDetail call open the progress dialog itself; later reloads come
     * from paths that already show one, or from pull-to-refresh, which shows its own header.
     */
    private boolean isShow = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomplete_detail);
        // Inflated before findView because findView looks up most of its views inside detailHead
        // rather than the activity layout; initData attaches it to the list as a header.
        detailHead = getLayoutInflater().inflate(R.layout.incomplete_detail_head, null);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);//activity开启动画
    }

    /**
     * Binds the activity views and the header views; it must run after detailHead is inflated and
     * before initData and addAction, which use these fields.
     */
    @Override
    public void findView() {
        mnt_act_main_iv_back = findViewById(R.id.mnt_act_main_iv_back);
        actionOne = findViewById(R.id.mnt_act_repairapplydetails_rl_action_one);
        actionOneTv = findViewById(R.id.mnt_act_repairapplydetails_tv_action_one);
        actionTwo = findViewById(R.id.mnt_act_repairapplydetails_rl_action_two);
        actionTwoTv = findViewById(R.id.mnt_act_repairapplydetails_tv_action_two);
        actionThree = findViewById(R.id.mnt_act_repairapplydetails_rl_action_Three);
        actionThreeTv = findViewById(R.id.mnt_act_repairapplydetails_tv_action_Three);
        messageView = findViewById(R.id.mnt_act_repairapplydetails_rl_message);
        refreshLayout = findViewById(R.id.refreshLayout);
        recycler_view = findViewById(R.id.recycler_view);
        status_one_tv = detailHead.findViewById(R.id.status_one_tv);
        status_two_tv = detailHead.findViewById(R.id.status_two_tv);
        status_three_tv = detailHead.findViewById(R.id.status_three_tv);
        circle1_iv = detailHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_circle1);
        line1_view = detailHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_view_line1);
        circle2_iv = detailHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_circle2);
        line2_view = detailHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_view_line2);
        circle3_iv = detailHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_circle4);
        store_name_tv = detailHead.findViewById(R.id.store_name_tv);
        product_message_view = detailHead.findViewById(R.id.product_message_view);
        product_name = detailHead.findViewById(R.id.product_name);
        product_group = detailHead.findViewById(R.id.product_group);
        detail1_tv = detailHead.findViewById(R.id.detail1_tv);
        detail2_tv = detailHead.findViewById(R.id.detail2_tv);
        detail3_tv = detailHead.findViewById(R.id.detail3_tv);
        detail4_tv = detailHead.findViewById(R.id.detail4_tv);
        detail5_tv = detailHead.findViewById(R.id.detail5_tv);
        detail6_tv = detailHead.findViewById(R.id.detail6_tv);
        detail7_tv = detailHead.findViewById(R.id.detail7_tv);
        problem_tv = detailHead.findViewById(R.id.problem_tv);
        iv1 = detailHead.findViewById(R.id.iv1);
        iv2 = detailHead.findViewById(R.id.iv2);
        iv3 = detailHead.findViewById(R.id.iv3);
        iv3_view = detailHead.findViewById(R.id.iv3_view);
    }

    /**
     * Reads the record id, sets up the message list with detailHead as its header, enables
     * pull-down refresh, and starts the first detail load.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("ID");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);
        // Starts with an empty list; each successful load that carries messages replaces its data.
        adapter = new IncompleteDetailAdapter(new ArrayList<>(), 2);
        recycler_view.setAdapter(adapter);
        adapter.addHeaderView(detailHead);

        // The classic header is shown while a pull-down refresh runs, and the listener reloads the
        // same id; requestDetail calls finishRefresh in every callback to end it.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Only pull-down is used: a refresh reloads the same record, and there is no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout ->
                requestDetail(id));

        // First load; isShow is still true here, so this call opens the progress dialog.
        requestDetail(id);

    }

    /**
     * Routes every tap on these views to onClick; it needs findView to have run first, or these
     * fields are null.
     */
    @Override
    public void addAction() {
        mnt_act_main_iv_back.setOnClickListener(this);
        product_message_view.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        messageView.setOnClickListener(this);
        actionOne.setOnClickListener(this);
        actionTwo.setOnClickListener(this);
        actionThree.setOnClickListener(this);
    }

    /**
     * Dispatches taps by view id. The action branches rely on status, nextList and nextStatusList2
     * from the last requestDetail. Each branch turns a chosen next-state entry into a StatusChange
     * whose process fields are that entry's values as strings, e.g. afterStatus 5 becomes "5".
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mnt_act_main_iv_back:
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);//activity退出动画
                break;

            // The three thumbnails open the viewer at positions 0, 1 and 2 of imgs.
            case R.id.iv1:
                lookImage(0);
                break;

            case R.id.iv2:
                lookImage(1);
                break;

            case R.id.iv3:
                lookImage(2);
                break;

            // Ignored until a detail has loaded, since the goods id comes from detailBean.
            case R.id.product_message_view:
                if (detailBean != null) {
                    Intent intent = new Intent(this, ProductMessageActivity.class);
                    intent.putExtra("GoodsInfoId", detailBean.getGoodsInfoId());
                    intent.putExtra("Index", 1);
                    startActivity(intent);
                }
                break;

            // Request code 8 is shared with the message screen; onActivityResult reloads when
            // either one returns result code 2.
            case R.id.mnt_act_repairapplydetails_rl_message://状态信息
                Intent intentStatus = new Intent(this, IncompleteStatusActivity.class);
                intentStatus.putExtra("id", id);
                startActivityForResult(intentStatus, 8);
                break;

            case R.id.mnt_act_repairapplydetails_rl_action_one:

                // nextList is only assigned once a response carries next states, so before that
                // this button does nothing.
                if (nextList == null) {
                    return;
                }
                // In states 0, 2 and 3 this button opens a choice of every labelled next state; in
                // states 1 and 5 to 8 it sends the first one directly.
                switch (status) {

                    case 0://审核中
                    case 2://暂缓
                    case 3://拒绝
                        // Copies the labels so the dialog gets its own list.
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < nextList.size(); i++) {
                            list.add(i, nextList.get(i));
                        }

                        List<Integer> list1 = new ArrayList<>();
                        List<View.OnClickListener> list2 = new ArrayList<>();
                        // Labelled entries sit at the front of nextStatusList2, so index i here
                        // matches label i; each entry gets an icon chosen by its oper and a
                        // listener that acts on that same entry.
                        for (int i = 0; i < nextStatusList2.size(); i++) {
                            switch (nextStatusList2.get(i).getOper()) {

                                case 0://发起
                                case 1://审核(通过)
                                case 5://返厂成功
                                case 7://送店成功
                                    list1.add(i, R.drawable.icon_bm_greentick);
                                    break;

                                case 2://暂缓
                                case 4://重新发起申请
                                    list1.add(i, R.drawable.icon_bm_undetermined);
                                    break;

                                case 3://审核(拒绝)
                                case 6://返厂失败
                                case 8://送店失败
                                    list1.add(i, R.drawable.icon_bm_redcross);
                                    break;
                            }
                            // A copy of i, because the lambda can only capture an effectively
                            // final local.
                            int finalI = i;
                            list2.add(i, v1 -> {
                                IncompleteDetailBean.NextStatusListBean nextStatusListBean = nextStatusList2.get(finalI);
                                // Opers 2 and 3 are not posted here: the prepared StatusChange
                                // goes to IncompleteMessageActivity, and a result of 2 under
                                // request code 8 reloads the record. Every other oper is posted at
                                // once with an empty file list.
                                if (nextStatusListBean.getOper() == 2 || nextStatusListBean.getOper() == 3) {
                                    StatusChange statusChange = new StatusChange();
                                    statusChange.setDPRDId(id);
                                    StatusChange.ProcessBean processBean = new StatusChange.ProcessBean();
                                    processBean.setAfterStatus("" + nextStatusListBean.getAfterStatus());
                                    processBean.setMessageType("" + nextStatusListBean.getMessageType());
                                    processBean.setOper("" + nextStatusListBean.getOper());
                                    processBean.setPermissions(nextStatusListBean.getPermissions());
                                    processBean.setRequestType("" + nextStatusListBean.getRequestType());
                                    statusChange.setProcess(processBean);
                                    Intent intent1 = new Intent(this, IncompleteMessageActivity.class);
                                    intent1.putExtra("statusChange", statusChange);
                                    startActivityForResult(intent1, 8);
                                } else {
                                    StatusChange statusChange = new StatusChange();
                                    statusChange.setDPRDId(id);
                                    StatusChange.ProcessBean processBean = new StatusChange.ProcessBean();
                                    processBean.setAfterStatus("" + nextStatusListBean.getAfterStatus());
                                    processBean.setMessageType("" + nextStatusListBean.getMessageType());
                                    processBean.setOper("" + nextStatusListBean.getOper());
                                    processBean.setPermissions(nextStatusListBean.getPermissions());
                                    processBean.setRequestType("" + nextStatusListBean.getRequestType());
                                    statusChange.setProcess(processBean);
                                    statusChange.setFiles(new ArrayList<>());
                                    requestStatusChange(statusChange);
                                }
                            });

                        }
                        // Labels, click handlers and icons are passed as three lists that match by
                        // position.
                        mDialogStatus = new CustomerDialog(this, R.style.customer_dialog, list, list2, list1, null);
                        mDialogStatus.show();
                        break;

                    case 1://审核(通过)
                    case 5://返厂成功
                    case 6://返厂失败
                    case 7://送店成功
                    case 8://送店失败
                        // Takes the first filtered entry, the one whose label requestDetail put on
                        // this button; e.g. with filtered entries [oper 5, oper 6], this posts
                        // oper 5.
                        IncompleteDetailBean.NextStatusListBean nextStatusListBean = nextStatusList2.get(0);
                        StatusChange statusChange = new StatusChange();
                        statusChange.setDPRDId(id);
                        StatusChange.ProcessBean processBean = new StatusChange.ProcessBean();
                        processBean.setAfterStatus("" + nextStatusListBean.getAfterStatus());
                        processBean.setMessageType("" + nextStatusListBean.getMessageType());
                        processBean.setOper("" + nextStatusListBean.getOper());
                        processBean.setPermissions(nextStatusListBean.getPermissions());
                        processBean.setRequestType("" + nextStatusListBean.getRequestType());
                        statusChange.setProcess(processBean);
                        statusChange.setFiles(new ArrayList<>());
                        requestStatusChange(statusChange);
                        break;
                }

                break;

            case R.id.mnt_act_repairapplydetails_rl_action_two:

                // In states 1 and 5 to 8 this button posts the second filtered entry; in states 0
                // and 2 it is the recall button and uses the first entry with oper 1002.
                switch (status) {
                    case 1://审核(通过)
                    case 5://返厂成功
                    case 6://返厂失败
                    case 7://送店成功
                    case 8://送店失败
                        // Index 1 matches the label requestDetail put on this button, and in these
                        // states it shows the button only when at least two labelled entries
                        // exist.
                        IncompleteDetailBean.NextStatusListBean nextStatusListBean = nextStatusList2.get(1);
                        StatusChange statusChange = new StatusChange();
                        statusChange.setDPRDId(id);
                        StatusChange.ProcessBean processBean = new StatusChange.ProcessBean();
                        processBean.setAfterStatus("" + nextStatusListBean.getAfterStatus());
                        processBean.setMessageType("" + nextStatusListBean.getMessageType());
                        processBean.setOper("" + nextStatusListBean.getOper());
                        processBean.setPermissions(nextStatusListBean.getPermissions());
                        processBean.setRequestType("" + nextStatusListBean.getRequestType());
                        statusChange.setProcess(processBean);
                        statusChange.setFiles(new ArrayList<>());
                        requestStatusChange(statusChange);
                        break;

                    case 0://审核中
                    case 2://暂缓
                        // 撤回申请：取第一个 oper 为 1002 的状态
                        for (IncompleteDetailBean.NextStatusListBean nextStatusListBean1 : nextStatusList2) {
                            // Asks for confirmation first; only the sure callback sends the
                            // recall, and cancel does nothing.
                            if (nextStatusListBean1.getOper() == 1002) {
                                new HintDialog(this, R.style.customer_dialog, getString(R.string.incomplete_is_recall_apply) + "?",
                                        null, null,
                                        false, false, new HintDialog.CallBackClickListener() {
                                    @Override
                                    public void setSureClickListener(String text) {
                                        StatusChange statusChange = new StatusChange();
                                        statusChange.setDPRDId(id);
                                        StatusChange.ProcessBean processBean = new StatusChange.ProcessBean();
                                        processBean.setAfterStatus("" + nextStatusListBean1.getAfterStatus());
                                        processBean.setMessageType("" + nextStatusListBean1.getMessageType());
                                        processBean.setOper("" + nextStatusListBean1.getOper());
                                        processBean.setPermissions(nextStatusListBean1.getPermissions());
                                        processBean.setRequestType("" + nextStatusListBean1.getRequestType());
                                        statusChange.setProcess(processBean);
                                        // The recall goes through cancelApply, which, unlike the
                                        // other paths, sets no file list on the StatusChange.
                                        cancelApply(statusChange);
                                    }

                                    @Override
                                    public void setCancelClickListener() {

                                    }
                                }).show();
                                // Stops at the first matching entry, so only one confirmation
                                // opens.
                                break;
                            }
                        }
                        break;
                }
                break;


            case R.id.mnt_act_repairapplydetails_rl_action_Three:

                // Uses the third filtered entry in states 1 and 5 to 8; any other state does
                // nothing.
                switch (status) {
                    case 5://返厂
                    case 6://返厂失败
                    case 7://送店成功
                    case 8://送店失败
                    case 1://审核(通过)
                        IncompleteDetailBean.NextStatusListBean nextStatusListBean = nextStatusList2.get(2);
                        StatusChange statusChange = new StatusChange();
                        statusChange.setDPRDId(id);
                        StatusChange.ProcessBean processBean = new StatusChange.ProcessBean();
                        processBean.setAfterStatus("" + nextStatusListBean.getAfterStatus());
                        processBean.setMessageType("" + nextStatusListBean.getMessageType());
                        processBean.setOper("" + nextStatusListBean.getOper());
                        processBean.setPermissions(nextStatusListBean.getPermissions());
                        processBean.setRequestType("" + nextStatusListBean.getRequestType());
                        statusChange.setProcess(processBean);
                        statusChange.setFiles(new ArrayList<>());
                        requestStatusChange(statusChange);
                        break;

                    default:
                        return;
                }


                break;

        }
    }

    /**
     * Posts a recall StatusChange to the same status-change endpoint as requestStatusChange. On
     * code 200 it reloads the record and leaves the progress dialog for that reload's callback to
     * dismiss. On any other code it dismisses the dialog and toasts the error body text if there
     * is one; on a network failure it only dismisses.
     */
    final void cancelApply(StatusChange statusChange) {
        Call<ResponseBody> data = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .statusChange(statusChange);
        showDialog();
        data.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    requestDetail(id);
                } else {
                    dismissDialog();
                    if (response.errorBody() != null) {
                        try {
                            // string() reads the whole error body and can throw IOException, which
                            // is only logged.
                            ToastUtil.showShortToast(IncompleteDetailActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    /**
     * Opens the picture viewer at position i of imgs under request code 4, which onActivityResult
     * does not act on. The position indexes imgs, ordered by image type; with one image each of
     * types 1, 2 and 3, iv1, iv2 and iv3 open positions 0, 1 and 2.
     */
    private void lookImage(int i) {
        if (imgs != null && imgs.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(IncompleteDetailActivity.this,
                    LookPictureActivity.class);
            intent.putExtra("comefrom", "任务图片展示");
            intent.putExtra("listfile", imgs);
            intent.putExtra("DEL_STATUS", 1);
            Bundle data = new Bundle();
            data.putInt("position", i);
            intent.putExtras(data);
            startActivityForResult(intent,
                    4);
        }
    }

    /**
     * Fetches the record and redraws the screen from it: header text, thumbnails, step indicator,
     * messages, and the filtered next states behind the action buttons. It also stores status,
     * detailBean, imgs, nextList and nextStatusList2 for onClick. Whatever the outcome, it ends by
     * dismissing the progress dialog and finishing a refresh, so it also closes dialogs opened by
     * its callers.
     */
    private void requestDetail(String id) {
        Call<IncompleteDetailBean> productDetail = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .getProductDetail(id);
        if (isShow) {
            isShow = false;
            showDialog();
        }
        productDetail.enqueue(new RPlusCallBack<IncompleteDetailBean>() {
            @Override
            public void onResponse(Call<IncompleteDetailBean> call, Response<IncompleteDetailBean> response) {
                super.onResponse(call, response);
                // A non-200 code leaves every view and all stored state as they were, apart from
                // closing the dialog and the refresh.
                if (response.code() == 200) {
                    detailBean = response.body();
                    if (detailBean != null) {
                        store_name_tv.setText(detailBean.getStoreName());
                        product_name.setText(detailBean.getGoodsName());
                        product_group.setText(detailBean.getBrand());

                        // Kept as a local because the next-state filter below compares each
                        // entry's request type with it.
                        int requestType = detailBean.getRequestType();
                        // Request types outside 0 to 2 leave typeText null, which string
                        // concatenation prints as "null".
                        String typeText = null;
                        if (requestType == 0) {
                            typeText = getString(R.string.all_string);
                        } else if (requestType == 1) {
                            typeText = getString(R.string.maintain);
                        } else if (requestType == 2) {
                            typeText = getString(R.string.return_string);
                        }
                        detail1_tv.setText(getString(R.string.handling)+"："+ typeText);

                        // Keeps only the part before the first space; e.g. "X Y" shows "X", while
                        // a value with no space shows in full.
                        String[] arr = detailBean.getPerceiveDate().split(" ");
                        detail2_tv.setText(getString(R.string.find_time)+"：" + (arr[0]));

                        // Names are joined with commas, e.g. A, B and C give "A,B,C"; a null list
                        // skips the update and leaves the previous text.
                        List<IncompleteDetailBean.DPPCListBean> dppcList = detailBean.getDPPCList();
                        if (dppcList != null) {
                            String text3 = null;
                            for (IncompleteDetailBean.DPPCListBean listBean : dppcList) {
                                if (text3 == null) {
                                    text3 = listBean.getDPPCName();
                                } else {
                                    text3 += ("," + listBean.getDPPCName());
                                }
                            }
                            detail3_tv.setText(getString(R.string.store_product_type)+"："+ (text3));
                        }

                        // Same comma join as above, for the problem names.
                        List<IncompleteDetailBean.DPPListBean> dppList = detailBean.getDPPList();
                        if (dppList != null) {
                            String text4 = null;
                            for (IncompleteDetailBean.DPPListBean listBean : dppList) {
                                if (text4 == null) {
                                    text4 = listBean.getDPPName();
                                } else {
                                    text4 += ("," + listBean.getDPPName());
                                }
                            }
                            detail4_tv.setText(getString(R.string.lemons_problem)+"："+ (text4));
                        }

                        // Same comma join again, for the defect part names.
                        List<IncompleteDetailBean.DPPartListBean> dpPartList = detailBean.getDPPartList();
                        if (dpPartList != null) {
                            String text5 = null;
                            for (IncompleteDetailBean.DPPartListBean listBean : dpPartList) {
                                if (text5 == null) {
                                    text5 = listBean.getDPPartName();
                                } else {
                                    text5 += ("," + listBean.getDPPartName());
                                }
                            }
                            detail5_tv.setText(getString(R.string.defect_part)+"："+ (text5));
                        }

                        int defectPropType = detailBean.getDefectPropType();
                        String text6 = null;
                        if (defectPropType == 1) {
                            text6 = getString(R.string.guest_back);
                        } else if (defectPropType == 2) {
                            text6 = getString(R.string.sample);
                        } else if (defectPropType == 3) {
                            text6 = getString(R.string.brend_new);
                        }

                        detail6_tv.setText(getString(R.string.defect_type)+"："+ (text6));

                        // The extra detail line and iv3_view show only for type 1, which also
                        // fills that line with the range description.
                        if (defectPropType == 1) {
                            detail7_tv.setVisibility(View.VISIBLE);
                            iv3_view.setVisibility(View.VISIBLE);
                            String rangeDes = detailBean.getRangeDes();
                            detail7_tv.setText(getString(R.string.guest_time)+"："+ (rangeDes));
                        } else {
                            detail7_tv.setVisibility(View.GONE);
                            iv3_view.setVisibility(View.GONE);
                        }

                        String problemDes = detailBean.getProblemDes();
                        // Hidden for null or empty text rather than shown blank.
                        if (problemDes != null && !problemDes.equals("")) {
                            problem_tv.setVisibility(View.VISIBLE);
                            problem_tv.setText(problemDes);
                        } else {
                            problem_tv.setVisibility(View.GONE);
                        }

                        List<IncompleteDetailBean.ImgListBean> imgList = detailBean.getImgList();

                        // Sorts ascending by image type, e.g. types [3, 1, 2] become [1, 2, 3]. A
                        // null list makes the sort throw NullPointerException, which is caught so
                        // the null check below can skip the image block.
                        try {
                            Collections.sort(imgList, (o1, o2) -> (o1.getImgType() - o2.getImgType()));
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }

                        // imgs is rebuilt only when a list arrives, so a null list keeps the
                        // previous URLs.
                        if (imgList != null) {
                            imgs = new ArrayList<>();
                            for (IncompleteDetailBean.ImgListBean listBean : imgList) {

                                int imgType = listBean.getImgType();
                                String smallUrl = listBean.getSmallUrl();
                                // Every entry adds its mid-size URL to imgs, including types that
                                // have no thumbnail, while the thumbnails use the small URL.
                                imgs.add(listBean.getMidUrl());

                                // Types 1, 2 and 3 fill iv1, iv2 and iv3; the same drawable is
                                // shown while loading and when loading fails.
                                switch (imgType) {
                                    case 1:
                                        Picasso.get().load(smallUrl)
                                                .placeholder(R.drawable.image_unknowpic_vm)
                                                .error(R.drawable.image_unknowpic_vm)
                                                .into(iv1);
                                        break;
                                    case 2:
                                        Picasso.get().load(smallUrl)
                                                .placeholder(R.drawable.image_unknowpic_vm)
                                                .error(R.drawable.image_unknowpic_vm)
                                                .into(iv2);
                                        break;
                                    case 3:
                                        Picasso.get().load(smallUrl)
                                                .placeholder(R.drawable.image_unknowpic_vm)
                                                .error(R.drawable.image_unknowpic_vm)
                                                .into(iv3);
                                        break;
                                }

                            }
                        }

                        // Stored before setStatus because onClick reads this field later to decide
                        // what each action button does.
                        status = detailBean.getStatus();
                        setStatus(status);

                        List<IncompleteDetailBean.MessageListBean> messageList = detailBean.getMessageList();
                        if (messageList != null && messageList.size() > 0) {
                            // Puts the larger addDate first (the reverse of compareTo order); an
                            // empty or null list skips replaceData and keeps the messages already
                            // shown.
                            Collections.sort(messageList, (o1, o2) ->
                                    o2.getAddDate().compareTo(o1.getAddDate()));
                            adapter.replaceData(messageList);
                        }

                        // All three buttons are hidden first, so after a reload only those the
                        // rules below turn back on are visible.
                        actionOne.setVisibility(View.GONE);
                        actionTwo.setVisibility(View.GONE);
                        actionThree.setVisibility(View.GONE);

                        nextStatusList = detailBean.getNextStatusList();
                        // Cleared even when the new list is empty, so stale entries cannot drive
                        // the buttons.
                        nextStatusList2.clear();
                        if (nextStatusList != null && nextStatusList.size() > 0) {
                            nextList = new ArrayList<>();
                            for (IncompleteDetailBean.NextStatusListBean statusBean : nextStatusList) {
                                int oper = statusBean.getOper();
                                long permissions = statusBean.getPermissions();
                                long rights = Control.getControl().getMntRights();
                                // Bitmask check: an entry is allowed when it shares at least one
                                // set bit with the user's rights; e.g. rights 6 (binary 110) with
                                // permissions 4 gives 4 > 0, allowed, while permissions 8 gives 0,
                                // not allowed.
                                boolean isRights = (rights & permissions) > 0;

                                // An entry applies when its request type equals the record's, or
                                // when it is 0, which matches any record type.
                                if (requestType == statusBean.getRequestType() ||
                                        statusBean.getRequestType() == 0) {
                                    if (isRights) {
                                        // nextStatusList2 receives every allowed entry, but
                                        // nextList gets a label only for opers 0 to 8. An oper
                                        // 1002 entry is kept in nextStatusList2 without a label
                                        // and instead reveals the recall button. Labelled entries
                                        // are kept ahead of unlabelled ones, in nextList order, so
                                        // both lists share indexes.
                                        nextStatusList2.add(oper >= 0 && oper <= 8 ? nextList.size() : nextStatusList2.size(), statusBean);
                                        switch (oper) {
                                            case 0:
                                                nextList.add(getString(R.string.new_apply));
                                                break;

                                            case 1:
                                                nextList.add(getString(R.string.task_state_review_pass));
                                                break;

                                            case 2:
                                                nextList.add(getString(R.string.held));
                                                break;
                                            case 3:
                                                nextList.add(getString(R.string.refused));
                                                break;
                                            case 4:
                                                nextList.add(getString(R.string.restart_apply));
                                                break;

                                            case 5:
                                                nextList.add(getString(R.string.return_success));
                                                break;
                                            case 6:
                                                nextList.add(getString(R.string.return_fail));
                                                break;

                                            case 7:
                                                nextList.add(getString(R.string.sendto_success));
                                                break;
                                            case 8:
                                                nextList.add(getString(R.string.sendto_fail));
                                                break;

                                            // Recall shows on action two only while the record is
                                            // in state 0 or 2 and the current user added it; for
                                            // other users or states the entry is kept but no
                                            // button appears.
                                            case 1002:
                                                if ((status == 0 || status == 2) &&
                                                        (Control.getControl().getmUserDeatilInfo().getUserId())
                                                                .equals(detailBean.getAddUserId())) {
                                                    actionTwoTv.setBackgroundResource(R.drawable.icon_bm_bacrep);
                                                    actionTwo.setVisibility(View.VISIBLE);
                                                    actionTwoTv.setText(R.string.incomplete_recall);
                                                }
                                                break;
                                        }
                                    }
                                }

                            }

                            // Buttons are laid out only when some labelled entry survived; a list
                            // holding only recall shows just the recall button set above.
                            if (nextList.size() > 0) {
                                IncompleteDetailBean.NextStatusListBean listBean1;
                                int oper1 = 0;
                                switch (status) {
                                    // States 0, 2 and 3 get one button, which opens the choice
                                    // dialog in onClick.
                                    case 0://审核中
                                    case 2://暂缓
                                    case 3://审核(拒绝)
                                        actionOne.setVisibility(View.VISIBLE);
                                        actionOneTv.setBackgroundResource(R.drawable.icon_bm_send_approval);
                                        actionOneTv.setText(getString(R.string.check));
                                        break;

                                    case 1://审核(通过)
                                    case 5://返厂成功
                                    case 6://返厂失败
                                    case 7://送店成功
                                    case 8://送店失败
                                        // In states 1 and 5 to 8 the first two labelled entries go
                                        // on action one and action two, and any later ones get no
                                        // button. E.g. entries [oper 5, oper 6] show action one
                                        // with the return-success label on icon_bm_examine, and
                                        // action two on icon_bm_x.
                                        for (int i = 0; i < nextList.size(); i++) {
                                            listBean1 = nextStatusList2.get(i);
                                            oper1 = listBean1.getOper();
                                            if (i == 0) {
                                                // Opers other than 5 to 8 keep whatever background
                                                // action one last had.
                                                switch (oper1) {
                                                    case 5://返厂成功
                                                    case 7://送店成功
                                                        actionOneTv.setBackgroundResource(R.drawable.icon_bm_examine);
                                                        break;

                                                    case 6://返厂失败
                                                    case 8://送店失败
                                                        actionOneTv.setBackgroundResource(R.drawable.icon_bm_x);
                                                        break;
                                                }
                                                actionOne.setVisibility(View.VISIBLE);
                                                actionOneTv.setText(nextList.get(i));
                                            } else if (i == 1) {
                                                actionTwoTv.setBackgroundResource(R.drawable.icon_bm_x);
                                                actionTwo.setVisibility(View.VISIBLE);
                                                actionTwoTv.setText(nextList.get(i));

                                            }
                                        }
                                        break;
                                }
                            }

                        } else {
                            // With no next states no button is shown; the earlier hide already did
                            // this, so this branch only repeats it.
                            actionOne.setVisibility(View.GONE);
                            actionTwo.setVisibility(View.GONE);
                            actionThree.setVisibility(View.GONE);
                        }

                    }
                }
                // Runs for every response code, including 200 with a null body, so the dialog and
                // the refresh always end.
                dismissDialog();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Call<IncompleteDetailBean> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Draws the three-step progress indicator for a status: step texts, text colours, circle
     * drawables and connector line colours, all applied together at the end. Statuses with no
     * case, such as 4, 7 and 8, keep the empty strings and zero values, so the texts are blank and
     * colour 0, which is fully transparent, is applied.
     */
    private void setStatus(int status) {

        String status_one = "";
        String status_two = "";
        String status_three = "";

        int color_one = 0;
        int color_two = 0;
        int color_three = 0;

        int rd_one = 0;
        int rd_two = 0;
        int rd_three = 0;

        int line1 = 0;
        int line2 = 0;

        // Steps that are done or current are blue, and later steps and their line are gray; e.g.
        // state 0 colours step three and line two gray.
        switch (status) {
            case 0://审核中
                status_one = getResources().getString(R.string.new_apply);
                status_two = getResources().getString(R.string.Approving);
                status_three = getResources().getString(R.string.wait);

                color_one = getResources().getColor(R.color.blue_3c85d9);
                color_two = getResources().getColor(R.color.blue_3c85d9);
                color_three = getResources().getColor(R.color.second_gray);

                rd_one = R.drawable.incomplete_status3;
                rd_two = R.drawable.incomplete_status2;
                rd_three = R.drawable.incomplete_status1;

                line1 = getResources().getColor(R.color.blue_3c85d9);
                line2 = getResources().getColor(R.color.second_gray);
                break;

            case 1://审核(通过)
                status_one = getResources().getString(R.string.new_apply);
                status_two = getResources().getString(R.string.check_pass);
                status_three = getResources().getString(R.string.wait);

                color_one = getResources().getColor(R.color.blue_3c85d9);
                color_two = getResources().getColor(R.color.blue_3c85d9);
                color_three = getResources().getColor(R.color.blue_3c85d9);

                rd_one = R.drawable.incomplete_status3;
                rd_two = R.drawable.incomplete_status3;
                rd_three = R.drawable.incomplete_status2;

                line1 = getResources().getColor(R.color.blue_3c85d9);
                line2 = getResources().getColor(R.color.blue_3c85d9);
                break;

            case 2://暂缓
                status_one = getResources().getString(R.string.new_apply);
                status_two = getResources().getString(R.string.undetermined);
                status_three = getResources().getString(R.string.wait);

                color_one = getResources().getColor(R.color.blue_3c85d9);
                color_two = getResources().getColor(R.color.blue_3c85d9);
                color_three = getResources().getColor(R.color.second_gray);

                rd_one = R.drawable.incomplete_status3;
                rd_two = R.drawable.incomplete_status2;
                rd_three = R.drawable.incomplete_status1;

                line1 = getResources().getColor(R.color.blue_3c85d9);
                line2 = getResources().getColor(R.color.second_gray);
                break;

            case 3://拒绝
                status_one = getResources().getString(R.string.new_apply);
                status_two = getResources().getString(R.string.mtn_sdk_refuse);
                status_three = getResources().getString(R.string.cancle);

                color_one = getResources().getColor(R.color.blue_3c85d9);
                color_two = getResources().getColor(R.color.blue_3c85d9);
                color_three = getResources().getColor(R.color.blue_3c85d9);

                rd_one = R.drawable.incomplete_status3;
                rd_two = R.drawable.incomplete_status4;
                rd_three = R.drawable.incomplete_status4;

                line1 = getResources().getColor(R.color.blue_3c85d9);
                line2 = getResources().getColor(R.color.blue_3c85d9);
                break;

            case 5://返厂成功
                status_one = getResources().getString(R.string.new_apply);
                status_two = getResources().getString(R.string.check_pass);
                status_three = getResources().getString(R.string.return_success);

                color_one = getResources().getColor(R.color.blue_3c85d9);
                color_two = getResources().getColor(R.color.blue_3c85d9);
                color_three = getResources().getColor(R.color.blue_3c85d9);

                rd_one = R.drawable.incomplete_status3;
                rd_two = R.drawable.incomplete_status3;
                rd_three = R.drawable.incomplete_status3;

                line1 = getResources().getColor(R.color.blue_3c85d9);
                line2 = getResources().getColor(R.color.blue_3c85d9);
                break;

            case 6://返厂失败
                status_one = getResources().getString(R.string.new_apply);
                status_two = getResources().getString(R.string.check_pass);
                status_three = getResources().getString(R.string.return_fail);

                color_one = getResources().getColor(R.color.blue_3c85d9);
                color_two = getResources().getColor(R.color.blue_3c85d9);
                color_three = getResources().getColor(R.color.blue_3c85d9);

                rd_one = R.drawable.incomplete_status3;
                rd_two = R.drawable.incomplete_status3;
                rd_three = R.drawable.incomplete_status4;

                line1 = getResources().getColor(R.color.blue_3c85d9);
                line2 = getResources().getColor(R.color.blue_3c85d9);
                break;

        }

        status_one_tv.setText(status_one);
        status_one_tv.setTextColor(color_one);

        status_two_tv.setText(status_two);
        status_two_tv.setTextColor(color_two);

        status_three_tv.setText(status_three);
        status_three_tv.setTextColor(color_three);

        circle1_iv.setImageResource(rd_one);
        circle2_iv.setImageResource(rd_two);
        circle3_iv.setImageResource(rd_three);

        line1_view.setBackgroundColor(line1);
        line2_view.setBackgroundColor(line2);


    }

    /**
     * Posts a StatusChange. On code 200 it reloads the record, whose callback closes the progress
     * dialog opened here. On other codes it toasts the error body text, if there is one, and
     * closes the dialog; on a network failure it only closes it.
     */
    private void requestStatusChange(StatusChange statusChange) {

        Call<ResponseBody> data = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .statusChange(statusChange);

        showDialog();

        data.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    // Keeps requestDetail from opening a second progress dialog on top of the one
                    // already shown.
                    isShow = false;
                    requestDetail(id);
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(IncompleteDetailActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    /**
     * Creates a fresh progress fragment on each call and overwrites syncProgress, so dismissDialog
     * can only reach the one shown last.
     */
    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    /**
     * Dismisses only when a dialog exists and is showing, so calling it with no dialog up does
     * nothing.
     */
    private void dismissDialog() {
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

    /**
     * Result code 2 under request code 8, from the status screen or the message screen, triggers a
     * reload with the progress dialog shown; other results, such as the picture viewer's under
     * code 4, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2 && requestCode == 8) {
            showDialog();
            requestDetail(id);
        }
    }

}
