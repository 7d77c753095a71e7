/*
 * Lists a report's issues in an expandable list grouped by store, lets the user check them, and
 * sends the checked ones to TaskAddActivity. onCreate reads the report object from the
 * "SelectReport" extra and posts it through Retrofit to getBVIssueListById. A 200 reply becomes
 * reportSelectIssueList and gets a new adapter with every group expanded. The title button, the
 * selected-count label and the Back check all walk that list's groups and issue beans, skipping
 * null groups and null issue lists. After TaskAddActivity returns RESULT_OK, the list is fetched
 * again so the task counts are current.
 */
package com.module.retail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.module.retail.adapter.ReportQuestionSelectAdapter;
import com.module.retail.bean.GetBVIssue;
import com.module.retail.bean.ReportSelectIssue;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchIssue;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskAddActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选择问题
 *
 */
public class ReportQuestionSelectActivity extends BaseActivity implements ActivityInterface {
    private TitleView titleView;
    private ExpandableListView expandable_listview;
    /**
     * Null until the first 200 reply, and replaced by each later one.
     */
    private List<ReportSelectIssue> reportSelectIssueList;
    private AppCompatDialog dialog;
    /**
     * Request body for the issue query, read from the intent once in initData.
     */
    private GetBVIssue selectReport;
    private TextView tvSelectQuestionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_question_select);
        dialog = DialogUtils.loadingDialog(this);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        titleView = findViewById(R.id.title_view);
        tvSelectQuestionCount = findViewById(R.id.tv_select_question_count);
        expandable_listview = findViewById(R.id.expandable_listview);
    }

    @Override
    public void initData() {
        selectReport = (GetBVIssue) getIntent().getSerializableExtra("SelectReport");
        // Starts as the bare label with no number; getSelectNumIssue appends the count later.
        tvSelectQuestionCount.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.text_check_plan_select_issue)));

        getIssueList();
    }

    @Override
    public void addAction() {
        // Does nothing before data has loaded. Each checked bean is copied into a new
        // BVisitSearchIssue, so TaskAddActivity receives the same type and extras as from
        // QuestionSelectActivity. The remark becomes the description, the add date becomes the
        // visit date and the category name becomes the category tag. The group's brand name is
        // stamped on each of its issues.
        titleView.setRightTextListener(view -> {
            if (reportSelectIssueList == null){
                return;
            }
            ArrayList<BVisitSearchIssue> result = new ArrayList<>();
            for (ReportSelectIssue storeIssue : reportSelectIssueList) {
                if (storeIssue == null) {
                    continue;
                }
                String brandName = storeIssue.getBrandName();
                List<ReportSelectIssue.BVIssueListBean> bVIssueList = storeIssue.getBVIssueList();
                if (bVIssueList != null) {
                    for (ReportSelectIssue.BVIssueListBean itemIssue : bVIssueList) {
                        if (itemIssue.isSelectOne()) {
                            BVisitSearchIssue addIssue = new BVisitSearchIssue();
                            addIssue.setStoreName(itemIssue.getStoreName());
                            addIssue.setIssueId(itemIssue.getIssueId());
                            addIssue.setIssueDesc(itemIssue.getIssueRemark());
                            addIssue.setBoutiqueVisitId(itemIssue.getBoutiqueVisitId());
                            addIssue.setBoutiqueVisitDate(itemIssue.getAddDate());
                            addIssue.setCategoryTag(itemIssue.getCateName());
                            addIssue.setQuestionnaireTitle(itemIssue.getQuestionnaireTag());
                            addIssue.setTemplateName(itemIssue.getTemplateName());
                            // Rank is turned into text by concatenating it with an empty string;
                            // QuestionSelectAdapter parses it back into a number to colour the
                            // name.
                            addIssue.setRank(itemIssue.getRank()+"");
                            addIssue.setBrandName(brandName);
                            result.add(addIssue);
                        }
                    }
                }
            }
            // 进入新增界面
            if (result.size() > 0) {
                Intent intent = new Intent(ReportQuestionSelectActivity.this, TaskAddActivity.class);
                intent.putExtra("来自", TaskAddActivity.mIssueFrom);
                intent.putParcelableArrayListExtra("BVisitSearchIssue", result);
                // Must stay 100 to match the check in onActivityResult.
                startActivityForResult(intent, 100);
            }else {
                ToastUtil.showShortToast(this, getString(com.syrevel.rpsdk.R.string.text_check_plan_select_create_task));
            }

        });
    }


    private void getIssueList() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
        RPlusApiService commonServices = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class);
        commonServices.getBVIssueListById(selectReport).enqueue(new RPlusCallBack<List<ReportSelectIssue>>(){

            @Override
            public void onResponse(Call<List<ReportSelectIssue>> call, Response<List<ReportSelectIssue>> response) {
                super.onResponse(call, response);
                // The dialog is closed before the status is checked, so it closes for every reply.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Any status other than 200 leaves the previous list and adapter untouched. It
                // only toasts the error body text when one is present.
                if (response.code() == 200){
                    reportSelectIssueList = response.body();
                    // Each successful load builds a fresh adapter. If the body is null, the
                    // adapter still receives it and no group is expanded.
                    ReportQuestionSelectAdapter adapter = new ReportQuestionSelectAdapter(ReportQuestionSelectActivity.this,
                            reportSelectIssueList);
                    expandable_listview.setAdapter(adapter);
                    if (null != reportSelectIssueList){
                        for (ReportSelectIssue list : reportSelectIssueList){
                            // Each group is expanded at the position indexOf reports for it, so
                            // the groups open already expanded.
                            expandable_listview.expandGroup(reportSelectIssueList.indexOf(list));
                        }

                    }
                }else {
                    if (response.errorBody() != null){
                        try {
                            ToastUtil.showShortToast(ReportQuestionSelectActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ReportSelectIssue>> call, Throwable t) {
                super.onFailure(call, t);
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Counts the checked beans across all groups and shows the label, a space and the count. For
     * example, groups with 2 and 1 checked show the label followed by " 3". With none checked, or
     * with no data, only the label is shown.
     */
    public void getSelectNumIssue() {
        int numIssue = 0;
        if (reportSelectIssueList != null) {
            for (ReportSelectIssue storeIssue : reportSelectIssueList) {
                if (storeIssue == null) {
                    continue;
                }
                List<ReportSelectIssue.BVIssueListBean> bVIssueList = storeIssue.getBVIssueList();
                if (bVIssueList != null) {
                    for (ReportSelectIssue.BVIssueListBean itemIssue : bVIssueList) {
                        if (itemIssue.isSelectOne()) {
                            numIssue++;
                        }
                    }
                }
            }
        }
        if (numIssue > 0){
            tvSelectQuestionCount.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.text_check_plan_select_issue) + " " + numIssue));
        }else {
            tvSelectQuestionCount.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.text_check_plan_select_issue) ));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The literal 100 matches the request code the title button uses.
        if (requestCode == 100 && resultCode == RESULT_OK){
            //第二次进入此界面，获取最新接口数据
            getIssueList();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as on the other selection screen, but based on each bean's task count.
        if (hasUnassignedTask()){
            showHintDialog();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 判断是否有 未指定任务 的 问题
     *
     */
    private boolean hasUnassignedTask() {
        // Returns true at the first bean with a task count of zero. A null list, as before the
        // first reply, gives false, so Back leaves at once.
        if (reportSelectIssueList != null){
            for (ReportSelectIssue storeIssue : reportSelectIssueList) {
                if (storeIssue == null) {
                    continue;
                }
                List<ReportSelectIssue.BVIssueListBean> bVIssueList = storeIssue.getBVIssueList();
                if (bVIssueList != null) {
                    for (ReportSelectIssue.BVIssueListBean itemIssue : bVIssueList) {
                        if (itemIssue.getTaskCount() == 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Only the cancel button's callback acts here, and it finishes the activity.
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
}
