/*
 * Empty activity skeleton: it shows the welcome layout without a title bar and runs findView,
 * initData and addAction, which all do nothing.
 */
package com.syrevel.retailplus;

import android.os.Bundle;

public class TemplateActivity extends BaseActivity implements ActivityInterface{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentNoTitlebar(R.layout.welcome);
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
}
