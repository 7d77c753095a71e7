/*
 * Renders the items of a task template as form rows inside TaskAddActivity, which the context is
 * cast to. An item whose enum type is 2000 shows a row that opens a dialog of comma-separated
 * options; any other item shows a text value that opens EditTextFragment. Chosen or typed values
 * are written back with setEnumItemTypeName. After a change, a TextWatcher checks the whole item
 * list again and turns the activity's send button on or off. mTag holds the position of the row
 * last tapped, and the dialog, fragment and watcher callbacks act only while mTag still equals
 * their own row.
 */
package com.syrevel.retailplus.task.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovio.tasksdk.business.vo.TaskModuleItem;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.retailplus.task.fragment.EditTextFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskModulesAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Set when a row's value or enum area is tapped, and compared by every callback, so a result
	 * that arrives after another row was tapped is ignored.
	 */
	private int mTag;
	private Dialog dialog;
	/**
	 * The dialog, its list and its option adapter are replaced each time showKindDialog runs.
	 */
	private Adapter myadapter;
	private ListView mLiv;
	// 范本里面的条目列表
	private List<TaskModuleItem> mTaskModuleItemList = new ArrayList<TaskModuleItem>();
	// 是不是有必填项
	private boolean mIsRequired;

	public TaskModulesAdapter(Context context,
			List<TaskModuleItem> TaskModulesItem) {
		mContext = context;
		mTaskModuleItemList = TaskModulesItem;

		// Stops at the first required item; an empty list leaves the flag false.
		for (TaskModuleItem item : mTaskModuleItemList) {
			if (item.isRequired()) {
				mIsRequired = true;
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return mTaskModuleItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTaskModuleItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.task_adapter_moduleitem, null);
			holder = new Holder();
			holder.mTxtTopLine = (TextView) convertView
					.findViewById(R.id.line_top);
			holder.mLinlayoutEnum = (LinearLayout) convertView
					.findViewById(R.id.task_adapter_moduleitem_relayout_enum);
			holder.mTxtEnumName = (TextView) convertView
					.findViewById(R.id.task_adapter_moduleitem_name);
			holder.mTxtEnumValue = (TextView) convertView
					.findViewById(R.id.task_adapter_moduleitem_value);
			holder.mTxtEnumIsRequired = (TextView) convertView
					.findViewById(R.id.task_adapter_moduleitem_enum_isrequired);
			holder.mLinlayoutTxt = (LinearLayout) convertView
					.findViewById(R.id.task_adapter_moduleitem_relayout_txt);
			holder.mTxtName = (TextView) convertView
					.findViewById(R.id.task_adapter_moduleitem_relayout_txt_name);
			holder.mTxtValue = (TextView) convertView
					.findViewById(R.id.task_adapter_moduleitem_relayout_edt_value);
			holder.mTxtIsRequired = (TextView) convertView
					.findViewById(R.id.task_adapter_moduleitem_txt_isrequired);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Only the first row shows the top divider line.
		if (position == 0)
			holder.mTxtTopLine.setVisibility(View.VISIBLE);
		else
			holder.mTxtTopLine.setVisibility(View.GONE);

		// Both branches show one layout, hide the other and reset the star, name and value, so a
		// recycled row of the other type shows nothing stale. Both read the value from
		// getEnumItemTypeName, and a null value shows as empty text.
		if (mTaskModuleItemList.get(position).getEnumItemType() == 2000) {
			holder.mLinlayoutEnum.setVisibility(View.VISIBLE);
			holder.mLinlayoutTxt.setVisibility(View.GONE);
			if (mTaskModuleItemList.get(position).isRequired())
				holder.mTxtEnumIsRequired.setText("*");
			else
				holder.mTxtEnumIsRequired.setText("");
			holder.mTxtEnumName.setText(mTaskModuleItemList.get(position)
					.getItemName());
			if (mTaskModuleItemList.get(position).getEnumItemTypeName() != null)
				holder.mTxtEnumValue.setText(mTaskModuleItemList.get(position)
						.getEnumItemTypeName());
			else
				holder.mTxtEnumValue.setText("");
		} else {
			holder.mLinlayoutEnum.setVisibility(View.GONE);
			holder.mLinlayoutTxt.setVisibility(View.VISIBLE);
			if (mTaskModuleItemList.get(position).isRequired())
				holder.mTxtIsRequired.setText("*");
			else
				holder.mTxtIsRequired.setText("");
			holder.mTxtName.setText(mTaskModuleItemList.get(position)
					.getItemName());
			if (mTaskModuleItemList.get(position).getEnumItemTypeName() != null)
				holder.mTxtValue.setText(mTaskModuleItemList.get(position)
						.getEnumItemTypeName());
			else
				holder.mTxtValue.setText("");
		}

		holder.mTxtValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recorded before the fragment opens so the callback's check passes, unless the
				// user taps another row before saving.
				mTag = position;
				FragmentTransaction ft = ((TaskAddActivity) mContext)
						.getSupportFragmentManager().beginTransaction();

				ft.add(R.id.task_add_relayout_root, new EditTextFragment(
						holder.mTxtValue.getText().toString(),
						new EditTextFragment.CallBack() {

							@Override
							public void setsave(String text) {
								// Writes the edited text to the view and to the item. setText also
								// fires this row's watcher, which passes its own mTag check and
								// updates the send button.
								if (mTag == position) {
									holder.mTxtValue.setText(text);
									mTaskModuleItemList.get(position)
											.setEnumItemTypeName(
													holder.mTxtValue.getText()
															.toString());
									holder.mTxtValue.setText(text);
								}

							}
						}));
				// On the back stack, so Back removes the editor. commitAllowingStateLoss does not
				// throw if the activity has already saved its state, but the transaction may then
				// be lost.
				ft.addToBackStack(null);
				ft.commitAllowingStateLoss();
			}
		});
		TextWatcher mWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Text set earlier in this getView still fires the previous watcher on a recycled
				// row. This check drops those calls unless that row was the last one tapped.
				if (mTag == position) {
					boolean mIsNotEmpty = false;

					// With required items, only required items with a non-null value count. Any
					// blank one, after trim, gives false and stops, otherwise the result is true.
					// Example: required values "x" and null give true; "x" and " " give false. If
					// no required item has a value, the result stays false.
					if (mIsRequired) {
						for (TaskModuleItem item : mTaskModuleItemList) {
							if (item.isRequired()
									&& (item.getEnumItemTypeName() != null)) {
								if (item.getEnumItemTypeName().trim()
										.equals("")) {
									mIsNotEmpty = false;
									break;
								} else
									mIsNotEmpty = true;
							}
						}
					} else {
						// With no required items, the first item with a non-blank value is enough
						// to enable sending.
						for (TaskModuleItem item : mTaskModuleItemList) {
							if ((item.getEnumItemTypeName() != null)
									&& !item.getEnumItemTypeName().trim()
											.equals("")) {
								mIsNotEmpty = true;
								break;
							}
						}
					}

					// Sets the activity's send flag and restyles its save button to match.
					if (mIsNotEmpty) {
						((TaskAddActivity) mContext).setIsSend(true);
						((TaskAddActivity) mContext).getmTxtSave()
								.setBackgroundResource(
										R.drawable.task_send_button_bg);
						((TaskAddActivity) mContext).getmTxtSave()
								.setTextColor(
										mContext.getResources().getColor(
												R.color.white));
					} else {
						((TaskAddActivity) mContext).setIsSend(false);
						((TaskAddActivity) mContext).getmTxtSave()
								.setBackgroundResource(R.drawable.input_selt204);
						((TaskAddActivity) mContext).getmTxtSave()
								.setTextColor(
										mContext.getResources().getColor(
												R.color.white_percent_of_five));
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		};
		// Removes the watcher from the previous bind before adding this one; otherwise a recycled
		// row would keep adding watchers, one for each old position.
		if (holder.mWatcher != null) {
			holder.mTxtValue.removeTextChangedListener(holder.mWatcher);
			holder.mTxtEnumValue.removeTextChangedListener(holder.mWatcher);
		}
		holder.mWatcher = mWatcher;
		holder.mTxtValue.addTextChangedListener(mWatcher);
		// One watcher is attached to both value views, since only one of them is visible for a
		// given item.
		holder.mTxtEnumValue.addTextChangedListener(mWatcher);
		holder.mLinlayoutEnum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Options come from splitting itemOptions on commas with no trimming: "Red, Blue"
				// gives "Red" and " Blue". A null itemOptions opens an empty list.
				List<String> stringList = new ArrayList<String>();
				if (mTaskModuleItemList.get(position).getItemOptions() != null) {
					stringList.addAll(Arrays.asList(mTaskModuleItemList.get(
							position).getItemOptions().split(",")));
				}
				mTag = position;
				showKindDialog(holder.mTxtEnumValue, stringList, position);
			}
		});
		return convertView;
	}

	/**
	 * Shows a new dialog on each call, which can be dismissed by touching outside it. The option
	 * matching textView's current text is marked with the check image and a red name.
	 */
	private void showKindDialog(final TextView textView,
			final List<String> stringList, final int mposition) {
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_dailylog_send_kindselect, null);
		// 创建对话框
		dialog = new Dialog(mContext, R.style.dialog);
		// 设置View
		dialog.setContentView(mView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		mLiv = (ListView) mView
				.findViewById(R.id.dialog_dailylog_send_kindselect_liv);
		myadapter = new Adapter(mContext, stringList, textView);
		mLiv.setAdapter(myadapter);
		mLiv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The value is stored only if this row is still the last one tapped; the dialog is
				// dismissed either way.
				if (mTag == mposition) {
					mTaskModuleItemList.get(mposition).setEnumItemTypeName(
							stringList.get(position));
					textView.setText(stringList.get(position));
				}
				dialog.dismiss();
			}

		});
	}

	// 选择分类下的适配器
	class Adapter extends BaseAdapter {
		private LayoutInflater mSelectLayoutInflater;
		private List<String> mStringList = new ArrayList<String>();
		private TextView mTxtValue;

		public Adapter(Context Selectcontext, List<String> stringList,
				TextView txtValue) {
			mSelectLayoutInflater = LayoutInflater.from(Selectcontext);
			mStringList = stringList;
			mTxtValue = txtValue;
		}

		@Override
		public int getCount() {
			return mStringList.size();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position, and getItemId returns 0; the click listener reads
			// options from stringList by position instead.
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = mSelectLayoutInflater.inflate(
						R.layout.dialog_dailylog_send_kindselect_item, null);
				holder = new Holder();
				holder.mTxtKind = (TextView) convertView
						.findViewById(R.id.dialog_dailylog_send_kindselect_item_kind);
				holder.mImgViewCheck = (ImageView) convertView
						.findViewById(R.id.dialog_dailylog_send_kindselect_item_check);
				holder.mImgViewCheck.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// A row is marked only when its text equals the value view's text exactly, so " Blue"
			// does not match "Blue".
			if (isChoosed(mStringList.get(position), mTxtValue)) {
				holder.mImgViewCheck.setVisibility(View.VISIBLE);
				holder.mTxtKind.setTextColor(mContext.getResources().getColor(
						R.color.red_eb4446));
			} else {
				holder.mImgViewCheck.setVisibility(View.GONE);
				holder.mTxtKind.setTextColor(mContext.getResources().getColor(
						R.color.white_percent_of_three));
			}
			holder.mTxtKind.setText(mStringList.get(position));
			return convertView;
		}

		class Holder {
			public TextView mTxtKind;
			public ImageView mImgViewCheck;
		}
	}

	// 判断文字 按钮 是否被选中
	private boolean isChoosed(String text, TextView txtValue) {
		// Compares the full text exactly, with case and spaces kept.
		if (txtValue.getText().toString().equals(text)) {
			return true;
		} else
			return false;
	}

	/**
	 * Holds the views of both row layouts and the watcher from the last bind, so that watcher can
	 * be removed when the row is reused.
	 */
	class Holder {
		public TextView mTxtTopLine;

		public LinearLayout mLinlayoutEnum;
		public TextView mTxtEnumName;
		public TextView mTxtEnumValue;
		public TextView mTxtEnumIsRequired;

		public LinearLayout mLinlayoutTxt;
		public TextView mTxtName;
		public TextView mTxtValue;
		public TextView mTxtIsRequired;
		public TextWatcher mWatcher;

	}

}
