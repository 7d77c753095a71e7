/*
 * Lets the user prove their identity with a code sent to the account's phone before the new email
 * is bound. Creating the view requests the code and starts a 60-second countdown on the send
 * button, driven by a Timer thread that posts to a main-thread Handler. The verify button starts a
 * chain of three service calls, each launched by the previous handler on success: verifyIdCert
 * checks the code, boundEmail binds mStrNewEmail, and getUserDetailInfo reloads the account. The
 * reloaded details are stored in Control before the host activity finishes, and any failure stops
 * the chain with a toast.
 */
package com.syrevel.retailplus.setup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.enums.CERTDEVICETYPE;
import com.syrevel.bo.enums.CERTTYPE;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

import java.util.Timer;
import java.util.TimerTask;

public class SecurityVerificationByPhoneFragment extends Fragment{
	private View rootView;
	private Button security_verification_by_phone_btn_send,
	security_verification_by_phone_btn_verity;
	private EditText security_verification_by_phone_et_address;
	private ProgressDialog mProgress;
	private Timer mTimer;
	/**
	 * account is refilled on each send from the cached user details, and mStrNewEmail must be set
	 * through setmStrNewEmail before the bind step runs.
	 */
	private String mBtnText,mStrNewEmail,account;
	private FragmentTransaction transaction;

	/**
	 * Handles the code request result: what 1 toasts success or the response text, and what 2
	 * toasts the response text.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (msg.getData().getBoolean("isSuccess", false)) {
					Tool.showToast(R.string.success);
				} else {
					Tool.showToast(msg.getData().getString("response", ""));
				}
			break;
			case 2:
				Tool.showToast(msg.getData().getString("response", ""));
				break;
			}
		}	
	};
	/**
	 * Uses the same countdown protocol as the email step: what 4 shows the prepared label, and
	 * what 5 restores the button.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				security_verification_by_phone_btn_send
						.setText(mBtnText);
				break;
			case 5:
				showGetCode();
				break;
			}
		}
	};
	// view 初始化
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.security_verification_by_phone, container,
				false);

		security_verification_by_phone_btn_send = (Button) rootView
				.findViewById(R.id.security_verification_by_phone_btn_send);
		security_verification_by_phone_btn_verity = (Button) rootView
				.findViewById(R.id.security_verification_by_phone_btn_verity);
		security_verification_by_phone_et_address = (EditText) rootView
				.findViewById(R.id.security_verification_by_phone_et_address);
		
		// Sends the code request as soon as the view exists, before any listener is attached.
		showSendAgain();
		return rootView;
	}

	// 点击事件
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		MainTitlebar mainTitlebar = (MainTitlebar) getActivity().findViewById(R.id.setup_item_titlebar);
		mainTitlebar.getmTxtCenter().setText(R.string.security_verfication);
		
		// Registering a click listener makes the button clickable again, so the disable call below
		// must come after it.
		security_verification_by_phone_btn_send
						.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showSendAgain();
							}
						});
		security_verification_by_phone_btn_send.setClickable(false);
		security_verification_by_phone_btn_verity
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input sends nothing and shows no message.
				String strCode = security_verification_by_phone_et_address.getText().toString();
				if (strCode != null && !strCode.equals("")) {
					mProgress = BaseHelper.showProgress(getActivity(), null, "",
							false, true);
					// The code is checked for the change-bound-mail purpose, the same type used
					// when it was requested.
					Control.getControl().getUserService()
					.verifyIdCert(getActivity(), verifyHanlder, strCode, CERTTYPE.CERTTYPE_CHGBOUNDMAIL.getnInt());	
				}
			}
		});

	}

	// 初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	// 请求手机验证码并开始倒计时
	public void showSendAgain(){
		// Reads the cached account and owner id from Control, so both must be loaded before this
		// fragment is shown.
		account = Control.getControl().getmUserDeatilInfo().getUserAccount();
		Control.getControl().getUserService()
		.requestIdCert(getActivity(), mHandler, account, CERTDEVICETYPE.CERTDEVICETYPE_PHONE.getnInt(),
				CERTTYPE.CERTTYPE_CHGBOUNDMAIL.getnInt(), Control.getControl().getOwnerInfo().getOwnerId());
		security_verification_by_phone_btn_send
				.setBackgroundResource(R.drawable.btn_selt_send);
		security_verification_by_phone_btn_send.setClickable(false);
		mTimer = new Timer();
		TimerTask task = new TimerTask() {
			// Captured when the task is built, so the task cancels its own Timer even if a later
			// send replaces mTimer.
			final Timer timer = mTimer;
			// Counts from 59 down to 0 at one tick per second from time zero, so the label runs
			// from (59) to (0) and the 61st tick ends the countdown.
			int i = 59;

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				if (i >= 0) {
					// getResources needs an attached fragment, so a detached tick posts nothing
					// and keeps i, which pauses the count.
					if(isAdded())
					{
						mBtnText = getResources().getString(
							R.string.send_again)
							+ "(" + i + ")";
						msg.what = 4;
					handler.sendMessage(msg);
					i--;
					}
				} else {
					timer.cancel();
					msg.what = 5;
					handler.sendMessage(msg);
				}
			}
		};
		mTimer.schedule(task, 0, 1000);
	}
	/**
	 * Resets the send button, and reattaching the listener makes it clickable again.
	 */
	private void showGetCode() {
		security_verification_by_phone_btn_send
				.setBackgroundResource(R.drawable.btn_selt_send);
		security_verification_by_phone_btn_send
				.setText(R.string.bound_email_with_send);
		security_verification_by_phone_btn_send
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showSendAgain();
					}
				});
	}
	
	@Override
	public void onStop() {
		// With the timer cancelled no what 5 can arrive, so the button is reset here instead.
		if(mTimer != null){
			mTimer.cancel();
			showGetCode();
		}
		super.onStop();
	}
	
	/**
	 * First link of the verify chain. Each stage closes the previous dialog, and on success opens
	 * a new one and starts the next call.
	 */
	private Handler verifyHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				if(bundle.getBoolean("isSuccess")) {

					mProgress = BaseHelper.showProgress(getActivity(), null, "",
							false, true);
					// Passes an empty second argument here, unlike the email step, which passes
					// the current bound address.
					Control.getControl().getUserService()
							.boundEmail(getActivity(), mHandlerBindEmail, mStrNewEmail, "");
				} else
					Tool.showToast(bundle.getString("response", ""));

				break;
			case 2:
				Tool.showToast(bundle.getString("response", ""));
				break;
			case 3:
				Tool.showToast(bundle.getString("errorDesc", ""));
				break;
			}			
		}
	};
	/**
	 * Second link: a successful bind reloads the user details so Control holds the new address.
	 */
	private Handler mHandlerBindEmail = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				if(bundle.getBoolean("isSuccess")) {

					mProgress = BaseHelper.showProgress(getActivity(), null, "",
							false, true);
					Control.getControl().getUserService()
					.getUserDetailInfo(getActivity(), mHandlerGetUserInfo, "");
				} else
					Tool.showToast(bundle.getString("response", ""));

				break;
			case 2:
				Tool.showToast(bundle.getString("response", ""));
				break;
			case 3:
				Tool.showToast(bundle.getString("errorDesc", ""));
				break;
			}			
		}
	};
	/**
	 * Last link: stores the reloaded details and closes the activity, with the null check covering
	 * a reply that arrives after detaching.
	 */
	private Handler mHandlerGetUserInfo = new Handler() {
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				if (bundle.getBoolean("isSuccess")) {
					GetUserDetailInfoResponseObject user = (GetUserDetailInfoResponseObject) msg
							.getData().get("responseObject");
					Control.getControl().setmUserDeatilInfo(user.getData());
					
					if(getActivity() != null)						
					getActivity().finish();
				} else
					Tool.showToast(bundle.getString("response", ""));
				break;
			case 2:
				Tool.showToast(bundle.getString("response", ""));
				break;
			case 3:
				Tool.showToast(bundle.getString("errorDesc", ""));
				break;
			}

		}
	};

	/**
	 * Must be called before the verify button is used; otherwise null is passed to boundEmail.
	 */
	public void setmStrNewEmail(String mStrNewEmail) {
		this.mStrNewEmail = mStrNewEmail;
	}

}
