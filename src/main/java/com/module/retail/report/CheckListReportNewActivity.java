/*
 * Shows a store visit check report, either loaded by visit id or previewed from locally collected
 * visit data. onCreate binds the views and the list adapter, then waits for store field settings
 * when needed before calling otherRequest. That method picks requestData (saved report) or
 * submitJson/submitJsonNew, which build a request and pass it to previewDateRequest. Each reply
 * goes to setRequestData or setRequestDataNew, which fill the header, call chartMessage for the
 * charts and issue rows, and call generateReportData for the category list. reportBean,
 * isNewTemplate, mBVisitData and reportListData are shared by these steps and by the confirm, edit
 * and delete buttons, which act on the loaded reportBean.
 */
package com.module.retail.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.module.retail.CheckSubmitUtil;
import com.module.retail.Tools;
import com.module.retail.bean.ConfirmApproval;
import com.module.retail.bean.TemplateNewDetailBean;
import com.module.retail.evaluation.CheckListEvaluationActivity;
import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.CircleImageView;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.BVisitingRequestData;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.RadarViewDemo;
import com.syrevel.widget.dashboard.HorizontalHistogramView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 报告详情
 */
public class CheckListReportNewActivity extends BaseActivity implements ActivityInterface {

    private TextView tvStoreAddress, tvGeneralComment, tvIssueNumCount;
    private CircleImageView ivPhotoImage;
    private ImageView mIvCloseStore,mIvCorrection;
    private TextView tvStoreName, tvPhoneName, tvUserName, tvStoreScore, tvReportTime;
    /**
     * Horizontal bar chart of category scores. The tv_right button toggles between it and
     * radar_view, so at most one of the two is shown.
     */
    private HorizontalHistogramView layoutChartView;

    private RadarViewDemo radar_view;

    private View tvGeneralCommentView;
    private LinearLayout layoutIssueContent;
    private TextView tvConfirmName;
    private TextView mTvCancel, mTvTitle;
    private TextView approval_confirm_tv, approval_edit_tv, del_report_tv;

    private RecyclerView mRecyclerView;
    private CheckListReportItem0Adapter reportAdapter;
    /**
     * Backing list handed to the adapter in initData. It is cleared and refilled in place so the
     * adapter keeps the same list instance.
     */
    private List<BVQCateListBean> reportListData = new ArrayList<>();
    private View headerView, next_tv;
    private View approval_ll;
    /**
     * Only the saved-report fetch is kept here, so onDestroy can cancel it. Preview, confirm and
     * delete calls are not stored.
     */
    private Call<CheckListReportBean> checkReport;
    /**
     * Report from the last saved-report fetch. The confirm, edit and delete actions and getStoreId
     * read it; preview replies are rendered without being stored here.
     */
    private CheckListReportBean reportBean;
    private ImageView tv_right;
    /**
     * Start mode from the intent: 1 loads a saved report by id, 2 previews visit data, and any
     * other value requests nothing.
     */
    private int index;
    /**
     * Visit data passed in preview mode. It stays null when the report is loaded by id.
     */
    private BVisitData mBVisitData;
    /**
     * Set from each server reply before rendering, because generateReportData and the adapter
     * choose expansion and score rules by it.
     */
    private boolean isNewTemplate;

    /**
     * Loading dialog created in findView. Every request shows or dismisses it.
     */
    private AppCompatDialog mDialog;

    /**
     * Opens preview mode (Index 2) for collected visit data. IsEditReport is left unset, so the
     * next button passes false on.
     */
    public static void start(Context context, BVisitData BVisitDatas) {
        Intent intent = new Intent(context, CheckListReportNewActivity.class);
        intent.putExtra("Index", 2);
        intent.putExtra("BVisitData", BVisitDatas);
        context.startActivity(intent);
    }

    /**
     * Same preview mode, but also carries the edit flag that the next button forwards to the
     * evaluation screen.
     */
    public static void start(Context context, BVisitData BVisitDatas, boolean isEditReport) {
        Intent intent = new Intent(context, CheckListReportNewActivity.class);
        intent.putExtra("Index", 2);
        intent.putExtra("BVisitData", BVisitDatas);
        intent.putExtra("IsEditReport", isEditReport);
        context.startActivity(intent);
    }

    /**
     * Opens a saved report (Index 1) by its visit id. The next button is hidden in this mode.
     */
    public static void start(Context context, String boutiqueVisitId) {
        Intent intent = new Intent(context, CheckListReportNewActivity.class);
        intent.putExtra("Index", 1);
        intent.putExtra("BoutiqueVisitId", boutiqueVisitId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_report);

        // findView must run first because it creates mDialog and the toolbar views. initData then
        // inflates the header that addAction's listeners refer to.
        findView();
        initData();
        addAction();
        // The mode is read before otherRequest runs, whether it is called right away or later from
        // StoreFiledHandler.
        index = getIntent().getIntExtra("Index", 0);

        // When field settings are not yet available, the request is delayed until
        // StoreFiledHandler has applied the address and phone visibility and calls otherRequest
        // itself.
        if (FiledSetting.hasRight()) {
            otherRequest();
        } else {
            FiledSetting.getFieldSetting(new StoreFiledHandler(this));
        }
    }


    /**
     * Sends the request for the start mode. In mode 2 the deserialized visit data is stored in
     * mBVisitData first, because the preview reply handler reads its categories.
     */
    private void otherRequest() {
        if (index == 1) {
            next_tv.setVisibility(View.GONE);
            requestData();
        } else if (index == 2) {
            // A preview has no saved summary, so the general comment title and text are hidden.
            // The next button leads on to the evaluation step.
            tvGeneralCommentView.setVisibility(View.GONE);
            tvGeneralComment.setVisibility(View.GONE);
            next_tv.setVisibility(View.VISIBLE);
            mBVisitData = (BVisitData) getIntent().getSerializableExtra("BVisitData");
            // getIndexNew() == 1 selects the new-template request shape and endpoint; any other
            // value uses the old one.
            if (mBVisitData.getIndexNew() == 1) {
                submitJsonNew();
            } else {
                submitJson();
            }
        }
    }

    /**
     * Finds every header view on the inflated header rather than the activity, because the header
     * lives inside the RecyclerView as an adapter header.
     */
    private void initHeaderView() {
        // Inflated with no parent. The adapter attaches the view when addHeaderView is called in
        // initData.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_check_list_report_header, null);
        ivPhotoImage = (CircleImageView) headerView.findViewById(com.luck.picture.lib.R.id.iv_photo);
        tvStoreName = (TextView) headerView.findViewById(R.id.tv_store_name);
        tvUserName = (TextView) headerView.findViewById(R.id.tv_user_name);
        tvReportTime = (TextView) headerView.findViewById(R.id.tv_report_time);
        tvConfirmName = (TextView) headerView.findViewById(R.id.tv_confirm_name);
        tvPhoneName = (TextView) headerView.findViewById(R.id.tv_phone_name);
        tvStoreAddress = (TextView) headerView.findViewById(R.id.tv_store_address);
        tvStoreScore = (TextView) headerView.findViewById(R.id.tv_store_score);
        mIvCloseStore = (ImageView) headerView.findViewById(R.id.close_store_iv);
        mIvCorrection = (ImageView) headerView.findViewById(R.id.correction_store_iv);
        tvIssueNumCount = (TextView) headerView.findViewById(R.id.tv_issue_num);
        layoutIssueContent = (LinearLayout) headerView.findViewById(R.id.layout_issue_content);
        tvGeneralComment = (TextView) headerView.findViewById(R.id.tv_general_comment_text);
        layoutChartView = (HorizontalHistogramView) headerView.findViewById(R.id.layout_chart_view);
        radar_view = (RadarViewDemo) headerView.findViewById(R.id.radar_view);
        tvGeneralCommentView = headerView.findViewById(R.id.tv_general_comment);

    }


    /**
     * Turns server categories into a three-level tree for the adapter: category, then detail item,
     * then one issue info bean built from that item. The input category objects are changed in
     * place and returned in the same order, so the result holds the same instances.
     */
    private List<BVQCateListBean> generateReportData(List<BVQCateListBean> bvqCateListBeanList) {
        List<BVQCateListBean> cateListBeanList = new ArrayList<>();
        for (BVQCateListBean bvqCateListBean : bvqCateListBeanList) {
            List<BVDetailListBean> bvDetailListBeans = bvqCateListBean.getBVDetailList();
            for (BVDetailListBean detailListBean : bvDetailListBeans) {
                // Copies the item's fields into a separate bean that becomes the item's single
                // child row, carrying its issues list.
                BVIssueInfoBean issueInfoBean = new BVIssueInfoBean();
                issueInfoBean.setBoutiqueVisitDetailId(detailListBean.getBoutiqueVisitDetailId());
                issueInfoBean.setBoutiqueVisitId(detailListBean.getBoutiqueVisitId());
                issueInfoBean.setQuestionnaireId(detailListBean.getQuestionnaireId());
                issueInfoBean.setQuestCateId(detailListBean.getQuestCateId());
                issueInfoBean.setQuestionnaireTitle(detailListBean.getQuestionnaireTitle());
                issueInfoBean.setQuestionnaireDesc(detailListBean.getQuestionnaireDesc());
                issueInfoBean.setOwnerId(detailListBean.getOwnerId());
                issueInfoBean.setScore(detailListBean.getScore());
                issueInfoBean.setWeight(detailListBean.getWeight());
                issueInfoBean.setQualifiedScore(detailListBean.getQualifiedScore());
                issueInfoBean.setUnqualifiedScore(detailListBean.getUnqualifiedScore());
                issueInfoBean.setIsStandard(detailListBean.getIsStandard());
                issueInfoBean.setAddDate(detailListBean.getAddDate());
                issueInfoBean.setBVIssueList(detailListBean.getBVIssueList());

                //有问题、不合格、有评论或有表格的条目默认展开
                if (isNewTemplate) {
                    // resultStatus 2 is the value submitJsonNew sends for an item marked
                    // BVISITMARK_NO.
                    int resultStatus = detailListBean.getResultStatus();
                    if (detailListBean.getBVIssueList() != null && detailListBean.getBVIssueList().size() > 0
                            || resultStatus == 2 || (detailListBean.getComments() != null && detailListBean.getComments().size() > 0) || detailListBean.isHasTable()) {
                        detailListBean.setExpend(true);
                    } else {
                        detailListBean.setExpend(false);
                    }
                } else {
                    // In old templates an unqualified item is recognized by a score of exactly 0
                    // instead of a status.
                    if (detailListBean.getBVIssueList() != null && detailListBean.getBVIssueList().size() > 0 || detailListBean.getScore() == 0
                            || (detailListBean.getComments() != null && detailListBean.getComments().size() > 0)) {
                        detailListBean.setExpend(true);
                    } else {
                        detailListBean.setExpend(false);
                    }
                }

                // The issue bean is nested under its item, and the item under its category, which
                // gives the adapter its expandable levels.
                detailListBean.addSubItem(issueInfoBean);
                bvqCateListBean.addSubItem(detailListBean);
            }
            // Categories are added even when they have no items.
            cateListBeanList.add(bvqCateListBean);
        }
        return cateListBeanList;
    }


    /**
     * 获取报告数据
     */
    private void requestData() {
        // Fetches a saved report by the BoutiqueVisitId extra and keeps the Call so onDestroy can
        // cancel it.
        mDialog.show();
        String boutiqueVisitId = getIntent().getStringExtra("BoutiqueVisitId");
        checkReport = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getBVInfo(boutiqueVisitId);
        checkReport.enqueue(new RPlusCallBack<CheckListReportBean>() {
            @Override
            public void onResponse(Call<CheckListReportBean> call, Response<CheckListReportBean> response) {
                super.onResponse(call, response);
                // Only HTTP 200 is rendered. Other codes show the error body text as a toast when
                // a body is present, and in every case the dialog is dismissed afterwards.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    reportBean = response.body();
                    if (reportBean != null) {
                        // The template flag is stored before rendering because generateReportData,
                        // called from the render methods, reads it.
                        isNewTemplate = reportBean.isNewTemplate();
                        if (isNewTemplate) {
                            setRequestDataNew(reportBean);
                        } else {
                            setRequestData(reportBean);
                        }

                        // The approval bar starts hidden and is turned back on only by the review
                        // or delete checks below.
                        approval_ll.setVisibility(View.GONE);
                        String currentUserId = Control.getControl().getmUserDeatilInfo().getUserId();
                        String verifyUserId = reportBean.getVerifyUserId();
                        boolean isEdit = reportBean.isAuditorModifyReport();
                        // While the report is unverified (verify status 0), the bar shows for the
                        // reviewer or the submitter. Edit appears for the submitter, or for the
                        // reviewer when auditor edits are allowed. Confirm appears only for the
                        // reviewer. Example: the submitter sees edit but not confirm.
                        if (reportBean.getVerifyStatus() == 0 && (currentUserId.equals(verifyUserId) || currentUserId.equals(reportBean.getUserId()))) {
                            approval_ll.setVisibility(View.VISIBLE);
                            if (isEdit || currentUserId.equals(reportBean.getUserId())) {
                                approval_edit_tv.setVisibility(View.VISIBLE);
                            } else {
                                approval_edit_tv.setVisibility(View.GONE);
                            }
                            if (currentUserId.equals(verifyUserId)) {
                                approval_confirm_tv.setVisibility(View.VISIBLE);
                            } else {
                                approval_confirm_tv.setVisibility(View.GONE);
                            }
                        } else {
                            approval_confirm_tv.setVisibility(View.GONE);
                            approval_edit_tv.setVisibility(View.GONE);
                        }

                        // Checked after the review rules, so a deletable report made by the
                        // current user shows the bar even when it is already verified.
                        if (reportBean.isAllowDel() && currentUserId.equals(reportBean.getUserId())) {
                            approval_ll.setVisibility(View.VISIBLE);
                            del_report_tv.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (response.errorBody() != null) {
                    try {
                        ToastUtil.showShortToast(CheckListReportNewActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mDialog.dismiss();
            }

            @Override
            public void onFailure(Call<CheckListReportBean> call, Throwable t) {
                super.onFailure(call, t);
                // A call cancelled in onDestroy returns here without a toast or a dismiss, because
                // the activity is being torn down.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(CheckListReportNewActivity.this, t.getMessage());
                mDialog.dismiss();
            }
        });

    }

    /**
     * Fills the header for old-template reports, then builds the charts and the list. It differs
     * from setRequestDataNew only in the score text block.
     */
    private void setRequestData(CheckListReportBean reportBean) {

        // A non-empty store code is shown as "code-name"; otherwise only the name is shown.
        String internalKey = reportBean.getStoreCode();
        if (internalKey != null && !internalKey.equals("")) {
            tvStoreName.setText(internalKey + "-" + reportBean.getStoreName());
        } else {
            tvStoreName.setText(reportBean.getStoreName());
        }
        mIvCloseStore.setVisibility(reportBean.isClose() ? View.VISIBLE : View.GONE);
        mIvCorrection.setVisibility(reportBean.isChangeGps() ? View.VISIBLE : View.GONE);

        // Only the part after the first colon, the submitter's name, is colored with that user's
        // rank color.
        String submitName = getString(com.syrevel.rpsdk.R.string.checklist_submit_user) + ":" + reportBean.getUserName();
        SpannableString ss = new SpannableString(submitName);
        ss.setSpan(new ForegroundColorSpan(Tools.getRankColor(this, reportBean.getRank())), (submitName.indexOf(":") + 1), submitName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserName.setText(ss);
        tvReportTime.setText(Tools.formatTime(reportBean.getAddDate(), "yyyy-MM-dd HH:mm:ss"));
        // The reviewer line is shown only when a reviewer name exists, with the name colored by
        // the reviewer's rank.
        if (!TextUtils.isEmpty(reportBean.getVerifyUserName())) {
            tvConfirmName.setVisibility(View.VISIBLE);
            String confirmName = getString(com.syrevel.rpsdk.R.string.Reviewer) + ":" + reportBean.getVerifyUserName();
            SpannableString confirmStr = new SpannableString(confirmName);
            confirmStr.setSpan(new ForegroundColorSpan(Tools.getRankColor(this, reportBean.getVerifyUserRank())), confirmName.indexOf(":") + 1, confirmName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvConfirmName.setText(confirmStr);
        } else {
            tvConfirmName.setVisibility(View.GONE);
        }
        // Phone and address keep their labels even when the value is empty, so the rows are not
        // blank.
        if (!TextUtils.isEmpty(reportBean.getStorePhone())) {
            tvPhoneName.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.phone_number_colon) + reportBean.getStorePhone()));
        } else {
            tvPhoneName.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.phone_number_colon)));
        }
        if (!TextUtils.isEmpty(reportBean.getStoreAddress())) {
            tvStoreAddress.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.address_colon) + reportBean.getStoreAddress()));
        } else {
            tvStoreAddress.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.address_colon)));
        }

        // scoreDisplay 0 shows "score/total" only.
        if (reportBean.getScoreDisplay() == 0) {
            tvStoreScore.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.text_report_store_score) + ":" + DivideUtil.divide(reportBean.getScore()) + "/" + DivideUtil.divide(reportBean.getCateScoreSum())));
        } else if (reportBean.getScoreDisplay() == 2) {
            // scoreDisplay 2 adds the percent in brackets, and everything from the "/" onward is
            // drawn at 13dp so the total and percent look smaller than the score.
            String str = String.valueOf(getString(com.syrevel.rpsdk.R.string.text_report_store_score) + ":" + DivideUtil.divide(reportBean.getScore()) + "/" + DivideUtil.divide(reportBean.getCateScoreSum()) + "(" + reportBean.getPercent() + ")");
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(this, 13)), str.indexOf("/"), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvStoreScore.setText(spannableString);
        } else {
            // Any other display mode shows only the percent, or "-" when the server sends none.
            if (reportBean.getPercent() == null) {
                tvStoreScore.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.text_report_store_score) + ": -"));
            } else {
                tvStoreScore.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.text_report_store_score) + ":" + reportBean.getPercent()));
            }
        }
        mTvTitle.setText(reportBean.getTemplateName());
        // Thumbnails longer than 6 characters get the two characters before the last four replaced
        // with "_1". Example: "photo_0.jpg" keeps "photo", adds "_1", then appends the last four
        // characters ".jpg", giving "photo_1.jpg". Shorter or empty values show the default store
        // icon.
        if (reportBean.getStoreThumb() != null && !"".equals(reportBean.getStoreThumb()) && reportBean.getStoreThumb().length() > 6) {
            String stringH = reportBean.getStoreThumb().substring(0, reportBean.getStoreThumb().length() - 6) + "_1";
            int length = reportBean.getStoreThumb().length();
            int length2 = stringH.length();
            String st = "";
            for (int i = length2; i < length; i++) {
                st = st + reportBean.getStoreThumb().charAt(i);
            }
            String stringSub = stringH + st;
            Picasso.get().load(stringSub).placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_store).error(com.syrevel.rpsdk.R.drawable.icon_bm_default_store).into(ivPhotoImage);
        } else {
            ivPhotoImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_store);
        }
        tvGeneralComment.setText(reportBean.getRemark());  //报告总结

        // chartMessage runs first because it sets each category's score percent and writes header
        // views, before the categories are turned into list rows.
        List<BVQCateListBean> cateListBeanList = chartMessage(reportBean);

        // With no categories the list keeps its previous content. Otherwise it is refilled, and
        // the adapter is told whether scores are shown and which template rules apply.
        if (cateListBeanList != null && cateListBeanList.size() > 0) {
            if (reportListData.size() > 0) {
                reportListData.clear();
            }
            reportListData.addAll(generateReportData(cateListBeanList));
            reportAdapter.isShowScore(reportBean.isShowScore(), isNewTemplate);
            reportAdapter.notifyDataSetChanged();
        }
    }

    /**
     * New-template version of setRequestData. The header, thumbnail, chart and list steps are the
     * same; only the score text adds the bothShowScore variants and uses 12dp for the smaller
     * part.
     */
    private void setRequestDataNew(CheckListReportBean reportBean) {

        String internalKey = reportBean.getStoreCode();
        if (internalKey != null && !internalKey.equals("")) {
            tvStoreName.setText(internalKey + "-" + reportBean.getStoreName());
        } else {
            tvStoreName.setText(reportBean.getStoreName());
        }
        mIvCloseStore.setVisibility(reportBean.isClose() ? View.VISIBLE : View.GONE);
        mIvCorrection.setVisibility(reportBean.isChangeGps() ? View.VISIBLE : View.GONE);

        String submitName = getString(com.syrevel.rpsdk.R.string.checklist_submit_user) + ":" + reportBean.getUserName();
        SpannableString ss = new SpannableString(submitName);
        ss.setSpan(new ForegroundColorSpan(Tools.getRankColor(this, reportBean.getRank())), (submitName.indexOf(":") + 1), submitName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserName.setText(ss);
        tvReportTime.setText(Tools.formatTime(reportBean.getAddDate(), "yyyy-MM-dd HH:mm:ss"));
        if (!TextUtils.isEmpty(reportBean.getVerifyUserName())) {
            tvConfirmName.setVisibility(View.VISIBLE);
            String confirmName = getString(com.syrevel.rpsdk.R.string.Reviewer) + ":" + reportBean.getVerifyUserName();
            SpannableString confirmStr = new SpannableString(confirmName);
            confirmStr.setSpan(new ForegroundColorSpan(Tools.getRankColor(this, reportBean.getVerifyUserRank())), confirmName.indexOf(":") + 1, confirmName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvConfirmName.setText(confirmStr);
        } else {
            tvConfirmName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(reportBean.getStorePhone())) {
            tvPhoneName.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.phone_number_colon) + reportBean.getStorePhone()));
        } else {
            tvPhoneName.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.phone_number_colon)));


        }
        if (!TextUtils.isEmpty(reportBean.getStoreAddress())) {

            tvStoreAddress.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.address_colon) + reportBean.getStoreAddress()));
        } else {
            tvStoreAddress.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.address_colon)));
        }
        // When both forms are shown, display 0 leads with "score/total(percent)" and shrinks from
        // the "/" onward. Any other display leads with the percent, puts "(score/total)" after it,
        // and shrinks from the "(" onward.
        if (reportBean.isBothShowScore()) {
            if (reportBean.getScoreDisplay() == 0) {
                String scoreText = String.valueOf(getString(com.syrevel.rpsdk.R.string.text_report_store_score) + ":" + DivideUtil.divide(reportBean.getScore()) + "/" + DivideUtil.divide(reportBean.getCateScoreSum()) + "(" + reportBean.getPercent() + ")");
                SpannableString spannableString = new SpannableString(scoreText);
                spannableString.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(this, 12)), scoreText.indexOf("/"), scoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvStoreScore.setText(spannableString);
            } else {
                String scoreText = String.valueOf(getString(com.syrevel.rpsdk.R.string.text_report_store_score) + ":" + reportBean.getPercent() + "(" + DivideUtil.divide(reportBean.getScore()) + "/" + DivideUtil.divide(reportBean.getCateScoreSum()) + ")");
                SpannableString spannableString = new SpannableString(scoreText);
                spannableString.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(this, 12)), scoreText.indexOf("("), scoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvStoreScore.setText(spannableString);
            }

        } else {

            // Without bothShowScore the rules match the old template: 0 gives score/total, 2 adds
            // the percent, and others give the percent or "-".
            if (reportBean.getScoreDisplay() == 0) {
                tvStoreScore.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.text_report_store_score) + ":" + DivideUtil.divide(reportBean.getScore()) + "/" + DivideUtil.divide(reportBean.getCateScoreSum())));
            } else if (reportBean.getScoreDisplay() == 2) {
                String str = String.valueOf(getString(com.syrevel.rpsdk.R.string.text_report_store_score) + ":" + DivideUtil.divide(reportBean.getScore()) + "/" + DivideUtil.divide(reportBean.getCateScoreSum()) + "(" + reportBean.getPercent() + ")");
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(this, 12)), str.indexOf("/"), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvStoreScore.setText(spannableString);
            } else {
                if (reportBean.getPercent() == null) {
                    tvStoreScore.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.text_report_store_score) + ": -"));
                } else {
                    tvStoreScore.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.text_report_store_score) + ":" + reportBean.getPercent()));
                }
            }

        }


        mTvTitle.setText(reportBean.getTemplateName());
        if (reportBean.getStoreThumb() != null && !"".equals(reportBean.getStoreThumb()) && reportBean.getStoreThumb().length() > 6) {
            String stringH = reportBean.getStoreThumb().substring(0, reportBean.getStoreThumb().length() - 6) + "_1";
            int length = reportBean.getStoreThumb().length();
            int length2 = stringH.length();
            String st = "";
            for (int i = length2; i < length; i++) {
                st = st + reportBean.getStoreThumb().charAt(i);
            }
            String stringSub = stringH + st;
            Picasso.get().load(stringSub).placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_store).error(com.syrevel.rpsdk.R.drawable.icon_bm_default_store).into(ivPhotoImage);
        } else {
            ivPhotoImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_store);
        }
        tvGeneralComment.setText(reportBean.getRemark());  //报告总结

        List<BVQCateListBean> cateListBeanList = chartMessage(reportBean);

        if (cateListBeanList != null && cateListBeanList.size() > 0) {
            if (reportListData.size() > 0) {
                reportListData.clear();
            }
            reportListData.addAll(generateReportData(cateListBeanList));
            reportAdapter.isShowScore(reportBean.isShowScore(), isNewTemplate);
            reportAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns -1 for an empty list and 0 when no category has issues. chartMessage treats both as
     * "draw no issue rows".
     */
    private int getMaxIssueCount(List<BVQCateListBean> list) {
        int maxCount = -1;
        for (BVQCateListBean bvqCateListBean : list) {
            if (maxCount < bvqCateListBean.getIssueCount()) {
                maxCount = bvqCateListBean.getIssueCount();
            }
        }
        return maxCount;
    }

    /**
     * Sums the issue counts of all categories. Example: counts 2, 0 and 3 give 5, which feeds the
     * header total and the confirm task flag.
     */
    private int getIssueCount(List<BVQCateListBean> list) {
        int count = 0;
        for (BVQCateListBean bvqCateListBean : list) {
            count += bvqCateListBean.getIssueCount();
        }
        return count;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes requestData's onFailure return early, so no toast or dialog dismiss
        // runs after teardown.
        if (checkReport != null && !checkReport.isCanceled()) {
            checkReport.cancel();
        }
    }

    @Override
    public void findView() {
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvTitle = findViewById(com.syrevel.rpsdk.R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        mRecyclerView = findViewById(R.id.recycler_view);
        next_tv = findViewById(R.id.next_tv);
        approval_ll = findViewById(R.id.approval_ll);
        approval_confirm_tv = findViewById(R.id.approval_confirm_tv);
        approval_edit_tv = findViewById(R.id.approval_edit_tv);
        del_report_tv = findViewById(R.id.del_report_tv);
        // The loading dialog is created here, so findView must run before any request method that
        // shows it.
        mDialog = DialogUtils.loadingDialog(this);
    }

    @Override
    public void initData() {
        // The adapter is built on reportListData itself, which the render methods later clear and
        // refill.
        reportAdapter = new CheckListReportItem0Adapter(reportListData);
        initHeaderView();
        reportAdapter.addHeaderView(headerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        // Fixed size and disabled nested scrolling keep the list from re-measuring as expanded
        // groups change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(reportAdapter);
    }

    @Override
    public void addAction() {
        // Wires the toolbar, chart toggle, next step and approval bar. The confirm, edit and
        // delete handlers read reportBean, which exists only after a saved report has loaded.
        mTvCancel.setOnClickListener(v -> finish());
        // The icon shows the chart that a tap would switch to: the radar icon while the bar chart
        // is visible, and the column icon while the radar is visible.
        tv_right.setOnClickListener(v -> {
            if (radar_view.getVisibility() == View.VISIBLE) {
                tv_right.setImageResource(com.syrevel.rpsdk.R.drawable.icon_report_randar);
                layoutChartView.setVisibility(View.VISIBLE);
                radar_view.setVisibility(View.GONE);
            } else {
                tv_right.setImageResource(com.syrevel.rpsdk.R.drawable.icon_report_column);
                layoutChartView.setVisibility(View.GONE);
                radar_view.setVisibility(View.VISIBLE);
            }

        });

        // Goes on to the evaluation screen with the same visit data and the edit flag the activity
        // was started with.
        next_tv.setOnClickListener(v -> {
            boolean isEditReport = getIntent().getBooleanExtra("IsEditReport", false);

            CheckListEvaluationActivity.start(CheckListReportNewActivity.this, mBVisitData, isEditReport);
        });
        //报告确认
        approval_confirm_tv.setOnClickListener(v -> new HintDialog(CheckListReportNewActivity.this, R.style.customer_dialog, null, getString(com.syrevel.rpsdk.R.string.checklist_confirm_report), false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String obj) {
                confirmApproval();
            }

            @Override
            public void setCancelClickListener() {

            }
        }).show());

        // Hands the loaded report to CheckSubmitUtil and opens the matching patrol screen in edit
        // mode. The template flag picks between the new and old patrol activity.
        approval_edit_tv.setOnClickListener(v -> {
            CheckSubmitUtil.setReportBean(reportBean);
            // The start time is reset to now and the elapsed time to 0, both keyed by the visit
            // id, so editing starts timing afresh.
            SharedPreferencesUtil.saveProjectStoreStartTime(Tool.getSystemDate(), reportBean.getBoutiqueVisitId());
            SharedPreferencesUtil.saveProjectStoreUseTime(0, reportBean.getBoutiqueVisitId());
            if (isNewTemplate) {
                Intent intent = new Intent(this, CheckListPatrolNewActivity.class);
                intent.putExtra("Edit", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, CheckListPatrolActivity.class);
                intent.putExtra("Edit", true);
                startActivity(intent);
            }

        });
        // Asks for confirmation before calling deleteReport. Cancelling the dialog does nothing.
        del_report_tv.setOnClickListener(v -> {
            new HintDialog(this, R.style.customer_dialog, null, getString(com.syrevel.rpsdk.R.string.confirm_to_delete_document), false, false, new HintDialog.CallBackClickListener() {
                @Override
                public void setSureClickListener(String obj) {
                    deleteReport();
                }

                @Override
                public void setCancelClickListener() {

                }
            }).show();
        });
    }


    //新模板
    private void submitJsonNew() {
        // Builds a preview request for new templates from mBVisitData. It sends one issue entry
        // per item, with its score, level and result status, then posts it to the new-template
        // preview endpoint.
        mDialog.show();
        VisitingReportRequestObject emailData = new VisitingReportRequestObject();
        //定义传输JSON对象
        BVisitingRequestData requestData = new BVisitingRequestData();
        // Null comment and title are sent as empty strings instead of being left out.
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
        requestData.setVersionId(mBVisitData.getTemplateVersionId());
        requestData.setCheckTemplateId(mBVisitData.getTemplateId());
        requestData.setProjectId(mBVisitData.getProjectId());
        requestData.setProjectStoreId(mBVisitData.getProjectStoreId());
        requestData.setLockTime(mBVisitData.getLockTime());

        // Adds the user's work email as the only recipient when it is set. Otherwise an empty
        // array is sent.
        List<VisitingReportRequestObject.EmailList> emailLists = new LinkedList<>();
        UserDetailInfo info = Control.getControl().getmUserDeatilInfo();
        if (info != null) {
            String myEmail = info.getWorkEmail();
            if (myEmail != null && !myEmail.equals("")) {
                VisitingReportRequestObject.EmailList email = emailData.new EmailList();
                email.setEmail(myEmail);
                email.setDataId("");
                emailLists.add(email);
            }
        }
        requestData.setEmailList(emailLists.toArray(new VisitingReportRequestObject.EmailList[emailLists.size()]));

        BVisitingRequestData.BVisitData BVisitData = requestData.new BVisitData();
        List<BVisitingRequestData.BVisitData.IssuesData> dataList = new LinkedList<>();
        // Category order and item order are kept, so the issue entries follow the form's order.
        for (BVisitData.BVisitCategory category : mBVisitData.getbVisitCategories()) {
            for (BVisitData.BVisitCategory.BVisitItem bVisitItem : category.getbVisitItems()) {
                BVisitingRequestData.BVisitData.IssuesData issuesData = BVisitData.new IssuesData();
                issuesData.setCheckTemplateCategoryId(category.getCategoryId());
                issuesData.setCheckTemplateItemId(bVisitItem.getStrItemId());
                int type = bVisitItem.getScoreType();
                // Score type 3 sends the entered value text as-is (empty if none) with level 0.
                if (type == 3) {
                    String newScore = bVisitItem.getNewScore();
                    if (newScore != null && !newScore.equals("")) {
                        issuesData.setScore(newScore);
                    } else {
                        issuesData.setScore("");
                    }
                    issuesData.setLevel(0);
                } else if (type == 0) {
                    String newScore = bVisitItem.getNewScore();
                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> configScores = bVisitItem.getItemScoreLevels();
                    if (newScore != null && !newScore.equals("") && configScores != null) {
                        if (newScore.equals("0") && configScores.size() > 0) {
                            issuesData.setScore("" + configScores.get(0).getScore());
                        }
                        if (newScore.equals("1") && configScores.size() > 1) {
                            issuesData.setScore("" + configScores.get(1).getScore());
                        }
                        issuesData.setLevel(0);
                    }
                } else if (type == 2) {
                    String newSelectIndex = bVisitItem.getNewSelectIndex();
                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> configScores = bVisitItem.getItemScoreLevels();
                    for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean scoreLevelsBean : configScores) {
                        if (newSelectIndex != null && !newSelectIndex.equals("")) {
                            // This local index shadows the activity's start-mode field, which is
                            // left unchanged.
                            int index = Integer.parseInt(newSelectIndex);
                            if (scoreLevelsBean.getLevel() == index) {
                                issuesData.setScore("" + bVisitItem.getNewScore());
                                issuesData.setLevel(index);
                                issuesData.setMinimum(scoreLevelsBean.isIsMinimum());
                            }
                        }
                    }
                } else {
                    String newScore = bVisitItem.getNewScore();
                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> configScores = bVisitItem.getItemScoreLevels();
                    for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean scoreLevelsBean : configScores) {
                        if (newScore != null && !newScore.equals("")) {
                            int index = Integer.parseInt(newScore);
                            if (scoreLevelsBean.getLevel() == index) {
                                issuesData.setScore("" + scoreLevelsBean.getScore());
                                issuesData.setLevel(index);
                            }
                        }
                    }
                }
                //status
                switch (bVisitItem.getBvisitmark()) {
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

                dataList.add(issuesData);
            }
        }
        // For new templates the issue entries go directly onto the request rather than into a
        // nested visit-data object.
        requestData.setIssueItems(dataList.toArray(new BVisitingRequestData.BVisitData.IssuesData[]{}));

        previewDateRequest(requestData, 1);
    }

    //老模板
    private void submitJson() {
        // Builds an old-template preview request. It copies template metadata, one point entry per
        // category, and one issue entry per item whose score is the mark's number, then posts to
        // the old-template endpoint.
        VisitingReportRequestObject emailData = new VisitingReportRequestObject();
        //定义传输JSON对象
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
        // The source report id is sent only when non-empty.
        if (mBVisitData.getReportID() != null && !(mBVisitData.getReportID()).equals("")) {
            requestData.setSourceReportId(mBVisitData.getReportID());
        }
        requestData.setLockTime(mBVisitData.getLockTime());
        requestData.setProjectId(mBVisitData.getProjectId());
        requestData.setProjectStoreId(mBVisitData.getProjectStoreId());

        requestData.setVersionId(mBVisitData.getTemplateVersionId());
        requestData.setTemplateId(mBVisitData.getTemplateId());
        requestData.setTemplateName(mBVisitData.getTemplateName());
        requestData.setCategoryTag(mBVisitData.getCategoryTag());
        requestData.setTemplateDesc(mBVisitData.getTemplateDesc());
        requestData.setPoint(mBVisitData.getPoint());
        requestData.setStatus(mBVisitData.getStatus());
        requestData.setVersionNo(mBVisitData.getVersionNo());

        List<VisitingReportRequestObject.EmailList> emailLists = new LinkedList<>();
        UserDetailInfo info = Control.getControl().getmUserDeatilInfo();
        if (info != null) {
            String myEmail = info.getWorkEmail();
            if (myEmail != null && !myEmail.equals("")) {
                VisitingReportRequestObject.EmailList email = emailData.new EmailList();
                email.setEmail(myEmail);
                email.setDataId("");
                emailLists.add(email);
            }
        }
        requestData.setEmailList(emailLists.toArray(new VisitingReportRequestObject.EmailList[emailLists.size()]));
        //巡店主体数据
        BVisitingRequestData.BVisitData BVisitData = requestData.new BVisitData();
        List<BVisitingRequestData.BVisitData.IssuesData> dataList = new LinkedList<>();
        List<BVisitingRequestData.CategoryPoint> categoryPoints = new LinkedList<>();
        BVisitingRequestData.CategoryPoint point;
        // Each category adds a name and point entry to categoryPoints, which keeps the same order
        // as the categories.
        for (BVisitData.BVisitCategory bVisitCategory : mBVisitData.getbVisitCategories()) {
            point = requestData.new CategoryPoint();
            point.setCategoryName(bVisitCategory.getCategoryName());
            point.setCategoryPoint(bVisitCategory.getPoint());
            categoryPoints.add(point);
            for (BVisitData.BVisitCategory.BVisitItem bVisitItem : bVisitCategory.getbVisitItems()) {
                BVisitingRequestData.BVisitData.IssuesData issuesData = BVisitData.new IssuesData();
                issuesData.setCategoryName(bVisitCategory.getCategoryName());
                issuesData.setCategoryId(bVisitCategory.getCategoryId());
                issuesData.setItemId(bVisitItem.getStrItemId());
                issuesData.setItemDesc(bVisitItem.getStrItemDesc());
                issuesData.setItemTitle(bVisitItem.getStrItemTitle());
                // The score field holds the mark's own number, not a point value.
                issuesData.setScore("" + bVisitItem.getBvisitmark().getnInt());
                // The weight follows the mark: YES sends the item's max score, NO its min score,
                // and NONE its configured weight.
                switch (bVisitItem.getBvisitmark()) {
                    case BVISITMARK_YES:
                        issuesData.setWeight(bVisitItem.getMaxScore());
                        break;
                    case BVISITMARK_NO:
                        issuesData.setWeight(bVisitItem.getMinScore());
                        break;
                    case BVISITMARK_NONE:
                        issuesData.setWeight(bVisitItem.getWeight());
                        break;
                }

                dataList.add(issuesData);
            }

        }
        // Issue entries are nested in the visit-data object and attached, together with the
        // category point list, before sending.
        BVisitData.setIssuesData(dataList.toArray(new BVisitingRequestData.BVisitData.IssuesData[0]));
        requestData.setBVisitData(BVisitData);
        requestData.setPointList(categoryPoints.toArray(new BVisitingRequestData.CategoryPoint[0]));
        previewDateRequest(requestData, 0);
    }

    /**
     * Posts the preview request and renders the reply. The index picks the endpoint: 0 for old
     * templates, anything else for new ones. Before rendering, each category's issue count is
     * rebuilt from mBVisitData, matched by category id.
     */
    private void previewDateRequest(BVisitingRequestData data, int index) {
        Call<CheckListReportBean> reportBeanCall = null;
        if (index == 0) {
            reportBeanCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                    .submitOldTemplatePreview(data);
        } else {
            reportBeanCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                    .submitNewTemplatePreview(data);
        }

        String gsonStr = new Gson().toJson(data);

        reportBeanCall.enqueue(new RPlusCallBack<CheckListReportBean>() {
            @Override
            public void onResponse(Call<CheckListReportBean> call, Response<CheckListReportBean> response) {
                super.onResponse(call, response);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    CheckListReportBean bean = response.body();
                    if (bean != null) {
                        // The reply's own template flag, not the request index, decides how the
                        // counts and the header are built.
                        isNewTemplate = bean.isNewTemplate();
                        List<BVQCateListBean> listBeans = bean.getBVQCateList();
                        if (isNewTemplate) {

                            //统计每个分类的问题数
                            if (listBeans != null && listBeans.size() > 0) {
                                for (BVQCateListBean bvqCateListBean : listBeans) {
                                    for (BVisitData.BVisitCategory bVisitCategory : mBVisitData.getbVisitCategories()) {
                                        if (bvqCateListBean.getQuestCateId() != null && bvqCateListBean.getQuestCateId().equals(bVisitCategory.getCategoryId())) {
                                            int count = 0;
                                            BVisitData.BVisitCategory.BVisitItem[] bVisitItems = bVisitCategory.getbVisitItems();
                                            for (BVisitData.BVisitCategory.BVisitItem bVisitItem : bVisitItems) {
                                                boolean hasQuestion = false;
                                                // hasQuestion can become true only for items marked
                                                // YES.
                                                if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                                                    List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> configScores = bVisitItem.getItemScoreLevels();
                                                    String newScore = bVisitItem.getNewScore();
                                                    int type = bVisitItem.getScoreType();
                                                    // Type 3 compares the entered number with the item's
                                                    // max score, parsing it as a float when it has a
                                                    // decimal point. Example: max 10 and entry "7.5"
                                                    // counts as having a question. Text that cannot be
                                                    // parsed leaves hasQuestion false.
                                                    if (type == 3) {
                                                        if (newScore != null) {
                                                            try {
                                                                if (newScore.contains(".")) {
                                                                    if (bVisitItem.getMaxScore() > Float.parseFloat(newScore)) {
                                                                        hasQuestion = true;
                                                                    }
                                                                } else {
                                                                    if (bVisitItem.getMaxScore() > Integer.parseInt(newScore)) {
                                                                        hasQuestion = true;
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } else if (type == 1) {
                                                        if (configScores != null && newScore != null && !newScore.equals("")) {
                                                            int index = Integer.parseInt(newScore);
                                                            double minScore = 0;
                                                            double maxScore = 0;
                                                            for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean scoreLevelsBean : configScores) {
                                                                if ((configScores.indexOf(scoreLevelsBean)) == 0) {
                                                                    maxScore = scoreLevelsBean.getScore();
                                                                } else {
                                                                    maxScore = Math.max(maxScore, scoreLevelsBean.getScore());
                                                                }
                                                                if (scoreLevelsBean.getLevel() == index) {
                                                                    minScore = scoreLevelsBean.getScore();
                                                                }
                                                            }
                                                            if (maxScore > minScore) {
                                                                hasQuestion = true;
                                                            }
                                                        }
                                                    } else if (type == 2) {
                                                        String newSelectIndex = bVisitItem.getNewSelectIndex();
                                                        if (newSelectIndex != null && !newSelectIndex.equals("") && configScores != null) {
                                                            int index = Integer.parseInt(newSelectIndex);
                                                            double minScore = 0;
                                                            double maxScore = 0;
                                                            for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean scoreLevelsBean : configScores) {
                                                                if ((configScores.indexOf(scoreLevelsBean)) == 0) {
                                                                    maxScore = scoreLevelsBean.getScore();
                                                                } else {
                                                                    maxScore = Math.max(maxScore, scoreLevelsBean.getScore());
                                                                }
                                                                if (scoreLevelsBean.getLevel() == index) {
                                                                    minScore = scoreLevelsBean.getScore();
                                                                }
                                                            }
                                                            if (maxScore > minScore) {
                                                                hasQuestion = true;
                                                            }

                                                        }
                                                    }
                                                }
                                                // The number added is the size of the item's issues
                                                // list, not 1 per item.
                                                if (bVisitItem.getIssues() != null) {
                                                    if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_NO || hasQuestion) {
                                                        count += bVisitItem.getIssues() != null ? bVisitItem.getIssues().size() : 0;
                                                    }
                                                }
                                            }
                                            bvqCateListBean.setIssueCount(count);
                                        }
                                    }
                                }
                            }

                            // The render reads the counts set above through chartMessage's issue
                            // totals and rows.
                            setRequestDataNew(bean);
                        } else {

                            // Old templates count every item's issues, whatever its mark or score.
                            if (listBeans != null && listBeans.size() > 0) {
                                for (BVQCateListBean bvqCateListBean : listBeans) {
                                    for (BVisitData.BVisitCategory bVisitCategory : mBVisitData.getbVisitCategories()) {
                                        if (bvqCateListBean.getQuestCateId() != null && bvqCateListBean.getQuestCateId().equals(bVisitCategory.getCategoryId())) {
                                            int count = 0;
                                            BVisitData.BVisitCategory.BVisitItem[] bVisitItems = bVisitCategory.getbVisitItems();
                                            for (BVisitData.BVisitCategory.BVisitItem bVisitItem : bVisitItems) {
                                                count += bVisitItem.getIssues() != null ? bVisitItem.getIssues().size() : 0;
                                            }
                                            bvqCateListBean.setIssueCount(count);
                                        }
                                    }
                                }
                            }

                            setRequestData(bean);
                        }
                    }

                } else if (response.errorBody() != null) {
                    try {
                        ToastUtil.showShortToast(CheckListReportNewActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Dismissed after either branch, including non-200 codes without an error body.
                mDialog.dismiss();
            }

            @Override
            public void onFailure(Call<CheckListReportBean> call, Throwable t) {
                super.onFailure(call, t);
                // Unlike requestData, this path does not check for a cancelled call, since the
                // preview call is never stored or cancelled.
                ToastUtil.showShortToast(CheckListReportNewActivity.this, t.getMessage());
                mDialog.dismiss();
            }
        });
    }

    /**
     * 确认报告
     */
    final void confirmApproval() {
        mDialog.show();
        ConfirmApproval confirmApproval = new ConfirmApproval();
        List<ConfirmApproval.BVReportDataBean> confirmList = new ArrayList<>();
        ConfirmApproval.BVReportDataBean reportData = new ConfirmApproval.BVReportDataBean();
        //设置状态
        reportData.setVerifyStatus(1);
        reportData.setBoutiqueVisitId(reportBean.getBoutiqueVisitId());
        confirmList.add(reportData);
        confirmApproval.setBVReportData(confirmList);
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .confirmApproval(confirmApproval)
                .enqueue(new RPlusCallBack<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        // The dialog is dismissed before the code check, so requestData below can
                        // show it again for the reload.
                        mDialog.dismiss();
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            approval_ll.setVisibility(View.GONE);

                            // requestData is asynchronous, so the reportBean read below is still
                            // the report that was just confirmed, not the reloaded one.
                            requestData();
                            List<BVQCateListBean> listBeans = reportBean.getBVQCateList();
                            if (listBeans != null && listBeans.size() > 0) {
                                int count = getIssueCount(listBeans);
                                // Tasks are created only when the report has categories. The flag
                                // tells whether any issues exist; for example, a total of 0 passes
                                // false.
                                CheckSubmitUtil.createTask(CheckListReportNewActivity.this, reportBean.getBoutiqueVisitId(), count > 0, reportBean.isAssigneTask(), 1);
                            }
                        } else if (response.errorBody() != null) {
                            try {
                                ToastUtil.showShortToast(CheckListReportNewActivity.this, response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Computes each category's score fraction and updates the issue rows, bar chart and radar
     * chart from the report's categories, setting their visibility. It returns the same list,
     * which is null or empty when there is nothing to chart.
     */
    private List<BVQCateListBean> chartMessage(CheckListReportBean reportBean) {
        List<BVQCateListBean> cateListBeans = reportBean.getBVQCateList();
        if (cateListBeans != null && cateListBeans.size() > 0) {
            int size = cateListBeans.size();

            // The maximum scales each issue row's progress bar; the total goes into the header
            // count.
            int maxIssueCount = getMaxIssueCount(cateListBeans);
            int relIssueCount = getIssueCount(cateListBeans);

            tvIssueNumCount.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.text_report_issue_num) + ":" + relIssueCount));
            // Old rows are removed so a reload after confirming does not duplicate them.
            layoutIssueContent.removeAllViews();

            // type records the sign pattern of the fractions: -1 if all are zero, 0 if only
            // positives appear, 1 if only negatives appear, and 2 once both have appeared. Zeros
            // never change it.
            int type = -1;
            for (BVQCateListBean bvqCateListBean : cateListBeans) {
                // For scoreDisplay 0 the fraction is score divided by the larger absolute value of
                // the min score and the category score. Example: score 8, category score 10, min
                // -5 gives 0.8. A zero divisor gives 0.
                double fraction = Math.max(Math.abs(bvqCateListBean.getMinScore()), Math.abs(bvqCateListBean.getCateScore()));
                double cateScore;
                if (bvqCateListBean.getScoreDisplay() == 0) {
                    if (fraction != 0) {
                        cateScore = bvqCateListBean.getScore() / fraction;
                    } else {
                        cateScore = 0;
                    }
                } else {
                    // Other display modes parse the percent text without "%" and multiply it by
                    // 0.01. Example: "85%" gives 0.85. Null or unparsable text gives 0.
                    String percent = bvqCateListBean.getPercent();
                    if (percent != null) {
                        percent = percent.replace("%", "");
                        try {
                            BigDecimal b2 = new BigDecimal(percent);
                            cateScore = b2.multiply(BigDecimal.valueOf(0.01)).doubleValue();

                        } catch (Exception e) {
                            cateScore = 0;
                        }

                    } else {
                        cateScore = 0;
                    }

                }

                bvqCateListBean.setScorePercent(cateScore);


                // Example: fractions 0.5 then -0.2 move type from -1 to 0 to 2, while two
                // negatives leave it at 1.
                if (cateScore > 0) {
                    if (type == -1) {
                        type = 0;
                    } else if (type == 1) {
                        type = 2;
                    }
                } else if (cateScore < 0) {
                    if (type == -1) {
                        type = 1;
                    } else if (type == 0) {
                        type = 2;
                    }
                }
            }

            // The chart arrays follow category order. Fractions become whole percents, so 0.856
            // becomes 85.
            int[] presents = new int[cateListBeans.size()];
            String[] names = new String[cateListBeans.size()];
            String[] topTexts = new String[cateListBeans.size()];
            String[] bottomTexts = new String[cateListBeans.size()];
            for (BVQCateListBean dataBean : cateListBeans) {
                int index = cateListBeans.indexOf(dataBean);
                int presentChanged = BigDecimal.valueOf(dataBean.getScorePercent()).multiply(BigDecimal.valueOf(100)).intValue();
                presents[index] = presentChanged;
                names[index] = dataBean.getCateName();

                // setShowAll is called for every category, so the value set for the last category
                // decides whether the chart shows lower texts.
                if (dataBean.isBothShowScore()) {
                    layoutChartView.setShowAll(true);
                    if (dataBean.getScoreDisplay() == 0) {
                        String percent = dataBean.getPercent();
                        if (dataBean.getPercent() == null) {
                            percent = "0%";
                        }

                        // A null percent shows as "0%" in any text built here.
                        topTexts[index] = DivideUtil.divide(dataBean.getScore()) + "/" + DivideUtil.divide(dataBean.getCateScore());
                        bottomTexts[index] = "(" + percent + ")";
                    } else {
                        String percent = dataBean.getPercent();
                        if (dataBean.getPercent() == null) {
                            percent = "0%";
                        }
                        topTexts[index] = percent;
                        bottomTexts[index] = "(" + DivideUtil.divide(dataBean.getScore()) + "/" + DivideUtil.divide(dataBean.getCateScore()) + ")";
                    }

                } else {

                    if (dataBean.getScoreDisplay() == 0) {
                        topTexts[index] = DivideUtil.divide(dataBean.getScore()) + "/" + DivideUtil.divide(dataBean.getCateScore());
                        layoutChartView.setShowAll(false);
                    } else if (dataBean.getScoreDisplay() == 2) {
                        String percent = dataBean.getPercent();
                        if (dataBean.getPercent() == null) {
                            percent = "0%";
                        }
                        topTexts[index] = percent;
                        bottomTexts[index] = "(" + DivideUtil.divide(dataBean.getScore()) + "/" + DivideUtil.divide(dataBean.getCateScore()) + ")";
                        layoutChartView.setShowAll(true);
                    } else {
                        topTexts[index] = dataBean.getPercent();
                        layoutChartView.setShowAll(false);
                    }
                }

                // A row is added only for a category with issues, and only when some category has
                // any. That also keeps the division below from using a zero or -1 maximum.
                if (maxIssueCount != -1 && maxIssueCount != 0 && dataBean.getIssueCount() != 0) {
                    View viewItem = LayoutInflater.from(this).inflate(R.layout.report_issue_num, null);
                    TextView cateName = (TextView) viewItem.findViewById(R.id.tv_cate_score);
                    ProgressBar progressBar = (ProgressBar) viewItem.findViewById(R.id.pb_task);
                    TextView issueCount = (TextView) viewItem.findViewById(R.id.tv_issue_num);
                    cateName.setText(dataBean.getCateName());
                    //个数/最大个数
                    progressBar.setProgress((int) (dataBean.getIssueCount() * 100d / maxIssueCount));
                    issueCount.setText(String.valueOf(dataBean.getIssueCount()));
                    layoutIssueContent.addView(viewItem);
                }
            }
            layoutChartView.setProgressArray(presents);
            layoutChartView.setAxisTextArray(names);
            layoutChartView.setProgressUpTextArray(topTexts);
            layoutChartView.setProgressDownTextArray(bottomTexts);
            layoutChartView.setProgressColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
            layoutChartView.setUpTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
            layoutChartView.setDownTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
            layoutChartView.setAxisTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_333333));


            // The radar uses only categories with scores shown, with titles cut to 20 characters
            // plus "..." and the same score texts as the bar chart.
            if (cateListBeans.size() > 0) {
                List<String> titles = new ArrayList<>();
                List<Double> percent = new ArrayList<>();
                List<String> percentTextList = new ArrayList<>();
                for (int i = 0; i < cateListBeans.size(); i++) {
                    if (cateListBeans.get(i).isShowScore()) {
                        String title = cateListBeans.get(i).getCateName();
                        if (title == null) {
                            title = "";
                        }
                        if (title.length() >= 20) {
                            title = title.substring(0, 20) + "...";
                        }
                        double p;
                        String percentText = null;

                        if (cateListBeans.get(i).isBothShowScore()) {
                            if (cateListBeans.get(i).getScoreDisplay() == 0) {
                                double score = cateListBeans.get(i).getScore();
                                double cateScore = cateListBeans.get(i).getCateScore();
                                String percent_ = cateListBeans.get(i).getPercent();
                                if (cateListBeans.get(i).getPercent() == null) {
                                    percent_ = "0%";
                                }

                                percentText = DivideUtil.divide(score) + "/" + DivideUtil.divide(cateScore) + "(" + percent_ + ")";
                            } else {

                                double score = cateListBeans.get(i).getScore();
                                double cateScore = cateListBeans.get(i).getCateScore();
                                String percent_ = cateListBeans.get(i).getPercent();
                                if (cateListBeans.get(i).getPercent() == null) {
                                    percent_ = "0%";
                                }

                                percentText = percent_ + "(" + DivideUtil.divide(score) + "/" + DivideUtil.divide(cateScore) + ")";
                            }
                        } else {
                            if (cateListBeans.get(i).getScoreDisplay() == 0) {
                                double score = cateListBeans.get(i).getScore();
                                double cateScore = cateListBeans.get(i).getCateScore();
                                percentText = DivideUtil.divide(score) + "/" + DivideUtil.divide(cateScore);
                            } else if (cateListBeans.get(i).getScoreDisplay() == 2) {
                                double score = cateListBeans.get(i).getScore();
                                double cateScore = cateListBeans.get(i).getCateScore();
                                String percent_ = cateListBeans.get(i).getPercent();
                                if (cateListBeans.get(i).getPercent() == null) {
                                    percent_ = "0%";
                                }
                                percentText = percent_ + "(" + DivideUtil.divide(score) + "/" + DivideUtil.divide(cateScore) + ")";

                            } else {
                                percentText = cateListBeans.get(i).getPercent();
                            }
                        }


                        // Values are shifted into a non-negative range by sign pattern. If only
                        // negatives appear, -0.3 maps to 70. If signs are mixed, the range
                        // -100..100 is halved into 0..100, so 0.5 maps to 75 and -0.5 to 25.
                        // Otherwise 0.5 maps to 50.
                        if (type == 1) {
                            p = cateListBeans.get(i).getScorePercent() * 100 + 100;
                        } else if (type == 2) {
                            p = (cateListBeans.get(i).getScorePercent() * 100 + 100) / 2;
                        } else {
                            p = cateListBeans.get(i).getScorePercent() * 100;
                        }
                        titles.add(title);
                        percent.add(p);
                        percentTextList.add(percentText);
                    }
                }

                // With fewer than 3 scored categories the radar and its toggle are hidden, leaving
                // the bar chart.
                if (titles.size() < 3) {
                    radar_view.setVisibility(View.GONE);
                    tv_right.setVisibility(View.INVISIBLE);
                } else {
                    tv_right.setVisibility(View.VISIBLE);
                    radar_view.setVisibility(View.VISIBLE);
                    // Progress text on the radar follows the report-level display mode, not each
                    // category's mode.
                    if (reportBean.getScoreDisplay() == 2) {
                        radar_view.setIsProgressShow(true);
                    } else {
                        radar_view.setIsProgressShow(false);
                    }
                    radar_view.setCount(titles.size());//设置需要展示的数据条数
                    radar_view.setTitles(titles);  //设置标题
                    radar_view.setProgressTextList(percentTextList);
                    radar_view.setData(percent);      //设置各数据的值
                    radar_view.setColor(1);        //设置颜色
                    radar_view.setNo(true);

                }

            }
            // When the report hides scores, the score line, both charts and the toggle are hidden,
            // whatever was decided above.
            if (!reportBean.isShowScore()) {
                tvStoreScore.setVisibility(View.GONE);
                layoutChartView.setVisibility(View.GONE);
                radar_view.setVisibility(View.GONE);
                tv_right.setVisibility(View.INVISIBLE);
            } else {
                // When the radar is not shown, the bar chart is shown instead.
                if (radar_view.getVisibility() == View.GONE) {
                    layoutChartView.setVisibility(View.VISIBLE);
                }
            }
            return cateListBeans;
        } else {
            // With no categories both charts and the toggle are hidden. The issue total and rows
            // keep their earlier content.
            layoutChartView.setVisibility(View.GONE);
            radar_view.setVisibility(View.GONE);
            tv_right.setVisibility(View.INVISIBLE);
            return cateListBeans;
        }
    }


    /**
     * 删除报告
     */
    final void deleteReport() {
        mDialog.show();
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .deleteReport(reportBean.getBoutiqueVisitId())
                .enqueue(new RPlusCallBack<BVReportDeleteBean>() {
                    @Override
                    public void onResponse(Call<BVReportDeleteBean> call, Response<BVReportDeleteBean> response) {
                        super.onResponse(call, response);
                        mDialog.dismiss();
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            BVReportDeleteBean delBean = response.body();
                            int type = delBean.getCode();
                            switch (type) {
                                case -1:
                                    ToastUtil.showLong(CheckListReportNewActivity.this, getString(com.syrevel.rpsdk.R.string.checklist_report_not_exist));
                                    break;
                                case 0:
                                    finish();
                                    break;
                                case 1:
                                    ToastUtil.showLong(CheckListReportNewActivity.this, getString(com.syrevel.rpsdk.R.string.checklist_delete_own));
                                    break;
                                case 2:
                                    ToastUtil.showLong(CheckListReportNewActivity.this, getString(com.syrevel.rpsdk.R.string.checklist_domain_not_allow));
                                    break;
                                // Code 3 puts the server's day count into the formatted message.
                                case 3:
                                    ToastUtil.showLong(CheckListReportNewActivity.this, com.zenvovio.retailplus.net.Tool.format(getString(com.syrevel.rpsdk.R.string.mine_report_delete_toast), delBean.getDay() + ""));
                                    break;
                                default:
                                    break;
                            }
                        } else if (response.errorBody() != null) {
                            try {
                                ToastUtil.showShortToast(CheckListReportNewActivity.this, response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BVReportDeleteBean> call, Throwable t) {
                        super.onFailure(call, t);
                        mDialog.dismiss();
                    }
                });

    }

    /**
     * 是否显示商店属性字段
     */
    public class StoreFiledHandler extends Handler {
        private final WeakReference<Activity> mStoreInfoActivity;

        StoreFiledHandler(Activity activity) {
            mStoreInfoActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the handler stop once the activity has been collected.
            Activity activity = mStoreInfoActivity.get();
            if (activity == null) return;
            // Only message 0 is handled. Other messages, or a payload that parses to null, return
            // before otherRequest, so no report request is made.
            if (msg.what == 0) {
                String data = (String) msg.getData().get("Data");
                Gson gson = new Gson();
                List<FiledSettingModel> mFiledSettingModels = gson.fromJson(data, new TypeToken<List<FiledSettingModel>>() {
                }.getType());
                if (mFiledSettingModels == null) {
                    return;
                }
                // Only the StoreAddress and StorePhone settings are applied; other field names are
                // ignored.
                for (FiledSettingModel model : mFiledSettingModels) {
                    if ("StoreAddress".equals(model.getFieldName())) {
                        showMsgView(model.getShowStatus(), tvStoreAddress);
                    } else if ("StorePhone".equals(model.getFieldName())) {
                        showMsgView(model.getShowStatus(), tvPhoneName);
                    }
                }
                // The request starts only after the settings are applied, so the header text is
                // set on views whose visibility is already decided.
                otherRequest();
            }
        }

        /**
         * Status 0 shows the view, status 1 hides it, and any other value leaves it unchanged.
         */
        private void showMsgView(int showStatus, View view) {
            if (showStatus == 0) {
                view.setVisibility(View.VISIBLE);
            } else if (showStatus == 1) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In preview mode the store id comes from the visit data; otherwise it comes from the loaded
     * report.
     */
    public String getStoreId() {
        if (mBVisitData != null)
            return mBVisitData.getStoreId();
        else
            return reportBean.getStoreId();
    }
}
