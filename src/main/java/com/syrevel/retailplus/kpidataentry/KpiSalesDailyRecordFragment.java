/*
 * Lets a user enter one day's sales figures (transaction count, items sold, amount), either per
 * hourly slot from 9 to 22 or as one whole-day total. Creation looks up the views, fills the form
 * from the records given to the constructor, then installs listeners; a shared text watcher flags
 * unsaved edits except while a load is running. Hourly values are held both as field text and as
 * int fields, which blur, load and save keep in step, and allCount sums the ints into the
 * whole-day fields. Saving posts records to the KPI report service; its handler merges them into
 * the local record array and then carries out whatever navigation the pending flags request.
 */
package com.syrevel.retailplus.kpidataentry;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.syrevel.bo.entitys.kpi.KPISaleData;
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
import java.util.List;

/**
 * The fragment is itself the focus listener for every hourly field, so onFocusChange receives
 * their blur events; findView, initData and addAction implement ActivityInterface and are driven
 * by onCreateView.
 */
public class KpiSalesDailyRecordFragment extends Fragment implements
		ActivityInterface, OnFocusChangeListener {
	/**
	 * Root of the inflated layout; the popups dim it to half opacity while they are open and
	 * restore full opacity when they are dismissed.
	 */
	private View mView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.kpi_sales_daily_traffic_record,
				container, false);
		// Screen metrics are measured once here and handed to HelpDialog and ReminderDialog
		// whenever their popups are built.
		metrics  = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The order matters: initData writes into the views findView looks up and sets
		// mIsClickable, which addAction reads to decide whether the mode chooser is clickable.
		// Because the text watchers are added only in addAction, the values initData loads do not
		// mark the form as changed.
		findView();
		initData();
		addAction();
		return mView;
	}

	private TextView mTvDate;
	private TextView mTvLine;
	private TextView mTvEmptyDay;
	/**
	 * After addAction its text, not a separate flag, drives the mode: the mode watcher sets
	 * isByDay, the whole-day field states and the hourly area's visibility from whichever label
	 * the text holds.
	 */
	private EditText mModeType;// 记录方式:By Hour/By Day方法
	private ScrollView mSlvShow;
	/**
	 * mIntOldTxnQty, mIntOldQty and mIntOldAmount hold the slot sums up to the hour before the
	 * current one, captured when the input-by-day screen is opened; setInputData subtracts them
	 * from the totals that come back.
	 */
	private int mIntOldTxnQty;// 修改了现在的TxnQty的数据
	private int mIntOldQty;// 修改了现在的QTY的数据
	private int mIntOldAmount;// 修改了现在的Amount的数据
	private ImageView mSaveData;
	private ImageView mIgExist;// 退出
	private ImageView mIvHelp;// 帮助

	/**
	 * Unsaved-changes marker: the text watcher shows it on the first edit and hides it during
	 * loads, and a successful save hides it too.
	 */
	private View mRedTag;

	/********************* 根据小时记录的 start *****************************/

	private EditText mSalesTxnQtyWholeDay;// 全天的交易数值
	/**
	 * The three whole-day fields are disabled in by-hour mode, where allCount fills them with the
	 * sums of the hourly slots, and editable in by-day mode, where saveData sends their values as
	 * the single record.
	 */
	private EditText mSalesQtyWholeDay;// 全天的销售数量
	private EditText mSalesAmountWholeDay;// 全天的销售金额
	/**
	 * Hourly inputs, fourteen per measure for the slots 9 to 22; the slot for hour H covers H to
	 * H+1, and each field name spells out H.
	 */
	private EditText mSalesTxnQtyNine;
	private EditText mSalesTxnQtyTen;
	private EditText mSalesTxnQtyNineteen;
	private EditText mSalesTxnQtyThirteen;
	private EditText mSalesTxnQtyTwelve;
	private EditText mSalesTxnQtyTwenty;
	private EditText mSalesTxnQtyTwentyOne;
	private EditText mSalesTxnQtyTwentyTwo;
	private EditText mSalesTxnQtyFiveteen;
	private EditText mSalesTxnQtyFourthteen;
	private EditText mSalesTxnQtySixteen;
	private EditText mSalesTxnQtySeventeen;
	private EditText mSalesTxnQtyEighteen;
	private EditText mSalesTxnQtyEleven;

	/**
	 * Sales-quantity inputs for the same fourteen slots; returnCurrentQty reads their texts and
	 * onFocusChange copies them into the qty ints.
	 */
	private EditText mSalesQtyNine;
	private EditText mSalesQtyNineteen;
	private EditText mSalesQtyTen;
	private EditText mSalesQtyThirteen;
	private EditText mSalesQtyTwelve;
	private EditText mSalesQtyTwenty;
	private EditText mSalesQtyTwentyOne;
	private EditText mSalesQtyTwentyTwo;
	private EditText mSalesQtySeventeen;
	private EditText mSalesQtySixteen;
	private EditText mSalesQtyFiveteen;
	private EditText mSalesQtyFourthteen;
	private EditText mSalesQtyEleven;
	private EditText mSalesQtyEighteen;

	/**
	 * Amount inputs for the same slots; amounts are handled as whole numbers in int fields, like
	 * the counts.
	 */
	private EditText mSalesAmountNine;
	private EditText mSalesAmountNineteen;
	private EditText mSalesAmountTen;
	private EditText mSalesAmountThirteen;
	private EditText mSalesAmountTwelve;
	private EditText mSalesAmountTwenty;
	private EditText mSalesAmountTwentyOne;
	private EditText mSalesAmountTwentyTwo;
	private EditText mSalesAmountSeventeen;
	private EditText mSalesAmountSixteen;
	private EditText mSalesAmountFiveteen;
	private EditText mSalesAmountFourthteen;
	private EditText mSalesAmountEleven;
	private EditText mSalesAmountEighteen;
	/**
	 * Link to the input-by-day screen; it is shown in by-hour mode for a date that passes
	 * Tool.isCanEdit with 1.0 and hidden otherwise.
	 */
	private TextView mTvIbd;//输入按天销售的数据

	/********************* 根据小时记录的 end ********************************/

	// 根据小时输入的数值(交易数量、销售数量、销售金额)
	private int intTxnNine;
	/**
	 * These int fields mirror the hourly field texts. They change on blur, on load, in
	 * setInputData and at save; allCount sums these ints, not the texts, so a value typed but not
	 * yet blurred is missing from the totals until one of those happens.
	 */
	private int intQtyNine;
	private int intAmountNine;

	private int intTxnTen;
	private int intQtyTen;
	private int intAmountTen;

	private int intTxnEleven;
	private int intQtyEleven;
	private int intAmountEleven;

	private int intTxnTwelve;
	private int intQtyTwelve;
	private int intAmountTwelve;

	private int intTxnThirteen;
	private int intQtyThirteen;
	private int intAmountThirteen;

	private int intTxnFourthteen;
	private int intQtyFourthteen;
	private int intAmountFourthteen;

	private int intTxnFiveteen;
	private int intQtyFiveteen;
	private int intAmountFiveteen;

	private int intTxnSixteen;
	private int intQtySixteen;
	private int intAmountSixteen;

	private int intTxnSeventeen;
	private int intQtySeventeen;
	private int intAmountSeventeen;

	private int intTxnEighteen;
	private int intQtyEighteen;
	private int intAmountEighteen = 0;

	private int intTxnNineteen;
	private int intQtyNineteen;
	private int intAmountNineteen;

	private int intTxnTwenty;
	private int intQtyTwenty;
	private int intAmountTwenty;

	private int intTxnTwentyOne;
	private int intQtyTwentyOne;
	private int intAmountTwentyOne;

	private int intTxnTwentyTwo;
	private int intQtyTwentyTwo;
	private int intAmountTwentyTwo;

	/**
	 * Must exist before allCount, setInputData or any load runs, since they all format through it;
	 * initData assigns it before anything else.
	 */
	private DecimalFormat decimalFormat;

	/**
	 * wholeQtyCount, wholeTxnCount and wholeAmountCount hold the latest sums from allCount and are
	 * reset to zero by initKpiSalesRecord.
	 */
	private int wholeQtyCount;//每小时销售数量总和

	private int wholeTxnCount;//每小时交易数量总和
	private int wholeAmountCount = 0;//每小时销售金额总和
	private boolean isShowWholday = false;
	/**
	 * Set by the shared text watcher on the first edit, cleared by a successful save and by
	 * initKpiSalesRecord. While it is false saveData only toasts; while it is true the date,
	 * empty-day and exit actions ask whether to save first.
	 */
	private boolean mIsChange = false;//判断是否更新数据
	
	/**
	 * Supplies the store id for saving; when it is null saveData shows the failure toast instead
	 * of sending anything.
	 */
	private StoreDetailInfo mStoreDetailInfo;
	/**
	 * Once addAction has run it follows the mode text through the mode watcher; saveData uses it
	 * to choose between one whole-day record and fourteen hourly ones.
	 */
	private boolean isByDay;//根据当前的 Mode显示当前是以小时还是天数为单位进行记录
	/**
	 * mIsExist, mIsDate, mIsGoBlankRecord and mIsBack are set by the popup buttons before saveData
	 * and read by the save handler to decide what to do after a successful save.
	 */
	private boolean mIsDate;
	private boolean mIsExist;
	private boolean mIsBack;//true代表back键
	/**
	 * True once initData has found a record for postDate; if it stays false initData sets up an
	 * empty by-hour form.
	 */
	private boolean mIsEnter;
	/**
	 * Date passed in at construction; it is compared for equality with the part of each record's
	 * date before the first space, so both must use the same format.
	 */
	private String postDate;
	private DisplayMetrics metrics;
	private boolean mIsGoBlankRecord;
	/**
	 * While true, the text watcher treats every text change as a load: it clears mIsChange and
	 * hides the red marker instead of marking an edit.
	 */
	private boolean mIsSetDataByChangeDate;//当根据改变时间设置数据
	private Dialog alertDialog;
	private ProgressDialog mProgress;
	/**
	 * popupWindowClear, popupWindowDate and popupWindowExist stay null until their init method
	 * builds them, and the dismiss helpers expect the matching builder to have run;
	 * popupWindowExist is built by both saveDataWindow and initExistWindow, and the later build is
	 * the one held.
	 */
	private PopupWindow popupWindowClear;
	private PopupWindow popupWindowDate;
	private PopupWindow popupWindowExist;
	/**
	 * Looks up every view from mView, so it has to run after inflation and before any other method
	 * touches a view field.
	 */
	@Override
	public void findView() {
		mTvDate = (TextView) mView.findViewById(R.id.tv_kpi_sales_record_date);
		mTvLine = (TextView) mView.findViewById(R.id.kpi_daily_sales_record_show_line);
		mTvEmptyDay = (TextView) mView.findViewById(R.id.kpi_sales_previous_empty_day);
		mModeType = (EditText) mView.findViewById(R.id.et_kpi_daily_sales_record_mode);
		mSlvShow = (ScrollView) mView.findViewById(R.id.kpi_daily_sales_record_show_slv);

		mSaveData = (ImageView) mView.findViewById(R.id.kpi_sales_daily_traffic_save_data);
		mIgExist = (ImageView) mView.findViewById(R.id.kpi_sales_daily_traffic_to_exist);
		mIvHelp = (ImageView) mView.findViewById(R.id.kpi_sales_daily_traffic_record_iv_help);
		// The help button is hidden when ConstantNet.isJapanVersion() returns true and shown
		// otherwise.
		if (ConstantNet.isJapanVersion()) {
			mIvHelp.setVisibility(View.GONE);
		}else{
			mIvHelp.setVisibility(View.VISIBLE);
		}
		mRedTag = mView.findViewById(R.id.kpi_sales_daily_traffic_record_show_red_tag);

		// 全天录入的数据(交易数量、销售数量、销售金额)
		// 交易数量
		mSalesTxnQtyWholeDay = (EditText)mView.findViewById(R.id.sales_txn_qty_whole_day);
		// 销售数量
		mSalesQtyWholeDay =(EditText) mView.findViewById(R.id.sales_sales_qty_whole_day);
		// 销售金额
		mSalesAmountWholeDay = (EditText) mView.findViewById(R.id.sales_sales_amount_whole_day);

		// 每小时的交易数量
		mSalesTxnQtyNine = (EditText) mView.findViewById(R.id.sales_txn_qty_nine);
		mSalesTxnQtyTen = (EditText) mView.findViewById(R.id.sales_txn_qty_ten);
		mSalesTxnQtyNineteen = (EditText) mView.findViewById(R.id.sales_txn_qty_nineteen);
		mSalesTxnQtyThirteen = (EditText) mView.findViewById(R.id.sales_txn_qty_thirteen);
		mSalesTxnQtyTwelve = (EditText) mView.findViewById(R.id.sales_txn_qty_twelve);
		mSalesTxnQtyTwenty = (EditText) mView.findViewById(R.id.sales_txn_qty_twenty);
		mSalesTxnQtyTwentyOne = (EditText) mView.findViewById(R.id.sales_txn_qty_twenty_one);
		mSalesTxnQtyTwentyTwo = (EditText) mView.findViewById(R.id.sales_txn_qty_twenty_two);
		mSalesTxnQtyFiveteen = (EditText) mView.findViewById(R.id.sales_txn_qty_fiveteen);
		mSalesTxnQtyFourthteen = (EditText) mView.findViewById(R.id.sales_txn_qty_fourthteen);
		mSalesTxnQtySixteen = (EditText) mView.findViewById(R.id.sales_txn_qty_sixteen);
		mSalesTxnQtySeventeen = (EditText) mView.findViewById(R.id.sales_txn_qty_seventeen);
		mSalesTxnQtyEighteen = (EditText) mView.findViewById(R.id.sales_txn_qty_eighteen);
		mSalesTxnQtyEleven = (EditText) mView.findViewById(R.id.sales_txn_qty_eleven);
		// 每小时的销售数量
		mSalesQtyNine = (EditText) mView.findViewById(R.id.sales_sales_qty_nine);
		mSalesQtyNineteen = (EditText) mView.findViewById(R.id.sales_sales_qty_nineteen);
		mSalesQtyTen = (EditText) mView.findViewById(R.id.sales_sales_qty_ten);
		mSalesQtyThirteen = (EditText) mView.findViewById(R.id.sales_sales_qty_thirteen);
		mSalesQtyTwelve = (EditText) mView.findViewById(R.id.sales_sales_qty_twelve);
		mSalesQtyTwenty = (EditText) mView.findViewById(R.id.sales_sales_qty_twenty);
		mSalesQtyTwentyOne = (EditText) mView.findViewById(R.id.sales_sales_qty_twenty_one);
		mSalesQtyTwentyTwo = (EditText) mView.findViewById(R.id.sales_sales_qty_twenty_two);
		mSalesQtySeventeen = (EditText) mView.findViewById(R.id.sales_sales_qty_seventeen);
		mSalesQtySixteen = (EditText) mView.findViewById(R.id.sales_sales_qty_sixteen);
		mSalesQtyFiveteen = (EditText) mView.findViewById(R.id.sales_sales_qty_fiveteen);
		mSalesQtyFourthteen = (EditText) mView.findViewById(R.id.sales_sales_qty_fourthteen);
		mSalesQtyEleven = (EditText) mView.findViewById(R.id.sales_sales_qty_eleven);
		mSalesQtyEighteen = (EditText) mView.findViewById(R.id.sales_sales_qty_eighteen);
		// 每小时的销售金额
		mSalesAmountNine = (EditText) mView.findViewById(R.id.sales_sales_amount_nine);
		mSalesAmountNineteen = (EditText) mView.findViewById(R.id.sales_sales_amount_nineteen);
		mSalesAmountTen = (EditText) mView.findViewById(R.id.sales_sales_amount_ten);
		mSalesAmountThirteen = (EditText) mView.findViewById(R.id.sales_sales_amount_thirteen);
		mSalesAmountTwelve = (EditText) mView.findViewById(R.id.sales_sales_amount_twelve);
		mSalesAmountTwenty = (EditText) mView.findViewById(R.id.sales_sales_amount_twenty);
		mSalesAmountTwentyOne = (EditText) mView.findViewById(R.id.sales_sales_amount_twenty_one);
		mSalesAmountTwentyTwo = (EditText) mView.findViewById(R.id.sales_sales_amount_twenty_two);
		mSalesAmountSeventeen = (EditText) mView.findViewById(R.id.sales_sales_amount_seventeen);
		mSalesAmountSixteen = (EditText) mView.findViewById(R.id.sales_sales_amount_sixteen);
		mSalesAmountFiveteen = (EditText) mView.findViewById(R.id.sales_sales_amount_fiveteen);
		mSalesAmountFourthteen = (EditText) mView.findViewById(R.id.sales_sales_amount_fourthteen);
		mSalesAmountEleven = (EditText) mView.findViewById(R.id.sales_sales_amount_eleven);
		mSalesAmountEighteen = (EditText) mView.findViewById(R.id.sales_sales_amount_eighteen);
		//交易数量每小时输入数量不能超过9位
		mSalesTxnQtyWholeDay.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		// Nine characters at most keep a digit-only value at or below 999,999,999, which fits in
		// an int (maximum 2,147,483,647), so Integer.parseInt in returnIntEditText and
		// returnIntSave can read it; setFilters replaces whatever filters the view had before.
		mSalesTxnQtyFourthteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    }); 
		mSalesTxnQtyFiveteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtyEleven.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtyEighteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtySixteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtySeventeen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtyTwelve.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtyTwentyOne.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtyTwenty.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtyTwentyTwo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtyTen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtyThirteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtyNineteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesTxnQtyNine.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		//销售数量每小时输入数量不能超过9位
		mSalesQtyNine.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtyNineteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtyTen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtyTwentyTwo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtyTwenty.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtyTwentyOne.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtyThirteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtyTwelve.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtyEighteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtyEleven.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtyFiveteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtyFourthteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtySixteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesQtySeventeen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		//销售金额每小时输入数量不能超过9位
		mSalesAmountEighteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountEleven.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountNineteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountNine.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountFiveteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountFourthteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountSeventeen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountSixteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountTwenty.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountTwentyOne.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountTwelve.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountTwentyTwo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountTen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
		mSalesAmountThirteen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)//最大输入长度  
	    });  
	// Looked up last; addAction gives it the click that opens the input-by-day screen.
	mTvIbd = (TextView) mView.findViewById(R.id.kpi_sales_daily_traffic_record_tv_ibd);//输入按天销售的数据
	}

	/**
	 * Fills the form for postDate from the records passed to the constructor. With no date, it
	 * shows today with an empty by-hour form. It also decides mIsClickable: a date that already
	 * has records cannot switch mode. decimalFormat writes plain digits with no grouping,
	 * e.g. 1234567 stays "1234567", so loaded values fit the length filters and parse in any
	 * locale.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		//前一个空日子按钮的背景
		mTvEmptyDay.setBackgroundResource(R.drawable.input_selt_top_right_star_green);
		//格式化金额、数量等
		decimalFormat = new DecimalFormat("#");
		// 判断这个时间点是否有数据了
		if (postDate != null && !postDate.equals("")) {
			// Every record is checked, so a by-hour day with several hourly records fills one slot
			// per matching record; the date part is the text before the first space.
			for (int i = 0; i < kpiSalesDatas.length; i++) {
				String date = kpiSalesDatas[i].getDate().split(" ")[0];
				if (date.equals(postDate)) {
					//已有数据时不能切换记录方式
					mIsClickable = false;
					// Marks that postDate has data, which skips the empty-form setup after the
					// loop.
					mIsEnter = true;
					mTvDate.setText(postDate);
					if (kpiSalesDatas[i].getKPIMode()== 0) {
						// A by-hour record whose three values are all zero is skipped, so its slot
						// stays empty and it does not set the mode.
						if (kpiSalesDatas[i].getAmount() != 0 || kpiSalesDatas[i].getTraQty() != 0 || kpiSalesDatas[i].getProQty() != 0) {
							isByDay = false;
							// The mode watcher is installed later by addAction, so initData
							// disables the whole-day fields and shows the hourly area itself
							// rather than through the watcher.
							mSalesTxnQtyWholeDay.setEnabled(false);
							mSalesQtyWholeDay.setEnabled(false);
							mSalesAmountWholeDay.setEnabled(false);
							mModeType.setText(R.string.record_by_hour);
							mTvLine.setVisibility(View.VISIBLE);
							mSlvShow.setVisibility(View.VISIBLE);
							// The hour is the text between the space and the first colon, e.g. a
							// date ending in " 14:00" gives "14". Only the two-digit strings "09"
							// to "22" match a slot; any other hour matches no branch and the
							// record is not shown.
							String time = kpiSalesDatas[i].getDate().split(" ")[1].split(":")[0];
							if (time.equals("09")) {
								intAmountNine = kpiSalesDatas[i].getAmount();
								intQtyNine = kpiSalesDatas[i].getProQty();
								intTxnNine = kpiSalesDatas[i].getTraQty();
								mSalesAmountNine.setText(""
										+ decimalFormat.format(intAmountNine));
								mSalesQtyNine.setText(""
										+ decimalFormat.format(intQtyNine));
								mSalesTxnQtyNine.setText(""
										+ decimalFormat.format(intTxnNine));
							} else if (time.equals("10")) {
								intAmountTen = kpiSalesDatas[i].getAmount();
								intQtyTen = kpiSalesDatas[i].getProQty();
								intTxnTen = kpiSalesDatas[i].getTraQty();
								mSalesAmountTen.setText(""
										+ decimalFormat.format(intAmountTen));
								mSalesQtyTen.setText(""
										+ decimalFormat.format(intQtyTen));
								mSalesTxnQtyTen.setText(""
										+ decimalFormat.format(intTxnTen));
							} else if (time.equals("11")) {
								intAmountEleven = kpiSalesDatas[i].getAmount();
								intQtyEleven = kpiSalesDatas[i].getProQty();
								intTxnEleven = kpiSalesDatas[i].getTraQty();
								mSalesAmountEleven.setText(""
										+ decimalFormat.format(intAmountEleven));
								mSalesQtyEleven.setText(""
										+ decimalFormat.format(intQtyEleven));
								mSalesTxnQtyEleven.setText(""
										+ decimalFormat.format(intTxnEleven));
							} else if (time.equals("12")) {
								intAmountTwelve = kpiSalesDatas[i].getAmount();
								intQtyTwelve = kpiSalesDatas[i].getProQty();
								intTxnTwelve = kpiSalesDatas[i].getTraQty();
								mSalesAmountTwelve.setText(""
										+ decimalFormat.format(intAmountTwelve));
								mSalesQtyTwelve.setText(""
										+ decimalFormat.format(intQtyTwelve));
								mSalesTxnQtyTwelve.setText(""
										+ decimalFormat.format(intTxnTwelve));
							} else if (time.equals("13")) {
								intAmountThirteen = kpiSalesDatas[i].getAmount();
								intQtyThirteen = kpiSalesDatas[i].getProQty();
								intTxnThirteen = kpiSalesDatas[i].getTraQty();
								mSalesAmountThirteen.setText(""
										+ decimalFormat.format(intAmountThirteen));
								mSalesQtyThirteen.setText(""
										+ decimalFormat.format(intQtyThirteen));
								mSalesTxnQtyThirteen.setText(""
										+ decimalFormat.format(intTxnThirteen));
							} else if (time.equals("14")) {
								intAmountFourthteen = kpiSalesDatas[i].getAmount();
								intQtyFourthteen = kpiSalesDatas[i].getProQty();
								intTxnFourthteen = kpiSalesDatas[i].getTraQty();
								mSalesAmountFourthteen.setText(""
										+ decimalFormat.format(intAmountFourthteen));
								mSalesQtyFourthteen.setText(""
										+ decimalFormat.format(intQtyFourthteen));
								mSalesTxnQtyFourthteen.setText(""
										+ decimalFormat.format(intTxnFourthteen));
							} else if (time.equals("15")) {
								intAmountFiveteen = kpiSalesDatas[i].getAmount();
								intQtyFiveteen = kpiSalesDatas[i].getProQty();
								intTxnFiveteen = kpiSalesDatas[i].getTraQty();
								mSalesAmountFiveteen.setText(""
										+ decimalFormat.format(intAmountFiveteen));
								mSalesQtyFiveteen.setText(""
										+ decimalFormat.format(intQtyFiveteen));
								mSalesTxnQtyFiveteen.setText(""
										+ decimalFormat.format(intTxnFiveteen));
							} else if (time.equals("16")) {
								intAmountSixteen = kpiSalesDatas[i].getAmount();
								intQtySixteen = kpiSalesDatas[i].getProQty();
								intTxnSixteen = kpiSalesDatas[i].getTraQty();
								mSalesAmountSixteen.setText(""
										+ decimalFormat.format(intAmountSixteen));
								mSalesQtySixteen.setText(""
										+ decimalFormat.format(intQtySixteen));
								mSalesTxnQtySixteen.setText(""
										+ decimalFormat.format(intTxnSixteen));
							} else if (time.equals("17")) {
								intAmountSeventeen = kpiSalesDatas[i].getAmount();
								intQtySeventeen = kpiSalesDatas[i].getProQty();
								intTxnSeventeen = kpiSalesDatas[i].getTraQty();
								mSalesAmountSeventeen.setText(""
										+ decimalFormat.format(intAmountSeventeen));
								mSalesQtySeventeen.setText(""
										+ decimalFormat.format(intQtySeventeen));
								mSalesTxnQtySeventeen.setText(""
										+ decimalFormat.format(intTxnSeventeen));
							} else if (time.equals("18")) {
								intAmountEighteen = kpiSalesDatas[i].getAmount();
								intQtyEighteen = kpiSalesDatas[i].getProQty();
								intTxnEighteen = kpiSalesDatas[i].getTraQty();
								mSalesAmountEighteen.setText(""
										+ decimalFormat.format(intAmountEighteen));
								mSalesQtyEighteen.setText(""
										+ decimalFormat.format(intQtyEighteen));
								mSalesTxnQtyEighteen.setText(""
										+ decimalFormat.format(intTxnEighteen));
							} else if (time.equals("19")) {
								intAmountNineteen = kpiSalesDatas[i].getAmount();
								intQtyNineteen = kpiSalesDatas[i].getProQty();
								intTxnNineteen = kpiSalesDatas[i].getTraQty();
								mSalesAmountNineteen.setText(""
										+ decimalFormat.format(intAmountNineteen));
								mSalesQtyNineteen.setText(""
										+ decimalFormat.format(intQtyNineteen));
								mSalesTxnQtyNineteen.setText(""
										+ decimalFormat.format(intTxnNineteen));
							} else if (time.equals("20")) {
								intAmountTwenty = kpiSalesDatas[i].getAmount();
								intQtyTwenty = kpiSalesDatas[i].getProQty();
								intTxnTwenty = kpiSalesDatas[i].getTraQty();
								mSalesAmountTwenty.setText(""
										+ decimalFormat.format(intAmountTwenty));
								mSalesQtyTwenty.setText(""
										+ decimalFormat.format(intQtyTwenty));
								mSalesTxnQtyTwenty.setText(""
										+ decimalFormat.format(intTxnTwenty));
							} else if (time.equals("21")) {
								intAmountTwentyOne = kpiSalesDatas[i].getAmount();
								intQtyTwentyOne = kpiSalesDatas[i].getProQty();
								intTxnTwentyOne = kpiSalesDatas[i].getTraQty();
								mSalesAmountTwentyOne.setText(""
										+ decimalFormat.format(intAmountTwentyOne));
								mSalesQtyTwentyOne.setText(""
										+ decimalFormat.format(intQtyTwentyOne));
								mSalesTxnQtyTwentyOne.setText(""
										+ decimalFormat.format(intTxnTwentyOne));
							} else if (time.equals("22")) {
								intAmountTwentyTwo = kpiSalesDatas[i].getAmount();
								intQtyTwentyTwo = kpiSalesDatas[i].getProQty();
								intTxnTwentyTwo = kpiSalesDatas[i].getTraQty();
								mSalesAmountTwentyTwo.setText(""
										+ decimalFormat.format(intAmountTwentyTwo));
								mSalesQtyTwentyTwo.setText(""
										+ decimalFormat.format(intQtyTwentyTwo));
								mSalesTxnQtyTwentyTwo.setText(""
										+ decimalFormat.format(intTxnTwentyTwo));
							}
							// Totals are recomputed after each hourly record, so once the loop
							// ends the whole-day fields hold the sum of the loaded slots.
							allCount();
						}
					} else if (kpiSalesDatas[i].getKPIMode()== 1) {//By Day
						// A by-day record goes straight into the editable whole-day fields and the
						// hourly area is hidden; allCount is not needed because these values are
						// the totals.
						isByDay= true;
						mSalesTxnQtyWholeDay.setEnabled(true);
						mSalesQtyWholeDay.setEnabled(true);
						mSalesAmountWholeDay.setEnabled(true);
						mModeType.setText(R.string.record_by_day);
						mTvLine.setVisibility(View.INVISIBLE);
						mSlvShow.setVisibility(View.INVISIBLE);
						mSalesTxnQtyWholeDay.setText(""+ decimalFormat.format(kpiSalesDatas[i].getTraQty()));
						mSalesQtyWholeDay.setText(""+ decimalFormat.format(kpiSalesDatas[i].getProQty()));
						mSalesAmountWholeDay.setText(""+ decimalFormat.format(kpiSalesDatas[i].getAmount()));
				}
				}
			} 
			// Without a matching record the mode chooser stays open, since no saved record fixes
			// the mode for this date yet.
			if (!mIsEnter) {//传过来的日期没有数据
				mIsClickable = true;
				mModeType.setText(R.string.record_by_hour);
				mSalesTxnQtyWholeDay.setEnabled(false);
				mSalesQtyWholeDay.setEnabled(false);
				mSalesAmountWholeDay.setEnabled(false);
				mTvDate.setText(postDate);
			}
			// judgeInnerDay runs after the mode is settled, because it re-enables the whole-day
			// fields only when isByDay is true and locks every input when postDate fails the
			// max-date check.
			judgeInnerDay(postDate);
			// The input-by-day link applies to hourly entry, so it shows only for a by-hour date
			// that passes Tool.isCanEdit with 1.0.
			if (!isByDay && Tool.isCanEdit(postDate,1.0)) {
				mTvIbd.setVisibility(View.VISIBLE);
			}else{
				mTvIbd.setVisibility(View.GONE);
			}
		}else{
			// Without a postDate the form opens on today in by-hour mode; no records are loaded
			// and judgeInnerDay is not called, so the hourly fields keep their layout state.
			mIsClickable = true;
			mModeType.setText(R.string.record_by_hour);

			Calendar cal = Calendar.getInstance();
			mSalesTxnQtyWholeDay.setEnabled(false);
			mSalesQtyWholeDay.setEnabled(false);
			mSalesAmountWholeDay.setEnabled(false);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// Month and day are written without zero padding: month 3 and day 5 give "-3-5" after
			// the year.
			mTvDate.setText(year + "-" + month + "-" + day);
			mTvIbd.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *根据日期查找数据展示 
	 */
	private void salesAccordingDate(String date,KPISaleData[] mKpiSalesDatas){
		// Loads the records for one date into the form. Callers raise mIsSetDataByChangeDate
		// around this call so the filled values are not taken as edits. The form is cleared first
		// through initKpiSalesRecord, so a date with no record at all shows it empty.
		initKpiSalesRecord();
		// initKpiSalesRecord lowers the guard at its end, so it is raised again here before the
		// loaded values are written.
		mIsSetDataByChangeDate = true;
		for (int i = 0; i < mKpiSalesDatas.length; i++) {
			String dateCompare = mKpiSalesDatas[i].getDate().split(" ")[0];
			if (dateCompare.equals(date)) {
				//已有数据时不能切换记录方式
				mIsClickable = false;
				// Re-running addAction with mIsClickable false removes the mode chooser's click
				// listener; the text watchers are not added a second time because addAction checks
				// mIsWatcherAdded.
				addAction();//初始化
				// Field enabling is left to the mode watcher, which reacts when the mode text is
				// set below, and to the judgeInnerDay call the callers make afterwards.
				if (mKpiSalesDatas[i].getKPIMode()==0) {
					// As in initData, an all-zero hourly record is skipped and leaves its slot
					// empty.
					if (mKpiSalesDatas[i].getAmount() != 0 || mKpiSalesDatas[i].getTraQty() != 0 || mKpiSalesDatas[i].getProQty() != 0) {
						isByDay = false;
						mModeType.setText(R.string.record_by_hour);
						mTvLine.setVisibility(View.VISIBLE);
						mSlvShow.setVisibility(View.VISIBLE);
						String time = mKpiSalesDatas[i].getDate().split(" ")[1].split(":")[0];
						if (time.equals("09")) {
							intAmountNine = mKpiSalesDatas[i].getAmount();
							intQtyNine = mKpiSalesDatas[i].getProQty();
							intTxnNine = mKpiSalesDatas[i].getTraQty();
							mSalesAmountNine.setText(""
									+ decimalFormat.format(intAmountNine));
							mSalesQtyNine.setText(""
									+ decimalFormat.format(intQtyNine));
							mSalesTxnQtyNine.setText(""
									+ decimalFormat.format(intTxnNine));
						} else if (time.equals("10")) {
							intAmountTen = mKpiSalesDatas[i].getAmount();
							intQtyTen = mKpiSalesDatas[i].getProQty();
							intTxnTen = mKpiSalesDatas[i].getTraQty();
							mSalesAmountTen.setText(""
									+ decimalFormat.format(intAmountTen));
							mSalesQtyTen.setText(""
									+ decimalFormat.format(intQtyTen));
							mSalesTxnQtyTen.setText(""
									+ decimalFormat.format(intTxnTen));
						} else if (time.equals("11")) {
							intAmountEleven = mKpiSalesDatas[i].getAmount();
							intQtyEleven = mKpiSalesDatas[i].getProQty();
							intTxnEleven = mKpiSalesDatas[i].getTraQty();
							mSalesAmountEleven.setText(""
									+ decimalFormat.format(intAmountEleven));
							mSalesQtyEleven.setText(""
									+ decimalFormat.format(intQtyEleven));
							mSalesTxnQtyEleven.setText(""
									+ decimalFormat.format(intTxnEleven));
						} else if (time.equals("12")) {
							intAmountTwelve = mKpiSalesDatas[i].getAmount();
							intQtyTwelve = mKpiSalesDatas[i].getProQty();
							intTxnTwelve = mKpiSalesDatas[i].getTraQty();
							mSalesAmountTwelve.setText(""
									+ decimalFormat.format(intAmountTwelve));
							mSalesQtyTwelve.setText(""
									+ decimalFormat.format(intQtyTwelve));
							mSalesTxnQtyTwelve.setText(""
									+ decimalFormat.format(intTxnTwelve));
						} else if (time.equals("13")) {
							intAmountThirteen = mKpiSalesDatas[i].getAmount();
							intQtyThirteen = mKpiSalesDatas[i].getProQty();
							intTxnThirteen = mKpiSalesDatas[i].getTraQty();
							mSalesAmountThirteen.setText(""
									+ decimalFormat.format(intAmountThirteen));
							mSalesQtyThirteen.setText(""
									+ decimalFormat.format(intQtyThirteen));
							mSalesTxnQtyThirteen.setText(""
									+ decimalFormat.format(intTxnThirteen));
						} else if (time.equals("14")) {
							intAmountFourthteen = mKpiSalesDatas[i].getAmount();
							intQtyFourthteen = mKpiSalesDatas[i].getProQty();
							intTxnFourthteen = mKpiSalesDatas[i].getTraQty();
							mSalesAmountFourthteen.setText(""
									+ decimalFormat.format(intAmountFourthteen));
							mSalesQtyFourthteen.setText(""
									+ decimalFormat.format(intQtyFourthteen));
							mSalesTxnQtyFourthteen.setText(""
									+ decimalFormat.format(intTxnFourthteen));
						} else if (time.equals("15")) {
							intAmountFiveteen = mKpiSalesDatas[i].getAmount();
							intQtyFiveteen = mKpiSalesDatas[i].getProQty();
							intTxnFiveteen = mKpiSalesDatas[i].getTraQty();
							mSalesAmountFiveteen.setText(""
									+ decimalFormat.format(intAmountFiveteen));
							mSalesQtyFiveteen.setText(""
									+ decimalFormat.format(intQtyFiveteen));
							mSalesTxnQtyFiveteen.setText(""
									+ decimalFormat.format(intTxnFiveteen));
						} else if (time.equals("16")) {
							intAmountSixteen = mKpiSalesDatas[i].getAmount();
							intQtySixteen = mKpiSalesDatas[i].getProQty();
							intTxnSixteen = mKpiSalesDatas[i].getTraQty();
							mSalesAmountSixteen.setText(""
									+ decimalFormat.format(intAmountSixteen));
							mSalesQtySixteen.setText(""
									+ decimalFormat.format(intQtySixteen));
							mSalesTxnQtySixteen.setText(""
									+ decimalFormat.format(intTxnSixteen));
						} else if (time.equals("17")) {
							intAmountSeventeen = mKpiSalesDatas[i].getAmount();
							intQtySeventeen = mKpiSalesDatas[i].getProQty();
							intTxnSeventeen = mKpiSalesDatas[i].getTraQty();
							mSalesAmountSeventeen.setText(""
									+ decimalFormat.format(intAmountSeventeen));
							mSalesQtySeventeen.setText(""
									+ decimalFormat.format(intQtySeventeen));
							mSalesTxnQtySeventeen.setText(""
									+ decimalFormat.format(intTxnSeventeen));
						} else if (time.equals("18")) {
							intAmountEighteen = mKpiSalesDatas[i].getAmount();
							intQtyEighteen = mKpiSalesDatas[i].getProQty();
							intTxnEighteen = mKpiSalesDatas[i].getTraQty();
							mSalesAmountEighteen.setText(""
									+ decimalFormat.format(intAmountEighteen));
							mSalesQtyEighteen.setText(""
									+ decimalFormat.format(intQtyEighteen));
							mSalesTxnQtyEighteen.setText(""
									+ decimalFormat.format(intTxnEighteen));
						} else if (time.equals("19")) {
							intAmountNineteen = mKpiSalesDatas[i].getAmount();
							intQtyNineteen = mKpiSalesDatas[i].getProQty();
							intTxnNineteen = mKpiSalesDatas[i].getTraQty();
							mSalesAmountNineteen.setText(""
									+ decimalFormat.format(intAmountNineteen));
							mSalesQtyNineteen.setText(""
									+ decimalFormat.format(intQtyNineteen));
							mSalesTxnQtyNineteen.setText(""
									+ decimalFormat.format(intTxnNineteen));
						} else if (time.equals("20")) {
							intAmountTwenty = mKpiSalesDatas[i].getAmount();
							intQtyTwenty = mKpiSalesDatas[i].getProQty();
							intTxnTwenty = mKpiSalesDatas[i].getTraQty();
							mSalesAmountTwenty.setText(""
									+ decimalFormat.format(intAmountTwenty));
							mSalesQtyTwenty.setText(""
									+ decimalFormat.format(intQtyTwenty));
							mSalesTxnQtyTwenty.setText(""
									+ decimalFormat.format(intTxnTwenty));
						} else if (time.equals("21")) {
							intAmountTwentyOne = mKpiSalesDatas[i].getAmount();
							intQtyTwentyOne = mKpiSalesDatas[i].getProQty();
							intTxnTwentyOne = mKpiSalesDatas[i].getTraQty();
							mSalesAmountTwentyOne.setText(""
									+ decimalFormat.format(intAmountTwentyOne));
							mSalesQtyTwentyOne.setText(""
									+ decimalFormat.format(intQtyTwentyOne));
							mSalesTxnQtyTwentyOne.setText(""
									+ decimalFormat.format(intTxnTwentyOne));
						} else if (time.equals("22")) {
							intAmountTwentyTwo = mKpiSalesDatas[i].getAmount();
							intQtyTwentyTwo = mKpiSalesDatas[i].getProQty();
							intTxnTwentyTwo = mKpiSalesDatas[i].getTraQty();
							mSalesAmountTwentyTwo.setText(""
									+ decimalFormat.format(intAmountTwentyTwo));
							mSalesQtyTwentyTwo.setText(""
									+ decimalFormat.format(intQtyTwentyTwo));
							mSalesTxnQtyTwentyTwo.setText(""
									+ decimalFormat.format(intTxnTwentyTwo));
						}
						// allCount after each slot keeps the whole-day fields equal to the sum of
						// the slots loaded so far.
						allCount();
					}
				} else if (mKpiSalesDatas[i].getKPIMode()==1) {//By Day
					// By-day records fill the whole-day fields directly; the hourly area is hidden
					// so the cleared slots are not shown.
					isByDay = true;
					mModeType.setText(R.string.record_by_day);
					mTvLine.setVisibility(View.INVISIBLE);
					mSlvShow.setVisibility(View.INVISIBLE);
					mSalesTxnQtyWholeDay.setText(""
							+ decimalFormat.format(mKpiSalesDatas[i].getTraQty()));
					mSalesQtyWholeDay.setText(""
							+ decimalFormat.format(mKpiSalesDatas[i].getProQty()));
					mSalesAmountWholeDay.setText(""
							+ decimalFormat.format(mKpiSalesDatas[i].getAmount()));
				}
			} 
		}
	}

	

	/**
	 * Runs for the 42 hourly fields registered in addAction. Only losing focus matters: the
	 * field's text is parsed into its int field and allCount refreshes the whole-day totals, so
	 * totals follow edits one blur at a time.
	 */
	@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				// The view id selects which of the 42 int fields receives the parsed value; the
				// case comments give the hour range each slot covers.
				switch (v.getId()) {
				case R.id.sales_sales_amount_nine:// 9-10
					intAmountNine = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_nine:
					intQtyNine = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_nine:
					intTxnNine = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_ten:// 10-11
					intAmountTen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_ten:
					intQtyTen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_ten:
					intTxnTen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_eleven:// 11-12
					intAmountEleven = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_eleven:
					intQtyEleven = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_eleven:
					intTxnEleven = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_twelve:// 12-13
					intAmountTwelve = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_twelve:
					intQtyTwelve = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_twelve:
					intTxnTwelve = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_thirteen:// 13-14
					intAmountThirteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_thirteen:
					intQtyThirteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_thirteen:
					intTxnThirteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_fourthteen:// 14-15
					intAmountFourthteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_fourthteen:
					intQtyFourthteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_fourthteen:
					intTxnFourthteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_fiveteen:// 15-16
					intAmountFiveteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_fiveteen:
					intQtyFiveteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_fiveteen:
					intTxnFiveteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_sixteen:// 16-17
					intAmountSixteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_sixteen:
					intQtySixteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_sixteen:
					intTxnSixteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_seventeen:// 17-18
					intAmountSeventeen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_seventeen:
					intQtySeventeen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_seventeen:
					intTxnSeventeen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_eighteen:// 18-19
					intAmountEighteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_eighteen:
					intQtyEighteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_eighteen:
					intTxnEighteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_nineteen:// 19-20
					intAmountNineteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_nineteen:
					intQtyNineteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_nineteen:
					intTxnNineteen = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_twenty:// 20-21
					intAmountTwenty = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_twenty:
					intQtyTwenty = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_twenty:
					intTxnTwenty = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_twenty_one:// 21-22
					intAmountTwentyOne = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_twenty_one:
					intQtyTwentyOne = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_twenty_one:
					intTxnTwentyOne = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_amount_twenty_two:// 22-23
					intAmountTwentyTwo = returnIntEditText((EditText) v);
					break;
				case R.id.sales_sales_qty_twenty_two:
					intQtyTwentyTwo = returnIntEditText((EditText) v);
					break;
				case R.id.sales_txn_qty_twenty_two:
					intTxnTwentyTwo = returnIntEditText((EditText) v);
					break;
				}
				allCount();
			}
		}

	/**
	 * 返回最新的数值
	 * 
	 * @param editText
	 * @return
	 */
	private int returnIntEditText(View editText) {
		// 去掉千位分隔符后转换为整数
		String strSalesAmountNine = ((EditText) editText).getText().toString()
				.replace(",","");
		// Empty text counts as zero. Any grouping commas are stripped first.
		// Any other non-digit text makes Integer.parseInt throw NumberFormatException.
		int intSalesAmount = 0;
		if (strSalesAmountNine != null && !strSalesAmountNine.equals("")) {
			intSalesAmount = Integer.parseInt(strSalesAmountNine);
		}
		return intSalesAmount;
	}

	/**
	 * 返回当前点之前的销售数量总和
	 */
	private int returnCurrentQty(int currentHour){
		// Sums the sales-quantity texts of the slots from 9 up to and including currentHour,
		// reading the fields rather than the int fields so an unblurred entry counts. Example:
		// currentHour 11 adds slots 9, 10 and 11. A value above 21 also adds slot 22; a value
		// below 9 meets no early return and sums slots 9 to 21, so callers pass 9 or more.
		int returnResult = 0;
		//将之前销售数量的数值进行保存
		returnResult = returnIntEditText(mSalesQtyNine);
		if (currentHour == 9) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtyTen);
		if (currentHour == 10) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtyEleven);
		if (currentHour == 11) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtyTwelve);
		if (currentHour == 12) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtyThirteen);
		if (currentHour == 13) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtyFourthteen);
		if (currentHour == 14) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtyFiveteen);
		if (currentHour == 15) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtySixteen);
		if (currentHour == 16) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtySeventeen);
		if (currentHour == 17) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtyEighteen);
		if (currentHour == 18) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtyNineteen);
		if (currentHour == 19) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtyTwenty);
		if (currentHour == 20) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesQtyTwentyOne);
		if (currentHour == 21) {
			return returnResult;
		}
		// Slot 22 is the last one, so any hour past 21 ends with it included.
		if (currentHour > 21) {
			returnResult += returnIntEditText(mSalesQtyTwentyTwo);
		}
		return returnResult;
	}

	/**
	 * 返回当前点之前的客户数量总和
	 */
	private int returnCurrentTxnQty(int currentHour){
		// Same walk as returnCurrentQty over the transaction-count fields; e.g. currentHour 23
		// returns the sum of slots 9 through 22.
		int returnResult = 0;
		//将之前客户数量的数值进行保存
		returnResult = returnIntEditText(mSalesTxnQtyNine);
		if (currentHour == 9) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtyTen);
		if (currentHour == 10) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtyEleven);
		if (currentHour == 11) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtyTwelve);
		if (currentHour == 12) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtyThirteen);
		if (currentHour == 13) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtyFourthteen);
		if (currentHour == 14) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtyFiveteen);
		if (currentHour == 15) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtySixteen);
		if (currentHour == 16) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtySeventeen);
		if (currentHour == 17) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtyEighteen);
		if (currentHour == 18) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtyNineteen);
		if (currentHour == 19) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtyTwenty);
		if (currentHour == 20) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesTxnQtyTwentyOne);
		if (currentHour == 21) {
			return returnResult;
		}
		if (currentHour > 21) {
			returnResult += returnIntEditText(mSalesTxnQtyTwentyTwo);
		}
		return returnResult;
	}
	
	/**
	 * 返回当前点之前的销售金额总和
	 */
	private int returnCurrentAmount(int currentHour){
		// Same walk as returnCurrentQty over the amount fields, giving the amount from slot 9
		// through currentHour.
		int returnResult = 0;
		//将之前销售金额的数值进行保存
		returnResult = returnIntEditText(mSalesAmountNine);
		if (currentHour == 9) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountTen);
		if (currentHour == 10) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountEleven);
		if (currentHour == 11) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountTwelve);
		if (currentHour == 12) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountThirteen);
		if (currentHour == 13) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountFourthteen);
		if (currentHour == 14) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountFiveteen);
		if (currentHour == 15) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountSixteen);
		if (currentHour == 16) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountSeventeen);
		if (currentHour == 17) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountEighteen);
		if (currentHour == 18) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountNineteen);
		if (currentHour == 19) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountTwenty);
		if (currentHour == 20) {
			return returnResult;
		}
		returnResult += returnIntEditText(mSalesAmountTwentyOne);
		if (currentHour == 21) {
			return returnResult;
		}
		if (currentHour > 21) {
			returnResult += returnIntEditText(mSalesAmountTwentyTwo);
		}
		return returnResult;
	}

	/**
	 * 当根据小时记录时计算总的值
	 */
	private void allCount(){
		// Sums the fourteen transaction ints; a slot that was never loaded, blurred or saved
		// counts as zero.
		wholeTxnCount = intTxnNine+intTxnNineteen+intTxnEighteen+intTxnEleven+intTxnTen+intTxnThirteen
								+intTxnTwelve+intTxnTwenty+intTxnTwentyOne+intTxnTwentyTwo+intTxnSeventeen
								+intTxnSixteen+intTxnFiveteen+intTxnFourthteen;
		// A zero total is shown as an empty field rather than "0", which reads back as zero
		// through returnIntEditText and returnIntSave.
		if (wholeTxnCount!=0) {
			mSalesTxnQtyWholeDay.setText(""+decimalFormat.format(wholeTxnCount));
		} else {
			mSalesTxnQtyWholeDay.setText("");
		}

		wholeQtyCount = intQtyNine+intQtyNineteen+intQtyEighteen
								+intQtyEleven+intQtyTen+intQtyThirteen+intQtyTwelve
								+intQtyTwenty+intQtyTwentyOne+intQtyTwentyTwo+intQtySeventeen
								+intQtySixteen+intQtyFiveteen+intQtyFourthteen;
		if (wholeQtyCount!=0) {
			mSalesQtyWholeDay.setText(""+decimalFormat.format(wholeQtyCount));
		} else {
			mSalesQtyWholeDay.setText("");
		}

		wholeAmountCount = intAmountNine+intAmountNineteen+intAmountEighteen+
								intAmountEleven+intAmountTen+intAmountThirteen+intAmountTwelve
								+intAmountTwenty+intAmountTwentyOne+intAmountTwentyTwo+intAmountSeventeen
								+intAmountSixteen+intAmountFiveteen+intAmountFourthteen;
		if (wholeAmountCount!=0) {
			mSalesAmountWholeDay.setText(""+decimalFormat.format(wholeAmountCount));
		} else {
			mSalesAmountWholeDay.setText("");
		}
	}
	/**
	 * 点击前一个出现空date 
	 */
	public String searchEmptyDate (String date){
		// Steps back from the given date past days that have a record. Each record whose date
		// string contains the current candidate moves the candidate back one day, and the scan
		// then restarts, so the result does not depend on record order. With a null or empty
		// array the given date comes back unchanged.
		// Example: with records for day D and day D-1, in any order, D gives D-2.
		String emptyDate = date;
		// isEmpty records whether the given date itself had a record; when it did not, the second
		// block still steps back at least one day.
		boolean isEmpty = false;
		if (kpiSalesDatas != null && kpiSalesDatas.length >0) {
			for (int i = 0; i < kpiSalesDatas.length; i++) {
			// Matching uses contains on the whole record date, so an hourly record such as "D
			// 14:00" matches the day D.
			if (kpiSalesDatas[i].getDate().contains(emptyDate)) {
				emptyDate = TimeHelp.changeDay(emptyDate, -1);
				isEmpty = true;
				// Setting i to -1 restarts the scan at index 0 after the loop's increment, so a
				// record earlier in the array that matches the new candidate is not missed.
				i = -1;
				}
			}
		}
		//最外环日期判断比current小的空日期
		if (!isEmpty && kpiSalesDatas != null &&kpiSalesDatas.length > 0) {
			// Here the given date has no record, yet the result still moves back: the day before
			// is the first candidate, and days with records are skipped as above. Example: records
			// only for D-1 and a given D return D-2.
			emptyDate = TimeHelp.changeDay(emptyDate, -1);
			for (int i = 0; i < kpiSalesDatas.length; i++) {
				if (kpiSalesDatas[i].getDate().contains(emptyDate)){
					emptyDate = TimeHelp.changeDay(emptyDate, -1);
					i = -1;
				}
			}
		}
		return emptyDate;
	}
	
	/**
	 * 清空记录，恢复为按小时记录
	 */
	private void initKpiSalesRecord(){
		// The guard is raised first so that clearing the fields is not taken as an edit by the
		// text watcher.
		mIsSetDataByChangeDate = true;
		// With mIsClickable true, addAction reinstalls the mode chooser, so a cleared day can
		// switch between by-hour and by-day.
		mIsClickable = true;
		addAction();
		// Setting the mode text passes through the mode watcher, which sets isByDay false, locks
		// the whole-day fields and shows the hourly area.
		mModeType.setText(R.string.record_by_hour);
		mSalesTxnQtyWholeDay.setText("");
		mSalesQtyWholeDay.setText("");
		mSalesAmountWholeDay.setText("");
		mSalesTxnQtyWholeDay.setEnabled(false);
		mSalesQtyWholeDay.setEnabled(false);
		mSalesAmountWholeDay.setEnabled(false);
		// Totals and the 42 slot ints are zeroed along with their texts, so a later allCount
		// yields empty whole-day fields.
		wholeAmountCount = 0;
		wholeQtyCount = 0;
		wholeTxnCount = 0;

		intTxnNine = 0;
		intTxnNineteen = 0;
		intTxnFiveteen = 0;
		intTxnFourthteen = 0;
		intTxnTen = 0;
		intTxnThirteen = 0;
		intTxnTwelve = 0;
		intTxnTwenty = 0;
		intTxnTwentyOne = 0;
		intTxnTwentyTwo = 0;
		intTxnSixteen = 0;
		intTxnSeventeen = 0;
		intTxnEleven = 0;
		intTxnEighteen = 0;

		intQtyNine = 0;
		intQtyNineteen = 0;
		intQtyTen = 0;
		intQtyThirteen = 0;
		intQtyTwelve = 0;
		intQtyTwenty = 0;
		intQtyTwentyOne = 0;
		intQtyTwentyTwo = 0;
		intQtySixteen = 0;
		intQtySeventeen = 0;
		intQtyEighteen = 0;
		intQtyEleven = 0;
		intQtyFourthteen = 0;
		intQtyFiveteen = 0;

		intAmountNine = 0;
		intAmountNineteen = 0;
		intAmountTen = 0;
		intAmountThirteen = 0;
		intAmountTwelve = 0;
		intAmountTwenty = 0;
		intAmountTwentyOne = 0;
		intAmountTwentyTwo = 0;
		intAmountSixteen = 0;
		intAmountSeventeen = 0;
		intAmountFourthteen = 0;
		intAmountFiveteen = 0;
		intAmountEleven = 0;
		intAmountEighteen = 0;
		mSalesQtyWholeDay.setText("");
		mSalesAmountWholeDay.setText("");
		
		mSalesAmountTwentyTwo.setText("");
		mSalesQtyTwentyTwo.setText("");
		mSalesTxnQtyTwentyTwo.setText("");

		mSalesAmountTwentyOne.setText("");
		mSalesQtyTwentyOne.setText("");
		mSalesTxnQtyTwentyOne.setText("");

		mSalesAmountTwenty.setText("");
		mSalesQtyTwenty.setText("");
		mSalesTxnQtyTwenty.setText("");

		mSalesAmountNineteen.setText("");
		mSalesQtyNineteen.setText("");
		mSalesTxnQtyNineteen.setText("");

		mSalesAmountEighteen.setText("");
		mSalesQtyEighteen.setText("");
		mSalesTxnQtyEighteen.setText("");

		mSalesAmountSeventeen.setText("");
		mSalesQtySeventeen.setText("");
		mSalesTxnQtySeventeen.setText("");

		mSalesAmountSixteen.setText("");
		mSalesQtySixteen.setText("");
		mSalesTxnQtySixteen.setText("");

		mSalesAmountFiveteen.setText("");
		mSalesQtyFiveteen.setText("");
		mSalesTxnQtyFiveteen.setText("");

		mSalesAmountFourthteen.setText("");
		mSalesQtyFourthteen.setText("");
		mSalesTxnQtyFourthteen.setText("");

		mSalesAmountThirteen.setText("");
		mSalesQtyThirteen.setText("");
		mSalesTxnQtyThirteen.setText("");

		mSalesAmountTwelve.setText("");
		mSalesQtyTwelve.setText("");
		mSalesTxnQtyTwelve.setText("");

		mSalesAmountEleven.setText("");
		mSalesQtyEleven.setText("");
		mSalesTxnQtyEleven.setText("");
		
		mSalesAmountTen.setText("");
		mSalesQtyTen.setText("");
		mSalesTxnQtyTen.setText("");

		mSalesAmountNine.setText("");
		mSalesQtyNine.setText("");
		mSalesTxnQtyNine.setText("");
		// The form now matches an empty day, so nothing is unsaved; mIsChange is cleared before
		// the guard drops.
		mIsChange = false;
		mIsSetDataByChangeDate = false;
		
	}
	
/**一些监听事件*/
	@Override
	public void addAction() {
		// Each view holds a single focus listener, so these calls replace the earlier one and
		// repeating addAction does not stack them; registering the transaction fields a second
		// time below changes nothing.
		mSalesTxnQtyNine.setOnFocusChangeListener(this);
		mSalesTxnQtyTen.setOnFocusChangeListener(this);
		mSalesTxnQtyNineteen.setOnFocusChangeListener(this);
		mSalesTxnQtyThirteen.setOnFocusChangeListener(this);
		mSalesTxnQtyTwelve.setOnFocusChangeListener(this);
		mSalesTxnQtyTwenty.setOnFocusChangeListener(this);
		mSalesTxnQtyTwentyOne.setOnFocusChangeListener(this);
		mSalesTxnQtyTwentyTwo.setOnFocusChangeListener(this);
		mSalesTxnQtyFiveteen.setOnFocusChangeListener(this);
		mSalesTxnQtyFourthteen.setOnFocusChangeListener(this);
		mSalesTxnQtySixteen.setOnFocusChangeListener(this);
		mSalesTxnQtySeventeen.setOnFocusChangeListener(this);
		mSalesTxnQtyEighteen.setOnFocusChangeListener(this);
		mSalesTxnQtyEleven.setOnFocusChangeListener(this);

		mSalesQtyNine.setOnFocusChangeListener(this);
		mSalesQtyNineteen.setOnFocusChangeListener(this);
		mSalesQtyTen.setOnFocusChangeListener(this);
		mSalesQtyThirteen.setOnFocusChangeListener(this);
		mSalesQtyTwelve.setOnFocusChangeListener(this);
		mSalesQtyTwenty.setOnFocusChangeListener(this);
		mSalesQtyTwentyOne.setOnFocusChangeListener(this);
		mSalesQtyTwentyTwo.setOnFocusChangeListener(this);
		mSalesQtySeventeen.setOnFocusChangeListener(this);
		mSalesQtySixteen.setOnFocusChangeListener(this);
		mSalesQtyFiveteen.setOnFocusChangeListener(this);
		mSalesQtyFourthteen.setOnFocusChangeListener(this);
		mSalesQtyEleven.setOnFocusChangeListener(this);
		mSalesQtyEighteen.setOnFocusChangeListener(this);

		mSalesAmountNine.setOnFocusChangeListener(this);
		mSalesAmountNineteen.setOnFocusChangeListener(this);
		mSalesAmountTen.setOnFocusChangeListener(this);
		mSalesAmountThirteen.setOnFocusChangeListener(this);
		mSalesAmountTwelve.setOnFocusChangeListener(this);
		mSalesAmountTwenty.setOnFocusChangeListener(this);
		mSalesAmountTwentyOne.setOnFocusChangeListener(this);
		mSalesAmountTwentyTwo.setOnFocusChangeListener(this);
		mSalesAmountSeventeen.setOnFocusChangeListener(this);
		mSalesAmountSixteen.setOnFocusChangeListener(this);
		mSalesAmountFiveteen.setOnFocusChangeListener(this);
		mSalesAmountFourthteen.setOnFocusChangeListener(this);
		mSalesAmountEleven.setOnFocusChangeListener(this);
		mSalesAmountEighteen.setOnFocusChangeListener(this);

		mSalesTxnQtyNine.setOnFocusChangeListener(this);
		mSalesTxnQtyTen.setOnFocusChangeListener(this);
		mSalesTxnQtyNineteen.setOnFocusChangeListener(this);
		mSalesTxnQtyThirteen.setOnFocusChangeListener(this);
		mSalesTxnQtyTwelve.setOnFocusChangeListener(this);
		mSalesTxnQtyTwenty.setOnFocusChangeListener(this);
		mSalesTxnQtyTwentyOne.setOnFocusChangeListener(this);
		mSalesTxnQtyTwentyTwo.setOnFocusChangeListener(this);
		mSalesTxnQtyFiveteen.setOnFocusChangeListener(this);
		mSalesTxnQtyFourthteen.setOnFocusChangeListener(this);
		mSalesTxnQtySixteen.setOnFocusChangeListener(this);
		mSalesTxnQtySeventeen.setOnFocusChangeListener(this);
		mSalesTxnQtyEighteen.setOnFocusChangeListener(this);
		mSalesTxnQtyEleven.setOnFocusChangeListener(this);
		
		// Text watchers, unlike focus and click listeners, accumulate with each
		// addTextChangedListener call; addAction runs again from initKpiSalesRecord and
		// salesAccordingDate, so mIsWatcherAdded limits the watchers to the first call.
		boolean addWatchers = !mIsWatcherAdded;
		mIsWatcherAdded = true;
		if (addWatchers) {
		// One watcher instance serves 45 fields, 14 per measure plus the three whole-day fields;
		// it does not look at which field changed.
		MyTextWacther mTextWatcher = new MyTextWacther();
		mSalesQtyNine.addTextChangedListener(mTextWatcher);
		mSalesQtyNineteen.addTextChangedListener(mTextWatcher);
		mSalesQtyTen.addTextChangedListener(mTextWatcher);
		mSalesQtyThirteen.addTextChangedListener(mTextWatcher);
		mSalesQtyTwelve.addTextChangedListener(mTextWatcher);
		mSalesQtyTwenty.addTextChangedListener(mTextWatcher);
		mSalesQtyTwentyOne.addTextChangedListener(mTextWatcher);
		mSalesQtyTwentyTwo.addTextChangedListener(mTextWatcher);
		mSalesQtySeventeen.addTextChangedListener(mTextWatcher);
		mSalesQtySixteen.addTextChangedListener(mTextWatcher);
		mSalesQtyFiveteen.addTextChangedListener(mTextWatcher);
		mSalesQtyFourthteen.addTextChangedListener(mTextWatcher);
		mSalesQtyEleven.addTextChangedListener(mTextWatcher);
		mSalesQtyEighteen.addTextChangedListener(mTextWatcher);

		mSalesAmountNine.addTextChangedListener(mTextWatcher);
		mSalesAmountNineteen.addTextChangedListener(mTextWatcher);
		mSalesAmountTen.addTextChangedListener(mTextWatcher);
		mSalesAmountThirteen.addTextChangedListener(mTextWatcher);
		mSalesAmountTwelve.addTextChangedListener(mTextWatcher);
		mSalesAmountTwenty.addTextChangedListener(mTextWatcher);
		mSalesAmountTwentyOne.addTextChangedListener(mTextWatcher);
		mSalesAmountTwentyTwo.addTextChangedListener(mTextWatcher);
		mSalesAmountSeventeen.addTextChangedListener(mTextWatcher);
		mSalesAmountSixteen.addTextChangedListener(mTextWatcher);
		mSalesAmountFiveteen.addTextChangedListener(mTextWatcher);
		mSalesAmountFourthteen.addTextChangedListener(mTextWatcher);
		mSalesAmountEleven.addTextChangedListener(mTextWatcher);
		mSalesAmountEighteen.addTextChangedListener(mTextWatcher);

		mSalesTxnQtyNine.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyTen.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyNineteen.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyThirteen.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyTwelve.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyTwenty.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyTwentyOne.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyTwentyTwo.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyFiveteen.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyFourthteen.addTextChangedListener(mTextWatcher);
		mSalesTxnQtySixteen.addTextChangedListener(mTextWatcher);
		mSalesTxnQtySeventeen.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyEighteen.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyEleven.addTextChangedListener(mTextWatcher);

		// The whole-day fields carry the watcher as well, so both allCount's writes and by-day
		// typing pass through it.
		mSalesAmountWholeDay.addTextChangedListener(mTextWatcher);
		mSalesQtyWholeDay.addTextChangedListener(mTextWatcher);
		mSalesTxnQtyWholeDay.addTextChangedListener(mTextWatcher);
		}
		
		
		// Opens the help popup HelpDialog builds from the root view and metrics, anchored at the
		// bottom of the screen.
		mIvHelp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/**弹出帮助框 */
				PopupWindow popupWindow = HelpDialog.initClearWindow(mView, getActivity(),metrics);
				popupWindow.setAnimationStyle(R.style.mystyle);
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		//前一个空日子按钮
		mTvEmptyDay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search starts from the date shown, which is the date the form currently
				// holds.
				String viewDate = mTvDate.getText().toString();
				String date = searchEmptyDate(viewDate);
				// The earlier empty date must pass the max-date check; otherwise the tap does
				// nothing.
				if (date != null && Tool.isCanEdit(date,Control.getControl().getMaxDate())) {
					//判断修改的数据没有保存进行提醒保存，不保存退出
					//弹出窗口
					if (mIsChange) {
						// The current date, not the empty one, is passed in: the don't-save button
						// searches from it again, and the save button leaves the move to the save
						// handler through mIsGoBlankRecord.
						saveDataWindow(viewDate);
						popupWindowExist.setAnimationStyle(R.style.mystyle);
						popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0,
								0);
					} else {
						// No records are loaded for the new date because searchEmptyDate returns a
						// day that no record matches; clearing the form is enough.
						mTvDate.setText(date);
						initKpiSalesRecord();
					}
					// isByDay is read here before any popup choice is made, so the link reflects
					// the mode as it stands at the tap.
					if (Tool.isCanEdit(date,1.0) && !isByDay) {
						mTvIbd.setVisibility(View.VISIBLE);
					}else{
						mTvIbd.setVisibility(View.GONE);
					}
				}
			}
		});
		
		/*****************保存数据的 *********************************/
		mSaveData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing mIsDate and mIsExist makes the save handler show the success toast and
				// stay on this day instead of navigating.
				mIsDate = false;
				mIsExist = false;
				saveData();
			}
		});

		/*************** 日期选择器 start *****************************/
		mTvDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In either mode, unsaved edits open the save-or-discard popup first, and a form
				// without edits goes straight to the picker.
				if (isByDay) {
					if (mIsChange) {
						initDateWindow();
						popupWindowDate.setAnimationStyle(R.style.mystyle);
						popupWindowDate.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					} else {
						showDate();
					}
				} else {
					if (mIsChange) {
						initDateWindow();
						popupWindowDate.setAnimationStyle(R.style.mystyle);
						popupWindowDate.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					} else {
						showDate();
					}
				} 
			}
		});
		/*************** 日期选择器 end *****************************/
		//Mode按钮
		mModeType.setFocusable(false);
		// The mode field is not focusable, so a tap opens the chooser instead of the keyboard;
		// once a date has records (mIsClickable false) the click listener is removed and the mode
		// cannot change.
		if (!mIsClickable) {
			mModeType.setOnClickListener(null);
		}
		else{
			mModeType.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The chooser lists the by-hour label first and the by-day label second.
					List<String> result = new ArrayList<String>();
					result.add(getString(R.string.record_by_hour));
					result.add(getString(R.string.record_by_day));
					AllDialog mAllotDialog = new AllDialog(
							getActivity(), result,
							getString(R.string.daily_traffic_record_mode), mModeType
							);
					mAllotDialog.setmCallback(new AllDialog.Callback() {
						
						@Override
						public void select(String context, int viewFlag) {
							// viewFlag 0 shows the input-by-day link; any other value hides it.
							if (viewFlag == 0) {
								mTvIbd.setVisibility(View.VISIBLE);
							}else {
								mTvIbd.setVisibility(View.GONE);
							}
						}
					});
					PopupWindow mAllotPopupWindow = mAllotDialog.initPopupView(getActivity());
					mAllotPopupWindow.setAnimationStyle(R.style.mystyle);
					mAllotPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			});
		}
		//Mode监听 
		if (addWatchers) {
		// Installed once with the other watchers. Any text set on mModeType, by the chooser or by
		// code, runs this handler, which keeps isByDay, the whole-day field states and the hourly
		// area in step with the label; text matching neither label changes none of them.
		mModeType.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String result = s.toString();
				String date = mTvDate.getText().toString();
				if (result.equals(getString(R.string.record_by_day))) {
					//根据Mode值判断相关的数据输入是否可编辑
					mSalesTxnQtyWholeDay.setEnabled(true);
					mSalesQtyWholeDay.setEnabled(true);
					mSalesAmountWholeDay.setEnabled(true);
					isByDay = true;
					mTvLine.setVisibility(View.INVISIBLE);
					mSlvShow.setVisibility(View.INVISIBLE);
				} else if (result.equals(getString(R.string.record_by_hour))) {
					//根据Mode值判断相关的数据输入是否可编辑
					mSalesTxnQtyWholeDay.setEnabled(false);
					mSalesQtyWholeDay.setEnabled(false);
					mSalesAmountWholeDay.setEnabled(false);
					isByDay = false;
					mTvLine.setVisibility(View.VISIBLE);
					mSlvShow.setVisibility(View.VISIBLE);
				}
				isShowWholday = true;
				// judgeInnerDay runs after the mode is applied, so a date that fails the max-date
				// check stays locked even where by-day mode would enable the whole-day fields.
				judgeInnerDay(date);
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

		/********** 返回按钮, 判断有改动还没保存，弹出提醒是否保存数据 ***************/
		mIgExist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// false marks the exit button, so leaving finishes the activity rather than
				// backing out of it.
				mIsBack=false;
				existSales(v,mIsBack);
			}
		});
		mTvIbd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks today's system date, not the date shown, so the link works only while
				// today passes Tool.isCanEdit with 1.0.
				if (Tool.isCanEdit(Tool.getSystemDate("yyyy-MM-dd"),1.0)) {
					Intent intent = new Intent(getActivity(),InputByDayActivity.class);
					// currentMode is the hour of day from the device clock, 0 to 23, and decides
					// which slot the returned totals go to.
					int currentMode = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)	; 
					// Up to hour 9 there is no earlier slot, so the previous totals are zero and
					// the new totals are slot 9 alone.
					if (currentMode <= 9 ) {
						mIntOldTxnQty = 0;
						mIntOldQty = 0;
						mIntOldAmount = 0;
					}else if (currentMode > 22) {
						// For hour 23 the previous totals stop at slot 21, so the result lands in
						// slot 22, the last one, as setInputData does for hours 22 to 24.
						mIntOldTxnQty = returnCurrentTxnQty(21);
						mIntOldQty = returnCurrentQty(21);
						mIntOldAmount = returnCurrentAmount(21);
					}else{
						// Otherwise the previous totals cover the slots before the current hour.
						// Example: at hour 14 they sum slots 9 to 13, and the new totals below sum
						// slots 9 to 14.
						mIntOldTxnQty = returnCurrentTxnQty(currentMode - 1);
						mIntOldQty = returnCurrentQty(currentMode - 1);
						mIntOldAmount = returnCurrentAmount(currentMode - 1);
					}
					// Math.max keeps the hour at 9 or more, since the returnCurrent methods sum
					// through slot 21 for hours below 9.
					int newTxnQty = returnCurrentTxnQty(Math.max(currentMode, 9));
					int newQty = returnCurrentQty(Math.max(currentMode, 9));
					int newAmount= returnCurrentAmount(Math.max(currentMode, 9));
					// The previous sums go under txnQty, salesQty and salesAmount and the sums
					// including the current slot under the current keys; onActivityResult reads
					// the result back under txnQty, salesQty, salesAmount and hour.
					intent.putExtra("txnQty", mIntOldTxnQty);
					intent.putExtra("salesQty", mIntOldQty);
					intent.putExtra("salesAmount", mIntOldAmount);
					intent.putExtra("currentTxnQty", newTxnQty);
					intent.putExtra("currentQty", newQty);
					intent.putExtra("currentAmount", newAmount);
					intent.putExtra("hour", currentMode);
					// Request code 1; onActivityResult does not check it.
					startActivityForResult(intent, 1);
				}
			}
		});
	}
	/**
	 * Decides what leaving does: unsaved edits open the three-button save popup, otherwise the
	 * back key backs out and the exit button asks for quit confirmation. The mode does not change
	 * the outcome.
	 */
	public void existSales(View v, boolean mIsBack) {
		String txnQty = mSalesTxnQtyWholeDay.getText().toString();
		String qty = mSalesQtyWholeDay.getText().toString();
		String amount = mSalesAmountWholeDay.getText().toString();
		//弹出提醒框，数据已经改变
		this.mIsBack = mIsBack;
		if (isByDay) {
			if (mIsChange) {
				initExistWindow();
				popupWindowExist.setAnimationStyle(R.style.mystyle);
				popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			} else {
				if (mIsBack) {
					getActivity().onBackPressed();
				} else {
					initClearWindow();
					popupWindowClear.setAnimationStyle(R.style.mystyle);
					popupWindowClear.showAtLocation(v, Gravity.BOTTOM,
							0, 0);
				}
			}
		} else {
			if (mIsChange) {
				initExistWindow();
				popupWindowExist.setAnimationStyle(R.style.mystyle);
				popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			else {
				if (mIsBack) {
					getActivity().onBackPressed();
				} else {
					initClearWindow();
					popupWindowClear.setAnimationStyle(R.style.mystyle);
					popupWindowClear.showAtLocation(v, Gravity.BOTTOM,
							0, 0);
				}
			}
		}
	}
	/**
	 * Opens the TimeWindowManager picker over mView; cancelling leaves the form and date as they
	 * were.
	 */
	private void showDate(){
		TimeWindowManager
		.with(getActivity())
		.setRootView(mView)
		.show(new TimePickerListener()
		{
			
			@Override
			public void cancel()
			{
				
			}
			
			@Override
			public void onTimeSelect(Date date, View v)
			{
				// The date part of the system time and the pick are compared as numbers after
				// removing '-' and '/', so with a year-month-day layout and two-digit month and
				// day a larger number is a later day; a pick after today is replaced by today's
				// date.
				String systemDate = Tool.getSystemDate().split(" ")[0];
				String compareStr = systemDate.replace("-", "").replace("/", "");
				String dateStr = DateTools.formatTime(date, TimeType.YMD);
				String dateTemp = "";
				if (!TextUtils.isEmpty(dateStr)) {
					dateTemp = dateStr.replace("-", "").replace("/", "");
				}
				int int1 = Integer.parseInt(dateTemp);
				int int2 = Integer.parseInt(compareStr);
				if (int1 > int2) {
					dateStr = systemDate;
				} else {
					dateStr = DateTools.formatTime(date, TimeType.YMD);
				}
				String textViewDate = mTvDate.getText().toString();
				// Re-picking the shown date changes nothing, so unsaved edits stay in the form.
				if (!textViewDate.equals(dateStr)) {
					mTvDate.setText(dateStr);
					if (kpiSalesDatas != null) {
						// Records are loaded only when kpiSalesDatas is set; otherwise the form
						// keeps its current contents.
						mIsSetDataByChangeDate = true;
						salesAccordingDate(dateStr,kpiSalesDatas);
						mIsSetDataByChangeDate = false;
					}
					isShowWholday = false;
					// Any past date can be picked here; judgeInnerDay then locks the inputs when
					// the date fails the max-date check.
					judgeInnerDay(dateStr);
					if (Tool.isCanEdit(dateStr,1.0) && !isByDay) {
						mTvIbd.setVisibility(View.VISIBLE);
					}else{
						mTvIbd.setVisibility(View.GONE);
					}
				}
				mIsDate = false;
			}
		});
	}
	/**
	 * Sends the form to the KPI report service when it has unsaved changes, remembering the date
	 * and records in mSavingDate and mSavingDatas for keepSavedData; the result arrives in
	 * mSalesSaveHandler, which also closes the progress dialog.
	 */
	private void saveData() {
		
		if (mIsChange) {
			List<KPISaleData> saleDatas = new ArrayList<KPISaleData>();
			String date = mTvDate.getText().toString();
			// 全天数据的提交
			if (isByDay) {
				// Commas are stripped before parsing, and an empty field is sent as zero.
				String strTxtWholeDay = mSalesTxnQtyWholeDay.getText().toString().replace(",", "");
				String strQtyWholeDay = mSalesQtyWholeDay.getText().toString().replace(",", "");
				String strAmountWholeDay = mSalesAmountWholeDay.getText().toString().replace(",", "");
				KPISaleData mKPISaleData = new KPISaleData();
				// Mode 1 marks a by-day record; its date is the shown day with no time part.
				mKPISaleData.setKPIMode(1);
				int intTxtWholeDay = 0;
				int intQtyWholeDay = 0;
				int intAmountWholeDay = 0;
				if (strTxtWholeDay != null && !strTxtWholeDay.equals("")) {
					intTxtWholeDay = Integer.parseInt(strTxtWholeDay);
					mKPISaleData.setTraQty(intTxtWholeDay);
				} else {
					mKPISaleData.setTraQty(0);
				}
				if (strQtyWholeDay != null && !strQtyWholeDay.equals("")) {
					intQtyWholeDay = Integer.parseInt(strQtyWholeDay);
					mKPISaleData.setProQty(intQtyWholeDay);
				} else {
					mKPISaleData.setProQty(0);
				}
				if (strAmountWholeDay != null && !strAmountWholeDay.equals("")) {
					intAmountWholeDay = Integer.parseInt(strAmountWholeDay);
					mKPISaleData.setAmount(intAmountWholeDay);
				} else {
					mKPISaleData.setAmount(0);
				}
				mKPISaleData.setDate(date);
				saleDatas.add(mKPISaleData);
				// This local array shadows the field of the same name; the field changes only in
				// keepSavedData once the save succeeds.
				KPISaleData[] kpiSalesDatas = saleDatas
						.toArray(new KPISaleData[saleDatas.size()]);
				// Without store details the save stops with a failure toast and mIsChange stays
				// set.
				if (mStoreDetailInfo != null) {
				mSavingDate = date;
				mSavingDatas = kpiSalesDatas;
				// The progress dialog is closed by the handler for each message type it receives.
				mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
				Control.getControl().getKpiReportService()
				.setKPISalesData(getActivity(), mSalesSaveHandler,
				mStoreDetailInfo.getStoreId(), kpiSalesDatas);
				} else {
					Tool.showToast(R.string.submit_failure);
				}
			} else {
				// Builds fourteen records, one per slot from 9 to 22. Each pass re-reads the 42
				// texts and recomputes the totals; every pass sees the same texts, so the records
				// differ only in the slot copied by the switch.
				for (int i = 9; i <= 22; i++) {
					String strTxtNine = mSalesTxnQtyNine.getText().toString().replace(",", "");
					String strQtyNine = mSalesQtyNine.getText().toString().replace(",", "");
					String strAmountNine = mSalesAmountNine.getText().toString().replace(",", "");
					String strTxtTen = mSalesTxnQtyTen.getText().toString().replace(",", "");
					String strQtyTen = mSalesQtyTen.getText().toString().replace(",", "");
					String strAmountTen = mSalesAmountTen.getText().toString().replace(",", "");
					String strTxtEleven = mSalesTxnQtyEleven.getText().toString().replace(",", "");
					String strQtyEleven = mSalesQtyEleven.getText().toString().replace(",", "");
					String strAmountEleven = mSalesAmountEleven.getText().toString().replace(",","");
					String strTxtTwelve = mSalesTxnQtyTwelve.getText().toString().replace(",", "");
					String strQtyTwelve = mSalesQtyTwelve.getText().toString().replace(",", "");
					String strAmountTwelve = mSalesAmountTwelve.getText().toString().replace(",", "");
					String strTxtThirteen = mSalesTxnQtyThirteen.getText().toString().replace(",","");
					String strQtyThirteen = mSalesQtyThirteen.getText().toString().replace(",", "");
					String strAmountThirteen = mSalesAmountThirteen.getText().toString().replace(",", "");
					String strTxtFourthteen = mSalesTxnQtyFourthteen.getText().toString().replace(",","");
					String strQtyFourthteen = mSalesQtyFourthteen.getText().toString().replace(",","");
					String strAmountFourthteen = mSalesAmountFourthteen.getText().toString().replace(",","");
					String strTxtFiveteen = mSalesTxnQtyFiveteen.getText().toString().replace(",", "");
					String strQtyFiveteen = mSalesQtyFiveteen.getText().toString().replace(",", "");
					String strAmountFiveteen = mSalesAmountFiveteen.getText().toString().replace(",","");
					String strTxtSixteen = mSalesTxnQtySixteen.getText().toString().replace(",", "");
					String strQtySixteen = mSalesQtySixteen.getText().toString().replace(",", "");
					String strAmountSixteen = mSalesAmountSixteen.getText().toString().replace(",","");
					String strTxtSeventeen = mSalesTxnQtySeventeen.getText().toString().replace(",","");
					String strQtySeventeen = mSalesQtySeventeen.getText().toString().replace(",","");
					String strAmountSeventeen = mSalesAmountSeventeen.getText().toString().replace(",","");
					String strTxtEighteen = mSalesTxnQtyEighteen.getText().toString().replace(",","");
					String strQtyEighteen = mSalesQtyEighteen.getText().toString().replace(",", "");
					String strAmountEighteen = mSalesAmountEighteen.getText().toString().replace(",","");
					String strTxtNineteen = mSalesTxnQtyNineteen.getText().toString().replace(",", "");
					String strQtyNineteen = mSalesQtyNineteen.getText().toString().replace(",", "");
					String strAmountNineteen = mSalesAmountNineteen.getText().toString().replace(",","");
					String strTxtTwenty = mSalesTxnQtyTwenty.getText().toString().replace(",", "");
					String strQtyTwenty = mSalesQtyTwenty.getText().toString().replace(",", "");
					String strAmountTwenty = mSalesAmountTwenty.getText().toString().replace(",","");
					String strTxtTwentyOne = mSalesTxnQtyTwentyOne.getText().toString().replace(",","");
					String strQtyTwentyOne = mSalesQtyTwentyOne.getText().toString().replace(",","");
					String strAmountTwentyOne = mSalesAmountTwentyOne.getText().toString().replace(",","");
					String strTxtTwentyTwo = mSalesTxnQtyTwentyTwo.getText().toString().replace(",","");
					String strQtyTwentyTwo = mSalesQtyTwentyTwo.getText().toString().replace(",","");
					String strAmountTwentyTwo = mSalesAmountTwentyTwo.getText().toString().replace(",", "");
					
					// 9
					intTxnNine = returnIntSave(strTxtNine);
					// Texts are copied into the slot ints here, so values typed but not blurred
					// are saved and the ints match the fields afterwards.
					intQtyNine = returnIntSave(strQtyNine);
					intAmountNine = returnIntSave(strAmountNine);
					// 10
					intTxnTen = returnIntSave(strTxtTen);
					intQtyTen = returnIntSave(strQtyTen);
					intAmountTen = returnIntSave(strAmountTen);
					// 11
					intTxnEleven = returnIntSave(strTxtEleven);
					intQtyEleven = returnIntSave(strQtyEleven);
					intAmountEleven = returnIntSave(strAmountEleven);
					// 12
					intTxnTwelve = returnIntSave(strTxtTwelve);
					intQtyTwelve = returnIntSave(strQtyTwelve);
					intAmountTwelve = returnIntSave(strAmountTwelve);
					// 13
					intTxnThirteen = returnIntSave(strTxtThirteen);
					intQtyThirteen = returnIntSave(strQtyThirteen);
					intAmountThirteen = returnIntSave(strAmountThirteen);
					// 14
					intTxnFourthteen = returnIntSave(strTxtFourthteen);
					intQtyFourthteen = returnIntSave(strQtyFourthteen);
					intAmountFourthteen = returnIntSave(strAmountFourthteen);
					// 15
					intTxnFiveteen = returnIntSave(strTxtFiveteen);
					intQtyFiveteen = returnIntSave(strQtyFiveteen);
					intAmountFiveteen = returnIntSave(strAmountFiveteen);
					// 16
					intTxnSixteen = returnIntSave(strTxtSixteen);
					intQtySixteen = returnIntSave(strQtySixteen);
					intAmountSixteen = returnIntSave(strAmountSixteen);
					// 17
					intTxnSeventeen = returnIntSave(strTxtSeventeen);
					intQtySeventeen = returnIntSave(strQtySeventeen);
					intAmountSeventeen = returnIntSave(strAmountSeventeen);
					// 18
					intTxnEighteen = returnIntSave(strTxtEighteen);
					intQtyEighteen = returnIntSave(strQtyEighteen);
					intAmountEighteen = returnIntSave(strAmountEighteen);
					// 19
					intTxnNineteen = returnIntSave(strTxtNineteen);
					intQtyNineteen = returnIntSave(strQtyNineteen);
					intAmountNineteen = returnIntSave(strAmountNineteen);
					// 20
					intTxnTwenty = returnIntSave(strTxtTwenty);
					intQtyTwenty = returnIntSave(strQtyTwenty);
					intAmountTwenty = returnIntSave(strAmountTwenty);
					// 21
					intTxnTwentyOne = returnIntSave(strTxtTwentyOne);
					intQtyTwentyOne = returnIntSave(strQtyTwentyOne);
					intAmountTwentyOne = returnIntSave(strAmountTwentyOne);
					// 22
					intTxnTwentyTwo = returnIntSave(strTxtTwentyTwo);
					intQtyTwentyTwo = returnIntSave(strQtyTwentyTwo);
					intAmountTwentyTwo = returnIntSave(strAmountTwentyTwo);
					// Refreshing the totals rewrites the whole-day fields; mIsChange is already
					// set, so the watcher changes nothing.
					allCount();
					KPISaleData mKPISaleData = new KPISaleData();
					mKPISaleData.setKPIMode(0);
					// Mode 0 marks an hourly record. The hour is not padded: slot 9 is dated "date
					// 9:00" while the others have two digits; keepSavedData pads it for later
					// loads.
					mKPISaleData.setDate(date + " "+i+":00");
					// 保存几点的数据
					switch (i) {
					case 9:
						mKPISaleData.setAmount(intAmountNine);
						mKPISaleData.setProQty(intQtyNine);
						mKPISaleData.setTraQty(intTxnNine);
						break;
					case 10:
						mKPISaleData.setAmount(intAmountTen);
						mKPISaleData.setProQty(intQtyTen);
						mKPISaleData.setTraQty(intTxnTen);
						break;
					case 11:
						mKPISaleData.setAmount(intAmountEleven);
						mKPISaleData.setProQty(intQtyEleven);
						mKPISaleData.setTraQty(intTxnEleven);
						break;
					case 12:
						mKPISaleData.setAmount(intAmountTwelve);
						mKPISaleData.setProQty(intQtyTwelve);
						mKPISaleData.setTraQty(intTxnTwelve);
						break;
					case 13:
						mKPISaleData.setAmount(intAmountThirteen);
						mKPISaleData.setProQty(intQtyThirteen);
						mKPISaleData.setTraQty(intTxnThirteen);
						break;
					case 14:
						mKPISaleData.setAmount(intAmountFourthteen);
						mKPISaleData.setProQty(intQtyFourthteen);
						mKPISaleData.setTraQty(intTxnFourthteen);
						break;
					case 15:
						mKPISaleData.setAmount(intAmountFiveteen);
						mKPISaleData.setProQty(intQtyFiveteen);
						mKPISaleData.setTraQty(intTxnFiveteen);
						break;
					case 16:
						mKPISaleData.setAmount(intAmountSixteen);
						mKPISaleData.setProQty(intQtySixteen);
						mKPISaleData.setTraQty(intTxnSixteen);
						break;
					case 17:
						mKPISaleData.setAmount(intAmountSeventeen);
						mKPISaleData.setProQty(intQtySeventeen);
						mKPISaleData.setTraQty(intTxnSeventeen);
						break;
					case 18:
						mKPISaleData.setAmount(intAmountEighteen);
						mKPISaleData.setProQty(intQtyEighteen);
						mKPISaleData.setTraQty(intTxnEighteen);
						break;
					case 19:
						mKPISaleData.setAmount(intAmountNineteen);
						mKPISaleData.setProQty(intQtyNineteen);
						mKPISaleData.setTraQty(intTxnNineteen);
						break;
					case 20:
						mKPISaleData.setAmount(intAmountTwenty);
						mKPISaleData.setProQty(intQtyTwenty);
						mKPISaleData.setTraQty(intTxnTwenty);
						break;
					case 21:
						mKPISaleData.setAmount(intAmountTwentyOne);
						mKPISaleData.setProQty(intQtyTwentyOne);
						mKPISaleData.setTraQty(intTxnTwentyOne);
						break;
					case 22:
						mKPISaleData.setAmount(intAmountTwentyTwo);
						mKPISaleData.setProQty(intQtyTwentyTwo);
						mKPISaleData.setTraQty(intTxnTwentyTwo);
						break;

					default:
						break;
					}
					// All fourteen slots are sent, empty ones as zeros; when loaded back, all-zero
					// records are skipped and those slots show empty.
					saleDatas.add(mKPISaleData);
				}
				// As in the by-day path, this local array shadows the field, which keepSavedData
				// replaces after success.
				KPISaleData[] kpiSalesDatas = saleDatas
						.toArray(new KPISaleData[saleDatas.size()]);
				if (mStoreDetailInfo != null) {
					String storeId = mStoreDetailInfo.getStoreId();
					// The hourly path also requires a non-empty store id, while the by-day path
					// checks only that mStoreDetailInfo exists.
					if (!TextUtils.isEmpty(storeId)) {
						mSavingDate = date;
						mSavingDatas = kpiSalesDatas;
						mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
						Control.getControl().getKpiReportService()
						.setKPISalesData(getActivity(), mSalesSaveHandler,
						mStoreDetailInfo.getStoreId(), kpiSalesDatas);
					}else{
					 Tool.showToast(R.string.submit_failure);
					}
				}else{
					Tool.showToast(R.string.submit_failure);
				}
			}
		}else{
			// Nothing unsaved: only a toast, and no request is sent.
			Tool.showToast(R.string.there_is_no_modifications_can_be_saved);
		}
	}
	  /**
     * 数据保存后返回的Handler
     */
    private Handler mSalesSaveHandler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that creates the fragment; it
        // is passed to the report service for the save result.
        public void handleMessage(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle mBundle = msg.getData();
        String falseMsg = mBundle.getString("response","");
        switch (msg.what) {
        // what 1 carries a response whose isSuccess flag decides the outcome; 2 and 3 are failures
        // shown as toasts, 3 with its errorDesc text.
        case 1:
        	Boolean isSuccess = mBundle.getBoolean("isSuccess",false);
			if (isSuccess) {
				mRedTag.setVisibility(View.GONE);
				// The saved records replace that day's entries in kpiSalesDatas before any
				// navigation, so returning to the date later shows what was saved.
				keepSavedData();
				// mIsExist means the save came from a popup button, and the follow-up that popup
				// stands for runs now: reopen the picker, move to the earlier empty day, back out
				// or finish.
				if (mIsExist) {
					if (mIsDate) {
						popupWindowDateDismiss();
						showDate();
					}
					else if (mIsGoBlankRecord) {
						// The flag is cleared so a later save does not jump dates again; the empty
						// day is searched from the shown date, which is the one just saved.
						mIsGoBlankRecord = false;
						popupWindowExistDismiss();
						String date = mTvDate.getText().toString();
						String emptyDate = searchEmptyDate(date);
						mTvDate.setText(emptyDate);
						initKpiSalesRecord();
					}else if (mIsBack) {
						popupWindowExistDismiss();
						getActivity().onBackPressed();
					}else{
						popupWindowExistDismiss();
						getActivity().finish();
					}
				}else{
					Tool.showToast(R.string.submit_success);
					}
					// Cleared after any navigation; in the empty-day path initKpiSalesRecord has
					// already cleared it.
					mIsChange = false;
				}else {
					// On a reported failure the response text is shown and mIsChange stays set, so
					// the edits remain pending and any open popup stays open.
					Tool.showToast(falseMsg);
				}
				break;
        case 2:
        	Tool.showToast(R.string.submit_failure);
            break;
        case 3:
        	String errorDesc = mBundle.getString("errorDesc","");
        	Tool.showToast(errorDesc);
            break;
            }
        };
    };

	/** Replaces the records of the saved date in kpiSalesDatas with the records just saved. */
	private void keepSavedData() {
		// Records of other days are kept and those of mSavingDate are dropped, in either mode,
		// because the saved set replaces the whole day.
		List<KPISaleData> merged = new ArrayList<KPISaleData>();
		if (kpiSalesDatas != null) {
			for (KPISaleData data : kpiSalesDatas) {
				if (!data.getDate().split(" ")[0].equals(mSavingDate)) {
					merged.add(data);
				}
			}
		}
		for (KPISaleData data : mSavingDatas) {
			// Each saved record is copied into a new KPISaleData rather than stored as is.
			KPISaleData copy = new KPISaleData();
			copy.setKPIMode(data.getKPIMode());
			// Loads match hourly slots by a zero-padded hour.
			copy.setDate(data.getDate().replace(" 9:00", " 09:00"));
			copy.setAmount(data.getAmount());
			copy.setProQty(data.getProQty());
			copy.setTraQty(data.getTraQty());
			merged.add(copy);
		}
		// The field gets a new array rather than being changed in place, so the array handed to
		// the constructor keeps its contents.
		kpiSalesDatas = merged.toArray(new KPISaleData[merged.size()]);
	}

	/** 返回保存的数据 */
	private int returnIntSave(String result) {
		// Empty text reads as zero; callers strip commas first, and digit-only text of nine
		// characters or fewer fits in an int.
		int returnResult = 0;
		if (result != null && !result.equals("")) {
			returnResult = Integer.parseInt(result);
		}
		return returnResult;
	}

	/**
	 * 弹出是否退出的编辑对话框
	 * 
	 */
	public void initClearWindow() {
		 // Dims the fragment view while the quit confirmation is open; the dismiss listener
		 // restores it.
		 mView.setAlpha(0.5f);
        String content = getResources().getString(
                R.string.whether_to_quit_kpi_data_entry_tool);
        List<String> button = new ArrayList<String>();
        button.add(0, getResources().getString(
                R.string.yes));
        button.add(1, getResources().getString(
                R.string.no));
        List<OnClickListener> mOnClickListeners = new ArrayList<OnClickListener>();
        // Buttons and listeners are matched by index: index 0 quits and index 1 only closes the
        // popup.
        mOnClickListeners.add(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Yes finishes the host activity without saving; existSales shows this popup only
            	// when nothing is unsaved.
            	getActivity().finish();
            	popupWindowClearDismiss();
            }
        });
        mOnClickListeners.add(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });
        ReminderDialog mReminderDialog = new ReminderDialog(getActivity(), content,
                button, mOnClickListeners,metrics);
        popupWindowClear = mReminderDialog.initPopupView(getActivity());
        popupWindowClear.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            	mView.setAlpha(1f);
            }
        });
	}

	/**
	 * 退出的PopupWindow
	 */
	public void popupWindowClearDismiss() {
		// Requires initClearWindow to have built the popup; alpha is restored here as well as by
		// the dismiss listener.
		if (popupWindowClear.isShowing()) {
			popupWindowClear.dismiss();
			mView.setAlpha(1f);
		}
	}

	/**
	 * 弹出“是否保存”对话框
	 * 
	 */
	public void initDateWindow() {
		 // Shown before date picking when edits are unsaved.
		 mView.setAlpha(0.5f);
	        String content = getResources().getString(
	                R.string.data_of_this_day_is_modified);
	        List<String> button = new ArrayList<String>();
	        button.add(0, getResources().getString(
	                R.string.user_profile_save));
	        button.add(1, getResources().getString(
	                R.string.user_profile_not_save));
	        List<OnClickListener> mOnClickListeners = new ArrayList<OnClickListener>();
	        mOnClickListeners.add(0, new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Save sets mIsExist and mIsDate so the handler dismisses this popup and opens
	            	// the picker after a successful save; on failure the popup stays open.
	            	mIsExist = true;
	            	mIsDate = true;
	            	saveData();
	            }
	        });
	        mOnClickListeners.add(1, new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Don't save opens the picker straight away; the edits stay in the form and
	            	// mIsChange stays set until another date is loaded.
	            	popupWindowDateDismiss();
	            	showDate();
	            }
	        });
	        ReminderDialog mReminderDialog = new ReminderDialog(getActivity(), content,
	                button, mOnClickListeners,metrics);
	        popupWindowDate = mReminderDialog.initPopupView(getActivity());
	        popupWindowDate.setOnDismissListener(new OnDismissListener() {
	            @Override
	            public void onDismiss() {
	            	mView.setAlpha(1f);
	            }
	        });
	}
	
	/**
	 * 修改了数据 有日期的变化PopupWindow
	 * 
	 * 
	 */
	public void saveDataWindow(final String date) {
		 // Builds the save prompt for the empty-day move into popupWindowExist, the field
		 // initExistWindow also uses, so popupWindowExistDismiss closes it.
		 mView.setAlpha(0.5f);
	        String content = getResources().getString(
	                R.string.data_of_this_day_is_modified);
	        List<String> button = new ArrayList<String>();
	        button.add(0, getResources().getString(
	                R.string.user_profile_save));
	        button.add(1, getResources().getString(
	                R.string.user_profile_not_save));
	        List<OnClickListener> mOnClickListeners = new ArrayList<OnClickListener>();
	        mOnClickListeners.add(0, new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	mIsExist = true;
	            	mIsDate = false;
	            	// mIsGoBlankRecord lets the handler move to the earlier empty day once the
	            	// save succeeds.
	            	mIsGoBlankRecord = true;
	            	saveData();
	            }
	        });
	        mOnClickListeners.add(1, new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	popupWindowExistDismiss();
					// Don't save discards the edits: the form moves to the empty day found from
					// date and is cleared.
					String emptyDate = searchEmptyDate(date);
					mTvDate.setText(emptyDate);
					initKpiSalesRecord();
	            }
	        });
	        ReminderDialog mReminderDialog = new ReminderDialog(getActivity(), content,
	                button, mOnClickListeners,metrics);
	        popupWindowExist = mReminderDialog.initPopupView(getActivity());
	        popupWindowExist.setOnDismissListener(new OnDismissListener() {
	            @Override
	            public void onDismiss() {
	            	mView.setAlpha(1f);
	            }
	        });
	}
	/**
	 * 日期PopupWindowDismiss
	 * 
	 */
	public void popupWindowDateDismiss() {
		// Requires initDateWindow to have run; does nothing when the popup is already closed.
		if (popupWindowDate.isShowing()) {
			popupWindowDate.dismiss();
			mView.setAlpha(1f);
		}
	}
	/**
	 * 退出修改数据PopupWindow
	 * 
	 */
	public void initExistWindow() {
		 // Three buttons matched to the listeners by index: save, leave without saving, and
		 // cancel.
		 mView.setAlpha(0.5f);
	        String content = getResources().getString(
	                R.string.save_change_before_exit);
	        List<String> button = new ArrayList<String>();
	        button.add(0, getResources().getString(
	                R.string.user_profile_save));
	        button.add(1, getResources().getString(
	                R.string.user_profile_not_save));
	        button.add(2, getResources().getString(
	                R.string.quit_enterprise_cancel));
	        List<OnClickListener> mOnClickListeners = new ArrayList<OnClickListener>();
	        mOnClickListeners.add(0, new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	mIsExist = true;
	            	mIsDate = false;
	            	// Clearing mIsGoBlankRecord makes the handler leave after saving, by back or
	            	// finish according to mIsBack, instead of moving dates.
	            	mIsGoBlankRecord = false;
	            	saveData();
	            }
	        });
	        mOnClickListeners.add(1, new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Leaving without saving follows mIsBack as existSales stored it.
	            	if (mIsBack) {
	    				getActivity().onBackPressed();
	    			}else{
	    				getActivity().finish();
	    			}
	    			popupWindowExistDismiss();
	            }
	        });
	        mOnClickListeners.add(2, new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Cancel keeps the edits and mIsChange as they are.
	            	popupWindowExistDismiss();
	            }
	        });
	        ReminderDialog mReminderDialog = new ReminderDialog(getActivity(), content,
	                button, mOnClickListeners,metrics);
	        popupWindowExist = mReminderDialog.initPopupView(getActivity());
	        popupWindowExist.setOnDismissListener(new OnDismissListener() {
	            @Override
	            public void onDismiss() {
	            	mView.setAlpha(1f);
	            }
	        });
	}

	public void popupWindowExistDismiss() {
		// Closes whichever popup was last built into popupWindowExist.
		if (popupWindowExist.isShowing()) {
			popupWindowExist.dismiss();
			mView.setAlpha(1f);
		}
	}

	/**
     * 初始化轮子
     * 
     * @param dateView
     *            显示出的时间
     */
	@SuppressWarnings("deprecation")
	public void initWheelDate(View view, final TextView dateView) {
		// Sets up three wheels for year, month and day inside view and handles its dismiss button.
		TextView textViewDismiss = (TextView) view.findViewById(R.id.date_show_dismiss);
		Calendar ca = Calendar.getInstance();
		String mDateTime = dateView.getText().toString();
		int year, month, day;
		// The shown text is split on '-' into year, month and day, so it must be in year-month-day
		// order with numeric parts; an empty text falls back to today.
		if (mDateTime != null && !mDateTime.equals("")) {
			year = Integer.parseInt(mDateTime.split("-")[0]);
			month = Integer.parseInt(mDateTime.split("-")[1]);
			day = Integer.parseInt(mDateTime.split("-")[2]);
		} else {
			year = ca.get(Calendar.YEAR);
			month = ca.get(Calendar.MONTH) + 1;
			day = ca.get(Calendar.DATE);
		}
		final AbWheelView mWheelViewY = (AbWheelView) view.findViewById(R.id.wheelViewDate1);
		final AbWheelView mWheelViewM = (AbWheelView) view.findViewById(R.id.wheelViewDate2);
		final AbWheelView mWheelViewD = (AbWheelView) view.findViewById(R.id.wheelViewDate3);
		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		// Requires the host activity to be a KpiDataActivity, which AbWheelUtil receives.
		AbWheelUtil.initWheelDatePickerShowText((KpiDataActivity)getActivity(), dateView, mWheelViewY, mWheelViewM, mWheelViewD, year, month, day,1900,2020,true);
	
		textViewDismiss.setOnClickListener(new OnClickListener() {

			@SuppressWarnings({ "deprecation", "deprecation" })
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				int newIOldDate1 = mWheelViewY.getCurrentItem();
				String selectyearString = mWheelViewY.getAdapter()
						.getItem(newIOldDate1);
				int newIOldDate2 = mWheelViewM.getCurrentItem();
				String selectMonthString = mWheelViewM.getAdapter()
						.getItem(newIOldDate2);
				int newIOldDate3 = mWheelViewD.getCurrentItem();
				String selectDateString = mWheelViewD.getAdapter()
						.getItem(newIOldDate3);
				String selectTime = selectyearString + "-"
						+ selectMonthString + "-" + selectDateString;
				selectTime = AbStrUtil.dateTimeFormat(selectTime);
				String compareStr = selectTime.replace("-", "");
				String systemDate = Tool.getSystemDate().split(" ")[0];
				String compareCurrent = systemDate.replace("-", "");
				// As in showDate, dates are compared as numbers with the separators removed, and a
				// future pick becomes today.
				int int1 = Integer.parseInt(compareStr);
				int int2 = Integer.parseInt(compareCurrent);
				if (int1 > int2) {
					selectTime = systemDate;
				}
				String viewDate = mTvDate.getText().toString();

				// Unlike showDate, a date failing the max-date check is ignored here and the form
				// keeps its date.
				if (Tool.isCanEdit(selectTime,Control.getControl().getMaxDate())) {
					// 如果选择的date是不能改变的，就不做操作
					// 如果不是当前的date就进行判断是否保存数据
					if (!viewDate.equals(selectTime)) {
						// Same reload sequence as showDate: load records under the guard, apply
						// the edit lock, then set the link's visibility.
						mTvDate.setText(selectTime);
						if (kpiSalesDatas != null) {
							mIsSetDataByChangeDate = true;
							salesAccordingDate(selectTime,kpiSalesDatas);
							mIsSetDataByChangeDate = false;
						}
						isShowWholday = false;
						judgeInnerDay(selectTime);
						if (Tool.isCanEdit(selectTime,1.0) && !isByDay) {
							mTvIbd.setVisibility(View.VISIBLE);
						}else{
							mTvIbd.setVisibility(View.GONE);
						}
					}
					mIsDate = false;
				}
			}
		});
	}

	/**输入改变时标记数据已修改*/
	class MyTextWacther implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every change in a watched field, including programmatic setText; the
			// guard decides whether the change is a load or an edit. During a load even a form
			// that had edits becomes clean.
			if (mIsSetDataByChangeDate) {
				mIsChange = false;
				mRedTag.setVisibility(View.GONE);
			}else{
				// The first edit sets the flag and shows the marker; later edits find it set and
				// do nothing.
				if (!mIsChange) {
					mIsChange = true;
					mRedTag.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/* 判断是否为当日
	 * 或者天为单位时需要改变数据显示
	 */
	private void judgeInnerDay(String selectTime){
		// Editability depends on Tool.isCanEdit against Control's max date.
		boolean inInnerDay = Tool.isCanEdit(selectTime,Control.getControl().getMaxDate());
		if (!inInnerDay) {
			// A date outside the range locks all 45 inputs, so the form is read-only whatever the
			// mode.
			mSalesTxnQtyWholeDay.setEnabled(false);
			mSalesQtyWholeDay.setEnabled(false);
			mSalesAmountWholeDay.setEnabled(false);
			
			mSalesTxnQtyNine.setEnabled(false);
			mSalesTxnQtyTen.setEnabled(false);
			mSalesTxnQtyNineteen.setEnabled(false);
			mSalesTxnQtyThirteen.setEnabled(false);
			mSalesTxnQtyTwelve.setEnabled(false);
			mSalesTxnQtyTwenty.setEnabled(false);
			mSalesTxnQtyTwentyOne.setEnabled(false);
			mSalesTxnQtyTwentyTwo.setEnabled(false);
			mSalesTxnQtyFiveteen.setEnabled(false);
			mSalesTxnQtyFourthteen.setEnabled(false);
			mSalesTxnQtySixteen.setEnabled(false);
			mSalesTxnQtySeventeen.setEnabled(false);
			mSalesTxnQtyEighteen.setEnabled(false);
			mSalesTxnQtyEleven.setEnabled(false);
			
			mSalesQtyNine.setEnabled(false);
			mSalesQtyNineteen.setEnabled(false);
			mSalesQtyTen.setEnabled(false);
			mSalesQtyThirteen.setEnabled(false);
			mSalesQtyTwelve.setEnabled(false);
			mSalesQtyTwenty.setEnabled(false);
			mSalesQtyTwentyOne.setEnabled(false);
			mSalesQtyTwentyTwo.setEnabled(false);
			mSalesQtySeventeen.setEnabled(false);
			mSalesQtySixteen.setEnabled(false);
			mSalesQtyFiveteen.setEnabled(false);
			mSalesQtyFourthteen.setEnabled(false);
			mSalesQtyEleven.setEnabled(false);
			mSalesQtyEighteen.setEnabled(false);
			
			
			mSalesAmountNine.setEnabled(false);
			mSalesAmountNineteen.setEnabled(false);
			mSalesAmountTen.setEnabled(false);
			mSalesAmountThirteen.setEnabled(false);
			mSalesAmountTwelve.setEnabled(false);
			mSalesAmountTwenty.setEnabled(false);
			mSalesAmountTwentyOne.setEnabled(false);
			mSalesAmountTwentyTwo.setEnabled(false);
			mSalesAmountSeventeen.setEnabled(false);
			mSalesAmountSixteen.setEnabled(false);
			mSalesAmountFiveteen.setEnabled(false);
			mSalesAmountFourthteen.setEnabled(false);
			mSalesAmountEighteen.setEnabled(false);
			mSalesAmountEleven.setEnabled(false);
			
			
		} else {
			// In range, the whole-day fields are editable only in by-day mode, since in by-hour
			// mode allCount fills them.
			if (isByDay) {
				mSalesTxnQtyWholeDay.setEnabled(true);
				mSalesQtyWholeDay.setEnabled(true);
				mSalesAmountWholeDay.setEnabled(true);
			} else {
				mSalesTxnQtyWholeDay.setEnabled(false);
				mSalesQtyWholeDay.setEnabled(false);
				mSalesAmountWholeDay.setEnabled(false);
			}

			// The hourly fields are enabled in both modes; in by-day mode their area is hidden, so
			// they cannot be tapped.
			mSalesTxnQtyNine.setEnabled(true);
			mSalesTxnQtyTen.setEnabled(true);
			mSalesTxnQtyNineteen.setEnabled(true);
			mSalesTxnQtyThirteen.setEnabled(true);
			mSalesTxnQtyTwelve.setEnabled(true);
			mSalesTxnQtyTwenty.setEnabled(true);
			mSalesTxnQtyTwentyOne.setEnabled(true);
			mSalesTxnQtyTwentyTwo.setEnabled(true);
			mSalesTxnQtyFiveteen.setEnabled(true);
			mSalesTxnQtyFourthteen.setEnabled(true);
			mSalesTxnQtySixteen.setEnabled(true);
			mSalesTxnQtySeventeen.setEnabled(true);
			mSalesTxnQtyEighteen.setEnabled(true);
			mSalesTxnQtyEleven.setEnabled(true);

			mSalesQtyNine.setEnabled(true);
			mSalesQtyNineteen.setEnabled(true);
			mSalesQtyTen.setEnabled(true);
			mSalesQtyThirteen.setEnabled(true);
			mSalesQtyTwelve.setEnabled(true);
			mSalesQtyTwenty.setEnabled(true);
			mSalesQtyTwentyOne.setEnabled(true);
			mSalesQtyTwentyTwo.setEnabled(true);
			mSalesQtySeventeen.setEnabled(true);
			mSalesQtySixteen.setEnabled(true);
			mSalesQtyFiveteen.setEnabled(true);
			mSalesQtyFourthteen.setEnabled(true);
			mSalesQtyEleven.setEnabled(true);
			mSalesQtyEighteen.setEnabled(true);

			mSalesAmountNine.setEnabled(true);
			mSalesAmountNineteen.setEnabled(true);
			mSalesAmountTen.setEnabled(true);
			mSalesAmountThirteen.setEnabled(true);
			mSalesAmountTwelve.setEnabled(true);
			mSalesAmountTwenty.setEnabled(true);
			mSalesAmountTwentyOne.setEnabled(true);
			mSalesAmountTwentyTwo.setEnabled(true);
			mSalesAmountSeventeen.setEnabled(true);
			mSalesAmountSixteen.setEnabled(true);
			mSalesAmountFiveteen.setEnabled(true);
			mSalesAmountFourthteen.setEnabled(true);
			mSalesAmountEighteen.setEnabled(true);
			mSalesAmountEleven.setEnabled(true);
		}
	}
	/**根据日历输入界面的数据赋值给每小时*/
	public void setInputData(int newTxnQty,int newSalesQty,int newSalesAmount,int currentMode){
		// The returned totals are cumulative for the day, so the slot gets the difference from the
		// sums saved when the screen opened. Example: slots 9 to 13 sum to 500, 650 comes back for
		// hour 14, and slot 14 becomes 150; a total below 500 gives a negative slot value.
		int entryTxnQty = newTxnQty - mIntOldTxnQty;
		int entrySalesQty = newSalesQty - mIntOldQty;
		int entryAmount = newSalesAmount - mIntOldAmount;
		// allCount is not called, so the whole-day totals catch up at the next blur or save; the
		// text writes pass through the watcher and mark the form changed.
		switch (currentMode) {
		// Hours 0 to 9 go to slot 9, the first one, matching the zero previous totals used for
		// those hours.
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			intAmountNine = entryAmount;
			intQtyNine = entrySalesQty;
			intTxnNine = entryTxnQty;
			mSalesAmountNine.setText(""
					+ decimalFormat.format(intAmountNine));
			mSalesQtyNine.setText(""
					+ decimalFormat.format(intQtyNine));
			mSalesTxnQtyNine.setText(""
					+ decimalFormat.format(intTxnNine));
			break;
		case 10:
			intAmountTen = entryAmount;
			intQtyTen = entrySalesQty;
			intTxnTen = entryTxnQty;
			mSalesAmountTen.setText(""
					+ decimalFormat.format(intAmountTen));
			mSalesQtyTen.setText(""
					+ decimalFormat.format(intQtyTen));
			mSalesTxnQtyTen.setText(""
					+ decimalFormat.format(intTxnTen));
			break;
		case 11:
			intAmountEleven = entryAmount;
			intQtyEleven = entrySalesQty;
			intTxnEleven = entryTxnQty;
			mSalesAmountEleven.setText(""
					+ decimalFormat.format(intAmountEleven));
			mSalesQtyEleven.setText(""
					+ decimalFormat.format(intQtyEleven));
			mSalesTxnQtyEleven.setText(""
					+ decimalFormat.format(intTxnEleven));
			break;
		case 12:
			intAmountTwelve = entryAmount;
			intQtyTwelve = entrySalesQty;
			intTxnTwelve = entryTxnQty;
			mSalesAmountTwelve.setText(""
					+ decimalFormat.format(intAmountTwelve));
			mSalesQtyTwelve.setText(""
					+ decimalFormat.format(intQtyTwelve));
			mSalesTxnQtyTwelve.setText(""
					+ decimalFormat.format(intTxnTwelve));
			break;
		case 13:
			intAmountThirteen = entryAmount;
			intQtyThirteen = entrySalesQty;
			intTxnThirteen = entryTxnQty;
			mSalesAmountThirteen.setText(""
					+ decimalFormat.format(intAmountThirteen));
			mSalesQtyThirteen.setText(""
					+ decimalFormat.format(intQtyThirteen));
			mSalesTxnQtyThirteen.setText(""
					+ decimalFormat.format(intTxnThirteen));
			break;
		case 14:
			intAmountFourthteen = entryAmount;
			intQtyFourthteen = entrySalesQty;
			intTxnFourthteen = entryTxnQty;
			mSalesAmountFourthteen.setText(""
					+ decimalFormat.format(intAmountFourthteen));
			mSalesQtyFourthteen.setText(""
					+ decimalFormat.format(intQtyFourthteen));
			mSalesTxnQtyFourthteen.setText(""
					+ decimalFormat.format(intTxnFourthteen));
			break;
		case 15:
			intAmountFiveteen = entryAmount;
			intQtyFiveteen = entrySalesQty;
			intTxnFiveteen = entryTxnQty;
			mSalesAmountFiveteen.setText(""
					+ decimalFormat.format(intAmountFiveteen));
			mSalesQtyFiveteen.setText(""
					+ decimalFormat.format(intQtyFiveteen));
			mSalesTxnQtyFiveteen.setText(""
					+ decimalFormat.format(intTxnFiveteen));
			break;
		case 16:
			intAmountSixteen = entryAmount;
			intQtySixteen = entrySalesQty;
			intTxnSixteen = entryTxnQty;
			mSalesAmountSixteen.setText(""
					+ decimalFormat.format(intAmountSixteen));
			mSalesQtySixteen.setText(""
					+ decimalFormat.format(intQtySixteen));
			mSalesTxnQtySixteen.setText(""
					+ decimalFormat.format(intTxnSixteen));
			break;
		case 17:
			intAmountSeventeen = entryAmount;
			intQtySeventeen = entrySalesQty;
			intTxnSeventeen = entryTxnQty;
			mSalesAmountSeventeen.setText(""
					+ decimalFormat.format(intAmountSeventeen));
			mSalesQtySeventeen.setText(""
					+ decimalFormat.format(intQtySeventeen));
			mSalesTxnQtySeventeen.setText(""
					+ decimalFormat.format(intTxnSeventeen));
			break;
		case 18:
			intAmountEighteen = entryAmount;
			intQtyEighteen = entrySalesQty;
			intTxnEighteen = entryTxnQty;
			mSalesAmountEighteen.setText(""
					+ decimalFormat.format(intAmountEighteen));
			mSalesQtyEighteen.setText(""
					+ decimalFormat.format(intQtyEighteen));
			mSalesTxnQtyEighteen.setText(""
					+ decimalFormat.format(intTxnEighteen));
			break;
		case 19:
			intAmountNineteen = entryAmount;
			intQtyNineteen = entrySalesQty;
			intTxnNineteen = entryTxnQty;
			mSalesAmountNineteen.setText(""
					+ decimalFormat.format(intAmountNineteen));
			mSalesQtyNineteen.setText(""
					+ decimalFormat.format(intQtyNineteen));
			mSalesTxnQtyNineteen.setText(""
					+ decimalFormat.format(intTxnNineteen));
			break;
		case 20:
			intAmountTwenty = entryAmount;
			intQtyTwenty = entrySalesQty;
			intTxnTwenty = entryTxnQty;
			mSalesAmountTwenty.setText(""
					+ decimalFormat.format(intAmountTwenty));
			mSalesQtyTwenty.setText(""
					+ decimalFormat.format(intQtyTwenty));
			mSalesTxnQtyTwenty.setText(""
					+ decimalFormat.format(intTxnTwenty));
			break;
		case 21:
			intAmountTwentyOne = entryAmount;
			intQtyTwentyOne = entrySalesQty;
			intTxnTwentyOne = entryTxnQty;
			mSalesAmountTwentyOne.setText(""
					+ decimalFormat.format(intAmountTwentyOne));
			mSalesQtyTwentyOne.setText(""
					+ decimalFormat.format(intQtyTwentyOne));
			mSalesTxnQtyTwentyOne.setText(""
					+ decimalFormat.format(intTxnTwentyOne));
			break;
		// Hours 22 to 24 go to slot 22, the last one; any other hour matches no case and nothing
		// is written.
		case 22:
		case 23:
		case 24:
			intAmountTwentyTwo = entryAmount;
			intQtyTwentyTwo = entrySalesQty;
			intTxnTwentyTwo = entryTxnQty;
			mSalesAmountTwentyTwo.setText(""
					+ decimalFormat.format(intAmountTwentyTwo));
			mSalesQtyTwentyTwo.setText(""
					+ decimalFormat.format(intQtyTwentyTwo));
			mSalesTxnQtyTwentyTwo.setText(""
					+ decimalFormat.format(intTxnTwentyTwo));
			break;
			
		}
	}
	
	/**接收InputByDayActivity传过来的数据*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result is applied, whatever requestCode and resultCode are; missing extras
		// read as zero, and a missing hour lands in slot 9.
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			int newTxnQty = data.getIntExtra("txnQty", 0);
			int newSalesQty = data.getIntExtra("salesQty", 0);
			int newSalesAmount = data.getIntExtra("salesAmount", 0);
			int currentMode = data.getIntExtra("hour", 0);
			setInputData(newTxnQty, newSalesQty, newSalesAmount, currentMode);
		}
	}

	/**
	 * Leaves postDate, the records and the store details null, so initData opens today's empty
	 * form and saving stops with a failure toast. When the platform re-creates a fragment it uses
	 * this constructor, so values given to the other one are not restored.
	 */
	public KpiSalesDailyRecordFragment() {
	}

	/**
	 * Stores the store details, the date to open and the known records; the array reference is
	 * kept until keepSavedData replaces it after a successful save.
	 */
	public KpiSalesDailyRecordFragment(StoreDetailInfo storeDetailInfo,
			String postDate,KPISaleData[] mKPISaleDatas) {
		super();
		this.mStoreDetailInfo = storeDetailInfo;
		this.postDate = postDate;
		this.kpiSalesDatas = mKPISaleDatas;
	}

	/**
	 * Records known to the form for every date; loads, the empty-day search and keepSavedData read
	 * it, and keepSavedData swaps in a merged array after each successful save.
	 */
	private KPISaleData[] kpiSalesDatas;
	/**
	 * Cleared when a loaded date has records and set when the form opens empty or is cleared;
	 * addAction reads it to install or remove the mode chooser.
	 */
	private boolean mIsClickable;
	/**
	 * Set by the first addAction call so later calls do not add the text watchers again.
	 */
	private boolean mIsWatcherAdded;
	/**
	 * mSavingDate and mSavingDatas hold the date and records of the request in flight, for
	 * keepSavedData to merge when it succeeds.
	 */
	private String mSavingDate;
	private KPISaleData[] mSavingDatas;
}
