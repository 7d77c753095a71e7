/*
 * Shows how much space three groups of cached data use, and lets the user select groups and clear
 * them. initData measures the groups on a worker thread, and the clear button's listener deletes
 * the selected groups on another worker thread. Both store byte counts in the shared mLong fields,
 * then send a message through mHandler so handleMessage can write the formatted sizes into the
 * views and broadcast the total. The four selection flags are toggled by the checkbox images and
 * the select-all text, and every change ends in setStatus, which keeps the select-all label and
 * the clear button's look in step with the flags.
 */
package com.syrevel.retailplus.setup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.DBProductService;
import com.syrevel.bo.entitys.NewHandoverbook.LogbookCacheService;
import com.syrevel.bo.entitys.newtask.TaskCacheService;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.DataCleanManager;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.FileSizeUtil;

import java.io.File;

import org.simple.eventbus.EventBus;

/**
 * Implements Handler.Callback so the HandlerHolder below can hand the worker threads' results to
 * handleMessage; onCreate calls the overridden findView, initData and addAction in that order.
 */
public class CacheManagmentActivity extends BaseActivity implements ActivityInterface , Handler.Callback  {

    private ImageView mImgviewBack,mImgviewSystem,mImgviewPicture,mImgviewFile,mImgviewChat;
    private TextView mTxtSelectAll,mTxtClear,mTxtTotalSize,mTxtSystemSize,mTxtPictureSize,mTxtFileSize;
    /**
     * Byte counts for the system, picture and file groups; the worker threads in initData and the
     * clear listener write them, and handleMessage reads them when it refreshes the labels.
     */
    private long mLongSystemSize,mLongPictureSize,mLongFileSize;
    /**
     * One selection flag per checkbox image; mIsChat has no size label but still counts toward
     * select-all, setStatus and the clear button's guard.
     */
    private boolean mIsSystem,mIsPicture,mIsFile,mIsChat;
    /**
     * Hint row that is visible only while the picture group is selected.
     */
    private LinearLayout mLlClearImageHint;
    /**
     * Set when clearing starts; handleMessage hands it to BaseHelper.closeProgress on every
     * message, including the one from initData.
     */
    private ProgressDialog mProgress;

    /**
     * Built with this activity as its callback, so messages sent by the worker threads are
     * processed in handleMessage, where the views are updated.
     */
    private HandlerHolder mHandler = new HandlerHolder(this);
    @Override
    public boolean handleMessage(Message msg) {
        // The dialog is closed first, whichever message arrived.
        BaseHelper.closeProgress(mProgress);
        // Skips the label refresh if findView has not yet filled in the views.
        if( mTxtTotalSize != null ) {
            // The total is built from the three current counts, while each group label gets its
            // own formatted size.
            String totalSize =  FileSizeUtil.cacheTotalSzie(mLongSystemSize,mLongPictureSize,mLongFileSize);
            mTxtTotalSize.setText(totalSize);
            mTxtSystemSize.setText(FileSizeUtil.FormatFileSize(mLongSystemSize));
            mTxtPictureSize.setText( FileSizeUtil.FormatFileSize(mLongPictureSize) );
            mTxtFileSize.setText(FileSizeUtil.FormatFileSize(mLongFileSize));
            // Publishes the formatted total under the tag refreshCacheSize so subscribers
            // elsewhere can show the same figure.
            EventBus.getDefault().post(totalSize, "refreshCacheSize");
        }
        // what 1 comes from the clear thread and what 2 from initData; only a finished clear
        // resets the selection.
        if (msg.what == 1) {
            // mark everything selected so the click below deselects all after clearing
            mIsSystem = true;
            mIsPicture = true;
            mIsFile = true;
            mIsChat = true;
            // Going through the select-all listener reuses its reset of icons, label colors, hint
            // and setStatus instead of repeating that code here.
            mTxtSelectAll.performClick();
        }
        // Returning true marks the message as handled.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cachemanager);
        // Views are looked up before initData and addAction, because the listeners and the size
        // refresh use them.
        findView();
        initData();
        addAction();
        // Entry animation; finish applies the matching exit animation.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the app-wide exit flag is set, this screen closes as soon as it comes to the front;
        // otherwise it registers with ExitApplication on each resume.
        if(ExitApplication.getInstance().isExit()){
            finish();
        } else {
            ExitApplication.getInstance().addActivity(this);
        }
    }

    /**
     * Looks up every view that the listeners and handleMessage use; the casts assume the layout
     * ids belong to views of these types.
     */
    @Override
    public void findView() {
        mImgviewBack = (ImageView)findViewById(R.id.activity_cachemanager_imgview_back);
        mTxtTotalSize = (TextView)findViewById(R.id.activity_cachemanager_txt_totalsize);
        mTxtSystemSize = (TextView)findViewById(R.id.activity_cachemanager_txt_systemcahce_size);
        mTxtPictureSize = (TextView)findViewById(R.id.activity_cachemanager_txt_picturecahce_size);
        mTxtFileSize = (TextView)findViewById(R.id.activity_cachemanager_txt_file_size);
        mImgviewSystem = (ImageView)findViewById(R.id.activity_cachemanager_imgview_system);
        mImgviewPicture = (ImageView)findViewById(R.id.activity_cachemanager_imgview_picture);
        mImgviewFile = (ImageView)findViewById(R.id.activity_cachemanager_imgview_file);
        mTxtSelectAll = (TextView)findViewById(R.id.activity_cachemanager_txt_selectall);
        mTxtClear = (TextView)findViewById(R.id.activity_cachemanager_txt_clear);
        mImgviewChat = (ImageView)findViewById(R.id.activity_cachemanager_imgview_chat);
        mLlClearImageHint = (LinearLayout) findViewById(R.id.clear_image_hint_ll);
    }

    @Override
    public void addAction() {
        // The back image simply calls finish, so the exit animation still plays.
        mImgviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each checkbox listener flips its flag, shows the checked or unchecked icon, colors its
        // size label green or dim, and ends with setStatus so the shared controls follow.
        mImgviewSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSystem = !mIsSystem;
                if( mIsSystem ) {
                    mImgviewSystem.setImageResource(R.drawable.button_choose2_dlb11);
                    mTxtSystemSize.setTextColor(getResources().getColor(R.color.green));
                } else {
                    mImgviewSystem.setImageResource(R.drawable.button_choose1_dlb11);
                    mTxtSystemSize.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                }
                setStatus();
            }
        });
        // The picture toggle also shows or hides the clear-image hint.
        mImgviewPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPicture = !mIsPicture;
                if( mIsPicture ) {
                    mImgviewPicture.setImageResource(R.drawable.button_choose2_dlb11);
                    mLlClearImageHint.setVisibility(View.VISIBLE);
                    mTxtPictureSize.setTextColor(getResources().getColor(R.color.green));
                } else {
                    mImgviewPicture.setImageResource(R.drawable.button_choose1_dlb11);
                    mLlClearImageHint.setVisibility(View.GONE);
                    mTxtPictureSize.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                }
                setStatus();
            }
        });
        mImgviewFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsFile = !mIsFile;
                if( mIsFile ) {
                    mImgviewFile.setImageResource(R.drawable.button_choose2_dlb11);
                    mTxtFileSize.setTextColor(getResources().getColor(R.color.green));
                } else {
                    mImgviewFile.setImageResource(R.drawable.button_choose1_dlb11);
                    mTxtFileSize.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                }
                setStatus();
            }
        });
        // Chat has no size label, so only the icon changes.
        mImgviewChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsChat = !mIsChat;
                if( mIsChat ) {
                    mImgviewChat.setImageResource(R.drawable.button_choose2_dlb11);
                } else {
                    mImgviewChat.setImageResource(R.drawable.button_choose1_dlb11);
                }
                setStatus();
            }
        });
        // If all four flags are set, this clears them all; if any is unset, it sets them all. For
        // example, with only system selected one click selects all four and shows the hint, and a
        // second click clears all four and hides it.
        mTxtSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mIsSystem && mIsPicture && mIsFile && mIsChat ) {
                    mIsSystem = false;
                    mIsPicture = false;
                    mIsFile = false;
                    mIsChat = false;
                    mImgviewSystem.setImageResource(R.drawable.button_choose1_dlb11);
                    mTxtSystemSize.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mImgviewPicture.setImageResource(R.drawable.button_choose1_dlb11);
                    mTxtPictureSize.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mImgviewFile.setImageResource(R.drawable.button_choose1_dlb11);
                    mTxtFileSize.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mImgviewChat.setImageResource(R.drawable.button_choose1_dlb11);
                    mLlClearImageHint.setVisibility(View.GONE);
                } else {
                    mIsSystem = true;
                    mIsPicture = true;
                    mIsFile = true;
                    mIsChat = true;
                    mImgviewSystem.setImageResource(R.drawable.button_choose2_dlb11);
                    mTxtSystemSize.setTextColor(getResources().getColor(R.color.green));
                    mImgviewPicture.setImageResource(R.drawable.button_choose2_dlb11);
                    mTxtPictureSize.setTextColor(getResources().getColor(R.color.green));
                    mImgviewFile.setImageResource(R.drawable.button_choose2_dlb11);
                    mTxtFileSize.setTextColor(getResources().getColor(R.color.green));
                    mImgviewChat.setImageResource(R.drawable.button_choose2_dlb11);
                    mLlClearImageHint.setVisibility(View.VISIBLE);
                }
                setStatus();
            }
        });
        // Starts clearing the selected groups and reports back through mHandler.
        mTxtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the click does nothing, matching the dimmed button that
                // setStatus shows in that state.
                if( mIsSystem || mIsPicture || mIsFile || mIsChat ) {
                    // The dialog stays up until handleMessage closes it.
                    mProgress = BaseHelper.showProgress(CacheManagmentActivity.this, null, "", false, true);
                    // Deletion and re-measuring run off the UI thread; the flags are read inside
                    // run, so their values when the thread runs are the ones used.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // System group: empties the four database-backed caches, then the
                            // offline checklist folder.
                            if( mIsSystem ) {
                                new DBProductService(CCPApplication.getInstance()).deleteAllRecord();
                                DBCacheService.getInstance(CCPApplication.getInstance()).deleteAllRecord();
                                LogbookCacheService.getInstance(CCPApplication.getInstance()).deleteAllRecord();
                                TaskCacheService.getInstance(CCPApplication.getInstance()).deleteAllRecord();
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/RetailPlus/checklistSubmit"); //离线集略清理
                                // Set straight to zero rather than re-measured, unlike the picture
                                // and file groups.
                                mLongSystemSize = 0;
                            }
                            if( mIsPicture ) {
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/download/cache_images");
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/gotye.cache");
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/RetailPlus/image");
                                // Re-measured after deletion, so anything the cleaner leaves
                                // behind in these three folders still shows in the label.
                                mLongPictureSize = FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/download/cache_images")
                                                    + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/gotye.cache")
                                                    + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/RetailPlus/image");
                                // If cache_images remains as a plain file or as a directory
                                // without execute permission, it is removed and created again as a
                                // directory.
                                File dir =new File(Environment.getExternalStorageDirectory() + "/download/cache_images");
                                if(dir.exists()){
                                    if(!dir.isDirectory()||!dir.canExecute()){
                                        dir.delete();
                                        dir.mkdirs();
                                    }
                                }
                            }
                            if( mIsFile ) {
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/syrevel/training");
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/syrevel/document");
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/syrevel/visual");
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/syrevel/course");
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/syrevel/dailylog");
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/RetailPlus/APK");
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/RetailPlus/Camera");
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/RetailPlus/Video");
                                DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/RetailPlus/SyreVel");
                                // Same nine folders that initData measures, so the label after
                                // clearing is comparable with the one shown on opening.
                                mLongFileSize = FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/syrevel/training")
                                                + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/syrevel/document")
                                                + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/syrevel/visual")
                                                + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/syrevel/course")
                                                + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/syrevel/dailylog")
                                                + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/RetailPlus/APK")
                                                + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/RetailPlus/Camera")
                                                + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/RetailPlus/Video")
                                                + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/RetailPlus/SyreVel");
                            }
                            // what 1 makes handleMessage refresh the labels and also reset every
                            // selection.
                            mHandler.sendEmptyMessage(1);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Measures all three groups on a worker thread so the screen opens without waiting for the
     * disk scans.
     */
    @Override
    public void initData() {
        new Thread(()-> {
            // System size is the report.db file in the app's private databases folder plus the
            // offline checklist folder on external storage.
            mLongSystemSize =  FileSizeUtil.getFileSize("/data/data/com.syrevel.retailplus/databases/report.db")
                    + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/RetailPlus/checklistSubmit");
            // Picture size sums the three image cache locations that the clear listener empties
            // for the picture group.
            mLongPictureSize = FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/download/cache_images")
                                + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/gotye.cache")
                                + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/RetailPlus/image");
            mLongFileSize = FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/syrevel/training")
                            + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/syrevel/document")
                            + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/syrevel/visual")
                            + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/syrevel/course")
                            + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/syrevel/dailylog")
                            + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/RetailPlus/APK")
                            + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/RetailPlus/Camera")
                            + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/RetailPlus/Video")
                            + FileSizeUtil.getFileSize(Environment.getExternalStorageDirectory() + "/RetailPlus/SyreVel");
            // what 2 only refreshes the labels and leaves the selections as they are.
            mHandler.sendEmptyMessage(2);
        }).start();
    }

    /**
     * Derives the select-all label and the clear button's look from the four flags; every toggle
     * calls it last.
     */
    private void setStatus() {
        // The label switches to cancel-all only when all four flags are set; one unset flag brings
        // back select-all.
        if( mIsFile && mIsSystem && mIsPicture && mIsChat ) {
            mTxtSelectAll.setText( getString(R.string.dailyrecord_at_cancel_all) );
        } else {
            mTxtSelectAll.setText( getString(R.string.dailyrecord_at_allselect) );
        }
        // When no flag is set, the clear button gets the dimmed background and text color, which
        // matches the listener ignoring clicks in that state.
        if( !mIsSystem && !mIsPicture && !mIsFile && !mIsChat ) {
            mTxtClear.setBackgroundResource(R.drawable.input_selt204);
            mTxtClear.setTextColor( getResources().getColor(R.color.white_percent_of_five) );
        } else {
            mTxtClear.setBackgroundResource(R.drawable.visual_project_item_send_button_select);
            mTxtClear.setTextColor( getResources().getColor(R.color.white) );
        }
    }

    /**
     * Overridden so every way of closing, including the back image and the exit check in onResume,
     * plays the slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the transition applies to this closing screen, mirroring
        // the entry animation set in onCreate.
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }
}
