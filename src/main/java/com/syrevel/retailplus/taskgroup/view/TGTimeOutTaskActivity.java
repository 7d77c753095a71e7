/*
 * Shows a paged list of timed-out tasks that the server returns for the id passed in the intent
 * under "ID". onCreate binds the views, then initData builds the adapter over allList, wires
 * pull-to-refresh and load-more, and requests page 1. addAction opens the details of a clicked
 * child row. requestList enqueues the call, and its callback flattens each group and its exceeded
 * tasks into rows, toggles the empty view and ends the refresh animations. The listeners and the
 * callbacks share PageIndex: load-more raises it before the request, and a failed request lowers
 * it again.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.retailplus.taskgroup.adapter.TGTimeOutTaskAdapter;
import com.syrevel.retailplus.taskgroup.bean.TimeOutTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TGTimeOutTaskActivity extends BaseActivity implements ActivityInterface {

    private TitleView title_view;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler_view;
    private View noDataView;

    private TGTimeOutTaskAdapter adapter;
    private CancelProgressFragment syncProgress;

    /**
     * One-based page number of the last page requested; page 1 always means replace rather than
     * append.
     */
    private int PageIndex = 1;
    private int PageSize = 10;

    /**
     * Only the very first request shows the blocking progress dialog; later refreshes and
     * load-mores rely on the refresh layout's own header and footer animation.
     */
    private boolean isShow = true;//是否显示dialog

    /**
     * Rows mix TimeOutTask group entries with their ExceedTaskInfosBean child entries; the click
     * handler and the empty-view checks read this list, which the adapter was built on.
     */
    private List<MultiItemEntity> allList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tgtime_out_task);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        title_view = (TitleView) findViewById(R.id.title_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        noDataView = findViewById(R.id.mnt_act_main_tv_no_match_apply);

    }

    @Override
    public void initData() {
        final String id = getIntent().getStringExtra("ID");

        title_view.setTitleText(getString(R.string.task_timeout));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);

        adapter = new TGTimeOutTaskAdapter(allList);
        recycler_view.setAdapter(adapter);

        // Nothing has loaded yet at this point, so the empty view shows until the first response
        // fills the list.
        if (allList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);

        } else {
            noDataView.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            PageIndex = 1;
            requestList(id, PageIndex, PageSize);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request; if it fails, the callbacks step it back so
            // the same page is asked for again next time.
            PageIndex = PageIndex + 1;
            requestList(id, PageIndex, PageSize);
        });

        PageIndex = 1;
        requestList(id, PageIndex, PageSize);
    }

    @Override
    public void addAction() {
        // Only child rows open the detail screen; clicks on group rows do nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity item = allList.get(position);
            if (item instanceof TimeOutTask.ExceedTaskInfosBean) {
                TimeOutTask.ExceedTaskInfosBean bean = (TimeOutTask.ExceedTaskInfosBean) item;
                Intent intent = new Intent();
                intent.setClass(TGTimeOutTaskActivity.this, TaskInformationActivity.class);
                intent.putExtra("来自", "任务");
                intent.putExtra("taskId", bean.getTaskId());
                intent.putExtra("from", 1);
                TGTimeOutTaskActivity.this.startActivity(intent);
            }
        });
    }


    private void requestList(String id, int pageIndex, int pageSize) {
        Call<List<TimeOutTask>> timeOutTaskList = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getTimeOutTaskList(id, pageIndex, pageSize);

        // The flag is cleared on first use, so later calls skip the dialog even if the first
        // request failed.
        if (isShow) {
            isShow = false;
            showDialog();
        }

        timeOutTaskList.enqueue(new RPlusCallBack<List<TimeOutTask>>() {
            @Override
            public void onResponse(Call<List<TimeOutTask>> call, Response<List<TimeOutTask>> response) {
                super.onResponse(call, response);

                if (response.code() == 200) {
                    List<TimeOutTask> body = response.body();
                    // This reads the pageIndex argument, not the field. A page-1 response clears
                    // the old rows first, so a refresh replaces the content instead of appending
                    // to it.
                    if (pageIndex == 1) {
                        if (allList.size() > 0) {
                            allList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Each group is followed directly by its exceeded tasks; for groups [A with
                    // a1, a2; B with none] the rows become A, a1, a2, B.
                    if (body != null && body.size() > 0) {
                        List<MultiItemEntity> mAllList = new ArrayList<>();
                        for (TimeOutTask task : body) {
                            mAllList.add(task);
                            if (task != null && task.getExceedTaskInfos().size() > 0) {
                                mAllList.addAll(task.getExceedTaskInfos());
                            }
                        }
                        adapter.addData(mAllList);
                    }
                } else {
                    // Unlike the page-1 check above, this reads the field. For example, a
                    // load-more that moved PageIndex to 3 and got a non-200 answer sets it back to
                    // 2, so the next load-more asks for page 3 again.
                    if (PageIndex > 1) {
                        PageIndex = PageIndex - 1;
                    }
                }

                // The visibility is recomputed after every answer, so a refresh that returns
                // nothing switches back to the empty view.
                if (allList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                }


                dismissDialog();
                // Both finish calls run whichever gesture started the request; finishing the idle
                // one is harmless.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<List<TimeOutTask>> call, Throwable t) {
                super.onFailure(call, t);

                // A network failure leaves the list as it was and only rolls the page back, as in
                // the non-200 case.
                if (PageIndex > 1) {
                    PageIndex = PageIndex - 1;
                }

                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * A new dialog fragment is created per show, and dismissDialog closes only the one created
     * last.
     */
    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(this.getFragmentManager(), "");
    }

    /**
     * Closes the dialog only while it is actually showing, so the callbacks can call this on every
     * request, including those that never opened it.
     */
    private void dismissDialog() {
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

}
