/*
 * Shows the people attached to one issue, as a grid of portraits and a list of email contacts, and
 * lets the user add or remove them. Everything starts in the launching Intent (type, issue_id,
 * delete_interface, related_person, email_person) and is held in two lists that feed the two
 * adapters; the back button returns both lists through setResult. When an issue id is set, each
 * add or delete goes through MaintenanceService and shows a progress fragment under a fixed tag.
 * The Handler reply is applied only if its "UUID" equals the one that call returned; without an
 * id, the lists are changed locally only. Related people come in through onActivityResult, while
 * email contacts come in through popEmailDialog.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.util.MTNVOUtil;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.adapter.RelatedPersonAdapter;
import com.zenvovio.retailplus.mnt.adapter.RelatedPersonEmailAdapter;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.user.vo.UserVO;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.EmailContactsDialog;
import com.zenvovio.widget.MyGridView;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.retailplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 相关人员Activity
public class RelatedPersonActivity extends BaseActivity implements ActivityInterface {

	// 根布局
	private View mViewRoot;
	// loading
	private View mViewLoadingBar;

	// 返回按钮
	private ImageView mIvBack;
	// 添加按钮
	private ImageView mIvAdd;
	// 添加按钮文字
	private TextView mTvAdd;

	// 相关人员显示头像的GridView
	private MyGridView mMgvPortrait;
	// GridView的适配器
	private RelatedPersonAdapter mMgvAdapter;

	// 相关人员的email地址
	private ListView mLvEmial;
	// 相关人员email地址的列表的适配器
	private RelatedPersonEmailAdapter mAdapterEmails;

	/**
	 * Holds the id returned by the latest addIssuePerson call for related people; a reply carrying
	 * any other UUID is ignored, so only the newest request's result is applied.
	 */
	private String UUID_addRelatedPerson;

	/**
	 * When SDKUtil.isNull reports this empty, every add and delete skips the service and edits the
	 * lists in memory.
	 */
	private String mIssueId;
	/**
	 * Read with a default of -1; values 0 and 2 also change the loading bar colour in initData.
	 */
	private int mIssueType;
	/**
	 * Replaced in initData by the list from the Intent, and the same object is handed to
	 * RelatedPersonAdapter, so later changes are made in place with clear/addAll followed by
	 * notifyDataSetChanged.
	 */
	private List<MTNUser> mMTNUsers = new ArrayList<MTNUser>();

	// Email联系人
	private List<MTNUser> mEmailUsers = new ArrayList<MTNUser>();
	private EmailContactsDialog mEmailContactsDialog;

	/**
	 * Each UUID field pairs with its own progress tag ("addEmailPerson", "deleteEmailPerson"), so
	 * a reply to one request kind never touches the other's fields or dialog.
	 */
	private String UUID_addEmailPerson;
	private String UUID_deleteEmailPerson;

	// 删除对话框
	private CustomerDialog mDialogDelete;

	// 删除按钮名称
	private List<String> mDeleteNames;
	// 删除按钮事件
	private List<View.OnClickListener> mDeleteListeners;
	// 传给头像适配器的删除标志
	private boolean mDeleteInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题
		mViewRoot = getLayoutInflater().inflate(R.layout.mnt_act_relatedperson, null);
		setContentView(mViewRoot);
		// findView has to come first, because initData sets adapters on the views it looks up and
		// addAction attaches listeners to them.
		findView();
		initData();
		addAction();

		overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain); // 设置进入Acitivty时的动画
	}

	@Override
	public void findView() {

		mViewLoadingBar = findViewById(R.id.mnt_act_relatedpersonnel_view_loading_bar);
		mIvBack = (ImageView) findViewById(R.id.mnt_act_relatedpersonnel_iv_back);
		mIvAdd = (ImageView) findViewById(R.id.mnt_act_relatedpersonnel_iv_add);
		mTvAdd = (TextView) findViewById(R.id.mnt_act_relatedpersonnel_tv_add);

		mMgvPortrait = (MyGridView) findViewById(R.id.mnt_act_relatedpersonnel_mgv_portrait);
		mLvEmial = (ListView) findViewById(R.id.mnt_act_relatedpersonnel_lv_email);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		mIssueType = intent.getIntExtra("type", -1);
		mIssueId = intent.getStringExtra("issue_id");
		mDeleteInterface = intent.getBooleanExtra("delete_interface", false);

		// Only issue types 0 and 2 get the blue loading bar; any other type, including the -1
		// default, keeps the layout's colour.
		if (mIssueType == 0
				|| mIssueType == 2) {
			mViewLoadingBar.setBackgroundColor(getResources().getColor(
					com.syrevel.rpsdk.R.color.blue_3269AF));
		}

		// Unchecked cast of the serialized extra; the email list below is taken the same way and
		// given to RelatedPersonEmailAdapter.
		mMTNUsers = (List<MTNUser>) intent.getSerializableExtra("related_person");
		mMgvAdapter = new RelatedPersonAdapter(RelatedPersonActivity.this, mIssueId, mIssueType,
				mMTNUsers, mDeleteInterface);
		mMgvPortrait.setAdapter(mMgvAdapter);

		mEmailUsers = (List<MTNUser>) intent.getSerializableExtra("email_person");
		mAdapterEmails = new RelatedPersonEmailAdapter(RelatedPersonActivity.this, mEmailUsers);
		mLvEmial.setAdapter(mAdapterEmails);
	}

	@Override
	public void addAction() {

		// 添加email联系人
		mTvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popEmailDialog();
			}
		});

		// 添加email联系人
		mIvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popEmailDialog();
			}
		});

		// 返回
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A null or empty list is swapped for a new empty ArrayList, so the caller always
				// finds a list under both result keys.
				if (mMTNUsers != null && mMTNUsers.size() > 0) {
					intent.putExtra("returned_persons", (Serializable) mMTNUsers);
				} else {
					intent.putExtra("returned_persons", new ArrayList<MTNUser>());
				}

				if (mEmailUsers != null && mEmailUsers.size() > 0) {
					intent.putExtra("email_persons", (Serializable) mEmailUsers);
				} else {
					intent.putExtra("email_persons", new ArrayList<MTNUser>());
				}

				RelatedPersonActivity.this.setResult(RESULT_OK, intent);
				RelatedPersonActivity.this.finish();

				// 设置结束Acitivty时的动画
				overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
			}
		});

		// 长按删除Email地址
		mLvEmial.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// 弹出对话框名称
				if (mDeleteNames == null) {
					mDeleteNames = new ArrayList<String>();
					mDeleteNames.add(getString(com.syrevel.rpsdk.R.string.delete));
				}

				mDeleteListeners = new ArrayList<View.OnClickListener>();
				mDeleteListeners.add(new View.OnClickListener() {
					@Override
					public void onClick(View delete) {

						// The service takes the related-person list and the email list separately;
						// here the first is null and the second holds just the pressed entry.
						List<MTNUser> deletePersons = new ArrayList<MTNUser>();
						deletePersons.add(mEmailUsers.get(position));

						// With an issue id the entry is removed only after the server confirms;
						// without one it is removed at once.
						if (!SDKUtil.isNull(mIssueId)) {

							new RPProgressFragment().show(getFragmentManager(),
									"deleteEmailPerson");

							UUID_deleteEmailPerson = new MaintenanceService().deleteIssuePerson(RelatedPersonActivity.this, mIssueId, mIssueType, null, deletePersons, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
									// A reply from an older delete has a different UUID and is
									// dropped, so a late answer cannot remove a row for a newer
									// request.
									if (data.get("UUID").equals(UUID_deleteEmailPerson)) {
										switch (msg.what) {

										case 0: // 成功
											// 移除position位置的邮箱地址
											mEmailUsers.remove(position);
											mAdapterEmails.notifyDataSetChanged();

											DialogFragment deleteEmailPersonProgressFragment = (DialogFragment) getFragmentManager().findFragmentByTag("deleteEmailPerson");
											if (deleteEmailPersonProgressFragment != null
													&& null != deleteEmailPersonProgressFragment.getDialog()
													&& deleteEmailPersonProgressFragment.getDialog().isShowing()) {
												deleteEmailPersonProgressFragment.dismiss();
											}
											break;

										// 其他异常
										case -1:
											// On failure the progress dialog is closed, the list
											// stays as it was, and no message is shown.
											DialogFragment progressFragment = (DialogFragment) getFragmentManager().findFragmentByTag("deleteEmailPerson");
											if (progressFragment != null && null != progressFragment.getDialog() && progressFragment.getDialog().isShowing()) {
												progressFragment.dismiss();
											}
											break;
										}

									}
								}
							});


						} else {

							// 移除position位置的邮箱地址
							mEmailUsers.remove(position);
							mAdapterEmails.notifyDataSetChanged();
						}


					}
				});

				// Shows a dialog built from the single Delete label and its listener; a new dialog
				// is created on every long press.
				mDialogDelete = new CustomerDialog(RelatedPersonActivity.this,
						R.style.customer_dialog, mDeleteNames, mDeleteListeners, null, null);

				mDialogDelete.show();
				// Returning true consumes the long press, so the list does not also deliver a
				// normal item click.
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 together with result code 10 is handled; any other result leaves
		// both lists as they are.
		if (requestCode == 1 && resultCode == 10) {

			List<UserVO> user = (List<UserVO>) data.getSerializableExtra("persons");

			List<MTNUser> userVOs = new ArrayList<MTNUser>();

			// Each chosen UserVO is converted with MTNVOUtil and null results are dropped; for
			// example, three picks where one cannot be converted add two users.
			for (UserVO userVO : user) {
				MTNUser newUserVO = MTNVOUtil.getNTNUser(userVO);
				if (newUserVO != null) {
					userVOs.add(newUserVO);
				}
			}

			if (!SDKUtil.isNull(mIssueId)) {

				new RPProgressFragment().show(getFragmentManager(),
						"addRelatedPerson");

				// 联网添加相关人员
				UUID_addRelatedPerson = new MaintenanceService().addIssuePerson(RelatedPersonActivity.this, mIssueId, mIssueType, userVOs, null, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;

						if (data.get("UUID").equals(UUID_addRelatedPerson)) {

							switch (msg.what) {

							case 0: // 更新相关人员列表成功
								List<MTNUser> relatedUsers = (List<MTNUser>) data
										.get("USERS");

								// On success the grid list is replaced wholesale by the server's
								// "USERS" list rather than appended to, so it mirrors the server's
								// state.
								mMTNUsers.clear();
								mMTNUsers.addAll(relatedUsers);
								mMgvAdapter.notifyDataSetChanged();

								DialogFragment addRelatedPersonProgressFragment = (DialogFragment) getFragmentManager().findFragmentByTag("addRelatedPerson");
								if (addRelatedPersonProgressFragment != null
										&& null != addRelatedPersonProgressFragment.getDialog()
										&& addRelatedPersonProgressFragment.getDialog().isShowing()) {
									addRelatedPersonProgressFragment.dismiss();
								}

								break;

							case -1: // 添加相关人员出错
								// Shows the error text the service put under "DATA"; the grid list
								// is left unchanged.
								Toast.makeText(RelatedPersonActivity.this, (String) data.get("DATA"), Toast.LENGTH_SHORT).show();

								DialogFragment progressFragment = (DialogFragment) getFragmentManager().findFragmentByTag("addRelatedPerson");
								if (progressFragment != null && null != progressFragment.getDialog() && progressFragment.getDialog().isShowing()) {
									progressFragment.dismiss();
								}
								break;

							}
						}
					}
				});

			} else {
				// Local mode appends without checking for users already in the list, so picking
				// someone twice shows them twice.
				mMTNUsers.addAll(userVOs);
				mMgvAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 弹出对话框
	 */
	private void popEmailDialog() {
		// The dialog opens only when a network is available, even when no issue id is set and
		// saving would stay local.
		if (SDKUtil.isNetworkAvailable(RelatedPersonActivity.this)) {

			// The dialog gets a new combined list, email contacts first and then related people,
			// so the shared lists themselves are not handed over.
			List<MTNUser> israelUsers = new ArrayList<>();
			israelUsers.addAll(mEmailUsers);
			israelUsers.addAll(mMTNUsers);

			mEmailContactsDialog = new EmailContactsDialog(RelatedPersonActivity.this,
					R.style.customer_dialog, israelUsers,
					new EmailContactsDialog.CallBack() {

						@Override
						public void save(MTNUser mntUser) {

							// Wraps the one saved contact in a list, the form addIssuePerson takes
							// for its email argument.
							List<MTNUser> email_users = new ArrayList<MTNUser>();
							email_users.add(mntUser);

							if (!SDKUtil.isNull(mIssueId)) {

								new RPProgressFragment().show(getFragmentManager(),
										"addEmailPerson");

								// 联网添加相关的邮箱人员
								UUID_addEmailPerson = new MaintenanceService().addIssuePerson(RelatedPersonActivity.this, mIssueId, mIssueType, null, email_users, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
									HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;

									if (data.get("UUID").equals(UUID_addEmailPerson)) {
										switch (msg.what) {

										case 0: // 添加Email相关人员成功
											// On success the email list is replaced by the
											// server's "EMAIL_USERS"; both adapters are refreshed,
											// the grid one as well.
											List<MTNUser> emailUsers = (List<MTNUser>) data.get("EMAIL_USERS");
											mEmailUsers.clear();
											mEmailUsers.addAll(emailUsers);

											mMgvAdapter.notifyDataSetChanged();
											mAdapterEmails.notifyDataSetChanged();

											DialogFragment progressFragment = (DialogFragment) getFragmentManager().findFragmentByTag("addEmailPerson");
											if (progressFragment != null
													&& null != progressFragment.getDialog()
													&& progressFragment.getDialog().isShowing()) {
												progressFragment.dismiss();

											}

											break;

										// 其他异常
										case -1:
											// On failure only the progress dialog is closed; the
											// email list is left as it was and no message is
											// shown.
											DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag("addEmailPerson");
											if (fragment != null && null != fragment.getDialog() && fragment.getDialog().isShowing()) {
												fragment.dismiss();
											}
											break;
										}

									}
								}
							});
                            } else {
								// Local mode appends the contact as is, with no duplicate check,
								// and refreshes both adapters as the server path does.
								mEmailUsers.addAll(email_users);
								mMgvAdapter.notifyDataSetChanged();
								mAdapterEmails.notifyDataSetChanged();
                            }
						}
					});
			mEmailContactsDialog.show();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's state, and HIDE_NOT_ALWAYS lets a later toggle
			// hide it unless it was shown by explicit request.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			// Without a network, only a toast appears and no dialog is created.
			Toast.makeText(RelatedPersonActivity.this,
					getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet),
					Toast.LENGTH_SHORT).show();
		}
	}
}
