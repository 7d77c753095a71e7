/*
 * Lists today's heat-area totals per store. onCreate shows six placeholder rows, then sends one
 * request per store from LoginManager's store list, using its first activated "hot_area" sensor.
 * Each answer adds a row whose areas are named by the answer's labels and whose count gathers
 * their counts. onAttachedToWindow wires clicks and builds the store dialog list. A row tap opens
 * its details screen, and the title's right button opens a store screen for result.
 */
package com.lanmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.RxActivity;
import com.lanmerel.adapter.LanmeRelStoreHotAdapter;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.base.BaseRequestBean;
import com.lanmerel.bean.hot.LanmeRelStoreHotBean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.constant.Constant;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.http.BaseObserver;
import com.lanmerel.http.JsonResult;
import com.lanmerel.http.YHApiService;
import com.lanmerel.http.YHHttpService;
import com.lanmerel.manager.DialogDataManager;
import com.lanmerel.manager.LoginManager;
import com.lanmerel.utils.ParamsUtils;
import com.lanmerel.utils.Tools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 热区界面
 */

public class LanmeRelStoreHotActivity extends RxActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private TitleView titleView;

    private TextView selectStoreHot;

    private RecyclerView recyclerView;

    private LanmeRelStoreHotAdapter lanmeRelStoreHotAdapter;

    /**
     * Passed to the adapter by reference; rows are added to or cleared from this list, followed by
     * notifyDataSetChanged.
     */
    private List<LanmeRelStoreHotBean> adapterList = new ArrayList<>();

    /**
     * 弹出选中项在集合里的位置
     */
    private int lastPosition = -1;

    /**
     * 弹出选择的数据列表
     */
    private List<DialogBean> dialogBeanList;

    public static void start(Context context) {
        Intent intent = new Intent(context, LanmeRelStoreHotActivity.class);
        context.startActivity(intent);
    }

    /**
     * The adapter is built here but only attached to the RecyclerView in initValue, after the
     * placeholders are added.
     */
    private void initView() {
        titleView = findViewById(R.id.title_view_store_hot);
        selectStoreHot = findViewById(R.id.select_store_hot);
        recyclerView = findViewById(R.id.recycler_view_store_hot);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        lanmeRelStoreHotAdapter = new LanmeRelStoreHotAdapter(adapterList);
    }

    private void initValue() {
        titleView.setRightImageResource(com.syrevel.rpsdk.R.drawable.icon_point);
        // Placeholders have no name, which is how onSuccess recognises and removes them; with no
        // stores or sensors they stay on screen.
        for (int i = 0; i < 6; i++) {
            adapterList.add(new LanmeRelStoreHotBean());
        }
        recyclerView.setAdapter(lanmeRelStoreHotAdapter);
        StoreListBean storeList = LoginManager.getInstance().getStoreList(this);
        if (storeList == null) {
            return;
        }
        List<StoreListBean.StoresBean> stores = storeList.getStores();
        if (stores == null || stores.size() == 0) {
            return;
        }
        // 每个门店只请求第一个已激活的热区传感器
        for (StoreListBean.StoresBean storesBean : stores) {
            List<StoreListBean.SensorsBean> sensors = storesBean.getSensors();
            if (sensors == null || sensors.size() <= 0) {
                continue;
            }
            for (StoreListBean.SensorsBean sensorsBean : sensors) {
                // The break after the request limits each store to one request, even if more
                // hot_area sensors are activated.
                if (sensorsBean.isActivated() && sensorsBean.getConsole_name().equals("hot_area")) {
                    requestHotList(storesBean, sensorsBean.getSensor_name());
                    break;
                }
            }
        }

    }

    /**
     * At most one request per store. Each is bound to the activity lifecycle, runs on the io
     * scheduler and delivers on the main thread. The first answer replaces the placeholder rows;
     * each adds the store's row, its areas named by the answer's label.
     */
    private void requestHotList(StoreListBean.StoresBean store, String sensor_name) {
        YHHttpService.getInstance().createServiceFrom(YHApiService.class).requestPerformanceData(hotArea(Tools.getToDayData(), sensor_name))
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonResult<List<YHPFCRBean>>>(this) {
                    @Override
                    public void onSuccess(JsonResult<List<YHPFCRBean>> t) {
                        // Only the first answer finds an unnamed first row and clears the
                        // placeholders; later answers see a named row and append.
                        if (adapterList.size() > 0 && adapterList.get(0).getName() == null) adapterList.clear();
                        LanmeRelStoreHotBean bean = new LanmeRelStoreHotBean();
                        bean.setName(store.getStore_name());
                        bean.setAreas(new ArrayList<>());
                        // The counts come from the first retrieved entry's first data item's
                        // background row.
                        List<Float> counts = t.getRetrived().get(0).getData().get(0).getBackground().getRow();
                        for (int i = 0; i < counts.size(); i++) {
                            LanmeRelStoreHotBean area = new LanmeRelStoreHotBean();
                            // Area i takes label i of the answer and count i of the row.
                            area.setName(t.getLabel().get(i));
                            area.setCount(counts.get(i));
                            bean.getAreas().add(area);
                            // Each area count is added onto the store's count; for example, counts
                            // 3, 5 and 2 raise it by 10.
                            bean.setCount(bean.getCount() + counts.get(i));
                        }
                        adapterList.add(bean);
                        lanmeRelStoreHotAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_store_hot);
        initView();
        initValue();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initListener();
        // Built after the listener is set; onClick returns early while this is still null.
        dialogBeanList = DialogDataManager.createStoreHotList(getApplicationContext());
    }

    private void initListener() {
        selectStoreHot.setOnClickListener(this);
        lanmeRelStoreHotAdapter.setOnItemClickListener(this);
        titleView.setRightButtonListener(v -> {
            Intent intent = new Intent(this, LanmeRelAnalysisStoreActivity.class);
            startActivityForResult(intent, 4576);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_store_hot:
                if (dialogBeanList == null) return;
                // Unmarks the previously selected item (if any), then marks the tapped one and
                // shows its text.
                CustomListDialog.showDialog(this, dialogBeanList, (view, position) -> {
                    if (lastPosition != -1) {
                        dialogBeanList.get(lastPosition).setSelect(false);
                    }
                    DialogBean bean = dialogBeanList.get(position);
                    bean.setSelect(true);
                    selectStoreHot.setText(bean.getItemStr());
                    lastPosition = position;
                });
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes adapterList directly, so while placeholders are shown a placeholder
        // row is passed.
        LanmeRelStoreHotDetailsActivity.start(this, adapterList.get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The sensor name becomes the caption of a single-date "picture" request for the given day,
     * with "background" pre-processing of type hot_area merged by sum.
     */
    private BaseRequestBean hotArea(String date, String pictureId) {
        return ParamsUtils.with(this).setDataRange("ww")
                .setDataUnit("ww")
                .setDate(Constant.getList(date))
                .setDateDisplay("today")
                .setRowType("picture")
                .setCaption(pictureId)
                .setChartType(Constant.getList("picture"))
                .setMergeType("sum")
                .setPreProcessData(Constant.getList("background"))
                .setPreProcessType("hot_area")
                .build();
    }
}
