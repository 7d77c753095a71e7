/*
 * Shows and edits one user's profile. The fields are filled from a user detail object, each change
 * is checked while the user types, and saving can first upload a newly picked portrait before it
 * sends the profile update. The user comes from the intent extra when present; otherwise it is the
 * current user stored in Control. Server replies arrive as Messages on four HandlerHolder fields,
 * and handleMessage routes each one by comparing its target with those fields. A popup confirmed
 * by typing DELETE either changes the current user's status through a Retrofit call or asks the
 * user service to quit another user, while a progress dialog tagged update_user_pg is shown before
 * requests and dismissed again in the reply paths.
 */
package com.zenvovio.retailplus.contacts.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.zenvovio.retailplus.contacts.pojo.Watermark;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.CircleImageView;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.LastEditText;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.UpdateUserInfo;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.me.ChangeStatus;
import com.syrevel.rpsdk.R;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.HelpUtil;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

public class MeInfoActivity extends BaseActivity implements ActivityInterface, View.OnClickListener, Handler.Callback {

    /**
     * Gets a watermark background in onCreate once the layout is inflated.
     */
    private View msg_view;
    private ImageView mIvBack;
    private CircleImageView mCivPortrait;
    private TextView mTvSex;
    private TextView mTvBirthday;
    private TextView mTvBirthyear;
    private TextView mTvBindMobile;
    private LastEditText mTvBindEmail;
    private TextView mTvJoinTime;
    private TextView mTvSave;
    private TextView mTvCompany;
    private TextView mTvPosition;
    private TextView mTvMaster;
    private EditText mEtCompanyAddress;
    private EditText mEtInterest;
    private LastEditText mEtName;
    private LastEditText mEtContactPhone;
    private View mRdeleteUser;
    private TextView textViewDeleteUser;

    private RelativeLayout mRlPortrait;
    private RelativeLayout mRlSex;
    private RelativeLayout mRlBirthday;
    private RelativeLayout mRlBirthyear;
    private RelativeLayout mRlBindMobile;
    private RelativeLayout mRlJoinTime;
    private RelativeLayout mRlPosition;

    /**
     * The sex dialog and the three lists below are built on the first click of the sex row and
     * then reused. Index 0 is male and index 1 is female in all three lists.
     */
    private CustomerDialog mDialogSex;
    private List<String> mDialogSexListName;
    private List<View.OnClickListener> mDialogSexListeners;
    private List<Integer> mListImgs;

    /**
     * Gender code sent on save: 2 for male, 3 for female, as set by setData and the sex dialog
     * listeners. It starts at 2, so a user whose stored gender is neither value is saved as 2
     * unless changed.
     */
    private int mIntGender = 2;
    /**
     * URL returned by a successful portrait upload. Once it is set, saveData reuses it and skips
     * the upload, so a retried save after a failed profile update does not upload the same image
     * again.
     */
    private String mStrUploadUrl;
    /**
     * Path of the last picked portrait image, null until one is chosen. While it is null, saving
     * sends an empty portrait string.
     */
    private String mStrFilePath;
    /**
     * True when the picked image was neither compressed nor cut. Only in that case is its
     * MediaStore row kept after a successful upload.
     */
    private boolean mIsOriginalPhoto;
    /**
     * Whether the save button is active. The save click does nothing while it is false;
     * changeTvSave keeps it in step with validation.
     */
    private boolean mIsEdit;
    /**
     * A single shared instance, so that removeBtnSave can detach exactly the watcher that
     * changeBtnSave attached.
     */
    MyTextWatcher myTextWatcher = new MyTextWatcher();

    /**
     * Popup built by deleteUserWindow. The delete and quit reply paths dismiss it on success.
     */
    private PopupWindow mPop;
    /**
     * Root view inflated in onCreate. It is the anchor for the popup and is dimmed to half opacity
     * while the popup is shown.
     */
    private View mRootView;
    /**
     * User being shown. setData reads it, uploadData takes its user id and office phone from it,
     * and the delete flow compares its user id with the current user's.
     */
    private UserDetailInfo mUserDetailInfo;

    /**
     * Date pickers built in onAttachedToWindow and shown by onClick.
     */
    private TimeBuilder timeBuilderBirthday;
    private TimeBuilder timeBuilderBirthYear;
    private TimeBuilder timeBuilderJoinTime;

    /**
     * Receives the reply to the user detail refresh that follows a successful profile update.
     */
    private HandlerHolder mHandlerGetUserInfo = new HandlerHolder(this);

    /**
     * With what 1, stores the refreshed details as the current user, flags the colleague list for
     * refresh and closes this screen. A null response object skips the store but still refreshes
     * and finishes. The progress dialog is dismissed whatever the message is.
     */
    private void mHandlerGetUserInfo(Message msg) {
        DialogFragment loading = (DialogFragment) getFragmentManager().findFragmentByTag("update_user_pg");
        if (getFragmentManager() != null && null != loading && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
        if (msg.what == 1) {
            GetUserDetailInfoResponseObject responseObject = (GetUserDetailInfoResponseObject) msg.getData().get("responseObject");
            if (responseObject != null) {
                UserDetailInfo userDetailInfo = responseObject.getData();
                Control.getControl().setmUserDeatilInfo(userDetailInfo);
            }
            // 通讯录更新数据
            ColleagueFragment.mIsRefresh = true;
            finish();
        }
    }

    /**
     * Receives the reply to updateUserProfile.
     */
    private HandlerHolder mHandler = new HandlerHolder(this);

    /**
     * With what 1 and isSuccess true, shows a success toast and requests fresh user details, whose
     * reply goes to mHandlerGetUserInfo; with isSuccess false it shows the response text. What 2
     * shows the response text and 3 shows errorDesc; any other value only dismisses the progress
     * dialog.
     */
    private void mHandler(Message msg) {
        DialogFragment loading = (DialogFragment) getFragmentManager().findFragmentByTag("update_user_pg");
        if (getFragmentManager() != null && null != loading && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
        Bundle bundle = msg.getData();
        String strTips = bundle.getString("response", "");
        switch (msg.what) {
            case 1:
                boolean bs = bundle.getBoolean("isSuccess", false);
                if (bs) {
                    Tool.showToast(R.string.submit_success);
                    //更新数据
                    Control.getControl().getUserService().getUserDetailInfo(MeInfoActivity.this, mHandlerGetUserInfo, "");
                } else {
                    Tool.showToast(strTips);
                }
                break;
            case 2:
                Tool.showToast(strTips);
                break;
            case 3:
                String strErr = bundle.getString("errorDesc", "");
                Tool.showToast(strErr);
                break;
        }
    }

    /**
     * Receives the reply to the quit request sent when the shown user is someone else.
     */
    private HandlerHolder mQuitHandler = new HandlerHolder(this);

    /**
     * The progress dialog is dismissed after the switch, so it is closed for every what value,
     * including failures.
     */
    private void mQuitHandler(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                Boolean bs = bundle.getBoolean("isSuccess", false);
                if (bs) {
                    mRootView.setAlpha(1f);
                    mPop.dismiss();
                    // The same user id means the account itself was removed, so the stored user is
                    // cleared and the login screen is opened. Otherwise the colleague list is
                    // flagged and this screen closes.
                    if (mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        Control.getControl().setmUserDeatilInfo(null);
                        startActivity(intent);
                    } else {
                        ColleagueFragment.mIsRefresh = true;
                        finish();
                    }
                } else {
                    Tool.showToast(bundle.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                break;
            case 3:
                String strErr = bundle.getString("errorDesc", "");
                Tool.showToast(strErr);
                break;
        }
        DialogFragment loading = (DialogFragment) getFragmentManager().findFragmentByTag("update_user_pg");
        if (getFragmentManager() != null && null != loading && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Receives the message sent by uploadData when the birth year is out of range; the message
     * content is not read.
     */
    private HandlerHolder mHandlerToast = new HandlerHolder(this);

    /**
     * Shows the out-of-range toast and dismisses the progress dialog if it is still showing.
     */
    private void mHandlerToast() {
        Tool.showToast(R.string.the_year_out_of_range);
        DialogFragment loading = (DialogFragment) getFragmentManager().findFragmentByTag("update_user_pg");
        if (getFragmentManager() != null && null != loading && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Dispatches each message to the method named after the holder field it targets; a message for
     * none of them is ignored. Returning true marks it as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(mHandlerGetUserInfo)) {
            mHandlerGetUserInfo(msg);
        } else if (msg.getTarget().equals(mHandler)) {
            mHandler(msg);
        } else if (msg.getTarget().equals(mQuitHandler)) {
            mQuitHandler(msg);
        } else if (msg.getTarget().equals(mHandlerToast)) {
            mHandlerToast();
        }
        return true;
    }

    /**
     * For the EventBus tag positionrefresh, shows the same tagged progress dialog, so the reply
     * handlers that search by that tag can dismiss it.
     */
    @Subscriber(tag = "positionrefresh")
    private void positionRefresh(int position) {
        new CancelProgressFragment().show(getFragmentManager(), "update_user_pg");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before initData and addAction because both use the view fields.
        // initData fills the fields while the watcher is detached, and addAction attaches it last,
        // so loading the data does not enable save.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        // Inflated by hand and kept in mRootView so that findView, the popup anchor and the
        // dimming all use the same view.
        mRootView = this.getLayoutInflater().inflate(com.syrevel.retailplus.R.layout.me_info_activity, null);
        this.setContentView(mRootView);
        findView();
        initData();
        addAction();
        // Slides the screen in from the right; the back button plays the matching slide out.
        overridePendingTransition(com.syrevel.retailplus.R.anim.in_from_right_200ms, com.syrevel.retailplus.R.anim.remain);
        new Watermark().setWaterMarkTextBg(msg_view, "#E1E1E1");

    }

    @Override
    public void findView() {
        // Every lookup goes through mRootView, which must already be inflated and set as content.
        msg_view = mRootView.findViewById(com.syrevel.retailplus.R.id.msg_view);
        mIvBack = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_iv_back);
        mCivPortrait = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_civ_portrait);

        mTvSex = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_tv_sex);
        mTvBirthday = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_tv_birthday);
        mTvBirthyear = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_tv_birthyear);

        mTvBindMobile = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_tv_bindmobile);
        mTvBindEmail = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_tv_bindemail);
        mTvJoinTime = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_tv_jointime);

        mTvSave = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_tv_save);
        mTvCompany = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_tv_company);
        mTvPosition = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_tv_position);
        mTvMaster = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_tv_master);

        mEtName = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_et_name);
        mEtContactPhone = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_et_contact_telephone);
        mEtCompanyAddress = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_et_companyaddress);
        mEtInterest = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_et_interest);
        mRdeleteUser = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_rl_deleteuser);

        mRlPosition = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_rl_position);
        mRlPortrait = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_rl_portrait);
        mRlSex = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_rl_sex);
        mRlBirthday = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_rl_birthday);
        mRlBirthyear = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_rl_birthyear);
        mRlBindMobile = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_rl_bindmobile);
        mRlJoinTime = mRootView.findViewById(com.syrevel.retailplus.R.id.me_act_editmeinfo_rl_jointime);

        textViewDeleteUser = mRootView.findViewById(com.syrevel.retailplus.R.id.text_view_delete_user);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so subscriber methods such as
        // positionRefresh only fire while this screen exists.
        EventBus mEventBus = EventBus.getDefault();
        mEventBus.register(this);

        // Detaches the watcher before setData runs, so the setText calls there do not count as
        // edits.
        removeBtnSave();
        mUserDetailInfo = Control.getControl().getmUserDeatilInfo();
        // A user passed in the intent replaces the stored current user; without the extra, the
        // stored user is shown.
        UserDetailInfo userDetailInfo = (UserDetailInfo) getIntent().getSerializableExtra("userDetailInfo");
        int intentType = getIntent().getIntExtra("DetailInfoType", 0);
        //1  删除账号
        //0  账号注销
        if (intentType == 1) {
            textViewDeleteUser.setText(getString(R.string.DELETE_USER));
        } else {
            textViewDeleteUser.setText("账号注销");
        }
        if (userDetailInfo != null) {
            mUserDetailInfo = userDetailInfo;
        }

        setData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pickers are built once the window is attached, so the decor view's content view exists
        // to host them. Birth year and join date are limited to the range from Tool.getStartDate()
        // to now; the birthday picker has no range.
        timeBuilderBirthday = TimePicker.with(MeInfoActivity.this)
                .setDecorViewAll((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{false, true, true, false, false, false}).setShowType(TimeType.MD).build();

        timeBuilderBirthYear = TimePicker.with(MeInfoActivity.this)
                .setDecorViewAll((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, false, false, false, false, false})
                .setRangDate(Tool.getStartDate(), Calendar.getInstance())
                .setShowType(TimeType.Y).build();

        timeBuilderJoinTime = TimePicker.with(MeInfoActivity.this)
                .setDecorViewAll((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(Tool.getStartDate(), Calendar.getInstance())
                .setShowType(TimeType.YMD).build();
    }

    @Override
    public void onClick(View v) {
        // Handles the three date rows registered in addAction. Selecting a date writes it
        // formatted with the picker's own type, and cancelling clears the field; either change
        // fires the watcher, so the save state is checked again.
        switch (v.getId()) {
            case com.syrevel.retailplus.R.id.me_act_editmeinfo_rl_birthday:
                timeBuilderBirthday.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvBirthday.setText(DateTools.formatTime(date, TimeType.MD));
                    }

                    @Override
                    public void cancel() {
                        mTvBirthday.setText(null);
                    }
                });
                break;

            case com.syrevel.retailplus.R.id.me_act_editmeinfo_rl_birthyear:
                timeBuilderBirthYear.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvBirthyear.setText(DateTools.formatTime(date, TimeType.Y));
                    }

                    @Override
                    public void cancel() {
                        mTvBirthyear.setText(null);
                    }
                });
                break;

            case com.syrevel.retailplus.R.id.me_act_editmeinfo_rl_jointime:
                timeBuilderJoinTime.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvJoinTime.setText(DateTools.formatTime(date, TimeType.YMD));
                    }

                    @Override
                    public void cancel() {
                        mTvJoinTime.setText(null);
                    }
                });
                break;
        }
    }

    @Override
    public void addAction() {

        mRlPortrait.setOnClickListener(v -> {
            // Dialog position 0 opens the camera and 1 opens the gallery; any other position shows
            // the picture-not-exist toast. The picked image comes back through onActivityResult.
            SelectDialog.with(MeInfoActivity.this)
                    .show(position -> {
                        if (position == 0) {
                            PhotoSelectorUtils.camera(MeInfoActivity.this);
                        } else if (position == 1) {
                            PhotoSelectorUtils.photo(MeInfoActivity.this);
                        } else {
                            ToastUtil.showShortToast(MeInfoActivity.this, getString(R.string.picture_not_exist));
                        }
                    });
        });

        // Picking an entry sets both the shown text and the gender code. The text change fires the
        // watcher, which enables save when the name and email are valid.
        mRlSex.setOnClickListener(v -> {
            if (mDialogSexListName == null) {
                mDialogSexListName = new ArrayList<>();
                mDialogSexListName.add(0, getString(R.string.male));
                mDialogSexListName.add(1, getString(R.string.female));
            }

            if (mDialogSexListeners == null) {
                mDialogSexListeners = new ArrayList<>();
                mDialogSexListeners.add(0, v1 -> {
                    mTvSex.setText(getString(R.string.male));
                    mIntGender = 2;
                });
                mDialogSexListeners.add(1, v1 -> {
                    mTvSex.setText(getString(R.string.female));
                    mIntGender = 3;
                });
            }

            if (mListImgs == null) {
                mListImgs = new ArrayList<>();
                mListImgs.add(0, R.drawable.icon_me_male);
                mListImgs.add(1, R.drawable.icon_me_female);
            }

            if (mDialogSex == null) {
                mDialogSex = new CustomerDialog(MeInfoActivity.this, com.syrevel.retailplus.R.style.customer_dialog, mDialogSexListName, mDialogSexListeners, mListImgs, null);
            }

            mDialogSex.show();
        });

        mRlBirthday.setOnClickListener(this);
        mRlBirthyear.setOnClickListener(this);
        mRlJoinTime.setOnClickListener(this);

        // The bound mobile cannot be edited here; the row only shows a toast.
        mRlBindMobile.setOnClickListener(v -> Toast.makeText(this, getString(R.string.change_bind_mobile_from_account_management), Toast.LENGTH_SHORT).show());

        // The position screen gets source 2 and the shown user. The request code is 2, but
        // onActivityResult reacts to result code 10 without checking the request code.
        mRlPosition.setOnClickListener(v -> {
            Intent intent = new Intent(this, PositionManagementActivity.class);
            intent.putExtra("source", 2);
            intent.putExtra("userDetailInfo", mUserDetailInfo);
            startActivityForResult(intent, 2);
        });

        mIvBack.setOnClickListener(v -> {
            finish();
            overridePendingTransition(com.syrevel.retailplus.R.anim.remain, com.syrevel.retailplus.R.anim.out_from_right_200ms);
        });

        // Ignored while mIsEdit is false. The progress dialog is shown before saveData, so the
        // reply handlers can find it by its tag and dismiss it.
        mTvSave.setOnClickListener(v -> {
            if (mIsEdit) {
                new CancelProgressFragment().show(getFragmentManager(), "update_user_pg");
                saveData();
            }
        });

        // The row is visible only when the user has delete permission, as set in setData.
        mRdeleteUser.setOnClickListener(v -> {
            deleteUserWindow();
        });
        // Attached after setData has filled every field, so only later changes count as edits.
        changeBtnSave();
    }

    /**
     * Posts 0 on two tags so other subscribers can refresh, then unregisters the registration made
     * in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(0, "colleaguerefresh");
        EventBus.getDefault().post(0, "meinforefresh");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Detaches the shared watcher from the twelve watched fields. Removing a watcher that was
     * never attached has no effect, so calling this before changeBtnSave is harmless. The position
     * text and the portrait are not watched; a new portrait calls changeTvSave directly.
     */
    private void removeBtnSave() {
        mEtName.removeTextChangedListener(myTextWatcher);
        mTvSex.removeTextChangedListener(myTextWatcher);
        mTvBirthday.removeTextChangedListener(myTextWatcher);
        mTvBirthyear.removeTextChangedListener(myTextWatcher);
        mTvBindMobile.removeTextChangedListener(myTextWatcher);
        mEtContactPhone.removeTextChangedListener(myTextWatcher);
        mTvBindEmail.removeTextChangedListener(myTextWatcher);
        mTvCompany.removeTextChangedListener(myTextWatcher);
        mTvMaster.removeTextChangedListener(myTextWatcher);
        mTvJoinTime.removeTextChangedListener(myTextWatcher);
        mEtCompanyAddress.removeTextChangedListener(myTextWatcher);
        mEtInterest.removeTextChangedListener(myTextWatcher);
    }

    /**
     * Attaches the same watcher instance to the same twelve fields, so any later text change
     * reruns validation.
     */
    private void changeBtnSave() {
        mEtName.addTextChangedListener(myTextWatcher);
        mTvSex.addTextChangedListener(myTextWatcher);
        mTvBirthday.addTextChangedListener(myTextWatcher);
        mTvBirthyear.addTextChangedListener(myTextWatcher);
        mTvBindMobile.addTextChangedListener(myTextWatcher);
        mEtContactPhone.addTextChangedListener(myTextWatcher);
        mTvBindEmail.addTextChangedListener(myTextWatcher);
        mTvCompany.addTextChangedListener(myTextWatcher);
        mTvMaster.addTextChangedListener(myTextWatcher);
        mTvJoinTime.addTextChangedListener(myTextWatcher);
        mEtCompanyAddress.addTextChangedListener(myTextWatcher);
        mEtInterest.addTextChangedListener(myTextWatcher);
    }

    /**
     * Only afterTextChanged acts, checking the whole form again once per change.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changeTvSave();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, request codes 909 and 188 are taken as image picker results. Result code
        // 10 is handled as the position screen result, whatever the request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 909 || requestCode == 188) {

                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                //如果裁剪并压缩了，以取压缩路径为准
                String fileName = null;
                boolean isOriginal = false;
                // Only the last selected item is kept. Its path is chosen in the order compressed,
                // then cut, then original; for example, an item that is both cut and compressed
                // yields its compress path and isOriginal false.
                for (LocalMedia media : selectList) {
                    isOriginal = !media.isCompressed() && !media.isCut();
                    if (media.isCompressed()) {
                        fileName = media.getCompressPath();
                    } else if (media.isCut()) {
                        fileName = media.getCutPath();
                    } else {
                        fileName = media.getPath();
                    }
                }

                // The new portrait is shown at once through Picasso but only uploaded on save. An
                // empty selection leaves fileName null and shows the not-exist toast.
                if (fileName != null) {
                    mStrFilePath = fileName;
                    mIsOriginalPhoto = isOriginal;
                    File file = new File(fileName);
                    Picasso.get().load(file).into(mCivPortrait);
                    changeTvSave();
                } else {
                    ToastUtil.showShortToast(this, getString(R.string.picture_not_exist));
                }
            }
        } else if (resultCode == 10) {
            // Copies company, role name, default position id and position list from the returned
            // user onto the shown user; these are later read through mUserDetailInfo.
            Bundle bundle = data.getExtras();
            UserDetailInfo userDetailInfo = (UserDetailInfo) bundle.get("userDetailInfo");
            if (userDetailInfo != null) {
                mTvCompany.setText(userDetailInfo.getEnterpise());
                mTvPosition.setText(userDetailInfo.getRoleName());
                mUserDetailInfo.setDefaultPositionId(userDetailInfo.getDefaultPositionId());
                mUserDetailInfo.setUserPositionList(userDetailInfo.getUserPositionList());
            }
        }
    }

    /**
     * The first block turns the button on for any change, but the validation below sets the final
     * state. For example, with a valid email and a 51-character name, checkUserName fails, mIsEdit
     * ends false and the button is greyed out.
     */
    private void changeTvSave() {
        if (!mIsEdit) {
            mIsEdit = true;
            mTvSave.setBackgroundResource(R.drawable.bg_allconers6_green);
            mTvSave.setTextColor(Color.WHITE);
        }

        boolean emailValid = checkWorkEmail();
        boolean nameValid = checkUserName();
        if (emailValid && nameValid) {
            mIsEdit = true;
            mTvSave.setBackgroundResource(R.drawable.bg_allconers6_green);
            mTvSave.setTextColor(Color.WHITE);
        } else {
            mIsEdit = false;
            mTvSave.setBackgroundResource(R.drawable.bg_allconers6_white_20);
            mTvSave.setTextColor(getResources().getColor(R.color.white_percent_of_four));
        }
    }

    /**
     * An empty email is allowed; a non-empty one must pass HelpUtil.isEmail3. Surrounding spaces
     * are trimmed before the check.
     */
    private boolean checkWorkEmail() {
        String workEmail = mTvBindEmail.getText().toString().trim();
        if (TextUtils.isEmpty(workEmail) || HelpUtil.isEmail3(workEmail)) {
            return true;
        }
        return false;
    }

    /**
     * The name is required: after trimming it must have 1 to 50 characters. A name of only spaces
     * trims to empty and fails.
     */
    private boolean checkUserName() {
        String userName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || userName.length() > 50) {
            return false;
        }
        return true;
    }

    private void deleteUserWindow() {
        // A new popup is built on every call and stored in mPop. It is focusable so that its
        // EditText can take the keyboard, and it resizes for the soft input.
        mRootView.setAlpha(0.5f);
        View view = this.getLayoutInflater().inflate(com.syrevel.retailplus.R.layout.edit_delete_user_dialog, null);//获取布局
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);//设置pop的floatview可以获取焦点
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText editText = (EditText) view.findViewById(com.syrevel.retailplus.R.id.edit_delete_user_dialog_edttxt);
        final Button btnOK = (Button) view.findViewById(com.syrevel.retailplus.R.id.edit_delete_user_dialog_btn_ok);
        Button btnCancel = (Button) view.findViewById(com.syrevel.retailplus.R.id.edit_delete_user_dialog_btn_cancel);
        TextView promptText = (TextView) view.findViewById(com.syrevel.retailplus.R.id.edit_delete_user_dialog_txt_prompt);

        // The prompt depends on whether the shown user is the current user (removing one's own
        // account) or another user (quitting them).
        if (mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
            promptText.setText("请输入“DELETE”来确认注销账号");
        } else {
            promptText.setText(R.string.quit_enterprise_dialog_message);
        }

        editText.addTextChangedListener(new TextWatcher() {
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
                String editTxt = editText.getText().toString();
                // Only an exact, case-sensitive match enables OK. The text is not trimmed, so
                // "delete" or "DELETE " with a trailing space keep the button disabled.
                if (editTxt.equals("DELETE")) {
                    btnOK.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    btnOK.setEnabled(true);
                } else {
                    btnOK.setTextColor(getResources().getColor(R.color.white_percent_of_eight));
                    btnOK.setEnabled(false);
                }
            }
        });

        btnOK.setOnClickListener(v -> {
            // Permission is checked again on click. Removing one's own account goes through
            // changeStatus(2); another user is removed through the user service, with the reply
            // going to mQuitHandler.
            if (mUserDetailInfo.isDeletePermission()) {
                new CancelProgressFragment().show(getFragmentManager(), "update_user_pg");
                if (mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                    changeStatus(2);
                } else {
                    Control.getControl().getUserService().quit(MeInfoActivity.this, mQuitHandler, mUserDetailInfo.getUserId());
                }
            } else {
                Tool.showToast(R.string.have_no_auth);
            }
        });

        // Cancel restores the full opacity and clears the text before dismissing.
        btnCancel.setOnClickListener(v -> {
            mRootView.setAlpha(1f);
            editText.setText("");
            mPop.dismiss();
        });

        mPop.setAnimationStyle(com.syrevel.retailplus.R.style.mystyle);  //设置加载动画
        // Shown centred on the root view with a vertical offset of 700.
        mPop.showAtLocation(mRootView, Gravity.CENTER, 0, 700); //设置指定布局的中心位置显示。
        // However the popup closes, including a tap outside it or back, the typed text is cleared
        // and the screen is undimmed.
        mPop.setOnDismissListener(() -> {
            editText.setText("");
            mRootView.setAlpha(1f);
        });
    }

    private void setData() {
        // Each field below falls back to empty text when its value is null according to
        // SDKUtil.isNull. The report-to field is only written when a value is present, otherwise
        // it keeps its layout text.
        String firstName = mUserDetailInfo.getFirstName().trim();
        if (!TextUtils.isEmpty(firstName)) {
            mEtName.setText(firstName);
        } else {
            mEtName.setText("");
        }

        // Only codes 2 and 3 set the sex text; any other code leaves the layout text and the
        // default gender code of 2.
        if (mUserDetailInfo.getGender() == 2) {
            mTvSex.setText(getString(R.string.male));
            mIntGender = 2;
        } else if (mUserDetailInfo.getGender() == 3) {
            mTvSex.setText(getString(R.string.female));
            mIntGender = 3;
        }

        if (mUserDetailInfo.getBirthDate() == null) {
            mTvBirthday.setText("");
        } else {
            mTvBirthday.setText(mUserDetailInfo.getBirthDate());
        }
        // A birth year of 0 is shown as empty, matching uploadData, which sends 0 for an empty
        // field.
        if (mUserDetailInfo.getBirthYear() != 0) {
            mTvBirthyear.setText(String.valueOf(mUserDetailInfo.getBirthYear()));
        } else {
            mTvBirthyear.setText("");
        }

        if (SDKUtil.isNull(mUserDetailInfo.getUserAccount())) {
            mTvBindMobile.setText("");
        } else {
            mTvBindMobile.setText(mUserDetailInfo.getUserAccount());
        }

        if (SDKUtil.isNull(mUserDetailInfo.getAlternatePhone())) {
            mEtContactPhone.setText("");
        } else {
            mEtContactPhone.setText(mUserDetailInfo.getAlternatePhone());
        }


        if (SDKUtil.isNull(mUserDetailInfo.getWorkEmail())) {
            mTvBindEmail.setText("");
        } else {
            mTvBindEmail.setText(mUserDetailInfo.getWorkEmail());
        }

        if (SDKUtil.isNull(mUserDetailInfo.getEnterpise())) {
            mTvCompany.setText("");
        } else {
            mTvCompany.setText(mUserDetailInfo.getEnterpise());
        }

        if (SDKUtil.isNull(mUserDetailInfo.getRoleName())) {
            mTvPosition.setText("");
        } else {
            mTvPosition.setText(mUserDetailInfo.getRoleName());
        }

        if (!SDKUtil.isNull(mUserDetailInfo.getReportTo())) {
            mTvMaster.setText(mUserDetailInfo.getReportTo());
        }

        if (!SDKUtil.isNull(mUserDetailInfo.getJoinDate())) {
            // The join date is parsed with time and formatted back without it, so only the year,
            // month and day part reaches the field.
            Date date = DateUtil.StringToDate(mUserDetailInfo.getJoinDate(), "yyyy-MM-dd HH:mm:ss");
            mTvJoinTime.setText(DateUtil.DateToString(date, "yyyy-MM-dd"));
        } else {
            mTvJoinTime.setText("");
        }
        if (SDKUtil.isNull(mUserDetailInfo.getOfficeAddress())) {
            mEtCompanyAddress.setText("");
        } else {
            mEtCompanyAddress.setText(mUserDetailInfo.getOfficeAddress());
        }
        if (SDKUtil.isNull(mUserDetailInfo.getInterest())) {
            mEtInterest.setText("");
        } else {
            mEtInterest.setText(mUserDetailInfo.getInterest());
        }

        //用户等级色值
        int temp = 0;
        if (mUserDetailInfo.getRank() == 1) {
            temp = this.getResources().getColor(R.color.purple_a33fa3);
        } else if (mUserDetailInfo.getRank() == 2) {
            temp = this.getResources().getColor(R.color.orange_F06918);
        } else if (mUserDetailInfo.getRank() == 3) {
            temp = this.getResources().getColor(R.color.blue_3269AF);
        } else if (mUserDetailInfo.getRank() == 4) {
            temp = this.getResources().getColor(R.color.green_96AA14);
        } else {
            temp = this.getResources().getColor(R.color.white_percent_of_seven);
        }
        mCivPortrait.setDefaultImage(firstName, temp);

        // The thumbnail URL drops the two characters before the last four and inserts "_2":
        // "img/u_0.png" becomes "img/u" + "_2" + ".png" = "img/u_2.png". Values of 6 characters or
        // fewer are not loaded. The default image serves as placeholder and error image, so a
        // failed load keeps it.
        if (!SDKUtil.isNull(mUserDetailInfo.getPortrait()) && !"".equals(mUserDetailInfo.getPortrait()) && mUserDetailInfo.getPortrait().length() > 6) {
            String portraitThumbnail = mUserDetailInfo.getPortrait().substring(0, mUserDetailInfo.getPortrait().length() - 6) + "_2" + mUserDetailInfo.getPortrait().substring(mUserDetailInfo.getPortrait().length() - 4);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(mCivPortrait.getDrawable())
                    .error(mCivPortrait.getDrawable())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(portraitThumbnail).apply(options).into(mCivPortrait);
        }

        // Controls whether the delete row appears at all; the OK click also checks the same flag.
        if (mUserDetailInfo.isDeletePermission()) {
            mRdeleteUser.setVisibility(View.VISIBLE);
        } else {
            mRdeleteUser.setVisibility(View.GONE);
        }
    }

    // 保存数据
    public void saveData() {
        // Runs on a new thread so that the file upload stays off the main thread. Without a picked
        // file, or when the file no longer exists, the profile is sent with an empty portrait. A
        // URL cached from an earlier upload is reused without uploading again.
        new Thread(() -> {
            if (mStrFilePath != null) {
                if (mStrUploadUrl != null) {
                    uploadData(mStrUploadUrl);
                } else {
                    File file = new File(mStrFilePath);
                    if (file.exists()) {
                        // Upload fields: a new GUID as file id, the file name, the user image
                        // type, the extension from the last dot (for "a.jpg", ".jpg"), the source,
                        // and the current user's id and owner code, not the shown user's.
                        HttpParameters params = new HttpParameters();
                        params.add("FileId", new GuidCreatorUtil().toString());//文件标识
                        params.add("FileName", file.getName());//文件名称
                        params.add("FileType", FileType.UserImage.toString());//文件类型
                        params.add("Media", file.getName().substring(file.getName().lastIndexOf(".")));//文件后缀
                        params.add("FileSource", "Android");//来源
                        params.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());//用户Id
                        params.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());//企业Id

                        try {
                            String strData = HttpManager.uploadFile(Common.UPLOAD_URL, params, file);
                            // "-1" counts as failure: only the progress dialog is dismissed, no
                            // profile update is sent, and mStrUploadUrl stays null, so the next
                            // save tries the upload again.
                            if (strData.equals("-1")) {
                                DialogFragment loading = (DialogFragment) getFragmentManager().findFragmentByTag("update_user_pg");
                                if (getFragmentManager() != null && null != loading && loading.getDialog() != null && loading.getDialog().isShowing()) {
                                    loading.dismiss();
                                }
                            } else {
                                mStrUploadUrl = strData;

                                // After a successful upload, removes the MediaStore row whose file
                                // path is the local portrait file, unless that file is the user's
                                // original photo.
                                if (!mIsOriginalPhoto) {
                                    // Removes the MediaStore entry whose DATA column equals the
                                    // local file path, so a camera, cut or compressed image is
                                    // dropped from the media index after upload.
                                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                                            new String[]{mStrFilePath});
                                }
                                uploadData(mStrUploadUrl);
                            }
                        } catch (IOException e) {
                            // An IOException is handled like the "-1" result: the dialog is closed
                            // and nothing is sent.
                            DialogFragment loading = (DialogFragment) getFragmentManager().findFragmentByTag("update_user_pg");
                            if (getFragmentManager() != null && null != loading && loading.getDialog() != null && loading.getDialog().isShowing()) {
                                loading.dismiss();
                            }
                            e.printStackTrace();
                        }
                    } else {
                        uploadData("");
                    }
                }
            } else {
                uploadData("");
            }
        }).start();
    }

    /**
     * Builds the update from the current field texts, trimmed, plus the gender code and the
     * portrait URL given by the caller; the office phone is copied unchanged from the shown user.
     */
    public void uploadData(String strUrl) {
        UpdateUserInfo userInfo = new UpdateUserInfo();
        userInfo.setPortrait(strUrl);//头像路径
        userInfo.setUserId(mUserDetailInfo.getUserId());//userId
        userInfo.setFirstName(mEtName.getText().toString().trim());//姓名
        userInfo.setWorkEmail(mTvBindEmail.getText().toString().trim());//邮箱
        userInfo.setAlternatePhone(mEtContactPhone.getText().toString().trim());
        userInfo.setGender(mIntGender);//性别
        userInfo.setInterest(mEtInterest.getText().toString().trim());//爱好
        userInfo.setBirthDate(mTvBirthday.getText().toString().trim());//生日-月日
        userInfo.setOfficePhone(mUserDetailInfo.getOfficePhoneNumber());//办公电话

        userInfo.setOfficeAddress(mEtCompanyAddress.getText().toString().trim());//工作地址地址
        userInfo.setOnBoard(mTvJoinTime.getText().toString().trim());
        String strBirthday = mTvBirthyear.getText().toString().trim();

        // A year is sent only when 1900 <= year < 2016: "1900" and "2015" pass, while "1899" and
        // "2016" stop the update and show the range toast. The picker's own range does not match
        // this one.
        if (!TextUtils.isEmpty(strBirthday)) {
            int year = Integer.parseInt(strBirthday);
            if (year >= 1900 && year < 2016) {
                userInfo.setBirthYear(year);//生日year
                Control.getControl().getUserService().updateUserProfile(MeInfoActivity.this, mHandler, userInfo);//更新个人资料
            } else {
                DialogFragment loading = (DialogFragment) getFragmentManager().findFragmentByTag("update_user_pg");
                if (getFragmentManager() != null && null != loading && loading.getDialog() != null && loading.getDialog().isShowing()) {
                    loading.dismiss();
                }
                // The toast goes through mHandlerToast because this method can run on the save
                // thread.
                mHandlerToast.sendEmptyMessage(1);
            }
        } else {
            // An empty birth year is sent as 0 and the update goes ahead.
            userInfo.setBirthYear(0);
            Control.getControl().getUserService().updateUserProfile(MeInfoActivity.this, mHandler, userInfo);//更新个人资料
        }
    }

    /**
     * Sends the status change through RPlusApiService and handles the reply in the callbacks. Both
     * callbacks dismiss the progress dialog.
     */
    private void changeStatus(int stateValue) {
        ChangeStatus statusRequest = new ChangeStatus();
        statusRequest.setStateValue(stateValue);
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .changeStatus(statusRequest)
                .enqueue(new RPlusCallBack<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        DialogFragment loading = (DialogFragment) getFragmentManager().findFragmentByTag("update_user_pg");
                        if (getFragmentManager() != null && null != loading && loading.getDialog() != null && loading.getDialog().isShowing()) {
                            loading.dismiss();
                        }
                        // Only HTTP 200 counts as success, and it then follows the same paths as
                        // mQuitHandler. Any other code shows the error body text when there is
                        // one.
                        if (response.code() == 200) {
                            mRootView.setAlpha(1f);
                            mPop.dismiss();
                            if (mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                                Intent intent = new Intent(MeInfoActivity.this, LoginActivity.class);
                                Control.getControl().setmUserDeatilInfo(null);
                                startActivity(intent);
                            } else {
                                // 通讯录数据刷新
                                ColleagueFragment.mIsRefresh = true;
                                finish();
                            }
                        } else {
                            if (response.errorBody() != null) {
                                try {
                                    ToastUtil.showShortToast(MeInfoActivity.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        // A network failure only closes the progress dialog; the popup stays open
                        // and shows no message.
                        DialogFragment loading = (DialogFragment) getFragmentManager().findFragmentByTag("update_user_pg");
                        if (getFragmentManager() != null && null != loading && loading.getDialog() != null && loading.getDialog().isShowing()) {
                            loading.dismiss();
                        }
                    }
                });
    }
}
