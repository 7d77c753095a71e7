/*
 * Shows one performance row per store in a vertical list, and fills each row with the results of
 * two requests run together: one for a history period and one for a current period. Two selector
 * labels open list dialogs. Picking from the second label records the item type and reloads all
 * rows. setRequestParams, called from outside, sets the period size, both date lists and the store
 * list, then reloads with the remembered item type. Each reload clears the rows, adds one named
 * row per store in store order, then fires one request pair per store. A response is attached to
 * its row by index only if that row object is still there.
 */
package com.lanmerel.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.lanmerel.adapter.LanmeRelBranchShopAdapter;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.LanmeRelPerformanceListBean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.constant.Constant;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.http.BaseListObserver;
import com.lanmerel.http.JsonResult;
import com.lanmerel.manager.DialogDataManager;
import com.lanmerel.manager.LoginManager;
import com.lanmerel.manager.RequestManage;
import com.lanmerel.manager.LanmeRelDateManager;
import com.lanmerel.utils.Tools;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LanmeRelBranchShopFragment extends RxFragment implements View.OnClickListener {
    private TextView branch_select_one,branch_select_two;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter by reference. It is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing it, and row i always belongs to storesBeanList
     * entry i.
     */
    private List<LanmeRelPerformanceListBean> stringList = new ArrayList<>();

    private LanmeRelBranchShopAdapter adapter;

    /**
     * The bundle is empty; no arguments are read back anywhere in this class.
     */
    public static LanmeRelBranchShopFragment newInstance() {
        LanmeRelBranchShopFragment fragment = new LanmeRelBranchShopFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yan_hua_branch_shop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initData attaches the adapter to the RecyclerView that initView finds,
        // and listeners are set once both exist.
        initView(view);

        initData();

        initListener();
    }

    private void initView(View view) {
        branch_select_one = view.findViewById(R.id.branch_shop_text_select_one);
        branch_select_two = view.findViewById(R.id.branch_shop_text_select_two);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
    }

    private void initData() {
        adapter = new LanmeRelBranchShopAdapter(stringList);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        branch_select_one.setOnClickListener(this);
        branch_select_two.setOnClickListener(this);
        // Both dialog lists are built 100 ms after the listeners are set, on a message posted to
        // the RecyclerView, so until it runs both fields are still null.
        recyclerView.postDelayed(() -> {
            dialogBeanList = Tools.createDialogBeanList();
            storeList = DialogDataManager.createBranchDialog(getActivity());
        }, 100);
    }

    private List<DialogBean> dialogBeanList;
    private List<DialogBean> storeList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.branch_shop_text_select_one:
                //第一个下拉选择框
                CustomListDialog.showDialog(getContext(), storeList, (view, position) -> {
                    // Choosing a store only changes the label text; it triggers no request.
                    DialogBean dialogBean = storeList.get(position);
                    branch_select_one.setText(dialogBean.getItemStr());
                });
                break;
            case R.id.branch_shop_text_select_two:
                //第二个下拉框
                CustomListDialog.showDialog(getContext(), dialogBeanList, (view, position) -> {
                    DialogBean dialogBean = dialogBeanList.get(position);
                    branch_select_two.setText(dialogBean.getItemStr());
                    // The item type is kept so that later setRequestParams reloads reuse it, while
                    // this reload passes the dialog position as the type.
                    currentSelectItem = dialogBean.getItemType();
                    requestData4Net(position);
                });
                break;
        }
    }

    /**
     * These defaults match case 0 of setRequestParams: daily range and unit, yesterday as history
     * and today as current.
     */
    private String requestDataRange = "dd";
    private String requestDataUnit = "dd";
    private List<String> historyDay = Constant.getList(Tools.getYesterdayData());
    private List<String> currentDay = Constant.getList(Tools.getToDayData());
    private int currentSelectItem = 0;
    /**
     * Starts empty, so the first load without setRequestParams reads stores from the login cache.
     */
    private List<StoreListBean.StoresBean> storesBeanList = new ArrayList<>();

    private void request4StoreList(int type) {
        // The login cache is read only when no stores are held yet; on either failure a Snackbar
        // is shown and the current rows stay as they were.
        if (storesBeanList == null || storesBeanList.size() == 0) {
            StoreListBean storeListBean = LoginManager.getInstance().getStoreList(getContext());
            if (storeListBean == null) {
                Snackbar.make(recyclerView, getString(com.syrevel.rpsdk.R.string.log_back_in) + "  " + getString(com.syrevel.rpsdk.R.string.save_store_information), Snackbar.LENGTH_SHORT).show();
                return;
            }
            storesBeanList = storeListBean.getStores();
            if (storesBeanList == null || storesBeanList.size() == 0) {
                Snackbar.make(recyclerView, getString(com.syrevel.rpsdk.R.string.log_back_in) + "  " + getString(com.syrevel.rpsdk.R.string.save_store_information), Snackbar.LENGTH_SHORT).show();
                return;
            }
        }
        // Every reload starts from an empty list, so rows from an earlier store set or period
        // never remain.
        if (stringList.size() > 0) {
            stringList.clear();
        }
        //添加数据
        for (StoreListBean.StoresBean bean : storesBeanList) {
            LanmeRelPerformanceListBean listBean = new LanmeRelPerformanceListBean();
            listBean.setItemType(type);
            listBean.setItemName(bean.getStore_name());
            stringList.add(listBean);
        }
        adapter.notifyDataSetChanged();
        // Each store gets its own request with a one-element store list, and its index i ties the
        // response back to the row added above. For example, three stores give three request pairs
        // for rows 0, 1 and 2.
        for (int i = 0; i < storesBeanList.size(); i++) {
            StoreListBean.StoresBean storesBean = storesBeanList.get(i);
            List<StoreListBean.StoresBean> list = new ArrayList<>();
            list.add(storesBean);
            requestDataForUrl(type, list, i);
        }
    }

    /**
     * 请求网络数据
     *
     * @param storesBeanArr 门店数据
     */
    private void requestDataForUrl(int type, List<StoreListBean.StoresBean> storesBeanArr, int position) {
        // The row object is captured before the request so the callback can tell whether a later
        // reload has replaced it.
        final LanmeRelPerformanceListBean row = stringList.get(position);
        RequestManage requestManage = new RequestManage();
        // zip emits only after both calls finish. Index 0 of the list holds the history result and
        // index 1 holds the current result.
        Observable.zip(requestManage.getRequestObservable(type, getContext(),
                historyDay, requestDataRange, requestDataUnit, storesBeanArr),
                requestManage.getRequestObservable(type, getContext(),
                        currentDay, requestDataRange, requestDataUnit, storesBeanArr),
                (jsonResult, jsonResult2) -> {
                    List<JsonResult<List<YHPFCRBean>>> list = new ArrayList<>();
                    list.add(jsonResult);
                    list.add(jsonResult2);
                    return list;
                }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseListObserver<List<JsonResult<List<YHPFCRBean>>>>(getActivity()) {


                    @Override
                    public void onSuccess(List<JsonResult<List<YHPFCRBean>>> list) {
                        // Drops stale results. If a reload ran meanwhile, the index may be past
                        // the new size or hold a new row object; for example, an old reply for row
                        // 0 sees a different object and is ignored.
                        if (position >= stringList.size() || stringList.get(position) != row) {
                            return;
                        }
                        stringList.get(position).setList(list);
                        // Redraws the whole list, since only the position of the updated row is
                        // known here.
                        adapter.notifyDataSetChanged();
                    }


                });
    }

    /**
     * type 0..3 selects day, week, month or year; any other value falls back to day. When isToDay
     * is not -1, dateStr becomes the current period. When dateDim is not -1, the history period
     * comes from getControlPeriod; otherwise it stays the previous period the switch set. The
     * store list is replaced from json4MemberList, and if that comes back empty the login cache
     * is used instead.
     */
    public void setRequestParams(int type, String dateStr, int dateDim, int isToDay, String json4MemberList) {
        switch (type) {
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
        // The current period is dateStr whenever isToDay is anything other than -1; otherwise it
        // is reset to today.
        if (isToDay != -1) {
            currentDay = Constant.getList(dateStr);
        } else {
            currentDay = Constant.getList(Tools.getToDayData());
        }

        // This runs after the switch, so a dateDim other than -1 overrides the default history
        // date that the switch chose.
        if (dateDim != -1) {
            historyDay = LanmeRelDateManager.getControlPeriod(dateStr, dateDim, type);
        }

        // This replaces any stores loaded earlier, so the store list is read from json4MemberList
        // on every call.
        storesBeanList = Tools.string2List4Store(json4MemberList);

        // Reloads with the last item type picked in the second dialog, or 0 if none has been
        // picked.
        requestData4Net(currentSelectItem);
    }

    private void requestData4Net(int position) {
        request4StoreList(position);
    }
}
