/*
 * Screen where the recipients of a finished checklist visit report are chosen and the report is
 * then submitted. Contact and email recipients are restored from two JSON files keyed by user,
 * template and store. They are edited through a person picker, an email dialog and adapter delete
 * callbacks, and written back to the same files once a submit result arrives. Tapping the title's
 * right text builds a Reporter from the lists and runs inputReport, submitCheck and submitData in
 * turn. Pending pictures are uploaded on a worker thread before submitJson or submitJsonNew builds
 * and sends the request. Results come back as messages on mHandlerSubmit, and for some issue
 * reports the screen then polls until the server says the report exists.
 */
package com.module.retail;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.module.retail.adapter.CheckListSubmitReportEmailAdapter;
import com.module.retail.adapter.CheckListSubmitReportUserAdapter;
import com.module.retail.bean.ChecklistCorrectionApprovalBean;
import com.module.retail.bean.TemplateNewDetailBean;
import com.module.retail.patrol.ReportValid;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.HintGrayDialog;
import com.zenvovio.widget.HintStyleDialog;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.bo.entitys.LeaveNote;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.BVisitingRequestData;
import com.syrevel.bo.entitys.bvisiting.BVisitingRequestNewData;
import com.syrevel.bo.enums.CheckModelType;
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
import com.syrevel.util.FileUtil;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.HelpUtil;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is the Handler.Callback for both HandlerHolder fields, the click listener for the
 * two pick labels and the DeleteListener for both adapters. Callbacks from all of these therefore
 * land on this one instance and share its fields, above all the two recipient lists and
 * mBVisitData.
 */
public class CheckListSubmitReportActivity extends BaseActivity implements ActivityInterface, DeleteListener, Handler.Callback, View.OnClickListener {

    private RecyclerView recyclerViewContacts, recyclerViewEmail;
    private TextView tvContacts, tvMail, tvTime, tvReportUser, tvSelect, tvTitle;
    private TitleView titleView;
    private CheckListSubmitReportUserAdapter userAdapter;
    private CheckListSubmitReportEmailAdapter emailAdapter;
    /**
     * This list object is handed to userAdapter and, through updateUsers, to section 0 of
     * mReporter. Its contents are edited in place with clear, add and remove rather than replaced,
     * so the adapter keeps seeing the current entries after notifyDataSetChanged. emailDataList is
     * shared with emailAdapter the same way.
     */
    private List<Reporter.Section.User> contactsDataList = new ArrayList<>();
    private List<Reporter.Section.User> emailDataList = new ArrayList<>();
    private SharedPreferences mSharedPreferences;
    /**
     * Rebuilt as a copy each time the email dialog opens, because a set returned by
     * SharedPreferences.getStringSet must not be modified directly. The copy is added to and then
     * written back whole.
     */
    private Set<String> strSetEmail = new HashSet<>();
    BVisitData mBVisitData;
    /**
     * handleMessage tells the two holders apart only by msg.getTarget(). They must stay two
     * distinct instances, or submit results and upload progress would be routed to the wrong
     * method.
     */
    private HandlerHolder mHandlerSubmit = new HandlerHolder(this);
    private HandlerHolder mHandlerUpdateProgress = new HandlerHolder(this);
    private Reporter mReporter;
    private ProgressDialog mProgress;
    private boolean mIsRetail;
    private boolean mVerify;
    /**
     * Set to true while a request is built, as soon as any issue is put into it. After a
     * successful submit it helps decide whether to poll for report creation, and it is passed on
     * to CheckSubmitUtil.createTask.
     */
    private boolean mHaveIssue = false;
    /**
     * The value true here is replaced in initData by the IsAssignTask extra, which defaults to
     * false when the extra is missing.
     */
    private boolean isAssignTask = true;
    private HintStyleDialog waitReportCreateDialog;
    /**
     * Created only on the success path that waits for report creation. Its dismiss listener starts
     * the first checkReportCreateStatus call, and each status response closes it if it is still
     * showing.
     */
    private HintGrayDialog hintLoadingDialog = null;
    // 延时轮询报告生成状态
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The isFinishing check keeps a poll that was queued before the user left the screen
            // from firing another request. Each message carries the ReportId that
            // hintNoCreateReport put in its bundle.
            if (!isFinishing()) {
                String reportId = msg.getData().getString("ReportId");
                checkReportCreateStatus(reportId);
            }
        }
    };
    /**
     * Starts the screen with no extras. initData then finds no BVisitData, so the title ends in a
     * bare colon, a fallback Reporter comes from Tools.initRetailData, and the stored recipients
     * are not read because the lookup key is null.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, CheckListSubmitReportActivity.class);
        context.startActivity(intent);
    }
    /**
     * The extra keys used here must match the ones initData reads. BVisitData and Reporter travel
     * as Serializable extras, so the screen works on deserialized copies of them.
     */
    public static void start(Context context, BVisitData BVisitData, Reporter reporter, boolean isAssignTask, boolean isRetail, boolean isVerify){
        Intent intent = new Intent(context, CheckListSubmitReportActivity.class);
        intent.putExtra("BVisitData", BVisitData);
        intent.putExtra("Reporter", reporter);
        intent.putExtra("IsAssignTask", isAssignTask);
        intent.putExtra("IsRetail", isRetail);
        intent.putExtra("IsVerify", isVerify);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData fills views found by findView, and addAction attaches
        // listeners to the adapters that initData creates.
        setContentView(R.layout.check_list_submit_report);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        tvTitle = findViewById(R.id.tv_title_top);
        tvTime = findViewById(R.id.tv_time);
        tvReportUser = findViewById(R.id.tv_report_user);
        tvSelect = findViewById(R.id.tv_select);
        tvMail = findViewById(R.id.tv_mail);
        tvContacts = findViewById(R.id.tv_contacts);
        recyclerViewContacts = findViewById(R.id.recycler_view_contacts);
        recyclerViewEmail = findViewById(R.id.recycler_view_email);
        titleView = findViewById(R.id.title_view);
    }

    @Override
    public void initData() {
        mBVisitData = (BVisitData) getIntent().getSerializableExtra("BVisitData");
        if(mBVisitData != null){
            // String.valueOf on an existing String only passes it through. The visit title is
            // appended after the colon only when visit data was passed in.
            tvTitle.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.boutique_visit_report) + ":" + mBVisitData.getTitle()));
        }else{
            tvTitle.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.boutique_visit_report) + ":"));
        }
        tvReportUser.setText(Control.getControl().getmUserDeatilInfo().getFirstName());
        tvTime.setText(Tool.getSystemDate("yyyy/MM/dd"));
        mReporter = (Reporter) getIntent().getSerializableExtra("Reporter");
        // When no Reporter is supplied a fallback is built. settingReporterData later sizes its
        // sections from this object, so mReporter must not stay null.
        if (mReporter == null) {
            mReporter = Tools.initRetailData();
        }
        // IsRetail and IsVerify default to true when missing, and IsAssignTask to false. mIsRetail
        // and mVerify together decide whether updateUsers forces an auditor.
        mIsRetail = getIntent().getBooleanExtra("IsRetail", true);
        mVerify = getIntent().getBooleanExtra("IsVerify", true);
        isAssignTask = getIntent().getBooleanExtra("IsAssignTask", false);
        // The storage key joins the user id, template id and store id with no separator. For
        // example, user "u", template "t1" and store "s9" give "ut1s9". mHandlerSubmitMethod
        // writes back under the same key.
        String id = mBVisitData == null ? null : HttpUtil.USERID + mBVisitData.getTemplateId() + mBVisitData.getStoreId();
        String checkListContacts = mBVisitData == null ? null : FileUtil.readStringFromFile("checklist_contacts.txt");
        String checkListEmail = mBVisitData == null ? null : FileUtil.readStringFromFile("checklist_email.txt");
        // Each file holds a JSON object mapping that key to a JSON string, which is itself an
        // array of User objects, so the value is parsed a second time. A missing key returns null
        // and the list stays empty.
        if(checkListContacts != null && !checkListContacts.isEmpty()){
            Map<String, String> mapContacts = new Gson().fromJson(checkListContacts, new TypeToken<Map<String, String>>(){}.getType());
            String contactsData = mapContacts.get(id);
            if(contactsData != null && !contactsData.isEmpty()){
                List<Reporter.Section.User> list = new Gson().fromJson(contactsData, new TypeToken<List<Reporter.Section.User>>(){}.getType());
                contactsDataList.addAll(list);
            }
        }
        if(checkListEmail != null && !checkListEmail.isEmpty()){
            Map<String, String> mapEmail = new Gson().fromJson(checkListEmail, new TypeToken<Map<String, String>>(){}.getType());
            String emailData = mapEmail.get(id);
            if(emailData != null && !emailData.isEmpty()){
                List<Reporter.Section.User> list = new Gson().fromJson(emailData, new TypeToken<List<Reporter.Section.User>>(){}.getType());
                emailDataList.addAll(list);
            }
        }
        // The count label is set before the adapters exist. calculation only reads the two lists
        // and tvSelect.
        calculation();
        recyclerViewEmail.setLayoutManager(new LinearLayoutManager(this));
        emailAdapter = new CheckListSubmitReportEmailAdapter(emailDataList);
        recyclerViewEmail.setAdapter(emailAdapter);
        recyclerViewContacts.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new CheckListSubmitReportUserAdapter(contactsDataList);
        recyclerViewContacts.setAdapter(userAdapter);
        // Both lists sit inside a larger scrolling layout. Nested scrolling is turned off so the
        // outer view scrolls them, and a fixed size spares relayout on each change.
        recyclerViewContacts.setHasFixedSize(true);
        recyclerViewContacts.setNestedScrollingEnabled(false);
        recyclerViewEmail.setHasFixedSize(true);
        recyclerViewEmail.setNestedScrollingEnabled(false);
    }

    @Override
    public void addAction() {
        tvContacts.setOnClickListener(this);
        tvMail.setOnClickListener(this);
        userAdapter.setDeleteListener(this);
        emailAdapter.setDeleteListener(this);
        titleView.setRightTextListener(view -> {
            // The button is disabled before anything else so a second tap cannot start a parallel
            // submit. Every failure or cancel path further down re-enables it and closes
            // mProgress.
            titleView.getRightTextView().setEnabled(false);
            mProgress = BaseHelper.showProgress(this, null, "", false, true);
            Reporter setReporter = settingReporterData();
            // Status must be 1 before inputReport runs, because its auditor check and the
            // VerifyUserId step in both request builders test getStatus() == 1.
            mBVisitData.setStatus(1); // 设置成 一提交就是 1 完成状态
            inputReport(setReporter);
        });
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Keeps at most one auditor. The first flagged contact is cleared, then the tapped one
            // is set. With the flag on index 0, tapping index 2 moves it to 2. Tapping the current
            // auditor clears it and sets it again, so nothing changes.
            for (Reporter.Section.User contactData : contactsDataList) {
                if (contactData.isAuditor()) {
                    contactData.setIsAuditor(false);
                    break;
                }
            }
            contactsDataList.get(position).setIsAuditor(true);
            userAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_mail) {//邮箱
            chooseEmailData();
        } else if (id == R.id.tv_contacts) {//联系人
            choosePersonData();
        }
    }

    private void choosePersonData() {
        // The current contact ids are passed to the picker so it opens with them already selected.
        String[] selected = new String[contactsDataList.size()];
        for (int i = 0; i < contactsDataList.size(); i++) {
            selected[i] = contactsDataList.get(i).getCollegue().getUserId();
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        NewChoosePersonFragment choosePersonFragment = new NewChoosePersonFragment(CheckModelType.Situation_BVisitSelectReceiveUser, selected, new CallBackChooseed() {
            @Override
            public void choosedmember(UserDetailInfo[] UserDetailInfo) {
                // A null or empty pick leaves the current contacts untouched. Otherwise the list
                // is rebuilt from the pick, which drops any auditor flag, and updateUsers may then
                // flag a new auditor.
                if (UserDetailInfo != null && UserDetailInfo.length > 0) {
                    contactsDataList.clear();
                    for (UserDetailInfo info : UserDetailInfo) {
                        Reporter r = new Reporter();
                        // User is an inner class of Section, which is an inner class of Reporter.
                        // A throwaway Reporter and Section are made only to create it.
                        Reporter.Section section = r.new Section();
                        Reporter.Section.User user = section.new User();
                        user.setUserCollegue(true);
                        user.setCollegue(info);
                        user.setSelected(true);
                        contactsDataList.add(user);
                    }
                    updateUsers();
                }
            }

            @Override
            public void cancelback() {
            }
        });
        // The picker is added into a container in this layout instead of being shown as a dialog.
        // commitAllowingStateLoss allows the commit even after the activity state has been saved.
        ft.add(R.id.new_chooseperson_linlayout_fragment, choosePersonFragment).commitAllowingStateLoss();
    }

    private void chooseEmailData() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.enter_email_address, null);
        final Button ok = view.findViewById(R.id.enter_email_address_btn_ok);
        Button more = view.findViewById(R.id.enter_email_address_btn_more);
        ImageView cancel = view.findViewById(R.id.enter_email_address_imgview_cancel);
        mSharedPreferences = getSharedPreferences("email", Context.MODE_PRIVATE);
        // The stored history set is copied before it is edited. A missing key yields an empty set,
        // so the suggestion list starts empty.
        strSetEmail = new HashSet<>(mSharedPreferences.getStringSet("email", new HashSet<>()));
        final AutoCompleteTextView editText = view.findViewById(R.id.enter_email_address_edttxt_email);
        List<String> emailList = new ArrayList<>(strSetEmail);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.listview_dialog_item, emailList);
        editText.setAdapter(adapter);
        ok.setOnClickListener(v -> {
            String email = editText.getText().toString().trim();
            // Only an address that passes HelpUtil.isEmail3 is stored in the suggestion history
            // and added as a recipient. An address that is already a recipient is still saved to
            // history again, which the Set ignores.
            if (HelpUtil.isEmail3(email)) {
                strSetEmail.add(email);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putStringSet("email", strSetEmail);
                editor.apply();
                if (!TextUtils.isEmpty(email)) {
                    // isHave stays true while the address is not yet in the list. The comparison
                    // is exact String.equals, so addresses that differ only in letter case count
                    // as different.
                    boolean isHave = true;
                    for (Reporter.Section.User emailData : emailDataList) {
                        if (emailData.getEmail().equals(email)) {
                            isHave = false;
                            break;
                        }
                    }
                    if (isHave) {
                        Reporter r = new Reporter();
                        Reporter.Section section = r.new Section();
                        Reporter.Section.User user = section.new User();
                        user.setEmail(email);
                        user.setUserCollegue(false);
                        user.setSelected(true);
                        emailDataList.add(user);
                    }
                }
                emailAdapter.notifyDataSetChanged();
                calculation();
                dialog.dismiss();
            } else {
                Tool.showToast(com.syrevel.rpsdk.R.string.email_format_is_error);
            }
        });
        // Unlike OK, this button keeps the dialog open and clears the field so several addresses
        // can be entered. It adds them to the recipients but not to the saved suggestion history.
        more.setOnClickListener(v -> {
            String email = editText.getText().toString().trim();
            if (!HelpUtil.isEmail3(email)) {
                Tool.showToast(com.syrevel.rpsdk.R.string.email_format_is_error);
                return;
            }
            if (!TextUtils.isEmpty(email)) {
                boolean isHave = true;
                for (Reporter.Section.User emailData : emailDataList) {
                    if (emailData.getEmail().equals(email)) {
                        isHave = false;
                        break;
                    }
                }
                if (isHave) {
                    Reporter r = new Reporter();
                    Reporter.Section section = r.new Section();
                    Reporter.Section.User user = section.new User();
                    user.setEmail(email);
                    user.setUserCollegue(false);
                    user.setSelected(true);
                    emailDataList.add(user);
                }
            }
            emailAdapter.notifyDataSetChanged();
            calculation();
            editText.setText(null);
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
    }

    private Reporter settingReporterData() {
        // Builds a fresh Reporter with as many sections as mReporter. Every section gets the same
        // selected emails and contacts plus that section's own vendor id. With 2 sections and 3
        // selected emails, submitJson therefore sends 6 email entries, one per vendor id. The
        // auditor is the first flagged contact, if any.
        Reporter r = new Reporter();
        Reporter.Section[] sections = new Reporter.Section[mReporter.getSections().length];
        if (contactsDataList != null && contactsDataList.size() > 0) {
            for (Reporter.Section.User contactData : contactsDataList) {
                if (contactData.isAuditor()) {
                    r.setAuditorUser(contactData);
                    break;
                }
            }

        }
        for (int i = 0, length = sections.length; i < length; i++) {
            Reporter.Section section = r.new Section();
            for (Reporter.Section.User emailData : emailDataList) {
                if (emailData.isSelected()) {
                    section.getEmailList().add(emailData);
                }
            }
            for (Reporter.Section.User contactData : contactsDataList) {
                if (contactData.isSelected()) {
                    section.getContactsList().add(contactData);
                }
            }
            section.setVendorID(mReporter.getSections()[i].getVendorID());
            sections[i] = section;
        }
        r.setSections(sections);
        return r;
    }

    private void inputReport(Reporter setReport) {
        // The auditor check comes first. Because the submit button has already set the status to
        // 1, a verify visit with no flagged contact always stops here, and the button and progress
        // dialog are restored.
        if(mBVisitData.getStatus() == 1 && mBVisitData.isVerify() && setReport.getAuditorUser() == null){
            Tool.showToast(com.syrevel.rpsdk.R.string.Please_assign_a_reviewer);
            titleView.getRightTextView().setEnabled(true);
            BaseHelper.closeProgress(mProgress);
        }else if(mBVisitData.getStoreGPS() != null && !TextUtils.isEmpty(mBVisitData.getStoreGPS().getApprovalId())) {
            RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.STORE_API_URL).getCorrectionApproval(mBVisitData.getStoreGPS().getApprovalId()).enqueue(new RPlusCallBack<BaseResult<ChecklistCorrectionApprovalBean>>() {
                @Override
                public void onResponse(Call<BaseResult<ChecklistCorrectionApprovalBean>> call, Response<BaseResult<ChecklistCorrectionApprovalBean>> response) {
                    super.onResponse(call, response);
                    if(response.code() == 200){
                        if(response.body() != null) {
                            String status = response.body().getData().getFlowInstanceStatus();
                            // Only the flow states IN_REVIEW and END let the submit go on. Any
                            // other state shows a message and restores the button.
                            if ("IN_REVIEW".equals(status) || "END".equals(status)) {
                                submitCheck(setReport);
                            } else {
                                Tool.showToast(getString(com.syrevel.rpsdk.R.string.checklist_correction_approval_status));
                                titleView.getRightTextView().setEnabled(true);
                                BaseHelper.closeProgress(mProgress);
                            }
                        }else{
                            titleView.getRightTextView().setEnabled(true);
                            BaseHelper.closeProgress(mProgress);
                        }
                    }else{
                        titleView.getRightTextView().setEnabled(true);
                        BaseHelper.closeProgress(mProgress);
                        if(response.errorBody() != null) {
                            try {
                                ToastUtil.showShortToast(CheckListSubmitReportActivity.this, response.errorBody().string());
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
                    ToastUtil.showShortToast(CheckListSubmitReportActivity.this, t.getMessage());
                }
            });
        }else{
            submitCheck(setReport);
        }
    }

    private void submitCheck(Reporter setReport){
        // The task is checked on the server only for pending tasks. Other visits go straight to
        // submitData.
        if(!TextUtils.isEmpty(mBVisitData.getLockTaskType()) && mBVisitData.getLockTaskType().equals("PendingTask")){
            ReportValid reportValid = new ReportValid();
            ReportValid.DialogClick dialogClick = new ReportValid.DialogClick() {
                @Override
                public void dialogShowSure() {
                    // Restores the button, then asks ReportValid to clear the visit. Its callback
                    // opens CheckListActivity.
                    titleView.getRightTextView().setEnabled(true);
                    BaseHelper.closeProgress(mProgress);
                    reportValid.requestVisitClear(CheckListSubmitReportActivity.this, mBVisitData, data -> CheckListActivity.start(CheckListSubmitReportActivity.this));
                }

                @Override
                public void dialogShowCancel() {
                    titleView.getRightTextView().setEnabled(true);
                    BaseHelper.closeProgress(mProgress);
                }

                @Override
                public void dialogShowOther() {
                    // Asks for confirmation before visitClearSubmit releases the task and submits
                    // the report anyway.
                    HintDialog hintDialog = new HintDialog(CheckListSubmitReportActivity.this, R.style.customer_dialog, null, getString(com.syrevel.rpsdk.R.string.checklist_plan_change_report) + "?", false, false, new HintDialog.CallBackClickListener() {
                        @Override
                        public void setSureClickListener(String sureHint) {
                            visitClearSubmit(setReport);//取消任务归属
                        }
                        @Override
                        public void setCancelClickListener() {
                            titleView.getRightTextView().setEnabled(true);
                            BaseHelper.closeProgress(mProgress);
                        }
                    });
                    hintDialog.show();
                }
            };
            reportValid.requestValid(mBVisitData, CheckListSubmitReportActivity.this, result -> {
                // Result codes 1, 2, 4 and 5 share dialogClick, and the button stays disabled
                // until one of its choices is made. Code 6 has its own delete dialog. Any other
                // result, including 3, goes straight on to submitData.
                switch (result){
                    case 1://任务不存在
                        reportValid.showMultipleOptionsDialog(getString(com.syrevel.rpsdk.R.string.checklist_task_noexist), CheckListSubmitReportActivity.this, dialogClick);
                        break;
                    case 2://项目不存在
                        reportValid.showMultipleOptionsDialog(getString(com.syrevel.rpsdk.R.string.checklist_project_noexist), CheckListSubmitReportActivity.this, dialogClick);
                        break;
                    case 4://任务过期
                        reportValid.showMultipleOptionsDialog(getString(com.syrevel.rpsdk.R.string.checklist_task_overdue), CheckListSubmitReportActivity.this, dialogClick);
                        break;
                    case 5://项目已经关闭
                        reportValid.showMultipleOptionsDialog(getString(com.syrevel.rpsdk.R.string.checklist_project_close) + "?",
                                CheckListSubmitReportActivity.this, dialogClick);
                        break;
                    case 6://重复提交报告
                        reportValid.showRequestVisitDeleteDialog(getString(com.syrevel.rpsdk.R.string.checklist_repeated_submit),
                                CheckListSubmitReportActivity.this, new ReportValid.DialogClick() {
                                    @Override
                                    public void dialogShowSure() {
                                        // Confirming a repeated submit drops the local
                                        // unfinished-report record and the stored visit time for
                                        // this project store before returning to the list.
                                        new DBUnFinishReportService(CheckListSubmitReportActivity.this).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), mBVisitData.getProjectStoreId(), "pendingTask");
                                        SharedPreferencesUtil.clearProjectStoreTime(mBVisitData.getProjectStoreId());
                                        CheckListActivity.start(CheckListSubmitReportActivity.this);
                                    }
                                    @Override
                                    public void dialogShowCancel() {
                                    }
                                    @Override
                                    public void dialogShowOther() {
                                    }
                                });
                        // These lines run as soon as the dialog is shown, not after the user picks
                        // an option, so the button is usable again while the dialog is open.
                        titleView.getRightTextView().setEnabled(true);
                        BaseHelper.closeProgress(mProgress);
                        break;
                    default:
                        submitData(setReport);
                        break;
                }
            }, null);
        }else{
            submitData(setReport);
        }
    }

    private void submitData(Reporter setReport){
        // An index flag of 1 selects the new template format. Only that path also counts table
        // pictures and hands mBVisitData to the uploader; the old path passes null.
        if(mBVisitData.getIndexNew() == 1){
            // Counting and uploading pictures run on a plain thread so the UI thread is not
            // blocked. Progress reaches the screen only through mHandlerUpdateProgress.
            new Thread(() -> {
                List<IssueImg> issueImgs = CheckSubmitUtil.countUnUpload(mBVisitData.getbVisitCategories());
                List<Media> leaveNoteMedias = CheckSubmitUtil.countUnUploadLeaveNote(mBVisitData.getbVisitCategories());
                List<String> tablePics = CheckSubmitUtil.countUnUploadTable(mBVisitData.getbVisitCategories());
                int unUploadPicsSize = issueImgs.size() + leaveNoteMedias.size() + tablePics.size();
                if(unUploadPicsSize > 0) {
                    // The upload size is the sum of the three counts. For example, 2 issue images,
                    // 1 note image and 3 table pictures give 6. When uploadPicture returns false,
                    // no submit follows from this thread.
                    if (CheckSubmitUtil.uploadPicture(unUploadPicsSize, issueImgs, leaveNoteMedias, mBVisitData, mHandlerUpdateProgress)) {
                        // submitJsonNew runs on this worker thread. It touches no views and
                        // reports its outcome through sendMessage to mHandlerSubmit.
                        submitJsonNew(setReport);
                    }
                }else{
                    submitJsonNew(setReport);
                }
            }).start();
        }else {
            new Thread(() -> {
                List<IssueImg> issueImgs = CheckSubmitUtil.countUnUpload(mBVisitData.getbVisitCategories());
                List<Media> leaveNoteMedias = CheckSubmitUtil.countUnUploadLeaveNote(mBVisitData.getbVisitCategories());
                int unUploadPicsSize = issueImgs.size() + leaveNoteMedias.size();
                if (unUploadPicsSize > 0) {
                    if (CheckSubmitUtil.uploadPicture(unUploadPicsSize, issueImgs, leaveNoteMedias, null, mHandlerUpdateProgress)) {
                        submitJson(setReport);
                    }
                } else {
                    submitJson(setReport);
                }
            }).start();
        }
    }

    private void mHandlerUpdateProgressMethod(Message msg){
        // Message codes: 1 updates the upload count, 2 switches to the submitting text, and 3 and
        // 4 end the attempt with an error toast and re-enable the button. Other codes are ignored.
        switch (msg.what) {
            case 1:
                Bundle data = msg.getData();
                int success = data.getInt("finish");
                int totleProgress = data.getInt("total");
                // The finished count is clamped to the total, so finish 7 with total 5 shows 5/5.
                if (success > totleProgress) {
                    success = totleProgress;
                }
                mProgress.setMessage(getResources().getString(com.syrevel.rpsdk.R.string.submit_picture) + ": " + success + "/" + totleProgress);
                break;
            case 2:
                mProgress.setMessage(getResources().getString(com.syrevel.rpsdk.R.string.submit_report));
                break;
            case 3:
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
     * 上传报告（参数是json格式）
     */
    private void submitJson(Reporter r) {
        // 提交报告
        final VisitingReportRequestObject visitReport = new VisitingReportRequestObject();
        // inspIssues exists only as the outer instance needed to create IssueImgs objects. It is
        // never filled or sent itself.
        final VisitingReportRequestObject.InspIssues inspIssues = visitReport.new InspIssues();
        // Builds the old-format request from mBVisitData and the Reporter. Recipients carry vendor
        // ids, each category adds a category point and each item adds one entry. The result is
        // handed to the visiting service together with mHandlerSubmit.
        BVisitingRequestData requestData = new BVisitingRequestData();//准备请求数据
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
        // A source report id is sent only when the visit has a non-empty report id.
        if (mBVisitData.getReportID() != null && !mBVisitData.getReportID().equals("")) {
            requestData.setSourceReportId(mBVisitData.getReportID());
        }
        requestData.setLockTime(mBVisitData.getLockTime());
        if(!TextUtils.isEmpty(mBVisitData.getProjectId())) {
            requestData.setProjectId(mBVisitData.getProjectId());
            requestData.setProjectStoreId(mBVisitData.getProjectStoreId());
        }
        requestData.setOnSpot(mBVisitData.isOnSpot());
        requestData.setOnlyId(mBVisitData.getOnlyId());
        requestData.setTemplateId(mBVisitData.getTemplateId());
        requestData.setTemplateName(mBVisitData.getTemplateName());
        requestData.setCategoryTag(mBVisitData.getCategoryTag());
        requestData.setTemplateDesc(mBVisitData.getTemplateDesc());
        requestData.setPoint(mBVisitData.getPoint());
        requestData.setStatus(mBVisitData.getStatus());
        requestData.setVersionNo(mBVisitData.getVersionNo());
        requestData.setVersionId(mBVisitData.getTemplateVersionId());
        //计算时长
        long duration = 0;
        // A start time of 0 means no timer is running, and the duration stays 0. Otherwise the
        // elapsed milliseconds are added to the time already saved. For example, start 1,000,000,
        // now 1,090,000 and 30,000 saved give 120,000 ms, sent as 120 seconds. Integer division
        // drops any fraction.
        if(CCPApplication.startTime != 0){
            long alreadyDura = SharedPreferencesUtil.getProjectStoreUseTime();
            duration = new Date().getTime() - CCPApplication.startTime + alreadyDura;
        }
        requestData.setBVStartTime(SharedPreferencesUtil.getProjectStoreStartTime());
        requestData.setBVDuration(duration / 1000);
        // Reads the auditor without a null check. inputReport has already stopped any status-1
        // verify visit that has no auditor.
        if (mBVisitData.getStatus() == 1 && mBVisitData.isVerify()) {
            requestData.setVerifyUserId(r.getAuditorUser().getCollegue().getUserId());
        }

        List<VisitingReportRequestObject.EmailList> emailLists = new LinkedList<VisitingReportRequestObject.EmailList>();
        List<VisitingReportRequestObject.UserList> userLists = new LinkedList<VisitingReportRequestObject.UserList>();
        // 同时发送到本人工作邮箱
        UserDetailInfo selfInfo = Control.getControl().getmUserDeatilInfo();
        // The user's own work email goes first, with an empty data id, so the sender also gets the
        // report. An empty or missing work email is skipped.
        if (selfInfo != null) {
            String workEmail = selfInfo.getWorkEmail();
            if(workEmail != null && !workEmail.equals("")){
                VisitingReportRequestObject.EmailList emailList = visitReport.new EmailList();
                emailList.setEmail(workEmail);
                emailList.setDataId("");
                emailLists.add(emailList);
            }
        }
        // Each section's recipients are tagged with that section's vendor id, or an empty string
        // when it has none.
        for (Reporter.Section section : r.getSections()) {
            for (Reporter.Section.User emailData : section.getEmailList()) {
                VisitingReportRequestObject.EmailList emailList = visitReport.new EmailList();
                emailList.setEmail(emailData.getEmail());
                if (section.getVendorID() != null) {
                    emailList.setDataId(section.getVendorID());
                } else {
                    emailList.setDataId("");
                }
                emailLists.add(emailList);
            }
            for (Reporter.Section.User userData : section.getContactsList()) {
                VisitingReportRequestObject.UserList userList = visitReport.new UserList();
                userList.setUserId(userData.getCollegue().getUserId());
                if (section.getVendorID() != null) {
                    userList.setDataId(section.getVendorID());
                } else {
                    userList.setDataId("");
                }
                userLists.add(userList);
            }
        }
        requestData.setEmailList(emailLists.toArray(new VisitingReportRequestObject.EmailList[emailLists.size()]));
        requestData.setUserList(userLists.toArray(new VisitingReportRequestObject.UserList[userLists.size()]));
        //执行得分项
        BVisitingRequestData.BVisitData bVData = requestData.new BVisitData();
        List<BVisitingRequestData.BVisitData.IssuesData> issuesDataList = new LinkedList<>();
        List<BVisitingRequestData.CategoryPoint> categoryPoints = new LinkedList<>();
        for (BVisitData.BVisitCategory bCategory : mBVisitData.getbVisitCategories()) {
            BVisitingRequestData.CategoryPoint categoryPoint = requestData.new CategoryPoint();
            categoryPoint.setCategoryName(bCategory.getCategoryName());
            categoryPoint.setCategoryPoint(bCategory.getPoint());
            categoryPoints.add(categoryPoint);
            for (BVisitData.BVisitCategory.BVisitItem item : bCategory.getbVisitItems()) {
                BVisitingRequestData.BVisitData.IssuesData issuesData = bVData.new IssuesData();
                issuesData.setCategoryName(bCategory.getCategoryName());
                issuesData.setCategoryId(bCategory.getCategoryId());
                issuesData.setItemId(item.getStrItemId());
                issuesData.setItemDesc(item.getStrItemDesc());
                issuesData.setItemTitle(item.getStrItemTitle());
                // The score sent is the mark's integer value as text, not a points value.
                issuesData.setScore(item.getBvisitmark().getnInt() + "");
                // The weight follows the mark: YES sends the maximum score, NO the minimum and
                // NONE the item weight. Any other mark leaves the weight unset.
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
                    default:
                        break;
                }
                List<BVisitingRequestData.BVisitData.IssuesData.Issues> issueList = new LinkedList<>();
                // In the old format every issue of an item is sent, whatever its mark, and any
                // issue at all sets mHaveIssue.
                if (item.getIssues() != null) {
                    for (Issue issue : item.getIssues()) {
                        mHaveIssue = true;
                        BVisitingRequestData.BVisitData.IssuesData.Issues issueData = issuesData.new Issues();
                        issueData.setIssueGid("");
                        issueData.setIssueDesc(issue.getIssueDesc());
                        issueData.setTitle("");
                        if (issue.getLocation() != null) {
                            issueData.setX((int) issue.getLocation().getPictureX());
                            issueData.setY((int) issue.getLocation().getPictureY());
                            issueData.setBlueprintId(issue.getBlueprintId());
                        }
                        List<VisitingReportRequestObject.InspIssues.IssueImgs> lImgs = new LinkedList<VisitingReportRequestObject.InspIssues.IssueImgs>();
                        if (issue.getIssueImgs() != null && issue.getIssueImgs().length > 0) {
                            for (int j = 0; j < issue.getIssueImgs().length; j++) {
                                VisitingReportRequestObject.InspIssues.IssueImgs imgs = inspIssues.new IssueImgs();
                                IssueImg image = issue.getIssueImgs()[j];
                                if (image != null) {
                                    // An image with no id gets a new GUID string. Region fields
                                    // are sent as zero and the image data is the URL it was
                                    // uploaded to.
                                    if (image.getImgId() == null) {
                                        imgs.setImgId(new GuidCreatorUtil().toString());
                                    } else {
                                        imgs.setImgId(image.getImgId());
                                    }
                                    imgs.setImgData(image.getUploadUrl());
                                    imgs.setRegHeight(0);
                                    imgs.setRegWidth(0);
                                    imgs.setRegX(0);
                                    imgs.setRegY(0);
                                    lImgs.add(imgs);
                                }

                            }
                        }
                        issueData.setIssueImgs(lImgs.toArray(new VisitingReportRequestObject.InspIssues.IssueImgs[0]));
                        issueList.add(issueData);
                    }
                }
                List<BVisitingRequestData.BVisitData.IssuesData.Comments> commentList = new LinkedList<BVisitingRequestData.BVisitData.IssuesData.Comments>();
                if (item.getLeaveNotes() != null) {
                    for (LeaveNote leaveNote : item.getLeaveNotes()) {
                        BVisitingRequestData.BVisitData.IssuesData.Comments comment = issuesData.new Comments();
                        comment.setAddDate(leaveNote.getAddDate());
                        comment.setContent(leaveNote.getDec());
                        comment.setAddUserId(leaveNote.getUserId());
                        Media[] medias = leaveNote.getLeaveNoteImgs();
                        String[] strings = new String[medias.length];
                        // Each note's image URLs are listed in the same order as its media.
                        for (int j = 0; j < medias.length; j++) {
                            strings[j] = medias[j].getUpLoadImg();
                        }
                        comment.setImgUrls(strings);
                        commentList.add(comment);
                    }
                }
                issuesData.setIssues(issueList.toArray(new BVisitingRequestData.BVisitData.IssuesData.Issues[0]));
                issuesData.setLeaveNotes(commentList.toArray(new BVisitingRequestData.BVisitData.IssuesData.Comments[0]));
                issuesDataList.add(issuesData);

            }
        }
        bVData.setIssuesData(issuesDataList.toArray(new BVisitingRequestData.BVisitData.IssuesData[0]));
        requestData.setBVisitData(bVData);
        requestData.setPointList(categoryPoints.toArray(new BVisitingRequestData.CategoryPoint[0]));
        // The service is given mHandlerSubmit, and mHandlerSubmitMethod reads codes 1 to 3 with
        // the keys isSuccess, ReportId, response and errorDesc.
        Control.getControl().getbVisitingService().submitBVisit(this, mHandlerSubmit, requestData);
    }

    @Override
    public void onDeleted(int type, int position, Reporter.Section.User deleteBean) {
        // Type 0 removes from the contact list. Any other type removes from the email list. The
        // count label is refreshed either way.
        if (type == 0) {
            contactsDataList.remove(position);
            userAdapter.notifyDataSetChanged();
        } else {
            emailDataList.remove(position);
            emailAdapter.notifyDataSetChanged();
        }
        calculation();
    }

    /**
     * 更新联系人数据
     */
    public void updateUsers() {
        //验证联系人是否有报告审阅人
        if(mIsRetail && mVerify) {
            // When both flags are set and the list is not empty, one contact must be auditor. If
            // none is flagged, the first one becomes auditor.
            if (contactsDataList != null && contactsDataList.size() > 0) {
                boolean isAuditor = false;
                for (Reporter.Section.User contactData : contactsDataList) {
                    if (contactData.isAuditor()) {
                        isAuditor = true;
                        break;
                    }
                }
                if (!isAuditor) {
                    contactsDataList.get(0).setIsAuditor(true);
                }
            }
        }
        if (mReporter != null) {
            // Section 0 now holds this same list object, so later edits to the contacts show up
            // there too.
            mReporter.getSections()[0].setContactsList(contactsDataList);
        }
        userAdapter.notifyDataSetChanged();
        calculation();
    }

    private void calculation() {
        // Counts contacts and emails together, for example 2 contacts and 3 emails show the label
        // followed by 5. A count of zero clears the text.
        int calculation = 0;
        if (contactsDataList != null) {
            calculation += contactsDataList.size();
        }
        if (emailDataList != null) {
            calculation += emailDataList.size();
        }
        if (calculation == 0) {
            tvSelect.setText(null);
        } else {
            tvSelect.setText(getString(com.syrevel.rpsdk.R.string.text_reception_person) + calculation);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages are routed by the handler they were sent to. Returning true marks them handled,
        // including those from neither holder.
        if (msg.getTarget().equals(mHandlerSubmit)) {
            mHandlerSubmitMethod(msg);
        } else if (msg.getTarget().equals(mHandlerUpdateProgress)) {
            mHandlerUpdateProgressMethod(msg);
        }

        return true;
    }

    private void mHandlerSubmitMethod(Message msg){
        // Recipients are saved for every outcome, error codes included, before the code is looked
        // at. Both files are read again and merged, so entries for other keys are kept and only
        // this key is overwritten.
        String id = HttpUtil.USERID + mBVisitData.getTemplateId() + mBVisitData.getStoreId();
        String checkListContacts = FileUtil.readStringFromFile("checklist_contacts.txt");
        String checkListEmail = FileUtil.readStringFromFile("checklist_email.txt");
        Map<String, String> mapContacts = new HashMap<>();
        if(checkListContacts != null && !checkListContacts.isEmpty()){
            mapContacts = new Gson().fromJson(checkListContacts, new TypeToken<Map<String, String>>(){}.getType());
        }
        Map<String, String> mapEmail = new HashMap<>();
        if(checkListEmail != null && !checkListEmail.isEmpty()){
            mapEmail = new Gson().fromJson(checkListEmail, new TypeToken<Map<String, String>>(){}.getType());
        }
        String contactsData = new Gson().toJson(contactsDataList);
        String emailData = new Gson().toJson(emailDataList);
        mapContacts.put(id, contactsData);
        FileUtil.addFile(new Gson().toJson(mapContacts), "checklist_contacts.txt");
        mapEmail.put(id, emailData);
        FileUtil.addFile(new Gson().toJson(mapEmail), "checklist_email.txt");
        // The progress dialog closes for every outcome, which is why only the button still needs
        // restoring below.
        BaseHelper.closeProgress(mProgress);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:// 提交成功（json）
                boolean isSuccess = data.getBoolean("isSuccess");
                String reportId = data.getString("ReportId");
                if (isSuccess) {
                    //任务完成，清除待办
                    new DBUnFinishReportService(this).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), mBVisitData.getProjectStoreId(), "pendingTask");
                    // After a successful submit, the stored visit time and the in-memory start
                    // time are reset so the next visit's duration starts from zero.
                    SharedPreferencesUtil.clearProjectStoreTime(null);
                    CCPApplication.startTime = 0;
                    // Polling for report creation is used only when the visit is not verified, at
                    // least one issue was sent and tasks are to be assigned. Otherwise a success
                    // hint is shown and its dismissal returns to the checklist screen.
                    if(!mBVisitData.isVerify() && mHaveIssue && isAssignTask) {
                        hintLoadingDialog = new HintGrayDialog(this, R.style.customer_dialog, true, getString(com.syrevel.rpsdk.R.string.checklist_submit_generating), 3000);
                        hintLoadingDialog.setOnDismissListener(dialog -> checkReportCreateStatus(reportId));
                    }else{
                        HintGrayDialog hintGrayDialog = new HintGrayDialog(this, R.style.customer_dialog, false, getString(com.syrevel.rpsdk.R.string.checklist_report_submit_success), 2000);
                        hintGrayDialog.setOnDismissListener(dialog -> CheckListActivity.start(this));
                    }
                } else {
                    // Success false from the service only re-enables the button; the recipients
                    // have already been saved above.
                    titleView.getRightTextView().setEnabled(true);
                }
                break;
            // Code 2 carries its text under response and code 3 under errorDesc. A missing key
            // shows an empty toast.
            case 2:// 错误
                Tool.showToast(data.getString("response", ""));
                titleView.getRightTextView().setEnabled(true);
                break;
            case 3:// 错误
                Tool.showToast(data.getString("errorDesc", ""));
                titleView.getRightTextView().setEnabled(true);
                break;
        }
    }

    private void checkReportCreateStatus(String reportId) {
        // A true body means the report exists. The wait dialog is closed and
        // CheckSubmitUtil.createTask runs. A false or null body, a non-200 code or a network
        // failure all go to hintNoCreateReport, which queues the next check.
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).checkReportCreateStatus(reportId).enqueue(new RPlusCallBack<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                super.onResponse(call, response);
                if(hintLoadingDialog != null && hintLoadingDialog.isShowing()){
                    hintLoadingDialog.dismiss();
                }
                if(response.code() == 200){
                    Boolean aBoolean = response.body();
                    if(aBoolean != null && aBoolean){
                        if(waitReportCreateDialog != null && waitReportCreateDialog.isShowing()){
                            waitReportCreateDialog.dismiss();
                        }
                        CheckSubmitUtil.createTask(CheckListSubmitReportActivity.this, reportId, mHaveIssue, isAssignTask, 0);
                    }else{
                        hintNoCreateReport(reportId);
                    }
                }else{
                    hintNoCreateReport(reportId);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                super.onFailure(call, t);
                if(hintLoadingDialog != null && hintLoadingDialog.isShowing()){
                    hintLoadingDialog.dismiss();
                }
                hintNoCreateReport(reportId);
            }
        });
    }

    private void closeWaitSendMessage(String reportId){
        // Tells the server, by report id, that the user stopped waiting. Both outcomes go only to
        // the base callback.
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).setBVInfoMessage(reportId).enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    private void hintNoCreateReport(String reportId){
        // The wait dialog is built and shown once; later retries reuse it. Every call queues
        // another check 3000 ms later through mHandler, so polling goes on until a check returns
        // true or the activity is finishing.
        if(waitReportCreateDialog == null) {
            waitReportCreateDialog = new HintStyleDialog(CheckListSubmitReportActivity.this, R.style.customer_dialog, null,
                    getString(com.syrevel.rpsdk.R.string.checklist_wait_patiently), null,
                    getString(com.syrevel.rpsdk.R.string.checklist_not_want_wait), true, true, new HintStyleDialog.CallBackClickListener() {
                @Override
                public void setSureClickListener() {
                    hintCloseWait(reportId);
                }

                @Override
                public void setCancelClickListener() {
                }
            });
            waitReportCreateDialog.show();
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("ReportId", reportId);
        message.setData(bundle);
        mHandler.sendMessageDelayed(message, 3000);
    }

    private void hintCloseWait(String reportId){
        // A second dialog over the wait dialog. Sure shows the wait dialog again. Cancel sends
        // closeWaitSendMessage and opens the checklist screen.
        HintStyleDialog hintStyleDialog = new HintStyleDialog(CheckListSubmitReportActivity.this, R.style.customer_dialog, null,
                getString(com.syrevel.rpsdk.R.string.checklist_wait_complete_notification), getString(com.syrevel.rpsdk.R.string.checklist_close_page), 
            getString(com.syrevel.rpsdk.R.string.checklist_continue_waiting), false, false, new HintStyleDialog.CallBackClickListener() {
                @Override
                public void setSureClickListener() {
                    if(waitReportCreateDialog != null){
                        waitReportCreateDialog.show();//继续等待
                    }
                }
                @Override
                public void setCancelClickListener() {
                    closeWaitSendMessage(reportId);//关闭不等待
                    CheckListActivity.start(CheckListSubmitReportActivity.this);
                }
            });
        hintStyleDialog.show();
    }
    /**
     * 上传报告（参数是json格式）
     */
    private void submitJsonNew(Reporter r) {
        // 提交报告
        final VisitingReportRequestObject visitReport = new VisitingReportRequestObject();
        final VisitingReportRequestObject.InspIssues inspIssues = visitReport.new InspIssues();
        // Builds the new-format request. Recipients are flat strings, each item's score and level
        // depend on its score type, issues are sent only for failed items or passed items below
        // the maximum, and table forms are attached. The request is sent with submitNewTemplate
        // and the outcome is turned into the same message codes the old path uses.
        BVisitingRequestNewData requestData = new BVisitingRequestNewData();//准备请求数据
        requestData.setStoreId(mBVisitData.getStoreId());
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
        if(!TextUtils.isEmpty(mBVisitData.getProjectId())) {
            requestData.setProjectId(mBVisitData.getProjectId());
            requestData.setProjectStoreId(mBVisitData.getProjectStoreId());
        }
        requestData.setLockTime(mBVisitData.getLockTime());
        requestData.setVersionId(mBVisitData.getTemplateVersionId());
        requestData.setOnSpot(mBVisitData.isOnSpot());
        requestData.setOnlyId(mBVisitData.getOnlyId());
        long duration = 0;
        if(CCPApplication.startTime != 0) {
            long alreadyDura = SharedPreferencesUtil.getProjectStoreUseTime();
            duration = new Date().getTime() - CCPApplication.startTime + alreadyDura;
        }
        requestData.setStartTime(SharedPreferencesUtil.getProjectStoreStartTime());
        // Unlike the old format, this request also carries an end time and a finished flag.
        requestData.setEndTime(Tool.getSystemDate());
        requestData.setDurationSecond(duration / 1000);
        requestData.setFinished(true);
        if (mBVisitData.getStatus() == 1 && mBVisitData.isVerify()) {
            requestData.setVerifyUserId(r.getAuditorUser().getCollegue().getUserId());
        }

        // Recipients are plain addresses and user ids with no vendor id. With several sections,
        // each recipient appears once per section.
        List<String> emailLists = new LinkedList<>();
        List<String> userLists = new LinkedList<>();
        // 同时发送到本人工作邮箱
        UserDetailInfo selfInfo = Control.getControl().getmUserDeatilInfo();
        if (selfInfo != null) {
            String workEmail = selfInfo.getWorkEmail();
            if(workEmail != null && !workEmail.equals("")){
                emailLists.add(workEmail);
            }
        }
        for (Reporter.Section section : r.getSections()) {
            for (Reporter.Section.User emailData : section.getEmailList()) {
                emailLists.add(emailData.getEmail());
            }
            for (Reporter.Section.User userData : section.getContactsList()) {
                userLists.add(userData.getCollegue().getUserId());
            }
        }
        requestData.setEmailList(emailLists.toArray(new String[0]));
        requestData.setUserList(userLists.toArray(new String[0]));
        //执行得分项
        BVisitingRequestNewData.BVisitData bVData = requestData.new BVisitData();
        List<BVisitingRequestNewData.BVisitData.IssuesData> issuesDataList = new LinkedList<>();
        for (BVisitData.BVisitCategory bCategory : mBVisitData.getbVisitCategories()) { // 项目
            for (BVisitData.BVisitCategory.BVisitItem item : bCategory.getbVisitItems()) { // 细项目
                BVisitingRequestNewData.BVisitData.IssuesData issuesData = bVData.new IssuesData();
                issuesData.setCheckTemplateCategoryId(bCategory.getCategoryId());
                issuesData.setCheckTemplateItemId(item.getStrItemId());
                // Score type 3 is a custom score, re-emitted as a double, so "7" is sent as "7.0".
                // An empty value sends an empty score, and the level is always 0.
                if(item.getScoreType() == 3){//自定义
                    String score = item.getNewScore();
                    if(score != null && !score.equals("")){
                        double doubleScore = Double.parseDouble(score);
                        issuesData.setScore(doubleScore + "");
                    }else{
                        issuesData.setScore("");
                    }
                    issuesData.setLevel(0);
                }else if(item.getScoreType() == 0) {//常规一分制
                    String newScoreData = item.getNewScore();
                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> levelList = item.getItemScoreLevels();
                    if (newScoreData != null && !newScoreData.equals("") && levelList != null) {
                        if(newScoreData.equals("0") && levelList.size() > 0){//不符合标准
                            issuesData.setScore(levelList.get(0).getScore() + "");
                            issuesData.setLevel(levelList.get(0).getLevel());
                        }
                        if(newScoreData.equals("1") && levelList.size() > 1){//符合标准
                            issuesData.setScore(levelList.get(1).getScore() + "");
                            issuesData.setLevel(levelList.get(1).getLevel());
                        }
                    }
                }else if(item.getScoreType() == 2) {//复选支持多分数
                    String newSelectIndex = item.getNewSelectIndex();
                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> data = item.getItemScoreLevels();
                    for(TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean itemScoreLevelsBean : data){
                        if(newSelectIndex != null && !newSelectIndex.equals("")) {
                            int selectIndex = Integer.parseInt(newSelectIndex);
                            if (itemScoreLevelsBean.getLevel() == selectIndex) {
                                issuesData.setScore(item.getNewScore() + "");
                                issuesData.setLevel(selectIndex);
                                issuesData.setMinimum(itemScoreLevelsBean.isIsMinimum());
                            }
                        }
                    }
                }else{
                    String levelDataStr = item.getNewScore();
                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> itemScoreLevelsBeanList = item.getItemScoreLevels();
                    for(TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean itemScoreLevelsBean : itemScoreLevelsBeanList){
                        if(levelDataStr != null && !levelDataStr.equals("")) {
                            int selectIndex = Integer.parseInt(levelDataStr);
                            if (itemScoreLevelsBean.getLevel() == selectIndex) {
                                issuesData.setScore(itemScoreLevelsBean.getScore() + "");
                                issuesData.setLevel(selectIndex);
                            }
                        }
                    }
                }
                // Result status codes: 1 for a YES mark, 2 for NO and 4 for NONE. Other marks
                // leave it unset.
                switch (item.getBvisitmark()) {
                    case BVISITMARK_YES:
                        issuesData.setResultStatus(1);//符合
                        break;
                    case BVISITMARK_NO:
                        issuesData.setResultStatus(2);//不符合
                        break;
                    case BVISITMARK_NONE:
                        issuesData.setResultStatus(4);//不适用
                        break;
                    default:
                        break;
                }
                List<BVisitingRequestNewData.BVisitData.IssuesData.Issues> issueList = new LinkedList<>();
                // 选择“符合”但未得满分时仍上报问题
                boolean isMaxScore = false;
                if(item.getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> itemlevelList = item.getItemScoreLevels();
                    String levelData = item.getNewScore();
                    switch (item.getScoreType()) {
                        // The maximum is taken over all level scores, and the current score is
                        // that of the level matching the selected number. For levels scoring 0, 2
                        // and 5 with the 2-point level chosen, 5 > 2 sets the flag. If no level
                        // matches, the current score stays 0.
                        case 1://一分制
                            if (itemlevelList != null && levelData != null && !levelData.equals("")) {
                                int selectScore = Integer.parseInt(levelData);
                                double currentScore = 0, maxScore = 0;
                                for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean itemScoreLevelsBean : itemlevelList) {
                                    if (itemlevelList.indexOf(itemScoreLevelsBean) == 0) {//第一次给初始值
                                        maxScore = itemScoreLevelsBean.getScore();
                                    } else {
                                        maxScore = Math.max(maxScore, itemScoreLevelsBean.getScore());
                                    }
                                    if (itemScoreLevelsBean.getLevel() == selectScore) {//当前选中给选中的数据
                                        currentScore = itemScoreLevelsBean.getScore();
                                    }
                                }
                                if (maxScore > currentScore) {
                                    isMaxScore = true;
                                }
                            }
                            break;
                        // Same test as type 1, but the selected level comes from the selection
                        // index instead of the score text. Score type 0 has no case here, so a YES
                        // on it never sets the flag.
                        case 2://复选支持多分数
                            String newSelect = item.getNewSelectIndex();
                            if (newSelect != null && itemlevelList != null) {
                                int selectIndex = Integer.parseInt(newSelect);
                                double currentScore = 0, maxScore = 0;
                                for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean itemScoreLevelsBean : itemlevelList) {
                                    if(itemlevelList.indexOf(itemScoreLevelsBean) == 0){
                                        maxScore = itemScoreLevelsBean.getScore();
                                    }else{
                                        maxScore = Math.max(maxScore, itemScoreLevelsBean.getScore());
                                    }
                                    if(itemScoreLevelsBean.getLevel() == selectIndex){
                                        currentScore = itemScoreLevelsBean.getScore();
                                    }
                                }
                                if (maxScore > currentScore) {
                                    isMaxScore = true;
                                }
                            }
                            break;
                        case 3://自定义
                            // A custom score containing a dot is read as a float, as the max
                            // score is, anything else as an int. "7.5" against a max score of 10
                            // sets isMaxScore. A value that fails to parse is caught and leaves
                            // isMaxScore false.
                            if (levelData != null) {
                                try {
                                    if(levelData.contains(".")) {
                                        double currentScore = Float.parseFloat(levelData);
                                        if (item.getMaxScore() > currentScore) {
                                            isMaxScore = true;
                                        }
                                    }else{
                                        int currentScore = Integer.parseInt(levelData);
                                        if (item.getMaxScore() > currentScore) {
                                            isMaxScore = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
                // Issues go out only for NO items or YES items below the maximum. NONE items and
                // full-score YES items send none, and do not set mHaveIssue.
                if(item.getIssues() != null && (item.getBvisitmark() == BVISITMARK.BVISITMARK_NO || isMaxScore)) {
                    for (Issue issue : item.getIssues()) {
                        mHaveIssue = true;
                        BVisitingRequestNewData.BVisitData.IssuesData.Issues issueData = issuesData.new Issues();
                        issueData.setIssueGid("");
                        issueData.setIssueDesc(issue.getIssueDesc());
                        issueData.setTitle("");
                        if (issue.getLocation() != null) {
                            issueData.setX((int) issue.getLocation().getPictureX());
                            issueData.setY((int) issue.getLocation().getPictureY());
                            issueData.setBlueprintId(issue.getBlueprintId());
                        }
                        List<VisitingReportRequestObject.InspIssues.IssueImgs> lImgs = new LinkedList<>();
                        if (issue.getIssueImgs() != null && issue.getIssueImgs().length > 0) {
                            for (int j = 0; j < issue.getIssueImgs().length; j++) {
                                VisitingReportRequestObject.InspIssues.IssueImgs imgs = inspIssues.new IssueImgs();
                                IssueImg image = issue.getIssueImgs()[j];
                                if (image != null) {
                                    if (image.getImgId() == null) {
                                        imgs.setImgId(new GuidCreatorUtil().toString());
                                    } else {
                                        imgs.setImgId(image.getImgId());
                                    }
                                    imgs.setImgData(image.getUploadUrl());
                                    imgs.setRegHeight(0);
                                    imgs.setRegWidth(0);
                                    imgs.setRegX(0);
                                    imgs.setRegY(0);
                                    lImgs.add(imgs);
                                }
                            }
                        }
                        issueData.setIssueImgs(lImgs.toArray(new VisitingReportRequestObject.InspIssues.IssueImgs[0]));
                        issueList.add(issueData);
                    }
                }
                List<BVisitingRequestNewData.BVisitData.IssuesData.Comments> commentList = new LinkedList<BVisitingRequestNewData.BVisitData.IssuesData.Comments>();
                if (item.getLeaveNotes() != null) {
                    for (LeaveNote leaveNote : item.getLeaveNotes()) {
                        BVisitingRequestNewData.BVisitData.IssuesData.Comments comment = issuesData.new Comments();
                        comment.setAddDate(leaveNote.getAddDate());
                        comment.setContent(leaveNote.getDec());
                        comment.setAddUserId(leaveNote.getUserId());
                        Media[] medias = leaveNote.getLeaveNoteImgs();
                        String[] strings = new String[medias.length];
                        for (int j = 0; j < medias.length; j++) {
                            strings[j] = medias[j].getUpLoadImg();
                        }
                        comment.setImgUrls(strings);
                        commentList.add(comment);
                    }
                }
                issuesData.setIssues(issueList.toArray(new BVisitingRequestNewData.BVisitData.IssuesData.Issues[0]));
                issuesData.setLeaveNotes(commentList.toArray(new BVisitingRequestNewData.BVisitData.IssuesData.Comments[0]));
                List<BVisitingRequestNewData.BVisitData.IssuesData.UserFormsBean> tableList = new LinkedList<>();
                TableUserDetail tableUserDetail = item.getTableUserDetail();
                // Each user form row becomes one entry that carries the table's id and a new
                // ArrayList holding the row's items.
                if(tableUserDetail != null && tableUserDetail.getUserFromList() != null && tableUserDetail.getUserFromList().size() > 0) {
                    List<TableUserDetail.UserFromListBean> listData = tableUserDetail.getUserFromList();
                    TableDetail tableDetail = tableUserDetail.getTableModel();
                    for (TableUserDetail.UserFromListBean data : listData) {
                        BVisitingRequestNewData.BVisitData.IssuesData.UserFormsBean itemData = issuesData.new UserFormsBean();
                        itemData.setTableId(tableDetail.getId());
                        List itemList = data.getUserFormItems();
                        itemData.setUserFormItems(new ArrayList<>(itemList));
                        tableList.add(itemData);
                    }
                }
                // Forms are always set, possibly as an empty list, so every item carries the
                // field.
                issuesData.setUserForms(tableList);
                issuesDataList.add(issuesData);
            }
        }
        requestData.setIssueItems(issuesDataList.toArray(new BVisitingRequestNewData.BVisitData.IssuesData[0]));
        Call<CheckSubmitUtil.StringReportId> submitCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).
                submitNewTemplate(requestData);
        new Gson().toJson(requestData);
        submitCall.enqueue(new RPlusCallBack<CheckSubmitUtil.StringReportId>() {
            @Override
            public void onResponse(Call<CheckSubmitUtil.StringReportId> call, Response<CheckSubmitUtil.StringReportId> response) {
                super.onResponse(call, response);
                // 200 turns into code 1 with the returned id. Any other code turns into code 3
                // with the error body text, or an empty text if reading it fails. A network
                // failure turns into code 2.
                if (response.code() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSuccess", true);
                    bundle.putString("ReportId", response.body().getId());
                    sendMessage(bundle, 1);
                } else {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("errorDesc", response.errorBody().string());
                        sendMessage(bundle, 3);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Bundle bundle = new Bundle();
                        bundle.putString("errorDesc", "");
                        sendMessage(bundle, 3);
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckSubmitUtil.StringReportId> call, Throwable t) {
                super.onFailure(call, t);
                Bundle bundle = new Bundle();
                bundle.putString("response", "");
                sendMessage(bundle, 2);
            }
        });
    }

    private void sendMessage(Bundle bundle, int ways){
        // The message is obtained from mHandlerSubmit, so handleMessage sends it on to
        // mHandlerSubmitMethod.
        Message messageSubmit = mHandlerSubmit.obtainMessage();
        messageSubmit.what = ways;
        messageSubmit.setData(bundle);
        mHandlerSubmit.sendMessage(messageSubmit);
    }

    private void visitClearSubmit(Reporter setReport){
        // Asks the server to release this user's task on the project store, keyed by lock time,
        // before submitting.
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).visitClear(mBVisitData.getProjectStoreId(),
                Control.getControl().getmUserDeatilInfo().getUserId(), mBVisitData.getLockTime()).enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if(response.code() == 200){
                    // Emptying the project id makes both request builders leave out the project
                    // and project store ids, so the report is sent without its project.
                    mBVisitData.setProjectId("");
                    submitData(setReport);
                }else{
                    titleView.getRightTextView().setEnabled(true);
                    BaseHelper.closeProgress(mProgress);
                    if(response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(CheckListSubmitReportActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                titleView.getRightTextView().setEnabled(true);
                BaseHelper.closeProgress(mProgress);
                ToastUtil.showShortToast(CheckListSubmitReportActivity.this, t.getMessage());
            }
        });
    }
}
