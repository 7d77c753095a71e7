/*
 * Builds a modal confirm dialog with a title, body text, an optional cancel button and an optional
 * spinning loading icon, and passes button taps to a callback supplied by the caller. The
 * constructor stores every argument first, then inflates and binds the views, fills them from the
 * stored fields, and finally wires the click handlers. That order must be kept, because each step
 * reads what the step before it set. The rotate animation loaded during setup is restarted on each
 * show and cancelled on each dismiss.
 */
package com.zenvovio.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.retailplus.R;

public class HintStyleDialog extends Dialog {

	private TextView mTxtHintDialogTitle, mTxtHintDialogContent,
			mTxtHintDialogSure, mTxtHintDialogCancel;
	private String mStrTitle, mStrContent, mStrCancelText, mStrSureText;
	private boolean mIsNoCancel = false;// 是否有取消按钮
	private View mView;

	private Context mContext;
	public interface CallBackClickListener {
		void setSureClickListener();

		void setCancelClickListener();
	}

	private CallBackClickListener mCallBackClickListener;

	
	private boolean showLoading;
	private ImageView loadingIv;
	private Animation rotate;
	
	public HintStyleDialog(Context context, int theme, String strTitle,
			String strContent, String strCancelText, String strSureText,
			boolean isNoCancel,boolean showLoading, CallBackClickListener callBackClickListener) {
		super(context, theme);
		mContext = context;
		mStrTitle = strTitle;
		mStrContent = strContent;
		mStrCancelText = strCancelText;
		mStrSureText = strSureText;
		mIsNoCancel = isNoCancel;
		this.showLoading = showLoading;
		mCallBackClickListener = callBackClickListener;
		setView(context);
		initData();
		addAction();
	}

	/**
	 * 绑定控件并初始化
	 */
	private void setView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.hint_style_dialog, null);
		setContentView(view);
		mTxtHintDialogTitle = (TextView) view.findViewById(R.id.hint_dialog_txt_title);
		mTxtHintDialogContent = (TextView) view.findViewById(R.id.hint_dialog_txt_context);
		mTxtHintDialogCancel = (TextView) view.findViewById(R.id.hint_dialog_txt_cancel);
		mTxtHintDialogSure = (TextView) view.findViewById(R.id.hint_dialog_txt_sure);
		mView = (View) view.findViewById(R.id.hint_dialog_view);
		loadingIv = (ImageView) view.findViewById(R.id.loading_iv);
	}

	private void initData() {
		// The back key and outside taps cannot close the dialog, so only the two buttons or a
		// dismiss call from code can end it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// An empty or null title hides the title view entirely rather than leaving a blank line.
		if (TextUtils.isEmpty(mStrTitle)) {
			mTxtHintDialogTitle.setVisibility(View.GONE);
		} else {
			mTxtHintDialogTitle.setText(mStrTitle);
			mTxtHintDialogTitle.setVisibility(View.VISIBLE);
		}

		// 设置内容
		if (mStrContent == null) {
			mTxtHintDialogContent.setVisibility(View.GONE);
		} else if (mStrContent.contains(":") || mStrContent.contains("\uFF1A")) {
			mTxtHintDialogContent.setVisibility(View.VISIBLE);
			// When the content has a half-width or full-width colon, only the text before the
			// first colon is shown, with a full-width colon added. For example, "Delete: item 3"
			// shows "Delete：". The limit of 2 keeps everything after the first colon in str[1],
			// which is never displayed.
			String str[] = mStrContent.split(":|\uFF1A", 2);
			str[0] += "\uFF1A";
			mTxtHintDialogContent.setText(str[0]);
		} else {
			mTxtHintDialogContent.setText(mStrContent);
		}
		// 设置是否显示取消按钮
		if (mIsNoCancel) {
			// mView is toggled together with the cancel button, so the two always appear or
			// disappear as a pair.
			mTxtHintDialogCancel.setVisibility(View.GONE);
			mView.setVisibility(View.GONE);
		} else {
			mTxtHintDialogCancel.setVisibility(View.VISIBLE);
			mView.setVisibility(View.VISIBLE);
		}
		// A button label is replaced only when SDKUtil.isNull rejects the given text; otherwise
		// the label from the layout stays.
		if (!SDKUtil.isNull(mStrSureText)) {
			mTxtHintDialogSure.setText(mStrSureText);
		}
		if (!SDKUtil.isNull(mStrCancelText)) {
			mTxtHintDialogCancel.setText(mStrCancelText);
		}
		if (showLoading) {
			loadingIv.setVisibility(View.VISIBLE);
		}else{
			loadingIv.setVisibility(View.GONE);
		}
		// The animation is kept in a field so that show() can restart it and dismiss() can cancel
		// it. It is started here whether or not the loading icon is visible.
		rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate_loading);
		loadingIv.startAnimation(rotate);
	}

	/**
	 * colorId goes straight to setTextColor, so it must be a resolved ARGB colour value, not a
	 * colour resource id.
	 */
	public void setmCancelColorId(int colorId) {
		mTxtHintDialogCancel.setTextColor(colorId);
	}

	/**
	 * 添加动作事件
	 */
	private void addAction() {
		// A confirm tap calls the callback and then dismisses only when a callback exists; with a
		// null callback the tap does nothing.
		mTxtHintDialogSure.setOnClickListener(v -> {
			if (mCallBackClickListener != null) {
				mCallBackClickListener.setSureClickListener();
				dismiss();
			}
		});
		// Cancel always dismisses, and it calls the callback first when one is set.
		mTxtHintDialogCancel.setOnClickListener(v -> {
			if (mCallBackClickListener != null) {
				mCallBackClickListener.setCancelClickListener();
			}
			dismiss();
		});
	}
	
	@Override
	public void show() {
		super.show();
		loadingIv.startAnimation(rotate);
	}
	@Override
	public void dismiss() {
		super.dismiss();
		// The rotation is cancelled after the dialog is hidden, so the loading animation does not
		// keep running.
		rotate.cancel();
	}
}
