/*
 * Hosts a store-details editing screen. onCreate inflates the layout, binds the title bar,
 * attaches a StoreProfileEditFragment built from the "storeDetailInfo" intent extra, and wires the
 * back button. When the fragment reports edits, the back button opens a bottom popup offering
 * save, discard or cancel; otherwise the screen goes back directly. While the popup shows, the
 * root view is dimmed to half opacity, and it is restored when the popup is dismissed.
 */
package com.syrevel.retailplus.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.MainTitlebar;
import com.syrevel.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: StoreProfileEditActivity
 * @Description: 门店信息修改
 */
public class StoreProfileEditActivity extends BaseAdapterActivity implements ActivityInterface {

	private MainTitlebar mTitlebar;
	private StoreProfileEditFragment mFragment;
	private View mView;
	private PopupWindow popupWindowClear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The root view is kept in mView so the popup logic can change its alpha later.
		mView = getLayoutInflater().inflate(R.layout.store_profile_edit, null);
		setContentView(mView);
		// findView must run before initData and addAction, because both dereference mTitlebar.
		findView();
		initData();
		addAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If an app-wide exit flag is set, the activity closes itself on resume instead of
		// registering as the current activity.
		if (ExitApplication.getInstance().isExit()) {
			finish();
		} else {
			Control.getControl().setCurrentActivity(this.getClass());
		}
	}

	@Override
	public void findView() {
		mTitlebar = (MainTitlebar) findViewById(R.id.store_profile_edit_titlebar);
	}

	@Override
	public void initData() {
		mTitlebar.setmActivity(this);
		StoreDetailInfo storeDetailInfo = (StoreDetailInfo) getIntent().getSerializableExtra("storeDetailInfo");

		FragmentManager manager = getFragmentManager();
		// An existing fragment is looked up first so that a fragment restored after recreation is
		// reused rather than a second copy being added.
		mFragment = (StoreProfileEditFragment) manager.findFragmentById(R.id.account_management_ll);
		if (mFragment == null) {
			FragmentTransaction transaction = manager.beginTransaction();
			mFragment = new StoreProfileEditFragment(storeDetailInfo);
			transaction.add(R.id.account_management_ll, mFragment);
			// commitAllowingStateLoss()保证在onSaveInstanceState之后可正常执行
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void addAction() {
		mTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断资料是否被修改，弹出提示窗口
				if (mFragment != null && mFragment.ismIsEdited()) {
					// The popup is rebuilt on every tap, replacing any earlier instance in
					// popupWindowClear.
					initClearWindow();
					popupWindowClear.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					// 没有修改资料直接退出
					onBackPressed();
				}
			}
		});
	}

	// 弹出是否保存修改的提示对话框
	public void initClearWindow() {
		// This dims the screen behind the popup; the dismiss listener and popupWindowClearDismiss
		// restore full opacity.
		mView.setAlpha(0.5f);
		String tip = getResources().getString(R.string.user_profile_save_change);
		List<String> mainBtnNames = null;
		mainBtnNames = new ArrayList<String>();
		// Labels and listeners are matched by index (0 save, 1 discard, 2 cancel), so both lists
		// must keep the same order.
		mainBtnNames.add(0, getResources().getString(R.string.user_profile_save));
		mainBtnNames.add(1, getResources().getString(R.string.user_profile_not_save));
		mainBtnNames.add(2, getResources().getString(R.string.quit_enterprise_cancel));

		List<OnClickListener> clickListeners = new ArrayList<OnClickListener>();
		OnClickListener mainClick1 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowClearDismiss();// 保存
				// Saving dismisses the popup first and then delegates to the fragment; the
				// activity itself stays open.
				mFragment.saveData();
			}
		};
		OnClickListener mainClick2 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowClearDismiss();// 确认放弃
				// Discarding leaves through onBackPressed, which bypasses the edit check made by
				// the title bar's back button.
				onBackPressed();
			}
		};
		OnClickListener mainClick3 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowClearDismiss();// 取消
			}
		};

		clickListeners.add(0, mainClick1);
		clickListeners.add(1, mainClick2);
		clickListeners.add(2, mainClick3);
		DisplayMetrics dm = new DisplayMetrics();
		// The screen metrics are passed to ReminderDialog together with the tip text, the labels
		// and the listeners.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		popupWindowClear = new ReminderDialog(this, tip, mainBtnNames, clickListeners, dm).initPopupView(this);
		popupWindowClear.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mView.setAlpha(1f);
			}
		});
	}

	/**
	 * This needs initClearWindow to have run first, because popupWindowClear is null until then;
	 * the popup's buttons call it.
	 */
	public void popupWindowClearDismiss() {
		if (popupWindowClear.isShowing()) {
			popupWindowClear.dismiss();
			mView.setAlpha(1f);
		}
	}
}
