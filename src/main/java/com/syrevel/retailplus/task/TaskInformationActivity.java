/*
 * Shows one task's detail together with the actions the current user may take on it. initData
 * registers for events, resolves the task id from the extras and calls requestTask, which turns on
 * the loading animation and asks the task service to answer through mHandlerSuccess. That handler
 * stores the response and calls showTask, which rebuilds every label, button visibility and row of
 * pictures, sub-tasks and comments. Changes go through change, which on HTTP 200 posts refresh
 * tags that bring this screen back through requestTask. The responseObject field is the state
 * every click handler reads, so each handler returns early while it is still null.
 */
package com.syrevel.retailplus.task;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrevel.bo.Control;
import com.squareup.picasso.Picasso;
import com.syrevel.bo.entitys.newtask.ChildTask;
import com.syrevel.bo.entitys.newtask.GetTaskDetailResponseObject;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.bo.entitys.newtask.TaskComment;
import com.syrevel.bo.entitys.newtask.TaskUser;
import com.syrevel.bo.entitys.newtask.TitleTaskModule;
import com.syrevel.bo.entitys.newtask.TitleTaskModuleItem;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.form.SubmitTableListActivity;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;
import com.syrevel.retailplus.taskgroup.bean.ImgUrlsBean;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.zenvovio.tasksdk.business.service.TaskService;
import com.zenvovio.tasksdk.business.vo.TaskModule;
import com.zenvovio.tasksdk.business.vo.TaskModuleItem;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Task detail: title, description, pictures, deadline, manager, creator, status, members, sub-tasks
 * and comments of one task (extra "taskId", or "childTaskId" when "来自" is 子任务). From here a member
 * accepts the task, the manager or creator changes the manager, edits or copies the task or adds a
 * sub-task (TaskAddActivity), the manager finishes it and an actor their part, the creator passes or
 * refuses (TaskReviewFailedActivity: the reason) a task waiting for review, a task asking for result
 * pictures opens them (TaskLoadImageActivity), anyone comments (TaskChatSendActivity), answers a
 * comment or opens its thread (TaskCommentInforActivity) and sees which members have finished; a
 * task that carries a form (TABLEConditionID) links to it: one copy filled in
 * TaskTableSingle2Activity (SubmitType 0), else the list of copies. It reloads on the
 * "taskinforRefresh" event the task screens post after a change, and when the upload queue has sent
 * a comment or pictures ("uploadTaskInfo", "uploadTaskInfoImg": 3).
 */
public class TaskInformationActivity extends BaseFragmentActivity implements ActivityInterface {

    /**
     * Id of the task shown. It is null when the extras carried none, and then requestTask does
     * nothing.
     */
    String mTaskId;
    /**
     * Last detail loaded. It is replaced on each successful load and read by every action.
     */
    GetTaskDetailResponseObject responseObject;
    /**
     * Holds whichever dialog was shown last: the waiting dialog of a copy or the member dialog.
     */
    Dialog dialog;
    AnimationDrawable animationDrawable;
    View mImgLoading;
    /**
     * True while the manager chooser fragment is attached. It stops a second chooser being added
     * and makes back remove the chooser first.
     */
    boolean mIsHaveNewAddFragment;
    /**
     * Id returned by getAllTaskModules for the copy request in progress.
     */
    String UUID_getAllTaskModules;

    private View mRootView;
    private ImageView mImgBack;
    private TextView mTxtTitle;
    private TextView mTxtContent;
    private TextView mTxtDeadline;
    private TextView mTxtManager;
    private TextView mTxtCreator;
    private TextView mTxtStatus;
    private TextView mTxtMembers;
    private TextView mTxtAccept;
    private TextView mTxtEdit;
    private TextView mTxtCopy;
    private TextView mTxtForm;
    private TextView mTxtFinish;
    private TextView mTxtPass;
    private TextView mTxtRefuse;
    private TextView mTxtPictures;
    private TextView mTxtSubTask;
    private TextView mTxtComment;
    private LinearLayout mLinImages;
    private LinearLayout mLinChildren;
    private LinearLayout mLinComments;
    /**
     * Request code for TaskReviewFailedActivity, whose result carries the refusal reason.
     */
    private static final int REQUEST_REFUSE = 2002;
    private NewChoosePersonFragment mNewChoosePersonFragment;

    /**
     * Answers of NewTaskService: what 4 is the cached detail, what 1 the server's (also after a
     * change of manager or an actor's finish; a finish of the manager answers bare success, and the
     * task is loaded again), 2 and 3 an error.
     */
    final Handler mHandlerSuccess = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                case 4:
                    // Every case stops the loading animation that requestTask or an action
                    // started, whatever the outcome.
                    mImgLoading.setVisibility(View.GONE);
                    animationDrawable.stop();
                    // Order matters here. A bare success must be tested first, or a null response
                    // would be stored over the last loaded detail and every action would then see
                    // no task.
                    if (data.getBoolean("isSuccess") && data.getSerializable("responseObject") == null) {
                        requestTask();
                    } else if (data.getBoolean("isSuccess")) {
                        responseObject = (GetTaskDetailResponseObject) data.getSerializable("responseObject");
                        showTask();
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                // Cases 2 and 3 differ only in the key read: response for 2, errorDesc for 3. A
                // missing key shows an empty toast.
                case 2:
                    mImgLoading.setVisibility(View.GONE);
                    animationDrawable.stop();
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    mImgLoading.setVisibility(View.GONE);
                    animationDrawable.stop();
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before the content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.activity_task_information, null);
        setContentView(mRootView);
        // findView must run before initData and addAction, which use the views it looks up.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mImgBack = (ImageView) mRootView.findViewById(R.id.task_information_imgview_back);
        mImgLoading = mRootView.findViewById(R.id.task_information_imgview_load);
        mTxtTitle = (TextView) mRootView.findViewById(R.id.task_information_txt_title);
        mTxtContent = (TextView) mRootView.findViewById(R.id.task_information_txt_content);
        mTxtDeadline = (TextView) mRootView.findViewById(R.id.task_information_txt_deadline);
        mTxtManager = (TextView) mRootView.findViewById(R.id.task_information_txt_manager);
        mTxtCreator = (TextView) mRootView.findViewById(R.id.task_information_txt_creator);
        mTxtStatus = (TextView) mRootView.findViewById(R.id.task_information_txt_status);
        mTxtMembers = (TextView) mRootView.findViewById(R.id.task_information_txt_members);
        mTxtAccept = (TextView) mRootView.findViewById(R.id.task_information_txt_accept);
        mTxtEdit = (TextView) mRootView.findViewById(R.id.task_information_txt_edit);
        mTxtCopy = (TextView) mRootView.findViewById(R.id.task_information_txt_copy);
        mTxtForm = (TextView) mRootView.findViewById(R.id.task_information_txt_form);
        mTxtFinish = (TextView) mRootView.findViewById(R.id.task_information_txt_finish);
        mTxtPass = (TextView) mRootView.findViewById(R.id.task_information_txt_pass);
        mTxtRefuse = (TextView) mRootView.findViewById(R.id.task_information_txt_refuse);
        mTxtPictures = (TextView) mRootView.findViewById(R.id.task_information_txt_pictures);
        mTxtSubTask = (TextView) mRootView.findViewById(R.id.task_information_txt_subtask);
        mTxtComment = (TextView) mRootView.findViewById(R.id.task_information_txt_comment);
        mLinImages = (LinearLayout) mRootView.findViewById(R.id.task_information_linlayout_images);
        mLinChildren = (LinearLayout) mRootView.findViewById(R.id.task_information_linlayout_children);
        mLinComments = (LinearLayout) mRootView.findViewById(R.id.task_information_linlayout_comments);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy. The private @Subscriber methods below
        // receive events only between the two.
        EventBus.getDefault().register(this);
        // Setting the animation resource as background makes getBackground return the
        // AnimationDrawable that requestTask starts and the handler stops.
        mImgLoading.setBackgroundResource(R.anim.load_anim);
        animationDrawable = (AnimationDrawable) mImgLoading.getBackground();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A sub-task opened from a parent's row arrives with 来自 = 子任务 and childTaskId; any
            // other screen sends taskId. ID is the fallback when the chosen key is missing.
            mTaskId = "子任务".equals(extras.getString("来自")) ? extras.getString("childTaskId") : extras.getString("taskId");
            if (mTaskId == null) {
                mTaskId = extras.getString("ID");
            }
        }
        requestTask();
    }

    private void requestTask() {
        // Without an id there is nothing to load, and the loading mark stays hidden.
        if (mTaskId == null) {
            return;
        }
        mImgLoading.setVisibility(View.VISIBLE);
        animationDrawable.start();
        // The answer arrives on mHandlerSuccess, which hides the loading mark again.
        Control.getControl().getNewTaskService().getTaskDetail(this, mHandlerSuccess, mTaskId);
    }

    @Subscriber(tag = "taskinforRefresh")
    private void refresh(int i) {
        requestTask();
    }

    /** The upload queue sent a comment (3) or failed (1). */
    @Subscriber(tag = "uploadTaskInfo")
    private void commentSent(int i) {
        // Any other value, such as the failure 1, leaves the screen as it is.
        if (i == 3) {
            requestTask();
        }
    }

    /** The upload queue sent the result pictures (3) or failed (1). */
    @Subscriber(tag = "uploadTaskInfoImg")
    private void picturesSent(int i) {
        if (i == 3) {
            requestTask();
        }
    }

    private boolean isMine(String userId) {
        // True only for a non-null id equal to the signed-in user's id, so a missing id never
        // matches.
        return userId != null && userId.equals(Control.getControl().getmUserDeatilInfo().getUserId());
    }

    private void showTask() {
        // Nothing is drawn until a load succeeds, and the views keep their previous content.
        if (responseObject == null || responseObject.getData() == null) {
            return;
        }
        Task task = responseObject.getData();
        mTxtTitle.setText(task.getTaskTitle());
        if (task.getEnumTaskType() == 2000) {
            // A task made from a task template holds the template's items in its title (JSON): shown "name: value" a line.
            StringBuilder items = new StringBuilder();
            for (TitleTaskModuleItem item : new Gson().fromJson(task.getTaskTitle(), TitleTaskModule.class).getModuleitems()) {
                // A newline goes before every item but the first. For example, items a=1 and b=2
                // give "a: 1", a newline, then "b: 2".
                items.append(items.length() == 0 ? "" : "\n").append(item.getItemname()).append(": ").append(item.getItemvalue());
            }
            mTxtTitle.setText(items);
        }
        mTxtContent.setText(task.getTaskDesc());
        // A null or empty deadline shows the no-deadline text instead.
        mTxtDeadline.setText(task.getDeadline() == null || task.getDeadline().length() == 0
                ? getString(R.string.task_no_deadline) : task.getDeadline());
        mTxtManager.setText(task.getManager());
        mTxtCreator.setText(task.getCreator());
        // Finished members over all members: 2 of 5 reads "… 2/5". A null array counts as 0.
        int finished = task.getTaskFinishUser() == null ? 0 : task.getTaskFinishUser().length;
        int members = task.getTaskUser() == null ? 0 : task.getTaskUser().length;
        mTxtMembers.setText(getString(R.string.task_members) + " " + finished + "/" + members);
        int[] statusNames = {R.string.wait_get, R.string.onging, R.string.has_complete, R.string.Approving, R.string.cancel_ed};
        // Status -1 to 3 indexes the array at status + 1: -1 wait_get, 0 onging, 1 has_complete, 2
        // Approving, 3 cancel_ed. Any other value, such as 7, shows as its number.
        mTxtStatus.setText(task.getStatus() >= -1 && task.getStatus() <= 3 ? getString(statusNames[task.getStatus() + 1]) : String.valueOf(task.getStatus()));
        // Manager or creator. Only they see the edit button, and only for them does the manager
        // label react to a tap.
        boolean canEdit = isMine(task.getManagerId()) || isMine(task.getCreatorId());
        mTxtEdit.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        mTxtManager.setEnabled(canEdit);
        // Only the manager of a task not yet received accepts it.
        mTxtAccept.setVisibility(!task.isReceive() && isMine(task.getManagerId()) ? View.VISIBLE : View.GONE);
        // A form id that is null, empty or "0" means the task carries no form.
        boolean hasForm = !TextUtils.isEmpty(task.getTABLEConditionID()) && !"0".equals(task.getTABLEConditionID());
        mTxtForm.setVisibility(hasForm ? View.VISIBLE : View.GONE);
        mTxtForm.setText(task.getConditionTabName());
        boolean going = task.getStatus() == 0;
        // actor ends as the last member entry that is the current user with isFinish other than 1.
        // It stays null when the user has no unfinished entry.
        TaskUser actor = null;
        if (task.getTaskUser() != null) {
            for (TaskUser user : task.getTaskUser()) {
                if (isMine(user.getTaskUserId()) && user.getIsFinish() != 1) {
                    actor = user;
                }
            }
        }
        // The manager finishes the task, an actor their own part.
        mTxtFinish.setVisibility(going && (isMine(task.getManagerId()) || actor != null) ? View.VISIBLE : View.GONE);
        // Pass and refuse show only to the creator, on a task in status 2 that requires audit.
        boolean review = task.getStatus() == 2 && task.isAudit() && isMine(task.getCreatorId());
        mTxtPass.setVisibility(review ? View.VISIBLE : View.GONE);
        mTxtRefuse.setVisibility(review ? View.VISIBLE : View.GONE);
        // Uploaded result pictures are counted against the required imgCount, for example "(1/3)".
        // The label shows only when submitImg is 1.
        int pictures = task.getTaskImgs() == null ? 0 : task.getTaskImgs().size();
        mTxtPictures.setVisibility(task.getSubmitImg() == 1 ? View.VISIBLE : View.GONE);
        mTxtPictures.setText(getString(R.string.task_result_pictures) + " (" + pictures + "/" + task.getImgCount() + ")");
        // Adding a sub-task needs a going task (status 0) and a user who is manager or creator.
        mTxtSubTask.setVisibility(going && canEdit ? View.VISIBLE : View.GONE);
        // Each list is emptied before it is filled again, so repeated loads do not stack duplicate
        // rows.
        mLinImages.removeAllViews();
        if (task.getTitleImgUrls() != null) {
            for (ImgUrlsBean image : task.getTitleImgUrls()) {
                ImageView view = new ImageView(this);
                // Each title picture is a 72 dp square, converted to pixels for this screen.
                view.setLayoutParams(new LinearLayout.LayoutParams(PxAndDip.dipTopx(this, 72), PxAndDip.dipTopx(this, 72)));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setContentDescription(image.getFileName());
                Picasso.get().load(image.getFileUrl()).placeholder(R.drawable.image_unknowpic_vm).into(view);
                mLinImages.addView(view);
            }
        }
        mLinChildren.removeAllViews();
        if (task.getChildTasks() != null) {
            for (ChildTask child : task.getChildTasks()) {
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.task_information_child, mLinChildren, false);
                view.setText(child.getTitle());
                // Opens a second detail screen for the child, with the same sub-task extras that
                // initData reads.
                view.setOnClickListener(v -> startActivity(new Intent(this, TaskInformationActivity.class)
                        .putExtra("来自", "子任务").putExtra("childTaskId", child.getTaskId())));
                mLinChildren.addView(view);
            }
        }
        mLinComments.removeAllViews();
        if (task.getTaskComments() != null) {
            for (TaskComment comment : task.getTaskComments()) {
                mLinComments.addView(commentRow(task, comment));
            }
        }
    }

    /**
     * A comment's row: its author (and whom it answers), text and reply count; the row opens its
     * thread, its reply mark answers it with a comment of one's own.
     */
    private View commentRow(Task task, TaskComment comment) {
        // Inflated against mLinComments without attaching, so the row gets the list's layout
        // params and showTask adds it itself.
        View row = getLayoutInflater().inflate(R.layout.task_comment_information_head, mLinComments, false);
        String name = comment.getUserComment();
        // A comment that answers someone reads "author Reply target".
        if (!TextUtils.isEmpty(comment.getUserReplyTo())) {
            name += " " + getString(R.string.Reply) + " " + comment.getUserReplyTo();
        }
        ((TextView) row.findViewById(R.id.task_comment_head_s_txt_name)).setText(name);
        ((TextView) row.findViewById(R.id.task_comment_head_txt_content)).setText(comment.getComment());
        ((TextView) row.findViewById(R.id.task_comment_head_txt_date)).setText(comment.getCommentDate());
        ((TextView) row.findViewById(R.id.task_comment_head_txt_reply_number)).setText(String.valueOf(comment.getCommentTotal()));
        // The thread screen gets the comment itself, type 0 and the task's current status.
        row.setOnClickListener(v -> startActivity(new Intent(this, TaskCommentInforActivity.class)
                .putExtra("TaskComment", comment).putExtra("type", 0).putExtra("taskStatus", task.getStatus())));
        // The reply mark passes the comment's id and author name, so the new comment is sent as an
        // answer to it.
        row.findViewById(R.id.task_comment_head_linlayout_reply).setOnClickListener(v -> startActivity(
                new Intent(this, TaskChatSendActivity.class).putExtra("TaskId", task.getTaskId())
                        .putExtra("ReplyId", comment.getTaskCommentId()).putExtra("ReplyName", comment.getUserComment())));
        return row;
    }

    @Override
    public void addAction() {
        mImgBack.setOnClickListener(v -> finish());
        // Acceptance first asks for confirmation in a HintDialog. Its callback,
        // TaskInformationActivity$2, is given this activity.
        mTxtAccept.setOnClickListener(v -> new HintDialog(this, R.style.dialog, getString(R.string.task_accept_hint),
                getString(R.string.task_cancel), getString(R.string.task_save), 0, new TaskInformationActivity$2(this)).show());
        mTxtManager.setOnClickListener(v -> {
            // Ignored before the first load, and while a chooser is already open.
            if (responseObject == null || mIsHaveNewAddFragment) {
                return;
            }
            mIsHaveNewAddFragment = true;
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // The chooser starts from the current manager id and the task's domain number.
            // TaskInformationActivity$5 receives its outcome.
            mNewChoosePersonFragment = new NewChoosePersonFragment(CheckModelType.SituationType_TaskCenterAddMainPerson,
                    true, true, responseObject.getData().getManagerId(), responseObject.getData().getDomainNo(),
                    new TaskInformationActivity$5(this));
            ft.add(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);
            // commitAllowingStateLoss lets the fragment be added even after state was saved, at
            // the cost of losing it if the activity is restored.
            ft.commitAllowingStateLoss();
        });
        mTxtEdit.setOnClickListener(v -> {
            if (responseObject == null) {
                return;
            }
            Intent intent = new Intent(this, TaskAddActivity.class);
            intent.putExtra("来自", "编辑任务");
            // The whole Task goes to TaskAddActivity, and 来自 tells it to edit rather than create.
            intent.putExtra("taskinfo", responseObject.getData());
            startActivity(intent);
        });
        mTxtCopy.setOnClickListener(v -> copyTask());
        mTxtMembers.setOnClickListener(v -> showCompleteMemberDialog());
        mTxtForm.setOnClickListener(v -> openForm());
        mTxtFinish.setOnClickListener(v -> {
            if (responseObject == null) {
                return;
            }
            Task task = responseObject.getData();
            // The loading mark turns until mHandlerSuccess handles the answer.
            mImgLoading.setVisibility(View.VISIBLE);
            animationDrawable.start();
            // The manager's finish (value 1) goes to finishOrRecoverTask. Anyone else who reaches
            // here goes through actorFinishedTask for their own part.
            if (isMine(task.getManagerId())) {
                Control.getControl().getNewTaskService().finishOrRecoverTask(this, mHandlerSuccess, task.getTaskId(), 1);
            } else {
                Control.getControl().getNewTaskService().actorFinishedTask(this, mHandlerSuccess, task.getTaskId(), 1);
            }
        });
        mTxtPass.setOnClickListener(v -> review(1, null));
        // The reason is typed there and comes back through onActivityResult under REQUEST_REFUSE.
        mTxtRefuse.setOnClickListener(v -> startActivityForResult(new Intent(this, TaskReviewFailedActivity.class)
                .putExtra(TaskReviewFailedActivity.Task_Text, mTaskId), REQUEST_REFUSE));
        mTxtPictures.setOnClickListener(v -> {
            // The whole task is handed over under TASK_DATA, so the picture screen needs no second
            // load.
            if (responseObject != null) {
                startActivity(new Intent(this, TaskLoadImageActivity.class).putExtra("TASK_DATA", responseObject.getData()));
            }
        });
        mTxtSubTask.setOnClickListener(v -> {
            if (responseObject != null) {
                startActivity(new Intent(this, TaskAddActivity.class).putExtra("来自", "添加子任务")
                        .putExtra("taskinfo", responseObject.getData()));
            }
        });
        // A new top-level comment carries only the task id, with no ReplyId.
        mTxtComment.setOnClickListener(v -> startActivity(new Intent(this, TaskChatSendActivity.class).putExtra("TaskId", mTaskId)));
    }

    /** The creator's review of a task waiting for it: passed (1), or refused (0) with the reason. */
    private void review(int status, String reason) {
        // Posts both tags, so this screen and any screen listening on tasklistrefresh reload.
        change(RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).updateTaskStatus(mTaskId, status, reason),
                "taskinforRefresh", "tasklistrefresh");
    }

    /**
     * Sends a change of the task while the loading mark turns; once it is kept, the screens of
     * the tags named load again, otherwise the error shows.
     */
    private void change(Call<ResponseBody> call, String... refreshTags) {
        // On success the mark keeps turning until the reload triggered by the refresh tag answers
        // through mHandlerSuccess. On failure, failed hides it.
        mImgLoading.setVisibility(View.VISIBLE);
        animationDrawable.start();
        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // Only HTTP 200 counts as kept. Any other code, such as 500, shows the error and
                // posts nothing.
                if (response.code() == 200) {
                    for (String tag : refreshTags) {
                        // The value 0 is ignored by refresh here; only the tag selects the
                        // listeners.
                        EventBus.getDefault().post(0, tag);
                    }
                } else {
                    failed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure reports the same error text as a non-200 answer.
                failed();
            }

            // Undoes the loading state that change turned on, because no reload will follow to do
            // it.
            private void failed() {
                mImgLoading.setVisibility(View.GONE);
                animationDrawable.stop();
                Tool.showToast(R.string.task_http_error);
            }
        });
    }

    /**
     * The task's form, fillable (status 0) while the task is going, by its manager, who also
     * submits it; SubmitTab 1 once filled (a single copy then opens to be edited).
     */
    private void openForm() {
        if (responseObject == null) {
            return;
        }
        Task task = responseObject.getData();
        // Any status other than 0 maps to 1; a task in review (2), for example, opens with status
        // 1.
        int status = task.getStatus() == 0 ? 0 : 1;
        // Only the manager may submit the form.
        boolean canSubmit = isMine(task.getManagerId());
        // SubmitType 0 means a single copy. Any other value opens the list of copies, which also
        // gets the form name.
        if (task.getSubmitType() == 0) {
            TaskTableSingle2Activity.start(0, this, task.getTaskId(), task.getTABLEConditionID(), task.getTaskTitle(),
                    task.getManager(), task.getSubmitTab(), status, canSubmit, null, -1, 0, task.getStoreId(), 2001);
        } else {
            SubmitTableListActivity.start(0, this, task.getTaskId(), task.getTABLEConditionID(), task.getTaskTitle(),
                    task.getManager(), task.getSubmitTab(), status, canSubmit, null, task.getConditionTabName(),
                    task.getStoreId(), 2001);
        }
    }

    /**
     * A form saved or a list submitted (2221) changes the task: it is loaded again. A refusal's
     * reason (TaskReviewFailedActivity) sends the task back to its manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tested on result code alone, so a 2221 from any started screen reloads the task.
        if (resultCode == 2221) {
            requestTask();
        } else if (requestCode == REQUEST_REFUSE && resultCode == RESULT_OK && data != null) {
            review(0, data.getStringExtra(TaskReviewFailedActivity.Content_Text));
        }
    }

    /**
     * Copying needs the task's template module: the modules are fetched and the copy screen opens
     * once the task's module is found with items (TaskInformationActivity$4).
     */
    private void copyTask() {
        if (responseObject == null) {
            return;
        }
        Task task = responseObject.getData();
        Intent intent = new Intent(this, TaskAddActivity.class);
        intent.putExtra("taskinfo", task);
        // A task without a module id is copied at once, with no template lookup.
        if (task.getModuleId() == null || task.getModuleId().length() == 0) {
            intent.putExtra("来自", "复制任务");
            startActivity(intent);
            return;
        }
        TaskModule taskModule = new TaskModule();
        taskModule.setModuleId(task.getModuleId());
        // The copy starts from the task's own items and values (its title, JSON), which the copy screen matches to the template's.
        TitleTaskModule title = task.getEnumTaskType() == 2000 ? new Gson().fromJson(task.getTaskTitle(), TitleTaskModule.class) : null;
        List<TaskModuleItem> items = new ArrayList<>();
        for (TitleTaskModuleItem item : title == null ? new ArrayList<TitleTaskModuleItem>() : title.getModuleitems()) {
            TaskModuleItem copy = new TaskModuleItem();
            copy.setModuleItemId(item.getItemid());
            copy.setItemName(item.getItemname());
            copy.setEnumItemType(item.getItemtype());
            // The item's value travels in the copy's enumItemTypeName field.
            copy.setEnumItemTypeName(item.getItemvalue());
            items.add(copy);
        }
        taskModule.setModuleName(title == null ? null : title.getModulename());
        taskModule.setModuleItems(items);
        intent.putExtra("TaskModule", taskModule);
        // A waiting dialog shows while the modules load. TaskInformationActivity$4 receives the
        // module, the intent and the answer.
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.task_remind_image_photo, null));
        dialog.show();
        UUID_getAllTaskModules = new TaskService().getAllTaskModules(this, new TaskInformationActivity$4(this, taskModule, intent));
    }

    void requestAcceptTask(String taskId) {
        // After acceptance, only this screen is told to reload.
        change(RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).receiveTask(taskId), "taskinforRefresh");
    }

    /**
     * Members who have not finished (left tab, shown first) and who have (right tab).
     */
    private void showCompleteMemberDialog() {
        if (responseObject == null) {
            return;
        }
        Task task = responseObject.getData();
        View view = LayoutInflater.from(this).inflate(R.layout.dailylog_seereadmember_view, null);
        TextView txtNotFinished = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txt_left);
        TextView txtFinished = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txt_right);
        TextView txtViewLeft = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txtview_left);
        TextView txtViewRight = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txtview_right);
        TextView txtAllChoose = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txtview_choosedall);
        TextView txtRemind = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txtview_remind);
        // Remind and select-all are hidden here too, before the first tab switch runs.
        txtAllChoose.setVisibility(View.GONE);
        txtRemind.setVisibility(View.GONE);
        List<TaskUser> finished = new ArrayList<>();
        List<TaskUser> notFinished = new ArrayList<>();
        if (task.getTaskUser() != null) {
            for (TaskUser user : task.getTaskUser()) {
                (user.getIsFinish() == 1 ? finished : notFinished).add(user);
            }
        }
        // Each title carries its count: 3 members not finished reads as the task_unfinished text
        // followed by "(3)".
        String notFinishedTitle = getString(R.string.task_unfinished) + "(" + notFinished.size() + ")";
        String finishedTitle = getString(R.string.has_complete) + "(" + finished.size() + ")";
        MyReadAdapter adapter = new MyReadAdapter(this, notFinished, finished);
        ((GridView) view.findViewById(R.id.dailylog_seereadmemer_view_gridview)).setAdapter(adapter);
        // Called with a null view so the dialog opens on the left tab with the members not
        // finished.
        _lambda$showCompleteMemberDialog$33$TaskInformationActivity(txtNotFinished, txtFinished, txtViewLeft, txtViewRight,
                txtRemind, notFinishedTitle, finishedTitle, txtAllChoose, txtRemind, adapter, null);
        ((LinearLayout) view.findViewById(R.id.dailylog_seereadmemer_view_linlayout_left)).setOnClickListener(
                new _$$Lambda$TaskInformationActivity$2_bW2XQTFZLY0vRDkHU6BJy9ARU(this, txtNotFinished, txtFinished,
                        txtViewLeft, txtViewRight, txtRemind, notFinishedTitle, finishedTitle, txtAllChoose, txtRemind, adapter));
        ((LinearLayout) view.findViewById(R.id.dailylog_seereadmemer_view_linlayout_right)).setOnClickListener(
                new _$$Lambda$TaskInformationActivity$2_bW2XQTFZLY0vRDkHU6BJy9ARU(this, txtNotFinished, txtFinished,
                        txtViewLeft, txtViewRight, txtRemind, notFinishedTitle, finishedTitle, txtAllChoose, txtRemind, adapter));
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        // A tap outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Switches the member dialog between its tabs: the clicked tab (the right one, or the left one
     * when no view is given or the left one was clicked) is marked and its members shown. The
     * remind and select-all views stay hidden: a task has no reminder from here.
     */
    void _lambda$showCompleteMemberDialog$33$TaskInformationActivity(TextView txtNotFinished, TextView txtFinished,
                                                                      TextView txtViewLeft, TextView txtViewRight,
                                                                      TextView txtRemind, String notFinishedTitle,
                                                                      String finishedTitle, TextView txtAllChoose,
                                                                      TextView txtRemind2, MyReadAdapter adapter, View v) {
        // Only a click on the right tab selects the finished members; a null view or any other
        // view selects the left.
        boolean right = v != null && v.getId() == R.id.dailylog_seereadmemer_view_linlayout_right;
        txtNotFinished.setText(notFinishedTitle);
        txtFinished.setText(finishedTitle);
        // The selected title turns red and the other gray, and only the selected tab's marker view
        // shows.
        txtNotFinished.setTextColor(right ? Color.GRAY : Color.RED);
        txtFinished.setTextColor(right ? Color.RED : Color.GRAY);
        txtViewLeft.setVisibility(right ? View.GONE : View.VISIBLE);
        txtViewRight.setVisibility(right ? View.VISIBLE : View.GONE);
        txtRemind.setVisibility(View.GONE);
        txtAllChoose.setVisibility(View.GONE);
        txtRemind2.setVisibility(View.GONE);
        adapter.showFinished(right);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open manager chooser and stays on this screen; the next back
        // leaves.
        if (mIsHaveNewAddFragment && mNewChoosePersonFragment != null) {
            getFragmentManager().beginTransaction().remove(mNewChoosePersonFragment).commitAllowingStateLoss();
            mIsHaveNewAddFragment = false;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initData, so the bus stops delivering to this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/**
 * The members of the task detail's member dialog: those not finished or those finished.
 */
class MyReadAdapter extends BaseAdapter {
    private final LayoutInflater mLayoutInflater;
    private final List<TaskUser> mNotFinished;
    private final List<TaskUser> mFinished;
    /**
     * Starts false, so the members not finished show first.
     */
    private boolean mShowFinished;

    MyReadAdapter(Context context, List<TaskUser> notFinished, List<TaskUser> finished) {
        mLayoutInflater = LayoutInflater.from(context);
        // Both lists are kept by reference, exactly as showCompleteMemberDialog built them.
        mNotFinished = notFinished;
        mFinished = finished;
    }

    void showFinished(boolean showFinished) {
        mShowFinished = showFinished;
        // Makes the grid redraw from the other list.
        notifyDataSetChanged();
    }

    /**
     * Count, item and view all read through this, so they always agree on one list.
     */
    private List<TaskUser> shown() {
        return mShowFinished ? mFinished : mNotFinished;
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public Object getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids change meaning after a tab switch.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the grid has none to reuse; recycled rows are filled again
        // below.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.dailylog_atsomeone_chosedview_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.dailylog_atsomeone_chosedview_item_txt_name);
        ImageView photo = (ImageView) convertView.findViewById(R.id.dailylog_atsomeone_chosedview_item_imgview_photo);
        name.setText(shown().get(position).getUserName());
        // Every member shows the same default head picture, and the chosen mark stays hidden.
        photo.setImageResource(R.drawable.image_head_p2);
        convertView.findViewById(R.id.dailylog_atsomeone_chosedview_item_imgview_choosed).setVisibility(View.GONE);
        return convertView;
    }
}
