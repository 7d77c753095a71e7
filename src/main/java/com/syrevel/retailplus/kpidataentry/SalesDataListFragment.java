/*
 * Shows one store's KPI sales records as a list with one row per day, newest first, plus
 * month-to-date and year-to-date totals on a two-page slider. onCreateView runs findView, initData
 * and addAction in that order. initData sends the list request with mSalesHandler as the callback,
 * and that handler merges the returned records through makeAdapterData, installs MyAdapter and
 * calls setSalesData. Adding, searching by date and tapping a row each replace the
 * function_main_linlayout container with a KpiSalesDailyRecordFragment, which is kept in the
 * static mKpiSalesDailyRecordFragment and pushed on the back stack. A long press on an editable
 * row offers deletion, and a successful delete re-requests the list through mSalesHandler so the
 * rows and totals are rebuilt.
 */
package com.syrevel.retailplus.kpidataentry;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbWheelView;
import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.adpters.ViewpageAdapter;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.kpi.GetKPISaleDataListResponseObject;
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
import com.syrevel.util.ImageURLUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

/**
 * 门店KPI销售数据列表
 */
public class SalesDataListFragment extends Fragment implements ActivityInterface {

	private BVisitData mData;
	private View mRootview;
	/**
	 * Shared by the list request and the delete request; each handler closes it first on every
	 * message it receives.
	 */
	private ProgressDialog mProgress;
	private DisplayMetrics metrics;

	private ImageView mKpiAdd;
	private ImageView mIvHelp;//帮助
	private ViewPager mVpg;  //顶部滑块
	private ImageView mIvSearch;

	private TextView mTxtMTDSales;
	private TextView mTxtYTDSales;

	/**
	 * Rebuilt by initDelete on every long press, so it always refers to the popup for the most
	 * recently pressed row.
	 */
	private PopupWindow popupWindowdelete;

	private MyAdapter myAdapter;			//list的适配器
	/**
	 * Per-day merged rows from makeAdapterData, newest first. It stays null until the first
	 * successful response, which is why the long-press handler checks it.
	 */
	private List<KPISaleData> mKpiSaleDataList; //list集合

	private TextView mTvName; //门店名
	private TextView mTvAddress;//门店地址
	private ImageView mCivPortrait;//门店头像
	private StoreDetailInfo mStoreDetailInfo;

	private ViewpageAdapter adapterVpg;  //滑块的适配器

	/**
	 * Raw records exactly as returned by the server, kept unmerged and handed to every
	 * KpiSalesDailyRecordFragment opened from here; null before the first successful response.
	 */
	private KPISaleData[] kpiSalesDatas;
	private AlertDialog alertDialog;

	private ImageView mImgLeftRow;
	private ImageView mImgRightRow;
	private ImageView mImgExist;//返回按钮

	private XListView mSalesXlvs;//门店销售列表信息
	/**
	 * Last detail fragment opened from this list. It is static so it outlives this instance, and
	 * onDestroy clears it only when the host activity is finishing.
	 */
	public static KpiSalesDailyRecordFragment mKpiSalesDailyRecordFragment;

	/**
	 * Arguments are read back only while mStoreDetailInfo is still null, which is the case after
	 * the no-argument constructor; the two-argument constructor has already set both fields.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mStoreDetailInfo == null) {
			mData = (BVisitData) getArguments().getSerializable("mData");
			mStoreDetailInfo = (StoreDetailInfo) getArguments().getSerializable("mStoreDetailInfo");
		}
		mRootview = inflater.inflate(R.layout.sales_data_list, container, false);
		findView();
		initData();
		addAction();
		return mRootview;
	}

	public SalesDataListFragment() {
		super();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// On a configuration change the activity is not finishing, so the static detail reference
		// survives; it is dropped only when the whole screen goes away.
		if (getActivity() != null && getActivity().isFinishing()) {
			mKpiSalesDailyRecordFragment = null;
		}
	}

	/**
	 * Writes the same two objects into the arguments bundle under the keys onCreateView reads, so
	 * an instance the framework recreates can restore them.
	 */
	@SuppressLint({"ValidFragment", "ResourceAsColor"})
	public SalesDataListFragment(BVisitData data, StoreDetailInfo mStoreDetailInfo) {
		super();
		this.mData = data;
		this.mStoreDetailInfo = mStoreDetailInfo;
		Bundle arguments = new Bundle();
		arguments.putSerializable("mData", data);
		arguments.putSerializable("mStoreDetailInfo", mStoreDetailInfo);
		setArguments(arguments);
	}

	@SuppressLint({"NewApi", "ResourceAsColor"})
	@Override
	public void findView() {
		mKpiAdd = (ImageView) mRootview.findViewById(R.id.sales_kpi_data_list_imgview_add);
		mIvHelp = (ImageView) mRootview.findViewById(R.id.sales_data_list_iv_help);
		mIvSearch = (ImageView) mRootview.findViewById(R.id.sales_data_list_iv_search);
		mTvName = (TextView) mRootview.findViewById(R.id.sales_kpi_data_list_txt_name);
		mTvAddress = (TextView) mRootview.findViewById(R.id.sales_kpi_data_list_txt_address);
		mCivPortrait = (ImageView) mRootview.findViewById(R.id.sales_kpi_data_list_imgview_portrait);
		mSalesXlvs = (XListView) mRootview.findViewById(R.id.sales_kpi_data_list_xlvi);
		mVpg = (ViewPager) mRootview.findViewById(R.id.kpi_data_list_vpg);

		// The help button is hidden whenever ConstantNet.isJapanVersion() returns true and shown
		// otherwise.
		if (ConstantNet.isJapanVersion()) {
			mIvHelp.setVisibility(View.GONE);
		} else {
			mIvHelp.setVisibility(View.VISIBLE);
		}

		mImgLeftRow = (ImageView) mRootview.findViewById(R.id.sales_data_list_imgview_leftrow);
		mImgRightRow = (ImageView) mRootview.findViewById(R.id.sales_data_list_imgview_rightrow);
		mImgExist = (ImageView) mRootview.findViewById(R.id.sales_data_list_to_exist);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		// Any exception in this block is printed and swallowed. Every step after the failing one,
		// including initViewPage, is then skipped without notice.
		try {
			metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			mSalesXlvs.setHeaderDividersEnabled(false);
			mSalesXlvs.setFooterDividersEnabled(false);
			// Shown before the request is sent; mSalesHandler closes it when any result message
			// arrives.
			mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
			// This needs mStoreDetailInfo from the two-argument constructor. When the framework
			// recreates the fragment through the no-argument constructor, onCreateView takes it
			// back from the arguments.
			Control.getControl().getKpiReportService().getKPISalesDataList(getActivity(), mSalesHandler, mStoreDetailInfo.getStoreId());
			// The portrait is loaded only for a non-null, non-empty thumbnail string; otherwise
			// the view keeps whatever the layout gives it.
			if(mStoreDetailInfo.getStoreThumb() != null && !mStoreDetailInfo.getStoreThumb().equals("")){
				mCivPortrait.setScaleType(ScaleType.CENTER_CROP);
				ImageURLUtil.loadImage(mStoreDetailInfo.getStoreThumb(), mCivPortrait);
			}
			mTvAddress.setText(mStoreDetailInfo.getStoreAddress());
			mTvName.setText(mStoreDetailInfo.getStoreName());
			initViewPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires every click handler. It must run after findView, because each listener is set on a
	 * view field that findView fills.
	 */
	@Override
	public void addAction() {
		//帮助
		mIvHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// metrics must already be filled, which initData does before addAction runs.
				PopupWindow popupWindow = HelpDialog.initClearWindow(mRootview, getActivity(), metrics);
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});

		//添加按钮
		mKpiAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				// The first row is the newest day because makeAdapterData sorts dates descending.
				// Only the part before the first space is compared. If that newest day is today,
				// the detail page opens on that row's date; otherwise it opens with a null date,
				// as it also does when the list is empty or not loaded yet.
				if(mKpiSaleDataList != null && mKpiSaleDataList.size() > 0){
					String date = mKpiSaleDataList.get(0).getDate();
					String systemDate = Tool.getSystemDate();
					String systemDates = systemDate.split(" ")[0];
					String addDate = date.split(" ")[0];
					if(systemDates.equals(addDate)){
						mKpiSalesDailyRecordFragment = new KpiSalesDailyRecordFragment(mStoreDetailInfo,date,kpiSalesDatas);
						transaction.replace(R.id.function_main_linlayout, mKpiSalesDailyRecordFragment);
					}else {
						mKpiSalesDailyRecordFragment = new KpiSalesDailyRecordFragment(mStoreDetailInfo,null,kpiSalesDatas);
						transaction.replace(R.id.function_main_linlayout, mKpiSalesDailyRecordFragment);
					}
				}else {
					mKpiSalesDailyRecordFragment = new KpiSalesDailyRecordFragment(mStoreDetailInfo,null,kpiSalesDatas);
					transaction.replace(R.id.function_main_linlayout, mKpiSalesDailyRecordFragment);
				}
				// commitAllowingStateLoss lets the replace go through even after the fragment
				// state has been saved, and the change is lost if the activity is then recreated.
				// The same pattern is used for every navigation below.
				transaction.addToBackStack(null);//加到回退栈
				transaction.commitAllowingStateLoss();
			}
		});

		//搜索
		mIvSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//选择上传的时间
				TimeWindowManager.with(getActivity()).setRootView(mRootview).show(new TimePickerListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						// Both dates are reduced to digits by stripping '-' and '/', so each
						// year-month-day string becomes one integer. These integers order the same
						// way as the calendar when every field has a fixed width. A pick later
						// than today is replaced by today's date string.
						String sysytemDate = Tool.getSystemDate().split(" ")[0];
						String sysytemLongDate = sysytemDate.replace("-", "");
						sysytemLongDate = sysytemLongDate.replace("/", "");
						String selectDate = DateTools.formatTime(date, TimeType.YMD);
						String selectLongDate = selectDate;

						if(!TextUtils.isEmpty(selectLongDate)){
							selectLongDate = selectLongDate.replace("-", "");
							selectLongDate = selectLongDate.replace("/", "");
						}
						if(Integer.parseInt(selectLongDate) <= Integer.parseInt(sysytemLongDate)){
							selectDate = DateTools.formatTime(date, TimeType.YMD);
						}else{
							selectDate = sysytemDate;
						}
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						mKpiSalesDailyRecordFragment = new KpiSalesDailyRecordFragment(mStoreDetailInfo,selectDate,kpiSalesDatas);
						transaction.replace(R.id.function_main_linlayout, mKpiSalesDailyRecordFragment);
						transaction.addToBackStack(null);//加到回退栈
						transaction.commitAllowingStateLoss();
					}

					@Override
					public void cancel() {

					}

				});
			}
		});

		//长按删除（可编辑数据）
		mSalesXlvs.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
				// List positions run one ahead of mKpiSaleDataList, so position 0 is ignored and
				// index-1 picks the row. The delete popup is offered only when Tool.isCanEdit
				// accepts the row's date against Control's max date.
				if(index > 0 && mKpiSaleDataList != null && mKpiSaleDataList.size() > 0){
					KPISaleData mKPISaleData = mKpiSaleDataList.get(index-1);
					if(mKPISaleData.getDate() != null){
						boolean isCan = Tool.isCanEdit(mKPISaleData.getDate(),Control.getControl().getMaxDate());
						if(isCan) {
							initDelete(mKPISaleData);
							popupWindowdelete.showAtLocation(view, Gravity.BOTTOM, 0, 0);
						}
					}
				}
				// Returning true consumes the press in every case, so the ordinary item click does
				// not also fire.
				return true;
			}
		});

		mSalesXlvs.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
				// Uses the same one-position offset as the long press. The row's date is passed
				// unchanged to the detail page, and it keeps its time part when the row was taken
				// whole from a mode-1 record.
				if(index > 0){
					KPISaleData mKPISaleData = mKpiSaleDataList.get(index-1);
					String date = mKPISaleData.getDate();
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					mKpiSalesDailyRecordFragment = new KpiSalesDailyRecordFragment(mStoreDetailInfo,date,kpiSalesDatas);
					transaction.replace(R.id.function_main_linlayout, mKpiSalesDailyRecordFragment);
					transaction.addToBackStack(null);//加到回退栈
					transaction.commitAllowingStateLoss();
				}

			}
		});
		mImgExist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the activity also lets onDestroy see isFinishing and clear the static
				// detail reference.
				getActivity().finish();
			}
		});
	}

	//列表数据
	class MyAdapter extends BaseAdapter{
		/**
		 * Keeps its own reference to the list it was built with. mSalesHandler builds a new
		 * adapter for every response rather than updating this one.
		 */
		private List<KPISaleData> mKpiSaleDataList;
		private DecimalFormat f;
		MyAdapter(List<KPISaleData> mKpiSaleDataList){
			this.mKpiSaleDataList = mKpiSaleDataList;
			// The pattern ',###' groups thousands and prints no decimals, so 1234567 shows as
			// 1,234,567 with the locale's grouping separator.
			this.f = new DecimalFormat(",###");
		}
		@Override
		public int getCount() {
			return mKpiSaleDataList.size();
		}
		@Override
		public Object getItem(int position) {
			return mKpiSaleDataList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Reuses convertView and its ViewHolder tag when the list supplies one. It inflates a row
		 * and caches its five child views only when there is nothing to reuse.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sales_data_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.kpi_sales_data_list_issales = (ImageView) convertView.findViewById(R.id.kpi_sales_data_list_issales);
				viewHolder.kpi_sales_data_list_date = (TextView) convertView.findViewById(R.id.kpi_sales_data_list_date);
				viewHolder.sales_data_list_item_sales_txn_qty = (TextView) convertView.findViewById(R.id.sales_data_list_item_sales_txn_qty);
				viewHolder.sales_data_list_item_sales_qty = (TextView) convertView.findViewById(R.id.sales_data_list_item_sales_qty);
				viewHolder.sales_data_list_item_sales_amount = (TextView) convertView.findViewById(R.id.sales_data_list_item_sales_amount);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if(mKpiSaleDataList != null){
				KPISaleData mKPISaleData = mKpiSaleDataList.get(index);
				if(mKPISaleData != null){
					viewHolder.sales_data_list_item_sales_qty.setText(f.format(mKPISaleData.getProQty()));
					viewHolder.sales_data_list_item_sales_txn_qty.setText(f.format(mKPISaleData.getTraQty()));
					viewHolder.sales_data_list_item_sales_amount.setText(f.format(mKPISaleData.getAmount()));
					viewHolder.kpi_sales_data_list_date.setText(mKPISaleData.getDate());
					// Rows summed from mode-0 records carry KPIMode 0 and show the marker, while a
					// row taken whole from a mode-1 record hides it. INVISIBLE keeps the marker's
					// space in the layout.
					if(mKPISaleData.getKPIMode() == 0){
						viewHolder.kpi_sales_data_list_issales.setVisibility(View.VISIBLE);
					}else{
						viewHolder.kpi_sales_data_list_issales.setVisibility(View.INVISIBLE);
					}

				}

			}
			return convertView;
		}
	}

	/**
	 * Holds one row's child views as the convertView tag, so getView skips findViewById when a row
	 * is reused.
	 */
	class ViewHolder{
		ImageView kpi_sales_data_list_issales;
		TextView kpi_sales_data_list_date;
		TextView sales_data_list_item_sales_txn_qty;
		TextView sales_data_list_item_sales_qty;
		TextView sales_data_list_item_sales_amount;
	}

	/**
	 * Builds the confirmation popup for one record without showing it; the long-press handler
	 * shows it right after. The root view is dimmed to half opacity here, and the dismiss listener
	 * restores full opacity however the popup closes. Button texts and listeners are matched by
	 * index: 0 confirms and 1 cancels.
	 */
	public void initDelete(final KPISaleData data){
		mRootview.setAlpha((float) 0.5);
		String title = this.getResources().getString(R.string.confirm_to_delete_this_data);
		List<String> list_txt = new ArrayList<String>();
		list_txt.add(0, getResources().getString(R.string.quit_enterprise_ok));
		list_txt.add(1, getResources().getString(R.string.quit_enterprise_cancel));
		List<OnClickListener> list_onClickListener = new ArrayList<OnClickListener>();
		list_onClickListener.add(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowdeleteIssuesDismiss();
				// Confirming closes the popup and sends the delete for the store and the record's
				// date. mDeleteHandler closes this progress dialog and, on success, reloads the
				// list.
				mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
				Control.getControl().getKpiReportService().deleteKPISalesData(getActivity(), mDeleteHandler, mStoreDetailInfo.getStoreId(), data.getDate());
			}
		});
		list_onClickListener.add(1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowdeleteIssuesDismiss();
			}
		});

		ReminderDialog dialog = new ReminderDialog(getActivity(), title, list_txt, list_onClickListener, metrics);
		popupWindowdelete = dialog.initPopupView(getActivity());
		popupWindowdelete.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mRootview.setAlpha(1);
			}
		});
	}

	/**
	 * Dismisses only while the popup is showing, so a second call does nothing. It needs
	 * initDelete to have created the popup first.
	 */
	@SuppressWarnings("deprecation")
	public void popupWindowdeleteIssuesDismiss() {
		if (popupWindowdelete.isShowing()) {
			popupWindowdelete.dismiss();
			mRootview.setAlpha(1);
		}
	}

	/**
	 * Fills three wheels with year, month and day, starting at today and spanning 1990 to the
	 * current year. The host activity must be a KpiDataActivity because of the cast. Tapping
	 * date_show_dismiss joins the selected items as year-month-day, normalises the text through
	 * AbStrUtil.dateTimeFormat and opens the detail page for that date.
	 */
	@SuppressWarnings("deprecation")
	public void initWheelDate(View v) {
		TextView date_show_dissmiss = (TextView) v.findViewById(R.id.date_show_dismiss);
		final Calendar c = Calendar.getInstance(); // 获取当前年月日
		int mCurYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to get the month number the wheel expects.
		int mCurMonth = c.get(Calendar.MONTH) + 1;
		int mCurDay = c.get(Calendar.DAY_OF_MONTH);

		final AbWheelView mWheelViewY = (AbWheelView) v
				.findViewById(R.id.wheelViewDate1);
		final AbWheelView mWheelViewM = (AbWheelView) v
				.findViewById(R.id.wheelViewDate2);
		final AbWheelView mWheelViewD = (AbWheelView) v
				.findViewById(R.id.wheelViewDate3);
		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		AbWheelUtil.initWheelDatePickerData(((KpiDataActivity) getActivity()),
				mWheelViewY, mWheelViewM, mWheelViewD, mCurYear, mCurMonth,
				mCurDay, 1990, mCurYear, true);

		date_show_dissmiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				int mCurrentYear = mWheelViewY.getCurrentItem();
				String y = mWheelViewY.getAdapter().getItem(mCurrentYear);

				int mCurrentMonth = mWheelViewM.getCurrentItem();
				String m = mWheelViewM.getAdapter().getItem(mCurrentMonth);

				int mCurrentDay = mWheelViewD.getCurrentItem();
				String d = mWheelViewD.getAdapter().getItem(mCurrentDay);

				String da = y + "-" + m + "-" + d;

				da = AbStrUtil.dateTimeFormat(da);
				// With dashes removed the two dates compare as integers, and a choice later than
				// today is replaced by today's date part.
				String fromDate = da.replace("-", "");
				String toDate = Tool.getSystemDate().split(" ")[0];
				String to = toDate.replace("-", "");
				if(Integer.parseInt(fromDate) > Integer.parseInt(to)){
					da = toDate;
				}
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				mKpiSalesDailyRecordFragment = new KpiSalesDailyRecordFragment(mStoreDetailInfo,da,kpiSalesDatas);
				transaction.replace(R.id.function_main_linlayout, mKpiSalesDailyRecordFragment);
				transaction.addToBackStack(null);//加到回退栈
				transaction.commitAllowingStateLoss();
			}
		});

	}

	//ViewPage
	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	private void initViewPage(){
		getActivity().getLayoutInflater();
		// Page 0 holds the month-to-date total and page 1 the year-to-date total. setSalesData
		// writes into the two TextViews captured here, so this must run before the first list
		// response is handled.
		LayoutInflater li = LayoutInflater.from(getActivity());

		//本月累计销售额
		View mMTDSales = li.inflate(R.layout.mtd_sales,null);
		mTxtMTDSales = (TextView) mMTDSales.findViewById(R.id.mtd_sales_txt);

		//本年累计销售额
		View mYTDSales = li.inflate(R.layout.ytd_sales,null);
		mTxtYTDSales = (TextView) mYTDSales.findViewById(R.id.ytd_sales_txt);

		List<View> advPics = new ArrayList<View>();
		advPics.add(mMTDSales);
		advPics.add(mYTDSales);
		adapterVpg = new ViewpageAdapter(advPics);
		mVpg.setAdapter(adapterVpg);
		mVpg.setOnPageChangeListener(new OnPageChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(int index) {
				// The two arrow drawables swap between their variants as the pager moves between
				// the two pages; any other index leaves them unchanged.
				switch (index) {
					case 0:
						mImgLeftRow.setImageResource(R.drawable.icon_pur_left1);
						mImgRightRow.setImageResource(R.drawable.icon_pur_right2);
						break;
					case 1:
						mImgLeftRow.setImageResource(R.drawable.icon_pur_left2);
						mImgRightRow.setImageResource(R.drawable.icon_pur_right1);
						break;

					default:
						break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Sums amounts over mKpiSaleDataList by string matching. A row counts toward the month total
	 * when its date contains the current year, a dash, the two-digit month and a dash. It counts
	 * toward the year total when its date contains the year anywhere. For month 3 of year Y the
	 * prefix is "Y-03-", and a merged row of 150 dated in that month adds 150 to both totals.
	 */
	@SuppressWarnings("deprecation")
	private void setSalesData(){
		int mtdSalesNumber = 0;
		int ytdSalesNumber = 0;
		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH) + 1;
		String year = String.valueOf(c.get(Calendar.YEAR));
		String date = "";
		// Months below 10 get a leading zero so that the prefix matches zero-padded dates.
		if(month > 9){
			date = year + "-" + String.valueOf(month) + "-";
		}else{
			date = year + "-0" + String.valueOf(month) + "-";
		}
		for(KPISaleData data : mKpiSaleDataList){
			if(data.getDate().contains(date)){
				mtdSalesNumber += data.getAmount();
			}
			if(data.getDate().contains(year)){
				ytdSalesNumber += data.getAmount();
			}
		}
		DecimalFormat f = new DecimalFormat(",###");
		mTxtMTDSales.setText(f.format(mtdSalesNumber));
		mTxtYTDSales.setText(f.format(ytdSalesNumber));
	}

	/**
	 * Handles the result of the list request. A what of 1 means a response arrived, and isSuccess
	 * says whether it is usable; 2 shows the generic submit-failure toast and 3 shows the
	 * errorDesc text. The progress dialog is closed first for every message, including unknown
	 * codes.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mSalesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			String responseString = bundle.getString("response", "");
			switch (msg.what) {
				case 1:
					boolean isSuccess = bundle.getBoolean("isSuccess", false);

					if (isSuccess) {
						GetKPISaleDataListResponseObject response = (GetKPISaleDataListResponseObject) msg.getData().get("responseObject");
						// The raw array is kept for the detail pages, while the list and the
						// totals use the merged copy. A fresh adapter replaces any previous one,
						// and pull-to-refresh stays off.
						kpiSalesDatas = response.getData();
						mKpiSaleDataList = makeAdapterData(kpiSalesDatas);
						myAdapter = new MyAdapter(mKpiSaleDataList);
						mSalesXlvs.setAdapter(myAdapter);
						mSalesXlvs.setPullRefreshEnable(false);

						setSalesData();
					} else {
						Tool.showToast(responseString);
					}
					break;
				case 2:
					Tool.showToast(R.string.submit_failure);
					break;
				case 3:
					String errorDesc = bundle.getString("errorDesc", "");
					Tool.showToast(errorDesc);
					break;
			}
		}
	};

	/**
	 * Handles the result of the delete request, using the same message codes as mSalesHandler. On
	 * success it re-requests the list with mSalesHandler, which rebuilds the rows and the month
	 * and year totals.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mDeleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			String responseString = bundle.getString("response", "");
			switch (msg.what) {
				case 1:
					boolean isSuccess = bundle.getBoolean("isSuccess", false);

					if (isSuccess) {
						Tool.showToast(R.string.delete_successfully);
						Control.getControl().getKpiReportService().getKPISalesDataList(getActivity(), mSalesHandler, mStoreDetailInfo.getStoreId());
					} else {
						Tool.showToast(responseString);
					}
					break;
				case 2:
					Tool.showToast(R.string.submit_failure);
					break;
				case 3:
					String errorDesc = bundle.getString("errorDesc", "");
					Tool.showToast(errorDesc);
					break;
			}
		}
	};

	//合并同一天的数据，按日期倒序排列
	private List<KPISaleData> makeAdapterData(KPISaleData[] data){
		// Collects the distinct day parts, meaning the text before the first space, in a TreeSet,
		// which sorts them ascending; addFirst then reverses them so the newest day comes first.
		// For each day it scans every record whose date contains that day. Mode-0 records are
		// summed into a new entry with KPIMode 0, but the first mode-1 record found replaces the
		// entry outright and ends the scan, dropping any sums made before it.
		List<KPISaleData> newDatas = new LinkedList<KPISaleData>();
		TreeSet<String> dateSet = new TreeSet<String>();
		for(int i=0;i<data.length;i++){
			// Every record and its date must be non-null; an empty array yields an empty list.
			dateSet.add(data[i].getDate().split(" ")[0]);
		}

		LinkedList<String> dateList = new LinkedList<String>();
		for(String s: dateSet){
			dateList.addFirst(s);
		}

		for(String s:dateList){
			KPISaleData tmp = new KPISaleData();
			tmp.setDate(s);
			tmp.setTraQty(0);
			tmp.setProQty(0);
			tmp.setAmount(0);
			for(int i=0;i<data.length;i++){
				KPISaleData temp = data[i];
				// Example: for day A with mode-0 records of amount 100 and 50, the entry is a new
				// record dated A with amount 150. If a mode-1 record of amount 300 for day A came
				// after the 100, the result is that record itself, with amount 300 and its full
				// date string.
				if(temp.getDate().contains(s)){
					if(temp.getKPIMode() == 1){
						tmp = temp;
						break;
					}else{
						tmp.setKPIMode(0);
						tmp.setTraQty(tmp.getTraQty()+temp.getTraQty());
						tmp.setProQty(tmp.getProQty()+temp.getProQty());
						tmp.setAmount(tmp.getAmount()+temp.getAmount());
					}
				}
			}
			newDatas.add(tmp);
		}
		return newDatas;
	}
}
