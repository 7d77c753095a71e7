/*
 * Shows KPI values for a hierarchy of domains, one level at a time, with drill-down into child
 * domains and a way back up. initData reads the date range, starting domain and metric index from
 * the launching Intent, builds a header with a legend or tabs for that index, and requests the
 * starting domain. requestKpiDetail fetches the rows for a domain. On success it updates the
 * domainDataList navigation stack and the back control, then hands the rows to setKpiData.
 * setKpiData turns the stored rows into the filtered, sorted, scaled list drawn by
 * DashboardKpiDetailAdapter, and runs again on every tab change without a new request.
 */
package com.syrevel.rutils;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.CircleImageView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Common;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.bean.DashboardKpiModel;
import com.syrevel.widget.dashboard.HorizontalTabView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DashboardKpiDetailActivity extends BaseActivity implements ActivityInterface {

    private TitleView title_view;
    private RecyclerView recycler_view;
    private TextView domainStoreNameTv,back_tv;
    private View mark_ll;
    private HorizontalTabView tab_view;

    private DashboardKpiDetailAdapter adapter;
    private CancelProgressFragment syncProgress;
    /**
     * Body of the last successful response for the current domain; setKpiData re-reads it on each
     * tab switch and shows an empty list while it is null.
     */
    private List<DashboardKpiModel> modelList;
    /**
     * index picks the metric family (0 to 3) and stays fixed for the screen; position is the
     * selected tab, starting at 0, and only matters for index 2 and 3; the date fields are sent
     * unchanged with every request.
     */
    private int index,dateType,year,dateCount,position;
    private String start,end;

    /**
     * Navigation stack of visited domains, root first, with the domain on screen as the last
     * entry; it changes only after a successful response, so a failed drill-down or back request
     * leaves it as it was.
     */
    final List<DomainData> domainDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before initData, which uses recycler_view, and initData before
        // addAction, which registers listeners on back_tv and the adapter that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_kpi_detail);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        title_view = findViewById(R.id.title_view);
        recycler_view = findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        // Missing extras default to -1; with an index outside 0 to 3 none of the branches below
        // set a title, legend or tabs.
        index = getIntent().getIntExtra("Index", -1);
        dateType =  getIntent().getIntExtra("dateType",-1);
        year =  getIntent().getIntExtra("year",-1);
        dateCount = getIntent().getIntExtra("dateCount",-1);
        String domainNo = getIntent().getStringExtra("domainNos");
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        String domainName = getIntent().getStringExtra("domainName");

        // The header is added to the adapter rather than the activity layout, so it scrolls with
        // the rows and its views are reached only through the fields assigned here.
        View titleView = getLayoutInflater().inflate(R.layout.dashboard_kpi_detail_top,null);
        mark_ll =titleView.findViewById(R.id.mark_ll);
        tab_view = titleView.findViewById(R.id.tab_view);
        domainStoreNameTv = titleView.findViewById(R.id.domain_store_name_tv);
        back_tv = titleView.findViewById(R.id.back_tv);
        CircleImageView circle_color_view1 = titleView.findViewById(R.id.circle_color_view1);
        CircleImageView circle_color_view2 = titleView.findViewById(R.id.circle_color_view2);
        TextView instruction_sheet_tv1 = titleView.findViewById(R.id.instruction_sheet_tv1);
        TextView instruction_sheet_tv2 = titleView.findViewById(R.id.instruction_sheet_tv2);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same index, so the fields it draws match the ones setKpiData
        // filters and sorts on.
        adapter = new DashboardKpiDetailAdapter(new ArrayList<>(),index);
        recycler_view.setAdapter(adapter);
        adapter.addHeaderView(titleView);

        circle_color_view1.setImageResource(com.syrevel.rpsdk.R.color.color_E9598B);
        circle_color_view2.setImageResource(com.syrevel.rpsdk.R.color.color_4990E1);
        // Index 0 and 1 keep the two-colour legend for the upper and lower bars; 2 and 3 hide it
        // and show tabs instead, because their rows have only one bar.
        if (index == 0){
            title_view.setTitleText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_sales_completion_status));
            instruction_sheet_tv1.setText(com.syrevel.rpsdk.R.string.Sales_Amount);
            instruction_sheet_tv2.setText(com.syrevel.rpsdk.R.string.dashboard_kpi_sales_index);
        }else if (index == 1){
            title_view.setTitleText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_sales_statistics));
            instruction_sheet_tv1.setText(com.syrevel.rpsdk.R.string.Transaction);
            instruction_sheet_tv2.setText(com.syrevel.rpsdk.R.string.dashboard_kpi_number_sales);
        }else if (index == 2){
            title_view.setTitleText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_sales_ability));
            mark_ll.setVisibility(View.GONE);
            tab_view.setVisibility(View.VISIBLE);
            tab_view.setTabTextArray(new String[]{getString(com.syrevel.rpsdk.R.string.Average_Dollar_per_Transaction_short),
                    getString(com.syrevel.rpsdk.R.string.joint_rate)});
            tab_view.setTabText();
            // A tab switch only re-derives the display list from modelList; the domain and the
            // stack stay as they are.
            tab_view.setOnClickTabViewListener(position -> {
                this.position = position;
                setKpiData();
            });
        }else if (index == 3){
            title_view.setTitleText(getString(com.syrevel.rpsdk.R.string.dashboard_kpi_passenger_flow_analysis));
            mark_ll.setVisibility(View.GONE);
            tab_view.setVisibility(View.VISIBLE);
            tab_view.setTabTextArray(new String[]{getString(com.syrevel.rpsdk.R.string.Traffic),
                    getString(com.syrevel.rpsdk.R.string.dashboard_kpi_conversion_rate),
                    getString(com.syrevel.rpsdk.R.string.dashboard_kpi_operational_index)});
            tab_view.setTabText();
            tab_view.setOnClickTabViewListener(position -> {
                this.position = position;
                setKpiData();
            });
        }
        domainStoreNameTv.setText(domainName);
        // Hidden until a second level is on the stack.
        back_tv.setVisibility(View.GONE);

        // With upperLayer false, a successful response pushes this starting domain as the stack
        // root.
        requestKpiDetail(domainNo,domainName,false);
    }

    @Override
    public void addAction() {
        // Go back to the parent domain level
        back_tv.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Acts only when there is a level above the current one: it re-requests the
                // second-to-last entry and the success handler pops the last, e.g. stack [A, B, C]
                // becomes [A, B] with B shown.
                if (domainDataList.size() > 1){
                    DomainData domainData = domainDataList.get(domainDataList.size() - 2);
                    requestKpiDetail(domainData.getDomainNo(),domainData.getDomainName(),true);
                }
            }
        });

        // Drill down into a child domain
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows without children are ignored, so the stack only grows by domains that can
                // be drilled into.
                Object object = adapter.getData().get(position);
                if (object instanceof DashboardKpiModel){
                    DashboardKpiModel model =(DashboardKpiModel) object;
                    if (model.isHasChild())
                        requestKpiDetail(model.getDomainNo(),model.getDomainName(),false);
                }
            }
        });
    }

    /**
     * Loads one domain's rows with the screen's fixed date parameters. upperLayer true means going
     * back: on success the top stack entry is removed instead of a new one being pushed, so
     * domainNo must be the entry just under the top.
     */
    final void requestKpiDetail(String domainNo,String domainName,boolean upperLayer){
        showDialog();
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.BI_URL)
                .getKpiDashboardDetail(dateType,year,dateCount,domainNo,start,end,"","").enqueue(new RPlusCallBack<List<DashboardKpiModel>>() {
            @Override
            public void onResponse(Call<List<DashboardKpiModel>> call, Response<List<DashboardKpiModel>> response) {
                super.onResponse(call, response);
                // The progress dialog closes for every response code, before the code is checked.
                dismissDialog();
                if (response.code() == 200){
                    // Header name, stack and back visibility are updated only on a 200 response,
                    // so they stay in step with the rows on screen.
                    domainStoreNameTv.setText(domainName);
                    if (upperLayer)
                        domainDataList.remove(domainDataList.size() - 1);
                    else domainDataList.add(new DomainData(domainNo,domainName));
                    if (domainDataList.size() > 1)
                        back_tv.setVisibility(View.VISIBLE);
                    else back_tv.setVisibility(View.GONE);
                    // The tab position is kept, so the new domain opens on the tab already
                    // selected.
                    modelList = response.body();
                    setKpiData();
                } else {
                    // For other codes the error body text is shown as a toast and the current rows
                    // and stack stay as they were.
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(DashboardKpiDetailActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<DashboardKpiModel>> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure shows the exception message and also leaves the rows and stack
                // unchanged.
                ToastUtil.showShortToast(DashboardKpiDetailActivity.this,t.getMessage());
                dismissDialog();
            }
        });
    }

    /**
     * Filters, scales and sorts a copy of modelList for the current index and tab, so modelList
     * keeps every row for later tab switches. number2 is set only for index 0 and 1, which feed the
     * lower bar.
     */
    private void setKpiData(){
        if (modelList != null){
            // The max covers both number1 and number2 of every kept row, so upper and lower bars
            // share one scale; e.g. rows with sales 500 and target 800, and sales 300 and target
            // 400, give 800.
            double maxNumber = 0;
            List<DashboardKpiModel> dataList = new ArrayList<>(modelList);
            Iterator<DashboardKpiModel> iterator = dataList.iterator();
            while (iterator.hasNext()){
                DashboardKpiModel dashboardKpiModel = iterator.next();
                // number2 stays null for index 2 and 3, so those rows are dropped only when
                // number1 is empty.
                String number1 = null, number2 = null;
                if (index == 0){
                    number1 = dashboardKpiModel.getSaleAmount();
                    number2 = dashboardKpiModel.getTargetAmount();
                }else if (index == 1) {
                    number1 = dashboardKpiModel.getBillCount();
                    number2 = dashboardKpiModel.getSalQty();
                }else if (index == 2) {
                    if (position == 0) {
                        number1 = dashboardKpiModel.getAdpt();
                    } else {
                        number1 = dashboardKpiModel.getUpt();
                    }
                }else if (index == 3) {
                    if (position == 0){
                        number1 = dashboardKpiModel.getTrafficQty();
                    }else if (position == 1){
                        number1 = dashboardKpiModel.getConv();
                    }else{
                        number1 = dashboardKpiModel.getOpi();
                    }
                }
                // Drop entries without any value for the current metric
                if (TextUtils.isEmpty(number1) && TextUtils.isEmpty(number2)){
                    iterator.remove();
                }else{
                    // Empty values count as 0 only for the max; the row keeps its empty field, and
                    // the adapter then hides that bar.
                    if (TextUtils.isEmpty(number1))
                        number1 = "0";
                    if (TextUtils.isEmpty(number2))
                        number2 = "0";
                    try {
                        maxNumber = Math.max(maxNumber,Math.max(Double.parseDouble(number1),Double.parseDouble(number2)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Sort descending by the current metric
            Collections.sort(dataList, (o1, o2) -> {
                // Only the upper metric is compared, so for index 0 and 1 the order follows sales
                // amount or bill count, never target or quantity.
                String number1 = null,number2= null;
                if (index == 0){
                    number1 = o1.getSaleAmount();
                    number2 = o2.getSaleAmount();
                }else if (index == 1){
                    number1 = o1.getBillCount();
                    number2 = o2.getBillCount();
                }else if (index == 2) {
                    if (position == 0) {
                        number1 = o1.getAdpt();
                        number2 = o2.getAdpt();
                    } else {
                        number1 = o1.getUpt();
                        number2 = o2.getUpt();
                    }
                }else if (index == 3) {
                    if (position == 0){
                        number1 = o1.getTrafficQty();
                        number2 =  o2.getTrafficQty();
                    }else if (position == 1){
                        number1 = o1.getConv();
                        number2 = o2.getConv();
                    }else{
                        number1 = o1.getOpi();
                        number2 = o2.getOpi();
                    }
                }

                // Empty values sort as 0, below every positive value.
                if (TextUtils.isEmpty(number1))
                    number1 = "0";
                if (TextUtils.isEmpty(number2))
                    number2 = "0";
                try {
                    // The arguments are swapped for descending order; e.g. values 300 and 500 give
                    // compare(500, 300), which is positive, so 500 comes first.
                    return  Double.compare(Double.parseDouble(number2), Double.parseDouble(number1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Values that do not parse compare as equal.
                return 0;
            });

            // Max and tab are set before replaceData, so the rows rebound by it use the new
            // values.
            adapter.setMaxNumber(maxNumber);
            adapter.setPosition(position);
            adapter.replaceData(dataList);
        }else adapter.replaceData(new ArrayList<>());
    }

    /**
     * Each call creates a new fragment, and syncProgress holds only the latest, which is the one
     * dismissDialog closes.
     */
    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        // Skipped while the activity is finishing, and the dialog is dismissed only if it is
        // actually showing.
        if (!isFinishing()){
            if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing())
                syncProgress.dismiss();
        }
    }

    /**
     * One stack entry: the domain number sent to the API and the name shown in the header.
     */
    static class DomainData{
        private String domainNo,domainName;

        public DomainData(String domainNo, String domainName) {
            this.domainNo = domainNo;
            this.domainName = domainName;
        }

        public String getDomainNo() {
            return domainNo;
        }

        public void setDomainNo(String domainNo) {
            this.domainNo = domainNo;
        }

        public String getDomainName() {
            return domainName;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }
    }
}
