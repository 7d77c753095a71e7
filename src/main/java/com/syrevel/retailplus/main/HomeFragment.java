/*
 * Home page fragment. It inflates home_fragment and builds a one-page fragment array holding a
 * NewFunctionFragment. It shows that page in a ViewPager through a HomeViewpageAdapter that runs
 * on the child fragment manager.
 */
package com.syrevel.retailplus.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;

public class HomeFragment extends Fragment implements ActivityInterface {

	/**
	 * 根布局view
	 */
	private View rootView;
	/**
	 * 主页viewpage
	 */
	private ViewPager mViewpager;
	/**
	 * 主页 viewpage数据源
	 */
	public Fragment[] mFragmentsLive;

	/**
	 * 主页 viewpage适配器
	 */
	private HomeViewpageAdapter homeViewpageAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView must be set before findView, which looks up the pager inside it.
		rootView = inflater.inflate(R.layout.home_fragment, container, false);

		// 初始化
		findView();
		initData();
		addAction();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void findView() {
		mViewpager = (ViewPager) rootView.findViewById(R.id.home_fragment_viewpage);
	}

	@Override
	public void initData() {
        // New page instances are made each time onCreateView runs.
        mFragmentsLive = new Fragment[]{
                new NewFunctionFragment()
        };

        // The child fragment manager makes the pages belong to this fragment rather than to its
        // activity.
        homeViewpageAdapter = new HomeViewpageAdapter(getChildFragmentManager(), mFragmentsLive);
	}

	@Override
	public void addAction() {
		mViewpager.setAdapter(homeViewpageAdapter);
	}

}
