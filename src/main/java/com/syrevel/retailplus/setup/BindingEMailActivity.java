/*
 * Screen for binding an email, or changing it when start passed an old address. The send button is
 * enabled only while the text has "@" and "." after its first character; tapping it calls
 * boundEmail with mHandler. A successful reply registers a 60-step countdown with TimerHelper,
 * whose observer shows the remaining count on the button and re-enables it at zero. onCreate
 * registers the same observer when TimerHelper.isNeedRegister reports it is needed.
 */
package com.syrevel.retailplus.setup;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.TimerHelper;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

/**
 * 修改资料-绑定邮箱
 */

public class BindingEMailActivity extends BaseActivity {
    private ProgressDialog mProgress;
    private Observer<Integer> observer;
	private String oldEmail;

	public static void start(Context context, String email) {
		Intent intent = new Intent(context, BindingEMailActivity.class);
		intent.putExtra("email", email);
		context.startActivity(intent);
	}

	private Handler mHandler = new Handler(msg -> {
        BaseHelper.closeProgress(mProgress);
		// Any code other than 1 shows the error description; a code-1 failure shows nothing.
		if (msg.what != 1) {
			Tool.showToast(msg.getData().getString("errorDesc"));
			return true;
		}
		boolean isSuccess = msg.getData().getBoolean("isSuccess");
		if (isSuccess) {
			Tool.showToast(R.string.send_success);
            // observer is assigned in onCreate, before any send can happen.
            TimerHelper.getInstance().register(BindingEMailActivity.this, 60, observer);
		}
		return true;
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
		setContentView(R.layout.activity_binding_email);
		MainTitlebar titlebar = (MainTitlebar) findViewById(R.id.title);
		titlebar.setOnBackListener(v -> finish());
		EditText etEmail = (EditText) findViewById(R.id.et_email);
		TextView btnSend = (TextView) findViewById(R.id.btn_send);
		
		oldEmail = getIntent().getStringExtra("email");
		titlebar.getmTxtCenter().setText(TextUtils.isEmpty(oldEmail)
				 ? R.string.bind_email : R.string.change_bind_email);
		// Disabled until the first text change passes the check below.
		btnSend.setEnabled(false);
		btnSend.setOnClickListener(v -> showSendAgain(etEmail.getText().toString()));
		etEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				int atIndex = string.indexOf("@");
				int pointIndex = string.indexOf(".");
				btnSend.setEnabled(atIndex>0 && pointIndex>0);
			}
		});
        TimerHelper instance = TimerHelper.getInstance();
        observer = i -> {
            // Every count keeps the button disabled while the countdown runs.
            if (btnSend.isEnabled()) {
                btnSend.setEnabled(false);
            }
            if (i != null && i > 0) {
                // For example a count of 42 shows the localized resend text followed by "(42)".
                btnSend.setText(String.format("%s(%s)", getString(R.string.resend), i));
            } else {
                // A null or zero count ends the countdown and enables the button whatever the
                // current text is.
                btnSend.setText(getString(R.string.resend));
                btnSend.setEnabled(true);
            }
        };
        if (instance.isNeedRegister(this)) {
            instance.register(this, 60, observer);
        }
    }

	/**
	 * 绑定邮箱
	 */
	public void showSendAgain(String email) {
		mProgress = BaseHelper.showProgress(this, null, "", false, false);
		Control.getControl().getUserService().boundEmail(this, mHandler, email, email);
	}
}
