/*
 * Shows a grid of an online exam's questions coloured by whether each is answered, counts the
 * answered ones, and submits the answers. onCreateView runs findView, initData and addAction in
 * that order. The submit button builds an RPELExam from the non-empty answers and sends it through
 * the e-learning service, which reports back to mUploadExamHandler. A failed or rejected upload
 * stores the exam in the local "EXAMDB" database. onResume records a start timestamp, and both
 * onStop and submit add the time since then to the per-paper used time kept in
 * SharedPreferencesUtil.
 */
package com.syrevel.retailplus.elearning;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.elearning.RPELExam;
import com.syrevel.bo.entitys.elearning.RPELExamAnswer;
import com.syrevel.bo.entitys.elearning.RPELPaper;
import com.syrevel.bo.entitys.elearning.RPELQuestion;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExistDialog;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 在线考试核对并提交试卷.
 */
public class OnLineExamCheckAndSubmitFragment extends Fragment implements ActivityInterface
{
    private View mView;
    private GridView mGv;
    private RelativeLayout mRlySubmit;
    private ImageView mIvHelp;
    private ImageView mIvExist;
    private TextView mTvCompleted;
    private TextView mTvAll;
    /**
     * Questions shown in the grid; isSelected marks an answered one. The adapter holds the same
     * list reference, so both see the same items.
     */
    private List<RPELQuestion> rpelPaperList;

    /**
     * Created only when the exam is submitted; saveToCache reads it, so the upload handler relies
     * on the submit step having set it first.
     */
    private RPELExam rpelExam;
    private RPELPaper.ELPaperModel elPaperModel;
    /**
     * Number of selected questions, added up in initData; submit is refused while it is zero.
     */
    private int count = 0;
    private DisplayMetrics metrics;
    private ProgressDialog mProgress;

    /**
     * Set in onAttach by casting the host activity, so the host must implement PassIntoWhichPager.
     */
    PassIntoWhichPager passIntoWhichPager;

    private FinalDb db;

    /**
     * Wall-clock milliseconds at the last onResume; elapsed exam time is measured from here.
     */
    private long time;

    /**
     * Leaves the question list and paper model null; initData swaps a null list for an empty one,
     * and onStop returns early when the model is null.
     */
    public OnLineExamCheckAndSubmitFragment()
    {
    }

    /**
     * Keeps the caller's list and model by reference, so answer states set elsewhere in the same
     * list show up here.
     */
    public OnLineExamCheckAndSubmitFragment(List<RPELQuestion> rpelQuestionList, RPELPaper.ELPaperModel elPaperModel)
    {
        this.rpelPaperList = rpelQuestionList;
        this.elPaperModel = elPaperModel;

    }


    public List<RPELQuestion> getRpelPaperList()
    {
        return rpelPaperList;
    }

    //将考试数据存入本地
    private void saveToCache()
    {
        // Saves the exam row, then takes the id of the last row findAll returns as the exam id for
        // each answer row.
        List<RPELExamAnswer> answer = rpelExam.getAnswers();
        db.save(rpelExam);
        List<RPELExam> examList = db.findAll(RPELExam.class);
        for (int i = 0; i < answer.size(); i++)
        {
            // A new answer object is built per answer so that each stored row carries the exam id
            // before it is saved.
            RPELExamAnswer ans = new RPELExamAnswer();
            ans.setExamId(examList.get(examList.size() - 1).getId());
            ans.setAnswer(answer.get(i).getAnswer());
            ans.setQuestionId(answer.get(i).getQuestionId());
            db.save(ans);
        }
    }
    //处理提交试卷的结果，未成功时存入本地
    private Handler mUploadExamHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Closes the progress dialog opened on submit before any result branch runs.
            BaseHelper.closeProgress(mProgress);
            Bundle data = msg.getData();
            switch (msg.what)
            {

                //成功
                case 1:
                    // What 1 means the server replied; isSuccess decides whether it accepted the
                    // exam.
                    if (data.getBoolean("isSuccess"))
                    {
                        // When the paper hides results, the publication date is the end date's day
                        // part (text before "T") plus getHideDays days. For example, a paper
                        // ending on day D with hideDays 3 shows day D+3.
                        if (elPaperModel.isHide())
                        {
                            String[] endDate = elPaperModel.getEndDate().split("T");
                            String date = endDate[0];
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date endDate2 = null;
                            String d2 = null;
                            try
                            {
                                Calendar instance = Calendar.getInstance();
                                endDate2 = sdf.parse(date);
                                instance.setTime(endDate2);
                                instance.add(Calendar.DATE, elPaperModel.getHideDays());
                                Date time = instance.getTime();
                                d2 = sdf.format(time);
                            } catch (ParseException e)
                            {
                                // On a parse failure d2 stays null, so no dialog is shown and the
                                // fragment stays open.
                                e.printStackTrace();
                            }
                            if (d2 != null)
                            {
                                String date2 = String.format(getString(R.string.exam_result_published), d2);
                                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.str_dialog_title))
                                        .setMessage(date2)
                                        .setPositiveButton(getString(R.string.Notice_Yes_Copy), new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i)
                                            {
                                                ((ELearningActivity) getActivity()).closeFragment();
                                            }
                                        }).show();
                            }
                        } else
                        {
                            // Results are not hidden, so a toast confirms the upload and the
                            // fragment closes at once.
                            Tool.showToast(R.string.submit_success);
                            ((ELearningActivity) getActivity()).closeFragment();
                        }
                    } else
                    {
                        // The server rejected the exam: its response text is shown and the exam is
                        // kept locally.
                        Tool.showToast(data.getString("response", ""));
                        saveToCache();
                    }
                    break;
                //失败
                case 2:

                    // Failure result: shows the response text and caches the exam locally.
                    Tool.showToast(data.getString("response", ""));
                    saveToCache();
                    break;
                //异常
                case 3:
                    // Exception result: shows errorDesc and caches the exam locally.
                    Tool.showToast(data.getString("errorDesc", ""));
                    saveToCache();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.elearning_on_line_check_and_submit, container, false);
        // findView must come first, because initData and addAction write to and attach listeners
        // on the views it looks up.
        findView();
        initData();
        addAction();
        return mView;
    }


    @Override
    public void findView()
    {

        mGv = (GridView) mView.findViewById(R.id.elearning_on_line_gv_show_progress);
        mRlySubmit = (RelativeLayout) mView.findViewById(R.id.elearning_on_line_check_and_submit_ll);
        mIvHelp = (ImageView)mView.findViewById(R.id.visual_elearning_on_line_check_and_submit_iv_help);
        mIvExist = (ImageView)mView.findViewById(R.id.iv_elearning_on_line_check_and_submit_to_exist);
        mTvCompleted = (TextView)mView.findViewById(R.id.elearning_online_detail_check_and_submit_completed);
        mTvAll = (TextView)mView.findViewById(R.id.elearning_online_detail_check_and_submit_all);
        //日本版本不显示帮助
        if(ConstantNet.isJapanVersion()){
            mIvHelp.setVisibility(View.GONE);
        }else{
            mIvHelp.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initData()
    {
        db = FinalDb.create(getActivity(), "EXAMDB");
        metrics=new DisplayMetrics();
        // Screen metrics are later passed to the help and exit popups.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (rpelPaperList == null)
        {
            rpelPaperList = new ArrayList<RPELQuestion>();
        }
        //已经做了多少题
        if(rpelPaperList == null || rpelPaperList.size() <= 0)
            count = 0;
        else
        {
            // Counts answered questions by their isSelected flag. The count is added on top of the
            // field's current value.
            for(int i = 0;i < rpelPaperList.size(); i++)
            {
                if(rpelPaperList.get(i).isSelected())
                {
                    count++;
                }
            }
        }
        // For example, 7 answered out of 10 shows "7" and "/10".
        mTvCompleted.setText(count + "");
        mTvAll.setText("/" + rpelPaperList.size());

        MyAdapter myAdapter = new MyAdapter(rpelPaperList);
        mGv.setAdapter(myAdapter);

        // Green only when every question is answered and there is at least one. An empty list
        // gives 0 == 0, but count != 0 fails, so it stays orange.
        if (count == rpelPaperList.size() && count != 0){//根据是否全部做完，来设置颜色
            mTvCompleted.setTextColor(getResources().getColor(R.color.green_elearning));
            mRlySubmit.setBackgroundResource(R.drawable.button_right_bg_green_elearning);
        }else{
            mTvCompleted.setTextColor(getResources().getColor(R.color.orange_elearning));
            mRlySubmit.setBackgroundResource(R.drawable.button_right_bg_orange);
        }
    }


    @Override
    public void addAction()
    {
        mIvHelp.setOnClickListener(new MyOnClickListener());
        mIvExist.setOnClickListener(new MyOnClickListener());
        mRlySubmit.setOnClickListener(new MyOnClickListener());
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tells the host which question position was tapped, then goes back so the host
                // can show that question.
                passIntoWhichPager.passIntoWhichePager(position);
                getActivity().onBackPressed();
            }
        });

    }
    private class MyOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId()){
                case R.id.visual_elearning_on_line_check_and_submit_iv_help:
                    // initClearWindow sets up the static popupWindowHelp, so it has to run before
                    // the popup is styled and shown.
                    HelpDialog.initClearWindow(mView, getActivity(), metrics);
                    HelpDialog.popupWindowHelp.setAnimationStyle(R.style.mystyle);
                    HelpDialog.popupWindowHelp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.iv_elearning_on_line_check_and_submit_to_exist:
                    ExistDialog.initClearWindow(mView, getActivity(), metrics, getActivity());
                    ExistDialog.popupWindowExist.setAnimationStyle(R.style.mystyle);
                    ExistDialog.popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.elearning_on_line_check_and_submit_ll:
                    // With no answered question nothing is uploaded; only a toast is shown.
                    if(count == 0){
                        Tool.showToast(getString(R.string.can_not_draw));
                    }else{
                        //时间计算
                        long examUseTime;
                        // Duration is the stored used time plus the time since the last onResume.
                        // For example, 120000 ms stored and a resume 30000 ms ago give l = 150000.
                        examUseTime = SharedPreferencesUtil.getExamUseTime(elPaperModel.getPaperId());
                        long l = new Date().getTime() - time;
                        l += examUseTime;
                        String examStartTime = SharedPreferencesUtil.getExamStartTime(elPaperModel.getPaperId());
                        rpelExam = new RPELExam();
                        String userId = Control.getControl().getmUserDeatilInfo().getUserId();
                        rpelExam.setUserId(userId);
                        rpelExam.setPaperId(elPaperModel.getPaperId());
                        rpelExam.setPaperCode(elPaperModel.getPaperCode());
                        rpelExam.setPaperName(elPaperModel.getPaperName());
                        rpelExam.setLastTime(Tool.getSystemDate1());
                        rpelExam.setELStartTime(examStartTime);
                        // Milliseconds become whole seconds by integer division: 150000 gives
                        // "150", and 150999 also gives "150".
                        rpelExam.setELDuration(l/1000+"");
                        List<RPELExamAnswer> answers = new ArrayList<RPELExamAnswer>();
                        RPELQuestion rpelPaper;
                        RPELExamAnswer answer;
                        if (rpelPaperList != null && rpelPaperList.size() > 0)
                        {
                            for (int i = 0; i < rpelPaperList.size(); i++)
                            {
                                rpelPaper = rpelPaperList.get(i);
                                // Only questions with a non-null, non-empty answer are sent;
                                // unanswered ones are left out of the list.
                                if(rpelPaper.getAnswer()!=null && !rpelPaper.getAnswer().equals("")){
                                    answer = new RPELExamAnswer();
                                    answer.setQuestionId(rpelPaper.getQuestionId());
                                    answer.setAnswer(rpelPaper.getAnswer());
                                    answers.add(answer);
                                }
                            }
                        }
                        rpelExam.setAnswers(answers);
                        List<RPELExam> exams = new ArrayList<RPELExam>();
                        exams.add(rpelExam);
                        // This progress dialog is closed in mUploadExamHandler when the result
                        // arrives.
                        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
                        // The upload runs asynchronously and reports back through
                        // mUploadExamHandler with what 1, 2 or 3.
                        Control.getControl().getElearningService().uploadExam(getActivity(), mUploadExamHandler, exams);
                    }
                    break;
            }
        }
    }
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A host activity that does not implement PassIntoWhichPager throws ClassCastException
        // here.
        passIntoWhichPager = (PassIntoWhichPager)activity;
    }

    /**
     * Implemented by the host activity to jump to the question page at a given grid position.
     */
    interface PassIntoWhichPager
    {
        void passIntoWhichePager(int position);
    }

    /**
     *
     * 答题进度的适配器
     *
     */
    private class MyAdapter extends BaseAdapter
    {
        /**
         * Same list object as the fragment's field, so getCount and getView read its current
         * contents.
         */
        private List<RPELQuestion> rpelPaperList;

        private MyAdapter(List<RPELQuestion> rpelPaperList)
        {
            this.rpelPaperList = rpelPaperList;
        }

        @Override
        public Object getItem(int position)
        {
            return rpelPaperList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getCount()
        {
            return rpelPaperList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // Inflates a new cell only when there is no recycled one and caches its TextView in a
            // ViewHolder tag; otherwise the tag is reused.
            if(convertView == null)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.elearning_on_line_check_and_submit_item, null);
                holder = new ViewHolder();
                holder.elearning_on_line_check_and_submit_item_number = (TextView)convertView.findViewById(R.id.elearning_on_line_check_and_submit_item_number);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            // Question numbers are 1-based: position 0 shows "1".
            holder.elearning_on_line_check_and_submit_item_number.setText((position+1)+"");

            if(rpelPaperList != null && rpelPaperList.size() > 0)
            {
                RPELQuestion rpelQuestion = rpelPaperList.get(position);
                if(rpelQuestion != null)
                {
                    // Background and text colour are set in both branches because a recycled cell
                    // still has the colours from its last question.
                    if(rpelQuestion.isSelected()){
                        holder.elearning_on_line_check_and_submit_item_number.setBackgroundResource(R.drawable.bg_all_allconers_green);
                        holder.elearning_on_line_check_and_submit_item_number.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        //未答题
                        holder.elearning_on_line_check_and_submit_item_number.setBackgroundResource(R.drawable.bg_all_allconers_white_eight);
                        holder.elearning_on_line_check_and_submit_item_number.setTextColor(getResources().getColor(R.color.orange_elearning));
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * 题号的ViewHolder.
     */
    class ViewHolder
    {
        TextView elearning_on_line_check_and_submit_item_number;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restarts the timing interval each time the fragment becomes visible, so paused time is
        // not counted.
        time = new Date().getTime();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // The no-argument constructor leaves no paper model, and without one there is no paper id
        // to store time under.
        if (elPaperModel == null)
        {
            return;
        }
        // Adds this visible interval to the stored used time. For example, 60000 ms stored and
        // 20000 ms visible are saved as 80000.
        long l = SharedPreferencesUtil.getExamUseTime(elPaperModel.getPaperId());
        long l1 = new Date().getTime();
        SharedPreferencesUtil.saveExamUseTime(l1-time+l, elPaperModel.getPaperId());
    }
}
