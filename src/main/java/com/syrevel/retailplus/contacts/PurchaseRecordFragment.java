/*
 * Shows one customer's header card, a two-page summary pager with total amount and average, and a
 * list of their purchases loaded from the customer service through a Handler. The customer travels
 * from newInstance through the arguments to onCreate, then onCreateView binds the views, fills the
 * header, starts the list request and wires the listeners. The reply is kept in object and passed
 * to setListData, which builds the adapter and the totals. Tapping add or a row opens a
 * TransactionDetailFragment in the activity's container and stores it in the static mFragment that
 * PurchaseRecordActivity reads on back. A long press asks for confirmation, deletes the purchase
 * and on success requests the list again.
 */
package com.syrevel.retailplus.contacts;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.GetPurchaseListResponseObject;
import com.syrevel.bo.entitys.Purchase;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseRecordFragment extends Fragment {
	private Customer mCustomer;
	private View mRootview;
	private ImageView mImgviewAdd;
	private ImageView mImgViewPortrait;
	private ImageView mImgviewVip;
	private TextView mTxtName;
	private TextView mTxtAddress;
	private TextView mTxtLinkname;
	private RelativeLayout mRlLinkname;
	private RelativeLayout mRlyShowAdd;
	private GetPurchaseListResponseObject object;
	private ProgressDialog mProgress;
	private XListView mLvi;

	private PopupWindow popupWindowdeletePurchase;

	private DisplayMetrics metrics;

	private ViewPager mVpg;

	private ViewpageAdapter adapterVpg;

	private TextView mTxtTotalAmount;

	private TextView mTxtAverageRate;

	private ImageView mImgLeft;

	private ImageView mImgRight;

	/**
	 * Static, so it is shared by every instance and outlives this fragment. The host activity
	 * compares it with the container's current fragment and clears it through setmFragment when it
	 * returns to the list.
	 */
	public static TransactionDetailFragment mFragment;// 静态贴单单据详情界面fragement

	/**
	 * Create through this factory, since onCreate reads mCustomer only from the arguments bundle.
	 */
	public static PurchaseRecordFragment newInstance(Customer customer) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer", customer);
		PurchaseRecordFragment fragment = new PurchaseRecordFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCustomer = (Customer) getArguments().getSerializable("customer");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootview = inflater
				.inflate(R.layout.purchase_record_list, container, false);
		// Screen metrics are captured once here and passed to each delete popup built later.
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		findView();
		initdata();
		addAction();
		return mRootview;

	}

	// -----init-----
	private void findView() {
		mImgviewAdd = (ImageView) mRootview
				.findViewById(R.id.purchase_record_list_imgview_add);
		mImgViewPortrait = (ImageView) mRootview
				.findViewById(R.id.purchase_record_list_imgview_portrait);
		mImgviewVip = (ImageView) mRootview
				.findViewById(R.id.purchase_record_list_imgview_vip);

		mTxtName = (TextView) mRootview
				.findViewById(R.id.purchase_record_list_txt_name);
		mTxtAddress = (TextView) mRootview
				.findViewById(R.id.purchase_record_list_txt_address);
		mRlLinkname = (RelativeLayout) mRootview
				.findViewById(R.id.purchase_record_list_relalayout_link);
		mTxtLinkname = (TextView) mRootview
				.findViewById(R.id.purchase_record_list_txt_linkname);

		mRlyShowAdd = (RelativeLayout) mRootview
				.findViewById(R.id.purchase_record_list_raly_show_add);
		mLvi = (XListView) mRootview
				.findViewById(R.id.purchase_record_list_lvi);

		mVpg = (ViewPager) mRootview.findViewById(R.id.purchase_record_list_vpg);
		
		mImgLeft = (ImageView) mRootview
				.findViewById(R.id.purchase_record_list_imgview_leftrow);
		mImgRight = (ImageView) mRootview
				.findViewById(R.id.purchase_record_list_imgview_rightrow);
	}

	private void initdata() {
		mLvi.setPullRefreshEnable(false);
		mLvi.setFooterDividersEnabled(false);
		mLvi.setHeaderDividersEnabled(false);
		setViewPageData();
		setData();
		// The dialog is kept in mProgress so the list handler can close it when any reply arrives.
		mProgress = BaseHelper.showProgress(getActivity(), null, "", false,
				true);
		Control.getControl()
				.getCustomerService()
				.getPurchaseList(getActivity(), mHandlerPurchaseList,
						mCustomer.getCustomerId());

	}

	private void setViewPageData() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		inflater = LayoutInflater.from(getActivity());
		View totalAmountView = inflater.inflate(R.layout.total_amount, null);
		mTxtTotalAmount = (TextView) totalAmountView
				.findViewById(R.id.total_amount_txt);
		View averageRateView = inflater.inflate(R.layout.average_rate, null);
		mTxtAverageRate = (TextView) averageRateView
				.findViewById(R.id.average_rate_txt);
		// ----viewpager----
		List<View> viewList;
		viewList = new ArrayList<View>();
		viewList.add(totalAmountView);
		viewList.add(averageRateView);
		adapterVpg = new ViewpageAdapter(viewList);
		mVpg.setAdapter(adapterVpg);
		mVpg.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Swaps the two arrow images to mark which of the two pages is shown. Only
				// positions 0 and 1 exist.
				if (arg0 == 0) {
					mImgLeft.setImageResource(R.drawable.icon_pur_left1);
					mImgRight.setImageResource(R.drawable.icon_pur_right2);
				} else if (arg0 == 1) {
					mImgLeft.setImageResource(R.drawable.icon_pur_left2);
					mImgRight.setImageResource(R.drawable.icon_pur_right1);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// -----action-----
	private void addAction() {
		mImgviewAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();

				// A new Purchase opens the detail screen on a blank record. Storing it in the
				// static field lets the activity's back arrow see that a detail screen is open,
				// and addToBackStack lets the system back stack return here.
				mFragment = new TransactionDetailFragment(mCustomer,
						new Purchase());
				transaction
						.replace(R.id.function_main_linlayout, mFragment);
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();

			}
		});

		mLvi.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// Positions 0 and getCount()-1 are skipped and the rest shift by one, so the list
				// holds one row before the data and one after. Example: with 3 purchases
				// getCount() is 5, and positions 1 to 3 map to data[0] to data[2].
				if (position > 0 && position < parent.getCount() - 1) {
					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction();
					Purchase purchase = object.getData()[position - 1];
					mFragment = new TransactionDetailFragment(mCustomer,
							purchase);
					transaction
							.replace(R.id.function_main_linlayout, mFragment);
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();
				}
			}
		});

		mLvi.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				if (position > 0 && position < parent.getCount() - 1) {
					// Same offset rule as the click listener, reading the array kept from the last
					// list reply.
					Purchase purchase = object.getData()[position - 1];
					initDeleteWindow(purchase);
					popupWindowdeletePurchase.setAnimationStyle(R.style.mystyle);
					popupWindowdeletePurchase.showAtLocation(view, Gravity.CENTER,
							0, 600);
				}
				// Returning true consumes the long press, so the item click listener does not also
				// open the detail.
				return true;
			}
		});
	}

	// 删除弹窗
	public void initDeleteWindow(final Purchase purchase) {
		((PurchaseRecordActivity) getActivity()).getmView().setAlpha(0.5f);// 背景半透明
		// Button 0 confirms and button 1 cancels, and the listener list below is built in the same
		// order.
		String content = getResources().getString(
				R.string.confirm_to_delete_this_issue);
		List<String> buttonList = new ArrayList<String>();
		buttonList.add(0, getResources()
				.getString(R.string.quit_enterprise_ok));
		buttonList.add(1,
				getResources().getString(R.string.quit_enterprise_cancel));
		List<View.OnClickListener> listener = new ArrayList<OnClickListener>();
		listener.add(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes by the customer and purchase ids of the captured Purchase. The popup
				// closes at once, and mDeletePurchaseHandler later closes the progress dialog and
				// reloads the list.
				mProgress = BaseHelper.showProgress(getActivity(), null, "",
						false, true);
				Control.getControl()
						.getCustomerService()
						.deletePurchase(getActivity(),
								mDeletePurchaseHandler,
								purchase.getCustomerId(),
								purchase.getPurchaseId());
				popupWindowdeletePhotosDismiss();
			}
		});
		listener.add(1, new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowdeletePhotosDismiss();

			}
		});

		popupWindowdeletePurchase = new ReminderDialog(
				getActivity(), content, buttonList, listener, metrics)
				.initPopupView(getActivity());
		// popupWindow消失监听方法
		popupWindowdeletePurchase
				.setOnDismissListener(new OnDismissListener() {

					// Restores the host view's opacity, which initDeleteWindow halved. The cast
					// requires the host to be a PurchaseRecordActivity.
					@Override
					public void onDismiss() {
						((PurchaseRecordActivity) getActivity())
								.getmView().setAlpha(1.0f);// 恢复背景不透明

					}

				});
	}

	public void popupWindowdeletePhotosDismiss() {
		// The isShowing check makes a repeated call do nothing.
		if (popupWindowdeletePurchase.isShowing()) {
			popupWindowdeletePurchase.dismiss();
			((PurchaseRecordActivity) getActivity()).getmView().setAlpha(
					1.0f);// 恢复背景不透明
		}
	}

	private void setData() {
		new AbImageDownloader(getActivity()).display(mImgViewPortrait,
				mCustomer.getCustImg());
		// The VIP badge is only ever made visible here and never hidden, so a non-VIP customer
		// keeps the layout's default visibility.
		if (mCustomer.isIsVip()) {
			mImgviewVip.setVisibility(View.VISIBLE);
		}
		mTxtName.setText(mCustomer.getFirstName());
		mTxtAddress.setText(mCustomer.getAddress());
		mTxtLinkname.setText(mCustomer.getLinkUserName());
		// Link ranks 1 to 4 each pick a background colour. Any other rank keeps the layout's
		// background.
		switch (mCustomer.getLinkUserRank()) {
		case 1:
			mRlLinkname.setBackgroundResource(R.drawable.bg_coners2_purple);
			break;
		case 2:
			mRlLinkname.setBackgroundResource(R.drawable.bg_coners2_orange);
			break;
		case 3:
			mRlLinkname.setBackgroundResource(R.drawable.bg_coners2_blue);
			break;
		case 4:
			mRlLinkname.setBackgroundResource(R.drawable.bg_coners2_green);
			break;
		default:
			break;
		}
	}

	private void setListData(Purchase[] purchase) {
		// Null and empty arrays both take the else branch, which shows the add hint, drops the
		// adapter and sets both totals to 0.
		if (purchase != null && purchase.length > 0) {
			mRlyShowAdd.setVisibility(View.GONE);
			ListAdapter adapter = new ListAdapter(purchase);
			mLvi.setAdapter(adapter);
			// 计算总计
			if (purchase.length > 0) {
				float averate = 0;
				int sum = 0;
				int num = 0;

				// The average is total amount divided by total quantity. It is recomputed on each
				// pass, so only the final value counts. Example: amounts 100 and 50 with
				// quantities 2 and 3 give sum 150, num 5 and average 30.00.
				for (Purchase p : purchase) {
					sum += p.getProductAmount();
					num += p.getProductQty();
					averate = (float) sum / (float) num;
				}
				// Formatted to two decimals using the default locale.
				String temp = String.format("%.2f", averate);
				mTxtTotalAmount.setText(String.valueOf(sum));
				mTxtAverageRate.setText(String.valueOf(temp));
			}
		} else {
			mRlyShowAdd.setVisibility(View.VISIBLE);
			mLvi.setAdapter(null);
			mLvi.invalidate();
			// 设置总计为0
			mTxtTotalAmount.setText(String.valueOf(0));
			mTxtAverageRate.setText(String.valueOf(0));
		}

	}

	/**
	 * Closes the progress dialog before any branch, so every reply ends the loading state. On
	 * success the response is kept in object because the click and long-press listeners index into
	 * its data.
	 */
	private Handler mHandlerPurchaseList = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			BaseHelper.closeProgress(mProgress);
			switch (msg.what) {
			case 1:
				boolean isSuccess = bundle.getBoolean("isSuccess"); // 服务器连接成功,操作是否成功
				if (isSuccess) { // 子线程接受服务器数据成功
					object = (GetPurchaseListResponseObject) bundle
							.getSerializable("responseObject");
					setListData(object.getData());
				} else { // 子线程接受服务器数据失败
					Tool.showToast(bundle.getString("response", ""));
				}
				break;
			case 2: // 服务器连接失败返回
				Tool.showToast(bundle.getString("response", ""));
				break;
			case 3: // 连接异常后操作
				Tool.showToast(bundle.getString("errorDesc", ""));
				break;
			}
		}

	};

	/**
	 * On a successful delete it shows the progress dialog again and requests the list anew, so the
	 * rows and totals refresh through mHandlerPurchaseList instead of being edited in place.
	 */
	private Handler mDeletePurchaseHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			BaseHelper.closeProgress(mProgress);
			switch (msg.what) {
			case 1:
				boolean isSuccess = bundle.getBoolean("isSuccess"); // 服务器连接成功,操作是否成功
				if (isSuccess) { // 子线程接受服务器数据成功
					mProgress = BaseHelper.showProgress(getActivity(), null, "",
							false, true);
					Control.getControl()
							.getCustomerService()
							.getPurchaseList(getActivity(), mHandlerPurchaseList,
									mCustomer.getCustomerId());
				} else { // 子线程接受服务器数据失败
					Tool.showToast(bundle.getString("response", ""));
				}
				break;
			case 2: // 服务器连接失败返回
				Tool.showToast(bundle.getString("response", ""));
				break;
			case 3: // 连接异常后操作
				Tool.showToast(bundle.getString("errorDesc", ""));
				break;
			}
		}

	};

	/**
	 * Rows map one to one onto the array, and a fresh row view is inflated on every getView call.
	 */
	class ListAdapter extends BaseAdapter {
		private Purchase[] data;

		ListAdapter(Purchase[] data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.purchase_record_list_item, null);
			TextView date = (TextView) view
					.findViewById(R.id.purchase_record_list_item_txt_date);
			TextView name = (TextView) view
					.findViewById(R.id.purchase_record_list_item_txt_name);
			TextView qty = (TextView) view
					.findViewById(R.id.purchase_record_list_item_txt_qty);
			TextView amount = (TextView) view
					.findViewById(R.id.purchase_record_list_item_txt_ammount);
			date.setText(data[position].getPurchaseDate());
			name.setText(data[position].getProductName());
			qty.setText(data[position].getProductQty() + "");
			amount.setText(data[position].getProductAmount() + "");
			return view;
		}
	}

	/**
	 * Holds the two fixed pages. instantiateItem attaches the stored view and returns it as the
	 * page key, which is why isViewFromObject is an identity check and destroyItem only detaches
	 * the view.
	 */
	class ViewpageAdapter extends PagerAdapter {

		private List<View> viewList;

		ViewpageAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Reads the static field, so every instance returns the same value.
	 */
	public TransactionDetailFragment getmFragment() {
		return mFragment;
	}

	/**
	 * Writes the static field. PurchaseRecordActivity passes null after it puts the list back.
	 */
	public void setmFragment(TransactionDetailFragment mFragment) {
		PurchaseRecordFragment.mFragment = mFragment;
	}

}
