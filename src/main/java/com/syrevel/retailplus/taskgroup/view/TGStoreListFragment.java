/*
 * Lists the stores of one task group page by page inside TaskGroupInfoActivity, which supplies the
 * total store count and handles opening a store. onCreateView runs findView, initData and
 * addAction in order. initData builds the adapter over allList and requests page one, and after
 * that only load-more fetches further pages, because pull-to-refresh is turned off. Each
 * successful reply clears the list on page one and appends rows, and any handled reply stops
 * load-more once allList holds at least as many stores as the activity reports.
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
import com.syrevel.retailplus.taskgroup.adapter.TGStoreListAdapter;
import com.syrevel.retailplus.taskgroup.bean.TGStore;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TGStoreListFragment extends Fragment implements ActivityInterface {

    private View mView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler_view;

    private String id;

    /**
     * Host activity, cast in initData. The fragment must be attached to a TaskGroupInfoActivity,
     * or the cast throws ClassCastException.
     */
    private TaskGroupInfoActivity activity;
    private TGStoreListAdapter adapter;

    private int PageIndex = 1;
    private int PageSize = 10;

    private List<TGStore> allList = new ArrayList<>();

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
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        recycler_view = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString("ID");
        }
        activity = (TaskGroupInfoActivity) getActivity();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        adapter = new TGStoreListAdapter(allList);
        recycler_view.setAdapter(adapter);

        // Only the footer is active, so the list grows downward and is never reloaded from the top
        // by a gesture.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        // The page is raised before the request, or set back to 1 while nothing is loaded yet, and
        // lowered again on failure, so the same page is retried.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            PageIndex = allList.isEmpty() ? 1 : PageIndex + 1;
            requestStoreLookList(PageIndex);
        });

        // Initial load of page one; no progress dialog is shown here.
        PageIndex = 1;
        requestStoreLookList(PageIndex);
    }

    @Override
    public void addAction() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Hands the tapped store, taken from allList by position, to the host activity.
            activity.toStoreInfoView(allList.get(position));
        });
    }

    /**
     * The parameter shadows the PageIndex field. The reply handlers read the field, which
     * load-more has already changed before calling.
     */
    private void requestStoreLookList(int PageIndex) {
        Call<List<TGStore>> callRes = RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class).getStoreList(id, PageIndex, PageSize);

        callRes.enqueue(new RPlusCallBack<List<TGStore>>() {
            @Override
            public void onResponse(Call<List<TGStore>> call, Response<List<TGStore>> response) {
                super.onResponse(call, response);

                if (response.code() == 200) {
                    List<TGStore> result = response.body();

                    // On page one, existing rows are cleared and the adapter is notified before
                    // the new rows are appended.
                    if (TGStoreListFragment.this.PageIndex == 1) {
                        if (TGStoreListFragment.this.allList.size() > 0) {
                            TGStoreListFragment.this.allList.clear();
                            TGStoreListFragment.this.adapter.notifyDataSetChanged();
                        }
                    }

                    if (result != null && result.size() > 0) {
                        TGStoreListFragment.this.adapter.addData(result);
                    }
                } else {
                    // A non-200 reply for a later page lowers PageIndex so the next load-more asks
                    // for it again.
                    if (TGStoreListFragment.this.PageIndex > 1) {
                        TGStoreListFragment.this.PageIndex = TGStoreListFragment.this.PageIndex - 1;
                    }
                }

                // Compares loaded rows with the activity's total. For example, with 30 stores at
                // 10 per page, load-more is disabled once the third page brings allList to 30.
                // This check runs on every response, including non-200 codes.
                int StoreCount = activity.getStoreCount();
                if (allList.size() >= StoreCount) {
                    refreshLayout.setEnableLoadMore(false);
                }
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onFailure(Call<List<TGStore>> call, Throwable t) {
                super.onFailure(call, t);
                // A network or parsing failure rolls back the page as a non-200 reply does, and
                // load-more stays enabled.
                if (TGStoreListFragment.this.PageIndex > 1) {
                    TGStoreListFragment.this.PageIndex = TGStoreListFragment.this.PageIndex - 1;
                }
                refreshLayout.finishLoadMore();
            }
        });
    }
}
