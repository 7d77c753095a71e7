/*
 * Serves ViewPager pages from a fixed fragment array. The page count starts at the array length
 * and can be changed through setCount.
 */
package com.syrevel.retailplus.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * 主页
 */
public class HomeViewpageAdapter extends FragmentStatePagerAdapter {

	/**
	 * 页面数
	 */
	private int mCount;
	/**
	 * 页面数据源
	 */
	private Fragment[] mFragments;
	
	public HomeViewpageAdapter(FragmentManager fm, Fragment[] mFragments) {
		super(fm);
		this.mFragments = mFragments;
		mCount = mFragments.length;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Pages have no titles.
		return null;
	}

	/**
	 * 动态设置当前pager页count
	 */
	public void setCount(int count) {
		// Counts outside 1 to 10 are ignored. Because getItem indexes the array directly, callers
		// must keep the count within mFragments.length.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
}
