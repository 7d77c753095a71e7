/*
 * Hosts the e-learning screens in the single container function_main_linlayout. On creation it
 * either adds the menu fragment or, when the intent carries "CourceId", fetches that course and
 * adds a CourseFragment once the handler reports success. The title bar's back button acts on
 * whichever fragment sits in that container. From the check-and-submit fragment it copies the
 * paper list back to the detail fragment and then pops. From the detail fragment it shows the
 * ExistDialog popup. Otherwise it just pops. Exam answers and page positions from child fragments
 * are forwarded to the detail fragment held in the static field
 * OnLineExamFragment.onLineExamDetailFragment.
 */
package com.syrevel.retailplus.elearning;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenvovio.retailplus.net.network.JsonValueResult;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.elearning.Course;
import com.syrevel.bo.entitys.elearning.ExamAnswer;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExistDialog;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;
import com.syrevel.widget.ReminderDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:微课堂主页面
 * ClassName:ELearningActivity
 */
public class ELearningActivity extends BaseFragmentActivity implements ActivityInterface, MyFragment.PassPageAndType,
        OnLineExamCheckAndSubmitFragment.PassIntoWhichPager {

    // view
    public  View mView;
    /**
     * Built by initClearWindow. popupWindowClearDismiss reads it without a null check, so exit (or
     * initClearWindow) must have run first.
     */
    private PopupWindow popupWindowClear;

    // entity bean
    private MainTitlebar mMainTitlebar;
    /**
     * Filled in initData and handed to the popups, so it stays null until initData has run.
     */
    private DisplayMetrics metrics;

    // other
    private int i = 0;
    /**
     * Cached so that a repeat call of showContentIsFragment adds the same instance instead of a
     * new one.
     */
    private ELearningMainFragment eLearningMainFragemnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 此句代码必须放在setContentView之前
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Kept in mView because it serves as the anchor for the popups and is the view dimmed
        // while the confirm-exit popup shows.
        mView = getLayoutInflater().inflate(R.layout.function_main, null);
        setContentView(mView);
        // Order matters: addAction uses mMainTitlebar, which only findView assigns.
        findView();
        initData();
        addAction();
    }

    /**
     * 监听Activity运行周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        // If the app-wide exit flag is set, the activity closes as soon as it resumes. Otherwise
        // it registers itself with Control as the current activity.
        if(ExitApplication.getInstance().isExit()) finish();
        else Control.getControl().setCurrentActivity(getClass());
    }

    @Override
    public void findView() {
        mMainTitlebar = (MainTitlebar) findViewById(R.id.function_main_titlebar);
    }

    @Override
    public void initData() {
        String courceId = getIntent().getStringExtra("CourceId");
        // A missing or empty id shows the menu. Any other id loads the course asynchronously, so
        // the container stays empty until the handler adds a fragment.
        if(TextUtils.isEmpty(courceId)) showContentIsFragment();
        else showMessageCourseFragment(courceId);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 课程文件夹存在但不可用时，删除后重建
        File folderFile =  new File(Environment.getExternalStorageDirectory() + "/syrevel/course");
        // An existing path that is a plain file, or a directory without execute permission, is
        // deleted and recreated as a directory. A path that does not exist is left alone.
        if (folderFile.exists() && (!folderFile.isDirectory() || !folderFile.canExecute())){
            folderFile.delete();
            folderFile.mkdirs();
        }
    }

    @Override
    public void addAction() {
        mMainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fragments come from static fields of other classes and may be null. A null
                // simply never equals the non-null current fragment, so such a case falls through
                // to the later branches.
                OnLineExamCheckAndSubmitFragment mOnLineExamCheckAndSubmitFragment = OnLineExamDetailFragment.onLineExamCheckAndSubmitFragment;
                OnLineExamDetailFragment mOnLineExamDetailFragment = OnLineExamFragment.onLineExamDetailFragment;
                if (getSupportFragmentManager().findFragmentById(R.id.function_main_linlayout) != null) {
                    // 判断当前页面为一个检查提交页面
                    if (getSupportFragmentManager().findFragmentById(R.id.function_main_linlayout) == mOnLineExamCheckAndSubmitFragment) {

                        // Hands the check page's paper list back to the detail page before
                        // popping, so the detail page shows the same list.
                        mOnLineExamDetailFragment.setRpelPaperList(mOnLineExamCheckAndSubmitFragment.getRpelPaperList());
                        onBackPressed();
                    } else if (getSupportFragmentManager().findFragmentById(R.id.function_main_linlayout) == mOnLineExamDetailFragment) {

                        // On the detail page, back does not leave: it opens a popup at the bottom
                        // of the screen instead.
                        ExistDialog.initClearWindow(mView, getApplication(), metrics, ELearningActivity.this);
                        ExistDialog.popupWindowExist.setAnimationStyle(R.style.mystyle);
                        ExistDialog.popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }

            }
        });
        mMainTitlebar.getmTxtCenter().setText(R.string.ELearning);
        mMainTitlebar.setmActivity(this);
    }

    private void showContentIsFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 复用已有实例
        if (eLearningMainFragemnt == null) eLearningMainFragemnt = new ELearningMainFragment();
        ft.add(R.id.function_main_linlayout, eLearningMainFragemnt);
        // The fragment is not put on the back stack, so a back press from it has nothing to pop
        // and finishes the activity.
        ft.commitAllowingStateLoss();
    }

    private void showMessageCourseFragment(String courseId){
        //通知加载
        final ProgressDialog mProgress = BaseHelper.showProgress(this, null, "", false, true);
        Control.getControl().getElearningService().getCourseDetail(this, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The progress dialog is closed first, for every message code, including codes
                // that no case handles.
                BaseHelper.closeProgress(mProgress);
                Bundle bundle = msg.getData();
                // Code 1 carries an isSuccess flag and a result. Code 2 shows the "response" text
                // and code 3 shows the "errorDesc" text. Any other code only closes the progress
                // dialog.
                switch (msg.what){
                    case 1:
                        if(bundle.getBoolean("isSuccess")){
                            Course course = (Course) ((JsonValueResult) bundle.get("responseObject")).getData();
                            // A null course adds nothing, which leaves the container empty.
                            if(course != null){
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.add(R.id.function_main_linlayout, new CourseFragment(course));
                                ft.commitAllowingStateLoss();
                            }
                        }else Tool.showToast(bundle.getString("response", ""));
                        break;
                    case 2:
                        Tool.showToast(bundle.getString("response", ""));
                        break;
                    case 3:
                        Tool.showToast(bundle.getString("errorDesc", ""));
                        break;
                }
            }
        }, courseId);
    }

    @Override
    public void passExamAnswer(ExamAnswer eExamAnswer) {
        OnLineExamFragment.onLineExamDetailFragment.setExamAnswer(eExamAnswer);
    }

    /** 退出菜单 */
    public void exit() {
        initClearWindow();
        // Centred with a vertical offset of 600 px.
        popupWindowClear.showAtLocation(mView, Gravity.CENTER, 0, 600);
    }

    /** 初始化PopupWindow */
    public void initClearWindow() {
        // Dims the root view to half opacity. The dismiss listener set below restores it to 1.
        this.mView.setAlpha(0.5f);
        String message = this.getResources().getString(R.string.confirm_to_exit);
        List<String> buttons = new ArrayList<>();
        // Buttons and listeners are paired by index: 0 confirms and finishes the activity, 1 only
        // closes the popup.
        buttons.add(0, this.getResources().getString(R.string.quit_enterprise_ok));
        buttons.add(1, this.getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        listeners.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ELearningActivity.this.popupWindowClearDismiss();
                ELearningActivity.this.finish();
            }
        });
        listeners.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ELearningActivity.this.popupWindowClearDismiss();
            }
        });
        ReminderDialog confirmExitDialog = new ReminderDialog(this, message, buttons, listeners, metrics);
        this.popupWindowClear = confirmExitDialog.initPopupView(this);
        // Restores the opacity however the popup closes, including dismissals that do not go
        // through popupWindowClearDismiss.
        this.popupWindowClear.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ELearningActivity.this.mView.setAlpha(1f);
            }
        });
    }

    /** 关闭PopupWindow */
    public void popupWindowClearDismiss() {
        if (popupWindowClear.isShowing()) {
            popupWindowClear.dismiss();
            mView.setAlpha(1f);
        }
    }

    @Override
    public void passIntoWhichePager(int position) {
        OnLineExamFragment.onLineExamDetailFragment.setWhichPosition(position);
    }

    public void showRightIcon(CourseFragment courseFragment){
        ImageView imageViewBtn = mMainTitlebar.getImageViewBtn();
        imageViewBtn.setImageResource(R.drawable.icon_course_right1);
        i = 0;
        // Each tap flips i and the icon, then slides the course view. For example, the first tap
        // after showRightIcon sets i from 0 to 1, shows icon_course_right2 and calls
        // viewTranslation.
        imageViewBtn.setOnClickListener(v -> {
            if(i == 0){
                i = 1;
                imageViewBtn.setImageResource(R.drawable.icon_course_right2);
            }else {
                i = 0;
                imageViewBtn.setImageResource(R.drawable.icon_course_right1);
            }
            courseFragment.viewTranslation();
        });
    }

    public void dismissRightIcon(){
        // Resource 0 clears the image, but the click listener from showRightIcon stays attached.
        mMainTitlebar.getImageViewBtn().setImageResource(0);
    }

    public void closeFragment() {
        // Pops one back-stack entry per call and then checks again, until an OnLineExamFragment is
        // in the container.
        if(!(getSupportFragmentManager().findFragmentById(R.id.function_main_linlayout) instanceof OnLineExamFragment)) {
            onBackPressed();
            closeFragment();
        }
    }

} // end ELearningActivity
