/*
 * Builds the e-learning menu from three copies of the retail_button layout, one each for training
 * courses, online exams and learning records. Each button replaces the activity's
 * function_main_linlayout fragment and pushes the change onto the back stack, so back returns to
 * this menu. The help icon is hidden when ConstantNet.isJapanVersion() is true. Otherwise it opens
 * the HelpDialog popup, using the metrics filled in initData.
 */
package com.syrevel.retailplus.elearning;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.PxAndDip;

/**
 * Description:微课堂主页
 * ClassName:ELearningMainFragment
 */
public class ELearningMainFragment extends Fragment implements ActivityInterface {
	// view
	private View mView;

	// entity bean
	private DisplayMetrics metrics;
	/**
	 * Shared by the course and record handlers. Each handler begins a fresh transaction before
	 * using it.
	 */
	private FragmentTransaction ft;
	/**
	 * A new course list fragment is created on every tap, unlike the record fragment below.
	 */
	private CourseListFragment mCourseListFragment;
	/**
	 * Created on the first tap and reused on later taps.
	 */
	private RecordListFragment mRecordListFragment;

	// other

	private LinearLayout mLinlayoutContent;

	private ImageView mImgviewHelp;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached to the container here; the fragment manager attaches the returned view.
		this.mView = inflater.inflate(R.layout.elearning_main, container, false);
		findView();
		// Order matters: findView sets mLinlayoutContent and mImgviewHelp, which addAction uses,
		// and initData must fill metrics before the help popup can open.
		initData();
		addAction();
		return this.mView;
	}

	@Override
	public void findView() {
		this.mLinlayoutContent = (LinearLayout) this.mView.findViewById(R.id.elearning_main_linlayout_content);
		this.mImgviewHelp = (ImageView) this.mView.findViewById(R.id.elearning_main_imgview_help);
		if (ConstantNet.isJapanVersion()) this.mImgviewHelp.setVisibility(View.GONE);
		else this.mImgviewHelp.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		this.metrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	/** 添加按钮事件 */
	@Override
	public void addAction() {
		initLayoutBtn();
		// 帮助提示按钮
		this.mImgviewHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpDialog.initClearWindow(mView, getActivity(), metrics);
				HelpDialog.popupWindowHelp.setAnimationStyle(R.style.mystyle);
				HelpDialog.popupWindowHelp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
	}

	/** 初始化底部按钮 */
	private void initLayoutBtn() {
		// 课程列表
		LinearLayout bottomTabView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.retail_button, null);
		// The first button gets side margins only. lp_one adds a top margin, which spaces the
		// second and third buttons from the one above.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp_one = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are given in dp and converted to pixels for the current screen.
		int left = PxAndDip.dipTopx(getActivity(), 21.0f);
		int top = PxAndDip.dipTopx(getActivity(), 12.0f);
		lp.setMargins(left, 0, left, 0);
		lp_one.setMargins(left, top, left, 0);
		bottomTabView.setLayoutParams(lp);
		this.mLinlayoutContent.addView(bottomTabView);
		// Every copy uses the same view ids, so each lookup is scoped to its own copy rather than
		// to mView.
		LinearLayout mbtn = (LinearLayout)bottomTabView.findViewById(R.id.btn_start_a_new);
		TextView title = (TextView)bottomTabView.findViewById(R.id.retail_button_tv_one);
		TextView explain = (TextView)bottomTabView.findViewById(R.id.retail_button_tv_two);
		title.setText(getString(R.string.TRAINING_COURSE));
		explain.setText(getString(R.string.training_course_explain));
		mbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ft = getFragmentManager().beginTransaction();
				mCourseListFragment = new CourseListFragment();
				// Replaces the activity's container, not this fragment's layout. addToBackStack
				// lets back restore this menu.
				ft.replace(R.id.function_main_linlayout, mCourseListFragment);
				ft.addToBackStack(null);
				ft.commitAllowingStateLoss();
			}
		});

		// 在线考试
		LinearLayout mbtn2 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.retail_button, null);
		mbtn2.setLayoutParams(lp_one);
		this.mLinlayoutContent.addView(mbtn2);
		LinearLayout btn2 = (LinearLayout)mbtn2.findViewById(R.id.btn_start_a_new);
		TextView title2 = (TextView)mbtn2.findViewById(R.id.retail_button_tv_one);
		TextView explain2 = (TextView)mbtn2.findViewById(R.id.retail_button_tv_two);
		title2.setText(getString(R.string.ONLINE_EXAM));
		explain2.setText(getString(R.string.online_exam_explain));
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction f = getFragmentManager().beginTransaction();
				// A new exam fragment is created on every tap.
				f.replace(R.id.function_main_linlayout, new OnLineExamFragment());
				f.addToBackStack(null);
				f.commitAllowingStateLoss();
			}
		});

		// 学习记录
		LinearLayout mbtn3 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.retail_button, null);
		mbtn3.setLayoutParams(lp_one);
		this.mLinlayoutContent.addView(mbtn3);
		LinearLayout btn3 = (LinearLayout)mbtn3.findViewById(R.id.btn_start_a_new);
		TextView title3 = (TextView)mbtn3.findViewById(R.id.retail_button_tv_one);
		TextView explain3 = (TextView)mbtn3.findViewById(R.id.retail_button_tv_two);
		title3.setText(getString(R.string.MY_RECORD));
		explain3.setText(getString(R.string.my_learning_record_explain));
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ft = getFragmentManager().beginTransaction();
				// The record fragment is created only on the first tap and reused afterwards.
				if(mRecordListFragment == null) mRecordListFragment = new RecordListFragment();
				ft.replace(R.id.function_main_linlayout, mRecordListFragment);
				ft.addToBackStack(null);
				ft.commitAllowingStateLoss();
			}
		});
	}

} // end ELearningMainFragment
