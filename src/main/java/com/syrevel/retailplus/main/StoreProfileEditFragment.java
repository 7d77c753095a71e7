/*
 * Lets the user edit one store's profile and submit it to the store service. The StoreDetailInfo
 * comes from the constructor or the fragment arguments, and initData copies it into form fields
 * that live inside the single content view of an XListView. Watchers set mIsEdited on any change
 * to the name, the other fields or the picture. saveData copies the views back into
 * storeDetailInfo, uploads a newly picked photo first when needed, and sends updateStore with
 * mUpdateStoreHandler. mStrLocalFileName and mStrUploadUrl are shared between onActivityResult and
 * saveData. findView must run before initData and addAction, because both use the views it looks
 * up.
 */
package com.syrevel.retailplus.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbWheelView;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrevel.adpters.UserlProfileAdapter;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Coordinate;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.activity.SetStorePositionActivity;
import com.syrevel.util.AbWheelUtil;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageURLUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.CornerImageview;
import com.syrevel.widget.CustomerDialog;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * onCreateView calls the ActivityInterface methods findView, initData and addAction in that order.
 * The Handler.Callback side is used only by handlerHolder.
 */
public class StoreProfileEditFragment extends Fragment implements ActivityInterface, Handler.Callback {
    private View mRootView;
    private View mStoreEditView;
    private XListView mXlv;
    private TextView mTvBrandName;
    private ImageView mIvCommit;
    private TextView mTvName;
    private CornerImageview mTakePhoto;
    /**
     * The holder gets this fragment as its callback, and handleMessage below consumes every
     * message without acting on it.
     */
    private HandlerHolder handlerHolder = new HandlerHolder(this);
    private EditText mEdtTxtName;
    private EditText mEdtTxtAddress;
    private EditText mEdtTxtPostCode;
    private EditText mEdtTxtPhone;
    private EditText mEdtTxtFax;
    private EditText mEdtTxtEmail;
    private TextView mTxtBusinessHour;
    private EditText mEdtTxtArea;
    private TextView mTvPosition;
    private ImageView mIvPosition;
    /**
     * Rebuilt on each tap of the photo view by initTakePhotoWindow, and closed by
     * popupWindowTakePhotosDismiss.
     */
    private PopupWindow popupWindowTakePhotos;
    /**
     * Filled in initData from the default display and handed to ReminderDialog.
     */
    private DisplayMetrics metrics;
    /**
     * Path of the last picture picked in onActivityResult; it stays null until a picture is
     * picked, and saveData then resends the store's own thumb.
     */
    private String mStrLocalFileName;
    /**
     * URL returned by the last successful upload of mStrLocalFileName. A new pick sets it back to
     * null so the next save uploads again.
     */
    private String mStrUploadUrl;
    /**
     * Shared by saveData and the clear-GPS action; both handlers and the upload failure paths
     * close it.
     */
    private ProgressDialog mProgress;
    private StoreDetailInfo storeDetailInfo;
    /**
     * The business-hour dialog currently shown; the delete and submit buttons set up in
     * initWheelDate dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Only ever set from false to true, by the watchers and a picture pick; nothing in this class
     * resets it.
     */
    private boolean mIsEdited;

    /**
     * When the framework recreates the fragment it uses this constructor; onCreateView then takes
     * storeDetailInfo back from the arguments.
     */
    public StoreProfileEditFragment() {
    }

    /**
     * The object is also stored in the arguments, so a recreated instance made by the no-argument
     * constructor can read it back in onCreateView.
     */
    public StoreProfileEditFragment(StoreDetailInfo storeDetailInfo) {
        this.storeDetailInfo = storeDetailInfo;
        Bundle arguments = new Bundle();
        arguments.putSerializable("storeDetailInfo", storeDetailInfo);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is null only when the no-argument constructor was used.
        if (storeDetailInfo == null) {
            storeDetailInfo = (StoreDetailInfo) getArguments().getSerializable("storeDetailInfo");
        }
        mRootView = inflater.inflate(R.layout.store_profile_edit_edit, container, false);
        // Inflated without a parent because it becomes the list's content through
        // UserlProfileAdapter in initData; every form field is looked up from this view, not from
        // mRootView.
        mStoreEditView = inflater.inflate(R.layout.store_profile_edit_edit_item, null);
        findView();
        initData();
        addAction();
        // The instance is kept across configuration changes, so storeDetailInfo keeps the edits
        // made to it; after a process restore it comes back from the arguments.
        setRetainInstance(true);
        return mRootView;
    }

    @Override
    public void findView() {
        mXlv = (XListView) mRootView.findViewById(R.id.store_profile_edit_edit_xlv);
        mTvBrandName = (TextView) mRootView.findViewById(R.id.store_profile_edit_tv_brand_name);
        mIvCommit = (ImageView) mRootView.findViewById(R.id.store_profile_edit_iv_commit);
        mTvName = (TextView) mRootView.findViewById(R.id.store_profile_edit_tv_name);

        // The list serves only as a scrolling container for the form, so it has no dividers and no
        // pull-to-refresh.
        mXlv.setDivider(null);
        mXlv.setDividerHeight(0);
        mXlv.setPullRefreshEnable(false);
        mTakePhoto = (CornerImageview) mStoreEditView.findViewById(R.id.store_profile_edit_take_photo);
        mEdtTxtName = (EditText) mStoreEditView.findViewById(R.id.et_store_profile_edit_name);
        mEdtTxtAddress = (EditText) mStoreEditView.findViewById(R.id.et_store_profile_edit_address);
        mEdtTxtPostCode = (EditText) mStoreEditView.findViewById(R.id.et_store_profile_edit_post_code);
        mEdtTxtPhone = (EditText) mStoreEditView.findViewById(R.id.et_store_profile_edit_phone);
        mEdtTxtFax = (EditText) mStoreEditView.findViewById(R.id.et_store_profile_edit_fax);
        mEdtTxtEmail = (EditText) mStoreEditView.findViewById(R.id.et_store_profile_edit_email);
        mTxtBusinessHour = (TextView) mStoreEditView.findViewById(R.id.et_store_profile_edit_business_hour);
        mEdtTxtArea = (EditText) mStoreEditView.findViewById(R.id.et_store_profile_edit_area);
        mTvPosition = (TextView) mStoreEditView.findViewById(R.id.store_profile_edit_edit_item_tv_sp);
        mIvPosition = (ImageView) mStoreEditView.findViewById(R.id.store_profile_edit_edit_item_iv_arrow);
    }

    @Override
    public void initData() {
        UserlProfileAdapter userlProfileAdapter = new UserlProfileAdapter(mStoreEditView);
        mXlv.setAdapter(userlProfileAdapter);
        metrics = new DisplayMetrics();
        // The metrics are read once here and reused for every photo popup.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (storeDetailInfo != null) {
            mTvName.setText(storeDetailInfo.getStoreName());
            mTvBrandName.setText(storeDetailInfo.getBrandName());
            // The thumb URL is rewritten by dropping its last six characters and appending "_2"
            // plus its last four; for example "abcd_1.png" becomes "abcd" + "_2" + ".png" =
            // "abcd_2.png". The length check keeps the first substring's end index above zero.
            if (storeDetailInfo.getStoreThumb() != null && !"".equals(storeDetailInfo.getStoreThumb())
                    && storeDetailInfo.getStoreThumb().length() > 6) {
                String thumb = storeDetailInfo.getStoreThumb().substring(0, storeDetailInfo.getStoreThumb().length() - 6) +
                        "_2" + storeDetailInfo.getStoreThumb().substring(storeDetailInfo.getStoreThumb().length() - 4, storeDetailInfo.getStoreThumb().length());
                ImageURLUtil.loadImageNoCache(thumb, mTakePhoto);
            }
            // Setting text here fires no watcher yet, because addAction attaches the watchers only
            // after initData, so loading the store does not mark the form edited.
            mEdtTxtName.setText(storeDetailInfo.getStoreName());
            mEdtTxtAddress.setText(storeDetailInfo.getStoreAddress());
            mEdtTxtPostCode.setText(storeDetailInfo.getPostCode());
            mEdtTxtPhone.setText(storeDetailInfo.getPhone());
            mEdtTxtFax.setText(storeDetailInfo.getFax());
            mEdtTxtEmail.setText(storeDetailInfo.getEmail());
            mTvPosition.setText(storeDetailInfo.getGPSAddress());
            String startTime = storeDetailInfo.getStartTime();
            String endTime = storeDetailInfo.getEndTime();
            // Hours are shown as "start~end" only when both parts are present; saveData and
            // initWheelDate later split this text on "~".
            if (startTime != null && !startTime.equals("") && endTime != null && !endTime.equals("")) {
                mTxtBusinessHour.setText(storeDetailInfo.getStartTime() + "~" + storeDetailInfo.getEndTime());
            } else {
                mTxtBusinessHour.setText("");
            }
            mEdtTxtArea.setText(storeDetailInfo.getAreaSquare());
        }
    }


    @Override
    public void addAction() {

        /*****************************************************监听与自己无关的一些变化******************************************************/
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        mEdtTxtAddress.addTextChangedListener(myTextWatcher);
        mEdtTxtPostCode.addTextChangedListener(myTextWatcher);
        mEdtTxtPhone.addTextChangedListener(myTextWatcher);
        mEdtTxtFax.addTextChangedListener(myTextWatcher);
        mEdtTxtEmail.addTextChangedListener(myTextWatcher);
        // This is a TextView, but the wheel dialog's submit button sets its text, so picking hours
        // also marks the form edited.
        mTxtBusinessHour.addTextChangedListener(myTextWatcher);
        mEdtTxtArea.addTextChangedListener(myTextWatcher);

        /*****************************************************监听拍照以及从相册中选择******************************************************/
        mTakePhoto.setOnClickListener(mView -> {
            // The popup is built again on each tap and dims the root view; its dismiss listener
            // restores full opacity.
            initTakePhotoWindow();
            popupWindowTakePhotos.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        });
        /*****************************************************监听名称变化******************************************************/
        mEdtTxtName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Keeps the header title in step with the name as it is typed, and counts as an
                // edit.
                mTvName.setText(cs.toString());
                if(!mIsEdited) {
                    mIsEdited = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        /*****************************************************监听营业时间******************************************************/
        mTxtBusinessHour.setOnClickListener(mView -> {
            View view = getActivity().getLayoutInflater().inflate(R.layout.business_hour_show, null);
            // The dialog is kept in alertDialog so that the buttons wired in initWheelDate can
            // dismiss it; initWheelDate runs only after show.
            alertDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
            alertDialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = 400; // 新位置Y坐标
            alertDialog.show();
            initWheelDate(view,mTxtBusinessHour);
        });

        mIvCommit.setOnClickListener(mView -> saveData());

        // The position text and its arrow open the same set-or-clear menu.
        PositionListener mListener = new PositionListener();
        mTvPosition.setOnClickListener(mListener);
        mIvPosition.setOnClickListener(mListener);

    }

    /**
     * Shows a blocking progress dialog, then copies every form value into storeDetailInfo before
     * choosing how to send it. The progress is closed by mUpdateStoreHandler when the update
     * answers, or on the upload thread when the upload fails.
     */
    public void saveData() {
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
        String brandName = mTvBrandName.getText().toString();
        String strName = mEdtTxtName.getText().toString();
        String strAddress = mEdtTxtAddress.getText().toString();
        String strPostCode = mEdtTxtPostCode.getText().toString();
        String strPhone = mEdtTxtPhone.getText().toString();
        String strFax = mEdtTxtFax.getText().toString();
        String strEmail = mEdtTxtEmail.getText().toString();
        String strBusinessHour = mTxtBusinessHour.getText().toString();
        String startTime = "";
        String endTime = "";
        // For "08:00~18:00" the start is "08:00" and the end is "18:00"; empty text sends empty
        // start and end times.
        if (!TextUtils.isEmpty(strBusinessHour)) {
            startTime = strBusinessHour.split("~")[0].trim();
            endTime = strBusinessHour.split("~")[1].trim();
        }
        String strArea = mEdtTxtArea.getText().toString();
        storeDetailInfo.setStoreId(storeDetailInfo.getStoreId());
        storeDetailInfo.setBrandName(brandName);
        storeDetailInfo.setStoreName(strName);
        storeDetailInfo.setStoreAddress(strAddress);
        storeDetailInfo.setPostCode(strPostCode);
        storeDetailInfo.setPhone(strPhone);
        storeDetailInfo.setFax(strFax);
        storeDetailInfo.setEmail(strEmail);
        storeDetailInfo.setAreaSquare(strArea);
        storeDetailInfo.setStartTime(startTime);
        storeDetailInfo.setEndTime(endTime);
        // There are three cases. With no picture picked, the store's own thumb is sent back.
        // With a picture already uploaded, the cached URL is reused without uploading again.
        // Otherwise the file is uploaded first and the store is updated afterwards.
        if (mStrLocalFileName != null) {
            if (mStrUploadUrl != null) {
                storeDetailInfo.setStoreThumb(mStrUploadUrl);
                Control.getControl().getStoreService().updateStore(getActivity(), mUpdateStoreHandler, storeDetailInfo);
            } else {
                final File file = new File(mStrLocalFileName);
                // The upload and the update both go ahead only when the picked file is still on
                // disk.
                if (file.exists()) {
                    final HttpParameters httpParameters = new HttpParameters();
                    // Each upload attempt gets a fresh id from the GuidCreatorUtil instance's
                    // toString.
                    GuidCreatorUtil creator = new GuidCreatorUtil();
                    String fileId = creator.toString();
                    httpParameters.add("FileId", fileId);
                    httpParameters.add("FileName", file.getName());
                    httpParameters.add("FileType", FileType.StoreImage.toString());
                    // Media is the extension including its dot; "IMG_01.jpg" gives ".jpg".
                    httpParameters.add("Media", file.getName().substring(file.getName().lastIndexOf(".")));
                    httpParameters.add("FileSource", "Android");
                    httpParameters.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
                    httpParameters.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());

                    // The upload is a blocking network call, so it runs on a new thread. A result
                    // of "-1" is treated as failure and only closes the progress. Otherwise the
                    // URL is cached in mStrUploadUrl, so a later save after a failed update reuses
                    // it without uploading again.
                    new Thread(() -> {
                        try {
                            String strUploadResult = HttpManager.uploadFile(Common.UPLOAD_URL,
                                    httpParameters, file);
                            if (!strUploadResult.equals("-1")) {
                                mStrUploadUrl = strUploadResult;
                                storeDetailInfo.setStoreThumb(mStrUploadUrl);
                                Control.getControl().getStoreService().updateStore(getActivity(),
                                        mUpdateStoreHandler, storeDetailInfo);
                            } else {
                                BaseHelper.closeProgress(mProgress);
                            }
                        } catch (IOException e) {
                            BaseHelper.closeProgress(mProgress);
                            e.printStackTrace();
                        }
                    }).start();
                }

            }
        } else {
            Control.getControl().getStoreService().updateStore(getActivity(), mUpdateStoreHandler, storeDetailInfo);
        }
    }

    /**
     * Parses the current "HH:mm~HH:mm" text into the wheels' starting values; for "09:30~21:00"
     * that gives 9, 30, 21 and 0. Empty text leaves all four at 0.
     */
    public void initWheelDate(View view, TextView editText) {
        final TextView delete = (TextView) view.findViewById(R.id.birthday_show_delete);
        final TextView submit = (TextView) view.findViewById(R.id.birthday_show_submit);
        String businessHour = mTxtBusinessHour.getText().toString();
        int starthour = 0;
        int startminute = 0;
        int endhour = 0;
        int endminute = 0;
        if (!TextUtils.isEmpty(businessHour)) {
            String startTime = businessHour.split("~")[0].trim();
            String endTime = businessHour.split("~")[1].trim();
            String starthourTime = startTime.split(":")[0];
            String startminuteTime = startTime.split(":")[1];
            starthour = Integer.parseInt(starthourTime);
            startminute = Integer.parseInt(startminuteTime);
            String endhourTime = endTime.split(":")[0];
            String endminuteTime = endTime.split(":")[1];
            endhour = Integer.parseInt(endhourTime);
            endminute = Integer.parseInt(endminuteTime);
        }

        // Wheels 1 and 2 hold the start hour and minute, wheel 3 the connector between them, and
        // wheels 4 and 5 the end hour and minute, as the submit button below reads them.
        final AbWheelView mWheelView1 = (AbWheelView) view.findViewById(R.id.wheelView1);
        final AbWheelView mWheelView2 = (AbWheelView) view.findViewById(R.id.wheelView2);
        final AbWheelView mWheelView3 = (AbWheelView) view.findViewById(R.id.wheelView3);
        final AbWheelView mWheelView4 = (AbWheelView) view.findViewById(R.id.wheelView4);
        final AbWheelView mWheelView5 = (AbWheelView) view.findViewById(R.id.wheelView5);
        mWheelView1.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelView2.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelView3.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelView4.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // The next call casts the host activity to StoreProfileEditActivity, so this dialog works
        // only when the fragment is hosted by that activity.
        mWheelView5.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        //初始化时间控件
        AbWheelUtil.initWheelBusinessHourPicker((StoreProfileEditActivity) getActivity(), mWheelView1, mWheelView2,
                mWheelView3, mWheelView4, mWheelView5, starthour, startminute, endhour, endminute, true);
        /*底部删除按钮*/
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog and leaves the shown hours unchanged.
                alertDialog.dismiss();
            }
        });
        /*底部提交按钮*/
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the selected item of each wheel through its adapter. Start and end are
                // each joined as "hour:minute" and passed through AbStrUtil.dateTimeFormat, with
                // wheel 3's item placed between them.
                alertDialog.dismiss();
                int startHourPos = mWheelView1.getCurrentItem();
                String strStartHour = mWheelView1.getAdapter().getItem(startHourPos);

                int startMinnutePos = mWheelView2.getCurrentItem();
                String strStartMinute = mWheelView2.getAdapter().getItem(startMinnutePos);
                String strStartTime = strStartHour + ":" + strStartMinute;
                strStartTime = AbStrUtil.dateTimeFormat(strStartTime);

                int connectorPos = mWheelView3.getCurrentItem();
                String strCconnector = mWheelView3.getAdapter().getItem(connectorPos);
                int endHourPos = mWheelView4.getCurrentItem();
                String strEndHour = mWheelView4.getAdapter().getItem(endHourPos);

                int endMinnutePos = mWheelView5.getCurrentItem();
                String strEndMinute = mWheelView5.getAdapter().getItem(endMinnutePos);
                String strEndTime = strEndHour + ":" + strEndMinute;
                strEndTime = AbStrUtil.dateTimeFormat(strEndTime);

                // The result must keep a "~" between start and end, because saveData and
                // initWheelDate split on it.
                mTxtBusinessHour.setText(strStartTime + strCconnector + strEndTime);
            }
        });
    }

    private void initTakePhotoWindow() {
        // The root view is dimmed to half opacity while the popup is open.
        mRootView.setAlpha(Float.parseFloat("0.5"));
        String content = getResources().getString(R.string.take_photo_dialog_message);
        List<String> listTitle = new ArrayList<>();
        // Titles and listeners are paired by index 0 to 2: camera, photo library and cancel.
        listTitle.add(0, getResources().getString(R.string.take_photo_dialog_camera));
        listTitle.add(1, getResources().getString(R.string.take_photo_dialog_photo_library));
        listTitle.add(2, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listener = new ArrayList<>();
        listener.add(0,view -> {
            // Passing the fragment routes the picker's result back to this fragment's
            // onActivityResult.
            PhotoSelectorUtils.camera(StoreProfileEditFragment.this);
            popupWindowTakePhotosDismiss();
        });
        listener.add(1,view -> {
            PhotoSelectorUtils.photo(StoreProfileEditFragment.this);
            popupWindowTakePhotosDismiss();
        });
        listener.add(2,view -> {
            popupWindowTakePhotosDismiss();
        });
        ReminderDialog reminderDialog = new ReminderDialog(getActivity(), content, listTitle, listener, metrics);
        popupWindowTakePhotos = reminderDialog.initPopupView(getActivity());
        popupWindowTakePhotos.setOnDismissListener(() -> mRootView.setAlpha(Float.parseFloat("1")));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is checked first; a cancel from any request closes the photo popup if it
        // is still showing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String strFilePathName = null;
                switch (requestCode) {
                    // Both request codes are handled the same way, as picture-picker results.
                    case 188:
                    case 909:
                        // 图片选择结果回调
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // When several items come back, only the last one's path is kept; for each
                        // item a compressed path wins over a cropped path, and a cropped path over
                        // the original.
                        for (LocalMedia media : selectList) {
                            if (media.isCompressed()) {
                                strFilePathName = media.getCompressPath();
                            } else if (media.isCut()) {
                                strFilePathName = media.getCutPath();
                            } else {
                                strFilePathName = media.getPath();
                            }
                        }
                        if (strFilePathName != null) {
                            mStrLocalFileName = strFilePathName;
                            File file = new File(strFilePathName);
                            Picasso.get().load(file).into(mTakePhoto);
                            // Clearing the cached URL makes the next saveData upload this new file
                            // instead of reusing an earlier upload.
                            mStrUploadUrl = null;

                            if(!mIsEdited) {
                                mIsEdited = true;
                            }
                        } else {
                            Tool.showToast(R.string.There_is_no_picture);
                        }
                        break;
                    case 3:
                        // 门店定位设置返回
                        storeDetailInfo = (StoreDetailInfo) data.getSerializableExtra("storeDetail");
                        mTvPosition.setText(storeDetailInfo.getGPSAddress());
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                popupWindowTakePhotosDismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 取消拍照/从相册选择
     */
    public void popupWindowTakePhotosDismiss() {
        // Opacity is restored only when the popup was still showing.
        if (popupWindowTakePhotos != null && popupWindowTakePhotos.isShowing()) {
            popupWindowTakePhotos.dismiss();
            mRootView.setAlpha(Float.parseFloat("1"));
        }
    }


    /**
     * Marks the form edited after each change to a watched field; the before and during callbacks
     * do nothing.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The flag only moves from false to true.
            if(!mIsEdited) {
                mIsEdited = true;
            }
        }
    }

    /**
     * Offers two actions. Setting the position opens SetStorePositionActivity with request code 3,
     * which onActivityResult handles. Clearing it sends an update at once.
     */
    class PositionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            List<String> listTitle = new ArrayList<>();
            listTitle.add(getString(R.string.GPS_Setup));
            listTitle.add(getString(R.string.Clear_GPS));
            List<View.OnClickListener> listener = new ArrayList<>();
            listener.add(v1 -> {
                Intent intent = new Intent(getActivity(), SetStorePositionActivity.class);
                intent.putExtra("storeDetail", storeDetailInfo);
                startActivityForResult(intent, 3);
            });
            listener.add(v1 -> {
                // Clearing runs only when the store has a GPS address. The address is set to null
                // and the coordinates to an empty array on storeDetailInfo before the request, so
                // they stay cleared locally even if the request fails.
                if (storeDetailInfo.getGPSAddress() != null && !storeDetailInfo.getGPSAddress().equals("")) {
                    mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
                    storeDetailInfo.setGPSAddress(null);
                    storeDetailInfo.setCoordinates(new Coordinate[0]);
                    // The answer goes to mHandlerClearGps rather than mUpdateStoreHandler, so a
                    // successful clear keeps this screen open.
                    Control.getControl().getStoreService().updateStore(getActivity(), mHandlerClearGps, storeDetailInfo);
                }
            });
            new CustomerDialog(getActivity(), R.style.customer_dialog, listTitle, listener, null).show();
        }

    }

    /**
     * Closes the progress on every message before checking msg.what. For 1 with isSuccess set, it
     * confirms, finishes the activity and sets StoreListFragment.mIsRefresh; 1 without success
     * shows the response text. A 2 shows a generic failure, a 3 shows errorDesc, and any other
     * value only closes the progress.
     */
    private Handler mUpdateStoreHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            String strBack = bundle.getString("response", "");
            switch (msg.what) {
                case 1:
                    boolean isSuccess = bundle.getBoolean("isSuccess", false);
                    if (isSuccess) {
                        Tool.showToast(R.string.submit_success);
                        getActivity().finish();
                        StoreListFragment.mIsRefresh = true;
                    } else {
                        Tool.showToast(strBack);
                    }
                    break;
                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;
                case 3:
                    String errorDesc2 = bundle.getString("errorDesc", "");
                    Tool.showToast(errorDesc2);
                    break;
            }
        }
    };

    /**
     * Uses the same message codes as mUpdateStoreHandler. On success it empties the position text
     * and sets StoreListFragment.mIsRefresh, but leaves the screen open.
     */
    private Handler mHandlerClearGps = new Handler() {
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle data = msg.getData();
            String strResult = data.getString("response", "");
            switch (msg.what) {
                case 1:
                    boolean isSuccess = data.getBoolean("isSuccess", false);
                    if (isSuccess) {
                        Tool.showToast(R.string.GPS_Deleted);
                        StoreListFragment.mIsRefresh = true;
                        mTvPosition.setText("");
                    } else {
                        Tool.showToast(strResult);
                    }
                    break;
                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;
                case 3:
                    String errorDesc = data.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }
        }
    };

    @Override
    public boolean handleMessage(Message message) {
        return true;
    }

    /**
     * Tells whether the name, any other field or the picture has changed since the form was
     * loaded.
     */
    public boolean ismIsEdited() {
        return mIsEdited;
    }
}
