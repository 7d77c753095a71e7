/*
 * Shows a problem analysis for one inspection template: the inspected and problem counts, plus an
 * expandable list of question categories with their detail rows. On attach it takes the template
 * from the incoming FilterBean, or from the first template the server returns, then requests the
 * analysis with the filter's date range and ids. The response is kept in mProblemAnalysisBean and
 * its detail rows are sorted; the adapter's list is then rebuilt as either every category or only
 * rows with issues, depending on isFilter. Picking another template in TemplateFilterActivity
 * resets isFilter and requests again. A separate call asks the server to export the same analysis,
 * once the user has a work email set.
 */
package com.module.retail.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.tools.ToastManage;
import com.module.retail.bean.FilterBean;
import com.module.retail.bean.PABVCateListBean;
import com.module.retail.bean.PABVDetailListBean;
import com.module.retail.bean.ProblemAnalysisBean;
import com.module.retail.bean.RoleFilterBean;
import com.module.retail.filter.ProjectListFilterBean;
import com.module.retail.filter.TemplateFilterActivity;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.RequestDateUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lifecycle hooks call findView, initData and addAction in that order, so views exist before the
 * adapter and listeners are attached.
 */
public class ProblemAnalysisActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {

    private TextView tvClose;
    private TextView tvStoreName;

    private ImageView ivIndicator;
    private TextView tvSelectText;
    private TextView tvCheckCount;
    private TextView tvProblemCount;
    private TextView tvCheckCountHint;
    private TextView tvProblemCountHint;

    private RecyclerView recyclerViewProblem;

    private TextView tvGenerateReport;

    private NestedScrollView nestedScrollView;

    /**
     * Backing list shared with mProblemAnalysisAdapter; it is cleared and refilled in place, so
     * the adapter keeps this same list object.
     */
    private List<MultiItemEntity> analysisListData = new ArrayList<>();
    private ProblemAnalysisAdapter mProblemAnalysisAdapter;

    /**
     * Filter passed in by the caller under the "FilterBean" extra; when null, requests fall back
     * to the last 90 days and empty id lists.
     */
    private FilterBean filterBean;

    private Template[] mTemplates = null;
    /**
     * Templates returned by TemplateFilterActivity; only the first entry is used to set
     * templateId.
     */
    private ArrayList<Template> mTemplateFilterList = new ArrayList<>();
    /**
     * Template sent with both the analysis and export requests; while empty, onAttachedToWindow
     * fetches a default one first.
     */
    private String templateId = null;
    /**
     * Request code that ties the TemplateFilterActivity result back to onActivityResult.
     */
    private static final int REQUEST_FILTER_CODE_TEMPLATE = 5444;

    private AppCompatDialog dialog;
    /**
     * Both in-flight calls are kept in fields so onDestroy can cancel them.
     */
    private Call<ProblemAnalysisBean> mAnalysisCall;
    private Call<ResponseBody> mProblemReportCall;

    /**
     * True while the list shows only detail rows with issues; the indicator icon is switched to
     * match each time this changes.
     */
    private boolean isFilter = false;

    /**
     * Last successful analysis response, reused to build the issue-only list without a new
     * request.
     */
    private ProblemAnalysisBean mProblemAnalysisBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_analysis);

        // The loading dialog is built before any request, because both request methods show it.
        dialog = DialogUtils.loadingDialog(this);

        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        tvClose = findViewById(R.id.tv_close);
        tvStoreName = findViewById(R.id.tv_store_name);
        ivIndicator = findViewById(R.id.iv_indicator);
        tvSelectText = findViewById(R.id.tv_select_text);
        tvCheckCount = findViewById(R.id.tv_check_count);
        tvProblemCount = findViewById(R.id.tv_problem_count);
        recyclerViewProblem = findViewById(R.id.recycler_view_problem);
        tvGenerateReport = findViewById(R.id.tv_generate_report);
        tvCheckCountHint = findViewById(R.id.tv_check_count_hint);
        tvProblemCountHint = findViewById(R.id.tv_problem_count_hint);
        nestedScrollView = findViewById(com.pelrinex.salesreport.R.id.nested_scroll_view);

        // Summary views start hidden and appear only after a successful analysis response calls
        // viewShow.
        viewGone();
    }

    private void viewShow() {
        ivIndicator.setVisibility(View.VISIBLE);
        tvSelectText.setVisibility(View.VISIBLE);
        tvCheckCount.setVisibility(View.VISIBLE);
        tvProblemCount.setVisibility(View.VISIBLE);
        tvCheckCountHint.setVisibility(View.VISIBLE);
        tvProblemCountHint.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.VISIBLE);
    }

    private void viewGone() {
        ivIndicator.setVisibility(View.GONE);
        tvSelectText.setVisibility(View.GONE);
        tvCheckCount.setVisibility(View.GONE);
        tvProblemCount.setVisibility(View.GONE);
        tvCheckCountHint.setVisibility(View.GONE);
        tvProblemCountHint.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mProblemAnalysisAdapter = new ProblemAnalysisAdapter(analysisListData);
        recyclerViewProblem.setAdapter(mProblemAnalysisAdapter);
        recyclerViewProblem.setLayoutManager(linearLayoutManager);
        // Turning off nested scrolling lets the enclosing NestedScrollView scroll the list with
        // the header.
        recyclerViewProblem.setNestedScrollingEnabled(false);
    }

    @Override
    public void addAction() {
        tvClose.setOnClickListener(this);
        tvStoreName.setOnClickListener(this);
        ivIndicator.setOnClickListener(this);
        tvSelectText.setOnClickListener(this);
        tvGenerateReport.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Intent intent = getIntent();
        filterBean = (FilterBean) intent.getSerializableExtra("FilterBean");
        if (filterBean != null) {
            // Only the first template in the filter is used, for both the request id and the
            // label.
            ArrayList<Template> bvTemplateId = filterBean.getBVTemplateId();
            if (bvTemplateId != null && bvTemplateId.size() > 0) {
                templateId = bvTemplateId.get(0).getTemplateId();
                tvStoreName.setText(bvTemplateId.get(0).getTemplateName());
            }
        }

        // Without a template id the default template is fetched first, and that callback starts
        // the analysis request itself.
        if (TextUtils.isEmpty(templateId)) {
            getTemplateIdRequest();
        } else {
            requestProblemAnalysisData();
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_store_name:
                // The chosen templates come back through onActivityResult with
                // REQUEST_FILTER_CODE_TEMPLATE.
                Intent intentFilter = new Intent(this, TemplateFilterActivity.class);
                startActivityForResult(intentFilter, REQUEST_FILTER_CODE_TEMPLATE);
                break;
            case R.id.iv_indicator:
            case R.id.tv_select_text:
                // Leaving issue-only mode asks the server again, while entering it rebuilds the
                // list locally from the cached mProblemAnalysisBean.
                if (isFilter) {
                    isFilter = false;
                    ivIndicator.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select_round);
                    requestProblemAnalysisData();
                } else {
                    isFilter = true;
                    ivIndicator.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_select);
                    if (analysisListData.size() > 0) {
                        analysisListData.clear();
                    }
                    // isFilter is already true here, so getListData keeps only rows with a
                    // positive issue count.
                    analysisListData.addAll(getListData(mProblemAnalysisBean));
                    mProblemAnalysisAdapter.setNewData(analysisListData);
                }
                break;
            case R.id.tv_generate_report:
                // The export starts only when the user details are loaded and a work email is set;
                // with no user details nothing happens.
                UserDetailInfo mUserDeatilInfo = Control.getControl().getmUserDeatilInfo();
                if (mUserDeatilInfo != null) {
                    String workEmail = mUserDeatilInfo.getWorkEmail();
                    if (workEmail == null || workEmail.equals("")) {
                        ToastManage.s(this, getString(com.syrevel.rpsdk.R.string.no_set_workemail));
                    } else {
                        generateProblemReport();
                    }

                }
                break;
            default:
                break;
        }
    }

    private void requestProblemAnalysisData() {
        // Unlike the export, the dialog is shown only while the activity is not finishing.
        if (dialog != null && !isFinishing()) {
            dialog.show();
        }

        // Defaults are used when no FilterBean was passed: today's date and the date 90 days back,
        // no domain, and empty id lists.
        String dateTypeValue = "";
        String startDate = date2String(90);
        String endDate = date2String();
        String[] domain = null;
        List<String> projectIds = new ArrayList<>();
        List<String> roleIds = new ArrayList<>();
        List<String> brandIds = new ArrayList<>();
        List<String> storeTypeIds = new ArrayList<>();

        if (filterBean != null) {
            dateTypeValue = filterBean.getDomainNo();
            // The second assignment wins, so the request sends the show type as dateTypeValue.
            dateTypeValue = filterBean.getShowType();
            startDate = filterBean.getStartDate();
            endDate = filterBean.getEndDate();
            domain = filterBean.getDomain();
            brandIds = filterBean.getBrandId();
            storeTypeIds = filterBean.getStoreTypeId();

            // Projects and roles arrive as beans, so only their ids are collected into the request
            // lists.
            List<ProjectListFilterBean> projectList = filterBean.getProjectIdList();
            if (projectList != null && projectList.size() > 0) {
                for (ProjectListFilterBean projectListFilterBean : projectList) {
                    projectIds.add(projectListFilterBean.getProjectId());
                }
            }

            List<RoleFilterBean> roleBeans = filterBean.getRoleName();
            if (roleBeans != null && roleBeans.size() > 0) {
                for (RoleFilterBean roleBean : roleBeans) {
                    roleIds.add(roleBean.getRoleId());
                }
            }
        }

        // The dates pass through RequestDateUtil.dateDefault, with 0 for the start date and 1 for
        // the end date, before they are sent.
        mAnalysisCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getAnalyzeBVIssue(domain, dateTypeValue, templateId, RequestDateUtil.dateDefault(0, startDate),
                        RequestDateUtil.dateDefault(1, endDate), projectIds, roleIds, brandIds, storeTypeIds);
        mAnalysisCall.enqueue(new RPlusCallBack<ProblemAnalysisBean>() {
            @Override
            public void onResponse(Call<ProblemAnalysisBean> call, Response<ProblemAnalysisBean> response) {
                super.onResponse(call, response);
                // Only HTTP 200 updates the screen; any other code leaves the old list in place
                // and shows the error body as a toast.
                if (response.code() == 200) {
                    mProblemAnalysisBean = response.body();
                    setTopData(mProblemAnalysisBean);
                    if (mProblemAnalysisBean != null && mProblemAnalysisBean.getBVCateList() != null) {
                        for (PABVCateListBean paBVCateListBean : mProblemAnalysisBean.getBVCateList()) {
                            List<PABVDetailListBean> bvDetailList = paBVCateListBean.getBVDetailList();
                            if (bvDetailList != null) {
                                // Sorts each category's detail list in place on the response bean,
                                // so both the full list and the issue-only list built later show
                                // the same order. Null entries sort last.
                                Collections.sort(bvDetailList, (o1, o2) -> {
                                    if (o1 == null || o2 == null) {
                                        return o1 == null ? (o2 == null ? 0 : 1) : -1;
                                    }

                                    // Ascending by pass rate, so the weakest rows come first:
                                    // rates 80, 50 and 95 end up as 50, 80, 95.
                                    if (o1.getPassRate() > o2.getPassRate()) {
                                        return 1;
                                    }

                                    if (o1.getPassRate() < o2.getPassRate()) {
                                        return -1;
                                    }

                                    return 0;
                                });
                            }
                        }
                    }
                    // The list is cleared and refilled in place because the adapter holds this
                    // same list object.
                    if (analysisListData.size() > 0) {
                        analysisListData.clear();
                    }

                    if (isFilter) {
                        analysisListData.addAll(getListData(mProblemAnalysisBean));
                    } else {
                        analysisListData.addAll(getAllListData(mProblemAnalysisBean));
                    }

                    // The whole list is replaced, so a full notifyDataSetChanged is used instead
                    // of item-level updates.
                    mProblemAnalysisAdapter.notifyDataSetChanged();

                    // The summary views appear only after the first 200 response.
                    viewShow();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(ProblemAnalysisActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            ToastUtil.showShortToast(ProblemAnalysisActivity.this, e.getMessage());
                        }
                    }
                }
                // On a response the loading dialog closes half a second after the UI update,
                // whatever the status code was.
                new Handler().postDelayed(() -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }, 500);
            }

            @Override
            public void onFailure(Call<ProblemAnalysisBean> call, Throwable t) {
                super.onFailure(call, t);
                // A call cancelled in onDestroy ends up here; returning early skips the toast.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(ProblemAnalysisActivity.this, t.getMessage());
                new Handler().postDelayed(() -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }, 500);
            }
        });
    }

    /**
     * With a null body both counts show 0 instead of keeping the previous values.
     */
    private void setTopData(ProblemAnalysisBean mProblemAnalysisBean) {
        if (mProblemAnalysisBean == null) {
            tvCheckCount.setText(String.valueOf(0));
            tvProblemCount.setText(String.valueOf(0));
        } else {
            tvCheckCount.setText(String.valueOf(mProblemAnalysisBean.getBVInfoCount()));
            tvProblemCount.setText(String.valueOf(mProblemAnalysisBean.getIssueCount()));
        }
    }

    /**
     * Builds the full list: every category with each of its detail rows attached as sub-items, in
     * the order the server returned the categories.
     */
    private List<MultiItemEntity> getAllListData(ProblemAnalysisBean mProblemAnalysisBean) {
        List<MultiItemEntity> analysisListData = new ArrayList<>();
        if (mProblemAnalysisBean == null) {
            return analysisListData;
        }

        List<PABVCateListBean> bvCateList = mProblemAnalysisBean.getBVCateList();
        if (bvCateList == null) {
            return analysisListData;
        }

        for (PABVCateListBean paBVCateListBean : bvCateList) {
            List<PABVDetailListBean> bvDetailList = paBVCateListBean.getBVDetailList();
            // Details are attached to the category object from the response itself, so the adapter
            // expands that same bean.
            for (PABVDetailListBean paBvDetailListBean : bvDetailList) {
                paBVCateListBean.addSubItem(paBvDetailListBean);
            }
            analysisListData.add(paBVCateListBean);
        }
        return analysisListData;
    }

    /**
     * Builds the issue-only list when isFilter is true, using new category beans so the full
     * response stays untouched.
     */
    private List<MultiItemEntity> getListData(ProblemAnalysisBean mProblemAnalysisBean) {
        List<MultiItemEntity> analysisListData = new ArrayList<>();
        List<PABVCateListBean> bvCateListBeans = new ArrayList<>();

        if (mProblemAnalysisBean == null) {
            return analysisListData;
        }

        // The copy shares the original category list; only the counts are set separately.
        ProblemAnalysisBean data = new ProblemAnalysisBean();
        data.setBVInfoCount(mProblemAnalysisBean.getBVInfoCount());
        data.setIssueCount(mProblemAnalysisBean.getIssueCount());
        data.setBVCateList(mProblemAnalysisBean.getBVCateList());

        List<PABVCateListBean> bvCateList = data.getBVCateList();
        if (bvCateList == null) {
            return analysisListData;
        }

        if (isFilter) {
            // keep only the details that have issues, and only categories that still have any
            for (PABVCateListBean paBVCateListBean : bvCateList) {
                PABVCateListBean bvCateListBean1 = new PABVCateListBean();
                bvCateListBean1.setQuestCateId(paBVCateListBean.getQuestCateId());
                bvCateListBean1.setCateName(paBVCateListBean.getCateName());
                bvCateListBean1.setIssueCount(paBVCateListBean.getIssueCount());
                bvCateListBean1.setIssueRate(paBVCateListBean.getIssueRate());
                bvCateListBean1.setPassRateAvg(paBVCateListBean.getPassRateAvg());
                bvCateListBean1.setTheLowest(paBVCateListBean.isTheLowest());

                List<PABVDetailListBean> bvDetailList = paBVCateListBean.getBVDetailList();
                List<PABVDetailListBean> bvDetailListBeans = new ArrayList<>();
                // Example: a category whose rows have issue counts 0, 2 and 0 keeps one row; a
                // category with counts 0 and 0 is dropped entirely.
                for (PABVDetailListBean paBvDetailListBean : bvDetailList) {
                    if (paBvDetailListBean.getIssueCount() > 0) {
                        bvDetailListBeans.add(paBvDetailListBean);
                    }
                }
                bvCateListBean1.setBVDetailList(bvDetailListBeans);

                if (bvDetailListBeans.size() > 0) {
                    bvCateListBeans.add(bvCateListBean1);
                }
            }
        } else {
            // When isFilter is false, the original categories are used as they are.
            bvCateListBeans = data.getBVCateList();
        }

        // Each kept category gets its filtered rows as sub-items, so expanding it shows only those
        // rows.
        for (PABVCateListBean paBVCateListBean : bvCateListBeans) {
            List<PABVDetailListBean> bvDetailList = paBVCateListBean.getBVDetailList();
            for (PABVDetailListBean paBvDetailListBean : bvDetailList) {
                paBVCateListBean.addSubItem(paBvDetailListBean);
            }
            analysisListData.add(paBVCateListBean);
        }
        return analysisListData;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls are cancelled so their callbacks do not update views after the activity is
        // gone.
        if (mAnalysisCall != null && !mAnalysisCall.isCanceled()) {
            mAnalysisCall.cancel();
        }

        if (mProblemReportCall != null && !mProblemReportCall.isCanceled()) {
            mProblemReportCall.cancel();
        }
    }

    private void getTemplateIdRequest() {
        // This dialog is shown only if it is not already visible, and is dismissed at once in
        // either callback.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        Call<List<Template>> newTemplate = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getNewTemplate();
        newTemplate.enqueue(new RPlusCallBack<List<Template>>() {
            @Override
            public void onResponse(Call<List<Template>> call, Response<List<Template>> response) {
                super.onResponse(call, response);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.code() == 200) {
                    List<Template> mTemplateList = response.body();
                    // An empty or null template list leaves templateId unset and sends no analysis
                    // request.
                    if (mTemplateList != null && mTemplateList.size() > 0) {
                        templateId = mTemplateList.get(0).getTemplateId();
                        tvStoreName.setText(mTemplateList.get(0).getTemplateName());
                        requestProblemAnalysisData();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Template>> call, Throwable t) {
                super.onFailure(call, t);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current template and list unchanged.
        if (requestCode == REQUEST_FILTER_CODE_TEMPLATE && resultCode == Activity.RESULT_OK) {
            if (mTemplateFilterList != null && mTemplateFilterList.size() > 0) {
                mTemplateFilterList.clear();
            }
            // The old selection is cleared first, so only the newly returned templates remain.
            ArrayList<Template> filterList = data.getParcelableArrayListExtra("FilterTemplateList");
            if (filterList != null) {
                mTemplateFilterList.addAll(filterList);
            }
            // The first returned template becomes the active one, and its name replaces the label
            // text.
            templateId = mTemplateFilterList.get(0).getTemplateId();
            tvStoreName.setText(mTemplateFilterList.get(0).getTemplateName());

            // Issue-only mode is turned off so the new template's data is shown in full.
            if (isFilter) {
                isFilter = false;
                ivIndicator.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select_round);
            }
            requestProblemAnalysisData();
        }
    }

    /**
     * Sends the same filter parameters as the analysis request to the export endpoint, and shows a
     * success hint dialog on 200.
     */
    private void generateProblemReport() {
        if (dialog != null) {
            dialog.show();
        }

        String dateTypeValue = "";
        String startDate = date2String(90);
        String endDate = date2String();
        String[] domain = null;
        List<String> projectIds = new ArrayList<>();
        List<String> roleIds = new ArrayList<>();
        List<String> brandIds = new ArrayList<>();
        List<String> storeTypeIds = new ArrayList<>();

        if (filterBean != null) {
            dateTypeValue = filterBean.getDomainNo();
            dateTypeValue = filterBean.getShowType();
            startDate = filterBean.getStartDate();
            endDate = filterBean.getEndDate();
            domain = filterBean.getDomain();
            brandIds = filterBean.getBrandId();
            storeTypeIds = filterBean.getStoreTypeId();

            List<ProjectListFilterBean> projectList = filterBean.getProjectIdList();
            if (projectList != null && projectList.size() > 0) {
                for (ProjectListFilterBean projectListFilterBean : projectList) {
                    projectIds.add(projectListFilterBean.getProjectId());
                }
            }

            List<RoleFilterBean> roleBeans = filterBean.getRoleName();
            if (roleBeans != null && roleBeans.size() > 0) {
                for (RoleFilterBean roleBean : roleBeans) {
                    roleIds.add(roleBean.getRoleId());
                }
            }
        }

        if (dialog != null) {
            dialog.show();
        }

        mProblemReportCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .exportAnalyzeBVIssue(domain, dateTypeValue, templateId, RequestDateUtil.dateDefault(0, startDate),
                        RequestDateUtil.dateDefault(1, endDate), projectIds, roleIds, brandIds, storeTypeIds);
        mProblemReportCall.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // The hint dialog has empty button callbacks, so closing it does nothing else.
                if (response.code() == 200) {
                    HintDialog dialog = new HintDialog(ProblemAnalysisActivity.this, R.style.customer_dialog,
                            null, getString(com.syrevel.rpsdk.R.string.text_check_plan_email_send_success), false, true,
                            new HintDialog.CallBackClickListener() {
                                @Override
                                public void setSureClickListener(String str) {
                                }

                                @Override
                                public void setCancelClickListener() {

                                }
                            });
                    dialog.show();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(ProblemAnalysisActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(ProblemAnalysisActivity.this, e.getMessage());
                        }
                    } else {
                        ToastUtil.showShortToast(ProblemAnalysisActivity.this, "");
                    }
                }

                // The local HintDialog is out of scope here, so this dismisses the loading dialog
                // field.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // A call cancelled in onDestroy returns here without a toast.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(ProblemAnalysisActivity.this, t.getMessage());

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns the date i days before today as yyyy-MM-dd; for example, 90 gives the start of the
     * default 90-day window.
     */
    public static String date2String(int i) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar theCa = Calendar.getInstance();
        // Subtracting from DATE lets Calendar roll the month and year, so going back past the
        // first of a month gives the correct earlier date.
        theCa.add(Calendar.DATE, -i);
        Date theDate = theCa.getTime();
        return simpleDateFormat.format(theDate);
    }

    /**
     * Today's date in the same yyyy-MM-dd format, used as the default end date.
     */
    public static String date2String() {
        return date2String(0);
    }
}
