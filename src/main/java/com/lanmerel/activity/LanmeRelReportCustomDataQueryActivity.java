/*
 * Shows customer data for up to four item types over a day, week or month range, either as a table
 * or as one bar chart per item type. Once the activity is attached, it builds one request per item
 * type through RequestManage and zips them into a single RxJava stream bound to the activity
 * lifecycle. On the main thread it caches the combined response together with the item types it
 * was requested for. Item types 0, 1, 2 and 8 are read from the retrived part and 3 to 7 and 9 to
 * 12 from the analytic part, then laid out as table rows or chart models. Changing the range tab
 * or returning from the settings screen sends a new request, while the display-type dialog only
 * redraws from the cache.
 */
package com.lanmerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.DisplayUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.RxActivity;
import com.lanmerel.adapter.LanmeRelReportCustomDataQueryAdapter;
import com.lanmerel.adapter.LanmeRelReportCustomDataQueryChartAdapter;
import com.lanmerel.bean.ColumnChartListModel;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.pfc.YHPFCABean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.bean.pfc.YHPFCRDataBean;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.http.BaseListObserver;
import com.lanmerel.http.JsonResult;
import com.lanmerel.manager.RequestDataManager;
import com.lanmerel.manager.RequestManage;
import com.lanmerel.manager.LanmeRelDateManager;
import com.lanmerel.utils.Tools;
import com.lanmerel.widget.ColumnChartModel;
import com.lanmerel.widget.ReportModel;
import com.lanmerel.widget.LanmeRelLayoutModel;
import com.lanmerel.widget.LanmeRelSelectLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义数据查询
 */

public class LanmeRelReportCustomDataQueryActivity extends RxActivity {

    private TitleView titleView;
    private LanmeRelSelectLayout lanmeRelTopLayout;
    private TextView textViewType;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewChart;
    /**
     * Made visible for the table and hidden while the charts are shown; recyclerViewChart is
     * toggled the opposite way.
     */
    private HorizontalScrollView horizontalScrollView;

    /**
     * Table rows, one per entry of currentTimeList. The list is shared by reference with
     * adapterBottom, so it is cleared and refilled in place and never replaced.
     */
    private List<ReportModel> analysisList = new ArrayList<>();
    /**
     * One entry per requested item type, shared by reference with chartAdapter, so it is also
     * cleared and refilled in place.
     */
    private List<ColumnChartListModel> columnChartList = new ArrayList<>();

    private LanmeRelReportCustomDataQueryAdapter adapterBottom;
    private LanmeRelReportCustomDataQueryChartAdapter chartAdapter;

    private String historyDay = "TIME_FORE_28_DAY";
    /**
     * Range and unit are passed to every request and always change together, to "dd", "ww" or
     * "mm", in the tab listener and in onActivityResult.
     */
    private String requestDataRange = "dd";
    private String requestDataUnit = "dd";
    /**
     * Index picked in the display-type dialog: 0 draws the table and any other value draws charts
     * when a response arrives.
     */
    private int currentPosition = 0;
    /**
     * These initializers run while the object is constructed, before onCreate, and each asks Tools
     * for a fixed span of labels.
     */
    private List<String> timeDay = getTimeList(historyDay);
    private List<String> timeWeek = getTimeList("TIME_FORE_13_WEEK");
    private List<String> timeMonth = getTimeList("TIME_FORE_7_MONTH");
    private List<String> currentTimeList = getTimeList(historyDay);

    /**
     * The four item types requested, in column order. They default to 0, 1, 2, 3 and are replaced
     * by the settings result.
     */
    private int itemSelectType1 = 0;
    private int itemSelectType2 = 1;
    private int itemSelectType3 = 2;
    private int itemSelectType4 = 3;
    /**
     * These values are handed back to the settings screen, so it reopens with the previous
     * choices.
     */
    private int timeSelectPosition = 0;
    private String itemSelectStartTime;
    private String itemSelectEndTime;
    private String storeListToString;
    /**
     * Range tab index (0 day, 1 week, 2 month). It picks the chart axis labels in
     * getTimeList4Chart and is sent to settings under the key CurrentPosition.
     */
    private int selectType = 0;
    /**
     * Store filter passed to every request; it stays null until a settings result has been parsed.
     */
    private List<StoreListBean.StoresBean> storeListBeanList;
    private List<DialogBean> dialogBeanList;
    /**
     * Assigned in onAttachedToWindow; requestObservableList reads it, so no request can be built
     * before then.
     */
    private RequestManage manage;
    /**
     * Last combined response, kept so resetInterface can redraw in the other mode without a new
     * request.
     */
    private List<JsonResult<List<YHPFCRBean>>> responseData;
    // The item types responseData was requested for, in its order.
    private int[] responseSerial;
    private final int CHART = 0;
    private final int LIST = 1;

    /**
     * Listeners, the request manager and the dialog entries are set up here. The first request is
     * posted 100 ms later on recyclerView's queue, so it runs after this callback has returned and
     * manage is set.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initListener();
        manage = new RequestManage();
        dialogBeanList = Tools.createShowTypeList();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRequest(getTimeList(historyDay));
            }
        },100);
    }

    /**
     * initView must run before initValue, because initValue configures the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_report_custom_data_query);
        initView();
        initValue();
    }

    private void initView() {
        titleView = findViewById(R.id.title_view_query);
        lanmeRelTopLayout = findViewById(R.id.yan_hua_top_layout);
        textViewType = findViewById(R.id.text_view_type);
        recyclerView = findViewById(R.id.recycler_view);
        horizontalScrollView = findViewById(R.id.horizontal_scroll_view);
        // Widens the table to five quarters of the screen width; this needs recyclerView to be
        // found first.
        setLayoutParams(1);
        recyclerViewChart = findViewById(R.id.recycler_view_chart);
    }

    /**
     * Attaches adapterBottom to the still empty analysisList here, so later table refreshes in
     * checkListData take the notify branch, not the create branch.
     */
    private void initValue() {
        titleView.setRightImageResource(com.syrevel.rpsdk.R.drawable.icon_point);

        List<LanmeRelLayoutModel> list = new ArrayList<>();
        // Day, week and month tabs, in the order that the positions 0, 1, 2 in the tab listener
        // expect.
        list.add(new LanmeRelLayoutModel(getString(com.syrevel.rpsdk.R.string.kpi_day), 0, true));
        list.add(new LanmeRelLayoutModel(getString(com.syrevel.rpsdk.R.string.kpi_week), 0, false));
        list.add(new LanmeRelLayoutModel(getString(com.syrevel.rpsdk.R.string.kpi_month), 0, false));
        lanmeRelTopLayout.setLayoutModelList(list);
        lanmeRelTopLayout.setLayoutType(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManagerChart = new LinearLayoutManager(this);
        linearLayoutManagerChart.setSmoothScrollbarEnabled(true);
        recyclerViewChart.setLayoutManager(linearLayoutManagerChart);
        recyclerViewChart.setHasFixedSize(true);
        recyclerViewChart.setNestedScrollingEnabled(false);

        adapterBottom = new LanmeRelReportCustomDataQueryAdapter(analysisList);
        recyclerView.setAdapter(adapterBottom);
    }


    private void initListener() {
        // Each tab position sets the time list, range, unit and selectType together. A position
        // outside 0 to 2 changes nothing but still sends a request with the current state.
        lanmeRelTopLayout.setBottomListener((position, nameStr) -> {
                switch (position) {
                    case 0:
                        // The stored per-range lists are used, and onActivityResult may have
                        // replaced them with a custom span from settings.
                        currentTimeList = timeDay;
                        requestDataRange = "dd";
                        requestDataUnit = "dd";
                        selectType = 0;
                        break;
                    case 1:
                        currentTimeList = timeWeek;
                        requestDataRange = "ww";
                        requestDataUnit = "ww";
                        selectType = 1;
                        break;
                    case 2:
                        currentTimeList = timeMonth;
                        requestDataRange = "mm";
                        requestDataUnit = "mm";
                        selectType = 2;
                        break;
                }
            initRequest(currentTimeList);
        });

        // Picking a display type only redraws from the cached response; no network call is made.
        textViewType.setOnClickListener(view ->
                CustomListDialog.showDialog(
                        LanmeRelReportCustomDataQueryActivity.this,
                        dialogBeanList,
                (dialogView, position) -> {
                    DialogBean dialogBean = dialogBeanList.get(position);
                    textViewType.setText(dialogBean.getItemStr());
                    currentPosition = position;
                    resetInterface(currentPosition);
        }));

        // The result comes back in onActivityResult under the same request code, 4570.
        titleView.setRightButtonListener(view -> {
            Intent intent = new Intent(LanmeRelReportCustomDataQueryActivity.this, LanmeRelReportCustomDataQuerySettingActivity.class);
            intent.putExtra("defaultItemSelectType1", itemSelectType1);
            intent.putExtra("defaultItemSelectType2", itemSelectType2);
            intent.putExtra("defaultItemSelectType3", itemSelectType3);
            intent.putExtra("defaultItemSelectType4", itemSelectType4);
            intent.putExtra("timeSelectPosition", timeSelectPosition);
            intent.putExtra("ItemSelectStartTime", itemSelectStartTime);
            intent.putExtra("ItemSelectEndTime", itemSelectEndTime);
            intent.putExtra("StoreListToString", storeListToString);
            // The key CurrentPosition carries selectType, the range tab, not the display-type
            // index currentPosition.
            intent.putExtra("CurrentPosition", selectType);
            startActivityForResult(intent, 4570);
        });
    }

    private void initRequest(List<String> requestList) {
        // Always requests the four item types stored in the fields, in field order.
        requestDataForUrl(requestList, itemSelectType1, itemSelectType2, itemSelectType3, itemSelectType4);
    }

    /**
     * Builds one observable per item type, in serial order. Range, unit and store list are read
     * from the fields when this is called, so they must already be set for the new selection.
     */
    private List<Observable<JsonResult<List<YHPFCRBean>>>> requestObservableList(List<String> requestList, int... serial) {
        List<Observable<JsonResult<List<YHPFCRBean>>>> req = new ArrayList<>();
        Observable<JsonResult<List<YHPFCRBean>>> reqItem;
        for (int i : serial) {
            reqItem = manage.getRequestObservable(i, this, requestList, requestDataRange, requestDataUnit, true, true, storeListBeanList);
            req.add(reqItem);
        }
        return req;
    }

    /**
     * Zip waits until every request has emitted and pairs their emissions by position, so
     * response.get(i) always answers serial[i]. For example, serial {0, 1, 2, 3} gives four
     * requests, and the fourth result belongs to type 3. If any request fails, the zipped stream
     * fails as a whole and onSuccess is not called.
     */
    private void requestDataForUrl(List<String> requestList, int... serial) {
        if (serial == null || serial.length == 0) {
            return;
        }
        List<Observable<JsonResult<List<YHPFCRBean>>>> rList = requestObservableList(requestList, serial);
        if (rList == null || rList.size() == 0) {
            return;
        }

        Observable<List<JsonResult<List<YHPFCRBean>>>> observable;
        observable = Observable.zip(rList, new Function<Object[], List<JsonResult<List<YHPFCRBean>>>>() {
            @Override
            public List<JsonResult<List<YHPFCRBean>>> apply(Object[] objects) {
                // Casts each zipped value back, keeping zip's argument order, which matches
                // serial.
                List<JsonResult<List<YHPFCRBean>>> result = new ArrayList<>();
                for (Object o : objects) {
                    result.add((JsonResult<List<YHPFCRBean>>) o);
                }
                return result;
            }
        });
        // bindToLifecycle ends the subscription with the activity. The requests run on the io
        // scheduler and the result is delivered on the main thread because it updates views.
        observable.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseListObserver<List<JsonResult<List<YHPFCRBean>>>>(this) {
                    @Override
                    public void onSuccess(List<JsonResult<List<YHPFCRBean>>> response) {
                        if (response == null || response.size() == 0) {
                            return;
                        }

                        // Response and serial are cached together so that a later redraw pairs
                        // each result with the item type it was requested for.
                        responseData = response;
                        responseSerial = serial;
                        if (currentPosition == 0) {
                            checkListData(response, serial);
                        } else {
                            checkChartData(response, serial);
                        }
                    }
                });

    }

    /**
     * Maps a span key to a date label list from Tools; an unknown key returns null.
     */
    private List<String> getTimeList(String param) {
        List<String> strings = null;
        if (param.equals("TIME_FORE_28_DAY")) {
            strings = Tools.get28DayDateList();
        } else if (param.equals("TIME_FORE_13_WEEK")) {
            strings = Tools.get13DayDateList();
        } else if (param.equals("TIME_FORE_7_MONTH")) {
            strings = Tools.get7MonthDateList();
        }
        return strings;
    }

    /**
     * Table path: one row per time label in item0, then one series per item type. Value j of
     * series i goes into column i+1 of row j, so 28 days and four types give 28 rows with item1 to
     * item4 filled. Only the first four series are placed, and no series may hold more values than
     * there are rows.
     */
    private void checkListData(List<JsonResult<List<YHPFCRBean>>> response, int... serial) {
        if (response == null || response.size() == 0 || serial == null || serial.length == 0) {
            return;
        }

        if (horizontalScrollView.getVisibility() == View.GONE) {
            horizontalScrollView.setVisibility(View.VISIBLE);
        }
        if (recyclerViewChart.getVisibility() == View.VISIBLE) {
            recyclerViewChart.setVisibility(View.GONE);
        }

        if (analysisList != null && analysisList.size() > 0) {
            analysisList.clear();
        }

        // With a null or empty time list, no rows are built and the adapter is not notified.
        if (currentTimeList != null && currentTimeList.size() != 0) {
            ReportModel reportModel;
            int currentTimeListSize = currentTimeList.size();
            for (int i = 0; i < currentTimeListSize; i++) {
                reportModel = new ReportModel();
                reportModel.setItem0(currentTimeList.get(i));
                analysisList.add(reportModel);
            }
            List<List<Float>> floatList = new ArrayList<>();
            List<Float> data;
            for (int i = 0; i < serial.length; i++) {
                // A type outside 0 to 12 adds no series, so the later series move one column to
                // the left.
                switch (serial[i]) {
                    // item types answered in the "retrived" part
                    case 0:
                    case 1:
                    case 2:
                    case 8:
                        data = getJsonResultR(response.get(i), serial[i]);
                        floatList.add(data);
                        break;
                    // item types answered in the "analytic" part
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        data = getJsonResultA(response.get(i), serial[i]);
                        floatList.add(data);
                        break;
                }
            }
            int floatListSize = floatList.size();
            List<Float> floatItemList;
            ReportModel reportItem;
            String numTemp;
            for (int i = 0; i < floatListSize; i++) {
                floatItemList = floatList.get(i);
                // A null series, returned when the first result entry has no data, leaves that
                // whole column unset.
                int floatItemListSize = floatItemList == null ? 0 : floatItemList.size();
                for (int j = 0; j < floatItemListSize; j++) {
                    numTemp = String.valueOf(floatItemList.get(j));
                    reportItem = analysisList.get(j);
                    if (i == 0) {
                        reportItem.setItem1(numTemp);
                    } else if (i == 1) {
                        reportItem.setItem2(numTemp);
                    } else if (i == 2) {
                        reportItem.setItem3(numTemp);
                    } else if (i == 3) {
                        reportItem.setItem4(numTemp);
                    }
                }
            }


            // The header is rebuilt on every refresh because the item types may have changed. Old
            // headers are removed first so they do not stack up.
            if (adapterBottom == null) {
                adapterBottom = new LanmeRelReportCustomDataQueryAdapter(analysisList);
                addHeaderView(serial);
                recyclerView.setAdapter(adapterBottom);
            } else {
                adapterBottom.removeAllHeaderView();
                addHeaderView(serial);
                adapterBottom.notifyDataSetChanged();
            }
        }

    }

    /**
     * Chart path: one chart model per requested type, in serial order. Series i is then attached
     * to columnChartList.get(i), and value j is paired with x-axis label j.
     */
    private void checkChartData(List<JsonResult<List<YHPFCRBean>>> response, int... serial) {
        if (response == null || response.size() == 0 || serial == null || serial.length == 0) {
            return;
        }

        if (horizontalScrollView.getVisibility() == View.VISIBLE) {
            horizontalScrollView.setVisibility(View.GONE);
        }
        if (recyclerViewChart.getVisibility() == View.GONE) {
            recyclerViewChart.setVisibility(View.VISIBLE);
        }

        if (columnChartList != null && columnChartList.size() > 0) {
            columnChartList.clear();
        }
        ColumnChartListModel columnChartListModel;

        // Every serial gets a chart entry, even a type outside 0 to 12, which gets no series in
        // the loop below.
        for (int i : serial) {
            columnChartListModel = new ColumnChartListModel();
            columnChartListModel.setItemType(i);
            columnChartList.add(columnChartListModel);
        }

        List<List<Float>> floatList = new ArrayList<>();
        List<Float> data;
        for (int i = 0; i < serial.length; i++) {
            switch (serial[i]) {
                // item types answered in the "retrived" part
                case 0:
                case 1:
                case 2:
                case 8:
                    data = getJsonResultR(response.get(i), serial[i]);
                    floatList.add(data);
                    break;
                // item types answered in the "analytic" part
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                    data = getJsonResultA(response.get(i), serial[i]);
                    floatList.add(data);
                    break;
            }
        }

        List<String> timeList = getTimeList4Chart();

        int floatListSize = floatList.size();
        List<Float> floatItemList;
        for (int i= 0; i < floatListSize; i++) {
            floatItemList = floatList.get(i);
            ColumnChartModel columnChartModel;
            List<ColumnChartModel> models = new ArrayList<>();
            int size = floatItemList == null ? 0 : floatItemList.size();
            for (int j = 0; j < size; j++) {
                columnChartModel = new ColumnChartModel();
                // If there are fewer axis labels than values, the remaining bars get a null label
                // instead of failing.
                if (timeList == null || timeList.size() <= j) {
                    columnChartModel.setDateOrNum(null);
                } else {
                    columnChartModel.setDateOrNum(timeList.get(j));
                }
                columnChartModel.setConversion(floatItemList.get(j));
                models.add(columnChartModel);
            }
            columnChartList.get(i).setChartModels(models);
        }

        // The first chart draw creates the adapter; later draws only notify it, since it already
        // holds columnChartList by reference.
        if (chartAdapter == null) {
            chartAdapter = new LanmeRelReportCustomDataQueryChartAdapter(columnChartList);
            recyclerViewChart.setAdapter(chartAdapter);
        } else {
            chartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回方式为 R
     */
    private List<Float> getJsonResultR(JsonResult<List<YHPFCRBean>> response, int serial) {
        // Returns one of three outcomes. It gives an empty list when the response or its retrived
        // part is missing, and null when the first retrived entry has no data. Otherwise it gives
        // one value per data bean, taken as the first element that RequestDataManager derives for
        // that item type. Only the first retrived entry is read.
        List<Float> floatList = new ArrayList<>();
        if (response == null || response.getRetrived() == null) {
            return floatList;
        }
        List<YHPFCRBean> retrived = response.getRetrived();
        List<YHPFCRDataBean> data = retrived.size() > 0 ? retrived.get(0).getData() : null;
        if (retrived.size() > 0 && data != null && data.size() > 0) {
            for (YHPFCRDataBean bean : data) {
                Float requestData = RequestDataManager.requestData(serial, bean).get(0);
                floatList.add(requestData);
            }
        } else {
            floatList = null;
        }
        return floatList;
    }

    /**
     * 返回方式为 A
     */
    private List<Float> getJsonResultA(JsonResult<List<YHPFCRBean>> response, int serial) {
        // Same three outcomes as getJsonResultR, but read from the first entry of the analytic
        // part.
        List<Float> floatList = new ArrayList<>();
        if (response == null || response.getAnalytic() == null) {
            return floatList;
        }
        List<YHPFCABean> analytic = response.getAnalytic();
        List<YHPFCRDataBean> data = analytic.size() > 0 ? analytic.get(0).getData() : null;
        if (analytic.size() > 0 && data != null && data.size() > 0) {
            for (YHPFCRDataBean bean : data) {
                Float requestData = RequestDataManager.requestData(serial, bean).get(0);
                floatList.add(requestData);
            }
        } else {
            floatList = null;
        }
        return floatList;
    }

    /**
     * Redraws from the last cached response without a new request. serial is the item types the
     * cached response was requested for, and any type other than 0 or 1 does nothing.
     */
    private void resetInterface(int type) {
        // The table path reuses adapterBottom and re-attaches it. The chart path always builds a
        // fresh chart adapter over the same columnChartList.
        if (type == 0) {
            if (analysisList != null && analysisList.size() > 0) {
                analysisList.clear();
            }
            if (adapterBottom == null) {
                adapterBottom = new LanmeRelReportCustomDataQueryAdapter(analysisList);
            }
            recyclerView.setAdapter(adapterBottom);
            if (responseData != null) {
                checkListData(responseData, responseSerial);
            }
        } else if (type == 1) {
            if (columnChartList != null && columnChartList.size() > 0) {
                columnChartList.clear();
            }
            chartAdapter = new LanmeRelReportCustomDataQueryChartAdapter(columnChartList);
            recyclerViewChart.setAdapter(chartAdapter);
            if (responseData != null) {
                checkChartData(responseData, responseSerial);
            }
        }

    }

    /**
     * Column one is labelled with a fixed date string, and columns two to five name serial[0] to
     * serial[3]. Types past the fourth get no header, and columns with no type keep the layout's
     * own text.
     */
    private void addHeaderView(int... serial) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_yan_hua_report_custom_data_query_header, null);
        TextView textViewIndex = headerView.findViewById(R.id.text_view_1);
        textViewIndex.setText(getString(com.syrevel.rpsdk.R.string.new_client_date));
        TextView textView2 = headerView.findViewById(R.id.text_view_2);
        TextView textView3 = headerView.findViewById(R.id.text_view_3);
        TextView textView4 = headerView.findViewById(R.id.text_view_4);
        TextView textView5 = headerView.findViewById(R.id.text_view_5);
        for (int i = 0; i < serial.length; i++) {
            if (i == 0) {
                textView2.setText(RequestDataManager.getItemTypeName(serial[i]));
            }
            if (i == 1) {
                textView3.setText(RequestDataManager.getItemTypeName(serial[i]));
            }
            if (i == 2) {
                textView4.setText(RequestDataManager.getItemTypeName(serial[i]));
            }
            if (i == 3) {
                textView5.setText(RequestDataManager.getItemTypeName(serial[i]));
            }
        }
        // The header is added to adapterBottom, so the caller must remove the old header before
        // calling this again.
        adapterBottom.addHeaderView(headerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles results from the settings screen; -1 is Activity.RESULT_OK, so a cancelled
        // screen leaves all state and the current display unchanged.
        if (requestCode == 4570) {
            if (resultCode != -1) {
                return;
            }
            // Defaults repeat the fields' initial values 0 to 3, so missing extras restore the
            // standard item types.
            itemSelectType1 = data.getIntExtra("defaultItemSelectType1", 0);
            itemSelectType2 = data.getIntExtra("defaultItemSelectType2", 1);
            itemSelectType3 = data.getIntExtra("defaultItemSelectType3", 2);
            itemSelectType4 = data.getIntExtra("defaultItemSelectType4", 3);
            timeSelectPosition = data.getIntExtra("timeSelectPosition", 0);
            itemSelectStartTime = data.getStringExtra("ItemSelectStartTime");
            // An empty start or end time falls back to yesterday or today, from Tools.
            itemSelectStartTime = TextUtils.isEmpty(itemSelectStartTime) ? Tools.getYesterdayData() : itemSelectStartTime;
            itemSelectEndTime = data.getStringExtra("ItemSelectEndTime");
            itemSelectEndTime = TextUtils.isEmpty(itemSelectEndTime) ? Tools.getToDayData() : itemSelectEndTime;
            String itemSelectTimeList = data.getStringExtra("ItemSelectTimeList");
            storeListToString = data.getStringExtra("StoreListToString");
            // The time labels and the store filter arrive as strings and are parsed back into
            // lists by Tools.
            List<String> list = Tools.string2List(itemSelectTimeList);
            storeListBeanList = Tools.string2List4Store(storeListToString);

            // The returned position decides which stored range list is replaced and which range
            // and unit the next request uses.
            int position = data.getIntExtra("CurrentPosition", 0);
            if (position == 0) {
                timeDay = list;
                requestDataRange = "dd";
                requestDataUnit = "dd";
            } else if (position == 1) {
                timeWeek = list;
                requestDataRange = "ww";
                requestDataUnit = "ww";
            } else if (position == 2) {
                timeMonth = list;
                requestDataRange = "mm";
                requestDataUnit = "mm";
            }
            // The table rows are built from this parsed list, so it must line up with the values
            // the request returns.
            currentTimeList = list;

            // Re-requests with the new item types, time list and stores; the result is drawn in
            // whichever mode currentPosition selects.
            requestDataForUrl(currentTimeList, itemSelectType1, itemSelectType2, itemSelectType3, itemSelectType4);

        }
    }

    /**
     * 获取 对应 Bar 图 x轴上 对应 位置 的 日期或周或月 列表
     *
     * @return x轴 的 数据
     */
    private List<String> getTimeList4Chart() {
        // Day and week pass mode 0 and month passes mode 1 to LanmeRelDateManager. Any other
        // selectType uses currentTimeList unchanged.
        List<String> list;
        switch (selectType) {
            case 0:
                /**
                 * 日
                 */
                list = LanmeRelDateManager.getTimeList(currentTimeList, 0);
                break;
            case 1:
                /**
                 * 周
                 */
                list = LanmeRelDateManager.getTimeList(currentTimeList, 0);
                break;
            case 2:
                /**
                 * 月
                 */
                list = LanmeRelDateManager.getTimeList(currentTimeList, 1);
                break;
            default:
                list = currentTimeList;
                break;

        }
        return list;
    }

    /**
     * Type 1 sets the table width to a quarter of the screen times five, using integer division
     * first: 1080 px gives 270 * 5 = 1350 px. Any other type sets it to the screen width. The cast
     * requires recyclerView's parent to be a LinearLayout.
     */
    private void setLayoutParams(int serial) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        int screenWidthPx = DisplayUtil.getScreenWidthPx(this);
        if (serial == 1) {
            layoutParams.width = screenWidthPx / 4 * 5;
        } else {
            layoutParams.width = screenWidthPx;
        }
        recyclerView.setLayoutParams(layoutParams);

    }
}
