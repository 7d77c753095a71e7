/*
 * Lists the evaluation templates requested through the service layer. A tap copies the chosen
 * template into the shared visit data and swaps in a detail fragment. onCreateView runs findView,
 * initData and addAction in that order, so the views are bound before the request starts and
 * before any listener is attached. initData opens a progress dialog and starts the request.
 * mHandler closes the dialog, stores the returned array in mTemplates and builds the adapter from
 * it. The row-click listener reads mTemplates and passes the pick to tranform, which writes into
 * mData before the fragment transaction.
 */
package com.syrevel.retailplus.performanceevaluation;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.GetBVisitTemplateResponseObject;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragment extends Fragment implements
		ActivityInterface {
	private XListView mLvt;
	private BVisitData mData;
	/**
	 * Null until a successful response reaches mHandler. Array indexes here sit one below the
	 * list's click positions.
	 */
	private Template[] mTemplates;
	private UserDetailInfo mUserDetailInfo;
	private View mView;
	private PopupWindow mPopWindowClear;
	
	private ImageView mImgviewExit;
	private ImageView mImgviewHelp;
	private TextView mTxtTitle;
	private ProgressDialog mProgress;
	/**
	 * Static, so the detail fragment created by the latest tranform call is reachable from every
	 * instance of this class, and each tap overwrites it.
	 */
	public static TemplateDetailFragment mTemplateDetailFragment;
	
	public TemplateFragment() {
		
	}
	
	/**
	 * mData must be non-null before any row is tapped, because tranform writes into it. It also
	 * goes into the arguments, which the platform keeps when it recreates the fragment through the
	 * no-arg constructor; onCreateView takes it back from there.
	 */
	public TemplateFragment(BVisitData data,UserDetailInfo userDetailInfo) {
		this.mData = data;
		this.mUserDetailInfo = userDetailInfo;
		Bundle arguments = new Bundle();
		arguments.putSerializable("mData", data);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only mData is restored from the arguments. mUserDetailInfo is not stored there and stays
		// null after a recreation.
		if (mData == null) {
			mData = (BVisitData) getArguments().getSerializable("mData");
		}
		mView = inflater.inflate(R.layout.retail_template_list, container,false);
		findView();
		initData();
		addAction();
		return mView;
	}

	@Override
	public void findView() {
		mLvt = (XListView) mView.findViewById(R.id.lv_retail_template_list_item);
		mImgviewExit = (ImageView) mView.findViewById(R.id.iv_store_maintenance_issue_list_to_exist);
		mImgviewHelp = (ImageView) mView.findViewById(R.id.retail_template_list_iv_help);
		mTxtTitle = (TextView) mView.findViewById(R.id.retail_template_list_txt_title);
		
		// The help icon is hidden in the Japan build and shown in every other build.
		if(ConstantNet.isJapanVersion()){
			mImgviewHelp.setVisibility(View.GONE);
		}else{
			mImgviewHelp.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		mTxtTitle.setText(getString(R.string.choose_evaluation_template));
		// The dialog stays up until mHandler runs. mHandler closes it first for every message,
		// including codes outside 1 to 3.
		mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
		// The result arrives later as a Message on mHandler, so mTemplates is still unset when
		// this call returns.
		Control.getControl().getPeService().getTemplate(getActivity(), mHandler);
		mLvt.setPullRefreshEnable(false);
		mLvt.setHeaderDividersEnabled(false);
		mLvt.setFooterDividersEnabled(false);
		mLvt.setDivider(null);
		mLvt.setDividerHeight(0);
	}

	@Override
	public void addAction() {
		mLvt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions run one above array indexes: position 1 selects mTemplates[0],
				// and position 3 selects mTemplates[2].
				Template template = mTemplates[position-1];
				tranform(template);
			}
		});
		
		mImgviewExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		mImgviewHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The help popup is built against mView, sized from the current display metrics
				// and anchored at the bottom.
				PopupWindow popupWindow = HelpDialog.initClearWindow(mView, getActivity(), dm);
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
	}
	
	/**
	 * Created in a field initializer with the no-arg constructor, so it binds to the looper of the
	 * thread that constructs the fragment. The view updates below need that thread to be the main
	 * thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			String responseDesc = bundle.getString("response", "");
			// result codes: 1 response received, 2 request failed, 3 error with description
			switch (msg.what) {
			case 1:
				if (Boolean.valueOf(bundle.getBoolean("isSuccess", false))) {
					// The payload is read by key and cast. The adapter keeps a reference to this
					// same array, so the rows and mTemplates stay in step for click lookups.
					GetBVisitTemplateResponseObject templateResponse = (GetBVisitTemplateResponseObject) msg.getData().get("responseObject");
					mTemplates = templateResponse.getData();
					MyAdapter myAdapter = new MyAdapter(mTemplates);
					mLvt.setAdapter(myAdapter);
				}else{
					// On a reported failure the list keeps whatever adapter it already had.
					Tool.showToast(responseDesc);
				}
				break;
			case 2:
				Tool.showToast(R.string.submit_failure);
				break;
			case 3:
				Tool.showToast(bundle.getString("errorDesc",""));
				break;
			}
		};
	};
	
	private void tranform(Template template){
		// Overwrites the template fields on the shared mData in place, replacing any earlier
		// choice. Categories are reset to null, which drops data tied to a previously chosen
		// template before the same object goes to the detail fragment.
		mData.setTemplateId(template.getTemplateId());
		mData.setTemplateDesc(template.getTemplateDesc());
		mData.setTemplateName(template.getTemplateName());
		mData.setCategoryTag(template.getCategoryTag());
		mData.setTitle(template.getTemplateName());
		mData.setbVisitCategories(null);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		mTemplateDetailFragment = new TemplateDetailFragment(mData);
		ft.replace(R.id.function_main_linlayout, mTemplateDetailFragment);
		// The back-stack entry lets the back key reverse the replace and return to this list.
		ft.addToBackStack(null);
		// Unlike commit, this does not throw if the activity state was already saved, but the
		// transaction can then be lost on restore.
		ft.commitAllowingStateLoss();
	}

	class MyAdapter extends BaseAdapter {

		private Template[] templates;

		MyAdapter(Template[] templates) {
			this.templates = templates;
		}

		public Object getItem(int position) {
			return templates[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public int getCount() {
			return templates.length;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and then reused. The holder stored in the view's tag avoids
			// repeated findViewById calls on recycled rows.
			if (convertView == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				convertView = inflater.inflate(R.layout.retail_template_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.retail_template_list_item_name = (TextView) convertView.findViewById(R.id.retail_template_list_item_name);
				viewHolder.retail_template_list_categorycount = (TextView) convertView.findViewById(R.id.retail_template_list_categorycount);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (templates != null && templates.length > 0) {
				Template bVisitTemplate = templates[position];
				if (bVisitTemplate != null) {
					viewHolder.retail_template_list_item_name.setText(bVisitTemplate.getTemplateName());
					// A category count of 4 shows as "4 " followed by the localized categories
					// string.
					viewHolder.retail_template_list_categorycount.setText(bVisitTemplate.getCategoryCount()+" "+getString(R.string.categories));
				}
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView retail_template_list_item_name,retail_template_list_categorycount;
	}
	
	public  void initClearWindow(final Template template) {
		// Dims the list to half opacity while the prompt is up. This overload sets no dismiss
		// listener, so only popupWindowClearDismiss restores full opacity.
		mView.setAlpha(0.5f);
		String contentStr = getResources().getString(R.string.prompt_clear_bvisting_data);
		List<String> btnStrs = new ArrayList<String>();
		// Button texts and listeners are paired by index: entry 0 is confirm and entry 1 is
		// cancel.
		btnStrs.add(0, getResources().getString(R.string.quit_enterprise_ok));
		btnStrs.add(1, getResources().getString(R.string.quit_enterprise_cancel));
		List<View.OnClickListener> binds = new ArrayList<View.OnClickListener>();
		binds.add(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Categories are cleared here and again inside tranform. The popup is dismissed
				// only after the transaction is queued.
				mData.setbVisitCategories(null);
				tranform(template);
				popupWindowClearDismiss();
			}
		});
		binds.add(1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowClearDismiss();
			}
		});
		
		DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ReminderDialog reminderDialog1 = new ReminderDialog(getActivity(), contentStr, btnStrs, binds,metrics);
		mPopWindowClear = reminderDialog1.initPopupView(getActivity());
	}
	
	public  void initClearWindow() {
		mView.setAlpha(0.5f);
		String contentStr = getResources().getString(R.string.current_data_will_be_erased);
		List<String> btnStrs = new ArrayList<String>();
		btnStrs.add(0, getResources().getString(R.string.quit_enterprise_ok));
		btnStrs.add(1, getResources().getString(R.string.quit_enterprise_cancel));
		List<View.OnClickListener> binds = new ArrayList<View.OnClickListener>();
		binds.add(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the activity comes before dismissal. The dismiss listener below
				// restores full opacity however the popup closes.
				getActivity().finish();
				popupWindowClearDismiss();
			}
		});
		binds.add(1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowClearDismiss();
			}
		});
		
		DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ReminderDialog reminderDialog1 = new ReminderDialog(getActivity(), contentStr, btnStrs, binds,metrics);
		mPopWindowClear = reminderDialog1.initPopupView(getActivity());
		mPopWindowClear.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mView.setAlpha(1);
			}
		});
	}
		
	public void popupWindowClearDismiss(){
		// mPopWindowClear must already be set by one of the initClearWindow overloads. The check
		// skips a popup that is already closed.
		if(mPopWindowClear.isShowing()){
			mPopWindowClear.dismiss();
			mView.setAlpha(1);
		}
	}
}
