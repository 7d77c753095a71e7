/*
 * Shows one store's tasks within a task group. The header counts and completion rate come from the
 * launching Intent, while the task list and per-status counts are fetched from RPlusApiService.
 * onCreate runs findView, initData and addAction in that order, because initData fills the views
 * and builds the adapter that addAction then wires up. The refresh, load-more and filter handlers
 * share the Status and PageIndex fields, and each list reply is checked against them before it
 * touches allList. requestStatus fills six label builders that showPopStateList turns into a
 * status filter popup, and picking an entry reloads page one for that status.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.popwindow.DataObject;
import com.zenvovio.widget.popwindow.EventsPopupWindow;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.retailplus.taskgroup.adapter.TGStoreTaskListAdapter;
import com.syrevel.retailplus.taskgroup.bean.StoreTaskStatus;
import com.syrevel.retailplus.taskgroup.bean.TGStoreTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TGStoreInfoActivity extends BaseActivity implements ActivityInterface {

    private View iv_back;
    private TextView title_tv;
    private TextView task_group_name_tv;
    private TextView out_time_num_tv;
    private TextView all_task_num_tv;
    private TextView ing_task_num_tv;
    private TextView finish_task_num_tv;
    private TextView progress_tv;
    private ProgressBar progress_bar;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler_view;

    /**
     * Task group store key from the "ID" extra, sent with both the task list request and the
     * status count request.
     */
    private String id;

    /**
     * The adapter is built over allList, so clearing allList here and adding through
     * adapter.addData keep the two in step.
     */
    private TGStoreTaskListAdapter adapter;
    private List<TGStoreTask> allList = new ArrayList<>();

    /**
     * One-based number of the last page requested. Load-more raises it, and a failed page lowers
     * it by one so the next load-more asks for that page again.
     */
    private int PageIndex = 1;
    private int PageSize = 10;
    private int Status = -2;//-2全部任务 -1待领 0进行中 1已完成 2审核中 3取消

    /**
     * True when the next requestList should show the progress dialog. It starts true and each
     * filter choice sets it again, and it is cleared once the dialog is shown, so pull-to-refresh
     * and load-more run without the dialog.
     */
    private boolean isShow = true;

    /**
     * The most recently created dialog; dismissDialog can only close this one.
     */
    private CancelProgressFragment syncProgress;

    private ImageView filterIv;
    private TextView filterTv;

    /**
     * Popup row last chosen, from 0 to 5, handed back to each new popup. Rows do not follow the
     * numeric order of the status codes: for example, row 3 is status 2.
     */
    private int mIntPosition;
    /**
     * Filter labels built by requestStatus, each with its task count appended. They stay null
     * until the first successful status reply, and showPopStateList tests all_task for that.
     */
    private StringBuilder all_task;
    private StringBuilder no_get_task;
    private StringBuilder onging_task;
    private StringBuilder audit_task;
    private StringBuilder finish_task;
    private StringBuilder cancel_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tgstore_info);

        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        title_tv = findViewById(R.id.title_tv);
        task_group_name_tv = findViewById(R.id.task_group_name_tv);

        out_time_num_tv = findViewById(R.id.out_time_num_tv);
        all_task_num_tv = findViewById(R.id.all_task_num_tv);
        ing_task_num_tv = findViewById(R.id.ing_task_num_tv);
        finish_task_num_tv = findViewById(R.id.finish_task_num_tv);
        progress_tv = findViewById(R.id.progress_tv);
        progress_bar = findViewById(R.id.progress_bar);

        refreshLayout = findViewById(R.id.refreshLayout);
        recycler_view = findViewById(R.id.recycler_view);

        filterTv = (TextView) findViewById(R.id.mnt_act_main_tv_eventfilter);
        filterIv = (ImageView) findViewById(R.id.mnt_act_main_iv_eventfilter);
    }

    @Override
    public void initData() {
        // Only this extra feeds the requests below; the name, count and rate extras are only
        // displayed.
        id = getIntent().getStringExtra("ID");
        String TGName = getIntent().getStringExtra("TGName");
        String StoreName = getIntent().getStringExtra("StoreName");
        // A missing count extra shows as 0.
        int Count = getIntent().getIntExtra("Count", 0);
        int TimeOutCount = getIntent().getIntExtra("TimeOutCount", 0);
        int IngCount = getIntent().getIntExtra("IngCount", 0);
        int CompleteCount = getIntent().getIntExtra("CompleteCount", 0);
        String Rate = getIntent().getStringExtra("Rate");

        title_tv.setText(StoreName);
        task_group_name_tv.setText(TGName);

        out_time_num_tv.setText(getString(R.string.task_timeout) + "：" + TimeOutCount);

        all_task_num_tv.setText(String.valueOf(Count));
        ing_task_num_tv.setText(String.valueOf(IngCount));
        finish_task_num_tv.setText(String.valueOf(CompleteCount));

        // A missing or empty rate is both displayed and parsed as "0%".
        if (Rate == null || Rate.equals("")) {
            Rate = "0%";
        }

        progress_tv.setText(Rate);

        // Strips the percent sign so the text can be parsed. For example, "87.5%" becomes "87.5",
        // which HALF_UP rounding turns into 88. Text that is still not a decimal number makes the
        // BigDecimal constructor throw NumberFormatException.
        String newRate = Rate.replace("%", "");

        int RateInt = new BigDecimal(newRate).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        // Clamps the value to 0–100 before it reaches the progress bar. For example, "120%" still
        // shows the text 120% but fills the bar to 100.
        if (RateInt < 0) {
            RateInt = 0;
        } else if (RateInt > 100) {
            RateInt = 100;
        }

        progress_bar.setProgress(RateInt);

        // Uses the rounded value, so "49.5%" rounds to 50 and gets the green bar, while "49.4%"
        // rounds to 49 and stays orange.
        if (RateInt < 50) {
            Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_orange);
            progress_bar.setProgressDrawable(drawable);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_green);
            progress_bar.setProgressDrawable(drawable);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        adapter = new TGStoreTaskListAdapter(allList);
        recycler_view.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        // Pull-to-refresh asks for page one of the current status, and its reply clears allList
        // before adding rows.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            PageIndex = 1;
            requestList(PageIndex, PageSize, Status);
        });
        // Load-more asks for the next page of the current status; a failed reply lowers PageIndex
        // again.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            PageIndex++;
            requestList(PageIndex, PageSize, Status);
        });

        // The first list load shows the dialog because isShow starts true. The status counts are
        // requested right after, without waiting for the list reply.
        PageIndex = 1;
        requestList(PageIndex, PageSize, Status);

        requestStatus();
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(v -> finish());
        filterTv.setOnClickListener(view -> showPopStateList());
        filterIv.setOnClickListener(view -> showPopStateList());

        // Opens the task detail screen for the tapped row, passing its task id and fixed source
        // extras. The position indexes allList, which backs the adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.setClass(TGStoreInfoActivity.this, TaskInformationActivity.class);
            intent.putExtra("来自", "任务");
            intent.putExtra("from", 1);
            intent.putExtra("taskId", allList.get(position).getTaskId());
            startActivity(intent);
        });
    }

    /**
     * The parameters shadow the fields of the same names. The callbacks compare these request-time
     * values with the current fields to detect stale replies.
     */
    private void requestList(int PageIndex, int PageSize, int Status) {
        Call<List<TGStoreTask>> callRes = RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class).getStoreTaskList(id, PageIndex, PageSize, Status);

        // Shows the progress dialog only for the first request after isShow was set.
        if (isShow) {
            isShow = false;
            showDialog();
        }

        callRes.enqueue(new RPlusCallBack<List<TGStoreTask>>() {
            @Override
            public void onResponse(Call<List<TGStoreTask>> call, Response<List<TGStoreTask>> response) {
                super.onResponse(call, response);
                // Drops the reply if the filter or page changed after this request was sent. For
                // example, a page 2 reply that arrives after a filter switch has reset PageIndex
                // to 1 is dropped. The method returns before any list change, dialog dismissal or
                // refresh finish.
                if (Status != TGStoreInfoActivity.this.Status || PageIndex != TGStoreInfoActivity.this.PageIndex) {
                    return;
                }

                if (response.code() == 200) {
                    List<TGStoreTask> result = response.body();

                    // Page one replaces the list: old rows are cleared and the adapter is notified
                    // before the new rows are added.
                    if (TGStoreInfoActivity.this.PageIndex == 1) {
                        if (TGStoreInfoActivity.this.allList.size() > 0) {
                            TGStoreInfoActivity.this.allList.clear();
                            TGStoreInfoActivity.this.adapter.notifyDataSetChanged();
                        }
                    }

                    // A null or empty body adds nothing, so an empty page one leaves the list
                    // empty.
                    if (result != null && result.size() > 0) {
                        TGStoreInfoActivity.this.adapter.addData(result);
                    }
                } else {
                    // A non-200 reply for a later page steps PageIndex back so the same page is
                    // requested next time; page one stays at 1.
                    if (TGStoreInfoActivity.this.PageIndex > 1) {
                        TGStoreInfoActivity.this.PageIndex = TGStoreInfoActivity.this.PageIndex - 1;
                    }
                }
                // Both finish calls run on every reply that passes the stale check, so whichever
                // of refresh or load-more started this request stops its animation.
                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<List<TGStoreTask>> call, Throwable t) {
                super.onFailure(call, t);
                if (Status != TGStoreInfoActivity.this.Status || PageIndex != TGStoreInfoActivity.this.PageIndex) {
                    return;
                }
                // The same rollback as for a non-200 reply, applied to network or conversion
                // failures.
                if (TGStoreInfoActivity.this.PageIndex > 1) {
                    TGStoreInfoActivity.this.PageIndex = TGStoreInfoActivity.this.PageIndex - 1;
                }
                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * A new fragment is created on every call and replaces the reference.
     */
    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        if (syncProgress != null) {
            // Skips the dismiss when no dialog was created or it is no longer showing.
            if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }

    /**
     * Fetches per-status task counts for this store and turns them into the filter labels; a
     * failed request leaves the labels unchanged.
     */
    private void requestStatus() {
        Call<List<StoreTaskStatus>> callRes = RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class).getStoreTaskStatus(id);

        callRes.enqueue(new RPlusCallBack<List<StoreTaskStatus>>() {
            @Override
            public void onResponse(Call<List<StoreTaskStatus>> call, Response<List<StoreTaskStatus>> response) {
                super.onResponse(call, response);

                if (response.code() == 200) {
                    // The builders are rebuilt from the string resources on every successful
                    // reply, so counts are never appended twice.
                    all_task = new StringBuilder(getResources().getString(R.string.task_all_Tasks));
                    no_get_task = new StringBuilder(getResources().getString(R.string.wait_get));
                    onging_task = new StringBuilder(getResources().getString(R.string.onging));
                    audit_task = new StringBuilder(getResources().getString(R.string.Approving));
                    finish_task = new StringBuilder(getResources().getString(R.string.has_complete));
                    cancel_task = new StringBuilder(getResources().getString(R.string.cancel_ed));

                    List<StoreTaskStatus> result = response.body();
                    if (result != null) {
                        for (StoreTaskStatus item : result) {
                            // Each item appends its count to the label for its status code. For
                            // example, status 0 with 4 tasks gives onging_task's label followed by
                            // "(4)". Unknown codes are ignored, and statuses absent from the reply
                            // keep the bare label.
                            if (item.getStatus() == -2) {
                                all_task.append("(").append(item.getTaskCount()).append(")");
                            } else if (item.getStatus() == -1) {
                                no_get_task.append("(").append(item.getTaskCount()).append(")");
                            } else if (item.getStatus() == 0) {
                                onging_task.append("(").append(item.getTaskCount()).append(")");
                            } else if (item.getStatus() == 1) {
                                finish_task.append("(").append(item.getTaskCount()).append(")");
                            } else if (item.getStatus() == 2) {
                                audit_task.append("(").append(item.getTaskCount()).append(")");
                            } else if (item.getStatus() == 3) {
                                cancel_task.append("(").append(item.getTaskCount()).append(")");
                            }
                        }
                    }

                    // Updates the filter text for whichever status is current when the reply
                    // arrives.
                    if (TGStoreInfoActivity.this.Status == -2) {
                        TGStoreInfoActivity.this.filterTv.setText(all_task);
                    } else if (TGStoreInfoActivity.this.Status == -1) {
                        TGStoreInfoActivity.this.filterTv.setText(no_get_task);
                    } else if (TGStoreInfoActivity.this.Status == 0) {
                        TGStoreInfoActivity.this.filterTv.setText(onging_task);
                    } else if (TGStoreInfoActivity.this.Status == 1) {
                        TGStoreInfoActivity.this.filterTv.setText(finish_task);
                    } else if (TGStoreInfoActivity.this.Status == 2) {
                        TGStoreInfoActivity.this.filterTv.setText(audit_task);
                    } else if (TGStoreInfoActivity.this.Status == 3) {
                        TGStoreInfoActivity.this.filterTv.setText(cancel_task);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<StoreTaskStatus>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * 点击显示任务状态类型
     */
    private void showPopStateList() {
        // The labels are not loaded yet, so this requests them again and shows no popup; a later
        // tap opens the popup once the reply has arrived.
        if (all_task == null) {
            requestStatus();
            return;
        }
        // Rows are in the order all_task, no_get_task, onging_task, audit_task, finish_task,
        // cancel_task, and the listeners below use the same indexes.
        List<DataObject> dataObjectList = new ArrayList<>();
        dataObjectList.add(0, new DataObject(all_task.toString(), R.drawable.icon_choice_personal_information, false));
        dataObjectList.add(1, new DataObject(no_get_task.toString(), R.drawable.icon_choice_personal_information, false));
        dataObjectList.add(2, new DataObject(onging_task.toString(), R.drawable.icon_choice_personal_information, false));
        dataObjectList.add(3, new DataObject(audit_task.toString(), R.drawable.icon_choice_personal_information, false));
        dataObjectList.add(4, new DataObject(finish_task.toString(), R.drawable.icon_choice_personal_information, false));
        dataObjectList.add(5, new DataObject(cancel_task.toString(), R.drawable.icon_choice_personal_information, false));

        // Re-applies the current status label, which may carry a newer count than the text
        // currently shown.
        if (Status == -2) {
            filterTv.setText(all_task);
        } else if (Status == -1) {
            filterTv.setText(no_get_task);
        } else if (Status == 0) {
            filterTv.setText(onging_task);
        } else if (Status == 1) {
            filterTv.setText(finish_task);
        } else if (Status == 2) {
            filterTv.setText(audit_task);
        } else if (Status == 3) {
            filterTv.setText(cancel_task);
        }

        // Each listener sets the label and the remembered row, switches Status, resets to page one
        // and sets isShow so the reload shows the dialog. The stale check in requestList then
        // discards replies still arriving for the old filter.
        List<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(0, v -> {
            filterTv.setText(all_task.toString());
            mIntPosition = 0;
            Status = -2;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status);
        });
        listeners.add(1, v -> {
            filterTv.setText(no_get_task.toString());
            mIntPosition = 1;
            Status = -1;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status);
        });
        listeners.add(2, v -> {
            filterTv.setText(onging_task.toString());
            mIntPosition = 2;
            Status = 0;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status);
        });
        // Row 3 maps to status 2 and row 4 to status 1, matching the audit_task and finish_task
        // positions in dataObjectList.
        listeners.add(3, v -> {
            filterTv.setText(audit_task.toString());
            mIntPosition = 3;
            Status = 2;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status);
        });
        listeners.add(4, v -> {
            filterTv.setText(finish_task.toString());
            mIntPosition = 4;
            Status = 1;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status);
        });
        listeners.add(5, v -> {
            filterTv.setText(cancel_task.toString());
            mIntPosition = 5;
            Status = 3;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status);
        });

        View view = getLayoutInflater().inflate(R.layout.mnt_act_main_eventtype, null);
        // The window receives the rows, their listeners, the current Status and the inflated view,
        // and is sized full width with wrapped height.
        EventsPopupWindow window = new EventsPopupWindow(this, dataObjectList, listeners, Status, view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
        window.showAsDropDown(filterTv);
        // Gives the window the row last chosen, which mIntPosition keeps from one popup to the
        // next.
        window.setmIntPosition(mIntPosition);

        // Resets the filter arrow icon when the popup closes.
        window.setOnDismissListener(() -> filterIv.setImageResource(R.drawable.icon_vm_dowm));
    }
}
