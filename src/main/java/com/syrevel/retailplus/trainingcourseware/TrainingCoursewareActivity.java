/*
 * Hosts the courseware screen. onCreate inflates function_main and then runs findView, initData
 * and addAction in that order: initData needs the title bar that findView looks up, and the back
 * listener reads the fragment that initData creates. initData measures the display and adds a
 * TrainingCoursewareFragment into function_main_linlayout. The title bar back button reads the
 * fragment's onItemWhichOne to either leave the screen or step the fragment back to its category
 * list. initClearWindow builds a confirm popup that dims the root view while it is shown.
 */
package com.syrevel.retailplus.trainingcourseware;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.MainTitlebar;
import com.syrevel.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

public class TrainingCoursewareActivity extends BaseActivity implements ActivityInterface{
	private View mView;
	private MainTitlebar mMainTitlebar;
	private PopupWindow popupWindowClear;
	private DisplayMetrics metrics;
	private FragmentTransaction fragmentTransaction;
	private TrainingCoursewareFragment mFragment;
	private ProgressDialog mProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = this.getLayoutInflater().inflate(R.layout.function_main, null);
        setContentView(mView);
        findView();
		initData();
		addAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the app-wide exit flag is set, returning to this activity closes it; otherwise the
		// activity registers itself with Control as the current one.
		if (ExitApplication.getInstance().isExit()) {
			this.finish();
		} else {
			Control.getControl().setCurrentActivity(this.getClass());
		}
	}

	@Override
	public void findView() {
		mMainTitlebar = (MainTitlebar) findViewById(R.id.function_main_titlebar);
	}

	@Override
	public void initData() {
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mMainTitlebar.setmActivity(this);
		mMainTitlebar.getmTxtCenter().setText(R.string.public_files);
		showContentFragment();
	}

	@Override
	public void addAction() {
		// Level 1 (categories) goes through onBackPressed, level 2 (attachments) asks the fragment
		// to reload categories, and level 0 (no successful load yet) finishes at once. An
		// IllegalStateException from these calls is swallowed, so the click then does nothing.
		mMainTitlebar.getmImgViewBack().setOnClickListener(v -> {
            try {
                if(mFragment.onItemWhichOne==1){
                    onBackPressed();
                }else if(mFragment.onItemWhichOne==2){
                    mFragment.getBackData();
                }else if(mFragment.onItemWhichOne==0){
                    TrainingCoursewareActivity.this.finish();
                }
            }catch (IllegalStateException e){
            }
        });
	}
	
	public void initClearWindow() {
		// Half alpha dims the screen behind the popup; the dismiss listener below restores it to
		// 1.
		mView.setAlpha(0.5f);
		String message = getResources().getString(R.string.quit_visiting_and_save_current_work);
		List<String> btn_data = new ArrayList<>();
		// Labels and listeners are paired by index: 0 confirms and finishes the activity, 1 only
		// dismisses the popup.
		btn_data.add(0, getResources().getString(R.string.quit_enterprise_ok));
		btn_data.add(1, getResources().getString(R.string.quit_enterprise_cancel));
		List<View.OnClickListener> btn_listener = new ArrayList<>();
		btn_listener.add(0, view -> TrainingCoursewareActivity.this.finish());
		btn_listener.add(1, view -> popupWindowClearDismiss());

        popupWindowClear = new ReminderDialog(this, message, btn_data, btn_listener, metrics).initPopupView(this);
		popupWindowClear.setOnDismissListener(() -> mView.setAlpha(1f));
	}
	
	/**
	 * Requires initClearWindow to have run first, since popupWindowClear is null until then.
	 */
	public void popupWindowClearDismiss() {
		if (popupWindowClear.isShowing()) {
			popupWindowClear.dismiss();
			mView.setAlpha(1f);
		}
	}

	private void showContentFragment() {
		fragmentTransaction = getFragmentManager().beginTransaction();
		mFragment = new TrainingCoursewareFragment();
		fragmentTransaction.add(R.id.function_main_linlayout, mFragment);
		// commitAllowingStateLoss lets the add go through even after state has been saved, at the
		// cost of the change not being kept in saved state.
		fragmentTransaction.commitAllowingStateLoss();
	}

	public View getmView() {
		return mView;
	}

}
