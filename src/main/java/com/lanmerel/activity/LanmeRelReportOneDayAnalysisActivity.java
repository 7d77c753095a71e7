/*
 * Shows one day of store report data as a top grid of metric cards and a bottom chart with a
 * matching list, and lets a settings screen change the filters. onCreate builds the views and
 * adapters. onAttachedToWindow loads the dialog option lists, sets the title button listener,
 * creates the request manager and posts the first requests. Each card is filled by its own pair of
 * zipped requests. The chart and list are rebuilt from four zipped requests that read the shared
 * selectTime, controlPeriodTimeList and storeBeanList fields. A settings result rewrites those
 * fields and re-runs only the chart and list request.
 */
package com.lanmerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvovio.retailplus.net.custom.TitleView;
import com.trello.rxlifecycle2.components.RxActivity;
import com.lanmerel.adapter.LanmeRelReportOneDayAdapter;
import com.lanmerel.adapter.LanmeRelReportOneDayAnalysisAdapter;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.LanmeRelPerformanceListBean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.constant.Constant;
import com.lanmerel.http.BaseListObserver;
import com.lanmerel.http.JsonResult;
import com.lanmerel.manager.DialogDataManager;
import com.lanmerel.manager.RequestDataManager;
import com.lanmerel.manager.RequestManage;
import com.lanmerel.manager.StoreEnum;
import com.lanmerel.manager.LanmeRelDateManager;
import com.lanmerel.utils.Tools;
import com.lanmerel.widget.ColumnChartModel;
import com.lanmerel.widget.CustomMultiChartView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending RxActivity provides bindToLifecycle, which every request here uses so the library
 * disposes its subscription with the activity lifecycle.
 */
public class LanmeRelReportOneDayAnalysisActivity extends RxActivity {
    private TitleView titleView;
    private CustomMultiChartView custom_chart_view;
    /**
     * Holds the same model objects as analysisList: this list feeds the chart view and
     * analysisList feeds the bottom adapter.
     */
    private List<ColumnChartModel> columnChartModels = new ArrayList<>();
    private TextView tvHighestPassenger;
    private TextView tvHighestPassengerTime;
    private TextView tvMaximumSalesPeriod;
    private TextView tvMaximumSalesPeriodRate;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewTop;
    private TextView textViewLeft;
    private TextView textViewCenter;
    private TextView textViewRight;
    private LanmeRelReportOneDayAnalysisAdapter adapterBottom;
    private LanmeRelReportOneDayAdapter adapterTop;
    private RequestManage manage;

    /**
     * Replaced in initValue by the default list that the top adapter keeps. requestDataForUrl
     * indexes it by positions 0 to 7, so it needs at least eight entries.
     */
    private List<LanmeRelPerformanceListBean> stringList = new ArrayList<>();
    /**
     * The bottom adapter keeps this exact list, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<ColumnChartModel> analysisList = new ArrayList<>();

    /**
     * This range string and the unit string below are passed unchanged to every request.
     */
    private String requestDataRange = "dd";
    private String requestDataUnit = "hh";
    /**
     * Computed once when the activity is built. Only the top cards use it, paired with today's
     * date.
     */
    private String historyDay = Tools.getWeekData();
    /**
     * Starts as today's date and is replaced by the date returned from the settings screen.
     */
    private String selectTime = Tools.getToDayData();
    /**
     * Dates of the comparison period for selectTime. It is recomputed whenever selectTime or
     * controlPeriod changes, because the analysis request reads this field directly.
     */
    private List<String> controlPeriodTimeList;
    /**
     * Index into controlPeriodList. It picks the comparison rule in getControlPeriod.
     */
    private int controlPeriod = 0;
    /**
     * Index into timeSelectList. It is sent to the settings screen and read back from it.
     */
    private int timeSelect = 0;
    /**
     * Stays null until the settings screen returns a store selection. It is passed as is to every
     * request.
     */
    private List<StoreListBean.StoresBean> storeBeanList;
    private String storeList4String;

    private List<DialogBean> timeSelectList;
    private List<DialogBean> controlPeriodList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(com.syrevel.retailplus.R.layout.activity_yan_hua_report_one_day_analysis);

        // initView runs first because initValue attaches adapters to the views found here.
        initView();
        initValue();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The dialog option lists are built here, and onActivityResult later indexes into them.
        initDefaultValue();
        initListener();

        // The manager must exist before initRequest runs, because every request observable comes
        // from it.
        manage = new RequestManage();
        // Posts the first round of requests to run 100 ms later on the main thread, after this
        // callback has returned.
        recyclerView.postDelayed(() -> {
            initRequest();
        }, 100);
    }

    private void initDefaultValue() {
        timeSelectList = DialogDataManager.createOneDayAnalysisTime(this);
        controlPeriodList = DialogDataManager.createOneDayAnalysisControlPeriod(this);
        // controlPeriod starts at 0, so the first comparison period is the yesterday list for
        // selectTime.
        controlPeriodTimeList = getControlPeriod(selectTime, controlPeriod);
    }

    private void initView() {
        titleView = findViewById(com.syrevel.retailplus.R.id.title_view);
        custom_chart_view = findViewById(com.syrevel.retailplus.R.id.custom_chart_view);
        recyclerView = findViewById(com.syrevel.retailplus.R.id.recycler_view);
        recyclerViewTop = findViewById(com.syrevel.retailplus.R.id.recycler_view_top);
        tvHighestPassenger = findViewById(com.syrevel.retailplus.R.id.tv_highest_passenger_time);
        tvHighestPassengerTime = findViewById(com.syrevel.retailplus.R.id.tv_tv_highest_passenger_time_rate);
        tvMaximumSalesPeriod = findViewById(com.syrevel.retailplus.R.id.tv_maximum_sales_period);
        tvMaximumSalesPeriodRate = findViewById(com.syrevel.retailplus.R.id.tv_maximum_sales_period_rate);
        textViewLeft = findViewById(com.syrevel.retailplus.R.id.text_view_left);
        textViewCenter = findViewById(com.syrevel.retailplus.R.id.text_view_center);
        textViewRight = findViewById(com.syrevel.retailplus.R.id.text_view_right);

        LinearLayoutManager lvManager = new LinearLayoutManager(this);
        lvManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(lvManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off for both lists.
        recyclerView.setNestedScrollingEnabled(false);

        // A four-column grid lays the eight cards out in two rows.
        GridLayoutManager gridManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        gridManager.setSmoothScrollbarEnabled(true);
        recyclerViewTop.setLayoutManager(gridManager);
        recyclerViewTop.setHasFixedSize(true);
        recyclerViewTop.setNestedScrollingEnabled(false);
    }

    private void initValue() {
        titleView.setRightImageResource(com.syrevel.rpsdk.R.drawable.icon_point);

        adapterBottom = new LanmeRelReportOneDayAnalysisAdapter(analysisList);
        recyclerView.setAdapter(adapterBottom);

        // Each card bean in this list later receives its own result pair through setList.
        stringList = Tools.getDefaultList();
        adapterTop = new LanmeRelReportOneDayAdapter(stringList);
        recyclerViewTop.setAdapter(adapterTop);
    }

    private void initListener() {
        // Opens the settings screen with the current filters. Request code 4570 is matched in
        // onActivityResult.
        titleView.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LanmeRelReportOneDayAnalysisActivity.this, LanmeRelAnalysisSettingActivity.class);
                i.putExtra("SelectTime", selectTime);
                i.putExtra("ControlPeriod", controlPeriod);
                i.putExtra("TimeSelect", timeSelect);
                i.putExtra("StoreEnum", StoreEnum.Performance);
                startActivityForResult(i, 4570);
            }
        });
    }

    private void initRequest() {
        // Each position sends its own pair of requests. Results can arrive in any order, and each
        // one updates only its own card.
        int[] positionList = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
        for (int position : positionList) {
            requestDataForUrl(position);
        }

        // Positions 0 and 2 supply the data for the chart and list: position 0 gives the traffic
        // and conversion series, position 2 gives the sales series.
        requestAnalysisDataForUrl(0, 2);
    }

    private void requestDataForUrl(int position) {
        // zip emits only once both requests have produced a result. Index 0 of the emitted list is
        // the historyDay result and index 1 is today's result.
        Observable.zip(manage.getRequestObservable(position, this, Constant.getList(historyDay), requestDataRange, requestDataUnit, false, false, storeBeanList), manage.getRequestObservable(position, this, Constant.getList(Tools.getToDayData()), requestDataRange, requestDataUnit, false, false, storeBeanList), new BiFunction<JsonResult<List<YHPFCRBean>>, JsonResult<List<YHPFCRBean>>, List<JsonResult<List<YHPFCRBean>>>>() {
            @NonNull
            @Override
            public List<JsonResult<List<YHPFCRBean>>> apply(@NonNull JsonResult<List<YHPFCRBean>> listRequest1, @NonNull JsonResult<List<YHPFCRBean>> listRequest2) {
                List<JsonResult<List<YHPFCRBean>>> list = new ArrayList<>();
                list.add(listRequest1);
                list.add(listRequest2);
                return list;
            }
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseListObserver<List<JsonResult<List<YHPFCRBean>>>>(this) {
            @Override
            public void onSuccess(List<JsonResult<List<YHPFCRBean>>> list) {
                // The position parameter captured by the callback picks the card to fill and
                // redraw.
                LanmeRelPerformanceListBean bean = stringList.get(position);
                bean.setList(list);
                adapterTop.notifyItemChanged(position);
            }
        });
    }

    private void requestAnalysisDataForUrl(int position1, int position2) {
        // Result order is fixed: position1 for selectTime, position1 for the comparison period,
        // position2 for selectTime, position2 for the comparison period. These requests pass true
        // where the card requests pass false.
        Observable.zip(manage.getRequestObservable(position1, LanmeRelReportOneDayAnalysisActivity.this, Constant.getList(selectTime), requestDataRange, requestDataUnit, true, false, storeBeanList), manage.getRequestObservable(position1, LanmeRelReportOneDayAnalysisActivity.this, controlPeriodTimeList, requestDataRange, requestDataUnit, true, false, storeBeanList), manage.getRequestObservable(position2, LanmeRelReportOneDayAnalysisActivity.this, Constant.getList(selectTime), requestDataRange, requestDataUnit, true, false, storeBeanList), manage.getRequestObservable(position2, LanmeRelReportOneDayAnalysisActivity.this, controlPeriodTimeList, requestDataRange, requestDataUnit, true, false, storeBeanList), new Function4<JsonResult<List<YHPFCRBean>>, JsonResult<List<YHPFCRBean>>, JsonResult<List<YHPFCRBean>>, JsonResult<List<YHPFCRBean>>, List<JsonResult<List<YHPFCRBean>>>>() {
            @NonNull
            @Override
            public List<JsonResult<List<YHPFCRBean>>> apply(@NonNull JsonResult<List<YHPFCRBean>> listRequest1, @NonNull JsonResult<List<YHPFCRBean>> listRequest2, @NonNull JsonResult<List<YHPFCRBean>> listRequest3, @NonNull JsonResult<List<YHPFCRBean>> listRequest4) throws Exception {
                List<JsonResult<List<YHPFCRBean>>> list = new ArrayList<>();
                list.add(listRequest1);
                list.add(listRequest2);
                list.add(listRequest3);
                list.add(listRequest4);
                return list;
            }
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseListObserver<List<JsonResult<List<YHPFCRBean>>>>(LanmeRelReportOneDayAnalysisActivity.this) {
            @Override
            public void onSuccess(List<JsonResult<List<YHPFCRBean>>> list) {
                // The list is cleared even when the result is empty. On that path it returns
                // before anything is redrawn.
                analysisList.clear();
                if (list == null || list.size() == 0) {
                    return;
                }
                checkListData(position1, position2, list);
            }
        });
    }

    /**
     * Builds one chart model per label. Traffic comes from result 0, conversion from result 1 and
     * the right item from result 2. Each series is read from the first data entry of the first
     * retrieved bean and converted by RequestDataManager.requestData for its position.
     */
    private void checkListData(int position1, int position2, List<JsonResult<List<YHPFCRBean>>> list) {
        if (analysisList != null && analysisList.size() > 0) {
            analysisList.clear();
        }

        if (columnChartModels != null && columnChartModels.size() > 0) {
            columnChartModels.clear();
        }

        // Only the first three results are evaluated; the fourth is ignored
        int size = list.size();
        JsonResult<List<YHPFCRBean>> listRequest1 = null;
        JsonResult<List<YHPFCRBean>> listRequest2 = null;
        JsonResult<List<YHPFCRBean>> listRequest3 = null;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                listRequest1 = list.get(0);
            } else if (i == 1) {
                listRequest2 = list.get(1);
            } else if (i == 2) {
                listRequest3 = list.get(2);
            }
        }

        // Labels come from the first non-null result of the three.
        List<String> label = null;
        if (listRequest1 != null) {
            label = listRequest1.getLabel();
        } else if (listRequest2 != null) {
            label = listRequest2.getLabel();
        } else if (listRequest3 != null) {
            label = listRequest3.getLabel();
        }

        // Without labels, the method returns with both lists already cleared and without redrawing
        // the chart or the bottom list.
        if (label == null) {
            return;
        }

        List<Float> traffic = null;

        if (listRequest1 != null) {
            List<YHPFCRBean> retrieved1 = listRequest1.getRetrived();
            // Each level is checked for null or empty. When any check fails, the series stays null
            // and is filled with zeros below.
            if (retrieved1 != null && retrieved1.size() > 0 && retrieved1.get(0).getData() != null && retrieved1.get(0).getData().size() > 0) {
                traffic = RequestDataManager.requestData(position1, retrieved1.get(0).getData().get(0));
            }
        }

        List<Float> dPassenger = null;

        if (listRequest2 != null) {
            List<YHPFCRBean> retrieved2 = listRequest2.getRetrived();
            if (retrieved2 != null && retrieved2.size() > 0 && retrieved2.get(0).getData() != null && retrieved2.get(0).getData().size() > 0) {
                dPassenger = RequestDataManager.requestData(position1, retrieved2.get(0).getData().get(0));
            }
        }

        List<Float> sale = null;

        if (listRequest3 != null) {
            List<YHPFCRBean> retrieved3 = listRequest3.getRetrived();
            if (retrieved3 != null && retrieved3.size() > 0 && retrieved3.get(0).getData() != null && retrieved3.get(0).getData().size() > 0) {
                sale = RequestDataManager.requestData(position2, retrieved3.get(0).getData().get(0));
            }
        }

        // The label count sets the number of rows, and every non-null series is read at the same
        // index i.
        size = label.size();

        // For example, 24 labels give 24 models, and a series that is missing writes 0 into each
        // of them.
        for (int i = 0; i < size; i++) {
            ColumnChartModel model = new ColumnChartModel();
            model.setDateOrNum(label.get(i));
            if (traffic != null) {
                // intValue truncates the float, so 12.9 visitors is shown as 12.
                model.setTraffic(traffic.get(i).intValue());
            } else {
                model.setTraffic(0);
            }
            if (dPassenger != null) {
                model.setConversion(dPassenger.get(i));
            } else {
                model.setConversion(0);
            }
            if (sale != null) {
                model.setRightItem(sale.get(i));
            } else {
                model.setRightItem(0);
            }
            columnChartModels.add(model);
            // The same model object is added to both lists, so the chart and the bottom list
            // always show identical rows.
            analysisList.add(model);
        }

        custom_chart_view.setColumnChartData(columnChartModels);
        adapterBottom.notifyDataSetChanged();

        // max is -1 only when traffic is null or empty. In that case the text falls back to "0"
        // and the time label to an empty string.
        int max = getMaxIndex(traffic);

        String highest;
        if (max >= 0) {
            highest = String.valueOf(traffic.get(max).intValue());
        } else {
            highest = "0";
        }
        tvHighestPassenger.setText(highest);

        tvHighestPassengerTime.setText(max >= 0 ? label.get(max) : "");

        // The same rule applies to sales. For example, sale [0, 150.5, 90] gives index 1, the text
        // "150" and label 1 as its period.
        max = getMaxIndex(sale);

        if (max >= 0) {
            highest = String.valueOf(sale.get(max).intValue());
        } else {
            highest = "0";
        }

        tvMaximumSalesPeriod.setText(highest);

        tvMaximumSalesPeriodRate.setText(max >= 0 ? label.get(max) : "");
    }

    /**
     * Returns the index of the largest value, or -1 for a null or empty list. The scan starts from
     * 0, so a list with no positive value gives 0. Ties keep the first index: [3, 7, 7, 2]
     * gives 1.
     */
    private int getMaxIndex(List<Float> list) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        int size = list.size();

        int max = 0;
        float value = 0;

        for (int i = 0; i < size; i++) {
            float temp = list.get(i);
            if (temp > value) {
                max = i;
                value = temp;
            }
        }

        return max;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4570 matches the request code used in initListener.
        if (requestCode == 4570 && resultCode == RESULT_OK) {
            // Reads the new filters back from the settings result. The store selection arrives as
            // a string and is converted to a list.
            selectTime = data.getStringExtra("SelectTime");
            controlPeriod = data.getIntExtra("ControlPeriod", 0);
            timeSelect = data.getIntExtra("TimeSelect", 0);
            storeList4String = data.getStringExtra("StoreList4String");
            storeBeanList = Tools.string2List4Store(storeList4String);

            // The last time option shows the raw selectTime date instead of its option text. With
            // four options, timeSelect 3 shows the date.
            if (timeSelectList.size() - 1 == timeSelect) {
                textViewLeft.setText(selectTime);
            } else {
                textViewLeft.setText(timeSelectList.get(timeSelect).getItemStr());
            }

            textViewCenter.setText(controlPeriodList.get(controlPeriod).getItemStr());

            // The comparison dates must be recomputed before the request below, because that
            // request reads this field.
            controlPeriodTimeList = getControlPeriod(selectTime, controlPeriod);

            // Only the chart and list are requested again. The top cards keep their historyDay and
            // today data even when the store selection changes.
            requestAnalysisDataForUrl(0, 2);
        }
    }

    /**
     * Maps the comparison option to a date list: 0 uses Tools.getYesterdayData on time and 1 uses
     * Tools.getWeekData on time, each wrapped by Constant.getList. 2 returns Tools.getWeekDateList
     * and 3 returns the month day list. Any other value gives an empty list.
     */
    private List<String> getControlPeriod(String time, int controlPeriod) {
        if (controlPeriod == 0) {
            return Constant.getList(Tools.getYesterdayData(time));
        } else if (controlPeriod == 1) {
            return Constant.getList(Tools.getWeekData(time));
        } else if (controlPeriod == 2) {
            return Tools.getWeekDateList(time);
        } else if (controlPeriod == 3) {
            return LanmeRelDateManager.getMonthDayList(time);
        } else {
            return new ArrayList<>();
        }
    }
}
