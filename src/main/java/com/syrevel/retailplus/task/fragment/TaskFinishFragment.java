/*
 * Shows the signed-in user's completed tasks in a pull-to-refresh list, with a keyword search mode
 * and a drop-down menu of category filters. Every list load and every search sends its reply to
 * mHandlerGetCompleteList, which stores the reply in completeresponseObject, shows it, and then
 * re-runs setfilter for the chosen category unless search mode is on. Filtering is done locally
 * over the last reply: it needs no new request, and it replaces what the adapter shows. The
 * category code in mIntCompleteChoosedtag, the chosen module and type ids, mIsSearch and isLoading
 * are shared by the handlers, the menu, the dialogs and the refresh callbacks. The EventBus
 * registration made while the view is built is removed in onDestroy.
 */
package com.syrevel.retailplus.task.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.tasksdk.business.service.TaskService;
import com.zenvovio.tasksdk.business.vo.TaskModule;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.newtask.GetCompleteTaskListResponseObject;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.bo.entitys.newtask.TitleTaskModule;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.retailplus.task.adapter.MyAdapter;
import com.syrevel.retailplus.task.adapter.TaskKindAdapter;
import com.syrevel.retailplus.task.adapter.TaskTypeAdapter;
import com.syrevel.retailplus.task.model.TaskTypeBean;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.syrevel.widget.ClickAlfaImageView;
import com.syrevel.widget.ClickAlfaTextView;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @describe 已完成任务fragment
 */
public class TaskFinishFragment extends Fragment implements ActivityInterface, Handler.Callback, XListView.IXListViewListener {
    private View mView;
    private Searchbar mTaskSearchbar;//搜索框
    private RelativeLayout mRelativeLayoutYesToSearch;//正常话搜索
    private ClickAlfaImageView mImgSearch;//点击搜索
    private ClickAlfaImageView mImgAdd2;//点击添加任务
    private RelativeLayout mRelativeLayoutYesSearching;//点击搜索后的正在搜索界面
    private ClickAlfaTextView mTxtSearchCancel;//取消搜索文字
    private TextView mTxtSearchTips;//搜索结果提示文字
    private TextView mTxtCompleteKind;//已完成任务分类
    private ImageView mImgLoading;//正在加载动画

    private XListView mTaskListView;//任务列表
    /**
     * Working copy of the rows from the last list reply. It is cleared before each full load, and
     * onLoadMore reads its last item as the paging cursor.
     */
    private List<Task> mAllCompleteData = new ArrayList<>();
    private MyAdapter mMyAdapter;

    private List<TaskModule> mTaskModules = new ArrayList<>();//任务模块
    private List<TaskTypeBean> mTaskTypes = new ArrayList<>();//任务类别
    /**
     * Shared list handed to the adapter whenever the list should show nothing. Nothing in this
     * class adds to it.
     */
    private List<Task> nulltask = new ArrayList<>();
    private int mIntCompleteChoosedtag = 0;//已完成任务选择了哪种标签
    private Dialog dialog;
    private View tag;
    /**
     * Last reply from a load or a search. setfilter reads its data, so filters act on that reply
     * and not on mAllCompleteData. It starts as an empty object, so filtering before any reply
     * shows an empty list.
     */
    private GetCompleteTaskListResponseObject completeresponseObject = new GetCompleteTaskListResponseObject();
    private String mIsCompleteModuleId = "";//已完成任务选择了哪种模块
    private String mIsCompleteTypeId = "";//已完成任务选择了哪种类别
    /**
     * mModuleId and mTypeId are passed to the selection dialogs' adapters and are not reassigned
     * in this class, so they stay empty.
     */
    private String mModuleId = "";
    private String mTypeId = "";
    private boolean mIsSearch = false;// 是否点击了搜索
    private boolean mIsCanLoadMore = true;//是否可以加载更多

    /**
     * Both holders use this fragment as their callback, and handleMessage tells them apart by the
     * target of each message.
     */
    private HandlerHolder mHandlerGetCompleteList = new HandlerHolder(this);//获取全部已完成任务
    private HandlerHolder mHandlerSearch = new HandlerHolder(this);

    private AnimationDrawable animationDrawable;
    /**
     * Blocks a second refresh or load-more while a request is pending. Reply codes 1, 2 and 3
     * clear it.
     */
    private boolean isLoading = false;
    private DisplayMetrics metrics;

    /**
     * Sends each message to the handler method that matches the holder it was posted to. Messages
     * for any other target are ignored. It returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(mHandlerGetCompleteList)) {
            handlerGetCompleteList(msg);
        } else if (msg.getTarget().equals(mHandlerSearch)) {
            handlerSearch(msg);
        }
        return false;
    }

    /**
     * 处理获取全部已完成任务结果
     *
     * @param msg
     */
    private void handlerGetCompleteList(Message msg) {
        // Each reply first ends the pull-refresh or load-more state and hides the loading image,
        // whatever the result code.
        stopRefresh();
        Bundle bundle = msg.getData();
        switch (msg.what) {
            // Code 1 carries an isSuccess flag. On success with rows, the list is replaced by the
            // reply's rows. On success with no rows, only the search tip and pull-refresh change,
            // and the rows already shown stay in place.
            case 1:
                if (bundle.getBoolean("isSuccess")) {
                    //返回结果解析并显示
                    completeresponseObject = (GetCompleteTaskListResponseObject) msg.getData().get("responseObject");
                    if (completeresponseObject != null) {
                        if (completeresponseObject.getData() != null && completeresponseObject.getData().size() > 0) {
                            mTaskListView.setPullRefreshEnable(true);
                            mAllCompleteData.clear();
                            mAllCompleteData.addAll(completeresponseObject.getData());
                            mTxtSearchTips.setVisibility(View.GONE);
                            mMyAdapter.setData(mAllCompleteData);
                            mMyAdapter.notifyDataSetChanged();
                            // When not searching, the chosen category is applied again over the
                            // new reply. For example, with code 3 chosen, setfilter(3) narrows the
                            // new rows to tasks where the user is among the task users. Code 0
                            // keeps the full list that was just set.
                            if (!mIsSearch) {
                                // 搜索后返回并不想刷新分类
                                switch (mIntCompleteChoosedtag) {
                                    case 1:
                                        setfilter(1);
                                        break;
                                    case 2:
                                        setfilter(2);
                                        break;
                                    case 3:
                                        setfilter(3);
                                        break;
                                    case 4:
                                        setfilter(4);
                                        break;
                                    case 5:
                                        setfilter(5);
                                        break;
                                    case 6:
                                        setfilter(6);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            if (mIsSearch) {
                                mTxtSearchTips.setVisibility(View.VISIBLE);
                            }
                            mTaskListView.setPullRefreshEnable(true);
                        }
                    }
                    //请求没成功
                } else {
                    // On failure, the server's "response" text is shown. An empty string is used
                    // when it is missing.
                    Tool.showToast(bundle.getString("response", ""));
                }
                animationDrawable.stop();
                mImgLoading.setVisibility(View.GONE);
                isLoading = false;
                break;
            // Code 2 shows the "response" text and code 3 shows the "errorDesc" text. Both stop
            // the animation and clear isLoading so that another load can start.
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                animationDrawable.stop();
                mImgLoading.setVisibility(View.GONE);
                isLoading = false;
                break;
            case 3:
                Tool.showToast(bundle.getString("errorDesc", ""));
                animationDrawable.stop();
                mImgLoading.setVisibility(View.GONE);
                isLoading = false;
                break;
            // Code 4 is a success without the isSuccess flag. Unlike code 1, an empty reply here
            // also clears the adapter to the empty list.
            case 4: {//成功
                //获取返回的数据
                completeresponseObject = (GetCompleteTaskListResponseObject) msg.getData().get("responseObject");
                //有数据返回，进行解析并显示
                if (completeresponseObject != null && completeresponseObject.getData() != null && completeresponseObject.getData().size() > 0) {
                    mTaskListView.setPullRefreshEnable(true);
                    mAllCompleteData.clear();
                    mAllCompleteData.addAll(completeresponseObject.getData());
                    mTxtSearchTips.setVisibility(View.GONE);
                    mMyAdapter.setData(mAllCompleteData);
                    mMyAdapter.notifyDataSetChanged();
                    if (!mIsSearch) {
                        // 搜索后返回并不想刷新分类
                        switch (mIntCompleteChoosedtag) {
                            case 1:
                                setfilter(1);
                                break;
                            case 2:
                                setfilter(2);
                                break;
                            case 3:
                                setfilter(3);
                                break;
                            case 4:
                                setfilter(4);
                                break;
                            case 5:
                                setfilter(5);
                                break;
                            case 6:
                                setfilter(6);
                                break;
                            default:
                                break;
                        }
                    }
                } else {//没有数据返回
                    if (mIsSearch) {
                        mTxtSearchTips.setVisibility(View.VISIBLE);
                    }
                    mTaskListView.setPullRefreshEnable(true);
                    mMyAdapter.setData(nulltask);
                    mMyAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    /**
     * 处理搜索消息
     *
     * @param msg
     */
    private void handlerSearch(Message msg) {
        // Messages come from the search bar once search mode has handed it mHandlerSearch.
        switch (msg.what) {
            case 1:
                // The soft keyboard is hidden only when the activity still exists and has a
                // focused view, because the window token is taken from that view.
                if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                search(msg.getData().getString("search"));//按用户输入的关键字搜索
                break;
            // Code 2 clears the results by searching with an empty string, which sends no request.
            case 2:
                search("");//清空搜索结果
                break;
        }
    }

    /**
     * EventBus subscriber for the "tasklistrefresh" tag. Id 0 reloads the full completed list
     * unless search mode is on, and any other id is ignored.
     */
    @Subscriber(tag = "tasklistrefresh")
    private void tasklistrefresh(int id) {
        switch (id) {
            case 0:
                stopRefresh();
                if (!mIsSearch) {
                    mAllCompleteData.clear();
                    mImgLoading.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                    Control.getControl().getNewTaskService().getCompleteTaskList(getActivity(), mHandlerGetCompleteList, true, null);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be found before initData uses them, and listeners are attached only after
        // the adapter exists.
        mView = inflater.inflate(R.layout.task_finish_fragment, container, false);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Keeps a loading dialog in the dialog field. The selection dialogs later overwrite this
        // same field.
        dialog = DialogUtils.loadingDialog(getActivity());
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        tag = mView.findViewById(R.id.tag);
        mRelativeLayoutYesToSearch = (RelativeLayout) mView.findViewById(R.id.task_main_relativelayout_yes_tosearch);
        mRelativeLayoutYesSearching = (RelativeLayout) mView.findViewById(R.id.task_main_relativelayout_yes_searching);
        mImgLoading = (ImageView) mView.findViewById(R.id.img_loading);
        mImgSearch = (ClickAlfaImageView) mView.findViewById(R.id.task_main_img_search);
        mImgAdd2 = (ClickAlfaImageView) mView.findViewById(R.id.task_main_img_add2);
        mTxtSearchCancel = (ClickAlfaTextView) mView.findViewById(R.id.task_main_txt_search_cancel);
        mTxtSearchTips = (TextView) mView.findViewById(R.id.task_main_txt_search_tips);
        mTxtCompleteKind = (TextView) mView.findViewById(R.id.task_main_txt_complete_kind);
        mTaskListView = (XListView) mView.findViewById(R.id.task_main_listview);
        mTaskSearchbar = (Searchbar) mView.findViewById(R.id.task_search_searchbar);
    }

    @Override
    public void initData() {
        // The registration lets tasklistrefresh receive events. onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The adapter starts on the shared empty list. The first load then fills it through
        // mHandlerGetCompleteList.
        mMyAdapter = new MyAdapter(nulltask, getActivity(), this);
        mTaskListView.setAdapter(mMyAdapter);
        mTaskListView.setPullLoadEnable(true);
        mTaskListView.setmIsHaveLoadingprogress(false);
        // The loading animation is taken from the background after the resource is set, so it must
        // stay in this order.
        mImgLoading.setBackgroundResource(R.anim.load_anim);
        mImgLoading.setVisibility(View.VISIBLE);
        RVDateTime.getInstance(getActivity());
        animationDrawable = (AnimationDrawable) mImgLoading.getBackground();
        animationDrawable.start();
        // 获取全部任务
        showFinishTask();
    }

    @Override
    public void addAction() {
        // Makes this fragment receive onRefresh and onLoadMore from the list.
        mTaskListView.setXListViewListener(this);

        // Opens TaskAddActivity with a single string extra.
        mImgAdd2.setListener(view -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TaskAddActivity.class);
            intent.putExtra("来自", "添加任务");
            startActivity(intent);
        });

        // Entering search mode turns off pull-to-refresh, swaps the header layouts with animations
        // and empties the list. The search bar is only given its handler here, so no search
        // message arrives before the first tap.
        mImgSearch.setListener(view -> {
            //点击了搜索
            mIsSearch = true;
            //隐藏View
            mTaskListView.setPullRefreshEnable(false);
            mRelativeLayoutYesToSearch.setVisibility(View.GONE);
            mRelativeLayoutYesToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
            mRelativeLayoutYesSearching.setVisibility(View.VISIBLE);
            mRelativeLayoutYesSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
            mMyAdapter.setData(nulltask);
            mMyAdapter.notifyDataSetChanged();
            mTaskSearchbar.setmHandler(mHandlerSearch);
        });
        // Leaving search mode clears the query and the tip, restores the header and
        // pull-to-refresh, and reloads the full list with a fresh request.
        mTxtSearchCancel.setListener(view -> {
            //点击了搜索取消
            mTaskSearchbar.getmEdttxt().setText("");
            mTxtSearchTips.setVisibility(View.GONE);
            mIsSearch = false;
            mTaskListView.setPullRefreshEnable(true);
            //显示其他View
            mRelativeLayoutYesToSearch.setVisibility(View.VISIBLE);
            mRelativeLayoutYesToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
            mRelativeLayoutYesSearching.setVisibility(View.GONE);
            mRelativeLayoutYesSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
            mAllCompleteData.clear();
            mImgLoading.setVisibility(View.VISIBLE);
            animationDrawable.start();
            Control.getControl().getNewTaskService().getCompleteTaskList(getActivity(), mHandlerGetCompleteList, true, null);
        });
        // Each tap builds a new PopMenu, so the highlight always matches the current category.
        mTxtCompleteKind.setOnClickListener(view -> new PopMenu(getActivity()).showAsDropDown());
    }

    /**
     * 搜索
     * @param string 关键字
     *
     */
    private void search(String string) {
        // A null or empty keyword sends no request and just shows the empty list. Search replies
        // return through mHandlerGetCompleteList, where mIsSearch skips the category filter and
        // lets an empty reply show the tip.
        if (string != null && !string.equals("")) {
            Control.getControl().getNewTaskService().searchFinishedTask(getActivity(),
                    mHandlerGetCompleteList, string);
        } else {
            if (mMyAdapter != null) mMyAdapter.setData(nulltask);
        }
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 通过标识进行分类
     *
     * @param i
     */
    public void setfilter(int i) {
        // Builds a new list from completeresponseObject for category i and gives it to the
        // adapter. An empty or missing reply shows the empty list whatever i is.
        ArrayList<Task> usefullist = new ArrayList<Task>();
        if (completeresponseObject.getData() == null || completeresponseObject.getData().size() <= 0) {
            mMyAdapter.setData(nulltask);
            mMyAdapter.notifyDataSetChanged();
            return;
        }
        switch (i) {
            // Category 0 shows every row of the last reply without a filter.
            case 0:
                usefullist.addAll(completeresponseObject.getData());
                break;
            // Category 1 skips rows with no creator object. It keeps a row when the current user's
            // id equals the row's creator id.
            case 1:// 我创建的
                for (int j = 0; j < completeresponseObject.getData().size(); j++) {
                    if (completeresponseObject.getData().get(j).getCreator() == null)
                        continue;
                    if (Control.getControl().getmUserDeatilInfo().getUserId().equals(completeresponseObject.getData().get(j).getCreatorId())) {
                        usefullist.add(completeresponseObject.getData().get(j));
                    }
                }
                break;
            // Category 2 works like category 1, but with the manager object and the manager id.
            case 2:// 指派给我的
                for (int j = 0; j < completeresponseObject.getData().size(); j++) {
                    if (completeresponseObject.getData().get(j).getManager() == null)
                        continue;
                    if (Control.getControl().getmUserDeatilInfo().getUserId().equals(completeresponseObject.getData().get(j).getManagerId())) {
                        usefullist.add(completeresponseObject.getData().get(j));
                    }
                }
                break;
            // Category 3 scans each row's task-user array. The break adds a row at most once, so a
            // row in which the user appears twice is still listed once.
            case 3:// 我参与的
                for (int j = 0; j < completeresponseObject.getData().size(); j++) {
                    if (completeresponseObject.getData().get(j).getTaskUser() == null)
                        continue;
                    for (int k = 0; k < completeresponseObject.getData().get(j).getTaskUser().length; k++) {
                        if (Control.getControl().getmUserDeatilInfo().getUserId().equals(completeresponseObject.getData().get(j).getTaskUser()[k].getTaskUserId())) {
                            usefullist.add(completeresponseObject.getData().get(j));
                            break;
                        }
                    }
                }
                break;
            // Category 4 adds nothing, so the list comes out empty.
            case 4:
                break;
            case 5:// 按模块分类
                for (int j = 0; j < completeresponseObject.getData().size(); j++) {
                    // mIsScreeningNormal is set by the module dialog. When it is true, the test
                    // passes for any task type other than 2000, 1000 included.
                    if (mIsScreeningNormal) {
                        if ((completeresponseObject.getData().get(j).getEnumTaskType() == 1000) | (completeresponseObject.getData().get(j).getEnumTaskType() != 2000)) {
                            usefullist.add(completeresponseObject.getData().get(j));
                        }
                    } else {
                        // With a real module chosen, only type-2000 rows are used. Their title is
                        // parsed as JSON into TitleTaskModule, and the module id it holds is
                        // compared with the chosen one.
                        if ((completeresponseObject.getData().get(j).getEnumTaskType() == 2000)) {
                            TitleTaskModule module = new Gson().fromJson(completeresponseObject.getData().get(j).getTitle(), TitleTaskModule.class);
                            if (mIsCompleteModuleId.equals(module.getModuleid())) {
                                usefullist.add(completeresponseObject.getData().get(j));
                            }
                        }
                    }

                }
                break;
            case 6:// 按任务类别分类
                for (int j = 0; j < completeresponseObject.getData().size(); j++) {
                    // Category 6 matches each row's task type id against the chosen one. Because
                    // equals is called on the chosen id, a row with a null type id simply fails
                    // the match.
                    String s = completeresponseObject.getData().get(j).getTaskTypeId();
                    if (mIsCompleteTypeId.equals(s)) {
                        usefullist.add(completeresponseObject.getData().get(j));
                    }
                }
                break;
            default:
                break;
        }
        // The adapter gets a new list on each call, so filters never stack. Each one starts again
        // from the full reply.
        mMyAdapter.setData(usefullist);
        mMyAdapter.notifyDataSetChanged();
    }

    /**
     * Full-screen category menu shown below the anchor view tag. Each menu choice updates the
     * label, the category code and the ids, then filters and closes the menu.
     */
    public class PopMenu {
        private PopupWindow popupWindow;
        private LinearLayout mLinLayoutBg;
        private RelativeLayout mRelaveLayoutAll;
        private TextView mTxtAll;
        private RelativeLayout mRelaveLayoutMyTrust;
        private TextView mTxtMyTrust;
        private RelativeLayout mRelaveLayoutMyResponsible;
        private TextView mTxtMyResponsible;
        private RelativeLayout mRelaveLayoutMyJoin;
        private TextView mTxtMyJoin;
        private RelativeLayout mRelaveLayoutByType;
        private TextView mTxtBytype;

        PopMenu(final Context context) {
            // The menu layout is inflated with no parent, because the PopupWindow becomes its
            // container.
            View customView = LayoutInflater.from(context).inflate(R.layout.task_kindchoose, null);
            mRelaveLayoutAll = (RelativeLayout) customView.findViewById(R.id.task_kindchoose_relalayout_all);
            mRelaveLayoutMyTrust = (RelativeLayout) customView.findViewById(R.id.task_kindchoose_relalayout_mytrust);
            mRelaveLayoutMyResponsible = (RelativeLayout) customView.findViewById(R.id.task_kindchoose_relalayout_myresponsible);
            mRelaveLayoutMyJoin = (RelativeLayout) customView.findViewById(R.id.task_kindchoose_relalayout_myjoin);
            mRelaveLayoutByType = (RelativeLayout) customView.findViewById(R.id.task_kindchoose_relalayout_type);

            mTxtAll = (TextView) customView.findViewById(R.id.task_kindchoose_txt_all);
            mTxtMyTrust = (TextView) customView.findViewById(R.id.task_kindchoose_txt_mytrust);
            mTxtMyResponsible = (TextView) customView.findViewById(R.id.task_kindchoose_txt_myresponsible);
            mTxtMyJoin = (TextView) customView.findViewById(R.id.task_kindchoose_txt_myjoin);
            mTxtBytype = (TextView) customView.findViewById(R.id.task_kindchoose_txt_bytype);
            mLinLayoutBg = (LinearLayout) customView.findViewById(R.id.task_kindchoose_linlayout_bg);

            // Highlights the entry for the current category. For codes 4 and 5 no color is set, so
            // the layout's own colors stand.
            switch (mIntCompleteChoosedtag) {
                case 0://全部
                    mTxtAll.setTextColor(getResources().getColor(R.color.green_96AA14));
                    mTxtMyTrust.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyResponsible.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyJoin.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtBytype.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    break;
                case 1://我创建的
                    mTxtAll.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyTrust.setTextColor(getResources().getColor(R.color.green_96AA14));
                    mTxtMyResponsible.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyJoin.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtBytype.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    break;
                case 2://指派给我的
                    mTxtAll.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyTrust.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyResponsible.setTextColor(getResources().getColor(R.color.green_96AA14));
                    mTxtMyJoin.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtBytype.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    break;
                case 3://我参与的
                    mTxtAll.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyTrust.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyResponsible.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyJoin.setTextColor(getResources().getColor(R.color.green_96AA14));
                    mTxtBytype.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    break;
                case 6://按任务类别
                    mTxtAll.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyTrust.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyResponsible.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtMyJoin.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    mTxtBytype.setTextColor(getResources().getColor(R.color.green_96AA14));
                    break;
                default:
                    break;
            }

            // The window spans the parent both ways. The plain background lets it be dismissed by
            // outside touches.
            popupWindow = new PopupWindow(customView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.fade);
        }

        void showAsDropDown() {
            // A tap on the dimmed background outside the entries closes the menu without changing
            // the category.
            mLinLayoutBg.setOnClickListener(view -> popupWindow.dismiss());
            // "All" clears both the module id and the type id, then shows the full last reply.
            mRelaveLayoutAll.setOnClickListener(view -> {
                mTxtCompleteKind.setText(getResources().getString(R.string.task_all_Tasks));
                mIntCompleteChoosedtag = 0;
                mIsCompleteModuleId = "";
                mIsCompleteTypeId = "";
                setfilter(0);
                popupWindow.dismiss();
            });
            // The created, assigned and participated choices clear only the module id, so a type
            // id chosen earlier is kept but not used.
            mRelaveLayoutMyTrust.setOnClickListener(view -> {
                mTxtCompleteKind.setText(getResources().getString(R.string.task_i_created));
                mIntCompleteChoosedtag = 1;
                mIsCompleteModuleId = "";
                setfilter(1);
                popupWindow.dismiss();
            });
            mRelaveLayoutMyResponsible.setOnClickListener(view -> {
                mTxtCompleteKind.setText(getResources().getString(R.string.task_assignedtoMe));
                mIntCompleteChoosedtag = 2;
                mIsCompleteModuleId = "";
                setfilter(2);
                popupWindow.dismiss();
            });
            mRelaveLayoutMyJoin.setOnClickListener(view -> {
                mTxtCompleteKind.setText(getResources().getString(R.string.task_my_participatied));
                mIntCompleteChoosedtag = 3;
                mIsCompleteModuleId = "";
                setfilter(3);
                popupWindow.dismiss();
            });
            // "By type" changes nothing itself. It fetches the task types, and the choice is made
            // in the dialog that opens afterwards.
            mRelaveLayoutByType.setOnClickListener(view -> {
                getAllTaskTypeList(true);
                popupWindow.dismiss();
            });
            // Focus and outside touch are set after showing. update() then applies them to the
            // window that is already visible.
            showAsDropDowns(popupWindow, tag, 0, 0);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }

        public void dismiss() {
            popupWindow.dismiss();
        }
    }

    /**
     * 版本兼容的showAsDropDowns()方法
     *
     * @param anchor  下拉菜单位于的View
     * @param xoff    在x轴的偏移
     * @param yoff    在y轴的偏移
     * @param popview 下拉菜单的View
     */
    public void showAsDropDowns(PopupWindow popview, View anchor, int xoff, int yoff) {
        // On API 24 and up, the height is set to the space below the anchor. For example, a
        // 1920-pixel screen with the anchor's visible bottom at 300 gives a height of 1620, so the
        // popup ends at the screen edge. Older versions keep the size set in the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popview.setHeight(height);
            popview.showAsDropDown(anchor, xoff, yoff);
        } else {
            popview.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Builds a module choice dialog from mTaskModules. getAllTaskModuleList fills that list, with
     * its own "normal task" entry at position 0.
     */
    private void showAllKindDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dailylog_send_kindselect, null);
        // The new Dialog replaces whatever the dialog field held before, including the earlier
        // loading dialog.
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView headListView = (ListView) view.findViewById(R.id.dialog_dailylog_send_kindselect_liv);
        headListView.setAdapter(new TaskKindAdapter(getActivity(), mTaskModules, mIsCompleteModuleId, mModuleId, true));
        // The width is two thirds of the display, and the division by 3 happens first. For
        // example, 1081 / 3 = 360, times 2 gives 720. With five or more modules, the height is
        // capped at half the display so the list scrolls. Otherwise it wraps its content.
        if (mTaskModules.size() >= 5) {
            view.setLayoutParams(new FrameLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3 * 2, getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2));
        } else {
            view.setLayoutParams(new FrameLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3 * 2, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        // Position 0 is the added "normal task" entry. It sets the flag that makes setfilter(5)
        // keep tasks of any type but 2000, and it stores "normal" as the module id.
        headListView.setOnItemClickListener((parent, view1, position, id) -> {
            if (position == 0) {
                mIsScreeningNormal = true;
                mIsCompleteModuleId = "normal";
                mTxtCompleteKind.setText(((TaskModule) parent.getAdapter().getItem(position)).getModuleName());
                mIntCompleteChoosedtag = 5;
            } else {
                // Any other position stores that module's id. setfilter(5) then keeps only
                // type-2000 tasks whose title names this module.
                mIsScreeningNormal = false;
                mIsCompleteModuleId = ((TaskModule) parent.getAdapter().getItem(position)).getModuleId();
                mTxtCompleteKind.setText(((TaskModule) parent.getAdapter().getItem(position)).getModuleName());
                mIntCompleteChoosedtag = 5;
            }
            setfilter(5);
            dialog.dismiss();
        });
    }

    @Override
    public void onRefresh() {
        stopRefresh();
        if (!mIsSearch) {
            if (!isLoading) {
                isLoading = true;
                mAllCompleteData.clear();
                mImgLoading.setVisibility(View.VISIBLE);
                animationDrawable.start();
                Control.getControl().getNewTaskService().getCompleteTaskList(getActivity(), mHandlerGetCompleteList, true, null);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more needs at least one row, because the last row's finished date is passed as the
        // paging cursor. A full refresh passes true and null instead.
        stopRefresh();
        if (!mIsSearch) {
            if (mAllCompleteData.size() > 0) {
                if (!isLoading) {
                    isLoading = true;
                    mImgLoading.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                    // The reply replaces mAllCompleteData in mHandlerGetCompleteList, so after
                    // load-more the list holds only the newly fetched page.
                    Control.getControl().getNewTaskService().getCompleteTaskList(getActivity(), mHandlerGetCompleteList, false, mAllCompleteData.get(mAllCompleteData.size() - 1).getFinishedDate());
                }
            }
        }
    }

    /**
     * Id of the latest module request. Replies that carry any other id are ignored.
     */
    private String UUID_getAllTaskModules;

    private void getAllTaskModuleList(boolean isComplete) {
        // The list is rebuilt each time. A "normal task" entry with no module id goes first,
        // before the fetched modules, and the dialog treats position 0 as that entry.
        mTaskModules.clear();
        TaskModule taskModule = new TaskModule();
        taskModule.setModuleName(getString(R.string.task_normal_task));
        mTaskModules.add(0, taskModule);
        // The progress fragment is found again by this tag and closed when the reply comes.
        new CancelProgressFragment().show(getActivity().getFragmentManager(), "getAllTaskModules");
        // The request returns an id, which is stored so the handler can match each reply to the
        // latest call.
        UUID_getAllTaskModules = new TaskService().getAllTaskModules(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                if (data.get("UUID").equals(UUID_getAllTaskModules)) {
                    switch (msg.what) {
                        // Code 0 appends the fetched modules and opens the dialog. The progress
                        // fragment is closed only if it is still attached and showing.
                        case 0:
                            List<TaskModule> taskModules = (List<TaskModule>) data.get("DATA");
                            mTaskModules.addAll(taskModules);
                            showAllKindDialog();
                            DialogFragment fragment = (CancelProgressFragment) getActivity().getFragmentManager().findFragmentByTag("getAllTaskModules");
                            if (getFragmentManager() != null && fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                                fragment.dismiss();
                            }
                            break;
                        // Code -1 still opens the dialog, with just the "normal task" entry, then
                        // shows an error toast.
                        case -1:
                            showAllKindDialog();
                            DialogFragment fragment1 = (CancelProgressFragment) getActivity().getFragmentManager().findFragmentByTag("getAllTaskModules");
                            if (getFragmentManager() != null && fragment1 != null && fragment1.getDialog() != null && fragment1.getDialog().isShowing()) {
                                fragment1.dismiss();
                            }
                            Toast.makeText(getActivity(), getResources().getString(R.string.task_http_error), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Resets both the refresh header and the load-more footer, blanks the refresh time, and hides
     * and stops the loading animation. Every load and every reply calls it first.
     */
    private void stopRefresh() {
        mTaskListView.stopRefresh();
        mTaskListView.stopLoadMore();
        mTaskListView.setRefreshTime("");
        mImgLoading.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getAllTaskTypeList(boolean isComplete) {
        // The list is cleared first, so a failed request opens the dialog with no entries.
        mTaskTypes.clear();
        new CancelProgressFragment().show(getActivity().getFragmentManager(), "getAllTaskTypes");
        // Uses a Retrofit call. RPlusCallBack's own handling runs first through the super calls.
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getTaskType().enqueue(new RPlusCallBack<List<TaskTypeBean>>() {
            @Override
            public void onResponse(Call<List<TaskTypeBean>> call, Response<List<TaskTypeBean>> response) {
                super.onResponse(call, response);
                // Only HTTP 200 fills the list and opens the dialog. Any other code just closes
                // the progress fragment.
                if (response.code() == 200) {
                    List<TaskTypeBean> taskTypesBean = response.body();
                    mTaskTypes.addAll(taskTypesBean);
                    showAllTypeDialog(true, isComplete);
                }
                DialogFragment fragment = (CancelProgressFragment) getActivity().getFragmentManager().findFragmentByTag("getAllTaskTypes");
                if (getFragmentManager() != null && fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                    fragment.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<TaskTypeBean>> call, Throwable t) {
                super.onFailure(call, t);
                // A failure still opens the empty dialog, closes the progress fragment and shows
                // an error toast.
                showAllTypeDialog(true, isComplete);
                DialogFragment fragment = (CancelProgressFragment) getActivity().getFragmentManager().findFragmentByTag
                        ("getAllTaskTypes");
                if (getFragmentManager() != null && fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                    fragment.dismiss();
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.task_http_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the task type choice dialog. When isByType is true, the adapter is given the current
     * type id for highlighting, and a tap applies category 6 with the chosen type. When it is
     * false, a tap only closes the dialog.
     */
    private void showAllTypeDialog(boolean isByType, boolean isClick) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dailylog_send_kindselect, null);
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView headListView = (ListView) view.findViewById(R.id.dialog_dailylog_send_kindselect_liv);
        headListView.setAdapter(isByType ? new TaskTypeAdapter(getActivity(), mTaskTypes, mIsCompleteTypeId, mTypeId, isClick) : new TaskTypeAdapter(getActivity(), mTaskTypes));
        // With five or more types, the height is five rows of 58dp, converted to pixels, so the
        // rest of the list scrolls.
        if (mTaskTypes.size() >= 5) {
            view.setLayoutParams(new FrameLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3 * 2, PxAndDip.dipTopx(getActivity(), 58f) * 5));
        } else {
            view.setLayoutParams(new FrameLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3 * 2, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        headListView.setOnItemClickListener((parent, view1, position, id) -> {
            if (isByType) {
                mIsCompleteTypeId = ((TaskTypeBean) parent.getAdapter().getItem(position)).getTaskTypeId();
                mTxtCompleteKind.setText(((TaskTypeBean) parent.getAdapter().getItem(position)).getName());
                mIntCompleteChoosedtag = 6;
                setfilter(6);
            }
            dialog.dismiss();
        });
    }

    /**
     * 显示全部已完成任务
     */
    public void showFinishTask() {
        // Clears the list before deciding what to show. Category 0 sends a fresh request, and
        // codes 1 to 6 filter the last stored reply without any request.
        stopRefresh();
        mMyAdapter.setData(nulltask);
        mMyAdapter.notifyDataSetChanged();
        mTaskListView.setPullRefreshEnable(true);
        switch (mIntCompleteChoosedtag) {
            case 0:
                mAllCompleteData.clear();
                mImgLoading.setVisibility(View.VISIBLE);
                animationDrawable.start();
                Control.getControl().getNewTaskService().getCompleteTaskList(getActivity(), mHandlerGetCompleteList, true, null);
                break;
            case 1:
                setfilter(1);
                break;
            case 2:
                setfilter(2);
                break;
            case 3:
                setfilter(3);
                break;
            case 4:
                setfilter(4);
                break;
            case 5:
                setfilter(5);
                break;
            case 6:
                setfilter(6);
                break;
            default:
                break;
        }
    }

    /**
     * Set only by the module dialog. It starts false, so setfilter(5) checks the module id until
     * "normal task" is picked.
     */
    private boolean mIsScreeningNormal;//已完成任务按任务类型分类的时候是否选择的是normal_task
}
