package com.syrevel.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * The scroller PhotoViewPagerContainer puts into its ViewPager: every page change scrolls over
 * the same fixed time, the 300 ms of the container's own animations, whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {

	private static final int DURATION = 300;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
