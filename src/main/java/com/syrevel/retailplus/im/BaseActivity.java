/*
 * Base screen for the IM package that reapplies a black status bar each time it resumes, except on
 * devices whose Android release string is exactly 4.4.4.
 */
package com.syrevel.retailplus.im;

import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.BaseNewActivity;

public class BaseActivity extends BaseNewActivity {

	@Override
	protected void onResume() {
		super.onResume();
		setStatusBar();
	}

	/**
	 * 设置状态栏为黑色（4.4.4 版本除外）
	 */
	@Override
	protected void setStatusBar() {

		// This is an exact string match, so any other release, such as 4.4.2, still gets the black
		// colour.
		if (!Build.VERSION.RELEASE.equals("4.4.4")) {
			StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(),R.color.black), 0, false);
		}


	}
}
