/*
 * Shows the user's courses grouped by tag in an expandable list, and lets the user filter the list
 * by learning progress. initData requests the course list asynchronously, and the result arrives
 * in mHandler, which calls setData. setData gives each course a type from the read flags of its
 * coursewares: 1 means all are read, 2 some, 3 none. It also builds mSetTags and mCourseTypeData,
 * which setFilterData and setDataAfterWatchCourseWare reuse to rebuild a fresh adapter under the
 * three filter flags. Each group's expanded state is stored on its CourseType through the adapter
 * callbacks and reapplied after every rebuild, and the header text follows isAllOpen.
 */
package com.syrevel.retailplus.elearning;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.elearning.Course;
import com.syrevel.bo.entitys.elearning.CourseType;
import com.syrevel.bo.entitys.elearning.CourseTypeData;
import com.syrevel.bo.entitys.elearning.Courseware;
import com.syrevel.bo.entitys.elearning.GetCourseListResponseObject;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.Tool;
import com.syrevel.widget.Sector;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 课程列表panel
 * 
 */
public class CourseListFragment extends Fragment implements ActivityInterface {
	
	/**
	 * Kept across onCreateView calls, so that returning from the back stack reuses the inflated
	 * layout, listeners and loaded data instead of requesting the list again.
	 */
	private View mView;															//根view
	private ExpandableListView mEpdl;											//ExpandableListView
	private ImageView mImgviewCoursewareSearch;									//搜索图片
	private RelativeLayout mRelaLayout;											//过滤layout
	private LinearLayout mLinlayoutFilter;										//过滤内容
	private LinearLayout mLinlayoutFinished;
	private LinearLayout mLinlayoutLearning;
	private LinearLayout mLinlayoutNeverread;
	private TextView mTxtFinished;
	private TextView mTxtLearning;
	private TextView mTxtNeverread;
	private ImageView mImgviewArrow;
	private ImageView mImgviewFilter;
	private ImageView mImgViewExit;
	private ImageView mImgViewHelp;
	private CoursewareSearchFragment mCoursewareSearchFragment;					//搜索Fragment
	/**
	 * True means the next click on the filter bar shows the filter panel; the click handler flips
	 * it after each use.
	 */
	private boolean mIsShowFilter;
	/**
	 * True while courses of that progress type are shown (type 1 here, 2 for learning, 3 for never
	 * read); all three start true in initData.
	 */
	private boolean mIsFinished;
	private boolean mIsLearning;
	private boolean mIsNeverread;
	private int mIntFlag;
	/**
	 * Null until mHandler receives a successful response with data.
	 */
	private Course[] mCourses;													//site课程信息
	/**
	 * Built once by setData; the filter rebuilds reuse its CourseType objects and overwrite their
	 * course arrays, so the expand flags survive across rebuilds.
	 */
	private CourseTypeData mCourseTypeData;										//课程分类
	/**
	 * Distinct course tags in first-seen order, which fixes the order of the groups.
	 */
	private LinkedHashSet<String> mSetTags;										//所有课程分类名称
	private ProgressDialog mProgress;
	private FragmentTransaction mFragmentTransaction;
	private View open_close_view;
	private TextView txtTag;
	private ImageView arrow_iv;
	/**
	 * True means the header action collapses all groups, false means it expands them.
	 */
	private boolean isAllOpen = true;
	/**
	 * Null until the first list is shown, which is why the listeners and filter buttons check it
	 * before touching groups.
	 */
	private ExpanListAdapter mAdapter;
	private DisplayMetrics metrics;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first creation inflates the layout, wires it and starts the network request.
		if (mView == null) {
			mView = inflater.inflate(R.layout.course_list, container, false);
			findView();
			initData();
			addAction();
		} else {
			//缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
	        ViewGroup parent = (ViewGroup)mView.getParent();
	        if (parent != null) {
	            // The cached root must leave its old parent before being returned again, because a
	            // view can have only one parent.
	            parent.removeAllViewsInLayout();
	        }
	        // Recomputes every course's type from its current read flags and rebuilds the list
	        // under the current filters.
	        setDataAfterWatchCourseWare();
		}
		return mView;
	}
	
	@Override
	public void findView() {
		mEpdl = (ExpandableListView) mView.findViewById(R.id.course_list_epdlt);
		mImgviewCoursewareSearch = (ImageView) mView.findViewById(R.id.course_list_imagview_gosearch);
		mRelaLayout = (RelativeLayout) mView.findViewById(R.id.course_list_relalayout_filter);
		mImgviewArrow = (ImageView) mView.findViewById(R.id.course_list_imagview_filter_arrow);
		mImgviewFilter = (ImageView) mView.findViewById(R.id.course_list_imagview_filter);
		mLinlayoutFilter = (LinearLayout) mView.findViewById(R.id.course_list_linlayout_filter);
		mLinlayoutFinished = (LinearLayout) mView.findViewById(R.id.course_list_linlayout_finished);
		mLinlayoutLearning = (LinearLayout) mView.findViewById(R.id.course_list_linlayout_learning);
		mLinlayoutNeverread = (LinearLayout) mView.findViewById(R.id.course_list_linlayout_neverread);
		mTxtFinished = (TextView) mView.findViewById(R.id.course_list_txt_finished);
		mTxtLearning = (TextView) mView.findViewById(R.id.course_list_txt_learning);
		mTxtNeverread = (TextView) mView.findViewById(R.id.course_list_txt_neverread);
		mImgViewExit = (ImageView) mView.findViewById(R.id.course_list_imgview_exit);
		mImgViewHelp = (ImageView) mView.findViewById(R.id.course_list_imgview_help);
		open_close_view=mView.findViewById(R.id.open_close_view);
		txtTag=(TextView) mView.findViewById(R.id.course_list_eplt_parent_txt_tag);
	    arrow_iv=(ImageView) mView.findViewById(R.id.arrow_iv);
		// The help button is hidden when ConstantNet reports the Japan version.
		if (ConstantNet.isJapanVersion()) {
			mImgViewHelp.setVisibility(View.GONE);
		} else {
			mImgViewHelp.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void initData() {
		metrics=new DisplayMetrics();
		// These metrics are later handed to HelpDialog.initClearWindow when the help popup is
		// built.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mIsShowFilter = true;
		mIsFinished = true;
		mIsLearning = true;
		mIsNeverread = true;
		// Closed in mHandler on whichever reply arrives.
		mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
		// Asynchronous; the reply comes back to mHandler with what set to 1, 2 or 3.
		Control.getControl().getElearningService().getCourseList(getActivity(), mHandler);
	}
	
	@Override
	public void addAction() {
		mImgviewCoursewareSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				// The search screen gets mCourses as it is now, which is still null if no list has
				// loaded.
				mCoursewareSearchFragment = new CoursewareSearchFragment(mCourses);
				fragmentTransaction.replace(R.id.function_main_linlayout, mCoursewareSearchFragment);
				fragmentTransaction.addToBackStack(null);
				// commitAllowingStateLoss lets the commit run even after state has been saved,
				// though the transaction may then be lost on restore.
				fragmentTransaction.commitAllowingStateLoss();
			}
		});
		mImgViewExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ELearningActivity) getActivity()).exit();
			}
		});
		mImgViewHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must run first, because the next two lines use the popup through
				// HelpDialog.popupWindowHelp.
				HelpDialog.initClearWindow(mView, getActivity(), metrics);
				HelpDialog.popupWindowHelp.setAnimationStyle(R.style.mystyle);
				HelpDialog.popupWindowHelp.showAtLocation(v,
						Gravity.BOTTOM, 0, 0);
			}
		});
		// After any group expands, the header switches to collapse-all only if every group is now
		// expanded; e.g. with 3 groups, expanding the last closed one sets isAllOpen true.
		mEpdl.setOnGroupExpandListener(groupPosition -> {
			boolean isClose = false;
			if (mAdapter != null) {
				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					if (!mEpdl.isGroupExpanded(i)) {
						isClose = true;
					}
				}
			}
			if (!isClose) {
				isAllOpen = true;
				showOpenTxt();
			}
		});
		// The header switches to expand-all only once no group is left expanded; mixed states
		// leave the header unchanged.
		mEpdl.setOnGroupCollapseListener(groupPosition -> {
			boolean isOpen = false;
			if (mAdapter != null) {
				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					if (mEpdl.isGroupExpanded(i)) {
						isOpen = true;
					}
				}
			}
			if (!isOpen) {
				isAllOpen = false;
				showCloseTxt();
			}
		});
		// Each collapseGroup or expandGroup call here also fires the two listeners above and the
		// adapter's onGroupExpanded/onGroupCollapsed, which store each group's state on its
		// CourseType.
		open_close_view.setOnClickListener(view -> {
			if (mAdapter != null) {
				//全部关闭
				if (isAllOpen) {
					for (int i = 0; i < mAdapter.getGroupCount(); i++) {
						if (mEpdl.isGroupExpanded(i)) {
							mEpdl.collapseGroup(i);
						}
					}
					isAllOpen = false;
				} else {
					for (int i = 0; i < mAdapter.getGroupCount(); i++) {
						if (!mEpdl.isGroupExpanded(i)) {//若是关闭
							mEpdl.expandGroup(i);
						}
					}
					isAllOpen = true;
				}
			}
		});
		// Registers the click handlers for the filter bar and its three type buttons.
		filter();
	}
	
	/**
	 * 过滤开始结束控制
	 */
	private void filter() {
		mRelaLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel and its arrow are shown or hidden together, then the flag is flipped
				// for the next click.
				if (mIsShowFilter) {
					mLinlayoutFilter.setVisibility(View.VISIBLE);
					mImgviewArrow.setVisibility(View.VISIBLE);
				} else {
					mLinlayoutFilter.setVisibility(View.GONE);
					mImgviewArrow.setVisibility(View.GONE);
				}
				mIsShowFilter = !mIsShowFilter;
			}
		});
		mLinlayoutFinished.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the off look when this type is being turned off and the on look when it is
				// turned back on, then flips the flag. The list is rebuilt only once an adapter
				// exists, because setFilterData needs mSetTags and mCourseTypeData from setData.
				if (mIsFinished) {
					mLinlayoutFinished.setBackgroundResource(R.drawable.button_filt_finished_off);
					mTxtFinished.setTextColor(getResources().getColor(R.color.white_percent_of_four));
				} else {
					mLinlayoutFinished.setBackgroundResource(R.drawable.button_filt_finished_on);
					mTxtFinished.setTextColor(getResources().getColor(R.color.white_percent_of_eight));
				}
				mIsFinished = !mIsFinished;
				if (mAdapter != null) {
					setFilterData();
				}
				setFilterBackground();
			}
		});
		mLinlayoutLearning.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsLearning) {
					mLinlayoutLearning.setBackgroundResource(R.drawable.button_filt_learning_off);
					mTxtLearning.setTextColor(getResources().getColor(R.color.white_percent_of_four));
				} else {
					mLinlayoutLearning.setBackgroundResource(R.drawable.button_filt_learning_on);
					mTxtLearning.setTextColor(getResources().getColor(R.color.white_percent_of_eight));
				}
				mIsLearning = !mIsLearning;
				if (mAdapter != null) {
					setFilterData();
				}
				setFilterBackground();
			}
		});
		mLinlayoutNeverread.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsNeverread) {
					mLinlayoutNeverread.setBackgroundResource(R.drawable.button_filt_noread_off);
					mTxtNeverread.setTextColor(getResources().getColor(R.color.white_percent_of_four));
				} else {
					mLinlayoutNeverread.setBackgroundResource(R.drawable.button_filt_noread_on);
					mTxtNeverread.setTextColor(getResources().getColor(R.color.white_percent_of_eight));
				}
				mIsNeverread = !mIsNeverread;
				if (mAdapter != null) {
					setFilterData();
				}
				setFilterBackground();
			}
		});
	}
	
	private void setFilterBackground() {
		// The filter icon shows the off drawable while any type is still enabled, and the on
		// drawable only when all three are deselected.
		if (mIsLearning || mIsFinished || mIsNeverread) {
			mImgviewFilter.setImageResource(R.drawable.button_filter_off);
		} else {
			mImgviewFilter.setImageResource(R.drawable.button_filter_on);
		}
	}
	
	/**
	 * what 1 carries isSuccess with either a responseObject or an error text; 2 and 3 only show a
	 * toast, from "response" and "errorDesc" respectively.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			switch (msg.what) {
				case 1:
					boolean isSuccess = bundle.getBoolean("isSuccess");
					if (isSuccess) {
						GetCourseListResponseObject responseObject = (GetCourseListResponseObject) bundle.get("responseObject");
						// If the data is null, setData is skipped, so the list stays empty and
						// mAdapter stays null.
						mCourses = responseObject.getData();
						if (mCourses != null) {
							setData();
						}
					} else {
						Tool.showToast(bundle.getString("response", ""));
					}
					break;
				case 2:
					Tool.showToast(bundle.getString("response", ""));
					break;
				case 3:
					Tool.showToast(bundle.getString("errorDesc", ""));
					break;
			}
		}
	};
	
	/**
	 * 设置解析获取的数据到列表,首次加载全部信息
	 */
	private void setData() {
		mCourseTypeData = new CourseTypeData();
		ExpanListAdapter adapter;
		mSetTags = new LinkedHashSet<String>();
		for (Course course : mCourses) {
			// 该课程中文件数量
			int count = 0;
			// 已读文件数量
			int num = 0;
			// Example: with 4 coursewares, 4 read gives type 1, 1 read gives type 2, and 0 read
			// gives type 3; a course with no coursewares gets 0 read and so type 3.
			count = course.getCourseWares().length;
			// 当前课程中已读文件数量
			for (Courseware courseware : course.getCourseWares()) {
				if (courseware.isIsRead()) {
					num++;
				}
			}
			if (num > 0) {
				if (num == count) {
					course.setType(1);
				} else if (num < count) {
					course.setType(2);
				}
			} else {
				course.setType(3);
			}
			// Duplicate tags are dropped and first-seen order is kept; e.g. courses tagged A, B, A
			// give groups A then B.
			mSetTags.add(course.getCourseTag());
		}
		Iterator<String> tagsIterator = mSetTags.iterator();
		List<CourseType> courseTypes = new LinkedList<CourseType>();
		while (tagsIterator.hasNext()) {
			//课程分类
			CourseType courseType = new CourseType();
			//标签
			String tag = tagsIterator.next();
			courseType.setCourseTypeName(tag);
			
			List<Course> courses = new LinkedList<Course>();
			// Each tag scans all courses, so a course lands in exactly the group whose name equals
			// its tag.
			for (Course course : mCourses) {
				//若此课程属于这个分类
				if (tag.equals(course.getCourseTag())) {
					courses.add(course);
				}
			}
			//设置课程
			courseType.setCourses(courses.toArray(new Course[courses.size()]));
			// Stores the global expand preference on each group; this method expands no group
			// itself, and the flag takes effect only when a rebuild re-expands flagged groups.
			courseType.setExpand(Control.getControl().isExpandCourse());
			courseTypes.add(courseType);
		}
		mCourseTypeData.setCourseTypes(courseTypes.toArray(new CourseType[courseTypes.size()]));
		if (mCourseTypeData.getCourseTypes() != null		
				&& mCourseTypeData.getCourseTypes().length > 0) {//有课程标签
			adapter = new ExpanListAdapter(mCourseTypeData);
			mAdapter = adapter;
			mEpdl.setAdapter(adapter);
			// A new adapter shows every group collapsed, so the header offers expand-all.
			isAllOpen = false;
			showCloseTxt();
		}
	}
	
	/**
	 * Rebuilds the groups, keeping only courses whose type flag is on, and drops any tag left with
	 * no courses. Example: if tag A holds one type 1 and one type 3 course, turning off finished
	 * leaves A with one course, and turning off never read too removes group A. Each pass starts
	 * again from mCourses, so hidden courses return when their type is re-enabled.
	 */
	private void setFilterData() {
		List<CourseType> courseTypes;
		ExpanListAdapter adapter;
		CourseType[] types;
		CourseTypeData data = new CourseTypeData();
		Iterator<String> tagsIterator = mSetTags.iterator();
		courseTypes = new LinkedList<CourseType>();
		while (tagsIterator.hasNext()) {
			String tag = tagsIterator.next();
			List<Course> courses = new LinkedList<Course>();
			for (Course course : mCourses) {
				if (tag.equals(course.getCourseTag())) {
					switch (course.getType()) {
						case 1:
							if (mIsFinished) {//已学完
								courses.add(course);
							}
							break;
						case 2:
							if (mIsLearning) {//学习中
								courses.add(course);
							}
							break;
						case 3:
							if (mIsNeverread) {//未学习
								courses.add(course);
							}
							break;
					}
				}
			}
			if (courses.size() > 0) {
				// Reusing the existing CourseType keeps its expand flag; only its course array is
				// replaced with the filtered one.
				types = mCourseTypeData.getCourseTypes();
				for (CourseType courseType : types) {
					if (tag.equals(courseType.getCourseTypeName())) {
						courseType.setCourses(courses.toArray(new Course[courses.size()]));
						courseTypes.add(courseType);
					}
				}
			}
		}
		data.setCourseTypes(courseTypes.toArray(new CourseType[courseTypes.size()]));
		adapter = new ExpanListAdapter(data);
		// The new adapter starts with every group collapsed, so groups flagged as expanded are
		// reopened by index below.
		mEpdl.setAdapter(adapter);
		mAdapter=adapter;
		boolean isOpen = false;
		for(int i = 0; i < mAdapter.mData.getCourseTypes().length; i++){
		    if(mAdapter.mData.getCourseTypes()[i].isExpand()){
			// expandGroup also fires the adapter's onGroupExpanded and the expand listener, which
			// can set isAllOpen true once the last group opens.
			mEpdl.expandGroup(i);
			isOpen = true;
		    }
		}
		// Sets the header to match the groups just reopened.
		showOpenOrCloseTxt(isOpen);
	}
	
	/**
	 * Same rebuild as setFilterData, but it first recomputes each course's type so that changed
	 * read flags move courses between filters.
	 */
	private void setDataAfterWatchCourseWare() {
		List<CourseType> courseTypes;
		ExpanListAdapter adapter;
		CourseTypeData data = new CourseTypeData();
		// mSetTags is null until setData has run, and the rebuild below also needs mCourses and
		// mCourseTypeData from that same run.
		if(mSetTags==null){//nullpointerexception ,未设置mSetTages,无法进行下面的操作
			return ;
		}
		// The add calls in the loop below put back tags taken from the same mCourses that setData
		// used, so they leave the set unchanged before it is iterated.
		Iterator<String> tagsIterator = mSetTags.iterator();
		courseTypes = new LinkedList<CourseType>();
		for (Course course : mCourses) {
			// 该课程中文件数量
			int count = 0;
			// 已读文件数量
			int num = 0;
			count = course.getCourseWares().length;
			// 当前课程中已读文件数量
			for (Courseware courseware : course.getCourseWares()) {
				if (courseware.isIsRead()) {
					num++;
				}
			}
			if (num > 0) {
				if (num == count) {
					course.setType(1);
				} else if (num < count) {
					course.setType(2);
				}
			} else {
				course.setType(3);
			}
			mSetTags.add(course.getCourseTag());
		}
		while (tagsIterator.hasNext()) {
			String tag = tagsIterator.next();
			List<Course> courses = new LinkedList<Course>();
			for (Course course : mCourses) {
				if (tag.equals(course.getCourseTag())) {
					switch (course.getType()) {
					case 1:
						if (mIsFinished) {// 已学完
							courses.add(course);
						}
						break;
					case 2:
						if (mIsLearning) {// 学习中
							courses.add(course);
						}
						break;
					case 3:
						if (mIsNeverread) {// 未学习
							courses.add(course);
						}
						break;
					}
				}
			}
			if (courses.size() > 0) {
				// Reuses the CourseType objects from setData so their expand flags carry over;
				// each one's courses are replaced with the filtered array.
				for (CourseType courseType : mCourseTypeData.getCourseTypes()) {
					if (tag.equals(courseType.getCourseTypeName())) {
						courseType.setCourses(courses.toArray(new Course[courses.size()]));
						courseTypes.add(courseType);
					}
				}
			}
		}
		data.setCourseTypes(courseTypes.toArray(new CourseType[courseTypes.size()]));
		adapter = new ExpanListAdapter(data);
		mEpdl.setAdapter(adapter);
		mAdapter=adapter;
		boolean isOpen = false;
		// Same reopening as in setFilterData; every expandGroup call also updates the stored flag
		// and isAllOpen.
		for(int i = 0; i < mAdapter.mData.getCourseTypes().length; i++){
		    if(mAdapter.mData.getCourseTypes()[i].isExpand()){
			mEpdl.expandGroup(i);
			isOpen = true;
		    }
		}
		showOpenOrCloseTxt(isOpen);
	}
	
	/**
	 * Groups are the CourseType entries of mData, and the children are each group's Course array.
	 * Every caller passes data built with toArray, so the types array is never null.
	 */
	class ExpanListAdapter extends BaseExpandableListAdapter {
		
		private CourseTypeData mData;
		/**
		 * Created for each new adapter, since every rebuild constructs one.
		 */
		private AbImageDownloader abImageDownloader = new AbImageDownloader(
				CourseListFragment.this.getActivity());
		
		ExpanListAdapter(CourseTypeData data) {
			this.mData = data;
	    }
		
		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		@Override
		public int getGroupCount() {
			return mData.getCourseTypes().length;
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			return mData.getCourseTypes()[groupPosition].getCourses().length;
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return mData.getCourseTypes()[groupPosition];
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mData.getCourseTypes()[groupPosition].getCourses()[childPosition];
		}
		
		/**
		 * Every id is 0, which is consistent with hasStableIds returning false.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}
		
		/**
		 * Children are not selectable; a click on a row is handled by the listener set on the row
		 * view in getChildView.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			// A view holder is inflated once and cached in the view's tag, so a recycled
			// convertView skips the findViewById calls.
			if (convertView == null) {
				convertView = CourseListFragment.this.getActivity().getLayoutInflater().inflate(R.layout.course_list_eplt_parent, null);
				holder = new GroupViewHolder();
				holder.txtTag = (TextView) convertView.findViewById(R.id.course_list_eplt_parent_txt_tag);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			holder.txtTag.setText(mData.getCourseTypes()[groupPosition].getCourseTypeName());
			return convertView;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			if (convertView == null) {
				convertView = CourseListFragment.this.getActivity().getLayoutInflater().inflate(R.layout.course_list_eplt_child, null);
				holder = new ChildViewHolder();
				holder.txtNumber = (TextView) convertView.findViewById(R.id.course_list_eplt_child_txt_number);
				holder.txtName = (TextView) convertView.findViewById(R.id.course_list_eplt_child_txt_name);
				
				holder.imgviewThumb = (ImageView) convertView.findViewById(R.id.course_list_eplt_child_imgview_thumb);
				holder.txtExplian = (TextView) convertView.findViewById(R.id.course_list_eplt_child_txt_courseexplain);
				holder.linLayoutProgress = (LinearLayout) convertView.findViewById(R.id.course_list_eplt_child_linlayout_progress);
				holder.txtProgress = (TextView) convertView.findViewById(R.id.course_list_eplt_child_txt_progress);
				holder.imgviewProgress = (ImageView) convertView.findViewById(R.id.course_list_eplt_child_imgview_progress);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			final Course course = mData.getCourseTypes()[groupPosition].getCourses()[childPosition];
			holder.txtNumber.setText(course.getCourseCode());
			holder.txtName.setText(course.getCourseName());
			
			// The row shows black while loading and on error, and Glide caches both original and
			// transformed images on disk.
			RequestOptions options = new RequestOptions()
					.centerCrop()
					.error(R.color.black)
					.placeholder(R.color.black)
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			if (course.getThumbImg() != null) {
				// getActivity is null once the fragment is detached, and Glide.with needs a
				// context, so the row falls back to plain black.
				if (CourseListFragment.this.getActivity() != null) {
					Glide.with(CourseListFragment.this.getActivity())
							.load(course.getThumbImg())
							.apply(options)
							.into(holder.imgviewThumb);
				} else {
					holder.imgviewThumb.setImageResource(R.color.black);
				}
			} else {
				if (CourseListFragment.this.getActivity() != null) {
					Glide.with(CourseListFragment.this.getActivity())
							.load(R.color.black)
							.apply(options)
							.into(holder.imgviewThumb);
				} else {
					holder.imgviewThumb.setImageResource(R.color.black);
				}
			}
			
			if (course.getCourseDesc() != null) {
				holder.txtExplian.setText(course.getCourseDesc());
				holder.txtExplian.setVisibility(View.VISIBLE);
			} else {
				holder.txtExplian.setVisibility(View.GONE);
			}
			// Recounted here for the progress text; a course with null coursewares shows "0/0".
			int count = 0;// 课程中文件数量
			int num = 0;// 已读文件数量
			if (course.getCourseWares() != null) {
				count = course.getCourseWares().length;
				for (Courseware courseware : course.getCourseWares()) {
					if (courseware.isIsRead()) {
						num++;
					}
				}
			}
			holder.txtProgress.setText(num + "/" + count);
			
			Sector sector = null;
			// Type 2 gets a sector sized by the share read, e.g. 3 of 4 read gives 3/4 × 360 = 270
			// degrees; the float cast keeps 3/4 from becoming the integer 0.
			switch (course.getType()) {
				case 1:
					convertView.setBackgroundColor(getResources().getColor(R.color.green_elearning));
					holder.imgviewProgress.setVisibility(View.VISIBLE);
					sector = new Sector(CourseListFragment.this.getActivity(),360);
					break;
				case 2:
					convertView.setBackgroundColor(getResources().getColor(R.color.yellow_elearning));
					holder.imgviewProgress.setVisibility(View.GONE);
					sector = new Sector(CourseListFragment.this.getActivity(), (float) num / count * 360);
					break;
				case 3:
					convertView.setBackgroundColor(getResources().getColor(R.color.red));
					holder.imgviewProgress.setVisibility(View.GONE);
					sector = new Sector(CourseListFragment.this.getActivity(), 0);
					break;
			}
			// A recycled row may still hold the previous row's sector, so it is cleared before the
			// new one is added.
			holder.linLayoutProgress.removeAllViews();
			holder.linLayoutProgress.addView(sector);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens CourseFragment for this row's course in the same container and adds it
					// to the back stack, so pressing back returns here through the cached-view
					// branch of onCreateView.
					mFragmentTransaction = getFragmentManager().beginTransaction();
					CourseFragment courseFragment = new CourseFragment(course);
					mFragmentTransaction.replace(R.id.function_main_linlayout, courseFragment);
					mFragmentTransaction.addToBackStack(null);
					mFragmentTransaction.commitAllowingStateLoss();
				}
			});
			return convertView;
		}
		
		/**
		 * 展开组
		 */
		@Override
		public void onGroupExpanded(int groupPosition) {
			// Records the state on the model so rebuilds can reopen the same groups after creating
			// a new adapter.
			mData.getCourseTypes()[groupPosition].setExpand(true);
		}
		
		/**
		 * 收缩组
		 */
		@Override
		public void onGroupCollapsed(int groupPosition) {
			// Cleared on collapse, so a rebuild leaves this group closed.
			mData.getCourseTypes()[groupPosition].setExpand(false);
		}
		
		class GroupViewHolder {
			public TextView txtTag;
		}
		
		class ChildViewHolder {
			public TextView txtNumber;
			public TextView txtName;
			public ImageView imgviewThumb;
			public TextView txtExplian;
			public LinearLayout linLayoutProgress;
			public TextView txtProgress;
			public ImageView imgviewProgress;
		}
	}
	
	
	private void showOpenTxt() {
		// When groups are open, the header offers close-all with an up arrow.
		txtTag.setText(getString(R.string.all_close));
		arrow_iv.setImageResource(R.drawable.icon_p_t_top);
	}
	
	private void showCloseTxt() {
		// When groups are closed, the header offers open-all with a down arrow.
		txtTag.setText(getString(R.string.all_open));
		arrow_iv.setImageResource(R.drawable.icon_p_t_bottom);
	}

	/** After a rebuild: "all open" holds only while some group is still open. */
	private void showOpenOrCloseTxt(boolean isOpen) {
		// isAllOpen is left as the expand listener set it while groups reopened. Example: a
		// rebuild with 2 groups, both flagged expanded, makes the listener set it true after the
		// second expands; with none flagged, it is forced false here.
		if (!isOpen) {
			isAllOpen = false;
		}
		if (isAllOpen) {
			showOpenTxt();
		} else {
			showCloseTxt();
		}
	}
}
