/*
 * Collects a colleague's name, phone number, organization and role, then sends an invitation.
 * Tapping the position row opens the store chooser under request code 1. A store or domain it
 * returns with result 10 fills domainId and domainName, and then opens the role chooser under code
 * 2. A role returned with RESULT_OK completes the selection. Submitting first runs an invite
 * check. If the check passes, the invite goes to UserService, which reports back through mHandler.
 * If the check reports an existing user, a dialog offers to restore that user instead. Each
 * success path sets ColleagueFragment.mIsRefresh and finishes with result 12.
 */
package com.zenvovio.retailplus.contacts.activity;

import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.zenvovio.retailplus.contacts.pojo.RestoreUser;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.vo.PositionInfo;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.UserService;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusBaseResult;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.rpsdk.R;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class AddColleagueActivity extends BaseActivity implements ActivityInterface{

	/** 所属机构 ID */
	private String domainId;

	/** 所属机构 Name */
	private String domainName;

	private View mViewRoot;//根视图

	private ImageView mIvBack;

	private EditText mEtName;
	private EditText mEtMobile, mEtCountryCode;

	private TextView mTvPosition, mTvCountryName;
	private TextView mTvSubmit;
	private RelativeLayout mRlPosition;

	/**
	 * 选择的职位
	 */
	private InviteRole roleSelect;

	private ImageView mIvSelectContact;

	/**
	 * Handles the outcome messages posted back by UserService.inviteUser. Whatever the message, it
	 * then dismisses the "add_colleague_pg" progress dialog that checkInviteUser showed just
	 * before the invite.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();

			// what 1 is success and finishes with result 12, 3 shows the errorDesc string from the
			// message bundle, and -3 shows the already-exists text; any other value only dismisses
			// the dialog.
			switch (msg.what) {
				case 1:
					Tool.showToast(R.string.Invite_the_successful);
					ColleagueFragment.mIsRefresh = true;
					AddColleagueActivity.this.setResult(12);
					AddColleagueActivity.this.finish();
					break;
				case 3:
					String errorDesc = bundle.getString("errorDesc");
					Tool.showToast(errorDesc);
					break;
				case -3:
					Tool.showToast(R.string.This_user_already_exists);
					break;
			}
			DialogFragment progressFragment = (RPProgressFragment) getFragmentManager()
					.findFragmentByTag("add_colleague_pg");
			if(getFragmentManager()!=null && null!= progressFragment && null!=progressFragment.getDialog()
                    && progressFragment.getDialog().isShowing()){
                progressFragment.dismiss();
            }
		}
	};

	/**
	 * 联系人选择请求
	 */
	public static final int CONTENT_URL_PHONE_REQUEST_CODE = 1;

	/**
	 * Request code for the role chooser; it must differ from 1, which both the contact picker and
	 * the store chooser use.
	 */
	public static final int CONTENT_URL_SELECT_POSITION = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mViewRoot = getLayoutInflater().inflate(com.syrevel.retailplus.R.layout.contacts_act_addcolleague, null);
		setContentView(mViewRoot);//绑定布局
		findView();
		initData();
		addAction();
		overridePendingTransition(com.syrevel.retailplus.R.anim.in_from_right_200ms,com.syrevel.retailplus.R.anim.remain);
	}

	@Override
	public void findView() {
		mIvBack = (ImageView) findViewById(com.syrevel.retailplus.R.id.contacts_act_addcolleague_iv_back);
		mTvPosition = (TextView) findViewById(com.syrevel.retailplus.R.id.contacts_act_addcolleague_tv_position);
		mTvSubmit = (TextView) findViewById(com.syrevel.retailplus.R.id.contacts_act_addcolleague_tv_commit);
		mEtName = (EditText) findViewById(com.syrevel.retailplus.R.id.contacts_act_addcolleague_et_name);
		mEtMobile = (EditText) findViewById(com.syrevel.retailplus.R.id.contacts_act_addcolleague_et_mobile);
		mEtCountryCode = (EditText) findViewById(com.syrevel.retailplus.R.id.contact_act_addcolleague_et_countrycode);
		mTvCountryName = (TextView) findViewById(com.syrevel.retailplus.R.id.contacts_act_addcolleague_tv_countryname);
		mRlPosition = (RelativeLayout) findViewById(com.syrevel.retailplus.R.id.contacts_act_addcolleague_rl_position);
		mIvSelectContact = (ImageView) findViewById(com.syrevel.retailplus.R.id.contacts_act_addcolleague_iv_selectContact);
	}

	@Override
	public void initData() {
		// A PositionInfo passed in by the caller only pre-fills the label; roleSelect and domainId
		// stay null until the choosers return, so submitting still needs the chooser flow.
		if(null!=getIntent().getSerializableExtra("position")){
			PositionInfo info = (PositionInfo)getIntent().getSerializableExtra("position");
			mTvPosition.setText(info.getPositionName());
		}
	}

	@Override
	public void addAction() {
		mIvBack.setOnClickListener((v)->{
				AddColleagueActivity.this.finish();
				overridePendingTransition(com.syrevel.retailplus.R.anim.remain, com.syrevel.retailplus.R.anim.out_from_right_200ms);
			}
		);

		// Starts the chain store chooser, then role chooser; onActivityResult advances it when the
		// store chooser returns result 10.
		mRlPosition.setOnClickListener((v)->{
			//跳转选择的职位页面 (地区)
				Intent intent = new Intent(AddColleagueActivity.this,ChooseStoreActivity.class);
				intent.putExtra("model", 2);
				intent.putExtra("rightsType", 2);
				// Shares request code 1 with the contact picker, so onActivityResult tells them
				// apart by result code: RESULT_OK means a contact and 10 means a chosen store or
				// domain.
				startActivityForResult(intent,1);
		});

		mTvSubmit.setOnClickListener((v)-> {
				String phoneNo = mEtMobile.getText().toString().trim();
				String commentName = mEtName.getText().toString().trim();
				//所属机构：domainId
				//权限角色：roleSelect
				if(roleSelect == null || domainId == null){
					Tool.showToast(R.string.invite_error);
					return;
				}
				// The phone number is the only field checked here; an empty name is passed on as
				// "".
				if(!phoneNo.equals("")){
					checkInviteUser(phoneNo,commentName);
				}
				else{
					Tool.showToast(R.string.phone_number_is_empty);
				}
			}
		);

		// Restyles the submit button on each edit; mTvPosition is watched too, so setting the role
		// label also refreshes the button.
		mEtMobile.addTextChangedListener(new FinishTextWatcher());
		mEtCountryCode.addTextChangedListener(new FinishTextWatcher());
		mEtName.addTextChangedListener(new FinishTextWatcher());
		mTvPosition.addTextChangedListener( new FinishTextWatcher());

		mIvSelectContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picker is launched only once the contacts permission is granted; a denial
				// does nothing.
				PermissionUtils.onContentPermission(AddColleagueActivity.this, new PermissionListener() {
					@Override
					public void onGranted() {
						Intent intent = new Intent();
						// 指定intent要执行的动作
						intent.setAction(Intent.ACTION_PICK);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						// 指定intent的数据源(联系人库）
						intent.setType("vnd.android.cursor.dir/phone_v2");
						startActivityForResult(intent, CONTENT_URL_PHONE_REQUEST_CODE);
					}

					@Override
					public void onDenied(List<String> deniedList) {

					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// With data it is either a picked contact (code 1) or a role (code 2).
		if(null!=data && resultCode==RESULT_OK){
			switch(requestCode){
				case 1:
					// getPhoneContacts never returns null, but either entry may be null if the
					// lookup found nothing.
					String[] contactInfo = getPhoneContacts(data.getData());
					String name = contactInfo[0];
					String tel = contactInfo[1];

					mEtName.setText(name);
					if(!TextUtils.isEmpty(name)){
						mEtName.setSelection(name.length());
					}
					if(!TextUtils.isEmpty(tel)){
						// Strips the spaces that formatted numbers carry, e.g. "138 0013 8000"
						// becomes "13800138000".
						tel = tel.replaceAll(" ", "");
					}
					mEtMobile.setText(tel);
					if(!TextUtils.isEmpty(tel)){
						mEtMobile.setSelection(tel.length());
					}
					break;
				case CONTENT_URL_SELECT_POSITION:
					// ChooseRoleAndPositionActivity always returns RESULT_OK, even when no role
					// was picked, so a null role reopens the store chooser and the selection
					// starts again.
					roleSelect = (InviteRole) data.getSerializableExtra("Role");
					if(roleSelect!=null){
						mTvPosition.setText(domainName + " " +roleSelect.getRoleName());
					}else{
						mRlPosition.performClick();
					}
					break;
			}
		}else if(requestCode==1 && resultCode==2){
			// Result 2 under request code 1 finishes with the same refresh flag and result 12 as a
			// completed invite.
			ColleagueFragment.mIsRefresh=true;
			AddColleagueActivity.this.setResult(12);
			AddColleagueActivity.this.finish();
		}else if(resultCode==10 && requestCode==1 && data!=null){
			if(data.getSerializableExtra("object") instanceof StoreVO){
				StoreVO storeVO = (StoreVO) data.getSerializableExtra("object");
				domainName = storeVO.getStoreName();
				domainId = storeVO.getDomainID();
			} else if(data.getSerializableExtra("object") instanceof DomainVO){
				DomainVO domainVO = (DomainVO) data.getSerializableExtra("object");
				domainName = domainVO.getDomainName();
				domainId = domainVO.getDomainID();
			}

			// Opens the role chooser right away, so choosing a position always means a store or
			// domain followed by a role.
			Intent intent = new Intent(AddColleagueActivity.this, ChooseRoleAndPositionActivity.class);
			intent.putExtra("domainId",domainId);
			intent.putExtra("domainName",domainName);
			startActivityForResult(intent, CONTENT_URL_SELECT_POSITION);
		}
	}

	/**
	 * Returns {name, number} for the picked phone row. First the display name and _ID are read
	 * from the row at the picked URI. Then the _ID is used to query Phone.CONTENT_URI by
	 * Phone._ID, e.g. the selection "_id = 42". If either cursor is null or empty, the matching
	 * entries stay null.
	 */
	private String[] getPhoneContacts(Uri uri) {
		String[] contact = new  String[2];
		//得到ContentResolver对象
		ContentResolver cr = getContentResolver();
		//取得电话本中开始一项的光标
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			//取得联系人名字
			int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
			String name1 = cursor.getString(nameFieldColumnIndex);
			contact[0] = name1;
			//获取ID
			String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			cursor.close();

			//根据所选号码的ID获取电话号码
			Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone._ID +" = " + ContactId,null,null);
			if(phone != null && phone.getCount() > 0){
				// If several rows matched, the loop keeps the last number it reads.
				while (phone.moveToNext()) {
					String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract
							.CommonDataKinds.Phone.NUMBER));
					contact[1] = strPhoneNumber;
				}
				phone.close();
			}else{
				if(phone != null){
					phone.close();
				}
				contact[1] = null;
			}

		}else{
			if(cursor != null){
				cursor.close();
			}
			contact[0] = null;
			contact[1] = null;
		}
		return contact;

	}

	/**
	 * editText改变监听
	 */
	class FinishTextWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable editable) {
			// Only the button's look depends on this: it is red with white text when the phone,
			// country code, name and position are all non-blank, and faded otherwise. Clicks are
			// never disabled.
			if(mEtMobile.getText().toString().trim().equals("")||mEtCountryCode.getText().toString().trim().equals("")||
					mEtName.getText().toString().trim().equals("") || mTvPosition.getText().toString().trim().equals("")){
				mTvSubmit.setBackgroundResource(R.drawable.bg_allconers6_white_20);
				mTvSubmit.setTextColor(getResources().getColor(R.color.white_percent_of_four));
			}else{
				mTvSubmit.setBackgroundResource(R.drawable.bg_allconers6_red);
				mTvSubmit.setTextColor(Color.WHITE);
			}
		}
	}

	//检查用户信息
	private void checkInviteUser(final String phone, final String name){
		// Checks the phone number with the server before inviting. Code 0 leads to the invite,
		// 10501 means the user already exists and can be restored, and any other code shows the
		// server's desc text.
		Call<RPlusBaseResult> infoCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
				.checkInviteUser(phone);

		// The "checkInviteUser" tag lets both onResponse and onFailure find this dialog and
		// dismiss it.
		new RPProgressFragment().show(getFragmentManager(),"checkInviteUser");
		infoCall.enqueue(new RPlusCallBack<RPlusBaseResult>() {

			@Override
			public void onResponse(Call<RPlusBaseResult> call, Response<RPlusBaseResult> response) {
				super.onResponse(call, response);
				DialogFragment progressFragment = (RPProgressFragment) getFragmentManager()
						.findFragmentByTag("checkInviteUser");
				if(getFragmentManager()!=null && null!= progressFragment && null!=progressFragment.getDialog()
						&& progressFragment.getDialog().isShowing()){
					progressFragment.dismiss();
				}
				if(response.code()==200){
					RPlusBaseResult rPlusBaseResult = response.body();
					// A 200 reply with no body ends here without a message.
					if(rPlusBaseResult==null){
						return;
					}
					int code = rPlusBaseResult.getCode();
					if(code == 0){
						// This dialog is dismissed by mHandler once UserService posts its outcome.
						new RPProgressFragment().show(getFragmentManager(),"add_colleague_pg");
						UserService userService = Control.getControl().getUserService();
						userService.inviteUser(AddColleagueActivity.this, mHandler, phone, roleSelect.getRoleId(), domainId, name);
					}else if(code == 10501){
						//用户已存在，提示是否还原
						HintDialog hintDialog = new HintDialog(AddColleagueActivity.this, com.syrevel.retailplus.R.style.customer_dialog, getString(R.string.base_add_colleague_is_restore),
								getString(R.string.no),
								getString(R.string.yes),
								R.color.blue_3c85d9,
								new HintDialog.CallBackClickListener() {

									@Override
									public void setSureClickListener(String text) {
										recoverUser(phone);
									}

									@Override
									public void setCancelClickListener() {

									}
								});
						// The user must choose yes or no; choosing yes restores the account under
						// the same phone number.
						hintDialog.setCancelable(false);
						hintDialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
						hintDialog.show();
					}else{
						Tool.showToast(rPlusBaseResult.getDesc());
					}
				}else{
					// Any status other than 200 shows the raw error body as a toast, if there is
					// one.
					if(null!=response.errorBody()){
						try {
							ToastUtil.showShortToast(AddColleagueActivity.this,response.errorBody().string());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(Call<RPlusBaseResult> call, Throwable t) {
				super.onFailure(call, t);
				DialogFragment progressFragment = (RPProgressFragment) getFragmentManager()
						.findFragmentByTag("checkInviteUser");
				if(getFragmentManager()!=null && null!= progressFragment && null!=progressFragment.getDialog()
						&& progressFragment.getDialog().isShowing()){
					progressFragment.dismiss();
				}
			}
		});
	}

	//恢复用户
	private void recoverUser(String userAccount){
		// A null account returns before any dialog or request is started.
		if(null==userAccount){
			return ;
		}
		RestoreUser ru = new RestoreUser();
		ru.setUserAccount(userAccount);
		Call<ResponseBody> responseBodyCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
				.recoverUser(ru);
		new RPProgressFragment().show(getFragmentManager(),"restore");
		responseBodyCall.enqueue(new RPlusCallBack<ResponseBody>() {

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				DialogFragment progressFragment = (RPProgressFragment) getFragmentManager()
						.findFragmentByTag("restore");
				if(getFragmentManager()!=null && null!= progressFragment && null!=progressFragment.getDialog()
						&& progressFragment.getDialog().isShowing()){
					progressFragment.dismiss();
				}
				// A 200 reply finishes with the same refresh flag and result 12 as a successful
				// invite.
				if(response.code()==200){
					ColleagueFragment.mIsRefresh=true;
					AddColleagueActivity.this.setResult(12);
					AddColleagueActivity.this.finish();
				}else if(null!=response.errorBody()){
					try {
						ToastUtil.showShortToast(AddColleagueActivity.this,response.errorBody().string());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				super.onFailure(call, t);
				DialogFragment progressFragment = (RPProgressFragment) getFragmentManager()
						.findFragmentByTag("restore");
				if(getFragmentManager()!=null && null!= progressFragment && null!=progressFragment.getDialog()
						&& progressFragment.getDialog().isShowing()){
					progressFragment.dismiss();
				}
			}
		});
	}
}
