/*
 * Shows one exam question (title, an optional image and its options) and records the taps on those
 * options as that question's answer. Options come from one string split on "|", and the question's
 * integer list holds the positions chosen: one at most for type "1", any number for type "2". Each
 * tap changes that list, builds an ExamAnswer and passes it to the host activity through
 * PassPageAndType, then refreshes the list so rows redraw from the new selection. onAttach must
 * run before any tap, and onCreateView wires views, data and the listener in that order.
 */
package com.syrevel.retailplus.elearning;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.entitys.elearning.ExamAnswer;
import com.syrevel.bo.entitys.elearning.RPELQuestion;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyFragment extends Fragment implements ActivityInterface{
	private View mView;
	private TextView mTvTitle;
	private ImageView mIvImgUrl;
	private RPELQuestion rpelQuestion;
	private ListView mLvOption;
	private String[] mOptions;
	private MyOptionAdapter myOptionAdapter;
	
	private PassPageAndType mPassPageAndType;
	private FinalBitmap fb;
	
	// 图片下载类
	private AbImageDownloader mAbImageDownloader = null; 
	/**
	 * Position of the previous tap; it starts at 0, so a first tap on option 0 takes the
	 * repeat-tap branch of the click handler.
	 */
	private int lastPosition;
	private ImageView lastIvShow;
	private TextView lastTvShow;
	private View lastView;
	/**
	 * Flips on repeated taps of the same option so a second tap on it clears that option.
	 */
	private boolean isHaveFirstClick = false;
	
	public MyFragment(){
	}

	/**
	 * The question also goes into the arguments, which Android keeps for a fragment it makes anew
	 * through the no-arg constructor; onCreateView takes it back from there.
	 */
	public MyFragment(RPELQuestion rpelQuestion) {
		this.rpelQuestion = rpelQuestion;
		Bundle arguments = new Bundle();
		arguments.putSerializable("rpelQuestion", rpelQuestion);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rpelQuestion == null){
			rpelQuestion = (RPELQuestion) getArguments().getSerializable("rpelQuestion");
		}
		mView = inflater.inflate(R.layout.elearning_on_line_myfragment,container,false);
		findView();
		initData();
		addAction();
		return mView;
	}

	@Override
	public void findView() {
		mTvTitle = (TextView) mView.findViewById(R.id.elearning_on_line_title);
		mIvImgUrl = (ImageView) mView.findViewById(R.id.elearning_on_line_imgurl);
		mLvOption = (ListView) mView.findViewById(R.id.elearning_on_line_show_ll_option);
	}
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PassPageAndType; otherwise this cast throws
        // ClassCastException.
        mPassPageAndType = (PassPageAndType) activity;
    }
	@Override
	public void initData() {
		mAbImageDownloader = new AbImageDownloader(getActivity());
		fb = FinalBitmap.create(getActivity());
		if(rpelQuestion != null){
			if(rpelQuestion.getQuestionTitle() != null){
				mTvTitle.setText(rpelQuestion.getQuestionTitle());
			}
			String url = rpelQuestion.getImgUrl();
			if(url != null && !url.equals("")){
				fb.display(mIvImgUrl, url);
			}
			// For example "A.Red|B.Blue|C.Green" becomes three rows; the regex escape is needed
			// because a bare | would split between every character.
			if(rpelQuestion.getOptions() != null && rpelQuestion.getOptions().length()>0){
				mOptions = rpelQuestion.getOptions().split("\\|");
				myOptionAdapter = new MyOptionAdapter(mOptions);
				mLvOption.setAdapter(myOptionAdapter);
			}
			// The click handler calls getIntegerList().size() with no null check, so an empty list
			// is set here first.
			if(rpelQuestion.getIntegerList() == null){
				List<Integer> integerList = new ArrayList<Integer>();
				rpelQuestion.setIntegerList((ArrayList<Integer>) integerList);
			}
		}
	}

	/**
	 * Rows show one option string each, and a row is highlighted when its position is in the
	 * question's integer list.
	 */
	private class MyOptionAdapter extends BaseAdapter{
		private String[] options;
		private MyOptionAdapter(String[] options) {
			super();
			this.options = options;
		}
		@Override
		public Object getItem(int position) {
			return this.options[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getCount() {
			return this.options.length;
		}
		public void setData(String[] xianshiOption) {
			this.options = xianshiOption;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call with convertView unused, so no row carries a
			// highlight left from another position.
			View view = getActivity().getLayoutInflater().inflate(R.layout.elearning_on_line_myfragment_item,null);
			TextView tv_option_number = (TextView) view.findViewById(R.id.elearning_on_line_item_option_number);
			TextView tv_show = (TextView) view.findViewById(R.id.elearning_on_line_item_show);
			RelativeLayout rl_show = (RelativeLayout) view.findViewById(R.id.elearning_on_line_item_show_rly);
			ImageView iv_select = (ImageView) view.findViewById(R.id.elearning_on_line_imgurl);
			if(this.options != null && this.options.length > 0){
				tv_option_number.setText(this.options[position]);
			}
			//根据集合中答案位置设置当前答案被选中状态
			List<Integer> integerList = rpelQuestion.getIntegerList();
			
			if(integerList != null && integerList.size() > 0){
				for (int i = 0; i < integerList.size(); i++) {
					// The Integer is unboxed here, so this compares values, not references.
					if(integerList.get(i) == position){
						//选中时改变背景颜色
						rl_show.setBackgroundColor(getResources().getColor((R.color.green_elearning)));
						tv_show.setBackgroundColor(getResources().getColor((R.color.white)));
						String questionType = rpelQuestion.getQuestionType();
						if(questionType.equals("1")){//单选时图片设置
							iv_select.setBackgroundResource(R.drawable.icon_unique_select_white);
						}else if(questionType.equals("2")){//多选时图片设置
							iv_select.setBackgroundResource(R.drawable.icon_multi_select);
						}
					}
				}
			}
			return view;
		}
	}
	
	@Override
	public void addAction() {
		//选项点击监听
		mLvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
				Integer integer = 0;
					if(rpelQuestion != null){
						String questionType = rpelQuestion.getQuestionType();
						if(questionType.equals("1")){
							integer = position;
							// Single choice keeps one entry: the old one is removed by value (an
							// Integer argument selects remove(Object)) and the new position is
							// added.
							if(rpelQuestion.getIntegerList().size()>0){
								rpelQuestion.getIntegerList().remove(rpelQuestion.getIntegerList().get(0));
								rpelQuestion.getIntegerList().add(integer);
							}else{
								rpelQuestion.getIntegerList().add(integer);
							}
						}else if(questionType.equals("2")){
							integer = position;
							boolean isCountain = false;
							// The break right after the removal stops the for-each from going on
							// over the changed list.
							for (Integer inte : rpelQuestion.getIntegerList()) {
								if(inte.intValue() == integer.intValue()){
									rpelQuestion.getIntegerList().remove(integer);
									isCountain = true;
									break;
								}
							}
							if(!isCountain){
								rpelQuestion.getIntegerList().add(integer);
							}
						}
						ExamAnswer examAnswer = new ExamAnswer();
						// A tap on a new option marks the answer selected for single choice; for
						// multiple choice it is selected only while the list still holds a
						// position.
						if(lastPosition != position){
							if(questionType.equals("1")){
								examAnswer.setSelected(true);
							}else if(questionType.equals("2")){
								if(rpelQuestion.getIntegerList() != null && rpelQuestion.getIntegerList().size() > 0){
									examAnswer.setSelected(true);
								}else{
									examAnswer.setSelected(false);
								}
							}
							if(!isHaveFirstClick){
								isHaveFirstClick = !isHaveFirstClick;
							}
						}else{
							//重复点击
							if(isHaveFirstClick){
								//在之前的状态基础上改变
								integer = position;
								// A repeat tap removes this position by value, so tapping option 2
								// twice with list [2] leaves it empty and not selected.
								rpelQuestion.getIntegerList().remove(integer);
								if(questionType.equals("1")){
									examAnswer.setSelected(false);
								}else if(questionType.equals("2")){
									if(rpelQuestion.getIntegerList() != null && rpelQuestion.getIntegerList().size() > 0){
										examAnswer.setSelected(true);
									}else{
										examAnswer.setSelected(false);
									}
								}
							}else{
								examAnswer.setSelected(true);
							}
							isHaveFirstClick =! isHaveFirstClick;
						}
						lastPosition = position;
						examAnswer.setQuestionId(rpelQuestion.getQuestionId());
						// Each answer letter is the first character of an option; with options
						// "A.Red|B.Blue|C.Green" and list [2,0], the multiple-choice loop walks
						// options in order and builds "AC".
						String[] options = rpelQuestion.getOptions().split("\\|");
						String answer = "";
						for (int i = 0; i < options.length; i++) {
							if(questionType.equals("1")){
								if(options[i].equals(options[position])){
									if(options[i] != null && !options[i].equals("")){
										answer = options[i].substring(0, 1);	
									}
									break;
								}
							}else if(questionType.equals("2")){
								for (Integer intee : rpelQuestion.getIntegerList()) {
									if(options[i].equals(options[intee])){
										if(options[i] != null && !options[i].equals("")){
											answer += options[i].substring(0, 1);	
											break;
										}
									}
								}
							}
						}
						examAnswer.setIntegerList(rpelQuestion.getIntegerList());
						examAnswer.setAnswer(answer);
						mPassPageAndType.passExamAnswer(examAnswer);
						
						// Setting the adapter again makes every row redraw from the updated list.
						myOptionAdapter.setData(mOptions);
						myOptionAdapter.notifyDataSetChanged();
						mLvOption.setAdapter(myOptionAdapter);
					}
			}
		});
	}
	
	/**
	 * The host activity implements this to receive each answer built by a tap.
	 */
	public interface PassPageAndType {
		public void passExamAnswer(ExamAnswer examAnswer);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
