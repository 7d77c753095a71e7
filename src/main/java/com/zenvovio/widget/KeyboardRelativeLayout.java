/*
 * A RelativeLayout that passes every size change to one optional listener, after the normal
 * RelativeLayout handling, so a caller can react when the view's width or height changes. The
 * measure and layout overrides only delegate to RelativeLayout.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardRelativeLayout extends RelativeLayout {

	public KeyboardRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (null != listener) {
			listener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	/**
	 * Only one listener is kept: setting another replaces it, and setting null stops the size
	 * callbacks.
	 */
	private OnSizeChangedListener listener;

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}

	public interface OnSizeChangedListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}

}
