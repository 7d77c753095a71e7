/*
 * Handles the step where the user confirms a new email through a mail sent to the currently bound
 * address. Creating the view sends that mail right away and starts a 60-second countdown on the
 * send button. A Timer thread drives the countdown by posting ticks to a main-thread Handler,
 * which relabels the button and, at the end, restores it through showGetCode. The done button
 * reloads the user details, stores them in Control and closes the host activity. The new address
 * must be set through setmStrNewEmail before the view is created.
 */
package com.syrevel.retailplus.setup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

import java.util.Timer;
import java.util.TimerTask;

public class SecurityVerificationByEmailFragment extends Fragment{
	private View rootView;
	private Button security_verification_by_email_btn_send,
	security_verification_by_email_btn_done;
	private ProgressDialog mProgress;
	private Timer mTimer;
	private String mBtnText;
	/**
	 * Null until setmStrNewEmail runs, and passed unchanged to the mail request.
	 */
	private String mStrNewEmail;
	
	/**
	 * Toast handler: what 1 shows the fixed sent notice, and what 2 shows the response text, or an
	 * empty toast when that key is missing.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Tool.showToast(R.string.verification_code_is_sent);
			break;
			case 2:
				Tool.showToast(msg.getData().getString("response", ""));
				break;
			}
		}	
	};
	/**
	 * Completes the done step by closing the progress dialog first on every message. On success it
	 * stores the returned details and finishes the activity, while what 2 and 3 show the response
	 * or error text.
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
					
					// The reply may arrive after the fragment has been detached, when getActivity
					// returns null.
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
	 * Runs the countdown on the main thread, since the Timer thread cannot touch views: what 4
	 * copies the prepared mBtnText onto the button, and what 5 ends the countdown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				security_verification_by_email_btn_send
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

		rootView = inflater.inflate(R.layout.security_verification_by_email, container,
				false);

		security_verification_by_email_btn_send = (Button) rootView
				.findViewById(R.id.security_verification_by_email_btn_send);
		security_verification_by_email_btn_done = (Button) rootView
				.findViewById(R.id.security_verification_by_email_btn_done);
		
		
		// Runs before any listener exists, so the first mail goes out as soon as the view is
		// built.
		showSendAgain();
		return rootView;
	}

	// 点击事件
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		MainTitlebar mainTitlebar = (MainTitlebar) getActivity().findViewById(R.id.setup_item_titlebar);
		mainTitlebar.getmTxtCenter().setText(R.string.security_verfication);
		
		// Setting a click listener makes an Android view clickable again, which is why the disable
		// call below has to come after it.
		security_verification_by_email_btn_send
						.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showSendAgain();
							}
						});
		// The first mail already went out in onCreateView, so keep the countdown's disabled state.
		security_verification_by_email_btn_send.setClickable(false);
		security_verification_by_email_btn_done
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mProgress = BaseHelper.showProgress(getActivity(), null, "",
						false, true);
				Control.getControl().getUserService()
				.getUserDetailInfo(getActivity(), mHandlerGetUserInfo, "");
			}
		});

	}

	// 初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	// 发送验证邮件并开始倒计时
	public void showSendAgain(){
		// Passes the current bound address from Control as the second address, so the user details
		// must already be loaded.
		mProgress = BaseHelper.showProgress(getActivity(), null, "",
				false, false);
		Control.getControl().getUserService()
		.boundEmail(getActivity(), mHandlerBoundEmail, mStrNewEmail, Control.getControl().getmUserDeatilInfo().getUserEmail());
		security_verification_by_email_btn_send
				.setBackgroundResource(R.drawable.btn_selt_send);
		security_verification_by_email_btn_send.setClickable(false);
		// The task keeps its own Timer in this local, so it cancels the timer it runs on even if a
		// later call replaces mTimer.
		final Timer timer = mTimer = new Timer();
		TimerTask task = new TimerTask() {
			// Ticks fire at 0, 1000, 2000 ms and so on, with i going from 59 down to 0, which
			// gives labels (59) to (0) over 60 ticks. The 61st tick, about 60 s in, cancels the
			// timer and posts what 5.
			int i = 59;

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				if (i >= 0) {
					// getResources needs an attached fragment, so a detached tick posts nothing
					// and keeps i, which pauses the count until the fragment is added again.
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
	 * Ends a countdown by restoring the send label and reattaching the listener, which also makes
	 * the button clickable again after showSendAgain disabled it.
	 */
	private void showGetCode() {
		security_verification_by_email_btn_send
				.setBackgroundResource(R.drawable.btn_selt_send);
		security_verification_by_email_btn_send
				.setText(R.string.bound_email_with_send);
		security_verification_by_email_btn_send
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showSendAgain();
					}
				});
	}
	
	/**
	 * Handles the mail request result: it closes the dialog, then toasts success, the response
	 * text or the error description for what 1, 2 and 3.
	 */
	private Handler mHandlerBoundEmail = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				if (bundle.getBoolean("isSuccess")) {
					Tool.showToast(R.string.submit_success);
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

	@Override
	public void onStop() {
		// mTimer is null only if no countdown has started. Once the timer is cancelled no what 5
		// can arrive, so the button is reset here instead.
		if(mTimer != null){
			mTimer.cancel();
			showGetCode();
		}
		super.onStop();
	}

	public void setmStrNewEmail(String mStrNewEmail) {
		this.mStrNewEmail = mStrNewEmail;
	}
	
}
