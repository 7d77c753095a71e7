/*
 * Lists one camera's replay clips for one day in a two-column grid and lets the user pick one. The
 * day starts as today and changes through the previous and next buttons, a date picker or
 * pull-to-refresh. Each change goes through requestMsg, which loads the clips for the day shown in
 * select_day_tv. The loaded list, the day and the camera id are also stored in ReplayUtils, where
 * ReplayViewFragment later reads a clip by position. Picking a clip stores its id in ReplayUtils
 * and returns RESULT_OK with the camera index the caller passed in.
 */
package com.module.retail.longrange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.retail.adapter.ReplayListAdapter;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class StoreReplayListActivity extends BaseActivity implements ActivityInterface {


    private TextView before_day_tv;
    TextView select_day_tv;
    private TextView after_day_tv;
    private RecyclerView recycler_view;
    private ReplayListAdapter adapter;
    String cameraId;
    private String replayId;
    /**
     * Day whose clips are shown; select_day_tv always holds the same day as text, and requestMsg
     * reads the label, not this field.
     */
    Date date;

    private SmartRefreshLayout refreshLayout;
    private CancelProgressFragment syncProgress;
    /**
     * True when date is today; requestMsg sets it, and the next-day button uses it so the day
     * cannot move past today.
     */
    private boolean sameDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_replaylist);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        before_day_tv = findViewById(R.id.before_day_tv);
        select_day_tv = findViewById(R.id.select_day_tv);
        after_day_tv = findViewById(R.id.after_day_tv);
        recycler_view = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {
        cameraId = getIntent().getStringExtra("cameraId");
        replayId = getIntent().getStringExtra("replayId");
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setEnableLoadMore(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(layoutManager);
        // The grid starts empty until requestMsg fills it.
        adapter = new ReplayListAdapter(new ArrayList<>(), replayId);
        recycler_view.setAdapter(adapter);
        date = new Date();
        select_day_tv.setText(DateUtil.DateToString(date, "yyyy-MM-dd"));
        requestMsg(cameraId);
    }

    @Override
    public void addAction() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        before_day_tv.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Moving back has no lower limit here; the label is updated before requestMsg because
            // requestMsg reads the day from it.
            c.add(Calendar.DAY_OF_YEAR, -1);
            date = c.getTime();
            select_day_tv.setText(DateUtil.DateToString(date, "yyyy-MM-dd"));
            requestMsg(cameraId);
        });
        after_day_tv.setOnClickListener(v -> {
            // Checked in addition to the disabled state set in requestMsg, so the date never moves
            // past today.
            if (!sameDay) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                c.add(Calendar.DAY_OF_YEAR, 1);
                date = c.getTime();
                select_day_tv.setText(DateUtil.DateToString(date, "yyyy-MM-dd"));
                requestMsg(cameraId);
            }
        });

        refreshLayout.setOnRefreshListener(refreshlayout -> requestMsg(cameraId));

        select_day_tv.setOnClickListener(v -> {
            // The picker shows year, month and day only, limits the choice to the range from
            // Tool.getStartDate() to now, and opens on the day in the label.
            TimeBuilder build = TimePicker.with(this).setDecorViewAll((ViewGroup) getWindow().getDecorView().
                    findViewById(android.R.id.content)).setType(new boolean[]{true, true, true, false, false, false}).setRangDate(Tool.getStartDate(), Calendar.getInstance()).setDate(getCalendar(select_day_tv.getText().toString())).setShowType(TimeType.YMD).build();
            TimePickerListener listener = new TimePickerListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The parameter hides the field of the same name, so the field is set through
                    // the outer this.
                    StoreReplayListActivity.this.date = date;
                    select_day_tv.setText(DateUtil.DateToString(date, "yyyy-MM-dd"));
                    requestMsg(cameraId);
                }

                @Override
                public void cancel() {

                }
            };
            build.setCancelTv(getString(com.syrevel.rpsdk.R.string.cancle));
            build.show(listener);
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Stores the picked clip's id in the shared ReplayUtils and passes back the
            // chooseCameraIndex this screen was given, or -1 if there was none.
            ReplayUtils.getInstance().setReplayId(this.adapter.getData().get(position).getId());
            Intent intent = new Intent();
            intent.putExtra("chooseCameraIndex", getIntent().getIntExtra("chooseCameraIndex", -1));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }


    final void requestMsg(String cameraId) {
        // sameDay is worked out against the current time on every request, so it stays correct if
        // the screen is left open past midnight.
        sameDay = RVDateTime.isSameDay(date, new Date());
        if (sameDay) {
            after_day_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.color_c9c9c9));
            after_day_tv.setEnabled(false);
        } else {
            after_day_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
            after_day_tv.setEnabled(true);
        }
        // The day sent is the label text in yyyy-MM-dd, which every caller keeps in step with
        // date.
        String dateYMD = select_day_tv.getText().toString();
        ReplayUtils.getInstance().setDateYMD(dateYMD);
        ReplayUtils.getInstance().setCameraId(cameraId);
        ReplayUtils.getReplayMsg(dateYMD, cameraId, new RPlusCallBack<StoreCameraReplayModel>() {
            @Override
            public void onResponse(Call<StoreCameraReplayModel> call, Response<StoreCameraReplayModel> response) {
                super.onResponse(call, response);
                int code = response.code();
                // data stays null when the body is empty or the code is not 200, and in either
                // case the shared list and the grid are given that null.
                ArrayList<StoreCameraReplayModel.DataBean> data = null;
                if (code == 200) {
                    StoreCameraReplayModel model = response.body();
                    if (model != null)
                        data = model.getData();
                } else {
                    if (response.errorBody() != null)
                        try {

                            // Shows the raw error body text; reading it can throw IOException,
                            // which is only printed.
                            ToastUtil.showShortToast(StoreReplayListActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
                ReplayUtils.getInstance().setData(data);
                adapter.replaceData(data, replayId);
                dismissDialog();
            }

            @Override
            public void onFailure(Call<StoreCameraReplayModel> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.showShortToast(StoreReplayListActivity.this, t.getMessage());
                // A failed call passes null to the grid and the shared list, as a non-200 response
                // does.
                adapter.replaceData(null, replayId);
                ReplayUtils.getInstance().setData(null);
                dismissDialog();

            }
        }, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The progress dialog is shown only when pull-to-refresh is not already showing
                // its own header spinner.
                if (refreshLayout.getState() != RefreshState.Loading && refreshLayout.getState() != RefreshState.Refreshing) {
                    showDialog();
                }
            }
        });
    }

    private void showDialog() {
        //加载dialog
        if (!isFinishing() && (syncProgress == null || (syncProgress.getDialog() == null) || !syncProgress.getDialog().isShowing())) {
            syncProgress = new CancelProgressFragment();
            syncProgress.show(getFragmentManager(), "");


        }
    }

    private void dismissDialog() {

        // Ends the pull-to-refresh state on every response, even when no dialog was shown.
        refreshLayout.finishRefresh();
        if (!isFinishing() && syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

    public static Calendar getCalendar(String string) {

        // Uses the default locale and time zone; a string that cannot be parsed falls back to the
        // current time instead of throwing.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        //Date 的 parse 已经过时，新建SimpleDateFormat对象
        try {
            calendar.setTime(format.parse(string));
            return calendar;
        } catch (ParseException e) {
            return Calendar.getInstance();
        }
    }

}
