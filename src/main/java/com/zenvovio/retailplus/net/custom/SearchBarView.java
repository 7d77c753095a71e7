/*
 * Search bar that inflates its own layout and switches between a search icon and a clear icon as
 * the user searches. A search tap with text passes the trimmed keyword to the OnSearchListener
 * and, if a Handler is set, also posts it as message 1 under the "search" key. An empty search or
 * a tap on the clear icon posts message 2 with an empty keyword instead. The input's text size
 * comes from the stored "language" preference. Because each callback checks for null, the handler
 * and the listener can be set at any time.
 */
package com.zenvovio.retailplus.net.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvovio.retailplus.net.InputMethodUtil;
import com.syrevel.retailplus.net.R;

import java.util.Locale;

public class SearchBarView extends RelativeLayout {
	private LayoutInflater inflater;
	private String mStrHint;
	private ImageView mImgViewRightSearch, mImgViewClear;
	private EditText mEditText;

	// 隐藏的 edittext 不需要输入任何内容 所以requestFocusFromTouch(),此EditText请勿touch 到
	private EditText mEditTextHidden;
	private Context mContext;
	private int mLayoutId;
	public OnSearchListener onSearchListener;
	private SharedPreferences sharedPreferences;
	private RelativeLayout root_rl;

	public SearchBarView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		initContent(context);
	}

	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		initContent(context);
	}

	public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflater = LayoutInflater.from(context);
		initContent(context);
	}

	/**
	 * Called from every constructor after inflater is assigned, so all child views are found
	 * before any public method runs.
	 */
	private void initContent(Context mContext) {
		this.mContext = mContext;

		inflater.inflate(R.layout.layout_search_5r_bg_white_new, this);

		root_rl = (RelativeLayout) findViewById(R.id.root_rl);

		mImgViewRightSearch = (ImageView) findViewById(R.id.search_bar_imgview_rightsearch);
		mImgViewClear = (ImageView) findViewById(R.id.search_bar_imgview_clear);
		mEditText = (EditText) findViewById(R.id.search_bar_edttxt);
		mEditTextHidden = (EditText) findViewById(R.id.search_bar_edttxt_hidden);

		if (null != mEditText) {
			mEditText.setHint(mStrHint);
		}

		sharedPreferences = mContext.getSharedPreferences("language",
				Context.MODE_PRIVATE);
		sharedPreferences.edit();
		// CHINESE and TRADITIONAL_CHINESE get 16 sp; AUTO follows whether the default locale's
		// language is "zh"; any other value, including none stored, gets 14 sp.
		String language = sharedPreferences.getString("language", "");
		if ("CHINESE".equals(language) || "TRADITIONAL_CHINESE".equals(language)) {
			mEditText.setTextSize(16.0f);
		} else if ("AUTO".equals(language)) {
			if (Locale.getDefault().getLanguage().equals("zh")) {
				mEditText.setTextSize(16.0f);
			} else {
				mEditText.setTextSize(14.0f);
			}
		} else {
			mEditText.setTextSize(14.0f);
		}

		// 焦点监听
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus puts the bar back into input mode with the search icon showing;
				// losing focus changes no icons but is still reported to the listener.
				if (hasFocus) {
					mImgViewRightSearch.setVisibility(View.VISIBLE);
					mImgViewClear.setVisibility(View.GONE);
				}
				if (null != onSearchListener)
					onSearchListener.onFocusChangeListener(hasFocus);
			}
		});

		// 搜索按钮
		mImgViewRightSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty, and the listener then receives null
				// rather than an empty string.
				if (mEditText.getText().toString().trim().length() > 0) {

					if (null != onSearchListener)
						onSearchListener.onSearchListener(mEditText.getText()
								.toString().trim());
					mImgViewClear.setVisibility(View.VISIBLE);
					mImgViewRightSearch.setVisibility(View.GONE);

					if (mHandler != null) {

						String keyword = mEditText.getText().toString().trim();
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("search", keyword);
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}

					// Takes focus off the visible input, leaving the clear icon showing.
					mEditTextHidden.requestFocusFromTouch();
				} else {
					if (null != onSearchListener)
						onSearchListener.onSearchListener(null);

					mEditText.clearFocus();
					mImgViewRightSearch.setVisibility(View.VISIBLE);
					mImgViewClear.setVisibility(View.GONE);
					if (mHandler != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = 2;
						Bundle bundle = new Bundle();
						bundle.putString("search", "");
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}
				}
			}
		});

		// 清除按钮
		mImgViewClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike an empty search, clearing hides both icons and does not call the
				// listener; the handler still gets message 2.
				mEditText.setText("");
				mEditText.clearFocus();
				mImgViewRightSearch.setVisibility(View.GONE);
				mImgViewClear.setVisibility(View.GONE);
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("search", "");
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		});

	}

	/**
	 * Receives search events as messages; while null, only the listener is told.
	 */
	private Handler mHandler;

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	// 调整搜索按钮的背景图片
	public void setImageSource(int sourcePic) {
		mImgViewRightSearch.setBackgroundResource(sourcePic);
	}

	@SuppressWarnings("unused")
	private void init() {
		mEditText.setText("");
		mEditText.clearFocus();
		mImgViewRightSearch.setVisibility(View.GONE);
		mImgViewClear.setVisibility(View.GONE);
	}

	// 更改输入框字体颜色
	public void setEditTextColor(int color) {
		mEditText.setTextColor(color);
	}

	/**
	 * 获取 搜索框的 edittext
	 */
	public EditText getEditText() {
		return mEditText;
	}

	/**
	 * 清空输入文案
	 */
	public void clearEdittext() {
		mEditText.setText("");
	}

	/**
	 * Shows a keyword as if it had been searched, with the clear icon visible, but calls neither
	 * the listener nor the handler.
	 */
	public void searchKeyWord(String keyword) {
		mEditText.setText(keyword);
		mEditText.clearFocus();
		mImgViewRightSearch.setVisibility(View.GONE);
		mImgViewClear.setVisibility(View.VISIBLE);
	}

	public interface OnSearchListener {
		void onSearchListener(String strKey);

		void onFocusChangeListener(boolean hasFocus);
	}

	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.onSearchListener = onSearchListener;
	}

	/**
	 * 切换到输入状态并把输入法打开
	 */
	public void changeToInput() {
		// The keyboard is forced open only when the input actually took focus.
		if (mEditText.requestFocus()) {
			InputMethodUtil.forceShowInputMethod(mContext, mEditText);
		}
	}
}
