/*
 * Shows a progress dialog with a title line, a progress bar, a numbers text that callers update
 * through the exposed getters, and a stop control that notifies a callback. Both constructors
 * inflate and bind the views before filling in text and wiring the stop click. The second
 * constructor also takes a label for the stop control and a type that sets the control's
 * visibility.
 */
package com.zenvovio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrevel.retailplus.R;

public class LoadingProgressDialog extends Dialog {

	private TextView mTxtProgressDialogContent, mTxtProgressDialogNumbers;
	private ClickAlfaTextView mTxtProgressDialogStop;
	private String mStrTitle;
	private View mView;
	private Context mContext;
	private ProgressBar mProgressBar;
	public ProgressBar getmProgressBar() {
		return mProgressBar;
	}

	public TextView getmTxtProgressDialogNumbers() {
		return mTxtProgressDialogNumbers;
	}

	/**
	 * initData puts this text on the stop control, not on the content line.
	 */
	private String upDataString;

	public interface CallBackClickListener {
		void setStopClickListener();
	}

	private CallBackClickListener mCallBackClickListener;

	public LoadingProgressDialog(Context context, int theme, String title,
								 CallBackClickListener callBackClickListener) {
		super(context, theme);
		mStrTitle = title;
		mCallBackClickListener = callBackClickListener;
		setView(context);
		initData();
		addAction();
	}

	/**
	 * 
	 * @param context
	 * @param theme
	 * @param title
	 * @param text
	 * @param callBackClickListener
	 * @param type 是否显示停止按钮，1为不显示，2为显示
	 */
	public LoadingProgressDialog(Context context, int theme, String title, String text,
                                 CallBackClickListener callBackClickListener, int type) {
		super(context, theme);
		mStrTitle = title;
		upDataString = text;
		mCallBackClickListener = callBackClickListener;
		setView(context);
		// Only 1 and 2 change the visibility; any other type leaves the stop control as the layout
		// defines it.
		switch (type) {
		case 1:
			mTxtProgressDialogStop.setVisibility(View.GONE);
			break;
		case 2:
			mTxtProgressDialogStop.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		initData();
		addAction();
	}

	private void setView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.loading_progress_dialog, null);
		setContentView(view);

		mTxtProgressDialogContent = (TextView) view.findViewById(R.id.progress_dialog_txt_context);
		mTxtProgressDialogNumbers = (TextView) view.findViewById(R.id.progress_dialog_txt_scale);
		mTxtProgressDialogStop = (ClickAlfaTextView) view.findViewById(R.id.progress_dialog_txt_stop);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_dialog_progress);
	}

	private void initData() {
		// A null title keeps the layout's default text.
		if (mStrTitle != null) {
			mTxtProgressDialogContent.setText(mStrTitle);
		}
		if (upDataString != null) {
			mTxtProgressDialogStop.setText(upDataString);
		}
	}

	private void addAction() {
		// The stop tap calls the callback and dismisses only when a callback is set; with none,
		// the tap does nothing.
		mTxtProgressDialogStop.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mCallBackClickListener != null) {
					mCallBackClickListener.setStopClickListener();
					dismiss();
				}
			}
		});
	}

	/** Set Dialog Title */
	public void setmStrTitle(String mStrTitle) {
		// Callable while the dialog is showing. A null title is stored but leaves the displayed
		// text unchanged.
		this.mStrTitle = mStrTitle;
		if (mStrTitle != null) {
			mTxtProgressDialogContent.setText(mStrTitle);
		}
	}

	/**
	 * The click handler reads the field at tap time, so a replaced callback applies to later stop
	 * taps.
	 */
	public void setmCallBackClickListener(
			CallBackClickListener mCallBackClickListener) {
		this.mCallBackClickListener = mCallBackClickListener;
	}
}
