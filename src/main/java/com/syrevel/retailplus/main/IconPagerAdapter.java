package com.syrevel.retailplus.main;

/**
 * Extension of PagerAdapter to enable indicators on views
 */
public interface IconPagerAdapter {
	
	/**
	 * Get icon representing the page at index
	 *
	 * @param index 下标
	 */
	int getIconResId(int index);

	// From PagerAdapter
	/**
	 * Get the number of pages in the adapter
	 *
	 * @return Number of pages
	 */
	int getCount();
}
