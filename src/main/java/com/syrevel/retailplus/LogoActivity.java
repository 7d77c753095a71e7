package com.syrevel.retailplus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrevel.retailplus.main.MainActivity;

/**
 * The company's logo (extra "url") shown full screen. After login it closes by itself and goes on
 * to the main screen; opened from About (extra "autoClose" false) it stays until tapped.
 */
public class LogoActivity extends BaseActivity {

	private static final long SHOW_TIME = 2000;

	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentNoTitlebar(R.layout.activity_logo);
		ImageView logo = (ImageView) findViewById(R.id.logo_imgview);
		Glide.with(this).load(getIntent().getStringExtra("url")).into(logo);
		if (getIntent().getBooleanExtra("autoClose", true)) {
			mHandler.postDelayed(() -> {
				startActivity(new Intent(LogoActivity.this, MainActivity.class));
				finish();
			}, SHOW_TIME);
		} else {
			logo.setOnClickListener(v -> finish());
		}
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
