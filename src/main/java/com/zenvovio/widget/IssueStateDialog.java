/*
 * Shows a list of state labels in a dialog, tints each row by the localized state word its text
 * begins with, and runs the listener at the same index as the tapped row. mListStateStr and
 * mListStateListener are parallel lists: row i shows label i and triggers listener i. mIntPosition
 * marks one row as selected with an image. With one image resource, only the selected row shows
 * the image; with a second resource, every row shows an image and the selected row gets the second
 * one. The selection comes from setmIntPosition or from matching an initial state string during
 * construction.
 */
package com.zenvovio.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.retailplus.R;

import java.util.List;

public class IssueStateDialog extends Dialog {

	private List<String> mListStateStr;
	private List<View.OnClickListener> mListStateListener;
	/**
	 * An mIntPosition of -1 means no row is selected, and an mIntScndImgResourceId of -1 means
	 * single-image mode.
	 */
	private int mIntPosition = -1, mIntImgResourceId ,mIntScndImgResourceId = -1;
	private String mStrInitState;

	/**
	 * The adapter is not notified here, so a new selection only appears when the rows are next
	 * redrawn.
	 */
	public void setmIntPosition(int mIntPosition) {
		this.mIntPosition = mIntPosition;
	}

	/**
	 * Unlike the other constructors, this one does not call initContent, so no layout or list is
	 * built.
	 */
	public IssueStateDialog(Context context, int theme) {
		super(context, theme);
	}

	public IssueStateDialog(Context context, int theme, List<String> stateStr,
    		List<View.OnClickListener> stateListener, int imgResourceId) {
        super(context, theme);
        mListStateStr = stateStr;
        mListStateListener = stateListener;
        mIntImgResourceId = imgResourceId;
        initContent();
	}
	public IssueStateDialog(Context context, int theme, List<String> stateStr,
                            List<View.OnClickListener> stateListener, int imgResourceId, int scndImgResourceId) {
		super(context, theme);
		mListStateStr = stateStr;
		mListStateListener = stateListener;
		mIntImgResourceId = imgResourceId;
		mIntScndImgResourceId = scndImgResourceId;
		initContent();
	}


	public IssueStateDialog(Context context, int theme, List<String> stateStr,
    		List<View.OnClickListener> stateListener, String strInitState, int imgResourceId) {
        super(context, theme);
        mListStateStr = stateStr;
        mListStateListener = stateListener;
        mStrInitState = strInitState;
        mIntImgResourceId = imgResourceId;
        initContent();
	}

	/**
	 * 初始化数据
	 */
	private void initContent(){
		setContentView(getLayoutInflater().inflate(R.layout.customer_dialog, null));
		ListView lisView = (ListView) findViewById(R.id.customer_dialog_lvi);
		lisView.setAdapter(new StateAdapter());
		lisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap acts, and only then dismisses, when a listener exists at that index; a
				// null entry leaves the dialog open. The listener list must be at least as long as
				// the label list, or get(position) throws.
				if (null != mListStateListener && null != mListStateListener.get(position)) {
					mListStateListener.get(position).onClick(view);
					dismiss();
				}
			}
		});
		// Every label equal to mStrInitState sets mIntPosition through indexOf, which returns the
		// first match. Duplicates therefore all resolve to the earliest index: labels [A, B, A]
		// with initial state A give 0. With no match, the value stays -1 or whatever was set
		// before.
		for (String str : mListStateStr) {
			if (!SDKUtil.isNull(mStrInitState)
					&& mStrInitState.equals(str)) {
				mIntPosition = mListStateStr.indexOf(str);
			}
		}
	}

	class StateAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mListStateStr.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the index itself and getItemId is always 0; the click handler uses
			// position, not these values.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final String str = mListStateStr.get(position);
			Holder holder ;
			// Rows are recycled through the holder. The text's original colour list is captured
			// once, when the row is inflated.
			if (convertView == null) {
				convertView =  getLayoutInflater().inflate(R.layout.customer_dialog_item, null);
				holder = new Holder();
				holder.textView = (TextView) convertView.findViewById(R.id.customer_dialog_item_txt);
				holder.defaultTextColors = holder.textView.getTextColors();
				holder.imageView = (ImageView) convertView.findViewById(R.id.customer_dialog_item_imgview);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.textView.setText(str);
			// Resetting to the captured default first stops a recycled row from keeping the tint
			// of the state it showed before.
			holder.textView.setTextColor(holder.defaultTextColors);
			// The colour rules run in order and each later match overrides an earlier one. A label
			// that matches prefixes in several groups ends with the colour of the last matching
			// group.
			if(str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.mnt_wait_approval))
					|| str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.undetermined))
					|| str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.unprocessed))
					|| str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.acceptance))
					|| str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.wait_receive))
					|| str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.wait_service))
					|| str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.yet_service))
					|| str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.mnt_wait_send))
					|| str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.mnt_wait_install))){
				holder.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
			}
			if(str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.withdrawal))
					|| str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.accept_un_past))){
				holder.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.red_eb4446));
			}
			if(str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.accept_past))
					|| str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.Done))){
				holder.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
			}
			if(str.startsWith(getContext().getString(com.syrevel.rpsdk.R.string.cancelled))){
				holder.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_seven));
			}

			holder.imageView.setImageResource(mIntImgResourceId);
			// Single-image mode toggles the image's visibility. Two-image mode leaves visibility
			// untouched and swaps the image instead.
			if (mIntScndImgResourceId == -1) {
				if(position == mIntPosition){
					holder.imageView.setVisibility(View.VISIBLE);
				}else{
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				if (position == mIntPosition) {
					holder.imageView.setImageResource(mIntScndImgResourceId);
				} else {
					holder.imageView.setImageResource(mIntImgResourceId);
				}
			}
			return convertView;
		}

		class Holder {
			private TextView textView;
			private ColorStateList defaultTextColors;
			private ImageView imageView;
		}
	}
}
