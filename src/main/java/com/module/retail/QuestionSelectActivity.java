/*
 * Shows the issues from a visit search as a checklist so the user can pick the ones to turn into
 * tasks. onCreate binds the views, builds a search model whose filters are all empty except an
 * optional report id, and wires the listeners. Attaching to the window sends the search through
 * Control's visiting service, and the reply comes back through handleMessage on
 * mGetBVisitSearchModelHandler. The reply refills mChildDataList, the same list the adapter was
 * built on, and setSelectCount keeps the header count, the select-all label and icon, and
 * isSelectAll in step. The title's right button passes the checked issues to TaskAddActivity; a
 * RESULT_OK return reloads the list, and Back prompts first while any issue still has no task.
 */
package com.module.retail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchData;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchIssue;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchModel;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 新增任务时 问题选择界面
 *
 */
public class QuestionSelectActivity extends BaseActivity implements ActivityInterface, Handler.Callback {
    /**
     * Request code for TaskAddActivity; onActivityResult reloads the list only when this code
     * returns with RESULT_OK.
     */
    private static final int REQUEST_CODE = 100;
    private TitleView titleView;
    private TextView tvSelectState, tvStoreName, tvSelectQuestionCount;
    private ImageView ivSelectImage;
    private RecyclerView recyclerView;
    private QuestionSelectAdapter mQuestionSelectAdapter;
    /**
     * The adapter is constructed on this exact instance, so the list is cleared and refilled in
     * place rather than reassigned. The selection flags are stored on its elements.
     */
    private List<BVisitSearchIssue> mChildDataList = new LinkedList<BVisitSearchIssue>(); //二级数据
    /**
     * Handler passed to the search request; handleMessage accepts a message only when this handler
     * is its target.
     */
    private HandlerHolder mGetBVisitSearchModelHandler = new HandlerHolder(this);
    private BVisitSearchData[] dataList;
    /**
     * Tells getCurrentState which way to toggle; setSelectCount recomputes it from the real count
     * after every change.
     */
    private boolean isSelectAll = true;//全选状态，初次进入时为true
    private BVisitSearchModel bVisitSearchModel;
    private AppCompatDialog dialog;
    private ImageButton ibBack;
    /**
     * Set after TaskAddActivity returns RESULT_OK. From then on, reloads preselect only issues
     * whose task total is zero.
     */
    private boolean isSecondChoose = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionSelectActivity.class);
        context.startActivity(intent);
    }

    /**
     * The id passed here is copied into the search model by initData.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, QuestionSelectActivity.class);
        intent.putExtra("ReportId", id);
        context.startActivity(intent);
    }

    /**
     * Order matters: findView must run before initData, which sets the adapter on recyclerView.
     * initData must run before addAction, which registers a listener on that adapter. The list
     * itself is fetched later, in onAttachedToWindow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_selecter);
        dialog = DialogUtils.loadingDialog(this);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        titleView = findViewById(R.id.title_view);
        tvSelectState = findViewById(R.id.tv_select_state);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvSelectQuestionCount = findViewById(R.id.tv_select_question_count);
        ivSelectImage = findViewById(R.id.iv_select_image);
        recyclerView = findViewById(R.id.recycler_view);
        ibBack = findViewById(com.syrevel.rpsdk.R.id.ib_back);
    }

    @Override
    public void initData() {
        //  设置recyclerView可变管理器
        recyclerView.setLayoutManager(
                new LinearLayoutManager(this));

        mQuestionSelectAdapter = new QuestionSelectAdapter(mChildDataList);
        recyclerView.setAdapter(mQuestionSelectAdapter);
        String mReportId = getIntent().getStringExtra("ReportId");

        // Every filter except the report id is an empty string.
        bVisitSearchModel = new BVisitSearchModel();
        bVisitSearchModel.setBeginDate("");
        bVisitSearchModel.setEndDate("");
        bVisitSearchModel.setKeyWords("");
        bVisitSearchModel.setDomainId("");
        // An absent extra and an empty one both become an empty report id, so the model never
        // holds null here.
        if (TextUtils.isEmpty(mReportId)) {
            bVisitSearchModel.setReportId("");
        } else {
            bVisitSearchModel.setReportId(mReportId);
        }
    }

    @Override
    public void addAction() {
        // Collects the checked issues in list order. With none checked, only a toast is shown and
        // no screen opens.
        titleView.setRightTextListener(view -> {
            ArrayList<BVisitSearchIssue> result = new ArrayList<>();
            for (BVisitSearchIssue itemAllIssue : mChildDataList) {
                if (itemAllIssue.isSelectOne()) {
                    result.add(itemAllIssue);
                }
            }
            // 进入新增界面
            if (result.size() > 0) {
                Intent intent = new Intent(QuestionSelectActivity.this, TaskAddActivity.class);
                // Tags the source with TaskAddActivity's own constant; the checked issues travel
                // as parcelables under "BVisitSearchIssue".
                intent.putExtra("来自", TaskAddActivity.mIssueFrom);
                intent.putParcelableArrayListExtra("BVisitSearchIssue", result);
                startActivityForResult(intent, REQUEST_CODE);
            }else {
                ToastUtil.showShortToast(this, getString(com.syrevel.rpsdk.R.string.text_check_plan_select_create_task));
            }
        });

        // Flips one issue's flag and redraws only that row, then recounts so the header and the
        // select-all control follow.
        mQuestionSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            boolean selectOne = mQuestionSelectAdapter.getData().get(position).isSelectOne();
            mQuestionSelectAdapter.getData().get(position).setSelectOne(!selectOne);
            mQuestionSelectAdapter.notifyItemChanged(position);

            setSelectCount();
        });

        // The icon and the label both toggle select-all.
        ivSelectImage.setOnClickListener(view -> getCurrentState());

        tvSelectState.setOnClickListener(view -> getCurrentState());
        ibBack.setOnClickListener(v -> onBackPressed());
    }

    /**
     * 修改当前状态
     */
    private void getCurrentState() {
        // If all were treated as selected, every flag is cleared; otherwise every flag is set. For
        // example, four checked issues with isSelectAll true end with none checked and the flag
        // false. The labels set below are then replaced by setSelectCount, which derives them from
        // the actual count.
        for (BVisitSearchIssue itemAllIssue : mChildDataList) {
            if (isSelectAll) {
                itemAllIssue.setSelectOne(false);
            } else {
                itemAllIssue.setSelectOne(true);
            }
        }
        mQuestionSelectAdapter.notifyDataSetChanged();

        isSelectAll = !isSelectAll;
        //刷新全选按钮状态
        if (isSelectAll) {
            tvSelectState.setText(getString(com.syrevel.rpsdk.R.string.dailyrecord_at_cancel_all));
            ivSelectImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_select);
        } else {
            tvSelectState.setText(getString(com.syrevel.rpsdk.R.string.dailyrecord_at_allselect));
            ivSelectImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select_round);
        }
        setSelectCount();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, which comes after onCreate has built bVisitSearchModel.
        requestSearchBVisitNew();
    }

    /**
     * 获取问题列表
     */
    private void requestSearchBVisitNew() {
        // Opens the loading dialog unless it is already showing; mBVisitSearchModel closes it
        // after each reply routed there.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
        Control.getControl().getbVisitingService().searchBVisitNew(this, mGetBVisitSearchModelHandler, bVisitSearchModel);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both branches return false.
        if (msg.getTarget().equals(mGetBVisitSearchModelHandler)) {
            mBVisitSearchModel(msg);
            return false;
        }
        return false;
    }

    private void mBVisitSearchModel(Message msg) {
        Bundle b = msg.getData();
        // Reply kinds: 1 carries an isSuccess flag and, on success, a serialized responseObject
        // whose data is a BVisitSearchData array. 2 and 3 carry only text, under "response" or
        // "errorDesc", which is toasted.
        switch (msg.what) {
            case 1:
                boolean isSuccess = b.getBoolean("isSuccess");
                if (isSuccess) {
                    ApiResultResponseObject responseObject = (ApiResultResponseObject) b.getSerializable("responseObject");
                    List<BVisitSearchData> mPartDataList = new LinkedList<BVisitSearchData>();
                    if (responseObject != null) {
                        dataList = (BVisitSearchData[]) responseObject.getData();
                    }
                    // Before anything is shown, each entry's group flag and all of its issues'
                    // flags are reset.
                    if (dataList != null && dataList.length > 0) {
                        for (BVisitSearchData bVisitSearchData : dataList) {
                            bVisitSearchData.setSelect(false);
                            List<BVisitSearchIssue> searchIssues = bVisitSearchData.getSearchIssues();
                            for (int i = 0; i < searchIssues.size(); i++) {
                                BVisitSearchIssue dataChild = searchIssues.get(i);
                                dataChild.setSelectOne(false);
                            }
                            mPartDataList.add(bVisitSearchData);
                        }
                        // Old rows are dropped only when the reply has entries; an empty reply
                        // keeps the current list and just shows a toast.
                        if (mChildDataList.size() > 0) {
                            mChildDataList.clear();
                        }
                        // Only the first entry is displayed. A reply with two entries lists entry
                        // 0's issues and store name, while entry 1 is reset but not added. Each
                        // displayed issue is stamped with that store's name and brand, so both
                        // travel with it to TaskAddActivity.
                        if (mPartDataList.size() > 0) {
                            BVisitSearchData bVisitSearchData = mPartDataList.get(0);
                            tvStoreName.setText(bVisitSearchData.getStoreInfo().getStoreName());
                            List<BVisitSearchIssue> searchIssues = bVisitSearchData.getSearchIssues();
                            for (BVisitSearchIssue issue : searchIssues) {
                                issue.setStoreName(bVisitSearchData.getStoreInfo().getStoreName());
                                issue.setBrandName(bVisitSearchData.getStoreInfo().getBrandName());
                            }
                            mChildDataList.addAll(searchIssues);
                        }

                        // The first load checks every issue. After a task has been created, only
                        // issues with no tasks are checked; task totals 2, 0, 1 leave just the
                        // second issue checked.
                        for (BVisitSearchIssue bVisitSearchIssue : mChildDataList) {
                            if (isSecondChoose){
                                //再次进入此界面，只选中没有任务的问题
                                if (bVisitSearchIssue.getTotalTask()>0){
                                    bVisitSearchIssue.setSelectOne(false);
                                }else {
                                    bVisitSearchIssue.setSelectOne(true);
                                }
                            }else{
                                //第一次进入此界面，选中所有问题
                                bVisitSearchIssue.setSelectOne(true);
                            }
                        }
                        mQuestionSelectAdapter.notifyDataSetChanged();
                        setSelectCount();

                    } else {
                        Tool.showToast(com.syrevel.rpsdk.R.string.no_issue_exist);
                    }
                } else {
                    // On failure, the text under "response" is shown, or an empty string if the
                    // key is absent.
                    String resultDesc = b.getString("response", "");
                    Tool.showToast(resultDesc);
                }
                break;
            case 2:
                String httpException = b.getString("response", "");
                Tool.showToast(httpException);
                break;
            case 3:
                String errorDesc = b.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
        }
        // Runs for every message routed here, including unlisted what codes, so the dialog from
        // requestSearchBVisitNew is closed.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Updates the header count, then sets isSelectAll, the label and the icon from the real count.
     * An empty list counts as all checked, because 0 equals its size. "None checked" and "some
     * checked" both show the select-all text but use different icons; for example, 3 of 5 checked
     * takes the last branch.
     */
    private void setSelectCount() {
        int selectedCount = calculationSelectCount();
        tvSelectQuestionCount.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.text_check_plan_select_issue) + selectedCount));
        if (selectedCount == mChildDataList.size()) {
            isSelectAll = true;
            tvSelectState.setText(getString(com.syrevel.rpsdk.R.string.dailyrecord_at_cancel_all));
            ivSelectImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_select);
        } else if (selectedCount == 0) {
            isSelectAll = false;
            tvSelectState.setText(getString(com.syrevel.rpsdk.R.string.dailyrecord_at_allselect));
            ivSelectImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select_round);
        } else {
            isSelectAll = false;
            tvSelectState.setText(getString(com.syrevel.rpsdk.R.string.dailyrecord_at_allselect));
            ivSelectImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select);
        }
    }

    /**
     * 实时变化选中问题的数量
     *
     */
    private int calculationSelectCount() {
        // Linear count of the checked issues; returns zero for an empty list.
        int count = 0;
        for (BVisitSearchIssue allIssue : mChildDataList) {
            if (allIssue.isSelectOne()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only on RESULT_OK for this request; the reload then preselects using the task
        // totals in the new reply.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            isSecondChoose = true;
            //新增任务页面回传刷新问题列表
            requestSearchBVisitNew();
        }
    }

    @Override
    public void onBackPressed() {
        // While any listed issue has a task total of zero, Back opens the prompt instead of
        // leaving.
        if (hasUnassignedTask()){
            showHintDialog();
        }else{
            super.onBackPressed();
        }
    }
    /**
     * Only the cancel button's callback acts here, and it calls finish().
     */
    private void showHintDialog() {
        String hint = getString(com.syrevel.rpsdk.R.string.text_check_plan_task_assignment);
        String submit = getString(com.syrevel.rpsdk.R.string.text_check_plan_task_assignment_yes);
        String cancel = getString(com.syrevel.rpsdk.R.string.text_check_plan_task_assignment_no);
        HintDialog hintDialog = new HintDialog(this, R.style.customer_dialog, null, hint,
                submit, cancel, false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String userInput) {

            }

            @Override
            public void setCancelClickListener() {
                finish();
            }
        });
        hintDialog.show();
    }

    /**
     * 判断是否有 未指定任务 的 问题
     *
     */
    private boolean hasUnassignedTask() {
        // An empty list returns false, so Back leaves at once when no data has arrived.
        if (null != mChildDataList && mChildDataList.size() != 0) {
            for (BVisitSearchIssue bVisitReportIssue : mChildDataList) {
                if (bVisitReportIssue.getTotalTask() == 0)  {
                    return true;
                }
            }
        }
        return false;
    }
}
