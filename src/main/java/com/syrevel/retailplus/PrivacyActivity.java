package com.syrevel.retailplus;

import android.os.Bundle;

/**
 * The privacy policy, reached from the login's privacy notice and from Settings.
 */
public class PrivacyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentNoTitlebar(R.layout.activity_privacy);
		findViewById(R.id.privacy_back).setOnClickListener(v -> finish());
	}
}
