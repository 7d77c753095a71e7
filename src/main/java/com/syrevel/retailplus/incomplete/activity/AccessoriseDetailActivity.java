/*
 * Shows one record fetched by the "ID" intent extra and lets the user move it to another status.
 * requestDetail fills a list header with store, product, request type, images, accessories and a
 * three-step status tracker, plus the message history below it. It then filters the record's
 * next-status entries by request type and the user's rights into two lists: nextList holds the
 * labels and nextStatusList2 the matching entries. These decide which of three action buttons
 * appear. onClick turns a chosen entry into a StatusChange and posts it, or opens another screen.
 * A successful post, or result code 2 from a screen started with request code 8, reloads the
 * detail while the progress fragment in syncProgress stays shown.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.syrevel.retailplus.incomplete.adapter.AccessoriseListAdapter;
import com.syrevel.retailplus.incomplete.adapter.IncompleteDetailAdapter;
import com.syrevel.retailplus.incomplete.model.HandlingTypeBean;
import com.syrevel.retailplus.incomplete.model.IncompleteDetailBean;
import com.syrevel.retailplus.incomplete.model.ResultTypeChange;
import com.syrevel.retailplus.incomplete.model.StatusChange;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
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
 * Implements ActivityInterface, whose findView, initData and addAction run in that order from
 * onCreate. It is also the single click listener for every view registered in addAction.
 */
public class AccessoriseDetailActivity extends BaseAdapterActivity implements ActivityInterface, View.OnClickListener {

    private View mnt_act_main_iv_back;
    /**
     * Rebuilt on each action-one tap while status is 0, 2 or 3, so it always reflects the latest
     * nextList.
     */
    private CustomerDialog mDialogStatus;
    private View messageView;//历史进程
    private View actionOne;  //一验证
    private View actionTwo;  //二验证
    private View actionThree;//三验证
    private TextView actionOneTv;
    private TextView actionTwoTv;
    private TextView actionThreeTv;
    /**
     * Inflated in onCreate with no parent and added as the adapter header in initData. Most detail
     * views live inside it, so it must exist before findView runs.
     */
    private View detailHead;
    /**
     * Message history shown under the header; starts empty and is filled through replaceData in
     * requestDetail.
     */
    private IncompleteDetailAdapter adapter;
    private ImageView circle1_iv;
    private View line1_view;
    private ImageView circle2_iv;
    private ImageView circle3_iv;
    private View line2_view;
    private TextView status_one_tv;
    private TextView status_three_tv;
    private TextView status_two_tv;
    private TextView store_name_tv;
    private View product_message_view;
    private TextView product_name;
    private TextView product_group;
    private TextView detail1_tv;
    private TextView detail3_tv;
    private TextView detail4_tv;
    private TextView problem_tv;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private View iv1_view;
    private View iv2_view;
    private View iv3_view;
    private RecyclerView recycle_accessorise;
    private RecyclerView recycler_view;
    /**
     * Body of the latest successful detail load; null before the first one, which the product
     * click checks.
     */
    private IncompleteDetailBean detailBean;
    /**
     * Medium-size URLs of every image in record order, handed to LookPictureActivity; only the
     * first three also get thumbnails.
     */
    private ArrayList<String> imgs;
    private SmartRefreshLayout refreshLayout;
    /**
     * Unfiltered next-status entries from the latest detail response.
     */
    private List<IncompleteDetailBean.NextStatusListBean> nextStatusList;
    /**
     * Created once in onCreate and reused for every handling-type choice.
     */
    private KpiSettingListDialog listDialog;
    /**
     * Filtered next-status entries. Entries with opers 0 to 8 come first, in the same order as
     * their nextList labels, and 1002 entries follow. Example: received opers 1002, 5, 6 end up as
     * 5, 6, 1002.
     */
    private List<IncompleteDetailBean.NextStatusListBean> nextStatusList2;
    /**
     * Labels for the kept entries with opers 0 to 8. It stays null until a detail arrives with a
     * non-empty next list, and the action-one click checks that.
     */
    private ArrayList<String> nextList;
    /**
     * Record status from the latest detail. It is -1 until the first load, and -1 matches no case
     * in onClick, so actions one and two do nothing before data arrives.
     */
    private int status = -1;
    private View img_des_view;
    /**
     * Most recent progress fragment; each showDialog call replaces the reference.
     */
    private CancelProgressFragment syncProgress;
    /**
     * Result types from the last handling-type request; its order matches handlingStrs, so a list
     * index maps back to a type.
     */
    private List<HandlingTypeBean> handlingTypeBean;
    /**
     * Descriptions shown in listDialog, cleared and rebuilt on each handling-type response.
     */
    private List<String> handlingStrs;
    /**
     * Record id from the "ID" extra; sent as DPRDId in every change request and used for every
     * reload.
     */
    String id;
    /**
     * True only until the first requestDetail call, so that call is the only load that opens its
     * own progress. Later loads rely on a progress the caller already opened, or on the refresh
     * header.
     */
    private boolean isShow;
    @Override
    @SingleClick
    public void onClick(View view) {
        // Dispatches by view id. Action taps build a StatusChange from an entry of
        // nextStatusList2; the position they use depends on the current status.
        int i = view.getId();
        switch (i) {
            case R.id.mnt_act_main_iv_back:
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                break;
            // Action one: for statuses 0, 2 and 3 it opens a menu of all kept options; for
            // statuses 1 and 5 to 8 it applies the first option directly.
            case R.id.mnt_act_repairapplydetails_rl_action_one:
                if(nextList != null){
                    switch (status){
                        case 0:
                        case 2:
                        case 3:
                            // Copy of the labels handed to the dialog, so the dialog's list
                            // doesn't share the nextList reference.
                            List<String> tempList = new ArrayList<>();
                            for (int k = 0; k < nextList.size(); k++) {
                                tempList.add(k,nextList.get(k));
                            }
                            List<Integer> icoList = new ArrayList<>();
                            List<View.OnClickListener> clickList = new ArrayList<>();
                            // Builds icons and click handlers in the same positions as tempList.
                            // Recall entries (1002) are skipped because they belong to action two.
                            // Because they sit after every 0 to 8 entry, skipping them keeps the
                            // positions aligned: with entries 5, 6, 1002, handler 0 is for oper 5
                            // and handler 1 for oper 6.
                            for (int j1 = 0; j1 < nextStatusList2.size(); j1++) {
                                int oper = nextStatusList2.get(j1).getOper();
                                if(oper == 1002){
                                    continue;
                                }
                                // Icon by oper: 0, 1, 5 and 7 get the green tick; 2 and 4 get the
                                // undetermined icon; 3, 6 and 8 get the red cross.
                                switch (oper){
                                    case 0:
                                    case 1:
                                    case 5:
                                    case 7:
                                        icoList.add(R.drawable.icon_bm_greentick);
                                        break;
                                    case 2:
                                    case 4:
                                        icoList.add(R.drawable.icon_bm_undetermined);
                                        break;
                                    case 3:
                                    case 6:
                                    case 8:
                                        icoList.add(R.drawable.icon_bm_redcross);
                                        break;
                                }
                                // Effectively final copy of the loop index for the lambda. The
                                // entry is read again from nextStatusList2 at tap time.
                                int finalJ = j1;
                                clickList.add((v)->{
                                    IncompleteDetailBean.NextStatusListBean httpUrl = nextStatusList2.get(finalJ);
                                    // Opers 2 and 3 open IncompleteMessageActivity with the
                                    // StatusChange and no files set, using request code 8 so a
                                    // result of 2 reloads the detail. Every other oper posts at
                                    // once with an empty file list.
                                    if(httpUrl.getOper() == 2 || httpUrl.getOper() == 3){
                                        StatusChange statusChange = new StatusChange();
                                        statusChange.setDPRDId(id);
                                        StatusChange.ProcessBean processBean = new StatusChange.ProcessBean();
                                        // Numeric fields are turned into strings with +"" because
                                        // these ProcessBean setters take text; permissions is
                                        // passed as is.
                                        processBean.setAfterStatus(httpUrl.getAfterStatus()+"");
                                        processBean.setMessageType(httpUrl.getMessageType()+"");
                                        processBean.setOper(httpUrl.getOper()+"");
                                        processBean.setPermissions(httpUrl.getPermissions());
                                        processBean.setRequestType(httpUrl.getRequestType()+"");
                                        statusChange.setProcess(processBean);
                                        Intent intent = new Intent(AccessoriseDetailActivity.this,IncompleteMessageActivity.class);
                                        intent.putExtra("statusChange",statusChange);
                                        startActivityForResult(intent,8);
                                    }else{
                                        StatusChange statusChange = new StatusChange();
                                        statusChange.setDPRDId(id);
                                        StatusChange.ProcessBean processBean = new StatusChange.ProcessBean();
                                        processBean.setAfterStatus(httpUrl.getAfterStatus()+"");
                                        processBean.setMessageType(httpUrl.getMessageType()+"");
                                        processBean.setOper(httpUrl.getOper()+"");
                                        processBean.setPermissions(httpUrl.getPermissions());
                                        processBean.setRequestType(httpUrl.getRequestType()+"");
                                        statusChange.setProcess(processBean);
                                        statusChange.setFiles(new ArrayList<>());
                                        requestStatusChange(statusChange);
                                    }
                                });
                            }
                            // The dialog receives the labels, handlers and icons as parallel
                            // lists; the null last argument is passed as is.
                            mDialogStatus = new CustomerDialog(AccessoriseDetailActivity.this,
                                    R.style.customer_dialog, tempList, clickList,icoList,null);
                            mDialogStatus.show();
                            break;
                        // For these statuses requestDetail sets action one's label from nextList
                        // position 0, so the tap uses the entry at the same position.
                        case 1:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            // Valid only when at least one 0 to 8 entry was kept; action one is
                            // made visible only in that case.
                            IncompleteDetailBean.NextStatusListBean httpUrl = nextStatusList2.get(0);
                            StatusChange statusChange = new StatusChange();
                            statusChange.setDPRDId(id);
                            StatusChange.ProcessBean processBean = new StatusChange.ProcessBean();
                            processBean.setAfterStatus(httpUrl.getAfterStatus()+"");
                            processBean.setMessageType(httpUrl.getMessageType()+"");
                            processBean.setOper(httpUrl.getOper()+"");
                            processBean.setPermissions(httpUrl.getPermissions());
                            processBean.setRequestType(httpUrl.getRequestType()+"");
                            statusChange.setProcess(processBean);
                            statusChange.setFiles(new ArrayList<>());
                            requestStatusChange(statusChange);
                            break;
                    }
                }
                break;
            // Action two is the recall button for statuses 0 and 2, and the second option for
            // statuses 1 and 5 to 8.
            case R.id.mnt_act_repairapplydetails_rl_action_two:
                // Finds the first recall entry (oper 1002), asks for confirmation, and sends it
                // through cancelApply. The break ends the search at the first match. The
                // visibility check in requestDetail already required that the current user created
                // the record.
                if(status == 0 || status == 2){
                    for (IncompleteDetailBean.NextStatusListBean nextStatusListBean : nextStatusList2) {
                        if(nextStatusListBean.getOper() == 1002){
                            IncompleteDetailBean.NextStatusListBean recallBean = nextStatusListBean;
                            new HintDialog(AccessoriseDetailActivity.this, R.style.customer_dialog,
                                    getString(R.string.incomplete_is_recall_apply)+"?", null, null, false, false,
                                    new HintDialog.CallBackClickListener() {
                                        @Override
                                        public void setSureClickListener(String etStr) {
                                            StatusChange statusChange = new StatusChange();
                                            statusChange.setDPRDId(id);
                                            StatusChange.ProcessBean processBean = new StatusChange.ProcessBean();
                                            processBean.setAfterStatus(recallBean.getAfterStatus()+"");
                                            processBean.setMessageType(recallBean.getMessageType()+"");
                                            processBean.setOper(recallBean.getOper()+"");
                                            processBean.setPermissions(recallBean.getPermissions());
                                            processBean.setRequestType(recallBean.getRequestType()+"");
                                            statusChange.setProcess(processBean);
                                            cancelApply(statusChange);
                                        }

                                        @Override
                                        public void setCancelClickListener() {

                                        }
                                    }).show();
                            break;
                        }
                    }
                }else if(status == 1 || status == 5 || status == 6 || status == 7 || status == 8){
                    // Matches the label requestDetail put on action two from nextList position 1.
                    IncompleteDetailBean.NextStatusListBean httpUrl = nextStatusList2.get(1);
                    StatusChange statusChange = new StatusChange();
                    statusChange.setDPRDId(id);
                    StatusChange.ProcessBean processBean = new StatusChange.ProcessBean();
                    processBean.setAfterStatus(httpUrl.getAfterStatus()+"");
                    processBean.setMessageType(httpUrl.getMessageType()+"");
                    processBean.setOper(httpUrl.getOper()+"");
                    processBean.setPermissions(httpUrl.getPermissions());
                    processBean.setRequestType(httpUrl.getRequestType()+"");
                    statusChange.setProcess(processBean);
                    statusChange.setFiles(new ArrayList<>());
                    requestStatusChange(statusChange);
                }
                break;
            // Action three appears only when an entry with oper 1001 passes the filters; it starts
            // the handling-type selection.
            case R.id.mnt_act_repairapplydetails_rl_action_Three:
                requestHandlingType();
                break;
            case R.id.product_message_view:
                // Ignored until a detail has loaded; sends the goods id with Index 1 to the
                // product screen.
                if(detailBean != null){
                    Intent intent = new Intent(AccessoriseDetailActivity.this,ProductMessageActivity.class);
                    intent.putExtra("GoodsInfoId",detailBean.getGoodsInfoId());
                    intent.putExtra("Index",1);
                    startActivity(intent);
                }
                break;
            // Thumbnails 1 to 3 show the first three images, so positions 0 to 2 are also their
            // indexes in imgs.
            case R.id.iv1:
                lookImage(0);
                break;
            case R.id.iv2:
                lookImage(1);
                break;
            case R.id.iv3:
                lookImage(2);
                break;
            case R.id.mnt_act_repairapplydetails_rl_message:
                // Opens the status history with request code 8, so a result of 2 reloads this
                // record.
                Intent statusIntent = new Intent(AccessoriseDetailActivity.this, IncompleteStatusActivity.class);
                statusIntent.putExtra("id",id);
                startActivityForResult(statusIntent,8);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These fields are set before super.onCreate so they exist before any later step or
        // callback reads them.
        handlingStrs = new ArrayList<>();
        isShow = true;
        listDialog = KpiSettingListDialog.newInstance(0);
        nextStatusList2 = new ArrayList<>();
        // Must come before setContentView, because Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessorise_detail);
        // Inflated before findView, which reads most header views from it.
        detailHead = getLayoutInflater().inflate(R.layout.accessorise_detail_head, null);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mnt_act_main_iv_back = findViewById(R.id.mnt_act_main_iv_back);    //返回键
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
        detail3_tv = detailHead.findViewById(R.id.detail3_tv);
        detail4_tv = detailHead.findViewById(R.id.detail4_tv);
        problem_tv = detailHead.findViewById(R.id.problem_tv);
        iv1 = detailHead.findViewById(R.id.iv1);
        iv2 = detailHead.findViewById(R.id.iv2);
        iv3 = detailHead.findViewById(R.id.iv3);
        iv1_view = detailHead.findViewById(R.id.iv1_view);
        iv2_view = detailHead.findViewById(R.id.iv2_view);
        iv3_view = detailHead.findViewById(R.id.iv3_view);
        img_des_view = detailHead.findViewById(R.id.img_des_view);
        recycle_accessorise = detailHead.findViewById(R.id.recycle_accessorise);
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("ID");
        LinearLayoutManager recycle = new LinearLayoutManager(this);
        recycle_accessorise.setLayoutManager(recycle);
        // The accessory list sits inside the header of recycler_view; turning off its nested
        // scrolling leaves scrolling to the outer list.
        recycle_accessorise.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        // Starts with an empty list; the header is added at once so the detail shows even when
        // there are no messages.
        adapter = new IncompleteDetailAdapter(new ArrayList<>(), 1);
        recycler_view.setAdapter(adapter);
        adapter.addHeaderView(detailHead);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Pull-down reloads the same id; load-more is turned off because the detail arrives in one
        // response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> requestDetail(id));
        // isShow is still true here, so this first load opens the progress fragment.
        requestDetail(id);
    }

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


    /** 取消申请*/
    final void cancelApply(StatusChange statusChange){
        Call<ResponseBody> responseBodyCall = RPlusHttpUtils.getInstance()
                .createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .statusChange(statusChange);
        showDialog();
        responseBodyCall.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if(response.code() == 200){
                    requestDetail(id);
                }else{
                    dismissDialog();
                    if(response.errorBody() != null){
                        try {
                            // Reading the error body can throw IOException, which is only printed.
                            ToastUtil.showShortToast(AccessoriseDetailActivity.this,response.errorBody().string());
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
     * Does nothing when the record had no images. Otherwise it opens the viewer on all medium URLs
     * at the given position, with request code 4, which onActivityResult does not handle.
     */
    private void lookImage(int position) {
        if(imgs != null && imgs.size() > 0){
            Intent intent = new Intent();
            intent.setClass(this, LookPictureActivity.class);
            intent.putExtra("comefrom", "任务图片展示");
            intent.putExtra("listfile", imgs);
            intent.putExtra("DEL_STATUS", 1);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * Loads the record and redraws the header, tracker, message list and action buttons from it.
     * Every response or failure ends by dismissing the progress and finishing the refresh; a
     * non-200 code or an empty body changes nothing else.
     */
    private void requestDetail(String id){
        Call<IncompleteDetailBean> productDetail = RPlusHttpUtils.getInstance()
                .createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .getProductDetail(id);
        // Only the first call opens a progress itself. Pull-to-refresh then shows only the refresh
        // header, and the other callers open their own progress first.
        if(isShow){
            isShow = false;
            showDialog();
        }

        productDetail.enqueue(new RPlusCallBack<IncompleteDetailBean>() {
            @Override
            public void onResponse(Call<IncompleteDetailBean> call, Response<IncompleteDetailBean> response) {
                super.onResponse(call, response);
                if(response.code() == 200){
                    detailBean = response.body();
                    if(detailBean != null){
                        //刷新head
                        store_name_tv.setText(detailBean.getStoreName());
                        product_name.setText(detailBean.getGoodsName());
                        product_group.setText(detailBean.getBrand());
                        // Kept for the next-status filter further down, as well as for the label
                        // here.
                        int requestType = detailBean.getRequestType();
                        String requestTypeDes = null;
                        // Request types 0, 1 and 2 map to the all, maintain and return labels.
                        switch (requestType){
                            case 0:
                                requestTypeDes = getString(R.string.all_string);
                                break;
                            case 1:
                                requestTypeDes = getString(R.string.maintain);
                                break;
                            case 2:
                                requestTypeDes = getString(R.string.return_to);
                                break;
                        }
                        detail1_tv.setText(getString(R.string.handling)+"："+requestTypeDes);
                        int defectPropType = detailBean.getDefectPropType();
                        String defectDes = null; //用于记录品项性质；
                        // Item kind 1, 2 or 3 selects the customer-return, sample or brand-new
                        // label.
                        if(defectPropType == 1){
                            defectDes = getString(R.string.guest_back);
                        }else if(defectPropType == 2){
                            defectDes = getString(R.string.sample);
                        }else if(defectPropType == 3){
                            defectDes = getString(R.string.brend_new);
                        }
                        detail3_tv.setText(getString(R.string.apply_type)+"："+defectDes);
                        // The extra range line only applies to kind 1; other kinds hide it.
                        if(defectPropType == 1){
                            detail4_tv.setVisibility(View.VISIBLE);
                            String rangeDes = detailBean.getRangeDes();
                            detail4_tv.setText(getString(R.string.guest_time)+"："+rangeDes);
                        }else{
                            detail4_tv.setVisibility(View.GONE);
                        }
                        String problemDes = detailBean.getProblemDes();
                        // The problem text is hidden when null or empty.
                        if(problemDes != null && !problemDes.equals("")){
                            problem_tv.setVisibility(View.VISIBLE);
                            problem_tv.setText(problemDes);
                        }else{
                            problem_tv.setVisibility(View.GONE);
                        }

                        List<IncompleteDetailBean.ImgListBean> imgList = detailBean.getImgList();
                        // imgs and all three thumbnail containers are reset first, so a reload
                        // with fewer images hides thumbnails left over from the previous record.
                        imgs = new ArrayList<>();
                        iv1_view.setVisibility(View.GONE);
                        iv2_view.setVisibility(View.GONE);
                        iv3_view.setVisibility(View.GONE);
                        if(imgList != null && imgList.size() > 0){
                            for (int i = 0; i < imgList.size(); i++) {
                                IncompleteDetailBean.ImgListBean imgListBean = imgList.get(i);
                                String url = imgListBean.getSmallUrl();
                                int imgType = imgListBean.getImgType();
                                // The viewer gets the medium URL and the thumbnail loads the small
                                // URL. The loop adds every image's URL to imgs, but only positions
                                // 0 to 2 get a visible thumbnail.
                                imgs.add(imgListBean.getMidUrl());
                                switch (i){
                                    case 0:
                                        iv1_view.setVisibility(View.VISIBLE);
                                        // Picasso shows the same unknown-picture drawable while
                                        // loading and on error.
                                        Picasso.get().load(url)
                                                .placeholder(R.drawable.image_unknowpic_vm)
                                                .error(R.drawable.image_unknowpic_vm).into(iv1);
                                        break;
                                    case 1:
                                        iv2_view.setVisibility(View.VISIBLE);
                                        Picasso.get().load(url)
                                                .placeholder(R.drawable.image_unknowpic_vm)
                                                .error(R.drawable.image_unknowpic_vm).into(iv2);
                                        break;
                                    case 2:
                                        iv3_view.setVisibility(View.VISIBLE);
                                        Picasso.get().load(url)
                                                .placeholder(R.drawable.image_unknowpic_vm)
                                                .error(R.drawable.image_unknowpic_vm).into(iv3);
                                        break;
                                }
                            }
                        }
                        // The block holding the problem text and images is hidden only when the
                        // text and all three thumbnails are hidden.
                        if(problem_tv.getVisibility() == View.GONE &&
                                iv1_view.getVisibility() == View.GONE &&
                                iv2_view.getVisibility() == View.GONE &&
                                iv3_view.getVisibility() == View.GONE ){
                            img_des_view.setVisibility(View.GONE);
                        }else{
                            img_des_view.setVisibility(View.VISIBLE);
                        }

                        List<IncompleteDetailBean.AccessoriesBean> accessories = detailBean.getAccessories();
                        // A new adapter is created for the accessory list on every load.
                        AccessoriseListAdapter accessoriseListAdapter = new AccessoriseListAdapter(accessories);
                        recycle_accessorise.setAdapter(accessoriseListAdapter);
                        // Stored before the action setup below, which uses it, and read later by
                        // onClick.
                        status = detailBean.getStatus();
                        setStatus(status);
                        List<IncompleteDetailBean.MessageListBean> messageList = detailBean.getMessageList();
                        if(messageList != null && messageList.size() > 0){
                            // Comparing t1 to the first item reverses the natural order of
                            // getAddDate, so the newest message comes first. A null or empty list
                            // leaves the previously shown messages in place.
                            Collections.sort(messageList, (messageListBean, t1) -> t1.getAddDate().compareTo(messageListBean.getAddDate()));
                            adapter.replaceData(messageList);
                        }
                        nextStatusList = detailBean.getNextStatusList();
                        // Cleared on every load so entries from an earlier load can't pair with
                        // the new labels.
                        nextStatusList2.clear();
                        if(nextStatusList != null && nextStatusList.size() > 0){
                            nextList = new ArrayList<>();
                            // All actions are hidden first; the loop and the status switch then
                            // show only those that apply.
                            actionOne.setVisibility(View.GONE);
                            actionTwo.setVisibility(View.GONE);
                            actionThree.setVisibility(View.GONE);
                            for (IncompleteDetailBean.NextStatusListBean nextStatusListBean : nextStatusList) {
                                int oper = nextStatusListBean.getOper();
                                // The user's rights and the entry's permission are bit masks; any
                                // shared bit passes. Example: rights 6 and permission 4 give 4,
                                // which passes; rights 6 and permission 1 give 0, which fails.
                                boolean permission = (Control.getControl().getMntRights() & nextStatusListBean.getPermissions()) > 0;
                                // An entry applies when its request type equals the record's, or
                                // is 0, which matches any type.
                                if((requestType == nextStatusListBean.getRequestType() || nextStatusListBean.getRequestType() == 0) && permission){
                                    switch (oper){
                                        case 0:
                                            nextList.add(getString(R.string.new_apply)) ;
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
                                        case 1001:
                                            // Oper 1001 adds no label; it only reveals action
                                            // three.
                                            actionThree.setVisibility(View.VISIBLE);
                                            break;
                                        case 1002:
                                            // The recall button is shown only while status is 0 or
                                            // 2, and only to the user who created the record.
                                            if((status == 0 || status == 2) && Control.getControl().getmUserDeatilInfo().getUserId().equals(detailBean.getAddUserId())){
                                                actionTwoTv.setBackgroundResource(R.drawable.icon_bm_bacrep);
                                                actionTwo.setVisibility(View.VISIBLE);
                                                actionTwoTv.setText(R.string.incomplete_recall);
                                            }
                                            break;
                                    }
                                    // nextStatusList2 keeps opers 0-8 and 1002. Oper 1001 is not
                                    // stored; it only reveals action three. nextList receives
                                    // labels for opers 0-8 only, and those entries are kept ahead
                                    // of 1002 in nextList order, so both lists share indexes.
                                    if(oper == 0||oper == 1||oper == 2||oper == 3||oper == 4||oper == 5||oper == 6||oper == 7||oper == 8||oper == 1002){
                                        nextStatusList2.add(oper == 1002 ? nextStatusList2.size() : nextList.size() - 1, nextStatusListBean);
                                    }
                                }
                            }
                            // With no labels, actions one and two stay hidden, except for a recall
                            // button shown above.
                            if(nextList.size() > 0){
                                switch (status){
                                    // Statuses 0, 2 and 3 show one action-one button that opens
                                    // the full option menu in onClick.
                                    case 0:
                                    case 2:
                                    case 3:
                                        actionOne.setVisibility(View.VISIBLE);
                                        actionOneTv.setBackgroundResource(R.drawable.icon_bm_send_approval);
                                        actionOneTv.setText(getString(R.string.check));
                                        break;
                                    case 1:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                        // For statuses 1 and 5 to 8, the first label goes on
                                        // action one and the second on action two; any further
                                        // labels get no button. get(i) lines up with nextList(i)
                                        // because the 0 to 8 entries lead nextStatusList2.
                                        for (int i = 0; i < nextList.size(); i++) {
                                            int oper = nextStatusList2.get(i).getOper();
                                            if(i == 0){
                                                // Opers 5 and 7 get the examine icon and 6 and 8 the
                                                // cross; other opers keep the background action one
                                                // already had.
                                                switch (oper){
                                                    case 5:
                                                    case 7:
                                                        actionOneTv.setBackgroundResource(R.drawable.icon_bm_examine);
                                                        break;
                                                    case 6:
                                                    case 8:
                                                        actionOneTv.setBackgroundResource(R.drawable.icon_bm_x);
                                                        break;
                                                }
                                                actionOne.setVisibility(View.VISIBLE);
                                                actionOneTv.setText(nextList.get(i));
                                            }else if(i == 1){
                                                actionTwoTv.setBackgroundResource(R.drawable.icon_bm_x);
                                                actionTwo.setVisibility(View.VISIBLE);
                                                actionTwoTv.setText(nextList.get(i));
                                            }
                                        }
                                        break;
                                }
                            }
                        }else{
                            // With no next entries, actions one and two are hidden, while action
                            // three keeps its visibility from the previous load.
                            actionOne.setVisibility(View.GONE);
                            actionTwo.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs for every response code, which also closes a progress opened by a caller
                // before a reload.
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

    /**状态圆点设置*/
    private void setStatus(int status){
        // Defaults apply to any status not listed, such as 4 or -1: empty labels and zero colours
        // and resources.
        String one = "";
        String two = "";
        String three = "";
        int oneColor = 0;
        int twoColor = 0;
        int threeColor = 0;
        int circle1 = 0;
        int circle2 = 0;
        int circle3 = 0;
        int lineColor1 = 0;
        int lineColor2 = 0;
        // Step one is always the new-apply label. For 1 and 5 to 8, step two is check-pass and
        // step three names the outcome. Statuses 0 and 2 grey out step three and the second line.
        // Status 3 shows refuse and cancel.
        switch (status){
            case 0:
                one = getResources().getString(R.string.new_apply);
                two = getResources().getString(R.string.Approving);
                three = getResources().getString(R.string.wait);
                oneColor = getResources().getColor(R.color.orange);
                twoColor = getResources().getColor(R.color.orange);
                threeColor = getResources().getColor(R.color.second_gray);
                circle1 = R.drawable.icon_all_orange;
                circle2 = R.drawable.icon_no_orange_circle;
                circle3 = R.drawable.incomplete_status1;
                lineColor1 = getResources().getColor(R.color.orange);
                lineColor2 = getResources().getColor(R.color.second_gray);
                break;
            case 1:  //1---审核通过
                one = getResources().getString(R.string.new_apply);
                two = getResources().getString(R.string.check_pass);
                three = getResources().getString(R.string.wait);
                oneColor = getResources().getColor(R.color.orange);
                twoColor = getResources().getColor(R.color.orange);
                threeColor = getResources().getColor(R.color.orange);
                circle1 = R.drawable.icon_all_orange;
                circle2 = R.drawable.icon_all_orange;
                circle3 = R.drawable.icon_no_orange_circle;
                lineColor1 = getResources().getColor(R.color.orange);
                lineColor2 = getResources().getColor(R.color.orange);
                break;
            case 2:  //2---待定
                one = getResources().getString(R.string.new_apply);
                two = getResources().getString(R.string.undetermined);
                three = getResources().getString(R.string.wait);
                oneColor = getResources().getColor(R.color.orange);
                twoColor = getResources().getColor(R.color.orange);
                threeColor = getResources().getColor(R.color.second_gray);
                circle1 = R.drawable.icon_all_orange;
                circle2 = R.drawable.icon_no_orange_circle;
                circle3 = R.drawable.incomplete_status1;
                lineColor1 = getResources().getColor(R.color.orange);
                lineColor2 = getResources().getColor(R.color.second_gray);
                break;
            case 3: // 3----被拒绝
                one = getResources().getString(R.string.new_apply);
                two = getResources().getString(R.string.mtn_sdk_refuse);
                three = getResources().getString(R.string.cancle);
                oneColor = getResources().getColor(R.color.orange);
                twoColor = getResources().getColor(R.color.orange);
                threeColor = getResources().getColor(R.color.orange);
                circle1 = R.drawable.icon_all_orange;
                circle2 = R.drawable.icon_all_no_orange;
                circle3 = R.drawable.icon_all_no_orange;
                lineColor1 = getResources().getColor(R.color.orange);
                lineColor2 = getResources().getColor(R.color.orange);
                break;
            case 5: //5-----返回成功
                one = getResources().getString(R.string.new_apply);
                two = getResources().getString(R.string.check_pass);
                three = getResources().getString(R.string.return_success);
                oneColor = getResources().getColor(R.color.orange);
                twoColor = getResources().getColor(R.color.orange);
                threeColor = getResources().getColor(R.color.orange);
                circle1 = R.drawable.icon_all_orange;
                circle2 = R.drawable.icon_all_orange;
                circle3 = R.drawable.icon_all_orange;
                lineColor1 = getResources().getColor(R.color.orange);
                lineColor2 = getResources().getColor(R.color.orange);
                break;
            case 6: //6-------返回失败
                one = getResources().getString(R.string.new_apply);
                two = getResources().getString(R.string.check_pass);
                three = getResources().getString(R.string.return_fail);
                oneColor = getResources().getColor(R.color.orange);
                twoColor = getResources().getColor(R.color.orange);
                threeColor = getResources().getColor(R.color.orange);
                circle1 = R.drawable.icon_all_orange;
                circle2 = R.drawable.icon_all_orange;
                circle3 = R.drawable.icon_all_no_orange;
                lineColor1 = getResources().getColor(R.color.orange);
                lineColor2 = getResources().getColor(R.color.orange);
                break;
            case 7:  //7---送修成功
                one = getResources().getString(R.string.new_apply);
                two = getResources().getString(R.string.check_pass);
                three = getResources().getString(R.string.sendto_success);
                oneColor = getResources().getColor(R.color.orange);
                twoColor = getResources().getColor(R.color.orange);
                threeColor = getResources().getColor(R.color.orange);
                circle1 = R.drawable.icon_all_orange;
                circle2 = R.drawable.icon_all_orange;
                circle3 = R.drawable.icon_all_orange;
                lineColor1 = getResources().getColor(R.color.orange);
                lineColor2 = getResources().getColor(R.color.orange);
                break;
            case 8:  //8---送修失败
                one = getResources().getString(R.string.new_apply);
                two = getResources().getString(R.string.check_pass);
                three = getResources().getString(R.string.sendto_fail);
                oneColor = getResources().getColor(R.color.orange);
                twoColor = getResources().getColor(R.color.orange);
                threeColor = getResources().getColor(R.color.orange);
                circle1 = R.drawable.icon_all_orange;
                circle2 = R.drawable.icon_all_orange;
                circle3 = R.drawable.icon_all_no_orange;
                lineColor1 = getResources().getColor(R.color.orange);
                lineColor2 = getResources().getColor(R.color.orange);
                break;
        }
        // All three labels, circles and both connecting lines are written for every status, so
        // nothing from an earlier status stays shown.
        status_one_tv.setText(one);
        status_one_tv.setTextColor(oneColor);
        status_two_tv.setText(two);
        status_two_tv.setTextColor(twoColor);
        status_three_tv.setText(three);
        status_three_tv.setTextColor(threeColor);
        circle1_iv.setImageResource(circle1);
        circle2_iv.setImageResource(circle2);
        circle3_iv.setImageResource(circle3);
        line1_view.setBackgroundColor(lineColor1);
        line2_view.setBackgroundColor(lineColor2);
    }

    /**状态改变*/
    private void requestStatusChange(StatusChange statusChange){
        // Same endpoint as cancelApply, used for every non-recall change.
        Call<ResponseBody> responseBodyCall = RPlusHttpUtils.getInstance()
                .createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .statusChange(statusChange);
        showDialog();
        responseBodyCall.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if(response.code() == 200){
                    // Keeps the reload from opening a second progress; the one opened here stays
                    // up until requestDetail dismisses it.
                    isShow = false;
                    requestDetail(id);
                }else{
                    // On error the body text is shown first and then the progress is closed; a
                    // network failure only closes it.
                    if(response.errorBody() != null){
                        try {
                            ToastUtil.showShortToast(AccessoriseDetailActivity.this,response.errorBody().string());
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

    private void showDialog() {
        // A new fragment is shown on each call with an empty tag; only the latest one is kept in
        // syncProgress.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        // Does nothing when no fragment exists, its dialog isn't created yet, or it's already
        // hidden. Callbacks can therefore call it without checking, for example after a
        // pull-to-refresh that opened no progress.
        if (syncProgress != null) {
            if (syncProgress.getDialog() != null) {
                if (syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 from screens started with request code 8 reloads. isShow is false by
        // then, so the progress is opened here first. Request code 4 from the image viewer falls
        // through.
        if(resultCode == 2){
            switch (requestCode) {
                case 8:
                    showDialog();
                    requestDetail(id);
                    break;
            }
        }
    }

    private void requestHandlingType(){
        // Fetches the handling types, then shows them in listDialog; the chosen index goes to
        // resultTypeChange.
        showDialog();
        RPlusHttpUtils.getInstance()
                .createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .getDPResultsType().enqueue(new RPlusCallBack<List<HandlingTypeBean>>() {
            @Override
            public void onResponse(Call<List<HandlingTypeBean>> call, Response<List<HandlingTypeBean>> response) {
                super.onResponse(call, response);
                // The progress closes before the list opens. An empty or null body shows nothing.
                dismissDialog();
                if(response.code() == 200){
                    handlingTypeBean = response.body();
                    handlingStrs.clear();
                    if(handlingTypeBean != null && handlingTypeBean.size() > 0){
                        // The descriptions are added in handlingTypeBean order, so the index
                        // returned by the list points at the same result type.
                        for (HandlingTypeBean dataBean : handlingTypeBean) {
                            handlingStrs.add(dataBean.getResultsTypeDes());
                        }
                        listDialog.show(getSupportFragmentManager(), handlingStrs, -1,
                                (text,index) -> resultTypeChange(index));
                    }
                }else{
                    // Uses the HTTP status message here, not the error body used by the other
                    // requests.
                    if(response.message() != null){
                        ToastUtil.showShortToast(AccessoriseDetailActivity.this,response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<HandlingTypeBean>> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    /**经销商处理方式修改*/
    private void resultTypeChange(int index){
        // index comes from listDialog and selects from handlingTypeBean as filled by the last
        // handling-type response.
        showDialog();
        ResultTypeChange resultTypeChange = new ResultTypeChange();
        resultTypeChange.setDPRDId(id);
        resultTypeChange.setResultsType(handlingTypeBean.get(index).getResultsType());
        RPlusHttpUtils.getInstance()
                .createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .dPResultsTypeChange(resultTypeChange).enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if(response.code() == 200){
                    // As in requestStatusChange, the progress opened here stays up through the
                    // reload and is closed when requestDetail finishes.
                    isShow = false;
                    requestDetail(id);
                }else{
                    // On error the body text is shown and then the progress closes; a network
                    // failure only closes it.
                    if(response.errorBody() != null){
                        try {
                            ToastUtil.showShortToast(AccessoriseDetailActivity.this,response.errorBody().string());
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
}
