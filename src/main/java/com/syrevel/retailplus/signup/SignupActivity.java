package com.syrevel.retailplus.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syrevel.bo.Control;
import com.syrevel.bo.UserService;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.enums.CERTDEVICETYPE;
import com.syrevel.bo.enums.CERTTYPE;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.Titlebar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Signup by SMS code. The get-code button asks the server to send the code to the mobile number and
 * runs a roughly 60-second countdown. The confirm button verifies the code and then opens
 * PasswordActivity.
 */
public class SignupActivity extends BaseActivity implements ActivityInterface {
	private Titlebar mTitlebar;
	private EditText mEdttxtMobile;
	private EditText mEdttxtAuthCode;
	private Button mBtnConfirm;
	private Button mBtnGetCode;
	private ProgressDialog mProgress;
	private String mStrMobile;
	private Timer mTimer;
	private String mStrBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentNoTitlebar(R.layout.signup);
		findView();
		initData();
		addAction();
	}

	/**
	 * Stopping cancels the countdown and restores the get-code button, so the button is not left
	 * disabled with a stale number on return.
	 */
	@Override
	protected void onStop() {
		if (mTimer != null) {
			mTimer.cancel();
			showGetCode();
		}
		super.onStop();
	}

	@Override
	public void findView() {
		mTitlebar = (Titlebar) findViewById(R.id.register_titlebar);
		mBtnConfirm = (Button) findViewById(R.id.register_btn_confirm);
		mBtnGetCode = (Button) findViewById(R.id.register_btn_getauthcode);
		mEdttxtMobile = (EditText) findViewById(R.id.register_edttxt_mobile);
		mEdttxtAuthCode = (EditText) findViewById(R.id.register_edttxt_authcode);
	}

	@Override
	public void initData() {
		mTitlebar.setmActivity(this);
	}

	@Override
	public void addAction() {

		mBtnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The code is checked for emptiness only; any non-blank text is sent for
				// verification.
				String authCode = mEdttxtAuthCode.getText().toString().trim();
				if (authCode == null || authCode.equals("")) {
					Tool.showToast(R.string.verify_error);
				} else {
					mProgress = BaseHelper.showProgress(SignupActivity.this, null, "", false, true);
					Control.getControl().getUserService()
							.verifyIdCert(SignupActivity.this, mHandlerConfirm, authCode, CERTTYPE.CERTTYPE_SIGNUP.getnInt());
				}
			}
		});
		mBtnGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mStrMobile is set only here, so PasswordActivity later receives the number
				// entered at this click, not the field's current text.
				mStrMobile = mEdttxtMobile.getText().toString().trim();
				if (mStrMobile == null || mStrMobile.equals("")) {
					Tool.showToast(R.string.phone_number_empty);
				} else {
					mProgress = BaseHelper.showProgress(SignupActivity.this, null, "", false, true);
					// The progress dialog opened above is closed by the first tick, which fires at
					// once because the delay is 0.
					showSendAgain();
				}
			}
		});
	}

	/**
	 * Asks the server to send a sign-up code to mStrMobile, as EMailActivity's showSendAgain does,
	 * then disables the button and posts one message per second. From i = 59 the label counts down
	 * from 59 to 0 over 60 ticks. The 61st tick cancels the timer and sends 5 to restore the button.
	 */
	private void showSendAgain() {
		Control.getControl().getUserService().requestIdCert(SignupActivity.this, mHandlerGetCode, mStrMobile,
				CERTDEVICETYPE.CERTDEVICETYPE_PHONE.getnInt(), CERTTYPE.CERTTYPE_SIGNUP.getnInt(), Control.getControl().getOwnerInfo().getOwnerId());
		mBtnGetCode.setBackgroundResource(R.drawable.btn_gray_pressed_selector);
		mBtnGetCode.setClickable(false);
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			/** 倒计时剩余秒数 **/
			int i = 59;

			public void run() {
				Message msg = mHandlerGetCode.obtainMessage();
				if (i >= 0) {
					// This runs on the timer thread. Text is handed to the UI thread through
					// mStrBtn and message 4, not set on the view directly.
					mStrBtn = getResources().getString(R.string.send_again) + "(" + i + ")";
					msg.what = 4;
					mHandlerGetCode.sendMessage(msg);
					i--;
				} else {
					mTimer.cancel();
					msg.what = 5;
					mHandlerGetCode.sendMessage(msg);
				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Setting a new listener makes the button clickable again, which undoes setClickable(false).
	 * From then on, clicks ask for a new code and start a new countdown without re-reading the
	 * mobile field.
	 */
	private void showGetCode() {
		mBtnGetCode.setBackgroundResource(R.drawable.btn_green_pressed_selector);
		mBtnGetCode.setText(R.string.get_code);
		mBtnGetCode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showSendAgain();
			}
		});
	}

	private Handler mHandlerGetCode = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message, including each countdown tick, closes mProgress first.
			BaseHelper.closeProgress(mProgress);
			Bundle b = msg.getData();
			String response = b.getString("response", "");
			// Codes 1 to 3 are service outcomes: 1 carries isSuccess (false shows the response
			// text), 2 shows the response text and 3 shows errorDesc. Codes 4 and 5 come only from
			// the countdown timer.
			switch (msg.what) {
			case 1:
				if (b.getBoolean("isSuccess", false)) {
					mProgress = BaseHelper.showProgress(SignupActivity.this, null, "", false, true);
					Control.getControl().getUserService().getUserDetailInfo(SignupActivity.this, mHandlerGetUserInfo, "");
				} else {
					Tool.showToast(response);
				}
				break;
			case 2:
				Tool.showToast(response);
				break;
			case 3:
				String error = b.getString("errorDesc");
				Tool.showToast(error);
				break;
			case 4:
				mBtnGetCode.setText(mStrBtn);
				break;
			case 5:
				showGetCode();
				break;
			}
		}
	};

	private Handler mHandlerGetUserInfo = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle b = msg.getData();
			String response = b.getString("response", "");
			switch (msg.what) {
			case 1:
				// A code 1 message can still carry isSuccess false; its response text is then
				// shown.
				Boolean isSuccess = b.getBoolean("isSuccess", false);
				if (isSuccess) {
					GetUserDetailInfoResponseObject data = (GetUserDetailInfoResponseObject) msg.getData().get(
							"responseObject");
					// Only the data part of the response is stored on Control.
					Control.getControl().setmUserDeatilInfo(data.getData());
				} else {
					Tool.showToast(response);
				}
				break;
			case 2:
				Tool.showToast(response);
				break;
			case 3:
				String error = b.getString("errorDesc", "");
				Tool.showToast(error);
				break;
			}
		}
	};

	private Handler mHandlerConfirm = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle b = msg.getData();
			String response = b.getString("response", "");
			switch (msg.what) {
			case 1:
				Boolean isSuccess = b.getBoolean("isSuccess", false);
				if (isSuccess) {
					Intent intent = new Intent(SignupActivity.this, PasswordActivity.class);
					// A null number is passed if the get-code button was never pressed.
					intent.putExtra("phone", mStrMobile);
					startActivity(intent);
				} else {
					Tool.showToast(response);
				}
				break;
			case 2:
				Tool.showToast(response);
				break;
			case 3:
				String error = b.getString("errorDesc", "");
				Tool.showToast(error);
				break;
			}
		}
	};
}
