/*
 * Card with a performance trend chart for one of five metrics, chosen with a HorizontalTabView.
 * requestPerformanceTrendData stores the filter values, shows the progress bar and queues a
 * Retrofit call. On HTTP 200 the list is reversed, passed to the optional TrendDataInterface and
 * drawn; on any other code or on failure the chart is cleared. setTrendData turns each bean into
 * an x label, a display text and a numeric point for the current metric. The chart reports a
 * chosen point through changeData, which shows a period label whose format depends on selectTime.
 */
package com.syrevel.widget.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doodle.seek.SizeUtils;
import com.zenvovio.retailplus.net.ToastUtil;
import com.syrevel.bo.Common;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.bean.PerformanceTrendBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * title  趋势图
 */

public class PerformanceTrendView extends LinearLayout implements TrendChartView.ChangeData {
    private Context mContext;
    private HorizontalTabView tab_view;
    private TrendChartView trend_view;
    private View progressBar;
    private int dataType;
    private TextView trend_date;
    /**
     * Index of the point last chosen on the chart, or -1 if none; it stays set across reloads so
     * the same index can be highlighted again.
     */
    private int position = -1;
    /**
     * Last list received, already reversed; set to null after an error so tab clicks fetch again.
     */
    private List<PerformanceTrendBean> mList;
    /**
     * Period kind; changeData formats values 1 to 4 and hides the label for any other value.
     */
    private int selectTime;
    private int year;
    private int dateCount;
    private String domainNo;
    private String filterStartTime;
    private String filterEndTime;
    private String brandIds;
    private String storeType;
    private TrendDataInterface dataInterface;

    public PerformanceTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dashboard_kpi_performance_trend, this);

        View top_view = findViewById(R.id.top_view);
        TextView title_tv = top_view.findViewById(R.id.title_tv);
        tab_view = findViewById(R.id.tab_view);
        progressBar = findViewById(R.id.progress_bar);
        trend_view = findViewById(R.id.trend_view);
        trend_date = findViewById(R.id.trend_date);

        title_tv.setText(com.syrevel.rpsdk.R.string.performance_trend);

        String[] tabTextArray = new String[]{mContext.getString(com.syrevel.rpsdk.R.string.Sales_Amount),
                mContext.getString(com.syrevel.rpsdk.R.string.Progress),
                mContext.getString(com.syrevel.rpsdk.R.string.Unit_Sold_short),
                mContext.getString(com.syrevel.rpsdk.R.string.Transaction),
                mContext.getString(com.syrevel.rpsdk.R.string.Average_Dollar_per_Transaction_short)};
        tab_view.setTabTextArray(tabTextArray);
        tab_view.setTabSpacing(SizeUtils.dp2px(mContext, 18));
        tab_view.setSelectedSize(12);
        tab_view.setUnSelectedSize(12);
        // Must come after the tab options above, since it builds the tabs with them.
        tab_view.setTabText();
        tab_view.setOnClickTabViewListener(index -> {
            // A tab change is accepted only while no request is running; otherwise the tab
            // selection snaps back to the current metric.
            if (progressBar.getVisibility() == View.GONE) {
                dataType = index;
                if (mList != null && mList.size() > 0) {
                    setTrendData(mList);
                } else {
                    // Refetches using the last stored filter values, which stay at their field
                    // defaults if no request has been made yet.
                    requestPerformanceTrendData(selectTime, year, dateCount, domainNo, filterStartTime, filterEndTime, brandIds, storeType);
                }
            } else {
                tab_view.setSelectedIndex(dataType);
            }
        });
        trend_date.setVisibility(View.GONE);
    }

    /**
     * 获取数据
     */
    public void requestPerformanceTrendData(int selectTime, int year, int dateCount, String domainNo, String filterStartTime, String filterEndTime, String brandIds, String storeType) {
        progressBar.setVisibility(View.VISIBLE);
        trend_date.setVisibility(View.GONE);

        // The filters are kept so a later tab click can repeat the same request.
        this.selectTime = selectTime;
        this.year = year;
        this.dateCount = dateCount;
        this.domainNo = domainNo;
        this.filterStartTime = filterStartTime;
        this.filterEndTime = filterEndTime;
        this.brandIds = brandIds;
        this.storeType = storeType;

        Call<List<PerformanceTrendBean>> kpiDashboardPerformanceTrend = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.BI_URL).getKpiDashboardPerformanceTrend(selectTime, year, dateCount, domainNo, filterStartTime, filterEndTime, brandIds, storeType);
        kpiDashboardPerformanceTrend.enqueue(new RPlusCallBack<List<PerformanceTrendBean>>() {
            @Override
            public void onResponse(Call<List<PerformanceTrendBean>> call, Response<List<PerformanceTrendBean>> response) {
                super.onResponse(call, response);
                progressBar.setVisibility(View.GONE);
                // Only exactly 200 counts as success; any other code clears the data and shows the
                // error body, if there is one, as a toast.
                if (response.code() == 200) {
                    mList = response.body();
                    if (mList != null) {
                        // The list is reversed in place before both the interface and the chart
                        // see it, so both get the same order.
                        Collections.reverse(mList);
                    }
                    if (dataInterface != null) {
                        dataInterface.setTrendData(mList);
                    }
                    setTrendData(mList);
                } else {
                    mList = null;
                    if (dataInterface != null) {
                        dataInterface.setTrendData(null);
                    }
                    trend_view.updateData(null, null, null, 0);
                    trend_view.setVisibility(View.INVISIBLE);
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(mContext, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<PerformanceTrendBean>> call, Throwable t) {
                super.onFailure(call, t);
                mList = null;
                if (dataInterface != null) {
                    dataInterface.setTrendData(null);
                }
                trend_view.updateData(null, null, null, 0);
                trend_view.setVisibility(View.INVISIBLE);
                ToastUtil.showShortToast(mContext, t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds three parallel lists, one entry per bean, and passes them to the chart with a type
     * code: 1 for sales amount and average per transaction, 2 for the completion percentage, 0 for
     * the others. A null list instead clears and hides the chart.
     */
    private void setTrendData(List<PerformanceTrendBean> mList) {
        if (mList != null) {
            List<String> xList = new ArrayList<>();
            List<String> textList = new ArrayList<>();
            List<Double> pointList = new ArrayList<>();
            int type = 0;
            for (PerformanceTrendBean bean : mList) {
                xList.add(bean.getDateCount() + "");
                String amount = null;
                // The cases follow the tab order set in initView: amount, progress, units,
                // transactions, average per transaction.
                switch (dataType) {
                    case 0:
                        type = 1;
                        amount = bean.getSaleAmount();
                        break;

                    case 1:
                        type = 2;
                        amount = bean.getTargetCompletionPercentage();
                        break;

                    case 2:
                        amount = bean.getSalQty();
                        break;

                    case 3:
                        amount = bean.getBillCount();
                        break;

                    case 4:
                        type = 1;
                        amount = bean.getAdpt();
                        break;
                }
                textList.add(amount);
                // A value that cannot be parsed still adds an entry, as 0, so the point list stays
                // the same length as the x list; the text list keeps the raw string.
                try {
                    pointList.add(Double.parseDouble(amount));
                } catch (Exception e) {
                    pointList.add(Double.parseDouble("0"));
                }
            }
            trend_view.updateData(pointList, xList, textList, type);
            trend_view.setVisibility(View.VISIBLE);
            // Registers this view as the chart's receiver for point selection.
            trend_view.setData(PerformanceTrendView.this);
            // The earlier choice is shown again only if that index still exists in the new data.
            if (position != -1 && xList.size() > position) {
                trend_view.moveAnim(position);
            }
        } else {
            trend_view.updateData(null, null, null, 0);
            trend_view.setVisibility(View.INVISIBLE);
        }
    }

    public void setDataInterface(TrendDataInterface dataInterface) {
        this.dataInterface = dataInterface;
    }

    /**
     * Shows data supplied by the caller without a request; the stored filter values stay
     * unchanged.
     */
    public void setViewData(List<PerformanceTrendBean> mList, int selectTime) {
        this.selectTime = selectTime;
        this.mList = mList;
        setTrendData(mList);
    }

    @Override
    public void changeData(int position) {
        this.position = position;
        // The label is hidden first and shown again only when data exists and no request is
        // running.
        trend_date.setVisibility(View.GONE);
        if (mList == null || progressBar.getVisibility() != View.GONE) {
            return;
        }
        trend_date.setVisibility(View.VISIBLE);
        // The position comes from the chart, which was filled from this same list, so it indexes
        // mList directly.
        PerformanceTrendBean bean = mList.get(position);
        // Case 1 formats week text and case 3 quarter text from string resources, case 2 gives
        // "year/count", and case 4 shows only the count.
        switch (selectTime) {
            case 1:
                trend_date.setText(mContext.getString(R.string.dashboard_period_week, bean.getYear(), bean.getDateCount()));
                break;

            case 2:
                trend_date.setText(bean.getYear() + "/" + bean.getDateCount());
                break;

            case 3:
                trend_date.setText(mContext.getString(R.string.dashboard_period_quarter, bean.getYear(), bean.getDateCount()));
                break;

            case 4:
                trend_date.setText(String.valueOf(bean.getDateCount()));
                break;

            default:
                trend_date.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Receives the reversed list after a successful load, or null when loading fails.
     */
    public interface TrendDataInterface {
        void setTrendData(List<PerformanceTrendBean> mList);
    }
}
