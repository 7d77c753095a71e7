/*
 * Shows two switchable lists of unfinished retail visit reports: drafts saved in the local
 * database under the "BVISIT" type, and reports received from the server through the visiting
 * service. When the fragment has a store, both lists keep only entries with that store's id;
 * without one they show everything. getData rebuilds the local list on creation, on every resume
 * and after a delete, while mGetBVisitListHandler fills the received list when the server replies.
 * Tapping an entry in either list asks for confirmation and then opens RetailActivity with that
 * entry, and a long press on a local draft asks before deleting it. findView, initData and
 * addAction must run in that order, because each one uses views or data set up by the one before.
 */
package com.syrevel.retailplus.retail;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.BVisitListModel;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 零售未完成页
 */
public class RetailUnfinishedListFragment extends Fragment implements ActivityInterface, XListView.IXListViewListener{

	private ImageView mIvHelp,mIvExist;
	/**
	 * mView is the fragment's root; mMyView and mYourView are separate inflated layouts holding
	 * the two list views, which initData places inside the two show containers.
	 */
	private View mView,mMyView,mYourView;
	private TextView mTvMyCount,mTvYourCount;
	private DisplayMetrics metrics;
	private XListView mXlvUnfinished;
	private XListView mXlvReceivedUnfinished;
	private LinearLayout mLyMyUnfinished,mLyReceive;//指定未完成上传的 已完成点击
	private LinearLayout mLyMyReceiveShow,mLyOtherReceiveShow;
	/**
	 * Every "BVISIT" draft read from the database, before the store filter is applied.
	 */
	private List<UnFinishReport> unFinishReportListOrigal;	//查询原来的列表
	/**
	 * The filtered drafts that back myAdapter; click and delete handlers look up entries here
	 * using the row position minus one.
	 */
	private List<UnFinishReport> unFinishReportList;		//查询列表
	private ProgressDialog mProgress = null;
	//接收未完成填写
	private List<BVisitListModel> models;
	/**
	 * The filtered server entries that back the received list; the click handler reads from it, so
	 * it must match what that list's adapter shows.
	 */
	private List<BVisitListModel> datas;
	private StoreDetailInfo mStoreDetailInfo;
	/**
	 * Each of these three popups is rebuilt every time it is about to be shown, and the dismiss
	 * helpers below use the most recent one.
	 */
	private PopupWindow popupWindowdeleteReport;
	private PopupWindow popupWindowGoonEdit;
	private PopupWindow popupWindowGoonReceivedEdit;
	//我的未完成的适配器
	private MyAdapter myAdapter;
	/**
	 * Used alone (no arguments) this constructor leaves mStoreDetailInfo null, which means both lists
	 * show every store.
	 */
	public RetailUnfinishedListFragment() {
	}
	
	/**
	 * A non-null store makes both lists show only entries whose store id matches. The store also
	 * goes into the arguments, which Android keeps for a fragment it makes anew through the
	 * no-argument constructor; onCreateView takes it back from there.
	 */
	public RetailUnfinishedListFragment(StoreDetailInfo mStoreDetailInfo) {
		this.mStoreDetailInfo = mStoreDetailInfo;
		Bundle arguments = new Bundle();
		arguments.putSerializable("mStoreDetailInfo", mStoreDetailInfo);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The field is still null only when Android has made the fragment through the no-argument
		// constructor, so this keeps any store the one-argument constructor already set.
		if (mStoreDetailInfo == null && getArguments() != null) {
			mStoreDetailInfo = (StoreDetailInfo) getArguments().getSerializable("mStoreDetailInfo");
		}
		mView = inflater.inflate(R.layout.retail_unifished_report, container, false);
		// Both templates are inflated without a parent so initData can add them to the two show
		// containers; findView needs them to exist first, because it looks up the list views
		// inside them.
		mMyView = inflater.inflate(R.layout.retail_template_unfinished_list, null);
		mYourView = inflater.inflate(R.layout.retail_template_received_unfinished_list, null);
		findView();
		initData();		
		addAction();
		return mView;
	}
	
	@Override
	public void findView() {
		mIvHelp = (ImageView) mView.findViewById(R.id.retail_template_unfinished_iv_help);
		mIvExist = (ImageView) mView.findViewById(R.id.iv_retail_list_unfinished_to_exist);
		mTvMyCount = (TextView) mView.findViewById(R.id.retail_unfinish_report_count);	
		mTvYourCount = (TextView) mView.findViewById(R.id.retail_unfinish_report_receive_count);
		mXlvUnfinished = (XListView) mMyView.findViewById(R.id.lv_retail_template_unfinished_list_item);
		mXlvReceivedUnfinished = (XListView) mYourView.findViewById(R.id.lv_retail_template_received_unfinished_list_item);
		mLyMyUnfinished = (LinearLayout) mView.findViewById(R.id.retail_unfinish_report_lly_my_personal_unfinished);	
		mLyReceive = (LinearLayout) mView.findViewById(R.id.retail_unfinish_report_lly_receive_unfinished);
		mLyMyReceiveShow = (LinearLayout) mView.findViewById(R.id.retail_unfinish_report_show_my_lly);
		mLyOtherReceiveShow = (LinearLayout) mView.findViewById(R.id.retail_unfinish_report_show_other_lly);
		// The help icon is hidden when ConstantNet reports the Japan version, and shown otherwise.
		if(ConstantNet.isJapanVersion()){
			mIvHelp.setVisibility(View.GONE);
		}else{
			mIvHelp.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void initData() {
		metrics = new DisplayMetrics();
		// The screen metrics are kept for the help popup and the ReminderDialog popups, which
		// receive them when they are built.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		mLyMyReceiveShow.addView(mMyView);
		mLyOtherReceiveShow.addView(mYourView);
		mLyMyReceiveShow.setVisibility(View.VISIBLE);		//默认是显示指定未完成的
		mLyOtherReceiveShow.setVisibility(View.GONE);
		
		// Local drafts are shown at once, while the server list arrives later through
		// mGetBVisitListHandler, which also closes this progress dialog.
		getData();
		mXlvUnfinished.setPullRefreshEnable(false);
		mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
		Control.getControl().getbVisitingService().getBVisitList(getActivity(), mGetBVisitListHandler);
	}
	
	/**
	 * 获取sqlite中的数据
	 */
	private void getData(){
		
		DBUnFinishReportService unFinishReportService = new DBUnFinishReportService(getActivity());
		
		//自己的sqlite中数据
		unFinishReportListOrigal = unFinishReportService.queryUnFinishReports("BVISIT");
		unFinishReportList = new ArrayList<UnFinishReport>();
		if(unFinishReportListOrigal!=null && unFinishReportListOrigal.size()>0){
			if(mStoreDetailInfo!=null){
				for (int i = 0; i < unFinishReportListOrigal.size(); i++) {				//有店铺详情，根据 门店Id筛选后显示适配器
					if(unFinishReportListOrigal.get(i).getStoreId().equals(mStoreDetailInfo.getStoreId())){
						unFinishReportList.add(unFinishReportListOrigal.get(i));
					}
				}
			}else{
				for (int i = 0; i < unFinishReportListOrigal.size(); i++) {
					unFinishReportList.add(unFinishReportListOrigal.get(i));
				}
			}		
		}	
		// A new adapter is made on each call, so after a delete or a resume the list and its
		// counter show the database as it is now.
		myAdapter = new MyAdapter(unFinishReportList);
		mXlvUnfinished.setAdapter(myAdapter);
		mTvMyCount.setText("("+unFinishReportList.size()+")");
	}

	@Override
	public void addAction() {	
		
		// Only the received list gets pull-to-refresh and load-more callbacks; the local list has
		// pull-refresh turned off and is reloaded in onResume instead.
		mXlvReceivedUnfinished.setXListViewListener(this);
		
		mIvHelp.setOnClickListener(new MyOnClickListener());
		mIvExist.setOnClickListener(new MyOnClickListener());
		mLyMyUnfinished.setOnClickListener(new MyOnClickListener());
		mLyReceive.setOnClickListener(new MyOnClickListener());	
		
		//我提交的适配器 点击和长按
		mXlvUnfinished.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// Row positions here are one past the list index, and position 0 is ignored: a
				// long press at position 3 ends up deleting unFinishReportList entry 2, because
				// the delete step subtracts one.
				if(position>0){
					// The popup has to be built before showAtLocation, since
					// popupWindowdeleteReport is replaced on each long press.
					initDeleteWindow(unFinishReportList, position);
					popupWindowdeleteReport.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
				// Returning true consumes the long press, so the normal item click does not also
				// fire and open the continue-editing popup.
				return true;
			}
		});
		
		mXlvUnfinished.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position>0){
					initGoonEditWindow(unFinishReportList.get(position-1));						//弹出继续提交
					popupWindowGoonEdit.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}		
				
			}		
		});
		//接收未完成的适配器的点击
		mXlvReceivedUnfinished.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> paren, View view, int position,
					long id) {
				if(position>0){
					// The index uses datas, the same list given to the current YourAdapter, so
					// position 1 maps to datas entry 0.
					initGoonEditReceivedWindow(datas.get(position-1));		//接收未完成，弹出继续提交
					popupWindowGoonReceivedEdit.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}					
			}
		});
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// After two seconds this only stops the list's refresh and load-more indicators through
		// onLoad.
		new Handler().postDelayed(new Runnable() {				
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}
	
	// 下拉刷新
	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {				
			@Override
			public void run() {
				// The list is requested again after a two-second delay, and onLoad stops the
				// refresh indicator right away rather than waiting for the reply, which arrives
				// later in mGetBVisitListHandler.
				Control.getControl().getbVisitingService().getBVisitList(getActivity(), mGetBVisitListHandler);
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * 接收未完成填写清单
	 */
	private Handler mGetBVisitListHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			 // The progress dialog is closed for every message type, so both failures and
			 // successes end the loading state.
			 BaseHelper.closeProgress(mProgress);

			Bundle data = msg.getData();
			switch (msg.what) {
			// A message of type 1 carries an isSuccess flag; on success the response's data
			// becomes the new received list, and otherwise the response text is shown as a toast.
			case 1:
				if (data.getBoolean("isSuccess")) {
					ApiResultResponseObject responseObject = (ApiResultResponseObject) data
							.getSerializable("responseObject");
					// The response data is cast to a list of BVisitListModel without checking, so
					// this relies on the visiting service putting that type into responseObject.
					models = (List<BVisitListModel>) responseObject.getData();
					// datas is created anew on each reply, so a null or empty response leaves an
					// empty list and the counter reads "(0)".
					datas = new ArrayList<>();
					if (models != null&& models.size() > 0 ) {
						if(mStoreDetailInfo!=null){
							for (int i = 0; i < models.size(); i++) {				//有店铺详情，根据 门店Id筛选后显示适配器
								if(models.get(i).getStoreId().equals(mStoreDetailInfo.getStoreId())){
									datas.add(models.get(i));
								}
							}
						}else{
							for (int i = 0; i < models.size(); i++) {
								datas.add(models.get(i));
							}
						}
					}
					YourAdapter yourAdapter = new YourAdapter(datas);
					mXlvReceivedUnfinished.setAdapter(yourAdapter);
					mTvYourCount.setText("("+datas.size()+")");
					
				} else {
					Tool.showToast(data.getString("response", ""));
				}
				break;
			case 2:
				// Types 2 and 3 only show a toast, with the response text and errorDesc
				// respectively; both fall back to "" when the key is missing.
				Tool.showToast(data.getString("response", ""));
				break;
			case 3:
				String errorDesc = data.getString("errorDesc","");
				Tool.showToast(errorDesc);
				break;
			}

		}
	};
	
	/**
	 * Ends the pull and load-more states of the received list and clears its refresh-time label.
	 */
	private void onLoad() {
		mXlvReceivedUnfinished.stopRefresh();
		mXlvReceivedUnfinished.stopLoadMore();	
		mXlvReceivedUnfinished.setRefreshTime("");
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Reloading here makes the local list reflect drafts saved or deleted while another screen
		// was in front; pull-refresh is then turned off again for the local list.
		getData();
		mXlvUnfinished.setPullRefreshEnable(false);
	}

	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Both tab layouts share this listener. Each tab shows its own container, hides the
			// other one and swaps the left and right background drawables so the selected look
			// follows the chosen tab.
			switch (v.getId()) {
			case R.id.retail_template_unfinished_iv_help:
				PopupWindow popupWindow = HelpDialog.initClearWindow(mView,getActivity(), metrics);
				popupWindow.setAnimationStyle(R.style.mystyle);
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.iv_retail_list_unfinished_to_exist:
				// The exit icon closes the whole host activity, not just this fragment.
				getActivity().finish();
				break;
			case R.id.retail_unfinish_report_lly_my_personal_unfinished:
				//指定的按钮点击事件
				mLyMyReceiveShow.setVisibility(View.VISIBLE);		//上面指定未完成的listV可见
				mLyOtherReceiveShow.setVisibility(View.GONE);
				mLyMyUnfinished.setBackgroundResource(R.drawable.button_left_select_bgs);
				mLyReceive.setBackgroundResource(R.drawable.button_right_bg);
				break;
			case R.id.retail_unfinish_report_lly_receive_unfinished:
				mLyMyReceiveShow.setVisibility(View.GONE);		//上面指定未完成的listV不可见
				mLyOtherReceiveShow.setVisibility(View.VISIBLE);
				mLyMyUnfinished.setBackgroundResource(R.drawable.button_left_bg);
				mLyReceive.setBackgroundResource(R.drawable.button_right_select_bgs);
				break;
			default:
				break;
			}
			
		}
		
	}
	
	/**
	 * 指定未完成的适配器
	 *
	 */
	private class MyAdapter extends BaseAdapter {
		
		private List<UnFinishReport> unFinishReportList;

		private MyAdapter(List<UnFinishReport> unFinishReportList) {
			this.unFinishReportList = unFinishReportList;
		}

		@Override
		public Object getItem(int position) {
			return unFinishReportList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return unFinishReportList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Each row is inflated once; its three text views are kept in a ViewHolder
				// attached as the view's tag, so rows that get recycled skip findViewById.
				convertView = getActivity().getLayoutInflater().inflate(R.layout.retail_template_unfinished_list_item, null);
				holder = new ViewHolder();
				holder.retail_unfinish_report_list_item_txt_report_title = (TextView) convertView.findViewById(R.id.retail_unfinish_report_list_item_txt_report_title);
				holder.retail_unfinish_report_list_item_txt_save_date = (TextView) convertView.findViewById(R.id.retail_unfinish_report_list_item_txt_save_date);
				holder.retail_unfinish_report_list_item_txt_storename = (TextView) convertView.findViewById(R.id.retail_unfinish_report_list_item_txt_storename);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(unFinishReportList!=null&&unFinishReportList.size()>0){
				UnFinishReport unFinishReport = unFinishReportList.get(position);
				if(unFinishReport!=null){
					try {		
						// The draft's stored JSON is parsed into BVisitData only to read its
						// title. If parsing fails, the exception is printed and the recycled row
						// keeps whatever text it showed before.
						BVisitData bVisitData = new Gson().fromJson(unFinishReport.getStrJson(), BVisitData.class);
						holder.retail_unfinish_report_list_item_txt_report_title.setText(bVisitData.getTitle());
						holder.retail_unfinish_report_list_item_txt_save_date.setText(unFinishReport.getEditDate());
						holder.retail_unfinish_report_list_item_txt_storename.setText(unFinishReport.getStoreName());
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return convertView;
		}
	}
	
	/**
	 * Both adapters use this one holder type, and each fills only its own group of fields, so a
	 * holder made by MyAdapter has null received-row fields and the reverse.
	 */
	class ViewHolder {
		TextView retail_unfinish_report_list_item_txt_report_title;			//指定未完成的适配器各项控件
		TextView retail_unfinish_report_list_item_txt_save_date;
		TextView retail_unfinish_report_list_item_txt_storename;
		//接收未完成的适配器各项控件
		TextView retail_received_report_list_item_txt_name;
		/**
		 * The name view's original text colors, captured right after inflation and before any rank
		 * color is set, so rows with ranks outside 1 to 4 can be reset to them.
		 */
		ColorStateList defaultNameColors;
		TextView retail_unfinish_received_report_list_item_txt_save_date;
		TextView retail_unfinish_received_report_list_item_txt_report_title;
		TextView retail_unfinish_received_report_list_item_txt_storename;
	}
	
	/**
	 * 接收未完成填写适配器
	 *
	 */
	private class YourAdapter extends BaseAdapter {
		
		private List<BVisitListModel> bVisitListModels;

		private YourAdapter(List<BVisitListModel> bVisitListModels) {
			this.bVisitListModels = bVisitListModels;
		}

		@Override
		public Object getItem(int position) {
			return bVisitListModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return bVisitListModels.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.retail_template_received_unfinished_list_item, null);
				holder = new ViewHolder();
				holder.retail_received_report_list_item_txt_name = (TextView) convertView.findViewById(R.id.retail_received_report_list_item_txt_name);
				// Reading the colors here, before the switch below runs on this row, ensures the
				// saved value is the layout's own color and not a rank color left over from a
				// recycled row.
				holder.defaultNameColors = holder.retail_received_report_list_item_txt_name.getTextColors();
				holder.retail_unfinish_received_report_list_item_txt_save_date = (TextView) convertView.findViewById(R.id.retail_unfinish_received_report_list_item_txt_save_date);
				holder.retail_unfinish_received_report_list_item_txt_report_title = (TextView) convertView.findViewById(R.id.retail_unfinish_received_report_list_item_txt_report_title);
				holder.retail_unfinish_received_report_list_item_txt_storename = (TextView) convertView.findViewById(R.id.retail_unfinish_received_report_list_item_txt_storename);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(bVisitListModels!=null&&bVisitListModels.size()>0){
				BVisitListModel bVisitListModel = bVisitListModels.get(position);
				if(bVisitListModel!=null){
					holder.retail_received_report_list_item_txt_name.setText(bVisitListModel.getUserName());			
					// Only ranks 1 to 4 set a color. Any other rank restores the name's layout color.
					switch (bVisitListModel.getRank()) {
					case 1:
						holder.retail_received_report_list_item_txt_name.setTextColor(getResources().getColor(R.color.purple));
						break;
					case 2:
						holder.retail_received_report_list_item_txt_name.setTextColor(getResources().getColor(R.color.orange));
						break;					
					case 3:			
						holder.retail_received_report_list_item_txt_name.setTextColor(getResources().getColor(R.color.blue));
						break;
						
					case 4:
						holder.retail_received_report_list_item_txt_name.setTextColor(getResources().getColor(R.color.green));
						break;					
					default:
						holder.retail_received_report_list_item_txt_name.setTextColor(holder.defaultNameColors);
						break;
					}		
					// The server date is passed through TimeZoneUtil.timezoneGMT8ToDefault before
					// it is shown.
					holder.retail_unfinish_received_report_list_item_txt_save_date.setText(TimeZoneUtil.timezoneGMT8ToDefault(bVisitListModel.getDate()));
					holder.retail_unfinish_received_report_list_item_txt_report_title.setText(bVisitListModel.getReportTitle());
					holder.retail_unfinish_received_report_list_item_txt_storename.setText(bVisitListModel.getStoreName());
				}
				
			}
			return convertView;
		}
	}
	
	/**
     * 长按弹出删除提交的保存 
     */
    public void initDeleteWindow(final List<UnFinishReport> unFinishReportLists,final int position) {
		// The root view is dimmed to half opacity while the popup is open; the dismiss listener
		// below sets it back to full.
		mView.setAlpha(0.5f);
		String title = getResources().getString(R.string.confirm_to_delete_document);

		// Button texts and listeners are added at matching indexes, with 0 as confirm and 1 as
		// cancel, and are handed to ReminderDialog together.
		List<String> buttonTexts = new ArrayList<String>();
		buttonTexts.add(0, getResources().getString(R.string.quit_enterprise_ok));
		buttonTexts.add(1, getResources().getString(R.string.quit_enterprise_cancel));

		List<View.OnClickListener> buttonListeners = new ArrayList<View.OnClickListener>();
		buttonListeners.add(0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//删除本地保存的记录
				DBUnFinishReportService dbUnFinishReportService = new DBUnFinishReportService(getActivity());
				// The caller's raw row position is turned into a list index by subtracting one,
				// and the record is deleted by its id as a string. getData then rebuilds the list
				// so the row and the counter both update.
				dbUnFinishReportService.deleteRecord(String.valueOf(unFinishReportLists.get(position-1).getId()));
				popupWindowdeletePhotosDismiss();		//关闭弹窗
				getData();
			}
		});
		buttonListeners.add(1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowdeletePhotosDismiss();		//关闭弹窗
			}
		});

		popupWindowdeleteReport = new ReminderDialog(getActivity(), title, buttonTexts,
				buttonListeners, metrics).initPopupView(getActivity());

		popupWindowdeleteReport.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mView.setAlpha(1f);

			}
		});
	}

	/**
	    * 关闭弹窗
	    */
	public void popupWindowdeletePhotosDismiss() {
		// The popup is dismissed only if it is showing; opacity is reset both here and in the
		// dismiss listener, and setting it twice has no further effect.
		if (popupWindowdeleteReport.isShowing()){
			popupWindowdeleteReport.dismiss();
			mView.setAlpha(1f);
		}
	}
	
    /**
     * 指定未完成继续提交
     */
    public void initGoonEditWindow(final UnFinishReport unFinishReport) {
		mView.setAlpha(0.5f);
		String title = getResources().getString(R.string.continue_editing);

		List<String> buttonTexts = new ArrayList<String>();
		buttonTexts.add(0, getResources().getString(R.string.quit_enterprise_ok));
		buttonTexts.add(1, getResources().getString(R.string.quit_enterprise_cancel));

		List<View.OnClickListener> buttonListeners = new ArrayList<View.OnClickListener>();
		buttonListeners.add(0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming closes the host activity and then starts RetailActivity with the
				// local draft as the "unFinishReport" extra, so that activity can reopen it for
				// editing.
				getActivity().finish();
				Intent intent = new Intent();
				intent.putExtra("unFinishReport", unFinishReport);
				intent.setClass(getActivity(), RetailActivity.class);
				startActivity(intent);
				popupWindowClearDismiss();		//关闭弹窗
			}
		});
		buttonListeners.add(1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowClearDismiss();		//关闭弹窗
			}
		});

		popupWindowGoonEdit = new ReminderDialog(getActivity(), title, buttonTexts,
				buttonListeners, metrics).initPopupView(getActivity());

		popupWindowGoonEdit.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mView.setAlpha(1f);
			}
		});
	}

	/**
	    * 关闭弹窗
	    */
	public void popupWindowClearDismiss() {
		// Works on the latest continue-editing popup, which initGoonEditWindow replaces on every
		// tap.
		if (popupWindowGoonEdit.isShowing()){
			popupWindowGoonEdit.dismiss();
			mView.setAlpha(1f);
		}
	}
	
	/**
     * 接收未完成填写弹出
     */
    public void initGoonEditReceivedWindow(final BVisitListModel bVisitListModel) {
		mView.setAlpha(0.5f);
		String title = getResources().getString(R.string.continue_editing);

		List<String> buttonTexts = new ArrayList<String>();
		buttonTexts.add(0, getResources().getString(R.string.quit_enterprise_ok));
		buttonTexts.add(1, getResources().getString(R.string.quit_enterprise_cancel));

		List<View.OnClickListener> buttonListeners = new ArrayList<View.OnClickListener>();
		buttonListeners.add(0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as for local drafts, but the extra is the server entry under the
				// "bVisitListModel" key, sent in a Bundle, so RetailActivity can tell a received
				// report from a local draft by which key is present.
				getActivity().finish();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bVisitListModel", bVisitListModel);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), RetailActivity.class);
				startActivity(intent);
				popupWindowClearReceivedDismiss();		//关闭弹窗
			}
		});
		buttonListeners.add(1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowClearReceivedDismiss();		//关闭弹窗
			}
		});

		popupWindowGoonReceivedEdit = new ReminderDialog(getActivity(), title, buttonTexts,
				buttonListeners, metrics).initPopupView(getActivity());

		popupWindowGoonReceivedEdit.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mView.setAlpha(1f);
			}
		});
	}
    
	/**
	    * 关闭弹窗
	    */
	public void popupWindowClearReceivedDismiss() {
		// Works on the latest received-entry popup, which initGoonEditReceivedWindow replaces on
		// every tap.
		if (popupWindowGoonReceivedEdit.isShowing()){
			popupWindowGoonReceivedEdit.dismiss();
			mView.setAlpha(1f);
		}
	}
}
