/*
 * A form for one store's traffic counts on one date. Counts are entered either as fourteen hourly
 * values from 09:00 to 22:00 or as one whole-day total, and are sent to the KPI report service.
 * Records handed in at construction are matched by the date part of their "date time" string to
 * fill the form, and picking another date refills it the same way. A dirty flag, mIsChange, is set
 * by a shared text watcher and shown by a red tag; leaving, changing date or jumping to an empty
 * day first offers to save when it is set. Before each save the callers set mIsExist, mIsDate,
 * mIsGoBlankRecord and mIsBack, and the reply handler reads them to choose the follow-up step. The
 * int fields mirror the hour fields and are summed into the whole-day field.
 */
package com.syrevel.retailplus.kpidataentry;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbWheelView;
import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.kpi.KPITrafficData;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.module.time.TimeWindowManager;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.AbWheelUtil;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.TimeHelp;
import com.syrevel.util.Tool;
import com.syrevel.widget.AllDialog;
import com.syrevel.widget.ReminderDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * onCreateView calls the ActivityInterface steps in the order findView, initData, addAction. The
 * fragment is also the focus listener of every hour field, so leaving any of them refreshes the
 * day total.
 */
public class KpiTrafficDailyRecordFragment extends Fragment implements ActivityInterface,OnFocusChangeListener{

	private TextView mTvDate;                              //date of the daily traffic record
	private EditText  mModeType,mEtWholeDay;               //the type of data mode；
	private TextView mTvLine;
	private ScrollView mSlvShow;
	private ImageView  mIvSaveData,mIvExist,mIvHelp;               //save, exit and help buttons
	private View mView,mRedTag;
	private boolean isByday=false;			            //if isByday==true,the mode is by day;
	/**
	 * Decides whether judgeInnerDay enables the whole-day field for an editable date. The mode
	 * watcher copies isByday into it, and a date change resets it to false.
	 */
	private boolean isShowWholday=false;
	private DecimalFormat decimalFormat;				//the format of the data
	private DisplayMetrics metrics;					        //the information about the mobile,such as the size of the screen and what density the device use;
	private Dialog alertDialog;
	private PopupWindow popupWindow,popupWindowClear;	   //the mode picker and the quit confirmation
	private PopupWindow popupWindowExist,popupWindowDate;
	private TextView mTvEmptyDay;
	/**
	 * mIsClickable allows the mode picker to be wired (the shown date has no saved record).
	 * mIsEnter records that some initial record matched postDate. mIsExist and mIsDate tell the
	 * save handler what to do after a successful save.
	 */
	private boolean mIsClickable,mIsEnter,mIsExist,mIsDate;
	/**
	 * mIsGoBlankRecord asks the save handler to jump to an earlier empty date. mIsBack makes
	 * leaving go through onBackPressed instead of finish. mIsListening ensures the text watchers
	 * are added only once per created view.
	 */
	private boolean mIsGoBlankRecord,mIsBack,mIsListening;
	/**
	 * Date to open with, compared against the date part of each record; null or empty opens
	 * today's date instead.
	 */
	private String postDate;
	private StoreDetailInfo mStoreDetailInfo;
	/**
	 * Known records. getDate() holds a date, a space and an "HH:mm" time, and only the date part
	 * and the hour are used. The array is replaced by keepSavedData after each successful save.
	 */
	private KPITrafficData[] mKpiTrafficDatas;
	/**
	 * The batch most recently sent. keepSavedData reads it once the service reports success.
	 */
	private KPITrafficData[] mSavingDatas;
	private ProgressDialog mProgress;

	/**
	 * Leaves the store, records and postDate null. initData then shows today, and saveData stops
	 * at the missing store with a failure toast.
	 */
	public KpiTrafficDailyRecordFragment(){
		
	}
	
	public KpiTrafficDailyRecordFragment(StoreDetailInfo mStoreDetailInfo,KPITrafficData[] mKpiTrafficDatas,String postDate) {
		this.mStoreDetailInfo=mStoreDetailInfo;
		this.mKpiTrafficDatas=mKpiTrafficDatas;
		this.postDate=postDate;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findView must run before initData because initData writes into the views it looks up.
		mView=inflater.inflate(R.layout.kpi_daily_traffic_record, container, false);
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		findView();
		// Reset before addAction so each newly inflated view gets its text watchers exactly once.
		mIsListening=false;
		initData();
		// The watchers are attached only after initData has filled the fields, so loaded values do
		// not mark the form as changed.
		addAction();
		return mView;
	}

	@Override
	public void findView() {
		mTvDate=(TextView) mView.findViewById(R.id.tv_kpi_traffic_record_date);
		mTvLine=(TextView) mView.findViewById(R.id.kpi_daily_traffic_record_show_line);
		mTvEmptyDay=(TextView) mView.findViewById(R.id.kpi_traffic_previoud_empty_day);
		mModeType=(EditText) mView.findViewById(R.id.et_kpi_daily_traffic_record_mode);
		mSlvShow=(ScrollView) mView.findViewById(R.id.kpi_daily_traffic_record_show_slv);
		mIvSaveData=(ImageView) mView.findViewById(R.id.kpi_iv_save_data);
		mIvExist=(ImageView) mView.findViewById(R.id.kpi_daily_traffic_to_exist);
		mIvHelp=(ImageView) mView.findViewById(R.id.kpi_daily_traffic_record_iv_help);
		mRedTag=mView.findViewById(R.id.kpi_show_red_tag);
		// The help icon is hidden when ConstantNet.isJapanVersion() is true and shown otherwise.
		if (ConstantNet.isJapanVersion()) {
			mIvHelp.setVisibility(View.GONE);
		}else {
			mIvHelp.setVisibility(View.VISIBLE);
		}
		mEtWholeDay=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_whole_day);
		mEtNine=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_nine);
		mEtTen=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_ten);
		mEtEleven=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_eleven);
		mEtTwelve=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_twelve);
		mEtThirteen=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_thirteen);
		mEtFourthteen=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_fourthteen);
		mEtFiveteen=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_fiveteen);
		mEtSixteen=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_sixteen);
		mEtSeventeen=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_seventeen);
		mEtEighteen=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_eighteen);
		mEtNineteen=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_nineteen);
		mEtTwenty=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_twenty);
		mEtTwentyOne=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_twenty_one);
		mEtTwentyTwo=(EditText) mView.findViewById(R.id.kpi_daily_traffic_et_twenty_two);
		// The 9-character limit keeps a single field within int range: the most it allows is
		// 999999999.
		mEtWholeDay.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});//limit every input to 9 characters
		mEtNine.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtTen.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtEleven.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtTwelve.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtThirteen.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtFourthteen.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtFiveteen.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtSixteen.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtSeventeen.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtEighteen.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtNineteen.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtTwenty.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtTwentyOne.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		mEtTwentyTwo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
	}

	@Override
	public void initData() {
		// Green star background on the control that jumps back to the nearest earlier day without
		// records.
		mTvEmptyDay.setBackgroundResource(R.drawable.input_selt_top_right_star_green);
		// "#" writes plain digits, so 1234567 is shown as "1234567": loaded values fit the
		// 9-character filters and parse in any locale.
		decimalFormat=new DecimalFormat("#");//format the data
		// With a postDate, every record whose date part equals it is applied in array order;
		// without one, a blank hourly form for today is shown.
		if (postDate!=null&&!postDate.equals("")) {
			// One record fills one hour slot, so several hourly records for the same day fill
			// several fields. For example, 09:00 with traffic 12 and 10:00 with traffic 8 leave
			// the whole-day field showing 20 after the second record.
			for (int i = 0; i < mKpiTrafficDatas.length; i++) {
				// split(" ")[0] keeps the date part; a date string without a space is compared
				// whole.
				if (mKpiTrafficDatas[i].getDate().split(" ")[0].equals(postDate)) {
					mIsEnter=true;
					mIsClickable=false;
					mTvDate.setText(postDate);
					// KPIMode 0 is per hour and 1 is per day. Any other mode value only sets
					// mIsEnter and mIsClickable.
					if (mKpiTrafficDatas[i].getKPIMode()==0) {							 //by hour
						isByday=false;
						mModeType.setText(R.string.record_by_hour);
						mTvLine.setVisibility(View.VISIBLE);
						mSlvShow.setVisibility(View.VISIBLE);
						mEtWholeDay.setEnabled(false);
						// The hour is the text before the colon of the time part, so "09:00" gives
						// "09". Only the zero-padded hours "09" to "22" select a slot.
						String strTime=mKpiTrafficDatas[i].getDate().split(" ")[1].split(":")[0];
						if (strTime.equals("09")) {
							intNine=mKpiTrafficDatas[i].getTraffic();
							mEtNine.setText(""+decimalFormat.format(intNine));
						}else if (strTime.equals("10")) {
							intTen=mKpiTrafficDatas[i].getTraffic();
							mEtTen.setText(""+decimalFormat.format(intTen));
						}else if (strTime.equals("11")) {
							intEleven=mKpiTrafficDatas[i].getTraffic();
							mEtEleven.setText(""+decimalFormat.format(intEleven));
						}else if (strTime.equals("12")) {
							intTwelve=mKpiTrafficDatas[i].getTraffic();
							mEtTwelve.setText(""+decimalFormat.format(intTwelve));
						}else if (strTime.equals("13")) {
							intThirteen=mKpiTrafficDatas[i].getTraffic();
							mEtThirteen.setText(""+decimalFormat.format(intThirteen));
						}else if (strTime.equals("14")) {
							intFourthteen=mKpiTrafficDatas[i].getTraffic();
							mEtFourthteen.setText(""+decimalFormat.format(intFourthteen));
						}else if (strTime.equals("15")) {
							intFiveteen=mKpiTrafficDatas[i].getTraffic();
							mEtFiveteen.setText(""+decimalFormat.format(intFiveteen));
						}else if (strTime.equals("16")) {
							intSixteen=mKpiTrafficDatas[i].getTraffic();
							mEtSixteen.setText(""+decimalFormat.format(intSixteen));
						}else if (strTime.equals("17")) {
							intSeventeen=mKpiTrafficDatas[i].getTraffic();
							mEtSeventeen.setText(""+decimalFormat.format(intSeventeen));
						}else if (strTime.equals("18")) {
							intEighteen=mKpiTrafficDatas[i].getTraffic();
							mEtEighteen.setText(""+decimalFormat.format(intEighteen));
						}else if (strTime.equals("19")) {
							intNineteen=mKpiTrafficDatas[i].getTraffic();
							mEtNineteen.setText(""+decimalFormat.format(intNineteen));
						}else if (strTime.equals("20")) {
							intTwenty=mKpiTrafficDatas[i].getTraffic();
							mEtTwenty.setText(""+decimalFormat.format(intTwenty));
						}else if (strTime.equals("21")) {
							intTwentyOne=mKpiTrafficDatas[i].getTraffic();
							mEtTwentyOne.setText(""+decimalFormat.format(intTwentyOne));
						}else if (strTime.equals("22")) {
							intTwentyTwo=mKpiTrafficDatas[i].getTraffic();
							mEtTwentyTwo.setText(""+decimalFormat.format(intTwentyTwo));
						}
						// Recomputed after each record, so the total includes slots filled by
						// earlier records of the same day.
						wholeCount=intNine+intNineteen+intTen+intTwelve+intThirteen+intTwenty+intTwentyOne+intTwentyTwo+intFourthteen+
								intFiveteen+intSixteen+intSeventeen+intEleven+intEighteen;
						mEtWholeDay.setText(""+decimalFormat.format(wholeCount));
					}else if(mKpiTrafficDatas[i].getKPIMode()==1){																//by day
						isByday=true;
						mEtWholeDay.setEnabled(true);
						mModeType.setText(R.string.record_by_day);
						mTvLine.setVisibility(View.INVISIBLE);
						mSlvShow.setVisibility(View.INVISIBLE);
						mEtWholeDay.setText(""+decimalFormat.format(mKpiTrafficDatas[i].getTraffic()));
					}
				}		
			}
			// No record matched postDate, so the form stays blank in hourly mode and the mode
			// picker may be used.
			if (!mIsEnter) {
				mIsClickable=true;
				mModeType.setText(R.string.record_by_hour);
				mEtWholeDay.setEnabled(false);
				mTvDate.setText(postDate);
			}
			// Applies the editability rule for postDate (Tool.isCanEdit against the control's max
			// date) to every entry field.
			judgeInnerDay(postDate);
		}else{
			// Today's date is built as year-month-day without zero padding, so month 3 and day 5
			// give "...-3-5".
			mIsClickable=true;
			Calendar calendar=Calendar.getInstance();
			mModeType.setText(R.string.record_by_hour);
			mEtWholeDay.setEnabled(false);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String dateSystem=year+"-"+month+"-"+day;
			mTvDate.setText(String.valueOf(dateSystem));
		}
	}
	
	/**
	 * Reloads the form for a newly chosen date from kpiTrafficDatas, matching records by their
	 * date part exactly as initData does.
	 */
	private void trafficAccordingDate(String date,KPITrafficData[] kpiTrafficDatas){
		boolean bIsSame=false;
		// Cleared first (the hour counts too), so neither hours the new date's records lack nor a
		// date without records keeps the previous date's values.
		initSalesRecord();
		for (int i = 0; i < kpiTrafficDatas.length; i++) {
			if (kpiTrafficDatas[i].getDate().split(" ")[0].equals(date)) {
				bIsSame=true;
				// A date that already has saved records keeps its mode. The addAction call sees
				// mIsClickable false and removes the mode picker's click listener that the earlier
				// initSalesRecord call had set.
				mIsClickable=false;
				addAction();
				if (kpiTrafficDatas[i].getKPIMode()==0) {
					mModeType.setText(R.string.record_by_hour);
					mTvLine.setVisibility(View.VISIBLE);
					mSlvShow.setVisibility(View.VISIBLE);
					// Hour text before the colon; only "09" to "22" are mapped to fields.
					String strTime=kpiTrafficDatas[i].getDate().split(" ")[1].split(":")[0];
					
					if (strTime.equals("09")) {
						intNine=kpiTrafficDatas[i].getTraffic();
						mEtNine.setText(""+decimalFormat.format(intNine));
					}else if (strTime.equals("10")) {
						intTen=kpiTrafficDatas[i].getTraffic();
						mEtTen.setText(""+decimalFormat.format(intTen));
					}else if (strTime.equals("11")) {
						intEleven=kpiTrafficDatas[i].getTraffic();
						mEtEleven.setText(""+decimalFormat.format(intEleven));
					}else if (strTime.equals("12")) {
						intTwelve=kpiTrafficDatas[i].getTraffic();
						mEtTwelve.setText(""+decimalFormat.format(intTwelve));
					}else if (strTime.equals("13")) {
						intThirteen=kpiTrafficDatas[i].getTraffic();
						mEtThirteen.setText(""+decimalFormat.format(intThirteen));
					}else if (strTime.equals("14")) {
						intFourthteen=kpiTrafficDatas[i].getTraffic();
						mEtFourthteen.setText(""+decimalFormat.format(intFourthteen));
					}else if (strTime.equals("15")) {
						intFiveteen=kpiTrafficDatas[i].getTraffic();
						mEtFiveteen.setText(""+decimalFormat.format(intFiveteen));
					}else if (strTime.equals("16")) {
						intSixteen=kpiTrafficDatas[i].getTraffic();
						mEtSixteen.setText(""+decimalFormat.format(intSixteen));
					}else if (strTime.equals("17")) {
						intSeventeen=kpiTrafficDatas[i].getTraffic();
						mEtSeventeen.setText(""+decimalFormat.format(intSeventeen));
					}else if (strTime.equals("18")) {
						intEighteen=kpiTrafficDatas[i].getTraffic();
						mEtEighteen.setText(""+decimalFormat.format(intEighteen));
					}else if (strTime.equals("19")) {
						intNineteen=kpiTrafficDatas[i].getTraffic();
						mEtNineteen.setText(""+decimalFormat.format(intNineteen));
					}else if (strTime.equals("20")) {
						intTwenty=kpiTrafficDatas[i].getTraffic();
						mEtTwenty.setText(""+decimalFormat.format(intTwenty));
					}else if (strTime.equals("21")) {
						intTwentyOne=kpiTrafficDatas[i].getTraffic();
						mEtTwentyOne.setText(""+decimalFormat.format(intTwentyOne));
					}else if (strTime.equals("22")) {
						intTwentyTwo=kpiTrafficDatas[i].getTraffic();
						mEtTwentyTwo.setText(""+decimalFormat.format(intTwentyTwo));
					}
					// Running total over all fourteen slots, updated after each hourly record of
					// the date.
					wholeCount=intNine+intNineteen+intTen+intTwelve+intThirteen+intTwenty+intTwentyOne+intTwentyTwo+intFourthteen+
							intFiveteen+intSixteen+intSeventeen+intEleven+intEighteen;
					mEtWholeDay.setText(""+decimalFormat.format(wholeCount));
					
				}else if(kpiTrafficDatas[i].getKPIMode()==1){
					mModeType.setText(R.string.record_by_day);
					mTvLine.setVisibility(View.INVISIBLE);
					mSlvShow.setVisibility(View.INVISIBLE);
					mEtWholeDay.setText(""+decimalFormat.format(kpiTrafficDatas[i].getTraffic()));
				}
			}
		}
		// A date with records is shown as saved.
		if (bIsSame) {
			// Filling the fields fired MyTextWacther, which set mIsChange and showed the red tag;
			// this undoes that so freshly loaded data counts as unchanged.
			mIsChange=false;
			mRedTag.setVisibility(View.GONE);
		}
	}

	@Override
	public void addAction() {
		mEtNine.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtTen.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtThirteen.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtTwelve.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtTwenty.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtTwentyOne.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtTwentyTwo.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtSeventeen.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtSixteen.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtEighteen.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtEleven.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtNineteen.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtFiveteen.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		mEtFourthteen.setOnFocusChangeListener(KpiTrafficDailyRecordFragment.this);
		if (!mIsListening) {
		// One watcher instance is shared by all fifteen number fields; any edit in any of them
		// sets the dirty flag.
		MyTextWacther textWacther=new MyTextWacther();
		mEtNine.addTextChangedListener(textWacther);
		mEtTen.addTextChangedListener(textWacther);
		mEtThirteen.addTextChangedListener(textWacther);
		mEtTwelve.addTextChangedListener(textWacther);
		mEtTwenty.addTextChangedListener(textWacther);
		mEtTwentyOne.addTextChangedListener(textWacther);
		mEtTwentyTwo.addTextChangedListener(textWacther);
		mEtSeventeen.addTextChangedListener(textWacther);
		mEtSixteen.addTextChangedListener(textWacther);
		mEtEighteen.addTextChangedListener(textWacther);
		mEtEleven.addTextChangedListener(textWacther);
		mEtNineteen.addTextChangedListener(textWacther);
		mEtFiveteen.addTextChangedListener(textWacther);
		mEtFourthteen.addTextChangedListener(textWacther);
		// The whole-day field is watched too, so text written into it from code, as onFocusChange
		// does, also counts as a change.
		mEtWholeDay.addTextChangedListener(textWacther);
		}
		mIvHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindow popupWindow=HelpDialog.initClearWindow(mView,getActivity(),metrics);
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		// Moves to the nearest earlier date without records, but only if Tool.isCanEdit accepts
		// that date against Control's max date. With unsaved changes the user is asked first;
		// otherwise the form is cleared for the new date.
		mTvEmptyDay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String currentDate=mTvDate.getText().toString();
				String dateEmpty=searchEmptyDate(currentDate);
				if (dateEmpty!=null&&Tool.isCanEdit(dateEmpty, Control.getControl().getMaxDate())) {
					if (mIsChange) {
						// saveDataWindow builds popupWindowExist, which is shown immediately after
						// it is built.
						saveDataWindow(currentDate);
						popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}else{
						// The date is set before initSalesRecord so the mode change it triggers
						// checks editability for the new date.
						mTvDate.setText(dateEmpty);
						initSalesRecord();
					}
				}
			}
		});
		// With unsaved changes, the save prompt is shown before the picker; without them, the
		// picker opens directly.
		mTvDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isByday) {
					if (mIsChange) {
						initDateWindow();
						popupWindowDate.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}else{
						showDate();
					}
				}else{
					if (mIsChange) {
						initDateWindow();
						popupWindowDate.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}else{
						showDate();
					}	
				}
			}
		});
		mModeType.setFocusable(false);//the mode is picked from a dialog, not typed
		// The picker is wired only when the shown date has no saved record and nothing is unsaved;
		// otherwise any earlier click listener is removed.
		if (mIsClickable&&!mIsChange) {
			mModeType.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					List<String>lists=new ArrayList<String>();
					lists.add(getString(R.string.record_by_hour));
					lists.add(getString(R.string.record_by_day));
					// mModeType is handed to AllDialog. The watcher below reacts to every text
					// change of mModeType, whatever sets it.
					AllDialog dialog=new AllDialog(getActivity(), lists,getString(R.string.daily_traffic_record_mode),mModeType);
					popupWindow=dialog.initPopupView(getActivity());
					popupWindow.setAnimationStyle(R.style.mystyle);
					popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			});
		}else {
			mModeType.setOnClickListener(null);
		}
		if (!mIsListening) {
		mIsListening=true;
		// Switches the layout by comparing the mode text with the two mode strings; any other text
		// leaves isByday as it was. By day enables the whole-day field and hides the hourly list;
		// by hour does the reverse.
		mModeType.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String modeType=s.toString();
				String currentDate=mTvDate.getText().toString();
				if (modeType.equals(getString(R.string.record_by_day))) {
					mEtWholeDay.setEnabled(true);
					isByday=true;
					mTvLine.setVisibility(View.INVISIBLE);
					mSlvShow.setVisibility(View.INVISIBLE);
				} else if (modeType.equals(getString(R.string.record_by_hour))) {
					isByday=false;
					mTvLine.setVisibility(View.VISIBLE);
					mSlvShow.setVisibility(View.VISIBLE);
					mEtWholeDay.setEnabled(false);
				}
				isShowWholday=isByday;
				// Re-applies the editability rule for the shown date with the new isShowWholday
				// value.
				judgeInnerDay(currentDate);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		}
		mIvSaveData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With mIsExist false, the handler only shows the success toast and does not read
				// mIsDate, mIsGoBlankRecord or mIsBack.
				mIsDate=false;
				mIsExist=false;
				saveData();
			}
		});
		mIvExist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taken from the exit icon, so a clean form ends in the quit confirmation rather
				// than onBackPressed.
				mIsBack=false;
				existTraffic(v,mIsBack);
			}
		});
	}
		
	/**
	 * With unsaved changes, shows a save / don't save / cancel prompt. Otherwise, isBack true
	 * calls onBackPressed directly and isBack false shows the quit confirmation. mIsBack keeps
	 * isBack for the prompt and for the save handler.
	 */
	public void existTraffic(View v,boolean isBack){
		mIsBack=isBack;
		if (isByday) {
			mEtWholeDay.getText().toString();
			if (mIsChange) {
				initExistWindow();
				popupWindowExist.setAnimationStyle(R.style.mystyle);
				popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);		
			}else {
				if (isBack) {
					getActivity().onBackPressed();
				}else {
					initClearWindow();
					popupWindowClear.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			}
		}else {
			if (mIsChange) {
				initExistWindow();
				popupWindowExist.setAnimationStyle(R.style.mystyle);
				popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}else {
				if (isBack) {
					getActivity().onBackPressed();
				}else {
					initClearWindow();
					popupWindowClear.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			}
		}
	}
	
	/**
	 * Opens the date picker. A chosen day later than the system date is replaced by the system
	 * date, and the form is reloaded only if the date actually changed.
	 */
	private void showDate(){
		TimeWindowManager.with(getActivity()).setRootView(mView)
		.show(new TimePickerListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				String dateSystem=Tool.getSystemDate().split(" ")[0];
				// Removing "-" and "/" turns each date into one integer, so a later day compares
				// as a larger number.
				String systemDate=dateSystem.replace("-", "").replace("/", "");
				String strDate=DateTools.formatTime(date, TimeType.YMD);
				String setDate=!TextUtils.isEmpty(strDate)?strDate.replace("-", "").replace("/", ""):strDate;
				int iCurrentDate=Integer.parseInt(setDate);
				if (iCurrentDate>Integer.parseInt(systemDate)) {
					strDate=dateSystem;
				}else{
					strDate=DateTools.formatTime(date, TimeType.YMD);
				}
				String currentDate=mTvDate.getText().toString();
				if (!currentDate.equals(strDate)) {
					mTvDate.setText(strDate);
					if (mKpiTrafficDatas!=null) {
						trafficAccordingDate(strDate, mKpiTrafficDatas);
					}
					// After a date change the whole-day field stays disabled until the mode text
					// changes again.
					isShowWholday=false;
					judgeInnerDay(strDate);
				}
				mIsDate=false;
			}
			
			@Override
			public void cancel() {
				
			}
		});
	}
	    
	/**
	 * Prompt for a date change with unsaved edits. Save sets mIsExist and mIsDate so the handler
	 * reopens the picker after a successful save; don't save discards the edits and opens the
	 * picker at once. The page is dimmed while the prompt is open and restored on dismiss.
	 */
	public void initDateWindow(){
		mView.setAlpha((float)0.5);
		String tip=getResources().getString(R.string.data_of_this_day_is_modified);
		List<String> buttonName=new ArrayList<String>();
		buttonName.add(0,getResources().getString(R.string.user_profile_save));
		buttonName.add(1,getResources().getString(R.string.user_profile_not_save));
		List<OnClickListener> listener=new ArrayList<OnClickListener>();
		listener.add(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsExist=true;
				mIsDate=true;
				saveData();
			}
		});
		listener.add(1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowDateDismiss();
				showDate();
			}
		});
		ReminderDialog remindDialog=new ReminderDialog(getActivity(), tip, buttonName, listener, metrics);
		popupWindowDate=remindDialog.initPopupView(getActivity());
		popupWindowDate.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mView.setAlpha((float)1);
			}
		});
	}
	
	/**
	 * Prompt for the empty-day jump with unsaved edits. Save sets mIsGoBlankRecord so the handler
	 * jumps after a successful save; don't save jumps at once, searching back from the date
	 * captured when the prompt was built.
	 */
	public void saveDataWindow(final String date){
		mView.setAlpha((float)0.5);
		String tip=getResources().getString(R.string.data_of_this_day_is_modified);
		List<String> buttonName=new ArrayList<String>();
		buttonName.add(0,getResources().getString(R.string.user_profile_save));
		buttonName.add(1,getResources().getString(R.string.user_profile_not_save));
		List<OnClickListener> listener=new ArrayList<OnClickListener>();
		listener.add(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsExist=true;
				mIsDate=false;
				mIsGoBlankRecord=true;
				saveData();
			}
		});
		listener.add(1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowExistDismiss();
				String dateEmpty=searchEmptyDate(date);
				mTvDate.setText(dateEmpty);
				// Clears the form for the new date; the date is set first so the mode check inside
				// uses it.
				initSalesRecord();
			}
		});
		ReminderDialog remindDialog=new ReminderDialog(getActivity(), tip, buttonName, listener, metrics);
		popupWindowExist=remindDialog.initPopupView(getActivity());
		popupWindowExist.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mView.setAlpha((float)1);
			}
		});
	}
	
	/**
	 * popupWindowDate must already have been built by initDateWindow when this is called.
	 */
	public void popupWindowDateDismiss(){
		if (popupWindowDate.isShowing()) {
			popupWindowDate.dismiss();
			mView.setAlpha((float)1);
		}
	}
	
	/**
	 * Quit confirmation: yes finishes the host activity, no only closes the prompt. The page is
	 * dimmed while it is open.
	 */
	public void initClearWindow(){
		mView.setAlpha((float)0.5);
		String tip=getResources().getString(R.string.whether_to_quit_kpi_data_entry_tool);
		List<String> buttonName=new ArrayList<String>();
		buttonName.add(0,getResources().getString(R.string.yes));
		buttonName.add(1,getResources().getString(R.string.no));
		List<OnClickListener> listener=new ArrayList<OnClickListener>();
		listener.add(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				popupWindowClearDismiss();
			}
		});
		listener.add(1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowClearDismiss();
			}
		});
		ReminderDialog remindDialog=new ReminderDialog(getActivity(), tip, buttonName, listener, metrics);
		popupWindowClear=remindDialog.initPopupView(getActivity());
		popupWindowClear.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mView.setAlpha((float)1);
			}
		});
	}
	
	public void popupWindowClearDismiss(){
		if (popupWindowClear.isShowing()) {
			popupWindowClear.dismiss();
			mView.setAlpha((float)1);
		}
	}
	
	/**
	 * Builds one record in day mode or fourteen in hour mode and sends them with
	 * mSaveTrafficHandler. The outcome arrives later in that handler, which also runs the
	 * follow-up chosen by the flags set before this call.
	 */
	private void saveData(){
		if (mStoreDetailInfo==null) {
			Tool.showToast(R.string.submit_failure);
			return;
		}
		List<KPITrafficData>listPostSalesData=new ArrayList<KPITrafficData>();
		// Commas are stripped from the date and from every number before use.
		String date=mTvDate.getText().toString().replace(",", "");
		if (isByday) {
			String wholeData=mEtWholeDay.getText().toString();
			// In day mode an empty total is the only case not sent. A non-empty total is sent
			// whether or not mIsChange is set.
			if (wholeData==null||wholeData.equals("")) {
				Tool.showToast(R.string.there_is_no_modifications_can_be_saved);
			}else {
				if (wholeData.contains(",")) {
					wholeData=wholeData.replaceAll(",", "");
				}
				KPITrafficData kpiTrafficData=new KPITrafficData();
				kpiTrafficData.setKPIMode(1);
				kpiTrafficData.setDate(date);
				kpiTrafficData.setTraffic(Integer.parseInt(wholeData));
				listPostSalesData.add(kpiTrafficData);
				KPITrafficData[] datas = listPostSalesData.toArray(new KPITrafficData[listPostSalesData.size()]);
				// Kept so keepSavedData can merge the batch into mKpiTrafficDatas once the service
				// confirms it.
				mSavingDatas = datas;
				mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
				Control.getControl().getKpiReportService().setKPITrafficData(getActivity(), mSaveTrafficHandler, mStoreDetailInfo.getStoreId(), datas);
			}
		}else {			
			// Hours 9 to 22 inclusive give fourteen records. The time text is not zero padded, so
			// hour 9 becomes " 9:00" and hour 10 becomes " 10:00".
			for (int i = 9; i <= 22; i++) {
				KPITrafficData kpiTrafficData=new KPITrafficData();
				kpiTrafficData.setKPIMode(0);
				kpiTrafficData.setDate(date+" "+i+":00");
				switch (i) {
				case 9:
					String nine=mEtNine.getText().toString().replace(",", "");
					// Each slot is re-read from its field because the int fields otherwise change
					// only when a field loses focus, and the field being typed in when save is
					// tapped still has focus.
					intNine=returnIntSave(nine);
					kpiTrafficData.setTraffic(intNine);
					break;
				case 10:
					String ten=mEtTen.getText().toString().replace(",", "");
					intTen=returnIntSave(ten);
					kpiTrafficData.setTraffic(intTen);
					break;
				case 11:
					String eleven=mEtEleven.getText().toString().replace(",", "");
					intEleven=returnIntSave(eleven);
					kpiTrafficData.setTraffic(intEleven);
					break;
				case 12:
					String twelve=mEtTwelve.getText().toString().replace(",", "");
					intTwelve=returnIntSave(twelve);
					kpiTrafficData.setTraffic(intTwelve);
					break;
				case 13:
					String thirteen=mEtThirteen.getText().toString().replace(",", "");
					intThirteen=returnIntSave(thirteen);								
					kpiTrafficData.setTraffic(intThirteen);
					break;
				case 14:
					String fourthteen=mEtFourthteen.getText().toString().replace(",", "");
					intFourthteen=returnIntSave(fourthteen);
					kpiTrafficData.setTraffic(intFourthteen);
					break;
				case 15:
					String fiveteen=mEtFiveteen.getText().toString().replace(",", "");
					intFiveteen=returnIntSave(fiveteen);
					kpiTrafficData.setTraffic(intFiveteen);
					break;
				case 16:
					String sixteen=mEtSixteen.getText().toString().replace(",", "");
					intSixteen=returnIntSave(sixteen);
					kpiTrafficData.setTraffic(intSixteen);
					break;
				case 17:
					String seventeen=mEtSeventeen.getText().toString().replace(",", "");
					intSeventeen=returnIntSave(seventeen);
					kpiTrafficData.setTraffic(intSeventeen);
					break;
				case 18:
					String eighteen=mEtEighteen.getText().toString().replace(",", "");
					intEighteen=returnIntSave(eighteen);
					kpiTrafficData.setTraffic(intEighteen);
					break;
				case 19:
					String nineteen=mEtNineteen.getText().toString().replace(",", "");
					intNineteen=returnIntSave(nineteen);
					kpiTrafficData.setTraffic(intNineteen);
					break;
				case 20:
					String twenty=mEtTwenty.getText().toString().replace(",", "");
					intTwenty=returnIntSave(twenty);
					kpiTrafficData.setTraffic(intTwenty);
					break;
				case 21:
					String twentyOne=mEtTwentyOne.getText().toString().replace(",", "");
					intTwentyOne=returnIntSave(twentyOne);
					kpiTrafficData.setTraffic(intTwentyOne);
					break;
				case 22:
					String twentyTwo=mEtTwentyTwo.getText().toString().replace(",", "");
					intTwentyTwo=returnIntSave(twentyTwo);
					kpiTrafficData.setTraffic(intTwentyTwo);
					break;
				default:
					break;
				}
				listPostSalesData.add(kpiTrafficData);
			}
			wholeCount=intNine+intNineteen+intTen+intTwelve+intThirteen+intTwenty+intTwentyOne+intTwentyTwo+intFourthteen+
					intFiveteen+intSixteen+intSeventeen+intEleven+intEighteen;
			// Writing the total fires MyTextWacther, which would set mIsChange; saving and
			// restoring the flag keeps its value from before this write.
			boolean isChange=mIsChange;
			mEtWholeDay.setText(""+wholeCount);				
			KPITrafficData[] datas = listPostSalesData.toArray(new KPITrafficData[listPostSalesData.size()]);
			mIsChange=isChange;
			if (!isChange) {
				mRedTag.setVisibility(View.GONE);
			}
			// If every slot is zero nothing is sent, even if changes were made; for example,
			// clearing all fourteen fields gives this toast.
			if (wholeCount==0&&intNine==0&&intNineteen==0&&intTen==0&&intThirteen==0&&intTwelve==0&&intTwenty==0&&intTwentyOne==0&&intTwentyTwo==0&&
				    intEleven==0&&intEighteen==0&&intFourthteen==0&&intFiveteen==0&&intSeventeen==0&&intSixteen==0) {
				Tool.showToast(R.string.there_is_no_modifications_can_be_saved);
			}else if (!mIsChange) {
				Tool.showToast(R.string.there_is_no_modifications_can_be_saved);
			}else {
				mSavingDatas = datas;
				mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
				Control.getControl().getKpiReportService().setKPITrafficData(getActivity(), mSaveTrafficHandler, mStoreDetailInfo.getStoreId(), datas);
			}
		}
	}
		
	/**
	 * Empty text counts as 0, so "" gives 0 and "120" gives 120. Callers strip commas first.
	 */
	private int returnIntSave(String value){
		int intValue=0;
		if (value!=null&&!value.equals("")) {
			intValue=Integer.parseInt(value);
		}
		return intValue;
	}
	    
	    /**
	     * Exit prompt with three choices. Save clears mIsDate and mIsGoBlankRecord and sets
	     * mIsExist, so after success the handler either calls onBackPressed (mIsBack) or finishes.
	     * Don't save leaves the same way without saving, and cancel only closes the prompt.
	     */
	    public void initExistWindow(){
			mView.setAlpha((float)0.5);
			String tip=getResources().getString(R.string.save_change_before_exit);
			List<String> buttonName=new ArrayList<String>();
			buttonName.add(0,getResources().getString(R.string.user_profile_save));
			buttonName.add(1,getResources().getString(R.string.user_profile_not_save));
			buttonName.add(2,getResources().getString(R.string.quit_enterprise_cancel));
			List<OnClickListener> listener=new ArrayList<OnClickListener>();
			listener.add(0, new OnClickListener() {
				@Override
				public void onClick(View v) {
					mIsDate=false;
					mIsGoBlankRecord=false;
					mIsExist=true;
					saveData();					
				}
			});
			listener.add(1, new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mIsBack) {
						getActivity().onBackPressed();
					}else {
						getActivity().finish();
					}
					popupWindowExistDismiss();
				}
			});
			listener.add(2, new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindowExistDismiss();
				}
			});
			ReminderDialog remindDialog=new ReminderDialog(getActivity(), tip, buttonName, listener, metrics);
			popupWindowExist=remindDialog.initPopupView(getActivity());
			popupWindowExist.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					mView.setAlpha((float)1);
				}
			});
		}
		
		/**
		 * popupWindowExist must have been built by initExistWindow or saveDataWindow before this
		 * is called.
		 */
		public void popupWindowExistDismiss(){
			if (popupWindowExist.isShowing()) {
				popupWindowExist.dismiss();
				mView.setAlpha((float)1);
			}
		}
		
		/**
		 * Sets up year, month and day wheels inside v, starting from tvShowData's "y-m-d" text or
		 * from today when it is empty, with years 1900 to 2020 passed to AbWheelUtil. Confirming
		 * closes alertDialog, clamps a future day to the system date and applies the date as
		 * showDate does.
		 */
		public void initWheelDate(View v,final TextView tvShowData){
			TextView showDismiss=(TextView) v.findViewById(R.id.date_show_dismiss);
			Calendar c=Calendar.getInstance();
			int year=0,month=0,day=0;
			String tvText=tvShowData.getText().toString();
			int defaultY;
			int defaultM;
			int defaultD;
			if (tvText!=null&&!tvText.equals("")) {
				// Non-empty text must hold three "-"-separated integers.
				year=Integer.parseInt(tvText.split("-")[0]);
				month=Integer.parseInt(tvText.split("-")[1]);
				day=Integer.parseInt(tvText.split("-")[2]);
				defaultY=year;
				defaultM=month;
				defaultD=day;
			}else {
				year=c.get(Calendar.YEAR);
				month=c.get(Calendar.MONTH) + 1;
				day=c.get(Calendar.DAY_OF_MONTH);
				defaultY=year;
				defaultM=month;
				defaultD=day;
			}
			
			final AbWheelView mWheelViewY = (AbWheelView) v.findViewById(R.id.wheelViewDate1);
			final AbWheelView mWheelViewM = (AbWheelView) v.findViewById(R.id.wheelViewDate2);
			final AbWheelView mWheelViewD = (AbWheelView) v.findViewById(R.id.wheelViewDate3);
			mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
			mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
			mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
			// The host activity must be a KpiDataActivity.
			AbWheelUtil.initWheelDatePickerShowText((KpiDataActivity)getActivity(), tvShowData, mWheelViewY, mWheelViewM, mWheelViewD, defaultY, defaultM, defaultD, 1900, 2020, true);
			showDismiss.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					alertDialog.dismiss();
					//Get the year and month and day
					int y=mWheelViewY.getCurrentItem();
					String date_y = mWheelViewY.getAdapter().getItem(y);
					int m=mWheelViewM.getCurrentItem();
					String date_m = mWheelViewM.getAdapter().getItem(m);
					int d=mWheelViewD.getCurrentItem();
					String date_d = mWheelViewD.getAdapter().getItem(d);
					String strDateWheel=date_y+"-"+date_m+"-"+date_d;
					strDateWheel=AbStrUtil.dateTimeFormat(strDateWheel);
					// Separators removed so the chosen and system dates compare as integers; a
					// later choice falls back to the system date.
					String changeSelect=strDateWheel.replace("-", "");
					String dateSystem=Tool.getSystemDate().split(" ")[0];
					String systemDate=dateSystem.replace("-", "");				
					
					if (Integer.parseInt(changeSelect)>Integer.parseInt(systemDate)) {
						strDateWheel=dateSystem;
					}
					String currentDate=mTvDate.getText().toString();						
					double endDate=Control.getControl().getMaxDate();
					// A date that Tool.isCanEdit rejects changes nothing, though the dialog has
					// already closed.
					if (Tool.isCanEdit(strDateWheel, endDate)) {
						if (!currentDate.equals(strDateWheel)) {
							mTvDate.setText(strDateWheel);
							if (mKpiTrafficDatas!=null) {
								trafficAccordingDate(strDateWheel, mKpiTrafficDatas);
							}
							isShowWholday=false;
							judgeInnerDay(strDateWheel);
						}
						mIsDate=false;
					}
				}
				
			});
		}

		/**
		 * When an hour field loses focus, its int slot is updated from its text. The total is
		 * recomputed on every focus change, gaining as well as losing. For example, 12 at nine and
		 * 8 at ten with other slots zero show "20"; an all-zero total shows an empty field instead
		 * of "0".
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.kpi_daily_traffic_et_nine:
					intNine=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_ten:
					intTen=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_eleven:
					intEleven=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_twelve:
					intTwelve=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_thirteen:
					intThirteen=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_fourthteen:
					intFourthteen=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_fiveteen:
					intFiveteen=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_sixteen:
					intSixteen=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_seventeen:
					intSeventeen=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_eighteen:
					intEighteen=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_nineteen:
					intNineteen=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_twenty:
					intTwenty=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_twenty_one:
					intTwentyOne=returnIntEditText(v);
					break;
				case R.id.kpi_daily_traffic_et_twenty_two:
					intTwentyTwo=returnIntEditText(v);
					break;
				default:
					break;
				}
			}
			wholeCount=intNine+intNineteen+intEighteen+intEleven+intFiveteen+
                    intFourthteen+intSeventeen+intSixteen+intTen+intThirteen+
                    intTwelve+intTwenty+intTwentyOne+intTwentyTwo;
			if (wholeCount!=0) {
             mEtWholeDay.setText(""+decimalFormat.format(wholeCount));
			}else {
				mEtWholeDay.setText("");
			}
		}
		
		/**
		 * Strips commas before parsing; empty text gives 0.
		 */
		private int returnIntEditText(View v){
			int intValue=0;
			String editText=((EditText) v).getText().toString().replace(",", "");
			if (editText!=null&&!editText.equals("")) {
				intValue=Integer.parseInt(editText);
			}
			return intValue;
		}
		
		/**
		 * Mirrors of the fourteen hour fields, set when records load, when a field loses focus and
		 * when saving, and reset to 0 by initSalesRecord.
		 */
		private int wholeCount=0;                      //the total traffic of the day
		private int intNine=0,intNineteen=0;
		private int intTen=0,intEighteen=0;
		private int intEleven=0,intSeventeen=0;
		private int intTwelve=0,intSixteen=0;
		private int intThirteen=0,intFiveteen=0;
		private int intFourthteen=0,intTwenty=0,intTwentyOne=0;
		private int intTwentyTwo=0;
	    /**
	     * Entry fields for the hours 09 to 22, paired with the int slots above.
	     */
	    private EditText mEtNine,mEtNineteen;
	    private EditText mEtTen,mEtEighteen;
		private EditText mEtEleven,mEtSeventeen;
		private EditText mEtTwelve,mEtSixteen;
		private EditText mEtThirteen,mEtFiveteen;
		private EditText mEtFourthteen,mEtTwenty,mEtTwentyOne,mEtTwentyTwo;
	
	    /**
	     * Resets the form to a blank hourly entry for the shown date. Setting the mode text fires
	     * the mode watcher, which runs judgeInnerDay on mTvDate, so callers set the date first.
	     * mIsChange is cleared last because the setText("") calls fire MyTextWacther.
	     */
	    private void initSalesRecord(){
	    	mIsClickable=true;
	    	addAction();
	    	mModeType.setText(R.string.record_by_hour);
	    	wholeCount=0;
	    	intNine=0;
	    	intNineteen=0;
	    	intEleven=0;
	    	intEighteen=0;
	    	intFiveteen=0;
	    	intFourthteen=0;
	    	intTen=0;
	    	intTwentyTwo=0;
	    	intTwenty=0;
	    	intTwentyOne=0;
	    	intTwelve=0;
	    	intThirteen=0;
	    	intSixteen=0;
	    	intSeventeen=0;
	    	mEtWholeDay.setEnabled(false);
	    	mEtWholeDay.setText("");
	    	mEtNine.setText("");
	    	mEtNineteen.setText("");
	    	mEtTen.setText("");
	    	mEtTwelve.setText("");
	    	mEtThirteen.setText("");
	    	mEtTwenty.setText("");
	    	mEtTwentyOne.setText("");
	    	mEtTwentyTwo.setText("");
	    	mEtSeventeen.setText("");
	    	mEtSixteen.setText("");
	    	mEtEleven.setText("");
	    	mEtEighteen.setText("");
	    	mEtFourthteen.setText("");
	    	mEtFiveteen.setText("");
	    	mIsChange=false;
		}
	    
	    /**
	     * Tool.isCanEdit compares the date with Control's max date. A rejected date disables all
	     * fifteen fields. An accepted date enables the fourteen hour fields, and the whole-day
	     * field only when isShowWholday is set.
	     */
	    private void judgeInnerDay(String strDate){
	    	  double endDate=Control.getControl().getMaxDate();
	  		if (!Tool.isCanEdit(strDate, endDate)) {
	  			mEtWholeDay.setEnabled(false);
	  			mEtNine.setEnabled(false);
	  			mEtTen.setEnabled(false);
	  			mEtEleven.setEnabled(false);
	  			mEtTwelve.setEnabled(false);
	  			mEtThirteen.setEnabled(false);
	  			mEtFourthteen.setEnabled(false);
	  			mEtFiveteen.setEnabled(false);
	  			mEtSixteen.setEnabled(false);
	  			mEtSeventeen.setEnabled(false);
	  			mEtEighteen.setEnabled(false);
	  			mEtNineteen.setEnabled(false);
	  			mEtTwenty.setEnabled(false);
	  			mEtTwentyOne.setEnabled(false);
	  			mEtTwentyTwo.setEnabled(false);
			}else{
				if (isShowWholday) {
					mEtWholeDay.setEnabled(true);
				}else {
	    		    mEtWholeDay.setEnabled(false);
				}
	    		mEtNine.setEnabled(true);
	  			mEtTen.setEnabled(true);
	  			mEtEleven.setEnabled(true);
	  			mEtTwelve.setEnabled(true);
	  			mEtThirteen.setEnabled(true);
	  			mEtFourthteen.setEnabled(true);
	  			mEtFiveteen.setEnabled(true);
	  			mEtSixteen.setEnabled(true);
	  			mEtSeventeen.setEnabled(true);
	  			mEtEighteen.setEnabled(true);
	  			mEtNineteen.setEnabled(true);
	  			mEtTwenty.setEnabled(true);
	  			mEtTwentyOne.setEnabled(true);
	  			mEtTwentyTwo.setEnabled(true); 
			}
	    }
	    
	    /**
	     * Requests focus on each field in turn. Each move fires onFocusChange for the field left,
	     * which refreshes its slot and the total.
	     */
	    private void initRequestFocus(){
	    	mEtWholeDay.requestFocus();
	    	mEtNine.requestFocus();
			mEtTen.requestFocus();
			mEtEleven.requestFocus();
			mEtTwelve.requestFocus();
			mEtThirteen.requestFocus();
			mEtFourthteen.requestFocus();
			mEtFiveteen.requestFocus();
		 	mEtSixteen.requestFocus();
		 	mEtSeventeen.requestFocus();
		 	mEtEighteen.requestFocus();
		 	mEtNineteen.requestFocus();
		 	mEtTwenty.requestFocus();
		 	mEtTwentyOne.requestFocus();
		 	mEtTwentyTwo.requestFocus();
	    }
	    
	    /**
	     * Receives the service reply on the thread that created the Handler and closes the
	     * progress dialog for every message. what 1 carries isSuccess; 2 shows a generic failure;
	     * 3 shows errorDesc from the bundle.
	     */
	    private Handler mSaveTrafficHandler=new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    		BaseHelper.closeProgress(mProgress);
	    		Bundle bundle=msg.getData();
	    		// Text shown when a what-1 reply reports isSuccess false.
	    		String isFailed= bundle.getString("response", "");
	    		switch (msg.what) {
				case 1:
					 boolean success=bundle.getBoolean("isSuccess", false);
					 if (success) {
						 mIsChange=false;
						 mRedTag.setVisibility(View.GONE);
						 // Merged before the follow-ups, so showDate and searchEmptyDate see the
						 // just-saved date as having records.
						 keepSavedData();
						 // Follow-ups are checked in this order: reopen the picker, jump to an
						 // empty day, go back, and otherwise finish. A plain save tap has mIsExist
						 // false and only gets a toast.
						 if (mIsExist) {
							 if (mIsDate) {
								popupWindowDateDismiss();
								showDate();
							}else if (mIsGoBlankRecord) {
								mIsGoBlankRecord=false;
								popupWindowExistDismiss();
								String currentDate=mTvDate.getText().toString();
								String dateEmpty=searchEmptyDate(currentDate);
								mTvDate.setText(dateEmpty);
								initSalesRecord();
							} else if(mIsBack){
							    popupWindowExistDismiss();
								getActivity().onBackPressed();
							}else{
								 popupWindowExistDismiss();
								 getActivity().finish();
							 }
						 }else{
						     Tool.showToast(R.string.submit_success);
						 }
					}else{
						Tool.showToast(isFailed);
					}
					break;
				case 2:
					 Tool.showToast(R.string.submit_failure);
					break;
				case 3:
					 String errorDesc=bundle.getString("errorDesc", "");
					 Tool.showToast(errorDesc);
					break;
				}
	    	}
	    };
	    
	    
	    /** Replaces the records of the saved date in mKpiTrafficDatas with the records just saved. */
	    private void keepSavedData() {
	    	// Every record in a batch carries the same date part, so the first one decides which
	    	// old records are dropped. A batch sent by saveData holds one or fourteen records.
	    	String date=mSavingDatas[0].getDate().split(" ")[0];
	    	List<KPITrafficData> merged=new ArrayList<KPITrafficData>();
	    	// Records of other dates keep their order; a null array is treated as empty.
	    	for (int i = 0; mKpiTrafficDatas!=null&&i < mKpiTrafficDatas.length; i++) {
	    		if (!mKpiTrafficDatas[i].getDate().split(" ")[0].equals(date)) {
	    			merged.add(mKpiTrafficDatas[i]);
	    		}
	    	}
	    	for (KPITrafficData data : mSavingDatas) {
	    		// Loads match hourly slots by a zero-padded hour.
	    		data.setDate(data.getDate().replace(" 9:00", " 09:00"));
	    		merged.add(data);
	    	}
	    	mKpiTrafficDatas=merged.toArray(new KPITrafficData[merged.size()]);
	    }

	    /**
	     * Any change to a watched field, typed or set from code, sets the dirty flag and shows the
	     * red tag. Only code elsewhere clears them.
	     */
	    class MyTextWacther implements TextWatcher{
			@Override
			public void afterTextChanged(Editable s) {
				if (!mIsChange) {
					mIsChange=true;
					mRedTag.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}	
	    }
	    
	    /**
	     * Collects every record whose full date-time string contains the given text as a
	     * substring.
	     */
	    private List<KPITrafficData> searchDataByDate(String date){
		    List<KPITrafficData> listKpiTraffic=new LinkedList<KPITrafficData>();
			KPITrafficData[] datas=mKpiTrafficDatas;
			for (KPITrafficData data : datas) {
				if (data.getDate().contains(date)) {
					listKpiTraffic.add(data);
				}
			}
			return listKpiTraffic;
		}
	    
	    /**
	     * Dirty flag: set by MyTextWacther, cleared after loading, resetting or a successful save.
	     * It gates the save prompts and the mode picker.
	     */
	    private boolean mIsChange;
	    
	    /**
	     * Walks back a day at a time with TimeHelp.changeDay until no record contains the
	     * candidate date. If summitDate has no records, the walk still starts from the day before,
	     * so the result is always earlier than summitDate. For example, with records on D and D-1
	     * only, D gives D-2; with no records at all, D gives D-1.
	     */
	    public String searchEmptyDate(String summitDate){
		  String dateSalesKpis="";
		  String adjustDate=summitDate;
		  boolean bIfEmty=false;//whether the given date already has data
		  // The scan restarts each time the candidate moves back a day, so the result does not
		  // depend on record order.
		  for (int i = 0; mKpiTrafficDatas!=null&&i < mKpiTrafficDatas.length; i++) {
		   dateSalesKpis=mKpiTrafficDatas[i].getDate();
		   if (dateSalesKpis.contains(adjustDate)) {
		    bIfEmty=true;
		    adjustDate=TimeHelp.changeDay(adjustDate, -1);
		    // i becomes 0 after the loop's increment, so the scan starts again for the new
		    // candidate.
		    i=-1;
		   }
		  }
		  // summitDate itself had no records, so the search starts from the previous day.
		  if (!bIfEmty) {
		   adjustDate=TimeHelp.changeDay(adjustDate, -1);
		   for (int i = 0; mKpiTrafficDatas!=null&&i < mKpiTrafficDatas.length; i++) {
		    dateSalesKpis=mKpiTrafficDatas[i].getDate();
		    if (dateSalesKpis.contains(adjustDate)) {
		     adjustDate=TimeHelp.changeDay(adjustDate, -1);
		     i=-1;
		    }
		   }
		  }
		  return adjustDate;
		 }
}
