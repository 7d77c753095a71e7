/*
 * Shows a week analysis screen with three parts: a four-column grid of eight metric cards, a table
 * with one row per label and one column per day of the selected week, and a header row of seven
 * images. onCreate builds the views and adapters, and onAttachedToWindow wires the metric-type
 * dialog and the settings button. Each onResume posts initRequest, which fires every card request,
 * the table request for the metric in currentSelectItem, and the header image request. Card
 * requests zip a history-week call and a current-week call per metric, while the table request
 * zips one call per day in currentDay and folds the results into reportList through checkListData.
 * Returning from the settings screen replaces the day lists and the store list, then calls
 * initRequest again.
 */
package com.lanmerel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.RxActivity;
import com.lanmerel.adapter.LanmeRelReportOneDayAdapter;
import com.lanmerel.adapter.LanmeRelReportOneWeekAnalysisAdapter;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.LanmeRelPerformanceListBean;
import com.lanmerel.bean.pfc.YHPFCABean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.constant.Constant;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.http.BaseListObserver;
import com.lanmerel.http.BaseObserver;
import com.lanmerel.http.JsonResult;
import com.lanmerel.manager.DialogDataManager;
import com.lanmerel.manager.RequestDataManager;
import com.lanmerel.manager.RequestManage;
import com.lanmerel.manager.LanmeRelDateManager;
import com.lanmerel.utils.Tools;
import com.lanmerel.widget.ReportModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LanmeRelReportOneWeekAnalysisActivity extends RxActivity {

    //recycler view
    private RecyclerView recycler_view_top, recyclerView, recycler_view_footer;
    /**
     * Adapter of the label-by-day table; it also hosts the header view added in addHeaderView.
     */
    private LanmeRelReportOneWeekAnalysisAdapter lanmeRelReportOneWeekAnalysisAdapter;
    //adapter
    private LanmeRelReportOneDayAdapter adapter;
    /**
     * Card data for the top grid, replaced in initValue by Tools.getDefaultList().
     * requestDataForUrl writes into entries 0 to 7 by position, so that list must hold at least
     * eight entries.
     */
    private List<LanmeRelPerformanceListBean> stringList = new ArrayList<>();
    /**
     * Builds every request observable. It is created at the end of initValue, so requests can only
     * start after onCreate, which the delayed call from onResume satisfies.
     */
    private RequestManage manage;
    //title_view
    private TitleView titleView;
    //Dialog
    private TextView textViewType, tvTitleTime;
    /**
     * Seven header image slots, filled by index 0 to 6 of a conditions row. They are found in
     * addHeaderView, so they stay null until initValue has run.
     */
    private ImageView weatherImage1, weatherImage2, weatherImage3, weatherImage4, weatherImage5, weatherImage6, weatherImage7;
    /**
     * Entries of the metric-type dialog; created in onAttachedToWindow and changed in place as the
     * select flag moves between them.
     */
    private List<DialogBean> dialogBeanList;
    //report
    private List<ReportModel> reportList=new ArrayList<>();
    /**
     * Range and unit codes passed unchanged to every card and table request; the header request
     * passes its own pair instead.
     */
    private String requestDataRange= "dd";
    private String requestDataUnit="hh";
    /**
     * Comparison week for the cards. Its default is built the same way getTimeSelectList builds
     * choice 1, and onActivityResult replaces it from the chosen control period.
     */
    private List<String> historyDay= Tools.getWeekDateList(Tools.getWeekData());
    /**
     * Week shown in the table and the cards, with a default that matches choice 0 of
     * getTimeSelectList. Each entry becomes one table request and one table column.
     */
    private List<String> currentDay = Tools.getWeekDateList();
    /**
     * Metric the table loads before the dialog is first used.
     */
    private static final int defaultValue = 0;
    //dialog selection
    private int lastPosition = -1, currentSelectItem = defaultValue;

    /**
     * Order matters here. The no-title feature must be requested before setContentView, initView
     * finds the views that initValue then fills, and the table adapter must exist before
     * addHeaderView attaches to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yan_hua_report_one_week_analysis);
        initView();
        initValue();
    }

    /**
     * Runs after onCreate, so the views exist when the listeners are set. The dialog list is
     * assigned after initListener, which works because it is only read once the text view is
     * clicked. timeSelectList must be ready before a settings result arrives, since
     * onActivityResult reads its size.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initListener();
        dialogBeanList = Tools.createDialogBeanShortList();
        timeSelectList = DialogDataManager.createSettingWeek(this);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        recycler_view_top = findViewById(R.id.recycler_view_top);
        textViewType = findViewById(R.id.text_view_type);
        titleView = findViewById(R.id.title_view);
        tvTitleTime = findViewById(R.id.tv_title_time);
        //recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        //recyclerViewTop
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        recycler_view_top.setLayoutManager(gridLayoutManager);
        recycler_view_top.setHasFixedSize(true);
        recycler_view_top.setNestedScrollingEnabled(false);
    }

    private void initValue() {
        //初始化标题
        titleView.setRightImageResource(com.syrevel.rpsdk.R.drawable.icon_point);

        // Created before addHeaderView, which adds the header to this adapter.
        lanmeRelReportOneWeekAnalysisAdapter = new LanmeRelReportOneWeekAnalysisAdapter(reportList);
        recyclerView.setAdapter(lanmeRelReportOneWeekAnalysisAdapter);
        addHeaderView();
        addFooterView();

        //Top 数据展示
        stringList = Tools.getDefaultList();
        adapter = new LanmeRelReportOneDayAdapter(stringList);
        recycler_view_top.setAdapter(adapter);
        //获取rxjava请求数据
        manage = new RequestManage();
    }


    public void initListener() {
        //dialog
        textViewType.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                // Picking an entry clears the flag on the previous choice (lastPosition is -1
                // before the first pick), marks the new entry, shows its text and reloads the
                // table for that metric. currentSelectItem keeps the choice, so later initRequest
                // calls reload the same metric.
                CustomListDialog.showDialog(LanmeRelReportOneWeekAnalysisActivity.this, dialogBeanList, (itemView, position1) -> {
                    if (lastPosition != -1) {
                        dialogBeanList.get(lastPosition).setSelect(false);
                    }
                    DialogBean dialogBean = dialogBeanList.get(position1);
                    dialogBean.setSelect(true);
                    textViewType.setText(dialogBean.getItemStr());
                    lastPosition = position1;
                    currentSelectItem = position1;
                    //请求分析界面数据
                    requestAnalysisDataForUrl(currentSelectItem);
                });
            }
        });

        // Opens the settings screen with the current time choice, control period and selection;
        // before any result these are null, 0 and 0. Request code 4571 is the one onActivityResult
        // checks.
        titleView.setRightButtonListener(view ->{
            Intent intent = new Intent(LanmeRelReportOneWeekAnalysisActivity.this, LanmeRelAnalysisSettingActivity.class);
            intent.putExtra("SelectTime", selectTime);
            intent.putExtra("ControlPeriod", controlPeriod);
            intent.putExtra("TimeSelect", timeSelect);
            intent.putExtra("CurrentPosition", 1);
            startActivityForResult(intent, 4571);
        });

    }

    /**
     * Every resume reloads all data. The call is posted 100 ms later on the table view's queue, so
     * it runs on the main thread after the resume has finished.
     */
    @Override
    public void onResume() {
        super.onResume();
        recyclerView.postDelayed(this::initRequest,100);
    }

    //初始化数据
    private void initRequest() {
        // Positions 0 to 7 are the eight card metrics. Each call updates its own card when its
        // pair of responses arrives, in whatever order they finish.
        requestDataForUrl(0);
        requestDataForUrl(1);
        requestDataForUrl(2);
        requestDataForUrl(3);
        requestDataForUrl(4);
        requestDataForUrl(5);
        requestDataForUrl(6);
        requestDataForUrl(7);

        // The table and header requests start alongside the card requests, and each one completes
        // on its own.
        requestAnalysisDataForUrl(currentSelectItem);
        //weather
        requestObservable(13, Tools.getToDayData(), "ww", "dd");
    }

    private void requestDataForUrl(int position) {
        // Both calls share the metric, range, unit and store list and differ only in the day list,
        // so a card can show the current week next to the comparison week.
        Observable<JsonResult<List<YHPFCRBean>>> historyDayObservable =
                manage.getRequestObservable(position, this, historyDay,requestDataRange, requestDataUnit,storeBeanList);
        Observable<JsonResult<List<YHPFCRBean>>> currentDayObservable =
                manage.getRequestObservable(position, this, currentDay,requestDataRange, requestDataUnit,storeBeanList);

        // zip pairs the two responses, history first, and emits only once both have arrived; if
        // either call fails, the zipped stream fails as a whole. bindToLifecycle ties the
        // subscription to the activity, the calls run on the io scheduler, and results are
        // delivered on the main thread.
        Observable.zip(historyDayObservable, currentDayObservable, (result1, result2) -> {
            List<JsonResult<List<YHPFCRBean>>> list2 = new ArrayList<>();
            list2.add(result1);
            list2.add(result2);
            return list2;
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseListObserver<List<JsonResult<List<YHPFCRBean>>>>(this) {
                    @Override
                    public void onSuccess(List<JsonResult<List<YHPFCRBean>>> listJsonResult) {
                        // The pair replaces the data of card position, and only that grid cell is
                        // redrawn.
                        stringList.get(position).setList(listJsonResult);
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * Scratch list reused by requestObservableList; only a copy of it leaves that method.
     */
    private List<Observable<JsonResult<List<YHPFCRBean>>>> list = new ArrayList<>();

    /**
     * Builds one table request per day in currentDay, in the same order, each for a single-day
     * list from Constant.getList. Returning a copy means a later call that clears the shared list
     * cannot change the sources an earlier zip holds. Example: a seven-day week gives seven
     * observables, one per column.
     */
    private List<Observable<JsonResult<List<YHPFCRBean>>>> requestObservableList(int position) {
        if(list.size()>0) {
            list.clear();
        }

        for (String day : currentDay) {
            Observable<JsonResult<List<YHPFCRBean>>> requestObservable = manage.getRequestObservable(position, this, Constant.getList(day),requestDataRange, requestDataUnit,true,false,storeBeanList);
            list.add(requestObservable);
        }
        return new ArrayList<>(list);
    }

    private void requestAnalysisDataForUrl(int position) {
        // The iterable form of zip passes results as an Object array in source order, so entry j
        // of the list belongs to day j of currentDay; the cast restores the response type.
        Observable.zip(requestObservableList(position), objects -> {
            List<JsonResult<List<YHPFCRBean>>> list2 = new ArrayList<>();
            for (Object item : objects) {
                JsonResult<List<YHPFCRBean>> yhPfcReportRBean = (JsonResult<List<YHPFCRBean>>) item;
                list2.add(yhPfcReportRBean);
            }
            return list2;
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseListObserver<List<JsonResult<List<YHPFCRBean>>>>(this) {
                    @Override
                    public void onSuccess(List<JsonResult<List<YHPFCRBean>>> listJsonResult) {
                        // The table is emptied and redrawn before the emptiness check, so an empty
                        // response leaves an empty table rather than the previous metric's rows.
                        reportList.clear();
                        lanmeRelReportOneWeekAnalysisAdapter.notifyDataSetChanged();
                        if (listJsonResult == null || listJsonResult.size() == 0)
                            return;
                        checkListData(position,listJsonResult);
                    }
                });
    }

    /**
     * Builds the table rows. Labels come from the first response that has any, each label becomes
     * a row, and day j of the response list fills column j+1 of every row. Positions 0 to 2 read
     * the retrieved part of each response and 3 to 7 the analytic part; any other position adds no
     * columns, so the rows hold labels only.
     */
    private void checkListData(int currentPosition,List<JsonResult<List<YHPFCRBean>>> listJsonResult) {
        if (reportList != null && reportList.size() > 0) {
            reportList.clear();
        }
        if (listJsonResult == null || listJsonResult.size() == 0) return;
        List<Float> floats;
         List<String> labelList=null;
        // Responses without labels are skipped; if no day has labels, the method returns with the
        // table already cleared.
        for (JsonResult<List<YHPFCRBean>> listJsonResult1:listJsonResult){
            if(listJsonResult1!=null&&listJsonResult1.getLabel()!=null){
                labelList=listJsonResult1.getLabel();
                break;
            }
        }
        if(labelList == null) return;
        List<List<Float>> listMaxDataList =new ArrayList<>();
        switch (currentPosition) {
            case 0:
            case 1:
            case 2:
                // Each response adds exactly one entry, possibly null, so index j in
                // listMaxDataList still matches day j.
                for (JsonResult<List<YHPFCRBean>> listJsonResult1 : listJsonResult) {
                    floats = getJsonResultR(listJsonResult1,currentPosition);
                    listMaxDataList.add(floats);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                for (JsonResult<List<YHPFCRBean>> listJsonResult1 : listJsonResult) {
                    floats = getJsonResultA(listJsonResult1,currentPosition);
                    listMaxDataList.add(floats);
                }
                break;

        }
        int number;
        ReportModel reportModel;
        number = labelList.size();
        // Example: labels A, B and C give three rows with only item0 set; the value loop below
        // fills the other columns.
        for (int j = 0; j < number; j++) {
            reportModel = new ReportModel();
            reportModel.setItem0(labelList.get(j));
            reportList.add(reportModel);
        }
        number = listMaxDataList.size();
        List<Float> itemDataList;
        int data_size=0;
        for (int j = 0; j < number; j++) {
            itemDataList = listMaxDataList.get(j);
            // A day with no values leaves its column blank in every row without shifting the later
            // days.
            if (itemDataList == null) continue;
            data_size = reportList.size();
            float setValue;
            for (int k = 0; k < data_size; k++) {
                reportModel = reportList.get(k);
                // Each day's value list must hold at least as many values as there are labels,
                // because value k goes to row k, formatted for the current metric. Example: with
                // three labels and second-day values 5, 6 and 7, rows 0, 1 and 2 get 5, 6 and 7 in
                // item2.
                setValue = itemDataList.get(k);
                // Only the first seven days have a column; values of an eighth day and beyond are
                // read but not stored.
                if (j == 0) {
                    reportModel.setItem1(RequestDataManager.formatData(currentPosition,setValue));
                } else if (j == 1) {
                    reportModel.setItem2(RequestDataManager.formatData(currentPosition,setValue));
                } else if (j == 2) {
                    reportModel.setItem3(RequestDataManager.formatData(currentPosition,setValue));
                } else if (j == 3) {
                    reportModel.setItem4(RequestDataManager.formatData(currentPosition,setValue));
                } else if (j == 4) {
                    reportModel.setItem5(RequestDataManager.formatData(currentPosition,setValue));
                } else if (j == 5) {
                    reportModel.setItem6(RequestDataManager.formatData(currentPosition,setValue));
                } else if (j == 6) {
                    reportModel.setItem7(RequestDataManager.formatData(currentPosition,setValue));
                }
            }
        }
        // One full redraw once all rows are rebuilt.
        lanmeRelReportOneWeekAnalysisAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the values of the first data entry in the first retrieved bean, converted by
     * RequestDataManager for the metric. It returns null for a missing response, or for a null or
     * empty list at either level.
     */
    private List<Float> getJsonResultR(JsonResult<List<YHPFCRBean>> listJsonResult,int currentPosition){
        List<Float> floats = null;
        //retrived
        if (listJsonResult == null || listJsonResult.getRetrived() == null) return floats;
        List<YHPFCRBean> retrived = listJsonResult.getRetrived();
        if (retrived == null || retrived.size() <= 0) {
            return floats;
        }
        if (retrived.get(0).getData() == null || retrived.get(0).getData().size() <= 0) {
            return floats;
        }
        floats  = RequestDataManager.requestData(currentPosition,retrived.get(0).getData().get(0));
        return floats;
    }


    /**
     * Same walk as getJsonResultR, but over the analytic part, for metrics 3 to 7. A null result
     * likewise leaves that day's column blank.
     */
    private List<Float> getJsonResultA(JsonResult<List<YHPFCRBean>> listJsonResult,int currentPosition){
        List<Float> floats = null;
        //analytic
        if (listJsonResult == null || listJsonResult.getAnalytic() == null) return floats;
        List<YHPFCABean> analytic = listJsonResult.getAnalytic();
        if (analytic == null || analytic.size() <= 0) {
            return floats;
        }

        if (analytic.get(0).getData() == null || analytic.get(0).getData().size() <= 0) {
            return floats;
        }

        floats  = RequestDataManager.requestData(currentPosition,analytic.get(0).getData().get(0));
        return floats;
    }



    /**
     * Header
     */
    private void addHeaderView() {
        // Inflated without a parent, hence the lint suppression. The seven image views are kept so
        // later responses can set them, and the header is added to the table adapter, which must
        // already exist.
        @SuppressLint("InflateParams") View headerView = LayoutInflater.from(this).inflate(R.layout.activity_yan_hua_report_one_week_analysis_header, null);
        weatherImage1 = headerView.findViewById(R.id.image_view_2);
        weatherImage2 = headerView.findViewById(R.id.image_view_3);
        weatherImage3 = headerView.findViewById(R.id.image_view_4);
        weatherImage4 = headerView.findViewById(R.id.image_view_5);
        weatherImage5 = headerView.findViewById(R.id.image_view_6);
        weatherImage6 = headerView.findViewById(R.id.image_view_7);
        weatherImage7 = headerView.findViewById(R.id.image_view_8);
        lanmeRelReportOneWeekAnalysisAdapter.addHeaderView(headerView);
    }

    /**
     * Footer
     */

    private void addFooterView() {
    }


    /**
     * Observable
     */
    private void requestObservable(int position,String day,String requestDataRange,String requestDataUnit) {
        // Single-call request used for the header. The day string is turned into a list by
        // Constant.getList, and the result is routed by position through setResultData.
        Observable<JsonResult<List<YHPFCRBean>>> rResult = manage.getRequestObservable(position, this, Constant.getList(day),requestDataRange,requestDataUnit);
        rResult.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonResult<List<YHPFCRBean>>>(this) {
                    @Override
                    public void onSuccess(JsonResult<List<YHPFCRBean>> rList) {
                        setResultData(position,rList);
                    }
                });

    }
    /**
     * Routes a response by request position. Every listed branch runs the same steps: the
     * conditions row of the first data entry in the first retrieved bean sets the header images.
     * Positions that are not listed do nothing.
     */
    public void setResultData(int position,JsonResult<List<YHPFCRBean>> result) {
        switch (position) {
            case 0:
                setPassengerFlow(result);
                break;
            case 1:
                setInStoreRate(result);
                break;
            case 2:
                setSales(result);
                break;
            case 3:
                setBagRate(result);
                break;
            case 4:
                setSalesPerShopper(result);
                break;
            case 5:
                setConversionRate(result);
                break;
            case 6:
                setReturningCustomers(result);
                break;
            case 7:
                setNumberOfServices(result);
                break;
            case 13:
                setWeatherData(result);
                break;
        }
    }

    /**
     * Returns without change when the retrieved list, its first bean, or that bean's data is null
     * or empty.
     */
    private void setPassengerFlow(JsonResult<List<YHPFCRBean>> result) {
        List<YHPFCRBean> rPassengerFlowList = result.getRetrived();
        if (rPassengerFlowList == null || rPassengerFlowList.isEmpty()) return;
        if (rPassengerFlowList.get(0) == null) return;
        YHPFCRBean rPassengerFlow = rPassengerFlowList.get(0);
        if (rPassengerFlow.getData() == null || rPassengerFlow.getData().isEmpty()) return;
        List<Float> weatherData = rPassengerFlow.getData().get(0).getConditions().getRow();

        // Value i sets image i+1 through Tools.getImageRes. A row shorter than seven leaves the
        // remaining images as they were, and values past the seventh are skipped; for example, a
        // row of three values updates images 1 to 3 only.
        for (int i = 0; i < weatherData.size(); i++) {
            if (i == 0) {
                weatherImage1.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 1) {
                weatherImage2.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 2) {
                weatherImage3.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 3) {
                weatherImage4.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 4) {
                weatherImage5.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 5) {
                weatherImage6.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 6) {
                weatherImage7.setImageResource(Tools.getImageRes(weatherData.get(i)));
            }
        }

    }

    /**
     * Same guards and index-to-image mapping as setPassengerFlow, applied to this response.
     */
    private void setInStoreRate(JsonResult<List<YHPFCRBean>> result) {
        List<YHPFCRBean> rInStoreRate = result.getRetrived();
        if (rInStoreRate == null || rInStoreRate.isEmpty()) return;
        if (rInStoreRate.get(0) == null) return;
        YHPFCRBean rInStoreRateBean = rInStoreRate.get(0);
        if (rInStoreRateBean.getData() == null || rInStoreRateBean.getData().isEmpty()) return;
        List<Float> weatherData = rInStoreRateBean.getData().get(0).getConditions().getRow();

        for (int i = 0; i < weatherData.size(); i++) {
            if (i == 0) {
                weatherImage1.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 1) {
                weatherImage2.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 2) {
                weatherImage3.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 3) {
                weatherImage4.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 4) {
                weatherImage5.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 5) {
                weatherImage6.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 6) {
                weatherImage7.setImageResource(Tools.getImageRes(weatherData.get(i)));
            }
        }
    }

    private void setSales(JsonResult<List<YHPFCRBean>> result) {
        List<YHPFCRBean> rSalesList = result.getRetrived();
        if (rSalesList == null || rSalesList.isEmpty()) return;
        if (rSalesList.get(0) == null) return;
        YHPFCRBean rSales = rSalesList.get(0);
        if (rSales.getData() == null || rSales.getData().isEmpty()) return;
        List<Float> weatherData = rSales.getData().get(0).getConditions().getRow();

        for (int i = 0; i < weatherData.size(); i++) {
            if (i == 0) {
                weatherImage1.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 1) {
                weatherImage2.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 2) {
                weatherImage3.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 3) {
                weatherImage4.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 4) {
                weatherImage5.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 5) {
                weatherImage6.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 6) {
                weatherImage7.setImageResource(Tools.getImageRes(weatherData.get(i)));
            }
        }

    }

    /**
     * Same guards and mapping; only the header images change, never the cards or the table.
     */
    private void setBagRate(JsonResult<List<YHPFCRBean>> result) {
        List<YHPFCRBean> rBagRateList = result.getRetrived();
        if (rBagRateList == null || rBagRateList.isEmpty()) return;
        if (rBagRateList.get(0) == null) return;
        YHPFCRBean rBagRate = rBagRateList.get(0);
        if (rBagRate.getData() == null || rBagRate.getData().isEmpty()) return;
        List<Float> weatherData = rBagRate.getData().get(0).getConditions().getRow();

        for (int i = 0; i < weatherData.size(); i++) {
            if (i == 0) {
                weatherImage1.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 1) {
                weatherImage2.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 2) {
                weatherImage3.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 3) {
                weatherImage4.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 4) {
                weatherImage5.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 5) {
                weatherImage6.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 6) {
                weatherImage7.setImageResource(Tools.getImageRes(weatherData.get(i)));
            }
        }

    }

    private void setSalesPerShopper(JsonResult<List<YHPFCRBean>> result) {
        List<YHPFCRBean> rSalesPerShopperList = result.getRetrived();
        if (rSalesPerShopperList == null || rSalesPerShopperList.isEmpty()) return;
        if (rSalesPerShopperList.get(0) == null) return;
        YHPFCRBean rSalesPerShopper = rSalesPerShopperList.get(0);
        if (rSalesPerShopper.getData() == null || rSalesPerShopper.getData().isEmpty()) return;
        List<Float> weatherData = rSalesPerShopper.getData().get(0).getConditions().getRow();

        for (int i = 0; i < weatherData.size(); i++) {
            if (i == 0) {
                weatherImage1.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 1) {
                weatherImage2.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 2) {
                weatherImage3.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 3) {
                weatherImage4.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 4) {
                weatherImage5.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 5) {
                weatherImage6.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 6) {
                weatherImage7.setImageResource(Tools.getImageRes(weatherData.get(i)));
            }
        }

    }

    /**
     * Same steps again: the first seven row values set images 1 to 7 in order.
     */
    private void setConversionRate(JsonResult<List<YHPFCRBean>> result) {
        List<YHPFCRBean> rConversionRateList = result.getRetrived();
        if (rConversionRateList == null || rConversionRateList.isEmpty()) return;
        if (rConversionRateList.get(0) == null) return;
        YHPFCRBean rConversionRate = rConversionRateList.get(0);
        if (rConversionRate.getData() == null || rConversionRate.getData().isEmpty()) return;
        List<Float> weatherData = rConversionRate.getData().get(0).getConditions().getRow();
        for (int i = 0; i < weatherData.size(); i++) {
            if (i == 0) {
                weatherImage1.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 1) {
                weatherImage2.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 2) {
                weatherImage3.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 3) {
                weatherImage4.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 4) {
                weatherImage5.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 5) {
                weatherImage6.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 6) {
                weatherImage7.setImageResource(Tools.getImageRes(weatherData.get(i)));
            }
        }

    }

    private void setReturningCustomers(JsonResult<List<YHPFCRBean>> result) {
        List<YHPFCRBean> rReturningCustomersList = result.getRetrived();
        if (rReturningCustomersList == null || rReturningCustomersList.isEmpty()) return;
        if (rReturningCustomersList.get(0) == null) return;
        YHPFCRBean rReturningCustomers = rReturningCustomersList.get(0);
        if (rReturningCustomers.getData() == null || rReturningCustomers.getData().isEmpty()) return;
        List<Float> weatherData = rReturningCustomers.getData().get(0).getConditions().getRow();

        for (int i = 0; i < weatherData.size(); i++) {
            if (i == 0) {
                weatherImage1.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 1) {
                weatherImage2.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 2) {
                weatherImage3.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 3) {
                weatherImage4.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 4) {
                weatherImage5.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 5) {
                weatherImage6.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 6) {
                weatherImage7.setImageResource(Tools.getImageRes(weatherData.get(i)));
            }
        }
    }

    /**
     * Same steps; an empty row leaves every header image unchanged.
     */
    private void setNumberOfServices(JsonResult<List<YHPFCRBean>> result) {
        List<YHPFCRBean> rNumberOfServicesList = result.getRetrived();
        if (rNumberOfServicesList == null || rNumberOfServicesList.isEmpty()) return;
        if (rNumberOfServicesList.get(0) == null) return;
        YHPFCRBean rNumberOfService = rNumberOfServicesList.get(0);
        if (rNumberOfService.getData() == null || rNumberOfService.getData().isEmpty()) return;
        List<Float> weatherData = rNumberOfService.getData().get(0).getConditions().getRow();
        for (int i = 0; i < weatherData.size(); i++) {
            if (i == 0) {
                weatherImage1.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 1) {
                weatherImage2.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 2) {
                weatherImage3.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 3) {
                weatherImage4.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 4) {
                weatherImage5.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 5) {
                weatherImage6.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 6) {
                weatherImage7.setImageResource(Tools.getImageRes(weatherData.get(i)));
            }
        }
    }

    /**
     * Handler for position 13, the position initRequest uses with today's date, so this is the
     * path that fills the header images on each load.
     */
    private void setWeatherData(JsonResult<List<YHPFCRBean>> result) {
        List<YHPFCRBean> rWeatherList = result.getRetrived();
        if (rWeatherList == null || rWeatherList.isEmpty()) return;
        if (rWeatherList.get(0) == null) return;
        YHPFCRBean rWeather = rWeatherList.get(0);
        if (rWeather.getData() == null || rWeather.getData().isEmpty()) return;
        List<Float> weatherData = rWeather.getData().get(0).getConditions().getRow();
        for (int i = 0; i < weatherData.size(); i++) {
            if (i == 0) {
                weatherImage1.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 1) {
                weatherImage2.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 2) {
                weatherImage3.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 3) {
                weatherImage4.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 4) {
                weatherImage5.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 5) {
                weatherImage6.setImageResource(Tools.getImageRes(weatherData.get(i)));
            } else if (i == 6) {
                weatherImage7.setImageResource(Tools.getImageRes(weatherData.get(i)));
            }
        }
    }

    /**
     * Settings state from the last result. Each field keeps its Java default, with storeBeanList
     * null, until the settings screen returns RESULT_OK, and every card and table request passes
     * storeBeanList along.
     */
    private String selectTime;
    private List<StoreListBean.StoresBean> storeBeanList;
    private int controlPeriod;
    private int timeSelect;
    /**
     * Time choices for the title. The last entry stands for a custom date, which is why its index
     * is compared with size - 1.
     */
    private List<DialogBean> timeSelectList;

    /**
     * Only request 4571 with RESULT_OK is handled. The title shows the custom date when the last
     * choice was picked, and the choice's label otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 4571 && resultCode == RESULT_OK){
            selectTime = data.getStringExtra("SelectTime");
            controlPeriod = data.getIntExtra("ControlPeriod", 0);
            timeSelect = data.getIntExtra("TimeSelect", 0);
            storeBeanList = Tools.string2List4Store(data.getStringExtra("StoreList4String"));
            if (timeSelectList.size() - 1 == timeSelect) {
                tvTitleTime.setText(selectTime);
            } else {
                tvTitleTime.setText(timeSelectList.get(timeSelect).getItemStr());
            }

            // Both day lists are replaced before initRequest, so every request uses the new week;
            // the history week is derived from selectTime and controlPeriod.
            currentDay = getTimeSelectList(timeSelect, selectTime);
            historyDay = LanmeRelDateManager.getControlPeriod(selectTime, controlPeriod, 1);
            initRequest();
        }
    }

    /**
     * Maps a time choice to a day list. The last index is checked first, so with a two-entry list,
     * choice 1 counts as the custom date. Otherwise choice 0 gives the default current week,
     * choice 1 the week from Tools.getWeekData, and any other choice an empty list, which leaves
     * the table request with no sources.
     */
    private List<String> getTimeSelectList(int timeSelect, String selectTime) {
        List<String> timeList = new ArrayList<>();
        if (timeSelectList.size() - 1 == timeSelect) {
            timeList = Tools.getWeekDateList(selectTime);
        } else if (timeSelect == 0) {
            timeList = Tools.getWeekDateList();
        } else if (timeSelect == 1) {
            timeList = Tools.getWeekDateList(Tools.getWeekData());
        }
        return timeList;
    }
}
