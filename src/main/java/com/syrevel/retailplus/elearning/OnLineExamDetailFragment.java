/*
 * Shows one exam paper as a swipeable set of question pages and tracks the user's progress through
 * it. Creating it with a paper records the exam start time. The view then asks the service for the
 * question list, and the reply arrives at mGetQuestionListHandler, which builds one page per
 * question. The question list is shared with the application object: it is taken from there when
 * the view is built, handed back in onStop and reset in onDestroy, so answers made through
 * setExamAnswer survive a visit to the check-and-submit screen. Time spent is summed over each
 * resume-to-stop span and stored per paper.
 */
package com.syrevel.retailplus.elearning;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.elearning.ExamAnswer;
import com.syrevel.bo.entitys.elearning.RPELPaper;
import com.syrevel.bo.entitys.elearning.RPELQuestion;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.ExistDialog;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OnLineExamDetailFragment extends Fragment implements ActivityInterface{

    private View mView;
    private RelativeLayout mCheckAndSubmit;
    private ImageView mIvHelp, mIvExist, mIvType, mIvUp, mIvDown;
    private TextView mTvNow, mTvCode, mTvTitle, mTvAll, mTvType;
    private ViewPager mViewPager;
    /**
     * Static, so other classes can reach it; each tap on the check-and-submit button replaces it
     * with a new instance.
     */
    public static OnLineExamCheckAndSubmitFragment onLineExamCheckAndSubmitFragment;
    private MyAdapter myAdapter;
    private int whichPosition =-1;
    private DisplayMetrics metrics;
    /**
     * Questions in page order; onPageSelected and the handler index into it by page position, and
     * the same list object is passed to the check-and-submit screen.
     */
    private List<RPELQuestion> rpelPaperList = new ArrayList<>();

    public void setRpelPaperList(List<RPELQuestion> rpelPaperList) {
        this.rpelPaperList = rpelPaperList;
    }

    /**
     * Copies the selected flag, answer and integer list into each question whose id equals the
     * answer's question id, then recolours the button: green once every question is selected,
     * orange otherwise. mCheckAndSubmit is set in findView, so this needs the view to have been
     * built.
     */
    public void setExamAnswer(ExamAnswer examAnswer) {
        this.examAnswer = examAnswer;
        for (int i=0;i<rpelPaperList.size();i++){
            if (rpelPaperList.get(i).getQuestionId().equals(examAnswer.getQuestionId())) {
                rpelPaperList.get(i).setSelected(examAnswer.isSelected());
                rpelPaperList.get(i).setAnswer(examAnswer.getAnswer());
                rpelPaperList.get(i).setIntegerList(examAnswer.getIntegerList());
            }
        }
        if (isAllSelected(rpelPaperList)){
            mCheckAndSubmit.setBackgroundResource(R.drawable.button_right_bg_green_elearning);
        }else {
            mCheckAndSubmit.setBackgroundResource(R.drawable.button_right_bg_orange);
        }
    }

    /**
     * Returns false at the first unselected question, e.g. flags true, false, true give false
     * after the second item; an empty list gives true because the loop never runs.
     */
    private boolean isAllSelected(List<RPELQuestion> rpelQuestions){
        boolean answerIsAllSelect = true;
        for (int i=0;i<rpelQuestions.size();i++){
            if (rpelQuestions.get(i).isSelected()){
                answerIsAllSelect = true;
            }else {
                answerIsAllSelect = false;
                break;
            }
        }
        return answerIsAllSelect;
    }

    private ExamAnswer examAnswer;

    /**
     * Stores the page in mIntSelect; onResume jumps to it once the adapter exists.
     */
    public void setWhichPosition (int i){
        mIntSelect = i;
    }
    private RPELPaper.ELPaperModel elPaperModel;
    private long time;
    /**
     * The start time is saved under the paper id each time this constructor runs, so building the
     * fragment anew overwrites that record.
     */
    public OnLineExamDetailFragment(RPELPaper.ELPaperModel elPaperModel) {
        this.elPaperModel = elPaperModel;
        // The paper also goes into the arguments, which Android keeps for a fragment it makes anew
        // through the no-argument constructor; onCreateView takes it back from there.
        Bundle arguments = new Bundle();
        arguments.putSerializable("elPaperModel", elPaperModel);
        setArguments(arguments);
        SharedPreferencesUtil.saveExamStartTime(Tool.getSystemDate(),elPaperModel.getPaperId());
    }
    public  OnLineExamDetailFragment()  {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (elPaperModel == null) {
            elPaperModel = (RPELPaper.ELPaperModel) getArguments().getSerializable("elPaperModel");
        }
        // The view is built only once and kept while the fragment lives, e.g. when coming back
        // from the back stack; findView must run before initData and addAction because both use
        // the fields it sets.
        if (mView == null) {
            mView = inflater.inflate(R.layout.elearning_on_line_detail, container, false);
            findView();
            initData();
            addAction();
        } else {
            // A kept view may still hang in its old container, and a view can have only one
            // parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a page chosen through setWhichPosition, then clears it so later resumes do not
        // jump again; while no adapter exists the request stays pending.
        if (myAdapter != null && mIntSelect != -1) {
            mViewPager.setCurrentItem(mIntSelect);
            mIntSelect = -1;
        }
        // Start of the current visible span; onStop adds the time from here to the stop onto the
        // stored total.
        time = new Date().getTime();
    }

    private int mIntSelect = -1;

    @Override
    public void findView() {
        mCheckAndSubmit = (RelativeLayout) mView.findViewById(R.id.elearning_on_line_check_and_submit);
        mIvHelp = (ImageView) mView.findViewById(R.id.visual_elearning_on_line_detail_iv_help);
        mIvExist = (ImageView) mView.findViewById(R.id.iv_elearning_on_line_detail_to_exist);
        mIvType = (ImageView) mView.findViewById(R.id.elearning_on_line_detail_iv_type);
        mIvUp = (ImageView) mView.findViewById(R.id.elearning_on_line_detail_iv_toup);
        mIvDown = (ImageView) mView.findViewById(R.id.elearning_on_line_detail_iv_todown);
        mTvNow = (TextView) mView.findViewById(R.id.elearning_on_line_detail_tv_now);
        mTvCode = (TextView) mView.findViewById(R.id.elearning_online_detail_number);
        mTvTitle = (TextView) mView.findViewById(R.id.elearning_online_detail_title);
        mTvAll = (TextView) mView.findViewById(R.id.elearning_on_line_detail_all);
        mTvType = (TextView) mView.findViewById(R.id.elearning_on_line_detail_tv_type);
        mViewPager = (ViewPager) mView.findViewById(R.id.mViewPager);
    }

    @Override
    public void initData() {
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The reply to this request is handled in mGetQuestionListHandler, which builds the pages.
        if (elPaperModel!=null){
            mTvCode.setText(elPaperModel.getPaperCode());
            mTvTitle.setText(elPaperModel.getPaperName());
            Control.getControl().getElearningService().getQuestionList(getActivity(),mGetQuestionListHandler,elPaperModel.getPaperId());
        }
        // Takes the list kept in the application object, which holds any answers from before the
        // view was left; the handler replaces it with server data only when it is null or empty.
        rpelPaperList = CCPApplication.getInstance().getRpelPaperList();
        if (rpelPaperList!=null&&rpelPaperList.size()>0){
            if (isAllSelected(rpelPaperList)){
                mCheckAndSubmit.setBackgroundResource(R.drawable.button_right_bg_green_elearning);
            }else {
                mCheckAndSubmit.setBackgroundResource(R.drawable.button_right_bg_orange);
            }
        }
        // onStop clears this application flag and onDestroy sets it again, so after the first stop
        // the tips stay hidden until this fragment is destroyed.
        if (CCPApplication.getInstance().isShowElearingTips()){
            showTipDialog();
        }

    }

    private void showTipDialog() {
        // Inflating through the activity and showing a popup need a live activity, so nothing
        // happens once it is gone or finishing.
        if (getActivity()==null||getActivity().isFinishing()){
            return;
        }
        View mContentView = getActivity().getLayoutInflater().inflate(R.layout.elearning_on_line_reminder, null);
        TextView tip = (TextView) mContentView.findViewById(R.id.elearning_on_line_remainder_tv_context);
        tip.setText(elPaperModel.getPaperTip());
        Button btnOk = (Button) mContentView.findViewById(R.id.elearning_on_line_remainder_ok);
        // The final true makes the popup focusable; it sits at the bottom of the window, raised 94
        // pixels, and closes through its OK button.
        final PopupWindow popupWindow = new PopupWindow(mContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(mView,Gravity.BOTTOM, 0, 94);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });
    }

    @Override
    public void addAction() {
        mCheckAndSubmit.setOnClickListener(new MyOnClickListener());
        mIvHelp.setOnClickListener(new MyOnClickListener());
        mIvExist.setOnClickListener(new MyOnClickListener());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions count from zero while the counter is one-based, e.g. position 4 shows
                // "5".
                mTvNow.setText("" + (position + 1));

                // Dims the up arrow on the first page and the down arrow on the last. With 10
                // questions, position 9 gives up 1.0 and down 0.5; with a single question,
                // position 0 takes the first branch, so only the up arrow is dimmed.
                if (rpelPaperList!=null&&rpelPaperList.size()>0){
                    if (position==0){
                        mIvUp.setAlpha(0.5f);
                        mIvDown.setAlpha(1.0f);
                    }else if (position==rpelPaperList.size()-1){
                        mIvUp.setAlpha(1.0f);
                        mIvDown.setAlpha(0.5f);
                    }else {
                        mIvUp.setAlpha(1.0f);
                        mIvDown.setAlpha(1.0f);
                    }
                }

                // Type "1" shows the INVALID_ANSWER string with the single-select icon and "2"
                // shows the multiple-answer label; any other type leaves the previous label in
                // place.
                String quTypeStr = rpelPaperList.get(position).getQuestionType();
                if (quTypeStr.equals("1")) {
                    mTvType.setText(getString(R.string.INVALID_ANSWER));
                    mIvType.setImageResource(R.drawable.icon_unique_select);
                } else if (quTypeStr.equals("2")) {
                    mTvType.setText(getString(R.string.MULTIPLE_ANSWER));
                    mIvType.setImageResource(R.drawable.icon_multi_select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.elearning_on_line_check_and_submit:
                    // Replaces the shared container with the check-and-submit screen, given this
                    // same question list, and adds the step to the back stack so going back
                    // returns here; commitAllowingStateLoss lets the commit run even after the
                    // activity state was saved, in which case the step may not be restored.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    onLineExamCheckAndSubmitFragment = new OnLineExamCheckAndSubmitFragment(rpelPaperList,elPaperModel);
                    transaction.replace(R.id.function_main_linlayout, onLineExamCheckAndSubmitFragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                    break;
                case R.id.visual_elearning_on_line_detail_iv_help:
                    if (getActivity()==null||getActivity().isFinishing()){
                        return;
                    }
                    showTipDialog();
                    break;
                case R.id.iv_elearning_on_line_detail_to_exist:
                    // ExistDialog builds popupWindowExist here, which the next lines then style
                    // and show, so this call must come first.
                    ExistDialog.initClearWindow(mView, getActivity(), metrics, getActivity());
                    ExistDialog.popupWindowExist.setAnimationStyle(R.style.mystyle); // 设置动画
                    ExistDialog.popupWindowExist.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    break;
            }
        }
    }

    /**
     * Each page returns a MyFragment built in advance, one per question; getCount is the list
     * size, so the pager shows exactly one page per question.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {

        private List<MyFragment> fragmentList;

        private MyAdapter(FragmentManager fragmentManager, List<MyFragment> fragmentList) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            if (whichPosition != -1) {
                return fragmentList.get(whichPosition);
            }
            return fragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {

            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {

            return fragmentList.size();
        }
    }

    /**
     * Reply codes: 3 shows the error description, 2 shows the response text, and 1 carries the
     * result, whose isSuccess flag decides between building the pages and showing the response
     * text.
     */
    private Handler mGetQuestionListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            switch (msg.what) {
                case 3:
                    String errorDesc = data.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 1:
                    // The answer can arrive after the user has left the exam and the fragment its
                    // activity; it is then dropped.
                    if (getActivity() == null) {
                        break;
                    }
                    boolean isSuccess = data.getBoolean("isSuccess");
                    if (isSuccess) {
                        ApiResultResponseObject responseObject = (ApiResultResponseObject) data.getSerializable("responseObject");

                        // A non-empty list here is the one taken from the application object, so
                        // its answers are kept rather than overwritten by fresh questions from the
                        // server.
                        if (rpelPaperList == null || rpelPaperList.size() <= 0) {
                            rpelPaperList = (List<RPELQuestion>) responseObject.getData();
                        }
                        // The total reads "/N" beside the current page number.
                        mTvAll.setText("/" + (rpelPaperList.size()));
                        List<MyFragment> list = new ArrayList<>();
                        for (int i = 0; i < rpelPaperList.size(); i++) {
                            list.add(new MyFragment(rpelPaperList.get(i)));
                        }
                        // Pages go through the child fragment manager, so they belong to this
                        // fragment rather than to the activity.
                        myAdapter = new MyAdapter(getChildFragmentManager(), list);
                        mViewPager.setAdapter(myAdapter);
                        // Setting the adapter does not call onPageSelected for the first page, so
                        // the type label for question one is filled here.
                        if (rpelPaperList != null && rpelPaperList.size() > 0) {
                            String quTypeStr = rpelPaperList.get(0).getQuestionType();
                            if (quTypeStr.equals("1")) {
                                mTvType.setText(getString(R.string.INVALID_ANSWER));
                                mIvType.setImageResource(R.drawable.icon_unique_select);
                            } else if (quTypeStr.equals("2")) {
                                mTvType.setText(getString(R.string.MULTIPLE_ANSWER));
                                mIvType.setImageResource(R.drawable.icon_multi_select);
                            }
                        }
                        
                        // An empty paper shows "0" as the current number.
                        if (rpelPaperList.size() == 0) {
                            mTvNow.setText("0");
                        }

                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Stopping hides the tips for later views and hands the list with its answers to the
        // application object, so a rebuilt view continues from it.
        CCPApplication.getInstance().setShowElearingTips(false);
        CCPApplication.getInstance().setRpelPaperList(rpelPaperList);
        // Adds this visible span to the stored total. Example: resumed at 1,000 ms and stopped at
        // 61,000 ms, with 30,000 ms already stored, saves 90,000 ms.
        long currentTime = new Date().getTime();
        long aLong = SharedPreferencesUtil.getExamUseTime(elPaperModel.getPaperId());
        SharedPreferencesUtil.saveExamUseTime(currentTime-time+aLong,elPaperModel.getPaperId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the fragment ends the session: the tips are shown again and the next paper
        // starts with an empty list.
        CCPApplication.getInstance().setShowElearingTips(true);
        CCPApplication.getInstance().setRpelPaperList(new ArrayList<RPELQuestion>());

    }
}
