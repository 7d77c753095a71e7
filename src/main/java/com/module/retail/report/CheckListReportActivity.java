/*
 * Shows the report for one store visit: the visit id arrives as an intent extra, one network call
 * fetches the report, and the result fills a header view above a three-level expandable list.
 * onCreate wires views, adapter and header first, then either requests the report at once or first
 * loads field display settings through StoreFiledHandler, which shows or hides the address and
 * phone lines before requesting. setRequestData fills the header texts and builds one score bar
 * per category, plus an issue bar for each category that has issues. It then rebuilds
 * reportListData, the list the adapter shares, from the category tree. The pending call is kept so
 * onDestroy can cancel it.
 */
package com.module.retail.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.module.retail.Tools;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.DisplayUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 巡店计划获取报表
 */
public class CheckListReportActivity extends BaseActivity implements ActivityInterface {

    private RecyclerView mRecyclerView;

    /**
     * 表头
     */
    private TextView tvStoreName;//门店名称
    private TextView tvUserName;//用户名称
    private TextView tvReportTime;//上报时间
    private TextView tvConfirmName;//审核人
    private TextView tvPhoneName;// 电话
    private TextView tvStoreAddress;//地址
    private TextView tvStoreScore;//分数
    private LinearLayout layoutContent;//柱状图
    private HorizontalScrollView layoutChartView;//柱状图容器
    private CircleImageView ivPhotoImage;//门店图片
    private TextView tvIssueNumCount;//问题数量
    private LinearLayout layoutIssueContent;//问题数量柱状图
    private TextView tvGeneralComment;//总体点评


    private TextView mTvCancel;
    private TextView mTvTitle;

    /**
     * Read from the "BoutiqueVisitId" extra in initData; it stays null when the screen is opened
     * through start(Context), and is passed unchanged to getBVInfo.
     */
    private String mBoutiqueVisitId;//巡店Id

    private CheckListReportAdapter reportAdapter;

    /**
     * Kept so onDestroy can cancel a request that is still in flight; each requestData call
     * replaces it.
     */
    private Call<CheckListReportBean> checkReport;

    /**
     * Adapter数据
     */
    private List<MultiItemEntity> reportListData = new ArrayList<>();

    /**
     * Loading dialog built in findView, shown by requestData and dismissed by its callback.
     */
    private AppCompatDialog mDialog;

    /**
     * Opens the report without a visit id, so the later request is made with a null id.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CheckListReportActivity.class);
        context.startActivity(starter);
    }

    /**
     * Stores the visit id under "BoutiqueVisitId", the same key initData reads back.
     */
    public static void start(Context context, String boutiqueVisitId) {
        Intent starter = new Intent(context, CheckListReportActivity.class);
        starter.putExtra("BoutiqueVisitId", boutiqueVisitId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_report);

        // findView must run before initData, which sets the adapter on mRecyclerView, and both
        // must run before requestData, which shows mDialog and writes into the header views.
        findView();
        initData();
        addAction();

        // When field settings are already available the report is fetched now; otherwise
        // StoreFiledHandler receives the settings, applies them to the address and phone lines and
        // only then calls requestData.
        if (FiledSetting.hasRight()) {
            requestData();
        } else {
            FiledSetting.getFieldSetting(new StoreFiledHandler(CheckListReportActivity.this));
        }
    }

    private View headerView;

    /**
     * 初始化HeaderView
     */
    private void initHeaderView() {
        // Inflated with no parent so the adapter can add it as its header; every header field
        // comes from this view, not the activity layout, so they are null until this runs.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_check_list_report_header, null);
        ivPhotoImage = headerView.findViewById(R.id.iv_photo);
        tvStoreName = headerView.findViewById(R.id.tv_store_name);
        tvUserName = headerView.findViewById(R.id.tv_user_name);
        tvReportTime = headerView.findViewById(R.id.tv_report_time);
        tvConfirmName = headerView.findViewById(R.id.tv_confirm_name);
        tvPhoneName = headerView.findViewById(R.id.tv_phone_name);
        tvStoreAddress = headerView.findViewById(R.id.tv_store_address);
        tvStoreScore = headerView.findViewById(R.id.tv_store_score);
        layoutContent = headerView.findViewById(R.id.layout_content);
        tvIssueNumCount = headerView.findViewById(R.id.tv_issue_num);
        layoutIssueContent = headerView.findViewById(R.id.layout_issue_content);
        tvGeneralComment = headerView.findViewById(R.id.tv_general_comment_text);
        layoutChartView = headerView.findViewById(R.id.layout_chart_view);
    }

    /**
     * 处理数据
     * 将数据放进对应的adapter格式的返回数据中去
     *
     * @param bvqCateList 返回数据
     * @return
     */
    private List<MultiItemEntity> generateReportData(List<BVQCateListBean> bvqCateList) {
        // Turns the response into the tree the adapter expands: each category gets its detail rows
        // as sub items, and each detail row gets exactly one BVIssueInfoBean copied from it,
        // carrying its description and issue list. Only categories go into the returned list;
        // deeper rows appear when expandAll or a tap expands them.
        List<MultiItemEntity> list = new ArrayList<>();

        for (BVQCateListBean bvqCateListBean : bvqCateList) {
            // Expects a non-null detail list in every category; with two categories of three
            // details each, the result holds two entries and six detail sub items in all.
            for (BVDetailListBean bvDetailListBean : bvqCateListBean.getBVDetailList()) {
                BVIssueInfoBean bvIssueInfoBean = new BVIssueInfoBean();
                bvIssueInfoBean.setBoutiqueVisitDetailId(bvDetailListBean.getBoutiqueVisitDetailId());
                bvIssueInfoBean.setBoutiqueVisitId(bvDetailListBean.getBoutiqueVisitId());
                bvIssueInfoBean.setQuestionnaireId(bvDetailListBean.getQuestionnaireId());
                bvIssueInfoBean.setQuestCateId(bvDetailListBean.getQuestCateId());
                bvIssueInfoBean.setQuestionnaireTitle(bvDetailListBean.getQuestionnaireTitle());
                bvIssueInfoBean.setQuestionnaireDesc(bvDetailListBean.getQuestionnaireDesc());
                bvIssueInfoBean.setOwnerId(bvDetailListBean.getOwnerId());
                bvIssueInfoBean.setScore(bvDetailListBean.getScore());
                bvIssueInfoBean.setWeight(bvDetailListBean.getWeight());
                bvIssueInfoBean.setQualifiedScore(bvDetailListBean.getQualifiedScore());
                bvIssueInfoBean.setUnqualifiedScore(bvDetailListBean.getUnqualifiedScore());
                bvIssueInfoBean.setIsStandard(bvDetailListBean.getIsStandard());
                bvIssueInfoBean.setAddDate(bvDetailListBean.getAddDate());
                bvIssueInfoBean.setBVIssueList(bvDetailListBean.getBVIssueList());
                bvDetailListBean.addSubItem(bvIssueInfoBean);
                bvqCateListBean.addSubItem(bvDetailListBean);
            }
            list.add(bvqCateListBean);
        }

        return list;
    }

    /**
     * 获取数据
     * 并将数据设置在页面上
     */
    private void requestData() {
        // Every path of the callback below dismisses this dialog, whether the call succeeds,
        // returns an error code or fails, except a call cancelled as the screen closes.
        mDialog.show();

        // A new service and call are created on each request, and the call is stored in
        // checkReport for onDestroy.
        RPlusApiService apiService = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class);
        checkReport = apiService.getBVInfo(mBoutiqueVisitId);
        checkReport.enqueue(new RPlusCallBack<CheckListReportBean>() {
            @Override
            public void onResponse(Call<CheckListReportBean> call, Response<CheckListReportBean> response) {
                super.onResponse(call, response);
                // Only HTTP 200 with a non-null body updates the screen; any other code shows the
                // error body text as a toast when there is one.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    CheckListReportBean reportBean = response.body();
                    if (null != reportBean) {
                        setRequestData(reportBean);
                    }

                } else {
                    if (null != response.errorBody()) {
                        try {
                            // Reading the error body can throw IOException; it is only printed,
                            // and the dialog is still dismissed below.
                            ToastUtil.showShortToast(CheckListReportActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mDialog.dismiss();
            }

            @Override
            public void onFailure(Call<CheckListReportBean> call, Throwable t) {
                super.onFailure(call, t);
                // A call cancelled in onDestroy ends here and returns before using the toast or
                // dialog of a closing screen.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(CheckListReportActivity.this, t.getMessage());
                mDialog.dismiss();
            }
        });

    }

    /**
     * 设置页面数据
     *
     * @param data 网络请求数据
     */
    private void setRequestData(CheckListReportBean data) {

        // Joins code and name with a hyphen, e.g. "S01-Main"; a null code or name appears as the
        // text "null".
        tvStoreName.setText(String.valueOf(data.getStoreCode() + "-" + data.getStoreName()));
        tvUserName.setText(data.getUserName());
        tvUserName.setTextColor(Tools.getRankColor(this, data.getRank()));
        tvReportTime.setText(Tools.formatTime(data.getAddDate()));
        // Each labelled line keeps its label and colon even when the value is empty, so the line
        // never disappears for lack of data.
        if (!TextUtils.isEmpty(data.getVerifyUserName())) {
            tvConfirmName.setText(String.valueOf(getString(R.string.Reviewer) + ":" + data.getVerifyUserName()));
        } else {
            tvConfirmName.setText(String.valueOf(getString(R.string.Reviewer) + ":"));
        }

        if (!TextUtils.isEmpty(data.getStorePhone())) {
            tvPhoneName.setText(String.valueOf(getString(R.string.phone_number_colon) + ":" + data.getStorePhone()));
        } else {
            tvPhoneName.setText(String.valueOf(getString(R.string.phone_number_colon) + ":"));
        }

        if (!TextUtils.isEmpty(data.getStoreAddress())) {
            tvStoreAddress.setText(String.valueOf(getString(R.string.address_colon) + ":" + data.getStoreAddress()));
        } else {
            tvStoreAddress.setText(String.valueOf(getString(R.string.address_colon) + ":"));
        }

        // A scoreDisplay of 0 shows the raw score; any other value shows the percent from the
        // response. The same choice is made again for each category bar below.
        if (data.getScoreDisplay() == 0) {
            tvStoreScore.setText(String.valueOf(getString(R.string.text_report_store_score) + ":" + data.getScore()));
        } else {
            tvStoreScore.setText(String.valueOf(getString(R.string.text_report_store_score) + ":" + data.getPercent()));
        }
        mTvTitle.setText(data.getTemplateName());

        /**
         * 门店图片
         */
        if (data.getStoreThumb() != null && !"".equals(data.getStoreThumb()) && data.getStoreThumb().length() > 6) {

            // Needs more than six characters so both substrings are valid. Drops the last six
            // characters, keeps the last four and puts "_1" between them, so "store_0.jpg" becomes
            // "store_1.jpg". Picasso shows the default store icon while loading and on failure.
            String url = data.getStoreThumb().substring(0, data.getStoreThumb().length() - 6) + "_1" + data.getStoreThumb().substring(data.getStoreThumb().length() - 4);
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.icon_bm_default_store)
                    .error(R.drawable.icon_bm_default_store)
                    .into(ivPhotoImage);
        } else {
            ivPhotoImage.setImageResource(R.drawable.icon_bm_default_store);
        }

        /**
         * 总体点评
         */
        tvGeneralComment.setText(data.getRemark());

        // Charts and list are skipped when the response has no categories; the header texts above
        // are still set.
        List<BVQCateListBean> bvqCateList = data.getBVQCateList();
        if (null != bvqCateList && bvqCateList.size() > 0) {
            int size = bvqCateList.size();//容器个数
            // maxCount scales the issue bars, so the category with the most issues fills its bar.
            int maxCount = getMaxIssueCount(bvqCateList);//最多问题的一个
            int issueCount = getIssueCount(bvqCateList);//问题总个数
            tvIssueNumCount.setText(String.valueOf(getString(R.string.text_report_issue_num) + ":" + issueCount));
            for (BVQCateListBean bvQCateListBean : bvqCateList) {
                // Inflated against layoutContent with attachToRoot false so the root receives
                // LinearLayout.LayoutParams, which the cast below depends on.
                View chartView = LayoutInflater.from(this).inflate(R.layout.report_chart_layout, layoutContent, false);
                ConstraintLayout constraintLayout = chartView.findViewById(R.id.root_layout);
                // With one to three categories each bar gets an equal share of the screen width
                // minus 36dp: 1080px at density 3 leaves 1080-108=972px, so three bars get 324px
                // each. With four or more, bars keep their layout width and the horizontal scroll
                // view scrolls.
                if (size < 4) {//设置平均宽度，填充容器宽度,2、3
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) constraintLayout.getLayoutParams();
                    layoutParams.width = (DisplayUtil.getScreenWidthPx(CheckListReportActivity.this) - DisplayUtil.dip2px(CheckListReportActivity.this, 36)) / size;
                    constraintLayout.setLayoutParams(layoutParams);
                }
                TextView tvCateScore = chartView.findViewById(R.id.tv_cate_score);
                if (data.getScoreDisplay() == 0) {
                    tvCateScore.setText(String.valueOf(bvQCateListBean.getScore() + "/" + bvQCateListBean.getCateScore()));
                } else {
                    tvCateScore.setText(bvQCateListBean.getPercent());
                }
                TextView tvCateName = chartView.findViewById(R.id.tv_cate_name);
                tvCateName.setText(bvQCateListBean.getCateName());
                View viewLine = chartView.findViewById(R.id.view_line);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewLine.getLayoutParams();
                int chartHeight = DisplayUtil.dip2px(CheckListReportActivity.this, 100);

                // Bar height is the score share of 100dp: score 8 of cateScore 10 at density 3
                // gives 300*0.8=240px. A zero score or zero cateScore gives a 1dp bar, which also
                // avoids dividing by zero.
                if (bvQCateListBean.getCateScore() != 0 && bvQCateListBean.getScore() != 0) {
                    layoutParams.height = (int) (chartHeight * (1.0 * bvQCateListBean.getScore() / bvQCateListBean.getCateScore()));
                } else {
                    layoutParams.height = DisplayUtil.dip2px(CheckListReportActivity.this, 1);
                }
                layoutContent.addView(chartView);


                /**
                 * 如果问题为0，则问题图表不显示
                 */
                if (maxCount == -1 || maxCount == 0 || bvQCateListBean.getIssueCount() == 0) {
                    // A report whose largest issue count is 0, or a category with no issues, gets
                    // no issue bar, so maxCount 0 is never used as a divisor.
                    continue;
                }

                /**
                 * 问题总数图表
                 */
                View chartQuestionView = LayoutInflater.from(this).inflate(R.layout.report_issue_num, null);
                TextView tvIssueCateName = chartQuestionView.findViewById(R.id.tv_cate_score);
                viewLine.setLayoutParams(layoutParams);
                tvIssueCateName.setText(bvQCateListBean.getCateName());
                ProgressBar pbTask = chartQuestionView.findViewById(R.id.pb_task);
                // Progress is the percent of the largest category's issue count: 3 issues with
                // maxCount 4 gives 75, and the largest category gives 100.
                int issueNum = (int) (bvQCateListBean.getIssueCount() * 100.0 / maxCount);
                pbTask.setProgress(issueNum);
                // This local shadows the header field of the same name and only labels this
                // category's bar.
                TextView tvIssueNumCount = chartQuestionView.findViewById(R.id.tv_issue_num);
                tvIssueNumCount.setText(String.valueOf(bvQCateListBean.getIssueCount()));
                layoutIssueContent.addView(chartQuestionView);
            }

            // isShowScore shows or hides the store score line and the whole score chart together;
            // the issue chart is not affected.
            if (data.isShowScore()) {
                tvStoreScore.setVisibility(View.VISIBLE);
                layoutChartView.setVisibility(View.VISIBLE);
            } else {
                tvStoreScore.setVisibility(View.GONE);
                layoutChartView.setVisibility(View.GONE);
            }


        }
        /**
         * 网络请求回来的树状表json数据转为树状图
         */
        if (null == bvqCateList || bvqCateList.size() <= 0) {
            return;
        }

        // Cleared first so a repeated request replaces rows instead of appending; reportListData
        // is the list the adapter was built on, so notifyDataSetChanged is enough for it to see
        // the new tree.
        if (reportListData.size() > 0) {
            reportListData.clear();
        }
        reportListData.addAll(generateReportData(bvqCateList));
        reportAdapter.notifyDataSetChanged();
        // Expands every level, so each category and its questions start fully open.
        reportAdapter.expandAll();
    }

    /**
     * 获取问题最多的数量
     *
     * @param bvQCateList 目录
     * @return
     */
    private int getMaxIssueCount(List<BVQCateListBean> bvQCateList) {
        // Starts at -1, so an empty list returns -1; otherwise it is the largest issue count,
        // which is 0 when no category has issues.
        int max = -1;
        for (BVQCateListBean bvQCateListBean : bvQCateList) {
            if (max < bvQCateListBean.getIssueCount()) {
                max = bvQCateListBean.getIssueCount();
            }
        }

        return max;
    }

    /**
     * 获取问题总和
     *
     * @param bvQCateList 目录
     * @return
     */
    private int getIssueCount(List<BVQCateListBean> bvQCateList) {
        // Sum of every category's issue count, e.g. 2, 0 and 5 give 7, shown as the header total.
        int sum = 0;

        for (BVQCateListBean bvQCateListBean : bvQCateList) {
            sum = sum + bvQCateListBean.getIssueCount();
        }
        return sum;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling an enqueued Retrofit call makes onFailure run with isCanceled true, which
        // returns without touching the dialog.
        if (checkReport != null && !checkReport.isCanceled()) {
            checkReport.cancel();
        }
    }

    @Override
    public void findView() {
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvTitle = findViewById(R.id.tv_title);
        mRecyclerView = findViewById(R.id.recycler_view);
        mDialog = DialogUtils.loadingDialog(CheckListReportActivity.this);
    }

    @Override
    public void initData() {
        //初始化Adapter
        reportAdapter = new CheckListReportAdapter(reportListData);
        // The header must be inflated before addHeaderView; the adapter holds reportListData
        // itself, which setRequestData later fills.
        initHeaderView();//HeaderView
        reportAdapter.addHeaderView(headerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CheckListReportActivity.this);
        mRecyclerView.setAdapter(reportAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mBoutiqueVisitId = getIntent().getStringExtra("BoutiqueVisitId");
    }

    @Override
    public void addAction() {
        mTvCancel.setOnClickListener(v -> finish());

    }

    /**
     * 处理门店字段显示设置
     */
    public static class StoreFiledHandler extends Handler {
        /**
         * Weak reference so a message still queued after the screen closes does not keep the
         * activity alive.
         */
        private final WeakReference<CheckListReportActivity> mStoreInfoActivity;

        StoreFiledHandler(CheckListReportActivity activity) {
            mStoreInfoActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // The message is dropped if the activity has already been collected or is finishing.
            CheckListReportActivity activity = mStoreInfoActivity.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Only what 0 carries settings, as a JSON array of FiledSettingModel under the "Data"
            // key. Any other message, or JSON that parses to null, leaves the report unrequested.
            if (msg.what == 0) {
                String json = (String) msg.getData().get("Data");

                Gson gson = new Gson();
                List<FiledSettingModel> list = gson.fromJson(json,
                        new TypeToken<List<FiledSettingModel>>() {
                        }.getType());
                if (list != null) {
                    for (FiledSettingModel model : list) {
                        // Only StoreAddress and StorePhone are acted on; other field names are
                        // ignored.
                        if ("StoreAddress".equals(model.getFieldName())) {
                            showMsgView(model.getShowStatus(), activity.tvStoreAddress);
                        } else if ("StorePhone".equals(model.getFieldName())) {
                            showMsgView(model.getShowStatus(), activity.tvPhoneName);
                        }
                    }
                    activity.requestData();
                }
            }

        }

        /**
         * @param showStatus
         * @Description 控制view的显示与隐藏
         */
        private void showMsgView(int showStatus, View view) {
            // Status 0 shows the view and 1 hides it with GONE; any other status leaves its
            // visibility as it was.
            if (showStatus == 0) {
                view.setVisibility(View.VISIBLE);
            } else if (showStatus == 1) {
                view.setVisibility(View.GONE);
            }
        }
    }


}
