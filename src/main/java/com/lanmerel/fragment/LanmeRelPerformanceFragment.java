/*
 * Shows a vertical list of performance rows, each filled by comparing a history period with a
 * current period. A caller passes date type, date, request counts and a store string to
 * setRequestParams, which sets the range, unit, both date lists and the stores, then starts eight
 * paired requests. Each pair is zipped into a two-element list and written into the row whose
 * index equals the request type, and only that row is then redrawn. The rows and the adapter are
 * created in onViewCreated, so setRequestParams is meant to be called once the view exists.
 */
package com.lanmerel.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.lanmerel.adapter.LanmeRelPerformanceAdapter;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.LanmeRelPerformanceListBean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.constant.Constant;
import com.lanmerel.http.BaseListObserver;
import com.lanmerel.http.JsonResult;
import com.lanmerel.manager.RequestManage;
import com.lanmerel.manager.LanmeRelDateManager;
import com.lanmerel.utils.Tools;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LanmeRelPerformanceFragment extends RxFragment {
    /**
     * Row data shared by reference with the adapter; requests change its elements in place rather
     * than replacing the list.
     */
    private List<LanmeRelPerformanceListBean> stringList = new ArrayList<>();
    private LanmeRelPerformanceAdapter adapter;
    /**
     * Range and unit default to day, the same values as case 0 of setRequestParams.
     */
    private String requestDataRange = "dd";
    private String requestDataUnit = "dd";
    /**
     * History defaults to yesterday and current to today; setRequestParams overwrites both before
     * any request is sent.
     */
    private List<String> historyDay = Constant.getList(Tools.getYesterdayData());
    private List<String> currentDay = Constant.getList(Tools.getToDayData());
    /**
     * Empty until setRequestParams parses the caller's store string.
     */
    private List<StoreListBean.StoresBean> storesBeanList = new ArrayList<>();
    /**
     * Holds every in-flight request so that a new batch can dispose the previous one.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();

    public static LanmeRelPerformanceFragment newInstance() {
        LanmeRelPerformanceFragment fragment = new LanmeRelPerformanceFragment();
        // No arguments are stored; the bundle is set empty.
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yan_hua_new_performance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Replaces the field with default rows before the adapter is built, so the adapter and the
        // requests share one list; rows 0 to 7 must exist in it for the requests to write into.
        stringList = Tools.getDefaultList();
        adapter = new LanmeRelPerformanceAdapter(stringList);
        recyclerView.setAdapter(adapter);
    }

    private void initRequest() {
        // Disposes requests still running from an earlier call, so a slow old response cannot
        // overwrite a row with data for the previous parameters.
        requestDisposables.clear();
        // Row index and request type are the same number, so row 3 always shows the result of
        // request type 3.
        requestData4Url(0, 0);
        requestData4Url(1, 1);
        requestData4Url(2, 2);
        requestData4Url(3, 3);
        requestData4Url(4, 4);
        requestData4Url(5, 5);
        requestData4Url(6, 6);
        requestData4Url(7, 7);
    }

    private void requestData4Url(int itemPosition, int requestType) {
        RequestManage requestManage = new RequestManage();
        // Zip emits only once both the history and the current request have emitted. The combined
        // list holds history at index 0 and current at index 1. If either request fails, the pair
        // fails and the row keeps its previous data.
        Observable<List<JsonResult<List<YHPFCRBean>>>> observable = Observable.zip(requestManage.getRequestObservable(requestType,
                getActivity(), historyDay, requestDataRange, requestDataUnit, storesBeanList),
                requestManage.getRequestObservable(requestType, getActivity(), currentDay, requestDataRange,
                        requestDataUnit, storesBeanList),
                (result, result1) -> {
                    List<JsonResult<List<YHPFCRBean>>> list = new ArrayList<>();
                    list.add(result);
                    list.add(result1);
                    return list;
                });

        // Requests run on the io scheduler and results arrive on the main thread, where the
        // adapter may be touched. The lifecycle binding ends the request with the fragment, and
        // doOnSubscribe registers it so the next batch can clear it.
        observable.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(requestDisposables::add)
                .subscribe(new BaseListObserver<List<JsonResult<List<YHPFCRBean>>>>(getActivity()) {
                    @Override
                    public void onSuccess(List<JsonResult<List<YHPFCRBean>>> list) {
                        // The zipped list always has two entries, so the base observer's non-empty
                        // check lets every successful pair through.
                        stringList.get(itemPosition).setList(list);
                        adapter.notifyItemChanged(itemPosition);
                    }
                });
    }

    /**
     * dateType is 0 for day, 1 for week, 2 for month and 3 for year; any other value is treated as
     * day. A request-times value of -1 selects today or the previous period instead of values
     * derived from date.
     */
    public void setRequestParams(int dateType, String date, int historyRequestTimes, int currentRequestTimes, String
            storeBeanListString){
        // Sets the range and unit strings and a default history of the period before the current
        // one.
        switch (dateType) {
            case 0:
                requestDataRange = "dd";
                requestDataUnit = "dd";
                historyDay = Constant.getList(Tools.getYesterdayData());
                break;
            case 1:
                requestDataRange = "ww";
                requestDataUnit = "ww";
                historyDay = Constant.getList(Tools.getWeekData());
                break;
            case 2:
                requestDataRange = "mm";
                requestDataUnit = "mm";
                historyDay = Constant.getList(Tools.getMonthData());
                break;
            case 3:
                requestDataRange = "yyyy";
                requestDataUnit = "yyyy";
                historyDay = Constant.getList(Tools.getYearData());
                break;
            default:
                requestDataRange = "dd";
                requestDataUnit = "dd";
                historyDay = Constant.getList(Tools.getYesterdayData());
                break;
        }

        // Any value other than -1 takes the current period from date. With -1 it is
        // Tools.getToDayData whatever the date type, so date type 2 with -1 still uses today's
        // data.
        if(currentRequestTimes != -1){
            currentDay = Constant.getList(date);
        }else{
            currentDay = Constant.getList(Tools.getToDayData());
        }

        // With historyRequestTimes -1 the previous period set by the switch above stays; for
        // example, dateType 2 compares against the month before.
        if(historyRequestTimes != -1){
            // A control period built from date, the count and the date type replaces the default
            // history set by the switch.
            List<String> timeList = LanmeRelDateManager.getControlPeriod(date, historyRequestTimes, dateType);
            historyDay = timeList;
        }
        // Stores must be set before initRequest, because every request reads this field when it is
        // built.
        storesBeanList = Tools.string2List4Store(storeBeanListString);
        // Starts the new batch only after all the fields above are set.
        initRequest();
    }
}
