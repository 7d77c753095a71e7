/*
 * Shows every filled-in copy of one form that belongs to a task, one card per copy, and lets the
 * user open a copy, add a new one or submit them all. The launch value index picks where the data
 * comes from. For 1 and 4 it is the detail passed in the intent, for 0 and 2 a Retrofit call made
 * on each resume, and for 3 a Handler-based service call. Every source ends in showTableList. That
 * method merges the form's template items with each user copy's answers into formsAll and hands
 * the result to the adapter. An EventBus "tableRefresh" event can replace the detail while the
 * screen is open.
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
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.network.JsonValueResult;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

public class SubmitTableListActivity extends BaseAdapterActivity implements ActivityInterface, View.OnClickListener {
    private View iv_back;
    private RecyclerView recycle_view;
    private TextView submit_tv;
    private String mTaskId;
    private String tabConditionId;
    private TaskTableListAdapter adapter;
    /**
     * One inner list per user copy of the form, rebuilt from scratch by showTableList. A non-empty
     * list enables the submit tap.
     */
    private List<List<TableDetail.FormItemsBean>> formsAll = new ArrayList<>();
    /**
     * A value of 1 hides both the submit and the add buttons. Any other value shows the add
     * button, and shows submit only when canSubmit is true.
     */
    private int submitTable;
    private int status;
    private TableUserDetail tableUserDetail;
    private boolean canSubmit;
    private CancelProgressFragment syncProgress;
    private String leftTxt;
    private String rightTxt;
    /**
     * Selects the data source and the permissions used in onResume, toView, onClick and
     * refreshMsg. The default of -1 matches no branch, so nothing is loaded.
     */
    private int index;
    private View add_table_view;
    private String tableName;
    private String storeId;
    private TextView title_tv;
    /**
     * Static, so it is shared by every instance. Each start call overwrites it, and it is passed
     * on unchanged to every TaskTableSingle2Activity this screen opens.
     */
    private static TaskTableSingle2Activity.CheckListTableMsg checkListTableMsg;


    /**
     * Passes null for the message, which clears any value left in the static field by an earlier
     * launch.
     */
    public static void start(int index, Activity context, String mTaskId, String tabConditionId,
                             String leftTxt, String rightTxt, int submitTable, int status, boolean canSubmit, TableUserDetail tableUserDetail, String tableName, String storeId, int requstCode) {
        start(index, context, mTaskId, tabConditionId, leftTxt, rightTxt, submitTable, status, canSubmit, tableUserDetail, tableName, storeId, requstCode, null);
    }

    public static void start(int index, Activity context, String mTaskId, String tabConditionId,
                             String leftTxt, String rightTxt, int submitTable, int status, boolean canSubmit, TableUserDetail tableUserDetail, String tableName, String storeId, int requstCode, TaskTableSingle2Activity.CheckListTableMsg checkListTableMsg) {
        // Kept in a static field rather than in the intent, so it is not carried by the intent
        // that launches this screen.
        SubmitTableListActivity.checkListTableMsg = checkListTableMsg;
        Intent intent = new Intent(context, SubmitTableListActivity.class);
        intent.putExtra("Index", index);
        intent.putExtra("TaskId", mTaskId);
        intent.putExtra("TableId", tabConditionId);
        intent.putExtra("LeftTxt", leftTxt);
        intent.putExtra("RightTxt", rightTxt);
        intent.putExtra("SubmitTab", submitTable);
        intent.putExtra("Status", status);
        intent.putExtra("CanSubmit", canSubmit);
        intent.putExtra("Detail", tableUserDetail);
        intent.putExtra("TableName", tableName);
        intent.putExtra("StoreId", storeId);
        // -99 is a sentinel meaning no result is wanted. Any other code starts for a result, and a
        // successful submit then returns 2221.
        if (requstCode == -99) {
            context.startActivity(intent);

        } else {
            context.startActivityForResult(intent, requstCode);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_table_list);
        // Registration lets refreshMsg receive "tableRefresh" events until onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The order matters: initData uses the views that findView looks up, and addAction
        // attaches listeners to those same views.
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }


    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        add_table_view = findViewById(R.id.add_table_view);
        title_tv = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    public void initData() {
        mTaskId = getIntent().getStringExtra("TaskId");
        tabConditionId = getIntent().getStringExtra("TableId");
        leftTxt = getIntent().getStringExtra("LeftTxt");
        rightTxt = getIntent().getStringExtra("RightTxt");
        submitTable = getIntent().getIntExtra("SubmitTab", 0);
        status = getIntent().getIntExtra("Status", -1);

        tableUserDetail = (TableUserDetail) getIntent().getSerializableExtra("Detail");
        canSubmit = getIntent().getBooleanExtra("CanSubmit", false);
        index = getIntent().getIntExtra("Index", -1);
        tableName = getIntent().getStringExtra("TableName");
        storeId = getIntent().getStringExtra("StoreId");
        title_tv.setText(tableName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(layoutManager);
        adapter = new TaskTableListAdapter(new ArrayList<>(), this);
        recycle_view.setAdapter(adapter);
        // Only a submitTable of exactly 1 hides both buttons. The missing-extra default of 0
        // leaves the add button visible.
        if (submitTable == 1) {
            submit_tv.setVisibility(View.GONE);
            add_table_view.setVisibility(View.GONE);
        } else {
            if (canSubmit) {
                submit_tv.setVisibility(View.VISIBLE);
            } else {
                submit_tv.setVisibility(View.GONE);
            }
            add_table_view.setVisibility(View.VISIBLE);

        }

        // Indexes 1 and 4 render the detail that came in the intent right away. Later changes for
        // them arrive only through refreshMsg.
        if (index == 1 || index == 4) {
            showTableList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so indexes 0 and 2 reload after the user comes
        // back from an opened form. Index 2 reuses a detail that was passed in and fetches only
        // when none was.
        if (index == 0 || index == 2) {
            if (index == 2 && tableUserDetail != null) {
                showTableList();
            } else {
                requestTableList();
            }

        } else if (index == 3) {
            // The service reports back through mHandlerGetDailyLogForm, which closes this dialog.
            showDialog();
            Control.getControl().getHandoverBookService().getLogBookFormDetail(this, mHandlerGetDailyLogForm, mTaskId);
        }
    }

    /**
     * Message codes: 1 means the call finished, and the isSuccess flag decides between showing the
     * list and showing the response text. 2 shows the response text, and 3 shows errorDesc. The
     * dialog is dismissed first for every code, including unknown ones.
     */
    private Handler mHandlerGetDailyLogForm = new Handler() {
        public void handleMessage(final Message msg) {
            dismissDialog();
            Bundle b = msg.getData();
            switch (msg.what) {
                case 1:
                    if (b.getBoolean("isSuccess")) {
                        JsonValueResult result = (JsonValueResult) msg.getData().get("responseObject");
                        // The result's data is cast to TableUserDetail, so the service must
                        // deliver that type for code 1.
                        tableUserDetail = (TableUserDetail) result.getData();
                        showTableList();
                    } else {
                        String message = b.getString("response", "");
                        Tool.showToast(message);
                    }
                    break;
                case 2:
                    String message = b.getString("response", "");
                    Tool.showToast(message);
                    break;
                case 3:
                    String errorDesc = b.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void addAction() {
        iv_back.setOnClickListener(this);
        submit_tv.setOnClickListener(this);
        add_table_view.setOnClickListener(this);
    }

    /**
     * Opens one existing copy for viewing or editing. An adapterPosition of -1 leaves userId null,
     * so only the canSubmit or index checks can allow it. Example: with index 0, canSubmit false,
     * and a row added by another user, the tap does nothing.
     */
    public void toView(int adapterPosition) {
        String userId = null;
        if (tableUserDetail != null && adapterPosition != -1) {
            List<TableUserDetail.UserFromListBean> userFromList = tableUserDetail.getUserFromList();
            userId = userFromList.get(adapterPosition).getAddUserId();
        }
        String userGuid = Control.getControl().getmUserDeatilInfo().getUserId();
        if (canSubmit || userGuid.equals(userId) || (index == 1 || index == 3 || index == 4)) {
            // Started with request code 2001, passing the row position so the next screen opens
            // that copy.
            TaskTableSingle2Activity.start(index, this, mTaskId, tabConditionId, leftTxt, rightTxt, submitTable, status, canSubmit, tableUserDetail, adapterPosition, 1, storeId, 2001, checkListTableMsg);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                break;
            case R.id.submit_tv:
                // A tap with no forms listed is ignored; the button is also grey in that case.
                if (formsAll.size() > 0) {
                    requestSubmitTableList();
                }
                break;
            case R.id.add_table_view:
                // This local shadows the field. Only indexes 1 and 4 hand their detail to the new
                // form. Position -1 marks a new copy, and -99 starts it without expecting a
                // result.
                TableUserDetail tableUserDetail = null;
                if (index == 1 || index == 4) {
                    tableUserDetail = this.tableUserDetail;
                }
                TaskTableSingle2Activity.start(index, this, mTaskId, tabConditionId, leftTxt, rightTxt, submitTable, status, canSubmit, tableUserDetail, -1, 1, storeId, -99, checkListTableMsg);
                break;
            default:
                break;
        }
    }

    private void requestTableList() {
        Call<TableUserDetail> mCall;
        //联营台帐
        if (index == 2) {
            // Index 2 queries by the bvd id held in mTaskId. Every other index that reaches here
            // queries by task id.
            mCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getUserFormListByBvdId(mTaskId);

        } else {
            mCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getUserFormListByTaskId(mTaskId);
        }
        showDialog();
        mCall.enqueue(new RPlusCallBack<TableUserDetail>() {

            @Override
            public void onResponse(Call<TableUserDetail> call, Response<TableUserDetail> response) {
                super.onResponse(call, response);

                // Only a 200 response replaces the detail. Any other code keeps the previous list
                // on screen, and the dialog is closed on both paths.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    tableUserDetail = response.body();
                    showTableList();
                }
                dismissDialog();
            }

            @Override
            public void onFailure(Call<TableUserDetail> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    private void showDialog() {
        // A dialog that is already showing is kept, so only one is ever open and dismissDialog
        // closes it.
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            return;
        }
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        // Skipped once the activity is finishing. dismissAllowingStateLoss lets the close happen
        // even after state has been saved.
        if (!SubmitTableListActivity.this.isFinishing() && syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismissAllowingStateLoss();
        }
    }

    /**
     * 提交
     */
    private void requestSubmitTableList() {

        // Submits by task id alone, so the server call covers every copy of the task, not only the
        // ones shown.
        Call<ResponseBody> mCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).submitTaskTableList(mTaskId);
        showDialog();
        mCall.enqueue(new RPlusCallBack<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                dismissDialog();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Gives the caller that started this screen for a result the code 2221, then
                    // closes the screen.
                    setResult(2221);
                    finish();
                } else if (response.errorBody() != null) {
                    try {
                        ToastUtil.showShortToast(SubmitTableListActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.showShortToast(SubmitTableListActivity.this, t.getMessage());
                dismissDialog();
            }
        });
    }

    /**
     * Builds one list per user copy in two passes. First it copies the template items; a type-8
     * category is replaced by copies of its shown children, and only when that copy has a
     * non-empty answer with the category's id. Second it fills each item's content from the
     * matching answer. Example: template [A type 1, C type 8 with children X shown and Y hidden],
     * and C answered: the result is [A, X]. If C is unanswered, the result is [A].
     */
    private void showTableList() {
        if (tableUserDetail != null) {
            List<TableUserDetail.UserFromListBean> userFromList = tableUserDetail.getUserFromList();
            // Cleared first because this runs again on each resume or refresh event; without it
            // the cards would be duplicated.
            formsAll.clear();
            if (userFromList != null && userFromList.size() > 0) {
                for (int j = 0; j < userFromList.size(); j++) {
                    List<TableDetail.FormItemsBean> formsBeanList = new ArrayList<>();

                    List<TableDetail.FormItemsBean> tableModelList = tableUserDetail.getTableModel().getFormItems();
                    if (tableModelList != null && tableModelList.size() > 0) {
                        for (TableDetail.FormItemsBean formsBean : tableModelList) {
                            //类别
                            if (formsBean.getFormItemType() == 8) {
                                List<TableUserDetail.UserFromListBean.UserFormItemsBean> userFormItems = userFromList.get(j).getUserFormItems();

                                for (TableUserDetail.UserFromListBean.UserFormItemsBean userFormItemsBean : userFormItems) {
                                    //遍历找到内容不能为空的类别
                                    if (formsBean.getId() == userFormItemsBean.getFormItemId() && !TextUtils.isEmpty(userFormItemsBean.getContent())) {
                                        List<TableDetail.FormItemsBean> formItemsBeans = formsBean.getFormItemEntitys();
                                        List<TableDetail.FormItemsBean> beans = new ArrayList<>();
                                        if (formItemsBeans != null && formItemsBeans.size() > 0) {
                                            for (TableDetail.FormItemsBean bean : formItemsBeans) {
                                                //过滤
                                                if (bean.isIsShow()) {
                                                    // Fresh objects per copy, so one copy's answers do
                                                    // not overwrite the template items shared by all
                                                    // copies.
                                                    TableDetail.FormItemsBean formItemsBean = new TableDetail.FormItemsBean();
                                                    formItemsBean.setFormItemType(bean.getFormItemType());
                                                    formItemsBean.setContent(bean.getContent());
                                                    formItemsBean.setFormId(bean.getFormId());
                                                    formItemsBean.setId(bean.getId());
                                                    formItemsBean.setDefaultValue(bean.getDefaultValue());
                                                    formItemsBean.setTitle(bean.getTitle());
                                                    formItemsBean.setCode(bean.getCode());
                                                    formItemsBean.setIndex(bean.getIndex());
                                                    // The description, options and child list come from
                                                    // the parent category, not the child, so every child
                                                    // of a category shares them.
                                                    formItemsBean.setDescription(formsBean.getDescription());
                                                    formItemsBean.setFormItemSelects(formsBean.getFormItemSelects());
                                                    formItemsBean.setFormItemEntitys(formsBean.getFormItemEntitys());
                                                    beans.add(formItemsBean);
                                                }
                                            }
                                            formsBeanList.addAll(beans);
                                        }
                                        // Stops at the first non-empty matching answer, so each
                                        // category is expanded at most once per copy.
                                        break;
                                    }
                                }
                            } else {
                                TableDetail.FormItemsBean formItemsBean = new TableDetail.FormItemsBean();
                                formItemsBean.setFormItemType(formsBean.getFormItemType());
                                formItemsBean.setContent(formsBean.getContent());
                                formItemsBean.setFormId(formsBean.getFormId());
                                formItemsBean.setId(formsBean.getId());
                                formItemsBean.setDefaultValue(formsBean.getDefaultValue());
                                formItemsBean.setTitle(formsBean.getTitle());
                                formItemsBean.setCode(formsBean.getCode());
                                formItemsBean.setIndex(formsBean.getIndex());
                                formItemsBean.setDescription(formsBean.getDescription());
                                formItemsBean.setFormItemSelects(formsBean.getFormItemSelects());
                                formItemsBean.setFormItemEntitys(formsBean.getFormItemEntitys());
                                formsBeanList.add(formItemsBean);
                            }
                        }
                    }

                    // Second pass: each item takes its content from the answer whose formItemId
                    // equals its id. Items with no answer keep the template content.
                    List<TableUserDetail.UserFromListBean.UserFormItemsBean> userFormItems = userFromList.get(j).getUserFormItems();
                    for (TableDetail.FormItemsBean formItemsBean : formsBeanList) {

                        for (TableUserDetail.UserFromListBean.UserFormItemsBean userFormItemsBean : userFormItems) {
                            //配置id是否存在
                            if (formItemsBean.getId() == userFormItemsBean.getFormItemId()) {
                                //判断类别 无需特殊处理的直接回显内容
                                switch (formItemsBean.getFormItemType()) {
                                    // These types store their answer as displayable text, so it is
                                    // copied unchanged.
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 13:
                                    case 15:
                                        formItemsBean.setContent(userFormItemsBean.getContent());
                                        break;
                                    case 4: //单选
                                    case 5:
                                        // For types 4 and 5 the answer is an option id. On a
                                        // match, the option's position is saved and the content
                                        // becomes the option's text. With no match, the content
                                        // stays as the template had it.
                                        String content = userFormItemsBean.getContent();
                                        List<FormInfoBean.Entity> formItemSelects = formItemsBean.getFormItemSelects();
                                        for (int q = 0; q < formItemSelects.size(); q++) {
                                            if (formItemSelects.get(q).getId().equals(content)) {
                                                //回显选中的信息
                                                formItemsBean.setSlectRadio(q);
                                                //请求内容 
                                                formItemsBean.setContent(formItemSelects.get(q).getContent());
                                                break;
                                            }
                                        }

                                        break;
                                    case 6://多选
                                        //已选择的内容
                                        String content2 = userFormItemsBean.getContent();
                                        //选择的position
                                        List<String> selectPosition = new ArrayList<>();
                                        //选择的内容
                                        StringBuilder sb = null;
                                        if (content2 != null) {
                                            // The answer is a comma-separated list of option ids.
                                            // Options are scanned in template order, so the output
                                            // follows option order, not stored order. Example:
                                            // options [a Red, b Blue, c Green] with the answer
                                            // "c,a" give positions ["0","2"] and the content
                                            // "Red,Green".
                                            String[] split = content2.split(",");
                                            //判断所有下拉选择是否被选中
                                            List<FormInfoBean.Entity> formItemSelects2 = formItemsBean.getFormItemSelects();
                                            for (int q = 0; q < formItemSelects2.size(); q++) {
                                                FormInfoBean.Entity entity = formItemSelects2.get(q);
                                                for (String s : split) {
                                                    if (entity.getId().equals(s)) {
                                                        selectPosition.add(q + "");
                                                        if (sb == null) {
                                                            sb = new StringBuilder(entity.getContent());
                                                        } else {
                                                            sb.append(",");
                                                            sb.append(entity.getContent());
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        formItemsBean.setSelectCheck(selectPosition);
                                        // A null answer or one with no matching ids gives an empty
                                        // position list and empty content. Types not listed in
                                        // this switch keep the template content.
                                        if (sb == null) {
                                            sb = new StringBuilder();
                                        }
                                        formItemsBean.setContent(sb.toString());
                                        break;
                                }
                            }
                        }
                    }
                    // Added even when empty, so there is one card per user copy, in the order the
                    // server returned them.
                    formsAll.add(formsBeanList);
                }
            }
            // Orange marks submit as usable and grey marks it as having nothing to send. This
            // matches the size check in onClick.
            if (formsAll.size() > 0) {
                submit_tv.setBackgroundResource(R.color.orange);
            } else {
                submit_tv.setBackgroundResource(R.color.color_666666);
            }
            adapter.replaceData(formsAll);
        }
    }

    /**
     * The stored detail is always replaced. Only indexes 1 and 4 redraw at once; for the others
     * the new detail affects later toView calls, and for index 2 the next onResume.
     */
    @Subscriber(tag = "tableRefresh")
    public void refreshMsg(TableUserDetail tableUserDetailMsg) {
        tableUserDetail = tableUserDetailMsg;
        if (index == 1 || index == 4) {
            showTableList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so a destroyed screen no longer
        // receives refresh events.
        EventBus.getDefault().unregister(this);
    }
}
