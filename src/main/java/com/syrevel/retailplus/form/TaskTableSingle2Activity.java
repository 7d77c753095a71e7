/*
 * Shows one dynamic form in a RecyclerView and lets the user fill it in, validate it and then
 * submit it, save it as a draft, or hand it back to the caller. The form definition and any saved
 * answers come either from the server or from a TableUserDetail passed in. The static start
 * overloads put the form model and a CheckListTableMsg callback into static fields before
 * launching, and initData picks a loading path from the Index and Single extras. Loaded items are
 * merged into the forms list, which TaskTableAdapter shows and edits in place, and
 * onActivityResult writes picker results back into the same item objects. Formula items are
 * re-evaluated by a JavaScript ScriptEngine whenever an item they reference changes, and local
 * images are uploaded one by one on a background thread before anything is saved.
 */
package com.syrevel.retailplus.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltetor.upload.FileType;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.network.JsonValueResult;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.SwitchView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.upload.PictureUpLoadUtils;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.activity.QRCodeActivity;
import com.syrevel.retailplus.incomplete.activity.RadioListActivity;
import com.syrevel.retailplus.incomplete.model.ProduceMessageBean;
import com.syrevel.retailplus.task.adapter.TaskTableImgAdapter;
import com.syrevel.util.Tool;
import com.syrevel.widget.ChooseStore.ChooseStoreActivity;
import com.lanmerel.http.YHApiService;
import com.lanmerel.http.YHHttpService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 表单详情
 */
public class TaskTableSingle2Activity extends BaseActivity implements ActivityInterface {
    /**
     * Callback that start sets and that msgChange and showTableMsg use to pass the edited
     * TableUserDetail back. Because the field is static, every instance shares it, and each call
     * to start replaces it.
     */
    private static CheckListTableMsg checkListTableMsg;
    /**
     * Progress dialog. show creates it only when this is null, and dismiss sets it back to null,
     * so repeated show calls before a dismiss do not stack several dialogs.
     */
    private CancelProgressFragment syncProgress;
    /**
     * Items of the form on screen, sorted by their index field. showTableMsg or editTableDetail
     * fill it with addAll, the adapter displays it, and getS and updateInfo read the answers back
     * from it. It holds the model's own item objects, so editing them also changes the model
     * reachable through tableUserDetail.
     */
    private List<TableDetail.FormItemsBean> forms = new ArrayList<>();
    /**
     * Raw item list of the most recently loaded definition, kept before it is appended to forms.
     */
    private List<TableDetail.FormItemsBean> formList;
    private View btn_cancel;
    private View btn_complete;
    private TextView del_tv;
    private ImageView del_iv;
    /**
     * Read as 0 for an editable form by every check below. initData may force it to 1 when the
     * user has no rights, which hides the buttons and makes radioSelectList and checkSelectList do
     * nothing.
     */
    private int status;
    private boolean canSubmit;//是否有最外层完成权限
    /**
     * Set when any item has type 15. Together with hasReference it decides whether addFormHeader
     * adds the switch header row.
     */
    private boolean hasFormula;//是否有公式
    /**
     * Set when an item has fieldMode 1 while status is 0. getKpiSaleData also requires it before
     * it sends any request.
     */
    private boolean hasReference;
    /**
     * KPI.TimeRange date converted from yyyy/MM/dd to yyyy-MM-dd. When it is non-empty after
     * loading, getKpiSaleData is called with it.
     */
    private String kpiDateStr;
    /**
     * Static flag shared with the adapter and tied to the header switch. Every exit path (cancel,
     * back key, save, delete) resets it to false. While it is true, calculateChange updates
     * formula values without refreshing their rows.
     */
    private static boolean lookEditState;//是否查阅
    /**
     * Also decides the layout: with 0 the page counter is hidden, and with 1 msgChange posts on
     * EventBus and create_next_tv may show.
     */
    private int single;//1子表单，0主表单
    private int submitTable;//1同时给非新填人也是新填人
    /**
     * Holds the form model and every filled instance. It is set by start, replaced by the network
     * loads, edited in place by updateInfo and deleteTable, and passed on unchanged to the next
     * activity that start opens.
     */
    private static TableUserDetail tableUserDetail;//主表
    /**
     * Index into the instance list of the instance being edited. -1 means a new instance, which
     * updateInfo appends to the list instead of replacing an entry.
     */
    private int position = -1;//子表下标
    private String taskId;
    private String tabConditionId;//主表id
    /**
     * Title text. The top bar shows it as the group name for most entry points and as the form
     * name for handover and logbook entries.
     */
    private String leftTxt;
    /**
     * Second title, shown beside leftTxt only in the second top bar.
     */
    private String rightTxt;
    /**
     * Product bindings, each tagged through getIndex with the position of the item it belongs to.
     * The adapter receives this same list object in its constructor.
     */
    private List<ProduceMessageBean> produceMessageBeanList = new ArrayList<>();
    /**
     * Item position waiting for a QR scan result. It stays -1 until addProductMsg sets it.
     */
    private int productMsgIndex = -1;
    /**
     * Store bindings, tagged by item position in the same way as the product list and shared with
     * the adapter.
     */
    private List<StoreDetailInfo> storeMessageBeanList = new ArrayList<>();
    /**
     * Item position waiting for a store choice. It stays -1 until addStoreMsg sets it.
     */
    private int storeMsgIndex = -1;
    /**
     * The image adapter's own data list, taken by reference in selectImgList. Newly picked paths
     * are appended directly to that list.
     */
    private List<String> imgs;//图片来源
    /**
     * The value includes header rows, so it is reduced by getHeaderLayoutCount before indexing the
     * adapter data and used as-is for notifyItemChanged.
     */
    private int imgIndex = -1;//图片栏位下标
    private int index;//0 tasklist 进入 1 checklist进入 2行程 3交接 4checkListTable
    private TextView group_table_tv;//主表单名称
    private TextView table_user_name_tv;//主表单用户名称
    private TextView table_name_tv;//子表单名称
    private RecyclerView table_recycle_view;
    private TextView table_page_tv;
    private TaskTableAdapter adapter;
    private ImageView cooperation_iv;//协作
    private View top_view1;
    private View top_view2;
    private TextView create_next_tv;
    /**
     * JavaScript engine that calculateChange uses to evaluate formula text.
     * ScriptEngineManager.getEngineByName returns null when no engine by that name is available.
     */
    private ScriptEngine js;
    /**
     * Content of the last non-empty type 16 item found during loading. When set, getReferenceData
     * is called with it.
     */
    private String referenceDateStr;
    /**
     * getS resets it to 0 and sets it to 1 when a required item is empty or unbound. updateInfo
     * then stores it on the instance it writes.
     */
    private int tobeAdd;
    /**
     * Switch in the optional header row. It exists only after addFormHeader has run with status 0.
     */
    private SwitchView look_edit_sv;
    /**
     * Store used by the KPI and reference requests. Both requests skip when it is empty or equals
     * the excluded literal they test against.
     */
    private String storeId;
    /**
     * 0 hides cooperation_iv and makes getS stop at the first missing required item. 2 hides the
     * delete icon and refuses adding a further instance after the last one.
     */
    private int cooperationStatus;//协作状态

    /**
     * 0 taskList进入，1 CheckList, 2 日常行程，3日志交接表，4 CheckList
     */
    public static void start(int index, Activity activity, String taskId, String tabConditionId,
                             String leftTxt, String rightTxt, int submitTable, int status, boolean canSubmit,
                             TableUserDetail tableUserDetail, int position, int single, String storeId, int requestCode) {
        // Uses no CheckListTableMsg. Each shorter overload fills one more trailing argument with a
        // default and delegates, until the full version builds the Intent.
        TaskTableSingle2Activity.start(index, activity, taskId, tabConditionId, leftTxt, rightTxt, submitTable, status,
                canSubmit, tableUserDetail, position, single, storeId, requestCode, null);
    }

    /**
     * Delegates with cooperationStatus 0.
     */
    public static void start(int index, Activity activity, String taskId, String tabConditionId,
                             String leftTxt, String rightTxt, int submitTable, int status, boolean canSubmit,
                             TableUserDetail tableUserDetail, int position, int single, String storeId, int requestCode,
                             CheckListTableMsg checkListTableMsg) {
        start(index, activity, taskId, tabConditionId, leftTxt, rightTxt, submitTable, status, canSubmit, tableUserDetail,
                position, single, storeId, requestCode, checkListTableMsg, 0);
    }

    /**
     * Delegates with a null lock user name, so initData shows no lock hint.
     */
    public static void start(int index, Activity activity, String taskId, String tabConditionId,
                             String leftTxt, String rightTxt, int submitTable, int status, boolean canSubmit,
                             TableUserDetail tableUserDetail, int position, int single, String storeId, int requestCode,
                             CheckListTableMsg checkListTableMsg, int cooperationStatus) {
        start(index, activity, taskId, tabConditionId, leftTxt, rightTxt, submitTable, status, canSubmit, tableUserDetail,
                position, single, storeId, requestCode, checkListTableMsg, cooperationStatus, null);
    }

    /**
     * Builds the Intent. The model and the callback go into static fields instead of the Intent,
     * so the new activity works on the same objects the caller holds.
     */
    public static void start(int index, Activity activity, String taskId, String tabConditionId,
                             String leftTxt, String rightTxt, int submitTable, int status, boolean canSubmit,
                             TableUserDetail tableUserDetail, int position, int single, String storeId, int requestCode,
                             CheckListTableMsg checkListTableMsg, int cooperationStatus, String lockUserName) {
        // Both assignments happen before the Intent is sent, so the new instance can read them in
        // onCreate. They overwrite whatever a previous launch left.
        TaskTableSingle2Activity.checkListTableMsg = checkListTableMsg;
        TaskTableSingle2Activity.tableUserDetail = tableUserDetail;
        Intent intent = new Intent(activity, TaskTableSingle2Activity.class);
        intent.putExtra("Index", index);
        intent.putExtra("TaskId", taskId);
        intent.putExtra("TableId", tabConditionId);
        intent.putExtra("LeftTxt", leftTxt);
        intent.putExtra("RightTxt", rightTxt);
        intent.putExtra("SubmitTab", submitTable);
        intent.putExtra("Status", status);
        intent.putExtra("CanSubmit", canSubmit);
        intent.putExtra("position", position);
        intent.putExtra("Single", single);
        intent.putExtra("StoreId", storeId);
        intent.putExtra("CooperationStatus", cooperationStatus);
        intent.putExtra("LockName", lockUserName);
        // Any other value, including 0, goes to startActivityForResult.
        if (requestCode == -99) {//不需要返回结果
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why it directly
        // follows super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_task_table_single2);
        // The engine is created before initData, because initData can reach calculateChange
        // synchronously through showTableMsg.
        ScriptEngineManager manager = new ScriptEngineManager();
        js = manager.getEngineByName("javascript");
        // The order matters: initData uses the views that findView looks up, and addAction
        // attaches listeners to the same views.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        // Only looks views up. Their visibility is decided later in initData.
        btn_cancel = this.findViewById(R.id.btn_cancel);
        btn_complete = this.findViewById(R.id.btn_complete);

        //底部按钮
        del_tv = (TextView) this.findViewById(R.id.del_tv);
        create_next_tv = (TextView) this.findViewById(R.id.create_next_tv);
        //主表单
        top_view1 = findViewById(R.id.top_view1);
        table_name_tv = (TextView) this.findViewById(R.id.table_name_tv);
        del_iv = (ImageView) this.findViewById(R.id.del_iv);
        //checkList
        top_view2 = findViewById(R.id.top_view2);
        group_table_tv = (TextView) this.findViewById(R.id.group_table_tv);
        table_user_name_tv = (TextView) this.findViewById(R.id.table_user_name_tv);
        //UserPage
        table_recycle_view = (RecyclerView) this.findViewById(R.id.table_recycle_view);
        table_page_tv = (TextView) this.findViewById(R.id.table_page_tv);
        //cooperation
        cooperation_iv = (ImageView) this.findViewById(R.id.cooperation_iv);
    }

    @Override
    public void initData() {
        // Reads the launch extras. The defaults apply when an extra is missing, e.g. Status -1 and
        // Index -1, and with those none of the editable or loading branches below match.
        taskId = getIntent().getStringExtra("TaskId");
        tabConditionId = getIntent().getStringExtra("TableId");
        leftTxt = getIntent().getStringExtra("LeftTxt");
        rightTxt = getIntent().getStringExtra("RightTxt");
        submitTable = getIntent().getIntExtra("SubmitTab", 0);
        status = getIntent().getIntExtra("Status", -1);
        canSubmit = getIntent().getBooleanExtra("CanSubmit", false);
        single = getIntent().getIntExtra("Single", 0);
        index = getIntent().getIntExtra("Index", -1);
        position = getIntent().getIntExtra("position", -1);
        storeId = getIntent().getStringExtra("StoreId");
        cooperationStatus = getIntent().getIntExtra("CooperationStatus", 0);
        String lockName = getIntent().getStringExtra("LockName");
        // A non-empty LockName means another user holds the form, and a hint dialog names them.
        // Loading still continues.
        if (!TextUtils.isEmpty(lockName)) {
            new FormAssistUtil().showLockFormHint(this, lockName);
        }
        if (cooperationStatus == 0) {
            cooperation_iv.setVisibility(View.GONE);
        } else {
            cooperation_iv.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        table_recycle_view.setLayoutManager(linearLayoutManager);
        // Keeps up to 100 detached item views cached, so rows scrolled away and back can be
        // reattached without being rebound.
        table_recycle_view.setItemViewCacheSize(100);
        // The adapter gets the same product and store lists this activity later fills, plus the
        // current value of the static lookEditState.
        adapter = new TaskTableAdapter(new ArrayList<>(), this, status, produceMessageBeanList, storeMessageBeanList, lookEditState);
        table_recycle_view.setAdapter(adapter);
        // Glide requests are paused while the list moves and resumed when scrolling stops, so
        // images load only for rows that come to rest.
        table_recycle_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(TaskTableSingle2Activity.this).resumeRequests();
                } else {
                    Glide.with(TaskTableSingle2Activity.this).pauseRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        String loginId = Control.getControl().getmUserDeatilInfo().getUserId();//登录用户id
        String addId = null;//1.新建人
        // addId is known only when an existing instance is opened. For a new one it stays null, so
        // loginId.equals(addId) is false and only canSubmit grants editing.
        if (tableUserDetail != null && tableUserDetail.getUserFromList() != null && position != -1) {
            addId = tableUserDetail.getUserFromList().get(position).getAddUserId();
        }
        // Rights check for an editable form. From the task list, a parent form needs canSubmit or
        // the user as creator, and a sub-form also needs submitTable 0. Without these rights the
        // buttons are hidden and status becomes 1, which makes the page read-only from here on.
        // Other entry points only show the buttons when rights exist and never change status.
        if (status == 0) {
            if (index == 0) {
                if (single == 0) {//父表单
                    if (canSubmit || loginId.equals(addId)) {
                        del_tv.setVisibility(View.VISIBLE);
                        btn_complete.setVisibility(View.VISIBLE);
                    } else {
                        del_tv.setVisibility(View.GONE);
                        btn_complete.setVisibility(View.GONE);
                        status = 1;
                    }
                } else {//子表单
                    if (submitTable == 0 && (canSubmit || loginId.equals(addId))) {
                        del_tv.setVisibility(View.VISIBLE);
                        btn_complete.setVisibility(View.VISIBLE);
                    } else {
                        del_tv.setVisibility(View.GONE);
                        btn_complete.setVisibility(View.GONE);
                        status = 1;
                    }
                }
            } else {
                if (canSubmit || loginId.equals(addId)) {
                    del_tv.setVisibility(View.VISIBLE);
                    btn_complete.setVisibility(View.VISIBLE);
                }
            }
        } else {
            del_tv.setVisibility(View.GONE);
            btn_complete.setVisibility(View.GONE);
        }
        // Chooses how the form is loaded. It comes from the server as a bare definition
        // (getTableDetail), as filled instances (getTableUserDetail, getLogbookTableDetail, the
        // handover service), or from the passed tableUserDetail. showTableMsg prepares a new
        // instance and editTableDetail an existing one.
        if (index == 0) {
            if (single == 0) {//父表单
                // A parent form opened from the task list never shows the text delete button, even
                // when the rights check above showed it.
                del_tv.setVisibility(View.GONE);
                if (submitTable == 0) {//新建填列表
                    // submitTable 0 loads only the definition, so a new parent instance is filled.
                    // Otherwise the existing instances are fetched and the first one is edited.
                    getTableDetail();
                } else {
                    getTableUserDetail();
                }
            } else {//子表单
                // A sub-form without a passed model loads the definition as a new instance. With a
                // model it goes straight to editTableDetail, which fills the list only when
                // position points to an instance.
                if (tableUserDetail == null) {
                    del_tv.setVisibility(View.GONE);
                    getTableDetail();
                } else {
                    editTableDetail();
                }
            }
        } else if (index == 1) {//CheckList
            if (single == 0) {//父表单
                del_tv.setVisibility(View.GONE);
                if (tableUserDetail == null) {
                    getTableDetail();
                } else if (tableUserDetail.getUserFromList() == null) {//新增
                    showTableMsg(tableUserDetail.getTableModel());
                } else {//修改
                    editTableDetail();
                }
            } else {//子表单
                if (tableUserDetail == null) {
                    del_tv.setVisibility(View.GONE);
                    getTableDetail();
                } else if (tableUserDetail.getUserFromList() == null || position == -1) {//新增
                    del_tv.setVisibility(View.GONE);
                    showTableMsg(tableUserDetail.getTableModel());
                } else {//修改
                    editTableDetail();
                }
            }
        } else if (index == 2) {//行程
            if (single == 0) {//父表单
                del_tv.setVisibility(View.GONE);
                // With no model, the itinerary parent loads its instances by taskId through
                // getTableUserDetail, which takes the itinerary endpoint for index 2.
                if (tableUserDetail == null) {
                    getTableUserDetail();
                } else if (tableUserDetail.getUserFromList() == null) {//新增
                    showTableMsg(tableUserDetail.getTableModel());
                } else {//修改
                    editTableDetail();
                }
            } else {//子表单
                if (tableUserDetail == null) {
                    del_tv.setVisibility(View.GONE);
                    getTableDetail();
                } else if (tableUserDetail.getUserFromList() == null || position == -1) {//新增
                    del_tv.setVisibility(View.GONE);
                    showTableMsg(tableUserDetail.getTableModel());
                } else {//修改
                    editTableDetail();
                }
            }
        } else if (index == 3) {//交接
            if (single == 0) {//父表单
                // The reply arrives on mHandlerGetDailyLogForm, which calls dismiss, so the dialog
                // shown here is closed there.
                show();
                Control.getControl().getHandoverBookService().getLogBookFormDetail(this, mHandlerGetDailyLogForm, taskId);
            } else {//子表单
                editTableDetail();
            }
        } else if (index == 4) {//CheckListTable
            if (single == 0) {//父表单
                del_tv.setVisibility(View.GONE);
                // The logbook parent always loads from the server, whatever model was passed in.
                getLogbookTableDetail();
            } else {//子表单
                if (tableUserDetail == null) {
                    del_tv.setVisibility(View.GONE);
                    getTableDetail();
                } else if (tableUserDetail.getUserFromList() == null || position == -1) {//新增
                    del_tv.setVisibility(View.GONE);
                    showTableMsg(tableUserDetail.getTableModel());
                } else {//修改
                    editTableDetail();
                }
            }
        }
        // Handover and logbook entries use the first top bar with a page counter and move the
        // delete action from the text button to the icon. Every other entry uses the second bar
        // with both title strings.
        if (index == 3 || index == 4) {
            if (status == 0 && single == 1) {
                create_next_tv.setVisibility(View.VISIBLE);
            } else {
                create_next_tv.setVisibility(View.GONE);
            }
            // The icon copies the visibility the rights checks gave the text button. Cooperation
            // status 2 then hides it anyway, and the text button is hidden last.
            del_iv.setVisibility(del_tv.getVisibility());
            if (cooperationStatus == 2) {
                del_iv.setVisibility(View.GONE);
            }
            del_tv.setVisibility(View.GONE);
            top_view1.setVisibility(View.VISIBLE);
            top_view2.setVisibility(View.GONE);
            table_name_tv.setText(leftTxt);
            if (single == 0) {
                table_page_tv.setVisibility(View.GONE);
            } else {
                table_page_tv.setVisibility(View.VISIBLE);
                // The counter shows position + 1 over the instance count. A new instance (position
                // -1) counts as one past the end, e.g. with 3 instances a new one shows 4/4 and
                // the third existing one shows 3/3. Without a list the counter shows 1/1.
                if (tableUserDetail != null && tableUserDetail.getUserFromList() != null) {
                    if (position == -1) {
                        table_page_tv.setText(tableUserDetail.getUserFromList().size() + 1 + "/" + (tableUserDetail.getUserFromList().size() + 1));
                    } else {
                        table_page_tv.setText((position + 1) + "/" + tableUserDetail.getUserFromList().size());
                    }
                } else {
                    table_page_tv.setText("1/1");
                }
            }
        } else {
            table_page_tv.setVisibility(View.GONE);
            create_next_tv.setVisibility(View.GONE);
            top_view1.setVisibility(View.GONE);
            top_view2.setVisibility(View.VISIBLE);
            group_table_tv.setText(leftTxt);
            table_user_name_tv.setText(rightTxt);
        }
    }

    /**
     * Adds the header row only while the form is editable. removeAllHeaderView runs first, so a
     * second call does not stack two headers. The header shifts adapter positions by
     * getHeaderLayoutCount, which the other methods subtract before indexing getData.
     */
    private void addFormHeader() {
        if (status == 0) {
            adapter.removeAllHeaderView();
            View headerView = getLayoutInflater().inflate(R.layout.header_form_look_edit, null);
            look_edit_sv = (SwitchView) headerView.findViewById(R.id.look_edit_sv);
            look_edit_sv.setState(lookEditState);
            look_edit_sv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(View view) {
                    look_edit_sv.setState(true);
                    // The static flag follows the switch state read back after setting it: state 1
                    // maps to false and any other state to true. The adapter then receives the new
                    // value.
                    lookEditState = look_edit_sv.getState() == 1 ? false : true;
                    adapter.setLookEditState(lookEditState);
                }

                @Override
                public void toggleToOff(View view) {
                    look_edit_sv.setState(false);
                    lookEditState = look_edit_sv.getState() == 1 ? false : true;
                    adapter.setLookEditState(lookEditState);
                }
            });
            adapter.addHeaderView(headerView);
        }
    }

    /**
     * 编辑表单
     */
    private void editTableDetail() {
        // Merges the definition with the instance at position. The definition items are appended
        // to forms and sorted, and each item that matches a saved row by id takes that row's
        // content, converted according to its type. All of this, including filling the adapter,
        // happens only when the list is non-empty and position is not -1.
        formList = tableUserDetail.getTableModel().getFormItems();
        if (formList != null && formList.size() > 0) {
            forms.addAll(formList);
        }
        try {
            // The catch lets loading continue if the comparator throws a NullPointerException.
            Collections.sort(forms, (o1, o2) -> o1.getIndex() - o2.getIndex());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        List<TableUserDetail.UserFromListBean> userFromLists = tableUserDetail.getUserFromList();
        if (userFromLists.size() > 0 && position != -1) {
            List<TableUserDetail.UserFromListBean.UserFormItemsBean> userFormItemsLists = userFromLists.get(position).getUserFormItems();
            for (int j = 0; j < forms.size(); j++) {
                TableDetail.FormItemsBean formItemsBean = forms.get(j);
                for (TableUserDetail.UserFromListBean.UserFormItemsBean userFormItemsBean : userFormItemsLists) {
                    // Every definition item is compared with every saved row. A match copies the
                    // row id into formDataId, which setMsg later writes back as the row id.
                    if (formItemsBean.getId() == userFormItemsBean.getFormItemId()) {
                        formItemsBean.setFormDataId(userFormItemsBean.getId());
                        int type = formItemsBean.getFormItemType();
                        formItemsBean.setCheckStatus(userFormItemsBean.getCheckStatus());
                        formItemsBean.setReferenceContent(userFormItemsBean.getReferenceContent());
                        formItemsBean.setUnEnable(false);
                        // Conversion by type. Plain value types copy the saved text, choice types
                        // turn saved option ids back into positions and labels, type 8 rebuilds
                        // product or store bindings, and type 13 always shows its default.
                        switch (type) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 7:
                            case 9:
                            case 10:
                            case 11:
                            case 15:
                            case 16:
                                formItemsBean.setContent(userFormItemsBean.getContent());
                                break;
                            case 4:
                            case 5:
                                // A single choice saves the chosen option id. After the options
                                // are sorted, the matching option's position becomes slectRadio
                                // and its label the display content, e.g. a saved id equal to the
                                // third option's id gives slectRadio 2. With no match, both keep
                                // their previous values.
                                String obid = userFormItemsBean.getContent();
                                List<FormInfoBean.Entity> secoundLists = formItemsBean.getFormItemSelects();
                                try {
                                    Collections.sort(secoundLists, (o1, o2) -> o1.getIndex() - o2.getIndex());
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                for (int k = 0; k < secoundLists.size(); k++) {
                                    if (secoundLists.get(k).getId().equals(obid)) {
                                        formItemsBean.setSlectRadio(k);
                                        formItemsBean.setContent(secoundLists.get(k).getContent());
                                        break;
                                    }
                                }
                                break;
                            case 6:
                                // A multiple choice saves a comma-separated list of option ids.
                                // Each matching option is flagged, its position is added to
                                // checkIndex as text and its label is joined into the content.
                                // E.g. the ids of options 0 and 2 with labels A, B, C give
                                // selectCheck ["0","2"] and content "A,C". Null saved content
                                // gives an empty selection and empty text.
                                String obMutable = userFormItemsBean.getContent();
                                List<String> checkIndex = new ArrayList<>();
                                StringBuilder builder = null;
                                if (obMutable != null) {
                                    String[] ids = obMutable.split(",");
                                    List<FormInfoBean.Entity> secoundLists2 = formItemsBean.getFormItemSelects();
                                    try {
                                        Collections.sort(secoundLists2, (o1, o2) -> o1.getIndex() - o2.getIndex());
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                    for (int m = 0; m < secoundLists2.size(); m++) {
                                        FormInfoBean.Entity entity = secoundLists2.get(m);
                                        entity.setSelected(false);
                                        for (String id : ids) {
                                            if (entity.getId().equals(id)) {
                                                entity.setSelected(true);
                                                checkIndex.add(m + "");
                                                if (builder == null) {
                                                    builder = new StringBuilder(entity.getContent());
                                                } else {
                                                    builder.append(",");
                                                    builder.append(entity.getContent());
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                formItemsBean.setSelectCheck(checkIndex);
                                if (builder == null) {
                                    builder = new StringBuilder();
                                }
                                formItemsBean.setContent(builder.toString());
                                break;
                            case 8:
                                // For a product, the saved content is the product id. The
                                // binding's sub-items are matched to saved rows by id and copied
                                // into the bean by their code. The bean is tagged with j, the
                                // item's position in forms, which is how getS and updateInfo find
                                // it again.
                                if (formItemsBean.getId() == userFormItemsBean.getFormItemId()) {//绑定不加进新增表单时，进入匹配id
                                    if (!TextUtils.isEmpty(userFormItemsBean.getContent())) {
                                        if ("Product".equals(formItemsBean.getCode())) {
                                            ProduceMessageBean produceMessageBean = new ProduceMessageBean();
                                            produceMessageBean.setIndex(j);
                                            produceMessageBean.setId(userFormItemsBean.getContent());
                                            // This local forms hides the field inside the block
                                            // and holds only the binding's sub-items.
                                            List<TableDetail.FormItemsBean> forms = formItemsBean.getFormItemEntitys();
                                            for (TableDetail.FormItemsBean bean : forms) {
                                                for (TableUserDetail.UserFromListBean.UserFormItemsBean usersBean : userFormItemsLists) {
                                                    if (bean.getId() == usersBean.getFormItemId()) {
                                                        switch (bean.getCode()) {
                                                            case "Product.ArticleName":
                                                                produceMessageBean.setArticleName(usersBean.getContent());
                                                                break;
                                                            case "Product.Brand":
                                                                produceMessageBean.setBrand(usersBean.getContent());
                                                                break;
                                                            case "Product.SKUCode":
                                                                produceMessageBean.setSkuCode(usersBean.getContent());
                                                                break;
                                                            case "Product.ArticleId":
                                                                produceMessageBean.setArticleId(Integer.parseInt(usersBean.getContent()));
                                                                break;
                                                            case "Product.ArticleCode":
                                                                produceMessageBean.setArticleCode(usersBean.getContent());
                                                                break;
                                                            case "Product.RetailPrice":
                                                                produceMessageBean.setRetailPrice(Double.parseDouble(usersBean.getContent()));
                                                                break;
                                                            case "Product.Colour":
                                                                produceMessageBean.setColour(usersBean.getContent());
                                                                break;
                                                            case "Product.Size":
                                                                produceMessageBean.setSize(usersBean.getContent());
                                                                break;
                                                            case "Product.Level1":
                                                                produceMessageBean.setLevel1(usersBean.getContent());
                                                                break;
                                                            case "Product.Level2":
                                                                produceMessageBean.setLevel2(usersBean.getContent());
                                                                break;
                                                            case "Product.Level3":
                                                                produceMessageBean.setLevel3(usersBean.getContent());
                                                                break;
                                                            case "Product.Level4":
                                                                produceMessageBean.setLevel4(usersBean.getContent());
                                                                break;
                                                            case "Product.LevelId":
                                                                produceMessageBean.setLevelId(usersBean.getContent());
                                                                break;
                                                        }
                                                    }
                                                }
                                            }
                                            produceMessageBeanList.add(produceMessageBean);
                                        } else if ("Store".equals(formItemsBean.getCode())) {
                                            // A store binding is rebuilt the same way from the
                                            // name, code and address sub-items. Its bean also
                                            // takes j as its tag.
                                            StoreDetailInfo storeDetail = new StoreDetailInfo();
                                            storeDetail.setIndex(j);
                                            List<TableDetail.FormItemsBean> forms = formItemsBean.getFormItemEntitys();
                                            for (TableDetail.FormItemsBean bean : forms) {
                                                for (TableUserDetail.UserFromListBean.UserFormItemsBean usersBean : userFormItemsLists) {
                                                    if (bean.getId() == usersBean.getFormItemId()) {
                                                        switch (bean.getCode()) {
                                                            case "Store.StoreName":
                                                                storeDetail.setStoreName(usersBean.getContent());
                                                                break;
                                                            case "Store.StoreCode":
                                                                storeDetail.setStoreCode(usersBean.getContent());
                                                                break;
                                                            case "Store.StoreAddress":
                                                                storeDetail.setStoreAddress(usersBean.getContent());
                                                                break;
                                                        }
                                                    }
                                                }
                                            }
                                            storeMessageBeanList.add(storeDetail);
                                        }
                                    }
                                }
                                break;
                            case 13:
                                // Type 13 shows its default value and ignores the saved content.
                                formItemsBean.setContent(formItemsBean.getDefaultValue());
                                break;
                        }
                        // The saved unEnable flag replaces the false set above.
                        formItemsBean.setUnEnable(userFormItemsBean.isUnEnable());
                        // A reference item (fieldMode 1) on an editable form has its content
                        // cleared, so setKpiSale fills it from fresh data. This also flags
                        // hasReference.
                        if (formItemsBean.getFieldMode() == 1 && status == 0) {
                            hasReference = true;
                            formItemsBean.setContent("");
                        }
                        if (type == 15) {//公式
                            hasFormula = true;
                        } else if ("KPI.TimeRange".equals(formItemsBean.getCode()) && !TextUtils.isEmpty(formItemsBean.getContent()) && type == 2) {//销售日期
                            try {
                                Date date = new SimpleDateFormat("yyyy/MM/dd").parse(formItemsBean.getContent());
                                kpiDateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (type == 16 && !TextUtils.isEmpty(formItemsBean.getContent())) {
                            referenceDateStr = formItemsBean.getContent();
                        }
                    }
                }
            }
            // After the loop the steps run in this order: optional header, adapter contents,
            // product and store bindings, then the two delayed fetches. Those fetches run only
            // when storeId is usable and status is 0.
            if (hasReference || hasFormula) {
                addFormHeader();
            }
            adapter.replace(forms);
            if (produceMessageBeanList != null && produceMessageBeanList.size() > 0) {
                // productMsgIndex is still -1 here unless a scan has already returned.
                adapter.setProductMsg(produceMessageBeanList, productMsgIndex);
            }
            if (storeMessageBeanList != null && storeMessageBeanList.size() > 0) {
                adapter.setStoreMsg(storeMessageBeanList);
            }
            if (!TextUtils.isEmpty(kpiDateStr)) {
                getKpiSaleData(kpiDateStr);
            }
            if (!TextUtils.isEmpty(referenceDateStr)) {
                getReferenceData(referenceDateStr, -1);
            }
        }
    }

    @Override
    public void addAction() {
        // Cancel resets the shared flag before closing, so the next opened form starts with it
        // off.
        btn_cancel.setOnClickListener(v -> {
            lookEditState = false;
            TaskTableSingle2Activity.this.finish();
        });
        btn_complete.setOnClickListener(v -> {
            // The button is disabled at once to block double submits. Validation failures through
            // showToast, and the error paths of the save callbacks, enable it again.
            btn_complete.setEnabled(false);
            getS(0);
        });
        del_tv.setOnClickListener(v -> deleteTable());
        del_iv.setOnClickListener(v -> deleteTable());
        create_next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current instance as a draft and opens the next one, without running
                // getS validation. On the last instance with cooperation status 2 only a toast
                // appears.
                if (tableUserDetail != null && tableUserDetail.getUserFromList() != null && position != -1 &&
                        tableUserDetail.getUserFromList().size() - 1 == position && cooperationStatus == 2) {
                    // The click already runs on the main thread, so runOnUiThread runs this block
                    // immediately.
                    runOnUiThread(() -> {
                        dismiss();
                        ToastUtil.showShortToast(TaskTableSingle2Activity.this, getString(R.string.form_only_add_not_create));
                    });
                } else {
                    show();
                    // The work runs on a new thread because upload makes blocking network calls.
                    // Local image paths in type 11 items are replaced by uploaded URLs, then
                    // updateInfo writes every item into tableUserDetail and saveDraftTable(1)
                    // sends the whole instance list.
                    new Thread(() -> {
                        for (TableDetail.FormItemsBean formItemsBean : forms) {
                            String content = formItemsBean.getContent();
                            if (formItemsBean.getFormItemType() == 11) {
                                String contentImg = null;
                                if (!TextUtils.isEmpty(content)) {
                                    List<String> listFile = new ArrayList<>();
                                    String[] imgs = content.split(",");
                                    for (String img : imgs) {
                                        listFile.add(img);
                                    }
                                    if (listFile.size() > 0) {
                                        boolean hasLocal = false;
                                        for (String s : listFile) {
                                            // Any entry not starting with http counts as local,
                                            // and then the whole list goes through upload. upload
                                            // passes remote entries through unchanged, so a remote
                                            // entry followed by a local path becomes that remote
                                            // entry followed by the new URL, in the same order.
                                            if (!s.startsWith("http")) {
                                                hasLocal = true;
                                                break;
                                            }
                                        }
                                        if (hasLocal) {//如果有本地图，一个一个遍历上传
                                            contentImg = upload(listFile, 0);
                                            if (contentImg == null) {
                                                // The return ends the whole thread, so neither
                                                // updateInfo nor the draft save runs. upload has
                                                // already shown the failure toast.
                                                return;
                                            }
                                        } else {//所有路径为http网络图都走这
                                            contentImg = content;
                                        }
                                        formItemsBean.setContent(contentImg);
                                    }
                                }
                            }
                        }
                        updateInfo();
                        saveDraftTable(1);
                    }).start();
                }
            }
        });
    }

    //删除主表单
    private void deleteTable() {
        // After confirmation, the task list deletes the instance on the server by its id.
        // Checklist and logbook entries remove it from the local list and blank the definition
        // items; the logbook then saves the shorter list as a draft, and the checklist hands it
        // back and closes. A null model or any other entry point does nothing.
        new HintDialog(TaskTableSingle2Activity.this, R.style.customer_dialog, null,
                getString(R.string.is_delete_table), getString(R.string.Notice_No_Copy), getString(R.string.Notice_Yes_Copy), false, false,
                new HintDialog.CallBackClickListener() {
                    @Override
                    public void setSureClickListener(String s) {
                        if (tableUserDetail != null) {
                            if (index == 0) {
                                int id = tableUserDetail.getUserFromList().get(position).getId();
                                requestDelTable(id + "");
                            } else if (index == 1 || index == 4) {
                                // remove(position) shifts the later instances down one place.
                                // requestDraftTable's type 2 branch relies on this to reopen the
                                // same position.
                                tableUserDetail.getUserFromList().remove(position);
                                // The definition items are shared with the model, so clearing them
                                // keeps this instance's values out of the next instance opened
                                // from it.
                                for (TableDetail.FormItemsBean formItemsBean : tableUserDetail.getTableModel().getFormItems()) {
                                    formItemsBean.setContent(null);
                                    formItemsBean.setSelectCheck(null);
                                    formItemsBean.setSlectRadio(-1);
                                }
                                if (index == 4) {
                                    saveDraftTable(2);
                                } else {
                                    msgChange();
                                    lookEditState = false;
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void setCancelClickListener() {
                    }
                }).show();
    }

    /**
     * 获取子表单
     */
    private void getTableDetail() {
        // Fetches the bare definition by tabConditionId and prepares it as a new instance. A
        // non-200 reply only closes the dialog.
        Call<TableDetail> tableDetailCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).taskTable(tabConditionId);
        show();
        tableDetailCall.enqueue(new RPlusCallBack<TableDetail>() {
            @Override
            public void onResponse(Call<TableDetail> call, Response<TableDetail> response) {
                super.onResponse(call, response);
                dismiss();
                if (response.code() == 200) {
                    TableDetail tableDetail = response.body();
                    showTableMsg(tableDetail);
                }
            }

            @Override
            public void onFailure(Call<TableDetail> call, Throwable t) {
                super.onFailure(call, t);
                dismiss();
            }
        });
    }

    /**
     * 获取日志表单
     */
    private void getLogbookTableDetail() {
        // Loads the logbook form for taskId and tabConditionId. When instances exist, it builds a
        // fresh TableUserDetail from them, takes the first one and edits it; otherwise it shows
        // the blank form. The dialog closes after every response and failure.
        Call<FormDraftInfo.DataBean> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).
                getLogbookTableDetail(taskId, tabConditionId);
        show();
        call.enqueue(new RPlusCallBack<FormDraftInfo.DataBean>() {
            @Override
            public void onResponse(Call<FormDraftInfo.DataBean> call, Response<FormDraftInfo.DataBean> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    FormDraftInfo.DataBean dataBean = response.body();
                    if (dataBean != null) {
                        if (dataBean.getUserFormDtos() != null) {
                            tableUserDetail = new TableUserDetail();
                            tableUserDetail.setTableModel(dataBean.getForm());
                            tableUserDetail.setUserFromList(dataBean.getUserFormDtos());
                            tableUserDetail.setSupplementLogicKey(dataBean.getSupplementLogicKey());
                            // Editing starts at the first instance. editTableDetail needs a
                            // position other than -1 to fill the list.
                            position = 0;
                            editTableDetail();
                        } else {//新填表
                            showTableMsg(dataBean.getForm());
                        }
                    }
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<FormDraftInfo.DataBean> call, Throwable t) {
                super.onFailure(call, t);
                dismiss();
            }
        });
    }

    /**
     * 展示表单
     */
    private void showTableMsg(TableDetail tableDetail) {
        // Prepares a blank instance. It appends and sorts the definition items, clears each one,
        // fills defaults by type and flags reference and formula items. It then records the KPI
        // and reference dates, fills the adapter, evaluates every formula once, starts the delayed
        // fetches, and for checklist entries reports a fresh model to the caller.
        if (tableDetail != null) {
            formList = tableDetail.getFormItems();
            if (formList != null && formList.size() > 0) {
                forms.addAll(formList);
            }
            try {
                Collections.sort(forms, (o1, o2) -> o1.getIndex() - o2.getIndex());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            for (TableDetail.FormItemsBean formItemsBean : forms) {
                // Content is cleared first, so every getContent() == null check below holds and
                // the defaults always apply.
                formItemsBean.setContent(null);
                formItemsBean.setCheckStatus(0);
                switch (formItemsBean.getFormItemType()) {
                    case 0:
                    case 1:
                    case 3:
                    case 7:
                    case 9:
                    case 10:
                    case 13:
                    case 15:
                        if (formItemsBean.getContent() == null) {
                            formItemsBean.setContent(formItemsBean.getDefaultValue());
                        }
                        break;
                    case 2:
                    case 16:
                        if (formItemsBean.getContent() == null) {
                            // Date default modes: 0 uses the stored default text, 1 today's date,
                            // 2 DateUtil.getDateBefore and 3 DateUtil.getDateAfter with
                            // getDefaultVal as the day count, and any other mode an empty string.
                            // A non-numeric day count throws inside the try, and the content stays
                            // null.
                            if (formItemsBean.getDefaultValMode() == 0) {
                                formItemsBean.setContent(formItemsBean.getDefaultValue());
                            } else if (formItemsBean.getDefaultValMode() == 1) {
                                formItemsBean.setContent(DateUtil.getCurrentDateTime("yyyy/MM/dd"));
                            } else {
                                try {
                                    formItemsBean.setContent(formItemsBean.getDefaultValMode() == 2 ?
                                            DateUtil.DateToString(DateUtil.getDateBefore(new Date(), Integer.parseInt(formItemsBean.getDefaultVal())), "yyyy/MM/dd") :
                                            formItemsBean.getDefaultValMode() == 3 ?
                                                    DateUtil.DateToString(DateUtil.getDateAfter(new Date(), Integer.parseInt(formItemsBean.getDefaultVal())), "yyyy/MM/dd") :
                                                    "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case 4:
                    case 5:
                        // Takes the first option flagged selected when no position is set yet. The
                        // loop can stop there because only labels up to the chosen position are
                        // needed. The content becomes that label, or null when nothing is chosen,
                        // and is left untouched for an empty option list.
                        List<FormInfoBean.Entity> secoundLists = formItemsBean.getFormItemSelects();
                        List<String> values = new ArrayList<>();
                        for (int k = 0; k < secoundLists.size(); k++) {
                            FormInfoBean.Entity entity = secoundLists.get(k);
                            values.add(entity.getContent());
                            if (formItemsBean.getSlectRadio() == -1 && entity.isSelected()) {
                                formItemsBean.setSlectRadio(k);
                                break;
                            }
                        }
                        if (values.size() > 0) {
                            int m = formItemsBean.getSlectRadio();
                            if (m > -1) {
                                formItemsBean.setContent(values.get(m));
                            } else {
                                formItemsBean.setContent(null);
                            }
                        }
                        break;
                    case 6:
                        // Runs only when no selection exists. It collects the positions and labels
                        // of every flagged option, e.g. flags on options 1 and 3 with labels A to
                        // D give selectCheck ["1","3"] and content "B,D". With no flag, the
                        // selection is empty and the content null.
                        if (formItemsBean.getSelectCheck() == null) {
                            List<FormInfoBean.Entity> secoundLists2 = formItemsBean.getFormItemSelects();
                            List<String> values2 = new ArrayList<>();
                            List<String> values3 = new ArrayList<>();
                            String values4 = null;
                            for (int k = 0; k < secoundLists2.size(); k++) {
                                FormInfoBean.Entity entity = secoundLists2.get(k);
                                values2.add(entity.getContent());
                                if (entity.isSelected()) {
                                    values3.add(k + "");
                                    if (values4 == null) {
                                        values4 = entity.getContent();
                                    } else {
                                        values4 += "," + entity.getContent();
                                    }
                                }
                            }
                            formItemsBean.setSelectCheck(values3);
                            if (values2.size() > 0) {
                                formItemsBean.setContent(values4);
                            }
                        }
                        break;
                }
                if (formItemsBean.getFieldMode() == 1 && status == 0) {
                    hasReference = true;
                }
                // Formula parameters are reset to empty here. calculateChange fills them again
                // from the items whose ids they name.
                if (formItemsBean.getFormItemType() == 15 && formItemsBean.getFormulaDto() != null) {//公式
                    for (TableDetail.FormulaDtoBean.ParamsBean bean : formItemsBean.getFormulaDto().getParams()) {
                        bean.setNum("");
                    }
                    hasFormula = true;
                } else if ("KPI.TimeRange".equals(formItemsBean.getCode()) && !TextUtils.isEmpty(formItemsBean.getContent()) && formItemsBean.getFormItemType() == 2) {//销售日期
                    try {
                        Date d = new SimpleDateFormat("yyyy/MM/dd").parse(formItemsBean.getContent());
                        kpiDateStr = new SimpleDateFormat("yyyy-MM-dd").format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (formItemsBean.getFormItemType() == 16 && !TextUtils.isEmpty(formItemsBean.getContent())) {
                    referenceDateStr = formItemsBean.getContent();
                }
            }
            if (hasReference || hasFormula) {
                addFormHeader();
            }
            // The items are handed to the adapter first, because calculateChange reads formula
            // inputs from adapter.getAllData.
            adapter.replace(forms);
            for (TableDetail.FormItemsBean bean : forms) {
                calculateChange(bean);
            }
            if (!TextUtils.isEmpty(kpiDateStr)) {
                getKpiSaleData(kpiDateStr);
            }
            if (!TextUtils.isEmpty(referenceDateStr)) {
                getReferenceData(referenceDateStr, -1);
            }
            // Runs only when no model existed yet. It wraps the definition in a new
            // TableUserDetail, stores it in the static field and passes it to the caller at once.
            if ((index == 1 || index == 4) && checkListTableMsg != null && tableUserDetail == null) {//checkListTable使用传递条件接口，子表初始条件单独处理
                tableUserDetail = new TableUserDetail();
                tableUserDetail.setTableModel(tableDetail);
                checkListTableMsg.saveTableMsg(tableUserDetail);
            }
        }
    }

    private void show() {
        // A dialog is created only when none is held, so a second show before a dismiss reuses it.
        if (syncProgress == null) {
            syncProgress = new CancelProgressFragment();
            syncProgress.show(getFragmentManager(), "");
        }
    }

    private void dismiss() {
        // Only a dialog that is showing is closed and forgotten. dismissAllowingStateLoss avoids
        // the exception a plain dismiss throws after the activity state has been saved.
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismissAllowingStateLoss();
            syncProgress = null;
        }
    }

    /**
     * Posts the collected answers, to the edit endpoint when update is true and to the save
     * endpoint otherwise. On 200 a parent form sets result code 2221 for the caller and the page
     * closes. On any error the button is enabled again and the error body or exception message is
     * shown.
     */
    private void saveTable(FormInfoBean entity, boolean update) {
        Call<ResponseBody> call;
        if (update) {
            call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).editTable(entity);
        } else {
            call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).saveTable(entity);
        }
        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                dismiss();
                if (response.code() == 200) {
                    if (single == 0) {
                        TaskTableSingle2Activity.this.setResult(2221);
                    }
                    lookEditState = false;
                    finish();
                } else {
                    btn_complete.setEnabled(true);
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(TaskTableSingle2Activity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                btn_complete.setEnabled(true);
                ToastUtil.showShortToast(TaskTableSingle2Activity.this, t.getMessage());
                dismiss();
            }
        });
    }

    private void requestDraftTable(FormDraftBean entity, int type) {
        // With cooperation status 2, adding after a new instance or after the last one is refused
        // before any request is sent. The caller can be a background thread, hence runOnUiThread
        // for the dialog and toast.
        if (type == 1 && (position == -1 || tableUserDetail.getUserFromList().size() - 1 == position)
                && cooperationStatus == 2) {
            runOnUiThread(() -> {
                dismiss();
                ToastUtil.showShortToast(TaskTableSingle2Activity.this, getString(R.string.form_only_add_not_create));
            });
        } else {
            // Saves the whole instance list as a draft and then navigates by type: 0 shows a
            // success toast, 1 opens the next instance, and 2 reopens the list after a removal.
            Call<ResponseBody> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).saveDraftTable(entity);
            call.enqueue(new RPlusCallBack<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    super.onResponse(call, response);
                    dismiss();
                    if (response.code() == 200) {
                        msgChange();
                        // This page closes before start runs. start only needs it as a Context,
                        // and it passes -99, so no result comes back.
                        TaskTableSingle2Activity.this.finish();
                        if (type == 0) {
                            ToastUtil.showShortToast(TaskTableSingle2Activity.this, getString(R.string.save_success) + "！");
                        }
                        if (type == 1) {//添加该子表单
                            // The next existing instance opens when one follows. Otherwise a new
                            // instance (position -1) opens after the last one.
                            if (position != -1 && tableUserDetail.getUserFromList().size() - 1 != position) {
                                start(index, TaskTableSingle2Activity.this, taskId, tabConditionId, leftTxt, rightTxt, submitTable, status,
                                        canSubmit, tableUserDetail, position + 1, 1, storeId, -99, checkListTableMsg, cooperationStatus);
                            } else {
                                start(index, TaskTableSingle2Activity.this, taskId, tabConditionId, leftTxt, rightTxt, submitTable, status,
                                        canSubmit, tableUserDetail, -1, 1, storeId, -99, checkListTableMsg, cooperationStatus);
                            }
                        } else if (type == 2) {//删除该子表单
                            // After a removal the same position opens, now holding the following
                            // instance, or the one before when the last was removed. E.g. removing
                            // position 2 of 3 leaves 2 instances and opens position 1. An empty
                            // list opens nothing.
                            if (tableUserDetail.getUserFromList().size() > 0) {
                                if (tableUserDetail.getUserFromList().size() - 1 >= position) {
                                    start(index, TaskTableSingle2Activity.this, taskId, tabConditionId, leftTxt, rightTxt, submitTable, status,
                                            canSubmit, tableUserDetail, position, 1, storeId, -99, checkListTableMsg, cooperationStatus);
                                } else {
                                    start(index, TaskTableSingle2Activity.this, taskId, tabConditionId, leftTxt, rightTxt, submitTable, status,
                                            canSubmit, tableUserDetail, position - 1, 1, storeId, -99, checkListTableMsg, cooperationStatus);
                                }
                            } else {
                                lookEditState = false;
                            }
                        } else {
                            lookEditState = false;
                        }
                    } else {
                        btn_complete.setEnabled(true);
                        if (response.errorBody() != null) {
                            try {
                                ToastUtil.showShortToast(TaskTableSingle2Activity.this, response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                    btn_complete.setEnabled(true);
                    ToastUtil.showShortToast(TaskTableSingle2Activity.this, t.getMessage());
                    dismiss();
                }
            });
        }
    }

    /**
     * 保存子、父表单填完-json属性， submitType 0表单完成（校验，入行程表），1添加子表单，储存草稿，2删除子表单，储存草稿
     */
    final void getS(final int submitType) {
        // Validates every item and builds the request entity. allForms is forms followed by the
        // sub-items of each type 8 item, so for the first forms.size() entries the loop index i
        // equals the item's position in forms. A failed check shows a toast and returns before
        // anything is sent. After the loop, the submission path depends on index.
        FormInfoBean entity = new FormInfoBean();
        List<FormInfoBean.Entity> forms2 = new ArrayList<>();
        List<TableDetail.FormItemsBean> allForms = new ArrayList<>(forms);
        if (forms != null && forms.size() > 0) {
            for (TableDetail.FormItemsBean bean : forms) {
                if (bean.getFormItemType() == 8) {
                    allForms.addAll(bean.getFormItemEntitys());
                }
            }
        }
        // With cooperation status 0, a missing required item stops the save. Otherwise it is only
        // recorded in tobeAdd and checking goes on.
        int check = cooperationStatus == 0 ? 1 : 0;//1完成时有没填提示，0不提示
        tobeAdd = 0;
        boolean hasFill = false;//添加草稿时，是否有填表，没填不能保存草稿
        for (int i = 0; i < allForms.size(); i++) {
            TableDetail.FormItemsBean formItemsBean = allForms.get(i);
            FormInfoBean.Entity usersBean = new FormInfoBean.Entity();
            // For an existing instance, the saved row ids and the instance id are copied into the
            // request. The instance id is set again on every iteration with the same value.
            if (tableUserDetail != null && tableUserDetail.getUserFromList() != null && position != -1) {
                List<TableUserDetail.UserFromListBean> userFromLists = tableUserDetail.getUserFromList();
                TableUserDetail.UserFromListBean bean = userFromLists.get(position);
                List<TableUserDetail.UserFromListBean.UserFormItemsBean> userFormItemsBeans = bean.getUserFormItems();
                for (TableUserDetail.UserFromListBean.UserFormItemsBean bean2 : userFormItemsBeans) {
                    if (formItemsBean.getId() == bean2.getFormItemId()) {
                        usersBean.setUserFormId(bean2.getUserFormId() + "");
                        usersBean.setId(bean2.getId() + "");
                    }
                }
                entity.setId(bean.getId());
            }
            usersBean.setFormItemId(formItemsBean.getId() + "");
            String content = formItemsBean.getContent();
            boolean isMust = formItemsBean.isIsRequired();
            // The formats are built anew for each item. The slash patterns read bounds and edited
            // answers, and the dash patterns read answers already in dash form.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format3 = new SimpleDateFormat("HH:mm");
            switch (formItemsBean.getFormItemType()) {
                case 0:
                // Length is checked only for non-empty text. It must be at least min characters,
                // with min 0 when unset or unparsable, and at most max, which defaults to 200 for
                // type 0 and 500 for type 9. E.g. a 201-character type 0 answer with no max set
                // fails.
                case 9: {
                    if (TextUtils.isEmpty(content)) {
                        if (isMust) {
                            tobeAdd = 1;
                            if (check != 0) {
                                showToast(formItemsBean.getTitle() + getString(R.string.is_mandatory));
                                return;
                            }
                        }
                    } else {
                        hasFill = true;
                    }
                    int max = -1;
                    try {
                        if (!TextUtils.isEmpty(formItemsBean.getMaxValue())) {
                            max = Integer.parseInt(formItemsBean.getMaxValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int min = 0;
                    try {
                        if (!TextUtils.isEmpty(formItemsBean.getMinValue())) {
                            min = Integer.parseInt(formItemsBean.getMinValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //检查字数
                    if (!TextUtils.isEmpty(content)) {
                        if (content.length() < min) {
                            showToast(formItemsBean.getTitle() + getString(R.string.char_not_less_than) + min);
                            return;
                        }
                        if (max == -1) {
                            max = formItemsBean.getFormItemType() == 0 ? 200 : 500;
                        }
                        if (content.length() > max) {
                            showToast(formItemsBean.getTitle() + getString(R.string.char_not_greater_than) + max);
                            return;
                        }
                    }
                    usersBean.setContent(content);
                    break;
                }
                // The value is checked against min (default 0) and max (default 999999999), then
                // its decimal places against place (default 2). E.g. "12.345" with no place value
                // has 3 decimals and fails, while "12.34" passes. Text that fails to parse stays 0
                // and is compared as 0.
                case 1: {
                    if (TextUtils.isEmpty(content)) {
                        if (isMust) {
                            tobeAdd = 1;
                            if (check != 0) {
                                showToast(formItemsBean.getTitle() + getString(R.string.is_mandatory));
                                return;
                            }
                        }
                    } else {
                        hasFill = true;
                    }
                    double max = -1;
                    try {
                        if (!TextUtils.isEmpty(formItemsBean.getMaxValue())) {
                            max = Double.parseDouble(formItemsBean.getMaxValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double min = 0;
                    try {
                        if (!TextUtils.isEmpty(formItemsBean.getMinValue())) {
                            min = Double.parseDouble(formItemsBean.getMinValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //检查小数点位
                    int place = 2;
                    try {
                        if (!TextUtils.isEmpty(formItemsBean.getPlaceValue())) {
                            place = Integer.parseInt(formItemsBean.getPlaceValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //检查大小值
                    double contentNum = 0;
                    try {
                        if (!TextUtils.isEmpty(content)) {
                            if (content.contains(".")) {
                                contentNum = Double.parseDouble(content);
                            } else {
                                // Text without a dot is parsed as a long, so a whole number past
                                // the long range throws and counts as 0.
                                contentNum = Long.parseLong(content);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(content)) {
                        if (contentNum < min) {
                            showToast(formItemsBean.getTitle() + getString(R.string.edit_num_min) + min);
                            return;
                        } else {
                            if (max == -1) {
                                max = 999999999;
                            }
                            if (contentNum > max) {
                                showToast(formItemsBean.getTitle() + getString(R.string.edit_num_max) + max);
                                return;
                            }
                        }
                    }
                    // A null answer is sent as an empty string, so an unanswered numeric item
                    // still ends up in forms2.
                    if (content == null) {
                        content = "";
                    }
                    // The dot is escaped because split takes a regular expression. An answer like
                    // "5" gives one part and skips the decimal check.
                    String[] contentNum2 = content.split("\\.");
                    if (contentNum2.length > 1 && contentNum2[1].length() > place) {
                        showToast(String.format(getString(R.string.edit_num_place_int), formItemsBean.getTitle(), place));
                        return;
                    }
                    usersBean.setContent(content);
                    break;
                }
                // Times use the HH:mm pattern on both sides, so only clock times are compared. A
                // bound that is missing or unparsable becomes 0, and a bound of 0 is not checked.
                // An answer that fails to parse is compared as 0.
                case 10: {
                    if (TextUtils.isEmpty(content)) {
                        if (isMust) {
                            tobeAdd = 1;
                            if (check != 0) {
                                showToast(formItemsBean.getTitle() + getString(R.string.is_mandatory));
                                return;
                            }
                        }
                    } else {
                        hasFill = true;
                    }
                    long max;
                    try {
                        max = format3.parse(formItemsBean.getMaxValue()).getTime();
                    } catch (Exception e) {
                        max = 0;
                        e.printStackTrace();
                    }
                    long min;
                    try {
                        min = format3.parse(formItemsBean.getMinValue()).getTime();
                    } catch (Exception e) {
                        min = 0;
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(content)) {
                        long contentTime = 0;
                        try {
                            contentTime = format3.parse(content).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (min != 0 && contentTime < min) {
                            showToast(formItemsBean.getTitle() + getString(R.string.select_date_min) + formItemsBean.getMinValue());
                            return;
                        }
                        if (max != 0 && contentTime > max) {
                            showToast(formItemsBean.getTitle() + getString(R.string.select_date_max) + formItemsBean.getMaxValue());
                            return;
                        }
                    }
                    usersBean.setContent(content);
                    break;
                }
                // Bounds use yyyy/MM/dd. The answer is tried as yyyy-MM-dd first and, when that
                // yields 0, as yyyy/MM/dd, so both separators are accepted.
                case 2: {
                    if (TextUtils.isEmpty(content)) {
                        if (isMust) {
                            tobeAdd = 1;
                            if (check != 0) {
                                showToast(formItemsBean.getTitle() + getString(R.string.is_mandatory));
                                return;
                            }
                        }
                    } else {
                        hasFill = true;
                    }
                    long max;
                    try {
                        max = format.parse(formItemsBean.getMaxValue()).getTime();
                    } catch (Exception e) {
                        max = 0;
                        e.printStackTrace();
                    }
                    long min;
                    try {
                        min = format.parse(formItemsBean.getMinValue()).getTime();
                    } catch (Exception e) {
                        min = 0;
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(content)) {
                        long contentTime = 0;
                        try {
                            contentTime = sdf.parse(content).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (contentTime == 0) {//没有替换格式
                            try {
                                contentTime = format.parse(content).getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (min != 0 && contentTime < min) {
                            showToast(formItemsBean.getTitle() + getString(R.string.select_date_min) + formItemsBean.getMinValue());
                            return;
                        }
                        if (max != 0 && contentTime > max) {
                            showToast(formItemsBean.getTitle() + getString(R.string.select_date_max) + formItemsBean.getMaxValue());
                            return;
                        }
                    }
                    usersBean.setContent(content);
                    break;
                }
                // Same as the date case, with seconds: bounds in yyyy/MM/dd HH:mm:ss, and the
                // answer tried in the dash form first and the slash form second.
                case 3: {
                    if (TextUtils.isEmpty(content)) {
                        if (isMust) {
                            tobeAdd = 1;
                            if (check != 0) {
                                showToast(formItemsBean.getTitle() + getString(R.string.is_mandatory));
                                return;
                            }
                        }
                    } else {
                        hasFill = true;
                    }
                    long max;
                    try {
                        max = format2.parse(formItemsBean.getMaxValue()).getTime();
                    } catch (Exception e) {
                        max = 0;
                        e.printStackTrace();
                    }
                    long min;
                    try {
                        min = format2.parse(formItemsBean.getMinValue()).getTime();
                    } catch (Exception e) {
                        min = 0;
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(content)) {
                        long contentTime = 0;
                        try {
                            contentTime = sdf2.parse(content).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (contentTime == 0) {//没有替换格式
                            try {
                                contentTime = format2.parse(content).getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (min != 0 && contentTime < min) {
                            showToast(formItemsBean.getTitle() + getString(R.string.select_date_min) + formItemsBean.getMinValue());
                            return;
                        }
                        if (max != 0 && contentTime > max) {
                            showToast(formItemsBean.getTitle() + getString(R.string.select_date_max) + formItemsBean.getMaxValue());
                            return;
                        }
                    }
                    usersBean.setContent(content);
                    break;
                }
                case 4://单选(radio),
                case 5: {//下拉
                    // The required check uses slectRadio, not the content. The chosen option's id
                    // is sent, or an empty string when nothing is chosen, so this item is always
                    // included.
                    int k = formItemsBean.getSlectRadio();
                    if (k == -1) {
                        if (isMust) {
                            tobeAdd = 1;
                            if (check != 0) {
                                showToast(formItemsBean.getTitle() + getString(R.string.is_mandatory));
                                return;
                            }
                        }
                    } else {
                        hasFill = true;
                    }
                    List<FormInfoBean.Entity> entityItems = formItemsBean.getFormItemSelects();
                    if (entityItems != null && entityItems.size() > 0 && k >= 0) {
                        usersBean.setContent(entityItems.get(k).getId());
                    }
                    if (usersBean.getContent() == null) {
                        usersBean.setContent("");
                    }
                    break;
                }
                case 6: {
                    // The number of chosen options is checked against min and max, where an unset
                    // max of -1 means no upper limit. The ids of the chosen options are sent
                    // joined by commas, e.g. selectCheck ["0","2"] sends the ids of the first and
                    // third options; options with a null id are skipped.
                    List<String> contentS = formItemsBean.getSelectCheck();
                    if (contentS == null || contentS.size() == 0) {
                        if (isMust) {
                            tobeAdd = 1;
                            if (check != 0) {
                                showToast(formItemsBean.getTitle() + getString(R.string.is_mandatory));
                                return;
                            }
                        }
                    } else {
                        hasFill = true;
                    }
                    int max;
                    try {
                        max = Integer.parseInt(formItemsBean.getMaxValue());
                    } catch (Exception e) {
                        max = -1;
                        e.printStackTrace();
                    }
                    int min;
                    try {
                        min = Integer.parseInt(formItemsBean.getMinValue());
                    } catch (Exception e) {
                        min = 0;
                        e.printStackTrace();
                    }
                    if (contentS != null && contentS.size() > 0) {
                        if (contentS.size() < min) {
                            showToast(formItemsBean.getTitle() + getString(R.string.check_num_min) + min);
                            return;
                        }
                        if (max != -1) {
                            if (contentS.size() > max) {
                                showToast(formItemsBean.getTitle() + getString(R.string.check_num_max) + max);
                                return;
                            }
                        }
                    }
                    String obMutable = null;
                    List<FormInfoBean.Entity> entityItems2 = formItemsBean.getFormItemSelects();
                    if (contentS != null) {
                        for (int p = 0; p < contentS.size(); p++) {
                            String contentId = entityItems2.get(Integer.parseInt(contentS.get(p))).getId();
                            if (contentId != null) {
                                if (obMutable == null) {
                                    obMutable = contentId;
                                } else {
                                    obMutable += ("," + contentId);
                                }
                            }
                        }
                    }
                    if (obMutable == null) {
                        obMutable = "";
                    }
                    usersBean.setContent(obMutable);
                    break;
                }
                case 7://手机号
                case 15:
                case 16:
                    // These types have no rules beyond counting as filled when non-empty. A null
                    // content is left out by the check after the switch.
                    if (!TextUtils.isEmpty(content)) {
                        hasFill = true;
                    }
                    usersBean.setContent(content);
                    break;
                case 8://商品编码
                    // Only products are sent here, as separate entities built from bindings whose
                    // index equals i. The item's own usersBean keeps null content and is not
                    // added, and a store binding adds nothing in this method.
                    if ("Product".equals(formItemsBean.getCode())) {
                        boolean isBinding = formItemsBean.isIsRequired();
                        boolean hasBinding = false;
                        // Three cases: an existing instance that already has a row for this item,
                        // which attaches the saved row ids; an existing instance without such a
                        // row; and no instance at all.
                        if (tableUserDetail != null && tableUserDetail.getUserFromList() != null && position != -1) {
                            boolean isNew = true;
                            List<TableUserDetail.UserFromListBean.UserFormItemsBean> userNewItems = tableUserDetail.getUserFromList().get(position).getUserFormItems();
                            for (TableUserDetail.UserFromListBean.UserFormItemsBean userFormItemsBean : userNewItems) {
                                if (formItemsBean.getId() == userFormItemsBean.getFormItemId()) {
                                    for (ProduceMessageBean bean : produceMessageBeanList) {
                                        if (bean.getIndex() == i) {
                                            FormInfoBean.Entity usersBean2 = new FormInfoBean.Entity();
                                            usersBean2.setFormItemId(formItemsBean.getId() + "");
                                            usersBean2.setContent(bean.getId() + "");
                                            usersBean2.setUserFormId(userFormItemsBean.getUserFormId() + "");
                                            usersBean2.setId(userFormItemsBean.getId() + "");
                                            forms2.add(usersBean2);
                                            hasBinding = true;
                                        }
                                    }
                                    isNew = false;
                                }
                            }
                            if (isNew) {
                                for (ProduceMessageBean bean : produceMessageBeanList) {
                                    if (bean.getIndex() == i) {
                                        FormInfoBean.Entity usersBean2 = new FormInfoBean.Entity();
                                        usersBean2.setFormItemId(formItemsBean.getId() + "");
                                        usersBean2.setContent(bean.getId());
                                        forms2.add(usersBean2);
                                        hasBinding = true;
                                    }
                                }
                            }
                        } else {//新增编辑棋盘表,该表单没数据
                            if (produceMessageBeanList != null && produceMessageBeanList.size() > 0) {
                                for (ProduceMessageBean bean : produceMessageBeanList) {
                                    if (bean.getIndex() == i) {
                                        FormInfoBean.Entity usersBean2 = new FormInfoBean.Entity();
                                        usersBean2.setFormItemId(formItemsBean.getId() + "");
                                        usersBean2.setContent(bean.getId());
                                        forms2.add(usersBean2);
                                        hasBinding = true;
                                    }
                                }
                            }
                        }
                        // A missing binding on a required item is either fatal or only recorded in
                        // tobeAdd, following the same cooperation rule as the other types.
                        if (!hasBinding) {
                            if (isBinding) {
                                tobeAdd = 1;
                                if (check != 0) {
                                    showToast(formItemsBean.getTitle() + getString(R.string.must_binding));
                                    return;
                                }
                            }
                            //可不绑定直接跳
                            break;
                        } else {//有绑定
                            hasFill = true;
                            break;
                        }
                    }
                    break;
                case 11: {
                    // Only the number of comma-separated paths is checked, against min and max.
                    // The value is not added here, because its paths may still be local files,
                    // which the task list and logbook branches upload first.
                    if (content == null || content.equals("")) {
                        if (isMust) {
                            tobeAdd = 1;
                            if (check != 0) {
                                showToast(formItemsBean.getTitle() + getString(R.string.is_mandatory));
                                return;
                            }
                        }
                    } else {
                        hasFill = true;
                    }
                    int max;
                    try {
                        max = Integer.parseInt(formItemsBean.getMaxValue());
                    } catch (Exception e) {
                        max = -1;
                        e.printStackTrace();
                    }
                    int min;
                    try {
                        min = Integer.parseInt(formItemsBean.getMinValue());
                    } catch (Exception e) {
                        min = 0;
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(content)) {
                        int picSize = formItemsBean.getMaxSize();
                        List<String> listFile = new ArrayList<>();
                        String[] contents2 = content.split(",");
                        for (int p = 0; p < contents2.length; p++) {
                            listFile.add(contents2[p]);
                        }
                        String needMinOne = String.format(getString(R.string.need_upload_num_pic), formItemsBean.getTitle(), min);
                        if (listFile.size() < min) {
                            showToast(needMinOne);
                            return;
                        } else if (max != -1) {
                            if (listFile.size() > max) {
                                showToast(formItemsBean.getTitle() + getString(R.string.pic_num_max));
                                return;
                            }
                        }
                    }
                    break;
                }
                case 13:
                    // Type 13 is sent as-is, with no checks, and does not count as filled.
                    usersBean.setContent(content);
                    break;
            }
            // Only entities with content are sent, so text items left null are dropped. Choice and
            // numeric items, which default to an empty string, are always included.
            if (usersBean.getContent() != null) {
                forms2.add(usersBean);
            }
        }
        // A form with no answered item is refused, whatever the cooperation status.
        if (!hasFill) {
            showToast(getString(R.string.form_not_allow_empty));
            return;
        }
        if (index == 0) {
            // The task list path runs on a new thread because upload blocks. It adds the image
            // items, with uploaded URLs, to forms2 and posts the entity through saveTable.
            new Thread(() -> {
                show();
                for (TableDetail.FormItemsBean formItemsBean : allForms) {
                    FormInfoBean.Entity usersBean = new FormInfoBean.Entity();
                    if (tableUserDetail != null) {
                        List<TableUserDetail.UserFromListBean> userFromLists = tableUserDetail.getUserFromList();
                        TableUserDetail.UserFromListBean bean = userFromLists.get(position);
                        List<TableUserDetail.UserFromListBean.UserFormItemsBean> userFormItemsBeans = bean.getUserFormItems();
                        for (TableUserDetail.UserFromListBean.UserFormItemsBean bean2 : userFormItemsBeans) {
                            if (formItemsBean.getId() == bean2.getFormItemId()) {
                                usersBean.setUserFormId(bean2.getUserFormId() + "");
                                usersBean.setId(bean2.getId() + "");
                            }
                        }
                        entity.setId(bean.getId());
                    }
                    usersBean.setFormItemId(formItemsBean.getId() + "");
                    String content = formItemsBean.getContent();
                    String contentImg = null;
                    if (formItemsBean.getFormItemType() == 11) {
                        if (content != null && !content.equals("")) {
                            List<String> listFile = new ArrayList<>();
                            String[] contents2 = content.split(",");
                            for (String s : contents2) {
                                listFile.add(s);
                            }
                            if (listFile.size() > 0) {
                                boolean hasLocal = false;
                                for (String s : listFile) {
                                    if (!s.startsWith("http")) {
                                        hasLocal = true;
                                        break;
                                    }
                                }
                                if (hasLocal) {//如果有本地图，一个一个遍历上传
                                    contentImg = upload(listFile, 0);
                                    // The return stops the thread, so nothing is posted. upload
                                    // has already reported the failure on the main thread.
                                    if (contentImg == null) {
                                        return;
                                    }
                                    usersBean.setContent(contentImg);
                                } else {//所有路径为http网络图都走这
                                    usersBean.setContent(content);
                                }
                            }
                        }
                    }
                    if (usersBean.getContent() != null) {
                        forms2.add(usersBean);
                    }
                }
                entity.setTaskID(taskId);
                entity.setTableId(tabConditionId);
                entity.setUserFormItems(forms2);
                // position -1 selects the save endpoint, and any other position the edit endpoint.
                saveTable(entity, position != -1 ? true : false);
            }).start();
        } else if (index == 1 || index == 2) {//CheckList
            // Checklist and itinerary answers are not posted from here. saveL hands them back to
            // the caller.
            saveL();
        } else if (index == 4) {//Logbook表单保存草稿
            // Local images are uploaded in place on the items, then updateInfo moves every item
            // into tableUserDetail before the draft save with the given submitType.
            new Thread(() -> {
                show();
                for (int i = 0; i < allForms.size(); i++) {
                    TableDetail.FormItemsBean formItemsBean = allForms.get(i);
                    String content = formItemsBean.getContent();
                    if (formItemsBean.getFormItemType() == 11) {
                        String contentImg = null;
                        if (content != null && !content.equals("")) {
                            List<String> listFile = new ArrayList<>();
                            String[] contents2 = content.split(",");
                            for (String s : contents2) {
                                listFile.add(s);
                            }
                            if (listFile.size() > 0) {
                                boolean hasLocal = false;
                                for (String s : listFile) {
                                    if (!s.startsWith("http")) {
                                        hasLocal = true;
                                        break;
                                    }
                                }
                                if (hasLocal) {//如果有本地图，一个一个遍历上传
                                    contentImg = upload(listFile, 0);
                                    if (contentImg == null) {
                                        return;
                                    }
                                    formItemsBean.setContent(contentImg);
                                } else {//所有路径为http网络图都走这
                                    formItemsBean.setContent(content);
                                }
                            }
                        }
                    }
                }
                updateInfo();
                saveDraftTable(submitType);
            }).start();
        }
    }

    private void saveDraftTable(int type) {
        // Copies every instance in tableUserDetail into a FormDraftBean keyed by tabConditionId
        // and taskId, with each row's content, reference content, item id, unEnable flag and row
        // id. Callers that changed the current page run updateInfo first, so that page is part of
        // the list. With no model the draft carries an empty list.
        FormDraftBean draftBean = new FormDraftBean();
        draftBean.setFormId(tabConditionId);
        draftBean.setLogicKey(taskId);
        List<FormDraftBean.UserFormDtosBean> list = new ArrayList<>();
        if (tableUserDetail != null) {
            draftBean.setSupplementLogicKey(tableUserDetail.getSupplementLogicKey());
            for (int i = 0; i < tableUserDetail.getUserFromList().size(); i++) {
                TableUserDetail.UserFromListBean userFromListBean = tableUserDetail.getUserFromList().get(i);
                FormDraftBean.UserFormDtosBean bean = new FormDraftBean.UserFormDtosBean();
                bean.setFormId(tabConditionId);
                List<FormDraftBean.UserFormDtosBean.UserFormItemsBean> beanList = new ArrayList<>();
                for (TableUserDetail.UserFromListBean.UserFormItemsBean itemsBean : userFromListBean.getUserFormItems()) {
                    FormDraftBean.UserFormDtosBean.UserFormItemsBean itemsBean2 = new FormDraftBean.UserFormDtosBean.UserFormItemsBean();
                    itemsBean2.setContent(itemsBean.getContent());
                    itemsBean2.setReferenceContent(itemsBean.getReferenceContent());
                    itemsBean2.setFormItemId(itemsBean.getFormItemId());
                    itemsBean2.setUnEnable(itemsBean.isUnEnable());
                    itemsBean2.setId(itemsBean.getId());
                    beanList.add(itemsBean2);
                }
                bean.setId(userFromListBean.getId());
                bean.setUserFormItems(beanList);
                list.add(bean);
            }
        }
        draftBean.setUserFormDtos(list);
        requestDraftTable(draftBean, type);
    }

    private void showToast(String msg) {
        // Besides the toast, enables the complete button again. This is how every validation
        // failure in getS undoes the disable done on the click.
        ToastManage.s(TaskTableSingle2Activity.this, msg);
        btn_complete.setEnabled(true);
    }

    private void requestDelTable(String tableId) {
        // Deletes one instance on the server by its id and closes the page on 200. Errors show the
        // body or the exception message and keep the page open.
        Call<ResponseBody> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).delTable(tableId);
        show();
        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                dismiss();
                if (response.code() == 200) {
                    lookEditState = false;
                    TaskTableSingle2Activity.this.finish();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(TaskTableSingle2Activity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.showShortToast(TaskTableSingle2Activity.this, t.getMessage());
                dismiss();
            }
        });
    }

    //添加/编辑商品信息
    public void addProductMsg(int index, ArrayList<String> ids) {
        // Remembers which item asked for the scan, then opens QRCodeActivity with Type 2 and the
        // codes already bound. The reply comes back to onActivityResult as request 10 with result
        // 11.
        productMsgIndex = index;
        Intent intent = new Intent(this, QRCodeActivity.class);
        intent.putExtra("Type", 2);
        intent.putStringArrayListExtra("codeList", ids);
        startActivityForResult(intent, 10);
    }

    //删除商品信息
    public void delProductMsg(int index) {
        // Removes every product binding tagged with index and clears the sub-items of the item at
        // that adapter position, with the header rows subtracted before indexing getData.
        Iterator<ProduceMessageBean> iterator = produceMessageBeanList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getIndex() == index) {
                List<TableDetail.FormItemsBean> forms2 = adapter.getData().get(index - adapter.getHeaderLayoutCount()).getFormItemEntitys();
                for (TableDetail.FormItemsBean bean : forms2) {
                    bean.setContent(null);
                }
                iterator.remove();
            }
        }
        adapter.setProductMsg(produceMessageBeanList, index);
    }

    //添加网点
    public void addStoreMsg(int index) {
        // Remembers which item asked and opens the store chooser. The reply comes back as request
        // 113 with result 10.
        storeMsgIndex = index;
        Intent intent = new Intent(this, ChooseStoreActivity.class);
        intent.putExtra("model", 1);
        intent.putExtra("rightsType", 2);
        startActivityForResult(intent, 113);
    }

    //删除网点
    public void delStoreMsg(int index) {
        // Removes every store binding tagged with index and clears the bound sub-items, the same
        // way as for products.
        Iterator<StoreDetailInfo> iterator = storeMessageBeanList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getIndex() == index) {
                List<TableDetail.FormItemsBean> forms2 = adapter.getData().get(index - adapter.getHeaderLayoutCount()).getFormItemEntitys();
                for (TableDetail.FormItemsBean bean : forms2) {
                    bean.setContent(null);
                }
                iterator.remove();
            }
        }
        adapter.setStoreMsg(storeMessageBeanList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the pair of request and result codes: product scan, store choice, single
        // choice, multiple choice, image viewer, then image picker. Each branch writes into the
        // adapter item that made the request.
        if (requestCode == 10 && resultCode == 11) {
            // The new binding replaces any older one for the same item. It takes productMsgIndex
            // when that is set, older beans with that index are removed, and then it is appended.
            ProduceMessageBean messageBean = (ProduceMessageBean) data.getSerializableExtra("PRODUCTMESSAGE");
            if (productMsgIndex != -1) {
                messageBean.setIndex(productMsgIndex);
            }
            Iterator<ProduceMessageBean> iterator = produceMessageBeanList.iterator();
            //remove其他相同
            while (iterator.hasNext()) {
                if (iterator.next().getIndex() == productMsgIndex) {
                    iterator.remove();
                }
            }
            produceMessageBeanList.add(messageBean);
            adapter.setProductMsg(produceMessageBeanList, productMsgIndex);
        } else if (resultCode == 10 && requestCode == 113) {//网点选择

            // instanceof is false for null, so a missing or foreign extra changes nothing.
            Object obj = data.getSerializableExtra("object");
            if (obj instanceof StoreDetailInfo) {
                StoreDetailInfo storeDetailInfo = (StoreDetailInfo) data.getSerializableExtra("object");
                if (storeMsgIndex != -1) {
                    storeDetailInfo.setIndex(storeMsgIndex);
                }
                Iterator<StoreDetailInfo> iteratorStore = storeMessageBeanList.iterator();
                //remove其他相同
                while (iteratorStore.hasNext()) {
                    if (iteratorStore.next().getIndex() == storeMsgIndex) {
                        iteratorStore.remove();
                    }
                }
                storeMessageBeanList.add(storeDetailInfo);
                adapter.setStoreMsg(storeMessageBeanList);
            }
        } else if (resultCode == 113 && requestCode == 1) {//单选(radio)
            // select is the chosen option position and position the adapter position. E.g. select
            // 1 on an item with labels A and B sets slectRadio 1 and content "B".
            int m = data.getIntExtra("select", -1);
            final int j = data.getIntExtra("position", -1);
            if (j > -1) {
                TableDetail.FormItemsBean itemsBean = adapter.getData().get(j - adapter.getHeaderLayoutCount());
                itemsBean.setSlectRadio(m);
                List<FormInfoBean.Entity> secoundLists = itemsBean.getFormItemSelects();
                List<String> values = new ArrayList<>();
                for (FormInfoBean.Entity entity : secoundLists) {
                    values.add(entity.getContent());
                }
                itemsBean.setContent(values.get(m));
            }
            adapter.notifyItemChanged(j);
        } else if (resultCode == 114 && requestCode == 1) {//多选(checkBox)
            // select is a comma list of option positions. E.g. "0,2" on labels A, B, C sets
            // selectCheck ["0","2"] and content "A,C".
            String obMutable = data.getStringExtra("select");
            int position = data.getIntExtra("position", -1);
            StringBuilder builder = null;
            if (position > -1) {
                TableDetail.FormItemsBean itemsBean = adapter.getData().get(position - adapter.getHeaderLayoutCount());
                List<FormInfoBean.Entity> secoundLists2 = itemsBean.getFormItemSelects();
                List<String> values2 = new ArrayList<>();
                for (FormInfoBean.Entity entity : secoundLists2) {
                    values2.add(entity.getContent());
                }
                String[] checkIndexs = obMutable.split(",");
                for (String s : checkIndexs) {
                    int m = Integer.parseInt(s);
                    if (builder == null) {
                        builder = new StringBuilder(values2.get(m));
                    } else {
                        builder.append(",");
                        builder.append(values2.get(m));
                    }
                }
                itemsBean.setSelectCheck(Arrays.asList(checkIndexs));
                if (builder == null) {
                    builder = new StringBuilder();
                }
                itemsBean.setContent(builder.toString());
            }
            adapter.notifyItemChanged(position);
        } else if (resultCode == 4) {//选择图片Dialog
            List<String> fromList = (List<String>) data.getSerializableExtra("listfile");
            // An empty returned list leaves the content null.
            if (fromList.size() != imgs.size()) {//删除或编辑了素材，返回来才会走该更新数据源方法
                String contentImg = null;
                for (String img : fromList) {
                    if (contentImg == null) {
                        contentImg = img;
                    } else {
                        contentImg += ("," + img);
                    }
                }
                adapter.getData().get(imgIndex - adapter.getHeaderLayoutCount()).setContent(contentImg);
                adapter.notifyItemChanged(imgIndex);
            }
        } else if (resultCode == RESULT_OK && (requestCode == 909 || requestCode == 188)) {//图片选择器
            // Each picked file uses the compressed path when compressed, otherwise the cropped
            // path when cropped, otherwise the original. Paths are appended to imgs, the image
            // adapter's own list, and the item's content becomes all entries joined by commas.
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia bean : list) {
                String path;
                if (bean.isCompressed()) {
                    path = bean.getCompressPath();
                } else {
                    if (bean.isCut()) {
                        path = bean.getCutPath();
                    } else {
                        path = bean.getPath();
                    }
                }
                imgs.add(path);
                File file = new File(path);
                getFileSize(file);
            }
            String contentImg = null;
            for (String img : imgs) {
                if (contentImg == null) {
                    contentImg = img;
                } else {
                    contentImg += ("," + img);
                }
            }
            adapter.getData().get(imgIndex - adapter.getHeaderLayoutCount()).setContent(contentImg);
            adapter.notifyItemChanged(imgIndex);
        }
    }

    /**
     * 获取父表单
     */
    private void getTableUserDetail() {
        // Loads the filled instances for taskId, through the itinerary endpoint for index 2 and
        // the task endpoint otherwise, then edits the first instance. A non-200 reply shows
        // nothing.
        Call<TableUserDetail> tableUserDetailCall;
        if (index == 2) {//行程
            tableUserDetailCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getUserFormListByBvdId(taskId);
        } else {
            tableUserDetailCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getUserFormListByTaskId(taskId);
        }
        tableUserDetailCall.enqueue(new RPlusCallBack<TableUserDetail>() {
            @Override
            public void onResponse(Call<TableUserDetail> call, Response<TableUserDetail> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    tableUserDetail = response.body();
                    position = 0;//父表单组装
                    editTableDetail();
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<TableUserDetail> call, Throwable t) {
                super.onFailure(call, t);
                dismiss();
            }
        });
    }

    //点击添加单选
    public void radioSelectList(ArrayList<String> list, int checkIndex, int j) {
        // Runs only while editable. j is the adapter position; it comes back as the position
        // extra, so onActivityResult can find the item.
        if (status == 0) {
            Intent intentReason = new Intent(TaskTableSingle2Activity.this, RadioListActivity.class);
            intentReason.putStringArrayListExtra("List", list);
            intentReason.putExtra("index", 3);
            intentReason.putExtra("select", checkIndex + "");
            intentReason.putExtra("type", 0);
            intentReason.putExtra("position", j);
            intentReason.putExtra("title", adapter.getData().get(j - adapter.getHeaderLayoutCount()).getTitle());
            startActivityForResult(intentReason, 1);
        }
    }

    //点击添加多选
    public void checkSelectList(ArrayList<String> list, List<String> checkList, int j) {
        // Current choices are joined into a comma list, e.g. ["1","3"] becomes "1,3". A null list
        // sends a null select extra.
        if (status == 0) {
            String obMutable = null;
            if (checkList != null) {
                for (String s : checkList) {
                    if (obMutable == null) {
                        obMutable = s;
                    } else {
                        obMutable += ("," + s);
                    }
                }
            }
            Intent intentReason = new Intent(TaskTableSingle2Activity.this, RadioListActivity.class);
            intentReason.putStringArrayListExtra("List", list);
            intentReason.putExtra("index", 4);
            intentReason.putExtra("select", obMutable);
            intentReason.putExtra("type", 1);
            intentReason.putExtra("position", j);
            intentReason.putExtra("title", adapter.getData().get(j - adapter.getHeaderLayoutCount()).getTitle());
            startActivityForResult(intentReason, 1);
        }
    }

    //图片查看,多选
    public void selectImgList(int position, TaskTableImgAdapter imgAdapter, int maxNum, int index) {
        // A tap on an empty list, or on the slot right after the last image while fewer than
        // maxNum exist, opens the camera and album dialog for the remaining count. Any other tap
        // opens the viewer at that image. E.g. with 2 of 5 images, tapping position 2 asks for up
        // to 3 more.
        imgIndex = index;
        imgs = imgAdapter.getData();
        if (imgs.size() == 0) {
            showDialogImg(maxNum - imgs.size());
        } else if (imgs.size() < maxNum && position == imgs.size()) {
            //跳转相册/相机
            showDialogImg(maxNum - imgs.size());
        } else {
            Intent photoIntent = new Intent();
            photoIntent.setClass(this, LookPictureActivity.class);
            photoIntent.putExtra("comefrom", "任务图片展示");
            photoIntent.putExtra("listfile", (Serializable) imgs);
            photoIntent.putExtra("MAX_NUM", imgs.size());
            photoIntent.putExtra("DEL_STATUS", status);

            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            photoIntent.putExtras(bundle);
            startActivityForResult(photoIntent, 4);
        }
    }

    private void showDialogImg(int needNum) {
        // Option 0 calls the camera helper and option 1 the multiple picker, limited to needNum
        // pictures.
        SelectDialog.with(this).show(which -> {
            switch (which) {
                case 0:
                    PhotoSelectorUtils.cameraNoCompress(TaskTableSingle2Activity.this);
                    break;
                case 1:
                    PhotoSelectorUtils.photo_multiple_select_nocompress(TaskTableSingle2Activity.this, needNum);
                    break;
            }
        });

    }

    /**
     * Accumulator for upload. It is reset when a call starts at index 0 and extended by each
     * recursive step.
     */
    String contentImg;

    /**
     * Blocking, so it must run off the main thread. It walks listFile from index, keeps null and
     * http entries as they are, uploads every other path with a synchronous call, and returns all
     * results joined by commas in the original order. Any failed upload returns null after a toast
     * is posted.
     */
    private String upload(List<String> listFile, int index) {
        if (index == 0) {
            contentImg = null;
        }
        String path = listFile.get(index);
        if (path == null || path.startsWith("http")) {
            if (contentImg == null) {
                contentImg = path;
            } else {
                contentImg += ("," + path);
            }
            if (listFile.size() - 1 == index) {
                return contentImg;
            } else {
                return upload(listFile, index + 1);
            }
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        File file = new File(path);
        // The multipart form carries the file, a path part from FileType.TaskAttachment and IsOpen
        // set to 1, and is sent with the current JWT.
        RequestBody body1 = RequestBody.create(PictureUpLoadUtils.mediaTypeOf(file), file);
        builder.addFormDataPart("files", file.getName(), body1);
        builder.addFormDataPart("path", FileType.TaskAttachment.toString());
        builder.addFormDataPart("IsOpen", "1");
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        try {
            Call<List<String>> callUp = YHHttpService.getInstance().uploadServiceFrom(YHApiService.class).requestUpLoadImgUrl(multipartBody,
                    Control.getControl().getJwtToken());
            // execute blocks until the reply arrives, which is why every caller runs this method
            // on a worker thread.
            retrofit2.Response<List<String>> response = callUp.execute();
            if (response.code() == 200) {
                List<String> urlList = response.body();
                // A 200 reply with a null body adds an empty string for this file, so the result
                // still has one entry per input path.
                String url = "";
                if (urlList != null) {
                    url = urlList.get(0);
                }
                if (contentImg == null) {
                    contentImg = url;
                } else {
                    contentImg += ("," + url);
                }
                if (listFile.size() - 1 == index) {
                    return contentImg;
                } else {
                    return upload(listFile, index + 1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed upload (non-200 or a network error) ends the save; told on the main thread.
        runOnUiThread(() -> {
            dismiss();
            showToast(getString(R.string.uploading_restart));
        });
        return null;
    }

    /**
     * 取得文件大小
     */
    public static long getFileSize(File f) {
        // Returns fis.available(), the number of bytes readable without blocking. It is 0 when the
        // file is missing or reading fails. The stream is closed in finally.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = fis.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }

    private void saveL() {
        // Checklist and itinerary submission sends no request: the answers go into tableUserDetail
        // and back through msgChange before the page closes. Without a model it only enables the
        // button again.
        if (tableUserDetail != null) {
            show();
            updateInfo();
            msgChange();
            dismiss();
            lookEditState = false;
            finish();
        } else {
            btn_complete.setEnabled(true);
        }
    }

    /**
     * 根据编辑内容修改tableUserDetail
     */
    private void updateInfo() {
        // Converts the current items into saved rows. Plain types keep their content, a single
        // choice saves the option id, and a multiple choice the comma-joined ids. Type 8 saves the
        // product id of each binding tagged with the item's position, followed by all of its
        // sub-items. setMsg clears each item after reading it, so the definition items are blank
        // afterwards.
        if (tableUserDetail != null) {
            List<TableUserDetail.UserFromListBean.UserFormItemsBean> userItems = new ArrayList<>();
            for (int i = 0; i < forms.size(); i++) {
                TableDetail.FormItemsBean itemsBean = forms.get(i);
                switch (itemsBean.getFormItemType()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 7:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 15:
                    case 16:
                        userItems.add(setMsg(itemsBean, itemsBean.getContent()));
                        break;
                    case 4:
                    case 5:
                        List<FormInfoBean.Entity> entityItems = itemsBean.getFormItemSelects();
                        int k = itemsBean.getSlectRadio();
                        if (k != -1) {
                            // E.g. slectRadio 2 saves the id of the third option, and -1 saves a
                            // null content.
                            userItems.add(setMsg(itemsBean, entityItems.get(k).getId()));
                        } else {
                            userItems.add(setMsg(itemsBean, null));
                        }
                        break;
                    case 6:
                        List<String> contentS = itemsBean.getSelectCheck();
                        List<FormInfoBean.Entity> entityItems2 = itemsBean.getFormItemSelects();
                        StringBuilder builder = null;
                        if (contentS != null) {
                            for (int p = 0; p < contentS.size(); p++) {
                                // Entries in selectCheck are option positions stored as text, e.g.
                                // ["0","2"] saves the first and third ids joined by a comma.
                                String contentId = entityItems2.get(Integer.parseInt(contentS.get(p))).getId();
                                if (builder == null) {
                                    builder = new StringBuilder(contentId);
                                } else {
                                    builder.append(",");
                                    builder.append(contentId);
                                }
                            }
                        }
                        if (builder == null) {
                            builder = new StringBuilder();
                        }
                        userItems.add(setMsg(itemsBean, builder.toString()));
                        break;
                    case 8:
                        for (ProduceMessageBean bean : produceMessageBeanList) {
                            if (bean.getIndex() == i) {
                                userItems.add(setMsg(itemsBean, bean.getId() + ""));
                            }
                        }
                        List<TableDetail.FormItemsBean> itemsBeanList = itemsBean.getFormItemEntitys();
                        for (TableDetail.FormItemsBean bean2 : itemsBeanList) {
                            userItems.add(setMsg(bean2, bean2.getContent()));
                        }
                        break;
                }
            }
            // The rows replace the instance at position. With position -1 they form a new
            // instance, which is appended to the list, and the list is created first when it is
            // null.
            if (tableUserDetail.getUserFromList() != null && position != -1) {//处理修改的
                TableUserDetail.UserFromListBean userFromListBean = tableUserDetail.getUserFromList().get(position);
                userFromListBean.setUserFormItems(userItems);
                userFromListBean.setTobeAdd(tobeAdd);
            } else {//处理新增的
                List<TableUserDetail.UserFromListBean> userFromListBeanList;
                if (tableUserDetail.getUserFromList() == null) {
                    userFromListBeanList = new ArrayList<>();
                } else {
                    userFromListBeanList = tableUserDetail.getUserFromList();
                }
                TableUserDetail.UserFromListBean userFromListBean = new TableUserDetail.UserFromListBean();
                userFromListBean.setTobeAdd(tobeAdd);
                userFromListBean.setUserFormItems(userItems);
                userFromListBeanList.add(userFromListBean);
                tableUserDetail.setUserFromList(userFromListBeanList);
            }
        }

    }

    /**
     * Builds a saved row from an item and the given content, copying reference content, type, item
     * id, unEnable and formDataId as the row id. It then clears the item's content and choices, so
     * callers must read anything else they need from the item first.
     */
    private TableUserDetail.UserFromListBean.UserFormItemsBean setMsg(TableDetail.FormItemsBean itemsBean, String content) {
        TableUserDetail.UserFromListBean.UserFormItemsBean userFormItemsBean = new TableUserDetail.UserFromListBean.UserFormItemsBean();
        userFormItemsBean.setContent(content);
        userFormItemsBean.setReferenceContent(itemsBean.getReferenceContent());
        userFormItemsBean.setFormItemType(itemsBean.getFormItemType());
        userFormItemsBean.setFormItemId(itemsBean.getId());
        userFormItemsBean.setUnEnable(itemsBean.isUnEnable());
        userFormItemsBean.setId(itemsBean.getFormDataId());
        itemsBean.setContent(null);
        itemsBean.setSelectCheck(null);
        itemsBean.setSlectRadio(-1);
        return userFormItemsBean;
    }

    private void msgChange() {
        // Checklist, itinerary and logbook entries call the callback on the main thread. Any
        // sub-form with a model also posts it on EventBus with the tag tableRefresh, so one save
        // can do both.
        if ((index == 1 || index == 2 || index == 4) && checkListTableMsg != null) {
            runOnUiThread(() -> checkListTableMsg.saveTableMsg(tableUserDetail));
        }
        if (single == 1 && tableUserDetail != null) {
            EventBus.getDefault().post(tableUserDetail, "tableRefresh");
        }
    }

    /**
     * 获取网点销售数据(昨日)
     */
    public void getKpiSaleData(String kpiDateStr) {
        // Runs only for editable forms with reference items, a date and a usable storeId. The
        // Handler is created on the calling thread's looper and sends the request 500 ms later.
        // setKpiSale then fills the reference items from the reply.
        if (hasReference && !TextUtils.isEmpty(kpiDateStr) && !TextUtils.isEmpty(storeId) &&
                !storeId.equals("00000000-0000-0000-0000-000000000000") && status == 0) {
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Call<KpiSaleBean> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getKpiSaleData(storeId, kpiDateStr);
                    show();
                    call.enqueue(new RPlusCallBack<KpiSaleBean>() {
                        @Override
                        public void onResponse(Call<KpiSaleBean> call, Response<KpiSaleBean> response) {
                            super.onResponse(call, response);
                            if (response.code() == 200) {
                                KpiSaleBean bean = response.body();
                                setKpiSale(bean);
                            } else if (response.errorBody() != null) {
                                try {
                                    ToastUtil.showShortToast(TaskTableSingle2Activity.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<KpiSaleBean> call, Throwable t) {
                            super.onFailure(call, t);
                            ToastUtil.showShortToast(TaskTableSingle2Activity.this, t.getMessage());
                            dismiss();
                        }
                    });
                }
            };
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Fills every reference item (fieldMode 1) from the KPI reply by its code, using an empty
     * string for a null reply. An unknown code keeps the item's content, with null turned into
     * empty. Each filled item triggers calculateChange, and the adapter gets the list back at the
     * end.
     */
    private void setKpiSale(KpiSaleBean bean) {
        if (adapter != null) {
            List<TableDetail.FormItemsBean> formItemsBeanList = adapter.getAllData();
            for (TableDetail.FormItemsBean formItemsBean : formItemsBeanList) {
                int fieldMode = formItemsBean.getFieldMode();
                if (fieldMode == 1) {
                    int type = -1;
                    switch (formItemsBean.getCode()) {
                        case "KPI.Info_SalesVolume.SalesVolumeData"://昨日销售：SalesVolumeData
                            type = 0;
                            break;
                        case "KPI.Info_SalesVolume.TransQuantity"://昨日成交单数：TransQuantity
                            type = 1;
                            break;
                        case "KPI.Info_SalesVolume.TransSummary"://昨日客户成交汇总：TransSummary
                            type = 2;
                            break;
                        case "KPI.Info_TrafficVolume.TrafficData"://昨日客流量：TrafficData
                            type = 3;
                            break;
                        case "KPI.Info_SalesTargetDetail.SalesVolume"://月目标销售额 TargetSalesVolume
                            type = 4;
                            break;
                        case "KPI.Info_SalesTargetDetail.ProductQuantity"://月目标成交单数 TargetProductQuantity
                            type = 5;
                            break;
                        case "KPI.Info_SalesTargetDetail.TrafficTransQuantity"://月目标客流-成交单数 TargetTrafficTransQuantity
                            type = 6;
                            break;
                    }
                    switch (type) {
                        case 0:
                            formItemsBean.setContent(bean == null ? "" : bean.getSalesVolumeData());
                            break;
                        case 1:
                            formItemsBean.setContent(bean == null ? "" : bean.getTransQuantity());
                            break;
                        case 2:
                            formItemsBean.setContent(bean == null ? "" : bean.getTransSummary());
                            break;
                        case 3:
                            formItemsBean.setContent(bean == null ? "" : bean.getTrafficData());
                            break;
                        case 4:
                            formItemsBean.setContent(bean == null ? "" : bean.getTargetSalesVolume());
                            break;
                        case 5:
                            formItemsBean.setContent(bean == null ? "" : bean.getTargetProductQuantity());
                            break;
                        case 6:
                            formItemsBean.setContent(bean == null ? "" : bean.getTargetTrafficTransQuantity());
                            break;
                    }
                    if (formItemsBean.getContent() == null) {
                        formItemsBean.setContent("");
                    }
                    calculateChange(formItemsBean);
                }
            }
            adapter.replace(formItemsBeanList);
        }
    }

    /**
     * 数据变化时，根据是否有跟该数据相关的公式栏位，调用修改该公式栏位的func
     */
    public void calculateChange(TableDetail.FormItemsBean formItemsBean) {
        // Recomputes the formula items that name the changed item in referenceIds. Each parameter
        // takes the content of the item with its id, the {j} placeholders are replaced by the
        // numbers, the text is evaluated, and the result is rounded half up to placeValue decimals
        // (default 2). E.g. "{0}/{1}" with 1 and 4 gives 0.25, or 25.00% when scoreShowType is
        // "1".
        if (adapter != null) {
            String refs = formItemsBean.getReferenceIds();
            if (!TextUtils.isEmpty(refs)) {
                String[] refMsg = refs.split(",");
                if (refMsg.length > 0) {
                    List<String> referenceIds = Arrays.asList(refMsg);
                    List<TableDetail.FormItemsBean> adapterData = adapter.getAllData();
                    for (TableDetail.FormItemsBean bean : adapterData) {
                        if (bean.getFieldMode() == 0 && bean.getFormItemType() == 15 && referenceIds.contains(bean.getId() + "") && bean.getFormulaDto() != null) {//只返回数据有变动的公式栏位
                            //开始初始化公式
                            TableDetail.FormulaDtoBean formulaDtoBean = bean.getFormulaDto();
                            String formula = formulaDtoBean.getFormulaText();
                            List<TableDetail.FormulaDtoBean.ParamsBean> params = formulaDtoBean.getParams();
                            for (TableDetail.FormulaDtoBean.ParamsBean bean2 : params) {
                                for (TableDetail.FormItemsBean itemsBean : adapterData) {
                                    if (bean2.getId() == itemsBean.getId()) {//遍历adapterData中id相等的栏位，赋值
                                        bean2.setNum(itemsBean.getContent());
                                        break;
                                    }
                                }
                            }
                            // paramsNum drops to 0 when any parameter is empty, which clears the
                            // result. A non-numeric parameter shows the error hint instead. When
                            // both happen, the empty parameter takes precedence.
                            int paramsNum = 2;
                            boolean numericParams = true;
                            for (int j = 0; j < params.size(); j++) {
                                // Regex for the literal placeholder {j}. replaceAll replaces every
                                // occurrence, e.g. both {0} in "{0}+{0}". The pattern for {1} does
                                // not match {10}.
                                String s_par = "\\{" + j + "\\}";//0,1,2,3,...
                                if (TextUtils.isEmpty(params.get(j).getNum())) {//公式参数有空
                                    paramsNum = 0;
                                } else {
                                    String num = params.get(j).getNum().trim();
                                    if (isNumber(num)) {
                                        formula = formula.replaceAll(s_par, num);//当公式的占位{1}等于人为添加的占位才会返回对应num
                                    } else {
                                        numericParams = false;
                                    }
                                }
                            }
                            if (paramsNum == 0) {
                                bean.setContent(null);
                            } else if (!numericParams) {
                                bean.setContent(getString(R.string.form_result_error_hint));
                            } else {
                                int decimalNum = 2;
                                try {
                                    decimalNum = Integer.parseInt(bean.getPlaceValue());//保留小数点后位数
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    Object object = js.eval(formula);
                                    // The engine result is turned into text first, so BigDecimal
                                    // parses its string form. A non-numeric result such as
                                    // Infinity from a division by zero throws and shows the error
                                    // hint, as does a null engine.
                                    BigDecimal bigDecimal = new BigDecimal("" + object);
                                    if ("1".equals(bean.getScoreShowType())) {
                                        bigDecimal = bigDecimal.multiply(BigDecimal.valueOf(100)).setScale(decimalNum, RoundingMode.HALF_UP);
                                        bean.setContent(bigDecimal.toString() + "%");
                                    } else {
                                        bigDecimal = bigDecimal.setScale(decimalNum, RoundingMode.HALF_UP);
                                        bean.setContent(bigDecimal.toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    bean.setContent(getString(R.string.form_result_error_hint));
                                }
                            }
                            // While lookEditState is true, the row is not refreshed here. The
                            // position adds the header count to the item's index in getAllData.
                            if (!lookEditState) {
                                adapter.notifyItemChanged(adapterData.indexOf(bean) + adapter.getHeaderLayoutCount());
                            }
                        }
                    }

                }
            }
        }
    }

    private static boolean isNumber(String s) {
        try {
            // Accepts any text BigDecimal parses, e.g. "-1.5" or "1e3", and rejects text like
            // "12a".
            new BigDecimal(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 获取对比数据
     */
    public void getReferenceData(String referenceDateStr, int j) {
        // The same guard as getKpiSaleData, without hasReference. After 500 ms it fetches
        // comparison data for storeId and the date. The reply, or null on any error, goes to the
        // adapter for row j, and j -1 refreshes every row.
        if (!TextUtils.isEmpty(referenceDateStr) && !TextUtils.isEmpty(storeId) &&
                !storeId.equals("00000000-0000-0000-0000-000000000000") && status == 0) {
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Call<ReferenceSaleBean> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getReferenceData(storeId, referenceDateStr);
                    show();
                    call.enqueue(new RPlusCallBack<ReferenceSaleBean>() {
                        @Override
                        public void onResponse(Call<ReferenceSaleBean> call, Response<ReferenceSaleBean> response) {
                            super.onResponse(call, response);
                            if (adapter != null) {
                                ReferenceSaleBean bean = null;
                                if (response.code() == 200) {
                                    bean = response.body();
                                } else {
                                    if (response.errorBody() != null) {
                                        try {
                                            ToastUtil.showShortToast(TaskTableSingle2Activity.this, response.errorBody().string());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                adapter.setReferenceSaleMsg(bean, j);
                                if (j == -1) {//全选
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<ReferenceSaleBean> call, Throwable t) {
                            super.onFailure(call, t);
                            adapter.setReferenceSaleMsg(null, j);
                            if (j == -1) {//全选
                                adapter.notifyDataSetChanged();
                            }
                            ToastUtil.showShortToast(TaskTableSingle2Activity.this, t.getMessage());
                            dismiss();
                        }
                    });
                }
            };
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the Glide scroll listener added in initData.
        table_recycle_view.clearOnScrollListeners();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only resets the static flag on back key down. The event still goes through the default
        // handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_DOWN) {
                lookEditState = false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /* 获取交接表 */
    private Handler mHandlerGetDailyLogForm = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply handler for the handover service. what 1 with isSuccess carries the model in a
            // JsonValueResult, whose data becomes tableUserDetail and is edited from the first
            // instance. Every other outcome shows the text from the bundle, or empty text when
            // none is given.
            dismiss();
            Bundle bundle = msg.getData();

            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        JsonValueResult result = (JsonValueResult) msg.getData().get("responseObject");
                        tableUserDetail = (TableUserDetail) result.getData();
                        position = 0;
                        editTableDetail();
                    } else {
                        String mHint = bundle.getString("response", "");
                        Tool.showToast(mHint);
                    }
                    break;
                case 2:
                    String response2 = bundle.getString("response", "");
                    Tool.showToast(response2);
                    break;
                case 3:
                    String errorDesc = bundle.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }
        }
    };

    //CheckList传递
    public interface CheckListTableMsg {
        /**
         * Receives the edited or newly created model: from msgChange through runOnUiThread, and
         * directly from showTableMsg.
         */
        void saveTableMsg(TableUserDetail tableUserDetail);
    }
}
