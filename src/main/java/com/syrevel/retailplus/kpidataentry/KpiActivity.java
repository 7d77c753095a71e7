/*
 * Shows a KpiLiveFragment under a title bar that has a back arrow and a settings button. onCreate
 * inflates the layout, then runs findView, initData and addAction. initData sizes and sets the
 * title, then attaches or reuses the fragment. The settings button opens KpiSettingFilterActivity
 * with the fragment's current type, brand and store type. A result with request code 10294 and
 * RESULT_OK pushes the chosen values back into the fragment. Dates passed through
 * DateSettingFragment.PassDate are forwarded to the fragment as well.
 */
package com.syrevel.retailplus.kpidataentry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.DateSettingFragment;
import com.syrevel.retailplus.main.KpiLiveFragment;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

public class KpiActivity extends BaseAdapterActivity implements ActivityInterface,DateSettingFragment.PassDate {

	private MainTitlebar mMainTitleBar;
	private View mRootView;
	private KpiLiveFragment mFragment;
	/**
	 * Tag under which the fragment is added; showContentFragment looks it up to find a fragment
	 * the platform restored.
	 */
	private static final String KPI_LIVE_TAG = "KpiLiveFragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		mRootView = getLayoutInflater().inflate(R.layout.function_main, null);
		setContentView(mRootView);
		
		this.findView();
		this.initData();
		this.addAction();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume: if the shared exit flag is set the activity finishes, otherwise
		// it registers itself and records its class as current.
		if(ExitApplication.getInstance().isExit()){
			finish();
		}else{
			ExitApplication.getInstance().addActivity(this);
			Control.getControl().setCurrentActivity(this.getClass());
		}
	}
	

	@Override
	public void findView() {
		mMainTitleBar = (MainTitlebar) this.findViewById(R.id.function_main_titlebar);
		mMainTitleBar.getImageViewBtn().setVisibility(View.VISIBLE);
		mMainTitleBar.getImageViewBtn().setImageResource(R.drawable.button_kpi_settings);
	}

	@Override
	public void initData() {
		mMainTitleBar.setmActivity(this);
		// An empty or unrecognized setting falls through to the locale switch.
		// TextView.setTextSize(float) uses sp, so Chinese gets 20 sp and everything else 18 sp.
		String language = getSharedPreferences(SharedPreferencesUtil.sLanguage, MODE_PRIVATE).getString("language", "");
		if ("CHINESE".equals(language)) {
			mMainTitleBar.getmTxtCenter().setTextSize(20);
		} else if ("ENGLISH".equals(language)) {
			mMainTitleBar.getmTxtCenter().setTextSize(18);
		} else if ("JAPANESE".equals(language)) {
			mMainTitleBar.getmTxtCenter().setTextSize(18);
		} else {
			// AUTO or unknown setting: follow the system locale
			String autoLanguage = Tool.getSystemLocale().getLanguage();
			switch (autoLanguage) {
			case "zh":
				mMainTitleBar.getmTxtCenter().setTextSize(20);
				break;
			case "en":
				mMainTitleBar.getmTxtCenter().setTextSize(18);
				break;
			case "ja":
				mMainTitleBar.getmTxtCenter().setTextSize(18);
				break;

			default:
				mMainTitleBar.getmTxtCenter().setTextSize(18);
				break;
			}
		}

		mMainTitleBar.getmTxtCenter().setText(R.string.kpi_chart);
		this.showContentFragment();
	}

	@Override
	public void addAction() {
		// The back arrow goes through onBackPressed, so it follows the same finish-or-pop rule.
		mMainTitleBar.getmImgViewBack().setOnClickListener(view -> onBackPressed());
		mMainTitleBar.getImageViewBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mFragment is assigned in initData, which runs before addAction, so it is set by
				// the time this listener can fire.
				KpiSettingFilterActivity.start(KpiActivity.this, mFragment.getType(), mFragment.getBrandId(), mFragment.getStoreTypeId());
			}
		});
	}

	private void showContentFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the tagged fragment already exists; reusing it and returning avoids
		// adding a second copy.
		if (fm.findFragmentByTag(KPI_LIVE_TAG) instanceof KpiLiveFragment) {
			mFragment = (KpiLiveFragment) fm.findFragmentByTag(KPI_LIVE_TAG);
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		mFragment = new KpiLiveFragment();
		ft.add(R.id.function_main_linlayout, mFragment, KPI_LIVE_TAG);
		// commitAllowingStateLoss does not throw if state was already saved, but the transaction
		// is then lost when state is restored.
		ft.commitAllowingStateLoss();
	}
	
	
	@Override
	public void passDateStr(String dateStr, int endMonthFlag, int lastYearFlag) {
		mFragment.setPassDate(dateStr, endMonthFlag, lastYearFlag);
	}

	@Override
	public void onBackPressed() {
		// Finishes when the fragment in the container is the KPI live fragment; any other fragment
		// is popped instead.
		if (getSupportFragmentManager().findFragmentById(R.id.function_main_linlayout).getClass().equals(KpiLiveFragment.class)) {
			finish();
		}else{
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with request code 10294 and RESULT_OK are applied. A missing "Type"
		// defaults to TYPE_TREE.
		if (requestCode == 10294 && resultCode == RESULT_OK) {
			int type = data.getIntExtra("Type", KpiLiveFragment.TYPE_TREE);
			String brandId = data.getStringExtra("BrandId");
			String storeTypeIds = data.getStringExtra("StoreTypeIds");
			mFragment.setType(type, brandId, storeTypeIds);
		}
	}
}
