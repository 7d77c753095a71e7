/*
 * Runs the screen that creates, copies or edits a task, or turns issues picked from a list into
 * tasks, with the mode chosen by the "来自" intent extra. onCreate binds the views, initData fills
 * the form for that mode (and may load a module template and the task types from the server), and
 * addAction then wires the listeners. Most listeners set isEdit and call saveBtnChange, which
 * decides whether Save may send. Saving uploads local media one item at a time on worker threads
 * and stores each returned URL on its Media. createTask then makes the edit, add or issue-batch
 * service call, whose Handler closes the progress dialog, posts refresh events and finishes.
 */
package com.syrevel.retailplus.task;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.google.gson.Gson;
import com.jaltetor.upload.FileType;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.retail.ErrorToastView;
import com.zenvovio.maintainsdk.business.maintenance.vo.Doc;
import com.zenvovio.retailplus.mnt.adapter.StoreFileAdapter;
import com.zenvovio.retailplus.net.EventMessage;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.tasksdk.business.service.TaskService;
import com.zenvovio.tasksdk.business.vo.TaskModule;
import com.zenvovio.tasksdk.business.vo.TaskModuleItem;
import com.syrevel.retailplus.vm.imageutil.MyGridView;
import com.syrevel.retailplus.vm.imageutil.MyListView;
import com.zenvovio.widget.lookpicture.GuidCreatorUtil;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchIssue;
import com.syrevel.bo.entitys.bvisiting.TaskInfoData;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.bo.entitys.newtask.TaskLink;
import com.syrevel.bo.entitys.newtask.TaskUser;
import com.syrevel.bo.entitys.newtask.TitleTaskModule;
import com.syrevel.bo.entitys.newtask.TitleTaskModuleItem;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.module.upload.PictureUpLoadUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailylogSwitchView;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.task.adapter.TaskModulesAdapter;
import com.syrevel.retailplus.task.fragment.EditTextFragment;
import com.syrevel.retailplus.task.model.TaskTypeBean;
import com.syrevel.retailplus.taskgroup.bean.ImgUrlsBean;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.FileSizeUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.date.DatePicker;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements Handler.Callback so replies for the issue-batch request (mAddTaskInfoHandler) come
 * back through handleMessage below.
 */
public class TaskAddActivity extends BaseFragmentActivity implements ActivityInterface, Handler.Callback {

    /**
     * Output pattern for deadlines sent to the server; the text shown in mTxtDate is parsed with
     * "yyyy-MM-dd" before being reformatted to this.
     */
    private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    private ImageView mImgBack;
    private RelativeLayout mRelativeLayoutHead;
    private RelativeLayout mRelativeLayoutTaskLink;
    private RelativeLayout mRelativeLayoutImportant;//RealLayout1 是 任务重要行
    private RelativeLayout mRelativeLayoutMember;
    private RelativeLayout mRelativeLayoutLimit;
    private RelativeLayout mRelalayoutDatePicker;
    private RelativeLayout mReleLyoutImportantB;//点击一般
    private RelativeLayout mReleLyoutImportantS;//点击重要
    private RelativeLayout mRelativeLayoutDate;
    private RelativeLayout mRelativeLayoutFatherTaskTip;
    private MyListView mLvModules;
    private MyListView mListViewFile;
    private ConstraintLayout mLayoutCopy;
    private LinearLayout mLinLayoutCopy;
    private TextView mTxtManager;
    private TextView mTxtDate;
    private TextView mTxtDateLine;
    private TextView mTxtNumber;
    private TextView mTxtImportant;
    private TextView mTxtModuleName;
    private TextView mTxtFartherContext;
    private TextView mTxtFartherContextCancel;//Tips 是再 父任务,复制任务上的 cancel
    private TextView mTxtSave;
    private TextView mTxtTitle;
    private TextView mTxtTaskLinkContent;
    /**
     * mEditTxtContent holds the task title and task_add_content the description. Both are hidden
     * when a module's item list (mLvModules) replaces them, and the hidden state changes
     * validation in saveBtnChange and setErrorToast.
     */
    EditText mEditTxtContent, task_add_content;
    private ImageView mImgViewMangerPhoto;
    private ImageView mImgViewMemberPhoto1, mImgViewMemberPhoto2, mImgViewMemberPhoto3, mImgViewMemberPhoto4;
    private DailylogSwitchView mSwitchViewdate;
    private TaskModulesAdapter mTaskModulesAdapter;
    private DatePicker mDatePicker;
    private View mRootView;
    private Dialog dialog, alertDialog;
    private DisplayMetrics metrics;
    private ScrollView scroll_view;
    private RelativeLayout task_title_view;
    private RelativeLayout task_content_view;
    /**
     * Compared against the literals "添加子任务", "编辑任务", "复制任务", "IM" and mIssueFrom in initData and
     * createTask; any other value is handled as a plain new task.
     */
    private String comefrom;//定义来自
    private Intent intent;
    private NewChoosePersonFragment mNewChoosePersonFragment;
    private FragmentTransaction ft;
    private PopupWindow mPopupWindow;
    private TaskLink mTaskLink;
    private TaskModule mTaskModule;
    /**
     * Array copies of mMember and mRemindList made in createTask; addTask reads them, so they must
     * be built before an issue batch is sent.
     */
    private TaskUser[] mTaskUsers, mTaskRemindUsers;
    private int mImportantTag = 0; //重要程度(0,一般;1，重要)
    /**
     * mMember holds the task actors and mRemindList the extra people to remind. onActivityResult
     * replaces either list whole with the picker's result, and it may then be null.
     */
    List<TaskUser> mMember, mRemindList;
    /**
     * Set on each Save tap from whether mTaskLink carries a non-empty link id; only editTask
     * receives it.
     */
    private boolean mIsLink;
    /**
     * Both are resolved per mode in createTask; mParentTaskId is also preset in copy mode and
     * cleared when the parent tip is cancelled.
     */
    private String mManagerId, mParentTaskId;
    /**
     * isInit makes the first switch into the deadline state keep the picker collapsed, then clears
     * itself; isImTask adds the rule in saveBtnChange that the date text must be visible.
     */
    private boolean isInit, isImTask;
    /**
     * Set by any user change; back navigation then asks for confirmation instead of finishing
     * straight away.
     */
    boolean isEdit;
    /**
     * Stays false until Save is first tapped, so setErrorToast shows no field markers before that.
     */
    boolean isClickSave;
    /**
     * Gate for the Save tap: when false the tap only refreshes the markers and returns.
     * saveBtnChange recomputes it, except while the module item list is showing.
     */
    boolean isSend;
    /**
     * True while the person-chooser fragment is attached, so the back key removes it before
     * anything else.
     */
    boolean mIsHaveNewAddFragment;
    private MyGridView mGridView;

    public TextView getmTxtSave() {
        return mTxtSave;
    }

    /**
     * 上传图片Adapter
     */
    private UploadAdapter adapter;
    // 最近从列表中打开的媒体类型：0 无，1 图片，2 视频
    int isVideo;

    /**
     * Lets code outside this class set the send flag directly; saveBtnChange leaves it alone while
     * the module list is showing.
     */
    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.task_add, null);
        setContentView(mRootView);
        getWindowManager();//当前窗口的WindowManager
        metrics = new DisplayMetrics(); //度量标准
        // The screen metrics are handed to ReminderDialog when the exit confirmation popup is
        // built.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);//当前显示对象的MetricsInfo
        // initData needs every view bound, and runs before addAction, so the initial
        // changeChecked(false) calls happen before the switch listener exists and do not fire it.
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the app-wide exit flag is set, this screen closes as soon as it comes back to the
        // front; otherwise it registers itself and marks itself current.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            ExitApplication.getInstance().addActivity(this);
            Control.getControl().setCurrentActivity(this.getClass());
        }
    }


    @Override
    public void findView() {
        //返回关闭按钮
        mImgBack = (ImageView) mRootView.findViewById(R.id.task_add_imgview_back);
        //头像1
        mImgViewMangerPhoto = (ImageView) mRootView.findViewById(R.id.manager_photo);
        //member的头像
        mImgViewMemberPhoto1 = (ImageView) mRootView.findViewById(R.id.member_photo1);
        mImgViewMemberPhoto2 = (ImageView) mRootView.findViewById(R.id.member_photo2);
        mImgViewMemberPhoto3 = (ImageView) mRootView.findViewById(R.id.member_photo3);
        mImgViewMemberPhoto4 = (ImageView) mRootView.findViewById(R.id.member_photo4);
        //模块名称
        mTxtModuleName = (TextView) mRootView.findViewById(R.id.task_add_tips_txt_module_name);
        //标题
        mTxtTitle = (TextView) mRootView.findViewById(R.id.task_add_txt_title);
        //用户名称
        mTxtManager = (TextView) mRootView.findViewById(R.id.task_add_realalayout_head_txt_manager);
        //人数显示
        mTxtNumber = (TextView) mRootView.findViewById(R.id.task_add_txt_member);
        //日期
        mTxtDate = (TextView) mRootView.findViewById(R.id.task_add_txt_date);
        //显示的内容
        mTxtFartherContext = (TextView) mRootView.findViewById(R.id.task_add_tips_txt_context);
        //重要性显示
        mTxtImportant = (TextView) mRootView.findViewById(R.id.task_add_txt_important);
        //提交按钮
        mTxtSave = (TextView) mRootView.findViewById(R.id.task_add_txt_save);
        //父任务取消
        mTxtFartherContextCancel = (TextView) mRootView.findViewById(R.id.task_add_tips_txt_cancel);
        //任务中的编辑显示
        mEditTxtContent = (EditText) mRootView.findViewById(R.id.task_add_tips_edttxt_content);
        //title任务描述
        task_add_content = (EditText) mRootView.findViewById(R.id.task_add_content);
        //具体内容显示,模块内容
        mLvModules = (MyListView) mRootView.findViewById(R.id.task_add_tips_listview_modules);
        //日期开关按钮
        mSwitchViewdate = (DailylogSwitchView) mRootView.findViewById(R.id.mSliderBtn);
        //父任务布局
        mRelativeLayoutFatherTaskTip = (RelativeLayout) mRootView.findViewById(R.id.task_add_realalayout_tips);
        //头像1布局
        mRelativeLayoutHead = (RelativeLayout) mRootView.findViewById(R.id.task_add_realalayout_head);
        //头像1member布局
        mRelativeLayoutMember = (RelativeLayout) mRootView.findViewById(R.id.task_add_realalayout_member);
        //重要性布局
        mRelativeLayoutImportant = (RelativeLayout) mRootView.findViewById(R.id.task_add_realalayout_important);
        //日期布局
        mRelativeLayoutDate = (RelativeLayout) mRootView.findViewById(R.id.task_add_realalayout_date);
        //日期控件布局
        mRelalayoutDatePicker = (RelativeLayout) mRootView.findViewById(R.id.task_add_relalayout_datepicker);
        //日期横线
        mTxtDateLine = (TextView) mRootView.findViewById(R.id.task_add_txt_dateline);
        //日期控件DatePicker
        mDatePicker = (DatePicker) mRootView.findViewById(R.id.task_add_datepicker);
        //外联任务内容
        mTxtTaskLinkContent = (TextView) mRootView.findViewById(R.id.task_add_link_content);
        //外联任务布局
        mRelativeLayoutTaskLink = (RelativeLayout) mRootView.findViewById(R.id.task_add_relalayout_tasklink);
        //copy 头像布局
        mLayoutCopy = (ConstraintLayout) mRootView.findViewById(R.id.layout_copy);
        //提醒人头像布局
        mLinLayoutCopy = (LinearLayout) mRootView.findViewById(R.id.task_layout_copy);


        //上传图片布局
        mGridView = (MyGridView) mRootView.findViewById(R.id.task_pic_gridview);
        //上传文件布局
        mListViewFile = (MyListView) mRootView.findViewById(R.id.lv_file);
        //任务类型布局
        task_type = (RelativeLayout) findViewById(R.id.task_type);
        // 任务类型
        task_type_tv2 = (TextView) findViewById(R.id.task_type_tv2);
        //任务提醒
        task_add_realalayout_remind =  findViewById(R.id.task_add_realalayout_remind);
        //任务提醒--文本
        remind_tv = (TextView) findViewById(R.id.remind_tv);

        mRelativeLayoutLimit = (RelativeLayout) findViewById(R.id.task_add_realalayout_limit);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        task_title_view = (RelativeLayout) findViewById(R.id.task_title_view);
        task_content_view = (RelativeLayout) findViewById(R.id.task_content_view);
    }

    @Override
    public void initData() {
        // The red asterisk is appended through Html.fromHtml so the hint marks the title (and the
        // description below) as required.
        mEditTxtContent.setHint(Html.fromHtml(getString(R.string.task_title) + "<font color=#eb4446>*</font>"));
        task_add_content.setHint(Html.fromHtml(getString(R.string.task_add_desc) + "<font color=#eb4446>*</font>"));
        // Registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        // The picker's starting date is captured here before anything moves it; onChange later
        // clamps every pick so it is not earlier than this date.
        nowyear = mDatePicker.getYear();
        nowmonth = mDatePicker.getMonth();
        nowday = mDatePicker.getDay();
        // Avatars loaded through this downloader are requested at 100 x 100.
        mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
        mAbImageDownloader.setWidth(100);
        mAbImageDownloader.setHeight(100);
        mAbImageDownloader.setType(1);
        //member
        mMember = new ArrayList<TaskUser>();
        //提醒共享人
        mRemindList = new ArrayList<TaskUser>();
        intent = new Intent();
        comefrom = this.getIntent().getExtras().getString("来自");
        //id
        dataSourceId = this.getIntent().getExtras().getString("DataSourceId");
        //描述
        issueDesc = this.getIntent().getExtras().getString("IssueDesc");

        // When an issue id comes with the intent, an inline link to that issue is prepared;
        // createTask then uses the addTask variant that also carries dataSourceId.
        if (!TextUtils.isEmpty(dataSourceId)) {
            mTaskLink = new TaskLink();
            mTaskLink.setInline(true);
            mTaskLink.setDesc(issueDesc);
            mTaskLink.setTaskLinkId(dataSourceId);
            mTaskLink.setData(dataSourceId);
            mTaskLink.setTaskInlineLinkType(1);
            mTaskLink.setImageUrl("");
        }
        // Fills mListIssueData, which the mIssueFrom branch below reads; onAttachedToWindow reads
        // it again later.
        getIntentForIssueList();
        mTaskModule = null;
        //TaskModule
        mTaskModule = (TaskModule) this.getIntent().getExtras().getSerializable("TaskModule");

        // Plain text entry is used when there is no module, the module has no id, or a subtask is
        // being added even though a module was passed.
        if (mTaskModule == null || mTaskModule.getModuleId() == null || comefrom.equals("添加子任务")) {
            mEditTxtContent.requestFocus();
            // The keyboard is raised 300 ms after the title takes focus, and the timer cancels
            // itself after its single run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    //获取InputMethodManager，并显示软键盘
                    InputMethodManager inputManager = (InputMethodManager) TaskAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEditTxtContent, 2);
                    inputManager.toggleSoftInput(2, 1);
                    timer.cancel();
                }
            }, 300);

            mEditTxtContent.setVisibility(View.VISIBLE);
            task_add_content.setVisibility(View.VISIBLE);
            mTxtModuleName.setVisibility(View.GONE);
            mLvModules.setVisibility(View.GONE);
        } else {
            // The returned request id is kept so the handler can drop any reply that belongs to a
            // different request.
            UUID_getAllTaskModules = new TaskService().getAllTaskModules(
                    TaskAddActivity.this,
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                            Object getDepartmentUUID = map.get("UUID");

                            // Replies whose "UUID" differs from the stored id are ignored.
                            if (getDepartmentUUID.equals(UUID_getAllTaskModules)) {
                                switch (msg.what) {
                                    // what == -1: the module items from the intent are shown as
                                    // they are, and the screen closes with a toast if there are
                                    // none.
                                    case -1:
                                        mTxtModuleName.setVisibility(View.VISIBLE);
                                        mTxtModuleName.setText("[" + mTaskModule.getModuleName() + "]");
                                        if (mTaskModule.getModuleItems() != null && mTaskModule.getModuleItems().size() > 0) {
                                            mEditTxtContent.setVisibility(View.GONE);
                                            task_add_content.setVisibility(View.GONE);
                                            mLvModules.setVisibility(View.VISIBLE);
                                            mTaskModulesAdapter = new TaskModulesAdapter(TaskAddActivity.this, mTaskModule.getModuleItems());
                                            mLvModules.setAdapter(mTaskModulesAdapter);
                                        } else {
                                            finish();
                                            Tool.showToast(getString(R.string.task_no_module_tips));
                                        }

                                        break;
                                    // what == 0: the server copy of the same module supplies the
                                    // items, and every value is cleared first. A value is carried
                                    // over by item id only when editing or copying. Example:
                                    // server items A, B, C and passed item B = "x" give A = "", B
                                    // = "x", C = "" when editing, and all blank for a new task.
                                    case 0:
                                        mNewTaskModuleList = (List<TaskModule>) map.get("DATA");
                                        List<TaskModuleItem> olditem1 = new ArrayList<TaskModuleItem>();
                                        //查找此模块来填充新模块数据
                                        for (TaskModule module : mNewTaskModuleList) {
                                            if (module.getModuleId().equals(mTaskModule.getModuleId())) {
                                                olditem1 = module.getModuleItems();
                                                List<TaskModuleItem> newitem = mTaskModule.getModuleItems();
                                                if (olditem1 != null && olditem1.size() > 0) {
                                                    for (int i = 0; i < olditem1.size(); i++) {
                                                        olditem1.get(i).setEnumItemTypeName("");
                                                        for (int j = 0; j < newitem.size(); j++) {
                                                            if (olditem1.get(i).getModuleItemId().equals(newitem.get(j).getModuleItemId())) {
                                                                if (comefrom.equals("编辑任务") || comefrom.equals("复制任务")) {
                                                                    olditem1.get(i).setEnumItemTypeName(newitem.get(j).getEnumItemTypeName());
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    mTaskModule.setModuleItems(olditem1);
                                                }
                                                break;
                                            }
                                        }
                                        mTxtModuleName.setVisibility(View.VISIBLE);
                                        mTxtModuleName.setText("[" + mTaskModule.getModuleName() + "]");
                                        // If no server module matched the id, olditem1 is still
                                        // the empty list made above, so the screen closes with the
                                        // no-module toast.
                                        if (olditem1 != null && olditem1.size() > 0) {
                                            mEditTxtContent.setVisibility(View.GONE);
                                            task_add_content.setVisibility(View.GONE);
                                            mLvModules.setVisibility(View.VISIBLE);
                                            mTaskModulesAdapter = new TaskModulesAdapter(TaskAddActivity.this, mTaskModule.getModuleItems());
                                            mLvModules.setAdapter(mTaskModulesAdapter);
                                        } else {
                                            finish();
                                            Tool.showToast(getString(R.string.task_no_module_tips));
                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
            );
        }

        // Subtask mode: the current user starts as manager, and the parent tip is shown without
        // its cancel button, so the parent cannot be dropped.
        if (comefrom.equals("添加子任务")) {
            mSwitchViewdate.changeChecked(false);
            isInit = true;
            mManager = Control.getControl().getmUserDeatilInfo();
            showManager(mManager);//显示头像
            mTxtTitle.setText(getResources().getString(R.string.task_new_task));
            mTxtSave.setText(getResources().getString(R.string.task_save));
            mTaskInfo = (Task) this.getIntent().getExtras().getSerializable("taskinfo");
            mRelativeLayoutFatherTaskTip.setVisibility(View.VISIBLE);
            mTxtFartherContextCancel.setVisibility(View.GONE);//父任务显示取消,
            // A parent of type 2000 stores its title as TitleTaskModule JSON, so the tip shows the
            // first item's name and value instead of the raw JSON.
            if (mTaskInfo != null && mTaskInfo.getEnumTaskType() == 2000) {
                TitleTaskModule moduleperson = new Gson().fromJson(mTaskInfo.getTitle(), TitleTaskModule.class);
                mTxtFartherContext.setText(getResources().getString(R.string.task_mother_task) + "：" + moduleperson.getModuleitems().get(0).getItemname() + ": " + moduleperson.getModuleitems().get(0).getItemvalue());
            } else {
                mTxtFartherContext.setText(getResources().getString(R.string.task_mother_task) + "：" + mTaskInfo.getTitle());
            }
            //上传图片
            adapter = new UploadAdapter(this);
            mGridView.setAdapter(adapter);
            // Loads the task types; when the type label is still blank the first type becomes the
            // default.
            requestTaskType();
        } else if (comefrom.equals("编辑任务")) {
            mTxtTitle.setText(getResources().getString(R.string.task_edit_task));
            mTxtSave.setText(getResources().getString(R.string.task_editsave));
            task_type.setVisibility(View.GONE);
            mRelativeLayoutHead.setVisibility(View.GONE);
            mRelativeLayoutMember.setVisibility(View.GONE);
            mLayoutCopy.setVisibility(View.GONE);
            mRelativeLayoutFatherTaskTip.setVisibility(View.GONE);
            mTxtFartherContextCancel.setVisibility(View.GONE);//父任务显示取消,
            mTaskInfo = (Task) this.getIntent().getExtras().getSerializable("taskinfo");
            if (mTaskInfo != null) {
                // Title and description are copied only for plain tasks; a 2000-type title is
                // JSON, not text to edit.
                if (mTaskInfo.getEnumTaskType() != 2000) {
                    if (mTaskInfo.getTitle() != null) {
                        mEditTxtContent.setText(mTaskInfo.getTitle());
                    }
                    if (mTaskInfo.getTaskDesc() != null) {
                        task_add_content.setText(mTaskInfo.getTaskDesc());
                    }
                }
                // The stored deadline is converted by TimeZoneUtil into "yyyy-MM-dd" text, and the
                // switch is put into its deadline state.
                if (mTaskInfo.getDeadLine() != null) {
                    mTxtDate.setVisibility(View.VISIBLE);
                    mTxtDate.setText(TimeZoneUtil.timezoneGMT8ToDefault(mTaskInfo.getDeadLine(), "yyyy-MM-dd"));
                    mSwitchViewdate.changeChecked(false);
                    mSwitchViewdate.setBackgroundResource(R.drawable.input_selt_switch_bg);
                }
                if (mTaskInfo.getTaskImportance() == 1) {
                    mTxtImportant.setText(getResources().getString(R.string.task_important));
                    mImportantTag = 1;
                } else {
                    mTxtImportant.setText(getResources().getString(R.string.task_normal));
                    mImportantTag = 0;
                }

                // The task's type is kept as the selection, and no types are requested in this
                // mode.
                taskTypeName = mTaskInfo.getTaskTypeName();
                task_type_tv2.setText(taskTypeName);
                TaskTypeId = mTaskInfo.getTaskTypeId();
            }
            setRemind();
        } else if (comefrom.equals("复制任务")) {
            mTxtTitle.setText(getResources().getString(R.string.task_new_task));
            mTxtSave.setText(getResources().getString(R.string.task_save));
            mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
            mTxtSave.setTextColor(getResources().getColor(R.color.white));
            isSend = true;
            mTaskInfo = (Task) this.getIntent().getExtras().getSerializable("taskinfo");
            if (mTaskInfo != null) {
                // A copied subtask keeps its parent, and the cancel button lets the user detach
                // it.
                if (mTaskInfo.getParentTask() != null) {
                    mRelativeLayoutFatherTaskTip.setVisibility(View.VISIBLE);
                    mTxtFartherContextCancel.setVisibility(View.VISIBLE);//父任务显示取消,
                    mTxtFartherContext.setText(getResources().getString(R.string.task_mother_task) + "：" + mTaskInfo.getParentTask().getTitle());
                    mParentTaskId = mTaskInfo.getParentTask().getTaskId();
                } else {
                    mRelativeLayoutFatherTaskTip.setVisibility(View.GONE);
                    mTxtFartherContextCancel.setVisibility(View.GONE);//父任务显示取消,
                    mParentTaskId = null;
                }

                if (mTaskInfo.getEnumTaskType() != 2000) {
                    if (mTaskInfo.getTitle() != null) {
                        mEditTxtContent.setText(mTaskInfo.getTitle());
                    }
                    if (mTaskInfo.getTaskDesc() != null) {
                        task_add_content.setText(mTaskInfo.getTaskDesc());
                    }
                }

                if (mTaskInfo.getManager() != null) {
                    mTxtManager.setText(mTaskInfo.getManager());
                    if (mTaskInfo.getManagerImg() != null) {
                        mAbImageDownloader.display(mImgViewMangerPhoto, mTaskInfo.getManagerImg());
                    } else {
                        mImgViewMangerPhoto.setImageResource(R.drawable.image_head1);
                    }

                    // Rank 1 to 4 pick purple, orange, blue and green for the manager name; any
                    // other rank uses the default colour, as in showManager.
                    int managerRank = mTaskInfo.getManagerRank();
                    switch (managerRank) {
                        case 1:
                            mTxtManager.setTextColor(getResources().getColor(R.color.purple));
                            break;
                        case 2:
                            mTxtManager.setTextColor(getResources().getColor(R.color.orange));
                            break;
                        case 3:
                            mTxtManager.setTextColor(getResources().getColor(R.color.blue));
                            break;
                        case 4:
                            mTxtManager.setTextColor(getResources().getColor(R.color.green));
                            break;
                        default:
                            mTxtManager.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
                            break;
                    }
                } else {
                    mImgViewMangerPhoto.setVisibility(View.GONE);
                }


                // Adds the source task's reminders to mRemindList and draws up to four of their
                // avatars.
                setRemindView();

                if (mTaskInfo.getTaskUser() != null) {
                    mMember.addAll(Arrays.asList(mTaskInfo.getTaskUser()));
                    ImageView[] imageViews = new ImageView[]{mImgViewMemberPhoto1, mImgViewMemberPhoto2, mImgViewMemberPhoto3, mImgViewMemberPhoto4};
                    // Four avatar slots: with up to four members the unused slots are hidden; with
                    // more, only the first four are drawn and the count label carries the total.
                    if (mMember.size() <= 4) {
                        for (int i = 0; i < mMember.size(); i++) {
                            imageViews[i].setVisibility(View.VISIBLE);
                            imageViews[i].setImageResource(R.drawable.image_head1);
                            if (mMember.get(i).getUserImg() != null) {
                                mAbImageDownloader.display(imageViews[i], mMember.get(i).getUserImg());
                            }
                        }
                        for (int j = mMember.size(); j < 4; j++) {
                            imageViews[j].setVisibility(View.GONE);
                        }
                    } else {
                        for (int i = 0; i < 4; i++) {
                            imageViews[i].setVisibility(View.VISIBLE);
                            imageViews[i].setImageResource(R.drawable.image_head1);
                            if (mMember.get(i).getUserImg() != null) {
                                mAbImageDownloader.display(imageViews[i], mMember.get(i).getUserImg());
                            } else {
                                imageViews[i].setImageResource(R.drawable.image_head1);
                            }
                        }
                    }

                    if (mMember.size() > 0) {
                        mTxtNumber.setText(getResources().getString(R.string.task_members) + "(" + mMember.size() + ")");
                    } else {
                        mTxtNumber.setText(getResources().getString(R.string.task_member) + "(0)");
                    }
                } else {
                    mImgViewMemberPhoto1.setVisibility(View.GONE);
                    mImgViewMemberPhoto2.setVisibility(View.GONE);
                    mImgViewMemberPhoto3.setVisibility(View.GONE);
                    mImgViewMemberPhoto4.setVisibility(View.GONE);
                    mTxtNumber.setText(getResources().getString(R.string.task_member) + "(0)");
                }
                if (mTaskInfo.getTaskLink() != null) {
                    mRelativeLayoutTaskLink.setVisibility(View.VISIBLE);
                    mTxtTaskLinkContent.setText(mTaskInfo.getTaskLink().getDesc());
                } else {
                    mRelativeLayoutTaskLink.setVisibility(View.GONE);

                }
                if (mTaskInfo.getTaskImportance() == 1) {
                    mTxtImportant.setText(getResources().getString(R.string.task_important));
                    mImportantTag = 1;
                } else {
                    mTxtImportant.setText(getResources().getString(R.string.task_normal));
                    mImportantTag = 0;
                }
                if (mTaskInfo.getDeadLine() != null) {
                    mTxtDate.setVisibility(View.VISIBLE);
                    mTxtDate.setText(TimeZoneUtil.timezoneGMT8ToDefault(mTaskInfo.getDeadLine(), "yyyy-MM-dd"));
                    mSwitchViewdate.changeChecked(false);
                    mSwitchViewdate.setBackgroundResource(R.drawable.input_selt_switch_bg);
                }


                // Source attachments are split by extension: image or video endings become Media
                // in the grid, and any other extension becomes a Doc in the file list. Entries
                // without an extension are skipped.
                picList = mTaskInfo.getTitleImgUrls();
                if (picList != null && picList.size() > 0) {
                    for (int i = 0; i < picList.size(); i++) {
                        ImgUrlsBean wrapUrls = picList.get(i);
                        if (wrapUrls.getFileExtension() != null) {
                            // 图片或视频为媒体，其余为附件
                            boolean isVideo = false;

                            // Despite its name, isVideo also becomes true for image endings,
                            // because here it only means "goes to the media grid".
                            String[] fileEndingPhotos = getResources().getStringArray(R.array.fileEndingImage);
                            for (String fileEndingPhoto : fileEndingPhotos) {
                                if (wrapUrls != null) {
                                    String url = wrapUrls.getFileExtension();
                                    if (url != null) {
                                        if (url.endsWith(fileEndingPhoto)) {
                                            isVideo = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            //视频
                            String[] fileEndingVideos = getResources().getStringArray(R.array.fileEndingVideo);
                            for (String fileEndingVideo : fileEndingVideos) {
                                if (wrapUrls != null) {
                                    String url = wrapUrls.getFileExtension();
                                    if (url != null) {
                                        if (url.endsWith(fileEndingVideo)) {
                                            isVideo = true;
                                            break;
                                        }
                                    }
                                }

                            }

                            if (isVideo) {
                                Media media = new Media();
                                media.setUrl(wrapUrls.getFileUrl());
                                media.setFileSize(wrapUrls.getFileSize());
                                imgs.add(media);
                            } else {
                                Doc doc = new Doc();
                                // Doc sizes are held divided by 1024, and createTask multiplies
                                // them back by 1024 before sending.
                                doc.setFileSize(wrapUrls.getFileSize() / 1024);
                                doc.setFileName(wrapUrls.getFileName());
                                doc.setFilePath(wrapUrls.getFileUrl());
                                doc.setFileExt(wrapUrls.getFileExtension());
                                fileList.add(doc);
                            }
                        }
                    }
                    if (fileList.size() > 0) {
                        mListViewFile.setVisibility(View.VISIBLE);
                        // isTrue is taken before the removal. If media plus files filled all
                        // mIntMediaNumber slots, the grid is refreshed so its add cell can come
                        // back. Example: 6 media + 3 files = 9, and removing a file leaves room
                        // for the add cell.
                        StoreFileAdapter fileAdapter = new StoreFileAdapter(fileList, null, 0, TaskAddActivity.this, (position, view, adapter) -> {
                            boolean isTrue = mIntMediaNumber == imgs.size() + fileList.size();
                            fileList.remove(position);
                            adapter.notifyDataSetChanged();
                            if (isTrue) {
                                this.adapter.notifyDataSetChanged();
                            }
                        });
                        mListViewFile.setAdapter(fileAdapter);

                    } else {
                        mListViewFile.setVisibility(View.GONE);
                    }
                } else {
                    mListViewFile.setVisibility(View.GONE);
                }
                // setData stores the imgs list itself, so the grid and this activity share one
                // list from here on.
                adapter = new UploadAdapter(this);
                mGridView.setAdapter(adapter);
                adapter.setData(imgs);

                taskTypeName = mTaskInfo.getTaskTypeName();
                task_type_tv2.setText(taskTypeName);
                TaskTypeId = mTaskInfo.getTaskTypeId();
            }
            setRemind();
        } else if (comefrom.equals("IM")) {
            mManager = Control.getControl().getmUserDeatilInfo();
            isImTask = true;
            showManager(mManager);
            mRelativeLayoutFatherTaskTip.setVisibility(View.GONE);
            String taskContent = this.getIntent().getExtras().getString("taskContent");
            mEditTxtContent.setText(taskContent);

            mTxtDateLine.setVisibility(View.VISIBLE);
            mTxtDate.setVisibility(View.VISIBLE);
            // Example: a picker on day 9 gives the text for day 10.
            String deadLine = AbStrUtil.dateTimeFormat(mDatePicker.getYear() + "-" + mDatePicker.getMonth() + "-" + (mDatePicker.getDay() + 1));
            mTxtDate.setText(deadLine);
            isSend = true;
            mSwitchViewdate.changeChecked(false);
            mSwitchViewdate.setBackgroundResource(R.drawable.input_selt_switch_bg);
            mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
            mTxtSave.setTextColor(getResources().getColor(R.color.white));
        } else if (comefrom.equals(mIssueFrom)) {
            mSwitchViewdate.changeChecked(false);
            isInit = true;
            mTxtSave.setText(getResources().getString(R.string.task_save));
            if (mListIssueData != null && mListIssueData.size() > 0) {
                if (mListIssueData.size() > 1) {
                    mEditTxtContent.setEnabled(false);
                    mEditTxtContent.setText(getString(R.string.Duplicated_from_issues));
                    task_add_content.setEnabled(false);
                    task_add_content.setText(getString(R.string.Duplicated_from_issues));
                } else {
                    String content = null;
                    BVisitSearchIssue issue = mListIssueData.get(0);
                    // The title is built from the issue's names: brand "B", store "S",
                    // questionnaire "Q" give "[B S] Q"; with no brand it is "[S] Q"; with no store
                    // it is just "Q". The description is the issue text, or empty when there is
                    // none.
                    if (issue.getIssueDesc() == null || issue.getIssueDesc().equals("")) {
                        if (!TextUtils.isEmpty(issue.getStoreName())) {
                            if (!TextUtils.isEmpty(issue.getBrandName())) {
                                content = "[" + issue.getBrandName() + " " + issue.getStoreName() + "] " + issue.getQuestionnaireTitle();
                            } else {
                                content = "[" + issue.getStoreName() + "] " + issue.getQuestionnaireTitle();
                            }
                        } else {
                            content = issue.getQuestionnaireTitle();
                        }
                        task_add_content.setText("");
                    } else {
                        if (!TextUtils.isEmpty(issue.getStoreName())) {
                            if (!TextUtils.isEmpty(issue.getBrandName())) {
                                content = "[" + issue.getBrandName() + " " + issue.getStoreName() + "] " + issue.getQuestionnaireTitle();
                            } else {
                                content = "[" + issue.getStoreName() + "] " + issue.getQuestionnaireTitle();
                            }
                        } else {
                            content = issue.getQuestionnaireTitle();
                        }
                        task_add_content.setText(issue.getIssueDesc());
                    }

                    mEditTxtContent.setEnabled(true);
                    mEditTxtContent.setText(content);
                    // Puts the cursor after the generated title.
                    mEditTxtContent.setSelection(content == null ? 0 : mEditTxtContent.getText().toString().length());
                }
            } else {
                mEditTxtContent.setEnabled(false);
                mEditTxtContent.setText(getString(R.string.Duplicated_from_issues));
            }
            // The title was filled while the text watcher was not yet attached, so the Save state
            // is computed here directly.
            saveBtnChange();
            mManager = Control.getControl().getmUserDeatilInfo();
            showManager(mManager);
            mRelativeLayoutFatherTaskTip.setVisibility(View.GONE);
            //上传图片
            adapter = new UploadAdapter(this);
            mGridView.setAdapter(adapter);
            requestTaskType();
        } else {
            mSwitchViewdate.changeChecked(false);
            isInit = true;
            mManager = Control.getControl().getmUserDeatilInfo();
            showManager(mManager);
            mRelativeLayoutFatherTaskTip.setVisibility(View.GONE);
            //上传图片
            adapter = new UploadAdapter(this);
            mGridView.setAdapter(adapter);
            requestTaskType();
        }

        // Asks the view four levels above the picker row not to intercept touch events, so drags
        // on the picker are not taken by that container.
        if (mRelalayoutDatePicker.getParent().getParent().getParent().getParent() != null) {
            mRelalayoutDatePicker.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }

        //update time
        if (mTxtDate.getText() != null && mTxtDate.getText().length() > 0) {
            String strDate = mTxtDate.getText().toString().trim();
            if (!"".equals(strDate)) {
                strDate = strDate.replace("/", "-");
                int selectYear = Integer.parseInt(strDate.split("-")[0]);
                int selectMonth = Integer.parseInt(strDate.split("-")[1]);
                int selectDay = Integer.parseInt(strDate.split("-")[2]);
                mDatePicker.setYear(selectYear);
                mDatePicker.setMonth(selectMonth);
                mDatePicker.setDay(selectDay);
            }
        }

        // With no type known yet the label is blanked; setErrorToast and requestTaskType both
        // treat an empty label as "no type selected".
        if (taskTypeName == null) {
            task_type_tv2.setText("");
        }
    }

    /**
     * Maps the stored reminder days to the dialog index used by the reminder row: "1" gives 1, "2"
     * gives 2, "7" gives 3, and anything else gives 0 (none). createTask maps the index back the
     * same way.
     */
    private void setRemind() {
        if (mTaskInfo != null) {
            String aDay = mTaskInfo.getNoticeBeforExpiryDays();
            if ("1".equals(aDay)) {
                noticeDayIndex = 1;
                remind_tv.setText(com.zenvovio.retailplus.net.Tool.format(getString(R.string.task_advance_day), "1"));
            } else if ("2".equals(aDay)) {
                noticeDayIndex = 2;
                remind_tv.setText(com.zenvovio.retailplus.net.Tool.format(getString(R.string.task_advance_day), "2"));
            } else if ("7".equals(aDay)) {
                noticeDayIndex = 3;
                remind_tv.setText(com.zenvovio.retailplus.net.Tool.format(getString(R.string.task_advance_week), "1"));
            } else {
                noticeDayIndex = 0;
                remind_tv.setText(getString(R.string.None));
            }
        }
    }

    /**
     * Appends the source task's reminders to mRemindList, then redraws the avatar strip from
     * scratch, with at most four avatars and Picasso showing the default head on missing or failed
     * images.
     */
    private void setRemindView() {
        if (mTaskInfo.getSpecialReminds() != null) {
            mRemindList.addAll(Arrays.asList(mTaskInfo.getSpecialReminds()));
            if (mLinLayoutCopy.getChildCount() > 0) {
                mLinLayoutCopy.removeAllViews();
            }
            if (mTaskInfo.getSpecialReminds().length <= 4) {
                for (TaskUser member : mTaskInfo.getSpecialReminds()) {
                    View convertView = LayoutInflater.from(this).inflate(R.layout.task_remind_image_photo, null);
                    ImageView bottom_imgview = (ImageView) convertView.findViewById(R.id.member_photo3);
                    String userImg = member.getUserImg();
                    if (!TextUtils.isEmpty(userImg)) {
                        Picasso.get().load(userImg).placeholder(R.drawable.image_head1).error(R.drawable.image_head1).into(bottom_imgview);
                    } else {
                        Picasso.get().load(R.drawable.image_head1).into(bottom_imgview);
                    }
                    mLinLayoutCopy.addView(convertView);
                }
            } else {
                TaskUser[] specialReminds = mTaskInfo.getSpecialReminds();
                for (int i = 0; i < 4; i++) {
                    View convertView = LayoutInflater.from(this).inflate(R.layout.task_remind_image_photo, null);
                    ImageView bottom_imgview = (ImageView) convertView.findViewById(R.id.member_photo3);
                    String userImg = specialReminds[i].getUserImg();
                    if (!TextUtils.isEmpty(userImg)) {
                        Picasso.get().load(userImg).placeholder(R.drawable.image_head1).error(R.drawable.image_head1).into(bottom_imgview);
                    } else {
                        Picasso.get().load(R.drawable.image_head1).into(bottom_imgview);
                    }
                    mLinLayoutCopy.addView(convertView);
                }
            }
            mLinLayoutCopy.setVisibility(View.VISIBLE);
        } else {
            mLinLayoutCopy.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the reminder avatars from mRemindList after the picker returns. A null list hides
     * the strip; an empty list shows it with no avatars.
     */
    private void setRemindViewForResult() {
        if (mRemindList != null) {
            if (mLinLayoutCopy.getChildCount() > 0) {
                mLinLayoutCopy.removeAllViews();
            }
            if (mRemindList.size() <= 4) {
                for (TaskUser member : mRemindList) {
                    View convertView = LayoutInflater.from(this).inflate(R.layout.task_remind_image_photo, null);
                    ImageView bottom_imgview = (ImageView) convertView.findViewById(R.id.member_photo3);
                    String userImg = member.getUserImg();
                    if (!TextUtils.isEmpty(userImg)) {
                        Picasso.get().load(userImg).placeholder(R.drawable.image_head1).error(R.drawable.image_head1).into(bottom_imgview);
                    } else {
                        Picasso.get().load(R.drawable.image_head1).into(bottom_imgview);
                    }
                    mLinLayoutCopy.addView(convertView);
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    View convertView = LayoutInflater.from(this).inflate(R.layout.task_remind_image_photo, null);
                    ImageView bottom_imgview = (ImageView) convertView.findViewById(R.id.member_photo3);
                    String userImg = mRemindList.get(i).getUserImg();
                    if (!TextUtils.isEmpty(userImg)) {
                        Picasso.get().load(userImg).placeholder(R.drawable.image_head1).error(R.drawable.image_head1).into(bottom_imgview);
                    } else {
                        Picasso.get().load(R.drawable.image_head1).into(bottom_imgview);
                    }
                    mLinLayoutCopy.addView(convertView);
                }
            }
            mLinLayoutCopy.setVisibility(View.VISIBLE);
        } else {
            mLinLayoutCopy.setVisibility(View.GONE);
        }
    }


    @Override
    public void addAction() {

        mTxtSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before saveBtnChange so that setErrorToast starts marking missing fields
                // from this tap on.
                isClickSave = true;
                saveBtnChange();
                if (!isSend) {
                    return;
                }
                // A hidden field skips its check, so a module task passes with only the deadline
                // rule applied.
                if (mEditTxtContent.getVisibility() == View.VISIBLE && (mEditTxtContent.getText().toString().trim() == null || mEditTxtContent.getText().toString().trim().equals(""))) {
                    Tool.showToast(getResources().getString(R.string.task_noempty_title));
                    return;
                } else if (task_add_content.getVisibility() == View.VISIBLE && (task_add_content.getText().toString().trim() == null || task_add_content.getText().toString().trim().equals(""))) {
                    Tool.showToast(getResources().getString(R.string.task_noempty_desc));
                    return;
                } else if (!mSwitchViewdate.isChecked() && (mTxtDate.getText() == null || mTxtDate.getText().length() <= 0)) {
                    Tool.showToast(getResources().getString(R.string.task_noempty_datetime));
                    return;
                }

                // Decides the link flag for editTask from the link prepared in initData or copied
                // from the source task.
                if (mTaskLink != null && !TextUtils.isEmpty(mTaskLink.getTaskLinkId())) {
                    mIsLink = true;
                } else {
                    mIsLink = false;
                }

                // The dialog is closed by whichever Handler receives the reply; the upload failure
                // path does not reach those handlers.
                mProgress = BaseHelper.showProgress(TaskAddActivity.this, null, "", false, true);

                // Media are uploaded first so that createTask can read each uploaded URL from
                // getUpLoadImg.
                if (imgs.size() > 0) {
                    upload(0);
                } else {
                    createTask();
                }
            }
        });

        // Opens the linked issue of the source task; the row is made visible only in copy mode
        // when that task has a link.
        mRelativeLayoutTaskLink.setOnClickListener(view -> {
            Intent intent = new Intent(TaskAddActivity.this, TaskLinkInforActivity.class);
            intent.putExtra("issueId", mTaskInfo.getTaskLink().getData());
            startActivity(intent);
        });

        // Both fields share one watcher, so any typing marks the form edited and refreshes Save.
        mEditTxtContent.addTextChangedListener(mTextWatcher);
        task_add_content.addTextChangedListener(mTextWatcher);

        // Detaches a copied task from its parent; createTask then sends no parent id.
        mTxtFartherContextCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isEdit = true;
                mRelativeLayoutFatherTaskTip.setVisibility(View.GONE);
                mParentTaskId = null;
            }
        });

        // Same exit rules as the hardware back key, minus the fragment checks: an edited form asks
        // for confirmation, otherwise the keyboard is hidden and the screen closes.
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
                    }
                    initRequestWindow();
                } else {
                    InputMethodUtil.forceHideInputMethod(TaskAddActivity.this, mEditTxtContent);
                    InputMethodUtil.forceHideInputMethod(TaskAddActivity.this, task_add_content);
                    finish();
                }
            }
        });

        // Shows the person chooser as a fragment in place, seeded with the current manager id and
        // domainNo; the callback removes the fragment again.
        mRelativeLayoutHead.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                InputMethodUtil.forceHideInputMethod(TaskAddActivity.this, mEditTxtContent);
                InputMethodUtil.forceHideInputMethod(TaskAddActivity.this, task_add_content);
                isEdit = true;
                String ID = "";
                if (mManager != null) {
                    if (mManager.getUserId() != null) {
                        ID = mManager.getUserId();
                    }
                }
                ft = getFragmentManager().beginTransaction();
                mIsHaveNewAddFragment = true;
                mNewChoosePersonFragment = new NewChoosePersonFragment(CheckModelType.SituationType_TaskCenterAddMainPerson, true, true, ID, domainNo, new NewChoosePersonFragment.onDateChangeListener() {
                    @Override
                    public void getDateChange(String Userid, String userName, int enumType) {
                        // enumType 1 returns a chosen person, who becomes manager. Any other value
                        // stores the returned id as domainNo and reloads the task types.
                        if (enumType != 1) {
                            domainNo = Userid;
                            requestTaskType();
                        } else {
                            UserDetailInfo detailInfo = new UserDetailInfo();
                            detailInfo.setUserId(Userid);
                            detailInfo.setFirstName(userName);
                            mManager = detailInfo;
                            showManager(mManager);
                        }

                        ft = getFragmentManager().beginTransaction();
                        ft.remove(getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment));
                        ft.commitAllowingStateLoss();
                        mIsHaveNewAddFragment = false;
                    }
                });
                ft.add(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);
                ft.commitAllowingStateLoss();
            }
        });
        // Passes the current members ("member") when there are some, plus the manager id and
        // domainNo; the answer comes back in onActivityResult under REQUEST_CODE_MEMBER.
        mRelativeLayoutMember.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodUtil.forceHideInputMethod(TaskAddActivity.this, mEditTxtContent);
                InputMethodUtil.forceHideInputMethod(TaskAddActivity.this, task_add_content);
                String accountType = null;
                isEdit = true;

                Intent intentNew = new Intent(TaskAddActivity.this, TaskMemberActivity.class);
                // "空" tells the member screen whether a list came with the intent: "否" goes with
                // the "member" extra, "是" opens the picker on an empty list.
                if (mMember != null && mMember.size() > 0) {
                    intentNew.putExtra("member", (Serializable) mMember);
                    intentNew.putExtra("空", "否");
                } else {
                    intentNew.putExtra("空", "是");
                }
                if (mManager != null) {
                    if (mManager.getUserId() != null) {
                        accountType = mManager.getUserId();
                    }
                }
                intentNew.putExtra("ManagerId", accountType);
                intentNew.putExtra("DomainNo", domainNo);
                startActivityForResult(intentNew, REQUEST_CODE_MEMBER);
            }
        });
        // Same picker as for members, but for reminder people and without DomainNo; the answer
        // comes back under REQUEST_CODE_REMIND.
        mLayoutCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String accountType = null;
                isEdit = true;

                Intent intentNew = new Intent(TaskAddActivity.this, TaskMemberActivity.class);
                if (mRemindList != null && mRemindList.size() > 0) {
                    intentNew.putExtra("member", (Serializable) mRemindList);
                    intentNew.putExtra("空", "否");
                } else {
                    intentNew.putExtra("空", "是");
                }
                if (mManager != null) {
                    if (mManager.getUserId() != null) {
                        accountType = mManager.getUserId();
                    }
                }
                intentNew.putExtra("ManagerId", accountType);
                startActivityForResult(intentNew, REQUEST_CODE_REMIND);
            }
        });
        mRelativeLayoutImportant.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                isEdit = true;
                showImportantDialog();
            }
        });

        // Checked means no deadline: the date, picker and limit row are hidden. Unchecked shows
        // the date text and the limit row.
        mSwitchViewdate.setOnCheckedChangeListener(new DailylogSwitchView.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(boolean isChecked) {
                isEdit = true;
                if (isChecked) {
                    mSwitchViewdate.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
                    mRelalayoutDatePicker.setVisibility(View.GONE);
                    mTxtDateLine.setVisibility(View.GONE);
                    mTxtDate.setVisibility(View.GONE);
                    mRelativeLayoutLimit.setVisibility(View.GONE);
                    saveBtnChange();
                } else {
                    mSwitchViewdate.setBackgroundResource(R.drawable.input_selt_switch_bg);
                    mTxtDate.setVisibility(View.VISIBLE);
                    // isInit keeps the picker collapsed on the first switch into the deadline
                    // state after the screen opens; later switches open it and tint the date.
                    if (!isInit) {
                        mRelalayoutDatePicker.setVisibility(View.VISIBLE);
                        mTxtDateLine.setVisibility(View.VISIBLE);
                        mTxtDate.setTextColor(getResources().getColor(R.color.orange_F06918));
                        // Posted so that the scroll runs after the newly shown picker has been
                        // laid out.
                        new Handler().post(() -> scroll_view.fullScroll(ScrollView.FOCUS_DOWN));
                    } else {
                        mRelalayoutDatePicker.setVisibility(View.GONE);
                        mTxtDateLine.setVisibility(View.GONE);
                        mTxtDate.setTextColor(getResources().getColor(R.color.color_4d));
                        isInit = false;
                    }
                    mRelativeLayoutLimit.setVisibility(View.VISIBLE);
                    // With no date yet, the picker moves one day ahead and that date is shown, but
                    // only if the picker is open; otherwise the text stays empty and Save remains
                    // disabled.
                    if (mTxtDate.getText() != null && mTxtDate.getText().length() > 0) {
                        saveBtnChange();
                    } else {
                        int year = mDatePicker.getYear();
                        int month = mDatePicker.getMonth();
                        int day = mDatePicker.getDay() + 1;
                        mDatePicker.setDay(day);
                        String deadLine = AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day);
                        if (mRelalayoutDatePicker.getVisibility() == View.VISIBLE)
                            mTxtDate.setText(deadLine);
                        saveBtnChange();
                    }
                }
            }
        });

        // The limit row toggles the picker, and the date colour tells which state is active.
        mRelativeLayoutLimit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isEdit = true;
                if (mRelalayoutDatePicker.getVisibility() == View.VISIBLE) {
                    mRelalayoutDatePicker.setVisibility(View.GONE);
                    mTxtDateLine.setVisibility(View.GONE);
                    mTxtDate.setTextColor(getResources().getColor(R.color.color_4d));
                } else {
                    mRelalayoutDatePicker.setVisibility(View.VISIBLE);
                    mTxtDateLine.setVisibility(View.VISIBLE);
                    mTxtDate.setTextColor(getResources().getColor(R.color.orange_F06918));
                    new Handler().post(() -> scroll_view.fullScroll(ScrollView.FOCUS_DOWN));
                }
            }
        });

        // Clamps the pick so it is not earlier than the captured start date, checking year, then
        // month, then day. Example: a start date of month 5, day 10, and a pick of month 4, day 3,
        // becomes month 5, day 10.
        mDatePicker.setOnChangeListener(new DatePicker.OnChangeListener() {

            @Override
            public void onChange(int year, int month, int day, int dayOfWeek) {
                isEdit = true;
                String strDate = mTxtDate.getText().toString().trim();
                if (mDatePicker.getYear() < nowyear) {
                    mDatePicker.setYear(nowyear);
                }
                if (mDatePicker.getYear() == nowyear) {
                    if (mDatePicker.getMonth() < nowmonth) {
                        mDatePicker.setMonth(nowmonth);
                    }
                }
                if (mDatePicker.getYear() == nowyear && mDatePicker.getMonth() == nowmonth) {
                    if (mDatePicker.getDay() < nowday) {
                        mDatePicker.setDay(nowday);
                    }
                }
                String newDate = AbStrUtil.dateTimeFormat(mDatePicker.getYear() + "-" + mDatePicker.getMonth() + "-" + mDatePicker.getDay());
                // The shown date follows the picker only while the picker is open; Save is
                // refreshed only when the text actually changed.
                if (mRelalayoutDatePicker.getVisibility() == View.VISIBLE)
                    mTxtDate.setText(newDate);
                if (!strDate.equals(newDate)) {
                    saveBtnChange();
                }
            }
        });
        //图片-选择
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell just past the last media item is the add cell.
                if (imgs.size() == position) {
                    isVideo = 0;
                    showDialog();
                } else {
                    Media media = imgs.get(position);
                    String fileUrl = media.getUrl();
                    String[] fileEndingVideos = getResources().getStringArray(R.array.fileEndingVideo);
                    boolean isImg = true;
                    for (String fileEndingVideo : fileEndingVideos) {
                        if (fileUrl.endsWith(fileEndingVideo)) {
                            isImg = false;
                            // isVideo records what was opened last; the request-12 result in
                            // onActivityResult uses it to decide which kind of item to reconcile.
                            isVideo = 2;
                            Intent intent = new Intent(TaskAddActivity.this, FFmpegVideoPlayeActivity.class);
                            if (!TextUtils.isEmpty(media.getUrl())) {
                                intent.putExtra("mp4Url", media.getUrl());
                            } else {
                                intent.putExtra("mp4Url", media.getVideoUrl());
                            }
                            startActivity(intent);
                            break;
                        }
                    }
                    // Images open the doodle screen with the whole list and the tapped position;
                    // the edited list comes back under request code 12.
                    if (isImg) {
                        isVideo = 1;

                        Intent intent = new Intent();
                        intent.setClass(TaskAddActivity.this, PictureDoodleActivity.class);
                        intent.putExtra("Media", imgs);
                        intent.putExtra("comefrom", "addIssue");
                        intent.putExtra("Position", position);
                        startActivityForResult(intent, 12);
                    }
                }
            }
        });
        //任务类型-选择
        task_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodUtil.forceHideInputMethod(TaskAddActivity.this, mEditTxtContent);
                InputMethodUtil.forceHideInputMethod(TaskAddActivity.this, task_add_content);
                isEdit = true;
                // Types already loaded open the shared list dialog at once; otherwise
                // isShowTaskTypeDialog makes requestTaskType open it when the list arrives.
                if (taskTypeBeanList != null) {
                    if (!listDialog.isAdded()) {
                        if (taskTypeStrList.size() > 0) {
                            // taskTypeStrList and taskTypeBeanList are in the same order, so the
                            // picked position also indexes the type id.
                            listDialog.show(getSupportFragmentManager(), taskTypeStrList, selectTaskType, (result, position) -> {
                                if (selectTaskType != position) {
                                    selectTaskType = position;
                                    TaskTypeId = taskTypeBeanList.get(selectTaskType).getTaskTypeId();
                                    taskTypeName = result;
                                    task_type_tv2.setText(taskTypeName);
                                }
                            });
                        }
                    }
                } else {
                    isShowTaskTypeDialog = true;
                    requestTaskType();
                }
            }
        });

        //提醒-选择
        task_add_realalayout_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEdit = true;
                // The shared dialog is checked so that a second tap does not show it twice.
                if (!listDialog.isAdded()) {
                    List<String> strings = new ArrayList<>();
                    strings.add(getString(R.string.task_Setdate_none));
                    strings.add(com.zenvovio.retailplus.net.Tool.format(getString(R.string.task_advance_day), "1"));
                    strings.add(com.zenvovio.retailplus.net.Tool.format(getString(R.string.task_advance_day), "2"));
                    strings.add(com.zenvovio.retailplus.net.Tool.format(getString(R.string.task_advance_week), "1"));
                    int checkedIndex = noticeDayIndex;
                    // The position chosen here is noticeDayIndex: 0 none, 1 one day, 2 two days, 3
                    // one week.
                    listDialog.show(getSupportFragmentManager(), strings, checkedIndex, (result, position) -> {
                        //任务提醒--文本
                        remind_tv.setText(result);
                        noticeDayIndex = position;
                        isEdit = true;
                        saveBtnChange();
                    });
                }
            }
        });
    }

    /**
     * Assembles the request from the form and sends it by mode. Editing calls editTask with the
     * task id. Issue mode calls the batch addTask below. All other modes call the service addTask,
     * with or without dataSourceId. A null deadline is sent when the date is hidden.
     */
    final void createTask() {
        String title = null;
        String category = "";
        // 任务模块创建为 2000，普通任务为 1000
        int taskType;

        // A module task sends its items as TitleTaskModule JSON in place of a title, with the
        // module id as category; subtasks always send plain text.
        if (mTaskModule != null && mTaskModule.getModuleItems() != null && mTaskModule.getModuleItems().size() > 0 && !comefrom.equals("添加子任务")) {
            TitleTaskModule modules = new TitleTaskModule();
            modules.setModuleid(mTaskModule.getModuleId());
            modules.setModulename(mTaskModule.getModuleName());
            modules.setModuleitems(new ArrayList<TitleTaskModuleItem>());
            for (TaskModuleItem item : mTaskModule.getModuleItems()) {
                TitleTaskModuleItem modulem = new TitleTaskModuleItem();
                modulem.setItemid(item.getModuleItemId());
                modulem.setItemname(item.getItemName());
                modulem.setItemvalue(item.getEnumItemTypeName());
                modulem.setItemtype(item.getEnumItemType());
                modules.getModuleitems().add(modulem);
            }
            title = new Gson().toJson(modules);
            category = mTaskModule.getModuleId();
            taskType = 2000;
        } else {
            title = mEditTxtContent.getText().toString();
            taskType = 1000;
        }
        String taskContent = task_add_content.getText().toString();
        String deadLine = null;
        // Media carry the URL returned by upload, and files keep their name and extension; both go
        // into one array.
        List<ImgUrlsBean> urls = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            Media media = imgs.get(i);
            ImgUrlsBean wrapUrls = new ImgUrlsBean();
            wrapUrls.setFileUrl(media.getUpLoadImg());
            wrapUrls.setFileSize(media.getFileSize());
            urls.add(wrapUrls);
        }

        for (int i = 0; i < fileList.size(); i++) {
            Doc doc = fileList.get(i);
            ImgUrlsBean wrapUrls = new ImgUrlsBean();
            wrapUrls.setFileUrl(doc.getFilePath());
            wrapUrls.setFileSize(doc.getFileSize() * 1024);
            wrapUrls.setFileName(doc.getFileName());
            wrapUrls.setFileExtension(doc.getFileExt());
            urls.add(wrapUrls);
        }

        ImgUrlsBean[] imgUrls = new ImgUrlsBean[urls.size()];
        urls.toArray(imgUrls);
        // Index 3 becomes 7 days; 0 or any other index sends 0.
        int noticeBeforExpiryDays = 0;

        if (noticeDayIndex == 1) {
            noticeBeforExpiryDays = 1;
        } else if (noticeDayIndex == 2) {
            noticeBeforExpiryDays = 2;
        } else if (noticeDayIndex == 3) {
            noticeBeforExpiryDays = 7;
        }

        if (comefrom.equals("编辑任务")) {
            if (mTxtDate.getVisibility() == View.VISIBLE) {
                deadLine = mTxtDate.getText().toString();
                // The "yyyy-MM-dd" text is reformatted to FORMAT_LONG through TimeZoneUtil before
                // sending.
                deadLine = TimeZoneUtil.timezoneDefaultToGMT8(deadLine, "yyyy-MM-dd", FORMAT_LONG);
                Control.getControl().getNewTaskService().editTask(
                        TaskAddActivity.this,
                        mHandlerEditTask,
                        mTaskInfo.getTaskId(),
                        title,
                        deadLine,
                        mImportantTag, mIsLink, imgUrls, TaskTypeId, taskContent, noticeBeforExpiryDays
                );
            } else
                Control.getControl().getNewTaskService().editTask(
                        TaskAddActivity.this,
                        mHandlerEditTask,
                        mTaskInfo.getTaskId(),
                        title,
                        null,
                        mImportantTag, mIsLink, imgUrls, TaskTypeId, taskContent, noticeBeforExpiryDays
                );
        } else {
            if (mMember != null) {
                mTaskUsers = mMember.toArray(new TaskUser[mMember.size()]);
            } else {
                mTaskUsers = null;
            }
            if (mRemindList != null) {
                mTaskRemindUsers = mRemindList.toArray(new TaskUser[mRemindList.size()]);
            } else {
                mTaskRemindUsers = null;
            }
            // Subtasks send the parent task's id; copies fall back to the source task's manager
            // and reuse its link; other modes send the chosen manager.
            if (comefrom.equals("添加子任务")) {
                if (mManager != null) {
                    mManagerId = mManager.getUserId();
                } else {
                    mManagerId = null;
                }
                if (mTaskInfo.getTaskId() != null) {
                    mParentTaskId = mTaskInfo.getTaskId();
                } else {
                    mParentTaskId = null;
                }
            } else if (comefrom.equals("复制任务")) {
                if (mManager != null) {
                    mManagerId = mManager.getUserId();
                } else {
                    if (mTaskInfo.getManagerId() != null) {
                        mManagerId = mTaskInfo.getManagerId();
                    } else {
                        mManagerId = null;
                    }
                }
                if (mTaskInfo.getTaskLink() != null) {
                    mTaskLink = mTaskInfo.getTaskLink();
                } else {
                    mTaskLink = null;
                }

            } else {
                if (mManager != null) {
                    mManagerId = mManager.getUserId();
                } else {
                    mManagerId = null;
                }
            }

            // Issue mode always reads the date text, even when the date row is hidden.
            if (comefrom.equals(mIssueFrom)) {
                deadLine = mTxtDate.getText().toString();
                deadLine = TimeZoneUtil.timezoneDefaultToGMT8(deadLine, "yyyy-MM-dd", FORMAT_LONG);
                addTask(deadLine, imgUrls, TaskTypeId, title, taskContent, noticeBeforExpiryDays);
            } else if (mTxtDate.getVisibility() == View.VISIBLE) {
                deadLine = mTxtDate.getText().toString();
                deadLine = TimeZoneUtil.timezoneDefaultToGMT8(deadLine, "yyyy-MM-dd", FORMAT_LONG);
                // An issue id from the intent selects the service variant that also carries
                // dataSourceId.
                if (TextUtils.isEmpty(dataSourceId)) {
                    Control.getControl().getNewTaskService().addTask(
                            TaskAddActivity.this,
                            mHandlerAddTask,
                            mParentTaskId,
                            title,
                            deadLine,
                            mImportantTag,
                            mTaskLink,
                            mManagerId,
                            mTaskUsers,
                            mTaskRemindUsers,
                            taskType,
                            category,
                            imgUrls, TaskTypeId, taskContent, noticeBeforExpiryDays
                    );
                } else {
                    Control.getControl().getNewTaskService().addTask(
                            TaskAddActivity.this,
                            mHandlerAddTask,
                            mParentTaskId,
                            title,
                            deadLine,
                            mImportantTag,
                            mTaskLink,
                            mManagerId,
                            mTaskUsers,
                            mTaskRemindUsers,
                            taskType,
                            category,
                            dataSourceId,
                            imgUrls, TaskTypeId, taskContent, noticeBeforExpiryDays
                    );
                }
            } else {
                if (TextUtils.isEmpty(dataSourceId)) {
                    Control.getControl().getNewTaskService().addTask(
                            TaskAddActivity.this,
                            mHandlerAddTask,
                            mParentTaskId,
                            title,
                            null,
                            mImportantTag,
                            mTaskLink,
                            mManagerId,
                            mTaskUsers,
                            mTaskRemindUsers,
                            taskType,
                            category,
                            imgUrls, TaskTypeId, taskContent, noticeBeforExpiryDays
                    );
                } else {
                    Control.getControl().getNewTaskService().addTask(
                            TaskAddActivity.this,
                            mHandlerAddTask,
                            mParentTaskId,
                            title,
                            null,
                            mImportantTag,
                            mTaskLink,
                            mManagerId,
                            mTaskUsers,
                            mTaskRemindUsers,
                            taskType,
                            category,
                            dataSourceId,
                            imgUrls, TaskTypeId, taskContent, noticeBeforExpiryDays
                    );
                }
            }
        }
    }

    /**
     * Builds a new importance dialog on each call; picking an option sets mImportantTag to 0
     * (normal) or 1 (important) and closes it.
     */
    final void showImportantDialog() {
        View convertView = LayoutInflater.from(this).inflate(R.layout.task_add_important_dialog_item, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(convertView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        mReleLyoutImportantB = (RelativeLayout) convertView.findViewById(R.id.task_add_important_b);
        mReleLyoutImportantS = (RelativeLayout) convertView.findViewById(R.id.task_add_important_s);
        mReleLyoutImportantB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (comefrom.equals("编辑任务")) {
                    // Only edit mode refreshes the Save state here.
                    saveBtnChange();
                }
                mTxtImportant.setText(getResources().getString(R.string.task_normal));
                mImportantTag = 0;
                dialog.dismiss();
            }
        });
        mReleLyoutImportantS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (comefrom.equals("编辑任务")) {
                    saveBtnChange();
                }
                mTxtImportant.setText(getResources().getString(R.string.task_important));
                mImportantTag = 1;
                dialog.dismiss();
            }
        });
    }

    private void saveBtnChange() {
        // A task template's items, shown in place of the title and description, decide sending
        // themselves (TaskModulesAdapter; a copy starts able to send).
        if (mLvModules.getVisibility() == View.VISIBLE) return;
        // Unless the switch is in its no-deadline state, a date text is required.
        boolean isDate = true;
        if (!mSwitchViewdate.isChecked() && (mTxtDate.getText() == null || mTxtDate.getText().length() <= 0)) {
            isDate = false;
        }
        // Save may send only when both text fields are visible and non-blank and the date rule
        // holds.
        if (mEditTxtContent.getVisibility() == View.VISIBLE && !mEditTxtContent.getText().toString().trim().equals("")
                && task_add_content.getVisibility() == View.VISIBLE && !task_add_content.getText().toString().trim().equals("")
                && isDate) {
            // IM tasks also need the date text to be visible, so switching to no deadline disables
            // Save for them.
            if (isImTask) {
                if (mTxtDate.getVisibility() == View.VISIBLE) {
                    mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
                    mTxtSave.setTextColor(getResources().getColor(R.color.white));
                    isSend = true;
                } else {
                    mTxtSave.setBackgroundResource(R.drawable.input_selt204);
                    mTxtSave.setTextColor(getResources().getColor(R.color.white_percent_of_five));
                    isSend = false;
                }
            } else {
                mTxtSave.setBackgroundResource(R.drawable.task_send_button_bg);
                mTxtSave.setTextColor(getResources().getColor(R.color.white));
                isSend = true;
            }
        } else {
            mTxtSave.setBackgroundResource(R.drawable.input_selt204);
            mTxtSave.setTextColor(getResources().getColor(R.color.white_percent_of_five));
            isSend = false;
        }
        // Refreshes the field markers, which appear only after Save was tapped once.
        setErrorToast();
    }


    /**
     * 确认退出编辑的弹窗
     */
    public void initRequestWindow() {
        // The two labels and two listeners are added at matching indexes, so index 0 ("done")
        // closes the screen and index 1 only closes the popup.
        String title = getResources().getString(R.string.sure_exitedit);//确定退出编辑？
        List<String> strings = new ArrayList<String>();
        strings.add(0, getResources().getString(R.string.done));
        strings.add(1, getResources().getString(R.string.task_cancel));

        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        listeners.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                popupWindowClearDismiss();
                setGrayLevel(1f);
            }
        });
        listeners.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
                setGrayLevel(1f);
            }

        });

        ReminderDialog reminderDialog = new ReminderDialog(this, title, strings, listeners, metrics);
        mPopupWindow = reminderDialog.initPopupView(this);
        mPopupWindow.setAnimationStyle(R.style.mystyle);
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setGrayLevel(1f);
            }
        });
        // The window is dimmed 200 ms after the popup opens, if it is still showing. Every close
        // path, including the dismiss listener, restores alpha 1.
        mRootView.postDelayed(() -> {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                setGrayLevel(0.5f);
            }
        }, 200);
    }

    /**
     * Changes the alpha of the whole activity window; 1f is fully opaque.
     */
    private void setGrayLevel(float level) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = level;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 清除PopupWindow
     */
    public void popupWindowClearDismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mRootView.setAlpha(1f);
        }
    }

    /**
     * Request codes for the two person pickers; the picker result codes are checked separately in
     * onActivityResult.
     */
    private final int REQUEST_CODE_REMIND = 11;
    private final int REQUEST_CODE_MEMBER = 10;

    /**
     * Slots shared by media and file attachments together; the grid and the selector limit both
     * subtract from it.
     */
    int mIntMediaNumber = 9;
    int noticeDayIndex;
    /**
     * Attachment list of a copied task, split into imgs and fileList in initData.
     */
    private List<ImgUrlsBean> picList = new ArrayList<>();
    /**
     * Media shown in the grid, sent with the task and uploaded in order by upload.
     */
    ArrayList<Media> imgs = new ArrayList<>();
    ArrayList<Doc> fileList = new ArrayList<>();
    /**
     * Filled in the same sorted order by requestTaskType, so one index gives a type's name and its
     * id.
     */
    List<String> taskTypeStrList;
    List<TaskTypeBean> taskTypeBeanList;
    String TaskTypeId;
    /**
     * -1 means no type is selected yet.
     */
    int selectTaskType = -1;
    String taskTypeName;
    boolean isShowTaskTypeDialog = false;
    /**
     * One list dialog instance is shared by the type row and the reminder row.
     */
    KpiSettingListDialog listDialog = KpiSettingListDialog.newInstance(0);
    ProgressDialog mProgress;
    RelativeLayout task_type;
    TextView task_type_tv2, remind_tv;
    private View task_add_realalayout_remind;
    /**
     * Sent to the person pickers; the manager chooser can replace it.
     */
    String domainNo = "-9999";

    /**
     * Person pickers answer with result code 10 (and 8 for a chosen creator); media screens answer
     * with RESULT_OK, 11 or 12. The result-code switch below runs after the person checks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // New members replace the list, and the four avatar slots and the count label are redrawn
        // from it.
        if (requestCode == 10 && resultCode == 10) {
            mMember = new ArrayList<TaskUser>();
            mMember = (List<TaskUser>) data.getExtras().getSerializable("member");
            if (mMember != null && mMember.size() > 0) {
                ImageView[] imageViews = new ImageView[]{mImgViewMemberPhoto1, mImgViewMemberPhoto2, mImgViewMemberPhoto3, mImgViewMemberPhoto4};
                if (mMember.size() <= 4) {
                    for (int i = 0; i < mMember.size(); i++) {
                        imageViews[i].setVisibility(View.VISIBLE);
                        imageViews[i].setImageResource(R.drawable.image_head1);
                        if (mMember.get(i).getUserImg() != null) {
                            mAbImageDownloader.display(imageViews[i], mMember.get(i).getUserImg());
                        }
                    }
                    for (int j = mMember.size(); j < 4; j++) {
                        imageViews[j].setVisibility(View.GONE);
                    }
                } else {
                    for (int i = 0; i < 4; i++) {
                        imageViews[i].setVisibility(View.VISIBLE);
                        imageViews[i].setImageResource(R.drawable.image_head1);
                        if (mMember.get(i).getUserImg() != null) {
                            mAbImageDownloader.display(imageViews[i], mMember.get(i).getUserImg());
                        } else {
                            imageViews[i].setImageResource(R.drawable.image_head1);
                        }
                    }
                }

                if (mMember.size() > 0) {
                    mTxtNumber.setText(getResources().getString(R.string.task_members) + "(" + mMember.size() + ")");
                } else {
                    mTxtNumber.setText(getResources().getString(R.string.task_member));
                }

            } else {
                mImgViewMemberPhoto1.setVisibility(View.GONE);
                mImgViewMemberPhoto2.setVisibility(View.GONE);
                mImgViewMemberPhoto3.setVisibility(View.GONE);
                mImgViewMemberPhoto4.setVisibility(View.GONE);
                mTxtNumber.setText(getResources().getString(R.string.task_member));
            }
        } else if (requestCode == REQUEST_CODE_REMIND && resultCode == 10) {
            mRemindList = new ArrayList<TaskUser>();
            mRemindList = (List<TaskUser>) data.getExtras().getSerializable("member");
            setRemindViewForResult();
        }
        // Result code 8 brings a "creator" object that becomes the manager.
        if (resultCode == 8) {
            mManager = new UserDetailInfo();
            mManager = (UserDetailInfo) data.getExtras().getSerializable("creator");
            showManager(mManager);
        }

        //图片选择
        Intent intent = new Intent();
        intent.setClass(TaskAddActivity.this, PictureDoodleActivity.class);
        intent.putExtra("comefrom", "addIssue");
        Bundle bundle = new Bundle();
        switch (resultCode) {
            case RESULT_OK:
                // Request codes 909 and 188 carry a PictureSelector result. Request 3 carries one
                // video path. Any other request code with RESULT_OK is ignored.
                if (requestCode != 909 && requestCode != 188) {
                    if (requestCode == 3) {
                        if (data != null) {
                            String url = data.getStringExtra("VideoAbsoulatePath");
                            Media media = new Media();
                            media.setUrl(url);
                            media.setFileId(new GuidCreatorUtil().toString());
                            media.setFileSize((int) FileSizeUtil.getFileSize(url));
                            imgs.add(media);
                            adapter.setData(imgs);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        Media media = new Media();
                        String path;
                        // A compressed copy is preferred, then a cropped one, then the original
                        // path.
                        if (localMedia.isCompressed()) {
                            path = localMedia.getCompressPath();
                        } else if (localMedia.isCut()) {
                            path = localMedia.getCutPath();
                        } else {
                            path = localMedia.getPath();
                        }
                        media.setUrl(path);
                        media.setFileId(new GuidCreatorUtil().toString());
                        media.setFileSize((int) FileSizeUtil.getFileSize(path));
                        imgs.add(media);
                    }
                    adapter.setData(imgs);
                    adapter.notifyDataSetChanged();
                    intent.putExtra("Media", imgs);
                    // The doodle screen opens on the first new item. Example: 3 existing + 2
                    // picked = 5, so Position is 3.
                    bundle.putInt("Position", imgs.size() - selectList.size());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 12);
                }
                break;
            // Result code 11 carries PhotoInfo items; each becomes Media from its absolute path,
            // and the doodle screen opens on the first new one.
            case 11:
                List<PhotoInfo> photoLists = (List<PhotoInfo>) data.getExtras().getSerializable("photo");
                if (photoLists != null) {
                    for (int i = 0, j = photoLists.size(); i < j; i++) {
                        Media media = new Media();

                        media.setUrl(photoLists.get(i).getPath_absolute());
                        media.setFileId(new GuidCreatorUtil().toString());
                        media.setFileSize((int) FileSizeUtil.getFileSize(photoLists.get(i).getPath_absolute()));
                        imgs.add(media);
                    }
                }
                adapter.setData(imgs);
                adapter.notifyDataSetChanged();
                intent.putExtra("Media", imgs);
                bundle.putInt("Position", imgs.size() - (photoLists == null ? 0 : photoLists.size()));
                intent.putExtras(bundle);
                startActivityForResult(intent, 12);
                break;
            // Reconciles the grid with the doodle screen's list, by kind. After a video was
            // opened, videos missing from the returned list are removed. Otherwise each image is
            // replaced by the returned entry with the same URL or removed. The other kind is left
            // untouched.
            case 12:
                ArrayList<Media> photoListss = (ArrayList<Media>) data.getSerializableExtra("media");
                if (imgs != null) {
                    Iterator<Media> it = imgs.iterator();
                    while (it.hasNext()) {
                        Media photo = it.next();
                        boolean isVideo = false;
                        //视频
                        String[] fileEndingVideos = getResources().getStringArray(R.array.fileEndingVideo);
                        for (String fileEndingVideo : fileEndingVideos) {
                            if (photo.getUrl().endsWith(fileEndingVideo)) {
                                isVideo = true;
                                break;
                            }
                        }
                        if (isVideo) {
                            if (this.isVideo == 2) {
                                boolean isExiit = false;
                                for (int j = 0; j < photoListss.size(); j++) {
                                    if (photoListss.get(j).getUrl().equals(photo.getUrl())) {
                                        isExiit = true;
                                        break;
                                    }
                                }
                                if (!isExiit) {
                                    it.remove();
                                }
                                continue;
                            }
                        } else {
                            if (this.isVideo != 2) {
                                boolean isExiit = false;
                                for (int j = 0; j < photoListss.size(); j++) {
                                    if (photoListss.get(j).getUrl().equals(photo.getUrl())) {
                                        imgs.set(imgs.indexOf(photo), photoListss.get(j));
                                        isExiit = true;
                                        break;
                                    }
                                }
                                if (!isExiit) {
                                    it.remove();
                                }
                            }
                        }
                    }
                    adapter.setData(imgs);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Re-reads the mode and the issue list from the launching intent.
     */
    private void getIntentForIssueList() {
        Intent intent = this.getIntent();
        comefrom = intent.getStringExtra("来自");
        mListIssueData = intent.getParcelableArrayListExtra("BVisitSearchIssue");
    }

    /**
     * Shows the manager's first name, portrait (or the default head) and rank colour. A null
     * manager leaves the row unchanged.
     */
    final void showManager(UserDetailInfo mManager) {
        if (mManager != null) {
            mTxtManager.setText(mManager.getFirstName());
            if (mManager.getPortrait() != null) {
                mAbImageDownloader.display(mImgViewMangerPhoto, mManager.getPortrait());
            } else {
                mImgViewMangerPhoto.setImageResource(R.drawable.image_head1);
            }
            int managerRank = mManager.getRank();
            switch (managerRank) {
                case 1:
                    mTxtManager.setTextColor(getResources().getColor(R.color.purple));
                    break;
                case 2:
                    mTxtManager.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 3:
                    mTxtManager.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 4:
                    mTxtManager.setTextColor(getResources().getColor(R.color.green));
                    break;
                default:
                    mTxtManager.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
                    break;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed in order: pop an EditTextFragment on top, else remove the person
        // chooser, else confirm exit after edits, else finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (getSupportFragmentManager().findFragmentById(R.id.task_add_relayout_root) != null
                    && getSupportFragmentManager().findFragmentById(R.id.task_add_relayout_root).getClass().equals(EditTextFragment.class)) {
                getSupportFragmentManager().popBackStack();
            } else if (mIsHaveNewAddFragment) {
                ft = getFragmentManager().beginTransaction();
                ft.remove(getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment));
                ft.commitAllowingStateLoss();
                mIsHaveNewAddFragment = false;
            } else if (isEdit) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
                }
                initRequestWindow();
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reply to a create call: closes the progress dialog. On what 1 with success it posts
     * "taskinforRefresh" for subtasks or "tasklistrefresh" otherwise, and finishes. Other replies
     * toast the server text.
     */
    private Handler mHandlerAddTask = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        if (comefrom.equals("添加子任务")) {
                            EventBus.getDefault().post(0, "taskinforRefresh");
                        } else {
                            EventBus.getDefault().post(0, "tasklistrefresh");
                        }
                        finish();
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }

                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Request id of the module load, used to match replies in initData.
     */
    private String UUID_getAllTaskModules;
    /**
     * Reply to an edit call: on success it posts "taskinforRefresh" and finishes; failures toast
     * the server text.
     */
    private Handler mHandlerEditTask = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        EventBus.getDefault().post(0, "taskinforRefresh");
                        finish();
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;

                default:
                    break;
            }
        }
    };
    private String dataSourceId = null;//问题id
    private String issueDesc = null;//问题描述
    /**
     * Stays an empty Task unless the intent passes "taskinfo".
     */
    private Task mTaskInfo = new Task();


    /**
     * Reads the intent again once the window is attached, refreshing the mode and the issue list.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getIntentForIssueList();
    }

    /**
     * Only the after-change hook is used; any edit marks the form changed and re-evaluates Save.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isEdit = true;
            saveBtnChange();
        }
    };
    UserDetailInfo mManager;//第一个头像
    private List<TaskModule> mNewTaskModuleList = new ArrayList<TaskModule>();
    private AbImageDownloader mAbImageDownloader = null;
    /****************************************是否从问题库跳转过来的****************************************/
    public static String mIssueFrom = "IssueFrom";
    private List<BVisitSearchIssue> mListIssueData = new ArrayList<>();
    /**
     * Earliest date the picker may show, captured in initData.
     */
    private int nowyear, nowmonth, nowday;
    private HandlerHolder mAddTaskInfoHandler = new HandlerHolder(this);


    /**
     * Builds one TaskInfoData per issue with fixed type 4, status 1, all-day, and the current user
     * and system date as the delivery. It relies on mManagerId, mTaskUsers and mTaskRemindUsers
     * having been set by createTask just before.
     */
    private void addTask(String deadline, ImgUrlsBean[] imgUrls, String TaskTypeId, String title, String content, int noticeBeforExpiryDays) {

        List<TaskInfoData> tastInfoList = new ArrayList<>();
        if (mListIssueData != null && mListIssueData.size() > 0) {
            for (BVisitSearchIssue data : mListIssueData) {
                TaskInfoData taskInfo = new TaskInfoData();
                //receiveId
                taskInfo.setReceiveId(mManagerId);
                //截止日期
                taskInfo.setDeadline(deadline);
                taskInfo.setDataSourceId(data.getIssueId());
                taskInfo.setTaskType(4);
                //deliveryId
                taskInfo.setDeliveryId(Control.getControl().getmUserDeatilInfo().getUserId());
                //deliveryDate
                taskInfo.setDeliveryDate(Tool.getSystemDate());
                taskInfo.setTaskStatus(1);
                taskInfo.setImagesUrls(imgUrls);
                taskInfo.setTaskTypeId(TaskTypeId);
                taskInfo.setNoticeBeforExpiryDays(noticeBeforExpiryDays);
                // With one issue the user's edited title and description are used; with several,
                // each task gets the title built from its own issue.
                if (mListIssueData.size() == 1) {
                    taskInfo.setTitle(title);
                    taskInfo.setTaskDesc(content);
                } else {
                    if (data.getIssueDesc() == null || data.getIssueDesc().equals("")) {
                        if (!TextUtils.isEmpty(data.getStoreName())) {
                            if (!TextUtils.isEmpty(data.getBrandName())) {
                                taskInfo.setTitle("[" + data.getBrandName() + " " + data.getStoreName() + "] " + data.getQuestionnaireTitle());
                            } else {
                                taskInfo.setTitle("[" + data.getStoreName() + "] " + data.getQuestionnaireTitle());
                            }
                        } else {
                            taskInfo.setTitle(data.getQuestionnaireTitle());
                        }
                        taskInfo.setTaskDesc("");
                    } else {
                        if (!TextUtils.isEmpty(data.getStoreName())) {
                            if (!TextUtils.isEmpty(data.getBrandName())) {
                                taskInfo.setTitle("[" + data.getBrandName() + " " + data.getStoreName() + "] " + data.getQuestionnaireTitle());
                            } else {
                                taskInfo.setTitle("[" + data.getStoreName() + "] " + data.getQuestionnaireTitle());
                            }
                        } else {
                            taskInfo.setTitle(data.getQuestionnaireTitle());
                        }
                        taskInfo.setTaskDesc(data.getIssueDesc());
                    }
                }
                // Every task also carries the raw issue text as desc, whatever title was chosen.
                taskInfo.setDesc(data.getIssueDesc());
                taskInfo.setIsAllDay(true);
                taskInfo.setImportance(mImportantTag);
                // Empty actor or reminder arrays are sent as null rather than as empty lists.
                if (mTaskUsers != null && mTaskUsers.length != 0) {
                    List<TaskInfoData.ActorUserId> actorsList = new ArrayList<>();
                    for (TaskUser user : mTaskUsers) {
                        TaskInfoData.ActorUserId actor = new TaskInfoData.ActorUserId();
                        actor.setUserId(user.getTaskUserId());
                        actorsList.add(actor);
                    }
                    taskInfo.setActors(actorsList);
                } else {
                    taskInfo.setActors(null);
                }
                if (mTaskRemindUsers != null && mTaskRemindUsers.length != 0) {
                    List<TaskInfoData.SpecialRemindId> specialRemindsList = new ArrayList<>();
                    for (TaskUser user : mTaskRemindUsers) {
                        TaskInfoData.SpecialRemindId specialRemind = new TaskInfoData.SpecialRemindId();
                        specialRemind.setUserId(user.getTaskUserId());
                        specialRemind.setUserRank(user.getRank());
                        specialRemind.setUserName(user.getUserName());
                        specialRemindsList.add(specialRemind);
                    }
                    taskInfo.setSpecialReminds(specialRemindsList);
                } else {
                    taskInfo.setSpecialReminds(null);
                }
                tastInfoList.add(taskInfo);
            }
        }
        Control.getControl().getTaskService().addTaskInfo(TaskAddActivity.this, mAddTaskInfoHandler, tastInfoList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages whose target is the issue-batch handler are handled here; false lets
        // normal dispatch go on.
        if(msg.getTarget().equals( mAddTaskInfoHandler)){
            mAddTaskInfoNewCreate(msg);
        }
        return false;
    }

    /**
     * On what 1 it posts an EventMessage of type 7 on the greenrobot bus and "tasklistrefresh" on
     * the other bus, returns RESULT_OK and finishes.
     */
    private void mAddTaskInfoNewCreate(Message msg) {
        Bundle bundle = msg.getData();
        BaseHelper.closeProgress(mProgress);
        switch (msg.what) {
            case 1:
                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(7);
                org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
                EventBus.getDefault().post(0, "tasklistrefresh");
                Tool.showToast(R.string.submit_success);
                setResult(RESULT_OK);
                finish();
                break;
            case 3:
                Tool.showToast(bundle.getString("errorDesc", ""));
                break;
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                break;

            default:
                break;
        }
    }

    /**
     * Index 0 takes a photo; index 1 opens the gallery limited to the free slots. Example: 9
     * slots, 2 files and 3 media leave 4.
     */
    final void showDialog() {
        SelectDialog.with(this).show(index -> {
            if (index == 0) {
                // 照相机拍照
                PhotoSelectorUtils.camera_not_corp(this);
            } else if (index == 1) {
                int mediaNum = mIntMediaNumber - fileList.size() - imgs.size();// 除去附件和图片剩余显示图片的位置
                // 图片选择
                PhotoSelectorUtils.photo_multiple_select(this, mediaNum);
            }
        });
    }

    /**
     * Each step runs on a new thread and chains the next index when done. A doodled version is
     * uploaded in place of the original. URLs already starting with "http" are reused without
     * uploading. createTask runs after the last index, and a failure stops the chain with a toast.
     */
    final void upload(int position) { // 开启线程 逐一上传图片
        new Thread(() -> {
            String text;
            String doodlePath = imgs.get(position).getDoodlePath();
            if (doodlePath != null) {
                text = doodlePath;
            } else {
                text = imgs.get(position).getUrl();
            }
            if (text != null && text.startsWith("http")) {
                imgs.get(position).setUpLoadImg(text);
                if (imgs.size() - 1 == position) {
                    createTask();
                } else {
                    upload(position + 1);
                }
                return;
            }
            List<String> url = new ArrayList<>();
            url.add(text);
            new PictureUpLoadUtils().upload(url, Control.getControl().getJwtToken(), FileType.Incomplete.toString(), new PictureUpLoadUtils.UpLoadListener() {
                @Override
                public void isFail(String msg) {
                    Tool.showToast(getString(R.string.task_upload_fail));
                }

                @Override
                public void isSuccess(List<String> list) {
                    imgs.get(position).setUpLoadImg(list.get(0));
                    if (imgs.size() - 1 == position) {
                        createTask();
                    } else {
                        upload(position + 1);
                    }

                }
            });
        }).start();
    }

    /**
     * Grid adapter for media thumbnails, with one trailing add cell while slots remain; delete
     * badges remove items from imgs.
     */
    private class UploadAdapter extends BaseAdapter {
        private LayoutInflater inflater;    //视图容器
        private List<Media> imgPaths = new ArrayList<Media>();

        UploadAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<Media> imgPaths) {
            this.imgPaths = imgPaths;
            notifyDataSetChanged();
        }

        public List<Media> getData() {
            return imgPaths;
        }

        /**
         * Example with 9 slots and 2 files: 0 media give 1 cell (add only), 3 media give 4 cells,
         * and 7 media give 7 cells with no add cell.
         */
        public int getCount() {
            if (imgPaths.size() == 0) {
                return 1;
            } else if (imgPaths.size() < mIntMediaNumber - fileList.size()) {
                return imgPaths.size() + 1;
            } else {
                return mIntMediaNumber - fileList.size();
            }
        }

        public Object getItem(int position) {
            return imgPaths == null ? null : imgPaths.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_task_table_image, null);
                holder = new ViewHolder();
                holder.imageUpload = (ImageView) convertView.findViewById(R.id.image_upload);
                holder.delIv = (ImageView) convertView.findViewById(R.id.del_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Cancels any Picasso load still aimed at a recycled view, so an old image cannot land
            // in the new cell.
            Picasso.get().cancelRequest(holder.imageUpload);
            if (imgPaths.size() == 0) { // 图片路径个数等于0  隐藏
                holder.imageUpload.setImageResource(R.drawable.button_addpic_dlb3);
                holder.delIv.setVisibility(View.GONE);
            } else if (imgPaths.size() <= mIntMediaNumber - fileList.size()) {// 撤销图片后  会出现空
                if (imgPaths.size() == position) { // 图片路径个数等于显示位置 设置图 添加按钮
                    holder.imageUpload.setImageResource(R.drawable.button_addpic_dlb3);
                    holder.delIv.setVisibility(View.GONE);
                } else {
                    holder.delIv.setVisibility(View.VISIBLE);
                    String fileUrl;
                    String doodlePath = imgPaths.get(position).getDoodlePath();
                    if (!TextUtils.isEmpty(doodlePath)) {
                        fileUrl = doodlePath;
                    } else {
                        fileUrl = imgPaths.get(position).getUrl();
                    }
                    // Remote URLs go through Picasso; local paths are decoded directly.
                    if (fileUrl.startsWith("http")) {
                        boolean isVideo = false;
                        //视频
                        String[] fileEndingVideos = getResources().getStringArray(R.array.fileEndingVideo);
                        for (String fileEndingVideo : fileEndingVideos) {
                            if (fileUrl.endsWith(fileEndingVideo)) {
                                isVideo = true;
                                break;
                            }
                        }

                        if (isVideo) {
                            // Remote videos show a thumbnail URL derived from the file name:
                            // ".../a.mp4" becomes ".../a_3.jpg".
                            int index = fileUrl.lastIndexOf(".");
                            String firstUrl = fileUrl.substring(0, index);
                            fileUrl = firstUrl + "_3.jpg";
                            Picasso.get().load(fileUrl).placeholder(R.drawable.video_unknowpic_vm).error(R.drawable.video_unknowpic_vm).into(holder.imageUpload);
                        } else {
                            Picasso.get().load(fileUrl).placeholder(R.drawable.image_unknowpic_vm)
                                    .error(R.drawable.image_unknowpic_vm).fit().centerCrop().into(holder.imageUpload);
                        }
                    } else {
                        // Local files are decoded at up to 640 x 640.
                        Bitmap bitmap = ImageHelpUtil.readBitmapAutoSize(fileUrl, 640, 640);
                        holder.imageUpload.setImageBitmap(bitmap);
                    }
                    holder.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            if (imgPaths.size() == 0) { // 图片路径个数等于0  隐藏
                holder.delIv.setVisibility(View.GONE);
            } else if (imgPaths.size() <= mIntMediaNumber - fileList.size()) {// 撤销图片后  会出现空
                if (imgPaths.size() == position) { // 图片路径个数等于显示位置 设置图 添加按钮
                    holder.delIv.setVisibility(View.GONE);
                } else {
                    holder.delIv.setVisibility(View.VISIBLE);
                }
            }

            // The listener is set again on every bind so it uses the cell's current position.
            holder.delIv.setOnClickListener(v -> {
                delPath(position);    //删除路径，更新图片列表
            });

            return convertView;
        }

        /**
         * 删除路径，更新图片列表
         */
        private void delPath(int position) {
            Media media = imgPaths.get(position);
            imgs.remove(media);
            adapter.setData(imgs);
        }

        class ViewHolder {
            ImageView imageUpload;
            ImageView delIv;
        }
    }

    /**
     * Loads the task types, sorted by their sort field. It then reselects the current name, opens
     * the type dialog if a tap was waiting, or defaults to the first type when the label is blank.
     */
    final void requestTaskType() {
        mProgress = BaseHelper.showProgress(this, null, "", false, true);
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getTaskType(
                ).enqueue(new RPlusCallBack<List<TaskTypeBean>>() {
            @Override
            public void onResponse(Call<List<TaskTypeBean>> call, Response<List<TaskTypeBean>> response) {
                super.onResponse(call, response);
                BaseHelper.closeProgress(mProgress);
                if (response.code() == 200) {
                    taskTypeStrList = new ArrayList<>();
                    taskTypeBeanList = response.body();
                    if (taskTypeBeanList != null && taskTypeBeanList.size() > 0) {
                        // Ascending by sort value, for example 3, 1, 2 become 1, 2, 3.
                        Collections.sort(taskTypeBeanList, (taskTypeBean, t1) -> taskTypeBean.getSort() - t1.getSort());

                        for (TaskTypeBean taskType : taskTypeBeanList) {
                            taskTypeStrList.add(taskType.getName());
                        }
                    }

                    // Picks the index whose name equals the current type name; if several match,
                    // the last one wins.
                    if (taskTypeName != null) {
                        for (int i = 0; i < taskTypeStrList.size(); i++) {
                            if (taskTypeStrList.get(i).equals(taskTypeName)) {
                                selectTaskType = i;
                            }
                        }
                    }
                    // Opens the dialog deferred by a type-row tap made before the list had loaded.
                    if (isShowTaskTypeDialog) {
                        isShowTaskTypeDialog = false;
                        if (!listDialog.isAdded()) {
                            if (taskTypeStrList.size() > 0) {
                                listDialog.show(getSupportFragmentManager(), taskTypeStrList, selectTaskType, (result, position) -> {
                                    if (selectTaskType != position) {
                                        selectTaskType = position;
                                        TaskTypeId = taskTypeBeanList.get(selectTaskType).getTaskTypeId();
                                        taskTypeName = result;
                                        task_type_tv2.setText(taskTypeName);
                                    }
                                });
                            }
                        }
                    } else {
                        if (task_type_tv2.getText().toString().equals("") && taskTypeStrList.size() > 0) {
                            selectTaskType = 0;
                            task_type_tv2.setText(taskTypeStrList.get(0));
                            TaskTypeId = taskTypeBeanList.get(0).getTaskTypeId();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TaskTypeBean>> call, Throwable t) {
                super.onFailure(call, t);
                BaseHelper.closeProgress(mProgress);
            }
        });

    }

    /**
     * Marks each missing required field next to its row. A hidden title or description also counts
     * as missing, and the type row is marked only while it is visible with no type id.
     */
    final void setErrorToast() {
        if (!isClickSave) return;

        boolean isDate = true;

        if (!mSwitchViewdate.isChecked() && (mTxtDate.getText() == null || mTxtDate.getText().length() <= 0)) {
            isDate = false;
        }
        if (isDate) ErrorToastView.hideErrorToast(mRelativeLayoutLimit);
        else
            ErrorToastView.showErrorToast(this, mRelativeLayoutLimit, getString(R.string.checklist_must_edit));

        if (mEditTxtContent.getVisibility() != View.VISIBLE || mEditTxtContent.getText().toString().trim().equals("")) {
            ErrorToastView.showErrorToast(this, task_title_view, getString(R.string.checklist_must_edit));
        } else {
            ErrorToastView.hideErrorToast(task_title_view);
        }

        if (task_add_content.getVisibility() != View.VISIBLE || task_add_content.getText().toString().trim().equals("")) {
            ErrorToastView.showErrorToast(this, task_content_view, getString(R.string.checklist_must_edit));
        } else {
            ErrorToastView.hideErrorToast(task_content_view);
        }

        if (task_type.getVisibility() == View.VISIBLE) {
            if (TaskTypeId == null) {
                ErrorToastView.showErrorToast(this, task_type, getString(R.string.checklist_must_edit));
            } else {
                ErrorToastView.hideErrorToast(task_type);
            }
        } else {
            ErrorToastView.hideErrorToast(task_type);
        }


    }
}
