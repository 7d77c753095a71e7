/*
 * Hosts the purchase-record screen for one customer. It fills a single container with a
 * PurchaseRecordFragment built from the "customer" intent extra, and swaps back to that fragment
 * when a transaction detail is left. The static PurchaseRecordFragment.mFragment is the shared
 * state that says whether a detail fragment is open. The title-bar back arrow compares it with the
 * container's current fragment to choose between a save prompt and plain back navigation. mView is
 * dimmed to half opacity while a prompt is shown and restored when the prompt closes.
 */
package com.syrevel.retailplus.contacts;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.MainTitlebar;
import com.syrevel.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

public class PurchaseRecordActivity extends BaseAdapterActivity implements ActivityInterface {

	private FragmentTransaction ft;
	private MainTitlebar mTitlebar;
	private View mView;
	private PurchaseRecordFragment mFragment;
	private TransactionDetailFragment mTransactionDetailFragment;
	private PopupWindow popupWindowExist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView. Requesting a window feature after the content is set
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		mView = inflater.inflate(R.layout.function_main, null);
		setContentView(mView);
		findView();
		initData();
		addAction();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the app-wide exit flag is set this screen closes itself on resume; otherwise it
		// registers its class as the current activity with Control.
		if (ExitApplication.getInstance().isExit()) {
			this.finish();
		} else {
			Control.getControl().setCurrentActivity(this.getClass());
		}
	}

	@Override
	public void findView() {
		mTitlebar = (MainTitlebar) findViewById(R.id.function_main_titlebar);
	}

	@Override
	public void initData() {
		mTitlebar.setmActivity(this);
		mTitlebar.getmTxtCenter().setText(R.string.PURCHASE_RECORD);

		ft = getFragmentManager().beginTransaction();

		// The customer must arrive as a Serializable extra named "customer", and the fragment
		// reads it back from its own arguments in onCreate.
		mFragment = PurchaseRecordFragment.newInstance((Customer) getIntent()
				.getSerializableExtra("customer"));
		ft.replace(R.id.function_main_linlayout, mFragment);
		ft.commitAllowingStateLoss();

	}

	@Override
	public void addAction() {
		mTitlebar.getmImgViewBack().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果是贴单据详情界面则弹出保存弹窗，否则直接返回
				mTransactionDetailFragment = PurchaseRecordFragment.mFragment;
				// The static detail reference is copied into the field first, so the popup's save
				// button acts on the same fragment that is compared here.
				if (getFragmentManager().findFragmentById(
						R.id.function_main_linlayout) == mTransactionDetailFragment) {
					initExistWindow();
					popupWindowExist.setAnimationStyle(R.style.mystyle);
					popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					onBackPressed();
				}
			}
		});
	}

	// ---弹窗---
	public void initExistWindow() {
		mView.setAlpha(0.5f);
		String content = getResources().getString(
				R.string.save_change_before_exit);
		// Button texts and listeners are added in the same index order: 0 save, 1 discard and go
		// back, 2 cancel.
		List<String> buttonList = new ArrayList<String>();
		buttonList.add(0, getResources().getString(R.string.user_profile_save));
		buttonList.add(1,
				getResources().getString(R.string.user_profile_not_save));
		buttonList.add(2,
				getResources().getString(R.string.quit_enterprise_cancel));
		List<OnClickListener> listener = new ArrayList<OnClickListener>();
		listener.add(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTransactionDetailFragment.saveData();
				popupWindowExistDismiss();
			}
		});
		listener.add(1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				popupWindowExistDismiss();
			}
		});
		listener.add(2, new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowExistDismiss();
			}
		});

		// The popup is rebuilt on every back-arrow tap, with the current display metrics.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		popupWindowExist = new ReminderDialog(getApplication(), content,
				buttonList, listener, metrics).initPopupView(getApplication());

		// Restores full opacity whichever way the popup is dismissed, not only through the three
		// buttons.
		popupWindowExist.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mView.setAlpha(1.0f);
			}
		});
	}

	public void popupWindowExistDismiss() {
		if (popupWindowExist.isShowing()) {
			popupWindowExist.dismiss();
			mView.setAlpha(1.0f);
		}
	}

	@Override
	public void onBackPressed() {
		// A non-null static detail reference means a detail fragment is open. The list fragment is
		// put back and the reference cleared, so the next back press finishes the activity.
		if (mFragment.getmFragment() != null) {
			ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.function_main_linlayout, mFragment);
			ft.commitAllowingStateLoss();
			mFragment.setmFragment(null);
		} else {
			this.finish();
		}
	}

	/**
	 * The fragment uses this view to dim and restore the whole screen around its delete popup.
	 */
	public View getmView() {
		return mView;
	}

}
