/*
 * Lists the performance-evaluation reports that are saved locally but not finished, and lets the
 * user delete one or reopen it. getData reads the stored records and, when a user is chosen, keeps
 * only those whose store id equals that user's id. It then rebuilds the adapter and the count
 * label, and it runs from initData, from every onResume and after each delete. A long press opens
 * a confirm popup that deletes the row's record. A tap opens a popup that finishes this activity
 * and starts MainActivity with the report. Both popups dim the screen and restore it when
 * dismissed, and each row's title is parsed from the record's stored JSON.
 */
package com.syrevel.retailplus.performanceevaluation;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.HelpDialog;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class UnfinishedListFragment extends Fragment implements
		ActivityInterface {
	private View mView;
	private View mMyView;
	private UserDetailInfo mUserDetailInfo;
	/**
	 * When false, every stored report is shown, whatever mUserDetailInfo holds.
	 */
	private boolean mIsChooseContact;
	private PopupWindow popupWindowdeleteReport;
	private PopupWindow popupWindowGoonEdit;
	private DisplayMetrics metrics;
	private MyAdapter myAdapter;
	/**
	 * The raw query result. It is kept as a field but read only inside getData.
	 */
	private List<UnFinishReport> unFinishReportListOrigal;
	/**
	 * The filtered rows behind the adapter. The click handlers index it with position minus one.
	 */
	private List<UnFinishReport> unFinishReportList;
	private TextView mTvMyCount;
	private ImageView mIvHelp;
	private ImageView mIvExist;
	private XListView mXlvUnfinished;
	/**
	 * Both values are held only in fields, not in arguments. A platform recreation through the
	 * no-arg constructor therefore leaves them null and false, and getData then shows all reports.
	 */
	public UnfinishedListFragment(UserDetailInfo userDetailInfo,boolean isChooseContact){
		mUserDetailInfo = userDetailInfo;
		mIsChooseContact = isChooseContact;
	}
	public UnfinishedListFragment(){
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.unifished_report, container,false);
		mMyView = inflater.inflate(R.layout.retail_template_unfinished_list, null);
		findView();
		initData();
		addAction();
		return mView;
	}

	@Override
	public void findView() {
		mIvHelp = (ImageView)mView.findViewById(R.id.unfinished_report__imgview_help);
		mIvExist = (ImageView)mView.findViewById(R.id.unfinished_report__imgview_exit);
		mTvMyCount = (TextView)mView.findViewById(R.id.unfinish_report_txt_count);
		mXlvUnfinished = (XListView)mView.findViewById(R.id.unfinished_report_xlvi);
		if(ConstantNet.isJapanVersion()){
			mIvHelp.setVisibility(View.GONE);
		}else{
			mIvHelp.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		// Filled once here and reused by the help popup and both confirm dialogs, so those popups
		// rely on initData having run.
		metrics = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);  
        getData();
        mXlvUnfinished.setPullRefreshEnable(false);
	}
	/**
	 * Re-reads every report stored under "PERFORMANCEEVALUATION" and rebuilds the list, the
	 * adapter and the count. A null or empty query result yields an empty list. Filtering by user applies
	 * only when isChooseContact is true and mUserDetailInfo is non-null.
	 */
	private void getData(){
        unFinishReportListOrigal = new DBUnFinishReportService(getActivity()).queryUnFinishReports("PERFORMANCEEVALUATION");  
        unFinishReportList = new ArrayList<UnFinishReport>();
        if(unFinishReportListOrigal != null && unFinishReportListOrigal.size()>0){
        	if(mIsChooseContact){
        		if(mUserDetailInfo == null){//显示所有的
        			for(int i = 0;i < unFinishReportListOrigal.size(); i++){
            			unFinishReportList.add(unFinishReportListOrigal.get(i));
        			}
        		}else{
        			for(int i = 0;i < unFinishReportListOrigal.size(); i++){
            			// Keeps a report when its store id equals the user's id. For example,
            			// store ids 7, 9, 7 with user id 7 leave two rows, and the label shows
            			// "(2)".
            			if(unFinishReportListOrigal.get(i).getStoreId().equals(mUserDetailInfo.getUserId())){
                			unFinishReportList.add(unFinishReportListOrigal.get(i));
                		}
        			}
        		}
        	}else{//显示所有的
    			for(int i = 0;i < unFinishReportListOrigal.size(); i++){
        			unFinishReportList.add(unFinishReportListOrigal.get(i));
        		}
        	}
        	
        }
        myAdapter = new MyAdapter(unFinishReportList);
        mXlvUnfinished.setAdapter(myAdapter);
        // Shows the filtered count in parentheses, and "(0)" when the query returns nothing or
        // nothing matches.
        mTvMyCount.setText("("+unFinishReportList.size()+")");
	}
	@Override
	public void addAction() {
		mIvHelp.setOnClickListener(new MyOnClickListener());
		mIvExist.setOnClickListener(new MyOnClickListener());
		mXlvUnfinished.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is skipped. Positions from 1 map to list index position minus one,
				// and initDeleteWindow applies that offset itself.
				if(position > 0){
					// The popup is rebuilt on every long press, replacing the field, then shown at
					// the bottom.
					initDeleteWindow(unFinishReportList, position);  
		        	popupWindowdeleteReport.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
				return true;
			}
		});
		mXlvUnfinished.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int position,
					long id) {
				if(position > 0){
					// Position 2 opens the prompt for unFinishReportList.get(1).
					initGoonEditWindow(unFinishReportList.get(position-1));
		        	popupWindowGoonEdit.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the database each time the fragment resumes, so changes made while another
		// screen was on top appear. On first display this runs right after the read done in
		// initData.
		getData();
		mXlvUnfinished.setPullRefreshEnable(false);
	}
	
	/**
	 * A separate instance serves each icon and dispatches on the clicked view's id.
	 */
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
	        case R.id.unfinished_report__imgview_exit:
	        	getActivity().finish();
	        	break;
	        case R.id.unfinished_report__imgview_help:
	        	PopupWindow popupWindow = HelpDialog.initClearWindow(mView,getActivity(), metrics);  
	        	// The animation style is set before showing so that it applies to this appearance.
	        	popupWindow.setAnimationStyle(R.style.mystyle);
	        	popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);  
	        	break;
	        }
		}
		
	}
	
	/**
	 * 长按弹出框
	 */
	 public void initDeleteWindow(final List<UnFinishReport> unFinishReportLists,final int position) {
			// Dims the screen until the popup is dismissed. The confirm listener captures the list
			// and position, so it deletes the entry at position minus one in the list as it was at
			// the long press, even if getData has since replaced the field.
			mView.setAlpha(0.5f);
			String contentStr = getResources().getString(R.string.confirm_to_delete_document);
			List<String> btnStrs = new ArrayList<String>();
			btnStrs.add(0, getResources().getString(R.string.quit_enterprise_ok));
			btnStrs.add(1, getResources().getString(R.string.quit_enterprise_cancel));
			List<View.OnClickListener> binds = new ArrayList<View.OnClickListener>();
			final View.OnClickListener ok = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes by the record's numeric id converted to a string, then dismisses the
					// popup and reloads so the row and the count update.
					new DBUnFinishReportService(getActivity()).deleteRecord(String.valueOf(unFinishReportLists.get(position-1).getId()));
					popupWindowdeletePhotosDismiss();
					getData();
				}
			};
			binds.add(0, ok);
			binds.add(1, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindowdeletePhotosDismiss();
				}
			});
			ReminderDialog rd = new ReminderDialog(getActivity(), contentStr, btnStrs, binds,metrics);
			popupWindowdeleteReport = rd.initPopupView(getActivity());
			popupWindowdeleteReport.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mView.setAlpha(1);
				}
			});
		}
		
		public void popupWindowdeletePhotosDismiss(){
			// Valid only after initDeleteWindow has set the field. Full opacity is also restored
			// by the dismiss listener, so it is set twice on this path.
			if(popupWindowdeleteReport.isShowing()){
				popupWindowdeleteReport.dismiss();
				mView.setAlpha(1);
			}
		}
		
		/**
		 * 点击弹出框
		 */
		 public void initGoonEditWindow(final UnFinishReport unFinishReport) {
				// Uses the same dim-and-confirm layout as the delete popup. Entry 0 of the buttons
				// and listeners is confirm and entry 1 is cancel.
				mView.setAlpha(0.5f);
				String contentStr = getResources().getString(R.string.continue_editing);
				List<String> btnStrs = new ArrayList<String>();
				btnStrs.add(0, getResources().getString(R.string.quit_enterprise_ok));
				btnStrs.add(1, getResources().getString(R.string.quit_enterprise_cancel));
				List<View.OnClickListener> binds = new ArrayList<View.OnClickListener>();
				final View.OnClickListener ok = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The current activity is finished before the new one starts. The report
						// travels as an intent extra, so for putExtra to accept it UnFinishReport
						// must be Serializable or Parcelable.
						getActivity().finish();
						Intent goonEditIntent = new Intent();
						goonEditIntent.putExtra("unFinishReport", unFinishReport);
						goonEditIntent.setClass(getActivity(), MainActivity.class);
						startActivity(goonEditIntent);
						popupWindowClearDismiss();
					}
				};
				binds.add(0, ok);
				binds.add(1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindowClearDismiss();
					}
				});
				ReminderDialog rd = new ReminderDialog(getActivity(), contentStr, btnStrs, binds,metrics);
				popupWindowGoonEdit = rd.initPopupView(getActivity());
				popupWindowGoonEdit.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						mView.setAlpha(1);
					}
				});
			}
			
			public void popupWindowClearDismiss(){
				// Requires initGoonEditWindow to have run first. A popup that is already closed is
				// left alone.
				if(popupWindowGoonEdit.isShowing()){
					popupWindowGoonEdit.dismiss();
					mView.setAlpha(1);
				}
			}
	
		/**
		 * Holds the list passed in, not the field. getData builds a new adapter each time instead
		 * of changing this one.
		 */
		private class MyAdapter extends BaseAdapter {
			private List<UnFinishReport> unFinishReportList;

			private MyAdapter(List<UnFinishReport> unFinishReportList) {
				this.unFinishReportList = unFinishReportList;
			}

			public Object getItem(int position) {
				return unFinishReportList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public int getCount() {
				return unFinishReportList.size();
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				if (convertView == null) {
					LayoutInflater inflater = getActivity().getLayoutInflater();
					convertView = inflater.inflate(R.layout.retail_template_unfinished_list_item, null);

					viewHolder = new ViewHolder();
					viewHolder.retail_unfinish_report_list_item_txt_report_title = (TextView) convertView
							.findViewById(R.id.retail_unfinish_report_list_item_txt_report_title);
					viewHolder.retail_unfinish_report_list_item_txt_save_date = (TextView) convertView
							.findViewById(R.id.retail_unfinish_report_list_item_txt_save_date);
					viewHolder.retail_unfinish_report_list_item_txt_storename = (TextView) convertView
							.findViewById(R.id.retail_unfinish_report_list_item_txt_storename);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				if (unFinishReportList != null && unFinishReportList.size() > 0) {
					UnFinishReport unFinishReport = unFinishReportList.get(position);
					BVisitData bVisitData;
					if (unFinishReport != null) {
						// Cleared before parsing, so a recycled row never keeps the previous
						// report's title when parsing fails.
						viewHolder.retail_unfinish_report_list_item_txt_report_title.setText("");
						viewHolder.retail_unfinish_report_list_item_txt_save_date.
							setText(unFinishReport.getEditDate());
						viewHolder.retail_unfinish_report_list_item_txt_storename.
							setText(unFinishReport.getStoreName());
						try {
							// The title comes from the stored JSON. A parse error, or a null
							// result, throws and is only printed, so the title stays empty.
							bVisitData = new Gson().fromJson(unFinishReport.getStrJson(), BVisitData.class);
							viewHolder.retail_unfinish_report_list_item_txt_report_title.
								setText("PerformanceEvaluationReport "+bVisitData.getTitle());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				return convertView;
			}
		}

		class ViewHolder {
			TextView retail_unfinish_report_list_item_txt_report_title;
			TextView retail_unfinish_report_list_item_txt_save_date;
			TextView retail_unfinish_report_list_item_txt_storename;
		}
}
