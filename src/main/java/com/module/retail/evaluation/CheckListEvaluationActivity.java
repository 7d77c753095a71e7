/*
 * Collects the overall evaluation text and report title for a store-visit checklist held in a
 * BVisitData, and keeps that data saved to the local unfinished-report table when the page pauses
 * or the auto-submit box is toggled. Pressing the title bar's right button validates the title and
 * then either opens CheckListSubmitReportActivity or, in correction mode, runs a chain of steps.
 * The chain is correctionApprovalCheck, then modifyReportValid, then submitReportEdit, which
 * uploads media on a worker thread, then submitJsonNew or submitJson. Retrofit callbacks and two
 * HandlerHolder instances carry results back, and handleMessage routes each message by its target
 * handler. These steps share mBVisitData, mProgress, mHaveIssue and the enabled state of the right
 * button, which is disabled when the chain starts and re-enabled on each failure path.
 */
package com.module.retail.evaluation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.module.BottomSheetDialogUtils;
import com.module.retail.CheckListActivity;
import com.module.retail.CheckListSubmitReportActivity;
import com.module.retail.CheckSubmitUtil;
import com.module.retail.bean.ChecklistCorrectionApprovalBean;
import com.module.retail.bean.TemplateNewDetailBean;
import com.module.retail.report.CheckListReportBean;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.retailplus.net.network.JsonValueResult;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.bo.entitys.LeaveNote;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.BVisitingRequestData;
import com.syrevel.bo.entitys.bvisiting.BVisitingRequestNewData;
import com.syrevel.module.http.BaseResult;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.form.TableDetail;
import com.syrevel.retailplus.form.TableUserDetail;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 整体评价页
 *
 */

public class CheckListEvaluationActivity extends BaseActivity implements ActivityInterface, Handler.Callback{

    /**
     * The visit being edited, read from the "BVisitData" intent extra. It is null when the page is
     * opened through start(Context), and then the checkbox and right-button listeners return
     * without acting.
     */
    private BVisitData mBVisitData;
    private EditText mEdtComment;//整体评价文本
    private EditText mEdtTitle;//标题文本
    /**
     * Mirrors mBVisitData's status. Checked means status 0 and unchecked means status 1, both when
     * initData sets it and when the listener writes it back.
     */
    private CheckBox mChkSelect;//自动提交至巡店报告
    private TitleView titleView;
    /**
     * Shows the comment's character count as "n/1000".
     */
    private TextView tv_txt_num;
    /**
     * Created in correctionApprovalCheck and closed on every failure branch and in the submit
     * callbacks; the upload progress handler writes its messages into it.
     */
    private ProgressDialog mProgress;
    /**
     * Options for the bottom-sheet confirm dialog, filled in onAttachedToWindow. showConfirmWindow
     * treats position 0 as Confirm and position 1 as Cancel.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Last title and comment read from the edit texts; both are copied into mBVisitData before
     * saving or navigating.
     */
    private String title;
    private String comment;
    /**
     * Set to true while a request is being built if any issue is added, and then passed to
     * CheckSubmitUtil.createTask after a successful submit.
     */
    private boolean mHaveIssue = false;
    /**
     * Taken from the "IsEditReport" extra, defaulting to false. When true, the local database save
     * is skipped and submitting goes through the correction chain instead of the submit-report
     * page.
     */
    private boolean isEditReport;

    /**
     * Both holders use this activity as their callback. mHandlerUpdateProgress receives upload
     * progress and failure codes, and mHandlerSubmit receives the result of the older-template
     * submit.
     */
    private HandlerHolder mHandlerUpdateProgress = new HandlerHolder(this);
    private HandlerHolder mHandlerSubmit = new HandlerHolder(this);

    /**
     * Starts the page without visit data, so the checkbox and the submit button do nothing.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CheckListEvaluationActivity.class);

        context.startActivity(starter);
    }

    /**
     * @param context
     * @param mBVisitData
     */
    public static void start(Context context, BVisitData mBVisitData) {
        // The "BVisitData" key must match the one initData reads with getSerializableExtra.
        Intent starter = new Intent(context, CheckListEvaluationActivity.class);
        starter.putExtra("BVisitData", mBVisitData);
        context.startActivity(starter);
    }

    /**
     * @param context
     * @param mBVisitData
     * @param isEditReport 是否修正报告
     */
    public static void start(Context context, BVisitData mBVisitData, boolean isEditReport) {
        // Same as above, and also sets the "IsEditReport" flag that switches the page into
        // correction mode.
        Intent starter = new Intent(context, CheckListEvaluationActivity.class);
        starter.putExtra("BVisitData", mBVisitData);
        starter.putExtra("IsEditReport", isEditReport);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_list_evaluation);
        // Views must be bound before initData fills them. addAction runs last, so the setChecked
        // call in initData does not fire the listener and does not write to the database.
        findView();
        initData();
        addAction();
    }


    @Override
    public void findView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        mEdtComment = (EditText) findViewById(R.id.et_evaluation);
        mEdtTitle = (EditText) findViewById(R.id.et_title);
        mChkSelect = (CheckBox) findViewById(R.id.cb_check);
        tv_txt_num = (TextView) findViewById(R.id.tv_txt_num);
    }

    @Override
    public void initData() {
        // Missing extra reads as false, which means normal (non-correction) mode.
        isEditReport = getIntent().getBooleanExtra("IsEditReport",false);
        if (isEditReport) {
            // In correction mode the right button's label is replaced with the submit text,
            // because pressing it submits directly.
            titleView.setRightText(getString(com.syrevel.rpsdk.R.string.text_check_plan_submit));
        }
        mBVisitData = (BVisitData) getIntent().getSerializableExtra("BVisitData");
        // Default counter; it is overwritten below when a comment already exists. The text watcher
        // is not yet attached, so the count has to be set by hand.
        tv_txt_num.setText("0/1000");//评价框右下角文字数限制提示

        if (mBVisitData != null) {
            if (mBVisitData.getComment() != null) {
                mEdtComment.setText(mBVisitData.getComment());//显示已有评价
                // A stored 12-character comment shows "12/1000".
                tv_txt_num.setText(mBVisitData.getComment().length() + "/1000");
            }

            // Falls back to the template name when the visit has no title yet; if both are null,
            // the title field stays empty.
            if (mBVisitData.getTitle() != null) {
                mEdtTitle.setText(mBVisitData.getTitle());
            }else if (mBVisitData.getTemplateName() != null){
                mEdtTitle.setText(mBVisitData.getTemplateName());
            }

            // Status 0 maps to checked; any other status leaves the box unchecked.
            if (mBVisitData.getStatus() == 0) {
                mChkSelect.setChecked(true);
            } else {
                mChkSelect.setChecked(false);
            }
        }


    }

    @Override
    public void addAction() {
        // Each toggle writes status 0 (checked) or 1 (unchecked) into the visit and saves it
        // locally at once.
        mChkSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mBVisitData == null) return;
            if (isChecked) {
                mBVisitData.setStatus(0);
            } else {
                mBVisitData.setStatus(1);
            }
            updateDatabase();
        });

        // A non-empty title is required. When auto-submit is off (status 1) and some item is still
        // unmarked, the user confirms first; in every other case the flow goes straight to
        // gotoNextPager.
        titleView.setRightTextListener(v -> {
            if (mBVisitData == null) return;
            title = mEdtTitle.getText().toString();
            //标题为空
            if (TextUtils.isEmpty(title)) {
                Tool.showToast(com.syrevel.rpsdk.R.string.function_new_problem_no_title);
            } else {

                //未勾选自动提交且有空项时提示
                if (mBVisitData.getStatus() == 1 && isHaveEmpty()) {
                    showConfirmWindow();
                } else {
                    gotoNextPager();
                }
            }
        });

        // Only keeps the counter in step with the comment length.
        mEdtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is counted as length 0.
                int mCurrentTextLength;
                if (s != null) {
                    mCurrentTextLength = s.length();
                } else {
                    mCurrentTextLength = 0;
                }
                tv_txt_num.setText(mCurrentTextLength + "/1000");

            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Inserted at fixed indexes so that Confirm sits at position 0, which showConfirmWindow
        // checks for.
        stringList.add(0,getString(com.syrevel.rpsdk.R.string.Confirm));
        stringList.add(1,getString(com.syrevel.rpsdk.R.string.task_cancel));
    }

    /**
     * 判断是否有空，
     * @return 如果存在空的，返回true
     */
    private boolean isHaveEmpty() {
        // Returns true at the first item whose mark is BVISITMARK_EMPTY, and false when every item
        // has another mark. Category arrays, item arrays and each item's mark must be non-null,
        // because equals is called on the mark.
        BVisitData.BVisitCategory[] categorys = mBVisitData.getbVisitCategories();
        for (BVisitData.BVisitCategory category : categorys) {

            BVisitData.BVisitCategory.BVisitItem[] items = category.getbVisitItems();
            for (BVisitData.BVisitCategory.BVisitItem item : items) {
                if (item.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 跳转到提报页，修正模式下直接提交修正
     */
    public void gotoNextPager() {


        // The latest title and comment are copied into the visit so that both the next page and
        // the correction request see them.
        title = mEdtTitle.getText().toString();
        mBVisitData.setTitle(title);
        comment = mEdtComment.getText().toString();
        mBVisitData.setComment(comment);


        // Only the first section is renamed, to the report label plus a space plus the title; a
        // title "Week 3" gives "<label> Week 3". The sections array must have at least one element
        // when it is non-null.
        if (mBVisitData.getReporters() != null && mBVisitData.getReporters().getSections() != null) {
            mBVisitData.getReporters().getSections()[0].setStoreName(getString(com.syrevel.rpsdk.R.string.boutique_visit_report) +" " + mBVisitData.getTitle());
        }



        // True only when auto-submit is off (status not 0) and the visit requires verification.
        boolean mHasVerify = (mBVisitData.getStatus() != 0  && mBVisitData.isVerify());


        if (isEditReport){//如果是修正模式，提交报告

            // Correction mode: check approval and validity, then upload and submit from this page.
            correctionApprovalCheck();

        }else{
            // Normal mode: hand the visit, its reporters, the assigned-task flag and the verify
            // flag to the submit-report page.
            CheckListSubmitReportActivity.start(this,mBVisitData,mBVisitData.getReporters(),mBVisitData.isAssigneTask(),true,mHasVerify);
        }
    }

    /**
     * Warns that some items are blank. Choosing position 0 ticks the checkbox, which sets status 0
     * and saves through the listener, and then continues. Cancel only closes the sheet.
     */
    private void showConfirmWindow() {
        BottomSheetDialogUtils.show(this, getString(com.syrevel.rpsdk.R.string.There_are_blank_items_Submit_an_incomplete_report), stringList,
                (dialog, position) -> {
                    if (position == 0) {
                        mChkSelect.setChecked(true);
                        gotoNextPager();
                    }
                });
    }


    /**
     * 保存未完成报告到本地数据库，修正模式下不保存
     */
    private void updateDatabase() {
        // Saves only when there is visit data with a store id and the page is not in correction
        // mode. The row is keyed by projectStoreId under "pendingTask".
        if (mBVisitData != null && mBVisitData.getStoreId() != null && !isEditReport) {
            title = mEdtTitle.getText().toString();
            mBVisitData.setTitle(title);
            comment = mEdtComment.getText().toString();
            mBVisitData.setComment(comment);
            DBUnFinishReportService unFinishReportService = new DBUnFinishReportService(this);
            // The whole visit, including the freshly copied title and comment, is stored as one
            // Gson JSON string.
            String setJson = new Gson().toJson(mBVisitData);
            unFinishReportService.update(
                    mBVisitData.getProjectStoreId(),
                    "pendingTask",
                    setJson,
                    Tool.getSystemDate());
        }
    }

    @Override
    protected void onPause() {
        // Saving on pause keeps typed text when the user leaves or the page is backgrounded.
        super.onPause();
        //保存到数据库
        updateDatabase();
    }

    /**
     * 修正报告，检查修正有效性
     */
    private void modifyReportValid() {
        // Asks the server whether the report with the cached boutiqueVisitId can still be
        // corrected. Result code 0 continues to the upload; any other code stops the chain and
        // shows a dialog.
        CheckListReportBean reportBean = CheckSubmitUtil.getReportBean();
        Call<JsonValueResult> call = RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .modifyReportValid(reportBean.getBoutiqueVisitId());
        call.enqueue(new RPlusCallBack<JsonValueResult>() {
            @Override
            public void onResponse(Call<JsonValueResult> call, Response<JsonValueResult> response) {
                super.onResponse(call, response);
                // An HTTP 200 with a null body and a non-200 response are handled the same way:
                // close the progress dialog, re-enable the button, and toast the error body if
                // there is one.
                if (response.code() == 200) {
                    if (response.body() != null){
                        JsonValueResult jsonValueResult = response.body();

                        if (jsonValueResult.getCode() == 0) {
                            //修正有效进行资源上传
                            submitReportEdit();
                        } else {
                            // Closing the progress dialog and re-enabling the button lets the user
                            // try again after a rejection.
                            BaseHelper.closeProgress(mProgress);
                            titleView.getRightTextView().setEnabled(true);
                            String message;
                            // Code 1 shows the report-deleted text and code 2 the status-changed
                            // text. Any other code appends itself to the status-changed text, so
                            // code 5 gives "...[5]".
                            if (jsonValueResult.getCode() == 1) {
                                message = getString(com.syrevel.rpsdk.R.string.checklist_report_delete_exist);
                            } else if (jsonValueResult.getCode() ==2) {
                                message = getString(com.syrevel.rpsdk.R.string.checklist_report_status_change);
                            } else {
                                message = getString(com.syrevel.rpsdk.R.string.checklist_report_status_change) + "[" + jsonValueResult.getCode() + "]";
                            }
                            new HintDialog(CheckListEvaluationActivity.this, R.style.customer_dialog,null, message,
                                    getString(com.syrevel.rpsdk.R.string.checklist_quit_edit),false,true, new HintDialog.CallBackClickListener() {
                                @Override
                                public void setSureClickListener(String data) {
                                    // Confirming the dialog leaves the correction and opens the
                                    // checklist list page.
                                    CheckListActivity.start(CheckListEvaluationActivity.this);
                                }

                                @Override
                                public void setCancelClickListener() {

                                }
                            }).show();
                        }

                    } else {
                        BaseHelper.closeProgress(mProgress);
                        titleView.getRightTextView().setEnabled(true);
                        if (response.errorBody() != null) {
                            try {
                                ToastUtil.showShortToast(CheckListEvaluationActivity.this,response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } else {
                    BaseHelper.closeProgress(mProgress);
                    titleView.getRightTextView().setEnabled(true);
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(CheckListEvaluationActivity.this,response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonValueResult> call, Throwable t) {
                // Transport failure: restore the UI and toast the throwable's message.
                super.onFailure(call, t);
                BaseHelper.closeProgress(mProgress);
                titleView.getRightTextView().setEnabled(true);
                ToastUtil.showShortToast(CheckListEvaluationActivity.this,t.getMessage());
            }
        });
    }
    /**
     * 修正报告，检查审批流状态
     */
    private void correctionApprovalCheck() {
        // The button stays disabled during the whole chain, which blocks double submits. Every
        // branch that ends the chain re-enables it and closes mProgress.
        titleView.getRightTextView().setEnabled(false);
        mProgress = BaseHelper.showProgress(this, null, "", false, true);

        // With a flow detail id, the approval state is checked against the store API base URL;
        // without one, the validity check runs directly.
        if (!TextUtils.isEmpty(mBVisitData.getFlowDetailId())) {
            Call<BaseResult<ChecklistCorrectionApprovalBean>> call =
                    RPlusHttpUtils.getInstance()
                    .createPortFromIncomplete(RPlusApiService.class,Common.STORE_API_URL)
                    .getCorrectionApproval(mBVisitData.getFlowDetailId());
            call.enqueue(new RPlusCallBack<BaseResult<ChecklistCorrectionApprovalBean>>() {
                @Override
                public void onResponse(Call<BaseResult<ChecklistCorrectionApprovalBean>> call, Response<BaseResult<ChecklistCorrectionApprovalBean>> response) {
                    super.onResponse(call, response);
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            ChecklistCorrectionApprovalBean approvalBean =
                                    response.body().getData();

                            // Only the IN_REVIEW and END states allow the correction to continue;
                            // any other state shows a toast and stops.
                            String flowInstanceStatus = approvalBean.getFlowInstanceStatus();
                            if ("IN_REVIEW".equals(flowInstanceStatus) || "END".equals(flowInstanceStatus)) {
                                //审批中或已结束时才可提交修正
                                modifyReportValid();
                            } else {
                                Tool.showToast(getString(com.syrevel.rpsdk.R.string.checklist_correction_approval_status));
                                titleView.getRightTextView().setEnabled(true);
                                BaseHelper.closeProgress(mProgress);
                            }
                        } else {
                            // A 200 response with no body ends the chain without a message.
                            titleView.getRightTextView().setEnabled(true);
                            BaseHelper.closeProgress(mProgress);
                        }
                    } else {
                        titleView.getRightTextView().setEnabled(true);
                        BaseHelper.closeProgress(mProgress);
                        if (response.errorBody() != null) {
                            try {
                                ToastUtil.showShortToast(CheckListEvaluationActivity.this,response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResult<ChecklistCorrectionApprovalBean>> call, Throwable t) {
                    super.onFailure(call, t);
                    titleView.getRightTextView().setEnabled(true);
                    BaseHelper.closeProgress(mProgress);
                    ToastUtil.showShortToast(CheckListEvaluationActivity.this,t.getMessage());
                }
            });
        } else {  //无审批流，直接检查修正有效性
            modifyReportValid();
        }
    }

    /**
     * 提交报告编辑
     */
    private void submitReportEdit() {
        // indexNew == 1 selects the new-template path, which also uploads table JSON and then
        // calls submitJsonNew; the other path uploads images and audio only and then calls
        // submitJson. Both run on a new thread because uploadPicture is called synchronously and
        // returns whether all files went up.
        if (mBVisitData.getIndexNew() == 1) {

            new Thread(() -> {
                List<IssueImg> upLoadImgList = CheckSubmitUtil.countUnUpload(mBVisitData.getbVisitCategories());
                List<Media> upLoadAudioList = CheckSubmitUtil.countUnUploadLeaveNote(mBVisitData.getbVisitCategories());
                List<String> jsonUrlList = CheckSubmitUtil.countUnUploadTable(mBVisitData.getbVisitCategories());
                // Total number of files to upload; 3 images, 1 audio and 2 tables give 6.
                int picSize = upLoadImgList.size() + upLoadAudioList.size() + jsonUrlList.size();

                if (picSize > 0) {
                    // Progress messages go to mHandlerUpdateProgress, and the visit itself is
                    // passed in this path only.
                    boolean flagUpFile = CheckSubmitUtil.uploadPicture(picSize, upLoadImgList, upLoadAudioList,mBVisitData,mHandlerUpdateProgress);
                    if (flagUpFile) {//上传成功
                        submitJsonNew();
                    } else {
                        Message message = mHandlerUpdateProgress.obtainMessage();
                        // what 4 makes the main thread close the progress dialog, show the
                        // upload-failed toast and re-enable the button.
                        message.what = 4;//上传图片失败
                        mHandlerUpdateProgress.sendMessage(message);
                    }
                } else {
                    submitJsonNew();//无upload资源 直接提交json
                }
            }).start();

        } else {
            new Thread(() -> {
                List<IssueImg> upLoadImgList = CheckSubmitUtil.countUnUpload(mBVisitData.getbVisitCategories());
                List<Media> upLoadAudioList = CheckSubmitUtil.countUnUploadLeaveNote(mBVisitData.getbVisitCategories());
                int picSize = upLoadImgList.size() + upLoadAudioList.size();
                if (picSize > 0) {
                    // The older path passes null where the new path passes the visit.
                    boolean flagUpFile = CheckSubmitUtil.uploadPicture(picSize, upLoadImgList, upLoadAudioList,null,mHandlerUpdateProgress);
                    if (flagUpFile) {//上传成功
                        submitJson();
                    } else {
                        Message message = mHandlerUpdateProgress.obtainMessage();
                        message.what = 4;//上传图片失败
                        mHandlerUpdateProgress.sendMessage(message);
                    }
                } else {
                    submitJson();//无upload资源 直接提交json
                }
            }).start();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Both holders share this callback, so the message's target handler decides which method
        // handles it. Returning true marks every message as handled.
        if (msg.getTarget().equals(mHandlerUpdateProgress)) {
            mHandlerUpdateProgressMethod(msg);
        } else if (msg.getTarget().equals(mHandlerSubmit)) {
            mHandlerSubmitMethod(msg);
        }
        return true;
    }

    private void mHandlerUpdateProgressMethod(Message msg) {
        // Codes handled: 1 is progress, 2 means the report is being sent, 3 means a file is
        // missing, and 4 means the upload failed. Only 4 is posted in this class; the handler is
        // also given to CheckSubmitUtil.uploadPicture.
        switch (msg.what) {
            case 1:
                Bundle b = msg.getData();
                int finishSize = b.getInt("finish");
                int totalSize = b.getInt("total");
                // With finish 2 and total 6 this shows "<label>: 2/6".
                mProgress.setMessage(getResources().getString(com.syrevel.rpsdk.R.string.submit_picture) + ": " + finishSize + "/" + totalSize);
                break;
            case 2:
                mProgress.setMessage(getResources().getString(com.syrevel.rpsdk.R.string.submit_report));
                break;
            case 3:
                // Codes 3 and 4 end the chain, so they close the progress dialog and re-enable the
                // button for a retry.
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(com.syrevel.rpsdk.R.string.file_no_exist);
                titleView.getRightTextView().setEnabled(true);
                break;
            case 4:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(com.syrevel.rpsdk.R.string.upload_image_failed);
                titleView.getRightTextView().setEnabled(true);
                break;
        }
    }

    /**
     * 提交新模板巡店报告到服务器
     */
    private void submitJsonNew() {
        // Builds the new-template request from mBVisitData, flattening every item of every
        // category into one IssuesData, and posts it through Retrofit.
        VisitingReportRequestObject visitingReportRequestObject = new VisitingReportRequestObject();//发送的bean
        // Used only as the outer instance for creating IssueImgs objects.
        VisitingReportRequestObject.InspIssues object = visitingReportRequestObject.new InspIssues();
        BVisitingRequestNewData requestData = new BVisitingRequestNewData();
        requestData.setStoreId(mBVisitData.getStoreId());
        // A null comment or title is sent as an empty string.
        if (mBVisitData.getComment() != null) {
            requestData.setOverall(mBVisitData.getComment());
        } else {
            requestData.setOverall("");
        }

        if (mBVisitData.getTitle() != null) {
            requestData.setReportTitle(mBVisitData.getTitle());
        } else {
            requestData.setReportTitle("");
        }
        requestData.setCheckTemplateId(mBVisitData.getTemplateId());
        requestData.setProjectId(mBVisitData.getProjectId());
        requestData.setProjectStoreId(mBVisitData.getProjectStoreId());
        requestData.setLockTime(mBVisitData.getLockTime());//锁表时间

        // Duration in milliseconds is the time since CCPApplication.startTime plus the stored
        // earlier use time; it stays 0 when startTime is 0. A start 5 minutes ago with 60000 ms
        // stored gives 360000 ms, sent as 360 seconds.
        long cumulativeTime = 0l;
        if (CCPApplication.startTime != 0) {
            long time = SharedPreferencesUtil.getProjectStoreUseTime();
            cumulativeTime = (new Date().getTime() - CCPApplication.startTime) + time;//最后的时间外加之前停留的时间
        }

        // The start time comes from preferences and the end time is the current system date.
        requestData.setStartTime(SharedPreferencesUtil.getProjectStoreStartTime());
        requestData.setEndTime(Tool.getSystemDate());
        requestData.setDurationSecond(cumulativeTime / 1000);

        requestData.setFinished(true);
        CheckListReportBean reportBean = CheckSubmitUtil.getReportBean();

        // A verifier is attached only when auto-submit is off and the visit needs verification.
        if (mBVisitData.getStatus() == 1 && mBVisitData.isVerify()) {
            requestData.setVerifyUserId(reportBean.getVerifyUserId());
        }

        requestData.setVersionId(reportBean.getTemplateVersionId());
        requestData.setBoutiqueVisitId(reportBean.getBoutiqueVisitId());

        requestData.setVerifyStatus(1);

        List<String> emailStringList = new LinkedList<>();
        List<String> userStringList = new LinkedList<>();

        // The logged-in user's work email, when present and non-empty, is added as the first email
        // recipient.
        UserDetailInfo mUserDetailInfo = Control.getControl().getmUserDeatilInfo();//获取当前登陆用户
        if (mUserDetailInfo != null) {
            String mWorkEmail = mUserDetailInfo.getWorkEmail();
            if (mWorkEmail != null && !mWorkEmail.equals("")) {
                emailStringList.add(mWorkEmail);//收件人里加上当前用户邮箱
            }
        }


        String userList = reportBean.getReceiveList();//接收用户
        String emailList = reportBean.getEmailList();//接收邮箱
        // The comma-separated receiver lists from the report bean are split, so "u1,u2" becomes
        // two entries; null or empty lists add nothing.
        if (userList != null && !userList.equals("")) {
            userStringList.addAll(Arrays.asList(userList.split(",")));
        }

        if (emailList != null && !emailList.equals("")) {
            emailStringList.addAll(Arrays.asList(emailList.split(",")));
        }

        requestData.setEmailList(emailStringList.toArray(new String[emailStringList.size()]));
        requestData.setUserList(userStringList.toArray(new String[userStringList.size()]));



        // Serves only as the outer instance for each IssuesData; the items are attached through
        // setIssueItems.
        BVisitingRequestNewData.BVisitData bVisitData = requestData.new BVisitData();
        List<BVisitingRequestNewData.BVisitData.IssuesData> bVisitDataList = new LinkedList<>();
        BVisitData.BVisitCategory[] visitCategoryList = mBVisitData.getbVisitCategories();


        // One IssuesData per item, and the category is kept only as its id.
        for (BVisitData.BVisitCategory category : visitCategoryList) {
            BVisitingRequestNewData.BVisitData.IssuesData issuesData;
            for (BVisitData.BVisitCategory.BVisitItem item : category.getbVisitItems()) {
                issuesData = bVisitData.new IssuesData();
                issuesData.setCheckTemplateCategoryId(category.getCategoryId());

                issuesData.setCheckTemplateItemId(item.getStrItemId());


                // How the score is filled depends on scoreType. Type 3 parses newScore as a number
                // with level 0. Type 0 treats newScore as index "0" or "1" into the level list.
                // Type 2 matches newSelectIndex against level numbers and takes the score from
                // newScore. Every other type matches newScore against level numbers and takes that
                // level's score.
                int scoreType = item.getScoreType();
                if (scoreType == 3) {
                    String resultScore = item.getNewScore();
                    if (resultScore != null && !resultScore.equals("")) {
                        // Re-formatted through Double, so "4" is sent as "4.0".
                        issuesData.setScore("" + (Double.parseDouble(resultScore)));
                    } else {
                        issuesData.setScore("");
                    }
                    issuesData.setLevel(0);
                } else if (scoreType == 0) {
                    String index = item.getNewScore();
                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> itemScoreLevels = item.getItemScoreLevels();
                    if (index != null && !index.equals("") && itemScoreLevels != null) {
                        // Any index other than "0" or "1", or a list that is too short, leaves
                        // score and level unset.
                        if (index.equals("0") && itemScoreLevels.size() > 0) {
                            issuesData.setScore("" + (itemScoreLevels.get(0).getScore()));
                            issuesData.setLevel(itemScoreLevels.get(0).getLevel());
                        }

                        if (index.equals("1") && itemScoreLevels.size() > 1) {
                            issuesData.setScore("" + (itemScoreLevels.get(1).getScore()));
                            issuesData.setLevel(itemScoreLevels.get(1).getLevel());
                        }
                    }
                } else if (scoreType == 2) {
                    String index = item.getNewSelectIndex();
                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> itemScoreLevels = item.getItemScoreLevels();
                    // itemScoreLevels is iterated without a null check, so type-2 items need a
                    // level list. A select index of "2" copies the item's score, level 2 and that
                    // level's minimum flag.
                    for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean beanLevel : itemScoreLevels) {
                        if (index != null && !index.equals("")) {
                            int number = Integer.parseInt(index);
                            if (beanLevel.getLevel() == number) {
                                issuesData.setScore("" + item.getNewScore());
                                issuesData.setLevel(number);
                                issuesData.setMinimum(beanLevel.isIsMinimum());
                            }
                        }
                    }
                } else {
                    // newScore is read as a level number here; "3" takes the score of the level
                    // whose number is 3.
                    String index = item.getNewScore();
                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> itemScoreLevels = item.getItemScoreLevels();
                    for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean beanLevel : itemScoreLevels) {
                        if (index != null && !index.equals("")) {
                            int number = Integer.parseInt(index);
                            if (beanLevel.getLevel() == number) {
                                issuesData.setScore("" + (beanLevel.getScore()));
                                issuesData.setLevel(number);
                            }
                        }
                    }
                }

                // YES maps to 1, NO to 2 and NONE to 4; any other mark leaves the result status
                // unset.
                switch (item.getBvisitmark()) {
                    case BVISITMARK_YES:
                        issuesData.setResultStatus(1);
                        break;
                    case BVISITMARK_NO:
                        issuesData.setResultStatus(2);
                        break;
                    case BVISITMARK_NONE:
                        issuesData.setResultStatus(4);
                        break;
                }
                // state 1 marks a YES item whose chosen score is below the item's best possible
                // score, so its issues are still sent as needing rectification.
                int state = 0;
                List<BVisitingRequestNewData.BVisitData.IssuesData.Issues> list = new LinkedList<>();
                if (item.getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> itemScoreLevels = item.getItemScoreLevels();
                    String newScore = item.getNewScore();
                    int scoreType1 = item.getScoreType();

                    switch (scoreType1) {
                        // With level scores 10, 5 and 0 and the chosen level scoring 5, max is 10
                        // and above 5, so state is 1. If no level number matches, the chosen score
                        // stays 0, so any positive max also gives state 1.
                        case 1:
                            if (itemScoreLevels != null && newScore != null && !newScore.equals("")) {
                                int index = Integer.parseInt(newScore);
                                double maxLevel = 0;
                                double scoreLevel = 0;
                                for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean level : itemScoreLevels) {

                                    // The first element seeds the running maximum, and later
                                    // elements raise it.
                                    if (itemScoreLevels.indexOf(level) == 0) {
                                        maxLevel = level.getScore();
                                    } else {
                                        maxLevel = Math.max(maxLevel, level.getScore());
                                    }

                                    if (level.getLevel() == index) {
                                        scoreLevel = level.getScore();
                                    }
                                }

                                if (maxLevel > scoreLevel) {//如选择项不为满分，则需要生成整改
                                    state = 1;
                                } else {
                                    state = 0;
                                }
                            }
                            break;

                        case 2:
                            // Same comparison as case 1, but the choice is read from
                            // newSelectIndex; a null index or a null level list gives state 0.
                            String index = item.getNewSelectIndex();
                            if (index == null || itemScoreLevels == null) {
                                state = 0;
                            } else {
                                int currentSelect = Integer.parseInt(index);
                                double max = 0;
                                double current = 0;
                                for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean level : itemScoreLevels) {
                                    if (itemScoreLevels.indexOf(level) == 0) {
                                        max = level.getScore();
                                    } else {
                                        max = Math.max(max, level.getScore());
                                    }

                                    if (level.getLevel() == currentSelect) {//当前选中项的分值
                                        current = level.getScore();
                                    }
                                }

                                if (max > current) {//如选择项不为满分，则需要生成整改
                                    state = 1;
                                } else {
                                    state = 0;
                                }
                            }
                            break;

                        // A free score is compared with the item's maxScore. With max 10, "7.5"
                        // gives state 1 and "10" gives state 0; a parse failure is logged and
                        // treated as 0.
                        case 3:
                            if (newScore == null) {
                                state = 0;
                            } else {
                                try {
                                    if (newScore.contains(".")) {
                                        double max = item.getMaxScore();
                                        double current = Float.parseFloat(newScore);
                                        if (max > current) {//如选择项不为满分，则需要生成整改
                                            state = 1;
                                        } else {
                                            state = 0;
                                        }
                                    } else {
                                        double max = item.getMaxScore();//item设置的max值
                                        int current = Integer.parseInt(newScore);

                                        if (max > current) {//如选择项不为满分，则需要生成整改
                                            state = 1;
                                        } else {
                                            state = 0;
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    state = 0;
                                }
                            }
                            break;
                    }
                }
                // Issues are included only for NO items or for YES items with state 1; issues on
                // other items are not sent.
                if (item.getIssues() != null && (item.getBvisitmark() == BVISITMARK.BVISITMARK_NO || state == 1)) {
                    for (Issue issue : item.getIssues()) {
                        mHaveIssue = true;//标记存在问题点
                        BVisitingRequestNewData.BVisitData.IssuesData.Issues issues1 = issuesData.new Issues();
                        issues1.setIssueGid("");
                        issues1.setIssueDesc(issue.getIssueDesc());
                        issues1.setTitle("");

                        // Picture coordinates are truncated to int, and the blueprint id is sent
                        // only along with a location.
                        if (issue.getLocation() != null) {
                            issues1.setX((int) issue.getLocation().getPictureX());
                            issues1.setY((int) issue.getLocation().getPictureY());
                            issues1.setBlueprintId(issue.getBlueprintId());
                        }

                        List<VisitingReportRequestObject.InspIssues.IssueImgs> img1 = new LinkedList<>();
                        if (issue.getIssueImgs() != null && issue.getIssueImgs().length > 0) {
                            for (int n = 0; n < issue.getIssueImgs().length; n++) {
                                VisitingReportRequestObject.InspIssues.IssueImgs object1 = object.new IssueImgs();
                                IssueImg image = issue.getIssueImgs()[n];
                                if (image != null) {
                                    // An image without an id is given a fresh id from
                                    // GuidCreatorUtil's toString.
                                    if (image.getImgId() == null) {
                                        object1.setImgId(new GuidCreatorUtil().toString());
                                    } else {
                                        object1.setImgId(image.getImgId());
                                    }
                                    // The image data is the upload URL, which is why
                                    // submitReportEdit finishes the uploads before building this
                                    // request.
                                    object1.setImgData(image.getUploadUrl());
                                    object1.setRegHeight(0);
                                    object1.setRegWidth(0);
                                    object1.setRegX(0);
                                    object1.setRegY(0);
                                    img1.add(object1);
                                }
                            }
                        }

                        issues1.setIssueImgs(img1.toArray(new VisitingReportRequestObject.InspIssues.IssueImgs[0]));//项目图片
                        list.add(issues1);
                    }

                }


                // Each leave note becomes a comment with its uploaded image URLs. getLeaveNoteImgs
                // is read for length, so each note needs a non-null array.
                List<BVisitingRequestNewData.BVisitData.IssuesData.Comments> comments1 = new LinkedList<>();
                if (item.getLeaveNotes() != null) {
                    for (LeaveNote note : item.getLeaveNotes()) {
                        BVisitingRequestNewData.BVisitData.IssuesData.Comments comments = issuesData.new Comments();
                        comments.setAddDate(note.getAddDate());
                        comments.setContent(note.getDec());
                        comments.setAddUserId(note.getUserId());
                        Media[] medias = note.getLeaveNoteImgs();
                        String[] uploadUrl = new String[medias.length];
                        for (int j = 0; j < medias.length; j++) {
                            uploadUrl[j] = medias[j].getUpLoadImg();
                        }
                        comments.setImgUrls(uploadUrl);
                        comments1.add(comments);
                    }
                }

                issuesData.setIssues(list.toArray(new BVisitingRequestNewData.BVisitData.IssuesData.Issues[0]));
                issuesData.setLeaveNotes(comments1.toArray(new BVisitingRequestNewData.BVisitData.IssuesData.Comments[0]));//留言


                List<BVisitingRequestNewData.BVisitData.IssuesData.UserFormsBean> mFormsBeanList = new LinkedList<>();
                // When the item's form was edited, each user form is sent with the table model's
                // id and a copy of its items, and the form is flagged as edited.
                if (item.getTableUserDetail() != null && item.getTableUserDetail().getUserFromList() != null && item.getTableUserDetail().getUserFromList().size() > 0) {
                    //编辑过表单就会走这里，不编辑就为null

                    //这个item的表单的list
                    TableUserDetail tableUserDetail = item.getTableUserDetail();
                    List<TableUserDetail.UserFromListBean> formListBeans = tableUserDetail.getUserFromList();
                    TableDetail tableDetail = tableUserDetail.getTableModel();

                    for (TableUserDetail.UserFromListBean userFromListBean : formListBeans) {
                        BVisitingRequestNewData.BVisitData.IssuesData.UserFormsBean userFormsBean = issuesData.new UserFormsBean();
                        userFormsBean.setTableId(tableDetail.getId());
                        List userFormItemsBeanList = userFromListBean.getUserFormItems();
                        userFormsBean.setUserFormItems(new ArrayList(userFormItemsBeanList));
                        mFormsBeanList.add(userFormsBean);
                    }

                    issuesData.setEditUserForms(true);

                } else if (item.getTaskId() != null) { //未编辑表单时沿用原报告的表单
                    // When the form was not edited, the item's task id points the server at the
                    // earlier report detail so it keeps the old form.
                    issuesData.setOldBoutiqueVisitDetailId(item.getTaskId());
                    issuesData.setEditUserForms(false);

                }
                // Set in every case, even as an empty list when neither branch above applied.
                issuesData.setUserForms(mFormsBeanList);

                bVisitDataList.add(issuesData);
            }
        }

        requestData.setIssueItems(bVisitDataList.toArray(new BVisitingRequestNewData.BVisitData.IssuesData[0]));

        Call<CheckSubmitUtil.StringReportId> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .submitNewTemplate(requestData);
        new Gson().toJson(requestData);


        call.enqueue(new RPlusCallBack<CheckSubmitUtil.StringReportId>() {
            @Override
            public void onResponse(Call<CheckSubmitUtil.StringReportId> call, Response<CheckSubmitUtil.StringReportId> response) {
                super.onResponse(call, response);
                // The progress dialog is closed on any HTTP response.
                BaseHelper.closeProgress(mProgress);
                if (response.code() == 200) {
                    Tool.showToast(com.syrevel.rpsdk.R.string.submit_success);
                    // Clears the stored visit timing and the start time, so the next visit's
                    // duration starts from zero.
                    SharedPreferencesUtil.clearProjectStoreTime(null);
                    CCPApplication.startTime = 0l;
                    CheckSubmitUtil.StringReportId reportId = response.body();
                    // Hands the new report id and the issue flag to createTask; a 200 response is
                    // expected to carry a body.
                    CheckSubmitUtil.createTask(CheckListEvaluationActivity.this,reportId.getId(), mHaveIssue, false, 0);
                } else {
                    titleView.getRightTextView().setEnabled(true);
                    try {
                        ToastUtil.showShortToast(CheckListEvaluationActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckSubmitUtil.StringReportId> call, Throwable t) {
                super.onFailure(call, t);
                BaseHelper.closeProgress(mProgress);
                // On failure the button is re-enabled so the user can submit again.
                titleView.getRightTextView().setEnabled(true);
                ToastUtil.showShortToast(CheckListEvaluationActivity.this, t.getMessage());
            }

        });

    }

    /**
     * 提交巡店报告到服务器
     */
    private void submitJson() {
        // Builds the older-template request, which carries template metadata, per-category points
        // and each item's mark-based weight, and passes it to the visiting service instead of
        // Retrofit.
        VisitingReportRequestObject visitingReportRequestObject = new VisitingReportRequestObject();//发送的bean
        VisitingReportRequestObject.InspIssues object = visitingReportRequestObject.new InspIssues();
        BVisitingRequestData requestData = new BVisitingRequestData();
        requestData.setStoreId(mBVisitData.getStoreId());
        if (mBVisitData.getComment() != null) {
            requestData.setOverall(mBVisitData.getComment());
        } else {
            requestData.setOverall("");
        }

        if (mBVisitData.getTitle() != null) {
            requestData.setTitle(mBVisitData.getTitle());
        } else {
            requestData.setTitle("");
        }

        // Links the correction to the source report when the visit has a report id.
        if (mBVisitData.getReportID() != null && !mBVisitData.getReportID().equals("")) {
            //有原报告id时关联到原报告
            requestData.setSourceReportId(mBVisitData.getReportID());
        }

        requestData.setLockTime(mBVisitData.getLockTime());
        requestData.setProjectId(mBVisitData.getProjectId());
        requestData.setProjectStoreId(mBVisitData.getProjectStoreId());
        requestData.setTemplateId(mBVisitData.getTemplateId());
        requestData.setTemplateName(mBVisitData.getTemplateName());
        requestData.setCategoryTag(mBVisitData.getCategoryTag());
        requestData.setTemplateDesc(mBVisitData.getTemplateDesc());
        requestData.setPoint(mBVisitData.getPoint());
        requestData.setStatus(mBVisitData.getStatus());
        requestData.setVersionNo(mBVisitData.getVersionNo());


        // Same duration rule as in submitJsonNew, sent here as BVDuration in seconds.
        long cumulativeTime = 0l;
        if (CCPApplication.startTime != 0) {
            long time = SharedPreferencesUtil.getProjectStoreUseTime();
            cumulativeTime = (new Date().getTime() - CCPApplication.startTime) + time;//最后的时间外加之前停留的时间
        }

        requestData.setBVStartTime(SharedPreferencesUtil.getProjectStoreStartTime());
        requestData.setBVDuration(cumulativeTime / 1000);

        CheckListReportBean reportBean = CheckSubmitUtil.getReportBean();

        if (mBVisitData.getStatus() == 1 && mBVisitData.isVerify()) {
            requestData.setVerifyUserId(reportBean.getVerifyUserId());
        }

        requestData.setVersionId(reportBean.getTemplateVersionId());
        requestData.setBoutiqueVisitId(reportBean.getBoutiqueVisitId());

        requestData.setVerifyStatus(1);

        // Recipients are wrapped in EmailList and UserList objects; the current user's email is
        // first and carries an empty dataId.
        List<VisitingReportRequestObject.EmailList> emailStringList = new LinkedList<VisitingReportRequestObject.EmailList>();
        List<VisitingReportRequestObject.UserList> userStringList = new LinkedList<VisitingReportRequestObject.UserList>();

        UserDetailInfo mUserDetailInfo = Control.getControl().getmUserDeatilInfo();//获取当前登陆用户
        if (mUserDetailInfo != null) {
            String mWorkEmail = mUserDetailInfo.getWorkEmail();
            if (mWorkEmail != null && !mWorkEmail.equals("")) {
                VisitingReportRequestObject.EmailList userEmail = visitingReportRequestObject.new EmailList();
                userEmail.setEmail(mWorkEmail);
                userEmail.setDataId("");
                emailStringList.add(userEmail);//收件人里加上当前用户邮箱
            }
        }


        String userList = reportBean.getReceiveList();//接收用户
        String emailList = reportBean.getEmailList();//接收邮箱
        // Each comma-separated user id becomes its own UserList entry.
        if (userList != null && !userList.equals("")) {
            String[] userStringArray = userList.split(",");
            if (userStringArray.length > 0) {
                for (String userId : userStringArray) {
                    VisitingReportRequestObject.UserList userUserList = visitingReportRequestObject.new UserList();
                    userUserList.setUserId(userId);
                    userStringList.add(userUserList);
                }
            }
        }

        if (emailList != null && !emailList.equals("")) {
            String[] emailStringArray = emailList.split(",");
            if (emailStringArray.length > 0) {
                for (String email : emailStringArray) {
                    VisitingReportRequestObject.EmailList userEmail = visitingReportRequestObject.new EmailList();
                    userEmail.setEmail(email);
                    emailStringList.add(userEmail);
                }
            }
        }
        List<VisitingReportRequestObject.EmailList> email = emailStringList;
        requestData.setEmailList(email.toArray(new VisitingReportRequestObject.EmailList[email.size()]));
        List<VisitingReportRequestObject.UserList> user = userStringList;
        requestData.setUserList(user.toArray(new VisitingReportRequestObject.UserList[user.size()]));



        BVisitingRequestData.BVisitData bVisitData = requestData.new BVisitData();
        List<BVisitingRequestData.BVisitData.IssuesData> bVisitDataList = new LinkedList<>();

        // One CategoryPoint per category, in category order.
        List<BVisitingRequestData.CategoryPoint> nPointList = new LinkedList<>();
        BVisitData.BVisitCategory[] visitCategoryList = mBVisitData.getbVisitCategories();


        for (BVisitData.BVisitCategory category : visitCategoryList) {
            BVisitingRequestData.CategoryPoint point = requestData.new CategoryPoint();
            point.setCategoryName(category.getCategoryName());
            point.setCategoryPoint(category.getPoint());
            nPointList.add(point);

            BVisitingRequestData.BVisitData.IssuesData issuesData;
            for (BVisitData.BVisitCategory.BVisitItem item : category.getbVisitItems()) {
                issuesData = bVisitData.new IssuesData();
                issuesData.setCategoryName(category.getCategoryName());
                issuesData.setCategoryId(category.getCategoryId());
                issuesData.setItemId(item.getStrItemId());
                issuesData.setItemDesc(item.getStrItemDesc());
                issuesData.setItemTitle(item.getStrItemTitle());
                // The score sent is the mark's integer value as a string.
                issuesData.setScore(item.getBvisitmark().getnInt() + "");

                // Weight is the item's maxScore for YES, its minScore for NO and its weight for
                // NONE; any other mark leaves it unset.
                switch (item.getBvisitmark()) {
                    case BVISITMARK_YES:
                        issuesData.setWeight(item.getMaxScore());
                        break;
                    case BVISITMARK_NO:
                        issuesData.setWeight(item.getMinScore());
                        break;
                    case BVISITMARK_NONE:
                        issuesData.setWeight(item.getWeight());
                        break;
                }
                List<BVisitingRequestData.BVisitData.IssuesData.Issues> list = new LinkedList<>();

                // Unlike the new-template path, every item's issues are included whatever its
                // mark.
                if (item.getIssues() != null) {
                    for (Issue issue : item.getIssues()) {
                        mHaveIssue = true;//标记存在问题点
                        BVisitingRequestData.BVisitData.IssuesData.Issues issues1 = issuesData.new Issues();
                        issues1.setIssueGid("");
                        issues1.setIssueDesc(issue.getIssueDesc());
                        issues1.setTitle("");

                        if (issue.getLocation() != null) {
                            issues1.setX((int) issue.getLocation().getPictureX());
                            issues1.setY((int) issue.getLocation().getPictureY());
                            issues1.setBlueprintId(issue.getBlueprintId());
                        }

                        List<VisitingReportRequestObject.InspIssues.IssueImgs> img1 = new LinkedList<>();
                        if (issue.getIssueImgs() != null && issue.getIssueImgs().length > 0) {
                            for (int n = 0; n < issue.getIssueImgs().length; n++) {
                                VisitingReportRequestObject.InspIssues.IssueImgs object1 = object.new IssueImgs();
                                IssueImg image = issue.getIssueImgs()[n];
                                if (image != null) {
                                    if (image.getImgId() == null) {
                                        object1.setImgId(new GuidCreatorUtil().toString());
                                    } else {
                                        object1.setImgId(image.getImgId());
                                    }
                                    object1.setImgData(image.getUploadUrl());
                                    object1.setRegHeight(0);
                                    object1.setRegWidth(0);
                                    object1.setRegX(0);
                                    object1.setRegY(0);
                                    img1.add(object1);
                                }
                            }
                        }
                        issues1.setIssueImgs(img1.toArray(new VisitingReportRequestObject.InspIssues.IssueImgs[0]));//项目图片
                        list.add(issues1);
                    }
                }

                List<BVisitingRequestData.BVisitData.IssuesData.Comments> comments1 = new LinkedList<>();
                if (item.getLeaveNotes() != null) {
                    for (LeaveNote note : item.getLeaveNotes()) {
                        BVisitingRequestData.BVisitData.IssuesData.Comments comments = issuesData.new Comments();
                        comments.setAddDate(note.getAddDate());
                        comments.setContent(note.getDec());
                        comments.setAddUserId(note.getUserId());
                        Media[] medias = note.getLeaveNoteImgs();
                        String[] uploadUrl = new String[medias.length];
                        for (int j = 0; j < medias.length; j++) {
                            uploadUrl[j] = medias[j].getUpLoadImg();
                        }

                        comments.setImgUrls(uploadUrl);
                        comments1.add(comments);
                    }
                }

                issuesData.setIssues(list.toArray(new BVisitingRequestData.BVisitData.IssuesData.Issues[0]));
                issuesData.setLeaveNotes(comments1.toArray(new BVisitingRequestData.BVisitData.IssuesData.Comments[0]));//留言
                bVisitDataList.add(issuesData);
            }
        }


        // The items go inside the BVisitData wrapper, which is attached to the request, followed
        // by the category points.
        bVisitData.setIssuesData(bVisitDataList.toArray(new BVisitingRequestData.BVisitData.IssuesData[0]));
        requestData.setBVisitData(bVisitData);


        requestData.setPointList(nPointList.toArray(new BVisitingRequestData.CategoryPoint[0]));


        // The service posts its result to mHandlerSubmit, and handleMessage routes it to
        // mHandlerSubmitMethod.
        Control.getControl().getbVisitingService().submitBVisit(this, mHandlerSubmit, requestData);

    }
    /**
     * Closes the progress dialog for any result. Code 1 with isSuccess true repeats the
     * new-template success steps using the "ReportId" from the bundle. Code 1 with isSuccess
     * false, and codes 2 and 3, re-enable the button; codes 2 and 3 also toast the "response" or
     * "errorDesc" text.
     */
    private void mHandlerSubmitMethod(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle b = msg.getData();
        switch (msg.what) {
            case 1://正常返回
                boolean mIsSuccess = b.getBoolean("isSuccess");
                String reportId = b.getString("ReportId");
                if (mIsSuccess) {
                    Tool.showToast(com.syrevel.rpsdk.R.string.submit_success);
                    SharedPreferencesUtil.clearProjectStoreTime(null);
                    CCPApplication.startTime = 0l;

                    CheckSubmitUtil.createTask(this, reportId, mHaveIssue, false, 0);
                } else {
                    titleView.getRightTextView().setEnabled(true);
                }
                break;

            case 2://返回异常
                Tool.showToast(b.getString("response", ""));
                titleView.getRightTextView().setEnabled(true);
                break;

            case 3://无网
                Tool.showToast(b.getString("errorDesc", ""));
                titleView.getRightTextView().setEnabled(true);
                break;

        }
    }
}
