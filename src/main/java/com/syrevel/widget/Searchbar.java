/*
 * Search box that inflates one of several layouts into itself, sizes its input text by the stored
 * app language, and reports user actions both to an optional OnSearchListener and as Handler
 * messages. The message what codes are 1 for a submitted search, with the trimmed text under the
 * key search; 2 for a cleared box, with an empty search value; and 3 when focus changes while the
 * left icon shows. The three icons switch between an idle state, with the left search icon
 * visible, and a searched state, with the clear icon visible, through search, the clear button and
 * init.
 */
package com.syrevel.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrevel.rpsdk.R;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.SharedPreferencesUtil;

import java.util.Locale;

public class Searchbar extends RelativeLayout {
	private Context mContext;
	private String mStrHint; /* 查询的提示文字 */
	private ImageView mImgviewLeftSearch; /* 左边的查询图标 */
	private ImageView mImgviewRightSearch; /* 中间的查询图标 */
	private ImageView mImgviewClear; /* 更改图标 */
	private EditText mEdttxt; /* 编辑框 */
	private RelativeLayout root_rl;

	private Handler mHandler;
	private int mLayoutId; /* 布局文件id */
	private SharedPreferences sharedPreferences;

	public Searchbar(Context context) {
		super(context);
		// Without attributes the default layout is used and the hint stays null.
		mLayoutId = com.syrevel.retailplus.R.layout.layout_search_5r_bg_white;
		this.initContent(context);
	}

	public Searchbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initAttributes(attrs);
		this.initContent(context);
	}

	public Searchbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initAttributes(attrs);
		this.initContent(context);
	}

	/* 初始化从xml文件中得到的数据 */
	private void initAttributes(AttributeSet attrs) {
		if (attrs != null) {
			// Index 0 of the array is the hint and index 1 the layout, matching the order of this
			// attribute array.
			TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.hint, R.attr.bg_search});
			CharSequence strHint = a.getText(0);
			mLayoutId = a.getResourceId(1, com.syrevel.retailplus.R.layout.layout_search_5r_bg_white);
			a.recycle();
			if (strHint != null) {
				mStrHint = strHint.toString();
			}
		}
	}

	/* 初始化组件数据 */
	@SuppressWarnings("deprecation")
	private void initContent(final Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		// Inflating with this as the root attaches the layout, so the findViewById calls below
		// search the inflated views; a constructor must already have set mLayoutId.
		inflater.inflate(mLayoutId, this);

		root_rl = findViewById(R.id.root_rl);
		mImgviewLeftSearch = findViewById(com.syrevel.retailplus.R.id.search_bar_imgview_leftsearch);
		mImgviewRightSearch = findViewById(R.id.search_bar_imgview_rightsearch);
		mImgviewClear = findViewById(R.id.search_bar_imgview_clear);
		mEdttxt = findViewById(R.id.search_bar_edttxt);
		if (mEdttxt != null) {
			mEdttxt.setHint(mStrHint);
		}

		/** 获取缓存 */

		sharedPreferences = context.getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE);
		// Simplified and traditional Chinese, and AUTO on a device whose default locale is zh, get
		// 16 sp text; any other stored value, including a missing one, gets 14 sp.
		String language = sharedPreferences.getString("language", "");
		if ("CHINESE".equals(language) || "TRADITIONAL_CHINESE".equals(language)) {    /*简/繁体中文*/
			mEdttxt.setTextSize(16);
		} else if ("AUTO".equals(language)) {    /*自动*/
			if (Locale.getDefault().getLanguage().equals("zh")) {
				mEdttxt.setTextSize(16);
			} else {
				mEdttxt.setTextSize(14);
			}
		} else {   /*英文*/
			mEdttxt.setTextSize(14);
		}

		mEdttxt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Fires both when gaining and when losing focus, but only in the idle state.
				if (mImgviewLeftSearch.getVisibility() == View.VISIBLE) {
					if (mHandler != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = 3;
						mHandler.sendMessage(msg);
					}
				}
			}
		});

		mImgviewClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEdttxt.setText("");
				mEdttxt.requestFocus();
				mImgviewLeftSearch.setVisibility(View.VISIBLE);
				mImgviewRightSearch.setVisibility(View.INVISIBLE);
				mImgviewClear.setVisibility(View.GONE);

				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					Bundle mBundle = new Bundle();
					mBundle.putString("search", "");
					msg.setData(mBundle);
					mHandler.sendMessage(msg);
				}
			}
		});

		// "搜索"回调
		mEdttxt.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL is the action id reported for the enter key; returning false lets the
            // editor still apply its default action handling.
            if (actionId == EditorInfo.IME_NULL ||
                    actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 进行搜索action的处理事件
                search();
            }
            return false;
        });
	}

	/**
	 * Public field with a setter below; search calls it before updating the icons or the handler.
	 */
	public OnSearchListener onSearchListener;

	interface OnSearchListener {
		void onSearchListener(String search);
	}

	private void search() {
		// Whitespace-only input counts as empty and resets the box to the idle state with code 2.
		if (mEdttxt.getText().toString().trim().length() > 0) {
			if (onSearchListener != null) {
				onSearchListener.onSearchListener(mEdttxt.getText().toString().trim());
			}

			mImgviewClear.setVisibility(View.VISIBLE);
			mImgviewRightSearch.setVisibility(View.INVISIBLE);
			mImgviewLeftSearch.setVisibility(View.GONE);

			if (mHandler != null) {
				String mStrSearch = mEdttxt.getText().toString().trim();
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				Bundle mBundle = new Bundle();
				mBundle.putString("search", mStrSearch);
				msg.setData(mBundle);
				mHandler.sendMessage(msg);
			}
			// Focus is cleared after sending, and the focus listener sends no code 3 here because
			// the left icon was just hidden.
			mEdttxt.clearFocus();
		} else {
			// Focus is cleared before the left icon is shown, so this branch sends code 3 only if
			// the icon was already visible.
			mEdttxt.clearFocus();
			mImgviewLeftSearch.setVisibility(View.VISIBLE);
			mImgviewRightSearch.setVisibility(View.INVISIBLE);
			mImgviewClear.setVisibility(View.GONE);

			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				Bundle mBundle = new Bundle();
				mBundle.putString("search", "");
				msg.setData(mBundle);
				mHandler.sendMessage(msg);
			}
		}
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/*
	 * 说明: 设置资源图标
	 */
	public void setImageSource(int source) {
		mImgviewLeftSearch.setBackgroundResource(source);
		mImgviewRightSearch.setBackgroundResource(source);
	}

	/**
	 * Resets the text and icons to idle without sending code 1 or 2; clearing focus can still send
	 * code 3 if the left icon was already showing.
	 */
	public void init() {
		mEdttxt.setText("");
		mEdttxt.clearFocus();
		mImgviewLeftSearch.setVisibility(View.VISIBLE);
		mImgviewRightSearch.setVisibility(View.INVISIBLE);
		mImgviewClear.setVisibility(View.GONE);
	}

	public void setEditTextColor(int color) {
		mEdttxt.setTextColor(color);
	}

	public EditText getmEdttxt() {
		return mEdttxt;
	}

	/**
	 * Unlike clearEdttxt or init, this runs search, so the listener and handler are notified as if
	 * the user had submitted.
	 */
	public void setEditTextSearch(String search) {
		mEdttxt.setText(search);
		search();
	}

	public void clearEdttxt() {
		mEdttxt.setText("");
	}

	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.onSearchListener = onSearchListener;
	}

	/**
	 * The keyboard is requested only when the field actually takes focus.
	 */
	public void changeToInput() {
		if (mEdttxt.requestFocus()) {
			InputMethodUtil.forceShowInputMethod(mContext, mEdttxt);
		}
	}
}
