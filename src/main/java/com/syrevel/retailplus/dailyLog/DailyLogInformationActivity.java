/*
 * Shows one log book's details and lets the signed-in user change its title, its picture, its
 * member list and which member is admin, and switch its pin-to-top and notify options. initData
 * copies the LogBook passed in the launch extras into a local member list. Each local edit swaps
 * mTextSave for mTextCanSave, and a visible mTextCanSave is what the back paths treat as unsaved
 * work. Saving runs on a background thread that uploads any new picture and then sends
 * updateLogBook. Save and quit replies come back through mHandler, switch replies through
 * mNowHandler, and handleMessage routes each message by the holder it was sent to.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.HobMemberModel;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookUser;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.PingYinUtil;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Handler.Callback so that both HandlerHolder fields deliver their network replies to
 * handleMessage on this activity.
 */
public class DailyLogInformationActivity extends BaseFragmentActivity implements ActivityInterface, Handler.Callback {
    /**
     * Read only when result code 10 reaches onActivityResult; its entries are appended to
     * mLogBookUsers as they are, so it must be non-null at that point.
     */
    public static List<LogBookUser> mInfoChooseData;
    mAddMemberAdapter adapter;
    /**
     * Field-by-field copies of the log book's members; grid edits change these copies and not
     * mLogBook's array, and saving sends them as HobMemberModel entries.
     */
    List<LogBookUser> mLogBookUsers;
    /**
     * Two labels share the save slot: mTextSave is shown when there is nothing to save, and
     * mTextCanSave is shown after an edit and starts the save when clicked.
     */
    TextView mTextSave;
    TextView mTextCanSave;
    /**
     * Delete mode for the member grid: while true, non-admin cells show a delete badge and a tap
     * removes the member instead of opening their details.
     */
    boolean mCanDelete;
    TextView mTxtNumber;
    /**
     * Shown before the save and quit requests; both handler paths close it when a reply arrives.
     */
    private ProgressDialog mProgress;
    private LogBook mLogBook;
    /**
     * Local path of a newly picked picture that has not been uploaded yet; null when no new
     * picture is pending.
     */
    private String mStrFilePath;
    /**
     * Sent as the file id with updateLogBook; replaced by a new GUID string when a picture is
     * picked and set to "0" when the picture is removed.
     */
    private String mStrFileId = "1";
    /**
     * Decoded once in initData and reused for every add cell (bitmap_null) and delete cell
     * (bitmap_delete) in the grid.
     */
    private Bitmap bitmap_null;
    private Bitmap bitmap_delete;
    private View mRootView;
    /**
     * Holds whichever confirmation popup was opened last, so both dismiss helpers can close it and
     * undim the root view.
     */
    private PopupWindow mPopupWindow;
    /**
     * Screen size, passed to ReminderDialog to lay out the confirmation popups.
     */
    private DisplayMetrics metrics;
    private EditText mEditName;
    private TextView mTextExit;
    private ImageView mImgPhoto;
    private ImageView mImgBack;
    private GridView mGridMember;
    /**
     * Starting states for the two switches; getIntentData runs after initData, so the "isTop"
     * extra overrides the value read from the log book.
     */
    private boolean isTop;
    private boolean isNotice;
    private DailylogSwitchView mSwitchViewUp; //置顶切换控件
    private DailylogSwitchView mSwitchViewRemind; //通知切换控件
    /**
     * Stays false when the signed-in user is not in the member list, which makes the screen
     * read-only.
     */
    private boolean mIsMyAdmin; //是否为当前管理员
    /**
     * Two separate holders with the same callback, so handleMessage can tell switch replies
     * (mNowHandler) from save and quit replies (mHandler) by message target.
     */
    private HandlerHolder mNowHandler = new HandlerHolder(this);
    private HandlerHolder mHandler = new HandlerHolder(this);
    private NewChoosePersonFragment mNewChoosePersonFragment;
    private FragmentTransaction ft;
    /**
     * True while the choose-person fragment is on screen; the back key removes the fragment
     * instead of leaving the activity.
     */
    boolean mIsHaveNewAddFragment;

    /**
     * The no-title window feature is requested before super.onCreate and setContentView, because
     * Android rejects window features once content is added. findView must run before initData,
     * which fills the views. initData must run before addAction, which reads mIsMyAdmin and
     * mLogBook. getIntentData and initSwitchStatus run last so the switches use the final isTop
     * and isNotice. Any exception is only printed, which can leave the screen partly set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.dailylog_information, null);
        setContentView(mRootView);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            findView();
            initData();
            addAction();
            getIntentData();
            initSwitchStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for every message, marking it handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if(msg.getTarget().equals(mNowHandler)){
            nowHandler(msg);
        } else {
            handler(msg);
        }
        return true;
    }

    //置顶、通知开关请求的handler消息
    private void nowHandler(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 3:
                Tool.showToast(bundle.getString("errorDesc", ""));
                break;
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                break;
            case 1:
                if (bundle.getBoolean("isSuccess")) {//更新成功
                } else {
                    Tool.showToast(bundle.getString("response", ""));
                }
                break;
        }
    }

    //保存及退出请求的handler消息
    private void handler(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 3:
                Tool.showToast(bundle.getString("errorDesc", ""));
                break;
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                break;
            case 1:
                if (bundle.getBoolean("isSuccess")) {//保存成功退出当前Activity修改本信息内容
                    setResult(1, new Intent());
                    finish();
                } else {
                    Tool.showToast(bundle.getString("response", ""));
                }
                break;
        }
    }

    /**
     * A missing extra yields false, and for isTop that replaces whatever initData read from the
     * log book.
     */
    private void getIntentData(){
        Intent data = getIntent();
        isTop = data.getBooleanExtra("isTop", false);
        isNotice = data.getBooleanExtra("isNotice", false);
    }

    @Override
    public void findView() {
        mEditName = (EditText) findViewById(R.id.dailylog_add_edit_name);
        mTextExit = (TextView) findViewById(R.id.dailylog_add_txt_exit);
        mTextSave = (TextView) findViewById(R.id.dailylog_add_txt_save);
        mTextCanSave = (TextView) findViewById(R.id.dailylog_add_txt_cansave);
        mTxtNumber = (TextView) findViewById(R.id.dailylog_add_txt_number);
        mImgPhoto = (ImageView) findViewById(R.id.dailylog_add_imgview_photo);
        mImgBack = (ImageView) findViewById(R.id.dailylog_add_imgview_back);
        mGridMember = (GridView) findViewById(R.id.dailylog_add_gridview_addmember);
        mSwitchViewUp = findViewById(R.id.mSliderBtn);
        mSwitchViewRemind = findViewById(R.id.mSliderBtn_);
    }

    /**
     * Expects the launch extras to carry a LogBook under "mlogBook". It first closes the static
     * progress dialogs held by DailyLogStoreRecordActivity and DailyLogOneMessage.
     */
    @Override
    public void initData() {
        BaseHelper.closeProgress(DailyLogStoreRecordActivity.mProgress);
        BaseHelper.closeProgress(DailyLogOneMessage.mProgress);
        Intent getData = getIntent();
        Bundle bundle = getData.getExtras();
        mLogBook = (LogBook) bundle.getSerializable("mlogBook");
        if(mLogBook != null) {
            isTop = mLogBook.isTop();
        }
        // Both save labels start hidden; only an admin gets mTextSave, and mTextCanSave stays
        // hidden until an edit is made.
        mTextSave.setVisibility(View.GONE);
        mTextCanSave.setVisibility(View.GONE);
        // Finds the signed-in user's entry by user id and takes its admin flag. The loop stops at
        // the first match, and mIsMyAdmin keeps false if there is no match.
        for(int i=0; i<mLogBook.getLogBookUser().length; i++){
            if(Control.getControl().getmUserDeatilInfo().getUserId().equals(mLogBook.getLogBookUser()[i].getUserId())){
                mIsMyAdmin = mLogBook.getLogBookUser()[i].isAdmin();
                break;
            }
        }
        if (mIsMyAdmin) {
            mTextSave.setVisibility(View.VISIBLE);
        }
        // A log book of type 0 offers no quit action; every other type shows the exit label.
        if (mLogBook.getLogBookType() == 0) {
            mTextExit.setVisibility(View.GONE);
        } else {
            mTextExit.setVisibility(View.VISIBLE);
        }
        // The title is set before addAction attaches mTextWatcher, so loading it does not mark the
        // screen as edited.
        mEditName.setText(mLogBook.getTitle());
        // The copies are made field by field, so admin changes and removals in the grid leave
        // mLogBook's member array unchanged.
        mLogBookUsers = new ArrayList<LogBookUser>();
        LogBookUser modal;
        for (int i = 0; i < mLogBook.getLogBookUser().length; i++) {
            modal = new LogBookUser();
            modal.setAdmin(mLogBook.getLogBookUser()[i].isAdmin());
            modal.setSelected(mLogBook.getLogBookUser()[i].isSelected());
            modal.setRank(mLogBook.getLogBookUser()[i].getRank());
            modal.setThumbUrl(mLogBook.getLogBookUser()[i].getThumbUrl());
            modal.setUserName(mLogBook.getLogBookUser()[i].getUserName());
            modal.setDefaultPosition(mLogBook.getLogBookUser()[i].getDefaultPosition());
            modal.setUserId(mLogBook.getLogBookUser()[i].getUserId());
            mLogBookUsers.add(modal);
        }
        // A stored picture URL is loaded with the placeholder shown while loading and on error; no
        // URL shows the placeholder directly.
        if (!TextUtils.isEmpty(mLogBook.getThumbImg()) && mLogBook.getThumbImg() != null && mLogBook.getThumbImg().length() > 0) {
            Picasso.get().load(mLogBook.getThumbImg()).placeholder(R.drawable.button_image_ph).error(R.drawable.button_image_ph).into(mImgPhoto);
        } else {
            Picasso.get().load(R.drawable.button_image_ph).into(mImgPhoto);
        }
        bitmap_null = BitmapFactory.decodeResource(getResources(), R.drawable.button_add2);
        bitmap_delete = BitmapFactory.decodeResource(getResources(), R.drawable.button_delete2_infor);
        adapter = new mAddMemberAdapter(mLogBookUsers);
        mGridMember.setAdapter(adapter);
        // A transparent selector hides the grid's press highlight.
        mGridMember.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Shows the member label followed by the count in brackets, e.g. three members give
        // "...(3)". The count comes from the log book's own array, and later edits recount from
        // the local list.
        mTxtNumber.setText(String.valueOf(
                getString(R.string.add_dailylog_member)
                        + "(" + mLogBook.getLogBookUser().length + ")"));
    }

    /**
     * 初始化切换按钮状态
     */
    private void initSwitchStatus(){
        mSwitchViewRemind.postDelayed(()->mSwitchViewRemind.initStatus(!isNotice), 5);
        mSwitchViewUp.postDelayed(()->mSwitchViewUp.initStatus(!isTop), 5);
    }

    @Override
    public void addAction() {
        mEditName.addTextChangedListener(mTextWatcher);
        // Only mTextCanSave has a save listener, so saving is possible only after an edit has made
        // it visible.
        mTextCanSave.setOnClickListener(v -> { //保存
            mProgress = BaseHelper.showProgress(this, null, "", false, false);
            // The network work runs off the UI thread. uploadPicture finishes before updateLogBook
            // is called, so the server receives the picture before the update that references
            // mStrFileId; a failed upload sends no update and shows its error (what 3). The result
            // arrives through mHandler and is handled in handler().
            new Thread(() -> {//开启线程来更新服务器
                // The member snapshot sent to the server keeps just each member's id and admin
                // flag, in list order.
                HobMemberModel[] modal = new HobMemberModel[mLogBookUsers.size()];
                for (int i = 0; i < mLogBookUsers.size(); i++) {
                    HobMemberModel member = new HobMemberModel();
                    member.setAdmin(mLogBookUsers.get(i).isAdmin());
                    member.setMemberId(mLogBookUsers.get(i).getUserId());
                    modal[i] = member;
                }
                if (!uploadPicture()) {
                    Message msg = mHandler.obtainMessage(3);
                    msg.getData().putString("errorDesc", getString(R.string.upload_image_failed));
                    mHandler.sendMessage(msg);
                    return;
                }
                // The file id sent here is a new GUID after a picture pick, "0" after the picture
                // was removed, and otherwise "1".
                Control.getControl().getHandoverBookService().updateLogBook(this, mHandler, mLogBook.getLogBookId(),
                        mStrFileId, mEditName.getText().toString(), modal);
            }).start();
        });
        // Quitting always asks for confirmation first; the request itself is sent from the popup's
        // confirm button.
        mTextExit.setOnClickListener(v -> { //退出
            initRequestWindow(true);
        });
        // Checked means unpinned: it turns the switch grey, asks the server for top = false and
        // broadcasts type 1 with the same value. The broadcast is sent when the request starts,
        // not after it succeeds, and no progress dialog is shown.
        mSwitchViewUp.setOnCheckedChangeListener(isChecked -> {
            if (isChecked) {
                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
                Control.getControl().getHandoverBookService().setTopLogBook(this, mNowHandler, mLogBook.getLogBookId(), false);
                sendSwitchChangeMsg(1, false);
            } else {
                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg);
                Control.getControl().getHandoverBookService().setTopLogBook(this, mNowHandler, mLogBook.getLogBookId(), true);
                sendSwitchChangeMsg(1, true);
            }
        });
        //用于页面初始化加载时手动赋值判断
        mSwitchViewUp.setOnInitListener(isChecked -> {
            if (!isChecked) {
                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg);
            } else {
                mSwitchViewUp.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
            }
        });
        // Mirrors the pin switch for notifications: checked means notifications off, and the
        // broadcast type is 2.
        mSwitchViewRemind.setOnCheckedChangeListener(isChecked -> {
            if (isChecked) {
                mSwitchViewRemind.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
                Control.getControl().getHandoverBookService().setNotifyLogBook(this, mNowHandler, mLogBook.getLogBookId(), false);
                sendSwitchChangeMsg(2, false);
            } else {
                mSwitchViewRemind.setBackgroundResource(R.drawable.input_selt_switch_bg);
                Control.getControl().getHandoverBookService().setNotifyLogBook(this, mNowHandler, mLogBook.getLogBookId(), true);
                sendSwitchChangeMsg(2, true);
            }
        });
        //用于页面初始化加载时手动赋值判断
        mSwitchViewRemind.setOnInitListener(isChecked -> {
            if (!isChecked) {
                mSwitchViewRemind.setBackgroundResource(R.drawable.input_selt_switch_bg);
            } else {
                mSwitchViewRemind.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
            }
        });
        // Same exit rule as the back key, except that this path does not check for an open
        // choose-person fragment.
        mImgBack.setOnClickListener(v -> {
            if (mTextCanSave.getVisibility() == View.VISIBLE) {
                initRequestWindowback();
            } else {
                finish();
            }
        });
        // An admin with a stored picture opens the viewer with count 1 (request 11), and an admin
        // without one gets the camera/gallery choice. A non-admin with a picture opens the viewer
        // with count 0, and a non-admin without one gets no response.
        mImgPhoto.setOnClickListener(v -> {//点击照片
            if (mIsMyAdmin) {//当前登录者为管理员允许更换头像
                if (mLogBook.getThumbImg() != null && mLogBook.getThumbImg().length() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(DailyLogInformationActivity.this, LookPictureActivity.class);
                    intent.putExtra("mlogBook", mLogBook);
                    intent.putExtra("comefrom", "\u4ea4\u63a5\u672c\u4fe1\u606f\u5934\u50cf");
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 11);
                } else {
                    showDialog();
                }
            } else {//允许查看
                if (mLogBook.getThumbImg() != null && mLogBook.getThumbImg().length() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(DailyLogInformationActivity.this, LookPictureActivity.class);
                    intent.putExtra("mlogBook", mLogBook);
                    intent.putExtra("comefrom", "\u4ea4\u63a5\u672c\u4fe1\u606f\u5934\u50cf");
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", 0);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 11);
                }
            }
        });
        // Only an admin can focus the title field; for others the text can be seen but not edited.
        if (mIsMyAdmin) {
            mEditName.setFocusable(true);
        } else {
            mEditName.setFocusable(false);
        }
    }

    /**
     * 发送开关状态修改广播
     * @param changeType 1为置顶，2为通知
     * @param isTrue 开关新状态
     */
    private void sendSwitchChangeMsg(int changeType, boolean isTrue){
        Intent intent = new Intent();
        intent.setAction("COM.SYREVEL.RETAILPLUS.DAILYLOG.DAILYLOGSTORERECORDACTIVITY.CHANGESWITCHSTATUSRECEIVER");
        intent.putExtra("type", changeType);
        intent.putExtra("isTrue", isTrue);
        sendBroadcast(intent);
    }

    /**
     * 退出提示窗
     */
    public void initRequestWindow(boolean isExit) {
        mRootView.setAlpha(0.5f);
        String title;
        if (mLogBook.getLogBookUser().length > 1) {
            title = getResources().getString(R.string.add_dailylog_infor_exit_sure);
        } else {
            title = getResources().getString(R.string.add_dailylog_infor_exit_delete);
        }
        List<String> listTxt = new ArrayList<>();
        listTxt.add(0, getResources().getString(R.string.quit_enterprise_ok));
        listTxt.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listClickListener = new ArrayList<>();
        listClickListener.add(0, v -> {//确认退出
            mProgress = BaseHelper.showProgress(this, null, "", false, false);
            Control.getControl().getHandoverBookService().
                    quitLogBook(this, mHandler, mLogBook.getLogBookId());
            popupWindowClearDismiss();
        });
        listClickListener.add(1, v -> {
            popupWindowClearDismiss();
        });
        mPopupWindow = new ReminderDialog(this, title, listTxt, listClickListener, metrics).initPopupView(this);
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 退出popupWindow
     */
    public void popupWindowClearDismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mRootView.setAlpha(1.0f);
        }
    }

    /**
     * 图片提交服务器
     */
    private boolean uploadPicture() {
        // If no new picture was chosen (mStrFilePath is null) or the file no longer exists (it is
        // deleted once uploaded), nothing is uploaded. False only when the upload threw or
        // returned "-1".
        if (mStrFilePath != null) {
            File file = new File(mStrFilePath);
            if (file.exists()) {
                HttpParameters httpParameters = new HttpParameters();
                httpParameters.add("FileId", mStrFileId);
                httpParameters.add("FileName", file.getName());
                httpParameters.add("FileType", FileType.HandOverBook.toString());
                // The Media value is the file extension including the dot, e.g. "photo_01.jpg"
                // gives ".jpg".
                httpParameters.add("Media", file.getName()
                        .substring(file.getName().lastIndexOf("."))
                );
                httpParameters.add("FileSource", "Android");
                httpParameters.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
                httpParameters.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());
                try {
                    String response = HttpManager.uploadFile(Common.UPLOAD_URL, httpParameters, file);
                    // A null response or "-1" counts as a failed upload. After a success the local
                    // file is deleted, so a repeated save skips the upload.
                    if (response != null && !response.equals("-1")) {
                        deleteFile4Photo(mStrFilePath);//刪除文件
                        return true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 没有点击保存直接退出提示窗
     */
    public void initRequestWindowback() {
        mRootView.setAlpha(0.5f);
        String title = getResources().getString(R.string.sure_exitedit);
        List<String> listTxt = new ArrayList<>();
        listTxt.add(0, getResources().getString(R.string.yes));
        listTxt.add(1, getResources().getString(R.string.no));
        List<View.OnClickListener> listClickListener = new ArrayList<>();
        listClickListener.add(0, v -> {//确认退出
            if (mStrFilePath != null) {
                deleteFile4Photo(mStrFilePath);//刪除临时保存的文件
            }
            finish();
        });
        listClickListener.add(1, v -> {//取消退出
            popupWindowDismiss();
        });
        mPopupWindow = new ReminderDialog(this, title, listTxt, listClickListener, metrics).initPopupView(this);
        mPopupWindow.setAnimationStyle(R.style.mystyle);
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(() -> mRootView.setAlpha(1.0f));
    }

    /**
     * Does the same as popupWindowClearDismiss; the cancel button of the unsaved-changes popup
     * uses this one.
     */
    public void popupWindowDismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mRootView.setAlpha(1.0f);
        }
    }

    /**
     * 选择拍照或相册
     */
    private void showDialog() {
        SelectDialog.with(this).show(position -> {
            if (position == 0) {
                PhotoSelectorUtils.camera(this);
            } else if (position == 1) {
                PhotoSelectorUtils.photo(this);
            } else {
                ToastUtil.showShortToast(this, getString(R.string.picture_not_exist));
            }
        });
    }

    //结果码为1，更换头像图片
    //10添加员工成功
    //11上个页面处理要更换或删除图片时候跳转此处
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // With several media items, only the last one counts. Its compressed path wins
                // over its cropped path, which wins over its original path.
                if(requestCode == 909 || requestCode == 188){//拍照或相册选择返回
                    List<LocalMedia> selectMediaList = PictureSelector.obtainMultipleResult(data);
                    String imgPath = null;
                    for (LocalMedia media : selectMediaList) {
                        if (media.isCompressed()) {
                            imgPath = media.getCompressPath();
                        } else {
                            if (media.isCut()) {
                                imgPath = media.getCutPath();
                            } else {
                                imgPath = media.getPath();
                            }
                        }
                    }
                    if(imgPath != null){
                        // A new picture gets a fresh GUID file id, is previewed from the local
                        // file and marks the screen as edited. The log book's thumbnail becomes
                        // the local path, so a later tap on the photo opens the viewer with that
                        // file.
                        mStrFilePath = imgPath;
                        mStrFileId = new GuidCreatorUtil().toString();
                        File fileCapture = new File(imgPath);
                        Picasso.get().load(fileCapture).into(mImgPhoto);
                        mTextSave.setVisibility(View.GONE);
                        mTextCanSave.setVisibility(View.VISIBLE);
                        mLogBook.setThumbImg(mStrFilePath);
                    } else {
                        ToastUtil.showShortToast(this, getString(R.string.picture_not_exist));
                    }
                }
                break;
            case 1://更换头像图片
                // Same handling as a picker result, but the path comes from the "DailyLogFilePath"
                // extra, so data must be non-null here.
                mStrFilePath = data.getStringExtra("DailyLogFilePath");
                mStrFileId = new GuidCreatorUtil().toString();
                File fileCapture = new File(mStrFilePath);
                Picasso.get().load(fileCapture).into(mImgPhoto);
                mTextSave.setVisibility(View.GONE);
                mTextCanSave.setVisibility(View.VISIBLE);
                mLogBook.setThumbImg(mStrFilePath);
                break;
            case 10:
                // Appends the static selection as it stands and recomputes the pinyin key of every
                // member, not just the new ones.
                mLogBookUsers.addAll(mInfoChooseData);
                mTxtNumber.setText(String.valueOf(
                        getString(R.string.add_dailylog_member)
                                + "(" + (mLogBookUsers.size()) + ")"));
                for (int i = 0; i < mLogBookUsers.size(); i++) {
                    mLogBookUsers.get(i).setFirstPing(PingYinUtil.getPingYin(mLogBookUsers.get(i).getUserName()));
                }
                //加入新数据后刷新
                adapter.setData(mLogBookUsers);
                // Leaving delete mode on add keeps the new cells from showing delete badges.
                mCanDelete = false;
                adapter.notifyDataSetChanged();
                mTextSave.setVisibility(View.GONE);
                mTextCanSave.setVisibility(View.VISIBLE);
                break;
            // Removing the picture deletes any pending local file, clears the path and sets the
            // file id to "0", so the next save sends that id.
            case 11://删除交接本信息头像
                mTextSave.setVisibility(View.GONE);
                mTextCanSave.setVisibility(View.VISIBLE);
                mImgPhoto.setImageResource(R.drawable.button_image_ph);
                mLogBook.setThumbImg(null);
                if (mStrFilePath != null) {
                    deleteFile4Photo(mStrFilePath);
                }
                mStrFilePath = null;
                mStrFileId = "0";
                break;
        }
    }

    /**
     * Intercepts only the BACK key-down and always consumes it; every other key goes to the
     * default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(mIsHaveNewAddFragment){
                // Closing the choose-person fragment takes priority over leaving, and
                // commitAllowingStateLoss lets the removal commit even after state has been saved.
                ft = getFragmentManager().beginTransaction();
                ft.remove(getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment));
                ft.commitAllowingStateLoss();
                mIsHaveNewAddFragment = false;
            }else{
                if (mTextCanSave.getVisibility() == View.VISIBLE) {//没有点击save 直接退出需要先显示提示窗
                    initRequestWindowback();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 删除照片
     */
    private void deleteFile4Photo(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{mStrFilePath});
        }
    }

    /**
     * 编辑昵称输入时
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int posstion = mEditName.getSelectionEnd();
            String strText = mEditName.getText().toString().replace(" ", "");
            // Save is offered only when the cursor is past position 0 and the text has at least
            // one non-space character. For example, "  " becomes "" and hides mTextCanSave. Any
            // non-blank change counts as an edit, even if the text matches the original title.
            if (posstion == 0 || strText == null || strText.length() <= 0) {
                mTextSave.setVisibility(View.VISIBLE);
                mTextCanSave.setVisibility(View.GONE);
            } else {
                mTextSave.setVisibility(View.GONE);
                mTextCanSave.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * 奖名字图片加入到视图布局中
     */
    class mAddMemberAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private List<LogBookUser> mlogBookUser;
        /**
         * Stays 0 for a non-admin, so such a grid shows only member cells.
         */
        private int extraSlotCount = 0;

        mAddMemberAdapter(List<LogBookUser> logBookUsers) {
            this.mlogBookUser = logBookUsers;
        }

        /**
         * An admin with at least two members gets both the add and delete cells, e.g. 3 members
         * give 5 cells. With one member only the add cell is added, giving 2 cells. The count is
         * recomputed on every call, so it follows removals.
         */
        @Override
        public int getCount() {
            if (mIsMyAdmin) {
                if (mlogBookUser.size() >= 2) {
                    extraSlotCount = 2;
                } else {
                    extraSlotCount = 1;
                }
            }
            return mlogBookUser.size() + extraSlotCount;
        }

        @Override
        public Object getItem(int position) {
            return mlogBookUser.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Replaces the list reference; both callers pass mLogBookUsers, which is already the list
         * in use.
         */
        public void setData(List<LogBookUser> logBookUsers) {
            this.mlogBookUser = logBookUsers;
        }

        /**
         * The cell kind is chosen by comparing position with the current list size. All listeners
         * are set again on every call, so a recycled view never acts on the position it showed
         * before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            View view = convertView;
            if (convertView == null) {
                holder = new Holder();
                view = mLayoutInflater.inflate(R.layout.dailylog_add_addmember_item, null);
                holder.imgMember = view.findViewById(R.id.dailylog_add_addmember_item_img_photo);
                holder.img_lock = view.findViewById(R.id.img_lock);
                holder.imgDelete = view.findViewById(R.id.img_delete);
                holder.txtMask = view.findViewById(R.id.mask);
                holder.txtName = view.findViewById(R.id.dailylog_add_addmember_item_txt_name);
                // Captures the layout's name colour while the view is new, so the default rank
                // branch can restore it after a recycled cell was recoloured.
                holder.defaultNameColors = holder.txtName.getTextColors();
                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // A recycled cell may hold the long press of the member it showed before; only a
            // non-admin member's cell sets it again below.
            holder.imgMember.setOnLongClickListener(null);
            // Only an admin's grid reaches this and the next branch, because getCount adds these
            // positions only for admins.
            if (mlogBookUser.size() == position) {//添加
                holder.imgMember.setImageBitmap(bitmap_null);
                holder.imgDelete.setVisibility(View.GONE);
                holder.img_lock.setVisibility(View.GONE);
                holder.txtName.setText("");
            } else if (mlogBookUser.size() + 1 == position) {//删除
                holder.imgMember.setImageBitmap(bitmap_delete);
                holder.imgDelete.setVisibility(View.GONE);
                holder.img_lock.setVisibility(View.GONE);
                holder.txtName.setText("");
            } else {//其它
                // Only an admin viewer can long-press a non-admin member to make them admin.
                if (mIsMyAdmin) {//当前登录者是否为管理员
                    if (!mlogBookUser.get(position).isAdmin()) {//状态为设置管理员
                        Holder finalHolder = holder;
                        holder.imgMember.setOnLongClickListener(v -> {
                            finalHolder.txtMask.setVisibility(View.VISIBLE);
                            LinearLayout layout = new LinearLayout(DailyLogInformationActivity.this);
                            TextView textView = new TextView(DailyLogInformationActivity.this);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.WRAP_CONTENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT);
                            textView.setLayoutParams(lp);
                            textView.setBackgroundResource(R.drawable.textcopy);
                            textView.setText(getString(R.string.add_dailylog_add_setadmi));
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextColor(Color.WHITE);
                            layout.addView(textView);
                            // The popup is 80 by 50 dp, converted to pixels.
                            PopupWindow pop = new PopupWindow(
                                    layout,
                                    PxAndDip.dipTopx(
                                            getApplicationContext(), 80),
                                    PxAndDip.dipTopx(
                                            getApplicationContext(), 50));
                            pop.setFocusable(true);
                            pop.setOutsideTouchable(true);
                            pop.setBackgroundDrawable(new BitmapDrawable());
                            pop.setOnDismissListener(() -> {
                                finalHolder.txtMask.setVisibility(View.GONE);
                            });
                            textView.setOnClickListener(arg0 -> {
                                // Clears every admin flag before setting this member's, so the
                                // list keeps exactly one admin. The signed-in user's own entry can
                                // lose its flag here while mIsMyAdmin stays true.
                                for (int i = 0; i < mlogBookUser.size(); i++) {
                                    if (mlogBookUser.get(i).isAdmin()) {
                                        mlogBookUser.get(i).setAdmin(false);
                                    }
                                }
                                mlogBookUser.get(position).setAdmin(true);
                                notifyDataSetChanged();
                                mTextSave.setVisibility(View.GONE);
                                mTextCanSave.setVisibility(View.VISIBLE);
                                pop.dismiss();
                            });
                            // 将弹窗显示在头像之上
                            // 注意：坐标以屏幕左上角为原点，往右为x轴，往下为y轴
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            pop.showAtLocation(v, Gravity.NO_GRAVITY,
                                    location[0],
                                    (location[1] - pop.getHeight()));
                            return true;
                        });
                    }
                }
                // An admin cell always shows the lock and never the delete badge; other cells show
                // the badge only in delete mode.
                if (mlogBookUser.get(position).isAdmin()) {
                    holder.imgDelete.setVisibility(View.GONE);
                    holder.img_lock.setVisibility(View.VISIBLE);
                } else {
                    holder.img_lock.setVisibility(View.GONE);
                    if (mCanDelete) {
                        holder.imgDelete.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgDelete.setVisibility(View.GONE);
                    }
                }
                holder.imgMember.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A member without a thumbnail URL gets the default head image.
                if (!TextUtils.isEmpty(mlogBookUser.get(position).getThumbUrl())) {
                    Picasso.get().load(mlogBookUser.get(position).getThumbUrl()).into(holder.imgMember);
                } else {
                    Picasso.get().load(R.drawable.image_head_dlb8).into(holder.imgMember);
                }
                // Ranks 1–4 each get their own name colour. Any other rank restores the name's
                // layout colour.
                switch (mlogBookUser.get(position).getRank()) {
                    case 1:
                        holder.txtName.setTextColor(getResources().getColor(R.color.purple));
                        break;
                    case 2:
                        holder.txtName.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    case 3:
                        holder.txtName.setTextColor(getResources().getColor(R.color.blue));
                        break;
                    case 4:
                        holder.txtName.setTextColor(getResources().getColor(R.color.green));
                        break;
                    default:
                        holder.txtName.setTextColor(holder.defaultNameColors);
                        break;
                }
                holder.txtName.setText(mlogBookUser.get(position).getUserName());
            }
            holder.imgMember.setOnClickListener(v -> {
                // The add cell opens the choose-person fragment with the current members' ids
                // passed in. The flag is set before the commit so the back key can remove the
                // fragment.
                if (mlogBookUser.size() == position) {
                    //选择联系人添加
                    String[] selectuser = new String[mlogBookUser.size()];
                    for (int i = 0; i < mlogBookUser.size(); i++) {
                        selectuser[i] = mlogBookUser.get(i).getUserId();
                    }
                    ft = getFragmentManager().beginTransaction();
                    mIsHaveNewAddFragment = true;
                    mNewChoosePersonFragment = new NewChoosePersonFragment(CheckModelType.SituationType_AddHandoverUser,false, true, selectuser, new CallBackChooseed() {
                        @Override
                        public void choosedmember(UserDetailInfo[] member) {
                            mIsHaveNewAddFragment = false;
                            if (member != null && member.length > 0) {
                                for (UserDetailInfo info : member){
                                    LogBookUser logBookUser = new LogBookUser();
                                    logBookUser.setUserId(info.getUserId());
                                    logBookUser.setUserName(info.getFirstName());
                                    logBookUser.setRank(info.getRank());
                                    logBookUser.setThumbUrl(info.getPortrait());
                                    // New members are appended with their id, first name, rank and
                                    // portrait; their admin flag keeps the LogBookUser default.
                                    mLogBookUsers.add(logBookUser);
                                }
                                mTxtNumber.setText(String.valueOf(
                                        getString(R.string.add_dailylog_member)
                                                + "(" + (mLogBookUsers.size()) + ")"));
                                for (int i = 0; i < mLogBookUsers.size(); i++) {
                                    mLogBookUsers.get(i).setFirstPing(PingYinUtil.getPingYin(mLogBookUsers.get(i).getUserName()));
                                }
                                //加入新数据后刷新
                                adapter.setData(mLogBookUsers);
                                mCanDelete = false;
                                adapter.notifyDataSetChanged();
                                mTextSave.setVisibility(View.GONE);
                                mTextCanSave.setVisibility(View.VISIBLE);
                            }
                        }
                        @Override
                        public void cancelback() {
                            mIsHaveNewAddFragment = false;
                        }
                    });
                    ft.add(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);
                    ft.commitAllowingStateLoss();
                } else if (mlogBookUser.size() + 1 == position) {
                    //删除
                    mCanDelete = !mCanDelete;
                    adapter.notifyDataSetChanged();
                } else {
                    if (mCanDelete) {//删除员工
                        if (mlogBookUser.get(position).isAdmin()) {//为管理员不允许删除

                        } else {
                            // Tapping a non-admin in delete mode removes them locally only; the
                            // server learns of it on the next save. Taps on admins are ignored.
                            mlogBookUser.remove(mlogBookUser.get(position));//本地删除，保存刷新
                            mTextSave.setVisibility(View.GONE);
                            mTextCanSave.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            mTxtNumber.setText(String.valueOf(
                                    getString(R.string.add_dailylog_member)
                                            + "(" + (mlogBookUser.size()) + ")"));
                            // Once a single member is left, delete mode is turned off. For
                            // example, with an admin and one other, removing the other leaves 1
                            // member, and getCount then drops the delete cell as well.
                            if (mlogBookUser.size() == 1) {//如果只有管理自己就没有删除的空间了
                                mCanDelete = false;
                            }
                        }
                    } else {//查看员工
                        if (!mCanDelete) {
                            // Outside delete mode, a tap opens the member's detail screen by user
                            // id.
                            Intent intent = new Intent(DailyLogInformationActivity.this, UserDetailInfoActivity.class);
                            intent.putExtra("userId", mlogBookUser.get(position).getUserId());
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
                        }
                    }
                }
            });
            // Applies the same local removal as tapping the avatar in delete mode, marks the
            // screen as edited and updates the count.
            holder.imgDelete.setOnClickListener(v -> {
                if (mCanDelete) {//删除员工
                    if (mlogBookUser.get(position).isAdmin()) {//为管理员不允许删除

                    } else {
                        mlogBookUser.remove(mlogBookUser.get(position));//本地删除，保存刷新
                        mTextSave.setVisibility(View.GONE);
                        mTextCanSave.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        mTxtNumber.setText(String.valueOf(
                                getString(R.string.add_dailylog_member)
                                        + "(" + (mlogBookUser.size()) + ")"));
                    }
                }
            });
            return view;
        }

        /**
         * Caches the cell's views and its default name colours, so recycled cells skip
         * findViewById.
         */
        class Holder {
            private ImageView imgDelete;
            private ImageView imgMember;
            private ImageView img_lock;
            private TextView txtName;
            private ColorStateList defaultNameColors;
            private TextView txtMask;
        }
    }


}
