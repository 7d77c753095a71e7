package com.syrevel.rutils.wheel;

/**
 * The two calls bracket one scroll of a Wheels.
 */
public interface AbOnWheelScrollListener {
	/**
	 * 开始滚动
	 * @param wheel
	 */
	void onScrollingStarted(Wheels wheel);
	
	/**
	 * 停止滚动
	 * @param wheel
	 */
	void onScrollingFinished(Wheels wheel);
}
