/*
 * Lists the inventory items of one task-group template, titled with its name, with pull-to-refresh
 * and paging of 20 items. The first load and both gestures go through requestTemplateTask, which
 * reads pageNo: refresh sets it to 1, load-more increments it, and failures step it back. Each
 * successful reply merges its page into allList, hands the whole list to the adapter, and turns
 * load-more on or off by comparing the row count with the server's total. dismissDialog ends any
 * refresh or load-more animation and closes the progress dialog.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.adapter.TGInventoryListAdapter;
import com.syrevel.retailplus.taskgroup.bean.TGInventoryModel;
import com.syrevel.retailplus.taskgroup.bean.TGTemplateTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TGTemplateTaskActivity extends BaseActivity implements ActivityInterface {

    private TitleView title_view;
    private RecyclerView recycler_view;
    private TGInventoryListAdapter adapter;
    private CancelProgressFragment syncProgress;
    private String templateId;
    private SmartRefreshLayout refreshLayout;
    private int pageNo = 1;
    private int pageSize = 20;
    private List<TGInventoryModel> allList = new ArrayList<>();
    /**
     * isShow lets the progress dialog appear for the first request only; later refreshes and page
     * loads show just the layout's header or footer.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_g_template_task);

        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        title_view = (TitleView) findViewById(R.id.title_view);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {
        // templateId is sent with every page request; the name only sets the title.
        templateId = getIntent().getStringExtra("TemplateId");
        String templateName = getIntent().getStringExtra("TemplateName");
        title_view.setTitleText(templateName);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);

        adapter = new TGInventoryListAdapter(allList);
        recycler_view.setAdapter(adapter);

        requestTemplateTask();
    }

    @Override
    public void addAction() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));//启用刷新
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Resetting to page 1 makes the reply clear allList before adding rows.
            pageNo = 1;
            requestTemplateTask();
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // pageNo advances before the request and is stepped back if the request fails, so a
            // failed page is asked for again next time.
            pageNo++;
            requestTemplateTask();
        });
    }

    private void requestTemplateTask() {
        if (isShow) {
            isShow = false;
            showDialog();
        }

        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getTaskGroupTemplateItems(pageNo, pageSize, templateId)
                .enqueue(new RPlusCallBack<TGTemplateTask>() {
                    @Override
                    public void onResponse(Call<TGTemplateTask> call, Response<TGTemplateTask> response) {
                        super.onResponse(call, response);

                        if (response.code() == 200) {

                            TGTemplateTask body = response.body();
                            if (body != null) {
                                List<TGInventoryModel> data = body.getData();

                                // A page-1 reply clears what was loaded before, so a refresh
                                // replaces the rows instead of appending to them.
                                if (pageNo == 1 && allList.size() > 0) {
                                    allList.clear();
                                }

                                if (data != null && data.size() > 0) {
                                    allList.addAll(data);
                                }

                                // The adapter gets the whole accumulated list each time, not just
                                // the new page.
                                adapter.replaceData(allList);
                                int count = body.getCount();
                                // Load-more stays on until the row count equals the total exactly.
                                // For example, with a total of 45, pages give 20, 40 and then 45,
                                // which turns it off; a later refresh to page 1 turns it on again.
                                if (allList.size() == count) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                            }
                        } else {
                            // pageNo is stepped back but never below 1, so the next load-more
                            // repeats the page that failed.
                            if (pageNo > 1) {
                                pageNo -= 1;
                            }
                            if (response.errorBody() != null) {
                                try {
                                    // The server's error body text is shown as a toast; reading it
                                    // can throw IOException, which is only printed.
                                    ToastUtil.showShortToast(TGTemplateTaskActivity.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<TGTemplateTask> call, Throwable t) {
                        super.onFailure(call, t);

                        if (pageNo > 1) {
                            pageNo -= 1;
                        }

                        dismissDialog();
                        ToastUtil.showShortToast(TGTemplateTaskActivity.this, t.getMessage());
                    }
                });
    }

    private void showDialog() {
        if (!isFinishing() && syncProgress == null || syncProgress.getDialog() == null
                || !syncProgress.getDialog().isShowing()) {
            syncProgress = new CancelProgressFragment();
            syncProgress.show(getFragmentManager(), "");
        }
    }

    private void dismissDialog() {
        // Both finish calls run for every request, whichever gesture started it, and run before
        // the isFinishing check so they happen even while the activity closes.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Once the activity is finishing, the dialog is left alone.
        if (isFinishing()) return;
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }
}
