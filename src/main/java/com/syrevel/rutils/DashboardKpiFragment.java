/*
 * Shows a KPI dashboard screen with summary cards, a store ranking and a performance trend chart,
 * all filtered by one period and area. On view creation the cards are bound and labelled, and
 * requestKpiData turns the filter fields into request parameters. It then fills each area, either
 * from a cache (kpiModel, storeRankModel, trendList) or by starting a request. The ranking and
 * trend views hand their loaded data back through setStoreRankData and setTrendData, so later
 * redraws can skip the network. The settings button opens a settings activity with the filter
 * state packed into a DashboardSettingBean. When that activity returns with result code 2, the
 * fields are copied back, every cache is cleared and all data is requested again.
 */
package com.syrevel.rutils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.doodle.seek.SizeUtils;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Common;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.bean.DashboardKpiModel;
import com.syrevel.rutils.bean.DashboardKpiStoreRankModel;
import com.syrevel.rutils.bean.DashboardSettingBean;
import com.syrevel.rutils.bean.PerformanceTrendBean;
import com.syrevel.widget.dashboard.PerformanceTrendView;
import com.syrevel.widget.dashboard.SalesCompletionStatusView;
import com.syrevel.widget.dashboard.SalesStatisticsView;
import com.syrevel.widget.dashboard.StoreRankView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fragment is the click handler for the cards and the data sink for the ranking and trend
 * views, so those views can report back into this fragment's cache fields.
 */
public class DashboardKpiFragment extends Fragment implements ActivityInterface,DashboardBottomClick, StoreRankView.StoreRankDataInterface, PerformanceTrendView.TrendDataInterface {
    private View mView;
    private TextView monthTv;
    private TextView areaTv;
    private View settingRl;
    private NestedScrollView scroll_view;
    private SalesCompletionStatusView salesCompletionStatusView;
    private SalesStatisticsView salesStatisticsView;
    private SalesStatisticsView salesAbilityView;
    private SalesStatisticsView passengerFlowAnalysisView;
    private StoreRankView storeRankView;
    private PerformanceTrendView trendChartView;

    /**
     * Stays null until the settings screen is first opened; it is then reused as-is on later taps,
     * and onActivityResult replaces it with the bean returned by settings.
     */
    DashboardSettingBean dashboardSettingBean;
    ArrayList<Template> mTemplateFilterList = new ArrayList<>();
    /**
     * Index of the chosen period option; requestKpiData maps 0 to 3 onto selectTime 1 to 4, so the
     * default 1 gives selectTime 2.
     */
    int selectTimePosition = 1;
    /**
     * When true, a custom start/end range replaces the period option: selectTime becomes 5 and the
     * trend chart is hidden.
     */
    boolean switchTime;
    String filterStartTime;
    String filterEndTime;
    /**
     * Only the first entry is ever sent to the server or the detail screen; an empty string is
     * sent when the array is null or empty.
     */
    String[] domainNos;
    String timeStr;
    /**
     * Zero means no period has been chosen yet; requestKpiData then fills year, dateCount and
     * timeStr from the current date.
     */
    int year;
    int dateCount;
    String groupName;
    boolean isSelectAll = true;
    boolean isSelectAll2 = true;

    /**
     * Period type code sent with every request and to the detail screen; requestKpiData recomputes
     * it from switchTime and selectTimePosition.
     */
    private int selectTime = 2;

    private DashboardKpiModel kpiModel;// KPI
    private DashboardKpiStoreRankModel storeRankModel;// 店铺排名
    private List<PerformanceTrendBean> trendList;// 绩效趋势

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findView has to run first because initData and addAction both use the views it binds,
        // and initData already starts the first requests.
        mView = inflater.inflate(R.layout.fragment_dashboard_kpi, container, false);
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        monthTv = mView.findViewById(R.id.month_tv);
        areaTv = mView.findViewById(R.id.area_tv);
        settingRl = mView.findViewById(R.id.setting_rl);
        scroll_view = mView.findViewById(R.id.scroll_view);
        salesCompletionStatusView = mView.findViewById(R.id.sales_completion_status_view);
        salesStatisticsView = mView.findViewById(R.id.sales_statistics_view);
        salesAbilityView = mView.findViewById(R.id.sales_ability_view);
        passengerFlowAnalysisView = mView.findViewById(R.id.passenger_flow_analysis_view);
        storeRankView = mView.findViewById(R.id.store_rank_view);
        trendChartView = mView.findViewById(R.id.trend_chart_view);
    }

    @Override
    public void initData() {
        // Labels are set per row index: rows 0 and 1 on the two statistics cards, rows 0 to 2 on
        // the passenger flow card. setKpiData later fills values at the same indexes.
        salesStatisticsView.setTitleText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_sales_statistics));
        salesStatisticsView.setBottomText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_view_organization));
        salesStatisticsView.setSalesText(getString(com.syrevel.rpsdk.R.string.Transaction), 0);
        salesStatisticsView.setSalesText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_number_sales), 1);
        salesAbilityView.setTitleText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_sales_ability));
        salesAbilityView.setBottomText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_view_organization));
        salesAbilityView.setSalesText(getString(com.syrevel.rpsdk.R.string.Average_Dollar_per_Transaction_short), 0);
        salesAbilityView.setSalesText(getString(com.syrevel.rpsdk.R.string.joint_rate), 1);
        passengerFlowAnalysisView.setTitleText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_passenger_flow_analysis));
        passengerFlowAnalysisView.setBottomText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_view_organization));
        passengerFlowAnalysisView.setSalesText(getString(com.syrevel.rpsdk.R.string.Traffic), 0);
        passengerFlowAnalysisView.setSalesText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_conversion_rate), 1);
        passengerFlowAnalysisView.setSalesText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_operational_index), 2);
        // Each card gets this fragment as its click handler, the three statistics cards together
        // with the indexes 1, 2 and 3.
        salesCompletionStatusView.setClick(this);
        salesStatisticsView.setClick(this,1);
        salesAbilityView.setClick(this,2);
        passengerFlowAnalysisView.setClick(this,3);

        requestKpiData();
    }

    @Override
    public void addAction() {
        settingRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View view) {
                // The bean is built from the current fields only when none exists yet. By then
                // requestKpiData has already filled year, dateCount and timeStr.
                Intent intent = new Intent(getActivity(), DashboardKpiSettingActivity.class);
                if (dashboardSettingBean == null) {
                    dashboardSettingBean = new DashboardSettingBean();
                    dashboardSettingBean.setmTemplateFilterList(mTemplateFilterList);
                    dashboardSettingBean.setSelectTimePosition(selectTimePosition);
                    dashboardSettingBean.setSwitch(switchTime);
                    dashboardSettingBean.setFilterStartTime(filterStartTime);
                    dashboardSettingBean.setFilterEndTime(filterEndTime);
                    dashboardSettingBean.setDomain(domainNos);
                    dashboardSettingBean.setTimeStr(timeStr);
                    dashboardSettingBean.setYear(year);
                    dashboardSettingBean.setDateCount(dateCount);
                    dashboardSettingBean.setGroup(groupName);
                    dashboardSettingBean.setSelectAll(isSelectAll);
                    dashboardSettingBean.setSelectAll2(isSelectAll2);
                }
                intent.putExtra("DashboardSettingBean", dashboardSettingBean);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Works out the header text and selectTime from the filter fields and registers this fragment
     * with the ranking and trend views. Each area then draws cached data if there is any, or
     * otherwise starts its own request.
     */
    private void requestKpiData() {
        String time = "";
        // On the first call the current date is used; Calendar.MONTH is zero-based, so the third
        // month gives dateCount 3, and both timeStr and time become "year/3".
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            dateCount = calendar.get(Calendar.MONTH) + 1;
            timeStr = year + "/" + dateCount;
            time = year + "/" + dateCount;
        } else {
            // When timeStr holds both the localized year and month markers, the year marker
            // becomes a slash and the month marker is dropped, giving "year/month". Any other
            // timeStr is shown unchanged.
            if (timeStr.contains(getResources().getString(com.syrevel.rpsdk.R.string.ab_year)) && timeStr.contains(getResources().getString(com.syrevel.rpsdk.R.string.ab_month))) {
                time = timeStr.replace(getResources().getString(com.syrevel.rpsdk.R.string.ab_year), "/");
                time = time.replace(getResources().getString(com.syrevel.rpsdk.R.string.ab_month), "");
            } else {
                time = timeStr;
            }
        }
        // A custom range overrides the period: code 5 is used, the trend chart is hidden and the
        // header shows "start <to> end" built from the localized "to" string.
        if (switchTime) {
            selectTime = 5;
            trendChartView.setVisibility(View.GONE);
            time = filterStartTime + " " + getString(com.syrevel.rpsdk.R.string.to) + " " + filterEndTime;
            monthTv.setText(time);
        } else {
            // Positions 0 to 3 map to codes 1 to 4; any other position leaves the previous
            // selectTime in place.
            switch (selectTimePosition) {
                case 0:
                    selectTime = 1;
                    break;
                case 1:
                    selectTime = 2;
                    break;
                case 2:
                    selectTime = 3;
                    break;
                case 3:
                    selectTime = 4;
                    break;

            }
            monthTv.setText(time);
            trendChartView.setVisibility(View.VISIBLE);
        }

        // Registered before any ranking or trend request is started, so the views can hand their
        // results back through setStoreRankData and setTrendData.
        storeRankView.setDataInterface(this);
        trendChartView.setDataInterface(this);

        // Cached data is redrawn without a network call. Because onActivityResult nulls these
        // caches, a filter change forces fresh requests.
        if (kpiModel != null) {
            setKpiData();
        } else {
            requestKpiDashboardData();
        }
        if (storeRankModel != null) {
            storeRankView.setViewData(storeRankModel);
        } else {
            storeRankView.setDataMode(1);
            // Mode 1 is set before the request. The argument order (type, year, dateCount, first
            // area, start, end) matches the KPI and trend requests.
            storeRankView.requestStoreRankData(selectTime, year, dateCount, domainNos != null && domainNos.length > 0 ? domainNos[0] : "", filterStartTime, filterEndTime, "");
        }
        // The trend chart is filled only while visible, so with a custom range (switchTime) no
        // trend data is requested.
        if (trendChartView.getVisibility() == View.VISIBLE) {
            if (trendList != null) {
                trendChartView.setViewData(trendList, selectTime);
            } else {
                trendChartView.requestPerformanceTrendData(selectTime, year, dateCount, domainNos != null && domainNos.length > 0 ? domainNos[0] : "", filterStartTime, filterEndTime, "", "");
            }
        }

    }

    /**
     * Shows the loading indicator on all four KPI cards, then queues the BI request
     * asynchronously. The response callback hides the indicators on both success and failure.
     */
    private void requestKpiDashboardData() {
        salesCompletionStatusView.setProgressBarVisibility(true);
        salesStatisticsView.setProgressBarVisibility(true);
        salesAbilityView.setProgressBarVisibility(true);
        passengerFlowAnalysisView.setProgressBarVisibility(true);
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.BI_URL)
                .getKpiDashboardData(selectTime, year, dateCount, domainNos != null && domainNos.length > 0 ? domainNos[0] : "" , filterStartTime, filterEndTime, "", "")
                .enqueue(new RPlusCallBack<DashboardKpiModel>() {
                    @Override
                    public void onResponse(Call<DashboardKpiModel> call, Response<DashboardKpiModel> response) {
                        super.onResponse(call, response);
                        salesCompletionStatusView.setProgressBarVisibility(false);
                        salesStatisticsView.setProgressBarVisibility(false);
                        salesAbilityView.setProgressBarVisibility(false);
                        passengerFlowAnalysisView.setProgressBarVisibility(false);
                        // Only HTTP 200 counts as success: the body is cached and drawn. Any other
                        // code shows the error body text as a toast and leaves kpiModel null, so
                        // the next requestKpiData asks again.
                        if (response.code() == 200) {
                            kpiModel = response.body();
                            setKpiData();
                        } else {
                            if (response.errorBody() != null) {
                                try {
                                    ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DashboardKpiModel> call, Throwable t) {
                        super.onFailure(call, t);
                        // A network failure shows the exception message and also leaves kpiModel
                        // null.
                        ToastUtil.showShortToast(getActivity(), t.getMessage());
                        salesCompletionStatusView.setProgressBarVisibility(false);
                        salesStatisticsView.setProgressBarVisibility(false);
                        salesAbilityView.setProgressBarVisibility(false);
                        passengerFlowAnalysisView.setProgressBarVisibility(false);
                    }
                });
    }

    /**
     * Copies the cached result into the card rows. It returns early when nothing is cached or the
     * fragment is not attached, because the getResources and getActivity calls below need an
     * attached fragment.
     */
    private void setKpiData() {
        if (kpiModel == null || !isAdded()) {
            return;
        }
        // groupName is overwritten with the server's area name; a dash is shown when that name is
        // empty.
        groupName = kpiModel.getDomainName();
        if (TextUtils.isEmpty(groupName)) {
            areaTv.setText("-");
        }else {
            areaTv.setText(groupName);
        }
        salesCompletionStatusView.setSales(kpiModel.getSaleAmount());
        salesCompletionStatusView.setCompareSame(kpiModel.getLastYearAmountPercentage());
        salesCompletionStatusView.setSequential(kpiModel.getLastAmountPercentage());
        salesCompletionStatusView.setCompletion(kpiModel.getTargetCompletionPercentage());

        // Each row gets a value, two comparison percentages and a text color, at the row index
        // whose label initData set.
        salesStatisticsView.setSales(kpiModel.getBillCount(), 0);
        salesStatisticsView.setCompareSame(kpiModel.getLastYearBillCountPercentage(), 0);
        salesStatisticsView.setSequential(kpiModel.getLastBillCountPercentage(), 0);
        salesStatisticsView.setLeftTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_E9598B), 0);

        salesStatisticsView.setSales(kpiModel.getSalQty(), 1);
        salesStatisticsView.setCompareSame(kpiModel.getLastYearSalQtyPercentage(), 1);
        salesStatisticsView.setSequential(kpiModel.getLastSalQtyPercentage(), 1);
        salesStatisticsView.setLeftTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_4990E1), 1);

        salesAbilityView.setSales(kpiModel.getAdpt(), 0);
        salesAbilityView.setCompareSame(kpiModel.getLastYearADPTPercentage(), 0);
        salesAbilityView.setSequential(kpiModel.getLastADPTPercentage(), 0);
        salesAbilityView.setLeftTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_3684D5), 0);

        salesAbilityView.setLeftNumber(kpiModel.getUpt(), 1);
        salesAbilityView.setCompareSame(kpiModel.getLastYearUPTPercentage(), 1);
        salesAbilityView.setSequential(kpiModel.getLastUPTPercentage(), 1);
        salesAbilityView.setLeftTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_27B7C8), 1);

        passengerFlowAnalysisView.setSales(kpiModel.getTrafficQty(), 0);
        passengerFlowAnalysisView.setCompareSame(kpiModel.getLastYearTrafficQtyPercentage(), 0);
        passengerFlowAnalysisView.setSequential(kpiModel.getLastTrafficQtyPercentage(), 0);
        passengerFlowAnalysisView.setLeftTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_3684D5), 0);

        // A non-empty value gets a percent sign drawn at 18sp: "12.5" becomes "12.5%", and the
        // size span covers index 4 to 5. An empty or null value is passed through without a sign.
        String conv = kpiModel.getConv();
        if (!TextUtils.isEmpty(conv)) {
            conv += "%";
            SpannableStringBuilder span = new SpannableStringBuilder(conv);
            span.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(getActivity(), 18.0F)), conv.indexOf("%"), conv.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            passengerFlowAnalysisView.setLeftNumber(span, 1);
        } else {
            passengerFlowAnalysisView.setLeftNumber(conv, 1);
        }
        passengerFlowAnalysisView.setCompareSame(kpiModel.getLastYearCONVPercentage(), 1);
        passengerFlowAnalysisView.setSequential(kpiModel.getLastCONVPercentage(), 1);
        passengerFlowAnalysisView.setLeftTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_27B7C8), 1);

        // Same percent-sign treatment as the row above, applied to row 2.
        String opi = kpiModel.getOpi();
        if (!TextUtils.isEmpty(opi)) {
            opi += "%";
            SpannableStringBuilder span = new SpannableStringBuilder(opi);
            span.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(getActivity(), 18.0F)), opi.indexOf("%"), opi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            passengerFlowAnalysisView.setLeftNumber(span, 2);
        } else {
            passengerFlowAnalysisView.setLeftNumber(opi, 2);
        }
        passengerFlowAnalysisView.setCompareSame(kpiModel.getLastYearOPIPercentage(), 2);
        passengerFlowAnalysisView.setSequential(kpiModel.getLastOPIPercentage(), 2);
        passengerFlowAnalysisView.setLeftTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_E9598B), 2);
    }

    /**
     * Handles only request 1 with result code 2. The settings screen returns its bean inside a
     * Bundle stored under "BUNDLE", and every filter field is copied back from it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            Bundle argBundle = data.getBundleExtra("BUNDLE");
            dashboardSettingBean = (DashboardSettingBean) argBundle.getSerializable("DashboardSettingBean");
            if (dashboardSettingBean != null) {
                mTemplateFilterList = dashboardSettingBean.getmTemplateFilterList();
                selectTimePosition = dashboardSettingBean.getSelectTimePosition();
                switchTime = dashboardSettingBean.isSwitch();
                filterStartTime = dashboardSettingBean.getFilterStartTime();
                filterEndTime = dashboardSettingBean.getFilterEndTime();
                domainNos = dashboardSettingBean.getDomain();
                timeStr = dashboardSettingBean.getTimeStr();
                year = dashboardSettingBean.getYear();
                dateCount = dashboardSettingBean.getDateCount();
                groupName = dashboardSettingBean.getGroup();
                isSelectAll = dashboardSettingBean.isSelectAll();
                isSelectAll2 = dashboardSettingBean.isSelectAll2();
            }
            // The caches are cleared even when no bean came back, so requestKpiData fetches fresh
            // KPI, ranking and trend data every time this branch runs.
            kpiModel = null;
            storeRankModel = null;
            trendList = null;
            requestKpiData();
        }
    }

    /**
     * Opens the detail screen for the tapped card with the current filters. domainName comes from
     * the cached KPI result, or is empty before that result has loaded.
     */
    @Override
    public void onClickListener(int index) {
        Intent intent = new Intent(getActivity(), DashboardKpiDetailActivity.class);
        intent.putExtra("Index", index);
        intent.putExtra("dateType", selectTime);
        intent.putExtra("year", year);
        intent.putExtra("dateCount", dateCount);
        intent.putExtra("domainNos", domainNos != null && domainNos.length > 0 ? domainNos[0] : "");
        intent.putExtra("start", filterStartTime);
        intent.putExtra("end", filterEndTime);
        intent.putExtra("domainName", kpiModel != null ? kpiModel.getDomainName() : "");
        startActivity(intent);
    }

    @Override
    public void setStoreRankData(DashboardKpiStoreRankModel rankModel) {
        storeRankModel = rankModel;
    }

    @Override
    public void setTrendData(List<PerformanceTrendBean> trendBeans) {
        trendList = trendBeans;
    }
}
