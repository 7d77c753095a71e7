/*
 * Shows one store's schedule: a calendar with a list of planned entries for the selected day below
 * it. initData reads the store from the intent, takes the calendar's first selected date into
 * localDate, and calls requestList. requestList fetches plans from one month before to one month
 * after localDate. On success it rewrites each plan date to yyyy-MM-dd, marks those dates on the
 * calendar painter, and filters the cached list down to the selected day. When the selection moves
 * to another month-of-year, the list is fetched again; within the same month the cached list is
 * only filtered again. Returning to the screen also fetches again.
 */
package com.syrevel.retailplus.contacts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calendar.calendar.EmuiCalendar;
import com.calendar.enumeration.CalendarState;
import com.calendar.painter.CalendarPainter;
import com.calendar.painter.InnerPainter;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.DateTool;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @des 门店排期
 */
public class StoreCalendarActivity extends BaseActivity implements ActivityInterface {

    private View back_iv;
    private TextView store_name_tv;
    private TextView current_month_tv;
    private View last_month_iv;
    private View next_month_iv;
    private EmuiCalendar calendarView;
    private RecyclerView recycler_view;

    /**
     * Read from the "storeDetail" extra; the store name and id are read from it without a null
     * check.
     */
    private StoreDetailInfo storeDetailInfo;

    /**
     * The current selection; it is seeded only when the calendar reports a selected date, yet
     * requestList and the change listener use it directly.
     */
    private LocalDate localDate;
    private CancelProgressFragment syncProgress;
    private StoreCalendarAdapter adapter;
    /**
     * The last successful response, with plan dates already normalised; getSelectDateData filters
     * from it.
     */
    private List<StoreCalendarModel> storeCalendarModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_calendar);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        back_iv = findViewById(R.id.back_iv);
        store_name_tv = findViewById(R.id.store_name_tv);
        current_month_tv = findViewById(R.id.current_month_tv);
        last_month_iv = findViewById(R.id.last_month_iv);
        next_month_iv = findViewById(R.id.next_month_iv);
        calendarView = findViewById(R.id.calendar_view);
        recycler_view = findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        storeDetailInfo = (StoreDetailInfo) getIntent().getSerializableExtra("storeDetail");
        store_name_tv.setText(storeDetailInfo.getStoreName());
        // Enables default-first selection and then reads the selection list. The first entry
        // becomes localDate, and the label is year/month with no zero padding, so month 3 shows as
        // "3".
        calendarView.setDefaultSelectFirst(true);
        List<LocalDate> allSelectDateList = calendarView.getAllSelectDateList();
        if (allSelectDateList != null && allSelectDateList.size()>0) {
            localDate = allSelectDateList.get(0);
            current_month_tv.setText(localDate.getYear() + "/" + localDate.getMonthOfYear());
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);
        adapter = new StoreCalendarAdapter(this);
        recycler_view.setAdapter(adapter);
        // Runs after localDate is seeded, since the request window is built around it.
        requestList();
    }

    @Override
    public void addAction() {
        back_iv.setOnClickListener(view -> {
            finish();
        });
        last_month_iv.setOnClickListener(view -> {
            calendarView.toLastPager();
        });
        next_month_iv.setOnClickListener(view -> {
            calendarView.toNextPager();
        });
        // Ignores a null date. Otherwise it compares the month-of-year of the old and new
        // selection before storing the new one. A different month fetches a new window; the same
        // month only filters the cached list.
        calendarView.setOnCalendarChangedListener((baseCalendar, year, month, localDate) -> {
            if (localDate == null) return;
            int month1 = this.localDate.getMonthOfYear();
            int month2 = localDate.getMonthOfYear();
            // Updated before requestList so the new window centres on the new selection.
            this.localDate = localDate;
            current_month_tv.setText(localDate.getYear() + "/" + localDate.getMonthOfYear());
            //判断是否不在同一个月份,请求数据
            if(month1 != month2){
                requestList();
            }else {
                getSelectDateData();//获取到选择日期的数据
            }

        });
        // In week mode default-first selection is turned off; in any other state it is turned back
        // on.
        calendarView.setOnCalendarStateChangedListener(state -> {
            if (state.getValue() == CalendarState.WEEK.getValue()) {
                calendarView.setDefaultSelectFirst(false);
            } else {
                calendarView.setDefaultSelectFirst(true);
            }
        });
    }


    /**
     * 获取选定日期的数据
     * */
    private void getSelectDateData(){
        // Keeps the entries whose plan date parses to the same LocalDate as the selection. This
        // depends on the yyyy-MM-dd form written in the response handler. With no cached data the
        // adapter gets an empty list and is cleared.
        List<StoreCalendarModel> list = new ArrayList<>();
        if(storeCalendarModelList != null && storeCalendarModelList.size()>0){
            for(StoreCalendarModel str : storeCalendarModelList){
                LocalDate localDate1 = new LocalDate(str.getPlanDate());
                if(localDate.isEqual(localDate1)){
                    list.add(str);
                }
            }
        }
        adapter.setList(list);
    }

    /**
     * @Des 调用日历列表接口
     */
    private void requestList() {
        // The window is one month either side of the selection; the 15th of a month gives the 15th
        // of the previous month to the 15th of the next. LocalDate.toString sends both ends in ISO
        // yyyy-MM-dd form.
        StoreCalendarBean storeCalendarBean = new StoreCalendarBean();
        LocalDate localDate1 = localDate.minusMonths(1);
        LocalDate localDate2 = localDate.plusMonths(1);
        storeCalendarBean.setStartDate(localDate1.toString());
        storeCalendarBean.setEndDate(localDate2.toString());
        List<String> storeIdList = new ArrayList<>();
        // Only this store's id is sent, as a one-element list.
        storeIdList.add(storeDetailInfo.getStoreId());
        storeCalendarBean.setStoreIdList(storeIdList);
        Call<List<StoreCalendarModel>> call = RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class).storeCalendarData(storeCalendarBean);
        // Shown before enqueueing; both the response callback and the failure callback dismiss it.
        showDialog();
        call.enqueue(new RPlusCallBack<List<StoreCalendarModel>>() {
            @Override
            public void onResponse(Call<List<StoreCalendarModel>> call, Response<List<StoreCalendarModel>> response) {
                super.onResponse(call, response);
                dismissDialog();
                // Only a 200 reply replaces the cache and the calendar points; any other code
                // leaves the previous list, and the day list is not filtered again.
                if (response.code() == 200) {
                    storeCalendarModelList = response.body();
                    List<String> dateStringList = new ArrayList<>();
                    if(storeCalendarModelList != null && storeCalendarModelList.size()>0){
                        for(StoreCalendarModel storeCalendarModel : storeCalendarModelList){
                            // Rewrites each plan date as yyyy-MM-dd. The rewritten value is what
                            // getSelectDateData parses and what the calendar points receive.
                            String date = DateTool.formatDate(storeCalendarModel.getPlanDate(),"yyyy-MM-dd");
                            storeCalendarModel.setPlanDate(date);
                            dateStringList.add(date);
                        }
                    }
                    CalendarPainter calendarPainter = calendarView.getCalendarPainter();
                    // Points are drawn only when the calendar uses an InnerPainter; with any other
                    // painter the dates are collected but not shown.
                    if (calendarPainter instanceof InnerPainter){
                        ((InnerPainter)calendarPainter).setPointList(dateStringList);

                    }
                    getSelectDateData();
                }
            }

            @Override
            public void onFailure(Call<List<StoreCalendarModel>> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
                // On failure the previously cached entries are filtered for the current selection,
                // so the list stays consistent with the calendar.
                getSelectDateData();
            }
        });
    }


    /**
     * Does nothing while finishing, and creates a new dialog only when none is showing, so
     * overlapping requests do not stack dialogs.
     */
    private void showDialog() {
        if (isFinishing()) return;
        if (syncProgress == null || syncProgress.getDialog() == null ||
                !syncProgress.getDialog().isShowing()) {
            syncProgress = new CancelProgressFragment();
            syncProgress.show(getFragmentManager(), "");
        }
    }

    /**
     * Dismisses only a dialog that is actually showing, and does nothing while the activity is
     * finishing.
     */
    private void dismissDialog() {
        if (isFinishing()) return;
        if (syncProgress == null || syncProgress.getDialog() == null ||
                !syncProgress.getDialog().isShowing())
            return;
        syncProgress.dismiss();
    }

    /**
     * Fetches again each time the activity comes back to the foreground, for example after a
     * detail screen opened from the list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        requestList();
    }
}
