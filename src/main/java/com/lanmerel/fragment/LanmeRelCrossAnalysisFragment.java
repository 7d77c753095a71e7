/*
 * An Android fragment that requests metric series through RequestManage and shows them as a column
 * chart and a vertical list, in one of three modes. The modes are comparing two metrics for one
 * store list, comparing up to three store lists, or comparing the current period with up to two
 * other time lists. The host calls setSettingResultData before setRequestParams, because
 * setRequestParams copies that parsed time list into historyDay. The host also calls the other
 * setSetting… methods, then setRequestType starts the first fetch. The type and time dialogs
 * refetch with the changed parameters. Requests are zipped with RxJava, run on the io scheduler,
 * and delivered on the main thread. The results become ColumnChartModel rows, and each row object
 * is shared by the chart list and the current mode's adapter list.
 */
package com.lanmerel.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.lanmerel.adapter.LanmeRelCrossDataAnalysisAdapter;
import com.lanmerel.adapter.LanmeRelCrossInterAnalysisAdapter;
import com.lanmerel.adapter.LanmeRelCrossStoreAnalysisAdapter;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.constant.Constant;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.http.BaseListObserver;
import com.lanmerel.http.JsonResult;
import com.lanmerel.manager.DialogDataManager;
import com.lanmerel.manager.RequestDataManager;
import com.lanmerel.manager.RequestManage;
import com.lanmerel.utils.HiddenAnimUtils;
import com.lanmerel.utils.Tools;
import com.lanmerel.widget.ColumnChartModel;
import com.lanmerel.widget.CustomChartView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LanmeRelCrossAnalysisFragment extends RxFragment implements View.OnClickListener {

    /**
     * Mode codes held in requestType; requestData4Net and requestData switch on them, and any
     * other value makes requestData4Net do nothing.
     */
    public static final int DataAnalysis = 0;
    public static final int CrossStoreAnalysis = 1;
    public static final int InterTemporalAnalysis = 2;

    /**
     * Builds every request Observable; it is created in preInitData before any fetch can run.
     */
    private RequestManage manage;
    //选择的参数
    private int timeSelect;

    private HorizontalScrollView layout;
    private CustomChartView custom_chart_view;
    private TextView textViewShowChart;
    private RecyclerView recyclerView;
    private LanmeRelCrossDataAnalysisAdapter adapter = null;
    private LanmeRelCrossStoreAnalysisAdapter crossAnalysisAdapter = null;
    private LanmeRelCrossInterAnalysisAdapter interAnalysisAdapter = null;
    private TextView textViewType;
    private TextView textViewTime;
    private TextView textViewLeft;
    private TextView textViewRight;

    /**
     * Current mode, one of the three constants above; set only through setRequestType.
     */
    private int requestType = 0;
    /**
     * Range and unit strings passed to every request; setRequestParams sets them per period, and
     * the time dialog changes the unit in year mode.
     */
    private String requestDataRange = "dd";
    private String requestDataUnit = "hh";
    //选择要显示日期的集合
    private List<String> historyDay = Constant.getList(Tools.getToDayData());

    private List<DialogBean> selectTypeList;
    private List<DialogBean> selectTimeList;

    /**
     * Row lists handed to the three adapters; each is cleared and refilled in place, so its
     * adapter keeps the same list object.
     */
    private List<ColumnChartModel> adapterList = new ArrayList<>();
    private List<ColumnChartModel> adapterCrossList = new ArrayList<>();
    private List<ColumnChartModel> adapterInterList = new ArrayList<>();
    /**
     * Rows given to the chart; all three modes clear and reuse this one list.
     */
    private List<ColumnChartModel> columnChartModels = new ArrayList<>();

    /**
     * currentSelectType is the metric picked in the type dialog and feeds the right series and
     * both cross modes; currentSettingType comes from setSettingDataAnalysisData and feeds the
     * left series.
     */
    private int currentSelectType = 0;
    private int currentSettingType = 0;
    //所选时间在偏好设置中指定的位置
    private int perTimePosition = 0;
    private String selectTime = null;
    private List<String> selectTimeListSetting = null;

    private List<StoreListBean.StoresBean> dataStoreList;

    /**
     * The raw strings decide which cross-store requests are made; the parsed lists are what is
     * sent.
     */
    private String selectStore1 = null, selectStore2 = null, selectStore3 = null;
    private List<StoreListBean.StoresBean> crossStoreList1, crossStoreList2, crossStoreList3;

    /**
     * Parsed extra time lists for the inter-temporal mode; a null list means no request for that
     * slot.
     */
    private List<String> selectTime1List = null, selectTime2List = null;
    private List<StoreListBean.StoresBean> interTemporalStoreList;


    public LanmeRelCrossAnalysisFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty arguments Bundle; all parameters arrive later through the public setters.
     */
    public static LanmeRelCrossAnalysisFragment newInstance() {
        LanmeRelCrossAnalysisFragment fragment = new LanmeRelCrossAnalysisFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yan_hua_cross_analysis, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: manage must exist before a fetch, views must be found before initData
        // writes to them, and listeners come last.
        super.onViewCreated(view, savedInstanceState);

        preInitData();
        initView(view);
        initData();
        initListener();
    }

    private void preInitData() {
        manage = new RequestManage();
    }

    private void initView(View view) {
        layout = view.findViewById(R.id.layout_chart_view);
        custom_chart_view = view.findViewById(R.id.custom_chart_view);
        textViewShowChart = view.findViewById(R.id.text_view_show_chart);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        textViewType = view.findViewById(R.id.text_view_type);
        textViewTime = view.findViewById(R.id.text_view_time);
        textViewLeft = view.findViewById(R.id.text_view_left);
        textViewRight = view.findViewById(R.id.text_view_right);
    }

    private void initData() {
        // Both metric labels start as the traffic string; setSettingDataAnalysisData and the type
        // dialog replace them later.
        textViewLeft.setText(getString(com.syrevel.rpsdk.R.string.TRAFFIC));//客流
        textViewRight.setText(getString(com.syrevel.rpsdk.R.string.TRAFFIC));
        // The data adapter wraps adapterList, which checkListData refills; the adapter is set
        // again after each refill.
        adapter = new LanmeRelCrossDataAnalysisAdapter(adapterList);
        recyclerView.setAdapter(adapter);
    }


    private void initListener() {
        textViewType.setOnClickListener(this);
        textViewTime.setOnClickListener(this);
        // Tapping the show-chart text toggles the chart container layout through HiddenAnimUtils.
        textViewShowChart.setOnClickListener(v -> HiddenAnimUtils.newInstance(getContext(), layout, null, 200).toggle());
    }


    /**
     * 设置时间切换的参数
     */
    public void setRequestParams(int position) {
        // default falls through to case 0, so any position other than 1–3 gets day settings; for
        // example, position 2 gives range "mm" and unit "dd".
        switch (position) {
            default:
            case 0://日
                requestDataRange = "dd";
                requestDataUnit = "hh";
                //选择要显示日期的集合
                historyDay = Constant.getList(Tools.getToDayData());
                break;
            case 1://星期
                requestDataRange = "ww";
                requestDataUnit = "wd";
                historyDay = Constant.getList(Tools.getWeekData());
                break;
            case 2://月
                requestDataRange = "mm";
                requestDataUnit = "dd";
                historyDay = Constant.getList(Tools.getMonthData());
                break;
            case 3://年
                requestDataRange = "yyyy";
                requestDataUnit = "mm";
                historyDay = Constant.getList(Tools.getYearData());
                break;
        }
        // The period-specific historyDay chosen above is replaced by the list from
        // setSettingResultData, so that method must run first. The time dialog list is then
        // rebuilt for the new period, and its first entry becomes the label.
        perTimePosition = position;
        historyDay = selectTimeListSetting;
        selectTimeList = getCurrentTimeShowList();
        textViewTime.setText(selectTimeList.get(0).getItemStr());
    }


    /**
     * 选择跨店分析的分析类型
     */
    public void setRequestType(int requestType) {
        // Stores the mode and fetches at once with whatever parameters have been set so far.
        this.requestType = requestType;
        requestData4Net();
    }

    /**
     * 日报表等相关设置
     */
    public void setSettingResultData(int timeSelect, String selectTime, String selectTimeList) {
        this.timeSelect = timeSelect;
        this.selectTime = selectTime;
        // An empty or null parsed list falls back to today's list, so historyDay is never left
        // empty after this call.
        this.selectTimeListSetting = Tools.string2List(selectTimeList);
        if (this.selectTimeListSetting == null || this.selectTimeListSetting.size() == 0) {
            this.selectTimeListSetting = Constant.getList(Tools.getToDayData());
        }
    }


    /**
     * Stores the left-series metric. It labels the left side with the first type entry whose item
     * type matches, and leaves the label unchanged when none matches.
     */
    public void setSettingDataAnalysisData(int type, String selectStoreList) {
        currentSettingType = type;
        // Built lazily and shared with the type dialog, so both see the same entries.
        if (selectTypeList == null) {
            selectTypeList = Tools.createDialogBeanList();
        }
        for (DialogBean dialogBean : selectTypeList) {
            if (dialogBean.getItemType() == type) {
                textViewLeft.setText(dialogBean.getItemStr());
                break;
            }
        }
        dataStoreList = Tools.string2List4Store(selectStoreList);
    }


    public void setSettingCrossStoreAnalysisData(String selectStore1, String selectStore2, String selectStore3) {
        // The raw strings are kept because crossStoreAnalysis tests them with TextUtils.isEmpty
        // rather than testing the parsed lists.
        this.selectStore1 = selectStore1;
        this.selectStore2 = selectStore2;
        this.selectStore3 = selectStore3;
        crossStoreList1 = Tools.string2List4Store(selectStore1);
        crossStoreList2 = Tools.string2List4Store(selectStore2);
        crossStoreList3 = Tools.string2List4Store(selectStore3);
    }

    public void setSettingInterTemporalAnalysisData(String selectStore, String selectTime1List, String selectTime2List) {
        this.selectTime1List = Tools.string2List(selectTime1List);
        this.selectTime2List = Tools.string2List(selectTime2List);
        interTemporalStoreList = Tools.string2List4Store(selectStore);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_type:            //选择类型
                if (selectTypeList == null) {
                    selectTypeList = Tools.createDialogBeanList();
                }
                // The picked entry sets the type and right labels and currentSelectType, then
                // refetches in the current mode.
                CustomListDialog.showDialog(getContext(), selectTypeList, ((view, position) -> {
                    textViewType.setText(selectTypeList.get(position).getItemStr());
                    textViewRight.setText(selectTypeList.get(position).getItemStr());
                    currentSelectType = selectTypeList.get(position).getItemType();
                    requestData4Net();
                }));
                break;
            case R.id.text_view_time:            //选择时间
                // Outside year mode a pick only changes the label and does not refetch. In year
                // mode the last entry switches the unit to "ww" and any other entry uses "mm", and
                // then data is fetched again.
                CustomListDialog.showDialog(getContext(), selectTimeList, ((view, position) -> {
                    textViewTime.setText(selectTimeList.get(position).getItemStr());

                    if (perTimePosition == 3) {
                        if (position == selectTimeList.size() - 1) {
                            requestDataRange = "yyyy";
                            requestDataUnit = "ww";
                        } else {
                            requestDataRange = "yyyy";
                            requestDataUnit = "mm";
                        }
                        requestData4Net();
                    }

                }));
                break;
        }
    }

    private List<DialogBean> getCurrentTimeShowList() {
        List<DialogBean> dialogList;
        // 0 and unknown positions get the hour list, 3 gets the year list, and 1 and 2 both get
        // the day list.
        switch (perTimePosition) {
            default:
            case 0:
                dialogList = DialogDataManager.createCrossDialogHour(getActivity());
                break;
            case 3:
                dialogList = DialogDataManager.createCrossDialogYear(getActivity());
                break;
            case 1:
            case 2:
                dialogList = DialogDataManager.createCrossDialogDay(getActivity());
                break;
        }
        return dialogList;
    }


    private void dataAnalysis() {
        // Two requests share the same time list, range, unit and store list and differ only in
        // metric. zip waits for both and keeps them in order, left (settings metric) then right
        // (picked metric), which checkListData relies on. The compose step ends the stream at the
        // matching fragment lifecycle event.
        Observable.zip(manage.getRequestObservable(currentSettingType, getContext(), historyDay, requestDataRange, requestDataUnit, dataStoreList),
                manage.getRequestObservable(currentSelectType, getContext(), historyDay, requestDataRange, requestDataUnit, dataStoreList),
                (pfcrBeanJsonResult, pfcrBeanJsonResult2) -> {
                    List<JsonResult<List<YHPFCRBean>>> list = new ArrayList<>();
                    list.add(pfcrBeanJsonResult);
                    list.add(pfcrBeanJsonResult2);
                    return list;
                }).compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseListObserver<List<JsonResult<List<YHPFCRBean>>>>(getActivity()) {
                    @Override
                    public void onSuccess(List<JsonResult<List<YHPFCRBean>>> result) {
                        // An empty result leaves the chart and list as they were.
                        if (result == null || result.size() == 0) {
                            return;
                        }
                        checkListData(result);
                    }
                });
    }

    private void requestData4Net() {
        switch (requestType) {
            case DataAnalysis://数据分析
                dataAnalysis();
                break;
            case CrossStoreAnalysis:// 跨店对比
                crossStoreAnalysis();
                break;
            case InterTemporalAnalysis://跨时分析
                interTemporalAnalysis();
                break;
        }
    }

    /**
     * Adds one request per non-empty store string, in order 1, 2, 3. For example, with only stores
     * 2 and 3 set, the list has two entries, so crossItem1 shows store 2 and crossItem2 shows
     * store 3.
     */
    private void crossStoreAnalysis() {
        List<Observable<JsonResult<List<YHPFCRBean>>>> list = new ArrayList<>();
        if (!TextUtils.isEmpty(selectStore1)) {
            list.add(manage.getRequestObservable(currentSelectType, getContext(), historyDay, requestDataRange, requestDataUnit, crossStoreList1));//选择分析的指标
        }
        if (!TextUtils.isEmpty(selectStore2)) {
            list.add(manage.getRequestObservable(currentSelectType, getContext(), historyDay, requestDataRange, requestDataUnit, crossStoreList2));//选择分析的指标
        }
        if (!TextUtils.isEmpty(selectStore3)) {
            list.add(manage.getRequestObservable(currentSelectType, getContext(), historyDay, requestDataRange, requestDataUnit, crossStoreList3));//选择分析的指标
        }
        // When no store string is set, one request with crossStoreList1 is still added, so zip
        // always has at least one source.
        if (list.size() == 0) {
            list.add(manage.getRequestObservable(currentSelectType, getContext(), historyDay, requestDataRange, requestDataUnit, crossStoreList1));//选择分析的指标
        }

        requestData(CrossStoreAnalysis, list);
    }

    /**
     * The current period comes first, then time list 1, then time list 2, each for the same store
     * list and the picked metric; their order sets which crossItem each fills.
     */
    private void interTemporalAnalysis() {
        List<Observable<JsonResult<List<YHPFCRBean>>>> list = new ArrayList<>();
        if (historyDay != null) {
            list.add(manage.getRequestObservable(currentSelectType, getContext(), historyDay, requestDataRange, requestDataUnit, interTemporalStoreList));//选择分析的指标
        }
        if (selectTime1List != null) {
            list.add(manage.getRequestObservable(currentSelectType, getContext(), selectTime1List, requestDataRange, requestDataUnit, interTemporalStoreList));//选择分析的指标
        }
        if (selectTime2List != null) {
            list.add(manage.getRequestObservable(currentSelectType, getContext(), selectTime2List, requestDataRange, requestDataUnit, interTemporalStoreList));//选择分析的指标
        }
        // Reached only when historyDay and both time lists are null; it still sends one request so
        // zip has a source.
        if (list.size() == 0) {
            list.add(manage.getRequestObservable(currentSelectType, getContext(), historyDay, requestDataRange, requestDataUnit, interTemporalStoreList));//选择分析的指标
        }
        requestData(InterTemporalAnalysis, list);
    }


    /**
     * Zips any number of requests. The combiner receives an Object array in list order and casts
     * each entry back, so result index i matches list index i. The callers here always pass at
     * least one request.
     */
    private void requestData(int type, List<Observable<JsonResult<List<YHPFCRBean>>>> list) {
        Observable.zip(list, objects -> {
            List<JsonResult<List<YHPFCRBean>>> resultList = new ArrayList<>();
            for (Object object : objects) {
                resultList.add((JsonResult<List<YHPFCRBean>>) object);
            }
            return resultList;
        }).compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseListObserver<List<JsonResult<List<YHPFCRBean>>>>(getActivity()) {
                    @Override
                    public void onSuccess(List<JsonResult<List<YHPFCRBean>>> result) {
                        if (result == null || result.size() == 0) {
                            return;
                        }
                        // type selects the row builder; the callers in this class pass only the
                        // cross-store or inter-temporal code.
                        switch (type) {
                            case DataAnalysis://数据分析
                                checkListData(result);
                                break;
                            case CrossStoreAnalysis:// 跨店对比
                                crossStoreAnalysisData(result);
                                break;
                            case InterTemporalAnalysis://跨时分析
                                interTemporalAnalysisData(result);
                                break;
                        }
                    }
                });
    }

    /**
     * The first result is the left series and the second is the right series; any further entries
     * are ignored.
     */
    private void checkListData(List<JsonResult<List<YHPFCRBean>>> result) {
        JsonResult<List<YHPFCRBean>> resultLeft = null, resultRight = null;
        for (int index = 0, size = result.size(); index < size; index++) {
            if (index == 0) {
                resultLeft = result.get(0);
            } else if (index == 1) {
                resultRight = result.get(1);
            }
        }

        List<String> dataList = null;

        //如果数据为空，则不能往下走
        if (resultLeft != null) {
            dataList = resultLeft.getLabel();
        } else if (resultRight != null) {
            dataList = resultRight.getLabel();
        }

        if (dataList == null) {//时间周期的标签
            return;
        }

        // Both lists are cleared in place so the chart and the adapter are refilled instead of
        // replaced.
        if (adapterList != null && adapterList.size() > 0) {
            adapterList.clear();
        }

        if (columnChartModels != null && columnChartModels.size() > 0) {
            columnChartModels.clear();
        }

        // In week mode the server labels are swapped for week names from Tools, and the row count
        // follows that list. Every non-null row list needs at least that many entries, or
        // get(index) throws.
        if (perTimePosition == 1) {
            dataList = Tools.getWeekStringList();
        }
        //获取Y轴数据
        List<Float> leftRowList = RequestDataManager.getRowList(resultLeft, currentSettingType);
        List<Float> rightRowList = RequestDataManager.getRowList(resultRight, currentSelectType);
        for (int index = 0, size = dataList.size(); index < size; index++) {
            ColumnChartModel model = new ColumnChartModel();
            model.setDateOrNum(dataList.get(index));
            //设置行数据
            if (leftRowList != null) {
                // The left value is truncated with intValue, so 12.7 becomes 12; the right value
                // below keeps its fraction, and a missing series gives 0 for every row.
                model.setTraffic(leftRowList.get(index).intValue());
            } else {
                model.setTraffic((float) 0);
            }

            if (rightRowList != null) {
                model.setConversion(rightRowList.get(index));
            } else {
                model.setConversion((float) 0);
            }

            //加入model 准备给视图使用
            columnChartModels.add(model);
            //为列表准备
            adapterList.add(model);
        }

        // Show type 0 is used only for this two-metric view, while both cross modes use 1. Setting
        // the data adapter again switches the list back from the other modes.
        custom_chart_view.setShowType(0);
        custom_chart_view.setColumnChartData(columnChartModels);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Labels come from the first result that has them, so a request without labels does not block
     * the others.
     */
    private void crossStoreAnalysisData(List<JsonResult<List<YHPFCRBean>>> result) {
        List<String> dataList = null;

        //如果数据为空，则不能往下走
        for (JsonResult<List<YHPFCRBean>> data : result) {
            if (data.getLabel() != null) {
                dataList = data.getLabel();
                break;
            }
        }

        if (dataList == null) {//时间周期的标签
            return;
        }

        if (adapterCrossList != null && adapterCrossList.size() > 0) {
            adapterCrossList.clear();
        }

        if (columnChartModels != null && columnChartModels.size() > 0) {
            columnChartModels.clear();
        }

        if (perTimePosition == 1) {
            dataList = Tools.getWeekStringList();
        }


        //获取Y轴数据
        List<List<Float>> yDataList = new ArrayList<>();
        // One row list per result, all built with the picked metric; a null row list later gives 0
        // for that column.
        for (JsonResult<List<YHPFCRBean>> data : result) {
            yDataList.add(RequestDataManager.getRowList(data, currentSelectType));
        }

        ColumnChartModel model;
        for (int index = 0, size = dataList.size(); index < size; index++) {
            model = new ColumnChartModel();
            model.setDateOrNum(dataList.get(index));
            //设置行数据
            for (int i = 0; i < yDataList.size(); i++) {
                List<Float> rowList = yDataList.get(i);
                if (i == 0) {
                    if (rowList != null) {
                        model.setCrossItem1(rowList.get(index).intValue());
                    } else {
                        model.setCrossItem1((float) 0);
                    }
                } else if (i == 1) {
                    if (rowList != null) {
                        model.setCrossItem2(rowList.get(index).intValue());
                    } else {
                        model.setCrossItem2((float) 0);
                    }
                } else if (i == 2) {
                    if (rowList != null) {
                        model.setCrossItem3(rowList.get(index).intValue());
                    } else {
                        model.setCrossItem3((float) 0);
                    }
                }
            }

            //加入model 准备给视图使用
            columnChartModels.add(model);
            //为列表准备
            adapterCrossList.add(model);
        }

        custom_chart_view.setShowType(1);
        custom_chart_view.setColumnChartData(columnChartModels);

        // The adapter is created once around adapterCrossList; later refills reuse the same list
        // object, and setAdapter makes it the visible adapter again.
        if (crossAnalysisAdapter == null) {
            crossAnalysisAdapter = new LanmeRelCrossStoreAnalysisAdapter(adapterCrossList);
        }
        recyclerView.setAdapter(crossAnalysisAdapter);
    }


    /**
     * Builds rows the same way as the cross-store mode, but each series is a time list for one
     * store list, and the rows fill adapterInterList.
     */
    private void interTemporalAnalysisData(List<JsonResult<List<YHPFCRBean>>> result) {
        List<String> dataList = null;

        //如果数据为空，则不能往下走
        for (JsonResult<List<YHPFCRBean>> data : result) {
            if (data.getLabel() != null) {
                dataList = data.getLabel();
                break;
            }
        }

        if (dataList == null) {//时间周期的标签
            return;
        }

        if (adapterInterList != null && adapterInterList.size() > 0) {
            adapterInterList.clear();
        }

        if (columnChartModels != null && columnChartModels.size() > 0) {
            columnChartModels.clear();
        }

        // As in the other modes, week mode uses week names, so each row list needs at least as
        // many entries as that list.
        if (perTimePosition == 1) {
            dataList = Tools.getWeekStringList();
        }


        //获取Y轴数据
        List<List<Float>> yDataList = new ArrayList<>();
        for (JsonResult<List<YHPFCRBean>> data : result) {
            yDataList.add(RequestDataManager.getRowList(data, currentSelectType));
        }

        ColumnChartModel model;
        for (int index = 0, size = dataList.size(); index < size; index++) {
            model = new ColumnChartModel();
            model.setDateOrNum(dataList.get(index));
            //设置行数据
            for (int i = 0; i < yDataList.size(); i++) {
                List<Float> rowList = yDataList.get(i);
                if (i == 0) {
                    if (rowList != null) {
                        model.setCrossItem1(rowList.get(index).intValue());
                    } else {
                        model.setCrossItem1((float) 0);
                    }
                } else if (i == 1) {
                    if (rowList != null) {
                        model.setCrossItem2(rowList.get(index).intValue());
                    } else {
                        model.setCrossItem2((float) 0);
                    }
                } else if (i == 2) {
                    if (rowList != null) {
                        model.setCrossItem3(rowList.get(index).intValue());
                    } else {
                        model.setCrossItem3((float) 0);
                    }
                }
            }

            //加入model 准备给视图使用
            columnChartModels.add(model);
            //为列表准备
            adapterInterList.add(model);
        }

        custom_chart_view.setShowType(1);
        custom_chart_view.setColumnChartData(columnChartModels);

        // Created once around adapterInterList and reattached on every result so this mode's rows
        // replace whatever the list showed before.
        if (interAnalysisAdapter == null) {
            interAnalysisAdapter = new LanmeRelCrossInterAnalysisAdapter(adapterInterList);
        }
        recyclerView.setAdapter(interAnalysisAdapter);
    }

}
