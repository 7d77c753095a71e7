/*
 * Hosts an apply-check screen that shows one of two issue-list fragments, maintenance or prop,
 * depending on the user's two maintenance rights, and sends the verified items on to
 * OrderPreviewActivity. onCreate runs findView, initData and addAction in that order, so views
 * exist before data setup and listener wiring. switchFragment and the currentFragment field
 * together track which fragment is visible. index (0 for the maintenance side, 1 for the prop
 * side) decides which fragment's data the next-step click collects. The two pass-id sets are
 * exposed through getters and read by setNext to show or hide the next-step button.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.NextClick;
import com.zenvovio.retailplus.mnt.fragment.MaintainApplyCheckFragment;
import com.zenvovio.retailplus.mnt.fragment.PropApplyCheckFragment;
import com.zenvovio.retailplus.net.LanguageDiyUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplyCheckActivity extends BaseActivity implements
		ActivityInterface, View.OnClickListener {
	private View iv_back;
	private TextView title_tv;
	private TextView left_tv;
	private TextView right_tv;
	private TextView mTvNextStep;

	/**
	 * Tab selector: 0 routes the next-step click and setNext to fragment1 and mntPassIds, and any
	 * other value to fragment2 and propPassIds.
	 */
	private int index = 0;
	private View tab_view;

	private MaintainApplyCheckFragment fragment1;
	private PropApplyCheckFragment fragment2;

	/**
	 * The fragment currently shown; switchFragment hides it before showing or adding another one,
	 * then replaces it.
	 */
	private Fragment currentFragment;
	/**
	 * The getters return these sets themselves rather than copies, so any change made through them
	 * is what setNext sees on the next tab switch.
	 */
	private Set<String> mntPassIds = new HashSet<String>();
	private Set<String> propPassIds = new HashSet<String>();
	private String objectId;
	private String domainNo;
	private String domainName;
	/**
	 * Set per item during the vendor check in onClick; true means the last item examined had no
	 * usable vendor.
	 */
	private boolean mLackVendor;

	public Set<String> getMntPassIds() {
		return mntPassIds;
	}

	public Set<String> getPropPassIds() {
		return propPassIds;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_check);

		findView();
		initData();
		addAction();
		overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
	}

	@Override
	public void findView() {
		iv_back = findViewById(R.id.iv_back);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tab_view = findViewById(R.id.tab_view);
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		mTvNextStep = (TextView) findViewById(R.id.mnt_act_maintainapplycheck_tv_nextstep);

	}

	@Override
	public void initData() {
		right_tv.setText(LanguageDiyUtil.diyLanguage(this, "maintenance_prop_apply_check", com.syrevel.rpsdk.R.string.mnt_prop_apply_old));

		Intent intent = getIntent();
		domainNo = intent.getStringExtra("mDomainNO");
		domainName = intent.getStringExtra("mStoreName");
		objectId = intent.getStringExtra("mObjectId");

		boolean haveAuth = Tool.haveAuth(Control.getControl().getMntRights(),
				MTNInts.RIGHTS_MNT0004);
		boolean haveAuth2 = Tool.haveAuth(Control.getControl().getMntRights(),
				MTNInts.RIGHTS_MNT0013);
		// The tags match the class-name tags that switchFragment uses when adding, so after the
		// activity is recreated the existing instances are reused instead of duplicates being
		// added.
		fragment1 = (MaintainApplyCheckFragment) getSupportFragmentManager().findFragmentByTag(MaintainApplyCheckFragment.class.getName());
		fragment2 = (PropApplyCheckFragment) getSupportFragmentManager().findFragmentByTag(PropApplyCheckFragment.class.getName());
		if (fragment1 == null) fragment1 = new MaintainApplyCheckFragment();
		if (fragment2 == null) fragment2 = new PropApplyCheckFragment();
		// Rebuilds currentFragment after recreation: fragment2 if it is added and visible,
		// otherwise fragment1 if it is added, otherwise null on a first launch. switchFragment
		// needs this to hide the right fragment.
		currentFragment = fragment2.isAdded() && !fragment2.isHidden() ? fragment2 : (fragment1.isAdded() ? fragment1 : null);
		// With both rights the tabs show and fragment1 opens with index 0. With only MNT0004 a
		// title replaces the tabs and fragment1 opens. With only MNT0013 index becomes 1 and
		// fragment2 opens. With neither right no fragment is added.
		if (haveAuth && haveAuth2) {
			tab_view.setVisibility(View.VISIBLE);
			switchFragment(fragment1).commitAllowingStateLoss();
		} else if (haveAuth) {
			tab_view.setVisibility(View.GONE);
			title_tv.setVisibility(View.VISIBLE);
			title_tv.setText(com.syrevel.rpsdk.R.string.mnt_main_apply);
			switchFragment(fragment1).commitAllowingStateLoss();
		} else if (haveAuth2) {
			tab_view.setVisibility(View.GONE);
			title_tv.setVisibility(View.VISIBLE);
			title_tv.setText(LanguageDiyUtil.diyLanguage(this, "maintenance_prop_apply_check", com.syrevel.rpsdk.R.string.mnt_prop_apply_old));
			index = 1;
			switchFragment(fragment2).commitAllowingStateLoss();
		}
	}

	@Override
	public void addAction() {
		iv_back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		mTvNextStep.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.mnt_act_maintainapplycheck_tv_nextstep:
			if (!SDKUtil.isNetworkAvailable(this)) {
				ToastUtil
						.showShortToast(
								this,
								getResources()
										.getString(
												com.syrevel.rpsdk.R.string.network_error_no_internet));
				return;
			}
			// Maintenance side: builds a filtered copy of fragment1's per-store data and checks
			// vendors before opening the preview.
			if (index == 0) {
				List<HashMap<String, Object>> mntDatas = new ArrayList<HashMap<String, Object>>();
				List<HashMap<String, Object>> temp_mntDatas = fragment1
						.getDatas();
				if (temp_mntDatas == null) {
					return;
				}
				// Each entry carries "storeIssueDetail" and "issueList". A new map keeps only the
				// verified issues, and stores left with none are dropped. For example, store A
				// with [verified, unverified] and store B with [unverified] give mntDatas holding
				// only A with its one verified issue.
				for (HashMap<String, Object> data : temp_mntDatas) {
					HashMap<String, Object> stringObjectHashMap = new HashMap<String, Object>();
					MTNIssueDetail storeIssueDetail = (MTNIssueDetail) data
							.get("storeIssueDetail");
					List<MTNRepairIssueDetail> filtedMntIssueList = new ArrayList<MTNRepairIssueDetail>();
					List<MTNRepairIssueDetail> mntIssueList = (List<MTNRepairIssueDetail>) data
							.get("issueList");
					for (MTNRepairIssueDetail item : mntIssueList) {
						if (item.isVerified()) {
							filtedMntIssueList.add(item);
						}
					}
					if (filtedMntIssueList.size() != 0) {
						stringObjectHashMap.put("storeIssueDetail",
								storeIssueDetail);
						stringObjectHashMap.put("issueList", filtedMntIssueList);
					}
					if (stringObjectHashMap.size() != 0) {
						mntDatas.add(stringObjectHashMap);
					}
				}

				// With no store passing the filter there is nothing to preview.
				if (mntDatas.isEmpty()) {
					return;
				}
				mLackVendor = false;
				for (HashMap<String, Object> data : mntDatas) {
					List<MTNRepairIssueDetail> issueDetail = (List<MTNRepairIssueDetail>) data
							.get("issueList");
					for (MTNRepairIssueDetail item : issueDetail) {
						// An item lacks a vendor if the vendor is null, its name is null or empty,
						// or its id is null. The first such item shows the toast and stops the
						// click.
						mLackVendor = item.getVendor() == null
								|| item.getVendor().getVendorName() == null
								|| item.getVendor().getVendorName()
										.equalsIgnoreCase("")
								|| item.getVendor().getId() == null;
						if (mLackVendor) {
							ToastUtil.showShortToast(ApplyCheckActivity.this, getString(com.syrevel.rpsdk.R.string.please_choose_vendor));
							return;
						}
					}
				}
				// mLackVendor is a field. It is cleared before the loop above, so this check only
				// sees the value set by this click.
				if(mLackVendor){
					ToastUtil.showShortToast(ApplyCheckActivity.this, getString(com.syrevel.rpsdk.R.string.please_choose_vendor));
					return;
				}
				// index is 0 in this branch, so sourceApplyType is always true here.
				intent = new Intent(this, OrderPreviewActivity.class);
				intent.putExtra("sourceApplyType", index == 0 ? true : false);
				// Passed as a serializable extra, so the list's contents must serialize for the
				// intent to be delivered.
				intent.putExtra("datas", (Serializable) mntDatas);
				startActivity(intent);
			} else {
				// Prop side: the same filter and vendor check as above, applied to fragment2's
				// MTNPropIssueDetail lists.
				List<HashMap<String, Object>> propDatas = new ArrayList<HashMap<String, Object>>();
				List<HashMap<String, Object>> temp_propDatas = fragment2
						.getDatas();
				if (temp_propDatas == null) {
					return;
				}
				for (HashMap<String, Object> data : temp_propDatas) {
					HashMap<String, Object> stringObjectHashMap = new HashMap<String, Object>();
					MTNIssueDetail storeIssueDetail = (MTNIssueDetail) data
							.get("storeIssueDetail");
					if (storeIssueDetail != null) {
						// Clears the change approval count on the store detail object itself. The
						// same reference goes into the new map, so fragment2's own data is changed
						// as well.
						storeIssueDetail.setChangeApprovalCount(null);
					}
					List<MTNPropIssueDetail> filtedMntIssueList = new ArrayList<MTNPropIssueDetail>();
					List<MTNPropIssueDetail> mntIssueList = (List<MTNPropIssueDetail>) data
							.get("issueList");
					for (MTNPropIssueDetail item : mntIssueList) {
						if (item.isVerified()) {
							filtedMntIssueList.add(item);
						}
					}
					if (filtedMntIssueList.size() != 0) {
						stringObjectHashMap.put("storeIssueDetail",
								storeIssueDetail);
						stringObjectHashMap.put("issueList", filtedMntIssueList);
					}
					if (stringObjectHashMap.size() != 0) {
						propDatas.add(stringObjectHashMap);
					}
				}

				if (propDatas.isEmpty()) {
					return;
				}
				mLackVendor = false;
				for (HashMap<String, Object> data : propDatas) {
					List<MTNPropIssueDetail> issueDetail = (List<MTNPropIssueDetail>) data
							.get("issueList");
					for (MTNPropIssueDetail item : issueDetail) {
						mLackVendor = item.getVendor() == null
								|| item.getVendor().getVendorName() == null
								|| item.getVendor().getVendorName()
										.equalsIgnoreCase("")
								|| item.getVendor().getId() == null;
						if (mLackVendor) {
							ToastUtil.showShortToast(ApplyCheckActivity.this, getString(com.syrevel.rpsdk.R.string.please_choose_vendor));
							return;
						}
					}
				}
				if(mLackVendor){
					ToastUtil.showShortToast(ApplyCheckActivity.this, getString(com.syrevel.rpsdk.R.string.please_choose_vendor));
					return;
				}
				intent = new Intent(this, OrderPreviewActivity.class);
				// index is 1 in this branch, so sourceApplyType is always false here.
				intent.putExtra("sourceApplyType", index == 0 ? true : false);
				intent.putExtra("datas", (Serializable) propDatas);
				// Started from fragment2 with request code 0, so the result is delivered to
				// fragment2 rather than handled by this activity, whose onActivityResult only
				// calls super.
				fragment2.startActivityForResult(intent, 0);
			}
			// Returns instead of breaking; the effect is the same because nothing follows the
			// switch.
			return;
		case R.id.iv_back:
			// The exit animation is set right after finish so that it replaces the default close
			// transition.
			finish();
			overridePendingTransition(R.anim.remain,
					R.anim.out_from_right_200ms);
			break;
		case R.id.left_tv:
			// Skips all work when this tab is already selected. setNext runs first so the button
			// matches the pass ids of the newly chosen side.
			if (index != 0) {
				index = 0;
				setNext(index);
				left_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_left2);
				right_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_right1);
				left_tv.setTextColor(this.getResources()
						.getColor(com.syrevel.rpsdk.R.color.orange));
				right_tv.setTextColor(this.getResources().getColor(
						com.syrevel.rpsdk.R.color.second_gray));
				switchFragment(fragment1).commitAllowingStateLoss();
			}
			break;
		case R.id.right_tv:
			// Mirror of the left tab: selects the prop side, swaps the tab backgrounds and
			// colours, and shows fragment2.
			if (index != 1) {
				index = 1;
				setNext(index);
				left_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_left1);
				right_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_right2);
				left_tv.setTextColor(this.getResources().getColor(
						com.syrevel.rpsdk.R.color.second_gray));
				right_tv.setTextColor(this.getResources().getColor(
						com.syrevel.rpsdk.R.color.blue_3c85d9));
				switchFragment(fragment2).commitAllowingStateLoss();
			}
			break;
		}
	}

	/**
	 * Builds but does not commit the transaction; every caller commits it with
	 * commitAllowingStateLoss. A fragment not yet added is added under its class-name tag after
	 * the current one is hidden; one already added is shown and the current one hidden.
	 * currentFragment is updated before the commit happens.
	 */
	private FragmentTransaction switchFragment(Fragment fragment) {
		FragmentTransaction mBeginTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (!fragment.isAdded()) {

			if (currentFragment != null) {
				mBeginTransaction.hide(currentFragment);
			}

			mBeginTransaction.add(R.id.frame_layout, fragment, fragment
					.getClass().getName());

		} else {
			mBeginTransaction.hide(currentFragment).show(fragment);

		}
		currentFragment = fragment;
		return mBeginTransaction;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getDomainNo() {
		return domainNo;
	}

	public String getDomainName() {
		return domainName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows the next-step button only when the pass-id set for the given side holds at least one
	 * id. For example, index 1 with an empty propPassIds hides it.
	 */
	public void setNext(int index){
		if (index == 0) {
			if(mntPassIds.size()>0){
				mTvNextStep.setVisibility(View.VISIBLE);
			}else{
				mTvNextStep.setVisibility(View.GONE);
			}
		} else {
			if(propPassIds.size()>0){
				mTvNextStep.setVisibility(View.VISIBLE);
			}else{
				mTvNextStep.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Resets the shared static NextClick.clickNext flag when this screen is destroyed, before
		// the base class teardown.
		NextClick.clickNext = false;
		super.onDestroy();
	}
}
