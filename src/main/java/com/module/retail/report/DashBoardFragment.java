/*
 * Shows one project's dashboard page: a header with the project name, date range, visit progress,
 * average score, a bar chart of boutique visits and a pending-approval notice, followed by a list
 * of deduction items. newInstance stores a position and a DashBoardOverViewListBean in the
 * fragment arguments, and onCreate reads them back. initView inflates the header and finds its
 * views, and initValues uses those fields and the bean to fill every widget. initValues therefore
 * needs initView to have run first and a bean to be present. The chart step first computes a score
 * rate for each visit, then builds parallel per-visit arrays for the chart view.
 */
package com.module.retail.report;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.module.retail.Tools;
import com.module.retail.adapter.DashBoardItemAdapter;
import com.zenvovio.retailplus.net.DivideUtil;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;
import com.syrevel.widget.dashboard.HorizontalHistogramView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DashBoardFragment extends BaseFragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads; both sides must use the same keys.
     */
    private static final String OVER_VIEW_BEAN = "OverViewBean";
    private static final String POSITION = "position";
    private static final String TAG = "DashBoardFragment";
    private RecyclerView recyclerViewBoard;
    private View headerView;
    private TextView tvTaskName;
    private TextView tvTaskTime;
    private ProgressBar progressBarTask;
    private TextView tvRate;
    private TextView tvTaskScore;
    private TextView approval_toast_tv;
    /**
     * The same list object is handed to the adapter, and initValues clears and refills it in
     * place.
     */
    private List<DashBoardDedcutListBean> mDeductionList = new ArrayList<>();

    /**
     * Stays -1 unless arguments supply a position; the value is only stored here.
     */
    private int position = -1;
    private DashBoardOverViewListBean overViewListBean;
    private HorizontalHistogramView layoutChartView;

    public DashBoardFragment() {

    }

    /**
     * The bean is put into the Bundle as Serializable, so it is restored along with the arguments
     * when the fragment is recreated.
     */
    public static DashBoardFragment newInstance(int position, DashBoardOverViewListBean bean) {
        DashBoardFragment fragment = new DashBoardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        bundle.putSerializable(OVER_VIEW_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, overViewListBean stays null, and initValues dereferences it
        // unguarded, so the fragment must be built through newInstance.
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
            overViewListBean = (DashBoardOverViewListBean) getArguments().getSerializable(OVER_VIEW_BEAN);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_dash_board;
    }

    @Override
    protected void initView(View view) {
        recyclerViewBoard = view.findViewById(R.id.recycler_view_item_board);
        // Inflated without a parent, so the header is not attached to any layout until it is given
        // to the adapter as a header view.
        headerView = getLayoutInflater().inflate(R.layout.fragment_dash_board_header, null);

        tvTaskName = headerView.findViewById(R.id.tv_task_name);
        tvTaskTime = headerView.findViewById(R.id.tv_task_time);
        progressBarTask = headerView.findViewById(R.id.pb_task);
        tvRate = headerView.findViewById(R.id.tv_rate);
        tvTaskScore = headerView.findViewById(R.id.tv_task_score);
        layoutChartView = headerView.findViewById(R.id.layout_chart_view);
        approval_toast_tv = headerView.findViewById(R.id.approval_toast_tv);
    }

    @Override
    protected void initValues() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerViewBoard.setLayoutManager(linearLayoutManager);
        DashBoardItemAdapter mAdapter = new DashBoardItemAdapter(mDeductionList);
        recyclerViewBoard.setAdapter(mAdapter);
        recyclerViewBoard.setHasFixedSize(true);
        mAdapter.removeAllHeaderView();
        // The header becomes part of the RecyclerView content, scrolling above the deduction rows.
        mAdapter.addHeaderView(headerView);

        tvTaskName.setText(getString(com.syrevel.rpsdk.R.string.text_check_plan_project) + overViewListBean.getProjectName());
        tvTaskTime.setText(Tools.formatTime(overViewListBean.getStartDate()) + getString(com.syrevel.rpsdk.R.string.TO)
                + Tools.formatTime(overViewListBean.getEndDate()));
        // Guards the division when the required count is zero. Otherwise, for example, BVCount 3
        // and MinTimes 4 give 3*100.0/4 = 75; a count above the minimum gives more than 100, which
        // ProgressBar clamps to its max.
        if (overViewListBean.getMinTimes() == 0) {
            progressBarTask.setProgress(0);
        } else {
            progressBarTask.setProgress((int) (overViewListBean.getBVCount() * 100.00D / overViewListBean.getMinTimes()));
        }
        tvRate.setText(overViewListBean.getBVCount() + "/" + overViewListBean.getMinTimes());
        // Mode 1 shows AVGPercent as given, with only that value colored. Mode 2 shows the percent
        // and then the point in parentheses. Any other value shows average/sum points.
        if (overViewListBean.getScoreDisplay() == 1) {
            tvTaskScore.setText(getColorString(getString(com.syrevel.rpsdk.R.string.text_check_plan_avg_score), overViewListBean.getAVGPercent()));
        } else if (overViewListBean.getScoreDisplay() == 2) {
            // The "%" is stripped so the number can be formatted and the sign appended again. For
            // "85%", the text becomes label + divide("85") + "%(" + divide(point) + ")".
            String avgPercent = overViewListBean.getAVGPercent().replace("%", "");
            String str = getString(com.syrevel.rpsdk.R.string.text_check_plan_avg_score) + DivideUtil.divide(avgPercent) + "%(" + DivideUtil.divide("" + overViewListBean.getAVGPoint()) + ")";
            SpannableString styledText = new SpannableString(str);
            // Text from the first "(" to the end is drawn at 12dip, so the bracketed point appears
            // smaller than the percent.
            styledText.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(getActivity(),12)), str.indexOf("("), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTaskScore.setText(styledText);
        } else {
            tvTaskScore.setText(getColorString(getString(com.syrevel.rpsdk.R.string.text_check_plan_avg_score), DivideUtil.divide("" + overViewListBean.getAVGPoint())
                    + "/" + DivideUtil.divide("" + overViewListBean.getSumPoint())));
        }

        List<DashBoardBoutiqueVisitsBean> boutiqueVisits = overViewListBean.getBoutiqueVisits();
        //有精品店拜访记录则显示精品店拜访的图表分布
        if (boutiqueVisits != null && boutiqueVisits.size() > 0) {
            // Returning here also skips the deduction list and the approval notice further down,
            // not only the chart.
            if (getActivity() == null) return;

            //拜访记录的结果分布，0：全正，1：全负，2：有正有负
            int effect = -1;
            for (DashBoardBoutiqueVisitsBean bean : boutiqueVisits) {
                // The denominator is the larger magnitude of MinScore and SumPoint, so a negative
                // point scales against a negative minimum. Example: Point -30, MinScore -60,
                // SumPoint 50 gives max(60, 50) = 60 and a rate of -0.5.
                double absMinScore = Math.max(Math.abs(bean.getMinScore()), Math.abs(bean.getSumPoint()));//取最小分/总分中绝对值大的

                double scorePercent = 0d;//当前计算出的得分率
                //统计得分率
                if (bean.getScoreDisplay() == 0) {
                    // When both MinScore and SumPoint are zero, the rate stays 0 instead of
                    // dividing by zero.
                    if (absMinScore != 0) {
                        //count
                        scorePercent = (bean.getPoint()) / absMinScore;
                    }
                } else {
                    //percent
                    if (bean.getPercent() != null) {
                        // "85.5%" becomes 85.5 * 0.01 = 0.855. A null or unparseable percent
                        // leaves the rate at 0, because the exception is swallowed.
                        String percent = bean.getPercent().replace("%", "");
                        try {
                            scorePercent = new BigDecimal(percent).multiply(BigDecimal.valueOf(0.01)).doubleValue();
                        } catch (Exception e) {
                        }
                    }
                }
                // The stored rate is read back in the next loop to size each bar.
                bean.setScorePercent(scorePercent);

                //收集得正得负分布信息
                if (scorePercent > 0) {
                    if (effect == -1) {
                        effect = 0;
                    } else if (effect == 1) {
                        effect = 2;
                    }
                } else if (scorePercent < 0) {
                    if (effect == -1) {
                        effect = 1;
                    } else if (effect == 0) {
                        effect = 2;
                    }
                }
            }

            // Four parallel arrays, one slot per visit: bar value, date label, upper text and
            // lower text.
            int[] hisArray = new int[boutiqueVisits.size()];
            String[] axisTexts = new String[boutiqueVisits.size()];
            String[] upper = new String[boutiqueVisits.size()];
            String[] lower = new String[boutiqueVisits.size()];
            for (DashBoardBoutiqueVisitsBean boutiqueVisit : boutiqueVisits) {
                // Slots are placed by indexOf, which returns the first equal element. Positions
                // match iteration order only while no two list entries are equal.
                int index = boutiqueVisits.indexOf(boutiqueVisit);
                // 0.456 becomes 45. The conversion truncates toward zero, and negative rates give
                // negative bars.
                hisArray[index] = BigDecimal.valueOf(boutiqueVisit.getScorePercent()).multiply(BigDecimal.valueOf(100)).intValue();
                // Each axis label is the visit date formatted as month-day.
                axisTexts[index] = Tools.formatTime(boutiqueVisit.getBoutiqueVisitDate(), "MM-dd");
                if (boutiqueVisit.isBothShowScore()) {
                    // The flag is on the single chart view, so the last visit processed decides
                    // whether lower texts are shown.
                    layoutChartView.setShowAll(true);
                    //two valued

                    if (boutiqueVisit.getScoreDisplay() == 0) {
                        //显示真分和百分比
                        String percent = "0%";
                        if (boutiqueVisit.getPercent() != null) {
                            percent = boutiqueVisit.getPercent();
                        }
                        // Score mode 0 puts "point/sum" above the bar and "(percent)" below it,
                        // with the percent defaulting to "0%" when null.
                        upper[index] = DivideUtil.divide(boutiqueVisit.getPoint()) + "/"
                                + DivideUtil.divide(boutiqueVisit.getSumPoint());
                        lower[index] = "(" + percent + ")";
                    } else {
                        //显示百分比和真分
                        String percent = "0%";
                        if (boutiqueVisit.getPercent() != null) {
                            percent = boutiqueVisit.getPercent();
                        }
                        // The other modes swap the two: the percent goes above and "(point/sum)"
                        // below.
                        upper[index] = percent;
                        lower[index] = "(" + DivideUtil.divide(boutiqueVisit.getPoint()) + "/"
                                + DivideUtil.divide(boutiqueVisit.getSumPoint()) + ")";
                    }
                } else {
                    // In one-value mode the lower[index] slot is left null.
                    layoutChartView.setShowAll(false);
                    //one valued
                    if (boutiqueVisit.getScoreDisplay() == 0) {
                        //显示真分
                        upper[index] = DivideUtil.divide(boutiqueVisit.getPoint()) + "/"
                                + DivideUtil.divide(boutiqueVisit.getSumPoint());
                    } else {
                        //显示百分比
                        upper[index] = boutiqueVisit.getPercent();
                    }
                }

                // The arrays are handed to the chart on every pass, with later slots still empty.
                // After the last pass the chart holds the complete arrays.
                layoutChartView.setProgressArray(hisArray);
                layoutChartView.setAxisTextArray(axisTexts);
                //三组文字
                layoutChartView.setProgressUpTextArray(upper);
                layoutChartView.setProgressDownTextArray(lower);
                layoutChartView.setGradient(true);
                layoutChartView.setAxisTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_333333));
            }
            // The chart is visible only when at least one boutique visit exists.
            layoutChartView.setVisibility(View.VISIBLE);

        } else { //不需要显示则隐藏
            layoutChartView.setVisibility(View.GONE);
        }

        if (mDeductionList.size() > 0) {
            // Clearing first means that running initValues again does not duplicate rows.
            mDeductionList.clear();
        }
        // addAll throws NullPointerException on a null collection, so the bean's deduction list
        // must be non-null.
        mDeductionList.addAll(overViewListBean.getDedcutList());
        mAdapter.replaceData(mDeductionList);
        int waitAuditCount = overViewListBean.getWaitAuditCount();
        // The notice appears only for a positive count, as text in the form label:N(note).
        if (waitAuditCount > 0) {
            approval_toast_tv.setVisibility(View.VISIBLE);
            String str = getString(com.syrevel.rpsdk.R.string.checklist_to_be_confirmed) + ":" + waitAuditCount + "(" + getString(com.syrevel.rpsdk.R.string.checklist_no_confirmed_calculate) + ")";
            approval_toast_tv.setText(str);
        } else {
            approval_toast_tv.setVisibility(View.GONE);
        }
    }


    //按分值区间返回颜色
    private int setColor(String score) {
        double parseDouble = new BigDecimal(score).doubleValue();

        if (parseDouble < 0) {
            if (parseDouble < -80) {
                return getResources().getColor(com.syrevel.rpsdk.R.color.color_14D2B8);
            } else if (parseDouble < -60) {
                return Color.parseColor("#4467E1");
            } else {
                return getResources().getColor(com.syrevel.rpsdk.R.color.color_F15887);
            }
        } else {
            if (parseDouble < 60) {
                return getResources().getColor(com.syrevel.rpsdk.R.color.color_F15887);
            } else if (parseDouble < 80) {
                return Color.parseColor("#4467E1");
            } else {
                return getResources().getColor(com.syrevel.rpsdk.R.color.color_14D2B8);
            }
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.e(TAG, "setUserVisibleHint: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "onDetach: ");
    }

    /**
     * Only the suffix gets the foreground color. The span runs from prefix.length() to
     * prefix.length() + suffix.length(), and with INCLUSIVE_INCLUSIVE, text inserted at either
     * edge takes the color too. An empty prefix returns the suffix with no color span.
     */
    private SpannableStringBuilder getColorString(String prefix, String suffix) {
        SpannableStringBuilder ss = new SpannableStringBuilder();
        if (TextUtils.isEmpty(prefix)) {
            ss.append(suffix);
            return ss;
        }
        ss.append(prefix);
        ss.append(suffix);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.luck.picture.lib.R.color.color_4d)), prefix.length(), prefix.length() + suffix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }
}
