/*
 * Lifts the line limit to Integer.MAX_VALUE on its first measure while not GONE, then measures
 * again; every later measure runs once with the current limit.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpendTextView extends TextView {
	private boolean isRelayout = true;

	public ExpendTextView(Context context) {
		super(context);
	}

	public ExpendTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isRelayout && getVisibility() != GONE) {

			// The flag is cleared first, so a line limit set after this first pass is not
			// overridden again.
			isRelayout = false;
			setMaxLines(Integer.MAX_VALUE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
