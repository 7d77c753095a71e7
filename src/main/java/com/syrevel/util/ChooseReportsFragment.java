/*
 * Shows the recipients of a visiting report as an expandable list with one group per section of
 * the Reporter passed in. Each group has exactly one child row that holds a contacts ListView and
 * an email ListView. Every adapter and popup edits the User objects inside mReporter's sections in
 * place and then calls mAdapter.notifyDataSetChanged() so the group counts and rows are redrawn.
 * New colleagues come from a NewChoosePersonFragment, new addresses come from a dialog whose
 * entries are also kept in SharedPreferences, and a long press deletes a recipient. Submit copies
 * only the selected users into a new Reporter and either hands it to the host activity's Callback
 * or, in key-report mode, sends it through the B-visiting service and finishes the activity.
 * Creation must go through newInstance so that onCreate finds its arguments; onCreateView then
 * runs findView, initData and addAction in that order.
 */
package com.syrevel.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.bo.entitys.Reporter.Section;
import com.syrevel.bo.entitys.Reporter.Section.User;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.bo.entitys.bvisiting.BVisitSubmitIssueData;
import com.syrevel.bo.entitys.bvisiting.SaveUserInfoIdAndEmailObject;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.performanceevaluation.MainActivity;
import com.syrevel.retailplus.retail.RetailActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;
import com.syrevel.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host activity must implement Callback, because onAttach casts the activity to it.
 * ActivityInterface supplies the findView/initData/addAction sequence that onCreateView runs.
 */
public class ChooseReportsFragment extends Fragment implements
		ActivityInterface, OnGroupClickListener {
	private ExpandListAdapter mAdapter;
	private ExpandableListView mEpdlt;
	private Callback mCallback;
	private TextView mTxtTitle;
	private ImageView mImgviewSubmit;
	private ImageView mImgviewHelp;
	private View mRootView;
	private int mIntReplaceLayouyID;
	private Reporter mReporter;
	private String mStrTitle;
	private TextView txtReportersNum;
	private boolean mIsRetail;
	/**
	 * Verify mode: tapping a contact makes it the single auditor in its list, and in retail mode
	 * only the auditor's row shows the auditor label.
	 */
	private boolean mVerify;
	private boolean isAssigneTask;
	private PopupWindow mPopWindowDelete;
	public boolean ismVerify() {
		return mVerify;
	}

	public void setmVerify(boolean mVerify) {
		this.mVerify = mVerify;
	}

	private DisplayMetrics mMetrics;
	/**
	 * Fixed pixel height of one email row, 92 * 2 = 184, used to size lviEmail after an add; for
	 * example, three addresses give 3 * 184 = 552 px.
	 */
	private int mIntLviItemHeight = 92 * 2;

	/**
	 * Issue ids attached to the request only when submit runs in key-report mode; setIssueIds
	 * replaces this list rather than copying it.
	 */
	private List<String> issueIds = new ArrayList<String>();
	// 用来保存SetEmail
	private SharedPreferences sp;
	/**
	 * Reloaded from the "email" preferences each time the add-email dialog opens, and written back
	 * when OK accepts a valid address.
	 */
	private Set<String> strSetEmail = new HashSet<String>();
	// 联系人List
	private List<Section.User> contactsData = new ArrayList<Reporter.Section.User>();
	// 邮件List
	private List<Section.User> emailData = new ArrayList<Reporter.Section.User>();
	/**
	 * When true, every group title gets the "unfinished" string appended after the store name.
	 */
	private boolean isChecked = false;
	/**
	 * Chooses the submit path: true sends the selection over the network, false passes it to
	 * Callback.submit.
	 */
	private boolean isKeyReport = false;

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setKeyReport(boolean isKeyReport) {
		this.isKeyReport = isKeyReport;
	}

	public void setIssueIds(List<String> issueIds) {
		this.issueIds = issueIds;
	}
	
	/**
	 * Source rows for the user-info response handler: each entry's getValue2() marks getValue1()
	 * as an email ("YES") or as a user id ("NO").
	 */
	public void setSaveUserInfoIdAndEmailObjects(
			List<SaveUserInfoIdAndEmailObject> saveUserInfoIdAndEmailObjects) {
		this.saveUserInfoIdAndEmailObjects = saveUserInfoIdAndEmailObjects;
	}

	/**
	 * Maps each Section of mReporter to a group and gives every group one child view, so all
	 * per-section editing happens inside getChildView.
	 */
	class ExpandListAdapter extends BaseExpandableListAdapter {
		private EmailLviAdapter mAdapterEmailList;

		@Override
		public int getGroupCount() {
			// Reads the live sections array, so edits to mReporter show up on the next
			// notifyDataSetChanged without rebuilding the adapter.
			return mReporter.getSections().length;
		}


		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}


		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Group header: store name, reporter name, and the number of selected recipients
			// across both lists.
			Section section = mReporter.getSections()[groupPosition];
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						com.syrevel.retailplus.R.layout.choose_reports_epdlt_item, null);
			}
			TextView txtStore = (TextView) convertView
					.findViewById(com.syrevel.retailplus.R.id.choose_reports_epdlt_item_txt_store);
			TextView txtTime = (TextView) convertView
					.findViewById(com.syrevel.retailplus.R.id.choose_reports_epdlt_item_txt_time);
			txtReportersNum = (TextView) convertView
					.findViewById(com.syrevel.retailplus.R.id.choose_reports_epdlt_item_txt_reportsnum);
			ImageView imgArrow = (ImageView) convertView
					.findViewById(com.syrevel.retailplus.R.id.choose_reports_epdlt_item_imgview_arrow);
			// The outer fragment's isChecked flag is read here because the adapter's own scope has
			// nothing by that name.
			if(ChooseReportsFragment.this.isChecked) {
				txtStore.setText(section.getStoreName()+" "+getString(R.string.unfinished));
			} else {
				txtStore.setText(section.getStoreName());
			}
			txtTime.setText(section.getReporterName());
			// The count adds selected contacts and selected emails; for example, 2 of 3 contacts
			// plus 1 of 1 email shows "3".
			if (section.getContactsList() != null || section.getEmailList() != null) {
				int num = 0;
				for (User	user : section.getContactsList()) {
					if(user.isSelected()){
						num++;
					}
				}
				for (User	user : section.getEmailList()) {
					if(user.isSelected()){
						num++;
					}
				}
				txtReportersNum.setText("" + num);
					
			}
			// 展开
			if (section.isExpand()) {
				// Expanding during binding keeps the list in step with the section's isExpand
				// flag; a collapsed flag only hides the arrow and does not call collapseGroup.
				imgArrow.setVisibility(View.VISIBLE);
				mEpdlt.expandGroup(groupPosition);
			} else {
				imgArrow.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			
			// The child layout is reused when convertView is supplied, but every list adapter and
			// listener below is rebuilt on each bind.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						com.syrevel.retailplus.R.layout.choose_reports_epdlt_childitem, null);
			}
			ImageView btnAddPerson = (ImageView) convertView
					.findViewById(com.syrevel.retailplus.R.id.choose_reports_epdlt_childitem_btn_addperson);
			ImageView btnAddEmail = (ImageView) convertView
					.findViewById(com.syrevel.retailplus.R.id.choose_reports_epdlt_childitem_btn_addemail);
			ImageView imgSelectAll = (ImageView) convertView
					.findViewById(com.syrevel.retailplus.R.id.choose_reports_epdlt_childitem_imgview_selectall);
			ListView lviContacts = (ListView) convertView
					.findViewById(com.syrevel.retailplus.R.id.choose_reports_epdlt_childitem_lvi);
			final ListView lviEmail = (ListView) convertView
					.findViewById(com.syrevel.retailplus.R.id.choose_reports_epdlt_childitem_lvi_email);
			// Used below for the select-all state; the click handlers instead look the section up
			// again by groupPosition so they act on the current array entry.
			Section section = mReporter.getSections()[groupPosition];
			section.getUsers();
			// 点击addPerson
			btnAddPerson.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 传已经选中的几个人
					String[] selectedIds = new String[mReporter.getSections()[groupPosition].getContactsList().size()];
					// The ids of the current contacts are passed to the chooser so those people
					// start out selected there.
					for (int i = 0; i < mReporter.getSections()[groupPosition].getContactsList().size(); i++) {
						selectedIds[i] = mReporter.getSections()[groupPosition].getContactsList().get(i).getCollegue().getUserId();
					}
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					// Exact class comparison, so a subclass of either activity is not flagged; the
					// flag is set before opening the chooser and cleared in both callbacks.
					if (getActivity().getClass().equals(RetailActivity.class)) {
						((RetailActivity) getActivity()).setmIsHaveNewAddFragment(true);
					} else if (getActivity().getClass().equals(
							MainActivity.class)) {
						((MainActivity) getActivity()).setmIsHaveNewAddFragment(true);
					}
					// The chooser returns the full chosen set, not additions, which is why the
					// handler below replaces the contacts list.
					NewChoosePersonFragment audienceFragment = new NewChoosePersonFragment(
							CheckModelType.Situation_BVisitSelectReceiveUser, selectedIds,
							new CallBackChooseed() {
								@Override
								public void choosedmember(UserDetailInfo[] infos) {
									if (getActivity().getClass().equals(
											RetailActivity.class)) {
										((RetailActivity) getActivity()).setmIsHaveNewAddFragment(false);
									} else if (getActivity().getClass().equals(
											MainActivity.class)) {
										((MainActivity) getActivity()).setmIsHaveNewAddFragment(false);
									}
									// 重新填写
									if(infos != null && infos.length > 0){
										// User is an inner class of Section, which is an inner
										// class of Reporter, so a throwaway Reporter and Section
										// are needed only to construct each User.
										Reporter	reporter = new Reporter();
										Section.User reporterUser;  
										Section section = null;
										// A null or empty result leaves the existing contacts
										// untouched; otherwise the list is cleared and refilled
										// with every chosen colleague marked selected.
										mReporter.getSections()[groupPosition].getContactsList().clear();
										for (UserDetailInfo userDetailInfo : infos) {
											section = reporter.new Section();
											reporterUser = section.new User();
											reporterUser.setUserCollegue(true);
											reporterUser.setCollegue(userDetailInfo);
											reporterUser.setSelected(true);
											mReporter.getSections()[groupPosition].getContactsList().add(reporterUser);
										}
										// Passes the same list object back, so updateUsers can
										// pick a default auditor before the views are refreshed.
										updateUsers(mReporter.getSections()[groupPosition].getContactsList(),groupPosition);
									}
								}
								@Override
								public void cancelback() {
									if (getActivity().getClass().equals(RetailActivity.class)) {
										((RetailActivity) getActivity()).setmIsHaveNewAddFragment(false);
									} else if (getActivity().getClass().equals(MainActivity.class)) {
										((MainActivity) getActivity()).setmIsHaveNewAddFragment(false);
									}
								}
							});
					// The chooser is added on top of the current fragment and put on the back
					// stack, so Back returns here; commitAllowingStateLoss lets the commit go
					// through even after the activity has saved its state.
					transaction.add(com.syrevel.retailplus.R.id.new_chooseperson_linlayout_fragment,
							audienceFragment);
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();

				}
			});
			
			// These fields are shared by all groups. After binding they point at the lists of the
			// most recently bound group. The add-email handlers point emailData at their own
			// group's list before adding.
			contactsData =   mReporter.getSections()[groupPosition].getContactsList();
			emailData = mReporter.getSections()[groupPosition].getEmailList();
			// The adapters wrap the section's own lists, so checkbox changes made in the rows
			// write straight into mReporter.
			ContactsLviAdapter contactsLviAdapter = new ContactsLviAdapter(
					contactsData);
			lviContacts.setAdapter(contactsLviAdapter);
			// 设置lviContacts的高度
			WidgetUtil.setListViewHeightBasedOnChildren(lviContacts);
			// 初始化EmailAdapter
			mAdapterEmailList = new EmailLviAdapter(emailData);
			// 对lviEmail进行赋值
			lviEmail.setAdapter(mAdapterEmailList);
			// 设置lviEmail的高度
			WidgetUtil.setListViewHeightBasedOnChildren(lviEmail);
			// 添加邮箱地址
			btnAddEmail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// 定义一个dialog
					final Dialog dialog = new Dialog(getActivity(),
							android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
					dialog.show();
					final View rootView = getActivity().getLayoutInflater()
							.inflate(com.syrevel.retailplus.R.layout.enter_email_address, null);

					Button btnOK = (Button) rootView
							.findViewById(com.syrevel.retailplus.R.id.enter_email_address_btn_ok);
					Button btnMore = (Button) rootView
							.findViewById(com.syrevel.retailplus.R.id.enter_email_address_btn_more);
					// 初始化SetEmail
					sp = getActivity().getSharedPreferences("email",
							Context.MODE_PRIVATE);
					// Copied, because the set returned by getStringSet must not be modified; the
					// copy is the one added to and saved.
					strSetEmail = new HashSet<String>(sp.getStringSet("email", new HashSet<String>()));
					final AutoCompleteTextView edtTxtEmail = (AutoCompleteTextView) rootView
							.findViewById(com.syrevel.retailplus.R.id.enter_email_address_edttxt_email);
					List<String> emails=new ArrayList<String>(strSetEmail);
					// Earlier addresses appear as suggestions while typing.
					ArrayAdapter<String> strAdapter = new ArrayAdapter<String>(getActivity(), com.syrevel.retailplus.R.layout.listview_dialog_item, emails); 
					edtTxtEmail.setAdapter(strAdapter); 
					ImageView imgviewCancel = (ImageView) rootView
							.findViewById(com.syrevel.retailplus.R.id.enter_email_address_imgview_cancel);
					btnOK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 获取输入框的文本
							String strEmail = edtTxtEmail.getText().toString().trim();
							// 检验邮箱正确
							if (HelpUtil.isEmail3(strEmail)) {
								// A valid address is stored in the preferences before the
								// duplicate check, so it is remembered even if this group already
								// has it.
								strSetEmail.add(strEmail);
								SharedPreferences.Editor editor = sp.edit();
								editor.putStringSet("email", strSetEmail);
								editor.commit();
								// Repointed at this group's list, because the shared field may
								// refer to whichever group was bound last.
								emailData = mReporter.getSections()[groupPosition].getEmailList();
								boolean isAdd = true;
								if (strEmail != null && !strEmail.equals("")) {
									for (User	existing : mReporter.getSections()[groupPosition].getEmailList()) {
										if (existing.getEmail().equals(strEmail)) {
											isAdd = false;
											break;
										}
									}
									if (isAdd == true) {
										Reporter	reporter = new Reporter();  
										Section section = reporter.new Section(); 
										Section.User reporterUser = section.new User();
										reporterUser.setEmail(strEmail);
										reporterUser.setUserCollegue(false);
										reporterUser.setSelected(true);
										
										emailData.add(reporterUser);
									}
								}
								// 重新赋值给lviEmail
								lviEmail.setLayoutParams(new LayoutParams(
										LayoutParams.MATCH_PARENT, mIntLviItemHeight
												* emailData.size()));
								// 加载新的ListView
								mAdapterEmailList = new EmailLviAdapter(emailData);
								// 对lviEmail进行赋值
								lviEmail.setAdapter(mAdapterEmailList);
								// Dismiss first, then rebind the whole list so the group count and
								// select-all image include the new address.
								dialog.dismiss();
								notifyDataSetChanged();
							} else {
								Tool.showToast(R.string.email_format_is_error);
							}
						}
					});
					// Adds the typed address and keeps the dialog open for the next one; unlike
					// OK, it does not validate the format or save to the preferences, and an empty
					// input only resets the list height and adapter.
					btnMore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 获取输入框的文本
							String strEmail = edtTxtEmail.getText().toString().trim();
							emailData = mReporter.getSections()[groupPosition].getEmailList();
							boolean isAdd = true;
							if (strEmail != null && !strEmail.equals("")) {
								for (User	existing : emailData) {
									if (existing.getEmail().equals(strEmail)) {
										isAdd = false;
										break;
									}
								}
								if (isAdd == true) {
									Reporter	reporter = new Reporter();  
									Section section = reporter.new Section(); 
									Section.User reporterUser = section.new User();
								
									reporterUser.setEmail(strEmail);
									reporterUser.setUserCollegue(false);
									reporterUser.setSelected(true);
									
									emailData.add(reporterUser);
								}
							}
							// 重新赋值给lviEmail
							lviEmail.setLayoutParams(new LayoutParams(
									LayoutParams.MATCH_PARENT, mIntLviItemHeight
											* emailData.size()));
							// 加载新的ListView
							mAdapterEmailList = new EmailLviAdapter(emailData);
							// 对lviEmail进行赋值
							lviEmail.setAdapter(mAdapterEmailList);
							// Clearing the field lets the next address be typed straight away.
							edtTxtEmail.setText("");
						}
					});
					imgviewCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(rootView);
				}
			});
			// 全选/取消全选操作
			int selectNum = 0;
			// Works out the select-all image from the selected count: none gives the empty box,
			// some gives the half box, and all gives the full box.
			boolean	isCheckAll		= false;
			for (User	user : section.getContactsList()) {
				if (user.isSelected()) {
					selectNum ++;
				}
			}
			for (User	user : section.getEmailList()) {
				if (user.isSelected()) {
					selectNum ++;
				}
			}
			// With 2 contacts and 1 email: 0 selected gives null, 1 or 2 gives half, and 3 gives
			// all; with both lists empty, 0 matches the first branch, so isCheckAll stays false.
			if (selectNum == 0) {
				imgSelectAll.setImageResource(R.drawable.chk_bg_null);
			} else if (selectNum > 0
					&& selectNum < (section.getContactsList()
							.size() + section.getEmailList()
							.size())) {
				imgSelectAll.setImageResource(R.drawable.chk_bg_half);
			} else if (selectNum == (section.getContactsList()
					.size() + section.getEmailList().size())) {
				imgSelectAll.setImageResource(R.drawable.chk_bg_all);
				isCheckAll = true;
			}
			// Captured at bind time, so a click inverts the state shown when the row was bound:
			// everything is cleared if all were selected, otherwise everything is selected.
			final boolean	allChecked = isCheckAll;
			imgSelectAll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (User	user : mReporter.getSections()[groupPosition].getContactsList()) {
						user.setSelected(!allChecked);
					}
					for (User	user : mReporter.getSections()[groupPosition].getEmailList()) {
						user.setSelected(!allChecked);
					}
					mAdapter.notifyDataSetChanged();
				}
			});
			// Retail removes the image from the layout; other modes keep its space but leave it
			// invisible.
			if (mIsRetail) {
				imgSelectAll.setVisibility(View.GONE);
			} else {
				imgSelectAll.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			// Always one child: the single row that holds both lists for the section.
			return 1;
		}

		/**
		 * Email recipients of one section; mData is the section's own list, so toggles and
		 * deletions act on mReporter directly.
		 */
		class EmailLviAdapter extends BaseAdapter {
			private List<User> mData;

			public EmailLviAdapter(List<User> data) {
				mData = data;
			}

			@Override
			public int getCount() {
				return mData.size();
			}

			@Override
			public Object getItem(int position) {
				return mData.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View itemView = getActivity().getLayoutInflater().inflate(
						com.syrevel.retailplus.R.layout.email_lvi_item, null);
				TextView txtName = (TextView) itemView
						.findViewById(com.syrevel.retailplus.R.id.email_lvi_item_txt_name);
				CheckBox chk = (CheckBox) itemView
						.findViewById(com.syrevel.retailplus.R.id.email_lvi_item_chk);
				// 赋值
				final User user = mData.get(position);
				if (user != null) {
					txtName.setText(user.getEmail());
					// The state is set before the listener is attached, so binding does not fire a
					// selection change.
					chk.setChecked(user.isSelected());
					chk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton button,
								boolean isChecked) {
							user.setSelected(isChecked);
							// Refreshes the outer adapter rather than this one so the header count
							// and select-all image are recomputed.
							mAdapter.notifyDataSetChanged();
						}
					});
					if (mIsRetail) {
						chk.setVisibility(View.GONE);
					}
				}
				// 长按删除
				itemView.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// The user is looked up at press time and handed to the delete popup,
						// which decides the list to remove from through isUserCollegue.
						initDeletePopwindow(mData.get(position));
						mPopWindowDelete.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
						return false;
					}
				});
				
				return itemView;
			}
		}
		// addContactslvi
		class ContactsLviAdapter extends BaseAdapter {
			private List<User> mData;

			/**
			 * A null list is accepted here and reported as zero rows by getCount.
			 */
			public ContactsLviAdapter(List<User> data) {
				mData = data;
				
			}

			@Override
			public int getCount() {
				if (mData == null) {
					return 0;
				} else {
					return mData.size();
				}
			}

			@Override
			public Object getItem(int position) {
				return mData.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View itemView = getActivity().getLayoutInflater().inflate(
						com.syrevel.retailplus.R.layout.contacts_lvi_item, null);
				TextView txtName = (TextView) itemView
						.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_txt_name);
				TextView txtDomain = (TextView) itemView
						.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_txt_domain);
				TextView txtIsAuditor = (TextView)itemView
						.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_tv_auditor);
				ImageView imgView = (ImageView) itemView
						.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_imgview);
				ImageView imgViewRank = (ImageView) itemView
						.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_imgview_rank);
				CheckBox chk = (CheckBox) itemView
						.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_chk);// 勾选
				RelativeLayout relaLockLayout = (RelativeLayout) itemView
						.findViewById(com.syrevel.retailplus.R.id.contacts_lvi_item_relalayout_lock);
				// 赋值
				final User user = mData.get(position);
				// Colleague rows show name, role, portrait, rank colour and lock state; email-only
				// rows show just the address.
				if (user.isUserCollegue()) {
					UserDetailInfo reporter = user.getCollegue();
					txtName.setText(reporter.getFirstName());
					String roleName = user.getCollegue().getRoleName();
					txtDomain.setText(roleName != null ? roleName : "");
					
					ImageURLUtil.loadImage(reporter.getPortrait(), imgView);
					// 设置等级
					switch (reporter.getRank()) {
					// Ranks 1 to 4 map to purple, orange, blue and green; any other rank leaves
					// the layout's default background.
					case 1:
						imgViewRank.setBackgroundResource(R.color.purple);
						break;
					case 2:
						imgViewRank.setBackgroundResource(R.color.orange);
						break;
					case 3:
						imgViewRank.setBackgroundResource(R.color.blue);
						break;
					case 4:
						imgViewRank.setBackgroundResource(R.color.green);
						break;
					}
					// Status 0 shows the lock overlay; every other status hides it.
					if (reporter.getStatus() == 0) { // 显示锁的资源
						relaLockLayout.setVisibility(View.VISIBLE);
					} else {
						relaLockLayout.setVisibility(View.GONE);
					}
				} else {
					txtName.setText(user.getEmail());
				}
				
				// Same ordering as the email rows: state first, then the listener.
				chk.setChecked(user.isSelected());
				chk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						mData.get(position).setSelected(isChecked);
						mAdapter.notifyDataSetChanged();
					}
				});

				// Retail hides the checkbox, so selection there is left as the data holds it; the
				// auditor label is shown only when the user is auditor and verify mode is on.
				if (mIsRetail) {
					chk.setVisibility(View.GONE);
					if(user.isAuditor()&&mVerify){
						txtIsAuditor.setVisibility(View.VISIBLE);
					}else{
						txtIsAuditor.setVisibility(View.GONE);
					}
				}else{
					chk.setVisibility(View.VISIBLE);
					txtIsAuditor.setVisibility(View.GONE);	
				}
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// In verify mode a tap on a non-auditor clears the auditor flag on every
						// contact in this list and gives it to the tapped one; tapping the current
						// auditor does nothing.
						if(mVerify) {
							if(!mData.get(position).isAuditor()) {
								for (User user : mData) {
									user.setIsAuditor(false);
								}
								mData.get(position).setIsAuditor(true);
								mAdapter.notifyDataSetChanged();
								// The loop variable's scope has ended here, so this user is the
								// row's captured user, the same object as mData.get(position) when
								// the row was bound.
								mReporter.setAuditorUser(user);
							}
						}
					}
				});
				itemView.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						initDeletePopwindow(mData.get(position));
						mPopWindowDelete.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
						return false;
					}
				});
				return itemView;
			}
		}
		
	}
	
	public static ChooseReportsFragment newInstance(
			int intReplaceLayouyID, Reporter mReporter, boolean isAssignTask,
			String strTitle) {
		// Shorthand for the common case: neither retail nor verify mode.
		return newInstance(intReplaceLayouyID, mReporter,isAssignTask, strTitle, false,
				false);
	}

	public static ChooseReportsFragment newInstance(
			int intReplaceLayouyID, Reporter mReporter, boolean isAssignTask, String strTitle,
			boolean isRetail,boolean isVerify) {
		// These keys must match the ones onCreate reads back.
		Bundle bundle = new Bundle();
		bundle.putInt("mIntReplaceLayouyID", intReplaceLayouyID);
		bundle.putSerializable("reporter", mReporter);
		bundle.putString("title", strTitle);
		bundle.putBoolean("isRetail", isRetail);
		bundle.putBoolean("isVerify", isVerify);
		bundle.putBoolean("isAssigneTask", isAssignTask);
		ChooseReportsFragment fragment = new ChooseReportsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Reporter arrives through the argument Bundle, so every edit is made on the instance
		// deserialised from it.
		Bundle bundle = getArguments();
		mIntReplaceLayouyID = bundle.getInt("mIntReplaceLayouyID");
		mReporter = (Reporter) bundle.getSerializable("reporter");
		mStrTitle = bundle.getString("title");
		mIsRetail = bundle.getBoolean("isRetail");
		mVerify = bundle.getBoolean("isVerify");
		isAssigneTask = bundle.getBoolean("isAssigneTask");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view fields must exist before initData and addAction run, which is why findView
		// comes first.
		mRootView = inflater.inflate(com.syrevel.retailplus.R.layout.choose_reports, container, false);
		findView();
		initData();
		addAction();

		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement Callback.
		mCallback = (Callback) activity;
	}
	/**
	 * exit is declared for hosts; submit receives the filtered Reporter and the task flag from
	 * newInstance.
	 */
	public interface Callback {
		public void exit();
		public void submit(Reporter mReporter,boolean isAssigneTask);
	}
	@Override
	public void findView() {
		mEpdlt = (ExpandableListView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_reports_epdlt);
		mTxtTitle = (TextView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_reports_txt_title);
		mImgviewSubmit = (ImageView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_reports_imgview_submit);
		mImgviewHelp = (ImageView) mRootView.findViewById(com.syrevel.retailplus.R.id.choose_report_iv_help);
		// The help icon is hidden when ConstantNet reports the Japan version.
		if (ConstantNet.isJapanVersion()){
			mImgviewHelp.setVisibility(View.GONE);
		}else
			mImgviewHelp.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		// Display metrics are stored for the delete popup built by ReminderDialog.
		mMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(mMetrics);
		if (mReporter != null && mReporter.getSections() != null
				&& mReporter.getSections().length > 0) {
			// Seeds the shared list fields from the first section; getChildView later repoints
			// them at the group it is binding.
			contactsData = mReporter.getSections()[0].getContactsList();
			emailData = mReporter.getSections()[0].getEmailList();
		}
	}
	@Override
	public void addAction() {
		// Also run from the user-info handler, so a second call replaces the adapter and listeners
		// with fresh ones.
		mAdapter = new ExpandListAdapter();
		mEpdlt.setAdapter(mAdapter);
		mEpdlt.setOnGroupClickListener(this);
		if (mReporter.getSections() != null
				&& mReporter.getSections().length > 0) {
			// The first section starts expanded.
			mEpdlt.expandGroup(0);
		}
		mTxtTitle.setText(mStrTitle);
		mImgviewHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayMetrics metrics=new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
				PopupWindow popupWindow=HelpDialog.initClearWindow(mRootView, getActivity(), metrics);
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		// Builds a new Reporter that holds only selected users; the original mReporter is left
		// unchanged.
		mImgviewSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Reporter reporter = new Reporter();
				Section[] sections = new Section[mReporter.getSections().length];

				// The auditor is taken from section 0's contacts only: the first user flagged as
				// auditor, whether selected or not.
				if (mReporter.getSections()[0]!=null&&mReporter.getSections()[0].getContactsList() != null) {
					for (Section.User user : mReporter.getSections()[0].getContactsList()) {
						if (user.isAuditor()) {
							reporter.setAuditorUser(user);
							break;
						}

					}
				}
				// One output section per input section, in the same order, so index i lines up
				// with mReporter's section i.
				for (int i = 0; i < sections.length; i++) {
					Section section = reporter.new Section();
					for (User	user : mReporter.getSections()[i].getEmailList()) {
						if (user.isSelected()) {
							section.getEmailList().add(user);
						}
					}
					for (User	user : mReporter.getSections()[i].getContactsList()) {
						if (user.isSelected()) {
							section.getContactsList().add(user);
						}
					}
					// The vendor id is carried over so each recipient can be tagged with its
					// section in the key-report request.
					section.setVendorID(mReporter.getSections()[i].getVendorID());
					sections[i] = section;
				}
				reporter.setSections(sections);
				if(isKeyReport){
					// The progress dialog is closed by mSubmitIssueDataHandler when the response
					// arrives.
					mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
					BVisitSubmitIssueData data = new BVisitSubmitIssueData();
					VisitingReportRequestObject object = new VisitingReportRequestObject();
					List<VisitingReportRequestObject.UserList> userList = new ArrayList<VisitingReportRequestObject.UserList>();
					List<VisitingReportRequestObject.EmailList> emailList = new ArrayList<VisitingReportRequestObject.EmailList>();
					// Flattens every section into two flat lists, setting each entry's data id to
					// its section's vendor id; for example, two sections with one email each give
					// two EmailList entries with different data ids.
					for (Section section: reporter.getSections()) {
						VisitingReportRequestObject.EmailList emailListBean;
						for (User user : section.getEmailList()) {
							emailListBean = object.new EmailList();
							emailListBean.setEmail(user.getEmail());
							emailListBean.setDataId(section.getVendorID());
							emailList.add(emailListBean);
						}
						VisitingReportRequestObject.UserList userListBean;
						for (User user : section.getContactsList()) {
							userListBean = object.new UserList();
							userListBean.setUserId(user.getCollegue().getUserId());
							userListBean.setDataId(section.getVendorID());
							userList.add(userListBean);
						}
					}
					data.setEmailList(emailList);
					data.setUserList(userList);
					// The same issue id list goes with every recipient in the request.
					data.setIssueId(issueIds);
					Control.getControl().getbVisitingService()
							.submitBVisitIssue(getActivity(), mSubmitIssueDataHandler, data);
				}else {
					// Non-key mode hands the filtered Reporter to the host, with the task flag
					// from the arguments.
					mCallback.submit(reporter,isAssigneTask);
				}
			}
		});

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		// Flips the section's stored flag and redraws; returning false also lets
		// ExpandableListView run its own expand or collapse.
		boolean expand = mReporter.getSections()[groupPosition].isExpand();
		mReporter.getSections()[groupPosition].setExpand(!expand);
		mAdapter.notifyDataSetChanged();
		return false;
	}

	private int len = 0;

	/**
	 * 更新联系人
	 * 
	 * @param users
	 */
	public void updateUsers(final List<User> users,int groupPosition) {
		 // 零售审核模式下，若没有审核人则默认第一个联系人为审核人
		 if (mIsRetail&&mVerify) {
		 // In retail verify mode a non-empty list with no auditor gets its first user as auditor;
		 // for example, after choosing A, B and C with none flagged, A becomes auditor.
		 if (users != null && users.size() > 0) {
		 boolean flag = false;
		 for (User user : users) {
		 if (user.isAuditor()) {
		 flag = true;
		 break;
		 }
		 }
		 if (!flag) {
		 users.get(0).setIsAuditor(true);
		 }
		 }
		 }
		 // Stores the list back on the section and redraws, so the header count reflects the new
		 // contacts.
		 mReporter.getSections()[groupPosition].setContactsList(users);
		mAdapter.notifyDataSetChanged();

	}

	public void initDeletePopwindow(final User user) {
		// The page is dimmed while the popup is open; the dismiss listener below restores full
		// opacity.
		mRootView.setAlpha(0.5f);
		String title = getString(R.string.Delete_the_Addressee);
		List<String> mTxtList = new ArrayList<String>();
		mTxtList.add(0, getString(R.string.Confirm));
		mTxtList.add(1, getString(R.string.task_cancel));
		List<OnClickListener> mListeners = new ArrayList<OnClickListener>();
		mListeners.add(0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removal happens only when the reporter has at most one section, and always from
				// section 0, using the user's colleague flag to choose between contacts and
				// emails; otherwise the popup stays open.
				if(mReporter.getSections().length <= 1){
					if(user.isUserCollegue()){
						mReporter.getSections()[0].getContactsList().remove(user);
					}else{
						mReporter.getSections()[0].getEmailList().remove(user);
					}
					mAdapter.notifyDataSetChanged();
					popupWindowDismiss();
				}

			}
		});
		mListeners.add(1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowDismiss();
			}
		});
		// Button order matches mTxtList: index 0 confirms, index 1 cancels.
		mPopWindowDelete = new ReminderDialog(getActivity(), title, mTxtList,
				mListeners, mMetrics).initPopupView(getActivity());
		mPopWindowDelete.setBackgroundDrawable(new PaintDrawable(
				android.graphics.Color.TRANSPARENT));
		// The opacity is restored on every kind of dismissal, including taps outside the popup.
		mPopWindowDelete.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mRootView.setAlpha(1f);
			}
		});

	}

	/**
	 * PopupWindow消失
	 */
	public void popupWindowDismiss() {
		// Only dismisses when the popup is showing; it relies on initDeletePopwindow having
		// created mPopWindowDelete first.
		if (mPopWindowDelete.isShowing()) {
			mPopWindowDelete.dismiss();
		}
	}

	
	/**
	 * Refreshed from the application object when user info arrives; onStop and onDestroy set that
	 * application flag to false.
	 */
	private  boolean isFirstEnter = true;
	private UserDetailInfo[] userDetailInfos;
	private List<SaveUserInfoIdAndEmailObject> saveUserInfoIdAndEmailObjects;

	/**
	 * 提交报告 响应Handler
	 */
	private Handler mSubmitIssueDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created without a Looper argument, so it runs on the Looper of the thread that
			// builds the fragment; every message first closes the submit progress dialog.
			super.handleMessage(msg);
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			switch (msg.what) {
				case 1:
					if (bundle.getBoolean("isSuccess")) {
						Tool.showToast(R.string.submit_success);
					} else {
						Tool.showToast(bundle.getString("response", ""));
					}
					break;
				case 2:
					Tool.showToast(bundle.getString("response", ""));
					break;
				case 3:
					Tool.showToast(bundle.getString("errorDesc", ""));
					break;

			}
			// The activity finishes after any response, successful or not.
			getActivity().finish();
		}
	};
	


	/**
	 * 获取用户信息列表响应Handler
	 */
	private Handler mGetUserInfoListHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes follow the submit handler: 1 is a completed call with isSuccess, 2
			// carries a response text, and 3 carries an error description.
			Bundle bundle = msg.getData();
			switch (msg.what) {
				case 1:
					if (bundle.getBoolean("isSuccess")) {
						GetUserInfoListResponseObject responseObject = (GetUserInfoListResponseObject) bundle
								.getSerializable("responseObject");
						userDetailInfos = responseObject.getData();
						 isFirstEnter = CCPApplication.getInstance().isFirst();
						// 如果是第一次跳转并且需要请求接口，需要进行保存数据的数据动态变化
						if(saveUserInfoIdAndEmailObjects!=null&&saveUserInfoIdAndEmailObjects.size()>0&& isFirstEnter) {
							// Saved recipients are merged into section 0 only, and only when saved
							// rows exist and the application still reports a first entry.
							Section sections[] = mReporter.getSections();
							emailData = sections[0].getEmailList();
							contactsData = sections[0].getContactsList();
							//操作保存的数据并进行展示
							for (int i = 0; i < saveUserInfoIdAndEmailObjects.size(); i++) {
								// "YES" rows add the saved address as a selected email recipient;
								// unlike the dialog, there is no duplicate check here.
								if (saveUserInfoIdAndEmailObjects.get(i).getValue2().equals("YES")) {
									Reporter reporter = new Reporter();
									Section section = reporter.new Section(); 
									Section.User reporterUser = section.new User();
									reporterUser.setEmail(saveUserInfoIdAndEmailObjects.get(i).getValue1());
									reporterUser.setUserCollegue(false);
									reporterUser.setSelected(true);
									emailData.add(reporterUser);
								} else if (saveUserInfoIdAndEmailObjects.get(i).getValue2().equals("NO")) {
									Reporter reporter = new Reporter();
									Section section = reporter.new Section();
									Section.User reporterUser = section.new User();
									// "NO" rows look up the saved user id among the fetched users;
									// the first match becomes the colleague.
									for (int m = 0; m < userDetailInfos.length; m++) {
										if (userDetailInfos[m].getUserId().equals(saveUserInfoIdAndEmailObjects.get(i).getValue1())) {
											reporterUser.setCollegue(userDetailInfos[m]);
											break;
										}
									}
									reporterUser.setUserCollegue(true);
									reporterUser.setSelected(true);
									// Saved ids with no match among the fetched users are skipped
									// rather than added without a colleague.
									if (reporterUser.getCollegue() != null) {
										contactsData.add(reporterUser);
									}
								}
							}
						}
						// Rebuilds the adapter and listeners so the merged recipients are shown.
						addAction();
					} else {
						Tool.showToast(bundle.getString("response", ""));
					}
					break;
				case 2:
					Tool.showToast(bundle.getString("response", ""));
					break;
				case 3:
					Tool.showToast(bundle.getString("errorDesc", ""));
					break;

			}

		}
	};
	private ProgressDialog mProgress;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the application-wide first-entry flag so later user-info responses do not merge
		// the saved recipients again.
		CCPApplication.getInstance().setFirst(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		CCPApplication.getInstance().setFirst(false);
	}
}
