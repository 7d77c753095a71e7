/*
 * Shows the app's About screen inside the shared setup_item layout, which has a title bar and a
 * container for a fragment. onCreate inflates the layout and then calls findView, initData and
 * addAction in that order, because initData and addAction use the title bar that findView looks
 * up. initData places an AboutRetailPlusFragment in the container unless one is already there. The
 * static activity field holds the live instance while it exists.
 */
package com.syrevel.retailplus.setup;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.CheckVersion;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.MainTitlebar;

/**
 * 
 * @ClassName: AboutRetailPlusActivity
 * @Description:关于页面Activity
 */
public class AboutRetailPlusActivity extends BaseActivity implements ActivityInterface,CheckVersion.IsVersionCallBack
{

	private View rootView;
	private MainTitlebar mainTitlebar;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is inflated with no parent and kept in rootView before it is set as the
		// content view.
		rootView = getLayoutInflater().inflate(R.layout.setup_item, null);
		setContentView(rootView);
		// Other code can reach the running About screen through this static field; onDestroy
		// clears it again.
		activity = this;
		findView();
		initData();
		addAction();
		this.overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// When the application-wide exit flag is set, this screen closes on resume; otherwise it
		// registers itself as the current activity with Control.
		if (ExitApplication.getInstance().isExit())
		{
			finish();
		}else{
			Control.getControl().setCurrentActivity(this.getClass());
		}
	}

	@Override
	protected void onDestroy()
	{
		// The field is cleared only if it still points to this instance, so a newer About screen
		// that has already replaced it keeps its reference.
		if (activity == this)
		{
			activity = null;
		}
		super.onDestroy();
	}
	
	
	@Override
	public void findView()
	{
		mainTitlebar = (MainTitlebar) findViewById(R.id.setup_item_titlebar);
		mainTitlebar.getmTxtCenter().setText(R.string.about_retail_plus);
	}

	public static Activity activity;
	@Override
	public void addAction()
	{
		mainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	@Override
	public void initData()
	{
		mainTitlebar.setmActivity(AboutRetailPlusActivity.this);
		FragmentManager fm = getFragmentManager();
		// After the activity is recreated, the fragment manager restores the fragment itself, so
		// adding it again would stack a second About page in the container.
		if (fm.findFragmentById(R.id.account_management_ll) != null)
		{
			return;
		}
		FragmentTransaction fragTransaction = fm.beginTransaction();
		AboutRetailPlusFragment fragment = new AboutRetailPlusFragment();
		fragTransaction.add(R.id.account_management_ll, fragment);
		fragTransaction.commitAllowingStateLoss();
	}
	

	/**
	 * Each time the screen closes, it slides out to the right, which mirrors the slide-in set in
	 * onCreate.
	 */
	public void finish()
	{
		super.finish();
		this.overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
	}

	/**
	 * The version-check callback required by the interface does nothing here.
	 */
	@Override
	public void isVersion(boolean is) {
	}
}
