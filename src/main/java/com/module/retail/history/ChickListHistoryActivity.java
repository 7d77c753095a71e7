/*
 * Shows a store's issue history as two horizontal strips of visit times, one for the current
 * period and one for earlier visits, plus the issues of whichever time is selected. onCreate finds
 * the views, reads the intent extras and registers the listeners. The history request starts from
 * onAttachedToWindow, after the header text and strip visibility are chosen from mLockTaskType. A
 * loaded history auto-selects the first current time, and every selection fetches that visit's
 * issues into mQuestionList. Both pending calls are cancelled in onDestroy.
 */
package com.module.retail.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.module.retail.CheckListQuestionDetailActivity;
import com.zenvovio.retailplus.net.ToastUtil;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChickListHistoryActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {
    private TextView tvClose;
    private TextView tvTitle, tvContent;
    private TextView tvCurrentProject, tvPreProject;
    private RecyclerView recyclerViewCurrent, recyclerViewPre, recyclerViewQuestionList;
    private ChickListHistoryTimeAdapter currentTimeAdapter, perTimeAdapter;
    private ChickListHistoryQuestionAdapter mQuestionAdapter;

    private List<HistoryTimeListBean> mCurrentTimeList = new ArrayList<>();
    private List<HistoryTimeListBean> mPerTimeList = new ArrayList<>();
    private List<HistoryQuestionBean> mQuestionList = new ArrayList<>();
    /**
     * Index of the checked chip in mCurrentTimeList, or -1 when that strip has no selection;
     * PerTimePosition plays the same role for mPerTimeList.
     */
    private int CurrentTimePosition = -1;
    private int PerTimePosition = -1;
    private String mStoreId = null;
    private String mProjectId = null, mQuestionnaireId = null;
    private View scroll_view;
    private View no_msg_rl;
    private boolean isNewTemplate;
    /**
     * initData overwrites this with the "LockTaskType" extra, so a missing extra leaves it null,
     * and null takes the two-strip branch in onAttachedToWindow.
     */
    private String mLockTaskType = "NormalTask";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chick_list_history);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        tvClose = (TextView) findViewById(R.id.tv_close);
        tvTitle = (TextView) findViewById(com.syrevel.rpsdk.R.id.tv_title);
        tvContent = (TextView) findViewById(com.pelrinex.salesreport.R.id.tv_content);
        tvCurrentProject = (TextView) findViewById(R.id.tv_current_project);
        tvPreProject = (TextView) findViewById(R.id.tv_pre_project);
        recyclerViewCurrent = (RecyclerView) findViewById(R.id.recycler_view_current);
        recyclerViewPre = (RecyclerView) findViewById(R.id.recycler_view_pre);
        recyclerViewQuestionList = (RecyclerView) findViewById(R.id.recycler_view_question_list);
        scroll_view = findViewById(R.id.scroll_view);
        no_msg_rl = findViewById(R.id.no_msg_rl);
    }

    @Override
    public void initData() {
        // Nested scrolling is turned off on all three lists so they do not scroll on their own
        // inside the outer scroll view.
        LinearLayoutManager currentManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewCurrent.setLayoutManager(currentManager);
        recyclerViewCurrent.setNestedScrollingEnabled(false);
        // Each adapter keeps the list object passed here, so the callbacks refill these lists with
        // clear and addAll instead of reassigning them; a new list object would never reach the
        // adapter.
        currentTimeAdapter = new ChickListHistoryTimeAdapter(mCurrentTimeList);
        recyclerViewCurrent.setAdapter(currentTimeAdapter);

        LinearLayoutManager preManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPre.setLayoutManager(preManager);
        recyclerViewPre.setNestedScrollingEnabled(false);
        perTimeAdapter = new ChickListHistoryTimeAdapter(mPerTimeList);
        recyclerViewPre.setAdapter(perTimeAdapter);

        LinearLayoutManager questionManager = new LinearLayoutManager(this);
        recyclerViewQuestionList.setLayoutManager(questionManager);
        recyclerViewQuestionList.setNestedScrollingEnabled(false);
        mQuestionAdapter = new ChickListHistoryQuestionAdapter(mQuestionList);
        recyclerViewQuestionList.setAdapter(mQuestionAdapter);

        // These three ids are the arguments of the history request.
        mStoreId = getIntent().getStringExtra("StoreId");
        mProjectId = getIntent().getStringExtra("ProjectId");
        mQuestionnaireId = getIntent().getStringExtra("QuestionnaireId");
        mLockTaskType = getIntent().getStringExtra("LockTaskType");

        String itemTitle = getIntent().getStringExtra("ItemTitle");
        String itemDesc = getIntent().getStringExtra("ItemDesc");
        // A missing "IsNewTemplate" extra counts as false.
        isNewTemplate = getIntent().getBooleanExtra("IsNewTemplate", false);
        tvTitle.setText(itemTitle);
        tvContent.setText(itemDesc);
    }

    @Override
    public void addAction() {
        tvClose.setOnClickListener(this);
        currentTimeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the chip that is already checked does nothing, which avoids a repeat request
            // for the same visit.
            if (CurrentTimePosition == position) {
                return;
            }
            HistoryTimeListBean timeListBean = mCurrentTimeList.get(position);
            timeListBean.setChecked(true);
            // The previous chip is unchecked only when there was one.
            if (CurrentTimePosition != -1) {
                mCurrentTimeList.get(CurrentTimePosition).setChecked(false);
            }
            currentTimeAdapter.notifyDataSetChanged();
            CurrentTimePosition = position;
            // Selecting a current time clears the earlier strip, so only one chip across both
            // strips stays checked. For example, with earlier chip 2 checked, tapping current chip
            // 1 unchecks every earlier chip, sets PerTimePosition to -1 and CurrentTimePosition to
            // 1, then requests chip 1's issues.
            if (PerTimePosition != -1) {
                PerTimePosition = -1;
                for (HistoryTimeListBean timeBean : mPerTimeList) {
                    timeBean.setChecked(false);
                }
                perTimeAdapter.notifyDataSetChanged();
            }
            requestQuestionList(timeListBean.getBoutiqueVisitDetailId());
        });
        // Mirror of the current-strip listener, with the roles of the two strips swapped.
        perTimeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (PerTimePosition == position) {
                return;
            }
            HistoryTimeListBean timeListBean = mPerTimeList.get(position);
            timeListBean.setChecked(true);
            if (PerTimePosition != -1) {
                mPerTimeList.get(PerTimePosition).setChecked(false);
            }
            perTimeAdapter.notifyDataSetChanged();
            PerTimePosition = position;
            if (CurrentTimePosition != -1) {
                CurrentTimePosition = -1;
                for (HistoryTimeListBean timeBean : mCurrentTimeList) {
                    timeBean.setChecked(false);
                }
                currentTimeAdapter.notifyDataSetChanged();
            }
            requestQuestionList(timeListBean.getBoutiqueVisitDetailId());
        });
        mQuestionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the detail screen with the issue id of the tapped row.
            CheckListQuestionDetailActivity.start(this, mQuestionAdapter.getData().get(position).getIssueId());
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // "NormalTask" hides the earlier strip and its label and uses the history title, while any
        // other value, null included, shows both strips.
        if ("NormalTask".equals(mLockTaskType)) {
            tvCurrentProject.setText(com.syrevel.rpsdk.R.string.text_check_plan_history_issue);
            tvPreProject.setVisibility(View.GONE);
            recyclerViewPre.setVisibility(View.GONE);
        } else {
            tvCurrentProject.setText(com.syrevel.rpsdk.R.string.text_check_plan_current_project);
            recyclerViewPre.setVisibility(View.VISIBLE);
            tvPreProject.setVisibility(View.VISIBLE);
        }
        // The request is made here rather than in onCreate, after the strip visibility has been
        // set.
        requestHistoryIssue();
    }

    /**
     * Kept so that onDestroy can cancel it; each history request overwrites it.
     */
    private Call<HistoryTimeBean> historyTimeCall;

    private void requestHistoryIssue() {
        historyTimeCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getHistoryQuestion(mStoreId, mQuestionnaireId, mProjectId, isNewTemplate);
        historyTimeCall.enqueue(new RPlusCallBack<HistoryTimeBean>() {
            @Override
            public void onResponse(Call<HistoryTimeBean> call, Response<HistoryTimeBean> response) {
                super.onResponse(call, response);
                // A non-200 code or a missing body leaves the lists and views as they were.
                if (response.code() == 200 && response.body() != null) {
                    if (mCurrentTimeList.size() > 0) {
                        mCurrentTimeList.clear();
                    }
                    if (mPerTimeList.size() > 0) {
                        mPerTimeList.clear();
                    }
                    if (response.body().getCurrentQuestionList() != null) {
                        mCurrentTimeList.addAll(response.body().getCurrentQuestionList());
                    }
                    if (response.body().getBeforeQuestionList() != null) {
                        mPerTimeList.addAll(response.body().getBeforeQuestionList());
                    }
                    // With both lists empty, the no-message layout replaces the scroll view.
                    if (mCurrentTimeList.size() == 0 && mPerTimeList.size() == 0) {
                        scroll_view.setVisibility(View.GONE);
                        no_msg_rl.setVisibility(View.VISIBLE);
                    } else {
                        scroll_view.setVisibility(View.VISIBLE);
                        no_msg_rl.setVisibility(View.GONE);
                        currentTimeAdapter.notifyDataSetChanged();
                        perTimeAdapter.notifyDataSetChanged();
                        recyclerViewCurrent.smoothScrollToPosition(0);
                        recyclerViewPre.smoothScrollToPosition(0);
                        // Only the current strip gets an automatic selection. When it is empty, no
                        // issues are requested until the user taps an earlier time.
                        if (mCurrentTimeList.size() > 0) {
                            HistoryTimeListBean timeListBean = mCurrentTimeList.get(0);
                            timeListBean.setChecked(true);
                            CurrentTimePosition = 0;
                            currentTimeAdapter.notifyItemChanged(CurrentTimePosition);
                            requestQuestionList(timeListBean.getBoutiqueVisitDetailId());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HistoryTimeBean> call, Throwable t) {
                super.onFailure(call, t);
                // A cancel from onDestroy arrives here with isCanceled true, and returning early
                // avoids a toast on a closing screen.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(ChickListHistoryActivity.this, t.getMessage());
            }
        });
    }


    /**
     * Always refers to the newest issue request; older ones stay in flight but are no longer
     * tracked here.
     */
    private Call<List<HistoryQuestionBean>> questionCall;

    private void requestQuestionList(String boutiqueVisitDetailId) {
        questionCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getBVDetailIssues(boutiqueVisitDetailId);
        // Captures this request so its response can be compared later. If the user taps A and then
        // B, and A's response arrives last, A's call no longer equals questionCall, so that
        // response is dropped and B's issues stay on screen.
        final Call<List<HistoryQuestionBean>> thisCall = questionCall;
        questionCall.enqueue(new RPlusCallBack<List<HistoryQuestionBean>>() {
            @Override
            public void onResponse(Call<List<HistoryQuestionBean>> call, Response<List<HistoryQuestionBean>> response) {
                super.onResponse(call, response);
                if (thisCall != questionCall) {
                    return;
                }
                if (response.code() == 200 && response.body() != null) {
                    // Clear and addAll keep the list object that mQuestionAdapter holds.
                    if (mQuestionList.size() > 0) {
                        mQuestionList.clear();
                    }
                    mQuestionList.addAll(response.body());
                    mQuestionAdapter.notifyDataSetChanged();
                    recyclerViewQuestionList.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onFailure(Call<List<HistoryQuestionBean>> call, Throwable t) {
                super.onFailure(call, t);
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(ChickListHistoryActivity.this, t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls are cancelled only if they exist and are still live, so their callbacks do
        // not touch views after the screen is gone.
        if (historyTimeCall != null && !historyTimeCall.isCanceled()) {
            historyTimeCall.cancel();
        }
        if (questionCall != null && !questionCall.isCanceled()) {
            questionCall.cancel();
        }
    }
}
