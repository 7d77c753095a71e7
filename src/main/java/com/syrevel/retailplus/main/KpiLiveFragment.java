/*
 * Shows store-domain KPIs in two linked parts: a chart page loaded into a WebView from a URL built
 * from the current period and metric settings, and a list of domains with two chosen metric
 * columns, each drawn as a value and a proportional bar. The fragment runs in tree mode or list
 * mode, picked by mCurrentType. Tree mode pages through the domain hierarchy with sub-domain
 * queries and sorts rows on the device, while list mode requests pages for the selected stores
 * with the sort column and order sent to the server. Every date, metric, sort or level action
 * updates shared fields and kpiDateRange, sends a KpiReportService request with one of the
 * HandlerHolders, and handleMessage routes the reply to the matching handler, which fills
 * MyAdapter and reloads the chart. onCreateView must have run findView, addAction and initData
 * before setType, setPassDate or any listener, because those touch the views, mAdapter and
 * kpiDateRange.
 */
package com.syrevel.retailplus.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBKpiService;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.kpi.GetSubDomainKPIDataResponseObject;
import com.syrevel.bo.entitys.kpi.GetTilestoreKPIDataResponseObject;
import com.syrevel.bo.entitys.kpi.KPIDateRange;
import com.syrevel.bo.entitys.kpi.KPIDomainData;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.TimeHelp;
import com.syrevel.util.Tool;
import com.syrevel.widget.AllDialog;
import com.syrevel.widget.MyWebview;
import com.syrevel.widget.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself the Handler.Callback for its HandlerHolders, so every service reply comes
 * back through handleMessage on this instance. Most tree-mode and list-mode settings are kept
 * twice, in tree… and tile… fields, and the active copy is picked by mCurrentType.
 */
@SuppressWarnings({"deprecation","rawtypes","unchecked"})
public class KpiLiveFragment extends Fragment implements ActivityInterface,Handler.Callback{
	
	// Cached in onCreateView and returned by getActivity1, which most dialogs, inflation and
	// service calls use. It stays null until the first onCreateView.
	private FragmentActivity fragmentActivity;
	
	// Clicking the three date layouts opens comparison-period popups; clicking the two select
	// layouts toggles sorting, and long-pressing them opens the metric picker.
	private RelativeLayout mRlylayoutSelectOne,mRlylayoutDateThree,mRlylayoutDateFour,mRlylayoutSelectTwo,
	mRlylayoutUplevel;
	private RelativeLayout mRlylayoutDateTwo;	//对比日期（上一年），适用于线图
	
	// Set by the up-level button just before it requests the parent level. The sub-domain callback
	// reads it to step mIntLevel down, then clears it.
	private boolean isUplevel;	//向上查询时传递的标记
	private MyWebview mWebView;		//显示图表的
	private XListView mLvtLive;		//列表
	private LinearLayout mLinlayoutWebview;		//包含webview的布局 
	private ImageView mImgviewShow;				//显示或隐藏webview
	private ImageView mImgviewFlush;				//刷新webview
	private TextView mTvKpiTraffic; 				//显示流量的TextView
	private TextView mTvKpiRate;						//显示转化率的TextView
	private TextView mTvUpLevel;					//显示当前所选店铺的TextView,用于通过树结构向上回退时
	private ImageView mIvUplevel;					//向上一级按钮
	private ImageView mIvRightRow,mIvLeftRow;			//加减日期按钮
	private ImageView mIvLandSpace;						//横屏按钮
	private TextView mTvDate;						//显示日期
	private ImageView mIvGotoTrend;						//条形图、线形图切换按钮
	private EditText kpi_live_txt_datetwo,kpi_live_txt_datetree;	//对比日期（上一年）

	private EditText kpi_live_et_select_one,kpi_live_et_select_two;
	private EditText kpi_live_txt_datefour;
	private ImageView mIvRightSort,mIvLeftSort;		//左右排序箭头
	// True while the chart container is visible; the show button flips it and swaps the button
	// image.
	private boolean isShow=true;
	// False selects the comparison chart URL and true selects the combining (line) chart URL. The
	// flag is also passed to the landscape activity.
	private boolean isColumn;
	// Period granularity: 0 year, 1 quarter, 2 month, 3 week, 4 day, as seen in the label sets in
	// handler() and the TimeHelp call used by each arrow case. It starts at 4, matching the
	// yyyy/MM/dd date set in initData.
	private int dateType=4;		//日期类型
	// Number of the shown quarter (1..4), month (1..12) or week (1..53) within its year. The arrow
	// handlers wrap it at those bounds, and 0 is sent in kpiDateRange for year and day periods.
	private int index=0;		//对比日期
	// Chart URL parameters ry, rm and rd. initData overwrites them with today's date, and the year
	// and quarter branches set month and day to 0.
	private int year=2014,mIntMonth,mIntDay;
	private String brandId;
	private ProgressDialog mProgress;
	
	// Base chart address, switched between the comparison and combining pages by the trend button.
	// loadWebView adds the ct2 parameter only while this equals the comparison address.
	private String mStrURL = Common.SERVER_PORT_OWNER + Common.COMPARISONHTML_URL;
	private TextView mTvDateColor;
	private ImageView mTrafficColor;
	private ImageView mTvRateColor;
	// Set by a long press that drills into a child level. The sub-domain callback uses it to push
	// the new level onto the maps and then clears it.
	private boolean isEnter = false;
	// Copied from the adapter's highlighted domainID at the start of each loadWebView and sent as
	// doid.
	private String mStrDomainId = null;
	private MyAdapter mAdapter;			//适配器
	
	/**
	 * mDomainName:当前所选店铺的名称 
	 */
	private String mDomainName = null;
	// A new instance is created on each click of the date text and replaces the main container,
	// with the current dateType and date text passed in.
	public static DateSettingFragment dateSettingFragment;
	// Built with the same query as the inline chart but sized for landscape, then handed to the
	// landscape activity by the landscape button.
	private String stringPost;			//返回到横屏展示的参数
	// Set by the refresh button. loadWebView then closes mProgress after one second on a
	// background thread and clears the flag.
	private boolean isProgress = false;		//判断当前是否正在显示进度条
	// Raw pixel height of the display, read once in initData. The metric popup uses it to cap its
	// height at half the screen.
	private int mIntScreenHeight;
	// The column field that the metric popup will write into. The long-press handler sets it
	// before opening the dialog, and the dialog callback writes the chosen short label into it.
	private EditText mEtSelect = null;			//当前被选中的编辑框,表示当显示AllDialog的列表时点击ITEM，可以为当前的编辑框设置文本
	// "No data" placeholder. It is hidden before every request and shown when a reply holds no
	// rows.
	private View tvNoData;

	/**
	 * 列表和树形两种展示类型
	 */
	public static int TYPE_LIST = 1;
	// Values for mCurrentType. Tree mode is the initial one.
	public static int TYPE_TREE = 0;
	
	public int getType() {
		return mCurrentType;
	}

	private int mCurrentType = TYPE_TREE;	// 树形类型

	// Switches modes and reloads. Brand and store-type filters are stored first, because both
	// request paths send them. Tree mode restores its column labels and sort arrows, reapplies any
	// saved sort to the rows already in the adapter, disables pull refresh and load-more, and
	// queries the top level with an empty parent id. List mode restores its labels and arrows,
	// enables pull refresh, resets paging and clears the store selection before requesting page
	// one.
	public void setType(int mCurrentType,String brandId,String storeTypeIds) {
		this.brandId = brandId;
		this.storeTypeIds = storeTypeIds;
		mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
		this.mCurrentType = mCurrentType;

		if (mCurrentType == TYPE_TREE) {
			mIvUplevel.setImageResource(R.drawable.btn_go_parent_noactive);
			mTvUpLevel.setText(mStrParentDomainName);
			kpi_live_et_select_one.setText(treeLeftText);
			mTvKpiTraffic.setText(treeLeftText);
			kpi_live_et_select_two.setText(treeRightText);
			mTvKpiRate.setText(treeRightText);

			mIvLeftSort.setImageLevel(treeLeftUpOrDown);
			mIvRightSort.setImageLevel(treeRightUpOrDown);
			// treeSortText stays empty until a column header is tapped in tree mode. The up/down
			// values are 0 for ascending, 1 for descending and 2 for unsorted. If the saved text
			// matches neither current column label, no sort is applied.
			if (!treeSortText.isEmpty()) {
				if (treeSortText.equals(treeLeftText)) {
					if (treeLeftUpOrDown == 0)
						mAdapter.upSort(treeSortText);
					else if (treeLeftUpOrDown == 1)
						mAdapter.downSort(treeSortText);
				} else if (treeSortText.equals(treeRightText)) {
					if (treeRightUpOrDown == 0)
						mAdapter.upSort(treeSortText);
					else if (treeRightUpOrDown == 1)
						mAdapter.downSort(treeSortText);
				}
			}

			mLvtLive.setPullRefreshEnable(false);
			mLvtLive.setPullLoadEnable(false);
			mStrParentId ="";
			getTreeKpiData();
		} else {
			// In list mode the up-level button opens the store picker instead of going to the
			// parent level, so its icon changes to match.
			mIvUplevel.setImageResource(R.drawable.icon_arrowdown_02);

			// 如果升序降序都没有则默认降序
			mIvLeftSort.setImageLevel(tileLeftUpOrDown == 2 && tileRightUpOrDown == 2 ? 1
					: tileLeftUpOrDown);
			mIvRightSort.setImageLevel(tileRightUpOrDown);
			kpi_live_et_select_one.setText(tileLeftText);
			mTvKpiTraffic.setText(tileLeftText);
			kpi_live_et_select_two.setText(tileRightText);
			mTvKpiRate.setText(tileRightText);

			// With pageNo at 1, the list callback replaces the adapter data instead of appending
			// to it.
			pageNo = 1;
			mLvtLive.setPullRefreshEnable(true);
			if (mSelectedDomains!=null&&mSelectedDomains.size()>0)
				mSelectedDomains.clear();
			getTileKpiData();
		}
	}

	public String getBrandId() {
		return brandId;
	}
	public String getStoreTypeId() {
		return storeTypeIds;
	}
	
	// Reset to 0 by every short click and set to 1 or 2 by a long press on the left or right
	// column selector. Other code reads it through getClickOne.
	private int clickOne;
	// All three maps are keyed by mIntLevel. mMapSelectId keeps the row that was long-pressed at
	// each level, mMapParentId keeps the parent id whose children fill each level, and
	// mMapDomainDame keeps the header text shown at each level.
	private Map<Integer, String> mMapSelectId = new HashMap<>();		//保存逐级向下查询时的DOMAINID
	private Map<Integer, String> mMapParentId = new HashMap<>();		//保存逐级向下查询时的上一级ID	
	private Map<Integer, String> mMapDomainDame = new HashMap<>();		//保存当前逐级向下查询时显示在上一级菜单的名称
	// Stays false until a row is tapped. While false, getView keeps resetting mDomainName to the
	// first row's name.
	private boolean isClickItem=false;									//是否点击条目查询，根据这个变量判断加载什么样的图标
	public View bgView2,bgView3,bgView4;
	public View selectOne,selectTwo;		//设置背景的view，响应长按事件，弹出AllDialog，对图表类型进行选择
	// Name and id of the domain being drilled into, set by the long-press handler before the
	// request. The sub-domain callback copies them into the level maps only when the drill
	// succeeds. An empty parent id requests the top level.
	String mStrParentDomainName = "";			//用于查询时的上一级菜单中显示。
	String mStrParentId = "";
	// All three HandlerHolders were built with this fragment as their callback, so a message is
	// routed by msg.getTarget(), which is the handler it was sent through. Returning true marks
	// the message as handled.
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.getTarget().equals(mGetTileDoMainKpiHandler ))
			mGetTileDoMainKpiHandler(msg);
		else if (msg.getTarget().equals(mGetSubDoMainKpiHandler ))
			mGetSubDoMainKpiHandler(msg);
		else if (msg.getTarget().equals(mHandler ))
			handler(msg);
		return true;
	}
	
	// Depth in the tree, starting at 1 for the top level. Example: mMapParentId[1] is "". A long
	// press on domain A requests A's children with isEnter set. On success the level becomes 2,
	// mMapParentId[2] holds A's id and mMapDomainDame[2] holds A's name. Pressing up at level 2
	// then requests mMapParentId[1].
	private int mIntLevel = 1;
	private HandlerHolder mGetSubDoMainKpiHandler = new HandlerHolder(this);//展示树形图搜索回调
	// Reply to getSubDomainKPIData. What 1 carries an isSuccess flag and a response object; what 2
	// shows the "response" text and what 3 shows "errorDesc" as a toast. The progress dialog is
	// closed first, whatever the outcome.
	private void mGetSubDoMainKpiHandler(Message msg) {
		BaseHelper.closeProgress(mProgress);
		Bundle bundle= msg.getData();
		String result= bundle.getString("response","");
		switch (msg.what) {
		case 1:
			if (Boolean.valueOf(bundle.getBoolean("isSuccess",false))) {
				GetSubDomainKPIDataResponseObject response = (GetSubDomainKPIDataResponseObject) msg.getData().get("responseObject");
				KPIDomainData[] subDomainData = response.getData();
				if (subDomainData != null && subDomainData.length >0) {
					// setData also highlights the first row and recomputes the bar maxima. Level
					// bookkeeping happens only when rows arrive, so a drill into an empty child
					// leaves mIntLevel unchanged and only empties the list.
					mAdapter.setData(Arrays.asList(subDomainData));
					// After going up, the level drops by one, and the row that was long-pressed at
					// that level (kept in mMapSelectId) is highlighted again in place of the first
					// row.
					if(isUplevel){
						mIntLevel--;
						mAdapter.setDomainID(mMapSelectId.get(mIntLevel));
						mTvUpLevel.setText(mMapDomainDame.get(mIntLevel));
						isUplevel=false;
						isEnter=false;
					}
					if(isEnter){
						mIvUplevel.setImageResource(R.drawable.btn_go_parent);
						mIntLevel++;
						mMapParentId.put(mIntLevel, mStrParentId);
						mMapDomainDame.put(mIntLevel, mStrParentDomainName);
						mTvUpLevel.setText(mStrParentDomainName);
						isEnter=false;
					}else if(mIntLevel==1){
						mIvUplevel.setImageResource(R.drawable.btn_go_parent_noactive);
					}
					mAdapter.notifyDataSetChanged();
					mLvtLive.smoothScrollToPosition(0);
				}else{
					mAdapter.setData(new ArrayList<KPIDomainData>());
					mAdapter.notifyDataSetChanged();
					tvNoData.setVisibility(View.VISIBLE);
				}
				// Runs for both empty and filled replies. setData with no rows keeps the previous
				// domainID, so the chart reloads for the last highlighted domain.
				loadWebView();
			}else
				Tool.showToast(result);
			break;
		case 2:
			Tool.showToast(result);
			break;
		case 3:
			Tool.showToast(bundle.getString("errorDesc",""));
			break;
		}
		// Both flags are cleared on every reply, including failures, so a failed drill or up
		// request cannot shift the level on a later reply.
		isUplevel=false;
		isEnter=false;
	}

	// 选中的domain
	private List<Domain> mSelectedDomains = new ArrayList<Domain>();

	// Tree-mode column labels and sort state. setType restores them when switching back to tree
	// mode.
	private String treeLeftText = "";
	private String treeRightText = "";
	private String treeSortText = ""; // 排序作用于那个ET中的内容
	private int treeLeftUpOrDown = 2; // 0升序 1 降序 2 默认
	private int treeRightUpOrDown = 2; // 0升序 1 降序 2 默认

	// List-mode copies of the same state, kept apart so each mode keeps its own columns and
	// arrows.
	private String tileLeftText = "";
	private String tileRightText = "";
	private String tileSortText = ""; // 排序作用于那个ET中的内容
	private int tileLeftUpOrDown = 2; // 0升序 1 降序 2 默认
	private int tileRightUpOrDown = 2; // 0升序 1 降序 2 默认

	// pageNo is the next page to request. The list callback advances it after each non-empty page,
	// and every fresh load resets it to 1.
	private int pageSize = 20;
	private int pageNo = 1;

	private HandlerHolder mGetTileDoMainKpiHandler= new HandlerHolder(this) ;	//展示列表的回调
	// Reply to getDomainKpiModelByStore. item1 holds the page's rows and item2 fills the count
	// shown in the header. Any pull-refresh spinner is stopped first, whatever the outcome.
	private void mGetTileDoMainKpiHandler(Message msg) {
		BaseHelper.closeProgress(mProgress);
		Bundle bundle= msg.getData();
		String result= bundle.getString("response","");
		if (mLvtLive.ismPullRefreshing())
			mLvtLive.stopRefresh();

		switch (msg.what) {
		case 1:
			if (Boolean.valueOf(bundle.getBoolean("isSuccess",false))) {
				GetTilestoreKPIDataResponseObject response = (GetTilestoreKPIDataResponseObject) msg
						.getData().get("responseObject");
				KPIDomainData[] kpiTileStoreDatas = null;
				if (response != null && response.getData() != null) {
					kpiTileStoreDatas = response.getData().getItem1();
					mTvUpLevel.setText(String.format(getString(R.string.selected_store_count),response.getData().getItem2()) );
				}
				// Example with pageSize 20: page 1 replaces the rows, scrolls to the top and
				// enables load-more, then pageNo becomes 2; a later page appends and advances
				// again. A page with no rows turns load-more off, and on page 1 it also empties
				// the list and shows the placeholder.
				if (kpiTileStoreDatas != null && kpiTileStoreDatas.length > 0 ) {
					tvNoData.setVisibility(View.GONE);
					if (pageNo ==1)
						mAdapter.setData(Arrays.asList(kpiTileStoreDatas));
					else
						mAdapter.addData(Arrays.asList(kpiTileStoreDatas));
					mAdapter.notifyDataSetChanged();
					if (pageNo == 1) {
						mLvtLive.smoothScrollToPosition(0);
						mLvtLive.setPullLoadEnable(true);
					}
					pageNo++;
				}else{
					if (pageNo ==1){
						mAdapter.cleanData();
						mAdapter.notifyDataSetChanged();
						tvNoData.setVisibility(View.VISIBLE);
					}
					mLvtLive.setPullLoadEnable(false);
				}
				loadWebView();
			}else
				Tool.showToast(result);
			break;
		case 2:
			Tool.showToast(result);
			break;
		case 3:
			Tool.showToast(bundle.getString("errorDesc",""));
			break;
		}

	}

	private String storeTypeIds="";
	// Chart parameters for list mode: ot1 and ot2 are the left and right metric indices in
	// getOtIndex order, and ct1 and ct2 go to the chart as ct1 and ct2. The public setters write
	// them, and setPassDate resets ct1 and ct2 to 0 and 1.
	int mTileIntOt2 = 1, mTileIntOt1 = 0, mTileIntCt1 = 0, mTileIntCt2 = 1;
	// setPassDate posts dateType to this handler, which routes to handler() below.
	private HandlerHolder mHandler = new HandlerHolder(this);	// 改变文本的Handler
	// Sets the three comparison labels to the defaults for a period type (what 0..4, the same
	// codes as dateType). setPassDate writes the same texts directly.
	private void handler(Message msg) {
		switch (msg.what) {
		case 0:
			kpi_live_txt_datetwo.setText(getString(R.string.last_year));
			kpi_live_txt_datetree.setText(getString(R.string.annual_average_in_history));
			kpi_live_txt_datefour.setText(getString(R.string.last_year));
			break;
		case 1:
			kpi_live_txt_datetwo.setText(getString(R.string.last_season));
			kpi_live_txt_datetree.setText(getString(R.string.the_same_season_in_last_year));
			kpi_live_txt_datefour.setText(getString(R.string.last_season));
			break;
		case 2:
			kpi_live_txt_datetwo.setText(getString(R.string.last_month));
			kpi_live_txt_datetree.setText(getString(R.string.the_same_month_in_last_year));
			kpi_live_txt_datefour.setText(getString(R.string.last_month));
			break;
		case 3:
			kpi_live_txt_datetwo.setText(getString(R.string.last_week));
			kpi_live_txt_datetree.setText(getString(R.string.the_same_week_in_last_year));
			kpi_live_txt_datefour.setText(getString(R.string.last_week));
			break;
		case 4:
			kpi_live_txt_datetwo.setText(getString(R.string.the_day_before));
			kpi_live_txt_datetree.setText(getString(R.string.the_same_day_in_last_week));
			kpi_live_txt_datefour.setText(getString(R.string.the_day_before));
			break;
		}
	}


	// The inflated view is kept in rootView. When the fragment's view is created again, for
	// example after the date fragment leaves the back stack, the old view is detached from its
	// previous parent and returned, so setup runs once and the lists, levels and fields survive. A
	// view that still had a parent could not be added to the new container.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null){
			rootView = inflater.inflate(R.layout.kpi_live, container,
					false);
			fragmentActivity = getActivity();
			findView();
			addAction();
			initData();
		}else{
			ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeAllViewsInLayout();
            }
		}
		return rootView;
	}

	// Every resume resets the second and third comparison labels to the day-period defaults,
	// whatever dateType is.
	@Override
	public void onResume() {
		super.onResume();
		kpi_live_txt_datetwo.setText(getString(R.string.the_day_before));
		kpi_live_txt_datetree.setText(getString(R.string.the_same_day_in_last_week));
	}
	private View rootView;

	/**
	 * 找到view中对应的控件
	 */
	@Override
	public void findView() {
		mLinlayoutWebview= rootView.findViewById(R.id.kpi_live_linlayout_webview);
		mRlylayoutDateTwo = rootView.findViewById(R.id.kpi_live_txt_relalayout_datetwo);
		mRlylayoutDateThree= rootView.findViewById(R.id.kpi_live_txt_relalayout_datethree);
		mRlylayoutDateFour = rootView.findViewById(R.id.kpi_live_txt_relalayout_datefour);
		mRlylayoutSelectOne = rootView.findViewById(R.id.kpi_live_rlly_select_one);
		mRlylayoutSelectTwo = rootView.findViewById(R.id.kpi_live_rlly_select_two);
		mRlylayoutUplevel = rootView.findViewById(R.id.kpi_live_rrly_uplevel);
		mImgviewShow= rootView.findViewById(R.id.kpi_live_imgview_show);
		mImgviewFlush= rootView.findViewById(R.id.kpi_live_imgview_flush);
		mIvGotoTrend= rootView.findViewById(R.id.kpi_live_iv_gototrend);
		mIvLeftRow= rootView.findViewById(R.id.purchase_record_list_imgview_leftrow);
		mIvRightRow= rootView.findViewById(R.id.purchase_record_list_imgview_rightrow);
		mIvLandSpace= rootView.findViewById(R.id.iv_landspace);
		mTvDate= rootView.findViewById(R.id.kpi_live_txt_date);
		mTvKpiTraffic= rootView.findViewById(R.id.kpi_live_txt_traffic);
		mTvKpiRate= rootView.findViewById(R.id.kpi_live_txt_rate);
		mTvUpLevel= rootView.findViewById(R.id.kpi_live_txt_uplevel);
		mTrafficColor= rootView.findViewById(R.id.kpi_live_txt_traffic_color);
		mTvRateColor= rootView.findViewById(R.id.kpi_live_txt_rate_color);
		mTvDateColor= rootView.findViewById(R.id.kpi_live_txt_date_color);
		mIvUplevel= rootView.findViewById(R.id.kpi_live_imgview_uplevel);
		mIvRightSort= rootView.findViewById(R.id.kpi_live_imgview_rate_sort);
		mIvRightSort.setImageLevel(2);
		mIvLeftSort= rootView.findViewById(R.id.kpi_live_imgview_traffic_sort);
		mIvLeftSort.setImageLevel(2);
		kpi_live_txt_datetwo= rootView.findViewById(R.id.kpi_live_txt_datetwo);
		kpi_live_txt_datetree= rootView.findViewById(R.id.kpi_live_txt_datetree);
		kpi_live_et_select_one= rootView.findViewById(R.id.kpi_live_et_select_one);
		kpi_live_et_select_two= rootView.findViewById(R.id.kpi_live_et_select_two);
		kpi_live_txt_datefour= rootView.findViewById(R.id.kpi_live_txt_datefour);
		mWebView= rootView.findViewById(R.id.kpi_live_webview);
		mLvtLive= rootView.findViewById(R.id.kpi_live_liv);
		mLvtLive.setPullRefreshEnable(false);
		mAdapter=new MyAdapter();
		mLvtLive.setAdapter(mAdapter);

		bgView2=rootView.findViewById(R.id.kpi_live_view_date_two);
		bgView3=rootView.findViewById(R.id.kpi_live_view_date_three);
		bgView4=rootView.findViewById(R.id.kpi_live_view_date_four);
		selectOne=rootView.findViewById(R.id.kpi_live_view_select_one);
		selectTwo=rootView.findViewById(R.id.kpi_live_view_select_two);
		tvNoData = rootView.findViewById(R.id.tv_no_data);

	}

	// The text fields are disabled so they only display values; clicks go to their parent layouts.
	// The period starts as today at day granularity. The saved store selection is read before the
	// saved metric labels, and the labels are set before the first tree request. Setting those
	// labels fires the TextWatchers, which update the adapter and save the indices again.
	@Override
	public void initData() {
		mWebView.setEnabled(false);
		kpi_live_txt_datetwo.setEnabled(false);
		kpi_live_txt_datetwo.setText(getString(R.string.the_day_before));
		kpi_live_txt_datetree.setEnabled(false);
		kpi_live_txt_datetree.setText(getString(R.string.the_same_day_in_last_week));
		kpi_live_et_select_one.setEnabled(false);
		kpi_live_et_select_two.setEnabled(false);
		kpi_live_txt_datefour.setEnabled(false);
		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Deprecated raw pixel height, used only to size the metric popup.
		mIntScreenHeight = wm.getDefaultDisplay().getHeight();//获取屏幕的高
		String currentDate = Tool.getSystemDate("yyyy/MM/dd");
		mTvDate.setText(currentDate);
		kpiDateRange = new KPIDateRange();
		kpiDateRange.setKPIDateRangeType(dateType);
		String date = mTvDate.getText().toString();
		kpiDateRange.setDate(date);
		// Year and day periods are identified by the date alone, so their index is sent as 0.
		if(dateType == 0 || dateType ==4 ){
			kpiDateRange.setIndex(0);
		}else{
			kpiDateRange.setIndex(index);
		}
		Calendar ca1= Calendar.getInstance();
		year=ca1.get(Calendar.YEAR);
		mIntMonth=ca1.get(Calendar.MONTH)+1;
		mIntDay=ca1.get(Calendar.DAY_OF_MONTH);
		// Level 1 starts with an empty parent id and an empty header, so an up request or date
		// change at the top level queries the root.
		mMapParentId.put(mIntLevel, "");
		mMapDomainDame.put(mIntLevel, "");

		mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
		getSelectedDomain(getContext());
		getDataFromSql();
		getTreeKpiData();

		isCurrentDay();
	}


	// Requests the children of mStrParentId, where an empty string means the top level. The reply
	// arrives in mGetSubDoMainKpiHandler.
	private void getTreeKpiData() {
		tvNoData.setVisibility(View.GONE);
		Control.getControl().getKpiReportService().getSubDomainKPIData(getActivity1(), mGetSubDoMainKpiHandler,mStrParentId, kpiDateRange,brandId,storeTypeIds);

	}

	// Requests one list-mode page. The sort comes from the arrow image levels, where 0 is
	// ascending, 1 descending and 2 unsorted. The right column wins whenever its arrow is set;
	// otherwise the left column is used, and if it is also unsorted it falls back to descending.
	// Example: left 2 and right 0 sort by the right label ascending. The label is then mapped to a
	// server column name, and an unknown label sends "".
	private void getTileKpiData() {
		tvNoData.setVisibility(View.GONE);
		List<String> domainNo = new ArrayList<String>();
		if (mSelectedDomains != null) {
			for (Domain temp : mSelectedDomains)
				domainNo.add(temp.getDomainNo());
		}else
			mTvUpLevel.setText(R.string.all_store);

		int orderBy = mIvLeftSort.getDrawable().getLevel();

		String col = kpi_live_et_select_one.getText().toString();
		if (mIvRightSort.getDrawable().getLevel() != 2) {
			col = kpi_live_et_select_two.getText().toString();
			orderBy = mIvRightSort.getDrawable().getLevel();
		}else if (orderBy == 2){ // 默认为降序
			col = kpi_live_et_select_one.getText().toString();
			orderBy = 1; 
		}

		String colName = col.equals(getString(R.string.Conversion_Rate_short)) ? "Rate"
				: col.equals(getString(R.string.Transaction_short)) ? "TraQty"
				: col.equals(getString(R.string.Traffic_short)) ? "Traffic"
				: col.equals(getString(R.string.Sales_short)) ? "Amount"
				: col.equals(getString(R.string.Unit_Sold_short)) ? "ProQty"
				: col.equals(getString(R.string.Sales_Completion_Rate_short)) ? "AmountRate"
				: col.equals(getString(R.string.Transaction_Completion_Rate_short)) ? "TraQtyRate"
				: col.equals(getString(R.string.Unit_Sold_Completion_Rate_short)) ? "ProQtyRate"
				: col.equals(getString(R.string.Unit_Sold_per_Transaction_short)) ? "AvgProQty"
				: col.equals(getString(R.string.Average_Dollar_per_Transaction_short)) ? "AvgPrice"
				: col.equals(getString(R.string.Operational_Index_short)) ? "Operation"
				: "";

		Control.getControl()
				.getKpiReportService()
				.getDomainKpiModelByStore(getActivity1(),	mGetTileDoMainKpiHandler, domainNo, kpiDateRange,
						orderBy, colName, brandId, storeTypeIds,pageNo, pageSize);
	}

	/**
	 * 为view绑定事件
	 */
	@Override
	public void addAction() {
		mImgviewShow.setOnClickListener(new MyListenerClick());
		mTvDate.setOnClickListener(new MyListenerClick());
		mRlylayoutDateTwo.setOnClickListener(new MyListenerClick());
		mRlylayoutDateThree.setOnClickListener(new MyListenerClick());
		mRlylayoutDateFour.setOnClickListener(new MyListenerClick());
		mRlylayoutSelectOne.setOnClickListener(new MyListenerClick());
		mRlylayoutSelectTwo.setOnClickListener(new MyListenerClick());
		mIvLeftRow.setOnClickListener(new MyListenerClick());
		mIvRightRow.setOnClickListener(new MyListenerClick());
		mIvGotoTrend.setOnClickListener(new MyListenerClick());
		mImgviewShow.setOnClickListener(new MyListenerClick());
		mIvLandSpace.setOnClickListener(new MyListenerClick());
		mRlylayoutSelectOne.setOnLongClickListener(new MyLongListenerClick());
		mRlylayoutSelectTwo.setOnLongClickListener(new MyLongListenerClick());
		bgView2.setOnClickListener(new MyListenerClick());
		bgView3.setOnClickListener(new MyListenerClick());
		bgView4.setOnClickListener(new MyListenerClick());
		selectOne.setOnLongClickListener(new MyLongListenerClick());
		selectTwo.setOnLongClickListener(new MyLongListenerClick());
		// 左右两列指标切换
		kpi_live_et_select_one.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String curSelectOne = s.toString();
				String curSelectTwo =  kpi_live_et_select_two.getText().toString();
				mAdapter.setLeftType(curSelectOne);
				mAdapter.setRightType(curSelectTwo);

				if (mCurrentType == TYPE_TREE) {
					treeLeftText = curSelectOne;
					mAdapter.notifyDataSetChanged();
				} else {
					tileLeftText = curSelectOne;
					if (mProgress.isShowing())
						return;
					mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
					pageNo = 1;
					getTileKpiData();
				}
				saveToSQLite(curSelectOne, curSelectTwo);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Mirror of the left watcher for the right column: it records treeRightText or
		// tileRightText, refetches in list mode unless a progress dialog is showing, and saves
		// both labels.
		kpi_live_et_select_two.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String curSelectOne = kpi_live_et_select_one.getText().toString();
				String curSelectTwo =s.toString();
				mAdapter.setLeftType(curSelectOne);
				mAdapter.setRightType(curSelectTwo);

				if (mCurrentType == TYPE_TREE) {
					treeRightText = curSelectTwo;
					mAdapter.notifyDataSetChanged();
				} else {
					tileRightText = curSelectTwo;

					if (mProgress.isShowing())
						return;
					mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
					pageNo = 1;
					getTileKpiData();
				}
				saveToSQLite(curSelectOne, curSelectTwo);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// 子类支持长按事件
		mLvtLive.setOnItemLongClickListener((parent, view, position, id) -> {
            if(mCurrentType== TYPE_LIST){
                return true;
            }
            List<KPIDomainData> data = mAdapter.getKpiDomainDatas();
            KPIDomainData domainData =data.get(position-1);

            boolean isHasChild = domainData.isHasChild();
            if (!isHasChild)
                return false;

            String domainID =domainData.getDomainID();
             mStrParentId = domainID;
             mStrParentDomainName = domainData.getDomainName();

             mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
            tvNoData.setVisibility(View.GONE);
             Control.getControl().getKpiReportService().getSubDomainKPIData(getActivity1(), mGetSubDoMainKpiHandler,domainID, kpiDateRange,brandId,storeTypeIds);

            isEnter=true;
            mAdapter.setDomainID(mAdapter.getKpiDomainDatas().get(position - 1).getDomainID());
             mMapSelectId.put(mIntLevel, mAdapter.getDomainID());
            return true;
        });
		// 子类支持点击事件
		mLvtLive.setOnItemClickListener((parent, view, position, id) -> {
			if (position>0&&position < (parent.getCount() - 1)) {
				mAdapter.setDomainID(mAdapter.getKpiDomainDatas().get(position - 1).getDomainID());
				isClickItem=true;
				mDomainName = mAdapter.getKpiDomainDatas().get(position - 1).getDomainName();
				mAdapter.notifyDataSetChanged();
                loadWebView();
            }
        });

		// Pull refresh is handled only in list mode, where it reloads page one. Load-more requests
		// the current pageNo, which the list callback already advanced past the last page
		// received.
		mLvtLive.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (mCurrentType == TYPE_LIST) {
					pageNo = 1;
					getTileKpiData();
				}
			}

			@Override
			public void onLoadMore() {
				getTileKpiData();
			}
		});
		// In tree mode, from level n ≥ 2 it requests the children of mMapParentId[n - 1]. Example:
		// at level 3 that is the parent shown at level 2. The level changes only when the reply
		// succeeds with rows. In list mode it opens the store picker, whose result comes back
		// through onActivityResult.
		mRlylayoutUplevel.setOnClickListener(view -> {
            if (mCurrentType == TYPE_TREE) {
                if (mIntLevel >= 2) {
                    mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
					tvNoData.setVisibility(View.GONE);
                    Control.getControl().getKpiReportService().getSubDomainKPIData(getActivity1(), mGetSubDoMainKpiHandler,mMapParentId.get(mIntLevel - 1),
                            kpiDateRange,brandId,storeTypeIds);
                    isUplevel = true;
                }
            } else {
                KpiSelectDomainActivity.start(this, mSelectedDomains);
            }
        });
		//刷新webview
		mImgviewFlush.setOnClickListener(view -> {
            isProgress=true;
            loadWebView();
        });
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each new activity starts with the comparison chart flag and with no row explicitly
		// tapped.
		isColumn = false;
		isClickItem=false;
	}

	// Preference file name and key prefix. The user id is appended to the key, so each user keeps
	// their own store selection.
	String KPI_SELECTED_DOMAIN_NAME = "KPI_SELECTED_DOMAIN_NAME";
	String KPI_SELECTED_DOMAIN_KEY = "KPI_SELECTED_DOMAIN_KEY";

	/**
	 * 获取本地保存左右两边图表类型
	 */
	private void getDataFromSql() {
		int left = DBKpiService.getIntance(getActivity()).getType(
				Control.getControl().getmUserDeatilInfo().getUserId(), 0);
		int right = DBKpiService.getIntance(getActivity()).getType(
				Control.getControl().getmUserDeatilInfo().getUserId(), 1);
		if (left == -1)
			left = 0;
		if (right == -1)
			right = 1;

		mTreeIntOt1 = left;
		mTreeIntOt2 = right;

		mTileIntOt1 = left;
		mTileIntOt2 = right;

		String leftStr;
		switch (left) {
		case 0:
			leftStr = getString(R.string.Traffic_short);
			break;
		case 1:
			leftStr = getString(R.string.Transaction_short);
			break;
		case 2:
			leftStr = getString(R.string.Unit_Sold_short);
			break;
		case 3:
			leftStr = getString(R.string.Sales_short);
			break;
		case 4:
			leftStr = getString(R.string.Conversion_Rate_short);
			break;
		case 5:
			leftStr = getString(R.string.Sales_Completion_Rate_short);
			break;
		case 6:
			leftStr = getString(R.string.Transaction_Completion_Rate_short);
			break;
		case 7:
			leftStr = getString(R.string.Unit_Sold_Completion_Rate_short);
			break;
		case 8:
			leftStr = getString(R.string.Average_Dollar_per_Transaction_short);
			break;
		case 9:
			leftStr = getString(R.string.Unit_Sold_per_Transaction_short);
			break;
		case 10:
			leftStr = getString(R.string.Operational_Index_short);
			break;
		default:
			leftStr = getString(R.string.Traffic_short);
			break;
		}
		treeLeftText=leftStr;
		tileLeftText=leftStr;
		kpi_live_et_select_one.setText(leftStr);
		mTvKpiTraffic.setText(leftStr);

		String rightStr;
		switch (right) {
		case 0:
			rightStr = getString(R.string.Traffic_short);
			break;
		case 1:
			rightStr = getString(R.string.Transaction_short);
			break;
		case 2:
			rightStr = getString(R.string.Unit_Sold_short);
			break;
		case 3:
			rightStr = getString(R.string.Sales_short);
			break;
		case 4:
			rightStr = getString(R.string.Conversion_Rate_short);
			break;
		case 5:
			rightStr = getString(R.string.Sales_Completion_Rate_short);
			break;
		case 6:
			rightStr = getString(R.string.Transaction_Completion_Rate_short);
			break;
		case 7:
			rightStr = getString(R.string.Unit_Sold_Completion_Rate_short);
			break;
		case 8:
			rightStr = getString(R.string.Average_Dollar_per_Transaction_short);
			break;
		case 9:
			rightStr = getString(R.string.Unit_Sold_per_Transaction_short);
			break;
		case 10:
			rightStr = getString(R.string.Operational_Index_short);
			break;
		default:
			rightStr = getString(R.string.Transaction_short);
			break;
		}
		treeRightText=rightStr;
		tileRightText=rightStr;
		kpi_live_et_select_two.setText(rightStr);
		mTvKpiRate.setText(rightStr);
	}
	/**
	 * 视当前日期判断是否可用
	 */
	private void isCurrentDay() {
		String nowDate = Tool.getSystemDate("yyyy/MM/dd");
		String finalDate = mTvDate.getText().toString();
		if (nowDate.equals(finalDate)){
			mIvRightRow.setAlpha(0.5f);
		}else{
			mIvRightRow.setAlpha(1.0f);
		}
	}

	// The shown text's last character is dropped before comparing with year/week. The week number
	// is built without padding, so a match needs the shown text to use the same unpadded number.
	private void isCurrentWeek() {
		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		int nowWeek = c.get(Calendar.WEEK_OF_YEAR);
		String nowDate = nowYear + "/" + nowWeek;
		String finalDate = mTvDate.getText().toString();
		finalDate = finalDate.substring(0, finalDate.length()-1);
		if (nowDate.equals(finalDate)){
			mIvRightRow.setAlpha(0.5f);
		}else{
			mIvRightRow.setAlpha(1.0f);
		}
	}

	// In year mode the shown text is the bare year, so it is compared whole with the current year.
	private void isCurrentYear() {
		Calendar ca = Calendar.getInstance();//得到一个Calendar的实例 
		int nowYear =ca.get(Calendar.YEAR);
		String nowDate = nowYear+"";
		String finalDate = mTvDate.getText().toString();
		if (nowDate.equals(finalDate)){
			mIvRightRow.setAlpha(0.5f);
		}else{
			mIvRightRow.setAlpha(1.0f);
		}
	}

	// Same check as the week one for months, with the shown text minus its last character compared
	// with year/month unpadded.
	private void isCurrentMonth() {
		Calendar ca = Calendar.getInstance();//得到一个Calendar的实例 
		int nowYear =ca.get(Calendar.YEAR);
		int nowMonth =ca.get(Calendar.MONTH)+1;
		String nowDate = nowYear+"/"+nowMonth;
		String finalDate = mTvDate.getText().toString();
		finalDate = finalDate.substring(0, finalDate.length()-1);
		if (nowDate.equals(finalDate)){
			mIvRightRow.setAlpha(0.5f);
		}else{
			mIvRightRow.setAlpha(1.0f);
		}
	}

	// Maps the current month to quarters 1..4 the same way getQurtar does, then compares
	// year/quarter with the shown text minus its last character.
	private void isCurrentQuater() {
		String finalDate = mTvDate.getText().toString();
		finalDate = finalDate.substring(0, finalDate.length()-1);
		String nowDate="";
		Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
		int nowYear =ca.get(Calendar.YEAR);
		int nowMonth =ca.get(Calendar.MONTH)+1;
		if (nowMonth>=1&&nowMonth<=3) {
			nowDate=nowYear+"/"+"1";
		}else if (nowMonth>=4&&nowMonth<=6) {
			nowDate=nowYear+"/"+"2";
		}else if (nowMonth>=7&&nowMonth<=9) {
			nowDate=nowYear+"/"+"3";
		}else if (nowMonth>=10&&nowMonth<=12) {
			nowDate=nowYear+"/"+"4";
		}
		if (nowDate.equals(finalDate)){
			mIvRightRow.setAlpha(0.5f);
		}else{
			mIvRightRow.setAlpha(1.0f);
		}
	}
	// Builds two URLs with the same query: one for the inline chart and one (stringPost) for
	// landscape. Inline width is the display width in dp minus 20 with h=150. The landscape width
	// uses the display height in dp minus 100 with h=250. Example: a 360 dp wide screen gives
	// w=340. Chart and metric indices come from the active mode's copies. ownercode is sent empty
	// when no owner code is available.
	public void loadWebView() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity1().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setJavaScriptEnabled(true);
		if(mAdapter!=null){
			mStrDomainId=mAdapter.getDomainID();
		}
		int tn1,tn2;	//查询WebView的值，分别是店铺选择和图表选择的状态
		int t1,t2;
		if (mCurrentType==TYPE_TREE){
			tn1=mTreeIntCt1;
			tn2=mTreeIntCt2;
			t1=mTreeIntOt1;
			t2=mTreeIntOt2;
		}else {
			tn1=mTileIntCt1;
			tn2=mTileIntCt2;
			t1=mTileIntOt1;
			t2=mTileIntOt2;
		}
		// A null mStrDomainId is joined into the URL as the text "null", because Java string
		// concatenation prints null references that way.
		String url = mStrURL
				+ "sid=" 
				+ Control.getControl().getSession()
				+ "&se="
				+ Control.getControl().getToken()+"&doid="
				+ mStrDomainId
				+"&w="+(PxAndDip.pxTodip(getActivity1(), getActivity1().getWindowManager().getDefaultDisplay().getWidth())-20)
				+"&h=150"
				+"&rt="+ dateType 
				+"&ry="+ year 
				+"&rm="+mIntMonth+"&rd="+mIntDay 
				+"&ri="+index
				+"&ct1="+tn1 
				+"&ot1="+t1 
				+"&ot2="+t2;

		stringPost = mStrURL
				+ "sid=" 
				+ Control.getControl().getSession()
				+ "&se="
				+ Control.getControl().getToken()+"&doid="
				+ mStrDomainId
				+"&w="+ (PxAndDip.pxTodip(getActivity1(), getActivity1().getWindowManager().getDefaultDisplay().getHeight())-100)
				+"&h=250"
				+"&rt="+ dateType 
				+"&ry="+ year 
				+"&rm="+mIntMonth+"&rd="+mIntDay 
				+"&ri="+index
				+"&ct1="+tn1 
				+"&ot1="+t1 
				+"&ot2="+t2;

		// ct2 is added only for the comparison chart; the combining chart takes one comparison
		// column.
		if (mStrURL.equals(Common.SERVER_PORT_OWNER+Common.COMPARISONHTML_URL)) {
			url+="&ct2="+tn2;
			stringPost+="&ct2="+tn2;
		}
		if (Control.getControl().getOwnerInfo()!=null&&Control.getControl().getOwnerInfo().getOwnerCode()!=null) {
			url+="&ownercode="+Control.getControl().getOwnerInfo().getOwnerCode();
			stringPost+="&ownercode="+Control.getControl().getOwnerInfo().getOwnerCode();
		}else{
			url+="&ownercode=";
			stringPost+="&ownercode=";
		}
		mWebView.clearView();
		mWebView.loadUrl(url);
		if (isProgress) {
			new Thread(){
				@Override
				public void run() {
					super.run();
					try {
						Thread.sleep(1000);
						BaseHelper.closeProgress(mProgress);
						isProgress=false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	//ot1,ot2,ct1,ct2
	int mTreeIntOt2 = 1, mTreeIntOt1 = 0, mTreeIntCt1 = 0, mTreeIntCt2 = 1;
	// Maps a short metric label to its index 0..10. An unknown label gives 0, the Traffic index.
	// The order matches the switches in getDataFromSql, so saving and loading the labels
	// round-trips.
	public int getOtIndex(String colType) {
		int index = 0;
		if (colType.equals(getString(R.string.Traffic_short)))
			index = 0;
		else if (colType.equals(getString(R.string.Transaction_short)))
			index = 1;
		else if (colType.equals(getString(R.string.Unit_Sold_short)))
			index = 2;
		else if (colType.equals(getString(R.string.Sales_short)))
			index = 3;
		else if (colType.equals(getString(R.string.Conversion_Rate_short)))
			index = 4;
		else if (colType.equals(getString(R.string.Sales_Completion_Rate_short)))
			index = 5;
		else if (colType.equals(getString(R.string.Transaction_Completion_Rate_short)))
			index = 6;
		else if (colType.equals(getString(R.string.Unit_Sold_Completion_Rate_short)))
			index = 7;
		else if (colType.equals(getString(R.string.Average_Dollar_per_Transaction_short)))
			index = 8;
		else if (colType.equals(getString(R.string.Unit_Sold_per_Transaction_short)))
			index = 9;
		else if (colType.equals(getString(R.string.Operational_Index_short)))
			index = 10;

		return index;
	}

	// Same mapping as getOtIndex, but for the full metric names used in the pickers.
	public int getNewIndex(String colType) {
		int index = 0;
		if (colType.equals(getString(R.string.Traffic)))
			index = 0;
		else if (colType.equals(getString(R.string.Transaction)))
			index = 1;
		else if (colType.equals(getString(R.string.Unit_Sold)))
			index = 2;
		else if (colType.equals(getString(R.string.Sales)))
			index = 3;
		else if (colType.equals(getString(R.string.Conversion_Rate)))
			index = 4;
		else if (colType.equals(getString(R.string.Sales_Completion_Rate)))
			index = 5;
		else if (colType.equals(getString(R.string.Transaction_Completion_Rate)))
			index = 6;
		else if (colType.equals(getString(R.string.Unit_Sold_Completion_Rate)))
			index = 7;
		else if (colType.equals(getString(R.string.Average_Dollar_per_Transaction)))
			index = 8;
		else if (colType.equals(getString(R.string.Unit_Sold_per_Transaction)))
			index = 9;
		else if (colType.equals(getString(R.string.Operational_Index)))
			index = 10;

		return index;
	}

	// These setters write to the copy for the active mode, which is the copy loadWebView reads on
	// its next call.
	public void setmIntCt2(int mIntCt2) {
		if (mCurrentType == TYPE_TREE)
			this.mTreeIntCt2 = mIntCt2;
		else
			mTileIntCt2 = mIntCt2;
	}

	public void setmIntCt1(int mIntCt1) {
		if (mCurrentType == TYPE_TREE)
			this.mTreeIntCt1 = mIntCt1;
		else
			mTileIntCt1 = mIntCt1;
	}

	public void setmIntOt1(int mIntOt1) {
		if (mCurrentType == TYPE_TREE)
			this.mTreeIntOt1 = mIntOt1;
		else
			mTileIntOt1 = mIntOt1;
	}

	public void setmIntOt2(int mIntOt2) {
		if (mCurrentType == TYPE_TREE)
			this.mTreeIntOt2 = mIntOt2;
		else
			mTileIntOt2 = mIntOt2;
	}

	// Re-renders the list with the labels now in the two fields, without a new request.
	public void fulshDomainList() {
		String leftType = kpi_live_et_select_one.getText().toString();
		String rightType = kpi_live_et_select_two.getText().toString();
		mAdapter.setLeftType(leftType);
		mAdapter.setRightType(rightType);
		mAdapter.notifyDataSetChanged();
	}

	// Builds the 11 full metric names and removes the one whose short form is shown in the other
	// column, so both columns cannot show the same metric. Example: if the other column shows the
	// short Traffic label, 10 choices remain without Traffic. An unrecognised label removes
	// Conversion Rate.
	private List<String> mutex(String selectStr){
		List<String> mData = new ArrayList<>();
		mData.add(getString(R.string.Conversion_Rate));
		mData.add(getString(R.string.Traffic));
		mData.add(getString(R.string.Transaction));
		mData.add(getString(R.string.Unit_Sold));
		mData.add(getString(R.string.Sales));
		mData.add(getString(R.string.Unit_Sold_per_Transaction));
		mData.add(getString(R.string.Average_Dollar_per_Transaction));
		mData.add(getString(R.string.Operational_Index));
		mData.add(getString(R.string.Sales_Completion_Rate));
		mData.add(getString(R.string.Transaction_Completion_Rate));
		mData.add(getString(R.string.Unit_Sold_Completion_Rate));
		if (getString(R.string.Conversion_Rate_short).equals(selectStr)) {
			mData.remove(getString(R.string.Conversion_Rate));
		}else if (getString(R.string.Traffic_short).equals(selectStr)) {
			mData.remove(getString(R.string.Traffic));
		}else if (getString(R.string.Transaction_short).equals(selectStr)) {
			mData.remove(getString(R.string.Transaction));
		}else if (getString(R.string.Unit_Sold_short).equals(selectStr)) {
			mData.remove(getString(R.string.Unit_Sold));
		}else if (getString(R.string.Sales_short).equals(selectStr)) {
			mData.remove(getString(R.string.Sales));
		}else if (getString(R.string.Sales_Completion_Rate_short).equals(selectStr)) {
			mData.remove(getString(R.string.Sales_Completion_Rate));
		}else if (getString(R.string.Transaction_Completion_Rate_short).equals(selectStr)) {
			mData.remove(getString(R.string.Transaction_Completion_Rate));
		}else if (getString(R.string.Unit_Sold_Completion_Rate_short).equals(selectStr)) {
			mData.remove(getString(R.string.Unit_Sold_Completion_Rate));
		}else if (getString(R.string.Unit_Sold_per_Transaction_short).equals(selectStr)) {
			mData.remove(getString(R.string.Unit_Sold_per_Transaction));
		}else if (getString(R.string.Average_Dollar_per_Transaction_short).equals(selectStr)) {
			mData.remove(getString(R.string.Average_Dollar_per_Transaction));
		}else if (getString(R.string.Operational_Index_short).equals(selectStr)) {
			mData.remove(getString(R.string.Operational_Index));
		}else {
			mData.remove(getString(R.string.Conversion_Rate));
		}
		return mData;
	}

	public WebView getmWebview() {
		return mWebView;
	}
	// Expands the field's short label to the full name, so the picker can mark the current choice.
	// Unknown text is returned unchanged.
	private String getSelectStr(EditText et) {
		String selectStr = et.getText().toString();
		if (getString(R.string.Conversion_Rate_short).equals(selectStr)) 
			selectStr=getString(R.string.Conversion_Rate);
		else if (getString(R.string.Traffic_short).equals(selectStr)) 
			selectStr=getString(R.string.Traffic);
		else if (getString(R.string.Transaction_short).equals(selectStr)) 
			selectStr=getString(R.string.Transaction);
		else if (getString(R.string.Unit_Sold_short).equals(selectStr)) 
			selectStr=getString(R.string.Unit_Sold);
		else if (getString(R.string.Sales_short).equals(selectStr)) 
			selectStr=getString(R.string.Sales);
		else if (getString(R.string.Sales_Completion_Rate_short).equals(selectStr)) 
			selectStr=getString(R.string.Sales_Completion_Rate);
		else if (getString(R.string.Transaction_Completion_Rate_short).equals(selectStr)) 
			selectStr=getString(R.string.Transaction_Completion_Rate);
		else if (getString(R.string.Unit_Sold_Completion_Rate_short).equals(selectStr)) 
			selectStr=getString(R.string.Unit_Sold_Completion_Rate);
		else if (getString(R.string.Unit_Sold_per_Transaction_short).equals(selectStr)) 
			selectStr=getString(R.string.Unit_Sold_per_Transaction);
		else if (getString(R.string.Average_Dollar_per_Transaction_short).equals(selectStr)) 
			selectStr=getString(R.string.Average_Dollar_per_Transaction);
		else if (getString(R.string.Operational_Index_short).equals(selectStr)) 
			selectStr=getString(R.string.Operational_Index);
		return selectStr;
	}
	// Comparison-period options for the current dateType; the type argument only decides whether
	// average options are included. Type 4 is the line-chart field, which omits averages. Example:
	// in day mode, type 2 yields 7 options and type 4 yields 4; in year mode, type 4 yields only
	// the previous year.
	private List<String> initDialogDateShowType(int  type) {
		List<String>mData = new ArrayList<>();
		switch (dateType) {
		case 0:
			mData.add(getString(R.string.last_year));
			if (type!=4)
				mData.add(getString(R.string.annual_average_in_history));
			break;
		case 1:
			mData.add(getString(R.string.last_season));
			mData.add(getString(R.string.the_same_season_in_last_year));
			if (type!=4)
				mData.add(getString(R.string.seasonly_average_week_in_last_year));
			break;
		case 2:
			mData.add(getString(R.string.last_month));
			mData.add(getString(R.string.the_same_month_in_last_year));
			if (type!=4)
				mData.add(getString(R.string.monthly_average_week_in_last_year));
			break;
		case 3:
			mData.add(getString(R.string.last_week));
			mData.add(getString(R.string.the_same_week_in_last_year));
			if (type!=4)
				mData.add(getString(R.string.weekly_average_week_in_last_year));
			break;
		case 4:
			mData.add(getString(R.string.the_day_before));
			mData.add(getString(R.string.the_same_day_in_last_week));
			mData.add(getString(R.string.the_same_day_in_last_month));
			mData.add(getString(R.string.the_same_day_in_last_year));
			if (type!=4){
				mData.add(getString(R.string.daily_average_in_last_week));
				mData.add(getString(R.string.daily_average_in_last_month));		
				mData.add(getString(R.string.daily_average_in_last_year));		
			}
			break;
		}
		return mData;
	}

	/**
	 * 用于展示列表的适配器
	 *
	 */
	public class MyAdapter extends BaseAdapter {
		private List<KPIDomainData> kpiDomainDatas = new ArrayList<KPIDomainData>();
		private String leftType;
		private String rightType;
		private String domainID;
		/**
		 * Integer maxima under the keys "traffic", "traQty", "proQtyMax" and "amountMax". getView
		 * reads the same keys, so they must stay in step with makeMax.
		 */
		private Map<String, Long> mapMax = new HashMap<String, Long>();
		private float mFloatCRateMax =0;	//用于进度条的计算的最大值
		private float mFloatARateMax=0;			//同上
		private float mFloatTRateMax= 0;		//同上
		private float mFloatPRateMax= 0;		//同上
		private float mFloatTpRateMax= 0;		//同上
		private float mFloatTnRateMax= 0;		//同上
		private float mFloatTnOPIMax= 0;		//同上
		private float mFloatAvgPriceMax= 0;		//同上
		
		@Override
		public int getCount() {
			if (kpiDomainDatas != null) {
				return kpiDomainDatas.size();
			}
			return 0;
		}

		public void setLeftType(String leftType) {
			this.leftType = leftType;
		}
		public void setRightType(String rightType) {
			this.rightType = rightType;
		}

        /**
         * Also clears the highlighted id, so a later setData is the next place that picks a row.
         */
        void cleanData(){
            domainID=null;
            kpiDomainDatas.clear();
        }
		/**
		 * Replaces the rows, highlights the first row and recomputes all maxima.
		 */
		void setData(List<KPIDomainData> datas) {
			kpiDomainDatas.clear();
			kpiDomainDatas.addAll(datas);
			if (datas != null && datas.size() > 0) {
				domainID = datas.get(0).getDomainID();
			}
			makeMax(datas);
		}

		/**
		 * Appends a later page. The highlight and the maxima are left unchanged.
		 */
		void addData(List<KPIDomainData> datas) {
			kpiDomainDatas.addAll(datas);
		}

		/**
		 * Returns a copy, unlike getKpiDomainDatas, which returns the live list.
		 */
		List<KPIDomainData> getData() {
			return new ArrayList<KPIDomainData>(kpiDomainDatas);
		}

		/**
		 * Sorts ascending by the metric whose short label is given, using DomainComparator type
		 * codes 1..11 in the order Traffic, Transaction, Unit Sold, Sales, Conversion Rate, then
		 * the three completion rates, Units per Transaction, Average Dollar and Operational Index.
		 * An unknown label leaves the order unchanged.
		 */
		private void upSort(String selectStr) {
			if (kpiDomainDatas != null && kpiDomainDatas.size() > 0) {
				if (getString(R.string.Traffic_short).equals(selectStr)) {
					Collections.sort(kpiDomainDatas,
							new DomainComparator(1, true));
				} else if (getString(R.string.Transaction_short).equals(selectStr)) {
					Collections.sort(kpiDomainDatas,
							new DomainComparator(2, true));
				} else if (getString(R.string.Unit_Sold_short).equals(selectStr)) {
					Collections.sort(kpiDomainDatas,
							new DomainComparator(3, true));
				} else if (getString(R.string.Sales_short).equals(selectStr)) {
					Collections.sort(kpiDomainDatas,
							new DomainComparator(4, true));
				} else if (getString(R.string.Conversion_Rate_short).equals(selectStr)) {
					Collections.sort(kpiDomainDatas,
							new DomainComparator(5, true));
				} else if (selectStr.equals(getString(R.string.Sales_Completion_Rate_short))) {
					Collections.sort(kpiDomainDatas,
							new DomainComparator(6, true));
				} else if (selectStr.equals(getString(R.string.Transaction_Completion_Rate_short))) {
					Collections.sort(kpiDomainDatas,
							new DomainComparator(7, true));
				} else if (selectStr.equals(getString(R.string.Unit_Sold_Completion_Rate_short))) {
					Collections.sort(kpiDomainDatas,
							new DomainComparator(8, true));
				} else if (selectStr.equals(getString(R.string.Unit_Sold_per_Transaction_short))) {
					Collections.sort(kpiDomainDatas,
							new DomainComparator(9, true));
				} else if (selectStr.equals(getString(R.string.Average_Dollar_per_Transaction_short))) {
					Collections.sort(kpiDomainDatas,
							new DomainComparator(10, true));
				} else if (selectStr.equals(getString(R.string.Operational_Index_short))) {
					Collections.sort(kpiDomainDatas,
							new DomainComparator(11, true));
				}


			}
		}

		/**
		 * Same label-to-type mapping as upSort, with descending order.
		 */
		private void downSort(String selectStr) {
			if (kpiDomainDatas != null && kpiDomainDatas.size() > 0) {
				if (getString(R.string.Traffic_short).equals(selectStr)) {
					Collections.sort(kpiDomainDatas, new DomainComparator(1,
							false));
				} else if (getString(R.string.Transaction_short).equals(selectStr)) {
					Collections.sort(kpiDomainDatas, new DomainComparator(2,
							false));
				} else if (getString(R.string.Unit_Sold_short).equals(selectStr)) {
					Collections.sort(kpiDomainDatas, new DomainComparator(3,
							false));
				} else if (getString(R.string.Sales_short).equals(selectStr)) {
					Collections.sort(kpiDomainDatas, new DomainComparator(4,
							false));
				} else if (getString(R.string.Conversion_Rate_short).equals(selectStr)) {
					Collections.sort(kpiDomainDatas, new DomainComparator(5,
							false));
				} else if (selectStr.equals(getString(R.string.Sales_Completion_Rate_short))) {
					Collections.sort(kpiDomainDatas, new DomainComparator(6,
							false));
				} else if (selectStr.equals(getString(R.string.Transaction_Completion_Rate_short))) {
					Collections.sort(kpiDomainDatas, new DomainComparator(7,
							false));
				} else if (selectStr.equals(getString(R.string.Unit_Sold_Completion_Rate_short))) {
					Collections.sort(kpiDomainDatas, new DomainComparator(8,
							false));
				} else if (selectStr.equals(getString(R.string.Unit_Sold_per_Transaction_short))) {
					Collections.sort(kpiDomainDatas, new DomainComparator(9,
							false));
				} else if (selectStr.equals(getString(R.string.Average_Dollar_per_Transaction_short))) {
					Collections.sort(kpiDomainDatas, new DomainComparator(10,
							false));
				} else if (selectStr.equals(getString(R.string.Operational_Index_short))) {
					Collections.sort(kpiDomainDatas, new DomainComparator(11,
							false));
				}

			}
		}

		/**
		 * The float maxima are reset to 0 and rebuilt on every call; a row whose denominator is 0
		 * is left out of that ratio. Example: rows with traffic 200 and transactions 50, and
		 * traffic 100 and transactions 40, give conversion rates of 25 and 40, so mFloatCRateMax
		 * becomes 40. The integer maxima start at 0 and go into mapMax only when a list is given.
		 */
		private void makeMax(List<KPIDomainData> datas) {
			mFloatCRateMax = 0;
			mFloatARateMax = 0;
			mFloatPRateMax = 0;
			mFloatTRateMax = 0;
			mFloatTnOPIMax = 0;
			mFloatTpRateMax = 0;
			mFloatTnRateMax = 0;
			mFloatAvgPriceMax = 0;
			if (datas != null) {
				long trafficMax = 0;
				long traQtyMax = 0;
				long proQtyMax = 0;
				long amountMax = 0;
				for (KPIDomainData domainData : datas) {
					if (domainData.getTraffic() > trafficMax)
						trafficMax = domainData.getTraffic();
					if (domainData.getTraQty() > traQtyMax)
						traQtyMax = domainData.getTraQty();
					if (domainData.getProQty() > proQtyMax)
						proQtyMax = domainData.getProQty();
					if (domainData.getAmount() > amountMax)
						amountMax = domainData.getAmount();

					if (domainData.getTraffic() != 0) {
						float floatCRateMax = ((float) domainData.getTraQty()
								/ (float) domainData.getTraffic()) * 100;
						mFloatCRateMax =  mFloatCRateMax > floatCRateMax ? mFloatCRateMax
							: floatCRateMax;
					}
					if (domainData.getSalesVolumeSum() != 0) {
						float floatARateMax = ((float) domainData.getAmount() / (float) domainData
								.getSalesVolumeSum()) * 100;
						mFloatARateMax =  mFloatARateMax > floatARateMax ? mFloatARateMax
								: floatARateMax;
					}
					if (domainData.getProductQuantitySum() != 0) {
						float floatPRateMax = ((float) domainData.getProQty() / (float) domainData
								.getProductQuantitySum()) * 100;
						mFloatPRateMax =  mFloatPRateMax > floatPRateMax ? mFloatPRateMax
								: floatPRateMax;
					}
					if (domainData.getTrafficTransQuantitySum() != 0) {
						float floatTRateMax = ((float) domainData.getTraQty() / (float) domainData
								.getTrafficTransQuantitySum()) * 100;
						mFloatTRateMax =  mFloatTRateMax > floatTRateMax ? mFloatTRateMax
								: floatTRateMax;
					}
					if (domainData.getProQty() != 0) {
						float floatTpRateMax = ((float) domainData.getAmount() / (float) domainData
								.getProQty()) * 100;
						mFloatTpRateMax =  mFloatTpRateMax > floatTpRateMax ? mFloatTpRateMax
								: floatTpRateMax;
					}
					if (domainData.getTraffic() != 0) {
						float floatTnRateMax = ((float) domainData.getProQty() / (float) domainData
								.getTraffic())*100;							
						mFloatTnRateMax =  mFloatTnRateMax > floatTnRateMax ? mFloatTnRateMax
								: floatTnRateMax;
					}
					if (domainData.getTraQty() != 0) {
						float floatAvgPriceMax = (float) domainData.getAmount() / (float) domainData
								.getTraQty();
						mFloatAvgPriceMax = Math.max(mFloatAvgPriceMax, floatAvgPriceMax);
					}
				}
				mapMax.put("traffic", trafficMax);
				mapMax.put("traQty", traQtyMax);
				mapMax.put("proQtyMax", proQtyMax);
				mapMax.put("amountMax", amountMax);
			}
		}

		@Override
		public Object getItem(int position) {
			return kpiDomainDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the row's five views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			// 文案行
			TextView kpi_live_list_item_txt_name;// 店铺名称
			TextView kpi_live_list_item_txt_traffic;// 流量
			TextView kpi_live_list_item_txt_rate;// 转化率
			// 进度条行
			TextView kpi_live_list_item_txt_progress_traffic;// 流量，进度条
			TextView kpi_live_list_item_txt_progress_rate;// 转化率，进度条
		}

		/**
		 * 重写父类的getView()方法，实现自定义的布局
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity1()).inflate(
						R.layout.kpi_live_list_item, null);
				viewHolder.kpi_live_list_item_txt_name = convertView
						.findViewById(R.id.kpi_live_list_item_txt_name);
				viewHolder.kpi_live_list_item_txt_traffic = convertView
						.findViewById(R.id.kpi_live_list_item_txt_traffic);
				viewHolder.kpi_live_list_item_txt_rate = convertView
						.findViewById(R.id.kpi_live_list_item_txt_rate);
				viewHolder.kpi_live_list_item_txt_progress_rate = convertView
						.findViewById(R.id.kpi_live_list_item_txt_progress_rate);
				viewHolder.kpi_live_list_item_txt_progress_traffic = convertView
						.findViewById(R.id.kpi_live_list_item_txt_progress_traffic);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();

			if (kpiDomainDatas != null) {
				KPIDomainData myListData = kpiDomainDatas.get(position);
				// Until a row is tapped, the name sent to the landscape view follows the first
				// row.
				if (!isClickItem)
					mDomainName=kpiDomainDatas.get(0).getDomainName();
				viewHolder.kpi_live_list_item_txt_name.setText(myListData.getDomainName());
				float floatA = 0.0f;
				if (myListData.getTraffic() != 0) {
					floatA = ((float) myListData.getTraQty() / (float) myListData
							.getTraffic()) * 100;
				}
				if (domainID.equals(myListData.getDomainID())) {
					convertView.setBackgroundColor(getResources().getColor(R.color.star_green));
					viewHolder.kpi_live_list_item_txt_progress_traffic.setBackgroundColor(getResources().getColor(android.R.color.white));	//选中后，进度条的背景色也实时更新
					viewHolder.kpi_live_list_item_txt_progress_rate.setBackgroundColor(getResources().getColor(android.R.color.white));
				}else{
					convertView .setBackgroundDrawable(null);
					viewHolder.kpi_live_list_item_txt_progress_traffic.setBackgroundColor(getResources().getColor(R.color.star_green));
					viewHolder.kpi_live_list_item_txt_progress_rate.setBackgroundColor(getResources().getColor(R.color.star_green));
				}
				// The ",###" pattern groups thousands, so 1234567 is shown as 1,234,567.
				DecimalFormat format = new DecimalFormat(",###");
				if(leftType!=null&&!leftType.equals("")){
					int width = 0;
					float floatLeft;
					if (leftType.equals(getString(R.string.Conversion_Rate_short))) {
						viewHolder.kpi_live_list_item_txt_traffic.setText(String.valueOf(String.format("%.2f",floatA) + "%"));
						// The conversion bar uses the rate truncated to an int, so 37.8% is scaled
						// as 37 against the maximum.
						width = (int) ((int) floatA / mFloatCRateMax * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (leftType.equals(getString(R.string.Transaction_short))) {
						viewHolder.kpi_live_list_item_txt_traffic.setText(String.valueOf("" + format.format(myListData.getTraQty())));
						width= (int) ((myListData.getTraQty() / ((float) mapMax.get("traQty")))* PxAndDip.dipTopx(getActivity1(), 90));
					} else if (leftType.equals(getString(R.string.Traffic_short))) {
						viewHolder.kpi_live_list_item_txt_traffic.setText(String.valueOf("" + format.format(myListData.getTraffic())));
						width = (int) ((myListData.getTraffic() / ((float) mapMax.get("traffic")))* PxAndDip.dipTopx(getActivity1(), 90));
					} else if (leftType.equals(getString(R.string.Sales_short))) {
						viewHolder.kpi_live_list_item_txt_traffic.setText(String.valueOf("" + format.format(myListData.getAmount())));
						width =(int) ((myListData.getAmount() / ((float) mapMax.get("amountMax")))* PxAndDip.dipTopx(getActivity1(), 90));
					} else if (leftType.equals(getString(R.string.Unit_Sold_short))) {
						viewHolder.kpi_live_list_item_txt_traffic.setText(String.valueOf("" + format.format(myListData.getProQty())));
						width = (int) ((myListData.getProQty() / ((float) mapMax.get("proQtyMax")))* PxAndDip.dipTopx(getActivity1(), 90));
					} else if (leftType.equals(getString(R.string.Sales_Completion_Rate_short))) {
						// With a zero target sum the value reads N/A. If the maximum is also 0,
						// 0f/0f is NaN and casting NaN to int gives a width of 0.
						if (myListData.getSalesVolumeSum() != 0) {
							float floatA1 = ((float) myListData.getAmount() / (float) myListData.getSalesVolumeSum()) * 100;
							viewHolder.kpi_live_list_item_txt_traffic.setText(String.valueOf(String.format("%.2f",floatA1)+ "%"));
							floatLeft = floatA1/mFloatARateMax;
						}else{
							viewHolder.kpi_live_list_item_txt_traffic.setText("N/A");						
							floatLeft = 0f/mFloatARateMax;
						}
						width = (int) (floatLeft * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (leftType.equals(getString(R.string.Transaction_Completion_Rate_short))) {
						if (myListData.getTrafficTransQuantitySum() != 0) {
							float floatA2 = ((float) myListData.getTraQty() / (float) myListData.getTrafficTransQuantitySum()) * 100;
							viewHolder.kpi_live_list_item_txt_traffic.setText(String.valueOf(String.format("%.2f",floatA2) + "%"));
							floatLeft = floatA2/mFloatTRateMax;
						}else{
							viewHolder.kpi_live_list_item_txt_traffic.setText("N/A");						
							floatLeft = 0f/mFloatTRateMax;
						}
						width = (int) (floatLeft * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (leftType.equals(getString(R.string.Unit_Sold_Completion_Rate_short))) {
						if (myListData.getProductQuantitySum() != 0) {
							float floatA3 = (float) myListData.getProQty() / (float) myListData.getProductQuantitySum() * 100;
							viewHolder.kpi_live_list_item_txt_traffic.setText(String.valueOf(String.format("%.2f", floatA3) + "%"));
							floatLeft = floatA3/mFloatPRateMax;
						}else{
							viewHolder.kpi_live_list_item_txt_traffic.setText("N/A");
							floatLeft = 0f/mFloatPRateMax;
						}
						width = (int) (floatLeft * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (leftType.equals(getString(R.string.Unit_Sold_per_Transaction_short))) {
						float floatA4 = 0f;
						if (myListData.getTraQty() != 0) {
							floatA4 = ((float) myListData.getProQty() *1.0f/ (float) myListData.getTraQty());
						}
						//保留两位小数
						viewHolder.kpi_live_list_item_txt_traffic.setText(String.valueOf(String.format("%.2f", floatA4)));
						floatLeft = floatA4/mFloatTpRateMax;
						width = (int) (floatLeft * PxAndDip.dipTopx(getActivity1(), 90));					
					} else if (leftType.equals(getString(R.string.Average_Dollar_per_Transaction_short))) {
						float floatA5 = 0f;
						if (myListData.getTraQty() != 0) {
							floatA5 = ((float) myListData.getAmount() * 1.0f/ (float) myListData.getTraQty());
						}
						// Average dollar per transaction is rounded to a whole number for display,
						// while the bar uses the unrounded value.
						viewHolder.kpi_live_list_item_txt_traffic.setText(String.valueOf(Math.round(floatA5)));
						floatLeft = floatA5/mFloatAvgPriceMax;
						width = (int) (floatLeft * PxAndDip.dipTopx(getActivity1(), 90));						
					} else if (leftType.equals(getString(R.string.Operational_Index_short))) {
						float floatTnOPI = 0f;
						if (myListData.getTraffic() != 0) {
							floatTnOPI = ((float)myListData.getProQty() / (float)myListData.getTraffic())*100;
						}
						viewHolder.kpi_live_list_item_txt_traffic.setText(String.valueOf(String.format("%.2f", floatTnOPI)+"%"));
						floatLeft = floatTnOPI/mFloatTnRateMax;
						width = (int) (floatLeft * PxAndDip.dipTopx(getActivity1(), 90));						
					}

					// Pixel width from above, 3 dp high, placed under the left value and aligned
					// with its left edge.
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, PxAndDip.dipTopx(getActivity1(), 3));
					rlp.addRule(RelativeLayout.BELOW,
							R.id.kpi_live_list_item_txt_traffic);
					rlp.addRule(RelativeLayout.ALIGN_LEFT,
							R.id.kpi_live_list_item_txt_traffic);
					rlp.setMargins(PxAndDip.dipTopx(getActivity1(), 2),PxAndDip.dipTopx(getActivity1(), 5), PxAndDip.dipTopx(getActivity1(), 5), 0);
					viewHolder.kpi_live_list_item_txt_progress_traffic.setLayoutParams(rlp);
				}
				// Same per-metric value and bar rules as the left column, written to the right
				// value text and its bar.
				if(rightType!=null&&!rightType.equals("")){
					int width = 0;
					float floatB;
					if (rightType.equals(getString(R.string.Conversion_Rate_short))) {
						viewHolder.kpi_live_list_item_txt_rate.setText(String.valueOf(String .format("%.2f", floatA) + "%"));
						floatB = (int) floatA/mFloatCRateMax;
						width = (int) (floatB * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (rightType.equals(getString(R.string.Transaction_short))) {
						viewHolder.kpi_live_list_item_txt_rate.setText(String.valueOf("" + format.format(myListData.getTraQty())));
						floatB = myListData.getTraQty() / ((float) mapMax.get("traQty"));
						width = (int) (floatB * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (rightType.equals(getString(R.string.Traffic_short))) {
						viewHolder.kpi_live_list_item_txt_rate.setText(String.valueOf("" + format.format(myListData.getTraffic())));

						floatB = myListData.getTraffic() / ((float) mapMax.get("traffic"));
						width = (int) (floatB * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (rightType.equals(getString(R.string.Sales_short))) {
						viewHolder.kpi_live_list_item_txt_rate.setText(String.valueOf("" + format.format(myListData.getAmount())));
						floatB = myListData.getAmount() / ((float) mapMax.get("amountMax"));
						width = (int) (floatB * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (rightType.equals(getString(R.string.Unit_Sold_short))) {
						viewHolder.kpi_live_list_item_txt_rate.setText(String.valueOf(""+ format.format(myListData.getProQty())));
						floatB = myListData.getProQty() / ((float) mapMax.get("proQtyMax"));
						width = (int) (floatB * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (rightType.equals(getString(R.string.Sales_Completion_Rate_short))) {
						if (myListData.getSalesVolumeSum() != 0) {
							float floatA1 = ((float) myListData.getAmount() / (float) myListData.getSalesVolumeSum()) * 100;
							viewHolder.kpi_live_list_item_txt_rate.setText(String.valueOf(String.format("%.2f",floatA1)+ "%"));
							floatB = floatA1/mFloatARateMax;
						}else{
							viewHolder.kpi_live_list_item_txt_rate.setText("N/A");
							floatB = 0f/mFloatARateMax;
						}
						width = (int) (floatB * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (rightType.equals(getString(R.string.Transaction_Completion_Rate_short))) {
						if (myListData.getTrafficTransQuantitySum() != 0) {
							float floatA2 = ((float) myListData.getTraQty() / (float) myListData.getTrafficTransQuantitySum()) * 100;
							viewHolder.kpi_live_list_item_txt_rate.setText(String.valueOf(String.format("%.2f",floatA2) + "%"));
							floatB = floatA2/mFloatTRateMax;
						}else{
							viewHolder.kpi_live_list_item_txt_rate.setText("N/A");
							floatB = 0f/mFloatTRateMax;
						}
						width = (int) (floatB * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (rightType.equals(getString(R.string.Unit_Sold_Completion_Rate_short))) {
						if (myListData.getProductQuantitySum() != 0) {
							float floatA3 = (float) myListData.getProQty() / (float) myListData.getProductQuantitySum() * 100;
							viewHolder.kpi_live_list_item_txt_rate.setText(String.valueOf(String.format("%.2f", floatA3) + "%"));
							floatB = floatA3/mFloatPRateMax;
						}else{
							viewHolder.kpi_live_list_item_txt_rate.setText("N/A");
							floatB = 0f/mFloatPRateMax;
						}
						width = (int) (floatB * PxAndDip.dipTopx(getActivity1(), 90));
					} else if (rightType.equals(getString(R.string.Unit_Sold_per_Transaction_short))) {
						float floatA4 = 0f;
						if (myListData.getTraQty() != 0) {
							floatA4 = ((float) myListData.getProQty() *1.0f/ (float) myListData.getTraQty());
						}
						viewHolder.kpi_live_list_item_txt_rate.setText(String.format("%.2f", floatA4));
						floatB = floatA4/mFloatTpRateMax;
						width = (int) (floatB * PxAndDip.dipTopx(getActivity1(), 90));					
					} else if (rightType.equals(getString(R.string.Average_Dollar_per_Transaction_short))) {
						float floatA5 = 0f;
						if (myListData.getTraQty() != 0) {
							floatA5 = ((float) myListData.getAmount() *1.0f/ (float) myListData.getTraQty());
						}
						viewHolder.kpi_live_list_item_txt_rate.setText(String.valueOf(Math.round(floatA5)));
						floatB = floatA5/mFloatAvgPriceMax;
						width = (int) (floatB * PxAndDip.dipTopx(getActivity1(), 90));	
					} else if (rightType.equals(getString(R.string.Operational_Index_short))) {
						float floatTnOPI = 0f;
						if (myListData.getTraffic() != 0) {
							floatTnOPI = ((float)myListData.getProQty() / (float)myListData.getTraffic())*100;
						}
						viewHolder.kpi_live_list_item_txt_rate.setText(String.format("%.2f", floatTnOPI)+"%");
						floatB = floatTnOPI/mFloatTnRateMax;
						width = (int) (floatB * PxAndDip.dipTopx(getActivity1(), 90));						
					}
					RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(width, PxAndDip.dipTopx(getActivity1(), 3));
					rlp1.addRule(RelativeLayout.BELOW,R.id.kpi_live_list_item_txt_rate);
					rlp1.addRule(RelativeLayout.ALIGN_LEFT,R.id.kpi_live_list_item_txt_rate);
					rlp1.setMargins(0, PxAndDip.dipTopx(getActivity1(), 5), 0, 0);
					viewHolder.kpi_live_list_item_txt_progress_rate.setLayoutParams(rlp1);
				}
			}
			return convertView;
		}

		/**
		 * The live row list. The row listeners read from it with position - 1.
		 */
		public List<KPIDomainData> getKpiDomainDatas() {
			return kpiDomainDatas;
		}

		public void setDomainID(String domainID) {
			this.domainID = domainID;
		}

		public String getDomainID() {
			return domainID;
		}
	}

	/**
	 * 条目排序，根据isUp决定升降序
	 *
	 */
	public class DomainComparator implements Comparator {
		private int type;
		private boolean isUp;
		DomainComparator(int type, boolean isUp) {
			this.type = type;
			this.isUp = isUp;
		}

		/**
		 * A null entry is compared as an empty KPIDomainData. Equal scores return 0, and isUp
		 * selects ascending order.
		 */
		public int compare(Object o1, Object o2) {
			if (o1 == null) {
				o1 = new KPIDomainData();
			}
			if (o2 == null) {
				o2 = new KPIDomainData();
			}
			float score1 = 0f;
			float score2 = 0f;
			switch (type) {
			case 1:
				score1 = ((KPIDomainData) o1).getTraffic();
				score2 = ((KPIDomainData) o2).getTraffic();
				break;
			case 2:
				score1 = ((KPIDomainData) o1).getTraQty();
				score2 = ((KPIDomainData) o2).getTraQty();
				break;
			case 3:
				score1 = ((KPIDomainData) o1).getProQty();
				score2 = ((KPIDomainData) o2).getProQty();
				break;
			case 4:
				score1 = ((KPIDomainData) o1).getAmount();
				score2 = ((KPIDomainData) o2).getAmount();
				break;
			// Conversion rate scored as a plain fraction. Example: 50 transactions over traffic
			// 200 scores 0.25, and 40 over 100 scores 0.4, so ascending puts the first row before
			// the second.
			case 5:
				KPIDomainData bean1 = (KPIDomainData) o1;
				KPIDomainData bean2 = (KPIDomainData) o2;
				if (bean1.getTraffic() != 0) {
					score1 = ((float) bean1.getTraQty() / (float) bean1.getTraffic());
				}
				if (bean2.getTraffic() != 0) {
					score2 = ((float) bean2.getTraQty() / (float) bean2.getTraffic());
				}
				break;
			case 6:
				KPIDomainData bean7 = (KPIDomainData) o1;
				KPIDomainData bean8 = (KPIDomainData) o2;
				if (bean7.getSalesVolumeSum() != 0) {
					score1 = ((float) bean7.getAmount() / (float) bean7
							.getSalesVolumeSum()) * 100;
				}
				if (bean8.getSalesVolumeSum() != 0) {
					score2 = ((float) bean8.getAmount() / (float) bean8
							.getSalesVolumeSum()) * 100;
				}
				break;
			case 7:
				KPIDomainData bean9 = (KPIDomainData) o1;
				KPIDomainData bean10 = (KPIDomainData) o2;
				if (bean9.getTrafficTransQuantitySum() != 0) {
					score1 = ((float) bean9.getTraQty() / (float) bean9
							.getTrafficTransQuantitySum()) * 100;
				}
				if (bean10.getTrafficTransQuantitySum() != 0) {
					score2 = ((float) bean10.getTraQty() / (float) bean10
							.getTrafficTransQuantitySum()) * 100;
				}
				break;
			case 8:
				KPIDomainData bean11 = (KPIDomainData) o1;
				KPIDomainData bean12 = (KPIDomainData) o2;
				if (bean11.getProductQuantitySum() != 0) {
					score1 = ((float) bean11.getProQty() / (float) bean11
							.getProductQuantitySum()) * 100;
				}
				if (bean12.getProductQuantitySum() != 0) {
					score2 = ((float) bean12.getProQty() / (float) bean12
							.getProductQuantitySum()) * 100;
				}
				break;
			case 9:
				KPIDomainData bean13 = (KPIDomainData) o1;
				KPIDomainData bean14 = (KPIDomainData) o2;
				if (bean13.getTraQty() != 0) {
					score1 = ((float) bean13.getProQty() / (float) bean13
							.getTraQty()) * 100;
				}
				if (bean14.getTraQty() != 0) {
					score2 = ((float) bean14.getProQty() / (float) bean14
							.getTraQty()) * 100;
				}
				break;
			case 10:
				KPIDomainData bean15 = (KPIDomainData) o1;
				KPIDomainData bean16 = (KPIDomainData) o2;
				if (bean15.getTraQty() != 0) {
					score1 = ((float) bean15.getAmount() / (float) bean15
							.getTraQty()) * 100;
				}
				if (bean16.getTraQty() != 0) {
					score2 = ((float) bean16.getAmount() / (float) bean16
							.getTraQty()) * 100;
				}
				break;
			case 11:
				KPIDomainData bean17 = (KPIDomainData) o1;
				KPIDomainData bean18 = (KPIDomainData) o2;
				if (bean17.getTraffic() != 0) {
					score1 = ((float) bean17.getProQty() / (float) bean17
							.getTraffic()) * 100;
				}
				if (bean18.getTraffic() != 0) {
					score2 = ((float) bean18.getProQty() / (float) bean18
							.getTraffic()) * 100;
				}
				break;
			default:
				score1 = 0;
				score2 = 0;
				break;
			}

			if (isUp)
				return Float.compare(score1, score2);
			else
				return Float.compare(score2, score1);
		}
	}



	// Maps month 1..12 to quarter 1..4. Any other value gives 0.
	private int getQurtar(int month2) {
		int index = 0;
		switch (month2) {
		case 1:
		case 2:
		case 3:
			index=1;
			break;
		case 4:
		case 5:
		case 6:
			index=2;
			break;
		case 7:
		case 8:
		case 9:
			index=3;
			break;
		case 10:
		case 11:
		case 12:
			index=4;
			break;
		}
		return index;
	}
	// Handles every short click by view id. Each click first resets clickOne to 0.
	public class MyListenerClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			clickOne = 0;
			String dateStr = mTvDate.getText().toString();
			switch (view.getId()) {
			// Hides or shows the layout that holds the chart and swaps the button image. isShow is
			// flipped after either branch.
			case R.id.kpi_live_imgview_show: // 显示或隐藏webview
				if (isShow) {
					mImgviewShow.setImageResource(R.drawable.button_openchart);
					//将包含webview的布局隐藏，从而达到隐藏webview的目的
					mLinlayoutWebview.setVisibility(View.GONE);
				} else {
					//将包含webview的布局显示，从而达到显示webview的目的
					mLinlayoutWebview.setVisibility(View.VISIBLE);
					mImgviewShow
							.setImageResource(R.drawable.button_foldchart);
				}
				isShow = !isShow;
				break;

			// Replaces the main container with a period picker that starts from the current type
			// and text, and adds it to the back stack. commitAllowingStateLoss lets the commit go
			// through even after the activity has saved its state.
			case R.id.kpi_live_txt_date: // 日期
				FragmentTransaction   transaction = getActivity1().getSupportFragmentManager().beginTransaction();
				dateSettingFragment = new DateSettingFragment(dateType,dateStr);
				transaction.replace(R.id.function_main_linlayout, dateSettingFragment);
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
				break;
			// Opens the comparison options for this date field in a bottom popup, passing the
			// field to AllDialog so the dialog can fill it in.
			case R.id.kpi_live_view_date_two:
			case R.id.kpi_live_txt_relalayout_datetwo:
				List<String> mData1=initDialogDateShowType(2); 
				AllDialog dialog1 = new AllDialog(getActivity1(),mData1,getString(R.string.select_the_column_you_want_to_display),kpi_live_txt_datetwo,KpiLiveFragment.this,1);
				PopupWindow window1 = dialog1.initPopupView(getActivity1());
				window1.setAnimationStyle(R.style.mystyle);
				window1.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.kpi_live_view_date_three:
			case R.id.kpi_live_txt_relalayout_datethree:
				List<String> mData2=initDialogDateShowType(3); 
				AllDialog dialog2 = new AllDialog(getActivity1(),mData2,getString(R.string.select_the_column_you_want_to_display),kpi_live_txt_datetree,KpiLiveFragment.this,2);
				PopupWindow window2 = dialog2.initPopupView(getActivity1());
				window2.setAnimationStyle(R.style.mystyle);
				window2.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.kpi_live_view_date_four:
			case R.id.kpi_live_txt_relalayout_datefour:
				List<String> mData3=initDialogDateShowType(4); 
				AllDialog dialog3 = new AllDialog(getActivity1(),mData3,getString(R.string.select_the_column_you_want_to_display),kpi_live_txt_datefour,KpiLiveFragment.this,1);
				PopupWindow window3 = dialog3.initPopupView(getActivity1());
				window3.setAnimationStyle(R.style.mystyle);
				window3.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				break;
			// Tapping the left header cycles the sort: unsorted or descending goes to ascending,
			// and ascending goes to descending, while the right arrow is cleared. Example: three
			// taps give ascending, descending, ascending. Tree mode sorts on the device; list mode
			// requests page one again with the new order.
			case R.id.kpi_live_view_select_one:
			case R.id.kpi_live_rlly_select_one:
				
				String selectStr=kpi_live_et_select_one.getText().toString();
				int level = mIvLeftSort.getDrawable().getLevel();
				mIvRightSort.setImageLevel(2);
				if (level == 0) {
					mIvLeftSort.setImageLevel(1);
					if (mCurrentType == TYPE_TREE) {
						treeSortText = selectStr;
						treeLeftUpOrDown = 1;
						treeRightUpOrDown = 2;
						mAdapter.downSort(selectStr);

					} else {
						tileSortText = selectStr;
						tileLeftUpOrDown = 1;
						tileRightUpOrDown = 2;
						mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
						pageNo = 1;
						getTileKpiData();
					}
				} else if(level == 1 || level==2 ) {
					mIvLeftSort.setImageLevel(0);
					if (mCurrentType == TYPE_TREE) {
						treeSortText = selectStr;
						treeLeftUpOrDown = 0;
						treeRightUpOrDown = 2;
						mAdapter.upSort(selectStr);
					} else {
						tileSortText = selectStr;
						tileLeftUpOrDown = 0;
						tileRightUpOrDown = 2;
						mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
						pageNo = 1;
						getTileKpiData();
					}
				}
				// Only tree mode re-renders here. In list mode the rows change when the reply
				// arrives.
				if (mAdapter != null && mCurrentType == TYPE_TREE)
					mAdapter.notifyDataSetChanged();
				break;
			// Mirror of the left header for the right column; it clears the left arrow instead.
			case R.id.kpi_live_view_select_two:
			case R.id.kpi_live_rlly_select_two:
				
				String selectStrTwo=kpi_live_et_select_two.getText().toString();
				int level2 = mIvRightSort.getDrawable().getLevel();
				mIvLeftSort.setImageLevel(2);
				if (level2 == 0) {
					mIvRightSort.setImageLevel(1);
					if (mCurrentType == TYPE_TREE) {
						treeSortText = selectStrTwo;
						treeRightUpOrDown = 1;
						treeLeftUpOrDown = 2;
						mAdapter.downSort(selectStrTwo);

					} else {
						tileSortText = selectStrTwo;
						tileRightUpOrDown = 1;
						tileLeftUpOrDown = 2;
						mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
						pageNo = 1;
						getTileKpiData();
					}
				} else if(level2 == 1 || level2 == 2) {
					mIvRightSort.setImageLevel(0);
					if (mCurrentType == TYPE_TREE) {
						treeSortText = selectStrTwo;
						treeRightUpOrDown = 0;
						treeLeftUpOrDown = 2;
						mAdapter.upSort(selectStrTwo);
					} else {
						tileSortText = selectStrTwo;
						tileRightUpOrDown = 0;
						tileLeftUpOrDown = 2;
						mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
						pageNo = 1;
						getTileKpiData();
					}
				}
				if (mAdapter != null && mCurrentType == TYPE_TREE)
					mAdapter.notifyDataSetChanged();
				break;
				/** 横屏显示图片 */
			case R.id.iv_landspace:
				// Sends the landscape activity the column labels, the comparison texts, the date,
				// the chosen domain's name, the landscape URL built by the last loadWebView, the
				// base URL, the active ct2 and the chart type.
				Intent lintent= new Intent();
				String leftText = mTvKpiTraffic.getText().toString();
				String rightText = mTvKpiRate.getText().toString();
				String date = mTvDate.getText().toString();
				lintent.putExtra("strDateFour", kpi_live_txt_datefour.getText().toString());
				String strDatetwo = kpi_live_txt_datetwo.getText().toString();
				String strDatethree = kpi_live_txt_datetree.getText().toString();
				lintent.putExtra("strDateTwo", strDatetwo);
				lintent.putExtra("strDateThree", strDatethree);
				lintent.putExtra("mDomainName", mDomainName);
				lintent.putExtra("string", stringPost);
				lintent.putExtra("mStrURL",  mStrURL);
				lintent.putExtra("mIntCt2",  mCurrentType == TYPE_TREE ? mTreeIntCt2 : mTileIntCt2);
				lintent.setClass(getActivity1(), KipLiveLandSpaceActivity.class);
				lintent.putExtra("strLeft", leftText);
				lintent.putExtra("strRight", rightText);
				lintent.putExtra("strDates", date);
				lintent.putExtra("isColumn", isColumn);
				startActivity(lintent);
				break;
			// Toggles between the comparison chart, which shows the second and third date fields,
			// and the line chart, which shows only the fourth field plus the colour keys. The base
			// URL is switched to match and the chart reloads.
			case R.id.kpi_live_iv_gototrend: // 条形、线形图
				if (!isColumn) {
					mTvDateColor.setVisibility(View.GONE);
					mIvGotoTrend.setImageResource(R.drawable.button_gotocolumn);
					isColumn = true;
					mTrafficColor.setVisibility(View.VISIBLE);
					mTvRateColor.setVisibility(View.VISIBLE);
					mRlylayoutDateTwo.setVisibility(View.INVISIBLE);
					mRlylayoutDateThree.setVisibility(View.INVISIBLE);
					mRlylayoutDateFour.setVisibility(View.VISIBLE);
					mStrURL = Common.SERVER_PORT_OWNER + Common.COMBININGHTML_URL;	
				} else {
					mTvDateColor.setVisibility(View.VISIBLE);
					mIvGotoTrend.setImageResource(R.drawable.button_gototrend);
					isColumn = false;
					mTrafficColor.setVisibility(View.INVISIBLE);
					mTvRateColor.setVisibility(View.INVISIBLE);
					mRlylayoutDateTwo.setVisibility(View.VISIBLE);
					mRlylayoutDateThree.setVisibility(View.VISIBLE);
					mRlylayoutDateFour.setVisibility(View.INVISIBLE);
					mStrURL = Common.SERVER_PORT_OWNER+ Common.COMPARISONHTML_URL;
				}
				loadWebView();
				break;

			// Steps back one period. index wraps from 1 to 4, 12 or 53, and TimeHelp moves the
			// shown text back by one; the year is then read from the text before the first "/".
			// Afterwards the chart reloads, kpiDateRange is updated and the data is requested
			// again: tree mode asks for mMapParentId[mIntLevel], which keeps the current drill
			// level, and list mode asks for page one.
			case R.id.purchase_record_list_imgview_leftrow:
				switch (dateType) {
				case 0:
					dateStr = TimeHelp.changeYear(dateStr, -1);
					mTvDate.setText(dateStr);
					// In year mode the text is the bare year, so it is parsed whole.
					year=Integer.parseInt(dateStr);
					mIntMonth=0;
					mIntDay=0;
					isCurrentYear();
					break;
				case 1:
					if (index==1) {
						index=4;
					}else{
						index-=1;
					}
					dateStr = TimeHelp.changeQuarter(dateStr, -1, getActivity1());
					mTvDate.setText(dateStr);
					year=Integer.valueOf(dateStr.split("/")[0]);
					mIntMonth=0;
					mIntDay=0;
					isCurrentQuater();
					break;
				case 2:
					if (index==1) {
						index=12;
					}else{
						index-=1;
					}
					dateStr = TimeHelp.changeMonth(dateStr, -1, getActivity1());
					mTvDate.setText(dateStr);
					year=Integer.valueOf(dateStr.split("/")[0]);
					isCurrentMonth();
					break;
				case 3:
					if (index==1) {
						index=53;
					}else{
						index-=1;
					}
					dateStr = TimeHelp.changeWeek(dateStr, -1, getActivity1());
					mTvDate.setText(dateStr);
					year=Integer.valueOf(dateStr.split("/")[0]);
					isCurrentWeek();
					break;
				case 4:
					dateStr = TimeHelp.changeDay1(dateStr, -1);
					mTvDate.setText(dateStr);
					year=Integer.valueOf(dateStr.split("/")[0]);
					mIntMonth=Integer.valueOf(dateStr.split("/")[1]);
					mIntDay=Integer.valueOf(dateStr.split("/")[2]);
					isCurrentDay();
					break;
				}
				// The chart URL is built from the year and index fields directly, so it can load
				// before kpiDateRange is updated.
				loadWebView();
				kpiDateRange.setKPIDateRangeType(dateType);
				dateStr = mTvDate.getText().toString();
				kpiDateRange.setDate(dateStr);
				kpiDateRange.setYear(year);
				if(dateType == 0 || dateType ==4 ){
					kpiDateRange.setIndex(0);
				}else{
					kpiDateRange.setIndex(index);
				}
				mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
				if (mCurrentType == TYPE_TREE) {
					tvNoData.setVisibility(View.GONE);
					Control.getControl().getKpiReportService().getSubDomainKPIData(getActivity1(), mGetSubDoMainKpiHandler,mMapParentId.get(mIntLevel), kpiDateRange,brandId,storeTypeIds);
				}else{
					pageNo = 1;
					getTileKpiData();
				}
				break;
			// Steps forward one period unless the current one is already shown. In year and day
			// mode the shown text is compared with today; in quarter, month and week mode the
			// shown year and index are compared with now. Example: in month mode, showing this
			// year with index equal to the current month leaves everything in place. The arrow
			// state is refreshed and the request is sent again either way.
			case R.id.purchase_record_list_imgview_rightrow:
				String shownDate = mTvDate.getText().toString().trim();
				String today = Tool.getSystemDate("yyyy/MM/dd");
				Calendar c = Calendar.getInstance();
				// today is in yyyy/MM/dd form, so the text before the first "/" is the current
				// year.
				String thisYear = today.split("/")[0];
				String shownYear = shownDate.split("/")[0];
				int nowWeek, nowMonth, nowQuater;
				switch (dateType) {
				case 0:
					if (!thisYear.equals(shownYear)) {
						dateStr = TimeHelp.changeYear(dateStr, 1);				
						mTvDate.setText(dateStr);
						year=Integer.parseInt(dateStr);	
						mIntMonth=0;
						mIntDay=0;
					}	
					isCurrentYear();
					break;
				case 1:
					nowMonth=c.get(Calendar.MONTH)+1;
					nowQuater = getQurtar(nowMonth);
					if (!thisYear.equals(shownYear)
							|| index !=nowQuater) {
						if (index==4) {
							index=1;
						}else{
							index+=1;
						}
						dateStr = TimeHelp.changeQuarter(dateStr, 1, getActivity1());
						mTvDate.setText(dateStr);
						year=Integer.valueOf(dateStr.split("/")[0]);
						mIntMonth=0;
						mIntDay=0;
					}
					isCurrentQuater();
					break;
				case 2:
					nowMonth=c.get(Calendar.MONTH)+1;
					if (!thisYear.equals(shownYear)
							|| index != nowMonth) {
						if (index==12) {
							index=1;
						}else{
							index+=1;
						}
						dateStr = TimeHelp.changeMonth(dateStr, 1, getActivity1());
						mTvDate.setText(dateStr);
						year=Integer.valueOf(dateStr.split("/")[0]);
					}
					isCurrentMonth();
					break;
				case 3:
					nowWeek=c.get(Calendar.WEEK_OF_YEAR);
					if (!thisYear.equals(shownYear)
							|| index != nowWeek) {
						if (index ==53) {
							index=1;
						}else{
							index+=1;
						}
						dateStr = TimeHelp.changeWeek(dateStr, 1, getActivity1());
						mTvDate.setText(dateStr);
						year=Integer.valueOf(dateStr.split("/")[0]);
					}
					isCurrentWeek();
					break;
				case 4:
					if (!shownDate.equals(today)) {
						dateStr = TimeHelp.changeDay1(dateStr, 1);				
						mTvDate.setText(dateStr);
						year=Integer.valueOf(dateStr.split("/")[0]);
						mIntMonth=Integer.valueOf(dateStr.split("/")[1]);
						mIntDay=Integer.valueOf(dateStr.split("/")[2]);
					}
					isCurrentDay();
					break;
				}
				loadWebView();
				kpiDateRange.setKPIDateRangeType(dateType);
				dateStr = mTvDate.getText().toString();
				kpiDateRange.setDate(dateStr);
				kpiDateRange.setYear(year);
				if(dateType == 0 || dateType ==4 ){
					kpiDateRange.setIndex(0);
				}else{
					kpiDateRange.setIndex(index);
				}
				mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
				if (mCurrentType == TYPE_TREE) {
					tvNoData.setVisibility(View.GONE);
					Control.getControl().getKpiReportService().getSubDomainKPIData(getActivity1(), mGetSubDoMainKpiHandler,mMapParentId.get(mIntLevel), kpiDateRange,brandId,storeTypeIds);
				}else{
					pageNo = 1;
					getTileKpiData();
				}
				break;

			}
		}
	}
	
	// Created in initData and changed in place before each request. setPassDate and the arrow
	// handlers need it to exist.
	private KPIDateRange kpiDateRange;
	public int getClickOne() {
		return clickOne;
	}
	public TextView getmTvKpiTraffic() {
		return mTvKpiTraffic;
	}
	public TextView getmTvKpiRate() {
		return mTvKpiRate;
	}
	// Returns the activity cached in onCreateView; it is null before the first view is created.
	public FragmentActivity getActivity1() {
		return fragmentActivity;
	}
	/**
	 * 设置当前时间类型（不同日期下时间显示格式不同）
	 * @param dateStr 时间字符串
	 * @param dateType 日期的类型
	 * @param index
	 */
	public void setPassDate(String dateStr, int dateType,int index) {
		this.dateType = dateType;
		this.index=index;
        if(mTvDate!=null){
            mTvDate.setText(dateStr);
            int year1 = Integer.parseInt(dateStr.split("/")[0]);
            switch (dateType) {
                case 0:
                    year = Integer.parseInt(dateStr);
                    mIntMonth = 0;
                    mIntDay = 0;
                    kpi_live_txt_datetwo.setText(getString(R.string.last_year));
                    kpi_live_txt_datetree.setText(getString(R.string.annual_average_in_history));
                    kpi_live_txt_datefour.setText(getString(R.string.last_year));
                    isCurrentYear();
                    break;
                case 1:
                    year = year1;
                    mIntMonth = 0;
                    mIntDay = 0;
                    kpi_live_txt_datetwo.setText(getString(R.string.last_season));
                    kpi_live_txt_datetree.setText(R.string.the_same_season_in_last_year);
                    kpi_live_txt_datefour.setText(R.string.last_season);
                    isCurrentQuater();
                    break;
                case 2:
                    year = year1;
                    kpi_live_txt_datetwo.setText(getString(R.string.last_month));
                    kpi_live_txt_datetree.setText(getString(R.string.the_same_month_in_last_year));
                    kpi_live_txt_datefour.setText(getString(R.string.last_month));
                    isCurrentMonth();
                    break;
                case 3:
                    year = year1;
                    kpi_live_txt_datetwo.setText(getString(R.string.last_week));
                    kpi_live_txt_datetree.setText(getString(R.string.the_same_week_in_last_year));
                    kpi_live_txt_datefour.setText(getString(R.string.last_week));
                    isCurrentWeek();
                    break;
                case 4:
                    year = Integer.valueOf(dateStr.split("/")[0]);
                    mIntMonth = Integer.valueOf(dateStr.split("/")[1]);
                    mIntDay = Integer.valueOf(dateStr.split("/")[2]);
                    kpi_live_txt_datetwo.setText(getString(R.string.the_day_before));
                    kpi_live_txt_datetree.setText(getString(R.string.the_same_day_in_last_week));
                    kpi_live_txt_datefour.setText(getString(R.string.the_day_before));
                    isCurrentDay();
                    break;
            }
        }
		// Writes the same labels again 100 ms later through mHandler, which also restores them if
		// onResume reset them to the day labels in between.
		new Handler().postDelayed(() -> {
			mHandler.sendEmptyMessage(dateType);
		},100);
		
		if (mCurrentType == TYPE_TREE) {
			mTreeIntCt1 = 0;
			mTreeIntCt2 = 1;
		}else {
			mTileIntCt1 = 0;
			mTileIntCt2 = 1;
		}

		kpiDateRange.setKPIDateRangeType(dateType);
		kpiDateRange.setDate(dateStr);
		kpiDateRange.setYear(year);
		if(dateType == 0 || dateType ==4 ){
			kpiDateRange.setIndex(0);
		}else{
			kpiDateRange.setIndex(index);
		}
		mProgress= BaseHelper.showProgress(getActivity(), null, "", false, true);
		if (mCurrentType == TYPE_TREE) {
			tvNoData.setVisibility(View.GONE);
			Control.getControl().getKpiReportService().getSubDomainKPIData(getActivity(), mGetSubDoMainKpiHandler,mMapParentId.get(mIntLevel), kpiDateRange,brandId,storeTypeIds);

		}else {
			pageNo = 1;
			getTileKpiData();
		}
	}

	// Saves both labels as indices for the current user. An unknown label is saved as 0.
	private void saveToSQLite(String leftStr, String rightStr) {
		int left = getOtIndex(leftStr);
		int right = getOtIndex(rightStr);
		DBKpiService.getIntance(getActivity()).save(
				Control.getControl().getmUserDeatilInfo().getUserId(), left,
				right);
	}

	// Writes the short form of a full metric name into the view. Null arguments and unknown names
	// leave the view unchanged.
	public void setText(String str ,TextView textView) {
		if (str!=null&&textView!=null) {
			if (str.equals(getString(R.string.Conversion_Rate)))
				textView.setText(getString(R.string.Conversion_Rate_short));
			else if (str.equals(getString(R.string.Transaction)))
				textView.setText(getString(R.string.Transaction_short));
			else if (str.equals(getString(R.string.Traffic)))
				textView.setText(getString(R.string.Traffic_short));
			else if (str.equals(getString(R.string.Sales)))
				textView.setText(getString(R.string.Sales_short));
			else if (str.equals(getString(R.string.Unit_Sold)))
				textView.setText(getString(R.string.Unit_Sold_short));
			else if (str.equals(getString(R.string.Sales_Completion_Rate)))
				textView.setText(getString(R.string.Sales_Completion_Rate_short));
			else if (str.equals(getString(R.string.Transaction_Completion_Rate)))
				textView.setText(getString(R.string.Transaction_Completion_Rate_short));
			else if (str.equals(getString(R.string.Unit_Sold_Completion_Rate)))
				textView.setText(getString(R.string.Unit_Sold_Completion_Rate_short));
			else if (str.equals(getString(R.string.Unit_Sold_per_Transaction)))
				textView.setText(getString(R.string.Unit_Sold_per_Transaction_short));
			else if (str.equals(getString(R.string.Average_Dollar_per_Transaction)))
				textView.setText(getString(R.string.Average_Dollar_per_Transaction_short));
			else if (str.equals(getString(R.string.Operational_Index)))
				textView.setText(getString(R.string.Operational_Index_short));
		}
	}

	// A long press on a column selector opens a bottom popup listing every metric except the one
	// in the other column. Setting the field then fires its TextWatcher, which re-renders or
	// refetches and saves the choice.
	public class MyLongListenerClick implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			String select = "";
			List<String> mData;
			int dialogType=3;
			switch (v.getId()) {
			case R.id.kpi_live_view_select_one:
			case R.id.kpi_live_rlly_select_one:
				clickOne = 1;
				mEtSelect = kpi_live_et_select_one;
				select = kpi_live_et_select_two.getText().toString();
				dialogType =3;
				break;
			case R.id.kpi_live_view_select_two:
			case R.id.kpi_live_rlly_select_two:
				clickOne = 2;
				mEtSelect = kpi_live_et_select_two;
				select = kpi_live_et_select_one.getText().toString();
				dialogType =4;
				break;
			}
			// 获取除另一列已选指标外的可选项
			mData = mutex(select);
			AllDialog dialog = new AllDialog(getActivity1(), mData,getString(R.string.select_the_column_you_want_to_display), mEtSelect, KpiLiveFragment.this, dialogType,getSelectStr(mEtSelect));
			// Maps the chosen full name back to its short label. A name matching none of the
			// metrics leaves et as "", which empties the field.
			dialog.setmCallback((str, position1) -> {
                String et = "";
                if (getString(R.string.Conversion_Rate).equals(str))
                    et=getString(R.string.Conversion_Rate_short);
                else if (getString(R.string.Traffic).equals(str))
                    et=getString(R.string.Traffic_short);
                else if (getString(R.string.Transaction).equals(str))
                    et=getString(R.string.Transaction_short);
                else if (getString(R.string.Unit_Sold).equals(str))
                    et=getString(R.string.Unit_Sold_short);
                else if (getString(R.string.Sales).equals(str))
                    et=getString(R.string.Sales_short);
                else if (getString(R.string.Sales_Completion_Rate).equals(str))
                    et=getString(R.string.Sales_Completion_Rate_short);
                else if (getString(R.string.Transaction_Completion_Rate).equals(str))
                    et=getString(R.string.Transaction_Completion_Rate_short);
                else if (getString(R.string.Unit_Sold_Completion_Rate).equals(str))
                    et=getString(R.string.Unit_Sold_Completion_Rate_short);
                else if (getString(R.string.Unit_Sold_per_Transaction).equals(str))
                    et=getString(R.string.Unit_Sold_per_Transaction_short);
                else if (getString(R.string.Average_Dollar_per_Transaction).equals(str))
                    et=getString(R.string.Average_Dollar_per_Transaction_short);
                else if (getString(R.string.Operational_Index).equals(str))
                    et=getString(R.string.Operational_Index_short);
                mEtSelect.setText(et);
            });
			PopupWindow window = dialog.initPopupView(getActivity1());
			// The popup is limited to half the screen when that half is no taller than 450 dp.
			// Example: a 1920 px screen at density 3 has a half of 960 px, under 1350 px, so the
			// popup is 960 px high.
			if (mIntScreenHeight/2 <= PxAndDip.dipTopx(getActivity(),450f)) {
				window.setHeight(mIntScreenHeight/2);
			}
			window.setAnimationStyle(R.style.mystyle);
			window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			// Returning true consumes the long press, so on release the short click handler for
			// the same view does not run.
			return true;
		}

	}

    /**
     * 处理选择店铺页面返回的结果
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with this request code is handled; a cancelled picker keeps the
		// earlier selection. A missing extra leaves the selection empty, and saving an empty
		// selection removes the stored key. Page one is then requested.
		if (requestCode == 10093 && resultCode == Activity.RESULT_OK) {
			mSelectedDomains.clear();
			List<Domain> temp = (List<Domain>) data
					.getSerializableExtra("Domains");
			if (temp != null)
				mSelectedDomains.addAll(temp);

			mProgress= BaseHelper.showProgress(getActivity1(), null, "", false, true);
			pageNo = 1;
			saveSelectedDomain(getContext());
			getTileKpiData();
		}
	}

	// Stores the selection as JSON under the prefix plus the user id, or removes the key when the
	// selection is empty. apply writes to disk asynchronously.
	public void saveSelectedDomain(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				KPI_SELECTED_DOMAIN_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String key = Control.getControl().getmUserDeatilInfo().getUserId();
		if (!mSelectedDomains.isEmpty()) {
			String domainStr = GsonUtil.ObjectToJson(mSelectedDomains);
			editor.putString(KPI_SELECTED_DOMAIN_KEY + key, domainStr);
		} else
			editor.remove(KPI_SELECTED_DOMAIN_KEY + key);
		editor.apply();
	}

	// Replaces the list with the stored selection. When nothing is stored, the existing empty list
	// is kept. initData calls this before the first request.
	public void getSelectedDomain(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				KPI_SELECTED_DOMAIN_NAME, Context.MODE_PRIVATE);
		String key = Control.getControl().getmUserDeatilInfo().getUserId();
		String domainInfo = sharedPreferences.getString(KPI_SELECTED_DOMAIN_KEY
				+ key, null);
		if (!SDKUtil.isNull(domainInfo))
			mSelectedDomains = (List<Domain>) GsonUtil.jsonArrayToList(
					domainInfo, Domain[].class);
	}


}
