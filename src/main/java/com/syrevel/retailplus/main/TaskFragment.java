/*
 * Hosts a ViewPager whose adapter holds a single MainFragment page, with a CirclePageIndicator
 * bound to the pager. onCreateView calls findView, initData and addAction in that order, so the
 * adapter exists before addAction sets it on the pager, and the indicator is attached only after
 * the pager has its adapter.
 */
package com.syrevel.retailplus.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.fragment.MainFragment;

public class TaskFragment extends Fragment implements ActivityInterface {
	private View rootView;
	private ViewPager mViewpager;
	private HomeViewpageAdapter homeViewpageAdapter;
	public Fragment[] mFragmentsLive;
	private CirclePageIndicator mIndicator;
	private TextView mTxtView;

	@Override
	public void onResume() {
		super.onResume();
		// The title text is reset on every resume.
		mTxtView.setText(R.string.store_list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.store_fragment, container, false);
		findView();
		initData();
		addAction();
		return rootView;
	}

	@Override
	public void findView() {
		mViewpager = (ViewPager) rootView.findViewById(R.id.store_fragment_viewpage);
		mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.store_fragment_indicator);
		mTxtView = (TextView) rootView.findViewById(R.id.store_fragment_txt);

	}

	@Override
	public void initData() {
		mFragmentsLive = new Fragment[] { new MainFragment() };
		// The child fragment manager keeps the page fragments nested under this fragment.
		homeViewpageAdapter = new HomeViewpageAdapter(getChildFragmentManager(), mFragmentsLive);
	}

	@Override
	public void addAction() {
		mViewpager.setAdapter(homeViewpageAdapter);
		mIndicator.setOnClickListener(null);
		mIndicator.setViewPager(mViewpager);
	}

}
