/*
 * Shows the background upload queue as a dimmed panel with no title bar, whose rows come from
 * DBControl.getControl().queryUploadRecord(). onCreate calls findView, initData and addAction in
 * that order, because the adapter and listeners need the views found first. Tapping a row switches
 * its record between stopped and waiting and prompts UploadManager. A long press opens a confirm
 * popup that deletes the record. After either change an EventBus message tagged by the item's
 * source is posted, and an "uploadManagementRefresh" event re-reads the list.
 */
package com.syrevel.module.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.DBControl;
import com.syrevel.retailplus.backupload.UploadItem;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;
import com.syrevel.widget.ReminderDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 后台上传管理界面
 */

public class BackUploadManagerActivity extends BaseActivity implements ActivityInterface {
    private View mView;
    private ListView mLiv;
    private RelativeLayout mRelalayoutTop;
    private MyAdapter mAdapter;
    private DisplayMetrics mMetrics;
    private TextView mTxtFinish;
    private int mIntProgressLength;
    private PopupWindow mPopupWindow;
    private CancelProgressFragment syncProgress;

    /**
     * Re-reads every upload record from the database and redraws the list; the int payload is not
     * used.
     */
    @Subscriber(tag = "uploadManagementRefresh")
    private void refresh(int i) {
        mAdapter.setUploadList(DBControl.getControl().queryUploadRecord());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android only accepts window features requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = getLayoutInflater().inflate(R.layout.activity_back_upload_manager, null);
        setContentView(mView);
        // Registering lets refresh receive "uploadManagementRefresh" events for this screen.
        EventBus.getDefault().register(this);
        //背景半透明
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.55 darkens what lies behind
        // by 55%. FLAG_DIM_BEHIND is what makes this value take effect.
        params.dimAmount = 0.55f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mLiv = mView.findViewById(R.id.upload_manager_liv);
        mRelalayoutTop = mView.findViewById(R.id.upload_manager_relalayout_top);
        mTxtFinish = mView.findViewById(R.id.upload_manager_txt_finish);
    }

    @Override
    public void initData() {
        mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        // Row progress widths are fractions of this pixel length, which PxAndDip converts from 263
        // dp.
        mIntProgressLength = PxAndDip.dipTopx(this, 263);
        mAdapter = new MyAdapter(DBControl.getControl().queryUploadRecord());
        mLiv.setAdapter(mAdapter);
    }

    @Override
    public void addAction() {
        // Tapping the dimmed area around the panel closes the screen. The empty listener on the
        // top layout consumes taps on the panel itself, so they never reach mView and never close
        // it.
        mView.setOnClickListener(v -> finish());
        mRelalayoutTop.setOnClickListener(v -> {
        });
        mTxtFinish.setOnClickListener(v -> finish());
    }

    /**
     * Feeds the list from a list of UploadItem that callers replace through setUploadList before
     * calling notifyDataSetChanged. The list is read directly, so it must not be null.
     */
    private class MyAdapter extends BaseAdapter {
        private List<UploadItem> uploadList;
        private ViewGroup.LayoutParams layoutParams;

        private MyAdapter(List<UploadItem> uploadList) {
            this.uploadList = uploadList;
        }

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
            // The position doubles as the id, so ids change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A row is inflated and its views cached in a ViewHolder only on first use. Recycled
            // rows reuse the holder from the tag, so every view below has to be set again for each
            // item.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.upload_manager_liv_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imgviewStatus = convertView.findViewById(R.id.upload_manager_liv_item_imgview_status);
                viewHolder.progressBar = convertView.findViewById(R.id.upload_manager_liv_item_pgb);
                viewHolder.txtFrom = convertView.findViewById(R.id.upload_manager_liv_item_txt_from);
                viewHolder.txtDate = convertView.findViewById(R.id.upload_manager_liv_item_txt_date);
                viewHolder.txtTtitle = convertView.findViewById(R.id.upload_manager_liv_item_txt_title);
                viewHolder.txtProgress = convertView.findViewById(R.id.upload_manager_liv_item_txt_progress);
                viewHolder.txtStatus = convertView.findViewById(R.id.upload_manager_liv_item_txt_status);
                viewHolder.txtSize = convertView.findViewById(R.id.upload_manager_liv_item_txt_filesize);
                viewHolder.relalayoutProgress = convertView.findViewById(R.id.upload_manager_liv_item_relalayout_progress);
                viewHolder.txtErrorDesc = convertView.findViewById(R.id.upload_manager_liv_item_txt_error);
                // The adapter field holds the current row's own progress bar LayoutParams. Its
                // width is set again before each setLayoutParams call.
                layoutParams = viewHolder.txtProgress.getLayoutParams();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                layoutParams = viewHolder.txtProgress.getLayoutParams();
            }
            UploadItem uploadItem = uploadList.get(i);
            // Only statuses 1, 2 and 3 are handled. Any other value leaves the icon, the status
            // text and the bar as the recycled row had them.
            switch (uploadItem.getStatus()) {
                case 1:// 上传中
                    viewHolder.imgviewStatus.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);// 正在上传显示旋转的菊花图
                    viewHolder.txtStatus.setText(getString(com.syrevel.rpsdk.R.string.Uploading));
                    viewHolder.txtStatus.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.green));
                    viewHolder.txtProgress.setBackgroundResource(com.syrevel.rpsdk.R.color.green);
                    // Progress is (fileNumber - 1 - queryMediaCount) / fileNumber as a float. With
                    // 5 files and a count of 2 it is (5 - 1 - 2) / 5 = 0.4, so the bar is 0.4 ×
                    // mIntProgressLength pixels wide. The waiting and stopped cases use the same
                    // formula.
                    float progress = (float) (uploadItem.getFileNumber() - 1 - DBControl.getControl().queryMediaCount(uploadItem.getUploadId())) / uploadItem.getFileNumber();
                    layoutParams.width = (int) (progress * mIntProgressLength);
                    viewHolder.txtProgress.setLayoutParams(layoutParams);
                    break;
                case 2:// 等待
                    viewHolder.progressBar.setVisibility(View.GONE);// 等待是显示等待图标
                    viewHolder.imgviewStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_wait);
                    viewHolder.imgviewStatus.setVisibility(View.VISIBLE);
                    viewHolder.txtStatus.setText(getString(com.syrevel.rpsdk.R.string.Pending));
                    viewHolder.txtStatus.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_five));
                    viewHolder.txtProgress.setBackgroundResource(com.syrevel.rpsdk.R.color.white_percent_of_five);
                    progress = (float) (uploadItem.getFileNumber() - 1 - DBControl.getControl().queryMediaCount(uploadItem.getUploadId())) / uploadItem.getFileNumber();
                    layoutParams.width = (int) (progress * mIntProgressLength);
                    viewHolder.txtProgress.setLayoutParams(layoutParams);
                    break;
                case 3:// 停止
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.imgviewStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_stop);
                    viewHolder.imgviewStatus.setVisibility(View.VISIBLE);
                    viewHolder.txtStatus.setText(getString(com.syrevel.rpsdk.R.string.Tap_to_Continue));
                    viewHolder.txtStatus.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.red_eb4446));
                    viewHolder.txtProgress.setBackgroundResource(com.syrevel.rpsdk.R.color.red_eb4446);
                    progress = (float) (uploadItem.getFileNumber() - 1 - DBControl.getControl().queryMediaCount(uploadItem.getUploadId())) / uploadItem.getFileNumber();
                    layoutParams.width = (int) (progress * mIntProgressLength);
                    viewHolder.txtProgress.setLayoutParams(layoutParams);
                    break;
            }

            String temp = getString(com.syrevel.rpsdk.R.string.From);
            // A source not listed here leaves only the From prefix in the label.
            switch (uploadList.get(i).getFrom()) {
                case "AddVisualDisplayRecord":
                case "AddVisualDisplay":
                    temp += getString(com.syrevel.rpsdk.R.string.vm_main_title);
                    break;
                case "PostLogBookContent":
                    temp += getString(com.syrevel.rpsdk.R.string.handover_log_book);
                    break;
                case "AddTaskComment":
                case "AddTaskImg":
                    temp += getString(com.syrevel.rpsdk.R.string.task_live);
                    break;
            }
            viewHolder.txtFrom.setText(temp);
            try {
                // The stored date must match yyyy-MM-dd HH:mm:ss. On a ParseException the date
                // view keeps its old text, which on a recycled row is the previous item's date.
                viewHolder.txtDate.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(uploadItem.getDate(), "yyyy-MM-dd HH:mm:ss")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 没有Title时显示 Media
            if (TextUtils.isEmpty(uploadItem.getTitle())) {
                viewHolder.txtTtitle.setText(getResources().getString(com.syrevel.rpsdk.R.string.Media));
            } else {
                viewHolder.txtTtitle.setText(uploadList.get(i).getTitle());
            }
            if (!TextUtils.isEmpty(uploadItem.getSize())) {
                viewHolder.txtSize.setText(uploadItem.getSize());
            } else {
                // Clearing is needed because a recycled view may still show a previous item's
                // size.
                viewHolder.txtSize.setText(null);
            }
            if (!TextUtils.isEmpty(uploadItem.getErrorDesc())) {// 有错误信息，则显示，没有就隐藏掉
                viewHolder.txtErrorDesc.setVisibility(View.VISIBLE);
                viewHolder.txtErrorDesc.setText(uploadItem.getErrorDesc());
            } else {
                viewHolder.txtErrorDesc.setVisibility(View.GONE);
            }
            // A new Handler is made on each bind, on the thread running getView. Its message, sent
            // one second after a tap, re-enables taps on this holder and closes the progress
            // dialog.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    viewHolder.isCancel = true;
                    dismissDialog();
                }
            };
            // 点击item时停止或重新开始上传
            try {
                convertView.setOnClickListener(view -> {
                    // isCancel works as a one-second lock. A tap clears it and shows the dialog,
                    // and any tap before the handler sets it again only shows a toast.
                    if (viewHolder.isCancel) {
                        viewHolder.isCancel = false;
                        showDialog();
                        // 上传中或等待时停止上传，已停止时重新加入等待上传
                        if (uploadItem.getStatus() < 3) {
                            DBControl.getControl().updateJsonRecord(uploadItem.getId(), 3, false);// 上传任务存入数据库, 表示停止上传
                            // When this item is uploading, tells the running upload to stop, then
                            // drops it from the manager.
                            if (uploadItem.getStatus() == 1) {
                                if (UploadManager.getControl().getUploadRunnable() != null) {
                                    UploadManager.getControl().getUploadRunnable().setmIsUploading(false);
                                }
                                UploadManager.getControl().setUploadRunnable(null);
                            }
                            // Reloading here shows the stopped state at once; the waiting branch
                            // below does not reload the list.
                            uploadList = DBControl.getControl().queryUploadRecord();
                            notifyDataSetChanged();
                        } else {
                            DBControl.getControl().updateJsonRecord(uploadItem.getId(), 2, "");// 上传任务存入数据库, 表示等待上传
                            // Asks UploadManager to start uploading once the record has been set
                            // back to waiting.
                            UploadManager.getControl().upload();
                        }
                        // The tag is taken from the item at position i of uploadList, which in the
                        // stop branch is the reloaded list. Both visual display sources share one
                        // tag, while the two task sources get separate tags.
                        switch (uploadList.get(i).getFrom()) {
                            case "AddVisualDisplayRecord":
                            case "AddVisualDisplay":
                                EventBus.getDefault().post(1, "uploadVisual");
                                break;
                            case "PostLogBookContent":
                                EventBus.getDefault().post(1, "uploadPostLogBookContent");
                                break;
                            case "AddTaskComment":
                                EventBus.getDefault().post(1, "uploadTaskInfo");
                                break;
                            case "AddTaskImg":
                                EventBus.getDefault().post(1, "uploadTaskInfoImg");
                                break;
                        }
                        // After 1000 ms the handler above re-enables taps and closes the dialog.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        ToastManage.s(BackUploadManagerActivity.this, getString(com.syrevel.rpsdk.R.string.dealt_with_being));
                    }
                });
                // 长按时删除上传任务
                convertView.setOnLongClickListener(v -> {
                    // The item's id is what deleteJsonRecord later uses to remove the record.
                    initDeleteWindow(uploadItem.getId(), uploadItem.getFrom());
                    return true;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public List<UploadItem> getUploadList() {
            return uploadList;
        }

        void setUploadList(List<UploadItem> uploadList) {
            this.uploadList = uploadList;
        }

        /**
         * Builds a bottom popup through ReminderDialog, where button texts and listeners are
         * paired by index: 0 confirms and 1 cancels. Confirming deletes the record by createdTime,
         * reloads and redraws the list, closes the popup and posts the same source tag that a tap
         * posts.
         */
        public void initDeleteWindow(final long createdTime, final String fromName) {
            final String title = getString(com.syrevel.rpsdk.R.string.Confirm_deletion);
            List<String> buttontext = new ArrayList<>();
            buttontext.add(0, getString(com.syrevel.rpsdk.R.string.quit_enterprise_ok));
            buttontext.add(1, getString(com.syrevel.rpsdk.R.string.quit_enterprise_cancel));
            List<View.OnClickListener> buttonlistener = new ArrayList<>();
            buttonlistener.add(0, view -> {
                DBControl.getControl().deleteJsonRecord(createdTime);//将条目从数据库中删除
                mAdapter.setUploadList(DBControl.getControl().queryUploadRecord());
                mAdapter.notifyDataSetChanged();
                popupWindowClearDismiss();
                switch (fromName) {
                    case "AddVisualDisplayRecord":
                    case "AddVisualDisplay":
                        EventBus.getDefault().post(1, "uploadVisual");
                        break;
                    case "PostLogBookContent":
                        EventBus.getDefault().post(1, "uploadPostLogBookContent");
                        break;
                    case "AddTaskComment":
                        EventBus.getDefault().post(1, "uploadTaskInfo");
                        break;
                    case "AddTaskImg":
                        EventBus.getDefault().post(1, "uploadTaskInfoImg");
                        break;
                }
            });
            buttonlistener.add(1, view -> popupWindowClearDismiss());
            ReminderDialog reminderDialog = new ReminderDialog(BackUploadManagerActivity.this, title, buttontext, buttonlistener, mMetrics);
            // Stored in mPopupWindow so that popupWindowClearDismiss can close it from either
            // button.
            mPopupWindow = reminderDialog.initPopupView(BackUploadManagerActivity.this);
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);


        }

        public void popupWindowClearDismiss() {
            // Does nothing when no popup has been created yet or it is already closed.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        class ViewHolder {
            TextView txtFrom;
            TextView txtTtitle;
            TextView txtDate;
            TextView txtStatus;
            TextView txtSize;
            TextView txtProgress;
            TextView txtErrorDesc;
            ImageView imgviewStatus;
            ProgressBar progressBar;
            RelativeLayout relalayoutProgress;
            /**
             * True while taps on this row are accepted. A tap clears it, and the one-second
             * handler message sets it again.
             */
            boolean isCancel = true;
        }
    }

    private void showDialog() {
        // Each tap shows a new fragment and replaces the reference in syncProgress, so
        // dismissDialog closes only the latest one.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        // Skips dismissal while the activity is finishing, and when the dialog was never created
        // or is not showing.
        if (!isFinishing() && syncProgress != null && syncProgress.getDialog() != null) {
            if (syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }
}
