/*
 * Activity that shows the background upload queue as a dimmed overlay list, built from
 * DBControl.queryUploadRecord(). Each row shows an upload's status, a progress width, a source
 * label, a date, a title, a size and an error. Tapping a row pauses it or queues it again and then
 * posts an EventBus tag so the source module can refresh. A long press asks for confirmation
 * before deleting the record. The list reloads whenever an "uploadManagementRefresh" event
 * arrives; findView, initData and addAction must run in that order because each uses fields set by
 * the step before.
 */
package com.syrevel.retailplus.backupload;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;
import com.syrevel.widget.ReminderDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BackUploadActivity extends BaseActivity implements ActivityInterface {
// ------------------------------ FIELDS ------------------------------

	private ListView			mLiv;
	private RelativeLayout		mRelalayoutTop;
	private TextView			mTxtFinish;
	private DisplayMetrics		mMetrics;
	/**
	 * Full width, in pixels, of a complete progress strip; each row's strip is a fraction of it.
	 */
	private int					mIntProgressLength;
	private MyAdapter			mAdapter;
	private PopupWindow			mPopupWindow;
	/**
	 * Root view is kept so findView can look up children in it and a tap on it can close the
	 * screen.
	 */
	private View				mView;

// ------------------------ CANONICAL METHODS ------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mView = getLayoutInflater().inflate(R.layout.upload_manager, null);
		setContentView(mView);
		// Registers before the adapter exists, so refresh depends on initData having set mAdapter
		// before any event is delivered.
		EventBus.getDefault().register(this);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Together with FLAG_DIM_BEHIND below, this darkens whatever lies behind this window by
		// 55%.
		params.dimAmount = 0.55f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		findView();
		initData();
		addAction();
	}

	/**
	 * Replaces the whole list with a fresh database query; the int payload is ignored.
	 */
	@Subscriber(tag = "uploadManagementRefresh")
	private void refresh(int i) {
		mAdapter.setUploadList(DBControl.getControl().queryUploadRecord());
		mAdapter.notifyDataSetChanged();
	}
// -------------------------- OTHER METHODS --------------------------

	@Override
	public void findView() {
		mLiv = (ListView) mView.findViewById(R.id.upload_manager_liv);
		mRelalayoutTop = (RelativeLayout) mView.findViewById(R.id.upload_manager_relalayout_top);
		mTxtFinish = (TextView) mView.findViewById(R.id.upload_manager_txt_finish);
	}

	@Override
	public void initData() {
		mMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
		// 263dp is converted to pixels for the current screen density.
		mIntProgressLength = PxAndDip.dipTopx(this, 263);
		mAdapter = new MyAdapter(DBControl.getControl().queryUploadRecord());
		mLiv.setAdapter(mAdapter);
	}

	@Override
	public void addAction() {
		// Taps on the dimmed root area close the screen.
		mView.setOnClickListener(v -> finish());
		// The empty listener makes the top panel consume its own taps, so they do not reach the
		// root and close the screen.
		mRelalayoutTop.setOnClickListener( v -> {
		});
		mTxtFinish.setOnClickListener(v -> finish());
	}

// -------------------------- INNER CLASSES --------------------------
	private class MyAdapter extends BaseAdapter{

// ------------------------------ FIELDS ------------------------------

		private List<UploadItem> uploadList ;
		/**
		 * Shared field that is reassigned on every getView call; it always holds the params of the
		 * row being bound.
		 */
		private ViewGroup.LayoutParams layoutParams;
// -------------------------- CONSTRUCTOR ----------------------------

		private MyAdapter(List<UploadItem> uploadList) {
			this.uploadList = uploadList;
		}

// -------------------- ABSTRACT METHOTS ------------------------

		@Override
		public int getCount() {
			return uploadList.size();
		}

		@Override
		public Object getItem(int position) {
			return uploadList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A recycled row already has its ViewHolder in its tag, so the child lookups run only
			// once per inflated view.
			if (convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.upload_manager_liv_item, null);
				vh = new ViewHolder();
				vh.imgviewStatus = (ImageView) convertView.findViewById(R.id.upload_manager_liv_item_imgview_status);
				vh.progressBar = (ProgressBar) convertView.findViewById(R.id.upload_manager_liv_item_pgb);
				vh.txtFrom = (TextView) convertView.findViewById(R.id.upload_manager_liv_item_txt_from);
				vh.txtDate = (TextView) convertView.findViewById(R.id.upload_manager_liv_item_txt_date);
				vh.txtTtitle = (TextView) convertView.findViewById(R.id.upload_manager_liv_item_txt_title);
				vh.txtProgress = (TextView) convertView.findViewById(R.id.upload_manager_liv_item_txt_progress);
				vh.txtStatus = (TextView) convertView.findViewById(R.id.upload_manager_liv_item_txt_status);
				vh.txtSize = (TextView) convertView.findViewById(R.id.upload_manager_liv_item_txt_filesize);
				vh.relalayoutProgress = (RelativeLayout) convertView.findViewById(R.id.upload_manager_liv_item_relalayout_progress);
				vh.txtErrorDesc = (TextView) convertView.findViewById(R.id.upload_manager_liv_item_txt_error);
				layoutParams = vh.txtProgress.getLayoutParams();
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Reads again for a recycled row, because the value from the previous bind belongs to
			// another view.
			layoutParams = vh.txtProgress.getLayoutParams();
			final UploadItem uploadItem = uploadList.get(position);
			// Status values other than 1, 2 and 3 fall through, so a recycled row keeps its
			// previous icon, colour and width.
			switch (uploadItem.getStatus()) {
				case 1: //上传中
					vh.imgviewStatus.setVisibility(View.GONE);
					vh.progressBar.setVisibility(View.VISIBLE);
					vh.txtStatus.setText(getString(R.string.Uploading));
					vh.txtStatus.setTextColor(getResources().getColor(R.color.green));
					vh.txtProgress.setBackgroundResource(R.color.green);
					// Done share = (fileNumber − 1 − media count still queued) / fileNumber,
					// divided as float. Example: 5 files with 2 still queued gives (5−1−2)/5 =
					// 0.4, so the strip gets 40% of mIntProgressLength.
					float legth = (float) (uploadItem.getFileNumber() - 1- DBControl.getControl().queryMediaCount(uploadItem.getUploadId())) / uploadItem.getFileNumber();
					layoutParams.width = (int) (mIntProgressLength * legth);
					vh.txtProgress.setLayoutParams(layoutParams);
					break;
				case 2: //等待
					vh.progressBar.setVisibility(View.GONE);
					vh.imgviewStatus.setImageResource(R.drawable.icon_wait);
					vh.imgviewStatus.setVisibility(View.VISIBLE);
					vh.txtStatus.setText(BackUploadActivity.this.getString(R.string.Pending));
					vh.txtStatus.setTextColor(getResources().getColor(R.color.white_percent_of_five));
					vh.txtProgress.setBackgroundResource(R.color.white_percent_of_five);
					// Same share formula as the uploading case; only the icon and colour differ.
					float legth2 = (float) (uploadItem.getFileNumber() - 1- DBControl.getControl().queryMediaCount(uploadItem.getUploadId())) / uploadItem.getFileNumber();
					layoutParams.width = (int) (mIntProgressLength * legth2);
					vh.txtProgress.setLayoutParams(layoutParams);
					break;
				case 3: //已暂停
					vh.progressBar.setVisibility(View.GONE);
					vh.imgviewStatus.setImageResource(R.drawable.icon_stop);
					vh.imgviewStatus.setVisibility(View.VISIBLE);
					vh.txtStatus.setText(BackUploadActivity.this.getString(R.string.Tap_to_Continue));
					vh.txtStatus.setTextColor(getResources().getColor(R.color.red_eb4446));
					vh.txtProgress.setBackgroundResource(R.color.red_eb4446);
					// A paused row keeps its partial width, drawn in red.
					float legth3 = (float) (uploadItem.getFileNumber() - 1- DBControl.getControl().queryMediaCount(uploadItem.getUploadId())) / uploadItem.getFileNumber();
					layoutParams.width = (int) (mIntProgressLength * legth3);
					vh.txtProgress.setLayoutParams(layoutParams);
					break;
			}

			String from = getString(R.string.From);
			// A source not listed leaves the label as the bare "From" prefix. getFrom must not
			// return null, because a switch on a null String throws NullPointerException.
			switch (uploadItem.getFrom()){
				case "AddTaskImg":
				case "AddTaskComment":
					from = from + getString(R.string.task_live);
					break;
				case "AddVisualDisplayRecord":
				case "AddVisualDisplay":
					from = from + getString(R.string.vm_main_title);
					break;
				case "PostLogBookContent":
					from = from + getString(R.string.handover_log_book);
					break;
			}
			vh.txtFrom.setText(from);
			try {
				// Stored dates must match "yyyy-MM-dd HH:mm:ss". On a parse failure the date text
				// keeps whatever the recycled row showed.
				vh.txtDate.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(uploadItem.getDate(),"yyyy-MM-dd HH:mm:ss")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(uploadItem.getTitle())) {
				vh.txtTtitle.setText(getResources().getString(R.string.Media));
			}else {
				vh.txtTtitle.setText(uploadList.get(position).getTitle());
			}

			// The size is cleared when empty, so a recycled row does not show a stale value.
			if (!TextUtils.isEmpty(uploadItem.getSize())) {
				vh.txtSize.setText(uploadItem.getSize());
			}else {
				vh.txtSize.setText(null);
			}

			if (!TextUtils.isEmpty(uploadItem.getErrorDesc())) {
				vh.txtErrorDesc.setVisibility(View.VISIBLE);
				vh.txtErrorDesc.setText(uploadItem.getErrorDesc());
			}else{
				vh.txtErrorDesc.setVisibility(View.GONE);
			}
			//点击监听
			try {
				// The listener is set again on every bind, so it captures the uploadItem of the
				// current position rather than one from an earlier use of this view.
				convertView.setOnClickListener(v -> {
					//有可能是要暂停 也可能是要继续
					if (uploadItem.getStatus() < 3) {
						//执行到这里，说明是点击暂停,暂停也是一个状态吧，数字是3
						DBControl.getControl().updateJsonRecord(uploadItem.getId(), 3, false);
						//停止上传
						if (uploadItem.getStatus() == 1) {
							// Only an item in the uploading state has a running job. Its runnable
							// is told to stop and then released, so upload() can start a new one
							// later.
							if (UploadControl.getControl().getUploadRunnable() != null) {
								UploadControl.getControl().getUploadRunnable().setmIsUploading(false);
							}
							UploadControl.getControl().setUploadRunnable(null);
						}
						// The pause path reloads and redraws the list here. The resume path relies
						// on later events to refresh it.
						uploadList = DBControl.getControl().queryUploadRecord();
						notifyDataSetChanged();
					}else {	//继续
						//还是在等待啊
						DBControl.getControl().updateJsonRecord(uploadItem.getId(), 2, "");
						//开启上传
						UploadControl.getControl().upload();
					}

					// Tells the module the upload came from to refresh its view; sources not
					// listed post nothing.
					switch (uploadList.get(position).getFrom()){
						case "AddTaskImg":
							EventBus.getDefault().post(1, "uploadTaskInfoImg");
							break;
						case "AddTaskComment":
							EventBus.getDefault().post(1, "uploadTaskInfo");
							break;
						case "PostLogBookContent":
							EventBus.getDefault().post(1, "uploadPostLogBookContent");
							break;
						case "AddVisualDisplayRecord":
						case "AddVisualDisplay":
							EventBus.getDefault().post(1, "uploadVisual");
							break;
					}
				});
				convertView.setOnLongClickListener(v -> {
					initDeleteWindow(uploadItem.getId() ,uploadItem.getFrom());//是把id传递进去了啊
					// Returning true consumes the long press, so the tap listener does not also
					// fire.
					return true;
				});
			}catch (Exception e){
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Caches the row's child views so a recycled row skips findViewById.
		 */
		class ViewHolder{
			ImageView imgviewStatus;
			ProgressBar progressBar;
			TextView txtFrom,txtDate,txtTtitle,txtSize,txtProgress,txtStatus;
			RelativeLayout relalayoutProgress;
			TextView txtErrorDesc;
		}

		public List<UploadItem> getUploadList() {
			return uploadList;
		}

		/**
		 * Does not redraw by itself; callers follow it with notifyDataSetChanged.
		 */
		void setUploadList(List<UploadItem> uploadList) {
			this.uploadList = uploadList;
		}

		/**
		 * 长按弹出删除的dialog
		 * @param id 删除条目的id
		 */
		public void initDeleteWindow(final long id , final String from){
			String title = getString(R.string.Confirm_deletion);
			List<String> btnTitleList = new ArrayList<>();
			// Titles and listeners are added at matching indexes: 0 confirms and 1 cancels.
			btnTitleList.add(0,getString(R.string.quit_enterprise_ok));
			btnTitleList.add(1,getString(R.string.quit_enterprise_cancel));
			List<View.OnClickListener> listenerList = new ArrayList<>();
			listenerList.add(0, v -> {
				// The record is deleted before the list is queried again, so the deleted row
				// disappears from the view.
				DBControl.getControl().deleteJsonRecord(id);
				mAdapter.setUploadList(DBControl.getControl().queryUploadRecord());
				mAdapter.notifyDataSetChanged();
				popupWindowClearDismiss();

				//发送跟新请求
				switch (from){
					case "AddTaskImg":
						EventBus.getDefault().post(1, "uploadTaskInfoImg");
						break;
					case "AddTaskComment":
						EventBus.getDefault().post(1, "uploadTaskInfo");
						break;
					case "PostLogBookContent":
						EventBus.getDefault().post(1, "uploadPostLogBookContent");
						break;
					case "AddVisualDisplayRecord":
					case "AddVisualDisplay":
						EventBus.getDefault().post(1, "uploadVisual");
						break;
				}
			});
			listenerList.add(1, v -> popupWindowClearDismiss());
			final ReminderDialog reminderDialog = new ReminderDialog(BackUploadActivity.this, title, btnTitleList, listenerList, mMetrics);
			// Kept in a field so popupWindowClearDismiss can close this popup from either button.
			mPopupWindow = reminderDialog.initPopupView(BackUploadActivity.this);
			mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}

		public void popupWindowClearDismiss(){
			// Does nothing if no popup was created or it is already hidden.
			if(mPopupWindow != null && mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
		}
	}
}
