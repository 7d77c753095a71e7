/*
 * Shows the account's login-protection switch and its list of trusted login devices.
 * onActivityCreated requests the device list, and deviceHandler builds the list adapter from the
 * reply. Tapping the switch flips `flag` and the icon at once, then sends the new status; mHandler
 * either refreshes the cached user detail through mGetUserInfoHandler or flips the switch back.
 * Tapping a device opens TrustDeviceFragment over this one. onDestroyView drops any queued replies
 * for all three handlers.
 */
package com.syrevel.retailplus.setup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.syrevel.adpters.TrustedDeviceAdapter;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetLoginDeviceListResponseObject;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.LoginDevice;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class LoginProtectionFragment extends Fragment {

	private MainTitlebar mainTitlebar;
	private ImageView login_iv_login_protection;
	/**
	 * Mirrors the switch icon: true while the selected icon shows. It is seeded from the cached
	 * user detail and flipped on each tap.
	 */
	private boolean flag = false;
	private SharedPreferences sp;
	private ProgressDialog mProgress;
	/**
	 * Replaced as a whole by deviceHandler. Item clicks index into it, so it has to stay the list
	 * the adapter was built from.
	 */
	private List<LoginDevice> loginDevices = new ArrayList<LoginDevice>();
	private XListView login_protection_lv;
	private TrustedDeviceAdapter adapter;

	@Override
	public void onDestroyView() {
		// Removing pending messages keeps a late server reply from reaching handlers that touch
		// this fragment's views after they are gone.
		super.onDestroyView();
		if (deviceHandler != null) {
			deviceHandler.removeCallbacksAndMessages(null);
		}
		if (mGetUserInfoHandler != null) {
			mGetUserInfoHandler.removeCallbacksAndMessages(null);
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Receives the reply to setLoginProtectionStatus, sent from the switch click.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			BaseHelper.closeProgress(mProgress);
			switch (msg.what) {
			case 1:
				Tool.showToast(R.string.success);
				// Reloads the user detail so the cached isIsLoginProtection matches the server,
				// since onCreateView reads it next time.
				Control.getControl()
						.getUserService()
						.getUserDetailInfo(
								getActivity(),
								mGetUserInfoHandler,
								Control.getControl().getmUserDeatilInfo()
										.getUserId());
				break;
			case 2:
			case 3:
				Tool.showToast(R.string.failure);
				// The click already flipped flag and the icon before the request, so a failure
				// flips both back to the previous state.
				flag = !flag;
				login_iv_login_protection
						.setImageResource(flag ? R.drawable.icon_selected_setup
								: R.drawable.icon_noselected_setup);
				break;
			}
		}
	};

	private Handler mGetUserInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			switch (msg.what) {
			case 1:
				GetUserDetailInfoResponseObject responseObject = (GetUserDetailInfoResponseObject) msg
						.getData().get("responseObject");
				// Replaces the cached user detail held by Control with the fresh copy.
				Control.getControl().setmUserDeatilInfo(
						responseObject.getData());
				break;
			}
		}
	};

	private Handler deviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				GetLoginDeviceListResponseObject responseObject = (GetLoginDeviceListResponseObject) data
						.get("responseObject");
				loginDevices = responseObject.getDevices();
				// Builds the adapter only while the fragment still has a live Activity to use as
				// its context.
				if (getActivity()!=null&&!getActivity().isFinishing()) {
					adapter = new TrustedDeviceAdapter(getActivity(),
							loginDevices);
					login_protection_lv.setPullRefreshEnable(false);
					login_protection_lv.setAdapter(adapter);
				}

				break;
			case 2:
				Tool.showToast(R.string.failure);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_protection, container,
				false);
		this.login_iv_login_protection = (ImageView) view
				.findViewById(R.id.login_iv_login_protection);
		this.login_protection_lv = (XListView) view
				.findViewById(R.id.login_protection_lv);
		login_protection_lv.setHeaderDividersEnabled(false);
		login_protection_lv.setFooterDividersEnabled(false);
		// The switch starts from the cached user detail rather than from the preferences file.
		if (Control.getControl().getmUserDeatilInfo().isIsLoginProtection()) {
			flag = true;
			login_iv_login_protection
					.setImageResource(R.drawable.icon_selected_setup);
		} else {

			flag = false;
			login_iv_login_protection
					.setImageResource(R.drawable.icon_noselected_setup);
		}
		login_protection_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row position is reduced by one before indexing, so the row at
						// position 1 reads loginDevices[0].
						String deviceName = loginDevices.get(position - 1)
								.getDeviceName();
						String deviceID = loginDevices.get(position - 1)
								.getLoginDeviceId();
						FragmentManager supportFragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction transaction = supportFragmentManager
								.beginTransaction();
						// Expects this fragment to have been added under the tag
						// "LoginProtectionFragment", so it can be hidden rather than removed.
						Fragment loginProtectionFragment = supportFragmentManager
								.findFragmentByTag("LoginProtectionFragment");
						TrustDeviceFragment trustDeviceFragment = new TrustDeviceFragment(
								deviceName, deviceID);
						transaction
								.add(R.id.account_management_ll,
										trustDeviceFragment,
										"TrustDeviceFragment")
								.hide(loginProtectionFragment)
								.show(trustDeviceFragment);
						// Adding to the back stack lets Back undo the add and show this list
						// again.
						transaction.addToBackStack(null);
						transaction.commitAllowingStateLoss();
					}
				});
		mainTitlebar = (MainTitlebar) view.findViewById(R.id.title);
		setListener();
		return view;
	}

	private void setListener() {

		mainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.mainTitlebar.getmTxtCenter().setText(R.string.login_protection_title);
		
		this.sp = getActivity().getSharedPreferences(SharedPreferencesUtil.mLoginProtection,
				Context.MODE_PRIVATE);
		login_iv_login_protection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sp.edit();
				mProgress = BaseHelper.showProgress(getActivity(), null, "",
						false, false);
				// Updates the switch before the reply arrives; mHandler reverts it if the request
				// fails.
				if (!flag) {
					flag = true;
					login_iv_login_protection
							.setImageResource(R.drawable.icon_selected_setup);
					Control.getControl().getUserService()
							.setLoginProtectionStatus(getActivity(), mHandler, true);
				} else {
					flag = false;
					login_iv_login_protection
							.setImageResource(R.drawable.icon_noselected_setup);
					Control.getControl().getUserService()
							.setLoginProtectionStatus(getActivity(), mHandler, false);
				}
				editor.commit();
			}
		});
		mProgress = BaseHelper.showProgress(getActivity(), null, "",
				false, true);
		// The device list is requested each time the Activity is created for this fragment. Its
		// reply closes the progress dialog shown just above.
		Control.getControl().getUserService()
				.getLoginDeviceList(getActivity(), deviceHandler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}
}
