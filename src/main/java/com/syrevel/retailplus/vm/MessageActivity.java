/*
 * Shows one full-screen page with no title bar that holds a single MessageFragment for the store
 * given by the launching intent's "storeId" extra. onCreate inflates the layout and then calls
 * findView, initData and addAction in that order. That order means the back image is looked up
 * before its listener is set, and the fragment is placed into the content container. onResume
 * closes the page when the app-wide exit flag is set. Otherwise it registers this class as the
 * current activity.
 */
package com.syrevel.retailplus.vm;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;

public class MessageActivity extends BaseActivity implements ActivityInterface{

	private FragmentTransaction mFt;
	private ImageView mImgviewBack;
	
	private View mView;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ){
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The root is kept in mView so that findView can look up child views from it.
		mView = getLayoutInflater().inflate(R.layout.vm_message , null);
		this.setContentView(mView);
		
		findView();
		initData();
		addAction();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// When the app-wide exit flag is set, every page that comes back to the front closes
		// itself instead of registering as current.
		if(ExitApplication.getInstance().isExit()){
			finish();
		}else{
			Control.getControl().setCurrentActivity(getClass());
		}
	}

	@Override
	public void findView() {
		mImgviewBack = (ImageView) mView.findViewById(R.id.vm_message_imgview_back);
		
	}

	@Override
	public void initData() {
		showContentFragment();
	}

	@Override
	public void addAction() {
		mImgviewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
	private void showContentFragment(){
        mFt = getFragmentManager().beginTransaction();
        MessageFragment mMessageFragment = new MessageFragment(getIntent().getStringExtra("storeId"));
        // replace, so a recreated activity drops the fragment the system restored for this one.
        mFt.replace(R.id.vm_message_linlayout_content, mMessageFragment);
        // This commit still runs if the activity state has already been saved, at the cost of the
        // transaction not being kept in that saved state.
        mFt.commitAllowingStateLoss();
    }
	
	@Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish so that it replaces the default
        // transition for this close.
        overridePendingTransition( R.anim.remain, R.anim.out_from_right_200ms);
    }
}
