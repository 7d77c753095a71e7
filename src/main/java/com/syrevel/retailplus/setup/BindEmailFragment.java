/*
 * Binds an email address and then refreshes the stored user details. Send checks the typed address
 * and calls boundEmail with `handler`. It also disables the button and starts a Timer whose
 * background thread posts one-second countdown ticks, what 4, and a final what 5 to the same
 * handler; what 5 restores the button. The done button fetches user details through
 * mHandlerGetUserInfo, stores them in Control and goes back. Both handlers close the shared
 * mProgress dialog.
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
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定邮箱
 * 
 */
public class BindEmailFragment extends Fragment implements ActivityInterface {

	private Button bind_email_btn_send; // 发送按钮
	private EditText bind_email_et_address; // 填写邮箱地址
	private String address; // 地址
	private String mBtnText; // 倒计时按钮Text显示
    private Button bind_email_btn_done; // 完成按钮

	private MainTitlebar mainTitlebar;
	private View rootView;
	private ProgressDialog mProgress;
	private Timer mTimer;
    private FragmentTransaction transaction;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Countdown ticks leave the dialog open; other messages close it. The first tick is sent
			// at once.
			if (msg.what != 4 && msg.what != 5) {
				BaseHelper.closeProgress(mProgress);
			}
			switch (msg.what) {
			case 5:
				showGetCode();
				break;
			case 4:
				bind_email_btn_send.setText(mBtnText);				
				break;
			case 1:
				// A failed send shows nothing; only success gives a toast.
				boolean isSuccess = msg.getData().getBoolean("isSuccess");
				if (isSuccess) {
					Tool.showToast(R.string.send_success);
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bind_email, container, false);
		findView();
		initData();
		addAction();
		return rootView;
	}
	
	@Override
	public void findView() {
		bind_email_et_address = (EditText) rootView.findViewById(R.id.bind_email_et_address);
		bind_email_btn_send = (Button) rootView.findViewById(R.id.bind_email_btn_send);
        bind_email_btn_done = (Button) rootView.findViewById(R.id.bind_email_btn_done);
        mainTitlebar = (MainTitlebar) rootView.findViewById(R.id.title);
        mainTitlebar.getmTxtCenter().setText(R.string.bound_email);
	}

	@Override
	public void initData() {}

	@Override
	public void addAction() {
		bind_email_btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodUtil.forceHideInputMethod(getActivity(), bind_email_et_address);
				address = bind_email_et_address.getText().toString();
				// Empty input is ignored without a message. Both "@" and "." are required, so "a.b"
				// and "ab" show the format error.
				if (address != null && !address.equals("")) {
					if (address.contains("@")&&address.contains(".")) {
						showSendAgain();
					} else {
						Tool.showToast(R.string.email_format_is_error);
					}
				}
			}
		});

        // 完成按钮
        bind_email_btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed when mHandlerGetUserInfo receives any reply.
				mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
				// 调用接口
				Control.getControl().getUserService().getUserDetailInfo(getActivity(), mHandlerGetUserInfo, "");
			}
		});
		
		mainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodUtil.forceHideInputMethod(getActivity(), bind_email_et_address);
				getActivity().onBackPressed();

			}
		});
	}
	
    /*
     * 获取用户信息接口
     */
	private Handler mHandlerGetUserInfo = new Handler() {

        @Override
         public void handleMessage(Message msg) {
				BaseHelper.closeProgress(mProgress);
             Bundle data = msg.getData();
             switch (msg.what) {
                 case 1:
                     boolean isSuccess = data.getBoolean("isSuccess");
                     if (isSuccess) {
                         // The Bundle holds the parsed response object under "responseObject"; its
                         // data replaces the user details held by Control.
                         GetUserDetailInfoResponseObject responseObject = ((GetUserDetailInfoResponseObject)msg.getData().get("responseObject"));
                         Control.getControl().setmUserDeatilInfo(responseObject.getData());
                         if(getActivity() != null){
                             getActivity().onBackPressed();
							 // Runs after onBackPressed, while getActivity is still non-null
							 // inside this check.
							 InputMethodUtil.forceHideInputMethod(getActivity(), bind_email_et_address);
                         }
                     } else {
                         String response = data.getString("response", "");
                         Tool.showToast(response);
                     }
                     break;
                 case 2:
                     Tool.showToast(data.getString("response", ""));
                     break;
                 case 3:
                     Tool.showToast(data.getString("errorDesc", ""));
                     break;
             }
         }
	};
	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}
	
	/**
	 * 绑定邮箱
	 */
    public void showSendAgain() {
		// This dialog stays open through the countdown ticks and closes on the boundEmail reply.
		mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
		// The typed address is passed as both email arguments.
		Control.getControl().getUserService().boundEmail(getActivity(), handler, address, address);
		// 换背景，不可点击
		bind_email_btn_send.setBackgroundResource(R.drawable.btn_selt_send);
		// The button is locked before any reply, so further taps cannot send again during the
		// countdown.
		bind_email_btn_send.setClickable(false);
		mTimer = new Timer();
		TimerTask task = new TimerTask() {
			// Counts 59 down to 0: the run at 0 s shows "(59)", the run at 59 s shows "(0)", and
			// the run at 60 s sends what 5.
			int i = 59;

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				if (i >= 0) {
					// getResources needs an attached fragment. While detached, the timer is
					// cancelled and no tick is sent.
					if(isAdded()){
						// mBtnText is written on the timer thread and read by the handler on the
						// main thread when what 4 arrives.
						mBtnText = getResources().getString(R.string.send_again) + "("
								+ String.valueOf(i) + ")";
						msg.what = 4;						
						handler.sendMessage(msg);
					} else {
						mTimer.cancel();
						return;
				}
					i--;
				} else {					
					// Cancelling stops further runs after the countdown ends.
					mTimer.cancel();
					msg.what = 5;
					handler.sendMessage(msg);
				}
			}
		};
		// No initial delay and a period of 1000 ms give one tick per second.
		mTimer.schedule(task, 0, 1000);
	}	

	/*
	 * 恢复发送按钮
	 */
	private void showGetCode() {
		// 换背景
		bind_email_btn_send.setBackgroundResource(R.drawable.btn_selt_send);
		// Restores the send label that the countdown had replaced.
		bind_email_btn_send.setText(R.string.bound_email_with_send);
		// The listener set in addAction reads and checks the field again before resending.
		bind_email_btn_send.setClickable(true);
	}
}
