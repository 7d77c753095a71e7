/*
 * Shows the detail of one inspection issue, chosen by the id passed through start(). From here the
 * user can open the issue's images, its follow-up tasks, its blueprint position, or a form to
 * create a new task. onCreate binds the views, builds empty image and task lists with their
 * adapters, and wires the clicks; onAttachedToWindow then shows a loading dialog and asks the
 * visiting service for the issue, whose reply comes back as a Message on mDetailHandler.
 * handleMessage passes that reply to setIssueDetail, which stores the issue in mIssueData and
 * fills the text, images, task list and blueprint sections. The same request is repeated when a
 * "tasklistrefresh" event with result 0 arrives on the EventBus.
 */
package com.module.retail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.module.retail.adapter.IssueImageAdapter;
import com.module.retail.adapter.IssueTaskAdapter;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.IssuesData;
import com.syrevel.bo.entitys.Point;
import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchIssue;
import com.syrevel.bo.entitys.task.Task;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is passed to HandlerHolder as its Handler.Callback, so replies sent to
 * mDetailHandler are handled in handleMessage.
 */
public class CheckListQuestionDetailActivity extends BaseActivity implements ActivityInterface, Handler.Callback {

    private TitleView titleView;
    private TextView tvQuestionText;//问题文本
    private RecyclerView recyclerImage;//图片列表
    private ConstraintLayout layoutPosition;
    private ImageView ivImage;//图示
    private TextView tvPositionName;//图示名称
    private ConstraintLayout layoutTask;
    private TextView tvQuestionTask;//跟进问题任务数量
    private RecyclerView recyclerTask;//任务列表
    private TextView tvCreateTask;//新建任务
    private TextView tvEmptyView;//空检查

    /**
     * Last issue loaded from the service; it is null until a successful reply, and while it is
     * null the create-task click does nothing.
     */
    IssuesData.Issue mIssueData;//问题明细数据
    /**
     * Backing list handed to the image adapter in initData; it is refilled in place and the
     * adapter is notified afterwards.
     */
    private List<VisitingReportRequestObject.InspIssues.IssueImgs> mIssueImageList;//问题图片
    IssueImageAdapter mIssueImageAdapter;//问题图片适配器
    /**
     * Backing list handed to the task adapter in initData and refilled in place by setTaskList.
     */
    private List<Task> mIssueTaskList;//问题下任务
    IssueTaskAdapter mIssueTaskAdapter;//问题下任务适配器

    /**
     * Read from the "IssueId" extra in initData and sent with every detail request.
     */
    private String mIssueId = null;
    /**
     * Blueprint coordinates copied from the reply in setBlueprint and handed to the blueprint
     * screen; they are reset to 0 when the reply carries no issue.
     */
    private int pointX = 0, pointY = 0;
    private String mBlueprintId = null, mBlueprintUrl = null;

    private HandlerHolder mDetailHandler = new HandlerHolder(this);
    /**
     * Loading dialog created in findView; it is shown before each request and dismissed as soon as
     * any reply message arrives.
     */
    private AppCompatDialog dialog;

    @Subscriber(tag = "tasklistrefresh")
    private void tasklistrefresh(int result) {
        // Only result 0 triggers a reload; other values are ignored. The dialog is shown only when
        // it is not already visible, so a second request does not show it twice.
        if (result == 0) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            Control.getControl().getbVisitingService().searchBVisitDetail(this, mDetailHandler, mIssueId);
        }
    }

    /**
     * The issue id goes into the "IssueId" extra, which initData reads back.
     */
    public static void start(Context context, String issueId) {
        Intent intent = new Intent(context, CheckListQuestionDetailActivity.class);
        intent.putExtra("IssueId", issueId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_list_question_detail);

        // Registered here and unregistered in onDestroy; while registered, tasklistrefresh events
        // can trigger a reload.
        EventBus.getDefault().register(this);
        // The order matters: initData sets layout managers on the recycler views that findView
        // looks up, and addAction attaches listeners to the adapters that initData creates.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        titleView = findViewById(R.id.title_view);
        tvQuestionText = findViewById(R.id.tv_question_edit);
        recyclerImage = findViewById(R.id.recycler_image);
        layoutPosition = findViewById(R.id.layout_position);
        ivImage = findViewById(R.id.iv_image);
        tvPositionName = findViewById(R.id.tv_position_name);
        layoutTask = findViewById(R.id.layout_task);
        tvQuestionTask = findViewById(R.id.tv_question_task);
        recyclerTask = findViewById(R.id.recycler_task);
        tvCreateTask = findViewById(R.id.tv_create_task);
        tvEmptyView = findViewById(R.id.tv_empty_view);
        dialog = DialogUtils.loadingDialog(CheckListQuestionDetailActivity.this);
    }

    @Override
    public void initData() {
        mIssueId = getIntent().getStringExtra("IssueId");

        mIssueImageList = new ArrayList<>();
        // Images are laid out three per row.
        recyclerImage.setLayoutManager(new GridLayoutManager(this, 3));
        mIssueImageAdapter = new IssueImageAdapter(mIssueImageList);
        recyclerImage.setAdapter(mIssueImageAdapter);

        mIssueTaskList = new ArrayList<>();
        recyclerTask.setLayoutManager(new LinearLayoutManager(this));
        mIssueTaskAdapter = new IssueTaskAdapter(mIssueTaskList);
        recyclerTask.setAdapter(mIssueTaskAdapter);
    }

    @Override
    public void addAction() {

        tvCreateTask.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // The loaded issue is copied into a one-element list of BVisitSearchIssue, which
                // TaskAddActivity receives as a parcelable list extra.
                if (mIssueData != null) {
                    ArrayList<BVisitSearchIssue> bVisitSearchIssues = new ArrayList<>();
                    BVisitSearchIssue bVisitSearchIssue = new BVisitSearchIssue();
                    bVisitSearchIssue.setIssueDesc(mIssueData.getIssueDesc());
                    bVisitSearchIssue.setIssueId(mIssueData.getIssueGid());
                    bVisitSearchIssue.setStoreName(mIssueData.getStoreName());
                    bVisitSearchIssue.setTemplateName(mIssueData.getTemplate());
                    bVisitSearchIssue.setCategoryTag(mIssueData.getCategory());
                    bVisitSearchIssue.setQuestionnaireTitle(mIssueData.getQuestionnaireTitle());
                    bVisitSearchIssue.setBrandName(mIssueData.getBrandName());
                    bVisitSearchIssues.add(bVisitSearchIssue);
                    Intent intent = new Intent(CheckListQuestionDetailActivity.this, TaskAddActivity.class);
                    intent.putExtra("来自", TaskAddActivity.mIssueFrom);
                    intent.putParcelableArrayListExtra("BVisitSearchIssue", bVisitSearchIssues);
                    startActivity(intent);
                }
            }
        });

        mIssueTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(CheckListQuestionDetailActivity.this, TaskInformationActivity.class);
                intent.putExtra("来自", "任务");
                // The task is read from the adapter's own data at the clicked position, which is
                // the list filled by setTaskList.
                intent.putExtra("taskId", mIssueTaskAdapter.getData().get(position).getTaskInfoId());
                startActivity(intent);
            }
        });

        mIssueImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every image URL of the issue is sent along with the clicked position; tapping
                // the third image, for example, sends all URLs and position 2.
                List<String> imageUrls = new ArrayList<>();
                Intent intent = new Intent(CheckListQuestionDetailActivity.this, LookPictureActivity.class);
                for (VisitingReportRequestObject.InspIssues.IssueImgs imageUrl : mIssueImageAdapter.getData()) {
                    imageUrls.add(imageUrl.getImgData());
                }
                // The cast holds because imageUrls was created as an ArrayList above.
                intent.putStringArrayListExtra("ImageUrls", (ArrayList<String>) imageUrls);
                intent.putExtra("comefrom", "BrowsePictures");
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position", position);
                intent.putExtras(bundle1);
                startActivity(intent);
            }
        });

        // The image and the position name both open the same blueprint screen.
        ivImage.setOnClickListener(view -> {
            startBlueprintLayout();
        });

        tvPositionName.setOnClickListener(view -> {
            startBlueprintLayout();
        });
    }

    /**
     * Opens the blueprint with the stored point and URL in read-only mode, since CanChange is
     * false. Before any reply has set them, the point is (0, 0) and the URL is null.
     */
    private void startBlueprintLayout() {
        Point point = new Point();
        point.setPictureX(pointX);
        point.setPictureY(pointY);
        Intent intent = new Intent(this, CreatePositionActivity.class);
        intent.putExtra("Point", point);
        intent.putExtra("Url", mBlueprintUrl);
        intent.putExtra("CanChange", false);
        startActivity(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs each time the window attaches, and each attach sends a fresh request with the id
        // read in initData.
        if (dialog != null) {
            dialog.show();
        }
        Control.getControl().getbVisitingService().searchBVisitDetail(this, mDetailHandler, mIssueId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages aimed at mDetailHandler are handled; returning false also lets the
        // Handler's own handleMessage run.
        if (msg.getTarget().equals(mDetailHandler))
            setIssueDetail(msg);
        return false;
    }

    private void setIssueDetail(Message msg) {

        Bundle bundle = msg.getData();
        // The dialog is dismissed for every kind of reply, including failures and unlisted what
        // values.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A what of 1 is a finished call carrying isSuccess; 2 and 3 only show a toast with the
        // text under "response" or "errorDesc"; any other value does nothing beyond the dismissal
        // above.
        switch (msg.what) {

            case 1:
                if (bundle.getBoolean("isSuccess")) {
                    ApiResultResponseObject apiResultResponseObject = (ApiResultResponseObject) bundle.getSerializable("responseObject");
                    if (apiResultResponseObject != null) {
                        // Each setter below also accepts a null issue and then clears, hides or
                        // resets its own section.
                        mIssueData = (IssuesData.Issue) apiResultResponseObject.getData();
                        tvQuestionText.setText(mIssueData != null ? mIssueData.getIssueDesc() : null);
                        setIssueImg(mIssueData);
                        setTaskList(mIssueData);
                        setBlueprint(mIssueData);
                    }
                } else {
                    // If the key is missing, the toast shows an empty string.
                    String message = bundle.getString("response", "");
                    Tool.showToast(message);
                }
                break;
            case 2:
                String message = bundle.getString("response", "");
                Tool.showToast(message);
                break;
            case 3:
                String errorDesc = bundle.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
        }
    }

    private void setIssueImg(IssuesData.Issue issue) {
        // A null issue or an empty image array leaves the grid empty.
        if (issue == null) {
            mIssueImageList.clear();
            mIssueImageAdapter.setNewData(mIssueImageList);
            return;
        }
        VisitingReportRequestObject.InspIssues.IssueImgs[] issueImgs = issue.getIssueImgs();
        if (issueImgs == null || issueImgs.length == 0) {
            mIssueImageList.clear();
            mIssueImageAdapter.setNewData(mIssueImageList);
        } else {
            // Old images are replaced, not appended to, so a reload does not duplicate them.
            if (mIssueImageList.size() > 0) {
                mIssueImageList.clear();
            }
            mIssueImageList.addAll(Arrays.asList(issueImgs));
            mIssueImageAdapter.notifyDataSetChanged();
        }
    }

    private void setTaskList(IssuesData.Issue issue) {
        if (issue == null) {
            layoutTask.setVisibility(View.GONE);
            return;
        }
        // With no tasks, the header shows only the label and the task section is hidden.
        if (issue.getTaskList() == null || issue.getTaskList().size() <= 0) {
            tvQuestionTask.setText(getString(com.syrevel.rpsdk.R.string.text_check_plan_task_follow_up));
            layoutTask.setVisibility(View.GONE);
        } else {
            // Tasks with status 1 or 3 are counted against the total; for statuses 1, 2, 3, 3 the
            // header reads label(3/4).
            int size = 0;
            for (Task task : issue.getTaskList()) {
                if (task.getTaskStatus() == 1 || task.getTaskStatus() == 3) {
                    size++;
                }
            }
            tvQuestionTask.setText(getString(com.syrevel.rpsdk.R.string.text_check_plan_task_follow_up) + "(" + size + "/" + issue.getTaskList().size() + ")");
            layoutTask.setVisibility(View.VISIBLE);
        }
        // The list is replaced in place even when the new task list is null, so after such a
        // reload the adapter shows nothing.
        if (mIssueTaskList.size() > 0) {
            mIssueTaskList.clear();
        }
        if (issue.getTaskList() != null) {
            mIssueTaskList.addAll(issue.getTaskList());
        }
        mIssueTaskAdapter.notifyDataSetChanged();
    }

    private void setBlueprint(IssuesData.Issue issue) {
        if (issue == null) {
            pointX = pointY = 0;
            mBlueprintId = null;
            return;
        }
        // Without a blueprint URL, the empty hint replaces the image and name, but the coordinates
        // are still copied below.
        if (TextUtils.isEmpty(issue.getBlueprintUrl())) {
            tvEmptyView.setVisibility(View.VISIBLE);
            tvPositionName.setVisibility(View.GONE);
            tvPositionName.setText(null);
            ivImage.setVisibility(View.GONE);
        } else {
            tvEmptyView.setVisibility(View.GONE);
            tvPositionName.setVisibility(View.VISIBLE);
            tvPositionName.setText(issue.getBlueprintName());
            ivImage.setVisibility(View.VISIBLE);
        }
        // These values are kept for startBlueprintLayout, which sends them to the blueprint
        // screen.
        pointX = issue.getX();
        pointY = issue.getY();
        mBlueprintId = issue.getBlueprintId();
        mBlueprintUrl = issue.getBlueprintUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Matches the registration in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
