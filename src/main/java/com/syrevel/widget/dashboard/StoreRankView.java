/*
 * A dashboard card that ranks stores by one of five KPI measures, chosen by tabs, and switches
 * between a top-and-bottom excerpt and the full list with a bottom toggle. requestStoreRankData
 * saves its query parameters and enqueues a Retrofit call; the result goes to the optional
 * listener and then to setStoreRankData, which rebuilds mList and works out the largest value for
 * the bars. Tab clicks and the toggle replay the request from the saved fields, so until
 * requestStoreRankData has run once they send zeros and nulls. The visibility of progressBar
 * serves as a busy flag: while it shows, tab clicks are reverted and toggle clicks ignored.
 */
package com.syrevel.widget.dashboard;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.syrevel.rutils.adapter.StoreRankAdapter;
import com.syrevel.rutils.bean.DashboardKpiModel;
import com.syrevel.rutils.bean.DashboardKpiStoreRankModel;
import com.syrevel.widget.ClickAlfaTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 *
 *Description:The store ranking
 *
 */

public class StoreRankView extends LinearLayout{

    /**
     * Holds the toggle text; setStoreRankData shows it only when the model reports more than 10
     * stores.
     */
    private View bottomView;
    private View progressBar;
    private ClickAlfaTextView bottomTv;
    private HorizontalTabView tab_view;
    private RecyclerView recycler_view;
    private StoreRankAdapter adapter;
    private Context mContext;

    //0: All data, 1: top and bottom lists
    private int dataMode = 1;
    //0: Sales Amount 1: Progress 2: Unit Sold 3: Transaction 4: Average Dollar per Transaction
    private int dataType;

    //parameter
    private int selectTime,year,dateCount;
    /**
     * These parameters are overwritten by each request and replayed by tab and toggle clicks.
     */
    private String domainNo,filterStartTime,filterEndTime,brandIds;

    /**
     * Optional; gets the model on an HTTP 200 and null on any other code or on failure.
     */
    private StoreRankDataInterface dataInterface;

    /**
     * The list handed to the adapter at construction; setStoreRankData clears and refills it for
     * each result.
     */
    private List<DashboardKpiModel> mList = new ArrayList<>();//数据集合

    /**
     * The only constructor, the one used when the view is inflated from XML.
     */
    public StoreRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dashboard_kpi_store_rank,this);
        View topView = findViewById(R.id.top_view);

        ((TextView)topView.findViewById(R.id.title_tv)).setText(com.syrevel.rpsdk.R.string.the_store_list);

        bottomView = findViewById(R.id.bottom_view);
        bottomTv = ((ClickAlfaTextView)bottomView.findViewById(R.id.bottom_tv));
        bottomTv.setText(com.syrevel.rpsdk.R.string.look_at_all);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(manager);
        adapter = new StoreRankAdapter(mList);
        recycler_view.setAdapter(adapter);
        // With nested scrolling off, the list scrolls together with its parent.
        recycler_view.setNestedScrollingEnabled(false);

        tab_view = (HorizontalTabView) findViewById(R.id.tab_view);
        progressBar = findViewById(R.id.progress_bar);

        // Tab order must match the dataType codes 0 to 4, because the clicked tab index is stored
        // directly as dataType.
        tab_view.setTabTextArray(new String[]{
                mContext.getString(com.syrevel.rpsdk.R.string.Sales_Amount),
                mContext.getString(com.syrevel.rpsdk.R.string.Progress),
                mContext.getString(com.syrevel.rpsdk.R.string.Unit_Sold_short),
                mContext.getString(com.syrevel.rpsdk.R.string.Transaction),
                mContext.getString(com.syrevel.rpsdk.R.string.Average_Dollar_per_Transaction_short)});
        tab_view.setTabSpacing(SizeUtils.dp2px(mContext,18));
        tab_view.setSelectedSize(12);
        tab_view.setUnSelectedSize(12);
        tab_view.setTabText();
        tab_view.setOnClickTabViewListener( dataType -> {
            // While a request is loading, the click is undone by reselecting the previous tab, so
            // the tabs keep matching the data on its way.
            if(progressBar.getVisibility() == GONE){
                StoreRankView.this.dataType = dataType;
                requestStoreRankData(selectTime, year, dateCount, domainNo, filterStartTime, filterEndTime, brandIds);
            }else{
                tab_view.setSelectedIndex(StoreRankView.this.dataType);
            }
        });

        // Flips dataMode and its label: mode 1 shows "look at all", mode 0 shows "pack up all",
        // then reloads with the new mode.
        bottomTv.setListener(tv -> {
            if(progressBar.getVisibility() == GONE){
                if(dataMode == 0){
                    dataMode = 1;
                    bottomTv.setText(getResources().getString(com.syrevel.rpsdk.R.string.look_at_all));
                }else{
                    dataMode = 0;
                    bottomTv.setText(getResources().getString(com.syrevel.rpsdk.R.string.pack_up_all));
                }
                requestStoreRankData(selectTime, year, dateCount, domainNo, filterStartTime, filterEndTime, brandIds);
            }
        });
    }

    /** 0: All data, 1: top and bottom lists*/
    public void setDataMode(int dataMode) {
        // Only stores the mode and updates the label; no request is made until the next load.
        this.dataMode = dataMode;
        if(dataMode == 0){
            bottomTv.setText(getResources().getString(com.syrevel.rpsdk.R.string.pack_up_all));
        }else{
            bottomTv.setText(getResources().getString(com.syrevel.rpsdk.R.string.look_at_all));
        }
    }

    /**
     * Requests the store ranking and keeps the parameters for later reloads.
     */
    public void requestStoreRankData(int selectTime, int year, int dateCount, String domainNo, String filterStartTime, String filterEndTime, String brandIds) {
        // Shown before the call so that tab and toggle clicks are blocked until a callback hides
        // it again.
        progressBar.setVisibility(View.VISIBLE);

        this.selectTime = selectTime;//保存请求参数
        this.year = year;
        this.dateCount = dateCount;
        this.domainNo = domainNo;
        this.filterStartTime = filterStartTime;
        this.filterEndTime = filterEndTime;
        this.brandIds = brandIds;

        // dataMode and dataType are read from the fields at this moment, so the request carries
        // the current tab and mode.
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.BI_URL).getKpiDashboardStoreRank(selectTime, year, dateCount, domainNo, filterStartTime, filterEndTime, brandIds, dataMode, dataType)
                .enqueue(new RPlusCallBack<DashboardKpiStoreRankModel>() {
                    @Override
                    public void onResponse(Call<DashboardKpiStoreRankModel> call, Response<DashboardKpiStoreRankModel> response) {
                        super.onResponse(call, response);
                        progressBar.setVisibility(View.GONE);
                        // Only code 200 counts as success; a 200 with a null body reaches
                        // setStoreRankData, which then empties the list.
                        if(response.code() == 200){
                            DashboardKpiStoreRankModel model = response.body();
                            if(dataInterface != null){
                                dataInterface.setStoreRankData(model);
                            }
                            setStoreRankData(model);
                        }else{
                            if(dataInterface != null){
                                dataInterface.setStoreRankData(null);
                            }
                            // Any other code empties the list and shows the error body text, if
                            // there is one, as a toast.
                            adapter.replaceData(new ArrayList<>());
                            if(response.errorBody() != null){
                                try {
                                    ToastUtil.showShortToast(mContext,response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DashboardKpiStoreRankModel> call, Throwable t) {
                        // The network failure path mirrors the error path: the listener gets null,
                        // the list is emptied and the message is toasted.
                        super.onFailure(call, t);
                        if(dataInterface != null){
                            dataInterface.setStoreRankData(null);
                        }
                        adapter.replaceData(new ArrayList<>());
                        ToastUtil.showShortToast(mContext,t.getMessage());
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    public void setDataInterface(StoreRankDataInterface dataInterface) {
        this.dataInterface = dataInterface;
    }

    /**
     * Renders a model supplied by the caller without any request, using the current dataMode and
     * dataType.
     */
    public void setViewData(DashboardKpiStoreRankModel model){
        setStoreRankData(model);
    }

    /**显示数据*/
    private void setStoreRankData(DashboardKpiStoreRankModel model) {
        if(model != null){
            List<DashboardKpiModel> topList = model.getTopList();
            List<DashboardKpiModel> bottomList = model.getBottomList();
            List<DashboardKpiModel> fullList = model.getFullList();

            // Progress values are taken from the old rows in row order, before mList is cleared
            // below.
            List<Float> list = new ArrayList<>();//数据未替换时进度条应该保留原状
            List<DashboardKpiModel> adapterList = adapter.getData();
            if(adapterList != null){
                for (DashboardKpiModel tm : adapterList){
                    list.add(tm.getProgress());
                }
            }

            mList.clear();
            // For example, with a dataCount of 25 in mode 1 the rows are the top list, an extra
            // DashboardKpiModel built with true, then the bottom list, and the toggle shows; with
            // a dataCount of 8 no extra row is added and the toggle is hidden.
            if(model.getDataCount() > 10){
                bottomView.setVisibility(VISIBLE);
                if(dataMode == 1){
                    mList.addAll(topList);
                    mList.add(new DashboardKpiModel(true));
                    mList.addAll(bottomList);
                }else{
                    mList.addAll(fullList);
                }
            }else{
                bottomView.setVisibility(GONE);
                if(dataMode == 1){
                    mList.addAll(topList);
                    mList.addAll(bottomList);
                }else{
                    mList.addAll(fullList);
                }
            }

            // The largest value of the selected measure sets the bars' full width. For values
            // "120.5", "" and "80" the result is 120.5. Because it starts at 0, negative values
            // never raise it, and all-negative data gives 0.
            double max_value = 0d;//计算列表的最大值 用来限定进度条最大宽度
            for (DashboardKpiModel tm : mList){
                String num = null;
                // A dataType outside 0 to 4 leaves num null, so it counts as 0.
                switch (dataType) {
                    case 0://Sales Amount
                        num = tm.getSaleAmount();
                        break;
                    case 1://Progress
                        num = tm.getTargetCompletionPercentage();
                        break;
                    case 2://Unit Sold
                        num = tm.getSalQty();
                        break;
                    case 3://Transaction
                        num = tm.getBillCount();
                        break;
                    case 4://Average Dollar per Transaction
                        num = tm.getAdpt();
                        break;
                }
                if(TextUtils.isEmpty(num)){
                    num = "0";
                }

                // A value that fails to parse is logged and skipped, leaving the maximum
                // unchanged.
                try {
                    max_value = Math.max(Double.parseDouble(num),max_value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Maximum, type and old progress are all set before replaceData so that the redraw
            // uses them.
            adapter.setMaxNumber(max_value);//给进度条最大参数赋值
            adapter.setDataType(dataType);//给类型赋值
            adapter.setUpData(list);//先设置进度为以前的状态
            adapter.replaceData(mList);
        }else{
            // A null model, whether from setViewData or a 200 with no body, just empties the list.
            adapter.replaceData(new ArrayList<>());
        }
    }

    /**A data callback*/
    public interface StoreRankDataInterface{

        /**
         * Called before the view renders the result, with the model on HTTP 200 and null on any
         * other code or on failure.
         */
        void setStoreRankData(DashboardKpiStoreRankModel model);

    }

}
