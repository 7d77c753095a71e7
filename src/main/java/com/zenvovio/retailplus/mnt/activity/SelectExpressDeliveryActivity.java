/*
 * Shows a searchable, paged list of couriers loaded from the server and returns the row the user
 * picks to the calling screen. onCreate runs findView, initData and addAction in that order.
 * initData builds the adapter with the courier name and code passed in the intent, wires
 * pull-to-refresh and load-more, and fires the first request. pageIndex and search are shared by
 * the search handler, the refresh listeners and requestList, and the response callback uses
 * pageIndex to choose between replacing and appending rows. Tapping a row returns its "name" and
 * "no" with RESULT_OK and closes the screen.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.mnt.adapter.SelectExpressDeliveryAdapter;
import com.zenvovio.retailplus.mnt.bean.ExpressDeliveryModel;
import com.zenvovio.retailplus.net.ToastUtil;
import com.syrevel.bo.Common;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.widget.Searchbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 物流选择界面
 */

public class SelectExpressDeliveryActivity extends BaseActivity implements ActivityInterface {

    private View iv_back;
    private Searchbar search_bar;
    private RecyclerView recycler_view;
    private SmartRefreshLayout refreshLayout;

    /**
     * Page 1 replaces the adapter's rows and higher pages append to them; each request asks for 20
     * rows.
     */
    private int pageIndex = 1;//列表页数下标
    /**
     * Sent with every request; set from the search bar's message and reset to empty when the
     * search is cleared.
     */
    private String search = "";//搜索内容
    private SelectExpressDeliveryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_express_dilivery);
        // Order matters: initData uses the views found here, and addAction attaches a listener to
        // the adapter that initData creates.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        search_bar = (Searchbar) findViewById(com.fenvofen.R.id.search_bar);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

    }

    @Override
    public void initData() {
        String orderName = getIntent().getStringExtra("name");//原来的物流名称
        String orderCode = getIntent().getStringExtra("no");//原来的物流代码

        // Missing extras become empty strings, so the adapter always receives non-null values.
        if (orderName == null) orderName = "";
        if (orderCode == null) orderCode = "";

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mLayoutManager);
        adapter = new SelectExpressDeliveryAdapter(new ArrayList<>(), orderName, orderCode);
        recycler_view.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Refresh goes back to page 1 so the response replaces the list rather than appending to
        // it.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            requestList();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request; if the request fails, the callback steps it
            // back so the next load-more asks for the same page.
            pageIndex++;
            requestList();
        });
        requestList();
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(view -> finish());
        // Message code 1 carries the typed text under the "search" bundle key, and code 2 means
        // the search was cleared; both restart at page 1.
        search_bar.setmHandler(new Handler() {//搜索框handler
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Hides the keyboard through the focused view's window token, or through
                        // the search field when no view has focus.
                        if (getCurrentFocus() != null) {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                                    hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } else {
                            InputMethodUtil.forceHideInputMethod(SelectExpressDeliveryActivity.this, search_bar.getmEdttxt());
                        }
                        search = msg.getData().getString("search");//获取搜索输入框中的信息
                        pageIndex = 1;//设置PageIndex为1
                        requestList();//获取列表信息
                        break;
                    case 2:
                        search = "";//清除搜索时把搜索内容制空
                        pageIndex = 1;//设置PageIndex为1
                        requestList();
                        break;
                }
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            // The row is type-checked before the cast; a null or other-typed row does nothing and
            // the screen stays open.
            Object object = adapter.getData().get(position);
            if(object != null && object instanceof ExpressDeliveryModel.DataBean){
                ExpressDeliveryModel.DataBean data = (ExpressDeliveryModel.DataBean) object;
                intent.putExtra("name", data.getName());
                intent.putExtra("no", data.getNo());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * Requests one page of 20 for the current search and pageIndex; the callback reads pageIndex
     * when the response arrives, not when the request was sent.
     */
    private void requestList() {
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.INFO_URL).getExpressDelivery
                (search, pageIndex, 20).enqueue(new RPlusCallBack<ExpressDeliveryModel>() {
            @Override
            public void onResponse(Call<ExpressDeliveryModel> call, Response<ExpressDeliveryModel> response) {
                super.onResponse(call, response);
                // Both finish calls run on every response so neither the refresh nor the load-more
                // indicator stays spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (response.code() == 200) {
                    ExpressDeliveryModel body = response.body();
                    if (body != null) {
                        // Example: after pages 1 and 2 are loaded, a refresh sets pageIndex to 1
                        // and its response replaces all 40 rows with the new first 20.
                        if (pageIndex == 1) {
                            adapter.replaceData(body.getData());
                        } else {
                            adapter.addData(body.getData());
                        }
                    }
                } else {
                    // A failed load-more is rolled back, for example from 3 to 2, so the next
                    // load-more requests page 3 again; page 1 is never lowered.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    try {
                        // Shows the server's error body as a toast; reading the body can throw
                        // IOException, which is only logged.
                        ToastUtil.showShortToast(SelectExpressDeliveryActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ExpressDeliveryModel> call, Throwable t) {
                super.onFailure(call, t);
                if (pageIndex > 1) {//  失败/未显示请求成功的页码--->pageIndex显示的是当前界面展示的页码   ---> pageIndex--->减1
                    pageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
