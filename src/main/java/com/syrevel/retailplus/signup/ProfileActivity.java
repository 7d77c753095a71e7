/*
 * Collects the name, email, gender and optional portrait of a newly registered user, sends them as
 * a profile update, then logs in with the phone and password from the intent extras. Three
 * HandlerHolder instances are each built with this activity, and handleMessage routes every
 * message by its target. A successful update triggers login(), and a successful login fetches the
 * user details. A successful fetch saves the name and credentials, starts the heartbeat service
 * and opens MainActivity. The portrait arrives through onActivityResult and is held in
 * mStrPortrait as Base64 text.
 */
package com.syrevel.retailplus.signup;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.UpdateUserProfileRequestObject;
import com.syrevel.bo.enums.DEVICETYPE;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.HeartbeatService;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.MainActivity;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.BitmapAndBase64;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.CornerImageview;
import com.syrevel.widget.Titlebar;

import java.util.List;

public class ProfileActivity extends BaseActivity implements ActivityInterface, Handler.Callback {

	/**
	 * The gender the user picked: 2 male (shown picked as the screen opens), 3 female. Being
	 * static, the value is shared across instances.
	 */
	public static int gender = 2;
	private CornerImageview mImgviewPhoto;
	private Button mBtnConfirm;
	private EditText mEdttxtSurname;
	private EditText mEdttxtEmail;
	private Titlebar mTitlebar;
	private String mStrPhone;
	private String mStrPassword;

	private SharedPreferences mSharedPreferences;

	private ProgressDialog mProgress;
	/**
	 * Base64 text of the picked portrait. It stays empty when no picture is chosen and is sent
	 * unchanged in the update request.
	 */
	private String mStrPortrait = "";
	/**
	 * Decoded portrait bitmap, kept so onDestroy can recycle it.
	 */
	private Bitmap rectBmByPhoto;
	/**
	 * handleMessage tells these holders apart only by msg.getTarget(), so each service call must
	 * receive the holder whose method should handle its reply.
	 */
	private HandlerHolder mHandler = new HandlerHolder(this);
	private HandlerHolder mHandlerLogin = new HandlerHolder(this);
	private HandlerHolder mHandlerGetUserInfo = new HandlerHolder(this);

	@Override
    public boolean handleMessage(Message msg) {
	    // A message whose target matches none of the three is still consumed without action,
	    // because true is returned in every case.
	    if (msg.getTarget().equals(mHandler)){
            mHandler(msg);
        }else if (msg.getTarget().equals(mHandlerLogin)){
            mHandlerLogin(msg);
        }else if (msg.getTarget().equals(mHandlerGetUserInfo)){
            mHandlerGetUserInfo(msg);
        }
	    return true;
    }

    /**
     * Reply to updateUserProfile. On success it goes straight to login(), which shows its own
     * progress dialog.
     */
    private void mHandler(Message msg) {
        Bundle bundle = msg.getData();
        BaseHelper.closeProgress(mProgress);
        String content = bundle.getString("response", "");
        switch (msg.what) {
            case 1:
                Boolean isSuccess = bundle.getBoolean("isSuccess", false);
                if (isSuccess) {
                    login();
                } else {
                    Tool.showToast(content);
                }
                break;

            case 2:
                Tool.showToast(content);
                break;
            case 3:
                break;
            default:
                break;
        }
    }

    private void mHandlerLogin(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle bundle = msg.getData();
        BaseHelper.closeProgress(mProgress);
        String content = bundle.getString("response", "");
        switch (msg.what) {
            case 1:
                Boolean isSuccess = bundle.getBoolean("isSuccess", false);
                if (isSuccess) {
                    // A new progress dialog covers the user-detail request, and
                    // mHandlerGetUserInfo closes it.
                    mProgress = BaseHelper.showProgress(this, null, "", false, false);
                    Control.getControl().getUserService().getUserDetailInfo(this, mHandlerGetUserInfo, "");
                } else {
                    Tool.showToast(content);
                }
                break;
            case 2:
                Tool.showToast(content);
                break;
            case 3:
                // errorCode 10003 has its own message; other codes show the error description.
                switch (bundle.getInt("errorCode")) {
                    // Error code 10003 has its own message; other codes show the "errorDesc" text.
                    case 10003:
                        Tool.showToast(R.string.username_error);
                        break;
                    default:
                        Tool.showToast(bundle.getString("errorDesc", ""));
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void mHandlerGetUserInfo(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                // Nothing is saved and no screen opens unless isSuccess is true.
                if (bundle.getBoolean("isSuccess")) {
                    GetUserDetailInfoResponseObject userDetailInfo =
                            (GetUserDetailInfoResponseObject) msg.getData().get("responseObject");
                    // A null response object leaves the detail info already held by Control in
                    // place, and the first name below is read from that.
                    if (userDetailInfo != null) {
                        Control.getControl().setmUserDeatilInfo(userDetailInfo.getData());
                    }

                    String username = Control.getControl().getmUserDeatilInfo().getFirstName();
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    // The first name is saved under "saveName" in the preferences opened in
                    // initData.
                    editor.putString("saveName", username);
                    editor.apply();

                    SharedPreferencesUtil.setsLoginProtection(ProfileActivity.this,
                            SharedPreferencesUtil.sLoginProtection, false);
                    SharedPreferencesUtil.saveUserinfo(ProfileActivity.this,
                            SharedPreferencesUtil.sUserinfo, mStrPhone, mStrPassword);

                    // start heartbeat service
                    Intent heartBeatIntent = new Intent(ProfileActivity.this, HeartbeatService.class);
                    // Android O and later need startForegroundService to start this service.
                    // Earlier versions use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(heartBeatIntent);
                    } else {
                        startService(heartBeatIntent);
                    }

                    Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                    // Registering with ExitApplication lets the exit flag checked in onResume
                    // close this screen later. The activity is not finished here.
                    ExitApplication.getInstance().addActivity(ProfileActivity.this);
                    startActivity(intent);
                }
                break;
            case 2:
                Tool.showToast(bundle.getString("response",""));
                break;
            case 3:
                Tool.showToast(bundle.getString("errorDesc", ""));
                break;
            default:
                break;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentNoTitlebar(R.layout.profile);
        findView();
        initData();
        addAction();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ExitApplication.getInstance().isExit()) {
			finish();
		} else {
			Control.getControl().setCurrentActivity(getClass());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and camera requests take the same path, and canceled results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case PictureConfig.CHOOSE_REQUEST:
				case PictureConfig.REQUEST_CAMERA:
					// Picture Selector
					List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
					String imgpth = null;
					// When several items come back, the last one wins. Each item prefers its
					// compressed path, then its cropped path, then the original path.
					for (LocalMedia item : result) {
						if (item.isCompressed()) {
							imgpth = item.getCompressPath();//compress file path
						} else if (item.isCut()) {
							imgpth = item.getCutPath();//crop file path
						}else {
							imgpth = item.getPath();
						}
					}
					// A null path, for example from an empty result list, shows a no-picture toast
					// and keeps any earlier portrait.
					if (imgpth != null){
                        rectBmByPhoto = BitmapFactory.decodeFile(imgpth);
                        mStrPortrait = BitmapAndBase64.bitmapToBase64(rectBmByPhoto);
                        mImgviewPhoto.setImageBitmap(rectBmByPhoto);
                    }else {
                        Tool.showToast(R.string.There_is_no_picture);
                    }
					break;
			}
		}

    }


	@Override
	public void findView() {
		mTitlebar = (Titlebar) findViewById(R.id.profile_titlebar);
		mImgviewPhoto = (CornerImageview) findViewById(R.id.profile_imgview_photo);
		mBtnConfirm = (Button) findViewById(R.id.profile_btn_confirm);
		mEdttxtSurname = (EditText) findViewById(R.id.profile_edttxt_name);
		mEdttxtEmail = (EditText) findViewById(R.id.profile_edttxt_email);
		txtMale = findViewById(R.id.profile_tv_male);
		txtFemale = findViewById(R.id.profile_tv_female);
	}

    private TextView txtMale, txtFemale;

	@Override
	public void initData() {
		mTitlebar.setmActivity(this);
		mStrPhone = getIntent().getStringExtra("phone");
		mStrPassword = getIntent().getStringExtra("password");
		// Male is shown as picked and gender is reset to 2 on every start, because the static
		// value may still hold an earlier choice.
		txtMale.setAlpha(1f);
		txtFemale.setAlpha(0.5f);
		gender = 2;
        mSharedPreferences = getSharedPreferences(SharedPreferencesUtil.mLoginUserName, Context.MODE_PRIVATE);
	}

	@Override
	public void addAction() {
        // Dialog index 0 opens the camera and index 1 the gallery. Either result returns through
        // onActivityResult.
        mImgviewPhoto.setOnClickListener(view -> SelectDialog.with(ProfileActivity.this).show(index -> {
			if (index == 0) {
				PhotoSelectorUtils.camera(ProfileActivity.this);
			} else if (index == 1){
				PhotoSelectorUtils.photo(ProfileActivity.this);
			}
		}));
		txtMale.setOnClickListener(v -> {
			gender = 2;
			txtMale.setAlpha(1f);
			txtFemale.setAlpha(0.5f);
		});
		txtFemale.setOnClickListener(v -> {
			gender = 3;
			txtMale.setAlpha(0.5f);
			txtFemale.setAlpha(1f);
		});

		mBtnConfirm.setOnClickListener(v -> {
			// mHandler closes this progress dialog when the update replies.
			mProgress = BaseHelper.showProgress(ProfileActivity.this, null, "", false, false);
			String Surname = mEdttxtSurname.getText().toString().trim();
			String email = mEdttxtEmail.getText().toString().trim();

			UpdateUserProfileRequestObject requestObject = new UpdateUserProfileRequestObject();
			requestObject.setFirstName(Surname);
			requestObject.setWorkEmail(email);
			requestObject.setPortrait(mStrPortrait);
			// The user id is read from the detail info Control already holds, so that info must be
			// loaded before this screen's confirm is pressed.
			requestObject.setUserId(Control.getControl().getmUserDeatilInfo().getUserId());
			requestObject.setGender(gender);
			Control.getControl().getUserService().updateUserProfile(ProfileActivity.this, mHandler, requestObject);
		});
	}

    private void login() {
        // get the phone service to get device id and device name
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // get mobile's device id
        String mStrDeviceID = null;
        String mStrDeviceName = null;

        // The telephony device id is read only with READ_PHONE_STATE granted, and ANDROID_ID
        // replaces it when it is missing or null. The network operator name serves as the device
        // name.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            mStrDeviceID = tm.getDeviceId();
        }

        if (mStrDeviceID == null) {
            mStrDeviceID = android.provider.Settings.Secure
                    .getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }

        mStrDeviceName = tm.getNetworkOperatorName();

        //login and then enter the main page
        mProgress = BaseHelper.showProgress(this, null, "", false, true);

        String versionName = Tool.getVerName(this);
        String os = android.os.Build.VERSION.RELEASE;
        String deviceInfo = Build.MANUFACTURER + "  " + Build.MODEL;
        // Logs in with the phone and password from the intent extras and the fixed verify code
        // "0". The reply goes to mHandlerLogin.
        Control.getControl().getUserService().login(this,
                mHandlerLogin, mStrPhone, mStrPassword,
                mStrDeviceID, mStrDeviceName,
                DEVICETYPE.DEVICETYPE_ANDROID, "0",
                versionName, os, deviceInfo, Control.getControl().getOwnerInfo().getOwnerId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The portrait bitmap is recycled only if one was decoded and it is not already recycled.
        if (rectBmByPhoto != null) {
            if (!rectBmByPhoto.isRecycled()) {
                rectBmByPhoto.recycle();
                System.gc();
            }
        }
    }
}
