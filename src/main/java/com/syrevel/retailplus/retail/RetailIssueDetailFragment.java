/*
 * Shows one issue fetched by its id. initData sends a detail request, and the Handler reply fills
 * a header view with the title, the description, up to three images and a done/total task count. A
 * single XListView switches between two adapters when the two tab layouts are tapped: one built
 * around the header view, and MyAdapter listing the issue's tasks. The id is kept in mStrIssueId
 * and written to the saved state, so a no-argument recreate can request the same issue again.
 * Tapping an image opens it alone in LookPictureActivity, and the help and exit icons open popup
 * windows.
 */
package com.syrevel.retailplus.retail;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.rpsdk.widgetvo.Rect;
import com.zenvovio.widget.lookpicture.LookPictureActivity;
import com.syrevel.adpters.UserlProfileAdapter;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.IssuesData;
import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.bo.entitys.task.Task;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExistDialog;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.CornerImageview;
import com.syrevel.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RetailIssueDetailFragment extends Fragment implements ActivityInterface {

    /**
     * Root layout returned from onCreateView; it holds the tab layouts, the list and the icons,
     * and is the anchor for the help and exit popups.
     */
    private View mView;
    /**
     * Header view with the title, description and three images; it is inflated on its own and
     * shown through the list's issue adapter rather than placed in mView.
     */
    private View mIssueView;
    private LinearLayout mLyIssueDetail;
    private LinearLayout mLyRelatedTask;
    private XListView mXlv;
    /**
     * Filled from the default display in initData and handed to both popup helpers.
     */
    private DisplayMetrics mMetrics;
    /**
     * Opened in initData; each task row reads it to choose the calendar icon.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Shown in initData before the detail request and closed at the start of the reply handler,
     * whatever the message code.
     */
    private ProgressDialog mProgress;
    private AbImageDownloader mAbImageDownloader = null; // 图像下载器
    /**
     * Set by the Issue constructor and replaced by each reply; the image taps, the tab switch and
     * the task count all read it, so it can be null until the reply arrives.
     */
    private IssuesData.Issue issue;
    /**
     * The id sent in the detail request and the only value kept in the saved state.
     */
    private String mStrIssueId;
    private TextView mTitle;
    private TextView mDesription;
    private CornerImageview CiOne;
    private CornerImageview CiTwo;
    private CornerImageview CiThree;
    private ImageView mIvHelp, mIvExit;
    /**
     * Issue adapter, rebuilt on each reply; the tab tap reuses it, or builds one if none exists
     * yet.
     */
    private UserlProfileAdapter mAdaerIssue;
    /**
     * Task adapter, cleared to null on each reply and built on demand when the related-task tab is
     * tapped.
     */
    private MyAdapter mAdapterTask;
    private TextView mTxtCount;

    /**
     * The issue must be non-null because its id is read at once; keeping it lets the image taps
     * work before the reply replaces it.
     */
    public RetailIssueDetailFragment(IssuesData.Issue issue) {
        super();
        this.issue = issue;
        mStrIssueId = issue.getIssueGid();
    }

    /**
     * Only the id is known, so issue stays null until the detail reply arrives.
     */
    public RetailIssueDetailFragment(String issueId) {
        super();
        this.mStrIssueId = issueId;
    }

    /**
     * No id is set here. After a recreate the id is read back from the saved state in
     * onCreateView.
     */
    public RetailIssueDetailFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.issue_and_task, container, false);
        // Inflated with no parent because it is never added to a container directly; the list
        // adapter shows it.
        mIssueView = inflater.inflate(R.layout.issue_track_detail, null);
        // The restore must come before initData, which sends mStrIssueId in the request; an id
        // already set by a constructor wins over the saved one.
        if (mStrIssueId == null && savedInstanceState != null) {
            mStrIssueId = savedInstanceState.getString("issueId");
        }
        // Order matters: initData and addAction both use the views that findView looks up.
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so the no-argument constructor path can read the id back; a null id is stored as
        // null.
        outState.putString("issueId", mStrIssueId);
    }

    @Override
    public void findView() {
        mLyIssueDetail = (LinearLayout) mView.findViewById(R.id.issue_and_track_lly_issue_detail);
        mLyRelatedTask = (LinearLayout) mView.findViewById(R.id.issue_and_track_lly_related_task);
        mXlv = (XListView) mView.findViewById(R.id.issue_and_task_xlv);
        mTitle = (TextView) mIssueView.findViewById(R.id.issue_track_detail_title);
        mDesription = (TextView) mIssueView.findViewById(R.id.issue_track_detail_desription);
        CiOne = (CornerImageview) mIssueView.findViewById(R.id.issue_track_detail_one_picture);
        CiTwo = (CornerImageview) mIssueView.findViewById(R.id.issue_track_detail_two_picture);
        CiThree = (CornerImageview) mIssueView.findViewById(R.id.issue_track_detail_three_picture);
        mTxtCount = (TextView) mView.findViewById(R.id.issue_and_task_txt_count);
        mIvHelp = (ImageView) mView.findViewById(R.id.retail_template_unfinished_iv_help);
        // The help icon is hidden when ConstantNet.isJapanVersion() returns true and shown
        // otherwise.
        if (ConstantNet.isJapanVersion()) {
            mIvHelp.setVisibility(View.GONE);
        } else {
            mIvHelp.setVisibility(View.VISIBLE);
        }
        mIvExit = (ImageView) mView.findViewById(R.id.iv_retail_list_unfinished_to_exist);
    }

    @Override
    public void initData() {
        // The metrics are filled here, before addAction attaches the popup listeners that read
        // them.
        mMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        // The dialog is kept in mProgress so the reply handler can close it.
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
        //获取应用里的SharedPreferences
        mSharedPreferences = getActivity().getSharedPreferences(SharedPreferencesUtil.sCalendarEvent, Context.MODE_PRIVATE);
        //调用接口
        Control.getControl().getbVisitingService().searchBVisitDetail(getActivity(), mGetBVisitSearchDetailHandler, mStrIssueId);
        // Pull-to-refresh is turned off, so the detail is requested once each time the view is
        // created.
        mXlv.setPullRefreshEnable(false);
        mXlv.setHeaderDividersEnabled(false);
        mXlv.setFooterDividersEnabled(false);
    }

    @Override
    public void addAction() {
        mLyIssueDetail.setOnClickListener(new MyOnClickListener());
        mLyRelatedTask.setOnClickListener(new MyOnClickListener());
        // Each image tap opens only that image. The list holds one Media, so position is 0 for all
        // three images. The tap does nothing unless issue, its image array, an entry at that index
        // and that entry's image data all exist. The Rect copies the entry's region height, width,
        // x and y.
        CiOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (issue != null && issue.getIssueImgs() != null) {
                    if (issue.getIssueImgs().length > 0) {
                        if (issue.getIssueImgs()[0].getImgData() != null) {
                            Intent intent = new Intent(getActivity(), LookPictureActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("comefrom", "look");
                            Media media = new Media();
                            String url = issue.getIssueImgs()[0].getImgData();
                            media.setUrl(url);
                            Rect rect = new Rect();
                            rect.setRegHeight(issue.getIssueImgs()[0].getRegHeight());
                            rect.setRegWidth(issue.getIssueImgs()[0].getRegWidth());
                            rect.setRegX(issue.getIssueImgs()[0].getRegX());
                            rect.setRegY(issue.getIssueImgs()[0].getRegY());
                            media.setRect(rect);
                            List<Media> mediaList = new ArrayList<Media>();
                            mediaList.add(media);
                            intent.putExtra("media", (Serializable) mediaList);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Same as the first image but for index 1, so at least two entries are needed.
        CiTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (issue != null && issue.getIssueImgs() != null) {
                    if (issue.getIssueImgs().length > 1) {
                        if (issue.getIssueImgs()[1].getImgData() != null) {
                            Intent intent = new Intent(getActivity(), LookPictureActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("comefrom", "look");
                            Media media = new Media();
                            String url = issue.getIssueImgs()[1].getImgData();
                            media.setUrl(url);
                            Rect rect = new Rect();
                            rect.setRegHeight(issue.getIssueImgs()[1].getRegHeight());
                            rect.setRegWidth(issue.getIssueImgs()[1].getRegWidth());
                            rect.setRegX(issue.getIssueImgs()[1].getRegX());
                            rect.setRegY(issue.getIssueImgs()[1].getRegY());
                            media.setRect(rect);
                            List<Media> mediaList = new ArrayList<Media>();
                            mediaList.add(media);
                            intent.putExtra("media", (Serializable) mediaList);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Index 2, so at least three entries are needed.
        CiThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (issue != null && issue.getIssueImgs() != null) {
                    if (issue.getIssueImgs().length > 2) {
                        if (issue.getIssueImgs()[2].getImgData() != null) {
                            Intent intent = new Intent(getActivity(), LookPictureActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("comefrom", "look");
                            Media media = new Media();
                            String url = issue.getIssueImgs()[2].getImgData();
                            media.setUrl(url);
                            Rect rect = new Rect();
                            rect.setRegHeight(issue.getIssueImgs()[2].getRegHeight());
                            rect.setRegWidth(issue.getIssueImgs()[2].getRegWidth());
                            rect.setRegX(issue.getIssueImgs()[2].getRegX());
                            rect.setRegY(issue.getIssueImgs()[2].getRegY());
                            media.setRect(rect);
                            List<Media> mediaList = new ArrayList<Media>();
                            mediaList.add(media);
                            intent.putExtra("media", (Serializable) mediaList);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        /*
         * 帮助界面的进入；
         */
        mIvHelp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // HelpDialog builds the popup from the root view and the metrics; it is shown at
                // the bottom of mView with no offset.
                PopupWindow popupWindow = HelpDialog.initClearWindow(mView, getActivity(), mMetrics);
                popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            }
        });
		/*
         * 退出程序;
		 */
        mIvExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // initClearWindow must run first: it sets the static ExistDialog.popupWindowExist
                // that the next two lines style and show. RetailActivity.activity is passed
                // through to the helper.
                ExistDialog.initClearWindow(mView, getActivity(), mMetrics, RetailActivity.activity);
                ExistDialog.popupWindowExist.setAnimationStyle(R.style.mystyle);
                ExistDialog.popupWindowExist.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            }
        });
    }


    //查询详情接口的回调
    private Handler mGetBVisitSearchDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that created the fragment, since the Handler is
            // built with no Looper argument. Code 1 carries isSuccess and, on success, the
            // response object; code 2 toasts the response text; code 3 toasts errorDesc; other
            // codes are ignored. The progress dialog is closed before the switch, so every code
            // dismisses it.
            Bundle data = msg.getData();
            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        ApiResultResponseObject ob = (ApiResultResponseObject) data.getSerializable("responseObject");
                        // The response's data is cast to an Issue and replaces any issue given to
                        // the constructor.
                        issue = (IssuesData.Issue) ob.getData();
                        // Clearing the task adapter makes the next related-task tap build it from
                        // this reply's task list, and the list is set to a new issue adapter.
                        mAdapterTask = null;
                        mAdaerIssue = new UserlProfileAdapter(mIssueView);
                        mXlv.setAdapter(mAdaerIssue);
                        mAbImageDownloader = new AbImageDownloader(getActivity());
                        // A null data object stops here, after the adapters are reset, leaving the
                        // title, description, images and count as they were.
                        if (issue == null) {
                            return;
                        }
                        mTitle.setText(issue.getTitle());
                        mDesription.setText(issue.getIssueDesc());
                        VisitingReportRequestObject.InspIssues.IssueImgs[] issueImgs = issue.getIssueImgs();
                        // Only entries 0 to 2 have an image view; later entries and null or empty
                        // URLs are skipped. Example: three entries with a URL, an empty string and
                        // a URL fill the first and third images and leave the second untouched.
                        if (issueImgs != null && issueImgs.length > 0) {
                            for (int i = 0; i < issueImgs.length; i++) {
                                String url = issueImgs[i].getImgData();
                                if (url != null && !url.equals("")) {
                                    switch (i) {
                                        case 0:
                                            mAbImageDownloader.display(CiOne, url);
                                            break;
                                        case 1:
                                            mAbImageDownloader.display(CiTwo, url);
                                            break;
                                        case 2:
                                            mAbImageDownloader.display(CiThree, url);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        // Counts tasks whose status is 1 against all tasks: statuses 1, 0, 1 give
                        // the text 2/3. With no task list, the count text is left as it was.
                        if (issue.getTaskList() != null) {
                            int count = 0;
                            for (Task task : issue.getTaskList()) {
                                if (task.getTaskStatus() == 1) {
                                    count++;
                                }
                            }
                            mTxtCount.setText(count + "" + "/" + issue.getTaskList().size());
                        }
                    } else {
                        // A failed code-1 reply toasts the response text, or an empty string if it
                        // is missing.
                        Tool.showToast(data.getString("response", ""));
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

    /**
     * Handles both tab layouts: it swaps the selected and plain backgrounds and puts the matching
     * adapter on the shared list.
     */
    private class MyOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.issue_and_track_lly_issue_detail:
                    mLyIssueDetail.setBackgroundResource(R.drawable.button_left_select_bgs);
                    mLyRelatedTask.setBackgroundResource(R.drawable.button_right_bg);
                    // Built here only if no reply has arrived yet; the header view then still
                    // holds its unfilled content.
                    if (mAdaerIssue == null) {
                        mAdaerIssue = new UserlProfileAdapter(mIssueView);
                    }
                    mXlv.setAdapter(mAdaerIssue);
                    break;
                case R.id.issue_and_track_lly_related_task:
                    mLyIssueDetail.setBackgroundResource(R.drawable.button_left_bg);
                    mLyRelatedTask.setBackgroundResource(R.drawable.button_right_select_bgs);
                    // The task adapter is built on the first tap after each reply, so it keeps the
                    // list that existed then. If no issue or task list is loaded yet, it gets an
                    // empty list.
                    if (mAdapterTask == null) {
                        if (issue != null && issue.getTaskList() != null) {
                            mAdapterTask = new MyAdapter(issue.getTaskList());
                        } else {
                            List<Task> tasklist = new ArrayList<>();
                            mAdapterTask = new MyAdapter(tasklist);
                        }
                    }
                    mXlv.setAdapter(mAdapterTask);
                    break;
                default:
                    break;
            }
        }

    }

    //自定义适配器
    private class MyAdapter extends BaseAdapter {
        /**
         * Row source for the task tab; getCount, getView and every row field index into it by
         * position.
         */
        private List<Task> taskList;

        private MyAdapter(List<Task> taskList) {
            this.taskList = taskList;
        }

        @Override
        public int getCount() {
            // The tab listener only ever passes a non-null list, so the list is never null here.
            return taskList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the Task, matching getItemId.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder set as
            // its tag, and a reused row takes its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.task_live_new_item, null);
                holder = new ViewHolder();
                holder.typeColor = (TextView) convertView.findViewById(R.id.task_live_new_item_tv_type_color);
                holder.taskTitle = (TextView) convertView.findViewById(R.id.task_live_new_item_tv_title);
                holder.taskTime = (TextView) convertView.findViewById(R.id.task_live_new_item_tv_time);
                holder.taskFqr = (TextView) convertView.findViewById(R.id.task_live_new_item_tv_fqr);
                holder.taskZxr = (TextView) convertView.findViewById(R.id.task_live_new_item_tv_zxr);
                holder.imgviewStatus = (ImageView) convertView.findViewById(R.id.task_live_new_item_imgview_status);
                holder.taskNumber = (TextView) convertView.findViewById(R.id.task_live_new_item_txt_number);
                holder.imgviewCalendar = (ImageView) convertView.findViewById(R.id.task_live_new_item_imgview_calendar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Task types 0 to 5 pick the colour strip; any other type leaves the background the
            // row already had.
            switch (taskList.get(position).getTaskType()) {
                case 0:
                    holder.typeColor.setBackgroundResource(R.color.white_percent_of_seven);//白色
                    break;
                case 1:
                    holder.typeColor.setBackgroundResource(R.color.purple_color);//紫色
                    break;
                case 2:
                    holder.typeColor.setBackgroundResource(R.color.red_color);//红色
                    break;
                case 3:
                    holder.typeColor.setBackgroundResource(R.color.orange_color);//橙色
                    break;
                case 4:
                    holder.typeColor.setBackgroundResource(R.color.green_color);//绿色
                    break;
                case 5:
                    holder.typeColor.setBackgroundResource(R.color.blue_color);//蓝色
                    break;
                default:
                    break;
            }
            holder.taskNumber.setText(taskList.get(position).getTaskNo());
            //任务状态1表示已完成
            if (taskList.get(position).getTaskStatus() == 1) {
                holder.imgviewStatus.setImageResource(R.drawable.icon_task_live_done);
                holder.taskTime.setText(taskList.get(position).getFinishDate());
                holder.imgviewCalendar.setVisibility(View.GONE);
            } else {
                holder.imgviewStatus.setImageResource(R.drawable.icon_task_live_gray);
                holder.taskTime.setText(taskList.get(position).getDeadline());
                // A missing or empty preference value under the task's info id gives the light
                // calendar icon; any other stored value gives the deep one.
                if (mSharedPreferences.getString(taskList.get(position).getTaskInfoId(), "").equals("")) {
                    holder.imgviewCalendar.setImageResource(R.drawable.icon_calendar_light);
                } else {
                    holder.imgviewCalendar.setImageResource(R.drawable.icon_calendar_deep);
                }
                holder.imgviewCalendar.setVisibility(View.VISIBLE);
            }
            holder.taskTitle.setText(taskList.get(position).getTitle());
            //给发起人与执行人设置颜色，并设置文字;
            setColor(taskList.get(position).getDeliveryUserRank(), holder.taskFqr);
            setColor(taskList.get(position).getReceiveUserRank(), holder.taskZxr);
            holder.taskFqr.setText(taskList.get(position).getDeliveryUser());
            holder.taskZxr.setText(taskList.get(position).getReceiveUser());
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView skips the findViewById lookups on reused rows.
     */
    class ViewHolder//内部类
    {
        TextView typeColor;//任务类型颜色
        TextView taskTitle;//任务标题
        TextView taskTime;//任务时间
        TextView taskFqr;//任务的发起人
        TextView taskZxr;//任务的执行人
        ImageView imgviewStatus;//任务是否完成
        TextView taskNumber;
        ImageView imgviewCalendar;
    }

    /**
     * Maps a rank string to a text colour: 1 purple, 2 orange, 3 blue, 4 green. Null or empty
     * input returns at once, and other numbers change nothing; text that is not an integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void setColor(String s, TextView textView) {
        if (s == null || s.equals("")) {
            return;
        }
        switch (Integer.valueOf(s)) {
            case 1:
                textView.setTextColor(getResources().getColor(R.color.purple));
                break;
            case 2:
                textView.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 3:
                textView.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 4:
                textView.setTextColor(getResources().getColor(R.color.green));
                break;
            default:
                break;
        }
    }
}
