/*
 * Lets the user choose who receives a reminder, starting from the related and email contacts held
 * by the host activity and returning the edited lists through CallBack.setsave. initData clones
 * the host's users into two temp lists and merges them into mMTNAllUsers, which backs the adapter
 * and shares its objects with the temp lists. Row taps, the person picker result and the email
 * dialog all change mMTNAllUsers and then call changeButtonStatus, which enables the confirm
 * button while any user has its select-changed flag set. Cancel pops the back stack without
 * calling the callback.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.util.MTNVOUtil;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.activity.OrderDetailActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.adapter.SpecialRemindAdapter;
import com.zenvovio.rpsdk.business.user.vo.UserVO;
import com.zenvovio.widget.ChoosePerson.ChoosePersonActivity;
import com.zenvovio.widget.EmailContactsDialog;
import com.syrevel.retailplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: SpecialRemindFragment 
* @Description: 特定提醒
 */
public class SpecialRemindFragment extends Fragment implements ActivityInterface{
	private View mViewRoot;
	private TextView mTvCancle;// 取消
	private TextView mTvDown;// 完成
	private ListView mLvPerson;// ListView
	private View mViewLvFoot;// mViewLvFoot
	private RelativeLayout mRlChooseOtherColleague;// 选择其他同事
	private RelativeLayout mRlEmailContact;// 邮件联系人
	private SpecialRemindAdapter mSpecialRemindAdapter;// 特定提醒Adapter
	private EmailContactsDialog mEmailContactsDialog;// 添加邮件联系人Dialog
	private List<MTNUser> mMTNRemindRelatedUsers=new ArrayList<MTNUser>();// 提醒相关人集合
	private List<MTNUser> mMTNRemindEamilUsers=new ArrayList<MTNUser>();// 提醒邮件联系人集合
	/**
	 * Filled with clones in initData and extended with new users; these two lists are what setsave
	 * receives.
	 */
	private List<MTNUser> mTempRemindRelatedUsers;// 提醒相关人集合-临时
	private List<MTNUser> mTempRemindEmailUsers;// 提醒邮件联系人集合-临时
	/**
	 * Related clones come first, then email clones, then any users added later; a row's position
	 * is its index here.
	 */
	private List<MTNUser> mMTNAllUsers;// 所有集合
	private boolean mCanSave;//  保存按钮可用否
	/**
	 * Scratch counter used only inside changeButtonStatus, which resets it to 0 each time.
	 */
	private int mCount;//  选择状态已改变的数量
	private CallBack   mCallBack;// 回调
	/**
	 * initData casts getActivity() to the class this value selects, so the host must match it or a
	 * ClassCastException is thrown.
	 */
	private int mType;// 调用特定提醒Fragment的页面类型 0=资产  1=装维  其他=审批订单
	
	/**
	 * The framework re-creates fragments through this constructor, leaving mCallBack null and
	 * mType 0.
	 */
	public SpecialRemindFragment(){
		
	}
	/**
	 * Arguments are kept in fields, not in a Bundle, so they are lost if the fragment is
	 * re-created.
	 */
	@SuppressLint("ValidFragment")
	public SpecialRemindFragment(CallBack callBackk, int type) {
		this.mCallBack=callBackk;
		this.mType=type;
	}
	
	/**
	 * 接口回调 
	 */
	public interface CallBack{
		/**
		 * 确定 
		 * @param remindRelatedUsers
		 * @param remindEmailUsers
		 */
		public void setsave(List<MTNUser> remindRelatedUsers,
				List<MTNUser> remindEmailUsers);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: initData needs the views found by findView, and addAction needs the
		// adapter built in initData.
		mViewRoot = inflater.inflate(R.layout.mnt_act_specialremind, container,false);
		findView();
		initData();
		addAction();
		return mViewRoot;
	}

	@Override
	public void findView() {
		mTvCancle=(TextView) mViewRoot.findViewById(R.id.mnt_act_specialremind_tv_cancle);
		mTvDown=(TextView) mViewRoot.findViewById(R.id.mnt_act_specialremind_tv_down);
		mLvPerson=(ListView) mViewRoot.findViewById(R.id.mnt_act_specialremind_lv_person);
		mViewLvFoot=LayoutInflater.from(getActivity()).inflate(R.layout.mnt_act_specialremind_lv_footview, null);
		mRlChooseOtherColleague=(RelativeLayout) mViewLvFoot.findViewById(R.id.mnt_act_specialremind_rl_chooseothercolleague);
		mRlEmailContact=(RelativeLayout) mViewLvFoot.findViewById(R.id.mnt_act_specialremind_rl_emailcontact);
	}

	@Override
	public void initData() {
		if (mType == 1) {
			mMTNRemindRelatedUsers=((MaintainApplyDetailsActivity) getActivity()).getmRemindRelatedUsers();
			mMTNRemindEamilUsers=((MaintainApplyDetailsActivity) getActivity()).getmRemindEmailUsers();
		} else if (mType == 0) {
			mMTNRemindRelatedUsers=((PropApplyDetailsActivity) getActivity()).getmMTNUserRelatedPersons();
			mMTNRemindEamilUsers=((PropApplyDetailsActivity) getActivity()).getmMTNUserEmailPersons();
		}else{
			mMTNRemindRelatedUsers=((OrderDetailActivity) getActivity()).getmRemindRelatedUsers();
			mMTNRemindEamilUsers=((OrderDetailActivity) getActivity()).getmRemindEmailUsers();
		}
		// Each user is cloned, so selection changes made here act on the clones rather than on the
		// host's list objects.
		mTempRemindRelatedUsers=new ArrayList<MTNUser>(mMTNRemindRelatedUsers.size());
		for (MTNUser ntnUser : mMTNRemindRelatedUsers) {
			mTempRemindRelatedUsers.add(ntnUser.clone());
		}
		mTempRemindEmailUsers=new ArrayList<MTNUser>(mMTNRemindEamilUsers.size());
		for (MTNUser ntnUser : mMTNRemindEamilUsers) {
			mTempRemindEmailUsers.add(ntnUser.clone());
		}
		mMTNAllUsers=new ArrayList<MTNUser>();
		mMTNAllUsers.addAll(mTempRemindRelatedUsers);
		mMTNAllUsers.addAll(mTempRemindEmailUsers);
		// Clearing the flag makes changeButtonStatus count zero until the user changes something,
		// so confirm starts disabled.
		for (MTNUser ntnUser : mMTNAllUsers) {
			ntnUser.setSelectChanged(false);
		}
		// The footer is added before setAdapter, which older ListView versions require.
		mLvPerson.addFooterView(mViewLvFoot);
		mSpecialRemindAdapter=new SpecialRemindAdapter(getActivity(), mMTNAllUsers);
		mLvPerson.setAdapter(mSpecialRemindAdapter);
	}

	@Override
	public void addAction() {
		// mTvCancle 取消按钮
		mTvCancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSpecialRemindAdapter.notifyDataSetChanged();
				getActivity().getFragmentManager().popBackStack();
			}
		});
		// mTvDown 选择己选中联系人
		mTvDown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// mCanSave is true only after changeButtonStatus found at least one changed user.
				if (mCanSave) {
					mCallBack.setsave(mTempRemindRelatedUsers, mTempRemindEmailUsers);
					getActivity().getFragmentManager().popBackStack();
				}
			}
		});
		// mRlChooseOtherColleague 选择其他同事
		mRlChooseOtherColleague.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ChoosePersonActivity.class);
				// The picker is preloaded with the host's related users, not with the temp list
				// that may already hold additions.
				intent.putExtra("ChooseModel", 2);
				List<UserVO> lsVO=new ArrayList<UserVO>();
				for (MTNUser ntnUser : mMTNRemindRelatedUsers) {
					lsVO.add(MTNVOUtil.MTNUserToUserVO(ntnUser));
				}
				intent.putExtra("persons", (Serializable) lsVO);
				// Request code 1 is the one onActivityResult checks.
				startActivityForResult(intent, 1);
			}
		});
		// mRlEmailContact 添加邮件联系人
		mRlEmailContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEmailContactsDialog = new EmailContactsDialog(getActivity(),
						R.style.customer_dialog,mMTNAllUsers,
						new EmailContactsDialog.CallBack() {
							// A new email contact counts as selected and changed, so adding one
							// enables confirm.
							public void save(MTNUser ntnUser) {
								ntnUser.setSelected(true);
								ntnUser.setSelectChanged(true);
								mTempRemindEmailUsers.add(ntnUser);
								mMTNAllUsers.add(ntnUser);
								mSpecialRemindAdapter.notifyDataSetChanged();
								changeButtonStatus();
							}
						});
				mEmailContactsDialog.show();
			}
		});
		// mLvPerson Item
		mLvPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both flags flip together. For example, tapping user A changes selected from true
				// to false and changed from false to true, giving a count of 1 and enabling
				// confirm; tapping again reverts both, giving a count of 0 and disabling it.
				mMTNAllUsers.get(position).setSelected(
								!mMTNAllUsers.get(position).isSelected());
				mMTNAllUsers.get(position).setSelectChanged(
								!mMTNAllUsers.get(position).isSelectChanged());
				changeButtonStatus();
				mSpecialRemindAdapter.notifyDataSetChanged();
			}
		});
		
	}
	/**
	 * 改变按钮状态 
	 */
	private void changeButtonStatus() {
		for (MTNUser ntnUserVO : mMTNAllUsers) {
			if (ntnUserVO.isSelectChanged()) {
				mCount++;
			}
		}
		// The text colour is white in both branches; only the background shows whether confirm is
		// enabled.
		if (mCount > 0) {
			mCanSave = true;
			mTvDown.setTextColor(getResources().getColor(
					com.syrevel.rpsdk.R.color.white));
			mTvDown.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_orange);
		} else {
			mCanSave = false;
			mTvDown.setTextColor(getResources().getColor(
					com.syrevel.rpsdk.R.color.white));
			mTvDown.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white80);
		}
		mCount=0;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Resultcode 10 is the picker's success code; any other result is ignored.
		if (requestCode == 1&&resultCode==10){
			List<UserVO> lsVO = (List<UserVO>) data.getSerializableExtra("persons");
			List<MTNUser> tempRemindRelatedUsers=new ArrayList<MTNUser>();
			for (UserVO userVO : lsVO) {
				// Users for which getNTNUser returns null are dropped.
				MTNUser ntnUser=MTNVOUtil.getNTNUser(userVO);
				if (ntnUser!=null) {
					tempRemindRelatedUsers.add(ntnUser);
					// Each picked user is flagged as changed, so any returned user enables
					// confirm.
					ntnUser.setSelectChanged(true);
				}
			}
			mTempRemindRelatedUsers.addAll(tempRemindRelatedUsers);
			mMTNAllUsers.addAll(tempRemindRelatedUsers);
			mSpecialRemindAdapter.notifyDataSetChanged();
			changeButtonStatus();
		}
	}



}
