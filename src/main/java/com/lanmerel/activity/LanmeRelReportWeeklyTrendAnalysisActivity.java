/*
 * Shows a column chart and a list that compare two metrics across a series of week dates for the
 * selected stores. One ColumnChartModel per date is kept in analysisList, which feeds both the
 * chart and the bottom adapter; the left metric fills each model's traffic and the right metric
 * fills its conversion. Once the window attaches, the screen builds the date lists and requests
 * both metrics, with one request per date zipped so that results line up with timeList by index.
 * The weekday dialog, the metric dialog and the settings result each reload both sides, and a
 * per-side serial drops answers that a newer request has replaced.
 */
package com.lanmerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.RxActivity;
import com.lanmerel.adapter.LanmeRelReportWeeklyTrendAnalysisAdapter;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.pfc.YHPFCABean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.bean.pfc.YHPFCRDataBean;
import com.lanmerel.constant.Constant;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.http.BaseListObserver;
import com.lanmerel.http.JsonResult;
import com.lanmerel.manager.RequestDataManager;
import com.lanmerel.manager.RequestManage;
import com.lanmerel.manager.WeeklyEnum;
import com.lanmerel.manager.LanmeRelDateManager;
import com.lanmerel.utils.Tools;
import com.lanmerel.widget.ColumnChartModel;
import com.lanmerel.widget.CustomChartView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 周趋势分析
 *
 */

public class LanmeRelReportWeeklyTrendAnalysisActivity extends RxActivity implements View.OnClickListener {

    /**
     * 标题
     */
    private TitleView titleView;

    /**
     * 趋势分析选择
     */
    private TextView textViewType;

    /**
     * 趋势分析时间
     */
    private TextView textViewTime;

    /**
     * 自定义chart
     */
    private CustomChartView customChartView;

    /**
     * 左侧chart description
     */
    private TextView textChartLeft;

    /**
     * 右侧chart description
     */
    private TextView textChartRight;

    /**
     * left chart title
     */
    private TextView textViewChartLeft;

    /**
     * right chart title
     */
    private TextView textViewChartRight;

    /**
     * recycler view
     */
    private RecyclerView recyclerView;

    /**
     * adapter
     */
    private LanmeRelReportWeeklyTrendAnalysisAdapter adapterBottom;

    /**
     * 数据集合
     */
    private List<ColumnChartModel> analysisList = new ArrayList<>();

    /**
     * chart 时间向数据集合
     */
    private List<String> timeList;

    /**
     * chart 时间比对集合
     */
    private List<String> timeShortList;

    /**
     * dialog collection
     */
    private List<DialogBean> beanList;

    /**
     * 当前选择时间
     */
    private String itemSelectTime = Tools.getToDayData();

    /**
     * 左侧Item 选择类型
     */
    private int itemSelectTypeLeft = 0;

    /**
     * 右侧Item 选择类型
     */
    private int itemSelectTypeRight = 0;


    /**
     * 默认时间周期
     */
    private WeeklyEnum dayEnum = WeeklyEnum.Monday;

    /**
     * 周期
     */
    private List<DialogBean> weeklyList;

    /**
     * 选择的时间节点
     */
    private int itemTimeSelect;

    /**
     * 存放selectList 的字符串
     */
    private String storeList4String;

    /**
     * 选择的门店对象
     */
    private List<StoreListBean.StoresBean> storesBeanList;

    /**
     * 网络请求工具
     */
    private RequestManage manage;

    /**
     * 左右两侧最近一次请求的序号，只显示最新一次请求的结果
     */
    private int leftRequestSerial;

    private int rightRequestSerial;

    /**
     * Only binds the layout and sets up the list here; the date lists, listeners and first request
     * wait for onAttachedToWindow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_report_weekly_trend_analysis);

        initView();

        initValue();
    }

    private void initView() {

        titleView = (TitleView) findViewById(R.id.title_view_trend);

        textViewType = (TextView) findViewById(R.id.text_view_type);

        textViewTime = (TextView) findViewById(R.id.text_view_time);

        customChartView = (CustomChartView) findViewById(R.id.custom_chart_view);

        textChartLeft = (TextView) findViewById(R.id.text_chart_left);

        textChartRight = (TextView) findViewById(R.id.text_chart_right);

        textViewChartLeft = (TextView) findViewById(R.id.text_view_chart_passenger_flow);

        textViewChartRight = (TextView) findViewById(R.id.text_view_chart_in_store_rate);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

    }

    private void initValue() {

        titleView.setRightImageResource(com.syrevel.rpsdk.R.drawable.icon_point);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the RecyclerView does not take nested scroll gestures
        // itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // analysisList is still empty here and is filled in initDefaultValue; checkListData later
        // updates its models in place and then calls notifyDataSetChanged on this adapter.
        adapterBottom = new LanmeRelReportWeeklyTrendAnalysisAdapter(analysisList);

        recyclerView.setAdapter(adapterBottom);

        manage = new RequestManage();

    }

    /**
     * Runs the setup that needs the views ready, in this order: default lists, then listeners,
     * then the first request.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        initDefaultValue();

        initListener();

        // The first load is posted 100 ms later on the RecyclerView's queue, so it runs after this
        // callback returns, with both sides using their default type 0.
        recyclerView.postDelayed(() -> initRequest(itemSelectTypeLeft, itemSelectTypeRight), 100);
    }

    /**
     * Builds the dialog lists and the date lists for the default Monday weekday and today's date.
     * It then adds one empty ColumnChartModel per date so that checkListData can address the
     * models by index.
     */
    private void initDefaultValue() {

        beanList = Tools.createDialogBeanList();

        weeklyList = Tools.createWeeklyList();

        timeList = LanmeRelDateManager.get13WeekDateList(dayEnum, itemSelectTime);

        // Holds the same dates formatted as MM/dd; it must stay index-aligned with timeList, since
        // checkListData reads both with the same i.
        timeShortList = LanmeRelDateManager.get13WeekDateList("MM/dd", dayEnum, itemSelectTime);

        for (int i = 0, len = timeList.size(); i < len; i++) {

            analysisList.add(new ColumnChartModel());

        }

    }

    private void initListener() {

        textViewType.setOnClickListener(this);

        textViewTime.setOnClickListener(this);

        // Opens the settings screen with the current date, period index, left type and stores,
        // under the same keys that the settings screen reads in initData and that onActivityResult
        // reads back.
        titleView.setRightButtonListener(v -> {

            Intent intent = new Intent(LanmeRelReportWeeklyTrendAnalysisActivity.this, LanmeRelReportWeeklyTrendAnalysisSettingActivity.class);

            intent.putExtra("SelectTime", itemSelectTime);
            intent.putExtra("TimeSelect", itemTimeSelect);
            intent.putExtra("TypeSelect", itemSelectTypeLeft);
            intent.putExtra("SelectStore4Data", storeList4String);

            // 4576 is the request code that onActivityResult checks before it applies the returned
            // settings.
            startActivityForResult(intent, 4576);

        });

    }

    /**
     * Both sides are reloaded together even when only one type changed, so each side's serial
     * advances on every change.
     */
    private void initRequest(int leftType, int rightType) {
        requestDataForUrl(leftType, true);
        requestDataForUrl(rightType, false);
    }

    /**
     * Builds one request per date in timeList, in the same order, for the given metric type and
     * the current store selection.
     */
    private List<Observable<JsonResult<List<YHPFCRBean>>>> requestObservableList(int itemType) {

        List<Observable<JsonResult<List<YHPFCRBean>>>> jsonResultObservables = new ArrayList<>();

        for (String date : timeList) {

            jsonResultObservables.add(manage.getRequestObservable(itemType, this, Constant.getList(date), "dd", "dd", storesBeanList));

        }
        return jsonResultObservables;
    }

    private void requestDataForUrl(int itemType, boolean isLeft) {

        // Each call takes the next serial for its side and captures it in the closure. Example:
        // two left requests get serials 1 and 2; when serial 1's result arrives, leftRequestSerial
        // is already 2, so that result is ignored whichever request finishes first.
        final int serial = isLeft ? ++leftRequestSerial : ++rightRequestSerial;
        // zip emits only after every date's request has emitted, and it passes their results as an
        // Object array in source order, so entry i matches timeList entry i.
        Observable.zip(requestObservableList(itemType), objects -> {
            List<JsonResult<List<YHPFCRBean>>> jsonResultLists = new ArrayList<>();
            for (Object object : objects) {
                jsonResultLists.add((JsonResult<List<YHPFCRBean>>) object);
            }
            return jsonResultLists;
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseListObserver<List<JsonResult<List<YHPFCRBean>>>>(LanmeRelReportWeeklyTrendAnalysisActivity.this) {
                    // Delivered on the main thread because of observeOn, so checkListData can
                    // update the chart and adapter directly.
                    @Override
                    public void onSuccess(List<JsonResult<List<YHPFCRBean>>> jsonResultList) {

                        if (serial != (isLeft ? leftRequestSerial : rightRequestSerial)) {
                            return;
                        }

                        // An empty list means no dates were requested, so the chart is left as it
                        // was.
                        if (null == jsonResultList || jsonResultList.size() == 0) {
                            return;
                        }

                        checkListData(itemType, jsonResultList, isLeft);

                    }
                });

    }

    /**
     * Converts each date's response into a float list, choosing the parser by metric type: types
     * 0, 1, 2 and 8 read the retrived part, and types 3 to 7 and 9 to 12 read the analytic part.
     * Any other type adds nothing, so no model changes, but the chart and list are still
     * refreshed.
     */
    private void checkListData(int itemType, List<JsonResult<List<YHPFCRBean>>> jsonResultList, boolean isLeft) {

        if (null == jsonResultList || jsonResultList.size() == 0) {
            return;
        }


        List<List<Float>> lists = new ArrayList<>();
        switch (itemType) {
            case 0:
            case 1:
            case 2:
            case 8:
                for (JsonResult<List<YHPFCRBean>> jsonResult : jsonResultList) {
                    lists.add(getJsonResultR(jsonResult, itemType));
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
                for (JsonResult<List<YHPFCRBean>> jsonResult : jsonResultList) {
                    lists.add(getJsonResultA(jsonResult, itemType));
                }
                break;
        }

        // Entry i writes to model i, date i and short date i, so analysisList, timeList and
        // timeShortList must each hold at least as many entries as there were zipped responses.
        int size = lists.size();

        for (int i = 0; i < size; i++) {

            List<Float> result = lists.get(i);

            ColumnChartModel model = analysisList.get(i);

            model.setLongDateOrNum(timeList.get(i));

            model.setDateOrNum(timeShortList.get(i));

            // Only the first float is used, and a missing or empty result shows as 0 for that date
            // instead of keeping an older value. The left side writes traffic and the right side
            // writes conversion, so the two requests never overwrite each other's field.
            if (result != null && result.size() > 0) {

                if (isLeft) {
                    model.setTraffic(result.get(0));
                } else {
                    model.setConversion(result.get(0));
                }

            } else {

                if (isLeft) {
                    model.setTraffic(0.0f);
                } else {
                    model.setConversion(0.0f);
                }

            }

        }

        // The chart receives the whole list after every update, including the side that did not
        // change.
        customChartView.setColumnChartData(analysisList);

        adapterBottom.notifyDataSetChanged();

    }

    /**
     * Returns null when the result, its retrived list, or the first entry's data is missing or
     * empty. Otherwise it passes the first data bean of the first entry, with the metric type, to
     * RequestDataManager.requestData.
     */
    private List<Float> getJsonResultR(JsonResult<List<YHPFCRBean>> jsonResult, int itemPosition) {

        if (null == jsonResult) {
            return null;
        }

        if (null == jsonResult.getRetrived()) {
            return null;
        }

        List<YHPFCRBean> retrived = jsonResult.getRetrived();

        if (null == retrived || retrived.size() <= 0) {
            return null;
        } else {

            if (null == retrived.get(0).getData() || retrived.get(0).getData().size() <= 0) {
                return null;
            }

            YHPFCRDataBean itemBean = retrived.get(0).getData().get(0);

            return RequestDataManager.requestData(itemPosition, itemBean);
        }
    }

    /**
     * Same walk as getJsonResultR but over the analytic list; its data also yields YHPFCRDataBean,
     * so both paths feed the same requestData call.
     */
    private List<Float> getJsonResultA(JsonResult<List<YHPFCRBean>> jsonResult, int itemPosition) {

        if (null == jsonResult) {
            return null;
        }

        if (null == jsonResult.getAnalytic()) {
            return null;
        }

        List<YHPFCABean> retrived = jsonResult.getAnalytic();

        if (null == retrived || retrived.size() <= 0) {
            return null;
        } else {

            if (null == retrived.get(0).getData() || retrived.get(0).getData().size() <= 0) {
                return null;
            }

            YHPFCRDataBean itemBean = retrived.get(0).getData().get(0);

            return RequestDataManager.requestData(itemPosition, itemBean);
        }

    }

    /**
     * Applies settings only for request code 4576 with RESULT_OK: rebuilds the date lists for the
     * returned date with the current weekday, updates the left type and its two labels, and parses
     * the store string for the next requests. The right type is not among the returned extras, so
     * it keeps the value chosen on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4576 && resultCode == RESULT_OK) {
            itemSelectTime = data.getStringExtra("SelectTime");
            timeList = LanmeRelDateManager.get13WeekDateList(dayEnum, itemSelectTime);
            timeShortList = LanmeRelDateManager.get13WeekDateList("MM/dd", dayEnum, itemSelectTime);
            itemTimeSelect = data.getIntExtra("TimeSelect", 0);

            itemSelectTypeLeft = data.getIntExtra("TypeSelect", 0);

            textViewChartLeft.setText(RequestDataManager.getItemTypeName(itemSelectTypeLeft));

            textChartLeft.setText(RequestDataManager.getItemTypeName(itemSelectTypeLeft));

            storeList4String = data.getStringExtra("SelectStore4Data");

            storesBeanList = Tools.string2List4Store(storeList4String);

            initRequest(itemSelectTypeLeft, itemSelectTypeRight);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.text_view_time:

                // Choosing a weekday rebuilds both date lists around the current date and reloads
                // both sides, since every requested date changes.
                CustomListDialog.showDialog(LanmeRelReportWeeklyTrendAnalysisActivity.this, weeklyList, (dialogView, position) -> {

                    DialogBean dialogBean = weeklyList.get(position);

                    textViewTime.setText(dialogBean.getItemStr());

                    dayEnum = dialogBean.getWeeklyEnum();

                    timeList = LanmeRelDateManager.get13WeekDateList(dayEnum, itemSelectTime);

                    timeShortList = LanmeRelDateManager.get13WeekDateList("MM/dd", dayEnum, itemSelectTime);

                    initRequest(itemSelectTypeLeft, itemSelectTypeRight);
                });

                break;

            case R.id.text_view_type:

                // The metric dialog sets only the right-side type and its two labels; the left
                // type changes only through the settings result.
                CustomListDialog.showDialog(LanmeRelReportWeeklyTrendAnalysisActivity.this, beanList, (dialogView, position) -> {

                    DialogBean bean = beanList.get(position);

                    textViewType.setText(bean.getItemStr());

                    itemSelectTypeRight = bean.getItemType();

                    textViewChartRight.setText(RequestDataManager.getItemTypeName(itemSelectTypeRight));

                    textChartRight.setText(RequestDataManager.getItemTypeName(itemSelectTypeRight));

                    initRequest(itemSelectTypeLeft, itemSelectTypeRight);

                });

                break;

        }
    }

}
