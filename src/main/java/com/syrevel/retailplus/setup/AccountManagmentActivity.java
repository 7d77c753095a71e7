/*
 * Hosts the account-security pages in the shared setup_item container and hides that layout's own
 * title bar. initData adds AccountSecurityFragment under the ACCOUNT_SECURITY tag unless the
 * fragment manager already holds it. The other pages are added on top by that fragment and hidden
 * or removed here in onBackPressed. The string constants are the fragment tags that these classes
 * use to find one another.
 */
package com.syrevel.retailplus.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.MainTitlebar;

/**
 * 
 * @ClassName: AccountManagmentActivity
 * @Description:帐号管理
 */
public class AccountManagmentActivity extends BaseActivity implements ActivityInterface
{
	private MainTitlebar mTitllebar;
	/**
	 * Tags under which fragments are added to the container, so that onBackPressed and initData
	 * can look them up with findFragmentByTag.
	 */
	public static final String ACCOUNT_SECURITY = "AccountSecurityFragment";
	public static final String LOGIN_PROTECTION = "LoginProtectionFragment"; 
	public static final String CHANGE_PASSWORD = "ChangePasswordFragment"; 
	public static final String BIND_EMAIL = "BindEmailFragment";
	public static final String TRUST_DEVICE = "TrustDeviceFragment";
	public static final String CHANGE_EMAIL_BINDING = "ChangeEmailBindingFragment";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setup_item);
		findView();
		initData();
		addAction();
		this.overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (ExitApplication.getInstance().isExit())
		{
			// Exit finishes the activity whichever page is on top.
			finish();
		}else{
			Control.getControl().setCurrentActivity(this.getClass());
		}
	}
	
	@Override
	public void findView()
	{
		// The title bar is hidden here, and AccountSecurityFragment shows its own title bar from
		// its layout.
		mTitllebar = (MainTitlebar) findViewById(R.id.setup_item_titlebar);
		// 隐藏帐号安全管理页面的标题控件
		mTitllebar.setVisibility(View.GONE);
		

	}
	
	private AccountSecurityFragment mFragment;
	@Override
	public void addAction()
	{
	
	}

	@Override
	public void initData()
	{
		FragmentManager fm = getSupportFragmentManager();
		// After the activity is recreated, the restored fragment is reused instead of a second one
		// being added.
		mFragment = (AccountSecurityFragment) fm.findFragmentByTag(ACCOUNT_SECURITY);
		if (mFragment != null) {
			return;
		}
		android.support.v4.app.FragmentTransaction fragTransaction = fm.beginTransaction();
		mFragment = new AccountSecurityFragment();
		fragTransaction.add(R.id.account_management_ll, mFragment,ACCOUNT_SECURITY);
		fragTransaction.commitAllowingStateLoss();		
	}

	public void finish()
	{
		super.finish();
		this.overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
	}
	
	/**
	 * Pressing Back while the security page is visible closes the activity. Otherwise the fragment
	 * in the container is removed and the page below is shown: the login-protection page if it is
	 * added but hidden, or else the security page. For example, going from security to
	 * change-password and pressing Back removes ChangePasswordFragment and shows mFragment again.
	 */
	@Override
	public void onBackPressed()
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fm.beginTransaction();
		// This animation is set before the branch is chosen, so it applies to whichever page is
		// removed.
		beginTransaction.setCustomAnimations(R.anim.remain, R.anim.fragment_exit_to_right_500);
		Fragment findFragment = fm.findFragmentById(R.id.account_management_ll);
		Fragment findFragmentByTag = fm.findFragmentByTag(LOGIN_PROTECTION);
		if (findFragment instanceof AccountSecurityFragment && !findFragment.isHidden()) {
			super.onBackPressed();
		}else{
			if(findFragmentByTag != null && findFragmentByTag.isAdded() && findFragmentByTag.isHidden()) {
				beginTransaction.remove(findFragment);
				beginTransaction.show(findFragmentByTag);
				beginTransaction.commit();
			}else{
				beginTransaction.remove(findFragment);
				beginTransaction.show(mFragment);
				beginTransaction.commit();
			}
		}
	}


	
	

}
