/*
 * Lets a user edit one store's details and send them to the server. The store arrives as the
 * "storeDetailInfo" intent extra. initData fills the form either at once, or after
 * StoreFiledHandler has parsed the field settings and shown or hidden rows. Any change to a
 * watched view, a picked photo or a GPS result calls showSaveBtn, which unlocks the save button.
 * saveData copies the form into mStoreInfo and calls updateStore, uploading a picked photo first
 * on a worker thread when needed. Replies come back through handleMessage, which routes them by
 * handler to a toast, the "storeRefresh" EventBus post and the closing of the progress fragment.
 */
package com.zenvovio.retailplus.contacts.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.contacts.pojo.Watermark;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.service.DomainService;
import com.zenvovio.rpsdk.business.domain.vo.StoreTypeVO;
import com.zenvovio.widget.CircleImageView;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Coordinate;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.fieldsign.activity.SetStorePositionActivity;
import com.syrevel.rpsdk.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

public class ModifyStoreInfoActivity extends BaseActivity implements ActivityInterface, Handler.Callback {
    /**
     * The store being edited. initData reads it from the intent, a GPS result in onActivityResult
     * replaces it, and saveData overwrites its fields before sending it.
     */
    private StoreDetailInfo mStoreInfo;
    private ImageView mIvBack;
    private EditText mEtStoreName, mEtStoreAddress, mEtPostCode, mEtStorePhone,
            mEtStoreFax, mEtStoreEmail,
            mEtContactName, mEtContactPhone, mEtStoreArea, mEtMaintainableTime, mEtCertificateRequire, mEtRemark;
    private CircleImageView mCivPortrait;
    private RelativeLayout mRlPortrait, mRlStoreType, mRlOpenDate, mRlLatestDecorateDate;
    private TextView mTvOpenDate, mTvLatestDecorateDate;
    private TextView mTvSave, mTvStoreType, mTvGps;
    /**
     * Text views for the business-hours start and end, filled by the time picker and read by
     * saveData.
     */
    TextView mTvStartTime, mTvEndTime;

    /**
     * Loaded once in onCreate and read lazily the first time the store-type row is tapped.
     */
    private List<StoreTypeVO> mStoreTypes;
    /**
     * Set together when a row of the store-type dialog is tapped; the name is also shown in
     * mTvStoreType.
     */
    private String mStoreTypeCode, mStoreTypeName;

    /**
     * Server response of a successful photo upload. Once set, saveData sends it as the thumbnail
     * without uploading mStrFilePath again.
     */
    private String mStrUploadUrl;
    /**
     * Local path of the last picked photo. While it is null, saveData sends the store without any
     * upload.
     */
    private String mStrFilePath;
    /**
     * Closed by handlerClearGps whenever a GPS-clearing reply arrives.
     */
    private ProgressDialog mProgress;
    /**
     * The dialog and its two lists are built on the first tap of the type row and then reused, so
     * they reflect mStoreTypes as it was at that moment.
     */
    private CustomerDialog mDialogStoreType;
    private List<String> mDialogStoreTypeListName;
    private List<View.OnClickListener> mDialogStoreTypeListeners;
    /**
     * False until something calls showSaveBtn; nothing sets it back, and the save click does
     * nothing while it is false.
     */
    private boolean mIsEdit;
    /**
     * Both holders are created with this activity; handleMessage tells their messages apart by
     * comparing each message's target with them.
     */
    private HandlerHolder mHandlerClearGps = new HandlerHolder(this);
    private HandlerHolder mUpdateStoreHandler = new HandlerHolder(this);
    /**
     * Built in onAttachedToWindow; the start and end time clicks use it, so they depend on the
     * window having been attached first.
     */
    private TimeBuilder timeBuilder;

    //设置项
    private View hours_view, address_view, postcode_view, phone_view, fax_view, email_view, area_view;
    /**
     * Receives the watermark background in onCreate.
     */
    private View msg_view;

    /**
     * Returning true tells Android's Handler that the message is consumed, so no further
     * handleMessage runs for it. Messages from any other target are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(mHandlerClearGps)) {
            handlerClearGps(msg);
        } else if (msg.getTarget().equals(mUpdateStoreHandler)) {
            updateStoreHandler(msg);
        }
        return true;
    }

    /**
     * Reply codes: 1 carries an isSuccess flag, 3 carries an "errorDesc" text, and 2 is a generic
     * failure. The progress dialog is closed first, whatever the code.
     */
    private void handlerClearGps(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle bunde = msg.getData();
        // Read for every code, but shown only when code 1 reports failure; it defaults to an empty
        // string.
        String response = bunde.getString("response", "");
        switch (msg.what) {
            case 1:
                boolean isSuccess = bunde.getBoolean("isSuccess", false);
                if (isSuccess) {
                    Tool.showToast(R.string.GPS_Deleted);
                    mTvGps.setText("");
                    //如果修改了门店的GPS，发一条消息通知门店列表更新数据
                    EventBus.getDefault().post(1, "storeRefresh");

                } else {
                    Tool.showToast(response);
                }
                break;
            case 3:
                Tool.showToast(bunde.getString("errorDesc", ""));
                break;
            case 2:
                Tool.showToast(R.string.submit_failure);
                break;
        }

    }

    /**
     * Uses the same reply codes as handlerClearGps. On success the screen finishes and the store
     * list is told to refresh, and then, for every code, the progress fragment is dismissed.
     */
    private void updateStoreHandler(Message msg) {
        Bundle bunde = msg.getData();
        String response = bunde.getString("response", "");
        switch (msg.what) {
            case 1:
                boolean isSuccess = bunde.getBoolean("isSuccess", false);
                if (isSuccess) {
                    Tool.showToast(R.string.submit_success);
                    // finish() only schedules teardown, so the event post and the fragment
                    // dismissal below still run.
                    finish();
                    //发一条消息通知门店列表更新数据
                    EventBus.getDefault().post(1, "storeRefresh");

                } else {
                    Tool.showToast(response);
                }
                break;
            case 3:
                Tool.showToast(bunde.getString("errorDesc", ""));
                break;
            case 2:
                Tool.showToast(R.string.submit_failure);
                break;
        }
        // Skips the lookup once the fragment manager is destroyed; right after finish() it is
        // normally still live.
        if (!this.getFragmentManager().isDestroyed()) {
            // The tag must match the one saveData used to show the fragment.
            RPProgressFragment rpProgressFragment = (RPProgressFragment) this.getFragmentManager().findFragmentByTag("update_store_pg");
            if (getFragmentManager() != null && rpProgressFragment != null && rpProgressFragment.getDialog() != null && rpProgressFragment.getDialog().isShowing()) {
                //隐藏
                rpProgressFragment.dismiss();
            }
        }
    }

    /**
     * Order matters here: findView must run before initData and addAction, which use the views,
     * and mStoreTypes must be loaded before the type row is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏,必须在setContentView()之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.syrevel.retailplus.R.layout.contacts_act_storeinfomodify);
        findView();
        // The store types the type row offers: the data dictionary's "StoreType" entries of the owner.
        mStoreTypes = new DomainService().getStoreType(this, Control.getControl().getOwnerInfo().getOwnerId());
        // With the right in hand, the form is filled before addAction attaches its watchers.
        // Otherwise initData runs later from StoreFiledHandler, after the watchers exist, so
        // filling the fields there also unlocks the save button.
        if (FiledSetting.hasRight()) {
            initData();
        } else
            FiledSetting.getFieldSetting(new StoreFiledHandler(this));
        addAction();

        overridePendingTransition(com.syrevel.retailplus.R.anim.in_from_right_200ms,com.syrevel.retailplus.R.anim.remain);
        getWindow().setBackgroundDrawableResource(R.color.white);
        //设置背景
        Watermark watermark = new Watermark();
        // Paints the watermark text behind msg_view on a light grey background.
        watermark.setWaterMarkTextBg(msg_view,"#E1E1E1");

    }

    /**
     * Binds every view field. It must run before initData, addAction and StoreFiledHandler touch
     * any of them.
     */
    @Override
    public void findView() {
        msg_view =findViewById(com.syrevel.retailplus.R.id.msg_view);
        mIvBack = (ImageView) findViewById(com.syrevel.retailplus.R.id.contacts_act_storeinfomodify_iv_back);
        mTvOpenDate = findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_tv_opendate);
        mTvLatestDecorateDate = findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_tv_latestdecoratedate);
        mTvStoreType = (TextView) findViewById(com.syrevel.retailplus.R.id.contacts_act_storeinfomodify_tv_storetype);
        mTvSave = (TextView) findViewById(com.syrevel.retailplus.R.id.contacts_act_storeinfomodify_tv_save);
        mTvStartTime = findViewById(com.syrevel.retailplus.R.id.contacts_act_storeinfomodify_et_starttime);
        mTvEndTime = findViewById(com.syrevel.retailplus.R.id.contacts_act_storeinfomodify_et_endtime);
        mCivPortrait = (CircleImageView) findViewById(com.syrevel.retailplus.R.id.contacts_act_storeinfomodify_civ_portrait);
        mEtStoreName = (EditText) findViewById(com.syrevel.retailplus.R.id.contacts_act_storeinfomodify_et_storename);
        mEtStoreAddress = (EditText) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_et_storeaddress);
        mEtPostCode = (EditText) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_et_postcode);
        mEtStorePhone = (EditText) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_et_storephone);
        mEtStoreFax = (EditText) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_et_fax);
        mEtStoreEmail = (EditText) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_et_email);
        mEtContactName = (EditText) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_et_contact);
        mEtContactPhone = (EditText) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_et_contactphone);
        mEtStoreArea = (EditText) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_et_storearea);
        mEtMaintainableTime = (EditText) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_et_maintainabletime);
        mEtCertificateRequire = (EditText) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_et_certificaterequire);
        mEtRemark = (EditText) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_et_remark);
        mRlPortrait = (RelativeLayout) findViewById(com.syrevel.retailplus.R.id.contacts_act_storeinfomodify_rl_portrait);
        mRlStoreType = (RelativeLayout) findViewById(com.syrevel.retailplus.R.id.contacts_act_storeinfomodify_rl_storetype);
        mRlOpenDate = (RelativeLayout) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_rl_opendate);
        mRlLatestDecorateDate = (RelativeLayout) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_rl_latestdecoratedate);
        mTvGps = (TextView) findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_tv_gps);

        //设置项
        hours_view = findViewById(com.syrevel.retailplus.R.id.hours_view);
        // These rows, together with hours_view above, are the ones StoreFiledHandler shows or
        // hides by field name.
        address_view = findViewById(com.syrevel.retailplus.R.id.address_view);
        postcode_view = findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_rl_postcode);
        phone_view = findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_rl_storephone);
        fax_view = findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_rl_fax);
        email_view = findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_rl_storeemail);
        area_view = findViewById(com.syrevel.retailplus.R.id.me_act_storeinfomodify_rl_storearea);

    }

    /**
     * Requires the "storeDetailInfo" extra, because mStoreInfo is used right away. Each field is
     * copied only when SDKUtil.isNull rejects the value, so other fields keep their layout
     * default. Moving the selection to the text length puts the cursor at the end.
     */
    @Override
    public void initData() {
        mStoreInfo = (StoreDetailInfo) getIntent().getSerializableExtra("storeDetailInfo");
        if (!SDKUtil.isNull(mStoreInfo.getStoreThumb())) {
            String thumb = mStoreInfo.getStoreThumb();
            // The placeholder and the error image are both the default store icon, so a failed
            // load looks the same as having no thumbnail.
            Picasso.get().load(thumb).placeholder(R.drawable.icon_bm_default_store).error(R.drawable.icon_bm_default_store).into(mCivPortrait);
        } else {
            mCivPortrait.setImageResource(R.drawable.icon_bm_default_store);
        }
        if (!SDKUtil.isNull(mStoreInfo.getStoreName())) {
            mEtStoreName.setText(String.valueOf(mStoreInfo.getStoreName()));
            mEtStoreName.setSelection(mEtStoreName.getText().length());
        }
        // The end time is written only when a start time exists.
        if (!SDKUtil.isNull(mStoreInfo.getStartTime())) {
            mTvStartTime.setText(mStoreInfo.getStartTime());
            mTvEndTime.setText(mStoreInfo.getEndTime());
        }
        if (!SDKUtil.isNull(mStoreInfo.getStoreAddress())) {
            mEtStoreAddress.setText(mStoreInfo.getStoreAddress());
            mEtStoreAddress.setSelection(mEtStoreAddress.getText().length());
        }
        if (!SDKUtil.isNull(mStoreInfo.getPostCode())) {
            mEtPostCode.setText(mStoreInfo.getPostCode());
            mEtPostCode.setSelection(mEtPostCode.getText().length());
        }
        if (!SDKUtil.isNull(mStoreInfo.getGPSAddress())) {
            mTvGps.setText(mStoreInfo.getGPSAddress());
        }
        if (!SDKUtil.isNull(mStoreInfo.getPhone())) {
            mEtStorePhone.setText(mStoreInfo.getPhone());
            mEtStorePhone.setSelection(mEtStorePhone.getText().length());
        }
        if (!SDKUtil.isNull(mStoreInfo.getFax())) {
            mEtStoreFax.setText(mStoreInfo.getFax());
            mEtStoreFax.setSelection(mEtStoreFax.getText().length());
        }
        if (!SDKUtil.isNull(mStoreInfo.getEmail())) {
            mEtStoreEmail.setText(mStoreInfo.getEmail());
            mEtStoreEmail.setSelection(mEtStoreEmail.getText().length());
        }
        // Unlike the fields above, the area uses a plain null check, so an empty string is still
        // written.
        if (mStoreInfo.getAreaSquare() != null) {
            mEtStoreArea.setText(mStoreInfo.getAreaSquare());
            mEtStoreArea.setSelection(mEtStoreArea.getText().length());
        }
    }

    /**
     * The time picker is attached to the content view, which is why it is built here, once the
     * window exists, rather than in onCreate.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView().findViewById
                (android.R.id.content);
        timeBuilder =
                TimePicker.with(this).setShowType(TimeType.HOUR_MIN).setDecorViewAll(decorView).setType(new boolean[]{false, false, false, true, true, false}).build();
    }

    @Override
    public void addAction() {
        // The area is trimmed and must pass either pattern. For example "12.5" passes the decimal
        // one and "12" the integer one, while "-3" fails both and only shows a toast.
        mTvSave.setOnClickListener(v -> {
            if (mIsEdit) {
                String strStoreArea = mEtStoreArea.getText().toString().trim();
                if (isNonNegativeFloat(strStoreArea) || isNonNegativeInteger(strStoreArea)) {
                    saveData();
                } else {
                    Toast.makeText(ModifyStoreInfoActivity.this, getString(R.string.area_no_sure), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Leaves without saving and plays the exit animation; edits not yet saved are dropped.
        mIvBack.setOnClickListener(v -> {
            finish();
            overridePendingTransition(com.syrevel.retailplus.R.anim.remain, com.syrevel.retailplus.R.anim.out_from_right_200ms);
        });
        //选择门店图片：拍照或相册
        mRlPortrait.setOnClickListener(v -> {
            // Choice 0 opens the camera and 1 the album; any other index only shows a toast.
            // Picked images arrive in onActivityResult.
            SelectDialog.with(ModifyStoreInfoActivity.this).show(which -> {
                if (which == 0) {
                    PhotoSelectorUtils.camera(ModifyStoreInfoActivity.this);
                } else if (which == 1) {
                    PhotoSelectorUtils.photo(ModifyStoreInfoActivity.this);
                } else {
                    ToastUtil.showShortToast(ModifyStoreInfoActivity.this, getString(R.string.picture_not_exist));
                }
            });
        });
        //校验面积输入的内容
        mEtStoreArea.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable edit) {

                String strStoreArea = mEtStoreArea.getText().toString().trim();

                if (isNonNegativeFloat(strStoreArea) || isNonNegativeInteger(strStoreArea)) {

                } else {
                    // An emptied field becomes "0" with that character selected, so the next
                    // keystroke replaces it. setText calls this watcher again, but "0" matches the
                    // integer pattern, so it stops after one extra pass.
                    if (strStoreArea.length() == 0) {
                        mEtStoreArea.setText("0");
                        mEtStoreArea.setSelection(0, 1);
                    } else {
                        // Invalid text that is not empty stays in the field; the save click checks
                        // it again.
                        Toast.makeText(ModifyStoreInfoActivity.this, getString(R.string.area_no_sure), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        //打开门店类型下拉框
        mRlStoreType.setOnClickListener(v -> {
            if (mDialogStoreTypeListName == null) {
                mDialogStoreTypeListName = new LinkedList<>();
                for (StoreTypeVO storeTypeVO : mStoreTypes) {
                    mDialogStoreTypeListName.add(storeTypeVO.getDataName());

                }
            }
            if (mDialogStoreTypeListeners == null) {
                mDialogStoreTypeListeners = new LinkedList<>();
                for (StoreTypeVO storeTypeVO : mStoreTypes) {

                    // Each listener captures its own StoreTypeVO, so tapping the nth row picks the
                    // nth type. Setting mTvStoreType fires its MyTextWatcher, which unlocks the
                    // save button.
                    mDialogStoreTypeListeners.add(view -> {
                        mStoreTypeCode = storeTypeVO.getDataCode();
                        mStoreTypeName = storeTypeVO.getDataName();
                        mTvStoreType.setText(mStoreTypeName);
                    });
                }
            }
            // An empty mStoreTypes gives a dialog with no rows.
            if (mDialogStoreType == null) {
                mDialogStoreType = new CustomerDialog(ModifyStoreInfoActivity.this, com.syrevel.retailplus.R.style.customer_dialog,
                        mDialogStoreTypeListName, mDialogStoreTypeListeners, null, null);
            }
            mDialogStoreType.show();
        });
        mTvStartTime.setOnClickListener(v -> {
            // Picking a time writes it in hour-and-minute form, and cancelling clears the field;
            // either way the watcher on mTvStartTime unlocks the save button.
            timeBuilder.show(new TimePickerListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    ModifyStoreInfoActivity.this.mTvStartTime.setText(DateTools.formatTime(date, TimeType.HOUR_MIN));
                }

                @Override
                public void cancel() {
                    ModifyStoreInfoActivity.this.mTvStartTime.setText(null);
                }
            });
        });
        mTvEndTime.setOnClickListener(v -> {
            // Same as the start time, but for mTvEndTime.
            timeBuilder.show(new TimePickerListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    ModifyStoreInfoActivity.this.mTvEndTime.setText(DateTools.formatTime(date, TimeType.HOUR_MIN));
                }

                @Override
                public void cancel() {
                    ModifyStoreInfoActivity.this.mTvEndTime.setText(null);
                }
            });
        });

        com.zenvovio.retailplus.net.Tool.stringFilter(mEtStoreName);
        // Every watched view gets its own MyTextWatcher, so a change to any of them unlocks the
        // save button.
        mEtStoreName.addTextChangedListener(new MyTextWatcher());
        mTvStoreType.addTextChangedListener(new MyTextWatcher());
        mEtStoreAddress.addTextChangedListener(new MyTextWatcher());
        mEtPostCode.addTextChangedListener(new MyTextWatcher());
        mEtStorePhone.addTextChangedListener(new MyTextWatcher());
        mEtStoreFax.addTextChangedListener(new MyTextWatcher());
        mEtStoreEmail.addTextChangedListener(new MyTextWatcher());

        mEtContactName.addTextChangedListener(new MyTextWatcher());
        mEtContactPhone.addTextChangedListener(new MyTextWatcher());
        mEtStoreArea.addTextChangedListener(new MyTextWatcher());
        mTvOpenDate.addTextChangedListener(new MyTextWatcher());
        mTvLatestDecorateDate.addTextChangedListener(new MyTextWatcher());
        mEtMaintainableTime.addTextChangedListener(new MyTextWatcher());
        mEtCertificateRequire.addTextChangedListener(new MyTextWatcher());
        mEtRemark.addTextChangedListener(new MyTextWatcher());
        mTvStartTime.addTextChangedListener(new MyTextWatcher());
        mTvEndTime.addTextChangedListener(new MyTextWatcher());
        // The option lists are rebuilt on every tap. "Set" is always offered; "clear" is offered
        // only when the label shows an address.
        mTvGps.setOnClickListener(view->{
            String gpsAddress = mTvGps.getText().toString();
            List<String> dialogListName = new ArrayList<>();
            List<View.OnClickListener> dialogListeners = new ArrayList<>();

            dialogListName.add(getString(R.string.GPS_Setup));
            dialogListeners.add(v -> {
                // Request code 3 is handled in onActivityResult, which takes the updated store
                // from the result.
                Intent intent = new Intent(this, SetStorePositionActivity.class);
                intent.putExtra("storeDetail", mStoreInfo);
                intent.putExtra("index", 1);
                startActivityForResult(intent, 3);
            });
//			如果没有GPS，就不需要添加“清除GPS”选项
            if (!TextUtils.isEmpty(gpsAddress)) {
                dialogListName.add(getString(R.string.Clear_GPS));
                dialogListeners.add(v -> {
                    // Clearing happens only in memory: the address is nulled, the coordinates are
                    // emptied and the label is cleared. The server sees this only when the user
                    // saves. The guard checks mStoreInfo rather than the label.
                    if (mStoreInfo.getGPSAddress() != null && !mStoreInfo.getGPSAddress().equals("")) {

                        mStoreInfo.setGPSAddress(null);
                        mStoreInfo.setCoordinates(new Coordinate[0]);
                        mTvGps.setText("");
                        showSaveBtn();
                    }
                });
            }
            // This dialog comes from com.syrevel.widget and takes one argument fewer than the
            // store-type dialog.
            new com.syrevel.widget.CustomerDialog(
                    this,
                    com.syrevel.retailplus.R.style.customer_dialog,
                    dialogListName,
                    dialogListeners,
                    null
            ).show();

        });

    }

    /**
     * Any result other than RESULT_OK is ignored, so data is read only on success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Both request codes are handled the same way, as picked images.
            case 909:
            case 188:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // 优先取压缩路径，其次裁剪路径，最后原图路径
                String path = null;
                // For each item the compressed path wins over the cropped one, which wins over the
                // original. Only the last item's path is kept: with two items whose second is
                // compressed, that compressed path is used.
                for (LocalMedia media : selectList) {
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else if (media.isCut()) {
                        path = media.getCutPath();
                    } else {
                        path = media.getPath();
                    }
                }
                // An empty selection leaves path null and only shows a toast.
                if (path != null) {
                    mStrFilePath = path;
                    File file = new File(path);
                    Picasso.get().load(file).into(mCivPortrait);
                    showSaveBtn();
                } else {
                    ToastUtil.showShortToast(this, getString(R.string.picture_not_exist));
                }
                break;
            case 3:
                //定位设置门店完成
                mStoreInfo = (StoreDetailInfo) data.getSerializableExtra("storeDetail");
                mTvGps.setText(mStoreInfo.getGPSAddress());
                showSaveBtn();
                break;
        }
    }

    /**
     * A one-way switch: the first call restyles the button as active, and later calls do nothing.
     */
    private void showSaveBtn() {
        if (!mIsEdit) {
            mIsEdit = true;
            mTvSave.setBackgroundResource(R.drawable.bg_allconers6_orange);
            mTvSave.setTextColor(Color.WHITE);
        }
    }

    //匹配非负浮点数
    public boolean isNonNegativeFloat(String strStoreArea) {
        // matches() needs the whole string to match. "3." and "12.5" match the first alternative,
        // "0.50" the second, "0.00" and ".0" the third, and "0" the last; "00.5" and ".5" match
        // none.
        Pattern pattern = Pattern.compile("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0");
        Matcher matcher = pattern.matcher(strStoreArea);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //    匹配非负整数
    public boolean isNonNegativeInteger(String strStoreArea) {
        // Accepts "0" or a number with no leading zero, such as "7" or "120"; "007" fails.
        Pattern pattern = Pattern.compile("^[1-9]\\d*|0");
        Matcher matcher = pattern.matcher(strStoreArea);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The progress fragment is shown first under the tag that the reply handler and the upload
     * thread dismiss. The texts are read untrimmed, and a null coordinate array becomes an empty
     * one before sending.
     */
    public void saveData() {
        new RPProgressFragment().show(this.getFragmentManager(), "update_store_pg");
        String strStoreName = mEtStoreName.getText().toString();
        String strStoreAddress = mEtStoreAddress.getText().toString();
        String strPostCode = mEtPostCode.getText().toString();
        String strPhone = mEtStorePhone.getText().toString();
        String strFax = mEtStoreFax.getText().toString();
        String strEmail = mEtStoreEmail.getText().toString();
        String strStartTime = mTvStartTime.getText().toString();
        String strEndTime = mTvEndTime.getText().toString();
        String strStoreArea = mEtStoreArea.getText().toString();

        // 补全缺少的属性值
        mStoreInfo.setStoreId(mStoreInfo.getStoreId());
        mStoreInfo.setStoreName(strStoreName);
        mStoreInfo.setStoreAddress(strStoreAddress);
        mStoreInfo.setPostCode(strPostCode);
        mStoreInfo.setPhone(strPhone);
        mStoreInfo.setFax(strFax);
        mStoreInfo.setEmail(strEmail);
        mStoreInfo.setAreaSquare(strStoreArea);
        mStoreInfo.setStartTime(strStartTime);
        mStoreInfo.setEndTime(strEndTime);
        if (mStoreInfo.getCoordinates() == null) {
            mStoreInfo.setCoordinates(new Coordinate[0]);
        }
        // Three paths: a picked photo that is already uploaded reuses its URL, a picked photo not
        // yet uploaded is uploaded first, and no picked photo sends the store directly.
        if (mStrFilePath != null) {
            if (mStrUploadUrl != null) {
                mStoreInfo.setStoreThumb(mStrUploadUrl);
                Control.getControl().getStoreService().updateStore(this, mUpdateStoreHandler, mStoreInfo);
            } else {
                File file = new File(mStrFilePath);
                if (file.exists()) {
                    HttpParameters params = new HttpParameters();
                    params.add("FileId", new GuidCreatorUtil().toString());
                    params.add("FileName", file.getName());
                    params.add("FileType", FileType.StoreImage.toString());//上传的为店的图片
                    // The media value is the extension including its dot: "shop.jpg" gives ".jpg".
                    params.add("Media", file.getName().substring(file.getName().lastIndexOf(".")));
                    params.add("FileSource", "Android");
                    params.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
                    params.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());
                    // The upload blocks, so it runs on its own thread, and updateStore is called
                    // from that thread. Its reply still arrives through mUpdateStoreHandler.
                    new Thread(() -> {
                        String response;
                        try {
                            response = HttpManager
                                    .uploadFile(Common.UPLOAD_URL, params, file);
                            // Any response other than "-1" is taken as the uploaded file's URL. It
                            // is kept in mStrUploadUrl so that a later save skips the upload.
                            if (!response.equals("-1")) {
                                mStrUploadUrl = response;
                                mStoreInfo.setStoreThumb(mStrUploadUrl);
                                Control.getControl().getStoreService().updateStore(this, mUpdateStoreHandler, mStoreInfo);
                            } else {
                                // On a "-1" response or an IOException, the progress fragment is
                                // dismissed without any message to the user.
                                RPProgressFragment rpProgressFragment = (RPProgressFragment) getFragmentManager().findFragmentByTag("update_store_pg");
                                if (getFragmentManager() != null && rpProgressFragment != null && rpProgressFragment.getDialog() != null && rpProgressFragment.getDialog().isShowing()) {
                                    //隐藏
                                    rpProgressFragment.dismiss();
                                }
                            }
                        } catch (IOException e) {
                            RPProgressFragment rpProgressFragment = (RPProgressFragment) getFragmentManager().findFragmentByTag("update_store_pg");
                            if (getFragmentManager() != null && rpProgressFragment != null && rpProgressFragment.getDialog() != null && rpProgressFragment.getDialog().isShowing()) {
                                //隐藏
                                rpProgressFragment.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }).start();
                }
            }
        } else {
            // Without a picked photo, the store's own thumbnail is sent back as it came.
            Control.getControl().getStoreService().updateStore(this, mUpdateStoreHandler, mStoreInfo);
        }

    }

    /**
     * Receives the field settings for this screen. Message 0 carries a JSON list under "Data",
     * which is parsed into FiledSettingModel items. Each known field name shows or hides its row,
     * and the form is then filled. Other codes, or a list that does not parse, leave the form
     * unfilled.
     */
    public class StoreFiledHandler extends Handler {
        private final WeakReference<Activity> mStoreInfoActivity;
        /**
         * Holds the list from the last parsed message.
         */
        public List<FiledSettingModel> models;

        StoreFiledHandler(Activity activity) {
            mStoreInfoActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity storeInfoActivity = mStoreInfoActivity.get();
            // Gives up when the weakly held activity has already been collected.
            if (storeInfoActivity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    String result = (String) msg.getData().get("Data");
                    Gson gson = new Gson();
                    models = gson.fromJson(result, new TypeToken<List<FiledSettingModel>>() {
                    }.getType());
                    // Gson yields null when the text holds nothing to parse, and then the rows and
                    // form are left as they were.
                    if (models != null) {

                        // Names not listed here are ignored; if a name appears twice, the later
                        // entry decides.
                        for (FiledSettingModel item : models) {
                            if ("StoreAddress".equals(item.getFieldName())) {
                                showMsgView(item.getShowStatus(), address_view);

                            } else if ("StorePostCode".equals(item.getFieldName())) {
                                showMsgView(item.getShowStatus(), postcode_view);
                            } else if ("StorePhone".equals(item.getFieldName())) {
                                showMsgView(item.getShowStatus(), phone_view);
                            } else if ("StoreFax".equals(item.getFieldName())) {
                                showMsgView(item.getShowStatus(), fax_view);
                            } else if ("StoreEmail".equals(item.getFieldName())) {
                                showMsgView(item.getShowStatus(), email_view);
                            } else if ("BusinessTime".equals(item.getFieldName())) {
                                showMsgView(item.getShowStatus(), hours_view);
                            } else if ("AreaSquare".equals(item.getFieldName())) {
                                showMsgView(item.getShowStatus(), area_view);
                            }
                        }
                        // Runs after addAction has attached the watchers, so filling the form here
                        // also unlocks the save button.
                        initData();

                    }

                    break;
            }
        }

        /**
         * A status of 0 shows the row and 1 hides it; any other value leaves it as it is.
         */
        private void showMsgView(int showStatus, View v) {
            if (showStatus == 0) {
                v.setVisibility(View.VISIBLE);
            } else if (showStatus == 1) {
                v.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Only afterTextChanged acts, so any change at all to a watched view counts as an edit.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            showSaveBtn();
        }

    }
}
