/*
 * Shows the maintenance issues of one order, identified by the "MO_ID" extra, in one of two modes.
 * If an "IssuesList" extra is present, those issues are shown as a fixed list with refresh and
 * paging turned off. Otherwise the order's applies are fetched page by page from the server, with
 * pull-to-refresh and load-more. PageIndex, allList and isShow are shared by the listeners and the
 * network callback. Taps open detail or cost-record screens. A RESULT_OK from the prop detail
 * screen updates that one row in place, and onRestart reloads page 1 in server mode.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.adapter.ApplyOrderAdapter;
import com.zenvovio.retailplus.mnt.adapter.ApplyOrderPropAdapter;
import com.zenvovio.retailplus.mnt.bean.ApplyOrderModel;
import com.zenvovio.retailplus.mnt.bean.OrderDetailPropModel;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ApplyOrderActivity extends BaseActivity implements ActivityInterface {

    /**
     * PageIndex starts at 1. Load-more raises it before requesting, and it is moved back by one
     * when a request fails, so the same page is tried again.
     */
    private int PageIndex = 1;
    private int PageSize = 10;
    /**
     * The progress dialog shows only for the first request after creation or after onRestart.
     * Pull-to-refresh and load-more rely on the layout's own indicators.
     */
    private boolean isShow = true;

    private View mnt_act_main_iv_back;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler_view;
    private ApplyOrderAdapter adapter;
    private ApplyOrderPropAdapter propAdapter;
    /**
     * All pages loaded so far, in order. The click handlers look items up here by adapter
     * position, so it must stay in step with the adapter's data.
     */
    private List<ApplyOrderModel.DataBean> allList= new ArrayList<>();

    private CancelProgressFragment syncProgress;
    private String moId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_order);

        findView();
        initData();
        addAction();

        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mnt_act_main_iv_back = findViewById(R.id.mnt_act_main_iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        moId = getIntent().getStringExtra("MO_ID");
        // 维护缺陷详情
        List<OrderDetailPropModel.IssuesListBean> issuesList = (ArrayList<OrderDetailPropModel.IssuesListBean>) getIntent().getSerializableExtra("IssuesList");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);

        // A non-null IssuesList picks the fixed prop mode. Only one of adapter and propAdapter is
        // ever created, and addAction attaches listeners to whichever one exists.
        if (issuesList != null){
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            propAdapter = new ApplyOrderPropAdapter(issuesList);
            recycler_view.setAdapter(propAdapter);
        }else{
            adapter = new ApplyOrderAdapter(new ArrayList<>());
            recycler_view.setAdapter(adapter);

            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            refreshLayout.setRefreshFooter(new ClassicsFooter(this));

            // Refresh goes back to page 1. The callback clears allList only when the response
            // arrives, so the old rows stay visible until then.
            refreshLayout.setOnRefreshListener(refreshLayout -> {
                PageIndex=1;
                requestList(PageIndex,PageSize,moId);
            });
            // Example: with 20 rows loaded, load-more asks for page 3. If that request fails,
            // PageIndex returns to 2.
            refreshLayout.setOnLoadMoreListener(refreshLayout -> {
                PageIndex++;
                requestList(PageIndex,PageSize,moId);
            });

            requestList(PageIndex,PageSize,moId);
        }
    }

    @Override
    public void addAction() {
        mnt_act_main_iv_back.setOnClickListener(v -> finish());

        if (adapter != null){
            adapter.setOnItemClickListener((adapter,view,position) -> {
                Intent it = new Intent(this,MaintainApplyDetailsActivity.class);
                // The MRDID opens the maintenance detail screen, and the position indexes allList.
                it.putExtra("mtnIssueDetail" ,allList.get(position).getMRDID());
                startActivity(it);
            });
            adapter.setOnItemChildClickListener((adapter1,view,position) -> {
                // Only the cost-record child view responds. It opens CostRecordActivity with the
                // row's ids, the order id and the enquiry flags.
                if (view.getId() == R.id.cost_recode_tv){
                    Intent it = new Intent(this,CostRecordActivity.class);
                    it.putExtra("cost_record_id",allList.get(position).getCostRecordId());
                    it.putExtra("mo_id",moId);
                    it.putExtra("store_id",allList.get(position).getStoreID());
                    it.putExtra("mrd_id",allList.get(position).getMRDID());
                    it.putExtra("openEnquiry",allList.get(position).isOpenEnquiry());
                    it.putExtra("enquiryCode",allList.get(position).getEnquiryCode());
                    startActivity(it);
                }
            });
        }

        if (propAdapter != null){
            propAdapter.setOnItemClickListener((adapter,view,position) -> {
                Intent it = new Intent(this,PropApplyDetailsActivity.class);
                it.putExtra("propIssueDetail" ,((OrderDetailPropModel.IssuesListBean) propAdapter.getData().get(position)).getPRDID());
                // Request code 2 is matched in onActivityResult so this row can be updated when
                // the detail screen returns.
                startActivityForResult(it,2);
            });
        }
    }

    private void requestList(int pageNumber,int pageSize,String moId){
        Call<ApplyOrderModel> applyOrder = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .getApplyOrder(moId, pageNumber, pageSize);
        if (isShow){
            isShow = false;
            showDialog();
        }

        applyOrder.enqueue(new RPlusCallBack<ApplyOrderModel>() {
            @Override
            public void onResponse(Call<ApplyOrderModel> call, Response<ApplyOrderModel> response) {
                super.onResponse(call, response);
                if (response.code() == 200){
                    ApplyOrderModel body = response.body();
                    if (body!=null){
                        List<ApplyOrderModel.DataBean> listBean = body.getData();
                        // Page 1 replaces the earlier contents, and later pages are added after
                        // them.
                        if (PageIndex == 1 && allList.size() > 0){
                            allList.clear();
                        }
                        if (listBean != null && listBean.size()>0){
                            allList.addAll(listBean);
                        }
                        adapter.replaceData(allList);
                        // getSourceCount is treated as the server's total number of rows. Example:
                        // with 23 in total and page size 10, page 3 brings allList to 23 and
                        // load-more is turned off. After page 2 it holds 20, so load-more stays
                        // on.
                        if (body.getSourceCount() <= allList.size()){
                            refreshLayout.setEnableLoadMore(false);
                        }else{
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }
                }else {
                    // A response other than 200 is handled like a failure: the page index is moved
                    // back and no rows change.
                    if (PageIndex > 1){
                        PageIndex--;
                    }
                }

                // The dialog and both layout indicators are finished whatever the response,
                // including a null body, so the refresh spinners do not stay on.
                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<ApplyOrderModel> call, Throwable t) {
                super.onFailure(call, t);
                if (PageIndex > 1) {
                    PageIndex--;
                }
                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    /**
     * It dismisses only when a dialog was created and is still showing, so calling it for a
     * request that showed no dialog does nothing.
     */
    private void dismissDialog() {
        if (syncProgress != null) {
            if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (adapter != null){
            isShow = true;
            PageIndex = 1;
            requestList(PageIndex,PageSize,moId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2 && propAdapter != null && data != null){
            int index =0;
            boolean statusChange = data.getBooleanExtra("statusChange", false);
            String mtnIssueId = data.getStringExtra("mtnIssueId");
            String addDate = data.getStringExtra("AddDate");
            // -2 marks a missing "status" extra, and together with statusChange it decides whether
            // a row is updated.
            int status = data.getIntExtra("status", -2);
            // A status of 3 from the detail screen is stored in the row as 11.
            if (status == 3){
                status = 11;
            }
            if (statusChange && status != -2){
                List<OrderDetailPropModel.IssuesListBean> data1 = propAdapter.getData();
                for (OrderDetailPropModel.IssuesListBean bean : data1){
                    // The returned mtnIssueId is compared with each row's PRDID, and only the
                    // first matching row is updated and redrawn.
                    if (mtnIssueId.equals(bean.getPRDID())){
                        bean.setStatus(status);
                        bean.setAddDate(addDate);
                        index = data1.indexOf(bean);
                        break;
                    }
                }
                propAdapter.notifyItemChanged(index);
            }
        }
    }
}
