/*
 * Lets the user pick repair problems from one fault category and returns the picks to the calling
 * screen. onCreate runs findView, initData and addAction in that order. initData loads the
 * category named by the "CategoryId" extra, marks the problems already picked in the
 * "mtnRepairProblems" extra, and builds one tag per problem for the TagListView. Tag clicks toggle
 * entries in mChoosedMTNRepairProblems, and getStrProblems writes the joined names into
 * mTvShowProblems. A text watcher on that view sets mHasProblem and the confirm button's look, and
 * confirm only returns RESULT_OK with the names and the list while that flag is true.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblem;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblemCategory;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.Tag;
import com.zenvovio.widget.TagListView;
import com.zenvovio.widget.TagView;
import com.syrevel.retailplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaintainProblemActivity extends BaseActivity implements
        ActivityInterface {

	/** 显示问题的textview **/
	private TextView mTvShowProblems;
	/** 具体故障分类的Name **/
	private TextView mTvMntProblemCatName;
	/** 显示问题的标签列表 **/
	private TagListView mMgvMaintainProblem;
	
	/** 取消选项的按钮 **/
	private TextView mTvCancle;
	/** 确定选项的按钮 **/
	private TextView mTvSure;
	/** 选择返回的问题的StringBuffer **/
	private StringBuffer mSBRepairProblems = new StringBuffer();
	
	/** 上页传来的故障分类的ID **/
	private String mStrCategoryId;
	/** 故障分类类对象 **/
	private MTNRepairProblemCategory mMTNRepairProblemCategory = 
			new MTNRepairProblemCategory();
	/** 由故障类别ID检索出来的故障检测项目 **/
	private List<MTNRepairProblem> mMTNRepairProblems;
	/** 选择好原子问题返回的数据 **/
	private List<MTNRepairProblem> mChoosedMTNRepairProblems = new ArrayList<MTNRepairProblem>();
	
	/** 是否有选择故障的flag **/
	private boolean mHasProblem;
	/** 选择有故障最后返回的string **/
	private String mStrReturnRepairProblems;
	
	/** 显示TagListView的Tag集合 **/
	private List<Tag> mTagContents = new ArrayList<Tag>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds the content, or
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mnt_act_maintainproblem);
		
		// Views must be looked up before initData writes text and backgrounds into them.
		findView();
		initData();
		addAction();
	}

	@Override
	public void findView() {
		mTvCancle = (TextView) findViewById(R.id.mnt_act_maintainproblem_tv_cancle);
		mTvSure = (TextView) findViewById(R.id.mnt_act_maintainproblem_tv_sure);
		mTvShowProblems = (TextView) findViewById(R.id.mnt_act_maintainproblem_tv_showproblems);
		mTvMntProblemCatName = (TextView) findViewById(R.id.mnt_act_maintainproblem_tv_mntprocatname);
		mMgvMaintainProblem = (TagListView) 
				findViewById(R.id.mnt_act_maintainproblem_mgv_problem);
	}

	@Override
	public void initData() {
		Intent mIntent = getIntent();
		mStrCategoryId = mIntent.getStringExtra("CategoryId");
		// The extra may be absent; an empty list lets tag clicks add to it without a null check.
		mChoosedMTNRepairProblems = (List<MTNRepairProblem>) mIntent
				.getSerializableExtra("mtnRepairProblems");
		if (mChoosedMTNRepairProblems == null) {
			mChoosedMTNRepairProblems = new ArrayList<MTNRepairProblem>();
		}

		// A null category leaves mMTNRepairProblems as the empty list below, so the screen shows
		// no tags and an empty label.
		mMTNRepairProblemCategory = new MaintenanceService()
				.getRepairProblemCategoryById(this, mStrCategoryId);
		
		if (mMTNRepairProblemCategory != null) {
			mMTNRepairProblems = mMTNRepairProblemCategory.getProblems();
		}
		if (mMTNRepairProblems == null) {
			mMTNRepairProblems = new ArrayList<MTNRepairProblem>();
		}
		
		if (mMTNRepairProblemCategory != null && 
				!SDKUtil.isNull(mMTNRepairProblemCategory.getName())) {
			// The name is shown with a trailing colon, e.g. "Display:"; a missing category or
			// blank name clears the label.
			mTvMntProblemCatName.setText(mMTNRepairProblemCategory.getName() + ":");
		} else {
			mTvMntProblemCatName.setText("");
		}
		
		// Matches incoming picks to this category's problems by name. On a match the incoming
		// object at index i is swapped for the category's own instance, so the tag objects from
		// setUpData are the same objects found by contains/remove on tag clicks. Example: incoming
		// [x named "Leak"] and a category problem p named "Leak" gives [p] with p selected. Picks
		// whose names match nothing stay in the list as they were.
		if (mChoosedMTNRepairProblems != null 
				&& mChoosedMTNRepairProblems.size() > 0) {
			for (int i = 0; i < mChoosedMTNRepairProblems.size(); i++) {
				for (int j = 0; j < mMTNRepairProblems.size(); j++) {
					if (!SDKUtil.isNull(mChoosedMTNRepairProblems.get(i).getName())) {
						if (mChoosedMTNRepairProblems.get(i).getName().
								equals(mMTNRepairProblems.get(j).getName())) {
							
							mMTNRepairProblems.get(j).setIsSelected(true);
							mChoosedMTNRepairProblems.remove(i);
							mChoosedMTNRepairProblems.add(i, mMTNRepairProblems.get(j));
						}
					}
				}
			}
			// The text watcher is only attached in addAction, after initData, so the confirm
			// button's state is set here from the text getStrProblems just wrote.
			getStrProblems();
			if (mTvShowProblems.getText().toString().trim().equals("")) {
				mTvSure.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_60);
				
				mTvSure.setTextColor(Color.WHITE);
				mHasProblem = false;
			} else {
				mTvSure.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_orange);
				
				mTvSure.setTextColor(Color.WHITE);
				mHasProblem = true;
			}
			
			// Marks selected any category problem equal to a chosen entry, going by
			// MTNRepairProblem's equals.
			for (MTNRepairProblem mMtnRepairProblem : mChoosedMTNRepairProblems) {
				if (mMTNRepairProblems.contains(mMtnRepairProblem)) {
					int position = mMTNRepairProblems.indexOf(mMtnRepairProblem);
					mMTNRepairProblems.get(position).setIsSelected(true);
				}
			}
		}
		// Tags are built only after the selection flags are set, because each tag copies
		// isSelected when it is created.
		setUpData();
		mMgvMaintainProblem.setTags(mTagContents);
	}
	
	/**
	 * 初始化TagListView数据
	 */
	private void setUpData() {
		if (null == mMTNRepairProblems) {
			return;
		}
		
		int dataSize = mMTNRepairProblems.size();
		// Example: problems [A, B] give tags with id 0 and title A, and id 1 and title B, each
		// carrying its problem as the tag object.
		for (int i = 0; i < dataSize; i++) {
			Tag tag = new Tag();
			tag.setChecked(true);
			tag.setMyObject(mMTNRepairProblems.get(i));
			tag.setIsSelected(mMTNRepairProblems.get(i).isSelected());
			tag.setId(i);
			tag.setTitle(mMTNRepairProblems.get(i).getName());
			mTagContents.add(tag);
		}
	}
	
	@Override
	public void addAction() {
		mTvCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with RESULT_CANCELED.
				finish();
			}
		});
		
		mTvSure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While mHasProblem is false the tap does nothing and the screen stays open.
				if (mHasProblem) {
					Intent intent = new Intent();
					// "result" carries the joined names and "return_problems" the chosen list,
					// cast to Serializable to go into the Intent.
					intent.putExtra("result", mStrReturnRepairProblems);
					intent.putExtra("return_problems", 
							(Serializable) mChoosedMTNRepairProblems);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		mTvShowProblems.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// With the flag set, blank text switches the button to the white style and clears
				// the flag. With the flag clear, any text change switches it to the orange style
				// and sets the flag.
				if (mHasProblem) {
					if (mTvShowProblems.getText().toString().trim().
							equals("")) {
						mTvSure.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_60);
						
						mTvSure.setTextColor(Color.WHITE);
						mHasProblem = false;
					}
				} else {
					mTvSure.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_orange);
					
					mTvSure.setTextColor(Color.WHITE);
					mHasProblem = true;
				}
			}
		});
		
		mMgvMaintainProblem.setOnTagClickListener(new TagListView.OnTagClickListener() {
			
			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				// The tag object is the category's own problem instance, so a second click on the
				// same tag removes what the first click added. The text is rebuilt after each
				// toggle.
				if (mChoosedMTNRepairProblems.contains(tag.getMyObject())) {
					mChoosedMTNRepairProblems.remove(tag.getMyObject());
				} else {
					mChoosedMTNRepairProblems.add((MTNRepairProblem)tag.getMyObject());
				}
				getStrProblems();
			}
		});
	}
	
	/**
	 * 通过MTNRepairProblems获取问题
	 * 显示在故障分类中的问题列表
	 */
	private void getStrProblems() {
		// Example: picks named "Leak", "" and "Noise" build ", Leak, Noise", and delete(0, 2)
		// trims this to "Leak, Noise". Blank names are skipped. With no picks the buffer is empty
		// and delete clamps to its length, giving "".
		for (MTNRepairProblem mMtnRepairProblem : mChoosedMTNRepairProblems) {
			if (!TextUtils.isEmpty(mMtnRepairProblem.getName())) {
				mSBRepairProblems = mSBRepairProblems.append(", ")
						.append(mMtnRepairProblem.getName());
			}
		}
		mSBRepairProblems.delete(0, 2);
		mTvShowProblems.setText(mSBRepairProblems);
		// The string is taken before the shared buffer is cleared, and clearing it lets the next
		// call start from empty.
		mStrReturnRepairProblems = mSBRepairProblems.toString();
		mSBRepairProblems.setLength(0);
	}
}
