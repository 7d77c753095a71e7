/*
 * Shows a small overlay of actions for one customer passed in the intent: call, text, edit profile
 * and purchase record, plus a surrounding area that closes it. onCreate inflates the layout, then
 * findView binds the rows, initData reads the customer and the signed-in user, dims two rows and
 * places the panel near given coordinates, and addAction wires every row to the click listener.
 * For calling or texting, a customer with two numbers gets a chooser popup; otherwise the action
 * starts directly and the activity finishes. findView must run before initData, which changes the
 * bound views.
 */
package com.syrevel.retailplus.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.permision.SystemActionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;
import com.syrevel.widget.PhoneAndMessageDialog;

import java.util.List;

//客户电话/短信/编辑/购买记录 
public class CustomerCMEPActivity extends BaseActivity implements ActivityInterface
{
	/**
	 * Clickable rows of the overlay; mRlyFinish is the surrounding area, whose click only closes
	 * the activity.
	 */
	private RelativeLayout mRlyCall, mRlyMessage, mRlyEdit, mRlyPurchaseRecord,mRlyFinish;
	private LinearLayout mShowLly;
	
	/**
	 * Filled in initData and handed to the chooser popups.
	 */
	private DisplayMetrics metrics;
	
	private View mView;
	private Customer customer;
	
	/**
	 * Either number may be null or empty; each call and message click checks both before picking
	 * the popup or the direct action.
	 */
	private String phoneOne, phoneTwo;
	/**
	 * customerId stays null when no customer extra was sent; equals is called on userDetailInfoId,
	 * so a null customerId just fails the match.
	 */
	private String customerId, userDetailInfoId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Has to come before setContentView, because Android rejects window features requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.customer_cmepa_click_show, null);
		setContentView(mView);
		
		findView();
		initData();
		addAction();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// When the app is marked for exit, returning here closes the activity instead of
		// registering it as current.
		if(ExitApplication.getInstance().isExit())
			this.finish();
		else
			Control.getControl().setCurrentActivity(getClass());
	}

	@Override
	public void findView()
	{
		mShowLly = (LinearLayout) mView.findViewById(R.id.customer_cmepa_click_lly);
		mRlyCall = (RelativeLayout) mView.findViewById(R.id.customer_cmepa_click_rly_call);
		mRlyMessage = (RelativeLayout) mView.findViewById(R.id.customer_cmepa_click_rly_message);
		mRlyEdit = (RelativeLayout) mView.findViewById(R.id.customer_cmepa_click_rly_edit);
		mRlyPurchaseRecord = (RelativeLayout) mView.findViewById(R.id.customer_cmepa_click_rly_purchase_record);
		mRlyFinish = (RelativeLayout) mView.findViewById(R.id.customer_cmepa_rly_show);
	}

	@Override
	public void initData()
	{
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		Intent intent = getIntent();
		customer = (Customer) intent.getSerializableExtra("customer");
		UserDetailInfo userDetailInfo = Control.getControl().getmUserDeatilInfo();
		if(customer != null)
		{
			customerId = customer.getUserId();
			phoneOne = customer.getPhone1();
			phoneTwo = customer.getPhone2();
		}
		else
		{
			customerId = null;
			phoneOne = null;
			phoneTwo = null;
		}
		userDetailInfoId = userDetailInfo.getUserId();
		// The rows are only dimmed, not disabled, when the customer is not the signed-in user or
		// Tool.haveAuth rejects the rights for 1024L; their listeners are still attached.
		if(!userDetailInfoId.equals(customerId) || !Tool.haveAuth(Control.getControl().getRights(), 1024L))
		{
			mRlyEdit.setAlpha(0.5f);
			mRlyPurchaseRecord.setAlpha(0.5f);
		}
		
		// Missing extras default to 0, which gives margins of 90 left and -130 top.
		int x=intent.getIntExtra("width", 0);
		int y=intent.getIntExtra("height", 0);
		RelativeLayout.LayoutParams llp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Offsets the panel from the passed point, e.g. width 200 and height 500 put it at left
		// 290, top 370.
		llp.setMargins(x+90, y-130, 0, 0);
		mShowLly.setLayoutParams(llp);
	}

	@Override
	public void addAction()
	{
		mRlyCall.setOnClickListener(new MyClickListener());
		mRlyMessage.setOnClickListener(new MyClickListener());
		mRlyFinish.setOnClickListener(new MyClickListener());
		mRlyEdit.setOnClickListener(new MyClickListener());
		mRlyPurchaseRecord.setOnClickListener(new MyClickListener());
	}
	
	/**
	 * Dispatches on the clicked view's id; each row gets its own instance, but none holds state.
	 */
	private class MyClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = null;
			switch(v.getId())
			{
				case R.id.customer_cmepa_click_rly_call:
					// With both numbers set the call chooser opens; otherwise permission is
					// requested and at most one non-empty number remains to dial.
					if(phoneOne != null && !phoneOne.equals("") && phoneTwo != null && !phoneTwo.equals(""))
					{
						PopupWindow popupWindow = PhoneAndMessageDialog.initCallWindow(phoneOne, phoneTwo, mView, CustomerCMEPActivity.this.getApplication(), metrics);
						popupWindow.setAnimationStyle(R.style.mystyle);
						popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
						// The overlay stays open under the chooser, whose window it holds.
						break;
					}
					else
					{
						// 加入权限申请
						PermissionUtils.onPhoneStatePermission(CustomerCMEPActivity.this, new PermissionListener()
						{
							// Only reached once the phone permission is granted; on denial no call
							// is placed.
							@Override
							public void onGranted()
							{
								// 用户同意授权
								if(phoneOne != null && !phoneOne.equals(""))
									SystemActionUtils.onCallPhone(CustomerCMEPActivity.this, phoneOne);
								if(phoneTwo != null && !phoneTwo.equals(""))
									SystemActionUtils.onCallPhone(CustomerCMEPActivity.this, phoneTwo);
							}

							@Override
							public void onDenied(List<String> deniedPermissions)
							{
								// 用户拒绝授权
							}
						});
					}
					// Every action but the chooser ends by closing this overlay, including when
					// nothing was started.
					finish();
					break;
				case R.id.customer_cmepa_click_rly_message:
					// Same split as calling: chooser for two numbers, else an SMS compose screen
					// for whichever single number exists.
					if(phoneOne != null && !phoneOne.equals("") && phoneTwo != null && !phoneTwo.equals(""))
					{
						PopupWindow popupWindow = PhoneAndMessageDialog.initMessageWindow(phoneOne, phoneTwo, mView, CustomerCMEPActivity.this.getApplication(), metrics);
						popupWindow.setAnimationStyle(R.style.mystyle);
						popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
						break;
					}
					else
					{
						// With no number at all nothing starts and the overlay simply closes.
						if(phoneOne != null && !phoneOne.equals(""))
						{
							Uri uri = Uri.parse("smsto:" + phoneOne);
							intent = new Intent(Intent.ACTION_SENDTO, uri);
							startActivity(intent);
						}
						if(phoneTwo != null && !phoneTwo.equals(""))
						{
							Uri uri = Uri.parse("smsto:" + phoneTwo);
							intent = new Intent(Intent.ACTION_SENDTO, uri);
							startActivity(intent);
						}
					}
					finish();
					break;
				case R.id.customer_cmepa_click_rly_edit:
					// The profile screen opens only when the customer is the signed-in user;
					// otherwise the click just closes the overlay.
					if(userDetailInfoId.equals(customerId))
					{
						intent = new Intent();
						intent.putExtra("customer", customer);
						intent.setClass(CustomerCMEPActivity.this.getApplication(), ClientProfileActivity.class);
						CustomerCMEPActivity.this.startActivity(intent);
					}
					finish();
					break;
				case R.id.customer_cmepa_click_rly_purchase_record:
					// The same user match guards the purchase-record screen, which receives the
					// whole customer object.
					if(userDetailInfoId.equals(customerId))
					{
						intent = new Intent(CustomerCMEPActivity.this.getApplication(), PurchaseRecordActivity.class);
						intent.putExtra("customer", customer);
						CustomerCMEPActivity.this.startActivity(intent);
					}
					finish();
					break;
				case R.id.customer_cmepa_rly_show:
					finish();
					break;
			}
		}
	}
}
