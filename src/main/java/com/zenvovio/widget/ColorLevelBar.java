/*
 * Lays out four coloured tiles (purple, orange, blue and green), each showing a number and each
 * acting as an on/off toggle. A tap flips that tile's focus flag, dims the tile to half opacity
 * when turned off or restores full opacity when turned on, and then notifies CallBackClickListener
 * through the matching method. The counts and the listener come only from the six-argument
 * constructor. The two attribute-set constructors show zero on every tile and toggle without
 * notifying anyone.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.retailplus.R;

public class ColorLevelBar extends LinearLayout {
	private RelativeLayout mRelaLayoutPurple;
	private RelativeLayout mRelaLayoutOrange;
	private RelativeLayout mRelaLayoutBlue;
	private RelativeLayout mRelaLayoutGreen;

	private TextView mTxtPurple;
	private TextView mTxtOrange;
	private TextView mTxtBlue;
	private TextView mTxtGreen;

	/**
	 * Every tile starts focused at full opacity. Each flag changes only on its own tile's tap, so
	 * the four states are independent.
	 */
	private boolean mIsFocusPurple = true;
	private boolean mIsFocusOrange = true;
	private boolean mIsFocusBlue = true;
	private boolean mIsFocusGreen = true;

	/**
	 * Read only by initcontent, which turns each count into its tile's text, so 12 becomes "12".
	 * Any later change to the text goes through the getters.
	 */
	private int mIntPurple = 0;
	private int mIntOrange = 0;
	private int mIntBlue = 0;
	private int mIntGreen = 0;

	private CallBackClickListener mCallBackClickListener;

	public ColorLevelBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initcontent(context);
	}

	public ColorLevelBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initcontent(context);
	}

	public ColorLevelBar(Context context, int mIntPurple, int mIntOrange,
			int mIntBlue, int mIntGreen,
			CallBackClickListener mCallBackClickListener) {
		super(context);
		// Assigned before initcontent because it reads these values to fill the labels.
		this.mIntPurple = mIntPurple;
		this.mIntOrange = mIntOrange;
		this.mIntBlue = mIntBlue;
		this.mIntGreen = mIntGreen;
		this.mCallBackClickListener = mCallBackClickListener;
		initcontent(context);
	}

	void initcontent(Context context) {

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = mLayoutInflater.inflate(R.layout.level_bar, null);
		addView(mView);
		mRelaLayoutPurple = (RelativeLayout) mView
				.findViewById(R.id.RelativeLayout_Purple);
		mRelaLayoutOrange = (RelativeLayout) mView
				.findViewById(R.id.RelativeLayout_Orange);
		mRelaLayoutBlue = (RelativeLayout) mView
				.findViewById(R.id.RelativeLayout_Blue);
		mRelaLayoutGreen = (RelativeLayout) mView
				.findViewById(R.id.RelativeLayout_Green);
		// 设置文字

		mTxtPurple = (TextView) mView.findViewById(R.id.mTxtPurple);
		mTxtOrange = (TextView) mView.findViewById(R.id.mTxtOrange);
		mTxtBlue = (TextView) mView.findViewById(R.id.mTxtBlue);
		mTxtGreen = (TextView) mView.findViewById(R.id.mTxtGreen);

		mIsFocusPurple = true;
		mTxtPurple.setText(mIntPurple + "");
		mTxtOrange.setText(mIntOrange + "");
		mTxtBlue.setText(mIntBlue + "");
		mTxtGreen.setText(mIntGreen + "");
		mRelaLayoutPurple.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Example: the first tap turns purple off and sets alpha 0.5, and a second tap
				// turns it back on at 1.0. The callback takes no arguments, so a listener that
				// needs the new state must track the toggles itself.
				if (mIsFocusPurple) {
					mIsFocusPurple = false;
					mRelaLayoutPurple.setAlpha(0.5f);
				} else {
					mIsFocusPurple = true;
					mRelaLayoutPurple.setAlpha(1.0f);
				}
				// Null when built through the attribute-set constructors, so the tap then only
				// changes the tile's look.
				if (mCallBackClickListener != null) {
					mCallBackClickListener.setPurpleClickListener();
				}
			}
		});

		mRelaLayoutOrange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsFocusOrange) {
					mIsFocusOrange = false;
					mRelaLayoutOrange.setAlpha(0.5f);
				} else {
					mIsFocusOrange = true;
					mRelaLayoutOrange.setAlpha(1.0f);
				}

				if (mCallBackClickListener != null) {
					mCallBackClickListener.setOrangeClickListener();
				}

			}
		});

		mRelaLayoutBlue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsFocusBlue) {
					mIsFocusBlue = false;
					mRelaLayoutBlue.setAlpha(0.5f);
				} else {
					mIsFocusBlue = true;
					mRelaLayoutBlue.setAlpha(1.0f);
				}
				if (mCallBackClickListener != null) {
					mCallBackClickListener.setBlueClickListener();
				}

			}
		});
		mRelaLayoutGreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsFocusGreen) {
					mIsFocusGreen = false;
					mRelaLayoutGreen.setAlpha(0.5f);
				} else {
					mIsFocusGreen = true;
					mRelaLayoutGreen.setAlpha(1.0f);
				}
				if (mCallBackClickListener != null) {
					mCallBackClickListener.setGreenClickListener();
				}
			}
		});
		invalidate();
	}

	/**
	 * The label views are exposed so callers can change the shown numbers after construction.
	 */
	public TextView getmTxtPurple() {
		return mTxtPurple;
	}

	public TextView getmTxtOrange() {
		return mTxtOrange;
	}

	public TextView getmTxtBlue() {
		return mTxtBlue;
	}

	public TextView getmTxtGreen() {
		return mTxtGreen;
	}

	/**
	 * Each method is called once per tap on the matching tile, after that tile's alpha has already
	 * changed.
	 */
	public interface CallBackClickListener {
		void setPurpleClickListener();

		void setOrangeClickListener();

		void setBlueClickListener();

		void setGreenClickListener();
	}
}
