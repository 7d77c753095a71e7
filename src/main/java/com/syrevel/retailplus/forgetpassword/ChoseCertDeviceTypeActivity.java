/*
 * Screen where the user enters a phone number or certificate number and picks phone or email as
 * the channel for a verification code. The input is prefilled from the saved login name. Extras
 * from the calling Intent can switch it to login-protection mode, which hides the input and
 * forwards a login request, or to password-verification mode, which fills in the given certificate
 * number. A button click picks the cert type and device type and asks UserService to send a code.
 * mHandler receives the result and, on success, opens VerifyCodeActivity with the one shared
 * mIntent that earlier steps have been filling with extras.
 */
package com.syrevel.retailplus.forgetpassword;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.UserService;
import com.syrevel.bo.entitys.LoginRequestObject;
import com.syrevel.bo.enums.CERTDEVICETYPE;
import com.syrevel.bo.enums.CERTTYPE;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.Titlebar;

public class ChoseCertDeviceTypeActivity extends BaseActivity implements ActivityInterface {

    private Titlebar mTitlebar;

    private Button mBtnBoundPhone;
    private Button mBtnBoundEmail;
    private EditText mEdttxtPhone;
    private TextView mTxtPromptOne;
    private TextView mTxtPromptTwo;
    private String mStrCertNo;
    private String mStrPrompt;

    private int mIntIdcertType;

    private CERTTYPE mCERTTYPE;
    /**
     * A single Intent reused for the whole life of the screen: setTitleAndType may add "data",
     * each click adds "deviceType", and the handler adds the rest. Extras from an earlier click
     * stay on it until the same keys are written again.
     */
    private Intent mIntent = new Intent();

    private boolean isLoginVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentNoTitlebar(R.layout.choose_certdevicetype);
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the app is shutting down, this screen closes instead of registering itself as the
        // current activity.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            Control.getControl().setCurrentActivity(getClass());
        }
    }

    @Override
    public void findView() {
        mTitlebar = (Titlebar) findViewById(R.id.choose_certdevicetype_titlebar);
        mBtnBoundPhone = (Button) findViewById(R.id.choose_certdevicetype_btn_boundpone);
        mBtnBoundEmail = (Button) findViewById(R.id.choose_certdevicetype_btn_boundemail);
        mEdttxtPhone = (EditText) findViewById(R.id.choose_certdevicetype_edttxt_phone);
        mTxtPromptOne = (TextView) findViewById(R.id.choose_certdevicetype_txt_one);
        mTxtPromptTwo = (TextView) findViewById(R.id.choose_certdevicetype_txt_two);
    }

    @Override
    public void initData() {
        // The preferences file and the key share the same name. A missing entry gives an empty
        // string, which leaves the field empty with the cursor at 0.
        SharedPreferences mPreferences = getSharedPreferences(
                SharedPreferencesUtil.mLoginUserName, MODE_PRIVATE);
        String mStrUserName = mPreferences.getString(
                SharedPreferencesUtil.mLoginUserName, "");
        mEdttxtPhone.setText(mStrUserName);
        if (mStrUserName != null) {
            mEdttxtPhone.setSelection(mStrUserName.length());
        }
        mTitlebar.setmActivity(this);
        // CERTTYPE is optional. When it is absent, setTitleAndType skips its switch and
        // mIntIdcertType stays 0 until a button is clicked.
        mCERTTYPE = (CERTTYPE) getIntent().getSerializableExtra("CERTTYPE");
        mStrCertNo = getIntent().getStringExtra("certNo");
        setTitleAndType();
    }

    private void setTitleAndType() {
        if (mCERTTYPE != null) {
            switch (mCERTTYPE) {
                case CERTTYPE_LOGINPROTECT: {
                    mTitlebar.setTitle(getResources().getString(R.string.login_protection_title));
                    // The input is hidden, but the click handler still reads its text, so the
                    // prefilled login name (or certNo in verify mode) is what gets sent.
                    mEdttxtPhone.setVisibility(View.GONE);
                    mTxtPromptOne.setText(R.string.chose_certdevicetype_loginprotection_one);
                    mTxtPromptTwo.setText(R.string.chose_certdevicetype_loginprotection_two);
                    mIntIdcertType = CERTTYPE.CERTTYPE_LOGINPROTECT.getnInt();
                    // The login request passed in by the caller goes on to the next screen through
                    // mIntent. getExtras() is called without a null check, so this mode needs the
                    // calling Intent to have extras.
                    LoginRequestObject loginPojo = (LoginRequestObject) getIntent().getExtras().get("data");
                    mIntent.putExtra("data", loginPojo);
                }
                break;
                default:
                    break;
            }
        }
        // This runs after the prefill in initData, so in verify mode the certificate number passed
        // in replaces the saved login name in the field.
        isLoginVerify = getIntent().getBooleanExtra("loginVerify", false);
        if (isLoginVerify) {
            mTitlebar.setTitle(getResources().getString(R.string.password_verification));
            mEdttxtPhone.setText(mStrCertNo);
        }
    }

    @Override
    public void addAction() {
        ClickListener mListener = new ClickListener();
        mBtnBoundEmail.setOnClickListener(mListener);
        mBtnBoundPhone.setOnClickListener(mListener);
    }

    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String mStrContent = mEdttxtPhone.getText().toString().trim();
            // An empty or blank input stops the click with a toast. The trimmed value becomes
            // mStrCertNo, which is used for both the request and the next screen.
            if (mStrContent != null && !mStrContent.equals("")) {
                mStrCertNo = mStrContent;
            } else {
                Tool.showToast(R.string.please_input_phonenumber);
                return;
            }
            int mIntDeviceType = 0;
            switch (view.getId()) {
                case R.id.choose_certdevicetype_btn_boundpone:
                    mStrPrompt = getResources().getString(R.string.verify_code_prompt_phone);
                    // A type of 4 is kept as it is; any other value, including 0 or one left over
                    // from an earlier click, becomes the change-password type. The email branch
                    // does the same with the change-bound-mail type.
                    if (mIntIdcertType != 4) {
                        mIntIdcertType = CERTTYPE.CERTTYPE_CHGPASSWORD.getnInt();
                    }
                    mIntDeviceType = CERTDEVICETYPE.CERTDEVICETYPE_PHONE.getnInt();
                    break;

                case R.id.choose_certdevicetype_btn_boundemail:
                    mStrPrompt = getResources().getString(R.string.verify_code_prompt_email);
                    if (mIntIdcertType != 4) {
                        mIntIdcertType = CERTTYPE.CERTTYPE_CHGBOUNDMAIL.getnInt();
                    }
                    mIntDeviceType = CERTDEVICETYPE.CERTDEVICETYPE_EMAIL.getnInt();
                    break;
                default:
                    break;
            }
            // Any other view id leaves the device type at 0, and that 0 is still stored and sent.
            mIntent.putExtra("deviceType", mIntDeviceType);
            // The request is sent only when owner info with a non-null owner ID exists; otherwise
            // the click just stores mStrCertNo and deviceType, and nothing is shown.
            if (Control.getControl().getOwnerInfo() != null && Control.getControl().getOwnerInfo().getOwnerId() != null) {
                UserService mUserService = Control.getControl().getUserService();
                mUserService.requestIdCert(ChoseCertDeviceTypeActivity.this, mHandler,
                        mStrCertNo, mIntDeviceType, mIntIdcertType, Control
                                .getControl().getOwnerInfo().getOwnerId());
            }
        }
    }

    /**
     * Receives the result of requestIdCert: what 1 carries an "isSuccess" flag, what 2 carries a
     * "response" text, and what 3 carries an "errorDesc" text. Each message that fails shows its
     * text in a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle mBundle = msg.getData();
            switch (msg.what) {
                case 1:
                    Boolean mBoolean = mBundle.getBoolean("isSuccess", false);
                    if (mBoolean) {
                        // On success the type, number, prompt and verify flag are put on the
                        // shared mIntent just before it starts, so they reflect the most recent
                        // click.
                        mIntent.setClass(ChoseCertDeviceTypeActivity.this,
                                VerifyCodeActivity.class);
                        mIntent.putExtra("type", mIntIdcertType);
                        mIntent.putExtra("certNo", mStrCertNo);
                        mIntent.putExtra("prompt", mStrPrompt);
                        mIntent.putExtra("loginVerify", isLoginVerify);
                        startActivity(mIntent);
                        Tool.showToast(R.string.sent_verify_code);
                    } else {
                        Tool.showToast(mBundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(mBundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(mBundle.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };
}
