/*
 * Collects a new password typed twice, enables the confirm button only while both fields hold
 * text, and submits the password through the user service's change-password call. The two text
 * watchers share state through flagNewPaw and flagNewConfirmPaw, and the entered password is kept
 * in mStr so the change handler can forward it. After a successful change, the forget-password
 * flow opens the login screen and the signup flow opens ProfileActivity with the phone and
 * password. A second path starts at login(): its reply leads to a user-detail fetch and then the
 * main screen, or to a certificate-choice screen on error code 20101.
 */
package com.syrevel.retailplus.signup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.UserService;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.LoginRequestObject;
import com.syrevel.bo.enums.CERTTYPE;
import com.syrevel.bo.enums.DEVICETYPE;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.forgetpassword.ChoseCertDeviceTypeActivity;
import com.syrevel.retailplus.main.MainActivity;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

public class PasswordActivity extends BaseActivity implements ActivityInterface {

    private Button mBtnConfirm;
    private ImageView mBtnLook;
    private EditText mEdttxt;
    private EditText mEdttxtRe;

    private ImageView mImgviewPrompt;
    private TextView mTxtPrompt;
    private ImageView mImgviewBack;

    /**
     * Read from the "isForgetPassword" extra. It picks the screen opened after a successful change
     * and decides whether a mismatch shows a toast.
     */
    private boolean mIsForgetPassword = false;
    /**
     * Whether the two entries matched at the last check. It is recomputed on every confirm click,
     * and on each edit of the repeat field when both fields are non-empty.
     */
    private boolean mIsEqauls = true;
    /**
     * Set by the watchers while the new-password field, or the repeat field, holds at least one
     * character. The confirm button is enabled only while both flags are true.
     */
    private boolean flagNewPaw;
    private boolean flagNewConfirmPaw;

    private String mStr = ""; // the new password user enter
    private ProgressDialog mProgress;
    /**
     * Phone number from the "phone" extra. It is passed to password validation, forwarded to
     * ProfileActivity and used as the user name for login.
     */
    private String mStrPhone;

    /**
     * mIntType and certType come from the "type" and "certType" extras, each defaulting to 0, and
     * pick the verified prompt text in addAction.
     */
    private int mIntType;
    private int certType;
    /**
     * The "data" extra. It is only tested for null, which decides whether certType or mIntType
     * drives the prompt.
     */
    private String mStrPrompt;

    /**
     * Trimmed password and device identity filled in by login(). makeLoginRequestData reuses them,
     * and the user-detail handler saves mStrPassword with the phone.
     */
    private String mStrPassword;
    private String mStrDeviceID;
    private String mStrDeviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentNoTitlebar(R.layout.password);
        // findView must run before initData and addAction, because both use the views it looks up.
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the app is marked as exiting, the activity closes itself instead of registering as
        // the current one.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            Control.getControl().setCurrentActivity(getClass());
        }
    }

    @Override
    public void findView() {
        mBtnConfirm = (Button) findViewById(R.id.password_btn_confirm);
        mBtnLook = (ImageView) findViewById(R.id.password_btn_look);
        mEdttxt = (EditText) findViewById(R.id.password_edttxt_password);
        mEdttxtRe = (EditText) findViewById(R.id.password_edttxt_repassword);
        mImgviewPrompt = (ImageView) findViewById(R.id.password_imgview_prompt);
        mTxtPrompt = (TextView) findViewById(R.id.password_txt_prompt);
        mImgviewBack = (ImageView) findViewById(R.id.password_imgview_back);
    }

    @Override
    public void initData() {
        mIsForgetPassword = getIntent().getBooleanExtra("isForgetPassword", false);
        mStrPrompt = getIntent().getStringExtra("data");
        mStrPhone = getIntent().getStringExtra("phone");
        mIntType = getIntent().getIntExtra("type", 0);
        certType = getIntent().getIntExtra("certType", 0);
        // When the owner's settings demand a complex password, the hint includes the required
        // length. Otherwise a plain new-password hint is shown.
        if (Control.getControl().getOwnerInfo().isComplexity()) {
            mEdttxt.setHint(String.format(getString(R.string.complexity_new_password),
                    Control.getControl().getOwnerInfo().getPassWordLenght()));
        } else {
        mEdttxt.setHint(getString(R.string.change_password_new_password));
    }
    }

    @Override
    public void addAction() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click reads both fields fresh rather than relying on the watcher, so an
                // exact string comparison here decides the outcome.
                mStr = mEdttxt.getText().toString();
                String strRe = mEdttxtRe.getText().toString();
                // Empty strings replace null so the equals call below cannot throw.
                if (mStr == null){
                    mStr = "";
                }
                if (strRe == null){
                    strRe = "";
                }
                if (mStr.equals(strRe)){
                    mIsEqauls = true;
                }else{
                    mIsEqauls = false;
                }

                if (mIsEqauls){
                    // Tool.isValidPassword applies the password rules, given the phone number.
                    // When it passes, a progress dialog opens and mHandlerSetPassowrd closes it
                    // when the reply arrives.
                    if (Tool.isValidPassword(PasswordActivity.this, mStr, mStrPhone)) {
                        mProgress = BaseHelper.showProgress(PasswordActivity.this, null, "", false, false);
                        Control.getControl().getUserService().changePWD(PasswordActivity.this, mHandlerSetPassowrd, "", mStr);
                    }
                }else if (mIsForgetPassword){
                    Tool.showToast(R.string.repeat_passowrd_is_different);
                }
            }
        });

        // valid confirm btn is valid or not
        mEdttxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The enabled state and the gray/normal background are switched together, as in
                // the repeat-field watcher.
                if (s.toString().length() > 0) {
                    // Example: typing "a" here while the repeat field is empty sets flagNewPaw,
                    // but the button stays disabled because flagNewConfirmPaw is still false.
                    flagNewPaw = true;
                    if (flagNewPaw && flagNewConfirmPaw) {
                        mBtnConfirm.setEnabled(true);
                        mBtnConfirm.setBackgroundResource(R.drawable.btn_next);
                    } else {
                        mBtnConfirm.setEnabled(false);
                        mBtnConfirm.setBackgroundResource(R.drawable.bg_shape_gray);
                    }
                } else {
                    // Clearing this field always disables the button, whatever the repeat field
                    // holds.
                    flagNewPaw = false;
                    mBtnConfirm.setEnabled(false);
                    mBtnConfirm.setBackgroundResource(R.drawable.bg_shape_gray);
                }
            }
        });

        // valid confirm btn is valid or not
        mEdttxtRe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    flagNewConfirmPaw = true;
                    if (flagNewPaw && flagNewConfirmPaw) {
                        mBtnConfirm.setEnabled(true);
                        mBtnConfirm.setBackgroundResource(R.drawable.btn_next);
                    } else {
                        mBtnConfirm.setEnabled(false);
                        mBtnConfirm.setBackgroundResource(R.drawable.bg_shape_gray);
                    }
                } else {
                    // Clearing the repeat field likewise always disables the button.
                    flagNewConfirmPaw = false;
                    mBtnConfirm.setEnabled(false);
                    mBtnConfirm.setBackgroundResource(R.drawable.bg_shape_gray);
                }

                // Equality is recomputed only when both fields are non-empty, so clearing one
                // field keeps the previous mIsEqauls value. The confirm click recomputes it
                // anyway.
                mStr = mEdttxt.getText().toString();
                String strRe = mEdttxtRe.getText().toString();
                if (mStr!=null && !"".equals(mStr) && strRe!=null && !"".equals(strRe)){
                    if (mStr.equals(strRe)){
                        mIsEqauls = true;
                    }else{
                        mIsEqauls = false;
                    }
                }

            }
        });

        mBtnLook.setVisibility(View.VISIBLE);
        // Pressing the eye icon shows both fields as plain text, and releasing it restores
        // password masking. Returning true consumes the touch so the release also reaches this
        // listener.
        mBtnLook.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mEdttxt.setInputType(InputType.TYPE_CLASS_TEXT);
                        mEdttxtRe.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                        mEdttxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mEdttxtRe.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
                return true;
            }
        });
        // With a "data" extra, certType 1 shows the mobile-verified text and 2 the email-verified
        // text. Without it, mIntType 2 shows mobile and 3 shows email. Any other value, such as
        // certType 0 with data present, leaves the prompt from the layout.
        if (mStrPrompt != null) {
            if (certType == 1) {
                mTxtPrompt.setText(getString(R.string.mobile_verified));
            } else if(certType == 2) {
                mTxtPrompt.setText(getString(R.string.email_verified));
            }
        } else if (mIntType != 0) {
            if (mIntType == 2) {
                mTxtPrompt.setText(getResources().getString(R.string.mobile_verified));
            } else if (mIntType == 3) {
                mTxtPrompt.setText(getResources().getString(R.string.email_verified));
            }
        }

        mImgviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Receives the password-change reply. what 1 carries an isSuccess flag, what 2 carries a
     * message to show, and what 3 is ignored. The progress dialog is closed first for every reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerSetPassowrd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            String content = bundle.getString("response", "");
            switch (msg.what) {
                case 1:
                    Boolean isSuccess = bundle.getBoolean("isSuccess", false);
                    if (isSuccess) {
                        Intent intent = null;
                        if (mIsForgetPassword) {
                            // forget password: back to login after setting the new password
                            intent = new Intent();
                            intent.setClass(PasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // signup: continue to the profile page
                            intent = new Intent();
                            intent.setClass(PasswordActivity.this, ProfileActivity.class);
                            intent.putExtra("phone", mStrPhone);
                            // mStr holds the password checked on the last confirm click.
                            // ProfileActivity uses it for its own login after the profile update.
                            intent.putExtra("password", mStr);
                            startActivity(intent);
                        }
                    } else {
                        // A failed change shows the server's "response" text, or an empty toast if
                        // none was sent.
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
    };

    /**
     * Handles the reply to login(). On success it requests the user details, answered in
     * mHandlerGetUserInfo. For what 3 it branches on errorCode: 20101 opens the certificate-choice
     * screen through transform(), and 20103 shows a user-name error.
     */
    private Handler mHandlerLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            BaseHelper.closeProgress(mProgress);
            String content = bundle.getString("response", "");
            switch (msg.what) {
                case 1:
                    Boolean isSuccess = bundle.getBoolean("isSuccess", false);
                    if (isSuccess) {
                        UserService userService = Control.getControl().getUserService();
                        userService.getUserDetailInfo(PasswordActivity.this, mHandlerGetUserInfo, "");
                    } else {
                        Tool.showToast(content);
                    }
                    break;
                case 2:
                    Tool.showToast(content);
                    break;
                case 3:
                    switch (bundle.getInt("errorCode")) {
                        case 20101:
                            transform();
                            break;
                        case 20103:
                            Tool.showToast(R.string.username_error);
                            break;

                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * On success, stores the fetched detail data in Control, clears the login-protection flag,
     * saves the phone with mStrPassword, then opens MainActivity and finishes this screen. Other
     * message types do nothing.
     */
    private Handler mHandlerGetUserInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://success
                    GetUserDetailInfoResponseObject data = (GetUserDetailInfoResponseObject) msg.getData().get("responseObject");
                    Control.getControl().setmUserDeatilInfo(data.getData());

                    SharedPreferencesUtil.setsLoginProtection(PasswordActivity.this,
                            SharedPreferencesUtil.sLoginProtection, false);
                    SharedPreferencesUtil.saveUserinfo(PasswordActivity.this,
                            SharedPreferencesUtil.sUserinfo, mStrPhone, mStrPassword);

                    Intent intent = new Intent(PasswordActivity.this, MainActivity.class);

                    startActivity(intent);

                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void login() {
        // Takes the trimmed text of the first field. The login request, the saved user info and
        // makeLoginRequestData all use this value.
        mStrPassword = mEdttxt.getText().toString().trim();
        // get the phone service to get device id and device name
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // get mobile's device id
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // The telephony device id is read only when READ_PHONE_STATE is granted.
            mStrDeviceID = tm.getDeviceId();
        }

        // If no id was obtained, whether from a missing permission or a null result, the
        // ANDROID_ID setting is used instead.
        if (mStrDeviceID == null) {
            mStrDeviceID = android.provider.Settings.Secure
                    .getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        // The network operator name is sent as the device name.
        mStrDeviceName = tm.getNetworkOperatorName();

        // login and then enter the main page
        mProgress = BaseHelper.showProgress(this, null, "", false, false);

        String versionName = Tool.getVerName(this);
        String os = android.os.Build.VERSION.RELEASE;
        String deviceInfo = Build.MANUFACTURER + "  " + Build.MODEL;
        // The verify code is fixed at "0". The reply goes to mHandlerLogin, which closes the
        // progress dialog shown above.
        Control.getControl().getUserService().login(this,
                mHandlerLogin, mStrPhone, mStrPassword,
                mStrDeviceID, mStrDeviceName,
                DEVICETYPE.DEVICETYPE_ANDROID, "0",
                versionName, os, deviceInfo, Control.getControl().getOwnerInfo().getOwnerId());

    }

    private void transform() {
		// Passes the pending login request, the login-protection cert type and the phone as the
		// cert number to ChoseCertDeviceTypeActivity.
		Intent intent = new Intent(this, ChoseCertDeviceTypeActivity.class);
		intent.putExtra("data", makeLoginRequestData());
		intent.putExtra("CERTTYPE", CERTTYPE.CERTTYPE_LOGINPROTECT);
		intent.putExtra("certNo", mStrPhone);
		startActivity(intent);
    }

    /**
     * Builds the request from fields that login() fills, so it is complete only after login() has
     * run. The verify code is "0" and the device type is the Android enum's integer value.
     */
    private LoginRequestObject makeLoginRequestData() {
        LoginRequestObject login = new LoginRequestObject();
        login.setUserName(mStrPhone);
        login.setPassWord(mStrPassword);
        login.setDeviceID(mStrDeviceID);
        login.setDeviceName(mStrDeviceName);
        login.setVerifyCode("0");
        login.setDeviceType(DEVICETYPE.DEVICETYPE_ANDROID.getnInt());

        return login;
    }

}
