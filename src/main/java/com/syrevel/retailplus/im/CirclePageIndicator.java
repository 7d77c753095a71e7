package com.syrevel.retailplus.im;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page dots under the emoji pages of the chat and comment screens: the main screen's
 * indicator, under the name the im package's users give it.
 */
public class CirclePageIndicator extends com.syrevel.retailplus.main.CirclePageIndicator {

	public CirclePageIndicator(Context context) {
		super(context);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
