/*
 * Shows the details of one task-group task and lists its store tasks. The id and the two store
 * counts arrive as intent extras, and a single request fetches the task. On success the response
 * fills the description, type, begin and end times and a completed/total store ratio, and its
 * store tasks fill the list. A progress dialog is shown before the request and closed when it
 * answers or fails. onCreate runs findView, initData and addAction in that order, so the views
 * exist before the request is sent. Tapping a store row opens the task information screen for that
 * row's task id.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvovio.retailplus.net.DateNoSecondUtil;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.retailplus.taskgroup.adapter.TGTaskInfoAdapter;
import com.syrevel.retailplus.taskgroup.bean.TGTaskInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TGTaskInfoActivity extends BaseActivity implements ActivityInterface {

    private View iv_back;
    private String id;
    private TextView info_tv;
    private TextView task_type_tv;
    private TextView start_time_tv;
    private TextView end_time_tv;
    private TextView store_complete_rate_tv;
    private RecyclerView recycle_view;
    private CancelProgressFragment syncProgress;
    /**
     * Both counts come only from the intent and default to 0; the response never updates them. For
     * example, 3 and 8 are shown as "3/8".
     */
    private int storeCount;
    private int compStoreCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tgtask_info);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        info_tv = (TextView) findViewById(R.id.info_tv);
        task_type_tv = (TextView) findViewById(R.id.task_type_tv);
        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        store_complete_rate_tv = (TextView) findViewById(R.id.store_complete_rate_tv);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
    }

    @Override
    public void initData() {
        // The id must be read before requestTaskInfoList, which passes it to getTaskInfo as it
        // stands, including null when the extra is missing.
        id = getIntent().getStringExtra("ID");
        storeCount = getIntent().getIntExtra("StoreCount", 0);
        compStoreCount = getIntent().getIntExtra("CompStoreCount", 0);
        requestTaskInfoList();
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(v -> finish());
    }

    private void requestTaskInfoList() {
        // A new progress fragment is created on each call, and syncProgress keeps only the latest
        // one.
        showDialog();

        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getTaskInfo(id)
                .enqueue(new RPlusCallBack<TGTaskInfo>() {
                    @Override
                    public void onResponse(Call<TGTaskInfo> call, Response<TGTaskInfo> response) {
                        super.onResponse(call, response);

                        // Only a 200 status fills the views; any other status leaves the screen
                        // blank, but the dialog is still closed below.
                        if (response.code() == 200) {

                            TGTaskInfo body = response.body();
                            if (body != null) {
                                info_tv.setText(body.getTaskDesc());
                                task_type_tv.setText(body.getTaskTypeName());
                                start_time_tv.setText(DateNoSecondUtil.formatDate(body.getBeginTime()));
                                end_time_tv.setText(DateNoSecondUtil.formatDate(body.getEndTime()));
                                store_complete_rate_tv.setText(compStoreCount + "/" + storeCount);

                                // The layout manager is attached only once a body arrives.
                                LinearLayoutManager manager = new LinearLayoutManager(TGTaskInfoActivity.this);
                                recycle_view.setLayoutManager(manager);
                                // Nested scrolling is turned off so the RecyclerView does not
                                // dispatch its own nested scroll events to a scrolling parent.
                                recycle_view.setNestedScrollingEnabled(false);
                                List<TGTaskInfo.StoreTasksBean> storeTasks = body.getStoreTasks();
                                // A null or empty store list sets no adapter, so the list area
                                // stays empty.
                                if (storeTasks != null && storeTasks.size() > 0) {
                                    TGTaskInfoAdapter adapter = new TGTaskInfoAdapter(storeTasks);
                                    recycle_view.setAdapter(adapter);
                                    adapter.setOnItemClickListener((adapter1, view, position) -> {
                                        Intent intent = new Intent();
                                        intent.setClass(TGTaskInfoActivity.this, TaskInformationActivity.class);
                                        intent.putExtra("来自", "任务");
                                        // The click reads the same storeTasks list the adapter was
                                        // built from, so position maps to the tapped row.
                                        intent.putExtra("taskId", storeTasks.get(position).getTaskId());
                                        intent.putExtra("from",1);
                                        startActivity(intent);
                                    });
                                }
                            }


                        }
                        // Dismissal runs for every status code, not only 200.
                        dismissDialog();

                    }

                    @Override
                    public void onFailure(Call<TGTaskInfo> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissDialog();
                    }
                });
    }

    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        // The fragment is dismissed only when it exists and its dialog is currently showing;
        // otherwise the call does nothing.
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }
}
