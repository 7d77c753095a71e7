/*
 * Shows a full-screen popup anchored to the bottom of a root view, where the user picks a date on
 * a DatePicker and a time on a TimePicker and hands the result to a CallBack. The constructor
 * stores its arguments, copies the year and month-day flags into DatePicker's static fields, then
 * runs init. init inflates the layout, seeds the pickers from the initial string, picks the label
 * language and wires the listeners. Picker changes refresh the date and time labels and the "now"
 * button. When future times are barred, a later pick is reset to the minute held in mCalendar.
 */
package com.zenvovio.widget.Date;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovio.rpsdk.utils.DateUtil;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.util.Calendar;
import java.util.Date;

@Deprecated
public class DateTimePopwindow extends PopupWindow {
	/** Context */
	private Context mContext;
	/** 父视图 */
	private View mViewRoot;
	/** 实例 */
	private Calendar mCalendar = Calendar.getInstance();
	/** View */
	private View mView;
	/** 内容LinearLayout */
	private LinearLayout mLinlayoutContent;
	/** 日期 */
	private DatePicker mDatePicker;
	/** 时间 */
	private TimePicker mTimePicker;
	/** 选择日期 */
	private TextView mTxtDate;
	/** 选择时间 */
	private TextView mTxtTime;
	/** 当前 */
	private TextView mTxtNow;
	/** 清除 */
	private TextView mTxtCancel;
	/** 线*/
	private TextView mTxtLine;
	/** 确定 */
	private TextView mTxtConfrim;
	/** 初始日期 */
	private String mStrDate;
	/** 初始时间 */
	private String mStrTime;
	/**
	 * Initial value as a date part and an HH:mm time part separated by one space. The date part is
	 * read as yyyy-MM-dd, MM-dd or yyyy according to the two show flags. Null or empty leaves both
	 * pickers at their own starting values.
	 */
	private String mStrDateAndTime;
	/** 语言状态 0-英 1-中 */
	private int mIntLanguage;
	/** 是否显示“清除” **/
	private boolean mIsClear = false;
	/** 是否显示年份 **/
	private boolean mIsShowYear = true;
	/** 是否显示月和日 */
	private boolean mIsMonthAndDay = true;
	/** 回调*/
	private CallBack mCallBack;
	/** 是否有未来时间 */
	private boolean mHasFuture;

	/**
	 * 构造器
	 * 
	 * @param pContext
	 *            Context
	 * @param pView
	 *            父视图
	 * @param strDateAndTime
	 *            当前时间(yyyy-MM-dd HH:mm)
	 * @param isClear
	 *            是否存在清除操作
	 * @param isShowYear
	 *            是否显示年份或者年月日、月日
	 * @param isMonthAndDay
	 *            是否显示月日
	 * @param hasFuture
	 *            是否有未来时间
	 * @param pCallBack
	 *            回调
	 */
	public DateTimePopwindow(Context pContext, View pView, String strDateAndTime, boolean isClear, boolean isShowYear, boolean isMonthAndDay, boolean hasFuture, CallBack pCallBack) {
		super(pContext);
		this.mContext = pContext;
		this.mViewRoot = pView;
		this.mHasFuture = hasFuture;
		this.mCallBack = pCallBack;
		this.mStrDateAndTime = strDateAndTime;
		this.mIsClear = isClear;
		this.mIsShowYear = isShowYear;
		this.mIsMonthAndDay = isMonthAndDay;
		// These are static fields on DatePicker, written here before init() inflates the layout
		// that holds the DatePicker.
		if (mIsShowYear) {
			DatePicker.isShowYear = true;
		} else {
			DatePicker.isShowYear = false;
		}
		if (mIsMonthAndDay) {
			DatePicker.isShowMonthAndDay = true;
		} else {
			DatePicker.isShowMonthAndDay = false;
		}
		// init runs findView first because initdata and addAction both use the views it looks up.
		init();
	}

	/** 初始化 */
	private void init() {
		findView();
		initdata();
		addAction();
	}

	/** 显示 */
	public void show() {
		// Dims the root view to half opacity while the popup covers the screen; dismiss sets it
		// back to 1.
		mViewRoot.setAlpha(0.5f);
		showAtLocation(mViewRoot, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mViewRoot.setAlpha(1f);
	}

	/** findViewById */
	private void findView() {
		mView = View.inflate(mContext, R.layout.date_time, null);
		mDatePicker = (DatePicker) mView.findViewById(R.id.date_time_dp);
		mTimePicker = (TimePicker) mView.findViewById(R.id.date_time_tp);
		mLinlayoutContent = (LinearLayout) mView.findViewById(R.id.date_time_linlayout_content);
		mTxtConfrim = (TextView) mView.findViewById(R.id.date_time_txt_confirm);
		mTxtLine = (TextView) mView.findViewById(R.id.date_time_txt_line);
		mTxtCancel = (TextView) mView.findViewById(R.id.date_time_txt_cancel);
		mTxtDate =  (TextView) mView.findViewById(R.id.date_time_txt_date);
		mTxtTime =  (TextView) mView.findViewById(R.id.date_time_txt_time);
		mTxtNow = (TextView) mView.findViewById(R.id.date_time_txt_today);
	}

	/** 初始化数据 */
	private void initdata() {
		// With full-screen size and a transparent background, the area around the content belongs
		// to mView, so a tap there reaches mView's click listener and closes the popup.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 设置透明背景
		this.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));

		// The string must contain a space, since the time is read from index 1 of the split.
		// Example with the year hidden: "03-05 09:30" sets month 3, day 5, hour 9 and minute 30,
		// and parseInt drops the leading zeros. With both show flags false no date field is set,
		// but the time still is.
		if (mStrDateAndTime != null && !"".equals(mStrDateAndTime)) {
			String[] strDate = mStrDateAndTime.split(" ");
			mStrDate = strDate[0];
			mStrTime = strDate[1];
			String[] strDates = mStrDate.split("-");
			if (mIsShowYear && mIsMonthAndDay) { // 全部显示
				mDatePicker.setYear(Integer.parseInt(strDates[0]));
				mDatePicker.setMonth(Integer.parseInt(strDates[1]));
				mDatePicker.setDay(Integer.parseInt(strDates[2]));
			} else if (!mIsShowYear && mIsMonthAndDay) { // 不显示年份
				mDatePicker.setMonth(Integer.parseInt(strDates[0]));
				mDatePicker.setDay(Integer.parseInt(strDates[1]));
			} else if (mIsShowYear && !mIsMonthAndDay) { // 只显示年份
				mDatePicker.setYear(Integer.parseInt(strDates[0]));
			}
			String[] strTimes = mStrTime.split(":");
			mTimePicker.setHour(Integer.parseInt(strTimes[0]));
			mTimePicker.setMinute(Integer.parseInt(strTimes[1]));
		}

		// 语言判断
		String strType = mContext.getSharedPreferences("", Context.MODE_PRIVATE).getString("language", "");
		// The "language" preference selects the label language. CHINESE gives 1, AUTO gives 1 only
		// when the system locale's language is zh, and any other value, or none, gives 0.
		if ("CHINESE".equals(strType)) {
			mIntLanguage = 1;
		} else if ("AUTO".equals(strType)) {
			if (Tool.getSystemLocale().getLanguage().equals("zh")) {
				mIntLanguage = 1;
			} else {
				mIntLanguage = 0;
			}
		} else {
			mIntLanguage = 0;
		}

		// Runs after the pickers are seeded and mIntLanguage is set, because setDate formats the
		// picker's date in that language.
		setDate();
		setTime();

		if (!mIsClear) { // 不存在清除操作
			mTxtCancel.setVisibility(View.GONE);
			mTxtLine.setVisibility(View.GONE);
		}

		this.setContentView(mView);
	}

	/** 事件 */
	private void addAction() {

		// 关闭popupwindow
		mView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		// An empty listener makes the content panel clickable, so taps inside it are consumed
		// there instead of reaching mView's listener and closing the popup.
		mLinlayoutContent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// 确定
		mTxtConfrim.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mCallBack != null) {
					// The date string comes straight from DatePicker and the time as HH:mm; no
					// combined date-and-time value is passed in the third argument.
					mCallBack.confirm(mDatePicker.getStringDate(), mTimePicker.getStringTime(), "");
				}
				dismiss();
			}
		});

		// 清除
		mTxtCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.clear();
				}
				dismiss();
			}
		});

		// 日期监听
		mDatePicker.setOnChangeListener(new DatePicker.OnChangeListener() {
			public void onChange(int year, int month, int day, int type) {
				if(mHasFuture) { //能选择未来时间
					setDate(); 
				} else { //不能选择未来时间
					// Compares the picked moment with the current minute. A later pick snaps the
					// pickers back to mCalendar. On a parse failure only the date label is
					// refreshed.
					try {
						String date = mDatePicker.getStringDate() + " " + mTimePicker.getStringTime();
						// mCalendar is refreshed to the current time first, so a reset by setNow
						// and the isNow test that follows both use this moment.
						mCalendar = Calendar.getInstance();
						String customDate = Tool.getSystemDate("yyyy-MM-dd HH:mm");
						Date date1 = DateUtil.StringToDate(date, "yyyy-MM-dd HH:mm");
						Date date2 = DateUtil.StringToDate(customDate, "yyyy-MM-dd HH:mm");
						// A pick even one minute past now counts as the future; a pick equal to
						// the current minute is kept and only relabeled.
						if(date2.before(date1)) {
							setNow(); 
						} else {
							setDate(); 
						} 
						// After a reset isNow is true, so the button hides. Otherwise it shows
						// unless the pick matches the current minute exactly, which overrides what
						// setDate chose from the date alone.
						if (isNow()) {
							mTxtNow.setVisibility(View.GONE);
						} else {
							mTxtNow.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						setDate();
					}
				}
			}
		});

		// 时间监听
		mTimePicker.setOnChangeListener(new TimePicker.OnChangeListener() {
			public void onChange(int hour, int minute) {
				if(mHasFuture) { //能选择未来时间
					setTime(); 
				} else { //不能选择未来时间
					String date = mDatePicker.getStringDate() + " " + mTimePicker.getStringTime();
					mCalendar = Calendar.getInstance();
					// The current moment is built from mCalendar fields without zero padding, so
					// hour 9 and minute 7 give "9:7" here rather than "09:07".
					String strDate = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH)+1) + "-" 
									+ mCalendar.get(Calendar.DAY_OF_MONTH) + " " + mCalendar.get(Calendar.HOUR_OF_DAY) 
									+ ":" + mCalendar.get(Calendar.MINUTE);
					Date date1 = DateUtil.StringToDate(date, "yyyy-MM-dd HH:mm");
					Date date2 = DateUtil.StringToDate(strDate, "yyyy-MM-dd HH:mm");
					// If the picked value fails to parse into a date, it is treated as not in the
					// future and only the time label is refreshed.
					if(date1 != null && date2.before(date1)) {
						setNow(); 
					} else {
						setTime(); 
					}				
					if (isNow()) {
						mTxtNow.setVisibility(View.GONE);
					} else {
						mTxtNow.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		mTxtNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clock is read at the tap. Both pickers then move to it, and the button hides
				// because the pick now equals the current minute.
				mCalendar = Calendar.getInstance();
				setNow();
				mTxtNow.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 设置当前时间
	 */
	private void setNow() {
		// Calendar.MONTH counts from 0 while the pickers take months from 1, hence the +1 here and
		// in isNow. No label text is rewritten here.
		mDatePicker.setYear(mCalendar.get(Calendar.YEAR));
		mDatePicker.setMonth(mCalendar.get(Calendar.MONTH) + 1);
		mDatePicker.setDay(mCalendar.get(Calendar.DAY_OF_MONTH));

		mTimePicker.setHour(mCalendar.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setMinute(mCalendar.get(Calendar.MINUTE));
	}

	/**
	 * 是否是当前
	 * 
	 * @return
	 */
	private boolean isNow() {
		// Compares against the moment last stored in mCalendar, not the live clock. mCalendar is
		// only refreshed by the change listeners and the now button, and otherwise holds the
		// construction time.
		if (mCalendar.get(Calendar.YEAR) == mDatePicker.getYear() && (mCalendar.get(Calendar.MONTH) + 1) == mDatePicker.getMonth() && mCalendar.get(Calendar.DAY_OF_MONTH) == mDatePicker.getDay() && mCalendar.get(Calendar.HOUR_OF_DAY) == mTimePicker.getHour() && mCalendar.get(Calendar.MINUTE) == mTimePicker.getMinute()) {
			return true;
		}
		return false;
	}

	/**
	 * 设置日期
	 */
	private void setDate() {
		// The input pattern given to DateTool must match the picker's string for each flag
		// combination. For example, with the year hidden in English, "03-05" read as MM-dd and
		// written as MMMM dd shows "March 05". With both flags false the label is left as it is.
		switch (mIntLanguage) {
		case 0: // 英
			if(mIsShowYear && mIsMonthAndDay) { // 全部显示
				 mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(),  "yyyy-MM-dd", "MMMM dd,yyyy", 0));
			} else if(!mIsShowYear && mIsMonthAndDay) { // 不显示年份
				 mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(),  "MM-dd", "MMMM dd", 0));
			} else if(mIsShowYear && !mIsMonthAndDay) { // 只显示年份
				 mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(),  "yyyy", "yyyy", 0));
			}
			break;
		case 1: // 中
			if(mIsShowYear && mIsMonthAndDay) { // 全部显示
				 mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(),  "yyyy-MM-dd", "yyyy年MM月dd", 1));
			} else if(!mIsShowYear && mIsMonthAndDay) { // 不显示年份
				 mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(),  "MM-dd", "MM月dd", 1));		
			} else if(mIsShowYear && !mIsMonthAndDay) { // 只显示年份
				 mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(),  "yyyy", "yyyy年", 0));
			}
			break;
		}
		// DateTool.isToday returns false on a parse failure, so a picker string that isn't
		// "yyyy-MM-dd" shows the button.
		if(DateTool.isToday(mDatePicker.getStringDate())) {
			mTxtNow.setVisibility(View.GONE);
		} else {
			mTxtNow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置时间
	 */
	private void setTime() {
		// setTime hides the button only on an exact minute match, while setDate hides it for any
		// time on today's date, so whichever runs last decides its visibility.
		mTxtTime.setText(mTimePicker.getStringTime());
		if (isNow()) {
			mTxtNow.setVisibility(View.GONE);
		} else {
			mTxtNow.setVisibility(View.VISIBLE);
		}
	}

	public interface CallBack {
		public void confirm(String date, String time, String dateAndTime);

		public void clear();
	}
}
