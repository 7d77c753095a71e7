/*
 * Lists checklist templates for one store and starts or resumes a checklist from the tapped
 * template. The store is restored from preferences keyed by the user's domain, or picked in
 * ChooseStoreActivity. setBVisitStoreData copies it into the shared mBVisitData and the adapter's
 * GPS. Templates load in two steps: the visiting service replies on handlerHolder, then
 * requestNewTemplate appends server templates and sorts them. A tap weighs the on-spot distance,
 * remote pending tasks and local unfinished reports, then resumes a report, accepts a task through
 * visitStart or saves a new record.
 */
package com.module.retail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.ToastManage;
import com.module.retail.adapter.CheckListTemplateAdapter;
import com.module.retail.bean.BVProjectStoreListBean;
import com.module.retail.bean.CheckListPendingTaskBean;
import com.module.retail.bean.NewTemplate;
import com.module.retail.bean.StoreGPSBean;
import com.module.retail.bean.VisitStartBean;
import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.module.retail.store.ChooseStoreActivity;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.GuidCreatorUtil;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.bean.StoreMsgModel;
import com.zenvovio.util.GPSUtil;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.Blueprint;
import com.syrevel.bo.entitys.Coordinate;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.GetBVisitTemplateResponseObject;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.StoreMsgAdapter;
import com.syrevel.retailplus.fieldsign.activity.StorePositionActivity;
import com.syrevel.retailplus.store.CorrectionUtil;
import com.syrevel.retailplus.store.StoreExtensionType;
import com.syrevel.retailplus.store.StoreProfileInfo;
import com.syrevel.util.DateTool;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.StoreMsgUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.MultiDirectionSlidingDrawer;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handler.Callback lets handlerHolder deliver service replies here. The ActivityInterface steps
 * findView, initData and addAction run in that order from onCreate.
 */
public class CheckListTemplateActivity extends BaseActivity implements Handler.Callback, ActivityInterface {
    private RecyclerView store_msg_recycler;
    private MultiDirectionSlidingDrawer multiDirectionSlidingDrawer;
    private TextView tvSlidingDrawerState;
    private LinearLayout mLinearLayoutRoot;
    private ImageView mIvImage;
    private TextView mTvStoreCompany;
    private TextView mTvShopName;
    private TextView mTvStoreAddress;
    private ConstraintLayout mLayoutTask;
    /**
     * Built with this activity as its callback, so getBVisitTemplate replies reach handleMessage.
     * The check there compares against this exact instance.
     */
    private HandlerHolder handlerHolder = new HandlerHolder(this);
    private CheckListTemplateAdapter templateAdapter;
    private StoreMsgAdapter adapter;
    private View camera_iv;
    private TextView position_tv;
    private ImageView position_iv;
    private View mViewRoot;

    /**
     * initData reads these extras back under the same keys. BVisitData must not be null, because
     * setBVisitStoreData and conversionBVisitData write into it without a check.
     */
    public static void start(Context context, BVisitData mBVisitData, StoreDetailInfo mStoreDetailInfo, ArrayList<CheckListPendingTaskBean> dataList) {
        Intent intent = new Intent(context, CheckListTemplateActivity.class);
        intent.putExtra("BVisitData", mBVisitData);
        intent.putExtra("StoreDetailInfo", mStoreDetailInfo);
        intent.putExtra("DataList", dataList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept because StoreMsgAdapter receives it in setStoreDetailInfo.
        mViewRoot = getLayoutInflater().inflate(R.layout.check_list_template, null);
        setContentView(mViewRoot);
        // Display metrics are captured before any store card is built, since StoreMsgAdapter is
        // created with them.
        mDm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        // The order matters. findView creates the dialog and adapter that initData and addAction
        // use, and initData loads mBVisitData before getStoreId writes store fields into it.
        findView();
        initData();
        addAction();
        getStoreId();
        // mObjectId is still empty when no store was saved, so the chooser opens straight away.
        if (TextUtils.isEmpty(mObjectId)) {
            startChooseStore();
        }
    }

    private SharedPreferences mSharedPreferences;
    private StoreDetailInfo mStoreDetailInfo ;

    private void getStoreId() {
        // Preferences are per domain, so each domain remembers its own last store as JSON, written
        // by formatData. A missing key makes Gson return null, which leaves mObjectId empty.
        mSharedPreferences = getSharedPreferences("check_list_store" + Control.getControl().getmUserDeatilInfo().getDomainNo(), Context.MODE_PRIVATE);
        String checkListStoreId = mSharedPreferences.getString("checkListStoreId", null);
        mStoreDetailInfo = new Gson().fromJson(checkListStoreId, new TypeToken<StoreDetailInfo>() {
        }.getType());
        if(mStoreDetailInfo != null){
            setBVisitStoreData(mStoreDetailInfo);
            // If field settings are not available yet, they are fetched first, and
            // StoreFiledHandler renders the store card when they arrive.
            if(FiledSetting.hasRight()) {
                setStoreDetailInfo(mStoreDetailInfo);
            }else {
                storeFiledHandler = new StoreFiledHandler(this);
                FiledSetting.getFieldSetting(storeFiledHandler);
            }
        }
        // Templates are requested only once a store id is known. The reply comes back as a message
        // on handlerHolder.
        if (!TextUtils.isEmpty(mObjectId)){
            Control.getControl().getbVisitingService().getBVisitTemplate(this, handlerHolder, mObjectId);
        }
    }

    final void startChooseStore() {
        Intent storeIntent = new Intent(this, ChooseStoreActivity.class);
        storeIntent.putExtra("model",1);
        storeIntent.putExtra("objectId", mObjectId);
        storeIntent.putExtra("rightsType", 1);
        storeIntent.putExtra("from", 1);
        // The result returns through onActivityResult with request code 113. formatData acts on it
        // only with result code 10.
        startActivityForResult(storeIntent,113);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages for handlerHolder are handled. Returning false lets the Handler go on to
        // its own handleMessage.
        if (msg.getTarget().equals(handlerHolder)) {
            handlerHolderMethod(msg);
        }
        return false;
    }

    /**
     * Message 3 carries errorDesc and message 2 carries response. Each shows a toast and closes
     * the loading dialog. Message 1 with isSuccess rebuilds templateList and then calls
     * requestNewTemplate, which closes the dialog later.
     */
    private void handlerHolderMethod(Message msg) {
        Bundle bundle = msg.getData();
        String response = bundle.getString("response", "");
        switch (msg.what) {
            case 3:
                String errorDesc = bundle.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                dialog.dismiss();
                break;
            case 1:
                boolean isSuccess = bundle.getBoolean("isSuccess", false);
                if (isSuccess){ // 加载模板成功
                    GetBVisitTemplateResponseObject responseObject = (GetBVisitTemplateResponseObject) msg.getData().get("responseObject");
                    if (null != responseObject) {
                        // If a reply has no responseObject, mTemplates keeps the templates from
                        // the previous load, and those are added again below.
                        mTemplates = responseObject.getData();
                    }
                    // The adapter is pointed at an empty list while templateList is rebuilt.
                    // requestNewTemplate hands templateList back once the server templates are
                    // merged in.
                    templateAdapter.setNewData(new ArrayList<>());
                    if(templateList.size()>0){
                        templateList.clear();
                    }
                    if(mTemplates!=null){
                        templateList.addAll(Arrays.asList(mTemplates));
                    }
                    // The loading dialog stays open until a requestNewTemplate callback closes it.
                    requestNewTemplate(mObjectId);
                } else {
                    Tool.showToast(response);
                    dialog.dismiss();
                }
                break;
            case 2:
                Tool.showToast(response);
                dialog.dismiss();
                break;
        }
    }
    /**
     * Loading dialog, created once in findView and shown in initData. It closes on error messages,
     * in the requestNewTemplate callbacks and in onStop.
     */
    private AppCompatDialog dialog;
    /**
     * Backing list of the template adapter. Item positions from clicks index into it, so it must
     * match the rows shown.
     */
    private List<Template> templateList = new ArrayList<>();
    private DisplayMetrics mDm;
    private BVisitData mBVisitData;
    /**
     * Local store of unfinished reports. Every record this screen saves uses the type
     * "pendingTask", and the LockTaskType inside the JSON separates accepted pending tasks from
     * normal checklists.
     */
    private DBUnFinishReportService mDbService;

    @Override
    public void findView() {
        // Created only once, so a repeated findView keeps the same dialog.
        if (null==dialog){
            dialog = DialogUtils.loadingDialog(this);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        templateAdapter = new CheckListTemplateAdapter(templateList);
        recyclerView.setAdapter(templateAdapter);
        multiDirectionSlidingDrawer = findViewById(R.id.multi_direction_sliding_drawer);
        multiDirectionSlidingDrawer.setQuitEnterpriseDownandUp(com.syrevel.rpsdk.R.drawable.icon_c_k_store_bottom,com.syrevel.rpsdk.R.drawable.icon_c_k_store_top);
        mLinearLayoutRoot = findViewById(R.id.linear_layout);
        mIvImage = findViewById(R.id.iv_image);
        mTvStoreCompany = findViewById(R.id.tv_store_company);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mTvStoreAddress = findViewById(R.id.tv_store_address);
        mLayoutTask = findViewById(R.id.layout_task);
        tvSlidingDrawerState = findViewById(R.id.tv_state);
        store_msg_recycler = findViewById(R.id.store_msg_recycler);
        camera_iv = findViewById(R.id.camera_iv);
        position_tv = findViewById(R.id.position_tv);
        position_iv = findViewById(R.id.position_iv);
    }
    /**
     * Set on each tap when an on-spot template's store is more than 500 m away. showHint,
     * conversionBVisitData and the visitStart callback then offer location correction instead of
     * opening the checklist.
     */
    private boolean isOutRange = false;
    /**
     * Remote pending tasks from the "DataList" extra. The item click handler searches them for the
     * tapped template and the current store.
     */
    private ArrayList<CheckListPendingTaskBean> dataList;
    @Override
    public void initData() {
        mDbService = new DBUnFinishReportService(this);
        mBVisitData = (BVisitData) getIntent().getSerializableExtra("BVisitData");
        // getStoreId runs right after this and reassigns mStoreDetailInfo from preferences, so
        // this value lasts only until then.
        mStoreDetailInfo = (StoreDetailInfo) getIntent().getSerializableExtra("StoreDetailInfo");
        dataList = (ArrayList<CheckListPendingTaskBean>) getIntent().getSerializableExtra("DataList");

        // The dialog is not shown while the activity is finishing. The template callbacks close
        // it.
        if (!this.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        store_msg_recycler.setLayoutManager(layoutManager);
        store_msg_recycler.setNestedScrollingEnabled(false);
        // The same storeMsgModelList goes to StoreMsgAdapter in setStoreDetailInfo.
        storeMsgUtil = new StoreMsgUtil(storeMsgModelList);
        storeMsgUtil.setStoreFiled(this);
    }

    @Override
    public void addAction() {
        templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes templateList, the list the adapter shows once
                // requestNewTemplate has run.
                Template template = templateList.get(position);
                String bvTemplateId = template.getTemplateId();
                // Reset on every tap so an out-of-range result from an earlier template does not
                // carry over.
                isOutRange = false;
                // On-spot templates need store coordinates and a location fix (index 1). A fix
                // more than 500 m away marks the tap out of range but does not stop it. For
                // example, 620 m sets isOutRange and 480 m does not.
                if (template.isOnSpot()) {
                    if (templateAdapter.isHaveGPS()) {
                        GPSUtil.GPSBean distance = GPSUtil.distance(CheckListTemplateActivity.this, templateAdapter.getStoreLatitude(), templateAdapter.getStoreLongitude());
                        if (distance.getIndex() == 1) {
                            if (distance.getDis() > 500) { // 定点模板
                                isOutRange = true;
                            }
                        } else {
                            // 没有开启GPS权限
                            Tool.showToast(com.syrevel.rpsdk.R.string.not_have_position);
                            // Without a fix, or without store GPS below, the tap ends with a
                            // toast.
                            return;
                        }
                    } else {
                        ToastManage.s(CheckListTemplateActivity.this,getString(com.syrevel.rpsdk.R.string.checklist_store_need_set_gps));
                        return;
                    }
                }

                // Remote pending tasks for this template and store are gathered here. Matching
                // entries of dataList are copied, and each copy is narrowed to the matching store,
                // so get(0) later refers to this store.
                List<CheckListPendingTaskBean> sameTaskBeans = new ArrayList<>();
                if (dataList.size() > 0) {

                    for (CheckListPendingTaskBean checkListPendingTaskBean : dataList) {
                        if (bvTemplateId.equals(checkListPendingTaskBean.getBVTemplateId())) {
                            List<BVProjectStoreListBean> storeLists = checkListPendingTaskBean.getBVProjectStoreList();
                            List<BVProjectStoreListBean> sameList = new ArrayList<>();
                            for (BVProjectStoreListBean bVProjectStoreListBean : storeLists) {
                                // Each task's store entries are compared with mObjectId, the
                                // current store set by setBVisitStoreData.
                                if (bVProjectStoreListBean.getStoreId().equals(mObjectId)) {
                                    sameList.add(bVProjectStoreListBean);
                                    // Serializing to JSON and parsing it back makes a separate
                                    // copy, so changing the copy's store list leaves the entry in
                                    // dataList unchanged.
                                    CheckListPendingTaskBean sameTaskBean = new Gson().fromJson(new Gson().toJson(checkListPendingTaskBean), CheckListPendingTaskBean.class);
                                    sameTaskBean.setBVProjectStoreList(sameList);
                                    sameTaskBeans.add(sameTaskBean);
                                    break;
                                }
                            }
                        }
                    }
                }

                List<UnFinishReport> sameUnFinishs = new ArrayList<>();
                List<UnFinishReport> sameBvTempleIdListSU = new ArrayList<>();
                List<UnFinishReport> unFinishReports = mDbService.queryUnFinishReports("pendingTask");
                if (unFinishReports.size() > 0) {
                    for (UnFinishReport report : unFinishReports) {
                        // This local mBVisitData hides the field of the same name, so the shared
                        // visit data is not changed while reports are scanned.
                        BVisitData mBVisitData = new Gson().fromJson(report.getStrJson(), BVisitData.class);
                        String storeId = mBVisitData.getStoreId();
                        // A report counts only for the tapped template and the current store, and
                        // only while Tools.calculationTimeN returns false for its cycle end date.
                        // LockTaskType values other than the two below are ignored.
                        if (bvTemplateId.equals(mBVisitData.getTemplateId()) && mObjectId.equals(storeId) && !Tools.calculationTimeN(mBVisitData.getCycleEndDate())) {
                            if (mBVisitData.getLockTaskType().equals("PendingTask")) {
                                sameUnFinishs.add(report);
                            } else if (mBVisitData.getLockTaskType().equals("NormalTask")) {
                                sameBvTempleIdListSU.add(report);
                            }
                        }
                    }
                }
                if (sameTaskBeans.size() > 0 || sameUnFinishs.size() > 0) { // 如果数据库或者远程未完成的任务中有对应id的待处理或未完成数据
                    try {
                        // Sorts newest first so that get(0) is the latest task. A null date throws
                        // inside compareTo; the exception is caught, and get(0) may then not be
                        // the newest.
                        Collections.sort(sameTaskBeans, (o1, o2) -> {
                            return o2.getAddDate().compareTo(o1.getAddDate());
                        });
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    try {
                        Collections.sort(sameUnFinishs, (o1, o2) -> {
                            return o2.getEditDate().compareTo(o1.getEditDate());
                        });
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // If no local report matched, sameTaskBeans must have an entry, because the
                    // enclosing check needs one of the two lists to be non-empty.
                    if (sameUnFinishs.size() == 0) { // 如果本地数据库没有待处理进行中的数据
                        CheckListPendingTaskBean checkListPendingTaskBean = sameTaskBeans.get(0);
                        // An on-spot task is judged by its own store GPS, not the adapter's. A
                        // missing store list, missing GPS or no fix leads to a new checklist.
                        // Within 500 m the hint uses type 0, otherwise type 1; for example, 300 m
                        // gives 0 and 900 m gives 1.
                        if (checkListPendingTaskBean.isOnSpot()){
                            if (checkListPendingTaskBean.getBVProjectStoreList()==null || checkListPendingTaskBean.getBVProjectStoreList().size() ==0){
                                createChecklist(position,true);
                            }else {
                                BVProjectStoreListBean bvProjectStoreListBean = checkListPendingTaskBean.getBVProjectStoreList().get(0);
                                StoreGPSBean storeGPS = bvProjectStoreListBean.getStoreGPS();
                                if (storeGPS ==null){
                                    createChecklist(position,true);
                                }else {
                                    GPSUtil.GPSBean distanceBean = GPSUtil.distance(CheckListTemplateActivity.this, storeGPS.getLatitude(), storeGPS.getLongitude());
                                    if (distanceBean.getIndex() == 1) {
                                        if (distanceBean.getDis() < 500) {
                                            showHint(position, sameUnFinishs, sameTaskBeans, 0);
                                        } else {
                                            showHint(position, sameUnFinishs, sameTaskBeans, 1);
                                        }
                                    }else {
                                        createChecklist(position,true);
                                    }
                                }
                            }
                        }else {
                            showHint(position, sameUnFinishs, sameTaskBeans, 0);
                        }
                    } else {
                        // A local report takes priority over remote tasks, and the newest one
                        // decides. Existing categories, or an on-spot report with stored GPS,
                        // bring up the resume hint. Any other case, or JSON that parses to null,
                        // creates a new checklist.
                        UnFinishReport unFinishReport = sameUnFinishs.get(0);
                        BVisitData bVisitData = new Gson().fromJson(unFinishReport.getStrJson(), BVisitData.class);
                        if (bVisitData!=null) {
                            if (bVisitData.getbVisitCategories()!=null) {
                                showHint(position, sameUnFinishs, sameTaskBeans, 0);
                            }else {
                                if (bVisitData.isOnSpot()){
                                    if (bVisitData.getStoreGPS()!=null) {
                                        showHint(position, sameUnFinishs, sameTaskBeans, 0);
                                    }else {
                                        createChecklist(position,true);
                                    }
                                }else {
                                    createChecklist(position,true);
                                }
                            }
                        }else {
                            createChecklist(position,true);
                        }
                    }
                } else { // 数据库和远程均无相同模板未完成数据，判断是否有相同模板的普通巡检任务
                    // Only normal checklists matched here. Yes resumes the newest one. No creates
                    // a new checklist and suppresses the busy toast.
                    if (sameBvTempleIdListSU.size() > 0) { // 本地有相同templateid的数据，但是不是待处理任务
                        new AlertDialog.Builder(CheckListTemplateActivity.this)
                                .setTitle(getString(com.syrevel.rpsdk.R.string.Notice))
                                .setMessage(getString(com.syrevel.rpsdk.R.string.same_checklist_continue))
                                .setNegativeButton(getString(com.syrevel.rpsdk.R.string.no), (dialog1, which) -> {
                                    createChecklist(position,false);
                                })
                                .setPositiveButton(getString(com.syrevel.rpsdk.R.string.yes), (dialog12, which) -> {

                                    try {
                                        // Sorted only on the yes path, newest edit date first. A
                                        // null date is caught as above.
                                        Collections.sort(sameBvTempleIdListSU, (o1, o2) -> {
                                            return o2.getEditDate().compareTo(o1.getEditDate());
                                        });
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                    UnFinishReport sameUnFinishBean = sameBvTempleIdListSU.get(0);
                                    BVisitData data = new Gson().fromJson(sameUnFinishBean.getStrJson(), BVisitData.class);

                                    // Tools.isExistProgressBV is given this report's id. When it
                                    // returns true, only a toast is shown.
                                    if (Tools.isExistProgressBV(CheckListTemplateActivity.this, sameUnFinishBean.getId())) {
                                        ToastUtil.showShortToast(CheckListTemplateActivity.this, CheckListTemplateActivity.this.getString(com.syrevel.rpsdk.R.string.checklist_exist_process_bv));
                                    } else {
                                        if (null != data) {
                                            // Out of range, correction is offered when the visit
                                            // data allows it: GPS not changed, not temporal, and
                                            // base info editable. Otherwise a no-spot toast is
                                            // shown. In range, getIndexNew() chooses between the
                                            // new and old patrol screens.
                                            if (isOutRange) {
                                                if (!data.isChangeGps() && !data.isTemporal() && StoreProfileInfo.getInstance().judgementRequiredAllowEdit(StoreExtensionType.baseInfo)) {
                                                    new CorrectionUtil().hintCorrection(CheckListTemplateActivity.this, sameUnFinishBean.getStrJson());
                                                }else {
                                                    Tool.showToast(getString(com.syrevel.rpsdk.R.string.checklist_no_spot));
                                                }
                                            }else {
                                                // IndexNew is 1 for templates built in
                                                // requestNewTemplate and for pending tasks flagged
                                                // as new templates.
                                                if (data.getIndexNew() == 1) {
                                                    CheckListPatrolNewActivity.start(CheckListTemplateActivity.this, data);
                                                } else {
                                                    CheckListPatrolActivity.start(CheckListTemplateActivity.this, data);
                                                }
                                            }
                                        }
                                    }
                                })
                                .show();
                    }else {
                        createChecklist(position,true);
                    }
                }
            }
        });

        //选择门店
        mLayoutTask.setOnClickListener(new CheckListTemplateActivity$3(this));
        multiDirectionSlidingDrawer.setOnDrawerOpenListener(() -> tvSlidingDrawerState.setText(getString(com.syrevel.rpsdk.R.string.text_check_plan_collapse)));
        multiDirectionSlidingDrawer.setOnDrawerCloseListener(() -> tvSlidingDrawerState.setText(getString(com.syrevel.rpsdk.R.string.store_detail)));
        // Both the distance text and its icon open the route view. mStoreDetailInfo is read at
        // click time, so it reflects the latest pick.
        View.OnClickListener clickListener = v -> {
            Intent intent = new Intent(CheckListTemplateActivity.this, StorePositionActivity.class);
            intent.putExtra("storeDetail", mStoreDetailInfo);
            intent.putExtra("onlyRoute", true);
            startActivity(intent);
        };
        position_tv.setOnClickListener(clickListener);
        position_iv.setOnClickListener(clickListener);
    }

    /**
     * Starts a new checklist for the template at position unless Tools.isExistProgressBV(this, -1)
     * returns true. isToast false silences the toast in that case; both decline paths pass false.
     * On-spot templates repeat the GPS checks, and the tap's isOutRange takes effect in
     * conversionBVisitData.
     */
    private void createChecklist(int position, boolean isToast) {
        if (Tools.isExistProgressBV(this, -1)) {
            if (isToast) {
                ToastUtil.showShortToast(this, this.getString(com.syrevel.rpsdk.R.string.checklist_exist_process_bv));
            }
        } else {
            Template template = templateList.get(position);
            if (template.isOnSpot()) { //判断是否是定点
                if (templateAdapter.isHaveGPS()) {
                    GPSUtil.GPSBean distance = GPSUtil.distance(CheckListTemplateActivity.this, templateAdapter.getStoreLatitude(), templateAdapter.getStoreLongitude());
                    if (distance.getIndex() == 1) {
                        conversionBVisitData(template);
                    } else {
                        Tool.showToast(com.syrevel.rpsdk.R.string.not_have_position);
                    }
                } else {
                    ToastManage.s(CheckListTemplateActivity.this,getString(com.syrevel.rpsdk.R.string.checklist_store_need_set_gps));
                }
            }else {
                conversionBVisitData(template);
            }
        }
    }

    /**
     * Type 0 shows the unfinished-checklist text and any other type the on-spot acceptance text.
     * Confirm resumes the newest local report if there is one, otherwise it accepts the newest
     * remote task with the same type. Cancel creates a new checklist without the toast.
     */
    private void showHint(int position, List<UnFinishReport> sameUnFinishs, List<CheckListPendingTaskBean> sameTaskBeans, int type) {
        String content;
        if (type == 0) {
            content = getString(com.syrevel.rpsdk.R.string.same_checklist_unfinish);
        } else {
            content = getString(com.syrevel.rpsdk.R.string.text_check_plan_accept_task_spot);
        }
        // This local HintDialog hides the loading-dialog field of the same name.
        HintDialog dialog = new HintDialog(this, R.style.customer_dialog, null, content, false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String s) {
                if (sameUnFinishs.size() > 0) {
                    UnFinishReport unFinishReport = sameUnFinishs.get(0);
                    BVisitData data = new Gson().fromJson(unFinishReport.getStrJson(), BVisitData.class);
                    if (Tools.isExistProgressBV(CheckListTemplateActivity.this, unFinishReport.getId())) {
                        ToastUtil.showShortToast(CheckListTemplateActivity.this, getString(com.syrevel.rpsdk.R.string.checklist_exist_process_bv));
                    } else {
                        if (null != data) {
                            if (isOutRange) {
                                if (!data.isChangeGps() && !data.isTemporal() && StoreProfileInfo.getInstance().judgementRequiredAllowEdit(StoreExtensionType.baseInfo)) {
                                    new CorrectionUtil().hintCorrection(CheckListTemplateActivity.this,unFinishReport.getStrJson());
                                }else {
                                    Tool.showToast(getString(com.syrevel.rpsdk.R.string.checklist_no_spot));
                                }
                            }else {
                                if (data.getIndexNew() == 1) {
                                    CheckListPatrolNewActivity.start(CheckListTemplateActivity.this, data);
                                } else {
                                    CheckListPatrolActivity.start(CheckListTemplateActivity.this, data);
                                }
                            }
                        }
                    }
                } else {
                    requestVisitStart(sameTaskBeans.get(0), type);
                }
            }

            @Override
            public void setCancelClickListener() {
                createChecklist(position,false);
            }
        });
        dialog.show();
    }

    /**
     * Fills the shared mBVisitData, which already holds store data from setBVisitStoreData, with
     * the template's fields and new ids. It records a start time and a use time of zero under the
     * new project store id. The record is saved and the patrol screen opened only in range; out of
     * range, nothing is saved and only correction or a toast follows.
     */
    private void conversionBVisitData(Template template) {
        mBVisitData.setTemplateId(template.getTemplateId());
        mBVisitData.setTemplateDesc(template.getTemplateDesc());
        mBVisitData.setTemplateName(template.getTemplateName());
        mBVisitData.setCategoryTag(template.getCategoryTag());
        mBVisitData.setTitle(template.getTemplateName());
        mBVisitData.setVersionNo(template.getVersionNo());

        mBVisitData.setTemplateVersionId(template.getVersionId());
        mBVisitData.setIsVerify(template.isVerify());
        // Categories are cleared because mBVisitData is reused across taps and a new checklist
        // starts without any.
        mBVisitData.setbVisitCategories(null);
        mBVisitData.setAssigneTask(template.isAssigneTask());
        mBVisitData.setStatus(1);
        mBVisitData.setLockTaskType("NormalTask");
        // The project store id gets a new GUID. It keys both the saved report and the two timers
        // below. OnlyId gets a separate GUID.
        mBVisitData.setProjectStoreId(new GuidCreatorUtil().toString());
        mBVisitData.setIndexNew(template.getIndex());
        mBVisitData.setOnSpot(template.isOnSpot());
        mBVisitData.setOnlyId(new GuidCreatorUtil().toString());
        SharedPreferencesUtil.saveProjectStoreStartTime(Tool.getSystemDate(), mBVisitData.getProjectStoreId());
        SharedPreferencesUtil.saveProjectStoreUseTime(0, mBVisitData.getProjectStoreId());
        if (isOutRange){
            if (!mBVisitData.isChangeGps() && !mBVisitData.isTemporal() && StoreProfileInfo.getInstance().judgementRequiredAllowEdit(StoreExtensionType.baseInfo)) {
                new CorrectionUtil().hintCorrection(CheckListTemplateActivity.this,new Gson().toJson(mBVisitData));
            }else {
                Tool.showToast(getString(com.syrevel.rpsdk.R.string.checklist_no_spot));
            }
        }else {
            // Saved with type "pendingTask" and LockTaskType NormalTask, so a later tap on the
            // same template finds it in sameBvTempleIdListSU.
            mDbService.save(
                    Control.getControl().getmUserDeatilInfo().getUserId(),
                    Control.getControl().getmUserDeatilInfo().getFirstName(),
                    mBVisitData.getProjectStoreId(), mBVisitData.getStoreName(), "pendingTask",
                    new Gson().toJson(mBVisitData), Tool.getSystemDate(),
                    Control.getControl().getmUserDeatilInfo().getRank());
            // Checked only after saving. If it returns true, a toast appears and the saved record
            // stays in the database.
            if (Tools.isExistProgressBV(this, -1)) {
                ToastUtil.showShortToast(this, this.getString(com.syrevel.rpsdk.R.string.checklist_exist_process_bv));
            } else {
                if (mBVisitData.getIndexNew() == 1) {
                    CheckListPatrolNewActivity.start(this, mBVisitData, 0);
                } else {
                    CheckListPatrolActivity.start(this, mBVisitData, 0);
                }
            }
        }
    }

    /**
     * Templates from the visiting service reply. They are kept when a later reply has none.
     */
    private Template[] mTemplates = null;
    /**
     * Current store id. While it is empty, no templates are requested and onCreate opens the
     * chooser.
     */
    private String mObjectId = "";
    private  ArrayList<StoreMsgModel> storeMsgModelList = new ArrayList<>();
    private StoreMsgUtil storeMsgUtil ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        formatData(requestCode, resultCode, data);
    }

    /**
     * Result code 10 with request 113 carries the chosen store. It is saved as JSON, applied to
     * mBVisitData and the store card, and the templates are reloaded. A cancel closes the screen
     * only if no store was ever saved.
     */
    private void formatData(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10) {  //选择门店
            if (requestCode == 113) {

                if(data.getSerializableExtra("object") instanceof StoreDetailInfo){
                    mStoreDetailInfo= (StoreDetailInfo) data.getSerializableExtra("object");
                    String checkListStoresId = new Gson().toJson(mStoreDetailInfo);
                    // mSharedPreferences was opened by getStoreId in onCreate, before any result
                    // can arrive.
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString("checkListStoreId", checkListStoresId);
                    editor.apply();
                    if(mStoreDetailInfo!=null){
                        setBVisitStoreData(mStoreDetailInfo);
                        if(FiledSetting.hasRight()) {
                            setStoreDetailInfo(mStoreDetailInfo);
                        }else {
                            storeFiledHandler = new StoreFiledHandler(this);
                            FiledSetting.getFieldSetting(storeFiledHandler);
                        }
                    }
                    if (!TextUtils.isEmpty(mObjectId)){
                        // The rows are cleared at once. templateList is rebuilt when the reply
                        // reaches handlerHolderMethod.
                        templateAdapter.setNewData(new ArrayList<>());
                        Control.getControl().getbVisitingService().getBVisitTemplate(this, handlerHolder, mObjectId);
                    }
                }
            }
        } else if(resultCode == RESULT_CANCELED){
            // Reopens the same domain-keyed file. A null store here means the user backed out of
            // the first pick.
            mSharedPreferences = getSharedPreferences("check_list_store" + Control.getControl().getmUserDeatilInfo().getDomainNo(), Context.MODE_PRIVATE);
            String checkListStoreId = mSharedPreferences.getString("checkListStoreId", null);
            mStoreDetailInfo = new Gson().fromJson(checkListStoreId, new TypeToken<StoreDetailInfo>() {
            }.getType());
            if (mStoreDetailInfo == null){
                finish();
            }
        }
    }

    /**
     * Sets mObjectId and copies the store into mBVisitData. The first coordinate with non-zero
     * latitude and longitude becomes the store GPS for the adapter and the visit data. For
     * example, coordinates (0, 121.4) then (31.2, 121.4) skip the first and use the second. With
     * no such coordinate the adapter gets -1, -1 with GPS off, so on-spot templates are refused.
     */
    private void setBVisitStoreData(StoreDetailInfo StoreDetailInfo) {
        mObjectId = StoreDetailInfo.getStoreId();
        mBVisitData.setBlueprints(StoreDetailInfo.getBlueprints());
        mBVisitData.setStoreId(StoreDetailInfo.getStoreId());
        mBVisitData.setStoreName(StoreDetailInfo.getStoreName());
        mBVisitData.setBrandName(StoreDetailInfo.getBrandName());
        mBVisitData.setImgShopUrl(StoreDetailInfo.getStoreThumbBig());
        mBVisitData.setCameraCount(StoreDetailInfo.getCameraCount());

        StoreGPSBean storeGPSBean = new StoreGPSBean();
        storeGPSBean.setStoreId(mObjectId);
        boolean isGps = false;
        // The distance views start hidden and reappear only if storePosition gets a location fix.
        position_iv.setVisibility(View.GONE);
        position_tv.setVisibility(View.GONE);

        if (StoreDetailInfo.getCoordinates()!=null){
            for (Coordinate coordinate : StoreDetailInfo.getCoordinates()) {
                if (coordinate.getLatitude()!=0 && coordinate.getLongitude()!=0){
                    storeGPSBean.setGPSSorce(coordinate.getGPSSorce());
                    storeGPSBean.setLatitude(coordinate.getLatitude());
                    storeGPSBean.setLongitude(coordinate.getLongitude());
                    storeGPSBean.setChangeGps(coordinate.isChangeGPS());
                    storeGPSBean.setApprovalId(coordinate.getApprovalId());
                    storeGPSBean.setGPSAddress(coordinate.getGPSAddress());
                    isGps = true;
                    if (null!=templateAdapter){
                        templateAdapter.setStoreGPS(coordinate.getLatitude(),coordinate.getLongitude(),true);
                    }
                    storePosition();
                    break;
                }
            }
        }
        if (!isGps){
            if (null!=templateAdapter){
                templateAdapter.setStoreGPS(-1,-1,false);
            }
        }
        // storeGPSBean is stored even when no coordinate was found; it then holds only the store
        // id.
        mBVisitData.setStoreGPS(storeGPSBean);
        mBVisitData.setChangeGps(StoreDetailInfo.isChangeGps());
        mBVisitData.setTemporal(StoreDetailInfo.isTemporal());
    }

    /**
     * Shows the distance to the store when the adapter has store GPS and GPSUtil reports a fix
     * (index 1). Otherwise the views are left as they are. It runs after each store change and on
     * every onResume, so the distance refreshes when the user returns.
     */
    private void storePosition() {
        if (templateAdapter==null){
            return;
        }
        if (!templateAdapter.isHaveGPS()){
            return;
        }
        GPSUtil.GPSBean distance = GPSUtil.distance(CheckListTemplateActivity.this, templateAdapter.getStoreLatitude(), templateAdapter.getStoreLongitude());
        if (distance.getIndex() == 1) {
            float dis = distance.getDis();
            position_iv.setVisibility(View.VISIBLE);
            position_tv.setVisibility(View.VISIBLE);
            // The float distance is truncated to whole metres before formatting.
            position_tv.setText(getDistance((int) dis));
        }
    }

    /**
     * Receives field settings from FiledSetting.getFieldSetting. It holds the activity through a
     * WeakReference, so a reply that arrives after the activity is collected is ignored.
     */
    public class StoreFiledHandler extends Handler {
        /**
         * Parsed settings. setStoreDetailInfo reads them to decide which custom fields to show, so
         * they must be set before it runs with this handler present.
         */
        public List<FiledSettingModel> models;
        private final WeakReference<CheckListTemplateActivity> mStoreInfoActivity;

        /**
         * 构造函数
         *
         * @param storeInfoActivity 创建handler的Activity对象
         */
        StoreFiledHandler(CheckListTemplateActivity storeInfoActivity) {
            mStoreInfoActivity = new WeakReference<>(storeInfoActivity);
        }


        @Override
        public void handleMessage(Message msg) {

            CheckListTemplateActivity activity = mStoreInfoActivity.get();
            if (activity == null) {
                return;
            }
            // Message 0 carries a JSON list under "Data". If it parses to null, the store card is
            // not rendered.
            if (msg.what == 0){
                String data = (String) msg.getData().get("Data");
                Gson gson = new Gson();
                models = gson.fromJson(data, new TypeToken<List<FiledSettingModel>>() {
                }.getType());
                if (this.models !=null){
                    // The company and address views are bound to two fixed TYPE entries, then
                    // every TYPE entry is applied before the card is filled.
                    storeMsgUtil.setStoreMsgShow(StoreMsgModel.TYPE[9], mTvStoreCompany);
                    storeMsgUtil.setStoreMsgShow(StoreMsgModel.TYPE[23], mTvStoreAddress);
                    for (String s : StoreMsgModel.TYPE) {
                        storeMsgUtil.setStoreMsgShow(s);
                    }
                    setStoreDetailInfo(mStoreDetailInfo);
                }
            }
        }
    }

    /**
     * Non-null only after settings had to be fetched. setStoreDetailInfo then filters custom
     * fields through its models; otherwise it shows all of them.
     */
    private StoreFiledHandler storeFiledHandler;
    /**
     * Fills the store card, the field list and the custom-field rows. It can run more than once,
     * after each store pick or settings reply, so it rebuilds what it adds.
     */
    private void setStoreDetailInfo(StoreDetailInfo StoreDetailInfo) {
        if (StoreDetailInfo == null) return;
        // For thumbnails longer than 6 characters, the last 6 are replaced by "_1" followed by the
        // final 4. For example, "shop_2.jpg" becomes "shop_1.jpg".
        if (StoreDetailInfo.getStoreThumb() != null && !"".equals(StoreDetailInfo.getStoreThumb()) && StoreDetailInfo.getStoreThumb().length() > 6) {
            String storeThumb = StoreDetailInfo.getStoreThumb();
            String start = storeThumb.substring(0, storeThumb.length() - 6);
            String end = storeThumb.substring(storeThumb.length() - 4);
            String newStoreThumb = start + "_1" + end;

            Picasso.get().load(newStoreThumb).placeholder(com.syrevel.rpsdk.R.drawable.image_default_sc).error(com.syrevel.rpsdk.R.drawable.image_default_sc).into(mIvImage);
        } else {
            mIvImage.setImageResource(com.syrevel.rpsdk.R.drawable.image_default_sc);
        }
        mTvStoreCompany.setText(StoreDetailInfo.getBrandName());
        mTvShopName.setText(StoreDetailInfo.getStoreName());
        mTvStoreAddress.setText(StoreDetailInfo.getStoreType());
        // Hours read "start-end", and a missing side stays blank. For example, only a start of
        // 09:00 gives "09:00-".
        StringBuilder storeTime = new StringBuilder();
        if (StoreDetailInfo.getStartTime()!=null){
            storeTime.append(StoreDetailInfo.getStartTime());
        }
        storeTime.append("-");
        if (StoreDetailInfo.getEndTime()!=null){
            storeTime.append(StoreDetailInfo.getEndTime());
        }
        String decorationDate = StoreDetailInfo.getDecorationDate();
        if (StoreDetailInfo.getDecorationDate() != null && !StoreDetailInfo.getDecorationDate().equals("")) {
            // The app language stored in preferences selects a Chinese-style or an English-style
            // date pattern. Any other or empty value uses the English pattern.
            String language = getSharedPreferences(SharedPreferencesUtil.sLanguage, MODE_PRIVATE).getString("language", "");
            if ("CHINESE".equals(language) || "TRADITIONAL_CHINESE".equals(language)) {
                decorationDate = DateTool.formatDate(StoreDetailInfo.getDecorationDate(), "yyyy-MM-dd", "yyyy年MM月dd日", 1);
            } else {
                decorationDate = DateTool.formatDate(StoreDetailInfo.getDecorationDate(), "yyyy-MM-dd", "MMMM dd,yyyy", 0);
            }
        }
        // The open date is converted from GMT+8 to the device time zone and shortened to a date.
        String timezoneGMT8ToDefault = TimeZoneUtil.timezoneGMT8ToDefault(StoreDetailInfo.getOpenDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");

        String storeLanguage = null;
        String storeLang = StoreDetailInfo.getStoreLang();
        // Any code outside "0" to "4", or a null code, passes null as the language to setStoreMsg.
        if (storeLang != null) {
            if (storeLang.equals("0")) {
                storeLanguage = "CHS";
            } else if (storeLang.equals("1")) {
                storeLanguage = "CHT";
            } else if (storeLang.equals("2")) {
                storeLanguage = "ENG";
            } else if (storeLang.equals("3")) {
                storeLanguage = "JP";
            } else if (storeLang.equals("4")) {
                storeLanguage = "KOR";
            }
        }
        storeMsgUtil.setStoreMsg(StoreDetailInfo.getStoreAddress(),StoreDetailInfo.getPostCode(),StoreDetailInfo.getPhone(),StoreDetailInfo.getFax(),
                StoreDetailInfo.getEmail(),StoreDetailInfo.getDealerName(),storeTime.toString(),StoreDetailInfo.getAreaSquare(),
                decorationDate,StoreDetailInfo.getBrandName(),StoreDetailInfo.getContact(),StoreDetailInfo.getContactPhone(),
                StoreDetailInfo.getCurrency(),StoreDetailInfo.getDistrictName(),StoreDetailInfo.getManageType(),StoreDetailInfo.getMarket(),
                StoreDetailInfo.getMntMallCertificate(),StoreDetailInfo.getMntTime(),timezoneGMT8ToDefault,StoreDetailInfo.getRemark(),
                StoreDetailInfo.getStoreAbbName(),storeLanguage,StoreDetailInfo.getStoreType(),StoreDetailInfo.getParentDomain());
        // A new adapter is created on every call, so each store pick rebuilds the list.
        adapter = new StoreMsgAdapter(storeMsgModelList, mViewRoot,mDm);
        store_msg_recycler.setAdapter(adapter);
        // Keeps the first child of the root layout and removes the rest, which are custom-field
        // rows from an earlier call. For example, 4 children means 3 are removed starting at index
        // 1.
        int childCount = mLinearLayoutRoot.getChildCount();
        if(childCount > 1){
            mLinearLayoutRoot.removeViews(1,childCount-1);
        }

        List<StoreDetailInfo.CustomizeField> customizeFiled = StoreDetailInfo.getCustomizeFieldList();
        if (customizeFiled != null && customizeFiled.size() > 0) {
            for (StoreDetailInfo.CustomizeField customizeField : customizeFiled) {
                // With settings fetched, a custom field is shown only when a setting with the same
                // name has showStatus 0. The first name match ends the search, and a field with no
                // matching setting is not shown.
                if (storeFiledHandler != null) {
                    // 门店自定义字段权限 私有字段
                    for (FiledSettingModel model : storeFiledHandler.models) {
                        if (customizeField.getReservedFieldDisplayName() != null && customizeField.getReservedFieldDisplayName().equals(model.getFieldName())) {
                            if (model.getShowStatus() == 0) {
                                View v = LayoutInflater.from(this).inflate(R.layout.activity_maintain_apply_check_item, null);
                                TextView nameTxt = (TextView) v.findViewById(R.id.other_item);
                                TextView desTxt = (TextView) v.findViewById(R.id.new_store_card_txt_last_decorated);
                                nameTxt.setText(customizeField.getReservedFieldDisplayName());
                                desTxt.setText(customizeField.getReservedFieldValue());
                                mLinearLayoutRoot.addView(v);
                            }
                            break;
                        }
                    }
                }else {
                    // Without fetched settings, every custom field is shown.
                    View v = LayoutInflater.from(this).inflate(R.layout.activity_maintain_apply_check_item, null);
                    TextView nameTxt = (TextView) v.findViewById(R.id.other_item);
                    TextView desTxt = (TextView) v.findViewById(R.id.new_store_card_txt_last_decorated);
                    nameTxt.setText(customizeField.getReservedFieldDisplayName());
                    desTxt.setText(customizeField.getReservedFieldValue());
                    mLinearLayoutRoot.addView(v);
                }
            }
        }
        if (StoreDetailInfo.getCameraCount()>0){
            camera_iv.setVisibility(View.VISIBLE);
        }else {
            camera_iv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        storePosition();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The drawer is closed on pause so the screen comes back collapsed.
        if(multiDirectionSlidingDrawer!=null && multiDirectionSlidingDrawer.isOpened()){
            multiDirectionSlidingDrawer.close();
        }
    }

    /**
     * Accepts a remote pending task for its first store entry, the only one after narrowing. On
     * HTTP 200 the entry is stamped with lock data and saved locally through addDateBase, then
     * reloaded by project store id. Type 0 with a record found opens the patrol screen, or
     * correction if out of range. Every other outcome closes this screen, including when
     * Tools.isExistProgressBV(-1) returns true. Other status codes show the error body as a toast.
     */
    private void requestVisitStart(CheckListPendingTaskBean taskBean, int type) {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).visitStart(
                taskBean.getBVProjectStoreList().get(0).getProjectStoreId(),
                Control.getControl().getmUserDeatilInfo().getUserId())
                .enqueue(new RPlusCallBack<VisitStartBean>() {
                    @Override
                    public void onResponse(Call<VisitStartBean> call, Response<VisitStartBean> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200) {
                            ToastUtil.showShortToast(CheckListTemplateActivity.this, getString(com.syrevel.rpsdk.R.string.text_check_plan_accept_success));
                            if (response.body() != null) {
                                // The lock time comes from the body when present. The user id and
                                // name always come from the logged-in user.
                                taskBean.getBVProjectStoreList().get(0).setLockTime(response.body().getLockTime());
                            }
                            taskBean.getBVProjectStoreList().get(0).setLockUserId(Control.getControl().getmUserDeatilInfo().getUserId());
                            taskBean.getBVProjectStoreList().get(0).setLockUserName(Control.getControl().getmUserDeatilInfo().getFirstName());
                            addDateBase(taskBean, taskBean.getBVProjectStoreList().get(0));
                            BVisitData bVisitData = null;
                            DBUnFinishReportService dbService = mDbService;
                            List<UnFinishReport> unFinishReports = dbService.queryUnFinishReports("pendingTask");
                            if (unFinishReports != null) {
                                for (UnFinishReport report : unFinishReports) {
                                    // Compared with the project store id, which saveDate passes
                                    // third to mDbService.save.
                                    if (report.getStoreId().equals(taskBean.getBVProjectStoreList().get(0).getProjectStoreId())) {
                                        bVisitData = new Gson().fromJson(report.getStrJson(), BVisitData.class);
                                        break;
                                    }
                                }
                            }
                            if (Tools.isExistProgressBV(CheckListTemplateActivity.this, -1)) {
                                finish();
                            } else {
                                if (null!=bVisitData && type==0){
                                    if (isOutRange){
                                        if (!bVisitData.isChangeGps() && !bVisitData.isTemporal() && StoreProfileInfo.getInstance().judgementRequiredAllowEdit(StoreExtensionType.baseInfo)) {
                                            new CorrectionUtil().hintCorrection(CheckListTemplateActivity.this,new Gson().toJson(bVisitData));
                                        }else {
                                            finish();
                                        }
                                    }else {
                                        if (bVisitData.getIndexNew() == 1) {
                                            CheckListPatrolNewActivity.start(CheckListTemplateActivity.this, bVisitData);
                                        } else {
                                            CheckListPatrolActivity.start(CheckListTemplateActivity.this, bVisitData);
                                        }
                                    }
                                }else {
                                    finish();
                                }
                            }
                        } else if (response.errorBody()!=null){
                            // The error body is read once as text and shown as a toast.
                            try {
                                String string = response.errorBody().string();
                                ToastUtil.showShortToast(CheckListTemplateActivity.this, string);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VisitStartBean> call, Throwable t) {
                        super.onFailure(call, t);
                        ToastUtil.showShortToast(CheckListTemplateActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Builds a new BVisitData from the task and its store entry; this local variable hides the
     * field. It is marked PendingTask, saved, and given a start time and a use time of zero under
     * the server's project store id. IndexNew is set to 1 only for new templates.
     */
    private void addDateBase(CheckListPendingTaskBean pendingTaskBean, BVProjectStoreListBean bvProjectStoreBean) {
        BVisitData mBVisitData = new BVisitData();
        mBVisitData.setTemplateId(pendingTaskBean.getBVTemplateId());
        mBVisitData.setTemplateDesc(pendingTaskBean.getBVTemplateDesc());
        mBVisitData.setTemplateName(pendingTaskBean.getBVTemplateName());
        mBVisitData.setCategoryTag(pendingTaskBean.getCategoryTag());
        mBVisitData.setReportID(pendingTaskBean.getReportID());
        mBVisitData.setVersionNo(pendingTaskBean.getVersionNo());
        mBVisitData.setIsVerify(pendingTaskBean.isVerify());
        mBVisitData.setAssigneTask(pendingTaskBean.isAssigneTask());
        mBVisitData.setOpenVMAttachment(pendingTaskBean.isOpenVMAttachment());
        if(pendingTaskBean.isNewTemplate()){
            mBVisitData.setIndexNew(1);
        }

        // Blueprints are copied into an array only when the list exists.
        if (bvProjectStoreBean.getBlueprintList() != null) {
            Blueprint[] blueprintDataArray = new Blueprint[bvProjectStoreBean.getBlueprintList().size()];
            bvProjectStoreBean.getBlueprintList().toArray(blueprintDataArray);
            mBVisitData.setBlueprints(blueprintDataArray);
        }

        mBVisitData.setStoreGPS(bvProjectStoreBean.getStoreGPS());

        mBVisitData.setLockTaskType("PendingTask");
        mBVisitData.setStoreId(bvProjectStoreBean.getStoreId());
        mBVisitData.setStoreName(bvProjectStoreBean.getStoreName());
        mBVisitData.setBrandName(bvProjectStoreBean.getBrandName());
        mBVisitData.setLockTime(bvProjectStoreBean.getLockTime());
        mBVisitData.setProjectId(bvProjectStoreBean.getProjectId());
        mBVisitData.setProjectStoreId(bvProjectStoreBean.getProjectStoreId());
        mBVisitData.setLockUserName(bvProjectStoreBean.getLockUserName());
        mBVisitData.setLockUserRank(bvProjectStoreBean.getLockUserRank());
        mBVisitData.setLockUserId(bvProjectStoreBean.getLockUserId());

        mBVisitData.setMinTimes(bvProjectStoreBean.getMinTimes());
        mBVisitData.setSubmitTimes(bvProjectStoreBean.getSubmitTimes());
        mBVisitData.setCycleEndDate(bvProjectStoreBean.getCycleEndDate());
        mBVisitData.setOnSpot(bvProjectStoreBean.isOnSpot());
        // OnlyId gets a new GUID, while the project store id comes from the server entry.
        mBVisitData.setOnlyId(new GuidCreatorUtil().toString());
        mBVisitData.setChangeGps(bvProjectStoreBean.isChangeGps());
        mBVisitData.setTemporal(bvProjectStoreBean.isTemporal());
        saveDate(mBVisitData);
        SharedPreferencesUtil.saveProjectStoreStartTime(Tool.getSystemDate(), bvProjectStoreBean.getProjectStoreId());
        SharedPreferencesUtil.saveProjectStoreUseTime(0, bvProjectStoreBean.getProjectStoreId());
    }

    private void saveDate(BVisitData bVisitData) {
        // Uses the same arguments as conversionBVisitData: the project store id as the key, the
        // type "pendingTask" and the whole visit data as JSON.
        mDbService.save(
                Control.getControl().getmUserDeatilInfo().getUserId(),
                Control.getControl().getmUserDeatilInfo().getFirstName(),
                bVisitData.getProjectStoreId(), bVisitData.getStoreName(), "pendingTask",
                new Gson().toJson(bVisitData), Tool.getSystemDate(),
                Control.getControl().getmUserDeatilInfo().getRank());
    }

    /**
     * Appends the store's server templates after those from the visiting service, sorts them all
     * by sort code and hands the list to the adapter. On failure, the templates already in the
     * list are still shown. Both callbacks close the loading dialog.
     */
    private void requestNewTemplate(String mObjectId) {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getStoreTemplate(mObjectId).enqueue(new RPlusCallBack<List<NewTemplate>>() {
            @Override
            public void onResponse(Call<List<NewTemplate>> call, Response<List<NewTemplate>> response) {
                super.onResponse(call, response);
                dialog.dismiss();
                if (response.code() == 200) {
                    List<NewTemplate> body = response.body();
                    if (body!=null && body.size()>0) {
                        for (NewTemplate newTemplate : body) {

                            Template template = new Template();
                            template.setTemplateName(newTemplate.getName());
                            template.setCategoryCount(newTemplate.getCategoryCount());
                            // The sort code is the index as text, so sorting compares strings:
                            // "10" sorts before "9".
                            template.setSortCode(newTemplate.getIndex()+"");
                            template.setTemplateId(newTemplate.getId());
                            template.setVersionId(newTemplate.getVersionId());
                            // Index 1 marks these templates. conversionBVisitData copies it into
                            // IndexNew, which selects CheckListPatrolNewActivity.
                            template.setIndex(1);
                            template.setIsVerify(newTemplate.isNeedAudit());
                            template.setOnSpot(newTemplate.isOnSpot());
                            template.setZongPing(newTemplate.getZongPing());
                            templateList.add(template);
                        }
                    }
                }
                if (templateList != null) {
                    try {
                        // A null sort code throws inside compareTo; the exception is caught and
                        // the list is handed over in whatever order it has.
                        Collections.sort(templateList, (o1, o2) -> o1.getSortCode().compareTo(o2.getSortCode()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The adapter gets templateList itself, so clicks and rows share one list and
                // positions match.
                templateAdapter.setNewData(templateList);
            }

            @Override
            public void onFailure(Call<List<NewTemplate>> call, Throwable t) {
                super.onFailure(call, t);
                dialog.dismiss();
                templateAdapter.setNewData(templateList);
            }
        });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Closing the dialog here stops a loading dialog from staying on screen after the activity
        // is no longer visible.
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 获取距离
     */
    private String getDistance(int distance) {
        String pattern = "###.0";
        DecimalFormat df = new DecimalFormat(pattern);
        String distanceUnit = "";
        float distanceFloat = 0;
        // Distances of at least 1000 m are shown in km with one decimal, smaller ones in whole
        // metres, and negative ones as empty text. For example, 1534 gives "1.5km" and 999 gives
        // "999m".
        if (distance / 1000 >= 1) {
            distanceFloat = (float) distance / 1000;
            distanceUnit = df.format(distanceFloat) + "km";
        } else if (distance >= 0) {
            distanceUnit = distance + "m";
        }
        return distanceUnit;
    }
}
