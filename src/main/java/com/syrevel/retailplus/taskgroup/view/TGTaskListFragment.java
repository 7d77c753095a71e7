/*
 * Shows one task group's tasks in pages of 10, inside TaskGroupInfoActivity, whose task count
 * decides when paging stops. initData reads the group id, binds the adapter to allList and
 * requests page 1; each load-more requests the next page. Each reply appends its rows through the
 * adapter, and a page-1 reply first clears old rows. Tapping a row hands that task's id to the
 * host's toTaskInfoView.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.adapter.TGTaskListAdapter;
import com.syrevel.retailplus.taskgroup.bean.TGTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 任务列表
 */

public class TGTaskListFragment extends Fragment implements ActivityInterface {

    private View mView;
    private RecyclerView recycler_view;

    /**
     * PageIndex holds the page last requested, starting at 1. PageSize is fixed at 10 rows per
     * request.
     */
    private int PageIndex = 1, PageSize = 10;
    private String id;

    private SmartRefreshLayout refreshLayout;
    /**
     * allList is handed to the adapter, and both the end-of-list check and row clicks read it by
     * position, so it must stay in step with the adapter's rows.
     */
    private List<TGTask> allList = new ArrayList<>();
    private TGTaskListAdapter adapter;
    private TaskGroupInfoActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tg_list, container, false);

        findView();
        initData();
        addAction();

        return mView;
    }

    @Override
    public void findView() {
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        recycler_view = (RecyclerView) mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            id = arguments.getString("ID");
        }

        // The cast requires TaskGroupInfoActivity as the host; any other host throws
        // ClassCastException here.
        activity = (TaskGroupInfoActivity) getActivity();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(manager);

        adapter = new TGTaskListAdapter(allList);
        recycler_view.setAdapter(adapter);

        refreshLayout.setEnableRefresh(false);//禁用刷新
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        // The page is bumped before the request, or set back to 1 while nothing is loaded yet.
        // Both failure paths roll it back, so the next load-more asks for the same page again.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            PageIndex = allList.isEmpty() ? 1 : PageIndex + 1;
            requestTaskLookList(PageIndex);
        });

        PageIndex = 1;
        // The first page is requested as soon as the views are bound, before addAction attaches
        // the click listener.
        requestTaskLookList(PageIndex);
    }

    @Override
    public void addAction() {
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The position indexes allList, which is why allList must match what the adapter
            // shows.
            activity.toTaskInfoView(allList.get(position).getId());
        });
    }

    private void requestTaskLookList(int pageIndex) {
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getTaskList(id, pageIndex, PageSize)
                .enqueue(new RPlusCallBack<List<TGTask>>() {
                    @Override
                    public void onResponse(Call<List<TGTask>> call, Response<List<TGTask>> response) {
                        super.onResponse(call, response);

                        if (response.code() == 200) {
                            List<TGTask> body = response.body();

                            // This check reads the field PageIndex at reply time, not the
                            // pageIndex argument. When it is 1, rows already shown are cleared so
                            // a reload does not duplicate them.
                            if (PageIndex == 1 && allList.size() > 0) {
                                allList.clear();
                                adapter.notifyDataSetChanged();
                            }

                            if (body != null && body.size() > 0) {
                                adapter.addData(body);
                            }
                        } else {
                            if (PageIndex > 1) {
                                PageIndex -= 1;
                            }
                        }

                        // Load-more is turned off once loaded rows reach the host's total. For
                        // example, with a total of 23, pages of 10, 10 and 3 reach 23 on the third
                        // reply. This check also runs after a non-200 reply, and nothing in this
                        // fragment turns load-more back on.
                        int taskCount = activity.getTaskCount();
                        if (allList.size() >= taskCount) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // Closes the footer's loading state on every reply, whatever the status.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(Call<List<TGTask>> call, Throwable t) {
                        super.onFailure(call, t);

                        if (PageIndex > 1) {
                            PageIndex -= 1;
                        }
                        refreshLayout.finishLoadMore();
                    }
                });
    }
}
