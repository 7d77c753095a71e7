/*
 * Shows one task group's summary above two tabs, one listing its tasks and one its stores, both
 * given the group ID from the launching intent's "ID" extra. initData builds the two fragments and
 * starts the info request; only a 200 response with a body fills the header, the completion rings
 * and the tab titles with counts, and only then is the pager adapter created and attached. The
 * switch re-runs setStoreComplete to swap between two sets of rates and timeout counts, and that
 * method returns early until the bean is loaded. The loaded bean is also read by the detail link
 * and by the public methods toTaskInfoView and toStoreInfoView.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.widget.SwitchView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.TGStore;
import com.syrevel.retailplus.taskgroup.bean.TaskGroupInfoBean;
import com.syrevel.widget.NoScrollViewPager;
import com.syrevel.widget.ProgressView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 任务组activity
 */
public class TaskGroupInfoActivity extends BaseActivity implements ActivityInterface {
    private View iv_back;//返回键
    private View iv_info;//任务组详情入口

    private TextView task_group_name_tv;//任务组名称textview
    private TextView task_group_status_tv;//任务组状态textview
    private TextView task_group_info_tv;//任务组描述信息textview
    private ProgressView progress_view;//任务完成率view
    private ProgressView progress_view2;//门店覆盖率view
    private TextView task_outtime_tv;//超时任务数量textview
    private View time_out_task_view;//显示超时任务view

    private TabLayout tabLayout;//页面tab
    private NoScrollViewPager viewPager;//页面viewpager
    /**
     * Chooses which figure set setStoreComplete shows: a getState value of 1 selects the plain
     * rates, any other value the ALL-prefixed ones.
     */
    private SwitchView complete_sv;
    private CancelProgressFragment syncProgress;//进度框fragment

    private ArrayList<String> titleList = new ArrayList();//tab标题
    private ArrayList<Fragment> fragmentList = new ArrayList();//tab页面
    private FragmentPagerAdapter mPageAdapter;//tab页面adapter

    private String id;//任务组id
    /**
     * Both counts are filled only from a successful info response; until then they are 0, which is
     * also what getTaskCount and getStoreCount return.
     */
    private int taskCount;//任务点数
    private int storeCount;//门店总数

    /**
     * Null until the info request succeeds; the detail link and setStoreComplete check it, while
     * the two navigation methods use it without a check.
     */
    private TaskGroupInfoBean bean;//数据结果bean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_group_info);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        iv_info = findViewById(R.id.iv_info);

        task_group_name_tv = findViewById(R.id.task_group_name_tv);
        task_group_status_tv = findViewById(R.id.task_group_status_tv);
        task_group_info_tv = findViewById(R.id.task_group_info_tv);
        progress_view = findViewById(R.id.progress_view);
        progress_view2 = findViewById(R.id.progress_view2);
        task_outtime_tv = findViewById(R.id.task_outtime_tv);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        time_out_task_view = findViewById(R.id.time_out_task_view);

        complete_sv = findViewById(R.id.complete_sv);
    }

    @Override
    public void initData() {
        // May be null if the launcher passes no "ID"; the request and fragments then receive null,
        // and the timeout link stays inactive.
        id = getIntent().getStringExtra("ID");
        titleList.clear();
        titleList.add(getString(R.string.tg_task_look));
        titleList.add(getString(R.string.vm_look_store));
        fragmentList.clear();
        TGTaskListFragment tgTaskListFragment = new TGTaskListFragment();
        TGStoreListFragment tgStoreListFragment = new TGStoreListFragment();
        // Both fragments receive the same Bundle instance holding the group ID.
        Bundle bundle = new Bundle();
        bundle.putString("ID", id);
        tgTaskListFragment.setArguments(bundle);
        tgStoreListFragment.setArguments(bundle);
        // Fragment order must match titleList order, since the adapter indexes both lists by the
        // same position.
        fragmentList.add(tgTaskListFragment);
        fragmentList.add(tgStoreListFragment);
        // The request is asynchronous, so the header and tabs stay unfilled until its callback
        // runs.
        requestTaskGroupInfo();
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(v -> finish());
        //跳转任务组详情
        iv_info.setOnClickListener(v -> {
            if (bean != null) {
                Intent intent = new Intent(this, TaskGroupDetailActivity.class);
                intent.putExtra("data", bean);
                startActivity(intent);
            }
        });
        //跳转超时任务列表
        time_out_task_view.setOnClickListener(v -> {
            if (id != null) {
                Intent intent = new Intent(this, TGTimeOutTaskActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);
            }
        });
        complete_sv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // Each handler sets the new state before recomputing, because setStoreComplete
                // reads the switch state to pick the figures.
                complete_sv.setState(true);
                setStoreComplete();
            }

            @Override
            public void toggleToOff(View view) {
                complete_sv.setState(false);
                setStoreComplete();
            }
        });
    }

    //获取任务组详情
    private void requestTaskGroupInfo() {
        Call<TaskGroupInfoBean> taskGroupInfo = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getTaskGroupInfo(id);
        // The progress dialog is shown before enqueueing and dismissed in both the response and
        // the failure callback.
        showDialog();
        taskGroupInfo.enqueue(new RPlusCallBack<TaskGroupInfoBean>() {
            @Override
            public void onResponse(Call<TaskGroupInfoBean> call, Response<TaskGroupInfoBean> response) {
                super.onResponse(call, response);
                // Any other status code, or a null body, leaves the screen and the adapter unset
                // but still closes the dialog.
                if (response.code() == 200) {
                    bean = response.body();
                    if (bean != null) {
                        task_group_name_tv.setText(bean.getName());
                        int status = bean.getStatus();
                        if (status == 1) {
                            task_group_status_tv.setTextColor(getResources().getColor(R.color.second_gray));
                            task_group_status_tv.setText(getString(R.string.no_start));
                        } else if (status == 2) {
                            task_group_status_tv.setTextColor(getResources().getColor(R.color.orange_F06918));
                            task_group_status_tv.setText(getString(R.string.onging));
                        } else if (status == 3) {
                            task_group_status_tv.setTextColor(getResources().getColor(R.color.green_96AA14));
                            task_group_status_tv.setText(getString(R.string.closed));
                        }
                        task_group_info_tv.setText(bean.getGroupDesc());
                        // Runs after bean is assigned so the early null check passes and the rings
                        // reflect the switch's current state.
                        setStoreComplete();
                        taskCount = bean.getTaskItemCount();
                        storeCount = bean.getStoreCount();
                        // Titles are rebuilt with counts, e.g. a taskCount of 12 appends "(12)" to
                        // the task tab title; the count-less titles from initData are replaced
                        // before any adapter reads them.
                        titleList.clear();
                        titleList.add(getString(R.string.tg_task_look) + "(" + taskCount + ")");
                        titleList.add(getString(R.string.vm_look_store) + "(" + storeCount + ")");
                        // The adapter is created on each successful response and hands out the
                        // prebuilt fragments rather than creating new ones.
                        mPageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return fragmentList.get(position);
                            }

                            @Override
                            public CharSequence getPageTitle(int position) {
                                return titleList.get(position);
                            }

                            @Override
                            public int getCount() {
                                // The page count comes from titleList, which holds two entries,
                                // matching the two fragments.
                                return titleList.size();
                            }
                        };
                        viewPager.setAdapter(mPageAdapter);
                        // setupWithViewPager builds the tabs from the adapter's page titles, so it
                        // must follow setAdapter.
                        tabLayout.setupWithViewPager(viewPager);
                    }
                }
                dismissDialog();
            }

            @Override
            public void onFailure(Call<TaskGroupInfoBean> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    //设置完成率
    private void setStoreComplete() {
        // 数据未加载时开关切换不做处理
        if (bean == null) {
            return;
        }
        String rate;
        String compRate;
        // State 1 reads CompRate, TaskCompRate and TimeOutTaskCount; any other state reads their
        // ALL-prefixed counterparts, so toggling switches all three figures together.
        if (complete_sv.getState() == 1) {
            rate = bean.getCompRate();
            compRate = bean.getTaskCompRate();
            task_outtime_tv.setText(String.valueOf(bean.getTimeOutTaskCount()));
        } else {
            rate = bean.getALLCompRate();
            compRate = bean.getALLTaskCompRate();
            task_outtime_tv.setText(String.valueOf(bean.getALLTimeOutTaskCount()));

        }
        // A null or empty rate is treated as "0%"; the percent sign is then stripped, so "0%"
        // becomes "0" before DivideUtil.divide converts it.
        if (rate == null || rate.equals("")) {
            rate = "0%";
        }
        rate = rate.replace("%", "");
        rate = DivideUtil.divide(rate);
        if (compRate == null || compRate.equals("")) {
            compRate = "0%";
        }
        compRate = compRate.replace("%", "");
        compRate = DivideUtil.divide(compRate);
        double rateDouble = 0.0;
        double compRateDouble = 0.0;
        // If DivideUtil.divide returns an empty string, the ring falls back to 0.0 instead of
        // parsing.
        if (!compRate.equals("")) {
            compRateDouble = Double.parseDouble(compRate);
        }
        progress_view.setTextSize(14);
        // The task completion rate drives the first ring and the store rate drives the second,
        // matching the field comments for task completion and store coverage.
        progress_view.setProgress(compRateDouble, 4, 1, true);
        if (!rate.equals("")) {
            rateDouble = Double.parseDouble(rate);
        }
        progress_view2.setTextSize(14);
        progress_view2.setProgress(rateDouble, 4, 1, true);
    }

    //显示进度
    private void showDialog() {
        // A new dialog fragment is created on each call and replaces the reference, so
        // dismissDialog only reaches the latest one.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    //关闭进度
    private void dismissDialog() {
        // Dismisses only when the dialog exists and is showing, so a repeated call does nothing.
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

    public int getTaskCount() {
        return taskCount;
    }

    public int getStoreCount() {
        return storeCount;
    }

    //启动查看任务组点详情
    public void toTaskInfoView(String taskId) {
        // Reads bean without a null check, so this must only be called after the info request has
        // filled it; it also passes the group's store totals along.
        Intent intent = new Intent(this, TGTaskInfoActivity.class);
        intent.putExtra("ID", taskId);
        intent.putExtra("StoreCount", bean.getStoreCount());
        intent.putExtra("CompStoreCount", bean.getCompStoreCount());
        startActivity(intent);
    }

    //启动门店详情
    public void toStoreInfoView(TGStore tgStore) {
        // Like toTaskInfoView, this needs a loaded bean for the group name; every other extra
        // comes from the given store.
        Intent intent = new Intent(this, TGStoreInfoActivity.class);
        intent.putExtra("ID", tgStore.getId());
        intent.putExtra("TGName", bean.getName());
        intent.putExtra("StoreName", tgStore.getStoreName());
        intent.putExtra("Count", tgStore.getTaskCount());
        intent.putExtra("TimeOutCount", tgStore.getTimeOutTaskCount());
        intent.putExtra("IngCount", tgStore.getProceeTaskCount());
        intent.putExtra("CompleteCount", tgStore.getCompTaskCount());
        intent.putExtra("Rate", tgStore.getTaskCompRate());
        startActivity(intent);
    }
}
