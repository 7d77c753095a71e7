/*
 * Lets the user pick a role and then a post, and submits the pair as a new position for the user
 * held in mUserDetailInfo. The role and post labels open picker fragments in the same container
 * and put them on the back stack. onSelected and onSelectedUnit fill the shared mUserPositionList,
 * and onResume copies its names back into the labels when this fragment returns. Submit needs both
 * a role and a post. A successful reply to mHandlerSubmit appends the position to
 * mUserDetailInfo's array and navigates back.
 */
package com.syrevel.retailplus.setup;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.InvitePosition;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.UserPositionList;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.RelatedUnitFragment;
import com.syrevel.retailplus.contacts.RoleDefinitionFragment;
import com.syrevel.util.Tool;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 添加职务Fragment
 * 
 */
public class AddPositionFragment extends Fragment implements ActivityInterface {

	private View mView;
	private ImageView mImgviewSubmit; // 提交
	private TextView mTxtRole; // 角色
	private TextView mTxtPosition; // 职位
	private UserDetailInfo mUserDetailInfo; // 用户详细信息
	private UserPositionList mUserPositionList; // 单个职务
	/**
	 * Leaves mUserDetailInfo null; submitting reads its user id and appends to its list, so that
	 * path needs the other constructor.
	 */
	public AddPositionFragment() {}
	
	/**
	 * 构造函数
	 * @param mUserDetailInfo
	 */
	public AddPositionFragment(UserDetailInfo mUserDetailInfo) {
		this.mUserDetailInfo = mUserDetailInfo;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The cast requires the host activity to be UserProfileActivity, whose shared title bar is
		// relabelled on every resume.
		UserProfileActivity mUserProfileActivity = (UserProfileActivity) getActivity();
		mUserProfileActivity.mainTitlebar.getmTxtCenter().setText(R.string.Position_Management);
		if(mUserPositionList != null) { // 如果是选择数据返回，就重新设置数据
			// Returning from a picker inflates a fresh view with the layout's default text, so the
			// chosen names are written back here; null names leave that default.
			if(mUserPositionList.getRoleName() != null) {
				mTxtRole.setText(mUserPositionList.getRoleName());
			}
			if(mUserPositionList.getPostionName() != null) {
				mTxtPosition.setText(mUserPositionList.getPostionName());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.add_position, container, false);
		findView();
		initData();
		addAction();
		return mView;
	}
	
	@Override
	public void findView() {
		mTxtRole = (TextView) mView.findViewById(R.id.add_position_txt_role);
		mTxtPosition = (TextView) mView.findViewById(R.id.add_position_txt_position);
		mImgviewSubmit = (ImageView) mView.findViewById(R.id.add_position_imgview_submit);
	}

	@Override
	public void initData() {}

	@Override
	public void addAction() {

		// 选择角色
		mTxtRole.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RoleDefinitionFragment mRoleDefinitionFragment = new RoleDefinitionFragment();
				FragmentManager mFragmentManager = getFragmentManager();
				FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
				// Replacing the container and adding to the back stack means Back pops to this
				// fragment, whose fields such as mUserPositionList survive while its view is
				// rebuilt.
				mFragmentTransaction.replace(R.id.account_management_ll, mRoleDefinitionFragment);
				mFragmentTransaction.addToBackStack(null);
				mFragmentTransaction.commitAllowingStateLoss();
			}
		});

		// 选择职位
		mTxtPosition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The post picker needs the chosen role id, so it only opens after onSelected has
				// run.
				if (mUserPositionList != null) {
					FragmentManager mFragmentManager = getFragmentManager();
					FragmentTransaction mFragmentTransaction = mFragmentManager
							.beginTransaction();
					RelatedUnitFragment mRelatedUnitFragment = new RelatedUnitFragment();
					mRelatedUnitFragment.setmStrRoleId(mUserPositionList.getRoleId());
					mFragmentTransaction.replace(R.id.account_management_ll,
							mRelatedUnitFragment);
					mFragmentTransaction.addToBackStack(null);
					mFragmentTransaction.commitAllowingStateLoss();
				}
			}
		});
		
		// 提交
		mImgviewSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mUserPositionList != null) {
					if(mUserPositionList.getPostionId() != null) {
						// The post is checked by its id, but the request sends the role id and
						// domain id; the result arrives at mHandlerSubmit.
						Control.getControl().getUserService().setUserPosition(getActivity(), mHandlerSubmit, mUserDetailInfo.getUserId(), mUserPositionList.getRoleId(), mUserPositionList.getDomainId());
						
					} else {
						Tool.showToast(R.string.please_select_position); // 请选择职位
					}
				} else {
					Tool.showToast(R.string.please_select_role); // 请选择角色
				}
			}
		});
	}

	@SuppressWarnings("unused")
	public void onSelected(InviteRole entity) {
		if(mUserPositionList == null) {
			// Created on the first role pick; later picks reuse the same object.
			mUserPositionList = new UserPositionList();
		} 
		mUserPositionList.setRank(entity.getRank());
		mUserPositionList.setRoleId(entity.getRoleId());
		mUserPositionList.setRoleName(entity.getRoleName());
		// A new role clears the previous post, so a post from another role cannot be submitted and
		// the post label shows empty.
		mUserPositionList.setPostionName("");
		mUserPositionList.setPostionId(null);
	}

	@SuppressWarnings("unused")
	public void onSelectedUnit(InvitePosition entity) {
		// Assumes onSelected has already created mUserPositionList.
		mUserPositionList.setPostionId(entity.getPostionId());
		mUserPositionList.setDomainId(entity.getDomainId());
		// The post label shows the unit's domain name.
		mUserPositionList.setPostionName(entity.getDomainName());
	}
	
	/*
	 * 设置用户携带职务
	 */
	private Handler mHandlerSubmit = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			// Code 1 is a completed call whose Bundle says if it succeeded; 2 carries a response
			// text and 3 an error description.
			switch (msg.what) {
			case 1:
				boolean isSuccess = data.getBoolean("isSuccess");
				if (isSuccess) {
					// 追加新职务到本地用户信息并返回
					ColleagueFragment.mIsRefresh = true;
					// The array is copied into a list so one item can be added; for example two
					// stored positions become a three-element array.
					List<UserPositionList> mList = new LinkedList<UserPositionList>();
					Collections.addAll(mList, mUserDetailInfo.getUserPositionList());
					mList.add(mUserPositionList);
					mUserDetailInfo.setUserPositionList(mList.toArray(new UserPositionList[mList.size()]));
					// The reply can arrive after the fragment has left its activity, so back is
					// only pressed while attached.
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
				} else {
					String response = data.getString("response", "");
					Tool.showToast(response);
				}
				break;

			case 2:
				Tool.showToast(data.getString("response", ""));
				break;

			case 3:
				Tool.showToast(data.getString("errorDesc", ""));
				break;

			default:
				break;
			}
		}
	};
}
