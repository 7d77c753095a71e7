/*
 * Bottom-anchored dialog in which the user picks a week, month, quarter or year on wheels and the
 * choice is reported to the host activity. onAttach stores the host as the PassDate callback;
 * onCreateDialog inflates the frame and all four period views, then findView, initData and
 * addAction run in that order. initData uses the caller's dateType and preset label to put one
 * period view into mShow, and each init method records in whichOne which view is shown. On
 * confirm, saveDate reads the wheels matching whichOne and sends a label, flag, index and year
 * through PassDate.
 */
package com.syrevel.rutils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.wheel.WheelUtil;
import com.syrevel.rutils.wheel.Wheels;

import java.util.Calendar;

/**
 * 底部弹出框，可选日期
 */

public class DashboardDateFragment extends DialogFragment implements ActivityInterface {
    private View mRootView;
    private TextView mTvDateNow;//现在
    private LinearLayout mDateCommit;//确定
    private RelativeLayout mShow;
    private View mClose;//关闭

    /**
     * Each period view is inflated once and swapped in and out of mShow, so its wheels persist
     * between switches.
     */
    private View mShowWeekView;//周
    private View mShowMonthView;//月
    private View mShowQuarterView;//季度
    private View mShowYearView;//年

    //周
    private Wheels mWeekWheelViewY;
    /**
     * Each wheel pair is looked up again from its period view whenever that view's init method
     * runs; saveDate reads only the pair matching whichOne.
     */
    private Wheels mWeekWheelViewW;

    //月
    private Wheels mMonthWheelViewY;
    private Wheels mMonthWheelViewM;
    //季度
    private Wheels mQuarterWheelViewY;
    private Wheels mQuarterWheelViewQ;
    //年
    private Wheels mYearWheelViewY;

    /**
     * Numbered the opposite way from dateType: week is whichOne 3 but dateType 0, and year is
     * whichOne 0 but dateType 3.
     */
    private int whichOne = 2;//0是年,1是季度,2是月,3是周
    /**
     * Read once in initData; with the no-argument constructor it stays 2, so the quarter view
     * opens.
     */
    private int dateType = 2;//0是周,1是月,2是季度,3是年
    /**
     * Preset label in the form PassDate sends back, such as a year followed by W4 for a week; null
     * or empty starts the wheels at today.
     */
    private String date;

    public DashboardDateFragment() {
    }

    @SuppressLint("ValidFragment")
    public DashboardDateFragment(int type, String date) {
        this.dateType = type;
        this.date = date;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mRootView = inflater.inflate(R.layout.fragment_dashboard_date, null);
        // All four layouts are inflated up front, not only the preset one, because the now button
        // resets the wheels of every period.
        mShowWeekView = inflater.inflate(R.layout.dashboard_date_show_week, null);
        mShowMonthView = inflater.inflate(R.layout.dashboard_date_show_month, null);
        mShowQuarterView = inflater.inflate(R.layout.dashboard_date_show_quarter, null);
        mShowYearView = inflater.inflate(R.layout.dashboard_date_show_year, null);
        // findView must come first: the init methods add views to mShow, and addAction attaches
        // listeners to the views it found.
        findView();
        initData();
        addAction();
        dialog.setContentView(mRootView);//设置布局
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);//dialog以外的区域可取消

        Window dialogWindow = dialog.getWindow();//获取屏幕当前已启动的窗口
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity, full width and content height turn the dialog into a strip along the
        // bottom edge.
        lp.gravity = Gravity.BOTTOM;//dialog窗口
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽充满全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高为自适应
        dialogWindow.setAttributes(lp);//设置参数给该窗口 lp=dialog窗口常用参数的快捷设置

        return dialog;
    }

    @Override
    public void findView() {
        mTvDateNow = (TextView) mRootView.findViewById(R.id.date_setting_tv_now);
        mDateCommit = (LinearLayout) mRootView.findViewById(R.id.date_setting_lly_now);
        mShow = (RelativeLayout) mRootView.findViewById(R.id.date_setting_raly_show);
        mClose = mRootView.findViewById(R.id.date_setting_tv_close);
    }

    @Override
    public void initData() {
        // A dateType outside 0 to 3 matches no case, leaving mShow empty.
        switch (dateType) {
            case 0:
                initWeek(date);
                break;
            case 1:
                initMonth(date);
                break;
            case 2:
                initQuarter(date);
                break;
            case 3:
                initYear(date);
                break;
        }
    }

    @Override
    public void addAction() {
        mTvDateNow.setOnClickListener(new MyClickListener());
        mDateCommit.setOnClickListener(new MyClickListener());
        mClose.setOnClickListener(new MyClickListener());
    }

    public class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Confirm reports the selection and closes; now resets every period's wheels to today
            // without changing the shown view or whichOne.
            switch (v.getId()) {
                case R.id.date_setting_lly_now:
                    saveDate();
                    dismiss();
                    break;
                case R.id.date_setting_tv_now:
                    if (mShowWeekView != null) {
                        initWheelWeek(mShowWeekView, null);
                    }
                    if (mShowMonthView != null) {
                        initWheelMonth(mShowMonthView, null);
                    }
                    if (mShowQuarterView != null) {
                        initWheelQuarter(mShowQuarterView, null);
                    }
                    if (mShowYearView != null) {
                        initWheelYear(mShowYearView, null);
                    }
                    break;
                case R.id.date_setting_tv_close:
                    dismiss();
                    break;
                case R.id.tv_kpi_month:
                    initMonth(null);
                    break;
                case R.id.tv_kpi_quarter:
                    initQuarter(null);
                    break;
                case R.id.tv_kpi_week:
                    initWeek(null);
                    break;
                case R.id.tv_kpi_year:
                    initYear(null);
                    break;
            }
        }
    }

    /**
     * Each of these four methods replaces mShow's only child with its period view, fills that
     * view's wheels from date and sets whichOne so saveDate reads the same wheels.
     */
    private void initWeek(String date) {
        mShow.removeAllViews();
        mShow.addView(mShowWeekView);
        initWheelWeek(mShowWeekView, date);
        whichOne = 3;
    }

    private void initMonth(String date) {
        mShow.removeAllViews();
        mShow.addView(mShowMonthView);
        initWheelMonth(mShowMonthView, date);
        whichOne = 2;
    }

    private void initQuarter(String date) {
        mShow.removeAllViews();
        mShow.addView(mShowQuarterView);
        initWheelQuarter(mShowQuarterView, date);
        whichOne = 1;
    }

    private void initYear(String date) {
        mShow.removeAllViews();
        mShow.addView(mShowYearView);
        initWheelYear(mShowYearView, date);
        whichOne = 0;
    }

    /**
     * 当前选中选项卡，年、季度、月、周
     */
    public void saveDate() {
        // The flag sent equals whichOne, and qmwIndex is the period wheel's position plus one, so
        // the first quarter, month or week gives 1 while a year sends 0.
        switch (whichOne) {
            case 0:
                int year0 = mYearWheelViewY.getCurrentItem();
                String year0Str = mYearWheelViewY.getAdapter().getItem(year0);
                String year0StrD = year0Str;
                // For a year the wheel text serves as both the display label and the year
                // argument.
                mPassDate.passDateStr(year0StrD, 0, 0, year0Str);
                break;
            case 1:
                int year1 = mQuarterWheelViewY.getCurrentItem();
                String year1Str = mQuarterWheelViewY.getAdapter().getItem(year1);
                int quarter1 = mQuarterWheelViewQ.getCurrentItem();
                String quarter1Str = mQuarterWheelViewQ.getAdapter().getItem(quarter1);
                // The label comes from a format resource filled with the year and quarter item
                // texts.
                String quarter1StrD = getString(R.string.dashboard_period_quarter, year1Str, quarter1Str);
                // The text is the year and the quarter item, as "2026 Q4".
                mPassDate.passDateStr(quarter1StrD, 1, quarter1 + 1, year1Str);
                break;
            case 2:
                int year2 = mMonthWheelViewY.getCurrentItem();
                String year2Str = mMonthWheelViewY.getAdapter().getItem(year2);

                int month2 = mMonthWheelViewM.getCurrentItem();
                String monthly2Str = mMonthWheelViewM.getAdapter().getItem(month2);
                // The two item texts are joined with a slash, giving a label initWheelMonth can
                // split back into year and month.
                String monthly2StrD = year2Str + "/" + monthly2Str;
                mPassDate.passDateStr(monthly2StrD, 2, month2 + 1, year2Str);
                break;
            case 3:
                int year3 = mWeekWheelViewY.getCurrentItem();
                String year3Str = mWeekWheelViewY.getAdapter().getItem(year3);
                int week3 = mWeekWheelViewW.getCurrentItem();
                String week3Str = mWeekWheelViewW.getAdapter().getItem(week3);
                String week3StrD = getString(R.string.dashboard_period_week, year3Str, week3Str);
                // Week position 3 on the wheel is sent as week index 4.
                mPassDate.passDateStr(week3StrD, 3, week3 + 1, year3Str);
                break;
        }
    }

    /**
     * 实现这个接口的方法
     * 周："2016 W4"，3，4,年
     * 月："2016/1"，2，1,年
     * 季度："2016 Q1"，1，1,年
     * 年："2016"，0，0,年
     */
    public interface PassDate {
        /**
         * flag is the whichOne value of the period, qmwIndex the one-based position on the period
         * wheel, and year the year wheel's text.
         */
        void passDateStr(String passDate, int flag, int qmwIndex, String year);
    }

    /**
     * Set in onAttach and called from saveDate without a null check, so confirm works only once
     * the fragment is attached.
     */
    private PassDate mPassDate;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host context must implement PassDate; otherwise this cast throws ClassCastException
        // during attach.
        mPassDate = (PassDate) activity;
    }

    /**
     * wheel选周控件
     *
     * @param contextView 弹出的视图
     */
    public void initWheelWeek(View contextView, String date) {
        int mYear;
        int mWeekOfYear;
        Calendar c = Calendar.getInstance();
        // With no date, year and week come from a Calendar in the default locale, whose week rules
        // decide WEEK_OF_YEAR.
        if (date == null || date.equals("")) {//date = "2016 W1"
            mYear = c.get(Calendar.YEAR);
            mWeekOfYear = c.get(Calendar.WEEK_OF_YEAR);
            // A week 1 in December belongs to the following year.
            if (mWeekOfYear == 1 && c.get(Calendar.MONTH) == Calendar.DECEMBER) {
                mYear++;
            }
        } else {
            // The label's two numbers ("2026 W51") are the year and the week.
            mYear = Integer.valueOf(date.split("\\D+")[0]);
            mWeekOfYear = Integer.parseInt(date.split("\\D+")[1]);
        }
        // Wheels are looked up anew on every call, so the fields always point into the view passed
        // in.
        mWeekWheelViewY = (Wheels) contextView.findViewById(R.id.kpi_date_show_week1);
        mWeekWheelViewW = (Wheels) contextView.findViewById(R.id.kpi_date_show_week2);
        mWeekWheelViewY.setCenterSelectDrawable(getResources().getDrawable(com.syrevel.rpsdk.R.drawable.dashboard_wheel_bg));
        mWeekWheelViewW.setCenterSelectDrawable(getResources().getDrawable(com.syrevel.rpsdk.R.drawable.dashboard_wheel_bg));
        // For a selected year Y the wheel spans Y-19 up to the current year, or up to Y when Y is
        // the next one (a December week 1); with no date that is 20 years.
        WheelUtil.initDateSettingKpiWeek((AbActivity) getActivity(), mWeekWheelViewY, mWeekWheelViewW,
                mYear, mWeekOfYear, mYear - 19, Math.max(mYear, c.get(Calendar.YEAR)), true);
    }

    /**
     * wheel选月控件
     *
     * @param contextView 弹出的视图
     */
    public void initWheelMonth(View contextView, String date) {
        int yearNum;
        int monthOfYear;
        Calendar c = Calendar.getInstance();
        if (date == null || date.equals("")) {//date = "2016/3"
            yearNum = c.get(Calendar.YEAR);
            // Calendar months start at 0, so month index 2 becomes 3 here.
            monthOfYear = c.get(Calendar.MONTH) + 1;
        } else {
            // A label of year, slash, month splits into its two parts; without a slash the [1]
            // index throws ArrayIndexOutOfBoundsException, and non-digits make parsing throw
            // NumberFormatException.
            yearNum = Integer.valueOf(date.split("/")[0]);
            String y_m = date.split("/")[1];
            monthOfYear = Integer.parseInt(y_m);
        }
        mMonthWheelViewY = (Wheels) contextView.findViewById(R.id.kpi_date_show_month1);
        mMonthWheelViewM = (Wheels) contextView.findViewById(R.id.kpi_date_show_month2);
        mMonthWheelViewY.setCenterSelectDrawable(getResources().getDrawable(com.syrevel.rpsdk.R.drawable.dashboard_wheel_bg));
        mMonthWheelViewM.setCenterSelectDrawable(getResources().getDrawable(com.syrevel.rpsdk.R.drawable.dashboard_wheel_bg));
        WheelUtil.initDateSettingKpiMonth((AbActivity) getActivity(), mMonthWheelViewY, mMonthWheelViewM,
                yearNum, monthOfYear, yearNum - 19, c.get(Calendar.YEAR), true);
    }


    /**
     * wheel选季度控件
     *
     * @param contextView 弹出的视图
     */
    public void initWheelQuarter(View contextView, String date) {
        int yearNum;
        int quarter;
        Calendar c = Calendar.getInstance();
        if (date == null || date.equals("")) {
            yearNum = c.get(Calendar.YEAR);
            // Without a date this is the current month from 1 to 12, the same unit the date branch
            // produces, so quarter always holds a month number.
            quarter = c.get(Calendar.MONTH) + 1;
        } else {
            // Splitting on runs of non-digits turns a label like a year plus Q3 into the year and
            // 3; quarter 3 then maps to month 7, and any value outside 1 to 4 falls back to month
            // 1.
            yearNum = Integer.valueOf(date.split("\\D+")[0]);
            int quarterOfYear = Integer.parseInt(date.split("\\D+")[1]);
            // 季度换算为该季度的第一个月
            switch (quarterOfYear) {
                case 1:
                    quarter = 1;
                    break;
                case 2:
                    quarter = 4;
                    break;
                case 3:
                    quarter = 7;
                    break;
                case 4:
                    quarter = 10;
                    break;
                default:
                    quarter = 1;
                    break;
            }
        }
        mQuarterWheelViewY = (Wheels) contextView.findViewById(R.id.kpi_date_show_quarter1);
        mQuarterWheelViewQ = (Wheels) contextView.findViewById(R.id.kpi_date_show_quarter2);
        mQuarterWheelViewY.setCenterSelectDrawable(getResources().getDrawable(com.syrevel.rpsdk.R.drawable.dashboard_wheel_bg));
        mQuarterWheelViewQ.setCenterSelectDrawable(getResources().getDrawable(com.syrevel.rpsdk.R.drawable.dashboard_wheel_bg));
        // WheelUtil receives the month computed above as its quarter argument.
        WheelUtil.initDateSettingKpiQuarter((AbActivity) getActivity(), mQuarterWheelViewY, mQuarterWheelViewQ,
                yearNum, quarter, yearNum - 19, c.get(Calendar.YEAR), true);
    }

    /**
     * wheel选年控件
     *
     * @param contextView 弹出的视图
     */
    public void initWheelYear(View contextView, String date) {
        int yearNum;
        Calendar c = Calendar.getInstance();
        if (date == null || date.equals("")) {
            yearNum = c.get(Calendar.YEAR);
        } else {
            // The label is cut at the localized ab_year text and the part before it parsed; a bare
            // number without that text parses whole.
            yearNum = Integer.valueOf(date.split(getResources().getString(com.syrevel.rpsdk.R.string.ab_year))[0]);
        }
        mYearWheelViewY = (Wheels) contextView.findViewById(R.id.kpi_date_show_year1);
        mYearWheelViewY.setCenterSelectDrawable(getResources().getDrawable(com.syrevel.rpsdk.R.drawable.dashboard_wheel_bg));
        // As with the other periods, the range starts 19 years before the selected year and ends
        // at the current year.
        WheelUtil.initDateSettingKpiYear((AbActivity) getActivity(), mYearWheelViewY,
                yearNum, yearNum - 19, c.get(Calendar.YEAR), true);
    }
}
