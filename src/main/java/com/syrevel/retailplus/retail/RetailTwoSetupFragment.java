/*
 * Builds the second step of a retail store-visit report: the user edits the report title and
 * overall comment and ticks a checkbox, and each edit is written straight into the shared
 * BVisitData and pushed to the host RetailActivity through update(). onCreateView runs findView,
 * initData and addAction in that order, so views are bound before data fills them and listeners
 * are attached only after that initial fill. The next button checks the title, may ask for
 * confirmation when items are still unmarked, then gotoNext swaps in a ChooseReportsFragment. The
 * host activity must implement ExitCallBack and be a RetailActivity, because both casts are made
 * unchecked.
 */
package com.syrevel.retailplus.retail;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.SaveUserInfoIdAndEmailObject;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.ChooseReportsFragment;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 零售市场巡店
 */
public class RetailTwoSetupFragment extends Fragment implements
		ActivityInterface {

	private EditText mEdtComment;
	private FinalDb db;
	RetailTwoSetupFragment.ExitCallBack mExitCallBack;

	public ChooseReportsFragment chooseReportsFragment;
	private ImageView mIvHelp;
	private ImageView mIvExist;
	private TextView tv_txt_num;
	private EditText mEdtTitle;
	private String comment, title;
	private DisplayMetrics metrics;
	private CheckBox mChkSelect;

	private ImageView mNextTo;
	private BVisitData mData;
	/**
	 * Filled in initData with the stored records whose user ID matches the logged-in user.
	 */
	private List<SaveUserInfoIdAndEmailObject> saveUserInfoIdAndEmailObjects = new ArrayList<SaveUserInfoIdAndEmailObject>();

	// 获得Fragment的一个实例
	public static RetailTwoSetupFragment newInstance(BVisitData mData) {
		RetailTwoSetupFragment fragment = new RetailTwoSetupFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("mData", mData);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mData = (BVisitData) getArguments().getSerializable("mData");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.retail_two_setup, container, false);

		findView();
		initData();
		addAction();
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ExitCallBack; the exit
		// icon relies on this reference.
		mExitCallBack = (RetailTwoSetupFragment.ExitCallBack) activity;
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Opens the local database named USERIDANDEMAIL and keeps only the records of the current
		// user, so records belonging to other users on the device are skipped.
		db = FinalDb.create(getActivity(), "USERIDANDEMAIL");
		List<SaveUserInfoIdAndEmailObject> temp = db
				.findAll(SaveUserInfoIdAndEmailObject.class);
		for (int i = 0; i < temp.size(); i++) {
			if (temp.get(i)
					.getUserId()
					.equals(Control.getControl().getmUserDeatilInfo()
							.getUserId())) {
				saveUserInfoIdAndEmailObjects.add(temp.get(i));
			}
		}
		// The counter shows a length limit of 1000; a stored 25-character comment replaces this
		// with "25/1000".
		tv_txt_num.setText("0/1000");
		if (mData != null && mData.getComment() != null) {
			mEdtComment.setText(mData.getComment());
			tv_txt_num.setText(mData.getComment().length() + "/1000");
		}
		// The title falls back to the template name when no title has been saved yet; the checkbox
		// is ticked exactly when status is 0. The listeners are not attached yet, so these setText
		// and setChecked calls do not write back to mData or call update().
		if (mData != null) {
			if (mData.getTitle() != null) {
				mEdtTitle.setText(mData.getTitle());
			} else if (mData.getTemplateName() != null) {
				mEdtTitle.setText(mData.getTemplateName());
			}
			if (mData.getStatus() == 0) {
				mChkSelect.setChecked(true);
			} else {
				mChkSelect.setChecked(false);
			}
		}
	}

	@Override
	public void findView() {
		mNextTo = (ImageView) mView.findViewById(R.id.retail_teo_setup_to_next);
		mIvHelp = (ImageView) mView.findViewById(R.id.retail_two_template_iv_help);
		// The help icon is hidden when ConstantNet.isJapanVersion() returns true and shown
		// otherwise.
		if (ConstantNet.isJapanVersion()) {
			mIvHelp.setVisibility(View.GONE);
		}
		else {
			mIvHelp.setVisibility(View.VISIBLE);
		}

		mIvExist = (ImageView) mView.findViewById(R.id.retail_two_setup_iv_exist);
		mEdtComment = (EditText) mView
				.findViewById(R.id.et_store_inspection_overall_evaluation_comments);
		mEdtTitle = (EditText) mView
				.findViewById(R.id.et_retail_two_setup_report_title);
		mChkSelect = (CheckBox) mView.findViewById(R.id.retail_two_setup_item_chk);
		tv_txt_num = (TextView) mView.findViewById(R.id.tv_txt_num);
	}

	@Override
	public void addAction() {
		mChkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				// A ticked box stores status 0 and an unticked box stores 1; the next button and
				// gotoNext both branch on this value.
				if (checked) {
					mData.setStatus(0);
				} else {
					mData.setStatus(1);
				}
				((RetailActivity)getActivity()).update();
			}
		});

		mEdtComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke copies the whole comment into mData and refreshes the activity,
				// so mData never lags behind the field.
				comment = s.toString();
				mData.setComment(comment);
				((RetailActivity)getActivity()).update();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts characters after the edit, so typing the tenth character shows "10/1000".
				int len = 0;
				if (s != null) {
					len = s.length();
				}
				tv_txt_num.setText(len + "/1000");
			}
		});
		mEdtTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				title = s.toString();
				mData.setTitle(title);
				((RetailActivity)getActivity()).update();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mNextTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty title stops the flow with a toast. Only when status is 1 and some item
				// is still unmarked does the confirmation popup appear; in every other case the
				// flow goes straight to the next step.
				title = mEdtTitle.getText().toString();
				if (title == null || title.equals("")) {
					Tool.showToast(R.string.function_new_problem_no_title);
					return;
				}
				if (mData.getStatus() == 1) {
					if (isHaveEmpty()) {
						initConfirmWindow();
						mPopWindowConfirm.showAtLocation(v, Gravity.BOTTOM, 0,
								0);
					} else {
						gotoNext();
					}
				} else {
					gotoNext();
				}
			}
		});

		mIvHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindow popupWindow = HelpDialog.initClearWindow(mView,
						getActivity(), metrics);
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});

		mIvExist.setOnClickListener(new View.OnClickListener() {// 返回键退出

			@Override
			public void onClick(View v) {

				// Hands closing over to the host activity through the callback stored in onAttach.
				mExitCallBack.exit();
			}
		});
	}

	public void gotoNext() {
		// Saves the title and comment again from the fields, so mData matches the screen even if a
		// watcher was bypassed.
		mData.setTitle(title);// 标题
		comment = mEdtComment.getText().toString();
		mData.setComment(comment);// 备注
		if (mData.getReporters() != null
				&& mData.getReporters().getSections() != null) {
			// The first report section is named from the report label and the title; for a title
			// "Store A" it becomes "<label> Store A".
			mData.getReporters().getSections()[0]
					.setStoreName(getString(R.string.boutique_visit_report)
							+ " " + mData.getTitle());
		}
		boolean isHasSendPermission = false;
		// Sending is allowed only for status 1 on verified data. After the confirm button ticks
		// the box, status is already 0 here, so this flag is false.
		if (mData.getStatus() != 0 && mData.isVerify()) {
			isHasSendPermission = true;
		}
		// The chooser is created once and reused on later calls, with only its verify flag
		// refreshed; the other constructor arguments keep their first values.
		if (chooseReportsFragment == null) {
			chooseReportsFragment = ChooseReportsFragment.newInstance(
					R.id.function_main_linlayout, mData.getReporters(),
					mData.isAssigneTask(),
					getString(R.string.retail_report_delivering), true,
					isHasSendPermission);
		} else {
			chooseReportsFragment.setmVerify(isHasSendPermission);
		}
		chooseReportsFragment.setChecked(mChkSelect.isChecked());
		FragmentTransaction transaction = this.getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.function_main_linlayout, chooseReportsFragment);
		// Adding the replace to the back stack lets the back key return to this step. Committing
		// with state loss avoids an exception if the state was already saved.
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	public interface ExitCallBack {
		public void exit();
	}

	private View mView;

	/**
	 * Walks every category and each of its items and returns true at the first item whose mark
	 * equals BVISITMARK_EMPTY. It returns false when there are no categories or no items.
	 */
	private boolean isHaveEmpty() {
		BVisitData.BVisitCategory[] items = mData.getbVisitCategories();
		for (BVisitData.BVisitCategory mItem : items) {
			BVisitData.BVisitCategory.BVisitItem[] subItems = mItem
					.getbVisitItems();
			for (BVisitData.BVisitCategory.BVisitItem mSubItem : subItems) {
				if (mSubItem.getBvisitmark().equals(
						BVISITMARK.BVISITMARK_EMPTY)) {
					return true;
				}
			}
		}
		return false;
	}

	private PopupWindow mPopWindowConfirm;

	public void initConfirmWindow() {// 弹出确认框
		// Dims the page to half opacity while the popup is open; the dismiss listener below
		// restores full opacity.
		mView.setAlpha(0.5f);
		String content = getString(R.string.There_are_blank_items_Submit_an_incomplete_report);
		List<String> btnTexts = new ArrayList<String>();
		// Button texts and click listeners are paired by index: 0 is confirm, 1 is cancel.
		btnTexts.add(0, getString(R.string.Confirm));
		btnTexts.add(1, getString(R.string.task_cancel));
		List<View.OnClickListener> clickListeners = new ArrayList<View.OnClickListener>();
		clickListeners.add(0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ticking the box fires the check listener, which sets status to 0 and calls
				// update() before gotoNext reads the status.
				mChkSelect.setChecked(true);
				gotoNext();
				popupWindowDismiss();
			}
		});
		clickListeners.add(1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowDismiss();
			}
		});
		ReminderDialog optionDialog = new ReminderDialog(getActivity(),
				content, btnTexts, clickListeners, metrics);
		mPopWindowConfirm = optionDialog.initPopupView(getActivity());
		mPopWindowConfirm.setBackgroundDrawable(new PaintDrawable(
				android.graphics.Color.TRANSPARENT));
		mPopWindowConfirm.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mView.setAlpha(1f);
			}
		});
	}

	public void popupWindowDismiss() {
		// Both popup buttons call this; the isShowing check makes a repeated call do nothing.
		if (mPopWindowConfirm.isShowing()) {
			mPopWindowConfirm.dismiss();
		}
	}
}
