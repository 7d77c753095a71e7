/*
 * Runs a verification-code screen that either resets a forgotten password or finishes a login that
 * needs a second code. mBtnConfirm asks the user service to send a code, then shows a 60-second
 * resend countdown whose Timer ticks reach the UI through mHandler. btnVerify submits the typed
 * code, and the intent extra "type" picks the path: 2 or 3 verify the code and open
 * PasswordActivity, while 4 repeats the login with the code, loads the user's details and opens
 * MainActivity. Each service call replies to a Handler with a message code and a Bundle.
 */
package com.syrevel.retailplus.forgetpassword;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.LoginRequestObject;
import com.syrevel.bo.enums.DEVICETYPE;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.HeartbeatService;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.MainActivity;
import com.syrevel.retailplus.signup.PasswordActivity;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.util.Timer;
import java.util.TimerTask;

/**
 *@describe	校验码
 *
 */
public class VerifyCodeActivity extends BaseActivity implements ActivityInterface {

	private TextView mTxtPrompt;
    private TextView mTxtTitle;
	/**
	 * Despite its name, this button requests a code and carries the countdown label; btnVerify is
	 * the one that submits the code.
	 */
	private Button mBtnConfirm;
    private EditText mEdttxt;
	private String mStrPrompt;
    private ImageView mImgviewBack;
    /**
     * Created by showSendAgain and cancelled either when the countdown runs out or in onStop.
     */
    private Timer mTimer;
    /**
     * Countdown label, written on the timer thread just before message 4 asks mHandler to show it.
     */
    private String mStrBtn;
    private Button btnVerify;
    private boolean isLoginVerify;
	/** \brief 从何处启动该页面 */
	private int mIntType = 0;
	private ProgressDialog mProgress;
    /** \brief 用户输入的用户名 */
    private String mStrUsername;
    /** \brief 用户输入的密码 */
    private String mStrPassword;
	/**
	 * Read from the intent and passed unchanged to requestIdCert.
	 */
	private int mIntDeviceType;
	/**
	 * Where the code is sent; it is also forwarded to PasswordActivity as the "phone" extra.
	 */
	private String mStrCertNo;
	/**
	 * 1 gives the screen the phone title and 2 the email title, unless type 4 overrides it.
	 */
	private int certType;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentNoTitlebar(R.layout.verify_code);

        findView();
        initData();
        addAction();

		overridePendingTransition(R.anim.in_from_right_200ms ,R.anim.remain);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the app is marked as exiting, this screen closes instead of registering itself as
		// the current activity.
		if(ExitApplication.getInstance().isExit()){
			finish();
		}else{
			Control.getControl().setCurrentActivity(getClass());
		}
	}

	@Override
	protected void onStop() {
		// Stopping the timer ends further ticks, and showGetCode puts the button back to its
		// request state for when the screen returns.
		if (mTimer != null){
			mTimer.cancel();
		}
		showGetCode();

		super.onStop();
	}

	@Override
	public void findView() {
    	mTxtPrompt = (TextView) findViewById(R.id.verify_code_txt_prompt);
    	mBtnConfirm = (Button) findViewById(R.id.verify_code_btn_confirm);
    	mEdttxt = (EditText) findViewById(R.id.verify_code_edttxt_authcode);
    	mImgviewBack = (ImageView) findViewById(R.id.verify_code_imgview_back);
		mTxtTitle = (TextView)findViewById(R.id.verify_code_txt_title);
		btnVerify = (Button)findViewById(R.id.btn_verify);
	}

	@Override
	public void initData() {
    	mStrPrompt = getIntent().getStringExtra("prompt");
    	mIntType = getIntent().getIntExtra("type", 0);
    	mIntDeviceType = getIntent().getIntExtra("deviceType", 0);
    	mStrCertNo = getIntent().getStringExtra("certNo");
		certType = getIntent().getIntExtra("certType",0);

		// setTitle reads certType and mIntType, so it must run after the extras are loaded.
		setTitle();
		showGetCode();
	}

	@Override
	public void addAction() {
		if (mStrPrompt != null) {
			mTxtPrompt.setText(mStrPrompt);
		}
		//点击确定按钮
		btnVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strAuthcode = mEdttxt.getText().toString().trim();

				//验证码不为空
				if(strAuthcode!=null && (!strAuthcode.equals(""))){
					// Types other than 2, 3 and 4 do nothing on submit.
					switch (mIntType) {
						case 2:
						case 3:
							mProgress = BaseHelper.showProgress(VerifyCodeActivity.this, null, "", false, true);
							Control.getControl().getUserService().verifyIdCert(VerifyCodeActivity.this, mHandlerNet, strAuthcode, mIntType);
							break;
						// 二次验证
						case 4:
							//提交登录
							login(strAuthcode);
							break;
					}
				}else{
					Tool.showToast(R.string.empty_verifycode);
				}
			}
		});
		mImgviewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//验证码框监听
		mEdttxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// btnVerify is usable only while the field has at least one character.
				if(s.toString().length()>0){
					btnVerify.setEnabled(true);
				}else{
					btnVerify.setEnabled(false);
				}
			}
		});
	}
    
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

    	public void handleMessage(android.os.Message msg) {
    		// Any reply re-enables the request button that showGetCode disabled when clicked.
    		mBtnConfirm.setEnabled(true);
			Bundle bundle = msg.getData();
    		switch (msg.what) {
				case 1:
					// When the code is sent, the resend countdown starts; otherwise the server
					// text is shown.
					if (bundle.getBoolean("isSuccess", false)) {
						// 重新发往
						showSendAgain();
					} else {
						Tool.showToast(bundle.getString("response", ""));
					}
					break;
				case 3:
					String errorDesc = bundle.getString("errorDesc");
					Tool.showToast(errorDesc);
					break;
				// Timer tick: shows the label built in showSendAgain, such as "send again(42)".
				case 4:
					mBtnConfirm.setText(mStrBtn);
					break;
				// Countdown finished: the button becomes a get-code button again.
				case 5:
					showGetCode();
					break;
			}
    	};
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandlerNet = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		// Closes whichever spinner was last stored in mProgress.
    		BaseHelper.closeProgress(mProgress);

    		Bundle bundle = msg.getData();

			String response = bundle.getString("response", "");

    		switch (msg.what) {
    			case 1:
					Boolean isSuccess = bundle.getBoolean("isSuccess", false);
					if(isSuccess) {
						Intent intent = new Intent();
						switch (mIntType) {
							case 2:
							case 3:
								intent.setClass(VerifyCodeActivity.this, PasswordActivity.class);
								intent.putExtra("isForgetPassword",true);
								intent.putExtra("phone",mStrCertNo);
								intent.putExtra("type",mIntType);
								intent.putExtra("certType", certType);
								startActivity(intent);
								break;
							// The login with the code succeeded; the user's details are fetched
							// next, and their reply goes to mHandlerGetUserInfo.
							case 4:
								mProgress = BaseHelper.showProgress(VerifyCodeActivity.this, null, "", false, true);
								Control.getControl().getUserService().getUserDetailInfo(VerifyCodeActivity.this, mHandlerGetUserInfo, "");
								break;
						}
					} else {
						// Both a rejected result and message 2 show the server's response text.
						Tool.showToast(response);
					}
    				break;
    			case 2:
    				Tool.showToast(response);
					break;
				case 3:
					String errorDesc = bundle.getString("errorDesc");
					Tool.showToast(errorDesc);
					break;
	    	}

    	}
    };

	/** \brief 获取登陆用户的详细信息 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerGetUserInfo = new Handler(){
		public void handleMessage(android.os.Message msg) {
			BaseHelper.closeProgress(mProgress);
			switch (msg.what) {
				case 1:
					final Bundle bundle = msg.getData();
					// A missing object or empty data leaves the user on this screen with the
					// spinner closed.
					GetUserDetailInfoResponseObject response = (GetUserDetailInfoResponseObject) bundle.get("responseObject");
					if (response != null) {
						if (response.getData() != null) {
							Control.getControl().setmUserDeatilInfo(response.getData());
							// Clears the login-protection flag and saves the username and password
							// that login() stored in fields.
							SharedPreferencesUtil.setsLoginProtection(VerifyCodeActivity.this,SharedPreferencesUtil.sLoginProtection,false);
							SharedPreferencesUtil.saveUserinfo(VerifyCodeActivity.this, SharedPreferencesUtil.sUserinfo, mStrUsername, mStrPassword);
							Intent intent = new Intent(VerifyCodeActivity.this, MainActivity.class);
							// Registering with ExitApplication lets a later app-wide exit close
							// this screen.
							ExitApplication.getInstance().addActivity(VerifyCodeActivity.this);
							startActivity(intent);
							// 启动心跳服务
							Intent heartIntent = new Intent(VerifyCodeActivity.this, HeartbeatService.class);
							// From Android 8.0 (API 26), a service started from the background
							// must be started as a foreground service.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
								startForegroundService(heartIntent);
							} else {
								startService(heartIntent);
							}
						}
					}
					break;
			}
		}
	};

	private void setTitle(){
		isLoginVerify = getIntent().getBooleanExtra("loginVerify",false);
		if(certType==1){
			mTxtTitle.setText(getResources().getString(R.string.cert_phone));
		}else if(certType==2){
			mTxtTitle.setText(getResources().getString(R.string.cert_email));
		}
		// Runs last, so type 4 replaces any phone or email title.
		if(mIntType==4){
			mTxtTitle.setText(getResources().getString(R.string.login_protection_title));
		}
	}

	private void login(String LoginprotectionCode){

		// The intent must carry a LoginRequestObject under "data"; without it this line throws.
		LoginRequestObject loginRequestObject = (LoginRequestObject) (getIntent().getExtras().get("data"));

		mStrUsername = loginRequestObject.getUserName();
		mStrPassword = loginRequestObject.getPassWord();
		/** \brief 设备ID */
		String deviceID = null;
		// The device ID from the request is used only while READ_PHONE_STATE is granted.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			deviceID = loginRequestObject.getDeviceID();
		}

		// ANDROID_ID is used when the permission is missing or the request holds no ID.
		if (deviceID == null) {
			deviceID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		/** 设备名称 */
		String deviceName = loginRequestObject.getDeviceName();
		DEVICETYPE deviceType = DEVICETYPE.getDeviceType(loginRequestObject.getDeviceType());

		String appVersion = Tool.getVerName(VerifyCodeActivity.this);
		// 手机操作系统版本
		String clientVersion = Build.VERSION.RELEASE;
		// 手机型号
		String deviceModel = Build.MANUFACTURER + "  " + Build.MODEL;

		// Sends the stored credentials together with the typed protection code; mHandlerNet then
		// handles the reply as the type 4 case.
		Control.getControl().getUserService().login(VerifyCodeActivity.this, mHandlerNet, mStrUsername, mStrPassword,
				deviceID, deviceName, deviceType, LoginprotectionCode, appVersion, clientVersion, deviceModel, Control.getControl().getOwnerInfo().getOwnerId());
	}

	/**  \brief 重新发往计时器 */
	private void showSendAgain() {
		// While counting, the button is grey and not clickable; mHandler re-enables it on every
		// tick, but it stays unclickable until showGetCode sets a listener, which makes the view
		// clickable again.
		mBtnConfirm.setBackgroundResource(R.drawable.btn_8radius_cccccc);
		mBtnConfirm.setClickable(false);
		//显示重新发送并倒计时
		mTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			// Values 59 down to 0 give 60 label ticks, and the 61st run cancels the timer and
			// sends message 5.
			int countdown = 59;
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				if(countdown>=0){
					mStrBtn = getResources().getString(R.string.send_again)+"("+countdown+")";
					msg.what = 4;
					mHandler.sendMessage(msg);
					countdown--;
				} else {
					mTimer.cancel();
					msg.what = 5;
					mHandler.sendMessage(msg);
				}
			}
		};

		// The first tick fires at once and later ones every second, so "(59)" shows right away,
		// "(0)" after about 59 s, and the reset comes at about 60 s.
		mTimer.schedule(timerTask, 0, 1000);
	}

	/** \brief 获取验证码 */
	private void showGetCode() {
		// Each call replaces the previous listener, so repeated resets leave one handler on the
		// button.
		mBtnConfirm.setBackgroundResource(R.drawable.btn_next);
		mBtnConfirm.setText(R.string.get_code);
		mBtnConfirm.setOnClickListener(v-> {

			// With no owner ID a click does nothing, and the button stays enabled.
			if(null != Control.getControl().getOwnerInfo().getOwnerId()){

				Control.getControl().getUserService().requestIdCert(VerifyCodeActivity.this, mHandler, mStrCertNo,
						mIntDeviceType, mIntType,Control.getControl().getOwnerInfo().getOwnerId());
				// Disabled until mHandler receives any reply, which guards against duplicate
				// requests.
				mBtnConfirm.setEnabled(false);
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Slides out to the right, mirroring the entry animation set in onCreate.
		overridePendingTransition(R.anim.remain ,R.anim.out_from_right_200ms);
	}
}
