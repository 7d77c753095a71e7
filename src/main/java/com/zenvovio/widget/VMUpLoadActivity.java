/*
 * Activity shell that shows the function_main layout, then runs findView, initData and addAction
 * in that order. Every hook body is empty, and handleMessage reports each message as handled
 * without acting on it.
 */
package com.zenvovio.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;

public class VMUpLoadActivity extends AppCompatActivity implements ActivityInterface,Handler.Callback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.function_main);
		
		findView();
        initData();
        addAction();
	}

	@Override
	public void findView() {
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void addAction() {
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		return true;
	}

}
