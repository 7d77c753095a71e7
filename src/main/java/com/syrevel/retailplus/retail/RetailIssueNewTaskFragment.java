/*
 * Builds and submits new tasks from one or more issues, or edits an existing task, in a single
 * form. The arguments bundle is read into fields in onCreate, and the inflated view is filled once
 * by findView, initData and addAction. The user's input is kept in shared state: the colour index
 * in clickWhich, the deadline date and time as text in mTxtDeadDate and mTxtTime, and the executor
 * in mExcuteUser. Pressing submit sends this state to the task service, through editTask when a
 * Task was passed or addTask otherwise. The result comes back on one of two Handlers, which close
 * the progress dialog, show any message and, on success, pop this fragment.
 */
package com.syrevel.retailplus.retail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbOnWheelScrollListener;
import com.ab.view.wheel.AbWheelView;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchIssue;
import com.syrevel.bo.entitys.bvisiting.TaskInfoData;
import com.syrevel.bo.entitys.task.Task;
import com.syrevel.bo.enums.COLORTYPE;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.performanceevaluation.MainActivity;
import com.syrevel.util.AbWheelUtil;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.DateTool;
import com.syrevel.util.Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * description : 新建任务，任务跟踪界面
 */

public class RetailIssueNewTaskFragment extends Fragment implements ActivityInterface {

    /**
     * Passed unchanged to the person chooser, together with storeName.
     */
    private boolean isMuch;
    private String storeName;
    /**
     * Index of the chosen colour: 0 gray, 1 purple, 2 red, 3 yellow (orange drawable), 4 green, 5
     * blue. The same index is set by initData and by the radio listener, and addTask maps it to a
     * COLORTYPE value.
     */
    private int clickWhich = 0;
    private List<BVisitSearchIssue> mListIssue;
    /**
     * Non-null only in edit mode; initData and the submit click both branch on it.
     */
    private Task mTask;
    private View mView;

    public static RetailIssueNewTaskFragment newInstance(boolean isMuch, String storeName, List<BVisitSearchIssue> mListIssue) {
        return newInstance(isMuch, storeName, mListIssue, null);
    }

    /**
     * Every overload ends here. The issue list is copied into a new ArrayList, so it must not be
     * null, because the ArrayList copy constructor throws on null. A null task means create mode.
     */
    public static RetailIssueNewTaskFragment newInstance(boolean isMuch, String storeName, List<BVisitSearchIssue> mListIssue, Task task) {
        RetailIssueNewTaskFragment fragment = new RetailIssueNewTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMuch", isMuch);
        bundle.putString("storeName", storeName);
        bundle.putParcelableArrayList("issueList", new ArrayList<BVisitSearchIssue>(mListIssue));
        bundle.putSerializable("task", task);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static RetailIssueNewTaskFragment newInstance(List<BVisitSearchIssue> mListIssue) {
        return newInstance(false ,"", mListIssue, null);
    }

    /** 直接传Task 进行编辑*/
    public static RetailIssueNewTaskFragment newInstance(Task task) {
        // An empty issue list is enough here, because initData and submit never read the list
        // while mTask is non-null.
        return newInstance(false ,"", new ArrayList<BVisitSearchIssue>(), task);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        isMuch = bundle.getBoolean("isMuch");
        storeName = bundle.getString("storeName");
        mListIssue = bundle.getParcelableArrayList("issueList");
        mTask = (Task) bundle.getSerializable("task");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and wired only once and then reused. If the framework asks for the
        // view again, for example when returning from the back stack, the fields keep what the
        // user typed and the listeners are not added twice.
        if (mView == null) {
            mView = inflater.inflate(R.layout.issue_new_task, container, false);
            findView();
            initData();
            addAction();
        }

        return mView;
    }

    @Override
    public void findView() {
        mIvSubmitIssue = mView.findViewById(R.id.issue_new_task_imgview_distribute);
        mRelalayoutSelectPeople = mView.findViewById(R.id.issue_new_task_execute);
        mTvShowColor = mView.findViewById(R.id.issue_new_task_tv_show_color);
        mTvExecute = mView.findViewById(R.id.issue_new_task_tv_execute);
        mTxtDeadDate = mView.findViewById(R.id.issue_new_task_tv_deadline);
        mTvTitle = mView.findViewById(R.id.issue_new_track_detail_title);
        mTvDescription = mView.findViewById(R.id.issue_new_track_detail_desription);
        mRdogroup = mView.findViewById(R.id.issue_new_task_rdogroup);
        mRdobtnGray = mView.findViewById(R.id.issue_new_task_rdobtn_gray);
        mRdobtnPurple = mView.findViewById(R.id.issue_new_task_rdobtn_purple);
        mRdobtnRed = mView.findViewById(R.id.issue_new_task_rdobtn_red);
        mRdobtnYellow = mView.findViewById(R.id.issue_new_task_rdobtn_yellow);
        mRdobtnGreen = mView.findViewById(R.id.issue_new_task_rdobtn_green);
        mRdobtnBlue = mView.findViewById(R.id.issue_new_task_rdobtn_blue);
        mTxtOperator = mView.findViewById(R.id.issue_new_task_txt_operator);
        mTxtTitle = mView.findViewById(R.id.issue_new_task_txt_titlte);
        mTxtTime = mView.findViewById(R.id.issue_new_task_txt_time);
    }

    /**
     * Receives the result of addTaskInfo. what 1 means success; 2 and 3 carry a message under the
     * keys "response" and "errorDesc".
     */
    private Handler mAddTaskInfoHandler = new Handler(){
        public void handleMessage(Message msg) {

            BaseHelper.closeProgress(mProgress);

            Bundle data = msg.getData();

            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
                case 1:
                    Tool.showToast(R.string.submit_success);
                    // 退回上一页，同时刷新页面
                    if (mFragment != null) {
                        // The source fragment is matched by its exact class, so a subclass of
                        // either fragment is not refreshed.
                        if(mFragment.getClass().equals(RetailIssueTrackFragment.class)) {
                            ((RetailIssueTrackFragment)mFragment).search();
                        } else if (mFragment.getClass().equals(IssueTrackFromReportFragment.class)) {
                            ((IssueTrackFromReportFragment)mFragment).getData();
                        }
                    }

                    // Leaves this form after a successful create. Failures keep the form open so
                    // the user can retry.
                    getActivity().onBackPressed();
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the result of editTask. Unlike the add handler, it never refreshes mFragment.
     */
    private Handler mEditTaskInfoHandler = new Handler(){
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();

            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
                case 1:
                    // what 1 alone does not mean success: the "isSuccess" flag decides. When the
                    // flag is false, a non-empty "response" is shown as a toast.
                    if (data.getBoolean("isSuccess")) {
                        getActivity().onBackPressed();
                    }else {
                        String errorInfo = data.getString("response", "");
                        if (!"".equals(errorInfo)) {
                            Tool.showToast(errorInfo);
                        }
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initData() {

        if (mTask != null) {
            // Restores the saved colour into the preview, the radio button and clickWhich
            // together. A value outside 0..5 leaves clickWhich at 0 with no radio checked and no
            // background set.
            switch (Integer.valueOf(mTask.getColor())) {
                case 0:
                    mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_8white);
                    mRdobtnGray.setChecked(true);
                    clickWhich = 0;
                    break;
                case 1:
                    mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_purple);
                    mRdobtnPurple.setChecked(true);
                    clickWhich = 1;
                    break;
                case 2:
                    mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_red);
                    mRdobtnRed.setChecked(true);
                    clickWhich = 2;
                    break;
                case 3:
                    mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_orange);
                    mRdobtnYellow.setChecked(true);
                    clickWhich = 3;
                    break;
                case 4:
                    mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_green);
                    mRdobtnGreen.setChecked(true);
                    clickWhich = 4;
                    break;
                case 5:
                    mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_blue);
                    mRdobtnBlue.setChecked(true);
                    clickWhich = 5;
                    break;
                default:
                    break;
            }
            mTvTitle.setText(mTask.getTitle());
            mTvDescription.setText(mTask.getDesc());

            // The deadline must contain a space and a colon. For "<date> 18:30:00", time becomes "
            // 18:30" with a leading space, which the time picker later trims, and date becomes the
            // text before the first space.
            String deadline = mTask.getDeadline();
            String time = deadline.substring(deadline.indexOf(" "), deadline.lastIndexOf(":"));
            String date = deadline.substring(0, deadline.indexOf(" "));
            String startDayOfWeek = DateTool.getDayOfWeek(date, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            mTxtDeadDate.setText(String.format("%s %s", date, startDayOfWeek));
            mTxtTime.setText(time);

            // The executor cannot be changed while editing, so the operator label and the executor
            // picker are hidden.
            mTxtOperator.setVisibility(View.GONE);
            mRelalayoutSelectPeople.setVisibility(View.GONE);
            mTxtTitle.setText(getString(R.string.Edit_task));
        } else {
            mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_8white);
            // With several issues, one shared title and description cannot apply to all of them.
            // The fields show a fixed text and are disabled, and addTask builds each task's title
            // from its own issue instead.
            if (mListIssue.size() > 1) {
                mTxtTitle.setText(mListIssue.size() + " " +getString(R.string.New_tasks));
                mTvTitle.setText(getString(R.string.Duplicated_from_issues));
                mTvTitle.setEnabled(false);
                mTvDescription.setText(getString(R.string.Duplicated_from_issues));
                mTvDescription.setEnabled(false);
            } else {
                // In create mode the list must hold at least one issue, or get(0) throws. An issue
                // with no description gets a "[store]" title followed by the picture label, and
                // its description field stays empty.
                if (mListIssue.get(0).getIssueDesc() == null || mListIssue.get(0).getIssueDesc().equals("")) {
                    mTvTitle.setText("[" + mListIssue.get(0).getStoreName() + "]" + getString(R.string.Picture));
                } else {
                    mTvTitle.setText("[" + mListIssue.get(0).getStoreName() + "]" + mListIssue.get(0).getIssueDesc());
                    mTvDescription.setText(mListIssue.get(0).getIssueDesc());
                }
            }


            //初始化开始日期 从当前时间往后推1天作为默认开始日期
            String mCurrentTime = Tool.getSystemDate();
            // The default deadline date is tomorrow: one day is added to the current system time
            // and the first 10 characters, the date part, are kept. The default time is 20:00.
            String startDate = DateTool.changeDay(mCurrentTime, 1).substring(0, 10);
            String startDayOfWeek = DateTool.getDayOfWeek(startDate, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            mTxtDeadDate.setText(String.format("%s %s", startDate, startDayOfWeek));
            mTxtTime.setText("20:00");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, Calendar.DECEMBER, 31);
        // The date picker is rebuilt on every start. Its range runs from now up to
        // Tool.getEndDate(), it shows year, month and day only, and it is built before any click
        // in addAction can call builder.show.
        builder = TimePicker.with(getActivity())
                .setDecorViewAll((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .setRangDate(Calendar.getInstance(), Tool.getEndDate())
                .setShowType(TimeType.YMD)
                .build();
    }

    private TimeBuilder builder;
    @Override
    public void addAction() {
        mRelalayoutSelectPeople.setOnClickListener(new MyOnClickListener());
        mIvSubmitIssue.setOnClickListener(new MyOnClickListener());

        mTxtDeadDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The picked date is shown as "<date> <weekday>". The submit code depends
                        // on this: it keeps only the text before the first space.
                        String time = DateTools.formatTime(date, TimeType.YMD);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String dayOfWeek = DateTool.getDayOfWeek(time, formatter);
                        mTxtDeadDate.setText(String.format("%s %s", time, dayOfWeek));
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        // Keeps the colour preview and clickWhich in step with the checked radio button, using the
        // same index-to-drawable table as initData.
        mRdogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.issue_new_task_rdobtn_gray:
                        mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_8white);
                        clickWhich = 0;
                        break;
                    case R.id.issue_new_task_rdobtn_purple:
                        mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_purple);
                        clickWhich = 1;
                        break;
                    case R.id.issue_new_task_rdobtn_red:
                        mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_red);
                        clickWhich = 2;
                        break;
                    case R.id.issue_new_task_rdobtn_yellow:
                        mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_orange);
                        clickWhich = 3;
                        break;
                    case R.id.issue_new_task_rdobtn_green:
                        mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_green);
                        clickWhich = 4;
                        break;
                    case R.id.issue_new_task_rdobtn_blue:
                        mTvShowColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_blue);
                        clickWhich = 5;
                        break;
                    default:
                        break;
                }
            }
        });
        mTxtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(mTxtTime);
            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Submit button. Edit mode sends the date, the colour and the trimmed title and
                // description straight to editTask. Create mode first requires a chosen executor
                // and then calls addTask.
                case R.id.issue_new_task_imgview_distribute:
                    if (mTask != null) {
                        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
                        String deadline = mTxtDeadDate.getText().toString();
                        // Removes the weekday suffix from "<date> <weekday>", leaving only the
                        // date for the service.
                        deadline = deadline.substring(0, deadline.indexOf(" "));
                        Control.getControl().getTaskService().editTask(getActivity(), mEditTaskInfoHandler, mTask.getTaskInfoId(), deadline, true, clickWhich, mTvTitle.getText().toString().trim(), mTvDescription.getText().toString().trim());

                    } else {
                        if (mExcuteUser != null) {
                            String deadline = mTxtDeadDate.getText().toString();
                            deadline = deadline.substring(0, deadline.indexOf(" "));
                            if (deadline != null && !deadline.equals("")) {
                                addTask(deadline);
                            } else {
                                Tool.showToast(R.string.Please_select_a_deadline);
                            }
                        } else {
                            Tool.showToast(R.string.Please_select_a_person);
                        }
                    }
                    break;
                case R.id.issue_new_task_execute:
                    //选择员工
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // The current executor's id is handed to the chooser, or an empty string when
                    // none has been chosen yet.
                    String mOldExecuteId = "";
                    if (mExcuteUser != null) {
                        if (mExcuteUser.getUserId() != "") {
                            mOldExecuteId = mExcuteUser.getUserId();
                        }}
                    // Only RetailActivity and MainActivity are told about the added fragment, and
                    // only when the class matches exactly. Other hosts get no flag.
                    if (getActivity().getClass().equals(RetailActivity.class)){
                        ((RetailActivity)getActivity()).setmIsHaveNewAddFragment(true);
                    } else if (getActivity().getClass().equals(MainActivity.class)) {
                        ((MainActivity)getActivity()).setmIsHaveNewAddFragment(true);
                    }
                    fragmentTransaction.add(R.id.new_chooseperson_linlayout_fragment,
                            new NewChoosePersonFragment(isMuch, storeName, CheckModelType.SituationType_TaskCenterAddMainPerson, true, true, mOldExecuteId, new CallBackChooseed() {
                                @Override
                                public void choosedmember(UserDetailInfo[] info) {
                                    if (getActivity().getClass().equals(RetailActivity.class)){
                                        ((RetailActivity)getActivity()).setmIsHaveNewAddFragment(false);
                                    } else if (getActivity().getClass().equals(MainActivity.class)) {
                                        ((MainActivity)getActivity()).setmIsHaveNewAddFragment(false);
                                    }
                                    // Only the first selected person becomes the executor. An
                                    // empty or null selection keeps the previous executor.
                                    if(info != null && info.length > 0){
                                        setReportName(info[0]);
                                    }
                                    getActivity().onBackPressed();
                                }

                                @Override
                                public void cancelback() {
                                    if (getActivity().getClass().equals(RetailActivity.class)){
                                        ((RetailActivity)getActivity()).setmIsHaveNewAddFragment(false);
                                    } else if (getActivity().getClass().equals(MainActivity.class)) {
                                        ((MainActivity)getActivity()).setmIsHaveNewAddFragment(false);
                                    }
                                    getActivity().onBackPressed();
                                }
                            }));
                    // Because the transaction is on the back stack, the onBackPressed calls in the
                    // callbacks remove the chooser and show this form again.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                    break;
                default:
                    break;
            }
        }
    }

    private Fragment mFragment;
    /**
     * Sets the fragment whose list is refreshed after a successful create. It must be set before
     * submitting, or no refresh happens.
     */
    public void setTempFragment(Fragment fragment) {
        mFragment = fragment;
    }

    private Dialog mDialogDate;
    /**
     * Stores the executor used by addTask and shows the first name. Ranks 1 to 4 pick a text
     * colour, and any other rank keeps the current colour.
     */
    public void setReportName(UserDetailInfo info) {
        mExcuteUser = info;
        mTvExecute.setText(mExcuteUser.getFirstName());

        switch (mExcuteUser.getRank()) {
            case 1:
                mTvExecute.setTextColor(getResources().getColor(R.color.purple));
                break;
            case 2:
                mTvExecute.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 3:
                mTvExecute.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 4:
                mTvExecute.setTextColor(getResources().getColor(R.color.green));
                break;
            default:
                break;
        }
    }

    private ProgressDialog mProgress;
    /**
     * Shows the hour and minute wheels in a dialog that closes when touched outside. Confirming
     * the dialog writes the result into textView.
     */
    private void showTimePicker(final TextView textView){
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View mDialogDate_inflate = layoutInflater.inflate(R.layout.time_show_data, null);

        mDialogDate = new AlertDialog.Builder(getActivity()).setView(mDialogDate_inflate).create();
        mDialogDate.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = mDialogDate.getWindow().getAttributes();
        params.x = 0;
        params.y = 400;

        mDialogDate.show();
        initTimePciker(mDialogDate_inflate, textView);
    }

    /**
     * Offsets and widths used only by code outside these methods.
     */
    private int upOffset, upWidths, upWidth = 0;

    // 初始化日期
    public void initDatePicker(final View mDialogDate_inflate, final TextView txt){
        TextView btn_ture = (TextView) mDialogDate_inflate.findViewById(R.id.date_show_dismiss);

        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = 1 + calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        String textTitle = txt.getText().toString().trim();
        if(textTitle !=null && !"".equals(textTitle)){
            String currentday = textTitle.substring(0, textTitle.indexOf(" "));
            y = Integer.parseInt(currentday.split("/")[0]);
            m = Integer.parseInt(currentday.split("/")[1]);
            d = Integer.parseInt(currentday.split("/")[2]);
        }

        // 年
        final AbWheelView  mWheelViewY = mDialogDate_inflate.findViewById(R.id.wheelViewDate1);
        // 月
        final AbWheelView mWheelViewM = mDialogDate_inflate.findViewById(R.id.wheelViewDate2);
        // 日
        final AbWheelView mWheelViewD = mDialogDate_inflate.findViewById(R.id.wheelViewDate3);

        mWheelViewY.setCenterSelectDrawable(this.getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewM.setCenterSelectDrawable(this.getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewD.setCenterSelectDrawable(this.getResources().getDrawable(R.drawable.wheel_select));

        // The year wheel starts at 1990 and reaches the starting year y, which may come from the
        // parsed text.
        AbWheelUtil.initWheelDatePickerData((AbActivity) getActivity(),mWheelViewY, mWheelViewM,mWheelViewD, y, m, d, 1990, y, true);

        AbOnWheelScrollListener listener = new AbOnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbWheelView wheel) {
            }

            @Override
            public void onScrollingFinished(AbWheelView wheel) {
                String year = "";
                String month = "";
                String dayOfMonth = "";

                int n_year = mWheelViewY.getCurrentItem(); // 年
                year = mWheelViewY.getAdapter().getItem(n_year);
                int n_month = mWheelViewM.getCurrentItem();// 月
                month = mWheelViewM.getAdapter().getItem(n_month);
                int n_day = mWheelViewD.getCurrentItem();// 日
                dayOfMonth = mWheelViewD.getAdapter().getItem(n_day);

                // 过滤未来日期
                String currentDate = year + "/" + month + "/" + dayOfMonth;
                // Dates are compared as whole numbers with the separators removed. Any pick later
                // than the system date is replaced by today's date.
                String choose = currentDate.replace("/", ""); // 计算的日期
                // 系统日期
                String today = Tool.getSystemDate().split(" ")[0]; // 当前日期
                String sysdate = today.replace("-", "");

                if (Integer.parseInt(choose) > Integer.parseInt(sysdate)) {
                    currentDate = today;
                }
                txt.setText(currentDate + "  " + DateTool.getDayOfWeek(currentDate));
            }
        };

        // One listener serves all three wheels, so stopping any of them rewrites the text.
        mWheelViewY.addScrollingListener(listener);
        mWheelViewD.addScrollingListener(listener);
        mWheelViewM.addScrollingListener(listener);

        btn_ture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogDate.dismiss();
            }
        });

    }

    // 初始化时分
    public void initTimePciker(View mDialogDate_inflate, final TextView txt){
        TextView btn_ture = (TextView) mDialogDate_inflate.findViewById(R.id.time_show_dismiss);

        Calendar calendar = Calendar.getInstance();
        int hh = calendar.get(Calendar.HOUR_OF_DAY);
        int mm = calendar.get(Calendar.MINUTE);

        String textTitle = txt.getText().toString().trim();
        // The text is trimmed first, so the leading space left by initData in edit mode does not
        // break the split on ":".
        if(textTitle !=null && !"".equals(textTitle)){
            hh = Integer.parseInt(textTitle.split(":")[0]);
            mm = Integer.parseInt(textTitle.split(":")[1]);
        }

        final AbWheelView mWheelViewTime1 = (AbWheelView) mDialogDate_inflate.findViewById(R.id.wheelViewTime1);
        final AbWheelView mWheelViewHH = (AbWheelView) mDialogDate_inflate.findViewById(R.id.wheelViewTime2);
        final AbWheelView mWheelViewMM = (AbWheelView) mDialogDate_inflate.findViewById(R.id.wheelViewTime3);
        mWheelViewTime1.setCenterSelectDrawable(this.getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewHH.setCenterSelectDrawable(this.getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewMM.setCenterSelectDrawable(this.getResources().getDrawable(R.drawable.wheel_select));


        // 初始化 默认时间
        AbWheelUtil.initWheelTimePicker((AbActivity) getActivity(), mWheelViewTime1, mWheelViewHH, mWheelViewMM, hh, mm, true);

        btn_ture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogDate.dismiss();

                // The current item index of each wheel is used directly as the hour and minute
                // number, then formatted by AbStrUtil.dateTimeFormat. The first wheel is set up
                // but never read.
                String hh = mWheelViewHH.getCurrentItem() + "";
                String mm = mWheelViewMM.getCurrentItem() + "";
                String currentTime =  hh + ":" + mm;
                currentTime = AbStrUtil.dateTimeFormat(currentTime);
                txt.setText(currentTime);
            }
        });

    }


    private TextView mTxtTitle, mTxtOperator, mTxtDeadDate, mTxtTime;
    private TextView mTvDescription, mTvTitle, mTvExecute, mTvShowColor;
    private ImageView mIvSubmitIssue;
    private RadioGroup mRdogroup;
    private RadioButton mRdobtnGray, mRdobtnPurple, mRdobtnRed, mRdobtnYellow, mRdobtnGreen, mRdobtnBlue;

    private RelativeLayout mRelalayoutSelectPeople;
    /**
     * Set only through setReportName; create mode refuses to submit while it is null.
     */
    private UserDetailInfo mExcuteUser;// 执行人

    /**
     * Builds one TaskInfoData per issue and sends them all in one addTaskInfo call. The deadline
     * becomes "<date> <HH:mm>:00"; with the default time that is "<date> 20:00:00". A null or
     * empty issue list sends an empty list.
     */
    private void addTask(String deadline) {
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);

        List<TaskInfoData> taskInfoDatas = new ArrayList<TaskInfoData>();
        String description = mTvDescription.getText().toString();
        String title = mTvTitle.getText().toString();
        String time = mTxtTime.getText().toString().trim();
        deadline = deadline + " " + time + ":00";
        if (mListIssue != null && mListIssue.size() > 0) {
            if (mListIssue.size() > 1) {
                // In the multi-issue case the disabled title and description fields are ignored.
                // Each task takes "[store] " plus its issue's description, or the picture label
                // when the description is empty, and keeps the raw description, which may be null.
                for (BVisitSearchIssue issue: mListIssue) {
                    TaskInfoData data = new TaskInfoData();
                    data.setDataSourceId(issue.getIssueId());
                    // The sender is the logged-in user from Control and the receiver is the chosen
                    // executor. Both are read again for every task.
                    data.setDeliveryId(Control.getControl().getmUserDeatilInfo().getUserId());
                    data.setDeliveryDate(Tool.getSystemDate());
                    data.setReceiveId(mExcuteUser.getUserId());
                    data.setTaskStatus(1);
                    data.setTaskType(4);
                    data.setDeadline(deadline);

                    if (issue.getIssueDesc() == null || issue.getIssueDesc().equals("")) {
                        data.setTitle("[" + issue.getStoreName() + "] " + getString(R.string.Picture));
                    } else {
                        data.setTitle("[" + issue.getStoreName() + "] " + issue.getIssueDesc());
                    }
                    data.setDesc(issue.getIssueDesc());
                    data.setIsAllDay(true);

                    // An index outside 0..5 leaves the colour unset on the task.
                    switch (clickWhich) {
                        case 0:
                            data.setColor(COLORTYPE.COLORTYPE_GRAY.getnInt());
                            break;
                        case 1:
                            data.setColor(COLORTYPE.COLORTYPE_PURPLE.getnInt());
                            break;
                        case 2:
                            data.setColor(COLORTYPE.COLORTYPE_RED.getnInt());
                            break;
                        case 3:
                            data.setColor(COLORTYPE.COLORTYPE_YELLOW.getnInt());
                            break;
                        case 4:
                            data.setColor(COLORTYPE.COLORTYPE_GREEN.getnInt());
                            break;
                        case 5:
                            data.setColor(COLORTYPE.COLORTYPE_BLUE.getnInt());
                            break;
                        default:
                            break;
                    }
                    taskInfoDatas.add(data);
                }
            } else {
                // A single issue uses the title and description fields as the user edited them,
                // not the issue's own text.
                TaskInfoData data = new TaskInfoData();
                data.setDataSourceId(mListIssue.get(0).getIssueId());
                data.setDeliveryId(Control.getControl().getmUserDeatilInfo().getUserId());
                data.setDeliveryDate(Tool.getSystemDate());
                data.setReceiveId(mExcuteUser.getUserId());
                data.setTaskStatus(1);
                data.setTaskType(4);
                data.setDeadline(deadline);
                data.setTitle(title);
                data.setDesc(description);
                data.setIsAllDay(true);

                switch (clickWhich) {
                    case 0:
                        data.setColor(COLORTYPE.COLORTYPE_GRAY.getnInt());
                        break;
                    case 1:
                        data.setColor(COLORTYPE.COLORTYPE_PURPLE.getnInt());
                        break;
                    case 2:
                        data.setColor(COLORTYPE.COLORTYPE_RED.getnInt());
                        break;
                    case 3:
                        data.setColor(COLORTYPE.COLORTYPE_YELLOW.getnInt());
                        break;
                    case 4:
                        data.setColor(COLORTYPE.COLORTYPE_GREEN.getnInt());
                        break;
                    case 5:
                        data.setColor(COLORTYPE.COLORTYPE_BLUE.getnInt());
                        break;
                    default:
                        break;
                }
                taskInfoDatas.add(data);
            }
        }
        // The progress dialog opened at the start of this method is closed by mAddTaskInfoHandler
        // once the service replies.
        Control.getControl().getTaskService().addTaskInfo(getActivity(), mAddTaskInfoHandler, taskInfoDatas);
    }
}
