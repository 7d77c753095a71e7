/*
 * Lets the user pick a reporting period (year, quarter, month, week or day) on wheel pickers and
 * hands the result to the host activity. Five tab labels switch one container between five
 * pre-inflated panels; each tab handler restyles the tabs, shows its panel, fills its wheels and
 * records in whichOne which panel is active. saveDate reads the wheels of that active panel,
 * builds a period string and passes it through the PassDate callback that onAttach takes from the
 * host. The date argument given at construction must use the same formats that saveDate produces,
 * because the initWheel methods parse it back.
 */
package com.syrevel.retailplus.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbWheelView;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.AbWheelUtil;
import com.syrevel.util.Tool;

import java.util.Calendar;

public class DateSettingFragment extends Fragment implements ActivityInterface {
	private View mRootView;
	
	private TextView mTvKpiDay;
	private TextView mTvKpiWeek;
	private TextView mTvKpiMonth;
	private TextView mTvKpiQuarter;
	private TextView mTvKpiYear;
	private RelativeLayout mShow;

	private LinearLayout mDateCommit;
	private TextView mTvDateNow;
	private View mShowDayView;
	private View mShowWeekView;
	private View mShowMonthView;
	private View mShowQuarterView;
	private View mShowYearView;

	/**
	 * Chooses the tab that initData opens with; any value outside 0 to 4 opens no panel at all.
	 */
	private int dateType=4;//0、1、2、3、4分别对应年季月周日
	/**
	 * Period string in the format saveDate emits for dateType, parsed by the matching initWheel
	 * method; null or empty means start at the current time.
	 */
	private String date;
	
	// 0、1、2、3、4分别对应年季月周日
	private int whichOne = 4;
	
	// wheel1:年
	private AbWheelView mYearWheelViewY;
	
	// wheel1:年  wheel2:季
	private AbWheelView mQuarterWheelViewY;
	private AbWheelView mQuarterWheelViewQ;
	
	// wheel1:年  wheel2:月
	private AbWheelView mMonthWheelViewY;
	private AbWheelView mMonthWheelViewM;
	
	// wheel1:年 wheel2:周
	private AbWheelView mWeekWheelViewY;
	private AbWheelView mWeekWheelViewW;
	
	// wheel1:年 wheel2:月 wheel3:日
	private AbWheelView mDayWheelViewY;
	private AbWheelView mDayWheelViewM;
	private AbWheelView mDayWheelViewD;
	
	/**
	 * Set in onAttach from the host context and used by saveDate, so it is non-null only once the
	 * fragment is attached.
	 */
	private PassDate mPassDate;
	
	/**
	 * Used when the system re-creates the fragment; then dateType stays 4 and date stays null, so
	 * the day panel opens on the current date.
	 */
	public DateSettingFragment(){
		
	}
	
	/**
	 * Supplies the panel and starting value that initData applies once the view is created.
	 */
	public DateSettingFragment(int dateType,String date){
		this.dateType=dateType;
		this.date=date;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching so the fragment manager can add it to the container itself.
		mRootView=inflater.inflate(R.layout.date_setting, container,false);
		
		// The five panels are inflated once with no parent and are reused; switching tabs only
		// detaches and re-attaches them, so their wheels keep the same view instances.
		mShowDayView = inflater.inflate(R.layout.kpi_date_show_day, null);
        mShowWeekView = inflater.inflate(R.layout.kpi_date_show_week, null);
        mShowMonthView = inflater.inflate(R.layout.kpi_date_show_month, null);
        mShowQuarterView = inflater.inflate(R.layout.kpi_date_show_quarter, null);
        mShowYearView = inflater.inflate(R.layout.kpi_date_show_year, null);
		
		// Order matters: initData and addAction use the views that findView looks up, so findView
		// must run first.
		findView();
		initData();
		addAction();
		return mRootView;
	}
	
	@Override
	public void findView() {
		mTvKpiDay=(TextView) mRootView.findViewById(R.id.tv_kpi_day);
		mTvKpiWeek=(TextView) mRootView.findViewById(R.id.tv_kpi_week);
		mTvKpiMonth=(TextView) mRootView.findViewById(R.id.tv_kpi_month);
		mTvKpiQuarter=(TextView) mRootView.findViewById(R.id.tv_kpi_quarter);
		mTvKpiYear=(TextView) mRootView.findViewById(R.id.tv_kpi_year);
		mTvDateNow=(TextView) mRootView.findViewById(R.id.date_setting_tv_now);
		mDateCommit=(LinearLayout) mRootView.findViewById(R.id.date_setting_lly_now);
		mShow = (RelativeLayout)mRootView.findViewById(R.id.date_setting_raly_show);
	}

	
	@Override
	public void initData() {
		// The switch below restyles all five tabs, so this line only decides the day tab's
		// background when dateType matches no case.
		mTvKpiDay.setBackgroundColor(getResources().getColor(R.color.second_gray));
		switch (dateType) {//0、1、2、3、4分别对应年季月周日
		case 0:
			initYear(date);
			break;
		case 1:
			initQuarter(date);
			break;
		case 2:
			initMonth(date);
			break;
		case 3:
			initWeek(date);
			break;
		case 4:
			initDay(date);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void addAction() {
		// Each view gets its own listener instance; the listener keeps no state and dispatches on
		// the view id, so one instance would behave the same.
		mTvKpiDay.setOnClickListener(new MyClickListener());
		mTvKpiWeek.setOnClickListener(new MyClickListener());
		mTvKpiMonth.setOnClickListener(new MyClickListener());
		mTvKpiQuarter.setOnClickListener(new MyClickListener());
		mTvKpiYear.setOnClickListener(new MyClickListener());
		mTvDateNow.setOnClickListener(new MyClickListener());
		mDateCommit.setOnClickListener(new MyClickListener());
	}

	/**
	 * Tab clicks pass null so the chosen panel starts from the current time instead of from the
	 * constructor's date.
	 */
	public class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_kpi_day:
				initDay(null);
				break;
			case R.id.tv_kpi_week:
				initWeek(null);
				break;
			case R.id.tv_kpi_month:
				initMonth(null);
				break;
			case R.id.tv_kpi_quarter:
				initQuarter(null);
				break;
			case R.id.tv_kpi_year:
				initYear(null);
				break;
			// Resets the wheels of all five panels, visible or not, to the current time; whichOne
			// is unchanged, so the visible panel stays active.
			case R.id.date_setting_tv_now:
				//获取系统当前时间（对应不同的日期类型）
				if(null!=mShowDayView){
					initWheelDay(mShowDayView, null);
				}
				if(null!=mShowWeekView){
					initWheelWeek(mShowWeekView, null);
				}
				if(null!=mShowMonthView){
					initWheelMonth(mShowMonthView, null);
				}
				if(null!=mShowQuarterView){
					initWheelQuarter(mShowQuarterView, null);
				}
				if(null!=mShowYearView){
					initWheelYear(mShowYearView, null);
				}
				break;
			case R.id.date_setting_lly_now:
				// The callback is delivered before the fragment leaves, while getResources and the
				// wheel views are still available.
				saveDate();
				// 返回
				getActivity().onBackPressed();
				break;

			default:
				break;
			}
		}

	}
	
	/**
	 * 初始化日期（日）布局
	 */
	private void initDay(String date1) {
		// 更改字体颜色
		mTvKpiDay.setBackgroundColor(getResources().getColor(R.color.second_gray));
		mTvKpiDay.setTextColor(getResources().getColor(R.color.star_green));
		mTvKpiDay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mTvKpiWeek.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiWeek.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiWeek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiMonth.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiMonth.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiQuarter.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiQuarter.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiQuarter.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiYear.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiYear.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		// A view that already has a parent cannot be added again, so the container is emptied
		// before the reused panel is attached.
		mShow.removeAllViews();
		mShow.addView(mShowDayView);

		initWheelDay(mShowDayView,date1);

		// saveDate reads this to decide which panel's wheels to read, so it must match the panel
		// just added; here 4 means day.
		whichOne = 4;
	}
	
	/**
	 * 初始化日期（周）布局
	 */
	private void initWeek(String date1) {
		// 更改字体颜色
		mTvKpiDay.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiDay.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiDay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiWeek.setBackgroundColor(getResources().getColor(R.color.second_gray));
		mTvKpiWeek.setTextColor(getResources().getColor(R.color.star_green));
		mTvKpiWeek.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mTvKpiMonth.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiMonth.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiQuarter.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiQuarter.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiQuarter.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiYear.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiYear.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		mShow.removeAllViews();
		mShow.addView(mShowWeekView);
		
		initWheelWeek(mShowWeekView,date1);
		whichOne = 3;
	}
	
	/**
	 * 初始化日期（月）布局
	 */
	private void initMonth(String date1) {
		// 更改字体颜色
		mTvKpiDay.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiDay.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiDay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiWeek.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiWeek.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiWeek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiMonth.setBackgroundColor(getResources().getColor(R.color.second_gray));
		mTvKpiMonth.setTextColor(getResources().getColor(R.color.star_green));
		mTvKpiMonth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mTvKpiQuarter.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiQuarter.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiQuarter.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiYear.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiYear.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		mShow.removeAllViews();
		mShow.addView(mShowMonthView);
		
		initWheelMonth(mShowMonthView,date1);
		
		whichOne = 2;
	}

	/**
	 * 初始化日期（季）布局
	 */
	private void initQuarter(String date1) {
		// 更改字体颜色
		mTvKpiDay.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiDay.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiDay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiWeek.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiWeek.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiWeek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiMonth.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiMonth.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiQuarter.setBackgroundColor(getResources().getColor(R.color.second_gray));
		mTvKpiQuarter.setTextColor(getResources().getColor(R.color.star_green));
		mTvKpiQuarter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mTvKpiYear.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiYear.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		mShow.removeAllViews();
		mShow.addView(mShowQuarterView);
		
		initWheelQuarter(mShowQuarterView,date1);
		
		whichOne = 1;
	}

	/**
	 * 初始化日期（年）布局
	 */
	private void initYear(String date1) {
		// 更改字体颜色
		mTvKpiDay.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiDay.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiDay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiWeek.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiWeek.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiWeek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiMonth.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiMonth.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiQuarter.setBackgroundColor(getResources().getColor(R.color.white_percent_of_eight));
		mTvKpiQuarter.setTextColor(getResources().getColor(R.color.white_percent_of_three));
		mTvKpiQuarter.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvKpiYear.setBackgroundColor(getResources().getColor(R.color.second_gray));
		mTvKpiYear.setTextColor(getResources().getColor(R.color.star_green));
		mTvKpiYear.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		mShow.removeAllViews();
		mShow.addView(mShowYearView);
		
		initWheelYear(mShowYearView,date1);

		whichOne = 0;
	}
	
	public void saveDate(){
		String dateStr = null;
        // Each case reads only the wheel fields filled by the matching initWheel method, which
        // runs whenever its tab is shown or the now button is pressed.
        switch (whichOne) {
        case 0: {
            // 拼接日期（X年）
            int currentY = mYearWheelViewY.getCurrentItem();
            // A year alone is passed as the adapter's item text, which initWheelYear later parses
            // with parseInt.
            dateStr = mYearWheelViewY.getAdapter().getItem(currentY);
            mPassDate.passDateStr(dateStr, 0, 0);
            break;
        }
        case 1: {
            // 拼接日期（X年X季）
            int currentY = mQuarterWheelViewY.getCurrentItem();
            String numY = mQuarterWheelViewY.getAdapter().getItem(currentY);
            int itemNum = mQuarterWheelViewQ.getCurrentItem();
            String numQ = mQuarterWheelViewQ.getAdapter().getItem(itemNum);
            dateStr = numY + "/" + numQ + getResources().getString(R.string.ab_quarter);
            // The third argument is the 1-based position on the second wheel; for example, the
            // third quarter item sends 3.
            mPassDate.passDateStr(dateStr, 1, itemNum+1);
            break;
        }
        case 2: {
            // 拼接日期（X年X月）
            int currentY = mMonthWheelViewY.getCurrentItem();
            String numY = mMonthWheelViewY.getAdapter().getItem(currentY);
            int itemNum1 = mMonthWheelViewM.getCurrentItem();
            String numM = mMonthWheelViewM.getAdapter().getItem(itemNum1);
            dateStr = numY + "/" + numM + getResources().getString(R.string.ab_month);
            mPassDate.passDateStr(dateStr, 2, itemNum1+1);
            break;
        }
        case 3: {
            // 拼接日期（X年X周）
            int currentY = mWeekWheelViewY.getCurrentItem();
            String numY = mWeekWheelViewY.getAdapter().getItem(currentY);
            int itemNum2 = mWeekWheelViewW.getCurrentItem();
            String numW = mWeekWheelViewW.getAdapter().getItem(itemNum2);
            dateStr = numY + "/" + numW + getResources().getString(R.string.ab_week);
            mPassDate.passDateStr(dateStr, 3, itemNum2+1);
            break;
        }
        case 4: {
            // 拼接日期（X年X月X日），晚于今天时取今天
            int currentY = mDayWheelViewY.getCurrentItem();
            String numY = mDayWheelViewY.getAdapter().getItem(currentY);
            int currentM = mDayWheelViewM.getCurrentItem();
            String numM = mDayWheelViewM.getAdapter().getItem(currentM);
            int currentD = mDayWheelViewD.getCurrentItem();
            // Joins year, month and day with dashes for formatting, then swaps the dashes for
            // slashes, giving the y/m/d form that initWheelDay splits.
            dateStr = AbStrUtil.dateTimeFormat(numY + "-" + numM + "-" + mDayWheelViewD.getAdapter().getItem(currentD));
            dateStr = dateStr.replace("-", "/");
            // Only the part before the first space of the system date is kept; both sides are then
            // stripped of separators and compared as integers.
            String currentDate = Tool.getSystemDate().split(" ")[0];
            String currentDateStr = currentDate.replace("-", "");
            String dateStr2 = dateStr.replace("/", "");
            // Integer comparison of the joined digits puts later dates above earlier ones only
            // while both strings have the same digit layout; a non-digit left in either one makes
            // parseInt throw.
            if(Integer.parseInt(dateStr2) > Integer.parseInt(currentDateStr)){
                // A selection later than today is replaced by today in slash form, so the host
                // never receives a future day.
                dateStr=currentDate.replace("-", "/");
            }
            mPassDate.passDateStr(dateStr, 4, 0);
            break;
        }
        default:
            break;
        }
	}
	
	
	public interface PassDate{
        /**
         * posDate carries the same 0 to 4 type code as whichOne; posItem is the 1-based
         * second-wheel position for quarter, month and week, and 0 for year and day.
         */
        public void passDateStr(String date,int posDate,int posItem);
    }
	
	@Override
	public void onAttach(Context activity){
		super.onAttach(activity);
		// The host context must implement PassDate, or this cast throws ClassCastException during
		// attach.
		mPassDate=(PassDate) activity;
	}
    
    /**
     * 初始化Y年M月D日滚动控件
     */

    public void initWheelDay(View view, String date1) {
        // 设置滚动选项
        Calendar mCalendar = Calendar.getInstance();
        int mYear=0;
        int mMonth=0;
        int mDay=0;
        // Calendar months run from 0, so one is added to get a month from 1 to 12.
        if(date1==null||date1.equals("")){
        	mYear = mCalendar.get(Calendar.YEAR);
        	mMonth = mCalendar.get(Calendar.MONTH) + 1;
        	mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        	
        }else{
        	  // Expects the y/m/d slash form that saveDate builds for the day case; a missing part
        	  // throws ArrayIndexOutOfBoundsException and a non-digit part throws
        	  // NumberFormatException.
        	  mYear = Integer.parseInt(date1.split("/")[0]);
              mMonth = Integer.parseInt(date1.split("/")[1]);        
              mDay = Integer.parseInt(date1.split("/")[2]);
        	  
        }
        
        // The wheel fields are reassigned on each call, so saveDate always reads the wheels of the
        // panel view last passed in.
        mDayWheelViewY = (AbWheelView) view.findViewById(R.id.kpi_date_show_day1);
        mDayWheelViewM = (AbWheelView) view.findViewById(R.id.kpi_date_show_day2);
        mDayWheelViewD = (AbWheelView) view.findViewById(R.id.kpi_date_show_day3);
        mDayWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mDayWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mDayWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // 初始化年M月D日滚动控件
        AbWheelUtil.initDateSettingKpiDay((AbActivity) getActivity(), mDayWheelViewY, mDayWheelViewM, mDayWheelViewD, mYear,
                mMonth, mDay,1900, 2020,true);
    }
    
    /**
     * 初始化Y年W周滚动控件
     */

    public void initWheelWeek(View view, String date1) {
        // 设置滚动选项
        Calendar mCalendar = Calendar.getInstance();
        int mYear=0;
        int mWeek=0;
        String weekText;

        	// Both branches give a year and a 1-based week number for the wheel helper.
        	if(date1==null||date1.equals("")){
        		 mYear = mCalendar.get(Calendar.YEAR);
                 // WEEK_OF_YEAR follows the default locale's first day of week and minimal-days
                 // rule, so early-January or late-December dates can fall in week 1 or the last
                 // week. A week 1 in December belongs to the following year.
                 mWeek = mCalendar.get(Calendar.WEEK_OF_YEAR);
                 if (mWeek == 1 && mCalendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
                     mYear++;
                 }
        	
        	}else{
        		// Expects "year/number" followed by a one-character suffix, as saveDate builds
        		// with the week string resource; the last character is dropped before parsing.
        		mYear = Integer.valueOf(date1.split("/")[0]);
            	weekText = date1.split("/")[1];
            	mWeek = Integer.parseInt(weekText.substring(0,weekText.length()-1));//截取掉最后的汉字
            }
        
        // The year wheel spans from 19 years before mYear up to the later of mYear and the current
        // year, so a year raised by the December week-1 rule is still inside the range.
        mWeekWheelViewY = (AbWheelView) view.findViewById(R.id.kpi_date_show_week1);
        mWeekWheelViewW = (AbWheelView) view.findViewById(R.id.kpi_date_show_week2);
        mWeekWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWeekWheelViewW.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // 初始化年W周滚动控件
        AbWheelUtil.initDateSettingKpiWeek((AbActivity) getActivity(),mWeekWheelViewY, mWeekWheelViewW, mYear, mWeek,mYear-19,Math.max(mYear,mCalendar.get(Calendar.YEAR)),true);
    }
    
    /**
     * 初始化Y年M月滚动控件
     */

    public void initWheelMonth(View view, String date1) {
        // 设置滚动选项
        Calendar mCalendar = Calendar.getInstance();
        int mYear=0;
        int mMonth=0;
        String monthText;

        	// The month wheel's year range runs from 19 years before mYear up to the current year.
        	if(date1==null||date1.equals("")){
        		 mYear = mCalendar.get(Calendar.YEAR);
                 mMonth = mCalendar.get(Calendar.MONTH) + 1;
        		
        	
        	}else{
                // Parses the "year/month" plus suffix form that saveDate builds for the month
                // case.
                mYear = Integer.valueOf(date1.split("/")[0]);
                monthText = date1.split("/")[1];
                mMonth = Integer.parseInt(monthText.substring(0,monthText.length()-1));//截取掉最后的汉字
            }
        
        mMonthWheelViewY = (AbWheelView) view.findViewById(R.id.kpi_date_show_month1);
        mMonthWheelViewM = (AbWheelView) view.findViewById(R.id.kpi_date_show_month2);
        mMonthWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mMonthWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // 初始化年M月滚动控件
        AbWheelUtil.initDateSettingKpiMonth((AbActivity) getActivity(),mMonthWheelViewY, mMonthWheelViewM, mYear, mMonth,mYear-19,mCalendar.get(Calendar.YEAR),true);
    }
    
    /**
     * 初始化Y年Q季滚动控件
     */

    public void initWheelQuarter(View view, String date1) {
    	//设置滚动选项
        Calendar mCalendar = Calendar.getInstance();
        int mYear=0;
        int mQuarter=0;
        String quarterText;
        String quarterNumber;
        
        	// Both branches yield a month from 1 to 12 rather than a quarter number; with no date
        	// the current month is passed as it is.
        	if(date1==null||date1.equals("")){
        		 mYear = mCalendar.get(Calendar.YEAR);
                 mQuarter = mCalendar.get(Calendar.MONTH) + 1;
        		
        	
        	}else{
                // Parses "year/quarter" plus a one-character suffix, then turns the quarter into
                // its first month; for example, quarter 3 becomes month 7.
                mYear = Integer.valueOf(date1.split("/")[0]);
                quarterText = date1.split("/")[1];
                quarterNumber = quarterText.substring(0,quarterText.length()-1);
                mQuarter = Integer.parseInt(quarterNumber);
                // 季度换算为该季度的第一个月
                switch (mQuarter) {
				case 1:
					mQuarter = 1;
					break;
				case 2:
					mQuarter = 4;
					break;
				case 3:
					mQuarter = 7;
					break;
				case 4:
					mQuarter = 10;
					break;
	
				// Any quarter number outside 1 to 4 falls back to month 1, so a bad value still
				// selects the first quarter.
				default:
					mQuarter = 1;
					break;
				}
            }
        
        
        // As with the month panel, the year range runs from 19 years before mYear up to the
        // current year.
        mQuarterWheelViewY = (AbWheelView) view.findViewById(R.id.kpi_date_show_quarter1);
        mQuarterWheelViewQ = (AbWheelView) view.findViewById(R.id.kpi_date_show_quarter2);
        mQuarterWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mQuarterWheelViewQ.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // 初始化年Q季滚动控件
        AbWheelUtil.initDateSettingKpiQuarter((AbActivity) getActivity(), mQuarterWheelViewY,
        		mQuarterWheelViewQ, mYear,
        		mQuarter, mYear-19,mCalendar.get(Calendar.YEAR),true);
    }
    
    /**
     * 初始化Y年滚动控件
     */

    public void initWheelYear(View view, String date1) {
        // 设置滚动选项
        Calendar mCalendar = Calendar.getInstance();
        int mYear;
       
        	// A given date must be the bare year text that saveDate sends for the year case, since
        	// the whole string is parsed as one integer.
        	if(date1==null||date1.equals("")){
        		 mYear = mCalendar.get(Calendar.YEAR);
        	}else{
        		mYear = Integer.parseInt(date1);
            }
        
        // The year wheel offers the 19 years before mYear through the current year, with mYear
        // selected.
        mYearWheelViewY = (AbWheelView) view.findViewById(R.id.kpi_date_show_year1);
        mYearWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // 初始化年滚动控件
        AbWheelUtil.initDateSettingKpiYear((AbActivity) getActivity(), mYearWheelViewY, mYear, mYear-19,mCalendar.get(Calendar.YEAR),true);
    }
    
	
}
